/*
 * Binds the title bar and solar list view of Device4GPowerInquiryActivity's layout to its fields
 * by id with ButterKnife, and clears them again on unbind. Both views are required, so the lookup
 * fails if either id is missing. unbind may run only once.
 */
package com.evderix.jcoplus.device4g.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class Device4GPowerInquiryActivity_ViewBinding implements Unbinder {
  private Device4GPowerInquiryActivity target;

  @UiThread
  public Device4GPowerInquiryActivity_ViewBinding(Device4GPowerInquiryActivity target) {
    // Searches the whole window, so binding must happen after setContentView, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Device4GPowerInquiryActivity_ViewBinding(Device4GPowerInquiryActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.solarListLv = Utils.findRequiredViewAsType(source, R.id.solar_list_lv, "field 'solarListLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Device4GPowerInquiryActivity target = this.target;
    // A second unbind throws rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.solarListLv = null;
  }
}
