/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: one fix with its address.
 * Only the members the app and the LocationClient stand-in use. Written for this project.
 */
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String street;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /**
     * Sets the address parts; any of them may be null when no address is known.
     */
    public void setAddress(String province, String city, String district, String street) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }
}
