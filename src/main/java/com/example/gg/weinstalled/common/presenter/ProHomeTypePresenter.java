/*
 * Fetches the device types of one project, each with its device count and its earliest and latest
 * times, and posts them to a Handler as a list of ProHomeTypeBean. getProjectType sends the single
 * request, onResponse parses it into beans that copy the user and project fields, and cancel drops
 * a pending request.
 */
package com.example.gg.weinstalled.common.presenter;

import android.content.Context;
import android.os.Handler;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.bean.ProHomeTypeBean;
import com.example.gg.weinstalled.common.bean.ProjectListBean;
import com.example.gg.weinstalled.common.uitl.MessageUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;
import org.jalnovik.network.component.JSONComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.example.gg.weinstalled.common.comm.Constans.*;

@SuppressWarnings("all")
public class ProHomeTypePresenter implements Callback<JSONObject> {

    private ProjectListBean projectListBean;
    private JSONComponent build;
    private Handler handler;
    private Call<JSONObject> proDeviceType;
    private Context context;

    public ProHomeTypePresenter(Context context , ProjectListBean projectListBean , Handler handler){
        this.context = context;
        this.handler = handler;
        this.projectListBean = projectListBean;
        this.build = JSONComponent.builder(context).addToKen(projectListBean.getToken()).build();
    }

    public void getProjectType (boolean isshow){
        if ( isshow ) MessageUtils.uiMessage(handler , MSG_START );
        // The returned call is kept so that onResponse can recognise its reply and cancel can stop
        // it.
        proDeviceType = build.getProDeviceType(projectListBean.getUid(), projectListBean.getPid(), this);
    }

    public void cancel(){
        if (proDeviceType != null ){
            proDeviceType.cancel();
            proDeviceType = null;
        }
    }

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        try {
            JSONObject body = response.body();
            // A reply from a replaced or cleared call matches nothing here and is ignored.
            if ( proDeviceType == call ){

                if (response.isSuccessful()) {
                    int status = body.getInt("status");
                    if ( status == STATUS_REQUEST_SUCCESS ){

                        ArrayList<ProHomeTypeBean> list = new ArrayList<>();
                        // If data is missing or not an object, the empty object remains, the loop
                        // below runs zero times, and an empty list is posted as success.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject = body.getJSONObject("data");
                        }catch (Exception e){

                        }

                        // Each key in data is a device type name, and its value holds count,
                        // earliest and lately. For example, data
                        // {"A":{"count":3,"earliest":1,"lately":2}} gives one bean with deviceType
                        // "A" and count 3.
                        Iterator<String> iter = jsonObject.keys();
                        while (iter.hasNext()){
                            String deviceType = iter.next();
                            JSONObject typeObject = jsonObject.getJSONObject(deviceType);
                            ProHomeTypeBean proHomeTypeBean = new ProHomeTypeBean(
                                    projectListBean.getToken(),
                                    projectListBean.getPhone() ,
                                    projectListBean.getPower() ,
                                    projectListBean.getUid() ,
                                    projectListBean.getUsername() ,
                                    projectListBean.getPname() ,
                                    projectListBean.getPid() ,
                                    projectListBean.getPlatform() ,

                                    deviceType,
                                    typeObject.getInt("count"),
                                    typeObject.getLong("earliest"),
                                    typeObject.getLong("lately")
                            );
                            list.add(proHomeTypeBean);
                        }
                        // The list is sent without an arg tag, unlike the other presenters.
                        MessageUtils.uiMessage(handler , MSG_SUCCESS ,list);
                    }else {
                        MessageUtils.uiMessage(handler , MSG_FAIL ,body.getString("msg"));
                    }

                }else {
                    MessageUtils.uiMessage(handler , MSG_FAIL ,context.getString(R.string.fail_que_device));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            MessageUtils.uiMessage(handler , MSG_FAIL ,context.getString(R.string.app_parsing_error));
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        // Cancelled calls post nothing, so cancel() does not show a network error.
        if (call.isCanceled()) return;
        MessageUtils.uiMessage(handler , MSG_FAIL ,context.getString(R.string.app_net_error));
    }

}
