/*
 * Screen that edits a tracking command (battery, normal and urgent frequency, and a mode) and
 * sends it to a set of devices through TrackCmdPresenter. init reads the target devices from the
 * intent and restores the last successful command from the "Track" preference key, choosing dx or
 * yd to parse it by the device platform. The mode is picked in MorePopupWindow, and gravityClick
 * stores it in mode. click and onRepeat pass the fields and mode to comm. The presenter reports
 * through mHandler, and failed devices are kept for a resend from the repeat dialog.
 */
package com.example.gg.weinstalled.device.cmdpage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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
import com.example.gg.weinstalled.common.bean.TrackRecordBean;
import com.example.gg.weinstalled.common.presenter.TrackCmdPresenter;
import com.example.gg.weinstalled.common.uitl.MessageUtils;
import com.example.gg.weinstalled.common.uitl.SharedPreferencesUtils;
import com.example.gg.weinstalled.common.widget.CmdLoaddingDialog;
import com.example.gg.weinstalled.common.widget.CmdRepeatDialog;
import com.example.gg.weinstalled.common.widget.MorePopupWindow;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;

import static com.example.gg.weinstalled.common.comm.Constans.*;

public class TrackCmdAct extends CmdAct implements CmdRepeatDialog.OnRepeatClickListener,DialogInterface.OnDismissListener,
        MorePopupWindow.OnGravityClickListener {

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
    @Bind(R.id.cmd_moshi)
    TextView cmd_moshi;

    /**
     * Devices that failed in the last run; replaced on each MSG_SUCCESS and used by onRepeat and
     * the repeat dialog.
     */
    private ArrayList<DeviceListBean> listBeen;

    private int TAG_ADD=1,TAG_UPDATE=2;

    private CmdLoaddingDialog cmdLoaddingDiaLog;
    private CmdRepeatDialog cmdRepeatDialog;
    private MorePopupWindow morePopupWindow;

    private CmdDeviceBean cmdDeviceBean;
    private TrackCmdPresenter trackCmdPresenter;

    /**
     * 0 or 1 from the popup, or the value read from a saved command; it starts at 0 and goes with
     * every comm call.
     */
    int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_track_cmd);
        ButterKnife.bind(this);
        init();
    }

    public void init(){
        cmdDeviceBean = (CmdDeviceBean) getIntent().getSerializableExtra("EXTRA_CDEVICE");

        cmdLoaddingDiaLog=CmdLoaddingDialog.create(this);
        cmdLoaddingDiaLog.setOnDismissListener(this);
        cmdRepeatDialog=CmdRepeatDialog.create(this);
        morePopupWindow=MorePopupWindow.create(this);
        cmdRepeatDialog.setOnRepeatClickListener(this);

        listBeen=new ArrayList<>();

        // The presenter posts its reports to mHandler, so they are handled on the main thread.
        trackCmdPresenter=new TrackCmdPresenter(this,cmdDeviceBean,mHandler);

        // The top entry pairs with mode 0 and the bottom entry with mode 1; gravityClick maps the
        // tapped side back to the number.
        morePopupWindow.setTopTextStr("正常模式");
        morePopupWindow.setBottomTextStr("追踪模式");
        morePopupWindow.setOnGravityClickListener(this);

        String command = (String) SharedPreferencesUtils.getParam(this, "Track", null);

        if (command!=null&&command.length()>0){
            try {

                TrackRecordBean trackRecordBean=null;

                // Platform 0 text is parsed with dx and any other platform with yd; a
                // JSONException is only logged and leaves the form unchanged.
                if (cmdDeviceBean.getPlatform()==0){
                    trackRecordBean=trackCmdPresenter.dx(command);
                }else{
                    trackRecordBean=trackCmdPresenter.yd(command);
                }

                //指令描述
                battery_edt.setText(trackRecordBean.getBatteryThreshold());
                hb_cycle.setText(trackRecordBean.getNormalFrequency());
                eg_cycle.setText(trackRecordBean.getUrgentFrequency());

                mode=trackRecordBean.getMoshi();
                // Any saved moshi other than 0 shows the second label, while mode keeps the raw
                // value.
                cmd_moshi.setText(mode==0?"正常模式":"追踪模式");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        battery_edt.requestFocus();
        battery_edt.setSelection(battery_edt.getText().length());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cmdLoaddingDiaLog.dismiss();
        cmdRepeatDialog.dismiss();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.pro_cmd_comm,R.id.back_img,R.id.cmd_moshi})
    public void click(View view){
        if (view==pro_cmd_comm){

            cmdLoaddingDiaLog.setProgress(0);
            int max=0;

            // For select-all the count is the bean's total, otherwise the size of the picked list;
            // for example, 4 picked devices give max 4.
            if (cmdDeviceBean.isSeleteAll()){
                max=cmdDeviceBean.getNumber();
            }else{
                max=cmdDeviceBean.getListBeen().size();
            }

            // mode is sent as last chosen, or as restored if the popup was never used.
            trackCmdPresenter.comm(battery_edt.getText().toString().trim(),
                    hb_cycle.getText().toString().trim(),
                    eg_cycle.getText().toString().trim(),
                    cmdDeviceBean.getPage(),
                    cmdDeviceBean.getPagesize(),

                    max,
                    mode,
                    cmdDeviceBean.getListBeen());

        }else if (view==back_img){
            finish();
        }else if (view==cmd_moshi){
            // The popup drops down under the mode label; its choice returns through gravityClick.
            morePopupWindow.showAsDropDown(cmd_moshi);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Resends the current fields and mode only to listBeen, with page and page size 1 and max
     * equal to the number of failures.
     */
    @Override
    public void onRepeat() {
        cmdLoaddingDiaLog.setProgress(0);
        trackCmdPresenter.comm(battery_edt.getText().toString().trim(),
                hb_cycle.getText().toString().trim(),
                eg_cycle.getText().toString().trim(),

                1,
                1,
                listBeen.size(),
                mode,
                listBeen);
    }


    private Handler mHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Reports that arrive after destruction are dropped so the dialogs and preferences are
            // not touched.
            if (isDestroyed())return;

            switch (msg.what){
                case MSG_SUCCESS://sending finished, obj holds the devices that failed
                    cmdLoaddingDiaLog.dismiss();

                    listBeen.clear();
                    // The cast is unchecked, so obj must hold DeviceListBean items.
                    listBeen.addAll((Collection<DeviceListBean>) msg.obj);
                    if (listBeen.size()==0){
                        // Only a run with no failed devices updates the stored command that init
                        // restores.
                        SharedPreferencesUtils.setParam(TrackCmdAct.this, "Track", trackCmdPresenter.getRawDataStr());
                        MessageUtils.showToastMessage(TrackCmdAct.this,"命令下发完成");
                    }else{
                        cmdRepeatDialog.setNumber(cmdDeviceBean.getNumber());
                        cmdRepeatDialog.setFailList(listBeen);
                        cmdRepeatDialog.show();
                    }
                    break;
                case MSG_START://sending started, obj holds the total count
                    // obj is the Integer total that bounds the progress shown afterwards.
                    cmdLoaddingDiaLog.setMax((int) msg.obj);
                    cmdLoaddingDiaLog.show();
                    break;
                case MSG_FAIL://sending failed, or a field refused (obj holds the message)
                    cmdLoaddingDiaLog.dismiss();
                    // Uses the presenter's message when one is given, otherwise a fixed failure
                    // text.
                    MessageUtils.showToastMessage(TrackCmdAct.this, msg.obj != null ? (String) msg.obj : "下发命令失败");
                    break;
                case MSG_LODING://progress update
                    cmdLoaddingDiaLog.setProgress((int) msg.obj);
                    break;
            }
        }
    };

    /**
     * Only TOP and BOTTOM change the mode; any other gravity just closes the popup.
     */
    @Override
    public void gravityClick(int gravity) {
        morePopupWindow.dismiss();

        if (gravity== Gravity.TOP) {
            cmd_moshi.setText("正常模式");
            mode=0;
        }else if (gravity== Gravity.BOTTOM) {
            cmd_moshi.setText("追踪模式");
            mode=1;
        }
    }
}
