package com.example.gg.weinstalled.common.bean;

import java.io.Serializable;

/**
 * 登录用户: token, phone, power, uid and username. Base of every bean that travels in an Intent.
 */
public class UserBean implements Serializable {
    private String token;
    private String phone;
    //权限: 0超级管理员, 1管理员, 2安装人员, 3测试, 4公司
    private int power;
    private int uid;
    private String username;

    public UserBean(String token, String phone, int power, int uid, String username) {
        this.token = token;
        this.phone = phone;
        this.power = power;
        this.uid = uid;
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPower() {
        return power;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Compares the five user fields by value, so a copy made from a listed bean is found in the
     * list. Fields added by subclasses (such as PersonBean's type) do not count here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserBean userBean = (UserBean) o;

        if (power != userBean.power) return false;
        if (uid != userBean.uid) return false;
        if (token != null ? !token.equals(userBean.token) : userBean.token != null) return false;
        if (phone != null ? !phone.equals(userBean.phone) : userBean.phone != null) return false;
        return username != null ? username.equals(userBean.username) : userBean.username == null;
    }

    @Override
    public int hashCode() {
        int result = token != null ? token.hashCode() : 0;
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + power;
        result = 31 * result + uid;
        result = 31 * result + (username != null ? username.hashCode() : 0);
        return result;
    }
}
