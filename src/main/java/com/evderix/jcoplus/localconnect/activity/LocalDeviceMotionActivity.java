/*
 * Screen for viewing and changing motion detection on a locally connected device, over the
 * session's text command channel. On creation it sends "version -act list" to learn whether the
 * server version contains "5.5.". Message 2 on the main-thread handler then triggers "mdmbcfg -act
 * list", whose parsed key/value reply is stored in mDataMap and applied to the views by message 0.
 * Toggling the switch or picking a sensitivity sends an "mdmbcfg -act set" command, and its reply
 * posts message 1, which shows a toast and queries again so the screen shows what the device now
 * holds. The time plan and area are edited in child screens and kept in fields here; only the time
 * plan is sent, and only when detection is switched on.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.setting.bean.AlarmLevel;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.model.Weekday;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 移动侦测
 */
public class LocalDeviceMotionActivity extends BaseActivity {

    /**
     * Request codes let onActivityResult tell which child screen is returning.
     */
    private static final int REQUEST_CODE_AREA = 777;
    private static final int REQUEST_CODE_TIME = 888;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.motion_time)
    SettingsItemView viewMotionTime;
    @BindView(R.id.motion_area)
    SettingsItemView viewMotionArea;
    @BindView(R.id.motion_level)
    SettingsItemView viewMotionLevel;
    @BindView(R.id.channel_select)
    SettingsItemView viewSelect;
    @BindView(R.id.motion_enable)
    SettingsItemCheckView viewEnable;

    /**
     * Null before any query result or after a failed one; whether it holds a "level" key decides
     * between the "-level" and "-thresh" command forms.
     */
    private Map<String, String> mDataMap;
    /**
     * Set from the version query and passed to DeviceAlarmUtil when converting between a level and
     * a threshold value.
     */
    private boolean mDeviceIsH265;
    private RecordPlan mMotionTime = new RecordPlan();              // 侦测时间设置
    /**
     * Detection area as grid indices; 0,0 to 21,17 is the default used until a query or the area
     * screen supplies other values.
     */
    private int leftIndex = 0;
    private int topIndex = 0;
    private int rightIndex = 21;
    private int bottomIndex = 17;

    /**
     * Medium until a query reply or the dialog sets another level.
     */
    private AlarmLevel mAlarmLevel = AlarmLevel.Medium;         // 灵敏度等级

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_motion_detect);
        ButterKnife.bind(this);
        initViews();
        // The version is queried first; its callback starts the settings query, so the H.265 flag
        // is known before a threshold is converted to a level.
        queryVersion();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.ipc_setting_security);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        viewEnable.setLeftText(R.string.alarm_enable);
        viewMotionLevel.setLeftText(R.string.sensitivity);
        viewMotionTime.setLeftText(R.string.detect_time);
        viewMotionArea.setLeftText(R.string.detection_area);

        // Dependent rows stay hidden until a query reports detection as enabled.
        motionEnable(false);
        viewEnable.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                motionEnable(isChecked);
                // Enabling resets every setting to defaults: Medium, hours 0 to 23 on every
                // weekday, full area. The command therefore always carries a complete time
                // strategy, although the area reset stays local.
                if (isChecked) {
                    mAlarmLevel = AlarmLevel.Medium;
                    viewMotionLevel.setRightText(DeviceAlarmUtil.getAlarmLevelString(mAlarmLevel));
                    mMotionTime.setStart_time(String.valueOf(0));
                    mMotionTime.setEnd_time(String.valueOf(23));
                    mMotionTime.setWeek(Weekday.everyday());
                    leftIndex = 0;
                    topIndex = 0;
                    rightIndex = 21;
                    bottomIndex = 17;

                    // A null map (failed query) or one without "level" gets a threshold computed
                    // from the level and H.265 flag; otherwise the level's integer value is sent
                    // directly.
                    if (mDataMap == null || mDataMap.get("level") == null) {
                        int value = DeviceAlarmUtil.getAlarmValue(mAlarmLevel, mDeviceIsH265);
                        setMotionDetection("mdmbcfg -act set -enable 1 -thresh " + value + " -timestrategy " +
                                DeviceAlarmUtil.createMotionTimeCmd(mMotionTime));
                    } else {
                        setMotionDetection("mdmbcfg -act set -enable 1 -level " + mAlarmLevel.getIntVal() + " -timestrategy " +
                                DeviceAlarmUtil.createMotionTimeCmd(mMotionTime));
                    }

                } else {
                    // Disabling sends only the enable flag, leaving sensitivity and time on the
                    // device as they were.
                    setMotionDetection("mdmbcfg -act set -enable 0");
                }
            }
        });
    }

    private void motionEnable(boolean isChecked) {
        viewMotionLevel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        viewMotionTime.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        viewMotionArea.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.motion_time)
    void onClickMotionTime() {
        // The current plan goes to the time screen; an edited plan comes back under
        // REQUEST_CODE_TIME.
        Intent intent = new Intent(mContext, LocalDeviceMotionTimeTypeActivity.class);
        intent.putExtra("motion_time", mMotionTime);
        startActivityForResult(intent, REQUEST_CODE_TIME);

    }

    @OnClick(R.id.motion_area)
    void onClickMotionArea() {
        // The four current indices go to the area screen; edited ones come back under
        // REQUEST_CODE_AREA.
        Intent intent = new Intent(mContext, LocalDeviceMotionVideoActivity.class);
        intent.putExtra("leftIndex", leftIndex);
        intent.putExtra("topIndex", topIndex);
        intent.putExtra("rightIndex", rightIndex);
        intent.putExtra("bottomIndex", bottomIndex);
        startActivityForResult(intent, REQUEST_CODE_AREA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data leaves the fields unchanged. The getIntExtra
        // defaults equal the initial values, so a missing extra puts that edge back to the full
        // area.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_AREA) {
                leftIndex = data.getIntExtra("leftIndex", 0);
                topIndex = data.getIntExtra("topIndex", 0);
                rightIndex = data.getIntExtra("rightIndex", 21);
                bottomIndex = data.getIntExtra("bottomIndex", 17);
            } else if (requestCode == REQUEST_CODE_TIME) {
                Serializable serializable = data.getSerializableExtra("motion_time");
                if (serializable != null) {
                    // Only replaced when the extra is present; the new plan is not sent to the
                    // device from here.
                    mMotionTime = (RecordPlan) serializable;
                }
            }
        }
    }

    @OnClick(R.id.motion_level)
    void onClickMotionLevel() {
        List<String> dataList = new ArrayList<>();
        dataList.add(mContext.getString(R.string.level_low));
        dataList.add(mContext.getString(R.string.level_medium));
        dataList.add(mContext.getString(R.string.level_high));
        // List order Low, Medium, High lines up with level values counting from 1: value v
        // preselects row v - 1, and choosing row p sets getAlarmLevel(p + 1).
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, dataList, mContext.getString(R.string.sensitivity), mAlarmLevel.getIntVal() - 1);
        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int position) {
                dialog.dismiss();
                // The row text is not updated here; it refreshes when the follow-up query
                // triggered by message 1 is handled.
                mAlarmLevel = AlarmLevel.getAlarmLevel(position + 1);

                if (mDataMap == null || mDataMap.get("level") == null) {
                    int value = DeviceAlarmUtil.getAlarmValue(mAlarmLevel, mDeviceIsH265);
                    // Sensitivity changes send only enable and threshold or level, without a time
                    // strategy.
                    setMotionDetection("mdmbcfg -act set -enable 1 -thresh " + value);
                } else {
                    setMotionDetection("mdmbcfg -act set -enable 1 -level " + mAlarmLevel.getIntVal());
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * Both the back key and the title bar's left button close the screen through
     * ActivityStackUtil.
     */
    private void finishPage() {
        ActivityStackUtil.remove(this);
    }

    private void queryVersion() {
        // When not connected only a toast appears; no settings query follows, so mDataMap stays
        // null.
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            loading();
            LocalSessionUtils.getInstance().getSession().jcpCmd("version -act list", new IJcpCallback() {
                @Override
                public void onResult(final int rst, final int usrdata, final String result) {
                    LogUtils.e(result == null ? "null" : result);
                    // The reply must contain "[Success]" and "serverver". substring(9) skips the
                    // nine characters of "[Success]", which the reply is expected to start with,
                    // before splitting on ";".
                    if (result != null && result.indexOf("[Success]") >= 0 && result.indexOf("serverver") >= 0) {
                        Map<String, String> versionMap = StringUtil.strToMap(result.substring(9), ";");
                        if (versionMap != null) {
                            //device versions
                            String serverVersion = versionMap.get("serverver");
                            // True for any server version containing "5.5.", false otherwise.
                            mDeviceIsH265 = serverVersion.contains("5.5.");
                        }
                    }
                    // Sent whether or not the version reply parsed, so the settings query always
                    // follows; on failure the flag stays false.
                    myHandler.sendEmptyMessage(2);
                }
            });

        } else {
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    /**
     * Bound to the main looper so view updates from session callbacks run on the main thread,
     * whatever thread the callback arrives on. Message codes are 0 for a query result, 1 for a set
     * result and 2 for version done.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {//query
                    cancelLoading();
                    if (mDataMap == null) {
                        ToastUtil.show(R.string.get_info_error);
                    } else {
                        // A missing or unparsable "enable" counts as 0, shown as disabled.
                        int enable = DataUtil.convertToInt(mDataMap.get("enable"), 0);

                        // A "level" key is used as-is; otherwise "thresh" is mapped back to a
                        // level using the H.265 flag and the enable value.
                        if (mDataMap.get("level") != null) {
                            mAlarmLevel = AlarmLevel.getAlarmLevel(DataUtil.convertToInt(mDataMap.get("level"), 0));
                        } else {
                            int thresh = DataUtil.convertToInt(mDataMap.get("thresh"), 0);
                            mAlarmLevel = DeviceAlarmUtil.getAlarmLevel(mDeviceIsH265, enable, thresh);
                        }

                        viewMotionLevel.setRightText(DeviceAlarmUtil.getAlarmLevelString(mAlarmLevel));

                        // The "timestrategy" and "mbdesc" strings from the reply are passed to
                        // DeviceAlarmUtil to refresh the time plan and the four area indices.
                        DeviceAlarmUtil.calculateDetectTime(mDataMap.get("timestrategy"), mMotionTime);
                        Map<String, Integer> areaMap = DeviceAlarmUtil.calculateMotionArea(mDataMap.get("mbdesc"));
                        leftIndex = areaMap.get("leftIndex");
                        topIndex = areaMap.get("topIndex");
                        rightIndex = areaMap.get("rightIndex");
                        bottomIndex = areaMap.get("bottomIndex");

                        // Only an enable value of exactly 1 turns the switch on and shows the
                        // dependent rows.
                        viewEnable.setRightCheck(enable == 1);
                        motionEnable(enable == 1);
                    }
                    break;
                }
                // Dismisses the loading view, reports the result, then queries again so views
                // match the device.
                case 1: {//set
                    cancelLoading();
                    boolean success = (boolean) msg.obj;
                    ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                    queryData();
                    break;
                }
                case 2: { // query
                    queryData();
                }
            }
        }
    };


    private void queryData() {
        // The map is reset before the request. If the device is not connected it stays empty
        // rather than null, so a later toggle uses the "-thresh" form.
        if (mDataMap == null)
            mDataMap = new HashMap<>();
        else
            mDataMap.clear();
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            LocalSessionUtils.getInstance().getSession().jcpCmd("mdmbcfg -act list", new IJcpCallback() {
                @Override
                public void onResult(final int rst, final int usrdata, final String result) {
                    LogUtils.d(result == null ? "null" : result);
                    if (result != null && result.indexOf("[Success]") >= 0 && (result.indexOf("thresh") >= 0 || result.indexOf("level") >= 0)) {
                        // The map is replaced only on a successful reply that contains "thresh" or "level".
                        // Otherwise it is set to null so the handler reports the failure.
                        mDataMap = StringUtil.strToMap(result.substring(9), ";");
                    } else {
                        mDataMap = null;
                    }
                    // Message 0 is posted in every case; the handler reports an error when the map
                    // is null.
                    myHandler.sendEmptyMessage(0);
                }
            });

        } else {
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    /**
     * The loading view shown here is dismissed when message 1 is handled. When not connected only
     * a toast appears.
     */
    private void setMotionDetection(String cmd) {
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            loading();
            LocalSessionUtils.getInstance().getSession().jcpCmd(cmd, new IJcpCallback() {
                @Override
                public void onResult(int rst, int usrdata, String result) {
                    Message message = Message.obtain();
                    message.what = 1;
                    // Success is judged only by the reply containing "[Success]".
                    if (result != null && result.indexOf("[Success]") >= 0) {//设置成功
                        message.obj = true;
                    } else {
                        message.obj = false;
                    }
                    LocalDeviceMotionActivity.this.myHandler.sendMessage(message);
                }
            });
        } else {
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }
}
