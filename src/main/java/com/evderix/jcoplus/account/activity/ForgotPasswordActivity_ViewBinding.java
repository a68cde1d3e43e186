/*
 * Connects ForgotPasswordActivity's name field and Next button to the views in its layout, and
 * routes clicks on Next to commit() and on the back button to backLast(). unbind() reverses this
 * by clearing the fields and listeners, and it may run only once.
 */
package com.evderix.jcoplus.account.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.ClearEditText;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;
  private View view7f0900ef;

  private View view7f0900be;

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // With no explicit root, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.cetUserName = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'cetUserName'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'commit'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    // The clicked views are kept so unbind can detach their listeners later.
    view7f0900ef = view;
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession before calling
    // the target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back_last, "method 'backLast'");
    view7f0900be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backLast();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cetUserName = null;
    target.btnNext = null;

    view7f0900ef.setOnClickListener(null);
    view7f0900ef = null;
    view7f0900be.setOnClickListener(null);
    view7f0900be = null;
  }
}
