/*
 * Looks up the seven views that DeviceSearchingActivity declares with @BindView and assigns them
 * to its fields; unbind sets them back to null. No click listeners are attached here, so
 * clickListenWifiError and clickListenConnectError are not connected by this class.
 */
package com.evderix.jcoplus.adddevice.activity.devicesearch;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.progressbar.CircleBarView;

public class DeviceSearchingActivity_ViewBinding implements Unbinder {
  private DeviceSearchingActivity target;

  public DeviceSearchingActivity_ViewBinding(DeviceSearchingActivity target) {
    // Uses the window's decor view as the search root, so every id must exist in the content set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSearchingActivity_ViewBinding(DeviceSearchingActivity target, View source) {
    this.target = target;

    // Each lookup throws with the field's name if the id is missing or the view is of another
    // type, so a layout mismatch fails during ButterKnife.bind in onCreate rather than later at
    // first use.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.circleBarView = Utils.findRequiredViewAsType(source, R.id.bar_connecting_time, "field 'circleBarView'", CircleBarView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.tvListenWifiError = Utils.findRequiredViewAsType(source, R.id.tv_listen_wifi_error, "field 'tvListenWifiError'", TextView.class);
    target.tvListenConnectError = Utils.findRequiredViewAsType(source, R.id.tv_listen_connect_error, "field 'tvListenConnectError'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceSearchingActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released even if this binding object is still held.
    target.tlTitle = null;
    target.tvTip = null;
    target.circleBarView = null;
    target.tvProgress = null;
    target.tvPercent = null;
    target.tvListenWifiError = null;
    target.tvListenConnectError = null;
  }
}
