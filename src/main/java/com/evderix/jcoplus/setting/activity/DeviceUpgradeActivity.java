/*
 * Shows a device's firmware status and drives a user-started over-the-air upgrade through three
 * cloud calls: querying OTA info, starting a batch upgrade, and polling progress. On open it
 * fetches OTA info. When the current and target versions differ, it checks once whether an upgrade
 * is already running, resuming the progress view if so or starting one when the caller forced it.
 * Once started, a one-second Timer posts tick messages to mHandler, which advances an estimated
 * progress bar, polls progress on a schedule and gives up at a time limit. The firstQuery,
 * delayQueryTime and isUpgrade flags shared by these callbacks decide how each progress reply is
 * handled and whether leaving the page triggers a device-list refresh.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.view.DownloadProgressDialog;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.setting.bean.FirmwareInfo;
import com.evderix.jcoplus.setting.bean.FirmwareUpgradeInfo;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DeviceUpgradeActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.btn_update)
    Button btnUpdate;
    @BindView(R.id.tv_update_tip)
    TextView tvTip;
    @BindView(R.id.tv_update_content)
    TextView tvContent;
    @BindView(R.id.tv_update_info)
    TextView tvInfo;
    @BindView(R.id.tv_update_content_title)
    TextView tvContentTitle;
    @BindView(R.id.tv_update_info_title)
    TextView tvInfoTitle;

    /**
     * Version pair and release notes; taken from the intent and replaced by requestOtaInfo when
     * the cloud reports a differing version.
     */
    private FirmwareInfo firmwareInfo;
    private DeviceInfoBean device;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private String iotId;
    private IoTResponse mIoTResponse;
    private DownloadProgressDialog progressDialog;

    /**
     * True from the start of the progress view until success; while set, the button and back
     * navigation leave the page with a device-list refresh instead of starting another upgrade.
     */
    private boolean isUpgrade;
    /**
     * Seconds since the tick timer started, incremented once per message 1.
     */
    private int upgradeTime = 0;
    private int startQueryTime = 60;//开始查询升级进度的时间
    private int errorOutTime = 180;//超时时间
    private int percent85Time = 120;//进度达到85%的时间
    /**
     * Set by the caller to start the upgrade without a tap when the first progress query finds
     * none running.
     */
    private boolean mForce;
    private boolean live;
    private int from;
    /**
     * While true, polling waits until startQueryTime; cleared when the first progress query finds
     * an upgrade already running, so polling begins at the next tick count divisible by five.
     */
    private boolean delayQueryTime = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_upgrade);
        ButterKnife.bind(this);

        initData();
        initViews();

        loading();
        requestOtaInfo();
    }

    private void initData() {
        iotId = getIntent().getStringExtra("device_id");
        firmwareInfo = ((FirmwareInfo) getIntent().getSerializableExtra("firmwareInfo"));
        mForce = getIntent().getBooleanExtra("mForce", false);
        live = getIntent().getBooleanExtra("live", false);
        from =  getIntent().getIntExtra("from",0);
        device = DeviceCache.getInstance().getDevice(iotId);
        // Without a cached device there is nothing to upgrade, so the page closes.
        if (device == null) {
            finish();
            return;
        }
        // LPC, QPC and flash-flagged devices get longer windows: polling from 180 s, 85% at 180 s
        // and failure at 300 s, instead of 60, 120 and 180.
        if (DeviceUtil.deviceIsLpc(device)) {
            startQueryTime = 180;//开始查询升级进度的时间
            errorOutTime = 300;
            percent85Time = 180;
        } else if (DeviceUtil.deviceIsQPC(device)) {
            startQueryTime = 180;
            errorOutTime = 300;
            percent85Time = 180;
        } else if(DeviceConfigHelper.getInstance().getDeviceFlash(iotId)) {
            startQueryTime = 180;
            errorOutTime = 300;
            percent85Time = 180;
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.firmware_update);
        tlTitle.setLeftButtonListener(view -> backPage());
        setInfo();
    }

    private void setInfo() {
        // A differing version pair means an update is offered; otherwise, including when
        // firmwareInfo or either version is null, the device is shown as current and the button
        // rechecks.
        if (firmwareInfo != null
                && firmwareInfo.getCurrentVersion() != null
                && firmwareInfo.getVersion() != null
                && !firmwareInfo.getCurrentVersion().equals(firmwareInfo.getVersion())) {
            tvContentTitle.setVisibility(View.VISIBLE);
            btnUpdate.setText(getString(R.string.firmware_update_now));
            tvInfo.setText(getString(R.string.firmware_device) + firmwareInfo.getCurrentVersion() + " " + getString(R.string.firmware_can_update_to) + " " + firmwareInfo.getVersion());
            if (firmwareInfo.getDesc() != null) {
                String desc = firmwareInfo.getDesc();
                // Html.fromHtml treats plain newlines as whitespace, so they become <br> to keep
                // the release notes' line breaks.
                desc = desc.replace("\n", "<br>");
                tvContent.setText(Html.fromHtml(desc));
            }
        } else {
            btnUpdate.setText(getString(R.string.recheck_tip));
            tvInfoTitle.setText(getString(R.string.rom_ver_is_lastest));
            tvInfo.setText(getString(R.string.firmware_device_tip) + DeviceConfigHelper.getInstance().getDeviceVersion(iotId));
            tvContentTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and clearing queued messages keeps ticks and the delayed close
        // (message 4) from acting on a destroyed activity.
        stopTimer();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        backPage();
    }

    /**
     * Shared exit path: cancels the timer first so no more polls run, and when an upgrade was in
     * progress broadcasts a forced device-list refresh and opens MainActivity before the page
     * leaves the stack.
     */
    private void backPage() {
        stopTimer();
        if (isUpgrade) {
            Intent intent = new Intent("FORCE_REFRESH_DEVICELIST_ACTION");
            intent.putExtra("otherBroad", true);
            sendBroadcast(intent);
            startActivity(new Intent(this, MainActivity.class));
        }
        ActivityStackUtil.remove(this);
    }


    @OnClick(R.id.btn_update)
    void clickUpdate() {
        // While upgrading, the button acts as a return.
        if (isUpgrade) {
            backPage();
            return;
        }
        if (firmwareInfo != null
                && firmwareInfo.getCurrentVersion() != null
                && firmwareInfo.getVersion() != null
                && !firmwareInfo.getCurrentVersion().equals(firmwareInfo.getVersion())) {
            // LPC devices first read their power state over JCP. The upgrade is refused on a
            // failed or unparsable reply, on an electric value of 2 or more for Aov devices, or 3
            // for others, and goes ahead when the key is absent.
            if (DeviceUtil.deviceIsLpc(device)) {
                loading();
                new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
                    @Override
                    public void onGetDataResult(String uuid, int code, boolean success, String data) {
                        DeviceUpgradeActivity.this.cancelLoading();
                        Map<String, String> map = null;
                        if (success) {
                            map = StringUtil.strToMap(data, ";");
                        }
                        if (map == null) {
                            ToastUtil.show(R.string.operation_exception);
                            return;
                        }
                        if(map.containsKey("electric")) {
                            int electric = DataUtil.convertToInt(map.get("electric"), 0);
                            if(DeviceUtil.deviceIsAov(device)&&electric>=2){
                              ToastUtil.show(R.string.battery_of_low);
                              return;
                            }
                            if (electric == 3) {
                                ToastUtil.show(R.string.battery_of_low);
                            } else {
                                DeviceUpgradeActivity.this.batchUpByUser();
                            }
                        } else {
                            DeviceUpgradeActivity.this.batchUpByUser();
                        }
                    }
                }).sendJCPCmd(0,"power -act list", JcpDataType.GET_DATA);
            } else {
                batchUpByUser();
            }
        } else {
            // With no update on record, the button rechecks OTA info.
            loading();
            requestOtaInfo();
        }
    }

    /**
     * Polls progress for firmwareInfo's target version, so firmwareInfo must be non-null. The
     * first reply only decides whether an upgrade is already running (status 1). Later replies are
     * ignored unless they parse, and only statuses 4, 2 and 3 end the upgrade.
     */
    private void queryUpgradeProgress() {

        Map<String, Object> args = new HashMap<>();
        args.put("iotId", iotId);
        args.put("version", firmwareInfo.getVersion());
        new IotRequestManager().sendRequest("/thing/ota/progress/getByUser", "1.0.2", args, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(() -> {
                    cancelLoading();
                    // A failed first query still counts as done, so no auto-start happens and
                    // later replies are treated as polls.
                    if (firstQuery) {
                        firstQuery = false;
                    }
                });
            }
            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if (isFinishing()) {
                    return;
                }
                int code = response.getCode();
                Object data = response.getData();
                FirmwareUpgradeInfo upgradeInfo = null;
                if (200 == code) {
                    if (data instanceof JSONObject) {
                        try {
                            upgradeInfo = JSON.parseObject(data.toString(), FirmwareUpgradeInfo.class);
                        } catch (Exception e) {
                            LogUtils.e("Exception:" + e.getMessage());
                        }
                    }
                }

                // Anything but status 1, including a failed parse or a non-200 code, means no
                // upgrade is running: the spinner is hidden and, if forced, the upgrade starts
                // through clickUpdate. Status 1 resumes the progress view with polling not
                // delayed.
                if (firstQuery) {
                    firstQuery = false;
                    if (upgradeInfo == null || upgradeInfo.getUpgradeStatus() != 1) {
                        mHandler.sendEmptyMessage(2);
                        if (mForce && !isUpgrade) {
                            runOnUiThread(() -> clickUpdate());
                        }
                    } else {
                        delayQueryTime = false;
                        runOnUiThread(() -> {
                            firmwareUpdate();
                        });
                    }
                    return;
                }

                // An unparsable poll reply, or any status other than 4, 2 or 3, leaves the timer
                // running until the time limit.
                if (upgradeInfo == null) {
                    return;
                }

                // 升级状态：4 升级成功；2、3 升级失败
                if (upgradeInfo.getUpgradeStatus() == 4) {
                    ThreadPool.MainThreadHandler.getInstance().post(() -> {
                        cancelLoading();
                        stopTimer();
                        isUpgrade = false;

                        if (progressDialog != null) {
                            progressDialog.updateProgress(100);
                        }

                        ToastUtil.show(R.string.firmware_update_success);
                        // Caching the new version lets later views show it; message 4 a second
                        // later returns upgrade=true to the caller and closes the page.
                        DeviceConfigHelper.getInstance().updateDeviceVersion(iotId, firmwareInfo.getVersion());
                        mHandler.sendEmptyMessageDelayed(4, 1000);
                    });
                } else if (upgradeInfo.getUpgradeStatus() == 2
                        || upgradeInfo.getUpgradeStatus() == 3) {
                    ThreadPool.MainThreadHandler.getInstance().post(() -> {
                        cancelLoading();
                        ToastUtil.show(R.string.firmware_update_failed);
                        backPage();
                    });
                }
            }
        });
    }

    /**
     * Starts the upgrade for this one device through the batch endpoint, which takes a list of
     * ids.
     */
    private void batchUpByUser() {

        List<String> iotIds = new ArrayList<>();
        iotIds.add(iotId);
        Map<String, Object> args = new HashMap<>();
        args.put("iotIds", iotIds);
        loading();
        new IotRequestManager().sendRequest("/thing/ota/batchUpgradeByUser", "1.0.2", args, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(() -> {
                    cancelLoading();
                    ToastUtil.show(R.string.firmware_update_failed);
                });
            }
            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                int code = response.getCode();
                mIoTResponse = response;
                // The spinner is cleared for every reply; the error branches below add a dialog or
                // toast.
                mHandler.sendEmptyMessage(2);
                if (200 == code) {
                    ThreadPool.MainThreadHandler.getInstance().post(() -> {
                        // Clearing firstQuery makes every later progress reply count as a poll
                        // rather than as the resume check.
                        firstQuery = false;
                        firmwareUpdate();
                    });
                } else if (401 == code || 29003 == code) {
                    mHandler.sendMessage(mHandler.obtainMessage(0));
                } else {
                    ThreadPool.MainThreadHandler.getInstance().post(() -> {
                        cancelLoading();
                        ToastUtil.show((String) response.getData());
                    });
                }
            }
        });
    }


    private boolean firstQuery = true;

    /**
     * Handles messages on the main thread: 0 shows the stored response as an error, 1 is a timer
     * tick, 2 hides the spinner, and 4 returns the result and closes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    showError(null, mIoTResponse);
                    break;
                case 1:
                    upgradeTime++;
                    if (progressDialog != null) {
                        // Progress is a timed estimate, not device data: it rises linearly to 85%
                        // by percent85Time, then covers the last 15% toward errorOutTime. With 120
                        // and 180, tick 60 shows 60*85/120 = 42 and tick 150 shows 85 + 30*15/60 =
                        // 92; at tick 180 the upgrade is reported failed.
                        if (upgradeTime <= percent85Time) {
                            progressDialog.updateProgress((int) ((upgradeTime * 85f) / percent85Time));
                        } else if (upgradeTime >= errorOutTime) {
                            cancelLoading();
                            ToastUtil.show(R.string.firmware_update_failed);
                            backPage();
                            return;
                        } else {
                            int progress = (int) (((upgradeTime - percent85Time) * 15f) / (errorOutTime - percent85Time));
                            progressDialog.updateProgress(85 + progress);
                        }
                    }


                    // Polling waits for startQueryTime unless a running upgrade was resumed, then
                    // runs on every fifth tick, e.g. 60, 65, 70 with the default timings.
                    if (upgradeTime < startQueryTime && delayQueryTime) {
                        return;
                    }

                    if (upgradeTime % 5 != 0) {
                        return;
                    }

                    queryUpgradeProgress();

                    break;
                case 2:
                    cancelLoading();
                    break;
                case 4:
                    Intent intent = new Intent();
                    intent.putExtra("upgrade",true);
                    setResult(RESULT_OK, intent);
                    ActivityStackUtil.remove(DeviceUpgradeActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void showError(Throwable e, IoTResponse response) {
        cancelLoading();
        super.showError(e, response);
    }

    /**
     * Enters the upgrading state: the button is hidden and relabelled as a return, and the dialog
     * and timer take over.
     */
    private void firmwareUpdate() {
        isUpgrade = true;
        btnUpdate.setVisibility(View.GONE);
        btnUpdate.setText(R.string.firmware_return);
        showUpgradingUI();
        startTimer();
    }

    private void showUpgradingUI() {
        // The dialog is built once and reused; its button dismisses it and leaves through
        // backPage.
        if (progressDialog == null) {
            progressDialog = DownloadProgressDialog.create(mContext, R.string.firmware_updating, R.string.go_away, R.string.upgrade_ing_hint1)
                    .setOnDialogCallback(dialog -> {
                        dialog.dismiss();
                        backPage();
                    });
            progressDialog.getBtnCancel().setVisibility(View.VISIBLE);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        progressDialog.updateProgress(0);
    }

    private void startTimer() {

        // No timer is started for a finishing or destroyed activity, so nothing ticks after
        // onDestroy's stopTimer call.
        if (!isFinishing() && !isDestroyed()) {
            mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the work is handed to mHandler.
                    mHandler.sendEmptyMessage(1);
                }
            };
            mTimer = new Timer();
            // The first tick comes after one second, then one every second; each tick is one unit
            // of upgradeTime.
            mTimer.schedule(mTimerTask, 1000, 1000);
        }
    }

    /**
     * Can be called repeatedly; the null checks make later calls do nothing.
     */
    private void stopTimer() {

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
     * Fetches the latest version pair. Only a differing pair updates the texts and runs the first
     * progress query; otherwise the page stays as it was.
     */
    private void requestOtaInfo() {

        Map<String, Object> args = new HashMap<>();
        args.put("iotId", iotId);
        new IotRequestManager().sendRequest("/thing/ota/info/queryByUser", "1.0.2", args, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                runOnUiThread(() -> {
                    cancelLoading();
                    ToastUtil.show(R.string.operation_exception);
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                cancelLoading();
                int code = ioTResponse.getCode();
                mIoTResponse = ioTResponse;
                if (200 == code) {
                    try {
                        Object data = ioTResponse.getData();
                        if (data instanceof JSONObject) {
                            JSONObject jsonData = (JSONObject) data;
                            firmwareInfo = JSON.parseObject(jsonData.toString(), FirmwareInfo.class);
                            if (firmwareInfo != null
                                    && firmwareInfo.getCurrentVersion() != null
                                    && firmwareInfo.getVersion() != null
                                    && !firmwareInfo.getCurrentVersion().equals(firmwareInfo.getVersion())) {
                                runOnUiThread(() -> {
                                    setInfo();
                                    queryUpgradeProgress();
                                });
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e("Exception:" + e.getMessage());
                    }
                } else if (401 == code || 29003 == code) {
                    mHandler.sendMessage(mHandler.obtainMessage(0));
                } else {
                    runOnUiThread(() -> {
                        cancelLoading();
                        ToastUtil.show((String) ioTResponse.getData());
                    });
                }
            }
        });
    }
}
