/*
 * Loading dialog using the view_loaddialog layout. Tapping its dialog_load_ly area closes it only
 * while cancel is true. setCanceledOnTouchOutside sets both the platform's outside-touch rule and
 * that flag, so one call controls both kinds of tap.
 */
package com.example.gg.weinstalled.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.example.gg.weinstalled.R;

public class Loading extends Dialog implements View.OnClickListener {

    /**
     * Defaults to true, so a tap closes the dialog until setCanceledOnTouchOutside(false) is
     * called.
     */
    private boolean cancel = true;

    public Loading(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.view_loaddialog);
        findViewById(R.id.dialog_load_ly).setOnClickListener(this);
    }

    public Loading(Context context) {
        this(context, R.style.NoTitleDialogStyle);
    }

    public static Loading create(Context context) {
        return new Loading(context);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        this.cancel = cancel;
    }

    @Override
    public void dismiss() {
        // Closes only when showing, so a second call does nothing.
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (cancel) {
            dismiss();
        }
    }
}
