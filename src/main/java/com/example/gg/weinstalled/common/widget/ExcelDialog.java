/*
 * Centered, untitled dialog built from dialog_excel, with four tappable text views and a label for
 * a file path. The constructor runs init, so setPath and listener registration work right after
 * create. Each tap reports a fixed index through OnButtomClickListener. The dialog never closes
 * itself, so the listener decides what each index does and when to dismiss.
 */
package com.example.gg.weinstalled.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.gg.weinstalled.R;

public class ExcelDialog extends Dialog {

    private Context context;

    private OnButtomClickListener onButtomClickListener;

    private TextView excel_lj;

    public static ExcelDialog create(Context context) {
        return new ExcelDialog(context);
    }

    public ExcelDialog(@NonNull Context context) {
        super(context, R.style.AddContactDialog);
        this.context = context;
        init();
    }


    public void setOnButtomClickListener(OnButtomClickListener onButtomClickListener) {
        this.onButtomClickListener = onButtomClickListener;
    }

    /**
     * Writes a fixed label followed by the path. A null path shows as the text "null" through
     * string concatenation.
     */
    public void setPath(String path) {
        excel_lj.setText("文件路径：" + path);
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_excel, null);
        TextView excel_qd = (TextView) contentView.findViewById(R.id.excel_qd);
        TextView excel_fx = (TextView) contentView.findViewById(R.id.excel_fx);
        TextView excel_wj = (TextView) contentView.findViewById(R.id.excel_wj);
        TextView excel_fz = (TextView) contentView.findViewById(R.id.excel_fz);
        excel_lj = (TextView) contentView.findViewById(R.id.excel_lj);
        // Index mapping: excel_fz sends 0, excel_qd sends 1, excel_fx sends 2 and excel_wj sends
        // 3. Taps made before a listener is set are ignored.
        excel_fz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtomClickListener != null) {
                    onButtomClickListener.onButtom(0);
                }
            }
        });
        excel_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtomClickListener != null) {
                    onButtomClickListener.onButtom(1);
                }
            }
        });
        excel_fx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtomClickListener != null) {
                    onButtomClickListener.onButtom(2);
                }
            }
        });
        excel_wj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtomClickListener != null) {
                    onButtomClickListener.onButtom(3);
                }
            }
        });
        // requestWindowFeature must come before setContentView, or Android throws. Centered
        // gravity keeps the dialog mid-screen.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(contentView);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Receives the index 0 to 3 of the tapped view. The dialog stays open unless the receiver
     * dismisses it.
     */
    public interface OnButtomClickListener {
        public void onButtom(int index);
    }

}
