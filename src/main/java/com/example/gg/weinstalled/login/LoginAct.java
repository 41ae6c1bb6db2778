/*
 * Runs the phone-and-password login screen. onCreate binds the views, builds a LoginPresenter that
 * reports back through mHandler, and creates the loading dialog. It then starts a login at once if
 * a phone and password were stored earlier. Taps send the trimmed entries to the presenter, toggle
 * password masking, or open RegisterAct, whose successful result refills the fields. The
 * presenter's start, success and failure messages drive the dialog, and each dismissal of the
 * dialog cancels the presenter's request.
 */
package com.example.gg.weinstalled.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.gg.weinstalled.MainActivity;
import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.bean.AccountBean;
import com.example.gg.weinstalled.common.presenter.LoginPresenter;
import com.example.gg.weinstalled.common.uitl.ExampleUtils;
import com.example.gg.weinstalled.common.uitl.MessageUtils;
import com.example.gg.weinstalled.common.uitl.SharedPreferencesUtils;
import com.example.gg.weinstalled.common.widget.Loading;

import java.io.Serializable;

import static com.example.gg.weinstalled.common.comm.Constans.*;

/**
 * 登录窗口类
 *
 */
public class LoginAct extends Activity implements DialogInterface.OnDismissListener {
    @Bind(R.id.login_phone_no)
    EditText loginPhoneNo;
    @Bind(R.id.login_password_no)
    EditText loginPasswordNo;
    @Bind(R.id.pas_cipher)
    ImageView pasCipher;
    @Bind(R.id.account_login)
    TextView accountLogin;
    @Bind(R.id.login_res)
    TextView login_res;
    /***
     * 加载提示框
     */
    private Loading loadDialog;

    private LoginPresenter accountLoginPst;
    /**
     * 消息处理机制
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message can arrive after the activity is destroyed; returning here keeps the
            // handler from touching the dialog or starting MainActivity from a dead activity.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case MSG_START:
                    loadDialog.show();
                    break;
                case MSG_SUCCESS:
                    loadDialog.dismiss();
                    //跳转到主界面
                    Intent intent = new Intent(LoginAct.this, MainActivity.class);
                    intent.putExtra("EXTRA_USER", (Serializable) msg.obj);
                    startActivity(intent);
                    // Finishing takes the login screen off the back stack, so Back from
                    // MainActivity does not return here.
                    finish();
                    break;
                case MSG_FAIL:
                    loadDialog.dismiss();
                    MessageUtils.showToastMessage(LoginAct.this, (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        // Binding must come before init and the auto-login below, which read the bound fields.
        // initClick must come before any reqLogin so that loadDialog exists when MSG_START is
        // handled.
        ButterKnife.bind(this);
        init();    //初始化
        initClick(); //初始化提示框监听

        //获取上一次登陆的账号信息，自动填充并登陆。
        String phone = (String) SharedPreferencesUtils.getParam(this, "PARAM_PHONE", null);
        String password = (String) SharedPreferencesUtils.getParam(this, "PARAM_PASSWORD", null);
        // Auto-login needs both stored values; otherwise the fields keep what the layout gave them
        // and the user logs in by hand.
        if (!ExampleUtils.isEmpty(phone) && !ExampleUtils.isEmpty(password)) {
            loginPhoneNo.setText(phone);
            loginPasswordNo.setText(password);
            loginPasswordNo.requestFocus();
            // Selecting at the password's length, for example 6 for a six-character password, puts
            // the caret after its last character.
            loginPasswordNo.setSelection(password.length());
            accountLoginPst.reqLogin(phone, password);
        }
    }
    public void init() {
        accountLoginPst = new LoginPresenter(this, mHandler);
    }

    public void initClick() {
        loadDialog = Loading.create(this);
        loadDialog.setOnDismissListener(this);
    }

    @OnClick({R.id.account_login, R.id.pas_cipher,R.id.login_res})
    public void click(View view) {
        if (view == accountLogin) {
            accountLoginPst.reqLogin(loginPhoneNo.getText().toString().trim(),
                    loginPasswordNo.getText().toString().trim());
        } else if (view == pasCipher) {
            // The bare password variation has no TYPE_CLASS_TEXT bit, so the field stops masking;
            // adding the class bit makes it a masked password field again. From any other type, a
            // tap sets the bare flag (text shown, icon password_vi), and the next tap restores the
            // class bit (masked, icon password_img).
            loginPasswordNo.setInputType(loginPasswordNo.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD ?
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pasCipher.setImageResource(loginPasswordNo.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD ? R.mipmap.password_vi :
                    R.mipmap.password_img);
            // Puts the caret back after the last character once the type has changed.
            loginPasswordNo.setSelection(loginPasswordNo.getText().toString().length());
        } else if (view == login_res) {
            //跳转到注册界面
            startActivityForResult(new Intent(this, RegisterAct.class), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册成功后返回的账号信息
        if (resultCode == STATUS_SUCCESS) {
            // Only the result code is checked, not request code 0. RegisterAct sends
            // STATUS_SUCCESS together with an EXTRA_USER account, so data is expected here. The
            // fields are refilled, but no login starts.
            AccountBean accountBean = (AccountBean) data.getSerializableExtra("EXTRA_USER");
            loginPhoneNo.setText(accountBean.getPhone());
            loginPasswordNo.setText(accountBean.getPwd());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs on every dismissal of the loading dialog, whatever closes it, including the dismiss
        // calls in handleMessage after success or failure.
        if (accountLoginPst != null) {
            accountLoginPst.cancel();
        }
    }
}
