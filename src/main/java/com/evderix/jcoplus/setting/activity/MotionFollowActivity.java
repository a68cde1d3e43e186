/*
 * Shows and edits a device's motion-follow settings by sending JCP commands. On create it reads
 * the device ID, channel and calibration flag from the intent and builds the preset and
 * remain-time choices. It then sends a list query; the semicolon-separated reply is parsed into
 * mDataMap and applied to the views in mHandler. Each later change (enable switch, preset, remain
 * time, pan calibration) shows loading and sends one set command through the same
 * JcpServiceManager, whose result cancels loading and shows a success or failure toast through
 * mHandler. Ball devices and other devices keep separate remain-time fields and lists, chosen each
 * time by DeviceConfigHelper.getDeviceIsBall.
 */
package com.evderix.jcoplus.setting.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also serves as the enable switch's listener, so toggling it goes through onCheckedChanged to
 * switchEnable.
 */
public class MotionFollowActivity extends BaseActivity implements SettingsItemCheckView.OnCheckedChangeListener {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.view_enable)
    SettingsItemCheckView viewEnable;

    @BindView(R.id.view_preset)
    SettingsItemView viewPreset;

    @BindView(R.id.view_time)
    SettingsItemView viewTime;

    @BindView(R.id.view_time_section)
    SettingsItemView viewTimeSection;

    @BindView(R.id.view_pan_section)
    SettingsItemView viewPanSection;

    /**
     * Channel number sent with every JCP command; it is 1 when the intent has no chn_no.
     */
    private int mChn = 1;
    private List<String> presetList;
    /**
     * 1-based preset number, kept within 1..6 so that presetList.get(preset - 1) stays inside the
     * six labels.
     */
    private int preset = 1;
    /**
     * Last state of the enable switch, read by switchEnable to choose between -enable 1 and
     * -enable 0.
     */
    private boolean checkedState;
    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;
    private static final int CMD_GET_LENS_INFO = 3;
    /**
     * Only 0 is ever assigned here; onGetDataResult parses replies only while it is 0.
     */
    private int mOptType;
    /**
     * Remain time in seconds for non-ball devices; 60 shows as one minute until a reply replaces
     * it.
     */
    private int idle = 60;
    /**
     * Remain time in seconds for ball devices, sent unchanged in the -idle command.
     */
    private int idleBall = 8;
    /**
     * Position of idleBall in timeList, used as the preselected dialog row; -1 when the value has
     * no entry.
     */
    private int ballIndex;
    private static final int IDLE_DEFAULT = 60;
    private static final int IDLE_BALL_DEFAULT = 8;
    /**
     * 1 when the device reports motion follow on; any other value is treated as off.
     */
    private int enable = 0;
    private String mDeviceId;
    private JcpServiceManager jcpManager;
    private Map<String, String> mDataMap;
    private DeviceInfoBean mDevice;
    private List<String> timeList;
    private List<Integer> timeRealList;
    /**
     * Detection schedule built from the timestrategy entry and handed to MotionFollowTimeActivity.
     */
    private RecordPlan mDetectTimeVO = new RecordPlan();

    private Timer timeTimer;
    /**
     * Seconds left in the pan calibration countdown.
     */
    private int mCurrTime = 0;
    /**
     * When true the pan calibration row is shown.
     */
    private boolean trackCheck;

    private static final int MSG_WHAT_TIMER = 4;

    /**
     * Bound to the thread that creates the activity, so callbacks from JcpServiceManager and the
     * Timer post messages here instead of touching views directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_GET_LENS_INFO:
                    cancelLoading();
                    // Rebuilds the lists if they are empty, so the presetList.get and timeList
                    // lookups below have entries.
                    if (DataUtil.isEmpty(presetList)) {
                        initPresetList();
                    }
                    if (DataUtil.isEmpty(timeList)) {
                        initTimeList(DeviceConfigHelper.getInstance().getDeviceIsBall(mDeviceId));
                    }
                    // A reply is applied only if it has an enable key; otherwise the else branch
                    // shows defaults.
                    if (mDataMap != null && mDataMap.get("enable") != null) {
                        preset = DataUtil.convertToInt(mDataMap.get("preset"), 1);

                        if (DeviceConfigHelper.getInstance().getDeviceIsBall(mDeviceId)) {
                            idleBall = DataUtil.convertToInt(mDataMap.get("idle"), IDLE_BALL_DEFAULT);
                            // Ball devices keep idle within 2..128 seconds. Only a value that is
                            // in timeList (4, 8, 16 ... 128) updates the text and ballIndex. For
                            // 10, the text keeps its earlier value and no entry is preselected.
                            if (idleBall < 2){
                                idleBall = 2;
                            } else if (idleBall > 128){
                                idleBall = 128;
                            }
                            ballIndex = -1;
                            for (int i = 0; i < timeList.size(); i++){
                                int v = Integer.valueOf(timeList.get(i).substring(0, timeList.get(i).length() - 1));
                                if (v == idleBall){
                                    viewTime.setRightText(timeList.get(i));
                                    ballIndex = i;
                                }
                            }
                        } else {
                            // timeRealList.get(0), which is 10 for non-ball devices, is passed as
                            // the default for a missing idle.
                            idle = DataUtil.convertToInt(mDataMap.get("idle"), timeRealList.get(0));
                            // A negative value becomes 0, which timeConvertTxt shows as 0 seconds.
                            if (idle < 0) {
                                idle = 0;
                            }
                            viewTime.setRightText(timeConvertTxt(idle));
                        }

                        enable = DataUtil.convertToInt(mDataMap.get("enable"), 0);
                        DeviceAlarmUtil.calculateDetectTime(mDataMap.get("timestrategy"), mDetectTimeVO);

                        if (preset < 1) {
                            preset = 1;
                        } else if (preset > 6) {
                            preset = 6;
                        }

                        // Sub-settings are shown only when enable is 1. The preset label is set in
                        // both branches, so it is ready if the switch is turned on later.
                        if (enable == 1) {
                            viewEnable.setRightCheck(true);
                            viewPreset.setRightText(presetList.get(preset - 1));
                            viewPreset.setVisibility(View.VISIBLE);
                            viewTime.setVisibility(View.VISIBLE);
                            viewTimeSection.setVisibility(View.VISIBLE);
                        } else {
                            viewEnable.setRightCheck(false);
                            viewPreset.setRightText(presetList.get(preset - 1));
                            viewPreset.setVisibility(View.GONE);
                            viewTime.setVisibility(View.GONE);
                            viewTimeSection.setVisibility(View.GONE);
                        }
                    }else{
                        // Without usable data, ball devices preselect timeList index 1 (8 seconds,
                        // matching IDLE_BALL_DEFAULT), and other devices show the current idle, 60
                        // by default, as 1 minute.
                        viewEnable.setRightCheck(false);
                        viewPreset.setRightText(presetList.get(preset - 1));
                        if (DeviceConfigHelper.getInstance().getDeviceIsBall(mDeviceId)){
                            viewTime.setRightText(timeList.get(1));
                            ballIndex = 1;
                        } else {
                            viewTime.setRightText(timeConvertTxt(idle));
                        }
                    }
                    break;
                case CMD_CANCEL_LOADING:
                    cancelLoading();
                    break;
                case CMD_SHOW_TOAST:
                    ToastUtil.show((String) msg.obj);
                    break;
                case CMD_LOADING:
                    loading();
                    break;
                // Timer tick. startTimer sets mCurrTime to 31 and the first tick fires at once, so
                // the row shows 30, 29 ... down to 0. At 0 the timer stops, the tip text returns
                // and the row is clickable again.
                case MSG_WHAT_TIMER:
                    mCurrTime = mCurrTime - 1;
                    viewPanSection.setRightText(String.format(getResources().getString(R.string.pan_position_calibration_ing), mCurrTime));
                    if (mCurrTime == 0) {
                        stopTimer();
                        viewPanSection.setRightText(getResources().getString(R.string.pan_position_calibration_tip));
                        viewPanSection.setEnabled(true);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_follow);
        ButterKnife.bind(this);
        // If initData fails, the activity is already being removed, so no views are set up and no
        // query is sent.
        if (initData()) {
            initViews();
            queryData();
        }
    }

    private boolean initData() {
        mDeviceId = getIntent().getStringExtra("iotId");
        mChn = getIntent().getIntExtra("chn_no", 1);
        trackCheck = getIntent().getBooleanExtra("trackCheck", false);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        // Without a cached device, the page shows an error and closes.
        if (mDevice == null) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
            return false;
        }
        initPresetList();
        initTimeList(DeviceConfigHelper.getInstance().getDeviceIsBall(mDeviceId));
        return true;

    }

    private void initPresetList() {
        presetList = new ArrayList<String>();
        // Six labels, the preset text followed by 1..6; index i holds preset i + 1.
        for (int index = 1; index <= 6; index++) {
            presetList.add(getString(R.string.preset) + String.valueOf(index));
        }
    }

    private void initTimeList(boolean isBall) {
        timeList = new ArrayList<String>();
        timeRealList = new ArrayList<Integer>();
        // Ball devices get seven second labels and leave timeRealList empty, so their value is
        // read back from the label text.
        if (isBall){
            timeList.add("4" + getString(R.string.second));
            timeList.add("8" + getString(R.string.second));
            timeList.add("12" + getString(R.string.second));
            timeList.add("16" + getString(R.string.second));
            timeList.add("32" + getString(R.string.second));
            timeList.add("64" + getString(R.string.second));
            timeList.add("128" + getString(R.string.second));
        } else {
            // Non-ball values are 10, 20, 30 and 60, then 180 to 600 in 60-second steps, twelve in
            // all. timeConvertTxt labels them as 10, 20 and 30 seconds and 1, 3 ... 10 minutes.
            timeRealList.addAll(Arrays.asList(10, 20, 30, 60));
            for (int index = 3; index <= 10; index++) {
                timeRealList.add(index * 60);
            }
            for (Integer time : timeRealList) {
                timeList.add(timeConvertTxt(time));
            }
        }
    }

    private String timeConvertTxt(int time) {
        String timeTxt;
        // Values below 60 are shown in seconds, others in whole minutes by integer division, so 90
        // shows as 1 minute.
        if (time < 60) {
            timeTxt = time + getString(R.string.second);
        } else {
            timeTxt = (time / 60) + getString(R.string.minute);
        }
        return timeTxt;
    }

    private void initViews() {
        tlTitle.setTitle(R.string.motion_follow);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        viewEnable.setLeftText(R.string.motion_follow_enable);
        viewEnable.setOnCheckedChangeListener(this);
        viewPreset.setLeftText(R.string.watch_preset);
        viewTime.setLeftText(R.string.remain_time);
        viewTimeSection.setLeftText(R.string.detect_time_set);
        // The calibration row appears only for callers that pass trackCheck as true.
        if(trackCheck){
            viewPanSection.setVisibility(View.VISIBLE);
        }else{
            viewPanSection.setVisibility(View.GONE);
        }
        viewPanSection.setLeftText(R.string.pan_position_calibration);
        viewPanSection.setRightText(R.string.pan_position_calibration_tip);
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    private void finishPage() {
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so that no further ticks reach mHandler after the page is gone.
        stopTimer();
    }

    private void queryData() {
        jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean isSuccess) {
                mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                showToast(isSuccess ? R.string.set_success : R.string.set_fail);
            }

            @Override
            public void onGetDataResult(boolean isSuccess, String data) {
                // Only list replies with data are applied. mDataMap is built here and read later
                // by mHandler under CMD_GET_LENS_INFO.
                if (mOptType == 0 && isSuccess && !TextUtils.isEmpty(data)) {
                    mDataMap = StringUtil.strToMap(data, ";");
                    mHandler.sendEmptyMessage(CMD_GET_LENS_INFO);
                }
            }
        });
        // mOptType is set to 0 before the command goes out, so the reply passes the check in
        // onGetDataResult.
        loading();
        mOptType = 0;
        jcpManager.sendJCPCmd("followcfg  -act list", mChn, JcpDataType.GET_DATA);
    }

    private void switchEnable() {
        loading();
        // Sends the enable command. When enabling, non-AOV devices also get a tip dialog, shown
        // while the set command is still pending.
        if (checkedState) {
            jcpManager.sendJCPCmd(String.format("followcfg  -act set -enable %d", 1), mChn, JcpDataType.SET_DATA);
            if(!DeviceUtil.deviceIsAov(mDevice)){
                TipDialog.create(mContext, R.string.tip, R.string.cruise_and_move_tip).setOnDialogCallback(dialog -> {
                    dialog.dismiss();
                }).show();
            }
        } else {
            jcpManager.sendJCPCmd(String.format("followcfg  -act set -enable %d", 0), mChn, JcpDataType.SET_DATA);
        }
    }

    private void showToast(int resId) {
        Message msg = new Message();
        msg.what = CMD_SHOW_TOAST;
        msg.obj = getString(resId);
        mHandler.sendMessage(msg);
    }


    @Override
    public void onCheckedChanged(View v, boolean isChecked) {
        // The sub-rows are shown or hidden at once, before the device confirms; a failed set shows
        // the failure toast and leaves the rows as switched.
        if (isChecked) {
            checkedState = true;
            switchEnable();

            viewPreset.setVisibility(View.VISIBLE);
            viewTime.setVisibility(View.VISIBLE);
            viewTimeSection.setVisibility(View.VISIBLE);
        } else {
            checkedState = false;
            switchEnable();

            viewPreset.setVisibility(View.GONE);
            viewTime.setVisibility(View.GONE);
            viewTimeSection.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.view_time_section)
    void clickTimeSection() {
        // Recreates the plan if it is null, so the extra always carries a RecordPlan.
        if (mDetectTimeVO == null) {
            mDetectTimeVO = new RecordPlan();
        }
        Intent intent = new Intent(mContext, MotionFollowTimeActivity.class);
        intent.putExtra("motion_time", mDetectTimeVO);
        intent.putExtra("iotId", mDeviceId);
        intent.putExtra("chn_no", mChn);
        // Request code 888 is matched in onActivityResult.
        startActivityForResult(intent, 888);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 888 && resultCode == RESULT_OK && data != null) {
            Serializable serializable = data.getSerializableExtra("motion_time");
            // Only a RecordPlan result replaces the local schedule; this page sends no command for
            // it.
            if (serializable != null && serializable instanceof RecordPlan) {
                mDetectTimeVO = (RecordPlan) serializable;
            }
        }
    }


    @OnClick(R.id.view_preset)
    void clickPreset() {
        // preset - 1 turns the 1-based preset into the dialog's 0-based row, and the chosen row is
        // turned back by adding 1, so row 2 sends -preset 3.
        CommonSelectDialog.create(mContext, presetList, mContext.getString(R.string.watch_preset),
                preset - 1).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {

            @Override
            public void onItemSelect(CommonSelectDialog dialog, int selectedPos) {
                dialog.dismiss();
                preset = selectedPos + 1;

                viewPreset.setRightText(presetList.get(selectedPos));
                loading();
                jcpManager.sendJCPCmd(String.format("followcfg  -act set -preset %d", preset), mChn, JcpDataType.SET_DATA);
            }
        }).show();
    }

    @OnClick(R.id.view_time)
    void clickIdle() {
        String idleTxt;
        int pos;
        // Ball devices send the number parsed from the chosen label, so the 16-second label sends
        // -idle 16.
        if (DeviceConfigHelper.getInstance().getDeviceIsBall(mDeviceId)){
            CommonSelectDialog.create(mContext, timeList, mContext.getString(R.string.remain_time),
                    ballIndex).setOnDialogCallback((dialog, selectedPos) -> {
                dialog.dismiss();
                ballIndex = selectedPos;
                idleBall = Integer.valueOf(timeList.get(selectedPos).substring(0, timeList.get(selectedPos).length() - 1));
                viewTime.setRightText(timeList.get(selectedPos));
                loading();
                jcpManager.sendJCPCmd(String.format("followcfg  -act set -idle %d", idleBall), mChn, JcpDataType.SET_DATA);
            }).show();
        } else {
            // The preselected row is found by matching the label. An idle of 90 preselects the
            // 1-minute row, and a value with no matching label, such as 45, gives -1.
            idleTxt = timeConvertTxt(idle);
            pos = timeList.indexOf(idleTxt);
            CommonSelectDialog.create(mContext, timeList, mContext.getString(R.string.remain_time),
                    pos).setOnDialogCallback((dialog, selectedPos) -> {
                dialog.dismiss();
                idle = timeRealList.get(selectedPos);
                viewTime.setRightText(timeList.get(selectedPos));
                loading();
                jcpManager.sendJCPCmd(String.format("followcfg  -act set -idle %d", idle), mChn, JcpDataType.SET_DATA);
            }).show();
        }
    }

    private void startTimer() {
        // The guard keeps a running countdown from restarting, and the row stays disabled until
        // the countdown ends.
        if (timeTimer == null) {
            mCurrTime = 31;
            viewPanSection.setEnabled(false);
            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_WHAT_TIMER);
                }
            }, 0, 1000);
        }
    }

    private void stopTimer() {
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    @OnClick(R.id.view_pan_section)
    void clickPan() {
        // Sends the auto calibration command and starts the 30-second countdown shown on the row.
        loading();
        jcpManager.sendJCPCmd("followcfg -act auto", mChn, JcpDataType.SET_DATA);
        startTimer();
    }
}
