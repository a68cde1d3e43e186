/*
 * Shows a device's LAN settings (IP, mask, gateway, DNS, HTTP port), read through a chain of JCP
 * list queries. Each query sets mOptType before sending, and the single onGetDataResult callback
 * switches on it to parse the reply and start the next step. Non-NVR devices query "ethcfg" (type
 * 0), then "portcfg" (type 1). NVR devices query "networking" (type 5), then "dns" (type 6), with
 * the port fixed at 80. Replies are split on ";" into dataMap. The final step posts message 0 so
 * mHandler fills the views; any failed or empty reply posts 1 instead.
 */
package com.evderix.jcoplus.setting.activity.advanced;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Map;

public class LanNetworkSettingActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.et_lan_ip)
    TextView etIp;
    @BindView(R.id.et_lan_subnet_mask)
    TextView etSubnetMask;
    @BindView(R.id.et_lan_gateway)
    TextView etGateway;
    @BindView(R.id.et_preferred_dns)
    TextView etPreferredDns;
    @BindView(R.id.et_lan_alternative_dns)
    TextView etAlternativeDns;
    @BindView(R.id.et_lan_http_port)
    TextView etPort;

    @BindView(R.id.ll_alternative_dns)
    RelativeLayout llAlternativeDns;
    @BindView(R.id.ll_lan_port)
    RelativeLayout llLanPort;

    /**
     * Taken from the "chn_no" extra, defaulting to 1, and passed with every command.
     */
    private int mChn;
    private String mDeviceId;
    /**
     * Must be set before each send; the callback knows only this value to tell replies apart (0,
     * 1, 5 or 6).
     */
    private int mOptType;
    private DeviceInfoBean mDevice;
    private JcpServiceManager jcpManager;
    private boolean mDeviceIsNVR;
    /**
     * Shared across a chain: the first step replaces it and the second adds keys to it.
     */
    private Map<String, String> dataMap;

    /**
     * The no-argument Handler binds to the creating thread's looper; field initializers run while
     * the activity is constructed on the main thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // get data success
                case 0:
                    cancelLoading();
                    if (dataMap != null) {
                        // The eth-prefixed keys exist only on the NVR path; ethcfg replies fall
                        // back to the plain ip, mask and gw keys.
                        if (dataMap.get("ethip") != null) {
                            etIp.setText(dataMap.get("ethip"));
                        } else {
                            etIp.setText(dataMap.get("ip"));
                        }
                        if (dataMap.get("ethmask") != null) {
                            etSubnetMask.setText(dataMap.get("ethmask"));
                        } else {
                            etSubnetMask.setText(dataMap.get("mask"));
                        }
                        if (dataMap.get("ethgw") != null) {
                            etGateway.setText(dataMap.get("ethgw"));
                        } else {
                            etGateway.setText(dataMap.get("gw"));
                        }
                        etPort.setText(dataMap.get("httpport"));
                        etPreferredDns.setText(dataMap.get("dns"));
                        // Both DNS rows show the single "dns" value; no second DNS is stored.
                        etAlternativeDns.setText(dataMap.get("dns"));
                    } else {
                        ToastUtil.show(R.string.get_info_error);
                    }
                    break;
                case 1:
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_setting_lan);
        ButterKnife.bind(this);
        initData();
        // A missing device makes initData remove the activity, and this check skips all queries.
        if (mDevice != null) {
            initViews();
            // The "NVR" type string chooses which query chain runs.
            if (DeviceUtil.getDeviceTypeStr(mDevice).equals("NVR")) {
                mDeviceIsNVR = true;
                queryNvrNetworkInfo();
            } else {
                mDeviceIsNVR = false;
                queryNetworkInfo();
            }
        }
    }

    private void initData() {
        if (getIntent() == null) {
            ActivityStackUtil.remove(this);
        }
        mDeviceId = getIntent().getStringExtra("iotId");
        mChn = getIntent().getIntExtra("chn_no", 1);
        // When the device is not cached, the method returns before jcpManager is created;
        // onCreate's mDevice check keeps that null manager from being used.
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        if (mDevice == null) {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(this);
            return;
        }
        jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean success) {
            }

            @Override
            public void onGetDataResult(boolean success, String info) {
                // A failure or empty reply at any step ends the chain with message 1.
                if (success && !TextUtils.isEmpty(info)) {
                    if (mOptType == 0) {
                        dataMap = StringUtil.strToMap(info, ";");
                        queryPortInfo();
                    } else if (mOptType == 1) {
                        Map<String, String> map = StringUtil.strToMap(info, ";");
                        // Type 1 extends the map built by type 0 and stores the "web" value as
                        // httpport.
                        dataMap.put("httpport", map.get("web"));
                        mHandler.sendEmptyMessage(0);
                    } else if (mOptType == 5) {
                        // The reply is parsed twice. dataMap keeps every original key and also
                        // gets eth-prefixed copies of ip, mask and gateway, so the handler takes
                        // its eth branches.
                        dataMap = StringUtil.strToMap(info, ";");
                        Map<String, String> map = StringUtil.strToMap(info, ";");
                        dataMap.put("ethip", map.get("ip"));
                        dataMap.put("ethmask", map.get("mask"));
                        dataMap.put("ethgw", map.get("gateway"));
                        queryNvrNetDns();
                    } else if (mOptType == 6) {
                        Map<String, String> map = StringUtil.strToMap(info, ";");
                        dataMap.put("dns", map.get("dns1"));
                        // The NVR chain has no port query, so "80" is written directly.
                        dataMap.put("httpport", "80");
                        mHandler.sendEmptyMessage(0);
                    }
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    private void initViews() {
        tlTitle.setTitle(R.string.setting_lan_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(LanNetworkSettingActivity.this);
            }
        });
    }

    private void queryNetworkInfo() {
        loading();
        mOptType = 0;
        jcpManager.sendJCPCmd("ethcfg -act list", mChn, JcpDataType.GET_DATA);
    }

    private void queryPortInfo() {
        // No loading() call here; the spinner from queryNetworkInfo stays up until the handler
        // cancels it.
        mOptType = 1;
        jcpManager.sendJCPCmd("portcfg -act list", mChn, JcpDataType.GET_DATA);
    }

    private void queryNvrNetworkInfo() {
        loading();
        mOptType = 5;
        String str = "networking  -act  list  -chn  %d";
        // The channel inside the command text is always 0, while mChn is passed separately, giving
        // "networking  -act  list  -chn  0".
        String cmd = String.format(str, 0);
        jcpManager.sendJCPCmd(cmd, mChn, JcpDataType.GET_DATA);
    }

    private void queryNvrNetDns() {
        loading();
        mOptType = 6;
        jcpManager.sendJCPCmd("dns -act list", mChn, JcpDataType.GET_DATA);

    }
}
