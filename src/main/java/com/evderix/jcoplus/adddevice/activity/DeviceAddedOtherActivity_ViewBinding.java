/*
 * Binds the views of DeviceAddedOtherActivity into its package-private fields and wires three
 * debounced click handlers, then reverses this in unbind. The constructor does the lookups under a
 * source view. Utils throws on any missing or mistyped view. tv_rest_device and tv_copy are both
 * fields and click sources, while btn_return only triggers clickBack. All three views are kept
 * privately so unbind can detach their listeners. unbind must be called at most once; a repeat
 * throws IllegalStateException.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceAddedOtherActivity_ViewBinding implements Unbinder {
  private DeviceAddedOtherActivity target;

  /**
   * Retained only for listener removal in unbind.
   */
  private View tvRestDeviceView;

  private View tvCopyView;

  private View btnReturnView;

  public DeviceAddedOtherActivity_ViewBinding(DeviceAddedOtherActivity target) {
    // The decor view is the default search root, covering the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceAddedOtherActivity_ViewBinding(final DeviceAddedOtherActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvAddedAccount = Utils.findRequiredViewAsType(source, R.id.tv_added_account, "field 'tvAddedAccount'", TextView.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
    target.tvSelf = Utils.findRequiredViewAsType(source, R.id.tv_self, "field 'tvSelf'", TextView.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    View view;
    // A single lookup serves the tvRestDevice field and the clickRest handler; castView then
    // checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_rest_device, "field 'tvRestDevice' and method 'clickRest'");
    target.tvRestDevice = Utils.castView(view, R.id.tv_rest_device, "field 'tvRestDevice'", TextView.class);
    tvRestDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRest();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'clickCopy'");
    target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    tvCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCopy();
      }
    });
    // btn_return has no matching field, so only its handler is wired.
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
    DeviceAddedOtherActivity target = this.target;
    // target is cleared before the fields so a second unbind fails immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.tvAddedAccount = null;
    target.tvOther = null;
    target.tvSelf = null;
    target.tvDeviceId = null;
    target.tvRestDevice = null;
    target.tvCopy = null;

    // Listeners are removed before dropping the view references, so a late tap cannot reach the
    // detached activity.
    tvRestDeviceView.setOnClickListener(null);
    tvRestDeviceView = null;
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
  }
}
