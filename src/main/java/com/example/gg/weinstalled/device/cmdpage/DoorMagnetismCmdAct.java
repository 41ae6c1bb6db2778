/*
 * Screen for sending door-magnetism settings to one or many devices: a battery threshold, two
 * cycle values and up to three armed time periods. init reads the device selection from the
 * intent, wires the dialogs, adapter and presenter, and refills the fields from the last fully
 * successful send stored in preferences. Pressing send hands the field texts and the period list
 * to the presenter, which reports back through mHandler. A send with failures opens the repeat
 * dialog, whose onRepeat resends only to the failed devices. Periods are added, edited and deleted
 * through dialog and adapter callbacks that all act on one shared list.
 */
package com.example.gg.weinstalled.device.cmdpage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.adapter.DeployDefenceAdapter;
import com.example.gg.weinstalled.common.bean.CmdDeviceBean;
import com.example.gg.weinstalled.common.bean.DeployBean;
import com.example.gg.weinstalled.common.bean.DeviceListBean;
import com.example.gg.weinstalled.common.bean.DoorMagnetismRecordBean;
import com.example.gg.weinstalled.common.presenter.DoorMagnetismCmdPresenter;
import com.example.gg.weinstalled.common.uitl.MessageUtils;
import com.example.gg.weinstalled.common.uitl.SharedPreferencesUtils;
import com.example.gg.weinstalled.common.widget.CmdLoaddingDialog;
import com.example.gg.weinstalled.common.widget.CmdRepeatDialog;
import com.example.gg.weinstalled.common.widget.DeployDefenceDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;

import static com.example.gg.weinstalled.common.comm.Constans.*;

public class DoorMagnetismCmdAct extends CmdAct implements DeployDefenceDialog.OnConFirmListener, DeployDefenceAdapter.OnDeleteClickListener, AdapterView.OnItemClickListener,CmdRepeatDialog.OnRepeatClickListener,DialogInterface.OnDismissListener{

    @Bind(R.id.back_img)
    ImageView back_img;//返回按钮

    @Bind(R.id.listview)
    ListView listview;

    @Bind(R.id.add_contact_submit)
    TextView add_contact_submit;

    @Bind(R.id.pro_cmd_comm)
    TextView pro_cmd_comm;

    @Bind(R.id.battery_edt)
    EditText battery_edt;

    @Bind(R.id.hb_cycle)
    EditText hb_cycle;

    @Bind(R.id.eg_cycle)
    EditText eg_cycle;

    private CmdDeviceBean cmdDeviceBean;

    private CmdLoaddingDialog cmdLoaddingDiaLog;

    private DeployDefenceDialog deployDefenceDialog;

    private DeployDefenceAdapter remindAdapter;

    /**
     * Periods shown in the list view; the adapter holds this same list, so each change is followed
     * by notifyDataSetChanged.
     */
    private List<DeployBean> list;

    /**
     * Period picked by the last item click; conFirm edits it in place when the dialog was opened
     * in update mode.
     */
    private DeployBean deployBean;

    private CmdRepeatDialog cmdRepeatDialog;

    private DoorMagnetismCmdPresenter doorMagnetismCmdPresenter;

    /**
     * Devices that failed in the last send, filled on MSG_SUCCESS and used as the target set by
     * onRepeat.
     */
    private ArrayList<DeviceListBean> listBeen;

    /**
     * Tag values stored on the period dialog so conFirm knows whether it is adding a new period or
     * editing deployBean.
     */
    private int TAG_ADD=1;
    private int TAG_UPDATE=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_doormagnetism_cmd);
        // Binding must come before init, which reads the bound views.
        ButterKnife.bind(this);
        init();
    }

    public void init(){
        // Device selection passed in by the caller; init and every later send dereference it.
        cmdDeviceBean= (CmdDeviceBean) getIntent().getSerializableExtra("EXTRA_CDEVICE");

        deployDefenceDialog=DeployDefenceDialog.create(this);
        cmdLoaddingDiaLog=CmdLoaddingDialog.create(this);
        cmdLoaddingDiaLog.setOnDismissListener(this);
        cmdRepeatDialog=CmdRepeatDialog.create(this);
        cmdRepeatDialog.setOnRepeatClickListener(this);
        deployDefenceDialog.setOnConFirmListener(this);

        list=new ArrayList<>();
        listBeen=new ArrayList<>();

        remindAdapter=new DeployDefenceAdapter(this,list);
        remindAdapter.setOnDelteClickListener(this);
        listview.setAdapter(remindAdapter);
        listview.setOnItemClickListener(this);

        // The presenter posts its progress messages to mHandler, which already exists here because
        // it is a field initializer.
        doorMagnetismCmdPresenter=new DoorMagnetismCmdPresenter(this,cmdDeviceBean,mHandler);

        // Refills the screen from the settings saved after the last send with no failed devices;
        // an absent or empty string skips this.
        String command= (String) SharedPreferencesUtils.getParam(this,"DoorMagnetism",null);
        if(command!=null&&command.length()>0){
            try {
                DoorMagnetismRecordBean doorMagnetismRecordBean;
                // Platform 0 parses the stored string with dx and any other platform with yd; a
                // JSONException is printed and leaves the fields and list as they were.
                if(cmdDeviceBean.getPlatform()==0){
                    doorMagnetismRecordBean=doorMagnetismCmdPresenter.dx(command);
                }else{
                    doorMagnetismRecordBean=doorMagnetismCmdPresenter.yd(command);
                }

                battery_edt.setText(doorMagnetismRecordBean.getBatteryThreshold());
                hb_cycle.setText(doorMagnetismRecordBean.getNormalFrequency());
                eg_cycle.setText(doorMagnetismRecordBean.getUrgentFrequency());
                // Clear then addAll keeps the adapter's list object the same, so the adapter sees
                // the restored periods.
                list.clear();
                list.addAll(doorMagnetismRecordBean.getList());
                remindAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Focuses the battery field with the cursor after any restored text.
        battery_edt.requestFocus();
        battery_edt.setSelection(battery_edt.getText().length());
    }

    @OnClick({R.id.add_contact_submit,R.id.pro_cmd_comm,R.id.back_img})
    public void click(View view){
        if(view==add_contact_submit){
            // Caps the list at three periods on add; editing an existing period through
            // onItemClick is not limited.
            if(list.size()>=3){
                MessageUtils.showToastMessage(this,"最多只能添加三个布防时段");
            }else{
                deployDefenceDialog.setTag(TAG_ADD);
                deployDefenceDialog.show();
                deployDefenceDialog.clear();

            }

        }else if(view==pro_cmd_comm){

            // Resets the loading dialog before the presenter's MSG_START sets its maximum and
            // shows it.
            cmdLoaddingDiaLog.setProgress(0);

            int max;
            // With select-all set, the total is getNumber (e.g. 120) rather than the chosen list;
            // otherwise it is the chosen list's size (5 chosen gives 5).
            if(cmdDeviceBean.isSeleteAll()){
                max=cmdDeviceBean.getNumber();
            }else{
                max=cmdDeviceBean.getListBeen().size();
            }
            // Field texts are trimmed, and the selection's page and page size are passed along
            // with the chosen devices.
            doorMagnetismCmdPresenter.comm(battery_edt.getText().toString().trim(),hb_cycle.getText().toString().trim(),eg_cycle.getText().toString().trim(), list,cmdDeviceBean.getPage(),cmdDeviceBean.getPagesize(),max,cmdDeviceBean.getListBeen());

        }else if(view==back_img){
            finish();
        }
    }

    /**
     * Created on the main thread, so the presenter's messages are handled there and can touch the
     * dialogs and views.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity is destroyed are dropped, so no dialog is
            // shown on a dead window.
            if(!isDestroyed()){
                switch (msg.what){
                    case MSG_SUCCESS://下发结束
                        cmdLoaddingDiaLog.dismiss();
                        listBeen.clear();
                        // msg.obj is the collection of devices that failed; an empty one means
                        // every device took the command.
                        listBeen.addAll((Collection<DeviceListBean>) msg.obj);

                        if(listBeen.size()==0){
                            // Only a send with no failures saves the presenter's raw data string,
                            // which init restores on the next visit.
                            SharedPreferencesUtils.setParam(DoorMagnetismCmdAct.this,"DoorMagnetism",doorMagnetismCmdPresenter.getRawDataStr());
                            MessageUtils.showToastMessage(DoorMagnetismCmdAct.this,"命令下发完成");
                        }else{
                            // Otherwise the repeat dialog shows the total count and the failed
                            // devices and may call onRepeat.
                            cmdRepeatDialog.setNumber(cmdDeviceBean.getNumber());
                            cmdRepeatDialog.setFailList(listBeen);
                            cmdRepeatDialog.show();
                        }

                        break;
                    case MSG_START:
                        // msg.obj carries the total count, which becomes the progress maximum.
                        cmdLoaddingDiaLog.setMax((int) msg.obj);
                        cmdLoaddingDiaLog.show();
                        break;
                    case MSG_FAIL:
                        cmdLoaddingDiaLog.dismiss();
                        // A null message text falls back to a generic failure message.
                        MessageUtils.showToastMessage(DoorMagnetismCmdAct.this, msg.obj != null ? (String) msg.obj : "下发命令失败");

                        break;

                    case MSG_LODING:
                        cmdLoaddingDiaLog.setProgress((int) msg.obj);
                        break;

                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing both dialogs here keeps them from outliving the activity's window.
        cmdLoaddingDiaLog.dismiss();
        cmdRepeatDialog.dismiss();
        ButterKnife.unbind(this);
    }

    @Override
    public void conFirm(int startHour,int startMinute,int endHour,int endMinute,byte days) {
        deployDefenceDialog.dismiss();
        // The tag set when the dialog was opened picks the branch: TAG_ADD (1) appends a new
        // period and TAG_UPDATE (2) rewrites deployBean.
        if((int)deployDefenceDialog.getTag()==TAG_ADD){
            list.add(new DeployBean(days,startHour,startMinute,endHour,endMinute,1));
            remindAdapter.notifyDataSetChanged();
        }else if((int)deployDefenceDialog.getTag()==TAG_UPDATE){
            // deployBean is the same object held in list, so updating it in place is enough before
            // refreshing the adapter.
            deployBean.setStartTime(startHour);
            deployBean.setStartMinute(startMinute);
            deployBean.setEndTime(endHour);
            deployBean.setEndMinute(endMinute);
            deployBean.setDays(days);
            remindAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDelete(DeployBean deployBean) {
        // Removes the first element of the list equal to the given period.
        list.remove(deployBean);
        remindAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Remembers the clicked period for conFirm's update branch.
        deployBean=list.get(position);
        deployDefenceDialog.setTag(TAG_UPDATE);
        // Shown first, so its views exist; cleared first, so only this period's days are on.
        deployDefenceDialog.show();
        deployDefenceDialog.clear();
        deployDefenceDialog.setDeploy(deployBean);
    }

    @Override
    public void onRepeat() {
        cmdLoaddingDiaLog.setProgress(0);
        // Resends the current fields and periods only to the failed devices, with page 1, page
        // size 1 and the failure count as the maximum; 3 failures give a maximum of 3.
        doorMagnetismCmdPresenter.comm(battery_edt.getText().toString().trim(),hb_cycle.getText().toString().trim(),eg_cycle.getText().toString().trim(), list,1,1,listBeen.size(),listBeen);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
