/*
 * Looks up SelectTypeOfAddDeviceActivity's title bar and tip text by id and assigns them to its
 * fields. It fails if either view is missing or has the wrong type. unbind clears both fields.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class SelectTypeOfAddDeviceActivity_ViewBinding implements Unbinder {
  private SelectTypeOfAddDeviceActivity target;

  public SelectTypeOfAddDeviceActivity_ViewBinding(SelectTypeOfAddDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectTypeOfAddDeviceActivity_ViewBinding(SelectTypeOfAddDeviceActivity target,
      View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_set_wifi_tip1, "field 'tvTip'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectTypeOfAddDeviceActivity target = this.target;
    // A second call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.tvTip = null;
  }
}
