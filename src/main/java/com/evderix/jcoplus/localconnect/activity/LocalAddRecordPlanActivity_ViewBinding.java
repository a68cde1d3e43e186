/*
 * Connects LocalAddRecordPlanActivity to its layout: the constructor looks up four labels for the
 * activity's fields and attaches debouncing click listeners that call clickSave, onClickStartTime,
 * onClickEndTime and onClickRepeat, keeping each clicked view so unbind can detach it. unbind
 * clears the activity's fields and the listeners and may run only once.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LocalAddRecordPlanActivity_ViewBinding implements Unbinder {
  private LocalAddRecordPlanActivity target;

  private View viewSave;

  private View viewStartTime;

  private View viewEndTime;

  private View viewRepeat;

  public LocalAddRecordPlanActivity_ViewBinding(LocalAddRecordPlanActivity target) {
    // Without an explicit source view, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LocalAddRecordPlanActivity_ViewBinding(final LocalAddRecordPlanActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a wrong view type fails at bind time, and the
    // quoted text names the field or method in that error.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.startTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_start_time_tv, "field 'startTv'", TextView.class);
    target.endTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_end_time_tv, "field 'endTv'", TextView.class);
    target.repeatTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_repeat_tv, "field 'repeatTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'clickSave'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_sd_plan_start_time_rl, "method 'onClickStartTime'");
    viewStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_sd_plan_end_time_rl, "method 'onClickEndTime'");
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEndTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_sd_plan_repeat_rl, "method 'onClickRepeat'");
    viewRepeat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeat();
      }
    });
  }

  @Override
  public void unbind() {
    LocalAddRecordPlanActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.startTv = null;
    target.endTv = null;
    target.repeatTv = null;

    // Removing the listeners stops the views from holding references back to the activity.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewRepeat.setOnClickListener(null);
    viewRepeat = null;
  }
}
