/*
 * Shows the device's LAN settings read-only and lets the user switch DHCP on or off over the local
 * session. onCreate binds the views, disables the four address fields and then calls loadData,
 * which sends "ethcfg -act list". The checkbox listener sends an "ethcfg -act set" command through
 * setDhcp. Both commands answer through IJcpCallback, and the callbacks only post numbered
 * messages to mHandler, which runs on the main looper and is where views and toasts are updated.
 * The parsed reply reaches the handler through the map field, which is written before message 1 is
 * sent.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.ui.JcoCheckBox;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Map;

public class LocalLanNetworkSettingActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.et_lan_ip)
    EditText etIp;
    @BindView(R.id.et_lan_subnet_mask)
    EditText etSubnetMask;
    @BindView(R.id.et_lan_gateway)
    EditText etGateway;
    @BindView(R.id.et_preferred_dns)
    EditText etPreferredDns;
    @BindView(R.id.view_item_check)
    JcoCheckBox viewItemCheck;

    /**
     * Key/value pairs from the last successful list reply. It stays null until one arrives, and
     * handler case 1 reports a null map as an error.
     */
    private Map<String, String> map;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localconnect_network_lan);
        ButterKnife.bind(this);
        initData();
        initViews();
        loadData();
    }

    /**
     * ActivityStackUtil.remove runs when there is no intent, but onCreate still goes on to
     * initViews and loadData.
     */
    private void initData() {
        final Intent intent = getIntent();
        if (intent == null) {
            ActivityStackUtil.remove(this);
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.setting_lan_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(LocalLanNetworkSettingActivity.this);
            }
        });
        // The address fields only display values read from the device; DHCP is the one setting
        // this screen sends.
        etIp.setEnabled(false);
        etSubnetMask.setEnabled(false);
        etGateway.setEnabled(false);
        etPreferredDns.setEnabled(false);
        viewItemCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The box's current state picks the command: checked sends -ethdhcp 1 and
                // unchecked sends -ethdhcp 0.
                final boolean checked = viewItemCheck.isChecked();
                if (checked) {
                    setDhcp("ethcfg -act set -ethdhcp 1");
                } else {
                    setDhcp("ethcfg -act set -ethdhcp 0");
                }
            }
        });
    }

    private void loadData() {
        // Without a local connection nothing is sent and only a toast is shown, so the fields stay
        // empty.
        final boolean isConnect = LocalSessionUtils.getInstance().getDeviceIsConnect();
        if (isConnect) {
            // Message 0 shows the loading indicator on the main thread before the command goes
            // out.
            mHandler.sendEmptyMessage(0);
            LocalSessionUtils.getInstance().getSession().jcpCmd("ethcfg -act list", new IJcpCallback() {
                @Override
                public void onResult(final int cmd, final int code, final String msg) {
                    // A reply counts only if it contains both "[Success]" and "ethip"; anything
                    // else, including null, becomes message 2.
                    if (msg != null && msg.indexOf("[Success]") >= 0 && msg.indexOf("ethip") >= 0) {
                        // substring(9) drops the first nine characters, the length of "[Success]".
                        // The rest is split on ";" into the map that case 1 reads.
                        map = StringUtil.strToMap(msg.substring(9), ";");
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                }
            });
        } else {
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    private void setDhcp(final String cmd) {
        final boolean isConnect = LocalSessionUtils.getInstance().getDeviceIsConnect();
        if (isConnect) {
            // loading() is called directly here, so setDhcp is expected on the main thread, as it
            // is from the checkbox listener.
            loading();
            LocalSessionUtils.getInstance().getSession().jcpCmd(cmd, new IJcpCallback() {
                @Override
                public void onResult(int i, int i1, String result) {
                    // The outcome travels as a Boolean in message.obj, so case 3 can cast it back
                    // and update the UI on the main thread instead of the callback thread.
                    final Message message = Message.obtain();
                    message.what = 3;
                    if (result != null && result.indexOf("[Success]") >= 0) {
                        message.obj = true;
                    } else {
                        message.obj = false;
                    }
                    mHandler.sendMessage(message);
                }
            });
        } else {
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    /**
     * Message codes are 0 to show loading, 1 to fill the fields from map, 2 for a failed list and
     * 3 for a DHCP result. Codes 1 to 3 each cancel loading first.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loading();
                    break;
                case 1: // list
                    cancelLoading();
                    if (map == null) {
                        ToastUtil.show(R.string.get_info_error);
                    } else {
                        etGateway.setText(DataUtil.convertToString(map.get("ethgw"), ""));
                        etIp.setText(DataUtil.convertToString(map.get("ethip"), ""));
                        etSubnetMask.setText(DataUtil.convertToString(map.get("ethmask"), ""));
                        etPreferredDns.setText(DataUtil.convertToString(map.get("dns"), ""));
                        // An ethdhcp value of 1 checks the box; any other number unchecks it.
                        int dhcp = DataUtil.convertToInt(map.get("ethdhcp"), 0);
                        viewItemCheck.setChecked((dhcp == 1) ? true : false, false);
                    }
                    break;
                case 2: // list 出错
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error);
                    break;
                case 3: // dhcp
                    cancelLoading();
                    final boolean result = (boolean) msg.obj;
                    if (result) {
                        ToastUtil.show(R.string.set_success);
                    } else {
                        ToastUtil.show(R.string.set_fail);
                    }
                    break;
            }
        }
    };
}
