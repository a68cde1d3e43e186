/*
 * Reads a camera's power mode and alarm settings from the device, shows them, and writes each
 * change back as a text command through JcpServiceManager. On start it asks a cloud API for the
 * alarm message interval and, separately, sends the "pircfg", "power", "rectime" and "followcfg"
 * list commands one after another. The shared field mOptType tells the single onGetDataResult
 * callback which reply it is parsing and which command to send next. Write commands report through
 * onSetDataResult, where mJcpIndex picks the rollback or refresh that follows. Most UI updates
 * after a reply are posted to mHandler as CMD_* messages, and leaving the screen hands the chosen
 * mode back to the caller as the "modeSeeHome" extra.
 */
package com.evderix.jcoplus.setting.activity.lpc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.setting.alarmsetting.AlarmCustomAudioActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.model.TimeInterval;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.setting.view.SettingsDeviceInfraredView;
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Takes two kinds of switch callbacks: onCheckedChanged(View, boolean) for the MultiItemCheckView
 * rows (PIR and human tracking) and onCheckedChanged(CompoundButton, boolean) for the plain
 * CheckBoxes (low battery alarm and alarm sound).
 */
public class LpcAlarmHomeKeepActivity extends BaseActivity implements MultiItemCheckView.OnCheckedChangeListener
, CompoundButton.OnCheckedChangeListener{

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    /**
     * Card for mode 2; initViews tags it 2 and stores it at viewArray[2], so its position matches
     * the device's powersaving value.
     */
    @BindView(R.id.view_want_see)
    SettingsDeviceInfraredView viewWantSee;

    /**
     * Card for mode 0, tagged 0 and stored at viewArray[0].
     */
    @BindView(R.id.view_continuous)
    SettingsDeviceInfraredView viewContinuous;

    /**
     * Card for mode 1, tagged 1, stored at viewArray[1] and marked with the recommend icon.
     */
    @BindView(R.id.view_power_saving)
    SettingsDeviceInfraredView viewPowerSaving;
    /**
     * Anti-tamper switch, shown only for devices that are neither LPC nor QPC-LPC; its state comes
     * from the status field through MSG_WHAT_DISMANTLE.
     */
    @BindView(R.id.view_prevent_dis_alarm)
    SettingsItemCheckView viewPreventDisAlarm;

    /**
     * PIR switch row; its check state decides whether llMotionDetect, the sensitivity row and the
     * alarm sound row are visible.
     */
    @BindView(R.id.multi_view_pir_detect)
    MultiItemCheckView multiViewPirDetect;

    /**
     * Human tracking switch row, made visible only while the mode is 0.
     */
    @BindView(R.id.multi_view_human_track)
    MultiItemCheckView multiViewHumanTrack;

    /**
     * Low battery alarm checkbox; when code checks it, mIsClickLow makes the listener skip that
     * callback.
     */
    @BindView(R.id.view_low_enable)
    CheckBox viewLowEnable;

    @BindView(R.id.rl_detect_alarm_sound)
    RelativeLayout rlDetectAlarmSound;

    /**
     * Alarm sound checkbox; when code checks it, mIsClickAlarm makes the listener skip that
     * callback, and its state shows or hides itemAudioType.
     */
    @BindView(R.id.view_detect_alarm_sound)
    CheckBox cbDetectAlarmSound;

    @BindView(R.id.item_motion_detect_sensitivity)
    SettingsItemView itemMotionDetectSensitivity;

    /**
     * Alarm message interval row; the PIR config reply sets it GONE for every device type.
     */
    @BindView(R.id.item_time_type)
    SettingsItemView itemTimeType;

    @BindView(R.id.item_video_duration)
    SettingsItemView itemVideoDuration;

    @BindView(R.id.item_audio_type)
    SettingsItemView itemAudioType;

    @BindView(R.id.tv_tip_and_radar)
    TextView tvTipAndRadar;
    @BindView(R.id.ll_motion_detect)
    LinearLayout llMotionDetect;

    /**
     * Shows the name of the current mode; tapping it opens showHoseModeDialog as a second way to
     * pick a mode besides the cards.
     */
    @BindView(R.id.view_house_mode)
    SettingsItemView viewHouseMode;

    /**
     * Pan calibration row; tapping it sends the auto calibration command and starts a countdown
     * that disables the row until it ends.
     */
    @BindView(R.id.view_pan_section)
    SettingsItemView viewPanSection;

    /**
     * Mode labels in powersaving order 0, 1, 2, so a dialog position is the value sent in
     * "-powersaving".
     */
    private List<String> listHouse = new ArrayList<>(3);

    private List<String> mAudioTypeList;            // 报警声类型

    private JcpServiceManager jcpManager;// 底层服务工具类
    /**
     * Looked up from DeviceCache by the "iotId" extra; the LPC and QPC-LPC checks on it choose the
     * option lists and which rows are shown.
     */
    private DeviceInfoBean mDevice;
    /**
     * Tag of the pending write, read by onSetDataResult: 1 PIR on, 2 PIR off, 3 record time, 4
     * alarm sound, 6 human tracking on; saveSensitivityByIndex and onSetDataResult set it back to
     * 0.
     */
    private int mJcpIndex;
    private String mDeviceId;                           // 设备id
    /**
     * Channel from the "chn_no" extra, default 1; every command uses it except the anti-tamper
     * one, which passes 1.
     */
    private int mChn = 1;
    /**
     * PIR enable state, 1 meaning on; read from the "enable" key and updated on each PIR toggle,
     * it decides whether llMotionDetect shows in modes 0 and 1.
     */
    private int mEnable;

    /**
     * Message codes handled by mHandler; CMD_SHOW_TOAST, CMD_SAVE_INFO and CMD_EVENTTYPE_ERROR
     * carry a String in msg.obj.
     */
    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;
    private static final int CMD_SAVE_INFO = 3;
    private static final int CMD_OPEN_ALARM_ERROR = 4;
    private static final int CMD_EVENTTYPE_ERROR = 8;
    private static final int CMD_EVENTTIME_VIEW = 9;
    private static final int CMD_GET_HOUSE_KEEP_INFO = 10;
    private static final int CMD_GET_POWER_INFO = 11;
    private static final int CMD_GET_ALARM_DURATION = 12;
    private static final int CMD_CLOSE_ALARM_ERROR = 13;

    /**
     * These two codes are handled before the switch in handleMessage and return early.
     */
    private static final int MSG_WHAT_TIMER = 14;
    private static final int MSG_WHAT_DISMANTLE = 15;

    private static final int CMD_CLOSE_FOLLOW = 16;

    /**
     * Posted 300 ms after the PIR config reply to apply mEnable, alarm and level to the PIR
     * section.
     */
    private static final int CMD_GET_ALARM_MANAGE = 100;
    /**
     * Device level 1 to 3; the label shown is mSensitivityList.get(level - 1).
     */
    private int level;        // 灵敏度
    /**
     * Anti-tamper enable from the device: 0 unchecks the switch, 1 checks it, any other value
     * leaves it as it is.
     */
    private int status;

    /**
     * Interval labels, a number followed by the minute unit; clickTimeType turns the chosen label
     * back into seconds by comparing strings.
     */
    private List<String> mTimeTypeList;

    /**
     * Index into mTimeTypeList, set from the cloud value divided by 60 or from the dialog, and
     * used as the dialog's preselected item.
     */
    private int alarmEventIndex;        // 报警事件间隔

    /**
     * Index into durationList used to preselect the duration dialog; it stays at its last value
     * when the device's recordtime has no matching label.
     */
    private int alarmDurationIndex;     // 拍摄时间

    /**
     * Countdown seconds for pan calibration; startTimer sets 31 and the first tick fires at once,
     * so the row shows 30 down to 0.
     */
    private int mCurrTime = 0;

    /**
     * The three mode cards, indexed by mode value, so setSelectedView can highlight by position.
     */
    private SettingsDeviceInfraredView[] viewArray;

    /**
     * Also the index into mAudioTypeList and the preselected item of the audio type dialog.
     */
    private int mAlarmAudioType = 0;//0报警音 1汪汪 2自定义

    /**
     * Set when the custom audio type is saved, so the next onSetDataResult skips its toast and
     * clears the flag while the custom audio screen opens.
     */
    private boolean isCustomAudio = false;

    /**
     * Mode last read from or sent to the device, used to undo a cancelled mode change.
     */
    private int mCurrSelect = 0;

    /**
     * Parsed followcfg reply; its "enable" value, 1 meaning on, sets the human tracking switch.
     */
    private Map<String, String> mDataMap;// 人形追踪数据

    /**
     * Low battery alarm switch from the "alarm_switch" key of the power reply: 0 unchecks the box,
     * 1 checks it, other values leave it.
     */
    private int alarmType;

    /**
     * Copied from the checkbox before switchEnable, which picks the alarm_switch value 1 or 0 from
     * it.
     */
    private boolean checkedState;// 低电量报警开关状态

    /**
     * Set true only just before cbDetectAlarmSound.setChecked(true); the listener clears it
     * instead of sending a command for that one callback.
     */
    private boolean mIsClickAlarm;// 是否由代码设置「声音报警」开关

    /**
     * Set true only just before viewLowEnable.setChecked(true); the listener clears it instead of
     * sending a command for that one callback.
     */
    private boolean mIsClickLow;// 是否由代码设置「低电量报警」开关

    /**
     * Labels low, medium, high at positions 0 to 2; the device level for a position is position +
     * 1.
     */
    private List<String> mSensitivityList;
    /**
     * Holds the current level as a string under "level", filled from the PIR reply and from the
     * sensitivity dialog.
     */
    private Map<String, String> mMotionDetectMap = new HashMap<>();

    /**
     * Record length in seconds; the duration row shows it followed by the second unit, e.g. 30
     * gives the "30" label.
     */
    private int recordTime;     // 拍摄时间

    private List<String> durationList;  // 拍摄持续时间

    /**
     * Non-null only while a countdown runs; startTimer checks this to avoid a second timer.
     */
    private Timer timeTimer;

    /**
     * Mode on screen, 0, 1 or 2; card taps and the mode dialog set it before any confirmation, so
     * it can differ from mCurrSelect until the change is confirmed or cancelled.
     */
    private int modeSeeHome;

    /**
     * Tells onGetDataResult which reply comes next: 0 pircfg, 1 power, 2 rectime, 5 followcfg;
     * confirming mode 0 sets 4 and confirming mode 2 sets 5.
     */
    private int mOptType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound before initData because the callbacks started there write to them, and
        // initViews then sets texts, tags and listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lpc_alarm_home_keep);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    /**
     * Alarm sound flag from the "alarm" key; 1 checks the alarm sound box and shows the audio type
     * row.
     */
    private int alarm;

    //初始化
    private void initData() {
        mDeviceId = getIntent().getStringExtra("iotId");
        mChn = getIntent().getIntExtra("chn_no", 1);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        // Without a cached device the screen shows an error and hands itself to
        // ActivityStackUtil.remove; the lists and requests below are not set up.
        if (mDevice == null) {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(this);
            return;
        }

        // Order matches the device's audio_type values 0, 1, 2, so a value read from the device
        // indexes this list directly.
        mAudioTypeList = new ArrayList<>();
        mAudioTypeList.add(mContext.getString(R.string.audio_type_alarm));
        mAudioTypeList.add(mContext.getString(R.string.audio_type_dog));
        mAudioTypeList.add(mContext.getString(R.string.audio_type_custom));


        mSensitivityList = new ArrayList<>();
        mSensitivityList.add(mContext.getString(R.string.level_low));
        mSensitivityList.add(mContext.getString(R.string.level_medium));
        mSensitivityList.add(mContext.getString(R.string.level_high));

        mTimeTypeList = new ArrayList<>();
        durationList = new ArrayList<>();
        // LPC and QPC-LPC devices get five intervals (2 to 30 minutes) and 15, 30 or 60 seconds of
        // recording; other devices get four intervals and 10, 15, 20 or 30 seconds. For example a
        // recordtime of 60 has a label only in the first list.
        if (DeviceUtil.deviceIsLpc(mDevice) || DeviceUtil.deviceIsQpcLpc(mDevice)) {
            mTimeTypeList.add("2" + mContext.getString(R.string.minute));
            mTimeTypeList.add("4" + mContext.getString(R.string.minute));
            mTimeTypeList.add("10" + mContext.getString(R.string.minute));
            mTimeTypeList.add("20" + mContext.getString(R.string.minute));
            mTimeTypeList.add("30" + mContext.getString(R.string.minute));

            durationList.add("15" + mContext.getString(R.string.second));
            durationList.add("30" + mContext.getString(R.string.second));
            durationList.add("60" + mContext.getString(R.string.second));

        }else {
            mTimeTypeList.add("2" + mContext.getString(R.string.minute));
            mTimeTypeList.add("4" + mContext.getString(R.string.minute));
            mTimeTypeList.add("10" + mContext.getString(R.string.minute));
            mTimeTypeList.add("30" + mContext.getString(R.string.minute));

            durationList.add("10" + mContext.getString(R.string.second));
            durationList.add("15" + mContext.getString(R.string.second));
            durationList.add("20" + mContext.getString(R.string.second));
            durationList.add("30" + mContext.getString(R.string.second));
        }

        listHouse.add(getResources().getString(R.string.lpc_work_mode));
        listHouse.add(getResources().getString(R.string.power_saving_mode));
        listHouse.add(getResources().getString(R.string.see_want_mode));
        // The cloud interval request and the device command chain run independently; each sends
        // CMD_LOADING.
        getEventInterval(mDeviceId);
        setJcpManager(mDeviceId);
    }

    /**
     * 初始化底层服务，并依次获取各项配置
     */
    private void setJcpManager(final String iotId) {
        // One listener serves every command on this manager: writes end in onSetDataResult and
        // list replies in onGetDataResult, whose handling depends on the shared fields mJcpIndex
        // and mOptType.
        jcpManager = new JcpServiceManager(iotId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean isSuccess) {
                // Every write result hides the loading view, whether it succeeded or not.
                mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                if (isCustomAudio) {
                    isCustomAudio = false;
                } else {
                    ToastUtil.show(isSuccess ? R.string.set_success : R.string.set_fail);
                }
                // 1 (PIR on) resets the PIR section to off and 2 (PIR off) back to on when they fail.
                // The index is cleared once its result is handled, so a command that does not set
                // it matches no branch.
                if (!isSuccess && mJcpIndex == 1) {
                    mHandler.sendEmptyMessage(CMD_OPEN_ALARM_ERROR);
                } else if (!isSuccess && mJcpIndex == 2) {
                    mHandler.sendEmptyMessage(CMD_CLOSE_ALARM_ERROR);
                } else if (isSuccess && mJcpIndex == 3) {
                    mHandler.sendEmptyMessage(CMD_GET_ALARM_DURATION);
                }else if (!isSuccess && mJcpIndex == 6) {
                    mHandler.sendEmptyMessage(CMD_CLOSE_FOLLOW);
                }
                mJcpIndex = 0;
            }

            @Override
            public void onGetDataResult(boolean isSuccess, String data) {
                // In cases 0, 1 and 2 the next list command is sent before the current reply is
                // parsed, so the chain goes on even when a reply is empty or cannot be parsed;
                // replies have to arrive in the order the commands were sent for mOptType to match
                // them.
                switch (mOptType) {
                    case 0:
                        // PIR报警配置，接着获取低电模式信息
                        mOptType = 1;
                        jcpManager.sendJCPCmd("power -act list", mChn, JcpDataType.GET_DATA);
                        // A reply starting with "[Error]" is not parsed; the chain still goes on
                        // to the power command sent above.
                        if ((isSuccess || !TextUtils.isEmpty(data)) && !data.startsWith("[Error]")) {
                            // StringUtil.strToMap splits the reply on ';' into keys such as
                            // enable, alarm, level and audio_type.
                            Map<String, String> pirMap = StringUtil.strToMap(data, ";");
                            if (pirMap != null && pirMap.get("enable") != null) {
                                mEnable = DataUtil.convertToInt(pirMap.get("enable"), 0);
                            }
                            if (pirMap != null && pirMap.get("alarm") != null) {
                                alarm = DataUtil.convertToInt(pirMap.get("alarm"), 0);
                            }
                            if (pirMap != null && pirMap.get("level") != null) {
                                level = DataUtil.convertToInt(pirMap.get("level"), 0);
                                mMotionDetectMap.put("level", String.valueOf(level));
                            } else {
                                // Without a "level" key the value falls to the default 1 passed to
                                // convertToInt, and mMotionDetectMap is left unchanged.
                                level = DataUtil.convertToInt(pirMap != null ? pirMap.get("level") : null, 1);
                            }
                            // The interval row is hidden for every device; LPC and QPC-LPC devices
                            // also post CMD_EVENTTIME_VIEW, which hides it again on the handler.
                            if (DeviceUtil.deviceIsLpc(mDevice) || DeviceUtil.deviceIsQpcLpc(mDevice)) {
                                mHandler.sendEmptyMessage(CMD_EVENTTIME_VIEW);
                                itemTimeType.setVisibility(View.GONE);
                            } else {
                                itemTimeType.setVisibility(View.GONE);
                            }
                            // audio_type 0, 1 or 2 picks the label from mAudioTypeList and becomes
                            // the preselected audio dialog item.
                            if (pirMap != null && pirMap.get("audio_type") != null) {
                                mAlarmAudioType = DataUtil.convertToInt(pirMap.get("audio_type"), 0);
                                itemAudioType.setRightText(mAudioTypeList.get(mAlarmAudioType));
                            }
                            // The delayed CMD_GET_ALARM_MANAGE applies mEnable, alarm and level
                            // set above to the PIR section.
                            mHandler.sendEmptyMessageDelayed(CMD_GET_ALARM_MANAGE, 300);
                        }
                        break;
                    case 1:
                        // 低电模式信息，接着获取拍摄时间
                        mOptType = 2;
                        // Sets the next reply to be read as the rectime list.
                        jcpManager.sendJCPCmd("rectime -act list", mChn, JcpDataType.GET_DATA);
                        if (!isSuccess || TextUtils.isEmpty(data)) {
                            return;
                        }
                        Map<String, String> dataMap = StringUtil.strToMap(data, ";");
                        if (dataMap == null) {
                            return;
                        }
                        // powersaving is 0, 1 or 2, the same order as the card tags and listHouse.
                        // mCurrSelect keeps the mode last read from or sent to the device, so a
                        // cancelled mode change can go back to it.
                        modeSeeHome = DataUtil.convertToInt(dataMap.get("powersaving"), 0);
                        mCurrSelect = modeSeeHome;
                        // Highlights the card for the mode read from the device.
                        setSelectedView(modeSeeHome);

                        // Same visibility rule as in initViews, applied again once the mode is
                        // known.
                        if (DeviceUtil.deviceIsLpc(mDevice) || DeviceUtil.deviceIsQpcLpc(mDevice)) {
                            viewPreventDisAlarm.setVisibility(View.GONE);
                            if (modeSeeHome != 1) {
                                viewPanSection.setVisibility(View.GONE);
                            } else {
                                viewPanSection.setVisibility(View.GONE);
                            }
                        }
                        // Redraws the alarm sections for modeSeeHome.
                        mHandler.sendEmptyMessage(CMD_GET_HOUSE_KEEP_INFO);

                        // CMD_GET_POWER_INFO turns this value into the low battery checkbox state.
                        alarmType = DataUtil.convertToInt(dataMap.get("alarm_switch"), 0);
                        mHandler.sendEmptyMessage(CMD_GET_POWER_INFO);
                        break;
                    case 2:
                        // 拍摄时间，接着获取人形追踪信息
                        mOptType = 5;
                        jcpManager.sendJCPCmd("followcfg  -act list", mChn, JcpDataType.GET_DATA);
                        // The loading view is hidden once the rectime reply arrives, whatever its
                        // content.
                        mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                        if (!isSuccess || TextUtils.isEmpty(data)) {
                            return;
                        }
                        dataMap = StringUtil.strToMap(data, ";");
                        if (dataMap == null) {
                            return;
                        }
                        // The seconds value is turned into a label to find the dialog index; e.g.
                        // 15 becomes the "15" label, index 0 on LPC devices and 1 on others.
                        recordTime = DataUtil.convertToInt(dataMap.get("recordtime"), 0);
                        String recordContent = recordTime + mContext.getString(R.string.second);
                        if (durationList.contains(recordContent)) {
                            alarmDurationIndex = durationList.indexOf(recordContent);
                        }
                        mHandler.sendEmptyMessage(CMD_GET_ALARM_DURATION);
                        break;
                    case 3:
                        // 防拆开关状态
                        if (isSuccess && data != null) {
                            Map<String, String> map = StringUtil.strToMap(data, ";");
                            if (map != null) {
                                status = DataUtil.convertToInt(map.get("enable"), 0);
                               mHandler.sendEmptyMessage(MSG_WHAT_DISMANTLE);
                            }
                        }
                        break;
                    case 4:
                        // Reached while mOptType is 4, which confirming mode 0 sets; a successful
                        // reply containing "low_power" shows the battery-too-low toast instead of
                        // success.
                        mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                        if(isSuccess){
                            if(data!=null&&data.contains("low_power")){
                                ToastUtil.show(R.string.battery_too_low);
                            }else {
                                ToastUtil.show(isSuccess ? R.string.set_success : R.string.set_fail);
                            }
                        }else {
                            ToastUtil.show(isSuccess ? R.string.set_success : R.string.set_fail);
                        }
                        break;
                    case 5:
                        // 人形追踪开关状态
                        if (isSuccess && !TextUtils.isEmpty(data)) {
                            mDataMap = StringUtil.strToMap(data, ";");
                            if (mDataMap != null && mDataMap.get("enable") != null) {
                                int enable = DataUtil.convertToInt(mDataMap.get("enable"), 0);
                                multiViewHumanTrack.setRightCheck(enable == 1);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // 开始获取信息
        mOptType = 0;
        mHandler.sendEmptyMessage(CMD_LOADING);
        // 获取PIR报警配置
        jcpManager.sendJCPCmd("pircfg -act list", mChn, JcpDataType.GET_DATA);
    }

    /**
     * Sets texts, tags and listeners on the bound views; the mode chain started in initData can
     * update them when its replies arrive.
     */
    private void initViews() {
        tlTitle.setTitle(R.string.lpc_power_model);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });

        // LPC and QPC-LPC devices hide the anti-tamper switch and the pan row; other devices show
        // the anti-tamper switch and hide the pan row.
        if (DeviceUtil.deviceIsLpc(mDevice) || DeviceUtil.deviceIsQpcLpc(mDevice)) {
            viewPreventDisAlarm.setVisibility(View.GONE);
            if (modeSeeHome != 1) {
                viewPanSection.setVisibility(View.GONE);
            } else {
                viewPanSection.setVisibility(View.GONE);
            }
        } else {
            viewPreventDisAlarm.setLeftText(R.string.prevent_dis_alarm);
            viewPreventDisAlarm.setVisibility(View.VISIBLE);
            viewPanSection.setVisibility(View.GONE);
        }
        viewPowerSaving.setDrawableRight(R.drawable.icon_recommend);
        viewContinuous.setTitleText(R.string.lpc_work_mode);
        viewContinuous.setContentText(R.string.lpc_continuous_tip);
        // Tags follow the powersaving values, the same order as viewArray and listHouse.
        viewContinuous.setTag(0);
        viewPowerSaving.setTitleText(R.string.power_saving_mode);
        viewPowerSaving.setContentText(R.string.lpc_power_saving_tip);
        viewPowerSaving.setTag(1);
        viewWantSee.setTitleText(R.string.see_want_mode);
        viewWantSee.setContentText(R.string.lpc_want_see_tip);
        viewWantSee.setTag(2);

        viewArray = new SettingsDeviceInfraredView[3];
        viewArray[0] = viewContinuous;
        viewArray[1] = viewPowerSaving;
        viewArray[2] = viewWantSee;
        for (int i = 0; i < viewArray.length; i++) {
            // A tapped card is highlighted before chooseMode asks for confirmation. A cancelled
            // mode 0 or 2 puts the highlight back.
            viewArray[i].setOnCheckedChangeListener(new SettingsDeviceInfraredView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View view, int checkPosition) {
                    // The mode on screen changes before chooseMode; only a confirmed or
                    // unconfirmed mode 1 change updates mCurrSelect.
                    modeSeeHome = checkPosition;
                    setSelectedView(modeSeeHome);
                    chooseMode(checkPosition);
                }
            });
        }

        // Both rows start visible; the PIR and mode replies hide them as needed.
        llMotionDetect.setVisibility(View.VISIBLE);
        itemVideoDuration.setVisibility(View.VISIBLE);

        multiViewPirDetect.setContentText(R.string.pir_alarm_tip);
        multiViewPirDetect.setTitleText(R.string.pir_alarm);

        multiViewHumanTrack.setTitleText(R.string.human_track);
        multiViewHumanTrack.setContentText(R.string.human_track_tip);
        itemMotionDetectSensitivity.setLeftText(R.string.sensitivity);

        itemTimeType.setLeftText(R.string.alarm_message_interval);
        itemTimeType.showContent(R.string.lpc_alarm_interval);

        itemVideoDuration.setLeftText(R.string.lpc_alarm_video_duration);
        itemVideoDuration.showContent(R.string.lpc_alarm_video_duration_content);

        viewHouseMode.setLeftText(R.string.lpc_power_model);

        viewPanSection.setLeftText(R.string.pan_position_calibration);
        viewPanSection.setRightText(R.string.pan_position_calibration_tip);

        itemAudioType.setLeftText(R.string.alarm_audio);

        // The four switches share this activity as listener; Java picks the overload by parameter
        // type, View for the two rows and CompoundButton for the two CheckBoxes.
        multiViewHumanTrack.setOnCheckedChangeListener(this);

        multiViewPirDetect.setOnCheckedChangeListener(this);

        viewLowEnable.setOnCheckedChangeListener(this);

        cbDetectAlarmSound.setOnCheckedChangeListener(this);

        viewPreventDisAlarm.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                if (isChecked) {
                    // 开启防拆
                    loading();
                    // Anti-tamper on or off is sent on channel 1, not mChn, and its result comes
                    // back through onSetDataResult.
                    String jcp = String.format("antitamper -act set -enable %d", 1);
                    jcpManager.sendJCPCmd(jcp, 1, JcpDataType.SET_DATA);
                } else {
                    // 关闭防拆
                    loading();
                    String jcp = String.format("antitamper -act set -enable %d", 0);
                    jcpManager.sendJCPCmd(jcp, 1, JcpDataType.SET_DATA);
                }
            }
        });
    }

    /**
     * Highlights only the card whose index equals checkPosition; a value outside 0 to 2 leaves all
     * three unhighlighted.
     */
    private void setSelectedView(int checkPosition) {
        for (int i = 0; i < viewArray.length; i++) {
            viewArray[i].setSelectedView(i == checkPosition);
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * Both the back key and the title's left button come here, returning RESULT_OK with
     * modeSeeHome before handing the activity to ActivityStackUtil.remove.
     */
    private void finishPage() {
        Intent intent = new Intent();
        intent.putExtra("modeSeeHome", modeSeeHome);
        setResult(RESULT_OK, intent);
        ActivityStackUtil.remove(this);
    }

    private void toggleUI() {
        multiViewPirDetect.getRightCheck();
    }

    /**
     * 保存灵敏度信息
     */
    private void saveSensitivityByIndex(int index) {
        saveAlarmInfo("pircfg -act set -enable 1 -level " + index);
        mJcpIndex = 0;

    }

    /**
     * 保存报警是否开启信息
     */
    private void saveAlarmByIndex(boolean isChecked) {
        if (isChecked) {
            mJcpIndex = 1;
            llMotionDetect.setVisibility(View.VISIBLE);
            itemMotionDetectSensitivity.setVisibility(View.VISIBLE);
            rlDetectAlarmSound.setVisibility(View.VISIBLE);
            if (modeSeeHome == 0) {
                multiViewHumanTrack.setVisibility(View.VISIBLE);
            }

            mEnable = 1;
            // 开启报警（pir）
            saveAlarmInfo("pircfg -act set -enable " + 1);
        } else {
            mJcpIndex = 2;
            llMotionDetect.setVisibility(View.GONE);
            itemMotionDetectSensitivity.setVisibility(View.GONE);
            rlDetectAlarmSound.setVisibility(View.GONE);

            if (modeSeeHome == 0) {
                multiViewHumanTrack.setVisibility(View.GONE);
            }

            // 关闭报警（pir）
            mEnable = 0;
            saveAlarmInfo("pircfg -act set -enable " + 0);
        }
    }

    /**
     * 保存报警音开启信息
     */
    private void saveAlarmSound(boolean isChecked) {
        if (isChecked) {
            mJcpIndex = 4;
            saveAlarmInfo("pircfg -act set -alarm " + 1);
            itemAudioType.setVisibility(View.VISIBLE);
        } else {
            mJcpIndex = 4;
            saveAlarmInfo("pircfg -act set -alarm " + 0);
            itemAudioType.setVisibility(View.GONE);
        }
    }

    /**
     * An empty command is ignored; otherwise the loading view is shown and the command goes out as
     * a write on mChn.
     */
    private void saveAlarmInfo(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        mHandler.sendEmptyMessage(CMD_LOADING);
        jcpManager.sendJCPCmd(action, mChn, JcpDataType.SET_DATA);
    }



    /**
     * 设置移动侦测灵敏度
     */
    @OnClick(R.id.item_motion_detect_sensitivity)
    void clickMotionDetectSensitivity() {
        // Preselects level - 1; without a stored level the default 2 gives position 1, the medium
        // label.
        CommonSelectDialog.create(mContext, mSensitivityList, mContext.getString(R.string.sensitivity), DataUtil.convertToInt(mMotionDetectMap.get("level"), 2) - 1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        // The label and stored level change before the device answers; a failed
                        // write does not undo them.
                        mMotionDetectMap.put("level", String.valueOf(position + 1));
                        itemMotionDetectSensitivity.setRightText(mSensitivityList.get(position));
                        saveSensitivityByIndex(position + 1);
                    }
                }).show();
    }


    /*报警时间间隔*/
    @OnClick(R.id.item_time_type)
    void clickTimeType() {
        CommonSelectDialog.create(mContext, mTimeTypeList, mContext.getString(R.string.alarm_message_interval), alarmEventIndex)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        alarmEventIndex = position;
                        dialog.dismiss();
                        itemTimeType.setRightText(mTimeTypeList.get(position));
                        // Each comparison keeps the previous value unless the label matches, so
                        // e.g. the "10" label gives 600 seconds and an unmatched label sends 0.
                        int ret = 0;
                        ret = mTimeTypeList.get(position).equals("2" + mContext.getString(R.string.minute)) ? 2 * 60 : ret;
                        ret = mTimeTypeList.get(position).equals("4" + mContext.getString(R.string.minute)) ? 60 * 4 : ret;
                        ret = mTimeTypeList.get(position).equals("10" + mContext.getString(R.string.minute)) ? 60 * 10 : ret;
                        ret = mTimeTypeList.get(position).equals("20" + mContext.getString(R.string.minute)) ? 60 * 20 : ret;
                        ret = mTimeTypeList.get(position).equals("30" + mContext.getString(R.string.minute)) ? 60 * 30 : ret;
                        saveEventInterval(ret, mDeviceId);
                    }
                }).show();
    }



    /*报警录像时长*/
    @OnClick(R.id.item_video_duration)
    void clickTimeDuration() {
        CommonSelectDialog.create(mContext, durationList, mContext.getString(R.string.lpc_alarm_video_duration), alarmDurationIndex)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        alarmDurationIndex = position;
                        // Turns the chosen label back into seconds by string match, e.g. the "30"
                        // label gives 30; an unmatched label gives 0.
                        int alarmSecond = 10;
                        if (durationList.get(position).equals("10" + mContext.getString(R.string.second))) {
                            alarmSecond = 10;
                        } else if (durationList.get(position).equals("15" + mContext.getString(R.string.second))) {
                            alarmSecond = 15;
                        } else if (durationList.get(position).equals("20" + mContext.getString(R.string.second))) {
                            alarmSecond = 20;
                        } else if (durationList.get(position).equals("30" + mContext.getString(R.string.second))) {
                            alarmSecond = 30;
                        } else if (durationList.get(position).equals("60" + mContext.getString(R.string.second))) {
                            alarmSecond = 60;
                        } else {
                            alarmSecond = 0;
                        }
                        mHandler.sendEmptyMessage(CMD_LOADING);
                        // mJcpIndex 3 makes a successful write post CMD_GET_ALARM_DURATION, which
                        // shows the recordTime set on the next line.
                        mJcpIndex = 3;
                        recordTime = alarmSecond;
                        String rectime = String.format("rectime -act set -recordtime %d", alarmSecond);
                        jcpManager.sendJCPCmd(rectime, mChn, JcpDataType.SET_DATA);
                    }
                }).show();
    }


    @OnClick(R.id.multi_view_pir_detect)
    void clickMultiMotionDetect() {

        toggleUI();
    }


    /**
     * 获取预警时间间隔
     */
    private void getEventInterval(String iotId) {
        mHandler.sendEmptyMessage(CMD_LOADING);
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("iotId", iotId);
        requestParams.put("eventType", 1);

        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/vision/customer/bizevent/config/get",
                "1.0.0",
                requestParams,
                new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        // 数据获取成功页面更新
                        if (ioTResponse.getCode() == 200) {
                            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                public void run() {
                                    Object reObj = ioTResponse.getData();
                                    // The data must be an org.json JSONObject; it is turned into a
                                    // string and parsed into TimeInterval, and any other data
                                    // falls back to the 2-minute choice.
                                    if(null!=reObj && reObj instanceof JSONObject){
                                        try {
                                            final TimeInterval timeInterval = JSON.parseObject(((JSONObject) reObj).toString(), TimeInterval.class);
                                            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                                public void run() {
                                                    // The interval is divided by 60 and matched in whole
                                                    // minutes, e.g. 600 seconds gives 10, index 2 and
                                                    // the "10" label; values with no case, such as 300,
                                                    // fall back to index 0 and 2 minutes.
                                                    switch (timeInterval.getEventInterval() / 60) {
                                                        case 2:
                                                            alarmEventIndex = 0;
                                                            itemTimeType.setRightText(2 + mContext.getString(R.string.minute));
                                                            break;
                                                        // A 3-minute interval is shown as the 2-minute
                                                        // choice.
                                                        case 3:
                                                            alarmEventIndex = 0;
                                                            itemTimeType.setRightText(2 + mContext.getString(R.string.minute));
                                                            break;
                                                        case 4:
                                                            alarmEventIndex = 1;
                                                            itemTimeType.setRightText(4 + mContext.getString(R.string.minute));
                                                            break;
                                                        case 10:
                                                            alarmEventIndex = 2;
                                                            itemTimeType.setRightText(10 + mContext.getString(R.string.minute));
                                                            break;
                                                        case 20:
                                                            alarmEventIndex = 3;
                                                            itemTimeType.setRightText(20 + mContext.getString(R.string.minute));
                                                            break;
                                                        case 30:
                                                            alarmEventIndex = 4;
                                                            itemTimeType.setRightText(30 + mContext.getString(R.string.minute));
                                                            break;
                                                        default:
                                                            alarmEventIndex = 0;
                                                            itemTimeType.setRightText(2 + mContext.getString(R.string.minute));
                                                            break;
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            LogUtils.e("Exception:" + e.getMessage());
                                        }
                                    } else {
                                        alarmEventIndex = 0;
                                        itemTimeType.setRightText(2 + mContext.getString(R.string.minute));
                                    }
                                }
                            });
                        } else {
                            Message msg = Message.obtain();
                            msg.what = CMD_EVENTTYPE_ERROR;
                            msg.obj = ioTResponse.getLocalizedMsg();
                            mHandler.sendMessage(msg);
                        }

                    }
                });
    }

    /**
     * 设置预警时间间隔
     */
    private void saveEventInterval(int eventInterval, String iotId) {
        mHandler.sendEmptyMessage(CMD_LOADING);
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("iotId", iotId);
        requestParams.put("eventType", 1);
        requestParams.put("eventInterval", eventInterval);

        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/vision/customer/bizevent/config/set",
                "1.0.0",
                requestParams,
                new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);

                        // Callbacks of the request are posted to the main thread before showing a
                        // toast.
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            public void run() {
                                ToastUtil.show(R.string.set_fail);
                            }
                        });
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        int code = ioTResponse.getCode();
                        if (200 == code) {
                            mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                public void run() {
                                    ToastUtil.show(R.string.set_success);
                                }
                            });
                        } else {
                            mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                            Message msg = Message.obtain();
                            msg.what = CMD_EVENTTYPE_ERROR;
                            msg.obj = ioTResponse.getLocalizedMsg();
                            mHandler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * 切换低电量报警开关
     */
    private void switchEnable() {
        mHandler.sendEmptyMessage(CMD_LOADING);
        if (checkedState) {
            // 开启低电量告警
            String msgAction = String.format("power -act set -alarm_switch %d", 1);
            jcpManager.sendJCPCmd(msgAction, mChn, JcpDataType.SET_DATA);
        } else {
            // 关闭低电量告警
            String msgAction = String.format("power -act set -alarm_switch %d", 0);
            jcpManager.sendJCPCmd(msgAction, mChn, JcpDataType.SET_DATA);
        }
    }

    @Override
    public void onCheckedChanged(View v, boolean isChecked) {
        // Turning PIR on or off changes the motion section at once and then saves it through
        // saveAlarmByIndex.
        if (v == multiViewPirDetect) {
            if(isChecked){
                llMotionDetect.setVisibility(View.VISIBLE);
            }else {
                llMotionDetect.setVisibility(View.GONE);
            }
            saveAlarmByIndex(isChecked);
        } else if (v == multiViewHumanTrack) {
            // Turning human tracking on first asks for confirmation in trackWarnDialog; turning it
            // off is sent at once.
            if (isChecked) {
                trackWarnDialog();
            } else {
                mHandler.sendEmptyMessage(CMD_LOADING);
                jcpManager.sendJCPCmd(String.format("followcfg  -act set -enable %d", 0), mChn, JcpDataType.SET_DATA);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // A callback while mIsClickLow is set came from code and only clears the flag; a user tap
        // stores the state and sends it.
        if (v == viewLowEnable) {
            if (mIsClickLow) {
                // 正在通过代码设置开关状态
                mIsClickLow = false;
            } else {
                // 点击开关按钮
                if (isChecked) {
                    // 开启低电量告警
                    checkedState = true;
                    switchEnable();
                } else {
                    // 关闭低电量告警
                    checkedState = false;
                    switchEnable();
                }
            }
        } else if (v == cbDetectAlarmSound) {
            // A callback while mIsClickAlarm is set came from code and only clears the flag; a
            // user tap saves the alarm sound state.
            if (mIsClickAlarm) {
                // 正在通过代码设置开关状态
                mIsClickAlarm = false;
            } else {
                // 点击开关按钮
                saveAlarmSound(isChecked);
            }
        }
    }

    @OnClick(R.id.view_house_mode)
    void clickHoseMode() {
        // 低电模式
        showHoseModeDialog();
    }

    /**
     * 显示低电模式选择弹框
     */
    private void showHoseModeDialog() {
        // Preselects the current mode; the chosen position is stored in modeSeeHome before
        // chooseMode, and cancelling a mode 0 or 2 change restores mCurrSelect.
        CommonSelectDialog.create(mContext, listHouse, getResources().getString(R.string.lpc_power_model), modeSeeHome).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int position) {
                dialog.dismiss();
                modeSeeHome = position;
                chooseMode(position);
            }
        }).show();
    }

    /**
     * 选择模式，设置底层jcp指令
     *
     * @param position 选中模式坐标
     */
    private void chooseMode(int position) {
        if (position == 0) {
            SureDialog.create(this, getResources().getString(R.string.lpc_power_save_tip)).setOnDialogCallback(new SureDialog.OnDialogCallback() {
                @Override
                public void onCancel(SureDialog dialog) {
                    dialog.dismiss();
                    modeSeeHome = mCurrSelect;
                    setSelectedView(modeSeeHome);
                }

                @Override
                public void onOk(SureDialog dialog) {
                    dialog.dismiss();
                    viewPanSection.setVisibility(View.GONE);
                    mCurrSelect = position;
                   // mOptType 4 makes the reply to this command go to case 4 of onGetDataResult
                   // for its toast.
                   mOptType = 4;
                    mHandler.sendEmptyMessage(CMD_GET_HOUSE_KEEP_INFO);
                    // The command is sent as GET_DATA, while mode 1 below uses SET_DATA.
                    String modeStr = String.format(" power -act set -powersaving %d", position);
                    jcpManager.sendJCPCmd(modeStr, mChn, JcpDataType.GET_DATA);
                }
            }).show();
        } else if (position == 2) {
            SureDialog.create(this, getResources().getString(R.string.see_want_mode_tip)).setOnDialogCallback(new SureDialog.OnDialogCallback() {
                @Override
                public void onCancel(SureDialog dialog) {
                    dialog.dismiss();
                    // Puts back the mode last read from or sent to the device.
                    modeSeeHome = mCurrSelect;
                    setSelectedView(modeSeeHome);
                }

                @Override
                public void onOk(SureDialog dialog) {
                    dialog.dismiss();
                    // Only confirming mode 2 makes the pan row visible, and
                    // CMD_GET_HOUSE_KEEP_INFO below hides it again for mode 2.
                    viewPanSection.setVisibility(View.VISIBLE);
                    mCurrSelect = position;
                    // mOptType 5 makes the reply to this command be read as a followcfg list in
                    // case 5.
                    mOptType = 5;
                    mHandler.sendEmptyMessage(CMD_GET_HOUSE_KEEP_INFO);
                    String modeStr = String.format(" power -act set -powersaving %d", position);
                    jcpManager.sendJCPCmd(modeStr, mChn, JcpDataType.GET_DATA);
                }
            }).show();
        } else {
            // Mode 1 needs no confirmation: mCurrSelect changes at once and the sections are
            // redrawn before the device answers.
            viewPanSection.setVisibility(View.GONE);
            mCurrSelect = position;
            mHandler.sendEmptyMessage(CMD_GET_HOUSE_KEEP_INFO);
            String modeStr = String.format(" power -act set -powersaving %d", position);
            jcpManager.sendJCPCmd(modeStr, mChn, JcpDataType.SET_DATA);
        }
    }

    /**
     * Starts the calibration countdown once; while timeTimer is set a second tap does nothing
     * here, and the row is disabled until the count reaches 0.
     */
    private void startTimer() {
        if (timeTimer == null) {
            mCurrTime = 31;
            viewPanSection.setEnabled(false);
            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer runs on its own thread, so each tick is posted to mHandler, which
                    // changes the views.
                    mHandler.sendEmptyMessage(MSG_WHAT_TIMER);
                }
            }, 0, 1000);
        }
    }

    /**
     * Cancels and clears the timer so a later calibration tap can start a new one.
     */
    private void stopTimer() {
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    /**
     * Shows loading, asks the device to calibrate the pan position and starts the on-screen
     * countdown.
     */
    @OnClick(R.id.view_pan_section)
    void clickPan() {
        loading();
        String jcp = "followcfg -act auto";
        jcpManager.sendJCPCmd(jcp, mChn, JcpDataType.SET_DATA);
        startTimer();
    }

    /**
     * Saves the type first; for the custom type (2) the set result toast is skipped through
     * isCustomAudio and the custom audio screen opens with the same iotId and channel.
     */
    private void saveAudioType(int audioType) {
        mAlarmAudioType = audioType;
        saveAlarmInfo("pircfg -act set -audio_type " + audioType);
        if (audioType == 2) { // 自定义
            isCustomAudio = true;
            Intent intent = new Intent(mContext, AlarmCustomAudioActivity.class);
            intent.putExtra("iotId", mDeviceId);
            intent.putExtra("chn_no", mChn);
            startActivity(intent);
        }
    }

    /**
     * 语音预警类型
     */
    @OnClick(R.id.item_audio_type)
    void clickVGLineAudioType() {
        CommonSelectDialog.create(mContext, mAudioTypeList, mContext.getString(R.string.alarm_audio), mAlarmAudioType)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        mAlarmAudioType = position;
                        itemAudioType.setRightText(mAudioTypeList.get(position));
                        saveAudioType(position);
                    }
                }).show();
    }

    /**
     * 人形追踪提醒
     */
    private void trackWarnDialog() {
        SureDialog.create(this, getResources().getString(R.string.human_track_warn)).setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
                multiViewHumanTrack.setRightCheck(false);
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                mHandler.sendEmptyMessage(CMD_LOADING);
                mOptType =6;
                mJcpIndex = 6;
                jcpManager.sendJCPCmd(String.format("followcfg  -act set -enable %d", 1), mChn, JcpDataType.SET_DATA);
            }
        }).show();
    }

    /**
     * Same callback shape, a view and its new checked state, as the one the activity receives from
     * MultiItemCheckView.
     */
    public interface OnCheckedChangeListener {

        /**
         * 开关按钮点击事件
         *
         * @param v // 点击事件
         * @param isChecked // 按钮状态
         */
        void onCheckedChanged(View v, boolean isChecked);
    }

    /**
     * Created when the activity object is built, on that thread's looper; request and timer
     * callbacks post here so view changes run on that looper.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_TIMER) {
                // Each tick lowers the count and shows it with the calibrating text; counting from
                // 31 the first shown value is 30.
                mCurrTime --;
                viewPanSection.setRightText(String.format(getResources().getString(R.string.pan_position_calibration_ing), mCurrTime));
                /**
                 * 倒计时结束后恢复UI
                 */
                if (mCurrTime == 0) {
                    stopTimer();
                    viewPanSection.setRightText(getResources().getString(R.string.pan_position_calibration_tip));
                    viewPanSection.setEnabled(true);
                }
                return;
            }else if (msg.what == MSG_WHAT_DISMANTLE) {
                 // Values other than 0 and 1 leave the anti-tamper switch unchanged.
                 if (status == 0) {
                    viewPreventDisAlarm.setRightCheck(false);
                } else if (status == 1) {
                    viewPreventDisAlarm.setRightCheck(true);
                }
                return;
            }
            switch (msg.what) {
                case CMD_LOADING:
                    // 加载中
                    loading();
                    break;
                case CMD_CANCEL_LOADING:
                    // 取消加载
                    cancelLoading();
                    break;
                case CMD_SHOW_TOAST:
                    // 提示对话框
                    ToastUtil.show((String) msg.obj);
                    break;
                case CMD_SAVE_INFO:
                    // 保存报警信息
                    String action = (String) msg.obj;
                    saveAlarmInfo(action);
                    break;
                // Used when turning PIR on fails. It resets the section to off.
                case CMD_OPEN_ALARM_ERROR:
                    // 打开报警出错
                    multiViewPirDetect.setRightCheck(false);
                    llMotionDetect.setVisibility(View.GONE);
                    itemMotionDetectSensitivity.setVisibility(View.GONE);
                    rlDetectAlarmSound.setVisibility(View.GONE);
                    break;
                // Turning PIR off failed, so the switch is checked again and the motion rows
                // shown.
                case CMD_CLOSE_ALARM_ERROR:
                    multiViewPirDetect.setRightCheck(true);
                    llMotionDetect.setVisibility(View.VISIBLE);
                    itemMotionDetectSensitivity.setVisibility(View.VISIBLE);
                    rlDetectAlarmSound.setVisibility(View.VISIBLE);
                    break;
                case CMD_EVENTTYPE_ERROR:
                    ToastUtil.show((String) msg.obj);
                    break;
                // Hides the interval row; posted only for LPC and QPC-LPC devices.
                case CMD_EVENTTIME_VIEW:
                    itemTimeType.setVisibility(View.GONE);
                    break;
                case CMD_GET_ALARM_MANAGE:
                    // 获取报警设置信息
                    cancelLoading();
                    // Shows the sensitivity and alarm sound rows only when PIR is enabled on the
                    // device.
                    if (mEnable == 1) {
                        multiViewPirDetect.setRightCheck(true);
                        itemMotionDetectSensitivity.setVisibility(View.VISIBLE);
                        rlDetectAlarmSound.setVisibility(View.VISIBLE);
                    } else {
                        multiViewPirDetect.setRightCheck(false);
                        itemMotionDetectSensitivity.setVisibility(View.GONE);
                        rlDetectAlarmSound.setVisibility(View.GONE);
                    }

                    // The flag is set before checking the box so the checkbox listener does not
                    // send the state back; unchecking sets no flag.
                    if (alarm == 1) {
                        mIsClickAlarm = true;
                        cbDetectAlarmSound.setChecked(true);
                        itemAudioType.setVisibility(View.VISIBLE);
                    } else {
                        cbDetectAlarmSound.setChecked(false);
                        itemAudioType.setVisibility(View.GONE);
                    }
                    // Level 1 to 3 picks low, medium or high; e.g. level 2 shows the medium label.
                    itemMotionDetectSensitivity.setRightText(mSensitivityList.get(level - 1));
                    break;
                case CMD_GET_ALARM_DURATION:
                    // Shows the record length with the second unit, from the device reply or the
                    // last value sent.
                    itemVideoDuration.setRightText(recordTime + mContext.getString(R.string.second));
                    break;
                // Redraws the alarm sections for modeSeeHome: 0 shows everything including human
                // tracking, 1 hides human tracking, 2 hides every alarm row and the pan row. In
                // modes 0 and 1 llMotionDetect follows mEnable.
                case CMD_GET_HOUSE_KEEP_INFO:
                    // 根据低电模式更新界面
                    if (modeSeeHome == 0) {
                        // 报警设置
                        itemVideoDuration.setVisibility(View.VISIBLE);
                        multiViewPirDetect.setVisibility(View.VISIBLE);
                        itemMotionDetectSensitivity.setVisibility(View.VISIBLE);
                        // 声音警报设置
                        if (mEnable == 1) {
                            llMotionDetect.setVisibility(View.VISIBLE);
                        } else {
                            llMotionDetect.setVisibility(View.GONE);
                        }
                        rlDetectAlarmSound.setVisibility(View.VISIBLE);

                        viewHouseMode.setRightText(getResources().getString(R.string.lpc_work_mode));
                        multiViewHumanTrack.setVisibility(View.VISIBLE);

                    } else if (modeSeeHome == 1) {
                        // 报警设置
                        itemVideoDuration.setVisibility(View.VISIBLE);
                        multiViewPirDetect.setVisibility(View.VISIBLE);
                        // 声音警报设置
                        if (mEnable == 1) {
                            llMotionDetect.setVisibility(View.VISIBLE);
                        } else {
                            llMotionDetect.setVisibility(View.GONE);
                        }
                        itemMotionDetectSensitivity.setVisibility(View.VISIBLE);
                        rlDetectAlarmSound.setVisibility(View.VISIBLE);
                        viewHouseMode.setRightText(getResources().getString(R.string.power_saving_mode));
                        multiViewHumanTrack.setVisibility(View.GONE);
                    } else if (modeSeeHome == 2) {
                        // 报警设置
                        itemVideoDuration.setVisibility(View.GONE);
                        viewPanSection.setVisibility(View.GONE);
                        multiViewPirDetect.setVisibility(View.GONE);
                        // 声音警报设置
                        llMotionDetect.setVisibility(View.GONE);
                        itemMotionDetectSensitivity.setVisibility(View.GONE);
                        rlDetectAlarmSound.setVisibility(View.GONE);
                        viewHouseMode.setRightText(getResources().getString(R.string.see_want_mode));
                        multiViewHumanTrack.setVisibility(View.GONE);
                    }
                    break;
                case CMD_GET_POWER_INFO:
                    // Unchecking needs no flag; mIsClickLow is set only before checking the box so
                    // that callback sends nothing.
                    if (alarmType == 0) {
                        // 关闭低电量告警
                        viewLowEnable.setChecked(false);
                    } else if (alarmType == 1) {
                        // 开启低电量告警
                        mIsClickLow = true;
                        viewLowEnable.setChecked(true);
                    }
                    break;
                // Posted when turning human tracking on fails, to uncheck the switch.
                case CMD_CLOSE_FOLLOW:
                    multiViewHumanTrack.setRightCheck(false);
                    break;
                default:
                    break;
            }
        }
    };
}
