/*
 * Builds the settings hub for a single device, identified by the "iotId" extra, and shows only the
 * rows that the device and the current user can use. onCreate reads the cached device and status
 * and sets the device-kind flags. It derives realOnline, then starts several async loads: the
 * capability config, the share permissions and the cloud properties. A spinner stays up until
 * checkQuery has seen all three finish. refreshPermit recomputes row visibility from the shared
 * fields and runs again whenever a load changes them. Device commands go through jcpHelper with an
 * int flag, and jcpListener switches on that flag to update the UI.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.activity.CloudServiceSettingActivity;
import com.evderix.jcoplus.cloud.util.CloudStatusUtil;
import com.evderix.jcoplus.constant.DeviceOnlineType;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.bean.QpcDeviceInfo;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.device4g.activity.Device4GManageWebActivity;
import com.evderix.jcoplus.device4g.activity.Device4GSolarPowerActivity;
import com.evderix.jcoplus.device4g.util.DeviceIccidCache;
import com.evderix.jcoplus.iotservice.manager.SharePreferenceManager;
import com.evderix.jcoplus.ipcview.activity.RecordCloudActivity;
import com.evderix.jcoplus.ipcview.enums.FlipType;
import com.evderix.jcoplus.ipcview.util.DeviceStatusHelper;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.ipcview.util.NvrChannelHelper;
import com.evderix.jcoplus.ipcview.util.panel.JcpIdResult;
import com.evderix.jcoplus.ipcview.util.panel.JcpUtil;
import com.evderix.jcoplus.setting.activity.advanced.DeviceModifyPasswordActivity;
import com.evderix.jcoplus.setting.activity.lpc.HouseKeepActivity;
import com.evderix.jcoplus.setting.activity.lpc.LpcAlarmHomeKeepActivity;
import com.evderix.jcoplus.setting.activity.lpc.LpcRecordPlanActivity;
import com.evderix.jcoplus.setting.activity.lpc.LpcTimeSettingActivity;
import com.evderix.jcoplus.setting.activity.lpc.PicAndSoundActivity;
import com.evderix.jcoplus.setting.ailink.AILinkSettingActivity;
import com.evderix.jcoplus.setting.bean.FirmwareInfo;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.OtaRequestManager;
import com.evderix.jcoplus.setting.util.TimeOcclusionManager;
import com.evderix.jcoplus.setting.util.properties.PropertiesHelper;
import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.share.util.SharePermissionUtil;
import com.evderix.jcoplus.share.util.SharePermitHelper;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.CountDown;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class DeviceSettingActivity extends BaseActivity {

    /**
     * Every view field below is injected by ButterKnife.bind in onCreate, so no view may be
     * touched before that call, and each id must exist in activity_device_setting.
     */
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.device_head)
    CircleImageView deviceHead;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.iv_info)
    ImageView ivInfo;
    @BindView(R.id.tv_general_set)
    TextView tvGeneralSet;
    @BindView(R.id.view_call_setting)
    SettingsItemView viewCallSetting;
    @BindView(R.id.view_sdcard)
    SettingsItemView viewSdCard;
    @BindView(R.id.view_record_plan)
    SettingsItemView viewRecordPlan;
    @BindView(R.id.view_4g_cloud_record)
    SettingsItemView view4gCloudRecord;
    @BindView(R.id.view_time)
    SettingsItemView viewTime;
    @BindView(R.id.view_screen_set)
    SettingsItemView viewScreenSet;
    @BindView(R.id.view_pic_and_sound)
    SettingsItemView viewPicAndSound;
    @BindView(R.id.view_power_state)
    SettingsItemView viewPowerState;
    @BindView(R.id.view_ipc_sub_update)
    SettingsItemView viewIpcSubUpdate;
    @BindView(R.id.view_update)
    SettingsItemView viewUpdate;
    @BindView(R.id.tv_basic_set)
    TextView tvBasicSet;
    @BindView(R.id.view_privace_occlusion)
    SettingsItemView viewPrivaceOcclusion;
    @BindView(R.id.view_lens_occlusion)
    SettingsItemCheckView viewLensOcclusion;
    @BindView(R.id.view_defogge_settings)
    SettingsItemView viewDefoggeSettings;
    @BindView(R.id.view_video_encode)
    SettingsItemView viewVideoEncode;
    @BindView(R.id.view_osd_setting)
    SettingsItemView viewOsdSetting;
    @BindView(R.id.view_pan_section)
    SettingsItemView viewPanSection;
    @BindView(R.id.view_indicator_status)
    SettingsItemCheckView viewIndicatorStatus;
    @BindView(R.id.view_infrared_mode)
    SettingsItemView viewInfraredMode;
    @BindView(R.id.view_digit_zoom)
    SettingsItemView viewDigitZoom;
    @BindView(R.id.view_passenger_count)
    SettingsItemView viewPassengerCount;
    @BindView(R.id.view_battery_management)
    LinearLayout viewBatteryManagement;
    @BindView(R.id.view_lpc_power_mode)
    LinearLayout viewLpcPowerMode;
    @BindView(R.id.view_update_password)
    SettingsItemView viewUpdatePassword;
    @BindView(R.id.view_advanced_settings)
    SettingsItemView viewAdvancedSettings;
    @BindView(R.id.view_scheduled_maintenance)
    SettingsItemView viewScheduledMaintenance;
    @BindView(R.id.view_lan_set)
    SettingsItemView viewLanSet;
    @BindView(R.id.view_wireless)
    SettingsItemView viewWireless;
    @BindView(R.id.view_reset_device)
    Button textResetDevice;
    @BindView(R.id.viewClickAiAlarm)
    LinearLayout viewClickAiAlarm;
    @BindView(R.id.viewClickAiLink)
    LinearLayout viewClickAiLink;
    @BindView(R.id.viewClickCloud)
    LinearLayout viewClickCloud;
    @BindView(R.id.viewClickQpcLink)
    LinearLayout viewClickQpcLink;
    @BindView(R.id.viewClick4g)
    LinearLayout viewClick4g;
    @BindView(R.id.layout_set_tab)
    LinearLayout layoutSetTab;

    /**
     * 设备属性相关
     */
    private String iotId;
    private boolean isNVR = false;
    private boolean isLpc;// 是否是低功耗相机
    private boolean isLpcAov;// 是否是低功耗AOV
    private boolean isLpcMl;//是否 Lpc 机器学习
    private boolean isQpc;// 是否是全景云台
    /**
     * Makes the "vicfg -act list" orientation query go out once per screen. onCreate,
     * showConfigInfo and lpcActiveInfo can each send it, and each clears this flag first.
     */
    private boolean isFirstVideoImage = true;
    // 在线状态
    private boolean online;
    // 实际在线状态，低功耗设备还需处于激活状态
    private boolean realOnline;
    /**
     * Filled in onCreate only when DeviceUtil.deviceIsQPC holds; stays null otherwise.
     */
    private QpcDeviceInfo qpcDeviceInfo;
    private DeviceInfoBean deviceBean;
    /**
     * Set by setFirmwareInfo when the current and target firmware differ. While true,
     * showConfigInfo leaves the update row's right text blank so the version does not cover the
     * update badge.
     */
    private boolean hasUpdate;
    /**
     * Lets onResume skip the resume that directly follows onCreate and only re-read the cached
     * device on later returns.
     */
    private boolean hasResume;
    /**
     * Taken from the "channel" extra, defaulting to 1, and handed to sub-screens under the key
     * "chn_no".
     */
    private int channel = 1;
    /**
     * Filled in place by the NVR channel callback and stays empty for other devices. Click
     * handlers cast it to Serializable, which works because the instance is an ArrayList, so its
     * contents at click time are what the sub-screen receives.
     */
    private final List<ChannelBean> channelList = new ArrayList<>();

    /**
     * May still be null after onCreate's first lookup when neither the cache nor the intent
     * supplies it. The later null check then loads it from the cache and the server.
     */
    private List<PermissionDataBean> mPermissionList;
    private DeviceInfoStatus deviceInfoStatus;

    /**
     * Flag values passed to sendJCPCmd and handed back to jcpListener, which uses them to tell
     * replies apart. Two reboot flags let NVR and camera reboots share the same handling.
     */
    private static final int JCP_SET_REBOOT_DEVICE = 1;
    private static final int JCP_SET_NVR_REBOOT_DEVICE = 2;
    private static final int JCP_GET_WIFIINFO = 4;
    private static final int JCP_GET_LED = 5;
    private static final int JCP_GET_POWER_LIST = 6;
    private static final int JCP_GET_VIDEO_IMAGE = 7;
    private static final int JCP_SET_VIDEO_IMAGE = 8;
    private static final int JCP_SET_FOLLOW_AUTO = 9;
    private static final int JCP_NO_CALL = -1;
    private NvrChannelHelper nvrChannelHelper;
    /**
     * The activity-wide command helper whose replies reach jcpListener. The capability fetch in
     * onCreate and lpcActiveInfo builds its own local helper with flag 0 instead.
     */
    private JcpHelper jcpHelper;
    private JcpHelper.JcpListener jcpListener = new JcpHelper.JcpListener() {

        @Override
        public void onSetDataResult(String iotId, int flag, boolean result) {
            // Replies to set commands. Only the reboot and follow-auto flags dismiss the spinner,
            // because those are the only set paths that call loading() first.
            switch (flag) {
                case JCP_SET_REBOOT_DEVICE:
                    cancelLoading();
                    ToastUtil.show(result ? R.string.reboot_device_success : R.string.reboot_device_fail);
                    break;
                case JCP_SET_NVR_REBOOT_DEVICE:
                    cancelLoading();
                    ToastUtil.show(result ? R.string.reboot_device_success : R.string.reboot_device_fail);
                    break;
                // clickScreenSet has already updated qpcReverseText before sending. On success the
                // QPC row shows it, and videoIndex goes to -1 because the dialog passes no
                // preselection for QPC. For other devices, videoIndex is the chosen position in
                // listVideo.
                case JCP_SET_VIDEO_IMAGE:
                    ToastUtil.show(result ? R.string.set_success : R.string.set_fail);
                    if (result) {
                        if (isQpc) {
                            videoIndex = -1;
                            viewScreenSet.setRightText(qpcReverseText);
                        } else {
                            viewScreenSet.setRightText(listVideo.get(videoIndex));
                        }
                    }
                    break;
                // Shared by pan calibration and the indicator-light switch; both only need the
                // spinner dismissed and a result toast.
                case JCP_SET_FOLLOW_AUTO:
                    cancelLoading();
                    ToastUtil.show(result ? R.string.set_success : R.string.set_fail);
                    break;
            }
        }

        @Override
        public void onGetDataResult(String iotId, int flag, boolean result, String text) {
            switch (flag) {
                // The reply text is split on ";" into a key map. An "index_led" of 1 checks the
                // switch, and any other value, including a missing key read as 0, unchecks it.
                case JCP_GET_LED:
                    Map<String, String> ledMap = null;
                    if (result) {
                        ledMap = StringUtil.strToMap(text, ";");
                    }
                    if (ledMap != null) {
                        int led = DataUtil.convertToInt(ledMap.get("index_led"), 0);
                        viewIndicatorStatus.setRightCheck(led == 1);
                    }
                    break;
                // The SSID is shown only when the reply succeeded and "mode" equals 1. A missing
                // mode reads as 0 and leaves the row text unchanged.
                case JCP_GET_WIFIINFO:
                    Map<String, String> wifiMap = StringUtil.strToMap(text, ";");
                    if (result && wifiMap != null && DataUtil.convertToInt(wifiMap.get("mode"), 0) == 1) {
                        String wifiName = DataUtil.convertToString(wifiMap.get("ssid"), "");
                        viewWireless.setRightText(wifiName);
                    }
                    break;
                // This query is sent only for low-power devices, so isLpc is already true here.
                // The pan row therefore shows exactly when "powersaving" is 0, and a missing key
                // also reads as 0.
                case JCP_GET_POWER_LIST:
                    Map<String, String> powerMap = null;
                    if (result) {
                        powerMap = StringUtil.strToMap(text, ";");
                    }
                    if (powerMap != null) {
                        modeSeeHome = DataUtil.convertToInt(powerMap.get("powersaving"), 0);
                        if (modeSeeHome == 0 && (motionFollow || isLpc)) {
                            viewPanSection.setVisibility(View.VISIBLE);
                        } else {
                            viewPanSection.setVisibility(View.GONE);
                        }
                    }
                    break;
                case JCP_GET_VIDEO_IMAGE:
                    if (result && !TextUtils.isEmpty(text)) {
                        if (isQpc) {
                            // The QPC reply carries one entry per lens. Entry 0 feeds the PTZ
                            // label and entry 1 the panoramic-gun label. Reverse values 0 or 1
                            // mean upright and 2 or 3 mean inverted; any other value keeps the
                            // previous half. If either value fails to parse, nothing is updated.
                            // Example: reverse1=3 and reverse2=0 give the PTZ inversion label, a
                            // newline, then the gun upright label.
                            JcpIdResult idResult = JcpUtil.parseJcpId(text);
                            Integer reverse1 = DataUtil.convertToInt(idResult.get(0, "reverse"));
                            Integer reverse2 = DataUtil.convertToInt(idResult.get(1, "reverse"));
                            if (reverse1 != null && reverse2 != null) {
                                if (reverse1 == 1 || reverse1 == 0) {
                                    qpcReverse0 = getString(R.string.tracke_ptz_upright);
                                } else if (reverse1 == 3 || reverse1 == 2) {
                                    qpcReverse0 = getString(R.string.tracke_ptz_inversion);
                                }

                                if (reverse2 == 1 || reverse2 == 0) {
                                    qpcReverse1 = getString(R.string.panoramic_gun_upright);
                                } else if (reverse2 == 3 || reverse2 == 2) {
                                    qpcReverse1 = getString(R.string.panoramic_gun_inversion);
                                }
                                qpcReverseText = qpcReverse0 + "\n" + qpcReverse1;
                                viewScreenSet.setRightText(qpcReverseText);
                            }
                        } else {
                            // Parsed only when the reply contains "reverse=". TURN180 maps to
                            // listVideo index 1 (inversion), and every other flip type maps to
                            // index 0 (upright). This keeps videoIndex aligned with the order
                            // showConfigInfo builds.
                            if (text.contains("reverse=")) {
                                Map<String, String> propertyMap = StringUtil.strToMap(text, ";");
                                if (propertyMap == null) {
                                    break;
                                }
                                int reverse = DataUtil.convertToInt(propertyMap.get("reverse"), 0);
                                FlipType flipType = FlipType.getFlipType(reverse);
                                if (flipType == null) {
                                    break;
                                }
                                switch (flipType) {
                                    case TURN180:
                                        viewScreenSet.setRightText(R.string.video_inversion);
                                        videoIndex = 1;
                                        break;
                                    default:
                                        viewScreenSet.setRightText(R.string.upright);
                                        videoIndex = 0;
                                        break;
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Current non-QPC orientation as an index into listVideo, used as the dialog's preselection.
     */
    private int videoIndex;
    /**
     * Rebuilt by showConfigInfo, with four labels for QPC and two otherwise. It is empty until
     * that first run, and clickScreenSet does nothing while it is empty.
     */
    private final List<String> listVideo = new ArrayList<>();
    /**
     * Last known power-saving mode, written by the power-list reply and by request 997. Only 0
     * allows the pan-calibration row.
     */
    private int modeSeeHome;
    private boolean motionFollow; // 是否支持移动追踪
    /**
     * Target and current firmware from the OTA query; null until that reply arrives.
     */
    private FirmwareInfo firmwareInfo;
    /**
     * Pan-calibration timer. It is kept so a new click or onDestroy can cancel the running one.
     */
    private CountDown countDown;

    // 标记是否请求完成
    private boolean[] queryFlag = new boolean[4];

    /**
     * QPC orientation label halves: qpcReverse0 holds the PTZ lens and qpcReverse1 the panoramic
     * gun. qpcReverseText joins them with a newline for the row.
     */
    private String qpcReverse0 = "";
    private String qpcReverse1 = "";
    private String qpcReverseText = "";

    private final int WHAT_NON = -1;
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        // Must run before any bound view is used, including in initView and in the listeners
        // created below.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Return right away so none of the setup below runs without an intent.
        if (intent == null) {
            ActivityStackUtil.remove(this);
            return;
        }
        iotId = getIntent().getStringExtra("iotId");
        channel = getIntent().getIntExtra("channel", 1);

        // Both the device and its status must be cached; otherwise the screen shows a toast and
        // leaves, since almost every later step reads deviceBean.
        deviceBean = DeviceCache.getInstance().getDevice(iotId);
        deviceInfoStatus = DeviceStatusHelper.getInstance().getDevice(iotId);
        if (deviceBean == null || deviceInfoStatus == null) {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(this);
            return;
        }
        // The owner, or a user with cached permissions, reads them from the cache. Anyone else
        // takes the "permission" extra, which may be absent and is handled at the null check
        // further down.
        if (SharePermitHelper.s().hasCachePermission(iotId) || deviceBean.isMine()) {
            mPermissionList = SharePermitHelper.s().getCachePermission(deviceBean);
        } else {
            mPermissionList = (List<PermissionDataBean>) getIntent().getSerializableExtra("permission");
        }

        online = deviceBean.getDeviceOnlineType() == DeviceOnlineType.ONLINE;
        jcpHelper = new JcpHelper(iotId, jcpListener);

        // Channels arrive asynchronously. Until then channelList is empty, and a null result
        // leaves it untouched, so an early click passes an empty list to sub-screens.
        if (DeviceUtil.deviceIsNVR(deviceBean)) {
            isNVR = true;
            nvrChannelHelper = new NvrChannelHelper(iotId);
            nvrChannelHelper.getChannel((iotId, channel, result) -> {
                if (channel != null) {
                    channelList.clear();
                    channelList.addAll(channel);
                }
            });
        }
        if (DeviceUtil.deviceIsQPC(deviceBean)) {
            isQpc = true;
            qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(deviceBean);
        }
        // Panoramic and machine-learning low-power devices are treated as low-power too.
        if (DeviceUtil.deviceIsLpc(deviceBean) || DeviceUtil.deviceIsQpcLpc(deviceBean) || DeviceUtil.deviceIsLpcMl(deviceBean)) {
            isLpc = true;
            isLpcMl = DeviceUtil.deviceIsLpcMl(deviceBean);
            isLpcAov = DeviceUtil.deviceIsAov(deviceBean);
            // A low-power device counts as really online only if the caller says it is active and
            // it is online. Example: online true and active false give realOnline false, which
            // hides the settings until the property query reports activeStatus 1.
            boolean active = getIntent().getBooleanExtra("active", false);
            realOnline = active && online;
        } else {
            realOnline = online;
        }

        // Must follow the isNVR assignment, because initView picks NVR-specific labels.
        initView();

        // Dismissed by checkQuery once steps 1, 2 and 3 have all reported.
        loading();
        // 设备能力集未加载时先请求
        if (realOnline && !DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
            // A local helper with flag 0 keeps this reply out of jcpListener. checkQuery(1) runs
            // before the result check, so a failed fetch still releases the spinner.
            JcpHelper jcpHelper = new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
                @Override
                public void onGetDataResult(String iotId, int flag, boolean result, String ret) {
                    checkQuery(1);
                    if (result && !TextUtils.isEmpty(ret)) {
                        DeviceConfigHelper.getInstance().setConfigInfo(iotId, ret);
                        // 权限没有过滤完成，这里使用缓存刷新一次
                        refreshPermit();
                    }
                    showConfigInfo();
                }
            });
            jcpHelper.sendJCPCmd(0, "devappopt -act list", JcpDataType.GET_DATA);
        } else {
            // Config is already loaded or the device is offline, so step 1 is done and the page is
            // filled from cached config right away.
            checkQuery(1);
            showConfigInfo();
        }
        // The cached list is shown first, then a fresh fetch replaces it. Its UI work is posted
        // with runOnUiThread because the callback thread is not assumed to be the main one.
        if (mPermissionList == null) {
            mPermissionList = SharePermitHelper.s().getCachePermission(deviceBean);
            SharePermitHelper.s().getPermission(deviceBean, false, (list, result) -> {
                mPermissionList = list;
                runOnUiThread(() -> {
                    checkQuery(2);
                    refreshPermit();
                });
            });
        } else {
            checkQuery(2);
        }
        // 只有在线的低功耗设备需要等待属性查询结果
        if (!isLpc || !online) {
            // Step 3 is marked done early here. The property callback calls checkQuery(3) again
            // later, which is harmless because the flag only goes from false to true.
            checkQuery(3);
        }
        // Runs for every device. The properties are saved to preferences, and SPC devices get the
        // lens switch set. For low-power devices realOnline is recomputed from activeStatus == 1,
        // using the field online. lpcActiveInfo and refreshPermit run only when that value
        // changes, for example when a camera that started asleep reports as active.
        PropertiesHelper.getInstance().queryProperties(iotId, (id, propertiesBean, error) -> {
            checkQuery(3);
            if (propertiesBean == null) {
                return;
            } else {
                propertiesBean.saveSharePreference();
            }
            if (DeviceUtil.deviceIsSpc(deviceBean)) {
                viewLensOcclusion.setRightCheck(propertiesBean.videoMaskSwitch());
            }
            // 低功耗设备根据激活状态刷新实际在线状态
            if (isLpc) {
                boolean online = this.online && propertiesBean.activeStatus() != null
                        && propertiesBean.activeStatus() == 1;
                if (realOnline != online) {
                    realOnline = online;
                    lpcActiveInfo();
                    refreshPermit();
                }
            }
        });
        // Draws the page from what is known now; each async callback above calls this again when
        // its data changes.
        refreshPermit();
        // QPC devices get the orientation query from showConfigInfo instead. The isFirstVideoImage
        // check stops a second send when showConfigInfo has already run synchronously above.
        if (realOnline) {
            if (!isQpc) {
                if (isFirstVideoImage) {
                    isFirstVideoImage = false;
                    jcpHelper.sendJCPCmd(JCP_GET_VIDEO_IMAGE, "vicfg -act list", JcpDataType.GET_DATA);
                }
            }
        }
        // Uses online rather than realOnline, so a sleeping low-power camera still gets its
        // firmware check.
        if (online) {
            requestOtaInfo();
        }
        if (online) {
            // Only the owner triggers these OTA lookups. clickUpdate later reads
            // OtaRequestManager's per-product-key self-OTA support.
            if (deviceBean.getDeviceGetType() == DeviceShareType.MINE) {
                OtaRequestManager.getInstance().queryOtaServiceUrl();
                OtaRequestManager.getInstance().queryVersionSupportOTA();
            }
        }
    }

    @Override
    protected void onRestart() {
        // On return, a low-power device thought to be awake is re-checked. This path can only set
        // realOnline to false, never back to true, and then it re-hides the rows.
        super.onRestart();
        if (isLpc) {
            if (realOnline) {
                PropertiesHelper.getInstance().queryProperties(iotId, (id, propertiesBean, error) -> {
                    if (propertiesBean == null) {
                        return;
                    }
                    boolean online = this.online && propertiesBean.activeStatus() != null
                            && propertiesBean.activeStatus() == 1;
                    if (!online) {
                        realOnline = false;
                        refreshPermit();
                    }
                });
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        tlTitle.setTitle(R.string.device_set);
        tlTitle.setLeftButtonListener(v -> onBackPressed());
        tvNick.setText(deviceBean.getNickName());
        tvType.setText(DeviceUtil.getDeviceTypeStr(deviceBean));
        deviceHead.setImageResource(DeviceUtil.getDeviceImg(deviceBean));

        textResetDevice.setText(R.string.setting_restart_device);

        viewInfraredMode.setLeftText(R.string.light_setting);
        viewScreenSet.setLeftText(R.string.view_setting);
        view4gCloudRecord.setLeftText(R.string.setting_cloud_record);
        viewRecordPlan.setLeftText(isNVR ? R.string.record_plan : R.string.record_and_storage);
        viewCallSetting.setLeftText(R.string.call_settings_1);

        viewPassengerCount.setLeftText(R.string.people_flow_count);
        viewPanSection.setLeftText(R.string.pan_position_calibration);
        viewPanSection.setRightText(R.string.pan_position_calibration_tip);
        viewIndicatorStatus.setLeftText(R.string.indicator_status_tip);

        viewLensOcclusion.setLeftText(R.string.lens_occlusion_view);
        viewPrivaceOcclusion.setLeftText(R.string.lens_occlusion_view);
        viewDefoggeSettings.setLeftText(R.string.defogge_settings);
        viewVideoEncode.setLeftText(R.string.video_encode);
        viewOsdSetting.setLeftText(R.string.title_setting);
        viewSdCard.setLeftText(isNVR ? R.string.disk_manage : R.string.sd_manage);
        viewTime.setLeftText(R.string.setting_time);
        viewPicAndSound.setLeftText(R.string.pic_and_sound);
        viewPowerState.setLeftText(R.string.solar_power_state_select);
        viewDigitZoom.setLeftText(R.string.lens_settings);
        viewWireless.setLeftText(R.string.change_device_connect_wifi);
        viewUpdatePassword.setLeftText(R.string.modify_device_password);
        viewLanSet.setLeftText(R.string.setting_lan_setting);
        viewScheduledMaintenance.setLeftText(R.string.scheduled_maintenance);
        viewAdvancedSettings.setLeftText(R.string.advance_setting);

        viewUpdate.setLeftText(isNVR ? R.string.iot_setting_nvr_firmwave_version : R.string.iot_setting_firmwave_version);
        viewIpcSubUpdate.setLeftText(R.string.iot_setting_ipc_firmwave_version);

        // Writes the VideoMaskSwitch cloud property as 1 or 0 and reports the result in a toast.
        viewLensOcclusion.setOnCheckedChangeListener((ButtonView, isChecked) -> {
            Map params = new HashMap();
            params.put("VideoMaskSwitch", isChecked ? 1 : 0);
            PropertiesHelper.getInstance().updateProperties(iotId, params, (s, result) -> {
                ToastUtil.show(result ? R.string.set_success : R.string.set_fail);
            });
        });
        // Reuses JCP_SET_FOLLOW_AUTO so the listener dismisses the spinner started here and toasts
        // the result.
        viewIndicatorStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            loading();
            jcpHelper.sendJCPCmd(JCP_SET_FOLLOW_AUTO, "gpio -act set -index_led " + (isChecked ? 1 : 0),
                    JcpDataType.SET_DATA);
        });
    }

    /**
     * 用于加载过程适配
     */
    private void checkQuery(int flag) {
        queryFlag[flag] = true;
        if (!queryFlag[0] && queryFlag[1] && queryFlag[2] && queryFlag[3]) {
            queryFlag[0] = true;
            cancelLoading();
        }
    }

    /**
     * 低功耗设备苏醒通知
     */
    private void lpcActiveInfo() {
        if (!realOnline) {
            return;
        }
        if (!DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
            JcpHelper jcpHelper = new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
                @Override
                public void onGetDataResult(String iotId, int flag, boolean result, String ret) {
                    if (result && !TextUtils.isEmpty(ret)) {
                        DeviceConfigHelper.getInstance().setConfigInfo(iotId, ret);
                        // 权限没有过滤完成，这里使用缓存刷新一次
                        refreshPermit();
                    }
                    showConfigInfo();
                }
            });
            jcpHelper.sendJCPCmd(0, "devappopt -act list", JcpDataType.GET_DATA);
        }
        if (isFirstVideoImage) {
            isFirstVideoImage = false;
            jcpHelper.sendJCPCmd(JCP_GET_VIDEO_IMAGE, "vicfg -act list", JcpDataType.GET_DATA);
        }
    }

    /**
     * Fills the orientation choices and starts the config-dependent queries. The listVideo order
     * matters: clickScreenSet maps QPC indexes 0 and 1 to lens id 0, and 2 and 3 to id 1.
     */
    private void showConfigInfo() {
        listVideo.clear();
        if (isQpc) {
            listVideo.add(getString(R.string.tracke_ptz_upright));
            listVideo.add(getString(R.string.tracke_ptz_inversion));
            listVideo.add(getString(R.string.panoramic_gun_upright));
            listVideo.add(getString(R.string.panoramic_gun_inversion));
        } else {
            listVideo.add(getString(R.string.upright));
            listVideo.add(getString(R.string.video_inversion));
        }

        // 处理隐私遮挡
        if (realOnline && DeviceUtil.deviceIsSpc(deviceBean)
                && DeviceConfigHelper.getInstance().getDeviceIsSpcDevice(iotId)) {
            new TimeOcclusionManager(iotId, (result, timeOcclusionBean, code) -> {
                if (timeOcclusionBean != null) {
                    SharedPreferencesUtil.setJcoShowOcclusion(iotId, timeOcclusionBean.isEnable());
                    viewPrivaceOcclusion.setRightText(timeOcclusionBean.isEnable() ? R.string.on : R.string.off);
                }
            }).sendJCPCmd();
        }

        if (realOnline) {
            if (isFirstVideoImage) {
                isFirstVideoImage = false;
                jcpHelper.sendJCPCmd(JCP_GET_VIDEO_IMAGE, "vicfg -act list", JcpDataType.GET_DATA);
            }
        }
        // Sent for low-power devices even when realOnline is false; the reply decides whether the
        // pan row shows.
        if (isLpc) {
            jcpHelper.sendJCPCmd(JCP_GET_POWER_LIST, "power -act list", JcpDataType.GET_DATA);
        }
        if (realOnline && !isLpcMl) {
            if (DeviceConfigHelper.getInstance().getDeviceSupportStatusLed(iotId)) {
                jcpHelper.sendJCPCmd(JCP_GET_LED, "gpio -act list", JcpDataType.GET_DATA);
            }
        }

        // The cached config version is shown on the firmware row unless setFirmwareInfo has marked
        // an update.
        String version = DeviceConfigHelper.getInstance().getDeviceFirmware(iotId);
        if (!hasUpdate && !TextUtils.isEmpty(version)) {
            viewUpdate.setRightText(version);
        }
    }

    /**
     * 刷新权限
     */
    private void refreshPermit() {
        boolean isMine = deviceBean.getDeviceGetType() == DeviceShareType.MINE;
        boolean hasSettingPermission = isMine || SharePermissionUtil.hasDeviceSettingPermission(mPermissionList);
        // AI alarm and AI link show for users with setting permission on non-low-power devices or
        // low-power AOV devices, whether or not the device is online.
        viewClickAiAlarm.setVisibility(hasSettingPermission && (!isLpc || isLpcAov) ? View.VISIBLE : View.GONE);
        viewClickAiLink.setVisibility(hasSettingPermission && (!isLpc || isLpcAov) ? View.VISIBLE : View.GONE);
        boolean deviceSupportLink = DeviceConfigHelper.getInstance().getDeviceSupportLink(iotId);
        viewClickQpcLink.setVisibility(hasSettingPermission && isQpc
                && (deviceSupportLink || DeviceConfigHelper.getInstance().getDeviceDptz(iotId)) ? View.VISIBLE : View.GONE);
        if (realOnline && hasSettingPermission) {
            textResetDevice.setVisibility(View.VISIBLE);
            layoutSetTab.setVisibility(View.VISIBLE);
            tvBasicSet.setVisibility(View.VISIBLE);
            tvGeneralSet.setVisibility(View.VISIBLE);

            // 机器学习低功耗设备不显示灯光设置
            viewInfraredMode.setVisibility(!isLpcMl ? View.VISIBLE : View.GONE);
            viewScreenSet.setVisibility(View.VISIBLE);
            viewAdvancedSettings.setVisibility(View.VISIBLE);
            viewTime.setVisibility(View.VISIBLE);
            // 能力集判断是否支持sd卡
            boolean deviceIsSupportSdCard = DeviceConfigHelper.getInstance().getDeviceIsSupportSdCard(iotId);
            viewRecordPlan.setVisibility(deviceIsSupportSdCard ? View.VISIBLE : View.GONE);
            // 能力级判断
            boolean deviceSupportPassenger = DeviceConfigHelper.getInstance().getDeviceSupportPassenger(iotId);
            viewPassengerCount.setVisibility(deviceSupportPassenger ? View.VISIBLE : View.GONE);

            // Stored in the field because the power-list reply and request 997 also read it when
            // deciding the pan row.
            motionFollow = DeviceConfigHelper.getInstance().getDeviceIsSupportMotionFollow(iotId);
            viewPanSection.setVisibility(motionFollow ? View.VISIBLE : View.GONE);

            boolean androidDeviceSupport4gDemist = DeviceConfigHelper.getInstance().getDeviceSupportDemist(iotId);
            viewDefoggeSettings.setVisibility(androidDeviceSupport4gDemist ? View.VISIBLE : View.GONE);
            boolean androidDeviceSupportZoomIn = DeviceConfigHelper.getInstance().getDeviceSupportDigitZoom(iotId);
            viewDigitZoom.setVisibility(androidDeviceSupportZoomIn ? View.VISIBLE : View.GONE);
            // 指示灯，机器学习低功耗设备不支持
            boolean deviceSupportStatusLed = DeviceConfigHelper.getInstance().getDeviceSupportStatusLed(iotId);
            viewIndicatorStatus.setVisibility((!isLpcMl && deviceSupportStatusLed) ? View.VISIBLE : View.GONE);
            // 低功耗电池管理
            boolean deviceSupportBatteryManagement = DeviceConfigHelper.getInstance()
                    .getDeviceSupportBatteryManagement(iotId);
            viewBatteryManagement.setVisibility((isLpc && deviceSupportBatteryManagement) ? View.VISIBLE : View.GONE);
            // 隐私遮挡
            if (DeviceUtil.deviceIsSpc(deviceBean)) {
                viewLensOcclusion.setVisibility(View.GONE);
                viewPrivaceOcclusion.setVisibility(View.GONE);
                // 新版隐私遮挡
                if (DeviceConfigHelper.getInstance().getDeviceIsSpcDevice(iotId)) {
                    viewPrivaceOcclusion.setVisibility(View.VISIBLE);
                    viewPrivaceOcclusion
                            .setRightText(SharedPreferencesUtil.getJcoShowOcclusion(iotId) ? R.string.on : R.string.off);
                } else if (DeviceConfigHelper.getInstance().getDeviceIsOldSpcDevice(iotId)) {
                    // 老版隐私遮挡
                    viewLensOcclusion.setVisibility(View.VISIBLE);
                    viewLensOcclusion.setRightCheck(SharePreferenceManager.getInstance().getVideoMaskSwitch() == 1);
                }
            }
            boolean deviceSupportSensor = DeviceConfigHelper.getInstance().getDeviceSupportSensor(iotId);

            // 有 sensor 时隐藏视频编码与 OSD 设置
            if (DeviceUtil.containsType(deviceBean, DeviceType.IPC, DeviceType.APC, DeviceType.SPC)
                    || DeviceUtil.deviceIsCQPC(deviceBean)) {
                viewVideoEncode.setVisibility(deviceSupportSensor ? View.GONE : View.VISIBLE);
            } else {
                viewVideoEncode.setVisibility(View.GONE);
            }
            if (DeviceUtil.containsType(deviceBean, DeviceType.IPC, DeviceType.APC, DeviceType.SPC)
                    || DeviceUtil.deviceIsCQPC(deviceBean) || DeviceUtil.deviceIsAov(deviceBean)) {
                viewOsdSetting.setVisibility(deviceSupportSensor ? View.GONE : View.VISIBLE);
            } else {
                viewOsdSetting.setVisibility(View.GONE);
            }

            // 是否支持ap sta模式(取决于设备), 支持时隐藏
            boolean apAndSta = DeviceConfigHelper.getInstance().getDeviceApAndSta(iotId);
            viewWireless.setVisibility(!isNVR && !apAndSta ? View.VISIBLE : View.GONE);
            // The Wi-Fi info query goes out once per screen even though this method runs
            // repeatedly.
            if (isFirstSsid && !isNVR && !apAndSta) {
                isFirstSsid = false;
                jcpHelper.sendJCPCmd(JCP_GET_WIFIINFO, "wificfg -act list", JcpDataType.GET_DATA);
            }
            // 维护
            viewScheduledMaintenance.setVisibility(View.VISIBLE);

            // Picture-and-sound is only for machine-learning low-power devices, and low-power
            // power mode only for non-AOV low-power devices.
            viewPicAndSound.setVisibility(isLpcMl ? View.VISIBLE : View.GONE);
            viewPowerState.setVisibility(DeviceConfigHelper.getInstance().getDeviceSupportSolar(iotId) ? View.VISIBLE : View.GONE);

            viewLpcPowerMode.setVisibility(isLpc && !isLpcAov ? View.VISIBLE : View.GONE);
            // Disk management shows only for the owner of an NVR.
            viewSdCard.setVisibility(isMine && isNVR ? View.VISIBLE : View.GONE);
            if (isMine && (DeviceUtil.containsType(deviceBean, DeviceType.SPC, DeviceType.APC))) {
                viewUpdatePassword.setVisibility(View.GONE);
            } else {
                viewUpdatePassword.setVisibility(View.GONE);
            }
            // Only the owner can open the firmware upgrade. The row stays visible for shared
            // users. A camera that wakes while the hub is open gets back the row its sleep hid.
            viewUpdate.setVisibility(View.VISIBLE);
            viewUpdate.setEnabled(isMine);
            // The NVR IPC sub-device upgrade row needs both ownership and the upgrade capability.
            if (isMine && DeviceConfigHelper.getInstance().getDeviceSupportIpcUpgrade(iotId)) {
                viewIpcSubUpdate.setVisibility(View.VISIBLE);
            } else {
                viewIpcSubUpdate.setVisibility(View.GONE);
            }
        } else {
            // Offline, sleeping or without setting permission, every setting row is hidden,
            // including reboot and the tab bar.
            textResetDevice.setVisibility(View.GONE);
            layoutSetTab.setVisibility(View.GONE);
            tvBasicSet.setVisibility(View.GONE);
            tvGeneralSet.setVisibility(View.GONE);
            viewInfraredMode.setVisibility(View.GONE);
            viewScreenSet.setVisibility(View.GONE);
            viewLpcPowerMode.setVisibility(View.GONE);
            viewRecordPlan.setVisibility(View.GONE);
            viewPassengerCount.setVisibility(View.GONE);
            viewPanSection.setVisibility(View.GONE);
            viewBatteryManagement.setVisibility(View.GONE);
            viewIndicatorStatus.setVisibility(View.GONE);
            viewLensOcclusion.setVisibility(View.GONE);
            viewPrivaceOcclusion.setVisibility(View.GONE);
            viewDefoggeSettings.setVisibility(View.GONE);
            viewVideoEncode.setVisibility(View.GONE);
            viewOsdSetting.setVisibility(View.GONE);
            viewSdCard.setVisibility(View.GONE);
            viewTime.setVisibility(View.GONE);
            viewPicAndSound.setVisibility(View.GONE);
            viewPowerState.setVisibility(View.GONE);
            viewDigitZoom.setVisibility(View.GONE);
            viewWireless.setVisibility(View.GONE);
            viewUpdatePassword.setVisibility(View.GONE);
            viewLanSet.setVisibility(View.GONE);
            viewScheduledMaintenance.setVisibility(View.GONE);
            viewAdvancedSettings.setVisibility(View.GONE);
            viewUpdate.setVisibility(View.GONE);
            viewIpcSubUpdate.setVisibility(View.GONE);
        }

        // Call settings need live-talk permission rather than setting permission, plus a really
        // online non-NVR device.
        boolean hasCallSettingPermission = isMine || SharePermissionUtil.hasLiveTalkPermission(mPermissionList);
        if (realOnline && !isNVR && hasCallSettingPermission) {
            viewCallSetting.setVisibility(View.VISIBLE);
        } else {
            viewCallSetting.setVisibility(View.GONE);
        }

        boolean hasFlowSetting = DeviceUtil.deviceIs4G(deviceBean);
        boolean hasFlowSettingPermission = isMine || SharePermissionUtil.hasFlowServicePermission(mPermissionList);
        boolean hasCloudPermission = isMine || SharePermissionUtil.hasCloudPermission(mPermissionList);

        // A 4G device with flow permission gets the 4G entry, and an owned non-4G device gets the
        // cloud entry. Anyone else gets neither, for example a shared user of a 4G device without
        // flow permission.
        if (hasFlowSetting && hasFlowSettingPermission) {
            viewClick4g.setVisibility(View.VISIBLE);
            viewClickCloud.setVisibility(View.GONE);
        } else if (!hasFlowSetting && isMine) {
            viewClickCloud.setVisibility(View.VISIBLE);
            viewClick4g.setVisibility(View.GONE);
        } else {
            viewClickCloud.setVisibility(View.GONE);
            viewClick4g.setVisibility(View.GONE);
        }
        // The cloud-record shortcut shows only while a 4G device is offline, the user may see
        // cloud data, and cloud service is open per the cached status.
        if (!online && hasFlowSetting && hasCloudPermission && CloudStatusUtil.queryOpenCloud(deviceInfoStatus)) {
            view4gCloudRecord.setVisibility(View.VISIBLE);
        } else {
            view4gCloudRecord.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On later resumes the device is re-read from the cache to refresh the nickname. If it is
        // no longer cached, the screen leaves.
        if (hasResume) {
            deviceBean = DeviceCache.getInstance().getDevice(iotId);
            if (deviceBean == null) {
                ActivityStackUtil.remove(this);
            } else {
                tvNick.setText(deviceBean.getNickName());
            }
        } else {
            hasResume = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清理所有 ICCID 缓存
        DeviceIccidCache.getInstance().clearAll();
        // The pan timer is cancelled so its callbacks stop touching views after destruction.
        if (countDown != null) {
            countDown.cancel();
        }
    }

    /**
     * Limits the Wi-Fi info query sent from refreshPermit to one per screen.
     */
    private boolean isFirstSsid = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 66 && resultCode == RESULT_OK) {
            String ssid = data.getStringExtra("ssid_name");
            viewWireless.setRightText(ssid);
        } else if (requestCode == 998 && resultCode == RESULT_OK) {
            boolean update = data.getBooleanExtra("upgrade", false);
            String version = data.getStringExtra("version");
            LogUtils.e("upgrade:" + update + ";selfOtaVersion:" + version);
            // The self-OTA screen returns the new version itself, so it is stored in the config
            // cache and shown directly.
            if (update) {
                DeviceConfigHelper.getInstance().setDeviceVersion(iotId, version);
                // 隐藏升级提示
                viewUpdate.setUpdateVisible(View.GONE);
                // 显示固件版本
                viewUpdate.setRightText(version);
            }
        } else if (requestCode == 999 && resultCode == RESULT_OK) {
            boolean update = data.getBooleanExtra("upgrade", false);
            if (update) {
                // 隐藏升级提示
                viewUpdate.setUpdateVisible(View.GONE);
                // Here the installed version is taken from firmwareInfo's target, and current is
                // set equal to it. A later setFirmwareInfo then sees matching versions and keeps
                // the badge hidden.
                if (firmwareInfo != null && firmwareInfo.getVersion() != null) {
                    // 更新rightTextview
                    DeviceConfigHelper.getInstance().updateDeviceVersion(iotId, firmwareInfo.getVersion());
                    firmwareInfo.setCurrentVersion(firmwareInfo.getVersion());
                    viewUpdate.setRightText(firmwareInfo.getVersion());
                }
            }
        } else if (requestCode == 77 && resultCode == RESULT_OK) {
            boolean occlusion = data.getBooleanExtra("occlusion", false);
            viewPrivaceOcclusion.setRightText(occlusion ? R.string.on : R.string.off);
        } else if (requestCode == 997 && resultCode == RESULT_OK) {
            // Same rule as the power-list reply: the pan row needs mode 0 and either motion follow
            // or a low-power device.
            modeSeeHome = data.getIntExtra("modeSeeHome", 0);
            if (modeSeeHome == 0 && (motionFollow || isLpc)) {
                viewPanSection.setVisibility(View.VISIBLE);
            } else {
                viewPanSection.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Compares the installed version with the offered one. If they differ, it shows the badge and
     * blanks the text. If they match or either is null, it hides the badge and fills in the
     * current version only when the row is still empty, keeping any config version already there.
     * Example: current "1.0" and target "1.1" show the badge.
     */
    private void setFirmwareInfo() {
        if (firmwareInfo != null && firmwareInfo.getCurrentVersion() != null && firmwareInfo.getVersion() != null) {
            if (!firmwareInfo.getCurrentVersion().equals(firmwareInfo.getVersion())) {
                hasUpdate = true;
                viewUpdate.setUpdateVisible(View.VISIBLE);
                viewUpdate.setRightText("");
            } else {
                hasUpdate = false;
                viewUpdate.setUpdateVisible(View.GONE);
                if (viewUpdate.getRightTextView().getText().length() == 0) {
                    if (firmwareInfo != null && firmwareInfo.getCurrentVersion() != null) {
                        viewUpdate.setRightText(firmwareInfo.getCurrentVersion());
                    }
                }
            }
        } else {
            hasUpdate = false;
            viewUpdate.setUpdateVisible(View.GONE);
            if (viewUpdate.getRightTextView().getText().length() == 0) {
                if (firmwareInfo != null && firmwareInfo.getCurrentVersion() != null) {
                    viewUpdate.setRightText(firmwareInfo.getCurrentVersion());
                }
            }
        }
    }

    /**
     * Queries firmware info for this device with API version "1.0.2". Failures and non-200 codes
     * are posted to the main thread before showing anything.
     */
    private void requestOtaInfo() {
        Map<String, Object> queryParams = new HashMap();
        queryParams.put("iotId", iotId);
        new IotRequestManager().sendRequest("/thing/ota/info/queryByUser", "1.0.2", queryParams,
                new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(R.string.operation_exception);
                            }
                        });
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        final int code = ioTResponse.getCode();
                        if (200 == code) {
                            try {
                                Object data = ioTResponse.getData();
                                // Only a JSONObject payload is parsed into FirmwareInfo. Any parse
                                // exception is logged and firmwareInfo keeps its previous value.
                                if (data instanceof JSONObject) {
                                    JSONObject jsonObject = (JSONObject) data;
                                    firmwareInfo = JSON.parseObject(jsonObject.toString(), FirmwareInfo.class);
                                    runOnUiThread(() -> setFirmwareInfo());
                                }
                            } catch (Exception e) {
                                LogUtils.e("Exception:" + e.getMessage());
                            }
                        } else {
                            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {

                                @Override
                                public void run() {
                                    // Codes 401 and 29003 go to showError; other codes show the
                                    // payload as a toast only when it is a String.
                                    if (401 == code || 29003 == code) {
                                        showError(null, ioTResponse);
                                    } else {
                                        if (ioTResponse.getData() instanceof String) {
                                            ToastUtil.show((String) ioTResponse.getData());
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
    }

    @OnClick(R.id.view_update)
    void clickUpdate() {
        if (DeviceConfigHelper.getInstance().getDeviceSupportOta(iotId) == 0) {
            if (OtaRequestManager.getInstance().getSupportSelfOtaByPK(deviceBean.getProductKey())) {
                Intent intent = new Intent(this, OtaActivity.class);
                intent.putExtra("device_id", iotId);
                intent.putExtra("version", firmwareInfo == null ? "" : firmwareInfo.getCurrentVersion());
                startActivityForResult(intent, 998);
            } else {
                Intent intent = new Intent(this, DeviceUpgradeActivity.class);
                intent.putExtra("device_id", iotId);
                intent.putExtra("firmwareInfo", firmwareInfo);
                intent.putExtra("from", 0);
                startActivityForResult(intent, 999);
            }
        } else if (DeviceConfigHelper.getInstance().getDeviceSupportOta(iotId) == 2) {
            Intent intent = new Intent(this, DeviceUpgradeActivity.class);
            intent.putExtra("device_id", iotId);
            intent.putExtra("firmwareInfo", firmwareInfo);
            intent.putExtra("from", 0);
            startActivityForResult(intent, 999);
        } else {
            ToastUtil.show(getResources().getString(R.string.code_28571));
        }
    }

    @OnClick(R.id.viewClickCloud)
    void ClickCloud() {
        Intent intent = new Intent(this, CloudServiceSettingActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("DeviceInfoStatus", deviceInfoStatus);
        intent.putExtra("chn_no", channel);
        startActivity(intent);
    }

    @OnClick(R.id.viewClick4g)
    void click4g() {
        Intent intent = new Intent(this, Device4GManageWebActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("online", online);
        startActivity(intent);
    }

    @OnClick(R.id.viewClickAiAlarm)
    void ClickAiAlarm() {
        // Alarm setup is delegated to DeviceUtil, which receives the current channel list.
        DeviceUtil.openAlarmSetting(this, deviceBean, channel, channelList);
    }

    @OnClick(R.id.viewClickAiLink)
    void ClickAiLink() {
        // The track-check capability is read at click time and passed along with the NVR and QPC
        // flags.
        boolean deviceTrackCheck = DeviceConfigHelper.getInstance().getDeviceTrackCheck(iotId);
        Intent intent = new Intent(this, AILinkSettingActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", channel);
        intent.putExtra("mIsQpc", isQpc);
        intent.putExtra("channelList", (Serializable) channelList);
        intent.putExtra("trackCheck", deviceTrackCheck);
        intent.putExtra("mDeviceIsNVR",isNVR);
        startActivity(intent);
    }

    @OnClick(R.id.viewClickQpcLink)
    void ClickQpcLink() {
        Intent intent = new Intent(this, QpcLinkActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", channel);
        intent.putExtra("mIsQpc", isQpc);
        intent.putExtra("DeviceInfoStatus", deviceInfoStatus);
        startActivity(intent);
    }

    @OnClick(R.id.view_pan_section)
    void clickPan() {
        loading();
        jcpHelper.sendJCPCmd(JCP_SET_FOLLOW_AUTO, "followcfg -act auto", JcpDataType.SET_DATA);
        if (countDown != null) {
            countDown.cancel();
        }
        viewPanSection.setEnabled(false);
        countDown = new CountDown(30 * 1000, 1000, (ms) -> {
            // Rounds to the nearest second, so 29,600 ms shows 30 and 1,400 ms shows 1.
            int seconds = (int) ((ms + 500) / 1000);
            viewPanSection.setRightText(
                    String.format(getResources().getString(R.string.pan_position_calibration_ing), seconds));
        }, () -> {
            viewPanSection.setRightText(getResources().getString(R.string.pan_position_calibration_tip));
            viewPanSection.setEnabled(true);
        });
        countDown.start();
    }

    @OnClick(R.id.view_lpc_power_mode)
    void clickLpcPowerMode() {
        // A stored PIR value of "1" or "2" opens the alarm home-keep screen, whose result 997
        // refreshes the pan row. Any other value opens house keep without a result.
        if (SharedPreferencesUtil.getJcoLpcDevicePir(iotId).equals("1")
                || SharedPreferencesUtil.getJcoLpcDevicePir(iotId).equals("2")) {
            Intent intent = new Intent(this, LpcAlarmHomeKeepActivity.class);
            intent.putExtra("iotId", iotId);
            intent.putExtra("chn_no", channel);
            startActivityForResult(intent, 997);
        } else {
            Intent intent = new Intent(this, HouseKeepActivity.class);
            intent.putExtra("iotId", iotId);
            intent.putExtra("chn_no", channel);
            startActivity(intent);
        }
    }

    @OnClick(R.id.view_screen_set)
    void clickScreenSet() {
        if (isNVR) {
            Intent intent = new Intent(this, NVRScreenSetActivity.class);
            intent.putExtra("iotId", iotId);
            intent.putExtra("chn_no", channel);
            intent.putExtra("channelList", (Serializable) channelList);
            startActivity(intent);
        } else {
            if (listVideo.isEmpty()) {
                return;
            }
            CommonSelectDialog.create(this, listVideo, getResources().getString(R.string.view_setting),
                    (isQpc ? -1 : videoIndex)).setOnDialogCallback((SelectDialog, index) -> {
                SelectDialog.dismiss();
                videoIndex = index;
                // The chosen label updates whichever half it belongs to. Indexes 0 and 2 send
                // reverse 0 and indexes 1 and 3 send reverse 3, with lens id 1 for indexes above
                // 1. Example: index 3 gives "vicfg -act set -id 1 -reverse 3".
                if (isQpc) {
                    String reverseName = listVideo.get(videoIndex);
                    if (reverseName.contains(getString(R.string.tracke_ptz_upright))
                            || reverseName.contains(getString(R.string.tracke_ptz_inversion))) {
                        qpcReverse0 = reverseName;
                    } else {
                        qpcReverse1 = reverseName;
                    }
                    qpcReverseText = qpcReverse0 + "\n" + qpcReverse1;
                    int reverse = index == 0 || index == 2 ? 0 : 3;
                    String command = String.format(Locale.getDefault(), "vicfg -act set -id %d -reverse %d",
                            (index > 1 ? 1 : 0), reverse);
                    jcpHelper.sendJCPCmd(JCP_SET_VIDEO_IMAGE, command, JcpDataType.SET_DATA);
                } else {
                    // Non-QPC index 0 sends reverse 0 and index 1 sends reverse 3, matching the
                    // TURN180 reading in the get reply.
                    int reverse = index == 0 ? 0 : 3;
                    jcpHelper.sendJCPCmd(JCP_SET_VIDEO_IMAGE, "vicfg -act set -reverse " + reverse, JcpDataType.SET_DATA);
                }
            }).show();
        }
    }

    @OnClick(R.id.view_record_plan)
    void clickRecordPlan() {
        Intent intent;
        // Low-power is checked before NVR, so a device with both flags opens the low-power record
        // plan.
        if (isLpc) {
            intent = new Intent(this, LpcRecordPlanActivity.class);
        } else if (isNVR) {
            intent = new Intent(this, NvrRecordAndStorageActivity.class);
            intent.putExtra("channelList", (Serializable) channelList);
        } else {
            intent = new Intent(this, RecordAndStorageActivity.class);
        }
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", channel);
        startActivity(intent);
    }

    @OnClick(R.id.view_battery_management)
    void clickBatteryManagement() {
        Intent intent = new Intent(this, BatteryManageActivity.class);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }

    @OnClick(R.id.view_4g_cloud_record)
    void clickCloudCloudRecord() {
        Intent intent = new Intent(this, RecordCloudActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("settingRecord", true);
        startActivity(intent);
    }

    @OnClick(R.id.view_infrared_mode)
    void clickInfraredSetting() {
        DeviceUtil.openLight(this, deviceBean, channelList);
    }

    @OnClick(R.id.view_defogge_settings)
    void clickDefoggeSet() {
        Intent intent = new Intent(this, ManualDefoggeActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", channel);
        startActivity(intent);
    }

    @OnClick(R.id.view_video_encode)
    void clickVideoEncode() {
        Intent intent = new Intent(this, VideoEncodingSettingActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", channel);
        startActivity(intent);
    }

    @OnClick(R.id.view_osd_setting)
    void clickOsdSet() {
        Intent intent;
        // Devices reporting the extended OSD capability get the fuller OSD screen.
        if (DeviceConfigHelper.getInstance().getDeviceSupportOsd(iotId)) {
            intent = new Intent(this, OsdMoreSettingActivity.class);
        } else {
            intent = new Intent(this, VideoOsdSettingActivity.class);
        }
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", channel);
        intent.putExtra("mDeviceIsNVR", isNVR);
        startActivity(intent);
    }

    @OnClick(R.id.view_time)
    void clickTime() {
        // Uses DeviceUtil.deviceIsLpc rather than isLpc. A device marked low-power only through
        // deviceIsQpcLpc or deviceIsLpcMl opens the low-power time screen only if deviceIsLpc also
        // holds, and AOV devices never do.
        if (DeviceUtil.deviceIsLpc(deviceBean) && !isLpcAov) {
            Intent intent = new Intent(this, LpcTimeSettingActivity.class);
            intent.putExtra("iotId", iotId);
            intent.putExtra("chn_no", channel);
            intent.putExtra("mDeviceIsNVR", isNVR);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, TimeSettingActivity.class);
            intent.putExtra("iotId", iotId);
            intent.putExtra("chn_no", channel);
            intent.putExtra("mDeviceIsNVR", isNVR);
            startActivity(intent);
        }
    }

    @OnClick(R.id.view_call_setting)
    void clickCallSetting() {
        Intent intent = new Intent(this, CallSettingActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", channel);
        startActivity(intent);
    }

    @OnClick(R.id.view_power_state)
    void clickPowerSetting() {
        Intent intent = new Intent(this, Device4GSolarPowerActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("online", online);
        startActivity(intent);
    }

    /**
     * Does nothing; the indicator is driven by the check-change listener set in initView.
     */
    @OnClick(R.id.view_indicator_status)
    void clickInadicator() {
    }

    @OnClick(R.id.view_pic_and_sound)
    void clickPicAndSound() {
        // Re-checks the machine-learning kind, so the screen opens only for those devices.
        if (DeviceUtil.deviceIsLpcMl(deviceBean)) {
            Intent intent = new Intent(this, PicAndSoundActivity.class);
            intent.putExtra("iotId", iotId);
            startActivity(intent);
        }
    }

    @OnClick(R.id.view_digit_zoom)
    void clickLensSetting() {
        Intent intent = new Intent(this, LensSettingActivity.class);
        intent.putExtra("device_id", iotId);
        intent.putExtra("chn_no", channel);
        startActivity(intent);
    }

    @OnClick({R.id.device_head, R.id.iv_info})
    void clickDeviceDetail() {
        Intent intent = new Intent(this, DeviceDetailInfoActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", channel);
        intent.putExtra("mDeviceIsNVR", isNVR);
        intent.putExtra("channelList", (Serializable) channelList);
        startActivity(intent);
    }

    @OnClick(R.id.view_ipc_sub_update)
    void clickIpcUpdate() {
        Intent intent = new Intent(this, NvrIpcUpdateActivity.class);
        intent.putExtra("channelList", (Serializable) channelList);
        intent.putExtra("device_id", iotId);
        intent.putExtra("chn_no", channel);
        startActivity(intent);
    }

    @OnClick(R.id.view_sdcard)
    void clickSDCard() {
        // An NVR with the all-disk capability opens the NVR disk screen. Every other case opens
        // the standard SD screen with the same extras.
        if (isNVR) {
            if (DeviceConfigHelper.getInstance().getDiskAll(iotId)) {
                Intent intent = new Intent(this, NvrSDInfoActivity.class);
                intent.putExtra("mDeviceIsNvr", isNVR);
                intent.putExtra("mIsSetting", true);
                intent.putExtra("iotId", iotId);
                intent.putExtra("chn_no", channel);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SDInfoActivity.class);
                intent.putExtra("mDeviceIsNvr", isNVR);
                intent.putExtra("mIsSetting", true);
                intent.putExtra("iotId", iotId);
                intent.putExtra("chn_no", channel);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, SDInfoActivity.class);
            intent.putExtra("mDeviceIsNvr", isNVR);
            intent.putExtra("mIsSetting", true);
            intent.putExtra("iotId", iotId);
            intent.putExtra("chn_no", channel);
            startActivity(intent);
        }
    }

    @OnClick(R.id.view_wireless)
    void clickWirelessSet() {
        Intent intent = new Intent(this, WlanNetworkSettingActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", channel);
        // Request 66 returns "ssid_name", which onActivityResult writes to the wireless row.
        startActivityForResult(intent, 66);
    }

    @OnClick(R.id.view_update_password)
    void clickPassWord() {
        Intent intent = new Intent(this, DeviceModifyPasswordActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", channel);
        startActivity(intent);
    }

    @OnClick(R.id.view_privace_occlusion)
    void clickPrivaceOcclusion() {
        Intent intent = new Intent(this, TimeOcclusionActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", channel);
        // Request 77 returns "occlusion", which sets the row to on or off.
        startActivityForResult(intent, 77);
    }

    @OnClick(R.id.view_passenger_count)
    void clickPassenger() {
        boolean deviceTrackCheck = DeviceConfigHelper.getInstance().getDeviceTrackCheck(iotId);
        Intent intent = new Intent(this, PassengerCountActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", channel);
        intent.putExtra("trackCheck", deviceTrackCheck);
        startActivity(intent);
    }

    @OnClick(R.id.view_lan_set)
    void clickLanSet() {
        Intent intent = new Intent(this, com.evderix.jcoplus.setting.activity.advanced.LanNetworkSettingActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", channel);
        startActivity(intent);
    }

    @OnClick(R.id.view_scheduled_maintenance)
    void clickScheduledMain() {
        Intent intent = new Intent(this, ScheduledMaintenanceActivity.class);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }

    @OnClick(R.id.view_advanced_settings)
    void clickAdvanceSetting() {
        Intent intent = new Intent(this, AdvanceSettingActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", channel);
        intent.putExtra("mDeviceIsNVR",isNVR);
        startActivity(intent);
    }

    @OnClick(R.id.view_reset_device)
    void clickRebootDevice() {
        SureDialog.create(this, getResources().getString(R.string.setting_restart_device))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        loading();
                        if (isNVR) {
                            jcpHelper.sendJCPCmd(JCP_SET_NVR_REBOOT_DEVICE, "power  -cmd  1", JcpDataType.SET_DATA);
                        } else {
                            jcpHelper.sendJCPCmd(JCP_SET_REBOOT_DEVICE, "sysctrl -act set -cmd 0", JcpDataType.SET_DATA);
                        }
                    }
                }).show();
    }
}
