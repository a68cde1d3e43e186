/*
 * Connects NewDeviceInfraredSettingActivity to its layout. The constructor looks up five views by
 * resource id and stores them in the activity's fields. For four of them it attaches debounced
 * click listeners that forward to the activity's click methods, and it keeps each of those views
 * privately. unbind later uses those kept views to detach the listeners and clears the activity's
 * fields. The constructor runs once, and unbind may follow only once.
 */
package com.evderix.jcoplus.setting.activity.light;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class NewDeviceInfraredSettingActivity_ViewBinding implements Unbinder {
  private NewDeviceInfraredSettingActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners; the activity's
   * own fields are cleared separately.
   */
  private View view7f09015a;

  private View view7f09015c;

  private View view7f0906bf;

  private View view7f090102;

  public NewDeviceInfraredSettingActivity_ViewBinding(NewDeviceInfraredSettingActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set; otherwise the required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  public NewDeviceInfraredSettingActivity_ViewBinding(NewDeviceInfraredSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup: a missing id, or a view of another class, throws IllegalStateException
    // naming the field, so the layout and the field types must agree.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.color_setting_mode, "field 'itemControlMode' and method 'clickMode'");
    target.itemControlMode = Utils.castView(view, R.id.color_setting_mode, "field 'itemControlMode'", SettingsItemView.class);
    view7f09015a = view;
    // The debouncing listener drops a click that arrives while a previous debounced click is still
    // pending re-enable, so a quick double tap reaches clickMode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_shine_mode, "field 'itemShineMode' and method 'clickShineMode'");
    target.itemShineMode = Utils.castView(view, R.id.color_setting_shine_mode, "field 'itemShineMode'", SettingsItemView.class);
    view7f09015c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShineMode();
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
    NewDeviceInfraredSettingActivity target = this.target;
    // Clearing this.target first makes a second unbind throw here instead of repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.itemControlMode = null;
    target.itemShineMode = null;
    target.seeFace = null;
    target.btnSave = null;

    // Each listener captures the activity, so removing it stops these views from keeping the
    // activity reachable after unbind.
    view7f09015a.setOnClickListener(null);
    view7f09015a = null;
    view7f09015c.setOnClickListener(null);
    view7f09015c = null;
    view7f0906bf.setOnClickListener(null);
    view7f0906bf = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
  }
}
