/*
 * Connects WifiPwdErrorNextActivity's title field and its btn_return click to the activity, and
 * undoes both on unbind. The one-argument constructor takes the window's decor view as the root
 * for the lookups.
 */
package com.evderix.jcoplus.device.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class WifiPwdErrorNextActivity_ViewBinding implements Unbinder {
  private WifiPwdErrorNextActivity target;

  /**
   * Kept so unbind can remove the click listener it set on the button.
   */
  private View btnReturn;

  public WifiPwdErrorNextActivity_ViewBinding(WifiPwdErrorNextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WifiPwdErrorNextActivity_ViewBinding(final WifiPwdErrorNextActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_return, "method 'onclickNext'");
    btnReturn = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeated taps before it calls doClick,
    // which forwards to onclickNext.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickNext();
      }
    });
  }

  @Override
  public void unbind() {
    WifiPwdErrorNextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;

    // Detaching the listener drops the button's reference to the activity, through the anonymous
    // listener, once bindings are cleared.
    btnReturn.setOnClickListener(null);
    btnReturn = null;
  }
}
