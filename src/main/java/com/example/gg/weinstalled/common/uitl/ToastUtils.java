/*
 * Reuses one static Toast for every call, replacing its text and resetting the short duration, so
 * rapid messages update the visible toast instead of queuing.
 */
package com.example.gg.weinstalled.common.uitl;

import android.content.Context;
import android.widget.Toast;

//自定义Toast提示
public class ToastUtils {
    private static Toast mToast;

    public static void makeText(Context context, CharSequence s) {
        if (null == mToast) {
            mToast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(s);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void makeText(Context context, int resId) {
        // The first call's context creates the shared Toast; later contexts only resolve the
        // string.
        if (null == mToast) {
            mToast = Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT);
        } else {
            mToast.setText(context.getResources().getString(resId));
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }
}
