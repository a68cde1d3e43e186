/*
 * Fills CloudServiceFragment's annotated view fields from a root view and clears them again. The
 * constructor looks up each id with Utils.findRequiredViewAsType, which throws when the view is
 * missing or has another type. unbind nulls the same seven fields and can run only once.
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

public class CloudServiceFragment_ViewBinding implements Unbinder {
  private CloudServiceFragment target;

  public CloudServiceFragment_ViewBinding(CloudServiceFragment target, View source) {
    this.target = target;

    // Ids must exist in the layout given as source, or construction fails at once.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.pullRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pullRefresh'", SwipeRefreshLayout.class);
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.tvCloudBuy = Utils.findRequiredViewAsType(source, R.id.tv_cloud_buy, "field 'tvCloudBuy'", TextView.class);
    target.imgAliCloudEmpower = Utils.findRequiredViewAsType(source, R.id.img_ali_cloud_empower, "field 'imgAliCloudEmpower'", ImageView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.id_banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    CloudServiceFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first call.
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
