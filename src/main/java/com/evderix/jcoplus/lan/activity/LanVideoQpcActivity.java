/*
 * Shows two live RTSP streams from one LAN device, one per LanPlayer, and draws each player's YUV
 * frames into its own TextureViewContainer. Text commands go to the device through jcpHelper for
 * pan/tilt/zoom moves, resolution, linkage calibration, feature config and the audio port, and
 * tagged replies come back through jcpListener. Three pieces of shared state drive the layout and
 * controls: linkPtz (null shows both views, true only view 0, false only view 1), selectPtz (which
 * stream is selected) and playerIconEnable (which players have reached READY). refreshPermit
 * recomputes every control's enabled and visible state from these flags plus the cached device
 * config. onCreate binds views, then runs initData, initViews and initPlayer in that order;
 * initPlayer ends by loading config and starting playback.
 */
package com.evderix.jcoplus.lan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.activity.BaseVideoActivity;
import com.evderix.jcoplus.ipcview.enums.PTZ;
import com.evderix.jcoplus.ipcview.util.CapacityHelper;
import com.evderix.jcoplus.ipcview.util.VideoHelper;
import com.evderix.jcoplus.ipcview.util.panel.JcpResult;
import com.evderix.jcoplus.ipcview.util.panel.JcpUtil;
import com.evderix.jcoplus.ipcview.view.QpcFrameView;
import com.evderix.jcoplus.ipcview.view.QpcLinkageView;
import com.evderix.jcoplus.ipcview.view.QpcMoveView;
import com.evderix.jcoplus.ipcview.view.TextureViewContainer;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureListenerImpl;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.jcoplus.ipcview.view.opengl.GLType;
import com.evderix.jcoplus.lan.bean.LanDevBean;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.lan.utils.LanIntercomHelper;
import com.evderix.jcoplus.lan.utils.LanLocationHelper;
import com.evderix.jcoplus.lan.utils.LanPlayer;
import com.evderix.jcoplus.lan.utils.LanRecordQpcHelper;
import com.evderix.jcoplus.lan.utils.LanUtils;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.BatteryView;
import com.evderix.jcoplus.ui.PopupWindowHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CuriseSpeedDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;
import com.evderix.jcoplus.util.jcp.LanJcpHelper;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;
import com.zxing.DisplayUtil;

import java.util.Map;

public class LanVideoQpcActivity extends BaseVideoActivity {
    /**
     * Handler code that asks CapacityHelper about the device and tears down both streams when it
     * reports false; refreshPermit drops any pending copy whenever playback is not fully enabled.
     */
    private static final int MSG_WHAT_4G_CLOSE0 = 10000;
    private static final String TAG = "LanVideoQpcActivity";
    /**
     * Per-player readiness, indexed like players: set true on READY and false on error, ENDED or a
     * new playLive; refreshPermit, checkVoiceOpen and setQpcLinkageView all read it.
     */
    private final boolean[] playerIconEnable = {false, false};
    private Context context;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.llRecordTime)
    View llRecordTime;
    @BindView(R.id.layoutBtmFull)
    View layoutBtmFull;
    @BindView(R.id.layoutPosition)
    View layoutPosition;
    @BindView(R.id.v_psp_position_line)
    View vPspPositionLine;
    @BindView(R.id.tv_psp_location)
    TextView tvPspLocation;
    @BindView(R.id.v_ptz_control_line)
    View vPtzControlLine;
    @BindView(R.id.tv_ptz_control)
    TextView tvPtzControl;
    @BindView(R.id.viewPtzReset)
    View viewPtzReset;
    @BindView(R.id.layoutPan)
    View layoutPan;
    @BindView(R.id.iv_pan_top)
    ImageView ivPanTop;
    @BindView(R.id.iv_pan_bottom)
    ImageView ivPanBottom;
    @BindView(R.id.iv_pan_left)
    ImageView ivPanLeft;
    @BindView(R.id.iv_pan_right)
    ImageView ivPanRight;
    @BindView(R.id.iv_play_pan_up)
    ImageView ivPlayPanUp;
    @BindView(R.id.iv_play_pan_down)
    ImageView ivPlayPanDown;
    @BindView(R.id.iv_play_pan_left)
    ImageView ivPlayPanLeft;
    @BindView(R.id.iv_play_pan_right)
    ImageView ivPlayPanRight;
    @BindView(R.id.layoutShowSnap)
    View layoutShowSnap;
    @BindView(R.id.ivSnapPlay)
    ImageView ivSnapPlay;
    @BindView(R.id.ivSnapShow)
    ImageView ivSnapShow;
    @BindView(R.id.ivSnapShow0)
    ImageView ivSnapShow0;
    @BindView(R.id.ivSnapShow1)
    ImageView ivSnapShow1;

    @BindView(R.id.tvScreen)
    TextView tvScreen;
    @BindView(R.id.iv_full_screen)
    ImageView ivFullScreen;
    @BindView(R.id.iv_curise_speed)
    ImageView ivCuriseSpeed;

    @BindView(R.id.parentPlay0)
    RelativeLayout parentPlay0;
    @BindView(R.id.playerContainer0)
    RelativeLayout playerContainer0;
    @BindView(R.id.qpcFrameView0)
    QpcFrameView qpcFrameView0;

    @BindView(R.id.parentPlay1)
    RelativeLayout parentPlay1;
    @BindView(R.id.playerContainer1)
    RelativeLayout playerContainer1;
    @BindView(R.id.qpcFrameView1)
    QpcFrameView qpcFrameView1;

    @BindView(R.id.playerSpace)
    View playerSpace;

    @BindView(R.id.qpcMoveView)
    QpcMoveView qpcMoveView;
    @BindView(R.id.layoutPanFull)
    View layoutPanFull;
    @BindView(R.id.layoutFullPan)
    View layoutFullPan;
    @BindView(R.id.iv_pan_top_vertical)
    ImageView ivPanTopVertical;
    @BindView(R.id.iv_pan_bottom_vertical)
    ImageView ivPanBottomVertical;
    @BindView(R.id.iv_pan_left_vertical)
    ImageView ivPanLeftVertical;
    @BindView(R.id.iv_pan_right_vertical)
    ImageView ivPanRightVertical;
    @BindView(R.id.ivVoice)
    ImageView ivVoice;
    @BindView(R.id.iv_full_voice)
    ImageView ivFullVoice;
    @BindView(R.id.ivQuality)
    ImageView ivQuality;
    @BindView(R.id.iv_full_quality)
    ImageView ivFullQuality;
    @BindView(R.id.iv_full_pan)
    ImageView ivFullPan;
    @BindView(R.id.iv_cruise)
    ImageView ivCruise;
    @BindView(R.id.iv_full_curise)
    ImageView ivFullCruise;
    @BindView(R.id.iv_full_talk)
    ImageView ivFullTalk;
    @BindView(R.id.iv_full_set)
    ImageView ivFullSet;
    @BindView(R.id.tvTalk)
    TextView tvTalk;
    @BindView(R.id.iv_full_record)
    ImageView ivFullRecord;
    @BindView(R.id.tvRecord)
    TextView tvRecord;
    @BindView(R.id.ivCapture)
    ImageView ivCapture;
    @BindView(R.id.iv_full_capture)
    ImageView ivFullCapture;
    @BindView(R.id.ivBackFull)
    ImageView ivBackFull;
    @BindView(R.id.tvTitleFull)
    TextView tvTitleFull;
    @BindView(R.id.tvQpcFixed)
    View tvQpcFixed;
    @BindView(R.id.tvQpcPtz)
    View tvQpcPtz;
    @BindView(R.id.ll_full_zoom)
    LinearLayout llFullZoom;
    @BindView(R.id.iv_full_zoomin)
    ImageView ivFullZoomin;
    @BindView(R.id.iv_full_zoomout)
    ImageView ivFullZoomout;
    @BindView(R.id.iv_zoom_in)
    ImageView ivZoomIn;
    @BindView(R.id.iv_zoom_out)
    ImageView ivZoomOut;
    @BindView(R.id.iv_focus_add)
    ImageView ivFocusAdd;
    @BindView(R.id.iv_focus_reduce)
    ImageView ivFocusReduce;
    @BindView(R.id.tvPtz)
    TextView tvPtz;
    @BindView(R.id.layoutPtzAll)
    View layoutPtzAll;
    @BindView(R.id.layoutPtz)
    View layoutPtz;
    @BindView(R.id.rl_ptz)
    RelativeLayout rlPtz;
    @BindView(R.id.rl_full_ptz)
    RelativeLayout rlFullPtz;
    @BindView(R.id.tvCloud)
    TextView tvCloud;
    private PopupWindowHelper popupWindowHelperQuality;
    private LanRecordQpcHelper recordHelper;
    private boolean isActivityPaused;
    private LanLocationHelper locationHelper;
    @BindView(R.id.layoutPanoramic)
    View layoutPanoramic;

    @BindView(R.id.tvRecordTime)
    TextView tvRecordTime;
    @BindView(R.id.ll_zoom)
    LinearLayout llZoom;
    @BindView(R.id.ll_zoom_tip)
    LinearLayout llZoomTip;
    @BindView(R.id.batteryView)
    BatteryView batteryView;
    @BindView(R.id.tv_4g_electric)
    TextView tv4gElectric;
    @BindView(R.id.ll_tip)
    View llTip;
    private RelativeLayout.LayoutParams layoutRecordLp1;
    private RelativeLayout.LayoutParams layoutRecordLp2;

    @BindView(R.id.ll4GSignal)
    LinearLayout ll4GSignal;

    @BindView(R.id.ivWifiSignal)
    ImageView ivWifiSignal;
    @BindView(R.id.iv4GSignal)
    ImageView iv4GSignal;
    @BindView(R.id.iv4gSignalShow)
    ImageView iv4gSignalShow;
    @BindView(R.id.tv4gFlow)
    TextView tv4gFlow;
    @BindView(R.id.iv4gElectric)
    ImageView iv4gElectric;
    @BindView(R.id.tv4GOperator)
    TextView tv4GOperator;
    @BindView(R.id.llSignalShow)
    LinearLayout llSignalShow;
    @BindView(R.id.view4gVertical)
    View view4gVertical;
    @BindView(R.id.layoutRecord)
    View layoutRecord;
    @BindView(R.id.qpcLinkageView)
    QpcLinkageView qpcLinkageView;
    @BindView(R.id.layoutVideoFun)
    View layoutVideoFun;
    private boolean voiceOpen = false;
    private boolean changeQuality;
    /**
     * Tri-state per cover index: null until the first MSG_WHAT_SET_PNG_ERR for that index, then
     * false, so later error messages for the same index return early.
     */
    private Boolean playerCover0 = null;
    private Boolean playerCover1 = null;
    /**
     * Index matches players; setFullScreen and the qpcMoveView callback move these containers
     * between playerContainer0 and playerContainer1, so index does not fix which on-screen slot a
     * stream uses.
     */
    private final TextureViewContainer[] textureViewContainers = new TextureViewContainer[2];
    /**
     * True while stream 0 is the selected one: it gets the blue frame in split view and the large
     * slot in full screen, and the full-screen pan pad is only shown in that state.
     */
    private boolean selectPtz = true;
    /**
     * Null shows both views; true shows only parentPlay0 and plays only player 0; false shows only
     * parentPlay1 and plays only player 1. clickLinkChange is the only place that changes it after
     * initData.
     */
    private Boolean linkPtz = null;
    private final LanPlayer[] players = new LanPlayer[2];
    private LanDevBean device;
    private String iotId;
    private LanIntercomHelper intercomHelper = null;
    private boolean isFullScreen;
    /**
     * Margins of the small floating view in full screen, computed once in initPlayer and reapplied
     * on each entry to full screen.
     */
    private int leftMargin;
    private boolean linkSwitch;
    private int topMargin;
    /**
     * Lp1 are the portrait 16:9 stacked params taken from the layout; Lp2 are the full-screen
     * params, where view 0 fills the parent and view 1 becomes a small overlay.
     */
    private RelativeLayout.LayoutParams parentPlay0Lp1;
    private RelativeLayout.LayoutParams parentPlay0Lp2;
    private RelativeLayout.LayoutParams parentPlay1Lp1;
    private RelativeLayout.LayoutParams parentPlay1Lp2;
    private JcpProxy jcpHelper;
    /**
     * Request tags passed to sendJCPCmd and matched in jcpListener; JCP_NO_CALL falls into the
     * listener's default case, so those replies are ignored unless the call supplies its own
     * callback.
     */
    private static final int JCP_NO_CALL = -1;
    private static final int JCP_GET_PAN = 10;
    private static final int JCP_GET_CONFIG = 11;
    private static final int JCP_SET_PTZ_RESET = 12;
    private static final int JCP_GET_LINKAGE = 13;
    private static final int JCP_GET_VIDEO_RESOLUTION = 14;
    /**
     * Guards setImageResult so the activity result is set at most once.
     */
    private boolean imageResult = false;
    /**
     * Cached by refreshPermit so clickLinkChange can re-enable tvPtz without recomputing config.
     */
    private boolean ptzEnable;
    @BindView(R.id.layoutBottom)
    View layoutBottom;
    @BindView(R.id.layoutTopFull)
    View layoutTopFull;
    @BindView(R.id.layoutLocation)
    View layoutLocation;
    /**
     * Handler message codes; MSG_WHAT_SET_PNG and MSG_WHAT_SET_PNG_ERR carry the player index in
     * arg1.
     */
    private static final int MSG_WHAT_FINISH_DELAY = 20;
    private static final int MSG_WHAT_PTZ_RESET = 21;
    private static final int MSG_WHAT_FLOAT_SHOW = 22;
    private static final int MSG_WHAT_PTZ_STOP = 23;
    private static final int MSG_WHAT_SET_SUCCESS = 13;
    private static final int MSG_WHAT_SET_FAIL = 14;
    private static final int MSG_WHAT_SET_PNG = 15;
    private static final int MSG_WHAT_SET_PNG_ERR = 16;
    /**
     * 60 * 1000 * 15 = 900000 ms, that is 15 minutes.
     */
    private final long timeMin4G = 60L * 1000 * 15;
    /**
     * Set true only by a JCP_GET_LINKAGE reply reporting enable=1 and complete=1; nothing shown
     * resets it.
     */
    private boolean isLinkageEnable = false;

    private boolean pwdTry = false;
    /**
     * Fallback intercom port, replaced by the cached value or the device's portcfg reply in
     * getAudioPort.
     */
    private int talkPort = 8004;
    private boolean isOpenState = true;
    /**
     * Shared result handler for tagged JCP requests; each case acts only on success, except the
     * PTZ reset case, which also handles failure.
     */
    private JcpListener jcpListener = new JcpListener() {
        @Override
        public void onResult(int what, boolean isSuccess, String result) {
            switch (what) {
                case JCP_GET_PAN:
                    // A reply to a PTZ move that contains low_power only produces a toast; the
                    // move itself is not undone.
                    if (isSuccess && result != null && result.contains("low_power")) {
                        ToastUtil.show(R.string.battery_low_tip);
                    }
                    break;
                case JCP_GET_CONFIG:
                    if (isSuccess && !TextUtils.isEmpty(result)) {
                        requestDeviceConfigCallback(iotId, result);
                    }
                    break;
                case JCP_SET_PTZ_RESET:
                    // On failure the 30 s re-enable timer is cancelled and the button is enabled
                    // at once; on success it stays disabled until MSG_WHAT_PTZ_RESET fires.
                    ToastUtil.show(isSuccess ? R.string.set_success : R.string.set_fail);
                    if (!isSuccess) {
                        myHandler.removeMessages(MSG_WHAT_PTZ_RESET);
                        viewPtzReset.setEnabled(true);
                    }
                    break;
                case JCP_GET_VIDEO_RESOLUTION:
                    // Maps the device's nr value back to the three quality icons, mirroring
                    // checkedDefinition: nr=100 gives 2, nr=50 gives 1, nr=1 gives 0. A missing or
                    // unparsable nr falls back to 50 and shows the middle icon.
                    if (isSuccess && !TextUtils.isEmpty(result) && result.contains("nr=")) {
                        Map<String, String> map = StringUtil.strToMap(result, ";");
                        if (map != null) {
                            int nr = DataUtil.convertToInt(map.get("nr"), 50);
                            if (nr > 60) {
                                changeDefinitionView(2);
                            } else if (nr > 30) {
                                changeDefinitionView(1);
                            } else {
                                changeDefinitionView(0);
                            }
                        }
                    }
                    break;
                case JCP_GET_LINKAGE:
                    if (isSuccess && !TextUtils.isEmpty(result)) {
                        // p and t are only applied when both parse; enable and complete default to
                        // 0, so a reply missing them leaves linkage off.
                        JcpResult jcpResult = JcpUtil.parseJcp(result);
                        Integer p = DataUtil.convertToInt(jcpResult.get("p"));
                        Integer t = DataUtil.convertToInt(jcpResult.get("t"));
                        if (p != null && t != null) {
                            qpcLinkageView.setData(p, t);
                        }

                        int enable = DataUtil.convertToInt(jcpResult.get("enable"), 0);
                        int complete = DataUtil.convertToInt(jcpResult.get("complete"), 0);

                        if (enable == 1 && complete == 1) {
                            isLinkageEnable = true;
                            setQpcLinkageView();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_video_qpc);
        context = this;
        ButterKnife.bind(this);

        if (initData()) {
            initViews();
            initPlayer();
        }
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Reads iotId from the launch intent and looks up the device. Players and helpers are built
     * before the check; when the id is empty or no device matches, the activity is removed from
     * the stack and false is returned so that onCreate skips view and player setup. Player 0 is
     * given RTSP stream 1 and player 1 stream 2.
     */
    private boolean initData() {
        Intent intent = getIntent() == null ? new Intent() : getIntent();
        iotId = intent.getStringExtra("iotId");
        device = LanDevHelper.findDevice(iotId);

        players[0] = new LanPlayer(this, device, 4);
        players[1] = new LanPlayer(this, device, 5);
        jcpHelper = new LanJcpHelper(device, jcpListener);
        intercomHelper = new LanIntercomHelper(this, players[0], intercomListener);                        //双向对讲接口回调
        locationHelper = new LanLocationHelper(this, locationListener, layoutPosition, ivFullCruise);      //位置预置点界面 巡航界面 定位帮助类
        recordHelper = new LanRecordQpcHelper(this, llRecordTime, tvRecordTime, layoutShowSnap, ivSnapShow, ivSnapShow0, ivSnapShow1, ivSnapPlay, recordListener); //录制界面

        linkPtz = null;
        selectPtz = true;
        if (TextUtils.isEmpty(iotId) || device == null) {
            ActivityStackUtil.remove(this);
            return false;
        }

        players[0].setPath(LanUtils.getRtsp(device.ip, 1));
        players[1].setPath(LanUtils.getRtsp(device.ip, 2));
        return true;
    }

    /**
     * Wires the title bar, the quality popup and the pan/zoom/focus touch buttons. The popup
     * buttons map high, balanced and smooth to 2, 1 and 0. The icon starts at 1 until the
     * JCP_GET_VIDEO_RESOLUTION reply corrects it.
     */
    private void initViews() {
        Fresco.initialize(context);
        tlTitle.setTitleText(device.ip);
        tvTitleFull.setText(device.ip);
        tlTitle.setLeftButtonListener(v -> onBackPressed());

        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightBackground(R.drawable.icon_set);
        tlTitle.setRightButtonListener(v -> clickDeviceSetting());

        //弹出清晰度选择框 和 云台按钮
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_video_quality, null);
        View btnHd = popupView.findViewById(R.id.btn_hd);
        View btnBalance = popupView.findViewById(R.id.btn_balance);
        View btnSmooth = popupView.findViewById(R.id.btn_smooth);
        popupWindowHelperQuality = new PopupWindowHelper(popupView);

        btnHd.setOnClickListener(v -> checkedDefinition(2));
        btnBalance.setOnClickListener(v -> checkedDefinition(1));
        btnSmooth.setOnClickListener(v -> checkedDefinition(0));

        ivFullQuality.setOnClickListener(this::showDefinitionPopup);
        ivQuality.setOnClickListener(this::showDefinitionPopup);

        changeDefinitionView(1);

        // Full-screen toggle for the pan pad; showDefinitionPopup and a full-screen tap that hides
        // the bars also close it.
        ivFullPan.setOnClickListener(v -> {
            //切换九宫格全屏显示
            if (layoutPanFull.getVisibility() == View.VISIBLE) {
                layoutPanFull.setVisibility(View.GONE);
            } else {
                layoutPanFull.setVisibility(View.VISIBLE);
            }
        });

        //长按显示动画，松手隐藏
        VideoHelper.setOnTouchListener(mTouchListener, ivPanLeft, ivPanRight, ivPanTop, ivPanBottom, ivFullZoomin, ivFullZoomout,
                ivPanLeftVertical, ivPanRightVertical, ivPanTopVertical, ivPanBottomVertical, ivZoomIn, ivZoomOut, ivFocusAdd, ivFocusReduce);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);           //消除锁屏
    }

    /**
     * Connects each player to its texture view. Frames are drawn as YUV, errors show the retry
     * overlay, and state changes switch the controls through screenIconEnable.
     */
    private void initPlayer() {
        players[0].setYuvListener((width, height, yuvFrame) -> textureViewContainers[0].textureView().drawYuvData(yuvFrame, width, height));
        players[0].setErrorListener(errCode -> {
            screenIconEnable(false, 0);

            textureViewContainers[0].showRetry();

            // Error 9 while a quality change is pending (changeQuality set by checkedDefinition)
            // restarts the player after 500 ms instead of leaving it on the retry overlay; the
            // next READY clears the flag.
            if (errCode == 9 && changeQuality) {
                textureViewContainers[0].showProgress();
                myHandler.postDelayed(() -> playLive(0), 500);
            }
        });
        players[0].setStateListener(state -> {
            switch (state) {
                case READY:
                    changeQuality = false;
                    screenIconEnable(true, 0);
                    textureViewContainers[0].textureView().startPlay();
                    textureViewContainers[0].hideUI();

                    break;
                // When a stream ends, talk, voice and recording stop as well, because those
                // helpers depend on the playing stream.
                case ENDED:
                    screenIconEnable(false, 0);
                    textureViewContainers[0].textureView().stopPlay();
                    intercomHelper.stopTalk();
                    intercomHelper.stopVoice();
                    intercomHelper.setVoiceClose();
                    recordHelper.stopRecord();
                    players[0].stop();

                    break;
            }
        });

        players[1].setYuvListener((width, height, yuvFrame) -> textureViewContainers[1].textureView().drawYuvData(yuvFrame, width, height));
        players[1].setErrorListener(errCode -> {
            screenIconEnable(false, 1);
            textureViewContainers[1].showRetry();
            if (errCode == 9 && changeQuality) {
                textureViewContainers[1].showProgress();
                myHandler.postDelayed(() -> playLive(1), 500);
            }
        });
        players[1].setStateListener(state -> {
            switch (state) {
                case READY:
                    changeQuality = false;
                    screenIconEnable(true, 1);
                    textureViewContainers[1].textureView().startPlay();
                    textureViewContainers[1].hideUI();

                    break;
                case ENDED:
                    screenIconEnable(false, 1);
                    textureViewContainers[1].textureView().stopPlay();

                    intercomHelper.stopTalk();
                    intercomHelper.stopVoice();
                    intercomHelper.setVoiceClose();
                    recordHelper.stopRecord();

                    players[1].stop();

                    break;
            }
        });

        //初始化两个TextureViewContainer
        initTextureViews();
        //video view布局设置
        changeVisibility();
        changeLink();
        locationHelper.refresh(players[0], device.id, 1);

        // Portrait layout: both views are screenWidth * 9 / 16 tall, e.g. 1080 px wide gives 607
        // px. selectZero puts parentPlay0 on top with playerSpace and then parentPlay1 below it;
        // otherwise the order is reversed. selectZero is set when the user's stored QPC setting is
        // 0 or AppHelper.TRUE holds.
        int screenWidth = ScreenUtil.getScreenWidth(context);                                    //屏幕像素
        int width = DisplayUtil.dip2px(LanVideoQpcActivity.this, 160f);         //160

        boolean selectZero = false;
        boolean isLimit = SharedPreferencesUtil.getUserSettingQpc(UserUtil.getInstance().getUserName()) != 0;
        if (!isLimit || AppHelper.TRUE) {
            selectZero = true;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playerSpace.getLayoutParams();
        lp.addRule(RelativeLayout.BELOW, selectZero ? R.id.parentPlay0 : R.id.parentPlay1);

        parentPlay0Lp1 = (RelativeLayout.LayoutParams) parentPlay0.getLayoutParams();
        parentPlay0Lp1.height = screenWidth * 9 / 16;
        if (!selectZero) {
            parentPlay0Lp1.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        }
        parentPlay0Lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        parentPlay1Lp1 = (RelativeLayout.LayoutParams) parentPlay1.getLayoutParams();
        parentPlay1Lp1.height = screenWidth * 9 / 16;
        if (selectZero) {
            parentPlay1Lp1.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        }

        // Floating full-screen view: 160 dp wide, 16:9 tall, 30 dp from the left. topMargin uses
        // the portrait width as the landscape height to centre it; at density 3 on a 1080 px
        // screen: 480 x 270 px, topMargin (1080 - 270) / 2 = 405.
        parentPlay1Lp2 = new RelativeLayout.LayoutParams(width, width * 9 / 16);
        leftMargin = DisplayUtil.dip2px(LanVideoQpcActivity.this, 30f);
        topMargin = (screenWidth - parentPlay1Lp2.height) / 2;
        parentPlay1Lp2.leftMargin = leftMargin;
        parentPlay1Lp2.topMargin = topMargin;

        layoutRecordLp1 = (RelativeLayout.LayoutParams) layoutRecord.getLayoutParams();
        // Places a 112 dp span at the vertical centre of the portrait player height; at density 3
        // on a 1080 px screen: (607 - 336) / 2 = 135 px.
        layoutRecordLp1.bottomMargin = (screenWidth * 9 / 16 - DisplayUtil.dip2px(LanVideoQpcActivity.this, 112f)) / 2;
        // Full-screen record panel params: right-aligned, centred vertically, with a 10 dp right
        // margin.
        layoutRecordLp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutRecordLp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutRecordLp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutRecordLp2.rightMargin = DisplayUtil.dip2px(LanVideoQpcActivity.this, 10f);

        //全屏九宫格点击事件
        qpcMoveView.initMoveView(position -> {
            int index = selectPtz ? 1 : 0;
            if (textureViewContainers[index].isRetryShow()) {
                playLive(index);
                return;
            }

            onSelectChange();

            VideoHelper.removeView(textureViewContainers);

            playerContainer0.addView(textureViewContainers[selectPtz ? 0 : 1], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            playerContainer1.addView(textureViewContainers[selectPtz ? 1 : 0], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textureViewContainers[0].textureView().zoomOut(false);
            textureViewContainers[1].textureView().zoomOut(false);
            layoutPanFull.setVisibility(View.GONE);
        }, parentPlay1);

        // Zooming or panning view 1 moves the linkage overlay with it, so overlay coordinates
        // track the picture.
        textureViewContainers[1].textureView().setOnMatrixChangeListener(matrix -> qpcLinkageView.setMatrix(matrix));

        // 联动
        jcpHelper.sendJCPCmd(JCP_GET_LINKAGE, "calibrationcfg -act list");
        // A point chosen on the overlay is sent as integers without a reply handler, e.g. p=120,
        // t=30 becomes "calibrationcfg -act set -p 120 -t 30".
        qpcLinkageView.setOnLinkageListener((p, t) -> {
            // 发送命令
            String cmd = String.format("calibrationcfg -act set -p %d -t %d", p, t);
            jcpHelper.sendJCPCmd(JCP_NO_CALL, cmd);
        });

        // Config is requested before playback starts, so controls can be updated by the time the
        // players report READY.
        loadConfig();
        startLive();
    }

    /**
     * Saves the password for the device, gives it to both players, and restarts whichever players
     * the current linkPtz allows.
     */
    private void setNewPwd(String pwd) {
        LanUtils.setPwd(device, pwd);
        players[0].setPwd(pwd);
        players[1].setPwd(pwd);
        textureViewContainers[0].showProgress();
        textureViewContainers[1].showProgress();
        startLive();
    }

    /**
     * 初始化两个TextureViewContainer
     * 一个全屏 内容填充界面，另外一个是浮动的
     */
    private void initTextureViews() {
        // Single-tap handling on view 0. In full screen it toggles the top and bottom bars and
        // hides the pan pad along with them. In split view, a tap on the unselected view selects
        // it and moves the blue frame; a tap on the selected view toggles layoutVideoFun.
        textureViewContainers[0] = new TextureViewContainer(this, false, GLType.FULL);
        textureViewContainers[0].setRetryListener(v -> playLive(0));
        playerContainer0.addView(textureViewContainers[0], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textureViewContainers[0].textureView().setOnZoomableTextureListener(new ZoomableTextureListenerImpl() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent event) {
                if (isFullScreen) {
                    if (layoutTopFull.getVisibility() == View.VISIBLE) {
                        layoutTopFull.setVisibility(View.GONE);
                        layoutBtmFull.setVisibility(View.GONE);
                        layoutPanFull.setVisibility(View.GONE);
                    } else {
                        layoutTopFull.setVisibility(View.VISIBLE);
                        layoutBtmFull.setVisibility(View.VISIBLE);
                    }
                } else if (!selectPtz) {
                    onSelectChange();
                    setSelectFrame();
                } else {
                    if (layoutVideoFun.getVisibility() != View.VISIBLE) {
                        layoutVideoFun.setVisibility(View.VISIBLE);
                    } else
                        layoutVideoFun.setVisibility(View.GONE);
                }
                return true;
            }
        });

        // Same tap logic for view 1, with the selection test reversed.
        textureViewContainers[1] = new TextureViewContainer(this, false, GLType.FULL);
        textureViewContainers[1].setRetryListener(v -> playLive(1));
        playerContainer1.addView(textureViewContainers[1], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textureViewContainers[1].textureView().setOnZoomableTextureListener(new ZoomableTextureListenerImpl() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent event) {
                if (isFullScreen) {
                    if (layoutTopFull.getVisibility() == View.VISIBLE) {
                        layoutTopFull.setVisibility(View.GONE);
                        layoutBtmFull.setVisibility(View.GONE);
                        layoutPanFull.setVisibility(View.GONE);
                    } else {
                        layoutTopFull.setVisibility(View.VISIBLE);
                        layoutBtmFull.setVisibility(View.VISIBLE);
                    }
                } else if (selectPtz) {
                    onSelectChange();
                    setSelectFrame();
                } else {
                    if (layoutVideoFun.getVisibility() != View.VISIBLE) {
                        layoutVideoFun.setVisibility(View.VISIBLE);
                    } else
                        layoutVideoFun.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    /**
     * Starts only the shown players: null starts both, true only 0, false only 1.
     */
    private void startLive() {
        if (linkPtz == null || linkPtz) {
            playLive(0);
        }
        if (linkPtz == null || !linkPtz) {
            playLive(1);
        }
    }

    /**
     * Marks the player not ready before starting, so controls stay disabled until its READY
     * callback; the zoom is reset so a new stream starts unzoomed.
     */
    private void playLive(final int index) {
        LogUtils.i(TAG, "playLive:" + iotId);
        textureViewContainers[index].showProgress();
        textureViewContainers[index].textureView().zoomOut(false);
        screenIconEnable(false, index);
        players[index].start();
    }

    private void stopLive() {
        for (LanPlayer player : players) {
            player.stop();
        }
    }

    /**
     * Uses cached device config when present, otherwise requests it and applies it in the
     * JCP_GET_CONFIG reply. The resolution query and the audio port lookup run in both cases.
     */
    private void loadConfig() {
        boolean isGetConfig = DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId);
        if (isGetConfig) {
            onLoadedConfig();
        } else {
            jcpHelper.sendJCPCmd(JCP_GET_CONFIG, "devappopt -act list", jcpListener);
        }
        jcpHelper.sendJCPCmd(JCP_GET_VIDEO_RESOLUTION, "resocfg -act list", jcpListener);
        getAudioPort();                                         //获取音频端口号
    }

    /**
     * Stores the raw config first, because refreshPermit reads the support flags from
     * DeviceConfigHelper.
     */
    private void requestDeviceConfigCallback(String iotId, String result) {
        DeviceConfigHelper.getInstance().setConfigInfo(iotId, result);
        refreshPermit();
        onLoadedConfig();
    }

    /**
     * 加载配置项后刷新界面
     */
    private void onLoadedConfig() {
        //设置是否支持linkage
        viewPtzReset.setVisibility(View.GONE);
        setQpcLinkageView();
    }

    /**
     * 获取设备音频端口号
     */
    private void getAudioPort() {
        talkPort = LocalFileUtils.getDeviceAudioPort(iotId);
        if (talkPort > 0) {
            return;
        }
        talkPort = 8004;
        jcpHelper.sendJCPCmd(JCP_NO_CALL, "portcfg -act list", (what, isSuccess, result) -> {
            Map<String, String> map = null;
            if (isSuccess) {
                map = StringUtil.strToMap(result, ";");
            }
            if (map != null) {
                talkPort = DataUtil.convertToInt(map.get("audio"), 8004);
                LocalFileUtils.setDeviceAudioPort(iotId, talkPort);
            }
        });
    }

    /**
     * 两个 播放器回调 更新START、STOP图标
     */
    private void screenIconEnable(boolean enable, int index) {
        LogUtils.d("screenIconEnable:" + enable + ":" + index + "==" + index);
        playerIconEnable[index] = enable;
        //当前未播放设备，不能开启录像和抓拍
        checkVoiceOpen();
        refreshPermit();
    }

    /**
     * A hidden player counts as ready, so playerEnable needs only the shown players. linkPtz true
     * needs playerIconEnable[0]; false needs [1]; null needs both. Each control then combines
     * playerEnable with the matching device-support flag from DeviceConfigHelper.
     */
    private void refreshPermit() {
        boolean index0Switch = linkPtz != null && !linkPtz;
        boolean index1Switch = linkPtz != null && linkPtz;
        boolean playerEnable = (index0Switch || playerIconEnable[0]) && (index1Switch || playerIconEnable[1]);
        if (!playerEnable) {
            myHandler.removeMessages(MSG_WHAT_4G_CLOSE0);
        }

        boolean configEnable = AppHelper.TRUE;
        boolean configControl = DeviceConfigHelper.getInstance().getDeviceSupportControl(iotId);
        boolean configPtz = DeviceConfigHelper.getInstance().getDeviceSupportPtz(iotId);

        // Direction buttons need PTZ support; ptzEnable needs control support, and tvPtz is also
        // disabled while only view 1 is shown.
        boolean ptzMoveEnable = playerEnable && configEnable && configPtz;
        VideoHelper.setEnabled(ptzMoveEnable, ivPanTop, ivPanRight, ivPanLeft, ivPanBottom, ivPanTopVertical, ivPanRightVertical, ivPanLeftVertical, ivPanBottomVertical, ivCuriseSpeed);
        ptzEnable = playerEnable && configEnable && configControl;
        tvPtz.setEnabled(ptzEnable && (linkPtz == null || linkPtz));
        ivFullPan.setVisibility(configEnable && configControl ? View.VISIBLE : View.GONE);
        llTip.setVisibility(View.GONE);
        layoutPtzAll.setVisibility(configControl ? View.VISIBLE : View.GONE);

        boolean configCruise = DeviceConfigHelper.getInstance().getDeviceSupportCruise(iotId);
        boolean configPanoramic = DeviceConfigHelper.getInstance().getDeviceSupportPanoramic(iotId);
        // The panoramic layout replaces the plain cruise icon when the device supports both cruise
        // and panoramic; the full-screen cruise icon only needs cruise support.
        layoutPanoramic.setVisibility(configEnable && configCruise && configPanoramic ? View.VISIBLE : View.GONE);
        ivCruise.setVisibility(configEnable && configCruise && !configPanoramic ? View.VISIBLE : View.GONE);
        ivFullCruise.setVisibility(configEnable && configCruise ? View.VISIBLE : View.GONE);
        ivCruise.setEnabled(playerEnable);
        ivFullCruise.setEnabled(playerEnable);

        boolean configZoom = DeviceConfigHelper.getInstance().getDeviceSupportZoom(iotId);
        ivZoomIn.setEnabled(playerEnable && configEnable && configZoom);
        ivZoomOut.setEnabled(playerEnable && configEnable && configZoom);
        llFullZoom.setVisibility(configEnable && configZoom ? View.VISIBLE : View.GONE);
        ivFullZoomin.setEnabled(playerEnable);
        ivFullZoomout.setEnabled(playerEnable);

        boolean configFocus = DeviceConfigHelper.getInstance().getDeviceSupportFocus(iotId);
        ivFocusAdd.setEnabled(playerEnable && configEnable && configFocus);
        ivFocusReduce.setEnabled(playerEnable && configEnable && configFocus);

        boolean configPreset = DeviceConfigHelper.getInstance().getDeviceSupportPreset(iotId);
        // INVISIBLE rather than GONE keeps the preset tab's space in the layout.
        layoutLocation.setVisibility(configEnable && configPreset ? View.VISIBLE : View.INVISIBLE);
        boolean audioEnable = playerEnable && AppHelper.TRUE;
        tvTalk.setEnabled(audioEnable);             //对讲按钮控制
        ivFullTalk.setEnabled(audioEnable);
        ivVoice.setEnabled(audioEnable);
        ivFullVoice.setEnabled(audioEnable);
        tvCloud.setEnabled(playerEnable);           //SD卡云存储
        ivFullQuality.setEnabled(playerEnable);
        ivQuality.setEnabled(playerEnable);
        tvRecord.setEnabled(playerEnable);          //录像
        ivFullRecord.setEnabled(playerEnable);
        ivCapture.setEnabled(playerEnable);
        ivFullCapture.setEnabled(playerEnable);
        // Settings stay reachable even when no stream plays.
        ivFullSet.setEnabled(true);
        tlTitle.setRightEnable(true);
        setQpcLinkageView();
    }

    /**
     * Hides every mode-specific panel first, then shows those for the current isFullScreen, so
     * each call fully reflects the mode regardless of earlier state.
     */
    private void changeVisibility() {
        tlTitle.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.GONE);
        layoutTopFull.setVisibility(View.GONE);
        layoutBtmFull.setVisibility(View.GONE);
        layoutPanFull.setVisibility(View.GONE);
        qpcMoveView.setVisibility(View.GONE);
        if (isFullScreen) {
            layoutTopFull.setVisibility(View.VISIBLE);
            layoutBtmFull.setVisibility(View.VISIBLE);

            qpcMoveView.setVisibility(View.VISIBLE);
            VideoHelper.setVisibility(View.GONE, tvQpcPtz, tvQpcFixed);

        } else {
            tlTitle.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.VISIBLE);
            VideoHelper.setVisibility(View.VISIBLE, tvQpcPtz, tvQpcFixed);
        }

    }

    @OnClick(R.id.ivFullScreen)
    void clickFullScreen() {
        // Only requests landscape; the layout changes in setFullScreen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    }

    @OnClick(R.id.ivBackFull)
    void clickCancelFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    @Override
    public void setFullScreen(boolean isFull) {
        super.setFullScreen(isFull);
        if (isFull) {
            isFullScreen = true;
            layoutVideoFun.setVisibility(View.GONE);                  //隐藏全屏状态下的布局
            changeVisibility();
            changeLink();
            parentPlay1Lp2.leftMargin = leftMargin;
            parentPlay1Lp2.topMargin = topMargin;
            parentPlay0.setLayoutParams(parentPlay0Lp2);
            parentPlay1.setLayoutParams(parentPlay1Lp2);
            if (!selectPtz) {
                VideoHelper.removeView(textureViewContainers);
                playerContainer0.addView(textureViewContainers[1], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                playerContainer1.addView(textureViewContainers[0], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            layoutRecord.setLayoutParams(layoutRecordLp2);
        } else {
            isFullScreen = false;
            layoutVideoFun.setVisibility(View.VISIBLE);
            changeVisibility();
            changeLink();
            parentPlay0.setLayoutParams(parentPlay0Lp1);
            parentPlay1.setLayoutParams(parentPlay1Lp1);
            if (!selectPtz) {
                VideoHelper.removeView(textureViewContainers);
                playerContainer0.addView(textureViewContainers[0], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                playerContainer1.addView(textureViewContainers[1], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            layoutRecord.setLayoutParams(layoutRecordLp1);
        }
        textureViewContainers[0].textureView().zoomOut(false);
        textureViewContainers[1].textureView().zoomOut(false);
    }

    @Override
    protected void onResume() {
        // Restarts playback only after onPause, because the first onResume follows initPlayer,
        // which already started it.
        super.onResume();
        //退入后台后，回到前台时播放设备
        if (isActivityPaused) {
            isActivityPaused = false;
            startLive();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //退入后台，自动取消对讲功能的使用
        isActivityPaused = true;
        //停止对讲，停止语音，停止录像，停止视频播放
        intercomHelper.stopTalk();
        intercomHelper.stopVoice();
        intercomHelper.setVoiceClose();
        recordHelper.stopRecord();
        stopLive();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLive();
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler after destroying the players drops pending finish, reset, PTZ-stop
        // and retry posts so they cannot run on a destroyed activity.
        releasePlayers();
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void releasePlayers() {
        for (LanPlayer player : players) {
            player.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            return;
        }

        // 处理封面图片
        setImageCover();
        myHandler.sendEmptyMessageDelayed(MSG_WHAT_FINISH_DELAY, 100);
    }

    private void setImageResult() {
        // The first call sets RESULT_OK with an empty intent; later calls do nothing.
        if (!imageResult) {
            imageResult = true;
            setResult(Activity.RESULT_OK, new Intent());
        }
    }

    private void setImageCover() {
        // Posts one cover message per player, with the index in arg1 and arg2.
        myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG, 0, 0));
        myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG, 1, 1));

    }

    /**
     * 设置云台左、右、上、下、放大、缩小等
     */
    private void setPtzControl(PTZ ptz) {
        if (ptz == null) {
            return;
        }

        // Any manual PTZ action, STOP included, first resets the cruise state.
        locationHelper.resetCruise();
        String cmd = null;
        switch (ptz) {
            case LEFT:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 3 -data1 %d", DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanLeft.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanLeft.getBackground()).start();
                break;
            case RIGHT:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 4 -data1 %d", DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanRight.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanRight.getBackground()).start();
                break;
            case UP:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 1 -data2 %d", DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanUp.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanUp.getBackground()).start();
                break;
            case DOWN:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 2 -data2 %d", DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanDown.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanDown.getBackground()).start();
                break;
            case ZOOM_IN:
                direction = true;
                cmd = "pelcod20ctrl -type 1 -cmd 10";
                break;
            case ZOOM_OUT:
                direction = true;
                cmd = "pelcod20ctrl -type 1 -cmd 11";
                break;
            case FOCUS_ON:
                direction = true;
                cmd = " pelcod20ctrl -type 1 -cmd 14";
                break;
            case FOCUS_OUT:
                direction = true;
                cmd = " pelcod20ctrl -type 1 -cmd 13";
                break;
            case STOP:
                ivPlayPanLeft.setVisibility(View.GONE);
                ivPlayPanUp.setVisibility(View.GONE);
                ivPlayPanRight.setVisibility(View.GONE);
                ivPlayPanDown.setVisibility(View.GONE);
                cmd = "pelcod20ctrl -type 1 -cmd 9";
                break;
        }

        // Zoom and focus set direction so that no timestamp is added. Other commands get one when
        // the device supports it, e.g. LEFT at speed 5 becomes "pelcod20ctrl -type 1 -cmd 3 -data1
        // 5 -timestamp <ms>". The flag is cleared after every send.
        if (!TextUtils.isEmpty(cmd)) {
            if (!direction && DeviceConfigHelper.getInstance().getDeviceSupportTimestamp(iotId)) {
                cmd += " -timestamp " + System.currentTimeMillis();
            }
            direction = false;
            jcpHelper.sendJCPCmd(JCP_GET_PAN, cmd);
        }
    }

    /**
     * One-shot flag read and cleared inside setPtzControl; true only between a zoom or focus case
     * and the send.
     */
    private boolean direction = false;

    /**
     * 弹出 清晰度选择框
     */
    private void showDefinitionPopup(View view) {
        // Quality cannot change during a recording, since the stream would restart under the
        // recorder.
        if (recordHelper.isRecording()) {
            ToastUtil.show(R.string.recording_tip);
        } else {
            layoutPanFull.setVisibility(View.GONE);
            popupWindowHelperQuality.showFromTopCenterNoMeasure(view);
        }
    }

    /**
     * 选择清晰度的界面修改
     */
    private void checkedDefinition(int value) {
        ToastUtil.show(R.string.set_success);
        popupWindowHelperQuality.dismiss();
        //界面上先改
        changeDefinitionView(value);
        changeQuality = true;

        int nr = 100;
        if (value == 0) {
            nr = 1;
        } else if (value == 1) {
            nr = 50;
        }

        //将清晰度设置到设备
        String cmd = String.format("resocfg -act set -nr %d", nr);
        jcpHelper.sendJCPCmd(JCP_NO_CALL, cmd, (what, isSuccess, result) -> {

        });
    }

    /**
     * 清晰度UI修改
     */
    private void changeDefinitionView(int value) {
        // Values outside 0..2 leave both icons unchanged.
        switch (value) {
            case 0: //标清
                ivQuality.setImageResource(R.drawable.icon_f_lowres);
                ivFullQuality.setBackgroundResource(R.drawable.icon_f_lowres);
                break;
            case 1: //高清
                ivQuality.setImageResource(R.drawable.icon_f_midres);
                ivFullQuality.setBackgroundResource(R.drawable.icon_f_midres);
                break;
            case 2: //超清
                ivQuality.setImageResource(R.drawable.icon_f_hires);
                ivFullQuality.setBackgroundResource(R.drawable.icon_f_hires);
                break;
        }
    }

    /**
     * 点击切换屏幕回调
     */
    @OnClick({R.id.tvScreen, R.id.iv_full_screen})
    void clickLinkChange() {
        Boolean oldValue = linkPtz;
        Boolean value = linkPtz == null ? selectPtz : null;
        linkPtz = value;
        if (value != null && !value) {
            tvPtz.setEnabled(false);
            changePtzLayout(true);
        } else {
            tvPtz.setEnabled(ptzEnable);
        }
        changeLink();
        changePlay(oldValue);
    }

    /**
     * Talk stops on every switch. Leaving split view stops the unselected player and shows its
     * retry overlay; returning to split view starts the player that was hidden, 1 when the old
     * value was true and 0 when it was false.
     */
    private void changePlay(Boolean value) {
        intercomHelper.stopTalk();      //切换屏幕,停止对讲
        if (value == null) {
            int index = selectPtz ? 1 : 0;
            players[index].stop();
            textureViewContainers[index].showRetry();
        } else {
            if (value) {
                playLive(1);
            } else {
                playLive(0);
            }
        }
    }

    /**
     * Icons show the current mode. In full screen playerSpace is always hidden and the large
     * parentPlay0 always stays; the floating view appears only in split mode. In portrait single
     * mode only the chosen parent is shown, without the spacer.
     */
    private void changeLink() {
        if (linkPtz == null) {
            tvScreen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_screen_one, 0, 0);      //监控界面当前图标
            ivFullScreen.setBackgroundResource(R.drawable.icon_f_screen_one);                           //监控界面全屏时图标
        } else {
            tvScreen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_screen_four, 0, 0);
            ivFullScreen.setBackgroundResource(R.drawable.icon_f_screen_four);
        }

        //全屏界面
        if (isFullScreen) {                   //全屏界面 layoutVideoFun隐藏
            playerSpace.setVisibility(View.GONE);                               //隐藏播放界面间隔
            if (linkPtz == null) {                                              //多屏显示按钮 两个播放界面都显示
                parentPlay0.setVisibility(View.VISIBLE);
                parentPlay1.setVisibility(View.VISIBLE);
            } else {                                                            //0、1两个只有一个可以显示 不能同时显示
                parentPlay0.setVisibility(View.VISIBLE);
                parentPlay1.setVisibility(View.GONE);
            }

        } else {                    //非全屏界面
            if (linkPtz == null) {
                playerSpace.setVisibility(View.VISIBLE);
                parentPlay0.setVisibility(View.VISIBLE);
                parentPlay1.setVisibility(View.VISIBLE);
            } else {
                if (linkPtz) {
                    playerSpace.setVisibility(View.GONE);
                    parentPlay0.setVisibility(View.VISIBLE);
                    parentPlay1.setVisibility(View.GONE);
                } else {
                    playerSpace.setVisibility(View.GONE);
                    parentPlay0.setVisibility(View.GONE);
                    parentPlay1.setVisibility(View.VISIBLE);
                }

            }
        }

        setSelectFrame();
        setQpcLinkageView();
    }

    /**
     * 设置选中播放界面的边框
     */
    private void setSelectFrame() {
        // Full screen always puts a white frame on the floating view. In portrait single mode
        // there is no frame. In split view the selected view gets blue.
        if (isFullScreen) {
            qpcFrameView0.clearFrame();
            qpcFrameView1.whiteFrame();
        } else {
            if (linkPtz != null) {
                qpcFrameView0.clearFrame();
                qpcFrameView1.clearFrame();
            } else {
                if (selectPtz) {
                    qpcFrameView0.blueFrame();
                    qpcFrameView1.clearFrame();
                } else {
                    qpcFrameView0.clearFrame();
                    qpcFrameView1.blueFrame();
                }
            }
        }
    }

    private void setQpcLinkageView() {
        // The linkage overlay needs all of: linkage enabled by the device, portrait, both players
        // READY and split view.
        boolean show = isLinkageEnable;
        show &= !isFullScreen && playerIconEnable[0] && playerIconEnable[1];
        show &= linkPtz == null;
        if (show) {
            qpcLinkageView.setVisibility(View.VISIBLE);
        } else {
            qpcLinkageView.setVisibility(View.GONE);
        }
    }

    private void onSelectChange() {
        // Only the selection flag flips; callers decide whether to move containers or frames.
        selectPtz = !selectPtz;
        layoutFullPan.setVisibility(selectPtz ? View.VISIBLE : View.GONE);
    }

    /**
     * 巡航时设置设备速度
     */
    @OnClick(R.id.iv_curise_speed)
    void clickSpeed() {
        CuriseSpeedDialog d = CuriseSpeedDialog.create(context, null, true, iotId);
        // The dialog's callback just closes it.
        d.setOnDialogCallback(Dialog::dismiss);
        d.show();
    }

    /**
     * PTZ下的图标控制
     */
    @OnClick({R.id.tvPtz})
    void clickPtzLayout() {
        // Passing the current visibility makes each click toggle the PTZ panel.
        changePtzLayout(layoutPtz.getVisibility() == View.VISIBLE);
    }

    private void changePtzLayout(boolean isShow) {
        if (isShow) {
            layoutPtz.setVisibility(View.GONE);
            tvPtz.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_live_ptz, 0, 0);
        } else {
            layoutPtz.setVisibility(View.VISIBLE);
            tvPtz.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_live_ptz_pre, 0, 0);
        }
    }

    /**
     * 自动校准 功能
     */
    @OnClick(R.id.viewPtzReset)
    void viewPtzReset() {
        // Ignored in full screen. The button stays disabled for 30 s or until a failure reply
        // re-enables it; removing the earlier message first restarts the 30 s on repeat taps.
        if (isFullScreen) return;
        viewPtzReset.setEnabled(false);
        myHandler.removeMessages(MSG_WHAT_PTZ_RESET);
        myHandler.sendEmptyMessageDelayed(MSG_WHAT_PTZ_RESET, 30 * 1000);
        //点击就发 不管有没有效果
        jcpHelper.sendJCPCmd(JCP_SET_PTZ_RESET, "linkagecfg -act auto");
    }

    /**
     * PTZ 和 全景巡航控制
     */
    @OnClick(R.id.lLayoutPtzControl)
    void clickPtz() {
        // Selects the PTZ tab: shows the pan pad and the calibrate button and hides the preset
        // panel while keeping its space.
        viewPtzReset.setVisibility(View.VISIBLE);
        tvPtzControl.setTextColor(context.getResources().getColor(R.color.font_color));
        tvPspLocation.setTextColor(context.getResources().getColor(R.color.font_color_gray));
        vPtzControlLine.setBackgroundColor(getResources().getColor(R.color.font_color));
        vPspPositionLine.setBackgroundColor(getResources().getColor(R.color.line_gray));
        layoutPan.setVisibility(View.VISIBLE);
        layoutPosition.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.lLayoutPosition)
    void clickPsp() {
        viewPtzReset.setVisibility(View.GONE);
        tvPtzControl.setTextColor(context.getResources().getColor(R.color.font_color_gray));
        tvPspLocation.setTextColor(context.getResources().getColor(R.color.font_color));
        vPtzControlLine.setBackgroundColor(getResources().getColor(R.color.line_gray));
        vPspPositionLine.setBackgroundColor(getResources().getColor(R.color.font_color));
        layoutPan.setVisibility(View.INVISIBLE);
        layoutPosition.setVisibility(View.VISIBLE);
        locationHelper.queryLocation();
    }

    /**
     * 点击设置进入  LanSettingActivity
     */
    @OnClick(R.id.iv_full_set)
    void clickDeviceSetting() {
        Intent i = new Intent(mContext, LanSettingActivity.class);
        i.putExtra("iotId", iotId);
        startActivity(i);
    }

    /**
     * SD卡云存储 功能 设置
     */
    @OnClick(R.id.tvCloud)
    void clickCloud() {
        Intent i = new Intent(this, LanRecordSdQpcActivity.class);
        i.putExtra("iotId", iotId);
        startActivity(i);
    }

    /**
     * 权限监听 音频和SD卡
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every result to both the audio and storage handlers; PermitUtil matches each to
        // its own request.
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.AUDIO);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE);
    }

    /**
     * 内存卡读写权限获取 抓拍界面
     */
    @OnClick({R.id.ivCapture, R.id.iv_full_capture})
    void clickCapture() {
        // Both players go to the helper, so capture covers both streams.
        PermitUtil.request(this, PermitType.STORAGE, allGranted -> recordHelper.clickCapture(players[0], players[1], iotId));
    }

    /**
     * 内存卡读写权限获取 录像
     */
    @OnClick({R.id.tvRecord, R.id.iv_full_record})
    void clickRecord() {
        PermitUtil.request(this, PermitType.STORAGE, allGranted -> recordHelper.clickRecord(players[0], players[1], iotId));
    }

    /**
     * 抓拍和录像刚刚完成后 点击查看
     */
    @OnClick(R.id.ivSnapPlay)
    void clickRecordPlay() {
        recordHelper.clickRecordPlay();
    }

    @OnClick({R.id.ivSnapShow, R.id.ivSnapShow0, R.id.ivSnapShow1})
    void clickPicture() {
        recordHelper.clickPicture();
    }

    /**
     * 权限获取 触发触发语音
     */
    @OnClick({R.id.tvTalk, R.id.iv_full_talk})
    void clickTalk() {
        PermitUtil.request(this, PermitType.AUDIO, allGranted -> {
            // Uses the device IP and the current talkPort, which is 8004 while the portcfg reply
            // is still pending.
            intercomHelper.clickTalk(device.ip, talkPort);
        });
    }

    /**
     * 语音打开和关闭
     */
    @OnClick({R.id.ivVoice, R.id.iv_full_voice})
    void clickVoice() {
        intercomHelper.clickVoice();
    }


    /**
     * 音频打开和关闭
     */
    private void checkVoiceOpen() {
        //同时只能播放一个音频
        if (voiceOpen && playerIconEnable[0]) {
            players[0].playAudio();
            players[1].stopAudio();
        } else if (voiceOpen && playerIconEnable[1]) {
            players[0].stopAudio();
            players[1].playAudio();
        } else {
            players[0].stopAudio();
            players[1].stopAudio();
        }
    }

    /**
     * Receives intercom state from LanIntercomHelper; setVolume stores the mute state and
     * re-routes audio at once.
     */
    private LanIntercomHelper.IntercomListener intercomListener = new LanIntercomHelper.IntercomListener() {
        @Override
        public void setVolume(boolean volumeOpen) {
            voiceOpen = volumeOpen;
            checkVoiceOpen();
        }

        @Override
        public void setTalkEnable(boolean enable) {
            tvTalk.setEnabled(enable);
            ivFullTalk.setEnabled(enable);
        }

        @Override
        public void setTalkIcon(boolean talkOff) {
            if (talkOff) {
                tvTalk.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_talk_small_no, 0, 0);
                ivFullTalk.setBackgroundResource(R.drawable.icon_f_talk_no);
            } else {
                tvTalk.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_talk_small_yes, 0, 0);
                ivFullTalk.setBackgroundResource(R.drawable.icon_f_talk_yes);
            }
        }

        @Override
        public void setVoiceIcon(boolean mute) {
            if (mute) {
                ivVoice.setImageResource(R.drawable.icon_f_voice_no);
                ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no);
            } else {
                ivVoice.setImageResource(R.drawable.icon_f_voice_yes);
                ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_yes);
            }
        }

        @Override
        public boolean deviceSupportDuplexSpeaker() {
            return DeviceUtil.deviceSupportDuplexSpeaker(iotId);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets the preset and cruise helper drive this activity's loading dialog and read the device
     * type.
     */
    private LanLocationHelper.Listener locationListener = new LanLocationHelper.Listener() {
        @Override
        public void dismissLoading() {
            cancelLoading();
        }

        @Override
        public void showLoading() {
            loading(true);
        }

        @Override
        public DeviceType deviceType() {
            return DeviceUtil.getDeviceType(device.pk);
        }

        @Override
        public boolean linkSwitch() {
            return linkSwitch;
        }
    };

    /**
     * Runs on the thread that created the activity. Delayed posts here (finish, PTZ stop, reset
     * re-enable) are cleared in onDestroy.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_4G_CLOSE0:
                    // The capacity check is asynchronous, so isFinishing is tested in the
                    // callback. A false result disables both players, stops talk, recording and
                    // playback, and shows the 4G dialog.
                    CapacityHelper.getCapacity(iotId,
                            capacity -> {
                                if (isFinishing()) {
                                    return;
                                }
                                if (!capacity) {
                                    screenIconEnable(false, 0);
                                    screenIconEnable(false, 1);
                                    intercomHelper.stopTalk();
                                    recordHelper.stopRecord();
                                    textureViewContainers[0].showRetry();
                                    textureViewContainers[1].showRetry();
                                    stopLive();
                                    VideoHelper.show4GCloseDialog(mContext);
                                }
                            });
                    break;

                case MSG_WHAT_FINISH_DELAY:
                    finish();
                    break;
                case MSG_WHAT_PTZ_RESET:
                    viewPtzReset.setEnabled(true);
                    break;
                case MSG_WHAT_PTZ_STOP:
                    setPtzControl(PTZ.STOP);
                    break;
                case MSG_WHAT_SET_SUCCESS:
                    ToastUtil.show(R.string.set_success);
                    break;
                case MSG_WHAT_SET_FAIL:
                    ToastUtil.show(R.string.set_fail);
                    break;
                case MSG_WHAT_SET_PNG:
                    break;
                case MSG_WHAT_SET_PNG_ERR:
                    // arg1 is the player index; only 0 and 1 are handled, each once. The first
                    // error for an index marks its cover false, deletes the cover file at index +
                    // 1 and sets the activity result.
                    int netType = msg.arg1;
                    if (netType < 0 || netType > 1) {
                        return;
                    }
                    if (netType == 0 && playerCover0 != null) {
                        return;
                    }
                    if (netType == 1 && playerCover1 != null) {
                        return;
                    }

                    if (netType == 0) {
                        playerCover0 = false;
                    }
                    if (netType == 1) {
                        playerCover1 = false;
                    }
                    FileUtil.delete(FileHelper.getInstance().getCoverPath(iotId, netType + 1));
                    setImageResult();
                    break;
            }
        }
    };

    /**
     * Press start time used on release to measure how long a PTZ button was held.
     */
    private long ptzTime = 0;
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stops parent views from taking the gesture, so a held button keeps getting events
            // until release.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            PTZ ptz = null;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Cancels a STOP still delayed from a short previous tap, so it cannot cut off
                    // this new press.
                    myHandler.removeMessages(MSG_WHAT_PTZ_STOP);
                    ptzTime = System.currentTimeMillis();
                    v.setPressed(true);
                    if (v == ivPanLeft || v == ivPanLeftVertical) {
                        // 左
                        ptz = PTZ.LEFT;
                    } else if (v == ivPanRight || v == ivPanRightVertical) {
                        ptz = PTZ.RIGHT;
                    } else if (v == ivPanTop || v == ivPanTopVertical) {
                        ptz = PTZ.UP;
                    } else if (v == ivPanBottom || v == ivPanBottomVertical) {
                        ptz = PTZ.DOWN;
                    } else if (v == ivFullZoomout || v == ivZoomOut) {
                        ptz = PTZ.ZOOM_OUT;
                    } else if (v == ivFullZoomin || v == ivZoomIn) {
                        ptz = PTZ.ZOOM_IN;
                    } else if (v == ivFocusAdd) {
                        ptz = PTZ.FOCUS_ON;
                    } else if (v == ivFocusReduce) {
                        ptz = PTZ.FOCUS_OUT;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    v.setPressed(false);
                    long time = System.currentTimeMillis() - ptzTime;
                    // A press shorter than 100 ms does not send STOP at once. STOP is posted after
                    // the rest of the 100 ms, so a 40 ms tap keeps the move running 100 ms in all.
                    // ptz stays null on this path, so setPtzControl sends nothing here. A press of
                    // 0 ms or 100 ms and longer sends STOP immediately.
                    if (0 < time && time < 100) {
                        myHandler.removeMessages(MSG_WHAT_PTZ_STOP);
                        myHandler.sendEmptyMessageDelayed(MSG_WHAT_PTZ_STOP, 100 - time);
                    } else {
                        ptz = PTZ.STOP;
                    }
                }
                break;
            }
            setPtzControl(ptz);
            return true;
        }
    };

    /**
     * Swaps the portrait and full-screen record icons to match the recorder's state.
     */
    private LanRecordQpcHelper.Listener recordListener = recording -> {
        if (recording) {
            tvRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_stop_record, 0, 0);
            ivFullRecord.setBackgroundResource(R.drawable.icon_f_stop_record);
        } else {
            tvRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_record, 0, 0);
            ivFullRecord.setBackgroundResource(R.drawable.icon_f_record);
        }
    };

}
