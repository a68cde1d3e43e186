/*
 * Connects LanPicSettingActivity to its layout for ButterKnife. The two-argument constructor finds
 * each required view in source, casts it, assigns the matching target field, and wires four of
 * those views to click methods. The one-argument form uses the activity window's decor view as
 * source. Clicks go through DebouncingOnClickListener before reaching itemSelectDevice, viewSave,
 * itemFrequency or itemReverse. unbind can run once; it clears every field and removes the
 * listeners.
 */
package com.evderix.jcoplus.lan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * Holds the bound activity and the four clickable views, so unbind can detach their listeners.
 */
public class LanPicSettingActivity_ViewBinding implements Unbinder {
  private LanPicSettingActivity target;

  /**
   * Kept apart from the target's fields so unbind can still remove the listeners after those
   * fields are nulled.
   */
  private View itemSelectDeviceView;
  private View viewSaveView;
  private View itemFrequencyView;
  private View itemReverseView;

  public LanPicSettingActivity_ViewBinding(LanPicSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanPicSettingActivity_ViewBinding(final LanPicSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, using this
    // description to name the field in the error.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // For clickable items the view is found first and then cast, so the same view object also
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.itemSelectDevice, "field 'itemSelectDevice' and method 'itemSelectDevice'");
    target.itemSelectDevice = Utils.castView(view, R.id.itemSelectDevice, "field 'itemSelectDevice'", SettingsItemView.class);
    itemSelectDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemSelectDevice();
      }
    });
    target.layoutPlayer = Utils.findRequiredViewAsType(source, R.id.layoutPlayer, "field 'layoutPlayer'", RelativeLayout.class);
    // layoutContent is declared as a plain View, so no cast is needed.
    target.layoutContent = Utils.findRequiredView(source, R.id.layoutContent, "field 'layoutContent'");
    view = Utils.findRequiredView(source, R.id.viewSave, "field 'viewSave' and method 'viewSave'");
    target.viewSave = Utils.castView(view, R.id.viewSave, "field 'viewSave'", Button.class);
    viewSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewSave();
      }
    });
    target.seekBrightness = Utils.findRequiredViewAsType(source, R.id.seekBrightness, "field 'seekBrightness'", IndicatorSeekBar.class);
    target.numBrightness = Utils.findRequiredViewAsType(source, R.id.numBrightness, "field 'numBrightness'", TextView.class);
    target.seekContrast = Utils.findRequiredViewAsType(source, R.id.seekContrast, "field 'seekContrast'", IndicatorSeekBar.class);
    target.numContrast = Utils.findRequiredViewAsType(source, R.id.numContrast, "field 'numContrast'", TextView.class);
    target.seekSaturation = Utils.findRequiredViewAsType(source, R.id.seekSaturation, "field 'seekSaturation'", IndicatorSeekBar.class);
    target.numSaturation = Utils.findRequiredViewAsType(source, R.id.numSaturation, "field 'numSaturation'", TextView.class);
    target.seekSharpness = Utils.findRequiredViewAsType(source, R.id.seekSharpness, "field 'seekSharpness'", IndicatorSeekBar.class);
    target.numSharpness = Utils.findRequiredViewAsType(source, R.id.numSharpness, "field 'numSharpness'", TextView.class);
    target.seekNightluma = Utils.findRequiredViewAsType(source, R.id.seekNightluma, "field 'seekNightluma'", IndicatorSeekBar.class);
    target.numNightluma = Utils.findRequiredViewAsType(source, R.id.numNightluma, "field 'numNightluma'", TextView.class);
    target.seekSuppress = Utils.findRequiredViewAsType(source, R.id.seekSuppress, "field 'seekSuppress'", IndicatorSeekBar.class);
    target.numSuppress = Utils.findRequiredViewAsType(source, R.id.numSuppress, "field 'numSuppress'", TextView.class);
    target.seekGain = Utils.findRequiredViewAsType(source, R.id.seekGain, "field 'seekGain'", IndicatorSeekBar.class);
    target.numGain = Utils.findRequiredViewAsType(source, R.id.numGain, "field 'numGain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.itemFrequency, "field 'itemFrequency' and method 'itemFrequency'");
    target.itemFrequency = Utils.castView(view, R.id.itemFrequency, "field 'itemFrequency'", SettingsItemView.class);
    itemFrequencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemFrequency();
      }
    });
    view = Utils.findRequiredView(source, R.id.itemReverse, "field 'itemReverse' and method 'itemReverse'");
    target.itemReverse = Utils.castView(view, R.id.itemReverse, "field 'itemReverse'", SettingsItemView.class);
    itemReverseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemReverse();
      }
    });
  }

  @Override
  public void unbind() {
    LanPicSettingActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds references to its views.
    target.tlTitle = null;
    target.itemSelectDevice = null;
    target.layoutPlayer = null;
    target.layoutContent = null;
    target.viewSave = null;
    target.seekBrightness = null;
    target.numBrightness = null;
    target.seekContrast = null;
    target.numContrast = null;
    target.seekSaturation = null;
    target.numSaturation = null;
    target.seekSharpness = null;
    target.numSharpness = null;
    target.seekNightluma = null;
    target.numNightluma = null;
    target.seekSuppress = null;
    target.numSuppress = null;
    target.seekGain = null;
    target.numGain = null;
    target.itemFrequency = null;
    target.itemReverse = null;

    // Removes each listener, which holds target, and then drops the stored view reference.
    itemSelectDeviceView.setOnClickListener(null);
    itemSelectDeviceView = null;
    viewSaveView.setOnClickListener(null);
    viewSaveView = null;
    itemFrequencyView.setOnClickListener(null);
    itemFrequencyView = null;
    itemReverseView.setOnClickListener(null);
    itemReverseView = null;
  }
}
