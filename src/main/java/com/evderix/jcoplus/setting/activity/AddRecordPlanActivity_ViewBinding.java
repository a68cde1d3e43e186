/*
 * Butter Knife view binding for AddRecordPlanActivity. The constructor finds the title bar and
 * three text views and stores them in the activity's fields. It gives four other views debounced
 * click listeners that forward to the activity's save, start-time, end-time and repeat handlers.
 * It keeps those four views so unbind can detach their listeners. unbind clears everything and may
 * run only once per binding.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class AddRecordPlanActivity_ViewBinding implements Unbinder {
  private AddRecordPlanActivity target;

  /**
   * Kept only so unbind can remove the save listener; the other three view fields play the same
   * role for their own handlers.
   */
  private View view7f090102;

  private View view7f0906f3;

  private View view7f0906ef;

  private View view7f0906f1;

  public AddRecordPlanActivity_ViewBinding(AddRecordPlanActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public AddRecordPlanActivity_ViewBinding(final AddRecordPlanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not the given type; the
    // quoted text names the field in that error.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.startTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_start_time_tv, "field 'startTv'", TextView.class);
    target.endTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_end_time_tv, "field 'endTv'", TextView.class);
    target.repeatTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_repeat_tv, "field 'repeatTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'clickSave'");
    view7f090102 = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // finished posting, so a double tap calls clickSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_sd_plan_start_time_rl, "method 'onClickStartTime'");
    view7f0906f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_sd_plan_end_time_rl, "method 'onClickEndTime'");
    view7f0906ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEndTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_sd_plan_repeat_rl, "method 'onClickRepeat'");
    view7f0906f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRepeat();
      }
    });
  }

  @Override
  public void unbind() {
    AddRecordPlanActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.startTv = null;
    target.endTv = null;
    target.repeatTv = null;

    // Clearing the listeners drops the anonymous classes' references to the activity, and nulling
    // the fields drops the views.
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
    view7f0906f3.setOnClickListener(null);
    view7f0906f3 = null;
    view7f0906ef.setOnClickListener(null);
    view7f0906ef = null;
    view7f0906f1.setOnClickListener(null);
    view7f0906f1 = null;
  }
}
