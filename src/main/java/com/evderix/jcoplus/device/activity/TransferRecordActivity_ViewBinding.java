/*
 * Assigns TransferRecordActivity's five bound view fields from a root view and clears them again
 * on unbind. The one-argument constructor uses the window's decor view as that root. Each lookup
 * goes through ButterKnife's Utils helpers, with a string that names the target field.
 */
package com.evderix.jcoplus.device.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class TransferRecordActivity_ViewBinding implements Unbinder {
  private TransferRecordActivity target;

  public TransferRecordActivity_ViewBinding(TransferRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransferRecordActivity_ViewBinding(TransferRecordActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    // loadMoreView is declared as a plain View, so no cast is needed.
    target.loadMoreView = Utils.findRequiredView(source, R.id.loadMoreView, "field 'loadMoreView'");
  }

  @Override
  public void unbind() {
    TransferRecordActivity target = this.target;
    // unbind works once; after it, target is null and a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.refreshLayout = null;
    target.listView = null;
    target.tvEmpty = null;
    target.loadMoreView = null;
  }
}
