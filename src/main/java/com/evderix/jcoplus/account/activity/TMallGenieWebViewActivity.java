/*
 * Loads an OAuth authorize page in a WebView and watches each navigation for an authorization
 * code. onCreate must call initData before initViews, because initViews loads the url that
 * initData sets. The WebViewClient passes each URL to isTokenUrl, which stores any code it finds
 * in mAuthCode; the client then finishes with RESULT_OK and an "AuthCode" extra. All other URLs
 * load in the same WebView.
 */
package com.evderix.jcoplus.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

/**
 * Taobao OAuth authorization page; returns the received auth code as result.
 */
public class TMallGenieWebViewActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.wv_taobao_account)
    WebView mWebView;
    private String url;
    /**
     * Written only by isTokenUrl, just before the result intent reads it.
     */
    private String mAuthCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tmall_genie_webview);
        ButterKnife.bind(this);
        initData();
        initViews();
    }


    private void initViews() {
        tlTitle.setTitle(R.string.account_empower_wb);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(TMallGenieWebViewActivity.this);
            }
        });
        initWebSetting();
        loading();
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                cancelLoading();
            }

            // Returns true on both paths, so every navigation is handled here: a URL with a code
            // ends the activity, and any other URL is loaded into this same view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                cancelLoading();
                if (isTokenUrl(url)) {
                    Intent intent = new Intent();
                    intent.putExtra("AuthCode", mAuthCode);
                    setResult(RESULT_OK, intent);
                    finish();
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }
        });
    }

    private void initWebSetting() {
        cancelLoading();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    private void initData() {
        url = "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=http://www.vendor.example&view=wap";
    }

    /**
     * Also stores the code as a side effect. For example, "…?state=x&code=abc&y=1" splits at
     * "code=" into "abc&y=1", and then at "&" into "abc". A URL that ends in "code=" yields one
     * piece after String.split drops the trailing empty string, so the method returns false.
     */
    private boolean isTokenUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.contains("code=")) {
            String[] split = url.split("code=");
            if (split.length > 1) {
                String endSplit = split[1];
                String[] splits = endSplit.split("&");
                if (splits.length > 0) {
                    mAuthCode = splits[0];
                    return true;
                }
            }
        }
        return false;
    }
}
