/*
 * Describes one device within a project. It extends ProjectListBean with the device's two
 * identifiers (deviceId and imei), status, type, a long timestamp and installation details:
 * installer, coordinates, administrative area, detailed address and service site. The three
 * constructors differ only in how they build the inherited project and user part: from raw token,
 * phone, power, uid, username, pid, platform and pname values, from a UserBean, or by reading each
 * value out of an existing ProjectListBean. All three then set the same device fields. Equality
 * and hashing combine the superclass result with time, deviceId and imei only, so every other
 * field is ignored for identity.
 */
package com.example.gg.weinstalled.common.bean;

/**
 * 程序中设备id: 有deviceId和imei两个字段.
 */
public class DeviceBean extends ProjectListBean {
    /**
     * Along with deviceId and imei, this is one of the three own fields that take part in equals
     * and hashCode.
     */
    private long time;
    private String imei;
    private String devstatus;
    private String deviceId;
    private String devtype;
    private String instaladdress;//设备安装地址
    private String instalphone;//设备安装人手机号
    private String instalname;//设备安装人姓名
    private String longitude;//设备经度
    private String latitudinal;//设备纬度
    private String userphone;//用户手机号
    private String id_card;//安装人身份证
    private String device_image;//设备图片
    private String province;//安装省
    private String city;//安装市
    private String area;//安装县或街道
    private String detailed_address;
    //安装服务地点
    private String service_name;
    /**
     * Paired with service_name. ServiceCodeBean carries the same two values for a selectable
     * service site.
     */
    private String service_code;
    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    public String getDetailed_address() {
        return detailed_address;
    }

    public void setDetailed_address(String detailed_address) {
        this.detailed_address = detailed_address;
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getDevice_image() {
        return device_image;
    }

    public void setDevice_image(String device_image) {
        this.device_image = device_image;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitudinal() {
        return latitudinal;
    }

    public void setLatitudinal(String latitudinal) {
        this.latitudinal = latitudinal;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so a DeviceListBean never equals a plain DeviceBean,
        // even when the ids and time are the same.
        if (o == null || getClass() != o.getClass()) return false;
        // The inherited project and user fields are compared first through ProjectListBean.equals,
        // and a mismatch there ends the check.
        if (!super.equals(o)) return false;

        DeviceBean that = (DeviceBean) o;

        if (time != that.time) return false;
        // deviceId and imei are called on directly, so both must be set on this object; if either
        // is null, a NullPointerException is thrown instead of a result.
        if (!deviceId.equals(that.deviceId)) return false;
        return imei.equals(that.imei);

    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, multiplying by 31 at each step. Equal
        // objects therefore hash alike, as long as ProjectListBean keeps its own equals and
        // hashCode consistent.
        int result = super.hashCode();
        // Folds the long into an int by XORing its high and low 32-bit halves. For example, time
        // 0x100000005 gives 1 ^ 5 = 4.
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + deviceId.hashCode();
        result = 31 * result + imei.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Prints only the ids, status, type and installer fields. Coordinates, user phone, id
        // card, image, province, city, area, address and service values are left out, as is the
        // inherited data.
        return "DeviceBean{" +
                "time=" + time +
                ", devstatus='" + devstatus + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", devtype='" + devtype + '\'' +
                ", instaladdress='" + instaladdress + '\'' +
                ", instalphone='" + instalphone + '\'' +
                ", instalname='" + instalname + '\'' +
                ", imei='" + imei + '\'' +
                '}';
    }

    public DeviceBean(String token, String phone, int power, int uid, String username, int pid, int platform,
                      String pname, long time, String devstatus, String deviceId, String devtype, String instaladdress,
                      String instalphone, String instalname, String imei, String longitude, String latitudinal,
                      String userphone, String id_card, String device_image, String province, String city, String area,
                      String detailed_address, String service_name, String service_code) {
        // This constructor takes pid and platform before pname, but passes them on as pname, pid,
        // platform, which is the order ProjectListBean expects.
        super(token, phone, power, uid, username, pname, pid,platform);
        this.time = time;
        this.imei = imei;
        this.devstatus = devstatus;
        this.deviceId = deviceId;
        this.devtype = devtype;
        this.instaladdress = instaladdress;
        this.instalphone = instalphone;
        this.instalname = instalname;
        this.longitude = longitude;
        this.latitudinal = latitudinal;
        this.userphone = userphone;
        this.id_card = id_card;
        this.device_image = device_image;
        this.province = province;
        this.city = city;
        this.area = area;
        this.detailed_address = detailed_address;
        this.service_name = service_name;
        this.service_code = service_code;
    }

    public DeviceBean(UserBean userBean, int pid, int platform, String pname, long time, String devstatus, String deviceId,
                      String devtype, String instaladdress, String instalphone, String instalname, String imei,
                      String longitude,String latitudinal,String userphone,String id_card,String device_image,
                      String province, String city, String area, String detailed_address, String service_name,
                      String service_code) {
        // Builds the inherited part from a UserBean plus project name, id and platform. The device
        // fields are then set exactly as in the other constructors.
        super(userBean, pname, pid,platform);
        this.time = time;
        this.imei = imei;
        this.devstatus = devstatus;
        this.deviceId = deviceId;
        this.devtype = devtype;
        this.instaladdress = instaladdress;
        this.instalphone = instalphone;
        this.instalname = instalname;
        this.longitude = longitude;
        this.latitudinal = latitudinal;
        this.userphone = userphone;
        this.id_card = id_card;
        this.device_image = device_image;
        this.province = province;
        this.city = city;
        this.area = area;
        this.detailed_address = detailed_address;
        this.service_name = service_name;
        this.service_code = service_code;
    }

    public DeviceBean(ProjectListBean projectListBean, long time, String devstatus, String deviceId, String devtype,
                      String instaladdress, String instalphone, String instalname, String imei, String longitude,
                      String latitudinal, String userphone, String id_card, String device_image, String province,
                      String city, String area, String detailed_address, String service_name, String service_code) {

        // Passes each inherited value to the superclass through the given bean's getters; no
        // reference to projectListBean itself is kept. A null projectListBean throws
        // NullPointerException before any field is set.
        super(projectListBean.getToken()
                , projectListBean.getPhone()
                , projectListBean.getPower()
                , projectListBean.getUid()
                , projectListBean.getUsername()
                , projectListBean.getPname()
                , projectListBean.getPid()
                ,projectListBean.getPlatform()
        );
        this.time = time;
        this.imei = imei;
        this.devstatus = devstatus;
        this.deviceId = deviceId;
        this.devtype = devtype;
        this.instaladdress = instaladdress;
        this.instalphone = instalphone;
        this.instalname = instalname;
        this.longitude = longitude;
        this.latitudinal = latitudinal;
        this.userphone = userphone;
        this.id_card = id_card;
        this.device_image = device_image;
        this.province = province;
        this.city = city;
        this.area = area;
        this.detailed_address = detailed_address;
        this.service_name = service_name;
        this.service_code = service_code;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Changing deviceId, imei or time after the object has been put into a hash-based collection
     * changes its hashCode, and the entry can then no longer be found.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDevstatus() {
        return devstatus;
    }

    public void setDevstatus(String devstatus) {
        this.devstatus = devstatus;
    }

    public String getDevtype() {
        return devtype;
    }

    public void setDevtype(String devtype) {
        this.devtype = devtype;
    }

    public String getInstaladdress() {
        return instaladdress;
    }

    public void setInstaladdress(String instaladdress) {
        this.instaladdress = instaladdress;
    }

    public String getInstalphone() {
        return instalphone;
    }

    public void setInstalphone(String instalphone) {
        this.instalphone = instalphone;
    }

    public String getInstalname() {
        return instalname;
    }

    public void setInstalname(String instalname) {
        this.instalname = instalname;
    }
}
