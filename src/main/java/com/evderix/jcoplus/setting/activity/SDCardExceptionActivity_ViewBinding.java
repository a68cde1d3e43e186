/*
 * Binds SDCardExceptionActivity's title bar field to R.id.rl_title. By default the lookup searches
 * the window decor view; the two-argument constructor searches a given root instead. unbind nulls
 * the field and target, and a second call throws IllegalStateException.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class SDCardExceptionActivity_ViewBinding implements Unbinder {
  private SDCardExceptionActivity target;

  public SDCardExceptionActivity_ViewBinding(SDCardExceptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SDCardExceptionActivity_ViewBinding(SDCardExceptionActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
  }

  @Override
  public void unbind() {
    SDCardExceptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
  }
}
