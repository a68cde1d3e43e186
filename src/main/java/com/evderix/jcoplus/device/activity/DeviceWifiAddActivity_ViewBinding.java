/*
 * Binds DeviceWifiAddActivity's title bar and RecyclerView fields to views looked up by id, and
 * clears them again in unbind. The one-argument constructor searches the activity window's decor
 * view.
 */
package com.evderix.jcoplus.device.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceWifiAddActivity_ViewBinding implements Unbinder {
  private DeviceWifiAddActivity target;

  public DeviceWifiAddActivity_ViewBinding(DeviceWifiAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceWifiAddActivity_ViewBinding(DeviceWifiAddActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceWifiAddActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws here instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.recyclerView = null;
  }
}
