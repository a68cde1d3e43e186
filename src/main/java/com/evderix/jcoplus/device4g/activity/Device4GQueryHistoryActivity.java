/*
 * Shows the SIM package history page for a device and first fetches the device's ICCID when the
 * device is online. initData reads only the device id and the online flag. When online is true,
 * loadUrl queries the device through JcpServiceManager, and its listener posts codes to
 * mJCPHandler, which either loads the page or shows an error and closes the screen. When online is
 * false, the page loads straight away without an iccid parameter.
 */
package com.evderix.jcoplus.device4g.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseWebViewActivity;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class Device4GQueryHistoryActivity extends BaseWebViewActivity {
    private String iotId;
    private String iccid;
    private boolean online;
    private JcpServiceManager jcpServiceManager;
    /**
     * Created on the activity's thread, so the device-query result is handled on the UI thread.
     * Code 1 loads the page, 3 means the query failed or returned nothing, and 4 means the ICCID
     * was empty or at most five characters long; 3 and 4 close the screen.
     */
    private Handler mJCPHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://error
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error);
                    break;
                case 1:
                    loadWebUrl();
                    break;
                case 3:
                    cancelLoading();
                    ToastUtil.show(R.string.iccid_is_null);
                    ActivityStackUtil.remove(Device4GQueryHistoryActivity.this);
                    break;
                case 4:
                    cancelLoading();
                    ToastUtil.show(R.string.device_no_iccid);
                    ActivityStackUtil.remove(Device4GQueryHistoryActivity.this);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initWebView() {
        super.initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        iotId = getCurrentIntent().getStringExtra("iotId");
        online = getCurrentIntent().getBooleanExtra("online", false);
        mTitle = getString(R.string.iccid_history_service);
    }

    @Override
    protected void loadUrl() {
        // The iccid field is not filled from the intent, so on first load online alone decides
        // which branch runs.
        if (online && StringUtil.isEmpty(iccid)) {
            loading();
            initJcpManager();
        } else {
            loadWebUrl();
        }
    }

    private void loadWebUrl() {
        Map<String, Object> params = new HashMap<>();
        // deviceId is added even when the intent supplied no iotId.
        params.put("deviceId", iotId);

        if (!StringUtil.isEmpty(iccid)) {
            params.put("iccid", iccid);
        }

        params.put("userName", UserUtil.getInstance().getUserName());

        mUrl = ServerRequestUtil.getWebUrl("/simController/simPageController/v2/getCommodityInfoPage", params);
        loadNewUrl();
    }

    /**
     * 获取iccid
     */
    private void initJcpManager() {
        jcpServiceManager = new JcpServiceManager(iotId, new JcpServiceManager.JcpListener() {
            @Override
            public void onGetDataResult(boolean success, String data) {
                if (success && !StringUtil.isEmpty(data)) {
                    Map<String, String> map = StringUtil.strToMap(data, ";");
                    // A reply without an iccid entry leaves the field null, which the length check
                    // below rejects with code 4.
                    if (map != null && map.get("iccid") != null) {
                        iccid = map.get("iccid");
                    }

                    if (StringUtil.isEmpty(iccid) || iccid.length() <= 5) {//iccid有误，提示用户
                        mJCPHandler.sendEmptyMessage(4);
                    } else {
                        mJCPHandler.sendEmptyMessage(1);
                    }
                } else {
                    mJCPHandler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onSetDataResult(boolean success) {

            }
        });
        // The answer arrives asynchronously in onGetDataResult; until then the loading indicator
        // started in loadUrl stays visible.
        jcpServiceManager.sendJCPCmd("sim4g -act list", 1, JcpDataType.GET_DATA);
    }
}
