/*
 * Base holder for device settings: a battery threshold plus a normal and an urgent frequency, all
 * kept as strings. It is Serializable. The door-magnetism, infrared, smoke and track record beans
 * extend it with their own fields and pass these three strings up through this constructor.
 */
package com.example.gg.weinstalled.common.bean;

import java.io.Serializable;

public class RecordBean implements Serializable{
    String batteryThreshold;
    String normalFrequency;
    String urgentFrequency;

    /**
     * The strings are stored unchanged; nothing here parses or validates them.
     */
    public RecordBean(String batteryThreshold, String normalFrequency, String urgentFrequency) {
        this.batteryThreshold = batteryThreshold;
        this.normalFrequency = normalFrequency;
        this.urgentFrequency = urgentFrequency;
    }

    public String getBatteryThreshold() {
        return batteryThreshold;
    }

    public void setBatteryThreshold(String batteryThreshold) {
        this.batteryThreshold = batteryThreshold;
    }

    public String getNormalFrequency() {
        return normalFrequency;
    }

    public void setNormalFrequency(String normalFrequency) {
        this.normalFrequency = normalFrequency;
    }

    public String getUrgentFrequency() {
        return urgentFrequency;
    }

    public void setUrgentFrequency(String urgentFrequency) {
        this.urgentFrequency = urgentFrequency;
    }
}
