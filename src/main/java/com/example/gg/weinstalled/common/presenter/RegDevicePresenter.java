/*
 * Drives device registration for one RegDeviceBean: saving and uploading a device photo,
 * registering the device, fetching service codes, turning an address into coordinates and polling
 * until the device reports ONLINE. Three clients split the work: build handles the image upload
 * and the state queries, build2 handles registration and service codes, and baidu handles the
 * address lookup. Every call uses this object as its callback, and onResponse routes each reply by
 * comparing it with the stored Call fields. loadPortrait must write the photo before loadImg
 * uploads the same file, and the online test repeats every 5 seconds until the device is ONLINE,
 * an error arrives or cancel() runs.
 */
package com.example.gg.weinstalled.common.presenter;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.ValueFind;
import com.example.gg.weinstalled.common.bean.PDeviceTypeBean;
import com.example.gg.weinstalled.common.bean.RegDeviceBean;
import com.example.gg.weinstalled.common.bean.ServiceCodeBean;
import com.example.gg.weinstalled.common.uitl.BitmapUtils;
import com.example.gg.weinstalled.common.uitl.MessageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jalnovik.network.component.BaiduComponent;
import org.jalnovik.network.component.JSONComponent;
import org.jalnovik.network.component.JSONComponent2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.example.gg.weinstalled.common.comm.Constans.*;

public class RegDevicePresenter implements Callback<JSONObject> {
    private Context context;
    private Handler handler;
    private JSONComponent build;
    private BaiduComponent baidu;
    private Call<JSONObject> regDeviceCall;
    private Call<JSONObject> loadImgCall;
    private Call<JSONObject> testCall;
    private Call<JSONObject> gscodeCall;
    private Call<JSONObject> locationCall;
    private RegDeviceBean regDeviceBean;
    private File file;
    private JSONComponent2 build2;

    public File getFile() {
        return file;
    }

    public RegDevicePresenter(Context context,RegDeviceBean regDeviceBean,Handler handler){
        this.handler = handler;
        this.context = context;
        this.regDeviceBean = regDeviceBean;
        // All three clients get the same token from the bean.
        this.build = JSONComponent.builder(context)
                .addToKen(regDeviceBean.getToken())
                .build();
        build2 = JSONComponent2.builder(context)
                .addToKen(regDeviceBean.getToken())
                .build();
        baidu = BaiduComponent.builder(context)
                .addToKen(regDeviceBean.getToken())
                .build();
        // The image path is fixed per device: devices_<imei>.png in a jalnovik folder at the
        // external storage root. mkdir creates only that one level, and its result is ignored.
        File basefile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"jalnovik");
        if(!basefile.exists()){
            basefile.mkdir();
        }
        this.file = new File(basefile,"devices_"+regDeviceBean.getImei()+".png");

    }


    /**
     * Sends the bean's uid and pid ahead of the form fields through build2 with no validation;
     * success is reported as a bare MSG_SUCCESS with no payload.
     */
    public void regDevice(String dataType,String instaladdress,String imei,String region,String longitude,
                          String latitudinal,String iotname,String userphone,String idcard,String device_image,
                          String province,String city,String area,String detailed_address,String service_name,String service_code){

        MessageUtils.uiMessage(handler, MSG_START);
        this.regDeviceCall= build2.regDevice(this.regDeviceBean.getUid(),this.regDeviceBean.getPid(),
                dataType,instaladdress,imei,region,longitude,latitudinal,iotname,userphone,idcard,device_image,
                province,city,area,detailed_address,service_name,service_code,this);
    }

    public void loadImg(){
        MessageUtils.uiMessage(handler, MSG_START);
        // Uploads whatever file holds at the moment of the call, so loadPortrait must have
        // returned true first; the server's device_image value comes back tagged
        // ARG_LOADIMGSUCCESS.
        this.loadImgCall = build.loadImg(this.regDeviceBean.getUid(),this.file,this);
    }
    /**
     * Stops every request except the address lookup, which only cancelLocaltion stops, and removes
     * a pending re-query, so polling ends even during the 5-second wait.
     */
    public void cancel(){
        if(this.regDeviceCall != null){
            this.regDeviceCall.cancel();
            this.regDeviceCall = null;
        }
        if(this.loadImgCall != null){
            this.loadImgCall.cancel();
            this.loadImgCall = null;
        }
        if(this.gscodeCall != null){
            this.gscodeCall.cancel();
            this.gscodeCall = null;
        }
        if(this.testCall != null){
            this.testCall.cancel();
            this.testCall = null;
        }
        handler.removeCallbacks(runnable);
    }
    public void cancelLocaltion(){
        if(this.locationCall != null){
            this.locationCall.cancel();
            this.locationCall = null;
        }
    }
    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        try{
            // A reply that matches none of the fields, such as one for a call already cancelled
            // and nulled, falls through every branch and is ignored.
            JSONObject body = response.body();
            if(regDeviceCall == call){
                if(response.isSuccessful()){
                    if(body.getInt("status")==STATUS_REQUEST_SUCCESS){
                        MessageUtils.uiMessage(handler,MSG_SUCCESS);
                    }else{
                        MessageUtils.uiMessage(handler,MSG_FAIL,body.getString("msg"));
                    }
                }else{
                    MessageUtils.uiMessage(handler,MSG_FAIL,context.getString(R.string.fail_reg_fail));
                }
            }else if(call == loadImgCall){
                if(response.isSuccessful()){
                    if(body.getInt("status")==STATUS_REQUEST_SUCCESS){
                        String deviceImage = body.getJSONObject("data").getString("device_image");
                        MessageUtils.uiMessage(handler,MSG_SUCCESS,ARG_LOADIMGSUCCESS,deviceImage);
                    }else{
                        MessageUtils.uiMessage(handler,MSG_FAIL,body.getString("msg"));
                    }

                }else{
                    MessageUtils.uiMessage(handler,MSG_FAIL,"上传图片失败");
                }
            }else if(call == testCall){
                if(response.isSuccessful()){
                    if(body.getInt("status")==STATUS_REQUEST_SUCCESS){
                            // Any state other than ONLINE restarts the wait: the finished call is
                            // cleared and runnable runs again after 5000 ms, so nothing is
                            // reported while the device stays offline.
                            if("ONLINE".equals(body.getJSONObject("data").getString("device_state"))){
                                MessageUtils.uiMessage(handler,MSG_SUCCESS,ARG_TESTSUCCESS,null);
                            }else{
                                if(this.testCall != null){
                                    this.testCall.cancel();
                                    this.testCall = null;
                                }
                                handler.postDelayed(runnable,5000);
                            }
                    }else{
                        MessageUtils.uiMessage(handler,MSG_FAIL,body.getString("msg"));
                    }
                }else{
                    MessageUtils.uiMessage(handler,MSG_FAIL,"测试失败");
                }
            }else if( call == this.gscodeCall){
                if(response.isSuccessful()){
                    if(body.getInt("status")==STATUS_REQUEST_SUCCESS){
                        JSONArray jsonArray = body.getJSONObject("data").getJSONArray("scodes");
                        List<ServiceCodeBean> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The cast throws if an entry is not an object, which ends in the
                            // catch as a parsing error; each service code starts unselected
                            // (false).
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            list.add(new ServiceCodeBean(jsonObject.getString("service_name"),jsonObject.getString("service_code"),false));
                        }
                        MessageUtils.uiMessage(handler,MSG_SUCCESS,ARG_GSCODESUCCESS,list);
                    }else{
                        MessageUtils.uiMessage(handler,MSG_FAIL,body.getString("msg"));
                    }
                }else{
                    MessageUtils.uiMessage(handler,MSG_FAIL,"获取业务名称失败");
                }
            }else if( call == this.locationCall){
                if(response.isSuccessful()){
                    int status = body.getInt("status");
                    // This reply comes from the Baidu lookup, whose success status is 0 rather
                    // than STATUS_REQUEST_SUCCESS; a nonzero status posts MSG_FAIL tagged
                    // ARG_LOCATIONFAIL, so the caller can tell it apart from other failures.
                    if(status == 0){
                        JSONObject location = body.getJSONObject("result").getJSONObject("location");
                        MessageUtils.uiMessage(handler,MSG_SUCCESS,ARG_LOCATIONSUCCESS,location);
                    }else{
                        MessageUtils.uiMessage(handler,MSG_FAIL,ARG_LOCATIONFAIL,"获取经纬度失败");
                    }
                }else{
                    MessageUtils.uiMessage(handler,MSG_FAIL,"获取经纬度失败");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            MessageUtils.uiMessage(handler,MSG_FAIL,context.getString(R.string.app_parsing_error));
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        if (call.isCanceled()) return;
        MessageUtils.uiMessage(handler,MSG_FAIL,context.getString(R.string.app_net_error));
    }

    /**
     * Turns each map entry into an unselected PDeviceTypeBean holding the key and value; the list
     * follows the map's iteration order.
     */
    public List<PDeviceTypeBean> deviceType(){
        List<PDeviceTypeBean> arrayList = new ArrayList<>();
        for (Map.Entry<String, String> stringStringEntry : ValueFind.create().device_type().entrySet()) {
            PDeviceTypeBean pDeviceTypeBean = new PDeviceTypeBean(stringStringEntry.getKey(),stringStringEntry.getValue(),false);
            arrayList.add(pDeviceTypeBean);
        }
        return arrayList;
    }


    /**
     * Does the same conversion as deviceType, over the platform map.
     */
    public List<PDeviceTypeBean> platform(){
        List<PDeviceTypeBean> arrayList = new ArrayList<>();
        for (Map.Entry<String, String> stringStringEntry : ValueFind.create().platform().entrySet()) {
            PDeviceTypeBean pDeviceTypeBean = new PDeviceTypeBean(stringStringEntry.getKey(),stringStringEntry.getValue(),false);
            arrayList.add(pDeviceTypeBean);
        }
        return arrayList;
    }

    /**
     * Writes the image at cameraPath into file and returns the result. loadImg uploads that same file.
     */
    public boolean loadPortrait(String cameraPath){
        return BitmapUtils.getimage(cameraPath,this.file);
    }

    /**
     * Starts the status poll without posting MSG_START; each reply that is not ONLINE schedules
     * runnable, which sends the same query again.
     */
    public void test(){
        this.testCall = build.getQuerState(this.regDeviceBean.getUid(),this.regDeviceBean.getImei(),this);
    }
    Runnable runnable = new Runnable() { // 再次查询设备状态
        @Override
        public void run() {
            // Reassigns testCall so that onResponse recognises the repeated query as a test reply
            // and cancel() can stop it.
            testCall = build.getQuerState(regDeviceBean.getUid(),regDeviceBean.getImei(),RegDevicePresenter.this);
        }
    };

    public void gscode() {
        MessageUtils.uiMessage(handler, MSG_START);
        this.gscodeCall = build2.gscode(this.regDeviceBean.getUid(),this.regDeviceBean.getPid(),this);
    }

    public void address2Location(String address){
        // Posts no MSG_START; on success the location object arrives tagged ARG_LOCATIONSUCCESS.
        this.locationCall  = baidu.address2Location(address,this);
    }
}
