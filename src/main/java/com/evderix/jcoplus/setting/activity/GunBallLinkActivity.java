/*
 * Shows a live video view with a draggable rectangle and lets the user read and change a device's
 * "linkagecfg" settings (enable switch, screen tag, preset, idle interval, time strategy and the
 * rectangle "mbdesc"). onCreate runs initData (resolves the target id through AllQpcSubHelper and
 * builds the preset and interval lists), then initViews, then queryData (sends "linkagecfg -act
 * list"), then initPlayer. Replies from JcpServiceManager and player state changes run on other
 * callbacks, so they post what codes to myHandler, which does every view update on the main
 * thread. Each user change sends one "linkagecfg -act set" command. The enable value goes back to
 * the caller as the "linkEnable" result extra.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.NetworkStatusType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.QpcSubInfo;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.ipcview.bean.ILVPlayerListenerImpl;
import com.evderix.jcoplus.setting.alarmsetting.AlarmTimeTypeActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.SettingsContentView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.motion.MotionAreaView;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 枪球联动
 */
public class GunBallLinkActivity extends BaseActivity implements MultiItemCheckView.OnCheckedChangeListener, SettingsItemCheckView.OnCheckedChangeListener {
    @BindView(R.id.multi_view_gun_ball_link)
    MultiItemCheckView multiViewGunBallLink;
    @BindView(R.id.view_blink_enable)
    SettingsItemCheckView viewBlinkEnable;
    @BindView(R.id.view_target_tag)
    SettingsItemCheckView viewTargetTag;
    @BindView(R.id.content_view_guard_position)
    SettingsContentView contentViewGuardPosition;
    @BindView(R.id.content_view_time_interval)
    SettingsContentView contentViewTimeInterval;
    @BindView(R.id.glsurface_main_rect)
    TextureView playerGLSurfaceView;
    @BindView(R.id.rl_basic_rect)
    RelativeLayout rlBasic;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.areaview)
    MotionAreaView areaview;

    @BindView(R.id.btn_save)
    Button btnSave;

    @BindView(R.id.btn_clear)
    Button btnClear;

    @BindView(R.id.progressbar_rect)
    ProgressBar progressBar;

    @BindView(R.id.iv_refresh_rect)
    ImageView ivRefresh;

    @BindView(R.id.item_alarm_time)
    SettingsItemView itemAlarmTime;

    @BindView(R.id.btn_tip_rect)
    TextView btnTip;
    /**
     * Cached main device, looked up by the "iotId" extra; initData stops the page if it is null.
     */
    protected DeviceInfoBean mDevice;
    /**
     * Id from qpcSubInfo.getGunIotId(); both the live stream and every JCP command use this id,
     * not mainDeviceId.
     */
    protected String mDeviceId;
    protected String mainDeviceId;
    private LVLivePlayer player;
    private boolean mClickSave;
    /**
     * Read from the "device_channel" extra, defaulting to 1.
     */
    private int mCurrChannel = 1;
    /**
     * Optional map from the "vg_rect" extra; when it is absent it stays null, and the blink toggle
     * then only triggers a save.
     */
    private Map<String, String> mVGRectMap;
    /**
     * Key/value settings merged from the list reply; it stays null until the first usable reply,
     * and the time item and message 9 do nothing until then.
     */
    private Map<String, String> mGunDetectMap;
    private String TAG = "VGRectDetectVideoActivity";
    private SaveDetectAreaResultReceiver saveReceiver;
    private final float AUDIOVOLUME_MINI = 0;
    private final int FRAMES_DEFAULT = 30;

    private boolean mSaveNotNeedClosePage;

    /**
     * Rectangle bounds in grid cells; they start as the full grid and are replaced by the device's
     * "mbdesc" and by drags.
     */
    private int mLeftIndex;//0~21
    private int mTopIndex;//0~17
    private int mRightIndex = 21;//0~21
    private int mBottomIndex = 17;//0~17
    private RecordPlan mDetectTimeVO;
    private JcpServiceManager jcpManager;
    QpcSubInfo qpcSubInfo = new QpcSubInfo();
    /**
     * Preset number in the range 1..6, kept one above its index in presetList.
     */
    private int preset = 1;
    /**
     * Idle interval in seconds; its label is looked up in timeList by text.
     */
    private int idle = 10;
    private List<String> presetList;
    private List<String> timeList;
    private List<Integer> timeRealList;
    /**
     * From the "complete" extra; 0 makes turning the switch on open the calibration prompt instead
     * of sending.
     */
    private int complete;
    /**
     * Last known enable state (1 or 0), returned to the caller in finishPage.
     */
    private int linkEnable;

    /**
     * Built during construction on the UI thread, so every what code below runs on the main
     * looper: 0 hides the tip, 3 shows a save result and may close, 4 resends the rectangle, 5 and
     * 6 enable and disable editing, 7 and 8 show and hide loading, 9 applies mGunDetectMap.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    btnTip.setVisibility(View.GONE);
                    break;
                case 3:// 设置返回
                    cancelLoading();
                    ToastUtil.show(((Boolean) msg.obj) ? R.string.set_success : R.string.set_fail);
                    // A save started by the Save button closes the page after the toast, but a
                    // save started by the blink toggle sets mSaveNotNeedClosePage and keeps the
                    // page open.
                    if (!mSaveNotNeedClosePage) {
                        if (saveReceiver != null) {
                            unregisterReceiverSafe(saveReceiver);
                        }
                        ActivityStackUtil.remove(GunBallLinkActivity.this);
                    }
                    break;
                case 4:
                    sendSaveCmd();
                    break;
                case 5://控件可点击
                    btnSave.setEnabled(true);
                    ivRefresh.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    btnClear.setEnabled(true);
                    viewBlinkEnable.setEnabled(true);
                    if (areaview != null) {
                        areaview.setVisibility(View.VISIBLE);//初始化运动侦测绘制控件可见
                        areaview.setVideoPlaying(true);
                    }
                    break;
                case 6://控件不可点击
                    btnSave.setEnabled(false);
                    btnClear.setEnabled(false);
                    viewBlinkEnable.setEnabled(false);
                    if (areaview != null) {
                        areaview.setVisibility(View.GONE);//运动侦测绘制控件不可见
                        areaview.setVideoPlaying(false);
                    }
                    break;
                case 7:
                    loading();
                    break;
                case 8:
                    cancelLoading();
                    break;
                case 9:
                    // Applies the list reply to the views. Missing or unparsable values fall back
                    // to the defaults passed to convertToInt.
                    if (mGunDetectMap != null) {
                        linkEnable=DataUtil.convertToInt(mGunDetectMap.get("enable"), 0);
                        if (DataUtil.convertToInt(mGunDetectMap.get("enable"), 0) == 1) {
                            multiViewGunBallLink.setRightCheck(true);
                        } else {
                            multiViewGunBallLink.setRightCheck(false);
                        }
                        if (DataUtil.convertToInt(mGunDetectMap.get("screenenable"), 0) == 1) {
                            viewTargetTag.setRightCheck(true);
                        } else {
                            viewTargetTag.setRightCheck(false);
                        }
                        // A rectangle missing from the result becomes 0 on each side here, not the
                        // full-grid defaults of the fields.
                        Map<String, Integer> indexMap = DeviceAlarmUtil.calculateMotionArea(mGunDetectMap.get("mbdesc"));
                        mLeftIndex = DataUtil.convertToInt(indexMap.get("leftIndex"), 0);
                        mTopIndex = DataUtil.convertToInt(indexMap.get("topIndex"), 0);
                        mRightIndex = DataUtil.convertToInt(indexMap.get("rightIndex"), 0);
                        mBottomIndex = DataUtil.convertToInt(indexMap.get("bottomIndex"), 0);
                        areaview.updateData(mLeftIndex, mTopIndex, mRightIndex, mBottomIndex);
                        preset = DataUtil.convertToInt(mGunDetectMap.get("preset"), 1);
                        // When "idle" is missing it defaults to the first interval (10 s), so
                        // timeRealList must already be built by initData.
                        idle = DataUtil.convertToInt(mGunDetectMap.get("idle"), timeRealList.get(0));
                        if (idle < 0) {
                            idle = 0;
                        }
                        // The clamp keeps presetList.get(preset - 1) in bounds: a stored 0 becomes
                        // 1 (index 0), and a stored 9 becomes 6 (index 5).
                        if (preset < 1) {
                            preset = 1;
                        } else if (preset > 6) {
                            preset = 6;
                        }
                        contentViewGuardPosition.setRightText(presetList.get(preset - 1));
                        contentViewTimeInterval.setRightText(timeConvertTxt(idle));
                    }
                    cancelLoading();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gun_ball_link);
        ButterKnife.bind(this);
        // With no sub-device info or no cached device, nothing else is created: the player and
        // jcpManager stay null, and playLive's null check covers onResume.
        if (!initData()) {
            return;
        }

        initViews();
        queryData();
        initPlayer();
        // On a cellular connection the tip shows for 2 s; the delayed runnable then posts what 0
        // to hide it.
        if (NetworkUtil.getNetState(mContext) == NetworkStatusType.G_2_3_4) {
            btnTip.setVisibility(View.VISIBLE);
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myHandler.sendEmptyMessage(0);
                }
            }, 2000);
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.gun_ball_link);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        multiViewGunBallLink.setTitleText(R.string.gun_ball_link_switch);
        multiViewGunBallLink.setContentText(R.string.gun_ball_link_des);
        itemAlarmTime.setLeftText(R.string.detect_time_set);
        contentViewGuardPosition.setLeftText(R.string.set_guard_position);
        contentViewGuardPosition.showContent(R.string.auto_position);
        contentViewTimeInterval.setLeftText(R.string.time_interval);
        contentViewTimeInterval.showContent(R.string.time_interval_des);
        viewTargetTag.setLeftText(R.string.target_tag);
        multiViewGunBallLink.setOnCheckedChangeListener(this);
        viewBlinkEnable.setOnCheckedChangeListener(this);
        viewTargetTag.setOnCheckedChangeListener(this);
        // Keeps the video area at 16:9 of the screen width, e.g. a width of 1080 gives 1080 * 9 /
        // 16 = 607 by integer division. areaview gets the same size so that its grid matches the
        // picture.
        ViewGroup.LayoutParams layoutParams = rlBasic.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mContext);
        layoutParams.height = layoutParams.width * 9 / 16;
        rlBasic.setLayoutParams(layoutParams);
        viewBlinkEnable.setLeftText(R.string.detect_zone_show);
        // Toggling the blink item stores "1" or "0" in mVGRectMap when that map exists, then saves
        // the current rectangle right away without closing the page.
        viewBlinkEnable.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                if (mVGRectMap != null) {
                    mVGRectMap.put("blink", isChecked ? "1" : "0");
                }
                mSaveNotNeedClosePage = true;
                sendSaveCmd();
            }
        });


        areaview.initSize(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenWidth(mContext) * 9 / 16);
        areaview.setVisibility(View.GONE);
        areaview.setDragStateChangeListener(new MotionAreaView.DragStateChangeListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {

            }

            // Only the indices are recorded here; nothing is sent until sendSaveCmd runs from
            // Save, from the blink toggle or from what 4.
            @Override
            public void onChange(int left, int top, int right, int bottom) {
                mLeftIndex = left;
                mTopIndex = top;
                mRightIndex = right;
                mBottomIndex = bottom;
            }
        });
        // Editing stays disabled and the rectangle hidden until the player reports STATE_READY
        // (what 5).
        myHandler.sendEmptyMessage(6);
    }


    /**
     * Returns true only when sub-device info is found and the main device is cached. The lists and
     * the receiver are set up before the device check, so a failed check still leaves the receiver
     * registered for finishPage or onDestroy to unregister.
     */
    private boolean initData() {
        mainDeviceId = getIntent().getStringExtra("iotId");
        mDevice = DeviceCache.getInstance().getDevice(mainDeviceId);
        mCurrChannel = getIntent().getIntExtra("device_channel", 1);
        complete=getIntent().getIntExtra("complete",0);

        qpcSubInfo = AllQpcSubHelper.getInstance().getQpcSubDeviceId(mDevice);
        if (qpcSubInfo != null) {
            mDeviceId = qpcSubInfo.getGunIotId();
            initPresetList();
            initTimeList();
            registerAlarmReceiver();
            if (mDevice == null) {
                ToastUtil.show(R.string.get_info_error);
                ActivityStackUtil.remove(this);
                return false;
            }
            if (getIntent().getSerializableExtra("vg_rect") != null) {
                mVGRectMap = (Map<String, String>) getIntent().getSerializableExtra("vg_rect");
            }
            return true;
        }
        return false;
    }

    /**
     * The player is muted, fills the view and buffers FRAMES_DEFAULT frames. Its listener turns
     * errors into what 6 and STATE_READY into what 5.
     */
    private void initPlayer() {
        player = new LVLivePlayer(getApplicationContext());
        player.setTextureView(playerGLSurfaceView);
        player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        player.mute(true);
        player.setBufferedFrameCount(FRAMES_DEFAULT);
        playerGLSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.getPlayerState() == LVPlayerState.STATE_READY) {

                }
            }
        });
        player.setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onError(LVPlayerError error) {
                myHandler.sendEmptyMessage(6);
            }

            @Override
            public void onPlayerStateChange(LVPlayerState playerState) {
                LogUtils.e(TAG, "PlayerState:" + playerState);
                switch (playerState) {
                    case STATE_IDLE:
                        // Going idle while a Save is pending (mClickSave) posts what 4, which
                        // sends the rectangle again.
                        if (mClickSave) {
                            myHandler.sendEmptyMessage(4);
                        }
                        break;
                    case STATE_READY:
                        //准备完毕，控件可点击
                        myHandler.sendEmptyMessage(5);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Labels are the R.string.preset text followed by 1 to 6, so index i holds preset i + 1.
     */
    private void initPresetList() {
        presetList = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            presetList.add(getString(R.string.preset) + String.valueOf(i));
        }
    }

    /**
     * timeRealList holds seconds: 10, 20, 30, 60, then 180 to 600 in steps of 60, which is 12
     * entries. timeList holds the matching labels at the same indexes.
     */
    private void initTimeList() {
        timeList = new ArrayList<>();
        timeRealList = new ArrayList<>();
        timeRealList.addAll(Arrays.asList(10, 20, 30, 60));
        for (int i = 3; i <= 10; i++) {
            timeRealList.add(i * 60);
        }
        for (Integer time : timeRealList) {
            timeList.add(timeConvertTxt(time));
        }
    }

    /**
     * Values under 60 are shown in seconds; the rest are shown as whole minutes by integer
     * division, so 180 gives "3" plus the minute text and 90 gives "1" plus the minute text.
     */
    private String timeConvertTxt(int time) {
        String timeTxt;
        if (time < 60) {
            timeTxt = time + getString(R.string.second);
        } else {
            timeTxt = time / 60 + getString(R.string.minute);
        }
        return timeTxt;
    }

    private void playLive() {
        if (player == null) {
            return;
        }
        // Streams the id from getGunIotId with the major stream type; onResume calls this each
        // time the page returns.
        player.setLiveDataSource(mDeviceId, LVStreamType.LV_STREAM_TYPE_MAJOR, 3000);
        player.start();
    }

    /**
     * Handles the switch and the screen-tag item. Each send first posts what 7 for loading, and
     * onSetDataResult later hides it. Any exception is logged and not rethrown.
     */
    @Override
    public void onCheckedChanged(View v, boolean isChecked) {
        try {
            if (v == multiViewGunBallLink) {
                if (isChecked) {
                    // Without calibration (complete == 0), turning on opens calibrateDialog, and
                    // that dialog turns the switch back off.
                    if(complete==0){
                        calibrateDialog();
                    }else {
                        myHandler.sendEmptyMessage(7);
                        linkEnable=1;
                        jcpManager.sendJCPCmd(String.format("linkagecfg  -act set -enable %d", 1), 1, JcpDataType.SET_DATA);
                    }
                } else {
                    myHandler.sendEmptyMessage(7);
                    linkEnable=0;
                    jcpManager.sendJCPCmd(String.format("linkagecfg  -act set -enable %d", 0), 1, JcpDataType.SET_DATA);
                }
            } else if (v == viewBlinkEnable) {

            } else if (v == viewTargetTag) {
                myHandler.sendEmptyMessage(7);
                if (isChecked) {
                    jcpManager.sendJCPCmd(String.format("linkagecfg  -act set -screenenable %d", 1), 1, JcpDataType.SET_DATA);
                } else {
                    jcpManager.sendJCPCmd(String.format("linkagecfg  -act set -screenenable %d", 0), 1, JcpDataType.SET_DATA);
                }
            }
        } catch (Exception e) {
            LogUtils.e("alarm Exception:" + e.getMessage());
        }
    }

    private void stopLive() {
        if (player == null) {
            return;
        }
        player.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
        }
        if (player != null) {
            player.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        playLive();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While a Save is pending the stream keeps running, so the STATE_IDLE resend in the player
        // listener can still happen.
        if (!mClickSave) {
            stopLive();
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * Used by both the title back button and onBackPressed. It always returns RESULT_OK with the
     * current linkEnable, even when nothing changed.
     */
    protected void finishPage() {
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
        }
        Intent data = new Intent();
        data.putExtra("linkEnable",linkEnable);
        setResult(RESULT_OK,data);
        ActivityStackUtil.remove(this);
    }

    /**
     * Works only after the list reply has filled mGunDetectMap. Start and end are cleared first so
     * that calculateDetectTime starts from a blank plan, not from the last one. The edited plan
     * comes back as a SAVE_DETECT_TIME_ACTION broadcast.
     */
    @OnClick(R.id.item_alarm_time)
    void clickItemAlarmime() {
        if (mGunDetectMap == null) {
            return;
        }
        if (mDetectTimeVO == null) {
            mDetectTimeVO = new RecordPlan();
        } else {
            mDetectTimeVO.setStart_time(null);
            mDetectTimeVO.setEnd_time(null);
        }
        String time = mGunDetectMap.get("timestrategy");
        DeviceAlarmUtil.calculateDetectTime(time, mDetectTimeVO);
        Intent intent = new Intent(mContext, AlarmTimeTypeActivity.class);
        intent.putExtra("motion_time", mDetectTimeVO);
        startActivity(intent);
    }

    /**
     * Preselects preset - 1; choosing position p stores preset p + 1, e.g. position 2 sends
     * "-preset 3".
     */
    @OnClick(R.id.content_view_guard_position)
    void clickGuardPosition() {
        CommonSelectDialog.create(mContext, presetList, mContext.getString(R.string.watch_preset), preset - 1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        preset = position + 1;
                        contentViewGuardPosition.setRightText(presetList.get(position));
                        loading();
                        jcpManager.sendJCPCmd(String.format("linkagecfg  -act set -preset %d", preset), 1, JcpDataType.SET_DATA);
                    }
                }).show();
    }

    @OnClick(R.id.content_view_time_interval)
    void clickTimeInterval() {
        // The current position is found by matching label text. An idle of 90 gives the same label
        // as 60, so index 3 is preselected, while a value like 45 has no label and gives -1.
        String timeTxt = timeConvertTxt(idle);
        int curPos = timeList.indexOf(timeTxt);

        CommonSelectDialog.create(mContext, timeList, mContext.getString(R.string.time_interval), curPos)
                .setOnDialogCallback((dialog, position) -> {
                    dialog.dismiss();
                    idle = timeRealList.get(position);
                    contentViewTimeInterval.setRightText(timeList.get(position));
                    loading();
                    jcpManager.sendJCPCmd(String.format("linkagecfg  -act set -idle %d", idle), 1, JcpDataType.SET_DATA);
                }).show();
    }

    /**
     * Registers a receiver only when none exists yet. mClickSave makes onPause keep the stream and
     * lets STATE_IDLE resend, and mSaveNotNeedClosePage = false marks this save as a page-closing
     * one.
     */
    @OnClick(R.id.btn_save)
    void clickSave() {
        loading();
        if (saveReceiver == null) {
            saveReceiver = new SaveDetectAreaResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("SAVE_DETECT_AREA_RESULT_ACTION");
            // From API 33 the RECEIVER_NOT_EXPORTED overload limits delivery to this app's own
            // broadcasts; older levels lack it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(saveReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(saveReceiver, filter);
            }
        }
        mClickSave = true;
        mSaveNotNeedClosePage = false;
        sendSaveCmd();
    }

    @OnClick(R.id.btn_clear)
    void onClear() {
    }

    /**
     * Encodes the four current indices with createMotionAreaInfo and sends them as "-mbdesc". The
     * result arrives in onSetDataResult, which clears mClickSave.
     */
    private void sendSaveCmd() {
        loading();
        String mb = DeviceAlarmUtil.createMotionAreaInfo(mLeftIndex, mTopIndex, mRightIndex, mBottomIndex);
        String infoCmd = "linkagecfg -act set -mbdesc " + mb;
        jcpManager.sendJCPCmd(infoCmd, 1, JcpDataType.SET_DATA);
    }

    /**
     * Only SAVE_DETECT_TIME_ACTION is acted on. The returned plan is turned into a time-strategy
     * string and stored in mGunDetectMap, so reopening the time screen shows it, and it is sent to
     * the device.
     */
    private class SaveDetectAreaResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SAVE_DETECT_TIME_ACTION")) {
                if (intent.getExtras().get("motion_time") != null) {
                    mDetectTimeVO = (RecordPlan) intent.getSerializableExtra("motion_time");
                    if (mDetectTimeVO == null) {
                        return;
                    }
                    String localMotionTimeCmd = DeviceAlarmUtil.createLocalMotionTimeCmd(mDetectTimeVO);
                    mGunDetectMap.put("timestrategy", localMotionTimeCmd);

                    String cmd = "linkagecfg -act set -timestrategy " + localMotionTimeCmd;
                    myHandler.sendEmptyMessage(7);
                    if (!TextUtils.isEmpty(cmd)) {
                        jcpManager.sendJCPCmd(cmd, 1, JcpDataType.SET_DATA);
                    }
                }
            }
        }
    }

    /**
     * 注册闹铃的广播
     */
    private void registerAlarmReceiver() {
        // Only one receiver instance is kept, so clickSave later finds this one already set and
        // does not register a second.
        if (saveReceiver == null) {
            saveReceiver = new SaveDetectAreaResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("SAVE_DETECT_TIME_ACTION");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(saveReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(saveReceiver, filter);
            }
        }
    }

    /**
     * Must run after initData, because jcpManager is bound to mDeviceId, and it must run before
     * any click handler uses jcpManager. Replies to both set and get commands come back through
     * this listener.
     */
    private void queryData() {
        myHandler.sendEmptyMessage(7);
        jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {

            @Override
            public void onSetDataResult(boolean success) {
                // Every set reply clears the pending Save flag and hides loading, whether it
                // succeeded or failed.
                mClickSave = false;
                myHandler.sendEmptyMessage(8);
                ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
            }

            @Override
            public void onGetDataResult(boolean success, String result) {
                // A failed empty reply or one starting with "[Error]" only stops loading.
                // Otherwise the ";"-separated result is merged into mGunDetectMap, so keys from
                // earlier replies stay, and what 9 is posted 100 ms later.
                if (!success && TextUtils.isEmpty(result)) {
                    myHandler.sendEmptyMessage(8);
                } else if (result.startsWith("[Error]")) {
                    myHandler.sendEmptyMessage(8);
                } else {
                    if (mGunDetectMap == null) {
                        mGunDetectMap = new HashMap<>();
                    }
                    Map<String, String> resultMap = StringUtil.strToMap(result, ";");
                    mGunDetectMap.putAll(resultMap);
                    myHandler.sendEmptyMessageDelayed(9, 100);
                }
            }
        });

        String jcpCmd = "linkagecfg -act list";
        jcpManager.sendJCPCmd(jcpCmd, 1, JcpDataType.GET_DATA);
    }

    /**
     * Both buttons switch the toggle back off. OK opens LinkCalibrationActivity with the main
     * device id and the current complete value.
     */
    private void calibrateDialog(){
        SureDialog.create(this, getResources().getString(R.string.dev_not_linked), getResources().getString(R.string.dev_calibration_set),
                getResources().getString(R.string.dev_not_set))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                        multiViewGunBallLink.setRightCheck(false);
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        multiViewGunBallLink.setRightCheck(false);
                        Intent intent = new Intent(mContext, LinkCalibrationActivity.class);
                        intent.putExtra("iotId", mainDeviceId);
                        intent.putExtra("complete",complete);
                        startActivity(intent);
                    }
                }).show();
    }
}
