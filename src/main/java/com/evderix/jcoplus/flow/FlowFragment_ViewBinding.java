/*
 * Connects FlowFragment's annotated fields and click methods to the views under a given root, and
 * clears them again in unbind. The constructor looks up each required view by id, failing if the
 * view is absent or of the wrong type. It wires other_buy and scan_buy to clickBuy4G and
 * clickScanBuy through debouncing listeners. Those two views are also kept here so that unbind can
 * detach their listeners. unbind works once, and a second call throws.
 */
package com.evderix.jcoplus.flow;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class FlowFragment_ViewBinding implements Unbinder {
  private FlowFragment target;

  private View otherBuyView;
  private View scanBuyView;

  @UiThread
  public FlowFragment_ViewBinding(final FlowFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view is not the
    // requested class, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_4g_buy, "field 'tvBuy'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.other_buy, "field 'otherBuy' and method 'clickBuy4G'");
    target.otherBuy = Utils.castView(view, R.id.other_buy, "field 'otherBuy'", LinearLayout.class);
    otherBuyView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, and for scan_buy this comes
    // on top of the fragment's own isNotFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBuy4G();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_buy, "field 'scanBuy' and method 'clickScanBuy'");
    target.scanBuy = Utils.castView(view, R.id.scan_buy, "field 'scanBuy'", LinearLayout.class);
    scanBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScanBuy();
      }
    });
  }

  @Override
  public void unbind() {
    FlowFragment target = this.target;
    // A null target means unbind has already run, so a repeated call fails loudly instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tlTitle = null;
    target.rlEmpty = null;
    target.tvBuy = null;
    target.otherBuy = null;
    target.scanBuy = null;

    // Removing the listeners stops these views from keeping a reference to the fragment after
    // unbinding.
    otherBuyView.setOnClickListener(null);
    otherBuyView = null;
    scanBuyView.setOnClickListener(null);
    scanBuyView = null;
  }
}
