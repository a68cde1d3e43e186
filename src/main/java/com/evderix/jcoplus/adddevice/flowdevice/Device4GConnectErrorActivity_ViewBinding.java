/*
 * Connects Device4GConnectErrorActivity to its layout by assigning the title bar field and routing
 * taps on the re-add button to btnReAdd(). unbind reverses this and throws IllegalStateException
 * if called a second time.
 */
package com.evderix.jcoplus.adddevice.flowdevice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class Device4GConnectErrorActivity_ViewBinding implements Unbinder {
  private Device4GConnectErrorActivity target;

  private View btnReAddView;

  public Device4GConnectErrorActivity_ViewBinding(Device4GConnectErrorActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public Device4GConnectErrorActivity_ViewBinding(final Device4GConnectErrorActivity target,
      View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // The quoted description names the method in the error raised if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.btnReAdd, "method 'btnReAdd'");
    btnReAddView = view;
    // The debouncing listener ignores repeated quick taps, so a double tap does not launch two
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnReAdd();
      }
    });
  }

  @Override
  public void unbind() {
    Device4GConnectErrorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw.
    this.target = null;

    target.tlTitle = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    btnReAddView.setOnClickListener(null);
    btnReAddView = null;
  }
}
