/*
 * Shows a live video preview of a device with an adjustable detection rectangle drawn over it and
 * lets the user change human-detection settings: sensitivity level, the mark switch and the scene
 * mode. Settings arrive as Intent extras, are parsed in initData, displayed by initViews and sent
 * out as a SAVE_DETECT_AREA_ACTION broadcast by sendSaveCmd. A reply with action
 * SAVE_DETECT_AREA_RESULT_ACTION becomes a handler message. Player callbacks and the save reply
 * both reach the UI through myHandler, whose message codes enable or disable the controls, show or
 * hide the area overlay and close the page. Playback starts in onResume and stops in onPause or
 * onStop.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.evderix.jcoplus.base.mvp.IBaseView;
import com.evderix.jcoplus.constant.NetworkStatusType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.QpcSubInfo;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.ipcview.bean.ILVPlayerListenerImpl;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.motion.MotionAreaView;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HumanDetectVideoActivity extends BaseActivity implements IBaseView {
    protected DeviceInfoBean mDevice;
    protected String mDeviceId;
    private int mCurrChannel = 1;
    private String TAG = "HumanDetectVideoActivity";
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.glsurface_main)
    TextureView playerGLSurfaceView;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.rl_basic)
    RelativeLayout rlBasic;
    @BindView(R.id.motionareaview)
    MotionAreaView areaView;
    @BindView(R.id.btn_tip)
    TextView btnTip;
    @BindView(R.id.view_human_distance)
    SettingsItemView viewHumanDistance;
    @BindView(R.id.view_human_mark_enable)
    SettingsItemCheckView viewMarkEnable;
    @BindView(R.id.view_target_mark)
    SettingsItemView viewTargetMark;
    @BindView(R.id.btn_save)
    Button btnSave;
    private List<String> mHumanDistanceList;
    /**
     * Stored 1-based, 1 to 3 for the three entries of mHumanDistanceList: initViews and the dialog
     * subtract one to index the list, and choosing position pos stores pos + 1.
     */
    private int mHumanDistanceIndex = 1;

    private List<String> mSceneModeList;
    /**
     * Stored 0-based and used directly as an index into mSceneModeList, then sent as the outdoor
     * extra.
     */
    private int mOutdoor;

    /**
     * Set by the Save button. While it is true, onPause keeps the stream running and an idle
     * player state sends the save command again; it is cleared only when the save result closes
     * the page.
     */
    private boolean mClickSave;

    /**
     * 1 when the mark switch is on, 0 when it is off; read from the screenenable extra, which
     * defaults to 1.
     */
    private int mScreenEnable;

    /**
     * True after an inline setting change, so the result message leaves the page open; the Save
     * button sets it false, so its result closes the page.
     */
    private boolean mSaveNotNeedClosePage;
    private boolean mIsQpc;
    private final float AUDIOVOLUME_MINI = 0.0F;
    private final int FRAMES_DEFAULT = 30;
    private boolean mDeviceIsNVR = false;

    /**
     * Created in initPlayer, which runs only when initData succeeds; the early return in onCreate
     * leaves it null, which is why onDestroy checks it.
     */
    private LVLivePlayer player;
    QpcSubInfo qpcSubInfo = new QpcSubInfo();
    /**
     * Stream id used by playLive when mIsQpc is set; it stays null when no sub-device info is
     * found.
     */
    private String gunId;

    //默认全屏
    private int mLeftIndex = 0;
    /**
     * These grid indices of the detection rectangle are replaced in initData by the values parsed
     * from detect_area and then follow the user's drags on areaView.
     */
    private int mTopIndex = 0;
    private int mRightIndex = 21;
    private int mBottomIndex = 17;

    /**
     * Created and registered on the first Save click only, so a result broadcast sent before then
     * does not reach myHandler.
     */
    private SaveMotionAreaResultReceiver saveReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_human_detect_video);
        ButterKnife.bind(this);
        // initData shows an error and removes the page before returning false; returning here
        // keeps initViews and initPlayer from using missing data.
        if (!initData()) {
            return;
        }
        initViews();
        initPlayer();
        NetworkStatusType type = NetworkUtil.getNetState(mContext);
        // On a mobile data connection the tip is shown, and message 0 hides it two seconds later.
        if (type == NetworkStatusType.G_2_3_4) {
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
        tlTitle.setTitle(R.string.detection_area);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });

        ViewGroup.LayoutParams params = rlBasic.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(mContext);
        // Keeps the preview at 16:9. For a 1080-pixel-wide screen, 9 * 1080 / 16 = 607, because
        // integer division drops the .5.
        params.height = 9 * params.width / 16;
        rlBasic.setLayoutParams(params);

        viewHumanDistance.setLeftText(R.string.environmental_sensitivity);
        viewHumanDistance.showTopLine();
        // Because the level is 1-based, level 2 shows the second entry.
        viewHumanDistance.setRightText(mHumanDistanceList.get(mHumanDistanceIndex - 1));

        viewMarkEnable.setLeftText(R.string.human_mark_enable);
        viewMarkEnable.setRightCheck(mScreenEnable == 1);
        viewMarkEnable.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                // Each toggle is saved at once with mSaveNotNeedClosePage set, so its result does
                // not close the page.
                mScreenEnable = isChecked ? 1 : 0;
                mSaveNotNeedClosePage = true;
                sendSaveCmd();

            }
        });

        viewTargetMark.setLeftText(R.string.scene_mode);
        viewTargetMark.setRightText(mSceneModeList.get(mOutdoor));

        // Given the same 16:9 size as rlBasic above so the overlay covers the preview exactly.
        areaView.initSize(ScreenUtil.getScreenWidth(mContext), 9 * ScreenUtil.getScreenWidth(mContext) / 16);
        areaView.updateData(mLeftIndex, mTopIndex, mRightIndex, mBottomIndex);
        // Hidden until the player reports STATE_READY, which arrives as message 5.
        areaView.setVisibility(View.GONE);
        areaView.setDragStateChangeListener(new MotionAreaView.DragStateChangeListener() {
            @Override
            public void onChange(int leftIndex, int topIndex, int rightIndex, int bottomIndex) {
                // Drags only update these fields; the new rectangle goes out with the next
                // sendSaveCmd.
                mLeftIndex = leftIndex;
                mTopIndex = topIndex;
                mRightIndex = rightIndex;
                mBottomIndex = bottomIndex;
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {

            }
        });

        // Message 6 disables every setting control until the player reports ready.
        myHandler.sendEmptyMessage(6);
    }

    private boolean initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        mDeviceIsNVR = getIntent().getBooleanExtra("mDeviceIsNVR", false);
        if (!mDeviceIsNVR) {
            mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        }
        mCurrChannel = getIntent().getIntExtra("device_channel", 1);

        mIsQpc = getIntent().getBooleanExtra("mIsQpc", false);

        // An NVR has no cached device, so only a non-NVR device that is missing from DeviceCache
        // ends the page.
        if (!mDeviceIsNVR && mDevice == null) {
            ToastUtil.show(R.string.get_info_error);
            ActivityStackUtil.remove(HumanDetectVideoActivity.this);
            return false;
        }
        //子设备
        qpcSubInfo = AllQpcSubHelper.getInstance().getQpcSubDeviceId(mDevice);
        if (qpcSubInfo != null) {
            gunId = qpcSubInfo.getGunIotId();
        }

        // The detect_area extra is parsed into the four grid indices, and these replace the
        // full-frame defaults above.
        Map<String, Integer> map = DeviceAlarmUtil.calculateMotionArea(getIntent().getStringExtra("detect_area"));
        mLeftIndex = map.get("leftIndex");
        mTopIndex = map.get("topIndex");
        mRightIndex = map.get("rightIndex");
        mBottomIndex = map.get("bottomIndex");

        // Without extras, the values are level 1 (the first, low entry), mark switch on and scene
        // mode 0.
        mHumanDistanceIndex = getIntent().getIntExtra("level", 1);
        mScreenEnable = getIntent().getIntExtra("screenenable", 1);
        mOutdoor = getIntent().getIntExtra("outdoor", 0);

        mHumanDistanceList = new ArrayList<>(3);
        mHumanDistanceList.add(getString(R.string.level_low));
        mHumanDistanceList.add(getString(R.string.level_medium));
        mHumanDistanceList.add(getString(R.string.level_high));

        mSceneModeList = new ArrayList<>(3);
        mSceneModeList.add(getString(R.string.indoor_human));//室内人体
        mSceneModeList.add(getString(R.string.outdoor_human));//室外人体
        mSceneModeList.add(getString(R.string.outdoor_car));//室外车辆

        return true;
    }

    private void initPlayer() {
        player = new LVLivePlayer(getApplicationContext());
        player.setTextureView(playerGLSurfaceView);
        player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        player.mute(true);
        player.setBufferedFrameCount(FRAMES_DEFAULT);
        playerGLSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                player.getPlayerState();
            }
        });
        player.setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onError(LVPlayerError error) {
                // 出错时禁用设置项
                myHandler.sendEmptyMessage(6);
            }

            @Override
            public void onPlayerStateChange(LVPlayerState state) {
                LogUtils.e(TAG, "PlayerState:" + state);
                // READY enables the controls and shows the overlay (5), BUFFERING disables Save
                // and shows the spinner (8), and ENDED hides the overlay (7). IDLE also hides the
                // overlay, but after a Save click it first queues message 4 to send the save
                // command again.
                switch (state) {
                    case STATE_READY:
                        myHandler.sendEmptyMessage(5);
                        break;
                    case STATE_BUFFERING:
                        myHandler.sendEmptyMessage(8);
                        break;
                    case STATE_ENDED:
                        myHandler.sendEmptyMessage(7);
                        break;
                    case STATE_IDLE:
                        if (mClickSave) {
                            myHandler.sendEmptyMessage(4);
                        }
                        myHandler.sendEmptyMessage(7);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void playLive() {
        // On a QPC page the stream comes from the sub-device's gun id; otherwise it comes from the
        // page's device id. The main stream type is requested in both cases.
        player.setLiveDataSource(mIsQpc ? gunId : mDeviceId, LVStreamType.LV_STREAM_TYPE_MAJOR, 3000);
        player.start();
    }

    private void stopLive() {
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
        // Restarts the stream each time the page returns to the foreground, matching the stop in
        // onPause and onStop.
        playLive();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While a Save is pending the stream keeps running through a pause; onStop still stops it.
        if (!mClickSave) {
            stopLive();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLive();
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    protected void finishPage() {
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
        }
        ActivityStackUtil.remove(HumanDetectVideoActivity.this);
    }

    @OnClick(R.id.view_human_distance)
    void clickHumanDistance() {
        // The dialog preselects the current level. Choosing pos 2, for example, stores level 3 and
        // saves at once without closing the page.
        CommonSelectDialog.create(mContext, mHumanDistanceList,
                mContext.getString(R.string.environmental_sensitivity), mHumanDistanceIndex - 1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int pos) {
                        dialog.dismiss();

                        mHumanDistanceIndex = pos + 1;
                        viewHumanDistance.setRightText(mHumanDistanceList.get(pos));

                        mSaveNotNeedClosePage = true;
                        sendSaveCmd();
                    }
                }).show();
    }

    @OnClick(R.id.view_target_mark)
    void clickTargetMark() {
        // The scene mode is stored 0-based, so pos is kept as it is and also preselects the
        // current entry.
        CommonSelectDialog.create(mContext, mSceneModeList,
                mContext.getString(R.string.scene_mode), mOutdoor)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int pos) {
                        dialog.dismiss();

                        mOutdoor = pos;
                        viewTargetMark.setRightText(mSceneModeList.get(pos));

                        mSaveNotNeedClosePage = true;
                        sendSaveCmd();
                    }
                }).show();
    }

    @OnClick(R.id.btn_save)
    void clickSave() {
        // Disabled so Save cannot be pressed again while the result is pending; the result then
        // closes the page.
        btnSave.setEnabled(false);
        loading();
        if (saveReceiver == null) {
            saveReceiver = new SaveMotionAreaResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("SAVE_DETECT_AREA_RESULT_ACTION");
            // From Android 13 (TIRAMISU) a receiver registered at runtime must state whether it is
            // exported; RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(saveReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(saveReceiver, filter);
            }
        }
        mClickSave = true;
        // Cleared so that message 3 for this result closes the page.
        mSaveNotNeedClosePage = false;
        sendSaveCmd();
    }

    private void sendSaveCmd() {
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_AREA_ACTION");
        // Every save carries all four settings, so an inline change also sends the current
        // rectangle, and a Save click also sends the current level, switch and scene mode.
        String motionArea = DeviceAlarmUtil.createMotionAreaInfo(mLeftIndex, mTopIndex, mRightIndex, mBottomIndex);
        intent.putExtra("detect_area", motionArea);
        intent.putExtra("level", mHumanDistanceIndex);
        intent.putExtra("screenenable", mScreenEnable);
        intent.putExtra("outdoor", mOutdoor);
        mContext.sendBroadcast(intent);
    }

    private class SaveMotionAreaResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("result+++1" + intent.getAction().equals("SAVE_DETECT_AREA_RESULT_ACTION"));
            if (intent.getAction().equals("SAVE_DETECT_AREA_RESULT_ACTION")) {
                // A missing save_result extra counts as a failure. The boolean is boxed into
                // msg.obj and handled as message 3 on the handler's thread.
                boolean isSuccess = intent.getBooleanExtra("save_result", false);
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = isSuccess;
                HumanDetectVideoActivity.this.myHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created the activity, the main thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    btnTip.setVisibility(View.GONE);
                    break;
                case 3:
                    // Every result shows a toast, but only a result from the Save button
                    // (mSaveNotNeedClosePage false) clears mClickSave and closes the page.
                    cancelLoading();
                    ToastUtil.show((boolean) msg.obj ? R.string.set_success
                            : R.string.set_fail);

                    if (!mSaveNotNeedClosePage) {
                        mClickSave = false;
                        if (saveReceiver != null) {
                            unregisterReceiverSafe(saveReceiver);
                        }
                        // The page is removed after a Save-button result, success or failure.
                        ActivityStackUtil.remove(HumanDetectVideoActivity.this);
                    }
                    break;
                case 4:
                    sendSaveCmd();
                    break;
                case 5:
                    // Playback is ready, so all the controls become usable and the loading
                    // indicators are hidden.
                    btnSave.setEnabled(true);
                    viewHumanDistance.setEnabled(true);
                    viewMarkEnable.setCheckEnable(true);
                    viewTargetMark.setEnabled(true);

                    ivRefresh.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    if (areaView != null) {
                        areaView.setVisibility(View.VISIBLE);
                        areaView.setVideoPlaying(true);
                    }
                    break;
                case 6:
                    btnSave.setEnabled(false);
                    viewHumanDistance.setEnabled(false);
                    viewMarkEnable.setCheckEnable(false);
                    viewTargetMark.setEnabled(false);
                    break;
                case 7:
                    if (areaView != null) {
                        areaView.setVideoPlaying(false);
                        areaView.setVisibility(View.GONE);
                    }
                    break;
                case 8:
                    // Buffering disables only Save; the other settings keep their current state.
                    btnSave.setEnabled(false);
                    ivRefresh.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
}
