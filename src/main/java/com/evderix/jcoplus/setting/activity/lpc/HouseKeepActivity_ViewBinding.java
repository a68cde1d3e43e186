/*
 * Binds HouseKeepActivity's three view fields to views found by id and sends debounced clicks on
 * the power-mode row to clickHoseMode; unbind clears those fields and the click listener again.
 */
package com.evderix.jcoplus.setting.activity.lpc;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class HouseKeepActivity_ViewBinding implements Unbinder {
  private HouseKeepActivity target;

  /**
   * Kept so that unbind can remove the click listener after the target field has been cleared.
   */
  private View viewHouseModeView;

  public HouseKeepActivity_ViewBinding(HouseKeepActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public HouseKeepActivity_ViewBinding(final HouseKeepActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    View view;
    // Fails with an exception naming the field and method when the layout has no view with this
    // id.
    view = Utils.findRequiredView(source, R.id.view_house_mode, "field 'viewHouseMode' and method 'clickHoseMode'");
    target.viewHouseMode = Utils.castView(view, R.id.view_house_mode, "field 'viewHouseMode'", SettingsItemView.class);
    viewHouseModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHoseMode();
      }
    });
    target.viewLowEnable = Utils.findRequiredViewAsType(source, R.id.view_low_enable, "field 'viewLowEnable'", CheckBox.class);
  }

  @Override
  public void unbind() {
    HouseKeepActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewHouseMode = null;
    target.viewLowEnable = null;

    // Removing the listener stops later clicks from reaching an activity whose bindings are gone.
    viewHouseModeView.setOnClickListener(null);
    viewHouseModeView = null;
  }
}
