/*
 * Connects LanLightSettingActivity's annotated fields to views found under a root view and routes
 * clicks on the night-time row and the save button to clickNightTime and clickSave. unbind undoes
 * all of this. The two clickable views are kept in fields so their listeners can be removed later.
 */
package com.evderix.jcoplus.lan.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.view.SettingsDeviceInfraredView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LanLightSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private LanLightSettingActivity target;

  private View view2131296603;

  private View view2131296514;

  public LanLightSettingActivity_ViewBinding(LanLightSettingActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LanLightSettingActivity_ViewBinding(final LanLightSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has the
    // wrong type, so the layout and the fields must stay in step.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.viewInfraredMode = Utils.findRequiredViewAsType(source, R.id.view_infrared_mode, "field 'viewInfraredMode'", SettingsDeviceInfraredView.class);
    target.viewSmartDualLight = Utils.findRequiredViewAsType(source, R.id.view_smart_dual_light, "field 'viewSmartDualLight'", SettingsDeviceInfraredView.class);
    target.viewFullColorMode = Utils.findRequiredViewAsType(source, R.id.view_full_color_mode, "field 'viewFullColorMode'", SettingsDeviceInfraredView.class);
    target.viewAutoOnLight = Utils.findRequiredViewAsType(source, R.id.view_auto_on_light, "field 'viewAutoOnLight'", SettingsDeviceInfraredView.class);
    target.viewDefiniteOpenLight = Utils.findRequiredViewAsType(source, R.id.view_definite_open_light, "field 'viewDefiniteOpenLight'", SettingsDeviceInfraredView.class);
    view = Utils.findRequiredView(source, R.id.color_setting_night_time, "field 'itemNightTime' and method 'clickNightTime'");
    target.itemNightTime = Utils.castView(view, R.id.color_setting_night_time, "field 'itemNightTime'", SettingsItemView.class);
    view2131296603 = view;
    // The debouncing listener guards against a burst of repeated taps being handled more than
    // once, such as a double tap opening two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNightTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131296514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    LanLightSettingActivity target = this.target;
    // A second call to unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewInfraredMode = null;
    target.viewSmartDualLight = null;
    target.viewFullColorMode = null;
    target.viewAutoOnLight = null;
    target.viewDefiniteOpenLight = null;
    target.itemNightTime = null;
    target.btnSave = null;

    // Removing the listeners drops their references to the activity along with the stored view
    // references.
    view2131296603.setOnClickListener(null);
    view2131296603 = null;
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
  }
}
