/*
 * Wires NVRScreenSetActivity's title bar and two settings rows from the inflated layout into the
 * activity's fields, and routes taps on the rows to selectChannel and clickScreenSet. Every lookup
 * is required, so the activity's content view must already be set when the constructor runs.
 * unbind undoes the binding once, clearing the fields and both click listeners.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class NVRScreenSetActivity_ViewBinding implements Unbinder {
  private NVRScreenSetActivity target;

  /**
   * Kept so unbind can detach the click listener from the channel row; the screen row has its own
   * field for the same reason.
   */
  private View channelSelectView;

  private View channelSelectScreenView;

  public NVRScreenSetActivity_ViewBinding(NVRScreenSetActivity target) {
    // Uses the window's decor view as the root, so the lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public NVRScreenSetActivity_ViewBinding(final NVRScreenSetActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.channel_select, "field 'viewSelect' and method 'selectChannel'");
    target.viewSelect = Utils.castView(view, R.id.channel_select, "field 'viewSelect'", SettingsItemView.class);
    channelSelectView = view;
    // ButterKnife's debouncing listener, so rapid repeat taps do not call selectChannel again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectChannel();
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_select_screen, "field 'selectScreen' and method 'clickScreenSet'");
    target.selectScreen = Utils.castView(view, R.id.channel_select_screen, "field 'selectScreen'", SettingsItemView.class);
    channelSelectScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScreenSet();
      }
    });
  }

  @Override
  public void unbind() {
    NVRScreenSetActivity target = this.target;
    // The first unbind nulls target, so any second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewSelect = null;
    target.selectScreen = null;

    channelSelectView.setOnClickListener(null);
    channelSelectView = null;
    channelSelectScreenView.setOnClickListener(null);
    channelSelectScreenView = null;
  }
}
