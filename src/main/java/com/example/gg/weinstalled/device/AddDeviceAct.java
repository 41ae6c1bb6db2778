/*
 * Screen that collects a device serial and hands it on to registration. Tapping add trims the
 * entry and shows a toast if it is empty. Otherwise it packs the project received as
 * EXTRA_PROJECT, together with the trimmed text, into a RegDeviceBean and opens RegDeviceAct for a
 * result. A STATUS_SUCCESS result is passed back to this screen's caller and the screen closes;
 * any other result leaves it open.
 */
package com.example.gg.weinstalled.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.bean.ProjectListBean;
import com.example.gg.weinstalled.common.bean.RegDeviceBean;
import com.example.gg.weinstalled.common.uitl.ExampleUtils;
import com.example.gg.weinstalled.common.uitl.MessageUtils;

import static com.example.gg.weinstalled.common.comm.Constans.*;

//添加设备
public class AddDeviceAct extends Activity {


    @Bind(R.id.back_img)
    ImageView back_img;

    @Bind(R.id.add_device)
    TextView add_device;


    @Bind(R.id.device_imei)
    EditText deviceImei;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_device_add);
        // Binding must come after setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.back_img, R.id.add_device})
    public void click(View view) {
        if (view == back_img) {
            finish();
        } else if (view == add_device) {
            // Trimming first makes input of only spaces count as empty; the same trimmed text is
            // what goes into the bean.
            if (ExampleUtils.isEmpty(deviceImei.getText().toString().trim())) {
                MessageUtils.showToastMessage(this, "串号不能为空");
            } else {
                Intent intent = new Intent(this, RegDeviceAct.class);
                // If the caller supplied no EXTRA_PROJECT, the cast yields null and the bean is
                // built with a null project.
                intent.putExtra("EXTRA_RDEVICE", new RegDeviceBean((ProjectListBean) getIntent().getSerializableExtra("EXTRA_PROJECT"), deviceImei.getText().toString().trim()));
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked because this screen starts only one request, with code
        // 0.
        if (resultCode == STATUS_SUCCESS) {
            setResult(resultCode);
            finish();
        }

    }
}
