/*
 * Fills the eight view fields of RecordPlanSettingActivity by resource id and clears them on
 * unbind. The one-argument constructor searches the activity's window decor view, while the
 * two-argument one searches any given root. Each lookup goes through ButterKnife's
 * Utils.findRequiredViewAsType, which casts the found view to the field's type; the quoted field
 * name is passed so a failed lookup can name the field. unbind nulls every field and the target,
 * so it can run only once.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.view.CardSelectView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class RecordPlanSettingActivity_ViewBinding implements Unbinder {
  private RecordPlanSettingActivity target;

  public RecordPlanSettingActivity_ViewBinding(RecordPlanSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordPlanSettingActivity_ViewBinding(RecordPlanSettingActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.llRecordPlan = Utils.findRequiredViewAsType(source, R.id.ll_record_plan, "field 'llRecordPlan'", LinearLayout.class);
    target.pullRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pullRefresh'", SwipeRefreshLayout.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.sd_manage_empty_layout, "field 'rlEmpty'", RelativeLayout.class);
    target.viewDaytime = Utils.findRequiredViewAsType(source, R.id.item_daytime, "field 'viewDaytime'", CardSelectView.class);
    target.viewNighttime = Utils.findRequiredViewAsType(source, R.id.item_nighttime, "field 'viewNighttime'", CardSelectView.class);
    target.viewFulltime = Utils.findRequiredViewAsType(source, R.id.item_fulltime, "field 'viewFulltime'", CardSelectView.class);
    target.viewTimeCustom = Utils.findRequiredViewAsType(source, R.id.item_custom, "field 'viewTimeCustom'", CardSelectView.class);
  }

  @Override
  public void unbind() {
    RecordPlanSettingActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's views be released once the binding is cleared.
    target.tlTitle = null;
    target.llRecordPlan = null;
    target.pullRefresh = null;
    target.rlEmpty = null;
    target.viewDaytime = null;
    target.viewNighttime = null;
    target.viewFulltime = null;
    target.viewTimeCustom = null;
  }
}
