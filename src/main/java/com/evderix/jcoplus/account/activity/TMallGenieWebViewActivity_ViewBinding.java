/*
 * Assigns TMallGenieWebViewActivity's title bar and WebView fields from views looked up by id, and
 * nulls them again in unbind. The one-argument constructor searches the window's decor view.
 */
package com.evderix.jcoplus.account.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class TMallGenieWebViewActivity_ViewBinding implements Unbinder {
    private TMallGenieWebViewActivity target;

    public TMallGenieWebViewActivity_ViewBinding(TMallGenieWebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TMallGenieWebViewActivity_ViewBinding(TMallGenieWebViewActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_taobao_account, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        TMallGenieWebViewActivity target = this.target;
        // unbind may run only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tlTitle = null;
        target.mWebView = null;
    }
}
