/*
 * Registers a new account with a phone number and password through a LoginComponent built without
 * a token. reqUser validates the input, stores it and sends the request, and on success onResponse
 * reports an AccountBean built from the stored values, so the caller gets the credentials the
 * server accepted.
 */
package com.example.gg.weinstalled.common.presenter;

import android.content.Context;
import android.os.Handler;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.bean.AccountBean;
import com.example.gg.weinstalled.common.uitl.ExampleUtils;
import com.example.gg.weinstalled.common.uitl.MessageUtils;

import org.json.JSONObject;
import org.jalnovik.network.component.LoginComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.example.gg.weinstalled.common.comm.Constans.*;

public class RegisterPresenter implements Callback<JSONObject> {
    private Context context;
    private Handler handler;
    private LoginComponent build;
    private String password;
    private String phone;
    private Call<JSONObject> accountSubmit;
    public RegisterPresenter(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
        this.build = LoginComponent.builder(context).build();
    }

    /**
     * Checks run in order: phone format, then an empty password, then a length of 6 to 12
     * inclusive, so a 5-character password is rejected and a 12-character one passes; each
     * rejection posts MSG_FAIL and sends nothing.
     */
    public void reqUser(String phone, String password){
        if (!ExampleUtils.isMobile(phone)){
            MessageUtils.uiMessage(handler, MSG_FAIL, context.getString(R.string.phone_is_format));
            return;
        }
        if (ExampleUtils.isEmpty(password)){
            MessageUtils.uiMessage(handler, MSG_FAIL, context.getString(R.string.password_is_null));
            return;
        }
        if (password.length() < 6 || password.length() > 12){
            MessageUtils.uiMessage(handler, MSG_FAIL, context.getString(R.string.password_sex_twelve));
            return;
        }
        // These are kept only so the success reply can return them, since onResponse reads no
        // credentials from the server body.
        this.phone = phone;
        this.password = password;
        MessageUtils.uiMessage(handler, MSG_START);
        accountSubmit = build.userReg(phone,password,
                this);
    }

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        try{
            if (call == accountSubmit) {
                JSONObject body = response.body();
                if (response.isSuccessful()){
                    if (body.getInt("status")==STATUS_REQUEST_SUCCESS){
                        MessageUtils.uiMessage(handler, MSG_SUCCESS,new AccountBean(this.phone,this.password));
                    }else{
                        MessageUtils.uiMessage(handler, MSG_FAIL, body.getString("msg"));
                    }
                }else{
                    MessageUtils.uiMessage(handler, MSG_FAIL, context.getString(R.string.reg_failure));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            MessageUtils.uiMessage(handler, MSG_FAIL, context.getString(R.string.app_parsing_error));
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        if (call.isCanceled()) return;
        MessageUtils.uiMessage(handler, MSG_FAIL, context.getString(R.string.app_net_error));

    }

    /**
     * Unlike the other presenters, this leaves accountSubmit set after cancelling; the cancelled
     * call ends in onFailure, which returns without a message.
     */
    public void cancel() {
        if(accountSubmit != null){
            accountSubmit.cancel();
        }

    }
}
