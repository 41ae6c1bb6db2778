/*
 * Centered dialog listing the devices a command failed on, with total and failure counts;
 * confirming hands control back through OnRepeatClickListener and closes the dialog. setFailList
 * copies the given devices into the adapter's own backing list and refreshes it, so the caller's
 * list can change afterwards without affecting the display. A tag object can be stored and read
 * back by the caller in the callback.
 */
package com.example.gg.weinstalled.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.adapter.CmdRepeatAdapter;
import com.example.gg.weinstalled.common.bean.DeviceListBean;
import com.example.gg.weinstalled.common.uitl.ScreenUtils;

import java.util.ArrayList;

public class CmdRepeatDialog extends Dialog {
    /**
     * The same instance is given to the adapter in init, so it is changed in place and never
     * reassigned.
     */
    private ArrayList<DeviceListBean> arrayList;
    private CmdRepeatAdapter cmdRepeatAdapter;
    private TextView cmd_repeat_failnumber;
    private TextView cmd_repeat_number;
    private Context context;
    private OnRepeatClickListener onRepeatClickListener;
    private Object tag;

    public static CmdRepeatDialog create(Context context) {
        return new CmdRepeatDialog(context);
    }

    public CmdRepeatDialog(@NonNull Context context) {
        super(context, R.style.AddContactDialog);
        this.context = context;
        // Created before init because init passes it to the adapter.
        arrayList = new ArrayList<>();
        init();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * The header count comes from the argument, e.g. three failed devices show 3台.
     */
    public void setFailList(ArrayList<DeviceListBean> arrayList) {
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        cmdRepeatAdapter.notifyDataSetChanged();
        cmd_repeat_failnumber.setText("下发失败列表("+arrayList.size()+"台)：");
    }

    public void setNumber(int number) {
        cmd_repeat_number.setText("设备数量总计：" + number + "台");
    }

    public void setOnRepeatClickListener(OnRepeatClickListener onRepeatClickListener) {
        this.onRepeatClickListener = onRepeatClickListener;
    }

    public void init() {
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_cmd_repeat, null);
        TextView cancele_button = (TextView) contentView.findViewById(R.id.cancele_button);
        TextView save_button = (TextView) contentView.findViewById(R.id.save_button);
        ListView cmd_repeat_list = (ListView) contentView.findViewById(R.id.cmd_repeat_list);
        // The list is sized to two-thirds of screen width and a quarter of screen height, e.g.
        // 1080x1920 gives 720x480 pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (ScreenUtils.getScreenWidth(context) / 1.5), ScreenUtils.getScreenHeight(context) / 4);
        cmd_repeat_list.setLayoutParams(layoutParams);
        cmd_repeat_failnumber = (TextView) contentView.findViewById(R.id.cmd_repeat_failnumber);
        cmd_repeat_number = (TextView) contentView.findViewById(R.id.cmd_repeat_number);
        cmdRepeatAdapter = new CmdRepeatAdapter(context, arrayList);
        cmd_repeat_list.setAdapter(cmdRepeatAdapter);
        cancele_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setOnRepeatClickListener must have been called before confirm is tapped; the
                // callback runs before dismissal, so it can still read the tag.
                onRepeatClickListener.onRepeat();
                dismiss();
            }
        });
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        this.getWindow().setGravity(Gravity.CENTER);

    }

    /**
     * Invoked once per confirm tap, after which the dialog closes.
     */
    public interface OnRepeatClickListener {
        void onRepeat();
    }
}
