/*
 * Wraps the project server's endpoints as methods that each build a request from their arguments
 * and hand it to one of NetWorkImp's helpers, which adds the builder's token and enqueues it.
 * Reads such as lists and device state go out as GET query parameters. Deletes, additions and
 * commands go out as JSON bodies, person updates as a form-encoded PUT and images as multipart
 * parts. Numeric ids travel as decimal strings in queries and forms, and as JSON numbers in
 * bodies.
 */
package org.jalnovik.network.component;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.jalnovik.network.module.JsonModule;
import org.elbelor.visitor.NetWorkImp;
import org.elbelor.visitor.generator.BaseGenerator;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Projects, their people and devices: lists, device state, image upload and device commands.
 */
public class JSONComponent extends NetWorkImp {
    /**
     * Package-private, so other code gets an instance through Builder.build.
     */
    JSONComponent(Builder nBuilder) {
        super(nBuilder);
    }

    @Override
    public BaseGenerator module() {
        // The paths in this class are relative to this base, because NetWorkImp's Service takes
        // them as @Url.
        return JsonModule.create("http://203.0.113.10:9010/api/v1/");
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    //用户的项目列表
    public Call<JSONObject> getProInfo(int uid, Callback<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        return getRequest("Project/list", params, callback);
    }

    //项目下各类设备的数量和安装时间范围
    public Call<JSONObject> getProDeviceType(int uid, int pid, Callback<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("pid", String.valueOf(pid));
        return getRequest("Project/deviceType", params, callback);
    }

    //解除绑定
    public Call<JSONObject> deleteDevice(int uid, int pid, String deviceId, Callback<JSONObject> callback) {
        // Built as an object and sent as its string form through postRequestJSON, with the
        // builder's content type.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("pid", pid);
            json.put("deviceId", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postRequestJSON("Device/delete", json.toString(), callback);
    }

    //添加项目人员
    public Call<JSONObject> addPerson(int uid, String username, String phone, int power, int pid, Callback<JSONObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("username", username);
            json.put("phone", phone);
            json.put("power", power);
            json.put("pid", pid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postRequestJSON("Person/add", json.toString(), callback);
    }

    //修改项目人员, iid 是人员在项目中的编号
    public Call<JSONObject> updatePerson(int uid, int iid, String username, String phone, int power, Callback<JSONObject> callback) {
        // Unlike addPerson, no pid is sent: the person is named by iid, and every value goes as a
        // form field string.
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("iid", String.valueOf(iid));
        params.put("username", username);
        params.put("phone", phone);
        params.put("power", String.valueOf(power));
        return putRequest("Person/update", params, callback);
    }

    //删除项目人员
    public Call<JSONObject> deletePerson(int uid, int iid, Callback<JSONObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("iid", iid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postRequestJSON("Person/delete", json.toString(), callback);
    }

    //项目人员列表
    public Call<JSONObject> getPersonList(int uid, int pid, Callback<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("pid", String.valueOf(pid));
        return getRequest("Person/list", params, callback);
    }

    //上传安装图片
    public Call<JSONObject> loadImg(int uid, File file, Callback<JSONObject> callback) {
        // A form-data MultipartBody is built only to take its parts, so uid and the image go out
        // as two parts through loadImage's @Part list.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("uid", String.valueOf(uid));
        // The part's file name is the file's own name, and OkHttp reads the file's bytes when the
        // request is written.
        RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("image", file.getName(), imgBody);
        List<MultipartBody.Part> parts = builder.build().parts();
        return loadImage("Device/image", parts, callback);
    }

    //查询设备状态
    public Call<JSONObject> getQuerState(int uid, String imei, Callback<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("imei", imei);
        return getRequest("Device/state", params, callback);
    }

    //下发命令
    public Call<JSONObject> comm(int uid, int pid, String deviceId, String serviceId, JSONObject paras,
                                 Map<String, Integer> isClose, Callback<JSONObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("pid", pid);
            json.put("deviceId", deviceId);
            // The command nests serviceId and paras, so the body has the shape {uid, pid,
            // deviceId, command:{serviceId, paras}, isClose}.
            JSONObject command = new JSONObject();
            command.put("serviceId", serviceId);
            command.put("paras", paras);
            json.put("command", command);
            // A null map becomes an explicit JSON null, so the isClose key is always present.
            // Otherwise each entry becomes a member; for example, a map of "a" to 1 gives {"a":1}.
            json.put("isClose", isClose == null ? JSONObject.NULL : new JSONObject(isClose));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postRequestJSON("Device/command", json.toString(), callback);
    }

    //项目设备列表, startTime 和 endTime 为秒, page 从 1 开始
    public Call<JSONObject> getDeviceList(int uid, int pid, String deviceType, long startTime, long endTime,
                                          String status, int page, Callback<JSONObject> callback) {
        // The query is built by deviceListParams, which the other component's list call shares.
        return getRequest("Device/list", deviceListParams(uid, pid, deviceType, startTime, endTime, status, page), callback);
    }

    //Device/list 的查询参数, JSONComponent2 的 getDeviceList 也用它
    static Map<String, String> deviceListParams(int uid, int pid, String deviceType, long startTime, long endTime,
                                                String status, int page) {
        // All seven keys are put on every call, with the numbers as decimal text; for example,
        // page 1 becomes "1".
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("pid", String.valueOf(pid));
        params.put("deviceType", deviceType);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("status", status);
        params.put("page", String.valueOf(page));
        return params;
    }

    public static final class Builder extends IComponent.Builder {
        public Builder(Context context) {
            super(context);
            // Sets the same JSON type the base Builder constructor already set. A later
            // addContentType on this builder still overrides it.
            addContentType("application/json");
        }

        @Override
        public Builder addToKen(String toKen) {
            // Narrows the return type so chained calls still reach this Builder's build().
            return (Builder) super.addToKen(toKen);
        }

        @Override
        public JSONComponent build() {
            return new JSONComponent(this);
        }
    }
}
