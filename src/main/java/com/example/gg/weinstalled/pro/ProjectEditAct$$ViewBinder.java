/*
 * Wires ProjectEditAct's views to its fields when ButterKnife.bind is called on the activity, and
 * sets them back to null on unbind. Each view is found by id in source and cast to its field's
 * type; back_img, pro_edit_addm and pro_edit_addi also get click listeners that all call
 * target.click, which compares the view to choose the action.
 */
package com.example.gg.weinstalled.pro;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.gg.weinstalled.R;

public class ProjectEditAct$$ViewBinder<T extends ProjectEditAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from act_pro_edit, so
    // every id here must exist in that layout.
    view = finder.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'click'");
    target.back_img = finder.castView(view, R.id.back_img, "field 'back_img'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.man_title_str, "field 'man_title_str'");
    target.man_title_str = finder.castView(view, R.id.man_title_str, "field 'man_title_str'");
    view = finder.findRequiredView(source, R.id.pro_edit_pname, "field 'pro_edit_pname'");
    target.pro_edit_pname = finder.castView(view, R.id.pro_edit_pname, "field 'pro_edit_pname'");
    view = finder.findRequiredView(source, R.id.pro_edit_mlist, "field 'pro_edit_mlist'");
    target.pro_edit_mlist = finder.castView(view, R.id.pro_edit_mlist, "field 'pro_edit_mlist'");
    view = finder.findRequiredView(source, R.id.pro_edit_addm, "field 'pro_edit_addm' and method 'click'");
    target.pro_edit_addm = finder.castView(view, R.id.pro_edit_addm, "field 'pro_edit_addm'");
    // The debouncing listener ignores clicks until the main thread runs again, so a double tap
    // opens the add dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pro_edit_ilist, "field 'pro_edit_ilist'");
    target.pro_edit_ilist = finder.castView(view, R.id.pro_edit_ilist, "field 'pro_edit_ilist'");
    view = finder.findRequiredView(source, R.id.pro_edit_addi, "field 'pro_edit_addi' and method 'click'");
    target.pro_edit_addi = finder.castView(view, R.id.pro_edit_addi, "field 'pro_edit_addi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * After this each field is null; the activity's handler checks isDestroyed before using them.
   */
  @Override public void unbind(T target) {
    target.back_img = null;
    target.man_title_str = null;
    target.pro_edit_pname = null;
    target.pro_edit_mlist = null;
    target.pro_edit_addm = null;
    target.pro_edit_ilist = null;
    target.pro_edit_addi = null;
  }
}
