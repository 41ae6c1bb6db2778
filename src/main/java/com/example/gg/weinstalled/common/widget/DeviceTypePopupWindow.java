/*
 * Shows a checkable list of PDeviceTypeBean entries in a drop-down popup. create inflates the
 * layout and calls the constructor, which binds the ListView, puts a PopwindAdapter over the
 * caller's list and marks the first entry checked. showAsDropDown sizes the window before showing
 * it. Item taps go to the registered listener, and setCheck and getCheck work on the check flags
 * of the shared beans that the adapter draws.
 */
package com.example.gg.weinstalled.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.adapter.PopwindAdapter;
import com.example.gg.weinstalled.common.bean.PDeviceTypeBean;
import com.example.gg.weinstalled.common.uitl.ScreenUtils;

import java.util.List;

public class DeviceTypePopupWindow extends PopupWindow {

    private Context context;

    @Bind(R.id.pop_device_type_list)
    public ListView pop_device_type_list;

    public List<PDeviceTypeBean> list;

    private OnItemClickListener onItemClickListener;

    private PopwindAdapter popwindAdapter;

    DeviceTypePopupWindow(View view, Context context, List<PDeviceTypeBean> list) {
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binding has to run first, because it fills pop_device_type_list, which the adapter setup
        // below uses.
        ButterKnife.bind(this, view);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // The background is fully transparent. On older Android releases a PopupWindow reacts to
        // outside touches only when it has a background.
        ColorDrawable cd = new ColorDrawable(0x00FFFFFF);
        this.setBackgroundDrawable(cd);
        this.setAnimationStyle(R.style.style_pop_animation);
        // The list must not be empty, since element 0 is read here. The list object itself is
        // kept, not copied, so check changes show up in the caller's beans.
        list.get(0).setCheck(true);
        this.list = list;
        this.context = context;
        popwindAdapter = new PopwindAdapter(context, list);
        pop_device_type_list.setAdapter(popwindAdapter);
        pop_device_type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap before any listener is registered is dropped.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(DeviceTypePopupWindow.this, view, position, id);
                }
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The popup matches the anchor's current width, so the anchor must already be laid out.
        this.setWidth(anchor.getWidth());
        measureHeight();
        super.showAsDropDown(anchor);
    }

    /**
     * Estimates the list height as the entry count times the height of the first row, measured
     * with no size limits (measure(0, 0)). If the estimate is more than a fifth of the screen
     * height, the list is fixed at that fifth. For example, a 1920 px screen gives a 384 px cap,
     * so 5 rows of 96 px (480 px) are cut to 384 px and the list scrolls. An empty list is
     * skipped.
     */
    private void measureHeight() {
        if (list.size() > 0) {
            View listItem = popwindAdapter.getView(0, null, pop_device_type_list);
            listItem.measure(0, 0);
            int relheight = listItem.getMeasuredHeight();
            if (list.size() * relheight > (ScreenUtils.getScreenHeight(context) / 5)) {
                ViewGroup.LayoutParams layoutParams = pop_device_type_list.getLayoutParams();
                layoutParams.height = (ScreenUtils.getScreenHeight(context) / 5);
                pop_device_type_list.setLayoutParams(layoutParams);
            }
        }
    }

    public static DeviceTypePopupWindow create(Context context, List<PDeviceTypeBean> list) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_device_type, null);
        return new DeviceTypePopupWindow(view, context, list);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PDeviceTypeBean position(int position) {
        return list.get(position);
    }

    /**
     * Checks each entry whose device type equals the argument, unchecks the rest, then redraws. An
     * unknown value leaves all entries unchecked.
     */
    public void setCheck(String deviceType) {
        for (PDeviceTypeBean pDeviceType : list) {
            if (!pDeviceType.getDeviceType().equals(deviceType)) {
                pDeviceType.setCheck(false);
            } else {
                pDeviceType.setCheck(true);
            }
        }
        popwindAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first checked entry, or element 0 when none is checked.
     */
    public PDeviceTypeBean getCheck() {
        for (PDeviceTypeBean bean : list) {
            if (bean.isCheck()) {
                return bean;
            }
        }
        return list.get(0);
    }

    public interface OnItemClickListener {
        public void onItemClick(PopupWindow popupWindow, View view, int position, long id);
    }

}
