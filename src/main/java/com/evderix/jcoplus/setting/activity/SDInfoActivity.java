/*
 * Shows storage details for a device's SD card or NVR hard disk and lets the user format it, by
 * sending text commands through a JcpProxy. Each command carries a type number: 0 or 2 for
 * capacity, 3 for the NVR disk count, 10 to start formatting and 1 to poll format progress. Every
 * reply comes back through jcpListener, which parses it and posts a message to the main-looper
 * handler, and the handler updates the views. Formatting runs as a chain: a confirm dialog, the
 * format command, progress polls every 500 ms under a 60-second timeout, and finally a delayed
 * success that queries capacity again. diskIndex, diskName and sdStat are filled in while replies
 * are processed and are read when later commands are built.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.localconnect.bean.SDCardBean;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.SdCardView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;

import java.util.Map;

public class SDInfoActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.sd_card_view)
    SdCardView mSdCardView;
    @BindView(R.id.tv_capacity)
    TextView mTvCapacity;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_recorded)
    TextView mTvRecorded;
    @BindView(R.id.tv_remaining)
    TextView mTvRemaining;
    /**
     * mContent and mEmptyView are always shown as opposites: loadData shows the content and hides
     * the empty view, and MSG_NO_SD_CARD does the reverse.
     */
    @BindView(R.id.content)
    View mContent;// 直接布局
    /**
     * Not bound by ButterKnife; initViews inflates it from a ViewStub, so it stays null until
     * initViews has run.
     */
    private View mEmptyView;// 无卡

    @BindView(R.id.rl_capacity)
    RelativeLayout rlCapacity;

    private String iotId;
    private JcpProxy jcpHelper;
    private boolean isMine;
    /**
     * 初始化界面，不进行获取信息，只进行阅览SD卡信息
     */
    private boolean mIsSetting;
    /**
     * When true, showSDCardInfo keeps the format button hidden even after the info loads.
     */
    private boolean mIsFormat;
    private boolean mIsNvrSdCount;
    private boolean mDeviceIsNvr;// 小机NVR类型
    private int mIsNvrSdCounts;
    /**
     * Starts as the "disk_index" extra and is replaced by DeviceUtil.getDiskIndex once the disk
     * count reply arrives; the diskinfo, diskformat and progress commands use it.
     */
    private int diskIndex;// 硬盘号
    /**
     * Set only from a successful info reply; only the IPC path gives the bean a name. The non-NVR
     * format and progress commands put it into the command text.
     */
    private String diskName;
    /**
     * Read from the "sd_stat" key, defaulting to 0; showSDCardInfo maps 1, 2 and 3 to the error
     * texts and any other value to normal.
     */
    private int sdStat;
    private DeviceType deviceType;
    private boolean hideTFCapacity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd_info);
        ButterKnife.bind(this);
        // initData must run before initViews, because initViews reads deviceType and
        // hideTFCapacity. When mIsSetting is set, the load is skipped here; for an NVR, the disk
        // count reply later triggers MSG_NVR_INFO, which calls loadData.
        initData();
        initViews();
        if (!mIsSetting) {
            loadData();
        }
    }

    private void initData() {
        Intent intent = null;
        // Falls back to an empty Intent, so every extra below reads its default value.
        if (getIntent() == null) {
            intent = new Intent();
        } else {
            intent = getIntent();
        }
        mIsFormat = intent.getBooleanExtra("mIsFormat", false);
        mDeviceIsNvr = intent.getBooleanExtra("mDeviceIsNvr", false);
        diskIndex = intent.getIntExtra("disk_index", 0);
        mIsSetting = intent.getBooleanExtra("mIsSetting", false);
        iotId = intent.getStringExtra("iotId");
        Object tmpDevice = LanDevHelper.getDevice(iotId);
        String devicePk = LanDevHelper.getDevicePk(tmpDevice);
        isMine = LanDevHelper.getDeviceMine(tmpDevice);
        deviceType = DeviceUtil.getDeviceType(devicePk);
        // Passing jcpListener here routes every command reply of this screen into that lambda.
        jcpHelper = LanDevHelper.getJcpHelper(tmpDevice, jcpListener);
        // Without a device, the activity is removed from the stack and the rest of the setup is
        // skipped.
        if (tmpDevice == null) {
            ActivityStackUtil.remove(this);
            return;
        }
        // 增加 关闭TF卡容量显示的设置
        if (DeviceConfigHelper.getInstance().getDeviceSupportCloseTFCapacityShow(iotId)) {
            hideTFCapacity = true;
        }

        //NVR将发送diskcount
        if (mDeviceIsNvr && mIsSetting) {
            // 存储数目获取
            jcpHelper.sendJCPCmd(3, "diskcount  -act  list");
        }
    }

    private void initViews() {
        if (deviceType == DeviceType.NVR) {
            tlTitle.setTitle(R.string.disk_manage);
        } else {
            tlTitle.setTitle(R.string.sd_manage);
        }
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(SDInfoActivity.this);
            }
        });

        tlTitle.setRightText(R.string.format);
        tlTitle.setRightBackground(0);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                formatSDCard();
            }
        });

        // A ViewStub can be inflated only once, so initViews must not run a second time.
        mEmptyView = ((ViewStub) findViewById(R.id.empty_content)).inflate();
        if (hideTFCapacity) {
            rlCapacity.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        mContent.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);

        //查询SD卡或者NVR硬盘信息
        querySDCardInfo();
    }

    //查询SD卡或者NVR硬盘信息
    private void querySDCardInfo() {
        String cmd;
        if (mDeviceIsNvr) {
            // 硬盘信息获取
            loading();
            // With diskIndex 2 this builds "diskinfo  -act  list  -index  2"; the doubled spaces
            // are part of the command text.
            cmd = String.format("diskinfo  -act  list  -index  %d", diskIndex);
            // Type 2 replies go through queryCallback, just like the IPC type 0 reply.
            jcpHelper.sendJCPCmd(2, cmd);
        } else {
            loading();
            jcpHelper.sendJCPCmd(0, "devrecordcfg -act list");
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending progress polls, the timeout and the delayed success, so none of them run
        // after the screen is gone.
        myHandler.removeCallbacksAndMessages(null);
    }

    private void finishPage() {
        ActivityStackUtil.remove(this);
    }

    /**
     * Set true only after the format command succeeds. Progress replies are ignored while it is
     * false, and both the error and success paths clear it.
     */
    private boolean isFormatIng = false;

    private static final int MSG_TOAST = 0;
    // 硬盘信息查询成功
    private static final int MSG_SD_INFO_SUCCESS = 1;
    // 格式化检测
    private static final int MSG_SD_FORMAT_PROGRESS = 2;
    // 格式化失败
    private static final int MSG_SD_FORMAT_ERROR = 3;
    // 格式化成功
    private static final int MSG_SD_FORMAT_SUCCESS_DELAY = 4;
    // 硬盘信息查询失败
    private static final int MSG_SD_INFO_ERROR = 5;
    // 无卡页面切换
    private static final int MSG_NO_SD_CARD = 6;
    // 显示格式化提示
    private static final int MSG_TIP = 7;
    // NVR查询界面信息
    private static final int MSG_NVR_INFO = 8;
    //格式化超时
    private static final int MSG_SD_FORMAT_TIMEOUT = 14;

    /**
     * jcpListener posts here, so every view change below runs on the main thread.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOAST:
                    cancelLoading();
                    ToastUtil.show(R.string.local_device_conn_error);
                    break;
                case MSG_SD_INFO_SUCCESS:
                    cancelLoading();
                    SDCardBean sd = (SDCardBean) msg.obj;
                    // Cached for the later format and progress commands; NVR beans carry no name.
                    diskName = sd.getDiskName();
                    showSDCardInfo(sd);
                    break;
                case MSG_SD_INFO_ERROR:
                    cancelLoading();
                    ToastUtil.show(R.string.get_sd_information_fail);
                    break;
                case MSG_SD_FORMAT_PROGRESS://查询格式化进度
                    doCheckSDCard();
                    break;
                case MSG_SD_FORMAT_ERROR:
                    // The timeout is removed so that it cannot report a second failure later.
                    myHandler.removeMessages(MSG_SD_FORMAT_TIMEOUT);
                    isFormatIng = false;
                    cancelLoading();
                    tlTitle.setRightVisibility(View.VISIBLE);
                    ToastUtil.show(R.string.format_sd_card_fail);
                    break;
                case MSG_SD_FORMAT_SUCCESS_DELAY:
                    myHandler.removeMessages(MSG_SD_FORMAT_TIMEOUT);
                    isFormatIng = false;
                    cancelLoading();
                    tlTitle.setRightVisibility(View.VISIBLE);
                    ToastUtil.show(R.string.format_sd_card_success);
                    // Queries again so the screen shows the capacity after formatting.
                    querySDCardInfo();
                    break;
                case MSG_NO_SD_CARD:
                    // 加载"暂无卡"界面
                    cancelLoading();
                    mContent.setVisibility(View.GONE);// 直接界面
                    mEmptyView.setVisibility(View.VISIBLE);// 无卡
                    break;
                case MSG_TIP:
                    // 显示格式化提示信息
                    loading(getString(R.string.formatting), false);
                    break;
                case MSG_NVR_INFO:
                    loadData();
                    break;
                // Stops the polling chain and reuses the error path, which clears isFormatIng and
                // brings the format button back.
                case MSG_SD_FORMAT_TIMEOUT:
                    myHandler.removeMessages(MSG_SD_FORMAT_PROGRESS);
                    myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Each case number matches the type passed to sendJCPCmd for that command.
     */
    private JcpListener jcpListener = (type, success, data) -> {
        switch (type) {
            case 3://存储数目
                // A reply is accepted if it succeeded or carries non-empty data; only when both
                // are missing is it treated as an error.
                if (success || !TextUtils.isEmpty(data)) {//查询设备是否有硬盘
                    sdCardNvrStatusCallback(data);
                } else {
                    myHandler.sendEmptyMessage(MSG_SD_INFO_ERROR);
                }
                break;
            case 0:
            case 2://硬盘存储信息，容量
                if (success || !TextUtils.isEmpty(data)) {
                    queryCallback(data);
                } else {
                    myHandler.sendEmptyMessage(MSG_SD_INFO_ERROR);
                }
                break;
            case 1://查询格式化进度
                // Drops progress replies that arrive after the format has already finished or
                // failed.
                if (!isFormatIng) {
                    return;
                }
                if (success || !TextUtils.isEmpty(data)) {
                    Map<String, String> tmpMap = StringUtil.strToMap(data, ";");
                    // A progbar of 45 schedules another poll in 500 ms, and 100 means done. A null
                    // map, or a value outside 0 to 100, takes the error path.
                    int progress = tmpMap == null ? -1 : DataUtil.convertToInt(tmpMap.get("progbar"), -1);
                    if (progress == 100) {// 格式化成功
                        myHandler.removeMessages(MSG_SD_FORMAT_TIMEOUT);
                        // The timeout is removed first so it cannot fire during the 17000 ms wait;
                        // the formatting dialog stays up until the success message arrives.
                        myHandler.sendEmptyMessageDelayed(MSG_SD_FORMAT_SUCCESS_DELAY, 17000);
                    } else if (progress < 100 && progress >= 0) {
                        myHandler.sendEmptyMessageDelayed(MSG_SD_FORMAT_PROGRESS, 500);
                    } else {
                        myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                    }
                } else {
                    // A reply that failed and is empty just leads to another poll; the 60-second
                    // timeout limits how long this can repeat.
                    myHandler.sendEmptyMessageDelayed(MSG_SD_FORMAT_PROGRESS, 500);
                }
                break;
            case 10:// 格式化
                if (success) {
                    myHandler.removeMessages(MSG_SD_FORMAT_TIMEOUT);
                    // The timeout is restarted to 60 * 1000 = 60000 ms when the format is
                    // accepted.
                    myHandler.sendEmptyMessageDelayed(MSG_SD_FORMAT_TIMEOUT, 60 * 1000);
                    isFormatIng = true;
                    doCheckSDCard();
                } else {
                    myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                }
                break;
        }
    };

    // 查询SDCard信息
    private void queryCallback(String message) {
        // Turns a ';'-separated reply into an SDCardBean, or into the no-card view when nothing
        // usable is found.
        int diskStatus = -1;
        long disktotal = 0;
        long diskfree = 0;
        Map<String, String> mPropertyMap = StringUtil.strToMap(message, ";");
        // An unparsable reply is treated the same as having no card.
        if (mPropertyMap == null) {
            myHandler.sendEmptyMessage(MSG_NO_SD_CARD);
            return;
        }
        sdStat = DataUtil.convertToInt(mPropertyMap.get("sd_stat"), 0);
        if (mDeviceIsNvr) {// NVR
            if (mPropertyMap.get("disk_status") != null) {
                diskStatus = Integer.parseInt(mPropertyMap.get("disk_status"));// 值为0为正常，其他为异常
            }
            // 硬盘正常，加载页面
            if (mPropertyMap.get("disk_status") == null || diskStatus != 0) {
                myHandler.sendEmptyMessage(MSG_NO_SD_CARD);
            } else {
                SDCardBean sd = new SDCardBean();
                disktotal = DataUtil.convertToLong(mPropertyMap.get("disk_total_size"), 0);
                // NVR sizes are multiplied by 1024 three times; for example, 500 becomes
                // 536870912000.
                sd.setTotalSize(disktotal * 1024 * 1024 * 1024);
                diskfree = DataUtil.convertToLong(mPropertyMap.get("disk_free_size"), 0);
                sd.setFreeSize(diskfree * 1024 * 1024 * 1024);
                Message m = new Message();
                m.what = MSG_SD_INFO_SUCCESS;
                m.obj = sd;
                myHandler.sendMessage(m);
            }
        } else {// ipc
            // Slot 0 is preferred. If its name is absent or contains "samba" or "nfs", slot 1 is
            // tried, and if that fails too, the no-card view is shown.
            if (mPropertyMap.get("diskname0") == null
                    || mPropertyMap.get("diskname0").contains("samba")
                    || mPropertyMap.get("diskname0")
                    .contains("nfs")) {
                if (mPropertyMap.get("diskname1") == null
                        || mPropertyMap.get("diskname1").contains(
                        "samba")
                        || mPropertyMap.get("diskname1").contains(
                        "nfs")) {
                    myHandler.sendEmptyMessage(MSG_NO_SD_CARD);
                    return;
                } else {
                    SDCardBean sd = new SDCardBean();
                    sd.setDiskName(mPropertyMap.get("diskname1"));
                    disktotal = DataUtil.convertToLong(mPropertyMap.get("disktotal1"), 0);
                    // IPC sizes are multiplied by 1024 twice; for example, 30000 becomes
                    // 31457280000.
                    sd.setTotalSize(disktotal * 1024 * 1024);
                    diskfree = DataUtil.convertToLong(mPropertyMap.get("diskfree1"), 0);
                    sd.setFreeSize(diskfree * 1024 * 1024);
                    Message m = new Message();
                    m.what = MSG_SD_INFO_SUCCESS;
                    m.obj = sd;
                    myHandler.sendMessage(m);
                }
            } else {
                SDCardBean sd = new SDCardBean();
                sd.setDiskName(mPropertyMap.get("diskname0"));
                disktotal = DataUtil.convertToLong(mPropertyMap.get("disktotal0"), 0);
                sd.setTotalSize(disktotal * 1024 * 1024);
                diskfree = DataUtil.convertToLong(mPropertyMap.get("diskfree0"), 0);
                sd.setFreeSize(diskfree * 1024 * 1024);
                Message m = new Message();
                m.what = MSG_SD_INFO_SUCCESS;
                m.obj = sd;
                myHandler.sendMessage(m);
            }
        }
    }

    private void doFormatSDCard() {
        String cmd = null;
        if (mDeviceIsNvr) {
            // The global formatedSD flag is set before the command is sent. The type 10 reply then
            // starts the timeout and the progress polling.
            AppHelper.formatedSD = true;
            cmd = String.format("diskformat  -act  list  -index  %d", diskIndex);
            jcpHelper.sendJCPCmd(10, cmd);
        } else {
            AppHelper.formatedSD = true;
            // Puts in diskName as cached from the last successful info reply.
            cmd = String.format("format -name %s -enable 1", diskName);
            jcpHelper.sendJCPCmd(10, cmd);
        }
    }

    private void formatSDCard() {
        SureDialog.create(this,
                getResources().getString(deviceType == DeviceType.NVR ? R.string.setting_format_disk : R.string.setting_init_sd))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        // Hiding the button stops repeated presses; it comes back on error, on
                        // timeout or on success.
                        tlTitle.setRightVisibility(View.GONE);
                        myHandler.sendEmptyMessage(MSG_TIP);
                        doFormatSDCard();
                    }
                }).show();
    }

    /**
     * An NVR is polled by disk index and an IPC by disk name; the reply arrives as type 1.
     */
    private void doCheckSDCard() {
        String cmd = "";
        if (mDeviceIsNvr) {//硬盘
            cmd = "mkdosfsprogbar -act list -progbar " + diskIndex;
        } else {
            cmd = "mkdosfsprogbar -act list -progbar " + diskName;
        }
        jcpHelper.sendJCPCmd(1, cmd);
    }

    private void showSDCardInfo(SDCardBean sd) {
        // Rejecting a total of zero or less also keeps the percentage division below from dividing
        // by zero.
        if (sd == null || sd.getTotalSize() <= 0) {
            ToastUtil.show(R.string.get_sd_information_fail);
            return;
        }

        String totalStr = StringUtil.formatFileSizeFF(sd.getTotalSize());
        // With a total of 1000 and 250 free, freePercent is 25 and recordedPercent is 75, so the
        // arc gets 75 / 100 * 360 = 270. A free share of 33.3% is cut down to 33.
        int freePercent = (int) ((Double.parseDouble(sd.getFreeSize() + "") / Double.parseDouble(sd.getTotalSize() + "")) * 100);
        int recordedPercent = 100 - freePercent;
        mSdCardView.setProgress((int) (recordedPercent * 1.0f / 100f * 360), totalStr, hideTFCapacity);
        mTvCapacity.setText(totalStr);
        String status = getString(R.string.normal);
        if (sdStat == 1) {
            status = getString(R.string.unable_read);
        } else if (sdStat == 2) {
            status = getString(R.string.cannot_write);
        } else if (sdStat == 3) {
            status = getString(R.string.cannot_read_and_write);
        }
        mTvStatus.setText(status);
        mTvRecorded.setText(recordedPercent + "%");
        mTvRemaining.setText(freePercent + "%");
        if (mIsFormat) {
            tlTitle.setRightVisibility(View.GONE);
        } else {
            tlTitle.setRightVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the NVR disk count reply: an empty reply shows an error toast, a count of zero shows
     * the no-card view, and otherwise a disk index is chosen.
     */
    private void sdCardNvrStatusCallback(String message) {
        if (TextUtils.isEmpty(message)) {
            Message m = new Message();
            m.what = MSG_TOAST;
            m.obj = getResources().getString(
                    R.string.get_sd_information_fail);
            myHandler.sendMessage(m);
            return;
        }
        int count = DeviceUtil.getDiskCount(message);
        mIsNvrSdCounts = count;
        // 判断count
        if (count != 0) {
            diskIndex = DeviceUtil.getDiskIndex(count, message);
            LogUtils.d("disk_index_nvr:" + diskIndex);
            // 有NVR硬盘，进入相应硬盘界面
            myHandler.sendEmptyMessage(MSG_NVR_INFO);
        } else {
            myHandler.sendEmptyMessage(MSG_NO_SD_CARD);
        }
    }

}
