/*
 * Binds CloudServiceSettingActivity's title and two settings rows, and wires their taps to
 * clickPtzDirection and clickCloudTransfer. Taps go through DebouncingOnClickListener, which
 * ignores rapid repeated taps. Each clickable view is kept in a field so unbind can detach its
 * listener. unbind throws if it is called a second time.
 */
package com.evderix.jcoplus.cloud.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class CloudServiceSettingActivity_ViewBinding implements Unbinder {
  private CloudServiceSettingActivity target;

  /**
   * Kept so unbind can remove the click listener from the cloud row.
   */
  private View view7f090d2d;

  private View view7f090d2f;

  public CloudServiceSettingActivity_ViewBinding(CloudServiceSettingActivity target) {
    // Uses the window's decor view as the root for looking up the ids.
    this(target, target.getWindow().getDecorView());
  }

  public CloudServiceSettingActivity_ViewBinding(final CloudServiceSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // The row must exist in the layout, since both a field and a click method depend on it.
    view = Utils.findRequiredView(source, R.id.view_cloud, "field 'viewCloud' and method 'clickPtzDirection'");
    target.viewCloud = Utils.castView(view, R.id.view_cloud, "field 'viewCloud'", SettingsItemView.class);
    view7f090d2d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPtzDirection();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_cloud_transfer, "field 'viewCloudTransfer' and method 'clickCloudTransfer'");
    target.viewCloudTransfer = Utils.castView(view, R.id.view_cloud_transfer, "field 'viewCloudTransfer'", SettingsItemView.class);
    view7f090d2f = view;
    // The transfer row is wired the same way, calling clickCloudTransfer.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloudTransfer();
      }
    });
  }

  @Override
  public void unbind() {
    CloudServiceSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewCloud = null;
    target.viewCloudTransfer = null;

    // Removing the listeners stops taps from reaching the activity after unbinding.
    view7f090d2d.setOnClickListener(null);
    view7f090d2d = null;
    view7f090d2f.setOnClickListener(null);
    view7f090d2f = null;
  }
}
