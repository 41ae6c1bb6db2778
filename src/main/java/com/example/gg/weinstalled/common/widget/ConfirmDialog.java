/*
 * Centered, title-less yes/no dialog: setTitle sets the message text, cancel only dismisses, and
 * confirm calls OnInterfaceClickListener.conFirm and then dismisses. A tag object can be stored
 * and read back by the caller.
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

public class ConfirmDialog extends Dialog {
    private Context context;
    private TextView add_people_dl_title;
    private OnInterfaceClickListener clickListenerInterface;
    /**
     * Not used by the dialog itself; held only for the caller through getTag.
     */
    private Object tag;

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.AddContactDialog);
        this.context = context;
        init();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setOnInterfaceClickListener(OnInterfaceClickListener clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public void init() {
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_confirm, null);
        TextView cancele_button = (TextView) contentView.findViewById(R.id.cancele_button);
        TextView save_button = (TextView) contentView.findViewById(R.id.save_button);
        add_people_dl_title = (TextView) contentView.findViewById(R.id.add_people_dl_title);
        cancele_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before confirm is tapped; it runs before dismissal, so
                // it can still read the tag.
                clickListenerInterface.conFirm();
                dismiss();
            }
        });
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        this.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Overloads rather than overrides Dialog.setTitle(CharSequence): a String argument lands in
     * the layout label, while a CharSequence still goes to the removed window title.
     */
    public void setTitle(String titleStr) {
        add_people_dl_title.setText(titleStr);
    }

    public interface OnInterfaceClickListener {
        void conFirm();
    }
}
