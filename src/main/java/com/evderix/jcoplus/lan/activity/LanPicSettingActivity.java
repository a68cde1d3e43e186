/*
 * Shows a live LAN camera preview above sliders and pickers for image settings, and pushes each
 * change to the device as a text command. onCreate looks up the device by its iotId extra, builds
 * the views, which read current values with "vicfg -act list", and then starts the player. Values
 * live in PicData pairs: dataDef holds what the device last confirmed and dataUse holds what the
 * UI edits. Slots 0 and 1 are used as two channels only for a QPC device, chosen by selectIndex.
 * Each slider release or picker choice sends one "vicfg -act set" flag and, on success, refreshes
 * both slots of the selected channel and the UI; the player stops in onPause and restarts in
 * onResume.
 */
package com.evderix.jcoplus.lan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.util.panel.JcpIdResult;
import com.evderix.jcoplus.ipcview.util.panel.JcpUtil;
import com.evderix.jcoplus.ipcview.view.TextureViewContainer;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.jcoplus.ipcview.view.opengl.GLType;
import com.evderix.jcoplus.lan.bean.LanDevBean;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.lan.utils.LanPlayer;
import com.evderix.jcoplus.lan.utils.LanUtils;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Implements OnSeekChangeListener so this one activity handles drag and release events from all
 * seven IndicatorSeekBars.
 */
public class LanPicSettingActivity extends BaseActivity implements OnSeekChangeListener {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.itemSelectDevice)
    SettingsItemView itemSelectDevice;
    @BindView(R.id.layoutPlayer)
    RelativeLayout layoutPlayer;
    @BindView(R.id.layoutContent)
    View layoutContent;
    @BindView(R.id.viewSave)
    Button viewSave;

    //亮度
    @BindView(R.id.seekBrightness)
    IndicatorSeekBar seekBrightness;
    @BindView(R.id.numBrightness)
    TextView numBrightness;
    //对比度
    @BindView(R.id.seekContrast)
    IndicatorSeekBar seekContrast;
    @BindView(R.id.numContrast)
    TextView numContrast;
    //饱和度
    @BindView(R.id.seekSaturation)
    IndicatorSeekBar seekSaturation;
    @BindView(R.id.numSaturation)
    TextView numSaturation;
    //锐度
    @BindView(R.id.seekSharpness)
    IndicatorSeekBar seekSharpness;
    @BindView(R.id.numSharpness)
    TextView numSharpness;
    //夜光亮
    @BindView(R.id.seekNightluma)
    IndicatorSeekBar seekNightluma;
    @BindView(R.id.numNightluma)
    TextView numNightluma;
    //抗干扰
    @BindView(R.id.seekSuppress)
    IndicatorSeekBar seekSuppress;
    @BindView(R.id.numSuppress)
    TextView numSuppress;
    //夜视增益
    @BindView(R.id.seekGain)
    IndicatorSeekBar seekGain;
    @BindView(R.id.numGain)
    TextView numGain;
    //灯光频率
    @BindView(R.id.itemFrequency)
    SettingsItemView itemFrequency;
    //图像镜像
    @BindView(R.id.itemReverse)
    SettingsItemView itemReverse;

    /**
     * Created in initPlayer and added to layoutPlayer; every player listener and playLive draw on
     * it, so it must exist before the player is started.
     */
    private TextureViewContainer textureViewContainer;
    /**
     * Set in onPause and cleared in onResume; retry clicks are ignored while it is true, and
     * onResume restarts playback only when it was set.
     */
    private boolean isActivityPaused;
    /**
     * Every read and write on this screen goes through sendJCPCmd on this helper with request code
     * 0, each call passing its own callback.
     */
    private JcpProxy jcpHelper;
    private LanPlayer player;

    private LanDevBean device;
    private DeviceType deviceType;
    private String iotId;

    /**
     * Parallel arrays filled in initViews: bars[i] and nums[i] are the slider and value label of
     * the same setting, so their order must match.
     */
    private IndicatorSeekBar[] bars;
    private TextView[] nums;

    /**
     * Empty default listener handed to LanDevHelper.getJcpHelper; results here are handled by the
     * per-command callbacks instead.
     */
    private JcpListener jcpListener = (requestCode, isSuccess, data) -> {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_pic_setting);
        ButterKnife.bind(this);

        // initData returns false and removes the activity when the device is unknown, so views and
        // player are set up only for a found device.
        if (initData()) {
            initViews();
            initPlayer();
        }
    }

    private boolean initData() {
        // Falls back to an empty Intent, so a missing intent gives a null iotId rather than a
        // NullPointerException here.
        Intent intent = getIntent() != null ? getIntent() : new Intent();
        iotId = intent.getStringExtra("iotId");
        device = LanDevHelper.findDevice(iotId);
        deviceType = DeviceUtil.getDeviceType(LanDevHelper.getDevicePk(device));

        jcpHelper = LanDevHelper.getJcpHelper(device, jcpListener);
        player = new LanPlayer(this, device);

        // An unknown iotId shows an error toast and removes this activity through
        // ActivityStackUtil; the false return stops onCreate from going on.
        if (null == device) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
            return false;
        }
        return true;
    }
    
    private void initViews() {
        tlTitle.setTitle(R.string.lp_setting);
        itemFrequency.setLeftText(R.string.lp_light_frequency);
        itemReverse.setLeftText(R.string.lp_pic_mirror);

        // This order fixes the index shared with nums, which setUiData and onSeeking rely on.
        bars = new IndicatorSeekBar[] {
                seekBrightness,
                seekContrast,
                seekSaturation,
                seekSharpness,
                seekNightluma,
                seekSuppress,
                seekGain
        };
        nums = new TextView[] { numBrightness, numContrast, numSaturation, numSharpness, numNightluma, numSuppress, numGain };
        for (IndicatorSeekBar bar : bars) {
            bar.setOnSeekChangeListener(this);
        }

        // Four mirror labels; a label's position is the reverse value sent to the device, and
        // setUiData clamps stored values to 0..3 before looking one up.
        reverseList.add(getString(R.string.upright));
        reverseList.add(getString(R.string.horizontal));
        reverseList.add(getString(R.string.vertical));
        reverseList.add(getString(R.string.lp_pic_mirror3));

        // Only a QPC device shows the channel picker; for other devices selectIndex stays 0, so
        // every lookup uses dataUse0.
        if (deviceType == DeviceType.QPC) {
            deviceList.add(getString(R.string.qpc_ptz));
            deviceList.add(getString(R.string.qpc_fixed));
            itemSelectDevice.setVisibility(View.VISIBLE);
            itemSelectDevice.setLeftText(R.string.transfer_select);
            itemSelectDevice.setRightText(deviceList.get(selectIndex));
        }

        // Reads the current settings once; the loading indicator stays until the callback runs.
        loading();
        jcpHelper.sendJCPCmd(0, "vicfg -act list", (request, isSuccess, data) -> {
            cancelLoading();
            if (isSuccess) {
                JcpIdResult result = JcpUtil.parseJcpId(data);
                // A QPC reply yields maps for ids 0 and 1, one per channel; other devices give a
                // single map, and slot 1 keeps its defaults.
                if (deviceType == DeviceType.QPC) {
                    dataDef0 = new PicData(result.getMap(0));
                    dataDef1 = new PicData(result.getMap(1));
                    // dataUse starts as a copy, so edits to the sliders do not change the
                    // confirmed values until a command succeeds.
                    dataUse0 = new PicData(dataDef0);
                    dataUse1 = new PicData(dataDef1);
                } else {
                    dataDef0 = new PicData(result.getMap());
                    dataUse0 = new PicData(dataDef0);
                }
                setUiData();

            } else {
                // When the read fails, the settings panel and the reset button are hidden, leaving
                // only the preview.
                layoutContent.setVisibility(View.GONE);
                viewSave.setVisibility(View.GONE);
                ToastUtil.show(R.string.request_exception);
            }
        });
    }

    /**
     * Labels for the two QPC channels; the chosen position becomes selectIndex.
     */
    private final List<String> deviceList = new ArrayList<>();
    /**
     * Selected channel, 0 or 1; it picks between dataUse0 and dataUse1 everywhere and is sent as
     * -id for QPC devices.
     */
    private int selectIndex = 0;
    /**
     * After a channel choice, unsaved edits are discarded, the UI is refreshed, and the stream is
     * switched: channel 0 plays RTSP stream 1 and channel 1 plays stream 2.
     */
    @OnClick(R.id.itemSelectDevice) void itemSelectDevice() {
        CommonSelectDialog.create(mContext, deviceList, getResources().getString(R.string.transfer_select), selectIndex)
                .setOnDialogCallback((dialog, index) -> {
                    dialog.dismiss();
                    selectIndex = index;
                    itemSelectDevice.setRightText(deviceList.get(selectIndex));

                    // Recopies the confirmed data for both channels, so values left on the other
                    // channel are reset as well.
                    dataUse0 = new PicData(dataDef0);
                    dataUse1 = new PicData(dataDef1);
                    setUiData();

                    // Stops the running stream before changing its path; playLive then starts the
                    // new one.
                    player.stop();
                    String ip = device.ip;
                    player.setPath(LanUtils.getRtsp(ip, selectIndex == 0 ? 1 :2 ));
                    playLive();
                }).show();
    }
    
    /**
     * Position 0 is shown as 60HZ and any other stored lampfrequency as 50HZ; the picked position
     * is sent as the lampfrequency value.
     */
    private final List<String> hzList = Arrays.asList("60HZ", "50HZ");
    private final List<String> reverseList = new ArrayList<>();
    /**
     * Each channel starts with the PicData defaults until the list reply replaces them.
     */
    private PicData dataDef0 = new PicData();
    private PicData dataDef1 = new PicData();
    private PicData dataUse0 = new PicData();
    private PicData dataUse1 = new PicData();

    /**
     * Pushes the selected channel's edited data into the sliders, then fills each label from the
     * bar's own progress so every label matches its bar.
     */
    private void setUiData() {
        PicData d = selectIndex == 0 ? dataUse0 : dataUse1;
        seekBrightness.setProgress(d.bright);
        seekContrast.setProgress(d.contrast);
        seekSaturation.setProgress(d.saturation);
        seekSharpness.setProgress(d.sharpness);
        seekNightluma.setProgress(d.nightluma);
        seekSuppress.setProgress(d.suppress);
        seekGain.setProgress(d.gain);
        for (int i = 0; i < bars.length; i++) {
            nums[i].setText(String.valueOf(bars[i].getProgress()));
        }

        itemFrequency.setRightText(hzList.get(d.lampfrequency == 0 ? 0 : 1));
        // Clamps reverse into 0..3 so any device value finds a label; for example, 7 shows item 3
        // and -1 shows item 0.
        itemReverse.setRightText(reverseList.get(Math.min(Math.max(0, d.reverse), 3)));
    }

    @Override public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
    }
    /**
     * While dragging, only the label beside the moving bar is updated; nothing is sent until the
     * touch ends.
     */
    @Override public void onSeeking(SeekParams params) {
        for (int i = 0; i < bars.length; i++) {
            if (bars[i] == params.seekBar) {
                nums[i].setText(String.valueOf(params.progress));
            }
        }
    }

    /**
     * On release, the bar's progress is stored in the selected channel's edited data and only that
     * flag is sent; for example, releasing brightness at 150 appends " -bright 150".
     */
    @Override public void onStopTrackingTouch(IndicatorSeekBar bar) {
        PicData d = selectIndex == 0 ? dataUse0 : dataUse1;
        if (bar == seekBrightness) {
            d.bright = bar.getProgress();
            saveCtrl(d, " -bright " + d.bright);
        }
        else if (bar == seekContrast) {
            d.contrast = bar.getProgress();
            saveCtrl(d, " -contrast " + d.contrast);
        }
        else if (bar == seekSaturation) {
            d.saturation = bar.getProgress();
            saveCtrl(d, " -saturation " + d.saturation);
        }
        else if (bar == seekSharpness) {
            d.sharpness = bar.getProgress();
            saveCtrl(d, " -sharpness " + d.sharpness);
        }
        else if (bar == seekNightluma) {
            d.nightluma = bar.getProgress();
            saveCtrl(d, " -nightluma " + d.nightluma);
        }
        else if (bar == seekSuppress) {
            d.suppress = bar.getProgress();
            saveCtrl(d, " -suppress " + d.suppress);
        }
        else if (bar == seekGain) {
            d.gain = bar.getProgress();
            saveCtrl(d, " -gain " + d.gain);
        }
    }

    @OnClick(R.id.itemFrequency) void itemFrequency() {
        // d is captured before the dialog opens, and the dialog starts with the stored
        // lampfrequency as its selected index.
        PicData d = selectIndex == 0 ? dataUse0 : dataUse1;
        CommonSelectDialog
                .create(mContext, hzList, getString(R.string.lp_light_frequency), d.lampfrequency)
                .setOnDialogCallback((dialog, position) -> {
                    dialog.dismiss();
                    d.lampfrequency = position;
                    itemFrequency.setRightText(hzList.get(position));
                    saveCtrl(d, " -lampfrequency " + d.lampfrequency);
                })
                .show();
    }

    @OnClick(R.id.itemReverse) void itemReverse() {
        // The dialog opens at the stored reverse value used as an index; the picked position
        // becomes the new value and is sent alone.
        PicData d = selectIndex == 0 ? dataUse0 : dataUse1;
        CommonSelectDialog
                .create(mContext, reverseList, getString(R.string.lp_pic_mirror), d.reverse)
                .setOnDialogCallback((dialog, position) -> {
                    dialog.dismiss();
                    d.reverse = position;
                    itemReverse.setRightText(reverseList.get(position));
                    saveCtrl(d, " -reverse " + d.reverse);
                })
                .show();
    }

    //恢复默认参数, 保留当前镜像设置
    @OnClick(R.id.viewSave) void viewSave() {
        // A fresh PicData supplies the default values; reverse is left out of the command, so the
        // device keeps its mirror setting.
        PicData d = new PicData();
        String cmd = "vicfg -act set";
        // QPC devices need -id to address the selected channel.
        if (deviceType == DeviceType.QPC) {
            cmd += " -id " + selectIndex;
        }
        cmd += " -bright " + d.bright;
        cmd += " -contrast " + d.contrast;
        cmd += " -saturation " + d.saturation;
        cmd += " -sharpness " + d.sharpness;
        cmd += " -nightluma " + d.nightluma;
        cmd += " -suppress " + d.suppress;
        cmd += " -gain " + d.gain;
        cmd += " -lampfrequency " + d.lampfrequency;
        loading();
        jcpHelper.sendJCPCmd(0, cmd, (requestCode, isSuccess, data) -> {
                    cancelLoading();
                    // On success, the selected channel's confirmed and edited data become defaults
                    // with the old reverse carried over, so the UI matches what the device was
                    // sent.
                    if (isSuccess) {
                        ToastUtil.show(R.string.set_success);
                        PicData use = selectIndex == 0 ? dataUse0 : dataUse1;
                        int reverse = use.reverse;
                        if (selectIndex == 0) {
                            dataDef0 = new PicData();
                            dataDef0.reverse = reverse;
                            dataUse0 = new PicData(dataDef0);
                        } else {
                            dataDef1 = new PicData();
                            dataDef1.reverse = reverse;
                            dataUse1 = new PicData(dataDef1);
                        }
                        setUiData();
                    } else {
                        ToastUtil.show(R.string.set_fail);
                    }
                });
    }

    /**
     * Builds a set command with one flag; for example, channel 1 of a QPC device gives "vicfg -act
     * set -id 1 -contrast 90". On success the passed object, which is the edited data itself,
     * becomes the confirmed data and a fresh copy becomes the edited data. On failure only a toast
     * is shown, and the edited value stays in place.
     */
    private void saveCtrl(PicData data, String ctrl) {
        String cmd = "vicfg -act set";
        if (deviceType == DeviceType.QPC) {
            cmd += " -id " + selectIndex;
        }
        cmd += ctrl;
        loading();
        jcpHelper.sendJCPCmd(0, cmd, (requestCode, isSuccess, data2) -> {
            cancelLoading();
            if (isSuccess) {
                ToastUtil.show(R.string.set_success);
                if (selectIndex == 0) {
                    dataDef0 = data;
                    dataUse0 = new PicData(data);
                } else {
                    dataDef1 = data;
                    dataUse1 = new PicData(data);
                }
                setUiData();
            } else {
                ToastUtil.show(R.string.set_fail);
            }
        });
    }

    private void initPlayer() {
        // Player listeners refer to textureViewContainer, which is assigned further down before
        // playLive starts the player; each decoded YUV frame is drawn straight into the texture
        // view.
        player.setYuvListener((width, height, data) -> {
            textureViewContainer.textureView().drawYuvData(data, width, height);
        });
        player.setErrorListener(code -> {
            textureViewContainer.showRetry();
        });
        // READY starts rendering and hides the overlay; ENDED stops rendering, shows retry and
        // stops the player; other states are ignored.
        player.setStateListener(state -> {
            switch (state) {
                default:
                    break;
                case READY:
                    textureViewContainer.textureView().startPlay();
                    textureViewContainer.hideUI();
                    break;
                case ENDED:
                    textureViewContainer.textureView().stopPlay();
                    textureViewContainer.showRetry();
                    player.stop();
                    break;
            }
        });

        textureViewContainer = new TextureViewContainer(this, false, GLType.FULL);
        // Zoom gestures are all no-ops here; the two tap handlers report false.
        textureViewContainer.textureView().setOnZoomableTextureListener(
                new ZoomableTextureView.OnZoomableTextureListener() {
                    @Override public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent event) {
                        return false;
                    }
                    @Override public boolean onDoubleTap(ZoomableTextureView view, MotionEvent event) {
                        return false;
                    }
                    @Override public void onLongPress(ZoomableTextureView view, MotionEvent event) {
                    }
                    @Override public void onScaleChanged(ZoomableTextureView view, float numberX) {
                    }
                });
        // Retry is ignored while paused, since onResume restarts playback itself.
        textureViewContainer.setRetryListener(v -> {
            if (isActivityPaused) {
                return;
            }
            textureViewContainer.showProgress();
            playLive();
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added at index 0, so the other children of layoutPlayer are drawn above the video.
        layoutPlayer.addView(textureViewContainer, 0, params);

        // Sizes the player to the full screen width at 16:9; for example, 1080 px wide gives
        // 1080*9/16 = 607 px high after integer division.
        int width = ScreenUtil.getScreenWidth(mContext);
        int height = width * 9 / 16;
        ViewGroup.LayoutParams playerParams = layoutPlayer.getLayoutParams();
        playerParams.width = width;
        playerParams.height = height;
        layoutPlayer.setLayoutParams(playerParams);

        playLive();
    }

    /**
     * Shows the progress overlay and resets zoom before starting; a later READY state hides the
     * overlay.
     */
    private void playLive() {
        textureViewContainer.showProgress();
        textureViewContainer.textureView().zoomOut(false);
        player.start();
    }

    /**
     * Playback restarts only after a pause, so the first resume does not start the player again on
     * top of initPlayer. The device is also looked up again, and the screen closes if it is no
     * longer known.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isActivityPaused) {
            isActivityPaused = false;
            playLive();
        }
        if (null == LanDevHelper.findDevice(iotId)) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the pause before stopping, so retry clicks are ignored until the next resume.
        isActivityPaused = true;
        player.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy is called only here; the player is not started again afterwards.
        player.destroy();
    }

    /**
     * Mutable holder for one channel's image settings; the field initialisers are the defaults for
     * new objects, for the reset command and for parsing fallbacks.
     */
    private static class PicData {
        int bright = 128; //亮度
        int contrast = 128; //对比度
        int saturation = 128; //饱和度
        int sharpness = 128; //锐度
        int nightluma = 35; //夜光亮
        int suppress = 50; //抗干扰
        int gain = 128; //夜视增益
        int lampfrequency = 1; //灯光频率
        int reverse = 0; //图像镜像

        public PicData() {
        }

        /**
         * Copy constructor that keeps edited and confirmed data separate, so changing one does not
         * show in the other.
         */
        public PicData(PicData d) {
            bright = d.bright;
            contrast = d.contrast;
            saturation = d.saturation;
            sharpness = d.sharpness;
            nightluma = d.nightluma;
            suppress = d.suppress;
            gain = d.gain;
            lampfrequency = d.lampfrequency;
            reverse = d.reverse;
        }

        /**
         * Reads each key from the device reply, passing the field's current default to
         * DataUtil.convertToInt as the fallback value.
         */
        public PicData(Map<String, String> map) {
            bright = DataUtil.convertToInt(map.get("bright"), bright);
            contrast = DataUtil.convertToInt(map.get("contrast"), contrast);
            saturation = DataUtil.convertToInt(map.get("saturation"), saturation);
            sharpness = DataUtil.convertToInt(map.get("sharpness"), sharpness);
            nightluma = DataUtil.convertToInt(map.get("nightluma"), nightluma);
            suppress = DataUtil.convertToInt(map.get("suppress"), suppress);
            gain = DataUtil.convertToInt(map.get("gain"), gain);
            lampfrequency = DataUtil.convertToInt(map.get("lampfrequency"), lampfrequency);
            reverse = DataUtil.convertToInt(map.get("reverse"), reverse);
        }
    }
}
