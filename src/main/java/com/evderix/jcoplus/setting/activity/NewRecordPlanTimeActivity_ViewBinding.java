/*
 * Binds a record-plan time screen's views into fields of a NewRecordPlanTimeActivity and wires
 * three rows to its click handlers. The constructor looks up each view by resource id under a root
 * view and keeps the three clickable rows, so that unbind can later clear the fields and detach
 * the listeners; unbind may run only once.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class NewRecordPlanTimeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private NewRecordPlanTimeActivity target;

  private View view7f0906f3;

  private View view7f0906ef;

  private View view7f0906f1;

  public NewRecordPlanTimeActivity_ViewBinding(NewRecordPlanTimeActivity target) {
    // The window's decor view serves as the root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public NewRecordPlanTimeActivity_ViewBinding(final NewRecordPlanTimeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted text names the field in
    // that error.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.startTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_start_time_tv, "field 'startTv'", TextView.class);
    target.endTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_end_time_tv, "field 'endTv'", TextView.class);
    target.repeatTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_repeat_tv, "field 'repeatTv'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    view = Utils.findRequiredView(source, R.id.setting_sd_plan_start_time_rl, "method 'onClickStartTime'");
    view7f0906f3 = view;
    // ButterKnife's debouncing listener ignores a click that follows too closely after one it has
    // just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_sd_plan_end_time_rl, "method 'onClickEndTime'");
    view7f0906ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEndTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_sd_plan_repeat_rl, "method 'onClickRepeat'");
    view7f0906f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeat();
      }
    });
  }

  @Override
  public void unbind() {
    NewRecordPlanTimeActivity target = this.target;
    // A repeated unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.startTv = null;
    target.endTv = null;
    target.repeatTv = null;
    target.btnSave = null;

    // Removing the listeners drops each anonymous listener and the activity it captures.
    view7f0906f3.setOnClickListener(null);
    view7f0906f3 = null;
    view7f0906ef.setOnClickListener(null);
    view7f0906ef = null;
    view7f0906f1.setOnClickListener(null);
    view7f0906f1 = null;
  }
}
