/*
 * Plays back one device's stored recordings for a single selected day, drawing the recorded ranges
 * on a time ruler beside a list of that day's alarm messages. initData reads the intent and works
 * out whether the device is an NVR, a QPC or a plain camera. initDevice then picks the sub-device
 * id, wakes low-power devices when needed and checks share permissions before the disk query;
 * resetDevice or setDayTime then loads the day's segments, calendar marks and messages. Segments
 * are held in recordPlay as seconds from local midnight. playAtTime maps a ruler time to a segment
 * and either starts the player over the whole day or seeks within it. Each rendered frame calls
 * checkTime, which moves the ruler and, for today, grows the last segment as live footage arrives.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.constant.RecordType;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.bean.QpcDeviceInfo;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.adapter.DeviceSingleChannelAdapter;
import com.evderix.jcoplus.ipcview.bean.ILVPlayerListenerImpl;
import com.evderix.jcoplus.ipcview.bean.RecordInfoBean;
import com.evderix.jcoplus.ipcview.bean.RecordNvrListBean;
import com.evderix.jcoplus.ipcview.bean.RenderListener;
import com.evderix.jcoplus.ipcview.bean.SeekTimeBean;
import com.evderix.jcoplus.ipcview.bean.Yuv420Frame;
import com.evderix.jcoplus.ipcview.enums.DeviceFunType;
import com.evderix.jcoplus.ipcview.util.CapacityHelper;
import com.evderix.jcoplus.ipcview.util.DeviceStatusHelper;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.ipcview.util.NvrChannelHelper;
import com.evderix.jcoplus.ipcview.util.PlayerVodImpl;
import com.evderix.jcoplus.ipcview.util.RecordHelper;
import com.evderix.jcoplus.ipcview.util.VideoHelper;
import com.evderix.jcoplus.ipcview.view.RecordAdapter;
import com.evderix.jcoplus.ipcview.view.RecordTextureViewContainer;
import com.evderix.jcoplus.ipcview.view.SurfaceTextureListenerProxy;
import com.evderix.jcoplus.ipcview.view.VideoTimeView;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureListenerImpl;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.jcoplus.ipcview.view.opengl.GLType;
import com.evderix.jcoplus.message.model.MsgAlarmBean;
import com.evderix.jcoplus.message.model.PushMsgType;
import com.evderix.jcoplus.message.util.RecordMessagePageUtil;
import com.evderix.jcoplus.setting.activity.NvrSDInfoActivity;
import com.evderix.jcoplus.setting.activity.SDInfoActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.ServiceQueryRecordListManager;
import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.share.util.SharePermissionUtil;
import com.evderix.jcoplus.share.util.SharePermitHelper;
import com.evderix.jcoplus.ui.PopupWindowHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.calendardialog.CalendarView;
import com.evderix.jcoplus.ui.calendardialog.CalendarViewHelper;
import com.evderix.jcoplus.ui.timeruler.DetectorUtil;
import com.evderix.jcoplus.ui.timeruler.TimeRulerView;
import com.evderix.jcoplus.ui.timeruler.TimerRulerTrackHelper;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.zxing.DisplayUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Receives ruler callbacks (touch begin, time label, release and scale) through
 * TimerRulerTrackHelper.TimerListener and channel picks through the single-channel adapter. Most
 * state lives in fields that player callbacks, JCP replies and the main-thread handler all read
 * and write, so changes to one flag usually affect several paths.
 */
@SuppressLint("SourceLockedOrientationActivity")
public class RecordTrackActivity extends BaseLpcVideoActivity implements TimerRulerTrackHelper.TimerListener, DeviceSingleChannelAdapter.OnChannelChangeListener {
    @BindView(R.id.messageRv)
    RecyclerView messageRv;
    /**
     * Created in initMessage; playTime and loadMessage use it, so initViews must have run before
     * the ruler or a day load can call back.
     */
    private RecordAdapter adapter;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    private final String TAG = "RecordSDActivityTAG";
    /**
     * Set once in initData and read by initDevice, the record query, the SD info screen and
     * changeVisibility; NVR uses epoch-second queries and a channel list, the others use the
     * searchfilecfg file query.
     */
    private DeviceFunType recordType = DeviceFunType.NORMAL;
    private QpcDeviceInfo qpcDeviceInfo;
    private DeviceInfoBean deviceInfo;
    private DeviceInfoStatus deviceInfoStatus;
    private NvrChannelHelper nvrChannelHelper;
    /**
     * Filled from the NVR disk-count reply and only passed on to the SD info screens.
     */
    private int diskIndex;
    private String iotId;
    /**
     * Id the player, the NVR record query, capture on NVR and the message request use: the chosen
     * channel's id on an NVR, the PTZ or fixed sub-device on a QPC, otherwise the same as iotId.
     */
    private String subIotId;
    /**
     * One-based. On an NVR it indexes channelList (channel - 1); on a QPC 1 selects the PTZ
     * sub-device and any other value the fixed one, which queryRecord sends as -id 0 or 1.
     */
    private int channel = 1;
    private final List<ChannelBean> channelList = new ArrayList<>();
    /**
     * Taken from the intent as an ordinal (default 0). NORMAL lets the player draw into the
     * texture view; any other value switches to external rendering of YUV frames and a taller
     * 15/16 player.
     */
    private GLType glType = GLType.NORMAL;
    private boolean isFullScreen = false; //当前是否全屏显示
    private boolean voiceOpen = false; //声音 true 打开，false 关闭
    /**
     * speed is the playback multiplier chosen in the popup (1, 2 or 4). year, month (one-based)
     * and day name the loaded day; queries capture them and discard replies that no longer match.
     */
    private int speed = 1, year, month, day;
    /**
     * Recomputed by setDayTimeReal. While true, playback end schedules a retry, the next-day
     * buttons are disabled and checkTime keeps extending the last segment.
     */
    private boolean dateToday = true; //是否是今天
    /**
     * Day segments sorted by start, with startLen and endLen in seconds from midnight. The end of
     * the last one is the day's end length, and checkTime may append or stretch entries while
     * today is playing.
     */
    private final List<RecordInfoBean> recordPlay = new ArrayList<>();
    /**
     * User pause flag; checkTime does nothing while it is set, so the ruler stays put.
     */
    private boolean isPlayerPause = false;
    /**
     * True from STATE_READY until stopPlay; it gates the capture, record and speed buttons and
     * decides how ivPause behaves.
     */
    private boolean playerReady = false;
    /**
     * Index of the segment last started, or null after stopPlay; startPlayVideo stops the player
     * before a new data source only when an earlier index existed.
     */
    private Integer playFileIndex = null;
    /**
     * Set by startPlayVideo and cleared on any stop. While set, stopPlay shows the retry overlay
     * and onError shows a toast, so paths that end deliberately clear it first.
     */
    private boolean isNormalPlay = false;
    private RecordHelper recordHelper;
    /**
     * Window of positions expected right after a seek; calculateTime ignores positions outside it
     * until a position falls inside or MSG_WHAT_CLEAR_SEEK0 clears it.
     */
    private SeekTimeBean seekTime = null;
    /**
     * lastSeekTime holds the last position rejected by the seek window (-1 for none); playTime is
     * the last reported position in seconds; maxAreaTime is the day's end length at the last load.
     */
    private int lastSeekTime = -1, playTime = -1, maxAreaTime;
    /**
     * Time of the last record load in epoch milliseconds; checkTime reloads today's list at most
     * once every 60 000 ms.
     */
    private long fillTime = 0;
    /**
     * State seen in the previous callback. stopPlay forces STATE_ENDED, so on today's date only
     * the first ENDED in a run schedules a retry, and the retry runs only if no newer state
     * arrived meanwhile.
     */
    private LVPlayerState lastPlayerState = LVPlayerState.STATE_IDLE;
    /**
     * 1000 * 60 * 15 = 900 000 ms between starting 4G playback and the capacity check.
     */
    private final long timeMin4G = 1000 * 60 * 15;
    private PopupWindowHelper popupWindowHelperSpeed;
    private static final int MSG_WHAT_RETRY_PLAY = 10;
    private static final int MSG_WHAT_CLEAR_SEEK0 = 20;
    private static final int MSG_WHAT_4G_CLOSE0 = 41;
    private static final int MSG_WHAT_MSG_SHOW_TIME = 42;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Retries only while the screen is visible, today is loaded and the player is
                // still ended 500 ms after STATE_ENDED; the position comes from the ruler, so
                // playback picks up where it stopped.
                case MSG_WHAT_RETRY_PLAY:
                    if (!isActivityPaused) {
                        if (dateToday) {
                            if (lastPlayerState == LVPlayerState.STATE_ENDED) {
                                playAtTime(timerHelper.getTime());
                            }
                        }
                    }
                    break;
                case MSG_WHAT_CLEAR_SEEK0:
                    seekTime = null;
                    break;
                case MSG_WHAT_4G_CLOSE0:
                    // Capacity is checked asynchronously; on a false result playback stops and the
                    // 4G-closed dialog is shown unless the activity is finishing.
                    CapacityHelper.getCapacity(iotId, isSucess -> {
                        if (!isSucess) {
                            if (!isFinishing()) {
                                stopPlay();
                                VideoHelper.show4GCloseDialog(mContext);
                            }
                        }
                    });
                    break;
                case MSG_WHAT_MSG_SHOW_TIME:
                    // Hides the ruler time label 3000 ms after a ruler release; onTouchBegin
                    // removes this message so the label stays visible during a new drag.
                    tvTimeInfo.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };
    private RecordTextureViewContainer textureViewContainer;
    @BindView(R.id.playerContainer)
    RelativeLayout playerContainer;
    @BindView(R.id.layoutBottom)
    View layoutBottom;
    @BindView(R.id.layoutBottom2)
    View layoutBottom2;
    @BindView(R.id.timeRulerView)
    TimeRulerView timeRulerView;
    @BindView(R.id.layoutTimeRulerView)
    FrameLayout layoutTimeRulerView;
    @BindView(R.id.tvTimeInfo)
    TextView tvTimeInfo;
    @BindView(R.id.ivPause)
    ImageView ivPause;
    @BindView(R.id.cbPlayAlarm)
    CheckBox cbPlayAlarm;
    @BindView(R.id.tvPlayAlarm)
    TextView tvPlayAlarm;
    @BindView(R.id.ivZoomOut)
    ImageView ivZoomOut;
    @BindView(R.id.ivZoomIn)
    ImageView ivZoomIn;
    @BindView(R.id.ivVoice)
    ImageView ivVoice;
    @BindView(R.id.ivSpeed)
    ImageView ivSpeed;
    @BindView(R.id.ivCapture)
    ImageView ivCapture;
    @BindView(R.id.ivRecord)
    ImageView ivRecord;
    @BindView(R.id.layoutDate)
    View layoutDate;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.ivDatePre)
    ImageView ivDatePre;
    @BindView(R.id.ivDateNext)
    ImageView ivDateNext;

    @BindView(R.id.ivCloud)
    View ivCloud;
    @BindView(R.id.ivDisk)
    View ivDisk;
    @BindView(R.id.layoutVideoFun)
    View layoutVideoFun;
    @BindView(R.id.ivFull)
    ImageView ivFull;
    @BindView(R.id.layoutRecord)
    View layoutRecord;
    @BindView(R.id.llRecordTime)
    View llRecordTime;
    @BindView(R.id.tvRecordTime)
    TextView tvRecordTime;
    @BindView(R.id.layoutShowSnap)
    View layoutShowSnap;
    @BindView(R.id.ivSnapShow)
    ImageView ivSnapShow;
    @BindView(R.id.ivSnapPlay)
    ImageView ivSnapPlay;
    @BindView(R.id.layoutPlayer)
    RelativeLayout layoutPlayer;
    /**
     * Lp1 is the portrait layout from the XML with a computed height; Lp2 fills the parent in
     * fullscreen. setFullScreen swaps between them.
     */
    private RelativeLayout.LayoutParams parentPlayLp1, parentPlayLp2;
    /**
     * Lp1 keeps the XML placement of the recording indicator; Lp2 pins it to the right edge,
     * vertically centred, for fullscreen.
     */
    private RelativeLayout.LayoutParams layoutRecordLp1, layoutRecordLp2;

    @BindView(R.id.layoutTopFull)
    View layoutTopFull;
    @BindView(R.id.tvTitleFull)
    TextView tvTitleFull;
    @BindView(R.id.ivBackFull)
    View ivBackFull;
    @BindView(R.id.layoutTimeRulerViewFull)
    FrameLayout layoutTimeRulerViewFull;
    @BindView(R.id.layoutDateFull)
    View layoutDateFull;
    @BindView(R.id.ivDatePreFull)
    ImageView ivDatePreFull;
    @BindView(R.id.tvDateFull)
    TextView tvDateFull;
    @BindView(R.id.ivDateNextFull)
    ImageView ivDateNextFull;
    @BindView(R.id.ivFullCapture)
    ImageView ivFullCapture;
    @BindView(R.id.ivFullRecord)
    ImageView ivFullRecord;
    @BindView(R.id.ivFullSpeed)
    ImageView ivFullSpeed;
    @BindView(R.id.ivFullVoice)
    ImageView ivFullVoice;
    @BindView(R.id.ivFullPause)
    ImageView ivFullPause;
    @BindView(R.id.ivFullMore)
    View ivFullMore;
    @BindView(R.id.layoutBottomFull)
    View layoutBottomFull;
    @BindView(R.id.layoutZoom)
    View layoutZoom;
    @BindView(R.id.ivZoomOutFull)
    ImageView ivZoomOutFull;
    @BindView(R.id.ivZoomInFull)
    ImageView ivZoomInFull;
    @BindView(R.id.layoutZoomFull)
    View layoutZoomFull;
    @BindView(R.id.layoutRightFull)
    View layoutRightFull;
    @BindView(R.id.layoutFullSpeed)
    View layoutFullSpeed;

    /**
     * Wraps the ruler; getTime and setTime are in seconds from midnight and are the position every
     * play, retry and resume starts from.
     */
    private TimerRulerTrackHelper timerHelper;
    @BindView(R.id.tvAlarmType)
    TextView tvAlarmType;
    @BindView(R.id.btnChannel)
    TextView btnChannel;
    @BindView(R.id.channelListView)
    ListView channelListView;
    @BindView(R.id.viewChannel)
    View viewChannel;
    /**
     * Built only for NVRs in initDevice; it reports picks through onChangeChannel.
     */
    private DeviceSingleChannelAdapter channelAdapter;
    private List<PermissionDataBean> permissionList;
    private Context context;
    private VideoTimeView timeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife binds before initData because initData and the helpers it builds use the
        // bound views right away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_sd);
        context = this;
        ButterKnife.bind(this);
        initData();
        // Forces portrait; fullscreen is entered only by requesting landscape through ivFull.
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private LVVodPlayer player;

    /**
     * Returns false after removing the activity when the device or its status is missing from the
     * caches, or when the QPC info fails. Views and the player are set up before the device branch
     * so the async NVR channel callback finds them ready.
     */
    private boolean initData() {
        player = new LVVodPlayer(getApplicationContext());
        recordHelper = new RecordHelper(this, llRecordTime, tvRecordTime, layoutShowSnap, ivSnapShow, ivSnapPlay, recordListener);
        timerHelper = new TimerRulerTrackHelper(timeRulerView, this);
        Intent intent;
        if (getIntent() == null) {
            intent = new Intent();
        } else {
            intent = getIntent();
        }
        iotId = intent.getStringExtra("iotId");
        // seekTime is epoch milliseconds, 0 for none. gotoTime picks the first playback position
        // and gotoTime2 the first message scroll; each is used once and then zeroed.
        gotoTime2 = gotoTime = intent.getLongExtra("seekTime", 0L);
        deviceInfo = DeviceCache.getInstance().getDevice(iotId);
        deviceInfoStatus = DeviceStatusHelper.getInstance().getDevice(iotId);
        permissionList = SharePermitHelper.s().getCachePermission(deviceInfo);
        channel = intent.getIntExtra("channel", 1);
        // The loaded day comes from seekTime when it is positive, otherwise from today.
        glType = GLType.values()[intent.getIntExtra("glType", 0)];
        Calendar calendar = Calendar.getInstance();
        if (gotoTime > 0) {
            calendar.setTimeInMillis(gotoTime);
        }
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so for example March gives 2 and is stored as 3.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        if (deviceInfo == null || deviceInfoStatus == null) {
            ActivityStackUtil.remove(this);
            return false;
        }
        initViews();
        initPlayer();
        if (DeviceUtil.deviceIsNVR(deviceInfo)) {
            recordType = DeviceFunType.NVR;
            nvrChannelHelper = new NvrChannelHelper(iotId);
            // getChannel's return value decides whether the loading spinner is shown; the callback
            // cancels it only for local info and adds its list to channelList. initDevice runs
            // only when the list is non-empty.
            if (nvrChannelHelper.getChannel((isSuccess, list, isGetLocalInfo) -> {
                if (isGetLocalInfo) {
                    cancelLoading();
                }
                if (list != null) channelList.addAll(list);
                if (channelList.isEmpty()) {
                    ToastUtil.show(R.string.get_info_error);
                } else {
                    initDevice();
                }
            })) {
                loading();
            }
        } else if (DeviceUtil.deviceIsQPC(deviceInfo)) {
            recordType = DeviceFunType.QPC;
            qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(deviceInfo);
            // A QPC without valid sub-device info cannot pick a sub-device, so the screen closes.
            if (!qpcDeviceInfo.succeed()) {
                ActivityStackUtil.remove(this);
                return false;
            }
            initDevice();
        } else {
            recordType = DeviceFunType.NORMAL;
            initDevice();
        }
        return true;
    }

    /**
     * The title's right button opens the SD info screen and stays hidden until the disk query
     * reveals it to the owner.
     */
    private void initViews() {
        tlTitle.setTitleText("");
        tvTitleFull.setText(deviceInfo.getNickName());
        tlTitle.setLeftButtonListener(v -> onBackPressed());
        tlTitle.setRightVisibility(View.GONE);
        tlTitle.setRightBackground(R.drawable.shape_top_card);
        tlTitle.setRightButtonListener(v -> {
            sdcardServer();
        });
        // The cloud button works for the owner or a share holding cloud permission;
        // initDevicePermit refreshes this after fetching permissions.
        ivCloud.setEnabled((deviceInfo.getDeviceGetType() == DeviceShareType.MINE ||
                SharePermissionUtil.hasCloudPermission(permissionList)));
        // Cleared here so onResume reloads the day only for an SD format done after this screen
        // opened.
        AppHelper.formatedSD = false;
        int screenWidth = ScreenUtil.getScreenWidth(context);
        parentPlayLp1 = (RelativeLayout.LayoutParams) layoutPlayer.getLayoutParams();

        // Width times 9 or 15, divided by 16 with integer division; for a 1080 px wide screen
        // NORMAL gives 9720 / 16 = 607 px and other types 16200 / 16 = 1012 px.
        parentPlayLp1.height = (glType == GLType.NORMAL ? screenWidth * 9 : screenWidth * 15) / 16;
        layoutPlayer.setLayoutParams(parentPlayLp1);
        parentPlayLp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layoutRecordLp1 = (RelativeLayout.LayoutParams) layoutRecord.getLayoutParams();
        layoutRecordLp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutRecordLp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutRecordLp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutRecordLp2.rightMargin = DisplayUtil.dip2px(this, 70);
        // Speed popup; every button goes through selectSpeed, and the 8x option is hidden.
        View viewSpeed = LayoutInflater.from(this).inflate(R.layout.layout_speed_play, null);
        popupWindowHelperSpeed = new PopupWindowHelper(viewSpeed);
        viewSpeed.findViewById(R.id.btn_1x).setOnClickListener(v -> selectSpeed(1, R.drawable.icon_speed_1x, R.drawable.icon_full_speed_1x));
        viewSpeed.findViewById(R.id.btn_2x).setOnClickListener(v -> selectSpeed(2, R.drawable.icon_speed_2x, R.drawable.icon_full_speed_2x));
        viewSpeed.findViewById(R.id.btn_4x).setOnClickListener(v -> selectSpeed(4, R.drawable.icon_speed_4x, R.drawable.icon_full_speed_4x));
        viewSpeed.findViewById(R.id.btn_8x).setVisibility(View.GONE);
        // Keeps the screen awake while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        calendarViewHelper = new CalendarViewHelper(this, onCalendarClickListener);
        // 命令有效按钮初始化颜色
        ivRecord.setColorFilter(Color.WHITE);
        ivPause.setColorFilter(Color.WHITE);
        ivSpeed.setColorFilter(Color.WHITE);
        initMessage();
    }

    /**
     * Builds the rendering view, attaches the player and installs the frame, tap and state
     * listeners. It ends with changeVisibility and releasePlay so the ruler and controls start
     * empty before any data loads.
     */
    private void initPlayer() {
        textureViewContainer = new RecordTextureViewContainer(this, glType);
        timeView = textureViewContainer.getTimeView();
        playerContainer.addView(textureViewContainer, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        VideoHelper.init(player);
        // NORMAL renders straight into the texture view and keeps the last frame when stopped;
        // other types pull YUV frames on each update and draw them in the container's own view.
        if (glType == GLType.NORMAL) {
            player.setTextureView(textureViewContainer.textureView()); //设置绘制 View = textureView
            player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME); //设置播放器停止时保留最后一帧
        } else {
            player.setUseExternalRender(true, false, new RenderListener() {
                @Override
                public void onVideoFrameUpdate(int i, int i1, long l) {
                    // Drawing is run on the UI thread because it touches the texture view and the
                    // time overlay.
                    runOnUiThread(() -> drawYuvData());
                }

                private void drawYuvData() throws RuntimeException {
                    // Skips frames once playback has ended so the last frame stays in place.
                    if (player.getPlayerState() == LVPlayerState.STATE_ENDED) {
                        return;
                    }
                    Yuv420Frame yuvFrame = VideoHelper.getPlayerYuvFrame(new PlayerVodImpl(player));
                    if (yuvFrame == null) {
                        return;
                    }

                    textureViewContainer.textureView().drawYuvData(yuvFrame.data, yuvFrame.width, yuvFrame.height);
                    if (timeView != null) {
                        timeView.setVideoWide(yuvFrame.width, yuvFrame.height);
                        // 当前帧时间
                        long currentPositionMs = player.getCurrentPositionMs();
                        // The player position counts from the day's midnight because
                        // startPlayVideo opens the source at midnight, so midnight milliseconds
                        // plus the position is the wall time; for example a position of 3 600 000
                        // ms shows 01:00.
                        long formatDate = DateTimeUtil.formatDate(year, month, day);
                        timeView.setRecordTime(formatDate + currentPositionMs);
                    }
                }
            });
        }
        // The proxy forwards to the original listener, then calls checkTime on every frame, which
        // is what keeps the ruler moving during playback.
        textureViewContainer.textureView().setSurfaceTextureListener(new SurfaceTextureListenerProxy(textureViewContainer.textureView().getSurfaceTextureListener()) {

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                super.onSurfaceTextureUpdated(surface);
                checkTime();
            }
        });
        textureViewContainer.setRetryListener(v -> {
            retryPlayer();
        });
        // A tap closes the channel list when it is open. In fullscreen it hides all overlays when
        // they show and restores them when hidden; in portrait it only toggles the function bar
        // while the bottom bar is visible.
        textureViewContainer.textureView().setOnZoomableTextureListener(new ZoomableTextureListenerImpl() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView textureView, MotionEvent e) {
                if (viewChannel.getVisibility() == View.VISIBLE) {
                    changeVisibility();
                } else {
                    if (isFullScreen) {
                        if (layoutTopFull.getVisibility() == View.VISIBLE) {
                            layoutTopFull.setVisibility(View.GONE);
                            layoutTimeRulerViewFull.setVisibility(View.GONE);
                            layoutBottomFull.setVisibility(View.GONE);
                            layoutRightFull.setVisibility(View.GONE);
                            layoutFullSpeed.setVisibility(View.GONE);
                        } else {
                            changeVisibility();
                        }
                    } else {
                        if (layoutBottom.getVisibility() == View.VISIBLE) {
                            layoutVideoFun.setVisibility(layoutVideoFun.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        }
                    }
                }
                return true;
            }
        });

        player.setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onPlayerStateChange(LVPlayerState playState) {
                LogUtils.i(TAG, "playState= " + playState);
                switch (playState) {
                    // Starts the texture view as soon as data buffers so frames show before READY.
                    case STATE_BUFFERING:
                        textureViewContainer.textureView().startPlay();
                        break;
                    // READY hides overlays and enables the buttons. The speed is reapplied only
                    // when the device supports it and it is not 1, because a new data source plays
                    // at normal speed. checkSpeed sets the mute state, then the 4G timer starts.
                    case STATE_READY:
                        textureViewContainer.hideUI();
                        textureViewContainer.textureView().startPlay();
                        if (timeView != null) {
                            timeView.setRecordState(true);
                        }
                        screenIconEnable(true);
                        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId)) {
                            if (speed != 1) {
                                player.setPlaybackSpeed(speed);
                            }
                        }
                        checkSpeed();
                        start4GTimer();
                        break;
                    // For a past day, reaching within 5 s of the day's end clears isNormalPlay, so
                    // the following stopPlay shows no retry overlay. For today the first ENDED
                    // instead schedules a retry after 500 ms.
                    case STATE_ENDED:
                        if (!dateToday) {
                            if (isNormalPlay) {
                                if (timerHelper.getTime() >= (getDayEndLen() - 5)) {
                                    isNormalPlay = false;
                                }
                            }
                        }
                        if (dateToday) {
                            if (lastPlayerState != LVPlayerState.STATE_ENDED) {
                                LogUtils.i(TAG, "retry:sendEmptyMessageDelayed");
                                isNormalPlay = false;
                                handler.sendEmptyMessageDelayed(MSG_WHAT_RETRY_PLAY, 500);
                            }
                        }
                        stopPlay();
                        textureViewContainer.textureView().stopPlay();
                        break;
                }
                // Stored after the switch, so the checks above compare with the state from the
                // previous callback.
                lastPlayerState = playState;
            }

            @Override
            public void onError(LVPlayerError error) {
                LogUtils.i(TAG, "player:error");
                if (!dateToday) {
                    if (isNormalPlay) {
                        if (timerHelper.getTime() >= (getDayEndLen() - 5)) {
                            isNormalPlay = false;
                            textureViewContainer.hideUI();
                        }
                    }
                }
                if (isNormalPlay) {
                    ToastUtil.show(R.string.video_load_error);
                }
                stopPlay();
            }
        });
        changeVisibility();
        releasePlay();
    }

    /**
     * Records readiness and redraws the buttons; it is the only place that changes playerReady.
     */
    private void screenIconEnable(boolean enable) {
        LogUtils.d("screenIconEnable:" + enable);
        playerReady = enable;
        refreshPermit();
    }

    /**
     * When not ready it cancels the pending 4G check, since nothing plays. Controls get the
     * disabled tint, and the pause button shows the pause icon while playing and the play icon
     * otherwise.
     */
    private void refreshPermit() {
        if (!playerReady) {
            handler.removeMessages(MSG_WHAT_4G_CLOSE0);
        }
        VideoHelper.setEnabled(playerReady, ivRecord, ivFullRecord, ivCapture, ivFullCapture, ivSpeed, ivFullSpeed);
        //颜色
        ivRecord.setColorFilter(playerReady ? Color.WHITE : 0xFF5F5F5F);
        ivCapture.setColorFilter(playerReady ? Color.WHITE : 0xFF5F5F5F);
        ivSpeed.setColorFilter(playerReady ? Color.WHITE : 0xFF5F5F5F);
        ivPause.setColorFilter(playerReady ? Color.WHITE : 0xFF5F5F5F);
        //pause图标
        if (playerReady) {
            ivPause.setImageResource(R.drawable.ico_back_pause_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_pause);
        } else {
            ivPause.setImageResource(R.drawable.ico_back_play_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_play);
        }
    }

    @Override
    protected void onResume() {
        if (isActivityPaused) {
            if (AppHelper.formatedSD) {
                AppHelper.formatedSD = false;
                resetDevice();
            } else if (DeviceUtil.deviceIsLpc(deviceInfo) || DeviceUtil.deviceIsQpcLpc(deviceInfo)) {
                wakeUp(true);
            } else {
                playAtTime(timerHelper.getTime());
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isNormalPlay = false;
        stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.stop();
        player.release();
        handler.removeMessages(MSG_WHAT_4G_CLOSE0);
        handler.removeCallbacksAndMessages(null);
        if (textureViewContainer != null) {
            textureViewContainer.textureView().destroy();
        }
    }

    @Override
    protected String wakeIotId() {
        return iotId;
    }

    /**
     * An out-of-range channel falls back to 1, so channel 5 on a four-channel NVR becomes 1 and
     * uses channelList index 0. Controls stay hidden and loading shows until the disk reply;
     * low-power devices are woken first and onWake continues the chain.
     */
    private void initDevice() {
        if (recordType == DeviceFunType.NVR) {
            if (channel > channelList.size()) {
                channel = 1;
            }
            subIotId = channelList.get(channel - 1).getIotId();
            btnChannel.setText(String.valueOf(channel));
            DeviceConfigHelper.getInstance().checkDeviceLoadedConfig(subIotId);
            channelAdapter = new DeviceSingleChannelAdapter(mContext, channelList, channel, false);
            channelListView.setAdapter(channelAdapter);
            channelAdapter.setOnChannelChangeListener(this);
        } else if (recordType == DeviceFunType.QPC) {
            if (channel == 1) {
                subIotId = qpcDeviceInfo.ptzDeviceInfo.getIotId();
            } else {
                subIotId = qpcDeviceInfo.fixedDeviceInfo.getIotId();
            }
        } else {
            subIotId = iotId;
        }
        layoutVideoFun.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.GONE);
        loading();
        if (DeviceUtil.deviceIsLpc(deviceInfo) || DeviceUtil.deviceIsQpcLpc(deviceInfo)) {
            wakeUp(false);
        } else {
            initDevicePermit();
        }
    }

    @Override
    protected void onWake(boolean sucess) {
        if (sucess) {
            initDevicePermit();
        } else {
            playAtTime(timerHelper.getTime());
        }
    }

    /**
     * The owner or a cached permission goes straight on; otherwise permissions are fetched, the
     * cached list and cloud button are refreshed on the UI thread, and then the data loads.
     */
    private void initDevicePermit() {
        if (deviceInfo.isMine() || SharePermitHelper.s().hasCachePermission(iotId)) {
            initDeviceData();
        } else {
            SharePermitHelper.s().getPermission(deviceInfo, true, (p, isCamera) -> runOnUiThread(() -> {
                permissionList = SharePermitHelper.s().getCachePermission(deviceInfo);
                ivCloud.setEnabled(SharePermissionUtil.hasCloudPermission(permissionList));
                initDeviceData();
            }));
        }
    }

    /**
     * Sends two independent queries. The disk reply decides between the no-SD state and loading
     * the day through resetDevice; a failed reply shows a toast and still loads the day. The
     * config query runs only when not already cached and always ends in onDeviceLoadedConfig, even
     * on failure.
     */
    private void initDeviceData() {
        new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String iotId, int method, boolean reportAll, String result) {
                if (!reportAll || TextUtils.isEmpty(result)) {
                    ToastUtil.show(R.string.get_sd_information_fail);
                    changeVisibility();
                    resetDevice();
                    return;
                }
                if (recordType == DeviceFunType.NVR) {
                    // Zero disks stops here with the no-SD view and no record load.
                    int disk_no = DeviceUtil.getDiskCount(result);
                    if (disk_no == 0) {
                        cancelLoading();
                        noSdCard();
                        return;
                    }

                    // The SD button is shown only to the owner and only when the device does not
                    // report TF car show support.
                    if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
                        if (DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(deviceInfo.getIotId()))
                            tlTitle.setRightVisibility(View.GONE);
                        else
                            tlTitle.setRightVisibility(View.VISIBLE);
                    }
                    diskIndex = DeviceUtil.getDiskIndex(disk_no, result);
                    LogUtils.i(TAG, "disk_index_nvr:" + diskIndex);
                    ivFullMore.setVisibility(View.VISIBLE);
                    changeVisibility();
                    resetDevice();
                } else {
                    // A null disk name is treated as no SD card.
                    String diskName = DeviceUtil.getDiskName(result);
                    if (diskName == null) {
                        cancelLoading();
                        noSdCard();
                        return;
                    }
                    if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
                        if (DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(deviceInfo.getIotId()))
                            tlTitle.setRightVisibility(View.GONE);
                        else
                            tlTitle.setRightVisibility(View.VISIBLE);
                    }
                    changeVisibility();
                    resetDevice();
                }
            }
        }).sendJCPCmd(0, recordType == DeviceFunType.NVR ? "diskcount  -act  list" : "devrecordcfg -act list", JcpDataType.GET_DATA);
        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
            onDeviceLoadedConfig();
        } else {
            new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
                @Override
                public void onGetDataResult(String iotId, int method, boolean reportAll, String result) {
                    if (reportAll && !TextUtils.isEmpty(result)) {
                        DeviceConfigHelper.getInstance().setConfigInfo(iotId, result);
                    }
                    onDeviceLoadedConfig();
                }
            }).sendJCPCmd(0, "devappopt -act list", JcpDataType.GET_DATA);
        }
    }

    @OnClick({R.id.ivFullMore, R.id.btnChannel})
    void clickChannel() {
        viewChannel.setVisibility(View.VISIBLE);
        layoutVideoFun.setVisibility(View.GONE);
        btnChannel.setVisibility(View.GONE);
        if (isFullScreen) {
            layoutTopFull.setVisibility(View.GONE);
            layoutTimeRulerViewFull.setVisibility(View.GONE);
            layoutBottomFull.setVisibility(View.GONE);
            layoutRightFull.setVisibility(View.GONE);
            layoutFullSpeed.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChangeChannel(int channel) {
        changeVisibility();
        this.channel = channel;
        if (channel > channelList.size()) {
            this.channel = 1;
        }
        subIotId = channelList.get(this.channel - 1).getIotId();
        btnChannel.setText(String.valueOf(this.channel));
        DeviceConfigHelper.getInstance().checkDeviceLoadedConfig(subIotId);
        gotoTime2 = gotoTime = 0;
        resetDevice();
    }

    /**
     * Reloads the current day and keeps the goto times, unlike setDayTime; only the date fields of
     * the calendar are read later.
     */
    private void resetDevice() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        setDayTimeReal(calendar);
    }

    private long gotoTime, gotoTime2;//goto在第一次有用，goto2是设置每次加载消息时用的，也是只用一次。

    /**
     * User date changes drop the intent's seek time, so a new day starts at its first segment and
     * messages are not scrolled.
     */
    private void setDayTime(Calendar calendar) {
        gotoTime2 = gotoTime = 0;
        setDayTimeReal(calendar);
    }

    /**
     * Fields are set before any query because every async reply compares its captured date with
     * them. The next-day buttons are disabled on today; then month marks, segments and messages
     * are requested in that order.
     */
    private void setDayTimeReal(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        tvDate.setText(year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day));
        tvDateFull.setText(year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day));
        dateToday = DateUtil.isDateToday(year, month, day);
        ivDateNext.setEnabled(!dateToday);
        ivDateNextFull.setEnabled(!dateToday);
        queryRecordByDate(calendar);
        loadData(true);
        loadMessage();
    }

    /**
     * The loaded day runs from local midnight (dayStart) to midnight + 86 400 000 ms (dayEnd). The
     * query is posted 500 ms later. The NVR path passes epoch seconds. The other path passes date
     * strings, and the end gets " 23:59:59" appended.
     */
    private void loadData(boolean showLoad) {
        // A full load stops playback and clears the ruler first; a silent reload from checkTime
        // keeps playback running.
        if (showLoad) {
            releasePlay();
            loading();
        }
        long dayStart = DateTimeUtil.formatDate(year, month, day);
        long dayEnd = dayStart + 1000 * 60 * 60 * 24;
        // For a shared device the day starts no earlier than the SD permission time. Without SD
        // permission the start becomes Long.MAX_VALUE, so dayStart >= dayEnd and an empty list is
        // loaded; a permission time at noon would make the query start at noon.
        if (deviceInfo.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
            long sdPermissionTime = SharePermissionUtil.hasSdPermission(permissionList) ? permissionList.get(6).getPermissionTime() : Long.MAX_VALUE;
            dayStart = Math.max(sdPermissionTime, dayStart);
            if (dayStart >= dayEnd) {
                loadDataSuc(showLoad, new ArrayList<>(), null);
                return;
            }
        }
        if (recordType == DeviceFunType.NVR) {
            // Epoch seconds fit in an int here; queryNvrRecord rebuilds the day's offsets from
            // them.
            final int startSec = (int) (dayStart / 1000);
            final int endSec = (int) (dayEnd / 1000);
            handler.postDelayed(() -> queryNvrRecord(showLoad, year, month, day, 1, startSec, endSec, null), 500);
        } else {
            String startDate = DateTimeUtil.getTimeStringDefaultPattern(dayStart);
            String endDate = year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day);
            handler.postDelayed(() -> queryRecord(showLoad, year, month, day, 1, startDate, endDate, new ArrayList<>(), null), 500);
        }
    }

    /**
     * The sub-device id and date are captured so a reply is dropped if the user has since changed
     * day or channel. Each record's epoch seconds become offsets: begin zeroTime + 3600 and end
     * zeroTime + 3900 give startLen 3600, endLen 3900 and a start time of (zeroTime + 3600) * 1000
     * ms.
     */
    private void queryNvrRecord(final boolean showLoad, final int year, final int month, final int day, final int research, final int startSec, final int endSec, final String recflag) {
        final String iot = subIotId;
        ServiceQueryRecordListManager manager = new ServiceQueryRecordListManager(iot, (sucess, result, errorCode) -> {
            if (this.year != year || this.month != month || this.day != day || !iot.equals(subIotId))
                return;
            if (sucess && result != null) {
                try {
                    List<RecordInfoBean> recordList = new ArrayList<>();
                    long dayStart = DateTimeUtil.formatDate(year, month, day);
                    int zeroTime = (int) (dayStart / 1000);
                    for (RecordNvrListBean.RecordListBean record : result) {
                        RecordInfoBean info = new RecordInfoBean();
                        // Null records and records ending before they begin are skipped; type 1
                        // counts as an alarm record and any other type as a plan record.
                        if (record == null) continue;
                        int recordBegin = record.getBeginTime();
                        int recordEnd = record.getEndTime();
                        if (recordBegin > recordEnd) continue;
                        info.setStartTime(recordBegin * 1000L);
                        info.setStartLen(recordBegin - zeroTime);
                        info.setEndLen(recordEnd - zeroTime);
                        info.setRecordType(record.getType() == 1 ? RecordType.ALERT_RECORD : RecordType.PLAN_RECORD);
                        recordList.add(info);
                    }
                    loadDataSuc(showLoad, recordList, recflag);

                } catch (Exception e) {
                    loadDataErr(null);
                }
            } else if (errorCode == 6205) {
                deviceOffline();
                loadDataErr(getString(R.string.code_28504));
            } else if (errorCode == 20056) {
                loadDataErr(getString(R.string.video_load_error));
            } else {
                loadDataErr(getString(R.string.video_load_error));
            }
        });
        manager.sendJCPCmd(startSec, endSec, 99, 100);
    }

    /**
     * Pages through the device's mp4 list. While a reply reports complete == 1 the method calls
     * itself with research 0, the same files list and the first page's recflag; once complete is
     * not 1 it turns the collected names into segments. A reply for a day that is no longer loaded
     * is ignored.
     */
    private void queryRecord(boolean showLoad, final int year, final int month, final int day, int resarch, String startDate, String endDate, List<String> files, String recflag) {
        StringBuilder commond = new StringBuilder();
        commond.append("searchfilecfg -act list -research").append(" ").append(resarch).append(" ");
        commond.append("-type 0 -suffix 2 -starttime '").append(startDate).append(" ").append("' -endtime '").append(endDate).append(" ").append("23:59:59' -itemnum 50");
        if (recordType == DeviceFunType.QPC) {
            commond.append(" -id ").append(channel == 1 ? 0 : 1);
        }
        new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String iotId, int method, boolean reportAll, String result) {
                if (year != RecordTrackActivity.this.year || month != RecordTrackActivity.this.month || day != RecordTrackActivity.this.day)
                    return;
                if (reportAll && !TextUtils.isEmpty(result)) {
                    try {
                        // The reply is a semicolon-separated key=value map; a null map falls into
                        // the catch and shows the generic error.
                        Map<String, String> map = StringUtil.strToMap(result, ";");
                        if (map == null) throw new Exception();
                        int complete = DataUtil.convertToInt(map.get("complete"), 0);
                        int itemnum = DataUtil.convertToInt(map.get("itemnum"), 0);
                        String flag;
                        if (TextUtils.isEmpty(recflag)) {
                            flag = map.get("recflag");//录像切割长度
                        } else {
                            flag = recflag;
                        }
                        String resultList = map.get("resultlist");
                        // Only the first itemnum entries are read, stopped early if the list is
                        // shorter; names without .mp4 and names already collected on an earlier
                        // page are skipped.
                        if (0 < itemnum && null != resultList) {
                            String[] array = resultList.split("#");
                            LogUtils.i(TAG, "Length:" + array.length);
                            for (int i = 0; i < itemnum; i++) {
                                if (i < array.length) {
                                    if (!TextUtils.isEmpty(array[i])) {
                                        if (array[i].contains(".mp4")) {
                                            if (!files.contains(array[i])) {
                                                files.add(array[i]);
                                            }
                                        }
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        if (complete == 1) {
                            queryRecord(showLoad, year, month, day, 0, startDate, endDate, files, flag);
                        } else {
                            long dayStart = DateTimeUtil.formatDate(year, month, day);
                            int zeroTime = (int) (dayStart / 1000);
                            List<RecordInfoBean> recordList = new ArrayList<>();
                            for (String record : files) {
                                // Only names of exactly 17 characters are used. Characters 2 to 7
                                // give HHmmss and 9 to 12 the length in seconds, so a name with
                                // 103000 and 0300 there yields startLen 37 800 and endLen 38 100;
                                // a leading A or W marks an alarm record.
                                if (record.length() != 17) continue;
                                RecordInfoBean info = new RecordInfoBean();
                                long beginTime = DateTimeUtil.convertStringTimeToLong(year + StringUtil.getZeroStr(month) + StringUtil.getZeroStr(day) + record.substring(2, 8), "yyyyMMddHHmmss");
                                int len = DataUtil.convertToInt(record.substring(9, 13), 0);
                                info.setStartTime(beginTime);
                                int startLen = (int) (beginTime / 1000 - zeroTime);
                                info.setStartLen(startLen);
                                info.setEndLen(startLen + len);
                                info.setRecordType(record.substring(0, 1).matches("[AW]") ? RecordType.ALERT_RECORD : RecordType.PLAN_RECORD);
                                recordList.add(info);
                            }
                            loadDataSuc(showLoad, recordList, flag);
                        }
                    } catch (Exception e) {
                        loadDataErr(null);
                    }
                } else {
                    loadDataErr(null);
                }
            }
        }).sendJCPCmd(0, commond.toString(), JcpDataType.GET_DATA);
    }

    /**
     * null selects the generic error text.
     */
    private void loadDataErr(String message) {
        cancelLoading();
        ToastUtil.show(message == null ? getString(R.string.get_info_error) : message);
    }

    /**
     * Sorts by start time and, when the query returned recflag, splits each record with
     * AppHelper.splitRecordMin; the NVR path passes null and keeps whole records. An empty result
     * shows the no-record view.
     */
    private void loadDataSuc(boolean showLoad, List<RecordInfoBean> recordList, String recflag) {
        LogUtils.i(TAG, "recordList:" + recordList.size());
        cancelLoading();
        fillTime = System.currentTimeMillis();
        Collections.sort(recordList, (o1, o2) -> (int) (o1.getStartTime() - o2.getStartTime()));
        recordPlay.clear();
        if (TextUtils.isEmpty(recflag)) {
            recordPlay.addAll(recordList);
        } else {
            for (RecordInfoBean info : recordList) {
                recordPlay.addAll(AppHelper.splitRecordMin(info, recflag));
            }
        }
        if (recordPlay.isEmpty()) {
            textureViewContainer.noRecord(true);
        } else textureViewContainer.normalRecord();
        timeRulerView.setRulerData(recordPlay);
        maxAreaTime = getDayEndLen();
        // Only a full load picks a position. A pending gotoTime plays at its time of day once;
        // otherwise 0 is played, which playAtTime moves forward to the first segment's start.
        if (showLoad) {
            if (recordPlay.isEmpty()) {
                timerHelper.setTime(0);
            } else {
                if (gotoTime > 0) {
                    playAtTime(DateTimeUtil.getTimeInDay(gotoTime));
                    gotoTime = 0;
                } else playAtTime(0); //列表中的第一个
            }
        }
    }

    /**
     * 0 when there are no segments, so a past day with nothing recorded stops in playAtTime for
     * any time.
     */
    private int getDayEndLen() {
        return recordPlay.isEmpty() ? 0 : recordPlay.get(recordPlay.size() - 1).getEndLen();
    }

    /**
     * Runs on every frame while playing and not paused. A time past maxAreaTime stretches the last
     * segment when it is a plan record at most 3 s behind, otherwise adds a zero-length plan
     * segment. With the last plan segment ending at 3600, time 3602 extends it and 3605 appends a
     * new one.
     */
    private void checkTime() {
        if (!(player.getPlayerState() == LVPlayerState.STATE_READY) || isPlayerPause)
            return;
        Integer time = calculateTime();
        if (time == null || recordPlay.isEmpty()) return;
        if (time > maxAreaTime) {
            RecordInfoBean lastInfo = recordPlay.get(recordPlay.size() - 1);
            if (lastInfo.getRecordType() == RecordType.ALERT_RECORD || ((lastInfo.getEndLen() + 3) < time)) {
                RecordInfoBean info = new RecordInfoBean();
                info.setRecordType(RecordType.PLAN_RECORD);
                info.setStartLen(time);
                info.setEndLen(time);
                recordPlay.add(info);
            } else {
                lastInfo.setEndLen(time);
            }
            timeRulerView.setRulerData(recordPlay);
        }
        // The ruler follows playback only while the user is not dragging it.
        if (!timerHelper.isTouch()) {
            timerHelper.setTime(time);
        }
        // On today, reaching the loaded end triggers a silent reload at most once a minute to
        // fetch newly written records.
        if (dateToday) {
            if (time >= maxAreaTime) {
                if (System.currentTimeMillis() - fillTime > 1000 * 60) {
                    fillTime = System.currentTimeMillis();
                    loadData(false);
                }
            }
        }
    }

    /**
     * Returns the position in seconds, clamped to the ruler's maximum, or null when it is 0,
     * unchanged, or rejected by the seek window. For example, after a seek to 500 with window 500
     * to 505, a stale 120 is stored in lastSeekTime and returns null, while a later 502 clears the
     * window and is returned.
     */
    private Integer calculateTime() {
        int lastPlayTime = playTime;
        playTime = Math.min((int) (player.getCurrentPositionMs() / 1000), timeRulerView.getAreaMax());
        if (seekTime != null) {
            if (playTime > 0) {
                if (seekTime.inTime(playTime)) {
                    seekTime = null;
                } else {
                    lastSeekTime = playTime;
                    playTime = 0;
                }
            }
        }
        // A position equal to the last rejected one stays ignored even after the window is gone,
        // until a different position arrives and resets lastSeekTime.
        if (playTime > 0 && playTime != lastSeekTime) {
            if (playTime == lastPlayTime) return null;
            lastSeekTime = -1;

            return playTime;
        }
        return null;
    }

    @Override
    public void onTouchBegin() {
        handler.removeMessages(MSG_WHAT_MSG_SHOW_TIME);
        tvTimeInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTimeInfo(int timeInDay) {
        if (tvTimeInfo.getVisibility() == View.VISIBLE) {
            tvTimeInfo.setText(DetectorUtil.secondToSecondStr(timeInDay));
        }
    }

    @Override
    public void playTime(int timeInDay) {
        handler.sendEmptyMessageDelayed(MSG_WHAT_MSG_SHOW_TIME, 3000);
        adapter.scrollToTime(timeInDay, layoutManager, messageRv);
        playAtTime(timeInDay);
    }

    /**
     * On a past day, times at or past the end stop playback, showing the no-record view if
     * something was playing. Otherwise the first matching segment wins: inside a segment plays
     * there, the exact end of the last plays there, and a gap jumps to the next start. With
     * [100,200] and [300,400], 150 plays 150, 250 plays 300 and 400 plays 400.
     */
    private void playAtTime(int time) {//第一次播放，或选中时间时播放
        if (!dateToday) {
            if (time >= getDayEndLen()) {
                if (isNormalPlay) {
                    isNormalPlay = false;
                    textureViewContainer.noRecord(false);
                }
                stopPlay();
                return;
            }
        }
        for (int index = 0; index < recordPlay.size(); index++) {
            RecordInfoBean info = recordPlay.get(index);
            int startLen = info.getStartLen();
            int endLen = info.getEndLen();
            if (startLen <= time && time < endLen) {
                startPlayVideo(index, time);
                break;
            } else if ((time == endLen) && (index == (recordPlay.size() - 1))) {
                startPlayVideo(index, time);
                break;
            } else if (startLen >= time && endLen > time) {
                startPlayVideo(index, startLen);
                break;
            }
        }
    }

    /**
     * Opens the whole day (midnight to midnight + 86 399 s) at an offset of time * 1000 ms when
     * the player is neither READY nor BUFFERING; otherwise it seeks and arms the seek window. For
     * time 3600 the offset is 3 600 000 ms.
     */
    private void startPlayVideo(int index, int time) {
        timerHelper.setTime(time);
        isPlayerPause = false;
        Integer old = playFileIndex;
        playFileIndex = index;
        isNormalPlay = true;
        seekTime = null;
        textureViewContainer.normalRecord();
        textureViewContainer.showProgress();
        // playTime is primed from the current position so calculateTime can tell the first new
        // position apart from the old one.
        int playTime0 = Math.min((int) (player.getCurrentPositionMs() / 1000), timeRulerView.getAreaMax());
        if (playTime0 > 0) playTime = playTime0;
        handler.removeMessages(MSG_WHAT_RETRY_PLAY);
        if (!(player.getPlayerState() == LVPlayerState.STATE_READY) && !(player.getPlayerState() == LVPlayerState.STATE_BUFFERING)) {
            LogUtils.i(TAG, "start:" + time);
            long end = DateTimeUtil.formatDate(year, month, day);
            int startTime = (int) (end / 1000);
            int endtime = startTime + 86399;
            if (old != null) player.stop();
            player.setDataSourceByLocalRecordTime(subIotId, startTime, endtime, time * 1000L, 0);
            player.start();
        } else {
            LogUtils.i(TAG, "seekTo:" + time);
            memorySeek(index, time);
            player.seekTo(time * 1000L);
        }
    }

    @OnClick({R.id.ivPause, R.id.ivFullPause})
    void ivPause() {
        handler.removeMessages(MSG_WHAT_4G_CLOSE0);
        if (isPlayerPause) {
            isPlayerPause = false;
            ivPause.setImageResource(R.drawable.ico_back_pause_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_pause);
            if (playerReady) {
                start4GTimer();
                player.resume();
            } else {
                if (isNormalPlay) {
                    retryPlayer();
                }
            }
        } else {
            if (playerReady) {
                isPlayerPause = true;
                ivPause.setImageResource(R.drawable.ico_back_play_nor);
                ivFullPause.setImageResource(R.drawable.icon_f_back1_play);
                player.pause();
            } else {
                start4GTimer();
                playAtTime(timerHelper.getTime());
            }
        }
    }

    /**
     * Hides the overlays and replays from the ruler position.
     */
    private void retryPlayer() {
        textureViewContainer.hideUI();
        playAtTime(timerHelper.getTime());
    }

    /**
     * Full reset used before a day load: stops playback, resets speed to 1x, clears segments and
     * resets the ruler to 0.
     */
    private void releasePlay() {
        stopPlay();
        textureViewContainer.normalRecord();
        selectSpeed(1, R.drawable.icon_speed_1x, R.drawable.icon_full_speed_1x);
        recordPlay.clear();
        isNormalPlay = false;
        timerHelper.setTime(0);
        timeRulerView.setRulerData(null);
        timeRulerView.reset();
    }

    /**
     * Resets the seek window, disables the buttons, stops any local recording and marks the state
     * ENDED before stopping the player. The retry overlay appears only when playback had been
     * running normally.
     */
    private void stopPlay() {
        isPlayerPause = false;
        seekTime = null;
        lastSeekTime = -1;
        handler.removeMessages(MSG_WHAT_CLEAR_SEEK0);
        playFileIndex = null;
        screenIconEnable(false);
        recordHelper.stopRecord();
        lastPlayerState = LVPlayerState.STATE_ENDED;
        player.stop();
        if (isNormalPlay) {
            isNormalPlay = false;
            textureViewContainer.showRetry();
        }
    }

    /**
     * Expects the next 5 s of content after a seek and clears the window after 3000 / speed ms, so
     * 1500 ms at 2x. Near the end of the last segment the window runs to 86 400. Crossing into the
     * next segment carries the overflow: with [100,200] and [300,400], a seek to 198 gives end 300
     * + 3 = 303.
     */
    private void memorySeek(int index, int time) {
        handler.removeMessages(MSG_WHAT_CLEAR_SEEK0);
        handler.sendEmptyMessageDelayed(MSG_WHAT_CLEAR_SEEK0, 3000 / speed);
        List<RecordInfoBean> list = recordPlay;
        SeekTimeBean seekTimeBean = new SeekTimeBean(time, time);
        // An index past the list leaves seekTime untouched, so no window is applied.
        if (index >= list.size()) return;
        if (index == (list.size() - 1)) {
            if ((time + 5) >= list.get(list.size() - 1).getEndLen()) {
                seekTimeBean.endTime = 86400;
            } else {
                seekTimeBean.endTime = time + 5;
            }
        } else {
            int endLen = list.get(index).getEndLen();
            if ((time + 5) <= endLen) {
                seekTimeBean.endTime = time + 5;
            } else {
                seekTimeBean.endTime = list.get(index + 1).getStartLen() + (time + 5 - endLen);
            }
        }
        seekTime = seekTimeBean;
    }

    @OnClick({R.id.ivVoice, R.id.ivFullVoice})
    void clickVoice() {
        voiceOpen = !voiceOpen;
        setVoice(voiceOpen);
    }

    /**
     * Changes only the mute state and icons; voiceOpen keeps the user's choice.
     */
    private void setVoice(boolean open) {
        player.mute(!open);
        ivVoice.setImageResource(open ? R.drawable.icon_f_voice_yes : R.drawable.icon_f_voice_no);
        ivFullVoice.setImageResource(open ? R.drawable.icon_f_voice_yes_circle : R.drawable.icon_f_voice_no_circle);
    }

    /**
     * Runs only for 4G devices, and only when no check is pending, so repeated READY states do not
     * push the 15-minute deadline back.
     */
    private void start4GTimer() {
        if (!this.isFinishing() && DeviceUtil.deviceIs4G(deviceInfo) && !handler.hasMessages(MSG_WHAT_4G_CLOSE0)) {
            handler.removeMessages(MSG_WHAT_4G_CLOSE0);
            handler.sendEmptyMessageDelayed(MSG_WHAT_4G_CLOSE0, timeMin4G);
        }
    }

    @OnClick(R.id.ivFull)
    void clickFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    }

    @OnClick(R.id.ivBackFull)
    void clickCancelFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    /**
     * Moves the ruler and time label between the portrait and fullscreen containers and swaps
     * layout params; they are removed from their current parent first because a view can have only
     * one parent.
     */
    @Override
    public void setFullScreen(boolean fullScreen) {
        super.setFullScreen(fullScreen);
        if (fullScreen) {
            isFullScreen = true;
            changeVisibility();
            layoutPlayer.setLayoutParams(parentPlayLp2);
            layoutRecord.setLayoutParams(layoutRecordLp2);
            VideoHelper.removeView(timeRulerView, tvTimeInfo);
            layoutTimeRulerViewFull.addView(timeRulerView);
            layoutTimeRulerViewFull.addView(tvTimeInfo);
        } else {
            isFullScreen = false;
            changeVisibility();
            layoutPlayer.setLayoutParams(parentPlayLp1);
            layoutRecord.setLayoutParams(layoutRecordLp1);
            VideoHelper.removeView(timeRulerView, tvTimeInfo);
            layoutTimeRulerView.addView(timeRulerView);
            layoutTimeRulerView.addView(tvTimeInfo);
        }
        textureViewContainer.textureView().zoomOut(false);
    }

    /**
     * Uses the year and month of the given calendar, not the loaded day, so the calendar's month
     * arrows can fetch other months. Each month is fetched only until one reply succeeds, keyed as
     * the year plus a two-digit month, for example month 3 becomes 03.
     */
    private void queryRecordByDate(Calendar calendar) {
        if (!DeviceConfigHelper.getInstance().getDeviceSupportDateList(iotId)) {
            return;
        }
        String yearMonth = "";
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        yearMonth = yearMonth + year + (month <= 9 ? "0" : "") + month;
        if (querySets.contains(yearMonth)) {
            return;
        }
        final String queriedMonth = yearMonth;
        new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String iotId, int method, boolean reportAll, String result) {
                if (!reportAll || TextUtils.isEmpty(result)) return;
                querySets.add(queriedMonth);
                // Everything except digits and commas is dropped, so a reply like "1, 5,x12"
                // yields days 1, 5 and 12; parts that do not parse as numbers are skipped.
                String[] arr = result.replaceAll("[^\\d,]", "").split(",");
                for (String s : arr) {
                    try {
                        markDays.add(DateTimeUtil.formatDate(year, month, Integer.parseInt(s)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Marked days are pushed to the dialog only while it is open; tvDate pushes the
                // cached set when it opens.
                if (calendarViewHelper.getDialog().isShowing()) {
                    calendarViewHelper.setMarkDays(new ArrayList<>(markDays));
                }
            }
        }).sendJCPCmd(0, String.format("queryrecord -act list -month %s", queriedMonth), JcpDataType.GET_DATA);
    }

    private CalendarViewHelper calendarViewHelper;
    /**
     * Midnight timestamps of days known to have records, kept across months for the calendar.
     */
    private final Set<Long> markDays = new HashSet<>();
    private final Set<String> querySets = new HashSet<>();
    private Long markTime = null;
    /**
     * Picking a day closes the dialog and loads it with the goto times cleared; the month arrows
     * only fetch marks.
     */
    private final CalendarView.OnCalendarClickListener onCalendarClickListener = new CalendarView.OnCalendarClickListener() {
        @Override
        public void onDayClick(Calendar calendar) {
            calendarViewHelper.close();
            setDayTime(calendar);
        }

        @Override
        public void onRightButtonClick(Calendar calendar) {
            queryRecordByDate(calendar);
        }

        @Override
        public void onLeftButtonClick(Calendar calendar) {
            queryRecordByDate(calendar);
        }
    };

    @OnClick({R.id.tvDate, R.id.tvDateFull})
    void tvDate() {
        if (DeviceConfigHelper.getInstance().getDeviceSupportDateList(iotId)) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.YEAR, year);
            calendarViewHelper.show();
            calendarViewHelper.setSelectedDay(calendar.getTimeInMillis());
            calendarViewHelper.setMarkDays(new ArrayList<>(markDays));
            queryRecordByDate(calendar);
        } else {
            if (dateDialog == null) {
                dateDialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog,
                        (view, pickedYear, pickedMonthOfYear, pickedDay) -> {
                            // The dialog is dropped after a pick, so the next tap builds it again
                            // with the current date.
                            if (dateDialog != null) {
                                if (dateDialog.isShowing()) {
                                    dateDialog.dismiss();
                                    dateDialog = null;
                                }
                            }
                            int pickedMonth = pickedMonthOfYear + 1;
                            if (!DateUtil.validDate(pickedYear, pickedMonth, pickedDay)) {
                                ToastUtil.show(R.string.record_date_bigger_than_today);
                            } else {
                                if (year != pickedYear || month != pickedMonth || day != pickedDay) {
                                    Calendar pickedCalendar = Calendar.getInstance();
                                    pickedCalendar.set(pickedYear, pickedMonthOfYear, pickedDay);
                                    setDayTime(pickedCalendar);
                                }
                            }
                        }, year, month - 1, day);
            }
            if (!dateDialog.isShowing()) {
                dateDialog.getDatePicker().updateDate(year, month - 1, day);
                dateDialog.show();
            }
        }
    }

    private DatePickerDialog dateDialog;

    /**
     * add(Calendar.DATE, -1) crosses month and year boundaries, so day 1 of a month steps to the
     * last day of the previous month.
     */
    @OnClick({R.id.ivDatePre, R.id.ivDatePreFull})
    void ivDatePre() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day - 1);
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DATE, -1);
        setDayTime(calendar);
    }

    @OnClick({R.id.ivDateNext, R.id.ivDateNextFull})
    void ivDateNext() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day + 1);
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DATE, 1);
        setDayTime(calendar);
    }

    @OnClick({R.id.ivCloud})
    void viewCloud() {
        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE
                || SharePermissionUtil.hasCloudPermission(permissionList)) {
            DeviceUtil.openCloud(this, true, deviceInfo, channel, glType, false);
        }
    }

    /**
     * Does nothing for devices reporting TF car show support. NVRs go to the NVR SD screen when
     * getDiskAll is true and to the common SD screen otherwise; every path passes the device id,
     * channel, NVR flag and disk index.
     */
    private void sdcardServer() {
        if (DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(deviceInfo.getIotId())) {
            return;
        }
        if (recordType == DeviceFunType.NVR) {
            if (DeviceConfigHelper.getInstance().getDiskAll(iotId)) {
                Intent intent = new Intent(this, NvrSDInfoActivity.class);
                intent.putExtra("iotId", iotId);
                intent.putExtra("chn_no", channel);
                intent.putExtra("mDeviceIsNvr", true);
                intent.putExtra("disk_index", diskIndex);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SDInfoActivity.class);
                intent.putExtra("iotId", iotId);
                intent.putExtra("chn_no", channel);
                intent.putExtra("mDeviceIsNvr", true);
                intent.putExtra("disk_index", diskIndex);
                startActivity(intent);
            }
        } else if (recordType == DeviceFunType.NORMAL || recordType == DeviceFunType.QPC) {
            Intent intent = new Intent(this, SDInfoActivity.class);
            intent.putExtra("iotId", iotId);
            intent.putExtra("chn_no", channel);
            intent.putExtra("mDeviceIsNvr", false);
            intent.putExtra("disk_index", diskIndex);
            startActivity(intent);
        }
    }

    @OnClick({R.id.ivCapture, R.id.ivFullCapture})
    void ivCapture() {
        boolean addTime =
                DeviceUtil.deviceIs4G(deviceInfo) ||
                        DeviceUtil.containsType(deviceInfo, DeviceType.APC, DeviceType.SPC, DeviceType.QPC);
        recordHelper.clickCapture(new PlayerVodImpl(player), recordType == DeviceFunType.NVR ? subIotId : iotId, channel, addTime);
    }

    @OnClick({R.id.ivFullRecord, R.id.ivRecord})
    void ivRecord() {
        recordHelper.clickRecord(new PlayerVodImpl(player), iotId);
    }

    /**
     * Tints the portrait record button and swaps the fullscreen icon as the helper reports
     * recording on or off.
     */
    private final RecordHelper.Listener recordListener = recording -> {
        if (recording) {
            ivRecord.setColorFilter(getResources().getColor(R.color.comm_color));
            ivFullRecord.setImageResource(R.drawable.icon_stop_record1);
        } else {
            ivRecord.setColorFilter(Color.WHITE);
            ivFullRecord.setImageResource(R.drawable.icon_f_record_circle);
        }
    };

    @OnClick(R.id.ivSnapPlay)
    void clickRecordPlay() {
        recordHelper.clickRecordPlay();
    }

    @OnClick(R.id.ivSnapShow)
    void clickPicture() {
        recordHelper.clickPicture();
    }

    @OnClick({R.id.ivSpeed, R.id.ivFullSpeed})
    void ivSpeed(View v) {
        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId)) {
            popupWindowHelperSpeed.showFromTopCenter(v);
        }
    }

    /**
     * Applies the new speed to the player at once; STATE_READY reapplies it after a new data
     * source.
     */
    private void selectSpeed(int index, int imageRes, int fulImageRes) {
        popupWindowHelperSpeed.dismiss();
        ivSpeed.setImageResource(imageRes);
        ivFullSpeed.setImageResource(fulImageRes);
        speed = index;
        player.setPlaybackSpeed(speed);
        checkSpeed();
    }

    /**
     * Sound is allowed only at 1x. Other speeds mute without touching voiceOpen, so going back to
     * 1x restores the user's last choice.
     */
    private void checkSpeed() {
        if (1 == speed) {
            setVoice(voiceOpen);
            ivVoice.setEnabled(true);
            ivFullVoice.setEnabled(true);
        } else {
            setVoice(false);
            ivVoice.setEnabled(false);
            ivFullVoice.setEnabled(false);
        }
    }

    @OnClick({R.id.ivZoomOut, R.id.ivZoomOutFull})
    void ivZoomOut() {
        timeRulerView.reduceScale();
    }

    @OnClick({R.id.ivZoomIn, R.id.ivZoomInFull})
    void ivZoomIn() {
        timeRulerView.addScale();
    }


    @Override
    public void onScaleChanged(float scale, boolean atMin, boolean atMax) {
        ivZoomOut.setEnabled(!atMin);
        ivZoomOutFull.setEnabled(!atMin);
        ivZoomIn.setEnabled(!atMax);
        ivZoomInFull.setEnabled(!atMax);
    }

    /**
     * Runs after the device config is cached, or after the config query fails. Speed buttons
     * appear when supported. The time overlay gets its OSD format from the device, falling back to
     * fixed values when unsupported or the reply lacks dateformat; missing single fields default
     * to 2, 0 and 0.
     */
    private void onDeviceLoadedConfig() {
        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId)) {
            ivSpeed.setVisibility(View.VISIBLE);
            ivFullSpeed.setVisibility(View.VISIBLE);
        }
        if (timeView != null) {
            if (DeviceConfigHelper.getInstance().getDeviceSupportOsd(iotId)) {
                new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
                    @Override
                    public void onGetDataResult(String iotId, int method, boolean reportAll, String result) {
                        Map<String, String> map = StringUtil.strToMap(result, ";");
                        if (!reportAll || result == null || !result.contains("dateformat") || map == null) {
                            timeView.setLiveOsdBean(new VideoTimeView.OSDBean(4, 0, 0));
                        } else {
                            int dateformat = DataUtil.convertToInt(map.get("dateformat"), 2);
                            int osdweek = DataUtil.convertToInt(map.get("osdweek"), 0);
                            int language = DataUtil.convertToInt(map.get("osdlanguage"), 0);
                            timeView.setLiveOsdBean(new VideoTimeView.OSDBean(dateformat, osdweek, language));
                        }
                    }
                }).sendJCPCmd(0, "osdcfg -act list", JcpDataType.GET_DATA);
            } else {
                timeView.setLiveOsdBean(new VideoTimeView.OSDBean(4, 0, 0));
            }
        }
    }

    /**
     * Returns to portrait, shows the no-SD view and hides the controls; no playback is attempted
     * afterwards.
     */
    private void noSdCard() {
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        textureViewContainer.noSdCard();
        layoutBottom.setVisibility(View.GONE);
        layoutVideoFun.setVisibility(View.GONE);
    }

    /**
     * Shows the offline view and hides the bottom bar but leaves the function bar alone.
     */
    private void deviceOffline() {
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        textureViewContainer.deviceOffline();
        layoutBottom.setVisibility(View.GONE);
    }

    /**
     * Hides every overlay and the channel list, then shows the set for the current mode; the
     * channel button is made visible again only on NVRs.
     */
    private void changeVisibility() {
        if (recordType == DeviceFunType.NVR) {
            btnChannel.setVisibility(View.VISIBLE);
        }
        viewChannel.setVisibility(View.GONE);
        tlTitle.setVisibility(View.GONE);
        layoutVideoFun.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.GONE);
        layoutTopFull.setVisibility(View.GONE);
        layoutTimeRulerViewFull.setVisibility(View.GONE);
        layoutBottomFull.setVisibility(View.GONE);
        layoutRightFull.setVisibility(View.GONE);
        layoutFullSpeed.setVisibility(View.GONE);
        if (isFullScreen) {
            layoutTopFull.setVisibility(View.VISIBLE);
            layoutTimeRulerViewFull.setVisibility(View.VISIBLE);
            layoutBottomFull.setVisibility(View.VISIBLE);
            layoutRightFull.setVisibility(View.VISIBLE);
            layoutFullSpeed.setVisibility(View.VISIBLE);
        } else {
            tlTitle.setVisibility(View.VISIBLE);
            layoutVideoFun.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.VISIBLE);
        }
    }

    private RecordMessagePageUtil messagePageUtil = new RecordMessagePageUtil();
    /**
     * allMessage holds the day's full reply; messageList is the adapter's filtered view of it.
     */
    private List<MsgAlarmBean> allMessage = new ArrayList<>();
    private List<MsgAlarmBean> messageList = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    // 初始化消息的常用逻辑
    private void initMessage() {
        // Tapping a message moves the ruler and playback to its time of day.
        adapter = new RecordAdapter(deviceInfo, this, messageList, msg -> {
            timerHelper.setTime(msg.getTimeInDay());
            playAtTime(msg.getTimeInDay());
        });
        layoutManager = new LinearLayoutManager(this);
        messageRv.setLayoutManager(layoutManager);
        messageRv.setAdapter(adapter);
    }

    /**
     * Clears the list at once so the old day's messages never show against the new day. gotoTime2
     * is taken and zeroed here, so only the first load scrolls to it; a reply for an older day, or
     * after finishing, is dropped.
     */
    private void loadMessage() {
        String[] iot = {subIotId};
        allMessage.clear();
        messageList.clear();
        adapter.notifyDataSetChanged();
        messageRv.scrollToPosition(0);
        final long scrollTime = gotoTime2;
        gotoTime2 = 0;
        messagePageUtil.request(iot, year, month, day, (y, m, d, msgList) ->
                runOnUiThread(() -> {
                    if (this.year != y || this.month != m || this.day != d || isFinishing())
                        return;
                    allMessage.clear();
                    allMessage.addAll(msgList);
                    adapter.filterMessage(allMessage, messageRv, selectType, tvAlarmType);
                    if (scrollTime > 0L)
                        adapter.scrollToTime(DateTimeUtil.getTimeInDay(scrollTime), layoutManager, messageRv);
                    tvAlarmType.setVisibility(View.VISIBLE);
                }));
    }

    /**
     * Alarm type filter the user last picked; null until a pick, and reused on every message
     * reload.
     */
    private PushMsgType selectType = null;

    @OnClick(R.id.tvAlarmType)
    void tvAlarmType() {
        adapter.select(this, allMessage, selectType, type -> {
            selectType = type;
            adapter.filterMessage(allMessage, messageRv, selectType, tvAlarmType);
        });
    }
}
