/*
 * Binds the searching screen's views. Each constructor looks up six required views in a root view
 * and stores them in the activity's fields; the one-argument form uses the window's decor view as
 * that root. unbind clears those fields and may run only once, because a second call throws.
 */
package com.evderix.jcoplus.device4g.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.progressbar.CircleBarView;

public class Device4GSearchingActivity_ViewBinding implements Unbinder {
  private Device4GSearchingActivity target;

  public Device4GSearchingActivity_ViewBinding(Device4GSearchingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an exception naming the field if the id is missing or the view has another
   * type, so the layout must hold all six ids.
   */
  public Device4GSearchingActivity_ViewBinding(Device4GSearchingActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.circleBarView = Utils.findRequiredViewAsType(source, R.id.bar_connecting_time, "field 'circleBarView'", CircleBarView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.tvListenSimError = Utils.findRequiredViewAsType(source, R.id.tv_listen_sim_error, "field 'tvListenSimError'", TextView.class);
  }

  @Override
  public void unbind() {
    Device4GSearchingActivity target = this.target;
    // target is nulled right after this check, which is how the check rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.tvTip = null;
    target.circleBarView = null;
    target.tvProgress = null;
    target.tvPercent = null;
    target.tvListenSimError = null;
  }
}
