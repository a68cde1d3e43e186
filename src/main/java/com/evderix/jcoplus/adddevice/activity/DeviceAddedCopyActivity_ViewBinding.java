/*
 * Binds the views of a DeviceAddedCopyActivity layout into that activity's fields and wires two
 * click handlers, then undoes both in unbind. The constructor looks each view up by id under a
 * source view. Utils throws if a required view is absent or has the wrong type. The tv_copy view
 * serves as both a field and a click source, while btn_return is only a click source. Both are
 * kept in private fields so unbind can detach their listeners. unbind may run once per binding; a
 * second call throws.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceAddedCopyActivity_ViewBinding implements Unbinder {
  private DeviceAddedCopyActivity target;

  /**
   * Held only so unbind can clear this view's click listener; the activity field tvCopy is nulled
   * separately.
   */
  private View tvCopyView;

  private View btnReturnView;

  public DeviceAddedCopyActivity_ViewBinding(DeviceAddedCopyActivity target) {
    // With no explicit source, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceAddedCopyActivity_ViewBinding(final DeviceAddedCopyActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvAddedAccount = Utils.findRequiredViewAsType(source, R.id.tv_added_account, "field 'tvAddedAccount'", TextView.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
    target.tvSelf = Utils.findRequiredViewAsType(source, R.id.tv_self, "field 'tvSelf'", TextView.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    View view;
    // One lookup feeds both the field and the click handler, so the description string names both
    // for the error message.
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'clickCopy'");
    target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    tvCopyView = view;
    // ButterKnife's debouncing listener drops repeated taps that arrive before the first one is
    // handled, so clickCopy runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCopy();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_return, "method 'clickBack'");
    btnReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddedCopyActivity target = this.target;
    // Nulling target first makes any later unbind fail fast here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.tvAddedAccount = null;
    target.tvOther = null;
    target.tvSelf = null;
    target.tvDeviceId = null;
    target.tvCopy = null;

    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
  }
}
