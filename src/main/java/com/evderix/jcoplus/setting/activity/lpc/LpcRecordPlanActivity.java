/*
 * Shows a device's storage card status, capacity and recording quality, and lets the user change
 * the quality or format the card. onCreate checks that the device is cached, sets up the views,
 * then sends a list query through one JcpServiceManager. That manager's listener chooses its
 * reaction from the shared mOptType field, so every request must set mOptType before it is sent.
 * The parsed reply fills the capacity and status rows, picks the disk that formatting will target
 * and may open card dialogs or the format confirmation. Loading indicators, errors and format
 * results pass through mHandler's message codes.
 */
package com.evderix.jcoplus.setting.activity.lpc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.localconnect.bean.SDCardBean;
import com.evderix.jcoplus.setting.activity.SDCardExceptionActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.setting.view.SettingLpcInfraredView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommDialog;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.SDCardErrorDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppUtils;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LpcRecordPlanActivity extends BaseActivity {
    /**
     * The MSG_ codes (5 to 11) and the CMD_ codes (0 to 4) are handled in one mHandler switch, so
     * every code must stay distinct.
     */
    private static final int MSG_SD_FORMAT_ERROR = 8;
    private static final int MSG_SD_FORMAT_SUCCESS = 7; // 格式化成功
    private static final int MSG_SD_INFO_ERROR = 5;
    private static final int MSG_SD_INFO_SUCCESS = 6;
    private static final int MSG_SD_FORMAT_CANCEL = 9;
    private static final int MSG_SD_FORMAT_SUCC = 10;
    private static final int MSG_SD_SHOW = 11;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.empty_content)
    ViewStub mEmptyView;
    @BindView(com.evderix.caihongyun.R.id.content)
    ScrollView mContent;
    @BindView(R.id.item_format)
    Button btnFormat;
    @BindView(R.id.tv_total_capacity)
    TextView tvTotalCapacity;
    @BindView(R.id.tv_been_used)
    TextView tvBeenUsed;
    @BindView(R.id.tv_remaining)
    TextView tvRemaining;
    @BindView(R.id.tv_stats)
    TextView tvStats;
    @BindView(R.id.item_record_quality)
    SettingsItemView itemRecordQuality;
    @BindView(R.id.tv_record_quality_tip)
    TextView tvRecordQualityTip;
    @BindView(R.id.rl_use_sd)
    RelativeLayout rlUseSd;
    @BindView(R.id.rl_capacity)
    RelativeLayout rlCapacity;
    @BindView(R.id.rl_over)
    RelativeLayout rlOver;
    @BindView(R.id.tv_item_stats)
    TextView tvItemStats;
    @BindView(R.id.view_lpc_fhd)
    SettingLpcInfraredView viewLpcFhd;
    @BindView(R.id.view_lpc_hd)
    SettingLpcInfraredView viewLpcHd;
    /**
     * Device id from the "iotId" extra; it is the cache key and part of the key for the "don't
     * show card tip again" preference.
     */
    private String mDeviceId;
    /**
     * Index of the selected recording quality; it starts at 0 and is overwritten by the device's
     * rec_type or by the user's choice.
     */
    private int mCurrRecordQuality;
    private List<String> recordQualityList;
    /**
     * Tells the shared JCP listener which request is pending: 0 sets the quality, 1 is a set that
     * always reports success, 2 formats the card and 3 lists the card info.
     */
    private int mOptType;
    private String diskName;
    /**
     * Channel sent with every JCP command; it defaults to 1 when the "chn_no" extra is absent.
     */
    private int mChn = 1;
    private JcpServiceManager jcpManager;
    private DeviceInfoBean mDevice;
    /**
     * Set from the "autoFormat" extra; it suppresses card tips and opens the format confirmation
     * once the card info has loaded.
     */
    private boolean autoFormat;
    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;
    private static final int CMD_FORMAT_PROGRESS = 3;
    private static final int CMD_GET_PLAN_RECORD = 4;
    /*** 命令类型：获取数据 */
    private static final int CMD_TYPE_GET = 1;
    /*** 命令类型：设置数据 */
    private static final int CMD_TYPE_SAVE = 2;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Count of format progress ticks; the handler resets it to 0 when it reaches 10.
     */
    private int mTime;
    private RecordPlan mPlanVO;
    private Map<String, String> mPlanRecordMap;
    private int mCurrSelect = 0;
    private SettingLpcInfraredView[] viewArray;

    /**
     * Views are set up and the query is sent only when initData found the device; otherwise the
     * activity has already been removed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lpc_record_plan);
        ButterKnife.bind(this);
        if (initData()) {
            initViews();
            queryRecordInfo();
        }
    }

    /**
     * Reads the intent extras and looks the device up in DeviceCache. A missing device shows an
     * error toast, removes this activity and returns false. The quality list has exactly two
     * labels, indexed by the rec_type values 0 and 1.
     */
    private boolean initData() {
        mDeviceId = getIntent().getStringExtra("iotId");
        mChn = getIntent().getIntExtra("chn_no", 1);
        autoFormat = getIntent().getBooleanExtra("autoFormat",false);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        if (mDevice == null) {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(this);
            return false;
        }
        recordQualityList = new ArrayList<>(2);
        recordQualityList.add(getString(R.string.definition_mid));
        recordQualityList.add(getString(R.string.definition_low));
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

        // When the device supports setting the quality, the two selectable views are shown and the
        // single list item stays hidden, though its texts are still filled in.
        if (DeviceConfigHelper.getInstance().getDeviceSupportRecordQualitySet(mDeviceId)) {
            viewLpcFhd.setVisibility(View.VISIBLE);
            viewLpcHd.setVisibility(View.VISIBLE);
            itemRecordQuality.setVisibility(View.GONE);
            itemRecordQuality.setLeftText(R.string.record_quality);
            itemRecordQuality.setRightText(recordQualityList.get(mCurrRecordQuality));
        } else {
            tvRecordQualityTip.setVisibility(View.GONE);
            itemRecordQuality.setVisibility(View.GONE);
            viewLpcFhd.setVisibility(View.GONE);
            viewLpcHd.setVisibility(View.GONE);
        }
        // Shared-with-me devices cannot format. For other devices, an autoFormat intent opens the
        // format confirmation once the card info has been read.
        if (mDevice.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
            btnFormat.setVisibility(View.GONE);
        }
        // The tags 0 and 1 match the positions in viewArray and the rec_type values sent to the
        // device.
        viewLpcFhd.setTitleText(R.string.definition_high);
        viewLpcFhd.setTag(0);
        viewLpcHd.setTitleText(R.string.definition_mid);
        viewLpcHd.setTag(1);

        viewArray = new SettingLpcInfraredView[2];
        viewArray[0] = viewLpcFhd;
        viewArray[1] = viewLpcHd;

        // mCurrRecordQuality is still 0 here, so the first view starts selected until the query
        // reply overwrites it.
        setSelectedView(mCurrRecordQuality);

        for (int i = 0; i < viewArray.length; i++) {
            final int finalI = i;
            // A check change selects only the changed view and then saves. The rec_type sent is
            // this view's index finalI, not the currItem value reported by the listener.
            viewArray[i].setOnCheckedChangeListener(new SettingLpcInfraredView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View view, int currItem) {
                    mCurrRecordQuality = currItem;
                    setSelectedView(mCurrRecordQuality);

                    if (finalI == 0) {
                        saveDeviceInfo(0);
                    } else {
                        saveDeviceInfo(1);
                    }
                }
            });
        }

    }
    /**
     * Marks only the view at the given index as selected and clears the other; an index outside 0
     * to 1 clears both.
     */
    private void setSelectedView(int mCurrRecordQuality) {
        for (int i = 0; i < viewArray.length; i++) {
            if (i == mCurrRecordQuality) {
                viewArray[i].setSelectedView(true);
            } else {
                viewArray[i].setSelectedView(false);
            }
        }
    }
    @Override
    public void onBackPressed() {
        finishPage();
    }

    @Override
    protected void onDestroy() {
        // Drops every queued message, including the format result posted with a 10 second delay,
        // so none runs after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void finishPage() {
        ActivityStackUtil.remove(this);
    }

    /**
     * 查询设备存储卡信息
     */
    private void queryRecordInfo() {
        // One manager serves every later command on this page. Its callbacks read mOptType when
        // they arrive, so they react to the most recently sent request.
        jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean success) {
                switch (mOptType) {
                    case 0: {
                        cancelLoading();
                        ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                        break;
                    }
                    // Type 1 shows the success toast whatever the result flag says.
                    case 1:
                        cancelLoading();
                        ToastUtil.show(R.string.set_success);
                        break;
                    // For a format, success swaps in a "formatting" loading indicator and reports
                    // success 10000 ms later through MSG_SD_FORMAT_SUCC; failure goes straight to
                    // MSG_SD_FORMAT_ERROR.
                    case 2:
                        if (success) {
                            mHandler.sendEmptyMessage(MSG_SD_SHOW);
                            mHandler.sendEmptyMessageDelayed(MSG_SD_FORMAT_SUCC, 10000);
                        } else {
                            mHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                        }
                        break;
                }
            }

            @Override
            public void onGetDataResult(boolean success, String result) {
                // Only the list query (type 3) handles get results; any other pending type ignores
                // them.
                switch (mOptType) {
                    case 3:
                        // 获取存储卡信息
                        mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                        // An empty reply counts as a failure and leads to the empty view, just
                        // like a false result flag.
                        if (success && !TextUtils.isEmpty(result)) {
                            queryCallback(result);
                        } else { // 获取失败
                            mHandler.sendEmptyMessage(MSG_SD_INFO_ERROR);
                        }
                        break;
                }
            }
        });
        loading();
        // mOptType is set before the command is sent, so the reply finds type 3.
        mOptType = 3;
        jcpManager.sendJCPCmd("devrecordcfg -act list" , mChn, JcpDataType.GET_DATA);
    }

    private void queryCallback(String result) {
        // The reply is split into key/value pairs on ";"; a null map means the reply could not be
        // parsed.
        Map<String, String> streamMap = StringUtil.strToMap(result, ";");
        if (streamMap == null) {
            mHandler.sendEmptyMessage(MSG_SD_INFO_ERROR);
            return;
        }
        showSDCardTip(streamMap);
        // Picks disk slot "0" if diskname0 exists and contains neither "samba" nor "nfs",
        // otherwise slot "1" under the same test, otherwise null. For example, diskname0 = "nfs_a"
        // and diskname1 = "mmc" select slot "1".
        String disk = streamMap.get("diskname0") != null && !streamMap.get("diskname0").contains("samba") && !streamMap.get("diskname0").contains("nfs") ? "0"
                : streamMap.get("diskname1") != null && !streamMap.get("diskname1").contains("samba") && !streamMap.get("diskname1").contains("nfs") ? "1" : null;
        if (disk != null) { //sd卡
            SDCardBean bean = new SDCardBean();
            bean.setDiskName(streamMap.get("diskname" + disk));
            // The reported total and free values are multiplied by 1024 * 1024, so 2048 becomes
            // 2147483648. A missing or unparsable value becomes 0.
            bean.setTotalSize(1024L * 1024L * DataUtil.convertToLong(streamMap.get("disktotal" + disk), 0L));
            bean.setFreeSize(1024L * 1024L * DataUtil.convertToLong(streamMap.get("diskfree" + disk), 0L));

            if (DeviceConfigHelper.getInstance().getDeviceSupportCloseTFCapacityShow(mDevice!=null?mDevice.getIotId():null)) {
                // Remaining percentage truncated to an int: free 300 of total 1000 gives 30, so
                // 70% used and 30% remaining. With both sizes 0, the division is NaN and the cast
                // gives 0.
                int remainTF = (int) (Double.parseDouble(bean.getFreeSize() + "") / Double.parseDouble(bean.getTotalSize() + "") * 100);
                rlCapacity.setVisibility(View.GONE);
                tvBeenUsed.setText((100 - remainTF) + "%");
                tvRemaining.setText(remainTF + "%");
            } else {
                tvTotalCapacity.setText(StringUtil.formatFileSizeFF(bean.getTotalSize()));
                tvBeenUsed.setText(StringUtil.formatFileSizeFF(bean.getTotalSize() - bean.getFreeSize()));
                // total - (total - free) equals the free size, shown as the remaining capacity.
                tvRemaining.setText(StringUtil.formatFileSizeFF(bean.getTotalSize() - (bean.getTotalSize() - bean.getFreeSize())));
            }

            // rec_type is applied only when present. The label updates only for indexes 0 to 1,
            // and the views change only for exactly 0 or 1; any other value keeps the earlier
            // selection.
            if (streamMap.get("rec_type")!=null){
                mCurrRecordQuality = DataUtil.convertToInt(streamMap.get("rec_type"),0);
                if (mCurrRecordQuality >= 0 && mCurrRecordQuality < recordQualityList.size()) {
                    itemRecordQuality.setRightText(recordQualityList.get(mCurrRecordQuality));
                }
                if (mCurrRecordQuality==0){
                    viewArray[0].setSelectedView(true);
                    viewArray[1].setSelectedView(false);
                }else if (mCurrRecordQuality==1){
                    viewArray[1].setSelectedView(true);
                    viewArray[0].setSelectedView(false);
                }
            }

            mContent.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);

            // The chosen disk's name is kept in diskName, and doFormatSDCard formats that disk.
            diskName = bean.getDiskName();
        } else {
            // No local disk was found (both slots missing or network shares), so the page switches
            // to the empty view.
            mHandler.sendEmptyMessage(MSG_SD_INFO_ERROR);
        }
        // This check runs whether or not a disk was found. It hides the capacity, usage and
        // remaining rows for devices with that capability.
        if(DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(mDevice.getIotId())){
            rlCapacity.setVisibility(View.GONE);
            rlUseSd.setVisibility(View.GONE);
            rlOver.setVisibility(View.GONE);
        }
        // Formatting starts automatically only when a local disk was found, the user owns or
        // shares out the device rather than receiving it, and the activity is still alive to show
        // a dialog.
        if (autoFormat && diskName != null && mDevice.getDeviceGetType() != DeviceShareType.SHARE_WITH_ME
                && !isFinishing() && !isDestroyed()) {
            clickFormat();
        }
    }

    /**
     * 弹窗展示sd卡状态
     *
     * @param streamMap
     */
    private void showSDCardTip(Map<String, String> streamMap) {
        // Dialogs must not be shown on a finishing or destroyed activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // 展示卡状态
        int sdStat = DataUtil.convertToInt(streamMap.get("sd_stat"), 0);
        // sd_stat maps 1, 2 and 3 to unreadable, unwritable and neither; 0, missing or unknown
        // values keep the "normal" text.
        String strSdStat = getString(R.string.normal);
        switch (sdStat) {
            case 0:
                break;
            case 1:
                strSdStat = getString(R.string.unable_read);
                break;
            case 2:
                strSdStat = getString(R.string.cannot_write);
                break;
            case 3:
                strSdStat = getString(R.string.cannot_read_and_write);
                break;
        }

        if(DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(mDevice.getIotId()))
            tvStats.setText(R.string.memory_card_writing);
        else
            tvStats.setText(strSdStat);

        // When the page was opened with autoFormat, the format confirmation follows this query, so
        // no other card tips are shown.
        if (autoFormat)
            return;

        // TF卡格式化提示
        {
            // 是否有exFAT格式分区
            boolean hasExFATPart = DataUtil.convertToInt(streamMap.get("has_exfat"), 0) == 1;
            // A card with an exFAT partition never gets the generic error dialog below. Only
            // devices of type MINE whose reply sets to_format = 1 see the format suggestion.
            if (hasExFATPart) {
                // 是否建议立刻格式化
                boolean toFormat = DataUtil.convertToInt(streamMap.get("to_format"), 0) == 1;
                if (mDevice.getDeviceGetType() == DeviceShareType.MINE && toFormat) { // 自有设备且需建议格式化分区
                    // Accepting the suggestion opens the same confirmation dialog as the format
                    // button, so formatting still needs a second confirmation.
                    CommDialog dialog = CommDialog.create(mContext)
                            .setTitleColor(AppUtils.getColor(mContext, R.color.viewfinder_laser))
                            .setContentColor(AppUtils.getColor(mContext, R.color.viewfinder_laser))
                            .setPositiveListener(view -> {
                                view.dismiss();
                                clickFormat();
                            })
                            .setNegativeListener(view -> {
                                view.dismiss();
                            })
                            .setCloseShow(false);
                    // 提示已初始化格式化SD卡
                    if (0 == sdStat) {
                        // A healthy card (sd_stat 0) gets a tip that can be dismissed. A faulty
                        // one gets a format prompt with no negative button, and since the dialog
                        // cannot be cancelled, formatting is the only way to close it.
                        dialog.setTitleText(R.string.tip).setContentText(R.string.sdcard_init);
                    } else {
                        dialog.setTitleText(R.string.tf_card_tip)
                                .setContentText(R.string.tf_to_format)
                                .setPositiveText(R.string.format)
                                .setNegativeShow(false);
                    }
                    dialog.setCancelable(false);
                    dialog.show();
                }
                return;
            }
            // A normal card with no exFAT partition needs no dialog.
            if (0 == sdStat) {
                return;
            }
        }
        //判断是否屏蔽弹窗
        if (SharedPreferencesUtil.getJcoShowSDCardTip(mDeviceId + UserUtil.getInstance().getUserName())) {
            // The suppression flag is stored per device and user name, set by the "don't tip
            // again" choice below.
            return;
        }

        // The error dialog text embeds the status string worked out above, such as the unreadable
        // text for sd_stat 1.
        String tip = getString(R.string.tf_card_content, strSdStat);
        SDCardErrorDialog.create(mContext, tip, true)
                .setOnDialogCallback(new SDCardErrorDialog.OnDialogCallback() {
                    @Override
                    public void onNoTip(SDCardErrorDialog dialog) {
                        dialog.dismiss();
                        SharedPreferencesUtil.setJcoShowSDCardTip(mDeviceId + UserUtil.getInstance().getUserName(), true);
                    }

                    @Override
                    public void onHelp(SDCardErrorDialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(mContext, SDCardExceptionActivity.class);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * Sends a set command with the loading indicator but leaves mOptType as it is, so the result
     * is handled according to whichever request type was set last. An empty command sends nothing.
     */
    private void saveJcpInfo(String cmd) {
        if (TextUtils.isEmpty(cmd)) {
            return;
        }
        mHandler.sendEmptyMessage(CMD_LOADING);
        jcpManager.sendJCPCmd(cmd, mChn, JcpDataType.SET_DATA);
    }


    /**
     * 格式化逻辑
     */
    private void doFormatSDCard() {
        // Marks the pending request as a format before sending, so onSetDataResult takes the
        // format branch.
        mOptType = 2;
        // diskName comes from queryCallback or from an MSG_SD_INFO_SUCCESS message. A null
        // diskName is written into the command as the text "null" by String.format.
        String cmd = String.format("format -name %s -enable 1", diskName);
        jcpManager.sendJCPCmd(cmd, mChn, JcpDataType.SET_DATA);
    }

    @OnClick(R.id.item_format)
    void clickFormat() {
        // Formatting is sent only after the user confirms in this dialog; cancelling just closes
        // it.
        SureDialog.create(this, getResources().getString(R.string.format_storage))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        // The loading indicator stays up until the format result message cancels
                        // it.
                        loading(getString(R.string.formatting), false);
                        doFormatSDCard();
                    }
                }).show();
    }

    //录像质量
    @OnClick(R.id.item_record_quality)
    void clickRecordQuality() {
        // Picking the already selected index sends nothing. Otherwise the label updates at once,
        // before the device confirms, and the result is reported as a type 0 set.
        CommonSelectDialog.create(mContext, recordQualityList, getResources().getString(R.string.record_quality), mCurrRecordQuality)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int index) {
                        dialog.dismiss();
                        if (index != mCurrRecordQuality) {
                            mCurrRecordQuality = index;
                            itemRecordQuality.setRightText(recordQualityList.get(index));
                            loading();
                            mOptType = 0;
                            jcpManager.sendJCPCmd("devrecordcfg -act set -rec_type " + mCurrRecordQuality, mChn, JcpDataType.SET_DATA);
                        }
                    }
                }).show();
    }

    // 开启计时器
    private void startTimer() {
        // The timer task runs on the Timer's own thread and only posts a message, leaving the UI
        // work to mHandler.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(CMD_FORMAT_PROGRESS);
            }
        };
        mTimer = new Timer();
        // The first tick comes after 5 s and then one every second, so the tenth tick, which ends
        // the progress, arrives about 14 s after the start.
        mTimer.schedule(mTimerTask, 5 * 1000, 1 * 1000);
    }

    // 关闭计时器
    private void stopTimer() {
        // The null checks let this run when no timer was started, and nulling the fields lets
        // startTimer create a fresh Timer next time.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * The caller passes the view index (0 or 1) as the rec_type. The loading indicator goes
     * through the handler, and the result comes back as type 0 with a success or fail toast.
     */
    private void saveDeviceInfo(int num) {
        mHandler.sendEmptyMessage(CMD_LOADING);
        mOptType = 0;
        jcpManager.sendJCPCmd("devrecordcfg -act set -rec_type " + num, mChn, JcpDataType.SET_DATA);
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so its messages
     * run on that thread's looper. Timer and listener code can post here to update the UI.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // CMD_SHOW_TOAST expects a String in msg.obj, and MSG_SD_INFO_SUCCESS expects an
            // SDCardBean; CMD_GET_PLAN_RECORD and MSG_SD_FORMAT_CANCEL do nothing.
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
                // Each tick adds one; at 10 the counter resets, the timer stops and success is
                // reported.
                case CMD_FORMAT_PROGRESS:
                    mTime += 1;
                    if (mTime >= 10) {
                        mTime = 0;
                        stopTimer();
                        cancelLoading();
                        ToastUtil.show(R.string.format_sd_card_success);
                    }
                    break;
                case CMD_GET_PLAN_RECORD:
                    break;
                // A failed or unusable query hides the settings and shows the empty view.
                case MSG_SD_INFO_ERROR:
                    cancelLoading();
                    mContent.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    break;
                case MSG_SD_FORMAT_ERROR:
                    cancelLoading();
                    ToastUtil.show(R.string.format_sd_card_fail);
                    break;
                case MSG_SD_FORMAT_SUCCESS:
                    cancelLoading();
                    ToastUtil.show(R.string.format_sd_card_success);
                    break;
                case MSG_SD_FORMAT_CANCEL:
                    break;
                // Arrives 10000 ms after a successful format command and ends the "formatting"
                // indicator.
                case MSG_SD_FORMAT_SUCC:
                    cancelLoading();
                    ToastUtil.show(R.string.format_sd_card_success);
                    break;
                // Takes the disk name from the bean and formats it right away, with no
                // confirmation dialog.
                case MSG_SD_INFO_SUCCESS:
                    cancelLoading();
                    SDCardBean deviceBean = (SDCardBean) msg.obj;
                    diskName = deviceBean.getDiskName();
                    doFormatSDCard();
                    break;

                // Replaces the current indicator with one showing the formatting text while
                // waiting for the delayed success message.
                case MSG_SD_SHOW:
                    loading(getString(R.string.formatting), false);
                    break;

                default:
                    break;
            }
        }
    };

}
