/*
 * Adds a list of DeployBean time windows to the battery threshold and the two frequency settings
 * inherited from RecordBean.
 */
package com.example.gg.weinstalled.common.bean;

import java.util.List;

public class DoorMagnetismRecordBean extends RecordBean {
    /**
     * Stored as passed in, so changes made through the caller's list show up here.
     */
    List<DeployBean> list;

    public DoorMagnetismRecordBean(String batteryThreshold, String normalFrequency, String urgentFrequency, List<DeployBean> list) {
        super(batteryThreshold, normalFrequency, urgentFrequency);
        this.list = list;
    }

    public List<DeployBean> getList() {
        return list;
    }

    public void setList(List<DeployBean> list) {
        this.list = list;
    }
}
