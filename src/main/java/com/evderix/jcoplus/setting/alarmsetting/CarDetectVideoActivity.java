/*
 * Shows a muted live stream from the device with a draggable detection rectangle over it, then
 * saves the rectangle and the vehicle-mark switch by broadcasting them and waiting for a result
 * broadcast. initData reads the device, channel and current area from the intent. initViews and
 * initPlayer then set up the screen and the player. Player state changes, the save result and the
 * network tip all post numbered messages to myHandler, which changes the views. A save-button
 * click registers SaveMotionAreaResultReceiver once and sends the save. Its reply shows a toast
 * and closes the page, while a switch toggle saves and stays open.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.motion.MotionAreaView;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 车辆检测，检测区域
 */

public class CarDetectVideoActivity extends BaseActivity implements IBaseView {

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
    @BindView(R.id.areaview)
    MotionAreaView areaView;
    @BindView(R.id.btn_tip)
    TextView btnTip;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.view_car_mark_enable)
    SettingsItemCheckView viewMarkEnable;

    private LVLivePlayer player;
    private int mCurrChannel = 1;

    private String TAG = "CarDetectVideoActivity";
    private int mCarDistanceIndex = 1;
    private final float AUDIOVOLUME_MINI = 0f;
    private final int FRAMES_DEFAULT = 30;
    private boolean mSaveNotNeedClosePage;//是否结束发送广播，默认为结束
    private SaveMotionAreaResultReceiver saveReceiver;
    private boolean mClickSave;
    protected DeviceInfoBean mDevice;
    private List<String> mCarDistanceList;
    private List<String> mSceneModeList;
    private int mScreenEnable;//大屏是否开启车辆标注
    private int mOutdoor;
    protected String mDeviceId;
    private boolean mDeviceIsNVR = false;
    private boolean mIsQpc;
    private String gunId;
    QpcSubInfo qpcSubInfo = new QpcSubInfo();

    /**
     * Defaults for the area's grid indexes; initData replaces all four with the values parsed from
     * the "detect_area" extra.
     */
    private int mLeftIndex = 0, mTopIndex = 0, mRightIndex = 21, mBottomIndex = 17;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detect_video);
        ButterKnife.bind(this);
        // When the device cannot be found, initData has already removed the activity, so views and
        // player are not set up.
        if (!initData()) return;
        initViews();
        initPlayer();
        // On a cellular connection the tip is shown, and message 0 hides it again 2000 ms later.
        if (NetworkStatusType.G_2_3_4 == NetworkUtil.getNetState(mContext)) {
            btnTip.setVisibility(View.VISIBLE);
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    myHandler.sendEmptyMessage(0);
                }
            };
            myHandler.postDelayed(r, 2000);
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.detection_area);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        ViewGroup.LayoutParams lparams_panoramic = rlBasic.getLayoutParams();
        lparams_panoramic.width = ScreenUtil.getScreenWidth(mContext);
        // Integer math multiplies before dividing, so a 1080 px wide screen gives 1080 * 9 / 16 =
        // 607 px, a 16:9 box for the video.
        lparams_panoramic.height = lparams_panoramic.width * 9 / 16;
        rlBasic.setLayoutParams(lparams_panoramic);

        viewMarkEnable.setLeftText(R.string.vehicle_mark_enable);
        viewMarkEnable.setRightCheck(mScreenEnable == 1 ? true : false);
        viewMarkEnable.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean check) {
                mScreenEnable = check ? 1 : 0;
                // Toggling saves at once and marks the save as one whose reply keeps the page
                // open.
                mSaveNotNeedClosePage = true;
                sendSaveCmd();
            }
        });

        // The area view gets the same 16:9 size as the video container, so its grid lines up with
        // the picture.
        areaView.initSize(ScreenUtil.getScreenWidth(mContext),
                ScreenUtil.getScreenWidth(mContext) * 9 / 16);
        areaView.updateData(mLeftIndex, mTopIndex, mRightIndex, mBottomIndex);
        // Hidden until the player reaches STATE_READY (message 5), so the area cannot be dragged
        // over an empty picture.
        areaView.setVisibility(View.GONE);
        areaView.setDragStateChangeListener(new MotionAreaView.DragStateChangeListener() {
            @Override
            public void onChange(int leftIndex, int topIndex, int rightIndex, int bottomIndex) {
                // Only the latest indexes are kept; sendSaveCmd reads them when it builds the save
                // broadcast.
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
        // Message 6 disables the save button and the switch until the stream is ready.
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
        if (!mDeviceIsNVR && null == mDevice) {
            ToastUtil.show(R.string.get_info_error);
            ActivityStackUtil.remove(this);
            return false;
        }
        // The sub-info supplies gunId, which playLive uses as the stream source when mIsQpc is
        // set.
        QpcSubInfo qpcSub = AllQpcSubHelper.getInstance().getQpcSubDeviceId(mDevice);
        qpcSubInfo = qpcSub;
        if (qpcSub != null) {
            gunId = qpcSub.getGunIotId();
        }
        Map<String, Integer> map = DeviceAlarmUtil.calculateMotionArea(getIntent().getStringExtra("detect_area"));
        mLeftIndex = map.get("leftIndex");//动检区域
        mTopIndex = map.get("topIndex");//动检区域
        mRightIndex = map.get("rightIndex");//动检区域
        mBottomIndex = map.get("bottomIndex");//动检区域
        // Without these extras the switch starts on (1) and outdoor is 0; outdoor is only passed
        // back unchanged in each save.
        mScreenEnable = getIntent().getIntExtra("screenenable", 1);
        mOutdoor = getIntent().getIntExtra("outdoor", 0);
        mSceneModeList = new ArrayList<>(3);
        mSceneModeList.add(getString(R.string.indoor_human));
        mSceneModeList.add(getString(R.string.outdoor_human));
        mSceneModeList.add(getString(R.string.outdoor_car));

        return true;
    }


    private void initPlayer() {
        player = new LVLivePlayer(getApplicationContext());
        player.setTextureView(playerGLSurfaceView);
        // The video fills the view, plays without sound and buffers FRAMES_DEFAULT (30) frames.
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
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                LogUtils.e(TAG, "PlayerState:" + lvPlayerState);
                // States are turned into handler messages so that view changes run on the thread
                // that built myHandler rather than in the player callback.
                switch (lvPlayerState) {
                    case STATE_BUFFERING:
                        myHandler.sendEmptyMessage(8);
                        break;
                    case STATE_IDLE://初始状态或报错状态
                        // If the player drops to idle while a save-button save is waiting, message
                        // 4 sends the same save command again.
                        if (mClickSave) {
                            myHandler.sendEmptyMessage(4);
                        }
                        myHandler.sendEmptyMessage(7);
                        break;
                    case STATE_READY://可播放状态
                        myHandler.sendEmptyMessage(5);
                        break;
                    case STATE_ENDED://播放完成
                        myHandler.sendEmptyMessage(7);
                        break;
                }
            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
                // An error only disables the save button and switch; the area view and progress
                // bar keep their current state.
                myHandler.sendEmptyMessage(6);
            }
        });
    }


    private void playLive() {
        // A QPC device streams from its gun id, and any other device streams from its own id,
        // always on the major stream.
        player.setLiveDataSource(mIsQpc ? gunId : mDeviceId, LVStreamType.LV_STREAM_TYPE_MAJOR, 3000);
        player.start();
    }

    private void stopLive() {
        player.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver and the player are released here, so the player is not used after this
        // point.
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
            saveReceiver = null;
        }
        if (player != null) {
            player.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stream restarts on every resume, matching the stop in onStop.
        playLive();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While a save-button save is waiting for its result, pausing keeps the stream running;
        // onStop still stops it.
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
        ActivityStackUtil.remove(this);
    }

    @OnClick({R.id.btn_save})
    void clickSave() {
        // The button stays disabled and loading stays shown until message 3 brings the result.
        btnSave.setEnabled(false);
        loading();
        // The receiver is registered only on the first click and reused after that. From API 33 on
        // it is registered as not exported, so other apps' broadcasts do not reach it.
        if (saveReceiver == null) {
            saveReceiver = new SaveMotionAreaResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("SAVE_DETECT_AREA_RESULT_ACTION");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(saveReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(saveReceiver, filter);
            }
        }
        mClickSave = true;
        // Marks this save as one whose result closes the page, undoing a toggle's setting.
        mSaveNotNeedClosePage = false;
        sendSaveCmd();
    }

    /**
     * Broadcasts the current rectangle, encoded by DeviceAlarmUtil, together with the switch and
     * outdoor values. A reply comes back only through the result receiver, which exists only after
     * the save button has been pressed once.
     */
    private void sendSaveCmd() {
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_AREA_ACTION");
        intent.putExtra("car_detect_area", DeviceAlarmUtil.createMotionAreaInfo(mLeftIndex, mTopIndex, mRightIndex, mBottomIndex));
        intent.putExtra("screenenable", mScreenEnable);
        intent.putExtra("outdoor", mOutdoor);
        mContext.sendBroadcast(intent);
    }

    /**
     * Message codes: 0 hides the tip, 3 handles the save result, 4 resends the save, 5 means
     * ready, 6 disables the controls, 7 hides the area and 8 means buffering.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    btnTip.setVisibility(View.GONE);
                    break;
                case 3:
                    cancelLoading();
                    // obj is the boxed Boolean put there by SaveMotionAreaResultReceiver.
                    boolean result = (boolean) msg.obj;
                    ToastUtil.show(result ? R.string.set_success : R.string.set_fail);
                    // Only a save-button result closes the page, on success and failure alike;
                    // toggle saves leave it open.
                    if (!mSaveNotNeedClosePage) {
                        // Clearing mClickSave lets onPause stop the stream again while the page
                        // closes.
                        mClickSave = false;
                        if (saveReceiver != null) {
                            unregisterReceiverSafe(saveReceiver);
                        }
                        ActivityStackUtil.remove(CarDetectVideoActivity.this);
                    }
                    break;
                case 4:
                    sendSaveCmd();
                    break;
                case 5:
                    // Ready re-enables both controls and swaps the progress bar for the area view.
                    btnSave.setEnabled(true);
                    viewMarkEnable.setCheckEnable(true);
                    ivRefresh.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    if (areaView != null) {
                        areaView.setVisibility(View.VISIBLE);
                        areaView.setVideoPlaying(true);
                    }
                    break;
                case 6:
                    btnSave.setEnabled(false);
                    viewMarkEnable.setCheckEnable(false);
                    break;
                case 7:
                    if (areaView != null) {
                        areaView.setVideoPlaying(false);
                        areaView.setVisibility(View.GONE);
                    }
                    break;
                case 8:
                    btnSave.setEnabled(false);
                    ivRefresh.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    private class SaveMotionAreaResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("result+++1" + intent.getAction().equals("SAVE_DETECT_AREA_RESULT_ACTION"));
            // A missing "save_result" extra reads as false and shows the failure toast.
            if (intent.getAction().equals("SAVE_DETECT_AREA_RESULT_ACTION")) {
                boolean result = intent.getBooleanExtra("save_result", false);
                // The result goes through myHandler so the toast and page close happen in
                // handleMessage.
                android.os.Message msg = android.os.Message.obtain();
                msg.what = 3;
                msg.obj = result;
                myHandler.sendMessage(msg);
            }
        }
    }
}
