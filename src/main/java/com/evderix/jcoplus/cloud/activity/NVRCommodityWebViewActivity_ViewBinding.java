/*
 * Connects NVRCommodityWebViewActivity's title bar, WebView and progress bar fields to the views
 * with the matching ids, failing if any view is missing or of another type; unbind then sets those
 * fields to null.
 */
package com.evderix.jcoplus.cloud.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class NVRCommodityWebViewActivity_ViewBinding implements Unbinder {
    private NVRCommodityWebViewActivity target;

    public NVRCommodityWebViewActivity_ViewBinding(NVRCommodityWebViewActivity target) {
        // Binds against the activity's decor view, so the ids are looked up in the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public NVRCommodityWebViewActivity_ViewBinding(NVRCommodityWebViewActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        NVRCommodityWebViewActivity target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.mWebView = null;
        target.mProgressBar = null;
    }
}
