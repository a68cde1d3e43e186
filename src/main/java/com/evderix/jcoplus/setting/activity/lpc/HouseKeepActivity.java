/*
 * Shows and changes a device channel's power mode and low-power alarm switch by sending text
 * commands through JcpServiceManager. onCreate looks up the device in DeviceCache and, if it is
 * found, sets up the title and checkbox and calls queryData. queryData runs two reads in sequence,
 * and mOptType tracks which reply is due: the first fills modeSeeHome and the second fills
 * alarmType. Replies and results become messages for mHandler, which updates the labels, checkbox,
 * toasts and loading indicator. The mode picker writes powersaving and the checkbox writes
 * alarm_switch, while mChanged skips the checkbox callback caused by showing the stored state.
 */
package com.evderix.jcoplus.setting.activity.lpc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Listens to its own checkbox, so every change to viewLowEnable, by the user or by code, arrives
 * in onCheckedChanged.
 */
public class HouseKeepActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * What values for mHandler; each one maps to one case in handleMessage.
     */
    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;
    private static final int CMD_GET_HOUSE_KEEP_INFO = 3;
    private static final int CMD_GET_POWER_INFO = 4;

    /**
     * Intent extra keys read in initData; mChn stays 1 when the caller sends no channel.
     */
    private static final String INSTANCE_DEVICE_ID = "iotId";
    private static final String CHN_NO = "chn_no";

    private String mDeviceId;
    private DeviceInfoBean mDevice;
    private int mChn = 1;
    private JcpServiceManager jcpManager;
    /**
     * 0 while the reply to the first read (power mode) is due, 1 while the reply to the second
     * read (alarm switch) is due.
     */
    private int mOptType;
    /**
     * Set to true just before the checkbox is checked from device data, so onCheckedChanged drops
     * that one callback instead of sending it back as a write.
     */
    private boolean mChanged;
    private boolean checkedState;
    /**
     * 0 shows the checkbox off and 1 shows it on; any other value leaves the checkbox as it was.
     */
    private int alarmType;
    /**
     * Power mode, also used as the index into listHouse: 0 is work mode, 1 is power saving.
     */
    private int modeSeeHome;
    private List<String> listHouse = new ArrayList<>(2);

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_house_mode)
    SettingsItemView viewHouseMode;
    @BindView(R.id.view_low_enable)
    CheckBox viewLowEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_keep);
        ButterKnife.bind(this);
        // Views are set up and queries sent only for a cached device; otherwise initData has
        // already removed the activity.
        if (initData()) {
            initViews();
            queryData();
        }
    }

    private boolean initData() {
        mDeviceId = getIntent().getStringExtra(INSTANCE_DEVICE_ID);
        mChn = getIntent().getIntExtra(CHN_NO, 1);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        // An unknown device id gives a toast and closes the page before any command is sent.
        if (mDevice == null) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
            return false;
        }
        // The order must match the mode values, because the dialog index is sent as the
        // powersaving value and compared with modeSeeHome.
        listHouse.add(getResources().getString(R.string.lpc_work_mode));
        listHouse.add(getResources().getString(R.string.power_saving_mode));
        return true;
    }

    private void initViews() {
        tlTitle.setTitle(R.string.lpc_power_model);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        viewHouseMode.setLeftText(R.string.lpc_power_model);
        // Registered before the first query, so the setChecked in CMD_GET_POWER_INFO also reaches
        // onCheckedChanged.
        viewLowEnable.setOnCheckedChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        // The back key and the title's left button close the page the same way.
        finishPage();
    }

    private void finishPage() {
        ActivityStackUtil.remove(this);
    }

    /**
     * A Handler built with no Looper binds to the thread that creates the activity, so
     * handleMessage runs there and can touch views.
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
                case CMD_GET_HOUSE_KEEP_INFO:
                    // For example, modeSeeHome 1 shows the power-saving text; a value of 2 leaves
                    // the label unchanged.
                    if (modeSeeHome == 0) {
                        viewHouseMode.setRightText(getResources().getString(R.string.lpc_work_mode));
                    } else if (modeSeeHome == 1) {
                        viewHouseMode.setRightText(getResources().getString(R.string.power_saving_mode));
                    }
                    break;
                case CMD_GET_POWER_INFO:
                    // With alarmType 1, mChanged is set first, so the callback from
                    // setChecked(true) is swallowed and no alarm_switch write goes out.
                    if (alarmType == 0) {
                        mChanged = false;
                        viewLowEnable.setChecked(false);
                    } else if (alarmType == 1) {
                        mChanged = true;
                        viewLowEnable.setChecked(true);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void queryData() {
        // One listener serves both reads and writes; get results are told apart only by mOptType.
        jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean success) { //设置命令结果
                // Any set result ends the loading state and shows success or failure, whatever
                // command produced it.
                mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                showToast(success ? R.string.set_success : R.string.set_fail);
            }

            @Override
            public void onGetDataResult(boolean success, String cmd) {
                switch (mOptType) {
                    case 0:
                        // The second read is sent before the first reply is checked, so a failed
                        // or empty first reply still leads to the alarm read, and case 1 still
                        // cancels the loading indicator.
                        mOptType = 1;
                        jcpManager.sendJCPCmd("power -act list", mChn, JcpDataType.GET_DATA);
                        if (!success || TextUtils.isEmpty(cmd)) {
                            return;
                        }
                        Map<String, String> mapHouse = StringUtil.strToMap(cmd, ";");
                        // When no map can be built, modeSeeHome keeps its value and the label is
                        // not refreshed.
                        if (mapHouse == null) {
                            return;
                        }
                        // 0 is passed as the fallback for a missing or unparsable powersaving
                        // entry.
                        modeSeeHome = DataUtil.convertToInt(mapHouse.get("powersaving"), 0);
                        mHandler.sendEmptyMessage(CMD_GET_HOUSE_KEEP_INFO);
                        break;
                    case 1:
                        // Loading is cancelled before the reply is checked, so a failed read does
                        // not leave the indicator showing.
                        mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                        if (!success || TextUtils.isEmpty(cmd)) {
                            return;
                        }
                        Map<String, String> mapLowAlarm = StringUtil.strToMap(cmd, ";");
                        if (mapLowAlarm == null) {
                            return;
                        }
                        alarmType = DataUtil.convertToInt(mapLowAlarm.get("alarm_switch"), 0);
                        mHandler.sendEmptyMessage(CMD_GET_POWER_INFO);
                        break;
                }
            }

        });
        // mOptType must be 0 before the first send so that the reply is routed to the mode case.
        mHandler.sendEmptyMessage(CMD_LOADING);
        mOptType = 0;
        jcpManager.sendJCPCmd("power -act list", mChn, JcpDataType.GET_DATA);
    }

    /**
     * For example, ticking the box gives "power -act set -alarm_switch 1" and unticking gives
     * "power -act set -alarm_switch 0"; the loading indicator stays until onSetDataResult.
     */
    private void switchEnable() {
        mHandler.sendEmptyMessage(CMD_LOADING);
        if (checkedState) {
            String cmd = String.format("power -act set -alarm_switch %d", 1);
            jcpManager.sendJCPCmd(cmd, mChn, JcpDataType.SET_DATA);
        } else {
            String cmd = String.format("power -act set -alarm_switch %d", 0);
            jcpManager.sendJCPCmd(cmd, mChn, JcpDataType.SET_DATA);
        }
    }

    private void showToast(int resId) {
        // The string is resolved here and carried in msg.obj, because the handler case only calls
        // ToastUtil.show on a String.
        Message msg = new Message();
        msg.what = CMD_SHOW_TOAST;
        msg.obj = getString(resId);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag absorbs exactly one callback and is then cleared, so the next change by the
        // user is sent to the device.
        if (mChanged) {
            //两次相同回调，只接收一次
            mChanged = false;
            return;
        }
        if (isChecked) {
            checkedState = true;
            switchEnable();
        } else {
            checkedState = false;
            switchEnable();
        }
    }

    /**
     * Wired by the view binding to a debounced click on the power-mode row.
     */
    @OnClick(R.id.view_house_mode)
    void clickHoseMode() {
        showHoseModeDialog();
    }

    private void showHoseModeDialog() {
        // Offers the two listHouse entries under the power-model title, with the current
        // modeSeeHome passed as the last argument.
        CommonSelectDialog.create(mContext, listHouse, getResources()
                        .getString(R.string.lpc_power_model), modeSeeHome)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, final int index) {
                        dialog.dismiss();
                        // Stored only when the command is sent, so the label refresh shows the
                        // chosen mode.
                        // Work mode (index 0) needs confirmation first; power-saving is sent at
                        // once.
                        if (index == 0) {
                            // Choosing index 0 needs confirmation; cancelling leaves modeSeeHome,
                            // the label and the device unchanged.
                            SureDialog.create(HouseKeepActivity.this, getResources().getString(R.string.lpc_power_save_tip))
                                    .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                                        @Override
                                        public void onCancel(SureDialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onOk(SureDialog dialog) {
                                            dialog.dismiss();
                                            // The label is updated before the write is sent and
                                            // not after its result, and onSetDataResult only
                                            // toasts, so a failed write still leaves the chosen
                                            // mode shown.
                                            modeSeeHome = index;
                                            mHandler.sendEmptyMessage(CMD_GET_HOUSE_KEEP_INFO);
                                            String setCmd = String.format(" power -act set -powersaving %d", index);
                                            jcpManager.sendJCPCmd(setCmd, mChn, JcpDataType.SET_DATA);
                                        }
                                    }).show();
                        } else {
                            // Index 1 is written at once; for example, this sends " power -act set
                            // -powersaving 1" and the label switches to the power-saving text.
                            modeSeeHome = index;
                            mHandler.sendEmptyMessage(CMD_GET_HOUSE_KEEP_INFO);
                            String setCmd = String.format(" power -act set -powersaving %d", index);
                            jcpManager.sendJCPCmd(setCmd, mChn, JcpDataType.SET_DATA);
                        }
                    }
                }).show();
    }
}
