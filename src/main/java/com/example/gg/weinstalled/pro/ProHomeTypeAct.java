/*
 * Lists the project types of one project and lets the user open a type or start CaptureActivity.
 * The ProjectListBean in the "EXTRA_PROJECT" extra fills the header and is handed to
 * ProHomeTypePresenter, which reports back through mHandler: MSG_START shows the loading dialog,
 * MSG_SUCCESS refills the list and MSG_FAIL shows a toast. A load runs at start, on pull to
 * refresh, and when a started screen returns STATUS_SUCCESS. Dismissing the loading dialog, by the
 * handler or by the user, cancels the presenter's work.
 */
package com.example.gg.weinstalled.pro;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.adapter.ProHomeTypeAdapter;
import com.example.gg.weinstalled.common.bean.ProHomeTypeBean;
import com.example.gg.weinstalled.common.bean.ProjectListBean;
import com.example.gg.weinstalled.common.presenter.ProHomeTypePresenter;
import com.example.gg.weinstalled.common.uitl.MessageUtils;
import com.example.gg.weinstalled.common.widget.Loading;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import zxing.activity.CaptureActivity;

import static com.example.gg.weinstalled.common.comm.Constans.*;

public class ProHomeTypeAct extends Activity implements DialogInterface.OnDismissListener
        , AdapterView.OnItemClickListener, OnRefreshListener {

    @Bind(R.id.back_img)
    ImageView back_img;
    @Bind(R.id.man_title_str)
    TextView man_title_str;
    @Bind(R.id.reg_imei_no)
    TextView reg_imei_no;
    @Bind(R.id.pro_tv_ts)
    TextView pro_tv_ts;
    @Bind(R.id.add_device_img)
    ImageView add_device_img;
    @Bind(R.id.pro_type_list)
    ListView pro_type_list;
    Loading loadDialog;
    /**
     * The same object handed to the adapter in init; the handler refills it in place and
     * onItemClick indexes into it, so its order is the row order.
     */
    ArrayList<ProHomeTypeBean> list;
    ProHomeTypeAdapter adapter;
    ProjectListBean projectListBean;
    ProHomeTypePresenter proHomeTypePresenter;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pro_type);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is cancelled and the loading dialog dismissed before the views are
        // unbound, so no dialog window outlives the activity.
        proHomeTypePresenter.cancel();
        loadDialog.dismiss();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.add_device_img, R.id.back_img})
    public void click(View view) {
        // Both buttons share this method and are matched against the bound fields; either screen
        // is started with request code 0.
        if (view == add_device_img) {
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.putExtra("EXTRA_PROJECT", projectListBean);
            startActivityForResult(intent, 0);
        } else if (view == back_img) {
            finish();
        }
    }

    private void init() {
        // Requires a ProjectListBean under "EXTRA_PROJECT"; without it the next line throws. The
        // header reads as phone then username in brackets, e.g. phone 123 and username u1 give
        // "123(u1)".
        projectListBean = (ProjectListBean) getIntent().getSerializableExtra("EXTRA_PROJECT");
        reg_imei_no.setText(projectListBean.getPhone() + "(" + projectListBean.getUsername() + ")");
        man_title_str.setText(projectListBean.getPname());
        loadDialog = Loading.create(this);
        // Every dismissal of the loading dialog goes through onDismiss, including the dismiss
        // calls in mHandler after a reply.
        loadDialog.setOnDismissListener(this);
        list = new ArrayList<>();
        adapter = new ProHomeTypeAdapter(this, list);
        pro_type_list.setAdapter(adapter);
        pro_type_list.setOnItemClickListener(this);
        proHomeTypePresenter = new ProHomeTypePresenter(this, projectListBean, mHandler);
        refreshLayout.setOnRefreshListener(this);
        // This is a static setter on the class, not a call on this layout instance.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(null);
        // Initial load, run after the list, adapter and listeners exist, since replies in mHandler
        // use all of them. Pull to refresh passes false instead.
        proHomeTypePresenter.getProjectType(true);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        if (proHomeTypePresenter != null)
            proHomeTypePresenter.cancel();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The extra reuses the key "EXTRA_PROJECT" but carries a ProHomeTypeBean, not a
        // ProjectListBean.
        ProHomeTypeBean proHomeTypeBean = list.get(position);
        Intent intent = new Intent(this, ProHomeAct.class);
        intent.putExtra("EXTRA_PROJECT", proHomeTypeBean);
        startActivityForResult(intent, 0);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isDestroyed())
                return;
            switch (msg.what) {
                case MSG_SUCCESS:
                    loadDialog.dismiss();
                    // Only a List reply replaces the rows. An empty result hides the ListView and
                    // shows pro_tv_ts: 0 items give list GONE and tip VISIBLE, 3 items the
                    // reverse.
                    if (msg.obj instanceof List) {
                        list.clear();
                        list.addAll((List<ProHomeTypeBean>) msg.obj);
                        adapter.notifyDataSetChanged();
                        pro_type_list.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);

                        pro_tv_ts.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                    // Runs on every success, list or not, so a pull to refresh always ends its
                    // header.
                    refreshLayout.closeHeaderOrFooter();
                    break;
                case MSG_START:
                    loadDialog.show();
                    break;
                case MSG_FAIL:
                    loadDialog.dismiss();
                    refreshLayout.closeHeaderOrFooter();
                    MessageUtils.showToastMessage(ProHomeTypeAct.this, (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so a STATUS_SUCCESS from either ProHomeAct or
        // CaptureActivity reloads the whole list.
        if (resultCode == STATUS_SUCCESS) {
            proHomeTypePresenter.getProjectType(true);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        proHomeTypePresenter.getProjectType(false);
    }
}
