/*
 * Looks up ten required views in the activity's layout by id, casts each to its declared type and
 * stores it in the matching BatteryManageActivity field. unbind nulls those fields. Each lookup is
 * required, so a missing id or a wrong view type fails the bind with an error naming the field.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class BatteryManageActivity_ViewBinding implements Unbinder {
  private BatteryManageActivity target;

  public BatteryManageActivity_ViewBinding(BatteryManageActivity target) {
    // Searches from the window's decor view, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public BatteryManageActivity_ViewBinding(BatteryManageActivity target, View source) {
    // The target is kept only so its fields can be cleared later, and no listeners are attached
    // here.
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvMcPowerState = Utils.findRequiredViewAsType(source, R.id.tv_mc_power_state, "field 'tvMcPowerState'", TextView.class);
    target.tvMcLevel = Utils.findRequiredViewAsType(source, R.id.tv_mc_level, "field 'tvMcLevel'", TextView.class);
    target.viewPowerSavingMode = Utils.findRequiredViewAsType(source, R.id.view_power_saving_mode, "field 'viewPowerSavingMode'", SettingsItemCheckView.class);
    target.relayoutPower = Utils.findRequiredViewAsType(source, R.id.relayout_power, "field 'relayoutPower'", RelativeLayout.class);
    target.relayoutLow = Utils.findRequiredViewAsType(source, R.id.rl_settings_low, "field 'relayoutLow'", RelativeLayout.class);
    target.viewLowEnable = Utils.findRequiredViewAsType(source, R.id.view_low_enable, "field 'viewLowEnable'", CheckBox.class);
    target.rlSettingsSwitch = Utils.findRequiredViewAsType(source, R.id.rl_settings_switch, "field 'rlSettingsSwitch'", RelativeLayout.class);
    target.viewSwitchEnable = Utils.findRequiredViewAsType(source, R.id.view_switch_enable, "field 'viewSwitchEnable'", CheckBox.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    BatteryManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the exception above instead of nulling the
    // fields twice.
    this.target = null;

    // Dropping these view references lets the activity's views be released after unbind.
    target.tlTitle = null;
    target.tvMcPowerState = null;
    target.tvMcLevel = null;
    target.viewPowerSavingMode = null;
    target.relayoutPower = null;
    target.relayoutLow = null;
    target.viewLowEnable = null;
    target.rlSettingsSwitch = null;
    target.viewSwitchEnable = null;
    target.tvContent = null;
  }
}
