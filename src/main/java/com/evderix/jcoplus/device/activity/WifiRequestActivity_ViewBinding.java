/*
 * Binds WifiRequestActivity's title bar field from a root view, by default the window's decor
 * view, and sets it back to null on unbind.
 */
package com.evderix.jcoplus.device.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class WifiRequestActivity_ViewBinding implements Unbinder {
  private WifiRequestActivity target;

  public WifiRequestActivity_ViewBinding(WifiRequestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WifiRequestActivity_ViewBinding(WifiRequestActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
  }

  @Override
  public void unbind() {
    WifiRequestActivity target = this.target;
    // A second unbind throws IllegalStateException, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
  }
}
