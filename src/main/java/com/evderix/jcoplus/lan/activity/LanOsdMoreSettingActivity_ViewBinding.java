/*
 * Connects a LanOsdMoreSettingActivity to its layout. The constructor looks up each required view
 * in the source tree and stores it in the activity's fields. It also attaches debounced click
 * listeners that call back into the activity's handler methods. Views that carry a listener are
 * also kept in private fields here, so that unbind can detach those listeners later. After the
 * single allowed unbind call, the activity's bound fields are null and clicks no longer reach it.
 */
package com.evderix.jcoplus.lan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

/**
 * Implements Butter Knife's Unbinder, so the owner can release everything bound here with one
 * unbind call.
 */
public class LanOsdMoreSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private LanOsdMoreSettingActivity target;

  /**
   * These view fields hold only the views that received a click listener. Views bound without a
   * listener, such as the title bar and the check views, need no field here because unbind only
   * has to null the activity field for them.
   */
  private View view2131299701;

  private View view2131299705;

  private View view2131298467;

  private View view2131297998;

  private View view2131297661;

  private View view2131299702;

  private View view2131297662;

  private View view2131299703;

  private View view2131296514;

  /**
   * Binds against the activity's window decor view, so the activity's layout must already be in
   * place, otherwise the required lookups below throw.
   */
  public LanOsdMoreSettingActivity_ViewBinding(LanOsdMoreSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of the wrong class makes Utils throw, and the
   * quoted text names the field or method in that error. target is final because the anonymous
   * listeners capture it.
   */
  public LanOsdMoreSettingActivity_ViewBinding(final LanOsdMoreSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.view_osd_format_mode, "field 'viewOsdFormatMode' and method 'onClickOsdFormat'");
    target.viewOsdFormatMode = Utils.castView(view, R.id.view_osd_format_mode, "field 'viewOsdFormatMode'", SettingsItemView.class);
    view2131299701 = view;
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // re-enables them, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOsdFormat();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_osd_time_position, "field 'viewOsdTimePosition' and method 'onClickOsdTimePosition'");
    target.viewOsdTimePosition = Utils.castView(view, R.id.view_osd_time_position, "field 'viewOsdTimePosition'", SettingsItemView.class);
    view2131299705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOsdTimePosition();
      }
    });
    // The device label and the icon bound next both call clickSelectDevice, so tapping either
    // opens the same selection.
    view = Utils.findRequiredView(source, R.id.tv_osd_device, "field 'tv_osd_device' and method 'clickSelectDevice'");
    target.tv_osd_device = Utils.castView(view, R.id.tv_osd_device, "field 'tv_osd_device'", TextView.class);
    view2131298467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_device, "field 'selectDevice' and method 'clickSelectDevice'");
    target.selectDevice = Utils.castView(view, R.id.select_device, "field 'selectDevice'", ImageView.class);
    view2131297998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectDevice();
      }
    });
    // The check views get no listener here, so any reaction to them is left to the activity.
    target.checkViewOsd = Utils.findRequiredViewAsType(source, R.id.view_osd, "field 'checkViewOsd'", SettingsItemCheckView.class);
    view = Utils.findRequiredView(source, R.id.osd_title_content_1, "field 'osdTitleContent1' and method 'onClickOsdTitleContent1'");
    target.osdTitleContent1 = Utils.castView(view, R.id.osd_title_content_1, "field 'osdTitleContent1'", SettingsItemView.class);
    view2131297661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOsdTitleContent1();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_osd_location_1, "field 'viewOsdLocation1' and method 'onClickOsdTitleLocation1'");
    target.viewOsdLocation1 = Utils.castView(view, R.id.view_osd_location_1, "field 'viewOsdLocation1'", SettingsItemView.class);
    view2131299702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOsdTitleLocation1();
      }
    });
    target.checkViewOsd2 = Utils.findRequiredViewAsType(source, R.id.view_osd_2, "field 'checkViewOsd2'", SettingsItemCheckView.class);
    view = Utils.findRequiredView(source, R.id.osd_title_content_2, "field 'osdTitleContent2' and method 'onClickOsdTitleContent2'");
    target.osdTitleContent2 = Utils.castView(view, R.id.osd_title_content_2, "field 'osdTitleContent2'", SettingsItemView.class);
    view2131297662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOsdTitleContent2();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_osd_location_2, "field 'viewOsdLocation2' and method 'onClickOsdTitleLocation2'");
    target.viewOsdLocation2 = Utils.castView(view, R.id.view_osd_location_2, "field 'viewOsdLocation2'", SettingsItemView.class);
    view2131299703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOsdTitleLocation2();
      }
    });
    target.checkViewTime = Utils.findRequiredViewAsType(source, R.id.view_time, "field 'checkViewTime'", SettingsItemCheckView.class);
    // The save button only gets a listener and no activity field, so the field below is the handle
    // unbind uses to detach it.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'clickSlaveSave'");
    view2131296514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSlaveSave();
      }
    });
  }

  @Override
  public void unbind() {
    LanOsdMoreSettingActivity target = this.target;
    // A null target means unbind already ran. Clearing it before the cleanup makes a repeated call
    // throw instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding on to the view tree after unbind.
    target.tlTitle = null;
    target.viewOsdFormatMode = null;
    target.viewOsdTimePosition = null;
    target.tv_osd_device = null;
    target.selectDevice = null;
    target.checkViewOsd = null;
    target.osdTitleContent1 = null;
    target.viewOsdLocation1 = null;
    target.checkViewOsd2 = null;
    target.osdTitleContent2 = null;
    target.viewOsdLocation2 = null;
    target.checkViewTime = null;

    // Removing each listener drops the anonymous objects that capture the activity, so the views
    // no longer reference it.
    view2131299701.setOnClickListener(null);
    view2131299701 = null;
    view2131299705.setOnClickListener(null);
    view2131299705 = null;
    view2131298467.setOnClickListener(null);
    view2131298467 = null;
    view2131297998.setOnClickListener(null);
    view2131297998 = null;
    view2131297661.setOnClickListener(null);
    view2131297661 = null;
    view2131299702.setOnClickListener(null);
    view2131299702 = null;
    view2131297662.setOnClickListener(null);
    view2131297662 = null;
    view2131299703.setOnClickListener(null);
    view2131299703 = null;
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
  }
}
