/*
 * Connects a LanOsdSettingActivity to its layout. The constructor looks up settings rows,
 * spinners, text inputs and the title bar, and stores them on the activity. It attaches debounced
 * click listeners that call the activity's handlers. Views with listeners are kept in private
 * fields so that unbind can detach them. unbind clears the activity's fields and may run only
 * once.
 */
package com.evderix.jcoplus.lan.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LanOsdSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null after unbind, which makes a second call fail.
   */
  private LanOsdSettingActivity target;

  /**
   * These fields hold only the views given a click listener, kept so that unbind can remove those
   * listeners.
   */
  private View view2131299648;

  private View view2131299698;

  private View view2131299749;

  private View view2131299699;

  private View view2131296514;

  /**
   * Uses the window decor view as the root, so the activity's layout must already be set before
   * binding.
   */
  public LanOsdSettingActivity_ViewBinding(LanOsdSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required, and Utils throws if an id is missing or the view has the wrong class.
   * The quoted string names the field or handler in that error.
   */
  public LanOsdSettingActivity_ViewBinding(final LanOsdSettingActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.view_device_osd, "field 'viewDeviceOsd' and method 'clickDeviceOsd'");
    target.viewDeviceOsd = Utils.castView(view, R.id.view_device_osd, "field 'viewDeviceOsd'", SettingsItemView.class);
    view2131299648 = view;
    // The debounced listener drops extra taps on any debounced view until the main thread
    // re-enables clicks, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceOsd();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_osd, "field 'viewOsd' and method 'clickOsd1'");
    target.viewOsd = Utils.castView(view, R.id.view_osd, "field 'viewOsd'", SettingsItemView.class);
    view2131299698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOsd1();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_time, "field 'viewTime' and method 'clickOsdTime'");
    target.viewTime = Utils.castView(view, R.id.view_time, "field 'viewTime'", SettingsItemView.class);
    view2131299749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOsdTime();
      }
    });
    // Spinners and text fields are bound without listeners, so reading their values is up to the
    // activity.
    target.spinnerOsdLocation = Utils.findRequiredViewAsType(source, R.id.spinner_osd_location, "field 'spinnerOsdLocation'", Spinner.class);
    target.spinnerTimeLocation = Utils.findRequiredViewAsType(source, R.id.spinner_time_location, "field 'spinnerTimeLocation'", Spinner.class);
    target.etOsdName = Utils.findRequiredViewAsType(source, R.id.et_osd_name, "field 'etOsdName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.view_osd2, "field 'viewOsd2' and method 'clickOsd2'");
    target.viewOsd2 = Utils.castView(view, R.id.view_osd2, "field 'viewOsd2'", SettingsItemView.class);
    view2131299699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOsd2();
      }
    });
    target.etOsdName2 = Utils.findRequiredViewAsType(source, R.id.et_osd_name2, "field 'etOsdName2'", EditText.class);
    target.spinnerOsdLocation2 = Utils.findRequiredViewAsType(source, R.id.spinner_osd_location2, "field 'spinnerOsdLocation2'", Spinner.class);
    // The save button gets only a listener and no activity field, so it is tracked solely through
    // this class's field.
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
    LanOsdSettingActivity target = this.target;
    // Throws on a repeated call, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields releases its references to the views.
    target.tlTitle = null;
    target.viewDeviceOsd = null;
    target.viewOsd = null;
    target.viewTime = null;
    target.spinnerOsdLocation = null;
    target.spinnerTimeLocation = null;
    target.etOsdName = null;
    target.viewOsd2 = null;
    target.etOsdName2 = null;
    target.spinnerOsdLocation2 = null;

    // Detaching listeners removes the captured activity reference from each clickable view.
    view2131299648.setOnClickListener(null);
    view2131299648 = null;
    view2131299698.setOnClickListener(null);
    view2131299698 = null;
    view2131299749.setOnClickListener(null);
    view2131299749 = null;
    view2131299699.setOnClickListener(null);
    view2131299699 = null;
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
  }
}
