/*
 * Connects MainActivity's annotated view fields to the views in its inflated layout and routes
 * taps on three image views to its click method. bind looks up each id in source, casts the view
 * to the field's type and stores it in the target. For the three clickable views it also installs
 * a debouncing listener. unbind clears the same nine fields, so it must be kept in step with bind
 * whenever a bound field is added or removed.
 */
package com.example.gg.weinstalled;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainActivity$$ViewBinder<T extends com.example.gg.weinstalled.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each listener is attached to the view just found
    // before the variable is overwritten.
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so
    // every id used here must exist in the layout MainActivity sets before binding.
    view = finder.findRequiredView(source, R.id.man_title_str, "field 'manTitleStr'");
    target.manTitleStr = finder.castView(view, R.id.man_title_str, "field 'manTitleStr'");
    view = finder.findRequiredView(source, R.id.list_zero_prompt, "field 'listZeroPrompt'");
    target.listZeroPrompt = finder.castView(view, R.id.list_zero_prompt, "field 'listZeroPrompt'");
    view = finder.findRequiredView(source, R.id.main_listview, "field 'mainListview'");
    target.mainListview = finder.castView(view, R.id.main_listview, "field 'mainListview'");
    view = finder.findRequiredView(source, R.id.main_phone_title, "field 'mainPhoneTitle'");
    target.mainPhoneTitle = finder.castView(view, R.id.main_phone_title, "field 'mainPhoneTitle'");
    view = finder.findRequiredView(source, R.id.query_imei_img, "field 'queryImeiImg' and method 'click'");
    target.queryImeiImg = finder.castView(view, R.id.query_imei_img, "field 'queryImeiImg'");
    // The debouncing listener suppresses rapid repeat taps, so a double tap doesn't queue two
    // searches or dialogs. All three clickable views share target.click, which tells them apart by
    // identity.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.main_edt_imei, "field 'mainEdtImei'");
    target.mainEdtImei = finder.castView(view, R.id.main_edt_imei, "field 'mainEdtImei'");
    view = finder.findRequiredView(source, R.id.switch_user_img, "field 'switchUserImg' and method 'click'");
    target.switchUserImg = finder.castView(view, R.id.switch_user_img, "field 'switchUserImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.query_imei_scan, "field 'query_imei_scan' and method 'click'");
    target.query_imei_scan = finder.castView(view, R.id.query_imei_scan, "field 'query_imei_scan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the references releases the views when the activity is destroyed; MainActivity's
    // handler checks isDestroyed before touching them.
    target.manTitleStr = null;
    target.listZeroPrompt = null;
    target.mainListview = null;
    target.mainPhoneTitle = null;
    target.queryImeiImg = null;
    target.mainEdtImei = null;
    target.switchUserImg = null;
    target.query_imei_scan = null;
    target.refreshLayout = null;
  }
}
