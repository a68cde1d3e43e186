/*
 * Connects the views of a LAN network-parameters screen to fields of LanNetParamsActivity and
 * routes their clicks to its handler methods. The constructor looks up each view by resource id
 * under a root view, casts it into the matching activity field and, for clickable rows, keeps the
 * raw view so its listener can be removed later. unbind() reverses this by nulling every activity
 * field and detaching every listener. The object supports one bind followed by at most one unbind,
 * and a second unbind throws.
 */
package com.evderix.jcoplus.lan.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LanNetParamsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null is the marker that bindings were already
   * cleared.
   */
  private LanNetParamsActivity target;

  /**
   * The clickable views are held here, apart from the activity's fields, so unbind can still reach
   * them to detach listeners after those fields are nulled.
   */
  private View itemDhcpClick;
  private View itemIpClick;
  private View itemMaskClick;
  private View itemGateClick;
  private View itemMtuClick;
  private View itemDnsClick;
  private View itemIpAutoClick;
  private View itemNormLongClick;
  private View viewSaveClick;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  public LanNetParamsActivity_ViewBinding(LanNetParamsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanNetParamsActivity_ViewBinding(final LanNetParamsActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field if the id is absent or the
    // view has the wrong type; the description string only feeds that message.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    View view;
    // Clickable rows follow one pattern: find the view once, cast it into the field, keep the raw
    // view for unbind, then attach the listener.
    view = Utils.findRequiredView(source, R.id.itemDhcp, "field 'itemDhcp' and method 'itemDhcp'");
    target.itemDhcp = Utils.castView(view, R.id.itemDhcp, "field 'itemDhcp'", SettingsItemView.class);
    itemDhcpClick = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending its reset on the main thread, which prevents double-tapping into the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemDhcp();
      }
    });
    view = Utils.findRequiredView(source, R.id.itemIp, "field 'itemIp' and method 'itemIp'");
    target.itemIp = Utils.castView(view, R.id.itemIp, "field 'itemIp'", SettingsItemView.class);
    itemIpClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemIp();
      }
    });
    view = Utils.findRequiredView(source, R.id.itemMask, "field 'itemMask' and method 'itemMask'");
    target.itemMask = Utils.castView(view, R.id.itemMask, "field 'itemMask'", SettingsItemView.class);
    itemMaskClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemMask();
      }
    });
    view = Utils.findRequiredView(source, R.id.itemGate, "field 'itemGate' and method 'itemGate'");
    target.itemGate = Utils.castView(view, R.id.itemGate, "field 'itemGate'", SettingsItemView.class);
    itemGateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemGate();
      }
    });
    // The MAC row gets no listener and so has no stored view to clean up.
    target.itemMac = Utils.findRequiredViewAsType(source, R.id.itemMac, "field 'itemMac'", SettingsItemView.class);
    view = Utils.findRequiredView(source, R.id.itemMTU, "field 'itemMTU' and method 'itemMTU'");
    target.itemMTU = Utils.castView(view, R.id.itemMTU, "field 'itemMTU'", SettingsItemView.class);
    itemMtuClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemMTU();
      }
    });
    view = Utils.findRequiredView(source, R.id.itemDns, "field 'itemDns' and method 'itemDns'");
    target.itemDns = Utils.castView(view, R.id.itemDns, "field 'itemDns'", SettingsItemView.class);
    itemDnsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemDns();
      }
    });
    view = Utils.findRequiredView(source, R.id.itemIpAuto, "field 'itemIpAuto' and method 'itemIpAuto'");
    target.itemIpAuto = Utils.castView(view, R.id.itemIpAuto, "field 'itemIpAuto'", SettingsItemView.class);
    itemIpAutoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemIpAuto();
      }
    });
    view = Utils.findRequiredView(source, R.id.itemNormLong, "field 'itemNormLong' and method 'itemNormLong'");
    target.itemNormLong = Utils.castView(view, R.id.itemNormLong, "field 'itemNormLong'", SettingsItemView.class);
    itemNormLongClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemNormLong();
      }
    });
    // The Wi-Fi and 4G containers are bound as plain View without a type cast.
    target.layoutWifi = Utils.findRequiredView(source, R.id.layoutWifi, "field 'layoutWifi'");
    // The Wi-Fi and 4G rows below are display-only, so only their fields are set.
    target.itemWifiState = Utils.findRequiredViewAsType(source, R.id.itemWifiState, "field 'itemWifiState'", SettingsItemView.class);
    target.itemWifiName = Utils.findRequiredViewAsType(source, R.id.itemWifiName, "field 'itemWifiName'", SettingsItemView.class);
    target.itemWifiIp = Utils.findRequiredViewAsType(source, R.id.itemWifiIp, "field 'itemWifiIp'", SettingsItemView.class);
    target.itemWifiMac = Utils.findRequiredViewAsType(source, R.id.itemWifiMac, "field 'itemWifiMac'", SettingsItemView.class);
    target.layout4G = Utils.findRequiredView(source, R.id.layout4G, "field 'layout4G'");
    target.item4GIccid = Utils.findRequiredViewAsType(source, R.id.item4GIccid, "field 'item4GIccid'", SettingsItemView.class);
    target.item4GName = Utils.findRequiredViewAsType(source, R.id.item4GName, "field 'item4GName'", SettingsItemView.class);
    target.item4GImei = Utils.findRequiredViewAsType(source, R.id.item4GImei, "field 'item4GImei'", SettingsItemView.class);
    target.item4gSignal = Utils.findRequiredViewAsType(source, R.id.item4gSignal, "field 'item4gSignal'", SettingsItemView.class);
    // The save control is cast to Button rather than SettingsItemView, so the layout must declare
    // a Button under this id.
    view = Utils.findRequiredView(source, R.id.viewSave, "field 'viewSave' and method 'viewSave'");
    target.viewSave = Utils.castView(view, R.id.viewSave, "field 'viewSave'", Button.class);
    viewSaveClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewSave();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field first makes a repeated unbind hit the exception
    // instead of clearing twice.
    LanNetParamsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind; any later use of them
    // in the activity sees null.
    target.tlTitle = null;
    target.itemDhcp = null;
    target.itemIp = null;
    target.itemMask = null;
    target.itemGate = null;
    target.itemMac = null;
    target.itemMTU = null;
    target.itemDns = null;
    target.itemIpAuto = null;
    target.itemNormLong = null;
    target.layoutWifi = null;
    target.itemWifiState = null;
    target.itemWifiName = null;
    target.itemWifiIp = null;
    target.itemWifiMac = null;
    target.layout4G = null;
    target.item4GIccid = null;
    target.item4GName = null;
    target.item4GImei = null;
    target.item4gSignal = null;
    target.viewSave = null;

    // Listeners are detached so a late click cannot call a handler on an activity whose view
    // fields are now null.
    itemDhcpClick.setOnClickListener(null);
    itemDhcpClick = null;
    itemIpClick.setOnClickListener(null);
    itemIpClick = null;
    itemMaskClick.setOnClickListener(null);
    itemMaskClick = null;
    itemGateClick.setOnClickListener(null);
    itemGateClick = null;
    itemMtuClick.setOnClickListener(null);
    itemMtuClick = null;
    itemDnsClick.setOnClickListener(null);
    itemDnsClick = null;
    itemIpAutoClick.setOnClickListener(null);
    itemIpAutoClick = null;
    itemNormLongClick.setOnClickListener(null);
    itemNormLongClick = null;
    // Clearing the stored views drops this object's last references to the layout.
    viewSaveClick.setOnClickListener(null);
    viewSaveClick = null;
  }
}
