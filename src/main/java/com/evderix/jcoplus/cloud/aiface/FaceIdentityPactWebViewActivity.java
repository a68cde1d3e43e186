/*
 * Shows the face service page in a WebView. initViews sets up the page settings, a JavaScript
 * bridge and the clients. onResume loads the page 50 ms later with App-Sign and countryInfo
 * headers, and does so on every resume. The loading indicator started in initViews is cleared when
 * the page finishes, when setup fails, or when the page is closed, while a progress bar tracks the
 * load. onDestroy detaches the bridge and destroys the WebView.
 */
package com.evderix.jcoplus.cloud.aiface;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.OkhttpPost;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FaceIdentityPactWebViewActivity extends BaseActivity {
    /**
     * The only message code mHandler handles: obj must be a String to show as a toast, and
     * handling it also clears loading.
     */
    private static final int CHECK_COMMODITY_EXCEPTION = 0;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Bound to the main looper, so both the toast and the delayed page load run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_COMMODITY_EXCEPTION:
                    cancelLoading();
                    String msgStr = (String) msg.obj;
                    ToastUtil.show(msgStr);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup failures are caught here, for example a device without a WebView. When the message
        // mentions "webview", a toast is shown and the activity is removed from the stack; every
        // failure is logged and the activity is finished.
        try {
            setContentView(R.layout.activity_webview);
            ButterKnife.bind(this);
            initViews();
        }catch (Exception e){
            cancelLoading();
            if (null != e.getMessage() && e.getMessage().toLowerCase(Locale.ROOT).contains("webview")) {
                ToastUtil.show(" No WebView installed");
                ActivityStackUtil.remove(this);
            }
            LogUtils.e("FaceIdentityPactWebViewActivity", "Failed to initialise web page: " + e);
            finish();
        }
    }

    private void initViews() {
        // Loading is shown before the page starts; onPageFinished clears it.
        loading();
        tlTitle.setTitle(R.string.cloud_service);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // Page JavaScript can call ServiceJavaScriptInterface under this name; onDestroy removes
        // it by the same name.
        mWebView.addJavascriptInterface(new ServiceJavaScriptInterface(), "clickServiceInterfaceName");
        mWebView.setWebViewClient(new WebViewClient());

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // From API 21, an https page loads no http scripts or frames.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                cancelLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again, so a reload after the
                // page finished brings the bar back.
                if(newProgress == 100){
                    mProgressBar.setVisibility(View.GONE);
                }else{
                    if(mProgressBar.getVisibility() == View.GONE){
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The load is posted 50 ms later on mHandler, and onDestroy clears it with
        // removeCallbacksAndMessages if it is still pending. params is empty, so getWebUrl gets
        // only the page path.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> params = new HashMap<>();

                    Map<String, String> header = new HashMap<>();
                    header.put("App-Sign", OkhttpPost.getAppSignHeader());
                    header.put("countryInfo", OkhttpPost.getCountryInfoJsonString());

                    mWebView.loadUrl(ServerRequestUtil.getWebUrl("/resourcesTask/v2/getAIFaceServicePage", params), header);
                }catch (Exception e){

                }
            }
        }, 50);
    }

    /**
     * Used by both the back key and the title's left button: clears loading, empties the decor
     * view so the page disappears at once, then removes the activity through ActivityStackUtil.
     */
    private void finishPage() {
        cancelLoading();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void onDestroy() {
        // Order matters: the bridge is detached and the pending load dropped first, then the
        // WebView is taken out of its parent before destroy.
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("clickServiceInterfaceName");
            mHandler.removeCallbacksAndMessages(null);
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * Bridge methods callable from the page; both only write a log line with what the page passed.
     */
    class ServiceJavaScriptInterface {
        @JavascriptInterface
        public void showCloudState() {
            LogUtils.i("showCloudState");
        }

        @JavascriptInterface
        public void showCommodityType(String stat) {
            LogUtils.i("showCommodityType:" + stat);
        }
    }

}
