/*
 * Binds the channel_select view of a BaseSettingActivity to its viewSelect field and routes
 * debounced clicks on it to selectChannel. unbind undoes both and can run only once.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;

public class BaseSettingActivity_ViewBinding implements Unbinder {
  private BaseSettingActivity target;

  /**
   * Kept apart from target.viewSelect so unbind can still detach the click listener after that
   * field is cleared.
   */
  private View viewChannelSelect;

  public BaseSettingActivity_ViewBinding(BaseSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseSettingActivity_ViewBinding(final BaseSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.channel_select, "field 'viewSelect' and method 'selectChannel'");
    target.viewSelect = Utils.castView(view, R.id.channel_select, "field 'viewSelect'", SettingsItemView.class);
    viewChannelSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectChannel();
      }
    });
  }

  @Override
  public void unbind() {
    BaseSettingActivity target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSelect = null;

    viewChannelSelect.setOnClickListener(null);
    viewChannelSelect = null;
  }
}
