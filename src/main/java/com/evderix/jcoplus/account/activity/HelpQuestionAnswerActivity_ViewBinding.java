/*
 * Fills HelpQuestionAnswerActivity's title bar, question and answer fields from its layout, and
 * clears them again in unbind(), which may be called only once.
 */
package com.evderix.jcoplus.account.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class HelpQuestionAnswerActivity_ViewBinding implements Unbinder {
  private HelpQuestionAnswerActivity target;

  public HelpQuestionAnswerActivity_ViewBinding(HelpQuestionAnswerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HelpQuestionAnswerActivity_ViewBinding(HelpQuestionAnswerActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or has another view type.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
  }

  @Override
  public void unbind() {
    HelpQuestionAnswerActivity target = this.target;
    // Fails on a repeated unbind, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.tvQuestion = null;
    target.tvAnswer = null;
  }
}
