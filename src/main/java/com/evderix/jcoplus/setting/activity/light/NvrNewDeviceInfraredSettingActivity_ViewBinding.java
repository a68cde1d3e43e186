/*
 * Connects NvrNewDeviceInfraredSettingActivity to its layout. The constructor assigns twenty
 * activity fields from views found by resource id. Twelve of those views are clickable; each gets
 * a debounced listener calling a click method on the activity and is kept privately. Layout
 * containers, two IndicatorSeekBar widgets and a TextView are only looked up. unbind runs once
 * after construction, clearing all twenty fields and then removing and dropping the twelve
 * listeners. A second call throws.
 */
package com.evderix.jcoplus.setting.activity.light;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsContentView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.warkiz.widget.IndicatorSeekBar;

public class NvrNewDeviceInfraredSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null as its already-cleared mark.
   */
  private NvrNewDeviceInfraredSettingActivity target;

  /**
   * The twelve clickable views are kept so unbind can detach their listeners without going through
   * the activity's fields.
   */
  private View view7f09045f;

  private View view7f090462;

  private View view7f09015b;

  private View view7f09015a;

  private View view7f09015c;

  private View view7f09013c;

  private View view7f09015d;

  private View view7f0906bf;

  private View view7f09045d;

  private View view7f090095;

  private View view7f09057c;

  private View view7f090102;

  public NvrNewDeviceInfraredSettingActivity_ViewBinding(
      NvrNewDeviceInfraredSettingActivity target) {
    // Looks views up under the window's decor view, so the content view must already be set; any
    // missing id throws IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  public NvrNewDeviceInfraredSettingActivity_ViewBinding(
      final NvrNewDeviceInfraredSettingActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // Each clickable row follows the same steps. It finds the raw view, casts it with a class
    // check into the activity field, keeps the raw view, then attaches a listener.
    view = Utils.findRequiredView(source, R.id.light_dev_type, "field 'itemDeviceType' and method 'clickDeviceType'");
    target.itemDeviceType = Utils.castView(view, R.id.light_dev_type, "field 'itemDeviceType'", SettingsContentView.class);
    view7f09045f = view;
    // The debouncing listener discards a click that arrives while an earlier debounced click is
    // still pending re-enable, so a double tap runs clickDeviceType once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceType();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_open_mode, "field 'itemOpenMode' and method 'clickOpenMode'");
    target.itemOpenMode = Utils.castView(view, R.id.light_open_mode, "field 'itemOpenMode'", SettingsContentView.class);
    view7f090462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOpenMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_night_time, "field 'itemNightTime' and method 'clickNightTime'");
    // The same resource ids can map to different row classes here; castView throws if the layout's
    // view is not a SettingsItemView.
    target.itemNightTime = Utils.castView(view, R.id.color_setting_night_time, "field 'itemNightTime'", SettingsItemView.class);
    view7f09015b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNightTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_mode, "field 'itemControlMode' and method 'clickMode'");
    target.itemControlMode = Utils.castView(view, R.id.color_setting_mode, "field 'itemControlMode'", SettingsContentView.class);
    view7f09015a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_shine_mode, "field 'itemShineMode' and method 'clickShineMode'");
    target.itemShineMode = Utils.castView(view, R.id.color_setting_shine_mode, "field 'itemShineMode'", SettingsContentView.class);
    view7f09015c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShineMode();
      }
    });
    // The channel row forwards to selectChannel rather than a click-prefixed method, but it is
    // bound and later released like the others.
    view = Utils.findRequiredView(source, R.id.channel_select_infrared, "field 'channelSelectInfrared' and method 'selectChannel'");
    target.channelSelectInfrared = Utils.castView(view, R.id.channel_select_infrared, "field 'channelSelectInfrared'", SettingsItemView.class);
    view7f09013c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectChannel();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_shine_time, "field 'itemShineTime' and method 'clickShineTime'");
    target.itemShineTime = Utils.castView(view, R.id.color_setting_shine_time, "field 'itemShineTime'", SettingsItemView.class);
    view7f09015d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShineTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.see_face, "field 'seeFace' and method 'clickSeeFace'");
    target.seeFace = Utils.castView(view, R.id.see_face, "field 'seeFace'", SettingsItemView.class);
    view7f0906bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSeeFace();
      }
    });
    // A container lookup with no listener; it throws if layout_light is missing or is not a
    // LinearLayout.
    target.layoutLight = Utils.findRequiredViewAsType(source, R.id.layout_light, "field 'layoutLight'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.light_black_dev, "field 'lightBlackDev' and method 'clickLightBlack'");
    target.lightBlackDev = Utils.castView(view, R.id.light_black_dev, "field 'lightBlackDev'", SettingsContentView.class);
    view7f09045d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLightBlack();
      }
    });
    // The slider views get no listener from this class, so any change callbacks on seekBar must be
    // attached by the activity itself.
    target.layoutSeekbar = Utils.findRequiredViewAsType(source, R.id.layout_seekbar, "field 'layoutSeekbar'", LinearLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", IndicatorSeekBar.class);
    view = Utils.findRequiredView(source, R.id.auto_light_mode, "field 'autoLightMode' and method 'clickAutoLightMode'");
    target.autoLightMode = Utils.castView(view, R.id.auto_light_mode, "field 'autoLightMode'", SettingsItemView.class);
    view7f090095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAutoLightMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_light_time, "field 'openLightTime' and method 'clickNightTime'");
    target.openLightTime = Utils.castView(view, R.id.open_light_time, "field 'openLightTime'", SettingsItemView.class);
    view7f09057c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNightTime();
      }
    });
    // The lighting level views are only assigned, so none of them needs a kept field or listener
    // removal in unbind.
    target.layoutLightLevel = Utils.findRequiredViewAsType(source, R.id.lighting_level_layout, "field 'layoutLightLevel'", LinearLayout.class);
    target.relativeLight = Utils.findRequiredViewAsType(source, R.id.relative_light, "field 'relativeLight'", RelativeLayout.class);
    target.seekProgress = Utils.findRequiredViewAsType(source, R.id.seek_progress, "field 'seekProgress'", TextView.class);
    target.lightSeekbar = Utils.findRequiredViewAsType(source, R.id.light_seekbar, "field 'lightSeekbar'", IndicatorSeekBar.class);
    // The save control is a plain Button, and its click goes to clickSave.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view7f090102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    NvrNewDeviceInfraredSettingActivity target = this.target;
    // Fails fast if unbind already ran, since this.target is cleared on the next step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all twenty fields the constructor assigned, so the activity no longer refers to the
    // views.
    target.tlTitle = null;
    target.itemDeviceType = null;
    target.itemOpenMode = null;
    target.itemNightTime = null;
    target.itemControlMode = null;
    target.itemShineMode = null;
    target.channelSelectInfrared = null;
    target.itemShineTime = null;
    target.seeFace = null;
    target.layoutLight = null;
    target.lightBlackDev = null;
    target.layoutSeekbar = null;
    target.seekBar = null;
    target.autoLightMode = null;
    target.openLightTime = null;
    target.layoutLightLevel = null;
    target.relativeLight = null;
    target.seekProgress = null;
    target.lightSeekbar = null;
    target.btnSave = null;

    // The listeners are removed before the kept views are dropped; the constructor assigned all
    // twelve, so none is null here.
    view7f09045f.setOnClickListener(null);
    view7f09045f = null;
    view7f090462.setOnClickListener(null);
    view7f090462 = null;
    view7f09015b.setOnClickListener(null);
    view7f09015b = null;
    view7f09015a.setOnClickListener(null);
    view7f09015a = null;
    view7f09015c.setOnClickListener(null);
    view7f09015c = null;
    view7f09013c.setOnClickListener(null);
    view7f09013c = null;
    view7f09015d.setOnClickListener(null);
    view7f09015d = null;
    view7f0906bf.setOnClickListener(null);
    view7f0906bf = null;
    view7f09045d.setOnClickListener(null);
    view7f09045d = null;
    view7f090095.setOnClickListener(null);
    view7f090095 = null;
    view7f09057c.setOnClickListener(null);
    view7f09057c = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
  }
}
