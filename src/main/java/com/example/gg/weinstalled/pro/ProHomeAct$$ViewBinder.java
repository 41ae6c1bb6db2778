/*
 * Binds the project home screen's views into its activity. bind looks up each layout id in source,
 * casts the view, and stores it in the matching public field of the target. The six views that
 * accept taps get a listener that forwards them to the single target.click handler, which tells
 * them apart by comparing the view. unbind clears the same nineteen fields so they no longer refer
 * to the layout.
 */
package com.example.gg.weinstalled.pro;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.gg.weinstalled.R;

public class ProHomeAct$$ViewBinder<T extends ProHomeAct> implements ButterKnife.ViewBinder<T> {

    /**
     * Every id looked up here must exist in the layout. ButterKnife raises an error whose message
     * uses the description string when an id is absent, and castView does the same when the view
     * is not of the field's type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup, because each view is only needed until its
        // field is set and any listener is attached.
        View view;

        // The description names both the field and the click method, since this view is also wired
        // to click just below.
        view = finder.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'click'");
        target.back_img = finder.castView(view, R.id.back_img, "field 'back_img'");
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap reaches
        // target.click only once. The same pattern is repeated for pro_home_comm, both date
        // labels, selete_button and comm_button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The target is captured as final so the anonymous listener can call it; click
                // then works out which view fired by comparing it against the bound fields.
                target.click(view);
            }
        });
        // Views below that are only stored, with no listener, are display or container views that
        // the activity updates or shows and hides itself.
        view = finder.findRequiredView(source, R.id.man_title_str, "field 'man_title_str'");
        target.man_title_str = finder.castView(view, R.id.man_title_str, "field 'man_title_str'");
        view = finder.findRequiredView(source, R.id.pro_home_imei, "field 'pro_home_imei'");
        target.pro_home_imei = finder.castView(view, R.id.pro_home_imei, "field 'pro_home_imei'");
        view = finder.findRequiredView(source, R.id.pro_home_identity, "field 'pro_home_identity'");
        target.pro_home_identity = finder.castView(view, R.id.pro_home_identity, "field 'pro_home_identity'");
        view = finder.findRequiredView(source, R.id.pro_home_comm, "field 'pro_home_comm' and method 'click'");
        target.pro_home_comm = finder.castView(view, R.id.pro_home_comm, "field 'pro_home_comm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = finder.findRequiredView(source, R.id.pro_home_riqi_right, "field 'pro_home_riqi_right' and method 'click'");
        target.pro_home_riqi_right = finder.castView(view, R.id.pro_home_riqi_right, "field 'pro_home_riqi_right'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = finder.findRequiredView(source, R.id.pro_home_riqi_left, "field 'pro_home_riqi_left' and method 'click'");
        target.pro_home_riqi_left = finder.castView(view, R.id.pro_home_riqi_left, "field 'pro_home_riqi_left'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        // The radio group is only stored here; the activity attaches its own checked-change
        // listener in init.
        view = finder.findRequiredView(source, R.id.rg_group, "field 'rg_group'");
        target.rg_group = finder.castView(view, R.id.rg_group, "field 'rg_group'");
        view = finder.findRequiredView(source, R.id.pro_home_list, "field 'pro_home_list'");
        target.pro_home_list = finder.castView(view, R.id.pro_home_list, "field 'pro_home_list'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.pro_home_riqi, "field 'pro_home_riqi'");
        target.pro_home_riqi = finder.castView(view, R.id.pro_home_riqi, "field 'pro_home_riqi'");
        view = finder.findRequiredView(source, R.id.pro_home_zt, "field 'pro_home_zt'");
        target.pro_home_zt = finder.castView(view, R.id.pro_home_zt, "field 'pro_home_zt'");
        view = finder.findRequiredView(source, R.id.pro_home_xf, "field 'pro_home_xf'");
        target.pro_home_xf = finder.castView(view, R.id.pro_home_xf, "field 'pro_home_xf'");
        view = finder.findRequiredView(source, R.id.selete_button, "field 'selete_button' and method 'click'");
        target.selete_button = finder.castView(view, R.id.selete_button, "field 'selete_button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = finder.findRequiredView(source, R.id.comm_button, "field 'comm_button' and method 'click'");
        target.comm_button = finder.castView(view, R.id.comm_button, "field 'comm_button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = finder.findRequiredView(source, R.id.pro_home_number, "field 'pro_home_number'");
        target.pro_home_number = finder.castView(view, R.id.pro_home_number, "field 'pro_home_number'");
        view = finder.findRequiredView(source, R.id.pro_home_online, "field 'pro_home_online'");
        target.pro_home_online = finder.castView(view, R.id.pro_home_online, "field 'pro_home_online'");
        view = finder.findRequiredView(source, R.id.pro_home_offline, "field 'pro_home_offline'");
        target.pro_home_offline = finder.castView(view, R.id.pro_home_offline, "field 'pro_home_offline'");
        view = finder.findRequiredView(source, R.id.pro_home_all, "field 'pro_home_all'");
        target.pro_home_all = finder.castView(view, R.id.pro_home_all, "field 'pro_home_all'");
    }

    /**
     * Only the fields are cleared. The click listeners set in bind stay attached to their views,
     * and the activity must not touch these fields after this call.
     */
    @Override
    public void unbind(T target) {
        target.back_img = null;
        target.man_title_str = null;
        target.pro_home_imei = null;
        target.pro_home_identity = null;
        target.pro_home_comm = null;
        target.pro_home_riqi_right = null;
        target.pro_home_riqi_left = null;
        target.rg_group = null;
        target.pro_home_list = null;
        target.refreshLayout = null;
        target.pro_home_riqi = null;
        target.pro_home_zt = null;
        target.pro_home_xf = null;
        target.selete_button = null;
        target.comm_button = null;
        target.pro_home_number = null;
        target.pro_home_online = null;
        target.pro_home_offline = null;
        target.pro_home_all = null;
    }
}
