/*
 * Connects Device4GBindErrorActivity to its layout by assigning the title bar and reset text to
 * the activity's fields and routing taps on the reset text and the re-add button to tvReset() and
 * btnReAdd(). unbind undoes both steps and works only once.
 */
package com.evderix.jcoplus.adddevice.flowdevice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class Device4GBindErrorActivity_ViewBinding implements Unbinder {
  private Device4GBindErrorActivity target;

  private View tvResetView;

  private View btnReAddView;

  public Device4GBindErrorActivity_ViewBinding(Device4GBindErrorActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public Device4GBindErrorActivity_ViewBinding(final Device4GBindErrorActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description names the field or method in the error raised when a required id is
    // missing from the layout.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvReset, "field 'tvReset' and method 'tvReset'");
    target.tvReset = Utils.castView(view, R.id.tvReset, "field 'tvReset'", TextView.class);
    tvResetView = view;
    // The debouncing listener ignores repeated taps in quick succession, so one tap opens one
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReAdd, "method 'btnReAdd'");
    btnReAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnReAdd();
      }
    });
  }

  @Override
  public void unbind() {
    Device4GBindErrorActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.tvReset = null;

    // Removing the listeners stops the views from holding the activity through the anonymous click
    // classes.
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    btnReAddView.setOnClickListener(null);
    btnReAddView = null;
  }
}
