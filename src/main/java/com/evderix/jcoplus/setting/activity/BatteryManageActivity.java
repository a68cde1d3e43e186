/*
 * Shows a device's battery state and lets the user toggle low-battery alerts, power-saving mode
 * and a power switch, talking to the device through JcpServiceManager commands. onCreate reads the
 * iotId extra, looks up the cached device and calls initViews. initViews restores the locally
 * stored switch state, registers listeners and sends the first "power -act list" query. Replies
 * reach the JcpListener, which parses them into fields and posts numbered messages to a
 * main-looper Handler that updates the views. mOptType tells the listener which query a reply
 * belongs to, and the mIsClick flags stop check changes made by the code from being sent back to
 * the device.
 */
package com.evderix.jcoplus.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the listener for both CheckBoxes, and onCheckedChanged tells them apart by reference.
 */
public class BatteryManageActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_mc_power_state)
    TextView tvMcPowerState;
    @BindView(R.id.tv_mc_level)
    TextView tvMcLevel;
    @BindView(R.id.view_power_saving_mode)
    SettingsItemCheckView viewPowerSavingMode;
    @BindView(R.id.relayout_power)
    RelativeLayout relayoutPower;
    @BindView(R.id.rl_settings_low)
    RelativeLayout relayoutLow;
    @BindView(R.id.view_low_enable)
    CheckBox viewLowEnable;

    @BindView(R.id.rl_settings_switch)
    RelativeLayout rlSettingsSwitch;
    @BindView(R.id.view_switch_enable)
    CheckBox viewSwitchEnable;

    @BindView(R.id.tv_content)
    TextView tvContent;


    private JcpServiceManager jcpManager;
    /**
     * 0 while the "power -act list" reply is expected, 1 while the "osdstrcfg -act list" reply is
     * expected. onGetDataResult switches on it, so it must be set before each GET is sent.
     */
    private int mOptType;

    protected DeviceInfoBean mDevice;//当前设备

    private int status;//充电状态：0:未充电 1：未充满 2：已充满
    private int electric;//电池电量
    /**
     * 1 means power-saving is on. It is read from the "powersaving" key and shown only for LPC20
     * devices.
     */
    private int powersaving;//省电模式
    private int percentage;//当前电量百分比
    private int alarmType;//低电提示：0:关闭 1：打开
    private String iotId;
    /**
     * Requested low-alert state, set by onCheckedChanged just before switchEnable reads it.
     */
    private boolean checkedState;
    /**
     * Raised just before the code itself checks viewLowEnable, so the resulting onCheckedChanged
     * call is skipped instead of sending a set command. That call lowers it again.
     */
    private boolean mIsClickLow;
    /**
     * Same role as mIsClickLow, for viewSwitchEnable.
     */
    private boolean mIsClickSwitch;
    /**
     * The "enable" value of the device's OSD entry at index 7: 0 off, 1 on, 0 when absent.
     */
    private int powerSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_manage);
        ButterKnife.bind(this);
        // The same iotId feeds the cache lookup, the JcpServiceManager and the preference key, so
        // all three refer to one device.
        iotId = getCurrentIntent().getStringExtra("iotId");
        mDevice = DeviceCache.getInstance().getDevice(iotId);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.battery_management_tip);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(BatteryManageActivity.this);
            }
        });
        // The key joins user name, iotId and a fixed suffix, so each user keeps a separate switch
        // per device. Any stored value other than "1" shows unchecked. Listeners are attached only
        // afterwards, so this restore sends nothing.
        if (SharedPreferencesUtil.getJcoPowerSwitch(UserUtil.getInstance().getUserName() + iotId + "jco_power_switch").equals("1")) {
            viewSwitchEnable.setChecked(true);
        }else{
            viewSwitchEnable.setChecked(false);
        }
        String strLowContent;
        // AOV devices get a 15% threshold in the low-battery text, others 30%.
        if(DeviceUtil.deviceIsAov(mDevice)){
         strLowContent = getString(R.string.app_device_low_content, "15%");
        }else{
         strLowContent = getString(R.string.app_device_low_content, "30%");
        }
        tvContent.setText(strLowContent);
        viewLowEnable.setOnCheckedChangeListener(this);
        viewSwitchEnable.setOnCheckedChangeListener(this);
        // The manager is created once, and its single listener reads mOptType to route every
        // reply.
        if (jcpManager == null) {
            jcpManager = new JcpServiceManager(iotId, new JcpServiceManager.JcpListener() {
                @Override
                public void onSetDataResult(boolean result) {
                    // Message 0 closes the loading indicator started before the command.
                    handler.sendEmptyMessage(0);
                    // showToast also goes through the handler, so the toast appears on the main
                    // thread.
                    showToast(result ? R.string.set_success : R.string.set_fail);
                }

                @Override
                public void onGetDataResult(boolean result, String data) {
                    handler.sendEmptyMessage(0);
                    switch (mOptType) {
                        case 0:
                            // For AOV devices the second query is sent and mOptType switched to 1
                            // before this reply is parsed, so the next GET reply lands in case 1.
                            if (DeviceUtil.deviceIsAov(mDevice)){
                                mOptType = 1;
                                jcpManager.sendJCPCmd("osdstrcfg -act list", 0, JcpDataType.GET_DATA);
                            }
                            if (result && data != null) {
                                // Splits the reply into key/value pairs on ";", and each value is
                                // read with 0 as its default. For example, a reply with charge 2
                                // and percentage 80 shows the full-charge text and "80%".
                                Map<String, String> maps = StringUtil.strToMap(data, ";");
                                if (maps != null) {
                                    status = DataUtil.convertToInt(maps.get("charge"), 0);
                                    electric = DataUtil.convertToInt(maps.get("electric"), 0);
                                    powersaving = DataUtil.convertToInt(maps.get("powersaving"), 0);
                                    percentage = DataUtil.convertToInt(maps.get("percentage"), 0);
                                    handler.sendEmptyMessage(1);
                                    alarmType = DataUtil.convertToInt(maps.get("alarm_switch"), 0);
                                    handler.sendEmptyMessage(3);
                                }
                            }
                            break;
                        case 1:
                            if (result && data != null) {
                                Map<String, String> maps = new HashMap<>();
                                // The reply is a "#"-separated list of OSD entries. Element 7
                                // holds the entry at index 7, the same index switchPowerEnable
                                // writes. For example, if that element maps "enable" to 1,
                                // powerSwitch becomes 1 and message 4 checks the box.
                                String[] split = data.split("#");
                                if(!StringUtil.isEmpty(split[7])){
                                     maps = StringUtil.strToMap(split[7], ";");
                                }
                                if (maps != null) {
                                    powerSwitch = DataUtil.convertToInt(maps.get("enable"), 0);
                                    handler.sendEmptyMessage(4);
                                }
                            }
                            break;
                    }
                }
            });
        }
        // Marks the coming reply as power data before the first query is sent.
        mOptType = 0;
        loading();
        jcpManager.sendJCPCmd("power -act list", 0, JcpDataType.GET_DATA);

        // Each toggle sends a set command at once, and its reply hides the loading indicator and
        // shows a success or failure toast.
        viewPowerSavingMode.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isOpen) {
                if (isOpen) {
                    loading();
                    jcpManager.sendJCPCmd("power -act set -powersaving 1", 0, JcpDataType.SET_DATA);
                } else {
                    loading();
                    jcpManager.sendJCPCmd("power -act set -powersaving 0", 0, JcpDataType.SET_DATA);
                }
            }
        });

    }

    private void showToast(int resId) {
        // The resolved text travels in msg.obj and is shown by case 2.
        Message msg = new Message();
        msg.what = 2;
        msg.obj = getString(resId);
        handler.sendMessage(msg);
    }

    /**
     * Bound to the main looper, so the JcpListener callbacks touch views only there, whatever
     * thread they run on. Message codes: 0 hides loading, 1 shows charge state and level, 2 shows
     * a toast, 3 restores the low-alert box, 4 restores the power switch box.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    break;
                case 1:
                    // A status outside 0 to 2 leaves the previous text in place.
                    if (status == 0) {
                        tvMcPowerState.setText(R.string.not_charged_tip);
                    } else if (status == 1) {
                        relayoutPower.setVisibility(View.GONE);
                        tvMcPowerState.setText(R.string.unfilled_tip);
                    } else if (status == 2) {
                        tvMcPowerState.setText(R.string.is_full_tip);
                    }
                    //设置电池电量值
                    tvMcLevel.setText(percentage + "%");


                    // The power-saving row is shown only when the device type string is LPC20 and
                    // is hidden for every other type.
                    if (DeviceUtil.getDeviceTypeStr(mDevice).equals("LPC20")) {
                        viewPowerSavingMode.setVisibility(View.VISIBLE);
                        viewPowerSavingMode.setLeftText(R.string.power_saving_mode);
                        if (powersaving == 1) {
                            viewPowerSavingMode.setRightCheck(true);
                        } else {
                            viewPowerSavingMode.setRightCheck(false);
                        }
                    } else {
                        viewPowerSavingMode.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    ToastUtil.show((String) msg.obj);
                    break;
                case 3:
                    if (alarmType == 0) {
                        viewLowEnable.setChecked(false);
                    } else if (alarmType == 1) {
                        mIsClickLow = true;
                        viewLowEnable.setChecked(true);
                    }
                    break;
                case 4:
                    if (powerSwitch == 0) {
                        viewSwitchEnable.setChecked(false);
                    } else if (powerSwitch == 1) {
                        mIsClickSwitch = true;
                        viewSwitchEnable.setChecked(true);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        //低电侦测
        if (buttonView == viewLowEnable) {
            // Consumes the flag raised by the handler's restore, so only user changes are sent.
            if (mIsClickLow) {
                mIsClickLow = false;
            } else {
                if (isChecked) {
                    // checkedState carries the new value to switchEnable, which sends alarm_switch
                    // 1 or 0.
                    checkedState = true;
                    switchEnable();
                } else {
                    checkedState = false;
                    switchEnable();
                }
            }
        } else if (buttonView == viewSwitchEnable) {
            if (mIsClickSwitch) {
                mIsClickSwitch = false;
            } else {
                if (isChecked) {
                    // AOV devices keep this switch on the device through the OSD command. Other
                    // devices keep it only in shared preferences, under the key read in initViews,
                    // and report success without any device call.
                    if (DeviceUtil.deviceIsAov(mDevice)) {
                        switchPowerEnable(isChecked);
                    } else {
                        SharedPreferencesUtil.setJcoPowerSwitch(UserUtil.getInstance().getUserName() + iotId + "jco_power_switch", "1");
                        showToast(R.string.set_success);
                    }
                } else {
                    if (DeviceUtil.deviceIsAov(mDevice)) {
                        switchPowerEnable(isChecked);
                    } else {
                        SharedPreferencesUtil.setJcoPowerSwitch(UserUtil.getInstance().getUserName() + iotId + "jco_power_switch", "0");
                        showToast(R.string.set_success);
                    }
                }
            }
        }
    }

    private void switchEnable() {
        // Loading stays visible until onSetDataResult posts message 0.
        loading();
        if (checkedState) {
            jcpManager.sendJCPCmd(String.format("power -act set -alarm_switch %d", 1), 0, JcpDataType.SET_DATA);
        } else {
            jcpManager.sendJCPCmd(String.format("power -act set -alarm_switch %d", 0), 0, JcpDataType.SET_DATA);
        }
    }

    private void switchPowerEnable(boolean isCheck) {
        loading();
        // Writes "enable" for OSD entry index 7, the entry that case 1 of the GET listener reads
        // back.
        if (isCheck) {
            jcpManager.sendJCPCmd(String.format("osdstrcfg -act set -index 7 -enable %d", 1), 0, JcpDataType.SET_DATA);
        } else {
            jcpManager.sendJCPCmd(String.format("osdstrcfg -act set -index 7 -enable %d", 0), 0, JcpDataType.SET_DATA);
        }
    }
}
