/*
 * Reads a device's light configuration with JCP text commands, shows it as setting rows and
 * selectable mode cards, lets the user edit it, and writes it back. onCreate reads the iotId and
 * callJcp extras, wires the cards and option lists, then sends "lightextcfg -act list".
 * jcpListener parses the reply into ircfgBean, queries the face light-boost and power-saving
 * settings, and posts MSG_UPDATE_UI so showUIInfo redraws from the bean. Most edit dialogs and
 * card taps change ircfgBean and repost MSG_UPDATE_UI, so the bean is the state that both the
 * screen and the save command read. Saving sends "lightextcfg -act set ..." tagged SET_IRCFG, or,
 * when callJcp is true, returns that command string to the caller. Request codes let the listener
 * tell replies apart, and mHandler carries the loading, toast and redraw work.
 */
package com.evderix.jcoplus.setting.activity.light;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.LightExtBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.view.SettingsDeviceInfraredView;
import com.evderix.jcoplus.ui.SettingsContentView;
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
 * 智能灯配置界面（新）
 */
public class NewLightSettingActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    /**
     * Lighting-mode row. showUIInfo fills its text and description from devtype and then sets it
     * GONE, and MSG_NO_SUPPORT also hides it.
     */
    @BindView(R.id.light_dev_type)
    SettingsContentView itemDeviceType; // 照明方式

    @BindView(R.id.light_open_mode)
    SettingsContentView itemOpenMode; // 开灯方式

    @BindView(R.id.color_setting_mode)
    SettingsContentView itemControlMode; // 照明控制

    /**
     * Face light-boost row. It is visible only when mIsSeeFace is true, and its right text shows
     * the level in modeSeeFace.
     */
    @BindView(R.id.see_face)
    SettingsContentView seeFace;

    @BindView(R.id.color_setting_shine_mode)
    SettingsContentView itemShineMode;

    /**
     * Night time-range row. changeSwitchMode shows it only while irswitchmode is 3 (timed);
     * tapping it opens the two-time picker.
     */
    @BindView(R.id.color_setting_night_time)
    SettingsItemView itemNightTime;

    @BindView(R.id.color_setting_shine_time)
    SettingsContentView itemShineTime;

    /**
     * Hidden in initViews and shown only by showUIInfo once a bean exists, so clickSave, which
     * reads ircfgBean without a null check, is reachable only after a successful read.
     */
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * The three type cards carry tags 0, 1 and 2, matching their index in viewArray and the
     * devtype value they select.
     */
    @BindView(R.id.view_infrared_mode)
    SettingsDeviceInfraredView viewInfraredMode; // 红外模式

    @BindView(R.id.view_full_color_mode)
    SettingsDeviceInfraredView viewFullColorMode; // 全彩模式

    @BindView(R.id.view_smart_dual_light)
    SettingsDeviceInfraredView viewSmartDualLight; // 智能双光模式

    /**
     * Time cards: index 0 selects timed switching (irswitchmode 3) and index 1 selects automatic
     * switching (irswitchmode 2).
     */
    @BindView(R.id.view_definite_open_light)
    SettingsDeviceInfraredView viewDefiniteOpenLight; // 定时开灯

    @BindView(R.id.view_auto_on_light)
    SettingsDeviceInfraredView viewAutoOnLight; // 自动开灯

    /**
     * Shown only when the power-saving reply reports enable=1.
     */
    @BindView(R.id.view_saving)
    SettingsContentView viewSaving; // 供电节能


    /**
     * The order must match the devtype numbering, because the position a card reports becomes
     * devtype and setSelectedView highlights by index.
     */
    private SettingsDeviceInfraredView[] viewArray; // 用来切换设备类型

    private SettingsDeviceInfraredView[] viewArrayTime; // 用来切换时间模式

    private String iotId; // 传递过来的设备的Id

    private DeviceType deviceType; // 当前设备的类型

    private boolean mIsSeeFace; // 是否支持人脸增光

    /**
     * Null until the first successful GET_IRCFG reply. The click handlers return early while it is
     * null, and clickSave serialises every field it holds.
     */
    private LightExtBean ircfgBean;

    private List<ChannelBean> mChannelList;

    private JcpProxy jcpHelper;
    /**
     * When true, saving hands the command back to the calling activity as a result instead of
     * sending it here.
     */
    private boolean callJcp = false;

    /**
     * Face light-boost level, 0 to 3, used as an index into listSeeFace.
     */
    private int modeSeeFace;

    /**
     * The list position is the wire value: listShineMode index = shinemode, listOpenMode index =
     * irswitchmode - 1, listSeeFace index = level, and listSaving index = saving level - 1.
     */
    private List<String> listShineMode = new ArrayList<String>(3);
    private List<String> listControlMode = new ArrayList<String>(2);
    private List<String> listDeviceType = new ArrayList<String>(3);
    private List<String> listOpenMode = new ArrayList<String>(3);
    private List<String> listSeeFace = new ArrayList<String>(4);
    private List<String> listSaving = new ArrayList<String>(9);
    /**
     * Null until the saving reply arrives, so clickSaving ignores taps until then. Afterwards it
     * is a zero-based index into listSaving.
     */
    private Integer savingLevel;

    /**
     * Index of the highlighted type card. showUIInfo resets it to devtype after each redraw.
     */
    private int mCurrSelect = 0; // 当前选择的设备类型
    private int mCurrSelectTime = 0;

    /**
     * initData must run first: it fills iotId, mIsSeeFace and jcpHelper, which initViews and
     * getIrcfgInfo rely on. If it returns false, the activity is already being removed and nothing
     * is sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_light_setting);
        ButterKnife.bind(this);

        if (initData()) {
            initViews();
            // 获取灯配置信息
            getIrcfgInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean initData() {
        // A missing launch intent is replaced with an empty one, so the extras read below fall
        // back to null and false.
        Intent intent = getIntent() == null
                ? new Intent()
                : getIntent();
        iotId = intent.getStringExtra("iotId");
        callJcp = intent.getBooleanExtra("callJcp", false);
        mIsSeeFace = DeviceConfigHelper.getInstance().getDeviceSeeFace(iotId);
        // The device object resolves the product type (used later to decide on the alarm-list
        // query) and the JcpProxy whose replies go to jcpListener.
        Object deviceDO = LanDevHelper.getDevice(iotId);
        deviceType = DeviceUtil.getDeviceType(LanDevHelper.getDevicePk(deviceDO));
        jcpHelper = LanDevHelper.getJcpHelper(deviceDO, jcpListener);
        // Without a device there is no channel for commands, so a toast is shown and the screen
        // closes.
        if (deviceDO == null) {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(this);
            return false;
        }

        // 初始化红外模式UI
        viewInfraredMode.setTitleText(R.string.Infrared_mode);
        viewInfraredMode.setContentText(R.string.infrared_mode_desc);
        viewInfraredMode.setTag(0);

        // 初始化彩色模式UI
        viewFullColorMode.setTitleText(R.string.full_color_mode);
        viewFullColorMode.setContentText(R.string.full_color_mode_desc);
        viewFullColorMode.setTag(1);

        // 初始化AI双光模式UI
        viewSmartDualLight.setTitleText(R.string.smart_dual_light);
        viewSmartDualLight.setContentText(R.string.ai_two_light_desc);
        viewSmartDualLight.setTag(2);

        // setSelectedView loops over viewArray, so the array must exist before the initial
        // highlight of card 0.
        viewArray = new SettingsDeviceInfraredView[] {
                viewInfraredMode,
                viewFullColorMode,
                viewSmartDualLight,
        };
        setSelectedView(mCurrSelect);
        for (int i = 0; i < viewArray.length; i++) {
            // A tap does nothing until the config has loaded. Otherwise devtype follows the tapped
            // card, except that lightboard 0 or 1 forces 0 or 1. Example: on lightboard 1, tapping
            // card 2 briefly highlights it, but devtype stays 1 and the redraw moves the highlight
            // back to card 1.
            viewArray[i].setOnCheckedChangeListener(new SettingsDeviceInfraredView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View view, int position) {
                    if (ircfgBean == null) {
                        return;
                    }
                    mCurrSelect = position;
                    setSelectedView(mCurrSelect);
                    ircfgBean.devtype = mCurrSelect;
                    if (ircfgBean.lightboard == 0) {
                        // 红外灯，只能设置红外
                        ircfgBean.devtype = 0;
                    } else if (ircfgBean.lightboard == 1) {
                        // 彩色灯，只能设置彩色
                        ircfgBean.devtype = 1;
                    }
                    mHandler.sendEmptyMessage(MSG_UPDATE_UI);
                }
            });
        }

        // 时间设置
        viewDefiniteOpenLight.setTitleText(R.string.definite_open);
        viewDefiniteOpenLight.setContentText(R.string.definite_open_content);
        viewDefiniteOpenLight.setTag(0);

        viewAutoOnLight.setTitleText(R.string.auto_on_lights);
        viewAutoOnLight.setContentText(R.string.auto_on_lights_content);
        viewAutoOnLight.setTag(1);

        viewArrayTime = new SettingsDeviceInfraredView[] {
                viewDefiniteOpenLight,
                viewAutoOnLight,
        };
        setSelectedTimeView(mCurrSelectTime);
        for (int i = 0; i<viewArrayTime.length ; i++) {
            // Index 0 means timed switching (irswitchmode 3). Index 1 means automatic switching:
            // irswitchmode 2 and lightcontrol 1, the same values showModeDialog writes for its
            // second option.
            viewArrayTime[i].setOnCheckedChangeListener(new SettingsDeviceInfraredView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View view, int position) {
                    if (ircfgBean == null) {
                        return;
                    }
                    mCurrSelectTime = position;
                    setSelectedTimeView(mCurrSelectTime);
                    if (mCurrSelectTime == 0) {
                        // 定时开灯
                        ircfgBean.irswitchmode = 3;
                    } else {
                        ircfgBean.irswitchmode = 2;
                        ircfgBean.lightcontrol = mCurrSelectTime;
                    }
                    mHandler.sendEmptyMessage(MSG_UPDATE_UI);
                }
            });
        }

        listShineMode.add(getResources().getString(R.string.full_color));
        listShineMode.add(getResources().getString(R.string.light_infrared));
        listShineMode.add(getResources().getString(R.string.smart_dual_light));
        listControlMode.add(getResources().getString(R.string.timing));
        listControlMode.add(getResources().getString(R.string.control_mode_auto));
        listOpenMode.add(getResources().getString(R.string.light_hard_photosensitive_mode));
        listOpenMode.add(getResources().getString(R.string.light_soft_photosensitive_mode));
        listOpenMode.add(getResources().getString(R.string.IDC_TIMING_MODE));
        listSeeFace.add(getResources().getString(R.string.off));
        listSeeFace.add(getResources().getString(R.string.level_low));
        listSeeFace.add(getResources().getString(R.string.level_medium));
        listSeeFace.add(getResources().getString(R.string.level_high));

        // 供电节能 的数据
        for (int i = 1; i < 10; i++) {
            listSaving.add(i * 10 + "%");
        }
        return true;
    }

    /**
     * 设置 设备类型 选中效果
     * @param position 选中位置
     */
    private void setSelectedView(int position) {
        // Only the card whose index equals position is marked selected. A position outside 0..2
        // clears every card.
        for (int i=0 ; i<viewArray.length; i++) {
            viewArray[i].setSelectedView(i == position);
        }
    }

    /**
     * 设置时间模式 选中效果
     * @param position 选中位置
     */
    private void setSelectedTimeView(int position) {
        for (int i=0 ; i<viewArrayTime.length; i++) {
            viewArrayTime[i].setSelectedView(i == position);
        }
    }

    /**
     * 灯配置信息转换
     *
     * @param data JCP返回的数据
     */
    private void irDataTransfer(String data) {
        // The reply is split on ";" into a key map. A missing or non-numeric key becomes 0, except
        // lightboard, which becomes 5.
        Map<String, String> dataMap = StringUtil.strToMap(data, ";");
        if (dataMap != null) {
            // The GET_IRCFG handler nulls the bean before calling, so each read starts from a
            // fresh LightExtBean.
            if (ircfgBean == null) {
                ircfgBean = new LightExtBean();
            }
            ircfgBean.devtype = DataUtil.convertToInt(dataMap.get("devtype"), 0);
            ircfgBean.beginhour = DataUtil.convertToInt(dataMap.get("beginhour"), 0);
            ircfgBean.beginmin = DataUtil.convertToInt(dataMap.get("beginmin"), 0);
            ircfgBean.endhour = DataUtil.convertToInt(dataMap.get("endhour"), 0);
            ircfgBean.endmin = DataUtil.convertToInt(dataMap.get("endmin"), 0);
            ircfgBean.irswitchmode = DataUtil.convertToInt(dataMap.get("irswitchmode"), 0);
            ircfgBean.shinemode = DataUtil.convertToInt(dataMap.get("shinemode"), 0);
            ircfgBean.lightgrade = DataUtil.convertToInt(dataMap.get("lightgrade"), 0);
            ircfgBean.autolighten = DataUtil.convertToInt(dataMap.get("autolighten"), 0);
            ircfgBean.openlightlux = DataUtil.convertToInt(dataMap.get("openlightlux"), 0);
            ircfgBean.closelightlux = DataUtil.convertToInt(dataMap.get("closelightlux"), 0);
            ircfgBean.irledctrl = DataUtil.convertToInt(dataMap.get("irledctrl"), 0);
            ircfgBean.whitectrl = DataUtil.convertToInt(dataMap.get("whitectrl"), 0);
            ircfgBean.whitetime = DataUtil.convertToInt(dataMap.get("whitetime"), 0);
            ircfgBean.lightcontrol = DataUtil.convertToInt(dataMap.get("lightcontrol"), 0);
            // The bean's lightsuppress is read from the "webturnonlux" key, but clickSave sends it
            // back as "-lightsuppress".
            ircfgBean.lightsuppress = DataUtil.convertToInt(dataMap.get("webturnonlux"), 0);
            // The default 5 matches none of the branches below, so listDeviceType gains nothing
            // and the three type cards keep their layout visibility.
            ircfgBean.lightboard = DataUtil.convertToInt(dataMap.get("lightboard"), 5);
            // lightboard sets which type cards are visible and which names listDeviceType offers:
            // 0 shows only infrared, 1 shows only full colour, and 2 keeps all three cards and
            // adds all three names.
            if (ircfgBean.lightboard == 0) {
                // 红外灯
                listDeviceType.add(getResources().getString(R.string.Infrared_mode)); // 红外模式
                viewInfraredMode.setVisibility(View.VISIBLE);
                viewSmartDualLight.setVisibility(View.GONE);
                viewFullColorMode.setVisibility(View.GONE);
            } else if (ircfgBean.lightboard == 1) {
                // 彩色灯
                listDeviceType.add(getResources().getString(R.string.full_color_mode)); // 彩色模式
                viewInfraredMode.setVisibility(View.GONE);
                viewSmartDualLight.setVisibility(View.GONE);
                viewFullColorMode.setVisibility(View.VISIBLE);
            } else if (ircfgBean.lightboard == 2) {
                // 双光灯
                listDeviceType.add(getResources().getString(R.string.Infrared_mode)); // 红外模式
                listDeviceType.add(getResources().getString(R.string.full_color_mode)); // 彩色模式
                listDeviceType.add(getResources().getString(R.string.smart_dual_light)); // 智能双光
            }
        }
    }

    /**
     * Redraws every row from ircfgBean. It runs through MSG_UPDATE_UI after each read or edit and
     * does nothing before the first read.
     */
    private void showUIInfo() {
        if (ircfgBean != null) {
            String beginhour = StringUtil.getZeroStr(ircfgBean.beginhour);
            String beginminu = StringUtil.getZeroStr(ircfgBean.beginmin);
            String endhour = StringUtil.getZeroStr(ircfgBean.endhour);
            String endminu = StringUtil.getZeroStr(ircfgBean.endmin);
            // The time range is shown as begin-hour:begin-minute-end-hour:end-minute, each part
            // passed through StringUtil.getZeroStr.
            itemNightTime.setRightText(beginhour + ":" + beginminu + "-" + endhour + ":" + endminu);

            btnSave.setVisibility(View.VISIBLE);

            itemShineMode.setRightText(getShineModeString(ircfgBean.shinemode));

            // irswitchmode 3 is shown as timed (option 0). Any other value is shown as automatic
            // (option 1). The choice also sets which time card is highlighted.
            if (ircfgBean.irswitchmode == 3) {
                itemControlMode.setRightText(getControlModeString(0));
                itemControlMode.showContent(R.string.time_mode_desc);
                mCurrSelectTime = 0;
            } else {
                itemControlMode.setRightText(getControlModeString(1));
                itemControlMode.showContent(R.string.auto_mode_desc);
                mCurrSelectTime = 1;
            }
            // The highlight change is queued with runOnUiThread, like the type-card highlight
            // further down.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setSelectedTimeView(mCurrSelectTime);
                }
            });
            if (ircfgBean.shinemode == 2) {
                // 智能双光
                itemShineTime.setVisibility(View.GONE);
                itemControlMode.setVisibility(View.VISIBLE);
                itemNightTime.setVisibility(View.GONE);
            } else {
                itemShineTime.setVisibility(View.GONE);
                itemControlMode.setVisibility(View.VISIBLE);
            }
            itemShineTime.setRightText(ircfgBean.whitetime + getString(R.string.second));

            // devtype picks the description shown under the lighting-mode row. 2 hides only the
            // shine-mode row, while 1 and 0 also hide the shine-time row.
            if (ircfgBean.devtype == 2) { // AI双光灯
                itemShineMode.setVisibility(View.GONE);
                itemDeviceType.showContent(R.string.ai_two_light_desc);
            } else if (ircfgBean.devtype == 1) { // 彩色灯
                itemDeviceType.showContent(R.string.full_color_mode_desc);
                itemShineMode.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.GONE);
                itemControlMode.setVisibility(View.VISIBLE);
            } else if (ircfgBean.devtype == 0) { // 红外灯
                itemDeviceType.showContent(R.string.infrared_mode_desc);
                itemShineMode.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.GONE);
                itemControlMode.setVisibility(View.VISIBLE);
            }
            // Whatever the branches above set, these three rows end up GONE here.
            itemDeviceType.setVisibility(View.GONE);
            itemOpenMode.setVisibility(View.GONE);
            itemControlMode.setVisibility(View.GONE);
            itemDeviceType.setRightText(getDeviceTypeString(ircfgBean.devtype));
            // The highlighted card follows devtype, so a clamped devtype also corrects a card the
            // user tapped.
            mCurrSelect = ircfgBean.devtype;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setSelectedView(mCurrSelect);
                }
            });
            // Runs last so that its night-time and shine-mode visibility wins over the settings
            // above.
            changeSwitchMode();
        }
    }

    /**
     * Sets the static labels. btnSave stays hidden until showUIInfo has data to save.
     */
    private void initViews() {
        tlTitle.setTitle(R.string.light_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(NewLightSettingActivity.this);
            }
        });

        // mIsSeeFace comes from DeviceConfigHelper in initData, which is why initData must run
        // first.
        seeFace.setVisibility(mIsSeeFace ? View.VISIBLE : View.GONE);
        btnSave.setVisibility(View.GONE);

        itemDeviceType.setLeftText(R.string.lighting_mode);
        itemOpenMode.setLeftText(R.string.light_open_mode);
        itemControlMode.setLeftText(R.string.light_switch);
        itemShineMode.setLeftText(R.string.lighting_mode);
        itemNightTime.setLeftText(R.string.IDC_TIME_OF_NIGHT);
        itemShineTime.setLeftText(R.string.white_light_on_duration);
        seeFace.setLeftText(R.string.see_face_head);
        viewSaving.setLeftText(R.string.saving_ratio);
        viewSaving.showContent(R.string.saving_ratio_tip);
    }

    @OnClick(R.id.view_saving)
    void clickSaving() {
        // 供电节能信息尚未获取
        if (savingLevel == null) {
            return;
        }
        showDeviceSavingDialog();
    }

    /**
     * This guard and the matching ones below keep the dialogs from reading ircfgBean before the
     * first successful read.
     */
    @OnClick(R.id.color_setting_shine_mode)
    void clickShineMode() {
        if (ircfgBean == null) {
            return;
        }
        showShineModeDialog();
    }

    @OnClick(R.id.color_setting_mode)
    void clickMode() {
        if (ircfgBean == null) {
            return;
        }
        showModeDialog();
    }

    @OnClick(R.id.light_open_mode)
    void clickOpenMode() {
        if (ircfgBean == null) {
            return;
        }
        showOpenModeDialog();
    }

    @OnClick(R.id.light_dev_type)
    void clickDeviceType() {
        if (ircfgBean == null) {
            return;
        }
        showDeviceTypeDialog();
    }

    @OnClick(R.id.color_setting_shine_time)
    void clickShineTime() {
        if (ircfgBean == null) {
            return;
        }
        showShineTimeDialog();
    }

    @OnClick(R.id.see_face)
    void clickSeeFace() {
        if (ircfgBean == null) {
            return;
        }
        showSeeFaceDialog();
    }

    /**
     * Serialises the whole bean into one set command, for example "lightextcfg -act set -devtype 2
     * -irswitchmode 3 -shinemode 0 ..." followed by the remaining fields. Every field is sent,
     * including the ones this screen never edits, so they keep their last read values.
     */
    @OnClick(R.id.btn_save)
    void clickSave() {
        StringBuilder builder = new StringBuilder("lightextcfg -act set");

        builder.append(" -devtype ");
        builder.append(ircfgBean.devtype);

        builder.append(" -irswitchmode ");
        builder.append(ircfgBean.irswitchmode);

        builder.append(" -shinemode ");
        builder.append(ircfgBean.shinemode);

        builder.append(" -whitetime ");
        builder.append(ircfgBean.whitetime);

        builder.append(" -openlightlux ");
        builder.append(ircfgBean.openlightlux);

        builder.append(" -closelightlux ");
        builder.append(ircfgBean.closelightlux);

        builder.append(" -beginhour ");
        builder.append(ircfgBean.beginhour);

        builder.append(" -beginmin ");
        builder.append(ircfgBean.beginmin);

        builder.append(" -endhour ");
        builder.append(ircfgBean.endhour);

        builder.append(" -endmin ");
        builder.append(ircfgBean.endmin);

        builder.append(" -irledctrl ");
        builder.append(ircfgBean.irledctrl);

        builder.append(" -whitectrl ");
        builder.append(ircfgBean.whitectrl);

        builder.append(" -lightcontrol ");
        builder.append(ircfgBean.lightcontrol);

        builder.append(" -lightgrade ");
        builder.append(ircfgBean.lightgrade);

        builder.append(" -lightsuppress ");
        builder.append(ircfgBean.lightsuppress);

        builder.append(" -autolighten ");
        builder.append(ircfgBean.autolighten);

        // When called for a result, the caller receives the command in the "jcp" extra and sends
        // it itself, and this screen finishes without a loading state.
        if (callJcp) {
            Intent intent = new Intent();
            intent.putExtra("jcp", builder.toString());
            this.setResult(RESULT_OK, intent);
            finish();
        } else {
            // The loading indicator shown here is dismissed by the SET_IRCFG branch of
            // jcpListener.
            mHandler.sendEmptyMessage(MSG_LOADING);
            jcpHelper.sendJCPCmd(SET_IRCFG, builder.toString());
        }
    }

    /**
     * 获取灯配置信息
     */
    private void getIrcfgInfo() {
        // The loading indicator stays up until the GET_IRCFG reply posts MSG_NO_LOADING.
        loading();
        String jcpCmd = "lightextcfg -act list";
        jcpHelper.sendJCPCmd(GET_IRCFG, jcpCmd);
    }

    /**
     * 获取人脸增光信息
     */
    private void getFaceInfo() {
        // Called only from the GET_IRCFG reply, and only when mIsSeeFace is true.
        String jcpCmd = "aeawbblccfg -act list";
        jcpHelper.sendJCPCmd(GET_FACE_MODE, jcpCmd);
    }

    /**
     * 获取供电节能
     */
    private void getSavingInfo() {
        // Queried only when DeviceConfigHelper.getDeviceSupportMicro is true for this iotId.
        // Otherwise savingLevel stays null and the saving row ignores taps.
        if (DeviceConfigHelper.getInstance().getDeviceSupportMicro(iotId)) {
            jcpHelper.sendJCPCmd(GET_SAVING, "solarpowercfg -act list");
        }
    }

    /**
     * The text is resolved here and shown later by mHandler, so callers on any thread can use it.
     */
    private void showToast(int msgId) {
        Message msg = new Message();
        msg.what = MSG_TOAST;
        msg.obj = getString(msgId);
        mHandler.sendMessage(msg);
    }

    private void showDeviceSavingDialog() {
        // The current savingLevel is preselected. Choosing index pos stores it and sends level pos
        // + 1; for example, picking "30%" (pos 2) sends "-level 2 + 1 = 3".
        CommonSelectDialog.create(mContext, listSaving, getResources().getString(R.string.saving_ratio), savingLevel)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dlg, int pos) {
                        dlg.dismiss();
                        savingLevel = pos;
                        viewSaving.setRightText(listSaving.get(savingLevel));
                        mHandler.sendEmptyMessage(MSG_LOADING);
                        jcpHelper.sendJCPCmd(SET_SAVING, String.format("solarpowercfg -act set -level %d", pos + 1));
                    }
                })
                .show();
    }

    private void showDeviceTypeDialog() {
        // The current devtype is preselected. As with the type cards, lightboard 0 or 1 overrides
        // the picked index.
        CommonSelectDialog.create(mContext, listDeviceType, getResources().getString(R.string.lighting_control),
                ircfgBean.devtype).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dlg, int pos) {
                dlg.dismiss();
                ircfgBean.devtype = pos;
                if (ircfgBean.lightboard == 0) {
                    // 红外灯，只能设置红外
                    ircfgBean.devtype = 0;
                } else if (ircfgBean.lightboard == 1) {
                    // 彩色灯，只能设置彩色
                    ircfgBean.devtype = 1;
                }
                mHandler.sendEmptyMessage(MSG_UPDATE_UI);
            }
        }).show();
    }

    private void showOpenModeDialog() {
        // irswitchmode 1 to 3 maps to list positions 0 to 2, so a stored 3 preselects item 2, and
        // picking pos stores pos + 1.
        CommonSelectDialog.create(mContext, listOpenMode, getResources().getString(R.string.lighting_control),
                ircfgBean.irswitchmode - 1).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dlg, int pos) {
                dlg.dismiss();
                ircfgBean.irswitchmode = pos + 1;
                mHandler.sendEmptyMessage(MSG_UPDATE_UI);
            }
        }).show();
    }

    private void showModeDialog() {
        // Option 0 (timed) writes irswitchmode 3. Option 1 writes irswitchmode 2 and lightcontrol
        // = pos, which is 1.
        CommonSelectDialog.create(mContext, listControlMode, getResources().getString(R.string.lighting_control),
                ircfgBean.irswitchmode == 3 ? 0 : 1).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dlg, int pos) {
                dlg.dismiss();
                if (pos == 0) {
                    ircfgBean.irswitchmode = 3;
                } else {
                    ircfgBean.irswitchmode = 2;
                    ircfgBean.lightcontrol = pos;
                }
                mHandler.sendEmptyMessage(MSG_UPDATE_UI);
            }
        }).show();
    }

    private void showShineModeDialog() {
        // List position equals shinemode: 0 full colour, 1 infrared, 2 smart dual light. Choosing
        // 2 also forces irswitchmode to 2.
        CommonSelectDialog.create(mContext, listShineMode, getResources().getString(R.string.lighting_mode),
                ircfgBean.shinemode).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dlg, int pos) {
                dlg.dismiss();
                ircfgBean.shinemode = pos;
                if (ircfgBean.shinemode == 2) {
                    // 智能双光
                    ircfgBean.irswitchmode = 2;
                }
                mHandler.sendEmptyMessage(MSG_UPDATE_UI);
            }
        }).show();
    }

    private void showShineTimeDialog() {
        // 创建选择范围
        final ArrayList<String> less = new ArrayList<String>();
        // Offers 10 to 60 seconds, 51 entries, so list index = whitetime - 10; for example, a
        // stored 25 preselects index 15.
        for (int i = 10; i <= 60; i++) {
            less.add("" + i);
        }
        // The inflater uses a Material light dialog theme, so rows built by the adapter match the
        // dialog's look.
        LayoutInflater inflater = (LayoutInflater) new ContextThemeWrapper(this, android.R.style.Theme_Material_Light_Dialog)
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 设置Adapters
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, less) {
            @Override
            @NonNull
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                }

                TextView text = convertView.findViewById(android.R.id.text1);
                text.setText(getItem(position));

                return convertView;
            }
        };
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The chosen entry's text is parsed back into whitetime in seconds.
                ircfgBean.whitetime = Integer.parseInt(adapter.getItem(which));
                mHandler.sendEmptyMessage(MSG_UPDATE_UI);
            }
        };
        // 生成对话框
        AlertDialog dlg = new AlertDialog.Builder(this).setTitle(R.string.lighting_delay)
                .setSingleChoiceItems(adapter, (ircfgBean.whitetime - 10), listener).create();
        dlg.show();
        // 设置对话框大小
        WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
        // The dialog window is resized after show(), to half the screen height and 90% of its
        // width.
        p.height = (int) (ScreenUtil.getScreenHeight(mContext) * 0.5);
        p.width = (int) (ScreenUtil.getScreenWidth(mContext) * 0.9);
        dlg.getWindow().setAttributes(p);
    }

    private String getDeviceTypeString(int type) {
        // These lookups turn a stored code into a label. A code outside the list's range falls
        // back to the first entry.
        return type >= 0 && type < listDeviceType.size() ? listDeviceType.get(type) : listDeviceType.get(0);
    }

    private String getOpenModeString(int type) {
        return type >= 0 && type < listOpenMode.size() ? listOpenMode.get(type) : listOpenMode.get(0);
    }

    private String getShineModeString(int type) {
        return type >= 0 && type < listShineMode.size() ? listShineMode.get(type) : listShineMode.get(0);
    }

    private String getControlModeString(int type) {
        return type >= 0 && type < listControlMode.size() ? listControlMode.get(type) : listControlMode.get(0);
    }

    /**
     * Controls night-time row visibility from irswitchmode: only 3 shows it, 1 and 2 hide it, and
     * any other value leaves it as it was. In all three cases devtype 2 also hides the shine-mode
     * row.
     */
    private void changeSwitchMode() {
        if (ircfgBean != null) {
            switch (ircfgBean.irswitchmode) {
                case 1:
                    if (ircfgBean.devtype == 2) {
                        itemShineMode.setVisibility(View.GONE);
                    }
                    itemNightTime.setVisibility(View.GONE);
                    break;

                case 2:
                    if (ircfgBean.devtype == 2) {
                        itemShineMode.setVisibility(View.GONE);
                    }
                    itemNightTime.setVisibility(View.GONE);
                    break;

                case 3:
                    if (ircfgBean.devtype == 2) {
                        itemShineMode.setVisibility(View.GONE);
                    }
                    itemNightTime.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    }

    @OnClick(R.id.color_setting_night_time)
    void clickNightTime() {
        if (ircfgBean == null) {
            return;
        }
        // The picker starts from the stored range. OK copies the four values into the bean and
        // redraws, and Cancel changes nothing.
        DoubleTimePickerDialog.create(mContext, ircfgBean.beginhour, ircfgBean.beginmin, ircfgBean.endhour,ircfgBean.endmin)
                .setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(DoubleTimePickerDialog dlg) {
                        dlg.dismiss();
                    }

                    @Override
                    public void onOk(DoubleTimePickerDialog dlg, int beginhour, int beginminute, int endhour, int endminute) {
                        dlg.dismiss();
                        ircfgBean.beginhour = beginhour;
                        ircfgBean.beginmin = beginminute;
                        ircfgBean.endhour = endhour;
                        ircfgBean.endmin = endminute;
                        mHandler.sendEmptyMessage(MSG_UPDATE_UI);
                    }
                })
                .show();
    }


    private void showSeeFaceDialog() {
        // The picked level is stored in modeSeeFace before the set command goes out. The
        // SET_FACE_MODE reply then refreshes the label from that value.
        CommonSelectDialog.create(mContext, listSeeFace, getResources().getString(R.string.see_face_head), modeSeeFace)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dlg, int pos) {
                        dlg.dismiss();
                        modeSeeFace = pos;
                        String jcpCmd = String.format("aeawbblccfg -act set -nightfacemode %d", pos);
                        jcpHelper.sendJCPCmd(SET_FACE_MODE, jcpCmd);
                    }
                })
                .show();
    }


    // 获取或设置灯配置
    private final static byte GET_IRCFG            = 0x00;
    /**
     * Request codes: jcpListener identifies the reply by which of these it carries, so each value
     * must be distinct.
     */
    private final static byte SET_IRCFG            = 0x03;
    private final static byte GET_FACE_MODE = 0x01; // 获取人脸增光
    private final static byte SET_FACE_MODE = 0x08; // 设置人脸增光
    private final static byte GET_SAVING = 0x02; // 获取供电节能配置
    private final static byte SET_SAVING = 0x04; // 设置供电节能配置
    private final static byte GET_ALARM_MANAGE = 0x07; // 获取报警管理列表

    // 消息类型
    private final static int MSG_LOADING = 0x00;
    /**
     * What codes, handled by mHandler below.
     */
    private final static int MSG_NO_LOADING = 0x01;
    private final static int MSG_TOAST = 0x02;
    private final static int MSG_UPDATE_UI = 0x03; // 更新UI
    private final static int MSG_NO_SUPPORT = 0x04;
    private final static int MSG_RETURN_SEE_FACE = 0x05; // 人脸增光设置后更新UI

    /**
     * Built during field initialisation with the looper of the constructing thread. Work posted
     * here from JCP callbacks therefore runs on that thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOADING:
                    loading();
                    break;

                case MSG_NO_LOADING:
                    cancelLoading();
                    break;

                case MSG_TOAST:
                    ToastUtil.show((String) msg.obj);
                    break;

                // Every edit funnels through here, so showUIInfo is the one place that redraws
                // from ircfgBean.
                case MSG_UPDATE_UI:
                    showUIInfo();
                    break;
                // Sent when the config read fails or the device lacks the command, so the rows
                // that depend on the bean are hidden.
                case MSG_NO_SUPPORT:
                    itemDeviceType.setVisibility(View.GONE); // 设备类型，即灯的类型
                    itemOpenMode.setVisibility(View.GONE); // 开灯方式
                    itemControlMode.setVisibility(View.GONE); // 照明控制，就是有时间模式和感光模式
                    itemShineMode.setVisibility(View.GONE); // 照明模式
                    break;
                // Maps modeSeeFace 0 to 3 onto the off/low/medium/high labels; any other value
                // leaves the text unchanged.
                case MSG_RETURN_SEE_FACE: // 人脸增光设置后更新UI
                    if (modeSeeFace == 0) {
                        seeFace.setRightText(getResources().getString(R.string.off));
                    } else if (modeSeeFace == 1) {
                        seeFace.setRightText(getResources().getString(R.string.level_low));
                    } else if (modeSeeFace == 2) {
                        seeFace.setRightText(getResources().getString(R.string.level_medium));
                    } else if (modeSeeFace == 3) {
                        seeFace.setRightText(getResources().getString(R.string.level_high));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Dispatches replies by request code. isSuccess and data together decide between parsing the
     * result and showing a toast.
     */
    private JcpListener jcpListener = (cmd, isSuccess, data) -> {
        if (cmd == GET_IRCFG) {
            // The face light-boost and power-saving queries start only after the config reply,
            // whatever its outcome, so they follow the first command.
            if (mIsSeeFace) { // 获取人脸增光
                getFaceInfo();
            }
            getSavingInfo(); // 获取供电节能
            mHandler.sendEmptyMessage(MSG_NO_LOADING);
            // The reply is parsed only when it succeeded with a body. A failure whose text
            // contains "no such command" means the device lacks the command; any other failure is
            // shown as a generic read error.
            if (isSuccess && !TextUtils.isEmpty(data)) {
                ircfgBean = null;
                irDataTransfer(data);
                mHandler.sendEmptyMessage(MSG_UPDATE_UI);
            } else if (!isSuccess && !TextUtils.isEmpty(data) && data.contains("no such command")) {
                mHandler.sendEmptyMessage(MSG_NO_SUPPORT); // 隐藏UI
                showToast(R.string.channel_not_support_jcp);
            } else {
                mHandler.sendEmptyMessage(MSG_NO_SUPPORT); // 隐藏UI
                showToast(R.string.get_info_error);
            }
        } else if (cmd == GET_FACE_MODE) { // 获取人脸增光
            if (isSuccess && !TextUtils.isEmpty(data)) {
                Map<String, String> map = StringUtil.strToMap(data, ";");
                if (map == null) {
                    return;
                }
                // The level defaults to 0 (off) when the key is missing. The label is updated on
                // the main thread through the thread pool's main handler.
                modeSeeFace = DataUtil.convertToInt(map.get("nightfacemode"), 0);
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (modeSeeFace == 0) {
                            seeFace.setRightText(getResources().getString(R.string.off));
                        } else if (modeSeeFace == 1) {
                            seeFace.setRightText(getResources().getString(R.string.level_low));
                        } else if (modeSeeFace == 2) {
                            seeFace.setRightText(getResources().getString(R.string.level_medium));
                        } else if (modeSeeFace == 3) {
                            seeFace.setRightText(getResources().getString(R.string.level_high));
                        }
                    }
                });
            }
        } else if (cmd == GET_ALARM_MANAGE) { // 获取报警管理信息
            if (isSuccess && !TextUtils.isEmpty(data)) {
                // The alarm list and the same JcpProxy are passed on, so any follow-up command
                // from DeviceAlarmUtil goes out on this connection.
                DeviceAlarmUtil.getAlarmManage(data, iotId, jcpHelper);
            }
        } else if (cmd == GET_SAVING) { // 获取供电节能
            if (isSuccess && !TextUtils.isEmpty(data)) {
                Map<String, String> map = StringUtil.strToMap(data, ";");
                // Both keys must be present, or nothing is updated. The device level is 1-based,
                // so level 3 becomes savingLevel 2, shown as "30%".
                if (map == null || map.get("level") == null || map.get("enable") == null) {
                    return;
                }
                savingLevel = DataUtil.convertToInt(map.get("level"), 0) - 1;
                int enable = DataUtil.convertToInt(map.get("enable"), 0);
                // enable=1 shows the power-saving row and any other value hides it.
                if (enable == 1) {
                    viewSaving.setVisibility(View.VISIBLE);
                } else {
                    viewSaving.setVisibility(View.GONE);
                }
                viewSaving.setRightText(listSaving.get(savingLevel));
            }
        } else if (cmd == SET_FACE_MODE) {
            // The loading state is dismissed and the result toasted, then MSG_RETURN_SEE_FACE
            // refreshes the face label from modeSeeFace.
            mHandler.sendEmptyMessage(MSG_NO_LOADING);
            showToast(isSuccess ? R.string.set_success : R.string.set_fail);
            mHandler.sendEmptyMessage(MSG_RETURN_SEE_FACE); // 人脸增光设置后更新UI
        } else if (cmd == SET_SAVING) { // 设置供电节能
            mHandler.sendEmptyMessage(MSG_NO_LOADING);
            showToast(isSuccess ? R.string.set_success : R.string.set_fail);
        } else if (cmd == SET_IRCFG) {
            mHandler.sendEmptyMessage(MSG_NO_LOADING);
            showToast(isSuccess ? R.string.set_success : R.string.set_fail);
            // The alarm list is fetched only after a successful save with devtype 2 and only for
            // SPC or APC devices. Its reply is handled in the GET_ALARM_MANAGE branch.
            if (cmd == SET_IRCFG && ircfgBean.devtype == 2) { // 只有是双光灯的时候才走这里
                if (isSuccess) {
                    if (deviceType == DeviceType.SPC || deviceType == DeviceType.APC) {
                        // 获取报警管理列表
                        String jcpCmd = "alarmmanage -act list";
                        jcpHelper.sendJCPCmd(GET_ALARM_MANAGE, jcpCmd);
                    }
                }
            }
        } else {
            // Any other request code still clears the loading state and reports the outcome as a
            // toast.
            mHandler.sendEmptyMessage(MSG_NO_LOADING);
            showToast(isSuccess ? R.string.set_success : R.string.set_fail);
        }
    };
}
