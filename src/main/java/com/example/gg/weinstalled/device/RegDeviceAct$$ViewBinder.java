/*
 * Binds RegDeviceAct's view fields to the views in its layout and routes the clickable ones to its
 * single click(View) handler. bind looks up each id in the source, casts it to the field's
 * declared type and stores it on the target. It gives nine of those views a listener that forwards
 * to target.click. unbind clears the same 21 fields again, so bind must come first and unbind only
 * after the views are no longer used.
 */
package com.example.gg.weinstalled.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.gg.weinstalled.R;

public class RegDeviceAct$$ViewBinder<T extends RegDeviceAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookup order follows the field list. If findRequiredView throws for a missing id partway
   * through, the fields bound before it stay set and the rest stay null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in the error that findRequiredView raises when the id is
    // absent from the layout. A view named "and method 'click'" also receives a click listener.
    view = finder.findRequiredView(source, R.id.reg_device_type_str, "field 'reg_device_type_str' and method 'click'");
    target.reg_device_type_str = finder.castView(view, R.id.reg_device_type_str, "field 'reg_device_type_str'");
    // DebouncingOnClickListener drops a second click that arrives before the main thread's next
    // pass, so a quick double tap calls click once. Every clickable view forwards to the same
    // click method, which tells the views apart by comparing the passed view with the bound
    // fields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reg_device_addr, "field 'reg_device_addr' and method 'click'");
    target.reg_device_addr = finder.castView(view, R.id.reg_device_addr, "field 'reg_device_addr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Plain input and display views get only the field assignment and no listener. Taps on them
    // never reach click.
    view = finder.findRequiredView(source, R.id.reg_device_location, "field 'reg_device_location'");
    target.reg_device_location = finder.castView(view, R.id.reg_device_location, "field 'reg_device_location'");
    view = finder.findRequiredView(source, R.id.reg_device_phone, "field 'reg_device_phone'");
    target.reg_device_phone = finder.castView(view, R.id.reg_device_phone, "field 'reg_device_phone'");
    view = finder.findRequiredView(source, R.id.reg_device_idcard, "field 'reg_device_idcard'");
    target.reg_device_idcard = finder.castView(view, R.id.reg_device_idcard, "field 'reg_device_idcard'");
    view = finder.findRequiredView(source, R.id.reg_device, "field 'reg_device' and method 'click'");
    target.reg_device = finder.castView(view, R.id.reg_device, "field 'reg_device'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'click'");
    target.back_img = finder.castView(view, R.id.back_img, "field 'back_img'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reg_device_img, "field 'reg_device_img' and method 'click'");
    target.reg_device_img = finder.castView(view, R.id.reg_device_img, "field 'reg_device_img'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.man_title_str, "field 'man_title_str'");
    target.man_title_str = finder.castView(view, R.id.man_title_str, "field 'man_title_str'");
    view = finder.findRequiredView(source, R.id.reg_imei_no, "field 'reg_imei_no'");
    target.reg_imei_no = finder.castView(view, R.id.reg_imei_no, "field 'reg_imei_no'");
    view = finder.findRequiredView(source, R.id.reg_device_jd, "field 'reg_device_jd'");
    target.reg_device_jd = finder.castView(view, R.id.reg_device_jd, "field 'reg_device_jd'");
    view = finder.findRequiredView(source, R.id.reg_device_wd, "field 'reg_device_wd'");
    target.reg_device_wd = finder.castView(view, R.id.reg_device_wd, "field 'reg_device_wd'");
    view = finder.findRequiredView(source, R.id.reg_device_fz, "field 'reg_device_fz' and method 'click'");
    target.reg_device_fz = finder.castView(view, R.id.reg_device_fz, "field 'reg_device_fz'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reg_pt, "field 'reg_pt' and method 'click'");
    target.reg_pt = finder.castView(view, R.id.reg_pt, "field 'reg_pt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reg_ly_pt, "field 'reg_ly_pt'");
    target.reg_ly_pt = finder.castView(view, R.id.reg_ly_pt, "field 'reg_ly_pt'");
    view = finder.findRequiredView(source, R.id.reg_line_pt, "field 'reg_line_pt'");
    // The field is declared as a plain View, so no cast is needed and the found view is stored as
    // is.
    target.reg_line_pt = view;
    view = finder.findRequiredView(source, R.id.reg_location_edit, "field 'reg_location_edit' and method 'click'");
    target.reg_location_edit = finder.castView(view, R.id.reg_location_edit, "field 'reg_location_edit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reg_ll_ywmc, "field 'reg_ll_ywmc'");
    target.reg_ll_ywmc = finder.castView(view, R.id.reg_ll_ywmc, "field 'reg_ll_ywmc'");
    view = finder.findRequiredView(source, R.id.reg_line_ywmc, "field 'reg_line_ywmc'");
    target.reg_line_ywmc = view;
    view = finder.findRequiredView(source, R.id.reg_fl_ywmc, "field 'reg_fl_ywmc'");
    target.reg_fl_ywmc = finder.castView(view, R.id.reg_fl_ywmc, "field 'reg_fl_ywmc'");
    view = finder.findRequiredView(source, R.id.reg_tv_ywmc, "field 'reg_tv_ywmc' and method 'click'");
    target.reg_tv_ywmc = finder.castView(view, R.id.reg_tv_ywmc, "field 'reg_tv_ywmc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. The listeners set in bind stay attached to the views,
   * and after this call the target's fields read as null.
   */
  @Override public void unbind(T target) {
    target.reg_device_type_str = null;
    target.reg_device_addr = null;
    target.reg_device_location = null;
    target.reg_device_phone = null;
    target.reg_device_idcard = null;
    target.reg_device = null;
    target.back_img = null;
    target.reg_device_img = null;
    target.man_title_str = null;
    target.reg_imei_no = null;
    target.reg_device_jd = null;
    target.reg_device_wd = null;
    target.reg_device_fz = null;
    target.reg_pt = null;
    target.reg_ly_pt = null;
    target.reg_line_pt = null;
    target.reg_location_edit = null;
    target.reg_ll_ywmc = null;
    target.reg_line_ywmc = null;
    target.reg_fl_ywmc = null;
    target.reg_tv_ywmc = null;
  }
}
