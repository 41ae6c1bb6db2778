/*
 * Puts TrackCmdAct's layout views into its fields for ButterKnife. bind finds each required view
 * by resource id in source and casts it into target's field. back_img, pro_cmd_comm and cmd_moshi
 * each also get a debouncing click listener that calls target.click with the tapped view, and the
 * two EditText fields get none. unbind nulls the six fields and leaves the listeners on the views.
 */
package com.example.gg.weinstalled.device.cmdpage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.gg.weinstalled.R;

public class TrackCmdAct$$ViewBinder<T extends TrackCmdAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears only in the error ButterKnife reports if the id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'click'");
    target.back_img = finder.castView(view, R.id.back_img, "field 'back_img'");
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
    // The three input fields are only read when click or onRepeat builds a command, so they need
    // no listener.
    view = finder.findRequiredView(source, R.id.battery_edt, "field 'battery_edt'");
    target.battery_edt = finder.castView(view, R.id.battery_edt, "field 'battery_edt'");
    view = finder.findRequiredView(source, R.id.hb_cycle, "field 'hb_cycle'");
    target.hb_cycle = finder.castView(view, R.id.hb_cycle, "field 'hb_cycle'");
    view = finder.findRequiredView(source, R.id.eg_cycle, "field 'eg_cycle'");
    target.eg_cycle = finder.castView(view, R.id.eg_cycle, "field 'eg_cycle'");
    // cmd_moshi is also wired to click, which opens the mode popup below it.
    view = finder.findRequiredView(source, R.id.cmd_moshi, "field 'cmd_moshi' and method 'click'");
    target.cmd_moshi = finder.castView(view, R.id.cmd_moshi, "field 'cmd_moshi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears every field bind set; the views keep their listeners, which still hold target.
   */
  @Override public void unbind(T target) {
    target.back_img = null;
    target.pro_cmd_comm = null;
    target.battery_edt = null;
    target.hb_cycle = null;
    target.eg_cycle = null;
    target.cmd_moshi = null;
  }
}
