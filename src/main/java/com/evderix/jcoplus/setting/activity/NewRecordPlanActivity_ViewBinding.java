/*
 * Binds NewRecordPlanActivity's title bar, four plan cards and cancel button from the inflated
 * layout, and routes cancel-button taps to cancelPlan. Every lookup is required, so the activity's
 * content view must already be set. unbind clears the fields and the button's listener and may run
 * only once.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.view.CardSelectView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class NewRecordPlanActivity_ViewBinding implements Unbinder {
  private NewRecordPlanActivity target;

  /**
   * Held only so that unbind can remove the cancel button's listener.
   */
  private View cancelButtonView;

  public NewRecordPlanActivity_ViewBinding(NewRecordPlanActivity target) {
    // Looks up views under the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public NewRecordPlanActivity_ViewBinding(final NewRecordPlanActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.viewFulltime = Utils.findRequiredViewAsType(source, R.id.plan_fullday, "field 'viewFulltime'", CardSelectView.class);
    target.viewDaytime = Utils.findRequiredViewAsType(source, R.id.plan_daytime, "field 'viewDaytime'", CardSelectView.class);
    target.viewNightTime = Utils.findRequiredViewAsType(source, R.id.plan_nighttime, "field 'viewNightTime'", CardSelectView.class);
    target.viewTimeCustom = Utils.findRequiredViewAsType(source, R.id.plan_custom, "field 'viewTimeCustom'", CardSelectView.class);
    view = Utils.findRequiredView(source, R.id.button_cancel, "field 'btnCancel' and method 'cancelPlan'");
    target.btnCancel = Utils.castView(view, R.id.button_cancel, "field 'btnCancel'", Button.class);
    cancelButtonView = view;
    // Debounced, so a rapid double tap calls cancelPlan once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelPlan();
      }
    });
  }

  @Override
  public void unbind() {
    NewRecordPlanActivity target = this.target;
    // The first unbind nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewFulltime = null;
    target.viewDaytime = null;
    target.viewNightTime = null;
    target.viewTimeCustom = null;
    target.btnCancel = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
