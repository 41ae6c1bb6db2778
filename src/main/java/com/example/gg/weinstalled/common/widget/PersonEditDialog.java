/*
 * Edits a contact's name and phone number in a centered dialog. setPeo supplies the PersonBean and
 * fills the two fields. show(int) stores a caller key and shows the dialog. Save writes the
 * trimmed text back into that same bean and passes it and the key to OnButtonClickListener.
 * Neither button closes the dialog, so the listener must do that.
 */
package com.example.gg.weinstalled.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.bean.PersonBean;

public class PersonEditDialog extends Dialog {

    /**
     * Caller-chosen tag returned in onConfirmClick, so one dialog can serve several edits. It
     * starts at 0 and keeps its last value when the plain show() is used.
     */
    private int KEY = 0;

    private OnButtonClickListener onButtonClickListener;

    private Context context;

    private TextView person_edit_title;

    private EditText peo_name;

    private EditText peo_phone;

    /**
     * Bean from setPeo. Save changes it in place, so the caller's object holds the new values.
     * setPeo must run before save is tapped while a listener is set.
     */
    private PersonBean personBean;

    public PersonEditDialog(@NonNull Context context) {
        super(context, R.style.AddContactDialog);
        this.context = context;
        init();
    }

    public static PersonEditDialog create(Context context) {
        return new PersonEditDialog(context);
    }


    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_person_edit, null);
        person_edit_title = (TextView) contentView.findViewById(R.id.person_edit_title);
        peo_name = (EditText) contentView.findViewById(R.id.peo_name);
        peo_phone = (EditText) contentView.findViewById(R.id.peo_phone);
        TextView save_button = (TextView) contentView.findViewById(R.id.save_button);
        TextView cancele_button = (TextView) contentView.findViewById(R.id.cancele_button);
        cancele_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onCancelClick();
                }
            }
        });
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onButtonClickListener != null) {
                    // Text is trimmed, so "  abc  " is stored as "abc". Empty fields are stored as
                    // empty strings.
                    personBean.setUsername(peo_name.getText().toString().trim());
                    personBean.setPhone(peo_phone.getText().toString().trim());
                    onButtonClickListener.onConfirmClick(KEY, personBean);
                }
            }
        });
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(contentView);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
    }

    public void show(int key) {
        KEY = key;
        // Lets the name field take focus in touch mode as well.
        peo_name.setFocusable(true);
        peo_name.setFocusableInTouchMode(true);
        super.show();
    }

    public void setTitle(String titleStr) {
        person_edit_title.setText(titleStr);
    }

    public void setPeo(PersonBean personBean) {
        this.personBean = personBean;
        // The bean must not be null; its current name and phone replace whatever the fields held.
        peo_name.setText(personBean.getUsername());
        peo_phone.setText(personBean.getPhone());
    }

    public interface OnButtonClickListener {
        public void onCancelClick();

        public void onConfirmClick(int key, PersonBean personBean);
    }

}
