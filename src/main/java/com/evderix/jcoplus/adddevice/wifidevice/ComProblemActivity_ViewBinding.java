/*
 * Looks up the three views of ComProblemActivity by id, stores them in its package-visible fields
 * and clears them again on unbind. The one-argument constructor searches the activity window's
 * decor view, so binding has to happen after setContentView.
 */
package com.evderix.jcoplus.adddevice.wifidevice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class ComProblemActivity_ViewBinding implements Unbinder {
  private ComProblemActivity target;

  public ComProblemActivity_ViewBinding(ComProblemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ComProblemActivity_ViewBinding(ComProblemActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvProblemTitle = Utils.findRequiredViewAsType(source, R.id.tv_problem_title, "field 'tvProblemTitle'", TextView.class);
    target.tvProblemTip1 = Utils.findRequiredViewAsType(source, R.id.tv_problem_tip1, "field 'tvProblemTip1'", TextView.class);
  }

  @Override
  public void unbind() {
    ComProblemActivity target = this.target;
    // target is cleared right below, so a second unbind call throws here instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.tvProblemTitle = null;
    target.tvProblemTip1 = null;
  }
}
