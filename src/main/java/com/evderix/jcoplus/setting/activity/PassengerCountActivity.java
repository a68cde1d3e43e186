/*
 * Shows and edits the passenger-flow detection settings for one device channel by sending text
 * commands through JcpServiceManager. onCreate reads the device and channel, builds the views,
 * registers a receiver and sends "passengercfg -act list". The reply is parsed into
 * mPassengerDetectMap, and a delayed handler message copies its flags onto the switches. Toggling
 * a switch sends a "passengercfg -act set" command, and the time and zone editors send their
 * results back by broadcast, which become further set commands. mJcpIndex and mSaveType record
 * which save is pending so setJcpCallback can route its result, and all UI updates pass through
 * mHandler.
 */
package com.evderix.jcoplus.setting.activity;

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
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.setting.alarmsetting.AlarmTimeTypeActivity;
import com.evderix.jcoplus.setting.alarmsetting.PassengerDetectVideoActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PassengerCountActivity extends BaseActivity implements MultiItemCheckView.OnCheckedChangeListener, SettingsItemCheckView.OnCheckedChangeListener {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.multi_view_passenger_detect)
    MultiItemCheckView multiViewPassengerDetect;

    @BindView(R.id.ll_passenger_detect_rect)
    LinearLayout llPassengerDetectRect;

    // 设置检测时间
    @BindView(R.id.item_passenger_detect_time)
    SettingsItemView itemPassengerDetectTime;

    // 设置检测区域
    @BindView(R.id.item_passenger_detect_zone)
    SettingsItemView itemPassengerDetectZone;

    // 区域检测的人体尺寸显示
    @BindView(R.id.item_passenger_human_size)
    SettingsItemCheckView itemPassengerHumanSize;

    // 显示计数数量
    @BindView(R.id.item_passenger_count_show)
    SettingsItemCheckView itemPassengerCountShow;

    // 定时清零计数
    @BindView(R.id.item_passenger_zero_clear)
    SettingsItemCheckView itemPassengerZeroClear;

    // 清空数据
    @BindView(R.id.btn_clear_data)
    Button btnClearData;

    /**
     * Defaults to channel 1 and is replaced by the "chn_no" extra in initData.
     */
    private int mChn = 1;
    private String mDeviceId;

    /**
     * 0 means a plain switch save, 2 a detection-time save and 3 a detection-zone save. The
     * receiver sets it, and setJcpCallback resets it to 0 after any result that is not a
     * main-switch save.
     */
    private int mSaveType = 0;
    private RecordPlan mDetectTimeVO;
    /**
     * Stays null until the first successful list reply, so both editor buttons do nothing until
     * the configuration has been read.
     */
    private Map<String, String> mPassengerDetectMap;

    private SaveAlarmInfoReceiver saveReceiver;
    private JcpServiceManager jcpManager;
    private DeviceInfoBean mDevice;
    /**
     * Value 5 marks a pending main-switch save, so its result updates the switch instead of
     * showing a toast.
     */
    private int mJcpIndex;//jcp状态
    /**
     * The requested main-switch state, applied to the UI only after the device reports success.
     */
    private boolean mEnable;
    private boolean mIsDisplay;
    private boolean mDeviceIsNVR = false;
    private String subNvrDeviceId;

    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;
    private static final int CMD_SAVE_INFO = 3;

    private static final int CMD_OPEN_ALARM_SUESS = 4;

    private static final int CMD_ATTR_LOADING = 7;
    private static final int CMD_EVENTTYPE_ERROR = 8;
    private static final int CMD_EVENTTIME_VIEW= 9;
    private static final int CMD_GET_ALARM_MANAGE = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_count);
        ButterKnife.bind(this);

        // Must run first because it sets mDeviceId and mChn, which queryData uses.
        initData();

        // The views, the receiver and the query are set up only when mDeviceIsNVR is false.
        if (!mDeviceIsNVR) {
            initViews();
            registerAlarmReceiver();
            // jcpManager is created inside queryData, and every later set command goes through it.
            queryData();
        }
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("iotId");
        mChn = getIntent().getIntExtra("chn_no", 1);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        if (mDevice == null) {
            // If the device is not in the cache, an error toast is shown and the activity is
            // removed from the stack.
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(this);
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.people_flow_count);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });

        multiViewPassengerDetect.setTitleText(R.string.passenger_detect_alarm);
        multiViewPassengerDetect.setContentText(R.string.passenger_detect_alarm_content);
        itemPassengerDetectTime.setLeftText(R.string.detect_time_set);
        itemPassengerDetectZone.setLeftText(R.string.detect_zone_set);
        itemPassengerHumanSize.setLeftText(R.string.device_humanoid_display);
        itemPassengerCountShow.setLeftText(R.string.passenger_count_show);
        itemPassengerZeroClear.setLeftText(R.string.passenger_zero_clear);

        multiViewPassengerDetect.setOnCheckedChangeListener(this);
        itemPassengerHumanSize.setOnCheckedChangeListener(this);
        itemPassengerCountShow.setOnCheckedChangeListener(this);
        itemPassengerZeroClear.setOnCheckedChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    private void finishPage() {
        // Both the back key and the title-bar back button end here; onDestroy covers other exits.
        SaveAlarmInfoReceiver saveAlarmReceiver = saveReceiver;
        if (saveAlarmReceiver != null) {
            unregisterReceiverSafe(saveAlarmReceiver);
            saveReceiver = null;
        }
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void onDestroy() {
        // The null check and the reset mean the receiver is unregistered only once, even when
        // finishPage already did it.
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
            saveReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(View view, boolean isChecked) {
        // An exception thrown while building or sending a command is only logged, not passed to
        // the view.
        try {
            if (view == multiViewPassengerDetect) {// 客流检测开关
                updateMultiUI(isChecked);
            } else if (view == itemPassengerHumanSize) {// 区域检测的人体尺寸显示开关
                saveScreenEnableByIndex(isChecked);
            } else if (view == itemPassengerCountShow) {// 显示计数数量开关
                saveShowEnableByIndex(isChecked);
            } else if (view == itemPassengerZeroClear) {// 定时清零计数开关
                saveTimeClearEnableByIndex(isChecked);
            }
        } catch (Exception e) {
            LogUtils.e("alarm Exception:" + e.getMessage());
        }
    }

    /**
     * Only sends the save; the switch and the detection rows are updated by CMD_OPEN_ALARM_SUESS
     * once the device confirms.
     */
    private void updateMultiUI(boolean isChecked) {
        saveAlarmByIndex(isChecked);
    }

    private void saveScreenEnableByIndex(boolean isChecked) {
        // Example: checking the switch sends "passengercfg -act set -screenenable 1", and
        // unchecking it sends "-screenenable 0".
        int enable = isChecked ? 1 : 0;
        String command = "passengercfg -act set -screenenable " + enable;
        if (!TextUtils.isEmpty(command)) {
            saveAlarmInfo(command);
        }
    }

    private void saveShowEnableByIndex(boolean isChecked) {
        int enable = isChecked ? 1 : 0;
        String command = "passengercfg -act set -showenable " + enable;
        if (!TextUtils.isEmpty(command)) {
            saveAlarmInfo(command);
        }
    }

    private void saveTimeClearEnableByIndex(boolean isChecked) {
        int enable = isChecked ? 1 : 0;
        String command = "passengercfg -act set -timeclear " + enable;
        if (!TextUtils.isEmpty(command)) {
            saveAlarmInfo(command);
        }
    }

    private void saveAlarmByIndex(boolean isChecked) {
        // Setting mJcpIndex to 5 and saving mEnable before sending lets setJcpCallback and the
        // handler apply the new state when the result arrives.
        mJcpIndex = 5;
        mEnable = isChecked;
        int enable = isChecked ? 1 : 0;
        String command = "passengercfg -act set -enable " + enable;
        saveAlarmInfo(command);
    }

    private void queryData() {
        // The loading indicator stays up until the reply fails or CMD_GET_ALARM_MANAGE has filled
        // the switches.
        mHandler.sendEmptyMessage(CMD_LOADING);
        String command = "passengercfg -act list";
        // A single manager serves both reads and writes: its listener sends set results to
        // setJcpCallback and stores list replies in the map.
        jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean success) {
                setJcpCallback(success);
                ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
            }

            @Override
            public void onGetDataResult(boolean success, String result) {
                // A failed call with an empty result, or a reply starting with "[Error]", only
                // ends loading. Any other reply is parsed as configuration.
                if (!success&&TextUtils.isEmpty(result)){
                    mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                    mIsDisplay = success;
                }else if (result.startsWith("[Error]")){
                    mIsDisplay = success;
                    mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                }else {
                    mIsDisplay = true;
                    if (mPassengerDetectMap == null) {
                        mPassengerDetectMap = new HashMap<>();
                    }

                    // The reply is split on ';' into key/value entries, and putAll merges them, so
                    // keys from earlier replies stay unless they are overwritten.
                    Map<String, String> map = StringUtil.strToMap(result, ";");
                    mPassengerDetectMap.putAll(map);
                    mHandler.sendEmptyMessage(CMD_EVENTTIME_VIEW);
                    mHandler.sendEmptyMessage(CMD_ATTR_LOADING);
                    // The switches are filled 300 ms later by CMD_GET_ALARM_MANAGE, which also
                    // closes the loading indicator.
                    mHandler.sendEmptyMessageDelayed(CMD_GET_ALARM_MANAGE,300);
                }
            }
        });
        jcpManager.sendJCPCmd(command, mChn, JcpDataType.GET_DATA);
    }

    private void saveAlarmInfo(String command) {
        if (TextUtils.isEmpty(command)) {
            return;
        }
        // The result comes back asynchronously through onSetDataResult, which calls
        // setJcpCallback.
        mHandler.sendEmptyMessage(CMD_LOADING);
        jcpManager.sendJCPCmd(command, mChn, JcpDataType.SET_DATA);
    }

    /**
     * Example: after the main switch is turned on, mJcpIndex is 5, so it is reset to 0,
     * CMD_OPEN_ALARM_SUESS is posted on success, and the method returns without touching
     * mSaveType. With mSaveType 2, the outcome is broadcast to the time editor instead of shown as
     * a toast.
     */
    public void setJcpCallback(boolean success) {
        mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
        if (mJcpIndex == 5) {
            mJcpIndex = 0;
            if (success) {
                mHandler.sendEmptyMessage(CMD_OPEN_ALARM_SUESS);
            }
            return;
        }
        if (mSaveType == 2) {
            saveDetectTimeSucc(success);
        } else if (mSaveType == 3) {
            saveDetectAreaSucc(success);
        } else {
            if (success) {
                showToast(R.string.set_success);
            } else {
                showToast(R.string.set_fail);
            }
        }
        mSaveType = 0;
    }

    /**
     * The string is resolved here and shown later by the handler.
     */
    private void showToast(int sourceId) {
        Message message = new Message();
        message.what = CMD_SHOW_TOAST;
        message.obj = getString(sourceId);
        mHandler.sendMessage(message);
    }

    /**
     * Built on the thread that constructs the activity, so every message is handled on that
     * thread's looper.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_LOADING:// 正在操作
                {
                    loading();
                    break;
                }
                case CMD_CANCEL_LOADING:// 操作结束
                {
                    cancelLoading();
                    break;
                }
                case CMD_SHOW_TOAST:{
                    ToastUtil.show((String)msg.obj);
                }
                break;
                case CMD_GET_ALARM_MANAGE: {
                    if (mPassengerDetectMap != null) {
                        // Only a converted value of 1 turns the main switch on and shows the
                        // detection rows; any other value turns it off and hides them.
                        if (DataUtil.convertToInt(mPassengerDetectMap.get("enable"), 0) == 1) {
                            multiViewPassengerDetect.setRightCheck(true);
                            llPassengerDetectRect.setVisibility(View.VISIBLE);
                        } else {
                            multiViewPassengerDetect.setRightCheck(false);
                            llPassengerDetectRect.setVisibility(View.GONE);
                        }
                        if (DataUtil.convertToInt(mPassengerDetectMap.get("screenenable"), 0) == 1) {
                            itemPassengerHumanSize.setRightCheck(true);
                        } else {
                            itemPassengerHumanSize.setRightCheck(false);
                        }
                        if (DataUtil.convertToInt(mPassengerDetectMap.get("showenable"), 0) == 1) {
                            itemPassengerCountShow.setRightCheck(true);
                        } else {
                            itemPassengerCountShow.setRightCheck(false);
                        }
                        if (DataUtil.convertToInt(mPassengerDetectMap.get("timeclear"), 0) == 1) {
                            itemPassengerZeroClear.setRightCheck(true);
                        } else {
                            itemPassengerZeroClear.setRightCheck(false);
                        }
                    }
                    // Loading is cancelled even when the map is still null.
                    cancelLoading();
                }
                break;
               case CMD_OPEN_ALARM_SUESS: {
                    // Applies the state recorded in mEnable only after the device has confirmed
                    // the save.
                    multiViewPassengerDetect.setRightCheck(mEnable);
                    llPassengerDetectRect.setVisibility(mEnable ? View.VISIBLE : View.GONE);
                }
                break;
                case CMD_SAVE_INFO:
                    String command = (String) msg.obj;
                    // Saves queued by the receiver through saveInfo are sent from here.
                    saveAlarmInfo(command);
                    break;
                case CMD_EVENTTYPE_ERROR:{
                    ToastUtil.show((String)msg.obj);
                }
                break;
            }
        }
    };

    @OnClick(R.id.item_passenger_detect_zone)
    void clickVGLineZone() {
        if (mPassengerDetectMap == null) {
            return;
        }
        Intent intent = new Intent(mContext, PassengerDetectVideoActivity.class);
        // The device id sent to the editor depends on mDeviceIsNVR. The whole map is passed so the
        // editor starts from the current zone settings.
        intent.putExtra("device_id", mDeviceIsNVR?subNvrDeviceId:mDeviceId);
        intent.putExtra("mDeviceIsNVR", mDeviceIsNVR);
        intent.putExtra("device_channel", mChn);

        Serializable serializable = (Serializable) mPassengerDetectMap;
        intent.putExtra("passenger_detect", serializable);
        startActivity(intent);
    }

    @OnClick(R.id.item_passenger_detect_time)
    void mPassengerDetectMap() {
        if (mPassengerDetectMap == null) {
            return;
        }
        // The plan object is reused, with start and end cleared first, so calculateDetectTime
        // fills it only from the current "timestrategy" value.
        if (mDetectTimeVO == null) {
            mDetectTimeVO = new RecordPlan();
        } else {
            mDetectTimeVO.setStart_time(null);
            mDetectTimeVO.setEnd_time(null);
        }
        RecordPlan recordPlan = mDetectTimeVO;
        DeviceAlarmUtil.calculateDetectTime(mPassengerDetectMap.get("timestrategy"), recordPlan);
        Intent intent = new Intent(mContext, AlarmTimeTypeActivity.class);
        Serializable serializable = recordPlan;
        intent.putExtra("motion_time", serializable);
        startActivity(intent);
    }

    private void saveDetectAreaSucc(boolean success) {
        // Reports the device's answer to the zone editor that asked for the save.
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_AREA_RESULT_ACTION");
        intent.putExtra("save_result", success);
        mContext.sendBroadcast(intent);
    }

    private void saveDetectTimeSucc(boolean success) {
        // Reports the device's answer to the time editor that asked for the save.
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_TIME_RESULT_ACTION");
        intent.putExtra("save_result", success);
        mContext.sendBroadcast(intent);
    }

    private class SaveAlarmInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SAVE_DETECT_AREA_ACTION")) {

                if (intent.getSerializableExtra("passenger_detect") == null) {
                    return;
                }

                // Replaces the whole map with the editor's copy, so later reads and the next open
                // of the zone editor use the edited values.
                mPassengerDetectMap = (HashMap<String, String>) intent.getSerializableExtra("passenger_detect");

                String command = DeviceAlarmUtil.createPassengerZoneSaveStr(mPassengerDetectMap);

                if (!TextUtils.isEmpty(command)) {
                    // Set before queueing so that setJcpCallback sends the result back as
                    // SAVE_DETECT_AREA_RESULT_ACTION.
                    mSaveType = 3;
                    saveInfo(command);
                }
            } else if (intent.getAction().equals("SAVE_DETECT_TIME_ACTION")) {
                Bundle bundle = intent.getExtras();
                if (bundle.get("motion_time") == null) {
                    return;
                }
                mDetectTimeVO = (RecordPlan) intent.getSerializableExtra("motion_time");
                if (mDetectTimeVO == null) {
                    return;
                }
                String timeStrategy = DeviceAlarmUtil.createLocalMotionTimeCmd(mDetectTimeVO);
                // The map is updated before the device answers, so reopening the time editor shows
                // the new plan even if the save fails.
                mPassengerDetectMap.put("timestrategy", timeStrategy);
                // Saving a detection time also turns passenger detection on.
                String command  ="passengercfg -act set -enable 1 -timestrategy " + timeStrategy;
                if (!TextUtils.isEmpty(command)) {
                    mSaveType = 2;
                    saveInfo(command);
                }
            }
        }
    }

    private void registerAlarmReceiver() {
        if (saveReceiver == null) {
            saveReceiver = new SaveAlarmInfoReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("SAVE_DETECT_AREA_ACTION");
            intentFilter.addAction("SAVE_DETECT_TIME_ACTION");
            // From Android 13 on, an export flag is required; RECEIVER_NOT_EXPORTED accepts
            // broadcasts only from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(saveReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(saveReceiver, intentFilter);
            }
        }
    }

    private void saveInfo(String cmd) {
        // Commands are queued through the handler instead of calling saveAlarmInfo directly, so
        // the loading indicator and the send run on the handler's thread.
        Message message = new Message();
        message.what = CMD_SAVE_INFO;
        message.obj = cmd;
        mHandler.sendMessage(message);
    }

    @OnClick(R.id.btn_clear_data)
    void clickClearData() {
        SureDialog.create(this, getResources().getString(R.string.sure_all_clear))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        // mSaveType and mJcpIndex are not set here, so the result takes the plain
                        // success or failure toast path in setJcpCallback.
                        loading();
                        dialog.dismiss();
                        jcpManager.sendJCPCmd("passengercfg -act clear", mChn, JcpDataType.SET_DATA);
                    }
                })
                .show();
    }
}
