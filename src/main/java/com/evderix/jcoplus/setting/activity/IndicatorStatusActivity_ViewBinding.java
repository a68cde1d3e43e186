/*
 * ButterKnife binding for IndicatorStatusActivity. The one-argument constructor searches under the
 * window's decor view. findRequiredViewAsType fails, naming the quoted field, when an id is
 * missing or has another type. unbind clears both fields.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class IndicatorStatusActivity_ViewBinding implements Unbinder {
  private IndicatorStatusActivity target;

  public IndicatorStatusActivity_ViewBinding(IndicatorStatusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IndicatorStatusActivity_ViewBinding(IndicatorStatusActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.viewIndicator = Utils.findRequiredViewAsType(source, R.id.view_indicator, "field 'viewIndicator'", SettingsItemCheckView.class);
  }

  @Override
  public void unbind() {
    IndicatorStatusActivity target = this.target;
    // A second unbind call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewIndicator = null;
  }
}
