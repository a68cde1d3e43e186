/*
 * Binds the title bar, the blue-light text and the reset button of DeviceResetActivity to its
 * fields by id, and nulls them on unbind so the activity stops holding the views. The one-argument
 * form searches the window's decor view, which holds the layout only once the content view is set.
 */
package com.evderix.jcoplus.adddevice.wifidevice;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceResetActivity_ViewBinding implements Unbinder {
  private DeviceResetActivity target;

  public DeviceResetActivity_ViewBinding(DeviceResetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceResetActivity_ViewBinding(DeviceResetActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvResetBlue = Utils.findRequiredViewAsType(source, R.id.tv_reset_blue, "field 'tvResetBlue'", TextView.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btnReset'", Button.class);
  }

  @Override
  public void unbind() {
    DeviceResetActivity target = this.target;
    // target is cleared right after this check, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.tvResetBlue = null;
    target.btnReset = null;
  }
}
