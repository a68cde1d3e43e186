/*
 * Looks up the record-plan list screen's seven views by id under a root view and assigns them to
 * the activity's fields; unbind nulls them again. No click listeners are set here, since the
 * activity attaches its own. Once unbind has run, the target is null, so a second call throws.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LocalRecordPlanListActivity_ViewBinding implements Unbinder {
  private LocalRecordPlanListActivity target;

  public LocalRecordPlanListActivity_ViewBinding(LocalRecordPlanListActivity target) {
    // Uses the window's decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LocalRecordPlanListActivity_ViewBinding(LocalRecordPlanListActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.sdPlanLv = Utils.findRequiredViewAsType(source, R.id.setting_sd_manage_list_lv, "field 'sdPlanLv'", ListView.class);
    // The empty layout and the two line views are fetched untyped because their fields are plain
    // View.
    target.emptyView = Utils.findRequiredView(source, R.id.sd_manage_empty_layout, "field 'emptyView'");
    target.refreshSwl = Utils.findRequiredViewAsType(source, R.id.setting_sd_manage_refresh_swl, "field 'refreshSwl'", SwipeRefreshLayout.class);
    target.viewSelect = Utils.findRequiredViewAsType(source, R.id.channel_select, "field 'viewSelect'", SettingsItemView.class);
    target.lineView = Utils.findRequiredView(source, R.id.setting_view_line, "field 'lineView'");
    target.linePlanView = Utils.findRequiredView(source, R.id.setting_view_plan_line, "field 'linePlanView'");
  }

  @Override
  public void unbind() {
    LocalRecordPlanListActivity target = this.target;
    // The target is cleared before the fields, so a repeated call stops here instead of touching
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.sdPlanLv = null;
    target.emptyView = null;
    target.refreshSwl = null;
    target.viewSelect = null;
    target.lineView = null;
    target.linePlanView = null;
  }
}
