/*
 * Connects the title bar, the device list and the tip text of ShareQRDeviceActivity to views found
 * by id, with no click handlers. Because of that, unbind only has to null the three fields.
 */
package com.evderix.jcoplus.share.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class ShareQRDeviceActivity_ViewBinding implements Unbinder {
  private ShareQRDeviceActivity target;

  public ShareQRDeviceActivity_ViewBinding(ShareQRDeviceActivity target) {
    // Searches from the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ShareQRDeviceActivity_ViewBinding(ShareQRDeviceActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.unshare_list_lv, "field 'listView'", ListView.class);
    target.tvUserTip = Utils.findRequiredViewAsType(source, R.id.tv_user_tip, "field 'tvUserTip'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareQRDeviceActivity target = this.target;
    // Guards against a second unbind, which would otherwise null the fields twice with no effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.listView = null;
    target.tvUserTip = null;
  }
}
