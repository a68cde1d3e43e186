/*
 * Plays back a window of a device-stored recording, starting at an alarm moment, through an
 * LVVodPlayer drawn on a zoomable texture view, with a seek bar, pause, mute, snapshot and clip
 * recording. initData turns the intent extras into a start time, an alarm offset and a play length
 * capped at two minutes; the first onResume goes through loadData and the handler to startPlay.
 * Player state callbacks start and stop a timer whose ticks advance playPosition and the seek bar,
 * and a finished drag seeks the player to the chosen offset. Almost every view change is routed
 * through mHandler on the main looper, and finishPage and onDestroy stop any clip recording before
 * releasing the player.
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
import android.view.Display;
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

import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.model.CloudRecordListBean;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.constant.NetworkStatusType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.bean.ILVPlayerListenerImpl;
import com.evderix.jcoplus.ipcview.enums.MediaState;
import com.evderix.jcoplus.localfile.activity.LocalRecordActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.FileUtil;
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
import java.util.Timer;
import java.util.TimerTask;

public class EventSdRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag passed to LogUtils in the player state callbacks.
     */
    private String TAG = EventSdRecordActivity.class.getSimpleName();

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    private RelativeLayout llNoRecord;
    private RelativeLayout llPlayer;
    /**
     * Codes for messages handled by mHandler; each value is distinct so the handler switch can
     * tell them apart and removeMessages can cancel one kind, as with HANDLER_REFRESH_RECORD_TIME.
     */
    private static final int HANDLER_SNAP_FLASH_HIDE = 27;
    private static final int HANDLER_SNAP_FLASH_SHOW = 28;
    private static final int HANDLER_SNAP_HIDE = 30;
    private static final int HANDLER_SNAP_SHOW = 29;
    /**
     * Period of the progress timer in milliseconds; playPosition counts these ticks, so 500 gives
     * two ticks per second of playback. It is static and is set back to 500 in onDestroy.
     */
    private static int REFRESH_INTERVAL = 500;
    private static final int HANDLER_REFRESH_RECORD_TIME = 31;
    private static final int HANDLER_REFRESH_RECORD_STOP = 32;
    private static final int HANDLER_COULD_BUY = 33;
    private static final int HANDLER_UPDATE_PROGRESS = 34;
    private static final int HANDLER_EVENT_CLOUD = 35;
    private static final int MSG_CLOUD_PALY = 36;
    private static final int MSG_CLOUD_PLAY_START = 37;
    private static final int MSG_FINISH_PAGE = 38;
    private static final int MSG_WHAT_MSG_SAVE_PICTURE = 39;
    private static final int MSG_SHOW_TIMELINE_SPEED = 40;
    private static final int MSG_WHAT_MSG_SAVE_PICTURE_1 = 41;

    /**
     * The codes from here on share mHandler's switch with the codes above, so a new code must not
     * reuse any existing value.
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

    private static final int MSG_SHOW_PROGRESS = 20;

    private static final int MSG_LOAD_ERROR_WHEN_PLAYING = 21;

    private static final int MSG_CONNECT_ERROR = 22;

    private static final int MSG_YES_VOICE = 23;

    private static final int MSG_NO_VOICE = 24;

    private static final int MSG_STOP_VIDEO = 25;

    private static final int MSG_QUERY_ERROR = 26;

    private static final int MSG_HIDE_PROGRESS = 19;

    /**
     * Static, so the fast-click window is shared by every instance of this activity, not kept per
     * page.
     */
    private static long lastClickTime = 0;

    /**
     * In landscape, whether the overlay controls are showing; onTouchEvent flips it and
     * onConfigurationChanged resets it on each rotation.
     */
    private boolean isFullShow;

    private String iotId;

    private String subIotId;

    private RelativeLayout llTop;

    private RelativeLayout llBottom;

    private int channel;
    private long startTime;
    private long alarmTime;

    private long seekEnd;

    private ProgressBar pbPlay;

    private ImageView ivRefresh;

    private ImageView ivSnapPlay;

    private ImageView ivRecord, ivFullRecord;

    private ImageView ivCapture, ivFullCapture;

    private View snapFlashView;

    private TextView tvRecordTime;

    private ImageView ivFull;

    private int mCurrRecordTime = 0;

    private ImageView ivSnapShow;

    private String mCurrRecordPath;

    private String mCurrPicturePath;

    private RelativeLayout llShowSnap;

    private LinearLayout llRecordTime;

    private String nickName;

    private ZoomableTextureView zoomableTextureView;

    private ImageView ivVoice, ivFullVoice;

    /**
     * True while audio is muted, so the next voice click unmutes. It starts true to match the
     * mute(true) call in initVodPlayer.
     */
    private boolean hasContinuePlayVoice = true;

    private LinearLayout llFullIcon;

    private DeviceInfoBean deviceInfo;

    private DeviceType deviceType;

    private ImageButton ivFullBack;

    private RelativeLayout llFullTop;

    private TextView tvPlayTime;

    private TextView tvPlayTimeFull;

    private TextView tvFullTitle;

    /**
     * Created in initVodPlayer and set to null by finishPage; several paths check it for null for
     * that reason.
     */
    private LVVodPlayer vodPlayer;

    /**
     * Offset in milliseconds, measured from the alarm point, chosen by the last user drag;
     * onStopTrackingTouch adds the alarm offset to it before seeking.
     */
    private long datePosition;

    private final float AUDIOVOLUME_MINI = 0;

    private final float AUDIOVOLUME_MAX = 1;

    private CloudRecordListBean mRecordListBean;

    private long mPlayStartTime;

    private long mPlayEndTime;

    private long playLen;

    /**
     * Set by onStop so the next onResume resumes the paused player instead of loading the source
     * again.
     */
    private boolean hasResume;

    private SeekBar mSeekBar;

    private TextView tvPlayerProgress; // 显示进度

    private TextView tvPlayerDuration; // 显示总时长

    private boolean mDragging; // 正在拖动

    private boolean mIsSeekTo = false;

    long seekBegan;

    private long pickTime;

    private long seekTime;

    /**
     * Maximum of the seek bar; progress 0..1000 maps linearly onto the ticks in playDuration.
     * Static, reset in onDestroy.
     */
    private static int SEEK_BAR_MAX_LENGTH = 1000;

    private LinearLayout llAlarmBottom;

    private ImageView ivAlarmPlay;

    private Timer mShowProgressTimer;

    private TimerTask mShowProgressTimerTask;

    private int playDuration; // 最多播放两分钟的录像,毫秒

    /**
     * Increased once per timer tick in setPlayProgress and recomputed from the seek bar during a
     * user drag.
     */
    private int playPosition; // 当前播放位置(多少个REFRESH_INTERVAL)

    private int seekPosition;

    /**
     * Playback speed applied by setPlaySpeed; voice buttons are enabled on load only when it is
     * exactly 1.
     */
    private float speedPlay = 1;

    private int playDurationLen; // 播放时长,毫秒

    /**
     * True while playback is running as far as the pause button is concerned; onResume also checks
     * it so a user pause survives leaving and returning to the page.
     */
    private boolean mCloudPlay = true;

    /**
     * IDLE or RUNNING for clip recording; clickRecord, finishPage and onDestroy use it to decide
     * whether stopRecordingContent must be called.
     */
    private MediaState currRecordState = MediaState.IDLE;


    /**
     * Bound to the main looper so timer and player callbacks can post here and have the views
     * changed on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The flash view is a full-size overlay added over the player for about 300 ms
                // after a snapshot or a clip stop, then removed here.
                case HANDLER_SNAP_FLASH_HIDE: // 截图时闪一下播放器区域,提示截图操作
                    if (snapFlashView != null) {
                        llPlayer.removeView(snapFlashView);
                    }
                    break;
                case HANDLER_SNAP_FLASH_SHOW:
                    if (snapFlashView == null) {
                        snapFlashView = new View(EventSdRecordActivity.this);
                        snapFlashView.setBackgroundColor(getResources().getColor(R.color.quality_bg));
                    }
                    // Detached first so a second flash that starts before the previous one was
                    // removed does not add the same view twice.
                    if (snapFlashView.getParent() != null) {
                        ((ViewGroup) snapFlashView.getParent()).removeView(snapFlashView);
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    llPlayer.addView(snapFlashView, params);
                    break;
                // Self-repeating: each run shows the elapsed clip time, bumps the second counter
                // and posts itself again after 1000 ms, until clickRecord or finishPage removes
                // the pending message. First run shows 0 ms, the next 1000 ms, and so on.
                case HANDLER_REFRESH_RECORD_TIME:
                    ivRecord.setBackgroundResource(R.drawable.icon_f_stop_record);
                    ivFullRecord.setBackgroundResource(R.drawable.icon_stop_record1);
                    llRecordTime.setVisibility(View.VISIBLE);
                    llRecordTime.bringToFront();
                    tvRecordTime.setText(StringUtil.getTimeFormatMills(mCurrRecordTime*1000));
                    mCurrRecordTime++;
                    mHandler.sendEmptyMessageDelayed(HANDLER_REFRESH_RECORD_TIME, 1000);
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
                case HANDLER_UPDATE_PROGRESS:
                    setPlayProgress();
                    break;
                case HANDLER_EVENT_CLOUD:
                    mSeekBar.setEnabled(true);
                    ivAlarmPlay.setEnabled(true);
                    ivAlarmPlay.setBackgroundResource(R.drawable.icon_f_back1_pause);
                    break;
                // Shows the toast text from msg.obj and also hides any loading indicator, so
                // callers need not send MSG_CANCEL_LOADING as well.
                case MSG_TOAST:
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
                case MSG_QUERY_ERROR: // 获取录像信息失败
                    ToastUtil.show(R.string.get_info_error);
                    break;
                case MSG_QUERY_RECORD: // 正在查找录像
                    tlTitle.setRightVisibility(View.VISIBLE);
                    tlTitle.setRightBackground(R.drawable.cloud);
                    break;
                case MSG_HAS_RECORD: // 有录像信息
                    llNoRecord.setVisibility(View.GONE);
                    break;
                case MSG_NO_RECORD: // 没有录像信息
                    cancelLoading();
                    llNoRecord.setVisibility(View.VISIBLE);
                    tvPlayTime.setVisibility(View.GONE);
                    tvPlayTimeFull.setVisibility(View.GONE);
                    break;
                case MSG_LOAD_ERROR: // 播放错误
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
                case MSG_LOAD_SUCC: // 播放成功
                    // Voice stays disabled unless playing at normal speed.
                    if (speedPlay == 1) {
                        ivVoice.setEnabled(true);
                        ivFullVoice.setEnabled(true);
                    }
                    ivRecord.setEnabled(true);
                    ivCapture.setEnabled(true);
                    ivFullRecord.setEnabled(true);
                    ivFullCapture.setEnabled(true);
                    break;
                // msg.obj holds the clip path; the thumbnail path is derived from it the same way
                // recordSdVideo derived it when saving, so the two must stay in step.
                case MSG_SHOW_RECORD_SNAP: // 点击录像图标显示截图区域
                    String path = (String) msg.obj;
                    String filePath = FileHelper.s().getRecordFileThumbPath(path, ".mp4");
                    File recordSnapFile = new File(filePath);
                    if (recordSnapFile.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        ivSnapPlay.setVisibility(View.VISIBLE);
                        Bitmap bitmap = BitmapUtil.getBitmapFromSdByPath(recordSnapFile.getAbsolutePath());
                        if (bitmap != null) {
                            ivSnapShow.setImageBitmap(bitmap);
                        }
                    }
                    break;
                case MSG_SHOW_CAPTURE_SNAP: // 点击抓拍图标显示截图
                    File snapFile = new File((String) msg.obj);
                    if (snapFile.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        Bitmap bitmap = BitmapFactory.decodeFile(snapFile.getAbsolutePath());
                        ivSnapShow.setImageBitmap(bitmap);
                    }
                    break;
                case MSG_HIDE_SNAP: // 抓拍区域不可见
                    llShowSnap.setVisibility(View.GONE);
                    ivSnapPlay.setVisibility(View.GONE);
                    break;
                case MSG_HIDE_PROGRESS: // 隐藏progressbar
                    pbPlay.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_PROGRESS: // 显示progressbar
                    pbPlay.setVisibility(View.VISIBLE);
                    ivRefresh.setVisibility(View.GONE);
                    break;
                case MSG_LOAD_ERROR_WHEN_PLAYING: // 录像播放中停止，显示refresh图标
                    ToastUtil.show(R.string.video_load_error);
                    pbPlay.setVisibility(View.GONE);
                    ivRefresh.setVisibility(View.VISIBLE);
                    break;
                case MSG_CONNECT_ERROR: // 连接出错
                    cancelLoading();
                    ToastUtil.show(getResources().getString(R.string.local_device_conn_error));
                    break;
                // Unmutes and flips hasContinuePlayVoice to false so the next voice click mutes
                // again; MSG_NO_VOICE does the reverse.
                case MSG_YES_VOICE: // 有声音
                    if (vodPlayer != null) {
                        vodPlayer.mute(false);
                    }
                    hasContinuePlayVoice = false;
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_yes);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_yes_circle);
                    break;
                case MSG_NO_VOICE: // 无声音
                    if (vodPlayer != null) {
                        vodPlayer.mute(true);
                    }
                    hasContinuePlayVoice = true;
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_no);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no_circle);
                    break;
                case MSG_CLOUD_PALY: // 开始播放
                    startPlay();
                    break;
                case MSG_CLOUD_PLAY_START: // 暂停播放，显示播放图标
                    ivAlarmPlay.setEnabled(true);
                    ivAlarmPlay.setBackgroundResource(R.drawable.icon_f_back1_play);
                    break;
                case MSG_FINISH_PAGE:
                    finishPage();
                    break;
                case MSG_SHOW_TIMELINE_SPEED:
                    setPlaySpeed();
                    break;
                case HANDLER_SNAP_HIDE:
                    ivSnapPlay.setVisibility(View.GONE);
                    llShowSnap.setVisibility(View.GONE);
                    break;
                // Shows the saved snapshot from msg.obj only when the file exists; a null decoded
                // bitmap leaves the previous image in place.
                case HANDLER_SNAP_SHOW:
                    File snapShowFile = new File((String) msg.obj);
                    if (snapShowFile.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        Bitmap bitmap = BitmapUtil.getBitmapFromSdByPath(snapShowFile.getAbsolutePath());
                        if (bitmap != null) {
                            ivSnapShow.setImageBitmap(bitmap);
                        }
                    }
                    break;
                // msg.obj is the already scaled snapshot from the capture click; showSnapView
                // saves it and shows it.
                case MSG_WHAT_MSG_SAVE_PICTURE: // 截图已获取，保存并显示图片
                    Bitmap bitmap = (Bitmap) msg.obj;
                    showSnapView(bitmap);
                    break;
                // Starts clip recording on the handler after clickRecord has cleared the previous
                // path and storage permission was granted.
                case MSG_WHAT_MSG_SAVE_PICTURE_1:
                    recordSdVideo();
                    break;
            }
        }
    };

    /**
     * 距上次点击是否已超过MIN_CLICK_DELAY_TIME = 1000ms
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Returns true when at least 1000 ms passed since the previous call. lastClickTime is updated
     * even when the call is rejected, so clicks at 0, 800 and 1900 ms give true, false, true,
     * since 1900 is compared with 800, not 0.
     */
    public static boolean isNotFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * Dispatches clicks from the portrait and full-screen controls; paired buttons share a case so
     * both layouts behave the same.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_full_back: // 全屏时返回
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                break;
            case R.id.iv_full: // 全屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                break;
            // Needs storage permission; if the request call returns false nothing happens and the
            // user must click again. Calls vodPlayer directly, so it relies on the player not yet
            // being cleared by finishPage.
            case R.id.iv_capture: // 抓拍图片
            case R.id.iv_full_capture:
                if (PermitUtil.request(this, PermitType.STORAGE)) {
                    Bitmap bitmap = vodPlayer.snapShot();
                    if (bitmap == null) {
                        ToastUtil.show(R.string.msg_snapshot_error);
                        return;
                    }

                    // Devices that are 4G or of the listed types are handled as portrait sources
                    // when the frame is scaled; for an NVR the sub device id is passed instead of
                    // the main id.
                    boolean isPortrait = DeviceUtil.deviceIs4G(deviceInfo)
                                    || DeviceUtil.containsType(deviceInfo, DeviceType.APC, DeviceType.SPC, DeviceType.QPC);
                    bitmap = BitmapUtil.scalePixelChange(bitmap, isPortrait, deviceType == DeviceType.NVR ? subIotId : iotId);

                    // Saving goes through the handler rather than being done inline, so it runs
                    // after this click handler returns.
                    Message msgNew = new Message();
                    msgNew.what = MSG_WHAT_MSG_SAVE_PICTURE;
                    msgNew.obj = bitmap;
                    mHandler.sendMessage(msgNew);
                }
                break;
            case R.id.iv_full_record:
            case R.id.iv_record: // 录像
                clickRecord();
                break;
            case R.id.iv_full_voice:
            case R.id.iv_voice: // 开关声音
                clickVoice();
                break;
            case R.id.iv_snap_show: // 点击抓拍图片
                // Opens the picture only when the shown thumbnail belongs to a snapshot, meaning
                // the clip play overlay is hidden, and a snapshot path exists.
                if (ivSnapPlay.getVisibility() == View.GONE && mCurrPicturePath != null) {
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                    FileUtil.toPictureInfoPage(this, mCurrPicturePath);
                }
                break;
            case R.id.iv_snap_show_play:
                // Opens the saved clip in the local record player only while a clip thumbnail is
                // on show.
                if (!TextUtils.isEmpty(mCurrRecordPath) && ivSnapPlay.getVisibility() == View.VISIBLE) {
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                    // 转到本地录像播放页面
                    Intent intent = new Intent(this, LocalRecordActivity.class);
                    intent.putExtra("record_path", mCurrRecordPath);
                    startActivity(intent);
                }
                break;
            // Pause and resume toggle, keyed on mCloudPlay; pausing also stops the tick timer so
            // playPosition and the seek bar freeze, and seeking is disabled until resume.
            case R.id.iv_pause:
                if (mCloudPlay) {
                    if (vodPlayer != null) {
                        vodPlayer.pause();
                    }
                    mHandler.sendEmptyMessage(MSG_CLOUD_PLAY_START);
                    stopProgressTimer();
                    mCloudPlay = false;
                    mSeekBar.setEnabled(false);
                } else {
                    // startProgressTimer below schedules with zero delay, so the first tick after
                    // resume advances playPosition at once.
                    if (vodPlayer != null) {
                        vodPlayer.resume();
                    }
                    mHandler.sendEmptyMessage(HANDLER_EVENT_CLOUD);
                    mCloudPlay = true;
                    startProgressTimer();
                    mSeekBar.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts or stops a clip depending on currRecordState; starting is deferred to the handler
     * through MSG_WHAT_MSG_SAVE_PICTURE_1, which calls recordSdVideo.
     */
    void clickRecord() {
        if (currRecordState == MediaState.IDLE) {
            // Cleared before starting so that, if recording fails to start, a later stop does not
            // show or register an old clip.
            mCurrRecordPath = null;
            if (PermitUtil.request(this, PermitType.STORAGE)) {
                mHandler.sendEmptyMessage(MSG_WHAT_MSG_SAVE_PICTURE_1);
            }
        } else {
            // Stop order: mark idle, cancel the pending time counter message, reset the record
            // icons, stop the player's recording, then show the thumbnail and register the file
            // with the media store as type 1, where snapshots use 0.
            currRecordState = MediaState.IDLE;
            mHandler.removeMessages(HANDLER_REFRESH_RECORD_TIME);
            mHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_STOP);
            vodPlayer.stopRecordingContent();
            if (mCurrRecordPath!=null) {
                showRecordSnapView(mCurrRecordPath);
                MediaUtils.saveFileToMedia(mCurrRecordPath, 1);
            }
        }
    }

    /**
     * Asks the player to record its current content into a new .mp4 path for iotId; on success
     * marks recording as running, saves a snapshot beside the file as its thumbnail and starts the
     * elapsed-time counter.
     */
    private void recordSdVideo() {
        int recordType = 1;
        File recordFile = new File(FileHelper.s().getRecordFilePath(iotId, recordType, ".mp4"));

        try {
            // Any other result than LV_PLAYER_SUCCESS shows the no-video toast and leaves the
            // state IDLE.
            LVPlayerCode playerCode = vodPlayer.startRecordingContent(recordFile.getAbsolutePath()); // 开始录像
            if (playerCode == LVPlayerCode.LV_PLAYER_SUCCESS) {
                currRecordState = MediaState.RUNNING;
                mCurrRecordPath = recordFile.getAbsolutePath();
                // State and path are already set before the thumbnail is written, so an exception
                // here leaves recording marked as running while the write-failure toast is shown.
                Bitmap bitmap = vodPlayer.snapShot();
                if (bitmap != null) {
                    String fileThumbPath = FileHelper.s().getRecordFileThumbPath(mCurrRecordPath, ".mp4");
                    File recordSnapFile = new File(fileThumbPath);
                    recordSnapFile.createNewFile();
                    FileUtil.savePic(bitmap, fileThumbPath);
                }
                mCurrRecordTime = 0;
                mHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_TIME); // 显示正在录像文字
            } else {
                ToastUtil.show(R.string.record_fail_no_video);
            }
        } catch (Exception e){
            e.printStackTrace();
            ToastUtil.show(R.string.record_fail_write);
        }

    }

    /**
     * Shows the clip's thumbnail with a play overlay, flashes the player for 300 ms and hides the
     * preview after 2 s; an empty path does nothing.
     */
    private void showRecordSnapView(String path) {
        if (!TextUtils.isEmpty(path)) {
            Message message = new Message();
            message.what = MSG_SHOW_RECORD_SNAP;
            message.obj = path;
            mHandler.sendMessage(message);
            mCurrRecordPath = path;
            mHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_SHOW);
            // The delayed runnables post further messages, so onDestroy's
            // removeCallbacksAndMessages clears both kinds if the page closes first.
            mHandler.postDelayed(new Runnable() { // 300ms后恢复录像区域
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_HIDE);
                }
            }, 300);
            mHandler.postDelayed(new Runnable() { // 2s后隐藏截图和播放区域
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                }
            }, 2000);
        }
    }

    /**
     * Chooses the message from the current mute flag; the handler updates the flag, so two quick
     * clicks alternate as expected.
     */
    void clickVoice() {
        if (hasContinuePlayVoice) {
            mHandler.sendEmptyMessage(MSG_YES_VOICE);
        } else {
            mHandler.sendEmptyMessage(MSG_NO_VOICE);
        }
    }

    /**
     * If initData fails the views are never bound, and vodPlayer stays null, so the later onResume
     * reaches startPlay, which returns at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd_alarm_record);
        ButterKnife.bind(this);
        if (!initData()) {
            return;
        }
        initViews();
    }

    /**
     * Shows a tip only when the network type is mobile data.
     */
    @Override
    protected void networkChangeTip() {
        NetworkStatusType type = NetworkUtil.getNetState(mContext);
        if (type == NetworkStatusType.G_2_3_4) {
            ToastUtil.show(R.string.network_tip);
        }
    }

    /**
     * Looks up the views, wires click listeners, sizes the player and creates the vod player;
     * initData must have run first because nickName and deviceInfo are read here.
     */
    private void initViews() {
        llNoRecord = (RelativeLayout) findViewById(R.id.rl_sd_no_record);
        zoomableTextureView = (ZoomableTextureView) findViewById(R.id.playerHslView);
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
        // Disables the voice, record and capture buttons until the player reports STATE_READY and
        // MSG_LOAD_SUCC enables them again. The message runs after onCreate returns, by the time
        // every view below has been found.
        mHandler.sendEmptyMessage(MSG_LOAD_ERROR);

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

        ivFullRecord.setVisibility(View.VISIBLE);
        ivRecord.setVisibility(View.VISIBLE);

        tlTitle.setTitleText(nickName);
        tvFullTitle.setText(nickName);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        if (deviceInfo.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
            mHandler.sendEmptyMessage(MSG_NO_SDCARD);
        } else {
            mHandler.sendEmptyMessage(MSG_NO_SDCARD);
        }

        // Player area is 16:9 at full screen width, e.g. 1080 px wide gives 9*1080/16 = 607 px
        // high, integer division.
        ViewGroup.LayoutParams params = llPlayer.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(mContext);
        params.height = 9 * params.width / 16;
        llPlayer.setLayoutParams(params);

        // The player and the seek bar listener come last because both reference views found above.
        initVodPlayer();
        seekBarListener();
    }

    /**
     * 初始化页面参数
     */
    private boolean initData() {
        // Reads the extras and derives the playback window. Returns false, removing this page from
        // the stack, when no cached device matches iotId.
        iotId = getIntent().getStringExtra("iotId");
        subIotId = getIntent().getStringExtra("subIotId");
        // Without a sub device id the main id is used, so later calls can always use subIotId.
        if (subIotId == null) {
            subIotId = iotId;
        }
        deviceInfo = DeviceCache.getInstance().getDevice(iotId);
        deviceType = DeviceUtil.getDeviceType(deviceInfo);
        startTime = getIntent().getLongExtra("startTime", 0);
        alarmTime = getIntent().getLongExtra("alarmTime", 0);
        playLen = getIntent().getLongExtra("timeLen", 0);
        // Clamps the alarm point so it is never before the recording start, keeping
        // alarmTime-startTime zero or positive.
        if (startTime > alarmTime) {
            alarmTime = startTime;
        }

        // Play length runs from the alarm point to the recording end, capped at 120000 ms.
        // Example: start 10000, alarm 25000, length 60000 gives 60000+10000-25000 = 45000, under
        // the cap.
        if ((int)playLen + startTime - alarmTime > 2*60*1000) {
            playDuration = 2*60*1000;
        } else {
            playDuration = (int)(startTime + (int)playLen - alarmTime);
        }
        // Full recording length, used by startPlay to set the end of the data source window.
        playDurationLen = (int)playLen;

        // deviceType was already derived above from a possibly null deviceInfo; only from here on
        // is deviceInfo known to be non-null.
        if (deviceInfo == null) {
            ActivityStackUtil.remove(this);
            return false;
        }
        channel = getIntent().getIntExtra("channel", 1);
        nickName = deviceInfo.getNickName();
        return true;
    }

    /**
     * Creates the player muted, attaches it to the texture view with fill scaling and installs the
     * listener that drives the progress timer and the control states.
     */
    private void initVodPlayer() {
        vodPlayer = new LVVodPlayer(getApplicationContext());
        // Starting muted matches hasContinuePlayVoice = true, so the voice icon and the player
        // agree.
        vodPlayer.mute(true);
        vodPlayer.setTextureView(zoomableTextureView);
        vodPlayer.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        // In landscape a tap on the video toggles the overlay controls, using the top bar's
        // visibility as the current state; in portrait taps are ignored.
        zoomableTextureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ScreenUtil.isScreenPortrait(EventSdRecordActivity.this)) {
                    if (llFullTop.getVisibility() == View.GONE) {
                        landscapeUIShow(View.VISIBLE);
                    } else {
                        landscapeUIShow(View.GONE);
                    }
                }
            }
        });
        // Callbacks are handled here; view changes go through mHandler, but the timer calls and
        // the IDLE branch's button changes run directly in the callback.
        vodPlayer.setPlayerListener(new ILVPlayerListenerImpl() {

            @Override
            public void onPlayerStateChange(LVPlayerState oldState) {
                LogUtils.e("play state= " + oldState);
                switch (oldState) {
                    // Once ready, ticks start, the chosen speed is applied, the controls are
                    // enabled and the loading spinner hides.
                    case STATE_READY:
                        LogUtils.e(TAG,"STATE_READY");//准备完毕
                        startProgressTimer();
                        setPlaySpeed();
                        mHandler.sendEmptyMessage(MSG_HIDE_TIMELINE);
                        mHandler.sendEmptyMessage(MSG_LOAD_SUCC);
                        mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        break;
                    // Ticks stop while buffering so playPosition does not run ahead of the actual
                    // video.
                    case STATE_BUFFERING:
                        LogUtils.e(TAG,"STATE_BUFFERING");//缓冲中
                        stopProgressTimer();
                        mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
                        break;
                    // Reaching the end of the stream closes the page, which also stops any clip
                    // recording.
                    case STATE_ENDED:
                        LogUtils.e(TAG,"STATE_ENDED");//播放结束
                        finishPage();
                        break;
                    // Shows the play icon and stops the player; a later resume press relies on the
                    // player handling resume from that state.
                    case STATE_IDLE:
                        LogUtils.e(TAG,"STATE_IDLE");//状态空闲
                        ivAlarmPlay.setEnabled(true);
                        ivAlarmPlay.setBackgroundResource(R.drawable.icon_f_back1_play);
                        if (vodPlayer != null) {
                            vodPlayer.stop();
                        }
                        break;
                    default:
                        break;
                }
            }

            // On error the player is stopped on the UI thread and the refresh icon with an error
            // toast replaces the spinner.
            @Override
            public void onError(LVPlayerError error) {
                LogUtils.e("errorcode: " + error.getCode() + "\n" + "" + error.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (vodPlayer!=null) {
                            vodPlayer.stop();
                        }
                        mHandler.sendEmptyMessage(MSG_LOAD_ERROR_WHEN_PLAYING);
                    }
                });
            }
        });
    }

    /**
     * Applies speedPlay to the player; seekPosition keeps the whole part of the speed, 1 for the
     * default speed.
     */
    private void setPlaySpeed() {
        seekPosition = (int)speedPlay;
        vodPlayer.setPlaybackSpeed(speedPlay);
    }

    /**
     * Sets the seek bar range to SEEK_BAR_MAX_LENGTH and handles dragging: the start pauses the
     * player and the timer, moves update playPosition and the time label, and the release resumes
     * and seeks.
     */
    private void seekBarListener() {
        mSeekBar.setMax(SEEK_BAR_MAX_LENGTH);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                // Seeking happens only once the player is buffering or ready, so a drag before
                // playback has started only resumes.
                if (vodPlayer!=null) {
                    vodPlayer.resume();
                    if ((vodPlayer.getPlayerState() == LVPlayerState.STATE_BUFFERING || vodPlayer.getPlayerState() == LVPlayerState.STATE_READY)) {
                        // datePosition is relative to the alarm point, so the alarm offset is
                        // added. Example: datePosition 22500, alarm 15000 ms after start, seek to
                        // 37500. At 0 it seeks just past the alarm point.
                        if (datePosition>0) {
                            vodPlayer.seekTo(datePosition + (alarmTime-startTime));
                        } else {
                            vodPlayer.seekTo(alarmTime-startTime+1);
                        }
                    }
                }
            }

            // Sets mDragging so timer ticks do not overwrite the bar while the user moves it.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                if (vodPlayer!=null) {
                    vodPlayer.pause();
                }
                stopProgressTimer();
            }

            // Runs for both user and programmatic changes, including every setProgress from
            // setPlayProgress.
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
                // Uses playPosition before this change's recompute; e.g. with playDuration 45000
                // the player is stopped once 90 ticks, i.e. 45000 ms, are reached.
                long refreshIntervalProgress = playPosition*REFRESH_INTERVAL;
                if ((int)(refreshIntervalProgress/1000) >= playDuration/1000) { // 当前进度超过播放长度
                    vodPlayer.stop();
                }
                // Programmatic changes end here so the tick count is not rounded by a recompute.
                if (!fromUser) {
                    return;
                }
                // Maps bar progress back to ticks: progress 500 with playDuration 45000 gives
                // 500*2*45000/1000/1000 = 45 ticks. The largest product, 1000*2*120000, fits in an
                // int.
                playPosition = (progress*2*playDuration/1000)/(SEEK_BAR_MAX_LENGTH);
                // 显示拖动的时间
                if (tvPlayerProgress!=null) {
                    tvPlayerProgress.setText(AppHelper.stringForTime(playPosition * REFRESH_INTERVAL));
                }

                // Tick count turned into milliseconds past the alarm point, 45 ticks giving 22500,
                // for the seek on release.
                datePosition = playPosition*REFRESH_INTERVAL;
                seekBegan = mPlayStartTime;
                seekEnd = mPlayEndTime;
                // pickTime is built from the tick count before this change, not the newly dragged
                // one.
                pickTime = seekBegan + refreshIntervalProgress;
                mIsSeekTo = true;
            }
        });
        ivAlarmPlay.setOnClickListener(this);
    }

    /**
     * Replaces any running timer with a new one that posts HANDLER_UPDATE_PROGRESS immediately and
     * then every REFRESH_INTERVAL ms.
     */
    private void startProgressTimer() {
        // Stopping first keeps a single timer alive, so repeated READY or resume events do not
        // double the tick rate.
        stopProgressTimer();
        mShowProgressTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
            }
        };
        mShowProgressTimer = new Timer();
        // TimerTask runs on the timer's own thread, which is why it only posts a message and never
        // touches views.
        mShowProgressTimer.schedule(mShowProgressTimerTask, 0, REFRESH_INTERVAL);
    }

    /**
     * Cancels and drops both task and timer; safe to call when neither exists, as
     * startProgressTimer does.
     */
    private void stopProgressTimer() {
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
     * One tick: advances playPosition by one REFRESH_INTERVAL and moves the bar and labels,
     * stopping the timer once past the last tick. Ticks total (playDuration/1000)*2, so 45500 ms
     * gives 45*2 = 90.
     */
    private void setPlayProgress() {
        if (vodPlayer == null || mDragging) { // 拖动中不更新进度
            return;
        }
        // Incremented before any check, so a timer started at zero delay counts its first tick at
        // once.
        playPosition++;

        // When playDuration is under 1000 ms the total is 0 and the first tick already stops the
        // timer, so the division below never sees a zero divisor.
        if (playPosition > (playDuration/1000)*2) {
            stopProgressTimer();
        }else{
            if (mSeekBar != null && playDuration > 0) {
                // At tick 45 of 90 the bar shows 45*1000/90 = 500.
                mSeekBar.setProgress(playPosition*SEEK_BAR_MAX_LENGTH/((playDuration/1000)*2));
            }
            // On the last tick the player is stopped and, in full screen, the top bar is shown
            // again.
            if ((playDuration/1000)*2 == playPosition) {
                vodPlayer.stop();
                if (mIsFullScreen) {
                    llFullTop.setVisibility(View.VISIBLE);
                }
            }
            // Duration shows the capped play length, progress the ticks times the interval, e.g.
            // 45 ticks as 22500 ms.
            tvPlayerDuration.setText(AppHelper.stringForTime(playDuration));
            tvPlayerProgress.setText(AppHelper.stringForTime(playPosition * REFRESH_INTERVAL));
        }

    }

    // 是否是全屏
    private boolean mIsFullScreen;

    /**
     * Activity.onTouchEvent only sees touches no view consumed, so this toggle covers taps outside
     * the controls and texture view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // Only a press in landscape toggles; isFullShow holds whether the overlays are currently
        // visible.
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


    /**
     * 加载数据
     */
    private void loadData() {
        // Both steps go through the handler so they run on the main thread after the current
        // lifecycle callback returns.
        mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
        mHandler.sendEmptyMessage(MSG_CLOUD_PALY);
    }

    /**
     * Shows or hides the three landscape overlays together: top bar, icon column and seek bar row.
     */
    private void landscapeUIShow(int visible) {
        llFullTop.setVisibility(visible);
        llFullIcon.setVisibility(visible);
        llAlarmBottom.setVisibility(visible);
    }

    /**
     * Starts playback at the alarm point: a player that is already buffering or ready is only
     * seeked; otherwise the data source is set for subIotId and started.
     */
    private void startPlay() {
        if (vodPlayer == null) {
            return;
        }
        mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        // The window is in seconds: start is startTime/1000 and end adds the recording length, so
        // 60000 ms gives end = start + 60.
        long start = startTime/1000;
        long end = start +  playDurationLen/1000;
        // Same offset that onStopTrackingTouch uses when no drag position exists, minus the +1.
        if (vodPlayer.getPlayerState() == LVPlayerState.STATE_BUFFERING || vodPlayer.getPlayerState() == LVPlayerState.STATE_READY) {
            vodPlayer.seekTo(alarmTime-startTime);
        } else {
            LogUtils.e("seekTimeInit:" + seekTime);
            LogUtils.e("seekTimeInit:" + (seekTime-start));
            // The alarm offset passed here starts playback at the alarm point instead of the
            // window start.
            vodPlayer.setDataSourceByLocalRecordTime(subIotId, (int) (start), (int) (end), alarmTime-startTime, 0);
            vodPlayer.start();
        }
    }

    /**
     * Saves the snapshot under subIotId and channel, registers it with the media store as type 0,
     * shows it, flashes the player for 300 ms and hides the preview after 2 s.
     */
    private void showSnapView(Bitmap bitmap) {
        if (bitmap != null) {
            // 截图存盘
            String snapPath = FileHelper.s().getSnapshotPath(subIotId, channel);
            // A null path skips saving and display; the empty check below also blocks display when
            // the path is empty.
            if (snapPath != null) {
                FileUtil.savePic(bitmap, snapPath);
                MediaUtils.saveFileToMedia(snapPath, 0);
                if (!TextUtils.isEmpty(snapPath)) {
                    Message message = new Message();
                    message.what = HANDLER_SNAP_SHOW;
                    message.obj = snapPath;
                    // Remembered so a tap on the preview opens this picture.
                    mCurrPicturePath = snapPath;
                    mHandler.sendMessage(message);
                    mHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_SHOW);
                    mHandler.postDelayed(new Runnable() { // 300ms后恢复播放器区域状态
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_HIDE);
                        }
                    }, 300);
                    mHandler.postDelayed(new Runnable() { // 2s后隐藏截图和播放区域
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
                        }
                    }, 2000);
                }

            }
        }
    }

    /**
     * Declared for orientation changes, so the activity resizes the player itself instead of being
     * recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        DisplayMetrics displayMetrics = getDisplayMetrics();

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Landscape fills the whole display, and portrait returns to the 16:9 box. mIsFullScreen is
        // read by setPlayProgress on the last tick.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            // Full screen hides the status bar; the player then takes the display's pixel size,
            // and zoom resets so no zoom from the other layout carries over.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams params = llPlayer.getLayoutParams();
            params.width = width;
            params.height = height;
            llPlayer.setLayoutParams(params);
            // Zoom is reset in both branches before the new size takes effect.
            zoomableTextureView.zoomOut(false);
            landscapeUIShow(View.VISIBLE);
            setPortraitLayout(View.GONE);
            setLandscapeLayout(View.VISIBLE);
            isFullShow = true;
            mIsFullScreen = true;
        }else{
            // Portrait restores the 16:9 box from the display width and always shows the seek bar
            // row, which in landscape can be hidden by taps.
            mIsFullScreen = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 去掉全屏
            ViewGroup.LayoutParams params = llPlayer.getLayoutParams();
            params.width = width;
            params.height = 9*params.width/16;
            llPlayer.setLayoutParams(params);
            zoomableTextureView.zoomOut(false);
            landscapeUIShow(View.GONE);
            setPortraitLayout(View.VISIBLE);
            setLandscapeLayout(View.GONE);
            llAlarmBottom.setVisibility(View.VISIBLE);
            isFullShow = false;
        }
    }

    private void setPortraitLayout(int visible) {
        tlTitle.setVisibility(visible);
        llBottom.setVisibility(visible);
    }

    private void setLandscapeLayout(int visible) {
        llFullTop.setVisibility(visible);
    }

    /**
     * The first resume loads and plays; resumes after onStop only continue the paused player, and
     * only when the user had not paused it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so a further resume without a stop in between does not resume twice.
        if (hasResume) {
            hasResume = false;
            if (vodPlayer != null && mCloudPlay) {
                vodPlayer.resume();
                startProgressTimer();
            }
        } else {
            // Reached on first show; after finishPage has cleared vodPlayer, startPlay returns
            // early.
            loadData();
        }
    }

    /**
     * Pauses playback and the timer when the page is hidden; playPosition keeps its value for the
     * resume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if ((vodPlayer != null)) {
            // Set only when a player exists, so a page whose init failed still takes the loadData
            // branch on resume.
            hasResume = true;
            vodPlayer.pause();
        }
        stopProgressTimer();
    }

    /**
     * Cleans up if the page is destroyed without finishPage having already released the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static interval and bar length are shared across instances, so they are set back to
        // their defaults for the next page.
        REFRESH_INTERVAL = 500;
        SEEK_BAR_MAX_LENGTH = 1000;
        // Drops every pending message and delayed runnable, including the self-repeating record
        // counter, so none runs against destroyed views.
        mHandler.removeCallbacksAndMessages(null);
        if (vodPlayer != null) {
            // Recording is stopped before stop and release so the clip is closed first.
            if (currRecordState != MediaState.IDLE) {
                currRecordState = MediaState.IDLE;
                vodPlayer.stopRecordingContent();
            }
            vodPlayer.stop();
            vodPlayer.release();
        }
    }

    /**
     * Reads metrics of the default display through the application context, giving full display
     * pixels for the landscape player size.
     */
    @Override
    protected DisplayMetrics getDisplayMetrics() {
        WindowManager wm = (WindowManager)JcoApplication.get().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        // 默认显示屏
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     * In landscape, back first returns to portrait; only in portrait does it close the page.
     */
    @Override
    public void onBackPressed() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            finishPage();
        }
    }

    /**
     * Stops the timer, ends any clip recording and its counter, stops and releases the player,
     * then removes the page from the activity stack.
     */
    private void finishPage() {
        stopProgressTimer();
        if (vodPlayer != null) {
            // Recording is closed before the player is stopped so the clip file is finished first.
            if (currRecordState != MediaState.IDLE) {
                currRecordState = MediaState.IDLE;
                mHandler.removeMessages(HANDLER_REFRESH_RECORD_TIME);
                vodPlayer.stopRecordingContent();
            }
            vodPlayer.stop();
            vodPlayer.release();
            // Clearing the reference makes later calls such as onDestroy, onResume and the
            // null-checked handler branches skip the released player.
            vodPlayer = null;
        }
        // Runs even when no player exists, so a page can always be closed.
        ActivityStackUtil.remove(this);
    }
}
