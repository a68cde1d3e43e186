/*
 * Shows the cloud-service commodity web page for one device, found by the "iotId" intent extra,
 * and hands a chosen commodity on to the payment page. onCreate checks the device through
 * initVariables before initViews sets up the WebView. The page itself is loaded once, on the first
 * onResume, with device details in the query and the two sub-device entries plus signing headers
 * in the request headers. The page calls back through the JavaScript bridge, and a commodity
 * choice is posted to mHandler so the payment activity starts on the main thread. A successful
 * payment result (request code 777) is passed back to the caller before this page closes.
 */
package com.evderix.jcoplus.cloud.activity;

import android.annotation.SuppressLint;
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
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.model.CommodityBean;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.QpcDeviceInfo;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.bean.DeviceJsonBean;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.CountryUtils;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.OkhttpPost;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 云服务商品页面，选择商品后跳转到支付页面
 */
public class QpcCommodityWebViewActivity extends BaseActivity {
    /**
     * Message codes for mHandler: SHOW_PAY carries a parsed CommodityBean in msg.obj, SHOW_MSG a
     * String to toast, and SHOW_HTML carries nothing.
     */
    private static final int SHOW_MSG = 1;
    private static final int SHOW_HTML = 2;
    private static final int SHOW_PAY = 3;


    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Sub-device lookup result for deviceBean; its ptz and fixed entries fill mDeviceNvrSubList.
     */
    private QpcDeviceInfo qpcDeviceInfo;
    private DeviceInfoBean deviceBean;
    /**
     * Holds exactly two entries after a successful initVariables, ptz first and then fixed; this
     * order sets the 1-based index sent to the page.
     */
    private final List<DeviceInfoBean> mDeviceNvrSubList = new ArrayList<>();
    /**
     * Set on the first onResume so the page is not reloaded when the user returns from the payment
     * or info pages.
     */
    private boolean hadResume;
    private String mDeviceId;
    /**
     * Last commodity chosen on the page, stored when the payment page is opened.
     */
    private CommodityBean commodityBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_webview);
            ButterKnife.bind(this);
            // Views are set up only for a usable device; otherwise the activity is removed without
            // loading anything.
            if(initVariables()){
                initViews();
            }else {
                ActivityStackUtil.remove(this);
            }
        } catch (Exception e) {
            cancelLoading();
            // An exception whose message mentions webview is taken to mean the WebView provider is
            // unavailable and is reported with a toast; every failure is still logged and the
            // activity finishes.
            if(e.getMessage()!=null){
                if(e.getMessage().toLowerCase(Locale.ROOT).contains("webview")){
                    ToastUtil.show(" No WebView installed");
                    ActivityStackUtil.remove(this);
                }
            }
            LogUtils.e("QpcCommodityWebViewActivity", "Failed to initialise web page: " + e);
            finish();

        }

    }

    /**
     * Returns false when the device is not in DeviceCache, is of the SHARE_WITH_ME get type, or
     * its sub-device lookup did not succeed. For a 4G device it shows a not-supported toast and
     * asks ActivityStackUtil to remove this activity, then goes on with the checks.
     */
    private boolean initVariables() {
        mDeviceId = getIntent().getStringExtra("iotId");

        deviceBean = DeviceCache.getInstance().getDevice(mDeviceId);
        if (deviceBean == null || DeviceShareType.SHARE_WITH_ME == deviceBean.getDeviceGetType()) {
            return false;
        }

        if(DeviceUtil.deviceIs4G(deviceBean)){
            ToastUtil.show(R.string.device_not_support_open);
            ActivityStackUtil.remove(this);
        }
        qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(deviceBean);
        if (!qpcDeviceInfo.succeed()) {
            return false;
        }

        // Cleared before adding so the list holds only this device's two entries.
        mDeviceNvrSubList.clear();
        //增加2个设备信息，一个ptz设备，一个非ptz设备
        mDeviceNvrSubList.add(qpcDeviceInfo.ptzDeviceInfo);
        mDeviceNvrSubList.add(qpcDeviceInfo.fixedDeviceInfo);
        return true;
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        //显示进度弹框
        loading();
        tlTitle.setTitle(R.string.cloud_service);
        tlTitle.setLeftButtonListener(view -> finishPage());
        // DOM storage and JavaScript are needed by the commodity page, which calls back through
        // the interface registered below as clickServiceInterfaceName.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.addJavascriptInterface(new ServiceJavaScriptInterface(), "clickServiceInterfaceName");
        // 在webview上打开新的链接仍然使用该webview
        mWebView.setWebViewClient(new WebViewClient());
        // https页面不加载http脚本与框架
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Client that stays in use: it hides the loading dialog, shown at the start of initViews,
        // once the page finishes.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //加载结束后隐藏进度框
                cancelLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            //设置进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again if hidden and updates
                // it, so a later navigation shows progress once more.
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
        // Only the first resume loads the page; later resumes, such as after returning from the
        // payment page, keep the current content.
        if (hadResume) {
            return;
        }
        hadResume = true;
        initData();
    }

    private void initData() {
        loadHtml();
    }

    /**
     * 加载web页面
     */
    private void loadHtml() {
        // Without sub-device data nothing is loaded; the dialog is hidden and an error toast is
        // the only result.
        if(DataUtil.isEmpty(mDeviceNvrSubList)){
            cancelLoading();
            ToastUtil.show(R.string.get_info_error);
            return;
        }

        try {
            String sn = deviceBean.getDeviceName();
            //当前登录用户的账号
            String userName = UserUtil.getInstance().getUserName();
            //设备昵称
            String nvrName = deviceBean.getNickName();
            String productkey = deviceBean.getProductKey();
            String iot_id = deviceBean.getIotId();

            //转成页面需要的连通信息
            List<DeviceJsonBean> subRequestList = new ArrayList<>();
            // Each sub-device becomes a DeviceJsonBean with a 1-based index, so the ptz entry is 1
            // and the fixed entry is 2.
            for (int i = 0; i < mDeviceNvrSubList.size(); i++) {
                DeviceInfoBean bean = mDeviceNvrSubList.get(i);
                subRequestList.add(new DeviceJsonBean(i + 1, bean.getDeviceName(), bean.getProductKey(), bean.getIotId()));
            }
            // Query parameters that ServerRequestUtil.getWebUrl builds into the URL; pageRoute is
            // fixed at 2 for this page.
            Map<String, Object> requestBody = new HashMap<>();
            requestBody.put("productKey", productkey);
            requestBody.put("deviceName", sn);
            requestBody.put("deviceId", iot_id);
            requestBody.put("userName", userName);
            requestBody.put("deviceAlias", nvrName);
            requestBody.put("owner", deviceBean.getOwned());
            requestBody.put("online", deviceBean.getStatus());
            requestBody.put("pageRoute", 2);

            // Sent as HTTP headers on this first request only: the sub-device list as a JSON
            // string, plus the app signature and country info.
            Map<String, String> requestHeader = new HashMap<>();
            requestHeader.put("subDeviceJson", JSON.toJSONString(subRequestList));
            requestHeader.put("App-Sign", OkhttpPost.getAppSignHeader());
            requestHeader.put("countryInfo", OkhttpPost.getCountryInfoJsonString());

            String loadUrl = ServerRequestUtil.getWebUrl("/commodityTask/v3/cloudCommodityPage", requestBody);
            mWebView.loadUrl(loadUrl, requestHeader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭页面
     */
    private void finishPage() {
        //关闭dialog
        cancelLoading();
        //关闭页面
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        // Empties the window's decor view before asking ActivityStackUtil to remove this activity;
        // both the title back button and the system back key come here.
        view.removeAllViews();
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the bridge before destroying the WebView so the page can no longer call into
        // this activity.
        if (null != mWebView) {
            mWebView.removeJavascriptInterface("clickServiceInterfaceName");
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data Intent is ignored, even on RESULT_OK.
        if (data == null) {
            return;
        }
        // 777 is the request code mHandler uses to start the payment page. Only a successful
        // payment forwards payStatus, paySuccessIotId and commodityType to the caller and closes
        // this page; otherwise the page stays open for another choice.
        if (resultCode == RESULT_OK && requestCode == 777) {
            boolean payStatus = data.getBooleanExtra("payStatus", false);
            String paySuccessIotId = data.getStringExtra("paySuccessIotId");
            int commodityType = data.getIntExtra("commodityType", 0);
            //支付成功，关闭当前页面
            if (payStatus) {
                Intent intentOut = new Intent();
                intentOut.putExtra("payStatus", payStatus);
                intentOut.putExtra("paySuccessIotId", paySuccessIotId);
                intentOut.putExtra("commodityType", commodityType);
                setResult(RESULT_OK, intentOut);
                ActivityStackUtil.remove(this);
            }
        }
    }


    /**
     * Bridge exposed to page JavaScript as clickServiceInterfaceName; its methods run on a WebView
     * background thread, not the main thread.
     */
    class ServiceJavaScriptInterface {
        /**
         * 云服务区域点击事件回调
         */
        @JavascriptInterface
        public void showCloudState() {
            LogUtils.i("showCloudState");
            // Opens the cloud-service description page directly from the bridge call.
            clickCloudService();
        }

        @JavascriptInterface
        public void showCommodityType(String commodityTypeJsonBean) {
            LogUtils.i("showCommodityType:" + commodityTypeJsonBean);
            try {
                // Parses the page's JSON into a CommodityBean and posts it to the main thread as
                // SHOW_PAY; malformed JSON is only printed and nothing opens.
                mHandler.obtainMessage(SHOW_PAY, JSONObject.parseObject(commodityTypeJsonBean, CommodityBean.class)).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Runs on the main looper, so bridge callbacks can touch views and start activities here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_MSG:
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
                    break;
                case SHOW_HTML:
                    loadHtml();
                    break;
                case SHOW_PAY:
                    // Stores the choice, hides the dialog and opens the payment page with the
                    // commodity and this device's iotId; its result comes back to onActivityResult
                    // under code 777.
                    commodityBean = (CommodityBean) msg.obj;
                    cancelLoading();
                    Intent payIntent = new Intent(mContext, CloudQpcPayWebViewActivity.class);
                    payIntent.putExtra("commodityBean",commodityBean);
                    payIntent.putExtra("iotId",mDeviceId);
                    startActivityForResult(payIntent, 777);
                    break;
            }
        }
    };

    /**
     * Builds the description URL from the app server base plus the current locale language and
     * opens it in WebViewActivity. Because the URL is on the app server, that page sends its
     * signed headers with it.
     */
    void clickCloudService() {
        Intent webViewIntent = new Intent(mContext, WebViewActivity.class);
        webViewIntent.putExtra("TITLE", getString(R.string.cloud_service_content));
        String url = CountryUtils.getAppServerUrl() + "/resourcesTask/v2/getCloudServicePage" + "?language=" + LanguageUtil.getLocaleLanguageStr();
        webViewIntent.putExtra("URL", url);
        startActivity(webViewIntent);
    }
}
