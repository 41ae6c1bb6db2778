/*
 * Shows a checkable list of ServiceCodeBean entries in a drop-down popup. create inflates
 * pop_service_code and calls the constructor, which binds the ListView, puts a ServiceCodeAdapter
 * over the caller's list and marks the first entry checked. Taps go to a listener of
 * DeviceTypePopupWindow's OnItemClickListener type, which receives this window as a PopupWindow.
 * setCheck reports whether any code matched.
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
import com.example.gg.weinstalled.common.adapter.ServiceCodeAdapter;
import com.example.gg.weinstalled.common.bean.ServiceCodeBean;
import com.example.gg.weinstalled.common.uitl.ScreenUtils;

import java.util.List;

public class ServiceCodePopupWindow extends PopupWindow {

    private Context context;

    @Bind(R.id.pop_service_code_list)
    public ListView pop_service_code_list;

    public List<ServiceCodeBean> list;

    /**
     * Uses the listener interface declared in DeviceTypePopupWindow, so one handler type serves
     * both popups.
     */
    private DeviceTypePopupWindow.OnItemClickListener onItemClickListener;

    private ServiceCodeAdapter serviceCodeAdapter;

    ServiceCodePopupWindow(View view, Context context, List<ServiceCodeBean> list) {
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binding has to run first, because it fills pop_service_code_list, which the adapter
        // setup below uses.
        ButterKnife.bind(this, view);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // The background is fully transparent. On older Android releases a PopupWindow reacts to
        // outside touches only when it has a background.
        ColorDrawable cd = new ColorDrawable(0x00FFFFFF);
        this.setBackgroundDrawable(cd);
        this.setAnimationStyle(R.style.style_pop_animation);
        // The list must not be empty, since element 0 is read here. The list object is kept, so
        // check changes show up in the caller's beans.
        list.get(0).setCheck(true);
        this.list = list;
        this.context = context;
        serviceCodeAdapter = new ServiceCodeAdapter(context, list);
        pop_service_code_list.setAdapter(serviceCodeAdapter);
        pop_service_code_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(ServiceCodePopupWindow.this, view, position, id);
                }
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The popup matches the anchor's current width, then its height is capped before it is
        // shown.
        this.setWidth(anchor.getWidth());
        measureHeight();
        super.showAsDropDown(anchor);
    }

    /**
     * Multiplies the entry count by the first row's height, measured with no size limits. Above a
     * fifth of the screen height, the list is fixed at that fifth. For example, a 1600 px screen
     * caps at 320 px, so 4 rows of 100 px (400 px) become 320 px and scroll. An empty list is
     * skipped.
     */
    private void measureHeight() {
        if (list.size() > 0) {
            View listItem = serviceCodeAdapter.getView(0, null, pop_service_code_list);
            listItem.measure(0, 0);
            int relheight = listItem.getMeasuredHeight();
            if (list.size() * relheight > (ScreenUtils.getScreenHeight(context) / 5)) {
                ViewGroup.LayoutParams layoutParams = pop_service_code_list.getLayoutParams();
                layoutParams.height = (ScreenUtils.getScreenHeight(context) / 5);
                pop_service_code_list.setLayoutParams(layoutParams);
            }
        }
    }

    public static ServiceCodePopupWindow create(Context context, List<ServiceCodeBean> list) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_service_code, null);
        return new ServiceCodePopupWindow(view, context, list);
    }

    public void setOnItemClickListener(DeviceTypePopupWindow.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ServiceCodeBean position(int position) {
        return list.get(position);
    }

    /**
     * Checks each entry whose code equals the argument and unchecks the rest. It returns true if
     * at least one matched. On false every entry is unchecked, so getCheck falls back to element
     * 0.
     */
    public boolean setCheck(String service_code) {
        boolean flag = false;
        for (ServiceCodeBean serviceCodeBean : list) {
            if (!serviceCodeBean.getService_code().equals(service_code)) {
                serviceCodeBean.setCheck(false);
            } else {
                serviceCodeBean.setCheck(true);
                flag = true;
            }
        }
        serviceCodeAdapter.notifyDataSetChanged();
        return flag;
    }

    /**
     * Returns the first checked entry, or element 0 when none is checked.
     */
    public ServiceCodeBean getCheck() {
        for (ServiceCodeBean bean : list) {
            if (bean.isCheck()) {
                return bean;
            }
        }
        return list.get(0);
    }

}
