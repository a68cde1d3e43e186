/*
 * Binds the title bar (rl_title) and the list view (list) to SelectWifiActivity's fields and nulls
 * both on unbind. The one-argument constructor searches the window's decor view. A missing view or
 * a view of the wrong type fails at bind time, and calling unbind a second time throws because
 * target has already been cleared.
 */
package com.evderix.jcoplus.device.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class SelectWifiActivity_ViewBinding implements Unbinder {
  private SelectWifiActivity target;

  public SelectWifiActivity_ViewBinding(SelectWifiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectWifiActivity_ViewBinding(SelectWifiActivity target, View source) {
    this.target = target;

    target.trlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'trlTitle'", TitleBarRelativeLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.list, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    SelectWifiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trlTitle = null;
    target.listview = null;
  }
}
