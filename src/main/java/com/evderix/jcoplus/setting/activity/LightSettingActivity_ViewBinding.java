/*
 * Connects LightSettingActivity's annotated fields and click handlers to views in a layout. The
 * constructor looks up each required view by resource id, casts it into the activity's field and
 * attaches a debouncing click listener that calls the matching click method. It keeps each clicked
 * view in a field so unbind can remove the listeners and clear every field again.
 */
package com.evderix.jcoplus.setting.activity;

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
   * Set by the constructor and cleared by unbind, so a second unbind call fails.
   */
  private LightSettingActivity target;

  /**
   * Each such view field keeps one clickable view so unbind can remove its listener.
   */
  private View view7f09045f;

  private View view7f090462;

  private View view7f09015b;

  private View view7f09045e;

  private View view7f090464;

  private View view7f0906bf;

  private View view7f090102;

  /**
   * Uses the activity window's decor view as the root for every lookup, so setContentView must
   * have run first.
   */
  public LightSettingActivity_ViewBinding(LightSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LightSettingActivity_ViewBinding(final LightSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once, naming the described field, when the id is missing from the
    // layout or the view has the wrong type.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // The same view fills the field and gets the listener, so clickDeviceType runs only for taps
    // on that row.
    view = Utils.findRequiredView(source, R.id.light_dev_type, "field 'itemDeviceType' and method 'clickDeviceType'");
    target.itemDeviceType = Utils.castView(view, R.id.light_dev_type, "field 'itemDeviceType'", SettingsItemView.class);
    view7f09045f = view;
    // The debouncing listener filters rapid repeated clicks before calling into the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceType();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_open_mode, "field 'itemOpenMode' and method 'clickOpenMode'");
    target.itemOpenMode = Utils.castView(view, R.id.light_open_mode, "field 'itemOpenMode'", SettingsItemView.class);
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
    view = Utils.findRequiredView(source, R.id.light_control_mode, "field 'itemControlMode' and method 'clickControlMode'");
    target.itemControlMode = Utils.castView(view, R.id.light_control_mode, "field 'itemControlMode'", SettingsItemView.class);
    view7f09045e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickControlMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_shine_mode, "field 'itemShineMode' and method 'clickShineMode'");
    target.itemShineMode = Utils.castView(view, R.id.light_shine_mode, "field 'itemShineMode'", SettingsItemView.class);
    view7f090464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShineMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.see_face, "field 'seeFace' and method 'clickSeeFace'");
    target.seeFace = Utils.castView(view, R.id.see_face, "field 'seeFace'", SettingsItemView.class);
    view7f0906bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSeeFace();
      }
    });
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

  /**
   * Clears the activity's view fields and removes each listener; it must be called only once per
   * binding.
   */
  @Override
  public void unbind() {
    LightSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.itemDeviceType = null;
    target.itemOpenMode = null;
    target.itemNightTime = null;
    target.itemControlMode = null;
    target.itemShineMode = null;
    target.seeFace = null;
    target.btnSave = null;

    // Detaching the listeners drops their references to the activity, so the views no longer call
    // into it.
    view7f09045f.setOnClickListener(null);
    view7f09045f = null;
    view7f090462.setOnClickListener(null);
    view7f090462 = null;
    view7f09015b.setOnClickListener(null);
    view7f09015b = null;
    view7f09045e.setOnClickListener(null);
    view7f09045e = null;
    view7f090464.setOnClickListener(null);
    view7f090464 = null;
    view7f0906bf.setOnClickListener(null);
    view7f0906bf = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
  }
}
