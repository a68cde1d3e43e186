/*
 * Wires the activity's annotated fields to views in its layout, and routes clicks on the set
 * picker and the save button to clickDeviceOsd and clickSlaveSave. unbind reverses the wiring,
 * clearing the fields and detaching both click listeners.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class VideoOsdSettingActivity_ViewBinding implements Unbinder {
  private VideoOsdSettingActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View viewDeviceOsdClick;

  private View viewBtnSaveClick;

  public VideoOsdSettingActivity_ViewBinding(VideoOsdSettingActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public VideoOsdSettingActivity_ViewBinding(final VideoOsdSettingActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // Throws if the id is missing from the layout. The description names both the field and the
    // click method for that error.
    view = Utils.findRequiredView(source, R.id.view_device_osd, "field 'viewDeviceOsd' and method 'clickDeviceOsd'");
    target.viewDeviceOsd = Utils.castView(view, R.id.view_device_osd, "field 'viewDeviceOsd'", SettingsItemView.class);
    viewDeviceOsdClick = view;
    // The debouncing listener drops a click that arrives while another click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceOsd();
      }
    });
    target.checkViewOsd = Utils.findRequiredViewAsType(source, R.id.view_osd, "field 'checkViewOsd'", SettingsItemCheckView.class);
    target.checkViewTime = Utils.findRequiredViewAsType(source, R.id.view_time, "field 'checkViewTime'", SettingsItemCheckView.class);
    target.spinnerOsdLocation = Utils.findRequiredViewAsType(source, R.id.spinner_osd_location, "field 'spinnerOsdLocation'", Spinner.class);
    target.spinnerTimeLocation = Utils.findRequiredViewAsType(source, R.id.spinner_time_location, "field 'spinnerTimeLocation'", Spinner.class);
    target.etOsdName = Utils.findRequiredViewAsType(source, R.id.et_osd_name, "field 'etOsdName'", EditText.class);
    // Only the click is bound here, because the activity has no field for the save button.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'clickSlaveSave'");
    viewBtnSaveClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSlaveSave();
      }
    });
  }

  @Override
  public void unbind() {
    VideoOsdSettingActivity target = this.target;
    // A second unbind call throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewDeviceOsd = null;
    target.checkViewOsd = null;
    target.checkViewTime = null;
    target.spinnerOsdLocation = null;
    target.spinnerTimeLocation = null;
    target.etOsdName = null;

    viewDeviceOsdClick.setOnClickListener(null);
    viewDeviceOsdClick = null;
    viewBtnSaveClick.setOnClickListener(null);
    viewBtnSaveClick = null;
  }
}
