/*
 * Android screen that reads and edits the alarm settings of a camera, a QPC gun camera or one NVR
 * channel: six detection alarms, their linked audio, the alarm sound and the alarm message
 * interval. initData resolves the target id and loads the device's capability config if it is not
 * cached. attribute then builds index-aligned per-alarm lists, and queryData parses the
 * alarmmanage reply into per-alarm maps that the Handler applies to the switches. User actions
 * become text commands sent through jcpManager, and mJcpIndex, mCurrOptType and mSaveType must be
 * set before each send because they route its reply. Zone and time editors report back by
 * broadcast, and the interval uses IoT cloud requests.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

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
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.QpcSubInfo;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.bean.RepeatWeekBean;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.model.TimeInterval;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.ChannelSelectDialog;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 报警管理
 */
public class AlarmSettingActivity extends BaseActivity implements MultiItemCheckView.OnCheckedChangeListener, SettingsItemCheckView.OnCheckedChangeListener {
    /**
     * Views are bound by ButterKnife.bind in onCreate and stay null until that call, so nothing
     * may touch them earlier.
     */
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    /**
     * Channel picker row, made visible only for NVRs in initData; its right text shows the 1-based
     * channel number.
     */
    @BindView(R.id.channel_select)
    SettingsItemView viewSelect;

    /**
     * Motion detection detail panel. toggleUI and updateMultiUI both collapse a visible panel
     * before expanding another, which keeps one panel open at a time.
     */
    @BindView(R.id.ll_motion_detect)
    LinearLayout llMotionDetect;
    @BindView(R.id.item_motion_detect_sensitivity)
    SettingsItemView itemMotionDetectSensitivity;
    @BindView(R.id.item_motion_detect_zone)
    SettingsItemView itemMotionDetectZone;
    @BindView(R.id.item_motion_detect_time)
    SettingsItemView itemMotionDetectTime;
    /**
     * Motion detection on/off switch. Its tag holds the display index assigned in attribute(), and
     * onCheckedChanged and toggleUI read that tag back.
     */
    @BindView(R.id.multi_view_motion_detect)
    MultiItemCheckView multiViewMotionDetect;
    /**
     * Motion detection audio switch. It gets the same tag as its alarm switch, so
     * saveAudioEnableByIndex receives the same display index.
     */
    @BindView(R.id.item_motion_detect_audio)
    MultiItemCheckView itemMotionDetectAudio;

    /**
     * Region (VG rect) group, following the same panel, sensitivity, zone, time, switch and audio
     * pattern as motion detection.
     */
    @BindView(R.id.ll_vg_rect)
    LinearLayout llVGRect;
    @BindView(R.id.item_vg_rect_sensitivity)
    SettingsItemView itemVGRectSensitivity;
    @BindView(R.id.item_vg_rect_zone)
    SettingsItemView itemVGRectZone;
    @BindView(R.id.item_vg_rect_time)
    SettingsItemView itemVGRectTime;
    @BindView(R.id.multi_view_vg_rect)
    MultiItemCheckView multiViewVGRect;
    @BindView(R.id.item_vg_rect_audio)
    MultiItemCheckView itemVGRectAudio;

    /**
     * Line (VG line) group, following the same pattern as the region group.
     */
    @BindView(R.id.ll_vg_line)
    LinearLayout llVGLine;
    @BindView(R.id.item_vg_line_sensitivity)
    SettingsItemView itemVGLineSensitivity;
    @BindView(R.id.item_vg_line_zone)
    SettingsItemView itemVGLineZone;
    @BindView(R.id.item_vg_line_time)
    SettingsItemView itemVGLineTime;
    @BindView(R.id.multi_view_vg_line)
    MultiItemCheckView multiViewVGLine;
    @BindView(R.id.item_vg_line_audio)
    MultiItemCheckView itemVGLineAudio;

    /**
     * Human and car switches; their panels are declared with them below.
     */
    @BindView(R.id.multi_view_human_detect)
    MultiItemCheckView multiViewHumanDetect;
    @BindView(R.id.multi_view_car_detect)
    MultiItemCheckView multiViewCarDetect;
    @BindView(R.id.ll_car_detect)
    LinearLayout llCarDetect;
    @BindView(R.id.item_car_detect_sensitivity)
    SettingsItemView itemCarDetectSensitivity;
    @BindView(R.id.item_car_detect_zone)
    SettingsItemView itemCarDetectZone;
    @BindView(R.id.item_car_detect_time)
    SettingsItemView itemCarDetectTime;
    @BindView(R.id.item_car_detect_audio)
    MultiItemCheckView itemCarDetectAudio;
    @BindView(R.id.ll_human_detect)
    LinearLayout llHumanDetect;
    @BindView(R.id.item_human_detect_sensitivity)
    SettingsItemView itemHumanDetectSensitivity;
    @BindView(R.id.item_human_detect_zone)
    SettingsItemView itemHumanDetectZone;
    @BindView(R.id.item_human_detect_time)
    SettingsItemView itemHumanDetectTime;
    @BindView(R.id.item_human_detect_audio)
    MultiItemCheckView itemHumanDetectAudio;
    /**
     * Throw detection has no sensitivity row of its own. Its track checkbox is the only entry of
     * settingsItemCheckArray.
     */
    @BindView(R.id.multi_view_throw_detect)
    MultiItemCheckView multiViewThrowDetect;
    @BindView(R.id.ll_throw_detect_rect)
    LinearLayout llThrowDetectRect;
    /**
     * The track frame checkbox mirrors the 'sign' field of the throw map, and toggling it sends a
     * '-sign' command.
     */
    @BindView(R.id.item_throw_detect_track)
    SettingsItemCheckView itemThrowDetectTrack;
    @BindView(R.id.item_throw_detect_zone)
    SettingsItemView itemThrowDetectZone;
    @BindView(R.id.item_throw_detect_time)
    SettingsItemView itemThrowDetectTime;
    @BindView(R.id.item_throw_detect_audio)
    MultiItemCheckView itemThrowDetectAudio;
    /**
     * Alarm sound row. Its dialog selects alarm_type 1..3.
     */
    @BindView(R.id.item_audio_type)
    SettingsItemView itemAudioType;
    /**
     * Alarm message interval row. It stays hidden until a successful alarm query posts
     * CMD_EVENTTIME_VIEW.
     */
    @BindView(R.id.item_time_type)
    SettingsItemView itemTimeType;

    /**
     * Switch views of the shown alarms, ordered by display index. This list and the lists below
     * are rebuilt together by attribute(), so position i in each refers to the same alarm. Code
     * that adds an alarm must append to every one of them in the same order.
     */
    private List<MultiItemCheckView> multiViewArray;
    /**
     * Detail panels by display index.
     */
    private List<LinearLayout> llViewArray;
    /**
     * Audio switches by display index.
     */
    private List<MultiItemCheckView> multiAudioViewArray;
    /**
     * Sensitivity rows by display index; the throw entry reuses the human sensitivity row.
     */
    private List<SettingsItemView> llViewSensitivityArray;
    /**
     * Holds the throw track checkbox at position 0 when throw detection is supported. The
     * alarm-manage handler reads position 0 only when the throw map exists.
     */
    private List<SettingsItemCheckView> settingsItemCheckArray;
    /**
     * Maps display index to a TAG_ constant. Keys are put as 0, 1, 2… in order, so the internal
     * index equals the key and indexOfValue(TAG_X) yields the display index of alarm X, or -1 when
     * X is not shown. Most alarm lookups in this class rely on that.
     */
    private SparseIntArray mIndex2AlarmTypeArray;
    /**
     * Enable commands by display index; updateMultiUI sends one when a switch is turned on.
     */
    private List<String> mSaveEnableArray;
    /**
     * Disable commands by display index, sent when a switch is turned off.
     */
    private List<String> mSaveDisableArray;
    /**
     * Audio-link list commands by display index. queryAlarmAudioLink sends one, and so does
     * setJcpCallback after a successful enable.
     */
    private List<String> mGetAudioLinkArray;


    /**
     * Message codes for mHandler. CMD_UI_VISION is also stored in mJcpIndex to mean that the next
     * GET reply is an audio-link result.
     */
    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;
    private static final int CMD_SAVE_INFO = 3;
    private static final int CMD_OPEN_ALARM_ERROR = 4;
    private static final int CMD_UI_VISION = 5;
    private static final int CMD_UI_VISION_ERROR = 6;
    private static final int CMD_ATTR_LOADING = 7;
    private static final int CMD_EVENTTYPE_ERROR = 8;
    private static final int CMD_EVENTTIME_VIEW = 9;
    /**
     * Sent after queryData has filled the per-alarm maps; applies their enable flags to the
     * switches.
     */
    private static final int CMD_GET_ALARM_MANAGE = 100;
    /**
     * Sent after an audio-link reply has been stored at mCurrOptType.
     */
    private static final int CMD_GET_ALARM_SOUND_LINK = 105;


    /**
     * Values for mSaveType. CMD_TYPE_SAVE marks a detect-time save whose result is broadcast back,
     * while the receiver uses the literal 3 for zone saves.
     */
    private static final int CMD_TYPE_GET = 1;
    private static final int CMD_TYPE_SAVE = 2;

    /**
     * 移动侦测
     */
    private static final int TAG_MOTION_DETECT = 1000;

    /**
     * 人体检测报警
     */
    private static final int TAG_HUMAN_DETECT = 1001;

    /**
     * VG线侦测
     */
    private static final int TAG_VG_LINE = 1002;

    /**
     * VG区域侦测
     */
    private static final int TAG_VG_RECT = 1003;

    /**
     * 抛物侦测
     */
    private static final int TAG_THROW_DETECT = 1004;

    /**
     * 车辆侦测
     */
    private static final int TAG_CAR_DETECT = 1005;

    /**
     * 设备id
     */
    private String mDeviceId;

    private int mOptType;

    /**
     * Channel number passed with every JCP command. It is 1 unless the intent supplies another
     * value, and on an NVR it is the 1-based channel shown in the picker.
     */
    private int mChn = 1;

    /**
     * Alarm sound as sent in '-alarm_type'. It is 1-based, so 1 maps to mAudioTypeList position 0;
     * saveAudioType accepts only 1 to 3.
     */
    private int mAlarmAudioType;

    /**
     * Sensitivity labels: levels 1..3 are stored at positions 0..2.
     */
    private List<String> mSensitivityList;

    private List<String> mAudioTypeList;

    /**
     * Selected position in mTimeTypeList, used to preselect the interval dialog; getEventInterval
     * sets it from the cloud reply.
     */
    private int alarmEventIndex;

    /**
     * Kind of the last detect save: CMD_TYPE_SAVE for time, 3 for zone. When mJcpIndex is not
     * CMD_UI_VISION, setJcpCallback uses it to broadcast the result to the editor instead of
     * toasting.
     */
    private int mSaveType = 0;
    /**
     * Schedule object shared with AlarmTimeTypeActivity. It is filled from the alarm's
     * timestrategy before launch and replaced by the one the editor broadcasts back.
     */
    private RecordPlan mDetectTimeVO;

    /**
     * Display index of the alarm that the pending request or open editor belongs to. The
     * audio-link reply, CMD_OPEN_ALARM_ERROR and SaveAlarmInfoReceiver all index with it. It
     * becomes -1 when a click handler looks up an alarm that is not shown.
     */
    private int mCurrOptType = 0;

    /**
     * Command channel for the current target id. SET replies, the config reply and audio-link GET
     * replies arrive through the listener built in setJcpManager. loadData recreates it when the
     * NVR channel changes.
     */
    private JcpServiceManager jcpManager;

    /**
     * Per-alarm key/value maps parsed from 'alarmmanage -act list', null until queryData succeeds.
     * The motion map is created on any successful reply, the others only when the config reports
     * support. Click handlers do nothing while their map is null.
     */
    private Map<String, String> mMotionDetectMap;

    private Map<String, String> mHumanDetectMap;

    /**
     * Holds the alarmaudio fields, including 'alarm_type'; it is created only when alarm sound is
     * supported.
     */
    private Map<String, String> mAlarmSoundMap;

    /**
     * Registered once by registerAlarmReceiver and unregistered in finishPage.
     */
    private SaveAlarmInfoReceiver saveReceiver;

    /**
     * Mutual-exclusion mode from the device config. The open* methods act on 4, 5 and 6 and leave
     * other switches alone for other values.
     */
    private int mMutexMode = 0;

    private Map<String, String> mVGRectMap;

    private Map<String, String> mVGLineMap;

    private Map<String, String> mThrowDetectMap;

    private Map<String, String> mCarDetectMap;

    /**
     * Audio-link fields per display index. Slots start as null in attribute() and are filled by
     * replies to the ca2… list queries.
     */
    private List<Map<String, String>> mAlarmAudioLinkList;

    /**
     * 当用于nvr时
     */
    private boolean mDeviceIsNVR = false;

    /**
     * Raised when the custom sound is chosen. The next SET reply clears it and is handled without
     * the generic result toast.
     */
    private boolean isCustomAudio = false;

    /**
     * Sub-device info for QPC devices. Its gun id, not mDeviceId, is the target of the interval
     * requests.
     */
    private QpcSubInfo qpcSubInfo;
    private String gunId;

    /**
     * NVR channels from the intent. When a channel is chosen, its entry's id replaces mDeviceId.
     */
    private List<ChannelBean> mChannelList;
    private String smtpuser;
    /**
     * True for QPC devices. It is passed to the zone editors and routes interval requests to
     * gunId.
     */
    private boolean mIsQpc;

    /**
     * Id of the NVR channel in use. When mDeviceIsNVR is true it replaces mDeviceId for the
     * editors, the custom sound and the interval.
     */
    private String subNvrDeviceId;
    private DeviceInfoBean mDevice;
    /**
     * Set once loadData has created a channel-specific jcpManager, so initData does not replace
     * it.
     */
    private boolean mInitJcp;
    /**
     * Set after a channel was picked; initData skips its intent handling while it is true.
     */
    private boolean mChooseChn;

    /**
     * Whether the last config or alarm query succeeded. While it is false, attribute() hides every
     * alarm row.
     */
    private boolean mIsDisplay;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        ButterKnife.bind(this);
        initData();
        // For an NVR, building the screen is left to initData or to the CMD_UI_VISION reply. Other
        // devices are built here as well: attribute() hides the alarm rows while mIsDisplay is
        // still false, and the query reply rebuilds them. registerAlarmReceiver ignores a second
        // call.
        if (!mDeviceIsNVR) {
            attribute();
            initViews();
            registerAlarmReceiver();
        }
    }

    /**
     * Reads the target from the intent and resolves the NVR channel or QPC gun id. It then starts
     * the interval query and creates jcpManager. Finally it either requests the capability config
     * or, when DeviceConfigHelper already has it, builds the screen and queries the alarms.
     */
    private void initData() {
        if (!mChooseChn) {
            mDeviceId = getIntent().getStringExtra("iotId");
            mChn = getIntent().getIntExtra("chn_no", 1);
            mChannelList = (List<ChannelBean>) getIntent().getSerializableExtra("channelList");
            mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
            // If the device is not in DeviceCache, an error toast is shown and the screen is
            // removed before anything else runs.
            if (mDevice == null) {
                ToastUtil.show(R.string.operation_exception);
                ActivityStackUtil.remove(this);
                return;
            }
            // For a QPC device the gun id is kept, and interval reads and writes go to it rather
            // than to mDeviceId.
            mIsQpc = DeviceUtil.deviceIsQPC(mDevice);
            qpcSubInfo = AllQpcSubHelper.getInstance().getQpcSubDeviceId(mDevice);
            if (qpcSubInfo != null) {
                gunId = qpcSubInfo.getGunIotId();
            }
            String deviceType = DeviceUtil.getDeviceTypeStr(mDevice);
            // An NVR needs a channel list; without one the screen is removed.
            if (deviceType.equals("NVR")) {
                mDeviceIsNVR = true;
                if (DataUtil.isEmpty(mChannelList)) {
                    ActivityStackUtil.remove(this);
                    return;
                }
                //共享设备NVR点击加载指定通道
                if (mDevice.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
                    // For a shared NVR, the channel shown is the number of the first list entry,
                    // which is also the entry used below.
                    mChn = mChannelList.get(0).getChannelNumber();
                }
                // On an owned NVR mChn is 1-based, so channel 3 is list entry 2; a shared NVR uses
                // entry 0. From here on mDeviceId names the channel, not the recorder.
                mDeviceId = mChannelList.get(mDevice.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME ? 0 : mChn - 1).getIotId();
                subNvrDeviceId = mDeviceId;
                // The picker shows the 1-based channel number with a separator line and right
                // margin.
                viewSelect.setVisibility(View.VISIBLE);
                viewSelect.setLeftText(R.string.select_channel);
                viewSelect.setRightText("" + mChn);
                viewSelect.showTopLine();
                viewSelect.setRightTextViwRightMargin(20);
                // The interval is stored per channel, so the channel id is queried rather than the
                // recorder id.
                getEventInterval(mDeviceId);
            } else {
                mDeviceIsNVR = false;
                // Non-NVR: the QPC gun id or the device id is queried for the interval.
                getEventInterval(mIsQpc ? gunId : mDeviceId);
            }
        }
        if (!mInitJcp) {
            setJcpManager(mDeviceId);
        }
        if (!mChooseChn) {
            // Config is cached per id in DeviceConfigHelper. Without it the screen waits for the
            // reply to requestDeviceConfig, which posts CMD_UI_VISION to build and query.
            if (!DeviceConfigHelper.getInstance().getDeviceLoadedConfig(mDeviceId)) {
                requestDeviceConfig();
            } else {
                attribute();
                initViews();
                registerAlarmReceiver();
                queryData();
            }
        }
    }

    /**
     * Creates the command channel for deviceId. SET replies go to setJcpCallback, and GET replies
     * are routed by mJcpIndex, which the sender sets just before sending. For that reason only one
     * kind of request should be in flight at a time.
     */
    private void setJcpManager(String deviceId) {
        jcpManager = new JcpServiceManager(deviceId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean result) {
                // After the custom-sound alarm_type save, the flag is consumed and setJcpCallback
                // is told not to toast. Any other reply is also toasted here.
                if (isCustomAudio) {
                    isCustomAudio = false;
                    setJcpCallback(result, true);
                } else {
                    setJcpCallback(result, false);
                    ToastUtil.show(result ? R.string.set_success : R.string.set_fail);
                }
            }

            @Override
            public void onGetDataResult(boolean result, String data) {
                switch (mJcpIndex) {
                    // Audio-link reply: it is split by StringUtil.strToMap with ';' as separator
                    // and stored in the slot of the alarm that asked.
                    case CMD_UI_VISION:
                        mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                        if (!result || TextUtils.isEmpty(data)) {
                            return;
                        }
                        Map<String, String> map = StringUtil.strToMap(data, ";");
                        if (map == null) {
                            return;
                        }
                        // The slot at mCurrOptType must already exist; attribute() adds one null
                        // slot per shown alarm.
                        if (mAlarmAudioLinkList == null || mAlarmAudioLinkList.size() == 0) {
                            mAlarmAudioLinkList = new ArrayList<>(4);
                        }
                        mAlarmAudioLinkList.set(mCurrOptType, map);
                        mHandler.sendEmptyMessage(CMD_GET_ALARM_SOUND_LINK);
                        break;
                    // 10 is CMD_GET_DEVICE_DATA, set by requestDeviceConfig.
                    case 10:
                        cancelLoading();
                        requestDeviceConfigCallback(result, data);
                        break;
                }
            }
        });
    }

    /**
     * Routes the next reply on jcpManager. CMD_UI_VISION means an audio-link query or a pending
     * enable, CMD_GET_DEVICE_DATA means the config, -1 is set when an editor opens, and a display
     * index is set after a disable.
     */
    private int mJcpIndex;

    /**
     * Created with the looper of the thread constructing the activity. JCP and IoT callbacks post
     * here so that view work runs on that thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_LOADING:
                    loading();
                    break;
                case CMD_CANCEL_LOADING:
                    cancelLoading();
                    break;
                case CMD_SHOW_TOAST:
                    ToastUtil.show((String) msg.obj);
                    break;
                // Zone and time saves from SaveAlarmInfoReceiver reach the device through this
                // case.
                case CMD_SAVE_INFO:
                    String info = (String) msg.obj;
                    saveAlarmInfo(info);
                    break;
                // Enable failed: the switch of mCurrOptType is unchecked again and its panel
                // collapsed.
                case CMD_OPEN_ALARM_ERROR:
                    multiViewArray.get(mCurrOptType).setRightCheck(false);
                    llViewArray.get(mCurrOptType).setVisibility(View.GONE);
                    break;
                // Config arrived: the lists are rebuilt from it, then the alarm states are
                // queried.
                case CMD_UI_VISION:
                    attribute();
                    initViews();
                    registerAlarmReceiver();
                    queryData();
                    break;
                // Config failed or was empty: the lists are rebuilt from mIsDisplay as the
                // callback set it, and no alarm query is made.
                case CMD_UI_VISION_ERROR:
                    attribute();
                    initViews();
                    registerAlarmReceiver();
                    break;
                // Rebuild after queryData, so the lists follow the support flags now that
                // mIsDisplay is true.
                case CMD_ATTR_LOADING:
                    attribute();
                    break;
                case CMD_EVENTTYPE_ERROR:
                    String message = (String) msg.obj;
                    ToastUtil.show(message);
                    break;
                case CMD_EVENTTIME_VIEW:
                    itemTimeType.setVisibility(View.VISIBLE);
                    break;
                // Posted 300 ms after CMD_ATTR_LOADING, and it reads mIndex2AlarmTypeArray, which
                // that message rebuilds first. For each alarm with a map, an 'enable' of 1 checks
                // its switch and any other value, including a missing one, unchecks it. Alarms
                // that are not shown are skipped.
                case CMD_GET_ALARM_MANAGE:
                    if (mMotionDetectMap != null) {
                        int enable = DataUtil.convertToInt(mMotionDetectMap.get("enable"), 0);
                        boolean isOpen = enable == 1;
                        if (isOpen) {
                            if (mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT) >= 0) {//判断当前option存在，并选中自己
                                multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT)).setRightCheck(true);
                            }

                            // DeviceAlarmUtil turns the mbdesc string into a rectangle. Its four
                            // indexes are cached as strings, and clickMotionDetectZone prefers
                            // them over recomputing.
                            String mbdesc = mMotionDetectMap.get("mbdesc");
                            Map<String, Integer> area = DeviceAlarmUtil.calculateMotionArea(mbdesc);
                            mMotionDetectMap.put("leftIndex", String.valueOf(area.get("leftIndex")));
                            mMotionDetectMap.put("topIndex", String.valueOf(area.get("topIndex")));
                            mMotionDetectMap.put("rightIndex", String.valueOf(area.get("rightIndex")));
                            mMotionDetectMap.put("bottomIndex", String.valueOf(area.get("bottomIndex")));
                        } else {
                            if (mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT) >= 0) {
                                multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT)).setRightCheck(false);
                            }
                        }
                    }
                    if (mVGRectMap != null) {
                        int enable = DataUtil.convertToInt(mVGRectMap.get("enable"), 0);
                        boolean isOpen = enable == 1;
                        if (isOpen) {
                            if (mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT) >= 0) {
                                multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT)).setRightCheck(true);
                            }
                        } else {
                            if (mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT) >= 0) {
                                multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT)).setRightCheck(false);
                            }
                        }
                    }
                    if (mVGLineMap != null) {
                        int enable = DataUtil.convertToInt(mVGLineMap.get("enable"), 0);
                        boolean isOpen = enable == 1;
                        if (isOpen) {
                            if (mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE) >= 0) {
                                multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE)).setRightCheck(true);
                            }
                        } else {
                            if (mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE) >= 0) {
                                multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE)).setRightCheck(false);
                            }
                        }
                    }
                    if (mHumanDetectMap != null) {
                        int enable = DataUtil.convertToInt(mHumanDetectMap.get("enable"), 0);
                        boolean isOpen = enable == 1;
                        if (isOpen) {
                            if (mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT) >= 0) {
                                multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT)).setRightCheck(true);
                            }
                        } else {
                            if (mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT) >= 0) {
                                multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT)).setRightCheck(false);
                            }
                        }
                    }
                    if (mThrowDetectMap != null) {
                        int enable = DataUtil.convertToInt(mThrowDetectMap.get("enable"), 0);
                        boolean isOpen = enable == 1;
                        if (isOpen) {
                            if (mIndex2AlarmTypeArray.indexOfValue(TAG_THROW_DETECT) >= 0) {
                                multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_THROW_DETECT)).setRightCheck(true);
                            }
                        } else {
                            if (mIndex2AlarmTypeArray.indexOfValue(TAG_THROW_DETECT) >= 0) {
                                multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_THROW_DETECT)).setRightCheck(false);
                            }
                        }
                        // A 'sign' of 1 checks the track checkbox. The throw map exists only when
                        // throw is supported, which is also when attribute() adds that checkbox at
                        // position 0.
                        int sign = DataUtil.convertToInt(mThrowDetectMap.get("sign"), 0);
                        boolean isSign = sign == 1;
                        settingsItemCheckArray.get(0).setRightCheck(isSign);
                    }
                    if (mCarDetectMap != null) {
                        int enable = DataUtil.convertToInt(mCarDetectMap.get("enable"), 0);
                        boolean isOpen = enable == 1;
                        if (isOpen) {
                            if (mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT) >= 0) {
                                multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT)).setRightCheck(true);
                            }
                        } else {
                            if (mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT) >= 0) {
                                multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT)).setRightCheck(false);
                            }
                        }
                    }
                    // alarm_type is 1-based and clamped to the list: 2 gives position 1, 0 or a
                    // missing value gives 0, and 7 gives the last position, 2.
                    if (mAlarmSoundMap != null) {
                        mAlarmAudioType = DataUtil.convertToInt(mAlarmSoundMap.get("alarm_type"), 0);
                        int index = mAlarmAudioType - 1;
                        if (index < 0) {
                            index = 0;
                        } else if (index >= mAudioTypeList.size()) {
                            index = mAudioTypeList.size() - 1;
                        }
                        itemAudioType.setRightText(mAudioTypeList.get(index));
                    }
                    // The loading shown by queryData ends here once the states are applied.
                    cancelLoading();
                    break;
                case CMD_GET_ALARM_SOUND_LINK:
                    // mCurrOptType is -1 when the alarm was not found. The stored map sets the
                    // audio switch only when it carries 'sounden'.
                    if (mCurrOptType < 0) return;
                    Map<String, String> audioMap = mAlarmAudioLinkList.get(mCurrOptType);
                    if (audioMap != null && audioMap.get("sounden") != null) {
                        boolean isAudioOpen = DataUtil.convertToInt(audioMap.get("sounden"), 0) == 1;
                        showAlarmLinkAudio(mCurrOptType, isAudioOpen);
                    }
                    break;
            }
        }
    };

    /**
     * 配置
     */
    private static final int CMD_GET_DEVICE_DATA = 10;

    /**
     * Asks the device for its capability list on the current channel. mJcpIndex tells the listener
     * to hand the reply to requestDeviceConfigCallback.
     */
    private void requestDeviceConfig() {
        mJcpIndex = CMD_GET_DEVICE_DATA;
        jcpManager.sendJCPCmd("devappopt -act list", mChn, JcpDataType.GET_DATA);
    }

    /**
     * mIsDisplay takes the result, so empty data from a successful call still leaves it true.
     * Non-empty successful data is cached in DeviceConfigHelper under mDeviceId, where attribute()
     * and queryData read the support flags.
     */
    private void requestDeviceConfigCallback(boolean result, String data) {
        if (!result || TextUtils.isEmpty(data)) {
            mIsDisplay = result;
            mHandler.sendEmptyMessage(CMD_UI_VISION_ERROR);
            return;
        }
        mIsDisplay = result;
        DeviceConfigHelper.getInstance().setConfigInfo(mDeviceId, data);
        // Both branches post CMD_UI_VISION, so a picked channel and the first load are handled
        // alike.
        if (mChooseChn) {
            mHandler.sendEmptyMessage(CMD_UI_VISION);
        } else {
            mHandler.sendEmptyMessage(CMD_UI_VISION);
        }
    }

    /**
     * Rebuilds the index-aligned lists from the cached support flags. Switches get tags 0, 1, 2…
     * in the order motion, throw, human, car, VG line, VG rect, skipping unsupported alarms. For
     * example, support for motion, human and VG rect gives tags 0, 1, 2, a map {0→1000, 1→1001,
     * 2→1003}, and mSaveEnableArray.get(2) is the vgrect enable command.
     */
    private void attribute() {
        //互斥模式
        mMutexMode = DeviceConfigHelper.getInstance().getDeviceSupportMutexMode(mDeviceId);
        // Collections are reused and cleared, so a rebuild after queryData or a channel change
        // starts from empty lists.
        if (mIndex2AlarmTypeArray == null) {
            mIndex2AlarmTypeArray = new SparseIntArray(5);
        } else {
            mIndex2AlarmTypeArray.clear();
        }
        if (mSaveEnableArray == null) {
            mSaveEnableArray = new ArrayList<>(5);
        } else {
            mSaveEnableArray.clear();
        }
        if (mSaveDisableArray == null) {
            mSaveDisableArray = new ArrayList<>(5);
        } else {
            mSaveDisableArray.clear();
        }
        if (mGetAudioLinkArray == null) {
            mGetAudioLinkArray = new ArrayList<>(5);
        } else {
            mGetAudioLinkArray.clear();
        }
        if (mAlarmAudioLinkList == null) {
            mAlarmAudioLinkList = new ArrayList<>(5);
        } else {
            mAlarmAudioLinkList.clear();
        }
        if (multiViewArray == null) {
            multiViewArray = new ArrayList<>(5);
        } else {
            multiViewArray.clear();
        }
        if (llViewArray == null) {
            llViewArray = new ArrayList<>(5);
        } else {
            llViewArray.clear();
        }
        if (multiAudioViewArray == null) {
            multiAudioViewArray = new ArrayList<>(5);
        } else {
            multiAudioViewArray.clear();
        }
        if (llViewSensitivityArray == null) {
            llViewSensitivityArray = new ArrayList<>(5);
        } else {
            llViewSensitivityArray.clear();
        }
        if (settingsItemCheckArray == null) {
            settingsItemCheckArray = new ArrayList<>(1);
        } else {
            settingsItemCheckArray.clear();
        }
        if (mIsDisplay) {
            if (!DeviceConfigHelper.getInstance().getDeviceLoadedConfig(mDeviceId)) {
                //默认使用动态侦测
                multiViewMotionDetect.setVisibility(View.VISIBLE);
                multiViewMotionDetect.setTag(0);
                mIndex2AlarmTypeArray.put((Integer) multiViewMotionDetect.getTag(), TAG_MOTION_DETECT);
                // The enable command sends level 2 with a fixed time strategy and area string.
                // openMotionDetect writes the same level, area and strategy, plus a 0,0–21,17
                // rectangle, into mMotionDetectMap so the map matches what was sent.
                mSaveEnableArray.add("mdmbcfg -act set -enable 1 -level 2 -timestrategy 0:2164260863,1:2164260863,2:2164260863,3:2164260863,4:2164260863,5:2164260863,6:2164260863, -mbdesc 1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,");
                mSaveDisableArray.add("mdmbcfg -act set -enable 0");
                mGetAudioLinkArray.add("ca2mdcfg -act list");
                // Null placeholder, so the audio-link slot for this index exists before a reply is
                // stored.
                mAlarmAudioLinkList.add(null);
                multiViewArray.add(multiViewMotionDetect);
                llViewArray.add(llMotionDetect);
                itemMotionDetectAudio.setTag(multiViewMotionDetect.getTag());
                multiAudioViewArray.add(itemMotionDetectAudio);
                llViewSensitivityArray.add(itemMotionDetectSensitivity);
            } else {
                // Next free display index, incremented after each supported alarm is added.
                int mTagChild = 0;
                if (DeviceConfigHelper.getInstance().getDeviceSupportMotionDetect(mDeviceId)) {
                    multiViewMotionDetect.setVisibility(View.VISIBLE);
                    multiViewMotionDetect.setTag(mTagChild++);
                    mIndex2AlarmTypeArray.put((Integer) multiViewMotionDetect.getTag(), TAG_MOTION_DETECT);
                    mSaveEnableArray.add("mdmbcfg -act set -enable 1 -level 2 -timestrategy 0:2164260863,1:2164260863,2:2164260863,3:2164260863,4:2164260863,5:2164260863,6:2164260863, -mbdesc 1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,");
                    mSaveDisableArray.add("mdmbcfg -act set -enable 0");
                    mGetAudioLinkArray.add("ca2mdcfg -act list");
                    mAlarmAudioLinkList.add(null);
                    multiViewArray.add(multiViewMotionDetect);
                    llViewArray.add(llMotionDetect);
                    itemMotionDetectAudio.setTag(multiViewMotionDetect.getTag());
                    multiAudioViewArray.add(itemMotionDetectAudio);
                    llViewSensitivityArray.add(itemMotionDetectSensitivity);
                }
                // Optional rows start hidden and are shown again below only when supported.
                itemAudioType.setVisibility(View.GONE);
                multiViewHumanDetect.setVisibility(View.GONE);
                multiViewVGLine.setVisibility(View.GONE);
                multiViewVGRect.setVisibility(View.GONE);
                multiViewThrowDetect.setVisibility(View.GONE);
                multiViewCarDetect.setVisibility(View.GONE);

                // With a lamp, all six audio switches are hidden; otherwise all six are made
                // visible, including those of alarms that are not shown.
                List<MultiItemCheckView> checkViews = Arrays.asList(itemMotionDetectAudio, itemVGRectAudio, itemVGLineAudio, itemHumanDetectAudio, itemThrowDetectAudio, itemCarDetectAudio);
                for (MultiItemCheckView audioView : checkViews) {
                    if (DeviceConfigHelper.getInstance().getDeviceSupportLamp(mDeviceId)) {
                        audioView.setVisibility(View.GONE);
                    } else {
                        audioView.setVisibility(View.VISIBLE);
                    }
                }

                //设备闪光灯时，不展示声音
                if (DeviceConfigHelper.getInstance().getDeviceSupportAlarmSound(mDeviceId) && !DeviceConfigHelper.getInstance().getDeviceSupportLamp(mDeviceId)) {
                    itemAudioType.setVisibility(View.VISIBLE);
                } else {
                    itemAudioType.setVisibility(View.GONE);
                }
                // Throw detection takes the next index after motion and brings its track checkbox.
                if (DeviceConfigHelper.getInstance().getDeviceSupportThrow(mDeviceId)) {
                    multiViewThrowDetect.setVisibility(View.VISIBLE);
                    multiViewThrowDetect.setTag(mTagChild++);
                    mIndex2AlarmTypeArray.put((Integer) multiViewThrowDetect.getTag(), TAG_THROW_DETECT);
                    mSaveEnableArray.add("throwdetectcfg -act set -enable 1");
                    mSaveDisableArray.add("throwdetectcfg -act set -enable 0");
                    mGetAudioLinkArray.add("ca2throwcfg -act list");
                    mAlarmAudioLinkList.add(null);
                    multiViewArray.add(multiViewThrowDetect);
                    llViewArray.add(llThrowDetectRect);
                    itemThrowDetectAudio.setTag(multiViewThrowDetect.getTag());
                    multiAudioViewArray.add(itemThrowDetectAudio);
                    settingsItemCheckArray.add(itemThrowDetectTrack);
                    // The human sensitivity row fills the throw slot of llViewSensitivityArray so
                    // later indexes stay aligned. updateMultiUI does not set it for throw, but
                    // toggleUI writes getSensitivityStr's result into it.
                    llViewSensitivityArray.add(itemHumanDetectSensitivity);
                }
                // Human detection is listed only when passenger support is not reported.
                if (DeviceConfigHelper.getInstance().getDeviceSupportHumanDetect(mDeviceId) && !DeviceConfigHelper.getInstance().getDeviceSupportPassenger(mDeviceId)) {
                    multiViewHumanDetect.setVisibility(View.VISIBLE);
                    multiViewHumanDetect.setTag(mTagChild++);
                    mIndex2AlarmTypeArray.put((Integer) multiViewHumanDetect.getTag(), TAG_HUMAN_DETECT);
                    mSaveEnableArray.add("humandetectcfg -act set -enable 1 -level 2");
                    mSaveDisableArray.add("humandetectcfg -act set -enable 0");
                    mGetAudioLinkArray.add("ca2humandetectcfg -act list");
                    mAlarmAudioLinkList.add(null);
                    multiViewArray.add(multiViewHumanDetect);
                    llViewArray.add(llHumanDetect);
                    itemHumanDetectAudio.setTag(multiViewHumanDetect.getTag());
                    multiAudioViewArray.add(itemHumanDetectAudio);
                    llViewSensitivityArray.add(itemHumanDetectSensitivity);
                }
                if (DeviceConfigHelper.getInstance().getDeviceSupportCarAlarm(mDeviceId)) {
                    multiViewCarDetect.setVisibility(View.VISIBLE);
                    multiViewCarDetect.setTag(mTagChild++);
                    mIndex2AlarmTypeArray.put((Integer) multiViewCarDetect.getTag(), TAG_CAR_DETECT);
                    mSaveEnableArray.add("cardetectcfg -act set -enable 1 -level 2");
                    mSaveDisableArray.add("cardetectcfg -act set -enable 0");
                    mGetAudioLinkArray.add("ca2cardetectcfg -act list");
                    mAlarmAudioLinkList.add(null);
                    multiViewArray.add(multiViewCarDetect);
                    llViewArray.add(llCarDetect);
                    itemCarDetectAudio.setTag(multiViewCarDetect.getTag());
                    multiAudioViewArray.add(itemCarDetectAudio);
                    llViewSensitivityArray.add(itemCarDetectSensitivity);
                }
                if (DeviceConfigHelper.getInstance().getDeviceSupportVGLine(mDeviceId)) {
                    multiViewVGLine.setVisibility(View.VISIBLE);
                    multiViewVGLine.setTag(mTagChild++);
                    mIndex2AlarmTypeArray.put((Integer) multiViewVGLine.getTag(), TAG_VG_LINE);
                    mSaveEnableArray.add("vgline -act set -enable 1 -level 2");
                    mSaveDisableArray.add("vgline -act set -enable 0");
                    mGetAudioLinkArray.add("ca2vglinecfg -act list");
                    mAlarmAudioLinkList.add(null);
                    multiViewArray.add(multiViewVGLine);
                    llViewArray.add(llVGLine);
                    itemVGLineAudio.setTag(multiViewVGLine.getTag());
                    multiAudioViewArray.add(itemVGLineAudio);
                    llViewSensitivityArray.add(itemVGLineSensitivity);
                }
                if (DeviceConfigHelper.getInstance().getDeviceSupportVGRect(mDeviceId)) {
                    multiViewVGRect.setVisibility(View.VISIBLE);
                    multiViewVGRect.setTag(mTagChild++);
                    mIndex2AlarmTypeArray.put((Integer) multiViewVGRect.getTag(), TAG_VG_RECT);
                    mSaveEnableArray.add("vgrect -act set -enable 1 -level 2");
                    mSaveDisableArray.add("vgrect -act set -enable 0");
                    mGetAudioLinkArray.add("ca2vgrectcfg -act list");
                    mAlarmAudioLinkList.add(null);
                    multiViewArray.add(multiViewVGRect);
                    llViewArray.add(llVGRect);
                    itemVGRectAudio.setTag(multiViewVGRect.getTag());
                    multiAudioViewArray.add(itemVGRectAudio);
                    llViewSensitivityArray.add(itemVGRectSensitivity);
                }
            }
        } else {
            // No config or a failed query: every alarm switch, panel and the sound row are hidden.
            multiViewMotionDetect.setVisibility(View.GONE);
            llMotionDetect.setVisibility(View.GONE);
            llVGRect.setVisibility(View.GONE);
            llVGLine.setVisibility(View.GONE);
            llHumanDetect.setVisibility(View.GONE);
            llCarDetect.setVisibility(View.GONE);
            llThrowDetectRect.setVisibility(View.GONE);
            itemAudioType.setVisibility(View.GONE);
            multiViewHumanDetect.setVisibility(View.GONE);
            multiViewCarDetect.setVisibility(View.GONE);
            multiViewVGLine.setVisibility(View.GONE);
            multiViewVGRect.setVisibility(View.GONE);
            multiViewThrowDetect.setVisibility(View.GONE);
        }
        // Rebuilt on each call; positions 0..2 stand for levels 1..3.
        mSensitivityList = new ArrayList<>();
        mSensitivityList.add(mContext.getString(R.string.level_low));
        mSensitivityList.add(mContext.getString(R.string.level_medium));
        mSensitivityList.add(mContext.getString(R.string.level_high));

        // Positions 0..2 stand for alarm_type 1..3; the third is the custom sound, for which
        // saveAudioType opens an editor.
        mAudioTypeList = new ArrayList<>();
        mAudioTypeList.add(mContext.getString(R.string.audio_type_alarm));
        mAudioTypeList.add(mContext.getString(R.string.audio_type_dog));
        mAudioTypeList.add(mContext.getString(R.string.audio_type_custom));

        // Interval labels. clickTimeType maps them back to seconds by comparing the text, and
        // getEventInterval chooses positions 0..4 from minutes.
        mTimeTypeList = new ArrayList<>();
        mTimeTypeList.add("2" + mContext.getString(R.string.minute));
        mTimeTypeList.add("4" + mContext.getString(R.string.minute));
        mTimeTypeList.add("10" + mContext.getString(R.string.minute));
        mTimeTypeList.add("20" + mContext.getString(R.string.minute));
        mTimeTypeList.add("30" + mContext.getString(R.string.minute));
    }

    /**
     * Sets titles and wires listeners. The alarm switches, audio switches and track checkbox all
     * report to onCheckedChanged.
     */
    private void initViews() {
        tlTitle.setTitle(R.string.alarm_manage);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        multiViewMotionDetect.setTitleText(R.string.motion_detect_alarm);
        multiViewVGRect.setTitleText(R.string.vg_rect_alarm);
        multiViewVGLine.setTitleText(R.string.vg_line_alarm);
        multiViewHumanDetect.setTitleText(R.string.human_detect_alarm);
        multiViewCarDetect.setTitleText(R.string.car_detect_alarm);
        multiViewThrowDetect.setTitleText(R.string.throw_detect_alarm);
        multiViewMotionDetect.setContentText(R.string.motion_detect_alarm_content);
        multiViewVGRect.setContentText(R.string.vg_rect_alarm_content);
        multiViewVGLine.setContentText(R.string.vg_line_alarm_content);
        multiViewHumanDetect.setContentText(R.string.human_detect_alarm_content);
        multiViewCarDetect.setContentText(R.string.car_detect_alarm_content);
        multiViewThrowDetect.setContentText(R.string.throw_detect_alarm_content);
        multiViewMotionDetect.setTitleText(R.string.motion_detect_alarm);
        multiViewVGRect.setTitleText(R.string.vg_rect_alarm);
        multiViewVGLine.setTitleText(R.string.vg_line_alarm);
        multiViewHumanDetect.setTitleText(R.string.human_detect_alarm);
        multiViewCarDetect.setTitleText(R.string.car_detect_alarm);
        multiViewThrowDetect.setTitleText(R.string.throw_detect_alarm);
        itemMotionDetectSensitivity.setLeftText(R.string.sensitivity);
        itemVGRectSensitivity.setLeftText(R.string.sensitivity);
        itemVGLineSensitivity.setLeftText(R.string.sensitivity);
        itemHumanDetectSensitivity.setLeftText(R.string.sensitivity);
        itemCarDetectSensitivity.setLeftText(R.string.sensitivity);
        itemMotionDetectTime.setLeftText(R.string.detect_time_set);
        itemVGRectTime.setLeftText(R.string.detect_time_set);
        itemVGLineTime.setLeftText(R.string.detect_time_set);
        itemHumanDetectTime.setLeftText(R.string.detect_time_set);
        itemCarDetectTime.setLeftText(R.string.detect_time_set);
        itemThrowDetectTime.setLeftText(R.string.detect_time_set);
        itemMotionDetectZone.setLeftText(R.string.detect_zone_set);
        itemVGRectZone.setLeftText(R.string.detect_zone_set);
        itemVGLineZone.setLeftText(R.string.detect_zone_set);
        itemHumanDetectZone.setLeftText(R.string.detect_zone_set);
        itemCarDetectZone.setLeftText(R.string.detect_zone_set);
        itemThrowDetectZone.setLeftText(R.string.detect_zone_set);
        itemAudioType.setLeftText(R.string.alarm_audio);
        itemThrowDetectTrack.setLeftText(R.string.throw_track_frame);
        // Kept hidden until CMD_EVENTTIME_VIEW after a successful alarm query.
        itemTimeType.setVisibility(View.GONE);
        itemTimeType.setLeftText(R.string.alarm_message_interval);
        itemMotionDetectAudio.setTitleText(R.string.audio_alarm);
        itemVGRectAudio.setTitleText(R.string.audio_alarm);
        itemVGLineAudio.setTitleText(R.string.audio_alarm);
        itemHumanDetectAudio.setTitleText(R.string.audio_alarm);
        itemCarDetectAudio.setTitleText(R.string.audio_alarm);
        itemThrowDetectAudio.setTitleText(R.string.audio_alarm);
        itemMotionDetectAudio.setContentText(R.string.audio_alarm_content);
        itemVGRectAudio.setContentText(R.string.audio_alarm_content);
        itemVGLineAudio.setContentText(R.string.audio_alarm_content);
        itemHumanDetectAudio.setContentText(R.string.audio_alarm_content);
        itemCarDetectAudio.setContentText(R.string.audio_alarm_content);
        itemThrowDetectAudio.setContentText(R.string.audio_alarm_content);
        multiViewMotionDetect.setOnCheckedChangeListener(this);
        multiViewVGRect.setOnCheckedChangeListener(this);
        multiViewVGLine.setOnCheckedChangeListener(this);
        multiViewHumanDetect.setOnCheckedChangeListener(this);
        multiViewCarDetect.setOnCheckedChangeListener(this);
        multiViewThrowDetect.setOnCheckedChangeListener(this);
        itemMotionDetectAudio.setOnCheckedChangeListener(this);
        itemVGRectAudio.setOnCheckedChangeListener(this);
        itemVGLineAudio.setOnCheckedChangeListener(this);
        itemHumanDetectAudio.setOnCheckedChangeListener(this);
        itemCarDetectAudio.setOnCheckedChangeListener(this);
        itemThrowDetectAudio.setOnCheckedChangeListener(this);
        itemThrowDetectTrack.setOnCheckedChangeListener(this);
    }

    /**
     * type is a display index into multiAudioViewArray.
     */
    private void showAlarmLinkAudio(int type, boolean isOpen) {
        multiAudioViewArray.get(type).setRightCheck(isOpen);
    }

    /**
     * For an owned NVR, the dialog lists channels 1..n and the chosen number minus one indexes
     * mChannelList. For a shared NVR, it shows the list itself and the position indexes it. Either
     * way, state is cleared, the target id is switched to the channel, and config, alarms and
     * interval are reloaded.
     */
    @OnClick(R.id.channel_select)
    void selectChannel() {
        if (mDevice.getDeviceGetType() == DeviceShareType.MINE) {
            ChannelSelectDialog.create(this, mChannelList.size(), mChn).setOnDialogCallback(new ChannelSelectDialog.OnDialogCallback() {
                @Override
                public void onCancel(ChannelSelectDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onItemSelect(ChannelSelectDialog dialog, int channel, int position) {
                    dialog.dismiss();
                    // The old channel's maps and lists are dropped before the new channel's
                    // replies arrive.
                    DataViewClear();
                    mChn = channel;
                    viewSelect.setRightText("" + mChn);
                    mDeviceId = mChannelList.get(mChn - 1).getIotId();
                    mChooseChn = true;
                    loadData(mDeviceId);
                    getEventInterval(mDeviceId);
                }
            }).show();
        } else {
            ChannelSelectDialog.create(this, mChannelList, mChn, true).setOnDialogCallback(new ChannelSelectDialog.OnDialogCallback() {
                @Override
                public void onCancel(ChannelSelectDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onItemSelect(ChannelSelectDialog dialog, int channel, int position) {
                    dialog.dismiss();
                    DataViewClear();
                    mChn = channel;
                    viewSelect.setRightText("" + mChn);
                    // The shared list may be sparse, so the dialog position rather than the
                    // channel number selects the entry.
                    mDeviceId = mChannelList.get(position).getIotId();
                    mChooseChn = true;
                    loadData(mDeviceId);
                    getEventInterval(mDeviceId);
                }
            }).show();
        }
    }

    /**
     * Drops per-channel state: lists are cleared, and maps and the audio-link list are set to null
     * so queryData and attribute() create fresh ones. Click handlers ignore taps meanwhile, and
     * all panels are collapsed. Tags on the switches are left unchanged.
     */
    private void DataViewClear() {
        if (multiViewArray != null) {
            multiViewArray.clear();
        }
        if (llViewArray != null) {
            llViewArray.clear();
        }
        if (multiAudioViewArray != null) {
            multiAudioViewArray.clear();
        }
        if (llViewSensitivityArray != null) {
            llViewSensitivityArray.clear();
        }
        if (mIndex2AlarmTypeArray != null) {
            mIndex2AlarmTypeArray.clear();
        }
        if (settingsItemCheckArray != null) {
            settingsItemCheckArray.clear();
        }
        if (mSaveEnableArray != null) {
            mSaveEnableArray.clear();
        }
        if (mSaveDisableArray != null) {
            mSaveDisableArray.clear();
        }
        if (mGetAudioLinkArray != null) {
            mGetAudioLinkArray.clear();
        }
        if (mMotionDetectMap != null) {
            mMotionDetectMap.clear();
            mMotionDetectMap = null;
        }
        if (mVGRectMap != null) {
            mVGRectMap.clear();
            mVGRectMap = null;
        }
        if (mVGLineMap != null) {
            mVGLineMap.clear();
            mVGLineMap = null;
        }
        if (mAlarmSoundMap != null) {
            mAlarmSoundMap.clear();
            mAlarmSoundMap = null;
        }
        if (mThrowDetectMap != null) {
            mThrowDetectMap.clear();
            mThrowDetectMap = null;
        }
        if (mCarDetectMap != null) {
            mCarDetectMap.clear();
            mCarDetectMap = null;
        }
        if (mAlarmAudioLinkList != null) {
            mAlarmAudioLinkList.clear();
            mAlarmAudioLinkList = null;
        }
        llMotionDetect.setVisibility(View.GONE);
        llVGRect.setVisibility(View.GONE);
        llVGLine.setVisibility(View.GONE);
        llHumanDetect.setVisibility(View.GONE);
        llCarDetect.setVisibility(View.GONE);
        llThrowDetectRect.setVisibility(View.GONE);
    }

    /**
     * 重新加载数据
     *
     * @param deviceId
     */
    private void loadData(String deviceId) {
        // Points the command channel at the chosen NVR channel. A cached config goes straight to
        // queryData, whose reply rebuilds the lists via CMD_ATTR_LOADING. Otherwise
        // requestDeviceConfig runs, and its reply posts CMD_UI_VISION.
        subNvrDeviceId = deviceId;
        setJcpManager(subNvrDeviceId);
        mHandler.sendEmptyMessage(CMD_LOADING);
        mInitJcp = true;
        if (!DeviceConfigHelper.getInstance().getDeviceLoadedConfig(deviceId)) {
            requestDeviceConfig();
        } else {
            queryData();
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * The receiver is unregistered before the screen is removed, so editor broadcasts no longer
     * reach it.
     */
    private void finishPage() {
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
        }
        ActivityStackUtil.remove(this);
    }

    /**
     * Dispatches by the view that changed: an alarm switch goes to updateMultiUI, an audio switch
     * to saveAudioEnableByIndex, and the track checkbox to saveThrowEnableByIndex, each using the
     * view's tag as display index. Unboxing a tag that was never set throws; such failures are
     * logged here rather than propagated.
     */
    @Override
    public void onCheckedChanged(View v, boolean checked) {
        try {
            if (v == multiViewMotionDetect
                    || v == multiViewVGRect
                    || v == multiViewVGLine
                    || v == multiViewHumanDetect
                    || v == multiViewThrowDetect
                    || v == multiViewCarDetect) {
                int type = (Integer) v.getTag();
                updateMultiUI(type, checked);
            } else if (v == itemMotionDetectAudio
                    || v == itemHumanDetectAudio
                    || v == itemVGLineAudio
                    || v == itemVGRectAudio
                    || v == itemThrowDetectAudio
                    || v == itemCarDetectAudio) {
                int type = (Integer) v.getTag();
                saveAudioEnableByIndex(type, checked);
            } else if (v == itemThrowDetectTrack) {
                saveThrowEnableByIndex(checked);
            }
        } catch (Exception e) {
            LogUtils.e("alarm Exception:" + e.getMessage());
        }
    }


    /**
     * Runs before the motion enable command is sent. It resets the local map to the values that
     * command carries. Then modes 4 and 5 uncheck human detection, and mode 6 unchecks human, VG
     * rect, VG line, throw and car. Only switch states change here; no disable command is sent by
     * this method.
     */
    private void openMotionDetect() {
        if (mMotionDetectMap == null) {
            return;
        }
        if (mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT) >= 0) {
            mMotionDetectMap.put("level", String.valueOf(2));
            mMotionDetectMap.put("mbdesc", "1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,1111111111111111111111,");
            mMotionDetectMap.put("leftIndex", "0");
            mMotionDetectMap.put("topIndex", "0");
            mMotionDetectMap.put("rightIndex", "21");
            mMotionDetectMap.put("bottomIndex", "17");
            mMotionDetectMap.put("timestrategy", "0:2164260863,1:2164260863,2:2164260863,3:2164260863,4:2164260863,5:2164260863,6:2164260863,");
        }
        switch (mMutexMode) {
            case 4:
            case 5:
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT)).setRightCheck(false);
                }
                break;
            case 6:
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_THROW_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_THROW_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_THROW_DETECT)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT)).setRightCheck(false);
                }
                break;
        }
    }

    /**
     * Sets level 2 to match the enable command. Mode 4 unchecks motion. Modes 5 and 6 uncheck
     * motion, VG rect, VG line and, unless the config reports Car2 alarm support, car detection.
     */
    private void openHumanDetect() {
        if (mHumanDetectMap == null) {
            return;
        }
        if (mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT) >= 0) {
            mHumanDetectMap.put("level", String.valueOf(2));
        }
        switch (mMutexMode) {
            case 4:
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT)).setRightCheck(false);
                }
                break;
            case 5:
            case 6:
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE)).setRightCheck(false);
                }
                if (!DeviceConfigHelper.getInstance().getDeviceSupportCar2Alarm(mDeviceId) && mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT)).setRightCheck(false);
                }
                break;
        }
    }

    /**
     * Mode 4 unchecks motion, and modes 5 and 6 uncheck motion, VG rect, VG line and car. No level
     * is set, because the throw enable command carries none.
     */
    private void openThrowDetect() {
        if (mThrowDetectMap == null) {
            return;
        }
        switch (mMutexMode) {
            case 4:
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT)).setRightCheck(false);
                }
                break;
            case 5:
            case 6:
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT)).setRightCheck(false);
                }
                break;
        }
    }

    /**
     * Mode 4 unchecks motion. Modes 5 and 6 uncheck motion, VG rect, VG line, human (unless Car2
     * alarm support is reported) and the car switch itself, which updateMultiUI checks again right
     * after this returns.
     */
    private void openCarDetect() {
        if (mCarDetectMap == null) {
            return;
        }
        switch (mMutexMode) {
            case 4:
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT)).setRightCheck(false);
                }
                break;
            case 5:
            case 6:
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE)).setRightCheck(false);
                }
                if (!DeviceConfigHelper.getInstance().getDeviceSupportCar2Alarm(mDeviceId) && mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT)).setRightCheck(false);
                }
                break;
        }
    }

    /**
     * Sets level 2. Mode 4 unchecks VG rect, mode 5 unchecks human, VG rect and car, and mode 6
     * unchecks human, VG rect, motion, throw and car.
     */
    private void openVGLineDetect() {
        if (mVGLineMap == null) {
            return;
        }
        if (mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE) >= 0) {
            mVGLineMap.put("level", String.valueOf(2));
        }
        switch (mMutexMode) {
            case 4:
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT)).setRightCheck(false);
                }
                break;
            case 5:
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT)).setRightCheck(false);
                }
                break;
            case 6:
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_THROW_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_THROW_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_THROW_DETECT)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT)).setRightCheck(false);
                }
                break;
        }
    }

    /**
     * Sets level 2. Mode 4 unchecks VG line, mode 5 unchecks human and VG line, and mode 6
     * unchecks human, VG line, motion, throw and car.
     */
    private void openVGRectDetect() {
        if (mVGRectMap == null) {
            return;
        }
        if (mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT) >= 0) {
            mVGRectMap.put("level", String.valueOf(2));
        }
        switch (mMutexMode) {
            case 4:
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE)).setRightCheck(false);
                }
                break;
            case 5:
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE)).setRightCheck(false);
                }
                break;
            case 6:
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_THROW_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_THROW_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_THROW_DETECT)).setRightCheck(false);
                }
                if (mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT) >= 0 && multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT)).getRightCheck()) {
                    multiViewArray.get(mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT)).setRightCheck(false);
                }
                break;
        }
    }

    /**
     * Applies a switch change for display index type and sends the matching command. Turning on
     * collapses the first open panel, lets the open* method clear conflicting switches, expands
     * this panel, resets its audio switch and shows medium sensitivity, the level 2 the enable
     * commands carry. Turning off collapses and resets the same way. saveAlarmByIndex then sends
     * the enable or disable command.
     */
    private void updateMultiUI(final int type, boolean checked) {
        if (multiViewArray == null || llViewArray == null) {
            return;
        }
        // Indexes past the current lists are ignored.
        if (type >= multiViewArray.size()) {
            return;
        }
        if (checked) {
            for (int i = 0; i < llViewArray.size(); i++) {
                if (llViewArray.get(i).getVisibility() == View.VISIBLE) {
                    llViewArray.get(i).setVisibility(View.GONE);
                    break;
                }
            }
            switch (mIndex2AlarmTypeArray.get(type)) {
                case TAG_MOTION_DETECT:
                    openMotionDetect();
                    break;
                case TAG_VG_RECT:
                    openVGRectDetect();
                    break;
                case TAG_VG_LINE:
                    openVGLineDetect();
                    break;
                case TAG_HUMAN_DETECT:
                    openHumanDetect();
                    break;
                case TAG_CAR_DETECT:
                    openCarDetect();
                    break;
                case TAG_THROW_DETECT:
                    openThrowDetect();
                    break;
            }

            multiViewArray.get(type).setRightCheck(true);
            llViewArray.get(type).setVisibility(View.VISIBLE);
            // The audio switch stays off until the audio-link query that follows a successful
            // enable reports 'sounden'.
            multiAudioViewArray.get(type).setRightCheck(false);
            if (mIndex2AlarmTypeArray.get(type) != TAG_THROW_DETECT) {
                llViewSensitivityArray.get(type).setRightText(mSensitivityList.get(1));
            }
            saveAlarmByIndex(type, true);
        } else {
            multiViewArray.get(type).setRightCheck(false);
            llViewArray.get(type).setVisibility(View.GONE);
            multiAudioViewArray.get(type).setRightCheck(false);
            if (mIndex2AlarmTypeArray.get(type) != TAG_THROW_DETECT) {
                llViewSensitivityArray.get(type).setRightText(R.string.level_medium);
            }
            saveAlarmByIndex(type, false);
        }
    }


    /**
     * Returns the label for the stored 'level' of the alarm at display index type. Level n maps to
     * position n-1, a missing level defaults to 2, and the result is clamped. For example, '3'
     * gives high, '0' gives -1 clamped to low, and throw keeps the initial 1, giving medium. A
     * null map throws, and the catch also yields medium.
     */
    private String getSensitivityStr(int type) {
        try {
            int level = 1;
            switch (mIndex2AlarmTypeArray.get(type)) {
                case TAG_MOTION_DETECT:
                    level = DataUtil.convertToInt(mMotionDetectMap.get("level"), 2) - 1;
                    break;
                case TAG_VG_RECT:
                    level = DataUtil.convertToInt(mVGRectMap.get("level"), 2) - 1;
                    break;
                case TAG_VG_LINE:
                    level = DataUtil.convertToInt(mVGLineMap.get("level"), 2) - 1;
                    break;
                case TAG_HUMAN_DETECT:
                    level = DataUtil.convertToInt(mHumanDetectMap.get("level"), 2) - 1;
                    break;
                case TAG_CAR_DETECT:
                    level = DataUtil.convertToInt(mCarDetectMap.get("level"), 2) - 1;
                    break;
            }
            if (level < 0) {
                level = 0;
            } else if (level >= mSensitivityList.size()) {
                level = mSensitivityList.size() - 1;
            }
            return mSensitivityList.get(level);
        } catch (Exception e) {
            return mSensitivityList.get(1);
        }
    }

    /**
     * Expands or collapses the detail panel of a checked alarm. When expanding, it refreshes the
     * sensitivity label and the audio switch. Taps on unchecked alarms are ignored.
     */
    private void toggleUI(int type) {
        if (multiViewArray == null || llViewArray == null) {
            return;
        }
        if (type < 0 || type > multiViewArray.size()) {
            return;
        }
        if (!multiViewArray.get(type).getRightCheck()) {
            return;
        }
        int index = -1;
        for (int i = 0; i < llViewArray.size(); i++) {
            if (llViewArray.get(i).getVisibility() == View.VISIBLE) {
                index = i;
                break;
            }
        }
        if (index == -1) {//表示当前没有展示相关的view
            llViewArray.get(type).setVisibility(View.VISIBLE);
            llViewSensitivityArray.get(type).setRightText(getSensitivityStr(type));
            queryAlarmAudioLink(type);
        } else if (index == type) {//表示当前展示的点击的相关的view
            llViewArray.get(type).setVisibility(View.GONE);
        } else {//表示当前展示其他的view
            llViewArray.get(index).setVisibility(View.GONE);//关闭展示的其他view
            llViewArray.get(type).setVisibility(View.VISIBLE);//展示点击的view
            llViewSensitivityArray.get(type).setRightText(getSensitivityStr(type));
            queryAlarmAudioLink(type);
        }
    }

    /**
     * Uses the cached audio-link map when it has 'sounden'. Otherwise it sends the list command
     * with mJcpIndex and mCurrOptType set, so the setJcpManager listener stores the reply in slot
     * type and applies it via CMD_GET_ALARM_SOUND_LINK.
     */
    private void queryAlarmAudioLink(int type) {
        if (type < 0 || type >= mAlarmAudioLinkList.size()) return;
        Map<String, String> map = mAlarmAudioLinkList.get(type);
        if (map != null && map.get("sounden") != null) {
            boolean isOpen = DataUtil.convertToInt(map.get("sounden"), 0) == 1;
            showAlarmLinkAudio(type, isOpen);
        } else {
            mCurrOptType = type;
            mJcpIndex = CMD_UI_VISION;
            jcpManager.sendJCPCmd(mGetAudioLinkArray.get(type), mChn, JcpDataType.GET_DATA);
        }
    }

    /**
     * Saves alarm_type 1..3 and ignores other values. For 3, if the target supports a custom
     * sound, isCustomAudio is raised so the set reply produces no generic toast, and
     * AlarmCustomAudioActivity opens for the channel or device id.
     */
    private void saveAudioType(int type) {
        if (type < 1 || type > 3) return;
        mAlarmAudioType = type;
        saveAlarmInfo("alarmaudio -act set -alarm_type " + type);
        if (type == 3) {
            if (DeviceConfigHelper.getInstance().getDeviceSupportCustomAudio(mDeviceIsNVR ? subNvrDeviceId : mDeviceId)) {
                isCustomAudio = true;
                Intent intent = new Intent(mContext, AlarmCustomAudioActivity.class);
                intent.putExtra("iotId", mDeviceIsNVR ? subNvrDeviceId : mDeviceId);
                intent.putExtra("mDeviceIsNVR", mDeviceIsNVR);
                intent.putExtra("chn_no", mChn);
                startActivity(intent);
            }
        }
    }

    /**
     * Builds '<section> -act set -enable 1 -level n' for the alarm at a display index; VG line
     * with level 3 gives 'vgline -act set -enable 1 -level 3'. Throw sends its enable command
     * without a level. Indexes out of range, including -1 from a missing alarm, are ignored.
     */
    private void saveSensitivityByIndex(int index, int level) {
        if (index < 0 || index > mIndex2AlarmTypeArray.size() - 1) return;
        String saveStr = "";
        switch (mIndex2AlarmTypeArray.get(index)) {
            case TAG_MOTION_DETECT:
                saveStr = "mdmbcfg -act set -enable 1 -level " + level;
                break;
            case TAG_VG_LINE:
                saveStr = "vgline -act set -enable 1 -level " + level;
                break;
            case TAG_VG_RECT:
                saveStr = "vgrect -act set -enable 1 -level " + level;
                break;
            case TAG_HUMAN_DETECT:
                saveStr = "humandetectcfg -act set -enable 1 -level " + level;
                break;
            case TAG_THROW_DETECT:
                saveStr = "throwdetectcfg -act set -enable 1";
                break;
            case TAG_CAR_DETECT:
                saveStr = "cardetectcfg -act set -enable 1 -level " + level;
                break;
        }
        if (!TextUtils.isEmpty(saveStr)) {
            saveAlarmInfo(saveStr);
        }
    }

    /**
     * Sends '-sounden 1' or '0' on the alarm's ca2… section. For throw detection it is set on
     * throwdetectcfg itself.
     */
    private void saveAudioEnableByIndex(int index, boolean enable) {
        if (index < 0 || index > mIndex2AlarmTypeArray.size() - 1) return;
        String saveStr = "";
        switch (mIndex2AlarmTypeArray.get(index)) {
            case TAG_MOTION_DETECT:
                saveStr = "ca2mdcfg -act set -sounden " + (enable ? 1 : 0);
                break;
            case TAG_HUMAN_DETECT:
                saveStr = "ca2humandetectcfg -act set -sounden " + (enable ? 1 : 0);
                break;
            case TAG_VG_LINE:
                saveStr = "ca2vglinecfg -act set -sounden " + (enable ? 1 : 0);
                break;
            case TAG_VG_RECT:
                saveStr = "ca2vgrectcfg -act set -sounden " + (enable ? 1 : 0);
                break;
            case TAG_THROW_DETECT:
                saveStr = "throwdetectcfg -act set -sounden " + (enable ? 1 : 0);
                break;
            case TAG_CAR_DETECT:
                saveStr = "ca2cardetectcfg -act set -sounden " + (enable ? 1 : 0);
                break;
        }
        if (!TextUtils.isEmpty(saveStr)) {
            saveAlarmInfo(saveStr);
        }
    }

    /**
     * '-sign' carries the track frame option shown by the throw checkbox.
     */
    private void saveThrowEnableByIndex(boolean enable) {
        String saveStr = "throwdetectcfg -act set -sign " + (enable ? 1 : 0);
        if (!TextUtils.isEmpty(saveStr)) {
            saveAlarmInfo(saveStr);
        }
    }

    /**
     * Enable sets mJcpIndex to CMD_UI_VISION and mCurrOptType to index, so setJcpCallback queries
     * the audio link on success or reverts the switch on failure. Disable stores the index in
     * mJcpIndex before sending.
     */
    private void saveAlarmByIndex(int index, boolean enable) {
        if (index < 0 || index > mIndex2AlarmTypeArray.size() - 1) return;
        if (enable) {
            mJcpIndex = CMD_UI_VISION;
            mCurrOptType = index;
            saveAlarmInfo(mSaveEnableArray.get(index));
        } else {
            mJcpIndex = index;
            saveAlarmInfo(mSaveDisableArray.get(index));
        }
    }

    /**
     * Fetches all alarm sections with one 'alarmmanage -act list' on a separate JcpServiceManager,
     * so its reply bypasses mJcpIndex routing. Each key is split at its first ':' into section and
     * field; key 'vgline:level' with value '3' sets mVGLineMap['level'] to '3'. Sections are
     * matched by substring in the listed order, and keys without ':' are skipped.
     */
    private void queryData() {
        mHandler.sendEmptyMessage(CMD_LOADING);
        new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {

            @Override
            public void onSetDataResult(boolean result) {

            }

            @Override
            public void onGetDataResult(boolean result, String data) {
                // No data: loading stops, and mIsDisplay follows result.
                if (!result || data == null) {
                    mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                    mIsDisplay = result;
                } else if (data.startsWith("[Error]")) {
                    mIsDisplay = result;
                    mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                } else {
                    mIsDisplay = true;
                    // The motion map is created on any successful reply, the others only for
                    // supported alarms, so sections of unsupported alarms are dropped.
                    if (mMotionDetectMap == null) {
                        mMotionDetectMap = new HashMap<>();
                    }
                    if (DeviceConfigHelper.getInstance().getDeviceSupportVGRect(mDeviceId) && mVGRectMap == null) {
                        mVGRectMap = new HashMap<>();
                    }
                    if (DeviceConfigHelper.getInstance().getDeviceSupportVGLine(mDeviceId) && mVGLineMap == null) {
                        mVGLineMap = new HashMap<>();
                    }
                    if (DeviceConfigHelper.getInstance().getDeviceSupportHumanDetect(mDeviceId) && mHumanDetectMap == null) {
                        mHumanDetectMap = new HashMap<>();
                    }
                    if (DeviceConfigHelper.getInstance().getDeviceSupportThrow(mDeviceId) && mThrowDetectMap == null) {
                        mThrowDetectMap = new HashMap<>();
                    }
                    if (DeviceConfigHelper.getInstance().getDeviceSupportCarAlarm(mDeviceId) && mCarDetectMap == null) {
                        mCarDetectMap = new HashMap<>();
                    }
                    if (DeviceConfigHelper.getInstance().getDeviceSupportAlarmSound(mDeviceId) && mAlarmSoundMap == null) {
                        mAlarmSoundMap = new HashMap<>();
                    }
                    Map<String, String> map = StringUtil.strToMap(data, ";");
                    for (Map.Entry<String, String> rowMap : map.entrySet()) {
                        String key = rowMap.getKey();
                        String[] keyS = key.split(":", 2);
                        // 获取检测的key
                        if (keyS == null || keyS.length != 2) {
                            continue;
                        }
                        if (keyS[0].contains("mdmbcfg")) {

                            if (mMotionDetectMap != null) {
                                mMotionDetectMap.put(keyS[1], rowMap.getValue());
                            }
                        } else if (keyS[0].contains("vgrect")) {

                            if (mVGRectMap != null) {
                                mVGRectMap.put(keyS[1], rowMap.getValue());
                            }
                        } else if (keyS[0].contains("vgline")) {
                            if (mVGLineMap != null) {
                                mVGLineMap.put(keyS[1], rowMap.getValue());
                            }
                        } else if (keyS[0].contains("humandetectcfg")) {
                            if (mHumanDetectMap != null) {
                                mHumanDetectMap.put(keyS[1], rowMap.getValue());
                            }
                        } else if (keyS[0].contains("throwdetectcfg")) {
                            if (mThrowDetectMap != null) {
                                mThrowDetectMap.put(keyS[1], rowMap.getValue());
                            }
                        } else if (keyS[0].contains("cardetectcfg")) {
                            if (mCarDetectMap != null) {
                                mCarDetectMap.put(keyS[1], rowMap.getValue());
                            }
                        } else if (keyS[0].contains("alarmaudio")) {
                            if (mAlarmSoundMap != null) {
                                mAlarmSoundMap.put(keyS[1], rowMap.getValue());
                                // alarm_type is also kept as an int so the sound dialog can
                                // preselect it.
                                if (keyS[1].equals("alarm_type")) {
                                    mAlarmAudioType = DataUtil.convertToInt(rowMap.getValue(), 0);
                                }
                            }
                        }
                    }

                    // Order matters: the interval row is shown, the lists are rebuilt with
                    // mIsDisplay now true, and 300 ms later the enable flags are applied.
                    mHandler.sendEmptyMessage(CMD_EVENTTIME_VIEW);
                    mHandler.sendEmptyMessage(CMD_ATTR_LOADING);
                    mHandler.sendEmptyMessageDelayed(CMD_GET_ALARM_MANAGE, 300);
                }
            }
        }).sendJCPCmd("alarmmanage -act list", mChn, JcpDataType.GET_DATA);
    }

    /**
     * The dialog preselects level minus one: level '3' gives position 2, and a missing level gives
     * 2, so position 1. Choosing position p stores level p+1, updates the label and sends the
     * level command; picking high sends 'mdmbcfg -act set -enable 1 -level 3'.
     */
    @OnClick(R.id.item_motion_detect_sensitivity)
    void clickMotionDetectSensitivity() {
        if (mMotionDetectMap == null) {
            return;
        }
        CommonSelectDialog.create(mContext, mSensitivityList, mContext.getString(R.string.sensitivity), DataUtil.convertToInt(mMotionDetectMap.get("level"), 2) - 1).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int position) {
                dialog.dismiss();
                int level = position + 1;
                mMotionDetectMap.put("level", String.valueOf(level));
                itemMotionDetectSensitivity.setRightText(mSensitivityList.get(position));
                saveSensitivityByIndex(mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT), level);
            }
        }).show();
    }

    /*--------------------------- VGRect ------------------------------*/
    @OnClick(R.id.item_vg_rect_sensitivity)
    void clickVGRectSensitivity() {
        // Same level mapping for VG rect; the command goes to the vgrect section.
        if (mVGRectMap == null) {
            return;
        }
        CommonSelectDialog.create(mContext, mSensitivityList, mContext.getString(R.string.sensitivity), DataUtil.convertToInt(mVGRectMap.get("level"), 2) - 1).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int position) {
                dialog.dismiss();
                int level = position + 1;
                mVGRectMap.put("level", String.valueOf(level));
                itemVGRectSensitivity.setRightText(mSensitivityList.get(position));
                saveSensitivityByIndex(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT), level);
            }
        }).show();
    }

    /*--------------------------- VGLine ------------------------------*/
    @OnClick(R.id.item_vg_line_sensitivity)
    void clickVGLineSensitivity() {
        // Same level mapping for VG line; the command goes to the vgline section.
        if (mVGLineMap == null) {
            return;
        }
        CommonSelectDialog.create(mContext, mSensitivityList, mContext.getString(R.string.sensitivity), DataUtil.convertToInt(mVGLineMap.get("level"), 2) - 1).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int position) {
                dialog.dismiss();
                int level = position + 1;
                mVGLineMap.put("level", String.valueOf(level));
                itemVGLineSensitivity.setRightText(mSensitivityList.get(position));
                saveSensitivityByIndex(mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE), level);
            }
        }).show();
    }

    /*--------------------------- HumanDetect ------------------------------*/
    @OnClick(R.id.item_human_detect_sensitivity)
    void clickHumanDetectSensitivity() {
        // Same level mapping for human detection; the command goes to humandetectcfg.
        if (mHumanDetectMap == null) {
            return;
        }
        CommonSelectDialog.create(mContext, mSensitivityList, mContext.getString(R.string.sensitivity), DataUtil.convertToInt(mHumanDetectMap.get("level"), 2) - 1).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int position) {
                dialog.dismiss();
                int level = position + 1;
                mHumanDetectMap.put("level", String.valueOf(level));
                itemHumanDetectSensitivity.setRightText(mSensitivityList.get(position));
                saveSensitivityByIndex(mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT), level);
            }
        }).show();
    }

    /*--------------------------- CarSensitivity ------------------------------*/
    @OnClick(R.id.item_car_detect_sensitivity)
    void clickCarSensitivity() {
        // Same level mapping for car detection; the command goes to cardetectcfg.
        if (mCarDetectMap == null) {
            return;
        }
        CommonSelectDialog.create(mContext, mSensitivityList, mContext.getString(R.string.sensitivity), DataUtil.convertToInt(mCarDetectMap.get("level"), 2) - 1
        ).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int position) {
                dialog.dismiss();
                int level = position + 1;
                mCarDetectMap.put("level", String.valueOf(level));
                itemCarDetectSensitivity.setRightText(mSensitivityList.get(position));
                saveSensitivityByIndex(mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT), level);
            }
        }).show();
    }

    /*--------------------------- AudioType ------------------------------*/
    @OnClick(R.id.item_audio_type)
    void clickVGLineAudioType() {
        // Preselects mAlarmAudioType minus one. Choosing position p saves alarm_type p+1, and
        // position 2 (custom) may open the custom-sound editor.
        CommonSelectDialog.create(mContext, mAudioTypeList, mContext.getString(R.string.alarm_audio), mAlarmAudioType - 1).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int position) {
                dialog.dismiss();
                mAlarmAudioType = position + 1;
                itemAudioType.setRightText(mAudioTypeList.get(position));
                saveAudioType(mAlarmAudioType);
            }
        }).show();
    }

    private List<String> mTimeTypeList;

    /**
     * Converts the label back to seconds by text match, so '10' plus the minute unit gives 600,
     * and a label matching none leaves 0. The value goes to the gun id for QPC devices, the
     * channel id for NVRs, and the device id otherwise.
     */
    @OnClick(R.id.item_time_type)
    void clickTimeType() {
        CommonSelectDialog.create(mContext, mTimeTypeList, mContext.getString(R.string.alarm_message_interval), alarmEventIndex).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int position) {
                dialog.dismiss();
                alarmEventIndex = position;
                itemTimeType.setRightText(mTimeTypeList.get(position));
                int time = 0;
                if (mTimeTypeList.get(position).equals("2" + mContext.getString(R.string.minute))) {
                    time = 2 * 60;
                } else if (mTimeTypeList.get(position).equals("4" + mContext.getString(R.string.minute))) {
                    time = 4 * 60;
                } else if (mTimeTypeList.get(position).equals("10" + mContext.getString(R.string.minute))) {
                    time = 10 * 60;
                } else if (mTimeTypeList.get(position).equals("20" + mContext.getString(R.string.minute))) {
                    time = 20 * 60;
                } else if (mTimeTypeList.get(position).equals("30" + mContext.getString(R.string.minute))) {
                    time = 30 * 60;
                }
                if (mIsQpc) {
                    saveEventInterval(time, gunId);
                } else {
                    saveEventInterval(time, mDeviceIsNVR ? subNvrDeviceId : mDeviceId);
                }
            }
        }).show();
    }

    /*------------------------ MotionDetectZone ------------------------------*/
    @OnClick(R.id.item_motion_detect_zone)
    void clickMotionDetectZone() {
        // Opens the motion zone editor. mCurrOptType tells SaveAlarmInfoReceiver which alarm the
        // result belongs to. Setting mJcpIndex to -1 keeps the later save reply out of the
        // audio-link branch of setJcpCallback, so it reaches the zone-result broadcast.
        if (mMotionDetectMap == null) {
            return;
        }
        mCurrOptType = mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT);
        mJcpIndex = -1;
        Intent intent = new Intent(mContext, DeviceMotionVideoActivity.class);
        intent.putExtra("device_id", mDeviceIsNVR ? subNvrDeviceId : mDeviceId);
        intent.putExtra("device_channel", mChn);
        intent.putExtra("mIsQpc", mIsQpc);
        intent.putExtra("mDeviceIsNVR", mDeviceIsNVR);
        // Cached rectangle indexes from the query or a previous edit take precedence; otherwise
        // they are computed from mbdesc.
        if (mMotionDetectMap.get("leftIndex") != null) {
            intent.putExtra("leftIndex", Integer.parseInt(mMotionDetectMap.get("leftIndex")));
            intent.putExtra("topIndex", Integer.parseInt(mMotionDetectMap.get("topIndex")));
            intent.putExtra("rightIndex", Integer.parseInt(mMotionDetectMap.get("rightIndex")));
            intent.putExtra("bottomIndex", Integer.parseInt(mMotionDetectMap.get("bottomIndex")));
        } else {
            String mbdesc = mMotionDetectMap.get("mbdesc");
            Map<String, Integer> area = DeviceAlarmUtil.calculateMotionArea(mbdesc);
            intent.putExtra("leftIndex", area.get("leftIndex"));
            intent.putExtra("topIndex", area.get("topIndex"));
            intent.putExtra("rightIndex", area.get("rightIndex"));
            intent.putExtra("bottomIndex", area.get("bottomIndex"));
        }
        startActivity(intent);
    }

    /*------------------------ HumanDetectZone ------------------------------*/
    @OnClick(R.id.item_human_detect_zone)
    void clickHumanDetectZone() {
        // The human editor gets the area string, the level (default 1), screenenable and outdoor,
        // and its result returns under 'detect_area'.
        if (mHumanDetectMap == null) {
            return;
        }
        mCurrOptType = mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT);
        mJcpIndex = -1;
        Intent intent = new Intent(mContext, HumanDetectVideoActivity.class);
        intent.putExtra("device_id", mDeviceIsNVR ? subNvrDeviceId : mDeviceId);
        intent.putExtra("mDeviceIsNVR", mDeviceIsNVR);
        intent.putExtra("device_channel", mChn);
        intent.putExtra("detect_area", mHumanDetectMap.get("mbdesc"));
        intent.putExtra("level", DataUtil.convertToInt(mHumanDetectMap.get("level"), 1));
        intent.putExtra("screenenable", DataUtil.convertToInt(mHumanDetectMap.get("screenenable"), 1));//默认全屏
        intent.putExtra("outdoor", DataUtil.convertToInt(mHumanDetectMap.get("outdoor"), 0));//默认室内
        intent.putExtra("mIsQpc", mIsQpc);
        startActivity(intent);
    }

    /*------------------------ CarDetectZone ------------------------------*/
    @OnClick(R.id.item_car_detect_zone)
    void clickCarDetectZone() {
        // The car editor gets the area, screenenable and outdoor; the receiver reads its area back
        // under 'car_detect_area'.
        if (mCarDetectMap == null) {
            return;
        }
        mCurrOptType = mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT);
        mJcpIndex = -1;
        Intent intent = new Intent(mContext, CarDetectVideoActivity.class);
        intent.putExtra("device_id", mDeviceIsNVR ? subNvrDeviceId : mDeviceId);
        intent.putExtra("mDeviceIsNVR", mDeviceIsNVR);
        intent.putExtra("device_channel", mChn);
        intent.putExtra("detect_area", mCarDetectMap.get("mbdesc"));
        intent.putExtra("screenenable", DataUtil.convertToInt(mCarDetectMap.get("screenenable"), 1));//默认全屏
        intent.putExtra("outdoor", DataUtil.convertToInt(mCarDetectMap.get("outdoor"), 0));//默认室内
        intent.putExtra("mIsQpc", mIsQpc);
        startActivity(intent);
    }

    /*------------------------ VGRectDetectZone ------------------------------*/
    @OnClick(R.id.item_vg_rect_zone)
    void clickVGRectZone() {
        // The VG rect map is passed whole, and the receiver takes the returned map whole under
        // 'vg_rect'.
        if (mVGRectMap == null) {
            return;
        }
        mCurrOptType = mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT);
        mJcpIndex = -1;
        Intent intent = new Intent(mContext, VGRectDetectVideoActivity.class);
        intent.putExtra("device_id", mDeviceIsNVR ? subNvrDeviceId : mDeviceId);
        intent.putExtra("mDeviceIsNVR", mDeviceIsNVR);
        intent.putExtra("device_channel", mChn);
        intent.putExtra("vg_rect", (Serializable) mVGRectMap);
        intent.putExtra("mIsQpc", mIsQpc);
        startActivity(intent);
    }

    /*------------------------ ThrowDetectZone ------------------------------*/
    @OnClick(R.id.item_throw_detect_zone)
    void clickThrowDetectZone() {
        // The throw map is passed whole and comes back under 'throw_detect'.
        if (mThrowDetectMap == null) {
            return;
        }
        mCurrOptType = mIndex2AlarmTypeArray.indexOfValue(TAG_THROW_DETECT);
        mJcpIndex = -1;
        Intent intent = new Intent(mContext, ThrowDetectVideoActivity.class);
        intent.putExtra("device_id", mDeviceIsNVR ? subNvrDeviceId : mDeviceId);
        intent.putExtra("mDeviceIsNVR", mDeviceIsNVR);
        intent.putExtra("device_channel", mChn);
        intent.putExtra("throw_detect", (Serializable) mThrowDetectMap);
        intent.putExtra("mIsQpc", mIsQpc);
        startActivity(intent);
    }

    /*------------------------ VGLineDetectZone ------------------------------*/
    @OnClick(R.id.item_vg_line_zone)
    void clickVGLineZone() {
        // The VG line map is passed whole and comes back under 'vg_line'.
        if (mVGLineMap == null) {
            return;
        }
        mCurrOptType = mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE);
        mJcpIndex = -1;
        Intent intent = new Intent(mContext, VGLineDetectVideoActivity.class);
        intent.putExtra("device_id", mDeviceIsNVR ? subNvrDeviceId : mDeviceId);
        intent.putExtra("mDeviceIsNVR", mDeviceIsNVR);
        intent.putExtra("device_channel", mChn);
        intent.putExtra("vg_line", (Serializable) mVGLineMap);
        intent.putExtra("mIsQpc", mIsQpc);
        startActivity(intent);
    }


    /*--------------------------- MotionDetectTime ------------------------------*/
    @OnClick(R.id.item_motion_detect_time)
    void clickMotionDetectTime() {
        // Reuses mDetectTimeVO: start and end are cleared, then calculateDetectTime fills it from
        // timestrategy before it goes to AlarmTimeTypeActivity as 'motion_time'. The edited plan
        // returns through SAVE_DETECT_TIME_ACTION.
        if (mMotionDetectMap == null) {
            return;
        }
        mCurrOptType = mIndex2AlarmTypeArray.indexOfValue(TAG_MOTION_DETECT);
        mJcpIndex = -1;
        if (this.mDetectTimeVO == null) {
            this.mDetectTimeVO = new RecordPlan();
        } else {
            this.mDetectTimeVO.setStart_time(null);
            this.mDetectTimeVO.setEnd_time(null);
        }
        DeviceAlarmUtil.calculateDetectTime(mMotionDetectMap.get("timestrategy"), this.mDetectTimeVO);
        Intent intent = new Intent(mContext, AlarmTimeTypeActivity.class);
        intent.putExtra("motion_time", this.mDetectTimeVO);
        startActivity(intent);
    }

    /*--------------------------- VGRectDetectTime ------------------------------*/
    @OnClick(R.id.item_vg_rect_time)
    void clickVGRectTime() {
        // Same time-editor flow for VG rect, using its own timestrategy.
        if (mVGRectMap == null) {
            return;
        }
        mCurrOptType = mIndex2AlarmTypeArray.indexOfValue(TAG_VG_RECT);
        mJcpIndex = -1;
        if (this.mDetectTimeVO == null) {
            this.mDetectTimeVO = new RecordPlan();
        } else {
            this.mDetectTimeVO.setStart_time(null);
            this.mDetectTimeVO.setEnd_time(null);
        }
        DeviceAlarmUtil.calculateDetectTime(mVGRectMap.get("timestrategy"), this.mDetectTimeVO);
        Intent intent = new Intent(mContext, AlarmTimeTypeActivity.class);
        intent.putExtra("motion_time", this.mDetectTimeVO);
        startActivity(intent);
    }

    /*--------------------------- VGLineDetectTime ------------------------------*/
    @OnClick(R.id.item_vg_line_time)
    void clickVGLineTime() {
        // Same time-editor flow for VG line.
        if (mVGLineMap == null) {
            return;
        }
        mCurrOptType = mIndex2AlarmTypeArray.indexOfValue(TAG_VG_LINE);
        mJcpIndex = -1;
        if (this.mDetectTimeVO == null) {
            this.mDetectTimeVO = new RecordPlan();
        } else {
            this.mDetectTimeVO.setStart_time(null);
            this.mDetectTimeVO.setEnd_time(null);
        }
        DeviceAlarmUtil.calculateDetectTime(mVGLineMap.get("timestrategy"), this.mDetectTimeVO);
        Intent intent = new Intent(mContext, AlarmTimeTypeActivity.class);
        intent.putExtra("motion_time", this.mDetectTimeVO);
        startActivity(intent);
    }

    /*--------------------------- ThrowDetectTime ------------------------------*/
    @OnClick(R.id.item_throw_detect_time)
    void clickThrowDetectTime() {
        // Same time-editor flow for throw detection.
        if (mThrowDetectMap == null) {
            return;
        }
        mCurrOptType = mIndex2AlarmTypeArray.indexOfValue(TAG_THROW_DETECT);
        mJcpIndex = -1;
        if (this.mDetectTimeVO == null) {
            this.mDetectTimeVO = new RecordPlan();
        } else {
            this.mDetectTimeVO.setStart_time(null);
            this.mDetectTimeVO.setEnd_time(null);
        }
        DeviceAlarmUtil.calculateDetectTime(mThrowDetectMap.get("timestrategy"), this.mDetectTimeVO);
        Intent intent = new Intent(mContext, AlarmTimeTypeActivity.class);
        intent.putExtra("motion_time", this.mDetectTimeVO);
        startActivity(intent);
    }

    /*--------------------------- HumanDetectTime ------------------------------*/
    @OnClick(R.id.item_human_detect_time)
    void clickHumanDetectTime() {
        // Same time-editor flow for human detection.
        if (mHumanDetectMap == null) {
            return;
        }
        mCurrOptType = mIndex2AlarmTypeArray.indexOfValue(TAG_HUMAN_DETECT);
        mJcpIndex = -1;
        if (this.mDetectTimeVO == null) {
            this.mDetectTimeVO = new RecordPlan();
        } else {
            this.mDetectTimeVO.setStart_time(null);
            this.mDetectTimeVO.setEnd_time(null);
        }
        DeviceAlarmUtil.calculateDetectTime(mHumanDetectMap.get("timestrategy"), this.mDetectTimeVO);
        Intent intent = new Intent(mContext, AlarmTimeTypeActivity.class);
        intent.putExtra("motion_time", this.mDetectTimeVO);
        startActivity(intent);
    }

    /*--------------------------- CarDetectTime ------------------------------*/
    @OnClick(R.id.item_car_detect_time)
    void clickCarDetectTime() {
        // Same time-editor flow for car detection.
        if (mCarDetectMap == null) {
            return;
        }
        mCurrOptType = mIndex2AlarmTypeArray.indexOfValue(TAG_CAR_DETECT);
        mJcpIndex = -1;
        if (this.mDetectTimeVO == null) {
            this.mDetectTimeVO = new RecordPlan();
        } else {
            this.mDetectTimeVO.setStart_time(null);
            this.mDetectTimeVO.setEnd_time(null);
        }
        DeviceAlarmUtil.calculateDetectTime(mCarDetectMap.get("timestrategy"), this.mDetectTimeVO);
        Intent intent = new Intent(mContext, AlarmTimeTypeActivity.class);
        intent.putExtra("motion_time", this.mDetectTimeVO);
        startActivity(intent);
    }

    /*--------------------------- multiViewMotionDetect ------------------------------*/
    @OnClick(R.id.multi_view_motion_detect)
    void clickMultiMotionDetect() {
        // A tap on the alarm row expands or collapses its panel via toggleUI, and does nothing
        // before the alarm query has filled the map.
        if (mMotionDetectMap == null) {
            return;
        }
        LogUtils.e("(Integer) multiViewMotionDetect.getTag():" + (Integer) multiViewMotionDetect.getTag());
        toggleUI((Integer) multiViewMotionDetect.getTag());
    }

    /*--------------------------- multiViewVGRect ------------------------------*/
    @OnClick(R.id.multi_view_vg_rect)
    void clickMultiVGRect() {
        // Row tap for VG rect, guarded by its map.
        if (mVGRectMap == null) {
            return;
        }
        toggleUI((Integer) multiViewVGRect.getTag());
    }

    /*--------------------------- multiViewVGLine ------------------------------*/
    @OnClick(R.id.multi_view_vg_line)
    void clickMultiVGLine() {
        // Row tap for VG line, guarded by its map.
        if (mVGLineMap == null) {
            return;
        }
        toggleUI((Integer) multiViewVGLine.getTag());
    }

    /*--------------------------- multiViewHumanDetect ------------------------------*/
    @OnClick(R.id.multi_view_human_detect)
    void clickMultiHumanDetect() {
        // Row tap for human detection, guarded by its map.
        if (mHumanDetectMap == null) {
            return;
        }
        toggleUI((Integer) multiViewHumanDetect.getTag());
    }

    /*--------------------------- multiViewCarDetect ------------------------------*/
    @OnClick(R.id.multi_view_car_detect)
    void clickMultiCarDetect() {
        // Row tap for car detection, guarded by its map.
        if (mCarDetectMap == null) {
            return;
        }
        toggleUI((Integer) multiViewCarDetect.getTag());
    }

    /*--------------------------- multiViewThrowDetect ------------------------------*/
    @OnClick(R.id.multi_view_throw_detect)
    void clickMultiThrowDetect() {
        // Row tap for throw detection, guarded by its map.
        if (mThrowDetectMap == null) {
            return;
        }
        toggleUI((Integer) multiViewThrowDetect.getTag());
    }

    /**
     * Receives editor results. Both actions pick the alarm through
     * mIndex2AlarmTypeArray.get(mCurrOptType), so mCurrOptType must still name the alarm whose
     * editor was opened. Saves go through saveInfo and the handler, and mSaveType decides which
     * result broadcast setJcpCallback sends back.
     */
    private class SaveAlarmInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String saveStr = null;
            if (intent.getAction().equals("SAVE_DETECT_AREA_ACTION")) {
                switch (mIndex2AlarmTypeArray.get(mCurrOptType)) {
                    case TAG_MOTION_DETECT:
                        // The defaults 0,0,21,17 are the rectangle openMotionDetect stores. The
                        // four values are cached and turned into mbdesc by createMotionAreaInfo.
                        int leftIndex = intent.getIntExtra("leftIndex", 0);
                        int topIndex = intent.getIntExtra("topIndex", 0);
                        int rightIndex = intent.getIntExtra("rightIndex", 21);
                        int bottomIndex = intent.getIntExtra("bottomIndex", 17);
                        if (mMotionDetectMap == null) {
                            mMotionDetectMap = new HashMap<>();
                        }
                        mMotionDetectMap.put("leftIndex", String.valueOf(leftIndex));
                        mMotionDetectMap.put("topIndex", String.valueOf(topIndex));
                        mMotionDetectMap.put("rightIndex", String.valueOf(rightIndex));
                        mMotionDetectMap.put("bottomIndex", String.valueOf(bottomIndex));
                        saveStr = "mdmbcfg -act set -enable 1 -mbdesc " + DeviceAlarmUtil.createMotionAreaInfo(leftIndex, topIndex, rightIndex, bottomIndex);
                        break;
                    case TAG_VG_LINE:
                        // The VG line, VG rect and throw editors return their whole map, which
                        // replaces the local one before the save string is built from it.
                        if (intent.getSerializableExtra("vg_line") == null) {
                            return;
                        }
                        mVGLineMap = (HashMap<String, String>) intent.getSerializableExtra("vg_line");
                        saveStr = DeviceAlarmUtil.createVGLineZoneSaveStr(mVGLineMap);
                        break;
                    case TAG_VG_RECT:
                        if (intent.getSerializableExtra("vg_rect") == null) {
                            return;
                        }
                        mVGRectMap = (HashMap<String, String>) intent.getSerializableExtra("vg_rect");
                        saveStr = DeviceAlarmUtil.createVGRectZoneSaveStr(mVGRectMap);
                        break;
                    case TAG_THROW_DETECT:
                        if (intent.getSerializableExtra("throw_detect") == null) {
                            return;
                        }
                        mThrowDetectMap = (HashMap<String, String>) intent.getSerializableExtra("throw_detect");
                        saveStr = DeviceAlarmUtil.createThrowZoneSaveStr(mThrowDetectMap);
                        break;
                    case TAG_HUMAN_DETECT:
                        String right_detect = intent.getStringExtra("detect_area");
                        // An empty area string means nothing is saved.
                        if (TextUtils.isEmpty(right_detect)) {
                            return;
                        }
                        int level = intent.getIntExtra("level", 1);
                        int screenenable = intent.getIntExtra("screenenable", 0);
                        int outdoor = intent.getIntExtra("outdoor", 0);//默认室内
                        mHumanDetectMap.put("mbdesc", right_detect);
                        mHumanDetectMap.put("level", String.valueOf(level));
                        mHumanDetectMap.put("screenenable", String.valueOf(screenenable));
                        mHumanDetectMap.put("outdoor", String.valueOf(outdoor));
                        saveStr = "humandetectcfg -act set -enable 1 -mbdesc "
                                + right_detect + " -level " + level + " -screenenable " + screenenable + " -outdoor " + outdoor;
                        break;
                    case TAG_CAR_DETECT:
                        String car_detect = intent.getStringExtra("car_detect_area");
                        if (TextUtils.isEmpty(car_detect)) {
                            return;
                        }
                        int carscreenenable = intent.getIntExtra("screenenable", 0);
                        int caroutdoor = intent.getIntExtra("outdoor", 0);//默认室内
                        mCarDetectMap.put("mbdesc", car_detect);
                        mCarDetectMap.put("screenenable", String.valueOf(carscreenenable));
                        mCarDetectMap.put("outdoor", String.valueOf(caroutdoor));
                        saveStr = "cardetectcfg  -act set -enable 1 -mbdesc "
                                + car_detect + " -screenenable " + carscreenenable + " -outdoor " + caroutdoor;
                        break;
                }
                if (!TextUtils.isEmpty(saveStr)) {
                    // 3 routes the set reply to saveDetectAreaSucc.
                    mSaveType = 3;//保存检测区域
                    saveInfo(saveStr);
                }
            } else if (intent.getAction().equals("SAVE_DETECT_TIME_ACTION")) {
                if (intent.getExtras().get("motion_time") == null) {
                    return;
                }
                mDetectTimeVO = (RecordPlan) intent.getSerializableExtra("motion_time");
                if (mDetectTimeVO == null) {
                    return;
                }

                String timeStr;
                // When WEEK_NULL is set, the plan is reset to 0–23 every day, and a fixed strategy
                // string is sent instead of one built from the plan.
                if (intent.getBooleanExtra("WEEK_NULL", false)) {
                    mDetectTimeVO.setStart_time(String.valueOf(0));
                    mDetectTimeVO.setEnd_time(String.valueOf(23));
                    mDetectTimeVO.setWeek(RepeatWeekBean.everyday().getWeek());
                    timeStr = "0:0,1:0,2:0,3:0,4:0,5:0,6:0,";
                } else {
                    timeStr = DeviceAlarmUtil.createLocalMotionTimeCmd(mDetectTimeVO);
                }
                // The new strategy is cached in the alarm's map, so reopening the time editor
                // starts from it.
                switch (mIndex2AlarmTypeArray.get(mCurrOptType)) {
                    case TAG_MOTION_DETECT:
                        mMotionDetectMap.put("timestrategy", timeStr);
                        saveStr = "mdmbcfg -act set -enable 1 -timestrategy " + timeStr;
                        break;
                    case TAG_VG_LINE:
                        mVGLineMap.put("timestrategy", timeStr);
                        saveStr = "vgline -act set -enable 1 -timestrategy " + timeStr;
                        break;
                    case TAG_VG_RECT:
                        mVGRectMap.put("timestrategy", timeStr);
                        saveStr = "vgrect -act set -enable 1 -timestrategy " + timeStr;
                        break;
                    case TAG_HUMAN_DETECT:
                        mHumanDetectMap.put("timestrategy", timeStr);
                        saveStr = "humandetectcfg -act set -enable 1 -timestrategy " + timeStr;
                        break;
                    case TAG_CAR_DETECT:
                        mCarDetectMap.put("timestrategy", timeStr);
                        saveStr = "cardetectcfg  -act set -enable 1 -timestrategy " + timeStr;
                        break;
                    case TAG_THROW_DETECT:
                        mThrowDetectMap.put("timestrategy", timeStr);
                        saveStr = "throwdetectcfg -act set -enable 1 -timestrategy " + timeStr;
                        break;
                }

                if (!TextUtils.isEmpty(saveStr)) {
                    // CMD_TYPE_SAVE routes the set reply to saveDetectTimeSucc.
                    mSaveType = CMD_TYPE_SAVE;
                    saveInfo(saveStr);
                }
            }
        }

    }

    /**
     * Posts the command to mHandler, whose CMD_SAVE_INFO case calls saveAlarmInfo.
     */
    private void saveInfo(String saveStr) {
        Message message = new Message();
        message.what = CMD_SAVE_INFO;
        message.obj = saveStr;
        mHandler.sendMessage(message);
    }

    /**
     * Shows loading and sends a SET on jcpManager for mChn. The reply comes back to setJcpCallback
     * through the setJcpManager listener.
     */
    private void saveAlarmInfo(String saveStr) {
        if (TextUtils.isEmpty(saveStr)) {
            return;
        } else {
            mHandler.sendEmptyMessage(CMD_LOADING);
            jcpManager.sendJCPCmd(saveStr, mChn, JcpDataType.SET_DATA);
        }
    }

    /**
     * Handles each SET reply in priority order. mJcpIndex CMD_UI_VISION comes first: success
     * queries the audio link of mCurrOptType, and failure reverts the switch and toasts. Next,
     * mSaveType 2 or 3 broadcasts the time or zone result. Otherwise a success or failure toast is
     * shown unless the custom-sound flag was passed. Neither mJcpIndex nor mSaveType is reset
     * here.
     */
    public void setJcpCallback(boolean result, boolean isCustomAudio) {
        mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
        if (mJcpIndex == CMD_UI_VISION) {//请求声音
            if (result) {
                if (mGetAudioLinkArray != null && mGetAudioLinkArray.size() > mCurrOptType) {
                    // mJcpIndex is still CMD_UI_VISION when the audio-link reply arrives, so the
                    // listener stores it in slot mCurrOptType.
                    jcpManager.sendJCPCmd(mGetAudioLinkArray.get(mCurrOptType), mChn, JcpDataType.GET_DATA);
                }
            } else {
                mHandler.sendEmptyMessage(CMD_OPEN_ALARM_ERROR);
                showToast(R.string.set_fail);
            }
        } else if (mSaveType == CMD_TYPE_SAVE) {
            saveDetectTimeSucc(result);
        } else if (mSaveType == 3) {//保存检测区域
            saveDetectAreaSucc(result);
        } else {
            if (!isCustomAudio) {
                if (result) {
                    showToast(R.string.set_success);
                } else {
                    showToast(R.string.set_fail);
                }
            }
        }
    }

    /**
     * Posts through mHandler, so the toast runs on the handler's thread whichever thread delivered
     * the reply.
     */
    private void showToast(int stringId) {
        Message msg = new Message();
        msg.what = CMD_SHOW_TOAST;
        msg.obj = getString(stringId);
        mHandler.sendMessage(msg);
    }

    /**
     * Reports the zone save result with action SAVE_DETECT_AREA_RESULT_ACTION and the boolean
     * extra save_result.
     */
    private void saveDetectAreaSucc(boolean show) {
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_AREA_RESULT_ACTION");
        intent.putExtra("save_result", show);
        mContext.sendBroadcast(intent);
    }

    /**
     * Reports the time save result with action SAVE_DETECT_TIME_RESULT_ACTION and the boolean
     * extra save_result.
     */
    private void saveDetectTimeSucc(boolean show) {
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_TIME_RESULT_ACTION");
        intent.putExtra("save_result", show);
        mContext.sendBroadcast(intent);
    }

    /**
     * Registers SaveAlarmInfoReceiver once for the area and time actions. On TIRAMISU and later it
     * is registered as not exported, so broadcasts from other apps are not delivered to it.
     */
    private void registerAlarmReceiver() {
        if (saveReceiver == null) {

            saveReceiver = new SaveAlarmInfoReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("SAVE_DETECT_AREA_ACTION"); //保存检测区域
            filter.addAction("SAVE_DETECT_TIME_ACTION"); //保存检测时间
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(saveReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(saveReceiver, filter);
            }


        }

    }


    /**
     * Loads the alarm message interval from the cloud for iotId with eventType 1. A 200 reply is
     * parsed with fastjson into TimeInterval, and the seconds are divided by 60 and mapped to a
     * list position. For example, 180 s gives 3 and is shown as 2 minutes at position 0, 600 s
     * gives 10 at position 2, and unlisted values fall back to 2 minutes.
     */
    private void getEventInterval(String iotId) {
        mHandler.sendEmptyMessage(CMD_LOADING);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("iotId", iotId);
        map.put("eventType", 1);

        IotRequestManager requestManager = new IotRequestManager();
        requestManager.sendRequest(
                "/vision/customer/bizevent/config/get", "1.0.0", map, new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        if (ioTResponse.getCode() == 200) {
                            mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    Object data = ioTResponse.getData();
                                    // Data that is not a JSONObject, including null, leaves the
                                    // 2-minute default.
                                    if (data != null && data instanceof JSONObject) {
                                        try {
                                            JSONObject dataJson = (JSONObject) data;
                                            String text = dataJson.toString();
                                            final TimeInterval timeInterval = JSON.parseObject(text, TimeInterval.class);

                                            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int intervalMin = timeInterval.getEventInterval() / 60;
                                                    switch (intervalMin) {
                                                        case 2:
                                                            alarmEventIndex = 0;
                                                            itemTimeType.setRightText("2" + mContext.getString(R.string.minute));
                                                            break;
                                                        case 3:
                                                            alarmEventIndex = 0;
                                                            itemTimeType.setRightText("2" + mContext.getString(R.string.minute));
                                                            break;
                                                        case 4:
                                                            alarmEventIndex = 1;
                                                            itemTimeType.setRightText("4" + mContext.getString(R.string.minute));
                                                            break;
                                                        case 10:
                                                            alarmEventIndex = 2;
                                                            itemTimeType.setRightText("10" + mContext.getString(R.string.minute));
                                                            break;
                                                        case 20:
                                                            alarmEventIndex = 3;
                                                            itemTimeType.setRightText("20" + mContext.getString(R.string.minute));
                                                            break;
                                                        case 30:
                                                            alarmEventIndex = 4;
                                                            itemTimeType.setRightText("30" + mContext.getString(R.string.minute));
                                                            break;
                                                        default:
                                                            alarmEventIndex = 0;
                                                            itemTimeType.setRightText("2" + mContext.getString(R.string.minute));
                                                            break;
                                                    }
                                                }
                                            });

                                        } catch (Exception e) {
                                            LogUtils.e("Exception:" + e.getMessage());
                                        }
                                    } else {
                                        alarmEventIndex = 0;
                                        itemTimeType.setRightText("2" + mContext.getString(R.string.minute));
                                    }
                                }
                            });
                        } else {
                            // A non-200 reply shows the server's localized message through
                            // CMD_EVENTTYPE_ERROR.
                            Message message = Message.obtain();
                            message.what = CMD_EVENTTYPE_ERROR;
                            message.obj = ioTResponse.getLocalizedMsg();
                            mHandler.sendMessage(message);
                        }
                    }
                }
        );
    }

    /**
     * Writes the interval in seconds for iotId. Success and generic failure show a toast, while
     * codes 401 and 29003 show the server's localized message.
     */
    private void saveEventInterval(int time, String iotId) {
        mHandler.sendEmptyMessage(CMD_LOADING);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("iotId", iotId);
        map.put("eventType", 1);
        map.put("eventInterval", time);

        IotRequestManager requestManager = new IotRequestManager();
        requestManager.sendRequest("/vision/customer/bizevent/config/set", "1.0.0", map, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(R.string.set_fail);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                if (code == 200) {
                    mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(R.string.set_success);
                        }
                    });
                } else if (401 == code || 29003 == code) {
                    Message message = Message.obtain();
                    message.what = CMD_EVENTTYPE_ERROR;
                    message.obj = ioTResponse.getLocalizedMsg();
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                    showToast(R.string.set_fail);
                }

            }
        });
    }

}
