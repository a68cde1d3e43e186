/*
 * Binds LpcAlarmHomeKeepActivity's view fields to views found by id in its layout. It also sends
 * debounced clicks on seven of those views to their handler methods. Each clickable view is also
 * kept in a private field so that unbind can remove its listener. unbind nulls every bound field,
 * then clears and drops each stored listener view, and it can run only once per binding.
 */
package com.evderix.jcoplus.setting.activity.lpc;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.view.SettingsDeviceInfraredView;
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LpcAlarmHomeKeepActivity_ViewBinding implements Unbinder {
  private LpcAlarmHomeKeepActivity target;

  /**
   * The seven View fields below hold the clickable views, one per click handler, and are needed
   * only by unbind.
   */
  private View multiViewPirDetectView;

  private View itemTimeTypeView;

  private View itemMotionDetectSensitivityView;

  private View itemAudioTypeView;

  private View viewHouseModeView;

  private View itemVideoDurationView;

  private View viewPanSectionView;

  public LpcAlarmHomeKeepActivity_ViewBinding(LpcAlarmHomeKeepActivity target) {
    // Searches the window's decor view, so every id must be somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public LpcAlarmHomeKeepActivity_ViewBinding(final LpcAlarmHomeKeepActivity target,
      View source) {
    // Stored for unbind, which uses it to tell a first call from a repeated one.
    this.target = target;

    // Lookups that carry no click handler assign the field directly; each one throws when its id
    // is absent or the view is not of the stated type.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.viewPreventDisAlarm = Utils.findRequiredViewAsType(source, R.id.view_prevent_dis_alarm, "field 'viewPreventDisAlarm'", SettingsItemCheckView.class);
    View view;
    // The clickable views are found once, cast into the field, stored, and then wired, so the
    // field and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.multi_view_pir_detect, "field 'multiViewPirDetect' and method 'clickMultiMotionDetect'");
    target.multiViewPirDetect = Utils.castView(view, R.id.multi_view_pir_detect, "field 'multiViewPirDetect'", MultiItemCheckView.class);
    multiViewPirDetectView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after the last one, so fast
    // repeated taps run the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMultiMotionDetect();
      }
    });
    // Clicking the time-type row calls clickTimeType.
    view = Utils.findRequiredView(source, R.id.item_time_type, "field 'itemTimeType' and method 'clickTimeType'");
    target.itemTimeType = Utils.castView(view, R.id.item_time_type, "field 'itemTimeType'", SettingsItemView.class);
    itemTimeTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTimeType();
      }
    });
    target.llMotionDetect = Utils.findRequiredViewAsType(source, R.id.ll_motion_detect, "field 'llMotionDetect'", LinearLayout.class);
    // Clicking the sensitivity row calls clickMotionDetectSensitivity.
    view = Utils.findRequiredView(source, R.id.item_motion_detect_sensitivity, "field 'itemMotionDetectSensitivity' and method 'clickMotionDetectSensitivity'");
    target.itemMotionDetectSensitivity = Utils.castView(view, R.id.item_motion_detect_sensitivity, "field 'itemMotionDetectSensitivity'", SettingsItemView.class);
    itemMotionDetectSensitivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMotionDetectSensitivity();
      }
    });
    target.multiViewHumanTrack = Utils.findRequiredViewAsType(source, R.id.multi_view_human_track, "field 'multiViewHumanTrack'", MultiItemCheckView.class);
    target.rlDetectAlarmSound = Utils.findRequiredViewAsType(source, R.id.rl_detect_alarm_sound, "field 'rlDetectAlarmSound'", RelativeLayout.class);
    // The field cbDetectAlarmSound is bound to the id view_detect_alarm_sound; the two names
    // differ.
    target.cbDetectAlarmSound = Utils.findRequiredViewAsType(source, R.id.view_detect_alarm_sound, "field 'cbDetectAlarmSound'", CheckBox.class);
    // The audio-type row sends its clicks to clickVGLineAudioType.
    view = Utils.findRequiredView(source, R.id.item_audio_type, "field 'itemAudioType' and method 'clickVGLineAudioType'");
    target.itemAudioType = Utils.castView(view, R.id.item_audio_type, "field 'itemAudioType'", SettingsItemView.class);
    itemAudioTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVGLineAudioType();
      }
    });
    // Uses the same id and handler name as in HouseKeepActivity_ViewBinding, so both activities'
    // layouts contain a view_house_mode row.
    view = Utils.findRequiredView(source, R.id.view_house_mode, "field 'viewHouseMode' and method 'clickHoseMode'");
    target.viewHouseMode = Utils.castView(view, R.id.view_house_mode, "field 'viewHouseMode'", SettingsItemView.class);
    viewHouseModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHoseMode();
      }
    });
    // Clicking the video-duration row calls clickTimeDuration.
    view = Utils.findRequiredView(source, R.id.item_video_duration, "field 'itemVideoDuration' and method 'clickTimeDuration'");
    target.itemVideoDuration = Utils.castView(view, R.id.item_video_duration, "field 'itemVideoDuration'", SettingsItemView.class);
    itemVideoDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTimeDuration();
      }
    });
    // The low-power checkbox gets no click handler here; any listener for it must be set by the
    // activity itself.
    target.viewLowEnable = Utils.findRequiredViewAsType(source, R.id.view_low_enable, "field 'viewLowEnable'", CheckBox.class);
    // Clicking the pan-section row calls clickPan.
    view = Utils.findRequiredView(source, R.id.view_pan_section, "field 'viewPanSection' and method 'clickPan'");
    target.viewPanSection = Utils.castView(view, R.id.view_pan_section, "field 'viewPanSection'", SettingsItemView.class);
    viewPanSectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPan();
      }
    });
    target.tvTipAndRadar = Utils.findRequiredViewAsType(source, R.id.tv_tip_and_radar, "field 'tvTipAndRadar'", TextView.class);
    // Three SettingsDeviceInfraredView fields are bound only as fields, with no click wiring here.
    target.viewContinuous = Utils.findRequiredViewAsType(source, R.id.view_continuous, "field 'viewContinuous'", SettingsDeviceInfraredView.class);
    target.viewPowerSaving = Utils.findRequiredViewAsType(source, R.id.view_power_saving, "field 'viewPowerSaving'", SettingsDeviceInfraredView.class);
    target.viewWantSee = Utils.findRequiredViewAsType(source, R.id.view_want_see, "field 'viewWantSee'", SettingsDeviceInfraredView.class);
  }

  @Override
  public void unbind() {
    LpcAlarmHomeKeepActivity target = this.target;
    // A repeated unbind throws instead of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so after unbind no view reference is left
    // in the activity.
    target.tlTitle = null;
    target.viewPreventDisAlarm = null;
    target.multiViewPirDetect = null;
    target.itemTimeType = null;
    target.llMotionDetect = null;
    target.itemMotionDetectSensitivity = null;
    target.multiViewHumanTrack = null;
    target.rlDetectAlarmSound = null;
    target.cbDetectAlarmSound = null;
    target.itemAudioType = null;
    target.viewHouseMode = null;
    target.itemVideoDuration = null;
    target.viewLowEnable = null;
    target.viewPanSection = null;
    target.tvTipAndRadar = null;
    target.viewContinuous = null;
    target.viewPowerSaving = null;
    target.viewWantSee = null;

    // Each of the seven stored views has its listener removed before the reference is dropped, so
    // a late click cannot reach the released target.
    multiViewPirDetectView.setOnClickListener(null);
    multiViewPirDetectView = null;
    itemTimeTypeView.setOnClickListener(null);
    itemTimeTypeView = null;
    itemMotionDetectSensitivityView.setOnClickListener(null);
    itemMotionDetectSensitivityView = null;
    itemAudioTypeView.setOnClickListener(null);
    itemAudioTypeView = null;
    viewHouseModeView.setOnClickListener(null);
    viewHouseModeView = null;
    itemVideoDurationView.setOnClickListener(null);
    itemVideoDurationView = null;
    viewPanSectionView.setOnClickListener(null);
    viewPanSectionView = null;
  }
}
