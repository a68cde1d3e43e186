/*
 * Shows a cloud-service commodity page for an NVR device in a WebView, sends the device's channel
 * list along in request headers, and passes the commodity the user picks on to a pay page.
 * onCreate checks that the intent's device is cached and not shared with the user. The first
 * onResume runs initData, which either reuses the channel list saved in preferences, fills in
 * missing iotIds by matching sub-devices on deviceName and productKey, or asks
 * JcpChannelInfoManager for the channels. Results from that callback and from the page's
 * JavaScript bridge reach the views through mHandler on the main looper. A successful payment
 * result is returned to the caller and the page closes.
 */
package com.evderix.jcoplus.cloud.activity;

import android.app.Activity;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.AllNvrSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.util.JcpChannelInfoManager;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.CountryUtils;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.OkhttpPost;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NVRCommodityWebViewActivity extends BaseActivity {

    /**
     * Message codes for mHandler: SHOW_MSG toasts the string in msg.obj, SHOW_HTML calls loadHtml,
     * and SHOW_PAY opens the pay page with msg.obj as the commodity info.
     */
    private static final int SHOW_MSG = 1;
    private static final int SHOW_HTML = 2;  // 显示页面
    private static final int SHOW_PAY = 3;  // 显示支付页

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.webview)
    WebView mWebView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private String mDeviceId;
    private DeviceInfoBean deviceBean;
    private String commodityInfo;
    private JcpChannelInfoManager jcpChannelInfoManager;
    private List<ChannelBean> mChannelList;
    private List<DeviceInfoBean> mDeviceNvrSubList;

    private boolean hadResume;

    /**
     * Bound to the main looper, so work sent from the channel-manager callback and from JavaScript
     * bridge threads touches views on the UI thread.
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
                    commodityInfo = (String) msg.obj;
                    cancelLoading();
                    Intent intentPay = new Intent(mContext, CloudNVRPayWebViewActivity.class);
                    intentPay.putExtra("commodityInfo", commodityInfo);
                    intentPay.putExtra("iotId", mDeviceId);
                    // Request code 777 is matched in onActivityResult to read the payment outcome.
                    startActivityForResult(intentPay, 777);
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
            // When the device is missing or was shared with the user, the page is removed from the
            // stack without loading anything.
            if (initVariables()) {
                initViews();
            }else {
                ActivityStackUtil.remove(this);
            }
        } catch (Exception e) {
            cancelLoading();
            // Only an exception whose message contains "webview", in any case, shows the no-WebView
            // toast and closes the page.
            if (e.getMessage() != null && e.getMessage().toLowerCase(Locale.ROOT).contains("webview")){
                ToastUtil.show(" No WebView installed");
                ActivityStackUtil.remove(this);
            }
            LogUtils.e("NVRCommodityWebViewActivity", "Failed to initialise web page: " + e);
            finish();
        }
    }

    /**
     * @return 设备存在且不是他人分享的设备
     */
    private boolean initVariables() {
        mDeviceId = getIntent().getStringExtra("iotId");
        deviceBean = DeviceCache.getInstance().getDevice(mDeviceId);
        if (deviceBean == null || DeviceShareType.SHARE_WITH_ME == deviceBean.getDeviceGetType()){
            return false;
        }
        return true;
    }

    private void initViews() {
        // The loading indicator stays up until a page finishes loading or an error path calls
        // cancelLoading.
        loading();
        tlTitle.setTitle(R.string.cloud_service);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        mWebView.getSettings().setDomStorageEnabled(true);// 支持H5
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // Exposes showCloudState and showCommodityType to page scripts under this name; onDestroy
        // removes the bridge by the same name.
        mWebView.addJavascriptInterface(new ServiceJavaScriptInterface(), "clickServiceInterfaceName");
        mWebView.setWebViewClient(new WebViewClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // This client replaces the plain one set above, and it clears the loading indicator once a
        // page finishes.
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
                // At 100 the bar hides; any lower value shows it again and sets the progress, so a
                // later load shows the bar once more.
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
        // onResume runs again after the pay page returns; this flag limits initData, and so the
        // page load, to the first resume.
        if (hadResume) {
            return;
        }
        hadResume = true;
        initData();
    }

    private void initData() {
        // The channel list is cached per device as JSON. There are three cases: nothing cached,
        // cached but without iotIds, or ready to use.
        String getChannelJson = SharedPreferencesUtil.getJcoDeviceSubNvr(mDeviceId);
        if (!StringUtil.isEmpty(getChannelJson)) {
            Gson gson = new Gson();
            mChannelList = gson.fromJson(getChannelJson, new TypeToken<List<ChannelBean>>() {
            }.getType());
            // A cached JSON that parses to an empty or null list is cleared, and the channels are
            // fetched again as if nothing were cached.
            if (DataUtil.isEmpty(mChannelList)) {
                SharedPreferencesUtil.clearNvrChannelInfoByDeviceId(mDeviceId);
                if (mDeviceNvrSubList == null) {
                    mDeviceNvrSubList = new ArrayList<>();
                }
                // Channels are requested only once the user's sub-device list is loaded, because
                // the callback matches against it to set iotIds.
                if (AllNvrSubHelper.getInstance().getDeviceLoadedConfig(UserUtil.getInstance().getUserName())) {
                    mDeviceNvrSubList = AllNvrSubHelper.getInstance().getAllSubList(UserUtil.getInstance().getUserName());
                    initChannelManager();
                    //获取通道信息
                    jcpChannelInfoManager.sendJCPCmd();
                } else {
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error);
                }
            } else if (mChannelList.get(0).getIotId() == null) {
                SharedPreferencesUtil.clearNvrChannelInfoByDeviceId(mDeviceId);
                if (AllNvrSubHelper.getInstance().getDeviceLoadedConfig(UserUtil.getInstance().getUserName())) {
                    mDeviceNvrSubList = AllNvrSubHelper.getInstance().getAllSubList(UserUtil.getInstance().getUserName());
                }
                if (DataUtil.isNotEmpty(mDeviceNvrSubList)) {
                    for (ChannelBean channel : mChannelList) {
                        for (DeviceInfoBean deviceSub : mDeviceNvrSubList) {
                            if (channel.getDeviceName().equals(deviceSub.getDeviceName()) && channel.getProductKey().equals(deviceSub.getProductKey())) {
                                channel.setIotId(deviceSub.getIotId());
                            }
                        }
                    }
                }
                List<ChannelBean> channelBeans = new ArrayList<>(mChannelList);
                mChannelList = new ArrayList<>();
                mChannelList.addAll(channelBeans);
                String s = new Gson().toJson(mChannelList);
                SharedPreferencesUtil.setJcoDeviceSubNvr(mDeviceId, s);
                loadHtml();
            } else {
                // The cached list already carries iotIds, so the page loads straight away.
                loadHtml();
            }
        } else {
            if (mDeviceNvrSubList == null) {
                mDeviceNvrSubList = new ArrayList<>();
            }
            if (AllNvrSubHelper.getInstance().getDeviceLoadedConfig(UserUtil.getInstance().getUserName())) {
                mDeviceNvrSubList = AllNvrSubHelper.getInstance().getAllSubList(UserUtil.getInstance().getUserName());
                initChannelManager();
                //获取通道信息
                jcpChannelInfoManager.sendJCPCmd();
            } else {
                cancelLoading();
                ToastUtil.show(R.string.get_info_error);
            }
        }

    }

    private void loadHtml() {
        // An empty channel list ends loading with an error toast instead of opening the page.
        if (DataUtil.isEmpty(mChannelList)) {
            cancelLoading();
            ToastUtil.show(R.string.get_info_error);
            return;
        }
        try {
            // Duplicate channels are dropped before the list is serialized into the header.
            mChannelList = DeviceUtil.removeDuplicateChannel(mChannelList);
            Map<String, Object> requestParams = new HashMap<>();
            requestParams.put("productKey", deviceBean.getProductKey());    // 产品的key
            requestParams.put("deviceName", deviceBean.getDeviceName()); //  设备name
            requestParams.put("deviceId", deviceBean.getIotId());  //  设备id
            requestParams.put("userName", UserUtil.getInstance().getUserName()); // 用户名
            requestParams.put("deviceAlias", deviceBean.getNickName()); // 设备的昵称
            requestParams.put("owner", deviceBean.getOwned());
            requestParams.put("online", deviceBean.getStatus());
            requestParams.put("pageRoute", 1);
            requestParams.put("userIdentityId", UserUtil.getInstance().getIdentityId()); // identityId

            Map<String, String> headParams = new HashMap<>();
            // The fastjson text is rewritten so its keys match what the page reads:
            // "ChannelNumber" and "channelNumber" become "channel", and "iotId" becomes
            // "deviceId". replaceAll works on the whole JSON string, so any matching text inside
            // values is changed too.
            headParams.put("subDeviceJson", JSON.toJSONString(mChannelList).replaceAll("ChannelNumber", "channel").replaceAll("channelNumber", "channel").replaceAll("DeviceName", "deviceName").replaceAll("ProductKey", "productKey").replaceAll("iotId", "deviceId"));
            headParams.put("App-Sign", OkhttpPost.getAppSignHeader());
            headParams.put("countryInfo", OkhttpPost.getCountryInfoJsonString());

            // The request parameters become part of the URL through getWebUrl, while the channel
            // list, app signature and country info go in the load's HTTP headers.
            String url = ServerRequestUtil.getWebUrl("/commodityTask/v3/cloudCommodityPage", requestParams);
            mWebView.loadUrl(url, headParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initChannelManager(){
        jcpChannelInfoManager = new JcpChannelInfoManager(mDeviceId, new JcpChannelInfoManager.JcpListener() {
            @Override
            public void onGetDataResult(boolean isSuccess, List<ChannelBean> mChannelList) {
                // The listener's list parameter hides the field of the same name, so the loop
                // below walks the fetched channels.
                cancelLoading();
                if (isSuccess) {
                    NVRCommodityWebViewActivity.this.mChannelList = new ArrayList<>();
                    for (ChannelBean channel : mChannelList) {
                        for (DeviceInfoBean deviceSub : mDeviceNvrSubList) {
                            // A match on both deviceName and productKey copies the sub-device's
                            // iotId onto the channel. For example, a channel with deviceName
                            // "cam1" gets the iotId of the sub-device that has the same name and
                            // productKey.
                            if (channel.getDeviceName().equals(deviceSub.getDeviceName()) && channel.getProductKey().equals(deviceSub.getProductKey())) {
                                channel.setIotId(deviceSub.getIotId());
                            }
                        }
                    }
                    NVRCommodityWebViewActivity.this.mChannelList.addAll(mChannelList);
                    String s = new Gson().toJson(NVRCommodityWebViewActivity.this.mChannelList);
                    // The matched list is cached so that the next visit takes the ready-to-use
                    // branch in initData.
                    SharedPreferencesUtil.setJcoDeviceSubNvr(mDeviceId, s);
                    // Sent through mHandler so that loadHtml and the WebView call run on the main
                    // thread.
                    mHandler.sendEmptyMessage(SHOW_HTML);
                } else {
                    Message message = Message.obtain();
                    message.what = SHOW_MSG;
                    message.obj = getString(R.string.get_info_error);
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    private void finishPage() {
        cancelLoading();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("clickServiceInterfaceName");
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
        // Only an OK result with data is handled. If payStatus is true, the status and paid iotId
        // go back to the caller and this page closes; otherwise the page stays open.
        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 777:
                    boolean payStatus = data.getBooleanExtra("payStatus", false);
                    String paySuccessIotId = data.getStringExtra("paySuccessIotId");
                    if (payStatus) {
                        Intent intent = new Intent();
                        intent.putExtra("payStatus", payStatus);
                        intent.putExtra("paySuccessIotId", paySuccessIotId);
                        setResult(Activity.RESULT_OK, intent);
                        ActivityStackUtil.remove(NVRCommodityWebViewActivity.this);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Bridge object whose annotated methods page scripts call through the name registered in
     * initViews.
     */
    class ServiceJavaScriptInterface {
        @JavascriptInterface
        public void showCloudState() {
            LogUtils.i("showCloudState");
            clickCloudService();
        }

        @JavascriptInterface
        public void showCommodityType(String commodityInfo) {
            LogUtils.i("showCommodityType:" + commodityInfo);
            try {
                // Methods marked @JavascriptInterface are called on a WebView background thread,
                // not the UI thread. So the info is carried in the message to the main-looper
                // handler, which stores it and opens the pay page when SHOW_PAY runs.
                mHandler.obtainMessage(SHOW_PAY, commodityInfo).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //跳转至服务页
    void clickCloudService() {
        // The URL is the app server base, then the service-page path, then the current locale
        // language as a query parameter.
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("TITLE", getString(R.string.cloud_service_content));
        StringBuilder url = new StringBuilder().append(CountryUtils.getAppServerUrl())
                .append("/resourcesTask/v2/getCloudServicePage")
                .append("?language=").append(LanguageUtil.getLocaleLanguageStr());
        intent.putExtra("URL", url.toString());
        startActivity(intent);
    }
}
