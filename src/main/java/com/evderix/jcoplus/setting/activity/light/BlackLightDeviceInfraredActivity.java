/*
 * Lets the user view and edit a device's light settings over JCP commands. On create it looks up
 * the device by the "iotId" extra and sends "lightextcfg -act list" on channel 0. The reply is
 * split on ";" into a map, copied into a LightExtBean and drawn into three mode cards, a lux
 * slider, brightness sliders, a night-time row and a gear selector. Touch handlers change that
 * bean in place, and Save turns it into a "lightextcfg -act set" command. That command is either
 * returned to the caller or sent on channel 3. Every reply comes back to one listener keyed by
 * channel number, which posts UI work through mHandler.
 */
package com.evderix.jcoplus.setting.activity.light;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.DoubleTimePickerDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen for the light mode of one device. ircfgBean is the only copy of the settings being
 * edited, and nothing is written to the device until Save.
 */
public class BlackLightDeviceInfraredActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.layout_seekbar)
    LinearLayout layoutSeekbar;
    @BindView(R.id.seekBar)
    IndicatorSeekBar seekBar;
    @BindView(R.id.light_seekbar)
    IndicatorSeekBar lightSeekbar;
    @BindView(R.id.seek_progress)
    TextView seekProgress;
    @BindView(R.id.seek_auto_progress)
    TextView seekProgressAuto;
    @BindView(R.id.light_auto_seekbar)
    IndicatorSeekBar lightSeekbarAuto;
    @BindView(R.id.lighting_level_layout)
    LinearLayout layoutLightLevel;
    @BindView(R.id.lighting_level_auto_layout)
    LinearLayout layoutLightLevelAuto;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.view_infrared_mode)
    SettingsDeviceInfraredView viewInfraredMode;
    @BindView(R.id.view_full_color_mode)
    SettingsDeviceInfraredView viewFullColorMode;
    @BindView(R.id.view_smart_dual_light)
    SettingsDeviceInfraredView viewSmartDualLight;
    @BindView(R.id.color_setting_night_time)
    SettingsItemView itemNightTime;
    @BindView(R.id.light_open_mode)
    SettingsItemView itemOpenMode;
    @BindView(R.id.light_open_auto_mode)
    SettingsItemView itemOpenModeAuto;
    @BindView(R.id.layout_gear)
    LinearLayout layoutGear;
    @BindView(R.id.relative_low)
    RelativeLayout relativeLow;
    private RelativeLayout[] viewArrayGear;
    @BindView(R.id.relative_high)
    RelativeLayout relativeHigh;
    @BindView(R.id.iv_select_low)
    ImageView viewSelectLow;
    @BindView(R.id.iv_select_high)
    ImageView viewSelectHigh;
    /**
     * Device id from the launching intent. It is used both to find the device and to query
     * DeviceConfigHelper capabilities.
     */
    private String iotId;
    /**
     * When true, Save hands the built command back to the caller as a result instead of sending it
     * itself.
     */
    private boolean callJcp = false;
    /**
     * Stays null until a channel 0 reply parses into a map. The card, dialog and open-mode
     * handlers return early while it is null.
     */
    private LightExtBean ircfgBean;
    private DeviceType deviceType;
    //view数组
    private SettingsDeviceInfraredView[] viewArray;
    //文案列表
    private List<String> listShineMode = new ArrayList<>(3);
    private List<String> listControlMode = new ArrayList<>(2);
    private List<String> listDeviceType = new ArrayList<>(3);
    private List<String> listOpenMode = new ArrayList<>(2);
    private List<String> listSeeFace = new ArrayList<>(4);
    private List<String> listSaving = new ArrayList<>(9);
    /**
     * Index of the highlighted mode card in viewArray: 0 is off (irswitchmode 4), 1 is auto (2)
     * and 2 is timed (3).
     */
    private int mCurrSelect = 0;
    private int mCurrSelectTime = 0;
    private List<ChannelBean> mChannelList;

    /***看脸模式开关*/
    private int modeSeeFace;
    private JcpProxy jcpHelper;
    private boolean mIsSeeFace;
    /**
     * Solar power level from the channel 2 reply, minus one. For example "level=3" gives 2, and a
     * level that does not parse as a number gives -1.
     */
    private Integer savingLevel;

    /**
     * Created during construction, so it is bound to that thread's looper. Codes: 0 shows loading,
     * 1 hides it, 2 toasts the String in obj, 3 redraws from ircfgBean. Any other code is ignored.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://loading
                    loading();
                    break;
                case 1://cancel loading
                    cancelLoading();
                    break;
                case 2:
                    ToastUtil.show((String) msg.obj);
                    break;
                case 3://update info
                    showUIInfo();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Single callback for every command, told apart by the channel passed to sendJCPCmd: 0 is the
     * config list, 2 is solar power, 7 is the alarm list, and anything else (3 from Save) is a set
     * result.
     */
    private JcpListener jcpListener = (channel, isSuccess, content) -> {
        if (channel == 0) {
            // The solar query is sent only after the config reply arrives, so the two list
            // commands are never in flight together.
            getSavingInfo();
            mHandler.sendEmptyMessage(1);
            if (isSuccess && !TextUtils.isEmpty(content)) {
                //调用成功处理逻辑
                ircfgBean = null;
                irDataTransfer(content);
                mHandler.sendEmptyMessage(3);
            } else {
                // A failure whose text contains "no such command" is reported as an unsupported
                // device. Any other failure gets the generic error toast.
                if (!isSuccess && !TextUtils.isEmpty(content) && content.contains("no such command")) {
                    //设备不支持该命令
                    mHandler.sendEmptyMessage(4);
                    showToast(R.string.channel_not_support_jcp);
                } else {
                    //调用失败处理逻辑
                    mHandler.sendEmptyMessage(4);
                    showToast(R.string.get_info_error);
                }
            }
        } else if (channel == 7) {
            if (isSuccess && !TextUtils.isEmpty(content)) {
                DeviceAlarmUtil.getAlarmManage(content, iotId, jcpHelper);
            }
        } else if (channel == 2) {
            if (isSuccess && !TextUtils.isEmpty(content)) {
                Map<String, String> solarpowerMap = StringUtil.strToMap(content, ";");
                // Both "level" and "enable" keys must be present. Otherwise savingLevel keeps its
                // previous value.
                if (solarpowerMap != null && solarpowerMap.get("level") != null && solarpowerMap.get("enable") != null) {
                    savingLevel = DataUtil.convertToInt(solarpowerMap.get("level"), 0) - 1;
                }
            }
        } else {
            // Set replies end the loading shown by clickSave and toast success or failure.
            mHandler.sendEmptyMessage(1);
            showToast(isSuccess ? R.string.set_success : R.string.set_fail);
            // After a successful save on a devtype 2 device of type SPC or APC, the alarm list is
            // requested on channel 7. Its reply goes to DeviceAlarmUtil through the channel 7
            // branch. ircfgBean is non-null here because Save read it to build the command.
            if (channel == 3 && ircfgBean.devtype == 2 && isSuccess
                    && (deviceType == DeviceType.SPC || deviceType == DeviceType.APC)) {
                jcpHelper.sendJCPCmd(7, "alarmmanage -act list");
            }
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before initData, which configures the bound views. The fetch runs
        // only when initData finds the device.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_light_setting);
        ButterKnife.bind(this);
        if (initData()) {
            initViews();
            getIrcfgInfo();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    private boolean initData() {
        Intent intent;
        // A missing intent becomes an empty one, so the extras read as null and false instead of
        // throwing.
        if (getIntent() == null) {
            intent = new Intent();
        } else {
            intent = getIntent();
        }
        iotId = intent.getStringExtra("iotId");
        callJcp = intent.getBooleanExtra("callJcp", false);
        // The type and JCP helper are derived before the null check below. The helper is tied to
        // jcpListener, so all replies land there.
        Object deviceInfo = LanDevHelper.getDevice(iotId);
        deviceType = DeviceUtil.getDeviceType(LanDevHelper.getDevicePk(deviceInfo));
        jcpHelper = LanDevHelper.getJcpHelper(deviceInfo, jcpListener);

        // An unknown device closes the screen and returns false, so onCreate skips view setup and
        // the config request.
        if (deviceInfo == null) {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(this);
            return false;
        }

        viewInfraredMode.setTitleText(R.string.long_time_off);
        viewInfraredMode.setContentText(R.string.always_off_light);
        // Tags 0–2 match each card's position in viewArray.
        viewInfraredMode.setTag(0);
        viewFullColorMode.setTitleText(R.string.auto_on_lights);
        viewFullColorMode.setContentText(R.string.off_light_tip);
        viewFullColorMode.setTag(1);
        viewSmartDualLight.setTitleText(R.string.definite_open);
        viewSmartDualLight.setContentText(R.string.set_white_light_time);
        viewSmartDualLight.setTag(2);

        viewArray = new SettingsDeviceInfraredView[3];
        viewArray[0] = viewInfraredMode;
        viewArray[1] = viewFullColorMode;
        viewArray[2] = viewSmartDualLight;
        // Highlights the "off" card until real data arrives and showUIInfo picks the card from
        // irswitchmode.
        setSelectedView(mCurrSelect);
        for (int i = 0; i < viewArray.length; i++) {
            viewArray[i].setOnCheckedChangeListener(new SettingsDeviceInfraredView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View view, int index) {
                    // Taps before the config loads are ignored, because every branch below writes
                    // into ircfgBean.
                    if (ircfgBean == null) {
                        return;
                    }
                    mCurrSelect = index;
                    setSelectedView(mCurrSelect);
                    // Maps card index to device mode: 0→4, 1→2, 2→3. showUIInfo applies the
                    // reverse mapping, so both must change together.
                    if (mCurrSelect == 0) {
                        //关灯
                        ircfgBean.irswitchmode = 4;
                        layoutSeekbar.setVisibility(View.GONE);
                        itemNightTime.setVisibility(View.GONE);
                        layoutLightLevel.setVisibility(View.GONE);
                        layoutLightLevelAuto.setVisibility(View.GONE);
                    } else if (mCurrSelect == 1) {
                        ircfgBean.irswitchmode = 2;
                        itemNightTime.setVisibility(View.GONE);
                        itemOpenMode.setVisibility(View.GONE);
                        layoutLightLevel.setVisibility(View.GONE);
                        layoutSeekbar.setVisibility(View.VISIBLE);
                        // The auto-dimming row and auto brightness slider appear only when the
                        // device reports showautolight=1.
                        if (ircfgBean.showautolight == 1) {
                            itemOpenModeAuto.setVisibility(ircfgBean.timerfixedlighten == 0 ? View.VISIBLE : View.GONE);
                            // Brightness is adjustable only when neither auto dimming nor a
                            // timer-fixed brightness is active (both 0).
                            if (ircfgBean.autolighten != 0 || ircfgBean.timerfixedlighten != 0) {
                                layoutLightLevelAuto.setVisibility(View.GONE);
                            } else {
                                layoutLightLevelAuto.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (mCurrSelect == 2) {
                        ircfgBean.irswitchmode = 3;
                        layoutSeekbar.setVisibility(View.GONE);
                        itemNightTime.setVisibility(View.VISIBLE);
                        itemOpenModeAuto.setVisibility(View.GONE);
                        layoutLightLevelAuto.setVisibility(View.GONE);
                        itemOpenMode.setVisibility(ircfgBean.timerfixedlighten == 0 ? View.VISIBLE : View.GONE);
                        if (ircfgBean.autolighten != 0 || ircfgBean.timerfixedlighten != 0) {
                            layoutLightLevel.setVisibility(View.GONE);
                        } else {
                            layoutLightLevel.setVisibility(View.VISIBLE);
                        }
                        // autolighten indexes the two-entry listOpenMode, so it must be 0 or 1.
                        itemOpenMode.setRightText(listOpenMode.get(ircfgBean.autolighten));
                    }
                    // Redraws from the bean. When irswitchmode is 2, 3 or 4, showUIInfo reapplies
                    // that mode's visibility rules and highlights the matching card.
                    mHandler.sendEmptyMessage(3);
                }
            });
        }

        //顺序固定
        listOpenMode.add(getResources().getString(R.string.off));
        listOpenMode.add(getResources().getString(R.string.turn_on));
        listShineMode.add(getResources().getString(R.string.full_color));
        listShineMode.add(getResources().getString(R.string.light_infrared));
        listShineMode.add(getResources().getString(R.string.smart_dual_light));
        listControlMode.add(getResources().getString(R.string.timing));
        listControlMode.add(getResources().getString(R.string.control_mode_auto));
        listSeeFace.add(getResources().getString(R.string.off));
        listSeeFace.add(getResources().getString(R.string.level_low));
        listSeeFace.add(getResources().getString(R.string.level_medium));
        listSeeFace.add(getResources().getString(R.string.level_high));
        // Produces the nine entries "10%" through "90%".
        for (int i = 1; i < 10; ++i) {
            listSaving.add(i * 10 + "%");
        }

        // Three ticks, so the lux slider's progress runs 1–3 and maps to 33/66/100 on release.
        String[] tickTexts = {getString(R.string.bright), getString(R.string.general), getString(R.string.drak)};
        seekBar.customTickTexts(tickTexts);
        seekBar.setThumbDrawable(getResources().getDrawable(R.drawable.circle_seek_shape));
        // The getColorStateList overload that takes a Theme exists only from API 23, so older
        // devices keep the default tick colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            seekBar.tickTextsColorStateList(getResources().getColorStateList(R.color.selector_tick_texts_color, null));
        }
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Shows the tick's label in the indicator instead of the numeric progress.
                seekBar.setIndicatorTextFormat("${TICK_TEXT}");
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Progress 1 stores lux 33, 2 stores 66, and anything else stores 100. This is the
                // inverse of the bucketing in showUIInfo.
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
        lightSeekbarAuto.setThumbDrawable(getResources().getDrawable(R.drawable.circle_seek_shape));
        lightSeekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Both labels mirror the value so the timed and auto sections stay in sync
                // whichever slider moved.
                seekProgress.setText(Integer.toString(seekParams.progress));
                seekProgressAuto.setText(Integer.toString(seekParams.progress));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // The device scale is ten times the slider value. For example, progress 7 stores
                // lightgrade 70, and showUIInfo divides by 10 again.
                ircfgBean.lightgrade = seekBar.getProgress() * 10;
            }

        });
        lightSeekbarAuto.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                seekProgress.setText(Integer.toString(seekParams.progress));
                seekProgressAuto.setText(Integer.toString(seekParams.progress));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                ircfgBean.lightgrade = seekBar.getProgress() * 10;
            }

        });

        relativeLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gear 1 is low and 2 is high. A gear of 0 means unset, and clickSave then omits
                // the -lightgear option.
                ircfgBean.lightgear = 1;
                viewSelectLow.setBackgroundResource(R.drawable.ico_select1_yes);
                viewSelectHigh.setBackgroundResource(R.drawable.ico_select2_no);
            }
        });
        relativeHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ircfgBean.lightgear = 2;
                viewSelectLow.setBackgroundResource(R.drawable.ico_select2_no);
                viewSelectHigh.setBackgroundResource(R.drawable.ico_select1_yes);
            }
        });
        return true;
    }

    /**
     * Highlights the card at select and clears the others. An index outside 0–2 leaves all three
     * cleared.
     */
    private void setSelectedView(int select) {
        for (int i = 0; i < viewArray.length; i++) {
            viewArray[i].setSelectedView(i == select);
        }
    }

    /**
     * Fills ircfgBean from the reply's key/value pairs. Each missing or non-numeric value becomes
     * 0, except lightboard, which defaults to 5. lightsuppress is read from the "webturnonlux"
     * key. If the map is null the bean is left untouched.
     */
    private void irDataTransfer(String content) {
        Map<String, String> irMap = StringUtil.strToMap(content, ";");
        if (irMap != null) {
            if (ircfgBean == null) {
                ircfgBean = new LightExtBean();
            }
            ircfgBean.devtype = DataUtil.convertToInt(irMap.get("devtype"), 0);
            ircfgBean.beginhour = DataUtil.convertToInt(irMap.get("beginhour"), 0);
            ircfgBean.beginmin = DataUtil.convertToInt(irMap.get("beginmin"), 0);
            ircfgBean.endhour = DataUtil.convertToInt(irMap.get("endhour"), 0);
            ircfgBean.endmin = DataUtil.convertToInt(irMap.get("endmin"), 0);
            ircfgBean.irswitchmode = DataUtil.convertToInt(irMap.get("irswitchmode"), 0);
            ircfgBean.shinemode = DataUtil.convertToInt(irMap.get("shinemode"), 0);
            ircfgBean.lightgrade = DataUtil.convertToInt(irMap.get("lightgrade"), 0);
            ircfgBean.autolighten = DataUtil.convertToInt(irMap.get("autolighten"), 0);
            ircfgBean.openlightlux = DataUtil.convertToInt(irMap.get("openlightlux"), 0);
            ircfgBean.closelightlux = DataUtil.convertToInt(irMap.get("closelightlux"), 0);
            ircfgBean.irledctrl = DataUtil.convertToInt(irMap.get("irledctrl"), 0);
            ircfgBean.whitectrl = DataUtil.convertToInt(irMap.get("whitectrl"), 0);
            ircfgBean.whitetime = DataUtil.convertToInt(irMap.get("whitetime"), 0);
            ircfgBean.lightcontrol = DataUtil.convertToInt(irMap.get("lightcontrol"), 0);
            ircfgBean.lightsuppress = DataUtil.convertToInt(irMap.get("webturnonlux"), 0);
            ircfgBean.lightboard = DataUtil.convertToInt(irMap.get("lightboard"), 5);
            ircfgBean.timerfixedlighten = DataUtil.convertToInt(irMap.get("timerfixedlighten"), 0);
            ircfgBean.showautolight = DataUtil.convertToInt(irMap.get("showautolight"), 0);
            ircfgBean.lightgear = DataUtil.convertToInt(irMap.get("lightgear"), 0);
        }
    }

    /**
     * Draws the whole screen from ircfgBean and picks the card to highlight. It runs through
     * mHandler message 3 after loads and edits, and does nothing while the bean is null.
     */
    private void showUIInfo() {
        if (ircfgBean != null) {
            String beginHour = StringUtil.getZeroStr(ircfgBean.beginhour);
            String beginMin = StringUtil.getZeroStr(ircfgBean.beginmin);
            String endHour = StringUtil.getZeroStr(ircfgBean.endhour);
            String endMin = StringUtil.getZeroStr(ircfgBean.endmin);
            // Time range text is joined as begin hour:min, a dash, then end hour:min.
            itemNightTime.setRightText(beginHour + ":" + beginMin + "-" + endHour + ":" + endMin);
            // Save becomes visible only once there is data to save; initViews hides it.
            btnSave.setVisibility(View.VISIBLE);
            // shinemode 2 hides the night-time row. The irswitchmode 3 branch below shows it
            // again, and the later call wins.
            if (ircfgBean.shinemode == 2) {
                itemNightTime.setVisibility(View.GONE);
            }
            // The gear row depends on a device capability flag, but mode 4 below hides it
            // regardless.
            if (DeviceConfigHelper.getInstance().getDeviceSupportLightGrade(iotId)) {
                layoutGear.setVisibility(View.VISIBLE);
            } else {
                layoutGear.setVisibility(View.GONE);
            }
            // A lightgear of 0 leaves both gear icons as they are.
            if (ircfgBean.lightgear == 1) {
                viewSelectLow.setBackgroundResource(R.drawable.ico_select1_yes);
                viewSelectHigh.setBackgroundResource(R.drawable.ico_select2_no);
            } else if (ircfgBean.lightgear == 2) {
                viewSelectLow.setBackgroundResource(R.drawable.ico_select2_no);
                viewSelectHigh.setBackgroundResource(R.drawable.ico_select1_yes);
            }

            // A reported irswitchmode other than 2, 3 or 4 leaves mCurrSelect and the section
            // visibility unchanged.
            if (ircfgBean.irswitchmode == 2) {
                layoutSeekbar.setVisibility(View.VISIBLE);
                itemNightTime.setVisibility(View.GONE);
                itemOpenMode.setVisibility(View.GONE);
                layoutLightLevel.setVisibility(View.GONE);
                if (ircfgBean.showautolight == 1) {
                    itemOpenModeAuto.setVisibility(ircfgBean.timerfixedlighten == 0 ? View.VISIBLE : View.GONE);
                    if (ircfgBean.autolighten != 0 || ircfgBean.timerfixedlighten != 0) {
                        layoutLightLevelAuto.setVisibility(View.GONE);
                    } else {
                        layoutLightLevelAuto.setVisibility(View.VISIBLE);
                    }
                }

                mCurrSelect = 1;
            } else if (ircfgBean.irswitchmode == 3) {
                layoutSeekbar.setVisibility(View.GONE);
                itemNightTime.setVisibility(View.VISIBLE);
                itemOpenMode.setVisibility(ircfgBean.timerfixedlighten == 0 ? View.VISIBLE : View.GONE);
                if (ircfgBean.autolighten != 0 || ircfgBean.timerfixedlighten != 0) {
                    layoutLightLevel.setVisibility(View.GONE);
                } else {
                    layoutLightLevel.setVisibility(View.VISIBLE);
                }
                mCurrSelect = 2;
            } else if (ircfgBean.irswitchmode == 4) {
                layoutGear.setVisibility(View.GONE);
                layoutSeekbar.setVisibility(View.GONE);
                itemNightTime.setVisibility(View.GONE);
                itemOpenMode.setVisibility(View.GONE);
                layoutLightLevel.setVisibility(View.GONE);
                mCurrSelect = 0;
            }
            // Called from the handler on the main thread, runOnUiThread runs this at once, after
            // the visibility changes above.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setSelectedView(mCurrSelect);
                    int progress = 1;
                    // Snaps stored lux to the three slider stops and writes the result back, so
                    // Save sends 33, 66 or 100 even if untouched. For example, 50 becomes progress
                    // 2 and lux 66, and 0 becomes 1 and 33.
                    if (ircfgBean.openlightlux <= 33) {
                        progress = 1;
                        ircfgBean.openlightlux = 33;
                    } else if (ircfgBean.openlightlux > 33 && ircfgBean.openlightlux <= 66) {
                        progress = 2;
                        ircfgBean.openlightlux = 66;
                    } else {
                        progress = 3;
                        ircfgBean.openlightlux = 100;
                    }
                    seekBar.setProgress(progress);
                    itemOpenMode.setRightText(listOpenMode.get(ircfgBean.autolighten));
                    itemOpenModeAuto.setRightText(listOpenMode.get(ircfgBean.autolighten));
                    // Integer division: lightgrade 47 shows as 4. Values 0–9 give 0, so both
                    // sliders show 1, but the bean keeps its old lightgrade until a slider is
                    // released.
                    progress = ircfgBean.lightgrade / 10;
                    if (progress != 0) {
                        lightSeekbar.setProgress(progress);
                        lightSeekbarAuto.setProgress(progress);
                        seekProgress.setText(Integer.toString(progress));
                        seekProgressAuto.setText(Integer.toString(progress));
                    } else {
                        seekProgress.setText("1");
                        seekProgressAuto.setText("1");
                        lightSeekbar.setProgress(1);
                        lightSeekbarAuto.setProgress(1);
                    }
                }
            });
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Sets titles and labels. It runs once, after initData has succeeded.
        tlTitle.setTitle(R.string.light_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button removes this activity through ActivityStackUtil.
                ActivityStackUtil.remove(BlackLightDeviceInfraredActivity.this);
            }
        });
        // Hidden until the first showUIInfo, so an empty bean cannot be saved from the untouched
        // screen.
        btnSave.setVisibility(View.GONE);
        itemNightTime.setLeftText(R.string.open_light_time);
        itemOpenMode.setLeftText(R.string.auto_dimming);
        itemOpenModeAuto.setLeftText(R.string.auto_dimming);
    }

    /**
     * The open-mode rows of the timed and auto sections open the same dialog, which edits one
     * shared autolighten value.
     */
    @OnClick({R.id.light_open_auto_mode, R.id.light_open_mode})
    void clickOpenMode() {
        if (ircfgBean == null) {
            return;
        }
        showOpenModeDialog();
    }

    @OnClick({R.id.btn_save})
    void clickSave() {
        // Sends every editable field as "-name value" pairs. For example, irswitchmode 3 and
        // lightgrade 70 appear as "-irswitchmode 3 ... -lightgrade 70". lightboard,
        // timerfixedlighten and showautolight are read but never sent.
        StringBuilder cmd = new StringBuilder("lightextcfg -act set");
        cmd.append(" -devtype ").append(ircfgBean.devtype);
        cmd.append(" -irswitchmode ").append(ircfgBean.irswitchmode);
        cmd.append(" -shinemode ").append(ircfgBean.shinemode);
        cmd.append(" -whitetime ").append(ircfgBean.whitetime);
        cmd.append(" -openlightlux ").append(ircfgBean.openlightlux);
        cmd.append(" -closelightlux ").append(ircfgBean.closelightlux);
        cmd.append(" -beginhour ").append(ircfgBean.beginhour);
        cmd.append(" -beginmin ").append(ircfgBean.beginmin);
        cmd.append(" -endhour ").append(ircfgBean.endhour);
        cmd.append(" -endmin ").append(ircfgBean.endmin);
        cmd.append(" -irledctrl ").append(ircfgBean.irledctrl);
        cmd.append(" -whitectrl ").append(ircfgBean.whitectrl);
        cmd.append(" -lightcontrol ").append(ircfgBean.lightcontrol);
        cmd.append(" -lightgrade ").append(ircfgBean.lightgrade);
        cmd.append(" -lightsuppress ").append(ircfgBean.lightsuppress);
        cmd.append(" -autolighten ").append(ircfgBean.autolighten);
        // Gear is sent only when a gear has been chosen or reported (1 or 2).
        if (ircfgBean.lightgear > 0) {
            cmd.append(" -lightgear ").append(ircfgBean.lightgear);
        }
        // The caller gets the full command string in the "jcp" extra, and this screen finishes
        // without contacting the device.
        if (callJcp) {
            Intent intent = new Intent();
            intent.putExtra("jcp", cmd.toString());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // The loading started here is ended by message 1 when the channel 3 reply reaches the
            // listener's final branch.
            mHandler.sendEmptyMessage(0);
            jcpHelper.sendJCPCmd(3, cmd.toString());
        }
    }

    /**
     * 获取灯光配置
     */
    private void getIrcfgInfo() {
        // Called on the main thread, so loading is shown directly. The channel 0 reply clears it
        // with message 1.
        loading();
        jcpHelper.sendJCPCmd(0, "lightextcfg -act list");
    }

    /**
     * The solar power query runs only for devices that DeviceConfigHelper marks as supporting it.
     * Its reply is handled on channel 2.
     */
    private void getSavingInfo() {
        if (DeviceConfigHelper.getInstance().getDeviceSupportMicro(iotId)) {
            jcpHelper.sendJCPCmd(2, "solarpowercfg -act list");
        }
    }

    /**
     * Toasts go through the handler so the listener can request them from whatever thread delivers
     * replies. The string is resolved before posting.
     */
    private void showToast(int resId) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = getString(resId);
        mHandler.sendMessage(msg);
    }

    /**
     * The dialog opens with the current autolighten preselected. The chosen index becomes the new
     * autolighten, which is why listOpenMode order matters.
     */
    private void showOpenModeDialog() {
        CommonSelectDialog.create(mContext, listOpenMode,
                getResources().getString(R.string.auto_dimming), ircfgBean.autolighten)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {

                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int which) {
                        dialog.dismiss();
                        ircfgBean.autolighten = which;
                        mHandler.sendEmptyMessage(3);
                    }
                }).show();
    }

    /**
     * Only ircfgBean's begin and end hour and minute change. The device is not updated until Save.
     */
    @OnClick({R.id.color_setting_night_time})
    void clickNightTime() {
        if (ircfgBean == null) {
            return;
        }
        // The picker starts from the current begin and end times.
        DoubleTimePickerDialog.create(mContext, ircfgBean.beginhour, ircfgBean.beginmin, ircfgBean.endhour, ircfgBean.endmin)
                .setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(DoubleTimePickerDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(DoubleTimePickerDialog dialog, int beginHour,
                                     int beginMin, int endHour, int endMin) {
                        dialog.dismiss();
                        // The picked times are stored, then the redraw updates the time text shown
                        // on the night-time row.
                        ircfgBean.beginhour = beginHour;
                        ircfgBean.beginmin = beginMin;
                        ircfgBean.endhour = endHour;
                        ircfgBean.endmin = endMin;
                        mHandler.sendEmptyMessage(3);
                    }
                }).show();
    }
}
