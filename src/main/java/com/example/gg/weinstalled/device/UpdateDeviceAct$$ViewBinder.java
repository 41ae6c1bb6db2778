/*
 * Wires the views of UpdateDeviceAct's layout into the activity's fields. It routes taps on seven
 * of those views to the activity's single click method, and clears the fields again on unbind.
 * bind must run after the layout is inflated, because each lookup is made against the view tree
 * reached through source. unbind only nulls the fields; it does not remove the click listeners
 * from the views.
 */
package com.example.gg.weinstalled.device;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.gg.weinstalled.R;

/**
 * Generic over T so the binder also serves subclasses of UpdateDeviceAct. It assigns the target's
 * fields directly, so those fields must stay non-private and in this package.
 */
public class UpdateDeviceAct$$ViewBinder<T extends UpdateDeviceAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. After each cast, the same view object is either
        // stored in a field or given a listener.
        View view;
        // findRequiredView throws an exception quoting the description string when the id is
        // absent from the layout. A layout change that drops this id therefore fails at bind time
        // instead of leaving a null field; the string is only used in that message.
        view = (View) finder.findRequiredView(source, R.id.update_device_addr, "field 'update_device_addr' and method 'click'");
        // castView checks the view's type and throws, naming the field, if the view is not a
        // TextView. This protects the cast from a widget type changed in the layout.
        target.update_device_addr = (TextView) finder.castView(view, R.id.update_device_addr, "field 'update_device_addr'");
        // A debouncing listener turns off click handling until the main thread has run once more.
        // A second tap arriving before then is dropped, so a quick double tap reaches click only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every bound tap goes to the same click method, which tells views apart by
                // comparing them with the fields. The field is assigned before its listener is
                // set, so the comparison can match from the first tap.
                target.click(p0);
            }
        });
        // No click handler is bound for this EditText; its touch and text listeners are attached
        // in the activity's init.
        view = (View) finder.findRequiredView(source, R.id.update_device_location, "field 'update_device_location'");
        target.update_device_location = (EditText) finder.castView(view, R.id.update_device_location, "field 'update_device_location'");
        view = (View) finder.findRequiredView(source, R.id.update_device, "field 'update_device' and method 'click'");
        target.update_device = (TextView) finder.castView(view, R.id.update_device, "field 'update_device'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'click'");
        target.back_img = (ImageView) finder.castView(view, R.id.back_img, "field 'back_img'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.update_imei_no, "field 'update_imei_no'");
        target.update_imei_no = (TextView) finder.castView(view, R.id.update_imei_no, "field 'update_imei_no'");
        view = (View) finder.findRequiredView(source, R.id.update_device_jd, "field 'update_device_jd'");
        target.update_device_jd = (TextView) finder.castView(view, R.id.update_device_jd, "field 'update_device_jd'");
        view = (View) finder.findRequiredView(source, R.id.update_device_wd, "field 'update_device_wd'");
        target.update_device_wd = (TextView) finder.castView(view, R.id.update_device_wd, "field 'update_device_wd'");
        view = (View) finder.findRequiredView(source, R.id.update_device_fz, "field 'update_device_fz' and method 'click'");
        target.update_device_fz = (TextView) finder.castView(view, R.id.update_device_fz, "field 'update_device_fz'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.update_device_phone, "field 'update_device_phone'");
        target.update_device_phone = (TextView) finder.castView(view, R.id.update_device_phone, "field 'update_device_phone'");
        view = (View) finder.findRequiredView(source, R.id.update_device_idcard, "field 'update_device_idcard'");
        target.update_device_idcard = (TextView) finder.castView(view, R.id.update_device_idcard, "field 'update_device_idcard'");
        view = (View) finder.findRequiredView(source, R.id.update_device_img, "field 'update_device_img' and method 'click'");
        target.update_device_img = (ImageView) finder.castView(view, R.id.update_device_img, "field 'update_device_img'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.update_location_edit, "field 'update_location_edit' and method 'click'");
        target.update_location_edit = (TextView) finder.castView(view, R.id.update_location_edit, "field 'update_location_edit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.update_ll_ywmc, "field 'update_ll_ywmc'");
        target.update_ll_ywmc = (LinearLayout) finder.castView(view, R.id.update_ll_ywmc, "field 'update_ll_ywmc'");
        view = (View) finder.findRequiredView(source, R.id.update_line_ywmc, "field 'update_line_ywmc'");
        // Stored without castView because the field's type is plain View, so any widget in the
        // layout fits.
        target.update_line_ywmc = view;
        view = (View) finder.findRequiredView(source, R.id.update_fl_ywmc, "field 'update_fl_ywmc'");
        target.update_fl_ywmc = (FrameLayout) finder.castView(view, R.id.update_fl_ywmc, "field 'update_fl_ywmc'");
        view = (View) finder.findRequiredView(source, R.id.update_tv_ywmc, "field 'update_tv_ywmc' and method 'click'");
        target.update_tv_ywmc = (TextView) finder.castView(view, R.id.update_tv_ywmc, "field 'update_tv_ywmc'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    /**
     * Nulls every field assigned in bind, so the activity no longer holds the view references. The
     * click listeners set in bind remain on the views.
     */
    @Override
    public void unbind(T target) {
        target.update_device_addr = null;
        target.update_device_location = null;
        target.update_device = null;
        target.back_img = null;
        target.update_imei_no = null;
        target.update_device_jd = null;
        target.update_device_wd = null;
        target.update_device_fz = null;
        target.update_device_phone = null;
        target.update_device_idcard = null;
        target.update_device_img = null;
        target.update_location_edit = null;
        target.update_ll_ywmc = null;
        target.update_line_ywmc = null;
        target.update_fl_ywmc = null;
        target.update_tv_ywmc = null;
    }
}
