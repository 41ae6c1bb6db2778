package com.example.gg.weinstalled.common.uitl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Sends presenter results to the screen's Handler and shows short toasts.
 * There is deliberately no overload taking only int payloads: an int passed as the last argument
 * is boxed into msg.obj, where the receivers read it back with (int) msg.obj.
 */
public class MessageUtils {

    public static void uiMessage(Handler handler, int what) {
        Message message = handler.obtainMessage(what);
        handler.sendMessage(message);
    }

    public static void uiMessage(Handler handler, int what, Object obj) {
        Message message = handler.obtainMessage(what, obj);
        handler.sendMessage(message);
    }

    public static void uiMessage(Handler handler, int what, int arg1, Object obj) {
        Message message = handler.obtainMessage(what, arg1, 0, obj);
        handler.sendMessage(message);
    }

    /**
     * A null text (a failure message sent without obj) shows nothing.
     */
    public static void showToastMessage(Context context, String msg) {
        if (msg == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
