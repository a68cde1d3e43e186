/*
 * Connects DeviceTimeActivity's annotated fields and click handlers to views in its layout, and
 * later releases them. The constructor stores the title bar and the two labels in the activity's
 * fields. It also attaches debounced click listeners to the date and time rows, which call
 * onClickDate and onClickTime. unbind undoes all of this and may run only once.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceTimeActivity_ViewBinding implements Unbinder {
  private DeviceTimeActivity target;

  /**
   * The row views are kept so unbind can detach their listeners: view7f0906e6 for the date row and
   * view7f0906e8 for the time row.
   */
  private View view7f0906e6;

  private View view7f0906e8;

  public DeviceTimeActivity_ViewBinding(DeviceTimeActivity target) {
    // With no explicit root, views are searched from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceTimeActivity_ViewBinding(final DeviceTimeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the message names the
    // field.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.setting_device_time_date_tv, "field 'dateTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.setting_device_time_time_tv, "field 'timeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_device_time_date_rl, "method 'onClickDate'");
    view7f0906e6 = view;
    // A DebouncingOnClickListener ignores a rapid repeat click, so a double tap does not open two
    // pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_device_time_time_rl, "method 'onClickTime'");
    view7f0906e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTime();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceTimeActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.dateTv = null;
    target.timeTv = null;

    // Removing the listeners drops their references to the activity.
    view7f0906e6.setOnClickListener(null);
    view7f0906e6 = null;
    view7f0906e8.setOnClickListener(null);
    view7f0906e8 = null;
  }
}
