// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator):
// only the members the app calls, written for this project.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Makes the footer view of every layout created afterwards. The app only ever passes null, and
 * this stand-in draws no footer.
 */
public interface DefaultRefreshFooterCreator {
    @NonNull
    View createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
