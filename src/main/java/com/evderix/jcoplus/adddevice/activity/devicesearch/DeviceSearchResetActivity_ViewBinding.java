/*
 * Connects DeviceSearchResetActivity's title bar and return button to its fields and sends taps on
 * the button to onClickNext; unbind reverses both. The one-argument constructor uses the window's
 * decor view as the search root.
 */
package com.evderix.jcoplus.adddevice.activity.devicesearch;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceSearchResetActivity_ViewBinding implements Unbinder {
  private DeviceSearchResetActivity target;

  private View returnView;

  public DeviceSearchResetActivity_ViewBinding(DeviceSearchResetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSearchResetActivity_ViewBinding(final DeviceSearchResetActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // Throws an exception naming the field and method if btn_return is missing from the layout,
    // and castView throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'returnBtn' and method 'onClickNext'");
    target.returnBtn = Utils.castView(view, R.id.btn_return, "field 'returnBtn'", Button.class);
    returnView = view;
    // A second tap arriving before the debouncing listener re-enables clicks is dropped, so
    // onClickNext is not run twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSearchResetActivity target = this.target;
    // Calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.returnBtn = null;

    // Clearing the listener removes the button's path back to the activity.
    returnView.setOnClickListener(null);
    returnView = null;
  }
}
