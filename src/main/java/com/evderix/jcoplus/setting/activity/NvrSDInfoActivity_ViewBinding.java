/*
 * Assigns the activity's title bar and disk list fields from views found by id under a root view,
 * by default the window's decor view, and sets them back to null on unbind.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class NvrSDInfoActivity_ViewBinding implements Unbinder {
  private NvrSDInfoActivity target;

  public NvrSDInfoActivity_ViewBinding(NvrSDInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NvrSDInfoActivity_ViewBinding(NvrSDInfoActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    NvrSDInfoActivity target = this.target;
    // Unbinding works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.listView = null;
  }
}
