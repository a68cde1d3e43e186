/*
 * Hosts a web page for buying a cloud service for one device and its two sub-devices, and carries
 * out the payment natively when the page asks for it. onCreate resolves the device and commodity
 * from the intent, then loads the page with the device details in the URL and headers. The page
 * calls back through a JavaScript bridge to report PayPal outcomes or to hand over an Alipay,
 * Alipay-signing or WeChat order. Each callback and each SDK or broadcast result becomes a message
 * for the main-thread handler, which launches the payment, polls the server on a timer until the
 * order is paid or the agreement is signed, and closes with a result. The flags isBuyingService,
 * isAlipaySign and hasPayNotify carry state across pauses, so a result that arrives in the
 * background is replayed from onResume.
 */
package com.evderix.jcoplus.cloud.activity;

import android.annotation.SuppressLint;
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

import com.alibaba.fastjson.JSON;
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
import com.evderix.jcoplus.device.bean.QpcDeviceInfo;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.ipcview.bean.DeviceJsonBean;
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
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is usable only after initVariables succeeds; without a device in the cache and a
 * commodity in the intent it removes itself before any view or receiver is set up.
 */
public class CloudQpcPayWebViewActivity extends BaseActivity {
    private static final String TAG = CloudQpcPayWebViewActivity.class.getSimpleName();
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Device id from the launching intent; used for the cache lookup and returned as
     * paySuccessIotId on success.
     */
    private String iotId;
    private DeviceInfoBean deviceBean;
    private QpcDeviceInfo qpcDeviceInfo;
    /**
     * Filled by initVariables with exactly two entries, the PTZ device first and the fixed device
     * second, which become indices 1 and 2 in the subDeviceJson header.
     */
    private final List<DeviceInfoBean> mDeviceNvrSubList = new ArrayList<>();
    private CommodityBean commodityBean;
    /**
     * 微信支付结果广播
     */
    private WXPayResultBroadcastReceiver wxPayReceiver;
    private AlipayOrderBean alipayOrder;
    /**
     * Tick counter shared by both polling timers; each start method resets it to 1, and the
     * handler compares it against that timer's own limit.
     */
    private int mCurrTime = 0;
    /**
     * Set by createOrder for a direct payment or by querySignStatus after signing; checkOrder and
     * payUserCancel both send it to the server.
     */
    private String orderId;
    /**
     * Written on the Alipay payment thread, then read on the main thread by alipayNotify.
     */
    private String alipayCode;
    /**
     * Single timer shared by sign polling and order polling; both start methods do nothing while
     * one exists, so stopTimer must run before switching from one to the other.
     */
    private Timer timeTimer;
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
    /**
     * Result code taken from the WeChat broadcast, -1 when the extra is missing.
     */
    private int wxPayCode;
    private WeChatPayBean wechatPay;
    /** 支付宝签约单号 */
    private String signOrderId;
    /** 支付中是否支付宝签约支付 */
    private boolean isAlipaySign;
    /** 当前选中的支付类型 */
    private int mCurrSelectIndex = 1;
    /**
     * Set when a payment result arrives while the activity is paused; onResume clears it and
     * replays the stored result.
     */
    private boolean hasPayNotify;
    /**
     * While true the back button is ignored and onResume shows the waiting dialog again.
     */
    private boolean isBuyingService;

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_webview);
            ButterKnife.bind(this);
            // On failure initVariables has already removed the activity, so no page is loaded.
            if (initVariables()) {
                initViews();
                initWxpayReceiver();
                // The page load is posted 50 ms later rather than run inline; it reads deviceBean
                // and commodityBean, which initVariables has already checked for null.
                mHandler.postDelayed(() -> {
                    List<DeviceJsonBean> devices = new ArrayList<>();
                    for (int i = 0; i < mDeviceNvrSubList.size(); i++) {
                        DeviceInfoBean bean = mDeviceNvrSubList.get(i);
                        // Sub-devices are numbered from 1, so the PTZ device is 1 and the fixed
                        // device is 2.
                        devices.add(new DeviceJsonBean(i + 1, bean.getDeviceName(), bean.getProductKey(),
                                bean.getIotId()));
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("productKey", deviceBean.getProductKey());
                    map.put("deviceName", deviceBean.getDeviceName());
                    map.put("deviceId", deviceBean.getIotId());
                    map.put("userName", UserUtil.getInstance().getUserName());
                    map.put("deviceAlias", deviceBean.getNickName());
                    map.put("commodityId", commodityBean.getCommodityId());
                    map.put("signOrderExist", commodityBean.getSignOrderExist());
                    map.put("pageRoute", 2);
                    map.put("payType", commodityBean.getPayType());
                    Map<String, String> headers = new HashMap<>();
                    // The sub-device list travels as a JSON request header, alongside the app
                    // signature header, rather than as URL parameters.
                    headers.put("subDeviceJson", JSON.toJSONString(devices));
                    headers.put("App-Sign", OkhttpPost.getAppSignHeader());
                    mWebView.loadUrl(ServerRequestUtil.getWebUrl("/commodityTask/v3/cloudPayPage", map), headers);
                }, 50L);
            }
        } catch (Exception e) {
            cancelLoading();
            // A failure whose message mentions webview is taken as a missing WebView provider: the
            // user is told, and the activity is removed from the stack before finish.
            if (e.getMessage() != null && e.getMessage().toLowerCase(Locale.ROOT).contains("webview")) {
                ToastUtil.show(" No WebView installed");
                ActivityStackUtil.remove(this);
            }
            LogUtils.e("CloudQpcPayWebViewActivity", "Failed to initialise web page: " + e);
            finish();
        }
    }

    private boolean initVariables() {
        iotId = getIntent().getStringExtra("iotId");
        // Looks the device up in the shared cache by iotId; a null iotId or an uncached device
        // stops setup.
        deviceBean = DeviceCache.getInstance().getDevice(iotId);
        commodityBean = (CommodityBean) getIntent().getSerializableExtra("commodityBean");
        if (deviceBean == null || commodityBean == null) {
            ActivityStackUtil.remove(this);
            return false;
        }
        qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(deviceBean);
        // Without a successful sub-device lookup there are no PTZ and fixed entries to send, so
        // setup stops.
        if (!qpcDeviceInfo.succeed()) {
            ActivityStackUtil.remove(this);
            return false;
        }
        mDeviceNvrSubList.clear();
        // Added in a fixed order that sets the numbering built in onCreate.
        mDeviceNvrSubList.add(qpcDeviceInfo.ptzDeviceInfo);
        mDeviceNvrSubList.add(qpcDeviceInfo.fixedDeviceInfo);
        return true;
    }

    private void initViews() {
        // The loading dialog stays up until onPageFinished fires.
        loading();
        tlTitle.setTitle(R.string.cloud_service);
        tlTitle.setLeftButtonListener(view -> finishPage());
        //如果访问的页面中有Javascript，则WevView必须设置支持Javascript
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");// 设置编码格式
        // The page calls Java through the object name clickServiceInterfaceName; onDestroy removes
        // it by the same name, so the two must match.
        mWebView.addJavascriptInterface(new ServiceJavaScriptInterface(), "clickServiceInterfaceName");
        mWebView.setWebViewClient(new WebViewClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content on API 21 and later.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the dialog shown in initViews once the page has loaded.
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
                // At 100 the bar is hidden; any lower value shows it again if hidden and updates
                // the progress.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    mProgressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Alipay signing opens the Alipay app through a URI, so its outcome is learned only by
        // polling once the user returns; polling starts only when the app is in the foreground.
        if (isAlipaySign) {
            if (!PhoneSystemUtil.isBackground(mContext)) {
                ThreadPool.MainThreadHandler.getInstance().post(() -> {
                    loading(getString(R.string.querying_sign_info), false);
                    startSignTimer();
                });
            }
        } else {
            // Re-shows the blocking waiting dialog while a purchase is still in progress.
            if (isBuyingService) {
                ThreadPool.MainThreadHandler.getInstance().post(() -> loading(getString(R.string.buy_cloud_waiting), false));
            }
            if (hasPayNotify) {
                hasPayNotify = false;
                // mCurrSelectIndex, set by createOrder, chooses which stored result to replay: 1
                // replays Alipay, 2 replays WeChat.
                if (mCurrSelectIndex == 1) {
                    alipayNotify();
                } else if (mCurrSelectIndex == 2) {
                    wxPayNotify();
                }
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
        uninitWxpayReceiver();
        // The timer is stopped first so it posts no new ticks, then pending handler messages and
        // the delayed page load are dropped.
        stopTimer();
        mHandler.removeCallbacksAndMessages(null);
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("clickServiceInterfaceName");
        }
        super.onDestroy();
    }

    private void initWxpayReceiver() {
        if (wxPayReceiver == null) {
            wxPayReceiver = new WXPayResultBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("JCO_WX_PAY_NOTIFY_ACTION");
            // From API 33 the receiver is registered as not exported, so only broadcasts from
            // inside the app reach it.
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
     * The signing flow opens the order info as a URI with ACTION_VIEW instead of using PayTask; no
     * result comes back directly, and onResume starts polling the sign status.
     */
    private void aliPaySign() {
        if (!PayUtil.checkAliPayInstalled(mContext)) {
            isBuyingService = false;
            ToastUtil.show(R.string.alipay_installed_tip);
            cancelLoading();
            return;
        }
        String orderSign = alipayOrder.getOrderinfo();
        // An empty order string ends the purchase with a failure toast instead of launching
        // anything.
        if (TextUtils.isEmpty(orderSign)) {
            isBuyingService = false;
            ToastUtil.show(R.string.pay_fail);
            cancelLoading();
            return;
        }
        Uri uri = Uri.parse(orderSign);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

    public void aliPay() {
        if (!PayUtil.checkAliPayInstalled(mContext)) {
            isBuyingService = false;
            ToastUtil.show(R.string.alipay_installed_tip);
            cancelLoading();
            return;
        }
        final String orderSign = alipayOrder.getOrderinfo();
        if (TextUtils.isEmpty(orderSign)) {
            isBuyingService = false;
            ToastUtil.show(R.string.pay_fail);
            cancelLoading();
            return;
        }
        // PayTask.payV2 blocks until the user finishes in Alipay, so it runs on a new thread and
        // only posts its outcome back.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(this);
            boolean isShowPayLoading = true;
            // 调用支付接口，获取支付结果
            Map<String, String> payResultMap = alipay.payV2(orderSign, isShowPayLoading);
            PayResult payResult = new PayResult(payResultMap);
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            // The result status is kept in a field so the code can be replayed from onResume if
            // the activity is paused.
            alipayCode = payResult.getResultStatus();
            LogUtils.d(TAG, "Alipay result:" + resultInfo + "@@" + alipayCode);
            //Activity在后台时，等到onResume再处理支付结果
            mHandler.post(() -> {
                if (isActivityPaused) {
                    hasPayNotify = true;
                } else {
                    alipayNotify();
                }
            });
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void wechatPay() {
        // Registers with the app id from the order before checking that WeChat is installed.
        IWXAPI wxEntryAPI = WXAPIFactory.createWXAPI(this, null);
        wxEntryAPI.registerApp(wechatPay.getAppid());
        if (!wxEntryAPI.isWXAppInstalled()) {
            isBuyingService = false;
            ToastUtil.show(R.string.wx_installed_tip);
            cancelLoading();
            return;
        }
        PayReq req = new PayReq();
        req.appId = wechatPay.getAppid();
        req.partnerId = wechatPay.getPartnerId();
        req.prepayId = wechatPay.getPrepayId();
        // WeChat expects this fixed package value; the remaining fields come unchanged from the
        // server's order.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wechatPay.getNonceStr();
        req.timeStamp = wechatPay.getTimeStamp();
        req.sign = wechatPay.getSign();
        // No result is returned here; it comes back through the JCO_WX_PAY_NOTIFY_ACTION broadcast
        // handled by WXPayResultBroadcastReceiver.
        wxEntryAPI.sendReq(req);
    }

    /**
     * Codes come from the page: 0 order creation failed, 1 paid, 2 purchase error, 3 payment
     * error, 4 cancelled; any other value, including the -1 fallback from the handler, does
     * nothing.
     */
    private void paypalPayResultCallback(int code) {
        switch (code) {
            case 0:
                ToastUtil.show(R.string.create_order_error);
                ActivityStackUtil.remove(this);
                break;
            case 1:
                //onSuccess
                cancelLoading();
                isBuyingService = false;
                mHandler.sendEmptyMessage(MSG_WHAT_BUY_SUCC);
                break;
            case 2:
                cancelLoading();
                isBuyingService = false;
                ToastUtil.show(R.string.buy_cloud_exception);
                ActivityStackUtil.remove(this);
                break;
            case 3:
                //onPayError
                isBuyingService = false;
                cancelLoading();
                ToastUtil.show(R.string.pay_fail);
                ActivityStackUtil.remove(this);
                break;
            case 4:
                //支付取消
                isBuyingService = false;
                cancelLoading();
                ToastUtil.show(R.string.cancel_pay);
                ActivityStackUtil.remove(this);
                break;
            default:
                break;
        }
    }

    /**
     * 支付宝签约状态查询
     */
    private void querySignStatus() {
        // Run on each sign-timer tick; network failures and non-200 replies are ignored, so the
        // next tick simply asks again.
        ServerRequestUtil.request("/orderTask/v3/checkTradeOrder",
                new ParamKeyValue[]{new ParamKeyValue("agreementNo", signOrderId)},
                new IServerCallback() {
                    @Override
                    public void onCallFailure(LinkExceptionEnum lee) {

                    }

                    @Override
                    public void onCallResponse(JSONObject object) {
                        try {
                            // A reply is used only when it has a success field and a code of 200.
                            if (object == null || object.get("success") == null) {
                                return;
                            }
                            int code = DataUtil.convertToInt(object.get("code"), 0);
                            if (code != HttpURLConnection.HTTP_OK) {
                                return;
                            }
                            boolean isSign = (boolean) object.get("success");
                            // The server returns the payment order created by signing; its id is
                            // stored for the order polling that follows.
                            if (object.containsKey("orderId")) {
                                orderId = object.getString("orderId");
                            }
                            // Switches to order polling only when the agreement is signed and an
                            // order id is known.
                            if (isSign && StringUtil.isNotEmpty(orderId)) {
                                mHandler.sendEmptyMessage(MSG_WHAT_SIGN_SUCCESS);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 查询订单
     */
    private void checkOrder() {
        // Run on each order-timer tick; an unpaid order or a failed request just waits for the
        // next tick.
        ServerRequestUtil.request("/orderTask/v2/checkOrder",
                new ParamKeyValue[]{new ParamKeyValue("orderId", orderId)},
                new IServerCallback() {
                    @Override
                    public void onCallFailure(LinkExceptionEnum lee) {
                    }

                    @Override
                    public void onCallResponse(JSONObject object) {
                        try {
                            if (object == null || object.get("success") == null) {
                                return;
                            }
                            int code = DataUtil.convertToInt(object.get("code"), 0);
                            if (code != HttpURLConnection.HTTP_OK) {
                                return;
                            }
                            boolean isSucc = (boolean) object.get("success");
                            // Clearing isBuyingService before success lets the back button work
                            // again.
                            if (isSucc) {
                                isBuyingService = false;
                                mHandler.sendEmptyMessage(MSG_WHAT_BUY_SUCC);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The code is copied into the message now, so the handler acts on the value current when the
     * result was queued.
     */
    private void wxPayNotify() {
        Message msg = Message.obtain();
        msg.what = MSG_WHAT_WX_PAY_NOTIFY;
        msg.obj = wxPayCode;
        mHandler.sendMessage(msg);
    }

    private void alipayNotify() {
        Message msg = new Message();
        msg.what = MSG_WHAT_ALIPAY_PAY_NOTIFY;
        msg.obj = alipayCode;
        mHandler.sendMessage(msg);
    }

    private void userCancelPay() {
        // Also asks the server to cancel the order, and ignores the reply.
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
     * Success from the SDK is only provisional; order polling confirms payment on the server
     * before success is reported.
     */
    private void userPayOk() {
        startTimer();
    }

    private void payUserCancel() {
        ServerRequestUtil.request("/orderTask/v2/cancelOrder",
                new ParamKeyValue[]{new ParamKeyValue("orderId", orderId)},
                new IServerCallback() {
                    @Override
                    public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {

                    }

                    @Override
                    public void onCallResponse(JSONObject jsonObject) {

                    }
                });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_ALIPAY_PAY_NOTIFY:
                    // The local variable shadows the field; the value read is the one copied into
                    // the message.
                    String alipayCode = (String) msg.obj;
                    if (TextUtils.equals(alipayCode, "9000")) {// 支付成功,查询订单
                        loading();//重新显示加载框
                        userPayOk();
                    } else if (TextUtils.equals(alipayCode, "6001")) {// 取消支付
                        userCancelPay();
                    } else {// 支付失败
                        userPayError();
                    }
                    break;
                case MSG_WHAT_WX_PAY_NOTIFY:
                    // Cast from the Integer boxed by wxPayNotify; 0 is WeChat's success code.
                    int wxPayCode = (int) msg.obj;
                    if (wxPayCode == 0) {// 支付成功,查询订单
                        userPayOk();
                    } else if (wxPayCode == BaseResp.ErrCode.ERR_USER_CANCEL) {//用户取消
                        userCancelPay();
                    } else {//支付失败
                        userPayError();
                    }
                    break;
                case MSG_WHAT_PAYPAL_RESULT:
                    // A value that cannot be converted becomes -1, which paypalPayResultCallback
                    // ignores.
                    int code = DataUtil.convertToInt(msg.obj, -1);
                    paypalPayResultCallback(code);
                    break;
                case MSG_WHAT_ALIPAY_SIGN_PAYMENT:
                    aliPaySign();
                    break;
                case MSG_WHAT_SIGN_TIMER:
                    // The counter starts at 1 and ticks every 2 s, so queries run at counts 2, 3
                    // and 4 and the tick reaching 5, about 8 s in, gives up and closes the page.
                    mCurrTime++;
                    if (mCurrTime >= 5) {
                        isAlipaySign = false;
                        isBuyingService = false;
                        cancelLoading();
                        stopTimer();
                        ToastUtil.show(R.string.query_sign_info_error);
                        ActivityStackUtil.remove(CloudQpcPayWebViewActivity.this);
                    } else {
                        querySignStatus();
                    }
                    break;
                case MSG_WHAT_TIMER:
                    mCurrTime++;
                    // Ticks come every 5 s from a start of 1, so counts 2 to 23 each check the
                    // order (22 checks) and the 23rd tick, about 115 s in, reaches 24 and gives
                    // up.
                    if (mCurrTime == 24) {
                        isBuyingService = false;
                        stopTimer();
                        cancelLoading();
                        ToastUtil.show(R.string.buy_cloud_exception);
                        ActivityStackUtil.remove(CloudQpcPayWebViewActivity.this);
                    } else {
                        checkOrder();
                    }
                    break;
                case MSG_WHAT_CREATE_ORDER_ERROR:
                    cancelLoading();
                    // The message object is the error text that createOrder put into it.
                    ToastUtil.show((String) msg.obj);
                    break;
                case MSG_WHAT_CREATE_ORDER_SUCC:
                    cancelLoading();
                    ToastUtil.show(R.string.create_order_error);
                    break;
                case MSG_WHAT_BUY_SUCC:
                    cancelLoading();
                    stopTimer();
                    ToastUtil.show(R.string.buy_cloud_succ);
                    Intent i = new Intent();
                    i.putExtra("payStatus", true);
                    // The caller receives the pay status, commodity type and device id with
                    // RESULT_OK.
                    i.putExtra("commodityType", commodityBean.getCommodityType());
                    i.putExtra("paySuccessIotId", iotId);
                    setResult(Activity.RESULT_OK, i);
                    ActivityStackUtil.remove(CloudQpcPayWebViewActivity.this);
                    break;
                case MSG_WHAT_SIGN_SUCCESS:
                    cancelLoading();
                    // Clearing isAlipaySign stops onResume from restarting sign polling.
                    isAlipaySign = false;
                    loading(getString(R.string.buy_cloud_waiting), false);
                    // The sign timer must be stopped first, because startTimer does nothing while
                    // a timer exists; order polling then starts 50 ms later and resets the counter
                    // to 1.
                    stopTimer();
                    mHandler.postDelayed(() -> startTimer(), 50);
                    break;
                case MSG_WHAT_BUY_WECHAT:
                    wechatPay();
                    break;
                case MSG_WHAT_BUY_ALIPAY:
                    aliPay();
                    break;
            }
        }
    };

    /**
     * Methods marked JavascriptInterface run on a WebView background thread, so they only store
     * fields and post messages for the main thread to act on.
     */
    class ServiceJavaScriptInterface {
        @JavascriptInterface
        public void paypalResult(String paypalResult) {
            LogUtils.i("paypalResult:" + paypalResult);
            JSONObject object = JSONObject.parseObject(paypalResult);
            // A result without a code is ignored, leaving the page in charge.
            if (object.get("code") == null) {
                return;
            }
            int code = object.getIntValue("code");
            Message msg = Message.obtain();
            msg.what = MSG_WHAT_PAYPAL_RESULT;
            msg.obj = code;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void createOrder(String orderJSON) {
            LogUtils.i("createOrder:" + orderJSON);
            boolean isSuccess = true;
            try {
                JSONObject object = JSONObject.parseObject(orderJSON);
                if (object == null) {
                    isSuccess = false;
                } else if (object.containsKey("type") && object.getIntValue("type") == 1) {//支付宝签约支付
                    alipayOrder = JSON.toJavaObject(object, AlipayOrderBean.class);
                    if (alipayOrder == null || StringUtil.isEmpty(alipayOrder.getSignOrderId())) {
                        isSuccess = false;
                    } else {
                        isAlipaySign = true;
                        isBuyingService = true;
                        signOrderId = alipayOrder.getSignOrderId();
                        mHandler.sendEmptyMessage(MSG_WHAT_ALIPAY_SIGN_PAYMENT);
                    }
                } else if (object.get("orderId") != null && object.get("payType") != null) {
                    // Both values are cast to String, so a numeric orderId or payType throws, is
                    // caught below and reported as a failed order.
                    orderId = (String) object.get("orderId");
                    String payType = (String) object.get("payType");
                    //支付方式 1 支付宝支付 2 微信支付
                    if ("1".equals(payType)) {
                        alipayOrder = JSON.toJavaObject(object, AlipayOrderBean.class);
                        isBuyingService = true;
                        mCurrSelectIndex = 1;
                        mHandler.sendEmptyMessage(MSG_WHAT_BUY_ALIPAY);
                    } else if ("2".equals(payType)) {
                        wechatPay = JSON.toJavaObject(object, WeChatPayBean.class);
                        isBuyingService = true;
                        mCurrSelectIndex = 2;
                        mHandler.sendEmptyMessage(MSG_WHAT_BUY_WECHAT);
                    } else {
                        isSuccess = false;
                    }
                } else {
                    isSuccess = false;
                }
            } catch (Exception e) {
                LogUtils.e("create order:" + e.getMessage());
                isSuccess = false;
            }
            // Every failure path, including a parse exception or an unknown payType, ends the
            // purchase and shows the order creation error through the handler.
            if (!isSuccess) {
                isBuyingService = false;
                Message msg = Message.obtain();
                msg.what = MSG_WHAT_CREATE_ORDER_ERROR;
                msg.obj = getString(R.string.create_order_error);
                mHandler.sendMessage(msg);
            }
        }
    }

    private void startSignTimer() {
        // Reuses an existing timer, so a second onResume while polling does not start another one.
        if (timeTimer == null) {
            mCurrTime = 1;
            timeTimer = new Timer();
            // Ticks run on the timer's own thread and only post messages, so all state changes
            // happen on the main thread.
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
            mCurrTime = 1;
            timeTimer = new Timer();
            // First check after 5 s and then every 5 s; the handler stops it at the 24th count.
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_WHAT_TIMER);
                }
            }, 5000, 5000);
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
        // While a purchase is running, back presses are swallowed without calling super.
        if (!isBuyingService) {
            cancelLoading();
            ActivityStackUtil.remove(this);
        }
    }

    /**
     * 微信支付回调广播
     */
    private class WXPayResultBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is also checked here, although the filter already limits the receiver to
            // it.
            if (intent.getAction().equals("JCO_WX_PAY_NOTIFY_ACTION")) {
                // A missing extra gives -1, which is neither 0 nor the user-cancel code, so it
                // takes the failure path.
                wxPayCode = intent.getIntExtra("payCodeType", -1);
                LogUtils.d(TAG, "wechat pay notify code :" + wxPayCode);
                // Defers the result to onResume when the activity is paused, as the Alipay path
                // does.
                if (isActivityPaused) {
                    hasPayNotify = true;
                } else {
                    wxPayNotify();
                }
            }
        }
    }
}
