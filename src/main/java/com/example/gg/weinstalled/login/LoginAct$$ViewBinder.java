/*
 * Wires the login screen's widgets into a LoginAct: bind looks up each required view by id in the
 * source, stores it in the matching target field, and gives the three clickable widgets a listener
 * that forwards to the target's single click method. unbind clears the same five fields so the
 * target stops holding the views. bind has to run before any of those fields are read.
 */
package com.example.gg.weinstalled.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.gg.weinstalled.R;

public class LoginAct$$ViewBinder<T extends LoginAct> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings name the field or method in the error the finder raises when an id is
   * missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_phone_no, "field 'loginPhoneNo'");
    target.loginPhoneNo = finder.castView(view, R.id.login_phone_no, "field 'loginPhoneNo'");
    view = finder.findRequiredView(source, R.id.login_password_no, "field 'loginPasswordNo'");
    target.loginPasswordNo = finder.castView(view, R.id.login_password_no, "field 'loginPasswordNo'");
    view = finder.findRequiredView(source, R.id.pas_cipher, "field 'pasCipher' and method 'click'");
    target.pasCipher = finder.castView(view, R.id.pas_cipher, "field 'pasCipher'");
    // The listener goes on the same view just stored. The debouncing base class drops further taps
    // until a posted re-enable step has run on the main thread, so a quick double tap runs click
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.account_login, "field 'accountLogin' and method 'click'");
    target.accountLogin = finder.castView(view, R.id.account_login, "field 'accountLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_res, "field 'login_res' and method 'click'");
    target.login_res = finder.castView(view, R.id.login_res, "field 'login_res'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields bind set; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.loginPhoneNo = null;
    target.loginPasswordNo = null;
    target.pasCipher = null;
    target.accountLogin = null;
    target.login_res = null;
  }
}
