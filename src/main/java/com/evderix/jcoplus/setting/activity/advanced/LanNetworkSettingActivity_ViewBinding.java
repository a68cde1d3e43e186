/*
 * Wires LanNetworkSettingActivity's annotated fields to views found by id under a root view; this
 * screen has no click bindings.
 */
package com.evderix.jcoplus.setting.activity.advanced;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LanNetworkSettingActivity_ViewBinding implements Unbinder {
  private LanNetworkSettingActivity target;

  public LanNetworkSettingActivity_ViewBinding(LanNetworkSettingActivity target) {
    // With no root given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LanNetworkSettingActivity_ViewBinding(LanNetworkSettingActivity target, View source) {
    this.target = target;

    // Each lookup raises an error naming the field when its id is missing or the view is not of
    // the requested class, so the layout must contain all nine views.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.etIp = Utils.findRequiredViewAsType(source, R.id.et_lan_ip, "field 'etIp'", TextView.class);
    target.etSubnetMask = Utils.findRequiredViewAsType(source, R.id.et_lan_subnet_mask, "field 'etSubnetMask'", TextView.class);
    target.etGateway = Utils.findRequiredViewAsType(source, R.id.et_lan_gateway, "field 'etGateway'", TextView.class);
    target.etPreferredDns = Utils.findRequiredViewAsType(source, R.id.et_preferred_dns, "field 'etPreferredDns'", TextView.class);
    target.etAlternativeDns = Utils.findRequiredViewAsType(source, R.id.et_lan_alternative_dns, "field 'etAlternativeDns'", TextView.class);
    target.etPort = Utils.findRequiredViewAsType(source, R.id.et_lan_http_port, "field 'etPort'", TextView.class);
    // These two rows are bound even though the activity never reads them.
    target.llAlternativeDns = Utils.findRequiredViewAsType(source, R.id.ll_alternative_dns, "field 'llAlternativeDns'", RelativeLayout.class);
    target.llLanPort = Utils.findRequiredViewAsType(source, R.id.ll_lan_port, "field 'llLanPort'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LanNetworkSettingActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.etIp = null;
    target.etSubnetMask = null;
    target.etGateway = null;
    target.etPreferredDns = null;
    target.etAlternativeDns = null;
    target.etPort = null;
    target.llAlternativeDns = null;
    target.llLanPort = null;
  }
}
