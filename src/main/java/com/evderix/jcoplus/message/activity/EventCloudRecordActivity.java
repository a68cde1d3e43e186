/*
 * Plays the cloud video recorded for one device event and lets the user pause, seek, unmute and
 * take snapshots while it plays. Launch extras name the device, an optional sub-device, the event
 * and its alarm time. onResume waits until at least 15 seconds after that alarm time, then
 * getEventVideo asks the cloud API for the event's recording list, and startPlay hands the first
 * file name to an LVVodPlayer. Player callbacks, the server callback, a 500 ms Timer and the click
 * handlers mostly route their UI changes through mHandler on the main looper as MSG_ and HANDLER_
 * codes. Progress is counted locally in half-second ticks rather than read back from the player.
 * The page closes itself when that count passes the duration, when the player reports the end, or
 * when the query fails.
 */
package com.evderix.jcoplus.message.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.constant.NetworkStatusType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.bean.EventPlayUrlBean;
import com.evderix.jcoplus.ipcview.bean.ILVPlayerListenerImpl;
import com.evderix.jcoplus.localfile.activity.LocalRecordActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.MediaUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>云录播放类</p>
 */

public class EventCloudRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound by ButterKnife.bind in onCreate, so it is already set when initViews uses it; every
     * other view below is looked up by hand in initViews.
     */
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    /**
     * Container of the video surface. Its size is set to 16:9 of the screen width in portrait and
     * to the full display in landscape, and the snapshot flash view is added to it.
     */
    private RelativeLayout llPlayer;
    private RelativeLayout llTop;
    private RelativeLayout llBottom;
    private TextView tvPlayTime;

    private ImageView ivVoice;
    private ImageView ivRecord;
    private ImageView ivCapture;
    private ImageView ivFull;

    private String TAG = EventCloudRecordActivity.class.getSimpleName();
    private ProgressBar pbPlay;
    private ImageView ivRefresh;
    private long seekTime;                              //快进的时间 单位毫秒
    private ZoomableTextureView zoomableTextureView;
    /**
     * Device id from the launch intent; used for the DeviceCache lookup, the null check in
     * startPlay and the snapshot scaling id of non-NVR devices.
     */
    private String iotId;
    /**
     * Created in initVodPlayer and set to null by finishPage or onDestroy after release, which is
     * why each use checks it for null.
     */
    private LVVodPlayer hlsPlayer;
    /**
     * Falls back to iotId when no extra is given; it is the id sent to the event query and to the
     * player's data source.
     */
    private String subIotId;
    /**
     * Duration in milliseconds, read when the player reports STATE_READY; it stays 0 until then,
     * and the progress and seek arithmetic depend on it.
     */
    private int playDuration;
    /**
     * Cloud record file name taken from the first vodList entry; null until a query succeeds, and
     * startPlay refuses to play without it.
     */
    private String mPlayPath;
    private RelativeLayout llNoRecord;
    private ImageView ivSnapPlay;
    private ImageView ivSnapShow;
    private RelativeLayout llShowSnap;

    /**
     * Path of the last saved snapshot, opened when its thumbnail is tapped.
     */
    private String mCurrPicturePath;
    private String mCurrRecordPath;
    private String nickName;
    private DeviceType deviceType;
    private int channel;
    private DeviceInfoBean deviceInfo;
    /**
     * False until the first onResume has run; MSG_HIDE_SNAP sets it false again so that the next
     * onResume reloads the event video instead of resuming.
     */
    private boolean hasResume;

    /**
     * Read from the "startTime" extra with a default of 0, and a value of 0 makes onResume close
     * the page.
     */
    private int alarmTime;          // 预警时间 单位秒

    /**
     * Message codes handled by mHandler; each value must stay unique because handleMessage
     * switches on it.
     */
    private static final int MSG_TOAST = 0;
    private static final int MSG_LOADING = 1;
    private static final int MSG_CANCEL_LOADING = 2;
    private static final int MSG_NO_SDCARD = 3;
    private static final int MSG_QUERY_RECORD = 4;
    private static final int MSG_NO_RECORD = 7;
    private static final int MSG_HAS_RECORD = 9;
    private static final int MSG_HIDE_TIMELINE = 10;
    private static final int MSG_SHOW_TIMELINE = 11;
    private static final int MSG_LOAD_ERROR = 12;
    private static final int MSG_LOAD_SUCC = 13;

    private static final int MSG_SHOW_RECORD_SNAP = 16;
    private static final int MSG_SHOW_CAPTURE_SNAP = 17;
    private static final int MSG_HIDE_SNAP = 18;
    private static final int MSG_HIDE_PROGRESS = 19;
    private static final int MSG_SHOW_PROGRESS = 20;
    private static final int MSG_LOAD_ERROR_WHEN_PLAYING = 21;
    private static final int MSG_CONNECT_ERROR = 22;
    private static final int MSG_YES_VOICE = 23;
    private static final int MSG_NO_VOICE = 24;
    private static final int MSG_STOP_VIDEO = 25;
    private static final int MSG_QUERY_ERROR = 26;

    private static final int HANDLER_SNAP_FLASH_HIDE = 27;
    private static final int HANDLER_SNAP_FLASH_SHOW = 28;
    private static final int HANDLER_SNAP_SHOW = 29;
    private static final int HANDLER_SNAP_HIDE = 30;
    //录像
    private static final int HANDLER_REFRESH_RECORD_TIME = 31;
    private static final int HANDLER_REFRESH_RECORD_STOP = 32;
    private static final int HANDLER_COULD_BUY = 33;
    //更新进度
    private static final int HANDLER_UPDATE_PROGRESS = 34;
    //事件云播放
    private static final int HANDLER_EVENT_CLOUD = 35;
    //开始播放
    private static final int MSG_CLOUD_PALY = 36;
    private static final int MSG_CLOUD_PLAY_START = 37;
    //结束播放 finish
    private static final int MSG_FINISH_PAGE = 38;
    //保存图片
    private static final int MSG_WHAT_MSG_SAVE_PICTURE = 39;

    /**
     * Timer and task that drive HANDLER_UPDATE_PROGRESS; startProgressTimer replaces both as a
     * pair and stopProgressTimer cancels and clears both.
     */
    private Timer mShowProgressTimer;
    private TimerTask mShowProgressTimerTask;
    /**
     * Tick length in milliseconds. setPlayProgress counts one tick as 500 ms, so the factors of 2
     * and 500 in the progress math depend on this value.
     */
    private static final int REFRESH_INTERVAL = 500;

    private LinearLayout llRecordTime;
    private TextView tvRecordTime;
    //录制时间  单位：秒
    private int mCurrRecordTime = 0;
    /**
     * Created on the first snapshot and reused afterwards; it is added over the player and removed
     * again 300 ms later.
     */
    private View snapFlashView;
    private String eventId;

    /**
     * Elapsed playback in 500 ms ticks, incremented by each timer tick and recomputed from the
     * seek bar; a value of 15 means 7.5 seconds.
     */
    private int playPosition;
    /**
     * True while audio is muted, matching the mute(true) in initVodPlayer. A voice click sends
     * MSG_YES_VOICE when it is true and MSG_NO_VOICE when it is false, and each of those handlers
     * flips it.
     */
    private boolean hasContinuePlayVoice = true;
    /**
     * Seek bar range; progress from 0 to 1000 maps linearly onto 0 to playDuration.
     */
    private static final int SEEK_BAR_MAX_LENGTH = 1000;
    /**
     * Set when the user moves the thumb, so onStopTrackingTouch only seeks after a real change.
     */
    private boolean mIsSeekTo = false;
    /**
     * True while playback is meant to run. The pause button toggles it, and onResume only restarts
     * the player when it is true.
     */
    private boolean mCloudPlay = true;
    private RelativeLayout llFullTop;
    private ImageButton ivFullBack;
    private TextView tvFullTitle;
    private TextView tvPlayTimeFull;
    private ImageView ivFullVoice;
    private ImageView ivFullRecord;
    private ImageView ivFullCapture;
    private LinearLayout llFullIcon;

    /**
     * Whether the landscape overlay is showing; a tap in landscape toggles it.
     */
    private boolean isFullShow;
    private LinearLayout llAlarmBottom;
    private TextView tvPlayerProgress;
    private TextView tvPlayerDuration;
    private ImageView ivAlarmPlay;
    /**
     * 视频进度条，最大1000
     */
    private SeekBar mSeekBar;

    /**
     * Set by MSG_HIDE_SNAP; once it is true, startPlay no longer shows the loading spinner.
     */
    private boolean mIsClick;

    /**
     * Passes the result on to PermitUtil for the storage permission that the snapshot button asks
     * for.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE);
    }

    /**
     * True while the user holds the seek bar thumb; setPlayProgress skips ticks so the timer does
     * not move the thumb under the finger.
     */
    private boolean mDragging;

    /**
     * Handles the portrait and landscape control buttons; the portrait and full-screen variants of
     * voice and capture share one case by falling through.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_voice:
                //播放声音
            case R.id.iv_full_voice:
                clickVoice();
                break;
            case R.id.iv_capture:
                //截图
            case R.id.iv_full_capture:
                // A snapshot needs a player and the storage permission; when PermitUtil.request
                // returns false, the tap ends here.
                if (hlsPlayer == null) {
                    return;
                }
                if (!PermitUtil.request(this, PermitType.STORAGE)) {
                    return;
                }
                Bitmap bitmapData = hlsPlayer.snapShot();
                if (bitmapData == null) {
                    ToastUtil.show(R.string.msg_snapshot_error);
                    return;
                }
                // Scales the frame. The flag is true for 4G devices and for the APC, SPC or QPC
                // types, and NVR snapshots pass the sub-device id instead of the device id.
                bitmapData = BitmapUtil.scalePixelChange(bitmapData,
                        DeviceUtil.deviceIs4G(deviceInfo) ||
                                DeviceUtil.containsType(deviceInfo, DeviceType.APC, DeviceType.SPC, DeviceType.QPC),
                        deviceType == DeviceType.NVR ? subIotId : iotId);
                // Saving the file and showing the thumbnail happen later on the handler, in
                // showSnapView.
                Message message = new Message();
                message.what = MSG_WHAT_MSG_SAVE_PICTURE;
                message.obj = bitmapData;
                mHandler.sendMessage(message);
                break;
            // Rotating here only requests an orientation; resizing the player and switching the
            // overlays happen in onConfigurationChanged.
            case R.id.iv_full:
                //全屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                break;
            case R.id.iv_full_back:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                break;
            // The refresh button is shown after a playback error; it retries by running startPlay
            // through MSG_CLOUD_PALY with the existing mPlayPath.
            case R.id.iv_refresh:
                ivRefresh.setVisibility(View.GONE);
                mHandler.sendEmptyMessage(MSG_CLOUD_PALY);
                break;
            // A visible play badge marks a recording thumbnail, so only picture thumbnails open
            // the picture page here. MSG_HIDE_SNAP also resets hasResume, so coming back reloads
            // the video.
            case R.id.iv_snap_show:
                if (ivSnapPlay.getVisibility() == View.GONE) {
                    if (mCurrPicturePath != null) {
                        //图片文件
                        mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                        FileUtil.toPictureInfoPage(this, mCurrPicturePath);
                    }
                }
                break;
            // Opens the recording page only when a record path is known and the play badge is
            // showing.
            case R.id.iv_snap_show_play:
                //录像文件
                if (!TextUtils.isEmpty(mCurrRecordPath)) {
                    if (ivSnapPlay.getVisibility() == View.VISIBLE) {
                        mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                        Intent intent = new Intent(this, LocalRecordActivity.class);
                        intent.putExtra("record_path", mCurrRecordPath);
                        startActivity(intent);
                    }
                }
                break;
            // Toggles pause and resume. Pausing shows the play icon via MSG_CLOUD_PLAY_START and
            // stops the tick timer, so the counted position freezes. Resuming shows the pause icon
            // via HANDLER_EVENT_CLOUD and restarts the ticks.
            case R.id.iv_pause:

                if (mCloudPlay) {
                    if (hlsPlayer != null) {
                        hlsPlayer.pause();
                    }
                    mHandler.sendEmptyMessage(MSG_CLOUD_PLAY_START);
                    stopProgressTimer();
                    mCloudPlay = false;
                } else {
                    if (hlsPlayer != null) {
                        hlsPlayer.resume();
                    }
                    mHandler.sendEmptyMessage(HANDLER_EVENT_CLOUD);
                    mCloudPlay = true;
                    startProgressTimer();
                }
                break;
        }
    }

    /**
     * 设置 声音播放
     * 打开声音，声音图标变成 有声音 的图标 ,
     * 关闭声音，声音图标变成没有声音 的图标
     */
    void clickVoice() {
        // Both handler cases update the portrait and full-screen icons and flip
        // hasContinuePlayVoice, so the next click does the opposite.
        if (hasContinuePlayVoice) {
            mHandler.sendEmptyMessage(MSG_YES_VOICE);
        } else {
            mHandler.sendEmptyMessage(MSG_NO_VOICE);
        }
    }

    /**
     * Views are set up only when initData finds the device; otherwise initData has already removed
     * the page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_cloud_record);

        ButterKnife.bind(this);

        if (initData()) {
            initViews();
        }
    }

    @Override
    protected void networkChangeTip() {
        // Shows a tip only when the new network state is the mobile-data type G_2_3_4.
        if (NetworkUtil.getNetState(mContext) == NetworkStatusType.G_2_3_4) {
            ToastUtil.show(R.string.network_tip);
        }
    }

    /**
     * 初始化views
     */
    private void initViews() {

        llNoRecord = (RelativeLayout) findViewById(R.id.rl_sd_no_record);
        zoomableTextureView = (ZoomableTextureView) this.findViewById(R.id.playerHslView);
        llPlayer = (RelativeLayout) findViewById(R.id.ll_player);
        llTop = (RelativeLayout) findViewById(R.id.ll_top);
        llBottom = (RelativeLayout) findViewById(R.id.ll_bottom);
        tvPlayTime = (TextView) findViewById(R.id.tv_play_time);
        ivVoice = (ImageView) findViewById(R.id.iv_voice);
        ivRecord = (ImageView) findViewById(R.id.iv_record);
        ivCapture = (ImageView) findViewById(R.id.iv_capture);
        ivFull = (ImageView) findViewById(R.id.iv_full);

        pbPlay = (ProgressBar) findViewById(R.id.pb_local);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        // Starts with the voice, record and capture controls disabled, and MSG_LOAD_SUCC enables
        // them at STATE_READY. The message is handled after initViews returns, so the views looked
        // up further down are set by then.
        mHandler.sendEmptyMessage(MSG_LOAD_ERROR); // 默认暂不可播放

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

        ivVoice.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        ivCapture.setOnClickListener(this);
        ivFull.setOnClickListener(this);
        ivSnapShow.setOnClickListener(this);
        ivSnapPlay.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        llAlarmBottom = (LinearLayout) findViewById(R.id.ll_alarm_bottom);
        tvPlayerProgress = (TextView) findViewById(R.id.tv_progress);
        tvPlayerDuration = (TextView) findViewById(R.id.tv_duration);
        mSeekBar = (SeekBar) findViewById(R.id.tv_seek_bar);
        ivAlarmPlay = (ImageView) findViewById(R.id.iv_pause);

        ivFullBack.setOnClickListener(this);
        ivFullVoice.setOnClickListener(this);
        ivFullRecord.setOnClickListener(this);
        ivFullCapture.setOnClickListener(this);
        //默认都隐藏
        ivFullRecord.setVisibility(View.GONE);
        ivRecord.setVisibility(View.GONE);
        tlTitle.setTitleText(nickName);
        tvFullTitle.setText(nickName);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });
        // Both branches send MSG_NO_SDCARD, so the title bar's right button is hidden whatever the
        // share type.
        if (deviceInfo.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
            mHandler.sendEmptyMessage(MSG_NO_SDCARD);
        } else {
            mHandler.sendEmptyMessage(MSG_NO_SDCARD);
        }

        // The portrait player height is 9/16 of the screen width with integer division; for
        // example, 1080 px wide gives 607 px.
        ViewGroup.LayoutParams playerParams = llPlayer.getLayoutParams();
        playerParams.width = ScreenUtil.getScreenWidth(mContext);
        playerParams.height = (playerParams.width * 9) / 16;
        llPlayer.setLayoutParams(playerParams);

        // The player needs zoomableTextureView, and seekBarListener needs mSeekBar and
        // ivAlarmPlay, so both calls must come after the lookups above.
        this.initVodPlayer();

        seekBarListener();
    }

    /**
     * Reads the launch extras and the cached device. When the device is not in DeviceCache, it
     * removes the page and returns false, and onCreate then skips view setup.
     */
    private boolean initData() {
        iotId = getIntent().getStringExtra("iotId");
        subIotId = getIntent().getStringExtra("subIotId");
        // Without a sub-device extra, every later call that takes subIotId uses the main device
        // id.
        if (subIotId == null) {
            subIotId = iotId;
        }
        alarmTime = getIntent().getIntExtra("startTime", 0);
        eventId = getIntent().getStringExtra("eventId");
        deviceInfo = DeviceCache.getInstance().getDevice(iotId);
        deviceType = DeviceUtil.getDeviceType(deviceInfo);
        if (deviceInfo == null) {
            ActivityStackUtil.remove(this);
            return false;
        }
        channel = getIntent().getIntExtra("channel", 1);
        nickName = deviceInfo.getNickName();
        return true;
    }

    /**
     * 初始化播放器
     */
    private void initVodPlayer() {
        // Uses the application context for the player. The player starts muted with fill scaling,
        // which matches the initial true value of hasContinuePlayVoice.
        hlsPlayer = new LVVodPlayer(getApplicationContext());
        hlsPlayer.setTextureView(zoomableTextureView);
        zoomableTextureView.requestFocus();
        hlsPlayer.mute(true);
        hlsPlayer.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        // 添加hls player监听器
        hlsPlayer.setPlayerListener(new ILVPlayerListenerImpl() {
            /**
             * 初始化、播放过程中出现错误
             * @param error
             */
            @Override
            public void onError(LVPlayerError error) {
                // Logs the error, then stops the player and shows the retry button on the UI
                // thread through runOnUiThread.
                LogUtils.e("errorcode: " + error.getCode() + "\n" + error.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hlsPlayer != null) {
                            hlsPlayer.stop();
                        }
                        mHandler.sendEmptyMessage(MSG_LOAD_ERROR_WHEN_PLAYING);
                    }
                });
            }

            /**
             * 设置播放状态
             */
            @Override
            public void onPlayerStateChange(LVPlayerState playerState) {
                LogUtils.e("play state= " + playerState);
                switch (playerState) {
                    case STATE_BUFFERING:
                        LogUtils.e(TAG, "STATE_BUFFERING");
                        break;
                    case STATE_IDLE:
                        LogUtils.e(TAG, "STATE_IDLE");
                        // Sets the play icon directly, outside the handler, and stops the player.
                        ivAlarmPlay.setEnabled(true);
                        ivAlarmPlay.setBackgroundResource(R.drawable.icon_f_back1_play);

                        if (hlsPlayer != null) {
                            hlsPlayer.stop();

                        }
                        break;
                    case STATE_READY:
                        LogUtils.e(TAG, "STATE_READY");
                        // The duration is only known at this point, so the ticks start here; the
                        // three messages hide the timeline, enable the controls and hide the
                        // spinner.
                        if (hlsPlayer != null) {
                            //毫秒
                            playDuration = hlsPlayer.getDurationMs();
                            startProgressTimer();
                            mHandler.sendEmptyMessage(MSG_HIDE_TIMELINE);
                            mHandler.sendEmptyMessage(MSG_LOAD_SUCC);
                            mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        }
                        break;
                    case STATE_ENDED:
                        LogUtils.e(TAG, "STATE_ENDED");
                        // The end of the stream stops the ticks, releases the player and closes
                        // the page.
                        finishPage();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Wires the seek bar and the pause button. Dragging pauses playback and ticks; releasing
     * resumes, seeks if the thumb moved and restarts the ticks.
     */
    private void seekBarListener() {
        mSeekBar.setMax(SEEK_BAR_MAX_LENGTH);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                if (hlsPlayer != null) {
                    hlsPlayer.pause();
                }
                stopProgressTimer();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;
                }
                // 快进
                playPosition = ((progress * 2 * playDuration) / SEEK_BAR_MAX_LENGTH) / 1000;
                // The line above turns the thumb position into 500 ms ticks: progress 250 of a
                // 30000 ms video gives 250*2*30000/1000/1000 = 15 ticks, shown as 15*500 = 7500
                // ms.
                if (null != tvPlayerProgress) {
                    tvPlayerProgress.setText(AppHelper.stringForTime(playPosition * 500));
                }
                // Seek target in milliseconds: 250*30000/1000 = 7500, the same moment as the 15
                // ticks shown.
                seekTime = (progress * playDuration / SEEK_BAR_MAX_LENGTH);
                mIsSeekTo = true;
            }

            // Resumes before seeking and sets the pause icon and mCloudPlay again, so releasing
            // the thumb also unpauses a video the user had paused.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                if (hlsPlayer != null) {
                    hlsPlayer.resume();
                    if (mIsSeekTo) {
                        hlsPlayer.seekTo(seekTime);
                        mIsSeekTo = false;
                    }
                    mHandler.sendEmptyMessage(HANDLER_EVENT_CLOUD);
                    mCloudPlay = true;
                    startProgressTimer();
                }
            }
        });
        // Clicks on the pause button are handled in the iv_pause case of onClick.
        ivAlarmPlay.setOnClickListener(this);
    }

    /**
     * 开始定时器，显示进度条
     */
    private void startProgressTimer() {
        // Cancelling first means a new start never leaves an older timer running, so repeated
        // ready or resume events do not double the tick rate.
        stopProgressTimer();
        mShowProgressTimerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so it only posts a message and the
                // handler updates views on the main thread.
                mHandler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
            }
        };
        mShowProgressTimer = new Timer();
        // A delay of 0 fires the first tick at once, then one every 500 ms.
        mShowProgressTimer.schedule(mShowProgressTimerTask, 0, REFRESH_INTERVAL);
    }

    /**
     * 停止定时器
     */
    private void stopProgressTimer() {
        // The null checks let this run when no timer exists, such as before the first start or
        // after an earlier stop.
        if (mShowProgressTimerTask != null) {
            mShowProgressTimerTask.cancel();
            mShowProgressTimerTask = null;
        }
        if (mShowProgressTimer != null) {
            mShowProgressTimer.cancel();
            mShowProgressTimer = null;
        }
    }

    /**
     * 设置播放进度
     */
    private void setPlayProgress() {
        // Ticks are skipped while the thumb is being dragged or after the player has been
        // released.
        if (hlsPlayer == null || mDragging) {
            return;
        }
        // Each tick adds 500 ms. The end test compares against whole seconds doubled: 30000 ms
        // gives a limit of 60 ticks, and 30999 ms also gives 60 because of integer division.
        playPosition++;
        //获取当前播放位置
        if (playPosition > playDuration / 1000 * 2) {
            //播放完成，结束页面
            mHandler.sendEmptyMessage(MSG_FINISH_PAGE);
        } else {
            // Thumb position = ticks*1000/limit; for example, 15 ticks of a 60-tick limit gives
            // 250.
            if (mSeekBar != null && playDuration > 0) {
                int positionBar = playPosition * 1000 / (playDuration / 1000 * 2);
                mSeekBar.setProgress(positionBar);
            }
            // Both texts are in milliseconds; the progress is ticks times 500, so 15 ticks shows
            // 7.5 seconds.
            tvPlayerDuration.setText(AppHelper.stringForTime(playDuration));
            tvPlayerProgress.setText(AppHelper.stringForTime(playPosition * 500));
        }
    }

    /**
     * 点击surfaceview
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger-down in landscape toggles the full-screen overlay; portrait touches pass
        // through unchanged.
        if (!ScreenUtil.isScreenPortrait(this) && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFullShow) {
                isFullShow = false;
                landscapeUIShow(View.GONE);
            } else {
                isFullShow = true;
                landscapeUIShow(View.VISIBLE);
            }
        }
        return super.onTouchEvent(event);
    }

    private void loadData() {
        // Queries with subIotId, which equals iotId unless a sub-device was given.
        getEventVideo(subIotId, eventId);
    }

    /**
     * 横屏UI
     *
     * @param viewVisible
     */
    private void landscapeUIShow(int viewVisible) {
        llFullTop.setVisibility(viewVisible);
        llFullIcon.setVisibility(viewVisible);
    }

    private void startPlay() {
        // Without a player, a device id or a file name, the page shows a failure toast and closes.
        if (hlsPlayer == null || iotId == null || mPlayPath == null) {
            ToastUtil.show(R.string.cloud_play_failure);
            ActivityStackUtil.remove(this);
            return;
        }

        // The spinner is skipped once a thumbnail has been opened (mIsClick).
        if (!mIsClick) {
            mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        }
        // Resets the tick count, so progress restarts from zero on every start, including retries
        // from the refresh button.
        playPosition = 0;
        hlsPlayer.setDataSourceByCloudRecordFileName(subIotId, mPlayPath);
        hlsPlayer.start();
    }


    /**
     * 截图展示
     *
     * @param bitmapData
     */
    private void showSnapView(Bitmap bitmapData) {
        // Saves the frame to the device's snapshot path and registers it with the media store. It
        // then shows a thumbnail, flashes the player for 300 ms and hides the thumbnail after 2 s.
        if (bitmapData == null) {
            return;
        }
        String picFile = FileHelper.s().getSnapshotPath(deviceInfo.getIotId(), channel);
        // A null path ends here without saving anything.
        if (picFile == null) {
            return;
        }
        FileUtil.savePic(bitmapData, picFile);
        MediaUtils.saveFileToMedia(picFile, 0);
        if (!TextUtils.isEmpty(picFile)) {
            Message message = new Message();
            message.what = HANDLER_SNAP_SHOW;
            message.obj = picFile;
            // Stored so that tapping the thumbnail opens this picture.
            mCurrPicturePath = picFile;
            mHandler.sendMessage(message);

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

    /**
     * 屏幕转换
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        manager.getDefaultDisplay().getSize(outSize);

        // Sizes come from getDisplayMetrics, read after the configuration change.
        DisplayMetrics dm = this.getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Landscape hides the status bar, makes the player fill the display, shows the overlay and
        // marks it as shown.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            //设置全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams layoutParams = llPlayer.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            llPlayer.setLayoutParams(layoutParams);
            landscapeUIShow(View.VISIBLE);
            setPortraitLayout(View.GONE);
            setLandscapeLayout(View.VISIBLE);
            isFullShow = true;
        } else {
            // Portrait restores the status bar and the same 16:9 height that initViews uses.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams layoutParams = llPlayer.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = (layoutParams.width * 9) / 16;
            llPlayer.setLayoutParams(layoutParams);
            setPortraitLayout(View.VISIBLE);
            setLandscapeLayout(View.GONE);
            isFullShow = false;
        }
    }

    /**
     * 竖屏是显示的界面
     */
    private void setPortraitLayout(int visible) {
        tlTitle.setVisibility(visible);
        llBottom.setVisibility(visible);
    }

    /**
     * 设置横屏界面
     *
     * @param visible
     */
    private void setLandscapeLayout(int visible) {
        llFullTop.setVisibility(visible);
        // The landscape icons are only shown once a play path is known.
        if (!StringUtil.isEmpty(mPlayPath)) {
            llFullIcon.setVisibility(visible);
        }
    }

    /**
     * Bound to the main looper, so messages sent from the Timer thread, network callbacks or
     * player callbacks update views on the UI thread; onDestroy clears its queue.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOAST:
                    // Expects a String in obj.
                    ToastUtil.show((String) msg.obj);
                    cancelLoading();
                    break;
                case MSG_LOADING:
                    loading();
                    break;
                case MSG_CANCEL_LOADING:
                    cancelLoading();
                    break;
                case MSG_NO_SDCARD:
                    tlTitle.setRightVisibility(View.GONE);
                    break;
                case MSG_QUERY_RECORD:
                    //查询sdcard的录像列表
                    tlTitle.setRightVisibility(View.VISIBLE);
                    tlTitle.setRightBackground(R.drawable.cloud);
                    break;
                // Shown when the server answered but no file name was found.
                case MSG_NO_RECORD:
                    cancelLoading();
                    llNoRecord.setVisibility(View.VISIBLE);
                    tvPlayTime.setVisibility(View.GONE);
                    tvPlayTimeFull.setVisibility(View.GONE);
                    break;
                case MSG_HAS_RECORD:
                    llNoRecord.setVisibility(View.GONE);
                    break;
                // Resets the voice and record icons and disables the controls in both layouts
                // until MSG_LOAD_SUCC arrives.
                case MSG_LOAD_ERROR:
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
                case MSG_LOAD_SUCC:
                    ivVoice.setEnabled(true);
                    ivRecord.setEnabled(true);
                    ivCapture.setEnabled(true);

                    ivFullVoice.setEnabled(true);
                    ivFullRecord.setEnabled(true);
                    ivFullCapture.setEnabled(true);
                    break;
                // Looks for the cached thumbnail of an .mp4 recording and shows it with the play
                // badge only if that file exists.
                case MSG_SHOW_RECORD_SNAP:
                    //显示画面旁的录像文件
                    //以mp4为规则
                    String recordPath = (String) msg.obj;
                    //获取cache目录下的缩略图文件
                    String thumbPath = FileHelper.s().getRecordFileThumbPath(recordPath, ".mp4");
                    File recordCacheFile = new File(thumbPath); //文件对象
                    if (recordCacheFile.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        ivSnapPlay.setVisibility(View.VISIBLE);
                        Bitmap bitmap = BitmapUtil.getBitmapFromSdByPath(recordCacheFile.getAbsolutePath());
                        if (bitmap != null) {
                            ivSnapShow.setImageBitmap(bitmap);
                        }
                    }
                    break;
                case MSG_SHOW_CAPTURE_SNAP:
                    //显示画面旁的截图
                    File file = new File((String) msg.obj);
                    if (file.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        ivSnapShow.setImageBitmap(bitmap);
                    }
                    break;
                // Sent before leaving for a picture or recording page. Besides hiding the
                // thumbnail, it makes the next onResume reload and makes startPlay skip the
                // spinner.
                case MSG_HIDE_SNAP:
                    hasResume = false;
                    mIsClick = true;
                    //隐藏画面旁的缩略图
                    llShowSnap.setVisibility(View.GONE);
                    ivSnapPlay.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_PROGRESS:
                    pbPlay.setVisibility(View.VISIBLE);
                    ivRefresh.setVisibility(View.GONE);
                    break;
                case MSG_HIDE_PROGRESS:
                    pbPlay.setVisibility(View.GONE);
                    break;
                // Leaves the retry button visible; tapping it restarts playback.
                case MSG_LOAD_ERROR_WHEN_PLAYING:
                    ToastUtil.show(R.string.video_load_error);
                    pbPlay.setVisibility(View.GONE);
                    ivRefresh.setVisibility(View.VISIBLE);
                    break;
                case MSG_CONNECT_ERROR:
                    cancelLoading();
                    ToastUtil.show(EventCloudRecordActivity.this.getResources().getString(R.string.local_device_conn_error));
                    break;
                case MSG_YES_VOICE:
                    // Unmuting sets the flag false, so the next voice click mutes again.
                    if (hlsPlayer != null) {
                        hlsPlayer.mute(false);
                    }
                    hasContinuePlayVoice = false;
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_yes);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_yes_circle);
                    break;
                case MSG_NO_VOICE:
                    if (hlsPlayer != null) {
                        hlsPlayer.mute(true);
                    }
                    hasContinuePlayVoice = true;
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_no);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no_circle);
                    break;
                case MSG_QUERY_ERROR:
                    ToastUtil.show(R.string.get_info_error_server);
                    break;
                case HANDLER_SNAP_FLASH_HIDE:
                    //屏幕闪一下
                    if (snapFlashView != null) {
                        llPlayer.removeView(snapFlashView);
                    }
                    break;
                case HANDLER_SNAP_FLASH_SHOW:
                    //屏幕闪一下
                    if (snapFlashView == null) {
                        snapFlashView = new View(EventCloudRecordActivity.this);
                        snapFlashView.setBackgroundColor(EventCloudRecordActivity.this.getResources().getColor(R.color.quality_bg));
                    }
                    if (snapFlashView.getParent() != null) {
                        ((ViewGroup) snapFlashView.getParent()).removeView(snapFlashView);
                    }
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    llPlayer.addView(snapFlashView, lp);
                    break;
                case HANDLER_SNAP_SHOW:
                    //图片文件
                    File infoFile = new File((String) msg.obj);
                    if (infoFile.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        Bitmap infoBitmap = BitmapUtil.getBitmapFromSdByPath(infoFile.getAbsolutePath());
                        if (infoBitmap != null) {
                            ivSnapShow.setImageBitmap(infoBitmap);
                        }
                    }
                    break;
                case HANDLER_SNAP_HIDE:
                    //隐藏画面旁的缩略图
                    ivSnapPlay.setVisibility(View.GONE);
                    llShowSnap.setVisibility(View.GONE);
                    break;
                // Re-posts itself every second, so the counter keeps counting until the queue is
                // cleared; a count of 5 is shown as 5000 ms formatted.
                case HANDLER_REFRESH_RECORD_TIME:
                    ivRecord.setBackgroundResource(R.drawable.icon_f_stop_record);
                    ivFullRecord.setBackgroundResource(R.drawable.icon_stop_record1);
                    llRecordTime.setVisibility(View.VISIBLE);
                    llRecordTime.bringToFront();
                    tvRecordTime.setText(StringUtil.getTimeFormatMills(mCurrRecordTime * 1000));
                    mCurrRecordTime++;
                    mHandler.sendEmptyMessageDelayed(HANDLER_REFRESH_RECORD_TIME, 1000L);
                    break;
                case HANDLER_REFRESH_RECORD_STOP:
                    tvRecordTime.setText("");
                    llRecordTime.setVisibility(View.GONE);
                    ivRecord.setBackgroundResource(R.drawable.icon_record);
                    ivFullRecord.setBackgroundResource(R.drawable.icon_f_record_circle);
                    break;
                case HANDLER_COULD_BUY:
                    llNoRecord.setVisibility(View.GONE);
                    break;

                // Sent every 500 ms by the progress timer.
                case HANDLER_UPDATE_PROGRESS:
                    //更新进度
                    setPlayProgress();
                    break;

                case HANDLER_EVENT_CLOUD:
                    //事件云播放
                    mSeekBar.setEnabled(true);
                    ivAlarmPlay.setEnabled(true);
                    ivAlarmPlay.setBackgroundResource(R.drawable.icon_f_back1_pause);
                    break;

                case MSG_CLOUD_PALY:
                    startPlay();
                    break;

                // Shows the play icon, which the pause toggle uses while playback is paused.
                case MSG_CLOUD_PLAY_START:
                    ivAlarmPlay.setEnabled(true);
                    ivAlarmPlay.setBackgroundResource(R.drawable.icon_f_back1_play);
                    break;
                case MSG_WHAT_MSG_SAVE_PICTURE:
                    // The bitmap comes from the capture click, already scaled.
                    Bitmap bitmapData = (Bitmap) msg.obj;
                    showSnapView(bitmapData);
                    break;
                case MSG_FINISH_PAGE:
                    finishPage();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume sends the delayed query. Later resumes restart the existing player
        // and timer unless the user paused. MSG_HIDE_SNAP clears hasResume before opening a picture or record page, so
        // returning from that page queries the event video again instead of just resuming.
        if (hasResume) {
            if (hlsPlayer != null && mCloudPlay) {
                hlsPlayer.start();
                if (playDuration > 0) {
                    startProgressTimer();
                }
            }
        } else {
            hasResume = true;
            // With no alarm time nothing can be queried, so the page closes.
            if (alarmTime == 0) {
                //没有预警时间，直接结束界面
                ActivityStackUtil.remove(this);
                return;
            }
            loading();
            // Waits until 15 s after the alarm before querying: an alarm 5 s ago gives a 10 s
            // wait, one 20 s ago gives 0, and an alarm 3 s in the future gives 18 s.
            int nowTime = (int) (System.currentTimeMillis() / 1000L);
            int isGone = nowTime - alarmTime;
            if (isGone < 15) {
                isGone = 15 - isGone;
            } else {
                isGone = 0;
            }
            // Posted through mHandler, so removeCallbacksAndMessages in onDestroy cancels a query
            // that is still pending.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, isGone * 1000L);
        }
    }

    @Override
    protected void onStop() {
        // Pauses playback and stops the ticks while the page is hidden; mCloudPlay is left
        // unchanged, so onResume knows whether to restart.
        super.onStop();
        if (hlsPlayer != null) {
            hlsPlayer.pause();
        }
        stopProgressTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears queued messages and delayed runnables first, so none of them touches views or the
        // player after release.
        mHandler.removeCallbacksAndMessages(null);
        if (hlsPlayer != null) {
            hlsPlayer.stop();
            hlsPlayer.release();
            hlsPlayer = null;
        }
    }

    @Override
    protected DisplayMetrics getDisplayMetrics() {
        // Reads the metrics from the application's window manager rather than this activity's.
        WindowManager windowManager = (WindowManager) JcoApplication.get().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back returns to portrait instead of leaving the page.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            finishPage();
        }
    }

    private void finishPage() {
        // Stops the ticks and releases the player, setting it to null so later callbacks and ticks
        // see no player, then removes the page.
        stopProgressTimer();
        if (hlsPlayer != null) {
            hlsPlayer.stop();
            hlsPlayer.release();
            hlsPlayer = null;
        }
        ActivityStackUtil.remove(this);
    }

    /**
     * 获取事件视频
     */
    private void getEventVideo(String iotId, String eventId) {
        // The request body holds the device id and the event id; the API path and version are
        // passed separately to IotRequestManager.
        Map<String, Object> map = new HashMap<>();
        map.put("iotId", iotId);
        map.put("eventId", eventId);

        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/vision/customer/vod/getbyeventid", "2.1.0", map, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // Moves to the main thread before closing the loading dialog and the page.
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        mHandler.sendEmptyMessage(MSG_QUERY_ERROR);
                        finishPage();
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // Code 200 parses the result. Code 9418 and unlisted codes show an error and close
                // the page, while 401 and 29003 only send MSG_TOAST and leave the page open.
                int code = response.getCode();
                if (code == 200) {
                    mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                    try {
                        Object data = response.getData();
                        if (data != null) {
                            // Only a JSONObject payload is read; parsing errors are logged, and
                            // mPlayPath keeps its previous value.
                            if (data instanceof JSONObject) {
                                JSONObject object = (JSONObject) data;
                                JSONArray vodList = object.getJSONArray("vodList");
                                if (vodList != null && vodList.length() != 0) {
                                    List<EventPlayUrlBean> eventPlayBean = JSON.parseArray(vodList.toString(), EventPlayUrlBean.class);
                                    if (!DataUtil.isEmpty(eventPlayBean)) {
                                        // Only the file name of the first vodList entry is played.
                                        mPlayPath = eventPlayBean.get(0).getFileName();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e("Exception:" + e.getMessage());
                    }

                    // An empty path shows the no-record view; otherwise playback starts through
                    // MSG_CLOUD_PALY.
                    if (StringUtil.isEmpty(mPlayPath)) {
                        //说明没有云存储
                        mHandler.sendEmptyMessage(MSG_NO_RECORD);
                    } else {
                        //开始播放云录视频
                        mHandler.sendEmptyMessage(MSG_CLOUD_PALY);
                    }

                } else if (code == 9418) {
                    cancelLoading();
                    mHandler.sendEmptyMessage(MSG_QUERY_ERROR);
                    finishPage();
                } else if (401 == code || 29003 == code) {
                    // MSG_TOAST is sent here without an obj value.
                    Message msg = Message.obtain();
                    msg.what = MSG_TOAST;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                    mHandler.sendEmptyMessage(MSG_QUERY_ERROR);
                    mHandler.sendEmptyMessage(MSG_FINISH_PAGE);
                }
            }
        });
    }

}
