/*
 * Runs a firmware upgrade for one device in stages. It first asks the device for its firmware
 * description with a JCP command and sends that to the OTA server to learn whether a newer build
 * exists. It then shows the new version and its change log. On update, devices for which
 * DeviceUtil.deviceIsLpc holds report their power state first; the server is then asked whether a
 * download is allowed, the resulting URL is pushed to the device, and a countdown dialog tracks
 * the burn time. Callbacks from JcpServiceManager and OtaRequestManager mostly post numbered
 * messages to mHandler, and switchType tells the shared JCP reply callback which query it answers.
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

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.view.DownloadProgressDialog;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.bean.OtaVO;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.setting.util.OtaRequestManager;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Ota界面
 */
public class OtaActivity extends BaseActivity {

    @BindView(R.id.rl_title) TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_current_version) TextView tvCurrentVersion;
    @BindView(R.id.tv_update_info_title) TextView tvInfoTitle;
    @BindView(R.id.tv_update_content_title) TextView tvContentTitle;
    @BindView(R.id.tv_update_info) TextView tvInfo;
    @BindView(R.id.tv_update_content) TextView tvContent;
    @BindView(R.id.btn_update) Button btnUpdate;
    /**
     * 当前固件版本
     */
    private String currentVersion;
    /**
     * Ota返回的数据对象
     */
    private OtaVO otaVO;
    /**
     * Ota服务对应的功能性质:1:设备信息查询；2:Ota模块电量查询
     */
    private int switchType;

    /**
     * true:有最新的固件可以更新；false：没有固件可以更新
     */
    private boolean isUpdate;
    /**
     * 设备升级过程
     */
    private DownloadProgressDialog progressDialog;
    /**
     * Set once the device accepts the upgrade URL (message 9); while true the back key is ignored,
     * and backPage clears it.
     */
    private boolean isUpgrading;
    /**
     * 需要升级的固件版本
     */
    private String upgradeVersion;
    /**
     * 升级成功,完成返回时是否需要刷新
     */
    private boolean updateIsSuccess;
    /**
     * 升级日志
     */
    private String upgradeLog;
    /**
     * 设备ID
     */
    private String mDeviceId;
    /**
     * Cached entry for mDeviceId; deviceIsLpc on it decides whether the power state is checked
     * before upgrading.
     */
    protected DeviceInfoBean mDevice;
    /**
     * Sends text commands to the device; every reply comes back through the listener built in
     * initData.
     */
    private JcpServiceManager jcpManager;
    /**
     * 当前的电量
     */
    private int battery;
    /**
     * 充电状态
     */
    private int charge;
    /**
     * 所需的更新的固件地址
     */
    private String upgradeUrl;
    /**
     * app定时器
     */
    private Timer timeTimer;
    /**
     * 固件烧录总时间
     */
    private int mTotalTime;
    /**
     * 设备固件升级进度定时剩余计数
     */
    private int mCurrTime;

    /**
     * initData runs before initViews because initViews reads currentVersion. The OTA service URL
     * request starts alongside the device query, and queryUpgradeInfo later reads its result
     * through getOtaUrl, closing the page with message 5 if that result is empty.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ota);
        ButterKnife.bind(OtaActivity.this);
        initData();
        initViews();
        OtaRequestManager.getInstance().queryOtaServiceUrl();
        queryDeviceInfo();
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        currentVersion = getIntent().getStringExtra("version");
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        // Both listener methods only post messages to mHandler or set fields; a GET reply is
        // interpreted according to the switchType in force when it arrives.
        jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {
            @Override public void onSetDataResult(boolean isSuccess) {
                Message message = Message.obtain();
                message.what = 9;
                message.obj = isSuccess;
                mHandler.sendMessage(message);
            }

            @Override public void onGetDataResult(boolean isSuccess, String propertyItems) {
                // Message 0 hides the loading indicator before the reply is examined, whatever the
                // outcome.
                mHandler.sendEmptyMessage(0);
                if (switchType == 1) {
                    boolean isSetData = false;
                    if (isSuccess && !StringUtil.isEmpty(propertyItems)) {
                        Map<String, String> map = StringUtil.strToMap(propertyItems, ";");
                        // A reply is valid only if it splits into a map that contains version.
                        // Missing numeric keys default to 0 through convertToInt, and missing
                        // string keys stay null, which queryUpgradeInfo sends as empty strings.
                        if (map != null && map.containsKey("version")) {
                            otaVO = new OtaVO();
                            otaVO.setCompiledate(map.get("compiledate"));
                            otaVO.setCpu(map.get("cpu"));
                            otaVO.setDevclass(map.get("devclass"));
                            otaVO.setFlash(DataUtil.convertToInt(map.get("flash"), 0));
                            otaVO.setDdr(DataUtil.convertToInt(map.get("ddr"), 0));
                            otaVO.setVersion(map.get("version"));
                            otaVO.setCustomer(map.get("customer"));
                            otaVO.setWifi(map.get("wifi"));
                            otaVO.setSensor(map.get("sensor"));
                            otaVO.setDevtype(map.get("devtype"));
                            otaVO.setPlatform(map.get("platform"));
                            otaVO.setUpgradeTime(DataUtil.convertToInt(map.get("upgrade_time"), 0));
                            isSetData = true;
                        }
                    }
                    // Message 1 goes on to the server query; message 3 shows an error and closes
                    // the page.
                    if (isSetData) {
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(3);
                    }
                } else if (switchType == 2) {
                    Map<String, String> map = StringUtil.strToMap(propertyItems, ";");
                    if (map != null) {
                        // battery and charge change only when both keys are present; otherwise
                        // their earlier values, 0 at first, remain. Message 11 is sent even for a
                        // failed reply.
                        if (map.get("electric") != null && map.get("charge") != null) {
                            battery = DataUtil.convertToInt(map.get("electric"), 0);
                            charge = DataUtil.convertToInt(map.get("charge"), 0);
                        }
                    }
                    mHandler.sendEmptyMessage(11);
                }
            }
        });
    }

    @Override public void onBackPressed() {
        // The title bar's left button calls backPage directly, so it still works while this check
        // blocks the system back key.
        if (!isUpgrading) {
            backPage();
        }
    }

    /**
     * 页面回退
     */
    private void backPage() {
        // Stopping the timer here means no more countdown ticks are posted once the page is
        // leaving.
        isUpgrading = false;
        stopTimer();
        // A result is set only after a finished countdown (message 10): the caller gets
        // upgrade=true and upgradeVersion. On every other exit no result is set here.
        if (updateIsSuccess) {
            updateIsSuccess = false;
            Intent intent = new Intent();
            intent.putExtra("upgrade", true);
            intent.putExtra("version", upgradeVersion);
            setResult(RESULT_OK, intent);
        }
        ActivityStackUtil.remove(OtaActivity.this);
    }

    private void initViews() {
        tlTitle.setTitle(R.string.firmware_update);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                backPage();
            }
        });
        // The upgrade details stay hidden until message 2 reports an available build.
        tvInfoTitle.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        tvContentTitle.setVisibility(View.GONE);
        tvInfo.setVisibility(View.GONE);
        //显示当前版本
        if (StringUtil.isEmpty(currentVersion)) {
            tvCurrentVersion.setVisibility(View.GONE);
        } else {
            tvCurrentVersion.setVisibility(View.VISIBLE);
            tvCurrentVersion.setText(getString(R.string.current_version) + currentVersion);
        }
    }

    /**
     * 固件升级判断
     */
    @OnClick(R.id.btn_update) void clickUpdate() {
        loading();
        //固件升级到第二阶段
        if (isUpdate) {
            if (mDevice != null) {
                //查询设备电池电量
                switchType = 2;
                // switchType 2 sends the power reply to message 11, which checks battery before
                // calling otaUpdate.
                if (DeviceUtil.deviceIsLpc(mDevice)) {
                    jcpManager.sendJCPCmd("power -act list", 1, JcpDataType.GET_DATA);
                } else {
                    //不是电池设备直接升级
                    otaUpdate();
                }
            }
        } else {
            //固件升级处于第一阶段
            OtaRequestManager.getInstance().queryOtaServiceUrl();
            queryDeviceInfo();
        }
    }

    /**
     * msg.what selects the step: 0 hides loading, 1 device info ready, 2 show upgrade info, 3 and
     * 5 error and close, 4 already latest, 6 server call failed, 7 download not allowed, 8 push
     * URL to device, 9 device's answer, 10 countdown tick, 11 power state ready.
     */
    private Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    break;
                //设备中ota信息获取成功
                case 1:
                    if (otaVO == null) {
                        cancelLoading();
                        break;
                    }
                    // The version reported by the device replaces the one from the intent before
                    // the server is asked about newer builds.
                    if (!StringUtil.isEmpty(otaVO.getVersion())) {
                        tvCurrentVersion.setVisibility(View.VISIBLE);
                        tvCurrentVersion.setText(getString(R.string.current_version) + otaVO.getVersion());
                    }
                    queryUpgradeInfo();
                    break;
                case 2:
                    cancelLoading();
                    //查询到可以更新的信息
                    if (!StringUtil.isEmpty(upgradeVersion)) {
                        tvInfo.setText(getString(R.string.firmware_device)
                                + otaVO.getVersion()
                                + " "
                                + getString(R.string.firmware_can_update_to)
                                + " "
                                + upgradeVersion);
                    }
                    if (!StringUtil.isEmpty(upgradeLog)) {
                        StringBuilder br = new StringBuilder();
                        // Newlines become <br> so Html.fromHtml keeps the log's line breaks; for
                        // example, "fix A" newline "fix B" becomes "fix A<br>fix B" and shows on
                        // two lines.
                        br.append(upgradeLog.replace("\n", "<br>"));
                        tvContent.setText(Html.fromHtml(br.toString()));
                    }
                    // The separate current-version line is hidden because tvInfo already names the
                    // device version.
                    tvCurrentVersion.setVisibility(View.GONE);
                    tvInfoTitle.setVisibility(View.VISIBLE);
                    tvContentTitle.setVisibility(View.VISIBLE);
                    tvContent.setVisibility(View.VISIBLE);
                    tvInfo.setVisibility(View.VISIBLE);
                    btnUpdate.setVisibility(View.VISIBLE);
                    break;
                // Posted when the device reply could not be parsed or the server answered with a
                // code other than 200; the page closes.
                case 3:
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error);
                    ActivityStackUtil.remove(OtaActivity.this);
                    break;
                // Arrives 300 ms after an empty upgrade URL, by which time the button already
                // shows the recheck text.
                case 4:
                    cancelLoading();
                    ToastUtil.show(R.string.rom_ver_is_lastest);
                    break;
                // Posted when no OTA service URL is available at the moment the server query is
                // due.
                case 5:
                    cancelLoading();
                    ToastUtil.show(R.string.link_service_error);
                    ActivityStackUtil.remove(OtaActivity.this);
                    break;
                // otaUpdate hid the button before its request; showing it again here and in case 7
                // lets the user retry.
                case 6:
                    cancelLoading();
                    ToastUtil.show(R.string.link_service_error);
                    btnUpdate.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    cancelLoading();
                    ToastUtil.show(R.string.ota_servier_is_busy);
                    btnUpdate.setVisibility(View.VISIBLE);
                    break;
                // msg.obj is the URL built in otaUpdate; the device's answer returns through
                // onSetDataResult as message 9.
                case 8:
                    //让设备访问下载服务器
                    jcpManager.sendJCPCmd("otaUpgradeUrl -act set -url " + msg.obj, 1, JcpDataType.SET_DATA);
                    break;
                case 9:
                    boolean isSuccess = (boolean) msg.obj;
                    cancelLoading();
                    if (isSuccess) {
                        // From here the back key is blocked until backPage runs, either when the
                        // countdown ends or when the dialog's cancel button is pressed.
                        isUpgrading = true;
                        showUpgradingUI();
                        startTimer();
                    } else {
                        btnUpdate.setVisibility(View.VISIBLE);
                        ToastUtil.show(R.string.firmware_update_failed);
                    }
                    break;
                case 10:
                    // Runs once per second. With mTotalTime 300, after 150 ticks mCurrTime is 150
                    // and progress is (300-150)*100/300 = 50; multiplying before dividing keeps
                    // integer division from rounding every step to 0. mTotalTime cannot be 0
                    // because startTimer substitutes 300, and reaching 0 counts as a finished
                    // upgrade.
                    mCurrTime--;
                    if (mCurrTime <= 0) {
                        updateIsSuccess = true;
                        progressDialog.dismiss();
                        backPage();
                    } else {
                        int result = (mTotalTime - mCurrTime) * 100 / mTotalTime;
                        progressDialog.updateProgress(result);
                    }
                    break;
                case 11:
                    cancelLoading();
                    if (DeviceUtil.deviceIsLpc(mDevice)) {
                        // A battery value of 3 stops here with the battery_of_low toast; any other
                        // value, including 0 when no power data was parsed, goes on to otaUpdate.
                        if (battery == 3) {
                            ToastUtil.show(R.string.battery_of_low);
                        } else {
                            otaUpdate();
                        }
                    } else {
                        otaUpdate();
                    }
                default:
                    break;
            }
        }
    };

    /**
     * ota升级
     */
    private void otaUpdate() {
        // Proceeds only when queryUpgradeInfo produced an upgrade URL and a device reply was
        // parsed into otaVO.
        if (!StringUtil.isEmpty(upgradeUrl) && otaVO != null) {
            btnUpdate.setVisibility(View.GONE);
            loading();
            // The request carries only from=android; the server's answer decides whether the
            // device may download now.
            ParamKeyValue[] params = new ParamKeyValue[1];
            params[0] = new ParamKeyValue("from", "android");
            OtaRequestManager.getInstance().queryOtaCanDownload(params, new IServerCallback() {
                @Override public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {
                    mHandler.sendEmptyMessage(6);
                }

                @Override public void onCallResponse(JSONObject responseObject) {
                    // Only code 0 with support 1 is accepted; any other value, a missing support
                    // field or an exception while reading the reply leads to message 7.
                    boolean isOk = false;
                    String url = upgradeUrl;
                    try {
                        if (DataUtil.convertToInt(responseObject.get("code"), -1) == 0) {
                            if (responseObject.get("support") != null) {
                                int support = DataUtil.convertToInt(responseObject.get("support"), -1);
                                if (support == 1) {
                                    isOk = true;
                                    String token = DataUtil.convertToString(responseObject.get("token"), "");
                                    // Example: with upgradeUrl ending "&version=V" and token T,
                                    // the URL sent ends "&version=V&token=T"; an empty token
                                    // leaves it as it was.
                                    if (!StringUtil.isEmpty(token)) {
                                        // The token is appended to a copy of upgradeUrl, which
                                        // message 8 carries to the device.
                                        url += "&token=" + responseObject.get("token");
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e("msg:" + e.getMessage());
                    }
                    if (isOk) {
                        mHandler.obtainMessage(8, url).sendToTarget();
                    } else {
                        mHandler.sendEmptyMessage(7);
                    }
                }
            });
        }
    }

    /**
     * 获取固件升级数据
     */
    private void queryDeviceInfo() {
        // switchType 1 makes the reply parse as firmware info and continue as message 1 or 3.
        switchType = 1;
        loading(false);
        jcpManager.sendJCPCmd("otainfocfg -act list", 1, JcpDataType.GET_DATA);
    }

    /**
     * 查询是否有固件升级
     */
    private void queryUpgradeInfo() {
        String otaUrl = OtaRequestManager.getInstance().getOtaUrl();
        if (StringUtil.isEmpty(otaUrl)) {
            mHandler.sendEmptyMessage(5);
            return;
        }
        // All 13 slots are filled: null strings from otaVO go as empty strings, and ddr and flash
        // go as decimal text.
        ParamKeyValue[] params = new ParamKeyValue[13];
        params[0] = new ParamKeyValue("compiledate", otaVO.getCompiledate() == null ? "" : otaVO.getCompiledate());
        params[1] = new ParamKeyValue("version", otaVO.getVersion() == null ? "" : otaVO.getVersion());
        params[2] = new ParamKeyValue("devclass", otaVO.getDevclass() == null ? "" : otaVO.getDevclass());
        params[3] = new ParamKeyValue("cpu", otaVO.getCpu() == null ? "" : otaVO.getCpu());
        params[4] = new ParamKeyValue("sensor", otaVO.getSensor() == null ? "" : otaVO.getSensor());
        params[5] = new ParamKeyValue("wifi", otaVO.getWifi() == null ? "" : otaVO.getWifi());
        params[6] = new ParamKeyValue("devtype", otaVO.getDevtype() == null ? "" : otaVO.getDevtype());
        params[7] = new ParamKeyValue("platform", otaVO.getPlatform() == null ? "" : otaVO.getPlatform());
        params[8] = new ParamKeyValue("ddr", otaVO.getDdr() + "");
        params[9] = new ParamKeyValue("flash", otaVO.getFlash() + "");
        params[10] = new ParamKeyValue("customer", otaVO.getCustomer() != null ? otaVO.getCustomer() : "");
        params[11] = new ParamKeyValue("deviceid", mDeviceId);
        params[12] = new ParamKeyValue("username", UserUtil.getInstance().getUserName());
        LogUtils.e("ota query param:" + params);
        OtaRequestManager.getInstance().getOtaUpgradeInfo(params, new IServerCallback() {
            @Override public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {
                LogUtils.e("query error");
                // A failed call only hides loading; the page keeps what it showed before.
                mHandler.sendEmptyMessage(0);
            }

            @Override public void onCallResponse(JSONObject responseObject) {
                boolean isUpdateOk = false;
                try {
                    int code = DataUtil.convertToInt(responseObject.get("code"), 0);
                    // Only code 200 counts as an answer; data may still be absent, and then
                    // upgradeUrl keeps its earlier value.
                    if (code == 200) {
                        JSONObject data = (JSONObject) responseObject.get("data");
                        if (data != null) {
                            // The log, URL and version change only when upgradeVersion is present.
                            // A non-empty URL gets the device's version appended, so with version
                            // 1.2 it ends "&version=1.2".
                            if (data.containsKey("upgradeVersion")) {
                                upgradeLog = (String) data.get("upgradeLog");
                                upgradeUrl = (String) data.get("upgradeURL");
                                if (otaVO != null && !StringUtil.isEmpty(upgradeUrl)) {
                                    upgradeUrl += "&version=" + otaVO.getVersion();
                                }
                                upgradeVersion = (String) data.get("upgradeVersion");
                            }
                        }
                        isUpdateOk = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("msg:" + e.getMessage());
                }
                if (isUpdateOk) {
                    LogUtils.e("upgradeUrl:" + upgradeUrl);
                    // An empty URL means no newer build: the button becomes a recheck, and
                    // isUpdate false sends later clicks back to the first stage.
                    if (StringUtil.isEmpty(upgradeUrl)) {
                        btnUpdate.setText(getString(R.string.recheck_tip));
                        isUpdate = false;
                        mHandler.sendEmptyMessageDelayed(4, 300);
                    } else {
                        isUpdate = true;
                        mHandler.sendEmptyMessage(2);
                    }
                } else {
                    mHandler.sendEmptyMessage(3);
                }
            }
        });
    }

    @Override protected void showError(Throwable throwable, IoTResponse response) {
        // Hides the loading indicator before the base class reports the error.
        cancelLoading();
        super.showError(throwable, response);
    }

    /**
     * 开始升级
     */
    private void showUpgradingUI() {
        // The dialog is built once and reused. Its cancel button dismisses it and leaves through
        // backPage, which also stops the countdown and clears isUpgrading.
        if (progressDialog == null) {
            progressDialog = DownloadProgressDialog.create(mContext, R.string.firmware_updating, R.string.go_away)
                    .setOnDialogCallback(new DownloadProgressDialog.OnDialogCallback() {
                        @Override public void onCancel(DownloadProgressDialog dialog) {
                            dialog.dismiss();
                            backPage();
                        }
                    });
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Resets the bar when a reused dialog appears again.
        progressDialog.updateProgress(0);
    }

    /**
     * 开始进行时间更新
     */
    private void startTimer() {
        // Any running timer is stopped first so only one countdown exists; stopTimer leaves the
        // field null, so the block below then always runs.
        if (timeTimer != null) {
            stopTimer();
        }
        if (timeTimer == null) {
            // Example: an upgrade_time of 120 gives a 120-tick countdown; a missing value or 0
            // gives 300.
            int currTime = otaVO == null || otaVO.getUpgradeTime() == 0 ? 300 : otaVO.getUpgradeTime();//设备未返回升级时间时默认300s
            mCurrTime = currTime;
            mTotalTime = currTime;
            timeTimer = new Timer();
            // The first tick comes after 1 s and then every 1 s. The TimerTask runs on the Timer's
            // own thread, so it only posts message 10, and the handler changes the counters and
            // the dialog.
            timeTimer.schedule(new TimerTask() {
                @Override public void run() {
                    mHandler.sendEmptyMessage(10);
                }
            }, 1000, 1000);
        }
    }

    /**
     * 清除定时时间
     */
    private void stopTimer() {
        if (timeTimer != null) {
            // A cancelled Timer cannot schedule again, so the field is set to null and startTimer
            // creates a new Timer.
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    @Override protected void onDestroy() {
        // Stops further ticks once the activity is destroyed.
        stopTimer();
        super.onDestroy();
    }
}
