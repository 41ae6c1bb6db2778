/*
 * Extends RecordBean with a list of DeployBean windows and three int settings: led, mode and
 * weibo. The single constructor sets all of them, and each can be replaced through its setter.
 */
package com.example.gg.weinstalled.common.bean;

import java.util.List;

public class InfraredRecordBean extends RecordBean {
    /**
     * The constructor keeps the caller's list reference as given rather than a copy.
     */
    List<DeployBean> list;
    int led;//报警灯频率
    int mode;//工作模式
    int weibo;//微波等级


    public int getLed() {
        return led;
    }

    public void setLed(int led) {
        this.led = led;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getWeibo() {
        return weibo;
    }

    public void setWeibo(int weibo) {
        this.weibo = weibo;
    }

    /**
     * The three inherited strings come first, then list, led, mode and weibo in that order.
     */
    public InfraredRecordBean(String batteryThreshold, String normalFrequency, String urgentFrequency, List<DeployBean> list, int led, int mode, int weibo) {
        super(batteryThreshold, normalFrequency, urgentFrequency);
        this.list = list;
        this.led = led;
        this.mode = mode;
        this.weibo = weibo;
    }

    public List<DeployBean> getList() {
        return list;
    }

    public void setList(List<DeployBean> list) {
        this.list = list;
    }
}
