/*
 * Screen for sending fuel-device settings (a battery threshold and two cycle values) to the
 * selected devices. init reads the selection from the intent, wires the loading and repeat dialogs
 * and the presenter, and refills the fields from the settings saved after the last fully
 * successful send. Pressing send passes the trimmed field texts to the presenter, which reports
 * progress and the failed devices through mHandler. Failures open the repeat dialog, whose
 * onRepeat resends only to those devices.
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
import com.example.gg.weinstalled.common.bean.RecordBean;
import com.example.gg.weinstalled.common.presenter.FuelCmdPresenter;
import com.example.gg.weinstalled.common.uitl.MessageUtils;
import com.example.gg.weinstalled.common.uitl.SharedPreferencesUtils;
import com.example.gg.weinstalled.common.widget.CmdLoaddingDialog;
import com.example.gg.weinstalled.common.widget.CmdRepeatDialog;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.elbelor.visitor.utils.LogUtils;

import static com.example.gg.weinstalled.common.comm.Constans.*;

public class FuelAct extends CmdAct implements CmdRepeatDialog.OnRepeatClickListener,DialogInterface.OnDismissListener {

    @Bind(R.id.back_img)
    ImageView back_img;//返回按钮

    @Bind(R.id.pro_cmd_comm)
    TextView pro_cmd_comm;

    @Bind(R.id.battery_edt)
    EditText battery_edt;

    @Bind(R.id.hb_cycle)
    EditText hb_cycle;

    @Bind(R.id.eg_cycle)
    EditText eg_cycle;

    private CmdRepeatDialog cmdRepeatDialog;

    private CmdDeviceBean cmdDeviceBean;

    private CmdLoaddingDialog cmdLoaddingDiaLog;

    private FuelCmdPresenter fuelPresenter;

    /**
     * Devices that failed in the last send; set on MSG_SUCCESS and used as the target set by
     * onRepeat.
     */
    private ArrayList<DeviceListBean> listBeen;

    private int TAG_ADD=1;
    private int TAG_UPDATE=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fuel_cmd);
        // Binding comes before init, which reads the bound views.
        ButterKnife.bind(this);
        init();
    }

    public void init(){
        cmdDeviceBean= (CmdDeviceBean) getIntent().getSerializableExtra("EXTRA_CDEVICE");

        //加载
        cmdLoaddingDiaLog=CmdLoaddingDialog.create(this);
        cmdLoaddingDiaLog.setOnDismissListener(this);

        //重复对话框
        cmdRepeatDialog=CmdRepeatDialog.create(this);
        cmdRepeatDialog.setOnRepeatClickListener(this);

        listBeen=new ArrayList<>();

        // mHandler is a field initializer, so it already exists when the presenter receives it
        // here.
        fuelPresenter=new FuelCmdPresenter(this,cmdDeviceBean,mHandler);

        // Restores only settings from a send with no failures. Platform 0 parses with dx and any
        // other with yd; a parse failure leaves the fields empty.
        String command= (String) SharedPreferencesUtils.getParam(this,"Fuel",null);
        if(command!=null&&command.length()>0){
            try {
                RecordBean recordBean=cmdDeviceBean.getPlatform()==0?fuelPresenter.dx(command):fuelPresenter.yd(command);
                battery_edt.setText(recordBean.getBatteryThreshold());
                hb_cycle.setText(recordBean.getNormalFrequency());
                eg_cycle.setText(recordBean.getUrgentFrequency());
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        // Focuses the battery field with the cursor after any restored text.
        battery_edt.requestFocus();
        battery_edt.setSelection(battery_edt.getText().length());

    }

    @OnClick({R.id.pro_cmd_comm,R.id.back_img})
    public void click(View view){
         if(view==pro_cmd_comm){

            // Resets progress before the presenter's MSG_START sets the maximum and shows the
            // dialog.
            cmdLoaddingDiaLog.setProgress(0);

            int max;
            // With select-all set, the total is getNumber (e.g. 120) rather than the chosen list;
            // otherwise it is the chosen list's size (e.g. 5).
            if(cmdDeviceBean.isSeleteAll()){
                max=cmdDeviceBean.getNumber();
            }else{
                max=cmdDeviceBean.getListBeen().size();
            }

            fuelPresenter.comm(battery_edt.getText().toString().trim(),hb_cycle.getText().toString().trim(),eg_cycle.getText().toString().trim(),cmdDeviceBean.getPage(),cmdDeviceBean.getPagesize(),max,cmdDeviceBean.getListBeen());

        }else if(view==back_img){
        finish();
    }
    }

    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after destruction are dropped, so no dialog is shown on a dead
            // window.
            if(!isDestroyed()){
                switch (msg.what){
                    case MSG_SUCCESS://下发结束
                        cmdLoaddingDiaLog.dismiss();
                        listBeen.clear();
                        // msg.obj holds the failed devices; an empty collection means every device
                        // took the command.
                        listBeen.addAll((Collection<DeviceListBean>) msg.obj);

                        if(listBeen.size()==0){
                            // Only a failure-free send saves the raw data string that init
                            // restores under the key Fuel.
                            SharedPreferencesUtils.setParam(FuelAct.this,"Fuel",fuelPresenter.getRawDataStr());
                            LogUtils.d("123","getRawDataStr:"+fuelPresenter.getRawDataStr());
                            MessageUtils.showToastMessage(FuelAct.this,"命令下发完成");
                        }else{
                            // Otherwise the repeat dialog lists the failures and can trigger
                            // onRepeat.
                            cmdRepeatDialog.setNumber(cmdDeviceBean.getNumber());
                            cmdRepeatDialog.setFailList(listBeen);
                            cmdRepeatDialog.show();
                        }

                        break;
                    case MSG_START:
                        // msg.obj is the total count, which becomes the progress maximum.
                        cmdLoaddingDiaLog.setMax((int) msg.obj);
                        cmdLoaddingDiaLog.show();
                        break;
                    case MSG_FAIL:
                        cmdLoaddingDiaLog.dismiss();
                        // A null text falls back to a generic failure message.
                        MessageUtils.showToastMessage(FuelAct.this, msg.obj != null ? (String) msg.obj : "下发命令失败");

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
        // Dismissing both dialogs keeps them from outliving the activity window.
        cmdLoaddingDiaLog.dismiss();
        cmdRepeatDialog.dismiss();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRepeat() {
        cmdLoaddingDiaLog.setProgress(0);

        // Resends the current fields only to the failed devices, with page 1, page size 1 and
        // their count as the maximum, so 2 failures give a maximum of 2.
        fuelPresenter.comm( battery_edt.getText().toString().trim(),hb_cycle.getText().toString().trim(),eg_cycle.getText().toString().trim(),1,1,listBeen.size(),listBeen);

    }
    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
