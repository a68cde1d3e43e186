/*
 * Connects LightSettingActivity's annotated fields and click methods to its layout. The
 * constructor finds each view by id under the source view and assigns it to the matching field.
 * For the six rows and the save button, it also installs a ButterKnife DebouncingOnClickListener
 * that calls the matching click method. Those clickable views are kept so unbind can remove their
 * listeners, and unbind then nulls every bound field. A second unbind throws
 * IllegalStateException.
 */
package com.evderix.jcoplus.setting.activity.light;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LightSettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, and doubles as the "already unbound" flag once it is null.
   */
  private LightSettingActivity target;

  private View devTypeView;
  private View openModeView;
  private View nightTimeView;
  private View controlModeView;
  private View shineModeView;
  private View seeFaceView;
  private View saveView;

  public LightSettingActivity_ViewBinding(LightSettingActivity target) {
    // Searches from the window's decor view, so the content view must already be set. onCreate
    // binds only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public LightSettingActivity_ViewBinding(final LightSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType, findRequiredView and castView throw if an id is missing or its view
    // has another type, and the description string names the field in that error.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.light_dev_type, "field 'itemDeviceType' and method 'clickDeviceType'");
    target.itemDeviceType = Utils.castView(view, R.id.light_dev_type, "field 'itemDeviceType'", SettingsItemView.class);
    devTypeView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap does not
    // open the dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceType();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_open_mode, "field 'itemOpenMode' and method 'clickOpenMode'");
    target.itemOpenMode = Utils.castView(view, R.id.light_open_mode, "field 'itemOpenMode'", SettingsItemView.class);
    openModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOpenMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_night_time, "field 'itemNightTime' and method 'clickNightTime'");
    target.itemNightTime = Utils.castView(view, R.id.color_setting_night_time, "field 'itemNightTime'", SettingsItemView.class);
    nightTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNightTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_control_mode, "field 'itemControlMode' and method 'clickControlMode'");
    target.itemControlMode = Utils.castView(view, R.id.light_control_mode, "field 'itemControlMode'", SettingsItemView.class);
    controlModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickControlMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_shine_mode, "field 'itemShineMode' and method 'clickShineMode'");
    target.itemShineMode = Utils.castView(view, R.id.light_shine_mode, "field 'itemShineMode'", SettingsItemView.class);
    shineModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShineMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.see_face, "field 'seeFace' and method 'clickSeeFace'");
    target.seeFace = Utils.castView(view, R.id.see_face, "field 'seeFace'", SettingsItemView.class);
    seeFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSeeFace();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    LightSettingActivity target = this.target;
    // Fails loudly on a repeated call instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above trips on every later call.
    this.target = null;

    target.tlTitle = null;
    target.itemDeviceType = null;
    target.itemOpenMode = null;
    target.itemNightTime = null;
    target.itemControlMode = null;
    target.itemShineMode = null;
    target.seeFace = null;
    target.btnSave = null;

    // The listeners are removed so these views no longer call into the activity's click methods.
    devTypeView.setOnClickListener(null);
    devTypeView = null;
    openModeView.setOnClickListener(null);
    openModeView = null;
    nightTimeView.setOnClickListener(null);
    nightTimeView = null;
    controlModeView.setOnClickListener(null);
    controlModeView = null;
    shineModeView.setOnClickListener(null);
    shineModeView = null;
    seeFaceView.setOnClickListener(null);
    seeFaceView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
