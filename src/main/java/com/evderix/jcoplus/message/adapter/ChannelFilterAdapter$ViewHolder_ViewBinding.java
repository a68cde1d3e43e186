/*
 * Connects ChannelFilterAdapter.ViewHolder to its row layout for ButterKnife: the constructor
 * finds the view with id btn_channel in the source row and stores it as the holder's button,
 * failing if it is missing or not a Button. unbind drops both references and throws if called a
 * second time.
 */
package com.evderix.jcoplus.message.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;

/**
 * @Description : 界面UI
 */
public class ChannelFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChannelFilterAdapter.ViewHolder target;

  public ChannelFilterAdapter$ViewHolder_ViewBinding(ChannelFilterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.btnChannel = Utils.findRequiredViewAsType(source, R.id.btn_channel, "field 'btnChannel'", Button.class);
  }

  @Override
  public void unbind() {
    ChannelFilterAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnChannel = null;
  }
}
