package org.elbelor.visitor;

import org.elbelor.visitor.generator.BaseGenerator;
import org.jalnovik.network.component.IComponent;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Base of the network components. Paths are relative to the base URL of module(); every request
 * carries the builder's token in the header "token". Each method enqueues its call and returns
 * that very call, which is also the one the callback is given.
 */
public abstract class NetWorkImp implements IComponent {
    private IComponent.Builder builder;
    private Service service;

    protected NetWorkImp(IComponent.Builder builder) {
        this.builder = builder;
        this.service = module().create(Service.class);
    }

    @Override
    public abstract BaseGenerator module();

    /**
     * POST of a JSON string, sent with the builder's content type.
     */
    protected Call<JSONObject> postRequestJSON(String path, String json, Callback<JSONObject> callback) {
        return enqueue(service.postJSON(path, builder.getToKen(), builder.getContentType(), json), callback);
    }

    protected Call<JSONObject> getRequest(String path, Map<String, String> params, Callback<JSONObject> callback) {
        return enqueue(service.get(path, builder.getToKen(), params), callback);
    }

    /**
     * Multipart POST, one part per entry.
     */
    protected Call<JSONObject> postRequestBody(String path, Map<String, RequestBody> params, Callback<JSONObject> callback) {
        return enqueue(service.postBody(path, builder.getToKen(), params), callback);
    }

    /**
     * Form-encoded PUT.
     */
    protected Call<JSONObject> putRequest(String path, Map<String, String> params, Callback<JSONObject> callback) {
        return enqueue(service.put(path, builder.getToKen(), params), callback);
    }

    /**
     * Multipart POST of ready-made parts (files and fields).
     */
    protected Call<JSONObject> loadImage(String path, List<MultipartBody.Part> parts, Callback<JSONObject> callback) {
        return enqueue(service.upload(path, builder.getToKen(), parts), callback);
    }

    private Call<JSONObject> enqueue(Call<JSONObject> call, Callback<JSONObject> callback) {
        call.enqueue(callback);
        return call;
    }

    interface Service {
        @POST
        Call<JSONObject> postJSON(@Url String path, @Header("token") String token,
                                  @Header("Content-Type") String contentType, @Body String json);

        @GET
        Call<JSONObject> get(@Url String path, @Header("token") String token, @QueryMap Map<String, String> params);

        @Multipart
        @POST
        Call<JSONObject> postBody(@Url String path, @Header("token") String token, @PartMap Map<String, RequestBody> params);

        @FormUrlEncoded
        @PUT
        Call<JSONObject> put(@Url String path, @Header("token") String token, @FieldMap Map<String, String> params);

        @Multipart
        @POST
        Call<JSONObject> upload(@Url String path, @Header("token") String token, @Part List<MultipartBody.Part> parts);
    }
}
