/*
 * Wires OsdMoreSettingActivity to its layout: it looks up each required view by id, stores it in
 * the activity's fields and, for clickable items, attaches a listener that calls the matching
 * activity method. Views that get a listener are also kept in this object's own fields. unbind
 * later uses them to detach those listeners and clears the activity's fields. Construction must
 * come after the layout is set, since a missing required view makes the lookup throw.
 */
package com.evderix.jcoplus.setting.activity;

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

public class OsdMoreSettingActivity_ViewBinding implements Unbinder {
  private OsdMoreSettingActivity target;

  /**
   * Each of these fields holds one view that got a click listener, kept only so unbind can remove
   * it.
   */
  private View view7f090d75;

  private View view7f090d79;

  private View view7f0908a3;

  private View view7f0906ce;

  private View view7f09057d;

  private View view7f090d76;

  private View view7f09057e;

  private View view7f090d77;

  private View view7f090102;

  public OsdMoreSettingActivity_ViewBinding(OsdMoreSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target is final so that the anonymous listeners below can call its methods.
   */
  public OsdMoreSettingActivity_ViewBinding(final OsdMoreSettingActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    View view;
    // Looking up and casting in two steps lets the same view be both stored in a field and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.view_osd_format_mode, "field 'viewOsdFormatMode' and method 'onClickOsdFormat'");
    target.viewOsdFormatMode = Utils.castView(view, R.id.view_osd_format_mode, "field 'viewOsdFormatMode'", SettingsItemView.class);
    view7f090d75 = view;
    // The debouncing listener drops a second click that arrives in quick succession, so rapid taps
    // do not open the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOsdFormat();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_osd_time_position, "field 'viewOsdTimePosition' and method 'onClickOsdTimePosition'");
    target.viewOsdTimePosition = Utils.castView(view, R.id.view_osd_time_position, "field 'viewOsdTimePosition'", SettingsItemView.class);
    view7f090d79 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOsdTimePosition();
      }
    });
    // The device text and the select-device image both call clickSelectDevice, so tapping either
    // one has the same effect.
    view = Utils.findRequiredView(source, R.id.tv_osd_device, "field 'tv_osd_device' and method 'clickSelectDevice'");
    target.tv_osd_device = Utils.castView(view, R.id.tv_osd_device, "field 'tv_osd_device'", TextView.class);
    view7f0908a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_device, "field 'selectDevice' and method 'clickSelectDevice'");
    target.selectDevice = Utils.castView(view, R.id.select_device, "field 'selectDevice'", ImageView.class);
    view7f0906ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectDevice();
      }
    });
    // Check views are only assigned; no listener is attached here, so their clicks are left to the
    // activity.
    target.checkViewOsd = Utils.findRequiredViewAsType(source, R.id.view_osd, "field 'checkViewOsd'", SettingsItemCheckView.class);
    view = Utils.findRequiredView(source, R.id.osd_title_content_1, "field 'osdTitleContent1' and method 'onClickOsdTitleContent1'");
    target.osdTitleContent1 = Utils.castView(view, R.id.osd_title_content_1, "field 'osdTitleContent1'", SettingsItemView.class);
    view7f09057d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOsdTitleContent1();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_osd_location_1, "field 'viewOsdLocation1' and method 'onClickOsdTitleLocation1'");
    target.viewOsdLocation1 = Utils.castView(view, R.id.view_osd_location_1, "field 'viewOsdLocation1'", SettingsItemView.class);
    view7f090d76 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOsdTitleLocation1();
      }
    });
    target.checkViewOsd2 = Utils.findRequiredViewAsType(source, R.id.view_osd_2, "field 'checkViewOsd2'", SettingsItemCheckView.class);
    view = Utils.findRequiredView(source, R.id.osd_title_content_2, "field 'osdTitleContent2' and method 'onClickOsdTitleContent2'");
    target.osdTitleContent2 = Utils.castView(view, R.id.osd_title_content_2, "field 'osdTitleContent2'", SettingsItemView.class);
    view7f09057e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOsdTitleContent2();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_osd_location_2, "field 'viewOsdLocation2' and method 'onClickOsdTitleLocation2'");
    target.viewOsdLocation2 = Utils.castView(view, R.id.view_osd_location_2, "field 'viewOsdLocation2'", SettingsItemView.class);
    view7f090d77 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOsdTitleLocation2();
      }
    });
    target.checkViewTime = Utils.findRequiredViewAsType(source, R.id.view_time, "field 'checkViewTime'", SettingsItemCheckView.class);
    // The save button gets a click handler but no activity field, so the activity cannot reach
    // this view through a field.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'clickSlaveSave'");
    view7f090102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSlaveSave();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target has already been set to null.
    OsdMoreSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing each listener breaks the link from the view to the activity through the anonymous
    // listener; the field is then cleared as well.
    view7f090d75.setOnClickListener(null);
    view7f090d75 = null;
    view7f090d79.setOnClickListener(null);
    view7f090d79 = null;
    view7f0908a3.setOnClickListener(null);
    view7f0908a3 = null;
    view7f0906ce.setOnClickListener(null);
    view7f0906ce = null;
    view7f09057d.setOnClickListener(null);
    view7f09057d = null;
    view7f090d76.setOnClickListener(null);
    view7f090d76 = null;
    view7f09057e.setOnClickListener(null);
    view7f09057e = null;
    view7f090d77.setOnClickListener(null);
    view7f090d77 = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
  }
}
