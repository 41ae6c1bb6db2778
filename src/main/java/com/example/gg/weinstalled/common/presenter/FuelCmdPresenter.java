/*
 * Sends one parameter-setting command (battery threshold, normal and urgent report rates) to a
 * batch of devices and reports progress to a UI Handler. comm validates the three inputs, resets
 * the shared counters and issues one request per device, recording each Call in map so onResponse
 * and onFailure can tell which device it belongs to. Each answered or failed command raises the
 * static progress counter, and failures are collected in listBeenFail. When progress reaches max,
 * the run ends with MSG_SUCCESS and the failure list. When progress reaches the end of a 10-result
 * page, outstanding calls are cancelled and next fetches the following device page, whose devices
 * get the same command body.
 */
package com.example.gg.weinstalled.common.presenter;

import android.content.Context;
import android.os.Handler;

import com.example.gg.weinstalled.common.bean.CmdDeviceBean;
import com.example.gg.weinstalled.common.bean.DeviceListBean;
import com.example.gg.weinstalled.common.bean.RecordBean;
import com.example.gg.weinstalled.common.uitl.ExampleUtils;
import com.example.gg.weinstalled.common.uitl.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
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
 * One instance is the callback for both the per-device command calls and the device-list paging
 * call, so onResponse tells them apart by map lookup and by reference equality with
 * deviceInfoNextCall.
 */
public class FuelCmdPresenter implements Callback<JSONObject> {

    /**
     * Total number of results expected for the whole run; isAll compares progress against it.
     */
    private int max;
    /**
     * Current page number; next pre-increments it before requesting, so isNext's threshold of
     * page*10 moves forward by 10 per page.
     */
    private int page;
    private int pagesize;
    /**
     * Static, so the count is shared by every instance of this presenter; comm resets it to 0 at
     * the start of each run.
     */
    private static int progress;
    private Context context;
    private Handler handler;
    private CmdDeviceBean cmdDeviceBean;
    private JSONComponent build;
    private ArrayList<DeviceListBean> listBeenFail;
    /**
     * Maps each in-flight command call to its device; a response whose call is absent here, for
     * example after cancel cleared it, is not counted.
     */
    private Map<Call<JSONObject>, DeviceListBean> map;
    /**
     * The pending device-list request, or null; onResponse compares by reference to recognise its
     * reply.
     */
    private Call<JSONObject> deviceInfoNextCall;
    /**
     * Last command body built by dxcommand or ydcommand; devices from a later page are sent this
     * same object.
     */
    private JSONObject paras;

    /**
     * 构造方法
     *
     * @param context       上下文
     * @param cmdDeviceBean 固定参数
     * @param handler       UI消息线程
     */
    public FuelCmdPresenter(Context context, CmdDeviceBean cmdDeviceBean, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.cmdDeviceBean = cmdDeviceBean;
        listBeenFail = new ArrayList<>();
        map = new HashMap<>();
        paras = new JSONObject();
        // Built once with the token and reused for every command and device-list request of this
        // presenter.
        build = JSONComponent.builder(context)
                .addToKen(cmdDeviceBean.getToken())
                .build();
    }

    /**
     * 校验参数，显示进度条并下发指令
     */
    public void comm(String electricitythreshold, String report_rate, String urgent_report_rate, int page, int pagesize, int max, ArrayList<DeviceListBean> listBeen) {

        // Checks run in order, and only the first failing one posts MSG_FAIL with its message; no
        // request is sent in that case. Emptiness is tested before toInt, so blank input gets the
        // "empty" message rather than the "invalid" one.
        if (electricitythreshold == null || electricitythreshold.length() == 0)
            MessageUtils.uiMessage(handler, MSG_FAIL, "电量阀值为空");
        else if (report_rate == null || report_rate.length() == 0)
            MessageUtils.uiMessage(handler, MSG_FAIL, "心跳周期为空");
        else if (urgent_report_rate == null || urgent_report_rate.length() == 0)
            MessageUtils.uiMessage(handler, MSG_FAIL, "紧急上报周期为空");
        else if (ExampleUtils.toInt(electricitythreshold) < 0)
            MessageUtils.uiMessage(handler, MSG_FAIL, "请输入正确的电量阀值");
        else if (ExampleUtils.toInt(report_rate) < 0)
            MessageUtils.uiMessage(handler, MSG_FAIL, "请输入正确的心跳周期");
        else if (ExampleUtils.toInt(urgent_report_rate) < 0)
            MessageUtils.uiMessage(handler, MSG_FAIL, "请输入正确的紧急上报周期");
        else {

            this.max = max;
            this.page = page;
            this.pagesize = pagesize;

            // Reset before any request so counts, stale calls and failures from a previous run
            // don't leak into this one.
            progress = 0;
            map.clear();
            listBeenFail.clear();
            // MSG_START carries max so the UI can size its progress display to the total expected
            // results.
            MessageUtils.uiMessage(handler, MSG_START, max);

            for (DeviceListBean deviceListBean : listBeen) {
                Call<JSONObject> commCall;
                // Platform 0 uses the dx key names and any other platform value uses the yd key
                // names; the body is rebuilt for each device with identical content.
                if (cmdDeviceBean.getPlatform() == 0) {
                    commCall = build.comm(cmdDeviceBean.getUid(), deviceListBean.getPid(), deviceListBean.getDeviceId(), "GasIot", dxcommand(electricitythreshold, report_rate, urgent_report_rate), null, this);
                } else {
                    commCall = build.comm(cmdDeviceBean.getUid(), deviceListBean.getPid(), deviceListBean.getDeviceId(), "GasIot", ydcommand(electricitythreshold, report_rate, urgent_report_rate), null, this);
                }
                // onResponse and onFailure rely on this entry to attribute the result to the
                // device.
                map.put(commCall, deviceListBean);
            }
        }


    }

    private JSONObject rawData;

    /**
     * Builds {"RawData": {...}} and also stores rawData for getRawDataStr and paras for next-page
     * sends. Values are put as the given strings, not as numbers. A JSONException is only printed,
     * and whatever had been put so far is returned.
     */
    private JSONObject ydcommand(String electricitythreshold, String report_rate, String urgent_report_rate) {
        paras = new JSONObject();
        rawData = new JSONObject();
        try {
            rawData.put("dataType", "parameterSetting");
            rawData.put("batteryThreshold", electricitythreshold);
            rawData.put("normalReportRate", report_rate);
            rawData.put("urgentReportRate", urgent_report_rate);
            paras.put("RawData", rawData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paras;
    }

    /**
     * Same shape as ydcommand, but with the key names that dx reads back.
     */
    private JSONObject dxcommand(String electricitythreshold, String report_rate, String urgent_report_rate) {
        paras = new JSONObject();
        rawData = new JSONObject();
        try {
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
     * Returns the payload of the most recently built command, or an empty string if none has been
     * built yet.
     */
    public String getRawDataStr() {
        return rawData == null ? "" : rawData.toString();
    }

    /**
     * 请求返回数据
     */
    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        // body may be null for an unsuccessful response; it is only dereferenced after
        // isSuccessful.
        JSONObject body = response.body();

        if (map.get(call) != null) {
            // status stays 0 when the response is unsuccessful or has no integer status, and it
            // then counts as a failure unless STATUS_REQUEST_SUCCESS is 0.
            int status = 0;
            try {
                if (response.isSuccessful())
                    status = body.getInt("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
            progress++;
            MessageUtils.uiMessage(handler, MSG_LODING, progress);
            DeviceListBean deviceListBean = map.get(call);
            if (status != STATUS_REQUEST_SUCCESS)
                listBeenFail.add(deviceListBean);
            // isAll is checked first so the last result ends the run instead of requesting another
            // page. Example: page 1, pagesize 3, max 25: at progress 10 page 2 is requested, at 20
            // page 3 is requested, and at 25 isAll ends the run.
            if (isAll()) {
                cancel();
                MessageUtils.uiMessage(handler, MSG_SUCCESS, listBeenFail);
            } else if (isNext()) {
                // Cancelling before next drops any command calls still outstanding on the current
                // page.
                cancel();
                next();
            }

        } else if (call == deviceInfoNextCall) {
            try {
                if (response.isSuccessful()) {
                    int status = body.getInt("status");
                    if (status == STATUS_REQUEST_SUCCESS) {
                        //获取数据
                        JSONObject jsonObject = body.getJSONObject("data");
                        // Each getter throws when its key is missing, which lands in the catch and
                        // ends the run with MSG_FAIL.
                        int pagesizeNew = jsonObject.getInt("pagesize");
                        int total = jsonObject.getInt("number");
                        int offline = jsonObject.getInt("offline");
                        int online = jsonObject.getInt("online");
                        int count = jsonObject.getInt("count");
                        JSONArray jsonArray = jsonObject.getJSONArray("devicelist");
                        //解析数据
                        if (jsonArray.length() == 0) {
                            MessageUtils.uiMessage(handler, MSG_SUCCESS, listBeenFail);
                            return;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject deviceData = jsonArray.getJSONObject(i);
                            long instaltime = deviceData.getLong("instaltime");
                            String devstatus = deviceData.getString("devstatus");
                            String deviceId = deviceData.getString("deviceId");
                            String deviceType = deviceData.getString("deviceType");
                            String instaladdress = deviceData.getString("instaladdress");
                            String instalphone = deviceData.getString("instalphone");
                            String instalname = deviceData.getString("instalname");
                            String imei = deviceData.getString("imei");
                            String longitude = deviceData.getString("longitude");
                            String latitudinal = deviceData.getString("latitudinal");
                            String phone = deviceData.getString("phone");
                            String id_card = deviceData.getString("id_card");
                            String device_image = deviceData.getString("device_image");
                            String province = deviceData.getString("province");
                            String city = deviceData.getString("city");
                            String area = deviceData.getString("area");
                            String detailed_address = deviceData.getString("detailed_address");
                            String service_name = deviceData.getString("service_name");
                            String service_code = deviceData.getString("service_code");
                            DeviceListBean deviceListBean = new DeviceListBean(cmdDeviceBean.getToken(), cmdDeviceBean.getPhone(), cmdDeviceBean.getPower(),
                                    cmdDeviceBean.getUid(), cmdDeviceBean.getUsername(), cmdDeviceBean.getPid(), cmdDeviceBean.getPlatform(), cmdDeviceBean.getPname(),
                                    instaltime, devstatus, deviceId, deviceType, instaladdress, instalphone, instalname, imei,
                                    total, pagesizeNew, longitude, latitudinal, phone, id_card,
                                    device_image, province, city, area, detailed_address, service_name, service_code,
                                    offline, online, count);
                            // Addressed by the new bean's pid and deviceId, and registered in map
                            // like the first batch so its result is counted.
                            Call<JSONObject> commCall = build.comm(cmdDeviceBean.getUid(), deviceListBean.getPid(), deviceListBean.getDeviceId(), "GasIot", paras, null, this);
                            map.put(commCall, deviceListBean);
                        }
                        // Returning here skips the shared failure path below.
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on a non-success status, an unsuccessful response or any parsing error.
            cancel();
            MessageUtils.uiMessage(handler, MSG_FAIL);
        }
    }

    /**
     * 请求失败
     */
    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        // Calls stopped by cancel() also arrive here; returning early keeps them from being
        // counted as failures.
        if (call.isCanceled()) return;
        t.printStackTrace();
        DeviceListBean deviceListBean = map.get(call);
        // A failing call that isn't in map, such as the device-list request, ends the whole run
        // with MSG_FAIL.
        if (deviceListBean == null) {
            cancel();
            MessageUtils.uiMessage(handler, MSG_FAIL);
        } else {
            // A failed device command counts toward progress like an answered one, so the run can
            // still reach max.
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

    public synchronized boolean isAll() {
        // Also true immediately when max is 0 or negative.
        return progress >= max;
    }

    public synchronized boolean isNext() {
        // Counts each page as 10 results, so page 2 becomes due at 20 results; no further request
        // is made once page reaches pagesize.
        return page < pagesize && progress >= page * 10;
    }

    public void next() {
        // The pre-increment makes the request ask for the page after the current one.
        deviceInfoNextCall = build.getDeviceList(cmdDeviceBean.getUid(), cmdDeviceBean.getPid(), cmdDeviceBean.getDeviceType(),
                cmdDeviceBean.getStartTime(), cmdDeviceBean.getEndTime(), cmdDeviceBean.getDevstatus(), ++page, this);
    }

    /**
     * Clearing map after cancelling makes onResponse ignore any late replies from these calls.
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
     * Parses a RawData string written by dxcommand back into a RecordBean; malformed JSON or any
     * missing key throws JSONException to the caller.
     */
    public RecordBean dx(String rawdataData) throws JSONException {
        JSONObject rawdataObject = new JSONObject(rawdataData);
        String batteryThreshold = rawdataObject.getString("ElectricityThreshold");
        String normalFrequency = rawdataObject.getString("ReportingFrequency");
        String urgentFrequency = rawdataObject.getString("EmergencyFrequency");
        return new RecordBean(batteryThreshold, normalFrequency, urgentFrequency);
    }

    /**
     * Reads the key names that ydcommand writes for the other platforms.
     */
    public RecordBean yd(String rawdataData) throws JSONException {
        // As in dx, malformed JSON or a missing key throws JSONException to the caller.
        JSONObject rawdataObject = new JSONObject(rawdataData);
        return new RecordBean(rawdataObject.getString("batteryThreshold"), rawdataObject.getString("normalReportRate"),
                rawdataObject.getString("urgentReportRate"));
    }


}
