/*
 * Looks up nine views in the source by id, stores each in the matching field of the InfraredCmdAct
 * target, and gives five of them (back_img, add_contact_submit, pro_cmd_comm, cmd_led, cmd_moshi)
 * a click listener that forwards to target.click. unbind clears the same nine fields, so bind must
 * run before the activity touches any of them.
 */
package com.example.gg.weinstalled.device.cmdpage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.gg.weinstalled.R;

public class InfraredCmdAct$$ViewBinder<T extends InfraredCmdAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, which throws when the id is absent from the source instead
   * of returning null; the quoted description names the field and method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'click'");
    target.back_img = finder.castView(view, R.id.back_img, "field 'back_img'");
    // DebouncingOnClickListener ignores a further click until the current one has been handled, so
    // a quick double tap calls target.click only once; all five listeners pass the clicked view,
    // which click tells apart by identity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.add_contact_submit, "field 'add_contact_submit' and method 'click'");
    target.add_contact_submit = finder.castView(view, R.id.add_contact_submit, "field 'add_contact_submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pro_cmd_comm, "field 'pro_cmd_comm' and method 'click'");
    target.pro_cmd_comm = finder.castView(view, R.id.pro_cmd_comm, "field 'pro_cmd_comm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.battery_edt, "field 'battery_edt'");
    target.battery_edt = finder.castView(view, R.id.battery_edt, "field 'battery_edt'");
    view = finder.findRequiredView(source, R.id.hb_cycle, "field 'hb_cycle'");
    target.hb_cycle = finder.castView(view, R.id.hb_cycle, "field 'hb_cycle'");
    view = finder.findRequiredView(source, R.id.eg_cycle, "field 'eg_cycle'");
    target.eg_cycle = finder.castView(view, R.id.eg_cycle, "field 'eg_cycle'");
    view = finder.findRequiredView(source, R.id.cmd_led, "field 'cmd_led' and method 'click'");
    target.cmd_led = finder.castView(view, R.id.cmd_led, "field 'cmd_led'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cmd_moshi, "field 'cmd_moshi' and method 'click'");
    target.cmd_moshi = finder.castView(view, R.id.cmd_moshi, "field 'cmd_moshi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.back_img = null;
    target.listview = null;
    target.add_contact_submit = null;
    target.pro_cmd_comm = null;
    target.battery_edt = null;
    target.hb_cycle = null;
    target.eg_cycle = null;
    target.cmd_led = null;
    target.cmd_moshi = null;
  }
}
