/*
 * Holds one installation service site as a name and a code, with a check flag. equals and hashCode
 * use only the code and the name, so the check state never affects equality or hashing.
 */
package com.example.gg.weinstalled.common.bean;

/**
 * 安装服务地点
 *
 */
public class ServiceCodeBean {
    String service_name;
    String service_code;

    boolean check;

    /**
     * Parameters arrive in the order name, code, check.
     */
    public ServiceCodeBean(String service_name, String service_code, boolean check) {
        this.service_name = service_name;
        this.check = check;
        this.service_code = service_code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServiceCodeBean that = (ServiceCodeBean) o;

        // Code and name are called on directly, so a null in either on this object throws
        // NullPointerException.
        if (!service_code.equals(that.service_code)) return false;
        return service_name.equals(that.service_name);

    }

    @Override
    public int hashCode() {
        // Starts from the code's hash and folds in the name's with multiplier 31, matching the
        // fields equals compares.
        int result = service_code.hashCode();
        result = 31 * result + service_name.hashCode();
        return result;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_code() {
        return service_code;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    @Override
    public String toString() {
        return "PDeviceTypeBean{" +
                "service_code='" + service_code + '\'' +
                ", service_name='" + service_name + '\'' +
                ", check=" + check +
                '}';
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
