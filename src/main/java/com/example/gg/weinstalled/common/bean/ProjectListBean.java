/*
 * Extends the user record with a project's name, id and platform, all fixed at construction
 * because there are no setters. The second constructor builds one from an existing UserBean.
 * equals and hashCode extend UserBean's versions by the three project fields, so two beans match
 * only when both user and project match.
 */
package com.example.gg.weinstalled.common.bean;

/**
 * 项目: the user fields plus the project name, id and platform (0 电信, 1 移动).
 */
public class ProjectListBean extends UserBean {
    private String pname;
    private int pid;
    private int platform;

    /**
     * pname comes before pid.
     */
    public ProjectListBean(String token, String phone, int power, int uid, String username, String pname, int pid,
                           int platform) {
        super(token, phone, power, uid, username);
        this.pname = pname;
        this.pid = pid;
        this.platform = platform;
    }

    /**
     * Copies the five user values from userBean, which must not be null.
     */
    public ProjectListBean(UserBean userBean, String pname, int pid, int platform) {
        this(userBean.getToken(), userBean.getPhone(), userBean.getPower(), userBean.getUid(),
                userBean.getUsername(), pname, pid, platform);
    }

    public String getPname() {
        return pname;
    }

    public int getPid() {
        return pid;
    }

    public int getPlatform() {
        return platform;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Runs UserBean's comparison of the five user fields first, and any difference there ends
        // the check.
        if (!super.equals(o)) return false;

        ProjectListBean that = (ProjectListBean) o;

        if (pid != that.pid) return false;
        if (platform != that.platform) return false;
        return pname != null ? pname.equals(that.pname) : that.pname == null;
    }

    @Override
    public int hashCode() {
        // Starts from UserBean's hash and folds in the same three fields that equals compares, so
        // equal beans hash alike; a null pname adds 0.
        int result = super.hashCode();
        result = 31 * result + (pname != null ? pname.hashCode() : 0);
        result = 31 * result + pid;
        result = 31 * result + platform;
        return result;
    }
}
