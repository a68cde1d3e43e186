/*
 * Hosts a cloud-service purchase page in a WebView and carries out the payment that page asks for.
 * The page is loaded with device and commodity parameters, and its script calls back through a
 * JavaScript bridge to report a created order (Alipay sign-up, Alipay or WeChat payment) or a
 * PayPal result. Those callbacks, the Alipay worker thread, the WeChat result broadcast and the
 * polling timers all post messages to one main-thread Handler. That Handler launches the payment,
 * reads its result and polls the server until the order is confirmed. Results that arrive while
 * the activity is paused are parked in hasPayNotify and replayed in onResume, and success returns
 * RESULT_OK to the caller.
 */
package com.evderix.jcoplus.cloud.activity;

import android.app.Activity;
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.model.AlipayOrderBean;
import com.evderix.jcoplus.cloud.model.CommodityBean;
import com.evderix.jcoplus.cloud.model.PayResult;
import com.evderix.jcoplus.cloud.model.WeChatPayBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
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

public class CloudPayWebViewActivity extends BaseActivity {
    private static final String TAG = CloudPayWebViewActivity.class.getSimpleName();
    /**
     *微信支付
     */
    private static final int PAY_TYPE_WECHAT = 2;
    /**
     * 支付宝支付
     */
    private static final int PAY_TYPE_ALIPAY = 1;
    /**
     * Message codes for mHandler; each value must stay unique because the switch in handleMessage
     * dispatches on it.
     */
    private static final int MSG_WHAT_ALIPAY_PAY_NOTIFY = 1;
    private static final int MSG_WHAT_TIMER = 2;
    private static final int MSG_WHAT_CREATE_ORDER_ERROR = 3;
    private static final int MSG_WHAT_CREATE_ORDER_SUCC = 4;
    private static final int MSG_WHAT_BUY_WECHAT = 5;
    private static final int MSG_WHAT_BUY_ALIPAY = 6;
    private static final int MSG_WHAT_BUY_SUCC = 7;
    private static final int MSG_WHAT_WX_PAY_NOTIFY = 8;
    private static final int MSG_WHAT_PAYPAL_RESULT = 9;
    private static final int MSG_WHAT_ALIPAY_SIGN_PAYMENT = 10;
    private static final int MSG_WHAT_SIGN_TIMER = 11;
    private static final int MSG_WHAT_SIGN_SUCCESS = 12;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    private DeviceInfoBean deviceBean;
    private CommodityBean commodityBean;
    private AlipayOrderBean alipayOrder;
    private WeChatPayBean wechatPay;
    private String iotId;
    //购买套餐的订单实体
    private String orderId;
    //第一次签约获取到的订单实体
    private String signOrderId;
    /**
     * Tick counter shared by both polling timers; each start method resets it to 1, and each tick
     * increments it before comparing it with that timer's limit.
     */
    private int mCurrTime = 0;
    /**
     * Single Timer slot used by both the order poll and the sign poll, so only one of them can run
     * at a time; the start methods do nothing while it is non-null.
     */
    private Timer timeTimer;
    /**
     * Written on the Alipay worker thread and read on the main thread by alipayNotify.
     */
    private String alipayCode;
    /**
     * Last WeChat result code from the broadcast; -1 when the extra is missing, which the handler
     * treats as a payment error.
     */
    private int wxPayCode;
    private WXPayResultBroadcastReceiver wxPayReceiver;
    /**
     * Set when a payment result arrives while the activity is paused; onResume clears it and
     * replays the result for mCurrSelectIndex.
     */
    private boolean hasPayNotify;
    /**
     * True from a successful createOrder until payment fails, is cancelled, times out or is
     * confirmed; while true the back key is ignored and onResume shows the waiting dialog.
     */
    private boolean isBuyingService;
    private int mCurrSelectIndex = PAY_TYPE_ALIPAY;
    //首次签约
    private boolean isAlipaySign;

    /**
     * Handler created on the main thread, so every message here runs on the UI thread no matter
     * which thread sent it (JS bridge, Alipay thread, Timer, broadcast).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_ALIPAY_PAY_NOTIFY:
                    String payStatus = (String) msg.obj;
                    // The code treats "9000" as a completed payment and "6001" as a user cancel;
                    // any other status, including null, is handled as an error.
                    if (TextUtils.equals(payStatus, "9000")) {
                        // The spinner stays up while userPayOk starts polling the order every 5
                        // seconds.
                        loading();
                        userPayOk();
                    } else if (TextUtils.equals(payStatus, "6001")) {
                        userCancelPay();
                    } else {
                        userPayError();
                    }
                    break;
                case MSG_WHAT_TIMER:
                    mCurrTime++;
                    // Order polling starts with mCurrTime at 1 and ticks every 5 s, so the 23rd
                    // tick (about 115 s) reaches 24 and gives up after 22 checkOrder calls.
                    if (mCurrTime == 24) {
                        isBuyingService = false;
                        stopTimer();
                        cancelLoading();
                        ToastUtil.show(R.string.buy_cloud_exception);
                        ActivityStackUtil.remove(CloudPayWebViewActivity.this);
                    } else {
                        checkOrder();
                    }
                    break;
                case MSG_WHAT_CREATE_ORDER_ERROR:
                    cancelLoading();
                    String error = (String) msg.obj;
                    ToastUtil.show(error);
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
                case MSG_WHAT_BUY_SUCC:
                    cancelLoading();
                    stopTimer();
                    ToastUtil.show(R.string.buy_cloud_succ);
                    // The caller receives payStatus, the commodity type and the device iotId
                    // together with RESULT_OK.
                    Intent data = new Intent();
                    data.putExtra("payStatus", true);
                    data.putExtra("commodityType", commodityBean.getCommodityType());
                    data.putExtra("paySuccessIotId", iotId);
                    setResult(Activity.RESULT_OK, data);
                    ActivityStackUtil.remove(CloudPayWebViewActivity.this);
                    break;
                case MSG_WHAT_WX_PAY_NOTIFY:
                    // msg.obj holds a boxed Integer from wxPayNotify; 0 is treated as success, -2
                    // as cancel and everything else as error.
                    int payCode = (int) msg.obj;
                    if (payCode == 0) {
                        userPayOk();
                    } else if (payCode == -2) {
                        userCancelPay();
                    } else {
                        userPayError();
                    }
                    break;
                case MSG_WHAT_PAYPAL_RESULT:
                    // Falls back to -1 when the value cannot be converted, which matches no case
                    // in paypalPayResultCallback and so does nothing.
                    int paypalCode = DataUtil.convertToInt(msg.obj, -1);
                    paypalPayResultCallback(paypalCode);
                    break;
                case MSG_WHAT_ALIPAY_SIGN_PAYMENT:
                    aliPaySign();
                    break;
                case MSG_WHAT_SIGN_TIMER:
                    mCurrTime++;
                    // Sign polling ticks every 2 s from mCurrTime 1, so querySignStatus runs at 2,
                    // 4 and 6 s, and the fourth tick at 8 s reaches 5 and gives up.
                    if (mCurrTime >= 5) {
                        isAlipaySign = false;
                        isBuyingService = false;
                        cancelLoading();
                        stopTimer();
                        ToastUtil.show(R.string.query_sign_info_error);
                        ActivityStackUtil.remove(CloudPayWebViewActivity.this);
                    } else {
                        querySignStatus();
                    }
                    break;
                case MSG_WHAT_SIGN_SUCCESS:
                    cancelLoading();
                    isAlipaySign = false;
                    // 签约成功，轮询查询服务订单状态
                    loading(getString(R.string.buy_cloud_waiting), false);
                    // The sign timer must be cleared first because startTimer does nothing while
                    // timeTimer is still set; the 50 ms delay lets that happen before order
                    // polling begins.
                    stopTimer();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startTimer();
                        }
                    }, 50);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_webview);
            ButterKnife.bind(this);
            // When the device or commodity is missing, initVariables has already removed the
            // activity, so no views, receiver or page load are set up.
            if (initVariables()) {
                initViews();
                initWxpayReceiver();
                // The URL is built on a short delay after setup; its query carries device
                // identity, user name, commodity data and pageRoute 0, and the request sends the
                // App-Sign header.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("productKey", deviceBean.getProductKey());
                        params.put("deviceName", deviceBean.getDeviceName());
                        params.put("deviceId", deviceBean.getIotId());
                        params.put("userName", UserUtil.getInstance().getUserName());
                        params.put("deviceAlias", deviceBean.getNickName());
                        params.put("commodityId", commodityBean.getCommodityId());
                        params.put("signOrderExist", commodityBean.getSignOrderExist());
                        params.put("pageRoute", 0);
                        params.put("payType", commodityBean.getPayType());
                        Map<String, String> header = new HashMap<>();
                        header.put("App-Sign", OkhttpPost.getAppSignHeader());
                        mWebView.loadUrl(ServerRequestUtil.getWebUrl("/commodityTask/v3/cloudPayPage", params), header);
                    }
                }, 50);
            }
        } catch (Exception e) {
            cancelLoading();
            // Creating a WebView throws when the system has no WebView provider; an exception
            // whose message mentions webview gets a specific toast, and every failure ends in
            // finish().
            if (e.getMessage() != null && e.getMessage().toLowerCase(Locale.ROOT).contains("webview")) {
                ToastUtil.show(" No WebView installed");
                ActivityStackUtil.remove(this);
            }
            LogUtils.e("CloudPayWebViewActivity", "Failed to initialise web page: " + e);
            finish();
        }
    }


    /**
     * Reads the device id and the serialized commodity from the launching Intent and looks the
     * device up in DeviceCache; returns false and removes the activity when either is missing.
     */
    private boolean initVariables() {
        iotId = getIntent().getStringExtra("iotId");
        deviceBean = DeviceCache.getInstance().getDevice(iotId);
        commodityBean = (CommodityBean) getIntent().getSerializableExtra("commodityBean");
        if (deviceBean == null || commodityBean == null) {
            ActivityStackUtil.remove(this);
            return false;
        }

        return true;
    }

    private void initViews() {
        // The dialog shown here is dismissed in onPageFinished.
        loading();

        tlTitle.setTitle(R.string.cloud_service);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // The page's script calls paypalResult and createOrder under this name; onDestroy removes
        // it by the same name.
        mWebView.addJavascriptInterface(new ServiceJavaScriptInterface(), "clickServiceInterfaceName");

        mWebView.setWebViewClient(new WebViewClient());
        // 适配Android5.0，解决http与https混合问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load some http subresources instead of blocking all mixed
            // content.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebViewClient(new WebViewClient() {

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

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The thin progress bar hides at 100 % and reappears when a new load reports lower
                // progress.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the sign-up page opened by aliPaySign, the result is only known by polling the
        // server once the user comes back; the early return skips the other resume handling while
        // sign-up is pending.
        if (isAlipaySign) {
            // Polling starts only when the app is not reported as in the background.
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

        if (isBuyingService) {
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    loading(getString(R.string.buy_cloud_waiting), false);
                }
            });
        }

        // Replays a payment result that arrived while paused; the flag is cleared first so the
        // same result is not handled twice.
        if (hasPayNotify) {
            hasPayNotify = false;
            if (mCurrSelectIndex == PAY_TYPE_ALIPAY) {
                alipayNotify();
            } else if (mCurrSelectIndex == PAY_TYPE_WECHAT) {
                wxPayNotify();
            }
        }
    }

    private void finishPage() {
        cancelLoading();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        // Drops queued messages and delayed runnables so none of them touch the activity after it
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        uninitWxpayReceiver();
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("clickServiceInterfaceName");
        }
        super.onDestroy();
    }

    /**
     * 注册接收微信支付结果
     */
    private void initWxpayReceiver() {
        if (wxPayReceiver == null) {
            wxPayReceiver = new WXPayResultBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("JCO_WX_PAY_NOTIFY_ACTION");
            // From Android 13 the receiver is registered as not exported, so it takes the app's
            // own broadcasts and not those of other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(wxPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(wxPayReceiver, filter);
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
     * Opens the order info as a URI in whatever app handles it, for the Alipay sign-up; no result
     * comes back here, and onResume starts sign polling when the user returns.
     */
    private void aliPaySign() {
        //判断用户手机是否安装支付宝apk，判断返回值是否为空
        if (!PayUtil.checkAliPayInstalled(mContext)) {
            isBuyingService = false;
            ToastUtil.show(R.string.alipay_installed_tip);
            cancelLoading();
            return;
        }
        // An empty order info is reported as a payment failure and ends the buying state.
        if (TextUtils.isEmpty(alipayOrder.getOrderinfo())) {
            isBuyingService = false;
            ToastUtil.show(R.string.pay_fail);
            cancelLoading();
            return;
        }

        Intent signIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(alipayOrder.getOrderinfo()));
        signIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        mContext.startActivity(signIntent);
    }

    /**
     * 支付宝支付
     */
    public void aliPay() {
        //判断用户手机是否安装支付宝apk，判断返回值是否为空
        if (!PayUtil.checkAliPayInstalled(mContext)) {
            isBuyingService = false;
            ToastUtil.show(R.string.alipay_installed_tip);
            cancelLoading();
            return;
        }

        if (TextUtils.isEmpty(alipayOrder.getOrderinfo())) {
            isBuyingService = false;
            ToastUtil.show(R.string.pay_fail);
            cancelLoading();
            return;
        }

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CloudPayWebViewActivity.this);
                Map<String, String> result = alipay.payV2(alipayOrder.getOrderinfo(), true);
                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();
                alipayCode = payResult.getResultStatus();
                LogUtils.d(TAG, "Alipay result:" + resultInfo + "@@" + alipayCode);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity is paused when payment returns, the status is kept in
                        // alipayCode and replayed from onResume instead.
                        if (isActivityPaused) {
                            hasPayNotify = true;
                        } else {
                            alipayNotify();
                        }
                    }
                });
            }
        };
        // 调用支付接口，获取支付结果
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 调用微信支付
     */
    private void wechatPay() {
        // Needs wechatPay from createOrder; the result does not come back from sendReq but through
        // the JCO_WX_PAY_NOTIFY_ACTION broadcast handled by WXPayResultBroadcastReceiver.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(wechatPay.getAppid());

        if (!api.isWXAppInstalled()) {
            //判断手机是否安装了微信
            isBuyingService = false;
            ToastUtil.show(R.string.wx_installed_tip);
            cancelLoading();
            return;
        }

        PayReq req = new PayReq();
        req.appId = wechatPay.getAppid();         //微信开放平台审核通过的应用APPID
        req.partnerId = wechatPay.getPartnerId();   //商户号
        req.prepayId = wechatPay.getPrepayId();      //微信返回的支付交易会话ID
        // The fixed package value the WeChat SDK expects for app payments; the other fields come
        // from the server's prepay response.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wechatPay.getNonceStr();
        req.timeStamp = wechatPay.getTimeStamp();
        req.sign = wechatPay.getSign();
        api.sendReq(req);
    }

    /**
     * Called on the main thread with the code sent by the page through paypalResult; codes outside
     * 0 to 4 fall through and change nothing.
     */
    private void paypalPayResultCallback(int paypalCode) {
        /**
         * [ 0]--创建订单失败
         [ 1]--交易成功
         [ 2]--交易异常，取消支付
         [ 3]--支付异常
         [ 4]--取消支付，未进行交易
         */
        switch (paypalCode) {
            case 0:
                ToastUtil.show(R.string.create_order_error);
                ActivityStackUtil.remove(this);
                break;
            case 1:
                cancelLoading();
                isBuyingService = false;
                // Goes through the same success message as the other channels, so the result
                // Intent is built in one place.
                mHandler.sendEmptyMessage(MSG_WHAT_BUY_SUCC);
                break;
            case 2:
                cancelLoading();
                isBuyingService = false;
                ToastUtil.show(R.string.buy_cloud_exception);
                ActivityStackUtil.remove(this);
                break;
            case 3:
                isBuyingService = false;
                cancelLoading();
                ToastUtil.show(R.string.pay_fail);
                ActivityStackUtil.remove(this);
                break;
            case 4:
                isBuyingService = false;
                cancelLoading();
                ToastUtil.show(R.string.cancel_pay);
                ActivityStackUtil.remove(this);
                break;
        }
    }

    /**
     * 查询首次签约状态，查到签约后轮询服务订单状态
     */
    private void querySignStatus() {
        // Polls by the sign-up agreement number; a success answer with code 200 also carries the
        // orderId of the service order that the order poll then checks.
        ServerRequestUtil.request("/orderTask/v3/checkTradeOrder", new ParamKeyValue[]{
                        new ParamKeyValue("agreementNo", signOrderId)}, new IServerCallback() {
                    @Override
                    public void onCallResponse(JSONObject json) {
                        try {
                            // Incomplete answers, non-200 codes and network failures are ignored,
                            // so the timer simply tries again until its limit.
                            if (json == null || json.get("success") == null) {
                                return;
                            }

                            if (DataUtil.convertToInt(json.get("code"), 0) != 200) {
                                return;
                            }

                            // A success value that is not a boolean throws here and is caught
                            // below, and that tick is skipped.
                            boolean status = (boolean) json.get("success");
                            if (json.containsKey("orderId")) {
                                orderId = json.getString("orderId");
                            }

                            if (status && StringUtil.isNotEmpty(orderId)) {
                                mHandler.sendEmptyMessage(MSG_WHAT_SIGN_SUCCESS);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCallFailure(LinkExceptionEnum exceptionEnum) {

                    }
                }
        );
    }

    /**
     * 查询服务订单状态
     */
    private void checkOrder() {
        // Asks the server whether orderId has been paid; only a code-200 answer with success true
        // ends the polling through MSG_WHAT_BUY_SUCC.
        ServerRequestUtil.request("/orderTask/v2/checkOrder", new ParamKeyValue[]{
                        new ParamKeyValue("orderId", orderId)}, new IServerCallback() {
                    @Override
                    public void onCallResponse(JSONObject json) {
                        try {
                            if (json == null || json.get("success") == null) {
                                return;
                            }

                            if (DataUtil.convertToInt(json.get("code"), 0) != 200) {
                                return;
                            }

                            boolean status = (boolean) json.get("success");
                            if (status) {
                                isBuyingService = false;
                                mHandler.sendEmptyMessage(MSG_WHAT_BUY_SUCC);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCallFailure(LinkExceptionEnum exceptionEnum) {

                    }
                }
        );
    }

    /**
     * Routes the stored WeChat code through the Handler so it is handled on the main thread in the
     * same way whether it comes live or from onResume.
     */
    private void wxPayNotify() {
        Message msg = Message.obtain();
        msg.what = MSG_WHAT_WX_PAY_NOTIFY;
        msg.obj = wxPayCode;
        mHandler.sendMessage(msg);
    }

    /**
     * The status posted here may be null if the Alipay thread has not yet stored one; the handler
     * then treats it as an error.
     */
    private void alipayNotify() {
        Message message = new Message();
        message.what = MSG_WHAT_ALIPAY_PAY_NOTIFY;
        message.obj = alipayCode;
        mHandler.sendMessage(message);
    }

    /**
     * Cancel and error follow the same path, including the server cancel, and differ only in the
     * toast shown.
     */
    private void userCancelPay() {
        isBuyingService = false;
        payUserCancel();
        cancelLoading();
        ToastUtil.show(R.string.cancel_pay);
    }

    private void userPayError() {
        isBuyingService = false;
        payUserCancel();
        cancelLoading();
        ToastUtil.show(R.string.pay_fail);
    }

    /**
     * Success on the client side is not final; the order is confirmed only once checkOrder sees it
     * paid on the server.
     */
    private void userPayOk() {
        // 用户支付成功，轮询查询服务订单状态
        startTimer();
    }

    /**
     * 用户取消支付或支付失败时，通知服务端取消订单
     */
    private void payUserCancel() {
        // Fire-and-forget: the answer and any failure are ignored, and the flow goes on
        // regardless.
        ServerRequestUtil.request("/orderTask/v2/cancelOrder",
                new ParamKeyValue[]{new ParamKeyValue("orderId", orderId)},
                new IServerCallback() {
                    @Override
                    public void onCallResponse(JSONObject json) {
                    }

                    @Override
                    public void onCallFailure(LinkExceptionEnum exceptionEnum) {
                    }
                });
    }

    private void startSignTimer() {
        if (timeTimer == null) {
            // The first tick comes 2 s after start and ticks repeat every 2 s; they run on the
            // Timer thread, so each one only posts a message to the main thread.
            mCurrTime = 1;
            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_WHAT_SIGN_TIMER);
                }
            }, 2000, 2000);
        }
    }

    private void startTimer() {
        if (timeTimer == null) {
            // The first check comes 5 s after start and checks repeat every 5 s until the limit or
            // a confirmed order.
            mCurrTime = 1;
            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_WHAT_TIMER);
                }
            }, 5 * 1000, 5 * 1000);
        }
    }

    private void stopTimer() {
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a payment or its confirmation is pending, so the result can still
        // be handled.
        if (isBuyingService) {
            return;
        }
        cancelLoading();
        ActivityStackUtil.remove(this);
    }

    /**
     * Its methods are called by the page's script on a WebView background thread, so they only
     * parse the JSON and post messages for the main thread to act on.
     */
    class ServiceJavaScriptInterface {

        @JavascriptInterface
        public void paypalResult(String objJson) {
            LogUtils.i("paypalResult:" + objJson);
            JSONObject jsonObject = JSONObject.parseObject(objJson);
            // A result without a code is dropped without any message.
            if (jsonObject.get("code") == null) {
                return;
            }

            int code = jsonObject.getIntValue("code");
            Message msg = Message.obtain();
            msg.what = MSG_WHAT_PAYPAL_RESULT;
            msg.obj = code;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void createOrder(String jsonStr) {
            LogUtils.i("createOrder:" + jsonStr);
            // The finally block runs on every path, including the early returns, so each input
            // that does not reach success = true is reported as an order-creation error.
            boolean success = false;
            try {
                JSONObject json = JSONObject.parseObject(jsonStr);
                if (json == null) {
                    success = false;
                    return;
                }

                // type 1 marks an Alipay sign-up order, which must carry a signOrderId; any other
                // type needs orderId and payType.
                if (json.containsKey("type")
                        && json.getIntValue("type") == 1) {
                    // 支付宝首次签约
                    alipayOrder = com.alibaba.fastjson.JSON.toJavaObject(json, AlipayOrderBean.class);
                    if (alipayOrder == null || StringUtil.isEmpty(alipayOrder.getSignOrderId())) {
                        success = false;
                        return;
                    }
                    // 首次签约下单成功之后处理流程
                    isAlipaySign = true;
                    isBuyingService = true;
                    success = true;
                    signOrderId = alipayOrder.getSignOrderId();
                    mHandler.sendEmptyMessage(MSG_WHAT_ALIPAY_SIGN_PAYMENT);
                } else {
                    if (json.get("orderId") == null || json.get("payType") == null) {
                        success = false;
                        return;
                    }

                    orderId = (String) json.get("orderId");
                    // payType must arrive as a JSON string; a number fails this cast and ends in
                    // the error path, and a string other than "1" or "2" leaves success false,
                    // giving the same error.
                    String payType = (String) json.get("payType");
                    if ((PAY_TYPE_ALIPAY + "").equals(payType)) {
                        // 支付宝
                        alipayOrder = com.alibaba.fastjson.JSON.toJavaObject(json, AlipayOrderBean.class);
                        success = true;

                        // 下单成功之后处理流程
                        isBuyingService = true;
                        mCurrSelectIndex = PAY_TYPE_ALIPAY;
                        mHandler.sendEmptyMessage(MSG_WHAT_BUY_ALIPAY);
                    } else if ((PAY_TYPE_WECHAT + "").equals(payType)) {
                        wechatPay = com.alibaba.fastjson.JSON.toJavaObject(json, WeChatPayBean.class);
                        success = true;
                        // 下单成功之后处理流程
                        isBuyingService = true;
                        mCurrSelectIndex = PAY_TYPE_WECHAT;
                        mHandler.sendEmptyMessage(MSG_WHAT_BUY_WECHAT);
                    }
                }
            } catch (Exception e) {
                LogUtils.e("create order:" + e.getMessage());
            } finally {
                if (!success) {
                    isBuyingService = false;
                    Message msg = Message.obtain();
                    msg.what = MSG_WHAT_CREATE_ORDER_ERROR;
                    msg.obj = getString(R.string.create_order_error);
                    mHandler.sendMessage(msg);
                }
            }
        }
    }

    private class WXPayResultBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the app's own pay-result action is handled; the code is stored first so a
            // paused activity can replay it from onResume.
            if (intent.getAction().equals("JCO_WX_PAY_NOTIFY_ACTION")) {
                wxPayCode = intent.getIntExtra("payCodeType", -1);
                LogUtils.d(TAG, "wechat pay notify code :" + wxPayCode);
                if (isActivityPaused) {
                    hasPayNotify = true;
                } else {
                    wxPayNotify();
                }
            }
        }
    }
}
