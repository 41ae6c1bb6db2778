/*
 * Wires the registration screen's widgets into a RegisterAct: bind finds each required view by id
 * in the source and stores it in the target field of the same name. The register button, the back
 * icon and the password eye each get a listener that routes taps to the target's one click method.
 * unbind clears those five fields again, so bind must have run before the target reads them.
 */
package com.example.gg.weinstalled.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.gg.weinstalled.R;

public class RegisterAct$$ViewBinder<T extends RegisterAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string labels the field or method in the error the finder raises if the
   * layout lacks that id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_phone_no, "field 'loginPhoneNo'");
    target.loginPhoneNo = finder.castView(view, R.id.login_phone_no, "field 'loginPhoneNo'");
    view = finder.findRequiredView(source, R.id.login_password_no, "field 'loginPasswordNo'");
    target.loginPasswordNo = finder.castView(view, R.id.login_password_no, "field 'loginPasswordNo'");
    view = finder.findRequiredView(source, R.id.pas_cipher, "field 'pasCipher' and method 'click'");
    target.pasCipher = finder.castView(view, R.id.pas_cipher, "field 'pasCipher'");
    // Attached to the view just cast into pasCipher. The debouncing base ignores taps until its
    // posted re-enable step runs on the main thread, so rapid repeated taps reach click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'click'");
    target.back_img = finder.castView(view, R.id.back_img, "field 'back_img'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.account_register, "field 'account_register' and method 'click'");
    target.account_register = finder.castView(view, R.id.account_register, "field 'account_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears only the fields bind filled; the listeners remain on the views.
   */
  @Override public void unbind(T target) {
    target.loginPhoneNo = null;
    target.loginPasswordNo = null;
    target.pasCipher = null;
    target.back_img = null;
    target.account_register = null;
  }
}
