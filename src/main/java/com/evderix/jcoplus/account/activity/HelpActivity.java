/*
 * Shows the help and feedback web page and lets that page hand a chosen entry back to native code.
 * The page calls showCommodityType with a JSON string on the object registered as
 * "clickServiceInterfaceName". The string is parsed into a HelpResultBean and posted to mHandler,
 * which opens either the NVR reset screen or a second-level help page. The interface is removed
 * again in onDestroy.
 */
package com.evderix.jcoplus.account.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.bean.HelpResultBean;
import com.evderix.jcoplus.base.context.BaseWebViewActivity;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.util.CountryUtils;
import com.evderix.jcoplus.util.LogUtils;

public class HelpActivity extends BaseWebViewActivity {

    @Override
    protected void initWebView() {
        super.initWebView();
        mWebView.addJavascriptInterface(new ServiceJavaScriptInterface(), "clickServiceInterfaceName");
    }

    @Override
    protected void initViews() {
        // Title and URL are assigned before the base class initialisation runs.
        mTitle = getString(R.string.help_and_feedback);
        mUrl = ServerRequestUtil.getWebUrl("/clinetHelpController/help", null);
        super.initViews();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("clickServiceInterfaceName");
        }
        super.onDestroy();
    }

    /**
     * Created on the main thread with the no-argument constructor, so messages are handled on the
     * main looper. JavaScript interface calls arrive on a WebView background thread, hence this
     * hand-off before any activity is started.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                HelpResultBean bean = (HelpResultBean) msg.obj;
                openPage(bean);
            }
        }
    };

    private void openPage(HelpResultBean bean) {
        // A URL containing "/deviceTask/v2/security" goes to NVRResetActivity. Any other URL,
        // including null, is appended to the app server base as a relative path.
        if (bean.getUrl() != null && bean.getUrl().contains("/deviceTask/v2/security")) {
            startActivity(new Intent(mContext, NVRResetActivity.class));
        } else {
            Intent intent = new Intent(mContext, HelpSecondLevelActivity.class);
            intent.putExtra("URL", CountryUtils.getAppServerUrl() + bean.getUrl());
            intent.putExtra("TITLE", bean.getTitle());
            startActivity(intent);
        }
    }

    class ServiceJavaScriptInterface {
        /**
         * 解析返回的结果并跳转
         */
        @JavascriptInterface
        public void showCommodityType(String result) {
            LogUtils.i("showCommodityType:" + result);
            final String jsonResult = result;
            try {
                HelpResultBean bean = JSONObject.parseObject(jsonResult, HelpResultBean.class);
                Message message = Message.obtain();
                message.what = 0;
                message.obj = bean;
                mHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
