/*
 * Android settings screen where a device owner chooses between alarm-linked and scheduled
 * recording, picks a recording quality, sees the memory card state and formats the card. Every
 * device request goes through one JcpProxy, sent with an integer method id, and jcpListener
 * switches on that same id to route each reply. Most UI changes are then posted to mHandler, which
 * also runs formatting as a small state machine with delayed progress polls and a 60-second
 * timeout. Startup reads the intent, builds the views and lists the record plan (id 3); that reply
 * in turn queries the record configuration (id 5). Formatting runs as: confirm dialog, card info
 * query (id 4), format command (id 8), then progress polls (id 2) until the device reports 100.
 */
package com.evderix.jcoplus.setting.activity;

import android.app.Dialog;
import android.content.Intent;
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
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.localconnect.bean.SDCardBean;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.model.Weekday;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommDialog;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.SDCardErrorDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppUtils;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the check listener so both record-mode rows report to onCheckedChanged, which keeps
 * the two modes mutually exclusive.
 */
public class RecordAndStorageActivity extends BaseActivity implements MultiItemCheckView.OnCheckedChangeListener {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.multi_view_alarm_record)
    MultiItemCheckView multiViewAlarmRecord;
    @BindView(R.id.multi_view_plan_record)
    MultiItemCheckView multiViewPlanRecord;
    @BindView(R.id.item_plan_record_time)
    SettingsItemView itemPlanTime;
    @BindView(R.id.item_record_quality)
    SettingsItemView itemRecordQuality;
    @BindView(R.id.item_storage)
    SettingsItemView itemStorage;
    @BindView(R.id.btn_format)
    Button btnFormat;

    /**
     * Device id from the intent; used for capability lookups in DeviceConfigHelper and, joined
     * with the user name, as the key that silences the card error tip.
     */
    private String iotId;
    /**
     * True when the current user owns the device; non-owners get no format button or storage row
     * and never see the exFAT format prompt.
     */
    private boolean isMine;
    /**
     * When true, initViews opens the format confirmation at once (owners only), and the reply to
     * id 5 returns before showing any card dialog.
     */
    private boolean autoFormat;

    /**
     * Handler message codes; they share one switch with the MSG_ codes below, so every value
     * across both groups must stay distinct.
     */
    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;
    private static final int CMD_GET_PLAN_RECORD = 4;

    private static final int MSG_SD_FORMAT_SUCCESS_DELAY = 3;
    private static final int MSG_SD_INFO_ERROR = 5;
    private static final int MSG_SD_INFO_SUCCESS = 6;
    private static final int MSG_SD_FORMAT_PROGRESS = 7;
    private static final int MSG_SD_FORMAT_ERROR = 8;
    private static final int MSG_SD_FORMAT_CANCEL = 9;
    private static final int MSG_TIP = 11;
    private static final int MSG_SD_FORMAT_TIMEOUT = 14;

    /**
     * Set true only after the format command succeeds; progress replies (id 2) are ignored while
     * it is false, so error and timeout paths stop further polling.
     */
    private boolean isFormatIng =false;

    private DeviceType deviceType;

    /**
     * Filled from the card info reply just before the format command and reused by every progress
     * poll.
     */
    private String diskName;
    /**
     * Key-value form of the record plan reply; stays null until CMD_GET_PLAN_RECORD creates it,
     * and the mode switches do nothing while it is null.
     */
    private Map<String, String> mPlanRecordMap;

    /**
     * Plan model handed to the plan time page and replaced by the one it returns.
     */
    private RecordPlan mPlanVO;

    /**
     * Proxy obtained with jcpListener, so all replies for commands sent through it land in that
     * listener.
     */
    private JcpProxy jcpHelper;

    //录像画质
    private final List<String> recordQualityList = new ArrayList<>();
    /**
     * Same entries as recordQualityList; this list feeds the selection dialog while the other
     * supplies the row's right text.
     */
    private final List<String> showRecordQualityList = new ArrayList<>();
    /**
     * Index into both quality lists and also the rec_type value sent to the device; it is 0 (high
     * definition) until the id 5 reply sets it.
     */
    private int mCurrRecordQuality;
    /**
     * Set when the device only reports card status; the storage row then shows a status word
     * instead of opening the capacity page.
     */
    private boolean hideTFCapacity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_and_storage_setting);
        ButterKnife.bind(this);
        // A false result means no device matched and the screen is already closing, so views are
        // not set up and no query is sent.
        if (initData()) {
            initViews();
            queryRecordInfo();
        }
    }

    /**
     * Reads the intent extras, resolves the device, its product key, ownership, type and proxy,
     * and fills the quality lists; returns false and removes the screen when no device is found.
     */
    private boolean initData() {
        Intent intent;
        // Falls back to an empty intent so the extras read as their defaults (false and null).
        if (getIntent() == null) {
            intent = new Intent();
        } else {
            intent = getIntent();
        }
        autoFormat = intent.getBooleanExtra("autoFormat", false);
        iotId = intent.getStringExtra("iotId");
        Object device = LanDevHelper.getDevice(iotId);
        String pk = LanDevHelper.getDevicePk(device);
        isMine = LanDevHelper.getDeviceMine(device);
        deviceType = DeviceUtil.getDeviceType(pk);
        jcpHelper = LanDevHelper.getJcpHelper(device, jcpListener);
        if (device == null) {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(this);
            return false;
        }
        // Order matters: index 0 is high definition and index 1 standard, matching the rec_type
        // values 0 and 1 sent by clickRecordQuality.
        recordQualityList.add(getString(R.string.definition_high));
        recordQualityList.add(getString(R.string.record_sd));

        showRecordQualityList.add(getString(R.string.definition_high));
        showRecordQualityList.add(getString(R.string.record_sd));

        return true;
    }

    private void initViews() {
        tlTitle.setTitle(R.string.record_and_storage);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        multiViewAlarmRecord.setTitleText(R.string.alarm_link_record);
        multiViewPlanRecord.setTitleText(R.string.timing_record);
        multiViewAlarmRecord.setContentText(R.string.alarm_link_record_content);
        multiViewPlanRecord.setContentText(R.string.timing_record_content);
        itemStorage.setLeftText(R.string.storage_info);
        itemPlanTime.setLeftText(R.string.time_period_setting);

        multiViewAlarmRecord.setOnCheckedChangeListener(this);
        multiViewPlanRecord.setOnCheckedChangeListener(this);
        // With alarm recording unsupported the alarm row is hidden, and checking the plan row then
        // switches directly without the confirm dialog.
        if (!DeviceConfigHelper.getInstance().getDeviceSupportAlarmRecord(iotId)) {
            multiViewAlarmRecord.setVisibility(View.GONE);
        }

        if (DeviceConfigHelper.getInstance().getDeviceSupportRecordQualitySet(iotId)) {
            itemRecordQuality.setVisibility(View.VISIBLE);
            itemRecordQuality.setLeftText(R.string.record_quality);
            // Shows index 0 for now; the id 5 reply overwrites it with the device's actual
            // rec_type.
            itemRecordQuality.setRightText(recordQualityList.get(mCurrRecordQuality));
        } else {
            itemRecordQuality.setVisibility(View.GONE);
        }

        // Status-only devices get a disabled storage row whose right text is later set from
        // sd_stat.
        if(DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(iotId)){
            //支持隐藏空间信息，只显示状态
            hideTFCapacity = true;
            itemStorage.setRightVisisble(View.INVISIBLE);
            itemStorage.setLeftText(R.string.memory_card_status);
            itemStorage.setEnabled(false);
        }else{
            itemStorage.setLeftText(R.string.storage_info);
        }

        // The owner check comes first, so autoFormat has no effect for non-owners.
        if (!isMine) {
            //非我的设备，隐藏格式化按钮
            btnFormat.setVisibility(View.GONE);
            itemStorage.setVisibility(View.GONE);
        } else if (autoFormat) {
            //执行一次格式化操作
            clickFormat();
        }

    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages, including delayed progress polls, the 14-second success notice
        // and the 60-second timeout, so none fire after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void finishPage() {
        ActivityStackUtil.remove(this);
    }

    /**
     * Keeps the two modes exclusive: checking or unchecking either row ends with exactly one mode
     * sent to the device, e.g. unchecking the alarm row calls openPlanRecord, which enables
     * all-day recording.
     */
    @Override
    public void onCheckedChanged(View view, boolean isChecked) {
        if (view == multiViewAlarmRecord) {
            if (isChecked) {
                openAlarmRecord();
            } else {
                openPlanRecord();
            }
        } else if (view == multiViewPlanRecord) {
            if (isChecked) {
                //判断是否支持报警录像，来弹出对话框切换
                if (!DeviceConfigHelper.getInstance().getDeviceSupportAlarmRecord(iotId)) {
                    openPlanRecord();
                } else {
                    // Asks for confirmation before leaving alarm recording; cancelling unchecks
                    // the plan row again.
                    showDialog();
                }
            } else {
                openAlarmRecord();
            }
        }
    }

    /**
     * Switches the device to alarm-linked recording; the id 6 reply shows the result and, for SPC
     * or APC devices, queries arming info.
     */
    private void openAlarmRecord() {
        if (null == mPlanRecordMap) {
            return;
        }
        mPlanRecordMap.put("event_en", "1");
        multiViewAlarmRecord.setRightCheck(true);
        multiViewPlanRecord.setRightCheck(false);
        itemPlanTime.setVisibility(View.GONE);
        String cmd = "recplan -act set -event_en 1";
        saveJcpInfo(6, cmd);
    }

    /**
     * Resets the plan to all day, every day, both locally (hours "0" to "23", seven days) and on
     * the device; the id 1 reply only shows a success or failure toast.
     */
    private void openPlanRecord() {
        if (null == mPlanRecordMap) {
            return;
        }
        mPlanRecordMap.put("event_en", "0");
        multiViewAlarmRecord.setRightCheck(false);
        multiViewPlanRecord.setRightCheck(true);
        itemPlanTime.setVisibility(View.VISIBLE);
        mPlanVO.setStatus_open(true);
        mPlanVO.setStart_time("0");
        mPlanVO.setEnd_time("23");
        mPlanVO.setWeek(Weekday.everyday());
        String cmd = "recplan -act set " +
                "-enable 1 " +
                "-event_en 0 " +
                "-start_time 00:00:00 " +
                "-end_time 23:59:59 " +
                "-week 1,1,1,1,1,1,1";
        saveJcpInfo(1, cmd);
    }

    private void showDialog() {
        SureDialog.create(mContext, getString(R.string.open_plan_record_tip))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                        // Reverts the visual check, because the row flipped before the dialog
                        // appeared and no command was sent.
                        multiViewPlanRecord.setRightCheck(false);
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        openPlanRecord();
                    }
                })
                .show();
    }

    /**
     * Shows the loader and lists the record plan with id 3; that reply always posts
     * CMD_GET_PLAN_RECORD, which dismisses the loader.
     */
    private void queryRecordInfo() {
        loading();
        jcpHelper.sendJCPCmd(3, "recplan -act list");
    }

    /**
     * Parses the semicolon-separated card info reply and picks the first local disk; on success
     * the handler keeps its name and starts formatting, otherwise the loader is dismissed with an
     * error toast.
     */
    private void queryCallback(String json) {
        Map<String, String> map = StringUtil.strToMap(json, ";");
        if (map == null) {
            mHandler.sendEmptyMessage(MSG_SD_INFO_ERROR);
            return;
        }
        //查询sdcard的容量信息
        if (map.get("diskname0") == null || map.get("diskname0").contains("samba") || map.get("diskname0").contains("nfs")) {
            if (map.get("diskname1") != null && !map.get("diskname1").contains("samba") && !map.get("diskname1").contains("nfs")) {
                SDCardBean sdCardBean = new SDCardBean();
                sdCardBean.setDiskName(map.get("diskname1"));
                // Sizes are multiplied by 1024 twice, e.g. a disktotal1 of 2048 becomes
                // 2147483648; an unparseable value gives 0.
                sdCardBean.setTotalSize(DataUtil.convertToLong(map.get("disktotal1"), 0) * 1024 * 1024);
                sdCardBean.setFreeSize(DataUtil.convertToLong(map.get("diskfree1"), 0) * 1024 * 1024);
                Message message = new Message();
                message.what = MSG_SD_INFO_SUCCESS;
                message.obj = sdCardBean;
                mHandler.sendMessage(message);
            } else {
                mHandler.sendEmptyMessage(MSG_SD_INFO_ERROR);
            }
        } else {
            SDCardBean sdCardBean = new SDCardBean();
            sdCardBean.setDiskName(map.get("diskname0"));
            sdCardBean.setTotalSize(DataUtil.convertToLong(map.get("disktotal0"), 0) * 1024 * 1024);
            sdCardBean.setFreeSize(DataUtil.convertToLong(map.get("diskfree0"), 0) * 1024 * 1024);
            Message message = new Message();
            message.what = MSG_SD_INFO_SUCCESS;
            message.obj = sdCardBean;
            mHandler.sendMessage(message);
        }

    }

    /**
     * Empty commands are ignored; otherwise the loader is posted through the handler before the
     * request goes out.
     */
    private void saveJcpInfo(int method, String cmd) {
        if (TextUtils.isEmpty(cmd)) {
            return;
        }
        mHandler.sendEmptyMessage(CMD_LOADING);
        jcpHelper.sendJCPCmd(method, cmd);
    }

    /**
     * Sends the format command with id 8; the reply arms the timeout and starts polling.
     */
    private void doFormatSDCard() {
        String cmd = String.format("format -name %s -enable 1", diskName);
        jcpHelper.sendJCPCmd(8, cmd);
    }

    /**
     * Polls formatting progress with id 2; each reply either schedules the next poll, schedules
     * success, or reports an error.
     */
    private void doCheckSDCard() {
        String cmd = "mkdosfsprogbar -act list -progbar " + diskName;
        jcpHelper.sendJCPCmd(2, cmd);
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity; jcpListener posts most UI work here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SD_INFO_SUCCESS:
                    SDCardBean sdCardBean = (SDCardBean) msg.obj;
                    diskName = sdCardBean.getDiskName();
                    // Formatting starts only once a disk name is known.
                    doFormatSDCard();
                    break;
                // Each progress message sends exactly one poll, and the next message comes from
                // that poll's reply, so at most one poll is in flight.
                case MSG_SD_FORMAT_PROGRESS:
                    doCheckSDCard();
                    break;
                case MSG_SD_FORMAT_ERROR:
                    // Cancels the pending timeout so a failure is reported only once.
                    mHandler.removeMessages(MSG_SD_FORMAT_TIMEOUT);
                    isFormatIng = false;
                    cancelLoading();
                    ToastUtil.show(R.string.format_sd_card_fail);
                    break;
                case MSG_SD_FORMAT_TIMEOUT:
                    // Drops a queued poll and funnels into the error case, which dismisses the
                    // loader and shows the failure toast.
                    mHandler.removeMessages(MSG_SD_FORMAT_PROGRESS);
                    isFormatIng = false;
                    //格式化超时
                    mHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                    break;
                case MSG_SD_INFO_ERROR:
                    cancelLoading();
                    ToastUtil.show(R.string.get_sd_information_fail);
                    break;
                case MSG_SD_FORMAT_SUCCESS_DELAY:
                    // Success is reported 14 seconds after the device first reports 100 percent;
                    // the timeout is removed again in case it was re-armed meanwhile.
                    mHandler.removeMessages(MSG_SD_FORMAT_TIMEOUT);
                    //延迟14秒提示格式化SD完成
                    isFormatIng = false;
                    cancelLoading();
                    ToastUtil.show(R.string.format_sd_card_success);
                    break;
                case CMD_LOADING:
                    loading();
                    break;
                case CMD_CANCEL_LOADING:
                    cancelLoading();
                    break;
                case CMD_SHOW_TOAST:
                    ToastUtil.show((String) msg.obj);
                    break;
                case MSG_TIP:
                    // Replaces the plain loader with a "formatting" message as soon as the user
                    // confirms.
                    loading(getString(R.string.formatting), false);
                    break;
                // Applies the record plan reply: a map that is still null (failed or empty reply)
                // is replaced by an empty one and the rows stay as they are; event_en 1 means
                // alarm mode, any other value is read as a schedule.
                case CMD_GET_PLAN_RECORD:
                    cancelLoading();
                    if (mPlanVO == null) {
                        mPlanVO = new RecordPlan();
                    }
                    if (null == mPlanRecordMap) {
                        mPlanRecordMap = new HashMap<>();
                    } else if (DataUtil.convertToInt(mPlanRecordMap.get("event_en"), 0) == 1) {
                        //报警录像
                        multiViewAlarmRecord.setRightCheck(true);
                        multiViewPlanRecord.setRightCheck(false);
                        itemPlanTime.setVisibility(View.GONE);
                    } else {
                        //计划任务录像
                        mPlanVO.setStatus_open(true);
                        // Start and end times are reduced to whole hours by
                        // StringUtil.getHourFromPlanTime before going into the plan model.
                        mPlanVO.setStart_time(String.valueOf(StringUtil.getHourFromPlanTime(mPlanRecordMap.get("start_time"))));
                        mPlanVO.setEnd_time(String.valueOf(StringUtil.getHourFromPlanTime(mPlanRecordMap.get("end_time"))));
                        // week holds seven comma-separated flags, Sunday first; e.g.
                        // "0,1,1,1,1,1,0" yields Monday to Friday; the loop reads all seven
                        // entries.
                        String[] weekStr = mPlanRecordMap.get("week").split(",");
                        //转换获得每天计划
                        Weekday[] weekdays = new Weekday[]{Weekday.Sunday, Weekday.Monday, Weekday.Tuesday,
                                Weekday.Wednesday, Weekday.Thursday, Weekday.Friday, Weekday.Saturday};
                        List<Weekday> days = new ArrayList<>();
                        for (int i = 0; i < 7; i++) {
                            boolean isChecked = DataUtil.convertToInt(weekStr[i], 0) == 1;
                            if (isChecked) {
                                days.add(weekdays[i]);
                            }
                        }
                        mPlanVO.setWeek(days);
                        multiViewAlarmRecord.setRightCheck(false);
                        // status_open was set just above, so the plan row is checked and the time
                        // period row shown.
                        if (mPlanVO.isStatus_open()) {
                            multiViewPlanRecord.setRightCheck(true);
                            itemPlanTime.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Sent when the plan page returns result code 2; it only resets the rows to alarm
                // mode and sends no command.
                case MSG_SD_FORMAT_CANCEL:
                    multiViewAlarmRecord.setRightCheck(true);
                    multiViewPlanRecord.setRightCheck(false);
                    itemPlanTime.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The method argument echoes the id given to sendJCPCmd: 0 quality set, 1 plan set, 2 format
     * progress, 3 plan list, 4 card info for formatting, 5 record configuration, 6 alarm mode set,
     * 7 arming list, 8 format.
     */
    private final JcpListener jcpListener = (method, isSuccess, jsonResult) -> {
        switch (method) {
            case 0: //设置录像画质
                cancelLoading();
                ToastUtil.show(isSuccess ? R.string.set_success : R.string.set_fail);
                break;
            case 1:
                cancelLoading();
                ToastUtil.show(isSuccess ? R.string.set_success : R.string.set_fail);
                break;
            case 2:
                // Late progress replies after an error, timeout or success are dropped here.
                if (!isFormatIng) {
                    break;
                }
                // A failed reply with no body is treated as not ready yet and retried in 500 ms
                // instead of ending the format.
                if (!isSuccess && TextUtils.isEmpty(jsonResult)) {
                    mHandler.sendEmptyMessageDelayed(MSG_SD_FORMAT_PROGRESS, 500);
                    break;
                }
                Map<String, String> result = StringUtil.strToMap(jsonResult, ";");
                // A missing body or progbar key gives -1 and ends in the error case; e.g. 57
                // schedules another poll in 500 ms, 100 schedules the success notice.
                int pro = result == null ? -1 : DataUtil.convertToInt(result.get("progbar"), -1);
                if (pro == 100) {
                    //格式化完成
                    mHandler.removeMessages(MSG_SD_FORMAT_TIMEOUT);
                    Message message = new Message();
                    message.what = MSG_SD_FORMAT_SUCCESS_DELAY;
                    mHandler.sendMessageDelayed(message,14000L);
                } else if (pro < 100 && pro >= 0) {
                    Message message = new Message();
                    message.what = MSG_SD_FORMAT_PROGRESS;
                    mHandler.sendMessageDelayed(message,500);
                } else {
                    mHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                }
                break;
            case 3:
                if (isSuccess && !TextUtils.isEmpty(jsonResult)) {
                    mPlanRecordMap = StringUtil.strToMap(jsonResult, ";");
                }
                // Posted even on failure so the loader opened by queryRecordInfo is always
                // dismissed.
                mHandler.sendEmptyMessage(CMD_GET_PLAN_RECORD);

                // The configuration query is needed both for the quality label and for the
                // status-only storage text.
                if(DeviceConfigHelper.getInstance().getDeviceSupportRecordQualitySet(iotId) || hideTFCapacity){
                    //查询录像配置信息
                    jcpHelper.sendJCPCmd(5, "devrecordcfg -act list");
                }
                break;
            case 4:
                if (isSuccess && !TextUtils.isEmpty(jsonResult)) {
                    // Same command as case 5 but routed to queryCallback, because this id was used
                    // by querySDCardInfo during formatting.
                    queryCallback(jsonResult);
                } else {
                    mHandler.sendEmptyMessage(MSG_SD_INFO_ERROR);
                }
                break;
            case 5: //查询录像配置信息
                if (isSuccess && !TextUtils.isEmpty(jsonResult)) {
                    Map<String, String> map = StringUtil.strToMap(jsonResult, ";");
                    if (map != null && map.get("rec_type") != null) {
                        // rec_type indexes recordQualityList directly, so the label reflects the
                        // device's stored quality.
                        mCurrRecordQuality = DataUtil.convertToInt(map.get("rec_type"), 0);
                        itemRecordQuality.setRightText(recordQualityList.get(mCurrRecordQuality));
                    }
                    // Stops before any dialog when the reply cannot be parsed or the screen is
                    // closing.
                    if (map == null || isFinishing() || isDestroyed()){
                        return;
                    }
                    // sd_stat 1, 2 and 3 map to read, write and read-write problems; any other
                    // value leaves statusStrRight empty.
                    int sdStatus = DataUtil.convertToInt(map.get("sd_stat"), 0);
                    String statusStrRight = "";
                    if(sdStatus == 1){
                        statusStrRight = getString(R.string.unable_read);
                    }else if(sdStatus == 2){
                        statusStrRight = getString(R.string.cannot_write);
                    }else if(sdStatus == 3){
                        statusStrRight = getString(R.string.cannot_read_and_write);
                    }

                    if(hideTFCapacity){
                        //不显示空间数据，直接显示TF卡状态
                        if(TextUtils.isEmpty(statusStrRight)){
                            // An empty status text is shown as the normal writing state.
                            itemStorage.setRightText(R.string.memory_card_writing);
                        }else{
                            itemStorage.setRightText(statusStrRight);
                        }
                    }
                    if(autoFormat){
                        //格式化也进来时，不再弹出提示框
                        return;
                    }
                    // With has_exfat set, only an owner whose card has status 0 and to_format 1 is
                    // offered formatting, and the error tip below is never reached.
                    if (DataUtil.convertToInt(map.get("has_exfat"), 0) == 1) {
                        boolean isToFormat = DataUtil.convertToInt(map.get("to_format"), 0) == 1;
                        if(isToFormat && isMine && sdStatus == 0){
                            //仅拥有者可以收到格式化提示
                            CommDialog dialog = CommDialog.create(mContext)
                                    .setTitleColor(AppUtils.getColor(mContext, R.color.viewfinder_laser))
                                    .setContentColor(AppUtils.getColor(mContext, R.color.viewfinder_laser))
                                    .setPositiveListener(tipDialog -> {
                                        tipDialog.dismiss();
                                        clickFormat();
                                    })
                                    .setNegativeListener(Dialog::dismiss).setCloseShow(false);
                            if (sdStatus == 0){
                                dialog.setTitleText(R.string.tip).setContentText(R.string.sdcard_init);
                            }else{
                                dialog.setTitleText(R.string.tf_card_tip).setContentText(R.string.tf_to_format).setPositiveText(R.string.format).setNegativeShow(false);
                            }
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        return;
                    }
                    //查询tf卡异常状态
                    if(sdStatus == 0){
                        return;
                    }
                    // Skips the error tip once the user chose not to see it again for this device
                    // and account.
                    boolean isShow = SharedPreferencesUtil.getJcoShowSDCardTip((iotId + UserUtil.getInstance().getUserName()));
                    if (isShow) {
                        return;
                    }
                    String msg = getString(R.string.tf_tip_des, statusStrRight);
                    // No tip stores the per device and user flag; help dismisses and starts the
                    // format confirmation.
                    SDCardErrorDialog.create(mContext, msg, true).setOnDialogCallback(new SDCardErrorDialog.OnDialogCallback() {
                        @Override
                        public void onNoTip(SDCardErrorDialog dialog) {
                            dialog.dismiss();
                            SharedPreferencesUtil.setJcoShowSDCardTip((iotId + UserUtil.getInstance().getUserName()), true);
                        }

                        @Override
                        public void onHelp(SDCardErrorDialog dialog) {
                            dialog.dismiss();
                            clickFormat();
                        }
                    }).show();

                }
                break;
            case 6: //保存录像参数
                cancelLoading();
                ToastUtil.show(isSuccess ? R.string.set_success : R.string.set_fail);
                //添加布防
                if (isSuccess && (deviceType == DeviceType.SPC || deviceType == DeviceType.APC)) {
                    String cmd = "alarmmanage -act list"; //查询报警布防信息
                    jcpHelper.sendJCPCmd(7, cmd);
                }
                break;
            case 7: //查询布防信息
                if (isSuccess && !TextUtils.isEmpty(jsonResult)) {
                    // Passes the arming reply and the proxy to DeviceAlarmUtil, which handles it
                    // from there.
                    DeviceAlarmUtil.getAlarmManage(jsonResult, iotId, jcpHelper);
                }
                break;
            case 8: //格式化SD卡
                // Arms a fresh 60-second timeout, replacing any earlier one, then marks formatting
                // active before the first poll so its reply is not ignored.
                if (isSuccess) {
                    mHandler.removeMessages(MSG_SD_FORMAT_TIMEOUT);
                    Message message = new Message();
                    message.what = MSG_SD_FORMAT_TIMEOUT;
                    mHandler.sendMessageDelayed(message,60000);

                    isFormatIng = true;
                    doCheckSDCard();
                } else {
                    mHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                }
                break;
            default:
                break;

        }
    };

    /**
     * Reached from the format button, from autoFormat in initViews, and from both card dialogs;
     * confirming shows the formatting loader and starts the card info query.
     */
    @OnClick(R.id.btn_format)
    void clickFormat() {
        SureDialog.create(this, getResources().getString(R.string.format_storage))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        mHandler.sendEmptyMessage(MSG_TIP);
                        querySDCardInfo();
                    }
                })
                .show();
    }

    /**
     * Resolves the string resource at call time and posts it to the handler's toast case.
     */
    private void showToast(int source) {
        Message msg = new Message();
        msg.what = CMD_SHOW_TOAST;
        msg.obj = getString(source);
        mHandler.sendMessage(msg);
    }

    /**
     * Uses id 4 rather than 5 so the reply goes to queryCallback and leads to the format command.
     */
    private void querySDCardInfo() {
        jcpHelper.sendJCPCmd(4, "devrecordcfg -act list");
    }

    /**
     * Choosing the current entry does nothing; otherwise the label changes before the device
     * answers and the id 0 reply shows the result toast.
     */
    @OnClick(R.id.item_record_quality)
    void clickRecordQuality() {
        CommonSelectDialog.create(mContext, showRecordQualityList, getResources().getString(R.string.record_quality), mCurrRecordQuality)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        if (position != mCurrRecordQuality) {
                            mCurrRecordQuality = position;
                            itemRecordQuality.setRightText(recordQualityList.get(mCurrRecordQuality));
                            loading();
                            jcpHelper.sendJCPCmd(0, "devrecordcfg -act set -rec_type " + mCurrRecordQuality);
                        }
                    }
                }).show();
    }

    @OnClick(R.id.item_storage)
    void clickStoragePage() {
        Intent intent = new Intent(mContext, SDInfoActivity.class);
        intent.putExtra("iotId", iotId);
        // The capacity page is opened with mIsFormat set, so formatting can be offered there as
        // well.
        intent.putExtra("mIsFormat", true);
        startActivity(intent);
    }

    @OnClick(R.id.item_plan_record_time)
    void clickPlanTimePage() {
        Intent intent = new Intent(mContext, NewRecordPlanActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("record_plan", mPlanVO);
        // Request code 999 is matched in onActivityResult.
        startActivityForResult(intent, 999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with a plan replaces mPlanVO; result code 2 from the same page resets the rows
        // to alarm mode through the handler.
        if ((data != null) && resultCode == RESULT_OK && requestCode == 999) {
            if (data.getSerializableExtra("record_plan") != null) {
                mPlanVO = (RecordPlan) data.getSerializableExtra("record_plan");
            }
        } else if ((data != null) && resultCode == 2 && requestCode == 999) {
            mHandler.sendEmptyMessage(MSG_SD_FORMAT_CANCEL);
        }
    }

}
