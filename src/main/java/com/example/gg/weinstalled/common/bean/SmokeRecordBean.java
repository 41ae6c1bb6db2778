/*
 * Extends RecordBean with two int thresholds, one for smoke and one for temperature. The
 * constructor sets them after the three inherited string settings.
 */
package com.example.gg.weinstalled.common.bean;

public class SmokeRecordBean extends RecordBean {
    int smokeThreshold;
    int temperatureThreshold;

    public int getSmokeThreshold() {
        return smokeThreshold;
    }

    public void setSmokeThreshold(int smokeThreshold) {
        this.smokeThreshold = smokeThreshold;
    }

    public int getTemperatureThreshold() {
        return temperatureThreshold;
    }

    public void setTemperatureThreshold(int temperatureThreshold) {
        this.temperatureThreshold = temperatureThreshold;
    }

    /**
     * Unlike the inherited string settings, these thresholds are plain ints, and no range is
     * checked.
     */
    public SmokeRecordBean(String batteryThreshold, String normalFrequency, String urgentFrequency, int smokeThreshold, int temperatureThreshold) {
        super(batteryThreshold, normalFrequency, urgentFrequency);
        this.smokeThreshold = smokeThreshold;
        this.temperatureThreshold = temperatureThreshold;
    }
}
