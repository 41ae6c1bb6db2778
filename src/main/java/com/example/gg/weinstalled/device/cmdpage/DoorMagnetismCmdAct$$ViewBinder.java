/*
 * Connects the door-magnetism command screen to its layout. bind looks up each required view by id
 * in the source and casts it into the matching target field. For the back, add and send views it
 * also attaches a click listener that forwards to target.click. click tells the buttons apart by
 * comparing against these fields, so bind must run before any click arrives. unbind clears the
 * same seven fields so the screen no longer holds its views.
 */
package com.example.gg.weinstalled.device.cmdpage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.gg.weinstalled.R;

public class DoorMagnetismCmdAct$$ViewBinder<T extends DoorMagnetismCmdAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, so a missing view fails at bind
    // time rather than showing up later as a null field.
    view = finder.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'click'");
    target.back_img = finder.castView(view, R.id.back_img, "field 'back_img'");
    // The debouncing listener drops further clicks until the current one has been dispatched, so a
    // rapid repeat tap in the same moment calls click only once.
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
  }

  @Override public void unbind(T target) {
    target.back_img = null;
    target.listview = null;
    target.add_contact_submit = null;
    target.pro_cmd_comm = null;
    target.battery_edt = null;
    target.hb_cycle = null;
    target.eg_cycle = null;
  }
}
