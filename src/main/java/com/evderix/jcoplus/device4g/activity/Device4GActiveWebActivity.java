/*
 * Web screen for activating or recharging a 4G device's SIM. Intent extras pick the title and
 * first page: with no ICCID or a list entry it opens the verification page at once, and in an add
 * flow it does too. Otherwise it asks the server for the ICCID status and then loads the activated
 * page, toasts and closes, or falls back to verification. The page reports back through a
 * JavaScript bridge whose models reach doCallback through mHandler and route to other screens, to
 * the main activity, or to marking activation done.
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
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseWebViewActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device4g.bean.JSClientModel;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.util.HashMap;
import java.util.Map;

public class Device4GActiveWebActivity extends BaseWebViewActivity {
    private String iccid;
    private String productKey;
    private String deviceName;
    /**
     * True when opened from the device-add flow; this changes back handling and skips the server
     * status query.
     */
    private boolean isDeviceAdd;
    private String iotId;
    private JSClientModel model;
    /**
     * Set only when the page reports code 8; in the add flow the system back key does nothing
     * until then.
     */
    private boolean isActivate;
    private boolean fromOfflineBind;
    private boolean isList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // Registered under the name the page's script calls and removed again in onDestroy.
        mWebView.addJavascriptInterface(new ServiceJavaScriptInterface(), "clickServiceInterfaceName");
    }

    @Override
    protected void initData() {
        super.initData();
        iccid = getCurrentIntent().getStringExtra("iccid");
        productKey = getCurrentIntent().getStringExtra("productKey");
        deviceName = getCurrentIntent().getStringExtra("deviceName");
        isDeviceAdd = getCurrentIntent().getBooleanExtra("isDeviceAdd", false);
        iotId = getCurrentIntent().getStringExtra("iotId");
        fromOfflineBind = getCurrentIntent().getBooleanExtra("fromOfflineBind", false);
        isList = getCurrentIntent().getBooleanExtra("4G_list", false);
        if(isList){
            mTitle = getString(R.string.device_traffic_recharge);
        }else {
            mTitle = getString(R.string.device_add_sim);
        }
        // A missing ICCID is turned into an empty string, so later emptiness checks and URL
        // parameters never see null.
        if(iccid == null){
            iccid = "";
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the add flow the title button closes with a device-list refresh whether or
                // not activation happened, unlike the system back key.
                if (isDeviceAdd) {
                    addDeviceRefreshRootPage();
                } else {
                    ActivityStackUtil.remove(Device4GActiveWebActivity.this);
                }
            }
        });
        if (StringUtil.isEmpty(iccid) || isList) {
            loadUnActivatePage();
        } else {
            loading();
            if (isDeviceAdd) {
                // With an ICCID in the add flow the title back button is hidden until the page
                // reports activation success (code 8) and doCallback shows it again.
                tlTitle.setLeftVisibility(View.GONE);
                loadUnActivatePage();
            } else {
                ParamKeyValue[] params;
                // An offline-bind entry adds status=1 to the status query; otherwise only the
                // ICCID is sent.
                if (fromOfflineBind) {
                    params = new ParamKeyValue[2];
                    params[0] = new ParamKeyValue("iccid", iccid);
                    params[1] = new ParamKeyValue("status", "1");
                } else {
                    params = new ParamKeyValue[1];
                    params[0] = new ParamKeyValue("iccid", iccid);
                }
                ServerRequestUtil.request("/pageSimController/v2/queryIccidStatus", params, new IServerCallback() {

                    @Override
                    public void onCallFailure(LinkExceptionEnum linkException) {
                        reqestExceptionCallback(mHandler, 0, linkException);
                    }

                    @Override
                    public void onCallResponse(JSONObject json) {
                        // Code 0 opens the activated page, and code 1000 passes the server's
                        // message on for a toast and close. Code 1004, any other code and a null
                        // response all open the verification page.
                        if (json != null) {
                            int code = json.getIntValue("code");
                            switch (code) {
                                case 0:
                                    loadActivatedPage();
                                    break;
                                case 1000:
                                    // what=2 routes the text to handleMessage, which shows it and
                                    // closes this screen.
                                    Message msg = Message.obtain();
                                    msg.what = 2;
                                    msg.obj = json.getString("msg");
                                    mHandler.sendMessage(msg);
                                    break;
                                case 1004:
                                    loadUnActivatePage();
                                    break;
                                default:
                                    loadUnActivatePage();

                                    break;
                            }
                        } else {
                            loadUnActivatePage();
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the verification page URL from whichever of iccid, productKey and deviceName are
     * non-empty, plus the current user name, which is always added. It stores the result in mUrl
     * and loads it.
     */
    private void loadUnActivatePage() {
        Map<String, Object> paramMap = new HashMap<>();
        if (!StringUtil.isEmpty(iccid)) {
            paramMap.put("iccid", iccid);
        }
        if (!StringUtil.isEmpty(productKey)) {
            paramMap.put("productKey", productKey);
        }
        if (!StringUtil.isEmpty(deviceName)) {
            paramMap.put("deviceName", deviceName);
        }
        paramMap.put("userName", UserUtil.getInstance().getUserName());
        mUrl = ServerRequestUtil.getWebUrl("/simController/simPageController/v2/getIccidVerificationPage", paramMap);
        loadUrl();
    }

    /**
     * Takes the same parameters as loadUnActivatePage but points to the activated display page.
     */
    private void loadActivatedPage() {
        Map<String, Object> paramMap = new HashMap<>();
        if (!StringUtil.isEmpty(iccid)) {
            paramMap.put("iccid", iccid);
        }
        if (!StringUtil.isEmpty(productKey)) {
            paramMap.put("productKey", productKey);
        }
        if (!StringUtil.isEmpty(deviceName)) {
            paramMap.put("deviceName", deviceName);
        }
        paramMap.put("userName", UserUtil.getInstance().getUserName());

        mUrl = ServerRequestUtil.getWebUrl("/simController/simPageController/v2/getActivateDisplayPage", paramMap);
        loadUrl();
    }

    @Override
    protected void onDestroy() {
        // The JS bridge is removed before the base class tears down the activity.
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("clickServiceInterfaceName");
        }
        super.onDestroy();
    }

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what=1 carries a parsed JSClientModel from the page; what=2 carries the server's
            // message text.
            switch (msg.what) {
                case 1://页面 JS 回调
                    model = (JSClientModel) msg.obj;
                    doCallback();
                    break;
                case 2:
                    ToastUtil.show((String) msg.obj);
                    ActivityStackUtil.remove(Device4GActiveWebActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    private void doCallback(){
        // Models with no ICCID are ignored, so the page must always send one.
        if (model != null && !StringUtil.isEmpty(model.getIccid())) {
            // Codes 1, 3 and 4 open the offline-add, flow-query and flow-purchase screens with the
            // model's ICCID. Code 2 continues the network setup, and code 8 marks activation; any
            // other code is ignored.
            switch (model.getCode()) {
                case 1:
                    Intent intent = new Intent(mContext, Device4GOfflineAddDeviceWebActivity.class);
                    intent.putExtra("iccid", model.getIccid());
                    intent.putExtra("productKey", productKey);
                    intent.putExtra("deviceName", deviceName);
                    startActivity(intent);
                    break;
                case 2://走配网流程
                    // In the add flow this returns with a refresh broadcast; otherwise it opens
                    // MainActivity and closes this screen.
                    if (isDeviceAdd) {
                        addDeviceRefreshRootPage();
                    } else {
                        Intent mainIntent = new Intent(mContext, MainActivity.class);
                        mContext.startActivity(mainIntent);
                        ActivityStackUtil.remove(Device4GActiveWebActivity.this);
                    }
                    break;
                case 3: //查询流量包
                    Intent queryFlowIntent = new Intent(mContext, Device4GQueryFlowWebActivity.class);
                    queryFlowIntent.putExtra("iccid", model.getIccid());
                    startActivity(queryFlowIntent);
                    break;
                case 4: //购买流量包
                    Intent buyFlowIntent = new Intent(mContext, Device4GBuyCommodityWebActivity.class);
                    buyFlowIntent.putExtra("iccid", model.getIccid());
                    startActivity(buyFlowIntent);
                    break;
                case 8: //激活成功
                    // Lets the system back key leave the add flow and brings back the title back
                    // button hidden earlier.
                    isActivate = true;
                    tlTitle.setLeftVisibility(View.VISIBLE);

                    break;
            }
        }
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so the model is carried in
     * the message to mHandler and handled on the main thread. Malformed JSON is logged and dropped.
     */
    class ServiceJavaScriptInterface {
        @JavascriptInterface
        public void showCommodityType(String message) {
            try {
                LogUtils.d("message:"+message);
                mHandler.obtainMessage(1, JSONObject.parseObject(message, JSClientModel.class)).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The base back handling is never called. In the add flow, back does nothing until
        // activation, then sends the refresh broadcast and closes; outside it, back only removes
        // this activity.
        if (isDeviceAdd) {
            if (isActivate) {
                addDeviceRefreshRootPage();
            }
        } else {
            ActivityStackUtil.remove(this);
        }
    }

    private void addDeviceRefreshRootPage() {
        // The refresh broadcast carries iotId, which is null when the extra was missing, and
        // otherBroad=false.
        Intent intent = new Intent("FORCE_REFRESH_DEVICELIST_ACTION");
        intent.putExtra("iotId",iotId);
        intent.putExtra("otherBroad",false);
        sendBroadcast(intent);
        ActivityStackUtil.remove(this);
    }
}
