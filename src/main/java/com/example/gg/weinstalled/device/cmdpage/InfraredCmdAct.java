/*
 * Edits and sends settings for infrared devices: a battery threshold, two cycle values, an LED
 * on/off flag, a mode and up to three defence periods. On start it restores the last sent settings
 * from the "Infrared" preference, parsing them with the presenter's dx or yd depending on the
 * device platform. The send button passes the field values to InfraredCmdPresenter, which reports
 * back through mHandler as MSG_START, MSG_LODING, then MSG_SUCCESS or MSG_FAIL. A success whose
 * failed-device list is empty saves the presenter's raw data for next time. Otherwise the repeat
 * dialog lets the user resend to just the failed devices through onRepeat.
 */
package com.example.gg.weinstalled.device.cmdpage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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
import com.example.gg.weinstalled.common.bean.InfraredRecordBean;
import com.example.gg.weinstalled.common.presenter.InfraredCmdPresenter;
import com.example.gg.weinstalled.common.uitl.MessageUtils;
import com.example.gg.weinstalled.common.uitl.SharedPreferencesUtils;
import com.example.gg.weinstalled.common.widget.CmdLoaddingDialog;
import com.example.gg.weinstalled.common.widget.CmdRepeatDialog;
import com.example.gg.weinstalled.common.widget.DeployDefenceDialog;
import com.example.gg.weinstalled.common.widget.MorePopupWindow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;

import static com.example.gg.weinstalled.common.comm.Constans.*;

/**
 * 红外设备命令设置
 */
public class InfraredCmdAct extends CmdAct implements DeployDefenceDialog.OnConFirmListener, DeployDefenceAdapter.OnDeleteClickListener, AdapterView.OnItemClickListener, CmdRepeatDialog.OnRepeatClickListener, DialogInterface.OnDismissListener, MorePopupWindow.OnGravityClickListener {

    /**
     * 标题返回按钮
     */
    @Bind(R.id.back_img)
    ImageView back_img;

    /**
     * 布防时间
     */
    @Bind(R.id.listview)
    ListView  listview;

    /**
     * 添加布防时段
     */
    @Bind(R.id.add_contact_submit)
    TextView add_contact_submit;
    /**
     * 下发命令
     */

    @Bind(R.id.pro_cmd_comm)
    TextView pro_cmd_comm;
    /**
     * 布防时段列表
     */
    private List<DeployBean> list;
    /**
     * 布防时间dialog
     */
    private DeployDefenceDialog deployDefenceDialog;

    /**
     * Taken from the intent; supplies the platform, select-all flag, device count, page, page size
     * and chosen device list used when sending.
     */
    private CmdDeviceBean cmdDeviceBean;
    private CmdLoaddingDialog cmdLoaddingDiaLog;
    /**
     * 布防时间adapter
     */
    private DeployDefenceAdapter remindAdapter;
    /**
     * Tag values set on the shared period dialog before it is shown, so conFirm knows whether to
     * append a new period or change deployBean.
     */
    private int TAG_ADD = 1;
    private int TAG_UPDATE = 2;
    /**
     * Period chosen in onItemClick; conFirm changes this same object in place, so the list entry
     * updates without being replaced.
     */
    private DeployBean deployBean;
    @Bind(R.id.battery_edt)
    EditText battery_edt;
    @Bind(R.id.hb_cycle)
    EditText hb_cycle;
    @Bind(R.id.eg_cycle)
    EditText eg_cycle;
    @Bind(R.id.cmd_led)
    ImageView cmd_led;
    @Bind(R.id.cmd_moshi)
    TextView cmd_moshi;
    /**
     * Mirrors led: isled true means led is 1, false means 0; the two are always changed together.
     */
    boolean isled;
    private MorePopupWindow morePopupWindow;
    private InfraredCmdPresenter infraredCmdPresenter;
    /**
     * Devices that failed the last send, refilled on every MSG_SUCCESS and used as the target list
     * by onRepeat.
     */
    private ArrayList<DeviceListBean> listBeen;
    private CmdRepeatDialog cmdRepeatDialog;
    int led;
    /**
     * 0 selects the top popup option, 1 the bottom one; defaults to 1 until a saved value or a
     * popup choice changes it.
     */
    int moshi = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_infrared_cmd);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because init reads and writes the bound views.
        init();
    }

    /**
     * 初始化
     */
    public void init() {
        cmdDeviceBean = (CmdDeviceBean) getIntent().getSerializableExtra("EXTRA_CDEVICE");
        deployDefenceDialog = DeployDefenceDialog.create(this);
        morePopupWindow = MorePopupWindow.create(this);
        cmdLoaddingDiaLog = CmdLoaddingDialog.create(this);
        cmdLoaddingDiaLog.setOnDismissListener(this);
        cmdRepeatDialog = CmdRepeatDialog.create(this);
        cmdRepeatDialog.setOnRepeatClickListener(this);
        deployDefenceDialog.setOnConFirmListener(this);
        list = new ArrayList<>();
        listBeen = new ArrayList<>();
        remindAdapter = new DeployDefenceAdapter(this, list);
        remindAdapter.setOnDelteClickListener(this);
        listview.setAdapter(remindAdapter);
        listview.setOnItemClickListener(this);
        // mHandler is a field initializer, so it already exists when onCreate runs and the
        // presenter gets a live handler.
        infraredCmdPresenter=new InfraredCmdPresenter(this,cmdDeviceBean,mHandler);
        morePopupWindow.setTopTextStr("人流统计");
        morePopupWindow.setBottomTextStr("防入侵");

        morePopupWindow.setOnGravityClickListener(this);
        // Last successfully sent command string; null or empty means nothing was saved and the
        // layout defaults stay.
        String cmd = (String) SharedPreferencesUtils.getParam(this, "Infrared", null);
        if(cmd!=null&&cmd.length()>0){
           try {
               InfraredRecordBean infraredRecordBean;
               // Platform 0 is parsed with dx, any other value with yd; a JSONException from
               // either is only logged and no view is changed.
               if(cmdDeviceBean.getPlatform()==0) {
                   infraredRecordBean = infraredCmdPresenter.dx(cmd);
               }else {
                   infraredRecordBean = infraredCmdPresenter.yd(cmd);
               }
               battery_edt.setText(infraredRecordBean.getBatteryThreshold());
               hb_cycle.setText(infraredRecordBean.getNormalFrequency());
               eg_cycle.setText(infraredRecordBean.getUrgentFrequency());
               led = infraredRecordBean.getLed();
               moshi= infraredRecordBean.getMode();
               // Only a saved led of exactly 1 shows the LED as on.
               isled=led==1;
               cmd_led.setImageResource(isled?R.mipmap.open_img:R.mipmap.close_img);
               // Mode 0 shows the top option's label; every other value shows the bottom one.
               cmd_moshi.setText(moshi==0?"人流统计":"防入侵");
               list.clear();
               list.addAll(infraredRecordBean.getList());
               remindAdapter.notifyDataSetChanged();
           }catch (JSONException e){
                   e.printStackTrace();
           }
        }
        // Focuses the battery field with the cursor after any restored text.
        battery_edt.requestFocus();
        battery_edt.setSelection(battery_edt.getText().length());
    }


    /**
     * 点击事件
     */
    @OnClick({R.id.back_img, R.id.add_contact_submit, R.id.pro_cmd_comm,R.id.cmd_led,R.id.cmd_moshi})
    public void click(View view) {
        if (view == add_contact_submit) {
            // The limit is three periods, so adding is refused once the list holds three or more.
            if(list.size()>=3){
                MessageUtils.showToastMessage(this,"最多只能添加三个布防时段");
            }else {
                deployDefenceDialog.setTag(TAG_ADD);
                // Shown before clear, the same order onItemClick uses.
                deployDefenceDialog.show();
                deployDefenceDialog.clear();
            }
        }else if (view == pro_cmd_comm) {
            cmdLoaddingDiaLog.setProgress(0);
            // Expected device count: the total number when all devices are selected, else the size
            // of the chosen list. For example, 40 selected-all devices give 40 whatever the list
            // holds.
            int max = 0;
            if(cmdDeviceBean.isSeleteAll()){
                max=cmdDeviceBean.getNumber();
            }else {
                max=cmdDeviceBean.getListBeen().size();
            }
            infraredCmdPresenter.comm(battery_edt.getText().toString().trim(),hb_cycle.getText().toString().trim(),eg_cycle.getText().toString().trim(),list,cmdDeviceBean.getPage(),cmdDeviceBean.getPagesize(),max,led,moshi,cmdDeviceBean.getListBeen());
        }else if(view == back_img){
            finish();
        }else if(view==cmd_moshi){
            morePopupWindow.showAsDropDown(cmd_moshi);
        }else if(view==cmd_led){
            // Toggles the flag, then keeps the icon and led in step with it.
            isled = !isled;
            cmd_led.setImageResource(isled?R.mipmap.open_img:R.mipmap.close_img);
            led=isled?1:0;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes both dialogs so neither is left showing for a destroyed activity.
        cmdLoaddingDiaLog.dismiss();
        cmdRepeatDialog.dismiss();
        ButterKnife.unbind(this);
    }

    @Override
    public void conFirm(int startHour, int startMinute, int endHour, int endMinute, byte days) {
        deployDefenceDialog.dismiss();
        // The tag set when the dialog opened picks the branch; new periods are added with a final
        // flag of 1.
        if ((int) deployDefenceDialog.getTag() == TAG_ADD) {
            list.add(new DeployBean(days, startHour,startMinute,endHour,endMinute,1));
            remindAdapter.notifyDataSetChanged();
        } else if ((int) deployDefenceDialog.getTag() == TAG_UPDATE) {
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
        // Removes the given bean from the same list the adapter shows, then redraws.
        list.remove(deployBean);
        remindAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter wraps list directly, so the clicked position indexes it without conversion.
        deployBean = list.get(position);
        deployDefenceDialog.setTag(TAG_UPDATE);
        // Shown first, so its views exist; cleared first, so only this period's days are on.
        deployDefenceDialog.show();
        deployDefenceDialog.clear();
        deployDefenceDialog.setDeploy(deployBean);
    }

    @Override
    public void onRepeat() {
        // Resends the current field values only to the devices that failed, as page 1 of size 1,
        // with the failure count as the expected total.
        cmdLoaddingDiaLog.setProgress(0);
        infraredCmdPresenter.comm(battery_edt.getText().toString().trim(),hb_cycle.getText().toString().trim(),eg_cycle.getText().toString().trim(),list,1,1,listBeen.size(),led,moshi,listBeen);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void gravityClick(int gravity) {
        // TOP sets mode 0 and BOTTOM mode 1; any other gravity only closes the popup.
        morePopupWindow.dismiss();
        if(gravity== Gravity.TOP){
            cmd_moshi.setText("人流统计");
            moshi=0;
        }else if(gravity==Gravity.BOTTOM){
            cmd_moshi.setText("防入侵");
            moshi=1;
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arriving after the activity is destroyed are dropped so no dialog is
            // touched.
            if(isDestroyed())return;
            switch (msg.what) {
                case MSG_START:
                    // MSG_START carries the total count, used as the progress bar's maximum.
                    cmdLoaddingDiaLog.setMax((int) msg.obj);
                    cmdLoaddingDiaLog.show();
                    break;
                case MSG_SUCCESS:
                    cmdLoaddingDiaLog.dismiss();
                    listBeen.clear();
                    // obj holds the devices that failed; an empty list means every device accepted
                    // the command.
                    listBeen.addAll((Collection<? extends DeviceListBean>) msg.obj);
                    if(listBeen.size()==0){
                        // Saving here is what init reads back on the next start, so only fully
                        // successful sends are remembered.
                        SharedPreferencesUtils.setParam(InfraredCmdAct.this,"Infrared",infraredCmdPresenter.getRawDataStr());
                        MessageUtils.showToastMessage(InfraredCmdAct.this, "命令下发完成");
                    }else {
                        // The repeat dialog gets the overall device count alongside the failed
                        // list.
                        cmdRepeatDialog.setNumber(cmdDeviceBean.getNumber());
                        cmdRepeatDialog.setFailList(listBeen);
                        cmdRepeatDialog.show();
                    }
                    break;
                case MSG_FAIL:
                    cmdLoaddingDiaLog.dismiss();
                    // Shows the presenter's message when given, else a default failure text.
                    MessageUtils.showToastMessage(InfraredCmdAct.this, msg.obj != null ? (String) msg.obj : "下发命令失败");
                    break;
                case MSG_LODING:
                    // MSG_LODING carries the current progress count.
                    cmdLoaddingDiaLog.setProgress((int) msg.obj);
                    break;

            }
        }
    };

}
