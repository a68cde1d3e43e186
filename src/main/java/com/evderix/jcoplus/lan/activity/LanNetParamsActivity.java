/*
 * Shows and edits a LAN device's Ethernet settings, plus read-only 4G or Wi-Fi details, using text
 * commands sent through a JcpProxy. initData resolves the device from the "iotId" extra and builds
 * the proxy with jcpListener. initViews then sends the list queries with numeric ids, and
 * jcpListener routes each reply by that id to a display method. Parsed Ethernet values and the
 * user's edits share the params map. viewSave turns that map into one "ethcfg -act set" command
 * and closes the screen when the reply arrives.
 */
package com.evderix.jcoplus.lan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.util.G4DeviceUtil;
import com.evderix.jcoplus.lan.bean.LanDevBean;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.lan.utils.LanUtils;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.EditTextDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 局域网-网络参数
 */
public class LanNetParamsActivity extends BaseActivity {

    /**
     * Device id taken from the launching intent's "iotId" extra; it is used only to look up the
     * LanDevBean.
     */
    private String iotId;
    private String pk;

    /**
     * Command channel for the device, created in initData with jcpListener, so every reply to the
     * list queries passes through that listener.
     */
    private JcpProxy jcpHelper;

    /**
     * Working copy of the Ethernet settings: filled from the "ethcfg -act list" reply and then
     * overwritten by the edit dialogs. viewSave builds its command only from keys present here, so
     * a key the device never reported is never sent.
     */
    private final Map<String, String> params = new HashMap<>();

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.viewSave)
    Button viewSave;
    @BindView(R.id.layoutWifi)
    View layoutWifi;
    @BindView(R.id.layout4G)
    View layout4G;
    @BindView(R.id.itemDhcp)
    SettingsItemView itemDhcp;
    @BindView(R.id.itemIp)
    SettingsItemView itemIp;
    @BindView(R.id.itemMask)
    SettingsItemView itemMask;
    @BindView(R.id.itemGate)
    SettingsItemView itemGate;
    @BindView(R.id.itemMac)
    SettingsItemView itemMac;
    @BindView(R.id.itemMTU)
    SettingsItemView itemMTU;
    @BindView(R.id.itemDns)
    SettingsItemView itemDns;
    @BindView(R.id.itemIpAuto)
    SettingsItemView itemIpAuto;
    @BindView(R.id.itemNormLong)
    SettingsItemView itemNormLong;
    @BindView(R.id.itemWifiState)
    SettingsItemView itemWifiState;
    @BindView(R.id.itemWifiName)
    SettingsItemView itemWifiName;
    @BindView(R.id.itemWifiIp)
    SettingsItemView itemWifiIp;
    @BindView(R.id.itemWifiMac)
    SettingsItemView itemWifiMac;
    @BindView(R.id.item4GIccid)
    SettingsItemView item4GIccid;
    @BindView(R.id.item4GName)
    SettingsItemView item4GName;
    @BindView(R.id.item4GImei)
    SettingsItemView item4GImei;
    @BindView(R.id.item4gSignal)
    SettingsItemView item4gSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lan_net_params);

        ButterKnife.bind(this);

        // initViews sends commands through jcpHelper, so it runs only when the device was found;
        // otherwise the activity has already been removed.
        if (initData()) {
            initViews();
        }
    }

    /**
     * Returns false when no device matches iotId, after showing an error toast and removing the
     * activity.
     */
    private boolean initData() {
        // Falls back to an empty Intent so getStringExtra yields null instead of failing when no
        // intent is present.
        Intent intent = getIntent() == null ? new Intent() : getIntent();
        iotId = intent.getStringExtra("iotId");

        LanDevBean lanBean = LanDevHelper.findDevice(iotId);
        pk = LanDevHelper.getDevicePk(lanBean);
        jcpHelper = LanDevHelper.getJcpHelper(lanBean, jcpListener);
        // The pk and helper lookups above run before this check, so they are reached even when
        // lanBean is null.
        if (lanBean == null) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
            return false;
        }

        return true;
    }

    /**
     * Labels every row, hides the right-hand indicator on read-only rows, then starts the queries
     * whose replies fill the rows.
     */
    private void initViews() {
        tlTitle.setTitle(R.string.network_params);
        tlTitle.setLeftButtonListener(v -> finish());

        itemDhcp.setLeftText(R.string.net_dhcp);
        itemIp.setLeftText(R.string.net_ip);
        itemMask.setLeftText(R.string.net_mask);
        itemGate.setLeftText(R.string.net_gate);
        itemMac.setLeftText(R.string.net_mac);
        itemMTU.setLeftText(R.string.net_mtu);
        itemDns.setLeftText(R.string.net_dns);
        itemIpAuto.setLeftText(R.string.net_ip_auto);
        itemNormLong.setLeftText(R.string.net_norm_long);
        itemWifiState.setLeftText(R.string.wifi_state);
        itemWifiName.setLeftText(R.string.wifi_name);
        itemWifiIp.setLeftText(R.string.wifi_ip);
        itemWifiMac.setLeftText(R.string.wifi_mac);
        item4GIccid.setLeftText(R.string.g4_iccid);
        item4GName.setLeftText(R.string.g4_operator);
        item4GImei.setLeftText(R.string.g4_imei);
        item4gSignal.setLeftText(R.string.g4_signal);

        // These rows have no @OnClick handler, so hiding the right-hand view keeps them from
        // looking editable.
        itemMac.setRightVisisble(View.INVISIBLE);
        itemWifiState.setRightVisisble(View.INVISIBLE);
        itemWifiName.setRightVisisble(View.INVISIBLE);
        itemWifiIp.setRightVisisble(View.INVISIBLE);
        itemWifiMac.setRightVisisble(View.INVISIBLE);
        item4GIccid.setRightVisisble(View.INVISIBLE);
        item4GName.setRightVisisble(View.INVISIBLE);
        item4GImei.setRightVisisble(View.INVISIBLE);
        item4gSignal.setRightVisisble(View.INVISIBLE);

        // Only the id-0 (Ethernet) reply calls cancelLoading, so the spinner stays up until that
        // reply arrives, whatever happens to the other queries.
        loading();
        jcpHelper.sendJCPCmd(0, "ethcfg -act list");
        // A 4G device gets the SIM query (id 1); any other device gets the Wi-Fi config query (id
        // 2) and the Wi-Fi status query (id 4). Only the matching section is made visible, by the
        // reply handler.
        if (DeviceUtil.deviceIs4G(pk)) {
            jcpHelper.sendJCPCmd(1, "sim4g -act list");
        } else {
            jcpHelper.sendJCPCmd(2, "wificfg -act list");
            jcpHelper.sendJCPCmd(4, "wifilist -act status");
        }
    }

    /**
     * Redraws the Ethernet rows from map. It is called both with a fresh reply and with params
     * itself after an edit.
     */
    private void setNetParams(Map<String, String> map) {
        // The identity check skips putAll when the dialogs pass params back in, because merging a
        // map into itself is pointless.
        if (this.params != map) {
            this.params.putAll(map);
        }
        itemDhcp.setRightText(LanUtils.isEnable(map, "ethdhcp") ? R.string.turn_on : R.string.off);
        itemIp.setRightText(map.get("ethip"));
        itemMask.setRightText(map.get("ethmask"));
        itemGate.setRightText(map.get("ethgw"));
        itemMac.setRightText(map.get("ethmac"));
        itemDns.setRightText(map.get("dns"));
        itemIpAuto.setRightText(LanUtils.isEnable(map, "ipadaen") ? R.string.turn_on : R.string.off);
        itemNormLong.setRightText(LanUtils.isEnable(map, "nreticle") ? R.string.turn_on : R.string.off);

        // Devices report MTU as either "ethmtu" or "mtu". The key found in params decides which
        // one is shown, and viewSave uses the same choice to pick the command that carries it.
        if (this.params.containsKey("ethmtu")) {
            itemMTU.setRightText(map.get("ethmtu"));
        } else {
            itemMTU.setRightText(map.get("mtu"));
        }
    }

    /**
     * Reveals the 4G section and fills it from the "sim4g -act list" reply.
     */
    private void set4GParams(Map<String, String> map) {
        layout4G.setVisibility(View.VISIBLE);

        String iccid = map.get("iccid") == null ? "" : map.get("iccid");
        // the operator is looked up by the virtual SIM's ICCID when present
        String operatorIccid = map.get("vsim_iccid") == null ? iccid : map.get("vsim_iccid");
        // A missing or unparsable "dbm" is converted with 0 as the fallback, so the signal row
        // shows a number rather than "null". For example, "-75" is shown as "-75".
        int dbm = DataUtil.convertToInt(map.get("dbm"), 0);

        // With no "vsim_iccid", this is the plain iccid, or "" when that is missing too.
        String operator = G4DeviceUtil.getDeviceOperator(mContext, operatorIccid);

        item4GIccid.setRightText(iccid);
        item4GImei.setRightText(map.get("imei"));
        item4gSignal.setRightText(String.valueOf(dbm));
        item4GName.setRightText(operator);
    }

    /**
     * Reveals the Wi-Fi section; IP and connection state are filled separately by the id-4 status
     * reply.
     */
    private void setWifiParams(Map<String, String> map) {
        layoutWifi.setVisibility(View.VISIBLE);

        itemWifiName.setRightText(map.get("ssid"));
        itemWifiMac.setRightText(map.get("mac"));
    }

    /**
     * Off/on picker for DHCP. Index 0 maps to "0" and index 1 to "1". The choice changes only
     * params and the row; nothing reaches the device until Save.
     */
    @OnClick({R.id.itemDhcp})
    void itemDhcp() {
        List<String> data = Arrays.asList(getString(R.string.off), getString(R.string.turn_on));
        // Only an exact "1" preselects "on"; a missing key or any other value preselects "off".
        int selectIndex = "1".equals(params.get("ethdhcp")) ? 1 : 0;
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, data, getString(R.string.net_dhcp), selectIndex);
        dialog.setOnDialogCallback((dialog1, which) -> {
            dialog1.dismiss();
            params.put("ethdhcp", which == 0 ? "0" : "1");
            setNetParams(params);
        });
        dialog.show();
    }

    /**
     * Edits the IPv4 address. The dialog stays open until the text passes validation.
     */
    @OnClick({R.id.itemIp})
    void itemIp() {
        EditTextDialog dialog = EditTextDialog.create(mContext);
        dialog.setOnDialogCallback(new EditTextDialog.OkCallback() {
            @Override
            public void onOk(EditTextDialog dialog, String value) {
                if (!(value + ".").matches("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){4}$")) {
                    ToastUtil.show(R.string.data_illegal);
                    return;
                }
                dialog.dismiss();
                params.put("ethip", value);
                setNetParams(params);
            }
        });
        dialog.getTvTitle().setText(R.string.net_ip);
        dialog.getEtName().setText(params.get("ethip"));
        // The key listener limits typing to digits and dots, so the regex only has to reject bad
        // ranges and shapes.
        dialog.getEtName().setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        dialog.show();
    }

    /**
     * Same validation and flow as itemIp, storing the result under "ethmask".
     */
    @OnClick({R.id.itemMask})
    void itemMask() {
        EditTextDialog dialog = EditTextDialog.create(mContext);
        dialog.setOnDialogCallback(new EditTextDialog.OkCallback() {
            @Override
            public void onOk(EditTextDialog dialog, String value) {
                if (!(value + ".").matches("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){4}$")) {
                    ToastUtil.show(R.string.data_illegal);
                    return;
                }
                dialog.dismiss();
                params.put("ethmask", value);
                setNetParams(params);
            }
        });
        dialog.getTvTitle().setText(R.string.net_mask);
        dialog.getEtName().setText(params.get("ethmask"));
        dialog.getEtName().setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        dialog.show();
    }

    /**
     * Same validation and flow as itemIp, storing the result under "ethgw".
     */
    @OnClick({R.id.itemGate})
    void itemGate() {
        EditTextDialog dialog = EditTextDialog.create(mContext);
        dialog.setOnDialogCallback(new EditTextDialog.OkCallback() {
            @Override
            public void onOk(EditTextDialog dialog, String value) {
                if (!(value + ".").matches("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){4}$")) {
                    ToastUtil.show(R.string.data_illegal);
                    return;
                }
                dialog.dismiss();
                params.put("ethgw", value);
                setNetParams(params);
            }
        });
        dialog.getTvTitle().setText(R.string.net_gate);
        dialog.getEtName().setText(params.get("ethgw"));
        dialog.getEtName().setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        dialog.show();
    }

    /**
     * Edits the MTU under whichever key the device reported.
     */
    @OnClick({R.id.itemMTU})
    void itemMTU() {
        // Captured when the dialog opens, so the value is stored under the same key that seeded
        // the text field.
        final boolean ethmtu = params.containsKey("ethmtu");
        EditTextDialog dialog = EditTextDialog.create(mContext);
        dialog.setOnDialogCallback(new EditTextDialog.OkCallback() {
            @Override
            public void onOk(EditTextDialog dialog, String value) {
                try {
                    int mtu = Integer.parseInt(value);
                    // Values of 100 or less, along with empty or non-numeric input (from
                    // parseInt), all land in the catch block and show the illegal-data toast.
                    // "1500" is accepted; "100" is not.
                    if (mtu <= 100) {
                        throw new Exception();
                    }
                    dialog.dismiss();
                    // Only the MTU row is refreshed here, not the whole Ethernet block, since
                    // nothing else changed.
                    params.put(ethmtu ? "ethmtu" : "mtu", String.valueOf(mtu));
                    itemMTU.setRightText(String.valueOf(mtu));
                } catch (Exception e) {
                    ToastUtil.show(R.string.data_illegal);
                }
            }
        });
        dialog.getTvTitle().setText(R.string.net_mtu);
        dialog.getEtName().setText(params.get(ethmtu ? "ethmtu" : "mtu"));
        dialog.getEtName().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        dialog.show();
    }

    /**
     * Same IPv4 validation as itemIp, stored under "dns".
     */
    @OnClick({R.id.itemDns})
    void itemDns() {
        EditTextDialog dialog = EditTextDialog.create(mContext);
        dialog.setOnDialogCallback(new EditTextDialog.OkCallback() {
            @Override
            public void onOk(EditTextDialog dialog, String value) {
                if (!(value + ".").matches("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){4}$")) {
                    ToastUtil.show(R.string.data_illegal);
                    return;
                }
                dialog.dismiss();
                params.put("dns", value);
                setNetParams(params);
            }
        });
        dialog.getTvTitle().setText(R.string.net_dns);
        dialog.getEtName().setText(params.get("dns"));
        dialog.getEtName().setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        dialog.show();
    }

    /**
     * Off/on picker like itemDhcp, for the "ipadaen" key.
     */
    @OnClick({R.id.itemIpAuto})
    void itemIpAuto() {
        List<String> data = Arrays.asList(getString(R.string.off), getString(R.string.turn_on));
        int selectIndex = "1".equals(params.get("ipadaen")) ? 1 : 0;
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, data, getString(R.string.net_ip_auto), selectIndex);
        dialog.setOnDialogCallback((dialog1, which) -> {
            dialog1.dismiss();
            params.put("ipadaen", which == 0 ? "0" : "1");
            setNetParams(params);
        });
        dialog.show();
    }

    /**
     * Off/on picker like itemDhcp, for the "nreticle" key.
     */
    @OnClick({R.id.itemNormLong})
    void itemNormLong() {
        List<String> data = Arrays.asList(getString(R.string.off), getString(R.string.turn_on));
        int selectIndex = "1".equals(params.get("nreticle")) ? 1 : 0;
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, data, getString(R.string.net_norm_long), selectIndex);
        dialog.setOnDialogCallback((dialog1, which) -> {
            dialog1.dismiss();
            params.put("nreticle", which == 0 ? "0" : "1");
            setNetParams(params);
        });
        dialog.show();
    }

    /**
     * Sends the collected settings and closes the screen once the device answers.
     */
    @OnClick({R.id.viewSave})
    void viewSave() {
        // An empty map means no Ethernet reply was merged and nothing was edited, so there is
        // nothing to send.
        if (params.isEmpty()) {
            ToastUtil.show(R.string.operation_exception);
            return;
        }

        loading();
        String cmd = "ethcfg -act set";
        if (params.containsKey("ethdhcp")) {
            cmd += " -ethdhcp " + params.get("ethdhcp");
        }
        if (params.containsKey("ethip")) {
            cmd += " -ethip " + params.get("ethip");
        }
        if (params.containsKey("ethmask")) {
            cmd += " -ethmask " + params.get("ethmask");
        }
        if (params.containsKey("ethgw")) {
            cmd += " -ethgw " + params.get("ethgw");
        }
        if (params.containsKey("dns")) {
            cmd += " -dns " + params.get("dns");
        }
        if (params.containsKey("ipadaen")) {
            cmd += " -ipadaen " + params.get("ipadaen");
        }
        if (params.containsKey("nreticle")) {
            cmd += " -nreticle " + params.get("nreticle");
        }
        // "ethmtu" travels inside the ethcfg command; a plain "mtu" goes out as a separate mtucfg
        // command instead.
        if (params.containsKey("ethmtu")) {
            cmd += " -ethmtu " + params.get("ethmtu");
        } else if (params.containsKey("mtu")) {
            // Sent before the ethcfg command under id 100, which no case in jcpListener handles.
            jcpHelper.sendJCPCmd(100, "mtucfg -act set -mtu " + params.get("mtu"));
        }

        // The callback ignores its arguments: whatever the outcome, it hides the spinner and
        // finishes the activity.
        jcpHelper.sendJCPCmd(0, cmd, (errorCode, isJCP, response) -> {
            cancelLoading();
            finish();
        });
    }

    /**
     * Assigned when the instance is constructed, so it is already set when initData passes it to
     * getJcpHelper in onCreate.
     */
    private JcpListener jcpListener = (errorCode, isJCP, response) -> {
        // Dispatches on the first argument, whose values 0–4 match the ids the list commands were
        // sent with.
        switch (errorCode) {
            case 0: {
                cancelLoading();
                Map<String, String> map = LanUtils.parseJcp(response);
                // A reply that isn't JCP gets an error toast only for the Ethernet query; in cases
                // 1–4 it is ignored silently.
                if (isJCP) {
                    setNetParams(map);
                } else {
                    ToastUtil.show(R.string.request_exception);
                }
                break;
            }
            case 1: {
                Map<String, String> map = LanUtils.parseJcp(response);
                if (isJCP) {
                    set4GParams(map);
                }
                break;
            }
            case 2: {
                Map<String, String> map = LanUtils.parseJcp(response);
                if (isJCP) {
                    setWifiParams(map);
                }
                break;
            }
            // Merges a reported "mtu" into params and redraws, so the MTU row and the save command
            // pick it up.
            case 3: {
                Map<String, String> map = LanUtils.parseJcp(response);
                if (isJCP) {
                    if (map.containsKey("mtu")) {
                        params.put("mtu", map.get("mtu"));
                        setNetParams(params);
                    }
                }
                break;
            }
            case 4: {
                Map<String, String> map = LanUtils.parseJcp(response);
                if (isJCP) {
                    itemWifiIp.setRightText(map.get("ip_address"));
                    // Only a status of exactly "5" shows the wifi_state1 text; any other value, or
                    // a missing one, shows wifi_state0.
                    if ("5".equals(map.get("status"))) {
                        itemWifiState.setRightText(R.string.wifi_state1);
                    } else {
                        itemWifiState.setRightText(R.string.wifi_state0);
                    }
                }
                break;
            }
        }
    };
}
