/*
 * ButterKnife binding for QpcCommodityWebViewActivity. The constructor finds the title bar,
 * WebView and progress bar in the given view, by default the window's decor view, and assigns them
 * to the activity's fields, failing if any is missing or of the wrong type. unbind nulls those
 * fields and may be called only once; a second call throws IllegalStateException.
 */
package com.evderix.jcoplus.cloud.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class QpcCommodityWebViewActivity_ViewBinding implements Unbinder {
  private QpcCommodityWebViewActivity target;

  public QpcCommodityWebViewActivity_ViewBinding(QpcCommodityWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QpcCommodityWebViewActivity_ViewBinding(QpcCommodityWebViewActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    QpcCommodityWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
