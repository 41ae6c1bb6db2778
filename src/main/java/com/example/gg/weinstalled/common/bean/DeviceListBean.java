/*
 * Extends DeviceBean with list-view state: an item number, a pagesize counter, online, offline and
 * all counts, an int state and a check flag. The first constructor forwards the full set of raw
 * user, project and device values and also sets the online, offline and all counts. The UserBean
 * and ProjectListBean variants set only number and pagesize, leaving those counts at 0. pageplus
 * increments pagesize in place.
 */
package com.example.gg.weinstalled.common.bean;

/**
 * equals and hashCode come from DeviceBean. Two entries with the same project data, time, deviceId
 * and imei are therefore equal, whatever their number, pagesize, counts, state or check flag.
 */
public class DeviceListBean extends DeviceBean {
    private int number;//用于设备列表
    private int pagesize;
    //在线和离线标识
    private int offline;
    private int online;
    //所有标识
    private int all;
    /**
     * No constructor sets state, so it stays 0 until setState is called.
     */
    private int state;
    /**
     * No constructor takes this flag, so it starts false and changes only through setCheck.
     */
    private boolean check;

    /**
     * Shows only number, pagesize, state and check. The inherited device data and the online,
     * offline and all counts do not appear, and super.toString is not called.
     */
    @Override
    public String toString() {
        return "DeviceListBean{" +
                "number=" + number +
                ", pagesize=" + pagesize +
                ", state=" + state +
                ", check=" + check +
                '}';
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public DeviceListBean(String token, String phone, int power, int uid, String username,
                          int pid,int platform,String pname, long time, String devstatus, String deviceId,
                          String devtype, String instaladdress, String instalphone, String instalname, String imei,
                          int number, int pagesize, String longitude, String latitudinal, String userphone,
                          String id_card, String device_image, String province, String city, String area,
                          String detailed_address, String service_name, String service_code, int offline,
                          int online, int all) {
        // pid and platform come before pname here, matching the order of the matching DeviceBean
        // constructor.
        super(token, phone, power, uid, username, pid,platform, pname, time, devstatus, deviceId, devtype, instaladdress,
                instalphone, instalname, imei, longitude, latitudinal, userphone, id_card, device_image, province,
                city, area, detailed_address, service_name, service_code);
        this.number = number;
        this.pagesize = pagesize;
        this.offline = offline;
        this.online = online;
        this.all = all;
    }

    public DeviceListBean(UserBean userBean, int pid, int platform, String pname, long time, String devstatus,
                          String deviceId, String devtype, String instaladdress, String instalphone, String instalname,
                          String imei, int number, int pagesize, String longitude, String latitudinal,
                          String userphone, String id_card, String device_image, String province, String city,
                          String area, String detailed_address, String service_name, String service_code) {
        // Delegates to the DeviceBean constructor that takes a UserBean; only number and pagesize
        // are added.
        super(userBean, pid,platform, pname, time, devstatus, deviceId, devtype, instaladdress, instalphone, instalname, imei,
                longitude, latitudinal, userphone, id_card, device_image, province, city, area, detailed_address, service_name,
                service_code);
        this.number = number;
        this.pagesize = pagesize;
    }

    public DeviceListBean(ProjectListBean projectListBean, long time, String devstatus, String deviceId, String devtype,
                          String instaladdress, String instalphone, String instalname, String imei, int number,
                          int pagesize, String longitude, String latitudinal, String userphone, String id_card,
                          String device_image, String province, String city, String area, String detailed_address,
                          String service_name, String service_code) {
        super(projectListBean, time, devstatus, deviceId, devtype, instaladdress, instalphone, instalname, imei, longitude,
                latitudinal, userphone, id_card, device_image, province, city, area, detailed_address, service_name, service_code);
        this.number = number;
        this.pagesize = pagesize;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * Adds one with no bound check; at Integer.MAX_VALUE, the next call wraps to
     * Integer.MIN_VALUE.
     */
    public void pageplus() {
        this.pagesize++;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
