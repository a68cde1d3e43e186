/*
 * Drives the status row of a live camera view by sending text commands to the device through a
 * JcpHelper and turning the replies into signal, operator, battery and Wi‑Fi icons. Every reply
 * arrives in jcpListener, which parses it and updates the views; a SIM reply also starts server
 * calls for flow data and SIM binding, and their results may open dialogs leading to
 * authentication, purchase or upgrade screens. refresh must run first, because checkQuery returns
 * while iotId or device is null and jcpHelper is only built there. The querying flag throttles
 * rounds of commands and is cleared by a delayed message on the main thread, while maps keyed by
 * device id let a revisited device be redrawn at once.
 */
package com.evderix.jcoplus.ipcview.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.device4g.activity.Device4GAuthenticationWebActivity;
import com.evderix.jcoplus.device4g.activity.Device4GBuyCommodityWebActivity;
import com.evderix.jcoplus.ipcview.bean.FlowInfo;
import com.evderix.jcoplus.ipcview.bean.G4DeviceSignalVO;
import com.evderix.jcoplus.ipcview.bean.TwoTerm;
import com.evderix.jcoplus.ipcview.bean.VersionInfo;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.activity.DeviceUpgradeActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.dialog.DeviceUpgradeDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VideoInfoHelper {

    /** 获取sim卡状态 */
    private static final int JCP_GET_SIM_LIST = 0x01;
    /** 获取wifi状态 */
    private static final int JCP_GET_WIFI_INFO = 0x02;
    /** 获取4G的电池电量 */
    private static final int JCP_GET_4G_SUN = 0x03;
    /** 获取wifi场强 */
    private static final int JCP_GET_WIFI_MC = 0x04;

    /** 延时结束查询状态 */
    private static final int MSG_DELAYED_QUERYING = 0x0A;

    /**
     * Holds two flags that decide whether the Wi‑Fi icon shows: term A is set by playback state,
     * term B once a Wi‑Fi reading has been drawn, and the icon's visibility follows isTerm() after
     * either one changes.
     */
    private final TwoTerm wifiSignal = new TwoTerm();

    private final Activity activity;

    /**
     * Id of the device now on screen; device replies and server callbacks compare their own id
     * with it and drop results for a device that refresh has since replaced.
     */
    private String iotId;
    private DeviceInfoBean device;
    /**
     * When true, player state changes hide the signal row, and Wi‑Fi readings and upgrade prompts
     * are not shown.
     */
    private boolean fourScreen;

    private JcpHelper jcpHelper;
    /**
     * Set when a round of device commands is sent and cleared by MSG_DELAYED_QUERYING, by refresh
     * or by query4G; while it is true, checkQuery sends nothing.
     */
    private boolean querying = false;
    /**
     * Signal and operator per device id; refresh does not clear it, so a revisited 4G device shows
     * its last values before a new reply arrives.
     */
    private final Map<String, G4DeviceSignalVO> g4DeviceSignalMap = new HashMap<>();
    /**
     * Null until a battery reply for the current device arrives, and reset to null by refresh; the
     * battery icon and the divider wait for it.
     */
    private Integer battery;
    /**
     * Flow data per device id, filled from server replies and passed on to the listener by
     * showFlowInfo.
     */
    private final Map<String, FlowInfo> flowInfoMap = new HashMap<>();

    private final Listener listener;
    private final ImageView ivWifiSignal;
    private final LinearLayout ll4GSignal;
    private final ImageView iv4GSignal;
    private final TextView tv4GOperator;
    private final View view4gVertical;
    private final ImageView iv4gElectric;
    private final LinearLayout llSignalShow;
    private final TextView tv4gFlow;
    private final ImageView iv4gSignalShow;
    private final TextView tv4gElectric;

    /**
     * Callbacks into the hosting screen: flow data to display, a delayed finish after the new-SIM
     * dialog, and a permission check that decides whether flow warnings may open.
     */
    public interface Listener {

        void setSaving(boolean isSaving);

        void setFlowInfo(String iotId, FlowInfo flowInfo);

        void finishDelay();

        void stopLive();

        boolean hasFlowServicePermission(String iotId);
    }

    /**
     * Stores the views as given; only the flow toggle icon gets a click handler, while all other
     * views are driven by query results.
     */
    public VideoInfoHelper(Activity activity, Listener listener,
                           ImageView ivWifiSignal,
                           LinearLayout ll4GSignal, ImageView iv4GSignal, TextView tv4GOperator, View view4gVertical, ImageView iv4gElectric,
                           LinearLayout llSignalShow, TextView tv4gFlow, ImageView iv4gSignalShow, TextView tv4gElectric) {
        this.activity = activity;
        this.listener = listener;
        this.ivWifiSignal = ivWifiSignal;
        this.ll4GSignal = ll4GSignal;
        this.iv4GSignal = iv4GSignal;
        this.tv4GOperator = tv4GOperator;
        this.view4gVertical = view4gVertical;
        this.iv4gElectric = iv4gElectric;
        this.llSignalShow = llSignalShow;
        this.tv4gFlow = tv4gFlow;
        this.iv4gSignalShow = iv4gSignalShow;
        this.tv4gElectric = tv4gElectric;

        iv4gSignalShow.setOnClickListener(view -> clickSignalShow());
    }

    public void refresh(String iotId, DeviceInfoBean device) {
        this.iotId = iotId;
        this.device = device;
        // Each refresh builds a new JcpHelper bound to the new id, with the shared jcpListener
        // receiving its replies.
        this.jcpHelper = new JcpHelper(iotId, this.jcpListener);

        // Clears every indicator so nothing of the previous device stays on screen until new
        // replies arrive; the cached signal and flow maps are kept.
        ivWifiSignal.setImageBitmap(null);
        wifiSignal.reset();
        tv4GOperator.setText("");
        iv4GSignal.setImageBitmap(null);
        view4gVertical.setVisibility(View.GONE);
        iv4gElectric.setImageBitmap(null);
        iv4gElectric.setVisibility(View.GONE);
        tv4gFlow.setText("");
        iv4gSignalShow.setImageBitmap(null);

        // Dropping the pending unlock message and clearing querying lets the next checkQuery query
        // the new device at once, instead of waiting out the old device's delay.
        handler.removeMessages(MSG_DELAYED_QUERYING);
        querying = false;
        battery = null;
    }

    public void setFourScreen(boolean fourScreen, boolean playing) {
        this.fourScreen = fourScreen;
        onPlayerStateChange(playing);
    }

    /**
     * state true means the player is playing. Only single-screen playback sets term A, shows the
     * 4G row and starts a query; any other case clears term A and hides the row.
     */
    public void onPlayerStateChange(boolean state) {
        if (!fourScreen && state) {
            wifiSignal.setTermA(true);
            show4GSignal();
            checkQuery();
        } else {
            wifiSignal.setTermA(false);
            hide4GSignal();
        }
        // INVISIBLE rather than GONE, so the icon keeps its layout space while hidden.
        ivWifiSignal.setVisibility(wifiSignal.isTerm() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Forces a new round: cancels the pending unlock and clears querying, so checkQuery is not
     * blocked by a round still waiting out its delay.
     */
    public void query4G() {
        handler.removeMessages(MSG_DELAYED_QUERYING);
        querying = false;
        checkQuery();
    }

    private void checkQuery() {
        if (iotId == null || device == null) {
            return;
        }

        if (querying) {
            return;
        }

        // 4G devices first redraw any cached signal and flow for this id, then request the SIM
        // list and the solar/battery config; other devices request the Wi‑Fi config, whose reply
        // may chain a Wi‑Fi list query.
        if (DeviceUtil.deviceIs4G(device)) {
            if (g4DeviceSignalMap.containsKey(iotId)) {
                showG4DeviceSignalVO();
                showFlowInfo();
            }

            // The SIM and battery queries are sent only once the device config is loaded. If it is
            // not loaded, querying stays false, so the next checkQuery() tries again.
            if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
                querying = true;
                jcpHelper.sendJCPCmd(JCP_GET_SIM_LIST, "sim4g -act list", JcpDataType.GET_DATA);
                jcpHelper.sendJCPCmd(JCP_GET_4G_SUN, "solarpowercfg -act list", JcpDataType.GET_DATA);
            }
        } else {
            querying = true;
            jcpHelper.sendJCPCmd(JCP_GET_WIFI_INFO, "wificfg -act list", JcpDataType.GET_DATA);
        }
    }

    private void show4GSignal() {
        ll4GSignal.setVisibility(View.VISIBLE);
        llSignalShow.setVisibility(View.VISIBLE);
    }

    private void hide4GSignal() {
        ll4GSignal.setVisibility(View.GONE);
        llSignalShow.setVisibility(View.GONE);
    }

    /**
     * checkLine runs first so the divider matches the current battery and signal state; the cached
     * entry for iotId then supplies the signal image resource and the operator text, and any
     * exception leaves the previous values on screen.
     */
    private void showG4DeviceSignalVO() {
        checkLine();

        try {
            G4DeviceSignalVO g4DeviceSignalVO = g4DeviceSignalMap.get(iotId);
            if (g4DeviceSignalVO != null) {
                iv4GSignal.setImageResource(g4DeviceSignalVO.getSignal());
                tv4GOperator.setText(g4DeviceSignalVO.getOperator());
            }
        } catch (Exception ignored) {
        }
    }

    private void showG4Battery() {
        checkLine();

        if (battery == null) {
            return;
        }

        iv4gElectric.setVisibility(View.VISIBLE);
        // Battery level to icon: 0 gives ico_power_1, 1 gives ico_power_2, anything above 1 gives
        // ico_power_3, so a reply with battery 2 shows the third icon. A negative value makes the
        // icon visible without setting a new image.
        if (battery == 0) {
            iv4gElectric.setImageResource(R.drawable.ico_power_1);
        } else if (battery == 1) {
            iv4gElectric.setImageResource(R.drawable.ico_power_2);
        } else if (battery > 1) {
            iv4gElectric.setImageResource(R.drawable.ico_power_3);
        }
    }

    /**
     * The divider between signal and battery shows only when both a battery value and a cached
     * signal for the current id exist.
     */
    private void checkLine() {
        if (battery != null && g4DeviceSignalMap.get(iotId) != null) {
            view4gVertical.setVisibility(View.VISIBLE);
        } else {
            view4gVertical.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the flow text's visibility, stores "hide" or "display" for this user and device in
     * preferences, and swaps the toggle icon to match.
     */
    private void clickSignalShow() {
        if (tv4gFlow.getVisibility() == View.VISIBLE) {
            tv4gFlow.setVisibility(View.GONE);
            SharedPreferencesUtil.setJco4GDeviceFlow(UserUtil.getInstance().getUserName(), iotId, "hide");
            iv4gSignalShow.setImageResource(R.drawable.image_selector_traffic_off);
        } else {
            tv4gFlow.setVisibility(View.VISIBLE);
            SharedPreferencesUtil.setJco4GDeviceFlow(UserUtil.getInstance().getUserName(), iotId, "display");
            iv4gSignalShow.setImageResource(R.drawable.image_selector_traffic);
        }
    }

    /**
     * Hands the cached flow data for the current device to the listener; nothing happens until
     * queryFlowUserInfo has stored an entry for that id.
     */
    private void showFlowInfo() {
        if (this.iotId == null) {
            return;
        }

        FlowInfo flowInfo = flowInfoMap.get(iotId);
        if (flowInfo == null) {
            return;
        }
        listener.setFlowInfo(iotId, flowInfo);
    }

    /**
     * The iotId parameter is the device the SIM reply belonged to; it is captured so the callback
     * can tell whether the screen has moved on to another device.
     */
    private void queryFlowUserInfo(String iotId, String iccid) {
        if (StringUtil.isEmpty(iccid)) {
            return;
        }

        ServerRequestUtil.request("/pageSimController/v3/queryFlowInfo",
                new ParamKeyValue[]{
                        new ParamKeyValue("iccid", iccid)},
                new IServerCallback() {
                    @Override
                    public void onCallResponse(JSONObject obj) {
                        FlowInfo flowInfo = AppHelper.httpResponse(obj, json -> JSON.parseObject(json.toString(), FlowInfo.class));
                        if (flowInfo == null) {
                            return;
                        }

                        // Capacity is recorded for the replying device even when it is no longer
                        // on screen; only the UI work below is skipped in that case.
                        CapacityHelper.setCapacity(iotId, flowInfo.isBigCapacity());

                        if (!iotId.equals(VideoInfoHelper.this.iotId)) {
                            return;
                        }

                        // The cache update and the display run on the UI thread, and the warning
                        // dialogs open only when the host grants flow-service permission for this
                        // id.
                        activity.runOnUiThread(() -> {
                            flowInfoMap.put(iotId, flowInfo);
                            showFlowInfo();

                            if (listener.hasFlowServicePermission(iotId)) {
                                deviceShow(flowInfo);
                            }

                        });
                    }

                    @Override
                    public void onCallFailure(LinkExceptionEnum link) {
                    }
                });
    }

    /**
     * 设备实名认证过期显示
     */
    private void deviceShow(FlowInfo flowInfo) {
        // Verified but not authenticated SIMs get the real-name dialog, whose OK opens the
        // authentication page. Otherwise, on a flow alarm or expiry, the purchase dialog shows at
        // most once a day per user and ICCID: when the stored yyyyMMdd string is empty or differs
        // from today's, today's string is stored and the dialog opens, and a second call on the
        // same day finds them equal and skips.
        if (flowInfo.isVerified() && !flowInfo.isAuthentication()) {
            activity.runOnUiThread(() -> dialogTip(activity.getString(R.string.real_name_tip),
                    activity.getString(R.string.confirm_tip), true, false, flowInfo.getIccid()));
        } else if (flowInfo.isFlowAlarm() || flowInfo.isExpired()) {
            activity.runOnUiThread(() -> {
                String nowDate = new SimpleDateFormat("yyyyMMdd")
                        .format(new Date(System.currentTimeMillis()));

                if (TextUtils.isEmpty(SharedPreferencesUtil
                        .getJco4GDeviceData(UserUtil.getInstance().getUserName(), flowInfo.getIccid())) ||
                        !nowDate.equals(SharedPreferencesUtil
                                .getJco4GDeviceData(UserUtil.getInstance().getUserName(), flowInfo.getIccid()))) {
                    SharedPreferencesUtil.setJco4GDeviceData(
                            UserUtil.getInstance().getUserName(), flowInfo.getIccid(), nowDate);
                    // A positive warnDay fills the remaining-days message, for example 3 days
                    // gives the format with 3; zero or less uses the general expiry text.
                    dialogTip(flowInfo.getWarnDay() > 0 ?
                                    String.format(activity.getString(R.string.residual_flow_day), flowInfo.getWarnDay()) :
                                    activity.getString(R.string.flow_expires_tip),
                            activity.getString(R.string.buy_now_tip), false, true, flowInfo.getIccid());
                }
            });
        }
    }

    /**
     * Returns when the activity is finishing or destroyed, so no dialog is attached to a closing
     * screen. mIsRealName is checked before mIsBuyFlow, and with both false OK only dismisses; the
     * intent carries the iotId field as it stands when OK is pressed.
     */
    private void dialogTip(String tip, String present, boolean mIsRealName,
                           boolean mIsBuyFlow, String iccid) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // 弹出对话框
        SureDialog.create(activity, tip, present).setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();

                if (mIsRealName) {
                    Intent intent = new Intent(activity, Device4GAuthenticationWebActivity.class);
                    intent.putExtra("iccid", iccid);
                    intent.putExtra("iotId", iotId);
                    activity.startActivity(intent);
                } else if (mIsBuyFlow) {
                    Intent intent = new Intent(activity, Device4GBuyCommodityWebActivity.class);
                    intent.putExtra("iccid", iccid);
                    intent.putExtra("iotId", iotId);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * data holds ';'-separated entries of '='-separated fields. An entry is kept when it has at
     * least three fields, a non-empty first field that NetworkUtil.checkWifiMatch rejects and that
     * equals ssid; the last such entry wins and its second field is the signal, 60 when
     * unparsable. For example "Home=80=x" with ssid "Home" draws 80, and empty data splits into
     * one empty entry, so 60 is drawn.
     */
    private void wifiListCallback(String data) {
        try {
            String[] wifilist = data.split(";");
            if (wifilist.length > 0) {
                String[] wifiinfo = null;
                for (String wifi : wifilist) {
                    if (!TextUtils.isEmpty(wifi)) {
                        String[] wif = wifi.split("=");
                        if (wif.length > 2) {
                            if (!TextUtils.isEmpty(wif[0])) {
                                if (!NetworkUtil.checkWifiMatch(wif[0])) {
                                    if (ssid != null && ssid.equals(wif[0])) {
                                        wifiinfo = wif;
                                    }
                                }
                            }
                        }
                    }
                }
                if (wifiinfo != null) {
                    int signal = DataUtil.convertToInt(wifiinfo[1], 60);
                    activity.runOnUiThread(() -> showWifiSignal(signal));
                } else {
                    activity.runOnUiThread(() -> showWifiSignal(60));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped in four-screen mode. Otherwise term B is set and visibility recomputed, then the
     * level is picked: below 1 gives icon 0, 1 to 25 icon 1, 26 to 50 icon 2, and 51 or more the
     * level 3 image, so the default 60 shows level 3.
     */
    private void showWifiSignal(int signal) {
        if (fourScreen) {
            return;
        }

        wifiSignal.setTermB(true);
        ivWifiSignal.setVisibility(wifiSignal.isTerm() ? View.VISIBLE : View.INVISIBLE);

        if (signal < 1) {
            ivWifiSignal.setImageResource(R.drawable.ico_wifisig_0);
        } else if (signal < 26) {
            ivWifiSignal.setImageResource(R.drawable.ico_wifisig_1);
        } else if (signal < 51) {
            ivWifiSignal.setImageResource(R.drawable.ico_wifisig_2);
        } else if (signal < 76) {
            ivWifiSignal.setImageResource(R.drawable.ico_wifisig_3);
        } else {
            ivWifiSignal.setImageResource(R.drawable.ico_wifisig_3);
        }
    }

    /**
     * 判断sim卡是否新卡
     */
    private void deviceAndIccidBindImei(String deviceId, String productKey, String deviceName, String iccId, String imei) {
        // No request is sent unless every id, the ICCID, the IMEI and the current user name are
        // non-empty.
        if (StringUtil.isEmpty(deviceId) || StringUtil.isEmpty(iccId) || StringUtil.isEmpty(imei)
                || StringUtil.isEmpty(productKey) || StringUtil.isEmpty(deviceName)
                || StringUtil.isEmpty(UserUtil.getInstance().getUserName())) {
            return;
        }

        ServerRequestUtil.request("/deviceTask/v2/query4GDeviceInfo",
                new ParamKeyValue[]{
                        new ParamKeyValue("deviceId", deviceId),
                        new ParamKeyValue("iccid", iccId),
                        new ParamKeyValue("imei", imei),
                        new ParamKeyValue("productKey", productKey),
                        new ParamKeyValue("deviceName", deviceName),
                        new ParamKeyValue("userName", UserUtil.getInstance().getUserName())
                },
                new IServerCallback() {
                    @Override
                    public void onCallResponse(JSONObject obj) {
                        if (obj == null) {
                            return;
                        }
                        try {
                            // Only a code of 200 with a data object is read; data's iccid and imei
                            // values are cast to int, and the new-SIM dialog opens only for iccid
                            // 0 with imei 1 while the activity is not finishing. Any exception
                            // during parsing is swallowed.
                            if (DataUtil.convertToInt(obj.get("code"), 0) == 200 && obj.get("data") != null) {
                                Map map = JSON.parseObject(obj.get("data").toString());
                                int iccid = (int) map.get("iccid");
                                int imei = (int) map.get("imei");

                                if (iccid == 0 && imei == 1) {
                                    activity.runOnUiThread(() -> {
                                        if (!activity.isFinishing()) {
                                            showNew4GDialog();
                                        }
                                    });
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onCallFailure(LinkExceptionEnum link) {
                    }
                });
    }

    /**
     * OK dismisses the dialog and finishes the activity; listener.finishDelay is called as soon as
     * the dialog is shown, whatever button is pressed later.
     */
    private void showNew4GDialog() {
        TipDialog.create(activity, R.string.tip, R.string.new_4g_card_tip)
                .setOnDialogCallback(dialog -> {
                    dialog.dismiss();
                    activity.finish();
                }).show();

        listener.finishDelay();
    }

    /**
     * 查询设备是否有新固件
     */
    public void queryDeviceNewVersion(String iotId, String version) {
        // Sends only the old version string. The response is dropped when the screen has switched
        // devices or is in four-screen mode, or when it lacks code 200, data, or a new version.
        if (StringUtil.isEmpty(version)) {
            return;
        }

        ServerRequestUtil.request("/deviceTask/v2/queryDeviceNewVersion",
                new ParamKeyValue[]{
                        new ParamKeyValue("oldVersion", version)},
                new IServerCallback() {
                    @Override
                    public void onCallResponse(JSONObject obj) {
                        if (obj == null) {
                            return;
                        }
                        try {
                            if (!iotId.equals(VideoInfoHelper.this.iotId)) {
                                return;
                            }
                            if (fourScreen) {
                                return;
                            }
                            if (DataUtil.convertToInt(obj.get("code"), 1) == 200 && obj.get("data") != null) {
                                VersionInfo versionInfo = JSON.parseObject(obj.get("data").toString(), VersionInfo.class);
                                if (versionInfo.getNewVersion() == null) {
                                    return;
                                }

                                // The key is user name plus device id, so each user and device has
                                // its own prompt schedule. Once the current time reaches the
                                // stored time, the next prompt is set to today's midnight plus
                                // updateFrequency days and the dialog opens; for example, with
                                // updateFrequency 3 the next time is midnight plus 259,200,000 ms.
                                String key = UserUtil.getInstance().getUserName() + iotId;
                                activity.runOnUiThread(() -> {
                                    String newVersion = String.format(activity.getString(R.string.new_best_version), versionInfo.getNewVersion());
                                    long currentTime = System.currentTimeMillis();
                                    long currentDayTime = DateUtil.getHour0Time();
                                    long nextPromptTime = SharedPreferencesUtil.getJcoDeviceUpdateData(key);
                                    // The dialog gets the force flag true whenever forceUpdateType
                                    // is above 0, whichever branch opens it.
                                    if (versionInfo.getForceUpdateType() == 1 && currentTime >= nextPromptTime) {
                                        // 强制升级
                                        SharedPreferencesUtil.setJcoDeviceUpdateData(key, currentDayTime + versionInfo.getUpdateFrequency() * 24L * 60 * 60 * 1000L);
                                        dialogUpdate(newVersion,
                                                versionInfo.getUpdateLog(), versionInfo.getForceUpdateType() <= 0 ? false : true, iotId);
                                    } else if (currentTime >= nextPromptTime) {
                                        SharedPreferencesUtil.setJcoDeviceUpdateData(key, currentDayTime + versionInfo.getUpdateFrequency() * 24L * 60 * 60 * 1000L);
                                        dialogUpdate(newVersion,
                                                versionInfo.getUpdateLog(), versionInfo.getForceUpdateType() <= 0 ? false : true, iotId);
                                    } else if (nextPromptTime == 0) {
                                        dialogUpdate(newVersion,
                                                versionInfo.getUpdateLog(), versionInfo.getForceUpdateType() <= 0 ? false : true, iotId);
                                    }
                                });
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onCallFailure(LinkExceptionEnum link) {
                    }
                });
    }

    /**
     * 是否需要更新
     */
    private void dialogUpdate(String text, String log, boolean mForce, String pIotId) {
        // Returns when the activity is finishing or destroyed. For a forced update the key
        // listener returns true for the back key, so back presses are consumed and cannot close
        // the dialog.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        DeviceUpgradeDialog dialog = DeviceUpgradeDialog.create(activity, text, log, mForce);
        if (mForce) {
            dialog.setOnKeyListener((dialog1, keyCode, event) -> event.getKeyCode() == KeyEvent.KEYCODE_BACK);
        }
        dialog.setOnDialogCallback(new DeviceUpgradeDialog.OnDialogCallback() {
            @Override
            public void onOk(DeviceUpgradeDialog dialog) {
                dialog.dismiss();
                // OK opens the upgrade screen with the device id, the force flag, a live flag and
                // origin 0, then removes this activity from ActivityStackUtil's stack.
                Intent intent = new Intent(activity, DeviceUpgradeActivity.class);
                intent.putExtra("device_id", pIotId);
                intent.putExtra("mForce", mForce);
                intent.putExtra("live", true);
                intent.putExtra("from", 0);
                activity.startActivity(intent);

                ActivityStackUtil.remove(activity);
            }

            @Override
            public void onCancel(DeviceUpgradeDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Runs on the main looper; its only handled message clears querying, ending a round's delay so
     * the next checkQuery may send again.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DELAYED_QUERYING:
                    querying = false;
                    break;
                default:
                    break;
            }
        }
    };

    private JcpHelper.JcpListener jcpListener = new JcpHelper.JcpListener() {

        @Override
        public void onGetDataResult(String pIotId, int type, boolean success, String data) {
            // Replies with no id or for a device other than the current one are ignored, so a late
            // reply after refresh cannot paint old data.
            if (TextUtils.isEmpty(pIotId) || !pIotId.equals(iotId)) {
                return;
            }

            // Only SIM list and Wi‑Fi config replies schedule the unlock: 5000 ms after a success,
            // 1000 ms after a failure. Battery and Wi‑Fi list replies do not affect querying.
            if (type == JCP_GET_SIM_LIST || type == JCP_GET_WIFI_INFO) {
                handler.sendEmptyMessageDelayed(MSG_DELAYED_QUERYING, success ? 5000 : 1000);
            }

            if (success && !TextUtils.isEmpty(data)) {
                switch (type) {
                    case JCP_GET_SIM_LIST:
                        // The reply is turned into a key-value map with ';' as the entry
                        // separator; iccid defaults to an empty string when the key is absent.
                        Map<String, String> keyValueMap = StringUtil.strToMap(data, ";");
                        String iccId = "";
                        if (keyValueMap != null && keyValueMap.get("iccid") != null) {
                            iccId = keyValueMap.get("iccid");
                        }

                        // 运营商按 vsim_iccid 判断，没有时用 iccid
                        String vsimIccId = iccId;
                        if (keyValueMap != null && keyValueMap.get("vsim_iccid") != null) {
                            vsimIccId = keyValueMap.get("vsim_iccid");
                        }

                        // Without a map or an ICCID the reply is dropped: no flow query, no signal
                        // update and no cache entry.
                        if (keyValueMap == null || TextUtils.isEmpty(iccId)) {
                            return;
                        }
                        queryFlowUserInfo(pIotId, iccId);

                        G4DeviceSignalVO g4DeviceSignalVO = new G4DeviceSignalVO();
                        // dbm defaults to 0 when missing or unparsable, but the low-signal toast
                        // needs the key present with a value of 2 or less: "dbm" of 2 toasts,
                        // while a reply without dbm draws signal 0 without a toast.
                        int dbm = DataUtil.convertToInt(keyValueMap.get("dbm"), 0);
                        boolean isDbmMeager = false;
                        if (keyValueMap.containsKey("dbm") && dbm <= 2) {
                            isDbmMeager = true;
                        }
                        g4DeviceSignalVO.setIccid(iccId);
                        g4DeviceSignalVO.setSignal(G4DeviceUtil.getDeviceSignalImage(dbm, true));
                        g4DeviceSignalVO.setOperator(G4DeviceUtil.getDeviceOperator(activity, vsimIccId));

                        // When the device supports switching cards and the reply has an operators
                        // code, "1" and "2" replace the operator derived from the ICCID with fixed
                        // string resources; any other code keeps it.
                        if (DeviceConfigHelper.getInstance().getDeviceSupportSwitchCard(pIotId) && keyValueMap.containsKey("operators")) {
                            if ("1".equals(keyValueMap.get("operators"))) {
                                g4DeviceSignalVO.setOperator(activity.getString(R.string.china_telecom));
                            } else if ("2".equals(keyValueMap.get("operators"))) {
                                g4DeviceSignalVO.setOperator(activity.getString(R.string.china_mobile));
                            }
                        }

                        // The SIM binding check runs only for devices the current user owns, not
                        // for shared ones, and passes the IMEI from the same reply.
                        if (device.getDeviceGetType() == DeviceShareType.MINE) {
                            deviceAndIccidBindImei(pIotId, device.getProductKey(), device.getDeviceName(), iccId, keyValueMap.get("imei"));
                        }

                        if (isDbmMeager) {
                            ToastUtil.showLong(R.string.flow_signal_low);
                        }
                        // Cached before drawing, so showG4DeviceSignalVO and later checkQuery
                        // calls read this new entry.
                        g4DeviceSignalMap.put(pIotId, g4DeviceSignalVO);
                        showG4DeviceSignalVO();
                        break;
                    case JCP_GET_WIFI_INFO:
                        Map<String, String> keyMap = StringUtil.strToMap(data, ";");
                        if (keyMap != null && keyMap.get("status") != null) {
                            int status = DataUtil.convertToInt(keyMap.get("status"), 0);
                            // Status 1 stores the reported SSID, empty when absent, then requests
                            // the Wi‑Fi list, whose reply wifiListCallback matches against it; any
                            // other status draws no Wi‑Fi signal.
                            if (status == 1) {
                                ssid = DataUtil.convertToString(keyMap.get("ssid"), "");
                                jcpHelper.sendJCPCmd(JCP_GET_WIFI_MC, "wifilist -act list", JcpDataType.GET_DATA);
                            }
                        }
                        break;
                    case JCP_GET_4G_SUN:
                        Map<String, String> keyMap1 = StringUtil.strToMap(data, ";");
                        if (keyMap1 != null && keyMap1.get("battery") != null) {
                            // An unparsable battery value becomes 0, which shows the lowest
                            // battery icon.
                            battery = DataUtil.convertToInt(keyMap1.get("battery"), 0);
                            showG4Battery();
                        }
                        break;
                    case JCP_GET_WIFI_MC:
                        wifiListCallback(data);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onSetDataResult(String pIotId, int type, boolean success) {

        }
    };

    /**
     * Compared against Wi‑Fi list entries in wifiListCallback; the Wi‑Fi config reply overwrites
     * it before this class sends any Wi‑Fi list command.
     */
    private String ssid = "TP-LINK_FF78";
}
