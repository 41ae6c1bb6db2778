/*
 * Wraps user account endpoints: profile fetch and update, feedback, password change, avatar
 * upload, and WeChat or phone binding. Each method puts its arguments into the shape the
 * NetWorkImp base call expects. That is a string map for getRequest and putRequest, a map of
 * multipart/form-data RequestBody parts for postRequestBody, or a list of multipart parts for
 * image upload. Each method returns the Retrofit Call and hands the result to the given callback.
 * Every instance is built from a UBuilder, which turns any content type it is given into
 * multipart/form-data.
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

import org.json.JSONObject;
import org.jalnovik.network.module.JsonModule;
import org.elbelor.visitor.NetWorkImp;
import org.elbelor.visitor.generator.BaseGenerator;

import retrofit2.Call;
import retrofit2.Callback;

public class UserComponent extends NetWorkImp {
    UserComponent(UBuilder nBuilder) {
        super(nBuilder);
    }

    @Override
    public BaseGenerator module() {
        return JsonModule.create("http://203.0.113.10:9010/api/v1/");
    }

    public static UBuilder builder(Context context) {
        return new UBuilder(context);
    }

    public Call<JSONObject> getUserInfo(String id, Callback<JSONObject> callback) {
        // The id is sent under the key uid to the fixed path User/4.
        Map<String, String> params = new HashMap<>();
        params.put("uid",id);
        return getRequest("User/4",params,callback);
    }
    //意见反馈
    public Call<JSONObject> feedback(String uid, String describe, String phone,String email, Callback<JSONObject> callback){
        // Each field becomes its own part typed multipart/form-data, keyed by the name the server
        // expects. The map is posted to the Feedback path.
        RequestBody r_uid = RequestBody.create(MediaType.parse("multipart/form-data"), uid);
        RequestBody r_describe = RequestBody.create(MediaType.parse("multipart/form-data"), describe);
        RequestBody r_phone = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
        RequestBody r_email = RequestBody.create(MediaType.parse("multipart/form-data"), email);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("uid",r_uid);
        params.put("describe",r_describe);
        params.put("phone",r_phone);
        params.put("email",r_email);
        return postRequestBody("Feedback",params,callback);
    }

    //更改个人资料
    public Call<JSONObject> updateUserInfo(String image,String username, String sex,String signature ,Callback<JSONObject> callback){
        // Unlike the other updates, this one sends plain strings rather than RequestBody parts,
        // and it uses PUT to the fixed path User/1.
        Map<String, String> params = new HashMap<>();
        params.put("image",image);
        params.put("username",username);
        params.put("sex",sex);
        params.put("signature",signature);
        //上面图片地址，普通字符串
        return putRequest("User/1",params,callback);
    }

    //修改用户密码
    public Call<JSONObject> updateUserPwd(String phone,String password, String code, Callback<JSONObject> callback){
        RequestBody r_phone = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
        RequestBody r_password = RequestBody.create(MediaType.parse("multipart/form-data"), password);
        RequestBody r_code = RequestBody.create(MediaType.parse("multipart/form-data"), code);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("phone",r_phone);
        params.put("password",r_password);
        params.put("code",r_code);
        return  postRequestBody("ChangePassword",params,callback);
    }
    //图片上传
    public Call<JSONObject> loadImage(File file, Callback<JSONObject> callback){
        // Builds a one-part form body only to take its parts out. The file goes under the form
        // field image, with its own file name as the filename. The parts list is then handed to
        // the base loadImage overload with path Image.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"),file);
        builder.addFormDataPart("image",file.getName(),imgBody);
        List<MultipartBody.Part> parts = builder.build().parts();
        return loadImage("Image",parts,callback);
    }
    //微信绑定或者手机绑定
    public Call<JSONObject> wxBind(String wxId, String wxName, String wxImgUrl,
                                   String phone, String uid, String wechat,Callback<JSONObject> callback){
        // Argument names differ from the server keys: wxId is sent as weixinId, wxName as
        // username, wxImgUrl as image and wechat as bindType.
        RequestBody r_phone = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
        RequestBody r_wxId = RequestBody.create(MediaType.parse("multipart/form-data"), wxId);
        RequestBody r_wxName = RequestBody.create(MediaType.parse("multipart/form-data"), wxName);
        RequestBody r_wxImgUrl = RequestBody.create(MediaType.parse("multipart/form-data"), wxImgUrl);
        RequestBody r_uid = RequestBody.create(MediaType.parse("multipart/form-data"), uid);
        RequestBody r_wechat = RequestBody.create(MediaType.parse("multipart/form-data"), wechat);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("phone",r_phone);
        params.put("weixinId",r_wxId);
        params.put("username",r_wxName);
        params.put("image",r_wxImgUrl);
        params.put("uid",r_uid);
        params.put("bindType",r_wechat);
        return postRequestBody("AccountBind",params,callback);
    }
    //手机绑定
    public Call<JSONObject> phoneBind (String phone, String uid, String code, String bindType,Callback<JSONObject> callback){
        // Posts to the same AccountBind path as wxBind, but sends a verification code and a
        // caller-chosen bindType instead of the WeChat fields.
        RequestBody r_phone = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
        RequestBody r_uid = RequestBody.create(MediaType.parse("multipart/form-data"), uid);
        RequestBody r_code = RequestBody.create(MediaType.parse("multipart/form-data"), code);
        RequestBody r_bindType = RequestBody.create(MediaType.parse("multipart/form-data"), bindType);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("phone",r_phone);
        params.put("uid",r_uid);
        params.put("code",r_code);
        params.put("bindType",r_bindType);
        return postRequestBody("AccountBind",params,callback);
    }

    public static final class UBuilder extends IComponent.Builder{

        public UBuilder(Context context) {
            super(context);
        }

        @Override
        public UBuilder addToKen(String toKen) {
            // This covariant override keeps chained calls typed as UBuilder, so build() still
            // returns a UserComponent.
            return (UBuilder) super.addToKen(toKen);
        }

        @Override
        public UserComponent build() {
            return new UserComponent(this);
        }

        @Override
        public IComponent.Builder addContentType(String contentType) {
            // Ignores its argument: whatever type a caller passes, the builder records
            // multipart/form-data. This matches the media type of each part built above.
            return super.addContentType("multipart/form-data");
        }
    }
}
