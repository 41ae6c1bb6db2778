/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClient, written for this
 * project. It takes the fix from the framework's android.location.LocationManager (the last known
 * GPS or network location, otherwise the first update from either provider) and, when the option
 * asks for it, the address from android.location.Geocoder (province = adminArea, city = locality,
 * district = subLocality, street = thoroughfare); all clients of one application ask the same
 * Geocoder, geocoder(context). Listeners are called on the main looper. Without
 * location permission the listeners get a fix with no coordinates and no address, as the SDK
 * reports a failed fix. Only the members the app calls.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static Context geocoderContext;
    private static Geocoder geocoder;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locationManager().removeUpdates(this);
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Starts the client and asks for one fix.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        requestLocation();
    }

    /**
     * Asks for one more fix; ignored unless started.
     */
    public void requestLocation() {
        if (!started) {
            return;
        }
        final LocationManager manager = locationManager();
        try {
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (last != null) {
                final Location fix = last;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(fix);
                    }
                });
                return;
            }
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, 0L, 0f, updateListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(null);
                }
            });
        }
    }

    /**
     * Stops waiting for a fix; results not yet delivered are dropped.
     */
    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        locationManager().removeUpdates(updateListener);
    }

    /**
     * Not an SDK member: the one Geocoder the clients of this application ask for addresses, so a
     * test can give its shadow the address (ShadowGeocoder.setFromLocation).
     */
    public static synchronized Geocoder geocoder(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || geocoderContext != app) {
            geocoderContext = app;
            geocoder = new Geocoder(app, Locale.CHINA);
        }
        return geocoder;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void deliver(Location fix) {
        if (!started) {
            return;
        }
        BDLocation bdLocation = new BDLocation();
        if (fix != null) {
            bdLocation.setLatitude(fix.getLatitude());
            bdLocation.setLongitude(fix.getLongitude());
            if (option.needAddress) {
                try {
                    List<Address> addresses = geocoder(context)
                            .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        bdLocation.setAddress(address.getAdminArea(), address.getLocality(),
                                address.getSubLocality(), address.getThoroughfare());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }
}
