/*
 * Sends geocoding queries as GET requests relative to the base URL given to JsonModule, with the
 * access key added to every query. Callers build it with builder(context) and build(), then call
 * address2Location, whose Call is already enqueued when it returns.
 */
package org.jalnovik.network.component;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.jalnovik.network.module.JsonModule;
import org.elbelor.visitor.NetWorkImp;
import org.elbelor.visitor.generator.BaseGenerator;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Baidu's geocoding web service: an address to its longitude and latitude. Its answer is
 * {"status":0,"result":{"location":{"lng":..,"lat":..}}}, any other status meaning no result.
 */
public class BaiduComponent extends NetWorkImp {
    //百度地图 Web 服务的访问应用 (AK)
    private static final String AK = "weinstalled-ak";

    BaiduComponent(Builder nBuilder) {
        super(nBuilder);
    }

    @Override
    public BaseGenerator module() {
        // NetWorkImp's constructor calls this once and builds its Service from the result.
        return JsonModule.create("http://api.map.baidu.com/");
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    //地址转经纬度
    public Call<JSONObject> address2Location(String address, Callback<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("address", address);
        // Asks for a JSON answer; the ak parameter carries the fixed access key.
        params.put("output", "json");
        params.put("ak", AK);
        return getRequest("geocoding/v3/", params, callback);
    }

    public static final class Builder extends IComponent.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder addToKen(String toKen) {
            // Narrows the return type so chained calls still reach this Builder's build().
            return (Builder) super.addToKen(toKen);
        }

        @Override
        public BaiduComponent build() {
            return new BaiduComponent(this);
        }
    }
}
