/*
 * Connects the popup's list field to the inflated layout. bind finds the view with id
 * pop_service_code_list in the source, casts it to ListView and stores it on the target. unbind
 * sets that field back to null.
 */
package com.example.gg.weinstalled.common.widget;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.example.gg.weinstalled.R;

public class ServiceCodePopupWindow$$ViewBinder<T extends ServiceCodePopupWindow> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.pop_service_code_list, "field 'pop_service_code_list'");
        target.pop_service_code_list = (ListView) finder.castView(view, R.id.pop_service_code_list, "field 'pop_service_code_list'");
    }

    @Override public void unbind(T target) {
        target.pop_service_code_list = null;
    }
}
