/*
 * Binds SwitchCardActivity's views from the layout with ButterKnife and routes clicks on the copy
 * icons and the two switch views to clickCopy, clickCopyImei, viewSwitch1 and viewSwitch2. The
 * constructor looks up each required view and stores it in the matching activity field; every
 * clickable view is also kept here so its listener can be detached later. unbind clears all nine
 * activity fields and the four listeners and may run only once.
 */
package com.evderix.jcoplus.setting.activity.advanced;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class SwitchCardActivity_ViewBinding implements Unbinder {
  private SwitchCardActivity target;

  /**
   * The four clickable views are kept only so unbind can remove their click listeners.
   */
  private View iccidCopyView;

  private View imeiCopyView;

  private View switch1View;

  private View switch2View;

  public SwitchCardActivity_ViewBinding(SwitchCardActivity target) {
    // Without an explicit source view, lookups start from the window's decor view, so
    // setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public SwitchCardActivity_ViewBinding(final SwitchCardActivity target, View source) {
    this.target = target;

    // Required lookups: a missing view or a view of another type fails during binding, and the
    // quoted text names the field in that failure.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.viewIccid = Utils.findRequiredViewAsType(source, R.id.viewIccid, "field 'viewIccid'", TextView.class);
    View view;
    // One lookup serves both the icon field and its copy click handler.
    view = Utils.findRequiredView(source, R.id.iv_device_iccid_copy, "field 'ivDeviceIccidCopy' and method 'clickCopy'");
    target.ivDeviceIccidCopy = Utils.castView(view, R.id.iv_device_iccid_copy, "field 'ivDeviceIccidCopy'", ImageView.class);
    iccidCopyView = view;
    // Debouncing listener, so a quick second tap is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCopy();
      }
    });
    target.viewBdm = Utils.findRequiredViewAsType(source, R.id.viewBdm, "field 'viewBdm'", SettingsItemView.class);
    target.viewOperator = Utils.findRequiredViewAsType(source, R.id.viewOperator, "field 'viewOperator'", SettingsItemView.class);
    target.viewImei = Utils.findRequiredViewAsType(source, R.id.viewImei, "field 'viewImei'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_device_imei_copy, "field 'ivDeviceImeiCopy' and method 'clickCopyImei'");
    target.ivDeviceImeiCopy = Utils.castView(view, R.id.iv_device_imei_copy, "field 'ivDeviceImeiCopy'", ImageView.class);
    imeiCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCopyImei();
      }
    });
    // The switch fields are plain View, so the found view is stored without a cast.
    view = Utils.findRequiredView(source, R.id.viewSwitch1, "field 'viewSwitch1' and method 'viewSwitch1'");
    target.viewSwitch1 = view;
    switch1View = view;
    // A debounced tap sends the card 1 switch request once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewSwitch1();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewSwitch2, "field 'viewSwitch2' and method 'viewSwitch2'");
    target.viewSwitch2 = view;
    switch2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewSwitch2();
      }
    });
  }

  @Override
  public void unbind() {
    SwitchCardActivity target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity no longer holds its views after unbind.
    target.tlTitle = null;
    target.viewIccid = null;
    target.ivDeviceIccidCopy = null;
    target.viewBdm = null;
    target.viewOperator = null;
    target.viewImei = null;
    target.ivDeviceImeiCopy = null;
    target.viewSwitch1 = null;
    target.viewSwitch2 = null;

    // Each listener is removed and the kept view dropped, so the views no longer reach the
    // activity through their click handlers.
    iccidCopyView.setOnClickListener(null);
    iccidCopyView = null;
    imeiCopyView.setOnClickListener(null);
    imeiCopyView = null;
    switch1View.setOnClickListener(null);
    switch1View = null;
    switch2View.setOnClickListener(null);
    switch2View = null;
  }
}
