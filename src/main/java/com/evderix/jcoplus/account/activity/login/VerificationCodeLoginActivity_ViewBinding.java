/*
 * Connects the views of a verification-code login screen to fields of the activity and routes
 * clicks on three of them to the activity's handler methods. The constructor looks up each id in
 * the given root view and fails if a required view is absent or has the wrong type. It also keeps
 * the three clickable views so that unbind can detach their listeners. unbind may run once: it
 * clears the activity's fields and listeners, and a second call throws.
 */
package com.evderix.jcoplus.account.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.NormalEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class VerificationCodeLoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null; that null is how a repeated unbind is
   * detected.
   */
  private VerificationCodeLoginActivity target;

  /**
   * These three are kept only so unbind can remove the click listeners it attached to them.
   */
  private View mobileLocationCodeView;
  private View sendSmsView;
  private View loginView;

  public VerificationCodeLoginActivity_ViewBinding(VerificationCodeLoginActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public VerificationCodeLoginActivity_ViewBinding(final VerificationCodeLoginActivity target,
      View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.etPhoneInput = Utils.findRequiredViewAsType(source, R.id.et_phone_input, "field 'etPhoneInput'", NormalEditText.class);
    // The description names both the field and the click method; it becomes part of the error
    // raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_mobileLocation_code, "field 'tvMobileLocationCode' and method 'clickMobileCode'");
    target.tvMobileLocationCode = Utils.castView(view, R.id.tv_mobileLocation_code, "field 'tvMobileLocationCode'", TextView.class);
    mobileLocationCodeView = view;
    // The debouncing listener ignores further clicks that arrive in quick succession, so a fast
    // double tap leads to one clickMobileCode call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMobileCode();
      }
    });
    target.etSmsInput = Utils.findRequiredViewAsType(source, R.id.et_sms_input, "field 'etSmsInput'", NormalEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_sms, "field 'tvSendSms' and method 'clickSendSms'");
    target.tvSendSms = Utils.castView(view, R.id.tv_send_sms, "field 'tvSendSms'", TextView.class);
    sendSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSendSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_login, "field 'viewLogin' and method 'clickLogin'");
    target.viewLogin = Utils.castView(view, R.id.view_login, "field 'viewLogin'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin();
      }
    });
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tvRegister, "field 'tvRegister'", TextView.class);
    target.cbAgreePrivate = Utils.findRequiredViewAsType(source, R.id.check_agree_private, "field 'cbAgreePrivate'", CheckBox.class);
    target.tvAgreePrivate = Utils.findRequiredViewAsType(source, R.id.tv_agree_private, "field 'tvAgreePrivate'", TextView.class);
  }

  @Override
  public void unbind() {
    VerificationCodeLoginActivity target = this.target;
    // The target is nulled just below, so a second unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.etPhoneInput = null;
    target.tvMobileLocationCode = null;
    target.etSmsInput = null;
    target.tvSendSms = null;
    target.viewLogin = null;
    target.tvRegister = null;
    target.cbAgreePrivate = null;
    target.tvAgreePrivate = null;

    // The anonymous listeners capture the activity, so they are removed to stop the views from
    // keeping it reachable.
    mobileLocationCodeView.setOnClickListener(null);
    mobileLocationCodeView = null;
    sendSmsView.setOnClickListener(null);
    sendSmsView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
