package com.example.gg.weinstalled.common.uitl;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One-shot positioning through the Baidu location client. The fix comes with its address
 * (province, city, district, street) in bd09ll coordinates, on the main thread.
 */
public class LocationManager {
    private LocationClient locationClient;

    private LocationManager(Context context) {
        locationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    public static LocationManager create(Context context) {
        return new LocationManager(context);
    }

    public void setLocationListener(BDLocationListener listener) {
        locationClient.registerLocationListener(listener);
    }

    /**
     * Starts the client, or asks a running client for a new fix.
     */
    public void location() {
        if (locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            locationClient.start();
        }
    }

    public void stop() {
        locationClient.stop();
    }
}
