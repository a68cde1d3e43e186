/*
 * Lets the user view and change a device channel's drive-out settings: a white-light alarm switch,
 * an audio alarm switch and an alarm duration of 10 to 60 seconds. onCreate goes on only when the
 * device id from the intent is found in DeviceCache; it then wires the views and sends a
 * "driveoutcfg -act list" query through a JcpServiceManager. The reply is parsed into mDataMap and
 * handed to mHandler, which fills in the switches and the duration. Each switch change or duration
 * pick sends a "driveoutcfg -act set" command, and every set result is shown as a toast. The
 * listener callbacks only post messages, leaving view work to handleMessage.
 */
package com.evderix.jcoplus.setting.activity;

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
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DriveOutActivity extends BaseActivity implements SettingsItemCheckView.OnCheckedChangeListener {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_light_alarm)
    SettingsItemCheckView viewLightAlarm;
    @BindView(R.id.view_voice_alarm)
    SettingsItemCheckView viewVoiceAlarm;
    @BindView(R.id.view_alarm_duration)
    SettingsItemView viewAlarmDuration;
    /**
     * Last state of the light switch, read by switchEnable to choose 1 or 0.
     */
    private boolean checkedState;
    private boolean voiceChecked;
    private DeviceInfoBean mDevice;
    private String mDeviceId;
    private Map<String, String> mDataMap;

    /**
     * Channel number sent with every command; 1 when the intent lacks "chn_no".
     */
    private int mChn = 1;
    /**
     * Position in timeList, equal to the duration in seconds minus 10.
     */
    private int timeIndex = 0;
    private JcpServiceManager jcpManager;
    private List<String> timeList;

    private int whiteenEnable = 0;
    private int audioenEnable = 0;

    /**
     * Get results are used only while this is 0, the value queryData sets before querying.
     */
    private int mOptType;

    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;
    private static final int CMD_GET_LENS_INFO = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_out);
        ButterKnife.bind(this);

        // initViews and queryData are skipped when the device is not cached; jcpManager is created
        // only in queryData, and the later set commands depend on it.
        if (initData()) {
            initViews();
            queryData();
        }
    }

    private boolean initData() {
        Intent intent = getIntent();
        mDeviceId = intent.getStringExtra("iotId");
        mChn = getIntent().getIntExtra("chn_no", 1);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        if (mDevice == null) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(DriveOutActivity.this);
            return false;
        }

        initTimeList();
        return true;
    }

    /**
     * Builds 51 labels, index 0 for 10 seconds through index 50 for 60 seconds, each number
     * followed by the localized unit for seconds.
     */
    private void initTimeList() {
        timeList = new ArrayList<>();
        // 10-60秒
        for (int i = 10; i <= 60; i++) {
            timeList.add(i + getString(R.string.second));
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.drive_out_set);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        viewLightAlarm.setLeftText(R.string.white_light_alarm);
        viewLightAlarm.setOnCheckedChangeListener(this);
        viewVoiceAlarm.setLeftText(R.string.audio_alarm);
        viewVoiceAlarm.setOnCheckedChangeListener(this);
        viewAlarmDuration.setLeftText(R.string.alarm_duration);

    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    private void finishPage() {
        ActivityStackUtil.remove(DriveOutActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 开始查询数据
     */
    private void queryData() {

        // One manager serves both the initial query and all later set commands for this device and
        // channel.
        jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean isSuccess) {
                // Any set command, whatever field it changed, ends the loading state and reports
                // success or failure through the handler.
                mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                showToast(isSuccess ? R.string.set_success : R.string.set_fail);
            }

            @Override
            public void onGetDataResult(boolean isSuccess, String resultData) {
                if (mOptType != 0) {
                    return;
                }
                // A failed or empty reply ends loading and shows an error instead of updating the
                // switches.
                if (!isSuccess || TextUtils.isEmpty(resultData)) {
                    mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                    showToast(R.string.platform_error_code_0);
                    return;
                }

                // The reply is split on semicolons into key/value pairs, which CMD_GET_LENS_INFO
                // then reads.
                mDataMap = StringUtil.strToMap(resultData, ";");
                mHandler.sendEmptyMessage(CMD_GET_LENS_INFO);
            }
        });

        loading();

        // 当前执行为查询
        mOptType = 0;
        jcpManager.sendJCPCmd("driveoutcfg -act list", mChn, JcpDataType.GET_DATA);
    }


    /**
     * Sends whiteen as 1 when the light switch is on, else 0, and shows loading until
     * onSetDataResult arrives.
     */
    private void switchEnable() {
        loading();
        if (checkedState) {
            jcpManager.sendJCPCmd(String.format("driveoutcfg  -act set -whiteen %d", 1), mChn, JcpDataType.SET_DATA);
        } else {
            jcpManager.sendJCPCmd(String.format("driveoutcfg  -act set -whiteen %d", 0), mChn, JcpDataType.SET_DATA);
        }
    }

    /**
     * Works like switchEnable but sets audioen, driven by voiceChecked.
     */
    private void switchVoiceEnable() {
        loading();
        if (voiceChecked) {
            jcpManager.sendJCPCmd(String.format("driveoutcfg -act set -audioen %d", 1), mChn, JcpDataType.SET_DATA);
        } else {
            jcpManager.sendJCPCmd(String.format("driveoutcfg -act set -audioen %d", 0), mChn, JcpDataType.SET_DATA);
        }
    }

    /**
     * The string is resolved here, so the handler only needs to display it.
     */
    private void showToast(int resId) {
        Message msg = new Message();
        msg.what = CMD_SHOW_TOAST;
        msg.obj = getString(resId);
        mHandler.sendMessage(msg);
    }

    /**
     * Built with the default constructor, so it handles messages on the looper of the thread that
     * creates the activity.
     */
    private Handler mHandler = new Handler() {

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
                case CMD_GET_LENS_INFO:
                    cancelLoading();
                    // Both whiteen and audioen must be present to update the screen. If whiteen is
                    // missing only the light switch is cleared, and if audioen is missing only the
                    // voice switch is cleared; the duration is left as it was in both cases.
                    if (mDataMap != null && mDataMap.get("whiteen") != null) {
                        if (mDataMap != null && mDataMap.get("audioen") != null) {
                            whiteenEnable = DataUtil.convertToInt(mDataMap.get("whiteen"), 0);
                            audioenEnable = DataUtil.convertToInt(mDataMap.get("audioen"), 0);

                            int time = DataUtil.convertToInt(mDataMap.get("time"), 10);
                            // Clamps into the list: a reported time of 25 gives index 15, 5 gives
                            // 0 and 90 gives 50.
                            timeIndex = Math.min(Math.max(0, time - 10), timeList.size() - 1);

                            viewAlarmDuration.setRightText(timeList.get(timeIndex));

                            if (whiteenEnable == 1) {
                                viewLightAlarm.setRightCheck(true);
                            } else {
                                viewLightAlarm.setRightCheck(false);
                            }

                            if (audioenEnable == 1) {
                                viewVoiceAlarm.setRightCheck(true);
                            } else {
                                viewVoiceAlarm.setRightCheck(false);
                            }
                        } else {
                            viewVoiceAlarm.setRightCheck(false);
                        }
                    } else {
                        viewLightAlarm.setRightCheck(false);
                    }
                    break;
            }
        }
    };


    @Override
    public void onCheckedChanged(View v, boolean checked) {
        // Both switches share this listener, so they are told apart by reference; the new state is
        // stored before its command is sent.
        if (v == viewLightAlarm) {
            if (checked) {
                checkedState = true;
            } else {
                checkedState = false;
            }
            switchEnable();
        } else if (v == viewVoiceAlarm) {
            if (checked) {
                voiceChecked = true;
            } else {
                voiceChecked = false;
            }
            switchVoiceEnable();
        }
    }

    @OnClick(R.id.view_alarm_duration)
    void clickPreset() {
        // The dialog opens on the current timeIndex. The row text changes at once, before the
        // device answers, and the command sends the index plus 10, so picking position 5 sends
        // "-time 15".
        CommonSelectDialog.create(mContext, timeList, mContext.getString(R.string.alarm_duration), timeIndex).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(final CommonSelectDialog dialog, int position) {
                dialog.dismiss();
                timeIndex = position;
                viewAlarmDuration.setRightText(timeList.get(position));
                loading();
                jcpManager.sendJCPCmd(String.format("driveoutcfg -act set -time %d", timeIndex + 10), mChn, JcpDataType.SET_DATA);
            }
        }).show();
    }
}
