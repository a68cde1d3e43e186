/*
 * Binds the five annotated view fields of MotionFollowTimeActivity by resource id, and unbind
 * clears them again.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.view.CardSelectView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class MotionFollowTimeActivity_ViewBinding implements Unbinder {
  private MotionFollowTimeActivity target;

  public MotionFollowTimeActivity_ViewBinding(MotionFollowTimeActivity target) {
    // The single-argument form looks up views in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MotionFollowTimeActivity_ViewBinding(MotionFollowTimeActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type fails when the binding
    // is created, and the error names the field.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.viewDaytime = Utils.findRequiredViewAsType(source, R.id.item_daytime, "field 'viewDaytime'", CardSelectView.class);
    target.viewNighttime = Utils.findRequiredViewAsType(source, R.id.item_nighttime, "field 'viewNighttime'", CardSelectView.class);
    target.viewFulltime = Utils.findRequiredViewAsType(source, R.id.item_fulltime, "field 'viewFulltime'", CardSelectView.class);
    target.viewTimeCustom = Utils.findRequiredViewAsType(source, R.id.item_custom, "field 'viewTimeCustom'", CardSelectView.class);
  }

  @Override
  public void unbind() {
    MotionFollowTimeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewDaytime = null;
    target.viewNighttime = null;
    target.viewFulltime = null;
    target.viewTimeCustom = null;
  }
}
