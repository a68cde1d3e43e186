/*
 * Lists an NVR's channels, asks the camera on each channel for its firmware details over JCP one
 * channel at a time, asks the OTA server whether a newer build exists, and lets the user send an
 * upgrade URL to one channel. Each device reply goes to the JCP listener. The listener advances
 * the shared counter index, records the version, starts an OTA server lookup and sends the next
 * channel's query. Callbacks and the countdown timer post numbered messages to mHandler, which
 * refreshes the list and the dialogs. An upgrade runs in this order: download token, confirm
 * dialog, set-URL command, then a timed progress dialog.
 */
package com.evderix.jcoplus.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.view.DownloadConfirmDialog;
import com.evderix.jcoplus.cloud.view.DownloadProgressDialog;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.setting.adapter.NvrIpcUpdateAdapter;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.bean.OtaVO;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.setting.util.OtaRequestManager;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * NVR通道IPC固件版本
 */
public class NvrIpcUpdateActivity extends BaseActivity {

    /**
     * Filled by NvrIpcUpdateActivity_ViewBinding; the four bound view fields are null again after
     * unbind.
     */
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.listview)
    ListView listView;

    @BindView(R.id.tv_version_tip)
    TextView tvVersionTip;

    @BindView(R.id.btn_query_info)
    TextView btnQueryInfo;

    /**
     * Channels from the intent; position i in this list is channel number i+1 in every JCP
     * command.
     */
    private List<ChannelBean> mChannelList;
    /**
     * Device info from the latest successful reply; queryUpgradeInfo reads it at once, before the
     * next reply overwrites it.
     */
    private OtaVO otaVO;
    /**
     * One more than the number of replies handled: set to 1 before the first query and incremented
     * on each reply, so after the reply for channel n it equals n+1, the next channel to query.
     */
    private int index;
    /**
     * The chosen channel's upgrade URL with the download token appended; built in downToken and
     * sent to the device by message 8.
     */
    private String upgradeUrl;
    private String upgradeVersion;

    private NvrIpcUpdateAdapter mAdapter;
    private JcpServiceManager jcpManager;

    private String mDeviceId;

    private DownloadProgressDialog progressDialogRefresh;//刷新版本进度框

    /**
     * 当前点击的升级位置
     */
    private int mPosition;
    private DownloadProgressDialog progressDialog;//升级进度框
    /**
     * Seconds left and total seconds of the upgrade countdown, both set in startTimer and used by
     * message 10.
     */
    private int mCurrTime;
    private int mTotalTime;
    private Timer timeTimer;
    /**
     * Channel whose download button was tapped last; its current and offered versions fill the
     * confirm dialog.
     */
    private ChannelBean downloadInfo;

    //查询版本过程中，是否点击取消
    private boolean stopRefresh;

    //尚未返回的升级服务器查询数
    private final AtomicInteger pendingUpgradeQueries = new AtomicInteger();

    /**
     * Created during activity construction on the main thread, so every what-code below runs on
     * the UI thread; worker callbacks and the timer post here instead of touching views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mAdapter.notifyDataSetChanged();
                    break;
                case 1://显示查询进度框
                    // Clearing the reference makes showQueryUI build a new dialog with its cancel
                    // callback; message 1 is queued before any message 2, so the dialog exists
                    // before progress updates use it.
                    progressDialogRefresh = null;
                    showQueryUI();
                    break;
                case 2://更新查询进度showQueryUI
                    // Example with 4 channels: after the third reply index is 4, giving
                    // (4-1)*100/4 = 75; after the fourth reply index is 5, giving 100.
                    int progress = (index - 1) * 100 / mChannelList.size();
                    // OTA lookups can still be running after the last device reply, so 100 is held
                    // at 99; the last lookup to finish decrements the counter and posts message 2
                    // again, which then reaches 100.
                    if (progress == 100 && pendingUpgradeQueries.get() > 0) {
                        progress = 99;
                    }
                    progressDialogRefresh.updateProgress(progress);

                    if (progress == 100) {
                        progressDialogRefresh.dismiss();

                        // The tip is set only when no channel was flagged by a lookup; otherwise
                        // the text is left unchanged.
                        boolean ipcUpgrade = false;
                        for (ChannelBean item : mChannelList) {
                            if (item.getHaveIpcUpdate()) {
                                ipcUpgrade = true;
                                break;
                            }
                        }

                        if (!ipcUpgrade) {
                            //提示（ipc已经是最新版本了，不需要升级。）
                            tvVersionTip.setText(R.string.latest_ipc_firmwave_version_tip);
                        }
                    }
                    break;
                case 3://获取ota信息失败
                    // Codes 3, 4 and 5 close the activity after the toast; 6 and 7 keep it open.
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error);
                    ActivityStackUtil.remove(NvrIpcUpdateActivity.this);
                    break;
                case 4://已经为最新固件版本
                    cancelLoading();
                    ToastUtil.show(R.string.rom_ver_is_lastest);
                    ActivityStackUtil.remove(NvrIpcUpdateActivity.this);
                    break;
                case 5: //Ota Url链接异常
                    cancelLoading();
                    ToastUtil.show(R.string.link_service_error);
                    ActivityStackUtil.remove(NvrIpcUpdateActivity.this);
                    break;
                case 6://Ota Url链接异常
                    cancelLoading();
                    ToastUtil.show(R.string.link_service_error);
                    break;
                case 7://服务器无法提供服务
                    cancelLoading();
                    ToastUtil.show(R.string.ota_servier_is_busy);
                    break;
                case 8:
                    // Tells the device on channel mPosition+1 to fetch firmware from upgradeUrl;
                    // the reply goes to onSetDataResult, which is empty.
                    jcpManager.sendJCPCmd("chn=" + (mPosition + 1) + "#otaUpgradeUrl -act set -url " + upgradeUrl, 1, JcpDataType.SET_DATA);
                    break;
                case 9:
                    boolean result = (boolean) msg.obj;
                    cancelLoading();
                    // The old upgrade dialog is dropped so showUpgradingUI creates a new one for
                    // this channel.
                    if (result) {
                        progressDialog = null;//这里必须重新定义
                        showDialogConfirm();//开始升级
                    } else {
                        ToastUtil.show(R.string.firmware_update_failed);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 10:
                    // One tick per second from startTimer. Example: total 300, after 30 ticks
                    // mCurrTime is 270 and progress is (300-270)*100/300 = 10. At 0 or below, each
                    // further tick reports completion again while the timer runs.
                    mCurrTime--;
                    if (mCurrTime <= 0) {//升级完成
                        progressDialog.updateSuccessful(R.string.firmware_update_finish);
                    } else {
                        int currProgress = (mTotalTime - mCurrTime) * 100 / mTotalTime;
                        progressDialog.updateProgress(currProgress);
                    }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvr_ipc_update);
        ButterKnife.bind(this);
        initData();
        // Closes without showing anything when the intent lacks the device id or channel list;
        // otherwise it sets up the views and starts the first query.
        if (!StringUtil.isEmpty(this.mDeviceId) && mChannelList != null) {
            initViews();
        } else {
            ActivityStackUtil.remove(this);
        }
    }

    /**
     * Reads the intent extras, clears each channel's update flag and creates the JCP manager whose
     * listener drives the channel-by-channel query.
     */
    private void initData() {
        this.mDeviceId = getIntent().getStringExtra("device_id");
        this.mChannelList = (List<ChannelBean>) getIntent().getSerializableExtra("channelList");

        if (!StringUtil.isEmpty(this.mDeviceId) && this.mChannelList != null) {
            for (ChannelBean item : mChannelList) {//设置默认数据
                item.setHaveIpcUpdate(false);
            }

            jcpManager = new JcpServiceManager(this.mDeviceId, new JcpServiceManager.JcpListener() {
                @Override
                public void onGetDataResult(boolean isOk, String result) {
                    // After the user cancels the query dialog, the next reply is dropped and no
                    // further command is sent, which ends the chain; the flag is reset so a later
                    // refresh is not swallowed.
                    if (stopRefresh) {
                        //终止查询版本刷新UI
                        stopRefresh = false;
                        return;
                    }

                    // Advancing first makes index-2 the list position just answered and index the
                    // next channel to query.
                    index++;
                    Map<String, String> infoMap = null;
                    boolean isRequestOK = false;

                    if (isOk && !StringUtil.isEmpty(result)) {
                        // The reply is split on semicolons into keys; it counts as success only
                        // with a version key, and 0 is passed as the fallback for numeric fields.
                        infoMap = StringUtil.strToMap(result, ";");

                        if (infoMap != null && infoMap.containsKey("version")) {
                            // 获取信息成功
                            isRequestOK = true;

                            otaVO = new OtaVO();
                            otaVO.setCompiledate(infoMap.get("compiledate"));
                            otaVO.setCpu(infoMap.get("cpu"));
                            otaVO.setDevclass(infoMap.get("devclass"));
                            otaVO.setFlash(DataUtil.convertToInt(infoMap.get("flash"), 0));
                            otaVO.setDdr(DataUtil.convertToInt(infoMap.get("ddr"), 0));
                            otaVO.setVersion(infoMap.get("version"));
                            otaVO.setCustomer(infoMap.get("customer"));
                            otaVO.setWifi(infoMap.get("wifi"));
                            otaVO.setSensor(infoMap.get("sensor"));
                            otaVO.setDevtype(infoMap.get("devtype"));
                            otaVO.setPlatform(infoMap.get("platform"));
                            otaVO.setUpgradeTime(DataUtil.convertToInt(infoMap.get("upgrade_time"), 0));
                        }
                    }

                    if (isRequestOK) {
                        int replyIndex = index;
                        for (int i = 0; i < mChannelList.size(); i++) {
                            // Example: the reply for chn=1 moves index to 2, so position 0 is
                            // updated.
                            if ((replyIndex - 2) == i) {
                                mChannelList.get(i).setVerSion(otaVO.getVersion());
                                mChannelList.get(i).setGradeTime(otaVO.getUpgradeTime());
                            }
                        }
                        // Only a successful reply starts an OTA lookup, and that lookup's
                        // callbacks post the progress message, so none is posted here.
                        queryUpgradeInfo(replyIndex - 2);//获取版本信息成功，才进行升级查询
                    } else {
                        int replyIndex = index;
                        for (int i = 0; i < mChannelList.size(); i++) {
                            if ((replyIndex - 2) == i) {
                                //不支持升级版本查询
                                if (!StringUtil.isEmpty(result) && result.contains("no such command")) {
                                    mChannelList.get(i).setVerSion(getResources().getString(R.string.not_support));
                                } else {
                                    //查询异常
                                    mChannelList.get(i).setVerSion(getResources().getString(R.string.query_exception));
                                }
                            }
                        }
                        // Progress and list refresh are posted here because no lookup follows a
                        // failed reply.
                        mHandler.sendEmptyMessage(2);
                        mHandler.sendEmptyMessage(0);
                    }

                    // With 3 channels, replies move index to 2, 3 and 4; only the first two send
                    // another command.
                    if (index <= mChannelList.size()) {
                        jcpManager.sendJCPCmd("chn=" + index + "#otainfocfg -act list", index, JcpDataType.GET_DATA);
                    }
                }

                @Override
                public void onSetDataResult(boolean isOk) {

                }
            });
        }
    }

    /**
     * Sets the title and back button, binds the adapter to the shared channel list and starts the
     * first query.
     */
    private void initViews() {

        tlTitle.setTitle(R.string.iot_setting_ipc_firmwave_version);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(NvrIpcUpdateActivity.this);
            }
        });

        mAdapter = new NvrIpcUpdateAdapter(mChannelList, this.mContext);
        mAdapter.setOnItemClickListener(onItemClickListener);
        listView.setAdapter(mAdapter);

        queryDeviceInfo();
    }

    /**
     * Restarts the chain at channel 1; the refresh button uses it too. The dialog message is
     * queued before the command goes out.
     */
    private void queryDeviceInfo() {
        mHandler.sendEmptyMessage(1);
        index = 1;
        jcpManager.sendJCPCmd("chn=" + 1 + "#otainfocfg -act list", 1, JcpDataType.GET_DATA);
    }

    /**
     * 查询升级信息
     */
    private void queryUpgradeInfo(int position) {

        // With no OTA address the lookup is skipped: message 5 reports the error and closes the
        // activity, and message 2 still advances progress.
        if (StringUtil.isEmpty(OtaRequestManager.getInstance().getOtaUrl())) {
            mHandler.sendEmptyMessage(5);
            mHandler.sendEmptyMessage(2);
            return;
        }

        //add file parameter
        ParamKeyValue[] params = new ParamKeyValue[13];
        // Device fields come from otaVO with null turned into empty text; the channel's IoT id and
        // the user name are added to the request.
        params[0] = new ParamKeyValue("compiledate", otaVO.getCompiledate() == null ? "" : otaVO.getCompiledate());
        params[1] = new ParamKeyValue("version", otaVO.getVersion() == null ? "" : otaVO.getVersion());
        params[2] = new ParamKeyValue("devclass", otaVO.getDevclass() == null ? "" : otaVO.getDevclass());
        params[3] = new ParamKeyValue("cpu", otaVO.getCpu() == null ? "" : otaVO.getCpu());
        params[4] = new ParamKeyValue("sensor", otaVO.getSensor() == null ? "" : otaVO.getSensor());
        params[5] = new ParamKeyValue("wifi", otaVO.getWifi() == null ? "" : otaVO.getWifi());
        params[6] = new ParamKeyValue("devtype", otaVO.getDevtype() == null ? "" : otaVO.getDevtype());
        params[7] = new ParamKeyValue("platform", otaVO.getPlatform() == null ? "" : otaVO.getPlatform());
        params[8] = new ParamKeyValue("ddr", "" + otaVO.getDdr());
        params[9] = new ParamKeyValue("flash", "" + otaVO.getFlash());
        params[10] = new ParamKeyValue("customer", otaVO.getCustomer() != null ? otaVO.getCustomer() : "");
        params[11] = new ParamKeyValue("deviceid", this.mChannelList.get(position).getIotId());
        params[12] = new ParamKeyValue("username", UserUtil.getInstance().getUserName());

        // Captured so the callback updates the channel that was asked about, even though index and
        // otaVO move on.
        int queriedPosition = position;
        // Incremented before the request and decremented in both callbacks, so message 2 can tell
        // whether lookups are still pending.
        pendingUpgradeQueries.incrementAndGet();
        OtaRequestManager.getInstance().getOtaUpgradeInfo(params, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum exception) {
                //链接异常处理
                pendingUpgradeQueries.decrementAndGet();
                mHandler.sendEmptyMessage(0);
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onCallResponse(JSONObject jsonObj) {

                String retUrl = "";
                String retVersion = "";

                boolean isRequestOK = false;

                try {
                    // Only code 200 with both upgradeVersion and upgradeURL in data counts; empty
                    // values leave retUrl empty, which the check below treats as no update.
                    int requestCode = DataUtil.convertToInt(jsonObj.get("code"), 0);
                    if (requestCode == 200) {
                        JSONObject jsonData = (JSONObject) jsonObj.get("data");
                        if (jsonData != null && jsonData.containsKey("upgradeVersion") && jsonData.containsKey("upgradeURL")) {
                            if (StringUtil.isNotEmpty((String) jsonData.get("upgradeURL")) && StringUtil.isNotEmpty((String) jsonData.get("upgradeVersion"))) {
                                retUrl = (String) jsonData.get("upgradeURL");
                                retVersion = (String) jsonData.get("upgradeVersion");

                                // The offered version is appended here, and downToken later
                                // appends the token to this same URL.
                                retUrl += "&version=" + retVersion;
                            }

                            isRequestOK = true;
                        }
                    }

                } catch (Exception ex) {
                    // A malformed response leaves the flags unset, so the channel is treated as
                    // having no update.
                    ex.printStackTrace();
                }

                // A channel is flagged only when a non-empty URL came back; success posts an extra
                // progress message before the shared one below.
                if (isRequestOK && !StringUtil.isEmpty(retUrl)) {// 获取信息成功
                    mHandler.sendEmptyMessage(2);

                    for (int i = 0; i < mChannelList.size(); i++) {
                        if (queriedPosition == i) {
                            mChannelList.get(i).setUpgradeUrl(retUrl);
                            mChannelList.get(i).setUpgradeVerSion(retVersion);
                            mChannelList.get(i).setHaveIpcUpdate(true);
                        }
                    }
                }
                // Decrementing before posting message 2 lets the last lookup bring progress to
                // 100.
                pendingUpgradeQueries.decrementAndGet();
                mHandler.sendEmptyMessage(0);
                mHandler.sendEmptyMessage(2);
            }
        });
    }

    @Override
    protected void showError(Throwable throwable, IoTResponse response) {
        cancelLoading();
        super.showError(throwable, response);
    }

    private NvrIpcUpdateAdapter.OnItemClickListener onItemClickListener = new NvrIpcUpdateAdapter.OnItemClickListener() {
        @Override
        public void onDownloadClickListener(final int position, ChannelBean info) {
            // Kept for the versions shown in showDialogConfirm.
            downloadInfo = info;

            //先下载token，再获取升级Url
            downToken(position, info);
        }
    };

    /**
     * Asks the OTA server whether download is allowed. A network failure posts message 6; any
     * response records the tapped position in mPosition, used later by the set-URL command and the
     * timer, and posts message 9 saying whether a token was obtained.
     */
    private void downToken(final int position, final ChannelBean info) {
        //add file parameter
        ParamKeyValue[] params = new ParamKeyValue[1];
        params[0] = new ParamKeyValue("from", "android");
        OtaRequestManager.getInstance().queryOtaCanDownload(params, new IServerCallback() {

            @Override
            public void onCallFailure(LinkExceptionEnum exception) {
                //链接异常处理
                mPosition = position;
                mHandler.sendEmptyMessage(6);
            }

            @Override
            public void onCallResponse(JSONObject jsonObj) {
                boolean isRequestOK = false;
                try {
                    // Success needs code 0, support 1 and a non-empty token; a missing code falls
                    // back to -1, and any exception leaves isRequestOK false.
                    int requestCode = DataUtil.convertToInt(jsonObj.get("code"), -1);
                    if (requestCode == 0) {
                        // 获取信息成功
                        if (jsonObj.get("support") != null) {
                            int result = DataUtil.convertToInt(jsonObj.get("support"), -1);
                            if (result == 1) {//允许下载
                                String tokenStr = DataUtil.convertToString(jsonObj.get("token"), "");
                                if (!StringUtil.isEmpty(tokenStr)) {
                                    // The channel's stored URL already ends with &version=..., so
                                    // the token comes after it.
                                    upgradeUrl = info.getUpgradeUrl() + "&token=" + jsonObj.get("token");
                                    isRequestOK = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("msg:" + e.getMessage());
                }

                mPosition = position;

                Message msg = Message.obtain();
                msg.what = 9;
                msg.obj = isRequestOK;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaves through ActivityStackUtil instead of the default back handling.
        ActivityStackUtil.remove(this);
    }

    /**
     * Wired to the query button by NvrIpcUpdateActivity_ViewBinding through a debouncing listener.
     */
    @OnClick(R.id.btn_query_info)
    void clickRefresh() {
        queryDeviceInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closes any open dialog and stops the countdown, so no more message 10 ticks are posted.
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (progressDialogRefresh != null) {
            progressDialogRefresh.dismiss();
        }

        stopTimer();
    }

    /**
     * OK posts message 8 to send the URL to the device, opens the upgrade dialog and starts the
     * countdown; cancel only closes the dialog.
     */
    private void showDialogConfirm() {
        DownloadConfirmDialog.create(mContext, downloadInfo.getVerSion(), downloadInfo.getUpgradeVerSion()).setOnDialogCallback(new DownloadConfirmDialog.OnDialogCallback() {
            @Override
            public void onCancel(DownloadConfirmDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(DownloadConfirmDialog dialog) {
                dialog.dismiss();
                mHandler.sendEmptyMessage( 8);//通知请求下载
                showUpgradingUI();
                startTimer();
            }
        }).show();
    }

    private void showUpgradingUI() {
        // Reused until message 9 clears it. Its one button, labelled confirm, closes it and marks
        // the channel at mPosition as updated in the list.
        if (progressDialog == null) {
            progressDialog = DownloadProgressDialog.create(mContext, R.string.iot_setting_ipc_firmwave_version_tip, R.string.confirm, R.string.ota_ipc_update_tip)
                    .setOnDialogCallback(new DownloadProgressDialog.OnDialogCallback() {
                        @Override
                        public void onCancel(DownloadProgressDialog dialog) {
                            dialog.dismiss();
                            for (int i = 0; i < mChannelList.size(); i++) {
                                if (mPosition == i) {
                                    mChannelList.get(i).setUpdate(true);
                                }
                            }

                            mAdapter.notifyDataSetChanged();

                        }
                    });
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        progressDialog.updateProgress(0);
    }

    //查询固件信息
    private void showQueryUI() {

        // Created on first use; its cancel button sets stopRefresh, which the JCP listener checks
        // on the next reply.
        if (progressDialogRefresh == null) {
            progressDialogRefresh = DownloadProgressDialog.create(mContext, R.string.iot_setting_ipc_firmwave_refresh_tip, R.string.cancel)
                    .setOnDialogCallback(new DownloadProgressDialog.OnDialogCallback() {
                        @Override
                        public void onCancel(DownloadProgressDialog dialog) {
                            dialog.dismiss();

                            stopRefresh = true;
                        }
                    });
        }

        if (!progressDialogRefresh.isShowing()) {
            progressDialogRefresh.show();
        }

        progressDialogRefresh.updateProgress(0);
    }

    private void startTimer() {
        // Any running timer is stopped first, so only one countdown posts ticks.
        if (timeTimer != null) {
            stopTimer();
        }

        if (timeTimer == null) {
            // The duration in seconds is the channel's upgrade time from its device info, or 300
            // when that is 0; the first tick comes after one second, then one every second.
            int speed = 300;
            if (mChannelList != null && mChannelList.get(mPosition).getGradeTime() != 0) {
                speed = mChannelList.get(mPosition).getGradeTime();
            }

            mCurrTime = speed;
            mTotalTime = speed;

            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(10);
                }
            }, 1000, 1000);
        }
    }

    private void stopTimer() {
        // Does nothing when no timer exists; clearing the field lets startTimer create a new one.
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }
}
