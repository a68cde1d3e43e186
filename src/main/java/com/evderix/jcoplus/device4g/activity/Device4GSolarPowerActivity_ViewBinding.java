/*
 * Binds the solar power screen. The constructors look up four typed views and the record row in a
 * root view, the window's decor view by default. They also attach a debounced click listener to
 * the row that calls click4GRecord. unbind clears the activity's fields, detaches the listener,
 * and throws if run twice.
 */
package com.evderix.jcoplus.device4g.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class Device4GSolarPowerActivity_ViewBinding implements Unbinder {
  private Device4GSolarPowerActivity target;

  /**
   * The row is kept here so that unbind can remove its click listener after target is cleared.
   */
  private View viewSolarPowerRecord;

  public Device4GSolarPowerActivity_ViewBinding(Device4GSolarPowerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Device4GSolarPowerActivity_ViewBinding(final Device4GSolarPowerActivity target,
      View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvSolarPowerState = Utils.findRequiredViewAsType(source, R.id.tv_solar_power_state, "field 'tvSolarPowerState'", TextView.class);
    target.tvSolarPowerVoltage = Utils.findRequiredViewAsType(source, R.id.tv_solar_power_voltage, "field 'tvSolarPowerVoltage'", TextView.class);
    target.tvSolarPower = Utils.findRequiredViewAsType(source, R.id.tv_solar_power, "field 'tvSolarPower'", TextView.class);
    // The row is fetched once as a plain View for the listener, then cast to SettingsItemView for
    // the field; a wrong type throws with the field name.
    view = Utils.findRequiredView(source, R.id.view_4g_solar_power_record, "field 'viewSolarPowerRecord' and method 'click4GRecord'");
    target.viewSolarPowerRecord = Utils.castView(view, R.id.view_4g_solar_power_record, "field 'viewSolarPowerRecord'", SettingsItemView.class);
    viewSolarPowerRecord = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so a double tap opens a
    // single record screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click4GRecord();
      }
    });
  }

  @Override
  public void unbind() {
    Device4GSolarPowerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.tvSolarPowerState = null;
    target.tvSolarPowerVoltage = null;
    target.tvSolarPower = null;
    target.viewSolarPowerRecord = null;

    // Detaching the listener drops the anonymous listener's hold on the activity it captured as
    // target.
    viewSolarPowerRecord.setOnClickListener(null);
    viewSolarPowerRecord = null;
  }
}
