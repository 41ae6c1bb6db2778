/*
 * Shows one project's devices as a paged, pull-to-refresh list, filtered by online status and a
 * date range. It also lets the user switch into a command mode to pick devices and open a command
 * screen chosen by device type, or export the list to an Excel file. ProHomePresenter performs the
 * requests; it is built with mHandler, and each result comes back as a Message whose what and arg1
 * decide how the shared list, the counters and the three dialogs are updated. The date range is
 * held in two sets of year, month and day fields, which init seeds from the project and onDateSet
 * overwrites. getStartTime and getEndTime turn those fields into the bounds sent with status on
 * every list request.
 */
package com.example.gg.weinstalled.pro;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.ValueFind;
import com.example.gg.weinstalled.common.adapter.ProHomeAdapter;
import com.example.gg.weinstalled.common.bean.CmdDeviceBean;
import com.example.gg.weinstalled.common.bean.DeviceListBean;
import com.example.gg.weinstalled.common.bean.ProHomeTypeBean;
import com.example.gg.weinstalled.common.presenter.ProHomePresenter;
import com.example.gg.weinstalled.common.uitl.MessageUtils;
import com.example.gg.weinstalled.common.uitl.TimeUtils;
import com.example.gg.weinstalled.common.uitl.ToastUtils;
import com.example.gg.weinstalled.common.widget.CmdLoaddingDialog;
import com.example.gg.weinstalled.common.widget.ExcelDialog;
import com.example.gg.weinstalled.common.widget.Loading;
import com.example.gg.weinstalled.common.widget.MorePopupWindow;
import com.example.gg.weinstalled.device.DetailsDeviceAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.jalnovik.datepicker.date.DatePickerDialog;

import static com.example.gg.weinstalled.common.comm.Constans.*;

/**
 * Title：工程主页，可查看工程下的所有设备
 *
 */
public class ProHomeAct extends Activity implements DialogInterface.OnDismissListener, AdapterView.OnItemClickListener, MorePopupWindow.OnGravityClickListener, ProHomeAdapter.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, OnRefreshListener, OnLoadMoreListener, ExcelDialog.OnButtomClickListener {
    @Bind(R.id.back_img)
    public ImageView back_img;
    @Bind(R.id.man_title_str)
    public TextView man_title_str;
    @Bind(R.id.pro_home_imei)
    public TextView pro_home_imei;        //设备串号
    @Bind(R.id.pro_home_identity)
    public TextView pro_home_identity;    //设备标识
    @Bind(R.id.pro_home_comm)
    public TextView pro_home_comm;        //更多
    @Bind(R.id.pro_home_riqi_right)
    public TextView pro_home_riqi_right;        //结束日期
    @Bind(R.id.pro_home_riqi_left)
    public TextView pro_home_riqi_left;        //开始日期
    @Bind(R.id.rg_group)
    public RadioGroup rg_group;        //在线状态筛选
    @Bind(R.id.pro_home_list)
    public ListView pro_home_list;
    @Bind(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @Bind(R.id.pro_home_riqi)
    public LinearLayout pro_home_riqi;
    @Bind(R.id.pro_home_zt)
    public LinearLayout pro_home_zt;
    @Bind(R.id.pro_home_xf)
    public LinearLayout pro_home_xf;
    @Bind(R.id.selete_button)
    public TextView selete_button;
    @Bind(R.id.comm_button)
    public TextView comm_button;

    @Bind(R.id.pro_home_number)
    public LinearLayout pro_home_number;
    @Bind(R.id.pro_home_online)
    public TextView pro_home_online;       //在线
    @Bind(R.id.pro_home_offline)
    public TextView pro_home_offline;       //离线
    @Bind(R.id.pro_home_all)
    public TextView pro_home_all;           //全部




    /**
     * Loading indicator for list requests; init registers this activity as its dismiss listener,
     * so the dialog going away cancels the presenter's work.
     */
    private Loading loadDialog;
    /**
     * Progress dialog for the Excel export; the handler sets its maximum on an export start and
     * its progress on MSG_LODING.
     */
    private CmdLoaddingDialog cmdLoaddingDialog;
    /**
     * Shown when an export finishes; its four buttons are handled in onButtom.
     */
    private ExcelDialog excelDialog;
    private ProHomePresenter proHomePresenter;
    private MorePopupWindow morePopupWindow;
    private DatePickerDialog datePickerDialog;
    private ClipboardManager cm;

    /**
     * Online-status filter sent with every request; onCheckedChanged replaces it with ONLINE,
     * OFFLINE or ALL.
     */
    private String status = "All";

    private boolean isComm;                                   //是否是命令模式

    private boolean isSelectAll;                              //是否全选

    /**
     * The same instance is handed to the adapter in init, so the handler edits it in place and
     * then calls notifyDataSetChanged; it must never be reassigned.
     */
    private List<DeviceListBean> list;                        //设备列表
    private ProHomeAdapter proHomeAdapter;
    private ProHomeTypeBean proHomeTypeBean;                  //工程
    /**
     * Months follow Calendar and start at 0, so every place that turns them into text or a date
     * string adds 1.
     */
    private int year,month,day;
    private int endyear,endmonth,endday;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pro_home);
        // Binding has to come before init, because init uses the bound views straight away.
        ButterKnife.bind(this);
        init();
    }

    public void init(){
        cm= (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // init requires this extra; every later step reads the project from it, including the
        // credentials sent with commands.
        proHomeTypeBean = (ProHomeTypeBean) getIntent().getSerializableExtra("EXTRA_PROJECT");
        long earliest=proHomeTypeBean.getEarliest();
        long lately=proHomeTypeBean.getLately();
        Calendar calendar = Calendar.getInstance();
        // earliest and lately are multiplied by 1000 before going to setTimeInMillis, so they are
        // second counts; the picked days start the date range.
        calendar.setTimeInMillis(earliest*1000);
        year= calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(lately*1000);
        endyear= calendar.get(Calendar.YEAR);
        endmonth = calendar.get(Calendar.MONTH);
        endday = calendar.get(Calendar.DAY_OF_MONTH);

        loadDialog = Loading.create(this);
        excelDialog = ExcelDialog.create(this);
        excelDialog.setOnButtomClickListener(this);
        loadDialog.setOnDismissListener(this);

        morePopupWindow = MorePopupWindow.create(this);
        morePopupWindow.setOnGravityClickListener(this);

        rg_group.setOnCheckedChangeListener(this);

        cmdLoaddingDialog = CmdLoaddingDialog.create(this);
        cmdLoaddingDialog.setTitle("导出EXCEL");
        cmdLoaddingDialog.setNumberPrompt("正在导出...");
        // The picker gets both ends of the range at once; click later selects its start or end
        // tab.
        datePickerDialog = DatePickerDialog.newInstance(this, year, month, day, endyear, endmonth, endday);
        datePickerDialog.setStartTitle("开始日期");
        datePickerDialog.setEndTitle("结束日期");
        datePickerDialog.setAutoHighlight(true);

        // Only the day is padded to two digits. For example, month index 2 with day 5 is shown as
        // 3-05.
        pro_home_riqi_left.setText(year+"-"+(month+1)+"-"+(day<10 ? "0"+day:day));
        pro_home_riqi_right.setText(endyear+"-"+(endmonth+1)+"-"+(endday<10 ? "0"+endday:endday));

        man_title_str.setText(proHomeTypeBean.getPname());
        pro_home_identity.setText("("+ValueFind.findDeviceName(proHomeTypeBean.getDeviceType())+")");

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        list = new ArrayList<>();
        proHomeAdapter = new ProHomeAdapter(this, list);
        proHomeAdapter.setOnCheckedChangeListener(this);
        pro_home_list.setAdapter(proHomeAdapter);

        // mHandler is a field initializer, so it already exists when this runs during onCreate;
        // from here on, results arrive through it on the main thread.
        proHomePresenter = new ProHomePresenter(this, proHomeTypeBean, mHandler);
        pro_home_list.setOnItemClickListener(this);
        // The first load uses the range that was just seeded and the initial status value.
        proHomePresenter.requestDevices(true,getStartTime(), getEndTime(),status);
    }

    /**
     * Every view listed here is dispatched by identity against the bound fields, so a new
     * clickable view needs both an id in this list and a branch below.
     */
    @OnClick({R.id.pro_home_riqi_left,R.id.pro_home_riqi_right,R.id.back_img,R.id.pro_home_comm,R.id.selete_button,R.id.comm_button})
    public void click(final View view) {
        if (view == pro_home_comm) {
            // Leaving command mode undoes gravityClick's TOP branch: it clears the adapter's
            // command state and the select-all flag, and brings back the date, status and count
            // rows.
            if (isComm) {
                isComm = false;
                proHomeAdapter.uncmd();
                isSelectAll = false;
                selete_button.setText("全选");
                pro_home_comm.setText("更多");
                pro_home_xf.setVisibility(View.GONE);
                pro_home_riqi.setVisibility(View.VISIBLE);
                pro_home_zt.setVisibility(View.VISIBLE);
                pro_home_number.setVisibility(View.VISIBLE);
            } else {
                // Outside command mode the button only opens the menu; the real mode switch
                // happens in gravityClick.
                morePopupWindow.showAsDropDown(pro_home_comm);
            }
        } else if (view==back_img){
           finish();
        }
        else if (view==selete_button){
            // Selecting all enables comm_button and deselecting all disables it, right here.
            isSelectAll = !isSelectAll;
            if (isSelectAll){
                comm_button.setEnabled(true);
                comm_button.setTextColor(Color.parseColor("#000000"));
                proHomeAdapter.seleteAll();
                selete_button.setText("取消全选");
            }else{
                comm_button.setEnabled(false);
                comm_button.setTextColor(Color.parseColor("#ffc0c0c0"));
                proHomeAdapter.cancelAll();
                selete_button.setText("全选");
            }
        }
        else if (view==comm_button){

            // The command screen is chosen by device type, and nothing happens if ValueFind has no
            // class for that type.
            String deviceType = proHomeTypeBean.getDeviceType();
            Class clazz = ValueFind.getClazz(deviceType);
            if (clazz != null) {
                Intent intent = new Intent(ProHomeAct.this, clazz);
                CmdDeviceBean cmdDeviceBean = new CmdDeviceBean(proHomeTypeBean.getToken(), proHomeTypeBean.getPhone(), proHomeTypeBean.getPower(), proHomeTypeBean.getUid(), proHomeTypeBean.getUsername(), proHomeTypeBean.getPname(), proHomeTypeBean.getPid(), proHomeTypeBean.getPlatform());
                cmdDeviceBean.setDeviceType(deviceType);
                // The bean carries the chosen devices along with the filter, time range, paging
                // values and select-all flag. The next screen can therefore rebuild the same
                // selection, even for pages not loaded yet.
                cmdDeviceBean.setListBeen(proHomeAdapter.getSelete());
                cmdDeviceBean.setDevstatus(status);
                cmdDeviceBean.setStartTime(getStartTime());
                cmdDeviceBean.setEndTime(getEndTime());
                cmdDeviceBean.setPagesize(proHomePresenter.pagesize);
                cmdDeviceBean.setNumber(proHomePresenter.number);
                cmdDeviceBean.setPage(proHomePresenter.page);
                cmdDeviceBean.setSeleteAll(isSelectAll);
                intent.putExtra("EXTRA_CDEVICE", cmdDeviceBean);
                startActivity(intent);
            }
        }
        else if (view==pro_home_riqi_right){
            // Both date labels open the same dialog, re-initialised with the current range; they
            // differ only in the tab shown, 0 for the start and 1 for the end.
            datePickerDialog.initialize(ProHomeAct.this, year, month, day, endyear, endmonth, endday);
            datePickerDialog.setAccentColor(Color.parseColor("#e95513"));
            datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            // The tab is selected after show.
            datePickerDialog.setCurrentTab(1);

        }
        else if (view==pro_home_riqi_left){
            datePickerDialog.initialize(ProHomeAct.this, year, month, day, endyear, endmonth, endday);
            datePickerDialog.setAccentColor(Color.parseColor("#e95513"));
            datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            datePickerDialog.setCurrentTab(0);
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the presenter before unbinding keeps late results from updating views; the
        // handler's isDestroyed check covers messages already in the queue.
        proHomePresenter.cancel();
        loadDialog.dismiss();
        cmdLoaddingDialog.dismiss();
        ButterKnife.unbind(this);
    }


    /**
     * This also runs whenever the handler itself dismisses loadDialog after a result.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (proHomePresenter != null) {
            proHomePresenter.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map straight into the shared list, which backs the adapter.
        DeviceListBean deviceListBean = list.get(position);
        Intent intent = new Intent(ProHomeAct.this, DetailsDeviceAct.class);
        intent.putExtra("EXTRA_DEVICE",deviceListBean);
        // The request code is not checked in onActivityResult; only the detail screen's result
        // code matters.
        startActivityForResult(intent,0);
    }

    @Override
    public void gravityClick(int gravity) {
        // TOP enters command mode with no device checked; BOTTOM exports the list as currently
        // loaded.
        morePopupWindow.dismiss();
        if (gravity== Gravity.TOP){                          //命令模式
            isComm=true;
            proHomeAdapter.cmd();
            proHomeAdapter.cancelAll();
            pro_home_riqi.setVisibility(View.GONE);
            pro_home_zt.setVisibility(View.GONE);
            pro_home_number.setVisibility(View.GONE);
            pro_home_xf.setVisibility(View.VISIBLE);

            pro_home_comm.setText("取消");
        }else if (gravity==Gravity.BOTTOM){                 //导出EXCEL
            if (list.size()==0){
                MessageUtils.showToastMessage(ProHomeAct.this,"没有可导出的设备");
            }else{
                // The count passed along is taken from the first device, the same source used for
                // the total in the serial-number header.
                proHomePresenter.exportEXCEL(list,list.get(0).getNumber());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the detail screen reports a success or update, this screen passes success on to its
        // own caller and reloads the first page with the current filter.
        if (resultCode==STATUS_SUCCESS || resultCode==STATUS_UPDATE){
            setResult(STATUS_SUCCESS);
            proHomePresenter.requestDevices(true,getStartTime(), getEndTime(),status);
        }
    }

    public long getStartTime() {
        long time = 0;
        try {
            // Builds a local date-time string at midnight of the start day and divides by 1000,
            // giving the same second scale that init reads from the project.
            time = TimeUtils.dateToStamp(year + "-" +(month + 1) + "-" + day + " 00:00:00")/1000;
        } catch (ParseException e) {
            // If parsing fails the bound falls back to 0.
            e.printStackTrace();
        }
        return time;
    }

    public long getEndTime() {
        long time = 0;
        try {
            // The end bound is the last second of the end day, so devices from that whole day are
            // included.
            time = TimeUtils.dateToStamp(endyear + "-" + (endmonth + 1) + "-" + endday + " 23:59:59")/1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Called by the adapter when a single row's check box changes.
     */
    @Override
    public void onChecked(boolean isChecked) {
        if (isChecked){
            comm_button.setEnabled(true);
            comm_button.setTextColor(Color.parseColor("#000000"));
        }else{
            // Unchecking any row ends select-all mode. The button stays enabled only while at
            // least one device is still selected; for example, with two checked and one unchecked,
            // one remains and the button stays on.
            isSelectAll=false;
            ArrayList<DeviceListBean> selete = proHomeAdapter.getSelete();
            comm_button.setEnabled(selete.size()!=0);
            comm_button.setTextColor(selete.size()==0?Color.parseColor("#ffc0c0c0"):Color.parseColor("#000000"));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id is read from the group, not from the checkedId argument; an id outside
        // the three cases leaves status unchanged but still reloads.
        switch (group.getCheckedRadioButtonId()){
            case R.id.rb_online:
                status="ONLINE";
                break;
            case R.id.rb_offline:
                status="OFFLINE";
                break;
            case R.id.rb_all:
                status="ALL";
                break;
        }
        proHomePresenter.requestDevices(true,getStartTime(), getEndTime(),status);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // The picker returns both ends together, so the start and end fields are always replaced
        // as a pair.
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;

        this.endyear = yearEnd;
        this.endmonth = monthOfYearEnd;
        this.endday = dayOfMonthEnd;

        pro_home_riqi_left.setText(year+"-"+(month+1)+"-"+(day<10 ? "0"+day:day));
        pro_home_riqi_right.setText(endyear+"-"+(endmonth+1)+"-"+(endday<10 ? "0"+endday:endday));
        proHomePresenter.requestDevices(true,getStartTime(), getEndTime(),status);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh is the only caller here that passes false as the first argument; every
        // other reload passes true.
        proHomePresenter.requestDevices(false,getStartTime(), getEndTime(),status);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Later pages come back as ARG_ADDLIST messages, which the handler appends.
        proHomePresenter.requestNextDevices();
    }

    @Override
    public void onButtom(int index) {
        // Index 0 copies the exported file's path, 1 closes the dialog, 2 shares the file and 3
        // opens it in a spreadsheet viewer.
        if (index==0){
            ClipData mClipData =ClipData.newPlainText("Label", proHomePresenter.getExcelFile().getPath());
            cm.setPrimaryClip(mClipData);
            ToastUtils.makeText(this,"复制至剪切板成功");
        }else if (index==1){
            excelDialog.dismiss();
        }else if (index==2){
            try {
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(Intent.EXTRA_STREAM, getUri(proHomePresenter.getExcelFile()));
                intent.setType("*/*");
                // The read grant lets the receiving app open the content URI that getUri returns.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, proHomePresenter.getExcelFile().getName()));
            } catch (Exception e) {
                e.printStackTrace();
                MessageUtils.showToastMessage(this,"分享文件失败");
            }
        }else if (index==3){
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(getUri(proHomePresenter.getExcelFile()), "application/vnd.ms-excel");
                startActivity(Intent.createChooser(intent, "Choose app"));
            } catch (Exception e) {
                e.printStackTrace();
                MessageUtils.showToastMessage(this,"打开文件夹失败");
            }
        }
    }

    private Uri getUri(File file) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            uri = FileProvider.getUriForFile(this, "com.example.gg.weinstalled.fileprovider", file);
        else uri = Uri.fromFile(file);
        return uri;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops messages queued before onDestroy from touching views that unbind has already
            // cleared.
            if (isDestroyed())return;
            switch (msg.what) {
                case MSG_START:                                      //请求开始
                    // An export start carries its total item count in obj as an Integer, which
                    // becomes the progress maximum; every other start shows the list loading
                    // dialog.
                    if (msg.arg1 == ARG_EXCELSTART) {
                        cmdLoaddingDialog.show();
                        cmdLoaddingDialog.setMax((Integer) msg.obj);
                    } else {
                        loadDialog.show();
                    }
                    break;
                case MSG_SUCCESS:                                      //请求成功
                    // List results are told apart by arg1; a non-list success counts only when it
                    // signals that the export has finished.
                    if (msg.obj instanceof List) {
                        if (msg.arg1 == ARG_LIST) {       //设备列表返回
                            // Clearing and refilling in place keeps the adapter's reference valid.
                            list.clear();
                            list.addAll((Collection<? extends DeviceListBean>) msg.obj);
                            // The header total comes from the first device's number, not from how
                            // many rows are loaded, so it can exceed the list size when more pages
                            // remain.
                            pro_home_imei.setText(list.size()==0?"设备串号(0台)":"设备串号("+list.get(0).getNumber()+"台)");
                            pro_home_online.setText("在线："+proHomePresenter.getOnline()+"台");
                            pro_home_offline.setText("离线："+proHomePresenter.getOffline()+"台");
                            pro_home_all.setText("全部："+proHomePresenter.getCount()+"台");

                            proHomeAdapter.notifyDataSetChanged();
                        }else if (msg.arg1==ARG_ADDLIST){       //下一页
                            // This local list hides the field, which is why the append below names
                            // ProHomeAct.this.list explicitly.
                            List<DeviceListBean> list = (List<DeviceListBean>) msg.obj;
                            if (list.size()==0){
                                refreshLayout.closeHeaderOrFooter();
                                MessageUtils.showToastMessage(ProHomeAct.this,"没有更多数据了");
                                // This break leaves the whole switch, so loadDialog is dismissed
                                // here, as below.
                                loadDialog.dismiss();
                                break;
                            }else {
                                // New rows are made to match the current mode: checked while
                                // select-all is on, and given state 1 while command mode is on, so
                                // a later page looks like the rows already shown.
                                for (DeviceListBean deviceListBean:list){
                                    if (isSelectAll) {
                                        deviceListBean.setCheck(true);
                                    }
                                    if (isComm) {
                                        deviceListBean.setState(1);
                                    }
                                }
                                ProHomeAct.this.list.addAll(list);
                                proHomeAdapter.notifyDataSetChanged();
                            }

                        }else if (msg.arg1==ARG_EXCELADDLIST){
                            // Here list means the field again, because the local from the previous
                            // branch is out of scope.
                            List<DeviceListBean> excelList = (List<DeviceListBean>) msg.obj;
                            list.addAll(excelList);
                            proHomeAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // Closes the progress dialog before showing the result dialog with the
                        // file's path.
                        if (msg.arg1 == ARG_EXCELSUCCESS) {                 //导出EXCEL完成
                            cmdLoaddingDialog.dismiss();
                            excelDialog.setPath(proHomePresenter.getExcelFile().getPath());
                            excelDialog.show();
                        }
                    }
                    // Every success, whether a list or an export, ends by hiding the loading
                    // dialog and any refresh or load-more indicator.
                    loadDialog.dismiss();
                    refreshLayout.closeHeaderOrFooter();
                    break;
                case MSG_LODING:                                      //导出进度
                    // The progress value arrives boxed in obj and is unboxed to int.
                    cmdLoaddingDialog.setProgress((int) msg.obj);
                    break;
                case MSG_FAIL:                                      //请求失败
                    // A failure may come from either a list request or an export, so both dialogs
                    // and the refresh indicators are closed before the error text in obj is shown.
                    loadDialog.dismiss();
                    cmdLoaddingDialog.dismiss();
                    refreshLayout.closeHeaderOrFooter();
                    MessageUtils.showToastMessage(ProHomeAct.this, (String) msg.obj);
                    break;
            }
        }
    };

}
