/*
 * Holds fixed lookup tables keyed by short device-type and platform codes: type to display name,
 * type to command-screen class, and platform code to display name. One lazily built shared
 * instance fills all three maps in its constructor, and the static helpers reach it through
 * create(). Lookups go forward by key, except findDeviceType, which scans the values to turn a
 * display name back into its code.
 */
package com.example.gg.weinstalled.common;

import com.example.gg.weinstalled.device.cmdpage.DoorMagnetismCmdAct;
import com.example.gg.weinstalled.device.cmdpage.FuelAct;
import com.example.gg.weinstalled.device.cmdpage.InfraredCmdAct;
import com.example.gg.weinstalled.device.cmdpage.SmokeCmdAct;
import com.example.gg.weinstalled.device.cmdpage.TrackCmdAct;

import java.util.HashMap;
import java.util.Map;

public class ValueFind {

    private Map<String, String> PLATFORM = new HashMap<>();
    private Map<String, String> DEVICE_TYPE = new HashMap<>();
    private Map<String, Class> CLASS_TYPE = new HashMap<>();

    ValueFind() {
        DEVICE_TYPE.put("Infrared", "红外");
        DEVICE_TYPE.put("DoorMagnetism", "门磁");
        DEVICE_TYPE.put("SmokeAlarm", "烟感");
        DEVICE_TYPE.put("Tracker", "守护宝");
        DEVICE_TYPE.put("Gas", "燃气");
        DEVICE_TYPE.put("MagneticSensor", "地磁");
        DEVICE_TYPE.put("DoorLock", "门锁");

        // MagneticSensor and DoorLock have display names but no class entry, so getClazz returns
        // null for them.
        CLASS_TYPE.put("Infrared", InfraredCmdAct.class);
        CLASS_TYPE.put("DoorMagnetism", DoorMagnetismCmdAct.class);
        CLASS_TYPE.put("SmokeAlarm", SmokeCmdAct.class);
        CLASS_TYPE.put("Tracker", TrackCmdAct.class);
        CLASS_TYPE.put("Gas", FuelAct.class);

        PLATFORM.put("jsonenet", "江苏移动平台");
        PLATFORM.put("onenet", "移动总平台");
    }

    public Map<String, String> device_type() {
        return this.DEVICE_TYPE;
    }


    public Map<String, String> platform() {
        return this.PLATFORM;
    }


    //单例类
    private static ValueFind valueFind;

    /**
     * Creates the instance on the first call and reuses it afterwards; the maps are handed out by
     * reference, so changes made through them reach every later lookup.
     */
    public static ValueFind create() {
        if (valueFind == null) {
            valueFind = new ValueFind();
        }
        return valueFind;
    }

    //查找
    public static String findDeviceName(String type) {
       return ValueFind.create().device_type().get(type);
    }


    public static Class getClazz(String type) {
        return ValueFind.create().CLASS_TYPE.get(type);
    }

    public static String findPlatformName(String key) {
        String platform = null;
        for (Map.Entry entry : ValueFind
                .create().platform().entrySet()) {
            if (entry.getKey().equals(key)) {
                platform = (String) entry.getValue();
                break;
            }
        }
        return platform;
    }

    /**
     * Reverse lookup by display name that returns the first matching code, or null if none
     * matches; name must be non-null because equals is called on it.
     */
    public static String findDeviceType(String name) {
        String type = null;
        for (Map.Entry<String,String> entry : ValueFind
                .create().device_type().entrySet()) {
            if (name.equals(entry.getValue())) {
                type = entry.getKey();
                break;
            }
        }
        return type;
    }

}
