/*
 * Binds the six ButterKnife view fields of ApLinkWifiActivity to views in its layout, and sets
 * them back to null on unbind.
 */
package com.evderix.jcoplus.adddevice.wifiapdevice;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class ApLinkWifiActivity_ViewBinding implements Unbinder {
  private ApLinkWifiActivity target;

  /**
   * Searches from the window's decor view, so setContentView must already have run.
   */
  public ApLinkWifiActivity_ViewBinding(ApLinkWifiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an error naming the field if the view is missing or has a different
   * type.
   */
  public ApLinkWifiActivity_ViewBinding(ApLinkWifiActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOK'", Button.class);
    target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvWifiSearchNull = Utils.findRequiredViewAsType(source, R.id.tv_wifi_search_null, "field 'tvWifiSearchNull'", TextView.class);
  }

  @Override
  public void unbind() {
    ApLinkWifiActivity target = this.target;
    // A second unbind throws because target is set to null here; the cleared fields let code such
    // as updateWifiCount detect views that are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.listView = null;
    target.btnOK = null;
    target.tvRefresh = null;
    target.tvCount = null;
    target.tvWifiSearchNull = null;
  }
}
