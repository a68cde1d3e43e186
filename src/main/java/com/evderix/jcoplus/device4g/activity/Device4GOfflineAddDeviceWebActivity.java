/*
 * Shows a tips page for adding a device while it is offline. When the page calls showCommodityType
 * through the JavaScript bridge, the screen moves on to Device4GSearchingActivity. The ICCID,
 * product key and device name arrive in the intent, are held in fields and are passed on as they
 * are; the tips page URL carries only the user name.
 */
package com.evderix.jcoplus.device4g.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseWebViewActivity;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 断网添加设备webActivity
 */
public class Device4GOfflineAddDeviceWebActivity extends BaseWebViewActivity {

    private String iccid;
    private String productKey;
    private String deviceName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // The bridge name must match the one removed in onDestroy.
        mWebView.addJavascriptInterface(new ServiceJavaScriptInterface(), "clickServiceInterfaceName");
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("clickServiceInterfaceName");
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Calls the base first, then sets this screen's title and URL, so these values are the
        // ones that stay in mTitle and mUrl.
        super.initData();
        iccid = getCurrentIntent().getStringExtra("iccid");
        productKey = getCurrentIntent().getStringExtra("productKey");
        deviceName = getCurrentIntent().getStringExtra("deviceName");

        mTitle = getString(R.string.add_device);

        Map<String, Object> params = new HashMap<>();
        params.put("userName", UserUtil.getInstance().getUserName());
        mUrl = ServerRequestUtil.getWebUrl("/simController/simPageController/v2/description/offlineAddDeviceTip", params);
        LogUtils.e("message:" + mUrl);
    }

    // 去添加页面
    class ServiceJavaScriptInterface {
        @JavascriptInterface
        public void showCommodityType(String message) {
            LogUtils.i("clickQueryFlow");
            try {
                gotoAddDevice();
            } catch (Exception e) {
            }
        }
    }

    private void gotoAddDevice() {
        Intent intent = new Intent(mContext, Device4GSearchingActivity.class);
        intent.putExtra("iccid", iccid);
        intent.putExtra("productKey", productKey);
        intent.putExtra("deviceName", deviceName);
        startActivity(intent);
        // Takes this tips screen off the activity stack once the search screen has been started.
        ActivityStackUtil.remove(this);
    }
}
