/*
 * A general in-app browser page: it shows the URL from the "URL" extra, with the "TITLE" extra in
 * the title bar, and closes at once when the URL is empty. A loading dialog appears each time a
 * page starts and is hidden when it finishes. The first request carries the app signature and
 * country info headers only when isAppServerUrl finds the URL on the same host and scheme as the
 * app server; other URLs load without them. Back, from the title bar or the system key, clears the
 * window and removes the activity.
 */
package com.evderix.jcoplus.cloud.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.CountryUtils;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.OkhttpPost;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 加载网页
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.webview)
    WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_webview);
            ButterKnife.bind(this);
            initViews();
        } catch (Exception e) {
            cancelLoading();
            // As on the commodity page, a message mentioning webview shows a toast before the
            // activity finishes; every failure is logged.
            if(e.getMessage()!=null){
                if(e.getMessage().toLowerCase(Locale.ROOT).contains("webview")){
                    ToastUtil.show(" No WebView installed");
                    ActivityStackUtil.remove(this);
                }
            }
            LogUtils.e("WebViewActivity", "Failed to initialise web page: " + e);
            finish();

        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        String title=getIntent().getStringExtra("TITLE");
        String url = getIntent().getStringExtra("URL");
        // An empty URL ends the page before any view setup.
        if(StringUtil.isEmpty(url)){
            finishPage();
            return;
        }
        tlTitle.setTitleText(title);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 在webview上打开新的链接仍然使用该webview
        mWebView.setWebViewClient(new WebViewClient());
        // 混合内容使用兼容模式（不允许http脚本等主动内容）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //加载结束后隐藏进度框
                cancelLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown on every page start, including links followed inside this WebView, and
                // hidden again in onPageFinished.
                loading();
            }
        });

        // Signed headers go only to the app's own server; a URL elsewhere gets a plain load, so
        // those headers are not sent to it.
        if (isAppServerUrl(url)) {
            Map<String, String> requestHeader = new HashMap<>();
            requestHeader.put("App-Sign", OkhttpPost.getAppSignHeader());
            requestHeader.put("countryInfo", OkhttpPost.getCountryInfoJsonString());

            mWebView.loadUrl(url,requestHeader);
        } else {
            mWebView.loadUrl(url);
        }

    }

    public static boolean isAppServerUrl(String url) {
        try {
            Uri target = Uri.parse(url);
            Uri server = Uri.parse(CountryUtils.getAppServerUrl());
            return target.getHost() != null && server.getHost() != null
                    && target.getHost().equalsIgnoreCase(server.getHost())
                    && target.getScheme() != null
                    && target.getScheme().equalsIgnoreCase(server.getScheme());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 关闭页面
     */
    private void finishPage() {
        //关闭dialog
        cancelLoading();
        //关闭页面
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        // Empties the window's decor view before asking ActivityStackUtil to remove this activity.
        view.removeAllViews();
        ActivityStackUtil.remove(this);
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

}
