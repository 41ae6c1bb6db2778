/*
 * Sends four kinds of request (device update, service-code list, image upload and address
 * geocoding) through three network components built with the device's token, and reports each
 * outcome to a Handler as MSG_START, MSG_SUCCESS or MSG_FAIL messages. One onResponse serves every
 * request and tells them apart by comparing the incoming Call with the stored call fields, so each
 * field holds the call most recently started of its kind. Update values are staged in fields and
 * copied into deviceBean only after the server reports success. Image upload needs two steps in
 * order: loadPortrait writes the processed picture into the per-IMEI file, then loadImg uploads
 * that same file.
 */
package com.example.gg.weinstalled.common.presenter;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.bean.DeviceBean;
import com.example.gg.weinstalled.common.bean.ServiceCodeBean;
import com.example.gg.weinstalled.common.uitl.BitmapUtils;
import com.example.gg.weinstalled.common.uitl.MessageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jalnovik.network.component.BaiduComponent;
import org.jalnovik.network.component.JSONComponent;
import org.jalnovik.network.component.JSONComponent2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.example.gg.weinstalled.common.comm.Constans.*;

public class UpdateDevicePresenter implements Callback<JSONObject> {

    private Context context;
    private Handler handler;
    private JSONComponent2 build2;
    private JSONComponent build;
    private BaiduComponent baidu;
    private DeviceBean deviceBean;
    private Call<JSONObject> updateDeviceCall;
    /**
     * Values staged by updateDevice and copied into deviceBean only on a successful update reply;
     * a later updateDevice call overwrites them.
     */
    private String dataType;
    private String longitude;
    private String latitudinal;
    private String phone;
    private String id_card;
    private String device_image;
    private String province;
    private String city;
    private String area;
    private String service_code;
    private String service_name;
    private String detailed_address;
    /**
     * Per-IMEI PNG that loadPortrait writes, loadImg uploads and getFile exposes.
     */
    private File file;

    public UpdateDevicePresenter(Context context, DeviceBean deviceBean, Handler handler) {
        this.handler = handler;
        this.context = context;
        this.deviceBean = deviceBean;
        // JSONComponent serves only the image upload, JSONComponent2 the update and service codes,
        // and BaiduComponent the geocoding, all with the same token.
        build = JSONComponent.builder(context).addToKen(deviceBean.getToken()).build();
        build2 = JSONComponent2.builder(context).addToKen(deviceBean.getToken()).build();
        baidu = BaiduComponent.builder(context).addToKen(deviceBean.getToken()).build();
        File basefile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "devicedata");
        if (!basefile.exists())
            basefile.mkdir();
        // The path is fixed here, e.g. IMEI 123 gives devicedata/devices_123.png under external
        // storage.
        file = new File(basefile, "devices_" + deviceBean.getImei() + ".png");
    }

    /**
     * instaladdress and region are sent but not staged, so they are not written back to deviceBean
     * on success.
     */
    public void updateDevice(String dataType, String instaladdress, String region, String longitude, String latitudinal, String phone, String id_card, String device_image, String province, String city, String area, String detailed_address, String service_name, String service_code) {
        this.dataType = dataType;
        this.longitude = longitude;
        this.latitudinal = latitudinal;
        this.phone = phone;
        this.id_card = id_card;
        this.device_image = device_image;
        this.province = province;
        this.city = city;
        this.area = area;
        this.detailed_address = detailed_address;
        this.service_name = service_name;
        this.service_code = service_code;
        MessageUtils.uiMessage(handler, MSG_START);
        // The stored call is what onResponse matches by identity; starting a second update before
        // the first returns replaces it, and the earlier reply then matches no branch and is
        // dropped.
        updateDeviceCall = build2.updateDevice(deviceBean.getUid(), deviceBean.getPid(), deviceBean.getDeviceId(), dataType, instaladdress, region, longitude, latitudinal, phone, id_card, device_image, province, city, area, detailed_address, service_name, service_code, this);
    }

    /**
     * Clearing the fields means a reply that still arrives matches no branch; the canceled calls
     * reach onFailure and are dropped there.
     */
    public void cancel() {
        if (updateDeviceCall != null) {
            updateDeviceCall.cancel();
            updateDeviceCall = null;
        }
        if (loadImgCall != null) {
            loadImgCall.cancel();
            loadImgCall = null;
        }
        if (gscodeCall != null) {
            gscodeCall.cancel();
            gscodeCall = null;
        }
    }

    /**
     * Kept separate so geocoding can be stopped without aborting an update, upload or code
     * request.
     */
    public void cancelLocaltion() {
        if (locationCall != null) {
            locationCall.cancel();
            locationCall = null;
        }
    }


    private Call<JSONObject> loadImgCall;
    private Call<JSONObject> locationCall;

    public void gscode() {
        MessageUtils.uiMessage(handler, MSG_START);
        gscodeCall = build2.gscode(deviceBean.getUid(), deviceBean.getPid(), this);
    }

    private Call<JSONObject> gscodeCall;

    public void address2Location(String address) {
        // Unlike the other requests, no MSG_START is sent first.
        locationCall = baidu.address2Location(address, this);
    }

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        // Any exception in parsing, such as a missing JSON key or a null body, ends in the catch
        // and reports app_parsing_error.
        try {
            JSONObject body = response.body();
            // Reference comparison, not equals, picks the branch for the call that produced this
            // reply.
            if (updateDeviceCall == call) {
                if (response.isSuccessful()) {
                    // The server's own status field decides success; otherwise its msg text is
                    // forwarded to the handler.
                    if (body.getInt("status") == STATUS_REQUEST_SUCCESS) {
                        // deviceBean changes only here, so a failed or rejected update leaves it
                        // untouched.
                        deviceBean.setDevtype(dataType);
                        deviceBean.setLongitude(longitude);
                        deviceBean.setLatitudinal(latitudinal);

                        deviceBean.setUserphone(phone);
                        deviceBean.setId_card(id_card);
                        deviceBean.setDevice_image(device_image);
                        deviceBean.setProvince(province);
                        deviceBean.setCity(city);
                        deviceBean.setArea(area);
                        deviceBean.setDetailed_address(detailed_address);
                        deviceBean.setService_name(service_name);
                        deviceBean.setService_code(service_code);
                        MessageUtils.uiMessage(handler, MSG_SUCCESS, deviceBean);
                    } else {
                        MessageUtils.uiMessage(handler, MSG_FAIL, body.getString("msg"));
                    }
                } else {
                    MessageUtils.uiMessage(handler, MSG_FAIL, context.getString(R.string.device_update_fail));
                }
            } else if (call == loadImgCall) {
                if (response.isSuccessful()) {
                    if (body.getInt("status") == STATUS_REQUEST_SUCCESS) {
                        // The path returned by the server replaces device_image, not any locally
                        // staged value.
                        String img = body.getJSONObject("data").getString("device_image");
                        deviceBean.setDevice_image(img);
                        // ARG_LOADIMGSUCCESS lets the handler tell this success apart, since every
                        // request shares MSG_SUCCESS.
                        MessageUtils.uiMessage(handler, MSG_SUCCESS, ARG_LOADIMGSUCCESS, img);
                    } else {
                        MessageUtils.uiMessage(handler, MSG_FAIL, body.getString("msg"));
                    }
                } else {
                    MessageUtils.uiMessage(handler, MSG_FAIL, "上传图片失败");
                }
            } else if (call == gscodeCall) {
                if (response.isSuccessful()) {
                    if (body.getInt("status") == STATUS_REQUEST_SUCCESS) {
                        // Each entry of data.scodes becomes one unselected ServiceCodeBean; an
                        // empty array still reports success with an empty list.
                        JSONArray jsonArray = body.getJSONObject("data").getJSONArray("scodes");
                        List<ServiceCodeBean> list = new ArrayList<ServiceCodeBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            list.add(new ServiceCodeBean(jsonObject.getString("service_name"), jsonObject.getString("service_code"), false));
                        }
                        MessageUtils.uiMessage(handler, MSG_SUCCESS, ARG_GSCODESUCCESS, list);
                    } else {
                        MessageUtils.uiMessage(handler, MSG_FAIL, body.getString("msg"));
                    }
                } else {
                    MessageUtils.uiMessage(handler, MSG_FAIL, "获取业务名称失败");
                }
            } else if (call == locationCall) {
                if (response.isSuccessful()) {
                    int status = body.getInt("status");
                    // The geocoding reply uses status 0 for success rather than
                    // STATUS_REQUEST_SUCCESS, and the location object is passed on unparsed.
                    if (status == 0) {
                        JSONObject location = body.getJSONObject("result").getJSONObject("location");
                        MessageUtils.uiMessage(handler, MSG_SUCCESS, ARG_LOCATIONSUCCESS, location);
                    } else {
                        // Only this branch tags the failure with ARG_LOCATIONFAIL; an HTTP failure
                        // below sends no arg.
                        MessageUtils.uiMessage(handler, MSG_FAIL, ARG_LOCATIONFAIL, "获取经纬度失败");
                    }
                } else {
                    MessageUtils.uiMessage(handler, MSG_FAIL, "获取经纬度失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.uiMessage(handler, MSG_FAIL, context.getString(R.string.app_parsing_error));
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        // Canceled calls are ignored so that cancel and cancelLocaltion produce no failure
        // message.
        if (call.isCanceled()) return;
        MessageUtils.uiMessage(handler, MSG_FAIL, context.getString(R.string.app_net_error));
    }

    /**
     * Must return true before loadImg is called, since the upload sends whatever file holds at
     * that moment.
     */
    public boolean loadPortrait(final String cameraPath) {
        return BitmapUtils.getimage(cameraPath, file);
    }

    public void loadImg() {
        MessageUtils.uiMessage(handler, MSG_START);
        loadImgCall = build.loadImg(deviceBean.getUid(), file, this);
    }

    public File getFile() {
        return  file;
    }
}
