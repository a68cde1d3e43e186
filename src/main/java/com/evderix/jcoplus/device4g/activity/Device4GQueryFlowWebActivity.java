/*
 * Shows a SIM traffic-query web page for a device and acts on what the page reports back through a
 * JavaScript bridge. initData reads the device id, ICCID and online flag from the launching
 * intent. When the device is online but no ICCID was passed, loadUrl first asks the device for it
 * through JcpServiceManager and loads the page only after a usable ICCID arrives; otherwise it
 * loads the page at once. Results from the device query and from page script are funnelled through
 * mHandler, whose message codes decide between loading the page, an error toast and close, or the
 * navigation in doCallback.
 */
package com.evderix.jcoplus.device4g.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseWebViewActivity;
import com.evderix.jcoplus.device4g.bean.JSClientModel;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 流量查询
 */
public class Device4GQueryFlowWebActivity extends BaseWebViewActivity {
    private String iotId;
    private String iccid;
    private boolean online;
    private JSClientModel clientModel;
    private JcpServiceManager jcpServiceManager;
    /**
     * Created on the activity's thread, so device and script callbacks posted here touch views on
     * the UI thread. Code 1 loads the page, 2 carries a parsed JSClientModel, 3 means the query
     * failed or was empty, and 4 means the ICCID was unusable; 3 and 4 close the screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://error
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error);
                    break;
                case 1:
                    cancelLoading();
                    loadWebUrl();
                    break;
                case 2:
                    clientModel = (JSClientModel) msg.obj;
                    doCallback();
                    break;
                case 3:
                    cancelLoading();
                     ToastUtil.show(R.string.iccid_is_null);
                    ActivityStackUtil.remove(Device4GQueryFlowWebActivity.this);
                    break;
                case 4:
                    cancelLoading();
                    ToastUtil.show(R.string.device_no_iccid);
                    ActivityStackUtil.remove(Device4GQueryFlowWebActivity.this);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void initWebView() {
        super.initWebView();
        // Page script reaches ServiceJavaScriptInterface under this name, and onDestroy removes
        // the same name, so both strings must change together.
        mWebView.addJavascriptInterface(new ServiceJavaScriptInterface(), "clickServiceInterfaceName");
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops page script from calling into an activity
        // that is being torn down.
        if (mWebView != null)
            mWebView.removeJavascriptInterface("clickServiceInterfaceName");
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        iotId = getCurrentIntent().getStringExtra("iotId");
        iccid = getCurrentIntent().getStringExtra("iccid");
        // Defaults to false, so a caller that omits the flag always goes straight to loadWebUrl.
        online = getCurrentIntent().getBooleanExtra("online", false);
        mTitle = getString(R.string.flow_query);
    }

    @Override
    protected void loadUrl() {
        // An offline device without an ICCID still loads the page, just without the iccid
        // parameter.
        if (online && StringUtil.isEmpty(iccid)) {
            loading();
            initJcpManager();
        } else {
            loadWebUrl();
        }
    }

    /**
     * Rebuilds mUrl from the current fields on each call, so an ICCID filled in by the device
     * query is included. Empty ids are left out rather than sent blank, while userName is always
     * added.
     */
    private void loadWebUrl() {
        Map<String, Object> params = new HashMap<>();
        if (!StringUtil.isEmpty(iotId)) {
            params.put("deviceId", iotId);
        }

        if (!StringUtil.isEmpty(iccid)) {
            params.put("iccid", iccid);
        }

        params.put("userName", UserUtil.getInstance().getUserName());

        mUrl = ServerRequestUtil.getWebUrl("/simController/simPageController/v2/getTrafficQueryPage", params);
        loadNewUrl();
    }

    /**
     * 获取iccid
     */
    private void initJcpManager() {
        jcpServiceManager = new JcpServiceManager(iotId, new JcpServiceManager.JcpListener() {
            @Override
            public void onGetDataResult(boolean success, String data) {
                if (success && !StringUtil.isEmpty(data)) {
                    Map<String, String> map = StringUtil.strToMap(data, ";");
                    // A reply without an iccid entry leaves the field empty, which the check below
                    // turns into code 4.
                    if (map != null && map.get("iccid") != null) {
                        iccid = map.get("iccid");
                    }

                    // Five characters or fewer counts as invalid: "12345" sends code 4 and closes
                    // the screen, while a six-character value sends code 1 and loads the page.
                    if (StringUtil.isEmpty(iccid) || iccid.length() <= 5) {//iccid有误，提示用户
                        mHandler.sendEmptyMessage(4);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                } else {
                    mHandler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onSetDataResult(boolean success) {

            }
        });
        // The answer arrives asynchronously in onGetDataResult; the loading indicator from loadUrl
        // stays up until code 1, 3 or 4 cancels it.
        jcpServiceManager.sendJCPCmd("sim4g -act list", 1, JcpDataType.GET_DATA);
    }

    /**
     * Page script calls these methods on a WebView background thread, so the work is handed to
     * mHandler instead of being done here.
     */
    class ServiceJavaScriptInterface {
        @JavascriptInterface
        public void showCommodityType(String data) {
            try {
                LogUtils.d("Log4G:" + data);
                // Malformed JSON throws and is only logged, so the page gets no reaction.
                mHandler.obtainMessage(2, JSONObject.parseObject(data, JSClientModel.class)).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void doCallback() {
        // Every branch needs the page-supplied ICCID, so a model without one is ignored.
        if (clientModel == null || StringUtil.isEmpty(clientModel.getIccid())) {
            return;
        }

        switch (clientModel.getCode()) {
            case 2://沒有转跳
                ActivityStackUtil.remove(this);
                break;
            case 3://查询流量类型
                // Opens a new instance of this screen with the ICCID the page chose; online is not
                // passed, so it defaults to false and the new instance loads its page directly.
                Intent queryHistoryIntent = new Intent(mContext, Device4GQueryFlowWebActivity.class);
                queryHistoryIntent.putExtra("iccid", clientModel.getIccid());
                queryHistoryIntent.putExtra("iotId", iotId);
                startActivity(queryHistoryIntent);
                break;
            case 4://去購買商品
                Intent buyIntent = new Intent(mContext, Device4GBuyCommodityWebActivity.class);
                buyIntent.putExtra("iccid", clientModel.getIccid());
                buyIntent.putExtra("iotId", iotId);
                // Request code 999 ties this launch to the reload in onActivityResult.
                startActivityForResult(buyIntent, 999);
                break;
            case 7://查询当前资费包状态,确认是否去激活
                // Only the three listed statuses act; any other status leaves the page as it is.
                if (StringUtil.isEmpty(clientModel.getStatus())) {
                    return;
                }

                if ("canceled".equals(clientModel.getStatus())) {
                    ToastUtil.show(R.string.iccid_status_canceld);
                    ActivityStackUtil.remove(this);
                } else if ("stopped".equals(clientModel.getStatus())) {
                    ToastUtil.show(R.string.iccid_status_stopped);
                    ActivityStackUtil.remove(this);
                } else if ("wait_activated".equals(clientModel.getStatus())) {
                    ToastUtil.show(R.string.iccid_status_wait_activated);
                    Intent intent = new Intent(mContext, Device4GActiveWebActivity.class);
                    intent.putExtra("iccid", clientModel.getIccid());
                    startActivity(intent);
                    ActivityStackUtil.remove(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The purchase screen must return RESULT_OK with payStatus true; any other result leaves
        // the page unchanged.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == 999) {//购买成功，重载数据，刷新页面
                boolean payStatus = data.getBooleanExtra("payStatus", false);
                if (payStatus) {
                    loadWebUrl();
                }
            }
        }
    }
}
