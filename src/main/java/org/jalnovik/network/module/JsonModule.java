package org.jalnovik.network.module;

import android.os.Handler;
import android.os.Looper;

import org.elbelor.visitor.generator.BaseGenerator;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit stacks whose bodies are org.json.JSONObject. Callbacks are posted to the main looper.
 */
public class JsonModule {
    /**
     * System property naming the server to use instead of the one in the code, e.g.
     * http://127.0.0.1:9010: it replaces scheme, host and port of every base URL.
     */
    public static final String SERVER_PROPERTY = "weinstalled.server";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static BaseGenerator create(String baseUrl) {
        HttpUrl url = HttpUrl.get(baseUrl);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null) {
            HttpUrl serverUrl = HttpUrl.get(server);
            url = url.newBuilder()
                    .scheme(serverUrl.scheme())
                    .host(serverUrl.host())
                    .port(serverUrl.port())
                    .build();
        }
        Handler handler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(CLIENT)
                .addConverterFactory(new JSONConverterFactory())
                .callbackExecutor(handler::post)
                .build();
        return new BaseGenerator(retrofit);
    }

    /**
     * Response bodies become JSONObjects. A String body is sent as it is; its media type is the
     * Content-Type header the component adds to the call.
     */
    static final class JSONConverterFactory extends Converter.Factory {

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != JSONObject.class) {
                return null;
            }
            return new Converter<ResponseBody, JSONObject>() {
                @Override
                public JSONObject convert(ResponseBody value) throws IOException {
                    try {
                        return new JSONObject(value.string());
                    } catch (JSONException e) {
                        throw new IOException(e);
                    } finally {
                        value.close();
                    }
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            if (type != String.class) {
                return null;
            }
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) {
                    return RequestBody.create(null, value);
                }
            };
        }
    }
}
