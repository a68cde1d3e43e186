/*
 * Connects OrderDetailActivity's view fields to views looked up by id and routes clicks on the
 * appeal button to its tvAppealClick method; unbind undoes all of this. The one-argument
 * constructor searches the activity's decor view. Every lookup is required, so a layout missing
 * one of these ids fails during construction.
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

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  private View tvAppealClickView;

  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.ivOrderIcon = Utils.findRequiredViewAsType(source, R.id.ivOrderIcon, "field 'ivOrderIcon'", ImageView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
    target.tvOrderName = Utils.findRequiredViewAsType(source, R.id.tvOrderName, "field 'tvOrderName'", TextView.class);
    target.tvOrderInfo = Utils.findRequiredViewAsType(source, R.id.tvOrderInfo, "field 'tvOrderInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvAppealClick, "field 'tvAppealClick' and method 'tvAppealClick'");
    target.tvAppealClick = Utils.castView(view, R.id.tvAppealClick, "field 'tvAppealClick'", TextView.class);
    // Kept so that unbind can detach the click listener.
    tvAppealClickView = view;
    // DebouncingOnClickListener collapses rapid repeat taps into one call, which avoids stacking
    // duplicate dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvAppealClick();
      }
    });
    target.tvKfInfo = Utils.findRequiredViewAsType(source, R.id.tvKfInfo, "field 'tvKfInfo'", TextView.class);
    target.ivOrderState = Utils.findRequiredViewAsType(source, R.id.ivOrderState, "field 'ivOrderState'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.ivOrderIcon = null;
    target.tvOrderId = null;
    target.tvOrderName = null;
    target.tvOrderInfo = null;
    target.tvAppealClick = null;
    target.tvKfInfo = null;
    target.ivOrderState = null;

    tvAppealClickView.setOnClickListener(null);
    tvAppealClickView = null;
  }
}
