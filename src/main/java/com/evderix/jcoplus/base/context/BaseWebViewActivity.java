package com.evderix.jcoplus.base.context;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.cloud.activity.WebViewActivity;
import com.evderix.jcoplus.util.OkhttpPost;
import com.evderix.jcoplus.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen showing one web page under a title bar (started directly with the "TITLE" and "URL"
 * extras, or subclassed). Subclasses set mTitle and mUrl: in initData()
 * or before super.initViews(). onCreate runs initData(), initViews() (which finds the views, shows
 * the title and calls initWebView()) and then loadUrl(), unless a page was already loaded by then.
 * loadUrl() may be overridden to find mUrl first; loadNewUrl() loads mUrl as it is.
 */
public class BaseWebViewActivity extends BaseActivity {

    protected TitleBarRelativeLayout tlTitle;
    protected WebView mWebView;
    protected String mTitle;
    protected String mUrl;
    /**
     * Set once a page load has started, so onCreate does not load again.
     */
    private boolean urlLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_webview);
        initData();
        initViews();
        if (!urlLoaded && !isFinishing()) {
            loadUrl();
        }
    }

    /**
     * Reads the intent; the default reads the "TITLE" and "URL" extras its direct callers give.
     */
    protected void initData() {
        mTitle = getIntent().getStringExtra("TITLE");
        mUrl = getIntent().getStringExtra("URL");
    }

    protected void initViews() {
        tlTitle = findViewById(R.id.rl_title);
        mWebView = findViewById(R.id.webview);
        if (tlTitle != null) {
            tlTitle.setTitleText(mTitle);
            tlTitle.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // 在webview上打开新的链接仍然使用该webview
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //加载结束后隐藏进度框
                cancelLoading();
            }
        });
    }

    protected void loadUrl() {
        loadNewUrl();
    }

    /**
     * Loads mUrl; pages on the app server get the App-Sign and countryInfo headers.
     */
    protected void loadNewUrl() {
        if (mWebView == null || StringUtil.isEmpty(mUrl)) {
            return;
        }
        urlLoaded = true;
        if (WebViewActivity.isAppServerUrl(mUrl)) {
            Map<String, String> requestHeader = new HashMap<>();
            requestHeader.put("App-Sign", OkhttpPost.getAppSignHeader());
            requestHeader.put("countryInfo", OkhttpPost.getCountryInfoJsonString());
            mWebView.loadUrl(mUrl, requestHeader);
        } else {
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * Back goes to the previous page of the web history first, then closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        cancelLoading();
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
