/*
 * Binds QpcLinkActivity's title bar and its two settings items by resource id. Debounced clicks on
 * the calibration and link items are routed to clickQpcCalibration and clickQpcLink. The two
 * clickable views are kept in fields so unbind can clear their listeners after nulling the
 * activity's fields; a second unbind throws.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class QpcLinkActivity_ViewBinding implements Unbinder {
  private QpcLinkActivity target;

  private View view2131300113;

  private View view2131300114;

  public QpcLinkActivity_ViewBinding(QpcLinkActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public QpcLinkActivity_ViewBinding(final QpcLinkActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // A missing or wrongly typed view throws here, naming the quoted field and method, instead of
    // leaving a null field.
    view = Utils.findRequiredView(source, R.id.view_qpc_calibration, "field 'viewQpcCalibration' and method 'clickQpcCalibration'");
    target.viewQpcCalibration = Utils.castView(view, R.id.view_qpc_calibration, "field 'viewQpcCalibration'", SettingsItemView.class);
    view2131300113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQpcCalibration();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_qpc_link, "field 'viewQpcLink' and method 'clickQpcLink'");
    target.viewQpcLink = Utils.castView(view, R.id.view_qpc_link, "field 'viewQpcLink'", SettingsItemView.class);
    view2131300114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQpcLink();
      }
    });
  }

  @Override
  public void unbind() {
    QpcLinkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewQpcCalibration = null;
    target.viewQpcLink = null;

    // Removing the listeners drops their captured reference to the activity.
    view2131300113.setOnClickListener(null);
    view2131300113 = null;
    view2131300114.setOnClickListener(null);
    view2131300114 = null;
  }
}
