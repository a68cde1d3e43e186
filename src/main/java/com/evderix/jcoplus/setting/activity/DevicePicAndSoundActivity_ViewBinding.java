/*
 * Butter Knife binding for DevicePicAndSoundActivity. It fills the title bar and indicator switch
 * fields from the given root view, and unbind() clears them. It sets no click listeners, so it
 * keeps no view references of its own.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DevicePicAndSoundActivity_ViewBinding implements Unbinder {
  private DevicePicAndSoundActivity target;

  public DevicePicAndSoundActivity_ViewBinding(DevicePicAndSoundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both lookups throw if the id is missing or the view is not of the expected type.
   */
  public DevicePicAndSoundActivity_ViewBinding(DevicePicAndSoundActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.viewIndicator = Utils.findRequiredViewAsType(source, R.id.view_indicator, "field 'viewIndicator'", SettingsItemCheckView.class);
  }

  /**
   * Can be called only once. A second call throws because target was nulled on the first.
   */
  @Override
  public void unbind() {
    DevicePicAndSoundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewIndicator = null;
  }
}
