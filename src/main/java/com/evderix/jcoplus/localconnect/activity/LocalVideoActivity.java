/*
 * Plays live video from a camera on the local Wi-Fi network and drives recording, snapshots,
 * talk-back, listening, picture flip, video quality and pan/tilt through text commands sent with
 * ScreenPlayer.jcpCmd. Player callbacks, timer threads and the snapshot broadcast mostly report
 * back by posting message codes to mHandler, which runs on the main looper and updates the views.
 * Once the player reports playing, a chain of device queries runs one after another:
 * getSupportDev, getVideoReverse, getSDCardIfo, getVideoQuality, then getAudioPort, each started
 * by the handler message the previous reply sends. Playback starts in onResume and stops in
 * onStop, and it also stops before opening the settings, Wi-Fi, SD card or picture pages. In that
 * case isClickSet keeps the refresh button hidden.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.NetworkStatusType;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.device.view.PanDialog;
import com.evderix.jcoplus.ipcview.enums.FlipType;
import com.evderix.jcoplus.ipcview.enums.MediaState;
import com.evderix.jcoplus.ipcview.enums.PTZ;
import com.evderix.jcoplus.jcoplayer.jni.Decoder;
import com.evderix.jcoplus.localconnect.constant.RecordState;
import com.evderix.jcoplus.localconnect.constant.VideoState;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.localconnect.player.ScreenPlayer;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.localfile.activity.LocalRecordActivity;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.DeviceSpeedHelper;
import com.evderix.jcoplus.ui.PopupWindowHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AudioRecordUtil;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 局域网视频播放界面
 */
public class LocalVideoActivity extends BaseActivity {
    /**
     * Message codes dispatched by the switch in mHandler. Each code names one UI update or one
     * step of the device query chain, so the values must stay distinct.
     */
    private static final int HANDLER_REFRESH_LIVE_TIME = 0; // 刷新时间
    private static final int HANDLER_REFRESH_RECORD_TIME = 1;//录制
    private static final int HANDLER_REFRESH_RECORD_STOP = 2;//停止录制
    private static final int HANDLER_SNAP_SHOW = 3;//显示抓拍
    private static final int HANDLER_SNAP_HIDE = 4; // 隐藏抓拍
    private static final int HANDLER_RECORD_SHOW = 5; // 显示录制
    private static final int MSG_WHAT_TOAST = 6;// 提示消息
    private static final int MSG_WHAT_CONNECTING = 7;//连接中
    private static final int MSG_WHAT_PLAYING = 8; // 开始播放
    private static final int MSG_WHAT_DISCONNECT = 9; //不能播放
    private static final int MSG_WHAT_PASSWORD_ERROR = 10; // 密码错误
    private static final int MSG_WHAT_REVERSE_REFRESH = 11;
    private static final int MSG_WHAT_REVERSE_DISENABLED = 12;
    private static final int MSG_WHAT_REVERSE_ENABLED = 13;
    private static final int MSG_WHAT_GET_SDCARD = 14;
    private static final int MSG_WHAT_GET_VIDEO_QUALITY = 15;
    private static final int MSG_WHAT_GET_AUDIO_OPEN = 16;
    private static final int MSG_WHAT_GET_AUDIO_CLOSE = 17;
    private static final int HANDLER_SNAP_FLASH_HIDE = 18;
    private static final int HANDLER_SNAP_FLASH_SHOW = 19;
    private static final int HANDLER_SHOW_VIDEO_QUALITY = 20;
    private static final int MSG_WHAT_GET_AUDIOPORT = 21;
    private static final int MSG_WHAT_GO_NETWORK = 22;
    private static final int MSG_WHAT_CREATE_DIALOG = 23;
    private static final int MSG_WHAT_DEVICE_CONN_FAIL = 24;
    private static final int MSG_WHAT_GET_VIDEO_REVERSE = 26;
    private static final int MSG_WHAT_SHOW_PTZ = 27;
    private static final int MSG_WHAT_GET_SUPPORT_DEV = 28;
    private static final int MSG_WHAT_GET_SUCCESS = 29;
    private static final int MSG_WHAT_GET_FAIL = 30;

    //抓拍
    private SnapshotBroadCastReceiver snapBroadCastReceiver = new SnapshotBroadCastReceiver();
    /**
     * Created in initPlayer after the views are bound. Every video, audio, record and device
     * command goes through it, so any method that uses it assumes onCreate has finished.
     */
    private ScreenPlayer mScreenPlayer;

    @BindView(R.id.iv_full_title) TextView tvFullTitle;
    @BindView(R.id.rl_play_pan) RelativeLayout rlPlayPan;
    @BindView(R.id.iv_play_pan_up) ImageView ivPlayPanUp;
    @BindView(R.id.iv_play_pan_left) ImageView ivPlayPanLeft;
    @BindView(R.id.iv_play_pan_right) ImageView ivPlayPanRight;
    @BindView(R.id.iv_play_pan_down) ImageView ivPlayPanDown;
    @BindView(R.id.tv_record_time) TextView tvRecordTime;
    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.tv_week) TextView tvWeek;
    @BindView(R.id.glsurface_main) GLFrameSurface mGlSurfaceView;
    /**
     * Flash overlay for snapshots and finished recordings. It is created on the first
     * HANDLER_SNAP_FLASH_SHOW and reused after that.
     */
    private View snapFlashView;
    @BindView(R.id.iv_quality) ImageView ivQuality;
    @BindView(R.id.iv_full_quality) ImageView ivFullQuality;
    @BindView(R.id.iv_set) ImageView ivSet;
    @BindView(R.id.iv_full_set) ImageView ivFullSet;
    @BindView(R.id.view_bg) ImageView viewBg;
    @BindView(R.id.iv_disk) ImageView ivDisk;
    @BindView(R.id.iv_pan) ImageView ivPan;
    @BindView(R.id.rl_title) TitleBarRelativeLayout tlTitle;
    @BindView(R.id.ll_top) LinearLayout llTop;
    @BindView(R.id.ll_bottom) LinearLayout llBottom;
    @BindView(R.id.ll_full_icon) LinearLayout llFullIcon;
    @BindView(R.id.rl_full_top) RelativeLayout rlFullTop;
    @BindView(R.id.rl_full_bottom) RelativeLayout rlFullBottom;
    @BindView(R.id.rl_main) RelativeLayout rlMain;
    @BindView(R.id.ll_show_snap) RelativeLayout llShowSnap;
    @BindView(R.id.iv_snap_show_play) ImageView ivSnapPlay;
    @BindView(R.id.iv_snap_show) ImageView ivSnapShow;
    @BindView(R.id.iv_refresh) ImageView ivRefresh;
    @BindView(R.id.ll_record_time) LinearLayout llRecordTime;
    @BindView(R.id.iv_record) ImageView ivRecord;
    @BindView(R.id.iv_full_record) ImageView ivFullRecord;
    @BindView(R.id.iv_capture) ImageView ivCapture;
    @BindView(R.id.iv_full_capture) ImageView ivFullCapture;
    @BindView(R.id.iv_talk) ImageView ivTalk;
    @BindView(R.id.iv_full_talk) ImageView ivFullTalk;
    @BindView(R.id.iv_voice) ImageView ivVoice;
    @BindView(R.id.iv_full_voice) ImageView ivFullVoice;
    @BindView(R.id.iv_full_flip_type) ImageView ivFullFlipType;
    @BindView(R.id.rl_image) RelativeLayout rlImage;

    @BindView(R.id.pb_local) ProgressBar pbPlay;

    private int mLightMode;
    private Decoder decoder;
    private View popViewQuality;
    private PopupWindowHelper popupWindowHelperQuality;
    private Button btnQualityHD;
    private Button btnQualityBalance;
    private Button btnQualitySmooth;
    private boolean mHasZoom, mHasPtz, mFocus;
    private boolean                mChangeQuality;
    private boolean                mPreset, mSeq;
    /**
     * Read from DeviceSpeedHelper in deviceSupportCallback and stored with DeviceUtil.setPtzSpeed.
     * doPtz reads the speed back through DeviceUtil, not from this field.
     */
    private int         ptzSpeed;
    /**
     * True when the device config reports timestamp support. doPtz then appends "-timestamp" and
     * the current millis to direction and stop commands.
     */
    private boolean      ptzTimestamp;
    /**
     * Set by the zoom and focus cases of doPtz so those commands go out without a timestamp. It is
     * cleared after each command is built so the next command starts from false.
     */
    private boolean      direction;
    /**
     * Comes from the "needPop" extra. The first onVideoPlaying uses it to show the network dialog
     * once, then clears it.
     */
    private boolean needPop;
    @BindView(R.id.iv_full_back) ImageButton ivFullBack;
    private String pspName;
    // 是否支持全双工
    private boolean mDeviceIsFullDuplex;
    // 监控画面质量
    private int mVideoQuality = 60;
    // 音频端口
    private int mAudioPort = 8004;
    /**
     * Set just before stopPlayVideo when the user leaves for another page. The next
     * MSG_WHAT_DISCONNECT consumes it, keeping the refresh button hidden, and resets it to false.
     */
    private boolean isClickSet;
    /**
     * IDLE or RUNNING. On a device that is not full duplex, clickTalk and clickVoice switch the
     * other one off, so at most one of listening and talking runs.
     */
    private MediaState mVoiceState = MediaState.IDLE;
    private MediaState mTalkState = MediaState.IDLE;
    /**
     * Records that audio was playing when talk started on a half-duplex device, so that stopping
     * talk turns listening back on through clickVoice.
     */
    private boolean continuePlayVoice;
    /**
     * Filled by getSDCardIfo and handed to the SD record page in clickSDCard.
     */
    private boolean mHasSDCard;
    private String mDiskName;
    /**
     * Changes only after the device answers "[Success]" to a set command, or when the current
     * value is read by getVideoReverse.
     */
    private FlipType mFlipType = FlipType.UPRIGHT;
    // 监控抓拍保存路径
    private String mPath;
    // 录制
    private boolean isRecording;
    /**
     * mRecordTimeSecond counts elapsed seconds. startRecord resets it to 0, and the timer task
     * adds one each second while isRecording is true.
     */
    private TimerTask mRecordTimeTask;
    private Timer mRecordTimer;
    private int mRecordTimeSecond;
    // 系统时间
    private Timer mSystemTimer;
    // 设置网络对话框
    private SureDialog mSureDialog;
    // 云台控制对话框
    private PanDialog mPanDialog;
    /**
     * Fetched from the system on the first talk start and reused.
     */
    private Vibrator mVibrator;
    /**
     * mCurrRecordPath is the last saved recording, opened by clickRecordPlay. mCurrPicturePath is
     * the last snapshot; a failed snapshot sets it to null.
     */
    private String mCurrRecordPath;
    private String mCurrPicturePath;

    /**
     * Bound to the main looper, so messages sent from Timer threads, player callbacks or the
     * receiver have their UI work run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_REFRESH_LIVE_TIME:
                    // Posted once a second by mSystemTimer to refresh the clock and weekday.
                    tvTime.setText(DateTimeUtil.getCurrTimeString());
                    tvWeek.setText(DateTimeUtil.getWeekOfDate(LocalVideoActivity.this));
                    break;
                case HANDLER_REFRESH_RECORD_TIME:
                    // Each tick also re-applies the stop icons, so both record buttons show "stop"
                    // for as long as the timer runs.
                    final String time = StringUtil.getTimeFormatSeconds(mRecordTimeSecond);
                    llRecordTime.setVisibility(View.VISIBLE);
                    tvRecordTime.setText(time);
                    ivRecord.setBackgroundResource(R.drawable.icon_stop_record1);
                    ivFullRecord.setBackgroundResource(R.drawable.icon_f_stop_record);
                    break;
                case HANDLER_REFRESH_RECORD_STOP:
                    tvRecordTime.setText("");
                    llRecordTime.setVisibility(View.GONE);
                    ivRecord.setBackgroundResource(R.drawable.icon_record1);
                    ivFullRecord.setBackgroundResource(R.drawable.icon_f_record);
                    break;
                case HANDLER_SNAP_SHOW:
                    // msg.obj is the snapshot path from the receiver. The preview panel appears
                    // only if the file exists, and a null bitmap leaves the previous image in
                    // place.
                    final File snapFile = new File((String) msg.obj);
                    if (snapFile.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        Bitmap snapBitmap = BitmapUtil.getBitmapFromSdByPath(snapFile.getAbsolutePath());
                        if (snapBitmap != null) {
                            ivSnapShow.setImageBitmap(snapBitmap);
                        }
                    }
                    break;
                case HANDLER_SNAP_HIDE:
                    llShowSnap.setVisibility(View.GONE);
                    ivSnapPlay.setVisibility(View.GONE);
                    break;
                case HANDLER_RECORD_SHOW:
                    // msg.obj is the video path, and the thumbnail path is derived from it. The
                    // play overlay is shown, so tapping the image opens the recording rather than
                    // the picture page.
                    final String thumbPath = LocalFileUtils.getRecordThumbPathFromRecord((String) msg.obj);
                    final File thumbFile = new File(thumbPath);
                    if (thumbFile.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        ivSnapPlay.setVisibility(View.VISIBLE);
                        Bitmap thumbBitmap = BitmapUtil.getBitmapFromSdByPath(thumbFile.getAbsolutePath());
                        if (thumbBitmap != null) {
                            ivSnapShow.setImageBitmap(thumbBitmap);
                        }
                    }
                    break;
                case MSG_WHAT_TOAST:
                    ToastUtil.show((String) msg.obj);
                    break;
                case MSG_WHAT_CONNECTING:
                    // Connecting state: the spinner replaces the refresh button.
                    pbPlay.setVisibility(View.VISIBLE);
                    ivRefresh.setVisibility(View.GONE);
                    break;
                case MSG_WHAT_PLAYING:
                    // Playing state: the background thumbnail is hidden and all controls are
                    // enabled.
                    viewBg.setVisibility(View.GONE);
                    pbPlay.setVisibility(View.GONE);
                    ivRefresh.setVisibility(View.GONE);
                    singleScreenIconEnable(true);
                    break;
                case MSG_WHAT_DISCONNECT:
                    // Disconnected state: the thumbnail returns and the controls are disabled. The
                    // refresh button appears unless isClickSet says the user left on purpose.
                    viewBg.setVisibility(View.VISIBLE);
                    pbPlay.setVisibility(View.GONE);
                    if (isClickSet) {
                        isClickSet = false;
                    } else {
                        ivRefresh.setVisibility(View.VISIBLE);
                    }
                    singleScreenIconEnable(false);
                    break;
                case MSG_WHAT_PASSWORD_ERROR:
                    ToastUtil.show(R.string.local_password_error);
                    break;
                case MSG_WHAT_REVERSE_REFRESH:
                    setVideoFlipTypeSucc();
                    break;
                case MSG_WHAT_REVERSE_DISENABLED:
                    ivFullFlipType.setEnabled(false);
                    break;
                case MSG_WHAT_REVERSE_ENABLED:
                    ivFullFlipType.setEnabled(true);
                    break;
                // These three cases are links of the query chain. They move from each reply
                // callback to the main thread before the next command is sent.
                case MSG_WHAT_GET_SDCARD:
                    getSDCardIfo();
                    break;
                case MSG_WHAT_GET_VIDEO_QUALITY:
                    getVideoQuality();
                    break;
                // The voice state changes here on the main thread. clickVoice queues this before
                // calling the player, and onAudioSucc and onAudioFail send it as well.
                case MSG_WHAT_GET_AUDIO_OPEN:
                    ivVoice.setEnabled(true);
                    ivFullVoice.setEnabled(true);
                    mVoiceState = MediaState.RUNNING;
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_yes);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_yes);
                    break;
                case MSG_WHAT_GET_AUDIO_CLOSE:
                    ivVoice.setEnabled(true);
                    ivFullVoice.setEnabled(true);
                    mVoiceState = MediaState.IDLE;
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_no);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no);
                    break;
                case HANDLER_SNAP_FLASH_HIDE:
                    if (snapFlashView != null) {
                        rlMain.removeView(snapFlashView);
                    }
                    break;
                case HANDLER_SNAP_FLASH_SHOW:
                    // The overlay is built on first use. It is detached from any former parent
                    // before addView, because a view that already has a parent cannot be added
                    // again.
                    if (snapFlashView == null) {
                        snapFlashView = new View(LocalVideoActivity.this);
                        snapFlashView.setBackgroundColor(getResources().getColor(R.color.quality_bg));
                    }
                    if (snapFlashView.getParent() != null) {
                        ((ViewGroup) snapFlashView.getParent()).removeView(snapFlashView);
                    }
                    // Copies the surface's layout params so the flash covers exactly the video
                    // area.
                    snapFlashView.setLayoutParams(mGlSurfaceView.getLayoutParams());
                    rlMain.addView(snapFlashView);
                    break;
                case HANDLER_SHOW_VIDEO_QUALITY:
                    // Values above 60 show the high icon, 31 to 60 the middle icon, and 30 or less
                    // the low icon. The popup values map as follows: 100 gives high, 50 gives
                    // middle, 1 gives low.
                    int result = (int) msg.obj;
                    if (result > 60) {
                        ivQuality.setBackgroundResource(R.drawable.icon_hires);
                        ivFullQuality.setBackgroundResource(R.drawable.icon_f_hires);
                    } else if (result > 30) {
                        ivQuality.setBackgroundResource(R.drawable.icon_midres);
                        ivFullQuality.setBackgroundResource(R.drawable.icon_f_midres);
                    } else {
                        ivQuality.setBackgroundResource(R.drawable.icon_lowres);
                        ivFullQuality.setBackgroundResource(R.drawable.icon_f_lowres);
                    }
                    break;
                case MSG_WHAT_GET_AUDIOPORT:
                    getAudioPort();
                    break;
                case MSG_WHAT_GO_NETWORK:
                    clickNetworkSet();
                    break;
                case MSG_WHAT_CREATE_DIALOG:
                    createDialog();
                    break;
                case MSG_WHAT_DEVICE_CONN_FAIL:
                    // Connection failure: the loading state is cleared, the local session is
                    // closed and the user is told.
                    cancelLoading();
                    LocalSessionUtils.getInstance().closeSession();
                    ToastUtil.show(R.string.local_device_conn_error);
                    break;
                case MSG_WHAT_GET_VIDEO_REVERSE:
                    getVideoReverse();
                    break;
                case MSG_WHAT_SHOW_PTZ:
                    // The pan button's container is shown when the device supports any of
                    // pan/tilt, zoom or focus.
                    if (mHasPtz || mHasZoom || mFocus) {
                        ((View)ivPan.getParent()).setVisibility(View.VISIBLE);
                    } else {
                        ((View)ivPan.getParent()).setVisibility(View.GONE);
                    }
                    break;
                case MSG_WHAT_GET_SUCCESS:
                    ToastUtil.show(R.string.set_success);
                    break;
                case MSG_WHAT_GET_FAIL:
                    ToastUtil.show(R.string.set_fail);
                    break;
            }
        }
    };

    /**
     * Maps mFlipType to the full-screen flip icon. Any value other than TURN180 shows the upright
     * icon.
     */
    public void setVideoFlipTypeSucc() {
        switch (mFlipType) {
            case UPRIGHT:
                ivFullFlipType.setBackgroundResource(R.drawable.icon_f_up); break;
            case TURN180:
                ivFullFlipType.setBackgroundResource(R.drawable.icon_f_down); break;
            default:
                ivFullFlipType.setBackgroundResource(R.drawable.icon_f_up);break;
        }
    }

    /**
     * showDialog travels as the "needPop" extra and is read back in initData.
     */
    public static void startActivity(Context context, boolean showDialog) {
        Intent intent = new Intent();
        intent.setClass(context, LocalVideoActivity.class);
        intent.putExtra("needPop", showDialog);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind has to come before anything that touches bound views. initPlayer has to
        // create mScreenPlayer before onResume calls startPlayVideo.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localconnect_video);
        ButterKnife.bind(this);
        initData();
        initViews();
        initPlayer();
    }

    private void initViews() {
        // Sizes the surface to full screen width at 16:9. For example, a width of 1080 gives 1080
        // * 9 / 16 = 607 after integer division. The background image gets the same params.
        ViewGroup.LayoutParams layoutParams = mGlSurfaceView.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mContext);
        layoutParams.height = layoutParams.width * 9 / 16;
        mGlSurfaceView.setLayoutParams(layoutParams);
        viewBg.setLayoutParams(layoutParams);
        tlTitle.setTitle(R.string.my_wifi_device);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        tvFullTitle.setText(R.string.my_wifi_device);
        // Quality popup: its three buttons send 100, 50 and 1 through setVideoQuality. Both
        // quality icons open it.
        popViewQuality = LayoutInflater.from(this).inflate(R.layout.layout_video_quality,null);
        btnQualityHD = (Button) popViewQuality.findViewById(R.id.btn_hd);
        btnQualityBalance = (Button) popViewQuality.findViewById(R.id.btn_balance);
        btnQualitySmooth = (Button) popViewQuality.findViewById(R.id.btn_smooth);
        btnQualityHD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowHelperQuality.dismiss();
                setVideoQuality(100);
            }
        });
        btnQualityBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowHelperQuality.dismiss();
                setVideoQuality(50);
            }
        });
        btnQualitySmooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowHelperQuality.dismiss();
                setVideoQuality(1);
            }
        });
        popupWindowHelperQuality = new PopupWindowHelper(popViewQuality);
        ivFullQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowHelperQuality.showFromTopCenter(v);
            }
        });
        ivQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowHelperQuality.showFromTopCenter(v);
            }
        });
        //显示缩略图
        String devSrcId = LocalFileUtils.getLocalDeviceId();
        // Shows the thumbnail saved by deviceThumb during an earlier playback as the background
        // until live video starts.
        String localThumbPath = LocalFileUtils.getDeviceThumbPath(devSrcId);
        if (localThumbPath != null) {
            File localThumbFile = new File(localThumbPath);
            if (localThumbFile.exists()) {
                Bitmap bp = BitmapUtil.getBitmapFromSdByPath(localThumbPath);
                if (bp != null) {
                    viewBg.setImageBitmap(bp);
                }
            }
        }
        // Keeps rlImage the same size and position as the video surface.
        rlImage.setLayoutParams(mGlSurfaceView.getLayoutParams());
        // Uses the pan/zoom flags cached by deviceSupportCallback, so the pan button can appear
        // before the device is queried again.
        if (LocalFileUtils.getDeviceHasPtz(devSrcId) || LocalFileUtils.getDeviceHasZoom(devSrcId)) {
            ((View)ivPan.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a command only when the target differs from the current type. mFlipType itself changes
     * only in the success callback of clickFlipType.
     */
    private void changeFlipUI(FlipType flipType) {
        if (flipType != mFlipType) {
            clickFlipType(flipType);
        }
    }

    @OnClick(R.id.iv_pan)
    void clickPan() {
        // Moves the video below the top bar and locks orientation while the pan dialog is open;
        // closePanDialog undoes both. removeRule exists only from API 17, so on older versions
        // CENTER_IN_PARENT stays set alongside BELOW.
        RelativeLayout.LayoutParams layoutParams
                = (RelativeLayout.LayoutParams) mGlSurfaceView.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 17) {
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        }
        layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_top);
        mGlSurfaceView.setLayoutParams(layoutParams);
        rlImage.setLayoutParams(mGlSurfaceView.getLayoutParams());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        mPanDialog = PanDialog.create(mContext, mHasZoom, mHasPtz, false, mFocus, false, mScreenPlayer, false);
        mPanDialog.setOnDialogCallback(new PanDialog.OnDialogCallback() {
            @Override
            public void onClose(PanDialog dialog) {
                // Both close paths first null mPanDialog and then call closePanDialog. When
                // dismiss() here fires the dismiss listener, that listener finds null and does
                // nothing, so the layout is restored only once.
                if (mPanDialog != null) {
                    mPanDialog.dismiss();
                    mPanDialog = null;
                    closePanDialog();
                }
            }

            @Override
            public void onPtz(PTZ ptzValue) {
                if (ptzValue == null) { return; }
                // Aligns the arrow overlay with the video. A direction shows and starts its arrow
                // animation, which assumes each arrow background is an AnimationDrawable. STOP
                // hides all four arrows.
                rlPlayPan.setLayoutParams(mGlSurfaceView.getLayoutParams());
                switch (ptzValue) {
                    case LEFT:
                        ivPlayPanLeft.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) ivPlayPanLeft.getBackground()).start();
                        break;
                    case RIGHT:
                        ivPlayPanRight.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) ivPlayPanRight.getBackground()).start();
                        break;
                    case UP:
                        ivPlayPanUp.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) ivPlayPanUp.getBackground()).start();
                        break;
                    case DOWN:
                        ivPlayPanDown.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) ivPlayPanDown.getBackground()).start();
                        break;
                    case STOP:
                        ivPlayPanLeft.setVisibility(View.GONE);
                        ivPlayPanUp.setVisibility(View.GONE);
                        ivPlayPanRight.setVisibility(View.GONE);
                        ivPlayPanDown.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

                // Every non-null value is forwarded to the device, including zoom and focus, which
                // show no arrow.
                doPtz(ptzValue);
            }

            @Override
            public void onSetFullCurise(boolean value) {
                LogUtils.e("sssss1" + ":" + value);
            }

            @Override
            public void onSetPsp(int psp) {
            }
        });
        mPanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mPanDialog != null) {
                    mPanDialog.dismiss();
                    mPanDialog = null;
                    closePanDialog();
                }
            }
        });
        mPanDialog.show();
    }

    /**
     * 执行云台控制
     * @param ptz 云台控制命令
     */
    private void doPtz(PTZ ptz) {
        // Commands are sent only while the video is playing; in any other state the call does
        // nothing.
        if (mScreenPlayer != null && mScreenPlayer.getVideoState() == VideoState.PLAY) {
            // Direction commands carry the speed from DeviceUtil, left/right as -data1 and up/down
            // as -data2. For example, speed 5 with LEFT gives "pelcod20ctrl -type 1 -cmd 3 -data1
            // 5". STOP, zoom and focus carry no speed.
            String cmd = "";
            switch (ptz) {
                case LEFT:
                    cmd = String.format("pelcod20ctrl -type 1 -cmd 3 -data1 %d",
                            DeviceUtil.getPtzSpeed(LocalFileUtils.getLocalDeviceId()));
                    break;
                case RIGHT:
                    cmd = String.format("pelcod20ctrl -type 1 -cmd 4 -data1 %d",
                            DeviceUtil.getPtzSpeed(LocalFileUtils.getLocalDeviceId()));
                    break;
                case UP:
                    cmd = String.format("pelcod20ctrl -type 1 -cmd 1 -data2 %d",
                            DeviceUtil.getPtzSpeed(LocalFileUtils.getLocalDeviceId()));
                    break;
                case DOWN:
                    cmd = String.format("pelcod20ctrl -type 1 -cmd 2 -data2 %d",
                            DeviceUtil.getPtzSpeed(LocalFileUtils.getLocalDeviceId()));
                    break;
                case STOP:
                    cmd = "pelcod20ctrl -type 1 -cmd 9";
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
                default:
                    break;
            }

            // Values not listed in the switch leave cmd empty, and nothing is sent.
            if (!TextUtils.isEmpty(cmd)) {
                String newCmd;
                // The timestamp is added only to direction and stop commands, and only when the
                // device supports it. Example: "pelcod20ctrl -type 1 -cmd 9 -timestamp <millis>".
                // Zoom and focus have set direction, so they go out unchanged.
                if (direction || !ptzTimestamp) {
                    newCmd = cmd;
                } else {
                    newCmd = cmd + " -timestamp " + System.currentTimeMillis();
                }
                direction = false;
                // Request type 99. The reply is only logged, so a failed move is not shown to the
                // user.
                mScreenPlayer.jcpCmd(newCmd, 99, new IJcpCallback() {
                    @Override
                    public void onResult(int reqType, int result, String str) {
                        LogUtils.e(reqType + ";" + result + ";" + str);
                    }
                });
            }
        }
    }

    /**
     * Restores the centred surface and hands orientation back to the sensor.
     */
    private void closePanDialog() {
        RelativeLayout.LayoutParams layoutParams
                = (RelativeLayout.LayoutParams) mGlSurfaceView.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 17) {
            layoutParams.removeRule(RelativeLayout.BELOW);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mGlSurfaceView.setLayoutParams(layoutParams);
        rlImage.setLayoutParams(mGlSurfaceView.getLayoutParams());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @OnClick(R.id.iv_full_flip_type)//翻转
    void clickFlip() {
        // Toggles between TURN180 and UPRIGHT. Any current type other than UPRIGHT goes to
        // UPRIGHT.
        changeFlipUI(mFlipType == FlipType.UPRIGHT
                ? FlipType.TURN180 : FlipType.UPRIGHT);
    }

    /**
     * Requests landscape. onConfigurationChanged then enlarges the surface and swaps to the
     * full-screen toolbars.
     */
    @OnClick(2131297109)
    void clickFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    }

    @OnClick(R.id.iv_full_back)
    void clickCancelFullScreen() {
        // Back to portrait. onConfigurationChanged restores the 16:9 surface and the normal
        // toolbars.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    @OnClick({R.id.iv_record, R.id.iv_full_record})
    void clickRecord() {
        // Acts only when PermitUtil.request returns true. The permission result is handled in
        // onRequestPermissionsResult.
        if (PermitUtil.request(this, PermitType.STORAGE)) {
            // isRecording becomes true only when onRecordStateChange reports RECORDING, not when
            // startRecord is called.
            if (isRecording) {
                stopRecord();
            } else {
                startRecord();
            }
        }
    }

    /**
     * Resets the counter and asks the player to record. The timer starts later, in the RECORDING
     * callback.
     */
    private void startRecord() {
        mRecordTimeSecond = 0;
        mScreenPlayer.startRecord();
    }

    /**
     * Clears the flag first so the timer task stops counting. The player's later NO_RECORD
     * callback shows the thumbnail of the saved file.
     */
    private void stopRecord() {
        isRecording = false;
        mScreenPlayer.stopRecord(true);
        mHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_STOP);
        cancelRecordTimer();
    }

    /**
     * The immediate message shows the start value at once. The task then adds a second every 1000
     * ms after an initial 1000 ms delay, so about 3 s in, the counter reads 3.
     */
    private void startRecordTimer() {
        mHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_TIME);
        mRecordTimer = new Timer();
        mRecordTimeTask = new TimerTask() {
            @Override
            public void run() {
                if(isRecording){
                    mRecordTimeSecond++;
                    mHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_TIME);
                }
            }
        };
        mRecordTimer.schedule(mRecordTimeTask, 1000, 1000);
    }

    /**
     * Cancels both the task and its Timer thread. The null checks make repeated calls do nothing.
     */
    private void cancelRecordTimer() {
        if (mRecordTimeTask != null) {
            mRecordTimeTask.cancel();
            mRecordTimeTask = null;
        }
        if (mRecordTimer != null) {
            mRecordTimer.cancel();
            mRecordTimer = null;
        }
    }

    @OnClick({R.id.iv_capture, R.id.iv_full_capture})
    void clickCapture() {
        if (PermitUtil.request(this, PermitType.STORAGE)) {
            // The saved path arrives later through the "Action_Screen_Shot" broadcast handled by
            // SnapshotBroadCastReceiver.
            mScreenPlayer.snapShot();
        }
    }

    @OnClick({R.id.iv_talk, R.id.iv_full_talk})
    void clickTalk() {
        if (PermitUtil.request(this, PermitType.AUDIO)) {
            if (mTalkState == MediaState.IDLE) {
                // Below API 23 permissions are granted at install, so the recorder is probed
                // directly to see whether it can be used.
                if (Build.VERSION.SDK_INT < 23 && !AudioRecordUtil.audioRecordIsCanUse(mContext)) {
                    ToastUtil.show(R.string.permission_must_audio);
                    return;
                }
                // A half-duplex device cannot listen and talk at once. Running audio is stopped
                // and continuePlayVoice set so it resumes after talk ends. The close message
                // resets the voice icons even if audio was idle.
                if (!mDeviceIsFullDuplex) {
                    if (mVoiceState == MediaState.RUNNING) {
                        continuePlayVoice = true;
                        mVoiceState = MediaState.IDLE;
                        mScreenPlayer.stopAudio();
                    }
                    mHandler.sendEmptyMessage(MSG_WHAT_GET_AUDIO_CLOSE);
                }
                if (mVibrator == null) {
                    mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                }
                // Short 100 ms vibration to confirm that talk started.
                mVibrator.vibrate(100);
                mTalkState = MediaState.RUNNING;
                ivTalk.setBackgroundResource(R.drawable.icon_talk_yes1);
                ivFullTalk.setBackgroundResource(R.drawable.ico_f_talk_yes_nor);
                // Talk uses mAudioPort, which comes from getAudioPort or the 8004 default.
                mScreenPlayer.startTalk(mAudioPort);
            } else {
                // Stopping talk. On half-duplex devices, clickVoice turns listening back on if
                // talk had interrupted it.
                mTalkState = MediaState.IDLE;
                ivTalk.setBackgroundResource(R.drawable.icon_talk_no1);
                ivFullTalk.setBackgroundResource(R.drawable.ico_f_talk_no_nor);
                mScreenPlayer.stopTalk();
                if (!mDeviceIsFullDuplex && continuePlayVoice) {
                    continuePlayVoice = false;
                    clickVoice();
                }
            }
        }
    }

    @OnClick({R.id.iv_voice, R.id.iv_full_voice})
    void clickVoice() {
        // The state flips when the queued audio message runs on the main thread or when the player
        // reports onAudioSucc/onAudioFail. It does not flip at the moment of the click.
        if (mVoiceState == MediaState.IDLE) {
            if (!mDeviceIsFullDuplex) {
                if (mTalkState == MediaState.RUNNING) {
                    mTalkState = MediaState.IDLE;
                    mScreenPlayer.stopTalk();
                }
                ivTalk.setBackgroundResource(R.drawable.icon_talk_no1);
                ivFullTalk.setBackgroundResource(R.drawable.ico_f_talk_no_nor);
            }
            // Listening was chosen directly, so there is nothing left to resume after talk.
            continuePlayVoice = false;
            mHandler.sendEmptyMessage(MSG_WHAT_GET_AUDIO_OPEN);
            mScreenPlayer.playAudio();
        } else if (mVoiceState == MediaState.RUNNING) {
            mHandler.sendEmptyMessage(MSG_WHAT_GET_AUDIO_CLOSE);
            mScreenPlayer.stopAudio();
        }
    }

    @OnClick(R.id.iv_snap_show_play)
    void clickRecordPlay() {
        // Hides the preview and opens the last recording, passed as "record_path".
        if (!TextUtils.isEmpty(mCurrRecordPath)) {
            mHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
            Intent intent = new Intent(this, LocalRecordActivity.class);
            intent.putExtra("record_path", mCurrRecordPath);
            startActivity(intent);
        }
    }

    @OnClick(R.id.iv_snap_show)
    void clickPicture() {
        // The picture page opens only when the play overlay is hidden, meaning the preview shows a
        // snapshot rather than a recording.
        if (ivSnapPlay.getVisibility() == View.GONE && mCurrPicturePath != null) {
            isClickSet = true;
            stopPlayVideo();
            FileUtil.toPictureInfoPage(this, mCurrPicturePath);
        }
    }

    /**
     * 设置翻转
     */
    private void clickFlipType(final FlipType flipType) {
        // Only while playing. The flip button is disabled until the reply arrives and re-enabled
        // whether the set succeeded or failed. flipType.intVal() is the value sent.
        if (mScreenPlayer.getVideoState() == VideoState.PLAY) {
            mHandler.sendEmptyMessage(MSG_WHAT_REVERSE_DISENABLED);
            mScreenPlayer.jcpCmd("vicfg -act set -reverse " + flipType.intVal(), 101,
                    new IJcpCallback() {
                        @Override
                        public void onResult(int msgID, int param, String result) {
                            // Success means "[Success]" appears anywhere in the reply. mFlipType
                            // is updated in the callback, and the icon is refreshed through the
                            // handler.
                            if (result !=null && result.indexOf("[Success]") >= 0) {
                                mFlipType = flipType;
                                mHandler.sendEmptyMessage(MSG_WHAT_REVERSE_ENABLED);
                                mHandler.sendEmptyMessage(MSG_WHAT_REVERSE_REFRESH);
                            } else {
                                mHandler.sendEmptyMessage(MSG_WHAT_REVERSE_ENABLED);
                            }
                        }
                    });
        }

    }

    /**设置网络对话框*/
    private void createDialog() {
        // Non-cancelable prompt with orientation locked. Cancel gives orientation back to the
        // sensor, and OK goes on to the Wi-Fi setup page through MSG_WHAT_GO_NETWORK.
        mSureDialog = SureDialog.create(mContext,
                getResources().getString(R.string.set_device_network_now));
        mSureDialog.setCancelable(false);
        mSureDialog.show();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        mSureDialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                mSureDialog = null;
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                mSureDialog = null;
                mHandler.sendEmptyMessage(MSG_WHAT_GO_NETWORK);
            }
        });
    }

    /**设置网络*/
    private void clickNetworkSet() {
        // Stops the video before leaving. The Wi-Fi page receives "needClose" set to true.
        isClickSet = true;
        stopPlayVideo();
        Intent intent = new Intent(this, LocalWlanActivity.class);
        intent.putExtra("needClose", true);
        startActivity(intent);
    }

    /**设置*/
    @OnClick({R.id.iv_set, R.id.iv_full_set})
    void clickDeviceSetting() {
        isClickSet = true;
        stopPlayVideo();
        startActivity(new Intent(this,LocalDeviceSettingActivity.class));
    }

    @OnClick(R.id.iv_disk)
    void clickSDCard() {
        isClickSet = true;
        stopPlayVideo();
        // Opens the SD record page 100 ms after stopPlayVideo returns. It passes the phone's Wi-Fi
        // IP and the disk values found by getSDCardIfo.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalSDRecordActivity.startActivity(LocalVideoActivity.this,
                        NetworkUtil.getWifiIp(JcoApplication.get()), 1, mHasSDCard, mDiskName);
            }
        },100);
    }

    /**重新播放*/
    @OnClick(R.id.iv_refresh)
    void restartVideo() {
        startPlayVideo();
    }

    private void initData() {
        // Reads the dialog flag, starts the clock ticks and registers the snapshot receiver.
        // onDestroy and finishPage undo the last two.
        needPop = getIntent().getBooleanExtra("needPop", false);
        startSystemTimer();
        addRegisterReceiver();
    }

    private void initPlayer() {
        // Starts in the disconnected look with controls disabled until the player reports playing.
        mHandler.sendEmptyMessage(MSG_WHAT_DISCONNECT);
        mScreenPlayer = new ScreenPlayer(mGlSurfaceView, 1, true);
        mScreenPlayer.setOnPlayerStateChangeListener(new ScreenPlayer.OnPlayerStateChangeListener() {
            @Override
            public void onVideoTimeout(int playType) {
                // After a quality change the stream is expected to drop. The player reconnects
                // after 500 ms and shows the connecting state. Any other timeout blanks the
                // surface and shows disconnected.
                if (mChangeQuality) {
                    mHandler.sendEmptyMessage(MSG_WHAT_DISCONNECT);
                    mHandler.sendEmptyMessage(MSG_WHAT_CONNECTING);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startPlayVideo();
                        }
                    }, 500);
                } else {
                    mScreenPlayer.drawBlack();
                    mHandler.sendEmptyMessage(MSG_WHAT_DISCONNECT);
                }
            }

            @Override
            public void onVideoPlaying(int playType) {
                // Clears the quality-change flag, saves a thumbnail for the next visit and starts
                // the device query chain. It also shows the network dialog once if needPop was
                // set.
                mChangeQuality = false;
                mHandler.sendEmptyMessage(MSG_WHAT_PLAYING);
                //保存设备缩略图
                mScreenPlayer.deviceThumb(LocalFileUtils.getLocalDeviceId());
                getSupportDev();
                if (needPop) {
                    needPop = false;
                    mHandler.sendEmptyMessage(MSG_WHAT_CREATE_DIALOG);
                }
            }

            @Override
            public void onAudioSucc() {
                mHandler.sendEmptyMessage(MSG_WHAT_GET_AUDIO_OPEN);
            }

            @Override
            public void onAudioFail() {
                mHandler.sendEmptyMessage(MSG_WHAT_GET_AUDIO_CLOSE);
            }

            @Override
            public void onRecordStateChange(RecordState recordState, String videoPath) {
                // RECORD_ERROR resets the record state and shows a failure toast, RECORDING starts
                // the seconds timer, and NO_RECORD shows the saved file if a path is given.
                if (RecordState.RECORD_ERROR == recordState) {
                    isRecording = false;
                    cancelRecordTimer();
                    mHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_STOP);
                    final Message message = new Message();
                    message.what = MSG_WHAT_TOAST;
                    message.obj = getResources().getString(R.string.record_start_failure);
                    mHandler.sendMessage(message);
                } else if (RecordState.RECORDING == recordState) {
                    isRecording = true;
                    startRecordTimer();
                } else if (RecordState.NO_RECORD == recordState) {
                    showRecordSnapView(videoPath);
                }
            }

            @Override
            public void onVideoClick() {
                // In landscape a tap on the video toggles the full-screen toolbars; in portrait
                // taps do nothing.
                if (!ScreenUtil.isScreenPortrait(LocalVideoActivity.this)) {
                    if (rlFullTop.getVisibility() == View.VISIBLE) {
                        rlFullTop.setVisibility(View.GONE);
                        rlFullBottom.setVisibility(View.GONE);
                    } else {
                        rlFullTop.setVisibility(View.VISIBLE);
                        rlFullBottom.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onStop, so returning from another page restarts the stream.
        startPlayVideo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPlayVideo();
    }

    /**
     * 点击播放
     */
    private void startPlayVideo() {
        // The phone must have a Wi-Fi IP. The device's stream path is built from it.
        String ip = NetworkUtil.getWifiIp(JcoApplication.get());
        if (TextUtils.isEmpty(ip)) {
            ToastUtil.show(R.string.local_connect_wifi);
        } else {
            // 未播放
            if (mScreenPlayer.getVideoState() == VideoState.NO_VIDEO) {
                // Starts only from NO_VIDEO, so a repeated onResume or refresh while connecting or
                // playing does nothing.
                mHandler.sendEmptyMessage(MSG_WHAT_CONNECTING);
                // One-shot Timer with a 10 ms delay, so startLiveVideo runs on the timer's thread
                // instead of the main thread. Cancelling the timer lets that thread end.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        // 视频地址，用户名，密码
                        String path = LocalFileUtils.getDevicePath(NetworkUtil.getWifiIp(JcoApplication.get()));
                        mScreenPlayer.startLiveVideo(path, LocalFileUtils.getDeviceUserName(),
                                LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()));
                    }
                }, 10);
            }
        }
    }

    /**
     * 停止播放
     */
    private void stopPlayVideo() {
        // Runs only in PLAY or READY. It stops recording and listening, resets the talk icons,
        // stops the stream and shows disconnected.
        if (mScreenPlayer.getVideoState() == VideoState.PLAY
                || mScreenPlayer.getVideoState() == VideoState.READY) {
            if (isRecording) { stopRecord(); }
            if (mVoiceState == MediaState.RUNNING) {
                mHandler.sendEmptyMessage(MSG_WHAT_GET_AUDIO_CLOSE);
                mScreenPlayer.stopAudio();
            }
            if (mTalkState == MediaState.RUNNING) {
                mTalkState = MediaState.IDLE;
                ivTalk.setBackgroundResource(R.drawable.icon_talk_no1);
                ivFullTalk.setBackgroundResource(R.drawable.ico_f_talk_no_nor);
            }
            mScreenPlayer.stopLiveVideo();
            mHandler.sendEmptyMessage(MSG_WHAT_DISCONNECT);
            // Cleared so that a later talk stop does not turn listening back on.
            continuePlayVoice = false;
        }
    }

    /**
     * 开始系统UI更新
     */
    private void startSystemTimer() {
        // Cancels any earlier timer so that no two tick sources run. The first tick is immediate,
        // then one follows every second.
        if (mSystemTimer != null) {
            mSystemTimer.cancel();
            mSystemTimer = null;
        }
        mSystemTimer = new Timer();
        mSystemTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(HANDLER_REFRESH_LIVE_TIME);
            }
        }, 0, 1000);
    }

    /**
     * 停止系统时间UI更新
     */
    private void stopSystemTimer() {
        if (mSystemTimer != null) {
            mSystemTimer.cancel();
            mSystemTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the clock timer and the receiver even if finishPage already did.
        // delRegisterReceiver goes through unregisterReceiverSafe.
        stopSystemTimer();
        delRegisterReceiver();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait. In portrait, the page closes unless the
        // network dialog is showing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            if (mSureDialog == null || !mSureDialog.isShowing()) {
                super.onBackPressed();
                finishPage();
            }
        }
    }

    /**
     * Sends, for example, "resocfg -act set -nr 50". On success it shows a toast, updates the icon
     * and sets mChangeQuality, so that the stream drop that follows reconnects in onVideoTimeout.
     */
    private void setVideoQuality(final int value) {
        popupWindowHelperQuality.dismiss();
        mScreenPlayer.jcpCmd(String.format("resocfg -act set -nr %d", value),
                124, new IJcpCallback() {
                    @Override
                    public void onResult(int reqType, int result, String str) {
                        if (str != null && str.contains("[Success]")) {
                            sendMessageText(R.string.set_success);
                            sendVideoQualityMessage(value);
                            mChangeQuality = true;
                        } else {
                            sendMessageText(R.string.set_fail);
                        }
                    }
                });
    }

    /**
     * Builds toast messages so that command callbacks show toasts through the main-thread handler.
     */
    private void sendMessageText(int resourceId) {
        final Message message = new Message();
        message.what = MSG_WHAT_TOAST;
        message.obj = getResources().getString(resourceId);
        mHandler.sendMessage(message);
    }

    private void sendVideoQualityMessage(int value) {
        final Message message = new Message();
        message.what = HANDLER_SHOW_VIDEO_QUALITY;
        message.obj = value;
        mHandler.sendMessage(message);
    }

    /**
     * Pending handler messages and runnables are removed before the stream stops, so queued UI
     * updates or a scheduled reconnect do not run on a closing page. 100 ms later the activity is
     * removed through ActivityStackUtil.
     */
    private void finishPage() {
        stopSystemTimer();
        delRegisterReceiver();
        if (isRecording) { stopRecord(); }
        mHandler.removeCallbacksAndMessages(null);
        mScreenPlayer.stopLiveVideo();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityStackUtil.remove(LocalVideoActivity.this);
            }
        },100);
    }

    /**
     * 设置全屏
     *
     * @param isFull 是否全屏
     */
    private void setFullScreen(boolean isFull) {
        // Shows either the normal title and toolbars or the full-screen ones. The quality popup is
        // dismissed because its anchor changes.
        tlTitle.setVisibility(isFull ? View.GONE : View.VISIBLE);
        llTop.setVisibility(isFull ? View.GONE : View.VISIBLE);
        llBottom.setVisibility(isFull ? View.GONE : View.VISIBLE);
        rlFullTop.setVisibility(isFull ? View.VISIBLE : View.GONE);
        rlFullBottom.setVisibility(isFull ? View.VISIBLE : View.GONE);
        popupWindowHelperQuality.dismiss();
    }

    /**
     * Enables or disables all control icons together. MSG_WHAT_PLAYING enables them and
     * MSG_WHAT_DISCONNECT disables them.
     */
    private void singleScreenIconEnable(boolean value) {
        ivFullQuality.setEnabled(value);
        ivQuality.setEnabled(value);
        ivSet.setEnabled(value);
        ivFullSet.setEnabled(value);
        ivRecord.setEnabled(value);
        ivFullRecord.setEnabled(value);
        ivCapture.setEnabled(value);
        ivFullCapture.setEnabled(value);
        ivTalk.setEnabled(value);
        ivFullTalk.setEnabled(value);
        ivVoice.setEnabled(value);
        ivFullVoice.setEnabled(value);
        ivFullFlipType.setEnabled(value);
        ivDisk.setEnabled(value);
        ivPan.setEnabled(value);
    }

    /**
     * The part after "[Success]" is split on ';' by StringUtil.strToMap. diskname0 is used, else
     * diskname1, as long as the name contains neither "samba" nor "nfs". For example, an nfs
     * diskname0 with a local diskname1 selects diskname1. The chain moves on to the quality query
     * in every case.
     */
    private void getSDCardIfo() {
        // 获取当前存储设备信息 返回字串;
        mScreenPlayer.jcpCmd("devrecordcfg -act list",
                111, new IJcpCallback() {

                    @Override
                    public void onResult(int msgID, int param, String result) {
                        LogUtils.d(result == null ? "null" : result);
                        if (result != null && result.indexOf("[Success]") >= 0
                                && result.indexOf("diskname") >= 0) {
                            Map<String, String> map = StringUtil.strToMap(result.substring("[Success]".length()), ";");
                            if (map.get("diskname0") != null && !map.get("diskname0").contains("samba")
                                    && !map.get("diskname0").contains("nfs")) {
                                mDiskName = map.get("diskname0");
                                mHasSDCard = true;
                            } else if (map.get("diskname1") != null
                                    && !map.get("diskname1").contains("samba")
                                    && !map.get("diskname1").contains("nfs")) {
                                mDiskName = map.get("diskname1");
                                mHasSDCard = true;
                            } else {
                                mHasSDCard = false;
                            }
                        } else {
                            mHasSDCard = false;
                        }
                        mHandler.sendEmptyMessage(MSG_WHAT_GET_VIDEO_QUALITY);
                    }
                });
    }

    /**
     * Returns early if the device config has not been loaded. Otherwise it copies the support
     * flags, hands the speed to DeviceUtil for doPtz and stores the pan and zoom flags that
     * initViews reads next time.
     */
    private void deviceSupportCallback() {
        String id = LocalFileUtils.getLocalDeviceId();
        if (!DeviceConfigHelper.getInstance().getDeviceLoadedConfig(id)) { return; }
        mPreset = DeviceConfigHelper.getInstance().getDeviceSupportPreset(id);
        mSeq = DeviceConfigHelper.getInstance().getDeviceSupportCruise(id);
        mFocus = DeviceConfigHelper.getInstance().getDeviceSupportFocus(id);
        mHasZoom = DeviceConfigHelper.getInstance().getDeviceSupportZoom(id);
        mHasPtz = DeviceConfigHelper.getInstance().getDeviceSupportPtz(id);
        ptzSpeed = DeviceSpeedHelper.getInstance().getPtzSpeed(id);
        ptzTimestamp = DeviceConfigHelper.getInstance().getDeviceSupportTimestamp(id);
        DeviceUtil.setPtzSpeed(id, ptzSpeed);
        LocalFileUtils.setDeviceHasPtz(id, mHasPtz);
        LocalFileUtils.setDeviceHasZoom(id, mHasZoom);
    }

    /**
     * With a cached config the command is skipped. Otherwise "devappopt -act list" is sent and the
     * reply is stored. Both paths send SHOW_PTZ and GET_VIDEO_REVERSE, so the chain continues even
     * when the query fails.
     */
    private void getSupportDev() {
        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(LocalFileUtils.getLocalDeviceId())) {
            deviceSupportCallback();
            mHandler.sendEmptyMessage(MSG_WHAT_SHOW_PTZ);
            mHandler.sendEmptyMessage(MSG_WHAT_GET_VIDEO_REVERSE);
            return;
        }
        // 获取当前配置表 返回字串;
        mScreenPlayer.jcpCmd("devappopt -act list",
                120, new IJcpCallback() {

                    @Override
                    public void onResult(int msgID, int param, String result) {
                        LogUtils.d(result == null ? "null" : result);
                        if (result != null
                                && result.indexOf("[Success]") >= 0) {
                            // 解析返回字串，获取监控app支持的功能选项
                            String id = LocalFileUtils.getLocalDeviceId();
                            DeviceConfigHelper.getInstance().setConfigInfo(id, result.substring("[Success]".length()));
                            deviceSupportCallback();
                        }
                        mHandler.sendEmptyMessage(MSG_WHAT_SHOW_PTZ);
                        mHandler.sendEmptyMessage(MSG_WHAT_GET_VIDEO_REVERSE);
                    }
                });
    }

    /**
     * Takes the first '#'-separated section after "[Success]" and reads key "nr" with 50 as the
     * fallback. A missing nr therefore shows the middle icon, and 80 would show the high one. The
     * chain then moves to the audio port.
     */
    private void getVideoQuality() {
        mScreenPlayer.jcpCmd("resocfg -act list",
                113, new IJcpCallback() {
                    @Override
                    public void onResult(int reqType, int result, String str) {
                        LogUtils.d(str == null ? "null" : str);
                        if (str != null && str.indexOf("[Success]") >= 0
                                && str.indexOf("nr") >= 0) {
                            String resolo = str.substring("[Success]".length());
                            String quality = resolo.split("#")[0];

                            Map<String, String> qualityMap = StringUtil.strToMap(quality, ";");
                            mVideoQuality = DataUtil.convertToInt(qualityMap.get("nr"), 50);
                            sendVideoQualityMessage(mVideoQuality);
                        }
                        mHandler.sendEmptyMessage(MSG_WHAT_GET_AUDIOPORT);
                    }
                });
    }

    /**
     * A positive cached port is used without a query. Otherwise 8004 applies until the reply's
     * "audio" value, from the first '#' section, replaces it and is cached for this device. This
     * is the last step of the chain.
     */
    private void getAudioPort() {
        mAudioPort = LocalFileUtils.getDeviceAudioPort(LocalFileUtils.getLocalDeviceId());
        if (mAudioPort > 0) {
            return;
        }
        mAudioPort = 8004;
        mScreenPlayer.jcpCmd("portcfg -act list", 116, new IJcpCallback() {
                    @Override
                    public void onResult(int reqType, int result, String str) {
                        LogUtils.d(str == null ? "null" : str);
                        if (str != null && str.indexOf("[Success]") >= 0
                            && str.indexOf("audio") >= 0) {
                            String audio = str.substring("[Success]".length());
                            String jcowifi = audio.split("#")[0];
                            Map<String, String> audioMap = StringUtil.strToMap(jcowifi, ";");
                            mAudioPort = DataUtil.convertToInt(audioMap.get("audio"), 8004);
                            LocalFileUtils.setDeviceAudioPort(LocalFileUtils.getLocalDeviceId(), mAudioPort);
                       }
                    }
                });
    }

    /**
     * Reads "reverse" with 0 as the fallback and maps it through FlipType.getFlipType. The SD card
     * query follows whether or not the reply parsed.
     */
    private void getVideoReverse() {
        mScreenPlayer.jcpCmd("vicfg -act list", 110,
                new IJcpCallback() {
                    @Override
                    public void onResult(int reqType, int result, String str) {
                        if (str != null && str.indexOf("[Success]") >= 0 && str.indexOf("reverse") >= 0) {
                            String reverse = str.substring("[Success]".length());
                            Map<String, String> reverseMap = StringUtil.strToMap(reverse, ";");
                            mFlipType = FlipType.getFlipType(DataUtil.convertToInt(reverseMap.get("reverse"), 0));
                            mHandler.sendEmptyMessage(MSG_WHAT_REVERSE_REFRESH);
                        }
                        mHandler.sendEmptyMessage(MSG_WHAT_GET_SDCARD);
                    }
                });
    }

    /**
     * An empty path means nothing was saved, so nothing is shown. Otherwise the thumbnail preview
     * appears, the flash shows for 300 ms, and the preview hides after 2 s.
     */
    private void showRecordSnapView(String videoSavePath) {
        if (!TextUtils.isEmpty(videoSavePath)) {
            final Message msg = new Message();
            msg.what = HANDLER_RECORD_SHOW;
            msg.obj = videoSavePath;
            mHandler.sendMessage(msg);
            mCurrRecordPath = videoSavePath;
            mHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_SHOW);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_HIDE);
                }
            }, 300);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
                }
            }, 2000);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar and sizes the surface to screen width and display height.
        // Portrait restores 16:9 from the display width, for example 720 wide gives 405 high.
        DisplayMetrics dis = getDisplayMetrics();
        int dswidth = dis.widthPixels;
        int dsHeight = dis.heightPixels;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams mGlSurfaceViewParams = mGlSurfaceView.getLayoutParams();
            mGlSurfaceViewParams.width = ScreenUtil.getScreenWidth(mContext);
            mGlSurfaceViewParams.height = dsHeight;
            mGlSurfaceView.setLayoutParams(mGlSurfaceViewParams);
            setFullScreen(true);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams mGlSurfaceViewParams = mGlSurfaceView.getLayoutParams();
            mGlSurfaceViewParams.width = dswidth;
            mGlSurfaceViewParams.height = dswidth * 9 / 16;
            mGlSurfaceView.setLayoutParams(mGlSurfaceViewParams);
            setFullScreen(false);
        }

    }

    /*************************************抓拍广播*****************************************/
    private class SnapshotBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "Action_Screen_Shot" is handled. A null "Extra_File_Path" means the snapshot
            // failed, so a toast is shown and the picture path is cleared.
            if(intent.getAction().equals("Action_Screen_Shot")){
                String path = intent.getStringExtra("Extra_File_Path");
                if (path == null) {
                    final Message message = new Message();
                    message.what = MSG_WHAT_TOAST;
                    message.obj = getResources().getString(R.string.msg_snapshot_error);
                    mCurrPicturePath = null;
                    mHandler.sendMessage(message);
                } else {
                    // On success the preview, the 300 ms flash and the 2 s auto-hide run as they
                    // do for recordings.
                    mPath = path;
                    final Message msg = new Message();
                    msg.what = HANDLER_SNAP_SHOW;
                    msg.obj = path;
                    mCurrPicturePath = path;
                    mHandler.sendMessage(msg);
                    mHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_SHOW);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_HIDE);
                        }
                    }, 300);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
                        }
                    }, 2000);
                }
            }
        }
    }

    private void addRegisterReceiver() {
        IntentFilter filter = new IntentFilter("Action_Screen_Shot");//过滤的动作名称
        // Registered from initData and unregistered in finishPage and onDestroy.
        registerReceiver(snapBroadCastReceiver, filter);
    }

    private void delRegisterReceiver() {
        if (snapBroadCastReceiver != null) {
            unregisterReceiverSafe(snapBroadCastReceiver);
        }
    }

    @Override
    protected void networkChangeTip() {
        // Warns only while the page is not paused, and only when the network is mobile, absent, or
        // Wi-Fi without an IP, since the camera is reached over local Wi-Fi.
        final NetworkStatusType currNetwork = NetworkUtil.getNetState(mContext);
        if (!isActivityPaused && currNetwork == NetworkStatusType.G_2_3_4) {
            ToastUtil.show(R.string.local_connect_wifi);
        } else if (!isActivityPaused && currNetwork == NetworkStatusType.NONE) {
            ToastUtil.show(R.string.local_connect_wifi);
        } else if (!isActivityPaused && currNetwork == NetworkStatusType.WIFI && NetworkUtil.getWifiIp(mContext) == null) {
            ToastUtil.show(R.string.local_connect_wifi);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both permission types are passed on, because this page asks for storage when recording
        // or capturing and for audio when talking.
        PermitUtil.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this, PermitType.STORAGE);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this, PermitType.AUDIO);
    }
}
