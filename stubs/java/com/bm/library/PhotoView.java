/*
 * Stand-in for bm-x PhotoView (com.bm.library.PhotoView), written for this project: a plain
 * ImageView. enable() only records that zooming was asked for; no gestures are handled.
 */
package com.bm.library;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private boolean zoomEnabled;

    public PhotoView(Context context) {
        super(context);
    }

    public void enable() {
        zoomEnabled = true;
    }
}
