// Stand-in for the OpenAccount web verification (no-captcha) page: shows the "url" extra in a
// WebView. The stand-in account service never asks for it.
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class LoginDoubleCheckWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
        setTitle(getIntent().getStringExtra("title"));
    }
}
