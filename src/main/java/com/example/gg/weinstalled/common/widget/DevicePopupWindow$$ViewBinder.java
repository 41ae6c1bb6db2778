/*
 * Attaches DevicePopupWindow's three public view fields to the views with matching ids under
 * source; unbind sets the same fields back to null.
 */
package com.example.gg.weinstalled.common.widget;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.gg.weinstalled.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DevicePopupWindow$$ViewBinder<T extends DevicePopupWindow> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If the id is missing, findRequiredView fails and names the quoted field. castView then
        // gives the view the field's type.
        view = finder.findRequiredView(source, R.id.layout_list, "field 'layout_list'");
        target.layout_list = finder.castView(view, R.id.layout_list, "field 'layout_list'");
        view = finder.findRequiredView(source, R.id.no_query_device, "field 'no_query_device'");
        target.no_query_device = finder.castView(view, R.id.no_query_device, "field 'no_query_device'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, any DevicePopupWindow method that uses these fields would hit a null
        // reference.
        target.layout_list = null;
        target.no_query_device = null;
        target.refreshLayout = null;
    }
}
