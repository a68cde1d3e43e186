/*
 * Binds LocalUpdatePasswordActivity's title bar, three password fields and Save button from the
 * given root view. Only the Save button gets a debouncing click listener, which calls clickSave.
 * unbind clears every bound field and that listener, and throws if it is called a second time.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.PasswordItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LocalUpdatePasswordActivity_ViewBinding implements Unbinder {
  private LocalUpdatePasswordActivity target;

  /**
   * Kept so unbind can remove the Save listener after the target's fields are cleared.
   */
  private View view2131296514;

  public LocalUpdatePasswordActivity_ViewBinding(LocalUpdatePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocalUpdatePasswordActivity_ViewBinding(final LocalUpdatePasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all five ids.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.piv_oldpwd, "field 'etOldPwd'", PasswordItemView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.piv_pwd, "field 'etPwd'", PasswordItemView.class);
    target.etPwdOk = Utils.findRequiredViewAsType(source, R.id.piv_pwd_ok, "field 'etPwdOk'", PasswordItemView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131296514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    LocalUpdatePasswordActivity target = this.target;
    // The target is cleared on the first call, which makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.etOldPwd = null;
    target.etPwd = null;
    target.etPwdOk = null;
    target.btnSave = null;

    view2131296514.setOnClickListener(null);
    view2131296514 = null;
  }
}
