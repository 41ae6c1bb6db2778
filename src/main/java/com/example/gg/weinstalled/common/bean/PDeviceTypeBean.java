/*
 * Pairs a device type code with a display name and a check flag. equals and hashCode use only
 * deviceType and deviceName. As a result, toggling check never changes how an entry compares or
 * hashes, so it can be flipped while the object sits in a hash-based set.
 */
package com.example.gg.weinstalled.common.bean;

/**
 * 设备类型
 *
 */
public class PDeviceTypeBean {
    String deviceType;
    String deviceName;
    boolean check;

    /**
     * Parameters arrive in the order type, name, check.
     */
    public PDeviceTypeBean(String deviceType, String deviceName,boolean check) {
        this.deviceType = deviceType;
        this.check = check;
        this.deviceName = deviceName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PDeviceTypeBean that = (PDeviceTypeBean) o;

        // Both fields are called on directly, so a null deviceType or deviceName on this object
        // throws NullPointerException.
        if (!deviceType.equals(that.deviceType)) return false;
        return deviceName.equals(that.deviceName);

    }

    @Override
    public int hashCode() {
        // Starts from the type's hash and folds in the name's with multiplier 31, using exactly
        // the fields equals compares.
        int result = deviceType.hashCode();
        result = 31 * result + deviceName.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "PDeviceTypeBean{" +
                "deviceType='" + deviceType + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", check=" + check +
                '}';
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
