/*
 * Binds ScheduledMaintenanceActivity's annotated view fields by id from a root view, and wires the
 * time and date rows to clickeffectTime and clickTimeSection through debouncing click listeners.
 * The one-argument constructor uses the activity window's decor view as the root. unbind clears
 * the fields and both listeners, and may run only once.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class ScheduledMaintenanceActivity_ViewBinding implements Unbinder {
  private ScheduledMaintenanceActivity target;

  /**
   * Keeps the two clickable views so unbind can detach their listeners after the activity fields
   * are nulled.
   */
  private View view2131299745;

  private View view2131299744;

  public ScheduledMaintenanceActivity_ViewBinding(ScheduledMaintenanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScheduledMaintenanceActivity_ViewBinding(final ScheduledMaintenanceActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent from the layout or the view has another type, so
    // the layout must contain all five views.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.viewEnable = Utils.findRequiredViewAsType(source, R.id.view_enable, "field 'viewEnable'", SettingsItemCheckView.class);
    view = Utils.findRequiredView(source, R.id.view_take_effect_time, "field 'viewTakeEffectTime' and method 'clickeffectTime'");
    target.viewTakeEffectTime = Utils.castView(view, R.id.view_take_effect_time, "field 'viewTakeEffectTime'", SettingsItemView.class);
    view2131299745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickeffectTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_take_effect_date, "field 'viewTakeEffectDate' and method 'clickTimeSection'");
    target.viewTakeEffectDate = Utils.castView(view, R.id.view_take_effect_date, "field 'viewTakeEffectDate'", SettingsItemView.class);
    view2131299744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTimeSection();
      }
    });
    target.viewLengthWorkTime = Utils.findRequiredViewAsType(source, R.id.view_length_work_time, "field 'viewLengthWorkTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ScheduledMaintenanceActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewEnable = null;
    target.viewTakeEffectTime = null;
    target.viewTakeEffectDate = null;
    target.viewLengthWorkTime = null;

    view2131299745.setOnClickListener(null);
    view2131299745 = null;
    view2131299744.setOnClickListener(null);
    view2131299744 = null;
  }
}
