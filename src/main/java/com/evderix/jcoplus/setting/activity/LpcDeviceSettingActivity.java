/*
 * Builds the settings screen for one camera or NVR named by the iotId extra. onCreate reads the
 * cached device and the intent extras, loads or fetches the NVR channel list, creates a
 * JcpServiceManager whose callbacks are routed by mOptType, and starts the OTA and config queries
 * for online devices. onResume asks SettingsCtrl for the activation status, which returns as
 * UPDATE_ACTIVITE_STATUS on mHandler and drives initViews; there, each row's visibility depends on
 * ownership, share permissions, online state, the preview flag and cached device capabilities.
 * Network and JCP results reach the main thread either as mHandler messages or as
 * ThreadPool.MainThreadHandler posts. Most rows open another activity with iotId and the channel
 * number, while reboot, factory reset and delete first pass through a confirmation dialog.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.activity.CloudManageActivity;
import com.evderix.jcoplus.cloud.activity.CloudServiceActivity;
import com.evderix.jcoplus.cloud.util.CloudStatusUtil;
import com.evderix.jcoplus.constant.DeviceOnlineType;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.device4g.activity.Device4GManageWebActivity;
import com.evderix.jcoplus.device4g.activity.Device4GSolarPowerActivity;
import com.evderix.jcoplus.device4g.util.DeviceIccidCache;
import com.evderix.jcoplus.iotservice.manager.SettingsCtrl;
import com.evderix.jcoplus.iotservice.manager.SharePreferenceManager;
import com.evderix.jcoplus.ipcview.activity.RecordCloudActivity;
import com.evderix.jcoplus.setting.activity.advanced.DeviceModifyPasswordActivity;
import com.evderix.jcoplus.setting.activity.lpc.HouseKeepActivity;
import com.evderix.jcoplus.setting.activity.lpc.LpcAlarmHomeKeepActivity;
import com.evderix.jcoplus.setting.activity.lpc.LpcRecordPlanActivity;
import com.evderix.jcoplus.setting.activity.lpc.LpcTimeSettingActivity;
import com.evderix.jcoplus.setting.activity.lpc.PicAndSoundActivity;
import com.evderix.jcoplus.setting.bean.FirmwareInfo;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.JcpChannelInfoManager;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.setting.util.OtaRequestManager;
import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.share.util.PermissionTypeManager;
import com.evderix.jcoplus.share.util.ShareIotHelper;
import com.evderix.jcoplus.share.util.SharePermissionCache;
import com.evderix.jcoplus.share.util.SharePermitHelper;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.DeleteConfirmDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ChannelUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ServerRequestManger;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * loading(), cancelLoading(), showError and mContext are not declared here and come from
 * BaseActivity, which every network and JCP path below relies on to show or dismiss the progress
 * state.
 */
public class LpcDeviceSettingActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;  // 头部


    /*********************** 4G **********************************/
    @BindView(R.id.view_4g_flow_manage)
    SettingsItemView view4GFlowManage; // 卡管理
    @BindView(R.id.view_4g_flow_toggle)
    SettingsItemView view4gFlowToggle; //流量卡开关
    @BindView(R.id.view_4g_cloud_record)
    SettingsItemView view4gCloudRecord;//云录像


    /********************** device info **************************/
    @BindView(R.id.device_head)
    CircleImageView deviceHead; // 设备头像
    @BindView(R.id.tv_nick)
    TextView tvNick; // 设备昵称
    @BindView(R.id.tv_type)
    TextView tvType; // 设备类型
    @BindView(R.id.iv_info)
    ImageView ivInfo; // infomation
    /*******************************************************************/

    private static final int TOAST = 0;
    // Wifi
    private static final int UPDATE_SSID_NAME = 1;
    /**
     * Sent only after requestOtaInfo has parsed firmwareInfo, so the handler compares versions
     * that the callback thread has just written.
     */
    private static final int SHOW_OTA_INFO = 2; // 是否可升级 显示OTA信息
    private static final int UPGRADE_SUCCESS = 3;
    // Toast
    private static final int TOAST_SUCCESS = 4;

    /**
     * Sent by showVersionInfo after it has stored apAndSta and mIsSupportSdCard, which the handler
     * case reads.
     */
    private static final int MSG_SHOW_SUB_VIEW = 5;
    /**
     * Sent from several places (initViews, permission, requestDeviceConfigCallback);
     * show4GDeviceUI recomputes every 4G row each time, so repeated sends are harmless.
     */
    private static final int SHOW_4G_DEVICE_UI = 6;
    //删除nvr通道存取
    private static final int MSG_DELETE_NVR_CHANNEL = 7;
    //是否支持灯控
    private static final int IND_SET_STATUS_NETLED = 8;
    //删除设备
    private static final int DELETE_DEVICE = 9;
    //激活状态
    private static final int UPDATE_ACTIVITE_STATUS = 10;

    /**
     * Taken from the intent once; if it is null, or DeviceCache has no entry for it, onCreate
     * closes the screen before anything else is set up.
     */
    private String iotId;
    /**
     * Tag for the JCP request last issued: 0 factory reset, 1 reboot, 2 config list, 3 wifi list.
     * Both listener methods switch on it, and only the latest tag is kept, so every answer is
     * handled according to whichever request was sent most recently.
     */
    private int mOptType;
    /**
     * Channel number passed with every JCP command and as the chn_no extra to every sub-screen;
     * nothing in this class changes it from 1.
     */
    private int mChn = 1;
    /**
     * Device record from DeviceCache; onResume reloads it, so the nickname and ownership reflect
     * the cache after a sub-screen returns.
     */
    private DeviceInfoBean deviceBean;
    /**
     * Parsed from the OTA query response; a differing getCurrentVersion and getVersion is what
     * makes the upgrade badge appear and clickUpdate open the upgrade screen.
     */
    private FirmwareInfo firmwareInfo;
    private boolean mIsSeeFace;
    /**
     * Capability flag read in showVersionInfo and forwarded unchanged to MotionFollowActivity.
     */
    private boolean trackCheck;
    /**
     * When true, MSG_SHOW_SUB_VIEW hides the wifi row and skips the wifi JCP query.
     */
    private boolean apAndSta;
    /**
     * Decides in MSG_SHOW_SUB_VIEW whether the record plan row is visible.
     */
    private boolean mIsSupportSdCard;
    /**
     * True while a newer firmware is available; showVersionInfo then leaves the version text blank
     * so the upgrade badge stands alone.
     */
    private boolean mIsUpdate;
    /**
     * Copied from SharePreferenceManager for SPC devices; 1 pre-checks the lens occlusion switch,
     * any other value leaves it unchecked.
     */
    private int defaultVideoMaskSwitch;
    /**
     * Last response from a delete or OTA request; the TOAST case passes it to showError, so it
     * must be stored before that message is sent, as both callbacks do.
     */
    private IoTResponse mIoTResponse;
    /**
     * NVR channels; their JSON copy lives in SharedPreferences under the NVR's iotId and is reused
     * on later openings instead of querying the device.
     */
    private List<ChannelBean> mChannelList;
    /**
     * Carries reboot, reset, config and wifi commands to the device; its results are dispatched by
     * mOptType.
     */
    private JcpServiceManager jcpManager;
    /**
     * Only created by setNvrManager when the channel list has to be fetched from the NVR.
     */
    private JcpChannelInfoManager jcpChannelInfoManager;

    //是否为nvr设备
    private boolean mDeviceIsNVR;

    //nvrSubList
    private List<DeviceInfoBean> mDeviceNvrSubList = new ArrayList<>();
    // 权限
    private List<PermissionDataBean> mPermissionList;
    /**
     * Passed in by the caller; CloudStatusUtil reads it to decide the cloud rows and targets, and
     * clickCloudCloudRecord dereferences it.
     */
    private DeviceInfoStatus deviceInfoStatus;

    /**
     * True when opened from the device list; this hides the full settings block in initViews and
     * reports the device as offline to the 4G flow page.
     */
    private boolean deviceList;


    /**
     * Per-user permission lists parsed from the share-permit result, keyed by user name.
     */
    private Map<String, List<PermissionDataBean>> permissionMap = new HashMap<>();
    /**
     * Set by initViews for a shared device whose permission entry at index 4 allows settings; it
     * unlocks the same rows an owner sees. Nothing resets it, so once true it stays true.
     */
    private boolean hasSetPermission;
    /**
     * Like hasSetPermission, but read from index 1 and used only for the call setting row.
     */
    private boolean hasTalkPermission;
    /**
     * Intent flag; without it neither the device config query nor the full settings block runs.
     */
    private boolean preview;
    /**
     * False until the first onResume, which lets that first pass skip the device reload that
     * onCreate has just done.
     */
    private boolean hasResume;
    @BindView(R.id.view_scheduled_maintenance)
    SettingsItemView viewScheduledMaintenance;// 定时维护
    @BindView(R.id.view_sound_light)
    SettingsItemView viewSoundLight;// 声光配置
    @BindView(R.id.view_defogge_settings)
    SettingsItemView viewDefoggeSettings;
    @BindView(R.id.view_lpc_power_mode)
    SettingsItemView viewLpcPowerMode;
    @BindView(R.id.view_cloud)
    SettingsItemView viewCloud; // 云服务
    @BindView(R.id.view_cloud_transfer) // 套餐转移
            SettingsItemView viewCloudTransfer;
    @BindView(R.id.view_record_plan)
    SettingsItemView viewRecordPlan;// 录像计划
    @BindView(R.id.view_motion)
    SettingsItemView viewMotion;
    @BindView(R.id.view_indicator_status)
    SettingsItemView viewIndicatorStatus; //指示灯
    @BindView(R.id.view_battery_management)
    SettingsItemView viewBatteryManagement; //电量管理
    @BindView(R.id.view_video_encode)
    SettingsItemView viewVideoEncode; //视频编码
    @BindView(R.id.view_osd_setting)
    SettingsItemView viewOsdSetting;  //osd设置
    @BindView(R.id.view_pic_and_sound)
    SettingsItemView viewPicAndSound;  //图片与声音
    @BindView(R.id.view_infrared_mode)
    SettingsItemView viewInfraredMode;
    @BindView(R.id.view_call_setting)
    SettingsItemView viewCallSetting;//通话设置
    @BindView(R.id.view_power_state)
    SettingsItemView viewPowerState;
    @BindView(R.id.view_update_password)
    SettingsItemView viewUpdatePassword;
    @BindView(R.id.view_sdcard)
    SettingsItemView viewSdCard; // sd 内存卡
    @BindView(R.id.view_time)
    SettingsItemView viewTime;  // 时间
    @BindView(R.id.view_digit_zoom)
    SettingsItemView viewDigitZoom; //镜头调节
    @BindView(R.id.view_lens_occlusion)
    SettingsItemCheckView viewLensOcclusion; // 镜头遮蔽
    @BindView(R.id.view_motion_follow)
    SettingsItemView viewMotionFollow; // 移动跟随
    @BindView(R.id.view_lan_set)
    SettingsItemView viewLanSet;  // lan网络配置
    @BindView(R.id.view_wireless)
    SettingsItemView viewWireless; // wifi无线配置
    @BindView(R.id.view_update)
    SettingsItemView viewUpdate; // 固件升级
    @BindView(R.id.view_ipc_sub_update)
    SettingsItemView viewIpcSubUpdate; // IPC固件升级
    @BindView(R.id.view_advanced_settings)
    SettingsItemView viewAdvancedSettings;
    /**
     * Restart button; initViews shows it for LPC devices and hides it when the full block is not
     * allowed.
     */
    @BindView(R.id.view_reset_device)
    Button textResetDevice;
    @BindView(R.id.view_default_factory)
    Button textDefaultFactory; // 恢复出厂
    @BindView(R.id.view_delete_device)
    Button textDeleteDevice; // 删除设备

    private boolean mIsMultiDisk;
    /**
     * Created during construction on the main thread, so every case runs on the UI thread; network
     * and JCP callbacks send messages here instead of touching views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent after a 401 or 29003 response code; it dismisses the spinner and lets
                // BaseActivity.showError handle mIoTResponse.
                case TOAST:
                    cancelLoading();
                    showError(null, mIoTResponse);
                    break;
                case UPDATE_SSID_NAME:
                    // The WLAN screen may return no ssid_name extra, in which case the current
                    // text is left alone.
                    if (msg.obj == null) {
                        return;
                    }
                    String ssidName = (String) msg.obj;
                    viewWireless.setRightText(ssidName);
                    break;
                case SHOW_OTA_INFO:
                    // Example: current "V1.0" with latest "V1.2" shows the badge and blanks the
                    // text; equal versions, or any null field, hide the badge instead.
                    if (firmwareInfo != null && firmwareInfo.getCurrentVersion() != null && firmwareInfo.getVersion() != null
                            && !firmwareInfo.getCurrentVersion().equals(firmwareInfo.getVersion())) {
                        viewUpdate.setUpdateVisible(View.VISIBLE);
                        viewUpdate.setRightText("");
                        mIsUpdate = true;
                    } else {
                        viewUpdate.setUpdateVisible(View.GONE);
                        //设置默认版本号
                        if (viewUpdate.getRightTextView().getText().length() == 0) {
                            // Fills in the current version only if the text is still empty, so a
                            // version already written by showVersionInfo is not replaced.
                            if (firmwareInfo != null && firmwareInfo.getCurrentVersion() != null) {
                                viewUpdate.setRightText(firmwareInfo.getCurrentVersion());
                            }
                        }
                        mIsUpdate = false;
                    }
                    break;
                case UPGRADE_SUCCESS:
                    viewUpdate.setUpdateVisible(View.GONE);
                    if (firmwareInfo != null && firmwareInfo.getVersion() != null) {
                        firmwareInfo.setCurrentVersion(firmwareInfo.getVersion());
                        //进入更改设备沈版本号
                        DeviceConfigHelper.getInstance().updateDeviceVersion(iotId, firmwareInfo.getVersion());
                        viewUpdate.setRightText(firmwareInfo.getVersion());
                    }
                    break;
                case TOAST_SUCCESS:
                    ToastUtil.show(R.string.set_success);
                    break;
                // Removes the cached per-user NVR sub-channel key, built as the prefix plus user
                // name plus iotId, before the NVR is unbound.
                case MSG_DELETE_NVR_CHANNEL:
                    if (mChannelList != null) {
                        SharedPreferencesUtil.removeKey("device_sub_nvr_new_" + UserUtil.getInstance().getUserName() + iotId);
                    }
                    break;
                // Only owners or sharers with setting permission get the record plan and wifi rows
                // adjusted.
                case MSG_SHOW_SUB_VIEW:
                    if (deviceBean.getDeviceGetType() == DeviceShareType.MINE || hasSetPermission) {
                        //是否支持SD卡
                        if (mIsSupportSdCard) {
                            viewRecordPlan.setVisibility(View.VISIBLE);
                        } else {
                            viewRecordPlan.setVisibility(View.GONE);
                        }
                        if (apAndSta) {
                            viewWireless.setVisibility(View.GONE);
                            cancelLoading();
                        } else if (!mDeviceIsNVR) {
                            // Non-NVR devices without AP+STA query their wifi list; the answer
                            // returns through the listener with mOptType 3 and fills the ssid.
                            requestWifiInfo();
                        }
                    }
                    break;
                case SHOW_4G_DEVICE_UI:
                    show4GDeviceUI();
                    break;
                // Owner-only; the capability flags come from DeviceConfigHelper, so this is sent
                // only after the device config has been stored or was already loaded.
                case IND_SET_STATUS_NETLED:
                    if (deviceBean.getDeviceGetType() == DeviceShareType.MINE) {
                        //添加标识灯 电量管理
                        if (DeviceConfigHelper.getInstance().getDeviceSupportStatusLed(iotId)) {
                            if (DeviceUtil.deviceIsLpcMl(deviceBean)) {
                                viewIndicatorStatus.setVisibility(View.GONE);
                            } else {
                                viewIndicatorStatus.setLeftText(R.string.indicator_status_tip);
                                viewIndicatorStatus.setVisibility(View.VISIBLE);
                            }
                        } else {
                            viewIndicatorStatus.setVisibility(View.GONE);
                        }
                        if (DeviceConfigHelper.getInstance().getDeviceSupportBatteryManagement(iotId)) {
                            viewBatteryManagement.setLeftText(R.string.battery_management_tip);
                            viewBatteryManagement.setVisibility(View.VISIBLE);
                        } else {
                            viewBatteryManagement.setVisibility(View.GONE);
                        }
                        //is Support ipc upgrade
                        if (DeviceConfigHelper.getInstance().getDeviceSupportIpcUpgrade(iotId)) {
                            viewIpcSubUpdate.setVisibility(View.VISIBLE);
                            viewIpcSubUpdate.setLeftText(R.string.iot_setting_ipc_firmwave_version);
                        } else {
                            viewIpcSubUpdate.setVisibility(View.GONE);
                        }

                    }
                    break;
                // Arrives 800 ms after clickDeleteDevice has started the share-permission cleanup.
                case DELETE_DEVICE:
                    // An NVR is unbound together with its subdevices. For an NVR shared with me,
                    // each channel with a known iotId is also unbound, as a non-main call, so that
                    // only the NVR call refreshes the device list.
                    if (mDeviceIsNVR) {
                        mHandler.sendEmptyMessage(MSG_DELETE_NVR_CHANNEL);
                        deleteDeviceAction(iotId, true, true);
                        if (deviceBean.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
                            for (ChannelBean channelBean : mChannelList) {
                                if (channelBean.getIotId() != null) {
                                    deleteDeviceAction(channelBean.getIotId(), true, false);
                                }
                            }
                        }
                    } else {
                        deleteDeviceAction(iotId, false, true);
                    }
                    break;
                // obj is the activation status delivered by SettingsCtrl; initViews opens the full
                // settings block only when it equals 1.
                case UPDATE_ACTIVITE_STATUS:
                    int activationStatus = (int) msg.obj;
                    initViews(activationStatus);
                    break;
            }
        }
    };


    /**
     * The order matters: views must be bound before anything touches them, deviceBean must be
     * checked before use, and jcpManager must exist before requestDeviceConfig or any later JCP
     * command runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lpc_device_setting);
        ButterKnife.bind(this);
        iotId = getIntent().getStringExtra("iotId");
        // The device comes from the in-memory cache, not from the intent, so a device removed
        // elsewhere ends this screen at the next check.
        deviceBean = DeviceCache.getInstance().getDevice(iotId);
        mPermissionList = (List<PermissionDataBean>) getIntent().getSerializableExtra("permission");
        deviceInfoStatus = (DeviceInfoStatus) getIntent().getSerializableExtra("DeviceInfoStatus");
        mDeviceNvrSubList = (List<DeviceInfoBean>) getIntent().getSerializableExtra("nvrSubList");
        deviceList = getIntent().getBooleanExtra("deviceList", false);
        //当前通道
        mChannel = getIntent().getIntExtra("channel", 1);
        mDeviceIsNVR = getIntent().getBooleanExtra("deviceIsNVR", false);
        preview = getIntent().getBooleanExtra("preview", false);
        // Closes the screen when the device is not cached or the extra is missing; returning early
        // here also skips creating jcpManager.
        if (deviceBean == null || iotId == null) {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(LpcDeviceSettingActivity.this);
            return;
        }
        String deviceType = DeviceUtil.getDeviceTypeStr(deviceBean);
        // A device type string of "NVR" switches on NVR mode even when the deviceIsNVR extra was
        // false.
        if (deviceType.equals("NVR")) {
            mDeviceIsNVR = true;
            if (mChannelList == null) {
                mChannelList = new ArrayList<>();
            }
            String subNvr = SharedPreferencesUtil.getJcoDeviceSubNvr(iotId);
            // With no cached channel JSON, the channels are fetched from the device; setNvrManager
            // must come first because it creates jcpChannelInfoManager.
            if (subNvr.equals("") || subNvr == null) {
                setNvrManager(iotId);
                jcpChannelInfoManager.sendJCPCmd();
            } else {
                Gson gson = new Gson();
                // The TypeToken keeps the element type, so Gson builds ChannelBean objects rather
                // than generic maps.
                mChannelList = gson.fromJson(subNvr, new TypeToken<List<ChannelBean>>() {
                }.getType());
                ChannelUtil.channelSort(mChannelList);
                // For a shared NVR whose cached channels already carry iotIds, duplicates are
                // removed and then unusable channels are filtered out.
                if (deviceBean.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME && !mChannelList.isEmpty() && mChannelList.get(0).getIotId() != null) {
                    mChannelList = DeviceUtil.removeDuplicateChannel(mChannelList);
                    List<ChannelBean> removedChannels = new ArrayList<>();
                    for (ChannelBean cb : mChannelList) {
                        for (DeviceInfoBean db : mDeviceNvrSubList) {
                            // A channel is marked only when its own iotId is null and some
                            // sub-device exists. For example, channels with ids A, null and B, and
                            // one sub-device A, lose just the null one. The contains check stops
                            // it being marked once per sub-device.
                            if (!db.getIotId().equals(cb.getIotId()) && cb.getIotId() == null) {
                                if (!removedChannels.contains(cb)) {
                                    removedChannels.add(cb);
                                }
                            }
                        }
                    }
                    mChannelList.removeAll(removedChannels);
                }

                // If filtering leaves nothing, the cache is cleared and the channel list is
                // fetched from the NVR again.
                if (mChannelList.isEmpty()) {
                    SharedPreferencesUtil.clearNvrChannelInfoByDeviceId(iotId);
                    setNvrManager(iotId);
                    jcpChannelInfoManager.sendJCPCmd();
                } else if (mChannelList.get(0).getIotId() == null) {
                    SharedPreferencesUtil.clearNvrChannelInfoByDeviceId(iotId);
                    for (ChannelBean channelBean : mChannelList) {
                        for (DeviceInfoBean mBean : mDeviceNvrSubList) {
                            if (channelBean.getDeviceName().equals(mBean.getDeviceName()) && channelBean.getProductKey().equals(mBean.getProductKey())) {
                                channelBean.setIotId(mBean.getIotId());
                            }
                        }
                    }
                    mChannelList.addAll(mChannelList);
                    mChannelList = DeviceUtil.removeDuplicateChannel(mChannelList);
                    Gson gsonInfo = new Gson();
                    String strJson = gsonInfo.toJson(mChannelList);
                    SharedPreferencesUtil.setJcoDeviceSubNvr(iotId, strJson);
                }
            }

        } else {
            // Non-NVR devices load share permissions only when the caller did not pass them in.
            mDeviceIsNVR = false;
            if (mPermissionList == null) {
                permission();
            }
        }
        // Both callbacks switch on mOptType: set results (0 and 1) only show a toast, while get
        // results (2 and 3) go to the config or wifi parser.
        jcpManager = new JcpServiceManager(iotId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean success) {
                switch (mOptType) {
                    case 0:
                        cancelLoading();
                        ToastUtil.show(success ? R.string.default_device_success : R.string.default_device_fail);
                        break;
                    case 1:
                        cancelLoading();
                        ToastUtil.show(success ? R.string.reboot_device_success : R.string.reboot_device_fail);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onGetDataResult(boolean success, String config) {
                switch (mOptType) {
                    case 2:
                        cancelLoading();
                        requestDeviceConfigCallback(success, config);
                        break;
                    case 3:
                        cancelLoading();
                        requestWifiInfoCallback(success, config);
                        break;
                    default:
                        break;
                }
            }
        });

        // OTA info is queried only for online devices. With preview, the device config is fetched
        // unless DeviceConfigHelper already holds it, in which case the cached values are shown at
        // once.
        if (deviceBean.getDeviceOnlineType() == DeviceOnlineType.ONLINE) {
            requestOtaInfo();
            if (preview) {
                if (!DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
                    requestDeviceConfig();
                } else {
                    showVersionInfo();
                    mHandler.sendEmptyMessage(IND_SET_STATUS_NETLED);
                }
            }
        }
        //check ota service support by device
        if (deviceBean.getDeviceOnlineType() == DeviceOnlineType.ONLINE && deviceBean.getDeviceGetType() == DeviceShareType.MINE) {
            // Self-OTA support is checked only for online devices the user owns, matching who may
            // use the upgrade row.
            OtaRequestManager.getInstance().queryOtaServiceUrl();
            OtaRequestManager.getInstance().queryVersionSupportOTA();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the whole ICCID cache each time this screen is destroyed.
        DeviceIccidCache.getInstance().clearAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate directly, so only later resumes reload the device; if
        // it has been removed meanwhile, the screen closes.
        if (hasResume) {
            deviceBean = DeviceCache.getInstance().getDevice(iotId);
            if (deviceBean == null) {
                ActivityStackUtil.remove(LpcDeviceSettingActivity.this);
                return;
            }
            tvNick.setText(deviceBean.getNickName());
        } else {
            hasResume = true;
        }
        // Every resume re-queries the activation status, so initViews rebuilds all rows each time
        // the screen returns to the front.
        SettingsCtrl.getInstance().getActivationStatus(deviceBean.getIotId(), mHandler, UPDATE_ACTIVITE_STATUS);
    }

    private int mChannel;

    /**
     * Called from the UPDATE_ACTIVITE_STATUS case with the device's activation status. It first
     * derives the share-permission flags, then chooses between the full settings block and the
     * hidden state. The call setting and NVR overrides are applied last so they win over the
     * earlier choices.
     */
    private void initViews(int status) {
        tlTitle.setTitle(R.string.device_set);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(LpcDeviceSettingActivity.this);
            }
        });

        tvNick.setText(deviceBean.getNickName());
        deviceHead.setImageResource(DeviceUtil.getDeviceImg(deviceBean));
        tvType.setText(DeviceUtil.getDeviceTypeStr(deviceBean));
        /** 获取设备属性 **/
        getProperties();

        view4GFlowManage.setLeftText(R.string.iccid_service_manage);
        view4gFlowToggle.setLeftText(R.string.flow_card_switch);
        view4gCloudRecord.setLeftText(R.string.setting_cloud_record);
        textDeleteDevice.setText(R.string.delete_device);

        textDeleteDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDeleteDevice();
            }
        });
        // For a shared device, the entry at index 4 must carry code 5 and a non-zero status. For
        // example, a list of seven entries whose fifth has code 5 and status 1 sets
        // hasSetPermission; a list with fewer than five entries leaves it false.
        if (deviceBean.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
            if (mPermissionList != null) {
                if (mPermissionList.size() > 4) {
                    if (mPermissionList.get(4).getCode() == 5 && mPermissionList.get(4).getStatus() != 0) {
                        hasSetPermission = true;
                    }
                }
            }
        }
        if (deviceBean.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
            if (mPermissionList != null) {
                // Same check for talking rights: the entry at index 1 must have code 2 and a
                // non-zero status.
                if (mPermissionList.size() > 1) {
                    if (mPermissionList.get(1).getCode() == 2 && mPermissionList.get(1).getStatus() != 0) {
                        hasTalkPermission = true;
                    }
                }
            }
        }

        // The full block needs all of these: the device is online, it is owned or settings are
        // permitted, preview is set, the screen was not opened from the device list, and the
        // activation status is 1. Any single miss falls through to the else branch, which hides
        // every row.
        if (deviceBean.getDeviceOnlineType() == DeviceOnlineType.ONLINE && (deviceBean.getDeviceGetType() == DeviceShareType.MINE || hasSetPermission) && preview && !deviceList && status == 1) {
            //设置
            mHandler.sendEmptyMessage(SHOW_4G_DEVICE_UI);
            if (DeviceUtil.deviceIsLpcMl(deviceBean)) {
                viewIndicatorStatus.setVisibility(View.GONE);
                viewInfraredMode.setVisibility(View.GONE);
                viewLpcPowerMode.setLeftText(R.string.keep_home);
            } else {
                viewLpcPowerMode.setLeftText(R.string.lpc_power_model);
            }
            // 功耗
            if (DeviceUtil.deviceIsLpc(deviceBean)) {
                viewLpcPowerMode.setVisibility(View.VISIBLE);
                textResetDevice.setVisibility(View.VISIBLE);
                textDefaultFactory.setVisibility(View.GONE);
                viewMotion.setVisibility(View.GONE);
                viewCloud.setVisibility(View.GONE);
                viewCloudTransfer.setVisibility(View.GONE);
            }
            viewCloud.setLeftText(R.string.cloud_service);
            viewCloudTransfer.setLeftText(R.string.package_transfer_title);
            // A sharer, even one with setting permission, never sees cloud, password, storage,
            // firmware or factory reset rows.
            if (deviceBean.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
                viewCloud.setVisibility(View.GONE);
                viewCloudTransfer.setVisibility(View.GONE);
                viewUpdatePassword.setVisibility(View.GONE);
                viewSdCard.setVisibility(View.GONE);
                viewUpdate.setVisibility(View.GONE);
                viewIpcSubUpdate.setVisibility(View.GONE);
                textDefaultFactory.setVisibility(View.GONE);
            }
            viewMotion.setLeftText(R.string.alarm_manage);
            viewUpdatePassword.setLeftText(R.string.modify_device_password);
            if (DeviceUtil.getDeviceType(deviceBean).equals(DeviceType.SPC) || DeviceUtil.getDeviceType(deviceBean).equals(DeviceType.APC)) {
                viewUpdatePassword.setVisibility(View.GONE);
            } else {
                viewUpdatePassword.setVisibility(View.GONE);
            }
            if (DeviceUtil.deviceIsLpcMl(deviceBean)) {
                viewInfraredMode.setVisibility(View.GONE);
            } else {
                viewInfraredMode.setVisibility(View.VISIBLE);
            }
            // Each device kind gets the same light-setting label; for IPC, the video encode and
            // OSD rows are also hidden.
            if (mDeviceIsNVR) {
                viewInfraredMode.setLeftText(R.string.light_setting);
            } else if (DeviceUtil.getDeviceType(deviceBean).equals(DeviceType.IPC)) {
                viewInfraredMode.setLeftText(R.string.light_setting);
                viewVideoEncode.setVisibility(View.GONE);
                viewOsdSetting.setVisibility(View.GONE);

                viewVideoEncode.setLeftText(R.string.video_encode);
                viewOsdSetting.setLeftText(R.string.title_setting);
            } else {
                viewInfraredMode.setLeftText(R.string.light_setting);
            }

            viewRecordPlan.setLeftText(R.string.record_and_storage);
            // Only NVRs keep the storage row here, relabelled as disk management; for others it is
            // hidden.
            if (DeviceUtil.deviceIsNVR(deviceBean)) {
                viewSdCard.setLeftText(R.string.disk_manage);
            } else {
                viewSdCard.setLeftText(R.string.sd_manage);
                viewSdCard.setVisibility(View.GONE);
            }
            viewTime.setLeftText(R.string.setting_time);
            viewDigitZoom.setLeftText(R.string.lens_settings);
            viewPowerState.setLeftText(R.string.solar_power_state_select);
            // The solar power row follows the capability cached by DeviceConfigHelper.
            viewPowerState.setVisibility(DeviceConfigHelper.getInstance().getDeviceSupportSolar(iotId) ? View.VISIBLE : View.GONE);
            if (DeviceConfigHelper.getInstance().getDeviceSupportDigitZoom(iotId)) {
                viewDigitZoom.setVisibility(View.VISIBLE);
            } else {
                viewDigitZoom.setVisibility(View.GONE);
            }
            //防雾设置
            if (DeviceConfigHelper.getInstance().getDeviceSupportDemist(iotId)) {
                // The defog row is only ever made visible here; the else branch of the outer check
                // hides it.
                viewDefoggeSettings.setLeftText(R.string.defogge_settings);
                viewDefoggeSettings.setVisibility(View.VISIBLE);
            }

            viewIndicatorStatus.setLeftText(R.string.indicator_status_tip);
            // LPC ML devices show picture-and-sound in place of the indicator row; other devices
            // show the indicator only when the status-LED capability is set.
            if (DeviceUtil.deviceIsLpcMl(deviceBean)) {
                viewPicAndSound.setLeftText(R.string.pic_and_sound);
                viewPicAndSound.setVisibility(View.VISIBLE);
                viewIndicatorStatus.setVisibility(View.GONE);
            } else {
                if (DeviceConfigHelper.getInstance().getDeviceSupportStatusLed(iotId)) {
                    viewIndicatorStatus.setVisibility(View.VISIBLE);
                } else {
                    viewIndicatorStatus.setVisibility(View.GONE);
                }
            }
            if (DeviceUtil.deviceIsLpc(deviceBean)) {
                if (DeviceConfigHelper.getInstance().getDeviceSupportBatteryManagement(iotId)) {
                    viewBatteryManagement.setLeftText(R.string.battery_management_tip);
                    viewBatteryManagement.setVisibility(View.VISIBLE);
                } else {
                    viewBatteryManagement.setVisibility(View.GONE);
                }
            }
            // The wifi row starts hidden here; MSG_SHOW_SUB_VIEW and the wifi query only change
            // its text.
            viewWireless.setVisibility(View.GONE);
            viewWireless.setLeftText(R.string.change_device_connect_wifi);
            viewLanSet.setLeftText(R.string.setting_lan_setting);
            if (DeviceUtil.deviceIsLpc(deviceBean)) {
                viewLanSet.setVisibility(View.GONE);
            }
            if (mDeviceIsNVR) {
                viewUpdate.setLeftText(R.string.iot_setting_nvr_firmwave_version);
            } else {
                viewUpdate.setLeftText(R.string.iot_setting_firmwave_version);
            }
            textResetDevice.setText(R.string.setting_restart_device);
            textDefaultFactory.setText(R.string.restore_factory_set);

            textResetDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRebootDevice();
                }
            });
            textDefaultFactory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickDefaultFactory();
                }
            });
            // Writes VideoMaskSwitch as 1 or 0 through SettingsCtrl and shows the success toast at
            // once, without waiting for any result.
            viewLensOcclusion.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View view, boolean isChecked) {

                    if (isChecked) {
                        Map<String, Object> mapMaskSwitch = new HashMap<>();
                        mapMaskSwitch.put("VideoMaskSwitch", 1);
                        SettingsCtrl.getInstance().updateSettings(iotId, mapMaskSwitch);
                        mHandler.sendEmptyMessage(TOAST_SUCCESS);
                    } else {
                        Map<String, Object> mapMaskSwitch = new HashMap<>();
                        mapMaskSwitch.put("VideoMaskSwitch", 0);
                        SettingsCtrl.getInstance().updateSettings(iotId, mapMaskSwitch);
                        mHandler.sendEmptyMessage(TOAST_SUCCESS);
                    }
                }
            });
            viewSoundLight.setVisibility(View.GONE);
            viewScheduledMaintenance.setVisibility(View.GONE);
            viewScheduledMaintenance.setLeftText(R.string.scheduled_maintenance);
            viewAdvancedSettings.setVisibility(View.VISIBLE);
            viewAdvancedSettings.setLeftText(R.string.advance_setting);

        } else {
            // When the full block is not allowed, every settings row is hidden and only the name,
            // type and delete button remain.
            viewLpcPowerMode.setVisibility(View.GONE);
            viewSoundLight.setVisibility(View.GONE);
            viewDefoggeSettings.setVisibility(View.GONE);
            viewRecordPlan.setVisibility(View.GONE);
            viewCloud.setVisibility(View.GONE);
            viewCloudTransfer.setVisibility(View.GONE);
            viewRecordPlan.setVisibility(View.GONE);
            viewMotion.setVisibility(View.GONE);
            viewInfraredMode.setVisibility(View.GONE);
            viewSdCard.setVisibility(View.GONE);
            viewTime.setVisibility(View.GONE);
            viewDigitZoom.setVisibility(View.GONE);
            viewLanSet.setVisibility(View.GONE);
            viewWireless.setVisibility(View.GONE);
            textResetDevice.setVisibility(View.GONE);
            textDefaultFactory.setVisibility(View.GONE);
            viewUpdate.setVisibility(View.GONE);
            viewIpcSubUpdate.setVisibility(View.GONE);
            // 隐藏
            viewLensOcclusion.setVisibility(View.GONE); // 镜头遮蔽
            viewMotionFollow.setVisibility(View.GONE);
            viewUpdatePassword.setVisibility(View.GONE);
            viewPowerState.setVisibility(View.GONE);

            viewIndicatorStatus.setVisibility(View.GONE);
            viewBatteryManagement.setVisibility(View.GONE);
            viewVideoEncode.setVisibility(View.GONE);
            viewOsdSetting.setVisibility(View.GONE);
            viewPicAndSound.setVisibility(View.GONE);
            viewAdvancedSettings.setVisibility(View.GONE);
            // The 4G rows can still be shown from the permission list even though the rest stays
            // hidden.
            if (mPermissionList != null) {
                mHandler.sendEmptyMessage(SHOW_4G_DEVICE_UI);
            }
        }
        /** callsetting**/
        if (deviceBean.getDeviceOnlineType() == DeviceOnlineType.ONLINE && (deviceBean.getDeviceGetType() == DeviceShareType.MINE || hasTalkPermission) && preview && status == 1) {
            viewCallSetting.setVisibility(View.VISIBLE);
            viewCallSetting.setLeftText(R.string.call_settings_1);
        } else {
            viewCallSetting.setVisibility(View.GONE);
        }

        /** nvr 设置 **/
        if (mDeviceIsNVR) {
            viewRecordPlan.setLeftText(R.string.record_plan);
            viewWireless.setVisibility(View.GONE);
            viewMotionFollow.setVisibility(View.GONE);
            viewCallSetting.setVisibility(View.GONE); // 通话设置 隐藏
            viewCloudTransfer.setVisibility(View.GONE); // 套餐转移 隐藏
        }
    }


    /**
     * 4G UI布局
     */
    private void show4GDeviceUI() {
        // Owners see card management only for 4G devices; the flow switch is hidden in every case.
        if (deviceBean.getDeviceGetType() == DeviceShareType.MINE) {
            if (DeviceUtil.deviceIs4G(deviceBean)) {
                view4GFlowManage.setVisibility(View.VISIBLE);
                view4gFlowToggle.setVisibility(View.GONE);
            } else {
                view4GFlowManage.setVisibility(View.GONE);
                view4gFlowToggle.setVisibility(View.GONE);
            }
        } else if (deviceBean.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
            // A sharer needs seven or more entries, with index 6 holding code 7 and a non-zero
            // flow value.
            if (mPermissionList != null && mPermissionList.size() > 6 &&
                    mPermissionList.get(6).getCode() == 7 && mPermissionList.get(6).getFlow() != 0) {
                view4GFlowManage.setVisibility(View.VISIBLE);
            } else {
                view4GFlowManage.setVisibility(View.GONE);
            }
        } else {
            view4GFlowManage.setVisibility(View.GONE);
        }

        // An owner sees cloud recording only for a 4G device that is not online and has cloud
        // service open.
        if (deviceBean.getDeviceGetType() == DeviceShareType.MINE) {
            if (DeviceUtil.deviceIs4G(deviceBean)) {
                if (deviceBean.getDeviceOnlineType() != DeviceOnlineType.ONLINE) {
                    if (CloudStatusUtil.queryOpenCloud(deviceInfoStatus)) {
                        view4gCloudRecord.setVisibility(View.VISIBLE);
                    } else {
                        view4gCloudRecord.setVisibility(View.GONE);
                    }
                } else {
                    view4gCloudRecord.setVisibility(View.GONE);
                }
            } else {
                view4gCloudRecord.setVisibility(View.GONE);
            }
        } else if (deviceBean.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
            // The size check of more than six also guards the read at index 5. For example, a
            // six-entry list hides the row even if index 5 holds code 6 with status 1.
            if (mPermissionList != null
                    && mPermissionList.size() > 6
                    && mPermissionList.get(5).getCode() == 6
                    && mPermissionList.get(5).getStatus() != 0) {
                if (CloudStatusUtil.queryOpenCloud(deviceInfoStatus)
                        && deviceBean.getDeviceOnlineType() != DeviceOnlineType.ONLINE
                        && DeviceUtil.deviceIs4G(deviceBean)) {
                    view4gCloudRecord.setVisibility(View.VISIBLE);
                } else {
                    view4gCloudRecord.setVisibility(View.GONE);
                }
            } else {
                view4gCloudRecord.setVisibility(View.GONE);
            }
        } else {
            view4gCloudRecord.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a property read in SettingsCtrl; this class does not wait for or handle its result.
     */
    private void getProperties() {
        SettingsCtrl.getInstance().getProperties(iotId);
    }


    /**
     * 流量卡开关（预留）
     */
    @OnClick(R.id.view_4g_flow_toggle)
    void clickFlowToggle() {
    }

    /**
     * Opens the scheduled maintenance screen; initViews keeps its row hidden.
     */
    @OnClick(R.id.view_scheduled_maintenance)
    void clickScheduledMain() {
        Intent intentScheduled = new Intent(mContext, ScheduledMaintenanceActivity.class);
        intentScheduled.putExtra("iotId", iotId);
        startActivity(intentScheduled);
    }

    /**
     * 高级设置
     */
    @OnClick(R.id.view_advanced_settings)
    void clickAdvanceSetting() {
        Intent intentAdvance = new Intent(LpcDeviceSettingActivity.this, AdvanceSettingActivity.class);
        intentAdvance.putExtra("iotId", iotId);
        intentAdvance.putExtra("chn_no", mChn);
        startActivity(intentAdvance);
    }

    /**
     * 功耗模式（PIR模式/常规模式）
     */
    @OnClick(R.id.view_lpc_power_mode)
    void clickLpcPowerMode() {
        // A cached PIR value of "1" or "2" opens LpcAlarmHomeKeepActivity, and any other value
        // opens HouseKeepActivity; both receive iotId and the channel.
        if (SharedPreferencesUtil.getJcoLpcDevicePir(iotId).equals("1") || SharedPreferencesUtil.getJcoLpcDevicePir(iotId).equals("2")) {
            Intent lpcPowerModel = new Intent(LpcDeviceSettingActivity.this, LpcAlarmHomeKeepActivity.class);
            lpcPowerModel.putExtra("iotId", iotId);
            lpcPowerModel.putExtra("chn_no", mChn);
            startActivity(lpcPowerModel);
        } else {
            Intent lpcPowerModel = new Intent(LpcDeviceSettingActivity.this, HouseKeepActivity.class);
            lpcPowerModel.putExtra("iotId", iotId);
            lpcPowerModel.putExtra("chn_no", mChn);
            startActivity(lpcPowerModel);
        }
    }

    /**
     * 录像计划
     */
    @OnClick(R.id.view_record_plan)
    void clickRecordPlan() {
        // LPC devices open their own record plan screen; NVRs open the NVR variant and pass the
        // channel list as a Serializable extra; all others open the normal record screen.
        if (DeviceUtil.deviceIsLpc(deviceBean)) {
            Intent lpcRecordPlan = new Intent(LpcDeviceSettingActivity.this, LpcRecordPlanActivity.class);
            lpcRecordPlan.putExtra("iotId", iotId);
            lpcRecordPlan.putExtra("chn_no", mChn);
            startActivity(lpcRecordPlan);
        } else {
            Intent intentRecoder;
            if (mDeviceIsNVR) {
                intentRecoder = new Intent(this, NvrRecordAndStorageActivity.class);
                intentRecoder.putExtra("channelList", (Serializable) mChannelList);

            } else {
                intentRecoder = new Intent(this, RecordAndStorageActivity.class);
            }
            intentRecoder.putExtra("iotId", iotId);
            intentRecoder.putExtra("chn_no", mChn);
            startActivity(intentRecoder);
        }
    }

    /**
     * 推送设置或 移动侦测
     */
    @OnClick(R.id.view_motion)
    void clickMotion() {
        // DeviceUtil chooses the alarm screen; the channel list is passed so NVRs can pick a
        // channel.
        DeviceUtil.openAlarmSetting(this, deviceBean, mChn, mChannelList);
    }

    /**
     * 电池管理
     */
    @OnClick(R.id.view_battery_management)
    void clickBatteryManagement() {
        Intent intentBattery = new Intent(this, BatteryManageActivity.class);
        intentBattery.putExtra("iotId", iotId);
        startActivity(intentBattery);
    }

    /**
     * 指示灯
     */
    @OnClick(R.id.view_indicator_status)
    void clickInadicator() {
        Intent intentIndicator = new Intent(this, IndicatorStatusActivity.class);
        intentIndicator.putExtra("iotId", iotId);
        startActivity(intentIndicator);
    }

    @OnClick(R.id.view_cloud)
    void clickCloud() {
        // With cloud service open, the manage screen is opened with the status object; otherwise
        // the service screen is opened, which takes the device under "device_id" rather than
        // "iotId".
        if (CloudStatusUtil.queryOpenCloud(deviceInfoStatus)) {
            Intent intentCloud = new Intent(this, CloudManageActivity.class);
            intentCloud.putExtra("iotId", iotId);
            intentCloud.putExtra("chn_no", mChn);
            intentCloud.putExtra("DeviceInfoStatus", deviceInfoStatus);
            startActivity(intentCloud);
        } else {
            Intent intentService = new Intent(this, CloudServiceActivity.class);
            intentService.putExtra("device_id", iotId);
            intentService.putExtra("chn_no", mChn);
            startActivity(intentService);
        }
    }

    /**
     * 套餐转移
     */
    @OnClick(R.id.view_cloud_transfer)
    void clickCloudTransfers() {
        // The product key travels with the iotId to the package transfer screen.
        Intent intent = new Intent(LpcDeviceSettingActivity.this, CloudTransferActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("productKey", deviceBean.getProductKey());
        startActivity(intent);
    }

    @OnClick(R.id.view_4g_cloud_record)
    void clickCloudCloudRecord() {
        // Reads the nickname and status through deviceInfoStatus, so this relies on the row being
        // shown only after CloudStatusUtil accepted that object.
        Intent intentRecoder = new Intent(this, RecordCloudActivity.class);
        intentRecoder.putExtra("iotId", iotId);
        intentRecoder.putExtra("nickName", deviceInfoStatus.getDeviceInfoBean().getNickName());
        intentRecoder.putExtra("status", deviceInfoStatus.getStatus());
        intentRecoder.putExtra("freeStatus", deviceInfoStatus.getFreeStatus());
        intentRecoder.putExtra("DeviceInfoStatus", deviceInfoStatus);
        intentRecoder.putExtra("nvrSubList", (Serializable) mDeviceNvrSubList);
        intentRecoder.putExtra("settingRecord", true);
        startActivity(intentRecoder);
    }

    /**
     * 光照配置
     */
    @OnClick(R.id.view_infrared_mode)
    void clickInfraredSetting() {
        // DeviceUtil picks the light-settings screen from the device and its channels.
        DeviceUtil.openLight(this, deviceBean, mChannelList);
    }

    /**
     * 防雾设置
     */
    @OnClick(R.id.view_defogge_settings)
    void clickDefoggeSet() {
        Intent intentDefogge = new Intent(this, ManualDefoggeActivity.class);
        intentDefogge.putExtra("iotId", iotId);
        intentDefogge.putExtra("chn_no", mChn);
        startActivity(intentDefogge);
    }

    /**
     * 视频编码
     */
    @OnClick(R.id.view_video_encode)
    void clickVideoEncode() {
        Intent intentVEncode = new Intent(this, VideoEncodingSettingActivity.class);
        intentVEncode.putExtra("iotId", iotId);
        intentVEncode.putExtra("chn_no", mChn);
        startActivity(intentVEncode);
    }

    /**
     * osd设置
     */
    @OnClick(R.id.view_osd_setting)
    void clickOsdSet() {
        Intent intentOsd = new Intent(this, VideoOsdSettingActivity.class);
        intentOsd.putExtra("iotId", iotId);
        intentOsd.putExtra("chn_no", mChn);
        intentOsd.putExtra("mDeviceIsNVR", mDeviceIsNVR);
        startActivity(intentOsd);
    }

    /**
     * 时间设置
     */
    @OnClick(R.id.view_time)
    void clickTime() {
        // LPC devices use their own time screen; every other device uses the common one, with the
        // same extras.
        if (DeviceUtil.deviceIsLpc(deviceBean)) {
            Intent intentTime = new Intent(this, LpcTimeSettingActivity.class);
            intentTime.putExtra("iotId", iotId);
            intentTime.putExtra("chn_no", mChn);
            intentTime.putExtra("mDeviceIsNVR", mDeviceIsNVR);
            startActivity(intentTime);
        } else {
            Intent intentTime = new Intent(this, TimeSettingActivity.class);
            intentTime.putExtra("iotId", iotId);
            intentTime.putExtra("chn_no", mChn);
            intentTime.putExtra("mDeviceIsNVR", mDeviceIsNVR);
            startActivity(intentTime);
        }
    }

    /**
     * call setting
     */
    @OnClick(R.id.view_call_setting)
    void clickCallSetting() {
        Intent intentCall = new Intent(this, CallSettingActivity.class);
        intentCall.putExtra("iotId", iotId);
        intentCall.putExtra("chn_no", mChn);
        startActivity(intentCall);
    }

    /**
     * 图片与声音
     */
    @OnClick(R.id.view_pic_and_sound)
    void clickPicAndSound() {
        // The click does nothing unless the device is LPC ML, the only kind for which initViews
        // shows this row.
        if (DeviceUtil.deviceIsLpcMl(deviceBean)) {
            Intent intentCall = new Intent(this, PicAndSoundActivity.class);
            intentCall.putExtra("iotId", iotId);
            intentCall.putExtra("chn_no", mChn);
            startActivity(intentCall);
        }
    }

    /**
     * power manage
     */
    @OnClick(R.id.view_power_state)
    void clickPowerSetting() {
        Intent intentPower = new Intent(this, Device4GSolarPowerActivity.class);
        intentPower.putExtra("iotId", iotId);
        // Passes the current online state as a boolean extra, since the solar screen does not get
        // the device record.
        intentPower.putExtra("online", deviceBean.getDeviceOnlineType() == DeviceOnlineType.ONLINE);
        startActivity(intentPower);
    }

    /**
     * 镜头设置
     */
    @OnClick(R.id.view_digit_zoom)
    void clickLensSetting() {
        // The lens screen takes the device under "device_id".
        Intent intentZoom = new Intent(this, LensSettingActivity.class);
        intentZoom.putExtra("device_id", iotId);
        intentZoom.putExtra("chn_no", mChn);
        startActivity(intentZoom);
    }

    /**
     * 查看设备详情
     */
    @OnClick({R.id.device_head, R.id.iv_info})
    void clickDeviceDetail() {
        // Opened from both the avatar and the info icon, and passes the channel list for NVRs.
        Intent intentDetail = new Intent(this, DeviceDetailInfoActivity.class);
        intentDetail.putExtra("iotId", iotId);
        intentDetail.putExtra("chn_no", mChn);
        intentDetail.putExtra("mDeviceIsNVR", mDeviceIsNVR);
        intentDetail.putExtra("channelList", (Serializable) mChannelList);
        startActivity(intentDetail);
    }

    /**
     * 固件升级
     */
    @OnClick(R.id.view_update)
    void clickUpdate() {
        // Products that support self-OTA open OtaActivity with request code 998. Others open
        // DeviceUpgradeActivity with code 999, but only when both versions are known and differ. A
        // missing firmwareInfo or equal versions only show the "already latest" toast.
        if (OtaRequestManager.getInstance().getSupportSelfOtaByPK(deviceBean.getProductKey())) {
            Intent intent = new Intent(this, OtaActivity.class);
            intent.putExtra("device_id", iotId);
            intent.putExtra("version", firmwareInfo == null ? "" : firmwareInfo.getCurrentVersion());
            startActivityForResult(intent, 998);
        } else {
            if (firmwareInfo == null || firmwareInfo.getCurrentVersion() == null || firmwareInfo.getVersion() == null) {
                ToastUtil.show(getResources().getString(R.string.rom_ver_is_lastest));
            } else if (!firmwareInfo.getCurrentVersion().equals(firmwareInfo.getVersion())) {
                Intent intent = new Intent(this, DeviceUpgradeActivity.class);
                intent.putExtra("device_id", iotId);
                intent.putExtra("firmwareInfo", firmwareInfo);
                intent.putExtra("from", 0);
                startActivityForResult(intent, 999);
            } else {
                ToastUtil.show(getResources().getString(R.string.rom_ver_is_lastest));
            }
        }
    }

    /**
     * IPC 升级
     */
    @OnClick(R.id.view_ipc_sub_update)
    void clickIpcUpdate() {
        // The IPC firmware screen gets the NVR's full channel list to pick cameras from.
        Intent intent = new Intent(this, NvrIpcUpdateActivity.class);
        intent.putExtra("channelList", (Serializable) mChannelList);
        intent.putExtra("device_id", iotId);
        intent.putExtra("chn_no", mChn);
        startActivity(intent);

    }

    /**
     * 存储卡
     */
    @OnClick(R.id.view_sdcard)
    void clickSDCard() {
        // NVRs whose cached disk flag is set open the NVR storage screen; every other case opens
        // SDInfoActivity with the same extras.
        Intent intent;
        if (mDeviceIsNVR) {
            if (DeviceConfigHelper.getInstance().getDiskAll(iotId)) {
                intent = new Intent(this, NvrSDInfoActivity.class);
                intent.putExtra("mDeviceIsNvr", mDeviceIsNVR);
                intent.putExtra("mIsSetting", true);
                intent.putExtra("iotId", iotId);
                intent.putExtra("chn_no", mChn);
                startActivity(intent);
            } else {
                intent = new Intent(this, SDInfoActivity.class);
                intent.putExtra("mDeviceIsNvr", mDeviceIsNVR);
                intent.putExtra("mIsSetting", true);
                intent.putExtra("iotId", iotId);
                intent.putExtra("chn_no", mChn);
                startActivity(intent);
            }
        } else {
            intent = new Intent(this, SDInfoActivity.class);
            intent.putExtra("mDeviceIsNvr", mDeviceIsNVR);
            intent.putExtra("mIsSetting", true);
            intent.putExtra("iotId", iotId);
            intent.putExtra("chn_no", mChn);
            startActivity(intent);
        }

    }

    /**
     * 无线设置
     */
    @OnClick(R.id.view_wireless)
    void clickWirelessSet() {
        // Request code 66 lets onActivityResult write the new SSID onto the wifi row.
        Intent intent = new Intent(this, WlanNetworkSettingActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", mChn);
        startActivityForResult(intent, 66);
    }

    @OnClick(R.id.view_update_password)
    void clickPassWord() {
        Intent intent = new Intent(this, DeviceModifyPasswordActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", mChn);
        startActivity(intent);
    }

    @OnClick(R.id.view_motion_follow)
    void clickMotionFollow() {
        // Forwards the trackCheck capability read in showVersionInfo.
        Intent intent = new Intent(this, MotionFollowActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", mChn);
        intent.putExtra("trackCheck", trackCheck);
        startActivity(intent);
    }

    /**
     * lan设置
     */
    @OnClick(R.id.view_lan_set)
    void clickLanSet() {
        // Uses the LAN settings class from the advanced package, named in full.
        Intent intent = new Intent(mContext, com.evderix.jcoplus.setting.activity.advanced.LanNetworkSettingActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", mChn);
        startActivity(intent);
    }

    /**
     * 4G 卡 流量管理
     */
    @OnClick(R.id.view_4g_flow_manage)
    void clickQueryFlow() {
        Intent intent = new Intent(mContext, Device4GManageWebActivity.class);
        intent.putExtra("iotId", iotId);
        // When opened from the device list, the flow page is always told the device is offline,
        // whatever its actual state.
        if (deviceList) {
            intent.putExtra("online", false);
        } else {
            intent.putExtra("online", deviceBean.getDeviceOnlineType() == DeviceOnlineType.ONLINE);
        }
        startActivity(intent);
    }

    /**
     * 删除设备
     */
    void clickDeleteDevice() {
        // After confirmation, shows the spinner and starts the share cleanup (the owner clears all
        // shares, a sharer removes only their own), then schedules DELETE_DEVICE 800 ms later, so
        // the unbind always starts after the cleanup call.
        DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog(this, () -> {
            loading();
            if (deviceBean.getDeviceGetType() == DeviceShareType.MINE) {
                ShareIotHelper.getInstance().cleanSharePermission(deviceBean.getIotId(), deviceBean.getProductKey());
            } else {
                ShareIotHelper.getInstance().deleteUserSharePermission(UserUtil.getInstance().getUserName(), mDeviceIsNVR, deviceBean);
            }
            mHandler.sendEmptyMessageDelayed(DELETE_DEVICE, 800);
        });
        deleteDialog.show();
    }

    /**
     * Dismisses the spinner before BaseActivity shows the error, since every caller here shows one
     * first.
     */
    @Override
    protected void showError(Throwable e, IoTResponse response) {
        cancelLoading();
        super.showError(e, response);
    }

    /**
     * The iotId parameter is the device to unbind, while bean always comes from the field
     * this.iotId, the main device. The list removal and server unbind therefore use the main
     * device's id, even on channel calls.
     */
    private void deleteDeviceAction(final String iotId, boolean unbindSubdevice, final boolean isMain) {
        final DeviceInfoBean bean = DeviceCache.getInstance().getDevice(this.iotId);
        Map<String, Object> params = new HashMap<>();
        // 延时
        try {
            // Sleeps 50 ms on the calling thread; here that is the main thread, because
            // DELETE_DEVICE is handled on mHandler.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        params.put("iotId", iotId);
        // unbindSubdevice is sent only in NVR mode; for a plain device the request carries just
        // the iotId.
        if (mDeviceIsNVR) {
            params.put("unbindSubdevice", unbindSubdevice);
        }
        IotRequestManager requestManager = new IotRequestManager();
        requestManager.sendRequest("uc/unbindAccountAndDev", "1.0.8", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        ToastUtil.show(R.string.delete_dev_fail);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                int code = response.getCode();
                mIoTResponse = response;
                // On success, a main call refreshes the device list by broadcast and drops the
                // device from the cache, and an owner's call also unbinds it on the app server.
                // Every successful call, main or channel, then opens MainActivity and closes this
                // screen.
                if (200 == code) {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(R.string.delete_dev_succ);
                            if (isMain) {
                                sendBroadcast(new Intent("LOCAL_REFRESH_DEVICELIST_ACTION"));
                                //删除内存中列表
                                DeviceCache.getInstance().removeDevice(bean.getIotId());
                            }
                            if (deviceBean.getDeviceGetType() == DeviceShareType.MINE) {
                                ServerRequestManger.unbindDevice(UserUtil.getInstance().getUserName(), bean.getIotId());
                            }
                            Intent intent = new Intent(mContext, MainActivity.class);
                            mContext.startActivity(intent);
                            ActivityStackUtil.remove(LpcDeviceSettingActivity.this);
                        }
                    });
                } else if (401 == code || 29003 == code) {
                    Message msgSucc = Message.obtain();
                    msgSucc.what = TOAST;
                    mHandler.sendMessage(msgSucc);
                } else {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            // Any other code shows the response data as the toast text.
                            ToastUtil.show((String) response.getData());
                        }
                    });
                }
            }

        });
    }


    /**
     * 重新启动设备
     */
    void clickRebootDevice() {
        // Confirmation routes to the NVR or the device reboot command; the result arrives in
        // onSetDataResult with mOptType 1.
        SureDialog dialog = SureDialog.create(this, getResources().getString(R.string.setting_restart_device));
        dialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                loading();
                if (mDeviceIsNVR) {
                    doNvrRebootDevice();
                } else {
                    doRebootDevice();
                }
            }
        }).show();
    }

    /**
     * 恢复出厂设置
     */
    void clickDefaultFactory() {
        // Confirmation routes to the NVR or the device reset command; the result arrives in
        // onSetDataResult with mOptType 0.
        SureDialog dialog = SureDialog.create(this, getResources().getString(R.string.restore_factory_settings_tip));
        dialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                loading();
                if (mDeviceIsNVR) {
                    doNvrDefaultFactory();
                } else {
                    doDefaultFactory();
                }

            }
        }).show();
    }

    private void doDefaultFactory() {
        // mOptType must be set before sending, so the listener shows the factory-reset toasts for
        // this result.
        mOptType = 0;
        jcpManager.sendJCPCmd("sysctrl -act set -cmd 2", mChn, JcpDataType.SET_DATA);
    }

    private void doNvrDefaultFactory() {
        // NVRs take a different command string but use the same mOptType, so they share the same
        // result toasts.
        mOptType = 0;
        jcpManager.sendJCPCmd("do_factory_def  -cmd  64", mChn, JcpDataType.SET_DATA);
    }

    private void doRebootDevice() {
        // Tag 1 makes onSetDataResult show the reboot toasts.
        mOptType = 1;
        jcpManager.sendJCPCmd("sysctrl -act set -cmd 0", mChn, JcpDataType.SET_DATA);
    }

    private void doNvrRebootDevice() {
        mOptType = 1;
        jcpManager.sendJCPCmd("power  -cmd  1", mChn, JcpDataType.SET_DATA);
    }

    private void requestDeviceConfig() {
        // Tag 2 sends the list result to requestDeviceConfigCallback.
        mOptType = 2;
        jcpManager.sendJCPCmd("devappopt -act list", mChn, JcpDataType.GET_DATA);
    }

    private void requestWifiInfo() {
        // Tag 3 sends the list result to requestWifiInfoCallback.
        mOptType = 3;
        jcpManager.sendJCPCmd("wificfg -act list", mChn, JcpDataType.GET_DATA);
    }

    /**
     * Only a successful, non-empty config is stored in DeviceConfigHelper; after that the version
     * info, 4G rows and LED/battery/IPC rows are refreshed from it. A failure leaves the screen as
     * it was.
     */
    private void requestDeviceConfigCallback(boolean success, String config) {
        if (success && !TextUtils.isEmpty(config)) {
            DeviceConfigHelper.getInstance().setConfigInfo(iotId, config);
            showVersionInfo();
            mHandler.sendEmptyMessage(SHOW_4G_DEVICE_UI);
            mHandler.sendEmptyMessage(IND_SET_STATUS_NETLED);
        }
    }

    private void requestWifiInfoCallback(boolean success, String config) {
        if (success && !TextUtils.isEmpty(config)) {
            // Splits the config on ";" into a map with StringUtil; a null map stops here.
            Map<String, String> parseInfo = StringUtil.strToMap(config, ";");
            if (parseInfo == null) {
                return;
            }
            // A missing or unparseable mode becomes 0. Only mode 1 shows the SSID: for example,
            // mode "1" with ssid "Home" writes "Home" on the wifi row, while mode "2" writes
            // nothing.
            int mode = DataUtil.convertToInt(parseInfo.get("mode"), 0);
            if (mode == 1) {
                final String ssidName = DataUtil.convertToString(parseInfo.get("ssid"), "");
                // The JCP callback thread is not known here, so the view update is posted to the
                // main thread.
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        viewWireless.setRightText(ssidName);
                    }
                });
            }
        }
    }


    /**
     * Reads the cached capabilities into the fields before sending MSG_SHOW_SUB_VIEW, so that the
     * handler sees the new values. The view changes are posted to the main thread because this
     * also runs from JCP callbacks.
     */
    private void showVersionInfo() {
        final String version = DeviceConfigHelper.getInstance().getDeviceFirmware(iotId);
        final String product = DeviceConfigHelper.getInstance().getDeviceProduct(iotId);
        mIsSeeFace = DeviceConfigHelper.getInstance().getDeviceSeeFace(iotId);
        trackCheck = DeviceConfigHelper.getInstance().getDeviceTrackCheck(iotId);
        apAndSta = DeviceConfigHelper.getInstance().getDeviceApAndSta(iotId);
        mIsSupportSdCard = DeviceConfigHelper.getInstance().getDeviceIsSupportSdCard(iotId);
        final boolean motionFollow = DeviceConfigHelper.getInstance().getDeviceIsSupportMotionFollow(iotId);
        mHandler.sendEmptyMessage(MSG_SHOW_SUB_VIEW);
        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // If the OTA check has already flagged an upgrade, the version text stays blank;
                // otherwise it shows the firmware version from the config.
                if (!TextUtils.isEmpty(version)) {
                    if (mIsUpdate) {
                        viewUpdate.setRightText("");
                    } else {
                        viewUpdate.setRightText(version);
                    }
                }
                deviceHead.setImageResource(DeviceUtil.getDeviceImg(deviceBean));
                // Lens occlusion and motion follow are offered only to owners or sharers with
                // setting permission.
                if (deviceBean.getDeviceGetType() == DeviceShareType.MINE || hasSetPermission) {
                    DeviceType deviceType = DeviceUtil.getDeviceTypeByString(product);
                    // Only SPC products, by the product string from the config, get the lens
                    // occlusion switch, preset from the saved mask setting.
                    if (deviceType == DeviceType.SPC) {
                        defaultVideoMaskSwitch = SharePreferenceManager.getInstance().getVideoMaskSwitch();
                        viewLensOcclusion.setVisibility(View.VISIBLE);
                        viewLensOcclusion.setLeftText(R.string.lens_occlusion_view);
                        if (defaultVideoMaskSwitch == 1) {
                            viewLensOcclusion.setRightCheck(true);
                        } else {
                            viewLensOcclusion.setRightCheck(false);
                        }
                    }
                    //显示移动跟随
                    if (motionFollow) {
                        // LPC ML devices never show motion follow, even when the capability is
                        // set.
                        if (DeviceUtil.deviceIsLpcMl(deviceBean)) {
                            viewMotionFollow.setVisibility(View.GONE);
                        } else {
                            viewMotionFollow.setVisibility(View.VISIBLE);
                            viewMotionFollow.setLeftText(R.string.motion_follow);
                        }

                    } else {
                        viewMotionFollow.setVisibility(View.GONE);
                    }
                }
                if (deviceBean.getDeviceGetType() == DeviceShareType.MINE && (DeviceUtil.getDeviceType(deviceBean).equals(DeviceType.SPC) || DeviceUtil.getDeviceType(deviceBean).equals(DeviceType.APC))) {
                    viewUpdatePassword.setVisibility(View.GONE);
                } else {
                    viewUpdatePassword.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Queries the user's OTA info for this device; the result lands in firmwareInfo and is shown
     * through SHOW_OTA_INFO.
     */
    private void requestOtaInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        IotRequestManager requestManager = new IotRequestManager();
        requestManager.sendRequest("/thing/ota/info/queryByUser", "1.0.2", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        ToastUtil.show(R.string.operation_exception);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                int code = response.getCode();
                mIoTResponse = response;
                if (200 == code) {
                    Object data = response.getData();
                    // Data that is missing or not a JSONObject ends the callback quietly, leaving
                    // firmwareInfo unchanged.
                    if (data == null || !(data instanceof JSONObject)) {
                        return;
                    }
                    try {
                        JSONObject result = (JSONObject) data;
                        // fastjson maps the JSON into FirmwareInfo on the callback thread; only
                        // the UI update is handed to mHandler. A parse error is logged and nothing
                        // is shown.
                        firmwareInfo = JSON.parseObject(result.toString(), FirmwareInfo.class);
                        mHandler.sendEmptyMessage(SHOW_OTA_INFO);
                    } catch (Exception e) {
                        LogUtils.e("Exception:" + e.getMessage());
                    }
                } else if (401 == code || 29003 == code) {
                    // Same 401/29003 handling as in deleteDeviceAction, using the response stored
                    // just above.
                    Message msgSucc = Message.obtain();
                    msgSucc.what = TOAST;
                    mHandler.sendMessage(msgSucc);
                } else {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            ToastUtil.show((String) response.getData());
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 66 returns from the WLAN screen with the new SSID, which is routed through mHandler to
        // the wifi row.
        if (requestCode == 66) {
            if (resultCode == RESULT_OK) {
                String ssidName = data.getStringExtra("ssid_name");
                Message msg = Message.obtain();
                msg.what = UPDATE_SSID_NAME;
                msg.obj = ssidName;
                mHandler.sendMessage(msg);
            }
        } else if (requestCode == 998) {
            // 998 is the self-OTA result: on upgrade, the returned version is stored for the
            // device, the badge is hidden and the version text replaced.
            if (resultCode == RESULT_OK) {
                boolean upgrade = data.getBooleanExtra("upgrade", false);
                String version = data.getStringExtra("version");
                LogUtils.e("upgrade:" + upgrade + ";selfOtaVersion:" + version);
                if (upgrade) {
                    DeviceConfigHelper.getInstance().setDeviceVersion(iotId, version);
                    viewUpdate.setUpdateVisible(View.GONE);
                    viewUpdate.setRightText(version);
                }
            }
        } else if (requestCode == 999) {
            // 999 is the standard upgrade result: on upgrade, the known latest version becomes
            // both the stored and the current version, so a later SHOW_OTA_INFO sees the versions
            // as equal.
            boolean upgrade;
            if (resultCode == RESULT_OK) {
                upgrade = data.getBooleanExtra("upgrade", false);
                if (upgrade) {
                    viewUpdate.setUpdateVisible(View.GONE);
                    if (firmwareInfo != null && firmwareInfo.getVersion() != null) {
                        //进入更改设备沈版本号
                        DeviceConfigHelper.getInstance().updateDeviceVersion(iotId, firmwareInfo.getVersion());
                        firmwareInfo.setCurrentVersion(firmwareInfo.getVersion());
                        viewUpdate.setRightText(firmwareInfo.getVersion());
                    }
                }
            }
        }
    }

    /**
     * 获取nvr通道信息并存储
     */
    private void setNvrManager(final String mIotId) {

        // The callback fills each channel's iotId by matching deviceName and productKey against
        // the sub-device list, then deduplicates, sorts and caches the result as JSON. The cache
        // is written before the shared-device filter runs, so it keeps every channel while the
        // in-memory list may be shorter.
        jcpChannelInfoManager = new JcpChannelInfoManager(mIotId, new JcpChannelInfoManager.JcpListener() {
            @Override
            public void onGetDataResult(boolean success, List<ChannelBean> channelInfoBean) {
                if (success) {
                    mChannelList = new ArrayList<>();
                    for (final ChannelBean cb : channelInfoBean) {
                        for (DeviceInfoBean db : mDeviceNvrSubList) {
                            if (cb.getDeviceName().equals(db.getDeviceName()) && cb.getProductKey().equals(db.getProductKey()))
                                cb.setIotId(db.getIotId());

                        }
                    }
                    mChannelList.addAll(channelInfoBean);
                    //去重操作
                    mChannelList = DeviceUtil.removeDuplicateChannel(mChannelList);
                    ChannelUtil.channelSort(mChannelList);
                    Gson gson = new Gson();
                    String strJson = gson.toJson(mChannelList);
                    SharedPreferencesUtil.setJcoDeviceSubNvr(mIotId, strJson);

                    if (deviceBean.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME && !mChannelList.isEmpty() && mChannelList.get(0).getIotId() != null) {
                        List<ChannelBean> removedChannels = new ArrayList<>();
                        for (ChannelBean cb : mChannelList) {
                            boolean matched = false;
                            for (DeviceInfoBean db : mDeviceNvrSubList) {
                                // A channel survives only if some sub-device has the same iotId.
                                // For example, channels A, B and C with sub-devices A and C drop
                                // B.
                                if (db.getIotId().equals(cb.getIotId())) {
                                    matched = true;
                                }
                            }
                            if (!matched && !removedChannels.contains(cb)) {
                                removedChannels.add(cb);
                            }
                        }
                        mChannelList.removeAll(removedChannels);
                    }
                }
            }
        });
    }

    /**
     * 获取sharePermission 的键值对
     */
    private void permission() {
        // getPermit runs asynchronously. Meanwhile mPermissionList is set at once to the default
        // list for the device type and cached, so its callback later merges into that list.
        if (mPermissionList == null) {
            SharePermitHelper.s().getPermit(iotId, deviceBean.getProductKey(), new SharePermitHelper.PermitGetListener() {
                @Override
                public void onResult(boolean isSuccess, String result) {
                    if (isSuccess) {
                        if (StringUtil.isEmpty(result)) {
                            return;
                        }
                        // The 4G flag is passed so the parsed lists have the layout that
                        // show4GDeviceUI indexes.
                        permissionMap = PermissionTypeManager.getInstance().transferStrToMap(result, DeviceUtil.deviceIs4G(deviceBean));

                        if (permissionMap == null) {
                            return;
                        }
                        if (permissionMap.get(UserUtil.getInstance().getUserName()) == null) {
                            return;
                        }
                        List<PermissionDataBean> permissionDataBeans = permissionMap.get(UserUtil.getInstance().getUserName());

                        // Each entry other than code 1 takes status 1 and its permission time from
                        // a server entry with the same code and status 1. For example, server code
                        // 5 with status 1 turns on local code 5; other statuses change nothing.
                        for (PermissionDataBean permissionDataBean : mPermissionList) { // 遍历权限
                            for (PermissionDataBean permissionDataBean1 : permissionDataBeans) { // ask permission list
                                if (permissionDataBean.getCode() != 1) {
                                    if (permissionDataBean.getCode() == permissionDataBean1.getCode()) {
                                        if (permissionDataBean1.getStatus() == 1) {
                                            permissionDataBean.setStatus(1);
                                            permissionDataBean.setPermissionTime(permissionDataBean1.getPermissionTime());
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            });
            mPermissionList = PermissionTypeManager.getInstance().getPermissionTypeList(deviceBean);
            SharePermissionCache.getInstance().put(iotId, mPermissionList);
        }
        // The 4G rows are redrawn 400 ms later whether or not the permit callback has finished
        // merging.
        mHandler.sendEmptyMessageDelayed(SHOW_4G_DEVICE_UI, 400);
    }

}
