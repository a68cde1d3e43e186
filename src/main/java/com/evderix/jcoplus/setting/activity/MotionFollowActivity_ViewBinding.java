/*
 * Connects MotionFollowActivity's annotated fields to their views. It also routes clicks on the
 * preset, remain-time, detection-time and pan rows to clickPreset, clickIdle, clickTimeSection and
 * clickPan. The constructor looks each view up under the given root and keeps the four clickable
 * views so that unbind can remove their listeners. unbind clears all six fields and may run only
 * once.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class MotionFollowActivity_ViewBinding implements Unbinder {
  private MotionFollowActivity target;

  private View presetView;

  private View timeView;

  private View panSectionView;

  private View timeSectionView;

  /**
   * Uses the activity window's decor view as the root for the lookups.
   */
  public MotionFollowActivity_ViewBinding(MotionFollowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MotionFollowActivity_ViewBinding(final MotionFollowActivity target, View source) {
    this.target = target;

    // A missing view or a wrong type throws, with the field named in the message.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.viewEnable = Utils.findRequiredViewAsType(source, R.id.view_enable, "field 'viewEnable'", SettingsItemCheckView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.view_preset, "field 'viewPreset' and method 'clickPreset'");
    target.viewPreset = Utils.castView(view, R.id.view_preset, "field 'viewPreset'", SettingsItemView.class);
    presetView = view;
    // The debouncing listener ignores further clicks until the main thread runs its posted
    // re-enable, so a quick double tap calls clickPreset once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPreset();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_time, "field 'viewTime' and method 'clickIdle'");
    target.viewTime = Utils.castView(view, R.id.view_time, "field 'viewTime'", SettingsItemView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIdle();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_time_section, "field 'viewTimeSection' and method 'clickTimeSection'");
    target.viewTimeSection = Utils.castView(view, R.id.view_time_section, "field 'viewTimeSection'", SettingsItemView.class);
    timeSectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTimeSection();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_pan_section, "field 'viewPanSection' and method 'clickPan'");
    target.viewPanSection = Utils.castView(view, R.id.view_pan_section, "field 'viewPanSection'", SettingsItemView.class);
    panSectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPan();
      }
    });
  }

  @Override
  public void unbind() {
    MotionFollowActivity target = this.target;
    // A second unbind throws, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewEnable = null;
    target.viewPreset = null;
    target.viewTime = null;
    target.viewTimeSection = null;
    target.viewPanSection = null;

    // Removing each listener drops its reference to the activity; then the stored view is cleared.
    presetView.setOnClickListener(null);
    presetView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    timeSectionView.setOnClickListener(null);
    timeSectionView = null;
    panSectionView.setOnClickListener(null);
    panSectionView = null;
  }
}
