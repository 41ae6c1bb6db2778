/*
 * Holds one time window: a start and an end, each split into a time field and a minute field, plus
 * a byte of days and an int validity flag. All fields can be changed through setters. Lists of
 * these windows are carried by DoorMagnetismRecordBean and InfraredRecordBean.
 */
package com.example.gg.weinstalled.common.bean;

public class DeployBean {
    int startTime;
    int startMinute;
    int endTime;
    int endMinute;
    byte days;
    int valid;

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    /**
     * Days comes first here, ahead of the start and end pairs, so the argument order differs from
     * the field order. No value is range-checked.
     */
    public DeployBean(byte days, int startTime, int startMinute, int endTime, int endMinute, int valid) {
        this.days = days;
        this.startTime = startTime;
        this.startMinute = startMinute;
        this.endTime = endTime;
        this.endMinute = endMinute;
        this.valid = valid;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public byte getDays() {
        return days;
    }

    public void setDays(byte days) {
        this.days = days;
    }
}
