/*
 * Shows the NVR password-reset web page, loaded from the "/deviceTask/v2/security" path that the
 * help pages redirect to. The page calls scanNVRCode, which posts message 0 so that openCamera
 * starts NVRResetCaptureActivity with request code 120. A RESULT_OK reply carries a "code" extra
 * that is posted as message 1. setNVRCode then passes the unique code into the page's setNVRCode
 * JavaScript function.
 */
package com.evderix.jcoplus.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseWebViewActivity;
import com.evderix.jcoplus.scan.NVRResetCaptureActivity;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;

import java.util.HashMap;

/**
 * 修改NVR密码页面
 */
public class NVRResetActivity extends BaseWebViewActivity {

    /**
     * Message 0 opens the scanner and message 1 carries the scanned string; both are handled on
     * the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    openCamera();
                    break;
                case 1:
                    String code = (String) msg.obj;
                    setNVRCode(code);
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
        mTitle = getString(R.string.nvr_reset_pwd);
        // This is the same path that both help pages match to open this screen.
        mUrl = ServerRequestUtil.getWebUrl("/deviceTask/v2/security", new HashMap<String, Object>());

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
     * 跳转到扫描界面，扫描NVR的二维码，获取唯一编码
     */
    private void openCamera() {
        Intent intent = new Intent(mContext, NVRResetCaptureActivity.class);
        // 120 is matched again in onActivityResult to recognise the scanner's reply.
        startActivityForResult(intent, 120);
    }

    /**
     * 给网页设置唯一编码
     *
     * @param code 扫描的二维码中内容截取后的部分，即唯一编码
     */
    private void setNVRCode(final String code) {

        if (code == null)
            return;

        String newCode;
        if (code.contains("code=")) {
            // With limit -1, the text between the first "code=" and any second one is kept;
            // "a?code=AB12" gives "AB12", and a trailing "code=" gives an empty string.
            newCode = code.split("code=", -1)[1];
        } else {
            newCode = code;
        }
        // 转义后再放入js字符串，防止二维码内容注入脚本
        newCode = newCode.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // The escaping above doubles backslashes first, so the backslashes it adds for quotes and
        // line breaks are not doubled again; it's becomes it\'s.
        String url = "javascript:setNVRCode('" + newCode + "')";
        try {
            // The callback ignores the returned value, and any exception is only printed.
            mWebView.evaluateJavascript(url, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(final String value) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply with no data intent is ignored, as is one without a "code" extra.
        if (data == null)
            return;

        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            String code = data.getStringExtra("code");
            if (code != null) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = code;
                mHandler.sendMessage(msg);
            }
        }
    }

    class ServiceJavaScriptInterface {

        //js不在主线程中调用此方法，通过Handler切回主线程
        @JavascriptInterface
        public void scanNVRCode(String msg) {

            try {
                mHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



}
