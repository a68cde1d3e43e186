/*
 * Wires a DeviceInfraredSettingActivity's layout to its view fields and click handlers, and undoes
 * that wiring later. The two-argument constructor looks up each required view under source and
 * casts it into the matching activity field. For eleven of those views it also attaches a
 * DebouncingOnClickListener that forwards taps to the activity's matching click method. Those
 * eleven views are also kept in this object's fields so that unbind can detach their listeners.
 * Construct once, then call unbind at most once, because a second call throws.
 */
package com.evderix.jcoplus.setting.activity.light;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceInfraredSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bindings. It is set in the constructor and cleared by unbind,
   * so a null value means the bindings were already released.
   */
  private DeviceInfraredSettingActivity target;

  /**
   * Each view field below holds one clickable view found in the constructor. It is kept only so
   * that unbind can remove that view's listener and drop the reference.
   */
  private View view7f09015a;

  private View view7f09015e;

  private View view7f09015b;

  private View view7f09015c;

  private View view7f09015d;

  private View view7f090159;

  private View view7f09057b;

  private View view7f09014f;

  private View view7f090460;

  private View view7f0906bf;

  private View view7f090102;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before this runs, or the required lookups fail.
   */
  public DeviceInfraredSettingActivity_ViewBinding(DeviceInfraredSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceInfraredSettingActivity_ViewBinding(final DeviceInfraredSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // string only names the field in that failure message.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // The view is fetched once as a plain View so the same instance can be cast into the field,
    // stored for unbind and given a listener. The description names both the field and the method
    // so a failure points at both.
    view = Utils.findRequiredView(source, R.id.color_setting_mode, "field 'itemMode' and method 'clickMode'");
    target.itemMode = Utils.castView(view, R.id.color_setting_mode, "field 'itemMode'", SettingsItemView.class);
    view7f09015a = view;
    // A DebouncingOnClickListener drops clicks that arrive before an earlier one has settled, so a
    // quick double tap calls clickMode once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_timing_time, "field 'itemTimingTime' and method 'clickTimingTime'");
    target.itemTimingTime = Utils.castView(view, R.id.color_setting_timing_time, "field 'itemTimingTime'", SettingsItemView.class);
    view7f09015e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTimingTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_night_time, "field 'itemNightTime' and method 'clickNightTime'");
    target.itemNightTime = Utils.castView(view, R.id.color_setting_night_time, "field 'itemNightTime'", SettingsItemView.class);
    view7f09015b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNightTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_shine_mode, "field 'itemShineMode' and method 'clickShineMode'");
    target.itemShineMode = Utils.castView(view, R.id.color_setting_shine_mode, "field 'itemShineMode'", SettingsItemView.class);
    view7f09015c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShineMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_shine_time, "field 'itemShineTime' and method 'clickShineTime'");
    target.itemShineTime = Utils.castView(view, R.id.color_setting_shine_time, "field 'itemShineTime'", SettingsItemView.class);
    view7f09015d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShineTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_manual_switch, "field 'itemManualSwitch' and method 'clickManualSwitch'");
    target.itemManualSwitch = Utils.castView(view, R.id.color_setting_manual_switch, "field 'itemManualSwitch'", SettingsItemView.class);
    view7f090159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickManualSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_light_sensitivity, "field 'itemOpenLightSensitivity' and method 'clickOpenLightSensitivity'");
    target.itemOpenLightSensitivity = Utils.castView(view, R.id.open_light_sensitivity, "field 'itemOpenLightSensitivity'", SettingsItemView.class);
    view7f09057b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOpenLightSensitivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_light_sensitivity, "field 'itemCloseLightSensitivity' and method 'clickCloseLightSensitivity'");
    target.itemCloseLightSensitivity = Utils.castView(view, R.id.close_light_sensitivity, "field 'itemCloseLightSensitivity'", SettingsItemView.class);
    view7f09014f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCloseLightSensitivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_level, "field 'itemLightLevel' and method 'clickLightLevel'");
    target.itemLightLevel = Utils.castView(view, R.id.light_level, "field 'itemLightLevel'", SettingsItemView.class);
    view7f090460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLightLevel();
      }
    });
    // itemVariableOptical is bound as a SettingsItemCheckView with no click method, so no view is
    // stored for it and unbind has no listener to detach.
    target.itemVariableOptical = Utils.findRequiredViewAsType(source, R.id.variable_optical, "field 'itemVariableOptical'", SettingsItemCheckView.class);
    view = Utils.findRequiredView(source, R.id.see_face, "field 'seeFace' and method 'clickSeeFace'");
    target.seeFace = Utils.castView(view, R.id.see_face, "field 'seeFace'", SettingsItemView.class);
    view7f0906bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSeeFace();
      }
    });
    // btnSave is the only binding cast to a platform Button rather than to a settings item view.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view7f090102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceInfraredSettingActivity target = this.target;
    // Reading target into a local variable and clearing the field before any other work makes a
    // second unbind fail at once, instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field the constructor set, so the activity no longer holds the bound
    // views after unbinding.
    target.tlTitle = null;
    target.itemMode = null;
    target.itemTimingTime = null;
    target.itemNightTime = null;
    target.itemShineMode = null;
    target.itemShineTime = null;
    target.itemManualSwitch = null;
    target.itemOpenLightSensitivity = null;
    target.itemCloseLightSensitivity = null;
    target.itemLightLevel = null;
    target.itemVariableOptical = null;
    target.seeFace = null;
    target.btnSave = null;

    // Listeners are removed before the references are dropped. Each anonymous listener captures
    // target, so leaving one on its view would keep the activity reachable through that view.
    view7f09015a.setOnClickListener(null);
    view7f09015a = null;
    view7f09015e.setOnClickListener(null);
    view7f09015e = null;
    view7f09015b.setOnClickListener(null);
    view7f09015b = null;
    view7f09015c.setOnClickListener(null);
    view7f09015c = null;
    view7f09015d.setOnClickListener(null);
    view7f09015d = null;
    view7f090159.setOnClickListener(null);
    view7f090159 = null;
    view7f09057b.setOnClickListener(null);
    view7f09057b = null;
    view7f09014f.setOnClickListener(null);
    view7f09014f = null;
    view7f090460.setOnClickListener(null);
    view7f090460 = null;
    view7f0906bf.setOnClickListener(null);
    view7f0906bf = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
  }
}
