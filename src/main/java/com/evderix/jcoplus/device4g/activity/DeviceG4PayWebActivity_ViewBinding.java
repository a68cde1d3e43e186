/*
 * Binds the pay web screen's title bar and web view from a root view, the decor view by default,
 * into the activity's fields. unbind nulls both and throws if called again.
 */
package com.evderix.jcoplus.device4g.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceG4PayWebActivity_ViewBinding implements Unbinder {
  private DeviceG4PayWebActivity target;

  public DeviceG4PayWebActivity_ViewBinding(DeviceG4PayWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceG4PayWebActivity_ViewBinding(DeviceG4PayWebActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // The layout must contain a WebView with id webview, or binding throws and names mWebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    DeviceG4PayWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.mWebView = null;
  }
}
