/*
 * Looks up CloudFreePayActivity's title bar, seven text views and confirm button by id, and routes
 * confirm-button clicks to clickCreateOrder, and unbind reverses all of it. A missing id or a
 * wrong view type throws at bind time with a message naming the field. The button view is held
 * here so its listener can be removed after the target's fields are cleared.
 */
package com.evderix.jcoplus.cloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class CloudFreePayActivity_ViewBinding implements Unbinder {
  private CloudFreePayActivity target;

  private View btnOkClickView;

  public CloudFreePayActivity_ViewBinding(CloudFreePayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloudFreePayActivity_ViewBinding(final CloudFreePayActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPayTitle = Utils.findRequiredViewAsType(source, R.id.tv_pay_title, "field 'tvPayTitle'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    target.tvRecordType = Utils.findRequiredViewAsType(source, R.id.tv_record_type, "field 'tvRecordType'", TextView.class);
    target.tvServiceTime = Utils.findRequiredViewAsType(source, R.id.tv_service_time, "field 'tvServiceTime'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'clickCreateOrder'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkClickView = view;
    // Debouncing means a quick second tap, before the first is handled, does not start a second
    // claim.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCreateOrder();
      }
    });
  }

  @Override
  public void unbind() {
    CloudFreePayActivity target = this.target;
    // Unbinding twice throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.tvTitle = null;
    target.tvPayTitle = null;
    target.tvDeviceName = null;
    target.tvDeviceId = null;
    target.tvRecordType = null;
    target.tvServiceTime = null;
    target.tvMoney = null;
    target.btnOk = null;

    // Removing the listener releases the anonymous class's captured reference to the activity.
    btnOkClickView.setOnClickListener(null);
    btnOkClickView = null;
  }
}
