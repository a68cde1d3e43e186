/*
 * Shows a help web page whose title and URL come from the launching intent, and lets that page
 * open deeper pages. The page calls showCommodityType on the object registered as
 * "clickServiceInterfaceName" with a JSON string. That string is parsed into a HelpResultBean and
 * posted to mHandler as message 0. openPage then starts NVRResetActivity for the security path, or
 * HelpThirdLevelActivity with a full URL. Each resume after the first reloads the page when its
 * URL contains "feedbackList".
 */
package com.evderix.jcoplus.account.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.evderix.jcoplus.account.bean.HelpResultBean;
import com.evderix.jcoplus.base.context.BaseWebViewActivity;
import com.evderix.jcoplus.util.CountryUtils;
import com.evderix.jcoplus.util.LogUtils;

/**
 * 一级帮助页
 */
public class HelpSecondLevelActivity extends BaseWebViewActivity {

    /**
     * Stays true until the first onResume, so only later resumes can trigger a reload.
     */
    private boolean firstLoad = true;

    /**
     * Created with the activity on the main thread, so messages are handled there; message 0
     * carries the parsed HelpResultBean.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    HelpResultBean request = (HelpResultBean) msg.obj;
                    openPage(request);
                    break;
            }
        }
    };

    @Override
    protected void initWebView() {
        super.initWebView();
        mWebView.addJavascriptInterface(new ServiceJavaScriptInterface(), "clickServiceInterfaceName");
    }

    @Override
    protected void initViews() {
        // Both extras are assigned before super.initViews(), so they are already set when it runs.
        mTitle = getIntent().getStringExtra("TITLE");
        mUrl = getIntent().getStringExtra("URL");
        super.initViews();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("clickServiceInterfaceName");

        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //当从问题反馈页面返回时，要刷新此页面，显示新提交的反馈
        if (!firstLoad && mUrl.contains("feedbackList")) {
            loadUrl();

        } else {
            firstLoad = false;
        }
    }

    class ServiceJavaScriptInterface {

        //js不在主线程中调用此方法，通过Handler切回主线程
        @JavascriptInterface
        public void showCommodityType(String msg) {
            LogUtils.i("showCommodityType:" + msg);
            try {
                // Malformed JSON throws here and is caught below, so no message is posted.
                HelpResultBean helpResult = JSONObject.parseObject(msg, HelpResultBean.class);
                Message message = Message.obtain();
                message.what = 0;
                message.obj = helpResult;
                mHandler.sendMessage(message);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //打开页面
    private void openPage(HelpResultBean request) {
        if (request.getUrl() != null && request.getUrl().contains("/deviceTask/v2/security")) {
            Intent intent = new Intent(mContext, NVRResetActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, HelpThirdLevelActivity.class);
            // The bean's URL is relative to the app server: "/faq/1" becomes
            // CountryUtils.getAppServerUrl() followed by "/faq/1".
            intent.putExtra("URL", CountryUtils.getAppServerUrl() + request.getUrl());
            intent.putExtra("TITLE", request.getTitle());
            startActivity(intent);
        }
    }

}
