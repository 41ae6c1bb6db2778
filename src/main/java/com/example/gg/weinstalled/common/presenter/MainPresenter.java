/*
 * Fetches a user's project list and paged device queries by IMEI through two token-authenticated
 * network components, and turns each JSON reply into a list of beans posted to a Handler. The
 * instance is the Retrofit callback for all three of its calls, so onResponse tells the replies
 * apart by comparing the incoming Call with the stored call fields. queryDevice resets the shared
 * page counter to 1 and nextQueryDevice increments it, so paging follows a first query. Results go
 * out as MSG_START, MSG_SUCCESS or MSG_FAIL messages, and cancel stops every pending call.
 */
package com.example.gg.weinstalled.common.presenter;

import android.content.Context;
import android.os.Handler;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.bean.DeviceListBean;
import com.example.gg.weinstalled.common.bean.ProjectListBean;
import com.example.gg.weinstalled.common.bean.UserBean;
import com.example.gg.weinstalled.common.uitl.ExampleUtils;
import com.example.gg.weinstalled.common.uitl.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jalnovik.network.component.JSONComponent;
import org.jalnovik.network.component.JSONComponent2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.example.gg.weinstalled.common.comm.Constans.*;

@SuppressWarnings("all")
public class MainPresenter implements Callback <JSONObject> {

    /**
     * build serves the project-list request and build2 the device query; the constructor creates
     * both with the same user token.
     */
    private JSONComponent build;
    private Handler handler;
    /**
     * These fields act as identity keys in onResponse. A new request of the same kind overwrites
     * its field, so a reply to the older call matches no branch and is dropped.
     */
    private Call<JSONObject> proInfoCall;
    private Call<JSONObject> queryDevInfoCall;
    private Call<JSONObject> nextQueryDevInfoCall;
    private JSONComponent2 build2;
    private UserBean userBean;
    /**
     * 1-based page index shared by queryDevice, which resets it, and nextQueryDevice, which
     * pre-increments it.
     */
    private int page = 1;
    private Context context;

    public MainPresenter(Context context , UserBean userBean, Handler handler){
        this.handler = handler;
        this.context = context;
        this.userBean = userBean;
        this.build = JSONComponent.builder(context).addToKen(userBean.getToken()).build();
        this.build2 = JSONComponent2.builder(context).addToKen(userBean.getToken()).build();
    }

    /**
     * isshow only decides whether MSG_START is posted first; the request is sent either way.
     */
    public void reqProList (boolean isshow){
        if ( isshow ) MessageUtils.uiMessage(handler , MSG_START );
        proInfoCall = build.getProInfo(userBean.getUid(), this);
    }

    /**
     * page is reset to 1 even when the IMEI is empty. In that case MSG_FAIL is posted and no
     * request is sent.
     */
    public void queryDevice(String imei,boolean isshow){
        page = 1;
        if ( ExampleUtils.isEmpty(imei) ){
            MessageUtils.uiMessage(handler , MSG_FAIL,context.getString(R.string.imei_is_null) );
        }else {
            if ( isshow) MessageUtils.uiMessage(handler , MSG_START );
            queryDevInfoCall = build2.getQueryDevice(userBean.getUid() , imei , page , this);
        }
    }

    /**
     * ++page runs only when a request is sent, so right after queryDevice the first call asks for
     * page 2. The counter stays advanced even if that request then fails.
     */
    public void nextQueryDevice(String imei){
        if ( ExampleUtils.isEmpty(imei) ){
            MessageUtils.uiMessage(handler , MSG_FAIL,context.getString(R.string.imei_is_null) );
        }else {
            nextQueryDevInfoCall = build2.getQueryDevice(userBean.getUid() , imei , ++page , this);
        }
    }

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        try {
            // The body is read before isSuccessful is checked, but it is used only inside the
            // successful branches.
            JSONObject body = response.body();
            // Reference comparison: only the exact Call object stored by reqProList selects this
            // branch.
            if ( proInfoCall == call ){
                if (response.isSuccessful()){
                    int status = body.getInt("status");
                    if ( status == STATUS_REQUEST_SUCCESS ){

                        // Expects data.plist. A missing key or a missing field in any element
                        // throws, and the catch below turns that into app_parsing_error.
                        JSONArray jsonArray = body.getJSONObject("data").getJSONArray("plist");
                        List<ProjectListBean> projectListBeanList = new ArrayList<>();

                        for (int i = 0 ; i < jsonArray.length() ; i ++ ){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            projectListBeanList.add(new ProjectListBean(
                                    userBean ,
                                    jsonObject.getString("p_name"),
                                    jsonObject.getInt("pid"),
                                    jsonObject.getInt("platform") ) );
                        }

                        // The list is sent under ARG_PROJECTLISTBEAN, even when plist is empty.
                        MessageUtils.uiMessage(handler , MSG_SUCCESS , ARG_PROJECTLISTBEAN,projectListBeanList );

                    }else {
                        MessageUtils.uiMessage(handler , MSG_FAIL,body.getString("msg") );
                    }
                }else {
                    MessageUtils.uiMessage(handler , MSG_FAIL,context.getString(R.string.fail_get_project) );
                }

            }else if ( queryDevInfoCall == call || nextQueryDevInfoCall == call ){

                if (response.isSuccessful()){

                    int status = body.getInt("status");
                    if ( status == STATUS_REQUEST_SUCCESS ){

                        JSONObject jsonObject = body.getJSONObject("data");
                        // number and pagesize are page-level totals, copied into every
                        // DeviceListBean built below so that each item carries them.
                        int number = jsonObject.getInt("number");
                        int pagesize = jsonObject.getInt("pagesize");
                        JSONArray dataArray = jsonObject.getJSONArray("devicelist");
                        List<DeviceListBean> arrayList = new ArrayList<>();

                        for (int i = 0 ; i < dataArray.length() ; i ++){
                            JSONObject dataObject = dataArray.getJSONObject(i);
                            String devstatus = dataObject.getString("devstatus");
                            String devtype = dataObject.getString("deviceType");
                            String instalname = dataObject.getString("instalname");
                            String instalphone = dataObject.getString("instalphone");
                            String instaladdress = dataObject.getString("instaladdress");
                            String pname = dataObject.getString("p_name");
                            String imei = dataObject.getString("imei");
                            // instaltime is read as a long, unlike the other fields, which are
                            // read as strings apart from pid and platform.
                            long time = dataObject.getLong("instaltime");
                            String deviceid = dataObject.getString("deviceId");

                            int pid = dataObject.getInt("pid");
                            int platform = dataObject.getInt("platform");
                            String longitude = dataObject.getString("longitude");
                            String latitudinal = dataObject.getString("latitudinal");

                            String userphone = dataObject.getString("phone");
                            String idcard = dataObject.getString("id_card");
                            String deviceImage = dataObject.getString("device_image");
                            String province = dataObject.getString("province");
                            String city = dataObject.getString("city");
                            String area = dataObject.getString("area");
                            String detailed_address = dataObject.getString("detailed_address");
                            String service_name = dataObject.getString("service_name");
                            String service_code = dataObject.getString("service_code");

                            arrayList.add(new DeviceListBean(
                                    userBean ,
                                    pid ,
                                    platform ,
                                    pname ,
                                    time ,
                                    devstatus ,
                                    deviceid ,
                                    devtype ,
                                    instaladdress ,
                                    instalphone
                                    ,
                                    instalname ,
                                    imei,
                                    number,
                                    pagesize,
                                    longitude,
                                    latitudinal,
                                    userphone,
                                    idcard,
                                    deviceImage,
                                    province,
                                    city,
                                    area,
                                    detailed_address,
                                    service_name,
                                    service_code
                            ) );

                        }

                        // A first-page reply is tagged ARG_DEVICEBEAN and a follow-up page
                        // ARG_ADDDEVICEBEAN, so the receiver can tell a new result from an
                        // appended page.
                        MessageUtils.uiMessage(handler , MSG_SUCCESS ,queryDevInfoCall == call ? ARG_DEVICEBEAN : ARG_ADDDEVICEBEAN , arrayList);

                    }else {
                        MessageUtils.uiMessage(handler , MSG_FAIL,body.getString("msg") );
                    }

                }else {
                    MessageUtils.uiMessage(handler , MSG_FAIL, context.getString(R.string.fail_que_device) );
                }

            }

        }catch (Exception e){
            // Any exception in this method, including a JSONException or a null body, is reported
            // as app_parsing_error.
            MessageUtils.uiMessage(handler , MSG_FAIL, context.getString(R.string.app_parsing_error) );
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        // Cancelling a call routes it here. Returning early keeps cancel() from producing a
        // network-error message.
        if (call.isCanceled()) return;
        MessageUtils.uiMessage(handler , MSG_FAIL,context.getString(R.string.app_net_error) );
    }

    /**
     * Cancels all three stored calls and clears the fields. Any reply that still arrives then
     * matches no branch in onResponse.
     */
    public void cancel() {
        if (proInfoCall != null) {
            proInfoCall.cancel();
            proInfoCall = null;
        }
        if ( queryDevInfoCall != null){
            queryDevInfoCall.cancel();
            queryDevInfoCall = null;
        }
        if ( nextQueryDevInfoCall != null){
            nextQueryDevInfoCall.cancel();
            nextQueryDevInfoCall = null;
        }
    }
}
