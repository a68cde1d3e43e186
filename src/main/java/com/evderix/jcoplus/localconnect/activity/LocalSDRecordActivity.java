/*
 * Browses and plays one day's video recordings from the storage card of a device reached over the
 * local Wi-Fi network. On the first resume, loadData builds the ScreenPlayer and opens a command
 * Session. Once the session opens, a devrecordcfg command checks for a card when none is known
 * yet. Paged searchfilecfg replies then fill dataList with the day's .mp4 entries, and
 * transferData turns them into RecordInfoBean spans on the TimeLineView. When the timeline reports
 * a time, the span that covers it is found and streamed over RTSP from the matching offset, with
 * audio, local recording and snapshot controls on top. Session, player and timer callbacks hand
 * all view work to mHandler on the main looper, and dataList and recordInfoList are read by a
 * shared index.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.NetworkStatusType;
import com.evderix.jcoplus.constant.RecordType;
import com.evderix.jcoplus.device.listener.OnControlListener;
import com.evderix.jcoplus.ipcview.bean.RecordInfoBean;
import com.evderix.jcoplus.ipcview.enums.MediaState;
import com.evderix.jcoplus.jcoplayer.jni.Session;
import com.evderix.jcoplus.localconnect.constant.RecordState;
import com.evderix.jcoplus.localconnect.constant.VideoState;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.interfaces.ISessionCallback;
import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.localconnect.player.ScreenPlayer;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localfile.activity.LocalRecordActivity;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.timeline.TimeLineView;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SD卡录像
 */
public class LocalSDRecordActivity extends BaseActivity implements View.OnClickListener, OnControlListener {

    //消息
    //播放
    private static final int MSG_SHOW_TIMELINE = 11; //显示时间轴
    /**
     * Codes handled by the switch in mHandler; every code handled there must be distinct.
     * MSG_TIME_LINE_START below shares the value 1 with MSG_LOADING without a clash, because it is
     * only ever sent to mTimeLineHandler.
     */
    private static final int MSG_HIDE_TIMELINE = 10; //隐藏时间轴
    private static final int MSG_REFRESH_TIME = 8; //刷新时间
    private static final int MSG_LOADING = 1; //加载中 显示loading
    private static final int MSG_CANCEL_LOADING = 2; //取消加载效果
    private static final int MSG_QUERY_RECORD = 4; //查询录像
    private static final int MSG_NO_CLOUD_RECORD = 7; //没有云录像
    private static final int MSG_HAS_CLOUD_RECORD = 9; //有云录像
    private static final int MSG_NO_SDCARD = 3; //没有sd卡
    private static final int MSG_SHOW_PROGRESS = 20; //显示旋转图标
    private static final int MSG_HIDE_PROGRESS = 19; //隐藏旋转图标
    private static final int MSG_LOAD_SUCC = 13; //请求视频成功
    private static final int MSG_LOAD_ERROR = 12; //请求视频失败
    private static final int MSG_LOAD_ERROR_WHEN_PLAYING = 21; //播放视频失败
    private static final int MSG_STOP_VIDEO = 25; //停掉当前视频
    private static final int MSG_NO_VOICE = 24; //音量关
    private static final int MSG_YES_VOICE = 23; //音量开
    private static final int MSG_CONNECT_ERROR = 22; //连接失败

    //消息
    private static final int MSG_TOAST = 0; //显示吐丝
    private static final int MSG_SHOW_RECORD_TIME = 14; //显示录像时间
    private static final int MSG_HIDE_RECORD_TIME = 15; //隐藏录像时间
    private static final int MSG_SHOW_RECORD_SNAP = 16; //显示录像快照
    private static final int MSG_SHOW_CAPTURE_SNAP = 17; //显示截屏快照
    private static final int MSG_HIDE_SNAP = 18; //隐藏快照
    private static final int MSG_QUERY_ERROR = 26; //查找错误

    //时间轴
    private static final int MSG_TIME_LINE_START = 1;

    //闪现
    private static final int HANDLER_SNAP_FLASH_HIDE = 27;
    /**
     * These two codes add and remove the overlay that flashes over the player when a capture path
     * arrives or onRecordStateChange reports NO_RECORD with a path. They go through mHandler like
     * the MSG_ codes.
     */
    private static final int HANDLER_SNAP_FLASH_SHOW = 28;

    //view
    @BindView(R.id.rl_title) TitleBarRelativeLayout tlTitle;
    private ImageView ivVoice, ivFull, ivFullVoice, ivCapture, ivFullCapture;
    /**
     * Static, so it is shared beyond this instance. createSession replaces it, and closeSession
     * nulls it only while isDeviceConnect is true. Both query methods check it for null before
     * sending a command.
     */
    public static Session mQuerySession; //查询录像
    private TimeLineView mTimeLineView;
    private ImageView ivRecord, ivFullRecord;
    private LinearLayout llDate;
    private LinearLayout llFullIcon;
    private RelativeLayout llFullTop;
    private TextView tvFullTitle;
    private TextView tvPlayTimeFull;
    private TextView tvDate, tvPlayTime, tvRecordTime;
    private ImageButton ivPreDate, ivNextDate, ivFullBack;
    private ScreenPlayer mScreenPlayer;
    private GLFrameSurface mGlSurfaceView;
    private ProgressBar pbPlay;
    private ImageView ivRefresh;
    private RelativeLayout llSDInfo;
    private RelativeLayout llNoRecord;
    private RelativeLayout llPlayer;
    private RelativeLayout llBottom;
    private LinearLayout llRecordTime;
    private RelativeLayout llShowSnap;
    private ImageView ivSnapShow;
    private ImageView ivSnapPlay;
    private View snapFlashView;

    //para
    private RelativeLayout.LayoutParams lpOldDate, lpOldTimeLine;
    /**
     * Set from the openSession result. querySDCardStatus and querySDRecord read it first, and when
     * it is false they reopen the session instead of sending their command.
     */
    public static boolean isDeviceConnect;
    private String mCurrPicturePath;
    private String mCurrRecordPath;
    private boolean mHasSDCard;
    /**
     * Read and cleared in onResume. When it is true and records are listed, the day is queried
     * again and loadData opens a new session.
     */
    public static boolean formatedSD;
    private boolean hasResume;
    private DatePickerDialog dateDialog;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Parallel to dataList. transferData rebuilds it from dataList, and onPlayVideo,
     * onLocalPlayNextVideo and onResume use the index found here to read the file entry from
     * dataList. Both lists must therefore keep the same order and length.
     */
    private ArrayList<RecordInfoBean> recordInfoList = new ArrayList<>();
    /**
     * Raw file entries for the selected day. They are appended page by page on the main looper and
     * cleared by queryRecordByDate before a new search.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * Changed only by the MSG_YES_VOICE and MSG_NO_VOICE handler cases, and reset to IDLE in
     * stopMediaVideo. After clickVoice it therefore flips when the queued message runs, not at
     * once.
     */
    private MediaState mVoiceState = MediaState.IDLE;
    private String mDeviceIp, mDiskName;
    private boolean isRecording;
    /**
     * Set with MSG_YES_VOICE and cleared with MSG_NO_VOICE, but left untouched by stopMediaVideo.
     * So when the next clip reaches onVideoPlaying, audio is switched back on if it was on before.
     */
    private boolean hasContinuePlayVoice;
    /**
     * Seconds shown while recording. startRecord resets it, the timer thread increments it, and
     * MSG_SHOW_RECORD_TIME reads it on the main thread.
     */
    private int mRecordTimeSecond;
    private long mStartTime;
    private Timer mRecordTimer;
    private TimerTask mRecordTimeTask;
    private String mRecordPath;
    /**
     * Whole seconds into the file at mRecordPath where playback starts. It is always filled
     * together with mRecordPath before startPlayVideo runs.
     */
    private int mSeekToSeconds;
    private CaptureBroadcastReceiver captureBroadcastReceiver;
    /**
     * Read from the SCREEN_ORIENTATION extra in initData, with 0 as the default.
     */
    private int SCREEN_ORIENTATION;


    @Override
    protected void networkChangeTip() {
        // Shows the tip toast only when NetworkUtil reports NetworkStatusType.G_2_3_4.
        if (NetworkUtil.getNetState(mContext) == NetworkStatusType.G_2_3_4) {
            ToastUtil.show(R.string.network_tip);
        }
    }

    /**
     * isRecording is not set here. It turns true only when the player reports
     * RecordState.RECORDING, which is also what starts the seconds timer.
     */
    private void startRecord() {
        mRecordTimeSecond = 0;
        mScreenPlayer.startRecord();
    }

    /**
     * The save flag is handed to ScreenPlayer.stopRecord: onClick passes true and stopMediaVideo
     * passes false. isRecording is cleared first, so a timer tick that is already running stops
     * counting.
     */
    private void stopRecord(boolean save) {
        isRecording = false;
        mScreenPlayer.stopRecord(save);
        mHandler.sendEmptyMessage(MSG_HIDE_RECORD_TIME);
        cancelRecordTimer();
    }

    /**
     * Shows the counter at once, then ticks every second after a one-second delay. A tick counts
     * only while isRecording is true. View updates go through mHandler because a TimerTask runs on
     * the Timer's own thread.
     */
    private void startRecordTimer() {
        mHandler.sendEmptyMessage(MSG_SHOW_RECORD_TIME);
        mRecordTimer = new Timer();
        mRecordTimeTask = new TimerTask() {
            @Override
            public void run() {
                if (isRecording) {
                    mRecordTimeSecond ++;
                    mHandler.sendEmptyMessage(MSG_SHOW_RECORD_TIME);
                }
            }
        };

        mRecordTimer.schedule(mRecordTimeTask, 1000, 1000);
    }

    /**
     * Cancels both the task and the timer and drops them. The null checks make a repeated call
     * harmless, for example stopRecord after the timer was never started.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermitUtil for the STORAGE permission that recording and capture
        // ask for.
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_record:
            case R.id.iv_full_record:
                // Recording and capture act only when PermitUtil.request returns true for STORAGE.
                // The same button starts or stops depending on isRecording, and a stop from here
                // passes save = true.
                if (PermitUtil.request(this, PermitType.STORAGE)) {
                    if (isRecording) {
                        stopRecord(true);
                    } else {
                        startRecord();
                    }
                }
                break;
            case R.id.iv_voice:
            case R.id.iv_full_voice:
                clickVoice();
                break;
            case R.id.iv_capture:
            case R.id.iv_full_capture:
                if (PermitUtil.request(this, PermitType.STORAGE)) {
                    // No result is handled here. Capture previews appear when an
                    // Action_Screen_Shot broadcast reaches CaptureBroadcastReceiver.
                    mScreenPlayer.snapShot();
                }
                break;
            case R.id.iv_refresh:
                // Retries with the current mRecordPath and mSeekToSeconds. startPlayVideo does
                // nothing unless the player state is NO_VIDEO.
                startPlayVideo();
                break;
            case R.id.iv_full:
                //横向全屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                break;
            case R.id.iv_full_back:
                //返回竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                break;
            case R.id.tv_date:
                showDatePickerDialog();
                break;
            case R.id.iv_date_pre:
                gotoDate(-1);
                break;
            case R.id.iv_date_next:
                gotoDate(1);
                break;
            case R.id.iv_snap_show:
                //点击查看照片
                if (ivSnapPlay.getVisibility() == View.GONE && mCurrPicturePath != null) {
                    // The preview opens the picture only for a capture. A record preview shows the
                    // play icon, and then only that icon reacts.
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                    FileUtil.toPictureInfoPage(this, mCurrPicturePath);
                }
                break;
            case R.id.iv_snap_show_play:
                //点击播放录像
                if (!TextUtils.isEmpty(mCurrRecordPath) && ivSnapPlay.getVisibility() == View.VISIBLE) {
                    // Needs a record path and a visible play icon. The path is passed to
                    // LocalRecordActivity as the record_path extra.
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                    Intent intent = new Intent(this, LocalRecordActivity.class);
                    intent.putExtra("record_path", mCurrRecordPath);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 进入格式化sd卡页面
     */
    private void gotoFormatSDCard() {
        // Hands over the Wi-Fi IP and the current card flag. querySDCardStatus may have changed
        // mHasSDCard since the activity started.
        Intent intent = new Intent(this, LocalSDFormatActivity.class);
        intent.putExtra("device_ip", mDeviceIp);
        intent.putExtra("has_sdcard", mHasSDCard);
        startActivity(intent);
    }

    /**
     * 点击声音按钮
     */
    void clickVoice() {
        // Any other MediaState does nothing. The icon message is queued before the player call,
        // and onAudioSucc or onAudioFail then queue the final state through the same messages.
        if (mVoiceState == MediaState.IDLE) {
            mHandler.sendEmptyMessage(MSG_YES_VOICE);
            mScreenPlayer.playAudio();
        } else if (mVoiceState == MediaState.RUNNING) {
            mHandler.sendEmptyMessage(MSG_NO_VOICE);
            mScreenPlayer.stopAudio();
        }
    }

    /**
     * 跳转方法
     * @param context 上下文
     * @param deviceIp 设备ip
     * @param screenOrientation 屏幕方向
     */
    public static void startActivity(Context context, String deviceIp, int screenOrientation, boolean hasSDCard, String diskName) {
        // initData reads every extra here except device_ip. initData takes the IP from
        // NetworkUtil.getWifiIp instead.
        Intent intent = new Intent(context, LocalSDRecordActivity.class);
        intent.putExtra("device_ip", deviceIp);
        intent.putExtra("SCREEN_ORIENTATION", screenOrientation);
        intent.putExtra("hasSDCard", hasSDCard);
        intent.putExtra("diskName", diskName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localconnect_record_sdcard);
        // ButterKnife binds tlTitle before initData sets its title. The player and the session are
        // started later, on the first onResume.
        ButterKnife.bind(this);
        initData();
        initViews();
        addRegisterReceiver();
    }

    /**
     * 初始化view对象
     */
    private void initViews() {
        // The title's right button opens the card format screen. Below it is hidden again for
        // devices whose loaded config reports TFCarShow support, and MSG_NO_SDCARD also hides it.
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightBackground(R.drawable.ico_top_card);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFormatSDCard();
            }
        });
        llSDInfo = (RelativeLayout) findViewById(R.id.rl_sd_info);
        llNoRecord = (RelativeLayout) findViewById(R.id.rl_sd_no_record);
        llSDInfo.setVisibility(View.GONE);
        mGlSurfaceView = (GLFrameSurface) findViewById(R.id.splayer);
        llPlayer = (RelativeLayout) findViewById(R.id.ll_player);
        llBottom = (RelativeLayout) findViewById(R.id.ll_bottom);
        tvPlayTime = (TextView) findViewById(R.id.tv_play_time);
        ivVoice = (ImageView) findViewById(R.id.iv_voice);
        ivRecord = (ImageView) findViewById(R.id.iv_record);
        ivCapture = (ImageView) findViewById(R.id.iv_capture);
        ivFull = (ImageView) findViewById(R.id.iv_full);
        pbPlay = (ProgressBar) findViewById(R.id.pb_local);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        // Controls start disabled, and MSG_LOAD_SUCC enables them when a clip starts playing.
        // mHandler is a field initialised before onCreate, so it can be used here.
        mHandler.sendEmptyMessage(MSG_LOAD_ERROR);
        mTimeLineView = (TimeLineView) findViewById(R.id.time_line);
        mTimeLineView.setOnControlListener(this);
        tvDate = (TextView) findViewById(R.id.tv_date);
        ivPreDate = (ImageButton) findViewById(R.id.iv_date_pre);
        ivNextDate = (ImageButton) findViewById(R.id.iv_date_next);
        llDate = (LinearLayout) findViewById(R.id.ll_date);
        llRecordTime = (LinearLayout) findViewById(R.id.ll_record_time);
        tvRecordTime = (TextView) findViewById(R.id.tv_record_time);
        llShowSnap = (RelativeLayout) findViewById(R.id.ll_show_snap);
        ivSnapShow = (ImageView) findViewById(R.id.iv_snap_show);
        ivSnapPlay = (ImageView) findViewById(R.id.iv_snap_show_play);
        llFullTop = (RelativeLayout) findViewById(R.id.rl_full_top);
        ivFullBack = (ImageButton) findViewById(R.id.iv_full_back);
        tvFullTitle = (TextView) findViewById(R.id.tv_full_title);
        tvPlayTimeFull = (TextView) findViewById(R.id.tv_play_time_full);
        ivFullVoice = (ImageView) findViewById(R.id.iv_full_voice);
        ivFullRecord = (ImageView) findViewById(R.id.iv_full_record);
        ivFullCapture = (ImageView) findViewById(R.id.iv_full_capture);
        llFullIcon = (LinearLayout) findViewById(R.id.ll_full_icon);
        //设置监听
        ivVoice.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        ivCapture.setOnClickListener(this);
        ivFull.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        ivNextDate.setOnClickListener(this);
        ivPreDate.setOnClickListener(this);
        ivSnapShow.setOnClickListener(this);
        ivSnapPlay.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);

        ivFullBack.setOnClickListener(this);
        ivFullVoice.setOnClickListener(this);
        ivFullRecord.setOnClickListener(this);
        ivFullCapture.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        ivPreDate.setOnClickListener(this);
        ivNextDate.setOnClickListener(this);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        // The portrait layout params of the date bar and the timeline. They are kept so
        // changeDateLocation can restore them after landscape.
        lpOldDate = (RelativeLayout.LayoutParams) llDate.getLayoutParams();
        lpOldTimeLine = (RelativeLayout.LayoutParams) mTimeLineView.getLayoutParams();
        //获取屏幕大小，布满屏幕，设定播放器宽高
        int width = ScreenUtil.getScreenWidth(mContext);
        // The player box is 16:9 of the screen width. For example, width 1080 gives height 1080 *
        // 9 / 16 = 607 after integer division.
        ViewGroup.LayoutParams layoutParams = llPlayer.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width * 9 / 16;
        llPlayer.setLayoutParams(layoutParams);
        String deviceId = LocalFileUtils.getLocalDeviceId();
        // getDeviceSupportTFCarShow is asked only after getDeviceLoadedConfig returns true for the
        // local device id.
        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(deviceId)) {
            if(DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(deviceId)) {
                tlTitle.setRightVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取数据
     */
    private void initData() {
        // The device IP is the current Wi-Fi IP. With no Wi-Fi IP, a toast is shown and the
        // activity is removed through ActivityStackUtil without reading the extras.
        mDeviceIp = NetworkUtil.getWifiIp(mContext);
        if (mDeviceIp == null) {
            ToastUtil.show(R.string.local_connect_wifi);
            ActivityStackUtil.remove(this);
        } else {
            // Defaults are orientation 0, no card and a null disk name. A false card flag sends
            // the first query through querySDCardStatus.
            SCREEN_ORIENTATION = getIntent().getIntExtra("SCREEN_ORIENTATION", 0);
            mHasSDCard = getIntent().getBooleanExtra("hasSDCard", false);
            mDiskName = getIntent().getStringExtra("diskName");
            tlTitle.setTitle(R.string.my_wifi_device);
        }
    }

    /**
     * 移动到某个时间段
     * @param offset 偏移量
     */
    public void playBySelectTime(long offset) {
        //跳转到指定位置回调，offset为跳转位置的偏移量
        mTimeLineView.scrollToTime(offset);
    }

    /**
     * 播放器初始化
     */
    private void loadData() {
        // The player and its listener are built once. Later calls, such as the one from onResume
        // after a format, only show loading and reopen the session. setTime here also starts the
        // one-second clock loop, so only one loop runs per instance.
        if (mScreenPlayer == null) {
            tvFullTitle.setText(R.string.my_wifi_device);
            LogUtils.e("SD卡状态查了没有：" + mHasSDCard);
            setTime();
            //初始化player
            mScreenPlayer = new ScreenPlayer(mGlSurfaceView, 2, true);
            mScreenPlayer.setOnPlayerStateChangeListener(new ScreenPlayer.OnPlayerStateChangeListener() {
                @Override
                public void onVideoPlaying(int time) {
                    // The clip is playing. The timeline starts scrolling at 1f, its time label is
                    // hidden, the controls are enabled and the spinner is hidden.
                    mTimeLineView.videoPlayOk();
                    mTimeLineView.startScroll(1f);
                    mHandler.sendEmptyMessage(MSG_HIDE_TIMELINE);
                    mHandler.sendEmptyMessage(MSG_LOAD_SUCC);
                    mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                    // Turns audio back on if it was on for an earlier clip. stopMediaVideo set
                    // mVoiceState to IDLE, so clickVoice here takes the turn-on branch.
                    if (hasContinuePlayVoice) {
                        clickVoice();
                    }
                }

                @Override
                public void onVideoTimeout(int errorCode) {
                    // The timeline is released, and the player is force-stopped and drawn black,
                    // before the error code decides what follows.
                    mTimeLineView.setCanScroll(true);
                    mTimeLineView.stopScroll(103);
                    mScreenPlayer.forceStopLiveVideo();
                    mScreenPlayer.drawBlack();
                    // Code 9 goes to mTimeLineView.localVideoStopOk instead of the error UI. Any
                    // other code shows the load-error toast and the refresh button.
                    if (errorCode == 9) {
                        LogUtils.d("播放下一个视频");
                        mTimeLineView.localVideoStopOk();
                    } else {
                        mHandler.sendEmptyMessage(MSG_LOAD_ERROR_WHEN_PLAYING);
                    }
                }

                @Override
                public void onAudioSucc() {
                    mHandler.sendEmptyMessage(MSG_YES_VOICE);
                }

                @Override
                public void onAudioFail() {
                    mHandler.sendEmptyMessage(MSG_NO_VOICE);
                }

                @Override
                public void onRecordStateChange(RecordState state, String path) {
                    // RECORD_ERROR clears isRecording and the counter display and shows a toast.
                    // No timer is running in that case, because only RECORDING starts one.
                    if (RecordState.RECORD_ERROR == state) {
                        isRecording = false;
                        mHandler.sendEmptyMessage(MSG_HIDE_RECORD_TIME);
                        Message msg = new Message();
                        msg.what = MSG_TOAST;
                        msg.obj = getResources().getString(R.string.record_start_failure);
                        mHandler.sendMessage(msg);
                    } else if (RecordState.RECORDING == state) {
                        isRecording = true;
                        startRecordTimer();
                    } else if (RecordState.NO_RECORD == state) {
                        // NO_RECORD with a path shows the preview of the finished file, with its
                        // thumbnail and play icon.
                        showRecordSnapView(path);
                    }
                }

                @Override
                public void onVideoClick() {
                    // Taps toggle the overlay only in landscape. In portrait the controls stay as
                    // they are.
                    if (!ScreenUtil.isScreenPortrait(LocalSDRecordActivity.this)) {
                        if (llFullTop.getVisibility() == View.GONE) {
                            landscapeUIShow(View.VISIBLE);
                        } else {
                            landscapeUIShow(View.GONE);
                        }
                    }
                }
            });
        }
        // Runs on every call, so a repeated loadData closes a connected session and opens a new
        // one.
        loading();
        createSession(); //创建连接
    }

    private void landscapeUIShow(int visiable) {
        // Shows or hides the landscape overlay as one unit. onVideoClick tests llFullTop's
        // visibility to decide which way to toggle.
        mTimeLineView.setVisibility(visiable);
        llDate.setVisibility(visiable);
        llFullTop.setVisibility(visiable);
        llFullIcon.setVisibility(visiable);
    }

    /**
     * 创建session
     */
    private void createSession() {
        // A connected earlier session is closed first, so only one stays open. The credentials
        // come from LocalFileUtils for the local device id.
        closeSession();
        mQuerySession = new Session(LocalFileUtils.getDevicePath(mDeviceIp), LocalFileUtils.getDeviceUserName(), LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()));
        mQuerySession.openSession(new ISessionCallback() {
            @Override
            public void onResult(int result) {
                LogUtils.e("openSession", result == 0 ? "success" : "error");
                // A result of 0 means the session opened. A known card goes straight to the
                // listing; otherwise the card is checked first. Any other result marks the device
                // offline and queues the connect error.
                if (result == 0) {
                    isDeviceConnect = true;
                    if (mHasSDCard) {
                        querySDRecord(1);
                    } else {
                        querySDCardStatus();
                    }
                } else {
                    LogUtils.e("mQuerySession 关闭");
                    isDeviceConnect = false;
                    mHandler.sendEmptyMessage(MSG_CONNECT_ERROR);
                }
            }
        });
    }

    /**
     * 查询sd状态
     */
    private void querySDCardStatus() {
        //session断线了，这里先判断下
        if (!isDeviceConnect) {
            // Reconnects instead of failing. When the session opens, createSession calls
            // querySDRecord or querySDCardStatus again.
            LogUtils.e("session掉线了哦, 继续连接session");
            loading();
            createSession();
            return;
        }
        // isDeviceConnect is already known to be true here, so this falls to the else branch only
        // when mQuerySession is null.
        if (mQuerySession != null && isDeviceConnect){
            mQuerySession.jcpCmd("devrecordcfg -act list", new IJcpCallback() {
                @Override
                public void onResult(int key, int method, String result) {
                    LogUtils.d(result == null ? "null" : result);
                    //判断返回结果里面是否有宿主机信息
                    if (result != null && result.indexOf("[Success]") >= 0){
                        // The reply is searched for [Success]. substring(9) then drops the first
                        // nine characters, the length of that tag, before the rest is split into a
                        // map on ';'.
                        Map<String, String> configMap = StringUtil.strToMap(result.substring(9), ";"); //去掉[Success]
                        //有共享ghost卡
                        if (configMap.get("diskname0") != null && !configMap.get("diskname0").contains("samba") && !configMap.get("diskname0").contains("nfs")){
                            // diskname0 is tried before diskname1, and a name containing samba or
                            // nfs does not count as a card. A match stores the name and queues the
                            // listing through MSG_QUERY_RECORD.
                            mDiskName = configMap.get("diskname0"); //获取名字
                            mHasSDCard = true;
                            mHandler.sendEmptyMessage(MSG_QUERY_RECORD);
                        } else if (configMap.get("diskname1") != null && !configMap.get("diskname1").contains("samba") && !configMap.get("diskname1").contains("nfs")){ //有共享ghost卡
                            mDiskName = configMap.get("diskname1");
                            mHasSDCard = true;
                            mHandler.sendEmptyMessage(MSG_QUERY_RECORD);
                        }else { //没有有共享ghost卡
                            // Neither disk name fits. The card panel replaces the timeline and
                            // loading ends.
                            mHasSDCard = false;
                            mHandler.sendEmptyMessage(MSG_NO_SDCARD);
                            mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                        }
                    } else { //sd卡返回信息fail
                        // The reply was null or had no [Success]. The toast message also ends
                        // loading in mHandler.
                        mHasSDCard = false;
                        Message msg = new Message();
                        msg.what = MSG_TOAST;
                        msg.obj = getResources().getString(R.string.get_sd_information_fail);
                        mHandler.sendMessage(msg);
                    }
                }
            });
        } else { //session为空
            Message msg = new Message();
            msg.what = MSG_TOAST;
            msg.obj = getResources().getString(R.string.get_sd_information_fail);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 查询sd卡文件
     */
    private void querySDRecord(int research) {
        // Uses the same reconnect path as querySDCardStatus: reopen the session and let its
        // callback query again.
        if (!isDeviceConnect) {
            LogUtils.e("seseeion掉线了哦,继续连接session");
            loading();
            createSession();
            return;
        }
        // The search covers the whole selected day, from 00:00:00 to 23:59:59 of mYear, mMonth and
        // mDay.
        String startTime = mYear + "-" + StringUtil.getZeroStr(mMonth) + "-" + StringUtil.getZeroStr(mDay) + " 00:00:00";
        String endDate = mYear + "-" + StringUtil.getZeroStr(mMonth)+ "-" + StringUtil.getZeroStr(mDay);
        if(mQuerySession != null && isDeviceConnect){
            // research is 1 for the first request of a search and 0 for follow-up pages. Each
            // request asks for up to 50 items.
            String cmd = String.format("searchfilecfg -act list -research %d -type 0 -suffix 2 -starttime '%s ' -endtime '%s 23:59:59' -itemnum 50", research, startTime, endDate);
            mQuerySession.jcpCmd(cmd, new IJcpCallback() {
                @Override
                public void onResult(int i, int i1, String result) {
                    try{
                        LogUtils.d("查询sd卡："+(result==null?"null":result));
                        //判断获取信息需要查询的类型是否存在
                        if (result != null && result.indexOf("[Success]") >= 0){
                            Map<String, String> replyMap = StringUtil.strToMap(result.substring(9), ";"); //去掉[Success]
                            // A complete value of 1 means more pages follow. Any other value ends
                            // the paging.
                            int hasNext = DataUtil.convertToInt(replyMap.get("complete"), 0);
                            final int itemnum = DataUtil.convertToInt(replyMap.get("itemnum"), 0);
                            // With itemnum 0 nothing is added, but the paging decision below still
                            // runs.
                            if (itemnum > 0) {
                                final String[] resultArray = replyMap.get("resultlist").split("#");
                                final String mp4dir = replyMap.get("mp4dir");
                                // Entries are added on the main looper. mTimeLineHandler shares
                                // that looper, so this runnable is queued ahead of the
                                // MSG_TIME_LINE_START sent after the last page, and transferData
                                // sees every entry.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The loop stops at the smaller of itemnum and the number
                                        // of '#'-separated pieces. For example, itemnum 50 with 48
                                        // pieces reads 48.
                                        for (int i2 = 0; i2 < itemnum && i2 < resultArray.length; i2++) {
                                            // Only ".mp4" entries are kept, and duplicates are skipped, so
                                            // a page that repeats earlier items adds nothing. When mp4dir
                                            // is present, it is put in front of the entry.
                                            //如果包含/mp4，路径里面是带在目录下
                                            String entry = mp4dir == null ? resultArray[i2] : mp4dir + resultArray[i2];
                                            if (!TextUtils.isEmpty(resultArray[i2]) && resultArray[i2].contains(".mp4") && !dataList.contains(entry)) {
                                                dataList.add(entry);
                                            }
                                        }
                                    }
                                });
                            }
                            // Each follow-up page is requested from inside this callback. The last
                            // page sends MSG_TIME_LINE_START, which builds the timeline.
                            if (hasNext == 1) {
                                querySDRecord(0);
                            } else {
                                mTimeLineHandler.sendEmptyMessage(MSG_TIME_LINE_START);
                            }
                        }else{
                            //TODO:这里找不到,需要处理
                            mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                            // The listing failed. Loading ends and an info-error toast is shown,
                            // and the timeline is not started.
                            mHandler.sendEmptyMessage(MSG_QUERY_ERROR);
                        }
                    }catch (Exception e){
                        // Any exception here is printed and not rethrown. After that, no further
                        // page is requested and MSG_TIME_LINE_START is not sent for this search.
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Message msg = new Message();
            msg.what = MSG_TOAST;
            msg.obj = getResources().getString(R.string.get_sd_information_fail);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 转换数据
     */
    private void transferData(){
        // An empty dataList leaves recordInfoList as it is. queryRecordByDate clears both lists
        // before a search.
        if(!DataUtil.isEmpty(dataList)){
            if(recordInfoList == null){
                recordInfoList = new ArrayList<>();
            }else{
                recordInfoList.clear();
            }
            for (String j : dataList) {
                RecordInfoBean info = new RecordInfoBean();
                info.setDeviceId(mDeviceIp);
                info.setChanNo(1);
                // Only the last '/' segment is parsed. An entry without '/' yields a single part
                // and adds no bean.
                String[] nameSplit = j.split("/");
                if(nameSplit != null && nameSplit.length >= 2){
                    // The start is the selected date plus characters 2 to 7 of the file name as
                    // HHmmss. The length is characters 9 to 12, read as seconds. For a name
                    // P0123045_0600.mp4 this gives 12:30:45 on that day and 0600, which is 600 s
                    // or 600000 ms.
                    String dateTimeStr = mYear + StringUtil.getZeroStr(mMonth)  + StringUtil.getZeroStr(mDay) + nameSplit[nameSplit.length - 1].substring(2, 8);
                    String timeLength = nameSplit[nameSplit.length - 1].substring(9, 13);
                    // Names starting with A or W are alert records, and any other start is a plan
                    // record.
                    if(nameSplit[nameSplit.length - 1].startsWith("A") || nameSplit[nameSplit.length - 1].startsWith("W")){
                        info.setRecordType(RecordType.ALERT_RECORD);
                    }else{
                        info.setRecordType(RecordType.PLAN_RECORD);
                    }
                    long timeMillis = DateTimeUtil.convertStringTimeToLong(dateTimeStr, "yyyyMMddHHmmss");
                    info.setStartTime(timeMillis);
                    info.setTimeLen(DataUtil.convertToInt(timeLength, 0) * 1000);
                    recordInfoList.add(info);
                }
            }
        }
    }


    /**
     * Runs on the looper of the thread that creates the activity, which is the main thread. It
     * reacts only to MSG_TIME_LINE_START.
     */
    private Handler mTimeLineHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Builds the beans and ends loading. With no beans it shows the no-record panel and
            // clears the timeline; otherwise it loads the spans, allows scrolling and calls
            // playBySelectTime(1).
            if (msg.what == MSG_TIME_LINE_START) {
                transferData();
                mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                if (DataUtil.isEmpty(recordInfoList)) {
                    mHandler.sendEmptyMessage(MSG_NO_CLOUD_RECORD);
                    mTimeLineView.setRecordInfoList(null, false);
                } else {
                    mHandler.sendEmptyMessage(MSG_HAS_CLOUD_RECORD);
                    mTimeLineView.setRecordInfoList(recordInfoList, false);
                    mTimeLineView.setCanScroll(true);
                    //不为空的话，定位到开始1秒
                    playBySelectTime(1);
                }
            }
        }
    };

    /**
     * 播放视频
     */
    private void startPlayVideo() {
        // Without a Wi-Fi IP, loading is cancelled and a toast asks for a local connection.
        if (NetworkUtil.getWifiIp(mContext) == null) {
            cancelLoading();
            ToastUtil.show(R.string.local_connect_wifi);
            return;
        }
        // Starts only when the player reports NO_VIDEO, so a call while a clip is active is
        // ignored.
        if (mScreenPlayer.getVideoState() == VideoState.NO_VIDEO) {
            mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
            //稍作延时后在后台线程开始播放
            final Timer timer = new Timer();
            // startLiveVideo runs 10 ms later on the Timer's thread instead of the main thread.
            // mRecordPath and mSeekToSeconds are read at that moment, not when this is scheduled.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling inside the task ends this one-shot Timer's thread after the run.
                    timer.cancel();
                    mScreenPlayer.startLiveVideo(mRecordPath, LocalFileUtils.getDeviceUserName(), LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()), mSeekToSeconds, 1);
                }
            }, 10);
        }
    }

    /**
     * 设置时间
     */
    private void setTime() {
        // Resets the selected date to today. Setting the hour, minute and second does not change
        // the year, month and day read here.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH)  + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Shows the current clock and starts the one-second MSG_REFRESH_TIME loop. From then on
        // the loop shows the timeline's time.
        setTime(System.currentTimeMillis());
        setCurrDataText();
        mTimeLineView.setDate(mYear, mMonth, mDay);
    }

    /**
     * 设置当前日期的文字，判断是否是今日，是今日不能加一天
     */
    private void setCurrDataText() {
        // When the date is today the next-day button is disabled, so it cannot move the date past
        // today.
        if (DateUtil.isDateToday(mYear, mMonth, mDay) ) {
            ivNextDate.setEnabled(false);
        } else {
            ivNextDate.setEnabled(true);
        }
        tvDate.setText(mYear + "-" + StringUtil.getZeroStr(mMonth) + "-" + StringUtil.getZeroStr(mDay));
    }

    private void setTime(long time) {
        tvPlayTime.setText(DateUtil.getFormatTime(time, "HH:mm:ss"));
        tvPlayTimeFull.setText(DateUtil.getFormatTime(time, "HH:mm:ss"));
        // Each call schedules the next MSG_REFRESH_TIME, whose handler calls setTime(String),
        // which schedules again. Only removeCallbacksAndMessages in onDestroy ends this loop.
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, 1000);
    }

    private void setTime(String time) {
        // Expects a date and a time separated by a space, like the timeline text that onResume
        // parses with yyyy-MM-dd HH:mm:ss. It shows the second piece.
        tvPlayTime.setText(time.split(" ")[1]);
        tvPlayTimeFull.setText(time.split(" ")[1]);
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, 1000);
    }

    /**
     * 停止视频
     */
    private void stopMediaVideo() {
        // Does nothing until loadData has built the player. An active recording is stopped without
        // saving, the time label is shown, the controls are disabled and voice is marked IDLE.
        // Then the timeline stops and the player stops the stream.
        if (mScreenPlayer != null) {
            if (isRecording) {
                stopRecord(false);
            }
            mHandler.sendEmptyMessage(MSG_SHOW_TIMELINE);
            mHandler.sendEmptyMessage(MSG_LOAD_ERROR);
            mHandler.sendEmptyMessage(MSG_STOP_VIDEO);
            //音频
            mVoiceState = MediaState.IDLE;
            if (mTimeLineView != null) {
                mTimeLineView.stopScroll(103);
            }
            mScreenPlayer.stopLiveVideo();
        }
    }

    /**
     * 注册广播接收者
     */
    private void addRegisterReceiver(){
        // Registered at most once per instance because of the null check.
        if(captureBroadcastReceiver == null){
            captureBroadcastReceiver = new CaptureBroadcastReceiver();
            IntentFilter filter = new IntentFilter("Action_Screen_Shot");
            registerReceiver(captureBroadcastReceiver, filter);
        }
    }

    /**
     * 注销广播接收者
     */
    private void unRegisterReceiver(){
        unregisterReceiverSafe(captureBroadcastReceiver);
    }

    /**
     * 计算日期
     * @param increse 增减
     */
   private void calcDate(int increse){
       // Calendar is lenient by default and computes fields only on get, so an overflowing day
       // rolls into the month and year. For example, mDay 1 with -1 sets day 0, which reads back
       // as the last day of the previous month; in month 1 it also steps the year back.
       Calendar calendar = Calendar.getInstance();
       calendar.set(Calendar.HOUR_OF_DAY, 0);
       calendar.set(Calendar.MINUTE, 0);
       calendar.set(Calendar.SECOND, 0);
       calendar.set(Calendar.DAY_OF_MONTH, mDay + increse);
       calendar.set(Calendar.MONTH, mMonth - 1); //这里-1是因为月份会+1
       calendar.set(Calendar.YEAR, mYear);
       //重新赋值
       mYear = calendar.get(Calendar.YEAR);
       mMonth = calendar.get(Calendar.MONTH) + 1; //月份需要手动+1
       mDay = calendar.get(Calendar.DAY_OF_MONTH);
   }

    /**
     * 前进一天或后退一天
     * @param increase 增加1或-1
     */
    private void gotoDate(int increase) {
        // mStartTime is zeroed and the controls are disabled before the playing clip is stopped
        // and the new day's listing is queried.
        calcDate(increase);
        mStartTime = 0;
        mHandler.sendEmptyMessage(MSG_LOAD_ERROR);
        setCurrDataText();
        mTimeLineView.setDate(mYear, mMonth, mDay);
        stopMediaVideo();
        queryRecordByDate();
    }

    /**
     * 显示DataPickerDialog
     */
    private void showDatePickerDialog() {
        if (dateDialog == null) {
            // API levels above 17 get the Material light dialog theme; older ones get
            // DeviceDefault.
            boolean isLollipop = Build.VERSION.SDK_INT > 17;
            int border = isLollipop ? android.R.style.Theme_Material_Light_Dialog : android.R.style.Theme_DeviceDefault;
            dateDialog = new DatePickerDialog(this, border, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // The dialog reference is dropped after use, so the next showDatePickerDialog
                    // builds a new one.
                    if (dateDialog != null && dateDialog.isShowing()) {
                        dateDialog.dismiss();
                        dateDialog = null;
                    }
                    // DatePicker months start at 0, while mMonth here starts at 1.
                    int monthNew = month + 1;
                    if (DateUtil.validDate(year, monthNew, day)) {
                        // Picking the same day does nothing. A different valid day is stored, and
                        // gotoDate(0) reloads without shifting it further. An invalid date only
                        // shows a toast.
                        if (!(mYear == year && mMonth == monthNew && mDay == day)) { //时间有变化时，需要重新显示和查询
                            mYear = year;
                            mMonth = monthNew;
                            mDay = day;
                            mStartTime = 0;
                            gotoDate(0);
                        }
                    } else {
                        ToastUtil.show(R.string.record_date_bigger_than_today);
                    }
                }
            }, mYear, mMonth - 1, mDay);
        }
        if (dateDialog != null && !dateDialog.isShowing()) {
            // A reused dialog is moved to the current selection before it is shown, since the
            // arrow buttons may have changed the date.
            dateDialog.getDatePicker().updateDate(mYear, mMonth - 1, mDay);
            dateDialog.show();
        }
    }

    /**
     * 查找云录像
     */
    private void queryRecordByDate() {
        // The same Wi-Fi check as in startPlayVideo.
        if (NetworkUtil.getWifiIp(mContext) == null) {
            cancelLoading();
            ToastUtil.show(R.string.local_connect_wifi);
            return;
        }
        mHandler.sendEmptyMessage(MSG_LOADING);
        // Both lists and the timeline are emptied before paging restarts with research 1, so pages
        // from the new day do not mix with the old day.
        dataList.clear(); //1.清空所有的数据
        recordInfoList.clear();
        mTimeLineView.setRecordInfoList(null, false);
        querySDRecord(1);//2.查询sd卡文件
    }

    /**
     * 获取录像的rtsp地址
     * @param record_path
     * @return
     */
    private String getRtspRecordPath(String record_path) {
        return "rtsp://" + mDeviceIp + "/" + record_path;
    }

    /**
     * 滑动时间轴收到的播放回调，这里会回调录像视频
     * @param currTime 当前时间
     */
    @Override
    public void onPlayVideo(long currTime) {
        LogUtils.e("onPlayVideo:" + currTime);
        // currTime is added to the start of the selected day to give an absolute time. The first
        // span with start <= time < start + length wins. For example, a span starting at 12:30:45
        // with 600000 ms and a time of 12:32:45 give a seek of 120000 / 1000 = 120 s. If no span
        // covers the time, the path stays empty and the timeline is allowed to scroll again.
        long dateLong = DateTimeUtil.formatDate(mYear, mMonth, mDay);
        long timeMillis = dateLong + currTime;
        mRecordPath = "";
        mSeekToSeconds = 0;
        for (int i = 0, size = recordInfoList.size(); i < size; i++) {
            RecordInfoBean info = recordInfoList.get(i);
            if (info.getStartTime() <= timeMillis && (info.getStartTime() + info.getTimeLen() > timeMillis)) {
                mRecordPath = getRtspRecordPath(dataList.get(i));
                mSeekToSeconds = (int) (timeMillis - info.getStartTime()) / 1000;
                break;
            }
        }
        if (!TextUtils.isEmpty(mRecordPath)) {
            startPlayVideo();
        } else {
            mTimeLineView.setCanScroll(true);
        }
    }

    /**
     * 本地播放下一个回调
     * @param currTime
     */
    @Override
    public void onLocalPlayNextVideo(long currTime) {
        LogUtils.e("播下一个视频:" + currTime);
        // Matches only a span that starts exactly at the given time, and plays it from its start
        // with seek 0. Unlike onPlayVideo, no range check is made.
        long dateLong = DateTimeUtil.formatDate(mYear, mMonth, mDay);
        long timeMillis = dateLong + currTime;
        mRecordPath = "";
        mSeekToSeconds = 0;
        for (int i = 0, size = recordInfoList.size(); i < size; i++) {
            RecordInfoBean info = recordInfoList.get(i);
            if (info.getStartTime() == timeMillis) {
                mRecordPath = getRtspRecordPath(dataList.get(i));
                break;
            }
        }
        if (!TextUtils.isEmpty(mRecordPath)) {
            startPlayVideo();
        } else {
            mTimeLineView.setCanScroll(true);
        }
    }

    @Override
    public void onStopVideo(boolean total) {
        LogUtils.e("拖动回调，onStopVideo");
        // Stops the current clip, then tells the timeline the stop is done.
        stopMediaVideo();
        mTimeLineView.videoStopOk();
    }

    private void closeSession() {
        // Only a session marked as connected is closed. Then the static reference and the flag are
        // cleared.
        if (mQuerySession != null && isDeviceConnect) {
            mQuerySession.closeSession();
            mQuerySession = null;
            isDeviceConnect = false;
        }
    }


    private class CaptureBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The path under Extra_File_Path goes to showSnapView, which ignores an empty or null
            // path.
            String filePath = intent.getStringExtra("Extra_File_Path");
            //用来显示截屏快照
            showSnapView(filePath);
        }
    }

    /**
     * 显示快照截图
     * @param path
     */
    private void showSnapView(String path) {
        // Shows the preview with the picture and adds the flash overlay at once. The overlay is
        // removed after 300 ms and the preview is hidden after 2000 ms. onDestroy removes these
        // delayed runnables along with the other messages.
        if (!TextUtils.isEmpty(path)) {
            Message msg = new Message();
            msg.what = MSG_SHOW_CAPTURE_SNAP;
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
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                }
            }, 2000);
        }
    }

    /**
     * 显示录像快照
     * @param path
     */
    private void showRecordSnapView(String path) {
        // Same timing as showSnapView. mCurrRecordPath is the file the play icon later opens.
        if (!TextUtils.isEmpty(path)) {
            Message msg = new Message();
            msg.what = MSG_SHOW_RECORD_SNAP;
            msg.obj = path;
            mHandler.sendMessage(msg);
            mCurrRecordPath = path;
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
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                }
            }, 2000);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dialog is discarded so that it is rebuilt in the new orientation.
        if (dateDialog != null) {
            dateDialog.dismiss();
            dateDialog = null;
        }
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        // The timeline's scroll view is resized to the new display width, and its time area is
        // rebuilt.
        mTimeLineView.getScrollView().setWidth(point.x);
        mTimeLineView.getScrollView().initTimeAreaView();
        DisplayMetrics dm = getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Landscape sets the fullscreen window flag, makes the player fill the display, hides the
        // portrait bars, shows the overlay and moves the date bar and timeline onto the video.
        // Portrait clears the flag and restores the 16:9 box.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams layoutParams = llPlayer.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            llPlayer.setLayoutParams(layoutParams);
            setPortraitLayout(View.GONE);
            setLandscapeLayout(View.VISIBLE);
            changeDateLocation(true);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams layoutParams = llPlayer.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width * 9 / 16;
            llPlayer.setLayoutParams(layoutParams);
            setPortraitLayout(View.VISIBLE);
            setLandscapeLayout(View.GONE);
            changeDateLocation(false);
        }
    }

    /**
     * 切换时间显示位置
     */
    private void changeDateLocation(boolean isLandscape) {
        // Example at density 3 and height 1080: the left margin is 150. With a 180 px timeline and
        // a 120 px date bar, topMargin = 1080 - 180 - 120 - 60 = 720. The heights are read from
        // the views as they are before the new params apply.
        if (isLandscape) {
            DisplayMetrics dm = getDisplayMetrics();
            int height = dm.heightPixels;
            RelativeLayout.LayoutParams lpDate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpDate.leftMargin = (int) (50 * ScreenUtil.getScreenDensity(this));
            int timeLineHeight = mTimeLineView.getHeight();
            int dateHeight = llDate.getHeight();
            lpDate.topMargin = height - timeLineHeight - dateHeight - (int) (20 * ScreenUtil.getScreenDensity(mContext));
            llDate.setLayoutParams(lpDate);
            llDate.setBackgroundResource(R.drawable.date_full_button);

            RelativeLayout.LayoutParams lpTimeLine = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpTimeLine.leftMargin = 0;
            lpTimeLine.height = (int) (60 * ScreenUtil.getScreenDensity(mContext));
            // The timeline is 60 dp tall and held at the bottom by its top margin.
            lpTimeLine.topMargin = height - (int) (60 * ScreenUtil.getScreenDensity(mContext));
            mTimeLineView.setLayoutParams(lpTimeLine);
        } else {
            // Portrait restores the params saved in initViews.
            llDate.setLayoutParams(lpOldDate);
            llDate.setBackgroundResource(R.drawable.date_button);

            mTimeLineView.setLayoutParams(lpOldTimeLine);
        }
    }

    private void setPortraitLayout(int isShow) {
        // The title and the bottom bar belong only to the portrait layout.
        tlTitle.setVisibility(isShow);
        llBottom.setVisibility(isShow);
    }

    private void setLandscapeLayout(int isShow) {
        llFullTop.setVisibility(isShow);
        // With no records, the landscape icons, timeline and date bar keep their current
        // visibility.
        if(!DataUtil.isEmpty(recordInfoList)){
            llFullIcon.setVisibility(isShow);
            mTimeLineView.setVisibility(View.VISIBLE);
            llDate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All view work queued from session, player, timer and timeline callbacks runs here on the
     * main looper.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOAST:
                    // Every toast sent through this path also ends loading.
                    ToastUtil.show((String) msg.obj);
                    cancelLoading();
                    break;
                case MSG_LOADING:
                    loading();
                    break;
                case MSG_CANCEL_LOADING:
                    cancelLoading();
                    break;
                case MSG_SHOW_TIMELINE:
                    if (mTimeLineView != null) {
                        mTimeLineView.showTimeTv();
                    }
                    break;
                case MSG_HIDE_TIMELINE:
                    if (mTimeLineView != null) {
                        mTimeLineView.hideTimeTv();
                    }
                    break;
                case MSG_REFRESH_TIME:
                    // Part of the one-second clock loop started in setTime.
                    setTime(mTimeLineView.getTime().toString());
                    break;
                case MSG_QUERY_RECORD:
                    querySDRecord(1);
                    break;
                case MSG_NO_CLOUD_RECORD:
                    // No recordings for the day. The no-record panel replaces the card panel and
                    // the clock labels are hidden.
                    llSDInfo.setVisibility(View.GONE);
                    llNoRecord.setVisibility(View.VISIBLE);
                    tvPlayTime.setVisibility(View.GONE);
                    tvPlayTimeFull.setVisibility(View.GONE);
                    break;
                case MSG_HAS_CLOUD_RECORD:
                    llNoRecord.setVisibility(View.GONE);
                    llSDInfo.setVisibility(View.GONE);
                    mTimeLineView.setVisibility(View.VISIBLE);
                    break;
                case MSG_NO_SDCARD:
                    // No usable card. The timeline, date bar and format button are hidden and the
                    // card info panel is shown.
                    mTimeLineView.setVisibility(View.GONE);
                    llDate.setVisibility(View.GONE);
                    tlTitle.setRightVisibility(View.GONE);
                    llSDInfo.setVisibility(View.VISIBLE);
                    tvPlayTime.setVisibility(View.GONE);
                    tvPlayTimeFull.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_PROGRESS:
                    pbPlay.setVisibility(View.VISIBLE);
                    ivRefresh.setVisibility(View.GONE);
                    break;
                case MSG_HIDE_PROGRESS:
                    pbPlay.setVisibility(View.GONE);
                    break;
                case MSG_LOAD_SUCC:
                    // Enables voice, recording and capture in both layouts once a clip plays.
                    ivVoice.setEnabled(true);
                    ivRecord.setEnabled(true);
                    ivCapture.setEnabled(true);
                    ivFullVoice.setEnabled(true);
                    ivFullRecord.setEnabled(true);
                    ivFullCapture.setEnabled(true);
                    break;
                case MSG_LOAD_ERROR:
                    // Resets the icons to voice off and not recording, then disables all six
                    // controls.
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_no);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no_circle);
                    ivRecord.setBackgroundResource(R.drawable.icon_record);
                    ivFullRecord.setBackgroundResource(R.drawable.icon_f_record_circle);
                    ivVoice.setEnabled(false);
                    ivRecord.setEnabled(false);
                    ivCapture.setEnabled(false);
                    ivFullVoice.setEnabled(false);
                    ivFullRecord.setEnabled(false);
                    ivFullCapture.setEnabled(false);
                    break;
                case MSG_LOAD_ERROR_WHEN_PLAYING: //sd拿不到录像文件时候处理
                    ToastUtil.show(R.string.video_load_error);
                    // Stops the spinner and shows the refresh button, which calls startPlayVideo
                    // again.
                    pbPlay.setVisibility(View.GONE);
                    ivRefresh.setVisibility(View.VISIBLE);
                    break;
                case MSG_NO_VOICE:
                    // mVoiceState and hasContinuePlayVoice are always changed together, here and
                    // in the case below.
                    mVoiceState = MediaState.IDLE;
                    hasContinuePlayVoice = false;
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_no);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no_circle);
                    break;
                case MSG_YES_VOICE:
                    // Audio is marked on, and the next clip will restore it from onVideoPlaying.
                    mVoiceState = MediaState.RUNNING;
                    hasContinuePlayVoice = true;
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_yes);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_yes_circle);
                    break;
                case MSG_CONNECT_ERROR:
                    cancelLoading();
                    ToastUtil.show(getResources().getString(R.string.local_device_conn_error));
                    // The timeline is hidden only when no records are loaded to show.
                    if (DataUtil.isEmpty(recordInfoList)) {
                        mTimeLineView.setVisibility(View.GONE);
                    }
                    break;
                case MSG_SHOW_RECORD_TIME:
                    // Sent once when the timer starts and then on every tick.
                    String tempRecordTime = StringUtil.getTimeFormatSeconds(mRecordTimeSecond);
                    llRecordTime.setVisibility(View.VISIBLE);
                    tvRecordTime.setText(tempRecordTime);
                    ivRecord.setBackgroundResource(R.drawable.icon_stop_record);
                    ivFullRecord.setBackgroundResource(R.drawable.icon_f_stoprecord_circle);
                    break;
                case MSG_HIDE_RECORD_TIME:
                    tvRecordTime.setText("");
                    llRecordTime.setVisibility(View.GONE);
                    ivRecord.setBackgroundResource(R.drawable.icon_record);
                    ivFullRecord.setBackgroundResource(R.drawable.icon_f_record_circle);
                    break;
                case MSG_SHOW_CAPTURE_SNAP:
                    String path = (String) msg.obj;
                    // The capture is decoded only if the file exists; otherwise the preview stays
                    // hidden.
                    File capFile = new File(path);
                    if (capFile.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        Bitmap capBitmap = BitmapFactory.decodeFile(capFile.getAbsolutePath());
                        ivSnapShow.setImageBitmap(capBitmap);
                    }
                    break;
                case MSG_SHOW_RECORD_SNAP:
                    // LocalFileUtils derives the thumbnail path from the recording path. The play
                    // icon marks this preview as a recording.
                    String thumbPath = LocalFileUtils.getRecordThumbPathFromRecord((String) msg.obj);
                    File file = new File(thumbPath);
                    if (file.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        ivSnapPlay.setVisibility(View.VISIBLE);
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        ivSnapShow.setImageBitmap(bitmap);
                    }
                    break;
                case MSG_HIDE_SNAP:
                    llShowSnap.setVisibility(View.GONE);
                    ivSnapPlay.setVisibility(View.GONE);
                    break;
                case HANDLER_SNAP_FLASH_SHOW:
                    if (snapFlashView == null) {
                        snapFlashView = new View(LocalSDRecordActivity.this);
                        snapFlashView.setBackgroundColor(getResources().getColor(R.color.quality_bg));
                    }
                    // A view that already has a parent cannot be added again, so it is detached
                    // first. The same view is reused for every flash.
                    if (snapFlashView.getParent() != null) {
                        ((ViewGroup)snapFlashView.getParent()).removeView(snapFlashView);
                    }
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
                    // -1 and -1 are MATCH_PARENT, so the overlay covers the player box.
                    llPlayer.addView(snapFlashView, lp);
                    break;
                case HANDLER_SNAP_FLASH_HIDE:
                    if (snapFlashView != null) {
                        llPlayer.removeView(snapFlashView);
                    }
                    break;
                case MSG_QUERY_ERROR:
                    ToastUtil.show(R.string.get_info_error);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume calls loadData. Later resumes act only when records are listed. After a
        // format the day is queried again and the session reopened. Otherwise the clip under the
        // timeline's time, which onStop stopped, is played again from the same point.
        if (hasResume) {
            if(!DataUtil.isEmpty(recordInfoList)) {
                LogUtils.e("格式化成功：" + formatedSD);
                if (formatedSD) {
                    mStartTime = 0;
                    formatedSD = false;
                    queryRecordByDate();
                    loadData();
                } else {
                    //重新处理数据
                    String time = mTimeLineView.getTime().toString();
                    // The timeline text is parsed back to absolute milliseconds with the same
                    // pattern it is printed in.
                    long offset = DateTimeUtil.convertStringTimeToLong(time, "yyyy-MM-dd HH:mm:ss");
                    LogUtils.e("time:" + time + ";timeMillis:" + offset);
                    mRecordPath = "";
                    mSeekToSeconds = 0;
                    for (int i = 0, size = recordInfoList.size(); i < size; i++) {
                        RecordInfoBean info = recordInfoList.get(i);
                        // The same span search as in onPlayVideo.
                        if (info.getStartTime() <= offset && (info.getStartTime() + info.getTimeLen() > offset)) {
                            mRecordPath = getRtspRecordPath(dataList.get(i));
                            mSeekToSeconds = (int) (offset - info.getStartTime()) / 1000;
                            break;
                        }
                    }
                    LogUtils.e("返回后：mRecordPath：" + mRecordPath + ";mSeekToSeconds:" + mSeekToSeconds);
                    if (!TextUtils.isEmpty(mRecordPath)) {
                        // Scrolling is locked while playback starts. With no covering span it is
                        // unlocked instead.
                        mTimeLineView.setCanScroll(false);
                        startPlayVideo();
                    } else {
                        mTimeLineView.setCanScroll(true);
                    }
                }
            }
        } else {
            hasResume = true;
            loadData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped only when records are listed. That matches onResume, which restarts
        // playback only in that case.
        if (!DataUtil.isEmpty(recordInfoList)) {
            stopMediaVideo();
        }
    }

    @Override
    public void onDestroy() {
        // Removing all messages ends the clock loop and any pending snapshot timers before the
        // receiver, session and player are released.
        mHandler.removeCallbacksAndMessages(null);
        unRegisterReceiver();
        closeSession();
        if (mScreenPlayer != null) {
            mScreenPlayer.stopLiveVideo();
        }
        super.onDestroy();
    }

    @Override
    protected DisplayMetrics getDisplayMetrics() {
        // Reads the display metrics through the application context's window service.
        WindowManager wm = (WindowManager) JcoApplication.get().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait instead of leaving the screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            super.onBackPressed();
            finishPage();
        }
    }

    private void finishPage() {
        // Releases the receiver, the session, the player and the timeline scrolling, then removes
        // the activity through ActivityStackUtil.
        unRegisterReceiver();
        closeSession();
        if (mScreenPlayer != null) {
            mScreenPlayer.stopLiveVideo();
        }
        if (mTimeLineView != null) {
            mTimeLineView.stopScroll(103);
        }
        ActivityStackUtil.remove(this);
    }

}
