/*
 * Hosts a server-rendered 4G data-plan payment page in a WebView and carries out whatever payment
 * the page requests through a JavaScript bridge. The page calls createOrder with JSON that selects
 * an Alipay agreement signing, an Alipay payment or a WeChat payment. The work is handed to
 * mHandler so it runs on the thread that created the handler. After the payment app reports back,
 * directly for Alipay or through a broadcast for WeChat, one shared Timer polls the server until
 * the order is confirmed or the attempts run out. Results that arrive while the activity is
 * flagged paused are held and replayed in onResume.
 */
package com.evderix.jcoplus.device4g.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.model.AlipayOrderBean;
import com.evderix.jcoplus.cloud.model.PayResult;
import com.evderix.jcoplus.cloud.model.WeChatPayBean;
import com.evderix.jcoplus.device4g.bean.Device4GCommodityModel;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.OkhttpPost;
import com.evderix.jcoplus.util.PayUtil;
import com.evderix.jcoplus.util.PhoneSystemUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Sets RESULT_OK with a boolean payStatus extra in two cases: true after the server confirms the
 * order, and false when order polling times out. Other ways out, such as back, the title button or
 * a sign-polling timeout, set no result here.
 */
public class DeviceG4PayWebActivity extends BaseActivity {
    private static final String TAG = "DeviceG4PayWebActivity";

    /**
     * Message codes for mHandler. Timer tasks, the Alipay pay thread, server callbacks and the
     * JavaScript bridge all post these, so the UI work in handleMessage runs on the handler's
     * thread.
     */
    private static final int MSG_WHAT_ALIPAY_PAY_NOTIFY = 1;
    private static final int MSG_WHAT_TIMER = 2;
    private static final int MSG_WHAT_CREATE_ORDER_ERROR = 3;
    private static final int MSG_WHAT_CREATE_ORDER_SUCC = 4;
    private static final int MSG_WHAT_BUY_WECHAT = 5;
    private static final int MSG_WHAT_BUY_ALIPAY = 6;
    private static final int MSG_WHAT_BUY_SUCC= 7;
    private static final int MSG_WHAT_WX_PAY_NOTIFY = 8;
    private static final int MSG_WHAT_ALIPAY_SIGN_PAYMENT = 10;
    private static final int MSG_WHAT_SIGN_TIMER = 11;
    private static final int MSG_WHAT_SIGN_SUCCESS = 12;

    /**
     * Values of mCurrSelectIndex, which tells onResume whether to replay a held Alipay result or a
     * held WeChat result.
     */
    private static final int PAY_TYPE_ALIPAY = 1;
    private static final int PAY_TYPE_WECHAT = 2;
    /**
     * Tick counter shared by the sign timer and the order timer. Each start resets it to 1, and
     * each tick increments it before comparing it with that timer's limit.
     */
    private int mCurrTime = 0;
    private int mCurrSelectIndex = PAY_TYPE_ALIPAY;
    /**
     * The last WeChat code and the last Alipay status are kept in fields so that a result received
     * while paused can be replayed later by the notify methods.
     */
    private int wxPayCode;
    private String alipayCode;
    /**
     * The only Timer. Both start methods do nothing while it exists, so stopTimer must run before
     * switching from sign polling to order polling.
     */
    private Timer timeTimer;
    private String orderId;
    private String signOrderId;
    private String iotId;
    /**
     * True from order creation until the flow ends. While it is set, back is ignored and onResume
     * shows the waiting dialog.
     */
    private boolean isBuyingService;
    /**
     * Set when the Alipay signing deep link is launched, so that returning to the activity starts
     * sign polling instead of the normal payment handling.
     */
    private boolean isAlipaySign;
    /**
     * Set when a payment result arrives while the activity is flagged paused. onResume clears it
     * and replays the result.
     */
    private boolean hasPayNotify;
    private WXPayResultBroadcastReceiver wxPayReceiver;
    private WeChatPayBean wechatPay;
    private AlipayOrderBean alipayOrder;
    private Device4GCommodityModel commodityBean;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.webview)
    WebView mWebView;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_WHAT_ALIPAY_SIGN_PAYMENT:
                    aliPaySign();
                    break;
                case MSG_WHAT_ALIPAY_PAY_NOTIFY:
                    String code = (String) msg.obj;
                    // Alipay status 9000 counts as paid and 6001 as cancelled by the user. Any
                    // other value, including null, goes to the error path.
                    if (TextUtils.equals(code, "9000")) {
                        userPayOk();
                    }else if(TextUtils.equals(code, "6001")){
                        userCancelPay();
                    }else{
                        userPayError();
                    }
                    break;
                // Order polling starts the counter at 1 and ticks every 5 s. The counter reaches
                // 24 on the 23rd tick, about 115 s in, so checkOrder runs 22 times before the page
                // gives up and reports payStatus false.
                case MSG_WHAT_TIMER:
                    mCurrTime++;
                    if(mCurrTime == 24){
                        isBuyingService = false;
                        stopTimer();
                        cancelLoading();
                        ToastUtil.show(R.string.buy_4g_exception);
                        Intent intent = new Intent();
                        intent.putExtra("payStatus", false);
                        setResult(RESULT_OK, intent);
                        ActivityStackUtil.remove(DeviceG4PayWebActivity.this);
                    }else{
                        checkOrder();
                    }
                    break;
                // obj carries the message text that createOrder prepared.
                case MSG_WHAT_CREATE_ORDER_ERROR:
                    cancelLoading();
                    ToastUtil.show((String)msg.obj);
                    break;
                case MSG_WHAT_CREATE_ORDER_SUCC:
                    cancelLoading();
                    ToastUtil.show(R.string.create_order_error);
                    break;
                case MSG_WHAT_BUY_WECHAT:
                    wechatPay();
                    break;
                case MSG_WHAT_BUY_ALIPAY:
                    aliPay();
                    break;
                // Only checkOrder sends this, after the server reports the order paid. Stopping
                // the timer keeps further ticks from reaching the closing page.
                case MSG_WHAT_BUY_SUCC:
                    cancelLoading();
                    stopTimer();
                    ToastUtil.show(R.string.buy_cloud_succ);
                    Intent intent = new Intent();
                    intent.putExtra("payStatus", true);
                    setResult(RESULT_OK, intent);
                    ActivityStackUtil.remove(DeviceG4PayWebActivity.this);
                    break;
                // WeChat code 0 counts as paid and -2 as cancelled. Everything else is an error,
                // including the -1 default used when the broadcast lacks the extra.
                case MSG_WHAT_WX_PAY_NOTIFY:
                    int payCode = (int) msg.obj;
                    if(payCode == 0){
                        userPayOk();
                    }else if(payCode == -2){
                        userCancelPay();
                    }else {
                        userPayError();
                    }
                    break;
                // Sign polling starts the counter at 1 and ticks every 2 s. The counter reaches 5
                // on the 4th tick (8 s), so querySignStatus runs three times before the page
                // closes without setting a result.
                case MSG_WHAT_SIGN_TIMER:
                    mCurrTime++;
                    if(mCurrTime >= 5){
                        isAlipaySign = false;
                        isBuyingService = false;
                        cancelLoading();
                        stopTimer();
                        ToastUtil.show(R.string.query_sign_info_error);
                        ActivityStackUtil.remove(DeviceG4PayWebActivity.this);
                    }else{
                        querySignStatus();
                    }
                    break;
                // Signing is confirmed and querySignStatus has filled in orderId. The sign timer
                // is stopped so that startTimer, posted 50 ms later, can create the order timer,
                // which then polls checkOrder with that id.
                case MSG_WHAT_SIGN_SUCCESS:
                    cancelLoading();
                    isAlipaySign = false;
                    loading(getString(R.string.buy_flow_waiting), false);
                    stopTimer();
                    mHandler.postDelayed(new Runnable() {
                        @Override public void run() {
                            startTimer();
                        }
                    }, 50);
                    break;
            }
        }
    };

    /**
     * Binds the views and reads the extras. If a commodity was passed, it registers the WeChat
     * receiver and loads the payment page. Any exception during setup closes the page; if the
     * message mentions webview, a toast is shown first.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            setContentView(R.layout.activity_webview);
            ButterKnife.bind(this);
            if (initVariables()) {
                initViews();
                initWxpayReceiver();
                // The page URL is built 50 ms later on the handler. Its query carries the device,
                // user, SIM iccid, commodity and pay type, and the App-Sign header is sent with
                // the load.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("deviceId", iotId);
                        params.put("userName", UserUtil.getInstance().getUserName());
                        params.put("iccid", commodityBean.getIccid());
                        params.put("commodityId", commodityBean.getCommodityId());
                        params.put("payType", commodityBean.getPayType());
                        Map<String, String> headerMap = new HashMap<>();
                        headerMap.put("App-Sign", OkhttpPost.getAppSignHeader());
                        String url = ServerRequestUtil.getWebUrl("/commodityTask/v3/get4GPayPageV2", params);
                        mWebView.loadUrl(url, headerMap);
                    }
                }, 50);
            }
        } catch (Exception e) {
            cancelLoading();
            if (e.getMessage() != null && e.getMessage().toLowerCase(Locale.ROOT).contains("webview")) {
                ToastUtil.show(" No WebView installed");
                ActivityStackUtil.remove(DeviceG4PayWebActivity.this);
            }
            LogUtils.e("DeviceG4PayWebActivity", "Failed to initialise web page: " + e);
            finish();
        }
    }

    /**
     * Returns false when no commodityBean extra was passed, after removing the activity from the
     * stack, so onCreate skips the rest of its setup. A missing iotId becomes an empty string, so
     * the page URL still carries a deviceId.
     */
    private boolean initVariables(){
        iotId = getIntent().getStringExtra("iotId");
        commodityBean = (Device4GCommodityModel) getIntent().getSerializableExtra("commodityBean");
        if(null == iotId){
            iotId = "";
        }
        if(null == commodityBean){
            ActivityStackUtil.remove(this);
            return false;
        }
        return true;
    }

    /**
     * Shows the loading dialog until the page finishes and exposes ServiceJavaScriptInterface to
     * the page under the name clickServiceInterfaceName. JavaScript and DOM storage are enabled
     * for the page script that calls it.
     */
    private void initViews(){
        loading();
        tlTitle.setTitle(R.string.pay_detail);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.addJavascriptInterface(new ServiceJavaScriptInterface(), "clickServiceInterfaceName");
        mWebView.setWebViewClient(new WebViewClient());
        // Compatibility mode lets an HTTPS page load some HTTP content on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The client set last is the one in effect; its onPageFinished closes the loading dialog
        // opened in initViews.
        mWebView.setWebViewClient(new WebViewClient(){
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
    }

    /**
     * When isAlipaySign is set, sign polling starts only if the app is not in the background, and
     * the rest is skipped either way. Otherwise a pending purchase shows the waiting dialog, and a
     * result held by hasPayNotify is replayed through the notify method of the selected pay type.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(isAlipaySign){
            if (!PhoneSystemUtil.isBackground(mContext)) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        loading(getString(R.string.querying_sign_info), false);
                        startSignTimer();
                    }
                });
            }
            return;
        }
        if(isBuyingService){
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override public void run() {
                    loading(getString(R.string.buy_flow_waiting), false);
                }
            });
        }
        // Cleared before replaying, so a later resume does not handle the same result twice.
        if(hasPayNotify){
            hasPayNotify = false;
            if(mCurrSelectIndex == PAY_TYPE_ALIPAY){
                alipayNotify();
            }else if(mCurrSelectIndex == PAY_TYPE_WECHAT){
                wxPayNotify();
            }
        }
    }

    /**
     * This is the title back button's path. Unlike onBackPressed, it closes the page even while a
     * purchase is in progress, after clearing the window's views.
     */
    private void finishPage(){
        cancelLoading();
        ViewGroup vg = (ViewGroup) getWindow().getDecorView();
        vg.removeAllViews();
        ActivityStackUtil.remove(DeviceG4PayWebActivity.this);
    }

    /**
     * Stops the timer and drops queued messages and callbacks so that no tick or posted reply acts
     * on the destroyed page. It then unregisters the receiver and removes the JavaScript bridge.
     */
    @Override protected void onDestroy() {
        stopTimer();
        mHandler.removeCallbacksAndMessages(null);
        uninitWxpayReceiver();
        if(null != mWebView){
            mWebView.removeJavascriptInterface("clickServiceInterfaceName");
        }
        super.onDestroy();
    }

    /**
     * Listens for JCO_WX_PAY_NOTIFY_ACTION, the broadcast that carries the WeChat pay result. On
     * Android 13 and above it is registered as not exported. The null check keeps it from being
     * registered twice.
     */
    private void initWxpayReceiver() {
        if (wxPayReceiver == null) {
            wxPayReceiver = new WXPayResultBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("JCO_WX_PAY_NOTIFY_ACTION");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(wxPayReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(wxPayReceiver, intentFilter);
            }
        }
    }

    private void uninitWxpayReceiver() {
        if (wxPayReceiver != null) {
            unregisterReceiverSafe(wxPayReceiver);
            wxPayReceiver = null;
        }
    }

    /**
     * The page's JavaScript calls these methods on a WebView background thread. They only set
     * fields and post messages to mHandler, leaving UI work to the handler.
     */
    class ServiceJavaScriptInterface{
        // "type" 1 is an Alipay agreement signing; otherwise "payType" picks Alipay (1) or WeChat (2)
        @JavascriptInterface
        public void createOrder(String params){
            LogUtils.d(TAG, "createOrder:"+params);
            // Any parse error, rejected shape or unknown payType sets isFailed. That clears
            // isBuyingService and posts MSG_WHAT_CREATE_ORDER_ERROR with the generic create-order
            // message.
            boolean isFailed = false;
            try {
                JSONObject jsonObject = JSONObject.parseObject(params);
                if(null != jsonObject){
                    if(jsonObject.containsKey("type") && jsonObject.getIntValue("type") == 1){
                        alipayOrder = JSON.toJavaObject(jsonObject, AlipayOrderBean.class);
                        if (alipayOrder != null && !StringUtil.isEmpty(alipayOrder.getSignOrderId())
                                && !StringUtil.isEmpty(alipayOrder.getOrderinfo())
                                && alipayOrder.getOrderinfo().startsWith("alipays://platformapi/startapp")) {
                            isAlipaySign = true;
                            isBuyingService = true;
                            signOrderId = alipayOrder.getSignOrderId();
                            mHandler.sendEmptyMessage(MSG_WHAT_ALIPAY_SIGN_PAYMENT);
                        } else {
                            isFailed = true;
                        }
                    } else {
                        // Without orderId or payType, the call returns with no error message and
                        // without setting isBuyingService.
                        if(null == jsonObject.get("orderId") || null == jsonObject.get("payType")){
                            return;
                        }
                        orderId = (String) jsonObject.get("orderId");
                        try {
                            // payType must arrive as a JSON string. A numeric value fails the
                            // cast, is caught below and is reported as a failed order.
                            String payType = (String) jsonObject.get("payType");
                            if("1".equals(payType)){
                                alipayOrder = JSON.toJavaObject(jsonObject, AlipayOrderBean.class);
                                isBuyingService = true;
                                mCurrSelectIndex = PAY_TYPE_ALIPAY;
                                mHandler.sendEmptyMessage(MSG_WHAT_BUY_ALIPAY);
                            }else if("2".equals(payType)){
                                wechatPay = JSON.toJavaObject(jsonObject, WeChatPayBean.class);
                                isBuyingService = true;
                                mCurrSelectIndex = PAY_TYPE_WECHAT;
                                mHandler.sendEmptyMessage(MSG_WHAT_BUY_WECHAT);
                            } else {
                                isFailed = true;
                            }
                        } catch (Exception e) {
                            LogUtils.e("create order:" + e.getMessage());
                            isFailed = true;
                        }
                    }
                } else {
                    isFailed = true;
                }
            }catch (Exception e){
                e.printStackTrace();
                isFailed = true;
            }
            if(isFailed){
                isBuyingService = false;
                Message msg = Message.obtain();
                msg.what = MSG_WHAT_CREATE_ORDER_ERROR;
                msg.obj = getString(R.string.create_order_error);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Opens the signing deep link in the Alipay app. Nothing calls back, so the outcome is learned
     * only when onResume finds isAlipaySign set and starts sign polling.
     */
    private void aliPaySign(){
        if(!PayUtil.checkAliPayInstalled(mContext)) {
            isBuyingService = false;
            ToastUtil.show(R.string.alipay_installed_tip);
            cancelLoading();
            return;
        }
        if(TextUtils.isEmpty(alipayOrder.getOrderinfo())) {
            isBuyingService = false;
            ToastUtil.show(R.string.pay_fail);
            cancelLoading();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(alipayOrder.getOrderinfo()));
        mContext.startActivity(intent);
    }

    /**
     * Either failed precondition ends the purchase with a toast. payV2 blocks until Alipay
     * returns, so it runs on its own thread. Its status is stored in alipayCode and handled on the
     * handler thread, or left for onResume when the activity is flagged paused.
     */
    public void aliPay(){
        if(!PayUtil.checkAliPayInstalled(mContext)) {
            isBuyingService = false;
            ToastUtil.show(R.string.alipay_installed_tip);
            cancelLoading();
            return;
        }
        if(TextUtils.isEmpty(alipayOrder.getOrderinfo())) {
            isBuyingService = false;
            ToastUtil.show(R.string.pay_fail);
            cancelLoading();
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override public void run() {
                PayTask alipay = new PayTask(DeviceG4PayWebActivity.this);
                Map<String, String> result = alipay.payV2(alipayOrder.getOrderinfo(), true);
                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                alipayCode = resultStatus;
                LogUtils.d(TAG, "Alipay result:" + resultInfo + "@@" + resultStatus);
                mHandler.post(new Runnable() {
                    @Override public void run() {
                        if(isActivityPaused){
                            hasPayNotify = true;
                        }else{
                            alipayNotify();
                        }
                    }
                });
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Registers the order's app id and sends the signed pay request to WeChat; the outcome arrives
     * later through WXPayResultBroadcastReceiver. Sign=WXPay is the fixed package value of a
     * WeChat app payment request.
     */
    private void wechatPay(){
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(wechatPay.getAppid());
        if (!api.isWXAppInstalled()) {
            isBuyingService = false;
            ToastUtil.show(R.string.wx_installed_tip);
            cancelLoading();
            return;
        }
        PayReq req = new PayReq();
        req.appId = wechatPay.getAppid();
        req.partnerId = wechatPay.getPartnerId();
        req.prepayId = wechatPay.getPrepayId();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wechatPay.getNonceStr();
        req.timeStamp = wechatPay.getTimeStamp();
        req.sign = wechatPay.getSign();
        api.sendReq(req);
    }

    /**
     * Asks the server whether the agreement numbered signOrderId is signed. Only a code of 200
     * with success true, and a non-empty orderId after reading the reply, counts. Any other reply
     * or a failed call is ignored, and the next sign tick asks again. The orderId stored here is
     * the one checkOrder later polls.
     */
    private void querySignStatus(){
        ParamKeyValue paramKeyValue = new ParamKeyValue("agreementNo", signOrderId);
        ServerRequestUtil.request("/orderTask/v3/checkTradeOrder", new ParamKeyValue[]{paramKeyValue}, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum ee) {
            }

            @Override
            public void onCallResponse(JSONObject jsonRsp) {
                try {
                    if (jsonRsp != null && jsonRsp.get("success") != null) {
                        if (DataUtil.convertToInt(jsonRsp.get("code"), 0) != 200) {
                            return;
                        }
                        // A success value that is not a Boolean throws here and is caught, so that
                        // reply is ignored.
                        boolean isSuccess = (Boolean) jsonRsp.get("success");
                        if (jsonRsp.containsKey("orderId")) {
                            orderId = jsonRsp.getString("orderId");
                        }
                        if (isSuccess && StringUtil.isNotEmpty(orderId)) {
                            mHandler.sendEmptyMessage(MSG_WHAT_SIGN_SUCCESS);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Polled by the order timer. A 200 reply with success true ends the flow through
     * MSG_WHAT_BUY_SUCC. Success false, other codes and failed calls leave the timer to try again
     * on its next tick.
     */
    private void checkOrder(){
        ParamKeyValue paramKeyValue = new ParamKeyValue("orderId", orderId);
        ServerRequestUtil.request("/orderTask/v2/checkOrder", new ParamKeyValue[]{paramKeyValue}, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum ee) {

            }

            @Override
            public void onCallResponse(JSONObject jsonRsp) {
                try {
                    if (jsonRsp != null && jsonRsp.get("success") != null) {
                        if (DataUtil.convertToInt(jsonRsp.get("code"), 0) != 200) {
                            return;
                        }
                        boolean isOrderSuccess = (Boolean) jsonRsp.get("success");
                        if (isOrderSuccess) {
                            isBuyingService = false;
                            mHandler.sendEmptyMessage(MSG_WHAT_BUY_SUCC);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both notify methods route a stored result through the handler, so a replay from onResume and
     * a direct call follow the same path.
     */
    private void wxPayNotify(){
        Message msg = Message.obtain();
        msg.what = MSG_WHAT_WX_PAY_NOTIFY;
        msg.obj = wxPayCode;
        mHandler.sendMessage(msg);
    }

    private void alipayNotify(){
        Message msg = new Message();
        msg.what = MSG_WHAT_ALIPAY_PAY_NOTIFY;
        msg.obj = alipayCode;
        mHandler.sendMessage(msg);
    }

    /**
     * Cancel and error both end the purchase and ask the server to cancel orderId before closing
     * the dialog. The page itself stays open.
     */
    private void userCancelPay(){
        isBuyingService = false;
        payUserCancel();
        cancelLoading();
        ToastUtil.show(R.string.cancel_pay);
    }

    private void userPayError(){
        isBuyingService = false;
        payUserCancel();
        cancelLoading();
        ToastUtil.show(R.string.pay_fail);
    }

    /**
     * The payment app's success report is not taken as final; polling checkOrder decides whether
     * the order is paid.
     */
    private void userPayOk(){
        startTimer();
    }

    /**
     * The request is sent and left: its reply and any failure are ignored.
     */
    private void payUserCancel(){
        ParamKeyValue paramKeyValue = new ParamKeyValue("orderId", orderId);
        ServerRequestUtil.request("/orderTask/v2/cancelOrder", new ParamKeyValue[]{paramKeyValue}, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum ee) {

            }

            @Override
            public void onCallResponse(JSONObject jsonRsp) {

            }
        });
    }

    /**
     * Does nothing if a timer already exists. A TimerTask runs on the Timer's own thread, so each
     * tick only posts a message to the handler.
     */
    private void startSignTimer(){
        if(null == timeTimer){
            mCurrTime = 1;
            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {
                @Override public void run() {
                    mHandler.sendEmptyMessage(MSG_WHAT_SIGN_TIMER);
                }
            }, 2000l, 2000);
        }
    }

    /**
     * Works like the sign timer but with a 5 s delay and period. It does nothing while the sign
     * timer exists, which is why MSG_WHAT_SIGN_SUCCESS stops that timer first.
     */
    private void startTimer(){
        if(null == timeTimer){
            mCurrTime = 1;
            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_WHAT_TIMER);
                }
            }, 5000l, 5000);
        }
    }

    /**
     * Cancelling stops future ticks, and clearing the field lets either start method create a new
     * timer.
     */
    private void stopTimer(){
        if(null != timeTimer){
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    /**
     * Back is ignored while a purchase is in progress, so the hardware back key cannot leave
     * during payment or polling. super is not called, so the activity is removed only through
     * ActivityStackUtil.
     */
    @Override
    public void onBackPressed() {
        if(!isBuyingService){
            cancelLoading();
            ActivityStackUtil.remove(DeviceG4PayWebActivity.this);
        }
    }

    /**
     * Stores the WeChat result code and handles it at once or, while the activity is flagged
     * paused, leaves it for onResume.
     */
    private class WXPayResultBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("JCO_WX_PAY_NOTIFY_ACTION")) {
                // A broadcast without payCodeType yields -1, which the handler treats as a payment
                // error.
                wxPayCode = intent.getIntExtra("payCodeType", -1);
                LogUtils.d(TAG, "wechat pay notify code :" + wxPayCode + ";isActivityPaused:" + isActivityPaused);
                if (isActivityPaused) {
                    hasPayNotify = true;
                } else {
                    wxPayNotify();
                }
            }
        }
    }
}
