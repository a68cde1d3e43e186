/*
 * Binds FaceIdentityPactWebViewActivity's title bar, web view and progress bar fields to views by
 * id. Each view is required, so a missing one fails with a message naming the field. No listeners
 * are attached; unbind clears the three fields and throws if it is called again.
 */
package com.evderix.jcoplus.cloud.aiface;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class FaceIdentityPactWebViewActivity_ViewBinding implements Unbinder {
    private FaceIdentityPactWebViewActivity target;

    public FaceIdentityPactWebViewActivity_ViewBinding(FaceIdentityPactWebViewActivity target) {
        // The decor view root needs the content view set first, as onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    public FaceIdentityPactWebViewActivity_ViewBinding(FaceIdentityPactWebViewActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        FaceIdentityPactWebViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.mWebView = null;
        target.mProgressBar = null;
    }
}
