/*
 * Binds the views of the NetworkConnectBluetoothActivity layout into that activity's fields
 * through ButterKnife. It also sends taps on the more text and on the next button to the
 * activity's onclickMore and onclickNext. The constructor does every lookup at once, and Utils
 * fails it if a required id is missing or has the wrong type. unbind then drops all view
 * references and listeners, and may run only once.
 */
package com.evderix.jcoplus.adddevice.activity.devicesearch;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class NetworkConnectBluetoothActivity_ViewBinding implements Unbinder {
  private NetworkConnectBluetoothActivity target;

  /**
   * Kept only so unbind can detach the click listener set on this view.
   */
  private View tvMoreClickView;

  private View nextClickView;

  public NetworkConnectBluetoothActivity_ViewBinding(
      NetworkConnectBluetoothActivity target) {
    // Uses the window's decor view as the root for every id lookup below.
    this(target, target.getWindow().getDecorView());
  }

  public NetworkConnectBluetoothActivity_ViewBinding(
      final NetworkConnectBluetoothActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.tvSSID = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSSID'", TextView.class);
    // Looked up as a plain View first, so the same instance both fills tvMore and carries the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onclickMore'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreClickView = view;
    // DebouncingOnClickListener drops rapid repeat taps before the activity method runs.
    tvMoreClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onclickMore();
      }
    });
    target.tvSwitchWifi = Utils.findRequiredViewAsType(source, R.id.tv_switch_wifi, "field 'tvSwitchWifi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextButton' and method 'onclickNext'");
    target.nextButton = Utils.castView(view, R.id.btn_next, "field 'nextButton'", Button.class);
    nextClickView = view;
    nextClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onclickNext();
      }
    });
  }

  @Override
  public void unbind() {
    NetworkConnectBluetoothActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so a second unbind call hits the check above and throws.
    this.target = null;

    target.tlTitle = null;
    target.etPwd = null;
    target.tvSSID = null;
    target.tvMore = null;
    target.tvSwitchWifi = null;
    target.nextButton = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the activity.
    tvMoreClickView.setOnClickListener(null);
    tvMoreClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
  }
}
