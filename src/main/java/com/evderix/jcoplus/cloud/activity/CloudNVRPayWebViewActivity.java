/*
 * Hosts a server-built cloud storage purchase page for one cached device and bridges its payment
 * requests to the Alipay and WeChat SDKs. onCreate checks the intent extras, sets up the WebView,
 * then loads the page with device and user query parameters and a header carrying the commodity
 * JSON. The page calls createOrder through the JavaScript bridge; the parsed order is stored in
 * fields and a handler message starts the matching SDK. SDK results come back on a worker thread
 * (Alipay) or by broadcast (WeChat); results that arrive while paused are held in hasPayNotify
 * until onResume. A successful payment starts a 5-second poll of the order status that ends in a
 * RESULT_OK close or a timeout toast.
 */
package com.evderix.jcoplus.cloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.model.AlipayOrderBean;
import com.evderix.jcoplus.cloud.model.PayResult;
import com.evderix.jcoplus.cloud.model.WeChatPayBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.CountryUtils;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.OkhttpPost;
import com.evderix.jcoplus.util.PayUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * NVR购买云空间webviewActivity
 */
public class CloudNVRPayWebViewActivity extends BaseActivity {

    private final static String TAG = CloudNVRPayWebViewActivity.class.getSimpleName();

    /**
     * Stored in mCurrSelectIndex so onResume knows which SDK's held-back result to replay.
     */
    private final int PAY_TYPE_ALIPAY = 1;
    private final int PAY_TYPE_WECHAT = 2;

    /**
     * Message codes for mHandler; the JS bridge, the Alipay thread, the timer thread and the
     * WeChat receiver all post here so UI work runs on one thread.
     */
    private final int MSG_WHAT_ALIPAY_PAY_NOTIFY = 1;
    private final int MSG_WHAT_TIMER = 2;
    private final int MSG_WHAT_CREATE_ORDER_ERROR = 3;
    private final int MSG_WHAT_CREATE_ORDER_SUCC = 4;
    private final int MSG_WHAT_BUY_WECHAT = 5;
    private final int MSG_WHAT_BUY_ALIPAY = 6;
    private final int MSG_WHAT_BUY_SUCC = 7;
    private final int MSG_WHAT_WX_PAY_NOTIFY = 8;
    private final int MSG_WHAT_PAYPAL_RESULT = 9;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private String iotId;
    private DeviceInfoBean deviceBean;
    private WXPayResultBroadcastReceiver wxPayReceiver;
    /**
     * True from a valid createOrder until success, cancel, failure or timeout; while set, back is
     * ignored and onResume shows the waiting dialog again.
     */
    private boolean isBuyingCloud;
    private Timer timeTimer;
    /**
     * Poll tick counter; startTimer sets it to 1 and each MSG_WHAT_TIMER adds one.
     */
    private int mCurrTime = 0;
    private int mCurrSelectIndex = PAY_TYPE_ALIPAY;

    /**
     * Last SDK result codes, cached so a result that arrives while paused can be replayed from
     * onResume.
     */
    private String alipayCode;
    private int wxPayCode;
    /**
     * Set when a payment result arrives while the activity is paused; cleared by onResume before
     * replaying.
     */
    private boolean hasPayNotify;

    private String commodityInfo;
    private String orderId;
    private AlipayOrderBean alipayOrder;
    private WeChatPayBean wechatPay;


    /**
     * Built while the activity is created on the main thread, so this no-argument Handler runs its
     * messages on the UI looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_ALIPAY_PAY_NOTIFY:
                    String resultInfo = (String) msg.obj;
                    // TextUtils.equals treats a null status as unequal, so a missing Alipay status
                    // counts as a failure.
                    if (TextUtils.equals(resultInfo, "9000")) {   // 支付成功
                        userPayOk();
                    } else if (TextUtils.equals(resultInfo, "6001")) {   //支付取消
                        userCancelPay();
                    } else {     // 支付失败
                        userPayError();
                    }
                    break;
                case MSG_WHAT_TIMER:
                    // Example: startTimer sets 1 and the first tick comes at 5 s, making it 2;
                    // tick n gives n+1, so ticks 1 to 22 each call checkOrder and tick 23, at
                    // about 115 s, hits 24 and gives up.
                    mCurrTime++;
                    if (mCurrTime == 24) {    // 120S定时器
                        isBuyingCloud = false;
                        stopTimer();
                        cancelLoading();
                        ToastUtil.show(R.string.buy_cloud_exception);
                    } else {
                        checkOrder();
                    }
                    break;
                case MSG_WHAT_CREATE_ORDER_ERROR:
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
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
                // Returns payStatus and the device's iotId to the caller before closing, so the
                // caller can tell which device was paid for.
                case MSG_WHAT_BUY_SUCC:
                    cancelLoading();
                    stopTimer();
                    ToastUtil.show(R.string.buy_cloud_succ);
                    Intent intent = new Intent();
                    intent.putExtra("payStatus", true);
                    intent.putExtra("paySuccessIotId", iotId);
                    setResult(RESULT_OK, intent);
                    ActivityStackUtil.remove(CloudNVRPayWebViewActivity.this);
                    break;
                case MSG_WHAT_WX_PAY_NOTIFY:
                    // The code arrives boxed as an Integer from wxPayNotify; 0 and -2 are the only
                    // codes that are not treated as a failure.
                    int wxpayCode = (int) msg.obj;
                    if (wxpayCode == 0) {    // 支付成功
                        userPayOk();
                    } else if (wxpayCode == -2) {    // 支付取消
                        userCancelPay();
                    } else {
                        userPayError();
                    }
                    break;
                case MSG_WHAT_PAYPAL_RESULT:
                    // If the conversion yields the -1 fallback, no case in paypalPayResultCallback
                    // matches and nothing happens.
                    int code = DataUtil.convertToInt(msg.obj, -1);
                    paypalPayResultCallback(code);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating a layout that contains a WebView throws when no WebView provider exists; the
        // catch below checks the message for that case.
        try {
            setContentView(R.layout.activity_webview);
            ButterKnife.bind(this);
            // When initVariables fails it has already removed the activity, so the rest of setup
            // is skipped.
            if (initVariables()) {
                initViews();
                initWxpayReceiver();
                // The page load is posted to mHandler, so it runs on the UI thread after the views
                // and receiver are set up.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StringBuilder sb = new StringBuilder();
                        // Query string for the server page: locale, the package name sent as both
                        // packageName and appId, a timestamp, the device's product key and iotId,
                        // and device and user names escaped by AppHelper.getWebUrlStr.
                        sb.append("language=").append(LanguageUtil.getLocaleLanguageStr()).append("&packageName=").append(JcoApplication.get().getPackageName())
                                .append("&appId=").append(JcoApplication.get().getPackageName())
                                .append("&from=android").append("&timestamp=").append(System.currentTimeMillis())
                                .append("&productKey=").append(deviceBean.getProductKey())
                                .append("&deviceId=").append(deviceBean.getIotId())
                                .append("&deviceName=").append(AppHelper.getWebUrlStr(deviceBean.getDeviceName()))
                                .append("&userName=").append(AppHelper.getWebUrlStr(UserUtil.getInstance().getUserName()));

                        // The nickname is URL-encoded as UTF-8; if the encoder throws the checked
                        // exception, the raw nickname is sent instead.
                        String nickName = deviceBean.getNickName();
                        try {
                            nickName = URLEncoder.encode(deviceBean.getNickName(), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        sb.append("&deviceAlias=").append(nickName).append("&pageRoute=").append("1");
                        String url = CountryUtils.getAppServerUrl() + "/commodityTask/v3/cloudPayPage?" + sb.toString();
                        // The commodity JSON from the intent travels as a request header,
                        // alongside the app signature and country info, rather than in the query
                        // string.
                        Map<String, String> headers = new HashMap<>();
                        headers.put("App-Sign", OkhttpPost.getAppSignHeader());
                        headers.put("commodityJson", commodityInfo);
                        headers.put("countryInfo", OkhttpPost.getCountryInfoJsonString());
                        mWebView.loadUrl(url, headers);
                    }
                }, 50);

            }
        } catch (Exception e) {
            cancelLoading();
            // getMessage() can be null, so it is checked before the WebView-missing test.
            if (e.getMessage() != null && e.getMessage().toLowerCase(Locale.ROOT).contains("webview")) {
                ToastUtil.show(" " + "No WebView installed");
                ActivityStackUtil.remove(this);
            }
            LogUtils.e("CloudNVRPayWebViewActivity", "Failed to initialise web page: " + e);
            finish();
        }
    }

    /**
     * Requires an iotId that resolves to a device in DeviceCache and a non-empty commodityInfo
     * extra; otherwise it removes the activity and returns false.
     */
    private boolean initVariables() {
        iotId = getIntent().getStringExtra("iotId");
        deviceBean = DeviceCache.getInstance().getDevice(iotId);
        commodityInfo = getIntent().getStringExtra("commodityInfo");
        if (deviceBean == null || StringUtil.isEmpty(commodityInfo)) {
            ActivityStackUtil.remove(this);
            return false;
        }
        return true;
    }

    private void initViews() {
        // The loading overlay shown here is dismissed by onPageFinished below.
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
        // The bridge name must match the page's calls and the removal in onDestroy.
        mWebView.addJavascriptInterface(new ServiceJavaScriptInterface(), "clickServiceInterfaceName");
        mWebView.setWebViewClient(new WebViewClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//安卓5.0起不加载http脚本等主动内容
        }

        // This client takes the place of the one set above and dismisses the loading overlay once
        // the page finishes.
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url){
                super.onPageFinished(view, url);
                cancelLoading();
            }
            public void onPageStarted(WebView view, String url, Bitmap favicon){
                super.onPageStarted(view,url,favicon);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the bar at 100% and shows it again whenever a new load reports lower
                // progress.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The waiting dialog is shown again on return from the payment app while an order is still
        // pending.
        if (isBuyingCloud) {
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                public void run() {
                    loading(getString(R.string.buy_cloud_waiting), false);
                }
            });
        }
        if (hasPayNotify) {
            // Cleared before the replay, so each held result is delivered only once.
            hasPayNotify = false;
            if (mCurrSelectIndex == PAY_TYPE_ALIPAY) {
                alipayNotify();
            } else if (mCurrSelectIndex == PAY_TYPE_WECHAT) {
                wxPayNotify();
            }
        }
    }

    /**
     * Dismisses loading and empties the decor view before removing the activity from the stack.
     */
    private void finishPage() {
        cancelLoading();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further poll messages; the receiver and the JS bridge are
        // released so neither calls into a destroyed activity.
        stopTimer();
        uninitWxpayReceiver();
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("clickServiceInterfaceName");
        }
        super.onDestroy();
    }

    /**
     * Registers once per activity; on API 33 and above it is not exported, so only broadcasts from
     * this app reach it. The action string must match the sender's.
     */
    private void initWxpayReceiver() {
        if (wxPayReceiver == null) {
            wxPayReceiver = new WXPayResultBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("JCO_WX_PAY_NOTIFY_ACTION");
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

    private class WXPayResultBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("JCO_WX_PAY_NOTIFY_ACTION")) {
                // A missing extra yields -1, which the handler treats as a failed payment, since
                // it is neither 0 nor -2.
                wxPayCode = intent.getIntExtra("payCodeType", -1);// 获取到支付请求的反馈值payCodeType
                LogUtils.d(TAG, "wechat pay notify code :" + wxPayCode);
                // isActivityPaused comes from BaseActivity; while paused, the result is held until
                // onResume.
                if (isActivityPaused) {
                    hasPayNotify = true;
                } else {
                    wxPayNotify();
                }
            }
        }
    }

    /**
     * Expects alipayOrder to have been set by createOrder. Each early return clears isBuyingCloud
     * and the dialog, so the user can try again.
     */
    public void aliPay() {
        if (!PayUtil.checkAliPayInstalled(mContext)) {
            isBuyingCloud = false;
            ToastUtil.show(R.string.alipay_installed_tip);
            cancelLoading();
            return;
        }
        if (TextUtils.isEmpty(alipayOrder.getOrderinfo())) {
            isBuyingCloud = false;
            ToastUtil.show(R.string.pay_fail);
            cancelLoading();
            return;
        }
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its status
        // back to mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CloudNVRPayWebViewActivity.this);
                Map<String, String> result = alipay.payV2(alipayOrder.getOrderinfo(), true);
                Log.d(TAG, result.toString());

                PayResult payResult = new PayResult(result);
                String strRet = payResult.getResult();
                alipayCode = payResult.getResultStatus();
                LogUtils.d(TAG, "Alipay result:" + strRet + "@@" + alipayCode);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityPaused) {
                            hasPayNotify = true;
                        } else {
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
     * Expects wechatPay to have been set by createOrder. The result is not returned here; it comes
     * later through WXPayResultBroadcastReceiver.
     */
    private void wechatPay() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(wechatPay.getAppid());
        if (!msgApi.isWXAppInstalled()) {  //判断是否安装微信客户端
            isBuyingCloud = false;
            ToastUtil.show(R.string.wx_installed_tip);
            cancelLoading();
            return;
        }
        PayReq request = new PayReq();
        request.appId = wechatPay.getAppid();
        request.partnerId = wechatPay.getPartnerId();
        request.prepayId= wechatPay.getPrepayId();
        // Fixed package value sent with every request; the other fields are copied from the
        // server's order.
        request.packageValue = "Sign=WXPay";
        request.nonceStr= wechatPay.getNonceStr();
        request.timeStamp= wechatPay.getTimeStamp();
        request.sign= wechatPay.getSign();
        msgApi.sendReq(request);
    }

    /**
     * paypal支付结果
     * @param code
     */
    private void paypalPayResultCallback(int code) {
        switch (code) {
            case 0:
                ToastUtil.show(R.string.create_order_error);
                ActivityStackUtil.remove(this);
                break;
            case 4:     // 支付取消
                isBuyingCloud = false;
                cancelLoading();
                ToastUtil.show(R.string.cancel_pay);
                ActivityStackUtil.remove(this);
                break;
            case 3:     // 支付失败
                isBuyingCloud = false;
                cancelLoading();
                ToastUtil.show(R.string.pay_fail);
                ActivityStackUtil.remove(this);
                break;
            case 2:     // 支持成功，查询购买结果失败，引导返回
                cancelLoading();
                isBuyingCloud = false;
                ToastUtil.show(R.string.buy_cloud_exception);
                ActivityStackUtil.remove(this);
                break;
            case 1:     // 购买成功
                cancelLoading();
                isBuyingCloud = false;
                mHandler.sendEmptyMessage(MSG_WHAT_BUY_SUCC);
                break;
            default:
                break;
        }
    }

    /**
     * Its methods are called by the WebView off the UI thread, so they only set fields and post to
     * mHandler.
     */
    class ServiceJavaScriptInterface {
        @JavascriptInterface
        public void createOrder(String json) {
            LogUtils.i("createOrder:" + json);
            boolean payOk = false;
            JSONObject jsonObject = null;
            try {
                jsonObject = JSONObject.parseObject(json);
                // A missing orderId or payType returns silently, without the error message sent
                // below.
                if (jsonObject.get("orderId") == null || jsonObject.get("payType") == null) {
                    return;
                }
                orderId = (String) jsonObject.get("orderId");
                payOk = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (payOk) {
                try {
                    String payType = (String) jsonObject.get("payType");
                    if ("1".equals(payType)) {
                        alipayOrder = JSON.toJavaObject(jsonObject, AlipayOrderBean.class);
                        isBuyingCloud = true;
                        mCurrSelectIndex = PAY_TYPE_ALIPAY;
                        mHandler.sendEmptyMessage(MSG_WHAT_BUY_ALIPAY);
                    } else if ("2".equals(payType)) {
                        wechatPay = JSON.toJavaObject(jsonObject, WeChatPayBean.class);
                        isBuyingCloud = true;
                        mCurrSelectIndex = PAY_TYPE_WECHAT;
                        mHandler.sendEmptyMessage(MSG_WHAT_BUY_WECHAT);
                    } else {
                        // Any other payType value is reported through the same error path as a
                        // parse failure.
                        payOk = false;
                    }
                } catch (Exception e) {
                    payOk = false;
                    LogUtils.e("create order:" + e.getMessage());
                }
            }
            if (!payOk) {
                isBuyingCloud = false;
                Message message = Message.obtain();
                message.what = MSG_WHAT_CREATE_ORDER_ERROR;
                message.obj = getString(R.string.create_order_error);
                mHandler.sendMessage(message);
            }
        }

        @JavascriptInterface
        public void paypalResult(String json) {
            LogUtils.i("paypalResult:" + json);
            JSONObject jsonObject = JSONObject.parseObject(json);
            if (jsonObject.get("code") == null) {
                return;
            }
            int code = jsonObject.getIntValue("code");
            Message message = Message.obtain();
            message.what = MSG_WHAT_PAYPAL_RESULT;
            message.obj = code;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Asks the server whether orderId is paid. Failures and non-200 codes are ignored, since the
     * next timer tick retries; only code 200 with success true completes the purchase.
     */
    private void checkOrder() {
        ServerRequestUtil.request("/orderTask/v2/checkOrder", new ParamKeyValue[]{new ParamKeyValue("orderId", orderId)}, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum lee) {
            }

            @Override
            public void onCallResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject != null && jsonObject.get("success") != null) {
                        int code = DataUtil.convertToInt(jsonObject.get("code"), 0);
                        if (code != 200) return;

                        Boolean success = (Boolean) jsonObject.get("success");
                        if (success) {
                            isBuyingCloud = false;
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
     * Sends the cached WeChat code through the handler so it is processed on the UI thread.
     */
    private void wxPayNotify() {
        Message message = Message.obtain();
        message.what = MSG_WHAT_WX_PAY_NOTIFY;
        message.obj = wxPayCode;
        mHandler.sendMessage(message);
    }

    /**
     * Sends the cached Alipay status string, which MSG_WHAT_ALIPAY_PAY_NOTIFY compares against the
     * success and cancel codes.
     */
    private void alipayNotify() {
        Message message = new Message();
        message.what = MSG_WHAT_ALIPAY_PAY_NOTIFY;
        message.obj = alipayCode;
        mHandler.sendMessage(message);
    }

    /**
     * Cancel and failure both clear the pending flag and ask the server to cancel orderId; they
     * differ only in the toast shown.
     */
    private void userCancelPay() {
        isBuyingCloud = false;
        payUserCancel();
        cancelLoading();
        ToastUtil.show(R.string.cancel_pay);
    }

    private void userPayError() {
        isBuyingCloud = false;
        payUserCancel();
        cancelLoading();
        ToastUtil.show(R.string.pay_fail);
    }

    /**
     * A client-side success only starts polling; the purchase is confirmed by the server in
     * checkOrder.
     */
    private void userPayOk() {
        startTimer();
    }

    private void payUserCancel() {
        ServerRequestUtil.request("/orderTask/v2/cancelOrder", new ParamKeyValue[]{new ParamKeyValue("orderId", orderId)}, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum lee) {
            }

            @Override
            public void onCallResponse(JSONObject jsonObject) {

            }
        });
    }

    /**
     * Guarded so a repeated success does not start a second timer. The TimerTask runs on the Timer
     * thread, so it only posts MSG_WHAT_TIMER.
     */
    private void startTimer() {
        if (timeTimer == null) {
            mCurrTime = 1;
            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_WHAT_TIMER);
                }
            }, 5000, 5000);
        }
    }

    /**
     * Safe to call repeatedly; the null check makes later calls do nothing.
     */
    private void stopTimer() {
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    /**
     * super is not called, so back never closes the page while isBuyingCloud is set.
     */
    @Override
    public void onBackPressed() {
        if (!isBuyingCloud) { // 购买过程中back不关闭
            cancelLoading();
            ActivityStackUtil.remove(this);
        }
    }
}
