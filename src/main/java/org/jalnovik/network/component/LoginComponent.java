/*
 * Sends login and registration requests to the server's v1 API as JSON bodies. Callers get an
 * LBuilder from builder(context), which sets the content type to application/json and may add a
 * token. build() passes the builder to the NetWorkImp base, and each request goes out through
 * postRequestJSON with the generator from module().
 */
package org.jalnovik.network.component;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.jalnovik.network.module.JsonModule;
import org.elbelor.visitor.NetWorkImp;
import org.elbelor.visitor.generator.BaseGenerator;

import retrofit2.Call;
import retrofit2.Callback;

public class LoginComponent extends NetWorkImp {
    LoginComponent(LBuilder nBuilder) {
        super(nBuilder);
    }

    @Override
    public BaseGenerator module() {
        return JsonModule.create("http://203.0.113.10:9010/api/v1/");
    }

    public static LBuilder builder(Context context) {
        return new LBuilder(context);
    }

    public Call<JSONObject> userLogin(String phone, String password, Callback<JSONObject> callback){
        JSONObject json  = new JSONObject();
        // If a put fails, the error is only printed and the partly filled object is still posted.
        try {
            json.put("phone",phone);
            json.put("password",password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postRequestJSON("login",json.toString(),callback);
    }

    public Call<JSONObject> userReg(String phone, String password, Callback<JSONObject> callback){
        JSONObject json  = new JSONObject();
        try {
            json.put("phone",phone);
            json.put("password",password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postRequestJSON("register",json.toString(),callback);
    }

    public static final class LBuilder extends IComponent.Builder{
        public LBuilder(Context context) {
            super(context);
            addContentType("application/json");
        }

        @Override
        public LBuilder addToKen(String toKen) {
            // The cast keeps chained calls typed as LBuilder, so build() can follow and return a
            // LoginComponent.
            return (LBuilder)super.addToKen(toKen);
        }

        @Override
        public LoginComponent build() {
            return new LoginComponent(this);
        }
    }
}
