/*
 * Ties an imei to the project and user context held by ProjectListBean. The three constructors
 * build that context from raw values, from a UserBean with project name, id and platform, or by
 * reading each value out of an existing ProjectListBean. All three store the imei unchanged.
 */
package com.example.gg.weinstalled.common.bean;

/**
 * 注册设备: 有imei
 *
 */
public class RegDeviceBean extends ProjectListBean {
    private String imei;

    public RegDeviceBean(String token, String phone, int power, int uid, String username, String pname, int pid,
                         int platform, String imei) {
        super(token, phone, power, uid, username, pname, pid,platform);
        this.imei = imei;
    }

    /**
     * Here imei comes before platform, whereas in the raw-value constructor platform comes before
     * imei.
     */
    public RegDeviceBean(UserBean userBean, String pname, int pid, String imei,int platform) {
        super(userBean, pname, pid,platform);
        this.imei = imei;
    }

    public RegDeviceBean(ProjectListBean projectListBean, String imei) {
        // A null projectListBean throws NullPointerException at the first getter, before imei is
        // set.
        super(projectListBean.getToken()
                , projectListBean.getPhone()
                , projectListBean.getPower()
                , projectListBean.getUid()
                , projectListBean.getUsername()
                , projectListBean.getPname()
                , projectListBean.getPid()
                ,projectListBean.getPlatform());
        this.imei = imei;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
