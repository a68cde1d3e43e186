/*
 * Butter Knife view binding for AdvanceSettingActivity. Five items are each stored in a field and
 * also given a debounced click listener that calls the matching @OnClick method. The title bar and
 * the factory-reset button are bound as fields only; the button gets its listener in the
 * activity's initViews. The five views are kept so unbind can detach their listeners before it
 * clears the fields.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class AdvanceSettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this to detect a second call.
   */
  private AdvanceSettingActivity target;

  private View view7f090daa;

  private View view7f090d55;

  private View view7f090786;

  private View view7f090d88;

  private View view7f090d17;

  public AdvanceSettingActivity_ViewBinding(AdvanceSettingActivity target) {
    // Searches the whole window's decor view, so ids anywhere in the activity layout are found.
    this(target, target.getWindow().getDecorView());
  }

  public AdvanceSettingActivity_ViewBinding(final AdvanceSettingActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // The description names both the field and the method because this one view serves both; it
    // shows up in the error thrown if the id is missing.
    view = Utils.findRequiredView(source, R.id.view_update_password, "field 'viewUpdatePassword' and method 'clickPassWord'");
    // castView checks that the found view is a SettingsItemView and throws otherwise, so the field
    // and the listener target are the same object.
    target.viewUpdatePassword = Utils.castView(view, R.id.view_update_password, "field 'viewUpdatePassword'", SettingsItemView.class);
    view7f090daa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPassWord();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_lan_set, "field 'viewLanSet' and method 'clickLanSet'");
    target.viewLanSet = Utils.castView(view, R.id.view_lan_set, "field 'viewLanSet'", SettingsItemView.class);
    view7f090d55 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLanSet();
      }
    });
    // The zone item is bound like the others; clickZone opens the picker for result with request
    // code 66.
    view = Utils.findRequiredView(source, R.id.timesetting_zone, "field 'viewZone' and method 'clickZone'");
    target.viewZone = Utils.castView(view, R.id.timesetting_zone, "field 'viewZone'", SettingsItemView.class);
    view7f090786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickZone();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_ptz_setting, "field 'viewPtzSetting' and method 'clickPtzSet'");
    target.viewPtzSetting = Utils.castView(view, R.id.view_ptz_setting, "field 'viewPtzSetting'", SettingsItemView.class);
    view7f090d88 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPtzSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewSwitch4G, "field 'viewSwitch4G' and method 'viewSwitch4G'");
    target.viewSwitch4G = Utils.castView(view, R.id.viewSwitch4G, "field 'viewSwitch4G'", SettingsItemView.class);
    view7f090d17 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewSwitch4G();
      }
    });
    // Bound only as a field: the activity's initViews sets this button's click listener itself.
    target.textDefaultFactory = Utils.findRequiredViewAsType(source, R.id.view_default_factory, "field 'textDefaultFactory'", Button.class);
  }

  @Override
  public void unbind() {
    AdvanceSettingActivity target = this.target;
    // Throws on a repeated unbind instead of failing on the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewUpdatePassword = null;
    target.viewLanSet = null;
    target.viewZone = null;
    target.viewPtzSetting = null;
    target.viewSwitch4G = null;
    target.textDefaultFactory = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold the
    // activity through the anonymous listeners.
    view7f090daa.setOnClickListener(null);
    view7f090daa = null;
    view7f090d55.setOnClickListener(null);
    view7f090d55 = null;
    view7f090786.setOnClickListener(null);
    view7f090786 = null;
    view7f090d88.setOnClickListener(null);
    view7f090d88 = null;
    view7f090d17.setOnClickListener(null);
    view7f090d17 = null;
  }
}
