/*
 * Centered, title-less progress dialog showing a bar, a "progress/max" count and two labels.
 * setMax must run before setProgress, because setProgress builds its text from the stored max,
 * which is 0 until then.
 */
package com.example.gg.weinstalled.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.gg.weinstalled.R;

public class CmdLoaddingDialog extends Dialog {

    private Context context;
    private ProgressBar progressBar;
    private TextView cmd_number;
    private TextView cmd_title;
    private TextView cmd_number_prompt;
    /**
     * Read only by setProgress for the count text.
     */
    private int max;

    public static CmdLoaddingDialog create(Context context) {
        return new CmdLoaddingDialog(context);
    }

    public CmdLoaddingDialog(@NonNull Context context) {
        super(context, R.style.AddContactDialog);
        this.context = context;
        init();
    }

    public void init() {
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_cmd_loadding, null);
        progressBar = (ProgressBar) contentView.findViewById(R.id.cmd_progressbar);
        cmd_number = (TextView) contentView.findViewById(R.id.cmd_number);
        cmd_title = (TextView) contentView.findViewById(R.id.cmd_title);
        cmd_number_prompt = (TextView) contentView.findViewById(R.id.cmd_number_prompt);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        this.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * E.g. with max 20, setProgress(7) shows 7/20 and moves the bar to 7; the text is not clamped
     * to max.
     */
    public void setProgress(int progress) {
        cmd_number.setText(progress + "/" + max);
        progressBar.setProgress(progress);
    }

    public void setTitle(String title) {
        cmd_title.setText(title);
    }

    public void setNumberPrompt(String numberprompt) {
        cmd_number_prompt.setText(numberprompt);
    }

    public void setMax(int max) {
        this.max = max;
        // Resets the count text to zero of the new max, while the bar keeps its current progress.
        cmd_number.setText("0/"+max);
        progressBar.setMax(max);
    }
}
