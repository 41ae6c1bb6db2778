/*
 * Shows one installed device, taken from the EXTRA_DEVICE extra, and lets the user change its
 * region, street, coordinates, phone, ID card, install photo and service entry before passing them
 * to UpdateDevicePresenter. The presenter reports through mHandler: MSG_START shows the loading
 * dialog, MSG_FAIL and MSG_SUCCESS close it, and a success's arg1 chooses which state changes
 * (image URL, service list, geocoded coordinates, or the finished update that closes the screen).
 * Coordinates can come from the stored bean, a Baidu location fix, the LocationDialog, or a
 * geocode of the typed street run 1.5 seconds after the last edit. All of these write the same
 * longitude and latitudinal fields, and Double.MIN_VALUE in either field marks a missing
 * coordinate that blocks saving.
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
import com.example.gg.weinstalled.common.bean.DeviceBean;
import com.example.gg.weinstalled.common.bean.ServiceCodeBean;
import com.example.gg.weinstalled.common.presenter.UpdateDevicePresenter;
import com.example.gg.weinstalled.common.uitl.LocationManager;
import com.example.gg.weinstalled.common.uitl.MessageUtils;
import com.example.gg.weinstalled.common.uitl.TextUtils2;
import com.example.gg.weinstalled.common.uitl.ToastUtils;
import com.example.gg.weinstalled.common.widget.DeviceTypePopupWindow;
import com.example.gg.weinstalled.common.widget.Loading;
import com.example.gg.weinstalled.common.widget.LocationDialog;
import com.example.gg.weinstalled.common.widget.RegionPickerView;
import com.example.gg.weinstalled.common.widget.ServiceCodePopupWindow;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import static com.example.gg.weinstalled.common.comm.Constans.*;

/**
 * 更改设备资料界面
 */

public class UpdateDeviceAct extends Activity implements DialogInterface.OnDismissListener, RegionPickerView.OnRpickerViewListener, BDLocationListener, TextWatcher,
        LocationDialog.OnLocationListener, DeviceTypePopupWindow.OnItemClickListener {

    /**
     * Bound views are package-private so the generated ViewBinder in this package can assign and
     * later null them.
     */
    @Bind(R.id.update_device_addr)
    TextView update_device_addr;
    @Bind(R.id.update_device_location)
    EditText update_device_location;
    @Bind(R.id.update_device)
    TextView update_device;
    @Bind(R.id.back_img)
    ImageView back_img;
    @Bind(R.id.update_imei_no)
    TextView update_imei_no;
    @Bind(R.id.update_device_jd)
    TextView update_device_jd;
    @Bind(R.id.update_device_wd)
    TextView update_device_wd;
    @Bind(R.id.update_device_fz)
    TextView update_device_fz;
    @Bind(R.id.update_device_phone)
    TextView update_device_phone;
    @Bind(R.id.update_device_idcard)
    TextView update_device_idcard;
    @Bind(R.id.update_device_img)
    ImageView update_device_img;
    @Bind(R.id.update_location_edit)
    TextView update_location_edit;
    @Bind(R.id.update_ll_ywmc)
    LinearLayout update_ll_ywmc;
    @Bind(R.id.update_line_ywmc)
    View update_line_ywmc;
    @Bind(R.id.update_fl_ywmc)
    FrameLayout update_fl_ywmc;
    @Bind(R.id.update_tv_ywmc)
    TextView update_tv_ywmc;
    TextView man_title_str;

    private RegionPickerView regionPickerView;
    private UpdateDevicePresenter updateDevicePresenter;
    private Loading loadDialog;
    private DeviceBean deviceBean;
    /**
     * The region parts are used both for the shown address and for the update call. They are
     * replaced by the region picker, a location fix or the icon tap.
     */
    private String province;
    private String city;
    private String area;
    private LocationManager locationManager;
    private BDLocation bdLocation;
    /**
     * Double.MIN_VALUE, the smallest positive double, marks "no coordinate". Saving is refused
     * while either coordinate field still equals it.
     */
    private double longitude = Double.MIN_VALUE;//经度
    private double latitudinal = Double.MIN_VALUE;//纬度
    /**
     * Starts as the bean's stored image and is replaced by the URL the upload message returns.
     * Saving is refused while it is empty.
     */
    private String url;
    private ClipboardManager cm;
    private LocationDialog locationDialog;
    private ServiceCodePopupWindow serviceCodePopupWindow;
    /**
     * Starts as "" when the bean has no value, so the row-visibility test and later string use
     * treat null and empty alike.
     */
    private String service_code;
    private String service_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_device_update);
        // bind must come after setContentView so the views exist. init then reads and writes every
        // bound field.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fix still awaited is no longer wanted once the screen is gone.
        locationManager.stop();
    }

    /**
     * Copies the bean into local state and the views, builds the helper dialogs and location
     * manager, attaches the street listeners, and finally calls the presenter's gscode. It expects
     * EXTRA_DEVICE to hold a DeviceBean; without it the first call on deviceBean throws a
     * NullPointerException.
     */
    public void init() {
        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        regionPickerView = RegionPickerView.create(this);
        regionPickerView.setOnRpickerViewListener(this);
        loadDialog = Loading.create(this);
        locationDialog = LocationDialog.create(this);
        // Any dismissal of the loading dialog, by the handler or by the user backing out, reaches
        // onDismiss and cancels the presenter's work.
        loadDialog.setOnDismissListener(this);
        locationDialog.setOnLocationListener(this);
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("EXTRA_DEVICE");
        // The presenter receives mHandler, so results it posts there are handled on the main
        // thread by the switch below.
        updateDevicePresenter = new UpdateDevicePresenter(this, deviceBean, mHandler);

        //判断是否能更改装机人
        if (deviceBean.getPower() != POPWER_SMANAGE &&
                deviceBean.getPower() != POPWER_COMPANY &&
                !deviceBean.getInstalphone().equals(deviceBean.getPhone())) {
            // Reached unless the power is POPWER_SMANAGE or POPWER_COMPANY, or the installer phone
            // equals the bean's phone. A disabled view gets no clicks, so the photo cannot be
            // retaken either.
            this.update_device_phone.setEnabled(false);
            this.update_device_idcard.setEnabled(false);
            this.update_device_img.setEnabled(false);
        }

        url = deviceBean.getDevice_image();
        service_code = TextUtils2.isEmpty(deviceBean.getService_code()) ? "" : deviceBean.getService_code();
        service_name = TextUtils2.isEmpty(deviceBean.getService_name()) ? "" : deviceBean.getService_name();

        province = deviceBean.getProvince();
        city = deviceBean.getCity();
        area = deviceBean.getArea();

        // Only a non-empty stored value replaces the marker. Double.valueOf throws
        // NumberFormatException if the string is not a number.
        if (!TextUtils2.isEmpty(deviceBean.getLongitude())) {
            longitude = Double.valueOf(deviceBean.getLongitude());
        }

        if (!TextUtils2.isEmpty(deviceBean.getLatitudinal())) {
            latitudinal = Double.valueOf(deviceBean.getLatitudinal());
        }

        // The service row is shown only when the bean has a code or a name. The ARG_GSCODESUCCESS
        // branch can show the row later, once a non-empty list arrives.
        this.update_ll_ywmc.setVisibility((TextUtils2.isEmpty(service_code) && TextUtils2.isEmpty(service_name)) ? View.GONE : View.VISIBLE);
        this.update_line_ywmc.setVisibility((TextUtils2.isEmpty(service_code) && TextUtils2.isEmpty(service_name)) ? View.GONE : View.VISIBLE);
        this.update_fl_ywmc.setVisibility((TextUtils2.isEmpty(service_code) && TextUtils2.isEmpty(service_name)) ? View.GONE : View.VISIBLE);
        this.update_tv_ywmc.setText(service_name);

        // All three parts must be non-empty to show them joined. For example, a bean with a
        // province and city but no area shows the placeholder instead.
        update_device_addr.setText((!TextUtils2.isEmpty(province) && !TextUtils2.isEmpty(city) && !TextUtils2.isEmpty(area)) ? province + city + area : "省市区");
        update_device_location.setText(TextUtils2.isEmpty(deviceBean.getDetailed_address()) ? "" : deviceBean.getDetailed_address());
        update_imei_no.setText(deviceBean.getImei());
        update_device_phone.setText(deviceBean.getUserphone());
        update_device_idcard.setText(deviceBean.getId_card());

        // Fixes requested from this manager arrive in onReceiveLocation. onDestroy calls stop on
        // it.
        locationManager = LocationManager.create(this);
        locationManager.setLocationListener(this);

        // With no stored coordinate this displays the marker itself, 4.9E-324, which is how
        // Double.MIN_VALUE prints.
        update_device_jd.setText("经度：" + longitude);
        update_device_wd.setText("纬度：" + latitudinal);
        update_device_location.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, the location icon
                // the hit test below measures.
                Drawable drawable = update_device_location.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                //如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // A release counts as a tap on the icon when x is at or past width minus right
                // padding minus icon width. For example, with width 600, padding 20 and icon 48,
                // any x from 532 upward counts.
                if (event.getX() >= update_device_location.getWidth()
                        - update_device_location.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    MessageUtils.showToastMessage(UpdateDeviceAct.this, "正在获取定位...");
                    // A fix already cached by onReceiveLocation is reused at once. Otherwise a new
                    // request starts and onReceiveLocation fills the fields when it arrives.
                    if (bdLocation != null) {
                        city = bdLocation.getCity();
                        province = bdLocation.getProvince();
                        area = bdLocation.getDistrict();
                        longitude = bdLocation.getLongitude();
                        latitudinal = bdLocation.getLatitude();
                        // The watcher is detached around setText so that writing the street does
                        // not start the delayed geocode, which would replace the coordinates this
                        // fix just supplied.
                        update_device_location.removeTextChangedListener(UpdateDeviceAct.this);
                        update_device_location.setText(bdLocation.getStreet());
                        update_device_location.setSelection(bdLocation.getStreet().length());
                        update_device_location.addTextChangedListener(UpdateDeviceAct.this);
                        update_device_addr.setText(bdLocation.getProvince() + bdLocation.getCity() + bdLocation.getDistrict());
                        update_device_jd.setText("经度：" + longitude);
                        update_device_wd.setText("纬度：" + latitudinal);
                    } else {
                        locationManager.location();
                    }
                    // Returning true consumes the release, so the EditText does not handle the
                    // icon tap itself.
                    return true;
                }
                return false;
            }
        });
        update_device_location.requestFocus();
        // Added only after the initial setText, so filling the stored street does not trigger a
        // geocode on opening.
        update_device_location.addTextChangedListener(this);

        // If the stored image fails to load, the add_install_img placeholder is shown instead.
        Picasso.with(this).load(deviceBean.getDevice_image()).error(R.mipmap.add_install_img).into(update_device_img);

        updateDevicePresenter.gscode();
    }


    /**
     * Region picker callback. It stores the three parts, shows them joined in black, and geocodes
     * the new region plus the current street to refresh the coordinates.
     */
    @Override
    public void conLlink(String province, String city, String area) {
        this.province = province;
        this.city = city;
        this.area = area;
        update_device_addr.setText(province + city + area);
        update_device_addr.setTextColor(Color.BLACK);
        updateDevicePresenter.address2Location(province + city + area + update_device_location.getText().toString().trim());
    }

    /**
     * Called for every dismissal, including the handler's own dismiss after a result, so cancel
     * runs in that case too.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (updateDevicePresenter != null) {
            updateDevicePresenter.cancel();
        }
    }

    /**
     * One handler serves all the bound views, telling them apart by identity against the fields.
     */
    @OnClick({R.id.update_device_addr, R.id.update_location_edit, R.id.update_tv_ywmc, R.id.update_device, R.id.update_device_img, R.id.update_device_fz, R.id.back_img})
    public void click(View view) {
        if (view == back_img) {
            finish();
        } else if (view == update_device_addr) {
            regionPickerView.showPickerView();
        } else if (view == update_device) {
            // The checks run in order and stop at the first failure. Each failure goes through
            // mHandler as MSG_FAIL, so it shows a toast and dismisses the loading dialog the same
            // way presenter errors do.
            if ((!TextUtils2.isEmpty(province) && !TextUtils2.isEmpty(city) && !TextUtils2.isEmpty(area))) {
                if (TextUtils2.isEmpty(update_device_location.getText().toString().trim())) {
                    MessageUtils.uiMessage(mHandler, MSG_FAIL, getString(R.string.location_is_null));
                } else if (TextUtils2.isEmpty(update_device_phone.getText().toString().trim())) {
                    MessageUtils.uiMessage(mHandler, MSG_FAIL, "手机号码不能为空");
                } else if (TextUtils2.isEmpty(update_device_idcard.getText().toString().trim())) {
                    MessageUtils.uiMessage(mHandler, MSG_FAIL, "身份证号码号码不能为空");
                } else if (TextUtils2.isEmpty(url)) {
                    MessageUtils.uiMessage(mHandler, MSG_FAIL, "安装图片不能为空");
                } else if (longitude == Double.MIN_VALUE || latitudinal == Double.MIN_VALUE) {
                    MessageUtils.uiMessage(mHandler, MSG_FAIL, "经纬度不能为空");
                } else {
                    // Sends the region joined with the street as the full address, and the
                    // coordinates as decimal strings. city is passed twice: once near the start of
                    // the argument list and once with province and area.
                    updateDevicePresenter.updateDevice(deviceBean.getDevtype(), province + city + area + update_device_location.getText().toString().trim()
                            , city, longitude + "", latitudinal + "", update_device_phone.getText().toString().trim(), update_device_idcard.getText().toString().trim(), url
                            , province, city, area, update_device_location.getText().toString().trim(), service_name, service_code);
                }
            } else {
                MessageUtils.uiMessage(mHandler, MSG_FAIL, getString(R.string.addr_is_null));
            }
        } else if (view == update_device_img) {
            try {
                // The camera writes its photo into the presenter's file. onActivityResult, under
                // request code 0, then handles that file.
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A failure to start the capture, such as no camera app being present, is caught
                // below and shown as a toast.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(updateDevicePresenter.getFile()));
                startActivityForResult(openCameraIntent, 0);
            } catch (Exception e) {
                ToastUtils.makeText(this, "打开照相机失败");
            }
        } else if (view == update_location_edit) {
            // The dialog opens on the current coordinates, which may still be the marker. A picked
            // point comes back through onLocation.
            locationDialog.setLocation(longitude, latitudinal);
            locationDialog.show();
        } else if (view == update_tv_ywmc) {
            // This stays null until a non-empty service list arrives, so tapping the row before
            // then does nothing.
            if (serviceCodePopupWindow != null) {
                serviceCodePopupWindow.showAsDropDown(update_tv_ywmc);
            }
        } else if (view == update_device_fz) {
            // Copies both coordinates as plain text separated by a comma, for example
            // "12.5,34.25".
            ClipData mClipData = ClipData.newPlainText("Label", longitude + "," + latitudinal);
            cm.setPrimaryClip(mClipData);
            ToastUtils.makeText(this, "复制至剪切板成功");
        }
    }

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
     * Created when the activity is constructed, so its messages run on the main thread. The
     * isDestroyed check drops results that arrive after the screen is destroyed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isDestroyed()) {
                switch (msg.what) {
                    case MSG_START:
                        loadDialog.show();
                        break;
                    case MSG_FAIL:
                        // A failed geocode clears both coordinates, so saving is refused until a
                        // fix, the dialog or a new geocode sets them again.
                        if (msg.arg1 == ARG_LOCATIONFAIL) {
                            longitude = Double.MIN_VALUE;
                            latitudinal = Double.MIN_VALUE;
                        }
                        loadDialog.dismiss();
                        MessageUtils.showToastMessage(UpdateDeviceAct.this, (String) msg.obj);
                        break;
                    case MSG_SUCCESS:
                        loadDialog.dismiss();
                        if (msg.arg1 == ARG_LOADIMGSUCCESS) {
                            url = (String) msg.obj;
                            // Memory and network caching are skipped, so the image is fetched
                            // fresh from the returned URL and not taken from a cached copy.
                            Picasso.with(UpdateDeviceAct.this).load(url).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.mipmap.add_install_img).into(update_device_img);
                        } else if (msg.arg1 == ARG_GSCODESUCCESS) {
                            List<ServiceCodeBean> serviceCodeBeen = (List<ServiceCodeBean>) msg.obj;
                            if (serviceCodeBeen.size() > 0) {
                                serviceCodePopupWindow = ServiceCodePopupWindow.create(UpdateDeviceAct.this, serviceCodeBeen);
                                serviceCodePopupWindow.setOnItemClickListener(UpdateDeviceAct.this);
                                update_ll_ywmc.setVisibility(View.VISIBLE);
                                update_line_ywmc.setVisibility(View.VISIBLE);
                                update_fl_ywmc.setVisibility(View.VISIBLE);
                                // The bean's service is kept unless setCheck returns false for its
                                // code; otherwise the first entry is used. For example, a stored
                                // code absent from the list is replaced by entry 0's code and
                                // name.
                                if (service_code == null || service_name == null || !serviceCodePopupWindow.setCheck(service_code)) {
                                    ServiceCodeBean serviceCodeBean = serviceCodeBeen.get(0);
                                    service_code = serviceCodeBean.getService_code();
                                    service_name = serviceCodeBean.getService_name();
                                }
                                update_tv_ywmc.setText(service_name);
                            }
                        } else if (msg.arg1 == ARG_LOCATIONSUCCESS) {
                            // On a missing lng or lat key the exception is only logged. If lng was
                            // already read, it stays updated while latitudinal and both labels
                            // keep their old values.
                            JSONObject jsonObject = (JSONObject) msg.obj;
                            try {
                                longitude = jsonObject.getDouble("lng");
                                latitudinal = jsonObject.getDouble("lat");
                                update_device_jd.setText("经度：" + longitude);
                                update_device_wd.setText("纬度：" + latitudinal);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any success arg1 not matched above is treated as the finished
                            // update. The returned object goes back to the caller under
                            // EXTRA_DEVICE with STATUS_SUCCESS, and the screen closes.
                            MessageUtils.showToastMessage(UpdateDeviceAct.this, getString(R.string.device_update_success));
                            Intent intent = new Intent();
                            intent.putExtra("EXTRA_DEVICE", (Serializable) msg.obj);
                            setResult(STATUS_SUCCESS, intent);
                            finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Stopping on the first callback makes each request yield at most one fix.
        locationManager.stop();
        // A fix is applied only when province, city, district and street are all non-null. Only
        // such a fix is cached for the icon tap to reuse.
        if (bdLocation.getProvince() != null && bdLocation.getCity() != null && bdLocation.getDistrict() != null && bdLocation.getStreet() != null) {
            this.bdLocation = bdLocation;
            city = bdLocation.getCity();
            province = bdLocation.getProvince();
            area = bdLocation.getDistrict();
            longitude = bdLocation.getLongitude();
            latitudinal = bdLocation.getLatitude();
            // The watcher is detached for the same reason as in the icon tap: the street written
            // here must not trigger a geocode.
            update_device_location.removeTextChangedListener(this);
            update_device_location.setText(bdLocation.getStreet());
            update_device_location.setSelection(bdLocation.getStreet().length());
            update_device_location.addTextChangedListener(this);
            update_device_addr.setText(bdLocation.getProvince() + bdLocation.getCity() + bdLocation.getDistrict());
            update_device_jd.setText("经度：" + longitude);
            update_device_wd.setText("纬度：" + latitudinal);
        } else {
            MessageUtils.showToastMessage(this, "获取定位信息失败");
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Latest trimmed street text, read by runnable when the delay expires.
     */
    private String detailedAddress;

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        detailedAddress = charSequence.toString().trim();
        // Each change cancels any geocode in progress and restarts the 1500 ms timer, so only text
        // left unchanged for that long is geocoded. For example, five characters typed 300 ms
        // apart send a single request, 1500 ms after the last one.
        updateDevicePresenter.cancelLocaltion();
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 1500);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Joins the text currently shown in update_device_addr, not the province, city and
            // area fields, with the stored street.
            updateDevicePresenter.address2Location(update_device_addr.getText().toString().trim() + detailedAddress);
        }
    };

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the camera capture started in click. A result other than RESULT_OK,
        // such as a cancelled capture, does nothing.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // Only when loadPortrait returns true is loadImg called; otherwise a failure
                    // toast is shown.
                    if (updateDevicePresenter.loadPortrait(updateDevicePresenter.getFile().getAbsolutePath())) {
                        updateDevicePresenter.loadImg();
                    } else {
                        ToastUtils.makeText(this, "上传图片失败");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocation(double longitude, double latitude) {
        // Coordinates picked in the dialog replace the current ones without changing the region or
        // street text.
        this.longitude = longitude;
        latitudinal = latitude;
        update_device_jd.setText("经度：" + longitude);
        update_device_wd.setText("纬度：" + latitude);
    }

    @Override
    public void onItemClick(PopupWindow popup, View itemView, int position, long mid) {
        // Only clicks from the service popup are handled. The choice updates the label, the
        // popup's check mark, and the values sent on save.
        if (popup == serviceCodePopupWindow) {
            ServiceCodeBean serviceCodeBean = serviceCodePopupWindow.position(position);
            update_tv_ywmc.setText(serviceCodeBean.getService_name());
            serviceCodePopupWindow.setCheck(serviceCodeBean.getService_code());
            service_name = serviceCodeBean.getService_name();
            service_code = serviceCodeBean.getService_code();
            // The popup closes 100 ms after the check mark changes, so the new check is visible
            // before it disappears.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    serviceCodePopupWindow.dismiss();
                }
            }, 100);
        }
    }
}
