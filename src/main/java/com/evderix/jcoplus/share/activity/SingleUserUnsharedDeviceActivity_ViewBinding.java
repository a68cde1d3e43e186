/*
 * Attaches SingleUserUnsharedDeviceActivity's three annotated view fields to views in the given
 * root, which is the window's decor view when only the activity is passed. unbind sets those
 * fields back to null. This screen has no click bindings, so unbind has no listeners to detach.
 */
package com.evderix.jcoplus.share.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class SingleUserUnsharedDeviceActivity_ViewBinding implements Unbinder {
  private SingleUserUnsharedDeviceActivity target;

  public SingleUserUnsharedDeviceActivity_ViewBinding(SingleUserUnsharedDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SingleUserUnsharedDeviceActivity_ViewBinding(SingleUserUnsharedDeviceActivity target,
      View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.unshare_list_lv, "field 'listView'", ListView.class);
    target.tvUserTip = Utils.findRequiredViewAsType(source, R.id.tv_user_tip, "field 'tvUserTip'", TextView.class);
  }

  @Override
  public void unbind() {
    SingleUserUnsharedDeviceActivity target = this.target;
    // target is nulled on the first unbind, so calling it again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.listView = null;
    target.tvUserTip = null;
  }
}
