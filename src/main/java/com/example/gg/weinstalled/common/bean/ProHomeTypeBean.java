/*
 * Extends ProjectListBean with a device type, an int count and two long values, earliest and
 * lately. The full constructor takes raw user and project values and sets all four. The copy
 * constructor reads each inherited value from an existing ProjectListBean and sets only deviceType
 * and number, leaving earliest and lately at 0 until their setters are called.
 */
package com.example.gg.weinstalled.common.bean;

public class ProHomeTypeBean extends ProjectListBean {
    private String deviceType;
    private int number;
    private long earliest;
    private long lately;

    public long getEarliest() {
        return earliest;
    }

    public void setEarliest(long earliest) {
        this.earliest = earliest;
    }

    public long getLately() {
        return lately;
    }

    public void setLately(long lately) {
        this.lately = lately;
    }

    public ProHomeTypeBean(String token, String phone, int power, int uid, String username, String pname, int pid,
                           int platform, String deviceType, int number, long earliest, long lately) {
        // Here pname is passed before pid and platform, the same order this constructor receives
        // them in.
        super(token, phone, power, uid, username, pname, pid,platform);
        this.deviceType = deviceType;
        this.number = number;
        this.earliest = earliest;
        this.lately = lately;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public ProHomeTypeBean(ProjectListBean projectListBean, String deviceType, int number) {
        // Reads each inherited value through the source bean's getters. A null projectListBean
        // throws NullPointerException at the first getter call.
        super(projectListBean.getToken(), projectListBean.getPhone(), projectListBean.getPower(),
                projectListBean.getUid(), projectListBean.getUsername(), projectListBean.getPname(),
                projectListBean.getPid(),projectListBean.getPlatform());
        this.deviceType = deviceType;
        this.number = number;
    }
}
