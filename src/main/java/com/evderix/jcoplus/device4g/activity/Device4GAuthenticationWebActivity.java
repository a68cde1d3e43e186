/*
 * Shows the 4G card real-name verification web page for the card given by the "iccid" extra, with
 * "iotId" added when present. The page's script calls showCommodityType with JSON, which is parsed
 * into a JSClientModel and handed to mHandler as message 1. The handler stores it in model and
 * runs doCallback, which closes the screen or opens the flow query or buy pages according to the
 * payload's code. The script interface is added in initWebView and removed in onDestroy under the
 * same name, and both back paths close the screen through ActivityStackUtil.
 */
package com.evderix.jcoplus.device4g.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseWebViewActivity;
import com.evderix.jcoplus.device4g.bean.JSClientModel;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请4G卡实名认真界面
 */
public class Device4GAuthenticationWebActivity extends BaseWebViewActivity{
    /**
     * Read from the intent; when it is empty, initViews closes the screen before any page is
     * requested.
     */
    private String iccid;
    /**
     * Optional; it reaches the URL as "deviceId" only when non-empty.
     */
    private String iotId;
    /**
     * Latest page payload, replaced on every message 1 and read only by doCallback.
     */
    private JSClientModel model;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // The page script reaches Java through this object name, so it must match the name removed
        // in onDestroy.
        mWebView.addJavascriptInterface(new ServiceJavaScriptInterface(), "clickServiceInterfaceName");
    }

    @Override
    protected void initData() {
        super.initData();
        iccid = getCurrentIntent().getStringExtra("iccid");
        iotId = getCurrentIntent().getStringExtra("iotId");
        mTitle = getString(R.string.card_4g_activate);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(Device4GAuthenticationWebActivity.this);
            }
        });

        // No verification URL can be built without an iccid, so the screen is removed and the
        // return skips loading() and the page load.
        if(StringUtil.isEmpty(iccid)) {
            ActivityStackUtil.remove(this);
            return;
        }

        loading();
        loadUnActivatePage();
    }

    /**
     * 初次激活
     */
    private void loadUnActivatePage() {
        // Only non-empty values are added; for example, with an iccid set and iotId empty the map
        // holds just "iccid" and the URL has no deviceId.
        Map<String, Object> params = new HashMap<>();
        if(!StringUtil.isEmpty(iccid)) {
            params.put("iccid", iccid);
        }
        if(!StringUtil.isEmpty(iotId)) {
            params.put("deviceId", iotId);
        }
        mUrl = ServerRequestUtil.getWebUrl("/simController/simPageController/v2/getPhoneVerificationPage", params);
        loadUrl();
    }

    @Override
    protected void onDestroy() {
        // The null check keeps teardown from throwing when no web view exists.
        if(mWebView != null) {
            mWebView.removeJavascriptInterface("clickServiceInterfaceName");
        }
        super.onDestroy();
    }

    /**
     * 后台回调
     */
    private void doCallback() {
        // Payloads without an iccid are dropped, so their code is never acted on.
        if(model == null || StringUtil.isEmpty(model.getIccid())) {
            return;
        }
        // Codes other than 2, 3 and 4 fall through and do nothing.
        switch (model.getCode()){
            case 2:
                //取消
                ActivityStackUtil.remove(this);
                break;
            case 3:
                //查询流量卡流量
                Intent intent = new Intent(mContext, Device4GQueryFlowWebActivity.class);
                intent.putExtra("iccid", model.getIccid());
                startActivity(intent);
                break;
            case 4:
                //购买新的流量商品
                intent = new Intent(mContext, Device4GBuyCommodityWebActivity.class);
                intent.putExtra("iccid", model.getIccid());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through ActivityStackUtil instead of the default finish, matching the
        // title bar's left button.
        ActivityStackUtil.remove(this);
    }

    class ServiceJavaScriptInterface {
        @JavascriptInterface
        public void showCommodityType(String message) {
            try {
                LogUtils.d("message:" + message);
                // JavascriptInterface methods run off the UI thread, so the result is carried in
                // the message to mHandler. If parsing throws, model keeps its previous value.
                JSClientModel parsed = JSONObject.parseObject(message, JSClientModel.class);
                mHandler.obtainMessage(1, parsed).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // doCallback returns early on a null payload, so a null obj here is harmless.
                    model = (JSClientModel) msg.obj;
                    doCallback();
                    break;
                case 2:
                    // Expects a String in obj, which is shown as a toast before the screen closes.
                    ToastUtil.show((String)msg.obj);
                    ActivityStackUtil.remove(Device4GAuthenticationWebActivity.this);
                    break;
            }
        }
    };
}
