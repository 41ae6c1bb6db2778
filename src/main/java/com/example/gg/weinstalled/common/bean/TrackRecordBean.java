/*
 * Extends RecordBean with a single int moshi setting, passed last to the constructor after the
 * inherited battery threshold and frequencies.
 */
package com.example.gg.weinstalled.common.bean;

public class TrackRecordBean extends RecordBean {
    int moshi;//模式

    public int getMoshi() {
        return moshi;
    }

    public void setMoshi(int moshi) {
        this.moshi = moshi;
    }

    public TrackRecordBean(String batteryThreshold, String normalFrequency, String urgentFrequency, int moshi) {
        super(batteryThreshold, normalFrequency, urgentFrequency);
        this.moshi = moshi;
    }
}
