/*
 * Runs a calibration screen for a device whose sub-info yields two child ids, iotId0 and iotId1,
 * and plays their live streams in two stacked views that can swap places and go full screen.
 * onCreate calls initData, which resolves and checks the ids, then initViews and initPlayer, which
 * build the two players and texture views, size the layouts and start both streams. Commands go
 * out as text through jcpHelper (main iotId) or jcpHelper0 (iotId0). Replies come back to the
 * shared jcpListener by request code, update mNowCalibration and complete, and post delayed work
 * to myHandler. On leaving, complete is handed back to the caller as the activity result.
 */
package com.evderix.jcoplus.setting.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.QpcSubInfo;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.ipcview.activity.BaseVideoActivity;
import com.evderix.jcoplus.ipcview.bean.ILVPlayerListenerImpl;
import com.evderix.jcoplus.ipcview.enums.PTZ;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.ipcview.util.VideoHelper;
import com.evderix.jcoplus.ipcview.view.QpcMoveView;
import com.evderix.jcoplus.ipcview.view.TextureViewContainer;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureListenerImpl;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.DeviceSpeedHelper;
import com.evderix.jcoplus.setting.view.QpcLinkageView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CuriseSpeedDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.zxing.DisplayUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Overrides setFullScreen from BaseVideoActivity to move the two stream views between the portrait
 * layout and the full-screen layout.
 */
public class LinkCalibrationOldActivity extends BaseVideoActivity {
    private static final String TAG = "VideoQpcActivity";
    /**
     * Message codes for myHandler. Timer ticks and delayed steps after JCP replies go through it,
     * so their UI changes run on the thread that built the handler.
     */
    private static final int MSG_WHAT_FINISH_DELAY = 20;
    private static final int MSG_WHAT_TIMER = 21;
    private static final int MSG_WHAT_ATUO = 22;
    private static final int MSG_WHAT_LINKAGE = 23;
    private static final int MSG_WHAT_bACK_AUTO = 24;

    private static final int MSG_WAHT_GET_PERMISSION = 18;
    private static final int MSG_WHAT_SET_SUCCESS = 13;
    private static final int MSG_WHAT_SET_FAIL = 14;
    private final float AUDIOVOLUME_MINI = 0f;
    private final float AUDIOVOLUME_MAX = 1f;

    // 给云端发命令相关
    /** 当前没有调用指令 */
    private static final int JCP_NO_CALL = -1;
    /** 视频巡航 */
    private static final int JCP_SET_VIDEO_CRUISE = 1;
    /** 云台复位 */
    private static final int JCP_SET_PTZ_REST = 3;
    /** 完成镜头校准 */
    private static final int JCP_SET_PTZ_FINISH = 4;
    /** 自动校准 */
    private static final int JCP_SET_AUTO_CALIBRATION = 5;
    /** 开始手动校准 */
    private static final int JCP_SET_AUTO_FINISH_PLUS = 6;
    /** 炮机联动 */
    private static final int JCP_SET_LINKAGE = 7;
    /** 手动转动云台 */
    private static final int JCP_GET_PAN = 11;
    /** 反向校准 */
    private static final int JCP_SET_REVERSE = 10;

    private static final int PLAY_ERROR_RECON_MAX_NUM = 2;

    private Context context;
    private String iotId;
    private boolean isFullScreen;
    private String iotId0;
    private String iotId1;
    /**
     * Calibration state read from the launching intent, 0 when absent. It becomes 1 after a
     * successful finish reply, a successful auto calibration, or a forced finish on back, and
     * backPage returns it to the caller.
     */
    private int complete;
    /**
     * Set in onPause so that onResume restarts the streams only after a real pause, not on the
     * first resume after onCreate, which already started them.
     */
    private boolean isActivityPaused;
    /** 雪人联动相关 */
    private QpcSubInfo qpcSubInfo = new QpcSubInfo();
    /**
     * Local cruise flag flipped by changeCruise before the command is sent. It is never read back
     * from the device.
     */
    private boolean isCruising = false;

    /**
     * Index 0 plays iotId0 and index 1 plays iotId1. The same index is used in
     * textureViewContainers and playerIconEnable.
     */
    private final LVLivePlayer[] players = new LVLivePlayer[2];
    private final TextureViewContainer[] textureViewContainers = new TextureViewContainer[2];
    /**
     * Written by screenIconEnable: true on READY, false on IDLE or on a player error.
     */
    private final boolean[] playerIconEnable = new boolean[]{false, false};

    private Boolean playerCover = null;
    /** 当前选中哪边，true是云台，false是摄像头 */
    private boolean selectPtz = true;

    private DeviceInfoBean deviceInfo;
    /**
     * Only cleared in onResume.
     */
    private boolean isOpenSettings = false;

    /** 设置镜头校准倒计时相关 */
    private Timer timeTimer;
    /**
     * Starts at 31 and the first tick fires at once, so the label first shows 30. It reaches 0 on
     * the 31st tick, about 30 seconds later.
     */
    private int mCurrTime = 0;// 倒计时剩余秒数
    /**
     * jcpHelper sends to the main iotId and jcpHelper0 sends to iotId0. Both report to the same
     * jcpListener, so their replies are told apart only by request code.
     */
    private JcpHelper jcpHelper;
    private JcpHelper jcpHelper0;
    private JcpHelper jcpHelper1;
    /**
     * Halved when MSG_WHAT_LINKAGE is handled, giving 960 and 540 for qpcLinkageView.setData.
     */
    private final int DP = 1920;
    private final int DT = 1080;

    /** 界面相关 */
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.parentPlay0)
    RelativeLayout parentPlay0;
    @BindView(R.id.parentPlay1)
    RelativeLayout parentPlay1;
    @BindView(R.id.playerContainer0)
    RelativeLayout playerContainer0;
    @BindView(R.id.playerContainer1)
    RelativeLayout playerContainer1;
    @BindView(R.id.qpcMoveView)
    QpcMoveView qpcMoveView;

    @BindView(R.id.layoutPtz)
    View layoutPtz;
    @BindView(R.id.layoutPtzAll)
    View layoutPtzAll;
    @BindView(R.id.layoutPan)
    View layoutPan;
    @BindView(R.id.layoutFun)
    View layoutFun;

    /**
     * PTZ speed stored for iotId when the screen opened. setPtzControl compares it with the
     * current stored speed to pick the speed it sends.
     */
    private int oldSpeed;
    @BindView(R.id.iv_pan_top_vertical)
    ImageView ivPanTopVertical;
    @BindView(R.id.iv_pan_left_vertical)
    ImageView ivPanLeftVertical;
    @BindView(R.id.iv_pan_right_vertical)
    ImageView ivPanRightVertical;
    @BindView(R.id.iv_pan_bottom_vertical)
    ImageView ivPanBottomVertical;

    @BindView(R.id.iv_play_pan_left)
    ImageView ivPlayPanLeft;
    @BindView(R.id.iv_play_pan_up)
    ImageView ivPlayPanUp;
    @BindView(R.id.iv_play_pan_right)
    ImageView ivPlayPanRight;
    @BindView(R.id.iv_play_pan_down)
    ImageView ivPlayPanDown;

    @BindView(R.id.rl_position)
    RelativeLayout rlPosition;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.iv_delete_positon)
    ImageView ivDeletePositon;

    @BindView(R.id.ll_position_tip)
    View viewPositionTop;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_finish)
    TextView tvFinish;

    @BindView(R.id.iv_ptz_rest)
    ImageView ivPtzRest;
    @BindView(R.id.ll_ptz_align)
    LinearLayout llPtzAlign;
    @BindView(R.id.tv_ptz_des)
    TextView tvPtzDes;

    @BindView(R.id.iv_cruise)
    ImageView ivCruise;
    @BindView(R.id.iv_curise_speed)
    ImageView ivCuriseSpeed;

    @BindView(R.id.linear_list)
    LinearLayout linearList;
    @BindView(R.id.btn_manual_align)
    Button btnManualAlign;
    @BindView(R.id.btn_auto_align)
    Button btnAutoAlign;
    @BindView(R.id.qpcLinkageView)
    QpcLinkageView qpcLinkageView;
    @BindView(R.id.rl_ptz)
    RelativeLayout rlPtz;

    /**
     * The Lp1 params are the portrait ones, both with height w*9/16. In the Lp2 params,
     * parentPlay0 fills its parent and parentPlay1 becomes a small 140 dp wide window.
     */
    private RelativeLayout.LayoutParams parentPlay0Lp1;
    private RelativeLayout.LayoutParams parentPlay1Lp1;
    private RelativeLayout.LayoutParams parentPlay0Lp2;
    private RelativeLayout.LayoutParams parentPlay1Lp2;

    /**
     * Saved from the first computation so setFullScreen can put parentPlay1Lp2 back at its initial
     * spot each time full screen is entered.
     */
    private int leftMargin;
    private int topMargin;

    /**
     * True between a successful "-cmd 1" reply (JCP_SET_AUTO_FINISH_PLUS) and a successful "-cmd
     * 2" reply (JCP_SET_PTZ_FINISH). It changes what the manual button, the title right button and
     * backPage do.
     */
    private boolean mNowCalibration = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_calibration_old);
        context = this;
        ButterKnife.bind(this);
        // Forces portrait when the screen is not already portrait, which the w*9/16 sizing in
        // initPlayer depends on.
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // When initData returns false, the activity has already removed itself from the stack, and
        // no views or players are built.
        if (initData()) {
            initViews();
            initPlayer();
        }
    }

    private boolean initData() {
        // Falls back to an empty Intent so the extra reads return null instead of throwing.
        Intent intent = getIntent() == null ? new Intent() : getIntent();
        iotId = intent.getStringExtra("iotId");
        complete = getIntent().getIntExtra("complete", 0);
        deviceInfo = DeviceCache.getInstance().getDevice(iotId);
        // A null sub-info leaves iotId0 and iotId1 null, and the emptiness check below then
        // rejects them.
        QpcSubInfo subInfo = AllQpcSubHelper.getInstance().getQpcSubDeviceId(this.deviceInfo);// 子信息
        this.qpcSubInfo = subInfo;
        if (qpcSubInfo != null) {
            iotId0 = qpcSubInfo.getBallIotId();
            iotId1 = qpcSubInfo.getGunIotId();
        }

        // Both helpers are built before validation, so jcpHelper0 may hold a null id when initData
        // goes on to return false.
        jcpHelper = new JcpHelper(iotId, jcpListener);
        jcpHelper0 = new JcpHelper(iotId0, jcpListener);
        // All three ids must be non-empty and the device must be cached. Otherwise the activity
        // takes itself off ActivityStackUtil and setup stops.
        if (TextUtils.isEmpty(iotId) || TextUtils.isEmpty(iotId0) || TextUtils.isEmpty(iotId1)) {
            ActivityStackUtil.remove(LinkCalibrationOldActivity.this);
            return false;
        }

        if (deviceInfo == null) {
            ActivityStackUtil.remove(LinkCalibrationOldActivity.this);
            return false;
        }

        // Baseline speed that setPtzControl compares against on every direction press.
        oldSpeed = DeviceSpeedHelper.getInstance().getPtzSpeed(iotId);

        return true;
    }

    /** 初始化界面 */
    private void initViews() {

        Fresco.initialize(context);
        tlTitle.setTitleText(getString(R.string.link_calibration));
        // The title back button follows the same rules as the hardware back key.
        tlTitle.setLeftButtonListener(v -> backPage());
        // During manual calibration this sends the finish command. Otherwise it asks through
        // calibrateDialog when complete is 1, or sends the finish command directly when the device
        // is not yet marked complete.
        tlTitle.setRightButtonListener((v) -> {
            if (mNowCalibration) {
                calibrationFinish();
            } else {
                if (complete == 1) {
                    calibrateDialog();
                } else {
                    calibrationFinish();
                }
            }
        });

        //ptz相关
        VideoHelper.setOnTouchListener(mTouchListener, ivPanLeftVertical, ivPanRightVertical,
                ivPanTopVertical, ivPanBottomVertical);
        // Taps on the cruise icon toggle cruising on the main device.
        ivCruise.setOnClickListener(v -> changeCruise());

        // An already calibrated device shows the recalibration prompt as soon as the screen opens.
        if (complete == 1) {
            calibrateDialog();
        }

    }

    /** 播放器相关 */
    private void initPlayer() {
        // 初始化播放器0
        players[0] = new LVLivePlayer(getApplicationContext());
        // READY hides the overlay and marks the stream usable, IDLE marks it unusable, and
        // BUFFERING shows progress. Other states are only logged.
        ILVPlayerListenerImpl listener0 = new ILVPlayerListenerImpl() {
            @Override
            public void onPlayerStateChange(LVPlayerState playerState) {
                LogUtils.i(TAG, "PlayerState0:" + playerState);
                switch (playerState) {
                    case STATE_READY:
                        textureViewContainers[0].hideUI();
                        screenIconEnable(true, 0);
                        break;
                    case STATE_IDLE:
                        screenIconEnable(false, 0);
                        break;
                    case STATE_BUFFERING:
                        textureViewContainers[0].showProgress();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
                LogUtils.e(TAG, "play onError0:" + lvPlayerError.getCode() + ";" + lvPlayerError.getSubCode());
                screenIconEnable(false, 0);
                textureViewContainers[0].showRetry();
                // Every error shows the retry overlay, but errors with sub-code 1100 skip the
                // failure toast.
                if (1100 != lvPlayerError.getSubCode()) {
                    ToastUtil.show(R.string.video_load_failed);
                }
            }

        };
        players[0].setPlayerListener(listener0);

        // 初始化播放器1
        players[1] = new LVLivePlayer(getApplicationContext());
        // Same handling as listener0, applied to index 1.
        ILVPlayerListenerImpl listener1 = new ILVPlayerListenerImpl() {
            @Override
            public void onPlayerStateChange(LVPlayerState playerState) {
                LogUtils.i(TAG, "PlayerState0:" + playerState);
                switch (playerState) {
                    case STATE_READY:
                        textureViewContainers[1].hideUI();
                        screenIconEnable(true, 1);
                        break;
                    case STATE_IDLE:
                        screenIconEnable(false, 1);
                        break;
                    case STATE_BUFFERING:
                        textureViewContainers[1].showProgress();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
                LogUtils.e(TAG, "play onError1:" + lvPlayerError.getCode() + ";" + lvPlayerError.getSubCode());
                screenIconEnable(false, 1);
                textureViewContainers[1].showRetry();
                if (1100 != lvPlayerError.getSubCode()) {
                    ToastUtil.show(R.string.video_load_failed);
                }
            }
        };
        players[1].setPlayerListener(listener1);

        // Has to run after both players exist, because each texture view is bound to players[i]
        // there.
        initTextureViews();

        // isFullScreen is still false here, so this applies the portrait visibility.
        changeVisibility();

        // init size
        int w = ScreenUtil.getScreenWidth(context);
        int sw = DisplayUtil.dip2px(this, 140);
        int h = w * 9 / 16;
        parentPlay0Lp1 = (RelativeLayout.LayoutParams) parentPlay0.getLayoutParams();
        parentPlay0Lp1.height = h;
        parentPlay0.setLayoutParams(parentPlay0Lp1);
        // -1 is MATCH_PARENT, so in full screen the first container fills its parent.
        parentPlay0Lp2 = new RelativeLayout.LayoutParams(-1, -1);

        parentPlay1Lp1 = (RelativeLayout.LayoutParams) parentPlay1.getLayoutParams();
        parentPlay1Lp1.height = h;
        parentPlay1.setLayoutParams(parentPlay1Lp1);
        parentPlay1Lp2 = new RelativeLayout.LayoutParams(sw, sw * 9 / 16);
        leftMargin = parentPlay1Lp2.leftMargin = DisplayUtil.dip2px(this, 30);
        topMargin = parentPlay1Lp2.topMargin = (w - sw * 9 / 16) / 2;

        // On a move-view action, flips selectPtz and detaches both containers. It then puts the
        // selected stream in playerContainer0 and the other in playerContainer1, and resets both
        // zooms.
        qpcMoveView.initMoveView((v -> {
            onSelectChange();
            VideoHelper.removeView(textureViewContainers);
            playerContainer0.addView(textureViewContainers[selectPtz ? 0 : 1],
                    new RelativeLayout.LayoutParams(-1, -1));
            playerContainer1.addView(textureViewContainers[selectPtz ? 1 : 0],
                    new RelativeLayout.LayoutParams(-1, -1));
            textureViewContainers[0].textureView().zoomOut(false);
            textureViewContainers[1].textureView().zoomOut(false);
        }), parentPlay1);

        // Starts both streams once players, views and layouts are ready.
        startLive();

    }

    private void initTextureViews() {
        // 播放器0的TextureView
        textureViewContainers[0] = new TextureViewContainer(this);
        // Zoom is turned off only for the first stream's view.
        textureViewContainers[0].textureView().setEnableZoom(false);
        playerContainer0.addView(textureViewContainers[0], new RelativeLayout.LayoutParams(-1, -1));
        VideoHelper.init(players[0], iotId, false);
        players[0].setTextureView(textureViewContainers[0].textureView());
        // Retry replays only this view's own stream: iotId0 here and iotId1 below.
        textureViewContainers[0].setRetryListener(v -> playLive(0, iotId0));
        textureViewContainers[0].textureView().setOnZoomableTextureListener(new ZoomableTextureListenerImpl() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e) {
                if (!isFullScreen) {
                    if (!selectPtz) {
                        onSelectChange();
                    }
                }
                return true;
            }
        });
        // Each (x, y) from the linkage view becomes e.g. "calibrationcfg -act set -ball_x 960
        // -ball_y 540". It is sent to the main device as GET_DATA, so the reply arrives in
        // onGetDataResult under JCP_SET_LINKAGE.
        qpcLinkageView.setOnLinkageListener((x,y) -> {
            String cmd = String.format("calibrationcfg -act set -ball_x %d -ball_y %d", x, y);
            LogUtils.i(TAG, "calibrationcfg jcp=" + cmd);
            jcpHelper.sendJCPCmd(JCP_SET_LINKAGE, cmd, JcpDataType.GET_DATA);
        });
        // Stays hidden until a successful JCP_SET_AUTO_FINISH_PLUS reply starts manual
        // calibration.
        qpcLinkageView.setVisibility(View.GONE);

        // 播放器1的TextureView
        textureViewContainers[1] = new TextureViewContainer(this);
        playerContainer1.addView(textureViewContainers[1], new RelativeLayout.LayoutParams(-1, -1));
        VideoHelper.init(players[1], iotId, false);
        players[1].setTextureView(textureViewContainers[1].textureView());
        textureViewContainers[1].setRetryListener(v -> {
            playLive(1, iotId1);
        });
        textureViewContainers[1].textureView().setOnZoomableTextureListener(new ZoomableTextureListenerImpl() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e) {
                if (!isFullScreen) {
                    if (selectPtz) {
                        onSelectChange();
                    }
                }
                return true;
            }
        });
    }

    /**
     * 直播
     */
    private void startLive() {
        // Both streams start independently, so one can fail and show retry while the other plays.
        playLive(0, iotId0);
        playLive(1, iotId1);
    }

    /**
     * 直播
     */
    private void playLive(int i, String iotId) {
        LogUtils.i(TAG, "playLive:" + iotId);
        // Clears any retry or progress overlay and resets zoom before the source is set and
        // playback starts.
        textureViewContainers[i].hideUI();
        textureViewContainers[i].textureView().zoomOut(false);
        players[i].setLiveDataSource(iotId, LVStreamType.LV_STREAM_TYPE_MAJOR, 3000);
        players[i].start();
    }

    /**
     * 停止直播
     */
    private void stopLive() {
        // Skips null slots, which is the case when initData failed and initPlayer never ran.
        for (LVLivePlayer player : players) {
            if (player != null) {
                player.stop();
            }
        }
    }

    /** 开始手动校准 */
    private void calibrationFinishPlus() {
        // Sends "-cmd 1" to iotId0 without a loading dialog. Only a successful reply in
        // onSetDataResult switches the screen into manual calibration.
        jcpHelper0.sendJCPCmd(JCP_SET_AUTO_FINISH_PLUS, "calibrationcfg -act set -cmd 1",
                JcpDataType.SET_DATA);
    }

    private void calibrationFinish() {
        // The loading shown here is cancelled in onSetDataResult under JCP_SET_PTZ_FINISH, on
        // success or failure.
        loading();
        jcpHelper0.sendJCPCmd(JCP_SET_PTZ_FINISH, "calibrationcfg -act set -cmd 2",
                JcpDataType.SET_DATA);
    }

    @OnClick(R.id.ll_ptz_align)
    void clickAlign() {
        loading();
        // Sent as GET_DATA, so the reply lands in onGetDataResult under JCP_SET_PTZ_REST. A reply
        // with isAlarming true and no "low_power" starts the 30-second countdown.
        jcpHelper0.sendJCPCmd(JCP_SET_PTZ_REST, "linkagecfg -act auto", JcpDataType.GET_DATA);
    }


    /** 执行自动校准 */
    @OnClick(R.id.btn_auto_align)
    void clickAutoAlign() {
        loading(getString(R.string.dev_auto_calibrating), false);
        // Sent to iotId0. Success is shown only 5 seconds after a good reply, through
        // MSG_WHAT_ATUO.
        jcpHelper0.sendJCPCmd(JCP_SET_AUTO_CALIBRATION, "calibrationcfg -act auto",
                JcpDataType.GET_DATA);
    }


    @OnClick(R.id.btn_manual_align)
    void clickManuelAlign() {
        // One button both starts manual calibration and finishes it, chosen by mNowCalibration.
        if (mNowCalibration) {
            calibrationFinish();
        } else {
            calibrationFinishPlus();
        }
    }

    /** 倒计时 */
    private void startTimer() {
        // The null check keeps a second countdown from starting while one runs. The controls
        // disabled here are re-enabled only when the count reaches 0 in myHandler.
        if (timeTimer == null) {
            mCurrTime = 31;
            ivPtzRest.setEnabled(false);
            tvPtzDes.setEnabled(false);
            ivPanTopVertical.setEnabled(false);
            ivPanRightVertical.setEnabled(false);
            ivPanLeftVertical.setEnabled(false);
            ivPanBottomVertical.setEnabled(false);
            ivCuriseSpeed.setEnabled(false);
            tlTitle.setRightEnable(false);

            timeTimer = new Timer();
            // The task runs on the Timer thread, so it only posts MSG_WHAT_TIMER and never touches
            // views. It first fires at once, then every 1000 ms.
            timeTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    myHandler.sendEmptyMessage(MSG_WHAT_TIMER);
                }
            }, 0, 1000);
        }
    }

    private void stopTimer() {
        // Nulling the field lets startTimer create a fresh timer the next time.
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }


    /**
     * Records whether stream i is usable. The flag is stored per index and nothing else is
     * changed.
     */
    private void screenIconEnable(boolean enable, int i) {
        LogUtils.d("screenIconEnable:" + enable + ":" + i + "==" + i);
        playerIconEnable[i] = enable;
    }

    /**
     * Resets to the default set first, then applies the mode. Full screen shows qpcMoveView and
     * keeps the title hidden, while portrait shows the title with qpcMoveView gone.
     */
    private void changeVisibility() {
        tlTitle.setVisibility(View.GONE);
        layoutFun.setVisibility(View.VISIBLE);
        layoutPtz.setVisibility(View.VISIBLE);
        qpcMoveView.setVisibility(View.GONE);
        if (isFullScreen) {
            qpcMoveView.setVisibility(View.VISIBLE);
        } else {
            tlTitle.setVisibility(View.VISIBLE);
            layoutFun.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: with selectPtz false (second stream selected), entering full screen puts container
     * 1 in playerContainer0, which then fills the screen, and container 0 in the small window.
     * Leaving full screen puts them back in order 0/1. With selectPtz true the initial order
     * already matches, so nothing is moved.
     */
    @Override
    public void setFullScreen(boolean fullScreen) {
        super.setFullScreen(fullScreen);
        if (fullScreen) {
            isFullScreen = true;
            changeVisibility();
            // Puts back the margins saved in initPlayer, so the small window starts at the same
            // spot each time full screen is entered.
            parentPlay1Lp2.leftMargin = leftMargin;
            parentPlay1Lp2.topMargin = topMargin;
            parentPlay0.setLayoutParams(parentPlay0Lp2);
            parentPlay1.setLayoutParams(parentPlay1Lp2);
            if (!selectPtz) {
                VideoHelper.removeView(textureViewContainers);
                playerContainer0.addView(textureViewContainers[1],
                        new RelativeLayout.LayoutParams(-1, -1));
                playerContainer1.addView(textureViewContainers[0],
                        new RelativeLayout.LayoutParams(-1, -1));
            }
        } else {
            isFullScreen = false;
            changeVisibility();
            parentPlay0.setLayoutParams(parentPlay0Lp1);
            parentPlay1.setLayoutParams(parentPlay1Lp1);
            if (!selectPtz) {
                VideoHelper.removeView(textureViewContainers);
                playerContainer0.addView(textureViewContainers[0],
                        new RelativeLayout.LayoutParams(-1, -1));
                playerContainer1.addView(textureViewContainers[1],
                        new RelativeLayout.LayoutParams(-1, -1));
            }
        }
        // Both zooms are reset after any re-layout, so a view never keeps a zoom taken at another
        // size.
        textureViewContainers[0].textureView().zoomOut(false);
        textureViewContainers[1].textureView().zoomOut(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Streams stopped in onPause are restarted only here.
        if (isActivityPaused) {
            isActivityPaused = false;
            startLive();
        }
        if (isOpenSettings) {
            isOpenSettings = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityPaused = true;
        // Streams are stopped on pause and again on stop. Only the pause flag triggers a restart.
        stopLive();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLive();
    }

    @Override
    protected void onDestroy() {
        // Releases the players, drops pending delayed messages so MSG_WHAT_ATUO or
        // MSG_WHAT_bACK_AUTO cannot run after destroy, and cancels the countdown.
        releasePlayers();
        myHandler.removeCallbacksAndMessages(null);
        stopTimer();
        super.onDestroy();
    }

    private void releasePlayers() {
        for (LVLivePlayer player : players) {
            if (player != null) {
                player.release();
            }
        }
    }

    private void backPage() {
        // During manual calibration the screen is not left right away. After 2 seconds
        // MSG_WHAT_bACK_AUTO sends the finish command, sets complete to 1 and calls backPage
        // again. That call leaves only if the finish reply has already cleared mNowCalibration;
        // otherwise it waits another 2 seconds.
        if(mNowCalibration){
            myHandler.sendEmptyMessageDelayed(MSG_WHAT_bACK_AUTO, 2000);
            ToastUtil.showLong(R.string.complete_calibration_cancel);
        }else{
            // The caller gets complete under the "complete" extra with RESULT_OK. Leaving goes
            // through ActivityStackUtil.remove.
            Intent intent = new Intent();
            intent.putExtra("complete", complete);
            setResult(RESULT_OK, intent);
            ActivityStackUtil.remove(this);
        }
    }

    /**
     * Shared by jcpHelper and jcpHelper0. Codes with no case here, such as JCP_NO_CALL and
     * JCP_SET_VIDEO_CRUISE, are ignored.
     */
    private JcpHelper.JcpListener jcpListener = new JcpHelper.JcpListener() {

        @Override
        public void onGetDataResult(String deviceId, int requestCode, boolean isAlarming,
                                    String result) {
            switch (requestCode) {
                case JCP_GET_PAN:// 手动转动云台
                    // For GET_DATA replies, isAlarming is treated as success. A successful reply
                    // whose text contains "low_power" only shows the battery tip.
                    if (isAlarming && result != null && result.contains("low_power")) {
                        ToastUtil.show(R.string.battery_low_tip);
                    }
                    break;
                case JCP_SET_PTZ_REST:// 进入云台校准
                   // Loading is cancelled before checking the result, so the dialog closes on
                   // every outcome.
                   cancelLoading();
                    if (isAlarming && result != null && result.contains("low_power")) {
                        ToastUtil.show(R.string.battery_low_tip);
                    } else {
                        if (isAlarming) {
                            // Only a successful reply without "low_power" starts the countdown. A
                            // failure shows set_fail and starts nothing.
                            startTimer();
                        } else {
                            ToastUtil.show(R.string.set_fail);
                        }
                    }
                    break;
                case JCP_SET_AUTO_CALIBRATION:// 校准
                    cancelLoading();
                    if (isAlarming && result != null && result.contains("low_power")) {
                        ToastUtil.show(R.string.battery_low_tip);
                    } else {
                        if (isAlarming) {
                            // 延时提示校准成功
                            myHandler.sendEmptyMessageDelayed(MSG_WHAT_ATUO, 5000);
                        } else {
                            ToastUtil.show(R.string.dev_calibration_fail);
                        }
                    }
                    break;
                case JCP_SET_LINKAGE:
                    // The linkage view is reset to (960, 540) 500 ms after every linkage reply,
                    // whether or not it succeeded.
                    myHandler.sendEmptyMessageDelayed(MSG_WHAT_LINKAGE, 500);
                    if (isAlarming && result != null && result.contains("low_power")) {
                        ToastUtil.show(R.string.battery_low_tip);
                    }
                    break;
                default:
                    break;
            }
        }

        /** 手动设置返回 */
        @Override
        public void onSetDataResult(String deviceId, int requestCode, boolean isSuccess) {
            switch (requestCode) {
                // On success, shows the linkage view, enters manual mode and restyles the button
                // as the finish button. On failure nothing changes and no toast is shown.
                case JCP_SET_AUTO_FINISH_PLUS:
                    if(isSuccess){
                        qpcLinkageView.setVisibility(View.VISIBLE);
                        mNowCalibration = true;
                        btnManualAlign.setBackgroundResource(R.drawable.button_selector_corners_fill);
                        btnManualAlign.setText(R.string.complete_calibration);
                    }
                    break;
                case JCP_SET_REVERSE :
                    if (isSuccess) {
                        // Reports the outcome through myHandler messages, which show a success or
                        // failure toast.
                        myHandler.sendEmptyMessage(MSG_WHAT_SET_SUCCESS);
                    } else {
                        myHandler.sendEmptyMessage(MSG_WHAT_SET_FAIL);
                    }
                    break;
                case JCP_SET_PTZ_FINISH:
                    cancelLoading();
                    if(isSuccess){
                        // Leaves manual mode, restores the start button and marks the device
                        // calibrated with complete = 1.
                        mNowCalibration = false;
                        btnManualAlign.setBackgroundResource(R.drawable.button_selector_dialog_white_fill);
                        btnManualAlign.setText(R.string.manual_calibration_tip);
                        complete = 1;
                        ToastUtil.show(R.string.calibration_finish);
                    }else{
                        ToastUtil.show(R.string.set_fail);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Flips the local flag and icon first, then sends to the main device. Turning on sends -cmd 1
     * and turning off sends -cmd 2. -data2 is 4 when getDeviceIsBall is true, otherwise 0.
     * Example: a ball device turning on sends "pelcod20ctrl -type 3 -cmd 1 -data2 4".
     */
    private void changeCruise() {
        String cmd;
        //巡航
        if (isCruising) {
            isCruising = false;
            ivCruise.setImageResource(R.drawable.ico_autonave_nor);
            if(DeviceConfigHelper.getInstance().getDeviceIsBall(iotId)){
                cmd = String.format("pelcod20ctrl -type 3 -cmd %d -data2 4", 2);
            }else {
                cmd = String.format("pelcod20ctrl -type 3 -cmd %d -data2 0", 2);
            }
            // Sent with JCP_NO_CALL, so the listener ignores the reply. The toast is shown without
            // waiting for it.
            jcpHelper.sendJCPCmd(JCP_NO_CALL, cmd, JcpDataType.SET_DATA);
            ToastUtil.show(R.string.cruise_off_tip);

        } else {
            isCruising = true;
            ivCruise.setImageResource(R.drawable.ico_autonave_act);
            if(DeviceConfigHelper.getInstance().getDeviceIsBall(iotId)){
                cmd = String.format("pelcod20ctrl -type 3 -cmd %d -data2 4", 1);
            }else {
                cmd = String.format("pelcod20ctrl -type 3 -cmd %d -data2 0", 1);
            }
            jcpHelper.sendJCPCmd(JCP_SET_VIDEO_CRUISE, cmd, JcpDataType.SET_DATA);
            ToastUtil.show(R.string.cruise_on_tip);

        }
    }

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Keeps scrolling parents from taking the press, so releasing the button still reaches
            // ACTION_UP and sends STOP.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            PTZ ptzType = null;
            // DOWN maps the pressed view to a direction, and UP or CANCEL maps to STOP. MOVE and
            // other actions leave ptzType null, which setPtzControl ignores.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    if (v == ivPanLeftVertical) {
                        ptzType = PTZ.LEFT;
                    } else if (v == ivPanRightVertical) {
                        ptzType = PTZ.RIGHT;
                    } else if (v == ivPanTopVertical) {
                        ptzType = PTZ.UP;
                    } else if (v == ivPanBottomVertical) {
                        ptzType = PTZ.DOWN;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    ptzType = PTZ.STOP;
                    break;
            }
            setPtzControl(ptzType);
            // Always consumes the event so the view keeps receiving the rest of the gesture.
            return true;
        }
    };

    /*
    * 云台控制
    * pelcod20ctrl [-type] [-cmd <command>] [-data1] [-data2]
    *
    *      */
    private boolean direction;

    /**
     * Speed rule: if the stored speed now differs from oldSpeed, the current value is sent,
     * otherwise 0x14 (20). Example: oldSpeed 20 and current 30 give "pelcod20ctrl -type 1 -cmd 3
     * -data1 30". If the speed is unchanged, the value sent is 20. Left and right put the speed in
     * -data1, up and down in -data2.
     */
    private void setPtzControl(@Nullable PTZ type) {
        if (type == null) {
            return;
        }
        String cmd = null;
        switch (type) {
            case LEFT :
                cmd = String.format("pelcod20ctrl -type 1 -cmd 3 -data1 %d",
                        oldSpeed != DeviceSpeedHelper.getInstance().getPtzSpeed(iotId) ? DeviceSpeedHelper.getInstance().getPtzSpeed(iotId) : 0x14);
                ivPlayPanLeft.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanLeft.getBackground()).start();
                break;
            case RIGHT :
                cmd = String.format("pelcod20ctrl -type 1 -cmd 4 -data1 %d",
                        oldSpeed != DeviceSpeedHelper.getInstance().getPtzSpeed(iotId) ? DeviceSpeedHelper.getInstance().getPtzSpeed(iotId) : 0x14);
                ivPlayPanRight.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanRight.getBackground()).start();
                break;
            case UP :
                cmd = String.format("pelcod20ctrl -type 1 -cmd 1 -data2 %d",
                        oldSpeed != DeviceSpeedHelper.getInstance().getPtzSpeed(iotId) ? DeviceSpeedHelper.getInstance().getPtzSpeed(iotId) : 0x14);
                ivPlayPanUp.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanUp.getBackground()).start();
                break;
            case DOWN :
                cmd = String.format("pelcod20ctrl -type 1 -cmd 2 -data2 %d",
                        oldSpeed != DeviceSpeedHelper.getInstance().getPtzSpeed(iotId) ? DeviceSpeedHelper.getInstance().getPtzSpeed(iotId) : 0x14);
                ivPlayPanDown.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanDown.getBackground()).start();
                break;
            case ZOOM_IN :
                // Zoom and focus commands set direction, which keeps the timestamp off for that
                // one command.
                direction = true;
                cmd = "pelcod20ctrl -type 1 -cmd 10";
                break;
            case ZOOM_OUT :
                direction = true;
                cmd = "pelcod20ctrl -type 1 -cmd 11";
                break;
            case FOCUS_ON :
                direction = true;
                cmd = " pelcod20ctrl -type 1 -cmd 14";
                break;
            case FOCUS_OUT :
                direction = true;
                cmd = " pelcod20ctrl -type 1 -cmd 13";
                break;
            case STOP :
                // STOP hides all four arrow animations whichever direction was active, then sends
                // -cmd 9.
                ivPlayPanLeft.setVisibility(View.GONE);
                ivPlayPanUp.setVisibility(View.GONE);
                ivPlayPanRight.setVisibility(View.GONE);
                ivPlayPanDown.setVisibility(View.GONE);
                cmd = "pelcod20ctrl -type 1 -cmd 9";
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(cmd)) {
            // The timestamp is added only to non-zoom, non-focus commands on devices that report
            // timestamp support. Resetting direction right after limits the exemption to one
            // command.
            if (!direction && DeviceConfigHelper.getInstance().getDeviceSupportTimestamp(iotId)) {
                cmd = cmd + " -timestamp " + System.currentTimeMillis();
            }
            direction = false;
            // Every pan command goes to iotId0 under JCP_GET_PAN. Its reply is checked only for
            // "low_power".
            jcpHelper0.sendJCPCmd(JCP_GET_PAN, cmd, JcpDataType.SET_DATA);
        }
    }

    /**
     * Built during field initialisation on the thread that creates the activity, so Timer ticks
     * and delayed steps run there.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_FINISH_DELAY :
                    finish();
                    break;
                case MSG_WHAT_TIMER :
                    // Decrements before showing the value, so the first tick shows 30. At 0 it
                    // stops the timer, restores the label and re-enables every control that
                    // startTimer disabled.
                    mCurrTime--;
                    tvPtzDes.setText(
                            String.format(getResources().getString(R.string.ptz_calibration_wait),
                                    mCurrTime));
                    if (mCurrTime == 0) {
                        // 定时结束
                        stopTimer();
                        ToastUtil.show(R.string.calibration_finish);
                        tvPtzDes.setText(
                                getResources().getString(R.string.ptz_calibration));
                        ivPtzRest.setEnabled(true);
                        tvPtzDes.setEnabled(true);
                        ivPanTopVertical.setEnabled(true);
                        ivPanRightVertical.setEnabled(true);
                        ivPanLeftVertical.setEnabled(true);
                        ivPanBottomVertical.setEnabled(true);
                        ivCuriseSpeed.setEnabled(true);
                        tlTitle.setRightEnable(true);
                    }
                    break;
                case MSG_WHAT_ATUO:
                    cancelLoading();
                    // Marks the device calibrated only after the 5-second delay that follows a
                    // good auto-calibration reply.
                    complete = 1;
                    ToastUtil.show(R.string.dev_calibration_suc);
                    break;
                case MSG_WHAT_LINKAGE:
                    qpcLinkageView.setData(DP / 2, DT / 2);
                    break;
                case MSG_WHAT_bACK_AUTO:
                    // Sends the finish command, sets complete to 1 even before the reply, then
                    // retries leaving through backPage.
                    calibrationFinish();
                    complete = 1;
                    backPage();
                    break;
                case MSG_WHAT_SET_SUCCESS :
                    ToastUtil.show(R.string.set_success);
                    break;
                case MSG_WHAT_SET_FAIL :
                    ToastUtil.show(R.string.set_fail);
                    break;
                default:
                    break;
            }
        }
    };

    private void onSelectChange() {
        // Only flips the flag. Callers rearrange the views themselves when needed.
        selectPtz = !selectPtz;
    }

    @OnClick(R.id.iv_curise_speed)
    void clickSpeed() {
        // Opens the speed dialog only when both the id and the device info are present. Its
        // callback only dismisses it.
        if (iotId != null && deviceInfo != null) {
            CuriseSpeedDialog.create(context, deviceInfo, false, iotId)
                    .setOnDialogCallback(Dialog::dismiss).show();
        }
    }

    private void calibrateDialog() {
        // OK calls backPage and leaves with the current complete value. Cancel only closes the
        // dialog and stays on the screen.
        SureDialog.create(this, getResources().getString(R.string.dev_calibrated_tip), getResources().getString(R.string.cancel), getResources().getString(R.string.dev_recalibration)).setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                backPage();
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // Sends the hardware back key through backPage, so it follows the same calibration rule
        // and sets the same result.
        backPage();
    }
}
