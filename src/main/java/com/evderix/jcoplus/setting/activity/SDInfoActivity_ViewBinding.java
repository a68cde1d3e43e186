/*
 * Binds the activity's annotated view fields to views found by id under a root view, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as that root, so
 * it must run after setContentView. Each required lookup fails with the quoted field description
 * when a view is missing or has the wrong type. mEmptyView is not bound here; the activity
 * inflates it itself.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SdCardView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class SDInfoActivity_ViewBinding implements Unbinder {
  private SDInfoActivity target;

  public SDInfoActivity_ViewBinding(SDInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SDInfoActivity_ViewBinding(SDInfoActivity target, View source) {
    this.target = target;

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
    SDInfoActivity target = this.target;
    // Unbinding works only once: target is cleared, so a second call throws.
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
