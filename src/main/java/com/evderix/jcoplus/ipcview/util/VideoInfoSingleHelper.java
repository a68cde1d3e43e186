/*
 * Drives the status overlay of one live-video view: Wi-Fi signal, 4G signal and operator, battery
 * or solar charge, and SIM data-flow info for a single device. refresh binds a device, creates the
 * JcpHelper and clears every cached reading, so it must run before any query. onPlayerStateChange
 * and query4G call checkQuery, which sends text commands through the JcpHelper; replies come back
 * to jcpListener keyed by request code, are parsed into fields and drawn by the show methods.
 * Server requests fetch flow quota, bind the SIM to the device and check firmware versions,
 * posting dialogs on the UI thread. The querying flag, cleared by a delayed handler message,
 * throttles repeat SIM and Wi-Fi queries.
 */
package com.evderix.jcoplus.ipcview.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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
import com.evderix.jcoplus.ipcview.bean.SolarPowerBean;
import com.evderix.jcoplus.ipcview.bean.TwoTerm;
import com.evderix.jcoplus.ipcview.bean.VersionInfo;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.activity.DeviceUpgradeActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.BatteryView;
import com.evderix.jcoplus.ui.dialog.DeviceUpgradeDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class VideoInfoSingleHelper {

    /**
     * Request codes passed as transtype to sendJCPCmd and handed back to onGetDataResult, where a
     * switch picks the parser, so each value must differ from the others; JCP_GET_WIFI_MC is only
     * sent after a successful JCP_GET_WIFI_INFO reply.
     */
    private static final int JCP_GET_SIM_LIST = 1;
    private static final int JCP_GET_4G_SUN = 2;
    private static final int JCP_GET_CCLI_POWER = 3;
    private static final int JCP_GET_WIFI_INFO = 4;
    private static final int JCP_GET_WIFI_MC = 5;
    /**
     * What value of the handler message that ends the query cooldown by setting querying back to
     * false.
     */
    private static final int MSG_DELAYED_QUERYING = 10;

    private final Activity activity;
    private final VideoInfoSingleHelper.Listener listener;
    private final ImageView ivWifiSignal;
    private final LinearLayout ll4GSignal;
    private final ImageView iv4GSignal;
    private final TextView tv4GOperator;
    private final View view4gVertical;
    private final ImageView iv4gElectric;
    private final BatteryView batteryView;
    private final TextView tv4gElectric;
    private final LinearLayout llSignalShow;
    private final TextView tv4gFlow;
    private final ImageView iv4gSignalShow;

    private String iotId;
    /**
     * Combines two conditions: term A follows the player's playing state and term B is set once a
     * Wi-Fi reading is drawn; the Wi-Fi icon is visible only while isTerm() holds.
     */
    private final TwoTerm wifiSignal = new TwoTerm();
    /**
     * Null means no reading yet; 0, 1 and values above 1 select the three power icons in
     * showG4Battery, and a failed battery query stores 1.
     */
    private Integer battery;
    private G4DeviceSignalVO g4DeviceSignal;
    private SolarPowerBean solarPowerBean;
    private FlowInfo flowInfo;
    private JcpHelper jcpHelper;
    private DeviceInfoBean device;
    /**
     * True while a SIM or Wi-Fi query is outstanding or cooling down; checkQuery sends nothing
     * while it is set.
     */
    private boolean querying = false;

    /**
     * Runs on the main looper, so the querying reset happens on the UI thread, the same thread
     * that reads the flag.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DELAYED_QUERYING) {
                querying = false;
            }
        }
    };

    private JcpHelper.JcpListener jcpListener = new JcpHelper.JcpListener() {

        @Override
        public void onSetDataResult(String deviceId, int transtype, boolean isSuccess) {

        }

        // Receives every command reply; first schedules the cooldown for SIM and Wi-Fi queries,
        // then parses successful non-empty replies by request code into the cached fields and
        // redraws.
        @Override
        public void onGetDataResult(String deviceId, int transtype, boolean IsSuccess, String info) {
            final int time = 1000;
            switch (transtype) {
                case JCP_GET_SIM_LIST:
                case JCP_GET_WIFI_INFO:
                    // Cooldown length depends on the result: a successful SIM or Wi-Fi reply
                    // blocks a new query for 10 × 1000 = 10000 ms, a failed one for only 1000 ms,
                    // so failures are retried sooner.
                    handler.sendEmptyMessageDelayed(MSG_DELAYED_QUERYING, IsSuccess ? 10 * time : time);
                    break;
                default:
            }

            if (IsSuccess && !TextUtils.isEmpty(info)) {
                String operator = "";
                switch (transtype) {
                    case JCP_GET_SIM_LIST: // SIM 卡信息
                        // The reply text is split into a key-to-value map by StringUtil.strToMap
                        // with ';' as the entry separator.
                        Map<String, String> netMap = StringUtil.strToMap(info, ";");
                        String iccid = "";
                        if (netMap != null && netMap.get("iccid") != null) {
                            iccid = netMap.get("iccid");
                        }
                        // The virtual SIM ICCID falls back to the plain ICCID and is used only to
                        // pick the operator name; the plain ICCID drives the flow lookup and
                        // binding.
                        String vSimIccid = iccid;
                        if (netMap != null && netMap.get("vsim_iccid") != null) {
                            vSimIccid = netMap.get("vsim_iccid");
                        }
                        if (netMap != null && !TextUtils.isEmpty(iccid)) {
                            queryFlowUserInfo(deviceId, iccid);
                            G4DeviceSignalVO g4DeviceSignalVO = new G4DeviceSignalVO();
                            int dbm = DataUtil.convertToInt(netMap.get("dbm"), 0);
                            // A missing dbm key converts to 0, but the containsKey check keeps
                            // that from counting as weak; only a present value of 2 or less
                            // triggers the low-signal toast.
                            boolean has4gWeakSignal = netMap.containsKey("dbm") && dbm <= 2;
                            g4DeviceSignalVO.setIccid(iccid);
                            g4DeviceSignalVO.setSignal(G4DeviceUtil.getDeviceSignalImage(dbm, true));
                            operator = G4DeviceUtil.getDeviceOperator(activity, vSimIccid);
                            g4DeviceSignalVO.setOperator(operator);
                            // For devices that support card switching, an operators value of "1"
                            // or "2" replaces the operator derived from the ICCID with one of two
                            // fixed operator names; other values keep the derived one.
                            if (DeviceConfigHelper.getInstance().getDeviceSupportSwitchCard(deviceId) && netMap.containsKey("operators")) {
                                if ("1".equals(netMap.get("operators"))) {
                                    g4DeviceSignalVO.setOperator(activity.getString(R.string.china_telecom));
                                } else if ("2".equals(netMap.get("operators"))) {
                                    g4DeviceSignalVO.setOperator(activity.getString(R.string.china_mobile));
                                }
                            }
                            // Binding of device, ICCID and IMEI is requested only for devices
                            // whose share type is MINE.
                            if (device.getDeviceGetType() == DeviceShareType.MINE) {
                                deviceAndIccidBindImei(deviceId, device.getProductKey(), device.getDeviceName(), iccid, netMap.get("imei"));
                            }
                            if (has4gWeakSignal) {
                                ToastUtil.showLong(R.string.flow_signal_low);
                            }
                            g4DeviceSignal = g4DeviceSignalVO;
                            showG4DeviceSignalVO();
                        }
                        break;
                    case JCP_GET_4G_SUN: // 电池
                        Map<String, String> batteryMap = StringUtil.strToMap(info, ";");
                        if (batteryMap != null && batteryMap.get("battery") != null) {
                            // A non-numeric battery value converts to 0 and shows the first power
                            // icon.
                            battery = DataUtil.convertToInt(batteryMap.get("battery"), 0);
                            showG4Battery();
                        }
                        break;
                    case JCP_GET_CCLI_POWER: // 太阳能
                        Map<String, String> lpcBatteryMap = StringUtil.strToMap(info, ";");
                        // Both electric and charge must be present; percentage and powersaving
                        // default to 0 when missing.
                        if (lpcBatteryMap != null && lpcBatteryMap.get("electric") != null && lpcBatteryMap.get("charge") != null) {
                            int electric = DataUtil.convertToInt(lpcBatteryMap.get("electric"), 0);
                            int charge = DataUtil.convertToInt(lpcBatteryMap.get("charge"), 0);
                            int percentage = DataUtil.convertToInt(lpcBatteryMap.get("percentage"), 0);
                            int powersaving = DataUtil.convertToInt(lpcBatteryMap.get("powersaving"), 0);
                            solarPowerBean = new SolarPowerBean(electric, charge, percentage, powersaving);
                            showLpcBattery();
                        }
                        break;
                    case JCP_GET_WIFI_INFO: // WIFI
                        Map<String, String> wifiInfoMap = StringUtil.strToMap(info, ";");
                        // Only a status of 1 proceeds: the current SSID is saved and a second
                        // command asks for the Wi-Fi list, whose reply is matched against that
                        // SSID in wifiListCallback.
                        if (wifiInfoMap != null && wifiInfoMap.get("status") != null && DataUtil.convertToInt(wifiInfoMap.get("status"), 0) == 1) {
                            ssid = DataUtil.convertToString(wifiInfoMap.get("ssid"), "");
                            jcpHelper.sendJCPCmd(JCP_GET_WIFI_MC, "wifilist -act list", JcpDataType.GET_DATA);
                        }
                        break;
                    case JCP_GET_WIFI_MC: // WIFI 列表
                        wifiListCallback(info);
                        break;
                    default:
                }
            } else {
                // A failed or empty battery reply still draws an icon, using the value 1.
                if (transtype == JCP_GET_4G_SUN) {
                    battery = 1;
                    showG4Battery();
                }
            }
        }
    };

    /**
     * Holds the overlay views supplied by the host; clicking iv4gSignalShow toggles the flow text
     * through clickSignalShow.
     */
    public VideoInfoSingleHelper(Activity activity, VideoInfoSingleHelper.Listener listener,
                                 ImageView ivWifiSignal,
                                 LinearLayout ll4GSignal,
                                 ImageView iv4GSignal,
                                 TextView tv4GOperator,
                                 View view4gVertical,
                                 ImageView iv4gElectric,
                                 BatteryView batteryView,
                                 TextView tv4gElectric,
                                 LinearLayout llSignalShow,
                                 TextView tv4gFlow,
                                 ImageView iv4gSignalShow) {
        this.activity = activity;
        this.listener = listener;
        this.ivWifiSignal = ivWifiSignal;
        this.ll4GSignal = ll4GSignal;
        this.iv4GSignal = iv4GSignal;
        this.tv4GOperator = tv4GOperator;
        this.view4gVertical = view4gVertical;
        this.iv4gElectric = iv4gElectric;
        this.batteryView = batteryView;
        this.tv4gElectric = tv4gElectric;
        this.llSignalShow = llSignalShow;
        this.tv4gFlow = tv4gFlow;
        this.iv4gSignalShow = iv4gSignalShow;
        iv4gSignalShow.setOnClickListener(v -> clickSignalShow());
    }

    /**
     * Binds a new device: a fresh JcpHelper is created for iotId, all views and cached readings
     * are cleared, and any pending cooldown is cancelled so the next checkQuery can send at once.
     */
    public void refresh(String iotId, DeviceInfoBean device) {
        this.iotId = iotId;
        this.device = device;
        jcpHelper = new JcpHelper(iotId, jcpListener);

        ivWifiSignal.setImageBitmap(null);
        wifiSignal.reset();
        tv4GOperator.setText("");
        iv4GSignal.setImageBitmap(null);
        view4gVertical.setVisibility(View.GONE);
        iv4gElectric.setImageBitmap(null);
        iv4gElectric.setVisibility(View.GONE);
        tv4gFlow.setText("");
        iv4gSignalShow.setImageBitmap(null);
        handler.removeMessages(MSG_DELAYED_QUERYING);
        querying = false;
        solarPowerBean = null;
        g4DeviceSignal = null;
        battery = null;
        flowInfo = null;
    }

    /**
     * Feeds the playing state into the Wi-Fi visibility condition; playing shows the 4G rows and
     * starts a query, stopping hides the 4G rows.
     */
    public void onPlayerStateChange(boolean playing) {
        LogUtils.i("onPlayerStateChange:" + playing);
        wifiSignal.setTermA(playing);
        ivWifiSignal.setVisibility(wifiSignal.isTerm() ? View.VISIBLE : View.INVISIBLE);
        if (playing) {
            show4GSignal();
            checkQuery();
        } else {
            hide4GSignal();
        }
    }

    /**
     * Forces a new query by cancelling the cooldown message and clearing querying before calling
     * checkQuery.
     */
    public void query4G() {
        handler.removeMessages(MSG_DELAYED_QUERYING);
        querying = false;
        checkQuery();
    }

    public SolarPowerBean getSolarPowerBean() {
        return solarPowerBean;
    }

    /**
     * Solar status is requested only for devices DeviceUtil reports as LPC or QPC-LPC; the reply
     * is handled under JCP_GET_CCLI_POWER.
     */
    public void solarSetting() {
        if (DeviceUtil.deviceIsLpc(device) || DeviceUtil.deviceIsQpcLpc(device)) {
            jcpHelper.sendJCPCmd(JCP_GET_CCLI_POWER, "power -act list", JcpDataType.GET_DATA);
        }
    }

    /**
     * Runs only after refresh has set iotId and device and while no query is cooling down. 4G
     * devices first redraw any cached signal and flow info, then ask for the SIM list only once
     * the device config has loaded; if it has not, querying stays false so a later call retries.
     * Other devices ask for Wi-Fi info. The solar query follows in both cases.
     */
    private void checkQuery() {
        if (iotId != null && device != null) {
            if (!querying) {
                if (DeviceUtil.deviceIs4G(device)) {
                    if (g4DeviceSignal != null) {
                        showG4DeviceSignalVO();
                        showFlowInfo();
                    }
                    // 设备配置加载完成后才查询 SIM 卡信息
                    if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
                        querying = true;
                        jcpHelper.sendJCPCmd(JCP_GET_SIM_LIST, "sim4g -act list", JcpDataType.GET_DATA);
                    }
                } else {
                    querying = true;
                    jcpHelper.sendJCPCmd(JCP_GET_WIFI_INFO, "wificfg -act list", JcpDataType.GET_DATA);
                }
                solarSetting();
            }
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
     * Draws the cached signal icon and operator text; exceptions while applying them are caught
     * and dropped, leaving the views as they were.
     */
    private void showG4DeviceSignalVO() {
        checkLine();
        try {
            if (g4DeviceSignal != null) {
                iv4GSignal.setImageResource(g4DeviceSignal.getSignal());
                tv4GOperator.setText(g4DeviceSignal.getOperator());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Passes the reading to the listener, then picks one of three looks. Example: charge 1 shows
     * the charging icon whatever the level; charge 0 with 25% shows the low icon because 25 < 30;
     * charge 0 with 45% shows the BatteryView instead. The percentage text is visible only when
     * the stored power switch for this user and device equals "1".
     */
    private void showLpcBattery() {
        checkLine();
        if (solarPowerBean != null) {
            listener.onSolarPowerBean(solarPowerBean);
            tv4gElectric.setText(solarPowerBean.getPercentage() + "%");
            String power = SharedPreferencesUtil.getJcoPowerSwitch(UserUtil.getInstance()
                    .getUserName() + iotId + "jco_power_switch");
            tv4gElectric.setVisibility("1".equals(power) ? View.VISIBLE : View.GONE);
            batteryView.setPower(solarPowerBean.getPercentage());
            if (solarPowerBean.getCharge() == 1) {
                batteryView.setVisibility(View.GONE);
                iv4gElectric.setVisibility(View.VISIBLE);
                iv4gElectric.setBackgroundResource(R.drawable.ico_lpc_4g_1);
            } else {
                if (solarPowerBean.getPercentage() < 30) {
                    batteryView.setVisibility(View.GONE);
                    iv4gElectric.setVisibility(View.VISIBLE);
                    iv4gElectric.setBackgroundResource(R.drawable.ico_lpc_4g_2);
                } else {
                    batteryView.setVisibility(View.VISIBLE);
                    iv4gElectric.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Maps the cached battery value to an icon: 0 gives the first icon, 1 the second, anything
     * above 1 the third; a negative value leaves the previous image but still makes the view
     * visible.
     */
    private void showG4Battery() {
        checkLine();
        if (battery != null) {
            iv4gElectric.setVisibility(View.VISIBLE);
            if (battery == 0) {
                iv4gElectric.setImageResource(R.drawable.ico_power_1);
            } else if (battery == 1) {
                iv4gElectric.setImageResource(R.drawable.ico_power_2);
            } else if (battery > 1) {
                iv4gElectric.setImageResource(R.drawable.ico_power_3);
            }
        }
    }

    /**
     * The divider between the signal and power areas is visible only when a 4G signal reading and
     * either a battery or a solar reading are all cached.
     */
    private void checkLine() {
        if ((battery != null || solarPowerBean != null) && g4DeviceSignal != null) {
            view4gVertical.setVisibility(View.VISIBLE);
        } else {
            view4gVertical.setVisibility(View.GONE);
        }
    }

    // 点击显隐流量信息
    private void clickSignalShow() {
        // Toggles the flow text and stores the choice as "hide" or "display" per user and device,
        // swapping the button image to match.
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

    // 更新视频流量显示
    private void showFlowInfo() {
        // Forwards cached flow info to the host only when a device is bound and a lookup has
        // succeeded.
        if (iotId != null && flowInfo != null) {
            listener.setFlowInfo(iotId, flowInfo);
        }
    }

    // 根据物联卡查询流量额度
    private void queryFlowUserInfo(String iotId, String iccid) {
        if (StringUtil.isEmpty(iccid)) {
            return;
        }
        // Posts the ICCID to the flow-info endpoint; the response is parsed into FlowInfo by
        // AppHelper.httpResponse, and failures are ignored.
        ServerRequestUtil.request("/pageSimController/v3/queryFlowInfo", new ParamKeyValue[]{
                new ParamKeyValue("iccid", iccid),
        }, new IServerCallback() {
            @Override
            public void onCallResponse(JSONObject result) {
                FlowInfo flowInfo = AppHelper.httpResponse(result, e -> JSON.parseObject(e.toString(), FlowInfo.class));
                if (flowInfo != null) {
                    // The capacity flag is recorded for the queried device even if the view has
                    // since moved to another device.
                    CapacityHelper.setCapacity(iotId, flowInfo.isBigCapacity());

                    // Compares with the currently bound device so a late reply for an earlier
                    // device does not overwrite the cached flow info or raise its dialogs.
                    if (iotId.equals(VideoInfoSingleHelper.this.iotId)) {
                        activity.runOnUiThread(() -> {
                            VideoInfoSingleHelper.this.flowInfo = flowInfo;
                            showFlowInfo();
                            if (listener.hasFlowServicePermission(iotId)) {
                                deviceShow(flowInfo);
                            }
                        });
                    }
                }
            }

            @Override
            public void onCallFailure(LinkExceptionEnum type) {
            }
        });
    }

    // 实名认证或流量预警提示
    private void deviceShow(FlowInfo flowInfo) {

        // The real-name prompt wins when the card needs verification but is not authenticated;
        // otherwise a flow alarm or expiry prompt is shown at most once a day per user and ICCID.
        if (flowInfo.isVerified() && !flowInfo.isAuthentication()) {
            activity.runOnUiThread(() -> {
                dialogTip(activity.getString(R.string.real_name_tip), activity.getString(R.string.confirm_tip), true, false, flowInfo.getIccid());
            });
        } else if (flowInfo.isFlowAlarm() || flowInfo.isExpired()) {
            activity.runOnUiThread(() -> {
                // The current day as a yyyyMMdd string is the stored marker; the prompt appears
                // only when the stored value is empty or from a different day, and the new day is
                // saved before showing it.
                String date = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
                if (TextUtils.isEmpty(SharedPreferencesUtil.getJco4GDeviceData(UserUtil.getInstance().getUserName(), flowInfo.getIccid())) || !date.equals(SharedPreferencesUtil.getJco4GDeviceData(UserUtil.getInstance().getUserName(), flowInfo.getIccid()))) {
                    SharedPreferencesUtil.setJco4GDeviceData(UserUtil.getInstance().getUserName(), flowInfo.getIccid(), date);
                    // A positive warnDay fills the remaining-days message; zero or less uses the
                    // expiry message, and confirming opens the purchase page.
                    dialogTip(flowInfo.getWarnDay() > 0 ? String.format(activity.getString(R.string.residual_flow_day), flowInfo.getWarnDay()) : activity.getString(R.string.flow_expires_tip), activity.getString(R.string.buy_now_tip), false, true, flowInfo.getIccid());
                }
            });
        }
    }

    /**
     * Skips dialogs once the activity is finishing or destroyed. On confirm, the real-name flag is
     * checked before the buy flag, and the chosen web page receives the ICCID and the current
     * iotId.
     */
    private void dialogTip(String title, String content, boolean mIsRealName, boolean mIsBuyFlow, String iccId) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        SureDialog dialog = SureDialog.create(activity, title, content);
        dialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                if (mIsRealName) {
                    Intent intent = new Intent(activity, Device4GAuthenticationWebActivity.class);
                    intent.putExtra("iccid", iccId);
                    intent.putExtra("iotId", iotId);
                    activity.startActivity(intent);
                } else if (mIsBuyFlow) {
                    Intent intent = new Intent(activity, Device4GBuyCommodityWebActivity.class);
                    intent.putExtra("iccid", iccId);
                    intent.putExtra("iotId", iotId);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private String ssid = null;

    /**
     * Splits the Wi-Fi list on ';' and each entry on '='; an entry needs at least three parts, a
     * non-empty first part equal to the saved SSID, and no match from NetworkUtil.checkWifiMatch.
     * The last such entry wins and its second part is the signal. Example: an entry of
     * saved-SSID=40=x yields 40. With no match, or a non-numeric value, 60 is used.
     */
    private void wifiListCallback(final String info) {
        try {
            String[] wlist = info.split(";");
            if (wlist.length > 0) {
                String[] msg = null;
                for (String s : wlist) {
                    if (!TextUtils.isEmpty(s)) {
                        String[] signal = s.split("=");
                        if (signal.length > 2) {
                            if (!TextUtils.isEmpty(signal[0])) {
                                if (!NetworkUtil.checkWifiMatch(signal[0])) {
                                    if (ssid != null && ssid.equals(signal[0])) {
                                        msg = signal;
                                    }
                                }
                            }
                        }
                    }
                }
                final String[] signal = msg;
                if (signal != null) {
                    int wifiSignal = DataUtil.convertToInt(signal[1], 60);
                    // Drawing is posted with runOnUiThread because it changes views.
                    activity.runOnUiThread(() -> showWifiSignal(wifiSignal));
                } else {
                    activity.runOnUiThread(() -> showWifiSignal(60));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks a Wi-Fi reading as received, then maps the value to an icon: below 1 the empty icon, 1
     * to 25 one bar, 26 to 50 two bars, 51 and up three bars; the fallback 60 therefore shows
     * three bars.
     */
    private void showWifiSignal(final int signal) {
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

    // 设备与物联卡绑定
    private void deviceAndIccidBindImei(String deviceId, String productKey, String deviceName, String iccId, String imei) {
        // The binding request is sent only when device id, ICCID, IMEI, product key, device name
        // and the logged-in user name are all non-empty.
        if (StringUtil.isEmpty(deviceId) || StringUtil.isEmpty(iccId) || StringUtil.isEmpty(imei) || StringUtil.isEmpty(productKey) || StringUtil.isEmpty(deviceName) || StringUtil.isEmpty(UserUtil.getInstance().getUserName())) {
            return;
        }
        ServerRequestUtil.request("/deviceTask/v2/query4GDeviceInfo", new ParamKeyValue[]{
                new ParamKeyValue("deviceId", deviceId),
                new ParamKeyValue("iccid", iccId),
                new ParamKeyValue("imei", imei),
                new ParamKeyValue("productKey", productKey),
                new ParamKeyValue("deviceName", deviceName),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName()),
        }, new IServerCallback() {
            @Override
            public void onCallResponse(JSONObject result) {
                if (result == null) {
                    return;
                }
                try {
                    int code = DataUtil.convertToInt(result.get("code"), 0);
                    if (code == 200 && result.get("data") != null) {
                        Map<String, Object> data = JSON.parseObject(result.get("data").toString());
                        // The response data holds integer iccid and imei fields; the new-card
                        // dialog appears only for iccid 0 with imei 1, and a missing or
                        // non-integer field ends in the swallowed exception.
                        int iccidOccupied = (int) data.get("iccid");
                        int imeiOccupied = (int) data.get("imei");
                        if (iccidOccupied == 0 && imeiOccupied == 1) {
                            // 显示更换4G插件提示弹框
                            activity.runOnUiThread(() -> {
                                if (activity.isFinishing()) {
                                    return;
                                }
                                showNew4GDialog();
                            });
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onCallFailure(LinkExceptionEnum type) {

            }
        });
    }

    /**
     * Confirming the tip closes the activity; listener.finishDelay is also called as soon as the
     * dialog is shown, independent of the user's choice.
     */
    private void showNew4GDialog() {
        TipDialog tipDialog = TipDialog.create(activity, R.string.tip, R.string.new_4g_card_tip);
        tipDialog.setOnDialogCallback(dialog -> {
            dialog.dismiss();
            // 关闭页面
            activity.finish();
        });
        tipDialog.show();
        listener.finishDelay();
    }

    // 检测新版本
    public void queryDeviceNewVersion(String iotId, String oldVersion) {
        if (StringUtil.isEmpty(oldVersion)) {
            return;
        }
        ServerRequestUtil.request("/deviceTask/v2/queryDeviceNewVersion", new ParamKeyValue[]{
                new ParamKeyValue("oldVersion", oldVersion),
        }, new IServerCallback() {
            @Override
            public void onCallResponse(JSONObject result) {
                if (result == null) {
                    return;
                }
                try {
                    // A missing code defaults to 1, so only an explicit 200 with data continues.
                    int code = DataUtil.convertToInt(result.get("code"), 1);
                    if (code == 200 && result.get("data") != null) {
                        VersionInfo versionInfo = JSON.parseObject(result.get("data").toString(), VersionInfo.class);
                        if (versionInfo.getNewVersion() == null) {
                            return;
                        }
                        // The next-prompt time is stored per user and device under the user name
                        // joined with iotId.
                        String key = UserUtil.getInstance().getUserName() + iotId;
                        activity.runOnUiThread(() -> {
                            String title = String.format(activity.getString(R.string.new_best_version), versionInfo.getNewVersion());
                            long currentTime = System.currentTimeMillis();
                            long currentDayTime = DateUtil.getHour0Time();
                            long nextPromptTime = SharedPreferencesUtil.getJcoDeviceUpdateData(key);
                            // A prompt is due once the current time reaches the stored next-prompt
                            // time; the new time is the start of today plus updateFrequency days.
                            // Example: updateFrequency 3 stores midnight today plus 3 × 24 × 3600
                            // × 1000 = 259200000 ms.
                            if (versionInfo.getForceUpdateType() == 1 && currentTime >= nextPromptTime) {
                                SharedPreferencesUtil.setJcoDeviceUpdateData(key, currentDayTime + versionInfo.getUpdateFrequency() * 24L * 3600L * 1000L);
                                // Any positive forceUpdateType makes the dialog forced.
                                boolean force = versionInfo.getForceUpdateType() > 0;
                                // 强制更新
                                dialogUpdate(title, versionInfo.getUpdateLog(), force, iotId);
                            } else if (currentTime >= nextPromptTime) {
                                SharedPreferencesUtil.setJcoDeviceUpdateData(key, currentDayTime + versionInfo.getUpdateFrequency() * 24L * 3600L * 1000L);
                                boolean force = versionInfo.getForceUpdateType() > 0;
                                dialogUpdate(title, versionInfo.getUpdateLog(), force, iotId);
                            } else if (nextPromptTime == 0L) {
                                boolean force = versionInfo.getForceUpdateType() > 0;
                                dialogUpdate(title, versionInfo.getUpdateLog(), force, iotId);
                            }
                        });
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onCallFailure(LinkExceptionEnum type) {

            }
        });
    }

    /**
     * Skips the dialog once the activity is finishing or destroyed. Confirming opens the upgrade
     * screen with the device id, the force flag, live set to true and from set to 0, then removes
     * this activity from ActivityStackUtil.
     */
    private void dialogUpdate(String title, String content, boolean mForce, String iotId) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        DeviceUpgradeDialog upgradeDialog = DeviceUpgradeDialog.create(activity, title, content, mForce);
        upgradeDialog.setOnDialogCallback(new DeviceUpgradeDialog.OnDialogCallback() {
            @Override
            public void onOk(DeviceUpgradeDialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(activity, DeviceUpgradeActivity.class);
                intent.putExtra("device_id", iotId);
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
        });
        upgradeDialog.show();
    }

    /**
     * Callbacks the host implements to receive flow and solar data, to gate the flow prompts and
     * to handle the new-card finish.
     */
    public interface Listener {

        /**
         * Receives flow info for the bound device after a successful lookup or when checkQuery
         * redraws cached data.
         */
        void setFlowInfo(String iotId, FlowInfo flowInfo);

        /**
         * Only when this returns true are the real-name and flow-alarm prompts shown for the
         * device.
         */
        boolean hasFlowServicePermission(String iotId);

        void finishDelay();

        /**
         * Receives each parsed solar reading before the power views are redrawn.
         */
        void onSolarPowerBean(SolarPowerBean solarPowerBean);

        void stopLive();
    }
}
