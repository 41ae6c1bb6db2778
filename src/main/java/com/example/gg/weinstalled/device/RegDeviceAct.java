/*
 * Collects the data for registering one device: device type, an optional platform and service
 * code, a region plus a detailed address, coordinates, a phone number, an ID card number and an
 * installation photo. It then hands them to RegDevicePresenter. Long-running work runs in the
 * presenter, which reports back through mHandler with MSG_START, MSG_SUCCESS or MSG_FAIL and an
 * arg1 code that selects what to update. Coordinates come from four sources: a device location
 * fix, geocoding of the typed address, the coordinate dialog, and values saved by an earlier
 * successful registration. After registration succeeds, the test dialog is shown, and closing it
 * ends the screen.
 */
package com.example.gg.weinstalled.device;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.ValueFind;
import com.example.gg.weinstalled.common.bean.PDeviceTypeBean;
import com.example.gg.weinstalled.common.bean.RegDeviceBean;
import com.example.gg.weinstalled.common.bean.ServiceCodeBean;
import com.example.gg.weinstalled.common.presenter.RegDevicePresenter;
import com.example.gg.weinstalled.common.uitl.LocationManager;
import com.example.gg.weinstalled.common.uitl.MessageUtils;
import com.example.gg.weinstalled.common.uitl.SharedPreferencesUtils;
import com.example.gg.weinstalled.common.uitl.TextUtils2;
import com.example.gg.weinstalled.common.uitl.ToastUtils;
import com.example.gg.weinstalled.common.widget.DeviceTypePopupWindow;
import com.example.gg.weinstalled.common.widget.Loading;
import com.example.gg.weinstalled.common.widget.LocationDialog;
import com.example.gg.weinstalled.common.widget.RegionPickerView;
import com.example.gg.weinstalled.common.widget.ServiceCodePopupWindow;
import com.example.gg.weinstalled.common.widget.TestDialog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import static com.example.gg.weinstalled.common.comm.Constans.*;

/**
 * 设备注册
 */

public class RegDeviceAct extends Activity implements DialogInterface.OnDismissListener, DeviceTypePopupWindow.OnItemClickListener, RegionPickerView.OnRpickerViewListener, BDLocationListener, TextWatcher, TestDialog.OnTestClickListener, LocationDialog.OnLocationListener {
    /**
     * The selected entry's getDeviceType is what the register call sends. Its getDeviceName is
     * what the type row displays and what gets saved.
     */
    private DeviceTypePopupWindow deviceTypePopupWindow;
    private DeviceTypePopupWindow platformPopupWindow;   //注册平台
    /**
     * Stays null until the presenter's gscode result arrives with a non-empty list, so taps on
     * reg_tv_ywmc do nothing before then.
     */
    private ServiceCodePopupWindow serviceCodePopupWindow;// 业务码
    @Bind(R.id.reg_device_type_str)
    TextView reg_device_type_str;  //设备类型
    @Bind(R.id.reg_pt)
    TextView reg_pt;               //注册平台
    @Bind(R.id.reg_device_addr)
    TextView reg_device_addr; //所在位置
    @Bind(R.id.reg_device_location)
    EditText reg_device_location;//详细地址
    @Bind(R.id.reg_device_phone)
    EditText reg_device_phone;  //手机号码
    @Bind(R.id.reg_device_idcard)
    EditText reg_device_idcard;  //身份证号码
    @Bind(R.id.reg_device)
    TextView reg_device;   //注册
    @Bind(R.id.back_img)
    ImageView back_img;
    @Bind(R.id.reg_device_img)
    ImageView reg_device_img;//设备照片
    @Bind(R.id.man_title_str)
    TextView man_title_str;
    @Bind(R.id.reg_imei_no)
    TextView reg_imei_no;
    @Bind(R.id.reg_device_jd)
    TextView reg_device_jd;
    @Bind(R.id.reg_device_wd)
    TextView reg_device_wd;
    @Bind(R.id.reg_device_fz)
    TextView reg_device_fz;
    @Bind(R.id.reg_ly_pt)
    LinearLayout reg_ly_pt;
    @Bind(R.id.reg_line_pt)
    View reg_line_pt;
    @Bind(R.id.reg_location_edit)
    TextView reg_location_edit;
    @Bind(R.id.reg_ll_ywmc)
    LinearLayout reg_ll_ywmc;
    @Bind(R.id.reg_line_ywmc)
    View reg_line_ywmc;
    @Bind(R.id.reg_fl_ywmc)
    FrameLayout reg_fl_ywmc;
    @Bind(R.id.reg_tv_ywmc)
    TextView reg_tv_ywmc;
    /**
     * Created near the end of init. The touch listener only reaches it when a tap happens, by
     * which time it is set.
     */
    private LocationManager locationManager;
    private String province, city;
    private Loading loadDialog;
    private TestDialog testDialog;
    private LocationDialog locationDialog;
    private RegionPickerView regionPickerView;
    private RegDevicePresenter regDevicePresenter;
    /**
     * Double.MIN_VALUE serves as the "not set" marker for both coordinates. It is the smallest
     * positive double, not a negative one, so an unset value displays as 4.9E-324. Registration is
     * refused while either coordinate still holds it.
     */
    private double longitude = Double.MIN_VALUE;//经度
    private double latitudinal = Double.MIN_VALUE;//纬度
    /**
     * detailedAddress holds the trimmed detailed address captured in onTextChanged and read later
     * by the delayed geocode runnable.
     */
    private String url, iotname, area, detailedAddress, service_code, service_name;
    private RegDeviceBean regDeviceBean;
    /**
     * The last location fix that passed the completeness check in onReceiveLocation. The address
     * field's right-hand icon reapplies it instead of requesting a new fix.
     */
    private BDLocation bdLocation;
    private ClipboardManager cm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_device_register);
        // Binding must happen before init, because init reads the bound views immediately.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fix still awaited is no longer wanted once the screen is gone.
        locationManager.stop();
    }

    public void init() {
        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // init assumes this extra is present, since it calls getPlatform and getImei on it without
        // a null check.
        regDeviceBean = (RegDeviceBean) getIntent().getSerializableExtra("EXTRA_RDEVICE");
        regDevicePresenter = new RegDevicePresenter(this, regDeviceBean, mHandler);
        deviceTypePopupWindow = DeviceTypePopupWindow.create(this, regDevicePresenter.deviceType());
        platformPopupWindow = DeviceTypePopupWindow.create(this, regDevicePresenter.platform());
        deviceTypePopupWindow.setOnItemClickListener(this);
        platformPopupWindow.setOnItemClickListener(this);
        // Each value saved after the last successful registration is restored here. Device name
        // and platform fall back to the popups' current selection, and the other values fall back
        // to null.
        String deviceName = (String) SharedPreferencesUtils.getParam(this, "deviceName", deviceTypePopupWindow.getCheck().getDeviceName());
        String location = (String) SharedPreferencesUtils.getParam(this, "location", null);
        String longitudeStr = (String) SharedPreferencesUtils.getParam(this, "longitude", null);
        String latitudinalStr = (String) SharedPreferencesUtils.getParam(this, "latitudinal", null);
        iotname = (String) SharedPreferencesUtils.getParam(this, "iotname", platformPopupWindow.getCheck().getDeviceType());
        String installphone = (String) SharedPreferencesUtils.getParam(this, "installphone", null);
        String idcard = (String) SharedPreferencesUtils.getParam(this, "idcard", null);
        province = (String) SharedPreferencesUtils.getParam(this, "province", null);
        city = (String) SharedPreferencesUtils.getParam(this, "city", null);
        area = (String) SharedPreferencesUtils.getParam(this, "area", null);
        service_name = "";
        service_code = "";
        regionPickerView = RegionPickerView.create(this);
        regionPickerView.setOnRpickerViewListener(this);
        loadDialog = Loading.create(this);
        testDialog = TestDialog.create(this);
        locationDialog = LocationDialog.create(this);
        loadDialog.setOnDismissListener(this);
        testDialog.setOnDismissListener(this);
        testDialog.setOnTestClickListener(this);
        locationDialog.setOnLocationListener(this);
        // The platform row and its divider appear only when the bean's platform is 1. The same
        // test later decides whether iotname or the literal "telcom" is sent.
        reg_ly_pt.setVisibility(regDeviceBean.getPlatform() == 1 ? View.VISIBLE : View.GONE);
        reg_line_pt.setVisibility(regDeviceBean.getPlatform() == 1 ? View.VISIBLE : View.GONE);
        reg_device_type_str.setText(deviceName);
        reg_pt.setText(ValueFind.findPlatformName(iotname));
        deviceTypePopupWindow.setCheck(ValueFind.findDeviceType(deviceName));
        platformPopupWindow.setCheck(iotname);
        reg_imei_no.setText(regDeviceBean.getImei());
        if (longitudeStr != null) {
            longitude = Double.valueOf(longitudeStr);
        }
        if (latitudinalStr != null) {
            latitudinal = Double.valueOf(latitudinalStr);
        }
        // The region text is shown only when all three saved parts exist. For example, if province
        // and city are saved but area is not, the placeholder string appears instead.
        reg_device_addr.setText(province != null && city != null && area != null ? province + city + area : getString(R.string.pcarea_str));
        reg_device_jd.setText("经度：" + longitude);
        reg_device_wd.setText("纬度：" + latitudinal);
        reg_device_phone.setText(installphone == null ? "" : installphone);
        reg_device_idcard.setText(idcard == null ? "" : idcard);
        reg_device_location.setText(location == null ? "" : location);
        // The watcher is attached after the restored text is set, so restoring a saved address
        // does not schedule a geocode that would replace the saved coordinates.
        reg_device_location.addTextChangedListener(this);
        reg_device_location.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable. A release counts as
                // a tap on it when x is at least width minus right padding minus icon width. For
                // example, with width 600, padding 20 and a 48-pixel icon, that means x of 532 or
                // more.
                if (reg_device_location.getCompoundDrawables()[2] != null) {
                    Drawable drawable = reg_device_location.getCompoundDrawables()[2];
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() >= (reg_device_location.getWidth()
                                - reg_device_location.getPaddingRight() - drawable.getIntrinsicWidth())) {
                            MessageUtils.showToastMessage(RegDeviceAct.this, "正在获取定位...");
                            if (bdLocation != null) {
                                city = bdLocation.getCity();
                                province = bdLocation.getProvince();
                                area = bdLocation.getDistrict();
                                longitude = bdLocation.getLongitude();
                                latitudinal = bdLocation.getLatitude();
                                // The watcher is detached while the street is written, so this
                                // programmatic change does not start the 1.5-second geocode, which
                                // could overwrite the coordinates just taken from the fix.
                                reg_device_location.removeTextChangedListener(RegDeviceAct.this);
                                reg_device_location.setText(bdLocation.getStreet());
                                reg_device_location.setSelection(bdLocation.getStreet().length());
                                reg_device_location.addTextChangedListener(RegDeviceAct.this);
                                reg_device_addr.setText(bdLocation.getProvince() + bdLocation.getCity() + bdLocation.getDistrict());
                                reg_device_jd.setText("经度：" + longitude);
                                reg_device_wd.setText("纬度：" + latitudinal);
                            } else {
                                locationManager.location();
                            }
                            // Returning true consumes the tap on the icon. Any other touch returns
                            // false, so the EditText still handles normal editing.
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        locationManager = LocationManager.create(this);
        locationManager.setLocationListener(this);
        // A fix is requested only when some part of the saved region or the saved detailed address
        // is missing. With a complete saved set, the restored values stay as they are.
        if (province == null || city == null || area == null || location == null) {
            locationManager.location();
        }
        // The service-code list arrives later as ARG_GSCODESUCCESS on mHandler. That message is
        // what reveals the service-code rows and creates their popup.
        regDevicePresenter.gscode();
    }

    @Override
    public void conLlink(String province, String city, String area) {
        this.city = city;
        this.province = province;
        this.area = area;
        reg_device_addr.setText(province + city + area);
        reg_device_addr.setTextColor(Color.BLACK);
        // After the user picks a region, the coordinates are recomputed from the full address
        // string, region followed by the trimmed detailed address. The result comes back as
        // ARG_LOCATIONSUCCESS or ARG_LOCATIONFAIL.
        regDevicePresenter.address2Location(province + city + area + reg_device_location.getText().toString().trim());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (regDevicePresenter != null) {
            regDevicePresenter.cancel();
        }
        if (testDialog == dialog) {
            finish();
        }
    }

    @OnClick({R.id.reg_device_type_str, R.id.reg_device_addr, R.id.reg_device, R.id.back_img, R.id.reg_device_img, R.id.reg_device_fz, R.id.reg_pt, R.id.reg_location_edit, R.id.reg_tv_ywmc})
    public void click(View view) {
        // All clickable views share this handler and are told apart by reference against the bound
        // fields.
        if (view == back_img) {
            finish();
        } else if (view == reg_device_type_str) {
            deviceTypePopupWindow.showAsDropDown(view);
        } else if (view == reg_pt) {
            platformPopupWindow.showAsDropDown(view);
        } else if (view == reg_device_addr) {
            regionPickerView.showPickerView();
        } else if (view == reg_device) {
            // Checks run in a fixed order and stop at the first failure, which is posted as
            // MSG_FAIL. The order is region, detailed address, phone, ID card, photo URL, then
            // coordinates. url is set only when the photo upload reports success, so taking a
            // picture alone is not enough.
            if (!TextUtils2.isEmpty(province) && !TextUtils2.isEmpty(city) && !TextUtils2.isEmpty(area)) {
                if (TextUtils2.isEmpty(reg_device_location.getText().toString().trim())) {
                    MessageUtils.uiMessage(mHandler, MSG_FAIL, getString(R.string.location_is_null));
                } else if (TextUtils2.isEmpty(reg_device_phone.getText().toString().trim())) {
                    MessageUtils.uiMessage(mHandler, MSG_FAIL, "手机号码不能为空");
                } else if (TextUtils2.isEmpty(reg_device_idcard.getText().toString().trim())) {
                    MessageUtils.uiMessage(mHandler, MSG_FAIL, "身份证号码不能为空");
                } else if (TextUtils2.isEmpty(url)) {
                    MessageUtils.uiMessage(mHandler, MSG_FAIL, "安装图片不能为空");
                } else if (longitude == Double.MIN_VALUE || latitudinal == Double.MIN_VALUE) {
                    MessageUtils.uiMessage(mHandler, MSG_FAIL, "经纬度不能为空");
                } else {
                    PDeviceTypeBean p = deviceTypePopupWindow.getCheck();
                    // The full address is region plus trimmed detail, and the coordinates are sent
                    // as their string form. city appears twice in the argument list, and the
                    // trimmed detail is sent both inside the full address and on its own.
                    regDevicePresenter.regDevice(p.getDeviceType(), province + city + area + reg_device_location.getText().toString().trim(), regDeviceBean.getImei(), city,
                            longitude + "", latitudinal + "", regDeviceBean.getPlatform() == 1 ? iotname : "telcom", reg_device_phone.getText().toString().trim(),
                            reg_device_idcard.getText().toString().trim(), url, province, city, area, reg_device_location.getText().toString().trim(), service_name, service_code);
                }
            } else {
                MessageUtils.uiMessage(mHandler, MSG_FAIL, getString(R.string.addr_is_null));
            }
        } else if (view == reg_device_fz) {
            // The clipboard text is "longitude,latitude", for example "116.4,39.9". If the
            // coordinates are unset, it is "4.9E-324,4.9E-324".
            ClipData mClipData = ClipData.newPlainText("Label", longitude + "," + latitudinal);
            cm.setPrimaryClip(mClipData);
            ToastUtils.makeText(this, "复制至剪切板成功");
        } else if (view == reg_device_img) {
            try {
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the photo into the presenter's file. Request code 0 is the one
                // onActivityResult checks for, and any failure to start the camera is caught and
                // shown as a toast.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(regDevicePresenter.getFile()));
                startActivityForResult(openCameraIntent, 0);
            } catch (Exception ignored) {
                ToastUtils.makeText(this, "打开照相机失败");
            }
        } else if (view == reg_location_edit) {
            locationDialog.setLocation(longitude, latitudinal);
            locationDialog.show();
        } else if (view == reg_tv_ywmc) {
            if (serviceCodePopupWindow != null) {
                serviceCodePopupWindow.showAsDropDown(reg_tv_ywmc);
            }
        }
    }

    /**
     * 获取Uri
     *
     * @return uri
     */
    private Uri getUri(File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.example.gg.weinstalled.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 下拉列表实现类
     */
    @Override
    public void onItemClick(PopupWindow popupWindow, View view, int position, long id) {
        // One listener serves all three popups, which are identified by reference. Each branch
        // updates the row text and the popup's check mark; the platform and service-code branches
        // also store the chosen value that the register call sends.
        if (popupWindow == deviceTypePopupWindow) {
            PDeviceTypeBean p = deviceTypePopupWindow.position(position);
            reg_device_type_str.setText(p.getDeviceName());
            deviceTypePopupWindow.setCheck(p.getDeviceType());
            // Dismissal is posted 100 ms later instead of done at once, so the popup stays up
            // briefly after setCheck has marked the new item.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deviceTypePopupWindow.dismiss();
                }
            }, 100);
        } else if (popupWindow == platformPopupWindow) {
            PDeviceTypeBean p = platformPopupWindow.position(position);
            reg_pt.setText(p.getDeviceName());
            platformPopupWindow.setCheck(p.getDeviceType());
            iotname = p.getDeviceType();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    platformPopupWindow.dismiss();
                }
            }, 100);
        } else if (popupWindow == serviceCodePopupWindow) {
            ServiceCodeBean sc = serviceCodePopupWindow.position(position);
            reg_tv_ywmc.setText(sc.getService_name());
            serviceCodePopupWindow.setCheck(sc.getService_code());
            service_name = sc.getService_name();
            service_code = sc.getService_code();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    serviceCodePopupWindow.dismiss();
                }
            }, 100);
        }
    }

    /**
     * 定位完成回调
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // The manager is stopped on the first callback, so each location() call yields at most one
        // applied fix.
        locationManager.stop();
        // A fix is accepted only when province, city, district and street are all non-null.
        // Otherwise the current values and the cached bdLocation are left unchanged.
        if (bdLocation.getProvince() != null && bdLocation.getCity() != null && bdLocation.getDistrict() != null &&
                bdLocation.getStreet() != null) {
            city = bdLocation.getCity();
            province = bdLocation.getProvince();
            area = bdLocation.getDistrict();
            RegDeviceAct.this.bdLocation = bdLocation;
            longitude = bdLocation.getLongitude();
            latitudinal = bdLocation.getLatitude();
            reg_device_location.removeTextChangedListener(this);
            reg_device_location.setText(bdLocation.getStreet());
            reg_device_location.addTextChangedListener(this);
            reg_device_location.setSelection(bdLocation.getStreet().length());
            reg_device_addr.setText(bdLocation.getProvince() + bdLocation.getCity() + bdLocation.getDistrict());
            reg_device_jd.setText("经度：" + longitude);
            reg_device_wd.setText("纬度：" + latitudinal);
        } else {
            MessageUtils.showToastMessage(this, "获取定位信息失败");
        }
    }

    /**
     * 用户编辑地址延迟1.5秒获取经纬度
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs 1.5 seconds after the last edit. It geocodes the region text currently shown
            // plus the detailed address captured by onTextChanged.
            regDevicePresenter.address2Location(reg_device_addr.getText().toString().trim() + detailedAddress);
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 监听详细地址变化
     *
     * @param s      当前地址
     * @param start  起始位置
     * @param count  新增字符数
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit calls the presenter's cancelLocaltion and replaces any pending geocode. For
        // example, three keystrokes 0.5 seconds apart produce a single geocode 1.5 seconds after
        // the third one.
        detailedAddress = s.toString().trim();
        regDevicePresenter.cancelLocaltion();
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 1500);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the camera, is handled. A cancelled capture, meaning a result other
        // than RESULT_OK, is ignored silently.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // Only when loadPortrait returns true is loadImg called. Its outcome arrives
                    // later on mHandler as ARG_LOADIMGSUCCESS with the image URL, or as MSG_FAIL.
                    if (regDevicePresenter.loadPortrait(regDevicePresenter.getFile().getAbsolutePath())) {
                        regDevicePresenter.loadImg();
                    } else {
                        ToastUtils.makeText(this, "上传图片失败");
                    }
                }
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the screen is destroyed are dropped, so nothing touches
            // its dialogs or views.
            if (!isDestroyed()) {
                switch (msg.what) {
                    case MSG_START:
                        loadDialog.show();
                        break;
                    case MSG_SUCCESS:
                        // Dismissing the loading dialog also triggers onDismiss, which calls the
                        // presenter's cancel on every success message.
                        loadDialog.dismiss();
                        if (msg.arg1 == ARG_LOADIMGSUCCESS) {
                            // This is the only place url is set, and register requires it. Both
                            // Picasso caches are bypassed, so the image is always fetched again
                            // from the URL.
                            url = (String) msg.obj;
                            Picasso.with(RegDeviceAct.this).load((String) msg.obj).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.mipmap.add_install_img).into(reg_device_img);
                        } else if (msg.arg1 == ARG_TESTSUCCESS) {
                            // Dismissing the test dialog triggers onDismiss, which finishes the
                            // screen after a successful test.
                            testDialog.dismiss();
                            MessageUtils.showToastMessage(RegDeviceAct.this, "设备测试成功");
                        } else if (msg.arg1 == ARG_GSCODESUCCESS) {
                            List<ServiceCodeBean> ses = (List<ServiceCodeBean>) msg.obj;
                            if (ses.size() > 0) {
                                service_name = (String) SharedPreferencesUtils.getParam(RegDeviceAct.this, "service_name", null);
                                service_code = (String) SharedPreferencesUtils.getParam(RegDeviceAct.this, "service_code", null);
                                serviceCodePopupWindow = ServiceCodePopupWindow.create(RegDeviceAct.this, ses);
                                serviceCodePopupWindow.setOnItemClickListener(RegDeviceAct.this);
                                reg_ll_ywmc.setVisibility(View.VISIBLE);
                                reg_line_ywmc.setVisibility(View.VISIBLE);
                                reg_fl_ywmc.setVisibility(View.VISIBLE);
                                // The saved service code is kept only if it is among the received
                                // entries, which setCheck reports by its return value. Otherwise
                                // the first entry is used. For example, with entries A and B and a
                                // saved B, B stays; with a saved C, A is chosen.
                                if (service_code == null || service_name == null || !serviceCodePopupWindow.setCheck(service_code)) {
                                    ServiceCodeBean se = ses.get(0);
                                    service_code = se.getService_code();
                                    service_name = se.getService_name();
                                }
                                reg_tv_ywmc.setText(service_name);
                            }
                        } else if (msg.arg1 == ARG_LOCATIONSUCCESS) {
                            // Geocoding result: lng and lat replace the coordinates. If either key
                            // is missing, the exception is only printed and the old coordinates
                            // stay.
                            JSONObject jsonObject = (JSONObject) msg.obj;
                            try {
                                longitude = jsonObject.getDouble("lng");
                                latitudinal = jsonObject.getDouble("lat");
                                reg_device_jd.setText("经度：" + longitude);
                                reg_device_wd.setText("纬度：" + latitudinal);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any other success code is treated as a completed registration. The
                            // current inputs are saved for init to restore next time.
                            MessageUtils.showToastMessage(RegDeviceAct.this, getString(R.string.device_reg_success));
                            SharedPreferencesUtils.setParam(RegDeviceAct.this, "deviceName", reg_device_type_str.getText().toString());
                            SharedPreferencesUtils.setParam(RegDeviceAct.this, "location", reg_device_location.getText().toString());
                            SharedPreferencesUtils.setParam(RegDeviceAct.this, "longitude", longitude + "");
                            SharedPreferencesUtils.setParam(RegDeviceAct.this, "latitudinal", latitudinal + "");
                            SharedPreferencesUtils.setParam(RegDeviceAct.this, "iotname", iotname);
                            SharedPreferencesUtils.setParam(RegDeviceAct.this, "installphone", reg_device_phone.getText().toString());
                            SharedPreferencesUtils.setParam(RegDeviceAct.this, "idcard", reg_device_idcard.getText().toString());
                            SharedPreferencesUtils.setParam(RegDeviceAct.this, "province", province);
                            SharedPreferencesUtils.setParam(RegDeviceAct.this, "city", city);
                            SharedPreferencesUtils.setParam(RegDeviceAct.this, "area", area);
                            SharedPreferencesUtils.setParam(RegDeviceAct.this, "service_name", service_name);
                            SharedPreferencesUtils.setParam(RegDeviceAct.this, "service_code", service_code);
                            // STATUS_SUCCESS becomes the screen's result for the caller. The test
                            // dialog then drives what follows: confirming it runs the device test,
                            // and cancelling or dismissing it ends the screen.
                            setResult(STATUS_SUCCESS);
                            testDialog.show();
                        }
                        break;
                    case MSG_FAIL:
                        // A failed geocode resets both coordinates to the "not set" marker, so
                        // registration is refused until new coordinates arrive from another
                        // source. Every failure, of any kind, also restores the test dialog and
                        // dismisses the loading dialog.
                        if (msg.arg1 == ARG_LOCATIONFAIL) {
                            longitude = Double.MIN_VALUE;
                            latitudinal = Double.MIN_VALUE;
                        }
                        testDialog.restore();
                        loadDialog.dismiss();
                        MessageUtils.showToastMessage(RegDeviceAct.this, (String) msg.obj);
                        break;
                }
            }
        }
    };

    @Override
    public void onCancel() {
        // Dismissing here reaches onDismiss, so cancelling the test also closes the screen.
        testDialog.restore();
        testDialog.dismiss();
    }

    @Override
    public void onConfim() {
        // The test dialog switches to its loading state. The outcome comes back as
        // ARG_TESTSUCCESS, or as MSG_FAIL, which calls restore on it.
        testDialog.lodding();
        regDevicePresenter.test();
    }

    @Override
    public void onLocation(double longitude, double latitude) {
        RegDeviceAct.this.longitude = longitude;
        RegDeviceAct.this.latitudinal = latitude;
        reg_device_jd.setText("经度：" + longitude);
        reg_device_wd.setText("纬度：" + latitude);
    }

}
