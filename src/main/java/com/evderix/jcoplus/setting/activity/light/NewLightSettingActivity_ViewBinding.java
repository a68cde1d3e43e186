/*
 * Connects NewLightSettingActivity to its layout. Six views are only looked up and assigned to the
 * activity's fields. Nine clickable views are looked up, assigned, kept in private fields and
 * given debounced listeners that call the matching click method on the activity. unbind reverses
 * all of this exactly once. It first clears the activity's fields, then detaches and drops each
 * kept listener view, and a second call throws. The constructor must be given a root whose
 * hierarchy already holds every id listed here.
 */
package com.evderix.jcoplus.setting.activity.light;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.view.SettingsDeviceInfraredView;
import com.evderix.jcoplus.ui.SettingsContentView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class NewLightSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as the mark that cleanup already
   * happened.
   */
  private NewLightSettingActivity target;

  /**
   * The nine clickable views are kept only so unbind can remove their listeners; purely displayed
   * views need no such field.
   */
  private View view7f09045f;

  private View view7f090462;

  private View view7f09015b;

  private View view7f09015a;

  private View view7f09015c;

  private View view7f09015d;

  private View view7f0906bf;

  private View view7f090d92;

  private View view7f090102;

  public NewLightSettingActivity_ViewBinding(NewLightSettingActivity target) {
    // The decor view is the lookup root, so setContentView must have run first, or the first
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public NewLightSettingActivity_ViewBinding(NewLightSettingActivity target, View source) {
    this.target = target;

    View view;
    // These lookups attach no listener, so only the activity field is set; each throws
    // IllegalStateException if the id is absent or the view is not a SettingsDeviceInfraredView.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.viewInfraredMode = Utils.findRequiredViewAsType(source, R.id.view_infrared_mode, "field 'viewInfraredMode'", SettingsDeviceInfraredView.class);
    target.viewSmartDualLight = Utils.findRequiredViewAsType(source, R.id.view_smart_dual_light, "field 'viewSmartDualLight'", SettingsDeviceInfraredView.class);
    target.viewFullColorMode = Utils.findRequiredViewAsType(source, R.id.view_full_color_mode, "field 'viewFullColorMode'", SettingsDeviceInfraredView.class);
    target.viewAutoOnLight = Utils.findRequiredViewAsType(source, R.id.view_auto_on_light, "field 'viewAutoOnLight'", SettingsDeviceInfraredView.class);
    target.viewDefiniteOpenLight = Utils.findRequiredViewAsType(source, R.id.view_definite_open_light, "field 'viewDefiniteOpenLight'", SettingsDeviceInfraredView.class);
    // The raw view is fetched first because both the typed field and the listener need it.
    // castView then checks the class and throws on a mismatch.
    view = Utils.findRequiredView(source, R.id.light_dev_type, "field 'itemDeviceType' and method 'clickDeviceType'");
    target.itemDeviceType = Utils.castView(view, R.id.light_dev_type, "field 'itemDeviceType'", SettingsContentView.class);
    view7f09045f = view;
    // The debouncing listener ignores a click that lands before an earlier debounced click has
    // been re-enabled, so a rapid double tap calls clickDeviceType once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceType();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_open_mode, "field 'itemOpenMode' and method 'clickOpenMode'");
    target.itemOpenMode = Utils.castView(view, R.id.light_open_mode, "field 'itemOpenMode'", SettingsContentView.class);
    view7f090462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOpenMode();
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
    // Here color_setting_mode must be a SettingsContentView; a layout holding another class under
    // this id makes castView throw.
    view = Utils.findRequiredView(source, R.id.color_setting_mode, "field 'itemControlMode' and method 'clickMode'");
    target.itemControlMode = Utils.castView(view, R.id.color_setting_mode, "field 'itemControlMode'", SettingsContentView.class);
    view7f09015a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_shine_mode, "field 'itemShineMode' and method 'clickShineMode'");
    target.itemShineMode = Utils.castView(view, R.id.color_setting_shine_mode, "field 'itemShineMode'", SettingsContentView.class);
    view7f09015c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShineMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_shine_time, "field 'itemShineTime' and method 'clickShineTime'");
    target.itemShineTime = Utils.castView(view, R.id.color_setting_shine_time, "field 'itemShineTime'", SettingsContentView.class);
    view7f09015d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShineTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.see_face, "field 'seeFace' and method 'clickSeeFace'");
    target.seeFace = Utils.castView(view, R.id.see_face, "field 'seeFace'", SettingsContentView.class);
    view7f0906bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSeeFace();
      }
    });
    // view_saving is both shown as a field and clickable, so it follows the same find, cast, store
    // and listen steps as the rows above.
    view = Utils.findRequiredView(source, R.id.view_saving, "field 'viewSaving' and method 'clickSaving'");
    target.viewSaving = Utils.castView(view, R.id.view_saving, "field 'viewSaving'", SettingsContentView.class);
    view7f090d92 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSaving();
      }
    });
    // The save control is typed as a plain Button, unlike the settings rows.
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
    NewLightSettingActivity target = this.target;
    // Because this.target is nulled right after, a repeated unbind fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field the constructor set lets the activity drop its references to the views.
    target.tlTitle = null;
    target.viewInfraredMode = null;
    target.viewSmartDualLight = null;
    target.viewFullColorMode = null;
    target.viewAutoOnLight = null;
    target.viewDefiniteOpenLight = null;
    target.itemDeviceType = null;
    target.itemOpenMode = null;
    target.itemNightTime = null;
    target.itemControlMode = null;
    target.itemShineMode = null;
    target.itemShineTime = null;
    target.seeFace = null;
    target.viewSaving = null;
    target.btnSave = null;

    // The listeners capture the activity, so they are removed before the views are dropped. All
    // nine kept views were assigned in the constructor, so none is null at this point.
    view7f09045f.setOnClickListener(null);
    view7f09045f = null;
    view7f090462.setOnClickListener(null);
    view7f090462 = null;
    view7f09015b.setOnClickListener(null);
    view7f09015b = null;
    view7f09015a.setOnClickListener(null);
    view7f09015a = null;
    view7f09015c.setOnClickListener(null);
    view7f09015c = null;
    view7f09015d.setOnClickListener(null);
    view7f09015d = null;
    view7f0906bf.setOnClickListener(null);
    view7f0906bf = null;
    view7f090d92.setOnClickListener(null);
    view7f090d92 = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
  }
}
