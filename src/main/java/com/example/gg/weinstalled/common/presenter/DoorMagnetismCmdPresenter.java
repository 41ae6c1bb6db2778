/*
 * Sends one parameter-setting command to many door-magnetism devices, page by page, and reports
 * progress and the failed devices to a UI Handler. comm checks the three text settings, resets the
 * counters and sends a command to each device of the current batch, choosing the dxcommand or
 * ydcommand payload by platform; map keeps each Call against its device. onResponse and onFailure
 * count every reply in progress and record the failures. They finish the run when isAll holds, or,
 * when isNext holds, fetch the next device page through next(); the reply to that fetch resends
 * the stored command to each listed device. dx and yd turn a stored command string back into a
 * DoorMagnetismRecordBean, one for each format.
 */
package com.example.gg.weinstalled.common.presenter;

import android.content.Context;
import android.os.Handler;

import com.example.gg.weinstalled.common.bean.CmdDeviceBean;
import com.example.gg.weinstalled.common.bean.DeployBean;
import com.example.gg.weinstalled.common.bean.DeviceListBean;
import com.example.gg.weinstalled.common.bean.DoorMagnetismRecordBean;
import com.example.gg.weinstalled.common.uitl.ExampleUtils;
import com.example.gg.weinstalled.common.uitl.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalnovik.network.component.JSONComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.example.gg.weinstalled.common.comm.Constans.*;

public class DoorMagnetismCmdPresenter implements Callback<JSONObject> {
    /**
     * Static, so one count is shared by every instance; comm resets it to 0 and each finished
     * device call adds one.
     */
    private static int progress = 0;
    private Context context;
    private JSONComponent build;
    /**
     * Last payload built by dxcommand or ydcommand; the next-page branch of onResponse resends it
     * unchanged.
     */
    private JSONObject paras;
    private CmdDeviceBean cmdDeviceBean;
    /**
     * Maps each pending device Call to its device so that replies can be matched; cancel empties
     * it.
     */
    private Map<Call<JSONObject>, DeviceListBean> map;
    private Handler handler;
    private Call<JSONObject> deviceInfoNextCall;
    /**
     * page is the number of the page requested last, and isNext compares it with pagesize as the
     * page count.
     */
    private int page;
    private int pagesize;
    private ArrayList<DeviceListBean> listBeenFail;
    /**
     * Total number of devices expected to answer; isAll ends the run when progress reaches it.
     */
    private int max;
    /**
     * Single-key map sent with each command, rebuilt by every dxcommand or ydcommand call.
     */
    private Map<String, Integer> isClose;
    private JSONObject rawData;

    public DoorMagnetismCmdPresenter(Context context, CmdDeviceBean cmdDeviceBean, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.cmdDeviceBean = cmdDeviceBean;
        map = new HashMap<>();
        listBeenFail = new ArrayList<>();
        paras = new JSONObject();
        build = JSONComponent.builder(context).addToKen(cmdDeviceBean.getToken()).build();
    }

    /**
     * Validation runs before any field is reset, so a rejected call leaves a run already in
     * progress untouched. listBeen holds the devices of the current page, and max is the device
     * total across all pages.
     */
    public void comm(String electricitythreshold, String report_rate, String urgent_report_rate,
                     List<DeployBean> list, int page, int pagesize, int max, ArrayList<DeviceListBean> listBeen) {
        if (electricitythreshold == null || electricitythreshold.length() == 0) {
            MessageUtils.uiMessage(handler, MSG_FAIL, "电量阀值为空");
            return;
        }
        if (report_rate == null || report_rate.length() == 0) {
            MessageUtils.uiMessage(handler, MSG_FAIL, "心跳周期为空");
            return;
        }
        if (urgent_report_rate == null || urgent_report_rate.length() == 0) {
            MessageUtils.uiMessage(handler, MSG_FAIL, "紧急上报周期为空");
            return;
        }
        // Text that is no whole number counts as negative and is reported the same way.
        if (ExampleUtils.toInt(electricitythreshold) < 0) {
            MessageUtils.uiMessage(handler, MSG_FAIL, "请输入正确的电量阀值");
            return;
        }
        if (ExampleUtils.toInt(report_rate) < 0) {
            MessageUtils.uiMessage(handler, MSG_FAIL, "请输入正确的心跳周期");
            return;
        }
        if (ExampleUtils.toInt(urgent_report_rate) < 0) {
            MessageUtils.uiMessage(handler, MSG_FAIL, "请输入正确的紧急上报周期");
            return;
        }
        // Reset for a new run; MSG_START carries max as its argument.
        this.max = max;
        this.page = page;
        this.pagesize = pagesize;
        progress = 0;
        map.clear();
        listBeenFail.clear();
        MessageUtils.uiMessage(handler, MSG_START, max);
        for (DeviceListBean deviceListBean : listBeen) {
            Call<JSONObject> commCall;
            // Platform 0 gets the dxcommand object-array payload, and any other platform gets the
            // flat ydcommand strings. The command is rebuilt for each device, and because Java
            // evaluates arguments left to right, isClose is read after that rebuild and matches
            // the same payload.
            if (cmdDeviceBean.getPlatform() == 0) {
                commCall = build.comm(cmdDeviceBean.getUid(),
                        deviceListBean.getPid(), deviceListBean.getDeviceId(), "DoorMagnetismIot",
                        dxcommand(electricitythreshold, report_rate, urgent_report_rate, list), isClose,
                        this);
            } else {
                commCall = build.comm(cmdDeviceBean.getUid(),
                        deviceListBean.getPid(), deviceListBean.getDeviceId(), "DoorMagnetismIot",
                        ydcommand(electricitythreshold, report_rate, urgent_report_rate, list), isClose,
                        this);
            }
            map.put(commCall, deviceListBean);
        }
    }

    /**
     * Reads the flat format that ydcommand writes: keys activePlan0 to activePlan2, each
     * "index#valid#startHour#startMinute#endHour#endMinute#days". Slots with valid 0 are skipped,
     * so the list holds only active plans. A missing key throws JSONException; a non-numeric or
     * short field throws NumberFormatException or ArrayIndexOutOfBoundsException, and neither is
     * caught here.
     */
    public DoorMagnetismRecordBean yd(String command) throws JSONException {
        JSONObject rawdataObject = new JSONObject(command);
        String batteryThreshold = rawdataObject.getString("ElectricityThreshold");
        String normalFrequency = rawdataObject.getString("ReportingFrequency");
        String urgentFrequency = rawdataObject.getString("EmergencyFrequency");
        List<DeployBean> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            String ap = rawdataObject.getString("activePlan" + i);
            String[] split = ap.split("#");
            Integer.valueOf(split[0]);
            int valid = Integer.valueOf(split[1]);
            int starthour = Integer.valueOf(split[2]);
            int starminute = Integer.valueOf(split[3]);
            int endhour = Integer.valueOf(split[4]);
            int endminute = Integer.valueOf(split[5]);
            if (valid == 0) {
                continue;
            }
            // The day field holds one digit per weekday, Monday first, as ydcommand writes it; all
            // seven days come back as -1, as dx gives them.
            byte rq = (byte) (split[6].equals("1111111") ? -1 : Integer.parseInt(new StringBuilder(split[6]).reverse().toString(), 2));
            // Example: "1010000" reverses to "0000101", which parses to 5 = 0x1 | 0x4, that is
            // Monday and Wednesday, the same bits that ydcommand read the digits from.
            list.add(new DeployBean(rq, starthour, starminute, endhour, endminute, valid));
        }
        return new DoorMagnetismRecordBean(batteryThreshold, normalFrequency, urgentFrequency, list);
    }

    /**
     * Builds the flat payload {RawData: {...}}, stores it in paras and rawData and replaces
     * isClose; only the first three plans of list are used.
     */
    private JSONObject ydcommand(String electricitythreshold, String report_rate,
                                 String urgent_report_rate, List<DeployBean> list) {
        try {
            paras = new JSONObject();
            rawData = new JSONObject();
            isClose = new HashMap<>();
            for (int i = 0; i < 3; i++) {
                if (i >= list.size()) {
                    // isClose holds a single key: 1 once any slot is filled, so an empty slot
                    // after a filled one leaves it at 1; 0 only when list has no plans.
                    if (!isClose.containsKey("isClose")) isClose.put("isClose", 0);
                    rawData.put("activePlan" + i, i + "#0#0#0#0#0#0000000");
                } else {
                    // Example: days 0x05 gives "1010000"; days -1 has every bit set and gives
                    // "1111111", so the -1 returned by yd round-trips.
                    byte days = list.get(i).getDays();
                    // One digit per weekday, Monday first
                    StringBuffer dayBuffer = new StringBuffer();
                    dayBuffer.append((days & 0x1) == 0x1 ? "1" : "0");
                    dayBuffer.append((days & 0x2) == 0x2 ? "1" : "0");
                    dayBuffer.append((days & 0x4) == 0x4 ? "1" : "0");
                    dayBuffer.append((days & 0x8) == 0x8 ? "1" : "0");
                    dayBuffer.append((days & 0x10) == 0x10 ? "1" : "0");
                    dayBuffer.append((days & 0x20) == 0x20 ? "1" : "0");
                    dayBuffer.append((days & 0x40) == 0x40 ? "1" : "0");
                    isClose.put("isClose", 1);
                    // Example: slot 0 from 8:30 to 17:00 on Monday and Wednesday becomes
                    // "0#1#8#30#17#0#1010000", and an empty slot 1 is "1#0#0#0#0#0#0000000".
                    rawData.put("activePlan" + i, i + "#1#" + list.get(i).getStartTime() + "#" + list.get(i).getStartMinute() + "#"
                            + list.get(i).getEndTime() + "#" + list.get(i).getEndMinute() + "#" + dayBuffer.toString());
                }
            }
            rawData.put("dataType", "parameterSetting");
            rawData.put("ElectricityThreshold", electricitythreshold);
            rawData.put("ReportingFrequency", report_rate);
            rawData.put("EmergencyFrequency", urgent_report_rate);
            paras.put("RawData", rawData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paras;
    }

    /**
     * Same three-slot rule as ydcommand, but each plan is an object with one 0/1 field per
     * weekday. isClose likewise ends as 1 when list has any plan.
     */
    public JSONObject dxcommand(String electricitythreshold, String report_rate,
                                String urgent_report_rate, List<DeployBean> list) {
        try {
            paras = new JSONObject();
            rawData = new JSONObject();
            isClose = new HashMap<>();
            // Always gets three entries, index 0 to 2, so the device receives a full set of slots
            // even when list is shorter.
            JSONArray activePlan = new JSONArray();
            JSONObject ac;
            DeployBean deployBean;
            for (int i = 0; i < 3; i++) {
                ac = new JSONObject();
                if (i >= list.size()) {
                    ac.put("index", i);
                    ac.put("valid", 0);
                    if (!isClose.containsKey("isClose")) isClose.put("isClose", 0);
                    ac.put("starthour", 0);
                    ac.put("starminute", 0);
                    ac.put("endhour", 0);
                    ac.put("endminute", 0);
                    ac.put("monday", 0);
                    ac.put("tuesday", 0);
                    ac.put("wednesday", 0);
                    ac.put("thursday", 0);
                    ac.put("friday", 0);
                    ac.put("saturday", 0);
                    ac.put("sunday", 0);
                    activePlan.put(ac);
                } else {
                    deployBean = list.get(i);
                    byte days = deployBean.getDays();
                    ac.put("index", i);
                    ac.put("valid", 1);
                    isClose.put("isClose", 1);
                    ac.put("starthour", deployBean.getStartTime());
                    ac.put("starminute", deployBean.getStartMinute());
                    ac.put("endhour", deployBean.getEndTime());
                    ac.put("endminute", deployBean.getEndMinute());
                    // Example: days 0x11 sets monday and friday to 1 and the rest to 0; days -1
                    // sets all seven to 1.
                    ac.put("monday", ((days & 0x1) == 0x1) ? 1 : 0);
                    ac.put("tuesday", ((days & 0x2) == 0x2) ? 1 : 0);
                    ac.put("wednesday", ((days & 0x4) == 0x4) ? 1 : 0);
                    ac.put("thursday", ((days & 0x8) == 0x8) ? 1 : 0);
                    ac.put("friday", ((days & 0x10) == 0x10) ? 1 : 0);
                    ac.put("saturday", ((days & 0x20) == 0x20) ? 1 : 0);
                    ac.put("sunday", ((days & 0x40) == 0x40) ? 1 : 0);
                    activePlan.put(ac);
                }
            }
            rawData.put("dataType", "parameterSetting");
            rawData.put("ElectricityThreshold", electricitythreshold);
            rawData.put("ReportingFrequency", report_rate);
            rawData.put("EmergencyFrequency", urgent_report_rate);
            rawData.put("activePlan", activePlan);
            paras.put("RawData", rawData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paras;
    }

    /**
     * Text of the payload built last, or an empty string before any command has been built.
     */
    public String getRawDataStr() {
        return rawData == null ? "" : rawData.toString();
    }

    /**
     * Reverses dxcommand: reads the activePlan array, skips entries with valid 0, and folds the
     * seven weekday flags into one byte, from Monday as 0x1 to Sunday as 0x40. Example: monday and
     * friday at 1 give 0x11 = 17. Every listed key must be present, or getInt or getString throws
     * JSONException.
     */
    public DoorMagnetismRecordBean dx(String json) throws JSONException {
        JSONObject rawdataObject = new JSONObject(json);
        String batteryThreshold = rawdataObject.getString("ElectricityThreshold");
        String normalFrequency = rawdataObject.getString("ReportingFrequency");
        String urgentFrequency = rawdataObject.getString("EmergencyFrequency");
        JSONArray activePlan = rawdataObject.getJSONArray("activePlan");
        List<DeployBean> list = new ArrayList<>();
        for (int i = 0; i < activePlan.length(); i++) {
            JSONObject jsonObject = activePlan.getJSONObject(i);
            jsonObject.getInt("index");
            int valid = jsonObject.getInt("valid");
            int starthour = jsonObject.getInt("starthour");
            int starminute = jsonObject.getInt("starminute");
            int endhour = jsonObject.getInt("endhour");
            int endminute = jsonObject.getInt("endminute");
            int monday = jsonObject.getInt("monday");
            int tuesday = jsonObject.getInt("tuesday");
            int wednesday = jsonObject.getInt("wednesday");
            int thursday = jsonObject.getInt("thursday");
            int friday = jsonObject.getInt("friday");
            int saturday = jsonObject.getInt("saturday");
            int sunday = jsonObject.getInt("sunday");
            if (valid == 0) {
                continue;
            }
            byte rq = 0;
            if (monday == 1) {
                rq = 0x1;
            }
            if (tuesday == 1) {
                rq |= 0x2;
            }
            if (wednesday == 1) {
                rq |= 0x4;
            }
            if (thursday == 1) {
                rq |= 0x8;
            }
            if (friday == 1) {
                rq |= 0x10;
            }
            if (saturday == 1) {
                rq |= 0x20;
            }
            if (sunday == 1) {
                rq |= 0x40;
            }
            // Every day of the week is stored as -1
            if (rq == 127) {
                rq = -1;
            }
            list.add(new DeployBean(rq, starthour, starminute, endhour, endminute, valid));
        }
        return new DoorMagnetismRecordBean(batteryThreshold, normalFrequency, urgentFrequency, list);
    }

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        // body may be null for an unsuccessful response; both branches read it only after
        // isSuccessful.
        JSONObject body = response.body();
        // Device replies are matched through map and the page request through deviceInfoNextCall;
        // a reply to a call that cancel has already dropped matches neither and is ignored.
        if (map.get(call) != null) {
            // status stays 0 when the response is not successful or has no readable status, so
            // that device counts as failed.
            int status = 0;
            try {
                if (response.isSuccessful()) {
                    status = body.getInt(KEY_STATUS);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progress++;
            MessageUtils.uiMessage(handler, MSG_LODING, progress);
            DeviceListBean deviceListBean = map.get(call);
            if (status != STATUS_REQUEST_SUCCESS) {
                listBeenFail.add(deviceListBean);
            }
            // isAll is checked first. Example: with max 25, page 1 and pagesize 3, the 10th reply
            // loads page 2, the 20th loads page 3, and the 25th posts MSG_SUCCESS with the failed
            // devices.
            if (isAll()) {
                cancel();
                MessageUtils.uiMessage(handler, MSG_SUCCESS, listBeenFail);
            } else if (isNext()) {
                // cancel empties map and drops the old page request before next() asks for the
                // following page.
                cancel();
                next();
            }
        } else if (call == deviceInfoNextCall) {
            try {
                if (response.isSuccessful()) {
                    final int status = body.getInt(KEY_STATUS);
                    if (status == STATUS_REQUEST_SUCCESS) {
                        final JSONObject dataObject = body.getJSONObject(KEY_DATA);
                        // This local pagesize shadows the field, so the page count set by comm
                        // stays unchanged; number, offline, online and count are only copied into
                        // each DeviceListBean.
                        final int pagesize = dataObject.getInt(KEY_PAGESIZE);
                        final int number = dataObject.getInt(KEY_NUMBER);
                        final int offline = dataObject.getInt(KEY_OFFLINE);
                        final int online = dataObject.getInt(KEY_ONLINE);
                        final int count = dataObject.getInt(KEY_COUNT);
                        final JSONArray jsonArray = dataObject.getJSONArray(KEY_DEVICELIST);
                        // An empty page ends the run at once with the failures so far, even when
                        // progress is below max.
                        if (jsonArray.length() == 0) {
                            MessageUtils.uiMessage(handler, MSG_SUCCESS, listBeenFail);
                            return;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Account fields come from cmdDeviceBean and device fields from this
                            // list entry; any missing key throws and ends the run through the
                            // catch below.
                            DeviceListBean deviceListBean = new DeviceListBean(cmdDeviceBean.getToken(),
                                    cmdDeviceBean.getPhone(), cmdDeviceBean.getPower(), cmdDeviceBean.getUid(), cmdDeviceBean.getUsername(),
                                    cmdDeviceBean.getPid(), cmdDeviceBean.getPlatform(), cmdDeviceBean.getPname(), jsonObject.getLong(KEY_INSTALTIME),
                                    jsonObject.getString(KEY_DEVSTATUS), jsonObject.getString(KEY_DEVICEID), jsonObject.getString(KEY_DEVTYPE),
                                    jsonObject.getString(KEY_INSTALADDRESS), jsonObject.getString(INSTALPHONE), jsonObject.getString(INSTALNAME),
                                    jsonObject.getString(KEY_IMEI), number, pagesize,
                                    jsonObject.getString(KEY_LONGITUDE), jsonObject.getString(KEY_LATITUDINAL), jsonObject.getString(KEY_PHONE),
                                    jsonObject.getString(KEY_IDCARD), jsonObject.getString(KEY_DEVICEIMAGE),
                                    jsonObject.getString(KEY_PROVINCE), jsonObject.getString(KEY_CITY), jsonObject.getString(KEY_AREA),
                                    jsonObject.getString(KEY_DETAILED_ADDRESS), jsonObject.getString(KEY_SERVICE_NAME), jsonObject.getString(KEY_SERVICE_CODE),
                                    offline, online, count);
                            // The payload and isClose built last by comm are resent as they are,
                            // with no rebuild per device.
                            Call<JSONObject> commCall = build.comm(cmdDeviceBean.getUid(),
                                    deviceListBean.getPid(), deviceListBean.getDeviceId(),
                                    "DoorMagnetismIot", paras, isClose,
                                    this);
                            map.put(commCall, deviceListBean);
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on an HTTP error, a non-success status or any parse exception: all pending
            // calls are cancelled and the run fails.
            cancel();
            MessageUtils.uiMessage(handler, MSG_FAIL);
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        // Calls stopped by cancel report nothing.
        if (call.isCanceled()) return;
        t.printStackTrace();
        // A failed device call counts toward progress as a failed device, so the run can still
        // reach isAll; a failed page request, or any other call not in map, cancels everything and
        // fails the run.
        DeviceListBean deviceListBean = map.get(call);
        if (deviceListBean == null) {
            cancel();
            MessageUtils.uiMessage(handler, MSG_FAIL);
        } else {
            listBeenFail.add(deviceListBean);
            progress++;
            MessageUtils.uiMessage(handler, MSG_LODING, progress);
            if (isAll()) {
                cancel();
                MessageUtils.uiMessage(handler, MSG_SUCCESS, listBeenFail);
            } else if (isNext()) {
                cancel();
                next();
            }
        }
    }

    /**
     * Synchronized on this instance, while progress itself is static.
     */
    public synchronized boolean isAll() {
        return progress >= max;
    }

    // Next page is loaded once every device of the pages so far (10 per page) has answered
    public synchronized boolean isNext() {
        return page < pagesize && progress >= page * 10;
    }

    /**
     * page is incremented before the request, so it names the page requested last; the reply is
     * handled by the deviceInfoNextCall branch of onResponse.
     */
    public void next() {
        deviceInfoNextCall = build.getDeviceList(cmdDeviceBean.getUid(),
                cmdDeviceBean.getPid(), cmdDeviceBean.getDeviceType(),
                cmdDeviceBean.getStartTime(), cmdDeviceBean.getEndTime(),
                cmdDeviceBean.getDevstatus(), ++page, this);
    }

    /**
     * Stops the page request and every device call still in map; their later onFailure calls see
     * isCanceled and return.
     */
    public void cancel() {
        if (deviceInfoNextCall != null) {
            deviceInfoNextCall.cancel();
            deviceInfoNextCall = null;
        }
        for (Map.Entry<Call<JSONObject>, DeviceListBean> en : map.entrySet()) {
            en.getKey().cancel();
        }
        map.clear();
    }
}
