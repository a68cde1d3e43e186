/*
 * Shows and changes the clock and time zone of a locally connected device over its command
 * session. On create it loads the time-zone label array, disables Save and sends "timecfg -act
 * list". Each command callback posts a code from 0 to 3 to mHandler, which runs on the main looper
 * and updates the views or shows a toast. The fields time (device seconds) and timeZoneIndex
 * (position in the label array) are shared by reading, the two picker screens, Save and Sync. Save
 * and Sync send both fields back in a "timecfg -act set" command.
 */
package com.evderix.jcoplus.localconnect.activity;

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
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.setting.activity.DeviceTimeActivity;
import com.evderix.jcoplus.setting.activity.DeviceZoneActivity;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Map;

/**
 * 本地连接时间设置
 */
public class LocalTimeSettingActivity extends BaseActivity {

    @BindView(R.id.rl_title)                TitleBarRelativeLayout tlTitle;
    @BindView(R.id.timesetting_time)        SettingsItemView viewTime;
    @BindView(R.id.timesetting_zone)        SettingsItemView viewZone;
    @BindView(R.id.timesetting_sync)        SettingsItemView viewSync;
    @BindView(R.id.btn_save)                Button btnSave;

    /**
     * Device time in seconds since the epoch; every formatting call multiplies it by 1000 to get
     * milliseconds.
     */
    private long time = 0;
    /**
     * Phone clock in seconds, taken at the last Sync tap.
     */
    private long systime = 0;
    /**
     * Full label of the chosen zone; only its first nine characters are shown and used for
     * formatting.
     */
    private String timeZone = "";
    /**
     * Position in stringArray that is sent as the -timezone argument; -1 until the first reply or
     * a picker result sets it.
     */
    private int timeZoneIndex = -1;
    private String[] stringArray;
    /**
     * Last command string built by Save or Sync.
     */
    private String cmd;

    /**
     * Message codes: 0 is a successful read with the raw reply in obj, 1 is a failed read, 2 is a
     * successful set and 3 is a failed set.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //获取时间信息
                    cancelLoading();

                    if (msg.obj == null) {
                        return;
                    }

                    String s = (String) msg.obj;
                    // Drops the first nine characters of the reply, the length of the "[Success]"
                    // marker that getTimeInfo checks for, and parses the rest with ';' as the
                    // separator.
                    Map<String, String> map = StringUtil.strToMap(s.substring(9), ";");
                    // A missing or unparsable timezone value falls back to 0.
                    timeZoneIndex = DataUtil.convertToInt(map.get("timezone"), 0);

                    // This runs before the index is clamped below; an out-of-range index makes
                    // onGetTime throw, and it only logs the error.
                    onGetTime(DataUtil.convertToLong(map.get("time"), 0), timeZoneIndex);

                    // Clamps the index so the array lookup below cannot throw; for example, 99
                    // with a 40-entry array becomes 0.
                    if (timeZoneIndex < 0 || timeZoneIndex >= stringArray.length) {
                        timeZoneIndex = 0;
                    }
                    onGetTimeZone(stringArray[timeZoneIndex]);

                    // Save is enabled only after a successful read, so it never sends the initial
                    // time of 0.
                    btnSave.setEnabled(true);
                    break;
                case 1: //获取时间失败
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error);
                    break;
                case 2: //设置成功
                    cancelLoading();
                    ToastUtil.show(R.string.set_success);
                    break;
                case 3: //设置失败
                    cancelLoading();
                    ToastUtil.show(R.string.set_fail);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_time);

        // Must run before initViews, because the bound fields stay null until then.
        ButterKnife.bind(this);

        // initData must run before loadData, because the handler and onGetTime index stringArray.
        initData();
        initViews();
        loadData();
    }

    private void initData() {
        stringArray = getResources().getStringArray(R.array.time_area_local);
    }

    private void initViews() {
        tlTitle.setTitle(R.string.setting_time);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(LocalTimeSettingActivity.this);
            }
        });

        viewTime.setLeftText(R.string.setting_device_time);
        viewZone.setLeftText(R.string.setting_time_zone);
        viewSync.setLeftText(R.string.setting_sync_phone);

        // Stays disabled until handler code 0 arrives.
        btnSave.setEnabled(false);
    }

    /**
     * 获取时间
     */
    private void onGetTime(long time, int timeZoneIndex) {
        try {
            this.time = time;

            String timezone = stringArray[timeZoneIndex].substring(0, 9);
            String strTime = DateTimeUtil.getTimeZoneTimeStrByTimestamp(time * 1000, timezone);
            viewTime.setRightText(strTime);
        } catch (Exception e) {
            LogUtils.e(e.getLocalizedMessage());
        }
    }

    /**
     * 获取时间
     */
    private void onGetTime(long time, String timeStr) {
        this.time = time;
        if (StringUtil.isNotEmpty(timeStr) && timeStr.length() > 10) {
            viewTime.setRightText(timeStr);
        } else {
            viewTime.setRightText(DateTimeUtil.getTimeStringDefaultPattern(time * 1000));
        }
    }

    /**
     * 获取时区
     */
    private void onGetTimeZone(String timeZone) {
        this.timeZone = timeZone;

        if (!StringUtil.isEmpty(timeZone) && timeZone.length() >= 9) {
            viewZone.setRightText(timeZone.substring(0, 9));

            String strTime = DateTimeUtil.getTimeZoneTimeStrByTimestamp(time * 1000, timeZone.substring(0, 9));
            viewTime.setRightText(strTime);
        }
    }

    /**
     * 保存时间
     */
    private void saveTime(long time) {
        loading();
        cmd = "timecfg -act set -timezone " + timeZoneIndex + " -time " + time;
        getTimeSave(cmd);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        loading();
        getTimeInfo();
    }

    /**
     * 获取信息
     */
    private void getTimeInfo() {
        // When no device is connected, no command is sent and the read-failure code goes straight
        // to the handler.
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            //加载框
            loading();
            //读取时间信息
            LocalSessionUtils.getInstance().getSession().jcpCmd("timecfg -act list", new IJcpCallback() {
                @Override
                public void onResult(int i, int i1, String result) {
                    LogUtils.e(result == null ? "null" : result);

                    // A reply counts as success only if it is not null and contains "[Success]"
                    // anywhere.
                    if (result != null && result.indexOf("[Success]") >= 0) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = result;

                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                }
            });
        } else {
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 获取保存时间信息
     */
    private void getTimeSave(String cmd) {
        // Same pattern as getTimeInfo, but the reply maps to code 2 or 3 and carries no data.
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            //加载框
            loading();
            //设置时间
            LocalSessionUtils.getInstance().getSession().jcpCmd(String.format(cmd), new IJcpCallback() {
                @Override
                public void onResult(int i, int i1, String result) {
                    LogUtils.d(result == null ? "null" : result);

                    if (result != null && result.indexOf("[Success]") >= 0) {
                        mHandler.sendEmptyMessage(2);
                    } else {
                        mHandler.sendEmptyMessage(3);
                    }
                }
            });
        } else {
            mHandler.sendEmptyMessage(3);
        }
    }

    //------------------------------------------- Widget Listeners ---------------------------------------------------//

    @OnClick(R.id.timesetting_time)
    void clickTime() {
        // Request code 66 is shared with the zone picker; onActivityResult tells the two apart by
        // the "from" extra.
        Intent intent = new Intent(this, DeviceTimeActivity.class);
        intent.putExtra("device_time", time);
        startActivityForResult(intent, 66);
    }

    @OnClick(R.id.btn_save)
    void clickSave() {
        saveTime(time);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 66:  //返回
                if (resultCode == RESULT_OK) {
                    String from = data.getStringExtra("from");
                    if (TextUtils.equals(from, DeviceTimeActivity.class.getName())) {
                        int year = data.getIntExtra("year", 0);
                        int month = data.getIntExtra("month", 0);
                        // A missing day defaults to 1 while the other parts default to 0.
                        int day = data.getIntExtra("day", 1);
                        int hour = data.getIntExtra("hour", 0);
                        int minute = data.getIntExtra("minute", 0);
                        // The picked local time is turned into milliseconds, then divided by 1000
                        // to seconds, and re-rendered in the current zone; nothing is sent until
                        // Save.
                        long time = DateTimeUtil.getTimeMillis(year, month, day, hour, minute, 0) / 1000;
                        onGetTime(time, timeZoneIndex);
                    } else if (TextUtils.equals(from, DeviceZoneActivity.class.getName())) {
                        String timeZone = data.getStringExtra("time_zone");
                        // Stored as returned, so it becomes -1 when the extra is absent.
                        timeZoneIndex = data.getIntExtra("time_zone_index", -1);
                        onGetTimeZone(timeZone);
                    }
                }
                break;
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
        // Reloads the labels and takes the first one that starts with the phone's zone string. If
        // none matches, timeZoneIndex keeps its previous value.
        stringArray = getResources().getStringArray(R.array.time_area_local);
        String currentTimeZone = LanguageUtil.getCurrentTimeZone();
        for (int i = 0; i < stringArray.length; i++) {
            if (stringArray[i].startsWith(currentTimeZone)) {
                timeZoneIndex = i;
                break;
            }
        }

        // Shows the phone's zone string directly; the timeZone field is not updated, so the zone
        // picker still receives the old label.
        viewZone.setRightText(currentTimeZone);

        // Uses the phone clock in seconds, and sends it at once without waiting for Save.
        systime = System.currentTimeMillis() / 1000;
        onGetTime(systime, timeZoneIndex);
        cmd = "timecfg -act set -timezone " + timeZoneIndex + " -time " + systime;
        getSyncTime(cmd);
    }

    /**
     * 保存同步时间
     */
    private void getSyncTime(String cmd) {
        // Works like getTimeSave and reports through the same codes 2 and 3.
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            //加载框
            loading();
            //设置同步时间
            LocalSessionUtils.getInstance().getSession().jcpCmd(String.format(cmd), new IJcpCallback() {
                @Override
                public void onResult(int i, int i1, String result) {
                    LogUtils.d(result == null ? "null" : result);

                    if (result != null && result.indexOf("[Success]") >= 0) {
                        mHandler.sendEmptyMessage(2);
                    } else {
                        mHandler.sendEmptyMessage(3);
                    }
                }
            });
        } else {
            mHandler.sendEmptyMessage(3);
        }
    }
}
