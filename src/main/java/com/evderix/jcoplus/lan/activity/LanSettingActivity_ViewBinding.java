/*
 * Links LanSettingActivity's annotated fields to the views in a root view and sends their clicks
 * to the activity's handler methods. The constructor looks up each view, assigns it to the field,
 * and installs a DebouncingOnClickListener that calls the matching method. Each clickable view is
 * also kept here so that unbind can remove its listener later. unbind clears the activity's fields
 * and those listeners, and a second call throws.
 */
package com.evderix.jcoplus.lan.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

/**
 * The activity's onCreate reaches this binding through ButterKnife.bind(this).
 */
public class LanSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value means the bindings have already
   * been released.
   */
  private LanSettingActivity target;

  /**
   * Kept only so unbind can detach the listener from each view. The activity's own field is nulled
   * there too.
   */
  private View deviceInfoClickView;
  private View networkParamsClickView;
  private View infraredModeClickView;
  private View recordPlanClickView;
  private View callSettingClickView;
  private View panSectionClickView;
  private View wirelessClickView;
  private View scheduledMaintenanceClickView;
  private View advancedSettingsClickView;
  /**
   * view_reset_device has no matching activity field, so this reference is the only handle unbind
   * has on it.
   */
  private View resetDeviceView;

  /**
   * Uses the window's decor view as the root, so the lookups search the whole content set by
   * setContentView.
   */
  public LanSettingActivity_ViewBinding(LanSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanSettingActivity_ViewBinding(final LanSettingActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView throws if the id is missing from the layout. The quoted text
    // names the field or method that needed it in that error.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.layoutContent = Utils.findRequiredView(source, R.id.layoutContent, "field 'layoutContent'");
    // A single lookup serves both the field and the click handler. castView checks that the view
    // is a SettingsItemView before the field is assigned.
    view = Utils.findRequiredView(source, R.id.device_info, "field 'deviceInfo' and method 'clickDeviceInfo'");
    target.deviceInfo = Utils.castView(view, R.id.device_info, "field 'deviceInfo'", SettingsItemView.class);
    deviceInfoClickView = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so a double tap does not start an activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.network_params, "field 'networkParams' and method 'networkParams'");
    target.networkParams = Utils.castView(view, R.id.network_params, "field 'networkParams'", SettingsItemView.class);
    networkParamsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.networkParams();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_infrared_mode, "field 'viewInfraredMode' and method 'clickInfraredSetting'");
    target.viewInfraredMode = Utils.castView(view, R.id.view_infrared_mode, "field 'viewInfraredMode'", SettingsItemView.class);
    infraredModeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInfraredSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_record_plan, "field 'viewRecordPlan' and method 'clickRecordPlan'");
    target.viewRecordPlan = Utils.castView(view, R.id.view_record_plan, "field 'viewRecordPlan'", SettingsItemView.class);
    recordPlanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecordPlan();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_call_setting, "field 'viewCallSetting' and method 'clickCallSetting'");
    target.viewCallSetting = Utils.castView(view, R.id.view_call_setting, "field 'viewCallSetting'", SettingsItemView.class);
    callSettingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCallSetting();
      }
    });
    // Repeat taps on the pan entry are also limited by clickPan, which disables the view while its
    // countdown runs.
    view = Utils.findRequiredView(source, R.id.view_pan_section, "field 'viewPanSection' and method 'clickPan'");
    target.viewPanSection = Utils.castView(view, R.id.view_pan_section, "field 'viewPanSection'", SettingsItemView.class);
    panSectionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPan();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_wireless, "field 'viewWireless' and method 'clickWirelessSet'");
    target.viewWireless = Utils.castView(view, R.id.view_wireless, "field 'viewWireless'", SettingsItemView.class);
    wirelessClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWirelessSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_scheduled_maintenance, "field 'viewScheduledMaintenance' and method 'clickScheduledMain'");
    target.viewScheduledMaintenance = Utils.castView(view, R.id.view_scheduled_maintenance, "field 'viewScheduledMaintenance'", SettingsItemView.class);
    scheduledMaintenanceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScheduledMain();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_advanced_settings, "field 'viewAdvancedSettings' and method 'clickAdvanceSetting'");
    target.viewAdvancedSettings = Utils.castView(view, R.id.view_advanced_settings, "field 'viewAdvancedSettings'", SettingsItemView.class);
    advancedSettingsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdvanceSetting();
      }
    });
    // Only the click handler is bound here, and no field is assigned.
    view = Utils.findRequiredView(source, R.id.view_reset_device, "method 'clickRebootDevice'");
    resetDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRebootDevice();
      }
    });
  }

  @Override
  public void unbind() {
    LanSettingActivity target = this.target;
    // Calling unbind twice throws IllegalStateException, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's fields so it no longer holds references to the views.
    target.tlTitle = null;
    target.layoutContent = null;
    target.deviceInfo = null;
    target.networkParams = null;
    target.viewInfraredMode = null;
    target.viewRecordPlan = null;
    target.viewCallSetting = null;
    target.viewPanSection = null;
    target.viewWireless = null;
    target.viewScheduledMaintenance = null;
    target.viewAdvancedSettings = null;

    // Removes each listener, because each one holds a reference to the activity through target.
    deviceInfoClickView.setOnClickListener(null);
    deviceInfoClickView = null;
    networkParamsClickView.setOnClickListener(null);
    networkParamsClickView = null;
    infraredModeClickView.setOnClickListener(null);
    infraredModeClickView = null;
    recordPlanClickView.setOnClickListener(null);
    recordPlanClickView = null;
    callSettingClickView.setOnClickListener(null);
    callSettingClickView = null;
    panSectionClickView.setOnClickListener(null);
    panSectionClickView = null;
    wirelessClickView.setOnClickListener(null);
    wirelessClickView = null;
    scheduledMaintenanceClickView.setOnClickListener(null);
    scheduledMaintenanceClickView = null;
    advancedSettingsClickView.setOnClickListener(null);
    advancedSettingsClickView = null;
    resetDeviceView.setOnClickListener(null);
    resetDeviceView = null;
  }
}
