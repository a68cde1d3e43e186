/*
 * Shows a cloud-storage commodity web page for one device and turns the page's choices into native
 * purchase screens. onCreate looks up the device in DeviceCache by the "iotId" extra and
 * configures the WebView. The first onResume loads a region-specific page with signed headers, and
 * the first finished load starts the free-offer query. Page script calls
 * ServiceJavaScriptInterface on a WebView background thread, which hands commodity choices to
 * mHandler on the main looper. The handler checks the commodity on the server and then opens
 * CloudPayWebViewActivity; a free offer instead opens a dialog leading to CloudFreePayActivity. A
 * successful result from either screen is passed back to this activity's caller before it removes
 * itself from the stack.
 */
package com.evderix.jcoplus.cloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.model.CommodityBean;
import com.evderix.jcoplus.cloud.model.FreeCommodityBean;
import com.evderix.jcoplus.cloud.util.CloudServerUtil;
import com.evderix.jcoplus.cloud.view.FreeCommodityDialog;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.CountryUtils;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.OkhttpPost;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 商品详情
 */
public class CommodityWebViewActivity extends BaseActivity {
    /**
     * These three views are filled by CommodityWebViewActivity_ViewBinding when ButterKnife.bind
     * runs in onCreate, and set to null again on unbind.
     */
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    /**
     * Looked up from DeviceCache in initVariables. The page parameters, the free query and the 4G
     * checks all read it, so initViews only runs when it is non-null.
     */
    private DeviceInfoBean deviceBean;
    private String mDeviceId;
    /**
     * Guards onResume so the page URL loads only on the first resume, not again when the user
     * returns from the pay screens.
     */
    private boolean hadResume;
    /**
     * Set on the first onPageFinished so the free-offer query runs once even if the page reloads
     * or navigates.
     */
    private boolean freeQueried;

    /**
     * Message codes for mHandler. CHECK_COMMODITY_START carries a CommodityBean in obj, and
     * CHECK_COMMODITY_EXCEPTION carries the toast text as a String.
     */
    private static final int CHECK_COMMODITY_START = 1;
    private static final int CHECK_COMMODITY_EXCEPTION = 2;
    private static final int CHECK_COMMODITY_NORMAL = 3;
    private CommodityBean commodityBean;
    private FreeCommodityBean freeCommodityBean;
    /**
     * Read from the launching intent's "freeStatus" extra with a default of 0. Any non-zero value
     * makes queryFreeCommodityInfo return without a request.
     */
    private int freeStatus;
    private static final int CAN_CONSUME_FREE_COMMODITY = 4;
    private static final int TELECOM_TIP = 5;
    private static final int CLOUD_SERVICE = 6;

    /**
     * Assigned only in getJcp, which keeps the manager alive while the SIM query runs.
     */
    private JcpServiceManager jcpManager;

    /**
     * Uses the main looper, so server callbacks and JavaScript bridge calls that may arrive on
     * other threads only touch views, show toasts and start activities from here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLOUD_SERVICE:
                    mWebView.setVisibility(View.VISIBLE);
                    break;
                case TELECOM_TIP:
                    ToastUtil.show(R.string.device_not_support_open);
                    break;
                case CHECK_COMMODITY_START:
                    // The bean is stored in the field first because checkCommodity reads it from
                    // there, and CHECK_COMMODITY_NORMAL later puts the same field into the pay
                    // intent.
                    commodityBean = (CommodityBean) msg.obj;
                    checkCommodity();
                    break;
                case CHECK_COMMODITY_EXCEPTION:
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
                    break;
                case CHECK_COMMODITY_NORMAL:
                    cancelLoading();
                    Intent intent = new Intent(mContext, CloudPayWebViewActivity.class);
                    intent.putExtra("commodityBean", commodityBean);
                    intent.putExtra("iotId", mDeviceId);
                    // Request code 777 is matched in onActivityResult so that a successful payment
                    // is forwarded to this activity's caller.
                    startActivityForResult(intent, 777);
                    break;
                case CAN_CONSUME_FREE_COMMODITY:
                    showFreeDialog();
                    break;
                default:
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
            if (initVariables()) {
                initViews();
            } else {
                ActivityStackUtil.remove(this);
            }
        } catch (Exception e) {
            cancelLoading();
            if (e.getMessage() != null && e.getMessage().toLowerCase(Locale.ROOT).contains("webview")) {
                ToastUtil.show(" No WebView installed");
                ActivityStackUtil.remove(this);
            }
            LogUtils.e("CommodityWebViewActivity", "Failed to initialise web page: " + e);
            finish();
        }
    }

    /**
     * Returns true only for a device found in DeviceCache that is not shared with this user. A 4G
     * device queues the telecom toast 500 ms later and is removed from the stack. It still returns
     * true unless the device is also shared.
     */
    private boolean initVariables() {
        mDeviceId = getIntent().getStringExtra("iotId");
        deviceBean = DeviceCache.getInstance().getDevice(mDeviceId);
        freeStatus = getIntent().getIntExtra("freeStatus", 0);
        if (deviceBean != null) {
            if (DeviceUtil.deviceIs4G(deviceBean)) {
                mHandler.sendEmptyMessageDelayed(TELECOM_TIP, 500);
                ActivityStackUtil.remove(this);
            }
            if (DeviceShareType.SHARE_WITH_ME == deviceBean.getDeviceGetType()) {
                return false;
            }
            return true;
        }
        return false;
    }

    private void initViews() {
        // Starts the loading indicator. onPageFinished, finishPage or the catch in onCreate
        // cancels it.
        loading();
        tlTitle.setTitle(R.string.cloud_service);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });
        // JavaScript must be enabled for the page to reach the "clickServiceInterfaceName" bridge.
        // onDestroy removes the bridge by the same name.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.addJavascriptInterface(new ServiceJavaScriptInterface(), "clickServiceInterfaceName");
        mWebView.setWebViewClient(new WebViewClient());
        // setMixedContentMode only exists from API 21, so older devices keep the WebView's default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // This client replaces the plain one set above. The first finished page load also starts
        // the free-commodity query.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                cancelLoading();
                if (!freeQueried) {
                    freeQueried = true;
                    queryFreeCommodityInfo();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        // Drives mProgressBar from the page's load progress.
        mWebView.setWebChromeClient(new WebChromeClient() {
            //载入最后的进度给用户看
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A value of 100 hides the bar. Any lower value shows the bar again if it was
                // hidden, so a later navigation shows its progress too.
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
        // A 4G device keeps the page hidden. In the code shown, only the CLOUD_SERVICE message
        // makes it visible again.
        if (DeviceUtil.deviceIs4G(deviceBean)) {
            mWebView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (hadResume) {
            return;
        }
        hadResume = true;
        // The load is posted 50 ms after the first resume, on the main looper. It reads
        // deviceBean, so it relies on initVariables having found the device.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    Map<String, Object> p = new HashMap<String, Object>();
                    p.put("productKey", deviceBean.getProductKey());
                    p.put("deviceName", deviceBean.getDeviceName());
                    p.put("deviceId", deviceBean.getIotId());
                    p.put("userName", UserUtil.getInstance().getUserName());
                    p.put("deviceAlias", deviceBean.getNickName());
                    p.put("owner", deviceBean.getOwned());
                    p.put("online", deviceBean.getStatus());
                    p.put("pageRoute", 0);
                    Map<String, String> headers = new HashMap<>();
                    // The sign and country headers are sent only with this first request through
                    // loadUrl's header map.
                    headers.put("App-Sign", OkhttpPost.getAppSignHeader());
                    headers.put("countryInfo", OkhttpPost.getCountryInfoJsonString());
                    // Users registered in China get the v3 page and all others get the v2 page.
                    // Both receive the same query parameters and headers.
                    if (CountryUtils.userIsChinaRegister()) {
                        mWebView.loadUrl(ServerRequestUtil.getWebUrl("/commodityTask/v3/cloudCommodityPage", p), headers);
                    } else {
                        mWebView.loadUrl(ServerRequestUtil.getWebUrl("/commodityTask/v2/getCommodityPage", p), headers);
                    }
                } catch (Exception e) {

                }
            }
        }, 50);

    }

    /**
     * Exposed to page script as window.clickServiceInterfaceName. Its annotated methods run on a
     * WebView background thread, not the main thread.
     */
    class ServiceJavaScriptInterface {
        @JavascriptInterface
        public void showCommodityType(String json) {
            LogUtils.i("showCommodityType:" + json);
            try {
                mHandler.obtainMessage(CHECK_COMMODITY_START, JSONObject.parseObject(json, CommodityBean.class)).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showCloudState() {
            LogUtils.i("showCloudState");
            clickCloudService();
        }
    }

    /**
     * Shared by the title bar's left button and onBackPressed. Removing pending
     * CAN_CONSUME_FREE_COMMODITY messages stops the free dialog from opening on a closing page.
     * Clearing the decor view detaches the WebView from the window before the activity leaves the
     * stack.
     */
    private void finishPage() {
        cancelLoading();
        mHandler.removeMessages(CAN_CONSUME_FREE_COMMODITY);
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void onDestroy() {
        // Every pending message and runnable is cleared here, including the delayed page load and
        // the free dialog.
        if (mHandler != null) {
            // The telecom tip queued as the page is removed still shows once it is gone.
            boolean telecomTip = mHandler.hasMessages(TELECOM_TIP);
            mHandler.removeCallbacksAndMessages(null);
            if (telecomTip) {
                mHandler.sendEmptyMessageDelayed(TELECOM_TIP, 500);
            }
        }
        // mWebView is null when the exception in onCreate happened before ButterKnife.bind.
        // Otherwise loading stops and the bridge is removed before destroy() releases the WebView.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeJavascriptInterface("clickServiceInterfaceName");
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * 校验所选商品
     */
    private void checkCommodity() {
        // Returning before loading(false) means a null bean leaves no spinner to cancel.
        if (commodityBean == null) {
            return;
        }
        loading(false);
        // The response path posts CHECK_COMMODITY_NORMAL or CHECK_COMMODITY_EXCEPTION, and both
        // cancel loading in mHandler. Failures go through reqestExceptionCallback with
        // CHECK_COMMODITY_EXCEPTION and mHandler.
        ServerRequestUtil.request("/orderTask/v2/checkCommodity",
                new ParamKeyValue[]{
                        new ParamKeyValue("commodityId", String.valueOf(commodityBean.getCommodityId())),
                        new ParamKeyValue("commodityCode", commodityBean.getCommodityCode()),
                        new ParamKeyValue("specification", commodityBean.getSpecification()),
                        new ParamKeyValue("deviceId", mDeviceId)},
                new IServerCallback() {
                    @Override
                    public void onCallFailure(LinkExceptionEnum lee) {
                        reqestExceptionCallback(mHandler, CHECK_COMMODITY_EXCEPTION, lee);
                    }

                    @Override
                    public void onCallResponse(com.alibaba.fastjson.JSONObject object) {
                        boolean isSuccess = false;
                        // Only code 200 counts as success. A null body or any other code shows
                        // get_info_error_server.
                        if (object != null && DataUtil.convertToInt(object.get("code"), 0) == 200) {
                            isSuccess = true;
                        }
                        if (isSuccess) {
                            mHandler.sendEmptyMessage(CHECK_COMMODITY_NORMAL);
                        } else {
                            Message errorMsg = Message.obtain();
                            errorMsg.what = CHECK_COMMODITY_EXCEPTION;
                            errorMsg.obj = getString(R.string.get_info_error_server);
                            mHandler.sendMessage(errorMsg);
                        }
                    }
                });
    }

    /**
     * 查询免费商品
     */
    private void queryFreeCommodityInfo() {
        // Devices with auto-renewal, and callers that pass a non-zero freeStatus, never query the
        // free offer. This runs only on the first finished page load.
        if (DeviceUtil.getDeviceSupportAutoRenewal(deviceBean.getProductKey())) {
            return;
        }
        if(freeStatus!=0)
            return;

        // The request is sent only when the product key is non-empty and the device supports free
        // cloud storage. It calls API version 2.1.2 with the device's iotId, and onFailure ignores
        // errors.
        if (!StringUtil.isEmpty(deviceBean.getProductKey())
                && DeviceUtil.getDeviceSupportFreeCloud(deviceBean.getProductKey())) {
            Map<String, Object> params = new HashMap<>();
            params.put("iotId", mDeviceId);
            new IotRequestManager().sendRequest("/vision/customer/cloudstorage/presented/get", "2.1.2", params, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {
                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                    // A non-200 code, or data that is not an org.json JSONObject, ends the
                    // callback silently, so no dialog appears.
                    if (ioTResponse.getCode() != 200) {
                        return;
                    }
                    Object obj = ioTResponse.getData();
                    if (obj == null || !(obj instanceof org.json.JSONObject)) {
                        return;
                    }
                    try {
                        org.json.JSONObject json = (org.json.JSONObject) obj;
                        freeCommodityBean = JSON.parseObject(json.toString(), FreeCommodityBean.class);
                        // An offer that is neither expired nor consumed opens the dialog through
                        // mHandler. A consumed offer is reported with
                        // CloudServerUtil.saveInfoToServer instead. Any other combination, for
                        // example expired and unconsumed, does nothing. Parse errors are only
                        // logged.
                        if (freeCommodityBean.getExpired() == 0 && freeCommodityBean.getConsumed() == 0) {
                            if (!DeviceUtil.getDeviceSupportAutoRenewal(deviceBean.getProductKey())) {
                                mHandler.sendEmptyMessage(CAN_CONSUME_FREE_COMMODITY);
                            }
                        } else if (freeCommodityBean.getConsumed() == 1) {
                            CloudServerUtil.saveInfoToServer(freeCommodityBean, mDeviceId);
                        }
                    } catch (Exception e) {
                        LogUtils.e("Exception:" + e.getMessage());
                    }
                }
            });
        }
    }

    private void showFreeDialog() {
        // Reads the freeCommodityBean that the query callback stored, and passes its month count
        // to the dialog.
        FreeCommodityDialog freeCommodityDialog = new FreeCommodityDialog(mContext, freeCommodityBean.getMonths());
        freeCommodityDialog.setOnDialogCallback(new FreeCommodityDialog.OnDialogCallback() {
            @Override
            public void onOk(FreeCommodityDialog freeCommodityDialog) {
                freeCommodityDialog.dismiss();
                Intent intent = new Intent(mContext, CloudFreePayActivity.class);
                intent.putExtra("freeCommodityBean", freeCommodityBean);
                intent.putExtra("iotId", mDeviceId);
                // Request code 222 is matched in onActivityResult so that a successful free claim
                // is forwarded to this activity's caller.
                startActivityForResult(intent, 222);
            }
        });
        freeCommodityDialog.setCancelable(false);
        // The dialog is shown only if its context unwraps to an Activity that is not finishing,
        // because the free query can complete after the page has started closing.
        Activity activity = getActivity(freeCommodityDialog.getContext());
        if (activity != null && !activity.isFinishing()) {
            freeCommodityDialog.show();
        }
    }

    private Activity getActivity(Context context) {
        // Follows base contexts through ContextWrapper layers until it reaches an Activity. It
        // returns null when the chain ends at a context that is not an Activity.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data and a true status extra has an effect: the status,
        // iotId and commodityType are copied into this activity's result and it removes itself. A
        // false status leaves the user on the commodity page.
        if (data != null && resultCode == RESULT_OK && (requestCode == 777)) {
            boolean payStatus = data.getBooleanExtra("payStatus", false);
            String commodityIotId = data.getStringExtra("paySuccessIotId");
            int commodityType = data.getIntExtra("commodityType", 0);
            if (payStatus) {
                Intent intent = new Intent();
                intent.putExtra("payStatus", payStatus);
                intent.putExtra("paySuccessIotId", commodityIotId);
                intent.putExtra("commodityType", commodityType);
                setResult(RESULT_OK, intent);
                ActivityStackUtil.remove(this);
            }
        } else if (data != null && resultCode == RESULT_OK && (requestCode == 222)) {
            // This local boolean shadows the int field freeStatus, so the field is not changed.
            boolean freeStatus = data.getBooleanExtra("freeStatus", false);
            String freeIotId = data.getStringExtra("freeSuccessIotId");
            int freeType = data.getIntExtra("commodityType", 0);
            if (freeStatus) {
                Intent intent = new Intent();
                intent.putExtra("freeStatus", freeStatus);
                intent.putExtra("freeSuccessIotId", freeIotId);
                intent.putExtra("commodityType", freeType);
                setResult(RESULT_OK, intent);
                ActivityStackUtil.remove(this);
            }
        }
    }

    /**
     * 点击云服务按钮
     */
    void clickCloudService() {
        // Opens the generic WebViewActivity on the region's app server and passes the current
        // locale language as a query parameter. When called from showCloudState, it runs on the
        // bridge thread.
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("TITLE", getString(R.string.cloud_service_content));
        intent.putExtra("URL", CountryUtils.getAppServerUrl()
                + "/resourcesTask/v2/getCloudServicePage?language="
                + LanguageUtil.getLocaleLanguageStr());
        startActivity(intent);
    }


    /**
     * Sends "sim4g -act list" to the device through JcpServiceManager. A successful reply is split
     * with StringUtil.strToMap on ';', and an "iccid" value longer than five characters is passed
     * to checkSimType. A failed reply reveals the page through CLOUD_SERVICE, while a successful
     * reply without a usable ICCID changes nothing. onSetDataResult only toasts the result of a
     * set command.
     */
    private void getJcp(DeviceInfoBean deviceBean) {
        jcpManager = new JcpServiceManager(deviceBean.getIotId(), new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean isSetSuccess) {
                cancelLoading();
                ToastUtil.show(isSetSuccess ? R.string.set_success : R.string.set_fail);
            }

            @Override
            public void onGetDataResult(boolean isGetSuccess, String result) {
                if (isGetSuccess && result != null) {
                    Map<String, String> slaves = StringUtil.strToMap(result, ";");
                    if (slaves != null && slaves.get("iccid") != null && slaves.get("iccid").length() > 5) {
                        checkSimType(slaves.get("iccid"));
                    }
                } else {
                    mHandler.sendEmptyMessage(CLOUD_SERVICE);
                }
            }
        });
        //取卡信息
        jcpManager.sendJCPCmd("sim4g -act list", 1, JcpDataType.GET_DATA);
    }

    /**
     * 检测ICCID类型
     *
     * @param iccid 需要查询的ICCID
     */
    private void checkSimType(String iccid) {
        ServerRequestUtil.request("/pageSimController/v2/getSimType",
                new ParamKeyValue[]{new ParamKeyValue("iccid", iccid)},
                new IServerCallback() {
                    @Override
                    public void onCallFailure(LinkExceptionEnum lee) {
                        cancelLoading();
                        ToastUtil.show(lee.toString());
                        ActivityStackUtil.remove(CommodityWebViewActivity.this);
                    }

                    @Override
                    public void onCallResponse(com.alibaba.fastjson.JSONObject object) {
                        cancelLoading();
                        // A null body or a missing code becomes -1, so it falls through to
                        // revealing the page.
                        int code = object != null ? DataUtil.convertToInt(object.get("code"), -1) : -1;
                        boolean isTelecomSim = false;
                        // Only code 0 with data equal to 3 sets isTelecomSim. That queues the
                        // telecom toast and removes the activity. Any other code or data value
                        // reveals the page through CLOUD_SERVICE.
                        if (code == 0) {
                            int type = DataUtil.convertToInt(object.get("data"), -1);
                            switch (type) {
                                case 0:
                                case 2:
                                    break;
                                case 3:
                                    isTelecomSim = true;
                                    break;
                            }
                        }
                        if (isTelecomSim) {
                            mHandler.sendEmptyMessageDelayed(TELECOM_TIP, 500);
                            ActivityStackUtil.remove(CommodityWebViewActivity.this);
                        } else {
                            mHandler.sendEmptyMessage(CLOUD_SERVICE);
                        }
                    }
                });
    }

}
