/*
 * Copies views from an AlarmMessageActivity layout into the activity's fields, wires the cloud-buy
 * button to cloudOperation, and undoes both on unbind. The constructor looks up each view by
 * resource id under a root view, and a missing view or a wrong type fails the whole binding with
 * an exception. The one click listener is remembered in a field so that unbind can detach it after
 * the activity's fields are cleared. unbind may run only once per binding.
 */
package com.evderix.jcoplus.message.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.HeaderExpandableListView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class AlarmMessageActivity_ViewBinding implements Unbinder {
  private AlarmMessageActivity target;

  /**
   * Holds the cloud-buy view for unbind, because target.tvCloudBuy is already null by the time the
   * listener is removed.
   */
  private View view7f09082c;

  public AlarmMessageActivity_ViewBinding(AlarmMessageActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set or
    // the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public AlarmMessageActivity_ViewBinding(final AlarmMessageActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.sysmsg_expandable_listview, "field 'listView'", HeaderExpandableListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.rl_empty, "field 'emptyView'");
    target.refreshSwl = Utils.findRequiredViewAsType(source, R.id.msg_refresh_swl, "field 'refreshSwl'", SwipeRefreshLayout.class);
    target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tv_load_more, "field 'tvLoadMore'", TextView.class);
    target.llCloudTip = Utils.findRequiredViewAsType(source, R.id.view_cloud_tip, "field 'llCloudTip'", LinearLayout.class);
    target.tvCloudTip = Utils.findRequiredViewAsType(source, R.id.tv_cloud_tip, "field 'tvCloudTip'", TextView.class);
    // A single lookup serves both the field and the click handler, which is why the description
    // names both.
    view = Utils.findRequiredView(source, R.id.tv_cloud_buy, "field 'tvCloudBuy' and method 'cloudOperation'");
    target.tvCloudBuy = Utils.castView(view, R.id.tv_cloud_buy, "field 'tvCloudBuy'", TextView.class);
    view7f09082c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cloudOperation();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmMessageActivity target = this.target;
    // The first unbind clears target, so a second call throws here instead of touching stale
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.listView = null;
    target.emptyView = null;
    target.refreshSwl = null;
    target.tvLoadMore = null;
    target.llCloudTip = null;
    target.tvCloudTip = null;
    target.tvCloudBuy = null;

    view7f09082c.setOnClickListener(null);
    view7f09082c = null;
  }
}
