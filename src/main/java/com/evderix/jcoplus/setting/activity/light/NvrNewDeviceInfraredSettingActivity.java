/*
 * Lets the user read and change a channel's fill-light configuration through text commands sent by
 * JcpServiceManager. Opening the screen, or switching channel, first obtains capability flags,
 * either from DeviceConfigHelper's cache or from a devappopt query. It then requests lightextcfg,
 * parses the semicolon-separated reply into the LightExtBean ircfgBean, and redraws the rows from
 * it in showUIInfo. Each selection dialog edits ircfgBean in place and asks for a redraw, and no
 * edited light field reaches the device until Save sends them all back in one lightextcfg set
 * command; the night face level is the exception and is sent as soon as it is picked. Replies are
 * routed by the shared mOptType field, and most UI work goes through mHandler messages.
 */
package com.evderix.jcoplus.setting.activity.light;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Build;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.LightExtBean;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.SettingsContentView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.ChannelSelectDialog;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.DoubleTimePickerDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The view fields are bound by ButterKnife in onCreate. Every dialog callback, slider listener and
 * reply handler reads or writes the plain fields declared below rather than querying the device
 * again.
 */
public class NvrNewDeviceInfraredSettingActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.channel_select_infrared)
    SettingsItemView channelSelectInfrared;

    @BindView(R.id.layout_light)
    LinearLayout layoutLight;
    @BindView(R.id.layout_seekbar)
    LinearLayout layoutSeekbar;
    @BindView(R.id.light_seekbar)
    IndicatorSeekBar lightSeekbar;
    @BindView(R.id.lighting_level_layout)
    LinearLayout layoutLightLevel;
    @BindView(R.id.seek_progress)
    TextView seekProgress;
    @BindView(R.id.seekBar)
    IndicatorSeekBar seekBar;
    @BindView(R.id.open_light_time)
    SettingsItemView openLightTime;
    @BindView(R.id.auto_light_mode)
    SettingsItemView autoLightMode;
    @BindView(R.id.relative_light)
    RelativeLayout relativeLight;
    @BindView(R.id.color_setting_mode)
    SettingsContentView itemControlMode;
    @BindView(R.id.light_dev_type)
    SettingsContentView itemDeviceType;
    @BindView(R.id.light_open_mode)
    SettingsContentView itemOpenMode;
    @BindView(R.id.color_setting_night_time)
    SettingsItemView itemNightTime;
    @BindView(R.id.color_setting_shine_mode)
    SettingsContentView itemShineMode;
    @BindView(R.id.color_setting_shine_time)
    SettingsItemView itemShineTime;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.light_black_dev)
    SettingsContentView lightBlackDev;
    @BindView(R.id.see_face)
    SettingsItemView seeFace;


    /**
     * Working copy of the channel's light configuration, built by irDataTransfer from a
     * lightextcfg list reply. It stays null until the first such reply, which is why the row click
     * handlers return early while it is null. Dialogs and sliders edit it in place, and clickSave
     * sends all of it.
     */
    private LightExtBean ircfgBean;
    /**
     * Channel number passed with every lightextcfg and aeawbblccfg command. It is never reassigned
     * here, so it stays 1 even after a channel switch; the switch changes the target through the
     * iotId given to setJcpManager instead.
     */
    private int mCho = 1; //通道
    /**
     * One-based channel chosen in the channel dialog, shown on the channel row and passed only
     * with the devappopt capability query; channel 3 corresponds to mChannelList.get(2).
     */
    private int mChn = 1; //逻辑通道 ,设备切换通道时调用
    /**
     * Looked up from DeviceCache only so onCreate can decide whether the screen can open; none of
     * its fields are read afterwards.
     */
    private DeviceInfoBean mDevice;
    private String mDeviceId;
    /**
     * Serializable list from the launching intent. Its first entry's iotId is the default command
     * target, and its size bounds the channel dialog.
     */
    private List<ChannelBean> mChannelList;

    /**
     * Index into listLightBlack for the black-light switch: 0 is always off (irswitchmode 4), 1 is
     * auto (2), 2 is timing (3). showUIInfo derives it from the device value, and
     * showLightBlackDialog writes it back.
     */
    private int mCurrSelect = 0;

    private JcpServiceManager jcpManager;


    /**
     * Tag for the request whose reply is expected, read by the JcpListener to interpret that
     * reply: 0 is the devappopt capability list, 1 the lightextcfg settings, 2 the aeawbblccfg
     * face level, 3 a face level set. It is one shared value, so a reply is handled by whichever
     * request set it last.
     */
    private int mOptType;

    /**
     * Option labels for the selection dialogs. A dialog's chosen index is stored directly as a
     * device field, so the order of entries carries meaning. The capacities are only sizing hints,
     * and some lists are rebuilt once capabilities or lightboard are known.
     */
    private List<String> listLightBlack = new ArrayList<>(3);
    private List<String> listAutoMode = new ArrayList<>(2);
    private List<String> listShineMode = new ArrayList<>(3);
    private List<String> listControlMode = new ArrayList<>(2);
    private List<String> listDeviceType = new ArrayList<>(3);
    private List<String> listOpenMode = new ArrayList<>(3);
    private List<String> listSeeFace = new ArrayList<>(4);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvr_new_device_infrared_setting);
        ButterKnife.bind(this);
        // initData leaves mDevice null when the intent carries no channel list, so an empty list
        // also ends in the error branch below.
        initData();
        if (mDevice == null) {
            ToastUtil.show(R.string.get_info_error);
            ActivityStackUtil.remove(this);
        } else {
            initViews();
            // When capabilities are already cached for the first channel, the flags are read
            // locally and the light settings are requested straight away. Otherwise
            // getDeviceConfig asks the device first, and its reply handler calls getIrcfgInfo.
            if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(mChannelList.get(0).getIotId())) {
                mIsSeeFace = DeviceConfigHelper.getInstance().getDeviceSeeFace(mChannelList.get(0).getIotId());
                supportBlackLight = DeviceConfigHelper.getInstance()
                        .getDeviceSupportBlackLight(mChannelList.get(0).getIotId());
                // A black-light device uses the lightBlackDev switch row and hides the bulb
                // layout; other devices get the reverse.
                layoutLight.setVisibility(supportBlackLight ? View.GONE : View.VISIBLE);
                lightBlackDev.setVisibility(supportBlackLight ? View.VISIBLE : View.GONE);
                supportLamp = DeviceConfigHelper.getInstance().getDeviceSupportLamp(mChannelList.get(0).getIotId());
                seeFace.setVisibility(View.GONE);
                itemControlMode.setLeftText(R.string.light_switch);
                itemNightTime.setLeftText(R.string.IDC_TIME_OF_NIGHT);
                // Lamp-capable devices get three-way labels. Index 2 of the shine list is smart
                // dual light, which showShineModeDialog pairs with auto control.
                if (supportLamp) {
                    itemDeviceType.setLeftText(R.string.lighting_mode);
                    listDeviceType.clear();
                    listDeviceType.add(getResources().getString(R.string.Infrared_mode));
                    listDeviceType.add(getResources().getString(R.string.full_color_mode));
                    listDeviceType.add(getResources().getString(R.string.smart_dual_light));
                    listShineMode.clear();
                    listShineMode.add(getResources().getString(R.string.full_color));
                    listShineMode.add(getResources().getString(R.string.light_infrared));
                    listShineMode.add(getResources().getString(R.string.smart_dual_light));
                }
                getIrcfgInfo();
            } else {
                getDeviceConfig();
            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initData() {
        mChannelList = (List<ChannelBean>) getIntent().getSerializableExtra("channelList");
        // Returning here skips the mDevice lookup, which onCreate then treats as a failure.
        if (mChannelList == null || mChannelList.size() == 0) {
            return;
        }
        mDeviceId = getIntent().getStringExtra("iotId");
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        // Default labels. Positions line up with the integers kept in ircfgBean; for example, the
        // listOpenMode index is irswitchmode - 1 and the listSeeFace index equals nightfacemode.
        listShineMode.add(getResources().getString(R.string.full_color_night));
        listShineMode.add(getResources().getString(R.string.infrared_night));
        listShineMode.add(getResources().getString(R.string.shine_mode_intelligent));
        listControlMode.add(getResources().getString(R.string.timing));
        listControlMode.add(getResources().getString(R.string.control_mode_auto));
        listDeviceType.add(getResources().getString(R.string.light_infrared));
        listDeviceType.add(getResources().getString(R.string.light_full_white));
        listDeviceType.add(getResources().getString(R.string.light_dual));
        listOpenMode.add(getResources().getString(R.string.light_hard_photosensitive_mode));
        listOpenMode.add(getResources().getString(R.string.light_soft_photosensitive_mode));
        listOpenMode.add(getResources().getString(R.string.IDC_TIMING_MODE));
        listSeeFace.add(getResources().getString(R.string.off));
        listSeeFace.add(getResources().getString(R.string.level_low));
        listSeeFace.add(getResources().getString(R.string.level_medium));
        listSeeFace.add(getResources().getString(R.string.level_high));
        seeFace.setLeftText(R.string.see_face_head);
        listLightBlack.clear();
        // The order must match mCurrSelect: always off, auto, timing.
        listLightBlack.add(getResources().getString(R.string.long_time_off));
        listLightBlack.add(getResources().getString(R.string.IDC_AUTO_MODE));
        listLightBlack.add(getResources().getString(R.string.IDC_TIMING_MODE));
        listAutoMode.clear();
        // The index equals autolighten (0 off, 1 on); showUIInfo picks the label with
        // listAutoMode.get(autolighten).
        listAutoMode.add(getResources().getString(R.string.off));
        listAutoMode.add(getResources().getString(R.string.turn_on));
        // Until a channel is picked, commands go to the first channel's iotId, not to the iotId
        // extra used for the cache lookup.
        setJcpManager(mChannelList.get(0).getIotId());
    }

    /**
     * Replaces jcpManager with one bound to iotId. The listener captures iotId, so a capability
     * reply is cached under the channel it was asked for. The capability branch sets view
     * visibility directly, while the other branches go through mHandler or a posted Runnable.
     */
    private void setJcpManager(String iotId) {
        jcpManager = new JcpServiceManager(iotId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(final boolean success) {
                // A face level set (tag 3) also refreshes the face row from modeSeeFace, which
                // showSeeFaceDialog has already updated. Any other set reply, including Save, only
                // ends loading and toasts the outcome.
                if (mOptType == 3) {
                    mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                    showToast(success ? R.string.set_success : R.string.set_fail);
                    mHandler.sendEmptyMessage(MSG_THREAD_UPDATE_UI);
                } else {
                    mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                    showToast(success ? R.string.set_success : R.string.set_fail);
                }
            }

            @Override
            public void onGetDataResult(final boolean success, final String data) {
                // Capability reply: the raw data is stored in DeviceConfigHelper, the flags are
                // re-read, the layouts are switched, and the chain moves on to the light settings
                // request. A failed or empty reply stops the chain with an error toast.
                if (mOptType == 0) {
                    if (success && !TextUtils.isEmpty(data)) {
                        DeviceConfigHelper.getInstance().setConfigInfo(iotId, data);
                        supportBlackLight = DeviceConfigHelper.getInstance().getDeviceSupportBlackLight(iotId);
                        supportLamp = DeviceConfigHelper.getInstance().getDeviceSupportLamp(iotId);
                        if (supportBlackLight) {
                            layoutLight.setVisibility(View.GONE);
                            lightBlackDev.setVisibility(View.VISIBLE);
                        } else {
                            layoutLight.setVisibility(View.VISIBLE);
                            lightBlackDev.setVisibility(View.GONE);
                            // Non-black-light devices start with the slider and level layouts
                            // hidden, because showUIInfo only fills in bulb rows for them.
                            layoutSeekbar.setVisibility(View.GONE);
                            layoutLightLevel.setVisibility(View.GONE);
                            itemControlMode.setLeftText(R.string.light_switch);
                            itemNightTime.setLeftText(R.string.IDC_TIME_OF_NIGHT);
                            seeFace.setVisibility(View.GONE);
                        }
                        getIrcfgInfo();
                    } else {
                        showToast(R.string.get_info_error);
                    }
                } else if (mOptType == 1) {
                    // The face level request sets mOptType to 2 before this reply is parsed. This
                    // does not disturb the reply, because the rest of this branch never reads
                    // mOptType again.
                    if (mIsSeeFace) {
                        getFaceInfo();
                    }
                    mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                    if (success && !TextUtils.isEmpty(data)) {
                        // Clearing the bean first makes irDataTransfer build a fresh LightExtBean,
                        // so fields from a previous channel cannot carry over.
                        ircfgBean = null;

                        irDataTransfer(data);

                        // MSG_SHOW_UI_INFO redraws the whole screen from ircfgBean.
                        mHandler.sendEmptyMessage(MSG_SHOW_UI_INFO);
                    } else if (!success && !TextUtils.isEmpty(data) && data.contains("no such command")) {
                        //设备不支持此功能
                        mHandler.sendEmptyMessage(MSG_SUPPORT_ONLY_GUN_LGIHT);
                        showToast(R.string.channel_not_support_jcp);
                    } else {
                        // MSG_SUPPORT_ONLY_GUN_LGIHT hides the light type and mode rows.
                        mHandler.sendEmptyMessage(MSG_SUPPORT_ONLY_GUN_LGIHT);
                        showToast(R.string.get_info_error);
                    }
                } else if (mOptType == 2) {
                    // Face level reply: only nightfacemode is read, with 0 (off) as the default. A
                    // failed reply leaves modeSeeFace and the row untouched.
                    if (success && !TextUtils.isEmpty(data)) {
                        Map<String, String> mapRes = StringUtil.strToMap(data, ";");
                        if (null == mapRes) {
                            return;
                        }
                        modeSeeFace = DataUtil.convertToInt(mapRes.get("nightfacemode"), 0);
                        // Values outside 0 to 3 leave the row text unchanged. MSG_THREAD_UPDATE_UI
                        // applies the same mapping after a set.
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
                }
            }
        });
    }

    /**
     * 灯信息数据解析
     */
    private void irDataTransfer(String data) {
        // The reply is split on ';' into key/value pairs. A null map returns before a bean is
        // created, so ircfgBean stays null (the caller has just cleared it) and showUIInfo then
        // draws nothing.
        Map<String, String> mapRes = StringUtil.strToMap(data, ";");
        if (null == mapRes) {
            return;
        }
        if (ircfgBean == null) {
            ircfgBean = new LightExtBean();
        }
        // Each key is converted with 0 as the default, so a reply that lacks, say, whitetime
        // leaves whitetime at 0.
        ircfgBean.devtype = DataUtil.convertToInt(mapRes.get("devtype"), 0);
        ircfgBean.beginhour = DataUtil.convertToInt(mapRes.get("beginhour"), 0);
        ircfgBean.beginmin = DataUtil.convertToInt(mapRes.get("beginmin"), 0);
        ircfgBean.endhour = DataUtil.convertToInt(mapRes.get("endhour"), 0);
        ircfgBean.endmin = DataUtil.convertToInt(mapRes.get("endmin"), 0);
        ircfgBean.irswitchmode = DataUtil.convertToInt(mapRes.get("irswitchmode"), 0);
        ircfgBean.shinemode = DataUtil.convertToInt(mapRes.get("shinemode"), 0);
        ircfgBean.lightgrade = DataUtil.convertToInt(mapRes.get("lightgrade"), 0);
        ircfgBean.autolighten = DataUtil.convertToInt(mapRes.get("autolighten"), 0);
        ircfgBean.openlightlux = DataUtil.convertToInt(mapRes.get("openlightlux"), 0);
        ircfgBean.closelightlux = DataUtil.convertToInt(mapRes.get("closelightlux"), 0);
        ircfgBean.irledctrl = DataUtil.convertToInt(mapRes.get("irledctrl"), 0);
        ircfgBean.whitectrl = DataUtil.convertToInt(mapRes.get("whitectrl"), 0);
        ircfgBean.whitetime = DataUtil.convertToInt(mapRes.get("whitetime"), 0);
        ircfgBean.lightcontrol = DataUtil.convertToInt(mapRes.get("lightcontrol"), 0);
        // The value received under webturnonlux is kept as lightsuppress and is sent back under
        // -lightsuppress by clickSave.
        ircfgBean.lightsuppress = DataUtil.convertToInt(mapRes.get("webturnonlux"), 0);
        // The default of 5 marks a reply without lightboard; the else branch then builds the lists
        // from supportLamp instead.
        ircfgBean.lightboard = DataUtil.convertToInt(mapRes.get("lightboard"), 5);
        // A reported lightboard narrows the device type choices: 0 offers only infrared, 1 only
        // full colour, 2 all three. With a single entry the dialog index is always 0, which is why
        // showDeviceTypeDialog overrides devtype for boards 0 and 1.
        if (ircfgBean.lightboard != 5) {
            listDeviceType.clear();
            if (ircfgBean.lightboard == 0) {
                listDeviceType.add(getResources().getString(R.string.Infrared_mode));
            } else if (ircfgBean.lightboard == 1) {
                listDeviceType.add(getResources().getString(R.string.full_color_mode));
            } else if (ircfgBean.lightboard == 2) {
                listDeviceType.add(getResources().getString(R.string.Infrared_mode));
                listDeviceType.add(getResources().getString(R.string.full_color_mode));
                listDeviceType.add(getResources().getString(R.string.smart_dual_light));
            }

        } else {
            //设备未上报 lightboard 字段
            if (supportLamp) {
                // Without lightboard, the type row appears only for lamp devices. The shine mode
                // list is replaced with the same three labels in both branches.
                itemDeviceType.setVisibility(View.VISIBLE);
                itemDeviceType.setLeftText(R.string.lighting_mode);
                listDeviceType.clear();
                listDeviceType.add(getResources().getString(R.string.Infrared_mode));
                listDeviceType.add(getResources().getString(R.string.full_color_mode));
                listDeviceType.add(getResources().getString(R.string.smart_dual_light));
                listShineMode.clear();
                listShineMode.add(getResources().getString(R.string.full_color));
                listShineMode.add(getResources().getString(R.string.light_infrared));
                listShineMode.add(getResources().getString(R.string.smart_dual_light));
            } else {
                listShineMode.clear();
                listShineMode.add(getResources().getString(R.string.full_color));
                listShineMode.add(getResources().getString(R.string.light_infrared));
                listShineMode.add(getResources().getString(R.string.smart_dual_light));
                itemDeviceType.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Capability flag read from DeviceConfigHelper in onCreate or in the capability reply. It
     * chooses between the switch layout and the bulb layout throughout showUIInfo.
     */
    private boolean supportBlackLight;
    /**
     * Decides whether the device type row is shown and which three labels the type and shine lists
     * carry.
     */
    private boolean supportLamp;
    /**
     * Set only from cached config in onCreate and cleared on a channel switch. While it is true,
     * each light settings reply also triggers the face level query.
     */
    private boolean mIsSeeFace;
    /**
     * Night face level from 0 to 3 (off, low, medium, high). It indexes listSeeFace and is also
     * the preselected item in showSeeFaceDialog.
     */
    private int modeSeeFace;

    /**
     * Visibility is decided here from ircfgBean together with the capability flags, so the dialogs
     * only change the bean and then ask for a redraw. The method does nothing while ircfgBean is
     * null.
     */
    private void showUIInfo() {
        if (ircfgBean != null) {
            // Formats the schedule as beginhour:beginmin-endhour:endmin, passing each part through
            // StringUtil.getZeroStr. The same text goes to whichever time row the device kind
            // uses.
            StringBuilder builder = new StringBuilder();
            //定时时间换算
            builder.append(StringUtil.getZeroStr(ircfgBean.beginhour))
                    .append(":").append(StringUtil.getZeroStr(ircfgBean.beginmin))
                    .append("-").append(StringUtil.getZeroStr(ircfgBean.endhour))
                    .append(":").append(StringUtil.getZeroStr(ircfgBean.endmin));

            if (supportBlackLight) {
                openLightTime.setRightText(builder.toString());
            } else {
                itemNightTime.setRightText(builder.toString());
            }

            // Save becomes visible only here, after a bean exists, so clickSave can be reached
            // only once ircfgBean has been filled.
            btnSave.setVisibility(View.VISIBLE);
            if (supportBlackLight) {
                //显示区别于普通灯泡的设置项
                openLightTime.setLeftText(R.string.open_light_time);
                autoLightMode.setLeftText(R.string.auto_dimming);
                int level = 1;
                if (ircfgBean.shinemode == 2) {
                    itemNightTime.setVisibility(View.GONE);
                }
                lightBlackDev.setLeftText(R.string.light_switch);
                // irswitchmode 2 maps to mCurrSelect 1, 3 to 2, and 4 to 0, matching the
                // listLightBlack order. Any other value leaves mCurrSelect and these rows as they
                // were.
                if (ircfgBean.irswitchmode == 2) { //2 自动 3 定时 4 常关
                    layoutSeekbar.setVisibility(View.VISIBLE);
                    itemNightTime.setVisibility(View.GONE);
                    itemOpenMode.setVisibility(View.GONE);
                    layoutLightLevel.setVisibility(View.GONE);
                    lightBlackDev.setRightText(R.string.auto_on_lights);
                    lightBlackDev.showContent(R.string.off_light_tip);
                    mCurrSelect = 1;
                } else if (ircfgBean.irswitchmode == 3) {
                    layoutSeekbar.setVisibility(View.GONE);
                    layoutLightLevel.setVisibility(View.VISIBLE);
                    autoLightMode.setVisibility(View.VISIBLE);
                    openLightTime.setVisibility(View.VISIBLE);
                    lightBlackDev.setRightText(R.string.IDC_TIMING_MODE);
                    lightBlackDev.showContent(R.string.set_white_light_time);
                    // relativeLight is shown only while autolighten is 0.
                    if (ircfgBean.autolighten == 0) {
                        relativeLight.setVisibility(View.VISIBLE);
                    } else {
                        relativeLight.setVisibility(View.GONE);
                    }
                    mCurrSelect = 2;
                } else if (ircfgBean.irswitchmode == 4) {
                    lightBlackDev.setRightText(R.string.long_time_off);
                    lightBlackDev.showContent(R.string.always_off_light);
                    layoutSeekbar.setVisibility(View.GONE);
                    itemNightTime.setVisibility(View.GONE);
                    itemOpenMode.setVisibility(View.GONE);
                    layoutLightLevel.setVisibility(View.GONE);
                    mCurrSelect = 0;
                }
                // Snaps openlightlux to one of three steps and writes it back, so Save sends the
                // snapped value: 20 gives level 1 and 33, 50 gives level 2 and 66, 80 gives level
                // 3 and 100. The seekBar drag listener uses the same three values.
                if (ircfgBean.openlightlux <= 33) {
                    level = 1;
                    ircfgBean.openlightlux = 33;
                } else if (ircfgBean.openlightlux > 33 && ircfgBean.openlightlux <= 66) {
                    level = 2;
                    ircfgBean.openlightlux = 66;
                } else {
                    level = 3;
                    ircfgBean.openlightlux = 100;
                }
                seekBar.setProgress(level);
                // autolighten indexes listAutoMode directly: 0 is off, 1 is on.
                autoLightMode.setRightText(listAutoMode.get(ircfgBean.autolighten));
                // lightgrade is stored in tens, so 70 shows as 7. Anything below 10 shows as 1
                // without changing the bean, so Save still sends the stored value until the slider
                // is moved.
                int gress = ircfgBean.lightgrade / 10;
                if (gress != 0) {
                    lightSeekbar.setProgress(gress);
                    seekProgress.setText(Integer.toString(gress));
                } else {
                    seekProgress.setText("1");
                    lightSeekbar.setProgress(1f);
                }
            } else {
                //显示灯泡
                itemShineMode.setRightText(getShineModeString(ircfgBean.shinemode));
                // Timing (irswitchmode 3) shows as control index 0. Every other value, including
                // hard (1) or soft (2) photosensitive, shows as auto, index 1.
                if (ircfgBean.irswitchmode == 3) {
                    itemControlMode.setRightText(getControlModeString(0));
                    itemControlMode.showContent(R.string.time_mode_desc);
                } else {
                    itemControlMode.setRightText(getControlModeString(1));
                    itemControlMode.showContent(R.string.auto_mode_desc);
                }

                // In smart dual light (shinemode 2), lamp devices keep the control row, and
                // non-lamp devices show the white light duration instead. The night time row is
                // hidden here, though changeSwitchMode shows it again when irswitchmode is 3.
                if (ircfgBean.shinemode == 2) {
                    if (supportLamp) {
                        itemShineTime.setVisibility(View.GONE);
                        itemControlMode.setVisibility(View.VISIBLE);
                    } else {
                        itemShineTime.setVisibility(View.VISIBLE);
                        itemControlMode.setVisibility(View.GONE);
                    }
                    itemNightTime.setVisibility(View.GONE);
                } else {
                    itemShineTime.setVisibility(View.GONE);
                    itemControlMode.setVisibility(View.VISIBLE);
                }
                // The label appends the seconds string to the raw whitetime number.
                itemShineTime.setRightText(ircfgBean.whitetime + getString(R.string.second));
                // devtype 2 is dual light, 1 full colour, 0 infrared; only dual light can show the
                // shine mode row.
                if (ircfgBean.devtype == 2) {

                    if (supportLamp) {
                        itemShineMode.setVisibility(View.VISIBLE);
                    } else {
                        itemShineMode.setVisibility(View.GONE);
                    }
                    itemDeviceType.showContent(R.string.ai_two_light_desc);
                } else if (ircfgBean.devtype == 1) {
                    itemDeviceType.showContent(R.string.full_color_mode_desc);
                    itemShineMode.setVisibility(View.GONE);
                    itemShineTime.setVisibility(View.GONE);
                    itemControlMode.setVisibility(View.VISIBLE);
                } else if (ircfgBean.devtype == 0) {
                    itemDeviceType.showContent(R.string.infrared_mode_desc);
                    itemShineMode.setVisibility(View.GONE);
                    itemShineTime.setVisibility(View.GONE);
                    itemControlMode.setVisibility(View.VISIBLE);
                }

                if (supportLamp) {
                    itemDeviceType.setVisibility(View.VISIBLE);
                } else {
                    itemDeviceType.setVisibility(View.GONE);
                }
                itemOpenMode.setVisibility(View.GONE);
                itemDeviceType.setRightText(getDeviceTypeString(ircfgBean.devtype));
                // listOpenMode is indexed by irswitchmode - 1, so 3 gives the timing label, while
                // 4 or 0 fall outside and getOpenModeString returns the first label. The row
                // itself is hidden just above.
                itemOpenMode.setRightText(getOpenModeString(ircfgBean.irswitchmode - 1));
                // Runs last so its visibility choices win. For example, with devtype 2 on a lamp
                // device, the shine row shown above is hidden again when irswitchmode is 1, 2 or
                // 3.
                changeSwitchMode();
            }

        }
    }

    /**
     * initUI
     */
    private void initViews() {
        // Sets the static labels and slider listeners once; values are filled in later by
        // showUIInfo.
        tlTitle.setTitle(R.string.light_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(NvrNewDeviceInfraredSettingActivity.this);
            }
        });
        channelSelectInfrared.setVisibility(View.VISIBLE);
        channelSelectInfrared.setLeftText(R.string.select_channel);
        channelSelectInfrared.setRightText(mChn + "");
        // Stays hidden until showUIInfo has a bean to save.
        btnSave.setVisibility(View.GONE);

        itemDeviceType.setLeftText(R.string.light_type);
        itemOpenMode.setLeftText(R.string.light_open_mode);
        itemControlMode.setLeftText(R.string.lighting_control);
        itemShineMode.setLeftText(R.string.lighting_mode);
        itemNightTime.setLeftText(R.string.night_time);
        itemShineTime.setLeftText(R.string.white_light_on_duration);
        // Three tick labels for the lux step slider. When a drag ends, progress 1, 2 and anything
        // else map to openlightlux 33, 66 and 100.
        String[] tickTexts = new String[]{getString(R.string.bright), getString(R.string.general), getString(R.string.drak)};
        seekBar.customTickTexts(tickTexts);
        seekBar.setThumbDrawable(getResources().getDrawable(R.drawable.circle_seek_shape));
        // getColorStateList(int, Theme) exists only from API 23, so older devices keep the default
        // tick text colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ColorStateList tickTextsColorStateList = getResources().
                    getColorStateList(R.color.selector_tick_texts_color, null);
            seekBar.tickTextsColorStateList(tickTextsColorStateList);
        }

        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Shows the current tick label in the indicator while dragging.
                seekBar.setIndicatorTextFormat("${TICK_TEXT}");
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // ircfgBean is changed only when the drag ends, not on each intermediate position.
                if (seekBar.getProgress() == 1) {
                    ircfgBean.openlightlux = 33;
                } else if (seekBar.getProgress() == 2) {
                    ircfgBean.openlightlux = 66;
                } else {
                    ircfgBean.openlightlux = 100;
                }
            }
        });
        lightSeekbar.setThumbDrawable(getResources().getDrawable(R.drawable.circle_seek_shape));
        lightSeekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                seekProgress.setText(Integer.toString(seekParams.progress));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // The inverse of the division by 10 in showUIInfo: progress 7 stores lightgrade
                // 70.
                ircfgBean.lightgrade = seekBar.getProgress() * 10;
            }
        });
    }

    @OnClick(R.id.channel_select_infrared)
    void selectChannel() {
        // Offers as many channels as mChannelList holds, with mChn preselected; the callback's
        // channel is one-based.
        ChannelSelectDialog.create(this, mChannelList.size(), mChn)
                .setOnDialogCallback(new ChannelSelectDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(ChannelSelectDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onItemSelect(ChannelSelectDialog dialog, int channel, int streamId) {
                        dialog.dismiss();
                        // Switching clears the face flag and hides the rows that depend on the old
                        // channel's capabilities until the new replies redraw them.
                        mIsSeeFace = false;
                        itemShineMode.setVisibility(View.GONE);
                        itemControlMode.setVisibility(View.GONE);
                        seeFace.setVisibility(View.GONE);
                        itemShineTime.setVisibility(View.GONE);
                        itemNightTime.setVisibility(View.GONE);
                        itemDeviceType.setVisibility(View.GONE);
                        btnSave.setVisibility(View.GONE);
                        mChn = channel;
                        channelSelectInfrared.setRightText(channel + "");
                        // channel - 1 turns the one-based channel into a list index, so channel 2
                        // uses mChannelList.get(1).
                        mDeviceId = mChannelList.get(channel - 1).getIotId();
                        setJcpManager(mDeviceId);
                        // A channel switch always re-queries capabilities for the new channel,
                        // even if DeviceConfigHelper already has them cached.
                        getDeviceConfig();
                    }
                })
                .show();
    }

    @OnClick(R.id.light_black_dev)
    void clickLightBlack() {
        // Row clicks here and below do nothing until the first light settings reply has produced
        // ircfgBean.
        if (ircfgBean == null) {
            return;
        }
        showLightBlackDialog();
    }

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

    @OnClick(R.id.btn_save)
    void clickSave() {
        // Shows loading, which onSetDataResult cancels in both of its branches.
        mHandler.sendEmptyMessage(MSG_LOADING);
        // Copies the sixteen fields to send; lightboard is read from the device but not sent.
        int devtype = ircfgBean.devtype;
        int irswitchmode = ircfgBean.irswitchmode;
        int shinemode = ircfgBean.shinemode;
        int whitetime = ircfgBean.whitetime;
        int openlightlux = ircfgBean.openlightlux;
        int closelightlux = ircfgBean.closelightlux;

        int beginhour = ircfgBean.beginhour;
        int beginmin = ircfgBean.beginmin;
        int endhour = ircfgBean.endhour;
        int endmin = ircfgBean.endmin;
        int irledctrl = ircfgBean.irledctrl;
        int whitectrl = ircfgBean.whitectrl;
        int lightcontrol = ircfgBean.lightcontrol;

        int lightgrade = ircfgBean.lightgrade;
        int lightsuppress = ircfgBean.lightsuppress;
        int autolighten = ircfgBean.autolighten;
        // Builds a single space-separated command such as "lightextcfg -act set -devtype 2
        // -irswitchmode 3 ...", so every field is written on each save even if only one was
        // edited.
        String cmd = "lightextcfg -act set -devtype " + devtype + " -irswitchmode " + irswitchmode +
                " -shinemode " + shinemode + " -whitetime " + whitetime + " -openlightlux " + openlightlux + " -closelightlux "
                + closelightlux + " -beginhour " + beginhour + " -beginmin " + beginmin + " -endhour " + endhour
                + " -endmin " + endmin + " -irledctrl " + irledctrl + " -whitectrl " + whitectrl + " -lightcontrol " + lightcontrol
                + " -lightgrade " + lightgrade + " -lightsuppress " + lightsuppress + " -autolighten " + autolighten;
        // Sent with mCho as SET_DATA. mOptType is not changed, so the reply is handled by
        // onSetDataResult's branch for whatever tag the last request set.
        jcpManager.sendJCPCmd(cmd, mCho, JcpDataType.SET_DATA);

    }

    //获取设备能力配置
    private void getDeviceConfig() {
        // The tag must be set before sending because the listener reads it when the reply arrives.
        // No loading indicator is shown for this query.
        mOptType = 0;
        String cmd = "devappopt -act list";
        // This query uses mChn, while the light and face commands use mCho.
        jcpManager.sendJCPCmd(cmd, mChn, JcpDataType.GET_DATA);
    }

    //获取开关灯信息
    private void getIrcfgInfo() {
        // Loading shown here is cancelled in the tag 1 branch of onGetDataResult.
        mHandler.sendEmptyMessage(MSG_LOADING);
        mOptType = 1;
        String cmd = "lightextcfg -act list";
        jcpManager.sendJCPCmd(cmd, mCho, JcpDataType.GET_DATA);
    }

    private void getFaceInfo() {
        // Tag 2: the reply only updates modeSeeFace and the face row text.
        mOptType = 2;
        String cmd = "aeawbblccfg -act list";
        jcpManager.sendJCPCmd(cmd, mCho, JcpDataType.GET_DATA);
    }


    private void showToast(int resId) {
        // Toasts are queued as MSG_SHOW_TOAST on mHandler instead of calling ToastUtil directly
        // from listener callbacks.
        Message msg = new Message();
        msg.what = MSG_SHOW_TOAST;
        msg.obj = getString(resId);
        mHandler.sendMessage(msg);
    }

    /**
     * Message codes handled by mHandler; they only need to be distinct.
     */
    private static final int MSG_SHOW_TOAST = 2;
    private static final int MSG_SHOW_UI_INFO = 3;
    private static final int MSG_SUPPORT_ONLY_GUN_LGIHT = 4;
    private static final int MSG_LOADING = 0;
    private static final int MSG_CANCEL_LOADING = 1;
    private static final int MSG_THREAD_UPDATE_UI = 5;

    /**
     * Created during construction with that thread's looper, which for an Activity is the main
     * thread. Reply handlers and dialogs queue their loading, toast and redraw work here.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOADING:
                    loading();
                    break;
                case MSG_CANCEL_LOADING:
                    cancelLoading();
                    break;
                case MSG_SHOW_TOAST:
                    ToastUtil.show((String) msg.obj);
                    break;
                // This message rebuilds every row from ircfgBean through
                // showUIInfo. Each dialog sends it after editing the bean.
                case MSG_SHOW_UI_INFO:
                    showUIInfo();
                    break;
                case MSG_SUPPORT_ONLY_GUN_LGIHT:
                    itemDeviceType.setVisibility(View.GONE);
                    itemOpenMode.setVisibility(View.GONE);
                    itemControlMode.setVisibility(View.GONE);
                    itemShineMode.setVisibility(View.GONE);
                    itemDeviceType.setVisibility(View.GONE);
                    break;
                // Refreshes the face row after a face level set, using the same mapping as the
                // Runnable posted in onGetDataResult.
                case MSG_THREAD_UPDATE_UI:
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
        }
    };


    /**
     * Preselects mCurrSelect and maps the pick back to irswitchmode: 0 gives 4, 1 gives 2, 2 gives
     * 3. The visibility set in this callback is then recomputed by the redraw it requests.
     */
    private void showLightBlackDialog() {
        CommonSelectDialog.create(mContext,
                listLightBlack,
                getResources().getString(R.string.light_switch), mCurrSelect)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        mCurrSelect = position;
                        if (mCurrSelect == 0) {
                            ircfgBean.irswitchmode = 4;
                            layoutSeekbar.setVisibility(View.GONE);
                            itemNightTime.setVisibility(View.GONE);
                            itemOpenMode.setVisibility(View.GONE);
                            layoutLightLevel.setVisibility(View.GONE);
                        } else if (mCurrSelect == 1) {
                            ircfgBean.irswitchmode = 2;
                            itemNightTime.setVisibility(View.GONE);
                            itemOpenMode.setVisibility(View.GONE);
                            layoutLightLevel.setVisibility(View.GONE);
                            layoutSeekbar.setVisibility(View.VISIBLE);


                        } else if (mCurrSelect == 2) {
                            ircfgBean.irswitchmode = 3;
                            layoutLightLevel.setVisibility(View.VISIBLE);
                            layoutSeekbar.setVisibility(View.GONE);
                            openLightTime.setVisibility(View.VISIBLE);
                            autoLightMode.setVisibility(View.VISIBLE);
                            if (ircfgBean.autolighten == 0) {
                                relativeLight.setVisibility(View.VISIBLE);
                            } else {
                                relativeLight.setVisibility(View.GONE);
                            }
                            itemOpenMode.setRightText(listOpenMode.get(ircfgBean.autolighten));
                        }
                        mHandler.sendEmptyMessage(MSG_SHOW_UI_INFO);
                    }
                })
                .show();
    }

    /**
     * 选择补光灯类型，灯板类型固定时使用对应的 devtype
     */
    private void showDeviceTypeDialog() {
        // The title reuses the lighting_control string. The picked index becomes devtype unless
        // the board fixes it.
        CommonSelectDialog.create(mContext,
                listDeviceType,
                getResources().getString(R.string.lighting_control), ircfgBean.devtype)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int devtype) {
                        dialog.dismiss();
                        ircfgBean.devtype = devtype;
                        // A fixed board overrides the pick. With lightboard 1 the only entry is
                        // index 0, but devtype is stored as 1; getDeviceTypeString(1) then falls
                        // back to entry 0, the full colour label, so the row still reads full
                        // colour.
                        if (ircfgBean.lightboard == 0) {
                            ircfgBean.devtype = 0;
                        } else if (ircfgBean.lightboard == 1) {
                            ircfgBean.devtype = 1;
                        }

                        mHandler.sendEmptyMessage(MSG_SHOW_UI_INFO);
                    }
                })
                .show();
    }

    private void showOpenModeDialog() {
        // The list is preselected at irswitchmode - 1, and the pick maps back with + 1, so
        // choosing the third entry (timing) stores irswitchmode 3.
        CommonSelectDialog.create(mContext,
                listOpenMode,
                getResources().getString(R.string.lighting_control), ircfgBean.irswitchmode - 1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        ircfgBean.irswitchmode = position + 1;
                        mHandler.sendEmptyMessage(MSG_SHOW_UI_INFO);
                    }
                })
                .show();
    }


    private void showModeDialog() {
        // Preselects index 0 for timing and 1 for any other irswitchmode.
        CommonSelectDialog.create(mContext,
                listControlMode,
                getResources().getString(R.string.lighting_control), ircfgBean.irswitchmode == 3 ? 0 : 1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int lightcontrol) {
                        dialog.dismiss();
                        //定时控制，irswitchmode为3
                        //自动控制，irswitchmode为2，lightcontrol子控制
                        if (lightcontrol == 0) {
                            ircfgBean.irswitchmode = 3;
                        } else {
                            ircfgBean.irswitchmode = 2;
                            // listControlMode has two entries, so the auto branch receives index 1
                            // and stores lightcontrol 1.
                            ircfgBean.lightcontrol = lightcontrol;
                        }
                        mHandler.sendEmptyMessage(MSG_SHOW_UI_INFO);


                    }
                })
                .show();
    }

    private void showShineModeDialog() {
        // Preselects the current shinemode. The labels come from whichever shine list initData,
        // onCreate or irDataTransfer last left in place.
        CommonSelectDialog.create(mContext,
                listShineMode,
                getResources().getString(R.string.lighting_mode), ircfgBean.shinemode)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int shinemode) {
                        dialog.dismiss();
                        ircfgBean.shinemode = shinemode;
                        if (ircfgBean.shinemode == 2) {
                            //智能双光切换为自动控制
                            ircfgBean.irswitchmode = 2;
                        }
                        mHandler.sendEmptyMessage(MSG_SHOW_UI_INFO);
                    }
                })
                .show();
    }

    private void showShineTimeDialog() {
        // Builds the 51 choices from 10 to 60 seconds; a position maps to seconds as position +
        // 10.
        final List<String> data = new ArrayList<>();
        int min = 10;
        int max = 60;
        for (int i = min; i <= max; i++) {
            data.add("" + i);
        }
        LayoutInflater inflater;
        // Rows are inflated through a Material Light Dialog themed context, so the adapter's rows
        // take that theme.
        inflater = (LayoutInflater) new ContextThemeWrapper(this, android.R.style.Theme_Material_Light_Dialog)
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses convertView when the list recycles a row.
                if (convertView == null) {
                    convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                }

                final TextView textView = convertView.findViewById(android.R.id.text1);
                textView.setText(getItem(position));
                return convertView;
            }
        };

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Reads the seconds back from the row text: which 20 gives "30", stored as
                // whitetime 30.
                ircfgBean.whitetime = Integer.parseInt(adapter.getItem(which));
                mHandler.sendEmptyMessage(MSG_SHOW_UI_INFO);
            }
        };
        // The checked item is whitetime - 10, so whitetime 30 preselects index 20.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.lighting_delay)
                .setSingleChoiceItems(adapter, ircfgBean.whitetime - min, onClickListener)
                .create();
        alertDialog.show();
        // The window size is applied after show(), making the dialog half the screen height and 90
        // percent of its width; a 1080 by 1920 screen gives 972 wide by 960 high.
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        p.height = (int) (ScreenUtil.getScreenHeight(mContext) * 0.5);
        p.width = (int) (ScreenUtil.getScreenWidth(mContext) * 0.9);
        alertDialog.getWindow().setAttributes(p);
    }

    /**
     * Also sets the row's description as a side effect: 0 is full colour, 1 is infrared, and
     * anything else is smart dual light. The label falls back to the first entry when i is out of
     * range.
     */
    private String getShineModeString(int i) {
        if (i == 0) {
            itemShineMode.showContent(R.string.full_color_mode_desc);
        } else if (i == 1) {
            itemShineMode.showContent(R.string.infrared_mode_desc);
        } else {
            itemShineMode.showContent(R.string.ai_two_light_desc);
        }


        if (i < 0 || i >= listShineMode.size()) {
            return listShineMode.get(0);
        }
        return listShineMode.get(i);
    }

    private String getControlModeString(int i) {

        // Like the other label helpers, an out-of-range index returns the first label, so an
        // unexpected device value still yields a label rather than an index failure.
        if (i < 0 || i >= listControlMode.size()) {
            return listControlMode.get(0);
        }
        return listControlMode.get(i);
    }

    private String getDeviceTypeString(int i) {
        if (i < 0 || i >= listDeviceType.size()) {
            return listDeviceType.get(0);
        }
        return listDeviceType.get(i);
    }

    private String getOpenModeString(int i) {
        if (i < 0 || i >= listOpenMode.size()) {
            return listOpenMode.get(0);
        }
        return listOpenMode.get(i);
    }


    /**
     * One handler serves both the bulb's night time row and the black-light open time row, and
     * both edit the same four schedule fields.
     */
    @OnClick({R.id.color_setting_night_time, R.id.open_light_time})
    void clickNightTime() {
        if (ircfgBean == null) {
            return;
        }
        DoubleTimePickerDialog.create(mContext,
                ircfgBean.beginhour, ircfgBean.beginmin,
                ircfgBean.endhour, ircfgBean.endmin)
                .setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(DoubleTimePickerDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(DoubleTimePickerDialog dialog, int bH, int bM, int eH, int eM) {
                        dialog.dismiss();
                        // The picked times are stored without checks and reach the device only on
                        // Save.
                        ircfgBean.beginhour = bH;
                        ircfgBean.beginmin = bM;
                        ircfgBean.endhour = eH;
                        ircfgBean.endmin = eM;
                        mHandler.sendEmptyMessage(MSG_SHOW_UI_INFO);
                    }
                })
                .show();
    }

    @OnClick(R.id.auto_light_mode)
    void clickAutoLightMode() {
        if (ircfgBean == null) {
            return;
        }
        showAutoModeDialog();
    }

    /**
     * Adjusts the rows that depend on irswitchmode for bulb devices; showUIInfo calls it last.
     */
    private void changeSwitchMode() {
        if (ircfgBean != null) {
            // Cases 1 to 3 apply the same devtype 2 rule (shine mode hidden on lamp devices, shown
            // otherwise), and only timing (3) shows the night time row. Other values, such as 4,
            // change nothing here.
            switch (ircfgBean.irswitchmode) {
                case 1:
                    if (ircfgBean.devtype == 2) {
                        if (supportLamp) {
                            itemShineMode.setVisibility(View.GONE);
                        } else {
                            itemShineMode.setVisibility(View.VISIBLE);
                        }
                    }
                    itemNightTime.setVisibility(View.GONE);
                    break;
                case 2: //自动
                    if (ircfgBean.devtype == 2) {
                        if (supportLamp) {
                            itemShineMode.setVisibility(View.GONE);
                        } else {
                            itemShineMode.setVisibility(View.VISIBLE);
                        }
                    }
                    itemNightTime.setVisibility(View.GONE);
                    break;
                case 3: //定时
                    if (ircfgBean.devtype == 2) {
                        if (supportLamp) {
                            itemShineMode.setVisibility(View.GONE);
                        } else {
                            itemShineMode.setVisibility(View.VISIBLE);
                        }
                    }
                    itemNightTime.setVisibility(View.VISIBLE);
                    break;
                default:
            }
        }
    }


    private void showSeeFaceDialog() {
        // Unlike the other dialogs, this one writes to the device immediately instead of waiting
        // for Save.
        CommonSelectDialog.create(mContext,
                listSeeFace,
                getResources().getString(R.string.see_face_head), modeSeeFace)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int nightfacemode) {
                        dialog.dismiss();
                        // The picked index is the nightfacemode value, so picking the third entry
                        // sends -nightfacemode 2 (medium).
                        String cmd = String.format("aeawbblccfg -act set -nightfacemode %d", nightfacemode);
                        jcpManager.sendJCPCmd(cmd, mCho, JcpDataType.SET_DATA);
                        // modeSeeFace and tag 3 are set after sending, and onSetDataResult reads
                        // them to redraw the face row. No loading is shown, but the reply still
                        // sends MSG_CANCEL_LOADING.
                        modeSeeFace = nightfacemode;
                        mOptType = 3;
                    }
                })
                .show();
    }

    private void showAutoModeDialog() {

        // Preselects autolighten. After the redraw in timing mode, 0 shows relativeLight and 1
        // hides it.
        CommonSelectDialog.create(mContext,
                listAutoMode,
                getResources().getString(R.string.auto_dimming), ircfgBean.autolighten)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int autolighten) {
                        dialog.dismiss();
                        ircfgBean.autolighten = autolighten;
                        mHandler.sendEmptyMessage(MSG_SHOW_UI_INFO);
                    }
                })
                .show();
    }

}
