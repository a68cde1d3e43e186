/*
 * ButterKnife binding for LensSettingActivity. It finds the title bar and the lens switch by id
 * under the source view (the decor view by default), and unbind clears both fields.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LensSettingActivity_ViewBinding implements Unbinder {
  private LensSettingActivity target;

  public LensSettingActivity_ViewBinding(LensSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LensSettingActivity_ViewBinding(LensSettingActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.multiViewLens = Utils.findRequiredViewAsType(source, R.id.multi_view_lens, "field 'multiViewLens'", SettingsItemCheckView.class);
  }

  @Override
  public void unbind() {
    LensSettingActivity target = this.target;
    // A repeat unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.multiViewLens = null;
  }
}
