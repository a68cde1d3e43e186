/*
 * Binds TimeSettingActivity's title bar, time, zone and sync rows and its Save button to views
 * found in a source view, which is the window's decor view by default. Clicks on the four
 * clickable views go to clickTime, clickZone, clickSync and clickSave through debounced listeners.
 * Each of those views is kept in a field so unbind can remove its listener. unbind also nulls the
 * activity's bound fields and refuses a second call.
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

public class TimeSettingActivity_ViewBinding implements Unbinder {
  private TimeSettingActivity target;

  private View view2131298181;

  private View view2131298182;

  private View view2131298180;

  private View view2131296514;

  public TimeSettingActivity_ViewBinding(TimeSettingActivity target) {
    // With this form every id must be found in the activity's window, meaning in the layout set
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public TimeSettingActivity_ViewBinding(final TimeSettingActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // findRequiredView throws with this description when the id is absent, naming both the field
    // and the click method it serves.
    view = Utils.findRequiredView(source, R.id.timesetting_time, "field 'viewTime' and method 'clickTime'");
    target.viewTime = Utils.castView(view, R.id.timesetting_time, "field 'viewTime'", SettingsItemView.class);
    view2131298181 = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.timesetting_zone, "field 'viewZone' and method 'clickZone'");
    target.viewZone = Utils.castView(view, R.id.timesetting_zone, "field 'viewZone'", SettingsItemView.class);
    view2131298182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickZone();
      }
    });
    view = Utils.findRequiredView(source, R.id.timesetting_sync, "field 'viewSync' and method 'clickSync'");
    target.viewSync = Utils.castView(view, R.id.timesetting_sync, "field 'viewSync'", SettingsItemView.class);
    view2131298180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSync();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131296514 = view;
    // Save can be clicked only once TimeSettingActivity has enabled the button after a successful
    // read.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    TimeSettingActivity target = this.target;
    // target is nulled first, so a repeated unbind fails here and the fields are not cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewTime = null;
    target.viewZone = null;
    target.viewSync = null;
    target.btnSave = null;

    // Detaching the listeners stops the rows and the button from calling into the activity after
    // unbinding.
    view2131298181.setOnClickListener(null);
    view2131298181 = null;
    view2131298182.setOnClickListener(null);
    view2131298182 = null;
    view2131298180.setOnClickListener(null);
    view2131298180 = null;
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
  }
}
