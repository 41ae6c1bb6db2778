/*
 * Connects the add-device screen's views to its activity. Each required view is looked up in the
 * source by id and cast into its field. The back and add views also get a debouncing listener that
 * forwards taps to the activity's click method. unbind nulls the same three fields, so any view
 * added to bind needs a matching line there.
 */
package com.example.gg.weinstalled.device;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.gg.weinstalled.R;

public class AddDeviceAct$$ViewBinder<T extends AddDeviceAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'click'");
    target.back_img = finder.castView(view, R.id.back_img, "field 'back_img'");
    // Both listeners call the same click method, which tells the views apart by comparing the
    // tapped view against the fields just assigned.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_device, "field 'add_device' and method 'click'");
    target.add_device = finder.castView(view, R.id.add_device, "field 'add_device'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.device_imei, "field 'deviceImei'");
    target.deviceImei = finder.castView(view, R.id.device_imei, "field 'deviceImei'");
  }

  @Override public void unbind(T target) {
    target.back_img = null;
    target.add_device = null;
    target.deviceImei = null;
  }
}
