/*
 * Binds the title bar and the three night-mode rows of LocalInfraredNightModeActivity into its
 * fields. It looks them up under the given root or, from the one-argument constructor, under the
 * window's decor view. Each lookup is required and fails with the quoted field name when the id is
 * absent or the view has another type.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.view.SettingsDeviceInfraredView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LocalInfraredNightModeActivity_ViewBinding implements Unbinder {
  private LocalInfraredNightModeActivity target;

  public LocalInfraredNightModeActivity_ViewBinding(LocalInfraredNightModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocalInfraredNightModeActivity_ViewBinding(LocalInfraredNightModeActivity target,
      View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.viewSwitch = Utils.findRequiredViewAsType(source, R.id.view_switch, "field 'viewSwitch'", SettingsDeviceInfraredView.class);
    target.viewOn = Utils.findRequiredViewAsType(source, R.id.view_on, "field 'viewOn'", SettingsDeviceInfraredView.class);
    target.viewOff = Utils.findRequiredViewAsType(source, R.id.view_off, "field 'viewOff'", SettingsDeviceInfraredView.class);
  }

  @Override
  public void unbind() {
    // Clearing target before the fields makes a repeated unbind throw Bindings already cleared.
    LocalInfraredNightModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewSwitch = null;
    target.viewOn = null;
    target.viewOff = null;
  }
}
