/*
 * Looks up the five views that HelpCommonQuestionActivity uses from its layout and assigns them to
 * its fields. unbind() clears them again and may be called only once; no click listeners are set
 * here.
 */
package com.evderix.jcoplus.account.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class HelpCommonQuestionActivity_ViewBinding implements Unbinder {
  private HelpCommonQuestionActivity target;

  public HelpCommonQuestionActivity_ViewBinding(HelpCommonQuestionActivity target) {
    // Uses the activity window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public HelpCommonQuestionActivity_ViewBinding(HelpCommonQuestionActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has another view type, with the quoted field name
    // in the message.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.question_list_lv, "field 'listView'", ListView.class);
    target.tvQuestionTip = Utils.findRequiredViewAsType(source, R.id.tv_question_tip, "field 'tvQuestionTip'", TextView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", ClearEditText.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    HelpCommonQuestionActivity target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.listView = null;
    target.tvQuestionTip = null;
    target.tvSearch = null;
    target.tvNoData = null;
  }
}
