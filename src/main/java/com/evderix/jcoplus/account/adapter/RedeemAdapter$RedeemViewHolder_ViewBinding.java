/*
 * Butter Knife binding for RedeemAdapter.RedeemViewHolder that finds the device row layout and its
 * nickname text under the holder's item view. unbind() nulls both fields once.
 */
package com.evderix.jcoplus.account.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;

public class RedeemAdapter$RedeemViewHolder_ViewBinding implements Unbinder {
  private RedeemAdapter.RedeemViewHolder target;

  /**
   * Both views are required; a missing id or wrong type throws during holder construction.
   */
  public RedeemAdapter$RedeemViewHolder_ViewBinding(RedeemAdapter.RedeemViewHolder target, View source) {
    this.target = target;

    target.layoutDevice = Utils.findRequiredViewAsType(source, R.id.layout_device, "field 'layoutDevice'", LinearLayout.class);
    target.deviceNick = Utils.findRequiredViewAsType(source, R.id.device_nick, "field 'deviceNick'", TextView.class);
  }

  @Override
  public void unbind() {
    RedeemAdapter.RedeemViewHolder target = this.target;
    // Calling unbind() a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutDevice = null;
    target.deviceNick = null;
  }
}
