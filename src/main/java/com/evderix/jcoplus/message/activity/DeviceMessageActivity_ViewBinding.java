/*
 * Copies views from a DeviceMessageActivity layout into the activity's fields, including a delete
 * bar and a cloud tip, and wires the cloud-buy button to cloudOperation. The constructor looks up
 * every view by resource id under a root view, and a missing view or a wrong type fails the
 * binding with an exception. Only the cloud-buy view gets a listener, and it is kept in a field so
 * unbind can detach it. unbind may run once per binding and then nulls all thirteen fields.
 */
package com.evderix.jcoplus.message.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarMsgLayout;

public class DeviceMessageActivity_ViewBinding implements Unbinder {
  private DeviceMessageActivity target;

  private View view7f09082c;

  public DeviceMessageActivity_ViewBinding(DeviceMessageActivity target) {
    // Roots the lookups at the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceMessageActivity_ViewBinding(final DeviceMessageActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarMsgLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.msg_refresh_swl, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.rl_empty, "field 'emptyView'");
    target.loadMoreView = Utils.findRequiredViewAsType(source, R.id.tv_load_more, "field 'loadMoreView'", TextView.class);
    target.layoutCloudTip = Utils.findRequiredView(source, R.id.layoutCloudTip, "field 'layoutCloudTip'");
    target.llCloudTip = Utils.findRequiredViewAsType(source, R.id.view_cloud_tip, "field 'llCloudTip'", LinearLayout.class);
    target.tvCloudTip = Utils.findRequiredViewAsType(source, R.id.tv_cloud_tip, "field 'tvCloudTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cloud_buy, "field 'tvCloudBuy' and method 'cloudOperation'");
    target.tvCloudBuy = Utils.castView(view, R.id.tv_cloud_buy, "field 'tvCloudBuy'", TextView.class);
    view7f09082c = view;
    // The debouncing listener drops clicks that follow the first one too closely, so only one of
    // them reaches cloudOperation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cloudOperation();
      }
    });
    // The delete-bar views get no listeners here, so unbind only has to null them.
    target.layoutDelete = Utils.findRequiredView(source, R.id.layoutDelete, "field 'layoutDelete'");
    target.tvDeleteAll = Utils.findRequiredViewAsType(source, R.id.tvDeleteAll, "field 'tvDeleteAll'", TextView.class);
    target.tvDeleteCancel = Utils.findRequiredViewAsType(source, R.id.tvDeleteCancel, "field 'tvDeleteCancel'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceMessageActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.refreshLayout = null;
    target.listView = null;
    target.emptyView = null;
    target.loadMoreView = null;
    target.layoutCloudTip = null;
    target.llCloudTip = null;
    target.tvCloudTip = null;
    target.tvCloudBuy = null;
    target.layoutDelete = null;
    target.tvDeleteAll = null;
    target.tvDeleteCancel = null;
    target.tvDelete = null;

    // Detaches through the saved view, which drops the listener's hold on the activity.
    view7f09082c.setOnClickListener(null);
    view7f09082c = null;
  }
}
