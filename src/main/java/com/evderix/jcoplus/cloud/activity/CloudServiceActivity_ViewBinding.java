/*
 * Wires CloudServiceActivity's seven view fields, from the recycler view and pull-refresh layout
 * to the banner, to the views with matching ids. It uses the window's decor view when no root is
 * given, and ButterKnife.bind(this) in the activity reaches this class. Each lookup throws if its
 * id is missing or the view has another type, so the layout must hold all seven. unbind nulls the
 * target before clearing the fields, which makes a repeated call throw.
 */
package com.evderix.jcoplus.cloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.cloud.banner.Banner;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class CloudServiceActivity_ViewBinding implements Unbinder {
  private CloudServiceActivity target;

  public CloudServiceActivity_ViewBinding(CloudServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloudServiceActivity_ViewBinding(CloudServiceActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.pullRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pullRefresh'", SwipeRefreshLayout.class);
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.tvCloudBuy = Utils.findRequiredViewAsType(source, R.id.tv_cloud_buy, "field 'tvCloudBuy'", TextView.class);
    target.imgAliCloudEmpower = Utils.findRequiredViewAsType(source, R.id.img_ali_cloud_empower, "field 'imgAliCloudEmpower'", ImageView.class);
    // banner is required like the other views even when CountryUtils.showAliyunInfo() is false and
    // bannerView never runs.
    target.banner = Utils.findRequiredViewAsType(source, R.id.id_banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    CloudServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.pullRefresh = null;
    target.tlTitle = null;
    target.rlEmpty = null;
    target.tvCloudBuy = null;
    target.imgAliCloudEmpower = null;
    target.banner = null;
  }
}
