/*
 * Shows one device passed in as EXTRA_DEVICE and lets the user copy its data, view its photo, edit
 * it or unbind it. init reads the bean, builds the presenter with it and with mHandler, prepares
 * the dialogs and the pop-up menu, and then ui fills the views. Unbinding runs from the menu
 * through the confirm dialog to presenter.deleteDevice. Messages on mHandler show or dismiss the
 * loading dialog, and on success the screen returns STATUS_SUCCESS and closes. Editing runs from
 * the menu to UpdateDeviceAct; a successful result replaces the bean, redraws the views and sets
 * this screen's result to STATUS_UPDATE.
 */
package com.example.gg.weinstalled.device;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.ValueFind;
import com.example.gg.weinstalled.common.bean.DeviceBean;
import com.example.gg.weinstalled.common.presenter.DetailsDevicePresenter;
import com.example.gg.weinstalled.common.uitl.MessageUtils;
import com.example.gg.weinstalled.common.uitl.TextUtils2;
import com.example.gg.weinstalled.common.uitl.TimeUtils;
import com.example.gg.weinstalled.common.uitl.ToastUtils;
import com.example.gg.weinstalled.common.widget.ConfirmDialog;
import com.example.gg.weinstalled.common.widget.Loading;
import com.example.gg.weinstalled.common.widget.MorePopupWindow;
import com.example.gg.weinstalled.common.widget.PhotoDialog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import static com.example.gg.weinstalled.common.comm.Constans.*;

//设备明细
public class DetailsDeviceAct extends Activity implements DialogInterface.OnDismissListener, ConfirmDialog.OnInterfaceClickListener, MorePopupWindow.OnGravityClickListener {

    @Bind(R.id.details_title)
    TextView details_title;


    @Bind(R.id.details_imei)
    TextView details_imei;

    @Bind(R.id.back_img)
    ImageView back_img;

    @Bind(R.id.details_operate)
    TextView details_operate;

    @Bind(R.id.details_project)
    TextView details_project;

    @Bind(R.id.details_devtype)
    TextView details_devtype;

    @Bind(R.id.details_inname)
    TextView details_inname;

    @Bind(R.id.details_inphone)
    TextView details_inphone;

    @Bind(R.id.details_intime)
    TextView details_intime;


    @Bind(R.id.details_inadress)
    TextView details_inadress;

    @Bind(R.id.details_jd)
    TextView details_jd;

    @Bind(R.id.details_wd)
    TextView details_wd;

    @Bind(R.id.details_fz)
    TextView details_fz;

    @Bind(R.id.details_imeifz)
    TextView details_imeifz;


    @Bind(R.id.details_img)
    ImageView details_img;

    @Bind(R.id.details_idcard)
    TextView details_idcard;


    @Bind(R.id.details_userphone)
    TextView details_userphone;


    @Bind(R.id.details_sname)
    TextView details_sname;

    /**
     * Created in init with the bean read at that time; it runs the unbind request and is cancelled
     * whenever the loading dialog closes.
     */
    private DetailsDevicePresenter detailsDevicePresenter;

    /**
     * The device on display; replaced by the edited bean when UpdateDeviceAct returns
     * STATUS_SUCCESS.
     */
    private DeviceBean deviceBean;

    private Loading loadDialog;

    private MorePopupWindow morePopupWindow;

    private ConfirmDialog unbindDialog;

    private PhotoDialog photoDialog;

    private ClipboardManager cm;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages can arrive after the activity is gone, and showing or dismissing a dialog
            // on a destroyed activity's window would fail, so such messages are dropped.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                // show loading
                case MSG_START:
                    loadDialog.show();
                    break;
                // unbind succeeded
                case MSG_SUCCESS:
                    // Dismissing here also fires onDismiss, which calls presenter.cancel().
                    loadDialog.dismiss();
                    MessageUtils.showToastMessage(DetailsDeviceAct.this, "解除绑定成功");
                    // STATUS_SUCCESS tells the opening screen that the unbind went through, before
                    // this screen closes.
                    setResult(STATUS_SUCCESS);
                    finish();
                    break;

                // error message in msg.obj
                case MSG_FAIL:
                    loadDialog.dismiss();
                    // msg.obj must be a String here, or the cast throws.
                    MessageUtils.showToastMessage(DetailsDeviceAct.this, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_details_device);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        morePopupWindow = MorePopupWindow.create(this);
        morePopupWindow.setOnGravityClickListener(this);
        morePopupWindow.setTopTextStr("修改设备");
        morePopupWindow.setBottomTextStr("解除绑定");
        // Order matters: the bean must be read before the presenter is built with it, and
        // photoDialog must exist before ui loads the image into it.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("EXTRA_DEVICE");
        detailsDevicePresenter = new DetailsDevicePresenter(this, deviceBean, mHandler);
        loadDialog = Loading.create(this);
        unbindDialog = ConfirmDialog.create(this);
        photoDialog = PhotoDialog.create(this);
        // Any dismissal of the loading dialog, whether by the user or by mHandler, cancels the
        // presenter's work.
        loadDialog.setOnDismissListener(this);
        unbindDialog.setTitle(getString(R.string.is_remove_bind));
        unbindDialog.setOnInterfaceClickListener(this);
        ui(deviceBean);
    }

    public void ui(DeviceBean deviceBean) {
        details_project.setText(getString(R.string.belong_to_str) + deviceBean.getPname());
        details_devtype.setText(getString(R.string.main_device_type_str) + ValueFind.findDeviceName(deviceBean.getDevtype()));
        details_inname.setText(getString(R.string.install_people_str) + deviceBean.getInstalname());
        details_inphone.setText(getString(R.string.the_phone_str) + deviceBean.getInstalphone());
        // The value is treated as seconds and scaled to milliseconds, so 1500 becomes 1500000. The
        // 1000L literal makes the multiplication long, so large second counts do not wrap around
        // as they could with int.
        details_intime.setText(getString(R.string.install_time_str) + TimeUtils.stampToDate(deviceBean.getTime() * 1000L));
        // The four address parts are joined only if none is empty. If any one is empty, for
        // example an empty area with province and city set, the single instaladdress string is
        // shown instead.
        details_inadress.setText(getString(R.string.install_addr_str) + ((TextUtils2.isEmpty(deviceBean.getProvince()) || TextUtils2.isEmpty(deviceBean.getCity()) || TextUtils2.isEmpty(deviceBean.getArea()) || TextUtils2.isEmpty(deviceBean.getDetailed_address())) ? deviceBean.getInstaladdress() : deviceBean.getProvince() + deviceBean.getCity() + deviceBean.getArea() + deviceBean.getDetailed_address()));
        details_jd.setText("经度：" + deviceBean.getLongitude());
        details_wd.setText("纬度：" + deviceBean.getLatitudinal());
        details_userphone.setText("用户电话：" + deviceBean.getUserphone());
        details_idcard.setText("身份证号码：" + deviceBean.getId_card());
        details_imei.setText(deviceBean.getImei());
        details_sname.setText(getString(R.string.main_service_name_str) + deviceBean.getService_name());
        // The service name line is hidden when there is no name, rather than showing the label
        // alone.
        details_sname.setVisibility(TextUtils2.isEmpty(deviceBean.getService_name()) ? View.GONE : View.VISIBLE);
        // The cached copy is evicted, and the request skips both memory and disk caches, so an
        // image changed through UpdateDeviceAct shows on redraw instead of the old one.
        Picasso.with(this).invalidate(deviceBean.getDevice_image());
        RequestCreator requestCreator = Picasso.with(this).load(deviceBean.getDevice_image()).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.mipmap.add_install_img);
        // The same request fills both the inline view and the photo dialog's image; a failed load
        // shows add_install_img in each.
        requestCreator.into(details_img);
        requestCreator.into(photoDialog.image());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        detailsDevicePresenter.cancel();
    }

    @Override
    public void conFirm() {
        // Called when the user confirms the unbind dialog; starts the unbind request with the
        // presenter built in init.
        detailsDevicePresenter.deleteDevice();
    }


    @OnClick({R.id.back_img, R.id.details_operate, R.id.details_img, R.id.details_fz, R.id.details_imeifz})
    public void click(View view) {
        if (view == back_img) {
            finish();
        } else if (view == details_operate) {
            morePopupWindow.showAsDropDown(details_operate);
        } else if (view == details_fz) {
            // Longitude and latitude are copied as one string joined by a comma, so 120.1 and 30.2
            // give "120.1,30.2".
            ClipData mClipData = ClipData.newPlainText("Label", deviceBean.getLongitude() + "," + deviceBean.getLatitudinal());
            cm.setPrimaryClip(mClipData);
            ToastUtils.makeText(this, "复制至剪切板成功");
        } else if (view == details_imeifz) {
            ClipData mClipData = ClipData.newPlainText("Label", deviceBean.getImei());
            cm.setPrimaryClip(mClipData);
            ToastUtils.makeText(this, "复制至剪切板成功");
        } else if (view == details_img) {
            // The photo opens only when the URL is neither null nor the literal text "null".
            if (deviceBean.getDevice_image() != null && !"null".equals(deviceBean.getDevice_image())) {
                photoDialog.show();
            }
        }
    }

    @Override
    public void gravityClick(int gravity) {
        // The menu closes first so it is not left showing over the next screen or dialog.
        morePopupWindow.dismiss();
        // TOP is the upper menu item set in init, and BOTTOM the lower one.
        if (gravity == Gravity.TOP) {
            Intent intent = new Intent(this, UpdateDeviceAct.class);
            intent.putExtra("EXTRA_DEVICE", deviceBean);
            startActivityForResult(intent, 0);
        } else if (gravity == Gravity.BOTTOM) {
            unbindDialog.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == STATUS_SUCCESS) {
            // data is read without a null check, so the edit screen must send the edited bean as
            // EXTRA_DEVICE whenever it returns STATUS_SUCCESS.
            deviceBean = (DeviceBean) data.getSerializableExtra("EXTRA_DEVICE");
            ui(deviceBean);
            // STATUS_UPDATE, unlike the STATUS_SUCCESS set after unbinding, tells the caller the
            // device was edited rather than unbound; this screen stays open.
            setResult(STATUS_UPDATE);
        }
    }
}
