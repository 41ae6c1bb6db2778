/*
 * Checks a phone number and password, sends a login request, and reports the outcome to the
 * handler. reqLogin checks the input and keeps the credentials. onResponse saves them to shared
 * preferences on success and posts a UserBean built from the reply data. Rejected logins, network
 * failures and unreadable replies all end in MSG_FAIL with a text from resources or from the
 * server. cancel stops the pending request, and its cancelled failure is not reported.
 */
package com.example.gg.weinstalled.common.presenter;

import android.content.Context;
import android.os.Handler;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.bean.UserBean;
import com.example.gg.weinstalled.common.uitl.ExampleUtils;
import com.example.gg.weinstalled.common.uitl.MessageUtils;
import com.example.gg.weinstalled.common.uitl.SharedPreferencesUtils;

import org.json.JSONObject;
import org.jalnovik.network.component.LoginComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.example.gg.weinstalled.common.comm.Constans.*;

public class LoginPresenter implements Callback<JSONObject> {
    private Handler handler;
    private Context context;
    private Call<JSONObject> accountSubmit;
    private String phone;
    private String password;
    private LoginComponent build;

    public LoginPresenter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        build = LoginComponent.builder(context)
                .build();
    }

    /**
     * Checks stop at the first problem: phone format, then empty password, then length, which must
     * be 6 to 12 characters inclusive, so 5 or 13 characters is rejected. Phone and password are
     * kept in fields because the reply handler saves them.
     */
    public void reqLogin(String phone, String password) {
        if (!ExampleUtils.isMobile(phone)) {
            MessageUtils.uiMessage(handler, MSG_FAIL,
                    context.getString(R.string.phone_is_format));
            return;
        }
        if (ExampleUtils.isEmpty(password)) {
            MessageUtils.uiMessage(handler, MSG_FAIL,
                    context.getString(R.string.password_is_null));
            return;
        }
        if (password.length() < 6 || password.length() > 12) {
            MessageUtils.uiMessage(handler, MSG_FAIL,
                    context.getString(R.string.password_sex_twelve));
            return;
        }
        this.phone = phone;
        this.password = password;
        MessageUtils.uiMessage(handler, MSG_START);
        accountSubmit = build.userLogin(phone, password, this);
    }

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        try {
            // Only the call from the latest reqLogin is handled; a reply to an earlier call is
            // ignored.
            if (call == accountSubmit) {
                JSONObject body = response.body();
                if (response.isSuccessful()) {
                    int status = body.getInt("status");
                    if (status == STATUS_REQUEST_SUCCESS) {
                        JSONObject data = body.getJSONObject("data");
                        // Credentials are stored only after the server accepts them.
                        SharedPreferencesUtils.setParam(context, "PARAM_PHONE", phone);
                        SharedPreferencesUtils.setParam(context, "PARAM_PASSWORD", password);
                        MessageUtils.uiMessage(handler, MSG_SUCCESS,
                                new UserBean(data.getString("token"), phone, data.getInt("power"),
                                        data.getInt("uid"), data.getString("username")));
                    } else {
                        MessageUtils.uiMessage(handler, MSG_FAIL,
                                body.getString("msg"));
                    }
                } else {
                    MessageUtils.uiMessage(handler, MSG_FAIL,
                            context.getString(R.string.login_failure));
                }
            }
        } catch (Exception e) {
            // A null body, missing field or wrong type ends here and is reported as a parsing
            // error.
            e.printStackTrace();
            MessageUtils.uiMessage(handler, MSG_FAIL,
                    context.getString(R.string.app_parsing_error));
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        // A call stopped by cancel is not reported as a network error.
        if (call.isCanceled()) return;
        MessageUtils.uiMessage(handler, MSG_FAIL,
                context.getString(R.string.app_net_error));
    }

    public void cancel() {
        if (accountSubmit != null) {
            accountSubmit.cancel();
        }
    }
}
