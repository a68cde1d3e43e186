/*
 * Wires the Qpc pay web-view activity's title bar, WebView and progress bar fields to the views
 * with matching ids, looked up in the decor view unless another root is given. Each lookup throws
 * if its id is missing or the view has another type. unbind nulls the stored target first, so
 * calling it again raises an IllegalStateException.
 */
package com.evderix.jcoplus.cloud.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class CloudQpcPayWebViewActivity_ViewBinding implements Unbinder {
  private CloudQpcPayWebViewActivity target;

  public CloudQpcPayWebViewActivity_ViewBinding(CloudQpcPayWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloudQpcPayWebViewActivity_ViewBinding(CloudQpcPayWebViewActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CloudQpcPayWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
