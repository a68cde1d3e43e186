/*
 * Lets the user view and change a device's demist schedule over JcpServiceManager text commands.
 * On create it finds the device by the "iotId" extra and sends "demistcfg -act list"; the reply is
 * parsed into mDataMap and drawn by mHandler on CMD_GET_INFO. The picker dialogs change the
 * begin/end time and duration only in fields, and the title bar OK button sends them together in
 * one set command. The enable switch and the manual button send their own set commands at once.
 * Each command shows loading first, and onSetDataResult posts the cancel and a toast through the
 * handler.
 */
package com.evderix.jcoplus.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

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
import com.evderix.jcoplus.ui.dialog.SingleTimePickerDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ManualDefoggeActivity extends BaseActivity implements SettingsItemCheckView.OnCheckedChangeListener {

    /**
     * Message codes for mHandler; the JCP listener only posts these, so view and toast work runs
     * in handleMessage on the thread that created the activity.
     */
    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;
    private static final int CMD_GET_INFO = 3;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_defogge_enable)
    SettingsItemCheckView viewDefoggeEnable;
    @BindView(R.id.view_defogge_start_time)
    SettingsItemView viewDefoggeStartTime;
    @BindView(R.id.view_defogge_end_time)
    SettingsItemView viewDefoggeEndTime;
    @BindView(R.id.view_manual_defogge_time)
    SettingsItemView viewManualDefoggeTime;
    @BindView(R.id.btn_manual_defogge)
    Button btnManualDefogge;

    private String mDeviceId;
    private DeviceInfoBean mDevice;
    /**
     * Defaults to 1 and is overwritten by the "chn_no" extra in initData; it is passed with every
     * command.
     */
    private int mChn = 1;//通道号
    private JcpServiceManager jcpManager;
    private Map<String, String> mDataMap;

    /**
     * Copies of the device's reply; the dialogs edit them locally and the OK button sends them
     * back together. The times are hour/minute pairs, and demtime is in minutes.
     */
    private int enable;
    private int beginhour;
    private int beginmin;
    private int endhour;
    private int endmin;
    private int demtime;
    /**
     * Last switch state, read by switchEnable to choose between -enable 1 and -enable 0.
     */
    private boolean checkedState;

    /**
     * Display strings for 15 through 60 minutes; index i stands for i + 15 minutes, and
     * clickManualDefoggeTime relies on this offset in both directions.
     */
    private List<String> demtimeList;

    /**
     * Only 0 is ever assigned, and onGetDataResult ignores replies unless it is 0.
     */
    private int mOptType;//0:查询

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            switch (message.what) {
                case CMD_LOADING:
                    loading();
                    break;
                case CMD_CANCEL_LOADING:
                    cancelLoading();
                    break;
                case CMD_SHOW_TOAST:
                    String text = (String) message.obj;
                    ToastUtil.show(text);
                    break;
                case CMD_GET_INFO:
                    cancelLoading();
                    // With no map or no "enable" key, the fields keep their previous values and
                    // only the switch is unchecked.
                    if (mDataMap == null || mDataMap.get("enable") == null) {
                        viewDefoggeEnable.setRightCheck(false);
                        return;
                    }
                    // Any other missing or unparsable key falls back to 0 through the convertToInt
                    // default.
                    enable = DataUtil.convertToInt(mDataMap.get("enable"), 0);
                    beginhour = DataUtil.convertToInt(mDataMap.get("beginhour"), 0);
                    beginmin = DataUtil.convertToInt(mDataMap.get("beginmin"), 0);
                    endhour = DataUtil.convertToInt(mDataMap.get("endhour"), 0);
                    endmin = DataUtil.convertToInt(mDataMap.get("endmin"), 0);
                    demtime = DataUtil.convertToInt(mDataMap.get("demtime"), 0);
                    if (enable == 1) {
                        viewDefoggeEnable.setRightCheck(true);
                    } else {
                        viewDefoggeEnable.setRightCheck(false);
                    }
                    viewDefoggeStartTime.setRightText(StringUtil.getZeroStr(beginhour) + ":" + StringUtil.getZeroStr(beginmin));
                    viewDefoggeEndTime.setRightText(StringUtil.getZeroStr(endhour) + ":" + StringUtil.getZeroStr(endmin));
                    // The number is followed by the minute string resource, for example 30 plus
                    // that suffix.
                    viewManualDefoggeTime.setRightText((demtime + getString(R.string.minute)));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_defogge);

        ButterKnife.bind(this);

        // If no cached device is found, initData has already removed the activity, so views and
        // query are skipped and jcpManager stays null.
        boolean init = this.initData();
        if (init) {
            this.initViews();
            this.queryData();
        }
    }

    private boolean initData() {
        // Returns false, after a toast and removal from the activity stack, when the cache has no
        // device for this id.
        mDeviceId = getIntent().getStringExtra("iotId");
        mChn = getIntent().getIntExtra("chn_no", 1);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        if (mDevice == null) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(ManualDefoggeActivity.this);
            return false;
        } else {
            // Built only once, even if initData ran again.
            if (demtimeList == null) {
                demtimeList = new ArrayList<>();

                // Inclusive bounds give 46 entries, 15 through 60.
                for (int i = 15; i <= 60; i++) {
                    demtimeList.add(i + getString(R.string.minute));
                }
            }
            return true;
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.defogge_settings);
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightText(R.string.ok);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading();
                // Sends the current schedule fields; the enable flag goes separately through the
                // switch. For example, 22:30 to 6:00 for 30 minutes formats as "-beginhour 22
                // -beginmin 30 -endhour 6 -endmin 0 -demtime 30".
                jcpManager.sendJCPCmd(String.format("demistcfg -act set -beginhour %d -beginmin %d -endhour %d -endmin %d -demtime %d", beginhour, beginmin, endhour, endmin, demtime), mChn, JcpDataType.SET_DATA);
            }
        });
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        viewDefoggeEnable.setLeftText(R.string.defogge_settings);
        viewDefoggeEnable.setOnCheckedChangeListener(this);
        viewDefoggeStartTime.setLeftText(R.string.start_time);
        viewDefoggeEndTime.setLeftText(R.string.end_time);
        viewManualDefoggeTime.setLeftText(R.string.manual_defogge_time);
    }

    @Override
    public void onBackPressed() {

        finishPage();
    }

    private void finishPage() {
        // The back key and the title bar left button both close the page through this one call.
        ActivityStackUtil.remove(ManualDefoggeActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 查询数据
     */
    private void queryData() {

        // Creates the manager that the OK button, switch and manual button all use later, so those
        // handlers depend on this call having run.
        jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean result) {
                // Loading started by any set command is cleared here, through the handler.
                mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                showToast(result ? R.string.set_success : R.string.set_fail);
            }

            @Override
            public void onGetDataResult(boolean result, String data) {
                // A reply is dropped unless it is for the query, succeeded and carries data; in
                // that case the loading shown by queryData is not cancelled here.
                if (mOptType == 0 && result && !TextUtils.isEmpty(data)) {
                    mDataMap = StringUtil.strToMap(data, ";");
                    mHandler.sendEmptyMessage(CMD_GET_INFO);
                }
            }
        });
        loading();
        // Set before sending so that the reply passes the mOptType check.
        mOptType = 0;
        jcpManager.sendJCPCmd("demistcfg -act list", mChn, JcpDataType.GET_DATA);
    }

    /**
     * 切换除雾开关
     */
    private void switchEnable() {
        // The result arrives in onSetDataResult, which cancels loading and shows success or
        // failure.
        loading();
        if (checkedState) {
            jcpManager.sendJCPCmd(String.format("demistcfg  -act set -enable %d", 1), mChn, JcpDataType.SET_DATA);
        } else {
            jcpManager.sendJCPCmd(String.format("demistcfg  -act set -enable %d", 0), mChn, JcpDataType.SET_DATA);
        }
    }

    /**
     * 展示Toast
     *
     * @param resId 字符串资源id
     */
    private void showToast(int resId) {
        Message msg = new Message();
        msg.what = CMD_SHOW_TOAST;
        // The string is resolved here and passed as obj; CMD_SHOW_TOAST casts it back to String.
        msg.obj = getString(resId);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onCheckedChanged(View view, boolean isChecked) {
        // Both branches store the state and call switchEnable, so every toggle sends a command
        // right away.
        if (isChecked) {
            checkedState = true;
            switchEnable();
        } else {
            checkedState = false;
            switchEnable();
        }
    }

    @OnClick(R.id.view_defogge_start_time)
    void onClickStartTime() {
        // Opens at the current begin time; onOk only updates the fields and label, and nothing
        // reaches the device until the OK button is pressed.
        SingleTimePickerDialog.create(mContext, beginhour, beginmin).setOnDialogCallback(new SingleTimePickerDialog.OnDialogCallback() {
            @Override
            public void onCancel(SingleTimePickerDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SingleTimePickerDialog dialog, int hour, int Min) {
                dialog.dismiss();
                beginhour = hour;
                beginmin = Min;

                viewDefoggeStartTime.setRightText(StringUtil.getZeroStr(beginhour) + ":" + StringUtil.getZeroStr(beginmin));
            }
        }).show();
    }

    @OnClick(R.id.view_defogge_end_time)
    void onClickEndTime() {
        // Same flow as the start time, for endhour and endmin.
        SingleTimePickerDialog.create(mContext, endhour, endmin).setOnDialogCallback(new SingleTimePickerDialog.OnDialogCallback() {
            @Override
            public void onCancel(SingleTimePickerDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SingleTimePickerDialog dialog, int hour, int Min) {
                dialog.dismiss();
                endhour = hour;
                endmin = Min;

                viewDefoggeEndTime.setRightText(StringUtil.getZeroStr(endhour) + ":" + StringUtil.getZeroStr(endmin));
            }
        }).show();
    }

    @OnClick(R.id.view_manual_defogge_time)
    void clickManualDefoggeTime() {
        // Preselects position demtime - 15, so 30 minutes opens at index 15; the chosen position
        // maps back as position + 15.
        CommonSelectDialog.create(mContext, demtimeList, getString(R.string.manual_defogge_time), demtime - 15).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int position) {
                dialog.dismiss();
                demtime = position + 15;

                // The label uses the list entry, so it matches the text shown in the dialog.
                viewManualDefoggeTime.setRightText(demtimeList.get(position));
            }
        }).show();
    }

    @OnClick(R.id.btn_manual_defogge)
    void clickManualDefogge() {
        loading();
        // Starts a one-off manual demist, apart from the schedule fields.
        jcpManager.sendJCPCmd(String.format("demistcfg  -act set -manual %d", 1), mChn, JcpDataType.SET_DATA);
    }
}
