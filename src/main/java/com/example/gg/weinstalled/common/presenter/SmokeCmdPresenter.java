/*
 * Sends one smoke parameter-setting command to each device of a list, reports progress through a
 * Handler, and fetches further device pages as earlier ones finish. comm checks the three
 * thresholds, builds the RawData body once and sends it to each device, keeping each pending Call
 * in map against its device. onResponse and onFailure advance the shared progress counter for each
 * finished call. isAll ends the run with MSG_SUCCESS and the failed devices, while isNext has next
 * request the following page; onResponse then sends the same body to that page's devices. cancel
 * stops every pending call, and dx parses a command string back into a record.
 */
package com.example.gg.weinstalled.common.presenter;

import android.content.Context;
import android.os.Handler;

import com.example.gg.weinstalled.common.bean.CmdDeviceBean;
import com.example.gg.weinstalled.common.bean.DeviceListBean;
import com.example.gg.weinstalled.common.bean.SmokeRecordBean;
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
 * Acts as the Retrofit callback of every request it sends, so command replies and next-page
 * replies arrive in the same onResponse and onFailure and are told apart by map and
 * deviceInfoNextCall.
 */
public class SmokeCmdPresenter implements Callback<JSONObject> {

    private JSONComponent build;
    private CmdDeviceBean cmdDeviceBean;
    /**
     * Request body whose RawData holds the parameters; comm rebuilds it, and the next-page branch
     * of onResponse resends it unchanged.
     */
    private JSONObject paras;
    /**
     * Pending command calls keyed to the device each was sent for; a reply whose call is not here
     * is either the next-page request or one dropped by cancel or comm.
     */
    private Map<Call<JSONObject>, DeviceListBean> map;
    /**
     * Static, so one counter is shared by every instance; it counts finished command calls,
     * successful or not, and comm resets it to zero.
     */
    private static int progress;
    private int page;
    private int pagesize;
    private int max;
    private Context context;
    private Handler handler;
    private JSONObject rawData;

    /**
     * Devices whose call failed or returned a non-success status; handed over with MSG_SUCCESS.
     */
    private ArrayList<DeviceListBean> listBeenFail;
    private Call<JSONObject> deviceInfoNextCall;

    public SmokeCmdPresenter(Context context, CmdDeviceBean cmdDeviceBean, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.cmdDeviceBean = cmdDeviceBean;
        listBeenFail = new ArrayList<>();
        map = new HashMap<>();
        paras = new JSONObject();
        build = JSONComponent.builder(context)
                .addToKen(cmdDeviceBean.getToken())
                .build();
    }

    /**
     * Null or blank fields, negative numbers and text that is no whole number stop here with a
     * 200002 message, and nothing is sent. The parsed ints only gate the request; the original
     * strings go into RawData. smoke and wd are passed through unchecked.
     */
    public void comm(
            String electricitythreshold,
            String report_rate,
            String urgent_report_rate,
            int page,
            int pagesize,
            int max,
            String smoke,
            String wd,
            ArrayList<DeviceListBean> devicelist) {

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

        int electricitythreshold_int = ExampleUtils.toInt(electricitythreshold);
        if (electricitythreshold_int < 0) {
            MessageUtils.uiMessage(handler, MSG_FAIL, "请输入正确的电量阀值");
            return;
        }

        int report_rate_int = ExampleUtils.toInt(report_rate);
        if (report_rate_int < 0) {
            MessageUtils.uiMessage(handler, MSG_FAIL, "请输入正确的心跳周期");
            return;
        }
        int urgent_report_rate_int = ExampleUtils.toInt(urgent_report_rate);
        if (urgent_report_rate_int < 0) {
            MessageUtils.uiMessage(handler, MSG_FAIL, "请输入正确的紧急上报周期");
            return;
        }

        // Run state changes only after every check passes, so a rejected call sends nothing and
        // leaves the previous run's fields as they were.
        this.max = max;
        this.page = page;
        this.pagesize = pagesize;
        // Cleared before MSG_START so counts and failures from an earlier run do not carry over;
        // map.clear drops earlier calls without cancelling them.
        progress = 0;
        map.clear();
        listBeenFail.clear();
        MessageUtils.uiMessage(handler, MSG_START, max);

            // A fresh paras and rawData per run; getRawDataStr returns this rawData and the
            // next-page branch reuses this paras.
            paras = new JSONObject();
            rawData = new JSONObject();
            try {
                rawData.put("dataType", "parameterSetting");
                rawData.put("batteryThreshold", electricitythreshold);
                rawData.put("normalFrequency", report_rate);
                rawData.put("urgentFrequency", urgent_report_rate);
                rawData.put("smokeThreshold", smoke);
                rawData.put("temperatureThreshold", wd);
                paras.put("RawData", rawData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each request is asynchronous, so this loop only queues them; with an empty
            // devicelist nothing is sent, no callback runs and no MSG_SUCCESS follows MSG_START.
            for (DeviceListBean deviceListBean : devicelist) {
                Call<JSONObject> commCall = build.comm(
                        cmdDeviceBean.getUid(),
                        deviceListBean.getPid(),
                        deviceListBean.getDeviceId(),
                        "SmokeIot",
                        paras,
                        null,
                        this);
                map.put(commCall, deviceListBean);
            }
    }

    //获取发送的指令
    public String getRawDataStr() {
        return rawData == null ? "" : rawData.toString();
    }

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        // body() is null for an unsuccessful response, which is why the status reads below sit
        // behind isSuccessful.
        JSONObject body = response.body();

        if (map.get(call) != null) {
            // Stays 0 when the response was unsuccessful or had no int status, and is then
            // compared with STATUS_REQUEST_SUCCESS like any other value.
            int status = 0;
            try {
                if (response.isSuccessful()) {
                    status = body.getInt("status");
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
            // isAll is checked first, so the last device ends the run even if pages remain.
            // Example with max 25, page 1, pagesize 3: the 10th reply requests page 2, the 20th
            // requests page 3, and the 25th sends MSG_SUCCESS.
            if (isAll()) {
                cancel();
                MessageUtils.uiMessage(handler, MSG_SUCCESS, listBeenFail);
            } else if (isNext()) {
                cancel();
                next();
            }

        } else if (call == deviceInfoNextCall) {
            // Reply to the next-page request: a success status with a non-empty devicelist sends
            // the command to that page's devices. Any other outcome, including an exception from a
            // missing key, falls through to cancel and MSG_FAIL.
            try {
                if (response.isSuccessful()) {
                    int status = body.getInt("status");
                    //获取下一页的数据
                    if (status == STATUS_REQUEST_SUCCESS) {
                        JSONObject data = body.getJSONObject("data");
                        // This local pagesize shadows the field and only fills each bean; isNext
                        // keeps reading the value comm set.
                        int pagesize = data.getInt("pagesize");
                        int number = data.getInt("number");
                        int offline = data.getInt("offline");
                        int online = data.getInt("online");
                        int count = data.getInt("count");
                        JSONArray devicelist = data.getJSONArray("devicelist");
                        // An empty page ends the run with the failures so far, even before
                        // progress reaches max.
                        if (devicelist.length() == 0) {
                            MessageUtils.uiMessage(handler, MSG_SUCCESS, listBeenFail);
                            return;
                        }
                        for (int i = 0; i < devicelist.length(); i++) {
                            JSONObject jsonObject = devicelist.getJSONObject(i);
                            // Account fields come from cmdDeviceBean, device fields from the reply
                            // entry; getString and getLong throw on a missing key.
                            DeviceListBean deviceListBean = new DeviceListBean(
                                    cmdDeviceBean.getToken(),
                                    cmdDeviceBean.getPhone(),
                                    cmdDeviceBean.getPower(),
                                    cmdDeviceBean.getUid(),
                                    cmdDeviceBean.getUsername(),
                                    cmdDeviceBean.getPid(),
                                    cmdDeviceBean.getPlatform(),
                                    cmdDeviceBean.getPname(),
                                    jsonObject.getLong("instaltime"),
                                    jsonObject.getString("devstatus"),
                                    jsonObject.getString("deviceId"),
                                    jsonObject.getString("deviceType"),
                                    jsonObject.getString("instaladdress"),
                                    jsonObject.getString("instalphone"),
                                    jsonObject.getString("instalname"),
                                    jsonObject.getString("imei"),
                                    number,
                                    pagesize,
                                    jsonObject.getString("longitude"),
                                    jsonObject.getString("latitudinal"),
                                    jsonObject.getString("phone"),
                                    jsonObject.getString("id_card"),
                                    jsonObject.getString("device_image"),
                                    jsonObject.getString("province"),
                                    jsonObject.getString("city"),
                                    jsonObject.getString("area"),
                                    jsonObject.getString("detailed_address"),
                                    jsonObject.getString("service_name"),
                                    jsonObject.getString("service_code"),
                                    offline,
                                    online,
                                    count);

                            // Sends the body built by the latest comm, so every page gets the same
                            // command.
                            Call<JSONObject> commCall = build.comm(
                                    cmdDeviceBean.getUid(),
                                    deviceListBean.getPid(),
                                    deviceListBean.getDeviceId(),
                                    "SmokeIot",
                                    paras,
                                    null,
                                    this);
                            map.put(commCall, deviceListBean);
                        }
                        // Skips the cancel and MSG_FAIL below; if an entry throws mid-loop, that
                        // cancel also stops the calls this loop already queued.
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cancel();
            MessageUtils.uiMessage(handler, MSG_FAIL);
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        // Calls stopped by cancel end here, so cancelling never counts as a device failure or
        // triggers MSG_FAIL.
        if (call.isCanceled()) return;
        t.printStackTrace();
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

    public synchronized boolean isAll() {
        return progress >= max;
    }

    /**
     * Assumes ten devices per page: page 1 waits for 10 finished calls, page 2 for 20. Once page
     * reaches pagesize, no further page is requested.
     */
    public synchronized boolean isNext() {
        return page < pagesize && progress >= page * 10;
    }

    /**
     * Pre-increments page, so the request and later isNext checks both use the new page; the list
     * filters come from cmdDeviceBean.
     */
    public void next() {
        deviceInfoNextCall = build.getDeviceList(
                cmdDeviceBean.getUid(),
                cmdDeviceBean.getPid(),
                cmdDeviceBean.getDeviceType(),
                cmdDeviceBean.getStartTime(),
                cmdDeviceBean.getEndTime(),
                cmdDeviceBean.getDevstatus(),
                ++page, this);
    }

    /**
     * Also empties map, so replies to these calls match nothing in onResponse, while onFailure
     * drops them through isCanceled.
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
     * Parses a string in the form getRawDataStr returns. getInt accepts a numeric string, so the
     * string thresholds comm stored can be read; a missing key or non-numeric value throws
     * JSONException.
     */
    public SmokeRecordBean dx( String command) throws JSONException {
        JSONObject rawdataObj = new JSONObject(command);
        String batteryThreshold = rawdataObj.getString("batteryThreshold");
        String normalFrequency = rawdataObj.getString("normalFrequency");
        String urgentFrequency = rawdataObj.getString("urgentFrequency");
        int smokeThreshold = rawdataObj.getInt("smokeThreshold");
        int temperatureThreshold = rawdataObj.getInt("temperatureThreshold");
        return new SmokeRecordBean(batteryThreshold, normalFrequency, urgentFrequency, smokeThreshold, temperatureThreshold);
    }
}
