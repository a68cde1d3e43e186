/*
 * Shows a web page for managing a device's 4G data service, built from the device id, the SIM's
 * ICCID and the signed-in user name. The ICCID is read first from DeviceIccidCache. When it is
 * missing and the device is online, the device is asked for it through JcpServiceManager, and the
 * reply is routed through mHandler, which either loads the page or closes the screen. The page
 * calls flowServiceJump through the JavaScript bridge, and the parsed model travels through
 * mHandler to doCallback, which opens Device4GWebActivity. The bridge is removed in onDestroy
 * before the base teardown.
 */
package com.evderix.jcoplus.device4g.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseWebViewActivity;
import com.evderix.jcoplus.device4g.bean.JSG4ServiceModel;
import com.evderix.jcoplus.device4g.util.DeviceIccidCache;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 4G服务管理页面
 */
public class Device4GManageWebActivity extends BaseWebViewActivity {

    // 设备iccid
    private String iccid;
    //设备映射id
    private String iotId;

    //网络回调点我套餐链接实体对象
    private JSG4ServiceModel clientModel;

    /**
     * Online flag from the intent. Only when it is true and no ICCID is cached does loadUrl query
     * the device.
     */
    private boolean online;

    private JcpServiceManager jcpServiceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // Exposes ServiceJavaScriptInterface to the page under this name. onDestroy removes it by
        // the same string, so the two must match.
        mWebView.addJavascriptInterface(new ServiceJavaScriptInterface(), "clickServiceInterfaceName");
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("clickServiceInterfaceName");
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        iotId = getCurrentIntent().getStringExtra("iotId");
        online = getCurrentIntent().getBooleanExtra("online", false);
        mTitle = getString(R.string.iccid_service_manage);
    }

    @Override
    protected void loadUrl() {
        // A cached ICCID lets the page load at once, without a round trip to the device.
        iccid = DeviceIccidCache.getInstance().getIccidByDeviceId(iotId);

        if (!StringUtil.isEmpty(iccid)) {
            loadWebUrl();
        } else {
            if (online) {
                // The loading indicator stays up until mHandler receives message 1 or 4 from the
                // device reply.
                loading();
                //加载iccid
                initJcpManager();
            } else {
                // An offline device is not queried, so the page loads without an iccid parameter.
                loadWebUrl();
            }
        }
    }

    private void loadWebUrl() {
        Map<String, Object> params = new HashMap<>();
        // Empty values are left out of the query. For example, with no cached ICCID and an offline
        // device, only deviceId and userName are sent.
        if (!StringUtil.isEmpty(iotId)) {
            params.put("deviceId", iotId);
        }
        if (!StringUtil.isEmpty(iccid)) {
            params.put("iccid", iccid);
        }
        params.put("userName", UserUtil.getInstance().getUserName());
        mUrl = ServerRequestUtil.getWebUrl("/resourcesTask/v4/flowServicePage", params);
        loadNewUrl();
    }

    private void initJcpManager() {
        jcpServiceManager = new JcpServiceManager(iotId, new JcpServiceManager.JcpListener() {
            @Override
            public void onGetDataResult(boolean isSuccess, String content) {
                if (isSuccess && !StringUtil.isEmpty(content)) {
                    // The reply is read as a map with ';' as the separator, and only its iccid
                    // entry is used.
                    Map<String, String> mapStr = StringUtil.strToMap(content, ";");
                    if (mapStr != null && mapStr.get("iccid") != null) {
                        iccid = mapStr.get("iccid");
                    }
                    // An ICCID of five characters or fewer, such as "12345", counts as the device
                    // having none. Message 4 then closes the screen and nothing is cached.
                    if (StringUtil.isEmpty(iccid) || iccid.length() <= 5) {
                        mHandler.sendEmptyMessage(4);
                        return;
                    }
                    // Cached so that later visits for this device skip the device query.
                    DeviceIccidCache.getInstance().setIccidByDeviceId(iotId, iccid);
                    mHandler.sendEmptyMessage(1);
                } else {
                    // A failed or empty reply still sends message 1, so the page loads without an
                    // ICCID instead of waiting.
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onSetDataResult(boolean isSuccess) {

            }
        });
        // Asks the device for its SIM list. The answer arrives in onGetDataResult above.
        jcpServiceManager.sendJCPCmd("sim4g -act list", 1, JcpDataType.GET_DATA);
    }

    /**
     * Created during construction with the main thread's looper. Both the device reply and the
     * JavaScript bridge hand their results here, so UI work runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    cancelLoading();
                    loadWebUrl();
                    break;
                case 3:
                    cancelLoading();
                    ToastUtil.show(R.string.iccid_is_null);
                    ActivityStackUtil.remove(Device4GManageWebActivity.this);
                    break;
                case 2:
                    // Message 2 carries the JSG4ServiceModel that flowServiceJump parsed from the
                    // page.
                    clientModel = (JSG4ServiceModel) msg.obj;
                    doCallback();
                    break;
                case 0:
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error);
                    break;
                case 4:
                    //设备没有iccid
                    cancelLoading();
                    ToastUtil.show(R.string.device_no_iccid);
                    ActivityStackUtil.remove(Device4GManageWebActivity.this);
                    break;
            }

        }
    };

    /**
     * 处理前端回调
     */
    private void doCallback() {
        // Does nothing unless the page supplied an ICCID.
        if (clientModel != null && !StringUtil.isEmpty(clientModel.getIccid())) {
            Map<String, Object> params = new HashMap<>();
            if (!StringUtil.isEmpty(iotId)) {
                params.put("deviceId", iotId);
            }
            if (!StringUtil.isEmpty(clientModel.getIccid())) {
                params.put("iccid", clientModel.getIccid());
            }
            params.put("userName", UserUtil.getInstance().getUserName());
            // The page chooses the path. For example, a url of "a/b" requests "/a/b" with the same
            // deviceId, iccid and userName parameters as the main page.
            mUrl = ServerRequestUtil.getWebUrl("/" + clientModel.getUrl(), params);
            Intent intent = new Intent(mContext, Device4GWebActivity.class);
            intent.putExtra("URL", mUrl);
            intent.putExtra("TITLE", clientModel.getTitle());
            startActivity(intent);
        }
    }

    class ServiceJavaScriptInterface {
        @JavascriptInterface
        public void flowServiceJump(String message) {
            try {
                // The WebView calls this off the main thread, so the parsed model is passed to
                // mHandler rather than acted on here. JSON that fails to parse is only logged.
                mHandler.obtainMessage(2, JSONObject.parseObject(message, JSG4ServiceModel.class)).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
