/*
 * Shows either the privacy agreement or the terms of service in a WebView, chosen by a "TITLE"
 * intent extra that matches one of two constants. onCreate binds views, sets the title from the
 * extra and configures the WebView and its progress bar. The page itself loads only on the first
 * onResume, 50 ms later, after a language code is picked from the device locale. Back and the
 * title-bar button both go through finishPage, and onDestroy destroys the WebView.
 */
package com.evderix.jcoplus.account.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.OkhttpPost;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 用户协议与隐私
 */
public class UserProtocolAndPrivacyActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Callers pass one of these as the TITLE extra; any other value leaves the title unset and
     * loads no page.
     */
    public static final String PRIVACY_AGREEMENT = "privacy_agreement";// 隐私协议
    public static final String USER_PROTOCOL = "User_Protocol";// 用户服务条例

    String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating a layout with a WebView throws when the device has no WebView provider. Only
        // exceptions whose message mentions "webview", in any case, show the toast. Any exception
        // closes the page.
        try {
            setContentView(R.layout.activity_webview);
            ButterKnife.bind(this);
            initVariables();
            initViews();
        } catch (Exception e) {
            cancelLoading();
            if (e.getMessage() != null && e.getMessage().toLowerCase(Locale.ROOT).contains("webview")) {
                ToastUtil.show(" No WebView installed");
                ActivityStackUtil.remove(UserProtocolAndPrivacyActivity.this);
            }
            LogUtils.e("UserProtocolAndPrivacyActivity", "Failed to initialise web page: " + e);
            finish();
        }
    }

    private void initVariables() {
        // A missing extra leaves title null; the delayed load then throws inside its try, and
        // nothing is loaded.
        title = getIntent().getStringExtra("TITLE");
        if (!TextUtils.isEmpty(title)) {
            if (title.equals(PRIVACY_AGREEMENT)) {
                tlTitle.setTitle(R.string.sign_up_private);
            } else if (title.equals(USER_PROTOCOL)) {
                tlTitle.setTitle(R.string.terms_of_service);
            }
        }
    }

    private void initViews() {
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        // JavaScript and DOM storage are enabled for the remote pages. The default WebViewClient
        // keeps link navigation inside this WebView instead of handing it to a browser.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.setWebViewClient(new WebViewClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources, which the
            // stricter default on newer API levels blocks.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again, so a later navigation
                // brings it back. For example, 30 then 100 shows 30% and then hides the bar.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);//更新进度
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Empty handler, used only to post the delayed page load onto the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    private boolean hadResume;

    @Override
    protected void onResume() {
        super.onResume();
        // hadResume limits loading to the first resume, so coming back from another screen does
        // not reload the page.
        if (hadResume) return;
        hadResume = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    String language = "zh";
                    Locale locale;
                    // From API 24 the first of the user's preferred locales is used; older
                    // versions expose only the single default locale.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        locale = LocaleList.getDefault().get(0);
                    } else {
                        locale = Locale.getDefault();
                    }
                    String lang = locale.getLanguage();

                    LogUtils.e("language: " + locale.getLanguage() + "," + locale.getCountry());
                    // Chinese maps to zh for country CN and to zh_rTW otherwise, so zh-HK gives
                    // zh_rTW; languages not listed fall back to en.
                    if (lang.endsWith("zh")) {
                        if (locale.getCountry().contains("CN")) {
                            language = "zh";
                        } else {
                            language = "zh_rTW";
                        }
                    } else if (lang.endsWith("en")) {
                        language = "en";
                    } else if (lang.endsWith("de")) {
                        language = "de";
                    } else if (lang.endsWith("es")) {
                        language = "es";
                    } else if (lang.endsWith("fr")) {
                        language = "fr";
                    } else if (lang.endsWith("it")) {
                        language = "it";
                    } else if (lang.endsWith("pl")) {
                        language = "pl";
                    } else if (lang.endsWith("pt")) {
                        language = "pt";
                    } else if (lang.endsWith("ru")) {
                        language = "ru";
                    } else if (lang.endsWith("ja")) {
                        language = "ja";
                    } else if (lang.endsWith("cs")) {
                        language = "cs";
                    } else {
                        language = "en";
                    }

                    Map<String, Object> params = new HashMap<>();
                    params.put("language", language);
                    params.put("packageName", JcoApplication.get().getPackageName());
                    Map<String, String> headerParams = new HashMap<>();
                    headerParams.put("App-Sign", OkhttpPost.getAppSignHeader());
                    headerParams.put("countryInfo", OkhttpPost.getCountryInfoJsonString());
                    if (title.equals(PRIVACY_AGREEMENT)) {
                        mWebView.loadUrl("https://cloud.vendor.example/CloudServer/html/privacy.html");
                    } else if (title.equals(USER_PROTOCOL)) {
                        mWebView.loadUrl("https://www.vendor.example/userfiles/agreement.html");
                    }
                } catch (Exception e) {
                }
            }
        }, 50);
    }

    private void finishPage() {
        cancelLoading();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        ActivityStackUtil.remove(UserProtocolAndPrivacyActivity.this);
    }

    @Override
    protected void onDestroy() {
        // mWebView stays null if setContentView or binding threw in onCreate, and then destroy is
        // skipped.
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("clickServiceInterfaceName");
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }
}
