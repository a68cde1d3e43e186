/*
 * Connects LocalInfraredSettingActivity to its layout. It stores the title bar, nine settings
 * rows, a check row and the save button in the activity's fields, and it routes clicks on each
 * settings row and on the save button to a matching activity method. Each clickable view is also
 * kept in a field of its own so that unbind can detach its listener; the check row gets no
 * listener and so has no such field. unbind may run once, after which the activity's fields are
 * null and the click handlers are detached.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LocalInfraredSettingActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that null is what makes a second unbind throw.
   */
  private LocalInfraredSettingActivity target;

  /**
   * Holds the mode row so that unbind can remove the listener set on it; the nine view fields
   * below do the same for the other clickable views.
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

  private View view7f090102;

  public LocalInfraredSettingActivity_ViewBinding(LocalInfraredSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous click handler captures it and calls the activity
   * directly rather than through this.target.
   */
  public LocalInfraredSettingActivity_ViewBinding(final LocalInfraredSettingActivity target,
      View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // Reused for each clickable view: findRequiredView fetches it once, castView checks its type
    // for the field, and the same reference then receives the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.color_setting_mode, "field 'itemMode' and method 'clickMode'");
    target.itemMode = Utils.castView(view, R.id.color_setting_mode, "field 'itemMode'", SettingsItemView.class);
    view7f09015a = view;
    // DebouncingOnClickListener drops a repeat click that comes before clicks are re-enabled on
    // the main thread, so a quick double tap calls clickMode only once; the same holds for every
    // handler below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_timing_time, "field 'itemTimingTime' and method 'clickTimingTime'");
    target.itemTimingTime = Utils.castView(view, R.id.color_setting_timing_time, "field 'itemTimingTime'", SettingsItemView.class);
    view7f09015e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTimingTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_night_time, "field 'itemNightTime' and method 'clickNightTime'");
    target.itemNightTime = Utils.castView(view, R.id.color_setting_night_time, "field 'itemNightTime'", SettingsItemView.class);
    view7f09015b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNightTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_shine_mode, "field 'itemShineMode' and method 'clickShineMode'");
    target.itemShineMode = Utils.castView(view, R.id.color_setting_shine_mode, "field 'itemShineMode'", SettingsItemView.class);
    view7f09015c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShineMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_shine_time, "field 'itemShineTime' and method 'clickShineTime'");
    target.itemShineTime = Utils.castView(view, R.id.color_setting_shine_time, "field 'itemShineTime'", SettingsItemView.class);
    view7f09015d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShineTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_manual_switch, "field 'itemManualSwitch' and method 'clickManualSwitch'");
    target.itemManualSwitch = Utils.castView(view, R.id.color_setting_manual_switch, "field 'itemManualSwitch'", SettingsItemView.class);
    view7f090159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickManualSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_light_sensitivity, "field 'itemOpenLightSensitivity' and method 'clickOpenLightSensitivity'");
    target.itemOpenLightSensitivity = Utils.castView(view, R.id.open_light_sensitivity, "field 'itemOpenLightSensitivity'", SettingsItemView.class);
    view7f09057b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOpenLightSensitivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_light_sensitivity, "field 'itemCloseLightSensitivity' and method 'clickCloseLightSensitivity'");
    target.itemCloseLightSensitivity = Utils.castView(view, R.id.close_light_sensitivity, "field 'itemCloseLightSensitivity'", SettingsItemView.class);
    view7f09014f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloseLightSensitivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_level, "field 'itemLightLevel' and method 'clickLightLevel'");
    target.itemLightLevel = Utils.castView(view, R.id.light_level, "field 'itemLightLevel'", SettingsItemView.class);
    view7f090460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLightLevel();
      }
    });
    // The check row is only looked up and not wired to a click method, which is why it has no view
    // field to clear.
    target.itemVariableOptical = Utils.findRequiredViewAsType(source, R.id.variable_optical, "field 'itemVariableOptical'", SettingsItemCheckView.class);
    // The save button is cast to Button rather than to a settings row type, so the view under
    // btn_save must be a Button or binding fails.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view7f090102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    LocalInfraredSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener removal below uses this binding's own view references, so it still works after
    // the activity's fields are null.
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
    target.btnSave = null;

    // Removing each listener releases the anonymous handler that holds the final target, so the
    // views no longer reach the activity through this binding.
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
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
  }
}
