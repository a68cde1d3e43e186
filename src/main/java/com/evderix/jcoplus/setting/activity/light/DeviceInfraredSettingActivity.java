/*
 * Reads a device's infrared and fill-light settings over JCP text commands, shows them in setting
 * rows, lets the user edit them in dialogs, and writes them back. onCreate resolves the device and
 * its JcpProxy, then sends "ircfg -act list" as sequence 0. For BLACK_LIGHT devices the listener
 * then chains "lightcfg -act list" as sequence 1 before rendering. Both parse into the shared
 * ircfgBean, which every dialog edits in place before asking mHandler to redraw. Saving builds
 * "set" commands from that bean and either returns them to the caller or sends them, with lightcfg
 * going first and ircfg following once it succeeds.
 */
package com.evderix.jcoplus.setting.activity.light;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.bean.IrcfgBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.setting.bean.DeviceLightType;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.DoubleTimePickerDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen state is kept in ircfgBean and modeSeeFace, and JCP replies arrive through jcpListener
 * keyed by sequence number. All view updates the listener needs are sent as mHandler messages
 * rather than touching views directly.
 */
public class DeviceInfraredSettingActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.color_setting_night_time)
    SettingsItemView itemNightTime;
    @BindView(R.id.color_setting_timing_time)
    SettingsItemView itemTimingTime;
    @BindView(R.id.color_setting_mode)
    SettingsItemView itemMode;
    @BindView(R.id.color_setting_shine_mode)
    SettingsItemView itemShineMode;
    @BindView(R.id.color_setting_shine_time)
    SettingsItemView itemShineTime;
    @BindView(R.id.color_setting_manual_switch)
    SettingsItemView itemManualSwitch;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.open_light_sensitivity)
    SettingsItemView itemOpenLightSensitivity;
    @BindView(R.id.close_light_sensitivity)
    SettingsItemView itemCloseLightSensitivity;
    @BindView(R.id.light_level)
    SettingsItemView itemLightLevel;
    @BindView(R.id.variable_optical)
    SettingsItemCheckView itemVariableOptical;
    @BindView(R.id.see_face)
    SettingsItemView seeFace;

    /**
     * Device id from the launching intent, used to look up the device, its light type, the face
     * option and alarm handling.
     */
    private String iotId;
    private JcpProxy jcpHelper;
    private DeviceType deviceType;
    /**
     * When true, Save does not talk to the device; it puts the built command strings into the
     * result intent and finishes, leaving the caller to send them.
     */
    private boolean callJcp = false;
    /**
     * 补光配置相关数据
     */
    private IrcfgBean ircfgBean;
    /**
     * Position in this list equals the shinemode value: 0 full-colour night, 1 infrared night, 2
     * intelligent infrared night, so shinemode is used directly as a dialog index.
     */
    private List<String> listShineMode = new ArrayList<>(3);
    /**
     * Filled with the strings "1" to "100" in initData, so a level value L is shown with
     * listLevel.get(L - 1).
     */
    private List<String> listLevel = new ArrayList<>(100);

    /**
     * 保存的指令
     */
    private String mSaveIrCfg;

    /**
     * Selects which rows and commands apply: BLACK_LIGHT adds the lightcfg sensitivity and
     * brightness settings, and NORMAL_IR pins shinemode to 1.
     */
    private DeviceLightType deviceLightType;

    /**
     * 配置选择的模式
     */
    private int modeSeeFace;
    /**
     * Index 0..3 matches modeSeeFace: off, low, medium, high.
     */
    private List<String> listSeeFace = new ArrayList<>(4);
    /**
     * 配置面部亮度相关配置
     */
    private boolean mIsSeeFace;

    /**
     * Created with the looper of the thread that builds the activity. Message codes: 0 show
     * loading, 1 hide loading, 2 toast the String in obj, 3 redraw rows from ircfgBean, 4 query
     * the face setting, 5 show modeSeeFace as text.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loading();
                    break;
                case 1:
                    cancelLoading();
                    break;
                case 2:
                    String content = (String) msg.obj;
                    ToastUtil.show(content);
                    break;
                case 3:
                    showUIInfo();
                    break;
                case 4:
                    getFaceInfo();
                    break;
                case 5:
                    // Values outside 0..3 leave the row text unchanged.
                    if (modeSeeFace == 0){
                        seeFace.setRightText(getResources().getString(R.string.off));
                    }else if (modeSeeFace == 1){
                        seeFace.setRightText(getResources().getString(R.string.level_low));
                    }else if (modeSeeFace == 2){
                        seeFace.setRightText(getResources().getString(R.string.level_medium));
                    }else if (modeSeeFace == 3){
                        seeFace.setRightText(getResources().getString(R.string.level_high));
                    }
                    break;
            }
        }
    };
    /**
     * seqNo is the first argument given to jcpHelper.sendJCPCmd. The queries use 0, 1, 3 and 7,
     * the sets use 2, 4, 5 and 6, and each case reacts to its own command's reply. View work goes
     * through mHandler.
     */
    private JcpListener jcpListener = (seqNo, isSuccess, deviceRespData) -> {
        switch (seqNo) {
            case 0:
                // BLACK_LIGHT keeps the loading indicator up and chains the lightcfg query; the
                // redraw happens in case 1 once both replies are in. On failure the chain stops
                // and the screen stays without data.
                if (deviceLightType == DeviceLightType.BLACK_LIGHT){
                    if (isSuccess && !TextUtils.isEmpty(deviceRespData)) {
                        irDataTransfer(deviceRespData);
                        getLightCfg();
                    } else {
                        mHandler.sendEmptyMessage(1);
                        showToast(R.string.get_info_error);
                    }
                }else {
                    mHandler.sendEmptyMessage(1);
                    if (isSuccess && !TextUtils.isEmpty(deviceRespData)) {
                        irDataTransfer(deviceRespData);
                        mHandler.sendEmptyMessage(3);
                        if (mIsSeeFace){
                            mHandler.sendEmptyMessage(4);
                        }
                    } else {
                        showToast(R.string.get_info_error);
                    }
                }
                break;
            // The redraw happens even if the lightcfg query failed, because ircfgBean already
            // holds the ircfg values from case 0. The light sensitivity fields then stay at
            // whatever they held, 0 for a new bean.
            case 1:
                mHandler.sendEmptyMessage(1);
                if (isSuccess && !TextUtils.isEmpty(deviceRespData)){
                    lightDataTransfer(deviceRespData);
                }
                mHandler.sendEmptyMessage(3);
                if (mIsSeeFace){
                    mHandler.sendEmptyMessage(4);
                }
                break;
            // Reply to the lightcfg set from clickSave; only a success sends the stored ircfg
            // command as sequence 6, so a failed lightcfg leaves ircfg unchanged on the device.
            case 2:
                if (isSuccess) {
                    jcpHelper.sendJCPCmd(6, mSaveIrCfg);
                } else {
                    mHandler.sendEmptyMessage(1);
                    showToast(R.string.set_fail);
                }
                break;
            case 3:
                if (isSuccess && !TextUtils.isEmpty(deviceRespData)) {
                    Map<String, String> map = StringUtil.strToMap(deviceRespData,";");
                    // An unparsable reply leaves modeSeeFace and the row as they were.
                    if (map == null) {
                        return;
                    } else {
                        // A missing or non-numeric nightfacemode becomes 0, shown as off.
                        modeSeeFace = DataUtil.convertToInt(map.get("nightfacemode"), 0);
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (modeSeeFace == 0){
                                    seeFace.setRightText(getResources().getString(R.string.off));
                                }else if (modeSeeFace == 1){
                                    seeFace.setRightText(getResources().getString(R.string.level_low));
                                }else if (modeSeeFace == 2){
                                    seeFace.setRightText(getResources().getString(R.string.level_medium));
                                }else if (modeSeeFace == 3){
                                    seeFace.setRightText(getResources().getString(R.string.level_high));
                                }
                            }
                        });
                    }
                }
                break;
            // Reply to the face-mode set; modeSeeFace was already set to the chosen index in
            // showSeeFaceDialog, so message 5 shows that choice.
            case 4:
                mHandler.sendEmptyMessage(1);
                showToast(isSuccess ? R.string.set_success : R.string.set_fail);
                mHandler.sendEmptyMessage(5);
                break;
            case 5:
                mHandler.sendEmptyMessage(1);
                showToast(isSuccess ? R.string.set_success : R.string.set_fail);
                break;
            // Final reply of the save chain (after sequence 2), used only for BLACK_LIGHT manual
            // mode saves; sequence 5 is the single-command path.
            case 6:
                mHandler.sendEmptyMessage(1);
                showToast(isSuccess ? R.string.set_success : R.string.set_fail);
                // shinemode 2 is intelligent infrared night; for SPC and APC devices a successful
                // save is followed by the alarm list query, handled in case 7.
                if (ircfgBean.shinemode == 2 && isSuccess) {
                    //补光模式是智能补光
                    if (deviceType == DeviceType.SPC || deviceType == DeviceType.APC) {
                        jcpHelper.sendJCPCmd(7, "alarmmanage -act list");
                    }
                }
                break;
            case 7:
                if (isSuccess && !TextUtils.isEmpty(deviceRespData)) {
                    DeviceAlarmUtil.getAlarmManage(deviceRespData, iotId, jcpHelper);
                }
                break;
            default:
                break;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_infrared_setting);
        ButterKnife.bind(this);
        // initData returns false only when no device is found, in which case it has already
        // removed the activity, so no views are set up and no query is sent.
        if (initData()) {
            initViews();
            getIrcfgInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean initData() {
        Intent intent;
        // A null intent is replaced by an empty one so the extras fall back to defaults: iotId
        // null and callJcp false.
        if (getIntent() == null) {
            intent = new Intent();
        } else {
            intent = getIntent();
        }
        iotId = intent.getStringExtra("iotId");
        callJcp = intent.getBooleanExtra("callJcp", false);
        mIsSeeFace = DeviceConfigHelper.getInstance().getDeviceSeeFace(iotId);

        Object device = LanDevHelper.getDevice(iotId);
        String productKey = LanDevHelper.getDevicePk(device);
        deviceType = DeviceUtil.getDeviceType(productKey);
        // The proxy is fetched with jcpListener before the null check; every later sendJCPCmd goes
        // through it and reports back to that listener.
        jcpHelper = LanDevHelper.getJcpHelper(device, jcpListener);

        if (device == null) {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(this);
            return false;
        }
        deviceLightType = DeviceConfigHelper.getInstance().getDeviceLightType(iotId);
        listShineMode.add(getResources().getString(R.string.full_color_night));
        listShineMode.add(getResources().getString(R.string.infrared_night));
        listShineMode.add(getResources().getString(R.string.intelligent_infrared_night));

        listSeeFace.add(getResources().getString(R.string.off));
        listSeeFace.add(getResources().getString(R.string.level_low));
        listSeeFace.add(getResources().getString(R.string.level_medium));
        listSeeFace.add(getResources().getString(R.string.level_high));
        // Builds "1".."100" so list position i stands for level i + 1, the mapping used by
        // getLevelIndex and the level dialogs.
        for (int i = 1; i <= 100; i++) {
            listLevel.add(String.valueOf(i));
        }
        return true;
    }

    /**
     * Splits the reply on ';' with StringUtil.strToMap and copies only the two sensitivity values,
     * creating the bean if sequence 0 did not. A missing or non-numeric key becomes 0, and a null
     * map changes nothing.
     */
    private void lightDataTransfer(String json) {
        Map<String, String> map = StringUtil.strToMap(json,";");
        if (map != null) {
            if (ircfgBean == null){
                ircfgBean = new IrcfgBean();
            }
            ircfgBean.openlightlux = DataUtil.convertToInt(map.get("openlightlux"), 0);
            ircfgBean.closelightlux = DataUtil.convertToInt(map.get("closelightlux"), 0);
        }
    }

    /**
     * Overwrites every ircfg field from the reply, defaulting each missing or non-numeric key to
     * 0. It does not touch openlightlux and closelightlux, which come from lightDataTransfer.
     */
    private void irDataTransfer(String json) {
        Map<String, String> map = StringUtil.strToMap(json,";");
        if (map != null) {
            if (ircfgBean == null){
                ircfgBean = new IrcfgBean();
            }
            ircfgBean.beginhour = DataUtil.convertToInt(map.get("beginhour"), 0);
            ircfgBean.beginmin = DataUtil.convertToInt(map.get("beginmin"), 0);
            ircfgBean.endhour = DataUtil.convertToInt(map.get("endhour"), 0);
            ircfgBean.endmin = DataUtil.convertToInt(map.get("endmin"), 0);
            ircfgBean.turnonlux = DataUtil.convertToInt(map.get("turnonlux"), 0);
            ircfgBean.irswitchmode = DataUtil.convertToInt(map.get("irswitchmode"), 0);
            ircfgBean.shinemode = DataUtil.convertToInt(map.get("shinemode"), 0);
            ircfgBean.shinetime = DataUtil.convertToInt(map.get("shinetime"), 0);
            ircfgBean.fcolorbeginhour = DataUtil.convertToInt(map.get("fcolorbeginhour"), 0);
            ircfgBean.fcolorbeginmin = DataUtil.convertToInt(map.get("fcolorbeginmin"), 0);
            ircfgBean.fcolorendhour = DataUtil.convertToInt(map.get("fcolorendhour"), 0);
            ircfgBean.fcolorendmin = DataUtil.convertToInt(map.get("fcolorendmin"), 0);
            ircfgBean.webturnonlux = DataUtil.convertToInt(map.get("webturnonlux"), 0);
            ircfgBean.autolighten = DataUtil.convertToInt(map.get("autolighten"), 0);
            ircfgBean.lightgrade = DataUtil.convertToInt(map.get("lightgrade"), 0);
            //普通红外灯的补光模式始终是 shinemode=1
            if (deviceLightType == DeviceLightType.NORMAL_IR) {
                ircfgBean.shinemode = 1;
            }
        }
    }

    /**
     * Runs on message 3, both after loading and after every dialog edit. Nothing is drawn until a
     * reply has created ircfgBean.
     */
    private void showUIInfo() {
        if (ircfgBean == null) {
            return;
        }
        //夜晚时间
        String byhour = StringUtil.getZeroStr(ircfgBean.beginhour);
        String byminu = StringUtil.getZeroStr(ircfgBean.beginmin);
        String ehour = StringUtil.getZeroStr(ircfgBean.endhour);
        String eminu = StringUtil.getZeroStr(ircfgBean.endmin);
        // The night time window, shown only in timing mode (irswitchmode 3) by changeSwitchMode.
        itemNightTime.setRightText(byhour + ":" + byminu + "-" + ehour + ":" + eminu);
        //启用时段
        String fhour = StringUtil.getZeroStr(ircfgBean.fcolorbeginhour);
        String fminu = StringUtil.getZeroStr(ircfgBean.fcolorbeginmin);
        String fehour = StringUtil.getZeroStr(ircfgBean.fcolorendhour);
        String femiun = StringUtil.getZeroStr(ircfgBean.fcolorendmin);
        // The full-colour window, shown only when shinemode is 0 in auto mode.
        itemTimingTime.setRightText(fhour + ":" + fminu + "-" + fehour + ":" + femiun);

        //控制模式
        itemMode.setRightText(getModeString(ircfgBean.irswitchmode));
        //夜晚模式
        itemShineMode.setRightText(getShineModeString(ircfgBean.shinemode));
        //夜晚补光时间
        itemShineTime.setRightText(ircfgBean.shinetime + getString(R.string.second));
        //手动切换
        itemManualSwitch.setRightText(getManualSwitchString(ircfgBean.turnonlux));
        // Save is revealed only once ircfgBean exists; clickSave relies on this since it reads
        // ircfgBean without a null check.
        btnSave.setVisibility(View.VISIBLE);
        // Visibility is decided after the texts are set, so switching mode in a dialog immediately
        // shows the matching rows.
        changeSwitchMode();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.infrared_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(DeviceInfraredSettingActivity.this);
            }
        });
        // Stays hidden until showUIInfo runs with loaded data.
        btnSave.setVisibility(View.GONE);
        if (mIsSeeFace){
            seeFace.setVisibility(View.VISIBLE);
        }
        itemMode.setLeftText(R.string.control_mode);
        itemTimingTime.setLeftText(R.string.enable_time);
        itemShineTime.setLeftText(R.string.lighting_delay);
        itemNightTime.setLeftText(R.string.IDC_TIME_OF_NIGHT);
        itemShineMode.setLeftText(R.string.night_mode);
        itemManualSwitch.setLeftText(R.string.manual_switch);
        itemOpenLightSensitivity.setLeftText(R.string.open_light_sensitivity);
        itemCloseLightSensitivity.setLeftText(R.string.close_light_sensitivity);
        itemLightLevel.setLeftText(R.string.lighting_level);
        itemVariableOptical.setLeftText(R.string.variable_optical);
        seeFace.setLeftText(R.string.see_face_head);
        // Auto brightness (autolighten 1) hides the manual brightness level row; the same rule is
        // applied in showBlackLightAuto when the rows are first shown.
        itemVariableOptical.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean rightCheck) {
                if (rightCheck) {
                    ircfgBean.autolighten = 1;
                    itemLightLevel.setVisibility(View.GONE);
                } else {
                    ircfgBean.autolighten = 0;
                    itemLightLevel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Called from changeSwitchMode only in auto mode (irswitchmode 1). Values other than 0..2
     * leave the two rows as they were.
     */
    private void changeShineMode() {
        //普通红外灯的补光模式始终是 shinemode=1
        if (deviceLightType == DeviceLightType.NORMAL_IR) {
            ircfgBean.shinemode = 1;
        }
        //夜晚模式
        switch (ircfgBean.shinemode) {
            // Full-colour night: only the full-colour window row applies.
            case 0:
                itemTimingTime.setVisibility(View.VISIBLE);
                itemShineTime.setVisibility(View.GONE);
                break;
            // Infrared night: neither the window nor the delay applies.
            case 1:
                itemTimingTime.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.GONE);
                break;
            case 2:
                //智能模式
                itemTimingTime.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * irswitchmode values follow showModeDialog: 1 auto, 2 manual, 3 timing. Any other value
     * leaves every row's visibility unchanged.
     */
    private void changeSwitchMode() {
        if (ircfgBean == null) {
            return;
        }

        switch (ircfgBean.irswitchmode) {
            case 1:
                //自动模式
                itemNightTime.setVisibility(View.GONE);
                itemManualSwitch.setVisibility(View.GONE);
                itemShineMode.setVisibility(View.VISIBLE);
                changeShineMode();
                break;
            case 2:
                //手动模式
                itemNightTime.setVisibility(View.GONE);
                itemManualSwitch.setVisibility(View.VISIBLE);
                itemShineMode.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.GONE);
                itemTimingTime.setVisibility(View.GONE);
                if (deviceLightType == DeviceLightType.BLACK_LIGHT) {
                    // BLACK_LIGHT manual mode swaps the manual full-colour/black-white switch for
                    // the light sensitivity, auto brightness and level rows.
                    selectAutoMode();
                }
                break;
            case 3:
                //定时模式
                itemNightTime.setVisibility(View.VISIBLE);
                itemManualSwitch.setVisibility(View.GONE);
                itemShineMode.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.GONE);
                itemTimingTime.setVisibility(View.GONE);
                if (deviceLightType == DeviceLightType.BLACK_LIGHT) {
                    // Hides the BLACK_LIGHT rows that manual mode may have shown before the user
                    // switched to timing.
                    showBlackLightAuto(false);
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.open_light_sensitivity)
    void clickOpenLightSensitivity() {
        // Each click handler ignores taps until the configuration has loaded, since the dialogs
        // read and write ircfgBean.
        if (ircfgBean == null) {
            return;
        }
        // The current value is turned into a list position by getLevelIndex, e.g. openlightlux 30
        // preselects position 29.
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, listLevel,
                getResources().getString(R.string.open_light_sensitivity), getLevelIndex(ircfgBean.openlightlux));
        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int index) {
                dialog.dismiss();
                // Position back to level: picking position 29 stores 30. Only the bean and row
                // change here; the device is updated on Save.
                ircfgBean.openlightlux = index + 1;
                itemOpenLightSensitivity.setRightText(listLevel.get(index));
            }
        });
        dialog.show();
    }

    @OnClick(R.id.close_light_sensitivity)
    void clickCloseLightSensitivity() {
        if (ircfgBean == null) {
            return;
        }
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, listLevel,
                getResources().getString(R.string.close_light_sensitivity), getLevelIndex(ircfgBean.closelightlux));
        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int index) {
                dialog.dismiss();
                ircfgBean.closelightlux = index + 1;
                itemCloseLightSensitivity.setRightText(listLevel.get(index));
            }
        });
        dialog.show();
    }

    @OnClick(R.id.light_level)
    void clickLightLevel() {
        if (ircfgBean == null) {
            return;
        }
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, listLevel,
                getResources().getString(R.string.lighting_level), getLevelIndex(ircfgBean.lightgrade));
        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int index) {
                dialog.dismiss();
                ircfgBean.lightgrade = index + 1;
                itemLightLevel.setRightText(listLevel.get(index));
            }
        });
        dialog.show();
    }

    @OnClick(R.id.color_setting_shine_mode)
    void clickShineMode() {
        if (ircfgBean == null) {
            return;
        }
        // Row taps are ignored for NORMAL_IR because shinemode is fixed at 1 for these lights.
        if (deviceLightType == DeviceLightType.NORMAL_IR) {
            //普通红外灯的补光模式固定为 shinemode=1，不能选择，只显示为红外夜视
            return;
        }
        // Devices flagged autoControlOnlyIr get no dialog either, and getShineModeString always
        // shows the infrared label for them.
        if (DeviceConfigHelper.getInstance().autoControlOnlyIr(iotId)) {
            //自动控制只能工作在红外夜视模式
        } else {
            showShineModeDialog();
        }
    }

    @OnClick(R.id.color_setting_mode)
    void clickMode() {
        if (ircfgBean == null) {
            return;
        }
        showModeDialog();
    }

    @OnClick(R.id.color_setting_manual_switch)
    void clickManualSwitch() {
        if (ircfgBean == null) {
            return;
        }
        showManualSwitchDialog();
    }

    @OnClick(R.id.color_setting_timing_time)
    void clickTimingTime() {
        if (ircfgBean == null) {
            return;
        }
        // Edits the full-colour window (fcolor fields) rather than the night window edited in
        // clickNightTime.
        DoubleTimePickerDialog dialog = DoubleTimePickerDialog.create(mContext, ircfgBean.fcolorbeginhour,
                ircfgBean.fcolorbeginmin, ircfgBean.fcolorendhour, ircfgBean.fcolorendmin);
        dialog.setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {
            @Override
            public void onCancel(DoubleTimePickerDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(DoubleTimePickerDialog dialog, int bHour, int bMin, int eHour, int eMin) {
                dialog.dismiss();
                ircfgBean.fcolorbeginhour = bHour;
                ircfgBean.fcolorbeginmin = bMin;
                ircfgBean.fcolorendhour = eHour;
                ircfgBean.fcolorendmin = eMin;
                // Redraw through message 3 so the row text is rebuilt from the bean.
                mHandler.sendEmptyMessage(3);
            }
        });
        dialog.show();
    }

    @OnClick(R.id.color_setting_shine_time)
    void clickShineTime() {
        if (ircfgBean == null) {
            return;
        }
        showShineTimeDialog();
    }

    @OnClick(R.id.color_setting_night_time)
    void clickNightTime() {
        if (ircfgBean == null) {
            return;
        }
        DoubleTimePickerDialog dialog = DoubleTimePickerDialog.create(mContext, ircfgBean.beginhour,
                ircfgBean.beginmin, ircfgBean.endhour, ircfgBean.endmin);
        dialog.setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {
            @Override
            public void onCancel(DoubleTimePickerDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(DoubleTimePickerDialog dialog, int bHour, int bMin, int eHour, int eMin) {
                dialog.dismiss();
                ircfgBean.beginhour = bHour;
                ircfgBean.beginmin = bMin;
                ircfgBean.endhour = eHour;
                ircfgBean.endmin = eMin;
                mHandler.sendEmptyMessage(3);
            }
        });
        dialog.show();
    }

    @OnClick(R.id.btn_save)
    void clickSave() {

        // The manual switch value is read back from the row's text instead of the bean: the
        // full_color2 label gives turnonlux 1, anything else 100. That is the same 1/100 pair used
        // by showManualSwitchDialog and getManualSwitchString.
        if (ircfgBean.irswitchmode == 2) {
            if (itemManualSwitch.getRightTextView().getText().toString().equals(getString(R.string.full_color2))) {
                ircfgBean.turnonlux = 1;
            } else {
                ircfgBean.turnonlux = 100;
            }
        }else if (ircfgBean.irswitchmode == 1) {   // 自动模式下直接发送50
            // Auto mode always sends 50, overriding the loaded value; timing mode sends whatever
            // turnonlux was loaded.
            ircfgBean.turnonlux = 50;
        }
        // Every field is written on each save, including those for modes not in use, so the device
        // receives the full configuration held in ircfgBean.
        StringBuilder builder = new StringBuilder("ircfg -act set ");
        builder.append(" -irswitchmode ").append(ircfgBean.irswitchmode);
        builder.append(" -shinemode ").append(ircfgBean.shinemode);
        builder.append(" -shinetime ").append(ircfgBean.shinetime);
        builder.append(" -turnonlux ").append(ircfgBean.turnonlux);
        builder.append(" -beginhour ").append(ircfgBean.beginhour);
        builder.append(" -beginmin ").append(ircfgBean.beginmin);
        builder.append(" -endhour ").append(ircfgBean.endhour);
        builder.append(" -endmin ").append(ircfgBean.endmin);
        builder.append(" -fcolorbeginhour ").append(ircfgBean.fcolorbeginhour);
        builder.append(" -fcolorbeginmin ").append(ircfgBean.fcolorbeginmin);
        builder.append(" -fcolorendhour ").append(ircfgBean.fcolorendhour);
        builder.append(" -fcolorendmin ").append(ircfgBean.fcolorendmin);
        String lightCfg = null;
        // The lightcfg command and the autolighten/lightgrade options apply only to BLACK_LIGHT
        // devices in manual mode, matching when those rows are shown.
        boolean isSetLight = deviceLightType == DeviceLightType.BLACK_LIGHT && ircfgBean.irswitchmode == 2;
        if (isSetLight) {
            builder.append(" -autolighten ").append(ircfgBean.autolighten);
            builder.append(" -lightgrade ").append(ircfgBean.lightgrade);
            lightCfg = "lightcfg -act set -openlightlux " + ircfgBean.openlightlux + " -closelightlux " + ircfgBean.closelightlux;
        }
        mSaveIrCfg = builder.toString();

        if (lightCfg != null) {
            // Caller-driven saves return lightcfg under "jcp" and the ircfg command under "jcp2";
            // the caller is expected to keep that order.
            if (callJcp) {
                Intent intent = new Intent();
                intent.putExtra("jcp", lightCfg);
                intent.putExtra("jcp2", mSaveIrCfg);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                mHandler.sendEmptyMessage(0);
                // Sequence 2 sends lightcfg first; the listener sends mSaveIrCfg as sequence 6
                // only after it succeeds, and the loading indicator stays up across both.
                jcpHelper.sendJCPCmd(2, lightCfg);
            }
        } else {
            if (callJcp) {
                Intent intent = new Intent();
                intent.putExtra("jcp", mSaveIrCfg);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                mHandler.sendEmptyMessage(0);
                // Single-command save; the sequence 5 reply hides loading and shows success or
                // failure.
                jcpHelper.sendJCPCmd(5, mSaveIrCfg);
            }
        }
    }

    @OnClick(R.id.see_face)
    void clickSeeFace(){
        if (ircfgBean == null) {
            return;
        }
        showSeeFaceDialog();
    }

    private void getIrcfgInfo() {
        // Called directly on the UI thread from onCreate; the matching hide is sent by the
        // listener through message 1.
        loading();
        jcpHelper.sendJCPCmd(0, "ircfg -act list");
    }

    /**
     * Sent from the listener as the second step of the BLACK_LIGHT load chain.
     */
    private void getLightCfg() {
        jcpHelper.sendJCPCmd(1, "lightcfg -act list");
    }

    /**
     * The reply (sequence 3) sets modeSeeFace from its nightfacemode key.
     */
    private void getFaceInfo(){
        jcpHelper.sendJCPCmd(3,"aeawbblccfg -act list");
    }

    /**
     * Routes toasts through message 2 because it is called from jcpListener, which may not run on
     * the handler's thread.
     */
    private void showToast(int strRes) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = getString(strRes);
        mHandler.sendMessage(msg);
    }

    private void showManualSwitchDialog() {
        int index;
        // Any turnonlux other than 100, including the 50 used in auto mode, preselects full
        // colour.
        if (this.ircfgBean.turnonlux == 100) {
            index = 1;
        } else {
            index = 0;
        }

        List<String> list = new ArrayList<>(2);
        list.add(getResources().getString(R.string.full_color2));
        list.add(getResources().getString(R.string.black_white));

        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, list,
                getResources().getString(R.string.manual_control), index);
        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int index) {
                dialog.dismiss();
                if (index == 0) {
                    ircfgBean.turnonlux = 1;
                } else {
                    ircfgBean.turnonlux = 100;
                }
                mHandler.sendEmptyMessage(3);
            }
        });
        dialog.show();
    }

    /**
     * Offers delays of 10 to 60 seconds, 51 entries, so entry i stands for i + 10 seconds.
     */
    private void showShineTimeDialog() {
        List<String> times = new ArrayList<>();
        for (int i = 10; i <= 60; i++) {
            times.add(i + "");
        }

        // Rows are inflated through a Material light dialog theme so the list items get that
        // theme's styling.
        final LayoutInflater inflater = (LayoutInflater) new ContextThemeWrapper(this,
                android.R.style.Theme_Material_Light_Dialog).getSystemService(LAYOUT_INFLATER_SERVICE);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                times) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (null == convertView) {
                    convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                }
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position));
                return convertView;
            }
        };

        DialogInterface.OnClickListener listClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Parses the chosen entry back to seconds, e.g. position 20 stores 30.
                ircfgBean.shinetime = Integer.parseInt(adapter.getItem(which));
                mHandler.sendEmptyMessage(3);
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.lighting_delay)
                .setSingleChoiceItems(adapter, (ircfgBean.shinetime - 10), listClick)
                .create();
        dialog.show();
        // The window size is changed after show(), giving half the screen height and 90% of its
        // width.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = (int) (ScreenUtil.getScreenHeight(mContext) * 0.5);
        layoutParams.width = (int) (ScreenUtil.getScreenWidth(mContext) * 0.9);
        dialog.getWindow().setAttributes(layoutParams);
    }

    private void showModeDialog() {
        // Maps dialog position to irswitchmode value. BLACK_LIGHT devices get only timing (3) and
        // manual (2); others get timing (3), auto (1) and manual (2).
        final SparseIntArray array = new SparseIntArray(3);
        List<String> list = new ArrayList<>(3);
        if (deviceLightType == DeviceLightType.BLACK_LIGHT) {
            array.put(0, 3);
            array.put(1, 2);
            list.add(getResources().getString(R.string.timing_control));
            list.add(getResources().getString(R.string.manual_control));
        } else {
            array.put(0, 3);
            array.put(1, 1);
            array.put(2, 2);
            list.add(getResources().getString(R.string.timing_control));
            list.add(getResources().getString(R.string.auto_control));
            list.add(getResources().getString(R.string.manual_control));
        }
        //0,3;1,1;2,2;
        int index = array.indexOfValue(ircfgBean.irswitchmode);

        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, list,
                getResources().getString(R.string.control_mode), index);
        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int index) {
                dialog.dismiss();
                ircfgBean.irswitchmode = array.get(index);
                mHandler.sendEmptyMessage(3);
            }
        });
        dialog.show();
    }

    /**
     * 选择自动模式，根据设备类型动态显示与隐藏
     */
    private void selectAutoMode() {
        // Acts only in manual mode. The only caller, changeSwitchMode, calls it just for
        // BLACK_LIGHT, so it takes the first branch.
        if (ircfgBean != null && ircfgBean.irswitchmode == 2) {
            if (deviceLightType == DeviceLightType.BLACK_LIGHT) {
                itemManualSwitch.setVisibility(View.GONE);
                showBlackLightAutoValue();
                showBlackLightAuto(true);
            } else {
                itemManualSwitch.setVisibility(View.VISIBLE);
                showBlackLightAuto(false);
            }
        }
    }

    /**
     * 显示补光灯自动模式相关数据
     */
    private void showBlackLightAutoValue() {
        if (ircfgBean == null) {
            return;
        }
        // A 0 level, the default for a missing or failed lightcfg reply, is shown as level 1, the
        // same position getLevelIndex preselects. Values above 100 would be outside listLevel.
        if (ircfgBean.openlightlux == 0) {
            itemOpenLightSensitivity.setRightText(listLevel.get(0));
        } else {
            itemOpenLightSensitivity.setRightText(listLevel.get(ircfgBean.openlightlux - 1));
        }

        if (ircfgBean.closelightlux == 0) {
            itemCloseLightSensitivity.setRightText(listLevel.get(0));
        } else {
            itemCloseLightSensitivity.setRightText(listLevel.get(ircfgBean.closelightlux - 1));
        }

        if (ircfgBean.lightgrade == 0) {
            itemLightLevel.setRightText(listLevel.get(0));
        } else {
            itemLightLevel.setRightText(listLevel.get(ircfgBean.lightgrade - 1));
        }

        itemVariableOptical.setRightCheck(ircfgBean.autolighten == 1);
    }

    /**
     * 显示或隐藏补光灯自动模式相关View
     *
     * @param isShow true 显示，false 隐藏
     */
    private void showBlackLightAuto(boolean isShow) {
        itemOpenLightSensitivity.setVisibility(isShow ? View.VISIBLE : View.GONE);
        itemCloseLightSensitivity.setVisibility(isShow ? View.VISIBLE : View.GONE);
        itemVariableOptical.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            // The level row appears only when auto brightness is unchecked, matching the check
            // listener in initViews.
            itemLightLevel.setVisibility(itemVariableOptical.getRightCheck() ? View.GONE : View.VISIBLE);
        } else {
            itemLightLevel.setVisibility(View.GONE);
        }
    }

    private void showShineModeDialog() {
        // shinemode is passed straight in as the selected position, relying on listShineMode's
        // order matching the values 0..2.
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, listShineMode,
                getResources().getString(R.string.night_mode), ircfgBean.shinemode);
        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int index) {
                dialog.dismiss();
                // The position is stored as the new shinemode; the redraw then shows or hides the
                // full-colour window and delay rows for it.
                ircfgBean.shinemode = index;
                mHandler.sendEmptyMessage(3);
            }
        });
        dialog.show();
    }

    private String getShineModeString(int index) {
        // Out-of-range values show the first entry, full-colour night.
        if (index < 0 || index >= listShineMode.size()) {
            return listShineMode.get(0);
        }
        // Devices flagged autoControlOnlyIr always show infrared night, e.g. a stored shinemode 2
        // still displays as infrared.
        if (DeviceConfigHelper.getInstance().autoControlOnlyIr(iotId)) {
            return listShineMode.get(1);
        }
        return listShineMode.get(index);
    }

    /**
     * Timing mode is stored as 3 (see showModeDialog) and reaches the default branch, which also
     * shows the timing label; 0 is shown as timing as well.
     */
    private String getModeString(int mode) {
        String modeStr;
        switch (mode) {
            case 0:
                modeStr = getString(R.string.timing_control);
                break;
            case 1:
                modeStr = getString(R.string.auto_control);
                break;
            case 2:
                modeStr = getString(R.string.manual_control);
                break;
            default:
                modeStr = getString(R.string.timing_control);
                break;
        }
        return modeStr;
    }

    private String getManualSwitchString(int lux) {
        String manualSwitch;
        // Only 100 reads as black and white; 1, 50 and any other value read as full colour.
        if (lux == 100) {
            manualSwitch = getString(R.string.black_white);
        } else {
            manualSwitch = getString(R.string.full_color2);
        }
        return manualSwitch;
    }

    /**
     * 将等级值(1-100)转为列表下标，小于1按下标0处理
     */
    private int getLevelIndex(int index) {
        // Values above 100 are clamped to the last position, e.g. 150 gives 99, while 30 gives 29.
        int tmpIndex = index - 1;
        if (tmpIndex < 0) {
            return 0;
        }
        if (tmpIndex >= 100) {
            return 99;
        }
        return tmpIndex;
    }

    /**
     * modeSeeFace (0..3) is used directly as the selected position in listSeeFace.
     */
    private void showSeeFaceDialog() {
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, listSeeFace,
                getResources().getString(R.string.see_face_head), modeSeeFace);
        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int index) {
                dialog.dismiss();
                // The chosen position is sent unchanged as nightfacemode, e.g. position 2 (medium)
                // sends "-nightfacemode 2".
                String jcpCmd = String.format("aeawbblccfg -act set -nightfacemode %d",
                        index);
                jcpHelper.sendJCPCmd(4, jcpCmd);
                // Set right after sending, before the reply, so the sequence 4 handler's message 5
                // shows this value.
                modeSeeFace = index;
            }
        });
        dialog.show();
    }
}
