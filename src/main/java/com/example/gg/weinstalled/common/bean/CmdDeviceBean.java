/*
 * Carries a batch-command request: the constructor sets the inherited user and project fields, and
 * the device type, chosen devices, filter and paging are each set afterwards through their
 * setters. Until a setter runs, the object fields are null, the numbers are 0 and seleteAll is
 * false.
 */
package com.example.gg.weinstalled.common.bean;

import java.util.ArrayList;

/**
 * 批量指令: the project, the device type and the devices chosen on the project home page, with
 * the filter (status, start and end time in Unix seconds) and paging used to fetch all of them
 * when every device is selected.
 */
public class CmdDeviceBean extends ProjectListBean {
    private String deviceType;
    /**
     * The devices picked one by one; the getter hands back this same list, not a copy.
     */
    private ArrayList<DeviceListBean> listBeen;
    private String devstatus;
    /**
     * startTime and endTime are seconds, not milliseconds, so they must be multiplied by 1000L
     * before going to TimeUtils.stampToDate.
     */
    private long startTime;
    private long endTime;
    private int pagesize;
    /**
     * number, pagesize and page are stored independently; nothing here keeps them consistent with
     * each other, so callers must.
     */
    private int number;
    private int page;
    private boolean seleteAll;

    public CmdDeviceBean(String token, String phone, int power, int uid, String username, String pname, int pid,
                         int platform) {
        super(token, phone, power, uid, username, pname, pid, platform);
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public ArrayList<DeviceListBean> getListBeen() {
        return listBeen;
    }

    public void setListBeen(ArrayList<DeviceListBean> listBeen) {
        this.listBeen = listBeen;
    }

    public String getDevstatus() {
        return devstatus;
    }

    public void setDevstatus(String devstatus) {
        this.devstatus = devstatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isSeleteAll() {
        return seleteAll;
    }

    public void setSeleteAll(boolean seleteAll) {
        this.seleteAll = seleteAll;
    }
}
