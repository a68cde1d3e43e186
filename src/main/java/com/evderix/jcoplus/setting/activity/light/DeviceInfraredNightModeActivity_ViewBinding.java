/*
 * Fills the title bar field and the three night-mode option fields of
 * DeviceInfraredNightModeActivity by id from the given root, which defaults to the window's decor
 * view. unbind nulls those fields again. Each lookup throws if its id is missing or its view has
 * the wrong type. No click listeners are attached here, because the activity wires its own.
 */
package com.evderix.jcoplus.setting.activity.light;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.view.SettingsDeviceInfraredView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceInfraredNightModeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind. This is what makes a second unbind call throw.
   */
  private DeviceInfraredNightModeActivity target;

  public DeviceInfraredNightModeActivity_ViewBinding(DeviceInfraredNightModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceInfraredNightModeActivity_ViewBinding(DeviceInfraredNightModeActivity target,
      View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.viewSwitch = Utils.findRequiredViewAsType(source, R.id.view_switch, "field 'viewSwitch'", SettingsDeviceInfraredView.class);
    target.viewOn = Utils.findRequiredViewAsType(source, R.id.view_on, "field 'viewOn'", SettingsDeviceInfraredView.class);
    target.viewOff = Utils.findRequiredViewAsType(source, R.id.view_off, "field 'viewOff'", SettingsDeviceInfraredView.class);
  }

  @Override
  public void unbind() {
    DeviceInfraredNightModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails at the check above.
    this.target = null;

    target.tlTitle = null;
    target.viewSwitch = null;
    target.viewOn = null;
    target.viewOff = null;
  }
}
