/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption. Only the two
 * options the app sets. Written for this project.
 */
package com.baidu.location;

public class LocationClientOption {
    String coorType = "gcj02";
    boolean needAddress;

    /**
     * Kept for the caller's sake only: the stand-in reports coordinates as the framework gives them.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
