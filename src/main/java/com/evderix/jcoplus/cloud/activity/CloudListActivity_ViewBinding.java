/*
 * Looks up CloudListActivity's title bar and list view by id when binding and nulls both in
 * unbind. A missing id or a wrong view type throws at bind time with a message naming the field.
 * No click listeners are attached, so unbind only has to clear the fields.
 */
package com.evderix.jcoplus.cloud.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class CloudListActivity_ViewBinding implements Unbinder {
  private CloudListActivity target;

  public CloudListActivity_ViewBinding(CloudListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloudListActivity_ViewBinding(CloudListActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    CloudListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.listView = null;

  }
}
