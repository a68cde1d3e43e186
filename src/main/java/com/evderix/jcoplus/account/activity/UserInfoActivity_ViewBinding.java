/*
 * Binds UserInfoActivity's title bar, nickname and account text views, avatar image and logout row
 * from a view tree. It routes clicks on five rows (logout, avatar, nickname, code, password) to
 * the activity's click methods through debouncing listeners. The single-argument constructor
 * searches the activity's window decor view. unbind clears the activity's fields and detaches
 * every listener, and a second call throws because target is already null.
 */
package com.evderix.jcoplus.account.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Each of these five fields keeps a clicked row so unbind can remove its listener; only the
   * logout row is also stored in an activity field.
   */
  private View rlAppLogoutView;

  private View rlUserHeadView;

  private View rlUserNickView;

  private View rlUserCodeView;

  private View rlUserUpdatePwdView;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'tvNick'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_user_account, "field 'tvAccount'", TextView.class);
    target.myHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'myHead'", CircleImageView.class);
    // The description string appears in the error raised when the id is absent, so any missing
    // required view fails binding at construction time.
    View view = Utils.findRequiredView(source, R.id.rl_app_logout, "field 'rlAppLogout' and method 'clickLogout'");
    target.rlAppLogout = Utils.castView(view, R.id.rl_app_logout, "field 'rlAppLogout'", RelativeLayout.class);
    rlAppLogoutView = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a double tap
    // normally reaches clickLogout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_head, "method 'clickHead'");
    rlUserHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHead();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_nick, "method 'clickNick'");
    rlUserNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_code, "method 'clickCode'");
    rlUserCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_update_pwd, "method 'clickUpdatePwd'");
    rlUserUpdatePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUpdatePwd();
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // Checking and then nulling target first makes a repeated unbind fail fast instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.tvNick = null;
    target.tvAccount = null;
    target.myHead = null;
    target.rlAppLogout = null;

    // Clearing the listeners drops the views' references to the anonymous classes, which hold the
    // activity.
    rlAppLogoutView.setOnClickListener(null);
    rlAppLogoutView = null;
    rlUserHeadView.setOnClickListener(null);
    rlUserHeadView = null;
    rlUserNickView.setOnClickListener(null);
    rlUserNickView = null;
    rlUserCodeView.setOnClickListener(null);
    rlUserCodeView = null;
    rlUserUpdatePwdView.setOnClickListener(null);
    rlUserUpdatePwdView = null;
  }
}
