/*
 * Loads paged device lists for one project and device type within a time range and a status
 * filter, and exports them page by page to a spreadsheet file in an "acme" folder on external
 * storage. requestDevices stores the filters and resets the page. requestNextDevices and the
 * export loop reuse those stored filters and pre-increment the shared page counter. Every
 * successful reply passes through parseDevices, which also refreshes the page totals and the
 * online, offline and count fields read by the getters. onResponse routes a reply by comparing it
 * with deviceInfoCall, deviceInfoNextCall and excelCall. The export path writes rows in excel and
 * requests further pages until it is done.
 */
package com.example.gg.weinstalled.common.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.bean.DeviceListBean;
import com.example.gg.weinstalled.common.bean.ProHomeTypeBean;
import com.example.gg.weinstalled.common.uitl.ExcelSheet;
import com.example.gg.weinstalled.common.uitl.MessageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jxl.write.Label;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalnovik.network.component.JSONComponent2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.example.gg.weinstalled.common.comm.Constans.*;

@SuppressWarnings("all")
public class ProHomePresenter implements Callback <JSONObject> ,DialogInterface.OnDismissListener{

    private ProHomeTypeBean proHomeTypeBean;
    private JSONComponent2 build;
    private Handler handler;
    private Call<JSONObject> deviceInfoCall;
    private Call<JSONObject> deviceInfoNextCall;

    /**
     * The same page counter is used for list paging and for export, so an export continues from
     * wherever list paging stopped.
     */
    public int page = 1;
    public int pagesize = 1;//总页数
    public int number;//总数量
    private Context context;
    /**
     * offline, online and count are overwritten by parseDevices on every successful reply,
     * whichever call it belongs to.
     */
    private int offline;
    private int online;
    private int count;
    /**
     * Opened by exportEXCEL. It is closed when the export finishes, or when excelCall fails,
     * returns an error status or fails to parse.
     */
    private ExcelSheet sheet;

    private Call<JSONObject> excelCall;
    /**
     * Last written data row, which is also the number of exported devices. Row 0 holds the header.
     */
    private int progress;
    private int max;
    private File file;
    private File sheetFile;
    private long startTime;
    private long endTime;
    private String status;

    public ProHomePresenter(Context context , ProHomeTypeBean proHomeTypeBean , Handler handler){
        this.handler = handler;
        this.context = context;
        this.proHomeTypeBean = proHomeTypeBean;
        this.build = JSONComponent2.builder(context).addToKen(proHomeTypeBean.getToken()).build();
        // mkdir creates only this one folder level and ignores the result.
        this.file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() , "acme");
        if ( !file.exists() ) file.mkdir();
    }

    public int getOffline() {
        return offline;
    }

    public int getOnline() {
        return online;
    }

    public int getCount() {
        return count;
    }

    /**
     * The filters are stored so that requestNextDevices and the export can ask for later pages
     * with the same query.
     */
    public void requestDevices(boolean isshow , long startTime , long endTime , String status){
        if ( isshow) MessageUtils.uiMessage(handler , MSG_START );
        this.page = 1;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
        deviceInfoCall = build.getDeviceList(
                proHomeTypeBean.getUid(),
                proHomeTypeBean.getPid(),
                proHomeTypeBean.getDeviceType(),
                startTime,
                endTime,
                status,
                page,
                this
        );
    }

    /**
     * Relies on the filters stored by the last requestDevices. page is incremented before the
     * request, so after requestDevices the first call asks for page 2.
     */
    public void requestNextDevices(){
        deviceInfoNextCall = build.getDeviceList(
                proHomeTypeBean.getUid(),
                proHomeTypeBean.getPid(),
                proHomeTypeBean.getDeviceType(),
                this.startTime,
                this.endTime,
                this.status,
                ++page,
                this
        );
    }

    /**
     * Dismissing the dialog cancels both list requests. excelCall is not touched here.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if ( deviceInfoCall != null ) {
            deviceInfoCall.cancel();
            deviceInfoCall = null;
        }
        if ( deviceInfoNextCall != null ){
            deviceInfoNextCall.cancel();
            deviceInfoNextCall = null;
        }
    }

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        try {
            JSONObject body = response.body();
            if (response.isSuccessful()){

                int status = body.getInt("status");
                if ( status == STATUS_REQUEST_SUCCESS){

                    // Parsing happens before the call is identified, so the totals and counters
                    // are updated for list, next-page and export replies alike.
                    List<DeviceListBean> devices = parseDevices(body.getJSONObject("data"));

                    if ( call == deviceInfoCall ){ //列表
                        MessageUtils.uiMessage(handler , MSG_SUCCESS , ARG_LIST,devices);
                    }else if ( call == deviceInfoNextCall ){
                        MessageUtils.uiMessage(handler , MSG_SUCCESS , ARG_ADDLIST,devices);
                    }else if ( call == excelCall ){
                        MessageUtils.uiMessage(handler , MSG_SUCCESS , ARG_EXCELADDLIST,devices);
                        // After the rows are posted, excel writes them to the sheet and may issue
                        // the next export request.
                        excel(devices);
                    }

                }else {
                    // The sheet is closed on a server-reported error so the export does not keep
                    // the file open.
                    if ( call == excelCall ) sheet.close();
                    MessageUtils.uiMessage(handler , MSG_FAIL , body.getString("msg"));
                }

            }else {
                if ( call == excelCall ) {
                    sheet.close();
                    MessageUtils.uiMessage(handler , MSG_FAIL , "导出EXCEL失败");
                }
                else MessageUtils.uiMessage(handler , MSG_FAIL , context.getString(R.string.fail_get_device));
            }
        }catch (Exception e){
            e.printStackTrace();
            if ( call == excelCall ) sheet.close();
            MessageUtils.uiMessage(handler , MSG_FAIL , context.getString(R.string.app_parsing_error));
        }
    }

    /**
     * Stores pagesize, number, offline, online and count as fields, then builds one bean per
     * element of devicelist. Each bean combines the project fields from proHomeTypeBean, the
     * device's own JSON fields and those page totals. A missing key throws JSONException to the
     * caller.
     */
    private List<DeviceListBean> parseDevices(JSONObject dataObject) throws JSONException {
        pagesize = dataObject.getInt("pagesize");
        number = dataObject.getInt("number");
        offline = dataObject.getInt("offline");
        online = dataObject.getInt("online");
        count = dataObject.getInt("count");

        JSONArray jsonArray = dataObject.getJSONArray("devicelist");
        List<DeviceListBean> proHomeBeanList = new ArrayList<>();
        for (int i = 0 ; i < jsonArray.length() ; i ++ ){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            proHomeBeanList.add(new DeviceListBean(
                    proHomeTypeBean.getToken(),
                    proHomeTypeBean.getPhone() ,
                    proHomeTypeBean.getPower() ,
                    proHomeTypeBean.getUid() ,
                    proHomeTypeBean.getUsername() ,
                    proHomeTypeBean.getPid(),
                    proHomeTypeBean.getPlatform() ,
                    proHomeTypeBean.getPname() ,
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
                    count
            ));
        }
        return proHomeBeanList;
    }


    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        // Cancelled calls are silent. For an export failure the sheet is closed before the network
        // error is posted.
        if (call.isCanceled()) return;
        if ( call == excelCall ) sheet.close();
        MessageUtils.uiMessage(handler , MSG_FAIL , context.getString(R.string.app_net_error));
    }

    /**
     * Only deviceInfoCall is cancelled here.
     */
    public void cancel() {
        if ( deviceInfoCall != null ) {
            deviceInfoCall.cancel();
            deviceInfoCall = null;
        }
    }

    public File getExcelFile(){
        return sheetFile;
    }

    /**
     * list holds devices already loaded and max is the number of rows expected. For example, with
     * max=45 and 20 devices in list, the header goes to row 0 and the devices to rows 1–20, giving
     * progress 20. Because 20 is less than 45 and page is less than pagesize, excel then asks for
     * the next page. Any exception while setting up posts a failure message.
     */
    public void exportEXCEL(List<DeviceListBean> list,int max) {
       try {
           MessageUtils.uiMessage(handler , MSG_START ,ARG_EXCELSTART,max);
           // The file name carries the current time in milliseconds, so each export writes a new
           // file in the acme folder.
           sheetFile = new File(file, "devices_" + System.currentTimeMillis() + ".xlsx");
           sheet = ExcelSheet.sheet(sheetFile);
           Label l0 = new Label(0, 0, "imei");
           Label l1 = new Label(1, 0, "address");
           Label l2 = new Label(2, 0, "longitude");
           Label l3 = new Label(3, 0, "latitudinal");
           sheet.label(l0);
           sheet.label(l1);
           sheet.label(l2);
           sheet.label(l3);
           // max and progress are reset on every export so that excel's stop test starts fresh.
           this.max = max;
           progress = 0;
           excel(list);
       }catch (Exception e){
           e.printStackTrace();
           MessageUtils.uiMessage(handler , MSG_FAIL , "导出EXCEL失败");
       }
    }

    /**
     * synchronized, so writes to progress and the sheet from exportEXCEL and from the response
     * callback do not interleave within this method.
     */
    private synchronized void excel(List<DeviceListBean> list) {

        for (DeviceListBean bean : list){
            // progress is incremented first, so the first device lands in row 1, below the header.
            progress ++;
            Label l0 = new Label(0, progress, bean.getImei());
            Label l1 = new Label(1, progress, bean.getInstaladdress());
            Label l2 = new Label(2, progress, bean.getLongitude());
            Label l3 = new Label(3, progress, bean.getLatitudinal());
            sheet.label(l0);
            sheet.label(l1);
            sheet.label(l2);
            sheet.label(l3);
            // Each row posts MSG_LODING with the current row count as its progress.
            MessageUtils.uiMessage(handler , MSG_LODING ,progress);
        }

        // Done when progress reaches max, or when the last page is in (devices removed since
        // leave fewer rows). Until then each pass requests one more page through excelCall.
        if ( progress >= max || page >= pagesize ){ //已查完
            // Closing the sheet completes the file. The success message is then sent to the
            // handler with a 1000 ms delay.
            sheet.close();
            Message message = new Message();
            message.what = MSG_SUCCESS;
            message.arg1 = ARG_EXCELSUCCESS;
            handler.sendMessageDelayed(message , 1000);
        }else {//未导完继续

            // The request reuses the stored filters, and ++page fetches the page after the current
            // one. Its reply comes back through onResponse as excelCall and returns here.
            excelCall = build.getDeviceList(
                    proHomeTypeBean.getUid(),
                    proHomeTypeBean.getPid(),
                    proHomeTypeBean.getDeviceType(),
                    this.startTime,
                    this.endTime,
                    this.status,
                    ++page,
                    this
            );

        }

    }

}
