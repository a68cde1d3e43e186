/*
 * Puts the views of the black-light infrared settings screen into the activity's fields and
 * attaches its click handlers, then undoes both in unbind. The one-argument constructor uses the
 * window's decor view as the search root. The two-argument constructor resolves each id with
 * ButterKnife's required-view helpers, which throw when an id is missing or its view has the wrong
 * type. Four clickable views are also kept in this object's own fields, so unbind can detach their
 * listeners after it clears the activity's fields. Binding is one-shot: after unbind, a second
 * unbind call throws.
 */
package com.evderix.jcoplus.setting.activity.light;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.view.SettingsDeviceInfraredView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.warkiz.widget.IndicatorSeekBar;

public class BlackLightDeviceInfraredActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It stays set until unbind, and null here is how unbind detects that the
   * bindings were already cleared.
   */
  private BlackLightDeviceInfraredActivity target;

  /**
   * Holds the raw View for the auto open-mode item so unbind can remove its click listener. The
   * activity field itself only holds the cast SettingsItemView.
   */
  private View itemOpenModeAutoView;

  private View itemOpenModeView;

  private View itemNightTimeView;

  private View btnSaveView;

  public BlackLightDeviceInfraredActivity_ViewBinding(BlackLightDeviceInfraredActivity target) {
    // Searches from the decor view, so every id in the activity's whole window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public BlackLightDeviceInfraredActivity_ViewBinding(final BlackLightDeviceInfraredActivity target,
      View source) {
    this.target = target;

    // A single local that is reused for each clickable view between its lookup, cast and listener
    // setup.
    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.viewInfraredMode = Utils.findRequiredViewAsType(source, R.id.view_infrared_mode, "field 'viewInfraredMode'", SettingsDeviceInfraredView.class);
    target.viewSmartDualLight = Utils.findRequiredViewAsType(source, R.id.view_smart_dual_light, "field 'viewSmartDualLight'", SettingsDeviceInfraredView.class);
    target.viewFullColorMode = Utils.findRequiredViewAsType(source, R.id.view_full_color_mode, "field 'viewFullColorMode'", SettingsDeviceInfraredView.class);
    target.layoutSeekbar = Utils.findRequiredViewAsType(source, R.id.layout_seekbar, "field 'layoutSeekbar'", LinearLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", IndicatorSeekBar.class);
    target.layoutLightLevelAuto = Utils.findRequiredViewAsType(source, R.id.lighting_level_auto_layout, "field 'layoutLightLevelAuto'", LinearLayout.class);
    target.seekProgressAuto = Utils.findRequiredViewAsType(source, R.id.seek_auto_progress, "field 'seekProgressAuto'", TextView.class);
    target.lightSeekbarAuto = Utils.findRequiredViewAsType(source, R.id.light_auto_seekbar, "field 'lightSeekbarAuto'", IndicatorSeekBar.class);
    // This description names both the field and the click method, so a failed lookup reports
    // everything that depends on this id.
    view = Utils.findRequiredView(source, R.id.light_open_auto_mode, "field 'itemOpenModeAuto' and method 'clickOpenMode'");
    target.itemOpenModeAuto = Utils.castView(view, R.id.light_open_auto_mode, "field 'itemOpenModeAuto'", SettingsItemView.class);
    itemOpenModeAutoView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before its post-back
    // re-enables clicks, so a fast double tap calls clickOpenMode only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOpenMode();
      }
    });
    target.layoutLightLevel = Utils.findRequiredViewAsType(source, R.id.lighting_level_layout, "field 'layoutLightLevel'", LinearLayout.class);
    target.seekProgress = Utils.findRequiredViewAsType(source, R.id.seek_progress, "field 'seekProgress'", TextView.class);
    target.lightSeekbar = Utils.findRequiredViewAsType(source, R.id.light_seekbar, "field 'lightSeekbar'", IndicatorSeekBar.class);
    // This item calls the same clickOpenMode as the auto item, and no view is passed on, so the
    // activity cannot tell from the call which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.light_open_mode, "field 'itemOpenMode' and method 'clickOpenMode'");
    target.itemOpenMode = Utils.castView(view, R.id.light_open_mode, "field 'itemOpenMode'", SettingsItemView.class);
    itemOpenModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOpenMode();
      }
    });
    // The night-time item is wired in the same way, with its own field, its own listener and
    // clickNightTime.
    view = Utils.findRequiredView(source, R.id.color_setting_night_time, "field 'itemNightTime' and method 'clickNightTime'");
    target.itemNightTime = Utils.castView(view, R.id.color_setting_night_time, "field 'itemNightTime'", SettingsItemView.class);
    itemNightTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNightTime();
      }
    });
    target.layoutGear = Utils.findRequiredViewAsType(source, R.id.layout_gear, "field 'layoutGear'", LinearLayout.class);
    target.relativeLow = Utils.findRequiredViewAsType(source, R.id.relative_low, "field 'relativeLow'", RelativeLayout.class);
    target.viewSelectLow = Utils.findRequiredViewAsType(source, R.id.iv_select_low, "field 'viewSelectLow'", ImageView.class);
    target.relativeHigh = Utils.findRequiredViewAsType(source, R.id.relative_high, "field 'relativeHigh'", RelativeLayout.class);
    target.viewSelectHigh = Utils.findRequiredViewAsType(source, R.id.iv_select_high, "field 'viewSelectHigh'", ImageView.class);
    // The save button is cast to Button. A view of another type under btn_save makes castView
    // throw instead of storing it.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    BlackLightDeviceInfraredActivity target = this.target;
    // A second unbind fails loudly here instead of dereferencing the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later call hits the check above.
    this.target = null;

    // Nulls every bound field so the activity no longer points at views after unbind. Code that
    // uses these fields later will see null.
    target.tlTitle = null;
    target.viewInfraredMode = null;
    target.viewSmartDualLight = null;
    target.viewFullColorMode = null;
    target.layoutSeekbar = null;
    target.seekBar = null;
    target.layoutLightLevelAuto = null;
    target.seekProgressAuto = null;
    target.lightSeekbarAuto = null;
    target.itemOpenModeAuto = null;
    target.layoutLightLevel = null;
    target.seekProgress = null;
    target.lightSeekbar = null;
    target.itemOpenMode = null;
    target.itemNightTime = null;
    target.layoutGear = null;
    target.relativeLow = null;
    target.viewSelectLow = null;
    target.relativeHigh = null;
    target.viewSelectHigh = null;
    target.btnSave = null;

    // The anonymous listeners capture target. Removing them means a view that is still alive can
    // no longer call back into the unbound activity.
    itemOpenModeAutoView.setOnClickListener(null);
    itemOpenModeAutoView = null;
    itemOpenModeView.setOnClickListener(null);
    itemOpenModeView = null;
    itemNightTimeView.setOnClickListener(null);
    itemNightTimeView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
