/*
 * Plays the cloud-recorded clip around one alarm moment for a single device, with snapshot, mute,
 * pause and seek controls in both portrait and landscape layouts. onCreate reads the intent
 * extras, looks up the device and creates the VOD player. The first onResume waits until at least
 * 15 seconds after the alarm, then loadData queries records from 30 s before to 30 s after it, and
 * transferData picks the segment that contains the alarm. Player callbacks, a Timer that ticks
 * every 500 ms and the seek bar all post codes to the main-thread mHandler, which updates the
 * views, while playPosition counts half-second ticks. finishPage stops the timer, releases the
 * player and removes the page; it runs on back press, on STATE_ENDED, when progress passes the
 * duration, and on query failure.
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

import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.model.CloudRecordListBean;
import com.evderix.jcoplus.cloud.util.CloudRecordHelper;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.constant.NetworkStatusType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.bean.ILVPlayerListenerImpl;
import com.evderix.jcoplus.localfile.activity.LocalRecordActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.DataUtil;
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

/**
 * Acts as the click listener for both the portrait and the landscape control sets, so onClick
 * dispatches on view id rather than on which layout is showing.
 */
public class EventRecordActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = EventRecordActivity.class.getSimpleName();
    /**
     * Bound by ButterKnife in onCreate; every other view is looked up with findViewById in
     * initViews, so those fields stay null until initViews has run.
     */
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    private RelativeLayout llBottom;
    private String deviceId;
    private RelativeLayout llNoRecord;
    private ZoomableTextureView zoomableTextureView;
    private RelativeLayout llPlayer;  //包住播放画布
    private RelativeLayout llTop;  //顶部bar
    private TextView tvPlayTime;
    private ImageView ivVoice;  //声音控制
    private ImageView ivRecord;  //录像控制
    private ImageView ivCapture;  //截图
    private ImageView ivRefresh;
    private ImageView ivFull;  //全屏
    private ProgressBar pbPlay;  //播放视频的进度圈圈
    /**
     * Created in initVodPlayer and set to null by finishPage or onDestroy after release, which is
     * why most uses check it for null first.
     */
    private LVVodPlayer hlsPlayer;  //视频播放器

    /**
     * Seconds counter for the recording label; each HANDLER_REFRESH_RECORD_TIME shows it as
     * milliseconds and then increments it.
     */
    private int mCurrRecordTime = 0;
    /**
     * True means the next voice click unmutes (MSG_YES_VOICE then sets it false); false means the
     * next click mutes. It starts true, matching the mute(true) call in initVodPlayer.
     */
    private boolean hasContinuePlayVoice = true;

    private TextView tvRecordTime;  //显示录像时间
    private LinearLayout llRecordTime;  //外壳包住TextView

    private RelativeLayout llShowSnap;  //显示截图的地方
    private ImageView ivSnapShow;
    private ImageView ivSnapPlay;

    /**
     * Set by showSnapView after a snapshot is saved; tapping the thumbnail opens the picture page
     * only when this is non-null.
     */
    private String mCurrPicturePath; //保存截图的路径
    /**
     * Passed to LocalRecordActivity as "record_path" when the record-thumbnail play icon is
     * tapped; it must be non-empty for that tap to do anything.
     */
    private String mCurrRecordPath; //保存录像的路径

    private RelativeLayout llFullTop;  //全屏顶部布局
    private ImageButton ivFullBack;
    private TextView tvFullTitle;  //全屏title
    private TextView tvPlayTimeFull;  //全屏时间
    private ImageView ivFullVoice;  //声音控制
    private ImageView ivFullRecord;  //录像控制
    private ImageView ivFullCapture;  //截图控制
    private LinearLayout llFullIcon;  //全屏时候的底部icon布局

    private SeekBar mSeekBar;
    private LinearLayout llAlarmBottom;  //底部
    private TextView tvPlayerProgress;  //当前播放进度
    private TextView tvPlayerDuration;  //播放时间
    private ImageView ivAlarmPlay;  //暂停按钮

    private DeviceInfoBean mDevice;
    private View snapFlashView; //截屏 闪屏layout
    private String nickName;

    /**
     * Tracks whether the landscape overlays are showing; onTouchEvent flips it on each
     * ACTION_DOWN, and orientation changes set it true for landscape and false for portrait.
     */
    private boolean isFullShow; //横屏是否显示框框

    /**
     * While false, the next onResume runs the delayed cloud query; onResume then sets it true so
     * later resumes only restart playback.
     */
    private boolean hasResume;  //是否是第一次

    /**
     * The task and its Timer are always created together in startProgressTimer and cleared
     * together in stopProgressTimer.
     */
    private TimerTask mShowProgressTimerTask; //定时器 计算进度 使用计时定时器
    private Timer mShowProgressTimer;
    /**
     * Timer period in ms, also used as the length of one playPosition tick: 7 ticks × 500 = 3500
     * ms shown as progress.
     */
    private static final int REFRESH_INTERVAL = 500;
    /**
     * The seek bar runs from 0 to 1000, so its progress is a per-mille share of playDuration.
     */
    private static final int SEEK_BAR_MAX_LENGTH = 1000;
    /**
     * While the user drags the seek bar, setPlayProgress returns early so timer ticks do not
     * overwrite the thumb position.
     */
    private boolean mDragging; //是否拖动
    /**
     * Set together with seekTime in onProgressChanged and consumed once in onStopTrackingTouch, so
     * a seek is only issued after a real drag.
     */
    private boolean mIsSeekTo = false; //是否seek
    private long seekTime; //seek滑动时间
    /**
     * Number of 500 ms ticks played so far; startPlay resets it to 0, timer ticks add 1, and
     * dragging overwrites it.
     */
    private int playPosition; //拖动进度
    /**
     * Clip length in ms, read from the player at STATE_READY; it is 0 until then.
     */
    private int playDuration; //播放总时长
    /**
     * Alarm moment in seconds from the "startTime" extra; 0 (extra missing) makes onResume remove
     * the page.
     */
    private int alarmTime; //告警时间(时间戳)

    /**
     * Read from the "channel" extra with a default of 1 and used only to build the snapshot file
     * path.
     */
    private int mChannel;  //设备通道号
    private boolean mDeviceIsNVR; //是否是NVR设备
    private String nvrSubIotId;
    private String mQpcId;
    private boolean mIsQpc; //是否是QPC绑定的子设备

    /**
     * Result of the ±30 s query; transferData scans its file list to find the segment to play.
     */
    private CloudRecordListBean mRecordListBean; //告警前后半分钟内的片段数据
    /**
     * Set by transferData only when a segment covers alarmTime; startPlay refuses to play while it
     * is null, and setLandscapeLayout leaves the landscape icons alone while it is empty.
     */
    private String mPlayPath; //告警时间所在片段的播放路径
    /**
     * Segment bounds in ms: the start is moved 10 s earlier than the segment's begin timestamp.
     */
    private long mPlayStartTime;
    private long mPlayEndTime;
    /**
     * True while playback is meant to run; iv_pause toggles it, seek release sets it true, and
     * onResume restarts the player only when it is true.
     */
    private boolean mCloudPlay = true; //是否正在播放

    /**
     * Message codes handled by mHandler on the main looper; background threads use these codes
     * instead of touching views directly.
     */
    private static final int MSG_TOAST = 0; //吐丝消息
    private static final int MSG_LOADING = 1; //菊花
    private static final int MSG_CANCEL_LOADING = 2; //隐藏菊花
    private static final int MSG_NO_SDCARD = 3; //隐藏云存储图标
    private static final int MSG_QUERY_RECORD = 4; //显示云存储图标
    private static final int MSG_NO_RECORD = 7; //无录像
    private static final int MSG_HAS_RECORD = 9; //有录像
    private static final int MSG_HIDE_TIMELINE = 10; //隐藏本地录像操作条
    private static final int MSG_SHOW_TIMELINE = 11; //显示本地录像操作条
    private static final int MSG_LOAD_ERROR = 12; //告警回放打开失败
    private static final int MSG_LOAD_SUCC = 13; //告警回放打开成功
    private static final int MSG_SHOW_RECORD_SNAP = 16;//显示录像截屏缩略图
    private static final int MSG_SHOW_CAPTURE_SNAP = 17;//显示截屏缩略图
    private static final int MSG_HIDE_SNAP = 18;//隐藏缩略图
    private static final int MSG_HIDE_PROGRESS = 19; //隐藏加载背景
    private static final int MSG_SHOW_PROGRESS = 20; //显示加载背景
    private static final int MSG_LOAD_ERROR_WHEN_PLAYING = 21; //播放异常
    private static final int MSG_CONNECT_ERROR = 22; //连接发生异常
    private static final int MSG_YES_VOICE = 23; //开启声音
    private static final int MSG_NO_VOICE = 24; //关闭声音
    private static final int MSG_STOP_VIDEO = 25; // 停止视频
    private static final int MSG_QUERY_ERROR = 26; //请求错误
    private static final int HANDLER_SNAP_FLASH_HIDE = 27;//截屏闪屏隐藏
    private static final int HANDLER_SNAP_FLASH_SHOW = 28; //截屏闪屏显示
    private static final int HANDLER_SNAP_SHOW = 29; //截屏缩略图显示
    private static final int HANDLER_SNAP_HIDE = 30;   //截屏缩略图隐藏
    private static final int HANDLER_REFRESH_RECORD_TIME = 31; //录像计时
    private static final int HANDLER_REFRESH_RECORD_STOP = 32; //结束录像
    private static final int HANDLER_COULD_BUY = 33; //隐藏录像不存在提示
    private static final int HANDLER_UPDATE_PROGRESS = 34;
    private static final int HANDLER_EVENT_CLOUD = 35; // 告警云录像恢复播放
    private static final int MSG_CLOUD_PALY = 36; //播放告警的回放日志
    private static final int MSG_CLOUD_PLAY_START = 37; //暂停后显示播放按钮
    private static final int MSG_FINISH_PAGE = 38; //退出页面
    private static final int MSG_WHAT_MSG_SAVE_PICTURE = 39; //保存图片

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to PermitUtil for the STORAGE permission, which the capture buttons
        // request before taking a snapshot.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_full_back:
                // Only requests portrait; the resizing and layout swap happen in
                // onConfigurationChanged.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                break;
            case R.id.iv_full_voice:
            case R.id.iv_voice:
                //声音控制
                clickVoice();
                break;
            case R.id.iv_capture:
            case R.id.iv_full_capture: //截图
                // The snapshot is taken only when PermitUtil.request returns true; otherwise the
                // click ends here and the permission result arrives through
                // onRequestPermissionsResult.
                if (PermitUtil.request(this, PermitType.STORAGE)) {
                    Bitmap bitmap = hlsPlayer.snapShot(); //调用SDK截图
                    if (bitmap == null) {
                        ToastUtil.show(R.string.msg_snapshot_error);
                        return;
                    }
                    //判断是否是4G设备或APC/SPC/QPC设备
                    boolean isSpecialDevice = DeviceUtil.deviceIs4G(mDevice)
                            || DeviceUtil.containsType(mDevice, DeviceType.APC, DeviceType.SPC, DeviceType.QPC);
                    // Scaling uses the sub-device id for NVR channels and the device's own iotId
                    // otherwise, plus a flag for 4G or APC/SPC/QPC devices.
                    bitmap = BitmapUtil.scalePixelChange(
                            bitmap, isSpecialDevice, mDeviceIsNVR ? nvrSubIotId : mDevice.getIotId());
                    // The bitmap is handed over by message, so saving and showing the thumbnail
                    // happen in showSnapView from the handler.
                    Message msg = new Message();
                    msg.what = MSG_WHAT_MSG_SAVE_PICTURE;
                    msg.obj = bitmap;
                    mHandler.sendMessage(msg);
                }
                break;
            case R.id.iv_full:
                //屏幕旋转
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                break;
            case R.id.iv_snap_show:
                //截屏图片点击
                if (ivSnapPlay.getVisibility() == View.GONE && mCurrPicturePath != null) { //防止和截屏点击重叠
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                    FileUtil.toPictureInfoPage(this, mCurrPicturePath); //跳转至图片详情
                }
                break;
            case R.id.iv_snap_show_play:
                //截屏播放录像点击
                if (!TextUtils.isEmpty(mCurrRecordPath) && ivSnapPlay.getVisibility() == View.VISIBLE) {
                    // Clearing hasResume makes the return from LocalRecordActivity go through the
                    // full query path in onResume.
                    hasResume = false;
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                    Intent intent = new Intent(this, LocalRecordActivity.class);
                    intent.putExtra("record_path", mCurrRecordPath); //文件地址
                    startActivity(intent); //播放
                }
                break;
            case R.id.iv_pause: {
                //暂停 播放
                if (mCloudPlay) {
                    if (hlsPlayer != null) hlsPlayer.pause(); //SDK暂停播放
                    mHandler.sendEmptyMessage(MSG_CLOUD_PLAY_START);
                    stopProgressTimer();
                    mCloudPlay = false;
                } else {
                    if (hlsPlayer != null) hlsPlayer.resume(); //SDK恢复播放
                    mHandler.sendEmptyMessage(HANDLER_EVENT_CLOUD);
                    mCloudPlay = true;
                    startProgressTimer();
                }
            }
            break;
            default:
                break;
        }
    }

    //声音点击
    void clickVoice() {
        if (hasContinuePlayVoice) {
            mHandler.sendEmptyMessage(MSG_YES_VOICE);
        } else {
            mHandler.sendEmptyMessage(MSG_NO_VOICE);
        }
    }

    /**
     * 弹出截图
     */
    private void showSnapView(Bitmap bitmap) {
        // Runs on the main thread from MSG_WHAT_MSG_SAVE_PICTURE: it writes the file, adds it to
        // the media store, shows the thumbnail and a white flash, removes the flash after 300 ms
        // and hides the thumbnail after 2000 ms.
        if (bitmap == null) {
            return;
        }
        String path = FileHelper.s().getSnapshotPath(mDevice.getIotId(), mChannel); //创建路径并添加文件类型
        // A null path means no snapshot location could be created, so nothing is saved or shown.
        if (path == null) {
            return;
        }
        FileUtil.savePic(bitmap, path); //创建文件保存截图
        MediaUtils.saveFileToMedia(path, 0); //添加到系统相册
        if (!TextUtils.isEmpty(path)) {
            Message msg = new Message();
            msg.what = HANDLER_SNAP_SHOW;
            msg.obj = path;
            // Stored before the thumbnail is shown so a tap on the thumbnail can open this exact
            // file.
            mCurrPicturePath = path;
            mHandler.sendMessage(msg);
            mHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_SHOW); //显示闪屏
            mHandler.postDelayed(new Runnable() {//隐藏闪屏
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_HIDE);
                }
            }, 300);
            mHandler.postDelayed(new Runnable() {//2s后隐藏图片缩略图
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
                }
            }, 2000);
        }
    }

    /**
     * Bound to the main looper so messages from the Timer thread, player callbacks and the query
     * callback all update views on the UI thread; onDestroy clears its queue.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH_PAGE: {
                    finishPage();
                    break;
                }
                case MSG_WHAT_MSG_SAVE_PICTURE: {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    showSnapView(bitmap);
                    break;
                }
                case MSG_NO_VOICE: {
                    //关闭声音
                    if (hlsPlayer != null) hlsPlayer.mute(true);
                    hasContinuePlayVoice = true;
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_no);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no_circle);
                    break;
                }
                case MSG_YES_VOICE:
                    //开启声音
                    if (hlsPlayer != null) hlsPlayer.mute(false);
                    hasContinuePlayVoice = false;
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_yes);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_yes_circle);
                    break;
                case MSG_HIDE_TIMELINE: {
                    break;
                }
                case MSG_SHOW_TIMELINE: {
                    break;
                }
                case MSG_LOAD_SUCC: {
                    //告警回放加载成功
                    ivVoice.setEnabled(true);
                    ivRecord.setEnabled(true);
                    ivCapture.setEnabled(true);
                    ivFullVoice.setEnabled(true);
                    ivFullRecord.setEnabled(true);
                    ivFullCapture.setEnabled(true);
                    break;
                }
                case MSG_LOAD_ERROR_WHEN_PLAYING:
                    //播放错误
                    ToastUtil.show(R.string.video_load_error);
                    pbPlay.setVisibility(View.GONE);
                    ivRefresh.setVisibility(View.VISIBLE);
                    break;
                case MSG_SHOW_PROGRESS:
                    pbPlay.setVisibility(View.VISIBLE);
                    ivRefresh.setVisibility(View.GONE);
                    break;
                case MSG_HIDE_PROGRESS:
                    pbPlay.setVisibility(View.GONE);
                    break;
                case MSG_HIDE_SNAP:
                    // Setting mIsClick makes a later startPlay skip the loading spinner; clearing
                    // hasResume reruns the query on the next onResume.
                    hasResume = false;
                    mIsClick = true;
                    llShowSnap.setVisibility(View.GONE);
                    ivSnapPlay.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_CAPTURE_SNAP: {
                    //截屏的缩略图
                    File file = new File((String) msg.obj);
                    if (file.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        ivSnapShow.setImageBitmap(bitmap);
                    }
                    break;
                }
                case MSG_SHOW_RECORD_SNAP: {
                    //显示录像截屏
                    String videoPath = (String) msg.obj;
                    // The thumbnail path is derived from the video path with the ".mp4" suffix;
                    // the play overlay is shown only when that file exists.
                    String path = FileHelper.s().getRecordFileThumbPath(videoPath, ".mp4");
                    File file = new File(path);
                    if (file.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        ivSnapPlay.setVisibility(View.VISIBLE);
                        Bitmap bitmap = BitmapUtil.getBitmapFromSdByPath(file.getAbsolutePath());
                        if (bitmap != null) {
                            ivSnapShow.setImageBitmap(bitmap);
                        }
                    }

                    break;
                }
                case MSG_LOADING: {
                    loading();
                    break;
                }
                case MSG_CANCEL_LOADING: {
                    cancelLoading();
                    break;
                }
                case MSG_TOAST: {
                    // Expects msg.obj to be a String and also dismisses any loading dialog.
                    ToastUtil.show((String) msg.obj);
                    cancelLoading();
                    break;
                }
                case MSG_NO_SDCARD:
                    // Hides the title bar's right-hand (cloud) icon.
                    tlTitle.setRightVisibility(View.GONE);
                    break;
                case MSG_QUERY_RECORD:
                    tlTitle.setRightVisibility(View.VISIBLE);
                    tlTitle.setRightBackground(R.drawable.cloud);
                    break;
                case MSG_NO_RECORD:
                    // Dismisses loading, shows the no-record panel and hides both play-time
                    // labels.
                    cancelLoading();
                    llNoRecord.setVisibility(View.VISIBLE);
                    tvPlayTime.setVisibility(View.GONE);
                    tvPlayTimeFull.setVisibility(View.GONE);
                    break;
                case MSG_HAS_RECORD: {
                    llNoRecord.setVisibility(View.GONE);
                    break;
                }
                case MSG_CONNECT_ERROR:
                    cancelLoading();
                    ToastUtil.show(getResources().getString(R.string.local_device_conn_error));
                    break;
                case MSG_QUERY_ERROR:
                    ToastUtil.show(R.string.get_info_error);
                    break;
                case HANDLER_SNAP_FLASH_HIDE:
                    //截屏闪屏隐藏
                    if (snapFlashView != null) {
                        llPlayer.removeView(snapFlashView);
                    }
                    break;
                case HANDLER_SNAP_FLASH_SHOW: {
                    //截屏白屏显示
                    if (snapFlashView == null) {
                        // The flash view is created once and reused for every snapshot.
                        snapFlashView = new View(EventRecordActivity.this);
                        snapFlashView.setBackgroundColor(getResources().getColor(R.color.quality_bg));
                    }

                    // A view cannot be added while it still has a parent, so any earlier
                    // attachment is removed before adding it again.
                    if (snapFlashView.getParent() != null) {
                        ((ViewGroup) snapFlashView.getParent()).removeView(snapFlashView);
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    // Added with MATCH_PARENT as the newest child, so it covers the whole player
                    // area until HANDLER_SNAP_FLASH_HIDE removes it.
                    llPlayer.addView(snapFlashView, params);
                    break;
                }
                case HANDLER_SNAP_SHOW: {
                    //截屏的缩略图显示
                    File file = new File((String) msg.obj);
                    if (file.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        Bitmap bitmap = BitmapUtil.getBitmapFromSdByPath(file.getAbsolutePath());
                        if (bitmap != null) {
                            ivSnapShow.setImageBitmap(bitmap);
                        }
                    }
                    break;
                }
                case HANDLER_SNAP_HIDE:
                    ivSnapPlay.setVisibility(View.GONE);
                    llShowSnap.setVisibility(View.GONE);
                    break;
                case HANDLER_REFRESH_RECORD_TIME: {
                    //处理录像时间计时显示
                    ivRecord.setBackgroundResource(R.drawable.icon_f_stop_record);
                    ivFullRecord.setBackgroundResource(R.drawable.icon_stop_record1);
                    llRecordTime.setVisibility(View.VISIBLE);
                    llRecordTime.bringToFront();
                    tvRecordTime.setText(StringUtil.getTimeFormatMills(mCurrRecordTime * 1000));
                    mCurrRecordTime++;
                    mHandler.sendEmptyMessageDelayed(HANDLER_REFRESH_RECORD_TIME, 1000);
                    break;
                }
                case HANDLER_REFRESH_RECORD_STOP: {
                    // Clears the label and restores the idle record icons in both layouts.
                    tvRecordTime.setText("");
                    llRecordTime.setVisibility(View.GONE);
                    ivRecord.setBackgroundResource(R.drawable.icon_record);
                    ivFullRecord.setBackgroundResource(R.drawable.icon_f_record_circle);
                    break;
                }

                case MSG_LOAD_ERROR: {
                    // Resets the voice and record icons and disables all six buttons; initViews
                    // sends this so the controls stay disabled until MSG_LOAD_SUCC.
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
                }
                break;

                case HANDLER_COULD_BUY:
                    llNoRecord.setVisibility(View.GONE);
                    break;
                //更新播放进度
                case HANDLER_UPDATE_PROGRESS: {
                    // One timer tick; setPlayProgress advances playPosition and redraws the bar
                    // and labels.
                    setPlayProgress();
                    break;
                }
                //云录像恢复播放 显示暂停按钮
                case HANDLER_EVENT_CLOUD:
                    // Shows the pause icon and re-enables the seek bar and play button after
                    // playback resumes.
                    mSeekBar.setEnabled(true);
                    ivAlarmPlay.setEnabled(true);
                    ivAlarmPlay.setBackgroundResource(R.drawable.icon_f_back1_pause);
                    break;
                case MSG_CLOUD_PALY: {
                    //进入告警页面后 开始播放发生时间的回放日志
                    startPlay();
                    break;
                }
                case MSG_CLOUD_PLAY_START: {
                    // Shows the play icon after a user pause.
                    ivAlarmPlay.setEnabled(true);
                    ivAlarmPlay.setBackgroundResource(R.drawable.icon_f_back1_play);
                    break;
                }

                default:
                    break;
            }
        }

    };

    /**
     * Toggles only the landscape title bar and bottom icon row; used by the touch toggle and on
     * entering landscape.
     */
    private void landscapeUIShow(int vis) {
        llFullTop.setVisibility(vis);
        llFullIcon.setVisibility(vis);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_cloud_record);
        ButterKnife.bind(this);
        // initViews runs only when initData found the device; otherwise initData has already
        // removed the page and the views are never bound.
        if (initData()) {
            initViews();
        }
    }

    @Override
    protected void networkChangeTip() {
        //网络提示语
        if (NetworkUtil.getNetState(mContext) == NetworkStatusType.G_2_3_4) {
            ToastUtil.show(R.string.network_tip);
        }
    }

    private void initViews() {
        llNoRecord = findViewById(R.id.rl_sd_no_record);
        zoomableTextureView = findViewById(R.id.playerHslView);
        llPlayer = findViewById(R.id.ll_player);
        llTop = findViewById(R.id.ll_top);
        llBottom = findViewById(R.id.ll_bottom);
        tvPlayTime = findViewById(R.id.tv_play_time);
        ivVoice = findViewById(R.id.iv_voice);
        ivRecord = findViewById(R.id.iv_record);
        ivCapture = findViewById(R.id.iv_capture);
        ivFull = findViewById(R.id.iv_full);
        pbPlay = findViewById(R.id.pb_local);
        ivRefresh = findViewById(R.id.iv_refresh);
        // The message is queued, not handled at once, so its handler runs after initViews has
        // bound the views it touches further down.
        mHandler.sendEmptyMessage(MSG_LOAD_ERROR);
        llRecordTime = findViewById(R.id.ll_record_time);
        tvRecordTime = findViewById(R.id.tv_record_time);
        llShowSnap = findViewById(R.id.ll_show_snap);
        ivSnapShow = findViewById(R.id.iv_snap_show);
        ivSnapPlay = findViewById(R.id.iv_snap_show_play);
        llFullTop = findViewById(R.id.rl_full_top);  //全屏顶部布局
        ivFullBack = findViewById(R.id.iv_full_back);  //返回
        tvFullTitle = findViewById(R.id.tv_full_title);  //title
        tvPlayTimeFull = findViewById(R.id.tv_play_time_full);  //时间
        ivFullVoice = findViewById(R.id.iv_full_voice);  //声音
        ivFullRecord = findViewById(R.id.iv_full_record);  //录制
        ivFullCapture = findViewById(R.id.iv_full_capture);  //截屏
        llFullIcon = findViewById(R.id.ll_full_icon); //底部icon

        ivVoice.setOnClickListener(this);  //声音
        ivRecord.setOnClickListener(this);  //录制
        ivCapture.setOnClickListener(this);  //截屏
        ivFull.setOnClickListener(this);  //全屏
        ivSnapShow.setOnClickListener(this);
        ivSnapPlay.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);  //播放视频waitting

        llAlarmBottom = findViewById(R.id.ll_alarm_bottom);  //告警播放的底部bar
        tvPlayerProgress = findViewById(R.id.tv_progress);  //告警播放的当前播放进度
        tvPlayerDuration = findViewById(R.id.tv_duration);  //告警播放的视频长度
        mSeekBar = findViewById(R.id.tv_seek_bar);  //告警播放的进度条
        ivAlarmPlay = findViewById(R.id.iv_pause);  //告警播放的按钮
        ivFullBack.setOnClickListener(this);  //返回
        ivFullVoice.setOnClickListener(this);  //声音
        ivFullRecord.setOnClickListener(this);  //录制
        ivFullCapture.setOnClickListener(this);  //截屏

        // The record buttons stay hidden in both orientations.
        ivFullRecord.setVisibility(View.GONE);
        ivRecord.setVisibility(View.GONE);

        //设置标题
        tlTitle.setTitleText(nickName);
        tvFullTitle.setText(nickName);
        //返回监听
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });
        // Both branches send MSG_NO_SDCARD, so the cloud icon is hidden whether or not the device
        // is shared with this user.
        if (mDevice.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) { //是否 分享给我
            //是分享设备，不显示云存储图标
            mHandler.sendEmptyMessage(MSG_NO_SDCARD);
        } else {
            mHandler.sendEmptyMessage(MSG_NO_SDCARD);
        }

        // Sizes the player to 16:9 at full screen width: a 1080 px wide screen gives 1080 × 9 / 16
        // = 607 px in integer math.
        ViewGroup.LayoutParams videoSize = llPlayer.getLayoutParams();
        videoSize.width = ScreenUtil.getScreenWidth(mContext);
        videoSize.height = videoSize.width * 9 / 16;
        llPlayer.setLayoutParams(videoSize);

        initVodPlayer(); //初始化播放器
        // seekBarListener also registers the pause button, so it must run after the views are
        // bound.
        seekBarListener(); //滑动条监听
    }

    private boolean initData() {
        deviceId = getIntent().getStringExtra("iotId");
        alarmTime = getIntent().getIntExtra("startTime", 0);
        nvrSubIotId = getIntent().getStringExtra("nvrSubIotId");
        mDeviceIsNVR = getIntent().getBooleanExtra("mDeviceIsNVR", false);
        mQpcId = getIntent().getStringExtra("mQpcId");
        mIsQpc = getIntent().getBooleanExtra("mIsQpc", false);
        String tempId;
        // QPC-bound sub-devices look up mQpcId; all others use deviceId.
        if (mIsQpc) {
            tempId = mQpcId;
        } else {
            tempId = deviceId;
        }
        mDevice = DeviceCache.getInstance().getDevice(tempId); //获取QPC信息
        mDevice = DeviceCache.getInstance().getDevice(deviceId); //获取设备信息
        // A missing cache entry removes the page and returns false so onCreate skips initViews.
        if (mDevice != null) {
            mChannel = getIntent().getIntExtra("channel", 1);
            nickName = mDevice.getNickName();
            return true;
        } else {
            ActivityStackUtil.remove(this);
            return false;
        }
    }

    //初始化播放器
    private void initVodPlayer() {
        // Uses the application context; the player draws into the zoomable texture view, starts
        // muted and fills the view.
        hlsPlayer = new LVVodPlayer(getApplicationContext()); //拿到SDK点播播放器实例
        hlsPlayer.setTextureView(zoomableTextureView); //设置播放的画布
        zoomableTextureView.requestFocus(); //获取焦点
        hlsPlayer.mute(true); //默认关闭声音
        hlsPlayer.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL); //填充整个画布
        hlsPlayer.setPlayerListener(new ILVPlayerListenerImpl() { //注册播放状态监听
            @Override
            public void onError(LVPlayerError lvPlayerError) {
                final LVPlayerError error = lvPlayerError;
                LogUtils.e("errorcode: " + error.getCode() + "\n" + error.getMessage());
                // The callback switches to the UI thread before stopping the player and posting
                // the error message.
                EventRecordActivity.this.runOnUiThread(new Runnable() { //切换至主线程更新UI
                    @Override
                    public void run() {
                        if (hlsPlayer != null) {
                            hlsPlayer.stop();
                        }
                        mHandler.sendEmptyMessage(MSG_LOAD_ERROR_WHEN_PLAYING);
                    }
                });
            }

            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                LogUtils.e("play state= " + lvPlayerState); //播放状态
                switch (lvPlayerState) {
                    case STATE_IDLE: //播放器空闲
                        LogUtils.e(TAG, "STATE_IDLE");
                        // Shows the play icon and stops the player when it goes idle.
                        ivAlarmPlay.setEnabled(true);
                        ivAlarmPlay.setBackgroundResource(R.drawable.icon_f_back1_play);
                        if (hlsPlayer != null) {
                            hlsPlayer.stop(); //SDK停止
                        }
                        break;
                    case STATE_BUFFERING: //正在缓冲
                        LogUtils.e(TAG, "STATE_BUFFERING");
                        break;
                    case STATE_READY: //可以准备播放
                        LogUtils.e(TAG, "STATE_READY");
                        // playDuration must be set before the timer starts, because
                        // setPlayProgress divides by it and compares ticks against it.
                        playDuration = hlsPlayer.getDurationMs(); //视频长度 毫秒
                        startProgressTimer(); //计时器开启更新进度条
                        mHandler.sendEmptyMessage(MSG_HIDE_TIMELINE);
                        mHandler.sendEmptyMessage(MSG_LOAD_SUCC);
                        mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        break;
                    case STATE_ENDED: { // 视频已播放完毕
                        LogUtils.e(TAG, "STATE_ENDED");
                        // Reaching the end closes the page instead of looping.
                        finishPage();
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    private void seekBarListener() {
        // With max 1000, progress 250 means a quarter of playDuration.
        mSeekBar.setMax(SEEK_BAR_MAX_LENGTH); //最大进度
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignores programmatic setProgress calls from setPlayProgress, so only user drags
                // update playPosition and seekTime.
                if (!fromUser) { //不是 触摸拖动的改变 return
                    return;
                }
                // 告警播放
                playPosition = progress * 2 * playDuration / 1000 / 1000;
                if (tvPlayerProgress != null) {
                    tvPlayerProgress.setText(AppHelper.stringForTime(playPosition * REFRESH_INTERVAL));
                }
                // Target in ms for the seek: progress 500 with duration 60000 gives 30000.
                seekTime = progress * playDuration / 1000;
                mIsSeekTo = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                if (hlsPlayer != null) {
                    // Pausing and stopping the timer during the drag keeps the playback and the
                    // tick count from moving under the user's finger.
                    hlsPlayer.pause(); //开始拖动滑动条 停止播放
                }
                //停止更新进度
                stopProgressTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false; //是否拖动标志
                // On release the player resumes, then seeks if a drag happened; the timer restarts
                // from the playPosition that the drag set.
                if (hlsPlayer != null) {
                    hlsPlayer.resume(); //结束拖动后 恢复播放
                    if (mIsSeekTo) {
                        hlsPlayer.seekTo(seekTime); //Seek
                        mIsSeekTo = false;
                    }
                    //恢复播放
                    mHandler.sendEmptyMessage(HANDLER_EVENT_CLOUD);
                    mCloudPlay = true;
                    startProgressTimer(); //开启进度更新
                }

            }
        });
        ivAlarmPlay.setOnClickListener(this);
    }

    //开启定时器 定时更新SeekBar进度 单位毫秒 实例化定时器
    private void startProgressTimer() {
        //避免 频繁调用此方法 先停止定时器
        stopProgressTimer();
        //初始化定时器任务
        mShowProgressTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
            }
        };
        //开启定时器
        mShowProgressTimer = new Timer();
        mShowProgressTimer.schedule(mShowProgressTimerTask, 0, REFRESH_INTERVAL); //进度更新时间间隔
    }

    //停止定时器
    private void stopProgressTimer() {
        //停止定时任务
        if (mShowProgressTimerTask != null) {
            mShowProgressTimerTask.cancel();
            mShowProgressTimerTask = null;
        }
        //停止定时器
        if (mShowProgressTimer != null) {
            mShowProgressTimer.cancel();
            mShowProgressTimer = null;
        }
    }

    /**
     * Set true by MSG_HIDE_SNAP; while true, startPlay does not show the loading spinner.
     */
    private boolean mIsClick;

    /**
     * Each tick adds one half second; the limit is playDuration / 1000 × 2 ticks, so a 60000 ms
     * clip allows 120 ticks, shows progress 1000 × 60 / 120 = 500 at tick 60, and finishes the
     * page at tick 121.
     */
    private void setPlayProgress() {
        if (hlsPlayer == null) return;
        if (mDragging) return; // 拖动的时候 不更新进度条
        playPosition += 1; // 单位 半秒
        // If playDuration is under 1000 ms the limit is 0 and the first tick already finishes the
        // page, so the division below never gets a zero divisor.
        if (playPosition > playDuration / 1000 * 2){ //播放进度超出时长 退出页面
            mHandler.sendEmptyMessage(MSG_FINISH_PAGE);
            return;
        }
        if (mSeekBar != null && playDuration > 0) {
            int mProgress = 1000 * playPosition / (playDuration / 1000 * 2);
            mSeekBar.setProgress(mProgress);  //实时更新滚动条
        }
        tvPlayerDuration.setText(AppHelper.stringForTime(playDuration)); //总时间
        // Progress label is ticks × 500 ms, matching how onProgressChanged converts a drag.
        tvPlayerProgress.setText(AppHelper.stringForTime(playPosition * REFRESH_INTERVAL)); //当前进度
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only in landscape does a touch that reaches the activity flip the full-screen overlays
        // on each ACTION_DOWN.
        if (!ScreenUtil.isScreenPortrait(this)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!isFullShow) {
                    isFullShow = true;
                    landscapeUIShow(View.VISIBLE);
                } else {
                    isFullShow = false;
                    landscapeUIShow(View.GONE);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 查询告警前后半分钟的云录像
     */
    private void loadData() {
        CloudRecordHelper.getInstance().queryEventCloudRecord(
                mDeviceIsNVR ? nvrSubIotId : deviceId, //是否是NVR
                alarmTime - 30, //查询告警前半分钟数据
                alarmTime + 30, //后半分钟
                0, 100, new CloudRecordHelper.CloudRecordListener() {
                    @Override
                    public void onGetCloudList(CloudRecordListBean bean) {
                        cancelLoading();
                        mRecordListBean = new CloudRecordListBean();
                        mRecordListBean = bean;
                        // An empty list means no cloud recording exists near the alarm.
                        if (mRecordListBean.getRecordFileList() == null || mRecordListBean.getRecordFileList().size() == 0) {
                            //显示没有录像
                            mHandler.sendEmptyMessage(MSG_NO_RECORD);
                        } else {
                            transferData(); //匹配接口返回的时间与告警时间的对应的片段
                            // A non-empty list can still lack a segment covering the alarm, which
                            // is also shown as no record.
                            if (StringUtil.isEmpty(mPlayPath)) { //片段路径不存在 提示无录像
                                mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                                mHandler.sendEmptyMessage(MSG_NO_RECORD);
                            } else {
                                mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                                mHandler.sendEmptyMessage(MSG_CLOUD_PALY);//开始播放告警日志
                            }
                        }
                    }

                    @Override
                    public void onGetError(boolean flag) {
                        mHandler.sendEmptyMessage(MSG_QUERY_ERROR);
                        finishPage();
                    }
                });
    }

    //匹配接口返回的时间与告警时间的对应的片段
    private void transferData() {
        if(DataUtil.isEmpty(mRecordListBean.getRecordFileList())){
            return;
        }
        for (CloudRecordListBean.RecordFileListBean recordFileListBean : mRecordListBean.getRecordFileList()) {
            if (recordFileListBean == null) {
                continue;
            }
            long beginTimestamp = recordFileListBean.getBeginTimestamp(); // 秒
            long endTimestamp = recordFileListBean.getEndTimestamp();

            // Example: begin 1000 s and end 1060 s give 990000 and 1060000 ms; alarmTime 995
            // passes 995 ≥ 990 and 995 < 1060, so that file is chosen.
            long millisTime = beginTimestamp * 1000 - 10 * 1000; //开始播放时间
            long endMillisTime = endTimestamp * 1000;
            if (alarmTime >= millisTime / 1000 && alarmTime < endMillisTime / 1000) {
                mPlayPath = recordFileListBean.getFileName();
                mPlayStartTime = millisTime;
                mPlayEndTime = endMillisTime;
                break;
            }
        }
    }

    //进入页面后播放告警片段
    private void startPlay() {
        // Any missing piece shows a failure toast and removes the page rather than starting a
        // half-configured player.
        if (hlsPlayer == null || deviceId == null || mPlayPath == null) {
            ToastUtil.show(R.string.cloud_play_failure);
            ActivityStackUtil.remove(this); //退出页面
            return;
        }
        // The spinner is shown only on a first load; after a snapshot tap it is skipped.
        if (!mIsClick) {
            mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        }
        // The segment is addressed by its file name on the NVR sub-device or the device;
        // playPosition resets so the tick count matches the new clip.
        hlsPlayer.setDataSourceByLocalRecordFileName( //设置要播放的告警片段
                mDeviceIsNVR ? nvrSubIotId : deviceId,
                mPlayPath);
        playPosition = 0;
        hlsPlayer.start();
    }


    //更新横竖屏的Layout
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        DisplayMetrics dm = getDisplayMetrics();
        int width = dm.widthPixels;  //更新屏幕宽
        int height = dm.heightPixels;  //更新屏幕高

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //正在使用横向
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);  //设置不要状态栏（全屏）
            ViewGroup.LayoutParams videoSize = llPlayer.getLayoutParams(); //播放区域铺满屏幕
            videoSize.width = width;
            videoSize.height = height;
            llPlayer.setLayoutParams(videoSize);
            landscapeUIShow(View.VISIBLE);  //显示横屏控件
            setPortraitLayout(View.GONE); //隐藏竖屏控件
            setLandscapeLayout(View.VISIBLE);
            // Overlays start visible on entering landscape, so the first touch hides them.
            isFullShow = true;
        } else {
            //使用竖向
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams videoSize = llPlayer.getLayoutParams();
            videoSize.width = width;
            videoSize.height = width * 9 / 16;
            llPlayer.setLayoutParams(videoSize);
            setPortraitLayout(View.VISIBLE); //显示竖屏控件
            setLandscapeLayout(View.GONE); //隐藏横屏控件
            isFullShow = false;
        }
    }

    //设置竖屏标题栏和底部栏是否显示
    private void setPortraitLayout(int vis) {
        tlTitle.setVisibility(vis);
        llBottom.setVisibility(vis);
    }

    private void setLandscapeLayout(int vis) {
        llFullTop.setVisibility(vis);
        // llFullIcon changes only when a segment path exists; otherwise it keeps its current
        // visibility.
        if (!StringUtil.isEmpty(mPlayPath)) {
            llFullIcon.setVisibility(vis);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes only restart the existing player, unless the user paused it. MSG_HIDE_SNAP
        // and the record-thumbnail click clear hasResume, so coming back from those pages runs the
        // full query path again.
        if (hasResume) {
            if (hlsPlayer != null && mCloudPlay) {
                hlsPlayer.start();
            }
        } else {
            hasResume = true;
            if (alarmTime == 0) {
                ActivityStackUtil.remove(this);
                return;
            }
            // The dialog stays up through the delay and is dismissed by the query callback.
            loading();
            int second = (int) (System.currentTimeMillis() / 1000); //当前时间
            int delaySecond = second - alarmTime; //当前与告警时差
            // Waits until 15 s after the alarm before querying: an alarm 10 s ago gives a 5 s
            // delay, 20 s ago gives 0, and an alarmTime 5 s in the future gives 20 s.
            if (delaySecond >= 15) {
                delaySecond = 0;
            } else {
                delaySecond = 15 - delaySecond; //告警发生不足15秒时 等到15秒后再查询
            }
            LogUtils.e("alarmTime:" + alarmTime); //告警时间
            LogUtils.e("currentTimeMillis:" + System.currentTimeMillis()); //系统当前毫秒
            LogUtils.e("delayTime:" + delaySecond);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData(); //获取告警前后的时间段数据
                }
            }, delaySecond * 1000L);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing and stopping the timer on stop keeps playPosition from counting while the page
        // is hidden.
        if (hlsPlayer != null) hlsPlayer.pause();
        //进入后台时 暂停更新进度
        stopProgressTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops all pending messages and runnables, including a delayed loadData and the repeating
        // record timer, before releasing a player that finishPage has not already released.
        mHandler.removeCallbacksAndMessages(null);
        if (hlsPlayer != null) {
            hlsPlayer.stop();
            hlsPlayer.release();
            hlsPlayer = null;
        }
    }

    @Override
    protected DisplayMetrics getDisplayMetrics() {
        WindowManager wm = (WindowManager) JcoApplication.get().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait; only a back press in portrait closes the
        // page.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            finishPage();
        }
    }

    /**
     * Stops the timer before releasing the player so no tick reaches a released player; the null
     * check prevents a second release when onDestroy runs afterwards.
     */
    private void finishPage() {
        stopProgressTimer();
        if (hlsPlayer != null) {
            hlsPlayer.stop();
            hlsPlayer.release();
            hlsPlayer = null;
        }
        ActivityStackUtil.remove(this);
    }

}
