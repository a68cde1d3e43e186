/*
 * Binds the wired setting screen: the title bar field is found by id, and the reconnect button's
 * debouncing listener calls clickConnect. unbind reverses both and refuses a second call.
 */
package com.evderix.jcoplus.adddevice.wireddevice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceWiredSettingActivity_ViewBinding implements Unbinder {
  private DeviceWiredSettingActivity target;

  private View view7f090602;

  public DeviceWiredSettingActivity_ViewBinding(DeviceWiredSettingActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceWiredSettingActivity_ViewBinding(final DeviceWiredSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.reconnection, "method 'clickConnect'");
    // Stored so unbind can detach the listener from this exact view.
    view7f090602 = view;
    // Debouncing keeps a rapid double tap from starting the online query or the scan screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConnect();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceWiredSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;

    view7f090602.setOnClickListener(null);
    view7f090602 = null;
  }
}
