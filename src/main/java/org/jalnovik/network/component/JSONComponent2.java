/*
 * Wraps the device and project HTTP calls of one server in typed methods that turn arguments into
 * a query map or a JSON body and hand it to the inherited getRequest, postRequestJSON or
 * putRequest with the caller's callback. Each method returns the Call so the caller can cancel it,
 * and the reply reaches the callback as a JSONObject. Instances come only from the nested Builder,
 * which sets the JSON content type, takes an optional token and builds the component.
 */
package org.jalnovik.network.component;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jalnovik.network.module.JsonModule;
import org.elbelor.visitor.NetWorkImp;
import org.elbelor.visitor.generator.BaseGenerator;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Device search, device lists, registration and update of a device, service codes of a project.
 */
public class JSONComponent2 extends NetWorkImp {
    /**
     * Package-private, so callers outside the package go through builder(context).
     */
    JSONComponent2(Builder nBuilder) {
        super(nBuilder);
    }

    @Override
    public BaseGenerator module() {
        // JsonModule.create replaces scheme, host and port of this URL when its server system
        // property is set, keeping the path, which is how the tests point these calls at a local
        // server.
        return JsonModule.create("http://203.0.113.10:9010/api/v1/");
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    //按 IMEI 查询用户项目中的设备, page 从 1 开始
    public Call<JSONObject> getQueryDevice(int uid, String imei, int page, Callback<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("imei", imei);
        params.put("page", String.valueOf(page));
        return getRequest("Device/query", params, callback);
    }

    //项目设备列表, startTime 和 endTime 为秒, page 从 1 开始
    public Call<JSONObject> getDeviceList(int uid, int pid, String deviceType, long startTime, long endTime,
                                          String status, int page, Callback<JSONObject> callback) {
        // The query map is built by the static helper on JSONComponent rather than here, so its
        // keys and formatting are defined there.
        return getRequest("Device/list",
                JSONComponent.deviceListParams(uid, pid, deviceType, startTime, endTime, status, page), callback);
    }

    //注册设备
    public Call<JSONObject> regDevice(int uid, int pid, String dataType, String instaladdress, String imei, String region,
                                      String longitude, String latitudinal, String iotname, String userphone, String idcard,
                                      String device_image, String province, String city, String area, String detailed_address,
                                      String service_name, String service_code, Callback<JSONObject> callback) {
        // With org.json, putting a null value removes the key, so any null argument is simply left
        // out of the registration body rather than sent as null.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("pid", pid);
            json.put("dataType", dataType);
            json.put("instaladdress", instaladdress);
            json.put("imei", imei);
            json.put("region", region);
            json.put("longitude", longitude);
            json.put("latitudinal", latitudinal);
            json.put("iotname", iotname);
            json.put("userphone", userphone);
            json.put("idcard", idcard);
            json.put("device_image", device_image);
            json.put("province", province);
            json.put("city", city);
            json.put("area", area);
            json.put("detailed_address", detailed_address);
            json.put("service_name", service_name);
            json.put("service_code", service_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a raw string: JsonModule's converter gives the body no media type of its own, so
        // the server sees the application/json Content-Type that the Builder adds.
        return postRequestJSON("Device/register", json.toString(), callback);
    }

    //项目的业务名称
    public Call<JSONObject> gscode(int uid, int pid, Callback<JSONObject> callback) {
        // Both ids go as query strings, for example uid 7 and pid 3 become uid=7 and pid=3.
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("pid", String.valueOf(pid));
        return getRequest("Project/serviceCode", params, callback);
    }

    //修改设备信息
    public Call<JSONObject> updateDevice(int uid, int pid, String deviceId, String dataType, String instaladdress, String region,
                                         String longitude, String latitudinal, String phone, String id_card, String device_image,
                                         String province, String city, String area, String detailed_address,
                                         String service_name, String service_code, Callback<JSONObject> callback) {
        // Unlike regDevice this sends a flat map by PUT, and two keys differ from registration:
        // the phone goes as "phone" rather than "userphone", and the ID card as "id_card" rather
        // than "idcard".
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("pid", String.valueOf(pid));
        params.put("deviceId", deviceId);
        params.put("dataType", dataType);
        params.put("instaladdress", instaladdress);
        params.put("region", region);
        params.put("longitude", longitude);
        params.put("latitudinal", latitudinal);
        params.put("phone", phone);
        params.put("id_card", id_card);
        params.put("device_image", device_image);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("detailed_address", detailed_address);
        params.put("service_name", service_name);
        params.put("service_code", service_code);
        return putRequest("Device/update", params, callback);
    }

    /**
     * The constructor adds the JSON content type, so every component built here sends it without
     * the caller asking.
     */
    public static final class Builder extends IComponent.Builder {
        public Builder(Context context) {
            super(context);
            addContentType("application/json");
        }

        @Override
        public Builder addToKen(String toKen) {
            // Narrows the return type so a chain such as builder(ctx).addToKen(t).build() still
            // reaches this build() and yields a JSONComponent2.
            return (Builder) super.addToKen(toKen);
        }

        @Override
        public JSONComponent2 build() {
            return new JSONComponent2(this);
        }
    }
}
