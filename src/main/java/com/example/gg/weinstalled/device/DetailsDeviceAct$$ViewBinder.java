/*
 * Connects the device details screen's eighteen view fields to its activity. Each view is found by
 * id in the source and cast to its field's type; a missing id or a wrong type makes binding fail
 * with the quoted description. Five views (back, operate, the two copy views and the image) also
 * get a debouncing listener that forwards every tap to the single click method, which tells them
 * apart by identity. unbind nulls all eighteen fields so the activity keeps no view references
 * afterwards.
 */
package com.example.gg.weinstalled.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.gg.weinstalled.R;

public class DetailsDeviceAct$$ViewBinder<T extends DetailsDeviceAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Every field is set here before the activity's init and ui use them, because onCreate calls
   * bind before init.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.details_title, "field 'details_title'");
    target.details_title = finder.castView(view, R.id.details_title, "field 'details_title'");
    // details_imei shows the serial, and details_imeifz, bound further down, copies that same
    // value to the clipboard.
    view = finder.findRequiredView(source, R.id.details_imei, "field 'details_imei'");
    target.details_imei = finder.castView(view, R.id.details_imei, "field 'details_imei'");
    view = finder.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'click'");
    target.back_img = finder.castView(view, R.id.back_img, "field 'back_img'");
    // DebouncingOnClickListener ignores a tap that follows another too closely, so a double tap
    // does not open two screens or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // A tap on the operate view makes click open the pop-up menu below it.
    view = finder.findRequiredView(source, R.id.details_operate, "field 'details_operate' and method 'click'");
    target.details_operate = finder.castView(view, R.id.details_operate, "field 'details_operate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.details_project, "field 'details_project'");
    target.details_project = finder.castView(view, R.id.details_project, "field 'details_project'");
    view = finder.findRequiredView(source, R.id.details_devtype, "field 'details_devtype'");
    target.details_devtype = finder.castView(view, R.id.details_devtype, "field 'details_devtype'");
    view = finder.findRequiredView(source, R.id.details_inname, "field 'details_inname'");
    target.details_inname = finder.castView(view, R.id.details_inname, "field 'details_inname'");
    view = finder.findRequiredView(source, R.id.details_inphone, "field 'details_inphone'");
    target.details_inphone = finder.castView(view, R.id.details_inphone, "field 'details_inphone'");
    view = finder.findRequiredView(source, R.id.details_intime, "field 'details_intime'");
    target.details_intime = finder.castView(view, R.id.details_intime, "field 'details_intime'");
    view = finder.findRequiredView(source, R.id.details_inadress, "field 'details_inadress'");
    target.details_inadress = finder.castView(view, R.id.details_inadress, "field 'details_inadress'");
    // details_jd and details_wd show longitude and latitude; details_fz copies both as one
    // comma-joined string.
    view = finder.findRequiredView(source, R.id.details_jd, "field 'details_jd'");
    target.details_jd = finder.castView(view, R.id.details_jd, "field 'details_jd'");
    view = finder.findRequiredView(source, R.id.details_wd, "field 'details_wd'");
    target.details_wd = finder.castView(view, R.id.details_wd, "field 'details_wd'");
    view = finder.findRequiredView(source, R.id.details_fz, "field 'details_fz' and method 'click'");
    target.details_fz = finder.castView(view, R.id.details_fz, "field 'details_fz'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.details_imeifz, "field 'details_imeifz' and method 'click'");
    target.details_imeifz = finder.castView(view, R.id.details_imeifz, "field 'details_imeifz'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The image view is both the display target for the loaded picture and a tap target that may
    // open the photo dialog.
    view = finder.findRequiredView(source, R.id.details_img, "field 'details_img' and method 'click'");
    target.details_img = finder.castView(view, R.id.details_img, "field 'details_img'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The remaining views are display only, filled by the activity's ui method, so they get no
    // listener.
    view = finder.findRequiredView(source, R.id.details_idcard, "field 'details_idcard'");
    target.details_idcard = finder.castView(view, R.id.details_idcard, "field 'details_idcard'");
    view = finder.findRequiredView(source, R.id.details_userphone, "field 'details_userphone'");
    target.details_userphone = finder.castView(view, R.id.details_userphone, "field 'details_userphone'");
    view = finder.findRequiredView(source, R.id.details_sname, "field 'details_sname'");
    target.details_sname = finder.castView(view, R.id.details_sname, "field 'details_sname'");
  }

  /**
   * Listeners are not removed here; only the activity's references to the views are cleared.
   */
  @Override public void unbind(T target) {
    target.details_title = null;
    target.details_imei = null;
    target.back_img = null;
    target.details_operate = null;
    target.details_project = null;
    target.details_devtype = null;
    target.details_inname = null;
    target.details_inphone = null;
    target.details_intime = null;
    target.details_inadress = null;
    target.details_jd = null;
    target.details_wd = null;
    target.details_fz = null;
    target.details_imeifz = null;
    target.details_img = null;
    target.details_idcard = null;
    target.details_userphone = null;
    target.details_sname = null;
  }
}
