/*
 * Wires NetworkConnectingActivity's annotated fields and click methods to the views of its layout.
 * The constructor looks up each required view by id, casts it, stores it in the activity's field,
 * and attaches click listeners to the three hint texts that forward to the activity. The clickable
 * views are kept here so unbind can detach their listeners and null every bound field, after which
 * this binding cannot be used again.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class NetworkConnectingActivity_ViewBinding implements Unbinder {
  private NetworkConnectingActivity target;

  private View wifiPwdErrorView;
  private View registerErrorView;
  private View connectErrorView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set,
   * as onCreate does before binding.
   */
  public NetworkConnectingActivity_ViewBinding(NetworkConnectingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NetworkConnectingActivity_ViewBinding(final NetworkConnectingActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.btnTime = Utils.findRequiredViewAsType(source, R.id.btn_connecting_time, "field 'btnTime'", Button.class);
    target.ivDot1 = Utils.findRequiredViewAsType(source, R.id.iv_dot_1, "field 'ivDot1'", ImageView.class);
    target.ivDot2 = Utils.findRequiredViewAsType(source, R.id.iv_dot_2, "field 'ivDot2'", ImageView.class);
    target.ivDot3 = Utils.findRequiredViewAsType(source, R.id.iv_dot_3, "field 'ivDot3'", ImageView.class);
    target.ivDot4 = Utils.findRequiredViewAsType(source, R.id.iv_dot_4, "field 'ivDot4'", ImageView.class);
    View view;
    // A view that is both a field and a click target is found once, cast for the field, kept for
    // unbind, then given its listener.
    view = Utils.findRequiredView(source, R.id.tv_wifi_pwd_error, "field 'tvWifiPwdError' and method 'clickWifiPwdError'");
    target.tvWifiPwdError = Utils.castView(view, R.id.tv_wifi_pwd_error, "field 'tvWifiPwdError'", TextView.class);
    wifiPwdErrorView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on one already being handled,
    // so a quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWifiPwdError();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_error, "field 'tvRegisterError' and method 'clickRegisterError'");
    target.tvRegisterError = Utils.castView(view, R.id.tv_register_error, "field 'tvRegisterError'", TextView.class);
    registerErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRegisterError();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_connect_error, "field 'tvConnectError' and method 'clickConnectError'");
    target.tvConnectError = Utils.castView(view, R.id.tv_connect_error, "field 'tvConnectError'", TextView.class);
    connectErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConnectError();
      }
    });
  }

  @Override
  public void unbind() {
    NetworkConnectingActivity target = this.target;
    // A second unbind fails here because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.btnTime = null;
    target.ivDot1 = null;
    target.ivDot2 = null;
    target.ivDot3 = null;
    target.ivDot4 = null;
    target.tvWifiPwdError = null;
    target.tvRegisterError = null;
    target.tvConnectError = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // classes that captured target.
    wifiPwdErrorView.setOnClickListener(null);
    wifiPwdErrorView = null;
    registerErrorView.setOnClickListener(null);
    registerErrorView = null;
    connectErrorView.setOnClickListener(null);
    connectErrorView = null;
  }
}
