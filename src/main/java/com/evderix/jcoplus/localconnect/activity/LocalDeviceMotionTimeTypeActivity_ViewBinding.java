/*
 * Connects the five views that LocalDeviceMotionTimeTypeActivity declares with @BindView to their
 * layout ids, and clears them again on unbind.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.view.CardSelectView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LocalDeviceMotionTimeTypeActivity_ViewBinding implements Unbinder {
  private LocalDeviceMotionTimeTypeActivity target;

  public LocalDeviceMotionTimeTypeActivity_ViewBinding(
      LocalDeviceMotionTimeTypeActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set;
    // onCreate calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public LocalDeviceMotionTimeTypeActivity_ViewBinding(
      LocalDeviceMotionTimeTypeActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type. The quoted field name appears in the error
    // raised when the id is missing.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.viewDaytime = Utils.findRequiredViewAsType(source, R.id.item_daytime, "field 'viewDaytime'", CardSelectView.class);
    target.viewNighttime = Utils.findRequiredViewAsType(source, R.id.item_nighttime, "field 'viewNighttime'", CardSelectView.class);
    target.viewFulltime = Utils.findRequiredViewAsType(source, R.id.item_fulltime, "field 'viewFulltime'", CardSelectView.class);
    target.viewTimeCustom = Utils.findRequiredViewAsType(source, R.id.item_custom, "field 'viewTimeCustom'", CardSelectView.class);
  }

  @Override
  public void unbind() {
    LocalDeviceMotionTimeTypeActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewDaytime = null;
    target.viewNighttime = null;
    target.viewFulltime = null;
    target.viewTimeCustom = null;
  }
}
