/*
 * Butter Knife binding that, given an OrderRenewDetailActivity and a root view, looks up seven
 * typed view fields and the close view, assigns them to the activity, and routes clicks on the
 * close view to target.viewClose(). unbind() reverses this, nulling each field and detaching the
 * click listener, and may run only once per binding.
 */
package com.evderix.jcoplus.account.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class OrderRenewDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind() sets it to null; a null value is what marks the
   * bindings as already cleared.
   */
  private OrderRenewDetailActivity target;

  /**
   * Kept apart from target.viewClose so unbind() can still reach the view to remove its listener
   * after nulling the activity field.
   */
  private View viewCloseView;

  public OrderRenewDetailActivity_ViewBinding(OrderRenewDetailActivity target) {
    // Uses the window's decor view as the search root, so every required id must be somewhere in
    // the activity's window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public OrderRenewDetailActivity_ViewBinding(final OrderRenewDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing under source or the view is not
    // of the given class, so a layout change fails here, at bind time.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.ivOrderIcon = Utils.findRequiredViewAsType(source, R.id.ivOrderIcon, "field 'ivOrderIcon'", ImageView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
    target.tvOrderName = Utils.findRequiredViewAsType(source, R.id.tvOrderName, "field 'tvOrderName'", TextView.class);
    target.tvOrderInfo = Utils.findRequiredViewAsType(source, R.id.tvOrderInfo, "field 'tvOrderInfo'", TextView.class);
    target.tvOrderInfo2 = Utils.findRequiredViewAsType(source, R.id.tvOrderInfo2, "field 'tvOrderInfo2'", TextView.class);
    target.tvKfInfo = Utils.findRequiredViewAsType(source, R.id.tvKfInfo, "field 'tvKfInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.viewClose, "field 'viewClose' and method 'viewClose'");
    target.viewClose = view;
    viewCloseView = view;
    // Butter Knife's debouncing listener drops rapid repeated clicks, so a double tap triggers
    // viewClose() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClose();
      }
    });
  }

  @Override
  public void unbind() {
    OrderRenewDetailActivity target = this.target;
    // A second call to unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.ivOrderIcon = null;
    target.tvOrderId = null;
    target.tvOrderName = null;
    target.tvOrderInfo = null;
    target.tvOrderInfo2 = null;
    target.tvKfInfo = null;
    target.viewClose = null;

    // Clearing the listener releases the anonymous class, which holds the activity through its
    // captured target.
    viewCloseView.setOnClickListener(null);
    viewCloseView = null;
  }
}
