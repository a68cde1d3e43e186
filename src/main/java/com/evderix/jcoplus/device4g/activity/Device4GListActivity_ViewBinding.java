/*
 * Binds the views of Device4GListActivity's layout to its fields by id with ButterKnife and
 * connects the two purchase entries to the activity's click methods. The constructor looks up each
 * required view under the given root, assigns the fields and attaches debounced click listeners.
 * unbind reverses this: it nulls the activity's view fields and detaches both listeners, and it
 * may run only once.
 */
package com.evderix.jcoplus.device4g.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class Device4GListActivity_ViewBinding implements Unbinder {
  private Device4GListActivity target;

  /**
   * Kept so unbind can detach the click listener. It is the same view object that is assigned to
   * target.otherBuy.
   */
  private View otherBuyView;

  private View scanBuyView;

  @UiThread
  public Device4GListActivity_ViewBinding(Device4GListActivity target) {
    // Searches the window's decor view, so the activity must already have set its content view or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Device4GListActivity_ViewBinding(final Device4GListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_4g_buy, "field 'tvBuy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.other_buy, "field 'otherBuy' and method 'clickBuy4G'");
    target.otherBuy = Utils.castView(view, R.id.other_buy, "field 'otherBuy'", LinearLayout.class);
    otherBuyView = view;
    // The debounced listener drops taps that arrive before the first one is handled, so a quick
    // double tap calls clickBuy4G once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBuy4G();
      }
    });
    // The scan entry is bound only for its click. The activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.scan_buy, "method 'clickScanBuy'");
    scanBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScanBuy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Device4GListActivity target = this.target;
    // A second unbind call throws here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tlTitle = null;
    target.rlEmpty = null;
    target.tvBuy = null;
    target.otherBuy = null;

    otherBuyView.setOnClickListener(null);
    otherBuyView = null;
    scanBuyView.setOnClickListener(null);
    scanBuyView = null;
  }
}
