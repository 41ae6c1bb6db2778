/*
 * Wires ProHomeTypeAct's views to its fields when ButterKnife.bind is called on the activity, and
 * clears those fields on unbind. Each view is looked up by id in source and cast to its field's
 * type. back_img and add_device_img also get click listeners that both call target.click, which
 * tells them apart by comparing the view it receives.
 */
package com.example.gg.weinstalled.pro;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.gg.weinstalled.R;

public class ProHomeTypeAct$$ViewBinder<T extends ProHomeTypeAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so every id bound here must exist in act_pro_type.
    view = finder.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'click'");
    target.back_img = finder.castView(view, R.id.back_img, "field 'back_img'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run again, so a
    // fast double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.man_title_str, "field 'man_title_str'");
    target.man_title_str = finder.castView(view, R.id.man_title_str, "field 'man_title_str'");
    view = finder.findRequiredView(source, R.id.reg_imei_no, "field 'reg_imei_no'");
    target.reg_imei_no = finder.castView(view, R.id.reg_imei_no, "field 'reg_imei_no'");
    view = finder.findRequiredView(source, R.id.pro_tv_ts, "field 'pro_tv_ts'");
    target.pro_tv_ts = finder.castView(view, R.id.pro_tv_ts, "field 'pro_tv_ts'");
    view = finder.findRequiredView(source, R.id.add_device_img, "field 'add_device_img' and method 'click'");
    target.add_device_img = finder.castView(view, R.id.add_device_img, "field 'add_device_img'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pro_type_list, "field 'pro_type_list'");
    target.pro_type_list = finder.castView(view, R.id.pro_type_list, "field 'pro_type_list'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  /**
   * After this runs each field is null, so any later use throws; the activity's handler checks
   * isDestroyed before touching them.
   */
  @Override public void unbind(T target) {
    target.back_img = null;
    target.man_title_str = null;
    target.reg_imei_no = null;
    target.pro_tv_ts = null;
    target.add_device_img = null;
    target.pro_type_list = null;
    target.refreshLayout = null;
  }
}
