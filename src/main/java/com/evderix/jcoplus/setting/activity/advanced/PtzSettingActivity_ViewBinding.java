/*
 * Binds PtzSettingActivity's title bar and its two setting rows from the layout with ButterKnife
 * and routes row clicks to clickPtzTrack and clickPtzDirection. The constructor looks up each
 * required view, casts it into the activity field and keeps the clickable rows so unbind can
 * detach their listeners. unbind clears the activity fields and listeners and may run only once.
 */
package com.evderix.jcoplus.setting.activity.advanced;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class PtzSettingActivity_ViewBinding implements Unbinder {
  private PtzSettingActivity target;

  /**
   * Kept only so unbind can remove the click listener from this row.
   */
  private View trackInversionView;

  private View directionView;

  public PtzSettingActivity_ViewBinding(PtzSettingActivity target) {
    // Without an explicit source view, lookups start from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PtzSettingActivity_ViewBinding(final PtzSettingActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    View view;
    // One lookup serves both the field and the click binding for this row.
    view = Utils.findRequiredView(source, R.id.view_ptz_track_inversion, "field 'viewEnable' and method 'clickPtzTrack'");
    target.viewEnable = Utils.castView(view, R.id.view_ptz_track_inversion, "field 'viewEnable'", SettingsItemView.class);
    trackInversionView = view;
    // Debouncing listener, so a quick second tap is dropped instead of opening a second dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPtzTrack();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_ptz_direction, "field 'viewPtzDirection' and method 'clickPtzDirection'");
    target.viewPtzDirection = Utils.castView(view, R.id.view_ptz_direction, "field 'viewPtzDirection'", SettingsItemView.class);
    directionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPtzDirection();
      }
    });
  }

  @Override
  public void unbind() {
    PtzSettingActivity target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewEnable = null;
    target.viewPtzDirection = null;

    // Listeners are removed so the views no longer hold the lambdas that call into the activity.
    trackInversionView.setOnClickListener(null);
    trackInversionView = null;
    directionView.setOnClickListener(null);
    directionView = null;
  }
}
