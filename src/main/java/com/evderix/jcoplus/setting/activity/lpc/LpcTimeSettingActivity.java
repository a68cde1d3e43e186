/*
 * Shows and changes a camera's or NVR's clock and time zone over JCP text commands. onCreate reads
 * the device from the intent and builds a JcpServiceManager, then sends a "timecfg -act list"
 * query. The reply is parsed into time, time zone and a zone index; the user can change these
 * through two picker activities, or copy the phone's clock and zone. Each set request is sent as a
 * "timecfg -act set" command whose flag names depend on whether the device is an NVR. Manager
 * callbacks post numbered messages to mHandler, which updates the views on the main thread.
 */
package com.evderix.jcoplus.setting.activity.lpc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.adddevice.listener.DeviceZoneAndTimeHelper;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.setting.activity.DeviceTimeActivity;
import com.evderix.jcoplus.setting.activity.DeviceZoneActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Map;

/**
 * 摄像机设置->时间设置
 */
public class LpcTimeSettingActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.timesetting_time)
    SettingsItemView viewTime;
    @BindView(R.id.timesetting_zone)
    SettingsItemView viewZone;
    @BindView(R.id.timesetting_sync)
    SettingsItemView viewSync;
    @BindView(R.id.btn_save)
    Button btnSave;

    private String iotId;
    private int mChn;
    /**
     * time is in seconds, not milliseconds. It holds the value last read from the device or picked
     * by the user, and saveTime sends it unchanged.
     */
    private long time = 0, systime = 0;
    private String cmd;
    /**
     * Index into stringArray that is sent to the device as its zone; it stays -1 until a reply, a
     * zone pick or a sync sets it.
     */
    private int timeZoneIndex = -1;
    private String timeZone = "";
    private String[] stringArray;
    private boolean mDeviceIsNVR;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lpc_setting_time);
        ButterKnife.bind(this);
        // initData must run first because it creates jcpManager. It leaves jcpManager null when
        // the intent or the cached device is missing, and in that case the activity has already
        // been removed, so onCreate stops before touching views or sending commands.
        initData();           //顺序不能错
        if (jcpManager == null) {
            return;
        }
        initViews();
        loadData();
    }

    private void initData() {
        if (getIntent() == null) {
            ActivityStackUtil.remove(this);
            return;
        }
        stringArray = getResources().getStringArray(R.array.time_area_local);
        iotId = getIntent().getStringExtra("iotId");
        // Defaults to channel 1 when the caller passes no channel.
        mChn = getIntent().getIntExtra("chn_no", 1);
        DeviceInfoBean deviceBean = DeviceCache.getInstance().getDevice(iotId);
        if (deviceBean == null) {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(this);
            return;
        }
        // The NVR flag later decides which flag names each set command uses.
        if (DeviceUtil.getDeviceTypeStr(deviceBean).equals("NVR")) {
            mDeviceIsNVR = true;
        } else {
            mDeviceIsNVR = false;
        }
        loadJcpManager();
    }

    private JcpServiceManager jcpManager;

    private void loadJcpManager() {
        jcpManager = new JcpServiceManager(iotId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean isSuccess) {
                // The set results map to handler messages 2 and 3, and the read results below map
                // to 0 and 1; a read with empty text counts as a failure.
                if (isSuccess) {
                    mHandler.sendEmptyMessage(2);
                } else {
                    mHandler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onGetDataResult(boolean isSuccess, String retDate) {
                if (isSuccess && !TextUtils.isEmpty(retDate)) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = retDate;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    private void initViews() {

        tlTitle.setTitle(R.string.setting_time);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(LpcTimeSettingActivity.this);
            }
        });

        viewTime.setLeftText(R.string.setting_device_time);
        viewZone.setLeftText(R.string.setting_time_zone);
        viewSync.setLeftText(R.string.setting_sync_phone);

        // Saving stays disabled until a successful read has filled time and timeZoneIndex.
        btnSave.setEnabled(false);
    }

    /**
     * The time is formatted in the zone named by the first nine characters of stringArray[index].
     * An out-of-range index or a shorter entry throws, and the exception is only logged, so
     * this.time is updated but the displayed text is not.
     */
    private void onGetTime(long time, int index) {
        try {
            this.time = time;
            //取时区字符串的前9位
            String TZStr = stringArray[index].substring(0, 9);
            // The device time is in seconds and the formatter takes milliseconds; for example 1500
            // seconds becomes 1500000 ms.
            viewTime.setRightText(DateTimeUtil.getTimeZoneTimeStrByTimestamp(time * 1000, TZStr));
        } catch (Exception e) {
            LogUtils.e(e.getLocalizedMessage());
        }
    }

    private void onGetTime(long time, String timeZone) {
        this.time = time;
        if (StringUtil.isNotEmpty(timeZone) && timeZone.length() > 10) {
            viewTime.setRightText(timeZone);
        } else {
            viewTime.setRightText(DateTimeUtil.getTimeStringDefaultPattern(time * 1000));
        }
    }

    /**
     * The raw string is always stored, even when it is too short to show; the time is then
     * re-rendered in the new zone using the stored this.time.
     */
    private void onGetTimeZone(String timeZone) {
        this.timeZone = timeZone;
        if (StringUtil.isEmpty(timeZone) || timeZone.length() < 9) {
            return;
        }
        viewZone.setRightText(timeZone.substring(0, 9));
        viewTime.setRightText(DateTimeUtil.getTimeZoneTimeStrByTimestamp(time * 1000, timeZone.substring(0, 9)));
    }

    /**
     * For example, with index 3 and newTime 1000, a non-NVR device gets "timecfg -act set
     * -timezone 3 -time 1000", and an NVR gets "-tz 3 -epoch_secs 1000". The result arrives
     * through onSetDataResult as message 2 or 3, which ends the loading state.
     */
    private void saveTime(long newTime) {
        loading();
        if (mDeviceIsNVR) {
            cmd = "timecfg -act set -tz " + timeZoneIndex + " -epoch_secs " + newTime;
        } else {
            cmd = "timecfg -act set -timezone " + timeZoneIndex + " -time " + newTime;
        }
        jcpManager.sendJCPCmd( cmd,mChn, JcpDataType.SET_DATA);
        // The zone recorded for the user is the one shown on screen, or the phone's current zone
        // when nothing is shown yet.
        if (TextUtils.isEmpty(viewZone.getRightText())) {
            DeviceZoneAndTimeHelper.getInstance().userTimeZone(iotId, LanguageUtil.getCurrentTimeZone());
        } else {
            DeviceZoneAndTimeHelper.getInstance().userTimeZone(iotId, viewZone.getRightText());
        }
    }

    private void loadData() {
        if (jcpManager == null) {
            loadJcpManager();
        }
        loading();
        // The reply is handled in mHandler case 0 or 1.
        jcpManager.sendJCPCmd("timecfg -act list", mChn, JcpDataType.GET_DATA);
    }

    @OnClick(R.id.timesetting_time)
    void clickTime() {
        Intent intent = new Intent(this, DeviceTimeActivity.class);
        intent.putExtra("device_time", time);
        // Both pickers share request code 66; onActivityResult tells them apart by the "from"
        // extra they return.
        startActivityForResult(intent, 66);
    }

    @OnClick(R.id.btn_save)
    void clickSave() {
        saveTime(time);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 66 && resultCode == RESULT_OK) {
            String from = data.getStringExtra("from");
            if (TextUtils.equals(from, DeviceTimeActivity.class.getName())) {
                // The picked fields are converted to milliseconds with the seconds set to 0 and
                // then divided back to seconds. Missing extras fall back to 0, except day, which
                // falls back to 1. Nothing is sent until Save is pressed.
                onGetTime(DateTimeUtil.getTimeMillis(data.getIntExtra("year", 0),
                        data.getIntExtra("month", 0),
                        data.getIntExtra("day", 1),
                        data.getIntExtra("hour", 0),
                        data.getIntExtra("minute", 0), 0) / 1000, timeZoneIndex);
            } else if (TextUtils.equals(from, DeviceZoneActivity.class.getName())) {
                String zone = data.getStringExtra("time_zone");
                // A missing index falls back to 0; the zone text is shown only if it has at least
                // nine characters.
                timeZoneIndex = data.getIntExtra("time_zone_index", 0);
                onGetTimeZone(zone);
            }
        }
    }

    @OnClick(R.id.timesetting_zone)
    void clickZone() {
        Intent intent = new Intent(this, DeviceZoneActivity.class);
        intent.putExtra("time_zone", timeZone);
        intent.putExtra("time_zone_index", timeZoneIndex);
        startActivityForResult(intent, 66);
    }

    @OnClick(R.id.timesetting_sync)
    void clickSync() {

        stringArray = getResources().getStringArray(R.array.time_area_local);
        String currentTimeZone = LanguageUtil.getCurrentTimeZone();
        LanguageUtil.getTzHours();
        // The first entry that begins with the phone's zone string wins. If none matches,
        // timeZoneIndex keeps its earlier value, which is -1 before any read.
        for (int i = 0; i < stringArray.length; i++) {
            if (stringArray[i].startsWith(currentTimeZone)) {
                timeZoneIndex = i;
                break;
            }
        }

        timeZone = LanguageUtil.getCurrentTimeZone();
        viewZone.setRightText(timeZone);
        viewTime.setRightText(DateTimeUtil.getCurrTimeString());
        // Unlike the pickers, syncing sends the set command at once with the phone's clock in
        // seconds, without waiting for Save.
        systime = System.currentTimeMillis() / 1000;
        if (mDeviceIsNVR) {
            cmd = "timecfg -act set -tz " + timeZoneIndex + " -epoch_secs " + systime;
        } else {
            cmd = "timecfg -act set -timezone " + timeZoneIndex + " -time " + systime;
        }
        jcpManager.sendJCPCmd( cmd,mChn, JcpDataType.SET_DATA);
        // Re-renders the time through the matched zone entry, replacing the plain phone-time text
        // set above when the index is valid.
        onGetTime(systime, timeZoneIndex);
    }

    /**
     * Bound to the main looper, so manager callbacks update views on the main thread whatever
     * thread they run on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://获取数据成功
                    cancelLoading();
                    if (msg.obj == null) {
                        return;
                    }
                    // The reply is a ";"-separated list turned into a key map. Keys that are
                    // missing or unparsable become 0, and NVRs and other devices use different key
                    // names.
                    Map<String, String> resultMap = StringUtil.strToMap((String) msg.obj, ";");
                    if (mDeviceIsNVR) {
                        timeZoneIndex = DataUtil.convertToInt(resultMap.get("tz"), 0);
                        onGetTime(DataUtil.convertToLong(resultMap.get("epoch_secs"), 0), timeZoneIndex);
                    } else {
                        timeZoneIndex = DataUtil.convertToInt(resultMap.get("timezone"), 0);
                        oldTime = DataUtil.convertToLong(resultMap.get("time"), 0);
                        onGetTime(DataUtil.convertToLong(resultMap.get("time"), 0), timeZoneIndex);
                    }

                    // This clamp runs after onGetTime has already used the raw index, so a bad
                    // index is logged there. The zone and time are then redrawn from entry 0 by
                    // onGetTimeZone.
                    if (timeZoneIndex < 0 || timeZoneIndex >= stringArray.length) {
                        timeZoneIndex = 0;
                    }
                    onGetTimeZone(stringArray[timeZoneIndex]);
                    btnSave.setEnabled(true);
                    break;
                case 1://获取数据失败
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error);
                    break;
                case 2://设置数据成功
                    cancelLoading();
                    ToastUtil.show(R.string.set_success);
                    break;
                case 3://设置数据失败
                    cancelLoading();
                    ToastUtil.show(R.string.set_fail);
                    break;
            }
        }
    };

    private long oldTime;
}
