/*
 * Runs the registration screen. The register button sends the trimmed phone and password to a
 * RegisterPresenter, which reports through mHandler. Start shows the loading dialog, and failure
 * dismisses it and toasts the message. Success returns the new account to the caller as an
 * EXTRA_USER extra with result STATUS_SUCCESS, which LoginAct uses to refill its fields. Closing
 * the dialog cancels the presenter's request, and the back icon leaves without setting a result.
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

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.presenter.RegisterPresenter;
import com.example.gg.weinstalled.common.uitl.MessageUtils;
import com.example.gg.weinstalled.common.widget.Loading;

import java.io.Serializable;

import static com.example.gg.weinstalled.common.comm.Constans.*;

/**
 * 注册界面类
 *
 */
public class RegisterAct extends Activity implements DialogInterface.OnDismissListener {

    @Bind(R.id.login_phone_no)
    EditText loginPhoneNo;
    @Bind(R.id.login_password_no)
    EditText loginPasswordNo;
    @Bind(R.id.pas_cipher)
    ImageView pasCipher;
    @Bind(R.id.account_register)
    TextView account_register;
    @Bind(R.id.back_img)
    ImageView back_img;
    /**
     * 加载提示框
     */
    private Loading loadDialog;
    private RegisterPresenter registerPresenter;

    // 消息处理机制
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips messages delivered after the activity was destroyed, so neither the dialog nor
            // setResult is touched on a dead activity.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case MSG_START:
                    loadDialog.show();
                    break;
                case MSG_SUCCESS:
                    loadDialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_USER", (Serializable) msg.obj);
                    // setResult has to come before finish, so the caller's onActivityResult
                    // receives STATUS_SUCCESS and the account.
                    setResult(STATUS_SUCCESS, intent);
                    finish();
                    break;
                case MSG_FAIL:
                    loadDialog.dismiss();
                    MessageUtils.showToastMessage(RegisterAct.this, (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        // Views are bound first because init and click read them. The presenter and dialog are
        // both created before any tap can reach click.
        ButterKnife.bind(this);
        init();    //初始化
        initClick();  //初始化提示框监听
    }


    public void init() {
        registerPresenter = new RegisterPresenter(this, mHandler);
    }

    public void initClick() {
        loadDialog = Loading.create(this);
        loadDialog.setOnDismissListener(this);
    }

    @OnClick({R.id.account_register, R.id.pas_cipher, R.id.back_img})
    public void click(View view) {
        if (view == account_register) {
            //注册账号
            registerPresenter.reqUser(loginPhoneNo.getText().toString().trim(),
                    loginPasswordNo.getText().toString().trim());
        } else if (view == pasCipher) {
            //显示隐藏密码
            loginPasswordNo.setInputType(loginPasswordNo.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD ?
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // The icon follows the new type: password_vi while the bare password variation leaves
            // the text readable, and password_img once the text-class bit masks it again. The
            // toggle above flips between those two types, as on the login screen.
            pasCipher.setImageResource(loginPasswordNo.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD ? R.mipmap.password_vi :
                    R.mipmap.password_img);
            // Keeps the caret after the last character once the input type has changed.
            loginPasswordNo.setSelection(loginPasswordNo.getText().toString().length());
        } else if (view == back_img) {
            //返回上一界面
            finish();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Any dismissal of the loading dialog, including those in handleMessage, asks the
        // presenter to cancel.
        if (registerPresenter != null) {
            registerPresenter.cancel();
        }
    }
}
