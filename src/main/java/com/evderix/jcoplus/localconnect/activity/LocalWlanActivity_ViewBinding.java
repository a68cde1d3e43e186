/*
 * Connects LocalWlanActivity's title bar, Wi‑Fi list and pull-to-refresh layout fields to views in
 * a layout, and clears those fields again when unbind is called. If a required id is missing or
 * has the wrong type, Utils.findRequiredViewAsType fails during construction.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LocalWlanActivity_ViewBinding implements Unbinder {
  private LocalWlanActivity target;

  /**
   * Uses the window's decor view as the root, so the views are looked up across the whole activity
   * window.
   */
  public LocalWlanActivity_ViewBinding(LocalWlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocalWlanActivity_ViewBinding(LocalWlanActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.setting_wlan_lv, "field 'listView'", ListView.class);
    target.refreshSwl = Utils.findRequiredViewAsType(source, R.id.setting_wlan_swl, "field 'refreshSwl'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LocalWlanActivity target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.listView = null;
    target.refreshSwl = null;
  }
}
