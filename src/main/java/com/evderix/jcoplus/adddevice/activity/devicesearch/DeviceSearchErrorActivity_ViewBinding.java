/*
 * Connects DeviceSearchErrorActivity's title bar and return button to its fields and sends taps on
 * the button to onClickNext; unbind reverses both. The one-argument constructor searches the
 * window's decor view, while the two-argument one searches any given root.
 */
package com.evderix.jcoplus.adddevice.activity.devicesearch;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceSearchErrorActivity_ViewBinding implements Unbinder {
  private DeviceSearchErrorActivity target;

  private View returnView;

  public DeviceSearchErrorActivity_ViewBinding(DeviceSearchErrorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSearchErrorActivity_ViewBinding(final DeviceSearchErrorActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // Throws an exception naming the field and method if the layout has no btn_return, rather than
    // leaving the field null.
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'returnBtn' and method 'onClickNext'");
    target.returnBtn = Utils.castView(view, R.id.btn_return, "field 'returnBtn'", Button.class);
    returnView = view;
    // The debouncing listener drops a second tap that arrives before clicks are re-enabled on the
    // main thread, so a quick double tap calls onClickNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSearchErrorActivity target = this.target;
    // A second unbind fails here instead of running again over cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.returnBtn = null;

    // Removing the listener drops the button's reference to the activity through the click
    // callback.
    returnView.setOnClickListener(null);
    returnView = null;
  }
}
