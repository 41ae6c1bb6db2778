// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.api.RefreshLayout):
// only the members the app calls, written for this project.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * What the refresh and load-more callbacks are handed: the layout that was pulled.
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /**
     * Ends a running refresh or load-more.
     */
    RefreshLayout closeHeaderOrFooter();

    /**
     * Starts a refresh as if the content had been pulled down. Returns false while a refresh or
     * load-more is already running.
     */
    boolean autoRefresh();

    /**
     * Starts a load-more as if the content had been pulled up. Returns false while a refresh or
     * load-more is already running, or when no load-more listener is set.
     */
    boolean autoLoadMore();
}
