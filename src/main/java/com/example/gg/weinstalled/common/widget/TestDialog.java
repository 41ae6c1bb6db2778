/*
 * Confirmation dialog with cancel and save buttons and a progress bar that takes a divider line's
 * place while work runs. The buttons only forward to OnTestClickListener. lodding switches to the
 * busy look and disables save, and restore switches back, so callers pair the two around their
 * work. The content text width is set from the screen width when the dialog is built.
 */
package com.example.gg.weinstalled.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.uitl.ScreenUtils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class TestDialog extends Dialog {

    private Context context;

    private OnTestClickListener listener;

    private TextView save_button;

    private TextView cancele_button;

    private View dialog_test_line;

    private SmoothProgressBar dialog_test_sp;

    public static TestDialog create(Context context) {
        return new TestDialog(context);
    }

    public TestDialog(@NonNull Context context) {
        super(context, R.style.AddContactDialog);
        this.context = context;
        init();
    }


    public void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_test, null);
        dialog_test_line = contentView.findViewById(R.id.dialog_test_line);
        TextView content = (TextView) contentView.findViewById(R.id.dialog_test_content);
        cancele_button = (TextView) contentView.findViewById(R.id.cancele_button);
        save_button = (TextView) contentView.findViewById(R.id.save_button);
        dialog_test_sp = (SmoothProgressBar) contentView.findViewById(R.id.dialog_test_sp);
        // The width is the screen width divided by 1.5, cut down to an int. A 1080 px screen gives
        // 720 px.
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(context) / 1.5);
        content.setLayoutParams(layoutParams);
        cancele_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfim();
                }
            }
        });
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(contentView);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
    }

    public void setOnTestClickListener(OnTestClickListener listener) {
        this.listener = listener;
    }

    /**
     * Switches by alpha only, so the line and the bar both keep their layout space. The line fades
     * to 0, the bar shows at 1, and save turns grey and ignores taps.
     */
    public void lodding() {
        dialog_test_line.setAlpha(0);
        dialog_test_sp.setAlpha(1);
        save_button.setTextColor(context.getResources().getColor(R.color.color_9e9e9e));
        save_button.setEnabled(false);
    }

    /**
     * Reverses lodding: the line shows, the bar hides, and save gets color_e95513 back and is
     * enabled.
     */
    public void restore() {
        dialog_test_line.setAlpha(1);
        dialog_test_sp.setAlpha(0);
        save_button.setTextColor(context.getResources().getColor(R.color.color_e95513));
        save_button.setEnabled(true);
    }

    /**
     * Neither callback closes the dialog. The receiver calls dismiss when it is done.
     */
    public interface OnTestClickListener {
        public void onConfim();

        public void onCancel();
    }

}
