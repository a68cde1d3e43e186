/*
 * Binds the title bar of an EventRecordActivity into tlTitle and clears it on unbind. Without an
 * explicit root, the lookup searches the window's decor view, so the layout must be set first.
 */
package com.evderix.jcoplus.message.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class EventRecordActivity_ViewBinding implements Unbinder {
  private EventRecordActivity target;

  public EventRecordActivity_ViewBinding(EventRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EventRecordActivity_ViewBinding(EventRecordActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
  }

  @Override
  public void unbind() {
    EventRecordActivity target = this.target;
    // The first unbind clears target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
  }
}
