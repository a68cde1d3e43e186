/*
 * Shows a device's live stream in a 16:9 box and overlays a draggable MotionAreaView, so the user
 * can pick a rectangular detection zone as four grid indices. The stream comes from the gun id
 * instead when mIsQpc is set. The zone starts from intent extras and is updated by the view's
 * onChange callback. On Save it goes out in a "SAVE_DETECT_AREA_ACTION" broadcast. A receiver then
 * waits for "SAVE_DETECT_AREA_RESULT_ACTION", and the page closes after a success or failure
 * toast. Player callbacks and the receiver only post numbered messages to myHandler, which makes
 * all the view changes.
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
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.motion.MotionAreaView;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;

public class DeviceMotionVideoActivity extends BaseActivity implements IBaseView {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.rl_basic)
    RelativeLayout rlBasic;
    @BindView(R.id.glsurface_main)
    TextureView playerGLSurfaceView;
    @BindView(R.id.motionareaview)
    MotionAreaView areaView;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.btn_tip)
    TextView btnTip;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    /**
     * Created in initPlayer. onResume starts it, onPause and onStop stop it, and onDestroy
     * releases it.
     */
    private LVLivePlayer player;

    protected DeviceInfoBean mDevice;
    private int mCurrChannel = 1;
    /**
     * True from a Save tap until the result message arrives. While it is set, onPause leaves the
     * stream running and an idle player state sends the save command again.
     */
    private boolean mClickSave;
    private String TAG = "DeviceMotionVideoActivity";
    private final float AUDIOVOLUME_MINI = 0.0F;
    private boolean mDeviceIsNVR = false;
    private boolean mIsQpc;
    protected String mDeviceId;
    QpcSubInfo qpcSubInfo = new QpcSubInfo();
    private String gunId;
    /**
     * Zone corners as grid indices (left, top, right, bottom). 21 and 17 are the right and bottom
     * values used when no extra supplies them.
     */
    private int mLeftIndex = 0;
    private int mTopIndex = 0;
    private int mRightIndex = 21;
    private int mBottomIndex = 17;

    private final int FRAMES_DEFAULT = 30;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_motion_video);
        ButterKnife.bind(this);
        initData();
        initViews();
        // The NVR branch and the cached-device branch do the same setup; the page closes only when
        // there is neither an NVR flag nor a cached device. On a 2G/3G/4G connection the tip is
        // shown, and message 0 hides it two seconds later.
        if (mDeviceIsNVR) {
            initPlayer();
            initMotionArea();
            if (NetworkUtil.getNetState(mContext) == NetworkStatusType.G_2_3_4) {
                btnTip.setVisibility(View.VISIBLE);
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myHandler.sendEmptyMessage(0);
                    }
                }, 2000);
            }
        } else if (null != mDevice) {
            initPlayer();
            initMotionArea();
            if (NetworkUtil.getNetState(mContext) == NetworkStatusType.G_2_3_4) {
                btnTip.setVisibility(View.VISIBLE);
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myHandler.sendEmptyMessage(0);
                    }
                }, 2000);
            }
        } else {
            ActivityStackUtil.remove(this);
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.detect_zone_set);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });

        // Sizes the video box to the screen width at 16:9. For example, a 1080-pixel-wide screen
        // gives 1080 * 9 / 16 = 607 pixels of height after integer division. initMotionArea sizes
        // the area view with the same numbers, so the zone grid covers the same box as the video.
        ViewGroup.LayoutParams basicParams = rlBasic.getLayoutParams();
        basicParams.width = ScreenUtil.getScreenWidth(mContext);
        basicParams.height = basicParams.width * 9 / 16;
        rlBasic.setLayoutParams(basicParams);
        // Save stays disabled until message 5 (player ready) enables it.
        btnSave.setEnabled(false);

    }

    private void initMotionArea() {
        // The intent extras carry the zone to start from; each missing extra falls back to its
        // default (0, 0, 21, 17).
        mLeftIndex = getIntent().getIntExtra("leftIndex", 0);
        mTopIndex = getIntent().getIntExtra("topIndex", 0);
        mRightIndex = getIntent().getIntExtra("rightIndex", 21);
        mBottomIndex = getIntent().getIntExtra("bottomIndex", 17);
        areaView.initSize(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenWidth(mContext) * 9 / 16);
        areaView.updateData(mLeftIndex, mTopIndex, mRightIndex, mBottomIndex);
        // Hidden until the player is ready. Message 5 shows it and message 8 hides it again.
        areaView.setVisibility(View.GONE);
        areaView.setDragStateChangeListener(new MotionAreaView.DragStateChangeListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
            }

            // Keeps the four fields in step with the drag. sendSaveCmd reads them at send time, so
            // a re-sent command carries the latest zone.
            @Override
            public void onChange(int leftIndex, int topIndex, int rightIndex, int btmIndex) {
                //左，上，右，下
                mLeftIndex = leftIndex;
                mTopIndex = topIndex;
                mRightIndex = rightIndex;
                mBottomIndex = btmIndex;
            }
        });
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        mDeviceIsNVR = getIntent().getBooleanExtra("mDeviceIsNVR", false);
        // The device is looked up in DeviceCache by id. For an NVR it may be absent and setup
        // still continues.
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        mCurrChannel = getIntent().getIntExtra("device_channel", 1);
        mIsQpc = getIntent().getBooleanExtra("mIsQpc", false);
        if (!mDeviceIsNVR && null == mDevice) {
            ActivityStackUtil.remove(this);
        } else {
            // When a sub-info is found, its gun id is kept for playLive to use as the stream
            // source if mIsQpc is set.
            qpcSubInfo = AllQpcSubHelper.getInstance().getQpcSubDeviceId(mDevice);
            if (qpcSubInfo != null)
                gunId = qpcSubInfo.getGunIotId();
        }
    }

    private void initPlayer() {
        player = new LVLivePlayer(getApplicationContext());
        player.setTextureView(playerGLSurfaceView);
        player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        player.mute(true);
        player.setBufferedFrameCount(FRAMES_DEFAULT); //设置网络缓冲大小
        playerGLSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.getPlayerState() == LVPlayerState.STATE_READY) {

                }
            }
        });
        // Callbacks only post message codes to myHandler, so every view change happens in
        // handleMessage on the thread that created the handler.
        player.setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onError(LVPlayerError lvPlayerError) {
                myHandler.sendEmptyMessage(7);//播放错误
            }

            @Override
            public void onPlayerStateChange(LVPlayerState state) {
                LogUtils.e(TAG, "PlayerState:" + state);
                switch (state) {
                    case STATE_READY:
                        myHandler.sendEmptyMessage(5);//准备播放
                        break;
                    case STATE_ENDED:
                        myHandler.sendEmptyMessage(8);
                        break;
                    // An idle state during a pending save first re-sends the save command through
                    // message 4, then hides the zone the same way an ended stream does.
                    case STATE_IDLE:
                        if (mClickSave) {
                            myHandler.sendEmptyMessage(4);
                        }
                        myHandler.sendEmptyMessage(8);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void playLive() {
        // Streams from gunId when mIsQpc is set, otherwise from the device id, using the major
        // stream type.
        player.setLiveDataSource(mIsQpc ? gunId : mDeviceId, LVStreamType.LV_STREAM_TYPE_MAJOR, 3000);
        player.start();
    }

    private void stopLive() {
        player.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the result receiver if a Save registered it, then releases the player if it
        // was created.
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
        // The stream restarts on every resume and stops in onStop, so returning to the page starts
        // a fresh live session.
        playLive();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While a save is pending the stream is not stopped on pause; onStop still stops it.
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
        // The left title button and Back both end here; the receiver is unregistered before the
        // page is removed from the stack.
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
        }
        ActivityStackUtil.remove(this);
    }

    /**
     * Registered on the first Save tap and reused for later taps; set to null in onDestroy after
     * unregistering.
     */
    private SaveMotionAreaResultReceiver saveReceiver;

    private class SaveMotionAreaResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The result flag defaults to false when the extra is missing, which leads to the
            // failure toast in message 3.
            if (action.equals("SAVE_DETECT_AREA_RESULT_ACTION")) {
                boolean isSuccess = intent.getBooleanExtra("save_result", false);
                //刷新界面显示
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = isSuccess;
                myHandler.sendMessage(msg);
            }

        }
    }

    @OnClick(R.id.btn_save)
    void clickSave() {
        btnSave.setEnabled(false);
        loading();
        // Registered only once. At API level TIRAMISU and later it is registered as not exported,
        // so apps outside this one cannot send it broadcasts.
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
        // Set before sending, so an idle player state reached during the save sends the command
        // again through message 4.
        mClickSave = true;
        sendSaveCmd();
    }

    /**
     * Broadcasts the four zone indices. The reply arrives asynchronously through
     * SaveMotionAreaResultReceiver and is handled as message 3.
     */
    private void sendSaveCmd() {
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_AREA_ACTION");
        intent.putExtra("leftIndex", mLeftIndex);
        intent.putExtra("topIndex", mTopIndex);
        intent.putExtra("rightIndex", mRightIndex);
        intent.putExtra("bottomIndex", mBottomIndex);
        mContext.sendBroadcast(intent);
    }

    /**
     * Message codes: 0 hides the mobile-network tip, 3 handles the save result, 4 re-sends the
     * save, and 5 to 8 track player state. The no-argument constructor ties it to the looper of
     * the thread that builds the activity.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://移动网络2秒钟隐藏提示
                    btnTip.setVisibility(View.GONE);
                    break;
                case 3://保存结果返回
                    // Whatever the outcome, the page closes after the toast. mClickSave is cleared
                    // first, so a later idle state does not re-send the save.
                    cancelLoading();
                    ToastUtil.show((boolean) msg.obj ? R.string.set_success : R.string.set_fail);
                    mClickSave = false;
                    if (saveReceiver != null) {
                        unregisterReceiverSafe(saveReceiver);
                    }
                    ActivityStackUtil.remove(DeviceMotionVideoActivity.this);
                    break;
                case 4://发送保存指令
                    sendSaveCmd();
                    break;
                //播放器回调相关
                case 5://准备播放
                    // This is the only message that enables Save and shows the zone editor.
                    btnSave.setEnabled(true);
                    ivRefresh.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    if (areaView != null) {
                        areaView.setVisibility(View.VISIBLE);
                        areaView.setVideoPlaying(true);
                    }
                    break;
                case 6://开始播放
                    btnSave.setEnabled(false);
                    ivRefresh.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 7://播放出错
                    btnSave.setEnabled(false);
                    ivRefresh.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 8://播放结束
                    if (areaView != null) {
                        areaView.setVideoPlaying(false);
                        areaView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

}
