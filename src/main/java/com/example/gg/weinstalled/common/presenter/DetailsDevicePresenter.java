/*
 * Sends a delete request for one device and reports the result to a UI Handler. The constructor
 * builds a JSONComponent that carries the bean's token. deleteDevice posts MSG_START and keeps the
 * returned Call, and onResponse checks a successful reply only against that Call. It posts
 * MSG_SUCCESS when the body's status equals STATUS_REQUEST_SUCCESS and MSG_FAIL with a message
 * otherwise; cancel stops the pending call so that onFailure stays silent.
 */
package com.example.gg.weinstalled.common.presenter;

import android.content.Context;
import android.os.Handler;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.bean.DeviceBean;
import com.example.gg.weinstalled.common.uitl.MessageUtils;

import org.json.JSONObject;
import org.jalnovik.network.component.JSONComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.example.gg.weinstalled.common.comm.Constans.*;

public class DetailsDevicePresenter implements Callback<JSONObject> {
    private JSONComponent build;
    private Context context;
    private Handler handler;
    private Call<JSONObject> deleteDeviceCall;
    private DeviceBean deviceBean;

    public DetailsDevicePresenter(Context context, DeviceBean deviceBean, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.deviceBean = deviceBean;
        // The token is attached once here, so every request from this presenter reuses it.
        build = JSONComponent.builder(context).addToKen(deviceBean.getToken()).build();
    }

    public void deleteDevice() {
        MessageUtils.uiMessage(handler, MSG_START);
        // The stored Call is what onResponse compares against, so a second deleteDevice replaces
        // it and a successful reply to the first call is then ignored.
        deleteDeviceCall = build.deleteDevice(deviceBean.getUid(), deviceBean.getPid(), deviceBean.getDeviceId(), this);
    }

    public void updateDevice() {

    }

    public void cancel() {
        if (deleteDeviceCall != null) {
            deleteDeviceCall.cancel();
            // Cleared so that a second cancel does nothing.
            deleteDeviceCall = null;
        }
    }

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        try {
            if (response.isSuccessful()) {
                JSONObject body = response.body();
                // A null body or a missing status key throws here and is reported through the
                // catch as a parsing error.
                int status = body.getInt(KEY_STATUS);
                if (deleteDeviceCall == call) {
                    if (status == STATUS_REQUEST_SUCCESS) {
                        MessageUtils.uiMessage(handler, MSG_SUCCESS);
                    } else {
                        MessageUtils.uiMessage(handler, MSG_FAIL, body.getString(KEY_MSG));
                    }
                }
            } else {
                // An HTTP error is reported for any call, without the check against
                // deleteDeviceCall.
                MessageUtils.uiMessage(handler, MSG_FAIL, context.getString(R.string.fail_que_device));
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.uiMessage(handler, MSG_FAIL, context.getString(R.string.app_parsing_error));
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        // A call cancel() stopped reports nothing; a failure of any other call is reported.
        if (call.isCanceled()) return;
        MessageUtils.uiMessage(handler, MSG_FAIL, context.getString(R.string.app_net_error));
    }
}
