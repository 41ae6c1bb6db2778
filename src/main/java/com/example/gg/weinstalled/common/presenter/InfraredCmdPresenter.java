/*
 * Sends one infrared parameter-setting command to a batch of devices, tracks the replies, and also
 * turns stored command JSON back into records. comm checks the inputs, then builds the command and
 * sends it to each given device, keeping every call in map against its device. Platform 0 uses
 * dxcommand, which writes plans as a JSON array; other platforms use ydcommand, which writes plans
 * as '#'-joined strings. onResponse and onFailure count progress, collect failed devices and
 * report to the handler. When a page of ten replies is done and more pages remain, next fetches
 * the following device page, and onResponse sends the last built command (paras, isClose) to each
 * device on it. dx and yd parse the two command formats back into an InfraredRecordBean.
 */
package com.example.gg.weinstalled.common.presenter;

import android.content.Context;
import android.os.Handler;

import com.example.gg.weinstalled.common.bean.CmdDeviceBean;
import com.example.gg.weinstalled.common.bean.DeployBean;
import com.example.gg.weinstalled.common.bean.DeviceListBean;
import com.example.gg.weinstalled.common.bean.InfraredRecordBean;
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

/**
 * Acts as the callback for every call it starts, so the callbacks tell command replies from the
 * device-list reply by looking the call up in map or comparing it with deviceInfoNextCall.
 */
public class InfraredCmdPresenter implements Callback<JSONObject> {
    private Handler handler;
    private Context context;
    private CmdDeviceBean cmdDeviceBean;
    /**
     * Devices whose command got a non-success status or failed outright; sent with MSG_SUCCESS
     * when the run ends.
     */
    private ArrayList<DeviceListBean> listBeenFail;
    /**
     * In-flight command calls keyed to their device; a call missing here, for example after cancel
     * cleared it, is not treated as a command reply.
     */
    private Map<Call<JSONObject>, DeviceListBean> map;
    /**
     * Total number of devices in the run; isAll ends the run once progress reaches it.
     */
    private int max;
    /**
     * Count of command replies and failures so far, reset by comm; being static, it is shared by
     * every instance of this class.
     */
    private static int progress;
    /**
     * Current page number; isNext assumes ten devices per page, so page N is done once progress
     * reaches N*10.
     */
    private int page;
    /**
     * Compared with page in isNext as the last page number, so no page past it is fetched.
     */
    private int pagesize;
    private Call<JSONObject> deviceInfoNextCall;
    /**
     * Last command built by dxcommand or ydcommand; devices from later pages are sent this same
     * object.
     */
    private JSONObject paras;
    private JSONComponent build;
    private JSONObject rawData;
    /**
     * Extra values sent with each command; every command builder replaces it with a new map.
     */
    private Map<String, Integer> isClose;

    public InfraredCmdPresenter(Context context, CmdDeviceBean cmdDeviceBean, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.cmdDeviceBean = cmdDeviceBean;
        listBeenFail = new ArrayList<>();
        map = new HashMap<>();
        paras = new JSONObject();
        // The token is attached once here, so every request made through build carries it.
        build = JSONComponent.builder(context)
                .addToKen(cmdDeviceBean.getToken())
                .build();
    }

    public void comm(String electricitythreshold, String report_rate, String urgent_report_rate, List<DeployBean> list, int page, int pagesize, int max, int led, int moshi, ArrayList<DeviceListBean> listBeen) {
        // Checks stop at the first empty or negative value and report it with MSG_FAIL before any
        // state changes.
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
        // Progress, the call map and the failure list are reset so a new run does not count
        // replies from an earlier one; MSG_START carries max, the total that progress counts
        // toward.
        this.max = max;
        this.page = page;
        this.pagesize = pagesize;
        progress = 0;
        map.clear();
        listBeenFail.clear();
        MessageUtils.uiMessage(handler, MSG_START, max);
        Call<JSONObject> commCall;
        for (DeviceListBean deviceListBean : listBeen) {
            // Java evaluates arguments left to right, so the builder runs before isClose is read,
            // and the fresh map it creates is the one sent; the command is rebuilt for each device
            // from the same inputs.
            if (cmdDeviceBean.getPlatform() == 0) {
                commCall = build.comm(cmdDeviceBean.getUid(),deviceListBean.getPid(), deviceListBean.getDeviceId(), "InfraredIot", dxcommand(electricitythreshold,report_rate,urgent_report_rate, led,moshi, list), isClose, this);
            }else {
                commCall = build.comm(cmdDeviceBean.getUid(),deviceListBean.getPid(), deviceListBean.getDeviceId(), "InfraredIot", ydcommand(electricitythreshold,report_rate,urgent_report_rate, led,moshi, list), isClose, this);
            }
            map.put(commCall, deviceListBean);
        }
    }

    /**
     * Always writes three slots, activePlan0 to activePlan2, and entries past the third in list
     * are dropped. A filled slot becomes "index#1#startHour#startMinute#endHour#endMinute#days"
     * and an empty one "index#0#0#0#0#0#0000000". isClose ends as 1 when list has at least one
     * entry, else 0. A JSONException is printed and the partly built paras is returned.
     */
    private JSONObject ydcommand(final String electricitythreshold, String report_rate, String urgent_report_rate, int led,int moshi, List<DeployBean> list){
        DeployBean deployBean;
        try {
            paras = new JSONObject();
            rawData = new JSONObject();
            isClose = new HashMap<>();
            StringBuffer stringBuffer;
            for (int i = 0; i < 3; i++) {
                if (i>=list.size()) {
                    if (!isClose.containsKey("isClose")) isClose.put("isClose", 0);
                    rawData.put("activePlan"+i, i + "#" + "0" + "#" + 0 + "#" + 0 + "#" + 0 + "#" + 0 + "#" + "0000000");
                }else {
                    deployBean = list.get(i);
                    byte days = deployBean.getDays();
                    stringBuffer = new StringBuffer();
                    // Days are written with bit 0x01 first, so days 0x05 gives "1010000"; byte -1
                    // (0xff), which dx and yd produce for every day, gives "1111111".
                    stringBuffer.append((days & 0x01) == 0x01 ? "1" : "0");
                    stringBuffer.append((days & 0x02) == 0x02 ? "1" : "0");
                    stringBuffer.append((days & 0x04) == 0x04 ? "1" : "0");
                    stringBuffer.append((days & 0x08) == 0x08 ? "1" : "0");
                    stringBuffer.append((days & 0x10) == 0x10 ? "1" : "0");
                    stringBuffer.append((days & 0x20) == 0x20 ? "1" : "0");
                    stringBuffer.append((days & 0x40) == 0x40 ? "1" : "0");
                    isClose.put("isClose", 1);
                    rawData.put("activePlan"+i, i + "#" + "1" + "#" + deployBean.getStartTime() + "#" + deployBean.getStartMinute() + "#" + deployBean.getEndTime() + "#" + deployBean.getEndMinute() + "#" + stringBuffer.toString());
                }
            }
            rawData.put("dataType", "parameterSetting");
            rawData.put("batteryThreshold", electricitythreshold);
            rawData.put("normalFrequency", report_rate);
            rawData.put("ledIndicator", led);
            rawData.put("workMode", moshi);
            rawData.put("urgentFrequency", urgent_report_rate);
            paras.put("RawData", rawData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paras;
    }

    /**
     * Writes the same settings, but activePlan is a JSON array of three objects with index, valid,
     * start and end hour and minute, and a 0/1 flag for each weekday. Entries past the end of list
     * are all zero with valid 0. Empty slot i writes 0 under key "isClose"+i, while a filled slot
     * writes 1 under "isClose".
     */
    public JSONObject dxcommand(final String electricitythreshold, String report_rate, String urgent_report_rate, int led,int moshi, List<DeployBean> list) {
        DeployBean deployBean;
        JSONObject ac;
        try {
            paras = new JSONObject();
            rawData = new JSONObject();
            isClose = new HashMap<>();
            JSONArray activePlan = new JSONArray();
            for (int i = 0; i < 3; i++) {
                ac = new JSONObject();
                if (i >= list.size()) {
                    ac.put("index",i);
                    ac.put("valid",0);
                    isClose.put("isClose"+i, 0);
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
                }else {
                    deployBean = list.get(i);
                    byte days = deployBean.getDays();
                    ac.put("index",i);
                    ac.put("valid",1);
                    isClose.put("isClose", 1);
                    ac.put("starthour", deployBean.getStartTime());
                    ac.put("starminute", deployBean.getStartMinute());
                    ac.put("endhour", deployBean.getEndTime());
                    ac.put("endminute", deployBean.getEndMinute());
                    // Weekday flags come from bits 0x01 (monday) to 0x40 (sunday); for example
                    // days 0x21 sets monday and saturday to 1.
                    ac.put("monday", (days & 0x01) == 0x01 ? 0x01 : 0);
                    ac.put("tuesday", (days & 0x02) == 0x02 ? 0x01 : 0);
                    ac.put("wednesday", (days & 0x04) == 0x04 ? 0x01 : 0);
                    ac.put("thursday", (days & 0x08) == 0x08 ? 0x01 : 0);
                    ac.put("friday", (days & 0x10) == 0x10 ? 0x01 : 0);
                    ac.put("saturday", (days & 0x20) == 0x20 ? 0x01 : 0);
                    ac.put("sunday", (days & 0x40) == 0x40 ? 0x01 : 0);
                    activePlan.put(ac);
                }
            }
            rawData.put("dataType", "parameterSetting");
            rawData.put("batteryThreshold", electricitythreshold);
            rawData.put("normalFrequency", report_rate);
            rawData.put("ledIndicator", led);
            rawData.put("workMode", moshi);
            rawData.put("urgentFrequency", urgent_report_rate);
            rawData.put("activePlan", activePlan);
            paras.put("RawData", rawData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paras;
    }

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        JSONObject body = response.body();
        DeviceListBean deviceListBean;
        if ((deviceListBean = map.get(call)) != null) {
            //命令返回
            int status = 0;
            try {
                if (response.isSuccessful()){
                    status = body.getInt("status");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progress++;
            MessageUtils.uiMessage(handler, MSG_LODING,
                    progress);
            // Any status other than STATUS_REQUEST_SUCCESS counts the device as failed, but it
            // still advances progress.
            if (status != STATUS_REQUEST_SUCCESS){
                listBeenFail.add(deviceListBean);
            }
            // Finishing is checked before paging. For paging, with page 1 and pagesize 3, the
            // tenth reply gives 1 < 3 and 10 >= 10, so cancel clears the finished page's calls and
            // page 2 is fetched.
            if (isAll()) {
                //已经全部完成
                cancel();
                MessageUtils.uiMessage(handler, MSG_SUCCESS,
                        listBeenFail);
            } else if (isNext()) {
                //需要开启下一页
                cancel();
                next();
            }
        } else if (call == deviceInfoNextCall) {
            //获取设备信息
            try {
                if (response.isSuccessful()) {
                    int status = body.getInt("status");
                    if (status == STATUS_REQUEST_SUCCESS) {
                        JSONObject dataObject = body.getJSONObject("data");
                        int pagesize = dataObject.getInt("pagesize");
                        int number = dataObject.getInt("number");
                        int offline = dataObject.getInt("offline");
                        int online = dataObject.getInt("online");
                        int count = dataObject.getInt("count");
                        JSONArray jsonArray = dataObject.getJSONArray("devicelist");
                        // An empty page ends the run, reporting the failures collected so far.
                        if (jsonArray.length() == 0) {
                            MessageUtils.uiMessage(handler, MSG_SUCCESS,
                                    listBeenFail);
                            return;
                        }
                        // The page's own pagesize only goes into each bean and does not change the
                        // pagesize field. Each call is added to map so its reply is counted like a
                        // first-page reply.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            deviceListBean = new DeviceListBean(cmdDeviceBean.getToken(), cmdDeviceBean.getPhone(), cmdDeviceBean.getPower(), cmdDeviceBean.getUid(), cmdDeviceBean.getUsername(),
                                    cmdDeviceBean.getPid(), cmdDeviceBean.getPlatform(), cmdDeviceBean.getPname(), jsonObject.getLong("instaltime"), jsonObject.getString("devstatus"),
                                    jsonObject.getString("deviceId"), jsonObject.getString("deviceType"), jsonObject.getString("instaladdress"), jsonObject.getString("instalphone"),
                                    jsonObject.getString("instalname"), jsonObject.getString("imei"),
                                    number, pagesize, jsonObject.getString("longitude"), jsonObject.getString("latitudinal"), jsonObject.getString("phone"), jsonObject.getString("id_card"),
                                    jsonObject.getString("device_image"), jsonObject.getString("province"),
                                    jsonObject.getString("city"), jsonObject.getString("area"), jsonObject.getString("detailed_address"), jsonObject.getString("service_name"), jsonObject.getString("service_code"),
                                    offline, online, count);
                            Call<JSONObject> commCall = build.comm(cmdDeviceBean.getUid(),deviceListBean.getPid(), deviceListBean.getDeviceId(), "InfraredIot", paras,isClose, this);
                            map.put(commCall, deviceListBean);
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when the list reply failed at HTTP level, carried another status, or could
            // not be parsed, including a missing field on any device. Every pending call,
            // including those already sent from this page, is dropped and MSG_FAIL ends the run.
            cancel();
            MessageUtils.uiMessage(handler, MSG_FAIL);
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        // Calls stopped by cancel end here and are skipped, so cancelling adds no failures and
        // does not move progress.
        if (call.isCanceled()) return;
        t.printStackTrace();
        DeviceListBean deviceListBean = map.get(call);
        // A call not in map is taken as the device-list request, whose failure stops the whole
        // run.
        if (deviceListBean == null) {
            cancel();
            MessageUtils.uiMessage(handler, MSG_FAIL);
        } else {
            // A failed command call counts as a failed device and advances progress like a reply,
            // so the end and paging checks match onResponse.
            listBeenFail.add(deviceListBean);
            progress++;
            MessageUtils.uiMessage(handler, MSG_LODING,
                    progress);
            if (isAll()) {
                cancel();
                MessageUtils.uiMessage(handler, MSG_SUCCESS,
                        listBeenFail);
            } else if (isNext()) {
                cancel();
                next();
            }
        }
    }

    public synchronized boolean isAll() {
        return progress >= max;
    }

    public synchronized boolean isNext() {
        // With page 2 and pagesize 3 this becomes true at 20 replies; on page 3 it stays false, so
        // no fourth page is requested.
        return page < pagesize && progress >= page * 10;
    }

    public void next() {
        // page is advanced first, so the request asks for the page after the one just finished,
        // filtered by the fields of cmdDeviceBean; the reply comes back through onResponse.
        page++;
        deviceInfoNextCall = build.getDeviceList(cmdDeviceBean.getUid(),
                cmdDeviceBean.getPid(), cmdDeviceBean.getDeviceType(), cmdDeviceBean.getStartTime(),
                cmdDeviceBean.getEndTime(), cmdDeviceBean.getDevstatus(), page, this);
    }

    /**
     * Cancelled calls report isCanceled() as true, so onFailure skips them; clearing map also
     * leaves any reply that still arrives unmatched in onResponse.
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

    /**
     * Returns the settings of the last built command as JSON text, or an empty string if none has
     * been built yet.
     */
    public String getRawDataStr(){
        return rawData == null ? "" : rawData.toString();
    }

    /**
     * Reverses dxcommand: reads the settings and the activePlan array, keeping only entries whose
     * valid value is non-zero. weiboEnable is optional and reads 0 when absent (optInt); any other
     * missing key throws JSONException.
     */
    public InfraredRecordBean dx(final String command) throws JSONException {
        JSONObject rawdataObject = new JSONObject(command);
         String batteryThreshold = rawdataObject.getString("batteryThreshold");
         String normalFrequency = rawdataObject.getString("normalFrequency");
         String urgentFrequency = rawdataObject.getString("urgentFrequency");
         int ledIndicator = rawdataObject.getInt("ledIndicator");
         int workMode = rawdataObject.getInt("workMode");
         int weiboEnable = rawdataObject.optInt("weiboEnable");
        JSONArray activePlan = rawdataObject.getJSONArray("activePlan");
        List<DeployBean> list = new ArrayList<>();
        for (int i = 0; i < activePlan.length(); i++) {
            JSONObject jsonObject = activePlan.getJSONObject(i);
            int index = jsonObject.getInt("index");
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
            if (valid != 0) {
                byte rq = 0;
                // Weekday flags equal to 1 are OR-ed into a bitmask from monday 0x01 to sunday
                // 0x40; monday and friday give 0x11.
                if (monday == 1) {
                    rq = 0x01;
                }
                if (tuesday == 1) {
                    rq |= 0x02;
                }
                if (wednesday == 1) {
                    rq |= 0x04;
                }
                if (thursday == 1) {
                    rq |= 0x08;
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
                // All seven days (0x7f) are stored as byte 0xff (-1), the same value yd produces
                // for "1111111".
                if (rq == 0x7f) {
                    rq = (byte) 0xff;
                }
                list.add(new DeployBean(rq, starthour, starminute, endhour, endminute, valid));
            }
        }
        return new InfraredRecordBean(batteryThreshold, normalFrequency, urgentFrequency, list, ledIndicator, workMode, weiboEnable);
    }

    /**
     * Reverses ydcommand: requires all three keys activePlan0 to activePlan2, splits each on '#',
     * and keeps those whose valid part is non-zero. A part that is not a number throws
     * NumberFormatException, and a missing part throws ArrayIndexOutOfBoundsException, rather than
     * JSONException.
     */
    public InfraredRecordBean yd(final String command) throws JSONException {
        JSONObject rawdataObject = new JSONObject(command);
         String batteryThreshold = rawdataObject.getString("batteryThreshold");
         String normalFrequency = rawdataObject.getString("normalFrequency");
         String urgentFrequency = rawdataObject.getString("urgentFrequency");
         int ledIndicator = rawdataObject.getInt("ledIndicator");
         int workMode = rawdataObject.getInt("workMode");
         int weiboEnable = rawdataObject.optInt("weiboEnable");
        List<DeployBean> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            String activePlan = rawdataObject.getString("activePlan"+i);

            String[] split = activePlan.split("#");
            int index = Integer.valueOf(split[0]);
            int valid = Integer.valueOf(split[1]);
            int starthour = Integer.valueOf(split[2]);
            int starminute = Integer.valueOf(split[3]);
            int endhour = Integer.valueOf(split[4]);
            int endminute = Integer.valueOf(split[5]);

            if (valid != 0) {
                // The day string has monday first, so it is reversed before base-2 parsing:
                // "1010000" becomes "0000101", which is 5 (0x05).
                byte   rq = (byte) (split[6].equals("1111111") ? -1 : Integer.parseInt(new StringBuilder(split[6]).reverse().toString(), 2));
                list.add(new DeployBean(rq, starthour, starminute, endhour, endminute, valid));
            }
        }
        return new InfraredRecordBean(batteryThreshold, normalFrequency, urgentFrequency, list, ledIndicator, workMode, weiboEnable);
    }
}
