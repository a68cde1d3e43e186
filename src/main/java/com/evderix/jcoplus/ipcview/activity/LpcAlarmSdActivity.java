/*
 * Alarm-message playback screen for SD-card recordings. It lists a device's alarm messages for a
 * chosen day in a paged, pull-to-refresh list, and when a row is tapped it finds the card
 * recording that covers the alarm time and plays it in an embedded VOD player. Startup runs
 * initData, then initViews, then getProperties. Once the device reports online, either directly or
 * after a wake-up request and a polling countdown, setJcpManager checks the SD card through
 * command strings whose replies are routed by mOptType, and loadData pages messages through
 * DeviceMessagePresenter. Record lookup goes through querySDRecordList or, for QPC devices, a JCP
 * file search in querySdRecord; both fill the shared recordInfoList and playDuration before
 * startPlayVideo. Many UI changes pass through mHandler on the main looper, and a 500 ms timer
 * advances playPosition in half-second ticks to drive the seek bar, while the snapshot, recording,
 * voice, full-screen and date controls act on the same player.
 */
package com.evderix.jcoplus.ipcview.activity;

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
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.constant.NetworkStatusType;
import com.evderix.jcoplus.constant.RecordType;
import com.evderix.jcoplus.constant.VideoDataType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.bean.QpcDeviceInfo;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.iotservice.manager.IPCManager;
import com.evderix.jcoplus.iotservice.manager.SettingsCtrl;
import com.evderix.jcoplus.ipcview.bean.ILVPlayerListenerImpl;
import com.evderix.jcoplus.ipcview.bean.RecordInfoBean;
import com.evderix.jcoplus.ipcview.enums.MediaState;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.localfile.activity.LocalRecordActivity;
import com.evderix.jcoplus.message.adapter.AlarmMessageAdapter;
import com.evderix.jcoplus.message.model.DeviceNewMessage;
import com.evderix.jcoplus.message.model.RefreshType;
import com.evderix.jcoplus.message.presenter.DeviceMessagePresenter;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.share.util.PermissionTypeManager;
import com.evderix.jcoplus.share.util.SharePermissionCache;
import com.evderix.jcoplus.share.util.SharePermitHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.calendardialog.CalendarView;
import com.evderix.jcoplus.ui.calendardialog.CalendarViewDialog;
import com.evderix.jcoplus.ui.calendardialog.DateUtils;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.MediaUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for every player and date control wired in initViews, and as the
 * adapter's row callback; of the two row callbacks, only the SD one acts.
 */
public class LpcAlarmSdActivity extends BaseActivity implements View.OnClickListener, AlarmMessageAdapter.OnSelectChangedListener {
    /**
     * Message codes for mHandler. Each one is a case in its handleMessage switch, so the values
     * must stay distinct from one another.
     */
    private static final int MSG_TOAST = 0;
    /**
     * 提示框
     */
    private static final int MSG_LOADING = 1;
    private static final int MSG_CANCEL_LOADING = 2;
    private static final int MSG_NO_SDCARD = 3;
    /**
     * 查询录像
     */
    private static final int MSG_QUERY_RECORD = 4;
    private static final int MSG_NO_RECORD = 7;
    private static final int MSG_REFRESH_TIME = 8;
    private static final int MSG_HAS_RECORD = 9;
    private static final int MSG_HIDE_TIMELINE = 10;
    private static final int MSG_SHOW_TIMELINE = 11;
    private static final int MSG_LOAD_ERROR = 12;
    private static final int MSG_LOAD_SUCC = 13;
    private static final int HANDLER_VISIBLE_DISK = 33;

    // 停止播放语音
    private static final int MSG_STOP_VIDEO = 25;
    // 开启语音
    private static final int MSG_YES_VOICE = 23;
    // 关闭语音
    private static final int MSG_NO_VOICE = 24;
    // 授权
    private static final int MSG_WHAT_MSG_PERMISSION = 45;
    //查询录像文件list
    private static final int MSG_QUERY_ERROR = 26;

    /**
     * 快照
     */
    private static final int MSG_SHOW_RECORD_SNAP = 16;
    private static final int MSG_SHOW_CAPTURE_SNAP = 17;
    private static final int MSG_HIDE_SNAP = 18;
    private static final int HANDLER_SNAP_FLASH_HIDE = 27;
    private static final int HANDLER_SNAP_FLASH_SHOW = 28;
    private static final int HANDLER_SNAP_HIDE = 30;
    private static final int HANDLER_SNAP_SHOW = 29;
    /**
     * 录制
     */
    private static final int HANDLER_REFRESH_RECORD_TIME = 31;
    private static final int HANDLER_REFRESH_RECORD_STOP = 32;

    //returnMainActivity
    private static final int MSG_WAHT_GET_OFF_PAGE = 46;

    private static final int MSG_HIDE_PROGRESS = 19;
    private static final int MSG_SHOW_PROGRESS = 20;
    private static final int MSG_LOAD_ERROR_WHEN_PLAYING = 21;
    private static final int MSG_CONNECT_ERROR = 22;
    private static final int MSG_WHAT_MSG_PLAY_START = 34;

    public static boolean formatedSD;

    // 一些视频信息：播放的文件、设备名称等
    private String deviceId;
    private int diskIndex;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    // 标头
    private RelativeLayout llTop;
    private RelativeLayout llBottom;
    private TextView deviceStatusTip;

    // 播放控件：按钮
    private ImageView ivPause;
    private ImageView ivFullPause;
    private ImageView ivVoice;
    private ImageView ivRecord;
    private ImageView ivCapture;
    private ImageView ivFull;
    // 播放控件：日期
    private ImageView ivDisk;
    private TextView tvDate;
    private ImageButton ivPreDate;
    private ImageButton ivNextDate;
    private LinearLayout llDate;
    private RelativeLayout llPlayer;
    private ImageView ivRefresh;
    // 播放状态
    private ProgressBar pbPlay;
    // 进度条
    private TextView tvPlayTime;
    //录音时长
    private LinearLayout llRecordTime;
    private TextView tvRecordTime;
    //截图提示
    private RelativeLayout llShowSnap;
    private ImageView ivSnapShow;
    private ImageView ivSnapPlay;
    //全屏
    private RelativeLayout llFullTop;
    private ImageButton ivFullBack;
    private TextView tvFullTitle;
    private TextView tvPlayTimeFull;
    private ImageView ivFullMore;

    //云录像
    private ImageView tagCloud;
    //截图效果
    private View snapFlashView;

    // 无SD卡时状态
    private RelativeLayout.LayoutParams lpOldDate;
    private RelativeLayout llSDInfo;

    /**
     * Guards the full-screen "more" button; while this is true that click does nothing.
     */
    private boolean noSdCard;

    // 录像播放SurfaceView
    private ZoomableTextureView surfaceView;

    /**
     * 时间戳
     */
    private long playinitSD;

    // 当前文件的类型
    private VideoDataType dataType = VideoDataType.DISK;

    private DeviceInfoBean mDevice;

    private String mDiskName;

    private String mPlayPath;
    /**
     * Recordings matched to the selected alarm. Every play path reads only element 0, so the list
     * must be non-empty before startPlayVideo or seekTimeAov runs.
     */
    private ArrayList<RecordInfoBean> recordInfoList = new ArrayList<>();

    /**
     * RUNNING from a successful recordSdVideo until a stop through clickRecord, STATE_ENDED,
     * stopMediaVideo, finishPage or onDestroy.
     */
    private MediaState currRecordState = MediaState.IDLE;
    private String mCurrRecordPath;// 当前录像保存位置
    private String mCurrPicturePath;// 当前截图保存位置
    /**
     * Seconds shown on the recording counter. Each HANDLER_REFRESH_RECORD_TIME tick shows this
     * value and then increments it.
     */
    private int mCurrRecordTime = 0;// 当前录像的时长
    /**
     * 录像
     */
    private boolean startRecord;

    private static final String UTF_8 = "UTF-8";
    /**
     * Seek bar resolution: progress runs from 0 to 1000 across the whole playDuration.
     */
    private static final int SEEK_BAR_MAX_LENGTH = 1000;
    /**
     * Selected day. mMonth is 1-based (1..12), unlike Calendar.MONTH, so every Calendar call adds
     * or subtracts 1.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private long mStartTime;
    private LVVodPlayer vodPlayer;
    private Timer timeTimer;
    private DatePickerDialog dateDialog;
    private CalendarViewDialog calendarViewDialog;
    private JcpServiceManager jcpManager;
    /**
     * Tells the single JcpServiceManager listener which request a reply belongs to: 0 goes to
     * sdCardStatusCallback, 2 to queryMonthRecordCallback, 3 to querySolarCallBack, and 4 to the
     * pir feature reply. It must be set before each sendJCPCmd.
     */
    private int mOptType;
    /**
     * Becomes true once the user pages months in the calendar dialog. Only after that do month
     * replies push their marks into the open dialog.
     */
    private boolean mFirstElectric;
    /**
     * For QPC devices, the sub-device id used for messages, card queries and playback. It stays
     * null when the sub-device info fails or the product's alarm support value is neither 1 nor 2.
     */
    private String playIotId;// qpc设备
    // 当前日期的录像文件名
    private volatile List<String> dataList = new ArrayList<>();
    private String[] stringArray;
    /**
     * True only while the last reply held a full page. It gates load-more at the bottom of the
     * list.
     */
    private boolean hasMoreData;
    private MediaState mVoiceState = MediaState.IDLE;

    /**
     * Sent back to the caller in the result intent; finishPage sets it to true.
     */
    private boolean mIsExitAll;//退出所有的Activity
    /**
     * Set by onStop when a player exists, so that the next onResume resumes playback instead of
     * reloading messages. It is cleared before leaving through the real-video link.
     */
    private boolean hasResume;//是否resume回来

    private long creatView;

    private long msgCreateTime;

    private int freeStatus;
    /**
     * True while in landscape. setPlayProgress uses it to show the full-screen overlays again when
     * playback reaches its end.
     */
    private boolean mIscreen;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.iv_fulls)
    ImageView ivFulls;
    @BindView(R.id.tv_progress)
    TextView tvProgress;

    @BindView(R.id.layout_progress)
    LinearLayout layoutProgress;

    @BindView(R.id.ll_low_power_tip)
    LinearLayout llLowPowerTip;

    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.msg_refresh_swl)
    SwipeRefreshLayout refreshSwl;
    @BindView(R.id.group)
    LinearLayout group;
    @BindView(R.id.tv_load_more)
    TextView tvLoadMore;

    @BindView(R.id.ll_real_video)
    LinearLayout llRealVideo;
    @BindView(R.id.farme_alarm)
    FrameLayout farmeAlarm;
    @BindView(R.id.iv_electric)
    ImageView ivElectric;
    /**
     * Battery icon inputs for MSG_WHAT_MSG_SOLAR_SHOW. charge == 1 takes priority, then battery
     * levels 1, 2 and 3 each pick an icon, and any other battery value shows the same icon as
     * level 2.
     */
    private int battery;
    private int charge;
    /**
     * Inverted voice flag. True means sound is off and the next voice tap turns it on; false means
     * sound is on, and MSG_LOAD_SUCC then unmutes the player.
     */
    private boolean hasContinuePlayVoice = true;
    private LinearLayout layoutNoRecordFound;
    /**
     * The voice button is enabled on load only while this is exactly 1.0; gotoDate resets it to
     * 1.0.
     */
    private float speedPlay = 1.0f;//无倍速设置播放的速度
    private final float AUDIOVOLUME_MINI = 0.f;
    private final float AUDIOVOLUME_MAX = 1.f;
    private static final int HANDLER_ERROR_CODE = 35;

    private int timeZoneIndex = -1;
    public boolean initSd = false;
    /**
     * SET_DATA reloads the list from page 1, and LOAD_MORE appends the next page. While this is
     * still null, loadData leaves the list and the page number untouched.
     */
    private RefreshType mRefreshType;
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so the fast-click window is shared by every instance of this activity.
     */
    private static long lastClickTime;
    /**
     * 23*3600 + 59*60 + 59 = 86399 seconds, the last second of a day.
     */
    private final int allDay = 59 * 60 + 59 + 23 * 60 * 60;
    /**
     * Ticks left in the wake-up polling countdown; startTimer sets it to 42.
     */
    private int mCurrTime = 0;
    private static final int REFRESH_INTERVAL = 500;
    private static final int MSG_WHAT_TIMER = 36;
    private static final int MSG_WHAT_QUERY_DEVICE_ONLINE = 37;
    private static final int HANDLER_UPDATE_PROGRESS = 38;
    private Timer mShowProgressTimer;
    private TimerTask mShowProgressTimerTask;
    private static final int MSG_WHAT_MSG_SOLAR_SHOW = 39;
    private static final int MSG_WHAT_WAKE_UP = 40;

    /**
     * These intent values are used for the title and forwarded unchanged when switching to the
     * cloud screen.
     */
    private String nickName;
    private int cloudStatus;
    private DeviceInfoStatus deviceInfoStatus;
    private boolean mIsHasCloudPermission;
    private boolean mIsHasSdPermission;
    boolean mIsLive;
    private DeviceMessagePresenter deviceMessagePresenter;

    private static final int MSG_WHAT_MSG_RECORD_FOUND = 44;
    private static final int MSG_WHAT_MSG_NO_RECORD_FOUND = 43;

    /**
     * Messages shown by the adapter. On SET_DATA this field is replaced by the received list
     * object itself, and LOAD_MORE appends into that same list.
     */
    private List<DeviceNewMessage> mAllInfoList = new ArrayList<>();
    private List<DeviceNewMessage> mAllInfoListMore = new ArrayList<>();
    private List<String> mTimeList = new ArrayList<>();

    private AlarmMessageAdapter mAdapter;

    /**
     * Second day bound sent with msgCreateTime in the message query. setCurrDataText derives it
     * from the chosen day; a SET_DATA load with refresh false overwrites it with the current time.
     */
    private long mEarliestMsgTime;

    private boolean mIsCloudRecord;

    private static final int MSG_WHAT_MSG_SAVE_PICTURE = 41;
    private static final int MSG_WHAT_MSG_SAVE_PICTURE_1 = 42;

    /**
     * Share permissions. MSG_WHAT_MSG_PERMISSION reads entries 5 and 6, so the list needs at least
     * seven entries.
     */
    private List<PermissionDataBean> mPermissionList;
    private Map<String, List<PermissionDataBean>> permissionMap = new HashMap<>();
    private long permissionTime;
    private Map<String, String> mKeyMap = new HashMap<>();

    /**
     * 1-based page number for the message query; it is reset to 1 on SET_DATA and incremented on
     * LOAD_MORE.
     */
    private int mCurrPage = 1;
    /**
     * A reply with 30 or more items means another page may exist.
     */
    private static int PAGE_SIZE = 30;
    /**
     * Passed, together with page number 1, to queryCardRecordList.
     */
    private int pageSize = 1;

    private boolean mIsFirst;

    private CaptureBroadcastReceiver captureBroadcastReceiver;

    /**
     * 判断2次点击事件时间
     */
    public static boolean isNotFastClick() {
        // Returns true when at least 1000 ms have passed since the previous call. The stamp is
        // updated on every call, so calls at 0, 600 and 1300 ms return true, false, false: the
        // last call is compared with 600, not with 0.
        long time = System.currentTimeMillis();
        boolean flag = time - lastClickTime >= MIN_CLICK_DELAY_TIME;
        lastClickTime = time;
        return flag;
    }

    /**
     * 点击录像按钮
     */
    void clickRecord(){
        // STATE_ENDED stops a running recording only when this flag is set, and nothing here
        // clears it again.
        startRecord = true;
        if (currRecordState == MediaState.IDLE) {// 开始录像
            mCurrRecordPath = null;
            // Recording starts, through MSG_WHAT_MSG_SAVE_PICTURE_1 and recordSdVideo, only when
            // PermitUtil.request returns true; a false return starts nothing here.
            if (PermitUtil.request(this, PermitType.STORAGE)) {
                mHandler.sendEmptyMessage(MSG_WHAT_MSG_SAVE_PICTURE_1);
            }
        } else {// 停止录像
            // Stopping order: the state goes to IDLE, the pending counter tick is removed so the
            // counter stops rescheduling itself, the counter view is cleared, and then the player
            // finishes the file.
            currRecordState = MediaState.IDLE;
            mHandler.removeMessages(HANDLER_REFRESH_RECORD_TIME);
            mHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_STOP);
            vodPlayer.stopRecordingContent();
            // mCurrRecordPath is null when starting never succeeded, so no thumbnail and no
            // media-store entry are produced.
            if (mCurrRecordPath != null) {
                showRecordSnapView(mCurrRecordPath);
                MediaUtils.saveFileToMedia(mCurrRecordPath, 1);
            }
        }
    }


    /**
     * Captures the current playback into a new MP4 under the device's record folder. On success it
     * stores the path, saves the current frame as the thumbnail that MSG_SHOW_RECORD_SNAP later
     * shows, and starts the one-second counter. A non-success code shows a no-video toast, and any
     * exception, such as a failed thumbnail write, shows a write-failure toast.
     */
    private void recordSdVideo() {
        File recordFile = new File(FileHelper.s().getRecordFilePath(deviceId, 1, ".mp4"));
        try {
            LVPlayerCode code = vodPlayer.startRecordingContent(recordFile.getAbsolutePath());
            if (code == LVPlayerCode.LV_PLAYER_SUCCESS) {
                currRecordState = MediaState.RUNNING;
                mCurrRecordPath = recordFile.getAbsolutePath();
                Bitmap bitmap = vodPlayer.snapShot();
                if (bitmap != null) {
                    String recordFileThumbPath = FileHelper.s().getRecordFileThumbPath(mCurrRecordPath, ".mp4");
                    File file = new File(recordFileThumbPath);
                    file.createNewFile();
                    FileUtil.savePic(bitmap, recordFileThumbPath);
                }
                // The counter restarts at 0 s; each handler tick shows the current value and then
                // adds 1.
                mCurrRecordTime = 0;
                mHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_TIME);
            } else {
                ToastUtil.show(R.string.record_fail_no_video);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.record_fail_write);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermitUtil for the storage permission that capture and recording
        // request.
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_voice://回放语音
            case R.id.iv_full_voice:
                clickVoice();
                break;
            case R.id.iv_record:
            case R.id.iv_full_record:
                clickRecord();
                break;
            case R.id.iv_capture:
            case R.id.iv_full_capture:
                // Capture: the player's current frame is saved and shown through
                // MSG_WHAT_MSG_SAVE_PICTURE. A null frame means nothing is being rendered, so only
                // a toast appears.
                if (PermitUtil.request(this, PermitType.STORAGE)) {
                    Bitmap bitmap = vodPlayer.snapShot();
                    if (bitmap == null) {
                        ToastUtil.show(R.string.snapshot_fail_no_video);
                        return;
                    }
                    Message msg = new Message();
                    msg.what = MSG_WHAT_MSG_SAVE_PICTURE;
                    msg.obj = bitmap;
                    mHandler.sendMessage(msg);
                }
                break;
            case R.id.iv_date_next:
                // The next and previous buttons shift the selected date by one day and reload,
                // through gotoDate and calcDate.
                gotoDate(1);
                break;
            case R.id.iv_date_pre:
                gotoDate(-1);
                break;
            case R.id.iv_full:
                // Rotation is handled in onConfigurationChanged, which resizes the player and
                // swaps the portrait and landscape controls.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                break;
            case R.id.iv_full_back:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                break;
            case R.id.tv_date:
                // Owners and accounts with SD permission get the calendar with recorded-day marks;
                // everyone else gets the plain system date picker.
                if (mDevice.getDeviceGetType() == DeviceShareType.MINE || mIsHasSdPermission) {
                    //  DeviceShareType.MINE 设备所有id   mIsHasSdPermission 是由分享权限账户传递过来的
                    showDatePickerDialog();
                } else {
                    showDateDefaultDialog();
                }

                break;
            case R.id.iv_refresh:
                // Retry replays the first matched recording; when no recording is loaded it does
                // nothing.
                if (!DataUtil.isEmpty(recordInfoList)) {
                    startPlayVideo();
                }
                break;
            case R.id.iv_snap_show:
                // The thumbnail opens the picture page only for snapshots. For recordings the play
                // icon is visible, and the iv_snap_show_play case handles the tap instead.
                if (ivSnapPlay.getVisibility() == View.GONE && mCurrPicturePath != null) {
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                    FileUtil.toPictureInfoPage(this, mCurrPicturePath);
                }
                break;
            case R.id.tag_cloud:
                // Switching to the cloud screen forwards the intent values and permissions, starts
                // that screen without animation, and removes this one through ActivityStackUtil.
                if (mDevice == null) {
                    ActivityStackUtil.remove(this);
                    return;
                } else {
                    mIsCloudRecord = true;
                    Intent intent = new Intent(this, LpcAlarmCloudActivity.class);
                    intent.putExtra("iotId", deviceId);
                    intent.putExtra("nickName", nickName);
                    intent.putExtra("status", cloudStatus);
                    intent.putExtra("freeStatus", freeStatus);
                    intent.putExtra("mIsHasCloudPermission", mIsHasCloudPermission);
                    intent.putExtra("mIsHasSdPermission", mIsHasSdPermission);
                    intent.putExtra("permission", (Serializable) mPermissionList);
                    intent.putExtra("DeviceInfoStatus", deviceInfoStatus);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    ActivityStackUtil.remove(this);
                }
                break;
            case R.id.iv_snap_show_play:
                if (!TextUtils.isEmpty(mCurrRecordPath) && ivSnapPlay.getVisibility() == View.VISIBLE) {
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                    Intent intent = new Intent(LpcAlarmSdActivity.this, LocalRecordActivity.class);
                    intent.putExtra("record_path", mCurrRecordPath);
                    startActivity(intent);
                }
                break;
            case R.id.iv_full_more:// 全屏的更多按钮
                if (noSdCard) {
                    return;
                }
                clickFullMore();
                break;
            // Pause and resume act only when the player is READY. Pausing also stops the progress
            // timer and locks the seek bar; resuming restarts both. While the player is BUFFERING
            // the pause button is disabled, and MSG_LOAD_SUCC enables it again.
            case R.id.iv_pause:
            case R.id.iv_full_pause:
                // 播放暂停按钮
                if (vodPlayer.getPlayerState() == LVPlayerState.STATE_READY) {
                    ivPause.setEnabled(true);
                    if (mIsPlay) {
                        ivPause.setBackgroundResource(R.drawable.ico_back_play_nor);
                        ivFullPause.setBackgroundResource(R.drawable.icon_f_back1_play);
                        vodPlayer.pause();
                        mIsPlay = false;
                        stopProgressTimer();
                        mSeekBar.setEnabled(false);
                    } else {
                        ivPause.setBackgroundResource(R.drawable.ico_back_pause_nor);
                        ivFullPause.setBackgroundResource(R.drawable.icon_f_back1_pause);
                        vodPlayer.resume();
                        mIsPlay = true;
                        hasContinuePlayVoice = true;
                        startProgressTimer();
                        mSeekBar.setEnabled(true);
                    }
                } else {
                    if(vodPlayer.getPlayerState() == LVPlayerState.STATE_BUFFERING){
                        ivPause.setEnabled(false);
                    }
                }
                break;
        }

    }


    /**
     * 语音控制
     */
    void clickVoice(){
        // Turns sound on when it is off and off when it is on, through MSG_YES_VOICE or
        // MSG_NO_VOICE.
        if (hasContinuePlayVoice) {
            mHandler.sendEmptyMessage(MSG_YES_VOICE);
        } else {
            mHandler.sendEmptyMessage(MSG_NO_VOICE);
        }
    }


    /**
     * 点击播放控件的更多
     */
    void clickFullMore(){
        // Hides the full-screen top bar; a tap on the video in landscape shows it again.
        llFullTop.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_sd_interface);
        // Creation time, which onResume uses in its timing log line.
        creatView = System.currentTimeMillis();
        // Binding must come before initData, which attaches listeners to the bound list and
        // refresh views.
        ButterKnife.bind(this);
        initData();
        // initData has already removed the activity when the device is not cached, so views,
        // player and receiver are not set up.
        if (mDevice == null) {
            return;
        }
        initViews();
        addRegisterReceiver();
    }

    @Override
    protected void networkChangeTip() {
        // Shows a warning when the connection type is NetworkStatusType.G_2_3_4.
        if (NetworkUtil.getNetState(mContext) == NetworkStatusType.G_2_3_4) {
            ToastUtil.show(R.string.network_tip);
        }
    }

    /**
     * Finds the views, wires the click listeners, sizes the player to 16:9 and leaves the playback
     * controls disabled until a recording loads. It then creates the player, prepares the seek
     * bar, selects today and asks for the device properties, whose reply starts loading.
     */
    private void initViews() {
        llSDInfo = (RelativeLayout) findViewById(R.id.rl_sd_info);
        llNoRecord = (RelativeLayout) findViewById(R.id.rl_sd_no_record);
        llSDInfo.setVisibility(View.GONE);

        surfaceView = (ZoomableTextureView) findViewById(R.id.textureView);// 画面
        llPlayer = (RelativeLayout) findViewById(R.id.ll_player);//player
        llTop = (RelativeLayout) findViewById(R.id.ll_top);
        llBottom = (RelativeLayout) findViewById(R.id.ll_bottom);
        tvPlayTime = (TextView) findViewById(R.id.tv_play_time);
        ivVoice = (ImageView) findViewById(R.id.iv_voice);
        ivRecord = (ImageView) findViewById(R.id.iv_record);
        ivCapture = (ImageView) findViewById(R.id.iv_capture);
        ivFull = (ImageView) findViewById(R.id.iv_full);
        pbPlay = (ProgressBar) findViewById(R.id.pb_local);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        // Queued rather than run now. The main looper handles it after onCreate returns, by which
        // time initVodPlayer further down has created the player that MSG_LOAD_ERROR mutes.
        mHandler.sendEmptyMessage(MSG_LOAD_ERROR);

        ivDisk = (ImageView) findViewById(R.id.tag_disk);
        ivDisk.setSelected(true);

        // 日期
        tvDate = (TextView) findViewById(R.id.tv_date);
        ivPreDate = (ImageButton) findViewById(R.id.iv_date_pre);
        ivNextDate = (ImageButton) findViewById(R.id.iv_date_next);
        llDate = (LinearLayout) findViewById(R.id.ll_date);
        //录音
        llRecordTime = (LinearLayout) findViewById(R.id.ll_record_time);
        tvRecordTime = (TextView) findViewById(R.id.tv_record_time);
        //截图
        llShowSnap = (RelativeLayout) findViewById(R.id.ll_show_snap);
        ivSnapShow = (ImageView) findViewById(R.id.iv_snap_show);
        ivSnapPlay = (ImageView) findViewById(R.id.iv_snap_show_play);
        //全屏
        llFullTop = (RelativeLayout) findViewById(R.id.rl_full_top);
        ivFullBack = (ImageButton) findViewById(R.id.iv_full_back);
        tvFullTitle = (TextView) findViewById(R.id.tv_full_title);
        tvPlayTimeFull = (TextView) findViewById(R.id.tv_play_time_full);
        ivFullMore = (ImageView) findViewById(R.id.iv_full_more);
        tagCloud = (ImageView) findViewById(R.id.tag_cloud);

        deviceStatusTip = (TextView) findViewById(R.id.device_status_tip);

        ivPause = (ImageView) findViewById(R.id.iv_pause);
        ivFullPause = (ImageView) findViewById(R.id.iv_full_pause);

        layoutNoRecordFound = (LinearLayout)findViewById(R.id.layout_no_record_found);
        // 按钮监听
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
        tvDate.setOnClickListener(this);
        ivPreDate.setOnClickListener(this);
        ivNextDate.setOnClickListener(this);
        ivDisk.setOnClickListener(this);
        tagCloud.setOnClickListener(this);
        ivFullMore.setOnClickListener(this);

        ivPause.setOnClickListener(this);
        ivFullPause.setOnClickListener(this);

        tlTitle.setTitleText(nickName);
        tvFullTitle.setText(nickName);
        // 返回
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        llRealVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing hasResume and removing the page after 100 ms returns to the caller with
                // mIsCard and mIsExitAll.
                hasResume = false;
                mHandler.sendEmptyMessageDelayed(MSG_WAHT_GET_OFF_PAGE, 100);

            }
        });


        // Portrait layout params of the date bar, restored by changeDateLocation(false) when
        // leaving full screen.
        lpOldDate = (RelativeLayout.LayoutParams) llDate.getLayoutParams();

        if (mDevice.getDeviceGetType() != null) {

            if (mDevice.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {//分享
                tagCloud.setEnabled(true);
                tlTitle.setRightVisibility(View.GONE);
            } else {//自己的
                tagCloud.setEnabled(true);
            }
        }
        lpOldDate = (RelativeLayout.LayoutParams) llDate.getLayoutParams();
        ViewGroup.LayoutParams layoutParams = llPlayer.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mContext);
        // 16:9 height from the screen width by integer division; for example, 1080 px wide gives
        // 1080*9/16 = 607 px.
        layoutParams.height = layoutParams.width * 9 / 16;
        llPlayer.setLayoutParams(layoutParams);
        // The video surface stays hidden, and pause, capture and record stay disabled, until the
        // player reports BUFFERING or READY.
        surfaceView.setVisibility(View.GONE);

        llPlayer.setBackgroundResource(R.drawable.default_video);
        ivPause.setEnabled(false);
        ivCapture.setEnabled(false);
        ivRecord.setEnabled(false);

        ivVoice.setBackgroundResource(R.drawable.ico_voice_no_alarm);

        ivFullPause.setBackgroundResource(R.drawable.icon_f_back1_pause);

        // ==========================播放相关初始化=========================
        initVodPlayer();
        // 播放
        seekBarListener();
        // 进度条的日期
        setTime();
        tlTitle.setTitleText(mDevice.getNickName());
        // Loading starts from the online status in this reply, not from here.
        getProperties(deviceId);
    }
    /**
     * Reads the intent extras, looks up the cached device and, for QPC devices, picks the
     * sub-device id to use. If the device is not cached, the activity is removed and onCreate
     * skips the rest of setup. Missing permission flags default to true, and a missing permission
     * list is built by permission(). The method also attaches the pull-to-refresh and
     * bottom-of-list paging listeners.
     */
    private void initData() {
        // 获取传来的iotID和deviceName
        deviceId = getIntent().getStringExtra("iotId");

        nickName = getIntent().getStringExtra("nickName");
        cloudStatus = getIntent().getIntExtra("status", 0);
        freeStatus = getIntent().getIntExtra("freeStatus", 0);
        deviceInfoStatus = (DeviceInfoStatus) getIntent().getSerializableExtra("DeviceInfoStatus");
        mPermissionList = (List<PermissionDataBean>) getIntent().getSerializableExtra("permission");
        mIsHasSdPermission = getIntent().getBooleanExtra("mIsHasSdPermission", true);
        mIsHasCloudPermission = getIntent().getBooleanExtra("mIsHasCloudPermission", true);


        mDevice = DeviceCache.getInstance().getDevice(deviceId);
        LogUtils.e("device_info:" + mDevice);
        LogUtils.e("device_id:" + deviceId);
        if (mDevice == null) {
            ActivityStackUtil.remove(this);
        } else {
            // The product's alarm support value picks the sub-device: 1 takes ptzDeviceInfo's id
            // and 2 takes fixedDeviceInfo's id.
            if (DeviceUtil.deviceIsQPC(mDevice)) {
                QpcDeviceInfo deviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(mDevice);
                if (deviceInfo.succeed()) {
                    if (DeviceUtil.getDeviceSupportAlarmMsg(mDevice.getProductKey()) == 1) {
                        playIotId = deviceInfo.ptzDeviceInfo.getIotId();
                    } else if (DeviceUtil.getDeviceSupportAlarmMsg(mDevice.getProductKey()) == 2) {
                        playIotId = deviceInfo.fixedDeviceInfo.getIotId();
                    }
                }
            }
            dataType = VideoDataType.DISK;

            if (mPermissionList == null) {
                permission();
            }
        }

        refreshSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1. refresh=true keeps the day bounds set by
                // setCurrDataText.
                mRefreshType = RefreshType.SET_DATA;
                loadData(deviceId, true);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Load-more fires only when scrolling stops with the last row visible and the
                    // last page was full. loadData clears hasMoreData, so a second trigger cannot
                    // fire before the reply arrives.
                    if ((view.getLastVisiblePosition() == view.getCount() - 1) && hasMoreData) {//滑动到底部
                        mRefreshType = RefreshType.LOAD_MORE;
                        // 加载更多
                        tvLoadMore.setVisibility(View.VISIBLE);
                        loadData(deviceId, true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh is enabled only when the first row's top edge sits at the top
                // of the list; with no rows shown it stays disabled.
                boolean isTop = false;

                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = (listView.getFirstVisiblePosition() == 0);
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = (listView.getChildAt(0).getTop() == 0);
                    // enabling or disabling the refresh layout
                    isTop = firstItemVisible && topOfFirstItemVisible;
                }
                refreshSwl.setEnabled(isTop);

            }
        });
    }


    /**
     * 初始化播放器
     */
    private void initVodPlayer() {
        // 初始化播放器
        vodPlayer = new LVVodPlayer(getApplicationContext());
        // The player is built on the application context and starts muted; the voice button
        // unmutes it. It renders into the zoomable texture view with fill scaling, and playback
        // speed 1 is set only for devices reporting multi-speed support.
        playinitSD = System.currentTimeMillis();
        LogUtils.e("LoadingTime-playinitSD:" + playinitSD);
        // 设置静音模式
        vodPlayer.mute(true);
        vodPlayer.setTextureView(surfaceView);
        // 设置模式为拉伸模式
        vodPlayer.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(deviceId)) {
            vodPlayer.setPlaybackSpeed(1f);
        }
        // In landscape a tap on the video toggles the full-screen controls; in portrait the tap
        // does nothing.
        surfaceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ScreenUtil.isScreenPortrait(LpcAlarmSdActivity.this)) {

                    if (llFullTop.getVisibility() == View.GONE) {
                        landscapeUIShow(View.VISIBLE);
                    } else {
                        landscapeUIShow(View.GONE);
                    }
                }
            }
        });
        vodPlayer.setPlayerListener(new ILVPlayerListenerImpl() {

            @Override
            public void onError(LVPlayerError error) {
                // 打印错误机器码
                LogUtils.e("errorcode: " + error.getCode() + "\n" + error.getMessage());
                // Errors are handled on the UI thread: the player is stopped, and
                // MSG_LOAD_ERROR_WHEN_PLAYING hides the video and shows the default placeholder.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vodPlayer.stop();
                        mHandler.sendEmptyMessage(MSG_LOAD_ERROR_WHEN_PLAYING);
                    }
                });
            }

            @Override
            public void onPlayerStateChange(LVPlayerState state) {
                LogUtils.e("play state= " + state);
                switch (state) {
                    // Buffering pauses the progress ticks, so playPosition does not run ahead of
                    // the video, and shows the spinner.
                    case STATE_BUFFERING:
                        stopProgressTimer();
                        surfaceView.setVisibility(View.VISIBLE);
                        // 显示准备视图
                        mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
                        break;
                    case STATE_IDLE: // 停止
                        // An IDLE report from the player is answered with stop().
                        vodPlayer.stop();
                        break;
                    case STATE_READY: // 播放
                        // READY enables seeking, starts the 500 ms progress ticks, and turns on
                        // capture, record and pause through MSG_LOAD_SUCC.
                        mSeekBar.setEnabled(true);
                        startProgressTimer();
                        mHandler.sendEmptyMessage(MSG_HIDE_TIMELINE);
                        mHandler.sendEmptyMessage(MSG_LOAD_SUCC);
                        mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        LogUtils.e("playSDFinish:" + (System.currentTimeMillis() - playinitSD));
                        break;
                    case STATE_ENDED:
                        // At end of stream mPlayPosition becomes -1, so the same alarm row can be
                        // tapped again; onItemClickSDVideo ignores a repeat of the current
                        // position.
                        mIsSeekTo = false;
                        mPlayPosition = -1;
                        mSeekBar.setEnabled(false);
                        stopProgressTimer();
                        mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        // Ends any running recording, finishing its file and clearing the counter.
                        if (startRecord) {
                            currRecordState = MediaState.IDLE;
                            mHandler.removeMessages(HANDLER_REFRESH_RECORD_TIME);
                            mHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_STOP);
                            vodPlayer.stopRecordingContent();
                        }
                        break;
                    default:
                        break;
                }
            }

        });
    }


    /**
     * 加载数据
     */
    private void loadData(String deviceId, boolean refresh) {
        // Fetches one page of alarm messages for the selected day. SET_DATA clears the list and
        // key map and restarts at page 1; with refresh false it also replaces mEarliestMsgTime
        // with the current time. LOAD_MORE moves to the next page. When mRefreshType is still
        // null, neither branch runs.
        loading();
        //Qpc设备使用的是子设备id所以使用子设备id获取的数据
        if (mRefreshType == RefreshType.SET_DATA) {// 重新载入数据
            mAllInfoList.clear();
            mKeyMap.clear();
            if (!refresh) {
                mEarliestMsgTime = System.currentTimeMillis();
            }

            mCurrPage = 1;
        } else if (mRefreshType == RefreshType.LOAD_MORE) {
            mCurrPage++;
        }
        // Stays false until the reply shows a full page again, so scrolling cannot trigger another
        // load in the meantime.
        hasMoreData = false;

        // Redraws right away so the cleared list is not shown with stale rows.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The presenter and its listener are created once and reused for every page.
        if (deviceMessagePresenter == null) {
            deviceMessagePresenter = new DeviceMessagePresenter();
            deviceMessagePresenter.setDeviceMessageListener(mListener);
        }
        // QPC devices query with the sub-device id; the day is bounded by msgCreateTime and
        // mEarliestMsgTime.
        deviceMessagePresenter.queryDeviceMessage(DeviceUtil.deviceIsQPC(mDevice) ? playIotId : deviceId, mCurrPage, PAGE_SIZE, msgCreateTime, mEarliestMsgTime);
    }

    /**
     * Creates the JCP manager once, then starts the SD-card check on every call. Its single
     * listener dispatches each reply by the current mOptType. The normal chain is querySDCardState
     * (0), then sdCardStatusCallback, which sends the month query (2), then
     * queryMonthRecordCallback. Failed replies reach the callbacks as null.
     */
    private void setJcpManager() {
        if (jcpManager == null) {
            jcpManager = new JcpServiceManager(mDevice.getIotId(), new JcpServiceManager.JcpListener() {
                @Override
                public void onSetDataResult(boolean success) {
                }

                @Override
                public void onGetDataResult(boolean success, String s) {
                    if (mOptType == 0) {// sd card status
                        sdCardStatusCallback(success ? s : null);
                    } else if (mOptType == 2) {
                        queryMonthRecordCallback(success ? s : null);
                    } else if (mOptType == 3) {
                        querySolarCallBack(success ? s : null);
                    } else if (mOptType == 4) {
                        // Feature reply: the string is split by StringUtil.strToMap on ';', and
                        // the "pir" value (default 0) is cached per device, which stops
                        // querySolarCallBack from asking again.
                        if (!success || TextUtils.isEmpty(s)) {
                            return;
                        }
                        Map<String, String> get = StringUtil.strToMap(s, ";");
                        if (get == null) {
                            return;
                        }
                        int pir = DataUtil.convertToInt(get.get("pir"), 0);
                        SharedPreferencesUtil.setJcoLpcDevicePir(mDevice.getIotId(), String.valueOf(pir));
                    }
                }
            });
        }
        // Runs on every call, including when the manager already exists.
        querySDCardState();
    }


    /**
     * 处理拉取到的报警消息
     */
    public void onLoadWarningMessage(List<DeviceNewMessage> warningMessages) {

        // Handles a message page on the main thread. It first stops the refresh spinner and the
        // loading dialog, then either rebuilds the list (SET_DATA) or appends to it (LOAD_MORE).
        if (refreshSwl.isRefreshing()) {
            refreshSwl.setRefreshing(false);
        }
        cancelLoading();
        if (mRefreshType == RefreshType.SET_DATA) {
            if (DataUtil.isEmpty(warningMessages)) {
                mHandler.sendEmptyMessage(MSG_WHAT_MSG_NO_RECORD_FOUND);
            } else {
                mHandler.sendEmptyMessage(MSG_WHAT_MSG_RECORD_FOUND);
                // A full page means more may follow: 30 items enable load-more, while 29 leave it
                // off.
                if (warningMessages.size() >= PAGE_SIZE) {
                    hasMoreData = true;
                }
                mIsFirst = true;
                // The received list object itself becomes the adapter's data, so later LOAD_MORE
                // pages are appended into it.
                mAllInfoList = warningMessages;
                //刷新数据
                mAdapter = new AlarmMessageAdapter(this, listView, false, mAllInfoList);
                listView.setAdapter(mAdapter);
                mAdapter.setOnSelectChangedListener(this);
            }
        } else if (mRefreshType == RefreshType.LOAD_MORE) {
            // A load-more reply with no items only shows a toast and keeps the current list.
            tvLoadMore.setVisibility(View.GONE);
            if (DataUtil.isEmpty(warningMessages)) {
                ToastUtil.show(R.string.message_no_more);
            } else {
                if (warningMessages.size() >= PAGE_SIZE) {
                    hasMoreData = true;
                }
                mAllInfoList.addAll(warningMessages);
                mAdapter.notifyDataSetChanged();
            }
        }
        if (!DataUtil.isEmpty(warningMessages)) {
            // Any non-empty page broadcasts JCO_ACTION_ALARM_MSG_AL with the device id.
            Intent intent = new Intent("JCO_ACTION_ALARM_MSG_AL");
            intent.putExtra("device_id", deviceId);
            sendBroadcast(intent);
        }

    }

    /**
     * 控制横屏的UI
     */

    private void landscapeUIShow(int visible) {
        // Shows or hides the landscape overlays together: date bar, top bar, progress row and
        // pause button. The ivFulls button is hidden in every case.
        if (llDate != null)
            llDate.setVisibility(visible);

        if (llFullTop != null)
            llFullTop.setVisibility(visible);

        if (layoutProgress != null)
            layoutProgress.setVisibility(visible);
        if (ivFullPause != null) {
            ivFullPause.setVisibility(visible);
        }

        if (ivFulls != null) {
            ivFulls.setVisibility(View.GONE);
        }

        DeviceConfigHelper.getInstance().getDeviceSupportMultiple(deviceId);
    }
    /**
     * 1、查询设备SD的状态 是否有sd卡可以使用
     */
    private void querySDCardState() {
        // mOptType 0 routes the reply to sdCardStatusCallback.
        mOptType = 0;
        jcpManager.sendJCPCmd("devrecordcfg -act list", 0, JcpDataType.GET_DATA);
    }


    /**
     * 6、查询录像
     */
    private void querySDRecord() {
        // Resets both time labels and the seek bar to zero before listing the card recordings
        // around createTime.
        tvProgress.setText("00:00");
        tvDuration.setText("00:00");
        mSeekBar.setProgress(0);
        querySDRecordList();
    }

    /**
     * 2、查询sd卡状态回调
     * look back state
     */
    private void sdCardStatusCallback(String msg) {
        // Handles the SD status reply. It first sends the month query for mYear/mMonth with
        // mOptType 2, whatever the reply says. An empty reply then only closes the loading dialog.
        // A reply without a disk name marks the card as missing; otherwise mDiskName is kept, and
        // onItemClickSDVideo needs it before it plays anything.
        mOptType = 2;
        // Month as yyyyMM with single-digit months zero-padded: year Y and month 3 give "Y03", and
        // month 11 gives "Y11".
        String command = String.format("queryrecord -act list -month %s", (mMonth < 10 ? String.valueOf(mYear) + "0" + String.valueOf(mMonth) : String.valueOf(mYear) + String.valueOf(mMonth)));
        jcpManager.sendJCPCmd(command, 0, JcpDataType.GET_DATA);

        if (TextUtils.isEmpty(msg)) {
            cancelLoading();
            return;
        }
        // query the sd card exists or not
        if ((mDiskName = DeviceUtil.getDiskName(msg)) == null) {// no sd card exists
            mHandler.sendEmptyMessage(MSG_NO_SDCARD);
            mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
        } else {
            if (mDevice.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
                tlTitle.setRightVisibility(View.GONE);
            }
            mHandler.sendEmptyMessage(MSG_QUERY_RECORD);
        }
    }

    /**
     * Rebuilds recordInfoList from the dataList file names for the selected day. When dataList is
     * empty it returns at once and leaves recordInfoList as it was. Names that are not exactly 17
     * characters long are skipped.
     */
    private void transferData() {
        if (DataUtil.isEmpty(dataList)) {
            return;
        }

        if (recordInfoList == null) {
            recordInfoList = new ArrayList<>();
        } else {
            recordInfoList.clear();
        }

        for (String file : dataList) {
            if (file == null || file.length() != 17) {
                continue;
            }
            RecordInfoBean recordInfo = new RecordInfoBean();
            // Start time = selected day + characters 2–7 as HHmmss; duration = characters 9–12 in
            // seconds. For example, "A0123000_0015.mp4" gives a start of the selected day at
            // 12:30:00, a length of 15000 ms, and the alert record type because it begins with A.
            String year = mYear + StringUtil.getZeroStr(mMonth) + StringUtil.getZeroStr(mDay);
            String startTime = year + file.substring(2, 8);
            String duration = file.substring(9, 13);
            if (file.startsWith("A") || file.startsWith("W")) {// 报警录像
                recordInfo.setRecordType(RecordType.ALERT_RECORD);
            } else {
                recordInfo.setRecordType(RecordType.PLAN_RECORD);
            }
            recordInfo.setFileName(file);// 设置文件名
            recordInfo.setStartTime(DateTimeUtil.convertStringTimeToLong(startTime, "yyyyMMddHHmmss"));// 设置开始时间
            recordInfo.setTimeLen(DataUtil.convertToInt(duration, 0) * 1000);// 时长
            recordInfoList.add(recordInfo);
        }
        LogUtils.e("recordInfoList:" + recordInfoList);
    }

    /**
     * Timestamps from DateTimeUtil.formatDate for each day of the shown month that has recordings,
     * used as calendar marks.
     */
    private List<Long> markDays = new ArrayList<>();

    private void queryMonthRecordCallback(String data) {
        // Rebuilds markDays from the month reply. Everything except digits and commas is removed,
        // and each comma-separated piece is read as a day of mYear/mMonth; for example,
        // "day:3,day:15" becomes "3,15", giving days 3 and 15. Empty or oversized pieces fail to
        // parse and are skipped, and an empty reply leaves the marks cleared.
        if (!DataUtil.isEmpty(markDays)) {
            markDays.clear();
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String format = data.replaceAll("[^\\d,]", "");
        List<String> days = Arrays.asList(format.split(","));
        for (String day : days) {
            try {
                long time = DateTimeUtil.formatDate(mYear, mMonth, Integer.parseInt(day));
                markDays.add(time);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Marks reach the open calendar only after the user has paged months (mFirstElectric) and
        // only on API 24 and later. Before that, showDatePickerDialog reads markDays when it
        // opens.
        if (mFirstElectric) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                CalendarViewDialog.getInstance().addMarks(markDays, true);
            }
        }
    }

    /**
     * Asks for the feature list, whose reply is handled as mOptType 4, only while no pir value is
     * cached for this device.
     */
    private void querySolarCallBack(String data) {
        if (TextUtils.isEmpty(SharedPreferencesUtil.getJcoLpcDevicePir(deviceId))) {
            mOptType = 4;
            jcpManager.sendJCPCmd("feature -act list", 1, JcpDataType.GET_DATA);
        }
    }

    private void startPlayVideo() {
        // Plays recordInfoList element 0, which must exist. QpcLpc and Aov devices play a time
        // range from the recording start, offset toward the alarm time createTime; if the player
        // is already BUFFERING or READY, it only seeks. Other devices play the whole file by name.
        // start() is called on every path.
        if (vodPlayer == null) {
            return;
        }
        // 播放
        mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        if (DeviceUtil.deviceIsQpcLpc(mDevice)) {
            // Here the start time is taken as milliseconds: begin is start/1000 s, end is begin
            // plus length/1000, and the offset is (alarm − begin) in whole seconds, floored at 0.
            // For example, a start of 12:30:00 and an alarm at 12:30:20 give seekTime 20000 ms,
            // and an alarm before the start gives 0.
            int beginTime = (int) (recordInfoList.get(0).getStartTime() / 1000);
            int endTime = beginTime + (int) recordInfoList.get(0).getTimeLen() / 1000;
            seekTime = Math.max(0, this.createTime / 1000 - beginTime) * 1000;
            if (vodPlayer.getPlayerState() == LVPlayerState.STATE_BUFFERING || vodPlayer.getPlayerState() == LVPlayerState.STATE_READY) {
                // Aov devices add the seek-bar position datePosition to the offset.
                vodPlayer.seekTo(DeviceUtil.deviceIsAov(mDevice) ? seekTime + datePosition : seekTime);
                LogUtils.e("seekTimeInit:" + seekTime);
            } else {
                LogUtils.e("seekTimeInit:" + seekTime);
                vodPlayer.setDataSourceByLocalRecordTime(DeviceUtil.deviceIsQPC(mDevice) ? playIotId : deviceId, beginTime, endTime, seekTime, 0);
            }
        } else if (DeviceUtil.deviceIsAov(mDevice)) {
            // Here the start time is taken as seconds and multiplied by 1000 for the offset. When
            // seekTime is not positive, the player seeks to alarm − start; once it is positive, to
            // 5000 ms earlier. With an alarm 8 s into the recording, that gives 8000 ms first and
            // 3000 ms on later calls.
            int beginTime = (int) recordInfoList.get(0).getStartTime();
            int endTime = beginTime + (int) recordInfoList.get(0).getTimeLen();
            long beginMillis = beginTime * 1000L;
            seekTime = seekTime <= 0 ? this.createTime - beginMillis : this.createTime - beginMillis - 5000;
            if (vodPlayer.getPlayerState() == LVPlayerState.STATE_BUFFERING || vodPlayer.getPlayerState() == LVPlayerState.STATE_READY) {
                vodPlayer.seekTo(DeviceUtil.deviceIsAov(mDevice) ? seekTime + datePosition : seekTime);
                LogUtils.e("seekTimeInit:" + seekTime);
            } else {
                LogUtils.e("seekTimeInit:" + (this.createTime - beginMillis));
                LogUtils.e("seekTimeInit:" + seekTime);
                vodPlayer.setDataSourceByLocalRecordTime(DeviceUtil.deviceIsQPC(mDevice) ? playIotId : deviceId, beginTime, endTime, seekTime, 0);
            }
        } else {
            // Other devices select the whole file by its name.
            vodPlayer.setDataSourceByLocalRecordFileName(DeviceUtil.deviceIsQPC(mDevice) ? playIotId : deviceId, recordInfoList.get(0).getFileName());
        }
        LogUtils.e("qqqqqqP:" + recordInfoList.get(0).getFileName());
        LogUtils.e("qqqqqqT:" + recordInfoList.get(0).getTimeLen());
        vodPlayer.start();
    }
    /**
     * Seek used after an Aov drag. It recomputes the alarm offset as in startPlayVideo's Aov
     * branch and, only if the player is BUFFERING or READY, resumes and seeks to datePosition plus
     * the offset; for example, an offset of 3000 and a bar position of 7500 seek to 10500.
     */
    private void seekTimeAov() {
        long beginMillis = (int) recordInfoList.get(0).getStartTime() * 1000L;
        seekTime = seekTime <= 0 ? this.createTime - beginMillis : this.createTime - beginMillis - 5000;
        if (vodPlayer.getPlayerState() == LVPlayerState.STATE_BUFFERING || vodPlayer.getPlayerState() == LVPlayerState.STATE_READY) {
            vodPlayer.resume();
            vodPlayer.seekTo(datePosition + seekTime);
            LogUtils.e("seekTimeInit:" + seekTime);
        }
    }

    private void setTime() {
        // Selects today: mYear, a 1-based mMonth and mDay from the current date, with mStartTime
        // at 00:00:00 of that day (milliseconds not cleared). It then updates the date label and
        // the query bounds.
        Calendar calc = Calendar.getInstance();
        calc.set(Calendar.HOUR_OF_DAY, 0);
        calc.set(Calendar.MINUTE, 0);
        calc.set(Calendar.SECOND, 0);

        mYear = calc.get(Calendar.YEAR);
        mMonth = calc.get(Calendar.MONTH) + 1;
        mDay = calc.get(Calendar.DAY_OF_MONTH);
        mStartTime = calc.getTimeInMillis();
        setCurrDataText();
    }

    private void setCurrDataText() {
        // Next-day is disabled when today is selected. The label reads year-MM-dd with zero
        // padding, so month 3 and day 5 show "-03-05". msgCreateTime and mEarliestMsgTime become
        // the bounds loadData sends with the message query.
        if (DateUtil.isDateToday(mYear, mMonth, mDay)) {
            ivNextDate.setEnabled(false);
        } else {
            ivNextDate.setEnabled(true);
        }
        tvDate.setText(mYear + "-" + StringUtil.getZeroStr(mMonth) + "-" + StringUtil.getZeroStr(mDay));
        msgCreateTime = DateTimeUtil.formatDate(mYear, mMonth, mDay);
        mEarliestMsgTime = DateTimeUtil.formatDateDay(mYear, mMonth, mDay);
    }

    private void setTime(long time) {
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, 1000);
    }

    /**
     * Shows the part after the first space, so "<day> 12:30:00" becomes "12:30:00"; the input must
     * contain a space.
     */
    private void setTime(String timeStr) {
        tvPlayTime.setText(timeStr.split(" ")[1]);
        tvPlayTimeFull.setText(timeStr.split(" ")[1]);
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, 1000);
    }


    /**
     * 停止回看
     */
    private void stopMediaVideo() {
        // Stops playback before a new date loads. MSG_LOAD_ERROR mutes the player and disables the
        // controls, voice is marked off, and a running recording's counter is cleared before the
        // player stops.
        if (vodPlayer != null) {
            mHandler.sendEmptyMessage(MSG_SHOW_TIMELINE);
            mHandler.sendEmptyMessage(MSG_LOAD_ERROR);
            mVoiceState = MediaState.IDLE;
            if (currRecordState == MediaState.RUNNING) {
                currRecordState = MediaState.IDLE;
                mHandler.removeMessages(HANDLER_REFRESH_RECORD_TIME);
                mHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_STOP);
            }
            LogUtils.e("stop-----------------------------------");
            vodPlayer.stop();
        }
    }

    /**
     * Code for mTimeLineHandler only; MSG_LOADING has the same value without clashing, because it
     * goes to mHandler.
     */
    private final static int MSG_TIME_LINE_START = 1;


    /**
     * Bound to the looper of the thread that constructs the activity, so card-list callbacks can
     * hand their results to the UI through it.
     */
    private Handler mTimeLineHandler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIME_LINE_START:
                    // Re-parses dataList when it holds names; otherwise the list filled by
                    // querySDRecordList is used as it is.
                    transferData();
                    mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                    layoutProgress.setVisibility(View.VISIBLE);
                    //查询数据错误
                    if (DataUtil.isEmpty(recordInfoList)) {
                        mHandler.sendEmptyMessage(MSG_NO_RECORD);
                    } else {
                        // Play length in ms. For Aov devices, lengths above 10 are capped at
                        // 15000, and smaller ones become length × 1000, so 8 gives 8000 and 30
                        // gives 15000. Other devices always use length × 1000.
                        if (DeviceUtil.deviceIsAov(mDevice)) {
                            if ((int) recordInfoList.get(0).getTimeLen() > 10) {
                                playDuration = 15000;
                            } else {
                                playDuration = (int) recordInfoList.get(0).getTimeLen() * 1000;
                            }
                        } else {
                            playDuration = (int) recordInfoList.get(0).getTimeLen() * 1000;
                        }
                        mHandler.sendEmptyMessage(MSG_HAS_RECORD);
                        startPlayVideo();
                    }
            }
        }

    };

    /**
     * Each presenter callback posts its work to ThreadPool's main-thread handler before it touches
     * any view.
     */
    private DeviceMessagePresenter.DeviceMessageListener mListener = new DeviceMessagePresenter.DeviceMessageListener() {
        @Override
        public void messageList(List<DeviceNewMessage> list, List<String> eventIdStrList) {
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onLoadWarningMessage(list);
                    eventIdStrList.size();
                }
            });
        }

        @Override
        public void onFailure(String s) {
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error);
                }
            });
        }

        @Override
        public void onResponseError(IoTResponse ioTResponse) {
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                    cancelLoading();
                    showError(null, ioTResponse);
                }
            });
        }
    };

    /**
     * Cloud rows are not handled on this screen.
     */
    @Override
    public void onItemClickCloudVideo(DeviceNewMessage data, int position) {

    }

    @Override
    public void onItemClickSDVideo(DeviceNewMessage data, int position) {
        // Tapping an alarm row plays the card recording around it. A repeat tap on the current row
        // is ignored, and nothing plays until sdCardStatusCallback has found a disk name.
        if (position != mPlayPosition) {//重复点击无效
            mPlayPosition = position;
            mSeekBar.setEnabled(true);
            if (mDiskName != null) {
                if (vodPlayer != null) {
                    vodPlayer.stop();
                    pbPlay.setVisibility(View.INVISIBLE);

                }
                // Progress state restarts for the new recording.
                playDuration = 0;
                playPosition = 0;
                if (data.getExtData().getExtParam() != null) {
                    int alarmType = data.getExtData().getExtParam().getAlarmType();
                    // The alarm time is taken from the message's creation time for alarm types 1,
                    // 2, 3, 7, 8 and 10005, or when there is no ext param; other types keep the
                    // previous createTime.
                    if (alarmType == 1 || alarmType == 2 || alarmType == 7
                            || alarmType == 8
                            || alarmType == 3 || alarmType == 10005) {
                        createTime = data.getGmtCreate();
                    }
                } else {
                    createTime = data.getGmtCreate();
                }
                // QPC devices search the sub-device's files by JCP around the alarm; other devices
                // list card recordings starting at createTime.
                if (DeviceUtil.deviceIsQPC(mDevice)) {
                    querySdRecord(data);
                } else {
                    querySDRecord();
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any open system date picker is dismissed and dropped, so showDateDefaultDialog builds a
        // new one for the new orientation.
        if (dateDialog != null) {
            dateDialog.dismiss();
            dateDialog = null;
        }
        mIscreen = true;

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Point screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);

        DisplayMetrics metrics = getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Landscape: full-screen window, player sized to the whole display, portrait views hidden
        // and the date bar moved to the lower left. Portrait: the flag is cleared and the player
        // returns to a 16:9 box at screen width.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ViewGroup.LayoutParams layoutParams = llPlayer.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
            llPlayer.setLayoutParams(layoutParams);
            // 隐藏头和尾

            landscapeUIShow(View.VISIBLE);
            setPortraitLayout(View.GONE);
            setLandscapeLayout(View.VISIBLE);
            changeDateLocation(true);
        } else {
            mIscreen = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ViewGroup.LayoutParams layoutParams = llPlayer.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth * 9 / 16;
            llPlayer.setLayoutParams(layoutParams);
            // 显示状态栏
            setPortraitLayout(View.VISIBLE);
            setLandscapeLayout(View.GONE);
            changeDateLocation(false);
        }

    }

    private void changeDateLocation(boolean isFull) {
        // In full screen the date bar sits 50 dp from the left and 20 dp above the bottom. For
        // example, density 3, a height of 1080 px and a bar height of 120 px give a top margin of
        // 1080 − 120 − 60 = 900 px. Leaving full screen restores the saved portrait params.
        if (isFull) {
            DisplayMetrics metrics = getDisplayMetrics();
            int screenHeight = metrics.heightPixels;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = (int) (ScreenUtil.getScreenDensity(mContext) * 50);
            layoutParams.topMargin = (screenHeight - llDate.getHeight() - (int) (ScreenUtil.getScreenDensity(mContext) * 20));
            llDate.setLayoutParams(layoutParams);
            llDate.setBackgroundResource(R.drawable.date_full_button);

            RelativeLayout.LayoutParams tipLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            tipLp.leftMargin = 0;
            tipLp.height = (int) (ScreenUtil.getScreenDensity(mContext) * 60);
            tipLp.topMargin = (screenHeight - (int) (ScreenUtil.getScreenDensity(mContext) * 60));

        } else {
            llDate.setLayoutParams(lpOldDate);
            llDate.setBackgroundResource(R.drawable.date_button);
        }
    }

    /**
     * Shows or hides the title, the control rows, the message list and the alarm frame together.
     * When showing them, the landscape pause and ivFulls buttons are hidden.
     */
    private void setPortraitLayout(int status) {
        tlTitle.setVisibility(status);
        llTop.setVisibility(status);
        llBottom.setVisibility(status);
        refreshSwl.setVisibility(status);
        group.setVisibility(status);
        farmeAlarm.setVisibility(status);
        if (status == View.VISIBLE) {
            ivFullPause.setVisibility(View.GONE);
            ivFulls.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the full-screen top bar; the date bar is shown whenever recordings are loaded,
     * whatever the status.
     */
    private void setLandscapeLayout(int status) {
        llFullTop.setVisibility(status);
        DeviceConfigHelper.getInstance().getDeviceSupportMultiple(deviceId);
        if (status == View.GONE) {
            ivFullPause.setVisibility(View.GONE);
            ivFulls.setVisibility(View.GONE);
        }
        if (!DataUtil.isEmpty(recordInfoList)) {
            llDate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait. In portrait the player is released and the
        // result carries mIsCard and mIsExitAll, which finishPage has just set to true.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            finishPage();
            Intent intent = new Intent();
            intent.putExtra("mIsCard", true);
            intent.putExtra("mIsExitAll", mIsExitAll);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
    }

    /**
     * Releases everything before leaving: the receiver, any running recording, then the player is
     * stopped and released. The page is removed 100 ms later through MSG_WAHT_GET_OFF_PAGE, which
     * also sets the result.
     */
    private void finishPage() {
        unRegisterReceiver();
        if (vodPlayer != null) {
            if (currRecordState == MediaState.RUNNING) {
                currRecordState = MediaState.IDLE;
                vodPlayer.stopRecordingContent();
            }
            vodPlayer.stop();
            vodPlayer.release();
        }
        mIsExitAll = true;
        mHandler.sendEmptyMessageDelayed(MSG_WAHT_GET_OFF_PAGE, 100);
    }


    /**
     * Main-looper handler. Timers, network callbacks and player events change the UI through it,
     * and messages from other threads run here in the order they arrive.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOAST:
                    // msg.obj carries the text. The loading dialog is closed too, because these
                    // toasts report the end of a lookup.
                    ToastUtil.show((String) msg.obj);
                    cancelLoading();
                    break;
                case MSG_LOADING:
                    loading();
                    break;
                case MSG_CANCEL_LOADING:
                    cancelLoading();
                    break;
                case MSG_NO_SDCARD:// 无SD卡
                    // No SD card: the date bar and the full-screen time are hidden, and the SD
                    // info panel is shown.
                    llDate.setVisibility(View.GONE);
                    ivDisk.setVisibility(View.VISIBLE);
                    llSDInfo.setVisibility(View.VISIBLE);
                    tvPlayTimeFull.setVisibility(View.GONE);
                    tlTitle.setRightVisibility(View.GONE);
                    break;
                case MSG_QUERY_RECORD:// 录像
                    tlTitle.setRightVisibility(View.GONE);
                    tlTitle.setRightBackground(R.drawable.icon_set);
                    break;
                case MSG_REFRESH_TIME:
                    break;
                case MSG_NO_RECORD:// 没有录像
                    llSDInfo.setVisibility(View.GONE);
                    llNoRecord.setVisibility(View.VISIBLE);
                    deviceStatusTip.setText(R.string.no_record);
                    tvPlayTimeFull.setVisibility(View.GONE);
                    break;
                case MSG_HAS_RECORD:// 有录像
                    llNoRecord.setVisibility(View.GONE);
                    llSDInfo.setVisibility(View.GONE);
                    break;
                case MSG_LOAD_ERROR:
                    // Reset state before and between recordings: the player is muted, the voice
                    // and record icons are reset, and voice, record and capture are disabled.
                    vodPlayer.mute(true);
                    ivVoice.setBackgroundResource(R.mipmap.ico_voice_no_alarm);
                    ivRecord.setBackgroundResource(R.drawable.icon_record_alarm);
                    ivVoice.setEnabled(false);
                    ivRecord.setEnabled(false);
                    ivCapture.setEnabled(false);
                    break;
                case MSG_LOAD_SUCC:
                    // Voice is offered only at normal speed. Sound comes back on only if the user
                    // had turned it on, which is when hasContinuePlayVoice is false.
                    if (speedPlay == 1.0f) {
                        ivVoice.setEnabled(true);
                    }
                    if (!hasContinuePlayVoice) {
                        vodPlayer.mute(false);
                    }

                    ivRecord.setEnabled(true);
                    ivCapture.setEnabled(true);
                    ivPause.setEnabled(true);
                    ivFullPause.setEnabled(true);
                    break;
                case MSG_YES_VOICE:
                    mVoiceState = MediaState.RUNNING;
                    vodPlayer.mute(false);
                    hasContinuePlayVoice = false;
                    ivVoice.setBackgroundResource(R.drawable.ico_voice_yes_alarm);
                    break;
                case MSG_NO_VOICE:
                    mVoiceState = MediaState.IDLE;
                    vodPlayer.mute(true);
                    hasContinuePlayVoice = true;
                    ivVoice.setBackgroundResource(R.drawable.ico_voice_no_alarm);
                    break;
                case MSG_QUERY_ERROR:
                    ToastUtil.show(R.string.get_info_error);
                    break;
                case HANDLER_REFRESH_RECORD_TIME:
                    // Recording counter tick: it shows mCurrRecordTime seconds (passed as ms),
                    // increments the value, and reschedules itself every second until
                    // removeMessages drops the pending tick. After three ticks the next one shows
                    // 3000 ms.
                    ivRecord.setBackgroundResource(R.drawable.icon_f_stop_record);
                    llRecordTime.setVisibility(View.VISIBLE);
                    llRecordTime.bringToFront();
                    tvRecordTime.setText(StringUtil.getTimeFormatMills(mCurrRecordTime * 1000));
                    mCurrRecordTime++;
                    mHandler.sendEmptyMessageDelayed(HANDLER_REFRESH_RECORD_TIME, 1000);
                    break;
                case HANDLER_REFRESH_RECORD_STOP:
                    tvRecordTime.setText("");
                    llRecordTime.setVisibility(View.GONE);
                    ivRecord.setBackgroundResource(R.drawable.icon_record_alarm);
                    break;
                case MSG_HIDE_TIMELINE:
                    break;
                case MSG_SHOW_TIMELINE:
                    break;
                case MSG_HIDE_PROGRESS:
                    pbPlay.setVisibility(View.GONE);
                    ivPause.setBackgroundResource(R.drawable.ico_back_pause_nor);
                    ivFullPause.setBackgroundResource(R.drawable.icon_f_back1_pause);
                    break;
                case MSG_SHOW_PROGRESS:
                    pbPlay.setVisibility(View.VISIBLE);
                    ivRefresh.setVisibility(View.GONE);
                    break;
                case MSG_LOAD_ERROR_WHEN_PLAYING:
                    ToastUtil.show(R.string.video_load_error);
                    pbPlay.setVisibility(View.GONE);
                    surfaceView.setVisibility(View.GONE);
                    llPlayer.setBackgroundResource(R.drawable.default_video);
                    break;
                case MSG_SHOW_RECORD_SNAP: {
                    // Shows the recording's thumbnail with the play icon, so a tap opens the
                    // recording; nothing appears when the thumbnail file is missing.
                    String path = (String) msg.obj;
                    String thumbPath = FileHelper.s().getRecordFileThumbPath(path, ".mp4");
                    File file = new File(thumbPath);
                    if (file.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        ivSnapPlay.setVisibility(View.VISIBLE);
                        // 处理个耗时的操作
                        Bitmap bitmap = BitmapUtil.getBitmapFromSdByPath(file.getAbsolutePath());
                        if (bitmap != null) {
                            ivSnapShow.setImageBitmap(bitmap);
                        }
                    }
                    break;
                }
                case MSG_SHOW_CAPTURE_SNAP: {//截图
                    // Snapshot from a file path, such as one delivered by the screenshot
                    // broadcast. BitmapFactory returns null for an unreadable file, which leaves
                    // the image empty.
                    File f = new File((String) msg.obj);
                    if (f.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                        ivSnapShow.setImageBitmap(bitmap);
                    }
                    break;
                }
                case MSG_HIDE_SNAP:
                    llShowSnap.setVisibility(View.GONE);
                    ivSnapPlay.setVisibility(View.GONE);
                    break;
                case MSG_CONNECT_ERROR:
                    cancelLoading();
                    ToastUtil.show(getResources().getString(R.string.local_device_conn_error));
                    break;
                case HANDLER_SNAP_FLASH_SHOW:
                    // The flash overlay is created once and reused. It is detached from any
                    // previous parent first, because a view that still has a parent cannot be
                    // added again.
                    if (snapFlashView == null) {
                        snapFlashView = new View(LpcAlarmSdActivity.this);
                        snapFlashView.setBackgroundColor(getResources().getColor(R.color.quality_bg));
                    }
                    if (snapFlashView.getParent() != null) {
                        ((ViewGroup) snapFlashView.getParent()).removeView(snapFlashView);
                    }
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    llPlayer.addView(snapFlashView, layoutParams);
                    break;
                case HANDLER_SNAP_FLASH_HIDE:
                    if (snapFlashView != null) {
                        llPlayer.removeView(snapFlashView);
                    }
                    break;
                case HANDLER_SNAP_SHOW: {
                    File file = new File((String) msg.obj);
                    if (file.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        Bitmap b = BitmapUtil.getBitmapFromSdByPath(file.getAbsolutePath());
                        if (b != null) {
                            ivSnapShow.setImageBitmap(b);
                        }
                    }
                    break;
                }
                case HANDLER_SNAP_HIDE:
                    ivSnapPlay.setVisibility(View.GONE);
                    llShowSnap.setVisibility(View.GONE);
                    break;
                case HANDLER_VISIBLE_DISK:
                    tlTitle.setRightVisibility(View.GONE);
                    tlTitle.setRightBackground(R.drawable.ico_top_card);
                    break;

                case MSG_STOP_VIDEO:
                    break;
                case MSG_WHAT_MSG_PLAY_START:
                    startTimer();
                    break;
                case HANDLER_ERROR_CODE:
                    cancelLoading();
                    llNoRecord.setVisibility(View.VISIBLE);
                    deviceStatusTip.setText(R.string.code_28504);
                    break;
                // Wake-up polling tick, every 300 ms. It asks whether the device is online, with
                // the reply arriving as MSG_WHAT_QUERY_DEVICE_ONLINE. After 42 ticks, about 12.6
                // s, it stops waiting and loads anyway.
                case MSG_WHAT_TIMER:
                    mCurrTime--;
                    DeviceUtil.queryDeviceActiveStatus(deviceId, mHandler, MSG_WHAT_QUERY_DEVICE_ONLINE);
                    if (mCurrTime == 0) {
                        stopTimer();
                        mRefreshType = RefreshType.SET_DATA;
                        llLowPowerTip.setVisibility(View.GONE);
                        setJcpManager();
                        loadData(deviceId, false);
                    }
                    break;
                case MSG_WHAT_QUERY_DEVICE_ONLINE:
                    // msg.obj must be a Boolean. A reply counts only while the countdown runs
                    // (timeTimer non-null), so replies arriving after it ended do not load a
                    // second time.
                    boolean online = (Boolean) msg.obj;
                    if (online && timeTimer != null) {
                        mDevice.setStatus(1);
                        stopTimer();
                        mRefreshType = RefreshType.SET_DATA;
                        llLowPowerTip.setVisibility(View.GONE);
                        setJcpManager();
                        loadData(deviceId, false);
                    }
                    break;
                case HANDLER_UPDATE_PROGRESS:
                    setPlayProgress();
                    break;
                case MSG_WHAT_MSG_SOLAR_SHOW:
                    ivElectric.setVisibility(View.VISIBLE);
                    // Charging takes priority over the battery level when picking the icon.
                    if (charge == 1) {
                        ivElectric.setBackgroundResource(R.drawable.ico_battery_lpc_1);
                    } else if (battery == 1) {
                        ivElectric.setBackgroundResource(R.drawable.ico_battery_lpc_4);
                    } else if (battery == 2) {
                        ivElectric.setBackgroundResource(R.drawable.ico_battery_lpc_3);
                    } else if (battery == 3) {
                        ivElectric.setBackgroundResource(R.drawable.ico_battery_lpc_2);
                    } else {
                        ivElectric.setBackgroundResource(R.drawable.ico_battery_lpc_3);
                    }
                    break;
                case MSG_WHAT_WAKE_UP:
                    // Sends the wake request, DeviceWakeAndSleep set to 1, through the device
                    // settings.
                    if (mDevice != null) {
                        changeWakeAndSleep(1, deviceId);
                        LogUtils.e("lpc http util wakeUp star Result卡报警");
                    }
                    break;
                case MSG_WHAT_MSG_SAVE_PICTURE: {//拍摄图片
                    Bitmap bitmap = (Bitmap) msg.obj;
                    showSnapView(bitmap);
                    break;
                }
                case MSG_WHAT_MSG_SAVE_PICTURE_1://录制视频
                    recordSdVideo();
                    break;
                case MSG_WHAT_MSG_NO_RECORD_FOUND:
                    listView.setVisibility(View.GONE);
                    layoutNoRecordFound.setVisibility(View.VISIBLE);
                    break;
                case MSG_WHAT_MSG_RECORD_FOUND:
                    listView.setVisibility(View.VISIBLE);
                    layoutNoRecordFound.setVisibility(View.GONE);
                    break;
                case MSG_WHAT_MSG_PERMISSION:
                    if (mPermissionList != null) {
                        // Entry 6 must have code 7, and entry 5 code 6, each with a non-zero
                        // status, to grant SD and cloud permission respectively.
                        mIsHasSdPermission = mPermissionList.get(6).getCode() == 7 && mPermissionList.get(6).getStatus() != 0;
                        mIsHasCloudPermission = mPermissionList.get(5).getCode() == 6 && mPermissionList.get(5).getStatus() != 0;
                    }
                    break;
                case MSG_WAHT_GET_OFF_PAGE:
                    // Sets the result for the caller and removes this activity from the stack.
                    Intent intent = new Intent();
                    intent.putExtra("mIsCard", true);
                    intent.putExtra("mIsExitAll", mIsExitAll);
                    setResult(RESULT_OK, intent);
                    ActivityStackUtil.remove(LpcAlarmSdActivity.this);
                    break;
                default:
                    break;
            }

        }

    };


    /**
     * Starts the wake-up countdown only if none is running: 42 ticks, the first at once and then
     * every 300 ms. Each tick is sent to mHandler, because a TimerTask runs on the timer's own
     * thread.
     */
    private void startTimer() {
        if (timeTimer == null) {
            mCurrTime = 42;
            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_WHAT_TIMER);
                }
            }, 0, 300);
        }
    }

    /**
     * Cancels the countdown and clears timeTimer, which also makes later
     * MSG_WHAT_QUERY_DEVICE_ONLINE replies be ignored.
     */
    private void stopTimer() {
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    // 播放控件
    @BindView(R.id.tv_seek_bar)
    SeekBar mSeekBar;
    /**
     * True during a seek-bar drag; setPlayProgress skips its ticks meanwhile.
     */
    private boolean mDragging;
    private int mSeekToSeconds;
    private boolean mIsSeekTo = false;
    /**
     * Offset in ms from the recording start to the alarm, set by startPlayVideo and seekTimeAov.
     */
    private long seekTime;
    /**
     * Seek-bar position in ms from the last user drag.
     */
    private long datePosition;
    long seekBegan;
    private long seekEnd;
    private long pickTime;

    private void seekBarListener() {
        // The bar runs from 0 to 1000. Starting a drag pauses playback and the progress timer;
        // releasing it seeks and resumes.
        mSeekBar.setMax(SEEK_BAR_MAX_LENGTH);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;

                if (vodPlayer != null) {
                    // Aov devices seek to datePosition plus the alarm offset. Other devices, when
                    // BUFFERING or READY, seek to datePosition, or to 1 when it is 0.
                    if (DeviceUtil.deviceIsAov(mDevice)) {
                        seekTimeAov();
                    } else if (vodPlayer.getPlayerState() == LVPlayerState.STATE_BUFFERING || vodPlayer.getPlayerState() == LVPlayerState.STATE_READY) {
                        vodPlayer.resume();
                        if (datePosition > 0) {
                            vodPlayer.seekTo(datePosition);
                        } else {
                            vodPlayer.seekTo(1);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                if (vodPlayer != null) {
                    vodPlayer.pause();
                }
                stopProgressTimer();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change, user-made or not, checks whether playPosition in
                // half-second ticks has reached playDuration in whole seconds, and stops the
                // player when it has; a 15000 ms clip stops at tick 30.
                long duration = playPosition * 500;
                if ((int) (duration / 1000) >= (playDuration / 1000)) {
                    vodPlayer.stop();
                }
                if (!fromUser) {
                    return;
                }
                // Maps the bar to ticks as progress × 2 × playDuration / 10^6. For example,
                // progress 500 on a 15000 ms clip gives 15 ticks, so datePosition is 7500 ms. At
                // the 120000 ms cap the product peaks at 2.4×10^8, which fits in an int.
                playPosition = (progress * 2 * playDuration) / 1000 / 1000;
                if (tvProgress != null)
                    tvProgress.setText(AppHelper.stringForTime(playPosition * 500));
                datePosition = playPosition * 500;
                seekBegan = mPlayStartTime;
                seekEnd = mPlayEndTime;

                // pickTime uses the position from before this change.
                pickTime = seekBegan + duration;

                mIsSeekTo = true;
            }
        });
    }


    /**
     * Cancels any previous timer first, so only one runs at a time. It then ticks every 500 ms,
     * the first at once, sending HANDLER_UPDATE_PROGRESS, which calls setPlayProgress.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        mShowProgressTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
            }
        };
        mShowProgressTimer = new Timer();
        mShowProgressTimer.schedule(mShowProgressTimerTask, 0, 500);
    }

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

    private void setPlayProgress() {
        // Advances one half-second tick unless a drag is in progress. Total ticks = whole seconds
        // of playDuration × 2, so 15000 ms gives 30, and tick 15 sets the bar to 15×1000/30 = 500.
        // At the last tick the player stops and the landscape overlays reappear; past it the timer
        // stops. Under 1000 ms the total is 0, so the first tick already stops the timer before
        // any division.
        if (vodPlayer == null || mDragging) {
            return;
        }
        playPosition++;
        if (playPosition > ((playDuration / 1000) * 2)) {
            stopProgressTimer();
        } else {
            if (mSeekBar != null && playDuration > 0) {
                mSeekBar.setProgress(playPosition * 1000 / ((playDuration / 1000) * 2));
            }
            if (((playDuration / 1000) * 2) == playPosition) {
                vodPlayer.stop();
                if (mIscreen) {
                    llFullTop.setVisibility(View.VISIBLE);
                    layoutProgress.setVisibility(View.VISIBLE);
                }
            }

            tvDuration.setText(AppHelper.stringForTime(playDuration));
            tvProgress.setText(AppHelper.stringForTime(playPosition * 500));
        }

    }

    // 播放
    private boolean mIsPlay = true;
    /**
     * Adapter row being played; -1 when none is.
     */
    private int mPlayPosition = -1;
    private long mPlayStartTime;
    private long mPlayEndTime;
    private int mStartPlayTime;
    private int mEndPlayTime;
    /**
     * Length to play in ms, set before startPlayVideo runs.
     */
    private int playDuration;
    /**
     * Elapsed half-second ticks, two per second of video.
     */
    private int playPosition;
    private RelativeLayout llNoRecord;
    /**
     * Alarm time in ms of the selected message.
     */
    private long createTime;

    /**
     * Lists card recordings in a 10-second window starting at the alarm (createTime/1000 to +10
     * s), page 1. A failed call, an empty or unparsable reply, or a non-200 code ends in a toast
     * (errorCode 0). A 200 reply rebuilds recordInfoList from data.RecordList and hands off to
     * mTimeLineHandler, or shows no-record when the list stays empty.
     */
    private void querySDRecordList() {
        IPCManager.getInstance().getDevice(DeviceUtil.deviceIsQPC(mDevice) ? playIotId : mDevice.getIotId())
                .queryCardRecordList(createTime / 1000,
                        createTime / 1000 + 10, pageSize, 1, new IPanelCallback() {

                            @Override
                            public void onComplete(boolean success, Object result) {
                                LogUtils.e("queryCardRecordList:" + success + "       O:" + (result != null ? String.valueOf(result) : "null"));
                                // -1 means no error. Every branch that sets 0 also sets the toast
                                // text.
                                int errorCode = -1;
                                String errorMessage = null;
                                try {
                                    if (!success) {
                                        errorMessage = getResources().getString(R.string.no_record);
                                        errorCode = 0;
                                    } else {
                                        if (result != null && !result.toString()
                                                .equals("")) {
                                            JSONObject jsonObject = JSON.parseObject(String.valueOf(result));
                                            if (jsonObject == null) {
                                                errorMessage = getResources().getString(R.string.no_record);
                                                errorCode = 0;
                                            } else {
                                                // A 200 reply without "data" makes getJSONObject
                                                // return null and the chained call throw; the catch
                                                // below turns that into the no-record toast.
                                                int status = jsonObject.getIntValue("code");
                                                if (status == 200) {
                                                    if (recordInfoList == null) {
                                                        recordInfoList = new ArrayList<>();
                                                    } else {
                                                        recordInfoList.clear();
                                                    }
                                                    JSONArray jsonArray = jsonObject.getJSONObject("data")
                                                            .getJSONArray("RecordList");
                                                    if (jsonArray != null) {
                                                        for (int i = 0; i < jsonArray.size(); i++) {
                                                            JSONObject jsonObjectArray = jsonArray.getJSONObject(i);
                                                            RecordInfoBean recordInfoBean = new RecordInfoBean();

                                                            recordInfoBean.setDeviceId(DeviceUtil.deviceIsQPC(mDevice) ? playIotId
                                                                    : mDevice.getIotId());
                                                            recordInfoBean.setRecordType(RecordType.PLAN_RECORD);
                                                            // BeginTime and EndTime arrive as numeric strings;
                                                            // the length is end − begin, in the same unit as
                                                            // both.
                                                            long startTime = Long
                                                                    .parseLong(jsonObjectArray.getString("BeginTime"));
                                                            long endTime = Long.parseLong(jsonObjectArray.getString("EndTime"));
                                                            recordInfoBean.setStartTime(startTime);// 设置开始时间
                                                            recordInfoBean.setTimeLen(endTime - startTime);// 时长
                                                            recordInfoBean.setChanNo(1);// 通道号
                                                            recordInfoBean.setFileName(jsonObjectArray.getString("FileName"));// 设置文件名
                                                            recordInfoBean.setFileSize(jsonObjectArray.getInteger("Size"));// 设置大小
                                                            // An entry that RecordInfoBean.equals finds already
                                                            // in the list is skipped.
                                                            if (!recordInfoList.contains(recordInfoBean)) {
                                                                recordInfoList.add(recordInfoBean);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    errorMessage = jsonObject.getString("localizedMsg");
                                                    errorCode = 0;
                                                }
                                            }
                                        } else {
                                            errorMessage = getResources().getString(R.string.no_record);
                                            errorCode = 0;
                                        }
                                    }
                                } catch (Exception e) {
                                    errorMessage = getResources().getString(R.string.no_record);
                                    errorCode = 0;
                                }
                                mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                                if (errorCode == 0) {
                                    Message toastMsg = Message.obtain();
                                    toastMsg.what = MSG_TOAST;
                                    toastMsg.obj = errorMessage;
                                    mHandler.sendMessage(toastMsg);
                                } else {
                                    if (DataUtil.isEmpty(recordInfoList)) {
                                        mHandler.sendEmptyMessage(MSG_NO_RECORD);
                                    } else {
                                        mTimeLineHandler.sendEmptyMessage(MSG_TIME_LINE_START);
                                    }
                                }

                            }
                        });

    }

    /**
     * QPC path: sends a JCP file search covering ±900000 ms (15 min) around the alarm, for up to
     * 50 items, and plays the first file whose span covers the alarm. For example, an alarm at
     * 12:30:00 searches from 12:15:00 to 12:45:00. The alarm support value adds -id 1 or -id 0,
     * and nothing is sent when the QPC info cannot be read.
     */
    private void querySdRecord(DeviceNewMessage data) {
        loading();
        long startTime = data.getGmtCreate();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String command = String.format("searchfilecfg -act list -research 1 -type 4 -suffix 2 " +
                        "-starttime '%s " +
                        "' -endtime '%s' -itemnum 50",
                simpleDateFormat.format(new Date(startTime - 900_000)),
                simpleDateFormat.format(new Date(startTime + 900_000)));
        QpcDeviceInfo deviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(mDevice);
        if (deviceInfo.succeed()) {
            if (DeviceUtil.getDeviceSupportAlarmMsg(mDevice.getProductKey()) == 1) {
                command += " -id 1";
            } else if (DeviceUtil.getDeviceSupportAlarmMsg(mDevice.getProductKey()) == 2) {
                command += " -id 0";

            }
            JcpHelper jcpHelper = new JcpHelper(deviceId, new JcpHelper.JcpListenerImpl() {
                @Override
                public void onGetDataResult(String command, int type, boolean success, String responseData) {
                    cancelLoading();
                    // This reply is treated as having no recording.
                    if ("no such command".equals(responseData)) {
                        ToastUtil.show(R.string.no_record);
                        return;
                    }
                    if (!success || TextUtils.isEmpty(responseData)) {
                        ToastUtil.show(R.string.get_info_error);
                        return;
                    }
                    Map<String, String> map = StringUtil.strToMap(responseData, ";");
                    // itemnum says how many entries to read, and resultlist holds '#'-separated
                    // names; the loop stops at whichever is shorter.
                    int count = DataUtil.convertToInt(map.get("itemnum"), 0);
                    if (count <= 0) {
                        ToastUtil.show(R.string.no_record);
                        return;
                    }
                    if (recordInfoList == null) {
                        recordInfoList = new ArrayList<>();
                    } else {
                        recordInfoList.clear();
                    }
                    String[] sources = map.get("resultlist").split("#");
                    for (int i = 0; i < count && i < sources.length; i++) {
                        String source = sources[i];
                        // Only 17-character names containing ".mp4" are parsed. Characters 2–7 are
                        // HHmmss on the alarm's own day and characters 9–12 the length in seconds,
                        // so a name ending "_0015.mp4" gives 15000 ms.
                        if (source.length() == 17 && source.contains(".mp4")) {
                            RecordInfoBean record = new RecordInfoBean();
                            String year = new SimpleDateFormat("yyyyMMdd").format(new Date(startTime));
                            String sub = year + source.substring(2, 8);
                            String duration = source.substring(9, 13);
                            record.setStartTime(DateTimeUtil.convertStringTimeToLong(sub, "yyyyMMddHHmmss"));// 设置开始时间
                            record.setTimeLen(DataUtil.convertToInt(duration, 0) * 1000L);// 时长

                            // A record matches when the alarm lies between 2 s before its start
                            // and 2 s after its end. Only the first match is played, under its
                            // own file name.
                            if ((startTime >= (record.getStartTime() - 2 * 1000)) && (startTime < (record.getStartTime() + record.getTimeLen()) + 2 * 1000)) {// 满足条件
                                record.setFileName(source);
                                recordInfoList.add(record);
                                if (DeviceUtil.deviceIsAov(mDevice)) {
                                    // The stored length here is in milliseconds. AOV devices use
                                    // 15000 ms unless it is 10000 ms or less. QPC low-power devices are
                                    // capped at 120000 ms. Others play the full length.
                                    if ((int) recordInfoList.get(0).getTimeLen() > 10000) {
                                        playDuration = 15000;
                                    } else {
                                        playDuration = (int) recordInfoList.get(0).getTimeLen();
                                    }
                                } else if (DeviceUtil.deviceIsQpcLpc(mDevice)) {
                                    if ((int) recordInfoList.get(0).getTimeLen() > 120000) {
                                        playDuration = 120000;
                                    } else {
                                        playDuration = (int) recordInfoList.get(0).getTimeLen();
                                    }
                                } else {
                                    playDuration = (int) recordInfoList.get(0).getTimeLen();
                                }
                                mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                                layoutProgress.setVisibility(View.VISIBLE);
                                mHandler.sendEmptyMessage(MSG_HAS_RECORD);
                                startPlayVideo();
                                return;
                            }
                        }
                    }
                    ToastUtil.show(R.string.no_record);
                }
            });
            jcpHelper.sendJCPCmd(0, command, JcpDataType.GET_DATA);
        }
    }

    /**
     * Builds the default permission list synchronously and caches it, then asks for the user's
     * share permissions. When that reply arrives, each default entry other than code 1 gets status
     * 1, and the user's permission time, when the user holds the same code with status 1; the list
     * is changed in place. MSG_WHAT_MSG_PERMISSION reads the flags 300 ms later from whatever the
     * list holds at that moment.
     */
    private void permission() {
        if (mPermissionList == null) {
            SharePermitHelper.s().getPermit(deviceId, mDevice.getProductKey(), new SharePermitHelper.PermitGetListener() {
                @Override
                public void onResult(boolean success, String permissionInfo) {
                    if (success) {
                        if (StringUtil.isEmpty(permissionInfo)) {
                            return;
                        }
                        permissionMap = PermissionTypeManager.getInstance().transferStrToMap(permissionInfo, DeviceUtil.deviceIs4G(mDevice));
                        if (permissionMap == null || permissionMap.get(UserUtil.getInstance().getUserName()) == null) {
                            return;
                        }
                        List<PermissionDataBean> userPermissions = permissionMap.get(UserUtil.getInstance().getUserName());
                        for (PermissionDataBean permission : mPermissionList) {
                            for (PermissionDataBean userPermission : userPermissions) {
                                if (permission.getCode() != 1) {
                                    if (permission.getCode() == userPermission.getCode() && userPermission.getStatus() == 1) {
                                        permission.setStatus(1);
                                        permission.setPermissionTime(userPermission.getPermissionTime());
                                    }
                                }
                            }
                        }
                    }
                }

            });
            mPermissionList = PermissionTypeManager.getInstance().getPermissionTypeList(mDevice);
            SharePermissionCache.getInstance().put(deviceId, mPermissionList);
        }
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_MSG_PERMISSION, 300);
    }

    /**
     * 选择日期
     */
    private void showDatePickerDialog() {
        // Calendar dialog with recorded-day marks from markDays. Picking a day selects it, resets
        // the controls, stops playback and reloads the messages. Paging months sends the month
        // query (mOptType 2) with mFirstElectric set, so the reply marks the open dialog, and
        // moves mYear and mMonth while keeping mDay.
        CalendarViewDialog.getInstance()
                .init(this)
                .addMarks(markDays, false)
                .show(new CalendarView.OnCalendarClickListener() {
                    @Override
                    public void onDayClick(Calendar calendar) {
                        calendarViewDialog.getInstance().close();
                        mYear = calendar.get(Calendar.YEAR);
                        mMonth = calendar.get(Calendar.MONTH) + 1;
                        mDay = calendar.get(Calendar.DAY_OF_MONTH);
                        mHandler.sendEmptyMessage(MSG_LOAD_ERROR);
                        setCurrDataText();
                        stopMediaVideo();
                        queryRecordByDate();
                    }

                    @Override
                    public void onRightButtonClick(Calendar calendar) {
                        String desdate = DateUtils.getDateByCurrentMonth(calendar.getTimeInMillis());
                        mFirstElectric = true;
                        mOptType = 2;
                        String command = String.format("queryrecord -act list -month %s", desdate);
                        jcpManager.sendJCPCmd(command, 0, JcpDataType.GET_DATA);
                        Calendar calc = Calendar.getInstance();
                        calc.set(Calendar.HOUR_OF_DAY, 0);
                        calc.set(Calendar.MINUTE, 0);
                        calc.set(Calendar.SECOND, 0);
                        calc.set(Calendar.MONTH, Integer.parseInt(DateUtils.getDateByCurrentNewMonth(calendar.getTimeInMillis())) - 1);
                        calc.set(Calendar.YEAR, Integer.parseInt(DateUtils.getDateByCurrentNewYear(calendar.getTimeInMillis())));
                        mYear = calc.get(Calendar.YEAR);
                        mMonth = calc.get(Calendar.MONTH) + 1;
                        setCurrDataText();
                    }

                    @Override
                    public void onLeftButtonClick(Calendar calendar) {
                        String desdate = DateUtils.getDateByCurrentMonth(calendar.getTimeInMillis());
                        mFirstElectric = true;
                        mOptType = 2;
                        String command = String.format("queryrecord -act list -month %s", desdate);
                        jcpManager.sendJCPCmd(command, 0, JcpDataType.GET_DATA);
                        Calendar calc = Calendar.getInstance();
                        calc.set(Calendar.HOUR_OF_DAY, 0);
                        calc.set(Calendar.MINUTE, 0);
                        calc.set(Calendar.SECOND, 0);
                        calc.set(Calendar.MONTH, Integer.parseInt(DateUtils.getDateByCurrentNewMonth(calendar.getTimeInMillis())) - 1);
                        calc.set(Calendar.YEAR, Integer.parseInt(DateUtils.getDateByCurrentNewYear(calendar.getTimeInMillis())));
                        mYear = calc.get(Calendar.YEAR);
                        mMonth = calc.get(Calendar.MONTH) + 1;
                        setCurrDataText();
                    }
                });

    }

    /**
     * 选择日期（无标记的系统日期框）
     */
    private void showDateDefaultDialog() {
        // System date picker, created once and reused; DatePicker months are 0-based, hence the
        // ±1. A date that DateUtil.validDate rejects only shows a toast, while a valid one becomes
        // the selection and gotoDate(0) reloads it. The dialog is dropped after a pick, so the
        // next opening starts from the current selection.
        if (dateDialog == null) {
            dateDialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int y, int m, int d) {
                    dateDialog = null;
                    if (!DateUtil.validDate(y, m + 1, d)) {
                        ToastUtil.show(R.string.record_date_bigger_than_today);
                        return;
                    }
                    mYear = y;
                    mMonth = m + 1;
                    mDay = d;
                    gotoDate(0);
                }
            }, mYear, mMonth - 1, mDay);
        }
        if (!dateDialog.isShowing()) {
            dateDialog.getDatePicker().updateDate(mYear, mMonth - 1, mDay);
            dateDialog.show();
        }
    }

    private void calcDate(int param) {
        // 处理日期
        Calendar calc = Calendar.getInstance();
        // Shifts the selected day by param. The default lenient Calendar carries overflow into the
        // month and year: the day after the 31st of a 31-day month becomes the 1st of the next
        // month, and the day before the 1st becomes the last day of the previous month, crossing
        // year ends the same way.
        calc.set(Calendar.HOUR_OF_DAY, 0);
        calc.set(Calendar.MINUTE, 0);
        calc.set(Calendar.SECOND, 0);

        calc.set(Calendar.DAY_OF_MONTH, (mDay + param));
        calc.set(Calendar.MONTH, (mMonth - 1));
        calc.set(Calendar.YEAR, mYear);

        mYear = calc.get(Calendar.YEAR);
        mMonth = calc.get(Calendar.MONTH) + 1;
        mDay = calc.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * Applies a day shift, where 0 keeps the day, then resets speed and controls, stops playback
     * and reloads that day's messages.
     */
    private void gotoDate(int param) {
        calcDate(param);
        speedPlay = 1.0f;
        mHandler.sendEmptyMessage(MSG_LOAD_ERROR);
        setCurrDataText();
        stopMediaVideo();
        queryRecordByDate();
    }

    /**
     * 根据日期查询录像
     */
    private void queryRecordByDate() {
        // Clears the recording lists, or the message list when either recording list is null, then
        // reloads from page 1 with refresh true, so the day bounds from setCurrDataText are kept.
        mHandler.sendEmptyMessage(MSG_LOADING);
        if (dataList != null && recordInfoList != null) {
            dataList.clear();
            recordInfoList.clear();
        } else if (mAllInfoList != null) {//报警消息界面
            mAllInfoList.clear();
        }
        mRefreshType = RefreshType.SET_DATA;
        loadData(deviceId, true);
    }

    /**
     * Saves a capture: writes the bitmap to the snapshot path, registers it with the media store,
     * shows its thumbnail, flashes the player for 300 ms and hides the thumbnail after 2 s.
     * mCurrPicturePath lets a tap on the thumbnail open the picture.
     */
    private void showSnapView(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        String snapPath = FileHelper.s().getSnapshotPath(mDevice.getIotId(), 1);
        if (snapPath == null) {
            return;
        }
        FileUtil.savePic(bitmap, snapPath);
        MediaUtils.saveFileToMedia(snapPath, 0);
        if (!TextUtils.isEmpty(snapPath)) {// show snap
            Message msg = new Message();
            msg.what = HANDLER_SNAP_SHOW;
            msg.obj = snapPath;
            mCurrPicturePath = snapPath;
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
            }, 2 * 1000);
        }
    }

    /**
     * Same sequence for an existing file path from the screenshot broadcast. The hide uses
     * MSG_HIDE_SNAP, which also hides the play icon.
     */
    private void showSnapView(String snapPath) {
        if (!TextUtils.isEmpty(snapPath)) {// show snap
            Message msg = new Message();
            msg.what = MSG_SHOW_CAPTURE_SNAP;
            msg.obj = snapPath;
            mCurrPicturePath = snapPath;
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
            }, 2 * 1000);

        }
    }

    /**
     * Same sequence for a finished recording. The thumbnail comes from the recording's thumb path
     * and the play icon is shown, so a tap opens LocalRecordActivity with this path.
     */
    private void showRecordSnapView(String name) {
        if (!TextUtils.isEmpty(name)) {// show snap
            Message msg = new Message();
            msg.what = MSG_SHOW_RECORD_SNAP;
            msg.obj = name;
            mHandler.sendMessage(msg);
            mCurrRecordPath = name;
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
            }, 2 * 1000);

        }
    }

    /**
     * Called from both finishPage and onDestroy.
     */
    private void unRegisterReceiver() {
        unregisterReceiverSafe(captureBroadcastReceiver);
    }


    /**
     * Registers only once, for Action_Screen_Shot; the Extra_File_Path of each broadcast is shown
     * as a snapshot.
     */
    private void addRegisterReceiver() {
        if (captureBroadcastReceiver == null) {
            captureBroadcastReceiver = new CaptureBroadcastReceiver();
            IntentFilter filter = new IntentFilter("Action_Screen_Shot");
            registerReceiver(captureBroadcastReceiver, filter);
        }
    }

    /**
     * Receives screenshot broadcasts and passes their file path to showSnapView(String).
     */
    private class CaptureBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra("Extra_File_Path");
            showSnapView(name);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Owners and SD-permitted users get a wake request on every resume. Coming back from
        // onStop with a player restarts it along with the progress timer; otherwise messages
        // reload with loadData(…, false).
        LogUtils.e("endViewSD:" + (creatView - System.currentTimeMillis()));
        if (mDevice.getDeviceGetType() == DeviceShareType.MINE || mIsHasSdPermission) {
            mHandler.sendEmptyMessage(MSG_WHAT_WAKE_UP);
        }
        if (hasResume) {
            hasResume = false;
            if (vodPlayer != null) {
                vodPlayer.start();
                startProgressTimer();
            }
        } else {
            loadData(deviceId, false);
        }
    }

    @Override
    protected void onStop() {
        // Pauses playback and sets hasResume, so onResume restarts playback instead of reloading.
        super.onStop();
        if (vodPlayer != null) {
            hasResume = true;
            vodPlayer.pause();
        }

        stopProgressTimer();
    }


    @Override
    public void onDestroy() {
        // Stops the countdown and drops its pending messages, so no tick or online reply reaches
        // the destroyed page. It then finishes any recording and releases the player before the
        // superclass runs.
        unRegisterReceiver();
        stopTimer();
        mHandler.removeMessages(MSG_WHAT_MSG_PLAY_START);
        mHandler.removeMessages(MSG_WHAT_TIMER);
        mHandler.removeMessages(MSG_WHAT_QUERY_DEVICE_ONLINE);
        mHandler.removeMessages(HANDLER_REFRESH_RECORD_TIME);
        if (vodPlayer != null) {
            if (currRecordState == MediaState.RUNNING) {
                currRecordState = MediaState.IDLE;
                vodPlayer.stopRecordingContent();
            }
            vodPlayer.stop();
            vodPlayer.release();
        }

        super.onDestroy();
    }

    @Override
    protected DisplayMetrics getDisplayMetrics() {
        // Metrics of the default display, read through the application's window manager.
        WindowManager wm = (WindowManager) JcoApplication.get().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * Reads ActiveStatus.value from the device properties. "1" means online, and the SD check and
     * message load start at once. Otherwise owners and SD-permitted users wait 3 s and then start
     * the online countdown, while other users load without waiting. A failed call, a non-200 code
     * or a missing key does nothing.
     */
    private void getProperties(String id) {
        IPCManager.getInstance().getDevice(id).getProperties(new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (success && result != null && !"".equals(String.valueOf(result))) {
                    JSONObject jsonObject = JSONObject.parseObject(String.valueOf(result));
                    if (jsonObject.containsKey("code") && jsonObject.getInteger("code") == 200 && jsonObject.containsKey("data")) {
                        try {
                            jsonObject = jsonObject.getJSONObject("data");
                            if (jsonObject.containsKey("ActiveStatus")) {
                                jsonObject = jsonObject.getJSONObject("ActiveStatus");
                                if (jsonObject.containsKey("value")) {
                                    if ("1".equals((String) jsonObject.get("value"))) {//在线
                                        mRefreshType = RefreshType.SET_DATA;
                                        llLowPowerTip.setVisibility(View.GONE);
                                        setJcpManager();
                                        loadData(deviceId, false);
                                    } else {
                                        if (mDevice.getDeviceGetType() == DeviceShareType.MINE || mIsHasSdPermission) {//DeviceShareType.MINE 设备所有id   mIsHasSdPermission 是由分享权限账户传递过来的
                                            mHandler.sendEmptyMessageDelayed(MSG_WHAT_MSG_PLAY_START, 3000);
                                        } else {//没有权限
                                            mRefreshType = RefreshType.SET_DATA;
                                            llLowPowerTip.setVisibility(View.GONE);
                                            setJcpManager();
                                            loadData(deviceId, false);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * @param wakeAndSleep 状态
     * @param iotId        id
     */
    private void changeWakeAndSleep(int wakeAndSleep, String iotId) {
        // Only values from 0 to 3 are sent, as a string under DeviceWakeAndSleep; any other value
        // is ignored.
        if (!(wakeAndSleep < 0 || wakeAndSleep > 3)) {
            Map<String, Object> param = new HashMap<>();
            param.put("DeviceWakeAndSleep", String.valueOf(wakeAndSleep));
            SettingsCtrl.getInstance().updateSettings(iotId, param);
        }
    }


}
