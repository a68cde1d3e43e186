/*
 * Binds UserSettingsActivity's title bar, save-picture check view and flip item view from a root
 * view into the activity's fields. It also sends clicks on the flip item to the activity's
 * viewQpcFlip method through a debouncing listener. The one-argument constructor uses the window's
 * decor view as the root. unbind clears the fields and detaches the click listener, and may be
 * called only once per binding.
 */
package com.evderix.jcoplus.account.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class UserSettingsActivity_ViewBinding implements Unbinder {
  private UserSettingsActivity target;

  /**
   * Kept only so unbind can remove the click listener from the same view it was attached to.
   */
  private View viewQpcFlipView;

  public UserSettingsActivity_ViewBinding(UserSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserSettingsActivity_ViewBinding(final UserSettingsActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.viewSavePic = Utils.findRequiredViewAsType(source, R.id.viewSavePic, "field 'viewSavePic'", SettingsItemCheckView.class);
    // Looked up as a plain View first because it serves both the typed field cast and the click
    // listener below.
    View view = Utils.findRequiredView(source, R.id.viewQpcFlip, "field 'viewQpcFlip' and method 'viewQpcFlip'");
    target.viewQpcFlip = Utils.castView(view, R.id.viewQpcFlip, "field 'viewQpcFlip'", SettingsItemView.class);
    viewQpcFlipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewQpcFlip();
      }
    });
  }

  @Override
  public void unbind() {
    UserSettingsActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewSavePic = null;
    target.viewQpcFlip = null;

    viewQpcFlipView.setOnClickListener(null);
    viewQpcFlipView = null;
  }
}
