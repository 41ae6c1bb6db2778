/*
 * Extends UserBean with an int type. The constructor leaves type at 0, so it can only be given a
 * value afterwards through setType.
 */
package com.example.gg.weinstalled.common.bean;

public class PersonBean extends UserBean {

    private int type;//类型

    public PersonBean(String token, String phone, int power, int uid, String username) {
        super(token, phone, power, uid, username);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
