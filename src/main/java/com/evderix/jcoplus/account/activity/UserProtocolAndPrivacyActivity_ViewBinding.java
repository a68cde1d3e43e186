/*
 * Looks up UserProtocolAndPrivacyActivity's title bar, WebView and progress bar by id from a view
 * tree and stores them in the activity's fields; a missing or wrongly typed view throws at
 * construction. No listeners are set, so unbind only nulls the three fields, and a second unbind
 * throws because target is already cleared.
 */
package com.evderix.jcoplus.account.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class UserProtocolAndPrivacyActivity_ViewBinding implements Unbinder {
  private UserProtocolAndPrivacyActivity target;

  public UserProtocolAndPrivacyActivity_ViewBinding(UserProtocolAndPrivacyActivity target) {
    // This form searches the activity's whole window decor view, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  public UserProtocolAndPrivacyActivity_ViewBinding(UserProtocolAndPrivacyActivity target,
      View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UserProtocolAndPrivacyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
