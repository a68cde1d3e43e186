/*
 * Assigns SelectWeekActivity's title bar and list view by id from the source view; the
 * one-argument form uses the window decor view. unbind nulls both fields and throws if called a
 * second time.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class SelectWeekActivity_ViewBinding implements Unbinder {
  private SelectWeekActivity target;

  public SelectWeekActivity_ViewBinding(SelectWeekActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectWeekActivity_ViewBinding(SelectWeekActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // Throws if the layout lacks this id or the view is not a ListView.
    target.repeatPlanLv = Utils.findRequiredViewAsType(source, R.id.repeat_plan_select_lv, "field 'repeatPlanLv'", ListView.class);
  }

  @Override
  public void unbind() {
    SelectWeekActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.repeatPlanLv = null;
  }
}
