/*
 * Shows the settings menu for one camera reached over the LAN and opens the matching settings
 * screens. onCreate looks up the device by the "iotId" extra, shows a loading state, and starts up
 * to two device queries: one for the device's feature config and one for its product key.
 * checkQuery waits for both queries to finish before it reveals the menu, and initViews then hides
 * the entries the device does not support. The actions that run on the device (reboot, pan
 * calibration) go through the shared jcpHelper, and their replies arrive in jcpListener, which
 * ends the loading state and shows a toast.
 */
package com.evderix.jcoplus.lan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.lan.bean.LanDevBean;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.lan.utils.LanUtils;
import com.evderix.jcoplus.setting.activity.CallSettingActivity;
import com.evderix.jcoplus.setting.activity.RecordAndStorageActivity;
import com.evderix.jcoplus.setting.activity.ScheduledMaintenanceActivity;
import com.evderix.jcoplus.setting.activity.WlanNetworkSettingActivity;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.CountDown;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.LanJcpHelper;

import java.util.Map;

public class LanSettingActivity extends BaseActivity {

    /**
     * Command ids passed to jcpHelper.sendJCPCmd and matched again in jcpListener's switch. The
     * one-off queries in onCreate pass 0 and use their own listeners, so their replies never reach
     * jcpListener.
     */
    private static final int JCP_SET_REBOOT_DEVICE = 1;
    private static final int JCP_GET_WIFIINFO = 4;
    private static final int JCP_SET_FOLLOW_AUTO = 9;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.layoutContent)
    View layoutContent;
    @BindView(R.id.device_info)
    SettingsItemView deviceInfo;
    @BindView(R.id.network_params)
    SettingsItemView networkParams;
    @BindView(R.id.view_infrared_mode)
    SettingsItemView viewInfraredMode;
    @BindView(R.id.view_record_plan)
    SettingsItemView viewRecordPlan;
    @BindView(R.id.view_call_setting)
    SettingsItemView viewCallSetting;
    @BindView(R.id.view_pan_section)
    SettingsItemView viewPanSection;
    @BindView(R.id.view_wireless)
    SettingsItemView viewWireless;
    @BindView(R.id.view_scheduled_maintenance)
    SettingsItemView viewScheduledMaintenance;
    @BindView(R.id.view_advanced_settings)
    SettingsItemView viewAdvancedSettings;

    private String iotId;
    private LanDevBean device;
    /**
     * Shared command channel whose replies all go to jcpListener.
     */
    private LanJcpHelper jcpHelper;
    private boolean[] queryFlag = new boolean[3];
    private boolean isFirstSsid = true;
    /**
     * Countdown for the pan calibration. clickPan replaces it and onDestroy cancels it.
     */
    private CountDown countDown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_setting);
        ButterKnife.bind(this);
        // A null intent is replaced by an empty one, so a missing extra gives a null iotId instead
        // of a NullPointerException.
        iotId = (null == getIntent() ? new Intent() : getIntent()).getStringExtra("iotId");
        device = LanDevHelper.findDevice(iotId);
        jcpHelper = new LanJcpHelper(device, jcpListener);
        // Without an id or a known device the activity is handed to ActivityStackUtil.remove and
        // returns early. No query is sent and loading() is never shown.
        if (iotId == null || device == null) {
            ActivityStackUtil.remove(this);
            return;
        }
        tlTitle.setTitleText(getString(R.string.settings) + "(" + device.ip + ")");
        deviceInfo.setLeftText(R.string.device_information);
        networkParams.setLeftText(R.string.network_params);
        viewInfraredMode.setLeftText(R.string.light_setting);
        viewRecordPlan.setLeftText(R.string.record_and_storage);
        viewCallSetting.setLeftText(R.string.call_settings_1);

        viewPanSection.setLeftText(R.string.pan_position_calibration);
        viewPanSection.setRightText(R.string.pan_position_calibration_tip);

        viewWireless.setLeftText(R.string.change_device_connect_wifi);
        viewScheduledMaintenance.setLeftText(R.string.scheduled_maintenance);
        viewAdvancedSettings.setLeftText(R.string.advance_setting);

        loading();
        // If this device's config is already cached, its query is skipped and slot 1 is marked
        // done at once.
        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
            checkQuery(1);
        } else {
            new LanJcpHelper(device, (cmd, success, result) -> {
                if (success && !TextUtils.isEmpty(result)) {
                    DeviceConfigHelper.getInstance().setConfigInfo(iotId, result);
                }
                // The query is marked done even when it fails, so a failure still ends the loading
                // state. It is marked after the config is stored, which initViews reads.
                checkQuery(1);
            }).sendJCPCmd(0, "devappopt -act list");
        }
        // 获取产品信息、p2p连接状态
        if (device.pk == null || device.pk.isEmpty()) {
            new LanJcpHelper(device, (cmd, success, result) -> {
                // On failure pk, dn and p2pState keep their previous values.
                Map<String, String> map = LanUtils.parseJcp(result);
                if (success) {
                    device.pk = map.get("product_key");
                    device.dn = map.get("device_name");
                    device.p2pState = "1".equals(map.get("connect_status"));
                }
                // Marked done after pk is stored, which initViews reads.
                checkQuery(2);
            }).sendJCPCmd(0, "aliconfcfg -act list");
        } else {
            checkQuery(2);
        }

    }

    // Index 0 marks the views as initialized; 1 and 2 mark the config and product queries as done
    private void checkQuery(int index) {

        queryFlag[index] = true;
        if (!queryFlag[0] && queryFlag[1] && queryFlag[2]) {
            queryFlag[0] = true;
            cancelLoading();
            initViews();
        }
    }

    /**
     * Handles replies to commands sent through jcpHelper. The reboot and follow cases close the
     * loading state opened by clickRebootDevice and clickPan.
     */
    private JcpListener jcpListener = (cmd, success, result) -> {
        switch (cmd) {
            case JCP_SET_REBOOT_DEVICE:
                cancelLoading();
                ToastUtil.show(success ? R.string.reboot_device_success : R.string.reboot_device_fail);
                break;

            case JCP_GET_WIFIINFO:
                // The reply is parsed as ";"-separated pairs. A missing or unreadable "mode"
                // becomes 0, so the SSID is shown only when mode is exactly 1.
                Map<String, String> map = StringUtil.strToMap(result, ";");
                if (success && map != null) {
                    int mod = DataUtil.convertToInt(map.get("mode"), 0);
                    if (mod == 1) {
                        String ssid = DataUtil.convertToString(map.get("ssid"), "");
                        viewWireless.setRightText(ssid);
                    }
                }
                break;

            case JCP_SET_FOLLOW_AUTO:
                cancelLoading();
                ToastUtil.show(success ? R.string.set_success : R.string.set_fail);  //云台位置校准成功
                break;
        }

    };


    /**
     * Runs only after both queries are done, because the visibility choices read the config stored
     * by the devappopt query and the pk filled in by the aliconfcfg query. The wireless entry is
     * hidden when the config reports AP and STA support, and scheduled maintenance is hidden for
     * pks that DeviceUtil classes as Lpc or QpcLpc.
     */
    private void initViews() {

        layoutContent.setVisibility(View.VISIBLE);
        viewInfraredMode.setVisibility(View.VISIBLE);
        viewRecordPlan.setVisibility(DeviceConfigHelper.getInstance().getDeviceIsSupportSdCard(iotId) ? View.VISIBLE : View.GONE);
        viewCallSetting.setVisibility(View.VISIBLE);
        viewPanSection.setVisibility(DeviceConfigHelper.getInstance().getDeviceIsSupportMotionFollow(iotId) ? View.VISIBLE : View.GONE);
        viewWireless.setVisibility(DeviceConfigHelper.getInstance().getDeviceApAndSta(iotId) ? View.GONE : View.VISIBLE);
        viewScheduledMaintenance.setVisibility(DeviceUtil.deviceIsLpc(device.pk) || DeviceUtil.deviceIsQpcLpc(device.pk) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any calibration countdown still running, so its callbacks stop updating this
        // screen's views.
        if (countDown != null) {
            countDown.cancel();
        }
    }


    @OnClick(R.id.device_info)
    void clickDeviceInfo() {
        Intent intent = new Intent(this, LanDeviceDetailInfoActivity.class);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }


    @OnClick(R.id.network_params)
    void networkParams() {
        Intent intent = new Intent(this, LanNetParamsActivity.class);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }

    @OnClick(R.id.view_infrared_mode)
    void clickInfraredSetting() {
        // Passes the pk obtained in onCreate.
        DeviceUtil.openLight(this, iotId,device.pk,null);
    }

    @OnClick(R.id.view_record_plan)
    void clickRecordPlan() {

        Intent intent = new Intent(this, RecordAndStorageActivity.class);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }

    @OnClick(R.id.view_call_setting)
    void clickCallSetting() {
        Intent intent = new Intent(this, CallSettingActivity.class);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }

    @OnClick(R.id.view_pan_section)
    void clickPan() {

        // Sends the calibration command, then locks the entry for 30 seconds. Any earlier
        // countdown is cancelled first, so only one countdown updates the text at a time.
        loading();
        jcpHelper.sendJCPCmd(JCP_SET_FOLLOW_AUTO, "followcfg -act auto");
        if (null != countDown) {
            countDown.cancel();
        }
        viewPanSection.setEnabled(false);
        countDown = new CountDown(30 * 1000L, 1000L,
                millisUntilFinished -> {
                    // Rounds to the nearest second. 29,600 ms left shows 30 and 29,400 ms shows
                    // 29.
                    int second = (int) ((millisUntilFinished + 500) / 1000);
                    viewPanSection.setRightText(String.format(getResources().getString(
                            R.string.pan_position_calibration_ing), second));
                },
                () -> {
                    viewPanSection.setRightText(getResources().getString(R.string.pan_position_calibration_tip));
                    viewPanSection.setEnabled(true);
                });
        countDown.start();
    }

    @OnClick(R.id.view_wireless)
    void clickWirelessSet() {
        Intent intent = new Intent(this, WlanNetworkSettingActivity.class);
        intent.putExtra("iotId", iotId);
        // Request code 66 is checked again in onActivityResult.
        startActivityForResult(intent,66);
    }


    @OnClick(R.id.view_scheduled_maintenance)
    void clickScheduledMain() {
        Intent intent = new Intent(this, ScheduledMaintenanceActivity.class);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }

    @OnClick(R.id.view_advanced_settings)
    void clickAdvanceSetting() {
        Intent intent = new Intent(this, LanAdvanceSettingActivity.class);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }

    @OnClick(R.id.view_reset_device)
    void clickRebootDevice() {
        // The reboot command is sent only after the user confirms. The loading state it opens is
        // closed by the JCP_SET_REBOOT_DEVICE case in jcpListener.
        SureDialog.create(this, getResources().getString(R.string.setting_restart_device))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        loading();
                        jcpHelper.sendJCPCmd(JCP_SET_REBOOT_DEVICE, "sysctrl -act set -cmd 0");
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the Wi-Fi change screen returns RESULT_OK, this device is dropped from
        // LanDevHelper and the screen closes. Other request codes and a cancelled result are
        // ignored.
        if (66 == requestCode && RESULT_OK == resultCode) {
            LanDevHelper.removeDevice(iotId);
            finish();

        }
    }


}
