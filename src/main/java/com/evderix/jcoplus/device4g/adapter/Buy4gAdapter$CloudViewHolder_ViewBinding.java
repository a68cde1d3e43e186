/*
 * Binds the four views of a CloudViewHolder from a row view and later clears them. The constructor
 * fills the holder's fields, and unbind undoes this exactly once.
 */
package com.evderix.jcoplus.device4g.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.CircleImageView;

public class Buy4gAdapter$CloudViewHolder_ViewBinding implements Unbinder {
  private Buy4gAdapter.CloudViewHolder target;

  public Buy4gAdapter$CloudViewHolder_ViewBinding(Buy4gAdapter.CloudViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so a
    // layout without any of these ids fails as soon as the row is bound.
    target.deviceNick = Utils.findRequiredViewAsType(source, R.id.tv_4g_nick, "field 'deviceNick'", TextView.class);
    target.cloudState = Utils.findRequiredViewAsType(source, R.id.tv_4g_state, "field 'cloudState'", TextView.class);
    target.btnCloud = Utils.findRequiredViewAsType(source, R.id.btn_4g, "field 'btnCloud'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    Buy4gAdapter.CloudViewHolder target = this.target;
    // The first unbind sets this.target to null, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNick = null;
    target.cloudState = null;
    target.btnCloud = null;
    target.ivHead = null;
  }
}
