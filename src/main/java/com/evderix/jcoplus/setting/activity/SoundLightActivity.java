/*
 * Shows and edits three device alarm outputs, a warning light, an alarm sound and an external IO
 * alarm input, by sending text commands through JcpHelper. After onCheckDevice resets the cached
 * state and builds the helper, checkedDevice sends one list command per supported feature.
 * checkFirstData waits until all three slots of dataArr are filled before it builds the beans and
 * renders the sections. User edits change the bean and the labels at once and send a set command.
 * onSetDataResult then shows a toast and either reveals the child settings or, when the bean was
 * marked as failed, reads the device config again using a retry type.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.ipcview.util.VideoHelper;
import com.evderix.jcoplus.setting.alarmsetting.AlarmCustomAudioActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.bean.SLBaseBean;
import com.evderix.jcoplus.setting.bean.SLIoBean;
import com.evderix.jcoplus.setting.bean.SLLightBean;
import com.evderix.jcoplus.setting.bean.SLSoundBean;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.DeviceSettingUtil;
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * checkedDevice, every listener and every click handler use jcpHelper, which only onCheckDevice
 * assigns, so onCheckDevice must have run before any of them.
 */
public class SoundLightActivity extends BaseSettingActivity {
    private static final String TAG = "SoundLightActivity";
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.lightCheckView)
    MultiItemCheckView lightCheckView;
    @BindView(R.id.lightChildView)
    View lightChildView;
    @BindView(R.id.lightTimeType)
    SettingsItemView lightTimeType;
    @BindView(R.id.lightDuration)
    SettingsItemView lightDuration;
    @BindView(R.id.soundCheckView)
    MultiItemCheckView soundCheckView;
    @BindView(R.id.soundChildView)
    View soundChildView;
    @BindView(R.id.soundType)
    SettingsItemView soundType;
    @BindView(R.id.soundTimeType)
    SettingsItemView soundTimeType;
    @BindView(R.id.soundDuration)
    SettingsItemView soundDuration;
    @BindView(R.id.ioCheckView)
    MultiItemCheckView ioCheckView;
    @BindView(R.id.ioChildView)
    View ioChildView;
    @BindView(R.id.ioTimeType)
    SettingsItemView ioTimeType;
    /**
     * Holds the parsed reply of each initial list command, keyed by TYPE_LIGHT_FIRST,
     * TYPE_SOUND_FIRST and TYPE_IO_FIRST. An unsupported feature gets an empty map so the size can
     * still reach three.
     */
    private final SparseArray<Map<String, String>> dataArr = new SparseArray<>();
    private JcpHelper jcpHelper;
    /**
     * Labels indexed by a bean's place: 0 to 2 are the preset modes and 3 is custom. checkedDevice
     * may replace them with the alternate set.
     */
    private String[] timeMode;
    /**
     * Labels indexed by the sound bean's type 0 to 2. Index 2 is the custom choice that can open
     * AlarmCustomAudioActivity.
     */
    private String[] audioType;
    private SLLightBean lightBean;//警戒光
    private SLSoundBean soundBean;//报警音
    private SLIoBean ioBean;//外部报警

    /**
     * Request ids passed to sendJCPCmd and handed back in the callbacks. The FIRST ids are the
     * initial reads and the dataArr keys, and the RETRY ids re-read one feature after a write to a
     * failed bean.
     */
    private final int TYPE_LIGHT_FIRST = 1, TYPE_SOUND_FIRST = 2, TYPE_IO_FIRST = 3;
    private final int TYPE_LIGHT_RETRY = 4, TYPE_SOUND_RETRY = 5, TYPE_IO_RETRY = 6;
    /**
     * Write ids: each one routes its result to setDataResult for the matching bean.
     * TYPE_SOUND_TYPE writes the sound bean too, but its result shows no toast.
     */
    private final int TYPE_LIGHT = 11, TYPE_SOUND = 12, TYPE_IO = 13;
    private final int TYPE_SOUND_TYPE = 20;

    @Override
    protected int itemId() {
        return R.layout.activity_sound_light;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean isFromLanding) {
        tlTitle.setTitle(R.string.setting_sl_title);
        tlTitle.setLeftButtonListener(view -> finish());
        //警戒光
        lightCheckView.setTitleText(R.string.setting_sl_light_title);
        lightCheckView.setContentText(R.string.light_alarm_desc);
        lightTimeType.setLeftText(R.string.setting_sl_deploy_time);
        lightDuration.setLeftText(R.string.setting_sl_light_time_duration);
        //警报音
        soundCheckView.setTitleText(R.string.setting_sl_sound_title);
        soundCheckView.setContentText(R.string.sound_alarm_desc);
        soundType.setLeftText(R.string.setting_sl_sound_type);
        soundTimeType.setLeftText(R.string.setting_sl_deploy_time);
        soundDuration.setLeftText(R.string.setting_sl_sound_time_duration);
        //外部报警输入
        ioCheckView.setTitleText(R.string.setting_sl_io_title);
        ioCheckView.setContentText(R.string.io_alarm_desc);
        ioTimeType.setLeftText(R.string.setting_sl_deploy_time);

        // The order must match place values 0 to 3, as used by getTimeMode and by the time dialog.
        timeMode = new String[]{getString(R.string.setting_sl_mode_nighttime), getString(R.string.setting_sl_mode_daytime),
                getString(R.string.setting_sl_mode_fullday), getString(R.string.setting_sl_mode_custom)};
        audioType = new String[]{getString(R.string.audio_type_alarm), getString(R.string.audio_type_dog),
                getString(R.string.audio_type_custom)};
        // Toggles are ignored until the initial read has built the bean. The bean's enable flag
        // changes before the device replies. Turning off hides the child panel at once, but
        // turning on only shows it again once setDataResult sees a successful write.
        lightCheckView.setOnCheckedChangeListener((view, isChecked) -> {
            if (lightBean == null) {
                return;
            }
            loading();
            lightBean.enable = isChecked;
            if (!isChecked) {
                lightChildView.setVisibility(View.GONE);
            }
            // The command is the feature's config name followed by -act set -enable with 1 or 0;
            // the sound and IO switches below follow the same pattern.
            jcpHelper.sendJCPCmd(TYPE_LIGHT, "lightalarmcfg -act set -enable " + (isChecked ? 1 : 0), JcpDataType.SET_DATA);
        });
        soundCheckView.setOnCheckedChangeListener((view, isChecked) -> {
            if (soundBean == null) {
                return;
            }
            loading();
            soundBean.enable = isChecked;
            if (!isChecked) {
                soundChildView.setVisibility(View.GONE);
            }
            jcpHelper.sendJCPCmd(TYPE_SOUND, "audioalarmcfg -act set -enable " + (isChecked ? 1 : 0), JcpDataType.SET_DATA);
        });
        ioCheckView.setOnCheckedChangeListener((view, isChecked) -> {
            if (ioBean == null) {
                return;
            }
            loading();
            ioBean.enable = isChecked;
            if (!isChecked) {
                ioChildView.setVisibility(View.GONE);
            }
            jcpHelper.sendJCPCmd(TYPE_IO, "ioalarmcfg -act set -enable " + (isChecked ? 1 : 0), JcpDataType.SET_DATA);
        });
    }

    /**
     * Places 0 to 2 map to the preset labels. Any other place, including 3 for custom, is shown as
     * the begin and end times, each passed through StringUtil.getZeroStr, in the pattern
     * hour:minute-hour:minute. Example: place 1 gives timeMode[1], and place 3 with 22, 0, 6 and
     * 30 joins those four values into that pattern.
     */
    private String getTimeMode(SLBaseBean baseBean) {
        if (baseBean.place >= 0 && baseBean.place <= 2) {
            return timeMode[baseBean.place];
        }

        return StringUtil.getZeroStr(baseBean.beginhour) + ":" + StringUtil.getZeroStr(baseBean.beginmin) + "-"
                + StringUtil.getZeroStr(baseBean.endhour) + ":" + StringUtil.getZeroStr(baseBean.endmin);
    }

    @Override
    protected void onCheckDevice() {
        //初始化
        jcpHelper = new JcpHelper(iotId, jcpListener);
        dataArr.clear();
        lightBean = null;
        soundBean = null;
        ioBean = null;
    }

    @Override
    protected void checkedDevice(boolean loadingShowSuccess, boolean isSubDevice, boolean videoClosed) {
        LogUtils.i(TAG, "loading:" + loadingShowSuccess + " hasConfig:" + isSubDevice);

        // Only a sub-device whose config enables the lamp display gets the reads; every other case
        // hides all three sections.
        if (isSubDevice && DeviceConfigHelper.getInstance().getDisplayLamp(iotId)) {
            // Devices that report black light support use the alternate four time mode labels; the
            // else branch restores the defaults.
            if (DeviceConfigHelper.getInstance().getDeviceSupportBlackLight(iotId)) {
                timeMode = new String[]{getString(R.string.setting_sl_mode_nighttime2), getString(R.string.setting_sl_mode_daytime2),
                        getString(R.string.setting_sl_mode_fullday2), getString(R.string.setting_sl_mode_custom2)};
            } else {
                timeMode = new String[]{getString(R.string.setting_sl_mode_nighttime), getString(R.string.setting_sl_mode_daytime),
                        getString(R.string.setting_sl_mode_fullday), getString(R.string.setting_sl_mode_custom)};
            }
            if (!loadingShowSuccess) {
                loading();
            }

            // Each supported feature sends one list read, and each unsupported one is filled with
            // an empty map at once. Example: if only the light is supported, dataArr already holds
            // keys 2 and 3, and the single light reply brings the size to 3.
            if (DeviceConfigHelper.getInstance().getDeviceSupportLightAlarm(iotId)) {
                jcpHelper.sendJCPCmd(TYPE_LIGHT_FIRST, "lightalarmcfg -act list", JcpDataType.GET_DATA);
            } else {
                dataArr.put(TYPE_LIGHT_FIRST, new HashMap<>());
            }
            if (DeviceConfigHelper.getInstance().getDeviceSupportAudioAlarm(iotId)) {
                jcpHelper.sendJCPCmd(TYPE_SOUND_FIRST, "audioalarmcfg -act list", JcpDataType.GET_DATA);
            } else {
                dataArr.put(TYPE_SOUND_FIRST, new HashMap<>());
            }
            if (DeviceConfigHelper.getInstance().getDeviceSupportIoAlarm(iotId)) {
                jcpHelper.sendJCPCmd(TYPE_IO_FIRST, "ioalarmcfg -act list", JcpDataType.GET_DATA);
            } else {
                dataArr.put(TYPE_IO_FIRST, new HashMap<>());
            }
        } else {
            cancelLoading();
            VideoHelper.setVisibility(View.GONE, lightCheckView, lightChildView, soundCheckView, soundChildView, ioCheckView, ioChildView);
            // The toast is get_info_error only when the channel is not a sub-device and video is
            // not closed. A sub-device without lamp display, or closed video, shows
            // channel_not_support_jcp.
            ToastUtil.show(!isSubDevice && !videoClosed ? R.string.get_info_error : R.string.channel_not_support_jcp);
        }
    }

    /**
     * Receives the results of every read and write sent by jcpHelper, keyed by the request id
     * given to sendJCPCmd.
     */
    private JcpHelper.JcpListener jcpListener = new JcpHelper.JcpListener() {
        @Override
        public void onSetDataResult(String replyIotId, int type, boolean success) {
            // Results are applied on the UI thread, and only when they belong to the current
            // iotId; a null replyIotId is dropped.
            runOnUiThread(() -> {
                if (replyIotId != null && replyIotId.equals(iotId)) {
                    // The sound type write sent while opening the custom audio screen shows no
                    // toast.
                    if (type != TYPE_SOUND_TYPE) {
                        ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                    }

                    // Each write id is paired with its feature's retry id and list command.
                    // setDataResult uses them only when that bean was marked as failed.
                    switch (type) {
                        case TYPE_LIGHT:
                            setDataResult(lightBean, success, TYPE_LIGHT_RETRY, "lightalarmcfg -act list", lightCheckView, lightChildView);
                            break;
                        case TYPE_SOUND:
                        case TYPE_SOUND_TYPE:
                            setDataResult(soundBean, success, TYPE_SOUND_RETRY, "audioalarmcfg -act list", soundCheckView, soundChildView);
                            break;
                        case TYPE_IO:
                            setDataResult(ioBean, success, TYPE_IO_RETRY, "ioalarmcfg -act list", ioCheckView, ioChildView);
                            break;
                    }
                }
            });
        }

        @Override
        public void onGetDataResult(String replyIotId, int type, boolean success, String data) {
            runOnUiThread(() -> {
                if (replyIotId != null && replyIotId.equals(iotId)) {
                    // Initial reads go to checkFirstData. A retry read either replaces the
                    // feature's bean with freshly parsed data and renders it again, or marks the
                    // feature as failed again.
                    switch (type) {
                        case TYPE_LIGHT_FIRST:
                        case TYPE_SOUND_FIRST:
                        case TYPE_IO_FIRST:
                            checkFirstData(type, success, data);
                            break;
                        case TYPE_LIGHT_RETRY:
                            cancelLoading();
                            // A reply counts as valid only if the call succeeded, the text is not
                            // empty and it does not begin with [Error]. The text is then passed to
                            // StringUtil.strToMap with ';' as the separator.
                            if (success && !TextUtils.isEmpty(data) && !data.startsWith("[Error]")) {
                                lightBean = new SLLightBean(StringUtil.strToMap(data, ";"));
                                setLightBean(false);
                            } else {
                                setBeanError(lightBean, lightCheckView, lightChildView);
                            }
                            break;
                        case TYPE_SOUND_RETRY:
                            cancelLoading();
                            if (success && !TextUtils.isEmpty(data) && !data.startsWith("[Error]")) {
                                soundBean = new SLSoundBean(StringUtil.strToMap(data, ";"));
                                setSoundBean(false);
                            } else {
                                setBeanError(soundBean, soundCheckView, soundChildView);
                            }
                            break;
                        case TYPE_IO_RETRY:
                            cancelLoading();
                            if (success && !TextUtils.isEmpty(data) && !data.startsWith("[Error]")) {
                                ioBean = new SLIoBean(StringUtil.strToMap(data, ";"));
                                setIoBean(false);
                            } else {
                                setBeanError(ioBean, ioCheckView, ioChildView);
                            }
                            break;
                    }
                }
            });
        }
    };

    /**
     * Stores the three initial replies in dataArr in whatever order they arrive and renders only
     * when the third is in. Any single failed reply instead hides all three sections and shows
     * get_info_error.
     */
    private void checkFirstData(int type, boolean success, String data) {
        if (success && !TextUtils.isEmpty(data) && !data.startsWith("[Error]")) {
            dataArr.put(type, StringUtil.strToMap(data, ";"));
            if (dataArr.size() == 3) {
                cancelLoading();
                // All child panels start hidden, and the set*Bean calls show again only those of
                // enabled features.
                VideoHelper.setVisibility(View.GONE, lightChildView, soundChildView, ioChildView);
                // An unsupported feature's bean is built from an empty map; its section is then
                // hidden by the support check in its set*Bean method.
                lightBean = new SLLightBean(dataArr.get(TYPE_LIGHT_FIRST));
                soundBean = new SLSoundBean(dataArr.get(TYPE_SOUND_FIRST));
                ioBean = new SLIoBean(dataArr.get(TYPE_IO_FIRST));
                setLightBean(true);
                setSoundBean(true);
                setIoBean(true);
            }
        } else {
            cancelLoading();
            ToastUtil.show(R.string.get_info_error);
            VideoHelper.setVisibility(View.GONE, lightCheckView, lightChildView, soundCheckView, soundChildView, ioCheckView, ioChildView);
        }
    }

    /**
     * After a successful write to a bean marked isError, the device config is read again with the
     * retry id, and loading stays up until that reply arrives. Any other successful write ends
     * loading and shows the child panel if the bean is enabled. A failed write puts the feature
     * into the failed state.
     */
    private void setDataResult(SLBaseBean baseBean, boolean success, int type, String cmd, MultiItemCheckView itemCheckView, View checkChildView) {
        if (success) {
            if (baseBean.isError) {
                jcpHelper.sendJCPCmd(type, cmd, JcpDataType.GET_DATA);
            } else {
                cancelLoading();
                if (baseBean.enable) {
                    checkChildView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            cancelLoading();
            setBeanError(baseBean, itemCheckView, checkChildView);
        }
    }

    /**
     * Leaves the feature unchecked, disabled and collapsed. isError makes the next successful
     * write trigger a re-read in setDataResult instead of relying on the local bean. Callers reach
     * this only after the bean exists.
     */
    private void setBeanError(SLBaseBean baseBean, MultiItemCheckView itemCheckView, View checkChildView) {
        baseBean.isError = true;
        baseBean.enable = false;
        itemCheckView.setRightCheck(false);
        checkChildView.setVisibility(View.GONE);
    }

    /**
     * Shows the light section only if the device supports light alarms, filling the switch, the
     * time mode text and the duration with a seconds suffix. The child panel is only ever made
     * visible here, never hidden.
     */
    private void setLightBean(boolean isFirst) {
        if (DeviceConfigHelper.getInstance().getDeviceSupportLightAlarm(iotId)) {
            lightCheckView.setVisibility(View.VISIBLE);
            lightCheckView.setRightCheck(lightBean.enable);
            lightTimeType.setRightText(getTimeMode(lightBean));
            lightDuration.setRightText(lightBean.time + getString(R.string.second));
            if (lightBean.enable) {
                lightChildView.setVisibility(View.VISIBLE);
            }
        } else {
            lightCheckView.setVisibility(View.GONE);
        }
    }

    private void setSoundBean(boolean isFirst) {
        if (DeviceConfigHelper.getInstance().getDeviceSupportAudioAlarm(iotId)) {
            soundCheckView.setVisibility(View.VISIBLE);
            soundCheckView.setRightCheck(soundBean.enable);
            // A type outside 0 to 2 is shown with the first label instead of indexing past the
            // array.
            soundType.setRightText(audioType[soundBean.type >= 0 && soundBean.type <= 2 ? soundBean.type : 0]);
            soundTimeType.setRightText(getTimeMode(soundBean));
            soundDuration.setRightText(soundBean.times + "");
            if (soundBean.enable) {
                soundChildView.setVisibility(View.VISIBLE);
            }
        } else {
            soundCheckView.setVisibility(View.GONE);
        }
    }

    private void setIoBean(boolean isFirst) {
        if (DeviceConfigHelper.getInstance().getDeviceSupportIoAlarm(iotId)) {
            ioCheckView.setVisibility(View.VISIBLE);
            ioCheckView.setRightCheck(ioBean.enable);
            ioTimeType.setRightText(getTimeMode(ioBean));
            if (ioBean.enable) {
                ioChildView.setVisibility(View.VISIBLE);
            }
        } else {
            ioCheckView.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the row expands or collapses the child settings, but only while the feature is
     * enabled; a disabled or unloaded feature stays collapsed. The sound and IO rows below behave
     * the same way.
     */
    @OnClick(R.id.lightCheckView)
    void clickLight() {
        if (lightBean != null && lightBean.enable) {
            boolean hasChildView = lightChildView.getVisibility() == View.VISIBLE;
            lightChildView.setVisibility(hasChildView ? View.GONE : View.VISIBLE);
        }
    }


    @OnClick(R.id.soundCheckView)
    void clickSound() {
        if (soundBean != null && soundBean.enable) {
            boolean hasChildView = soundChildView.getVisibility() == View.VISIBLE;
            soundChildView.setVisibility(hasChildView ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick(R.id.ioCheckView)
    void clickIo() {
        if (ioBean != null && ioBean.enable) {
            boolean hasChildView = ioChildView.getVisibility() == View.VISIBLE;
            ioChildView.setVisibility(hasChildView ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick(R.id.lightTimeType)
    void lightTimeType() {
        setTimeType(lightBean, getString(R.string.setting_sl_light_time_type), lightTimeType, "lightalarmcfg", TYPE_LIGHT);
    }

    @OnClick(R.id.soundTimeType)
    void soundTimeType() {
        setTimeType(soundBean, getString(R.string.setting_sl_sound_time_type), soundTimeType, "audioalarmcfg", TYPE_SOUND);
    }

    @OnClick(R.id.ioTimeType)
    void ioTimeType() {
        setTimeType(ioBean, getString(R.string.setting_sl_io_time_type), ioTimeType, "ioalarmcfg", TYPE_IO);
    }

    /**
     * Does nothing before the bean is loaded. On confirm, the new place is stored, the label is
     * updated before the device replies, and the bean's getPlaceJcp output is appended to the set
     * command.
     */
    private void setTimeType(SLBaseBean baseBean, String title, SettingsItemView itemView, String cmd, int type) {
        if (baseBean == null) {
            return;
        }
        DeviceSettingUtil.showTimeTypeDialog(this, baseBean, timeMode, title, (place, beginhour, beginmin, endhour, endmin) -> {
            baseBean.place = place;
            // Begin and end times are copied only for place 3, the custom mode; a preset mode
            // keeps the old times in the bean.
            if (place == 3) {
                baseBean.beginhour = beginhour;
                baseBean.beginmin = beginmin;
                baseBean.endhour = endhour;
                baseBean.endmin = endmin;
            }
            itemView.setRightText(getTimeMode(baseBean));
            loading();
            jcpHelper.sendJCPCmd(type, cmd + " -act set" + baseBean.getPlaceJcp(), JcpDataType.SET_DATA);
        });
    }

    @OnClick(R.id.lightDuration)
    void lightDuration() {
        if (lightBean == null) {
            return;
        }
        List<String> list = new ArrayList<>();
        // Durations run from 10 to 60 seconds, which is 51 entries, so a value maps to index time
        // - 10. Example: a time of 30 gives index 20, while 5 or 70 falls outside 0 to 50 and is
        // passed as -1.
        int position = lightBean.time - 10;
        for (int i = 10; i <= 60; i++) {
            list.add(String.valueOf(i));
        }

        if (position < 0 || position > list.size() - 1) {
            position = -1;
        }
        DeviceSettingUtil.showChoiceDialog(this, getString(R.string.setting_sl_light_time_duration), list, position,
                newIndex -> {
                    // The chosen entry's text is parsed back into the int that is sent as -time.
                    lightBean.time = Integer.parseInt(list.get(newIndex));
                    lightDuration.setRightText(lightBean.time + getString(R.string.second));
                    loading();
                    jcpHelper.sendJCPCmd(TYPE_LIGHT, "lightalarmcfg -act set -time " + lightBean.time, JcpDataType.SET_DATA);
                });
    }

    @OnClick(R.id.soundDuration)
    void soundDuration() {
        if (soundBean == null) {
            return;
        }
        List<String> list = new ArrayList<>();
        // the list starts at 1, so the index is one less than the value
        int position = soundBean.times - 1;
        for (int i = 1; i <= 10; i++) {
            list.add(String.valueOf(i));
        }

        // Example: a times of 3 selects index 2, while 0 or 11 is passed as -1.
        if (position < 0 || position >= list.size()) {
            position = -1;
        }
        DeviceSettingUtil.showChoiceDialog(this, getString(R.string.setting_sl_sound_time_duration), list, position,
                newIndex -> {
                    soundBean.times = Integer.parseInt(list.get(newIndex));
                    soundDuration.setRightText(soundBean.times + "");
                    loading();
                    jcpHelper.sendJCPCmd(TYPE_SOUND, "audioalarmcfg -act set -times " + soundBean.times, JcpDataType.SET_DATA);
                });
    }

    @OnClick(R.id.soundType)
    void soundType() {
        if (soundBean == null) {
            return;
        }
        // A stored type outside 0 to 2 preselects the first entry.
        int selected = soundBean.type >= 0 && soundBean.type <= 2 ? soundBean.type : 0;
        CommonSelectDialog.create(this, Arrays.asList(audioType), getString(R.string.alarm_audio), selected)
                .setOnDialogCallback((dialog, newSelected) -> {
                    dialog.dismiss();
                    soundBean.type = newSelected;
                    soundType.setRightText(audioType[soundBean.type >= 0 && soundBean.type <= 2 ? soundBean.type : 0]);
                    // Choosing custom on a device that supports custom audio writes the type
                    // without showing loading. It uses TYPE_SOUND_TYPE so no toast appears, and it
                    // opens AlarmCustomAudioActivity with the iotId, deviceIsNVR and channel
                    // extras. Every other choice, including custom on a device without that
                    // support, is a normal sound write that shows loading.
                    if (newSelected == 2 && DeviceConfigHelper.getInstance().getDeviceSupportCustomAudio(iotId)) {
                        jcpHelper.sendJCPCmd(TYPE_SOUND_TYPE, "audioalarmcfg -act set -type " + soundBean.type, JcpDataType.SET_DATA);
                        Intent intent = new Intent(mContext, AlarmCustomAudioActivity.class);
                        intent.putExtra("iotId", iotId);
                        intent.putExtra("mDeviceIsNVR", deviceIsNVR);
                        intent.putExtra("chn_no", channel);
                        startActivity(intent);
                    } else {
                        loading();
                        jcpHelper.sendJCPCmd(TYPE_SOUND, "audioalarmcfg -act set -type " + soundBean.type, JcpDataType.SET_DATA);
                    }
                }).show();
    }
}
