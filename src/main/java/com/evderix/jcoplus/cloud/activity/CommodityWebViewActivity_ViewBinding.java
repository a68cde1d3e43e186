/*
 * Wires the three view fields of CommodityWebViewActivity from its layout and clears them again on
 * unbind. The single-argument constructor looks the views up in the activity's decor view.
 */
package com.evderix.jcoplus.cloud.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

/**
 * 商品详情
 */
public class CommodityWebViewActivity_ViewBinding implements Unbinder {
    private CommodityWebViewActivity target;

    public CommodityWebViewActivity_ViewBinding(CommodityWebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CommodityWebViewActivity_ViewBinding(CommodityWebViewActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or has the wrong type, and the error message
        // names the field.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        CommodityWebViewActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.mWebView = null;
        target.mProgressBar = null;
    }
}
