/*
 * Screen that edits a smoke device command and sends it to a set of devices through
 * SmokeCmdPresenter; the command holds battery, normal and urgent frequency, smoke and temperature
 * values. init reads the target devices from the launching intent and refills the form from the
 * last command stored under the "Smoke" preference key. click passes the trimmed field texts to
 * comm. The presenter reports back by posting MSG_START, MSG_LODING, MSG_SUCCESS and MSG_FAIL to
 * mHandler. Failed devices are kept in listBeen so onRepeat can resend to just those, and a run
 * with no failures saves the presenter's raw command for the next visit.
 */
package com.example.gg.weinstalled.device.cmdpage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.bean.CmdDeviceBean;
import com.example.gg.weinstalled.common.bean.DeviceListBean;
import com.example.gg.weinstalled.common.bean.SmokeRecordBean;
import com.example.gg.weinstalled.common.presenter.SmokeCmdPresenter;
import com.example.gg.weinstalled.common.uitl.MessageUtils;
import com.example.gg.weinstalled.common.uitl.SharedPreferencesUtils;
import com.example.gg.weinstalled.common.widget.CmdLoaddingDialog;
import com.example.gg.weinstalled.common.widget.CmdRepeatDialog;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;

import static com.example.gg.weinstalled.common.comm.Constans.*;

public class SmokeCmdAct extends CmdAct implements CmdRepeatDialog.OnRepeatClickListener,DialogInterface.OnDismissListener {

    @Bind(R.id.back_img)
    ImageView back_img;
    @Bind(R.id.pro_cmd_comm)
    TextView pro_cmd_comm;
    @Bind(R.id.battery_edt)
    EditText battery_edt;
    @Bind(R.id.hb_cycle)
    EditText hb_cycle;
    @Bind(R.id.eg_cycle)
    EditText eg_cycle;
    @Bind(R.id.eg_smoke)
    EditText eg_smoke;
    @Bind(R.id.eg_wd)
    EditText eg_wd;

    /**
     * Devices that failed in the last run, refilled on each MSG_SUCCESS; onRepeat sends to this
     * list and the repeat dialog shows it.
     */
    private ArrayList<DeviceListBean> listBeen;

    private int TAG_ADD=1,TAG_UPDATE=2;

    private CmdLoaddingDialog cmdLoaddingDiaLog;
    private CmdRepeatDialog cmdRepeatDialog;

    /**
     * Target devices from the intent: either select-all with a total count and paging values, or
     * an explicit list.
     */
    private CmdDeviceBean cmdDeviceBean;
    private SmokeCmdPresenter smokeCmdPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_smoke_cmd);
        // bind must follow setContentView so the ids can be found, and init must follow bind
        // because it writes into the bound EditTexts.
        ButterKnife.bind(this);
        init();
    }

    public void init(){
        // Precondition: the caller puts a CmdDeviceBean under this extra key; init and click use
        // it without a null check.
        cmdDeviceBean = (CmdDeviceBean) getIntent().getSerializableExtra("EXTRA_CDEVICE");

        cmdLoaddingDiaLog=CmdLoaddingDialog.create(this);
        cmdLoaddingDiaLog.setOnDismissListener(this);
        cmdRepeatDialog=CmdRepeatDialog.create(this);
        cmdRepeatDialog.setOnRepeatClickListener(this);


        listBeen=new ArrayList<>();

        // The presenter gets mHandler, so its progress and result reports are handled on the main
        // thread in handleMessage.
        smokeCmdPresenter=new SmokeCmdPresenter(this,cmdDeviceBean,mHandler);

        // An absent or empty value means no run has fully succeeded yet, and the form keeps its
        // layout defaults.
        String command = (String) SharedPreferencesUtils.getParam(this, "Smoke", null);

        if (command!=null&&command.length()>0){
            try {
                // dx parses the stored text and can throw JSONException; that is only logged,
                // leaving the form unchanged.
                SmokeRecordBean smokeRecordBean=smokeCmdPresenter.dx(command);

                //指令描述
                battery_edt.setText(smokeRecordBean.getBatteryThreshold());
                hb_cycle.setText(smokeRecordBean.getNormalFrequency());
                eg_cycle.setText(smokeRecordBean.getUrgentFrequency());
                // The two threshold values are appended to "" to make text, so setText does not
                // take a number as a string resource id.
                eg_smoke.setText(smokeRecordBean.getSmokeThreshold()+"");
                eg_wd.setText(smokeRecordBean.getTemperatureThreshold()+"");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        battery_edt.requestFocus();
        // Puts the caret after the restored battery text so typing extends it.
        battery_edt.setSelection(battery_edt.getText().length());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialogs are dismissed here so they do not outlive the activity window.
        cmdLoaddingDiaLog.dismiss();
        cmdRepeatDialog.dismiss();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.pro_cmd_comm,R.id.back_img})
    public void click(View view){
        // Views are matched by identity against the bound fields, so only pro_cmd_comm and
        // back_img do anything.
        if (view==pro_cmd_comm){

            cmdLoaddingDiaLog.setProgress(0);
            // max is how many devices to send to: the bean's total for select-all, otherwise the
            // list size. For example, 3 picked devices give max 3 even if getNumber is larger.
            int max=0;

            if (cmdDeviceBean.isSeleteAll()){
                max=cmdDeviceBean.getNumber();
            }else{
                max=cmdDeviceBean.getListBeen().size();
            }

            // The argument order here must match comm's parameters, and onRepeat repeats the same
            // order.
            smokeCmdPresenter.comm(battery_edt.getText().toString().trim(),
                    hb_cycle.getText().toString().trim(),
                    eg_cycle.getText().toString().trim(),
                    cmdDeviceBean.getPage(),
                    cmdDeviceBean.getPagesize(),

                    max,
                    eg_smoke.getText().toString().trim(),
                    eg_wd.getText().toString().trim(),
                    cmdDeviceBean.getListBeen());

        }else if (view==back_img){
            finish();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Called from the repeat dialog. It resends the current form texts only to the failed devices
     * in listBeen, with page and page size fixed at 1 and max equal to the failure count; for
     * example, 2 failures give max 2.
     */
    @Override
    public void onRepeat() {
        cmdLoaddingDiaLog.setProgress(0);
        smokeCmdPresenter.comm(battery_edt.getText().toString().trim(),
                hb_cycle.getText().toString().trim(),
                eg_cycle.getText().toString().trim(),

                1,
                1,
                listBeen.size(),
                eg_smoke.getText().toString().trim(),
                eg_wd.getText().toString().trim(),

                listBeen);
    }


    private Handler mHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages can still arrive after the activity is destroyed; returning early keeps
            // them from touching its dialogs and preferences.
            if (isDestroyed())return;

            switch (msg.what){
                case MSG_SUCCESS://sending finished, obj holds the devices that failed
                    cmdLoaddingDiaLog.dismiss();

                    listBeen.clear();
                    // obj must be a collection of DeviceListBean, because the cast is unchecked;
                    // copying into listBeen lets onRepeat and the repeat dialog share the result.
                    listBeen.addAll((Collection<DeviceListBean>) msg.obj);
                    if (listBeen.size()==0){
                        // Saved only when no device failed, so the next visit restores a command
                        // that every device received.
                        SharedPreferencesUtils.setParam(SmokeCmdAct.this, "Smoke", smokeCmdPresenter.getRawDataStr());

                        MessageUtils.showToastMessage(SmokeCmdAct.this,"命令下发完成");
                    }else{
                        // The dialog gets the overall device count along with the failed list.
                        cmdRepeatDialog.setNumber(cmdDeviceBean.getNumber());
                        cmdRepeatDialog.setFailList(listBeen);
                        cmdRepeatDialog.show();
                    }
                    break;
                case MSG_START://sending started, obj holds the total count
                    // obj is an Integer total, unboxed by the cast, and sets the progress maximum
                    // before the dialog shows.
                    cmdLoaddingDiaLog.setMax((int) msg.obj);
                    cmdLoaddingDiaLog.show();
                    break;
                case MSG_FAIL://sending failed, or a field refused (obj holds the message)
                    cmdLoaddingDiaLog.dismiss();
                    // Falls back to a fixed text when the presenter sends no message.
                    MessageUtils.showToastMessage(SmokeCmdAct.this, msg.obj != null ? (String) msg.obj : "下发命令失败");
                    break;
                case MSG_LODING://progress update
                    // obj is the Integer count sent so far, compared against the maximum set on
                    // MSG_START.
                    cmdLoaddingDiaLog.setProgress((int) msg.obj);
                    break;
            }
        }
    };

}
