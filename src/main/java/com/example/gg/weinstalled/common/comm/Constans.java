/*
 * Shared names and codes for the app: JSON field names that the presenters read from server
 * responses, message codes they post to a UI Handler through MessageUtils, server status values
 * they compare against, and keys for passing objects between screens. The presenters bring every
 * constant into scope with a static import of this interface.
 */
package com.example.gg.weinstalled.common.comm;

public interface Constans {
    /**
     * Field names for the installer name and phone in each device entry of a device-list response;
     * they lack the KEY_ prefix but are read with getString like the KEY_ names below.
     */
    String INSTALNAME = "instalname";
    String INSTALPHONE = "instalphone";
    String KEY_AREA = "area";
    String KEY_CITY = "city";
    String KEY_COMMAND = "command";
    String KEY_COUNT = "count";
    String KEY_DATA = "data";
    String KEY_DETAILED_ADDRESS = "detailed_address";
    String KEY_DEVICEID = "deviceId";
    String KEY_DEVICEIMAGE = "device_image";
    String KEY_DEVICELIST = "devicelist";
    String KEY_DEVICESTATE = "device_state";
    String KEY_DEVSTATUS = "devstatus";
    String KEY_DEVTYPE = "deviceType";
    String KEY_DLIST = "dlist";
    String KEY_EARLIEST = "earliest";
    String KEY_IDCARD = "id_card";
    String KEY_IID = "iid";
    String KEY_IMEI = "imei";
    String KEY_INSTALADDRESS = "instaladdress";
    String KEY_INSTALTIME = "instaltime";
    String KEY_LATELY = "lately";
    String KEY_LATITUDINAL = "latitudinal";
    String KEY_LONGITUDE = "longitude";
    String KEY_MSG = "msg";
    String KEY_NUMBER = "number";
    String KEY_OFFLINE = "offline";
    String KEY_ONLINE = "online";
    String KEY_PAGESIZE = "pagesize";
    String KEY_PDES = "p_des";
    String KEY_PENAME = "p_ename";
    String KEY_PHONE = "phone";
    String KEY_PID = "pid";
    String KEY_PLATFORM = "platform";
    String KEY_PLIST = "plist";
    String KEY_PNAME = "p_name";
    String KEY_POWER = "power";
    String KEY_PPLIST = "pplist";
    String KEY_PROVINCE = "province";
    /**
     * Same spelling as the "RawData" key that the door-magnetism command builders put into paras.
     */
    String KEY_RAWDATA = "RawData";
    String KEY_SCODES = "scodes";
    String KEY_SERVICE_CODE = "service_code";
    String KEY_SERVICE_NAME = "service_name";
    String KEY_STATUS = "status";
    String KEY_TIME = "time";
    String KEY_TOKEN = "token";
    String KEY_UID = "uid";
    String KEY_USERNAME = "username";
    int POPWER_SMANAGE = 0;
    int POPWER_MANAGE = 1;
    int POPWER_INSTALL = 2;
    int POPWER_TEST = 3;
    int POPWER_COMPANY = 4;

    String EXTRA_RDEVICE = "EXTRA_RDEVICE";
    String EXTRA_CDEVICE = "EXTRA_CDEVICE";
    String EXTRA_PROJECT = "EXTRA_PROJECT";
    String EXTRA_DEVICE = "EXTRA_DEVICE";
    String EXTRA_USER = "EXTRA_USER";

    String KEY_PARAS = "paras";

    /**
     * Handler message codes: MSG_START when requests begin, MSG_LODING with a running count after
     * each finished device, MSG_SUCCESS or MSG_FAIL when a run ends.
     */
    int MSG_SUCCESS = 200000;
    int MSG_START = 200001;
    int MSG_FAIL = 200002;
    int MSG_LODING = 200003;
    int MSG_INFO = 200004;

    /**
     * These 300000-range values stay apart from the 200000-range MSG codes, so a value from one
     * set never equals one from the other.
     */
    int ARG_PROJECTLISTBEAN = 300001;
    int ARG_DEVICEBEAN = 300002;
    int ARG_ADDDEVICEBEAN = 300003;

    int ARG_ADDPERSON = 300004;
    int ARG_UPDATEPERSON = 300005;
    int ARG_DELETEPERSON = 300006;
    int ARG_GETPERSON = 300007;
    int ARG_ADDLIST = 300008;
    int ARG_LIST = 300009;
    int ARG_EXCELSUCCESS = 300010;
    int ARG_EXCELSTART = 300011;
    int ARG_EXCELADDLIST = 300012;
    int ARG_LOADIMGSUCCESS = 300013;
    int ARG_TESTSUCCESS = 300014;
    int ARG_GSCODESUCCESS = 300015;
    int ARG_LOCATIONSUCCESS = 300016;
    int ARG_LOCATIONFAIL = 300017;

    String PARAM_PHONE = "PARAM_PHONE";
    String PARAM_PASSWORD = "PARAM_PASSWORD";

    /**
     * Compared with the status field of a response body; the presenters treat any status other
     * than STATUS_REQUEST_SUCCESS as a failure.
     */
    int STATUS_REQUEST_SUCCESS = 10000;
    int STATUS_REQUEST_IMEI_NO = 10009;
    int STATUS_SUCCESS = 100002;
    int STATUS_UPDATE = 100003;
}
