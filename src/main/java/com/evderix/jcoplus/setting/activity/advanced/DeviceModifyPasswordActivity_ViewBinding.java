/*
 * Wires DeviceModifyPasswordActivity's annotated fields to views found by id under a root view,
 * and sends save-button clicks to clickSave. unbind reverses the wiring and can run only once.
 */
package com.evderix.jcoplus.setting.activity.advanced;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.PasswordItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceModifyPasswordActivity_ViewBinding implements Unbinder {
  private DeviceModifyPasswordActivity target;

  private View btnSaveView;

  public DeviceModifyPasswordActivity_ViewBinding(DeviceModifyPasswordActivity target) {
    // With no root given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceModifyPasswordActivity_ViewBinding(final DeviceModifyPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the id is missing or the view has the
    // wrong type.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.piv_oldpwd, "field 'etOldPwd'", PasswordItemView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.piv_pwd, "field 'etPwd'", PasswordItemView.class);
    target.etPwdOk = Utils.findRequiredViewAsType(source, R.id.piv_pwd_ok, "field 'etPwdOk'", PasswordItemView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    // Kept so unbind can detach the click listener.
    btnSaveView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap triggers clickSave
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceModifyPasswordActivity target = this.target;
    // target is cleared first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.etOldPwd = null;
    target.etPwd = null;
    target.etPwdOk = null;
    target.btnSave = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
