/*
 * Binds UserNickActivity's title bar, nickname field and save button from a view tree, and sends
 * save-button clicks to clickSave through a debouncing listener. unbind nulls those fields and
 * removes the listener; calling it twice throws.
 */
package com.evderix.jcoplus.account.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class UserNickActivity_ViewBinding implements Unbinder {
  private UserNickActivity target;

  /**
   * Kept so that unbind can detach the listener after target.btnSave has been cleared.
   */
  private View btnSaveView;

  public UserNickActivity_ViewBinding(UserNickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserNickActivity_ViewBinding(final UserNickActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.etNick = Utils.findRequiredViewAsType(source, R.id.et_nick, "field 'etNick'", ClearEditText.class);
    // A single lookup serves both the field and the click method, so the view stored in btnSave is
    // the one that gets the listener.
    View view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    UserNickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.etNick = null;
    target.btnSave = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
