/*
 * Shows the disks of a device and formats one of them by sending text commands through
 * JcpServiceManager and reacting to its two callbacks. Startup asks for the disk count; a nonzero
 * count leads to a disk-list query, whose JSON reply fills the ListView. Tapping format on a row
 * opens a confirm dialog, sends the format command and then polls progress every 500 ms under a
 * three-minute timeout. The field mOptType records which query is pending, so the shared get-data
 * callback knows how to read the reply. Every screen change is posted as a message to myHandler on
 * the main looper.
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
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.localconnect.bean.SDCardBean;
import com.evderix.jcoplus.setting.adapter.NvrSDInfoAdapter;
import com.evderix.jcoplus.setting.bean.Diskinfoall;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NvrSDInfoActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.listview)
    ListView listView;

    /**
     * Message codes handled by myHandler; callbacks post these instead of changing views directly.
     */
    private static final int MSG_TOAST = 0;
    private static final int MSG_SD_INFO_SUCCESS = 1;
    private static final int MSG_SD_FORMAT_PROGRESS = 2;
    private static final int MSG_SD_FORMAT_ERROR = 3;
    private static final int MSG_SD_FORMAT_SUCCESS_DELAY = 4;
    private static final int MSG_SD_INFO_ERROR = 5;
    private static final int MSG_NO_SD_CARD = 6;
    private static final int MSG_TIP = 7;
    private static final int MSG_NVR_INFO = 8;
    private static final int MSG_NVR_CANCEL = 9;
    private static final int MSG_NVR_OLD = 10;
    private static final int MSG_NVR_NEW = 11;
    private static final int MSG_NVR_LIST = 12;
    private static final int MSG_NVR_REASH = 13;
    private static final int MSG_SD_FORMAT_TIMEOUT = 14;
    private boolean mIsNvrSdCountOne;
    /**
     * Holds the disk count from the latest disk-count reply.
     */
    private int mIsNvrSdCounts;
    private String diskName;
    /**
     * Selects how onGetDataResult reads a reply: 0 and 2 parse the disk list, 1 reads format
     * progress, 3 reads the disk count. It must be set before each sendJCPCmd.
     */
    private int mOptType;

    private NvrSDInfoAdapter mAdapter;
    private int mChn;

    /**
     * Null until the first list reply; replaced with each successfully parsed reply and handed to
     * a new adapter on every MSG_NVR_LIST.
     */
    private List<Diskinfoall.DiskinfoallBean> diskinfoallList;
    private DeviceInfoBean mDevice;
    private View mEmptyView;

    /**
     * Disk to format or poll. It starts from the intent, is replaced by the index from the
     * disk-count reply, and then by the row the user taps.
     */
    private int diskIndex;
    private boolean mIsFormat;
    private int diskInfoAll;
    private String iotId;
    private boolean mIsSetting;
    private boolean hideTFCapacity;
    private boolean hideDisk;

    private JcpServiceManager jcpManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvr_sd_info);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    private void initData() {
        Intent intent = getIntent();
        // Local variable: the cache lookup, the hide-disk check and the JcpServiceManager all use
        // this intent value.
        String iotId = intent.getStringExtra("iotId");
        mDevice = DeviceCache.getInstance().getDevice(iotId);
        mIsFormat = intent.getBooleanExtra("mIsFormat", false);
        // Channel number, default 1, sent with every command.
        mChn = intent.getIntExtra("chn_no", 1);
        diskIndex = intent.getIntExtra("disk_index", 0);
        mIsSetting = intent.getBooleanExtra("mIsSetting", false);
        if (DeviceConfigHelper.getInstance().getDeviceSupportCloseTFCapacityShow(mDevice == null ? null : mDevice.getIotId())) {
            hideTFCapacity = true;
        }
        if (DeviceConfigHelper.getInstance().getDeviceSupportDiskHideInfo(iotId)) {
            hideDisk = true;
        }
        jcpManager = new JcpServiceManager(iotId, new JcpServiceManager.JcpListener() {

            @Override
            public void onSetDataResult(boolean success) {
                // A successful format command arms a 180,000 ms timeout, removing any earlier one
                // first, marks formatting as running and sends the first progress query.
                if (success) {
                    myHandler.removeMessages(MSG_SD_FORMAT_TIMEOUT);
                    myHandler.sendEmptyMessageDelayed(MSG_SD_FORMAT_TIMEOUT, 3 * 60 * 1000);
                    isFormatIng = true;
                    doCheckSDCard();
                } else {
                    myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                }
            }

            @Override
            public void onGetDataResult(boolean success, String result) {
                // Only an unsuccessful call with no text counts as a failure. An unsuccessful
                // reply that carries text still goes on to be parsed below.
                if (!success && TextUtils.isEmpty(result)) {
                    myHandler.sendEmptyMessage(MSG_SD_INFO_ERROR);
                } else {
                    if (mOptType == 0) {
                        queryCallback(result);
                    } else if (mOptType == 1) {
                        // Progress replies that arrive after success, error or timeout have
                        // cleared the flag are dropped, so polling stops.
                        if (!isFormatIng)
                            return;
                        Map<?, ?> resultMap = StringUtil.strToMap(result, ";");
                        // An empty reply or a missing or non-numeric "progbar" entry is treated as
                        // out of range.
                        int progress = resultMap == null ? -1 : DataUtil.convertToInt(resultMap.get("progbar"), -1);
                        // At 100 the timeout is cancelled, and success is reported 17,000 ms later
                        // rather than at once.
                        if (progress == 100) {
                            myHandler.removeMessages(MSG_SD_FORMAT_TIMEOUT);
                            myHandler.sendEmptyMessageDelayed(MSG_SD_FORMAT_SUCCESS_DELAY, 17 * 1000);
                        } else if (progress < 100 && progress >= 0) { // 继续发送获取状态命令
                            myHandler.sendEmptyMessage(MSG_TIP);
                            myHandler.sendEmptyMessageDelayed(MSG_SD_FORMAT_PROGRESS, 500);
                        } else { // 超出范围为出错
                            myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                        }
                    } else if (mOptType == 2) {
                        queryCallback(result);
                    } else if (mOptType == 3) {
                        sdCardNvrStatusCallback(result);
                    }
                }
            }
        });
        // 查询磁盘数量
        mOptType = 3;
        final String nvrData = "diskcount  -act  list";
        // Because mOptType is 3, the reply goes to sdCardNvrStatusCallback.
        jcpManager.sendJCPCmd(nvrData, mChn, JcpDataType.GET_DATA);
    }

    private void initViews() {
        if(DeviceUtil.deviceIsNVR(mDevice)){
            tlTitle.setTitle(R.string.disk_manage);
        }else{
            tlTitle.setTitle(R.string.sd_manage);
        }
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        // The stub is inflated once here, and mEmptyView is used later by loadData and
        // MSG_NO_SD_CARD. This runs during onCreate, before any handler message can read the
        // field.
        ViewStub noContent = findViewById(R.id.empty_content);
        mEmptyView = noContent.inflate();
    }

    /**
     * Reached through MSG_NVR_INFO once a nonzero disk count is known. It closes the page if the
     * device was not found in DeviceCache.
     */
    private void loadData() {
        mEmptyView.setVisibility(View.GONE);
        if (mDevice == null) {
            finishPage();
        } else {
            querySDCardInfo();
        }
    }

    /**
     * 查询SD卡信息
     */
    private void querySDCardInfo() {
        // Clears the format-progress mode, so the reply is parsed as a disk list by queryCallback.
        mOptType = 2;
        loading();
        mIsNvrSdCountOne = false;
        jcpManager.sendJCPCmd("diskinfoall -act list", mChn, JcpDataType.GET_DATA);
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending poll, timeout or delayed-success message, so none of them touches
        // views after destroy.
        myHandler.removeCallbacksAndMessages(null);
    }

    private void finishPage() {
        ActivityStackUtil.remove(this);
    }

    /**
     * Runs on the main looper, so callbacks from JcpServiceManager change the UI only through
     * messages posted here.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SD_INFO_SUCCESS: {
                    cancelLoading();
                    // Casts msg.obj without checking, so a sender must attach an SDCardBean.
                    SDCardBean info = (SDCardBean) msg.obj;
                    diskName = info.getDiskName();
                    break;
                }
                case MSG_TIP: {
                    loading(getString(R.string.formatting), false);
                    break;
                }
                case MSG_SD_FORMAT_PROGRESS: {
                    doCheckSDCard();
                    break;
                }
                // Ends a successful format: cancels the timeout, clears the running flag,
                // refreshes the current adapter, then queries the disk list again so the rows show
                // new values.
                case MSG_SD_FORMAT_SUCCESS_DELAY: {
                    myHandler.removeMessages(MSG_SD_FORMAT_TIMEOUT);
                    isFormatIng = false;
                    cancelLoading();

                    myHandler.sendEmptyMessage(MSG_NVR_REASH);
                    ToastUtil.show(R.string.format_sd_card_success);
                    querySDCardInfo();
                    break;
                }
                case MSG_TOAST: {
                    cancelLoading();
                    // Shows a fixed connection-error text; msg.obj is not read.
                    ToastUtil.show(R.string.local_device_conn_error);
                    break;
                }
                case MSG_SD_FORMAT_TIMEOUT: {
                    // 格式化超时，停止查询进度并按失败处理
                    myHandler.removeMessages(MSG_SD_FORMAT_PROGRESS);
                    myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                    break;
                }
                // Shared end for a failed format command, an out-of-range progress value and the
                // timeout; clearing isFormatIng makes later progress replies be ignored.
                case MSG_SD_FORMAT_ERROR:
                    myHandler.removeMessages(MSG_SD_FORMAT_TIMEOUT);
                    isFormatIng = false;
                    cancelLoading();
                    ToastUtil.show(R.string.format_sd_card_fail);
                    break;
                case MSG_NO_SD_CARD: {
                    cancelLoading();
                    mEmptyView.setVisibility(View.VISIBLE);
                    break;
                }
                // A failed query also ends any format in progress, because a progress poll can
                // fail here too.
                case MSG_SD_INFO_ERROR:
                    myHandler.removeMessages(MSG_SD_FORMAT_TIMEOUT);
                    isFormatIng = false;
                    cancelLoading();
                    ToastUtil.show(R.string.get_sd_information_fail);
                    break;
                case MSG_NVR_INFO:
                    loadData();
                    break;
                case MSG_NVR_CANCEL: {
                    cancelLoading();
                    break;
                }
                case MSG_NVR_OLD: {
                    listView.setVisibility(View.GONE);
                    break;
                }
                case MSG_NVR_LIST: {
                    // The adapter is created again with the current list; the click listener is
                    // attached again on every list refresh.
                    mAdapter = new NvrSDInfoAdapter(diskinfoallList, mContext,mIsFormat,hideDisk);
                    listView.setAdapter(mAdapter);
                    mAdapter.setOnNvrSDInfoClickListener(new NvrSDInfoAdapter.OnNvrSDInfoClickListener() {
                        @Override
                        public void clickFormart(Diskinfoall.DiskinfoallBean itemData) {
                            // Remembers the tapped disk before confirming, since doFormatSDCard
                            // and doCheckSDCard read diskIndex.
                            diskIndex = itemData.getDisk_index();
                            formatSDCard();
                        }
                    });
                    break;
                }
                case MSG_NVR_NEW: {
                    listView.setVisibility(View.VISIBLE);
                    tlTitle.setRightVisibility(View.GONE);
                    break;
                }
                // Redraws the existing adapter only; if no list has been shown yet, nothing
                // happens.
                case MSG_NVR_REASH: {
                    if (null != mAdapter) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * json解析
     */
    private void queryCallback(String result) {
        // Closes the loading dialog before parsing, whatever the outcome.
        myHandler.sendEmptyMessage(MSG_NVR_CANCEL);
        // Makes sure the list is non-null, so the isEmpty check below cannot fail even when
        // parsing throws.
        if (null == diskinfoallList) {
            diskinfoallList = new ArrayList<>();
        }
        if (result.isEmpty()) {
            myHandler.sendEmptyMessage(MSG_NO_SD_CARD);
            return;
        }
        // Any parse error is only logged. The list keeps its previous contents, or stays empty,
        // which then decides between the empty view and the list.
        try {
            JSONObject jsonAll = (JSONObject) JSONObject.parse(result);
            JSONArray diskallAry = jsonAll.getJSONArray("diskinfoall");
            diskinfoallList = JSON.parseArray(diskallAry.toString(), Diskinfoall.DiskinfoallBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (diskinfoallList.isEmpty()) {
            myHandler.sendEmptyMessage(MSG_NO_SD_CARD);
        } else {
            myHandler.sendEmptyMessage(MSG_NVR_LIST);
        }
    }

    /**
     * True from a successful format command until success, error, timeout or a failed query.
     * Progress replies are read only while it is set.
     */
    private boolean isFormatIng = false;

    /**
     * 执行格式化命令
     */
    private void doFormatSDCard() {
        AppHelper.formatedSD = true;
        // For example, diskIndex 2 gives "diskformat  -act  list  -index  2"; the outcome arrives
        // in onSetDataResult.
        final String command = String.format("diskformat  -act  list  -index  %d", diskIndex);
        jcpManager.sendJCPCmd(command, mChn, JcpDataType.SET_DATA);
    }

    /**
     * 格式化SD卡弹框
     */
    private void formatSDCard() {
        // The prompt text depends on whether the device is an NVR (disk) or not (SD card).
        SureDialog.create(this, getResources().getString(DeviceUtil.deviceIsNVR(mDevice)? R.string.setting_format_disk : R.string.setting_init_sd)).setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog sureDialog) {
                sureDialog.dismiss();
            }

            @Override
            public void onOk(SureDialog sureDialog) {
                // Hides the title's right button, shows the formatting tip, then sends the
                // command; polling starts only after the command succeeds.
                sureDialog.dismiss();
                tlTitle.setRightVisibility(View.GONE);
                myHandler.sendEmptyMessage(MSG_TIP);
                doFormatSDCard();
            }
        }).show();
    }

    /**
     * 检查是否在格式化SD卡
     */
    private void doCheckSDCard() {
        // SD卡正在格式化执行检查命令
        mOptType = 1;
        String receiveMsg = "mkdosfsprogbar -act list -progbar ";
        // For example, diskIndex 2 gives "mkdosfsprogbar -act list -progbar 2".
        final String command = receiveMsg + diskIndex;
        jcpManager.sendJCPCmd(command, mChn, JcpDataType.GET_DATA);
    }

    /**
     * 查询SD的状态
     */
    private void sdCardNvrStatusCallback(String result) {
        // An empty reply shows the connection-error toast through MSG_TOAST.
        if (TextUtils.isEmpty(result)) {
            Message msg = new Message();
            msg.what = MSG_TOAST;
            msg.obj = getResources().getString(R.string.get_sd_information_fail);
            myHandler.sendMessage(msg);
        } else {
            // Count and index are both taken from the same reply text by DeviceUtil.
            int nvrCount = DeviceUtil.getDiskCount(result);
            mIsNvrSdCounts = nvrCount;
            // With zero disks the empty view is shown and no list query is sent.
            if (nvrCount != 0) {
                diskIndex = DeviceUtil.getDiskIndex(nvrCount, result);
                LogUtils.d("disk_index_nvr:" + diskIndex);
                myHandler.sendEmptyMessage(MSG_NVR_INFO);
            } else {
                myHandler.sendEmptyMessage(MSG_NO_SD_CARD);
            }
        }
    }
}
