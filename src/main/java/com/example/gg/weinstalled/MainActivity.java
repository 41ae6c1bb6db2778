/*
 * Shows the signed-in user's project list and lets them look up devices by an IMEI that is typed
 * in or scanned, listing matches in a paged dropdown. Button taps, pull-to-refresh, load-more and
 * scan results all become calls on MainPresenter, which reports back by posting messages to
 * mHandler. handleMessage then updates the project list, the dropdown, the loading dialog and both
 * refresh layouts. The project list object is shared with MainAdapter and refilled in place. Views
 * must be bound before init runs, and after onDestroy unbinds them the handler ignores late
 * messages.
 */
package com.example.gg.weinstalled;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.gg.weinstalled.common.adapter.MainAdapter;
import com.example.gg.weinstalled.common.bean.DeviceListBean;
import com.example.gg.weinstalled.common.bean.ProjectListBean;
import com.example.gg.weinstalled.common.bean.UserBean;
import com.example.gg.weinstalled.common.presenter.MainPresenter;
import com.example.gg.weinstalled.common.uitl.MessageUtils;
import com.example.gg.weinstalled.common.uitl.SharedPreferencesUtils;
import com.example.gg.weinstalled.common.widget.ConfirmDialog;
import com.example.gg.weinstalled.common.widget.DevicePopupWindow;
import com.example.gg.weinstalled.common.widget.Loading;
import com.example.gg.weinstalled.device.DetailsDeviceAct;
import com.example.gg.weinstalled.login.LoginAct;
import com.example.gg.weinstalled.pro.ProHomeTypeAct;
import com.example.gg.weinstalled.pro.ProjectEditAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zxing.activity.CaptureActivity;

import static com.example.gg.weinstalled.common.comm.Constans.*;

public class MainActivity extends Activity implements DialogInterface.OnDismissListener,ConfirmDialog.OnInterfaceClickListener
        ,View.OnClickListener,AdapterView.OnItemClickListener,OnRefreshListener,OnLoadMoreListener {

    @Bind(R.id.man_title_str)
    TextView manTitleStr;
    @Bind(R.id.list_zero_prompt)
    TextView listZeroPrompt;
    @Bind(R.id.main_listview)
    ListView mainListview;
    @Bind(R.id.main_phone_title)
    TextView mainPhoneTitle;
    @Bind(R.id.query_imei_img)
    ImageView queryImeiImg;
    @Bind(R.id.main_edt_imei)
    EditText mainEdtImei;
    @Bind(R.id.switch_user_img)
    ImageView switchUserImg;
    @Bind(R.id.query_imei_scan)
    ImageView query_imei_scan;

    /**
     * Its dismiss listener is this activity, so closing it cancels the presenter's outstanding
     * request through onDismiss.
     */
    private Loading loadDialog;

    /**
     * This is the same instance the adapter renders and onItemClick indexes. It is cleared and
     * refilled, never replaced, so the adapter keeps seeing the current data.
     */
    private List<ProjectListBean> list;
    private MainAdapter mainAdapter;
    private MainPresenter mainPresenter;
    private ConfirmDialog exitDialog;

    private DevicePopupWindow devicePopupWindow;

    @OnClick({R.id.switch_user_img,R.id.query_imei_img,R.id.query_imei_scan})
    public void click(View view) {
        // Views are told apart by identity against the bound fields. The search button passes true
        // to queryDevice, while pull-to-refresh on the dropdown passes false for the same field
        // text.
        if (view == switchUserImg) {
            exitDialog.show();
        } else if (view == queryImeiImg) {
            mainPresenter.queryDevice(mainEdtImei.getText().toString(),true);
        } else if (view == query_imei_scan) {
            Intent intent = new Intent(this, CaptureActivity.class);
            // Request code 0 is what onActivityResult checks to recognise the scanner's reply.
            startActivityForResult(intent, 0);
        }
    }

    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    // Results posted by MainPresenter: 200000 success, 200001 loading started, 200002 failure
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages can arrive after onDestroy has unbound the views; this check drops them
            // instead of touching null fields.
            if (!isDestroyed()) {
                switch (msg.what) {
                    case MSG_SUCCESS:
                        loadDialog.dismiss();
                        // For a project-list result the shared list is refilled in place. If arg1
                        // matches no branch, or obj is not a List, the list stays as it was, but
                        // the empty-state and refresh updates below still run.
                        if (msg.arg1 == ARG_PROJECTLISTBEAN && msg.obj instanceof List)
                        {
                            list.clear();
                            list.addAll((List<ProjectListBean>) msg.obj);
                            mainAdapter.notifyDataSetChanged();
                        }else if (msg.arg1 == ARG_DEVICEBEAN && msg.obj instanceof List)
                        {
                            // The first page of device matches opens the dropdown under the IMEI
                            // field. The break skips the project-list visibility updates below,
                            // which don't concern the dropdown.
                            devicePopupWindow.showAsDropDown(mainEdtImei,(ArrayList<DeviceListBean>) msg.obj);
                            devicePopupWindow.getRefreshLayout().closeHeaderOrFooter();
                            break;
                        }else if (msg.arg1 == ARG_ADDDEVICEBEAN && msg.obj instanceof List)
                        {
                            ArrayList<DeviceListBean> nextPage = (ArrayList<DeviceListBean>) msg.obj;
                            // An empty next page means paging has ended, so the footer is closed
                            // and a toast reports there is no more data instead of appending.
                            if (nextPage.size() == 0) {
                                devicePopupWindow.getRefreshLayout().closeHeaderOrFooter();
                                MessageUtils.showToastMessage(MainActivity.this,"没有更多数据了");
                            }else {
                                devicePopupWindow.addList(nextPage);
                                devicePopupWindow.getRefreshLayout().closeHeaderOrFooter();
                            }
                            break;
                        }
                        // Exactly one of the empty-state prompt and the list is visible: with 0
                        // projects the prompt shows, and with 3 the list does.
                        listZeroPrompt.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                        mainListview.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
                        refreshLayout.closeHeaderOrFooter();
                        break;
                    case MSG_START:
                        loadDialog.show();
                        break;
                    case MSG_FAIL:
                        loadDialog.dismiss();
                        // Either refresh layout may have started the failed request, so both are
                        // closed. obj must be the error text, because it is cast to String.
                        refreshLayout.closeHeaderOrFooter();
                        devicePopupWindow.getRefreshLayout().closeHeaderOrFooter();
                        MessageUtils.showToastMessage(MainActivity.this, (String) msg.obj);
                        break;
                }
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        // The activity must be started with a UserBean under EXTRA_USER; without it the next line
        // throws on a null bean.
        UserBean userBean = (UserBean)getIntent().getSerializableExtra("EXTRA_USER");
        mainPhoneTitle.setText(userBean.getPhone() + "(" + userBean.getUsername() + ")");
        loadDialog = Loading.create(this);
        exitDialog = ConfirmDialog.create(this);
        devicePopupWindow = DevicePopupWindow.create(this);
        devicePopupWindow.setOnPopItemClickListener(this);
        loadDialog.setOnDismissListener(this);
        exitDialog.setTitle(getString(R.string.is_switch));
        exitDialog.setOnInterfaceClickListener(this);
        list = new ArrayList<>();
        mainAdapter = new MainAdapter(this,list);
        // The presenter gets mHandler, so its results are delivered through handleMessage on the
        // thread that created the activity.
        mainPresenter = new MainPresenter(this,userBean,mHandler);
        mainAdapter.setOnClickListener(this);
        mainListview.setAdapter(mainAdapter);
        mainListview.setOnItemClickListener(this);
        // The popup gets both refresh and load-more callbacks, while the main layout gets only
        // refresh, so onLoadMore can treat the popup as its source.
        devicePopupWindow.setOnLoadMoreListener(this);
        devicePopupWindow.setOnRefreshListener(this);
        refreshLayout.setOnRefreshListener(this);
        SmartRefreshLayout.setDefaultRefreshFooterCreator(null);
        requestPermissions();
        // The first project load runs last, after the adapter and every listener are wired. It
        // passes true here, whereas onRefresh passes false.
        mainPresenter.reqProList(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling first stops further results from being posted. Dismissing the dialog and
        // popup keeps their windows from outliving the activity, and only then are the views
        // unbound.
        mainPresenter.cancel();
        loadDialog.dismiss();
        devicePopupWindow.dismiss();
        ButterKnife.unbind(this);
    }

    public void requestPermissions() {
        // Runtime permission requests apply only from API 23; below that, nothing is requested
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If any one of the seven permissions is missing, all seven are requested together
            // under request code 1.
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    ) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{
                                Manifest.permission.CAMERA, // 使用照相机权限
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION, // 用于访问GPS定位
                                Manifest.permission.CHANGE_WIFI_STATE, // 改变WIFI状态
                                Manifest.permission.ACCESS_WIFI_STATE, // 获取wifi信息
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,//SD卡写
                                Manifest.permission.READ_EXTERNAL_STORAGE,//SD卡读
                        },
                        1
                );
            }

        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dismissed loading dialog cancels whatever request the presenter has in flight.
        mainPresenter.cancel();
    }

    @Override
    public void conFirm() {
        // Confirming the switch-user dialog blanks the saved phone and password, opens the login
        // screen, and finishes this activity so that Back doesn't return to it.
        SharedPreferencesUtils.setParam(this, "PARAM_PHONE","");
        SharedPreferencesUtils.setParam(this,"PARAM_PASSWORD","");
        startActivity(new Intent(this, LoginAct.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Reached through MainAdapter's click listener. The clicked view's tag must hold a
        // Serializable project, otherwise the cast throws.
        Intent intent = new Intent(this, ProjectEditAct.class);
        intent.putExtra("EXTRA_PROJECT", (Serializable) v.getTag());
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both the main list and the dropdown's list report here, so the parent decides which data
        // set the position indexes.
        if (mainListview == parent)
        {
            ProjectListBean projectListBean = list.get(position);
            Intent intent = new Intent(this, ProHomeTypeAct.class);
            intent.putExtra("EXTRA_PROJECT", projectListBean);
            startActivity(intent);
        }else if (devicePopupWindow.getListView() == parent)
        {
            // The dropdown is closed before the device details open; a null entry at that position
            // opens nothing.
            devicePopupWindow.dismiss();
            DeviceListBean deviceListBean = devicePopupWindow.list().get(position);
            if (deviceListBean != null)
            {
                Intent intent = new Intent(this,DetailsDeviceAct.class);
                intent.putExtra("EXTRA_DEVICE",deviceListBean);
                startActivity(intent);
            }
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Identity against the two layouts decides whether to reload the projects or rerun the
        // device search with the current IMEI text.
        if (refreshLayout == this.refreshLayout)
        {
            mainPresenter.reqProList(false);
        }else if (refreshLayout == devicePopupWindow.getRefreshLayout())
        {
            mainPresenter.queryDevice(mainEdtImei.getText().toString(),false);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the next page for the text currently in the IMEI field. Results return as
        // ARG_ADDDEVICEBEAN and are either appended or end paging.
        mainPresenter.nextQueryDevice(mainEdtImei.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100002 is the result code CaptureActivity returns with a scanned IMEI
        if (requestCode == 0 && resultCode == STATUS_SUCCESS) {
            // The scanned value fills the IMEI field with the cursor at its end and immediately
            // runs a search, just as the search button does. Both data and its imei extra must be
            // non-null.
            String result = data.getStringExtra("imei");
            mainEdtImei.setText(result);
            mainEdtImei.setSelection(result.length());
            mainPresenter.queryDevice(result,true);
        }
    }


}
