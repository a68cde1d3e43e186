/*
 * Wires the time settings screen's views into an LpcTimeSettingActivity. The constructor finds the
 * title bar, three setting rows and the save button under a root view, stores them in the
 * activity's fields, and routes clicks to clickTime, clickZone, clickSync and clickSave. The four
 * clickable views are kept in fields so unbind can later null every binding and detach their
 * listeners; unbind is allowed once only.
 */
package com.evderix.jcoplus.setting.activity.lpc;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LpcTimeSettingActivity_ViewBinding implements Unbinder {
  private LpcTimeSettingActivity target;

  private View view7f090785;

  private View view7f090786;

  private View view7f090784;

  private View view7f090102;

  public LpcTimeSettingActivity_ViewBinding(LpcTimeSettingActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LpcTimeSettingActivity_ViewBinding(final LpcTimeSettingActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // A missing id makes findRequiredView throw here, and a row that is not a SettingsItemView
    // makes castView throw.
    view = Utils.findRequiredView(source, R.id.timesetting_time, "field 'viewTime' and method 'clickTime'");
    target.viewTime = Utils.castView(view, R.id.timesetting_time, "field 'viewTime'", SettingsItemView.class);
    view7f090785 = view;
    // Debounced, so a quick double tap starts the time picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.timesetting_zone, "field 'viewZone' and method 'clickZone'");
    target.viewZone = Utils.castView(view, R.id.timesetting_zone, "field 'viewZone'", SettingsItemView.class);
    view7f090786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickZone();
      }
    });
    view = Utils.findRequiredView(source, R.id.timesetting_sync, "field 'viewSync' and method 'clickSync'");
    target.viewSync = Utils.castView(view, R.id.timesetting_sync, "field 'viewSync'", SettingsItemView.class);
    view7f090784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSync();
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

  @Override
  public void unbind() {
    LpcTimeSettingActivity target = this.target;
    // A null target marks bindings that were already released, so a second unbind call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewTime = null;
    target.viewZone = null;
    target.viewSync = null;
    target.btnSave = null;

    // Removing the listeners drops the views' references to the activity, which each anonymous
    // listener captured.
    view7f090785.setOnClickListener(null);
    view7f090785 = null;
    view7f090786.setOnClickListener(null);
    view7f090786 = null;
    view7f090784.setOnClickListener(null);
    view7f090784 = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
  }
}
