/*
 * Shows the data-plan purchase page for a 4G device and runs the payment and navigation steps the
 * page asks for. Input comes from the "iotId", "iccid" and "online" extras. If the device is
 * online and no iccid is known, loadUrl first asks the device for it through JcpServiceManager,
 * and the reply is sent to mJCPHandler, which loads the page or closes the screen. Page script
 * calls arrive off the UI thread and are forwarded to mHandler. buyCommodity opens the pay screen
 * for result 777, and showCommodityType routes through doCallback by the payload's code. After
 * payment, the page is reloaded with the same parameters.
 */
package com.evderix.jcoplus.device4g.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseWebViewActivity;
import com.evderix.jcoplus.device4g.bean.Device4GCommodityModel;
import com.evderix.jcoplus.device4g.bean.JSClientModel;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class Device4GBuyCommodityWebActivity extends BaseWebViewActivity {

    /**
     * "what" values for mHandler; CHECK_COMMODITY_EXCEPTION expects a String in obj, which is
     * shown as a toast.
     */
    private static final int CHECK_SHOW = 1; //需要回调处理的界面不同码
    private static final int CHECK_COMMODITY_EXCEPTION = 2; //购买商品时校验异常
    private static final int CHECK_COMMODITY_NORMAL = 3; //购买商品时校验通过
    private static final int COMMODITY_BUY_SUCCESS = 4; //商品支付成功
    private static final int COMMODITY_BUY_ERROR = 5; //商品支付失败

    /**
     * Set on each CHECK_SHOW message and read by doCallback.
     */
    private JSClientModel clientModel; //前端参数
    /**
     * Set on CHECK_COMMODITY_NORMAL and passed to the pay screen as the "commodityBean" extra, so
     * the model must be Serializable or Parcelable for putExtra.
     */
    private Device4GCommodityModel g4Bean; //前端参数
    private String iotId;
    /**
     * May be filled in later from the device's reply in initJcpManager.
     */
    private String iccid;
    /**
     * Defaults to false when the extra is missing, which sends loadUrl straight to the page.
     */
    private boolean online;
    /**
     * Created only on the lookup path, when the device is online and no iccid is known.
     */
    private JcpServiceManager jcpServiceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // Same object name that onDestroy removes.
        mWebView.addJavascriptInterface(new ServiceJavaScriptInterface(), "clickServiceInterfaceName");
    }

    @Override
    protected void onDestroy() {
        if(mWebView != null) {
            mWebView.removeJavascriptInterface("clickServiceInterfaceName");
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        iotId = getCurrentIntent().getStringExtra("iotId");
        iccid = getCurrentIntent().getStringExtra("iccid");
        online = getCurrentIntent().getBooleanExtra("online", false);
        mTitle = getString(R.string.order_commodity);
    }

    @Override
    protected void loadUrl() {
        // For example, online=true with no iccid shows loading and queries the device.
        // online=false, or any non-empty iccid, loads the page at once.
        if(online && StringUtil.isEmpty(iccid)) { //如果是离线状态，则不需要判断iccid
            loading();
            initJcpManager();
        } else {
            loadWebUrl();
        }
    }

    /**
     * Called from loadUrl, from mJCPHandler once an iccid is found, and again after every payment
     * result to refresh the page.
     */
    private void loadWebUrl() {
        Map<String, Object> params = new HashMap<>();
        if(StringUtil.isNotEmpty(iotId)) {
            params.put("deviceId", iotId);
        }
        if(StringUtil.isNotEmpty(iccid)) {
            params.put("iccid", iccid);
        }
        // userName is always sent, and online is encoded as 1 or 0.
        params.put("userName", UserUtil.getInstance().getUserName());
        params.put("online", online ? 1 : 0);
        // "owner" is added only when DeviceCache knows this iotId.
        if(DeviceCache.getInstance().getDevice(iotId) != null) {
            params.put("owner",DeviceCache.getInstance().getDevice(iotId).getOwned());
        }
        mUrl = ServerRequestUtil.getWebUrl("/simController/simPageController/v2/get4GCommodityPageV2", params);
        LogUtils.e("mUrl：" + mUrl);
        // Uses loadNewUrl rather than loadUrl, because loadUrl is overridden above to choose
        // between the device lookup and the page, and calling it would route back through that
        // choice.
        this.loadNewUrl();
    }

    class ServiceJavaScriptInterface {

        // 设置点击事件，前端发送的回调
        @JavascriptInterface
        public void buyCommodity(String message) {
            LogUtils.i("message:" + message);
            try {
                Device4GCommodityModel parsed = JSONObject.parseObject(message, Device4GCommodityModel.class);
                // A null parse result is dropped, so the pay screen never opens without a
                // commodity.
                if (parsed != null) {
                    mHandler.obtainMessage(CHECK_COMMODITY_NORMAL, parsed).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showCommodityType(String message) {
            try {
                LogUtils.i("message:" + message);
                // Unlike buyCommodity, a null parse result is still posted; doCallback then
                // ignores it.
                mHandler.obtainMessage(CHECK_SHOW, JSONObject.parseObject(message, JSClientModel.class)).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data is handled, and only for 777, the code used when opening the
        // pay screen.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 777) {
                boolean payStatus = data.getBooleanExtra("payStatus", false);
                // Success reloads the page and broadcasts "CLOUD_OPEN_REFRESH_ACTION" with this
                // iotId; failure only reloads.
                if (payStatus) {
                    mHandler.sendEmptyMessage(COMMODITY_BUY_SUCCESS);
                    Intent refreshIntent = new Intent("CLOUD_OPEN_REFRESH_ACTION");
                    refreshIntent.putExtra("iotId", iotId);
                    sendBroadcast(refreshIntent);
                } else {
                    mHandler.sendEmptyMessage(COMMODITY_BUY_ERROR);
                }
            }
        }
    }

    /**
     * Bound to the main looper so that messages posted from the script threads update views on the
     * UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_COMMODITY_NORMAL:
                    // Hides any loading indicator before leaving for the pay screen.
                    cancelLoading();
                    g4Bean = (Device4GCommodityModel) msg.obj;
                    Intent intent = new Intent(mContext, DeviceG4PayWebActivity.class);
                    intent.putExtra("commodityBean", g4Bean);
                    intent.putExtra("iotId", iotId);
                    startActivityForResult(intent, 777);
                    break;
                case CHECK_SHOW:
                    clientModel = (JSClientModel) msg.obj;
                    doCallback();
                    break;
                case CHECK_COMMODITY_EXCEPTION:
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
                    break;
                case COMMODITY_BUY_SUCCESS:
                    loadWebUrl();
                    break;
                case COMMODITY_BUY_ERROR:
                    loadWebUrl();
                    break;
            }
        }
    };

    /**
     * 后台回调
     */
    private void doCallback() {
        // Payloads without an iccid are ignored, so their codes do nothing.
        if (clientModel == null || StringUtil.isEmpty(clientModel.getIccid())) {
            return;
        }
        // Handles codes 2, 3, 4, 6 and 7; any other code does nothing.
        switch (clientModel.getCode()) {
            case 2:
                //取消
                ActivityStackUtil.remove(this);
                break;
            case 3:
                //查询流量
                Intent queryFlowIntent = new Intent(mContext, Device4GQueryFlowWebActivity.class);
                queryFlowIntent.putExtra("iccid", clientModel.getIccid());
                queryFlowIntent.putExtra("iotId", iotId);
                startActivity(queryFlowIntent);
                break;
            case 4:
                //购买新的流量商品
                Intent intent = new Intent(mContext, Device4GBuyCommodityWebActivity.class);
                intent.putExtra("iccid", clientModel.getIccid());
                intent.putExtra("iotId", iotId);
                // Opens another instance of this activity with the iccid set and "online" absent
                // (false), so that instance's loadUrl goes straight to the page without a device
                // lookup.
                startActivityForResult(intent, 999);
                break;
            case 6:
                //使用说明
                intent = new Intent(mContext, Device4GInstructionsWebActivity.class);
                intent.putExtra("iccid", clientModel.getIccid());
                mContext.startActivity(intent);
                break;
            case 7:
                // A missing status does nothing; statuses other than the three below also leave
                // the screen as it is.
                if (StringUtil.isEmpty(clientModel.getStatus())) {
                    return;
                }
                if ("canceled".equals(clientModel.getStatus())) {
                    ToastUtil.show(R.string.iccid_status_canceld);
                    ActivityStackUtil.remove(this);
                }else if ("stopped".equals(clientModel.getStatus())) {
                    ToastUtil.show(R.string.iccid_status_stopped);
                    ActivityStackUtil.remove(this);
                }else if ("wait_activated".equals(clientModel.getStatus())) {
                    ToastUtil.show(R.string.iccid_status_wait_activated);
                    //等待激活状态
                    Intent mIntent = new Intent(mContext, Device4GActiveWebActivity.class);
                    mIntent.putExtra("iccid",clientModel.getIccid());
                    startActivity(mIntent);
                    ActivityStackUtil.remove(this);
                }
                break;
        }
    }

    private void initJcpManager() {
        jcpServiceManager = new JcpServiceManager(iotId, new JcpServiceManager.JcpListener() {
            @Override
            public void onGetDataResult(boolean success, String data) {
                if (success && !StringUtil.isEmpty(data)) {
                    // The reply is split by StringUtil.strToMap with ";" as separator; only the
                    // "iccid" entry is read, and a missing entry leaves iccid unchanged.
                    Map<String, String> info = StringUtil.strToMap(data, ";");
                    if(info != null && info.get("iccid") != null) {
                        iccid = info.get("iccid");
                    }
                    // An iccid of 5 characters or fewer counts as unusable; for example, a
                    // 3-character value is routed to message 4 and the screen closes.
                    if (!StringUtil.isEmpty(iccid) && iccid.length() > 5) {
                        mJCPHandler.sendEmptyMessage(1);
                    } else {
                        //iccid为空 ,旧版本4g索引号
                        mJCPHandler.sendEmptyMessage(4);
                    }
                } else {
                    // A failed request or empty reply is routed to message 3.
                    mJCPHandler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onSetDataResult(boolean success) {
            }
        });
        // Sends the query with argument 1 and GET_DATA; the answer arrives in onGetDataResult
        // above.
        jcpServiceManager.sendJCPCmd("sim4g -act list",1, JcpDataType.GET_DATA);
    }

    /**
     * Receives the device lookup outcome: 1 loads the page, while 3 and 4 hide loading, show a
     * toast and close the screen.
     */
    private Handler mJCPHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error);
                    break;
                case 1:
                    loadWebUrl();
                    break;
                case 3:
                    cancelLoading();
                    ToastUtil.show(R.string.iccid_is_null);
                    ActivityStackUtil.remove(Device4GBuyCommodityWebActivity.this);
                    break;
                case 4:
                    cancelLoading();
                    ToastUtil.show(R.string.device_no_iccid);
                    ActivityStackUtil.remove(Device4GBuyCommodityWebActivity.this);
                    break;
            }
        }
    };
}
