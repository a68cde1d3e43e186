/*
 * Sets DeviceResetNextActivity's title-bar field and routes clicks on the btn_click view to its
 * clickInitDevice method. Unbind nulls the field and detaches that listener. The button view is
 * kept in btnClickView so unbind can remove the listener it set.
 */
package com.evderix.jcoplus.adddevice.wifidevice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceResetNextActivity_ViewBinding implements Unbinder {
  private DeviceResetNextActivity target;

  private View btnClickView;

  public DeviceResetNextActivity_ViewBinding(DeviceResetNextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceResetNextActivity_ViewBinding(final DeviceResetNextActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_click, "method 'clickInitDevice'");
    btnClickView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls
    // clickInitDevice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInitDevice();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceResetNextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;

    // Removing the listener drops its reference to target, which the anonymous class captured.
    btnClickView.setOnClickListener(null);
    btnClickView = null;
  }
}
