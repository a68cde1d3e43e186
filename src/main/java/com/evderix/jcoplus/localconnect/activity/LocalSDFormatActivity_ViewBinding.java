/*
 * Looks up eight views of LocalSDFormatActivity by id and assigns them to its fields, the same way
 * ButterKnife does. unbind nulls those fields and the stored target.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SdCardView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LocalSDFormatActivity_ViewBinding implements Unbinder {
  private LocalSDFormatActivity target;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run.
   */
  public LocalSDFormatActivity_ViewBinding(LocalSDFormatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocalSDFormatActivity_ViewBinding(LocalSDFormatActivity target, View source) {
    this.target = target;

    // If a view is missing or has the wrong type, findRequiredViewAsType throws, and the message
    // names the field.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.mSdCardView = Utils.findRequiredViewAsType(source, R.id.sd_card_view, "field 'mSdCardView'", SdCardView.class);
    target.mTvCapacity = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'mTvCapacity'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvRecorded = Utils.findRequiredViewAsType(source, R.id.tv_recorded, "field 'mTvRecorded'", TextView.class);
    target.mTvRemaining = Utils.findRequiredViewAsType(source, R.id.tv_remaining, "field 'mTvRemaining'", TextView.class);
    target.mContent = Utils.findRequiredView(source, R.id.content, "field 'mContent'");
    target.rlCapacity = Utils.findRequiredViewAsType(source, R.id.rl_capacity, "field 'rlCapacity'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LocalSDFormatActivity target = this.target;
    // A second unbind throws, because target was nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.mSdCardView = null;
    target.mTvCapacity = null;
    target.mTvStatus = null;
    target.mTvRecorded = null;
    target.mTvRemaining = null;
    target.mContent = null;
    target.rlCapacity = null;
  }
}
