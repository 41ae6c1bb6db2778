/*
 * Shows a drop-down popup that lists devices under an anchor view, with a no-device text when
 * there are none, and forwards refresh and load-more events from a SmartRefreshLayout. create
 * inflates the layout, and the constructor binds the view fields and hands the popup's own list to
 * DevicePopupAdapter. showAsDropDown replaces that list's contents and addList appends to it; both
 * keep the same list object. The list view's height is recomputed from the first row, so the list
 * takes at most a third of the screen.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.adapter.DevicePopupAdapter;
import com.example.gg.weinstalled.common.bean.DeviceListBean;
import com.example.gg.weinstalled.common.uitl.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DevicePopupWindow extends PopupWindow {

    /**
     * Created once in the constructor and then only cleared or appended to, never replaced.
     */
    private List<DeviceListBean> list;
    private DevicePopupAdapter devicePopupAdapter;
    private Context context;

    /**
     * These are assigned through ButterKnife.bind in the constructor and are null before it runs.
     */
    @Bind(R.id.layout_list)
    public ListView layout_list;

    @Bind(R.id.no_query_device)
    public TextView no_query_device;

    @Bind(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    /**
     * Works only after construction, since refreshLayout comes from the binding.
     */
    public void setOnRefreshListener(OnRefreshListener listener){
        refreshLayout.setOnRefreshListener(listener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener){
        refreshLayout.setOnLoadMoreListener(listener);
    }

    /**
     * Package-private, so code outside this package goes through create. ButterKnife.bind has to
     * come before layout_list.setAdapter, because layout_list is null until then.
     */
    DevicePopupWindow(View contentView, Context context){
        super(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this,contentView);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // The color has a zero alpha byte, so the background is fully transparent. Setting a
        // non-null background is what lets touches outside the popup close it.
        ColorDrawable cd = new ColorDrawable(0xffffff);//画布颜色
        this.setBackgroundDrawable(cd);//空白布局点击消息
        this.setAnimationStyle(R.style.style_pop_animation);
        list = new ArrayList<>();
        devicePopupAdapter = new DevicePopupAdapter(context,list);
        layout_list.setAdapter(devicePopupAdapter);
        this.context = context;
    }

    /**
     * Refills the rows before showing. Null or empty input hides the list and shows
     * no_query_device. The width is set to the anchor's, and the height is measured before the
     * base showAsDropDown so the first layout uses it.
     */
    public void showAsDropDown(View anchor, ArrayList<DeviceListBean> list){
        if (list == null || list.size() == 0){
            layout_list.setVisibility(View.GONE);
            no_query_device.setVisibility(View.VISIBLE);
        }else {
            layout_list.setVisibility(View.VISIBLE);
            no_query_device.setVisibility(View.GONE);
        }
        // The list is cleared even when the input is null, so an empty popup never keeps rows from
        // an earlier call.
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        devicePopupAdapter.notifyDataSetChanged();
        setWidth(anchor.getWidth());
        measureHeight();
        super.showAsDropDown(anchor);
    }

    /**
     * Estimates total height from the first row only, so all rows are assumed equal in height.
     * Example: 10 rows of 150 px on a 1920 px screen give 1500 > 640, so the list is set to 640
     * px; rows that fit in a third of the screen take their own height again.
     */
    private void measureHeight(){
        // With no rows, the height stays as the last measurement left it.
        if(list.size()>0){
            View listItem = devicePopupAdapter.getView(0,null,layout_list);
            // Passing 0 for both sides gives unspecified measure specs, so the row reports its
            // natural height.
            listItem.measure(0,0);
            int relheight = listItem.getMeasuredHeight();
            if(list.size()*relheight>ScreenUtils.getScreenHeight(context)/3){
                ViewGroup.LayoutParams layoutParams = layout_list.getLayoutParams();
                layoutParams.height = ScreenUtils.getScreenHeight(context)/3;
                layout_list.setLayoutParams(layoutParams);
            }else {
                ViewGroup.LayoutParams layoutParams = layout_list.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layout_list.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Appends a page of rows and ignores null or empty pages. It does not change which of the list
     * and no_query_device is visible.
     */
    public void addList(ArrayList<DeviceListBean> list){
        if (list == null || list.size() == 0)
            return;
        this.list.addAll(list);
        measureHeight();
        devicePopupAdapter.notifyDataSetChanged();
    }

    public void setOnPopItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        layout_list.setOnItemClickListener(onItemClickListener);
    }

    public ListView getListView(){
        return layout_list;
    }

    public SmartRefreshLayout getRefreshLayout(){
        return refreshLayout;
    }

    /**
     * Returns the internal list itself, so changes made through it bypass notifyDataSetChanged.
     */
    public List<DeviceListBean> list(){
        return list;
    }

    public static DevicePopupWindow create(Context context){
        // Inflated with a null parent. The popup size comes from the constructor's MATCH_PARENT by
        // WRAP_CONTENT until showAsDropDown sets the width to the anchor's.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_main_layout,null);
        return new DevicePopupWindow(view,context);
    }
}
