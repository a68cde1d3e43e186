/*
 * Shows and edits a device's car-detection alarm settings and the cloud-side alarm message push
 * interval. At start the device is looked up by the "iotId" intent extra. If its capability config
 * is not cached yet, a JCP "devappopt -act list" request runs first and loadCarDetect follows in
 * its callback; otherwise loadCarDetect runs at once. The car-detection reply is parsed into
 * carDetectMap, the shared state that the click handlers read and the broadcast receiver updates
 * before it sends set commands. Time and zone edits arrive as SAVE_DETECT_TIME_ACTION and
 * SAVE_DETECT_AREA_ACTION broadcasts, and each device result is broadcast back. The push interval
 * is read and written through separate cloud requests whose loading state goes through mHandler.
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
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.ipcview.util.VideoHelper;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.bean.RepeatWeekBean;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.model.TimeInterval;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only the car-detection switch uses this listener; the car-frame switch has its own lambda in
 * initViews.
 */
public class AlarmSettingAovActivity extends BaseActivity implements SettingsItemCheckView.OnCheckedChangeListener {
    /**
     * Message codes for mHandler, so that network callbacks on other threads can show and hide the
     * loading state; CMD_SHOW_TOAST expects a String in msg.obj.
     */
    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.item_car_frame)
    SettingsItemCheckView itemCarFrame;
    @BindView(R.id.multi_view_car_detect)
    SettingsItemCheckView carCheckView;
    @BindView(R.id.item_car_detect_sensitivity)
    SettingsItemView itemCarDetectSensitivity;
    @BindView(R.id.item_car_detect_time)
    SettingsItemView itemCarDetectTime;
    @BindView(R.id.item_car_detect_zone)
    SettingsItemView itemCarDetectZone;
    @BindView(R.id.item_time_type)
    SettingsItemView itemTimeType;

    @BindView(R.id.ll_car_detect)
    LinearLayout llCarDetect;

    /**
     * Taken from the intent and used for the device cache lookup, every JCP command and both cloud
     * requests.
     */
    private String iotId;
    private DeviceInfoBean deviceInfo;
    private JcpHelper jcpHelper;
    /**
     * Stays null until a car-detection query succeeds and parses, so the sensitivity, time and
     * zone handlers return early until then.
     */
    private Map<String, String> carDetectMap;
    /**
     * Ordered so that a device level of 1 to 3 maps to index level - 1 (low, medium, high).
     */
    private final List<String> mSensitivityList = new ArrayList<>();
    /**
     * Position in this list is the alarmEventIndex that getEventInterval derives from the server's
     * interval: 0 to 4 for 2, 4, 10, 20 and 30 minutes.
     */
    private final List<String> mTimeTypeList = new ArrayList<>();
    /**
     * Fixed at 1 and passed to the zone editing screen as "device_channel".
     */
    private int channel = 1;
    private SaveAlarmInfoReceiver saveReceiver;
    /**
     * Selected position in mTimeTypeList, used to preselect the interval dialog; it is set from
     * the server reply or from the user's choice.
     */
    private int alarmEventIndex;
    /**
     * Request tags passed to sendJCPCmd and handed back as cmdType in jcpListener, which routes
     * each result by them; JCP_SET_TOAST results only show a toast.
     */
    private final int JCP_CONFIG = 1;
    private final int JCP_DATA = 2;
    private final int JCP_SET_TOAST = 3;
    private final int JCP_SET_TIME = 4;
    private final int JCP_SET_AREA = 5;
    private final int JCP_SET_CHECK = 6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting_aov);
        // Binding has to come before initData, because initViews writes to the bound views.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        iotId = getIntent().getStringExtra("iotId");
        deviceInfo = DeviceCache.getInstance().getDevice(iotId);
        // Without a cached device the screen only toasts and removes itself: no views, JcpHelper
        // or receiver are set up.
        if (deviceInfo == null) {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(AlarmSettingAovActivity.this);
        } else {
            // initViews can run before jcpHelper exists, because its listeners read jcpHelper only
            // when the user toggles a switch.
            initViews();
            jcpHelper = new JcpHelper(iotId, jcpListener);
            //获取报警间隔时间
            getEventInterval(iotId);

            if (!DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
                // loadCarDetect is deferred to the JCP_CONFIG callback, so the car-alarm
                // capability check reads the freshly cached config.
                jcpHelper.sendJCPCmd(JCP_CONFIG, "devappopt -act list", JcpDataType.GET_DATA);
            } else {
                loadCarDetect();
            }
        }
    }

    private void loadCarDetect() {
        // Car-alarm support comes from the device config cached in DeviceConfigHelper. Without it,
        // no query is sent and the switch and its settings group go to VideoHelper.removeView.
        if (DeviceConfigHelper.getInstance().getDeviceSupportCarAlarm(iotId)) {
            loading();
            // The loading shown here is cancelled in the JCP_DATA branch of jcpListener, whatever
            // the result.
            jcpHelper.sendJCPCmd(JCP_DATA, "cardetectcfg -act list", JcpDataType.GET_DATA);
        } else {
            VideoHelper.removeView(carCheckView, llCarDetect);
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.alarm_manage);
        tlTitle.setLeftButtonListener(v -> finish());
        mSensitivityList.add(mContext.getString(R.string.level_low));
        mSensitivityList.add(mContext.getString(R.string.level_medium));
        mSensitivityList.add(mContext.getString(R.string.level_high));

        // Each label is the number joined to the minute string. clickTimeType finds the seconds by
        // rebuilding these exact strings, so both places must change together.
        mTimeTypeList.add(2 + mContext.getString(R.string.minute));
        mTimeTypeList.add(4 + mContext.getString(R.string.minute));
        mTimeTypeList.add(10 + mContext.getString(R.string.minute));
        mTimeTypeList.add(20 + mContext.getString(R.string.minute));
        mTimeTypeList.add(30 + mContext.getString(R.string.minute));

        carCheckView.setLeftText(R.string.car_detect_alarm);
        itemCarDetectSensitivity.setLeftText(R.string.sensitivity);
        itemCarDetectTime.setLeftText(R.string.detect_time_set);
        itemCarDetectZone.setLeftText(R.string.detect_zone_set);
        itemTimeType.setLeftText(R.string.alarm_message_interval);
        itemCarFrame.setLeftText(R.string.alarm_car_frame);
        
        carCheckView.setOnCheckedChangeListener(this);
        itemCarFrame.setOnCheckedChangeListener((view, isChecked) -> {
            // The switch state is sent at once as screenenable 1 or 0; its result is only toasted
            // and the switch is left as the user set it.
            String cmdParams = "cardetectcfg -act set -screenenable " + (isChecked ? 1 : 0);
            jcpHelper.sendJCPCmd(JCP_SET_TOAST, cmdParams, JcpDataType.SET_DATA);
        });

        // Registered once here and unregistered in onDestroy.
        registerAlarmReceiver();
    }

    private final JcpHelper.JcpListener jcpListener = new JcpHelper.JcpListener() {
        @Override
        public void onGetDataResult(String iotId, int cmdType, boolean success, String data) {
            switch (cmdType) {
                case JCP_CONFIG:
                    // The config is cached only for a successful, non-empty reply, but
                    // loadCarDetect runs either way so the screen still continues.
                    if (success && !TextUtils.isEmpty(data)) {
                        DeviceConfigHelper.getInstance().setConfigInfo(iotId, data);
                    }
                    loadCarDetect();
                    break;
                case JCP_DATA:
                    cancelLoading();
                    if (success && !TextUtils.isEmpty(data)) {
                        // The reply is split on ";" into key/value pairs, and keys such as
                        // "enable", "level", "screenenable", "timestrategy" and "mbdesc" are read
                        // from it later.
                        carDetectMap = StringUtil.strToMap(data, ";");
                        if (carDetectMap == null) {
                            return;
                        }
                        carCheckView.setRightCheck(DataUtil.convertToInt(carDetectMap.get("enable"), 0) == 1);
                        // A missing level defaults to 2 (medium). For example, level 3 selects
                        // index 2, "high"; a level outside 1 to 3 leaves the label unchanged.
                        int sensitivity = DataUtil.convertToInt(carDetectMap.get("level"), 2);
                        if (sensitivity - 1 >= 0 && sensitivity - 1 < mSensitivityList.size()) {
                            itemCarDetectSensitivity.setRightText(mSensitivityList.get(sensitivity - 1));
                        }
                        itemCarFrame.setRightCheck(DataUtil.convertToInt(carDetectMap.get("screenenable"), 0) == 1);
                        // The interval row and the switch are shown only after a successful load;
                        // the detail group is shown only while detection is enabled.
                        itemTimeType.setVisibility(View.VISIBLE);
                        carCheckView.setVisibility(View.VISIBLE);
                        llCarDetect.setVisibility(carCheckView.getRightCheck() ? View.VISIBLE : View.GONE);
                    } else {
                        ToastUtil.show(R.string.get_info_error);
                    }
                    break;
            }
        }

        @Override
        public void onSetDataResult(String iotId, int cmdType, boolean success) {
            switch (cmdType) {
                case JCP_SET_TOAST:
                    ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                    break;
                case JCP_SET_TIME:
                    ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                    // The result is also broadcast as SAVE_DETECT_TIME_RESULT_ACTION with
                    // "save_result".
                    saveDetectTimeSucc(success);
                    break;
                case JCP_SET_AREA:
                    ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                    // The result is also broadcast as SAVE_DETECT_AREA_RESULT_ACTION with
                    // "save_result".
                    saveDetectAreaSucc(success);
                    break;
                case JCP_SET_CHECK:
                    //用于关闭 loading
                    ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                    // The switch was already flipped by the user when onCheckedChanged sent this
                    // command, so only the detail group needs updating on success.
                    cancelLoading();
                    if (success) {
                        llCarDetect.setVisibility(carCheckView.getRightCheck() ? View.VISIBLE : View.GONE);
                    } else {
                        // A failed enable request puts the switch back to its previous state.
                        carCheckView.setRightCheck(!carCheckView.getRightCheck());
                        llCarDetect.setVisibility(carCheckView.getRightCheck() ? View.VISIBLE : View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only when initViews ran, which needs a cached device.
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
        }
    }

    @OnClick(R.id.multi_view_car_detect)
    void clickMultiCarDetect() {
        // Tapping the switch row folds or unfolds the detail group, but only while detection is
        // enabled.
        if (carCheckView.getRightCheck()) {
            llCarDetect.setVisibility(llCarDetect.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(View view, boolean isChecked) {
        if (carCheckView == view) {
            loading();
            // For example, turning the switch on sends "cardetectcfg -act set -enable 1".
            String cmdParams = "cardetectcfg -act set -enable " + (isChecked ? 1 : 0);
            jcpHelper.sendJCPCmd(JCP_SET_CHECK, cmdParams, JcpDataType.SET_DATA);
        }
    }

    @OnClick(R.id.item_car_detect_sensitivity)
    void clickCarSensitivity() {
        if (carDetectMap == null) {
            return;
        }

        // The dialog preselects level - 1, so the default level 2 opens at index 1. The chosen
        // index becomes level which + 1 and goes into the map and the label before the device
        // answers; the set command also sends -enable 1.
        CommonSelectDialog.create(mContext, mSensitivityList, mContext.getString(R.string.sensitivity)
                , DataUtil.convertToInt(carDetectMap.get("level"), 2) - 1).setOnDialogCallback((dialog, which) -> {
            dialog.dismiss();
            carDetectMap.put("level", String.valueOf(which + 1));
            itemCarDetectSensitivity.setRightText(mSensitivityList.get(which));
            String cmdParams = "cardetectcfg -act set -enable 1 -level " + (which + 1);
            jcpHelper.sendJCPCmd(JCP_SET_TOAST, cmdParams, JcpDataType.SET_DATA);
        }).show();
    }

    @OnClick(R.id.item_car_detect_time)
    void clickCarDetectTime() {
        if (carDetectMap == null) {
            return;
        }
        RecordPlan plan = new RecordPlan();
        //把服务端返回的格式，转换成APP定义的格式
        DeviceAlarmUtil.calculateDetectTime(carDetectMap.get("timestrategy"), plan);
        Intent intent = new Intent(mContext, AlarmTimeTypeActivity.class);
        intent.putExtra("motion_time", plan);
        startActivity(intent);
    }

    @OnClick(R.id.item_car_detect_zone)
    void clickCarDetectZone() {
        if (carDetectMap == null) {
            return;
        }
        Intent intent = new Intent(mContext, DeviceMotionVideoActivity.class);
        intent.putExtra("device_id", iotId);
        intent.putExtra("device_channel", channel);

        // Indices saved earlier by SaveAlarmInfoReceiver are preferred; it writes all four keys
        // together as strings. Otherwise they are computed from the device's mbdesc string.
        if (carDetectMap.get("leftIndex") != null) {
            intent.putExtra("leftIndex", Integer.parseInt(carDetectMap.get("leftIndex")));
            intent.putExtra("topIndex", Integer.parseInt(carDetectMap.get("topIndex")));
            intent.putExtra("rightIndex", Integer.parseInt(carDetectMap.get("rightIndex")));
            intent.putExtra("bottomIndex", Integer.parseInt(carDetectMap.get("bottomIndex")));
        } else {
            Map<String, Integer> areaMap = DeviceAlarmUtil.calculateMotionArea(carDetectMap.get("mbdesc"));
            intent.putExtra("leftIndex", areaMap.get("leftIndex"));
            intent.putExtra("topIndex", areaMap.get("topIndex"));
            intent.putExtra("rightIndex", areaMap.get("rightIndex"));
            intent.putExtra("bottomIndex", areaMap.get("bottomIndex"));
        }
        // The edited area comes back through a SAVE_DETECT_AREA_ACTION broadcast to
        // SaveAlarmInfoReceiver.
        startActivity(intent);
    }


    /**
     * The result broadcast sets only an action, so any registered receiver for it gets the outcome
     * of the device command.
     */
    private void saveDetectAreaSucc(boolean saveSucc) {
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_AREA_RESULT_ACTION");
        intent.putExtra("save_result", saveSucc);
        mContext.sendBroadcast(intent);
    }

    private void saveDetectTimeSucc(boolean saveSucc) {
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_TIME_RESULT_ACTION");
        intent.putExtra("save_result", saveSucc);
        mContext.sendBroadcast(intent);
    }

    private void registerAlarmReceiver() {
        // The null check stops a second registration of the same receiver.
        if (saveReceiver == null) {
            saveReceiver = new SaveAlarmInfoReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("SAVE_DETECT_AREA_ACTION");
            filter.addAction("SAVE_DETECT_TIME_ACTION");
            // From Android 13 the export flag is passed explicitly; RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps from reaching this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(saveReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(saveReceiver, filter);
            }
        }
    }

    /**
     * Turns saved edits from the time and zone screens into JCP set commands and updates
     * carDetectMap to match.
     */
    private class SaveAlarmInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SAVE_DETECT_AREA_ACTION")) {
                // Missing extras fall back to 0, 0, 21 and 17. The indices are stored as strings
                // so clickCarDetectZone can reuse them, then encoded as mbdesc and sent with
                // -enable 1.
                int leftIndex = intent.getIntExtra("leftIndex", 0);
                int topIndex = intent.getIntExtra("topIndex", 0);
                int rightIndex = intent.getIntExtra("rightIndex", 21);
                int bottomIndex = intent.getIntExtra("bottomIndex", 17);
                carDetectMap.put("leftIndex", String.valueOf(leftIndex));
                carDetectMap.put("topIndex", String.valueOf(topIndex));
                carDetectMap.put("rightIndex", String.valueOf(rightIndex));
                carDetectMap.put("bottomIndex", String.valueOf(bottomIndex));
                String mbdesc = DeviceAlarmUtil.createMotionAreaInfo(leftIndex, topIndex, rightIndex, bottomIndex);
                String cmdParams = "cardetectcfg -act set -enable 1 -mbdesc " + mbdesc;
                jcpHelper.sendJCPCmd(JCP_SET_AREA, cmdParams, JcpDataType.SET_DATA);
            } else if (intent.getAction().equals("SAVE_DETECT_TIME_ACTION")) {
                RecordPlan plan = (RecordPlan) intent.getSerializableExtra("motion_time");
                // A broadcast without a "motion_time" plan is ignored.
                if (plan == null) {
                    return;
                }
                String timestrategy;
                // When "WEEK_NULL" is set, the plan is reset to hours 0 to 23 on every day, but
                // only the fixed strategy string below is stored and sent.
                if (intent.getBooleanExtra("WEEK_NULL", false)) {
                    plan.setStart_time(String.valueOf(0));
                    plan.setEnd_time(String.valueOf(23));
                    plan.setWeek(RepeatWeekBean.everyday().getWeek());
                    timestrategy = "0:0,1:0,2:0,3:0,4:0,5:0,6:0,";
                } else {
                    timestrategy = DeviceAlarmUtil.createLocalMotionTimeCmd(plan);
                }
                // The cached strategy is updated before the device answers, so reopening the time
                // screen shows the new value.
                carDetectMap.put("timestrategy", timestrategy);
                String cmdParams = "cardetectcfg -act set -enable 1 -timestrategy " + timestrategy;
                jcpHelper.sendJCPCmd(JCP_SET_TIME, cmdParams, JcpDataType.SET_DATA);
            }
        }
    }

    @OnClick(R.id.item_time_type)
    void clickTimeType() {
        // The dialog opens on alarmEventIndex, which reflects the last server reply or the user's
        // last choice.
        CommonSelectDialog.create(mContext, mTimeTypeList, mContext.getString(R.string.alarm_message_interval), alarmEventIndex).setOnDialogCallback((dialog, which) -> {
            dialog.dismiss();
            alarmEventIndex = which;
            itemTimeType.setRightText(mTimeTypeList.get(which));

            // The value is in seconds, found by comparing the chosen label with rebuilt labels.
            // For example, "10" plus the minute string gives 600; if no label matches, 0 is sent.
            int time = 0;
            if (mTimeTypeList.get(which).equals(2 + mContext.getString(R.string.minute))) {
                //2分钟
                time = 60 * 2;
            } else if (mTimeTypeList.get(which).equals(4 + mContext.getString(R.string.minute))) {
                //4分钟
                time = 60 * 4;
            } else if (mTimeTypeList.get(which).equals(10 + mContext.getString(R.string.minute))) {
                //10分钟
                time = 60 * 10;
            } else if (mTimeTypeList.get(which).equals(20 + mContext.getString(R.string.minute))) {
                //20分钟
                time = 60 * 20;
            } else if (mTimeTypeList.get(which).equals(30 + mContext.getString(R.string.minute))) {
                //30分钟
                time = 60 * 30;
            }
            //请求接口，更改报警消息推送间隔
            saveEventInterval(time, iotId);
        }).show();
    }


    /**
     * Reads the push interval with eventType 1. Loading goes through mHandler, and the UI work is
     * posted to the main thread because the callbacks may arrive on another thread.
     */
    private void getEventInterval(String iotId) {
        mHandler.sendEmptyMessage(CMD_LOADING);
        String path = "/vision/customer/bizevent/config/get";
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("eventType", 1);
        IotRequestManager requestManager = new IotRequestManager();
        requestManager.sendRequest(path, "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                ThreadPool.MainThreadHandler.getInstance().post(() -> {
                    ToastUtil.show(R.string.get_info_error);
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                // AppHelper.iotResponse maps the response to a TimeInterval, or to null, which
                // shows the 2-minute default.
                TimeInterval timeInterval = AppHelper.iotResponse(ioTRequest, ioTResponse, o -> JSON.parseObject(o.toString(), TimeInterval.class));
                //更新UI
                ThreadPool.MainThreadHandler.getInstance().post(() -> {
                    if (timeInterval != null) {
                        // Seconds are divided into whole minutes. For example, 600 gives 10 and
                        // index 2; 180 gives 3, shown as 2 minutes; 150 gives 2 and index 0. Any
                        // value not listed falls to the 2-minute default.
                        int intervalMin = timeInterval.getEventInterval() / 60;
                        switch (intervalMin) {
                            case 2:
                                alarmEventIndex = 0;
                                itemTimeType.setRightText(2 + AlarmSettingAovActivity.this.mContext.getString(R.string.minute));
                                break;
                            case 3:
                                //服务端3分钟时，用2分钟替代显示
                                alarmEventIndex = 0;
                                itemTimeType.setRightText(2 + AlarmSettingAovActivity.this.mContext.getString(R.string.minute));
                                break;
                            case 4:
                                alarmEventIndex = 1;
                                itemTimeType.setRightText(4 + AlarmSettingAovActivity.this.mContext.getString(R.string.minute));
                                break;
                            case 10:
                                alarmEventIndex = 2;
                                itemTimeType.setRightText(10 + AlarmSettingAovActivity.this.mContext.getString(R.string.minute));
                                break;
                            case 20:
                                alarmEventIndex = 3;
                                itemTimeType.setRightText(20 + AlarmSettingAovActivity.this.mContext.getString(R.string.minute));
                                break;
                            case 30:
                                alarmEventIndex = 4;
                                itemTimeType.setRightText(30 + AlarmSettingAovActivity.this.mContext.getString(R.string.minute));
                                break;
                            default:
                                //默认值,2分钟
                                alarmEventIndex = 0;
                                itemTimeType.setRightText(2 + AlarmSettingAovActivity.this.mContext.getString(R.string.minute));
                                break;
                        }
                    } else {
                        //默认值,2分钟
                        alarmEventIndex = 0;
                        itemTimeType.setRightText(2 + AlarmSettingAovActivity.this.mContext.getString(R.string.minute));
                    }
                });
            }
        });
    }


    /**
     * time is in seconds, as built in clickTimeType, and is sent as eventInterval with eventType
     * 1.
     */
    private void saveEventInterval(int time, String iotId) {
        mHandler.sendEmptyMessage(CMD_LOADING);
        String path = "/vision/customer/bizevent/config/set";
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("eventType", 1);
        params.put("eventInterval", time);
        IotRequestManager requestManager = new IotRequestManager();
        requestManager.sendRequest(path, "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                ThreadPool.MainThreadHandler.getInstance().post(() -> {
                    ToastUtil.show(R.string.set_fail);
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Loading is cancelled here only for code 200; other codes go to showError with
                // the response.
                if (ioTResponse.getCode() == 200) {
                    mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                    ThreadPool.MainThreadHandler.getInstance().post(() -> {
                        ToastUtil.show(R.string.set_success);
                    });
                } else {
                    ThreadPool.MainThreadHandler.getInstance().post(() -> {
                        showError(null, ioTResponse);
                    });
                }
            }
        });
    }

    /**
     * Tied to the looper of the thread that builds the activity, so background callbacks can
     * safely send it loading messages.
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
                default:
                    break;
            }
        }
    };

}
