/*
 * Runs a two-camera linkage calibration screen. On open it sends a default config and then a start
 * command to the parent device, runs a 30-second progress countdown, and then plays both live
 * streams only long enough to save and show one still frame from each. The user can then ask the
 * ball device to calibrate itself, open and close a manual calibration session, or pick a point on
 * the ball-camera still and submit it. Commands go out through JcpHelper instances, and every
 * reply comes back to one shared listener keyed by the JCP_ command ids, which often sends the
 * next command in a chain or posts to myHandler. myHandler runs on the main thread, so the Timer
 * thread and delayed steps update views through it. When the page leaves through backPage or after
 * a point is submitted, the complete value goes back to the caller as a result extra.
 */
package com.evderix.jcoplus.setting.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.evderix.jcoplus.ipcview.util.panel.JcpResult;
import com.evderix.jcoplus.ipcview.util.panel.JcpUtil;
import com.evderix.jcoplus.ipcview.view.QpcMoveView;
import com.evderix.jcoplus.ipcview.view.TextureViewContainer;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureListenerImpl;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.DeviceSpeedHelper;
import com.evderix.jcoplus.setting.view.QpcLinkageView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.biggerview.BiggerView;
import com.evderix.jcoplus.ui.dialog.CuriseSpeedDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;
import com.zxing.DisplayUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 联动校准
 */
public class LinkCalibrationActivity extends BaseVideoActivity {
    private static final String TAG = "VideoQpcActivity";
    private static final int PLAY_ERROR_RECON_MAX_NUM = 2;
    /**
     * Command ids handed to sendJCPCmd and matched again in jcpListener to tell the replies apart.
     * The values only need to differ from each other.
     */
    private static final int JCP_GET_PAN = 11;
    private static final int JCP_SET_PTZ_REST = 3;
    private static final int JCP_SET_VIDEO_CRUISE = 1;
    private static final int JCP_SET_PTZ_FINISH = 4;
    private static final int JCP_SET_AUTO_CALIBRATION = 5;
    private static final int JCP_SET_AUTO_FINISH_PLUS = 6;
    private static final int JCP_SET_FOLLOW_AUTO = 8;
    private static final int JCP_SET_FOLLOW_AUTO_CMD1 = 9;
    private static final int JCP_SET_LINKAGE = 7;
    private static final int JCP_SET_REVERSE = 10;
    /**
     * Used for the stop-cruise command, so its reply matches no case in jcpListener and is ignored
     * there.
     */
    private static final int JCP_NO_CALL = -1;
    private static final int JCP_GET_LINKAGE = 32;
    private static final int JCP_SET_POSITION = 12;

    /**
     * what codes for myHandler. MSG_WHAT_TIMER arrives once a second from the Timer thread; the
     * others are posted from player callbacks, command replies or delayed steps.
     */
    private static final int MSG_WAHT_GET_PERMISSION = 18;
    private static final int MSG_WHAT_FINISH_DELAY = 20;
    private static final int MSG_WHAT_TIMER = 21 ;
    private static final int MSG_WHAT_ATUO = 22 ;
    private static final int MSG_WHAT_bACK_AUTO = 24 ;
    private static final int MSG_WHAT_LINKAGE = 23 ;

    private static final int MSG_WHAT_SET_SUCCESS = 13 ;
    private static final int MSG_WHAT_SET_FAIL = 14 ;
    /**
     * Carries the player index, 0 or 1, in arg1 and asks the handler to snapshot that stream.
     */
    private static final int MSG_WHAT_SET_PNG = 25 ;

    private final float AUDIOVOLUME_MINI = 0.f;
    private final float AUDIOVOLUME_MAX = 1.f;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.playerContainer0)
    RelativeLayout playerContainer0;
    @BindView(R.id.playerContainer1)
    RelativeLayout playerContainer1;
    @BindView(R.id.parentPlay0)
    RelativeLayout parentPlay0;
    @BindView(R.id.parentPlay1)
    RelativeLayout parentPlay1;
    @BindView(R.id.parentPlaypic0)
    RelativeLayout parentPlaypic0;
    @BindView(R.id.parentPlaypic1)
    RelativeLayout parentPlaypic1;
    @BindView(R.id.rl_ptz)
    RelativeLayout rlPtz;
    @BindView(R.id.iv_cruise)
    ImageView ivCruise;
    @BindView(R.id.iv_curise_speed)
    ImageView ivCuriseSpeed;
    @BindView(R.id.iv_delete_positon)
    ImageView ivDeletePositon;
    @BindView(R.id.iv_pan_bottom_vertical)
    ImageView ivPanBottomVertical;
    @BindView(R.id.iv_pan_left_vertical)
    ImageView ivPanLeftVertical;
    @BindView(R.id.iv_pan_right_vertical)
    ImageView ivPanRightVertical;
    @BindView(R.id.iv_pan_top_vertical)
    ImageView ivPanTopVertical;
    @BindView(R.id.iv_play_pan_down)
    ImageView ivPlayPanDown;
    @BindView(R.id.iv_play_pan_left)
    ImageView ivPlayPanLeft;
    @BindView(R.id.iv_play_pan_right)
    ImageView ivPlayPanRight;
    @BindView(R.id.iv_play_pan_up)
    ImageView ivPlayPanUp;
    @BindView(R.id.iv_ptz_rest)
    ImageView ivPtzRest;
    @BindView(R.id.qpcLinkageBigView1)
    ImageView imageView1;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_check_num)
    TextView tvCheckNum;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.ll_ptz_align)
    LinearLayout llPtzAlign;
    @BindView(R.id.layout_checking)
    LinearLayout layoutChecking;
    @BindView(R.id.layout_check_finish)
    RelativeLayout layoutCheckFinish;
    @BindView(R.id.linear_list)
    LinearLayout linearList;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btn_auto_align)
    Button btnAutoAlign;
    @BindView(R.id.btn_manual_align)
    Button btnManualAlign;
    @BindView(R.id.rl_position)
    View rlPosition;
    @BindView(R.id.ll_position_tip)
    View viewPositionTop;
    @BindView(R.id.qpcLinkageBigView0)
    BiggerView qpcLinkageBigView0;
    @BindView(R.id.qpcLinkageView)
    QpcLinkageView qpcLinkageView;
    @BindView(R.id.qpcMoveView)
    QpcMoveView qpcMoveView;
    @BindView(R.id.btn_back_center)
    Button btnBackCenter;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.layoutPtzAll)
    View layoutPtzAll;
    @BindView(R.id.layoutFun)
    View layoutFun;
    @BindView(R.id.layoutPan)
    View layoutPan;
    /* 这是定时时间 */
    private Timer timeTimer;
    @BindView(R.id.tv_ptz_des)
    TextView tvPtzDes;
    @BindView(R.id.layoutPtz)
    View layoutPtz;
    private Context context;
    private DeviceInfoBean deviceInfo;
    /**
     * PTZ speed stored for iotId when the page opened. setPtzControl compares it with the current
     * stored speed to pick which speed to send.
     */
    private int oldSpeed;
    /**
     * Calibration result passed back in the "complete" extra. It starts from the caller's extra
     * (default 0) and becomes 1 after a successful finish command or auto calibration.
     */
    private int complete;
    private boolean isFullScreen;
    /**
     * Starting position of the small floating window, restored each time full screen is entered.
     */
    private int leftMargin;
    private int topMargin;
    /**
     * Lp1 are the portrait 16:9 layouts and Lp2 the full-screen ones: container 0 fills the parent
     * and container 1 becomes the small window.
     */
    private RelativeLayout.LayoutParams parentPlay0Lp1;
    private RelativeLayout.LayoutParams parentPlay0Lp2;
    private RelativeLayout.LayoutParams parentPlay1Lp1;
    private RelativeLayout.LayoutParams parentPlay1Lp2;
    /*camera两路视频- */
    private QpcSubInfo qpcSubInfo = new QpcSubInfo();
    /**
     * Local view of the cruise state, flipped before each cruise command without waiting for the
     * device reply.
     */
    private boolean isCruising = false;
    /**
     * iotId is the parent device; iotId0 and iotId1 are the ball and gun sub-device ids from
     * qpcSubInfo, played on players 0 and 1.
     */
    private String iotId, iotId0, iotId1;
    /**
     * jcpHelper sends to the parent device and jcpHelper0 to iotId0; both report to the same
     * jcpListener.
     */
    private JcpHelper jcpHelper, jcpHelper0, jcpHelper1;
    /**
     * Index 0 is the ball stream and index 1 the gun stream; the same index is used in the
     * containers, in playerIconEnable and in the MSG_WHAT_SET_PNG arg1.
     */
    private final LVLivePlayer[] players = new LVLivePlayer[2];
    private final TextureViewContainer[] textureViewContainers = new TextureViewContainer[2];
    private final boolean[] playerIconEnable = {false, false};
    private Boolean playerCover = null;
    /**
     * True while container 0 is the one shown in playerContainer0; every swap through
     * onSelectChange flips it.
     */
    private boolean selectPtz = true;
    private boolean isActivityPaused;
    private boolean isOpenSettings = false;
    private int mCurrTime = 0;
    /**
     * 1920 by 1080; the default and centre point 960, 540 is half of each.
     */
    private final int DP = 1920;
    private final int DT = 1080;
    final long totalTimeMillis = 30000;
    private Boolean playerCover0 = null;
    private Boolean playerCover1 = null;
    /**
     * True between a successful start of manual calibration and a successful finish reply. It
     * decides what the title button, the manual button and the back key do.
     */
    private boolean mNowCalibration = false;
    /**
     * Set when leaving was requested during manual calibration, so a successful finish reply calls
     * backPage again; cleared when the finish fails.
     */
    private boolean mBackAfterFinish = false;
    /**
     * Point chosen on the ball-camera still, sent as -ball_x and -ball_y; starts at the centre.
     */
    private int posX = 960;
    private int posY = 540;

    /**
     * Portrait is forced before setup. Views and players are set up only when initData finds all
     * three device ids and the cached device; otherwise initData has already removed the page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_calibration);
        context = this;
        ButterKnife.bind(this);

        // Only portrait is used; the 16:9 heights below are computed from the portrait width.
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (initData()) {
            initViews();
            initPlayer();
        }
    }

    /**
     * Reads the parent id and the incoming complete flag, looks up the cached device and its ball
     * and gun sub-ids, and creates the two command helpers. It returns false, after removing the
     * page from the stack, when any of the three ids is empty or no device is cached, so onCreate
     * skips all setup. The helpers are built before these checks, so they exist even when the page
     * is about to close.
     */
    private boolean initData() {
        Intent intent = getIntent() == null ? new Intent() : getIntent();
        iotId = intent.getStringExtra("iotId");
        complete = getIntent().getIntExtra("complete", 0);
        deviceInfo = DeviceCache.getInstance().getDevice(iotId);
        QpcSubInfo qpcSubInfo = AllQpcSubHelper.getInstance().getQpcSubDeviceId(deviceInfo);
        this.qpcSubInfo = qpcSubInfo;
        if (qpcSubInfo != null) {
            iotId0 = qpcSubInfo.getBallIotId();
            iotId1 = this.qpcSubInfo.getGunIotId();
        }
        jcpHelper = new JcpHelper(iotId, jcpListener);
        jcpHelper0 = new JcpHelper(iotId0, jcpListener);
        if (TextUtils.isEmpty(iotId) || TextUtils.isEmpty(iotId0) || TextUtils.isEmpty(iotId1)) {
            ActivityStackUtil.remove(this);
            return false;
        }
        if (deviceInfo == null) {
            ActivityStackUtil.remove(this);
            return false;
        }
        // Captured once here; each later PTZ move compares against it.
        oldSpeed = DeviceSpeedHelper.getInstance().getPtzSpeed(iotId);
        return true;
    }

    /**
     * Sends the default calibration config to the parent device as the first step of the start
     * chain, whose reply triggers the -cmd 1 step, and starts the 30-second countdown at the same
     * time. The title's right button finishes an open manual session; otherwise it asks for
     * confirmation when complete is already 1, and sends the finish command when it is not.
     */
    private void initViews() {
        Fresco.initialize(context);
        tlTitle.setTitleText(getString(R.string.link_calibration));
        tlTitle.setLeftButtonListener(v -> backPage());
        String msag = "calibrationcfg -act default" ;
        jcpHelper.sendJCPCmd(JCP_SET_FOLLOW_AUTO,msag,JcpDataType.SET_DATA);
        startTimer();
        tlTitle.setRightButtonListener(v -> {
            if (mNowCalibration) {
                calibrationFinish();
            } else {
                if (complete == 1){
                    calibrateDialog();
                }else {
                    calibrationFinish();
                }
            }
        });
        // Only the four arrow images drive pan and tilt: each press sends a move and each release
        // or cancel sends stop.
        VideoHelper.setOnTouchListener(mTouchListener, ivPanLeftVertical, ivPanRightVertical, ivPanTopVertical, ivPanBottomVertical);
        ivCruise.setOnClickListener(v -> changeCruise());
    }

    /**
     * Creates the two players with listeners that mirror their state into the containers. Reaching
     * READY posts MSG_WHAT_SET_PNG with the player index, so the first ready frame of each stream
     * becomes a still image and that stream is then stopped. After the texture views are attached,
     * the portrait containers are sized to 16:9 of the screen width and the full-screen layouts
     * are prepared.
     */
    private void initPlayer() {
        players[0] = new LVLivePlayer(getApplicationContext());
        players[0].setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                LogUtils.i(TAG, "PlayerState0:" + lvPlayerState);
                switch (lvPlayerState) {
                    case STATE_IDLE:
                        screenIconEnable(false, 0);
                        break;
                    case STATE_BUFFERING:
                        textureViewContainers[0].showProgress();
                        break;
                    case STATE_READY:
                        textureViewContainers[0].hideUI();
                        screenIconEnable(true, 0);
                        myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG,0,0));
                        break;
                }
            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
                LogUtils.e(TAG, "play onError0:" + lvPlayerError.getCode() + ";" + lvPlayerError.getSubCode());
                screenIconEnable(false, 0);
                textureViewContainers[0].showRetry();
                // Errors with sub-code 1100 show only the retry view, without a toast.
                if (1100 != lvPlayerError.getSubCode()) {
                    ToastUtil.show(R.string.video_load_failed);
                }
            }
        });

        players[1] = new LVLivePlayer(getApplicationContext());
        players[1].setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                LogUtils.i(TAG, "PlayerState0:" + lvPlayerState);
                switch (lvPlayerState) {
                    case STATE_IDLE:
                        screenIconEnable(false, 1);
                        break;
                    case STATE_BUFFERING:
                        textureViewContainers[1].showProgress();
                        break;
                    case STATE_READY:
                        textureViewContainers[1].hideUI();
                        screenIconEnable(true, 1);
                        myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG,1,1));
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
        });
        initTextureViews();
        changeVisibility();

        // Example: on a 1080 px wide screen the portrait height is 1080 * 9 / 16 = 607 px after
        // integer division.
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int pWidth = DisplayUtil.dip2px(this, 140);
        parentPlay0Lp1 = (RelativeLayout.LayoutParams) parentPlay0.getLayoutParams();
        parentPlay0Lp1.height = (screenWidth * 9 / 16);
        parentPlay0.setLayoutParams(parentPlay0Lp1);

        parentPlay0Lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        parentPlay1Lp1 = (RelativeLayout.LayoutParams) parentPlay1.getLayoutParams();
        parentPlay1Lp1.height = (screenWidth * 9 / 16);
        parentPlay1.setLayoutParams(parentPlay1Lp1);

        // The small window is 140 dp wide and 16:9 tall; at 3 px per dp that is 420 by 236 px.
        // topMargin centres it in a span equal to the portrait width: (1080 - 236) / 2 = 422 px.
        parentPlay1Lp2 = new RelativeLayout.LayoutParams(pWidth, pWidth * 9 / 16);
        parentPlay1Lp2.leftMargin = leftMargin = DisplayUtil.dip2px(this, 30);
        topMargin = parentPlay1Lp2.topMargin = (screenWidth - pWidth * 9 / 16) / 2;


        RelativeLayout.LayoutParams picLp = (RelativeLayout.LayoutParams) parentPlaypic0.getLayoutParams();
        picLp.height = (screenWidth * 9 / 16);
        parentPlaypic0.setLayoutParams(picLp);

        picLp = (RelativeLayout.LayoutParams) parentPlaypic1.getLayoutParams();
        picLp.height = (screenWidth * 9 / 16);
        parentPlaypic1.setLayoutParams(picLp);

        // Tapping the floating window flips selectPtz, swaps which stream sits in the main and
        // small container, and resets zoom on both views.
        qpcMoveView.initMoveView(v -> {
            onSelectChange();
            VideoHelper.removeView(textureViewContainers);
            playerContainer0.addView(textureViewContainers[selectPtz ? 0 : 1], new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            playerContainer1.addView(textureViewContainers[selectPtz ? 1 : 0], new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textureViewContainers[0].textureView().zoomOut(false);
            textureViewContainers[1].textureView().zoomOut(false);
        }, parentPlay1);
    }

    /**
     * Attaches a texture container to each player and wires retry to replay that index's own
     * sub-device. In portrait a single tap only flips selectPtz, and only when the tapped view is
     * not the selected one; no views are moved here.
     */
    private void initTextureViews() {
        textureViewContainers[0] = new TextureViewContainer(this);
        textureViewContainers[0].textureView().setEnableZoom(false);
        playerContainer0.addView(textureViewContainers[0], new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both players are prepared with the parent id; the streams they later play come from the
        // sub-device ids passed to playLive.
        VideoHelper.init(players[0], iotId, false);
        players[0].setTextureView(textureViewContainers[0].textureView());
        textureViewContainers[0].setRetryListener(v -> playLive(0, iotId0));
        textureViewContainers[0].textureView().setOnZoomableTextureListener(new ZoomableTextureListenerImpl() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e) {
                if (!isFullScreen && !selectPtz) {
                    onSelectChange();
                }
                return true;
            }
        });
        // Every move of the marker on the ball-camera still updates the point that btn_ok will
        // send.
        qpcLinkageBigView0.setOnLinkageListener((x,y) -> {
            posX = x ;
            posY = y ;
        });

        // Hidden until the device confirms the start of manual calibration.
        qpcLinkageView.setVisibility(View.GONE);

        textureViewContainers[1] = new TextureViewContainer(this);
        playerContainer1.addView(textureViewContainers[1], new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        VideoHelper.init(players[1], iotId, false);
        players[1].setTextureView(textureViewContainers[1].textureView());
        textureViewContainers[1].setRetryListener(v -> playLive(1, iotId1));
        textureViewContainers[1].textureView().setOnZoomableTextureListener(new ZoomableTextureListenerImpl() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e) {
                if (!isFullScreen && selectPtz) {
                    onSelectChange();
                }
                return true;
            }
        });
    }

    /**
     * Called when the countdown reaches zero: ball on player 0, gun on player 1.
     */
    private void startLive() {
        playLive(0, iotId0);
        playLive(1, iotId1);
    }

    /**
     * Clears any retry or progress overlay and the zoom, then opens the main stream of videoIotId
     * on player i and starts it.
     */
    private void playLive(int i, String videoIotId) {
        LogUtils.i(TAG, "playLive:" + videoIotId);
        textureViewContainers[i].hideUI();
        textureViewContainers[i].textureView().zoomOut(false);
        players[i].setLiveDataSource(videoIotId, LVStreamType.LV_STREAM_TYPE_MAJOR, 3000);
        players[i].start();
    }

    /**
     * Null entries are skipped, which matters when initData cut setup short and the lifecycle
     * still reaches onPause and onStop.
     */
    private void stopLive() {
        for (LVLivePlayer player : players) {
            if (player != null) {
                player.stop();
            }
        }
    }

    /**
     * Moves the marker back to the centre and updates the view, so the next submit sends 960, 540.
     */
    @OnClick(R.id.btn_back_center)
    void clickBackCenter() {
        posX = 960 ;
        posY = 540 ;
        qpcLinkageBigView0.setData(posX,posY);
    }

    /**
     * Submits the chosen point to the parent device. Its set reply, success or not, sends -cmd 2
     * as a get request under JCP_SET_LINKAGE, whose reply clears the loading, shows the outcome
     * and closes the page three seconds later. Example: a marker at 1200, 300 gives
     * "calibrationcfg -act set -ball_x 1200 -ball_y 300".
     */
    @OnClick(R.id.btn_ok)
    void clickOk() {
        loading();
        String jcp = String.format( "calibrationcfg -act set -ball_x %d -ball_y %d",posX,posY);
        LogUtils.i(TAG, "calibrationcfg jcp=" + jcp);
        jcpHelper.sendJCPCmd(JCP_SET_POSITION, jcp, JcpDataType.SET_DATA);
    }

    /**
     * Asks the ball device to calibrate itself. The reply is handled under
     * JCP_SET_AUTO_CALIBRATION in onGetDataResult, and success is reported five seconds later
     * through MSG_WHAT_ATUO.
     */
    @OnClick(R.id.btn_auto_align)
    void clickAutoAlign() {
        loading(getString(R.string.dev_auto_calibrating), false);
        String cmd = "calibrationcfg -act auto";
        jcpHelper0.sendJCPCmd(JCP_SET_AUTO_CALIBRATION, cmd, JcpDataType.SET_DATA);

    }
    /**
     * Starts a manual session on the ball device; on success jcpListener shows the linkage view
     * and switches the manual button to its finish state.
     */
    private void calibrationFinishPlus() {
        String cmd = "calibrationcfg -act set -cmd 1";
        jcpHelper0.sendJCPCmd(JCP_SET_AUTO_FINISH_PLUS, cmd, JcpDataType.SET_DATA);
    }
    /**
     * Ends the manual session with -cmd 2 on the ball device, with loading shown until the reply;
     * success sets complete to 1.
     */
    private void calibrationFinish() {
        loading();
        String cmd = "calibrationcfg -act set -cmd 2";
        jcpHelper0.sendJCPCmd(JCP_SET_PTZ_FINISH, cmd, JcpDataType.SET_DATA);
    }
    /**
     * One button toggles the session: it starts one when none is open and finishes the one that
     * is.
     */
    @OnClick(R.id.btn_manual_align)
    void clickManuelAlign() {
        if (mNowCalibration) {
            calibrationFinish();
        } else {
            calibrationFinishPlus();
        }
    }

    /**
     * Sends the linkage auto command to the ball device. A successful reply without low_power
     * restarts the countdown, which startTimer ignores while a Timer is still running.
     */
    @OnClick(R.id.tv_finish)
    void clickAlign() {
        loading();
        String msg = "linkagecfg -act auto";
        jcpHelper0.sendJCPCmd(JCP_SET_PTZ_REST, msg, JcpDataType.SET_DATA);
    }

    /**
     * 启动定时查体
     */
    private void startTimer() {
        // mCurrTime starts at 31 because the first tick fires at once and decrements it to 30,
        // showing 0%. Thirty more ticks one second apart bring it to 0 and 100%.
        if (timeTimer == null) {
            /*启动定时查体*/
            mCurrTime = 31;
            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {
                @Override public void run() {
                    // Runs on the Timer thread, so it only posts to myHandler and leaves all view
                    // work to the main thread.
                    myHandler.sendEmptyMessage(MSG_WHAT_TIMER);
                }
            }, 0, 1000);
        }
    }

    /**
     * Cancels and clears the Timer so startTimer can create a new one later; does nothing when
     * none is running.
     */
    private void stopTimer() {
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    /**
     * Records whether player playCode has a ready picture; playCode must be 0 or 1.
     */
    private void screenIconEnable(boolean bol, int playCode) {
        LogUtils.d("screenIconEnable:" + bol + ":" + playCode + "==" + playCode);
        playerIconEnable[playCode] = bol;
    }

    /**
     * Hides every control group first, then shows only the move view in full screen, or the title
     * and function panel otherwise; layoutPtz stays hidden in both.
     */
    private void changeVisibility() {
        tlTitle.setVisibility(View.GONE);
        layoutFun.setVisibility(View.GONE);
        layoutPtz.setVisibility(View.GONE);
        qpcMoveView.setVisibility(View.GONE);
        if (isFullScreen) {
            qpcMoveView.setVisibility(View.VISIBLE);
        } else {
            tlTitle.setVisibility(View.VISIBLE);
            layoutFun.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the layout for the new mode after the base class does its part. Entering full screen
     * resets the small window to its starting margins and, if the streams were swapped, puts
     * container 1 in the main slot; leaving restores the portrait layouts and the default order.
     * Zoom is reset on both views either way.
     */
    @Override
    public void setFullScreen(boolean isFullScreen) {
        super.setFullScreen(isFullScreen);
        if (isFullScreen) {
            this.isFullScreen = true;
            changeVisibility();
            parentPlay1Lp2.leftMargin = leftMargin ;
            parentPlay1Lp2.topMargin = topMargin ;
            parentPlay0.setLayoutParams(parentPlay0Lp2);
            parentPlay1.setLayoutParams(parentPlay1Lp2);
            if (!selectPtz) {
                VideoHelper.removeView(textureViewContainers);
                playerContainer0.addView(textureViewContainers[1], new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                playerContainer1.addView(textureViewContainers[0], new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            this.isFullScreen = false;
            changeVisibility();
            parentPlay0.setLayoutParams(parentPlay0Lp1);
            parentPlay1.setLayoutParams(parentPlay1Lp1);
            if (!selectPtz) {
                VideoHelper.removeView(textureViewContainers);
                playerContainer0.addView(textureViewContainers[0], new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                playerContainer1.addView(textureViewContainers[1], new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        textureViewContainers[0].textureView().zoomOut(false);
        textureViewContainers[1].textureView().zoomOut(false);
    }

    /**
     * Clears the paused and settings flags; playback is not restarted here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isActivityPaused) {
            isActivityPaused = false;
        }
        if (isOpenSettings) {
            isOpenSettings = false;
        }
    }

    /**
     * Stops both streams while the page is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isActivityPaused = true;
        stopLive();
    }

    /**
     * Stops the streams again; stopLive skips null players.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopLive();
    }

    /**
     * Releases the players, then drops every pending handler message and delayed runnable, so
     * delayed steps such as the close after linkage or the finish-on-back do not run on a
     * destroyed page, and stops the countdown.
     */
    @Override
    protected void onDestroy() {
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

    /**
     * The back key follows the same path as the title's left button.
     */
    @Override
    public void onBackPressed() {
        backPage();
    }

    private void backPage() {
        // While a manual calibration is open, leaving is delayed by 2 seconds. MSG_WHAT_bACK_AUTO
        // then sends the finish command. A successful finish result calls backPage again and
        // leaves; a failed one keeps the page open.
        if (mNowCalibration) {
            myHandler.sendEmptyMessageDelayed(MSG_WHAT_bACK_AUTO,2000);
            ToastUtil.showLong(R.string.complete_calibration_cancel);
        } else {
            // Returns the current complete value to the caller before removing the page.
            Intent intent = new Intent();
            intent.putExtra("complete", complete);
            setResult(RESULT_OK, intent);
            ActivityStackUtil.remove(this);
        }
    }

    /* 巡航 */
    private void changeCruise() {
        // Toggles the local flag and icon first, then sends -cmd 2 to stop or -cmd 1 to start
        // through the parent helper; -data2 is 4 for devices reported as ball type and 0
        // otherwise.
        if (isCruising) {
            isCruising = false;
            ivCruise.setImageResource(R.drawable.ico_autonave_nor);

            String stopCruise = "";
            if (DeviceConfigHelper.getInstance().getDeviceIsBall(iotId)) {
                stopCruise = String.format("pelcod20ctrl -type 3 -cmd %d -data2 4", 2);
            } else {
                stopCruise = String.format("pelcod20ctrl -type 3 -cmd %d -data2 0", 2);
            }
            // JCP_NO_CALL gives the stop reply no handler case.
            jcpHelper.sendJCPCmd(JCP_NO_CALL, stopCruise, JcpDataType.SET_DATA);
            ToastUtil.show(R.string.cruise_off_tip);
        } else {
            isCruising = true;
            ivCruise.setImageResource(R.drawable.ico_autonave_act);
            String startMsg = "";
            if (DeviceConfigHelper.getInstance().getDeviceIsBall(iotId)) {
                startMsg = String.format("pelcod20ctrl -type 3 -cmd %d -data2 4", 1);
            } else {
                startMsg = String.format("pelcod20ctrl -type 3 -cmd %d -data2 0", 1);
            }
            jcpHelper.sendJCPCmd(JCP_SET_VIDEO_CRUISE, startMsg, JcpDataType.SET_DATA);
            ToastUtil.show(R.string.cruise_on_tip);
        }
    }

    /**
     * Builds one pelcod20ctrl command for the direction and sends it to the ball device under
     * JCP_GET_PAN, whose reply only checks for low_power. A null direction, as from a move event,
     * sends nothing.
     */
    private void setPtzControl(PTZ ptz) {
        if (ptz == null) {
            return;
        }
        String msag = null;
        // The stored speed is sent only if it changed since the page opened, otherwise 20.
        // Example: oldSpeed 30 with stored 30 sends 20; stored changed to 50 sends 50.
        int PTZ_SPEED = 20 ;
        switch (ptz) {
            case LEFT:
                msag = String.format("pelcod20ctrl -type 1 -cmd 3 -data1 %d", oldSpeed != DeviceSpeedHelper.getInstance().getPtzSpeed(iotId) ? DeviceSpeedHelper.getInstance().getPtzSpeed(iotId) : PTZ_SPEED);
                /* 左动画- */
                ivPlayPanLeft.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanLeft.getBackground()).start();
                break;
            case RIGHT:
                msag = String.format("pelcod20ctrl -type 1 -cmd 4 -data1 %d", oldSpeed != DeviceSpeedHelper.getInstance().getPtzSpeed(iotId) ? DeviceSpeedHelper.getInstance().getPtzSpeed(iotId) : PTZ_SPEED);
                /* 右动画- */
                ivPlayPanRight.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanRight.getBackground()).start();
                break;
            case UP:
                msag = String.format("pelcod20ctrl -type 1 -cmd 1 -data2 %d", oldSpeed != DeviceSpeedHelper.getInstance().getPtzSpeed(iotId) ? DeviceSpeedHelper.getInstance().getPtzSpeed(iotId) : PTZ_SPEED);
                /* 上动画- */
                ivPlayPanUp.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanUp.getBackground()).start();
                break;
            case DOWN:
                msag = String.format("pelcod20ctrl -type 1 -cmd 2 -data2 %d", oldSpeed != DeviceSpeedHelper.getInstance().getPtzSpeed(iotId) ? DeviceSpeedHelper.getInstance().getPtzSpeed(iotId) : PTZ_SPEED);
                /* 下动画- */
                ivPlayPanDown.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanDown.getBackground()).start();
                break;
            // Zoom and focus set direction so no timestamp is appended to them.
            case ZOOM_IN:
                direction = true ;
                msag = "pelcod20ctrl -type 1 -cmd 10";
                break;
            case ZOOM_OUT:
                direction = true ;
                msag = "pelcod20ctrl -type 1 -cmd 11";
                break;
            case FOCUS_ON:
                direction = true ;
                msag = " pelcod20ctrl -type 1 -cmd 14";
                break;
            case FOCUS_OUT:
                direction = true ;
                msag = " pelcod20ctrl -type 1 -cmd 13";
                break;
            // Hides all four arrow animations and sends the stop command.
            case STOP:
                ivPlayPanLeft.setVisibility(View.GONE);
                ivPlayPanUp.setVisibility(View.GONE);
                ivPlayPanRight.setVisibility(View.GONE);
                ivPlayPanDown.setVisibility(View.GONE);
                msag = "pelcod20ctrl -type 1 -cmd 9";
                break;

        }
        if (!TextUtils.isEmpty(msag)) {
            // Pan and stop commands get the current time appended when the device supports
            // timestamps; direction is reset afterwards so it only ever covers one command.
            if (!direction && DeviceConfigHelper.getInstance().getDeviceSupportTimestamp(iotId)) {
                msag = msag + " -timestamp " + System.currentTimeMillis() ;
            }
            direction = false ;
            jcpHelper0.sendJCPCmd(JCP_GET_PAN, msag, JcpDataType.SET_DATA);
        }
    }

    /**
     * One-shot flag passed from the switch to the send step in setPtzControl.
     */
    private boolean direction = false ;
    private final View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Keeps the parent from taking over the gesture, so the release still reaches this
            // listener and stop is sent.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            int action = event.getAction();
            PTZ ptz = null;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    if (v == ivPanLeftVertical) {
                        ptz = PTZ.LEFT;
                    } else if (v == ivPanRightVertical) {
                        ptz = PTZ.RIGHT;
                    } else if (v == ivPanTopVertical) {
                        ptz = PTZ.UP;
                    } else if (v == ivPanBottomVertical) {
                        ptz = PTZ.DOWN;
                    }
                    break;
                // Release and cancel both send stop, so every press that sent a move is followed
                // by a stop.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    ptz = PTZ.STOP;
                    break;
            }
            // Other actions leave ptz null and setPtzControl returns without sending; returning
            // true keeps the rest of the gesture coming here.
            setPtzControl(ptz);
            return true;
        }
    };

    /**
     * Only flips the flag; callers move the views themselves when needed.
     */
    private void onSelectChange() {
        selectPtz = !selectPtz;
    }

    @OnClick(R.id.iv_curise_speed)
    void clickSpeed() {
        // Opens the speed dialog for the parent device; setPtzControl reads the stored speed again
        // on each press.
        if (iotId != null && deviceInfo != null) {
            CuriseSpeedDialog.create(context, deviceInfo, false, iotId).setOnDialogCallback(Dialog::dismiss).show();
        }
    }

    /**
     * Shown by the title's right button when complete is already 1 and no manual session is open.
     * Cancel only dismisses; confirm dismisses and leaves through backPage.
     */
    private void calibrateDialog() {
        SureDialog.create(this, getResources().getString(R.string.dev_calibrated_tip),
                getResources().getString(R.string.cancel), getResources().getString(R.string.dev_recalibration))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        backPage();
                    }
                }).show();
    }

    /**
     * Shared by both helpers. Set replies and get replies arrive in separate methods, and each
     * case is chosen by the command id alone, not by the iotId argument.
     */
    private final JcpHelper.JcpListener jcpListener = new JcpHelper.JcpListener() {
        @Override
        public void onSetDataResult(String iotId, int cmdId, boolean success) {
            switch (cmdId) {
                // Start chain: whatever the default reply says, -cmd 1 follows on the parent
                // device.
                case JCP_SET_FOLLOW_AUTO:
                    jcpHelper.sendJCPCmd(JCP_SET_FOLLOW_AUTO_CMD1, "calibrationcfg -act set -cmd 1", JcpDataType.SET_DATA);
                    break;
                // If the -cmd 1 step fails, the page shows a service error and closes.
                case JCP_SET_FOLLOW_AUTO_CMD1:
                    if (!success){
                        ToastUtil.show(R.string.service_abnormal);
                        ActivityStackUtil.remove(LinkCalibrationActivity.this);
                    }
                    break;
                case JCP_SET_AUTO_FINISH_PLUS: {
                    if (success) {
                        qpcLinkageView.setVisibility(View.VISIBLE);
                        mNowCalibration = true;
                        btnManualAlign.setBackgroundResource(R.drawable.button_selector_corners_fill);
                        btnManualAlign.setText(R.string.complete_calibration);
                    }
                } break;
                // Always clears the loading. Success ends manual mode, marks complete and, if a
                // leave was pending, leaves now; failure keeps the page open and clears the
                // pending leave.
                case JCP_SET_PTZ_FINISH : {
                    cancelLoading();
                    if (success){
                        mNowCalibration = false;
                        btnManualAlign.setBackgroundResource(R.drawable.button_selector_dialog_white_fill);
                        btnManualAlign.setText(R.string.manual_calibration_tip);
                        complete = 1 ;
                        ToastUtil.show(R.string.calibration_finish);
                        if (mBackAfterFinish) {
                            backPage();
                        }
                    }else{
                        mBackAfterFinish = false;
                        ToastUtil.show(R.string.set_fail);
                    }
                } break;
                // Posts to myHandler only to show the matching toast.
                case JCP_SET_REVERSE : {
                    if (success){
                        myHandler.sendEmptyMessage(MSG_WHAT_SET_SUCCESS);
                    }else{
                        myHandler.sendEmptyMessage(MSG_WHAT_SET_FAIL);
                    }
                } break;
                // Runs for success and failure alike. The next step is sent as a get request, so
                // its reply lands in onGetDataResult under JCP_SET_LINKAGE.
                case JCP_SET_POSITION : {
                    LogUtils.i(TAG, "calibrationcfg jcp=" + "calibrationcfg -act set -cmd 2");
                    jcpHelper.sendJCPCmd(JCP_SET_LINKAGE, "calibrationcfg -act set -cmd 2", JcpDataType.GET_DATA);
                } break;

            }
        }

        @Override
        public void onGetDataResult(String iotId, int cmdId, boolean success, String result) {
            switch (cmdId) {
                // low_power in a successful reply shows the battery tip and skips the restart.
                case JCP_SET_PTZ_REST:
                    cancelLoading();
                    if (success) {
                    if (result != null && result.contains("low_power")) {
                        ToastUtil.show(R.string.battery_low_tip);
                        return;
                    }
                    startTimer();
                    } else {
                        ToastUtil.show(R.string.set_fail);

                    }
                    break;
                // Move replies only matter when the device reports low_power.
                case JCP_GET_PAN : /*设备低电量*/
                    if (success && result != null && result.contains("low_power")) {
                        ToastUtil.show(R.string.battery_low_tip);
                    }
                    break;
                // Five seconds after a successful reply, MSG_WHAT_ATUO marks complete and reports
                // success; a low_power reply ends here instead.
                case JCP_SET_AUTO_CALIBRATION :
                    cancelLoading();
                    if (success) {
                        if (result != null && result.contains("low_power")) {
                            ToastUtil.show(R.string.battery_low_tip);
                            return;
                        }
                        myHandler.sendEmptyMessageDelayed(MSG_WHAT_ATUO,5000);
                    } else {
                        ToastUtil.show(R.string.dev_calibration_fail);
                    }
                    break;
                // The close is scheduled before the result is checked, so the page leaves three
                // seconds later on success, low_power and failure alike.
                case JCP_SET_LINKAGE : {
                        cancelLoading();
                    myHandler.sendEmptyMessageDelayed(MSG_WHAT_LINKAGE,3000);
                    if (success){

                        if (result != null && result.contains("low_power")) {
                            ToastUtil.show(R.string.battery_low_tip);
                            return;
                        }
                        // Success without low_power shows a tip dialog; the scheduled close still
                        // happens whether or not it is dismissed.
                        TipDialog.create(mContext,R.string.tip,R.string.dev_link_calibration_suc,R.string.i_know,4).setOnDialogCallback(new TipDialog.OnDialogCallback() {
                            @Override public void onOk(TipDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                    }else{
                        ToastUtil.show(R.string.set_fail);
                    }
                } break;
                // Reads p and t from the reply and moves the marker to them; nothing changes if
                // either one converts to null.
                case JCP_GET_LINKAGE:
                    if (success && !TextUtils.isEmpty(result)) {
                        JcpResult jcpResult = JcpUtil.parseJcp(result);
                        Integer p = DataUtil.convertToInt(jcpResult.get("p"));
                        Integer t = DataUtil.convertToInt(jcpResult.get("t"));
                        if (p != null && t != null) {
                            qpcLinkageBigView0.setData(p ,t);
                        }

                    }
                    break;
            }
        }
    };


    /**
     * Created on the main thread while the activity is built, so its cases run there; this lets
     * the Timer thread and the player callbacks reach views.
     */
    private  Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Ends the activity directly, without setting a result.
                case MSG_WHAT_FINISH_DELAY:
                    finish();
                    break;
                case MSG_WHAT_SET_SUCCESS:
                    ToastUtil.show(R.string.set_success);
                    break;
                case MSG_WHAT_SET_FAIL:
                    ToastUtil.show(R.string.set_fail);
                    break;

                case MSG_WHAT_TIMER : {
                    // Example: at mCurrTime 15 the progress is (30 - 15) / 30 * 100 = 50.
                    mCurrTime--;
                    int progress = (int) ((double)(30-mCurrTime)/(double)30*100);
                    String notFinish = getString(R.string.ptz_auto_checking, progress);
                    tvCheckNum.setText(notFinish + " %");
                    // At zero the countdown stops and the streams start right away; the finished
                    // layout replaces the progress layout two seconds later.
                    if(mCurrTime == 0){
                        stopTimer();
                        myHandler.postDelayed(new Runnable() {
                            @Override public void run() {
                                layoutChecking.setVisibility(View.GONE);
                                layoutCheckFinish.setVisibility(View.VISIBLE);
                            }
                        },2000);
                        startLive();
                    }
                } break;
                case MSG_WHAT_bACK_AUTO: {
                   // complete is set only by a successful finish result, which then leaves the page.
                   mBackAfterFinish = true;
                   calibrationFinish();
                    return;
                }
                case MSG_WHAT_ATUO: {
                    cancelLoading();
                    complete = 1 ;
                    ToastUtil.show(R.string.dev_calibration_suc);
                } break;
                // Returns complete and closes; reached three seconds after the linkage reply.
                case MSG_WHAT_LINKAGE: {
                    Intent intent = new Intent();
                    intent.putExtra("complete",complete);
                    setResult(RESULT_OK,intent);
                    ActivityStackUtil.remove(LinkCalibrationActivity.this);
                } break;
                case MSG_WHAT_SET_PNG: { /* 视频截屏- */
                    // An arg1 outside 0..1 is ignored.
                    int playerNum = msg.arg1;
                    if(playerNum < 0 || playerNum > 1){
                        return;
                    }
                    // Without a snapshot bitmap nothing is saved and the stream keeps playing.
                    final Bitmap bitmap = players[playerNum].snapShot();
                    if (bitmap == null) {
                        return;
                    }
                    // The old file is deleted before the new frame is written, and the cover flag
                    // records that a frame was saved for that index.
                    String path = FileHelper.s().getLinkDir(iotId, playerNum+1);
                    if (path != null) {
                        if (playerNum == 0) {
                            playerCover0 = true ;
                        }
                        if (playerNum == 1){
                            playerCover1 = true ;
                        }
                        FileUtil.delete(path);
                        FileUtil.savePic(bitmap, path);
                    }

                    // The image shown is read back from the saved file; if it cannot be read, the
                    // view is left as it was and the stream keeps playing.
                    String filePath = FileHelper.s().getLinkDir(iotId, playerNum + 1);
                    if (!FileUtil.canRead(filePath)) {
                        return;
                    }
                    Bitmap bitmap1 = BitmapUtil.getBitmapFromSdByPath(filePath);
                    if (bitmap1 != null) {
                        // Player 0's frame goes to the point picker and player 1's to the plain
                        // image view; only then is that stream stopped.
                        if (msg.arg1 == 0) {
                            qpcLinkageBigView0.setImageBitmap(bitmap1);
                        } else {
                            imageView1.setImageBitmap(bitmap1);
                        }
                          /* 截屏处理完成之后停止下面的直播- */
                        players[playerNum].stop();
                    }
                } break;
            }

        }
    };
}
