package com.example.gg.weinstalled.common.bean;

import java.io.Serializable;

/**
 * 注册成功的账号: handed back to the login screen to fill in phone and password.
 */
public class AccountBean implements Serializable {
    private String phone;
    private String pwd;

    public AccountBean(String phone, String password) {
        this.phone = phone;
        this.pwd = password;
    }

    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }
}
