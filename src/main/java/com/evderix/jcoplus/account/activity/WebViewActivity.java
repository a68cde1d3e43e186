/*
 * Shows a web page whose address and title arrive as the intent extras "URL" and "TITLE", on a
 * screen with a title bar, a WebView and a progress bar. onCreate inflates the layout, binds the
 * views and calls initViews, which configures the WebView, wires the progress callback and starts
 * loading. If any of these steps throws, the activity cancels its loading indicator, logs the
 * error and finishes. It also shows a toast when the error message mentions a WebView. onDestroy
 * hands the WebView to AppHelper for teardown.
 */
package com.evderix.jcoplus.account.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Locale;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    //内置加载动画的WebView
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating the layout creates the WebView, so a failure there is caught here along with
        // binding and setup errors.
        try {
            setContentView(R.layout.activity_webview);
            ButterKnife.bind(this);
            initViews();
        } catch (Exception ex) {
            cancelLoading();
            if (ex != null && ex.getMessage() != null) {
                // The message is lowercased before matching, so any capitalisation of "webview"
                // triggers the toast and the stack removal. Every failure is still logged and
                // finishes the activity.
                if (ex.getMessage().toLowerCase(Locale.ROOT).contains("webview")) {
                    ToastUtil.show(" No WebView installed");
                    ActivityStackUtil.remove(this);
                }
            }
            Log.e("WebViewActivity", "Failed to initialise web page", ex);
            finish();
        }
    }

    private void initViews() {
        String title = getIntent().getStringExtra("TITLE");
        String url = getIntent().getStringExtra("URL");
        tlTitle.setLeftButtonListener(v -> WebViewActivity.this.finish());
        tlTitle.setTitleText(title);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // Setting a plain WebViewClient keeps link navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources. The setting
            // exists only from Lollipop on.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows the bar again if it was hidden, so a
                // new navigation after a finished one displays progress again.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppHelper.destroyWebView(mWebView, null);
    }
}
