/*
 * Connects LocalDeviceMotionActivity to its layout. The constructor looks up each annotated view
 * by id, casts it into the activity's fields, and attaches click listeners that call
 * onClickMotionTime, onClickMotionArea and onClickMotionLevel. The one-argument constructor
 * searches from the window's decor view. unbind clears the fields and listeners, and a second call
 * throws because target is already null.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LocalDeviceMotionActivity_ViewBinding implements Unbinder {
  private LocalDeviceMotionActivity target;

  /**
   * References to the three clickable views are kept so unbind can remove their listeners.
   */
  private View view7f09051f;

  private View view7f09051c;

  private View view7f09051e;

  public LocalDeviceMotionActivity_ViewBinding(LocalDeviceMotionActivity target) {
    // Searching from the decor view lets any view in the activity's window be found.
    this(target, target.getWindow().getDecorView());
  }

  public LocalDeviceMotionActivity_ViewBinding(final LocalDeviceMotionActivity target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw when an id is absent from the layout, so every id listed here
    // must exist in it.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.motion_time, "field 'viewMotionTime' and method 'onClickMotionTime'");
    target.viewMotionTime = Utils.castView(view, R.id.motion_time, "field 'viewMotionTime'", SettingsItemView.class);
    view7f09051f = view;
    // The debouncing listener ignores further clicks until the pending one is released, so a
    // double tap does not open two child screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMotionTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.motion_area, "field 'viewMotionArea' and method 'onClickMotionArea'");
    target.viewMotionArea = Utils.castView(view, R.id.motion_area, "field 'viewMotionArea'", SettingsItemView.class);
    view7f09051c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMotionArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.motion_level, "field 'viewMotionLevel' and method 'onClickMotionLevel'");
    target.viewMotionLevel = Utils.castView(view, R.id.motion_level, "field 'viewMotionLevel'", SettingsItemView.class);
    view7f09051e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMotionLevel();
      }
    });
    // These two views get no click listener here; the switch's change listener is attached in
    // initViews.
    target.viewSelect = Utils.findRequiredViewAsType(source, R.id.channel_select, "field 'viewSelect'", SettingsItemView.class);
    target.viewEnable = Utils.findRequiredViewAsType(source, R.id.motion_enable, "field 'viewEnable'", SettingsItemCheckView.class);
  }

  @Override
  public void unbind() {
    LocalDeviceMotionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeated call hits the exception above.
    this.target = null;

    target.tlTitle = null;
    target.viewMotionTime = null;
    target.viewMotionArea = null;
    target.viewMotionLevel = null;
    target.viewSelect = null;
    target.viewEnable = null;

    // Listeners are removed so the views stop calling into the activity after unbinding.
    view7f09051f.setOnClickListener(null);
    view7f09051f = null;
    view7f09051c.setOnClickListener(null);
    view7f09051c = null;
    view7f09051e.setOnClickListener(null);
    view7f09051e = null;
  }
}
