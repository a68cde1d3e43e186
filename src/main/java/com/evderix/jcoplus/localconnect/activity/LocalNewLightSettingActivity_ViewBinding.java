/*
 * Looks up the light-settings screen's views under a root view, assigns them to the activity's
 * fields, and sends clicks on nine of them to the activity's handler methods. The one-argument
 * constructor uses the window's decor view as that root, so it can only find the views after the
 * activity has set its content view. Each clickable view goes into a target field and is also kept
 * in a private field of this binding, so unbind can later detach its listener. unbind nulls the
 * target reference, so a second call throws.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsContentView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LocalNewLightSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private LocalNewLightSettingActivity target;

  /**
   * These nine fields keep the views that received click listeners, so unbind can still reach them
   * after it has nulled the activity's fields.
   */
  private View deviceTypeClick;
  private View openModeClick;
  private View nightTimeClick;
  private View controlModeClick;
  private View shineModeClick;
  private View shineTimeClick;
  private View seeFaceClick;
  private View savingClick;
  private View saveClick;

  public LocalNewLightSettingActivity_ViewBinding(LocalNewLightSettingActivity target) {
    // Searches the whole window, so views from the activity's layout are found without passing a
    // root.
    this(target, target.getWindow().getDecorView());
  }

  public LocalNewLightSettingActivity_ViewBinding(final LocalNewLightSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // The view is fetched as a plain View and cast separately because the uncast reference is also
    // needed for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.light_dev_type, "field 'itemDeviceType' and method 'clickDeviceType'");
    target.itemDeviceType = Utils.castView(view, R.id.light_dev_type, "field 'itemDeviceType'", SettingsContentView.class);
    deviceTypeClick = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous debounced
    // click has been re-enabled on the main thread, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceType();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_open_mode, "field 'itemOpenMode' and method 'clickOpenMode'");
    target.itemOpenMode = Utils.castView(view, R.id.light_open_mode, "field 'itemOpenMode'", SettingsContentView.class);
    openModeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOpenMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_night_time, "field 'itemNightTime' and method 'clickNightTime'");
    target.itemNightTime = Utils.castView(view, R.id.color_setting_night_time, "field 'itemNightTime'", SettingsContentView.class);
    nightTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNightTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_mode, "field 'itemControlMode' and method 'clickMode'");
    target.itemControlMode = Utils.castView(view, R.id.color_setting_mode, "field 'itemControlMode'", SettingsContentView.class);
    controlModeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_shine_mode, "field 'itemShineMode' and method 'clickShineMode'");
    target.itemShineMode = Utils.castView(view, R.id.color_setting_shine_mode, "field 'itemShineMode'", SettingsContentView.class);
    shineModeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShineMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_shine_time, "field 'itemShineTime' and method 'clickShineTime'");
    target.itemShineTime = Utils.castView(view, R.id.color_setting_shine_time, "field 'itemShineTime'", SettingsContentView.class);
    shineTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShineTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.see_face, "field 'seeFace' and method 'clickSeeFace'");
    target.seeFace = Utils.castView(view, R.id.see_face, "field 'seeFace'", SettingsContentView.class);
    seeFaceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSeeFace();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_saving, "field 'viewSaving' and method 'clickSaving'");
    target.viewSaving = Utils.castView(view, R.id.view_saving, "field 'viewSaving'", SettingsContentView.class);
    savingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSaving();
      }
    });
    // Only the save control is bound as a Button; the other eight are SettingsContentView rows.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    saveClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied and cleared first, so a repeated unbind fails at the check instead of
    // clearing views twice.
    LocalNewLightSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind.
    target.tlTitle = null;
    target.itemDeviceType = null;
    target.itemOpenMode = null;
    target.itemNightTime = null;
    target.itemControlMode = null;
    target.itemShineMode = null;
    target.itemShineTime = null;
    target.seeFace = null;
    target.viewSaving = null;
    target.btnSave = null;

    // Each listener is removed before the reference is dropped, so later clicks no longer reach
    // the activity.
    deviceTypeClick.setOnClickListener(null);
    deviceTypeClick = null;
    openModeClick.setOnClickListener(null);
    openModeClick = null;
    nightTimeClick.setOnClickListener(null);
    nightTimeClick = null;
    controlModeClick.setOnClickListener(null);
    controlModeClick = null;
    shineModeClick.setOnClickListener(null);
    shineModeClick = null;
    shineTimeClick.setOnClickListener(null);
    shineTimeClick = null;
    seeFaceClick.setOnClickListener(null);
    seeFaceClick = null;
    savingClick.setOnClickListener(null);
    savingClick = null;
    saveClick.setOnClickListener(null);
    saveClick = null;
  }
}
