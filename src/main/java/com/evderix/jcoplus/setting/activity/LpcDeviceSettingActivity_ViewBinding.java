/*
 * Wires the views of a device settings screen into fields of LpcDeviceSettingActivity and routes
 * their clicks to the activity's handler methods, using ButterKnife's lookup helpers. The
 * constructor looks up each view by id under a root view, casts it to the declared type and stores
 * it on the activity. For clickable rows it also installs a DebouncingOnClickListener that calls
 * one no-argument handler on the activity. Each view that got a listener is also kept in a private
 * field here, so unbind can detach that listener without going through the activity. The
 * constructor must run first, then unbind exactly once; a second unbind throws.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

/**
 * Holds the bound activity and the clickable views from construction until unbind. It cannot be
 * reused after unbind, because target stays null from then on.
 */
public class LpcDeviceSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats null here as its sign that the bindings
   * were already cleared.
   */
  private LpcDeviceSettingActivity target;

  /**
   * Each ViewRef field holds the same View whose listener the constructor set, so unbind can reset
   * that listener to null. These fields are kept apart from the activity's fields for two reasons:
   * rl_head has no activity field at all, and unbind nulls the activity's fields before it removes
   * the listeners.
   */
  private View lpcPowerModeViewRef;
  private View cloudViewRef;
  private View cloudTransferViewRef;
  private View cloudRecord4gViewRef;
  private View flowManage4gViewRef;
  private View flowToggle4gViewRef;
  private View recordPlanViewRef;
  private View infraredModeViewRef;
  private View defoggeSettingsViewRef;
  private View motionViewRef;
  private View batteryManagementViewRef;
  private View indicatorStatusViewRef;
  private View sdCardViewRef;
  private View updateViewRef;
  private View ipcSubUpdateViewRef;
  private View timeViewRef;
  private View wirelessViewRef;
  private View updatePasswordViewRef;
  private View lanSetViewRef;
  private View digitZoomViewRef;
  private View callSettingViewRef;
  private View picAndSoundViewRef;
  private View powerStateViewRef;
  private View infoIconViewRef;
  private View motionFollowViewRef;
  private View videoEncodeViewRef;
  private View osdSettingViewRef;
  private View scheduledMaintenanceViewRef;
  private View advancedSettingsViewRef;
  private View headLayoutViewRef;

  /**
   * Convenience form for binding an activity. It searches the whole window's decor view, so the
   * activity's content view must already be set; otherwise the required lookups below fail and
   * throw.
   */
  public LpcDeviceSettingActivity_ViewBinding(LpcDeviceSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view. Every lookup is the required variant, so if the layout
   * under source lacks one of these ids, or an id maps to a view of another type, ButterKnife
   * throws IllegalStateException. The message uses the quoted description naming the field or
   * method, and fields assigned before the failure stay set on the activity.
   */
  public LpcDeviceSettingActivity_ViewBinding(final LpcDeviceSettingActivity target, View source) {
    // Stored first so unbind can reach the activity. target is also captured by every listener
    // below, which is why the parameter is final.
    this.target = target;

    // Reused scratch variable. For each clickable item it holds the found view just long enough to
    // cast it, remember it and attach the listener.
    View view;
    // The title bar is bound only as a field and gets no click handler here, so it has no ViewRef
    // entry.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // Pattern repeated for each clickable row. findRequiredView gets the raw view, castView checks
    // that it is a SettingsItemView before storing it on the activity, the uncast view goes into
    // the matching ViewRef field, and a listener forwards the click. The description names both
    // field and method, so a failure message points at whichever one is wrong.
    view = Utils.findRequiredView(source, R.id.view_lpc_power_mode, "field 'viewLpcPowerMode' and method 'clickLpcPowerMode'");
    target.viewLpcPowerMode = Utils.castView(view, R.id.view_lpc_power_mode, "field 'viewLpcPowerMode'", SettingsItemView.class);
    // Kept as a plain View, because unbind only needs setOnClickListener on it.
    lpcPowerModeViewRef = view;
    // DebouncingOnClickListener drops a click that arrives while clicks are disabled after an
    // earlier one. ButterKnife shares that flag across all its debouncing listeners and re-enables
    // it with a later main-thread post. So two fast taps on two different rows run only one
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is not passed on, since every handler takes no arguments. The row is
        // identified by which listener fires, not by the view.
        target.clickLpcPowerMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_cloud, "field 'viewCloud' and method 'clickCloud'");
    target.viewCloud = Utils.castView(view, R.id.view_cloud, "field 'viewCloud'", SettingsItemView.class);
    cloudViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloud();
      }
    });
    // Field viewCloudTransfer pairs with handler clickCloudTransfers, plural. The names in the
    // description string follow the activity's members exactly as written.
    view = Utils.findRequiredView(source, R.id.view_cloud_transfer, "field 'viewCloudTransfer' and method 'clickCloudTransfers'");
    target.viewCloudTransfer = Utils.castView(view, R.id.view_cloud_transfer, "field 'viewCloudTransfer'", SettingsItemView.class);
    cloudTransferViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloudTransfers();
      }
    });
    // The 4G rows are bound like every other row, and nothing here makes them optional. The layout
    // must therefore contain view_4g_cloud_record, view_4g_flow_manage and view_4g_flow_toggle in
    // every case, because these lookups are required.
    view = Utils.findRequiredView(source, R.id.view_4g_cloud_record, "field 'view4gCloudRecord' and method 'clickCloudCloudRecord'");
    target.view4gCloudRecord = Utils.castView(view, R.id.view_4g_cloud_record, "field 'view4gCloudRecord'", SettingsItemView.class);
    cloudRecord4gViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloudCloudRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_4g_flow_manage, "field 'view4GFlowManage' and method 'clickQueryFlow'");
    target.view4GFlowManage = Utils.castView(view, R.id.view_4g_flow_manage, "field 'view4GFlowManage'", SettingsItemView.class);
    flowManage4gViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQueryFlow();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_4g_flow_toggle, "field 'view4gFlowToggle' and method 'clickFlowToggle'");
    target.view4gFlowToggle = Utils.castView(view, R.id.view_4g_flow_toggle, "field 'view4gFlowToggle'", SettingsItemView.class);
    flowToggle4gViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFlowToggle();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_record_plan, "field 'viewRecordPlan' and method 'clickRecordPlan'");
    target.viewRecordPlan = Utils.castView(view, R.id.view_record_plan, "field 'viewRecordPlan'", SettingsItemView.class);
    recordPlanViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecordPlan();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_infrared_mode, "field 'viewInfraredMode' and method 'clickInfraredSetting'");
    target.viewInfraredMode = Utils.castView(view, R.id.view_infrared_mode, "field 'viewInfraredMode'", SettingsItemView.class);
    infraredModeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInfraredSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_defogge_settings, "field 'viewDefoggeSettings' and method 'clickDefoggeSet'");
    target.viewDefoggeSettings = Utils.castView(view, R.id.view_defogge_settings, "field 'viewDefoggeSettings'", SettingsItemView.class);
    defoggeSettingsViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDefoggeSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_motion, "field 'viewMotion' and method 'clickMotion'");
    target.viewMotion = Utils.castView(view, R.id.view_motion, "field 'viewMotion'", SettingsItemView.class);
    motionViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMotion();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_battery_management, "field 'viewBatteryManagement' and method 'clickBatteryManagement'");
    target.viewBatteryManagement = Utils.castView(view, R.id.view_battery_management, "field 'viewBatteryManagement'", SettingsItemView.class);
    batteryManagementViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBatteryManagement();
      }
    });
    // The handler name clickInadicator must match the activity method exactly. Renaming it on the
    // activity breaks compilation of this class rather than only failing at runtime.
    view = Utils.findRequiredView(source, R.id.view_indicator_status, "field 'viewIndicatorStatus' and method 'clickInadicator'");
    target.viewIndicatorStatus = Utils.castView(view, R.id.view_indicator_status, "field 'viewIndicatorStatus'", SettingsItemView.class);
    indicatorStatusViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInadicator();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_sdcard, "field 'viewSdCard' and method 'clickSDCard'");
    target.viewSdCard = Utils.castView(view, R.id.view_sdcard, "field 'viewSdCard'", SettingsItemView.class);
    sdCardViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSDCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_update, "field 'viewUpdate' and method 'clickUpdate'");
    target.viewUpdate = Utils.castView(view, R.id.view_update, "field 'viewUpdate'", SettingsItemView.class);
    updateViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_ipc_sub_update, "field 'viewIpcSubUpdate' and method 'clickIpcUpdate'");
    target.viewIpcSubUpdate = Utils.castView(view, R.id.view_ipc_sub_update, "field 'viewIpcSubUpdate'", SettingsItemView.class);
    ipcSubUpdateViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIpcUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_time, "field 'viewTime' and method 'clickTime'");
    target.viewTime = Utils.castView(view, R.id.view_time, "field 'viewTime'", SettingsItemView.class);
    timeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_wireless, "field 'viewWireless' and method 'clickWirelessSet'");
    target.viewWireless = Utils.castView(view, R.id.view_wireless, "field 'viewWireless'", SettingsItemView.class);
    wirelessViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWirelessSet();
      }
    });
    // The password row's handler is clickPassWord. As with every row, the listener only calls it
    // and passes no data, so anything the handler needs must already be available on the activity.
    view = Utils.findRequiredView(source, R.id.view_update_password, "field 'viewUpdatePassword' and method 'clickPassWord'");
    target.viewUpdatePassword = Utils.castView(view, R.id.view_update_password, "field 'viewUpdatePassword'", SettingsItemView.class);
    updatePasswordViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPassWord();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_lan_set, "field 'viewLanSet' and method 'clickLanSet'");
    target.viewLanSet = Utils.castView(view, R.id.view_lan_set, "field 'viewLanSet'", SettingsItemView.class);
    lanSetViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLanSet();
      }
    });
    // The digital zoom row is wired to clickLensSetting, not to a zoom-named method. Changing
    // either the field or the handler means editing these lines together.
    view = Utils.findRequiredView(source, R.id.view_digit_zoom, "field 'viewDigitZoom' and method 'clickLensSetting'");
    target.viewDigitZoom = Utils.castView(view, R.id.view_digit_zoom, "field 'viewDigitZoom'", SettingsItemView.class);
    digitZoomViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLensSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_call_setting, "field 'viewCallSetting' and method 'clickCallSetting'");
    target.viewCallSetting = Utils.castView(view, R.id.view_call_setting, "field 'viewCallSetting'", SettingsItemView.class);
    callSettingViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCallSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_pic_and_sound, "field 'viewPicAndSound' and method 'clickPicAndSound'");
    target.viewPicAndSound = Utils.castView(view, R.id.view_pic_and_sound, "field 'viewPicAndSound'", SettingsItemView.class);
    picAndSoundViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPicAndSound();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_power_state, "field 'viewPowerState' and method 'clickPowerSetting'");
    target.viewPowerState = Utils.castView(view, R.id.view_power_state, "field 'viewPowerState'", SettingsItemView.class);
    powerStateViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPowerSetting();
      }
    });
    // The three action buttons, the header texts and the avatar are bound as fields only. No click
    // handling for them is installed here, and unbind only nulls these fields.
    target.textResetDevice = Utils.findRequiredViewAsType(source, R.id.view_reset_device, "field 'textResetDevice'", Button.class);
    target.textDefaultFactory = Utils.findRequiredViewAsType(source, R.id.view_default_factory, "field 'textDefaultFactory'", Button.class);
    target.textDeleteDevice = Utils.findRequiredViewAsType(source, R.id.view_delete_device, "field 'textDeleteDevice'", Button.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.deviceHead = Utils.findRequiredViewAsType(source, R.id.device_head, "field 'deviceHead'", CircleImageView.class);
    // The info icon and, further down, the rl_head layout both call clickDeviceDetail, so each of
    // them triggers the same activity method.
    view = Utils.findRequiredView(source, R.id.iv_info, "field 'ivInfo' and method 'clickDeviceDetail'");
    target.ivInfo = Utils.castView(view, R.id.iv_info, "field 'ivInfo'", ImageView.class);
    infoIconViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceDetail();
      }
    });
    // Lens occlusion is a SettingsItemCheckView, not a SettingsItemView. It gets no listener here,
    // so any toggling is handled outside this binding.
    target.viewLensOcclusion = Utils.findRequiredViewAsType(source, R.id.view_lens_occlusion, "field 'viewLensOcclusion'", SettingsItemCheckView.class);
    view = Utils.findRequiredView(source, R.id.view_motion_follow, "field 'viewMotionFollow' and method 'clickMotionFollow'");
    target.viewMotionFollow = Utils.castView(view, R.id.view_motion_follow, "field 'viewMotionFollow'", SettingsItemView.class);
    motionFollowViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMotionFollow();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_video_encode, "field 'viewVideoEncode' and method 'clickVideoEncode'");
    target.viewVideoEncode = Utils.castView(view, R.id.view_video_encode, "field 'viewVideoEncode'", SettingsItemView.class);
    videoEncodeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVideoEncode();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_osd_setting, "field 'viewOsdSetting' and method 'clickOsdSet'");
    target.viewOsdSetting = Utils.castView(view, R.id.view_osd_setting, "field 'viewOsdSetting'", SettingsItemView.class);
    osdSettingViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOsdSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_scheduled_maintenance, "field 'viewScheduledMaintenance' and method 'clickScheduledMain'");
    target.viewScheduledMaintenance = Utils.castView(view, R.id.view_scheduled_maintenance, "field 'viewScheduledMaintenance'", SettingsItemView.class);
    scheduledMaintenanceViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScheduledMain();
      }
    });
    // Unlike its neighbours, the sound-light row is bound as a field without a handler, so it has
    // no ViewRef entry.
    target.viewSoundLight = Utils.findRequiredViewAsType(source, R.id.view_sound_light, "field 'viewSoundLight'", SettingsItemView.class);
    view = Utils.findRequiredView(source, R.id.view_advanced_settings, "field 'viewAdvancedSettings' and method 'clickAdvanceSetting'");
    target.viewAdvancedSettings = Utils.castView(view, R.id.view_advanced_settings, "field 'viewAdvancedSettings'", SettingsItemView.class);
    advancedSettingsViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdvanceSetting();
      }
    });
    // rl_head is needed only for its click, so there is no castView and no activity field.
    // headLayoutViewRef is the only reference this class holds to it, and unbind relies on it to
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'clickDeviceDetail'");
    headLayoutViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceDetail();
      }
    });
  }

  /**
   * Releases everything the constructor set up, in a fixed order. It first claims and clears
   * target, then nulls the activity's view fields, then detaches each stored listener and drops
   * its reference.
   */
  @Override
  public void unbind() {
    // Copied into a local so the field can be cleared at once while the activity's fields stay
    // reachable through the local.
    LpcDeviceSettingActivity target = this.target;
    // Guards against a second call. After the first unbind, target is null, so calling again
    // throws here rather than going on to the already-nulled ViewRef fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining work, so any later unbind call on this object is rejected by
    // the check above.
    this.target = null;

    // Nulls each activity field the constructor assigned, in the same order, so the activity no
    // longer holds these views after unbinding. Code in the activity that reads these fields after
    // unbind sees null.
    target.tlTitle = null;
    target.viewLpcPowerMode = null;
    target.viewCloud = null;
    target.viewCloudTransfer = null;
    target.view4gCloudRecord = null;
    target.view4GFlowManage = null;
    target.view4gFlowToggle = null;
    target.viewRecordPlan = null;
    target.viewInfraredMode = null;
    target.viewDefoggeSettings = null;
    target.viewMotion = null;
    target.viewBatteryManagement = null;
    target.viewIndicatorStatus = null;
    target.viewSdCard = null;
    target.viewUpdate = null;
    target.viewIpcSubUpdate = null;
    target.viewTime = null;
    target.viewWireless = null;
    target.viewUpdatePassword = null;
    target.viewLanSet = null;
    target.viewDigitZoom = null;
    target.viewCallSetting = null;
    target.viewPicAndSound = null;
    target.viewPowerState = null;
    target.textResetDevice = null;
    target.textDefaultFactory = null;
    target.textDeleteDevice = null;
    target.tvNick = null;
    target.tvType = null;
    target.deviceHead = null;
    target.ivInfo = null;
    target.viewLensOcclusion = null;
    target.viewMotionFollow = null;
    target.viewVideoEncode = null;
    target.viewOsdSetting = null;
    target.viewScheduledMaintenance = null;
    target.viewSoundLight = null;
    target.viewAdvancedSettings = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners capture
    // the activity, so leaving them on the views would keep the activity reachable from the view
    // tree.
    lpcPowerModeViewRef.setOnClickListener(null);
    lpcPowerModeViewRef = null;
    cloudViewRef.setOnClickListener(null);
    cloudViewRef = null;
    cloudTransferViewRef.setOnClickListener(null);
    cloudTransferViewRef = null;
    cloudRecord4gViewRef.setOnClickListener(null);
    cloudRecord4gViewRef = null;
    flowManage4gViewRef.setOnClickListener(null);
    flowManage4gViewRef = null;
    flowToggle4gViewRef.setOnClickListener(null);
    flowToggle4gViewRef = null;
    recordPlanViewRef.setOnClickListener(null);
    recordPlanViewRef = null;
    infraredModeViewRef.setOnClickListener(null);
    infraredModeViewRef = null;
    defoggeSettingsViewRef.setOnClickListener(null);
    defoggeSettingsViewRef = null;
    motionViewRef.setOnClickListener(null);
    motionViewRef = null;
    batteryManagementViewRef.setOnClickListener(null);
    batteryManagementViewRef = null;
    indicatorStatusViewRef.setOnClickListener(null);
    indicatorStatusViewRef = null;
    sdCardViewRef.setOnClickListener(null);
    sdCardViewRef = null;
    updateViewRef.setOnClickListener(null);
    updateViewRef = null;
    ipcSubUpdateViewRef.setOnClickListener(null);
    ipcSubUpdateViewRef = null;
    timeViewRef.setOnClickListener(null);
    timeViewRef = null;
    wirelessViewRef.setOnClickListener(null);
    wirelessViewRef = null;
    updatePasswordViewRef.setOnClickListener(null);
    updatePasswordViewRef = null;
    lanSetViewRef.setOnClickListener(null);
    lanSetViewRef = null;
    digitZoomViewRef.setOnClickListener(null);
    digitZoomViewRef = null;
    callSettingViewRef.setOnClickListener(null);
    callSettingViewRef = null;
    picAndSoundViewRef.setOnClickListener(null);
    picAndSoundViewRef = null;
    powerStateViewRef.setOnClickListener(null);
    powerStateViewRef = null;
    // The info icon's activity field was already nulled above, but its listener is still attached;
    // this ViewRef is what still reaches that view.
    infoIconViewRef.setOnClickListener(null);
    infoIconViewRef = null;
    motionFollowViewRef.setOnClickListener(null);
    motionFollowViewRef = null;
    videoEncodeViewRef.setOnClickListener(null);
    videoEncodeViewRef = null;
    osdSettingViewRef.setOnClickListener(null);
    osdSettingViewRef = null;
    scheduledMaintenanceViewRef.setOnClickListener(null);
    scheduledMaintenanceViewRef = null;
    advancedSettingsViewRef.setOnClickListener(null);
    advancedSettingsViewRef = null;
    // The last step detaches the header's listener. rl_head was never stored on the activity, so
    // this is the only place its listener is released.
    headLayoutViewRef.setOnClickListener(null);
    headLayoutViewRef = null;
  }
}
