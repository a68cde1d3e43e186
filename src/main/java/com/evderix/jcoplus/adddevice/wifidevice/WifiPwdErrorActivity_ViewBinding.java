/*
 * Connects the password-error screen's views to its fields and click methods. The title bar is
 * looked up by id, and both buttons get debouncing click listeners that call onclickNext and
 * onclickBack. unbind undoes all of this.
 */
package com.evderix.jcoplus.adddevice.wifidevice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class WifiPwdErrorActivity_ViewBinding implements Unbinder {
  private WifiPwdErrorActivity target;

  private View view7f0900ef;

  private View view7f0900b8;

  public WifiPwdErrorActivity_ViewBinding(WifiPwdErrorActivity target) {
    // When only the activity is given, its window's decor view is the root searched for every view
    // below.
    this(target, target.getWindow().getDecorView());
  }

  public WifiPwdErrorActivity_ViewBinding(final WifiPwdErrorActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onclickNext'");
    // The button is kept in a field so unbind can later detach its listener from this exact view.
    view7f0900ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_again, "method 'onclickBack'");
    view7f0900b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickBack();
      }
    });
  }

  @Override
  public void unbind() {
    WifiPwdErrorActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;

    view7f0900ef.setOnClickListener(null);
    view7f0900ef = null;
    view7f0900b8.setOnClickListener(null);
    view7f0900b8 = null;
  }
}
