/*
 * Binds the single title bar (id rl_title) to SearchCommonQuestionActivity.tlTitle and nulls it on
 * unbind; the one-argument constructor searches the window's decor view. A missing or mistyped
 * view fails at bind time, and a second unbind throws because target is already cleared.
 */
package com.evderix.jcoplus.device.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class SearchCommonQuestionActivity_ViewBinding implements Unbinder {
  private SearchCommonQuestionActivity target;

  public SearchCommonQuestionActivity_ViewBinding(SearchCommonQuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchCommonQuestionActivity_ViewBinding(SearchCommonQuestionActivity target,
      View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchCommonQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
  }
}
