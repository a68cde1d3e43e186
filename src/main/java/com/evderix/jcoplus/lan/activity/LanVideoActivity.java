/*
 * Shows live video from a camera reached over the local network and gives touch controls for pan
 * and tilt, zoom, focus, image flip, stream quality, two-way talk, capture and recording. Setup
 * runs as initData, then initViews, then initPlayer. Setup starts playback and sends the device
 * config, resolution, image and audio-port queries through jcpHelper. Device replies come back
 * through jcpListener, which posts UI work to myHandler on the main thread. playerIconEnable is
 * the shared gate: the player's state and error callbacks set it, and refreshPermit and refreshPtz
 * read it to enable or disable the controls. The playback lifecycle follows onPause and onResume,
 * and the play area is kept at 16:9 in portrait and fills the screen in landscape.
 */
package com.evderix.jcoplus.lan.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.activity.BaseVideoActivity;
import com.evderix.jcoplus.ipcview.enums.FlipType;
import com.evderix.jcoplus.ipcview.enums.PTZ;
import com.evderix.jcoplus.ipcview.util.VideoHelper;
import com.evderix.jcoplus.ipcview.view.TextureViewContainer;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.jcoplus.ipcview.view.opengl.GLType;
import com.evderix.jcoplus.lan.bean.LanDevBean;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.lan.utils.LanIntercomHelper;
import com.evderix.jcoplus.lan.utils.LanLocationHelper;
import com.evderix.jcoplus.lan.utils.LanPlayer;
import com.evderix.jcoplus.lan.utils.LanRecordHelper;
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
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;
import com.evderix.jcoplus.util.jcp.LanJcpHelper;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.util.Map;

/**
 * 局域网设备播放页面
 */
public class LanVideoActivity extends BaseVideoActivity {

    private static final String TAG = "LanVideoActivity";

    /**
     * Holds this activity; set in onCreate before any helper or view code uses it.
     */
    private Context context;
    /**
     * Only channel of the device; passed to location refresh, cover-path lookup and capture.
     */
    private final int channelNumber = 1;
    /**
     * Makes setImageResult set RESULT_OK at most once per activity instance.
     */
    private boolean imageResult = false;

    private String iotId;
    /**
     * Last flip state the device confirmed. It starts upright, is overwritten by the vicfg reply,
     * and changes only after a successful set.
     */
    private FlipType mFlipType = FlipType.UPRIGHT;
    /**
     * Flip value sent with a pending set request. It is copied into mFlipType only when the device
     * replies with success.
     */
    private FlipType flipType;

    private PopupWindowHelper popupWindowHelperQuality;

    /**
     * Set in setFullScreen. changeVisibility and the tap handler read it to choose which control
     * bars to show.
     */
    private boolean isFullScreen;
    /**
     * True only while the player reports READY. It gates most control buttons in refreshPermit and
     * refreshPtz.
     */
    private boolean playerIconEnable = false;
    /**
     * While non-null, the two cover messages in myHandler return early.
     */
    private Object cover = null;

    private final long timeMin4G = 15 * 60 * 1000;

    private Dialog sdCardDialog = null;

    private boolean pwdTry;

    /**
     * Device record looked up by iotId in initData. Its ip is used for the title and the talk
     * connection, and its pk for the device type.
     */
    private LanDevBean device;

    /**
     * Both players and the helpers below are created in initData before the null check on iotId
     * and device.
     */
    private LanPlayer player;
    private JcpProxy jcpHelper;
    private int playErrorReconNum;
    /**
     * Built in initTextureViews and inserted at index 0 of playerContainer, so it sits beneath the
     * overlay controls.
     */
    private TextureViewContainer textureViewContainer;

    /**
     * Set in onPause and cleared in onResume. It makes onResume restart playback only after a real
     * pause, and it blocks retry taps while in the background.
     */
    private boolean isActivityPaused;

    private LanIntercomHelper intercomHelper = null;

    private LanLocationHelper locationHelper;

    private LanRecordHelper recordHelper;

    private boolean isHasCloudPermission;
    private boolean isHasSdPermission;

    /**
     * Audio port used for talk. Starts at 8004 and is replaced by getAudioPort with a stored or
     * device-reported value.
     */
    private int talkPort = 8004;


    @BindView(R.id.tv_ptz_control) TextView tvPtzControl;
    @BindView(R.id.tv_psp_location) TextView tvPspLocation;
    @BindView(R.id.v_ptz_control_line) View vPtzControlLine;
    @BindView(R.id.v_psp_position_line) View vPspPositionLine;
    @BindView(R.id.tvException) TextView tvException;
    @BindView(R.id.layoutLocation) View layoutLocation;
    @BindView(R.id.tvPlayerInfo) TextView playInfoTv;
    @BindView(R.id.layoutVideoFun) View layoutVideoFun;
    @BindView(R.id.llSignalShow) LinearLayout llSignalShow;
    @BindView(R.id.view4gVertical) View view4gVertical;
    @BindView(R.id.tv4gFlow) TextView tv4gFlow;
    @BindView(R.id.iv4gSignalShow) ImageView iv4gSignalShow;
    @BindView(R.id.tv4GOperator) TextView tv4GOperator;
    @BindView(R.id.tv_4g_electric) TextView tv4gElectric;
    @BindView(R.id.iv4gElectric) ImageView iv4gElectric;
    @BindView(R.id.rl_title) TitleBarRelativeLayout tlTitle;
    @BindView(R.id.rl_full_top) RelativeLayout rlFullTop;
    @BindView(R.id.iv_full_back) ImageView ivFullBack;
    @BindView(R.id.iv_full_title) TextView tvFullTitle;
    @BindView(R.id.ivQuality) ImageView ivQuality;
    @BindView(R.id.iv4GSignal) ImageView iv4GSignal;
    @BindView(R.id.ivWifiSignal) ImageView ivWifiSignal;
    @BindView(R.id.ll4GSignal) LinearLayout ll4GSignal;
    @BindView(R.id.batteryView) BatteryView batteryView;
    @BindView(R.id.iv_full_set) ImageView ivFullSet;
    @BindView(R.id.iv_full_flip_type) ImageView ivFullFlipType;
    @BindView(R.id.ll_full_icon) LinearLayout llFullIcon;
    @BindView(R.id.playerContainer) ConstraintLayout playerContainer;
    @BindView(R.id.rl_ptz) RelativeLayout rlPtz;
    @BindView(R.id.ll_video_pan_all) LinearLayout llVideoPanAll;
    @BindView(R.id.iv_full_pan) ImageView ivFullPan; //云台开关
    @BindView(R.id.ll_zoom) LinearLayout llZoom;
    @BindView(R.id.ivVoice) ImageView ivVoice;
    @BindView(R.id.tvTalk) TextView tvTalk;
    @BindView(R.id.tvPtz) TextView tvPtz;
    @BindView(R.id.tvCloud) TextView tvCloud;
    @BindView(R.id.ivFullScreen) ImageView ivFullScreen;
    @BindView(R.id.ll_zoom_tip) LinearLayout llZoomTip;
    @BindView(R.id.rl_full_ptz) RelativeLayout rlFullPtz;
    @BindView(R.id.layoutPtz) View layoutPtz;
    @BindView(R.id.layoutPtzAll) View layoutPtzAll;
    @BindView(R.id.layoutPan) View layoutPan;
    @BindView(R.id.layoutPosition) View layoutPosition;
    @BindView(R.id.tv_record_time) TextView tvRecordTime;
    @BindView(R.id.ivCapture) ImageView ivCapture;
    @BindView(R.id.tvRecord) TextView tvRecord;
    @BindView(R.id.ll_record_time) View llRecordTime;
    @BindView(R.id.ll_show_snap) View llShowSnap;
    @BindView(R.id.layoutBottom) View layoutBottom;
    @BindView(R.id.iv_cruise) ImageView ivCruise;
    @BindView(R.id.iv_curise_speed) ImageView ivCuriseSpeed;
    @BindView(R.id.iv_pan_left) ImageView ivPanLeft;//向左
    @BindView(R.id.iv_pan_right) ImageView ivPanRight;//向右
    @BindView(R.id.iv_pan_top) ImageView ivPanTop;//向上
    @BindView(R.id.iv_pan_bottom) ImageView ivPanBottom;//向下
    @BindView(R.id.iv_zoom_in) ImageView ivZoomIn;
    @BindView(R.id.iv_zoom_out) ImageView ivZoomOut;
    @BindView(R.id.ll_full_zoom) LinearLayout llFullZoom;
    @BindView(R.id.iv_full_zoomin) ImageView ivFullZoomin; //全屏 变倍+
    @BindView(R.id.iv_full_zoomout) ImageView ivFullZoomout; //全屏 变倍-
    @BindView(R.id.ll_tip) View llTip;
    @BindView(R.id.iv_focus_add) ImageView ivFocusAdd; //聚焦+
    @BindView(R.id.iv_focus_reduce) ImageView ivFocusReduce; //聚焦-
    @BindView(R.id.rl_full_bottom) RelativeLayout rlFullBottom;
    @BindView(R.id.iv_full_quality) ImageView ivFullQuality;
    @BindView(R.id.iv_full_record) ImageView ivFullRecord;
    @BindView(R.id.iv_full_capture) ImageView ivFullCapture;
    @BindView(R.id.iv_full_voice) ImageView ivFullVoice;
    @BindView(R.id.iv_full_talk) ImageView ivFullTalk;
    @BindView(R.id.iv_full_curise) ImageView ivFullCruise;
    @BindView(R.id.iv_play_pan_left) ImageView ivPlayPanLeft;
    @BindView(R.id.iv_play_pan_up) ImageView ivPlayPanUp;
    @BindView(R.id.iv_play_pan_right) ImageView ivPlayPanRight;
    @BindView(R.id.iv_play_pan_down) ImageView ivPlayPanDown;
    @BindView(R.id.iv_pan_left_vertical) ImageView ivPanLeftVertical;//向左
    @BindView(R.id.iv_pan_right_vertical) ImageView ivPanRightVertical;//向右
    @BindView(R.id.iv_pan_top_vertical) ImageView ivPanTopVertical;//向上
    @BindView(R.id.iv_pan_bottom_vertical) ImageView ivPanBottomVertical;//向下
    @BindView(R.id.iv_snap_show) ImageView ivSnapShow;
    @BindView(R.id.iv_snap_show_play) ImageView ivSnapPlay;

    /**
     * Binds views before initData, because the helpers created there take bound views as
     * arguments.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_lan_video);
        context = this;
        ButterKnife.bind(this);
        // If iotId or its device is missing, the views and player are never set up, and only the
        // orientation check below runs.
        if (initData()) {
            initViews();
            initPlayer();
        }
        // Forces portrait on entry. Landscape is entered only through clickFullScreen.
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Wires player callbacks to the texture view, builds the view tree, sizes the player and
     * starts playback and config loading. It must run after initData, because it uses player,
     * device, locationHelper and the helpers.
     */
    private void initPlayer() {
        // Each decoded YUV frame goes straight to the texture view with its size.
        player.setYuvListener((width, height, yuv) -> {
            textureViewContainer.textureView().drawYuvData(yuv, width, height);
        });
        // Any error disables the controls and shows the retry button. Playback restarts on its own
        // only in the quality-switch case below.
        player.setErrorListener(errorCode -> {
            screenIconEnable(false);
            textureViewContainer.showRetry();
            // 切换画质导致的播放错误时重新播放
            if (errorCode == 9 && changeQuality) {
                // Waits 500 ms before startPlay so the device can apply the new resolution.
                // changeQuality stays true until READY, so repeated errors keep retrying.
                textureViewContainer.showProgress();
                myHandler.postDelayed(this::startPlay, 500);
            }
        });
        // Only READY and ENDED are handled. Other states leave the UI as it is.
        player.setStateListener(playState -> {
            switch (playState) {
                // Clearing changeQuality here ends automatic retries once the new stream plays.
                case READY:
                    changeQuality = false;
                    screenIconEnable(true);
                    textureViewContainer.textureView().startPlay();
                    textureViewContainer.hideUI();
                    break;
                // When the stream ends, the view, the player, audio, talk and any recording are
                // all stopped, so nothing keeps running against a dead stream.
                case ENDED:
                    screenIconEnable(false);
                    textureViewContainer.textureView().stopPlay();
                    player.stop();
                    player.stopAudio();
                    intercomHelper.stopTalk();
                    intercomHelper.setVoiceClose();
                    recordHelper.stopRecord();
                    break;
            }
        });
        // The texture view must exist before changeVisibility and the progress and retry calls
        // below.
        initTextureViews();
        changeVisibility();
        clickPtz();
        // true hides the PTZ panel until the device config says control is supported, as decided
        // in onLoadedConfig.
        changePtzLayout(true);
        locationHelper.refresh(player, device.id, channelNumber);
        // Fixes the portrait player to a 16:9 box. For example, a 1080 px wide screen gives 1080 *
        // 9 / 16 = 607 px of height, with integer division dropping .5.
        ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
        int width = ScreenUtil.getScreenWidth(context);
        layoutParams.width = width;
        int height = width * 9 / 16;
        layoutParams.height = height;
        playerContainer.setLayoutParams(layoutParams);
        // Controls stay disabled until the READY state enables them. The full-screen and cloud
        // buttons are also disabled explicitly.
        screenIconEnable(false);
        ivFullScreen.setEnabled(false);
        tvCloud.setEnabled(false);
        textureViewContainer.showProgress();
        // startPlay turns ivFullScreen back on at once, while the other controls wait for READY.
        startPlay();
        // Config queries are sent after playback starts, so their replies come in while the stream
        // is connecting.
        loadConfig();
    }

    @Override
    protected void onDestroy() {
        // player can be null only if construction failed in initData.
        if (player != null) {
            player.destroy();
        }
        // Drops pending delayed work, such as the 100 ms finish, PTZ stop and the 500 ms replay,
        // so none of it runs on a destroyed activity.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Stores the new password for the device, hands it to the player, and restarts playback with
     * the progress indicator.
     */
    private void setNewPwd(String pwd) {
        LanUtils.setPwd(device, pwd);
        player.setPwd(pwd);
        textureViewContainer.showProgress();
        startPlay();
    }

    /**
     * Message codes for myHandler. Most are posted from jcpListener replies or touch handling so
     * that view changes run on the main thread.
     */
    private static final int MSG_WHAT_FINISH_DELAY = 20;
    private static final int MSG_WHAT_REVERSE_ENABLED = 11;
    private static final int MSG_WHAT_REVERSE_REFRESH = 12;
    private static final int MSG_WHAT_SET_SUCCESS = 13;
    private static final int MSG_WHAT_SET_FAIL = 14;
    private static final int MSG_WHAT_SET_PNG = 15;
    private static final int MSG_WHAT_SET_PNG_ERR = 16;
    private static final int MSG_WHAT_PTZ_STOP = 23;

    /**
     * Command ids that jcpListener switches on. JCP_NO_CALL marks commands whose replies go to an
     * inline callback instead of jcpListener.
     */
    private static final int JCP_NO_CALL = 1;
    private static final int JCP_GET_CONFIG = 10;
    private static final int JCP_SET_REVERSE = 11;
    private static final int JCP_GET_PAN = 12;
    private static final int JCP_GET_VIDEO_IMAGE = 13;
    private static final int JCP_GET_VIDEO_RESOLUTION = 14;

    /**
     * Shared reply handler for device commands sent with a known id. UI changes inside it go
     * through myHandler rather than touching views directly, except the low-battery toast.
     */
    private JcpListener jcpListener = new JcpListener() {
        @Override
        public void onResult(int cmd, boolean succ, String result) {
            switch (cmd) {
                // A non-empty reply is stored as the device config. A failed or empty reply still
                // runs onLoadedConfig, so the PTZ panel follows whatever config was stored before.
                case JCP_GET_CONFIG:
                    if (succ && !TextUtils.isEmpty(result)) {
                        requestDeviceConfigCallback(iotId, result);
                    } else {
                        onLoadedConfig();
                    }
                    break;
                // The flip button is re-enabled on every reply. On success the pending flipType
                // becomes current, then a toast is shown and the icon is refreshed, in that order.
                case JCP_SET_REVERSE:
                    myHandler.sendEmptyMessage(MSG_WHAT_REVERSE_ENABLED);
                    if (succ) {
                        mFlipType = flipType;
                        myHandler.sendEmptyMessage(MSG_WHAT_SET_SUCCESS);
                        myHandler.sendEmptyMessage(MSG_WHAT_REVERSE_REFRESH);
                    } else {
                        myHandler.sendEmptyMessage(MSG_WHAT_SET_FAIL);
                    }
                    break;
                // Replies to PTZ commands are checked only for the low_power marker.
                case JCP_GET_PAN:
                    if (succ && result != null) {
                        if (result.contains("low_power")) { //返回低电量标记时提示用户
                            ToastUtil.show(R.string.battery_low_tip);
                        }
                    }
                    break;
                // Reads the current flip from a reply such as "reverse=1;…". A missing value
                // counts as 0, and the number is mapped through FlipType.getFlipType.
                case JCP_GET_VIDEO_IMAGE:
                    if (succ && !TextUtils.isEmpty(result) && result.contains("reverse=")) {
                        Map<String, String> params = StringUtil.strToMap(result, ";");
                        if (params != null) {
                            int reverse = DataUtil.convertToInt(params.get("reverse"), 0);
                            mFlipType = FlipType.getFlipType(reverse);
                            myHandler.sendEmptyMessage(MSG_WHAT_REVERSE_REFRESH);
                        }
                    }
                    break;
                // Maps the device's nr value to the quality icon: above 60 is 2 (HD), 31 to 60 is
                // 1, and 30 or below is 0. A missing nr defaults to 50, which gives 1. This
                // matches changeDefinition, where level 1 sends nr 50 and reads back as 1.
                case JCP_GET_VIDEO_RESOLUTION:
                    if (succ && !TextUtils.isEmpty(result) && result.contains("nr=")) {
                        Map<String, String> params = StringUtil.strToMap(result, ";");
                        if (params != null) {
                            int nr = DataUtil.convertToInt(params.get("nr"), 50);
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
                default:
                    break;
            }
        }
    };

    /**
     * Skips the config query when config for this iotId is already stored. The resolution, image
     * and audio-port queries are sent every time.
     */
    private void loadConfig() {
        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
            onLoadedConfig();
        } else {
            jcpHelper.sendJCPCmd(JCP_GET_CONFIG, "devappopt -act list", jcpListener);
        }
        jcpHelper.sendJCPCmd(JCP_GET_VIDEO_RESOLUTION, "resocfg -act list", jcpListener);
        jcpHelper.sendJCPCmd(JCP_GET_VIDEO_IMAGE, "vicfg -act list", jcpListener);
        getAudioPort();
    }

    /**
     * Shows the PTZ panel when the device supports control and hides it when it does not, since
     * changePtzLayout(true) hides it.
     */
    private void onLoadedConfig() {
        boolean hasPtz = DeviceConfigHelper.getInstance().getDeviceSupportControl(iotId);
        changePtzLayout(!hasPtz);
    }

    /**
     * Uses a stored audio port when it is positive. Otherwise it resets to 8004 and asks the
     * device; the reply's audio value, or 8004 if that is absent, becomes talkPort and is saved
     * for next time. A failed query leaves talkPort at 8004.
     */
    private void getAudioPort() {
        int port = LocalFileUtils.getDeviceAudioPort(iotId);
        if (port > 0) {
            talkPort = port;
            return;
        }
        talkPort = 8004;
        jcpHelper.sendJCPCmd(JCP_NO_CALL, "portcfg -act list", (cmd, succ, result) -> {
            Map<String, String> params = null;
            if (succ) {
                params = StringUtil.strToMap(result, ";");
            }
            if (params != null) {
                int audioPort = DataUtil.convertToInt(params.get("audio"), 8004);
                talkPort = audioPort;
                LocalFileUtils.setDeviceAudioPort(iotId, audioPort);
            }
        });
    }

    /**
     * Records whether the stream is usable, then re-applies every control's enabled state from
     * that flag.
     */
    private void screenIconEnable(boolean result) {
        LogUtils.d("screenIconEnable:" + result);
        playerIconEnable = result;
        refreshPermit();
    }

    /**
     * Needs iotId for the capability lookups in refreshPtz, so it does nothing without one.
     */
    private void refreshPermit() {
        if ((iotId == null)) {
            return;
        }
        boolean icon = playerIconEnable;
        refreshPtz();
        // Talk and voice also depend on AppHelper.TRUE; the other playback controls depend only on
        // the stream state.
        tvTalk.setEnabled(icon && AppHelper.TRUE);
        ivFullTalk.setEnabled(icon && AppHelper.TRUE);
        ivVoice.setEnabled(icon && AppHelper.TRUE);
        ivFullVoice.setEnabled(icon && AppHelper.TRUE);
        tvCloud.setEnabled(icon);
        ivFullQuality.setEnabled(icon);
        ivQuality.setEnabled(icon);
        ivFullFlipType.setEnabled(icon);
        tvRecord.setEnabled(icon);
        ivFullRecord.setEnabled(icon);
        ivCapture.setEnabled(icon);
        ivFullCapture.setEnabled(icon);//全屏时 快照
        // Settings stay reachable even when the stream is down.
        ivFullSet.setEnabled(true);
        tlTitle.setRightEnable(true);
    }

    /**
     * Combines the stored device capabilities with stream state and talk state. Visibility follows
     * capability alone, while enabled state also needs a live stream. Motion controls are also
     * disabled while talk is active.
     */
    private void refreshPtz() {
        boolean ptz = DeviceConfigHelper.getInstance().getDeviceSupportControl(iotId);
        boolean pan = DeviceConfigHelper.getInstance().getDeviceSupportPtz(iotId);
        boolean cruise = DeviceConfigHelper.getInstance().getDeviceSupportCruise(iotId);
        boolean zoom = DeviceConfigHelper.getInstance().getDeviceSupportZoom(iotId);
        boolean focus = DeviceConfigHelper.getInstance().getDeviceSupportFocus(iotId);
        boolean position = DeviceConfigHelper.getInstance().getDeviceSupportPreset(iotId);
        boolean icon = playerIconEnable;
        boolean nor = AppHelper.TRUE;
        boolean talking = intercomHelper.isIntercom();
        // Pan arrows in both layouts, and the cruise-speed button, need a live stream and pan
        // support, and are off during talk.
        VideoHelper.setEnabled(icon && nor && pan && !talking, ivPanTop, ivPanRight, ivPanLeft, ivPanBottom, ivPanTopVertical, ivPanRightVertical, ivPanLeftVertical, ivPanBottomVertical, ivCuriseSpeed);
        tvPtz.setEnabled(nor && ptz);
        ivFullPan.setVisibility(nor && ptz ? View.VISIBLE : View.GONE);
        llTip.setVisibility(View.GONE);
        layoutPtzAll.setVisibility(ptz ? View.VISIBLE : View.GONE);
        ivCruise.setVisibility(nor && cruise ? View.VISIBLE : View.GONE);
        ivFullCruise.setVisibility(nor && cruise ? View.VISIBLE : View.GONE);
        ivCruise.setEnabled(icon);
        ivFullCruise.setEnabled(icon);
        ivZoomIn.setEnabled(icon && nor && zoom && !talking);
        ivZoomOut.setEnabled(icon && nor && zoom && !talking);
        llFullZoom.setVisibility(nor && zoom ? View.VISIBLE : View.GONE);
        // Full-screen zoom buttons check only the stream and talk state. Their row is hidden above
        // when zoom is unsupported.
        ivFullZoomin.setEnabled(icon && !talking);
        ivFullZoomout.setEnabled(icon && !talking);
        ivFocusAdd.setEnabled(icon && nor && focus && !talking);
        ivFocusReduce.setEnabled(icon && nor && focus && !talking);
        // INVISIBLE rather than GONE keeps the tab row's space when presets are unsupported.
        layoutLocation.setVisibility(nor && position ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Time of the last PTZ press, used on release to measure how long the button was held.
     */
    private long ptzTime = 0;

    /**
     * Main-thread handler. It receives messages posted from device replies and delayed PTZ stops,
     * and is cleared in onDestroy.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_REVERSE_ENABLED:
                    ivFullFlipType.setEnabled(true);
                    break;
                case MSG_WHAT_REVERSE_REFRESH:
                    setVideoFlipTypeSucc();
                    break;
                case MSG_WHAT_SET_SUCCESS:
                    ToastUtil.show(R.string.set_success);
                    break;
                case MSG_WHAT_SET_FAIL:
                    ToastUtil.show(R.string.set_fail);
                    break;
                // Posted by onBackPressed 100 ms after the cover request.
                case MSG_WHAT_FINISH_DELAY:
                    finish();
                    break;
                // Returns early when a cover is set or playback has stopped; otherwise it only
                // breaks out.
                case MSG_WHAT_SET_PNG:
                    if ((cover != null) || !player.isPlaying()) {
                        return;
                    }
                    break;
                case MSG_WHAT_PTZ_STOP:
                    setPtzControl(PTZ.STOP);
                    break;
                // Without a cover, deletes any stored cover file for this channel and reports
                // RESULT_OK to the caller.
                case MSG_WHAT_SET_PNG_ERR:
                    if (cover != null) {
                        return;
                    }
                    String path = FileHelper.getInstance().getCoverPath(iotId, channelNumber);
                    if (path != null) {
                        FileUtil.delete(path);
                    }
                    setImageResult();
                    break;
            }
        }
    };

    /**
     * Guarded by imageResult, so repeated calls set the result only once.
     */
    private void setImageResult() {
        if (!imageResult) {
            imageResult = true;
            setResult(RESULT_OK, new Intent());
        }
    }

    /**
     * Shared by every PTZ, zoom and focus button. A press sends one motion command and a release
     * sends or schedules the stop.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Keeps the parent from stealing the gesture, so a hold is not cut off by scrolling.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            PTZ ptz = null;
            switch (event.getAction()) {
                // Clears any pending delayed stop first, so a quick re-press does not get halted
                // by the previous tap's stop.
                case MotionEvent.ACTION_DOWN:
                    myHandler.removeMessages(MSG_WHAT_PTZ_STOP);
                    ptzTime = System.currentTimeMillis();
                    v.setPressed(true);
                    // Each direction has a landscape and a portrait button that map to the same
                    // command.
                    if ((v == ivPanLeft) || (v == ivPanLeftVertical)) {
                        ptz = PTZ.LEFT;
                    } else if ((v == ivPanRight) || (v == ivPanRightVertical)) {
                        ptz = PTZ.RIGHT;
                    } else if ((v == ivPanTop) || (v == ivPanTopVertical)) {
                        ptz = PTZ.UP;
                    } else if ((v == ivPanBottom) || (v == ivPanBottomVertical)) {
                        ptz = PTZ.DOWN;
                    } else if ((v == ivFullZoomout) || (v == ivZoomOut)) {
                        ptz = PTZ.ZOOM_OUT;
                    } else if ((v == ivFullZoomin) || (v == ivZoomIn)) {
                        ptz = PTZ.ZOOM_IN;
                    } else if (v == ivFocusAdd) {
                        ptz = PTZ.FOCUS_ON;
                    } else if (v == ivFocusReduce) {
                        ptz = PTZ.FOCUS_OUT;
                    }
                    break;
                // CANCEL is treated like UP, so a gesture taken by the system still stops the
                // camera.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    long clickTime = System.currentTimeMillis() - ptzTime;//按下时长
                    // Releases shorter than 100 ms delay the stop by the rest of the 100 ms.
                    // For example, a 40 ms tap sends the stop 60 ms later, so the camera still
                    // moves briefly. Longer holds, and a measured time of 0, stop at once.
                    if ((100 > clickTime) && (clickTime > 0)) {
                        // 短按时延迟发送停止指令
                        myHandler.removeMessages(MSG_WHAT_PTZ_STOP);
                        myHandler.sendEmptyMessageDelayed(MSG_WHAT_PTZ_STOP, 100 - clickTime);
                    } else {
                        ptz = PTZ.STOP;
                    }
                    break;
            }
            // Called for every event. Events other than DOWN, UP and CANCEL leave ptz null, which
            // setPtzControl ignores.
            setPtzControl(ptz);
            // Consumes the event, so the button's own click handling does not run.
            return true;
        }
    };

    /**
     * Updates only the flip icon. Any state other than TURN180 shows the upright icon.
     */
    private void setVideoFlipTypeSucc() {
        if (mFlipType == null) {
            return;
        }
        switch (mFlipType) {
            case UPRIGHT:
                ivFullFlipType.setBackgroundResource(R.drawable.icon_f_up);
                break;
            case TURN180:
                ivFullFlipType.setBackgroundResource(R.drawable.icon_f_down);
                break;
            default:
                ivFullFlipType.setBackgroundResource(R.drawable.icon_f_up);
                break;
        }
    }

    /**
     * Builds the pelcod20ctrl command for a move and sends it under JCP_GET_PAN, so replies get
     * the low-battery check. Moves start the matching arrow animation, and STOP hides all four. A
     * null ptz does nothing.
     */
    private void setPtzControl(PTZ ptz) {
        if (ptz == null) {
            return;
        }
        // Only the four directions and STOP can get a timestamp; zoom and focus never do.
        boolean withTimestamp = false;
        String cmd = null;
        switch (ptz) {
            // Left and right put the configured speed in -data1.
            case LEFT:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 3 -data1 %d", DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanLeft.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanLeft.getBackground()).start();
                withTimestamp = true;
                break;
            case RIGHT:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 4 -data1 %d", DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanRight.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanRight.getBackground()).start();
                withTimestamp = true;
                break;
            case UP:
                // Up and down put the speed in -data2.
                cmd = String.format("pelcod20ctrl -type 1 -cmd 1 -data2 %d", DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanUp.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanUp.getBackground()).start();
                withTimestamp = true;
                break;
            case DOWN:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 2 -data2 %d", DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanDown.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanDown.getBackground()).start();
                withTimestamp = true;
                break;
            // Zoom and focus send fixed commands with no speed value.
            case ZOOM_IN:
                cmd = "pelcod20ctrl -type 1 -cmd 10";
                break;
            case ZOOM_OUT:
                cmd = "pelcod20ctrl -type 1 -cmd 11";
                break;
            case FOCUS_ON:
                cmd = " pelcod20ctrl -type 1 -cmd 14";
                break;
            case FOCUS_OUT:
                cmd = " pelcod20ctrl -type 1 -cmd 13";
                break;
            // STOP hides all four arrows whatever the direction was.
            case STOP:
                ivPlayPanLeft.setVisibility(View.GONE);
                ivPlayPanUp.setVisibility(View.GONE);
                ivPlayPanRight.setVisibility(View.GONE);
                ivPlayPanDown.setVisibility(View.GONE);
                cmd = "pelcod20ctrl -type 1 -cmd 9";
                withTimestamp = true;
                break;
        }
        if (!TextUtils.isEmpty(cmd)) {
            // The timestamp is added only if the stored config says the device supports it.
            if (withTimestamp && DeviceConfigHelper.getInstance().getDeviceSupportTimestamp(iotId)) {
                cmd += " -timestamp " + System.currentTimeMillis();
            }

            jcpHelper.sendJCPCmd(JCP_GET_PAN, cmd, jcpListener);
        }
    }

    /**
     * Hides every control bar, then shows the full-screen top and bottom bars or the portrait
     * title and bottom bars. The pan panel stays hidden either way.
     */
    private void changeVisibility() {
        tlTitle.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.GONE);
        rlFullTop.setVisibility(View.GONE);
        llVideoPanAll.setVisibility(View.GONE);
        rlFullBottom.setVisibility(View.GONE);
        if (isFullScreen) {
            rlFullTop.setVisibility(View.VISIBLE);
            rlFullBottom.setVisibility(View.VISIBLE);
            VideoHelper.setVisibility(View.VISIBLE);
        } else {
            tlTitle.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the video surface and its gestures. A single tap toggles overlays, a double tap
     * resets zoom, and retry restarts playback.
     */
    private void initTextureViews() {
        textureViewContainer = new TextureViewContainer(this, false, GLType.FULL);
        textureViewContainer.textureView().setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView textureView, MotionEvent e) {
                // In full screen, a tap hides the bars if the top bar is showing; otherwise
                // changeVisibility shows them again. In portrait, a tap toggles the function row.
                if (isFullScreen) {
                    if (rlFullTop.getVisibility() == View.VISIBLE) {
                        rlFullTop.setVisibility(View.GONE);
                        llVideoPanAll.setVisibility(View.GONE);
                        rlFullBottom.setVisibility(View.GONE);
                    } else {
                        changeVisibility();
                    }
                } else {
                    if (layoutVideoFun.getVisibility() != View.VISIBLE) {
                        layoutVideoFun.setVisibility(View.VISIBLE);
                    } else {
                        layoutVideoFun.setVisibility(View.GONE);
                    }
                }
                // Returning false leaves the tap for the view's own handling.
                return false;
            }

            @Override
            public boolean onDoubleTap(ZoomableTextureView textureView, MotionEvent e) {
                // A double tap returns to normal scale only when zoomed in; otherwise the event is
                // not consumed.
                if (textureView.isScaling()) {
                    textureView.zoomOut(true);
                    return true;
                }
                return false;
            }

            @Override
            public void onScaleChanged(ZoomableTextureView textureView, float scale) {
            }

            @Override
            public void onLongPress(ZoomableTextureView textureView, MotionEvent e) {
            }
        });
        // Retry taps are ignored while paused; onResume restarts playback itself.
        textureViewContainer.setRetryListener(v -> {
            if (isActivityPaused) {
                return;
            }
            textureViewContainer.showProgress();
            startPlay();
        });
        playerContainer.addView(textureViewContainer, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * True from a quality choice until READY or onPause. It lets an error 9 trigger automatic
     * replay.
     */
    private boolean changeQuality;

    /**
     * Resets zoom, shows progress and disables controls before starting, so controls come back
     * only through the READY state.
     */
    private void playLive() {
        LogUtils.i(TAG, "playLive:" + iotId);
        textureViewContainer.showProgress();
        textureViewContainer.textureView().zoomOut(false);
        screenIconEnable(false);
        player.start();
    }

    /**
     * Full screen is enabled at once, while other controls wait for READY.
     */
    private void startPlay() {
        playLive();
        ivFullScreen.setEnabled(true);
        refreshPermit();
    }

    /**
     * Reads iotId from the launch intent and builds the player, the command helper and the feature
     * helpers around the device. It returns false when iotId or the device is missing.
     */
    private boolean initData() {
        // Falls back to an empty intent so getStringExtra never runs on null.
        Intent intent = getIntent() != null ? getIntent() : new Intent();
        iotId = intent.getStringExtra("iotId");
        device = LanDevHelper.findDevice(iotId);
        player = new LanPlayer(this, device);
        jcpHelper = new LanJcpHelper(device, jcpListener);
        intercomHelper = new LanIntercomHelper(this, player, intercomListener);
        locationHelper = new LanLocationHelper(this, locationListener, layoutPosition, ivFullCruise);
        recordHelper = new LanRecordHelper(this, llRecordTime, tvRecordTime, llShowSnap, ivSnapShow, ivSnapPlay, recordListener);
        // The helpers above are already built when this check fails.
        if ((iotId == null) || (device == null)) {
            ActivityStackUtil.remove(this);
            return false;
        }
        return true;
    }


    private void initViews() {
        // Initializes the Fresco image library before any image views use it.
        Fresco.initialize(context);
        tlTitle.setTitleText(device.ip);
        tvFullTitle.setText(device.ip);
        tlTitle.setLeftButtonListener(v -> onBackPressed());
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightBackground(R.drawable.icon_set);
        tlTitle.setRightButtonListener(v -> clickDeviceSetting());
        // The quality popup offers three levels: HD is 2, balance is 1 and smooth is 0. These are
        // the same numbers used by changeDefinitionView and changeDefinition.
        View qualityView = LayoutInflater.from(this).inflate(R.layout.layout_video_quality, null);
        View btnHd = qualityView.findViewById(R.id.btn_hd);
        View btnBalance = qualityView.findViewById(R.id.btn_balance);
        View btnSmooth = qualityView.findViewById(R.id.btn_smooth);
        popupWindowHelperQuality = new PopupWindowHelper(qualityView);
        btnHd.setOnClickListener(v -> checkedDefinition(2));
        btnBalance.setOnClickListener(v -> checkedDefinition(1));
        btnSmooth.setOnClickListener(v -> checkedDefinition(0));
        ivFullQuality.setOnClickListener(v -> showDefinitionPopup(v));
        ivQuality.setOnClickListener(v -> showDefinitionPopup(v));
        ivFullPan.setOnClickListener(view -> {
            if (llVideoPanAll.getVisibility() == View.VISIBLE) {
                llVideoPanAll.setVisibility(View.GONE);
            } else {
                llVideoPanAll.setVisibility(View.VISIBLE);
            }
        });
        // One touch listener covers every motion button in both layouts.
        VideoHelper.setOnTouchListener(mTouchListener, ivPanLeft, ivPanRight, ivPanTop, ivPanBottom
                , ivFullZoomin, ivFullZoomout
                , ivPanLeftVertical, ivPanRightVertical, ivPanTopVertical, ivPanBottomVertical
                , ivZoomIn, ivZoomOut, ivFocusAdd, ivFocusReduce);
        // Keeps the screen on while watching.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Switches layout between a full-window player and the portrait 16:9 box, toggling the
     * portrait function row and the bars to match.
     */
    @Override
    protected void setFullScreen(boolean full) {
        super.setFullScreen(full);
        if (full) {
            isFullScreen = true;
            layoutVideoFun.setVisibility(View.GONE);
            changeVisibility();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerContainer.setLayoutParams(layoutParams);
        } else {
            isFullScreen = false;
            layoutVideoFun.setVisibility(View.VISIBLE);
            changeVisibility();
            ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
            int width = ScreenUtil.getScreenWidth(context);
            layoutParams.width = width;
            int height = width * 9 / 16;
            layoutParams.height = height;
            playerContainer.setLayoutParams(layoutParams);
        }
        // Any zoom is reset after resizing. The null check covers calls made before
        // initTextureViews runs.
        if (textureViewContainer != null) {
            textureViewContainer.textureView().zoomOut(false);
        }
    }

    /**
     * Stores the config reply, then refreshes controls and the PTZ panel from it.
     */
    private void requestDeviceConfigCallback(String iotId, String deviceConfig) {
        DeviceConfigHelper.getInstance().setConfigInfo(iotId, deviceConfig);
        refreshPermit();
        onLoadedConfig();
    }

    /**
     * Callbacks through which LanIntercomHelper drives audio and the talk and voice icons.
     */
    private LanIntercomHelper.IntercomListener intercomListener = new LanIntercomHelper.IntercomListener() {
        @Override
        public void setVolume(boolean play) {
            // play starts audio output and false stops it.
            if (play) {
                player.playAudio();
            } else {
                player.stopAudio();
            }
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


        // Refreshing PTZ here disables motion controls while talking and restores them afterwards.
        @Override
        public void onIntercomChange(boolean talking) {
            refreshPtz();
        }
    };

    /**
     * Lets the preset helper show or hide loading and ask for the device type, worked out from
     * device.pk.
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
            return false;
        }

    };

    /**
     * Swaps the record icons between stop and record as recording starts and ends.
     */
    private LanRecordHelper.Listener recordListener = isRecord -> {
        if (isRecord) {
            tvRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_stop_record, 0, 0);
            ivFullRecord.setBackgroundResource(R.drawable.icon_f_stop_record);
        } else {
            tvRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_record, 0, 0);
            ivFullRecord.setBackgroundResource(R.drawable.icon_f_record);
        }
    };

    /**
     * Only requests landscape. The layout change itself is done by setFullScreen.
     */
    @OnClick(R.id.ivFullScreen)
    void clickFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    }

    @OnClick(R.id.iv_full_back)
    void clickCancelFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    /**
     * isActivityPaused is false on the first resume, so playback started in initPlayer is not
     * started twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isActivityPaused) {
            isActivityPaused = false;
            startPlay();
        }
        // Closes the page if the device no longer exists in LanDevHelper.
        LanDevBean deviceBean = LanDevHelper.findDevice(iotId);

        if (deviceBean == null) {
            finish();
        }
    }

    /**
     * Stops talk, recording and the stream while in the background. Clearing changeQuality stops
     * an error from auto-replaying.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isActivityPaused = true;
        intercomHelper.stopTalk();
        intercomHelper.unregisterHeadsetBroadcastReceiver();
        recordHelper.stopRecord();
        if (player != null) {
            player.stop();
        }
        changeQuality = false;
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back only returns to portrait. While playing, it requests a cover and
        // finishes 100 ms later; otherwise it closes normally.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else if (setImageCover()) {
            myHandler.sendEmptyMessageDelayed(MSG_WHAT_FINISH_DELAY, 100);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Posts the cover message only while playing and returns whether it did.
     */
    private boolean setImageCover() {
        if (player.isPlaying()) {
            myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG));
            return true;
        }
        return false;
    }

    /**
     * Requests the opposite of the confirmed flip. For example, UPRIGHT sends TURN180's intVal.
     * The button stays disabled until the reply re-enables it.
     */
    @OnClick({R.id.iv_full_flip_type})
    void clickFlip() {
        if (llVideoPanAll.getVisibility() == View.VISIBLE) {
            llVideoPanAll.setVisibility(View.GONE);
        }
        ivFullFlipType.setEnabled(false);
        FlipType type = mFlipType == FlipType.UPRIGHT ? FlipType.TURN180 : FlipType.UPRIGHT;
        flipType = type;
        jcpHelper.sendJCPCmd(JCP_SET_REVERSE, "vicfg -act set -reverse " + type.intVal(), jcpListener);
    }

    /**
     * The quality popup is refused while recording and hides the pan panel when shown.
     */
    private void showDefinitionPopup(View parent) {
        if (recordHelper.isRecording()) {
            ToastUtil.show(R.string.recording_tip);
        } else {
            llVideoPanAll.setVisibility(View.GONE);
            popupWindowHelperQuality.showFromTopCenterNoMeasure(parent);
        }
    }

    /**
     * Updates the icon right away, before the device replies, and sets changeQuality so the
     * expected stream error restarts playback.
     */
    private void checkedDefinition(int definition) {
        popupWindowHelperQuality.dismiss();
        changeDefinitionView(definition);
        changeQuality = true;
        changeDefinition(definition);
    }

    /**
     * Only levels 0, 1 and 2 change the icons. Other values leave them as they are.
     */
    private void changeDefinitionView(int definition) {
        LogUtils.i(TAG, "changeDefinitionView:" + definition);
        switch (definition) {
            case 0:
                ivQuality.setImageResource(R.drawable.icon_f_lowres);
                ivFullQuality.setBackgroundResource(R.drawable.icon_f_lowres);
                break;
            case 1:
                ivQuality.setImageResource(R.drawable.icon_f_midres);
                ivFullQuality.setBackgroundResource(R.drawable.icon_f_midres);
                break;
            case 2:
                ivQuality.setImageResource(R.drawable.icon_f_hires);
                ivFullQuality.setBackgroundResource(R.drawable.icon_f_hires);
                break;
        }
    }

    /**
     * Maps level to nr: 0 sends 1, 1 sends 50, and any other level sends 100. The reply is
     * ignored, and the stream error plus replay applies the change.
     */
    private void changeDefinition(int definition) {
        int nr = 100;
        if (definition == 0) {
            nr = 1;
        } else if (definition == 1) {
            nr = 50;
        }
        jcpHelper.sendJCPCmd(JCP_NO_CALL, String.format("resocfg -act set -nr %d", nr), (cmd, succ, result) -> {

        });
    }

    /**
     * Opens the cruise-speed dialog for this device; its callback only dismisses it.
     */
    @OnClick(R.id.iv_curise_speed)
    void clickSpeed() {
        CuriseSpeedDialog.create(context, null, true, iotId).setOnDialogCallback(dialog -> dialog.dismiss()).show();
    }

    /**
     * Passes the panel's current visibility, so a visible panel is hidden and a hidden one is
     * shown.
     */
    @OnClick(R.id.tvPtz)
    void clickPtzLayout() {
        boolean show = layoutPtz.getVisibility() == View.VISIBLE;
        changePtzLayout(show);
    }

    /**
     * true hides the PTZ panel and shows the normal icon; false shows it with the pressed icon.
     */
    private void changePtzLayout(boolean show) {
        if (show) {
            layoutPtz.setVisibility(View.GONE);
            tvPtz.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_live_ptz, 0, 0);
        } else {
            layoutPtz.setVisibility(View.VISIBLE);
            tvPtz.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_live_ptz_pre, 0, 0);
        }
    }

    /**
     * Selects the pan-control tab by highlighting its label and underline, greying the preset tab,
     * and showing the pan layout over the positions layout. initPlayer calls it so this tab is the
     * default.
     */
    @OnClick(2131297355)
    void clickPtz() {
        tvPtzControl.setTextColor(context.getResources().getColor(R.color.font_color));
        tvPspLocation.setTextColor(context.getResources().getColor(R.color.font_color_gray));
        vPtzControlLine.setBackgroundColor(getResources().getColor(R.color.font_color));
        vPspPositionLine.setBackgroundColor(getResources().getColor(R.color.line_gray));
        layoutPan.setVisibility(View.VISIBLE);
        layoutPosition.setVisibility(View.INVISIBLE);
    }

    /**
     * Selects the preset tab, shows the positions layout and asks the location helper to query the
     * presets.
     */
    @OnClick(2131297354)
    void clickPsp() {
        tvPtzControl.setTextColor(context.getResources().getColor(R.color.font_color_gray));
        tvPspLocation.setTextColor(context.getResources().getColor(R.color.font_color));
        vPtzControlLine.setBackgroundColor(getResources().getColor(R.color.line_gray));
        vPspPositionLine.setBackgroundColor(getResources().getColor(R.color.font_color));
        layoutPan.setVisibility(View.INVISIBLE);
        layoutPosition.setVisibility(View.VISIBLE);
        locationHelper.queryLocation();
    }

    /**
     * Requests a cover first when playing, then opens device settings for this iotId.
     */
    @OnClick(R.id.iv_full_set)
    void clickDeviceSetting() {
        setImageCover();
        Intent intent = new Intent(this, LanSettingActivity.class);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }

    /**
     * Requests a cover first when playing, then opens the SD-card recordings page for this iotId.
     */
    @OnClick(R.id.tvCloud)
    void clickCloud() {
        setImageCover();
        Intent intent = new Intent(this, LanRecordSdActivity.class);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }

    /**
     * Both audio and storage results are passed on, since talk needs audio and capture and
     * recording need storage.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantedResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantedResults);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantedResults, this, PermitType.AUDIO);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantedResults, this, PermitType.STORAGE);
    }


    /**
     * Capture runs only after storage permission is granted.
     */
    @OnClick({R.id.ivCapture, R.id.iv_full_capture})
    void clickCapture() {
        PermitUtil.request(this, PermitType.STORAGE, permissions -> {
            recordHelper.clickCapture(player, iotId, channelNumber, true);
        });
    }

    /**
     * Recording also needs storage permission and uses the live player as its source.
     */
    @OnClick({R.id.tvRecord, R.id.iv_full_record})
    void clickRecord() {
        PermitUtil.request(this, PermitType.STORAGE, permissions -> {
            recordHelper.clickRecord(player, iotId);
        });
    }

    @OnClick({R.id.iv_snap_show_play})
    void clickRecordPlay() {
        recordHelper.clickRecordPlay();
    }

    @OnClick({R.id.iv_snap_show})
    void clickPicture() {
        recordHelper.clickPicture();
    }


    /**
     * Talk needs microphone permission and connects to the device ip on talkPort.
     */
    @OnClick({R.id.tvTalk, R.id.iv_full_talk})
    void clickTalk() {
        PermitUtil.request(this, PermitType.AUDIO, permissions -> {
            intercomHelper.clickTalk(device.ip, talkPort);
        });
    }

    /**
     * Voice toggling needs no permission and is handled fully by the intercom helper.
     */
    @OnClick({R.id.ivVoice, R.id.iv_full_voice})
    void clickVoice() {
        intercomHelper.clickVoice();
    }

}
