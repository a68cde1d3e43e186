/*
 * Binds the views of LinkWifiOfAddDeviceActivity to its fields by resource id and clears them
 * again on unbind, in the Butter Knife view-binding pattern; the one-argument constructor looks
 * the views up under the activity window's decor view.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LinkWifiOfAddDeviceActivity_ViewBinding implements Unbinder {
  private LinkWifiOfAddDeviceActivity target;

  public LinkWifiOfAddDeviceActivity_ViewBinding(LinkWifiOfAddDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent from the source view or the view found is not of the
   * given class, so the layout must hold all six views.
   */
  public LinkWifiOfAddDeviceActivity_ViewBinding(LinkWifiOfAddDeviceActivity target, View source) {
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
    LinkWifiOfAddDeviceActivity target = this.target;
    // A second call to unbind ends here, because the first call already set target to null.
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
