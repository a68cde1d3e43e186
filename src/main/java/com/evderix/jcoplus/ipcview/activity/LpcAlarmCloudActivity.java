/*
 * Plays the cloud recording that covers a chosen alarm message of one camera, next to a paged,
 * date-filtered list of that camera's alarm messages. On creation it reads the device and
 * permissions from the intent and caches, builds the views and a VOD player, then checks the
 * device's ActiveStatus property to decide when messages load. Tapping a list item queries cloud
 * recordings from 30 s before to 30 s after the alarm, picks the file that contains it and streams
 * it. Most UI changes go through one main-looper Handler keyed by the MSG_ and HANDLER_ codes,
 * which SDK callbacks, network callbacks and two java.util.Timer instances post into. Playback
 * progress is estimated by counting 500 ms ticks rather than asking the player, and the seek bar
 * maps 0..1000 onto those ticks. The page also wakes the device on resume, asks it to sleep on
 * destroy, switches to a full-screen landscape layout on rotation, saves snapshots, and routes to
 * the SD-card page or the cloud purchase page.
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
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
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
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.activity.CommodityWebViewActivity;
import com.evderix.jcoplus.cloud.model.CloudRecordListBean;
import com.evderix.jcoplus.cloud.model.OpenStatusBean;
import com.evderix.jcoplus.cloud.util.CloudRecordHelper;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.constant.NetworkStatusType;
import com.evderix.jcoplus.constant.VideoDataType;
import com.evderix.jcoplus.device.bean.CloudDetailState;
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
import com.evderix.jcoplus.localfile.activity.LocalRecordActivity;
import com.evderix.jcoplus.message.adapter.AlarmMessageAdapter;
import com.evderix.jcoplus.message.model.AlarmEventPic;
import com.evderix.jcoplus.message.model.DeviceNewMessage;
import com.evderix.jcoplus.message.model.RefreshType;
import com.evderix.jcoplus.message.presenter.DeviceMessagePresenter;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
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
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.MediaUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity:播放报警消息对应的云存储录像
 */
public class LpcAlarmCloudActivity extends BaseActivity implements View.OnClickListener, AlarmMessageAdapter.OnSelectChangedListener {
    private final static String UTF_8 = "UTF-8";
    /**
     * Static and public, so it outlives this instance; resume() reads it only when dataType is
     * DISK and recordInfoList is non-empty, clears it, sets initSd and reloads the message list.
     */
    public static boolean formatedSD = false;
    /**
     * Message codes for mHandler; each value must stay distinct because handleMessage switches on
     * msg.what alone.
     */
    private final static int MSG_TOAST = 0x000;
    private final static int MSG_LOADING = 0x001;
    private final static int MSG_CANCEL_LOADING = 0x002;
    private final static int MSG_NO_SDCARD = 0x003;
    private final static int MSG_QUERY_RECORD = 0x004;
    private final static int MSG_NO_RECORD = 0x007;
    private final static int MSG_REFRESH_TIME = 0x008;
    private final static int MSG_HAS_RECORD = 0x009;
    private final static int MSG_HIDE_TIMELINE = 0x00a;
    private final static int MSG_SHOW_TIMELINE = 0x00b;
    private final static int MSG_LOAD_ERROR = 0x00c;//加载失败
    private final static int MSG_LOAD_SUCC = 0x00d;//加载成功
    private final static int MSG_SHOW_RECORD_SNAP = 0x010;
    private final static int MSG_SHOW_CAPTURE_SNAP = 0x011;
    private final static int MSG_HIDE_SNAP = 0x012;
    private final static int MSG_HIDE_PROGRESS = 0x013;
    private final static int MSG_SHOW_PROGRESS = 0x014;
    private final static int MSG_LOAD_ERROR_WHEN_PLAYING = 0x015;
    private final static int MSG_CONNECT_ERROR = 0x016;
    private final static int MSG_YES_VOICE = 0x017;
    private final static int MSG_NO_VOICE = 0x018;
    private final static int MSG_STOP_VIDEO = 0x019;
    private final static int MSG_QUERY_ERROR = 0x01a;
    private final static int HANDLER_SNAP_FLASH_HIDE = 0x01b;
    private final static int HANDLER_SNAP_FLASH_SHOW = 0x01c;
    private final static int HANDLER_SNAP_SHOW = 0x01d;//截图成功，显示，2s后隐藏
    private final static int HANDLER_SNAP_HIDE = 0x01e;
    private final static int HANDLER_REFRESH_RECORD_TIME = 0x01f;
    private final static int HANDLER_REFRESH_RECORD_STOP = 0x020;
    private final static int HANDLER_VISIBLE_DISK = 0x021;
    private final static int MSG_WHAT_MSG_PLAY_START = 0x022;
    private final static int HANDLER_ERROR_CODE = 0x023;
    private final static int MSG_WHAT_TIMER = 0x024;
    private final static int MSG_WHAT_QUERY_DEVICE_ONLINE = 0x025;
    private final static int HANDLER_UPDATE_PROGRESS = 0x026;

    private final static int MSG_WHAT_MSG_SOLAR_SHOW = 0x027;
    private final static int MSG_WHAT_WAKE_UP = 0x028;
    private final static int MSG_WHAT_MSG_SAVE_PICTURE = 0x029;
    private final static int MSG_WHAT_MSG_NO_RECORD_FOUND = 0x02a;
    private final static int MSG_WHAT_MSG_RECORD_FOUND = 0x02b;
    private final static int MSG_WHAT_MSG_PERMISSION = 0x02c;
    private final static int HANDLER_COULD_BUY = 0x02d;
    private final static int MSG_WAHT_GET_OFF_PAGE = 0x02e;

    /**
     * Seek bar range: progress 0..1000 is mapped to and from the count of 500 ms ticks in
     * setPlayProgress and in the seek listener.
     */
    private static final int SEEK_BAR_MAX_LENGTH = 1000;

    private final float AUDIOVOLUME_MINI = 0.0f;
    private final float AUDIOVOLUME_MAX = 1.0f;
    /**
     * Period of the progress timer; each tick adds one to playPosition, so playPosition × 500 is
     * the elapsed time in milliseconds.
     */
    private static final int REFRESH_INTERVAL = 500;//每500毫秒刷新一次进度条
    //快速点击时间间隔：1秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so it is shared by every instance; isNotFastClick overwrites it on every call,
     * whether the click was accepted or not.
     */
    private static long lastClickTime;


    private String[] stringArray;
    private TextView tvDate;
    private TextView tvPlayTime;
    private TextView tvPlayTimeFull;
    private TextView tvFullTitle;
    private TextView tvRecordTime;
    private TextView deviceStatusTip;
    private TextView tvCloudTip;
    private TextView btnCloudService;
    @BindView(R.id.tv_progress)//播放进度
    TextView tvProgress;
    @BindView(R.id.tv_duration)//总进度
    TextView tvDuration;
    @BindView(R.id.tv_seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.msg_refresh_swl)
    SwipeRefreshLayout refreshSwl;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.group)
    LinearLayout group;
    @BindView(R.id.farme_alarm)
    FrameLayout farmeAlarm;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.layout_progress)
    LinearLayout layoutProgress;
    @BindView(R.id.ll_real_video)
    LinearLayout llRealVideo;
    @BindView(R.id.ll_low_power_tip)
    LinearLayout llLowPowerTip;
    @BindView(R.id.iv_fulls)
    ImageView ivFulls;
    @BindView(R.id.tv_load_more)
    TextView tvLoadMore;
    private ZoomableTextureView surfaceView;//播放视频控件
    private ImageView ivVoice;
    private ImageView ivRecord;
    private ImageView ivCapture;
    private ImageView ivFull;
    private ImageView ivFullPause;
    private ImageView ivFullMore;
    private ImageView ivPause;
    private ImageView ivRefresh;
    private ImageButton ivFullBack;
    private ImageButton ivPreDate;
    private ImageButton ivNextDate;
    private LinearLayout llRecordTime;
    private LinearLayout llFullIcon;
    private RelativeLayout llNoRecord;
    private RelativeLayout llPlayer;
    private RelativeLayout llFullTop;
    private RelativeLayout llTop;
    private RelativeLayout llBottom;
    private RelativeLayout llSDInfo;
    private RelativeLayout llShowSnap;
    private ImageView ivSnapShow;
    private ImageView ivSnapPlay;
    private View snapFlashView;
    private LinearLayout layoutNoRecordFound;
    private ProgressBar pbPlay;//缓冲
    private LVVodPlayer hlsPlayer;

    private ImageView ivDisk;
    public  boolean initSd = false;
    private ImageView tagCloud;
    private LinearLayout llDate;
    private LinearLayout rlCloudInfo;
    @BindView(R.id.iv_electric)
    ImageView ivElectric;
    /**
     * Only DISK is ever assigned in this class; resume() checks it before reloading after an SD
     * format.
     */
    private VideoDataType dataType = VideoDataType.DISK;//云存储与SD卡切换

    private String mPlayPath;
    /**
     * Begin time of the chosen cloud file minus 10 s, in milliseconds, set by transferData; the
     * seek listener adds the seek offset to it to get pickTime.
     */
    private long mPlayStartTime;
    private long mPlayEndTime;
    /**
     * Length of the chosen cloud file in milliseconds, computed before the 10 s shift; 0 until a
     * file is chosen, and setPlayProgress skips seek bar updates while it is 0.
     */
    private int playDuration;
    /**
     * Elapsed playback counted in 500 ms ticks, not seconds; reset to 0 when an item is tapped and
     * advanced once per progress tick.
     */
    private int playPosition;
    private String mCurrPicturePath;
    private String mCurrRecordPath;
    private RefreshType mRefreshType;

    private ArrayList<RecordInfoBean> recordInfoList = new ArrayList<>();//录像列表
    private CalendarViewDialog calendarViewDialog;

    private volatile List<String> dataList = new ArrayList<>();//录像列表
    private CaptureBroadcastReceiver captureBroadcastReceiver;//广播，截屏分享用
    private MediaState mVoiceState = MediaState.IDLE;//音频播放状态
    private MediaState currRecordState = MediaState.IDLE;
    private int mCurrRecordTime = 0;
    private boolean mIsExitAll;//是否全部退出
    /**
     * True means sound is off: MSG_NO_VOICE sets it true and mutes, MSG_YES_VOICE sets it false
     * and unmutes, and resuming playback passes it straight to mute().
     */
    private boolean hasContinuePlayVoice = true;//是否继续播放声音
    /**
     * Set by onStop when a player exists; onResume then restarts playback instead of reloading the
     * list. The llRealVideo click clears it before leaving the page.
     */
    private boolean hasResume;//已经resume过
    private String mDiskName;//sd卡名称
    private int diskIndex;//sd卡序号
    /**
     * List index of the message being played; -1 means none, so any tap starts playback, and
     * STATE_ENDED resets it so the same item can be replayed.
     */
    private int mPlayPosition = -1;
    private int mSeekToSeconds;
    private CloudRecordListBean mRecordListBean;
    /**
     * Id used instead of deviceId for every message, event-picture, month-mark and cloud query
     * when the device is a QPC device; stays null if the QPC lookup fails or
     * getDeviceSupportAlarmMsg returns neither 1 nor 2.
     */
    private String playIotId;
    private float speedPlay = 1;
    /**
     * Online-poll timer; non-null only while polling, which MSG_WHAT_QUERY_DEVICE_ONLINE relies on
     * so that only the first online answer stops polling and loads.
     */
    private Timer timeTimer;
    private long seekTime;
    private boolean isFullShow;
    /**
     * Progress timer and its task are always replaced and cancelled together by startProgressTimer
     * and stopProgressTimer.
     */
    private Timer mShowProgressTimer;
    private TimerTask mShowProgressTimerTask;
    /**
     * True while the user holds the seek bar; setPlayProgress ignores ticks then so the thumb is
     * not moved under the finger.
     */
    private boolean mDragging;

    /**
     * Seek target in milliseconds from the start of the file, playPosition × 500, applied by
     * seekTo when the drag ends.
     */
    private long datePosition;

    long seekBegan;
    private long seekEnd;
    private long pickTime;
    private JcpServiceManager jcpManager;

    /**
     * Set when the displayed month changes; getEventQuery then pushes the new marks into the
     * calendar dialog.
     */
    private boolean mFirstElectric;
    private DatePickerDialog dateDialog;
    private boolean mIscreen;
    private int mYear;
    private int mMonth;
    private int oldMonth;
    private int nowMonth;
    /**
     * Set by calcDate when a one-day step lands in another month; loadData then requests that
     * month's recording marks.
     */
    private boolean mIsNewMonth;
    private long permissionTime;//权限控制时间
    private long playinitSD;

    private int battery;
    private int charge;

    /**
     * Event pictures gathered from getEventIdPicUrl replies; each reply is appended and the
     * adapter receives the whole list.
     */
    private List<AlarmEventPic> alarmEventPicList;
    private long creatView;
    private long createTime;
    private int timeZoneIndex = -1;
    /**
     * Cloud service state from the intent, later replaced by queryCloudOpenStatus or set to 1
     * after a successful purchase; compared against CloudDetailState values.
     */
    private int cloudStatus;
    private int freeStatus;
    private String deviceId;
    private String nickName;
    private boolean noSdCard;
    private RelativeLayout.LayoutParams lpOldDate;

    private List<OpenStatusBean> openList;
    //本地消息
    private AlarmMessageAdapter mAdapter;
    private int mDay;
    // 报警发生的时间(秒)
    private int alarmTime;

    private boolean startRecord;
    // 判断是否还有跟多
    private boolean hasMoreData;
    private final int allDay = 86399;
    /**
     * Countdown of online-poll ticks left; startTimer sets it to 42 and MSG_WHAT_TIMER stops
     * polling when it reaches 0.
     */
    private int mCurrTime = 0;

    private int mStartPlayTime;
    private int mEndPlayTime;
    private boolean mIsSdRecord;
    private List<PermissionDataBean> mPermissionList;

    private boolean mIsSubNvr;
    //是否在播放
    private boolean mIsPlay = true;
    private boolean mIsFirst;
    private List<DeviceNewMessage> mAllInfoList = new ArrayList<>();
    private List<DeviceNewMessage> mAllInfoListMore = new ArrayList<>();
    private List<String> mTimeList = new ArrayList<>();
    private Map<String, String> mKeyMap = new HashMap<>();
    private boolean mIsHasSdPermission;
    private boolean mIsHasCloudPermission;

    /**
     * Message page number, starting at 1; SET_DATA resets it and LOAD_MORE increments it before
     * the query is sent.
     */
    private int mCurrPage = 1;
    private DeviceMessagePresenter deviceMessagePresenter;
    /**
     * Second time value passed to the message query alongside msgCreateTime; setCurrDataText
     * derives it from the selected day, and loadData replaces it with now when isAuto is false.
     */
    private long mEarliestMsgTime;
    /**
     * Days with recordings in the displayed month, parsed from recordFlags and given to the
     * calendar dialog as marks.
     */
    private List<Long> markDays = new ArrayList<>();
    private DeviceInfoStatus deviceInfoStatus;
    private boolean mIsSeekTo;
    /**
     * True until the first loadData, which always requests month marks; later loads request them
     * only after a month change.
     */
    private boolean mFristLoad = true;


    /**
     * Selects how a JCP get-data reply is used; only 0 is set here, which routes the reply to
     * querySolarCallBack.
     */
    private int mOptType;
    private DeviceInfoBean mDevice;
    private long msgCreateTime;
    boolean mIsLive;
    /**
     * Page size for message queries; a reply this long or longer is taken to mean more pages may
     * follow.
     */
    private static int PAGE_SIZE = 30;
    private Map<String, List<PermissionDataBean>> permissionMap = new HashMap<>();
    /**
     * Main-looper handler that performs the UI work for each code, so timers, SDK callbacks and
     * network callbacks can post here from any thread without touching views themselves.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOAST: {
                    // obj must be a String; the loading indicator is also dismissed so a toast
                    // always ends a pending load.
                    ToastUtil.show((String) msg.obj);
                    cancelLoading();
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
                case MSG_NO_SDCARD: {
                    llDate.setVisibility(View.GONE);
                    ivDisk.setVisibility(View.VISIBLE);
                    llSDInfo.setVisibility(View.VISIBLE);
                    tvPlayTimeFull.setVisibility(View.GONE);
                    tlTitle.setRightVisibility(View.GONE);
                    break;
                }
                case MSG_QUERY_RECORD: {
                    tlTitle.setRightVisibility(View.GONE);
                    tlTitle.setRightBackground(R.drawable.ico_top_card);
                    break;
                }
                case MSG_NO_RECORD: {
                    llSDInfo.setVisibility(View.GONE);
                    llNoRecord.setVisibility(View.VISIBLE);
                    deviceStatusTip.setText(R.string.no_record);
                    tvPlayTimeFull.setVisibility(View.GONE);

                    break;
                }
                case MSG_HAS_RECORD: {
                    llNoRecord.setVisibility(View.GONE);
                    llSDInfo.setVisibility(View.GONE);
                    break;
                }
                // Puts the controls into the not-playing state: audio muted, voice, record and
                // capture disabled; sent before playback starts and on every date change.
                case MSG_LOAD_ERROR: {
                    hlsPlayer.mute(true);
                    ivVoice.setBackgroundResource(R.drawable.ico_voice_no_alarm);
                    ivRecord.setBackgroundResource(R.drawable.icon_record_alarm);
                    ivVoice.setEnabled(false);
                    ivRecord.setEnabled(false);
                    ivCapture.setEnabled(false);
                    break;
                }
                // Unmutes only if the user had turned sound on; the record button stays disabled
                // here too, and nothing in this class enables it.
                case MSG_LOAD_SUCC: {
                    if (!hasContinuePlayVoice) {
                        hlsPlayer.mute(false);
                    }
                    ivVoice.setEnabled(true);
                    ivPause.setEnabled(true);
                    ivRecord.setEnabled(false);
                    ivCapture.setEnabled(true);
                    break;
                }
                case MSG_SHOW_RECORD_SNAP: {
                    // obj is a recording path; the thumbnail path is derived from it with the .mp4
                    // extension, and the preview and play overlay appear only if that thumbnail
                    // file exists.
                    String recordPath = (String) msg.obj;
                    File recordThumbFile = new File(FileHelper.s().getRecordFileThumbPath(recordPath, ".mp4"));
                    if (recordThumbFile.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        ivSnapPlay.setVisibility(View.VISIBLE);
                        Bitmap bitmapFromSdByPath = BitmapUtil.getBitmapFromSdByPath(recordThumbFile.getAbsolutePath());
                        if (bitmapFromSdByPath != null) {
                            ivSnapShow.setImageBitmap(bitmapFromSdByPath);
                        }
                    }
                    break;
                }
                case MSG_SHOW_CAPTURE_SNAP: {
                    // obj is an image path from the screenshot broadcast; unlike HANDLER_SNAP_SHOW
                    // the play overlay is left as it is.
                    String recordSnapPath = (String) msg.obj;
                    File snapShotFile = new File(recordSnapPath);
                    if (snapShotFile.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        Bitmap bitmapFromSdByPath = BitmapFactory.decodeFile(snapShotFile.getAbsolutePath());
                        ivSnapShow.setImageBitmap(bitmapFromSdByPath);
                    }
                    break;
                }
                case MSG_HIDE_SNAP: {
                    llShowSnap.setVisibility(View.GONE);
                    ivSnapPlay.setVisibility(View.GONE);
                    break;
                }
                case MSG_HIDE_PROGRESS: {
                    pbPlay.setVisibility(View.GONE);
                    ivPause.setBackgroundResource(R.drawable.ico_back_pause_nor);
                    ivFullPause.setBackgroundResource(R.drawable.icon_f_back1_pause);
                    break;
                }
                case MSG_SHOW_PROGRESS: {
                    pbPlay.setVisibility(View.VISIBLE);
                    ivRefresh.setVisibility(View.GONE);
                    break;
                }
                case MSG_LOAD_ERROR_WHEN_PLAYING: {
                    ToastUtil.show(R.string.video_load_error);
                    pbPlay.setVisibility(View.GONE);
                    surfaceView.setVisibility(View.GONE);
                    llPlayer.setBackgroundResource(R.drawable.default_video);
                    break;
                }
                case MSG_CONNECT_ERROR: {
                    cancelLoading();
                    ToastUtil.show(getResources().getString(R.string.local_device_conn_error));
                    break;
                }
                case MSG_YES_VOICE: {
                    mVoiceState = MediaState.RUNNING;
                    hlsPlayer.mute(false);
                    hasContinuePlayVoice = false;
                    ivVoice.setBackgroundResource(R.drawable.ico_voice_yes_alarm);
                    break;
                }
                case MSG_NO_VOICE: {
                    mVoiceState = MediaState.IDLE;
                    hlsPlayer.mute(true);
                    hasContinuePlayVoice = true;
                    ivVoice.setBackgroundResource(R.drawable.ico_voice_no_alarm);
                    break;
                }
                case MSG_QUERY_ERROR: {
                    ToastUtil.show(R.string.get_info_error);
                    break;
                }
                case HANDLER_SNAP_FLASH_SHOW: {
                    // Overlays a full-size coloured view on the player as a flash; the same view
                    // is reused each time and detached from any old parent first, because a view
                    // can have only one parent.
                    if (snapFlashView == null) {
                        snapFlashView = new View(LpcAlarmCloudActivity.this);
                        snapFlashView.setBackgroundColor(getResources().getColor(R.color.quality_bg));
                    }
                    if (snapFlashView.getParent() != null) {
                        ((ViewGroup) snapFlashView.getParent()).removeView(snapFlashView);
                    }
                    RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    llPlayer.addView(snapFlashView, lps);
                    break;
                }
                case HANDLER_SNAP_FLASH_HIDE: {
                    if (snapFlashView != null) {
                        llPlayer.removeView(snapFlashView);
                    }
                    break;
                }
                case HANDLER_SNAP_SHOW: {
                    String snapPath = (String) msg.obj;
                    File snapShotFile = new File(snapPath);
                    if (snapShotFile.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        Bitmap bitmapFromSdByPath = BitmapUtil.getBitmapFromSdByPath(snapShotFile.getAbsolutePath());
                        if (bitmapFromSdByPath != null) {
                            ivSnapShow.setImageBitmap(bitmapFromSdByPath);
                        }
                    }
                    break;
                }
                case HANDLER_SNAP_HIDE: {
                    ivSnapPlay.setVisibility(View.GONE);
                    llShowSnap.setVisibility(View.GONE);
                    break;
                }
                case HANDLER_REFRESH_RECORD_TIME: {
                    // Self-rescheduling every second: shows mCurrRecordTime as a clock (e.g. 65
                    // becomes 65000 ms formatted) then increments it; the chain runs until
                    // HANDLER_REFRESH_RECORD_TIME messages are removed.
                    ivRecord.setBackgroundResource(R.drawable.icon_f_stop_record);
                    llRecordTime.setVisibility(View.VISIBLE);
                    llRecordTime.bringToFront();
                    tvRecordTime.setText(StringUtil.getTimeFormatMills(mCurrRecordTime * 1000));
                    mCurrRecordTime++;
                    mHandler.sendEmptyMessageDelayed(HANDLER_REFRESH_RECORD_TIME, 1000);
                    break;
                }
                case HANDLER_REFRESH_RECORD_STOP: {
                    tvRecordTime.setText("");
                    llRecordTime.setVisibility(View.GONE);
                    ivRecord.setBackgroundResource(R.drawable.icon_record_alarm);
                    break;
                }
                case HANDLER_VISIBLE_DISK: {
                    tlTitle.setRightVisibility(View.VISIBLE);
                    tlTitle.setRightBackground(R.drawable.icon_f_set);
                    break;
                }
                case MSG_WHAT_MSG_PLAY_START: {
                    startTimer();
                    break;
                }
                case HANDLER_ERROR_CODE: {
                    cancelLoading();
                    llNoRecord.setVisibility(View.VISIBLE);
                    deviceStatusTip.setText(R.string.code_28504);
                    break;
                }
                case MSG_WHAT_TIMER: {
                    // Runs every 300 ms while polling: each tick asks whether the device is
                    // active, with the answer returning as MSG_WHAT_QUERY_DEVICE_ONLINE; after 42
                    // ticks, about 12.6 s, it stops waiting and loads the messages anyway.
                    mCurrTime--;
                    DeviceUtil.queryDeviceActiveStatus(deviceId, mHandler, MSG_WHAT_QUERY_DEVICE_ONLINE);
                    if (mCurrTime == 0) {
                        stopTimer();
                        mRefreshType = RefreshType.SET_DATA;
                        llLowPowerTip.setVisibility(View.GONE);
                        loadData(deviceId, false);
                    }
                    break;
                }
                case MSG_WHAT_QUERY_DEVICE_ONLINE: {
                    // obj must be a Boolean. Acting only while timeTimer is non-null means answers
                    // to queries still in flight after stopTimer are ignored, so messages load
                    // once.
                    final boolean isOnline = (boolean) msg.obj;
                    if (isOnline && timeTimer != null) {
                        mDevice.setStatus(1);
                        stopTimer();
                        mRefreshType = RefreshType.SET_DATA;
                        llLowPowerTip.setVisibility(View.GONE);
                        loadData(deviceId, false);
                    }
                    break;
                }
                case HANDLER_UPDATE_PROGRESS: {
                    setPlayProgress();
                    break;
                }
                case MSG_WHAT_MSG_SOLAR_SHOW: {
                    ivElectric.setVisibility(View.VISIBLE);
                    // charge == 1 selects one icon whatever the level; otherwise battery 1, 2 and
                    // 3 select three different icons and any other value falls back to the same
                    // icon as 2.
                    if (charge == 1) {
                        ivElectric.setBackgroundResource(R.drawable.ico_battery_lpc_1);
                    } else {
                        if (battery == 1) {
                            ivElectric.setBackgroundResource(R.drawable.ico_battery_lpc_4);
                        } else if (battery == 2) {
                            ivElectric.setBackgroundResource(R.drawable.ico_battery_lpc_3);
                        } else if (battery == 3) {
                            ivElectric.setBackgroundResource(R.drawable.ico_battery_lpc_2);
                        } else {
                            ivElectric.setBackgroundResource(R.drawable.ico_battery_lpc_3);
                        }
                    }
                    break;
                }
                case MSG_WHAT_WAKE_UP: {
                    // Wake-up is sent only once a device has been found; onResume queues this
                    // message for owners and SD-permitted users.
                    if (mDevice != null) {
                        changeWakeAndSleep(1, deviceId);
                        LogUtils.e("lpc http util wakeUp star Result卡报警");
                    }
                    break;
                }
                case MSG_WHAT_MSG_SAVE_PICTURE: {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    showSnapView(bitmap);
                    break;
                }
                case MSG_WHAT_MSG_NO_RECORD_FOUND: {
                    listView.setVisibility(View.GONE);
                    layoutNoRecordFound.setVisibility(View.VISIBLE);
                    break;

                }
                case MSG_WHAT_MSG_RECORD_FOUND: {
                    listView.setVisibility(View.VISIBLE);
                    layoutNoRecordFound.setVisibility(View.GONE);
                    break;
                }
                case MSG_WHAT_MSG_PERMISSION: {
                    if (mPermissionList != null) {
                        // Reads fixed positions: entry 6 must carry code 7 and entry 5 code 6, and
                        // a status other than 0 grants SD or cloud permission. The list needs at
                        // least seven entries or get throws.
                        mIsHasSdPermission = mPermissionList.get(6).getCode() == 7 && mPermissionList.get(6).getStatus() != 0;
                        mIsHasCloudPermission = mPermissionList.get(5).getCode() == 6 && mPermissionList.get(5).getStatus() != 0;
                    }

                    break;
                }
                case HANDLER_COULD_BUY: {
                    // Shows the cloud purchase panel over a black player; for a device shared with
                    // this user only the tip is shown and the purchase button is hidden.
                    cancelLoading();
                    rlCloudInfo.setVisibility(View.VISIBLE);
                    pbPlay.setVisibility(View.GONE);
                    llPlayer.setBackgroundColor(getResources().getColor(R.color.black));
                    if (mDevice.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
                        tvCloudTip.setText(R.string.share_dev_not_yet_open_cloud);
                        btnCloudService.setVisibility(View.GONE);
                    } else {
                        tvCloudTip.setText(R.string.dev_not_yet_open_cloud);
                    }
                    break;
                }
                case MSG_WAHT_GET_OFF_PAGE: {
                    // Ends the page by result: mIsCard is always true and mIsExitAll tells the
                    // caller whether finishPage ran (true) or the llRealVideo click did (false).
                    Intent intent = new Intent();
                    intent.putExtra("mIsCard", true);
                    intent.putExtra("mIsExitAll", mIsExitAll);
                    setResult(RESULT_OK, intent);
                    ActivityStackUtil.remove(LpcAlarmCloudActivity.this);
                    break;

                }
            }
        }
    };
    /**
     * Receives the presenter's results; each callback re-posts to the main thread because it
     * touches views. When a page carries event ids, their pictures are fetched next, with
     * playIotId for QPC devices.
     */
    private DeviceMessagePresenter.DeviceMessageListener mListener = new DeviceMessagePresenter.DeviceMessageListener() {
        @Override
        public void messageList(final List<DeviceNewMessage> messages, final List<String> eventIdStrList) {
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onLoadWarningMessage(messages);
                    if (eventIdStrList.size() > 0) {
                        getEventIdPicUrl(DeviceUtil.deviceIsQPC(mDevice) ? playIotId : deviceId, eventIdStrList);
                    }
                }
            });
        }

        @Override
        public void onFailure(String reason) {
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Failure paths stop the pull-to-refresh spinner and the loading indicator so
                    // the page does not stay busy.
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error_server);
                }
            });
        }

        @Override
        public void onResponseError(final IoTResponse ioTResponse) {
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
     * Returns true only if at least 1000 ms passed since the previous call; calls at t, t+600 and
     * t+1500 ms return true, false, false, because the rejected call at t+600 also moves the
     * reference time.
     */
    public static boolean isNotFastClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to PermitUtil for the storage permission that the
        // capture button requests.
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, LpcAlarmCloudActivity.this, PermitType.STORAGE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           case R.id.btn_cloud_service:
                gotoBuyCloud();
                break;
            case R.id.iv_pause://暂停与播放
            case R.id.iv_full_pause:
                // Pause and resume act only in STATE_READY; while buffering the button is disabled
                // instead, and MSG_LOAD_SUCC enables it again.
                if (hlsPlayer.getPlayerState() == LVPlayerState.STATE_READY) {
                    ivPause.setEnabled(true);
                    if (mIsPlay) {
                        ivPause.setBackgroundResource(R.drawable.ico_back_play_nor);
                        ivFullPause.setBackgroundResource(R.drawable.icon_f_back1_play);
                        hlsPlayer.pause();
                        mIsPlay = false;
                        stopProgressTimer();
                        mSeekBar.setEnabled(false);
                    } else {
                        ivPause.setBackgroundResource(R.drawable.ico_back_pause_nor);
                        ivFullPause.setBackgroundResource(R.drawable.icon_f_back1_pause);
                        hlsPlayer.resume();
                        mIsPlay = true;
                        // Resuming reapplies the user's sound choice, since hasContinuePlayVoice
                        // true means muted; the progress ticks and seek bar restart with it.
                        hlsPlayer.mute(hasContinuePlayVoice);
                        startProgressTimer();
                        mSeekBar.setEnabled(true);
                    }
                } else if (hlsPlayer.getPlayerState() == LVPlayerState.STATE_BUFFERING) {
                    ivPause.setEnabled(false);
                }
                break;
            case R.id.iv_voice:
            case R.id.iv_full_voice:
                clickVoice();
                break;
            case R.id.iv_capture: //截屏
            case R.id.iv_full_capture:
                // When PermitUtil.request returns false the tap is dropped; the permission outcome
                // comes back through onRequestPermissionsResult.
                if (!PermitUtil.request(LpcAlarmCloudActivity.this, PermitType.STORAGE)) {
                    return;
                }

                // The frame is taken from the player here and handed to the handler, which saves
                // and previews it through showSnapView.
                Bitmap bitmap = hlsPlayer.snapShot();
                if (bitmap == null) {
                    ToastUtil.show(R.string.msg_snapshot_error);
                    return;
                }
                Message message = new Message();
                message.what = MSG_WHAT_MSG_SAVE_PICTURE;
                message.obj = bitmap;
                mHandler.sendMessage(message);
                break;
            case R.id.iv_date_next:
                gotoDate(1);
                break;
            case R.id.iv_date_pre:
                gotoDate(-1);
                break;

            case R.id.iv_full:
                // Only requests the orientation; the layout switch itself happens in
                // onConfigurationChanged.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                break;
            case R.id.tv_date:// 弹出日期选择器
                showDatePickerDialog();
                break;
            case R.id.iv_full_back:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                break;
            case R.id.iv_snap_show:
                // Opens the picture only when the play overlay is hidden, meaning the preview is a
                // still snapshot rather than a recording thumbnail.
                if (ivSnapPlay.getVisibility() == View.GONE && mCurrPicturePath != null) {
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                    FileUtil.toPictureInfoPage(LpcAlarmCloudActivity.this, mCurrPicturePath);
                }
                break;
            case R.id.iv_snap_show_play:
                if (!TextUtils.isEmpty(mCurrRecordPath) && ivSnapPlay.getVisibility() == View.VISIBLE) {
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                    Intent intent = new Intent(LpcAlarmCloudActivity.this, LocalRecordActivity.class);
                    intent.putExtra("record_path", mCurrRecordPath);
                    startActivity(intent);
                }
                break;
            case R.id.iv_full_more:
                if (!noSdCard) clickFullMore();
                break;
            case R.id.iv_refresh:
                if (mEndPlayTime != 0) {
                    startPlayVideo();
                }
                break;
            case R.id.tag_disk: //SD卡 录像列表
                // Switches to the SD-card alarm page with the same device, status and permission
                // extras, then removes this page; mIsSdRecord makes onDestroy skip the sleep
                // request so the next page keeps the device awake.
                if (mDevice == null) {
                    ActivityStackUtil.remove(LpcAlarmCloudActivity.this);
                } else {
                    mIsSdRecord = true;
                    Intent intent = new Intent(LpcAlarmCloudActivity.this, LpcAlarmSdActivity.class);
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
                    ActivityStackUtil.remove(LpcAlarmCloudActivity.this);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Hides the landscape top bar and icon row; iv_full_more calls it only when noSdCard is false.
     */
    void clickFullMore() {
        llFullTop.setVisibility(View.GONE);
        llFullIcon.setVisibility(View.GONE);
    }

    /**
     * Toggles sound through the handler; the current state is read from hasContinuePlayVoice, true
     * meaning muted.
     */
    void clickVoice() {
        if (hasContinuePlayVoice) {
            mHandler.sendEmptyMessage(MSG_YES_VOICE);
        } else {
            mHandler.sendEmptyMessage(MSG_NO_VOICE);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Order matters: ButterKnife must bind before initData, which sets listeners on refreshSwl
        // and listView; if initData found no cached device it has already removed the page, and
        // initViews would dereference the null device.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_sd_interface);//布局
        creatView = System.currentTimeMillis();
        ButterKnife.bind(this);
        initData();
        if (mDevice == null) {
            return;
        }
        initViews();
        //注册分享时进行截屏的广播
        addRegisterReceiver();
    }

    @Override
    protected void networkChangeTip() {
        // Warns only when NetworkUtil reports G_2_3_4.
        if (NetworkUtil.getNetState(mContext) == NetworkStatusType.G_2_3_4) {
            ToastUtil.show(R.string.network_tip);
        }
    }

    /**
     * Finds the views, wires the clicks, sizes the player to 16:9, creates the player and finally
     * reads the device properties, which decides when messages load.
     */
    private void initViews() {
        llSDInfo = (RelativeLayout) findViewById(R.id.rl_sd_info);
        llNoRecord = (RelativeLayout) findViewById(R.id.rl_sd_no_record);
        llSDInfo.setVisibility(View.GONE);
        surfaceView = (ZoomableTextureView) findViewById(R.id.textureView);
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
        // Queued now but handled only after onCreate returns, by which time inithlsPlayer below
        // has created the player that this message mutes.
        mHandler.sendEmptyMessage(MSG_LOAD_ERROR);
        ivDisk = (ImageView) findViewById(R.id.tag_disk);
        ivDisk.setSelected(false);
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
        llFullIcon = (LinearLayout) findViewById(R.id.ll_full_icon);
        ivFullMore = (ImageView) findViewById(R.id.iv_full_more);
        tagCloud = (ImageView) findViewById(R.id.tag_cloud);
        btnCloudService = (TextView) findViewById(R.id.btn_cloud_service);
        tagCloud.setSelected(true);
        deviceStatusTip = (TextView) findViewById(R.id.device_status_tip);
        ivPause = (ImageView) findViewById(R.id.iv_pause);
        ivFullPause = (ImageView) findViewById(R.id.iv_full_pause);
        layoutNoRecordFound = (LinearLayout) findViewById(R.id.layout_no_record_found);
        rlCloudInfo = (LinearLayout) findViewById(R.id.rl_cloud_info);
        tvCloudTip = (TextView) findViewById(R.id.tv_cloud_tip);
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
        btnCloudService.setOnClickListener(this);
        ivFullPause.setOnClickListener(this);
        tlTitle.setTitleText(nickName);
        tvFullTitle.setText(nickName);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });
        llRealVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hasResume = false;
                mHandler.sendEmptyMessageDelayed(MSG_WAHT_GET_OFF_PAGE, 100);
            }
        });
        // Portrait layout params of the date bar, restored by changeDateLocation when the screen
        // returns to portrait.
        lpOldDate = (RelativeLayout.LayoutParams) llDate.getLayoutParams();
        if (mDevice.getDeviceGetType() != null) {
            // A device shared with this user gets the cloud tag only with cloud permission and
            // never shows the title's right button; other devices always get the cloud tag.
            if (mDevice.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
                if (!mIsHasCloudPermission) {
                    tagCloud.setEnabled(false);
                } else {
                    tagCloud.setEnabled(true);
                }
                tlTitle.setRightVisibility(View.GONE);
            } else {
                tagCloud.setEnabled(true);
            }
        }
        lpOldDate = (RelativeLayout.LayoutParams) llDate.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = llPlayer.getLayoutParams();
        layoutParams.width = screenWidth;
        // 16:9 height from the screen width, with integer truncation: 1080 px wide gives 1080 × 9
        // / 16 = 607 px.
        layoutParams.height = screenWidth * 9 / 16;
        llPlayer.setLayoutParams(layoutParams);
        surfaceView.setVisibility(View.GONE);
        llPlayer.setBackgroundResource(R.drawable.default_video);
        ivPause.setEnabled(false);
        ivCapture.setEnabled(false);
        ivRecord.setEnabled(false);

        ivVoice.setBackgroundResource(R.drawable.ico_voice_no_alarm);
        ivFullPause.setBackgroundResource(R.drawable.icon_f_back1_pause);

        inithlsPlayer();
        setTime();
        // For an NVR sub-device the title keeps the nickName extra; otherwise the cached device
        // nickname replaces it.
        if (!mIsSubNvr) {
            if (mDevice == null) {
                return;
            }
            tlTitle.setTitleText(mDevice.getNickName());
        }
        getProperties(deviceId);

    }

    private void initData() {
        // Both permission flags default to true when the extras are absent, so a caller that omits
        // them grants SD and cloud access.
        mIsSubNvr = getCurrentIntent().getBooleanExtra("mIsSubNvr", false);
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
        if (mDevice != null) {
            dataType = VideoDataType.DISK;
            // For a QPC device playback uses one of its sub-devices: 1 from
            // getDeviceSupportAlarmMsg picks ptzDeviceInfo, 2 picks fixedDeviceInfo; any other
            // value or a failed lookup leaves playIotId null.
            if (DeviceUtil.deviceIsQPC(mDevice)) {
                QpcDeviceInfo qpcDeviceInforesult = AllQpcSubHelper.getInstance().getQpcDeviceInfo(mDevice);
                if (qpcDeviceInforesult.succeed()) {
                    if (DeviceUtil.getDeviceSupportAlarmMsg(mDevice.getProductKey()) == 1) {
                        playIotId = qpcDeviceInforesult.ptzDeviceInfo.getIotId();

                    } else if (DeviceUtil.getDeviceSupportAlarmMsg(mDevice.getProductKey()) == 2) {
                        playIotId = qpcDeviceInforesult.fixedDeviceInfo.getIotId();

                    }
                }
            }
            // Permissions are built here only if the caller did not pass a list.
            if (mPermissionList == null) {
                permission();
            }

        } else {
            ActivityStackUtil.remove(LpcAlarmCloudActivity.this);
        }
        // Pull-to-refresh reloads page 1 with isAuto true, which keeps the selected day's time
        // value instead of resetting it to now.
        refreshSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshType = RefreshType.SET_DATA;
                loadData(deviceId, true);
            }
        });
        // 上拉加载更多
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops with the last row visible and the
                // previous page was full; the footer text stays until onLoadWarningMessage hides
                // it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if (hasMoreData) {
                            mRefreshType = RefreshType.LOAD_MORE;
                            tvLoadMore.setVisibility(View.VISIBLE);
                            loadData(deviceId, true);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = true;
                // Swipe refresh is enabled only while row 0 is shown with its top at 0, or while
                // the list is empty.
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the fisest item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }

                refreshSwl.setEnabled(enable);
            }
        });

    }

    /**
     * Creates the VOD player on the texture view, muted to match the default hasContinuePlayVoice,
     * and maps its state changes and errors to handler messages.
     */
    private void inithlsPlayer() {
        hlsPlayer = new LVVodPlayer(getApplicationContext());

        hlsPlayer.mute(true);
        hlsPlayer.setTextureView(surfaceView);

        hlsPlayer.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        // Speed is forced to 1 only for devices flagged as supporting multiple speeds; speedPlay
        // is 1 by default as well.
        boolean rate = DeviceConfigHelper.getInstance().getDeviceSupportMultiple(deviceId);
        if (rate) {
            hlsPlayer.setPlaybackSpeed(1);
        }

        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the video toggles the landscape controls; in portrait the tap does
                // nothing.
                if (!ScreenUtil.isScreenPortrait(LpcAlarmCloudActivity.this)) {
                    if (llFullTop.getVisibility() == View.GONE) {
                        landscapeUIShow(View.VISIBLE);
                    } else {
                        landscapeUIShow(View.GONE);
                    }
                }

            }
        });
        hlsPlayer.setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                LogUtils.e("play state= " + lvPlayerState);
                switch (lvPlayerState) {
                    case STATE_IDLE:
                        hlsPlayer.stop();
                        break;
                    // Ready: enables seeking, starts the 500 ms progress ticks and switches the
                    // controls to the playing state.
                    case STATE_READY:
                        mSeekBar.setEnabled(true);
                        startProgressTimer();
                        mHandler.sendEmptyMessage(MSG_HIDE_TIMELINE);
                        mHandler.sendEmptyMessage(MSG_LOAD_SUCC);
                        mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        mIsPlay = true;
                        LogUtils.e("playSDFinish:" + (System.currentTimeMillis() - playinitSD));
                        break;
                    case STATE_BUFFERING:
                        // The surface stays hidden until the first buffering state, so the
                        // placeholder background shows before any frame arrives.
                        surfaceView.setVisibility(View.VISIBLE);
                        mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
                        break;
                    case STATE_ENDED:
                        // mPlayPosition -1 lets the same message be tapped again to replay; an
                        // active recording is ended and its once-a-second clock messages removed.
                        mPlayPosition = -1;
                        mSeekBar.setEnabled(false);
                        stopProgressTimer();
                        mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        if (startRecord) {
                            currRecordState = MediaState.IDLE;
                            mHandler.removeMessages(HANDLER_REFRESH_RECORD_TIME);
                            mHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_STOP);
                            hlsPlayer.stopRecordingContent();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(LVPlayerError error) {
                LogUtils.e("errorcode: " + error.getCode() + "\n" + error.getMessage());
                // Errors are handled on the UI thread: playback stops and the placeholder image
                // replaces the video.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hlsPlayer.stop();
                        mHandler.sendEmptyMessage(MSG_LOAD_ERROR_WHEN_PLAYING);
                    }
                });
            }
        });
    }

    /**
     * Starts one refresh round: resets or advances paging by mRefreshType, requests a message
     * page, checks the pir cache and, on the first load or after a month change, requests the
     * month's marks. deviceId here is the parameter, which shadows the field. With any other
     * mRefreshType, including its initial null, the page number and list stay as they are.
     */
    private void loadData(String deviceId, boolean isAuto) {
        loading();
        if (mRefreshType == RefreshType.SET_DATA) {
            mAllInfoList.clear();
            mKeyMap.clear();
            // Only non-automatic loads reset the time value to now; date-driven loads keep what
            // setCurrDataText derived from the selected day.
            if (!isAuto) {
                mEarliestMsgTime = System.currentTimeMillis();
            }

            mCurrPage = 1;
        } else if (mRefreshType == RefreshType.LOAD_MORE) {
            mCurrPage++;
        }
        // Cleared before the query so no load-more can start until this page's reply arrives.
        hasMoreData = false;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Presenter and listener are created once and reused for every page.
        if (deviceMessagePresenter == null) {
            deviceMessagePresenter = new DeviceMessagePresenter();
            deviceMessagePresenter.setDeviceMessageListener(mListener);
        }
        deviceMessagePresenter.queryDeviceMessage(DeviceUtil.deviceIsQPC(mDevice) ? playIotId : deviceId, mCurrPage, PAGE_SIZE, msgCreateTime, mEarliestMsgTime);

        if (jcpManager == null) {
            // Created once and bound to mDevice.getIotId(); its get-data replies are used only
            // while mOptType is 0.
            jcpManager = new JcpServiceManager(mDevice.getIotId(), new JcpServiceManager.JcpListener() {
                @Override
                public void onSetDataResult(boolean isSucceed) {

                }

                @Override
                public void onGetDataResult(boolean isSucceed, String response) {
                    if (mOptType == 0) {
                        querySolarCallBack(isSucceed ? response : null);
                    }
                }
            });
        }
        querySolar();

        String currentMonth;
        // Month key as yyyyMM: March 2024 gives 202403 and December 2024 gives 202412.
        if (mMonth < 10) {
            currentMonth = String.valueOf(mYear) + "0" + String.valueOf(mMonth);
        } else {
            currentMonth = String.valueOf(mYear) + String.valueOf(mMonth);
        }

        // Month marks are requested on the first load and afterwards only when calcDate has
        // flagged a new month.
        if (mFristLoad) {
            getEventQuery(DeviceUtil.deviceIsQPC(mDevice) ? playIotId : deviceId, currentMonth);
            mFristLoad = false;
        } else {
            if (mIsNewMonth) {
                getEventQuery(DeviceUtil.deviceIsQPC(mDevice) ? playIotId : deviceId, currentMonth);
            }
        }
    }

    /**
     * SET_DATA replaces the list with the returned one and builds a fresh adapter, so later
     * appends mutate that same list; LOAD_MORE appends to it. Any non-empty result is broadcast
     * with this page's device id.
     */
    public void onLoadWarningMessage(List<DeviceNewMessage> messages) {
        if (refreshSwl.isRefreshing()) {
            refreshSwl.setRefreshing(false);
        }
        cancelLoading();
        if (mRefreshType == RefreshType.SET_DATA) {
            if (!DataUtil.isEmpty(messages)) {
                mHandler.sendEmptyMessage(MSG_WHAT_MSG_RECORD_FOUND);
                // A full page of 30 or more means another page may exist; a page of 29 ends
                // paging.
                if (messages.size() >= PAGE_SIZE) {
                    hasMoreData = true;
                }
                mIsFirst = true;
                mAllInfoList = messages;
                // The adapter is bound to this list object and reports taps back through
                // onItemClickCloudVideo.
                mAdapter = new AlarmMessageAdapter(this, listView, true, mAllInfoList);
                listView.setAdapter(mAdapter);
                mAdapter.setOnSelectChangedListener(this);
            } else {
                mHandler.sendEmptyMessage(MSG_WHAT_MSG_NO_RECORD_FOUND);
            }
        } else if (mRefreshType == RefreshType.LOAD_MORE) {
            tvLoadMore.setVisibility(View.GONE);
            if (DataUtil.isEmpty(messages)) {
                ToastUtil.show(R.string.message_no_more);
            } else {
                if (messages.size() >= PAGE_SIZE) {
                    hasMoreData = true;
                }
                mAllInfoList.addAll(messages);
                mAdapter.notifyDataSetChanged();
            }
        }
        if (!DataUtil.isEmpty(messages)) {
            Intent intent = new Intent("JCO_ACTION_ALARM_MSG_AL");
            intent.putExtra("device_id", deviceId);
            sendBroadcast(intent);
        }
    }

    /**
     * Shows or hides every landscape control together, including the progress row when it is
     * bound.
     */
    private void landscapeUIShow(int status) {
        llDate.setVisibility(status);
        llFullTop.setVisibility(status);
        ivFullPause.setVisibility(status);
        ivFulls.setVisibility(status);
        if (layoutProgress != null) {
            layoutProgress.setVisibility(status);
        }
        DeviceConfigHelper.getInstance().getDeviceSupportMultiple(deviceId);
    }

    //查询设备pir信息并缓存
    private void querySolar() {
        // mOptType 0 routes the reply of the 'feature -act list' command to querySolarCallBack;
        // nothing is sent once a pir value is cached for this device.
        String pir = SharedPreferencesUtil.getJcoLpcDevicePir(deviceId);
        if (TextUtils.isEmpty(pir)) {
            mOptType = 0;
            jcpManager.sendJCPCmd("feature -act list", 1, JcpDataType.GET_DATA);
        }
    }

    private void querySolarCallBack(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // The reply is split on ';' into a map; the pir value is cached as a string, with 0 when
        // it is missing or not a number.
        Map<String, String> camProperties = StringUtil.strToMap(result, ";");
        if (camProperties == null) {
            return;
        }
        int pir = DataUtil.convertToInt(camProperties.get("pir"), 0);
        SharedPreferencesUtil.setJcoLpcDevicePir(mDevice.getIotId(), String.valueOf(pir));
    }


    /**
     * 从云录像列表中找出包含报警时间的录像文件
     */
    private void transferData() {
        // mPlayPath is cleared first so a failed match leaves null, which the caller reads as no
        // recording. The first file whose window, starting 10 s before its begin time, contains
        // alarmTime is chosen: a file 12:00:05–12:01:05 matches an alarm at 12:00:00 because its
        // window starts at 11:59:55.
        mPlayPath = null;
        if (DataUtil.isEmpty(mRecordListBean.getRecordFileList())) {
            return;
        }
        //遍历去掉小于报警事件的数据,获取到需要播放的这个文件
        for (CloudRecordListBean.RecordFileListBean cloudDate : mRecordListBean.getRecordFileList()) {
            if (cloudDate == null) {
                continue;
            }
            // Times are handled as milliseconds, as the division by 1000 before comparing with
            // alarmTime in seconds shows.
            long beginTime = DateTimeUtil.convertStringTimeToLong(cloudDate.getBeginTime(), "yyyy-MM-dd HH:mm:ss");
            long endTime = DateTimeUtil.convertStringTimeToLong(cloudDate.getEndTime(), "yyyy-MM-dd HH:mm:ss");
            // Taken before the 10 s shift, so it is the real file length; if no file matches it
            // holds the last file's length.
            playDuration = (int) (endTime - beginTime);
            beginTime = beginTime - 10 * 1000;
            // The window end is exclusive: an alarm exactly at the end second belongs to the next
            // file.
            if (alarmTime >= (beginTime / 1000) && alarmTime < (endTime / 1000)) {
                mPlayPath = cloudDate.getFileName();
                mPlayStartTime = beginTime;
                mPlayEndTime = endTime;
                break;
            }
        }
    }

    private void startPlayVideo() {
        // Without a player, device or file name it shows a failure toast and closes the page;
        // otherwise it shows the spinner and streams the cloud file by name.
        if (hlsPlayer == null || deviceId == null || mPlayPath == null) {
            ToastUtil.show(R.string.cloud_play_failure);
            ActivityStackUtil.remove(LpcAlarmCloudActivity.this);
            return;
        }
        mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        hlsPlayer.setDataSourceByCloudRecordFileName(DeviceUtil.deviceIsQPC(mDevice) ? playIotId : deviceId, mPlayPath);
        hlsPlayer.start();
    }

    private void setTime() {//默认今天
        // Selects today; the hour fields are cleared but only year, month and day are read back.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        mYear = calendar.get(Calendar.YEAR);//默认今天
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        setCurrDataText();
    }

    //设置时间
    private void setCurrDataText() {
        // The next-day button is disabled on today, so the selection cannot move past it; the date
        // shows zero-padded, e.g. 2024-03-05, and both message-query time values are derived from
        // the selected day.
        if (DateUtil.isDateToday(mYear, mMonth, mDay)) {
            ivNextDate.setEnabled(false);
        } else {
            ivNextDate.setEnabled(true);
        }
        tvDate.setText(mYear + "-" + StringUtil.getZeroStr(mMonth) + "-" + StringUtil.getZeroStr(mDay));
        msgCreateTime = DateTimeUtil.formatDate(mYear, mMonth, mDay);
        mEarliestMsgTime = DateTimeUtil.formatDateDay(mYear, mMonth, mDay);
    }

    private void setTime(long timestamp) {
        // Only queues MSG_REFRESH_TIME one second later; the timestamp argument is not read.
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, 1000);
    }

    private void setTime(String time) {
        // Shows the time part of a 'date time' string, e.g. '2024-03-05 12:30:00' shows 12:30:00;
        // the string must contain a space or split()[1] throws.
        tvPlayTime.setText(time.split(" ")[1]);
        tvPlayTimeFull.setText(time.split(" ")[1]);
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, 1000);
    }

    private void stopMediaVideo() {
        // Returns the controls to the stopped state, ends a running recording's clock and stops
        // the player; the player object is kept for reuse.
        if (hlsPlayer != null) {
            mHandler.sendEmptyMessage(MSG_SHOW_TIMELINE);
            mHandler.sendEmptyMessage(MSG_LOAD_ERROR);
            mVoiceState = MediaState.IDLE;
            if (currRecordState == MediaState.RUNNING) {
                currRecordState = MediaState.IDLE;
                mHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_STOP);
            }
            LogUtils.e("stop-----------------------------------");
            hlsPlayer.stop();
        }
    }

    @Override
    public void onItemClickCloudVideo(DeviceNewMessage bean, int position) {
        if (position != mPlayPosition) {
            mPlayPosition = position;
            mAdapter.notifyDataSetChanged();
            loading();
            if (hlsPlayer != null) {
                hlsPlayer.stop();
            }
            mSeekBar.setEnabled(true);
            playDuration = 0;
            playPosition = 0;
            alarmTime = (int) (bean.getGmtCreate() / 1000);
            // For a QPC device the query uses playIotId; the 60 s window is centred on alarmTime.
            CloudRecordHelper.getInstance().queryEventCloudRecord(DeviceUtil.deviceIsQPC(mDevice) ? playIotId : deviceId, alarmTime - 30, alarmTime + 30, 0, 100, new CloudRecordHelper.CloudRecordListener() {
                @Override
                public void onGetCloudList(CloudRecordListBean record) {

                    cancelLoading();

                    mRecordListBean = new CloudRecordListBean();
                    mRecordListBean = record;
                    if (mRecordListBean.getRecordFileList() == null || mRecordListBean.getRecordFileList().size() == 0) {
                        mHandler.sendEmptyMessage(MSG_NO_RECORD);
                        return;
                    } else {
                        transferData();
                        if (StringUtil.isEmpty(mPlayPath)) {
                            mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                            mHandler.sendEmptyMessage(MSG_NO_RECORD);
                        } else {
                            mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    layoutProgress.setVisibility(View.VISIBLE);
                                }
                            });
                            seekBarListener();
                            startPlayVideo();
                        }
                    }
                }

                @Override
                public void onGetError(boolean has) {
                    // A failed query dismisses loading, shows an error toast and stops the
                    // progress ticks.
                    mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                    mHandler.sendEmptyMessage(MSG_QUERY_ERROR);
                    stopProgressTimer();
                }
            });
        }
    }

    @Override
    public void onItemClickSDVideo(DeviceNewMessage bean, int position) {
    }

    /**
     * Registers at most once per instance for the Action_Screen_Shot broadcast; finishPage and
     * onDestroy both unregister through unregisterReceiverSafe.
     */
    private void addRegisterReceiver() {
        if (captureBroadcastReceiver == null) {
            captureBroadcastReceiver = new CaptureBroadcastReceiver();
            IntentFilter recordChangeIntentFilter = new IntentFilter("Action_Screen_Shot");
            registerReceiver(captureBroadcastReceiver, recordChangeIntentFilter);
        }
    }

    private void unRegisterReceiver() {
        unregisterReceiverSafe(captureBroadcastReceiver);
    }

    /**
     * Shows the screenshot whose path arrives in the Extra_File_Path extra.
     */
    private class CaptureBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showSnapView(intent.getStringExtra("Extra_File_Path"));
        }
    }

    /**
     * Moves the selected date by delay days and lets Calendar's lenient normalisation carry month
     * and year: 31 January plus 1 is set as day 32 of January and read back as 1 February, and day
     * 1 minus 1 becomes the last day of the previous month.
     */
    private void calcDate(int delay) {
        // Months are compared as year + month: 2023-12-31 to 2024-01-01 goes from 2035 to 2025,
        // and within a year the sum changes by one, so a one-day step across a month boundary
        // always registers as a new month.
        oldMonth = mYear + mMonth;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Setting day before month and year is fine because a lenient Calendar resolves all set
        // fields together on the next get.
        calendar.set(Calendar.DAY_OF_MONTH, mDay + delay);
        calendar.set(Calendar.MONTH, mMonth - 1);//设置月
        calendar.set(Calendar.YEAR, mYear);
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        nowMonth = mYear + mMonth;
        if (oldMonth != nowMonth) {
            mFirstElectric = true;
            mIsNewMonth = true;
            oldMonth = nowMonth;
        } else {
            mIsNewMonth = false;
        }
    }

    /**
     * Day step for the previous and next buttons: resets speed, disables the controls, updates the
     * date text and query times, stops the current video and reloads page 1 for the new day.
     */
    private void gotoDate(int delay) {
        calcDate(delay);

        speedPlay = 1;
        mHandler.sendEmptyMessage(MSG_LOAD_ERROR);
        setCurrDataText();
        stopMediaVideo();
        queryRecordByDate();
    }


    /**
     * Shows the shared calendar dialog with the current marks. A day tap selects that day and
     * reloads; the month arrows change only year and month, keep mDay, and request the marks for
     * the month the dialog reports.
     */
    private void showDatePickerDialog() {
        CalendarViewDialog.getInstance().init(LpcAlarmCloudActivity.this).addMarks(markDays, false).show(new CalendarView.OnCalendarClickListener() {

            @Override
            public void onDayClick(Calendar calendar) {
                // getInstance is static, so calling it through the field works even while the
                // field is null; Java ignores the reference for a static call.
                calendarViewDialog.getInstance().close();

                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH) + 1;
                mDay = calendar.get(Calendar.DAY_OF_MONTH);

                mHandler.sendEmptyMessage(MSG_LOAD_ERROR);
                setCurrDataText();
                queryRecordByDate();


            }

            @Override
            public void onRightButtonClick(Calendar calendar) {
                // The month key sent to getEventQuery comes from the dialog's calendar, while
                // mYear and mMonth are rebuilt from separate year and month strings of the same
                // time.
                String beforeMonth = DateUtils.getDateByCurrentMonth(calendar.getTimeInMillis());
                mFirstElectric = true;
                Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
                nowCalendar.set(Calendar.MINUTE, 0);
                nowCalendar.set(Calendar.SECOND, 0);
                nowCalendar.set(Calendar.MONTH, Integer.parseInt(DateUtils.getDateByCurrentNewMonth(calendar.getTimeInMillis())) - 1);//设置月
                nowCalendar.set(Calendar.YEAR, Integer.parseInt(DateUtils.getDateByCurrentNewYear(calendar.getTimeInMillis())));

                mYear = nowCalendar.get(Calendar.YEAR);
                mMonth = nowCalendar.get(Calendar.MONTH) + 1;
                setCurrDataText();
                getEventQuery(DeviceUtil.deviceIsQPC(mDevice) ? playIotId : deviceId, beforeMonth);
            }

            @Override
            public void onLeftButtonClick(Calendar calendar) {

                String beforeMonth = DateUtils.getDateByCurrentMonth(calendar.getTimeInMillis());

                mFirstElectric = true;
                Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
                nowCalendar.set(Calendar.MINUTE, 0);
                nowCalendar.set(Calendar.SECOND, 0);
                nowCalendar.set(Calendar.MONTH, Integer.parseInt(DateUtils.getDateByCurrentNewMonth(calendar.getTimeInMillis())) - 1);//设置月
                nowCalendar.set(Calendar.YEAR, Integer.parseInt(DateUtils.getDateByCurrentNewYear(calendar.getTimeInMillis())));

                mYear = nowCalendar.get(Calendar.YEAR);
                mMonth = nowCalendar.get(Calendar.MONTH) + 1;
                setCurrDataText();
                getEventQuery(DeviceUtil.deviceIsQPC(mDevice) ? playIotId : deviceId, beforeMonth);
            }
        });
    }

    /**
     * Clears the cached record lists and reloads page 1 for the selected day with isAuto true, so
     * the day-derived time value survives.
     */
    private void queryRecordByDate() {
        mHandler.sendEmptyMessage(MSG_LOADING);
        if (dataList != null && recordInfoList != null) {
            dataList.clear();
            recordInfoList.clear();
        } else {
            if (mAllInfoList != null && alarmEventPicList != null) {
                mAllInfoList.clear();
                alarmEventPicList.clear();
            }

        }
        mRefreshType = RefreshType.SET_DATA;
        loadData(DeviceUtil.deviceIsQPC(mDevice) ? playIotId : deviceId, true);
    }

    /**
     * Saves the frame as a snapshot file for channel 1, registers it with the media store, then
     * shows the preview, flashes for 300 ms and hides the preview after 2 s. It runs on the main
     * thread because the handler calls it.
     */
    private void showSnapView(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        String path = FileHelper.s().getSnapshotPath(mDevice.getIotId(), 1);
        if (path == null) {
            return;
        }
        FileUtil.savePic(bitmap, path);
        MediaUtils.saveFileToMedia(path, 0);
        if (!TextUtils.isEmpty(path)) {
            Message msg = new Message();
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

    /**
     * Same preview and flash timing as the bitmap overload, for an image already on disk; the path
     * is kept so tapping the preview opens it.
     */
    private void showSnapView(String path) {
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
     * Shows a recording's thumbnail with the play overlay and keeps its path for the
     * iv_snap_show_play click.
     */
    private void showRecordSnapView(String path) {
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


    /**
     * Rebuilds the layout on rotation: landscape goes full screen with the player covering the
     * display, portrait restores the 16:9 player, the list and the saved date-bar position. An
     * open date dialog is dismissed first.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (dateDialog != null) {
            dateDialog.dismiss();
            dateDialog = null;
        }
        mIscreen = true;
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Point screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);
        DisplayMetrics dm = getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams layoutParams = llPlayer.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
            llPlayer.setLayoutParams(layoutParams);

            landscapeUIShow(View.VISIBLE);
            setPortraitLayout(View.GONE);
            setLandscapeLayout(View.VISIBLE);
            changeDateLocation(true);
        } else {
            mIscreen = false;
            //竖屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams layoutParams = llPlayer.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth * 9 / 16;
            llPlayer.setLayoutParams(layoutParams);
            setPortraitLayout(View.VISIBLE);
            setLandscapeLayout(View.GONE);
            changeDateLocation(false);
        }
    }

    /**
     * In landscape the date bar sits 50 dp from the left and 20 dp above the bottom: with density
     * 3, height 1080 px and a 120 px bar, topMargin is 1080 − 120 − 60 = 900 px.
     */
    private void changeDateLocation(boolean isLandscape) {
        if (isLandscape) {
            int screenHeight = getDisplayMetrics().heightPixels;
            RelativeLayout.LayoutParams sdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            sdParams.leftMargin = (int) (50 * ScreenUtil.getScreenDensity(mContext));
            sdParams.topMargin = screenHeight - llDate.getHeight() - (int) (20 * ScreenUtil.getScreenDensity(mContext));
            llDate.setLayoutParams(sdParams);
            llDate.setBackgroundResource(R.drawable.date_full_button);
            RelativeLayout.LayoutParams cloudParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            cloudParams.leftMargin = 0;
            cloudParams.height = (int) (60 * ScreenUtil.getScreenDensity(mContext));
            cloudParams.topMargin = screenHeight - (int) (60 * ScreenUtil.getScreenDensity(mContext));
        } else {
            llDate.setLayoutParams(lpOldDate);
            llDate.setBackgroundResource(R.drawable.date_button);
        }
    }

    /**
     * Shows or hides the portrait-only parts; returning to portrait also hides the landscape pause
     * and full-screen icons.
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
     * Hiding also hides the landscape pause and full-screen icons; the icon row and date bar are
     * touched only when recordInfoList has entries.
     */
    private void setLandscapeLayout(int status) {
        llFullTop.setVisibility(status);
        DeviceConfigHelper.getInstance().getDeviceSupportMultiple(deviceId);
        if (status == View.GONE) {
            ivFullPause.setVisibility(View.GONE);
            ivFulls.setVisibility(View.GONE);
        }
        if (!DataUtil.isEmpty(recordInfoList)) {
            llFullIcon.setVisibility(status);
            llDate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // Asks the device to wake when the user owns it or has SD permission. On the first resume,
        // or after llRealVideo cleared hasResume, it loads messages and re-checks cloud status if
        // cloud is not open or not supported; after onStop it shows the purchase panel or restarts
        // the paused player.
        super.onResume();
        LogUtils.e("endViewSD:" + (creatView - System.currentTimeMillis()));

        if (mDevice.getDeviceGetType() == DeviceShareType.MINE || mIsHasSdPermission) {
            mHandler.sendEmptyMessage(MSG_WHAT_WAKE_UP);
        }
        if (hasResume) {
            if (hlsPlayer != null) {
                if (cloudStatus == CloudDetailState.NOT_OPEN.getValue() || cloudStatus == CloudDetailState.NOT_SUPPORT.getValue()) {
                    mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                    mHandler.sendEmptyMessage(HANDLER_COULD_BUY);
                } else {
                    hasResume = false;
                    hlsPlayer.start();
                    startProgressTimer();
                }
            }
        } else {
            loadData(DeviceUtil.deviceIsQPC(mDevice) ? playIotId : deviceId, false);
            if (cloudStatus == CloudDetailState.NOT_OPEN.getValue() || cloudStatus == CloudDetailState.NOT_SUPPORT.getValue()) {
                queryCloudOpenStatus(DeviceUtil.deviceIsQPC(mDevice) ? playIotId : deviceId);
            }
        }

    }

    /**
     * Alternative resume path: after a stop it reapplies the sound state and reloads if an SD
     * format was flagged; on its first call it sets hasResume and loads messages.
     */
    private void resume() {
        if (hasResume) {
            if (!hasContinuePlayVoice) {
                mHandler.sendEmptyMessage(MSG_YES_VOICE);
            } else {
                mHandler.sendEmptyMessage(MSG_NO_VOICE);
            }
            if (!DataUtil.isEmpty(recordInfoList)) {
                if (dataType == VideoDataType.DISK && formatedSD) {
                    formatedSD = false;
                    initSd = true;
                    loadData(DeviceUtil.deviceIsQPC(mDevice) ? playIotId : deviceId, false);
                } else {
                    mSeekToSeconds = 0;

                }
            }
        } else {
            hasResume = true;
            loadData(DeviceUtil.deviceIsQPC(mDevice) ? playIotId : deviceId, false);
        }
    }

    @Override
    protected void onStop() {
        // Pausing here and setting hasResume makes the next onResume restart playback instead of
        // reloading.
        super.onStop();
        if (hlsPlayer != null) {
            hasResume = true;
            hlsPlayer.pause();
        }
        stopProgressTimer();
    }


    @Override
    public void onDestroy() {
        // Stops timers and queued poll messages before releasing the player. The sleep request
        // follows && binding tighter than ||: after opening the SD page no sleep is sent;
        // otherwise a shared device or any device with SD permission is put to sleep, and without
        // SD permission only an owned device is.
        unRegisterReceiver();
        stopTimer();
        mHandler.removeMessages(MSG_WHAT_MSG_PLAY_START);
        mHandler.removeMessages(MSG_WHAT_TIMER);
        mHandler.removeMessages(MSG_WHAT_QUERY_DEVICE_ONLINE);
        if (hlsPlayer != null) {
            hlsPlayer.stop();
            // Release the player after use
            hlsPlayer.release();
        }
        if (mDevice != null) {
            if (mDevice.getDeviceGetType() != DeviceShareType.SHARE_WITH_ME && !mIsHasSdPermission || mIsSdRecord) {
                if (mDevice.getDeviceGetType() == DeviceShareType.MINE && !mIsSdRecord) {
                    changeWakeAndSleep(0, deviceId);
                }
            } else {
                changeWakeAndSleep(0, deviceId);
            }
        }
        super.onDestroy();
    }

    @Override
    protected DisplayMetrics getDisplayMetrics() {
        // Metrics of the default display through the application's window manager, used for the
        // full-screen sizes.
        JcoApplication application = JcoApplication.get();
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    //退出播放
    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait; in portrait it leaves the page.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            super.onBackPressed();
            finishPage();
        }
    }

    private void finishPage() {
        // Releases the player and flags a full exit; setting the result and removing the page
        // happen 100 ms later in MSG_WAHT_GET_OFF_PAGE.
        unRegisterReceiver();
        if (hlsPlayer != null) {
            hlsPlayer.stop();
            // Release the player after use
            hlsPlayer.release();
        }

        mIsExitAll = true;
        mHandler.sendEmptyMessageDelayed(MSG_WAHT_GET_OFF_PAGE, 100);
    }

    private void startTimer() {
        // Starts online polling once: the first tick fires at once, then every 300 ms, 42 ticks in
        // all (about 12.6 s) unless an online answer stops it earlier. Ticks run on the timer
        // thread and only post to the handler.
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

    private void stopTimer() {
        // Nulling the field marks polling as stopped for MSG_WHAT_QUERY_DEVICE_ONLINE and lets
        // startTimer run again.
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    /**
     * Wires the 0..1000 seek bar: grabbing it pauses the player and the tick counter, each user
     * move converts progress to ticks and a millisecond target, and releasing resumes and seeks.
     */
    private void seekBarListener() {

        mSeekBar.setMax(SEEK_BAR_MAX_LENGTH);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stops the player once the tick count reaches the file length in whole seconds,
                // e.g. 120 ticks × 500 ms = 60 s for a 60000 ms file; this check also runs for
                // programmatic updates.
                if ((playPosition * 500 / 1000) >= (playDuration / 1000)) {
                    hlsPlayer.stop();
                }
                if (!fromUser) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;
                }
                //Progress 进度
                playPosition = (progress * 2 * playDuration / 1000) / 1000;
                if (tvProgress != null) {
                    // For speeds 2 and 4 the multiplier and divisor cancel, so each branch shows
                    // playPosition × 500 ms.
                    if (speedPlay == 2) {
                        tvProgress.setText(AppHelper.stringForTime((int) (playPosition * 500 * speedPlay / 2)));//设置时间更新
                    } else if (speedPlay == 4) {
                        tvProgress.setText(AppHelper.stringForTime((int) (playPosition * 500 * speedPlay / 4)));//设置时间更新
                    } else {
                        tvProgress.setText(AppHelper.stringForTime(playPosition * 500));//设置时间更新
                    }
                }
                // Inverse of setPlayProgress: progress 250 on a 60000 ms file gives 250 × 2 ×
                // 60000 / 1000 / 1000 = 30 ticks, so datePosition is 15000 ms and pickTime is the
                // shifted file start plus 15 s.
                datePosition = playPosition * 500;
                seekBegan = mPlayStartTime;
                seekEnd = mPlayEndTime;
                pickTime = seekBegan + datePosition;
                mIsSeekTo = true;
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The progress ticks stop while dragging so they do not overwrite the position the
                // user is choosing.
                mDragging = true;
                if (hlsPlayer != null) {
                    hlsPlayer.pause();
                }
                stopProgressTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is applied only if the player reports buffering or ready after resume;
                // a target of 0 is sent as 1 ms.
                mDragging = false;
                if (hlsPlayer != null) {
                    hlsPlayer.resume();
                    if (hlsPlayer.getPlayerState() == LVPlayerState.STATE_BUFFERING || hlsPlayer.getPlayerState() == LVPlayerState.STATE_READY) {
                        if (datePosition > 0) {
                            hlsPlayer.seekTo(datePosition);
                        } else {
                            hlsPlayer.seekTo(1);
                        }
                    }

                }
            }

        });
    }

    /**
     * Stops any previous timer first so only one ticks; the first tick fires immediately, then
     * every 500 ms, each posting HANDLER_UPDATE_PROGRESS.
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
        mShowProgressTimer.schedule(mShowProgressTimerTask, 0, REFRESH_INTERVAL);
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

    /**
     * Advances the estimated position by one 500 ms tick and maps it onto the seek bar: for a
     * 60000 ms file, tick 30 gives 30 × 1000 / 120 = 250 and shows 15 s. Beyond two ticks per
     * whole second of length the timer stops; while dragging nothing moves.
     */
    private void setPlayProgress() {
        if (hlsPlayer == null) {
            return;
        }

        if (!mDragging) {
            playPosition++;

            if (playPosition > (playDuration / 1000) * 2) {
                stopProgressTimer();
                return;
            }
            // Skipped while playDuration is 0, that is before a file has been chosen.
            if (mSeekBar != null && playDuration > 0)
                mSeekBar.setProgress(playPosition * SEEK_BAR_MAX_LENGTH
                        / ((playDuration / 1000) * 2));
            tvDuration.setText(AppHelper.stringForTime(playDuration));
            tvProgress.setText(AppHelper.stringForTime(playPosition * 500));//设置时间更新

            LogUtils.e("qqqqqqqqq:" + AppHelper.stringForTime(playPosition * 500));
            LogUtils.e("qqqqqqqqq1:" + AppHelper.stringForTime(playDuration));
        }
    }

    /**
     * 根据EventId 获取图片
     */
    private void getEventIdPicUrl(String iotId, List<String> eventIdStrList) {
        // Requests the pictures, with recording snapshots, for one page of event ids and appends
        // them to alarmEventPicList for the adapter. Only code 200 replies are parsed; a parse
        // error is logged and ignored.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("iotId", iotId);
        params.put("eventIds", eventIdStrList);
        params.put("needRecordSnapshot", true);
        new IotRequestManager().sendRequest("/vision/customer/event/query/byeventids", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                if (ioTResponse.getCode() == 200) {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            Object data = ioTResponse.getData();
                            if (data != null && data instanceof JSONObject) {
                                try {
                                    JSONArray jsonArray = ((JSONObject) data).getJSONArray("eventList");
                                    if (alarmEventPicList == null) {
                                        alarmEventPicList = new ArrayList<>();
                                    }
                                    List<AlarmEventPic> list = JSON.parseArray(jsonArray.toString(), AlarmEventPic.class);
                                    alarmEventPicList.addAll(list);
                                    if (mAdapter != null) {
                                        mAdapter.updateAlarmEventPic(alarmEventPicList);
                                        mAdapter.notifyDataSetChanged();
                                    }

                                } catch (Exception e) {
                                    LogUtils.e("Exception:" + e.getMessage());
                                }

                            }
                        }
                    });
                }

            }
        });

    }

    /**
     * 获取时间轴上有时间的日
     */
    private void getEventQuery(String iotId, String month) {
        // Requests the month's recordFlags with timeZone fixed at 8 and turns them into markDays
        // for mYear and mMonth; marks reach an open dialog only after a month change and on
        // Android 7.0 (API 24) or later.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("iotId", iotId);
        params.put("month", month);
        params.put("timeZone", 8);
        new IotRequestManager().sendRequest("/vision/customer/monthrecord/query", "2.0.1", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                if (ioTResponse.getCode() == 200) {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            Object data = ioTResponse.getData();
                            if (data != null && data instanceof JSONObject) {
                                try {
                                    String recordFlags = ((JSONObject) data).getString("recordFlags");
                                    // The flags are interpreted for mYear and mMonth, which the
                                    // month-arrow handlers set before sending this request.
                                    markDays = StringUtil.getRecordFlag(recordFlags, false, mYear, mMonth);
                                    if (mFirstElectric) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            calendarViewDialog.getInstance().addMarks(markDays, true);

                                        }
                                    }
                                } catch (Exception e) {
                                    LogUtils.e("Exception:" + e.getMessage());
                                }

                            }
                        }
                    });
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == RESULT_OK) {
                if (requestCode == 777) {
                    boolean payStatus = data.getBooleanExtra("payStatus", false);
                    // The boolean freeStatus extra is stored as 1 or 0 to match the int field.
                    int isFree = data.getBooleanExtra("freeStatus", false) ? 1 : 0;
                    int commodityType = data.getIntExtra("commodityType", 0);
                    if (payStatus || isFree != 0) {
                        cloudStatus = 1;
                        freeStatus = isFree;
                        if (1 == commodityType) {
                            deviceInfoStatus.setHasContinuousCommodity(1);
                        } else {
                            deviceInfoStatus.setHasEventCommodity(1);
                        }
                        mHandler.sendEmptyMessage(MSG_NO_RECORD);
                        Intent intent = new Intent("CLOUD_OPEN_REFRESH_ACTION");
                        intent.putExtra("iotId", deviceId);
                        sendBroadcast(intent);
                    }
                }
            }
        }
    }

    private void permission() {
        // Builds mPermissionList from the device's type list and caches it, then re-reads it 300
        // ms later through MSG_WHAT_MSG_PERMISSION. The asynchronous permit fetch merges the
        // current user's entries into that list: for each entry except code 1, a fetched entry
        // with the same code and status 1 grants it and copies its permission time; nothing is
        // revoked.
        if (mPermissionList == null) {
            //设备权限读取

            SharePermitHelper.s().getPermit(deviceId, mDevice.getProductKey(), (isSuccessful, cloudTime) -> {
                if (isSuccessful) {
                    if (StringUtil.isEmpty(cloudTime)) {
                        return;
                    }
                    permissionMap = PermissionTypeManager.getInstance().transferStrToMap(cloudTime, DeviceUtil.deviceIs4G(mDevice));
                    if (permissionMap != null && permissionMap.get(UserUtil.getInstance().getUserName()) != null) {
                        List<PermissionDataBean> permissionSDBeanList = permissionMap.get(UserUtil.getInstance().getUserName());
                        //自动订阅的录像权限和主动订阅的merge
                        for (PermissionDataBean permissionDataBean : mPermissionList) {
                            for (PermissionDataBean dataBean : permissionSDBeanList) {
                                if (permissionDataBean.getCode() != 1) {
                                    if (permissionDataBean.getCode() == dataBean.getCode()) {
                                        if (dataBean.getStatus() == 1) {
                                            permissionDataBean.setStatus(1);
                                            permissionDataBean.setPermissionTime(dataBean.getPermissionTime());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });

            mPermissionList = PermissionTypeManager.getInstance().getPermissionTypeList(mDevice);
            //缓存权限列表
            SharePermissionCache.getInstance().put(deviceId, mPermissionList);
        }
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_MSG_PERMISSION, 300);
    }

    /**
     * Reads the device's ActiveStatus property: value '1' loads messages at once; otherwise an
     * owner or SD-permitted user starts online polling after 3 s, and anyone else loads without
     * waiting. Replies without code 200 or without the key change nothing.
     */
    private void getProperties(String iotId) {
        IPCManager.getInstance().getDevice(iotId).getProperties(new IPanelCallback() {

            @Override
            public void onComplete(boolean result, Object data) {
                if (result && data != null && !"".equals(String.valueOf(data))) {
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(String.valueOf(data));
                    if (jsonObject.containsKey("code") && jsonObject.getInteger("code") == 200 && jsonObject.containsKey("data")) {
                        try {
                            com.alibaba.fastjson.JSONObject properties = jsonObject.getJSONObject("data");
                            if (properties.containsKey("ActiveStatus")) {
                                com.alibaba.fastjson.JSONObject activeStatus = properties.getJSONObject("ActiveStatus");
                                if (activeStatus.containsKey("value")) {
                                    String value = (String) activeStatus.get("value");
                                    if ("1".equals(value)) {
                                        mRefreshType = RefreshType.SET_DATA;
                                        llLowPowerTip.setVisibility(View.GONE);
                                        loadData(DeviceUtil.deviceIsQPC(mDevice) ? playIotId : deviceId, false);
                                    } else { //设备未激活时，3s后启动定时器查询在线状态
                                        if (mDevice.getDeviceGetType() == DeviceShareType.MINE || mIsHasSdPermission) {
                                            mHandler.sendEmptyMessageDelayed(MSG_WHAT_MSG_PLAY_START, 3000);
                                        } else {
                                            mRefreshType = RefreshType.SET_DATA;
                                            llLowPowerTip.setVisibility(View.GONE);
                                            loadData(DeviceUtil.deviceIsQPC(mDevice) ? playIotId : deviceId, false);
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
     * Sends DeviceWakeAndSleep as a string; values outside 0..3 are dropped. This page sends 1
     * from the wake-up message and 0 from onDestroy.
     */
    private void changeWakeAndSleep(int status, String iotId) {
        if (status < 0 || status > 3) {
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("DeviceWakeAndSleep", String.valueOf(status));

        SettingsCtrl.getInstance().updateSettings(iotId, params);
    }

    /**
     * Asks the server for this device's cloud status for the current user and keeps the first
     * entry. NOT_OPEN and NOT_SUPPORT show the purchase panel; so does any other state unless it
     * is OPENED_NORMAL, NEAR_EXPIRE, or HAS_EXPIRED with expiredDays above 0, so HAS_EXPIRED with
     * 3 days shows nothing and with 0 shows the panel. Failures are ignored.
     */
    private void queryCloudOpenStatus(String deviceId) {
        ServerRequestUtil.request("/orderTask/v2/queryDevicesCloudStatus", new ParamKeyValue[]{new ParamKeyValue("deviceIds", deviceId),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName())}, new IServerCallback() {

            @Override
            public void onCallResponse(com.alibaba.fastjson.JSONObject data) {
                if (data == null || DataUtil.convertToInt(data.get("code"), 0) != 200 || data.get("data") == null) {
                    return;
                }
                mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                com.alibaba.fastjson.JSONArray results = (com.alibaba.fastjson.JSONArray) data.get("data");
                openList = com.alibaba.fastjson.JSONObject.parseArray(results.toJSONString(), OpenStatusBean.class);
                if (DataUtil.isEmpty(openList)) {
                    return;
                }
                cloudStatus = openList.get(0).getStatus();
                if (cloudStatus == CloudDetailState.NOT_OPEN.getValue() || cloudStatus == CloudDetailState.NOT_SUPPORT.getValue()) {
                    cancelLoading();
                    mHandler.sendEmptyMessage(HANDLER_COULD_BUY);
                } else if ((cloudStatus != CloudDetailState.HAS_EXPIRED.getValue() || openList.get(0).getExpiredDays() <= 0)
                        && cloudStatus != CloudDetailState.OPENED_NORMAL.getValue() && cloudStatus != CloudDetailState.NEAR_EXPIRE.getValue()) {
                    cancelLoading();
                    mHandler.sendEmptyMessage(HANDLER_COULD_BUY);
                    return;
                }
            }

            @Override
            public void onCallFailure(LinkExceptionEnum error) {
            }
        });
    }

    /**
     * Opens the purchase page for channel 1; its reply returns to onActivityResult under request
     * code 777.
     */
    private void gotoBuyCloud() {
        final Intent intent = new Intent(this, CommodityWebViewActivity.class);
        intent.putExtra("iotId", deviceId);
        intent.putExtra("chn_no", 1);
        startActivityForResult(intent, 777);
    }

}
