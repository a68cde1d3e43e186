/*
 * Shows and runs the settings screen for a camera reached over a local session from
 * LocalSessionUtils, sending text commands through jcpCmd and reading replies that contain
 * "[Success]" followed by ";"-separated key/value pairs. After onCreate binds the views, getData
 * opens the session and starts a chain: queryDeviceInfo, then queryVersion, then queryWifiInfo,
 * each next step posted to myHandler. Command callbacks do not touch views themselves; they send
 * numbered messages to myHandler, which updates the UI. Reboot and factory reset set a success
 * flag, run a ten-second countdown dialog and then leave for LocalMainActivity. The session is
 * closed on back, on the title bar's back button and in onDestroy, and reopened when a
 * password-update broadcast arrives.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.ui.dialog.TimerDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LocalDeviceSettingActivity extends BaseActivity {
    /**
     * Broadcast action this activity registers for; when it arrives, reloadSession closes the
     * local session and loads it again.
     */
    public static final String ACTION_LOCAL_UPDATE_PWD = "Action_Local_Update_Password";
    /**
     * Firmware version read from DeviceConfigHelper by queryVersion and shown on the update row by
     * handler message 2 when it is not empty.
     */
    private String deviceVersion;
    /**
     * Filled, together with productKey, from the "aliconfcfg -act list" reply; when both are empty
     * the id row shows the phone's Wi-Fi IP instead of productKey@deviceName.
     */
    private String deviceName;
    private String productKey;
    /**
     * Disk chosen by querySDInfo; it must be set before message 3 runs doFormatSD, which puts it
     * into the format command.
     */
    private String diskName;
    /**
     * When true, the SD row shows the card-writing text and tapping it opens nothing.
     */
    private boolean deviceSupportTFCarShow;

    /**
     * Seconds left in the countdown shown after a reboot or reset command succeeds; refreshTime
     * lowers it by one per tick and finishes when it reaches zero.
     */
    private int mCurrTime = 10;
    private TimerDialog timerDialog;
    private Timer timeTimer;
    /**
     * isResetSucc is set after the factory-reset command succeeds and isRebootSucc after the
     * reboot command succeeds; they pick the countdown text and final toast, and stop later
     * failure replies from showing a failure toast.
     */
    private boolean isResetSucc, isRebootSucc;

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;
    @BindView(R.id.right_arrow_view)
    TextView tvDeviceInfo;
    @BindView(R.id.view_record_plan)
    SettingsItemView viewRecordPlan;
    @BindView(R.id.view_sdcard)
    SettingsItemView viewSdCard;
    @BindView(R.id.view_time)
    SettingsItemView viewTime;
    @BindView(R.id.view_remote_access)
    SettingsItemView viewRemoteAccess;
    @BindView(R.id.advance_infrared_setting)
    SettingsItemView viewInfraredSetting;
    @BindView(R.id.view_motion)
    SettingsItemView viewMotion;
    @BindView(R.id.view_networking_lan)
    SettingsItemView viewNetworkingLan;
    @BindView(R.id.view_password)
    SettingsItemView viewPassword;
    @BindView(R.id.view_update)
    SettingsItemView viewUpdate;

    @BindView(R.id.view_sd_format)
    Button textSDFormat;
    @BindView(R.id.view_reset_device)
    Button textResetDevice;
    @BindView(R.id.view_default_factory)
    Button textDefaultFactory;


    /**
     * Registered in onCreate through addRegisterReceiver and unregistered in onDestroy.
     */
    private UpdatePwdBroadCastReceiver updatePwdBroadCast = new UpdatePwdBroadCastReceiver();

    private class UpdatePwdBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(ACTION_LOCAL_UPDATE_PWD)){
                reloadSession();
            }
        }
    }

    /**
     * Message codes: 0 shows the device id row, 1 hides loading and toasts the string resource id
     * in obj, 2 shows the version, 3 formats the SD card, 4 shows the SSID in obj, 5 hides
     * loading, 6 starts the countdown, 7 is one countdown tick. A Handler built with no Looper
     * argument binds to the looper of the thread that creates the activity.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    if (TextUtils.isEmpty(deviceName) && TextUtils.isEmpty(productKey)) {
                        tvDeviceId.setText(NetworkUtil.getWifiIp(JcoApplication.get()));
                        tvDeviceInfo.setVisibility(View.GONE);
                    } else {
                        // For example productKey "a1" and deviceName "cam" display as "a1@cam",
                        // and the info arrow becomes visible so the row can open
                        // LocalInfoActivity.
                        tvDeviceId.setText(productKey + "@" + deviceName);
                        tvDeviceInfo.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    cancelLoading();
                    // showToast stores the resource id as a boxed Integer, so the cast unboxes it
                    // back to the int id.
                    ToastUtil.show((int) msg.obj);
                    break;

                case 2:
                    if(viewUpdate!=null && !TextUtils.isEmpty(deviceVersion)){
                        viewUpdate.setRightText(deviceVersion);
                    }
                    break;
                case 3:
                    doFormatSD();
                    break;

                case 4:
                    if (msg.obj != null) {
                        String ssid = (String) msg.obj;
                        viewRemoteAccess.setRightText(ssid);
                    }
                    break;
                case 5:
                    cancelLoading();
                    break;
                case 6:
                    startTimer();
                    break;
                case 7:
                    refreshTime();
                    break;
                default:
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localconnect_setting);
        ButterKnife.bind(this);
        initViews();
        // getData runs on myHandler 100 ms after the layout is set; if the session is missing it
        // also sleeps 200 ms on that same thread.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, 100);

        addRegisterReceiver();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.device_set);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the session only while it is connected, then removes this activity from
                // the stack rather than calling finish directly.
                if(LocalSessionUtils.getInstance().getDeviceIsConnect()){
                    LocalSessionUtils.getInstance().closeSession();
                }
                ActivityStackUtil.remove(LocalDeviceSettingActivity.this);
            }
        });
        // A null Wi-Fi IP only triggers a hint toast; the screen still loads and tries the device.
        if(NetworkUtil.getWifiIp(JcoApplication.get())==null){
            ToastUtil.show(R.string.local_connect_wifi);
        }
        tvDeviceInfo.setVisibility(View.GONE);
        viewRecordPlan.setLeftText(R.string.record_plan);
        viewMotion.setLeftText(R.string.motion_detect);
        viewPassword.setLeftText(R.string.access_password_set);
        viewNetworkingLan.setLeftText(R.string.setting_lan_setting);
        viewRemoteAccess.setLeftText(R.string.remote_access_set);
        viewRemoteAccess.showContent(R.string.remote_access_set_tip);
        viewInfraredSetting.setLeftText(R.string.infrared_setting);
        viewTime.showTopLine();
        viewTime.setLeftText(R.string.setting_time);
        viewUpdate.setLeftText(R.string.iot_setting_firmwave_version);
        viewSdCard.setLeftText(R.string.sd_manage);
        viewSdCard.hideBottomLine();
        textSDFormat.setText(R.string.setting_init_sd);
        textSDFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickFormatSD();
            }
        });
        textResetDevice.setText(R.string.setting_restart_device);
        textDefaultFactory.setText(R.string.restore_factory_set);
        textResetDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickResetDevice();
            }
        });
        textDefaultFactory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickDefaultFactory();
            }
        });
    }

    /**
     * Asks for confirmation; only OK shows the loading indicator and sends the reboot command,
     * while cancel just dismisses the dialog.
     */
    void clickResetDevice(){
        SureDialog sureDialog = SureDialog.create(this, getResources().getString(R.string.setting_restart_device));
        sureDialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                loading();
                doResetDevice();
            }
        }).show();
    }

    /**
     * Same confirmation flow as reboot, but OK sends the factory-reset command.
     */
    void clickDefaultFactory(){
        SureDialog sureDialog = SureDialog.create(this, getResources().getString(R.string.restore_factory_set));
        sureDialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                loading();
                doDefaultFactory();
            }
        }).show();
    }

    /**
     * OK first queries the recording config to find a local disk; formatting starts only after
     * that reply picks one.
     */
    void clickFormatSD(){
        SureDialog sureDialog = SureDialog.create(this, getResources().getString(R.string.setting_init_sd));
        sureDialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                loading();
                querySDInfo();
            }
        }).show();
    }


    private void doDefaultFactory() {
        if(LocalSessionUtils.getInstance().getDeviceIsConnect()){
            // Command 2 of sysctrl is the factory reset. On a "[Success]" reply the stored
            // password for the local device id is set to "admin", loading is hidden, and
            // isResetSucc is set before message 6 is sent, so startTimer picks the reset wording
            // for the dialog.
            LocalSessionUtils.getInstance().getSession().jcpCmd("sysctrl -act set -cmd 2", new IJcpCallback() {
                @Override
                public void onResult(int i, int i1, String result) {
                    if (result != null && result.indexOf("[Success]") >= 0) {
                        LocalFileUtils.setDevicePassword(LocalFileUtils.getLocalDeviceId(),"admin");
                        myHandler.sendEmptyMessage(5);
                        isResetSucc = true;
                        myHandler.sendEmptyMessage(6);
                    } else {
                        // Once a success has been recorded, later replies without "[Success]" stay
                        // silent; otherwise showToast both hides loading and shows the failure
                        // text.
                        if(!isResetSucc){
                            showToast(R.string.default_device_fail);
                        }
                    }

                }
            });
        }else{
            // With no connection nothing is sent, so loading is hidden and the error toast is
            // shown here directly instead of through the handler.
            cancelLoading();
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    private void doResetDevice() {
        if(LocalSessionUtils.getInstance().getDeviceIsConnect()){
            // Command 0 of sysctrl reboots the device; success follows the same loading, flag and
            // countdown path as the factory reset.
            LocalSessionUtils.getInstance().getSession().jcpCmd("sysctrl -act set -cmd 0", new IJcpCallback() {
                @Override
                public void onResult(int i, int i1, String result) {
                    if (result != null && result.indexOf("[Success]") >= 0) {
                        myHandler.sendEmptyMessage(5);
                        isRebootSucc = true;
                        myHandler.sendEmptyMessage(6);
                    } else {
                        if(!isRebootSucc){
                            showToast(R.string.reboot_device_fail);
                        }
                    }

                }
            });
        }else{
            cancelLoading();
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    private void querySDInfo() {
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            LocalSessionUtils.getInstance().getSession().jcpCmd("devrecordcfg -act list", new IJcpCallback() {
                @Override
                public void onResult(int i, int i1, String result) {
                    LogUtils.d(result==null? "null":result);
                    if (result != null && result.indexOf("[Success]") >= 0) {
                        // skip the leading "[Success]" marker before parsing the key/value list
                        Map<String, String> map = StringUtil.strToMap(result.substring(9), ";");
                        // diskname0 is tried first, then diskname1, and a name containing "samba"
                        // or "nfs" is skipped. For example diskname0 "nfs_a" and diskname1 "sd0"
                        // give diskName "sd0", and message 3 then formats it; if neither
                        // qualifies, the no-card toast also hides loading.
                        if (map.get("diskname0") != null && !map.get("diskname0").contains("samba") && !map.get("diskname0").contains("nfs")) {
                            diskName = map.get("diskname0");
                            myHandler.sendEmptyMessage(3);
                        } else if (map.get("diskname1") != null && !map.get("diskname1").contains("samba") && !map.get("diskname1").contains("nfs")) {
                            diskName = map.get("diskname1");
                            myHandler.sendEmptyMessage(3);
                        } else {
                            showToast(R.string.your_device_have_no_sdcard);
                        }
                    } else {
                        showToast(R.string.get_sd_information_fail);
                    }
                }
            });
        } else {
            cancelLoading();
            ToastUtil.show(R.string.local_device_conn_error);
        }

    }


    private void doFormatSD() {
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            // The command reads "format -name <diskName> -enable 1"; either outcome goes through
            // showToast, which also ends the loading started when OK was pressed.
            LocalSessionUtils.getInstance().getSession().jcpCmd("format -name " + diskName+" -enable 1", new IJcpCallback() {
                @Override
                public void onResult(int i, int i1, String result) {
                    LogUtils.e(result ==null ? "null" : result );
                    if (result != null && result.indexOf("[Success]") >= 0) {
                        showToast(R.string.format_sd_card_success);
                    } else {
                        showToast(R.string.format_sd_card_fail);
                    }
                }
            });
        } else {
            cancelLoading();
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }


    /**
     * Shows loading that stays up until a later step sends message 1 or 5. If no session object
     * exists it calls loadSession and waits 200 ms before checking the connection; when still not
     * connected it shows an error and leaves the screen.
     */
    private void getData() {
        loading();
        if(LocalSessionUtils.getInstance().getSession()==null){
            LocalSessionUtils.getInstance().loadSession();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if(LocalSessionUtils.getInstance().getDeviceIsConnect()){
            queryDeviceInfo();
        }else{
            cancelLoading();
            showToast(R.string.local_device_conn_error);
            ActivityStackUtil.remove(LocalDeviceSettingActivity.this);
        }
    }

    private void queryDeviceInfo(){
        // Both stored values are cleared first, so if this query fails nothing from an earlier
        // device stays in preferences.
        SharedPreferencesUtil.setSharedPreferences("device_product_key", "");
        SharedPreferencesUtil.setSharedPreferences("device_device_name", "");
        if(LocalSessionUtils.getInstance().getDeviceIsConnect()&&
                LocalSessionUtils.getInstance().getSession()!=null){
            LocalSessionUtils.getInstance().getSession().jcpCmd("aliconfcfg -act list", new IJcpCallback() {
                @Override
                public void onResult(int i, int i1, String result) {
                    // The reply must contain both "[Success]" and "connect_status"; substring(9)
                    // removes the nine characters of "[Success]" from the start of the reply
                    // before the ";"-separated pairs are parsed.
                    if (result != null && result.indexOf("[Success]") >= 0 && result.indexOf("connect_status") >= 0) {
                        Map<String, String> map = StringUtil.strToMap(result.substring(9), ";");
                        deviceName = map.get("device_name");
                        productKey = map.get("product_key");
                        SharedPreferencesUtil.setSharedPreferences("device_device_name", deviceName);
                        SharedPreferencesUtil.setSharedPreferences("device_product_key", productKey);
                        myHandler.sendEmptyMessage(0);

                        // queryVersion is posted to myHandler because on its cached-config path it
                        // sets viewSdCard text directly.
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                queryVersion();
                            }
                        });
                    }else{
                        // On failure the toast goes through showToast, which also hides loading,
                        // and the activity leaves the stack.
                        showToast(R.string.local_device_conn_error);
                        ActivityStackUtil.remove(LocalDeviceSettingActivity.this);
                    }

                }
            });
        }
    }


    private void queryVersion() {
        final String localDeviceId = LocalFileUtils.getLocalDeviceId();
        // When the config for the local device id is already loaded, the version and card flag are
        // read from it with no command. Otherwise "devappopt -act list" is sent and its reply,
        // minus the "[Success]" prefix, is stored through setConfigInfo before the same values are
        // read back.
        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(localDeviceId)) {
            deviceVersion = DeviceConfigHelper.getInstance().getDeviceFirmware(localDeviceId);
            deviceSupportTFCarShow = DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(localDeviceId);
            if (deviceSupportTFCarShow) {
                viewSdCard.setRightText(R.string.memory_card_writing);
            }
            myHandler.sendEmptyMessage(2);
            queryWifiInfo();
        } else {
            if (LocalSessionUtils.getInstance().getDeviceIsConnect() && LocalSessionUtils.getInstance().getSession() != null) {
                LocalSessionUtils.getInstance().getSession().jcpCmd("devappopt -act list", new IJcpCallback() {
                    @Override
                    public void onResult(int i, int i1, String result) {
                        if (result != null && result.indexOf("[Success]") >= 0) {
                            DeviceConfigHelper.getInstance().setConfigInfo(localDeviceId, result.substring(9));
                            deviceVersion = DeviceConfigHelper.getInstance().getDeviceFirmware(localDeviceId);
                            deviceSupportTFCarShow = DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(localDeviceId);
                            myHandler.sendEmptyMessage(2);
                            // The view change and the next query are posted so they run on
                            // myHandler's thread rather than in the command callback.
                            myHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (deviceSupportTFCarShow) {
                                        viewSdCard.setRightText(R.string.memory_card_writing);
                                    }
                                    queryWifiInfo();
                                }
                            });

                        }else{
                            // A failed config query only hides loading; the Wi-Fi query is not
                            // sent in that case.
                            myHandler.sendEmptyMessage(5);
                        }
                    }
                });
            }
        }

    }

    private void queryWifiInfo() {
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()&&LocalSessionUtils.getInstance().getSession()!=null) {
            LocalSessionUtils.getInstance().getSession().jcpCmd("wificfg -act list", new IJcpCallback() {
                @Override
                public void onResult(int i, int i1, String result) {
                    if (result != null && result.indexOf("[Success]") >= 0) {
                        Map<String, String> map = StringUtil.strToMap(result.substring(9), ";");
                        // A missing or non-numeric mode becomes 0. Only mode 1 sends the SSID, or
                        // "" when absent, to the remote-access row.
                        int mode = DataUtil.convertToInt(map.get("mode"), 0);
                        if (mode == 1) {
                            Message msg = Message.obtain();
                            msg.what = 4;
                            msg.obj = DataUtil.convertToString(map.get("ssid"), "");
                            myHandler.sendMessage(msg);
                        }
                    }
                    // Sent whatever the reply, so this last step of the chain ends the loading
                    // that getData started.
                    myHandler.sendEmptyMessage(5);
                }
            });
        }
    }


    @OnClick(R.id.tv_device_id)
    void clickInfo() {
        // Opens the info screen only when both identifiers came back from the device; tapping the
        // row while it shows the Wi-Fi IP does nothing.
        if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(productKey)) {
            Intent intent = new Intent(this, LocalInfoActivity.class);
            intent.putExtra("device_name", deviceName);
            intent.putExtra("product_key", productKey);
            startActivity(intent);
        }
    }

    @OnClick(R.id.view_record_plan)
    void clickRecordPlan() {
        startActivity(new Intent(this, LocalRecordPlanListActivity.class));
    }

    @OnClick(R.id.view_motion)
    void clickMotion() {
        startActivity(new Intent(this, LocalDeviceMotionActivity.class));
    }

    @OnClick(R.id.advance_infrared_setting)
    void clickInfraredSetting() {
        String localDeviceId = LocalFileUtils.getLocalDeviceId();
        DeviceType deviceType = DeviceType.IPC;
        boolean isNewLight = false;
        // Without a loaded config the device is handled as IPC without the newer lamp. A lamp flag
        // sends the user to the new light screen, an SPC product to the night-mode screen with
        // isSPC set, and anything else to the infrared screen.
        if(DeviceConfigHelper.getInstance().getDeviceLoadedConfig(localDeviceId)){
            deviceType = DeviceUtil.getDeviceTypeByString(DeviceConfigHelper.getInstance().getDeviceProduct(localDeviceId));
            isNewLight = DeviceConfigHelper.getInstance().getDisplayLamp(localDeviceId);
        }
        if (isNewLight) {
            startActivity(new Intent(this, LocalNewLightSettingActivity.class));
        }else if(DeviceType.SPC == deviceType){
            Intent intent = new Intent(this, LocalInfraredNightModeActivity.class);
            intent.putExtra("isSPC", true);
            startActivity(intent);
        }else{
            startActivity(new Intent(this, LocalInfraredSettingActivity.class));
        }
    }


    @OnClick(R.id.view_sdcard)
    void clickSDCard() {
        // The row is inert when the card-writing flag is set, matching the text queryVersion put
        // on it.
        if (deviceSupportTFCarShow) {
            return;
        }
        Intent intent = new Intent(this, LocalSDFormatActivity.class);
        intent.putExtra("has_sdcard", true);
        intent.putExtra("from_setting", true);
        startActivity(intent);
    }

    @OnClick(R.id.view_password)
    void clickAccessPassword() {
        startActivity(new Intent(this, LocalUpdatePasswordActivity.class));
    }

    @OnClick(R.id.view_remote_access)
    void clickWireless() {
        startActivity(new Intent(this, LocalWlanActivity.class));
    }

    @OnClick(R.id.view_networking_lan)
    void clickLan() {
        startActivity(new Intent(this, LocalLanNetworkSettingActivity.class));
    }

    @OnClick(R.id.view_time)
    void clickParameter() {
        Intent intent = new Intent(this, LocalTimeSettingActivity.class);
        // Passes "from" = 1 so LocalTimeSettingActivity can tell it was opened from this screen.
        intent.putExtra("from", 1);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // A back press closes a connected session; onDestroy checks again, so the second close is
        // skipped once the session reports disconnected.
        if(LocalSessionUtils.getInstance().getDeviceIsConnect()){
            LocalSessionUtils.getInstance().closeSession();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Also cancels any running countdown and unregisters the password receiver before the base
        // class is destroyed.
        if(LocalSessionUtils.getInstance().getDeviceIsConnect()){
            LocalSessionUtils.getInstance().closeSession();
        }
        stopTimer();
        delRegisterReceiver();
        super.onDestroy();
    }

    private void addRegisterReceiver(){

        IntentFilter filter = new IntentFilter(ACTION_LOCAL_UPDATE_PWD);
        registerReceiver(updatePwdBroadCast, filter);
    }

    private void delRegisterReceiver(){
        if(updatePwdBroadCast!=null){
            unregisterReceiverSafe(updatePwdBroadCast);
        }
    }

    /**
     * Closes a connected session, then after 50 ms on myHandler loads a new one only if no session
     * object is present.
     */
    private void reloadSession(){
        if(LocalSessionUtils.getInstance().getDeviceIsConnect()){
            LocalSessionUtils.getInstance().closeSession();
        }
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(LocalSessionUtils.getInstance().getSession()==null) {
                    LocalSessionUtils.getInstance().loadSession();
                }
            }
        }, 50);
    }

    /**
     * Lets command callbacks show a toast: message 1 hides loading and shows the text on
     * myHandler's thread.
     */
    private void showToast(int strId) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = strId;
        myHandler.sendMessage(message);
    }


    /**
     * mCurrTime is lowered before the dialog check. Starting at 10, the tick at one second shows
     * 9, and the tenth tick, at about ten seconds, reaches 0, dismisses the dialog, shows the
     * matching success toast with loading, and calls toLogin.
     */
    private void refreshTime() {
        mCurrTime--;
        if (timerDialog == null) {
            return;
        }

        timerDialog.setTime(mCurrTime);
        if (mCurrTime <= 0) {
            stopTimer();
            if (timerDialog != null) {
                timerDialog.dismiss();
                timerDialog = null;
            }
            if(isResetSucc){
                loading();
                ToastUtil.show(R.string.default_device_success_login);
            }
            if(isRebootSucc){
                loading();
                ToastUtil.show(R.string.reboot_device_success_login);
            }
            toLogin(4000);
        }

    }

    private void startTimer() {
        stopTimer();
        // Any earlier timer is cancelled first; the dialog text is the reset wording when
        // isResetSucc is set and the restart wording otherwise.
        timerDialog = TimerDialog.create(mContext, getString(( isResetSucc ?  R.string.waiting_reset_device : R.string.waiting_restart_device)));
        timerDialog.setTime(mCurrTime);
        timerDialog.show();
        timeTimer = new Timer();
        // The first tick fires after 1000 ms and then every 1000 ms; the task runs on the Timer's
        // own thread, so it only posts message 7 and refreshTime does the view work.
        timeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                myHandler.sendEmptyMessage(7);
            }
        }, 1000, 1000);
    }

    private void stopTimer() {

        if (timeTimer != null) {
            // Ticks already queued are removed so refreshTime does not run again after the timer
            // is cancelled.
            myHandler.removeMessages(7);
            timeTimer.cancel();
            timeTimer = null;
        }
    }


    /**
     * Hides loading, sends the "LOGOUT_TO_LOGIN_PAGE" broadcast, opens LocalMainActivity and
     * removes this activity from the stack; the millis argument is not read in this body.
     */
    private void toLogin(long millis) {
        cancelLoading();
        sendBroadcast(new Intent("LOGOUT_TO_LOGIN_PAGE"));
        startActivity(new Intent(LocalDeviceSettingActivity.this, LocalMainActivity.class));
        ActivityStackUtil.remove(LocalDeviceSettingActivity.this);
    }

}
