/*
 * Edits the infrared and night-vision settings of a locally connected device by exchanging text
 * commands with it through LocalInfraredSettingPresenterImpl. On start it sends "ircfg -act list"
 * and parses the reply into a single IrcfgBean; for black-light devices it then also sends
 * "lightcfg -act list" and merges that reply into the same bean. Row visibility follows the switch
 * mode, the shine mode and the device light type. Each dialog writes its choice straight into the
 * bean and posts message 3 to redraw. Saving builds "set" commands from the bean, and mOptType
 * tracks which step of a chained request is awaiting its reply.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.Context;
import android.content.DialogInterface;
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

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.IrcfgBean;
import com.evderix.jcoplus.localconnect.presenter.LocalInfraredSettingPresenterImpl;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.setting.bean.DeviceLightType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.DoubleTimePickerDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 本地连接--红外设置
 */
public class LocalInfraredSettingActivity extends BaseActivity implements IJcpCmdView {
    /**
     * Shown only after a successful read, in showUIInfo; its handler builds and sends the set
     * commands.
     */
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    /**
     * Checkbox for automatic lighting level, used only on black-light devices in manual mode; when
     * checked, the fixed lighting level row is hidden.
     */
    @BindView(R.id.variable_optical)
    SettingsItemCheckView itemVariableOptical;
    @BindView(R.id.open_light_sensitivity)
    SettingsItemView itemOpenLightSensitivity;
    @BindView(R.id.close_light_sensitivity)
    SettingsItemView itemCloseLightSensitivity;
    @BindView(R.id.light_level)
    SettingsItemView itemLightLevel;

    /**
     * Created lazily by getIrcfgInfo or getLightCfg, so clickSave and onGetJCPInfo rely on the
     * initial read having been sent first.
     */
    private LocalInfraredSettingPresenterImpl presenter;
    /**
     * Passed as the command id to the presenter and returned in onGetJCPInfo and onSendJcpSucc, so
     * a reply can be told apart as a read or a write.
     */
    private static final int CMD_TYPE_GET = 1;
    private static final int CMD_TYPE_SAVE = 2;
    /**
     * Step marker that reuses the CMD_TYPE values: 1 means the lightcfg read is pending, 2 means a
     * lightcfg save is pending and mSaveIrCfg must be sent next, 0 means the final ircfg step.
     */
    private int mOptType;
    /**
     * The ircfg set command held back while the lightcfg set goes first; it is sent from
     * onGetJCPInfo once the lightcfg reply reports success.
     */
    private String mSaveIrCfg;
    /**
     * Index equals the device's shinemode value: 0 full-colour night, 1 infrared night, 2
     * intelligent infrared night.
     */
    private List<String> listShineMode = new ArrayList<String>(3);
    /**
     * Holds "1".."100", so index i shows the level i + 1; getLevelIndex converts a stored level
     * back to an index.
     */
    private List<String> listLevel = new ArrayList<String>(100);
    @BindView(R.id.color_setting_timing_time)
    SettingsItemView itemTimingTime;
    @BindView(R.id.color_setting_shine_time)
    SettingsItemView itemShineTime;
    @BindView(R.id.color_setting_mode)
    SettingsItemView itemMode;
    @BindView(R.id.color_setting_night_time)
    SettingsItemView itemNightTime;
    /**
     * Stays null until the first reply is parsed; every click handler except save returns early
     * while it is null.
     */
    private IrcfgBean ircfgBean;
    @BindView(R.id.color_setting_shine_mode)
    SettingsItemView itemShineMode;
    @BindView(R.id.color_setting_manual_switch)
    SettingsItemView itemManualSwitch;
    /**
     * Looked up once in initData for the local device id; it decides which rows, modes and extra
     * commands apply.
     */
    private DeviceLightType deviceLightType;
    /**
     * Bound to the looper of the thread that creates the activity, so presenter callbacks change
     * views only by posting these codes: 0 shows loading, 1 hides it, 2 toasts the String in obj,
     * 3 redraws from the bean.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0: {
                    loading();
                    break;
                }
                case 1: {
                    cancelLoading();
                    break;
                }
                case 2: {
                    ToastUtil.show((String) msg.obj);
                    break;
                }
                case 3: {
                    showUIInfo();
                    break;
                }
            }
        }

        ;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_infrared_setting);
        // Views must be injected before initViews touches them, and initData must set
        // deviceLightType before any reply to getIrcfgInfo is handled.
        ButterKnife.bind(this);
        initData();
        initViews();
        getIrcfgInfo();
    }

    private void initData() {
        deviceLightType = DeviceConfigHelper.getInstance().getDeviceLightType(LocalFileUtils.getLocalDeviceId());
        //初始化夜晚全彩显示模式
        listShineMode.add(getResources().getString(R.string.full_color_night));
        listShineMode.add(getResources().getString(R.string.infrared_night));
        listShineMode.add(getResources().getString(R.string.intelligent_infrared_night));
        // Fills the level list with "1" through "100", so 100 entries match the 0..99 range that
        // getLevelIndex returns.
        for (int i = 1; i <= 100; i++) {
            listLevel.add(String.valueOf(i));
        }
    }

    /**
     * Reads only the two light thresholds from a lightcfg reply, split on ";" by
     * StringUtil.strToMap. A null map leaves the bean untouched, and each missing key is converted
     * with 0 as the fallback argument.
     */
    private void lightDataTransfer(String data) {
        Map<String, String> resultMap = StringUtil.strToMap(data, ";");
        if (resultMap == null)
            return;
        // The bean may already hold the ircfg values parsed just before, so it is reused rather
        // than replaced.
        if (ircfgBean == null)
            ircfgBean = new IrcfgBean();
        ircfgBean.openlightlux = DataUtil.convertToInt(resultMap.get("openlightlux"), 0);
        ircfgBean.closelightlux = DataUtil.convertToInt(resultMap.get("closelightlux"), 0);
    }

    /**
     * Copies every ircfg field of a reply into the bean, creating the bean on first use. A null
     * map from strToMap leaves it unchanged.
     */
    private void irDataTransfer(String data) {
        Map<String, String> resultMap = StringUtil.strToMap(data, ";");
        if (resultMap != null) {
            if (ircfgBean == null) {
                ircfgBean = new IrcfgBean();
            }
            ircfgBean.beginhour = DataUtil.convertToInt(resultMap.get("beginhour"), 0);
            ircfgBean.beginmin = DataUtil.convertToInt(resultMap.get("beginmin"), 0);
            ircfgBean.endhour = DataUtil.convertToInt(resultMap.get("endhour"), 0);
            ircfgBean.endmin = DataUtil.convertToInt(resultMap.get("endmin"), 0);
            ircfgBean.turnonlux = DataUtil.convertToInt(resultMap.get("turnonlux"), 0);
            ircfgBean.irswitchmode = DataUtil.convertToInt(resultMap.get("irswitchmode"), 0);
            ircfgBean.shinemode = DataUtil.convertToInt(resultMap.get("shinemode"), 0);
            ircfgBean.shinetime = DataUtil.convertToInt(resultMap.get("shinetime"), 0);
            ircfgBean.fcolorbeginhour = DataUtil.convertToInt(resultMap.get("fcolorbeginhour"), 0);
            ircfgBean.fcolorbeginmin = DataUtil.convertToInt(resultMap.get("fcolorbeginmin"), 0);
            ircfgBean.fcolorendhour = DataUtil.convertToInt(resultMap.get("fcolorendhour"), 0);
            ircfgBean.fcolorendmin = DataUtil.convertToInt(resultMap.get("fcolorendmin"), 0);
            ircfgBean.webturnonlux = DataUtil.convertToInt(resultMap.get("webturnonlux"), 0);
            ircfgBean.autolighten = DataUtil.convertToInt(resultMap.get("autolighten"), 0);
            ircfgBean.lightgrade = DataUtil.convertToInt(resultMap.get("lightgrade"), 0);
            // Normal IR devices support only infrared night, so the stored shine mode is forced to
            // index 1 of listShineMode whatever the device reports.
            if (deviceLightType == DeviceLightType.NORMAL_IR) {
                ircfgBean.shinemode = 1;
            }
        }
    }

    /**
     * Redraws every value row from the bean, then lets changeSwitchMode decide which rows are
     * visible. It runs for message 3, after each parse and after each dialog edit.
     */
    private void showUIInfo() {
        if (ircfgBean == null)
            return;
        String beginhour = StringUtil.getZeroStr(ircfgBean.beginhour);
        String beginmin = StringUtil.getZeroStr(ircfgBean.beginmin);
        String endhour = StringUtil.getZeroStr(ircfgBean.endhour);
        String endmin = StringUtil.getZeroStr(ircfgBean.endmin);
        // Shows the night window as begin and end times joined by ":" and "-", with each part
        // passed through StringUtil.getZeroStr.
        itemNightTime.setRightText(beginhour + ":" + beginmin + "-" + endhour + ":" + endmin);
        String fcolorbeginhour = StringUtil.getZeroStr(ircfgBean.fcolorbeginhour);
        String fcolorbeginmin = StringUtil.getZeroStr(ircfgBean.fcolorbeginmin);
        String fcolorendhour = StringUtil.getZeroStr(ircfgBean.fcolorendhour);
        String fcolorendmin = StringUtil.getZeroStr(ircfgBean.fcolorendmin);
        // Shows the full-colour window built from the fcolor fields in the same way.
        itemTimingTime.setRightText(fcolorbeginhour + ":" + fcolorbeginmin + "-" + fcolorendhour + ":" + fcolorendmin);
        itemMode.setRightText(getModeString(ircfgBean.irswitchmode));
        itemShineMode.setRightText(getShineModeString(ircfgBean.shinemode));
        itemShineTime.setRightText(ircfgBean.shinetime + getString(R.string.second));
        itemManualSwitch.setRightText(getManualSwitchString(ircfgBean.turnonlux));
        btnSave.setVisibility(View.VISIBLE);
        changeSwitchMode();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.infrared_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button removes the activity through ActivityStackUtil instead of
                // calling finish directly.
                ActivityStackUtil.remove(LocalInfraredSettingActivity.this);
            }
        });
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
        // Writes autolighten straight into the bean, so the next save sends it. Checking hides the
        // fixed level row because the device sets the level itself.
        itemVariableOptical.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View v, boolean isChecked) {
                if (isChecked) {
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
     * Picks which sub-row belongs to the night shine mode: 0 (full colour) shows the full-colour
     * time window, 2 shows the lighting delay, and 1 hides both. Any other value leaves both rows
     * as they were.
     */
    private void changeShineMode() {
        // Repeats the normal IR override, because showShineModeDialog can store another index
        // before a redraw.
        if (deviceLightType == DeviceLightType.NORMAL_IR) {
            ircfgBean.shinemode = 1;
        }
        switch (ircfgBean.shinemode) {
            case 0:
                itemTimingTime.setVisibility(View.VISIBLE);
                itemShineTime.setVisibility(View.GONE);
                break;
            case 1:
                itemTimingTime.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.GONE);
                break;
            case 2:
                itemTimingTime.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the rows for irswitchmode: 1 is automatic, 2 manual and 3 timing. Any other value, 0
     * included, matches no case and changes no visibility.
     */
    private void changeSwitchMode() {
        if (ircfgBean == null)
            return;
        switch (ircfgBean.irswitchmode) {
            // Automatic mode shows only the night shine mode row and defers its sub-rows to
            // changeShineMode.
            case 1: {
                itemNightTime.setVisibility(View.GONE);
                itemManualSwitch.setVisibility(View.GONE);
                itemShineMode.setVisibility(View.VISIBLE);
                changeShineMode();
                break;
            }
            // Manual mode shows the colour or black-and-white switch; black-light devices swap it
            // for the light sensitivity rows through selectAutoMode.
            case 2: {
                itemNightTime.setVisibility(View.GONE);
                itemManualSwitch.setVisibility(View.VISIBLE);
                itemShineMode.setVisibility(View.GONE);
                itemTimingTime.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.GONE);
                if (deviceLightType == DeviceLightType.BLACK_LIGHT) {
                    selectAutoMode();
                }
                break;
            }
            // Timing mode shows only the night time window; on black-light devices the sensitivity
            // rows are hidden again after a switch away from manual.
            case 3: {
                itemNightTime.setVisibility(View.VISIBLE);
                itemManualSwitch.setVisibility(View.GONE);
                itemShineMode.setVisibility(View.GONE);
                itemTimingTime.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.GONE);
                if (deviceLightType == DeviceLightType.BLACK_LIGHT) {
                    showBlackLightAuto(false);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Each of the three level handlers opens a 1..100 picker preselected at getLevelIndex(value);
     * choosing index which stores which + 1, so index 49 stores 50 and shows "50".
     */
    @OnClick(R.id.open_light_sensitivity)
    void clickOpenLightSensitivity() {
        if (ircfgBean == null) {
            return;
        }
        CommonSelectDialog.create(mContext, listLevel, getResources().getString(R.string.open_light_sensitivity), getLevelIndex(ircfgBean.openlightlux)).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int which) {
                dialog.dismiss();
                ircfgBean.openlightlux = which + 1;
                itemOpenLightSensitivity.setRightText(listLevel.get(which));
            }
        }).show();
    }

    @OnClick(R.id.close_light_sensitivity)
    void clickCloseLightSensitivity() {
        if (ircfgBean == null) {
            return;
        }
        CommonSelectDialog.create(mContext, listLevel, getResources().getString(R.string.close_light_sensitivity), getLevelIndex(ircfgBean.closelightlux)).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int which) {
                dialog.dismiss();
                ircfgBean.closelightlux = which + 1;
                itemCloseLightSensitivity.setRightText(listLevel.get(which));
            }
        }).show();
    }

    @OnClick(R.id.light_level)
    void clickLightLevel() {
        if (ircfgBean == null) {
            return;
        }
        CommonSelectDialog.create(mContext, listLevel, getResources().getString(R.string.lighting_level), getLevelIndex(ircfgBean.lightgrade)).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int which) {
                dialog.dismiss();
                ircfgBean.lightgrade = which + 1;
                itemLightLevel.setRightText(listLevel.get(which));
            }
        }).show();
    }

    @OnClick(R.id.color_setting_shine_mode)
    void clickShineMode() {
        if (ircfgBean == null)
            return;
        // Normal IR devices and devices where autoControlOnlyIr is true have a fixed night mode,
        // so the picker is not opened.
        if (deviceLightType==DeviceLightType.NORMAL_IR){
            return ;
        }
        if (DeviceConfigHelper.getInstance().autoControlOnlyIr(LocalFileUtils.getLocalDeviceId())) {
            return;
        }
        showShineModeDialog();
    }

    @OnClick(R.id.color_setting_mode)
    void clickMode() {
        if (ircfgBean == null)
            return;
        showModeDialog();
    }

    @OnClick(R.id.color_setting_manual_switch)
    void clickManualSwitch() {
        if (ircfgBean == null)
            return;
        showManualSwitchDialog();
    }

    @OnClick(R.id.color_setting_timing_time)
    void clickTimingTime() {
        if (ircfgBean == null)
            return;
        // Edits the full-colour window; the four picked values replace the fcolor fields, and
        // message 3 redraws the row text.
        DoubleTimePickerDialog.create(mContext, ircfgBean.fcolorbeginhour, ircfgBean.fcolorbeginmin, ircfgBean.fcolorendhour, ircfgBean.fcolorendmin)
                .setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(DoubleTimePickerDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(DoubleTimePickerDialog dialog, int begintimehour, int begintimeminute, int endtimehour, int endtimeminute) {
                        dialog.dismiss();
                        ircfgBean.fcolorbeginhour = begintimehour;
                        ircfgBean.fcolorbeginmin = begintimeminute;
                        ircfgBean.fcolorendhour = endtimehour;
                        ircfgBean.fcolorendmin = endtimeminute;
                        mHandler.sendEmptyMessage(3);
                    }
                }).show();
    }

    @OnClick(R.id.color_setting_shine_time)
    void clickShineTime() {
        if (ircfgBean == null)
            return;
        showShineTimeDialog();
    }

    @OnClick(R.id.color_setting_night_time)
    void clickNightTime() {
        if (ircfgBean == null)
            return;
        // Edits the night time window used by timing mode, in the same way as the full-colour
        // window.
        DoubleTimePickerDialog.create(mContext, ircfgBean.beginhour, ircfgBean.beginmin, ircfgBean.endhour, ircfgBean.endmin)
                .setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(DoubleTimePickerDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(DoubleTimePickerDialog dialog, int begintimehour, int begintimeminute, int endtimehour, int endtimeminute) {
                        dialog.dismiss();
                        ircfgBean.beginhour = begintimehour;
                        ircfgBean.beginmin = begintimeminute;
                        ircfgBean.endhour = endtimehour;
                        ircfgBean.endmin = endtimeminute;
                        mHandler.sendEmptyMessage(3);
                    }
                }).show();
    }

    @OnClick(R.id.btn_save)
    void clickSave() {
        mHandler.sendEmptyMessage(0);
        // The displayed manual switch label decides turnonlux here: the full-colour label gives 1
        // and any other label gives 100, which getManualSwitchString shows as black and white.
        if (ircfgBean.irswitchmode == 2) {//手动模式下面的 “True color” 文案代表要打开全彩，“Black and white” 文案代表要打开黑白，
            if (itemManualSwitch.getRightTextView().getText().toString().equals(getString(R.string.full_color2))) {
                ircfgBean.turnonlux = 1;
            } else {
                ircfgBean.turnonlux = 100;
            }
        }
        StringBuilder cmdIrcfg = new StringBuilder();
        // Every save sends the switch mode, shine fields, night window and full-colour window,
        // whatever the current mode.
        cmdIrcfg.append("ircfg -act set ");
        cmdIrcfg.append(" -irswitchmode ").append(ircfgBean.irswitchmode);
        cmdIrcfg.append(" -shinemode ").append(ircfgBean.shinemode);
        cmdIrcfg.append(" -shinetime ").append(ircfgBean.shinetime);
        cmdIrcfg.append(" -turnonlux ").append(ircfgBean.turnonlux);
        cmdIrcfg.append(" -beginhour ").append(ircfgBean.beginhour);
        cmdIrcfg.append(" -beginmin ").append(ircfgBean.beginmin);
        cmdIrcfg.append(" -endhour ").append(ircfgBean.endhour);
        cmdIrcfg.append(" -endmin ").append(ircfgBean.endmin);

        cmdIrcfg.append(" -fcolorbeginhour ").append(ircfgBean.fcolorbeginhour);
        cmdIrcfg.append(" -fcolorbeginmin ").append(ircfgBean.fcolorbeginmin);
        cmdIrcfg.append(" -fcolorendhour ").append(ircfgBean.fcolorendhour);
        cmdIrcfg.append(" -fcolorendmin ").append(ircfgBean.fcolorendmin);
        String cmdLightCfg = null;
        // Only black-light devices in manual mode get the lighting level fields and a separate
        // lightcfg command, for example "lightcfg -act set -openlightlux 20 -closelightlux 80".
        if (deviceLightType == DeviceLightType.BLACK_LIGHT) {//黑光灯视频均是黑光灯才需要额外的下发命令
            if (ircfgBean.irswitchmode == 2) {
                cmdIrcfg.append(" -autolighten ").append(ircfgBean.autolighten);
                cmdIrcfg.append(" -lightgrade ").append(ircfgBean.lightgrade);
                StringBuilder cmdLight=new StringBuilder();
                cmdLight.append(" -openlightlux ").append(ircfgBean.openlightlux);
                cmdLight.append(" -closelightlux ").append(ircfgBean.closelightlux);
                cmdLightCfg ="lightcfg -act set"+cmdLight.toString();
            }
        }
        // When two commands are needed, lightcfg goes first and the ircfg command waits in
        // mSaveIrCfg; mOptType 2 tells onGetJCPInfo to send it after a successful reply. Otherwise
        // ircfg is sent alone with mOptType 0.
        if(cmdLightCfg!=null){
            mOptType=CMD_TYPE_SAVE;
            mSaveIrCfg=cmdIrcfg.toString();
            presenter.sendJcpCMD(CMD_TYPE_SAVE, cmdLightCfg);
        }else {
            mOptType=0;
            presenter.sendJcpCMD(CMD_TYPE_SAVE, cmdIrcfg.toString());
        }
    }


    /**
     * 获取红外信息
     */
    private void getIrcfgInfo() {
        if (presenter == null) {
            presenter = new LocalInfraredSettingPresenterImpl(this);
        }
        // Resetting the step to 0 marks the reply as the ircfg read, not the lightcfg read.
        mOptType=0;
        presenter.sendJcpCMD(CMD_TYPE_GET, "ircfg -act list");
    }

    private void getLightCfg() {
        if (presenter == null) {
            presenter = new LocalInfraredSettingPresenterImpl(this);
        }
        // Step 1 makes onGetJCPInfo parse the next read reply as light thresholds and then redraw.
        mOptType=1;
        presenter.sendJcpCMD(CMD_TYPE_GET, "lightcfg -act list");
    }

    @Override
    public void onGetJCPInfo(int cmdid, String info) {
        // Hides the loading indicator first, so a chained request runs with no spinner until its
        // own reply arrives.
        mHandler.sendEmptyMessage(1);
        LogUtils.e(info == null ? "null" : info);
        if(!TextUtils.isEmpty(info)&&info.indexOf("[Success]")>=0){
            if(cmdid==CMD_TYPE_SAVE){
                // First half of a chained save: the lightcfg write succeeded, so the stored ircfg
                // write is sent under the same id with the step reset to 0, and the next success
                // shows set_success.
                if(mOptType==2){
                    mOptType=0;
                    presenter.sendJcpCMD(CMD_TYPE_SAVE,mSaveIrCfg);
                }else{
                    mHandler.sendEmptyMessage(1);
                    showToast(R.string.set_success);
                }

            }else if(cmdid==CMD_TYPE_GET){
                //去掉前面9个字符（"[Success]"）
                String strIrcfg=info.substring(9);
                // The text after the first nine characters, the length of "[Success]", is the
                // payload. This step check comes before the light type check, so a lightcfg reply
                // never goes through irDataTransfer.
                if(mOptType==1){
                    mHandler.sendEmptyMessage(1);
                    if(!TextUtils.isEmpty(strIrcfg)){
                        lightDataTransfer(strIrcfg);
                    }
                    mHandler.sendEmptyMessage(3);
                    return ;
                }
                // Black-light devices redraw only after the follow-up lightcfg read, so the
                // sensitivity rows never show values from before that reply. An empty payload
                // stops the chain with an error toast.
                if(deviceLightType==DeviceLightType.BLACK_LIGHT){
                    if(!TextUtils.isEmpty(strIrcfg)){
                        irDataTransfer(strIrcfg);
                        getLightCfg();
                    }else{
                        //需要弹提示
                        showToast(R.string.get_info_error);
                    }
                }else{
                    mHandler.sendEmptyMessage(1);
                    if(!TextUtils.isEmpty(strIrcfg)){
                        irDataTransfer(strIrcfg);
                        mHandler.sendEmptyMessage(3);
                    }else{
                        //需要弹提示
                        showToast(R.string.get_info_error);
                    }
                }
            }
        }else{
            if(cmdid==CMD_TYPE_SAVE){
                showToast(R.string.set_fail);
            }else if(cmdid==CMD_TYPE_GET){
                showToast(R.string.get_info_error);
            }
        }
    }

    @Override
    public void onSendJcpSucc(int cmdId, boolean isSucc) {
        if(!isSucc){
            mHandler.sendEmptyMessage(1);

            if(cmdId==CMD_TYPE_GET){
                showToast(R.string.get_info_error);
            }else{
                if(cmdId==CMD_TYPE_SAVE){
                    showToast(R.string.set_fail);
                }
            }
        }
    }

    /**
     * Resolves the string now and posts it as code 2, so the toast is shown on the handler's
     * looper.
     */
    private void showToast(int resID){
        android.os.Message msg=new Message();
        msg.what=2;
        msg.obj=getString(resID);
        mHandler.sendMessage(msg);
    }

    private void showManualSwitchDialog() {
        int switchIndex = 0;
        // turnonlux 100 preselects "black and white" at index 1; any other value preselects full
        // colour at index 0.
        if (ircfgBean.turnonlux == 100) {
            switchIndex = 1;
        }
        List<String> list = new ArrayList<String>(2);
        list.add(getResources().getString(R.string.full_color2));
        list.add(getResources().getString(R.string.black_white));
        CommonSelectDialog.create(mContext, list, getResources().getString(R.string.manual_control), switchIndex).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    ircfgBean.turnonlux = 1;
                } else {
                    ircfgBean.turnonlux = 100;
                }
                mHandler.sendEmptyMessage(3);
            }
        }).show();
    }

    private void showShineTimeDialog() {
        List<String> list = new ArrayList<String>();
        // Choices are the delay values 10 to 60 seconds, so list position p means p + 10 seconds.
        for (int i = 10; i <= 60; i++) {
            list.add("" + i);
        }

        // Rows are inflated with a light Material dialog theme; the adapter reuses convertView
        // when it is given one.
        final LayoutInflater inflater = (LayoutInflater)
                new ContextThemeWrapper(this, android.R.style.Theme_Material_Light_Dialog)
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                }
                TextView text1 = (TextView) view.findViewById(android.R.id.text1);
                text1.setText(getItem(position));
                return view;

            }
        };

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ircfgBean.shinetime = Integer.parseInt(adapter.getItem(which));
                mHandler.sendEmptyMessage(3);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.lighting_delay);
        // Preselects position shinetime - 10, so a stored 30 checks position 20; the click handler
        // parses the chosen text back into shinetime.
        builder.setSingleChoiceItems(adapter, ircfgBean.shinetime - 10, onClickListener);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The dialog is resized after show() to half the screen height and 90% of its width.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = (int) (ScreenUtil.getScreenHeight(mContext) * 0.5);
        params.width = (int) (ScreenUtil.getScreenWidth(mContext) * 0.9);
        dialog.getWindow().setAttributes(params);
    }

    private void showModeDialog() {
        // Maps list position to irswitchmode. Keys go in as 0, 1, 2, so indexOfValue returns the
        // position of the current mode, or -1 if it is not offered, such as automatic mode (1) on
        // black-light devices.
        SparseIntArray array = new SparseIntArray(3);
        List<String> list = new ArrayList<String>(3);
        // Black-light devices offer only timing (3) and manual (2); other devices also get
        // automatic (1) between them.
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
        int index = array.indexOfValue(ircfgBean.irswitchmode);
        CommonSelectDialog.create(mContext, list, getResources().getString(R.string.control_mode), index).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int which) {
                dialog.dismiss();
                ircfgBean.irswitchmode = array.get(which);
                mHandler.sendEmptyMessage(3);
            }
        }).show();
    }

    private void selectAutoMode() {
        // Acts only in manual mode (2). On black-light devices it swaps the manual switch row for
        // the sensitivity rows; on others it does the reverse.
        if (ircfgBean == null||ircfgBean.irswitchmode != 2) {
            return;
        }
        if (deviceLightType == DeviceLightType.BLACK_LIGHT) {
            itemManualSwitch.setVisibility(View.GONE);
            // Values are filled in before the rows are shown because showBlackLightAuto reads the
            // checkbox state that setRightCheck sets here.
            showBlackLightAutoValue();
            showBlackLightAuto(true);
        }else{
            itemManualSwitch.setVisibility(View.VISIBLE);
            showBlackLightAuto(false);
        }
    }

    private void showBlackLightAutoValue(){
        if(ircfgBean==null){
            return ;
        }
        // Each of openlightlux, closelightlux and lightgrade is mapped to a listLevel index as the
        // value minus 1. For example, 37 shows the entry at index 36. These fields are clamped
        // through getLevelIndex at this point.
        itemOpenLightSensitivity.setRightText(listLevel.get(getLevelIndex(ircfgBean.openlightlux)));
        itemCloseLightSensitivity.setRightText(listLevel.get(getLevelIndex(ircfgBean.closelightlux)));
        itemLightLevel.setRightText(listLevel.get(getLevelIndex(ircfgBean.lightgrade)));
        itemVariableOptical.setRightCheck(ircfgBean.autolighten==1);
    }

    /**
     * Shows or hides the black-light rows together; the fixed level row appears only when shown
     * and the automatic lighting checkbox is unchecked.
     */
    private void showBlackLightAuto(boolean show){
        itemOpenLightSensitivity.setVisibility(show?View.VISIBLE:View.GONE);
        itemCloseLightSensitivity.setVisibility(show?View.VISIBLE:View.GONE);
        itemVariableOptical.setVisibility(show?View.VISIBLE:View.GONE);
        if(show&&!itemVariableOptical.getRightCheck()){
            itemLightLevel.setVisibility(View.VISIBLE);
        }else{
            itemLightLevel.setVisibility(View.GONE);
        }
    }

    private void showShineModeDialog() {
        // The list position is stored directly as shinemode, so position 2 sets intelligent
        // infrared night.
        CommonSelectDialog.create(mContext, listShineMode, getResources().getString(R.string.night_mode), ircfgBean.shinemode).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int which) {
                dialog.dismiss();
                ircfgBean.shinemode = which;
                mHandler.sendEmptyMessage(3);
            }
        }).show();
    }

    /**
     * An out-of-range value shows the full-colour label. The range check runs before the only-IR
     * check, so only-IR devices show "infrared night" just for values 0 to 2.
     */
    private String getShineModeString(int shinemode) {
        if (shinemode < 0 || shinemode >= listShineMode.size()) {
            return listShineMode.get(0);
        }
        if (DeviceConfigHelper.getInstance().autoControlOnlyIr(LocalFileUtils.getLocalDeviceId())) {
            return listShineMode.get(1);
        }
        return listShineMode.get(shinemode);
    }

    /**
     * Only 1 and 2 have their own labels; 0, 3 and any unknown value show "timing control".
     */
    private String getModeString(int irswitchmode) {
        switch (irswitchmode) {
            case 2: {
                return getString(R.string.manual_control);
            }
            case 1: {
                return getString(R.string.auto_control);
            }
            case 0:
            case 3: {
                return getString(R.string.timing_control);//定时控制
            }
            default: {
                return getString(R.string.timing_control);
            }
        }
    }

    /**
     * Only the value 100 means black and white; every other turnonlux value, including the 1 that
     * save writes, shows full colour.
     */
    private String getManualSwitchString(int turnonlux) {
        if (turnonlux == 100) {
            return getString(R.string.black_white);
        }
        return getString(R.string.full_color2);
    }

    /**
     * 需要将配置的单位+1与index对应起来
     */
    private int getLevelIndex(int data) {
        // Clamps the level to the index range 0..99 of listLevel: 0 or less gives 0, 37 gives 36,
        // and 150 gives 99.
        if (data - 1 < 0) {
            return 0;
        }
        if (data - 1 >= 100) {
            return 99;
        }
        return data - 1;
    }
}
