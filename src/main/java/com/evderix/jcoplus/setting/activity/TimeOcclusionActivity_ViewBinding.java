/*
 * Connects TimeOcclusionActivity's title bar, enable switch, time row and date row to views found
 * in a source view, which is the window's decor view by default. Clicks on the time and date rows
 * go to clickTimeStart and clickTimeDate through debounced listeners. Each clickable view is kept
 * in a field so unbind can detach its listener. unbind also clears the activity's bound fields and
 * may run only once.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class TimeOcclusionActivity_ViewBinding implements Unbinder {
  private TimeOcclusionActivity target;

  private View view2131298179;

  private View view2131298178;

  public TimeOcclusionActivity_ViewBinding(TimeOcclusionActivity target) {
    // The one-argument form searches the whole activity window, so every id below must exist in
    // the layout the activity set.
    this(target, target.getWindow().getDecorView());
  }

  public TimeOcclusionActivity_ViewBinding(final TimeOcclusionActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.viewEnable = Utils.findRequiredViewAsType(source, R.id.view_enable, "field 'viewEnable'", SettingsItemCheckView.class);
    // findRequiredView throws when the id is absent; the description names both the field and the
    // click method so the error shows which binding failed.
    view = Utils.findRequiredView(source, R.id.view_time, "field 'viewTime' and method 'clickTimeStart'");
    target.viewTime = Utils.castView(view, R.id.view_time, "field 'viewTime'", SettingsItemView.class);
    view2131298179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTimeStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_date, "field 'viewDate' and method 'clickTimeDate'");
    target.viewDate = Utils.castView(view, R.id.view_date, "field 'viewDate'", SettingsItemView.class);
    view2131298178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTimeDate();
      }
    });
  }

  @Override
  public void unbind() {
    TimeOcclusionActivity target = this.target;
    // A second unbind throws here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewEnable = null;
    target.viewTime = null;
    target.viewDate = null;

    // Detaching the listeners stops the rows from calling clickTimeStart or clickTimeDate on an
    // unbound activity.
    view2131298179.setOnClickListener(null);
    view2131298179 = null;
    view2131298178.setOnClickListener(null);
    view2131298178 = null;
  }
}
