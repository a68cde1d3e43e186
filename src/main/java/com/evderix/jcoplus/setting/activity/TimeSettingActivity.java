/*
 * Lets the user read and change a device's clock and time zone. On create it finds the device in
 * DeviceCache, decides whether it is an NVR, and sends a "timecfg -act list" query through
 * JcpServiceManager. The listener posts each result to a main-looper handler, which parses the
 * reply, fills the time and zone rows and enables Save. The time and zone pickers return through
 * onActivityResult and update the shared time, timeZone and timeZoneIndex fields. Save and Sync
 * build a "timecfg -act set" command from those fields, with key names that depend on the NVR
 * flag, send it, and push the zone label to AliyunServiceManager; the set result is shown as a
 * toast.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.adddevice.listener.DeviceZoneAndTimeHelper;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.AliyunServiceManager;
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
 * 设备时间设置
 */
public class TimeSettingActivity extends BaseActivity {
    /**
     * These fields are filled by TimeSettingActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate.
     */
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

    /**
     * Device time in Unix seconds, as last read, picked or synced; Save sends it and the time
     * picker receives it.
     */
    private long time = 0;
    /**
     * Phone time in seconds, taken at the moment Sync is pressed.
     */
    private long systime = 0;
    /**
     * Zone text handed to the zone picker: a full stringArray entry after a read or pick, or the
     * phone's current zone after Sync.
     */
    private String timeZone = "";

    private String iotId;
    private int mChn;
    private JcpServiceManager jcpManager;
    private String cmd;
    /**
     * Position in stringArray, also used as the zone number sent to and read from the device; it
     * stays -1 until a read, a pick or a matching Sync sets it.
     */
    private int timeZoneIndex = -1;

    /**
     * Selects the key names tz/epoch_secs for NVR devices and timezone/time otherwise, both in the
     * reply and in the set command.
     */
    private boolean mDeviceIsNVR;
    private boolean mDeviceZone;

    /**
     * Zone list from R.array.time_area_local; the first 9 characters of an entry serve as its zone
     * label throughout this class.
     */
    private  String[] stringArray;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_time);
        // Binding has to come before initViews, which uses the bound views.
        ButterKnife.bind(this);
        initData();
        initViews();
        loadData();
    }

    private void initData() {
        // These early returns still let onCreate go on to initViews and loadData, which is why
        // loadData checks jcpManager for null.
        if (getIntent() == null) {
            ActivityStackUtil.remove(this);
            return;
        }

         stringArray = getResources().getStringArray(R.array.time_area_local);
        iotId = getIntent().getStringExtra("iotId");
        mChn = getIntent().getIntExtra("chn_no", 1);

        DeviceInfoBean deviceInfoBean = DeviceCache.getInstance().getDevice(iotId);
        if (deviceInfoBean == null) {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(this);
            return;
        }
        String type = DeviceUtil.getDeviceTypeStr(deviceInfoBean);
        if(type.equals("NVR")){
            mDeviceIsNVR=true;
        }else{
            mDeviceIsNVR=false;
        }

        loadJcpManager();
    }

    private void loadJcpManager() {
        // The callbacks only post messages to mHandler: what 0 carries the reply text, 1 means the
        // read failed or was empty, 2 the set succeeded, 3 the set failed.
        jcpManager = new JcpServiceManager(iotId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean isSuccess) {
                if (isSuccess) {
                    mHandler.sendEmptyMessage(2);
                } else {
                    mHandler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onGetDataResult(boolean isSuccess, String result) {
                if (isSuccess && !TextUtils.isEmpty(result)) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = result;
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
            public void onClick(View v) {
                ActivityStackUtil.remove(TimeSettingActivity.this);
            }
        });
        viewTime.setLeftText(R.string.setting_device_time);
        viewZone.setLeftText(R.string.setting_time_zone);
        viewSync.setLeftText(R.string.setting_sync_phone);
        // Save stays disabled until the first successful read, so it cannot send the initial time
        // of 0 before the device has answered.
        btnSave.setEnabled(false);
    }

    /**
     * Bound to the main looper, so the view updates below run on the UI thread whatever thread the
     * manager's listener is called from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    if (msg.obj == null)
                        return;
                    String result = (String) msg.obj;
                    Map<String, String> map = StringUtil.strToMap(result, ";");
                    if (mDeviceIsNVR) {
                        timeZoneIndex = DataUtil.convertToInt(map.get("tz"), 0);

                        long timeStamp = DataUtil.convertToLong(map.get("epoch_secs"), 0);
                        // onGetTime runs before the range check below; an out-of-range index makes
                        // it throw inside its own try, which only logs the error.
                        onGetTime(timeStamp, timeZoneIndex);

                    } else {
                        timeZoneIndex = DataUtil.convertToInt(map.get("timezone"), 0);

                        long timeStamp = DataUtil.convertToLong(map.get("time"), 0);
                        onGetTime(timeStamp, timeZoneIndex);
                    }


                    // With an array of N entries, an index of -1 or N becomes 0; onGetTimeZone
                    // then redraws the time in that zone.
                    if (timeZoneIndex<0||timeZoneIndex>= stringArray.length) {
                        timeZoneIndex=0;
                    }
                    onGetTimeZone(stringArray[timeZoneIndex]);
                    btnSave.setEnabled(true);
                    break;
                case 1:
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error);
                    break;
                case 2:
                    cancelLoading();
                    ToastUtil.show(R.string.set_success);
                    break;
                case 3:
                    cancelLoading();
                    ToastUtil.show(R.string.set_fail);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stores the seconds first, then formats them in the zone named by the first 9 characters of
     * stringArray[timeZoneIndex]; a bad index or short entry is logged and leaves the row
     * unchanged.
     */
    private void onGetTime(long second, int timeZoneIndex) {
        try {
            time = second;
            String timeZone = stringArray[timeZoneIndex].substring(0,9);
            String timeStr = DateTimeUtil.getTimeZoneTimeStrByTimestamp(second * 1000, timeZone);
            viewTime.setRightText(timeStr);
        } catch (Exception e) {
            LogUtils.e(e.getLocalizedMessage());
        }

    }

    /**
     * Text longer than 10 characters is shown as given; otherwise the seconds are formatted with
     * the default pattern.
     */
    private void onGetTime(long second, String tiemSTr) {
        time = second;
        if (StringUtil.isNotEmpty(tiemSTr)&&tiemSTr.length()>10) {
            viewTime.setRightText(tiemSTr);
        } else {
            String timeStr = DateTimeUtil.getTimeStringDefaultPattern(second * 1000);
            viewTime.setRightText(timeStr);
        }
    }

    /**
     * timeZone is stored even when it is too short; only text of 9 or more characters updates the
     * zone row and redraws the stored time in that zone.
     */
    private void onGetTimeZone(String timeZoneStr) {
        timeZone = timeZoneStr;
        if(!StringUtil.isEmpty(timeZoneStr)&&timeZoneStr.length()>=9){
            viewZone.setRightText(timeZoneStr.substring(0,9));
            viewTime.setRightText(DateTimeUtil.getTimeZoneTimeStrByTimestamp(time*1000, timeZoneStr.substring(0,9)));
        }
    }

    @OnClick(R.id.timesetting_time)
    void clickTime() {
        Intent intent = new Intent(this, DeviceTimeActivity.class);
        intent.putExtra("device_time", time);
        // Both pickers use request code 66; onActivityResult tells them apart by the "from" extra.
        startActivityForResult(intent, 66);
    }

    @OnClick(R.id.timesetting_zone)
    void clickZone() {
        Intent intent = new Intent(this, DeviceZoneActivity.class);
        intent.putExtra("time_zone",timeZone);
        intent.putExtra("time_zone_index", timeZoneIndex);
        startActivityForResult(intent, 66);
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 66 && resultCode == RESULT_OK) {
                String from = data.getStringExtra("from");
                if (TextUtils.equals(from, DeviceTimeActivity.class.getName())) {
                    int year = data.getIntExtra("year", 0);
                    int month = data.getIntExtra("month", 0);
                    int day = data.getIntExtra("day", 1);
                    int hour = data.getIntExtra("hour", 0);
                    int minute = data.getIntExtra("minute", 0);
                    long millis = DateTimeUtil.getTimeMillis(year, month, day, hour, minute, 0);
                    // The millis are cut to whole seconds before they are stored as time.
                    onGetTime(millis / 1000,timeZoneIndex);
                } else if (TextUtils.equals(from, DeviceZoneActivity.class.getName())) {
                    String timeZone = data.getStringExtra("time_zone");
                    // A missing index falls back to 0.
                    timeZoneIndex = data.getIntExtra("time_zone_index", 0);
                    onGetTimeZone(timeZone);
                }
            }
        }
    }

    @OnClick(R.id.timesetting_sync)
    void clickSync() {
        //Confirm Zone index
        stringArray = getResources().getStringArray(R.array.time_area_local);
        String currentTimeZone = LanguageUtil.getCurrentTimeZone();
        // The first entry that starts with the phone's zone wins; if none matches, timeZoneIndex
        // keeps its previous value.
        for (int i = 0; i < stringArray.length; i++) {
            String tempStr = stringArray[i];
            if(tempStr.startsWith(currentTimeZone)){
                timeZoneIndex = i;
                break;
            }
        }

        //Confirm Zone String
        timeZone = LanguageUtil.getCurrentTimeZone();
        // This row shows the phone's zone string as returned, whereas the read and picker paths
        // show only 9 characters.
        viewZone.setRightText(timeZone);
        //Confirm Time
        String timeCost = DateTimeUtil.getCurrTimeString();
        viewTime.setRightText(timeCost);
        //Set Time To device
        systime = System.currentTimeMillis() / 1000;
        if (mDeviceIsNVR) {
            // For example, index 5 and systime 1700000000 on an NVR give "timecfg -act set -tz 5
            // -epoch_secs 1700000000".
            cmd = "timecfg -act set -tz " + timeZoneIndex + " -epoch_secs " + systime;
        } else {
            cmd = "timecfg -act set -timezone " + timeZoneIndex + " -time " + systime;
        }

        // Sync sends both zone and time to every device type, as Save does.
        jcpManager.sendJCPCmd(cmd, mChn, JcpDataType.SET_DATA);

        //PushTimeZone
        setDevicePushTimeZone();

        // Replaces the phone time string set above with systime rendered in the zone of
        // stringArray[timeZoneIndex].
        onGetTime(systime, timeZoneIndex);

    }

    @OnClick(R.id.btn_save)
    void clickSave() {
        saveTime(time);
    }

    private void saveTime(long second) {
        // The spinner is dismissed by mHandler when the set result arrives as what 2 or 3.
        loading();
        if (mDeviceIsNVR) {
            cmd = "timecfg -act set -tz " + timeZoneIndex + " -epoch_secs " + second;
        } else {
            cmd = "timecfg -act set -timezone " + timeZoneIndex + " -time " + second;
        }
        jcpManager.sendJCPCmd(cmd,mChn, JcpDataType.SET_DATA);


        setDevicePushTimeZone();
        // The zone row is empty before any read or pick, so the phone's zone is recorded in that
        // case.
        if(TextUtils.isEmpty(viewZone.getRightText())){
            DeviceZoneAndTimeHelper.getInstance().userTimeZone(iotId, LanguageUtil.getCurrentTimeZone());
        }else{
            DeviceZoneAndTimeHelper.getInstance().userTimeZone(iotId,viewZone.getRightText());
        }



    }

    private void loadData() {
        loading();
        if(jcpManager== null){
            loadJcpManager();
        }
        // The reply comes back through onGetDataResult as what 0 or 1, which ends the loading
        // shown above.
        jcpManager.sendJCPCmd("timecfg -act list", mChn, JcpDataType.GET_DATA);


        AliyunServiceManager.getInstance().queryUserDevicePushTimeZone(iotId);
    }


    private void setDevicePushTimeZone() {
        // Skips the push while timeZoneIndex is still -1 or out of range, so substring only ever
        // sees a valid entry.
        if(timeZoneIndex >=0&&stringArray != null&&timeZoneIndex < stringArray.length){
            AliyunServiceManager.getInstance().setUserDevicePushTimeZone(iotId,stringArray[timeZoneIndex].substring(0,9));
        }
    }
}
