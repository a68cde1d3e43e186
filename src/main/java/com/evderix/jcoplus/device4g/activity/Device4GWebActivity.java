/*
 * Hosts a web page for a 4G device's data service and bridges its JavaScript calls to native
 * screens. The page calls showCommodityType or buyCommodity on the clickServiceInterfaceName
 * object off the main thread; each parses its JSON and posts a message to a main-looper handler.
 * The handler either stores the client model and routes it by code through doCallback, or opens
 * the pay screen with the chosen commodity. A successful pay result reloads the page and
 * broadcasts a refresh for the device.
 */
package com.evderix.jcoplus.device4g.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseWebViewActivity;
import com.evderix.jcoplus.device4g.bean.Device4GCommodityModel;
import com.evderix.jcoplus.device4g.bean.JSClientModel;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

public class Device4GWebActivity extends BaseWebViewActivity {
    private String iotId;
    private JSClientModel clientModel;
    private Device4GCommodityModel g4Bean;

    /**
     * Handler message codes. For CHECK_COMMODITY_EXCEPTION, obj must be the String to show in the
     * toast.
     */
    private static final int CHECK_SHOW = 1;
    private static final int CHECK_COMMODITY_EXCEPTION = 2;
    private static final int CHECK_COMMODITY_NORMAL = 3;
    private static final int COMMODITY_BUY_SUCCESS = 4;

    @Override
    protected void initData() {
        super.initData();
        iotId = getCurrentIntent().getStringExtra("iotId");
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // The page reaches ServiceJavaScriptInterface under this name, and onDestroy removes it by
        // the same name.
        mWebView.addJavascriptInterface(new ServiceJavaScriptInterface(), "clickServiceInterfaceName");
    }


    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The bridge is removed before the base teardown, so the page can no longer call into
            // this activity.
            mWebView.removeJavascriptInterface("clickServiceInterfaceName");
        }
        super.onDestroy();
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_SHOW:
                    // Kept in a field so that doCallback reads the model from the latest message.
                    clientModel = (JSClientModel) msg.obj;
                    doCallback();
                    break;
                case CHECK_COMMODITY_EXCEPTION:
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
                    break;
                case CHECK_COMMODITY_NORMAL:
                    cancelLoading();
                    g4Bean = (Device4GCommodityModel) msg.obj;
                    Intent intent = new Intent(mContext, DeviceG4PayWebActivity.class);
                    intent.putExtra("commodityBean", g4Bean);
                    intent.putExtra("iotId", iotId);
                    // Request code 777 ties the pay screen's result to onActivityResult.
                    startActivityForResult(intent, 777);
                    break;
                case COMMODITY_BUY_SUCCESS:
                    // Reloads the page to show the purchase, and sends CLOUD_OPEN_REFRESH_ACTION
                    // with the iotId so listeners know which device changed.
                    loadUrl();
                    Intent refreshIntent = new Intent("CLOUD_OPEN_REFRESH_ACTION");
                    refreshIntent.putExtra("iotId", iotId);
                    sendBroadcast(refreshIntent);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from request 777 with payStatus true triggers the refresh; a result
        // without data is ignored.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 777:
                    if (data.getBooleanExtra("payStatus", false)) {
                        mHandler.sendEmptyMessage(COMMODITY_BUY_SUCCESS);
                    }
                    break;
            }
        }

    }

    private void doCallback() {
        // Nothing happens unless the model carries a non-empty ICCID.
        if (clientModel == null || StringUtil.isEmpty(clientModel.getIccid())) return;
        int type = clientModel.getCode();
        // Codes: 2 closes this page, 3 opens the flow query, 4 opens the purchase screen for a
        // result, 6 opens the instructions, 7 acts on the card status; other codes are ignored.
        switch (type) {
            case 2:
                ActivityStackUtil.remove(this);
                break;
            case 3:
                //查看流量
                Intent queryFlowIntent = new Intent(mContext, Device4GQueryFlowWebActivity.class);
                queryFlowIntent.putExtra("iccid", clientModel.getIccid());
                queryFlowIntent.putExtra("iotId", iotId);
                startActivity(queryFlowIntent);
                break;
            case 4:
                //购买流量包
                Intent buyIntent = new Intent(mContext, Device4GBuyCommodityWebActivity.class);
                buyIntent.putExtra("iccid", clientModel.getIccid());
                buyIntent.putExtra("iotId", iotId);
                startActivityForResult(buyIntent, 999);
                break;
            case 6:
                Intent in = new Intent(mContext, Device4GInstructionsWebActivity.class);
                in.putExtra("iccid", clientModel.getIccid());
                mContext.startActivity(in);
                break;
            case 7:
                // Canceled and stopped cards close the page after a toast; wait_activated also
                // opens the activation page; any other status does nothing.
                if (StringUtil.isEmpty(clientModel.getStatus())) return;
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

    class ServiceJavaScriptInterface {

        @JavascriptInterface
        public void showCommodityType(String message) {
            try {
                LogUtils.i("message:" + message);
                // Parsing runs on the bridge thread and only the result crosses to the main
                // thread. Malformed JSON is caught and printed, and the page gets no error back.
                mHandler.obtainMessage(CHECK_SHOW, JSONObject.parseObject(message, JSClientModel.class)).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void buyCommodity(String message) {
            LogUtils.i("message:" + message);
            try {
                Device4GCommodityModel parsed = JSONObject.parseObject(message, Device4GCommodityModel.class);
                // Payment opens only if the JSON parses to a non-null model, which the message
                // carries to the main thread.
                if (parsed != null) mHandler.obtainMessage(CHECK_COMMODITY_NORMAL, parsed).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
