/*
 * Binds the title bar of LocalSDRecordActivity by id and nulls it again on unbind, the same way
 * ButterKnife does. A second unbind throws, because the target is cleared the first time.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LocalSDRecordActivity_ViewBinding implements Unbinder {
  private LocalSDRecordActivity target;

  public LocalSDRecordActivity_ViewBinding(LocalSDRecordActivity target) {
    // The decor view is the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LocalSDRecordActivity_ViewBinding(LocalSDRecordActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
  }

  @Override
  public void unbind() {
    LocalSDRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
  }
}
