/*
 * Reads and displays a device's LAN settings (IP, subnet mask, gateway, DNS and HTTP port) through
 * a chain of two JCP reads. For an NVR it sends a "networking" list and then a "dns" list; for
 * other devices it sends an "ethcfg" list and then a "portcfg" list. mOptType is set just before
 * each send and tells the single reply listener how to read the reply. dataMap gathers results
 * from both steps before handler message 0 fills the text views. Any failed or empty reply ends
 * the chain with message 1 and an error toast.
 */
package com.evderix.jcoplus.setting.activity;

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

/** 局域网网络设置 */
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
     * Which read the next reply answers: 0 ethcfg, 1 portcfg, 5 networking, 6 dns. Only one read
     * is pending at a time, because each next read is sent from the previous reply.
     */
    private int mOptType;

    /**
     * Set by the first read of a chain and extended by the second, so steps 1 and 6 rely on step 0
     * or 5 having filled it.
     */
    private Map<String, String> dataMap;
    private String mDeviceId;

    private int mChn;
    private DeviceInfoBean mDevice;
    private boolean mDeviceIsNVR;

    private JcpServiceManager jcpManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_setting_lan);
        ButterKnife.bind(this);
        initData();
        // initData returns without creating jcpManager when the device is not cached, so the
        // queries must stay inside this check.
        if (mDevice != null) {
            initViews();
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
        // Channel defaults to 1 when the extra is absent, and it is passed with every command.
        mChn = getIntent().getIntExtra("chn_no", 1);

        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);

        if (mDevice == null) {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(this);
            return;
        }

        // onSetDataResult does nothing because this screen only reads.
        jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean isSuccess) {

            }

            @Override
            public void onGetDataResult(boolean isSuccess, String data) {
                if (isSuccess && !TextUtils.isEmpty(data)) {
                    if (mOptType == 0) {
                        dataMap = StringUtil.strToMap(data, ";");
                        queryPortInfo();
                    } else if (mOptType == 1) {//网络的网关参数和端口参数在两条JCP命令的返回结果中
                        Map<String, String> map = StringUtil.strToMap(data, ";");
                        // The port reply keys the HTTP port as "web". Storing it as "httpport"
                        // lets the display step read one key for both device kinds.
                        dataMap.put("httpport", map.get("web"));
                        mHandler.sendEmptyMessage(0);
                    } else if (mOptType == 5) {
                        // The NVR reply names its fields ip, mask and gateway. Copying them to the
                        // eth* keys lets message 0 find them under the keys it checks first.
                        dataMap = StringUtil.strToMap(data, ";");
                        Map<String, String> map = StringUtil.strToMap(data, ";");
                        dataMap.put("ethip", map.get("ip"));
                        dataMap.put("ethmask", map.get("mask"));
                        dataMap.put("ethgw", map.get("gateway"));
                        queryNvrNetDns();
                    } else if (mOptType == 6) {
                        Map<String, String> map = StringUtil.strToMap(data, ";");
                        dataMap.put("dns", map.get("dns1"));
                        // The dns reply's dns1 becomes the shared "dns" key. The HTTP port is
                        // fixed at "80" because this chain sends no port query.
                        dataMap.put("httpport", "80");
                        mHandler.sendEmptyMessage(0);
                    }
                } else {
                    // An unsuccessful or empty reply at either step stops the chain here.
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    private void initViews() {
        tlTitle.setTitle(R.string.setting_lan_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        mOptType = 1;
        jcpManager.sendJCPCmd("portcfg -act list", mChn, JcpDataType.GET_DATA);
    }

    private void queryNvrNetworkInfo() {
        loading();
        mOptType = 5;
        String cmd = String.format("networking  -act  list  -chn  %d", 0);//通道号为0
        jcpManager.sendJCPCmd(cmd, mChn, JcpDataType.GET_DATA);
    }

    private void queryNvrNetDns() {
        loading();
        mOptType = 6;
        jcpManager.sendJCPCmd("dns -act list", mChn, JcpDataType.GET_DATA);
    }

    /**
     * Created without a looper argument, so it uses the looper of the thread that constructs the
     * activity, and messages are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    // Each address field takes the eth* key when present, else the plain key. Both
                    // DNS fields show the same "dns" value.
                    if (dataMap != null) {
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
                        etAlternativeDns.setText(dataMap.get("dns"));
                    } else {
                        ToastUtil.show(R.string.get_info_error);
                    }
                    break;
                case 1:
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error);
                    break;
            }
        }
    };


}
