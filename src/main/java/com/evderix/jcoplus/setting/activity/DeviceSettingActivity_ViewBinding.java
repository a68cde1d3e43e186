/*
 * Connects the device settings screen's layout to its activity: it looks up each required view by
 * id, stores it in the matching field on DeviceSettingActivity, and sends clicks on the
 * interactive rows to that activity's handler methods. The constructor does all the lookups in one
 * pass, and any id missing from the layout, or any view of the wrong type, stops construction with
 * an exception. Each clickable view is also kept in a private field so that unbind can detach its
 * listener. Call unbind once, after the views are no longer needed; it clears the activity's view
 * fields and every listener set here.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Instances own the click listeners they register, so each binder must be paired with exactly one
 * unbind call; a second binder on the same activity would overwrite the target's fields and
 * register a second set of listeners.
 */
public class DeviceSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect that bindings were
   * already cleared.
   */
  private DeviceSettingActivity target;

  /**
   * This field and the similar View fields below each hold a clickable view only so unbind can
   * remove its listener; views bound without a click handler (for example tvNick or layoutSetTab)
   * get no such field.
   */
  private View view7f09036e;

  private View view7f090ceb;

  private View view7f090ce4;

  private View view7f090ce9;

  private View view7f090cea;

  private View view7f090cee;

  private View view7f090d4f;

  private View view7f090d95;

  private View view7f090d1c;

  private View view7f090d8d;

  private View view7f090d2a;

  private View view7f090d7b;

  private View view7f090d7a;

  private View view7f090d4e;

  private View view7f090d86;

  private View view7f090d3a;

  private View view7f090dac;

  private View view7f090d78;

  private View view7f090d97;

  private View view7f090da5;

  private View view7f090d41;

  private View view7f090db2;

  private View view7f090d93;

  private View view7f090d24;

  private View view7f090da9;

  private View view7f090d51;

  private View view7f090d90;

  private View view7f090d64;

  private View view7f090d27;

  private View view7f090d7f;

  private View view7f090d83;

  private View view7f090daa;

  private View view7f090d55;

  /**
   * The head row is wired for clicks but has no field on the activity, so this reference is the
   * only handle unbind has for clearing its listener.
   */
  private View rlHead;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set;
   * otherwise the required lookups below fail and throw.
   */
  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Runs every lookup in layout-independent order; the first missing id or wrong view type throws,
   * leaving later fields unset and the binder unusable.
   */
  public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
    // Stored first so unbind has a target, and so the anonymous listeners below can call the final
    // parameter directly.
    this.target = target;

    // findRequiredViewAsType finds the view and casts it in one step; the quoted description
    // appears only in the exception message when the id is absent or the cast fails.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.deviceHead = Utils.findRequiredViewAsType(source, R.id.device_head, "field 'deviceHead'", CircleImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    // Views that need both a field and a click handler are looked up untyped first, so the same
    // reference can be cast for the field and also kept for listener removal.
    View view = Utils.findRequiredView(source, R.id.iv_info, "field 'ivInfo' and method 'clickDeviceDetail'");
    // castView checks the type against ImageView and names the field in its error if the layout
    // holds a different view class.
    target.ivInfo = Utils.castView(view, R.id.iv_info, "field 'ivInfo'", ImageView.class);
    // Kept here, not read back from the activity, because unbind nulls the activity fields before
    // it removes the listeners.
    view7f09036e = view;
    // DebouncingOnClickListener drops a click that arrives while another debounced click is still
    // being handled, so a fast double tap opens the detail screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same handler as the head row bound at the end of the constructor; both entry points lead
        // to clickDeviceDetail.
        target.clickDeviceDetail();
      }
    });
    // Bound only as a field, with no click handler; the tab rows inside it are wired individually
    // below.
    target.layoutSetTab = Utils.findRequiredViewAsType(source, R.id.layout_set_tab, "field 'layoutSetTab'", LinearLayout.class);
    // The local view variable is reused for each clickable item, so each listener must be attached
    // before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.viewClickCloud, "field 'viewClickCloud' and method 'ClickCloud'");
    target.viewClickCloud = Utils.castView(view, R.id.viewClickCloud, "field 'viewClickCloud'", LinearLayout.class);
    view7f090ceb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickCloud();
      }
    });
    // Clicks on this row are routed to click4g; the activity decides what the row does.
    view = Utils.findRequiredView(source, R.id.viewClick4g, "field 'viewClick4g' and method 'click4g'");
    target.viewClick4g = Utils.castView(view, R.id.viewClick4g, "field 'viewClick4g'", LinearLayout.class);
    view7f090ce4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click4g();
      }
    });
    // The AI alarm and AI link rows below follow the same lookup, cast, store and listen sequence
    // with LinearLayout as the expected type.
    view = Utils.findRequiredView(source, R.id.viewClickAiAlarm, "field 'viewClickAiAlarm' and method 'ClickAiAlarm'");
    target.viewClickAiAlarm = Utils.castView(view, R.id.viewClickAiAlarm, "field 'viewClickAiAlarm'", LinearLayout.class);
    view7f090ce9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickAiAlarm();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewClickAiLink, "field 'viewClickAiLink' and method 'ClickAiLink'");
    target.viewClickAiLink = Utils.castView(view, R.id.viewClickAiLink, "field 'viewClickAiLink'", LinearLayout.class);
    view7f090cea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickAiLink();
      }
    });
    // The QPC link row is the last of the tab-style LinearLayout rows.
    view = Utils.findRequiredView(source, R.id.viewClickQpcLink, "field 'viewClickQpcLink' and method 'ClickQpcLink'");
    target.viewClickQpcLink = Utils.castView(view, R.id.viewClickQpcLink, "field 'viewClickQpcLink'", LinearLayout.class);
    view7f090cee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickQpcLink();
      }
    });
    // A section header bound for display only; it has no listener and so no private View field.
    target.tvBasicSet = Utils.findRequiredViewAsType(source, R.id.tv_basic_set, "field 'tvBasicSet'", TextView.class);
    // From here most settings rows are expected to be SettingsItemView; a layout that uses a
    // different class for one of them fails the cast at bind time, not on the first click.
    view = Utils.findRequiredView(source, R.id.view_infrared_mode, "field 'viewInfraredMode' and method 'clickInfraredSetting'");
    target.viewInfraredMode = Utils.castView(view, R.id.view_infrared_mode, "field 'viewInfraredMode'", SettingsItemView.class);
    view7f090d4f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInfraredSetting();
      }
    });
    // Screen settings row; its handler is clickScreenSet.
    view = Utils.findRequiredView(source, R.id.view_screen_set, "field 'viewScreenSet' and method 'clickScreenSet'");
    target.viewScreenSet = Utils.castView(view, R.id.view_screen_set, "field 'viewScreenSet'", SettingsItemView.class);
    view7f090d95 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScreenSet();
      }
    });
    // The id, field and handler names differ here: the view_4g_cloud_record row calls
    // clickCloudCloudRecord. The mapping is fixed by this code, not by matching names.
    view = Utils.findRequiredView(source, R.id.view_4g_cloud_record, "field 'view4gCloudRecord' and method 'clickCloudCloudRecord'");
    target.view4gCloudRecord = Utils.castView(view, R.id.view_4g_cloud_record, "field 'view4gCloudRecord'", SettingsItemView.class);
    view7f090d1c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloudCloudRecord();
      }
    });
    // Recording plan row, wired to clickRecordPlan.
    view = Utils.findRequiredView(source, R.id.view_record_plan, "field 'viewRecordPlan' and method 'clickRecordPlan'");
    target.viewRecordPlan = Utils.castView(view, R.id.view_record_plan, "field 'viewRecordPlan'", SettingsItemView.class);
    view7f090d8d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecordPlan();
      }
    });
    // Call settings row, wired to clickCallSetting.
    view = Utils.findRequiredView(source, R.id.view_call_setting, "field 'viewCallSetting' and method 'clickCallSetting'");
    target.viewCallSetting = Utils.castView(view, R.id.view_call_setting, "field 'viewCallSetting'", SettingsItemView.class);
    view7f090d2a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCallSetting();
      }
    });
    // Second section header, again display-only with no click handling.
    target.tvGeneralSet = Utils.findRequiredViewAsType(source, R.id.tv_general_set, "field 'tvGeneralSet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_passenger_count, "field 'viewPassengerCount' and method 'clickPassenger'");
    target.viewPassengerCount = Utils.castView(view, R.id.view_passenger_count, "field 'viewPassengerCount'", SettingsItemView.class);
    view7f090d7b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPassenger();
      }
    });
    // The view_pan_section row is cast to SettingsItemView and calls clickPan.
    view = Utils.findRequiredView(source, R.id.view_pan_section, "field 'viewPanSection' and method 'clickPan'");
    target.viewPanSection = Utils.castView(view, R.id.view_pan_section, "field 'viewPanSection'", SettingsItemView.class);
    view7f090d7a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPan();
      }
    });
    // This row is a SettingsItemCheckView, but the listener is set on the whole view, so a tap
    // anywhere on it calls clickInadicator rather than any inner check control toggling by itself.
    view = Utils.findRequiredView(source, R.id.view_indicator_status, "field 'viewIndicatorStatus' and method 'clickInadicator'");
    target.viewIndicatorStatus = Utils.castView(view, R.id.view_indicator_status, "field 'viewIndicatorStatus'", SettingsItemCheckView.class);
    view7f090d4e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInadicator();
      }
    });
    // Unlike the other check row, this one is bound only as a field; no click handler is attached
    // here, so any interaction with it must be wired by the activity itself.
    target.viewLensOcclusion = Utils.findRequiredViewAsType(source, R.id.view_lens_occlusion, "field 'viewLensOcclusion'", SettingsItemCheckView.class);
    view = Utils.findRequiredView(source, R.id.view_privace_occlusion, "field 'viewPrivaceOcclusion' and method 'clickPrivaceOcclusion'");
    target.viewPrivaceOcclusion = Utils.castView(view, R.id.view_privace_occlusion, "field 'viewPrivaceOcclusion'", SettingsItemView.class);
    view7f090d86 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrivaceOcclusion();
      }
    });
    // Defog settings row, wired to clickDefoggeSet.
    view = Utils.findRequiredView(source, R.id.view_defogge_settings, "field 'viewDefoggeSettings' and method 'clickDefoggeSet'");
    target.viewDefoggeSettings = Utils.castView(view, R.id.view_defogge_settings, "field 'viewDefoggeSettings'", SettingsItemView.class);
    view7f090d3a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDefoggeSet();
      }
    });
    // Video encoding row, routed to clickVideoEncode.
    view = Utils.findRequiredView(source, R.id.view_video_encode, "field 'viewVideoEncode' and method 'clickVideoEncode'");
    target.viewVideoEncode = Utils.castView(view, R.id.view_video_encode, "field 'viewVideoEncode'", SettingsItemView.class);
    view7f090dac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVideoEncode();
      }
    });
    // OSD settings row, routed to clickOsdSet.
    view = Utils.findRequiredView(source, R.id.view_osd_setting, "field 'viewOsdSetting' and method 'clickOsdSet'");
    target.viewOsdSetting = Utils.castView(view, R.id.view_osd_setting, "field 'viewOsdSetting'", SettingsItemView.class);
    view7f090d78 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOsdSet();
      }
    });
    // The id is view_sdcard while the field is viewSdCard; the quoted descriptions carry the field
    // name so error messages match the activity, not the id.
    view = Utils.findRequiredView(source, R.id.view_sdcard, "field 'viewSdCard' and method 'clickSDCard'");
    target.viewSdCard = Utils.castView(view, R.id.view_sdcard, "field 'viewSdCard'", SettingsItemView.class);
    view7f090d97 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSDCard();
      }
    });
    // Time settings row, routed to clickTime.
    view = Utils.findRequiredView(source, R.id.view_time, "field 'viewTime' and method 'clickTime'");
    target.viewTime = Utils.castView(view, R.id.view_time, "field 'viewTime'", SettingsItemView.class);
    view7f090da5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTime();
      }
    });
    // The view_digit_zoom row calls clickLensSetting, so changing the handler name in the activity
    // requires changing this call too.
    view = Utils.findRequiredView(source, R.id.view_digit_zoom, "field 'viewDigitZoom' and method 'clickLensSetting'");
    target.viewDigitZoom = Utils.castView(view, R.id.view_digit_zoom, "field 'viewDigitZoom'", SettingsItemView.class);
    view7f090d41 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLensSetting();
      }
    });
    // Wireless settings row, routed to clickWirelessSet.
    view = Utils.findRequiredView(source, R.id.view_wireless, "field 'viewWireless' and method 'clickWirelessSet'");
    target.viewWireless = Utils.castView(view, R.id.view_wireless, "field 'viewWireless'", SettingsItemView.class);
    view7f090db2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWirelessSet();
      }
    });
    // Scheduled maintenance row, routed to clickScheduledMain.
    view = Utils.findRequiredView(source, R.id.view_scheduled_maintenance, "field 'viewScheduledMaintenance' and method 'clickScheduledMain'");
    target.viewScheduledMaintenance = Utils.castView(view, R.id.view_scheduled_maintenance, "field 'viewScheduledMaintenance'", SettingsItemView.class);
    view7f090d93 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScheduledMain();
      }
    });
    // Advanced settings row, routed to clickAdvanceSetting.
    view = Utils.findRequiredView(source, R.id.view_advanced_settings, "field 'viewAdvancedSettings' and method 'clickAdvanceSetting'");
    target.viewAdvancedSettings = Utils.castView(view, R.id.view_advanced_settings, "field 'viewAdvancedSettings'", SettingsItemView.class);
    view7f090d24 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdvanceSetting();
      }
    });
    // Two update rows follow: view_update calls clickUpdate and view_ipc_sub_update calls
    // clickIpcUpdate.
    view = Utils.findRequiredView(source, R.id.view_update, "field 'viewUpdate' and method 'clickUpdate'");
    target.viewUpdate = Utils.castView(view, R.id.view_update, "field 'viewUpdate'", SettingsItemView.class);
    view7f090da9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_ipc_sub_update, "field 'viewIpcSubUpdate' and method 'clickIpcUpdate'");
    target.viewIpcSubUpdate = Utils.castView(view, R.id.view_ipc_sub_update, "field 'viewIpcSubUpdate'", SettingsItemView.class);
    view7f090d51 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIpcUpdate();
      }
    });
    // The view_reset_device id is expected to be a Button, stored as textResetDevice, and its
    // click calls clickRebootDevice.
    view = Utils.findRequiredView(source, R.id.view_reset_device, "field 'textResetDevice' and method 'clickRebootDevice'");
    target.textResetDevice = Utils.castView(view, R.id.view_reset_device, "field 'textResetDevice'", Button.class);
    view7f090d90 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRebootDevice();
      }
    });
    // The power-mode and battery rows are expected as LinearLayout, not SettingsItemView, so their
    // layouts must keep that class.
    view = Utils.findRequiredView(source, R.id.view_lpc_power_mode, "field 'viewLpcPowerMode' and method 'clickLpcPowerMode'");
    target.viewLpcPowerMode = Utils.castView(view, R.id.view_lpc_power_mode, "field 'viewLpcPowerMode'", LinearLayout.class);
    view7f090d64 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLpcPowerMode();
      }
    });
    // Battery management row, routed to clickBatteryManagement.
    view = Utils.findRequiredView(source, R.id.view_battery_management, "field 'viewBatteryManagement' and method 'clickBatteryManagement'");
    target.viewBatteryManagement = Utils.castView(view, R.id.view_battery_management, "field 'viewBatteryManagement'", LinearLayout.class);
    view7f090d27 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBatteryManagement();
      }
    });
    // Picture and sound row, routed to clickPicAndSound.
    view = Utils.findRequiredView(source, R.id.view_pic_and_sound, "field 'viewPicAndSound' and method 'clickPicAndSound'");
    target.viewPicAndSound = Utils.castView(view, R.id.view_pic_and_sound, "field 'viewPicAndSound'", SettingsItemView.class);
    view7f090d7f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPicAndSound();
      }
    });
    // Power state row, routed to clickPowerSetting.
    view = Utils.findRequiredView(source, R.id.view_power_state, "field 'viewPowerState' and method 'clickPowerSetting'");
    target.viewPowerState = Utils.castView(view, R.id.view_power_state, "field 'viewPowerState'", SettingsItemView.class);
    view7f090d83 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPowerSetting();
      }
    });
    // Password update row, routed to clickPassWord.
    view = Utils.findRequiredView(source, R.id.view_update_password, "field 'viewUpdatePassword' and method 'clickPassWord'");
    target.viewUpdatePassword = Utils.castView(view, R.id.view_update_password, "field 'viewUpdatePassword'", SettingsItemView.class);
    view7f090daa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPassWord();
      }
    });
    // LAN settings row is the last row that gets an activity field.
    view = Utils.findRequiredView(source, R.id.view_lan_set, "field 'viewLanSet' and method 'clickLanSet'");
    target.viewLanSet = Utils.castView(view, R.id.view_lan_set, "field 'viewLanSet'", SettingsItemView.class);
    view7f090d55 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLanSet();
      }
    });
    // Method-only binding: the description names no field, and the view is kept only in rlHead,
    // giving a second route to clickDeviceDetail beside ivInfo.
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'clickDeviceDetail'");
    rlHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceDetail();
      }
    });
  }

  /**
   * Releases the view references and listeners so the activity and its views can be collected
   * after the screen goes away.
   */
  @Override
  public void unbind() {
    // Read into a local first so the field can be cleared straight away while the local is still
    // used to null the activity's fields.
    DeviceSettingActivity target = this.target;
    // A second unbind, or an unbind on a binder whose constructor threw before setting target,
    // fails here instead of dereferencing null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining work, so the binder counts as unbound from this point on.
    this.target = null;

    // Nulls every field this binder set on the activity, including display-only views that had no
    // listener; activity code that touches these fields after unbind sees null.
    target.tlTitle = null;
    target.deviceHead = null;
    target.tvNick = null;
    target.tvType = null;
    target.ivInfo = null;
    target.layoutSetTab = null;
    target.viewClickCloud = null;
    target.viewClick4g = null;
    target.viewClickAiAlarm = null;
    target.viewClickAiLink = null;
    target.viewClickQpcLink = null;
    target.tvBasicSet = null;
    target.viewInfraredMode = null;
    target.viewScreenSet = null;
    target.view4gCloudRecord = null;
    target.viewRecordPlan = null;
    target.viewCallSetting = null;
    target.tvGeneralSet = null;
    target.viewPassengerCount = null;
    target.viewPanSection = null;
    target.viewIndicatorStatus = null;
    target.viewLensOcclusion = null;
    target.viewPrivaceOcclusion = null;
    target.viewDefoggeSettings = null;
    target.viewVideoEncode = null;
    target.viewOsdSetting = null;
    target.viewSdCard = null;
    target.viewTime = null;
    target.viewDigitZoom = null;
    target.viewWireless = null;
    target.viewScheduledMaintenance = null;
    target.viewAdvancedSettings = null;
    target.viewUpdate = null;
    target.viewIpcSubUpdate = null;
    target.textResetDevice = null;
    target.viewLpcPowerMode = null;
    target.viewBatteryManagement = null;
    target.viewPicAndSound = null;
    target.viewPowerState = null;
    target.viewUpdatePassword = null;
    target.viewLanSet = null;

    // Each listener is removed from the view held in the binder's own field. These fields are all
    // non-null here because the constructor either set every one of them or threw before the
    // binder could be used.
    view7f09036e.setOnClickListener(null);
    view7f09036e = null;
    view7f090ceb.setOnClickListener(null);
    view7f090ceb = null;
    view7f090ce4.setOnClickListener(null);
    view7f090ce4 = null;
    view7f090ce9.setOnClickListener(null);
    view7f090ce9 = null;
    view7f090cea.setOnClickListener(null);
    view7f090cea = null;
    view7f090cee.setOnClickListener(null);
    view7f090cee = null;
    // The settings-row listeners are cleared in the same order they were attached in the
    // constructor.
    view7f090d4f.setOnClickListener(null);
    view7f090d4f = null;
    view7f090d95.setOnClickListener(null);
    view7f090d95 = null;
    view7f090d1c.setOnClickListener(null);
    view7f090d1c = null;
    view7f090d8d.setOnClickListener(null);
    view7f090d8d = null;
    view7f090d2a.setOnClickListener(null);
    view7f090d2a = null;
    view7f090d7b.setOnClickListener(null);
    view7f090d7b = null;
    view7f090d7a.setOnClickListener(null);
    view7f090d7a = null;
    view7f090d4e.setOnClickListener(null);
    view7f090d4e = null;
    view7f090d86.setOnClickListener(null);
    view7f090d86 = null;
    view7f090d3a.setOnClickListener(null);
    view7f090d3a = null;
    view7f090dac.setOnClickListener(null);
    view7f090dac = null;
    view7f090d78.setOnClickListener(null);
    view7f090d78 = null;
    view7f090d97.setOnClickListener(null);
    view7f090d97 = null;
    view7f090da5.setOnClickListener(null);
    view7f090da5 = null;
    view7f090d41.setOnClickListener(null);
    view7f090d41 = null;
    view7f090db2.setOnClickListener(null);
    view7f090db2 = null;
    view7f090d93.setOnClickListener(null);
    view7f090d93 = null;
    view7f090d24.setOnClickListener(null);
    view7f090d24 = null;
    view7f090da9.setOnClickListener(null);
    view7f090da9 = null;
    view7f090d51.setOnClickListener(null);
    view7f090d51 = null;
    // The reset button's listener is cleared like the other rows, so a late tap after unbind does
    // not reach clickRebootDevice.
    view7f090d90.setOnClickListener(null);
    view7f090d90 = null;
    view7f090d64.setOnClickListener(null);
    view7f090d64 = null;
    view7f090d27.setOnClickListener(null);
    view7f090d27 = null;
    view7f090d7f.setOnClickListener(null);
    view7f090d7f = null;
    view7f090d83.setOnClickListener(null);
    view7f090d83 = null;
    view7f090daa.setOnClickListener(null);
    view7f090daa = null;
    view7f090d55.setOnClickListener(null);
    view7f090d55 = null;

    // The head row is cleared last because it was bound last; it has no activity field, so only
    // this reference reaches it.
    rlHead.setOnClickListener(null);
    rlHead = null;
  }
}
