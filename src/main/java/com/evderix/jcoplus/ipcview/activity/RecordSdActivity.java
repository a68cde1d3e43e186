/*
 * Plays back one day of a camera's SD-card or NVR-disk recordings on an LVVodPlayer, with a
 * draggable time ruler, a date picker or calendar, and a list of that day's alarm messages.
 * onCreate calls initData, which reads the intent and the device caches and classifies the device
 * as NVR, QPC or NORMAL. initDevice then picks the sub-device id, wakes low-power devices, checks
 * share permissions and queries disk info, and ends in setDayTimeReal. setDayTimeReal loads the
 * day's files (loadData → queryNvrRecord or queryRecord → loadDataSuc → checkPlayRecord) and the
 * day's messages. Ruler ticks (onTime), ruler drags (playTime) and message taps all map a
 * second-of-day onto recordPlay and call startPlayVideo, which seeks within or restarts a
 * whole-day data source. Async replies compare the year/month/day fields, and for NVR also
 * subIotId, with the values captured at request time, and drop replies that no longer match.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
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
import com.evderix.jcoplus.ipcview.view.VideoTimeView;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureListenerImpl;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.jcoplus.ipcview.view.opengl.GLType;
import com.evderix.jcoplus.message.model.MsgAlarmBean;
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
import com.evderix.jcoplus.ui.timeruler.TimerRulerHelper;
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
 * Acts as the ruler's TimerListener (ticks, drag start, drag label, drag release, zoom limits) and
 * as the NVR channel list's change listener.
 */
public class RecordSdActivity extends BaseLpcVideoActivity implements TimerRulerHelper.TimerListener, DeviceSingleChannelAdapter.OnChannelChangeListener {
    private final String TAG = "RecordSDActivityTAG";

    private DatePickerDialog dateDialog;
    /**
     * Selected playback date; month is 1-based here (Calendar.MONTH + 1), so every Calendar.set
     * call subtracts 1 again.
     */
    private int year;
    private int month;
    private int day;

    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvDateFull)
    TextView tvDateFull;

    @BindView(R.id.layoutDate)
    View layoutDate;
    @BindView(R.id.layoutDateFull)
    View layoutDateFull;
    @BindView(R.id.ivDatePre)
    ImageView ivDatePre;
    @BindView(R.id.ivDatePreFull)
    ImageView ivDatePreFull;
    @BindView(R.id.ivDateNext)
    ImageView ivDateNext;
    @BindView(R.id.ivDateNextFull)
    ImageView ivDateNextFull;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    private Context context;

    @BindView(R.id.layoutPlayer)
    RelativeLayout layoutPlayer;
    @BindView(R.id.playerContainer)
    RelativeLayout playerContainer;
    @BindView(R.id.layoutTimeRulerView)
    FrameLayout layoutTimeRulerView;
    @BindView(R.id.timeRulerView)
    TimeRulerView timeRulerView;
    @BindView(R.id.tvTimeInfo)
    TextView tvTimeInfo;
    @BindView(R.id.layoutBottom)
    View layoutBottom;
    @BindView(R.id.layoutBottom2)
    View layoutBottom2;
    @BindView(R.id.layoutRecord)
    View layoutRecord;
    @BindView(R.id.layoutVideoFun)
    View layoutVideoFun;

    @BindView(R.id.ivPause)
    ImageView ivPause;
    @BindView(R.id.ivRecord)
    ImageView ivRecord;
    @BindView(R.id.ivCapture)
    ImageView ivCapture;
    @BindView(R.id.ivVoice)
    ImageView ivVoice;
    @BindView(R.id.ivFull)
    ImageView ivFull;
    @BindView(R.id.ivZoomOut)
    ImageView ivZoomOut;
    @BindView(R.id.ivZoomIn)
    ImageView ivZoomIn;
    @BindView(R.id.ivSpeed)
    ImageView ivSpeed;
    @BindView(R.id.cbPlayAlarm)
    CheckBox cbPlayAlarm;

    @BindView(R.id.layoutTopFull)
    View layoutTopFull;
    @BindView(R.id.layoutTimeRulerViewFull)
    FrameLayout layoutTimeRulerViewFull;
    @BindView(R.id.layoutBottomFull)
    View layoutBottomFull;
    @BindView(R.id.layoutRightFull)
    View layoutRightFull;
    @BindView(R.id.tvTitleFull)
    TextView tvTitleFull;
    @BindView(R.id.ivFullPause)
    ImageView ivFullPause;
    @BindView(R.id.ivFullRecord)
    ImageView ivFullRecord;
    @BindView(R.id.ivFullCapture)
    ImageView ivFullCapture;
    @BindView(R.id.ivFullVoice)
    ImageView ivFullVoice;
    @BindView(R.id.layoutZoom)
    View layoutZoom;
    @BindView(R.id.layoutFullSpeed)
    View layoutFullSpeed;
    @BindView(R.id.layoutZoomFull)
    View layoutZoomFull;
    @BindView(R.id.ivZoomOutFull)
    ImageView ivZoomOutFull;
    @BindView(R.id.ivZoomInFull)
    ImageView ivZoomInFull;
    @BindView(R.id.ivFullSpeed)
    ImageView ivFullSpeed;
    @BindView(R.id.tvPlayAlarm)
    TextView tvPlayAlarm;

    private RecordTextureViewContainer textureViewContainer;
    private VideoTimeView timeView;

    private NvrChannelHelper nvrChannelHelper;
    private TimerRulerHelper timerHelper;

    private DeviceSingleChannelAdapter channelAdapter;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.channelListView)
    ListView channelListView;

    private PopupWindowHelper popupWindowHelperSpeed;

    private RelativeLayout.LayoutParams parentPlayLp1;
    private RelativeLayout.LayoutParams parentPlayLp2;
    private RelativeLayout.LayoutParams layoutRecordLp1;
    private RelativeLayout.LayoutParams layoutRecordLp2;

    private LVVodPlayer player;

    /**
     * data
     */
    private DeviceInfoBean deviceInfo;
    /**
     * Both this and deviceInfo must be present in their caches, or initData closes the screen
     * before any view is set up.
     */
    private DeviceInfoStatus deviceInfoStatus;
    private List<PermissionDataBean> permissionList;
    /**
     * Chooses the disk query, the record query (NVR service call or JCP file search) and the
     * layout of channel controls.
     */
    private DeviceFunType recordType = DeviceFunType.NORMAL;
    /**
     * Only computed from the NVR disk-count reply; it is passed unchanged to the SD info screens.
     */
    private int diskIndex;

    private String iotId;
    /**
     * 子设备IotId,在 initDevice 里进行初始化
     */
    private String subIotId;

    /**
     * 1-based channel number. For NVR it indexes channelList at channel - 1; for QPC 1 selects the
     * PTZ sub-device and any other value selects the fixed one.
     */
    private int channel = 1;
    private final List<ChannelBean> channelList = new ArrayList<>();
    /**
     * qpc对象
     */
    private QpcDeviceInfo qpcDeviceInfo;

    /**
     * Taken from the intent as an enum ordinal (default 0, the first constant). NORMAL draws
     * straight to a TextureView; any other type uses external YUV rendering and a taller 15:16
     * player area.
     */
    private GLType glType = GLType.NORMAL;
    /**
     * True only while the user has paused a ready player; stopPlay and startPlayVideo reset it.
     */
    private boolean isPlayerPause = false;
    /**
     * Set true on STATE_READY and false in stopPlay; drives which controls are enabled and whether
     * pause/resume talks to the player.
     */
    private boolean playerReady = false;
    private boolean isFullScreen = false;
    private boolean voiceOpen = false;
    /**
     * Playback multiplier (1, 2 or 4 from the popup); the ruler timer runs at the same rate so the
     * cursor keeps pace with the video.
     */
    private int speed = 1;

    /**
     * False when the alarm-only checkbox is checked, which limits recordPlay to ALERT_RECORD
     * entries.
     */
    private boolean isPlayAll = true;
    /**
     * Every file found for the selected day, sorted by start time in loadDataSuc; recordPlay is
     * the filtered subset the ruler and the player use.
     */
    private final List<RecordInfoBean> recordAll = new ArrayList<>();
    private final List<RecordInfoBean> recordPlay = new ArrayList<>();
    /**
     * Index in recordPlay of the file currently playing, or null after stopPlay; onTime uses it to
     * avoid restarting the same file on every tick.
     */
    private Integer playFileIndex = null;
    /**
     * True when the day has something to play; stopPlay shows the retry overlay only while this is
     * set.
     */
    private boolean isNormalPlay = false;

    @BindView(R.id.ivDisk)
    View ivDisk;
    @BindView(R.id.ivFullMore)
    View ivFullMore;
    @BindView(R.id.ivCloud)
    View ivCloud;
    @BindView(R.id.ivBackFull)
    View ivBackFull;
    @BindView(R.id.btnChannel)
    TextView btnChannel;
    @BindView(R.id.viewChannel)
    View viewChannel;

    /**
     * Epoch milliseconds from the "seekTime" extra; checkPlayRecord uses it once to start at that
     * time of day and then zeroes it.
     */
    private long gotoTime;
    /**
     * 录像消息列表点击跳转
     */
    private long gotoTime2;

    @BindView(R.id.layoutShowSnap)
    View layoutShowSnap;
    @BindView(R.id.llRecordTime)
    View llRecordTime;
    @BindView(R.id.tvRecordTime)
    TextView tvRecordTime;
    @BindView(R.id.ivSnapShow)
    ImageView ivSnapShow;
    @BindView(R.id.ivSnapPlay)
    ImageView ivSnapPlay;
    private RecordHelper recordHelper;

    /**
     * Posted timeMin4G ms after playback becomes ready on 4G devices, to check remaining data
     * capacity.
     */
    private static final int MSG_WHAT_4G_CLOSE0 = 41;
    /*时间刻度显示*/
    private static final int MSG_WHAT_MSG_SHOW_TIME = 42;

    /**
     * Runs on the main looper, so handleMessage may touch views directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_4G_CLOSE0) {
                // If the capacity lookup reports none left and the screen is still alive, playback
                // stops and the 4G-closed dialog is shown.
                CapacityHelper.getCapacity(iotId, (have) -> {
                    if (!have && !isFinishing()) {
                        stopPlay();
                        VideoHelper.show4GCloseDialog(mContext);
                    }
                });
            } else if (msg.what == MSG_WHAT_MSG_SHOW_TIME) {
                // Hides the ruler's time label 3 s after a drag ends; onTouchBegin removes this
                // message if a new drag starts first.
                tvTimeInfo.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * 900000 ms, that is 15 minutes of playback before the 4G capacity check.
     */
    private final long timeMin4G = 900000L;

    /**
     * Day-start timestamps (DateTimeUtil.formatDate) of days reported to have recordings, used to
     * mark the calendar; querySets holds the year-month keys already fetched.
     */
    private Set<Long> markDays = new HashSet<>();
    private Set<String> querySets = new HashSet<>();
    private CalendarViewHelper calendarViewHelper;
    private Long markTime = null;

    /**
     * Tapping a day closes the calendar and loads that day; the month arrows only fetch the record
     * marks for the month being shown.
     */
    private CalendarView.OnCalendarClickListener onCalendarClickListener = new CalendarView.OnCalendarClickListener() {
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

    /**
     * Tints the record buttons while a local recording is running; -1 is the ARGB value for opaque
     * white.
     */
    private RecordHelper.Listener recordListener = (recording) -> {
        if (recording) {
            ivRecord.setColorFilter(getResources().getColor(R.color.comm_color));
            ivFullRecord.setImageResource(R.drawable.icon_stop_record1);
        } else {
            ivRecord.setColorFilter(-1);
            ivFullRecord.setImageResource(R.drawable.icon_f_record_circle);
        }
    };

    private RecordMessagePageUtil messagePageUtil = new RecordMessagePageUtil();
    private RecordAdapter adapter;
    private List<MsgAlarmBean> messageList = new ArrayList<>();

    /**
     * initData may close the screen early; a landscape start is forced back to portrait because
     * the layout starts in its portrait form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_sd);
        context = this;
        ButterKnife.bind(this);
        initData();
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Returns false, after removing this activity from the stack, when the device or its QPC info
     * cannot be resolved; views are not initialised on that path.
     */
    private boolean initData() {
        player = new LVVodPlayer(this.getApplicationContext());
        recordHelper = new RecordHelper(this, llRecordTime, tvRecordTime, layoutShowSnap, ivSnapShow, ivSnapPlay, recordListener);
        timerHelper = new TimerRulerHelper(timeRulerView, this);
        // A null intent is replaced by an empty one so every extra falls back to its default.
        Intent intent = getIntent() == null ? new Intent() : getIntent();
        iotId = intent.getStringExtra("iotId");
        gotoTime = intent.getLongExtra("seekTime", 0);
        // Copied so the message list can scroll to the same moment after checkPlayRecord has
        // consumed gotoTime.
        gotoTime2 = gotoTime;
        deviceInfo = DeviceCache.getInstance().getDevice(iotId);
        deviceInfoStatus = DeviceStatusHelper.getInstance().getDevice(iotId);
        permissionList = SharePermitHelper.s().getCachePermission(deviceInfo);
        channel = intent.getIntExtra("channel", 1);
        glType = GLType.values()[intent.getIntExtra("glType", 0)];

        // Starts on the seek target's date when one was passed, otherwise today.
        Calendar calendar = Calendar.getInstance();
        if (gotoTime > 0) {
            calendar.setTimeInMillis(gotoTime);
        }
        year = calendar.get(Calendar.YEAR);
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
            // Channel lookup is async. Loading is shown only when a request was actually sent, the
            // callback clears it when normal is true, and an empty list stops setup with an error
            // toast.
            boolean send = nvrChannelHelper.getChannel((context, list, normal) -> {
                if (normal) cancelLoading();
                if (list != null) this.channelList.addAll(list);
                if (channelList.isEmpty()) {
                    ToastUtil.show(R.string.get_info_error);
                } else {
                    initDevice();
                }
            });
            if (send) {
                loading();
            }
        } else if (DeviceUtil.deviceIsQPC(deviceInfo)) {
            recordType = DeviceFunType.QPC;
            qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(deviceInfo);
            // A QPC whose sub-device info failed to load cannot choose a stream, so the screen
            // closes.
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

    private void initViews() {
        tlTitle.setTitleText("");
        tvTitleFull.setText(deviceInfo.getNickName());
        tlTitle.setLeftButtonListener((v) -> onBackPressed());
        tlTitle.setRightVisibility(View.GONE);
        tlTitle.setRightBackground(R.drawable.shape_top_card);
        tlTitle.setRightButtonListener((v) -> sdcardServer());
        // Cloud playback is available to the owner, or to a shared user holding cloud permission.
        ivCloud.setEnabled(deviceInfo.getDeviceGetType() == DeviceShareType.MINE || SharePermissionUtil.hasCloudPermission(permissionList));
        // Cleared here; onResume checks it to reload the day after the SD card was formatted on
        // another screen.
        AppHelper.formatedSD = false;
        int screenWidth = ScreenUtil.getScreenWidth(context);
        parentPlayLp1 = (RelativeLayout.LayoutParams) layoutPlayer.getLayoutParams();
        // Fits the player to the screen width: with 1080 px width NORMAL gets 1080*9/16 = 607 px
        // height, other GL types 1080*15/16 = 1012 px, both by integer division.
        parentPlayLp1.height = glType == GLType.NORMAL ? screenWidth * 9 / 16 : screenWidth * 15 / 16;
        layoutPlayer.setLayoutParams(parentPlayLp1);
        parentPlayLp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The portrait params are kept so setFullScreen can restore them after using
        // layoutRecordLp2.
        layoutRecordLp1 = (RelativeLayout.LayoutParams) layoutRecord.getLayoutParams();

        // Landscape placement for the record overlay: right edge, vertically centred, 70 dp from
        // the right.
        layoutRecordLp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutRecordLp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutRecordLp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutRecordLp2.rightMargin = DisplayUtil.dip2px(this, 70);

        // Speed popup with 1x, 2x and 4x; the 8x button is hidden.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_speed_play, null);
        popupWindowHelperSpeed = new PopupWindowHelper(view);
        view.findViewById(R.id.btn_1x).setOnClickListener((v) -> selectSpeed(1, R.drawable.icon_speed_1x, R.drawable.icon_full_speed_1x));
        view.findViewById(R.id.btn_2x).setOnClickListener((v) -> selectSpeed(2, R.drawable.icon_speed_2x, R.drawable.icon_full_speed_2x));
        view.findViewById(R.id.btn_4x).setOnClickListener((v) -> selectSpeed(4, R.drawable.icon_speed_4x, R.drawable.icon_full_speed_4x));
        view.findViewById(R.id.btn_8x).setVisibility(View.GONE);

        // Checking the box means alarm records only; checkPlayRecord rebuilds recordPlay and
        // restarts playback from the start or the pending seek.
        cbPlayAlarm.setOnCheckedChangeListener((a, b) -> {
            isPlayAll = !b;
            checkPlayRecord();
        });

        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        calendarViewHelper = new CalendarViewHelper(this, onCalendarClickListener);
        ivRecord.setColorFilter(-1);
        ivPause.setColorFilter(-1);
        ivSpeed.setColorFilter(-1);
        initMessage();
    }

    /**
     * Tapping a message moves the ruler and starts playback at that message's second of the day.
     */
    private void initMessage() {
        adapter = new RecordAdapter(deviceInfo, RecordSdActivity.this, messageList, bean -> {
            timerHelper.setTime(bean.getTimeInDay());
            playAtTime(bean.getTimeInDay());
        });
        layoutManager = new LinearLayoutManager(RecordSdActivity.this);
        messageRv.setLayoutManager(layoutManager);
        messageRv.setAdapter(adapter);
    }

    @BindView(R.id.messageRv)
    RecyclerView messageRv;

    private void initPlayer() {
        // The container also supplies the on-video time overlay (timeView) that OSD settings and
        // the external renderer update.
        textureViewContainer = new RecordTextureViewContainer(this, glType);
        timeView = textureViewContainer.getTimeView();
        playerContainer.addView(textureViewContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        VideoHelper.init(player);
        // NORMAL keeps the last frame visible after stop; other types pull each frame on the UI
        // thread and draw it as YUV onto the same texture view.
        if (glType == GLType.NORMAL) {
            player.setTextureView(textureViewContainer.textureView());
            player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);
        } else {
            player.setUseExternalRender(true, false, new RenderListener() {
                @Override
                public void onVideoFrameUpdate(int width, int height, long timestamp) {
                    runOnUiThread(this::drawYuvData);
                }

                private void drawYuvData() {
                    // Frames after STATE_ENDED are skipped so a stale frame is not drawn.
                    if (player.getPlayerState() == LVPlayerState.STATE_ENDED) return;
                    Yuv420Frame yuvFrame = VideoHelper.getPlayerYuvFrame(new PlayerVodImpl(player));
                    if (yuvFrame == null) return;
                    textureViewContainer.textureView().drawYuvData(yuvFrame.data, yuvFrame.width, yuvFrame.height);
                    if (timeView != null) {
                        timeView.setVideoWide(yuvFrame.width, yuvFrame.height);
                        // The overlay time is the day's start in ms plus the player position, so a
                        // position of 3600000 ms shows 01:00 on the selected date.
                        long currentPositionMs = player.getCurrentPositionMs();
                        long formatDate = DateTimeUtil.formatDate(year, month, day);
                        timeView.setRecordTime(formatDate + currentPositionMs);
                    }
                }
            });
        }
        // The retry button replays at the ruler's current time.
        textureViewContainer.setRetryListener((view) -> retryPlayer());
        // A tap first closes an open channel panel. In full screen it hides the overlays if shown
        // or restores them otherwise; in portrait it toggles the function bar, but only while the
        // bottom bar is visible.
        textureViewContainer.textureView().setOnZoomableTextureListener(new ZoomableTextureListenerImpl() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e) {
                if (viewChannel.getVisibility() == View.VISIBLE) {
                    changeVisibility();
                    return true;
                }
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
                return true;
            }
        });
        player.setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onPlayerStateChange(LVPlayerState playState) {
                LogUtils.i(TAG, "playState= " + playState);
                switch (playState) {
                    case STATE_BUFFERING:
                        textureViewContainer.textureView().startPlay();
                        break;
                    // On READY the overlays hide, the controls are enabled, the ruler timer starts
                    // at the current speed, the speed is applied if the device supports it, audio
                    // follows the speed rule and the 4G timer starts.
                    case STATE_READY:
                        textureViewContainer.hideUI();
                        textureViewContainer.textureView().startPlay();
                        if (timeView != null) timeView.setRecordState(true);
                        screenIconEnable(true);
                        timerHelper.startTimer(speed);
                        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId)) {
                            player.setPlaybackSpeed(speed);
                        }
                        checkSpeed();
                        start4GTimer();
                        break;
                    // End of stream stops everything; onTime will not restart it until the ruler
                    // moves.
                    case STATE_ENDED:
                        stopPlay();
                        textureViewContainer.textureView().stopPlay();
                        break;
                }
            }

            @Override
            public void onError(LVPlayerError error) {
                // The error toast is suppressed when the ruler has already reached the end of the
                // last file (e.g. last endLen 45356 and ruler at 45356), or shown when recordPlay
                // is empty.
                stopPlay();
                if (recordPlay.isEmpty() || timerHelper.getTime() < recordPlay.get(recordPlay.size() - 1).getEndLen()) {
                    ToastUtil.show(R.string.video_load_error);
                }
            }
        });
        changeVisibility();
        releasePlay();
    }

    private void screenIconEnable(boolean ready) {
        LogUtils.d("screenIconEnable:" + ready);
        // Stored so that refreshPermit and the pause handler know whether the player can accept
        // commands.
        playerReady = ready;
        refreshPermit();
    }

    /**
     * Turning controls off also cancels a pending 4G check. Disabled buttons get a 0xFF5F5F5F grey
     * tint, and the pause icon shows "play" while not ready.
     */
    private void refreshPermit() {
        boolean ready = playerReady;
        if (!ready) {
            handler.removeMessages(MSG_WHAT_4G_CLOSE0);
        }
        VideoHelper.setEnabled(ready, ivRecord, ivFullRecord, ivCapture, ivFullCapture, ivSpeed, ivFullSpeed);
        ivRecord.setColorFilter(ready ? -1 : 0xFF5F5F5F);
        ivCapture.setColorFilter(ready ? -1 : 0xFF5F5F5F);
        ivSpeed.setColorFilter(ready ? -1 : 0xFF5F5F5F);
        ivPause.setColorFilter(ready ? -1 : 0xFF5F5F5F);
        if (ready) {
            ivPause.setImageResource(R.drawable.ico_back_pause_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_pause);
        } else {
            ivPause.setImageResource(R.drawable.ico_back_play_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_play);
        }
    }

    @Override
    protected void onResume() {
        // Runs only when coming back from a pause: a formatted card reloads the whole day,
        // low-power devices are woken first, and others resume at the ruler time.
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
        // Cleared before stopPlay so no retry overlay is shown behind the paused screen.
        isNormalPlay = false;
        stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timerHelper.destroy();
        player.stop();
        player.release();
        // Drops pending 4G checks and label-hide messages so none run after the player is
        // released.
        handler.removeCallbacksAndMessages(null);
        if (textureViewContainer != null) textureViewContainer.textureView().destroy();
    }

    /**
     * Tells the base class which device to wake.
     */
    @Override
    protected String wakeIotId() {
        return iotId;
    }

    private void initDevice() {
        if (recordType == DeviceFunType.NVR) {
            // A channel number beyond the fetched list falls back to 1; with 4 channels, channel 5
            // becomes 1.
            if (channel > channelList.size()) {
                channel = 1;
            }
            subIotId = channelList.get(channel - 1).getIotId();

            // 设置通道
            btnChannel.setText(String.valueOf(channel));
            // Loads the sub-device's config if it is not loaded yet, so later capability checks
            // have data.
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
        // Controls stay hidden until the disk query finishes and changeVisibility restores them.
        layoutVideoFun.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.GONE);
        loading();
        // Low-power devices must be woken first; onWake then continues with initDevicePermit.
        if (DeviceUtil.deviceIsLpc(deviceInfo) || DeviceUtil.deviceIsQpcLpc(deviceInfo)) {
            wakeUp(false);
        } else {
            initDevicePermit();
        }
    }

    @Override
    protected void onWake(final boolean wakeSuccess) {
        // If wake fails, playback is still tried at the ruler's time, which is 0 on first load.
        if (wakeSuccess) {
            initDevicePermit();
        } else {
            playAtTime(timerHelper.getTime());
        }
    }

    private void initDevicePermit() {
        // Shared devices without cached permissions fetch them first, then refresh the cloud
        // button from the new list before loading data.
        if (!deviceInfo.isMine() && !SharePermitHelper.s().hasCachePermission(iotId)) {
            SharePermitHelper.s().getPermission(deviceInfo, true, (code, isSuc) -> runOnUiThread(() -> {
                permissionList = SharePermitHelper.s().getCachePermission(deviceInfo);
                ivCloud.setEnabled(SharePermissionUtil.hasCloudPermission(permissionList));
                initDeviceData();
            }));
        } else {
            initDeviceData();
        }
    }

    private void initDeviceData() {
        JcpHelper jcpHelper = new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String functionName, int tag, boolean isSuccess, String result) {
                // A successful reply decides whether any storage is present. NVR needs a non-zero
                // disk count and other devices a non-null disk name; otherwise the no-SD overlay
                // replaces playback and no day is loaded.
                if (isSuccess && !TextUtils.isEmpty(result)) {
                    if (recordType == DeviceFunType.NVR) {
                        int diskCount = DeviceUtil.getDiskCount(result);
                        if (diskCount == 0) {
                            cancelLoading();
                            noSdCard();
                            return;
                        }
                        // Owners get the SD settings button in the title bar unless the device
                        // reports TF car show support.
                        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
                            if (DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(deviceInfo.getIotId())) {
                                tlTitle.setRightVisibility(View.GONE);
                            } else {
                                tlTitle.setRightVisibility(View.VISIBLE);
                            }
                        }
                        // diskIndex is derived from the count and the raw reply and later handed
                        // to the SD info screens.
                        diskIndex = DeviceUtil.getDiskIndex(diskCount, result);
                        LogUtils.i(TAG, "disk_index_nvr:" + diskIndex);
                        ivFullMore.setVisibility(View.VISIBLE);
                    } else {
                        String diskName = DeviceUtil.getDiskName(result);
                        if (diskName == null) {
                            cancelLoading();
                            noSdCard();
                            return;
                        }
                        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
                            if (DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(deviceInfo.getIotId())) {
                                tlTitle.setRightVisibility(View.GONE);
                            } else {
                                tlTitle.setRightVisibility(View.VISIBLE);
                            }
                        }
                    }
                    changeVisibility();
                    resetDevice();
                } else {
                    ToastUtil.show(R.string.get_sd_information_fail);
                    changeVisibility();
                    resetDevice();
                }
            }
        });
        // NVRs are asked for their disk count, other devices for their recording config.
        jcpHelper.sendJCPCmd(0, recordType == DeviceFunType.NVR ? "diskcount  -act  list" : "devrecordcfg -act list", JcpDataType.GET_DATA);
        // onDeviceLoadedConfig runs either way. When the config is not cached it is fetched and
        // stored first, and it still runs if that fetch fails.
        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
            onDeviceLoadedConfig();
        } else {
            JcpHelper configJcpHelper = new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
                @Override
                public void onGetDataResult(String functionName, int tag, boolean isSuccess, String result) {
                    if (isSuccess && !TextUtils.isEmpty(result)) {
                        DeviceConfigHelper.getInstance().setConfigInfo(functionName, result);
                    }
                    onDeviceLoadedConfig();
                }
            });
            configJcpHelper.sendJCPCmd(0, "devappopt -act list", JcpDataType.GET_DATA);
        }
    }

    /**
     * Shows the channel panel and hides the bars it would cover; changeVisibility closes it again.
     */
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
        // Same clamp as initDevice: an out-of-range channel falls back to 1.
        if (channel > channelList.size()) {
            this.channel = 1;
        }
        subIotId = channelList.get(this.channel - 1).getIotId();
        btnChannel.setText(String.valueOf(this.channel));
        DeviceConfigHelper.getInstance().checkDeviceLoadedConfig(subIotId);
        // Both seek targets are cleared so the new channel starts at the beginning of the same day
        // instead of the earlier seek point.
        gotoTime2 = 0;
        gotoTime = 0;
        resetDevice();
    }

    /**
     * Reloads the current date and keeps any pending seek, unlike setDayTime.
     */
    private void resetDevice() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        setDayTimeReal(calendar);
    }

    private void setDayTime(Calendar calendar) {
        // Picking a new date drops any pending seek from the intent or message list.
        gotoTime2 = 0;
        gotoTime = 0;
        setDayTimeReal(calendar);
    }

    private void setDayTimeReal(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        tvDate.setText(year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day));
        tvDateFull.setText(year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day));
        // "Next day" is disabled on today.
        boolean today = DateUtil.isDateToday(year, month, day);
        ivDateNext.setEnabled(!today);
        ivDateNextFull.setEnabled(!today);
        // Record marks, file list and message list are loaded separately; each reply checks the
        // date on its own.
        queryRecordByDate(calendar);
        loadData();
        loadMessage();
    }

    /**
     * Clears the previous day's state, then queries the window [day start, day start + 86400000
     * ms).
     */
    private void loadData() {
        releasePlay();
        loading();
        long formatDate = DateTimeUtil.formatDate(year, month, day);
        long nextDate = formatDate + 86400000L;
        // Shared users only see files after their permission time, read from entry 6 of
        // permissionList. Without SD permission the start becomes Long.MAX_VALUE, so start >=
        // nextDate and an empty list is delivered.
        if (deviceInfo.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
            boolean hasPermission = SharePermissionUtil.hasSdPermission(permissionList);
            long time = hasPermission ? permissionList.get(6).getPermissionTime() : Long.MAX_VALUE;
            formatDate = Math.max(time, formatDate);
        }
        // No time left to query: the day is shown as having no records without asking the device.
        if (formatDate >= nextDate) {
            loadDataSuc(new ArrayList<>());
        } else if (recordType == DeviceFunType.NVR) {
            // The NVR query takes whole seconds since the epoch.
            int utcStart = (int) (formatDate / 1000);
            int utcEnd = (int) (nextDate / 1000);
            // The query runs 500 ms later; the callback's date check drops it if the user moves on
            // meanwhile.
            handler.postDelayed(() -> queryNvrRecord(year, month, day, 1, utcStart, utcEnd), 500);
        } else {
            String formatStart = DateTimeUtil.getTimeStringDefaultPattern(formatDate);
            // formatEnd is only the date; queryRecord appends 23:59:59 to it.
            String formatEnd = year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day);
            handler.postDelayed(() -> queryRecord(year, month, day, 1, formatStart, formatEnd, new ArrayList<>()), 500);
        }
    }

    private void queryNvrRecord(final int y, final int m, final int d, int research, int utcStart, int utcEnd) {
        // Captured so the reply is ignored when the channel changed while the request was in
        // flight.
        final String iotSubId = this.subIotId;
        ServiceQueryRecordListManager recordListManager = new ServiceQueryRecordListManager(iotSubId, (success, result, code) -> {
            if (year == y && month == m && day == d && iotSubId.equals(RecordSdActivity.this.subIotId)) {
                if (success && result != null) {
                    try {
                        List<RecordInfoBean> list = new ArrayList<>();
                        // Start and end are UTC seconds; subtracting the day start in seconds
                        // gives seconds of the day. With base B, begin B+3600 and end B+3900, the
                        // entry gets startLen 3600, endLen 3900 and timeLen 300000 ms.
                        int base = (int) (DateTimeUtil.formatDate(y, m, d) / 1000);
                        for (RecordNvrListBean.RecordListBean recordListBean : result) {
                            RecordInfoBean recordInfoBean = new RecordInfoBean();
                            if (recordListBean == null) continue;
                            int startTime = recordListBean.getBeginTime();
                            int endTime = recordListBean.getEndTime();
                            // Null entries and entries whose begin is after their end are skipped.
                            if (startTime > endTime) continue;
                            recordInfoBean.setStartTime(startTime * 1000L);
                            recordInfoBean.setTimeLen((endTime - startTime) * 1000L);
                            recordInfoBean.setStartLen(startTime - base);
                            recordInfoBean.setEndLen(endTime - base);
                            // Type 1 is an alarm recording; every other type counts as a plan
                            // recording.
                            recordInfoBean.setRecordType(recordListBean.getType() == 1 ? RecordType.ALERT_RECORD : RecordType.PLAN_RECORD);
                            list.add(recordInfoBean);
                        }
                        loadDataSuc(list);
                    } catch (Exception e) {
                        loadDataErr(null);
                    }
                } else {
                    // Code 6205 also switches to the offline overlay; every other failure only
                    // shows the load error.
                    if (code == 6205) {
                        deviceOffline();
                        loadDataErr(getString(R.string.code_28504));
                    } else if (code == 20056) {
                        loadDataErr(getString(R.string.video_load_error));
                    } else {
                        loadDataErr(getString(R.string.video_load_error));
                    }
                }
            }
        });
        recordListManager.sendJCPCmd(utcStart, utcEnd, 99, 100);
    }

    /**
     * Pages through the device's file search. The first call uses research 1 and later calls 0,
     * and unique .mp4 names pile up in allRecord until the reply's complete flag is no longer 1.
     */
    private void queryRecord(final int y, final int m, final int d, int research, String formatStart, String formatEnd, List<String> allRecord) {
        String cmd = String.format("searchfilecfg -act list -research %d -type 0 -suffix 2 -starttime '%s ' -endtime '%s 23:59:59' -itemnum 50", research, formatStart, formatEnd);
        if (recordType == DeviceFunType.QPC) {
            // QPC devices pick the stream by id: 0 for channel 1, 1 for the other.
            cmd = cmd + " -id " + (channel == 1 ? 0 : 1);
        }
        JcpHelper jcpHelper = new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String functionName, int tag, boolean isSuccess, String result) {
                // Replies for a date that is no longer selected are dropped.
                if (year == y && month == m && day == d) {
                    if (isSuccess && !TextUtils.isEmpty(result)) {
                        try {
                            Map<String, String> map = StringUtil.strToMap(result, ";");
                            // An unparsable reply goes to the catch and is reported as a load
                            // error.
                            if (map == null) throw new Exception();
                            int complete = DataUtil.convertToInt(map.get("complete"), 0);
                            int itemnum = DataUtil.convertToInt(map.get("itemnum"), 0);
                            String resultlist = map.get("resultlist");
                            if (itemnum > 0 && resultlist != null) {
                                String[] filesTemp = resultlist.split("#");
                                LogUtils.i(TAG, "Length:" + filesTemp.length);
                                // Reading stops at whichever is smaller, the reported item count
                                // or the number of '#'-separated parts.
                                for (int i = 0; i < itemnum && i < filesTemp.length; i++) {
                                    if (!TextUtils.isEmpty(filesTemp[i]) && filesTemp[i].contains(".mp4")) {
                                        if (!allRecord.contains(filesTemp[i])) {
                                            allRecord.add(filesTemp[i]);
                                        }
                                    }
                                }
                            }
                            // complete == 1 means more pages, so the same window is requested
                            // again with the names gathered so far.
                            if (complete == 1) {
                                queryRecord(y, m, d, 0, formatStart, formatEnd, allRecord);
                            } else {
                                int base = (int) (DateTimeUtil.formatDate(y, m, d) / 1000);
                                List<RecordInfoBean> list = new ArrayList<>();
                                for (String morRecord : allRecord) {
                                    // Only 17-character names are parsed. For a name whose
                                    // characters 2–7 are "123456" and 9–12 are "0060", the start
                                    // is 12:34:56 on the selected date, startLen 45296, timeLen 60
                                    // s and endLen 45356.
                                    if (morRecord.length() != 17) continue;
                                    RecordInfoBean recordInfoBean = new RecordInfoBean();
                                    String timeStr = y + StringUtil.getZeroStr(m) + StringUtil.getZeroStr(d) + morRecord.substring(2, 8);
                                    long startTime = DateTimeUtil.convertStringTimeToLong(timeStr, "yyyyMMddHHmmss");
                                    int timeLen = DataUtil.convertToInt(morRecord.substring(9, 13), 0);
                                    recordInfoBean.setStartTime(startTime);
                                    recordInfoBean.setTimeLen(timeLen * 1000L);
                                    recordInfoBean.setStartLen((int) (startTime / 1000 - base));
                                    recordInfoBean.setEndLen(recordInfoBean.getStartLen() + timeLen);
                                    // Names starting with A or W are alarm recordings; all others
                                    // are plan recordings.
                                    recordInfoBean.setRecordType(morRecord.substring(0, 1).matches("[AW]") ? RecordType.ALERT_RECORD : RecordType.PLAN_RECORD);
                                    list.add(recordInfoBean);
                                }
                                loadDataSuc(list);
                            }
                        } catch (Exception e) {
                            loadDataErr(null);
                        }
                    } else {
                        loadDataErr(null);
                    }
                }
            }
        });
        jcpHelper.sendJCPCmd(0, cmd, JcpDataType.GET_DATA);
    }

    /**
     * A null message shows the generic info error.
     */
    private void loadDataErr(String msg) {
        cancelLoading();
        ToastUtil.show(msg == null ? getString(R.string.get_info_error) : msg);
    }

    private void loadDataSuc(List<RecordInfoBean> result) {
        LogUtils.i(TAG, "recordList:" + result.size());
        cancelLoading();
        recordAll.clear();
        recordAll.addAll(result);
        // Start times in one day differ by at most 86400000 ms, so the long difference fits the
        // int the comparator returns.
        Collections.sort(recordAll, (o1, o2) -> (int) (o1.getStartTime() - o2.getStartTime()));
        checkPlayRecord();
    }

    /**
     * Rebuilds recordPlay from recordAll and the alarm-only flag, updates the ruler, then starts
     * playback.
     */
    private void checkPlayRecord() {
        recordPlay.clear();
        for (RecordInfoBean recordInfoBean : recordAll) {
            if (isPlayAll || recordInfoBean.getRecordType() == RecordType.ALERT_RECORD) {
                recordPlay.add(recordInfoBean);
            }
        }
        // An empty selection stops the player and shows the no-record overlay; the ruler is reset
        // to 0 below.
        if (recordPlay.isEmpty()) {
            isNormalPlay = false;
            stopPlay();
            textureViewContainer.noRecord(true);
        } else {
            isNormalPlay = true;
            textureViewContainer.normalRecord();
        }
        timeRulerView.setRulerData(recordPlay);
        if (recordPlay.isEmpty()) {
            timerHelper.setTime(0);
        } else {
            cbPlayAlarm.setVisibility(View.VISIBLE);
            tvPlayAlarm.setVisibility(View.VISIBLE);
            // A pending seek is converted to seconds of the day and used once; otherwise playback
            // starts at 0, which lands on the first file because every startLen is at least 0.
            long time = gotoTime;
            if (time > 0) {
                playAtTime(DateTimeUtil.getTimeInDay(time));
                gotoTime = 0;
            } else {
                playAtTime(0);
            }
        }
    }

    /**
     * Called as the ruler advances. Past the last file's end, playback stops.
     */
    @Override
    public void onTime(int time) {
        if (recordPlay.size() > 0 && time >= recordPlay.get(recordPlay.size() - 1).getEndLen()) {
            timerHelper.stopTimer();
            if (isNormalPlay) {
                isNormalPlay = false;
                textureViewContainer.normalRecord();
            }
            stopPlay();
            return;
        }
        // recordPlay is sorted by start, so the first match is either the file containing the time
        // or, in a gap, the next file, which is then started at its own beginning.
        for (int i = 0; i < recordPlay.size(); i++) {
            RecordInfoBean recordInfoBean = recordPlay.get(i);
            int startLen = recordInfoBean.getStartLen();
            int endLen = recordInfoBean.getEndLen();
            if (startLen <= time && time < endLen) {
                // The player is restarted only when the time has crossed into a different file.
                if (playFileIndex == null || playFileIndex != i) {
                    startPlayVideo(i, time);
                }
                break;
            } else if (startLen >= time && endLen > time) {
                startPlayVideo(i, startLen);
                break;
            }
        }
    }

    /**
     * A drag started: the label is shown and its pending hide is cancelled.
     */
    @Override
    public void onTouchBegin() {
        handler.removeMessages(MSG_WHAT_MSG_SHOW_TIME);
        tvTimeInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTimeInfo(int time) {
        // The label text follows the drag only while it is visible.
        if (tvTimeInfo.getVisibility() == View.VISIBLE) {
            tvTimeInfo.setText(DetectorUtil.secondToSecondStr(time));
        }
    }

    /**
     * Drag released: the label hides 3 s later, the message list scrolls to the nearest message,
     * and playback jumps to the chosen second.
     */
    @Override
    public void playTime(int time) {
        handler.sendEmptyMessageDelayed(MSG_WHAT_MSG_SHOW_TIME, 3000);

        adapter.scrollToTime(time, layoutManager, messageRv);
        playAtTime(time);
    }

    /**
     * Like onTime, but it restarts even within the current file, since the user chose this time.
     * Past the end it shows the no-record overlay instead of the normal one.
     */
    private void playAtTime(int time) {
        if (recordPlay.size() > 0 && time >= recordPlay.get(recordPlay.size() - 1).getEndLen()) {
            timerHelper.stopTimer();
            if (isNormalPlay) {
                isNormalPlay = false;
                textureViewContainer.noRecord(false);
            }
            stopPlay();
            return;
        }
        for (int i = 0; i < recordPlay.size(); i++) {
            RecordInfoBean recordInfoBean = recordPlay.get(i);
            int startLen = recordInfoBean.getStartLen();
            int endLen = recordInfoBean.getEndLen();
            if (startLen <= time && time < endLen) {
                startPlayVideo(i, time);
                break;
            } else if (startLen >= time && endLen > time) {
                startPlayVideo(i, startLen);
                break;
            }
        }
    }

    /**
     * Moves the ruler to the target and shows progress. A ready or buffering player just seeks
     * (45296 s → 45296000 ms); otherwise a whole-day source is opened with the target as its start
     * offset.
     */
    private void startPlayVideo(int fileIndex, int time) {
        timerHelper.setTime(time);
        isPlayerPause = false;
        Integer preFileIndex = playFileIndex;
        playFileIndex = fileIndex;
        isNormalPlay = true;
        textureViewContainer.normalRecord();
        textureViewContainer.showProgress();
        if (player.getPlayerState() == LVPlayerState.STATE_READY || player.getPlayerState() == LVPlayerState.STATE_BUFFERING) {
            LogUtils.i(TAG, "seekTo:" + time);
            player.seekTo(time * 1000L);
        } else {
            LogUtils.i(TAG, "start:" + time);
            int startUtc = (int) (DateTimeUtil.formatDate(year, month, day) / 1000);
            // 86399 s after the day start is its last second.
            int endUtc = startUtc + 86399;
            // A previous file's stream is stopped before the new source is set; on first play
            // there is nothing to stop.
            if (preFileIndex != null) player.stop();
            player.setDataSourceByLocalRecordTime(subIotId, startUtc, endUtc, time * 1000L, 0);
            player.start();
        }
    }

    /**
     * Toggles pause. Resuming a ready player restarts the ruler timer, while a player that is not
     * ready is retried when there is content. Pausing only works when ready; otherwise the button
     * starts playback at the ruler time.
     */
    @OnClick({R.id.ivPause, R.id.ivFullPause})
    void ivPause() {
        handler.removeMessages(MSG_WHAT_4G_CLOSE0);
        if (isPlayerPause) {
            start4GTimer();
            isPlayerPause = false;
            ivPause.setImageResource(R.drawable.ico_back_pause_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_pause);
            if (playerReady) {
                timerHelper.startTimer(speed);
                player.resume();
            } else if (isNormalPlay) {
                retryPlayer();
            }
        } else {
            if (playerReady) {
                isPlayerPause = true;
                ivPause.setImageResource(R.drawable.ico_back_play_nor);
                ivFullPause.setImageResource(R.drawable.icon_f_back1_play);
                timerHelper.stopTimer();
                player.pause();
            } else {
                start4GTimer();
                playAtTime(timerHelper.getTime());
            }
        }
    }

    /**
     * Clears the retry/error overlay before replaying from the ruler's position.
     */
    private void retryPlayer() {
        textureViewContainer.hideUI();
        playAtTime(timerHelper.getTime());
    }

    /**
     * Returns to a clean slate before a day loads: no playback, 1x speed, empty lists and an empty
     * ruler at time 0.
     */
    private void releasePlay() {
        stopPlay();
        textureViewContainer.normalRecord();
        selectSpeed(1, R.drawable.icon_speed_1x, R.drawable.icon_full_speed_1x);
        recordAll.clear();
        recordPlay.clear();
        isNormalPlay = false;
        timerHelper.setTime(0);
        timeRulerView.setRulerData(null);
        timeRulerView.reset();
    }

    /**
     * Clearing playFileIndex makes the next onTime or playAtTime start a fresh stream; any local
     * recording is stopped along with the player.
     */
    private void stopPlay() {
        isPlayerPause = false;
        playFileIndex = null;
        screenIconEnable(false);
        recordHelper.stopRecord();
        player.stop();
        if (isNormalPlay) {
            textureViewContainer.showRetry();
        }
        timerHelper.stopTimer();
    }

    @OnClick({R.id.ivVoice, R.id.ivFullVoice})
    void clickVoice() {
        voiceOpen = !voiceOpen;
        setVoice(voiceOpen);
    }

    /**
     * Only the player's mute state and icons change; voiceOpen keeps the user's choice.
     */
    private void setVoice(boolean open) {
        player.mute(!open);
        ivVoice.setImageResource(open ? R.drawable.icon_f_voice_yes : R.drawable.icon_f_voice_no);
        ivFullVoice.setImageResource(open ? R.drawable.icon_f_voice_yes_circle : R.drawable.icon_f_voice_no_circle);
    }

    /**
     * Only for 4G devices, and only if no check is pending, so repeated READY states or resumes do
     * not push the 15-minute deadline back.
     */
    private void start4GTimer() {
        if (!isFinishing() && DeviceUtil.deviceIs4G(deviceInfo) && !handler.hasMessages(MSG_WHAT_4G_CLOSE0)) {
            handler.removeMessages(MSG_WHAT_4G_CLOSE0);
            handler.sendEmptyMessageDelayed(MSG_WHAT_4G_CLOSE0, timeMin4G);
        }
    }

    /**
     * Only the orientation is requested here; setFullScreen does the layout switch.
     */
    @OnClick(R.id.ivFull)
    void clickFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    }

    @OnClick(R.id.ivBackFull)
    void clickCancelFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    /**
     * Swaps the player and record-overlay layout params, moves the ruler and its label into the
     * container for the mode, and resets video zoom.
     */
    @Override
    public void setFullScreen(boolean isFull) {
        super.setFullScreen(isFull);
        if (isFull) {
            isFullScreen = true;
            changeVisibility();
            layoutPlayer.setLayoutParams(parentPlayLp2);
            layoutRecord.setLayoutParams(layoutRecordLp2);
            // The views are detached first, since a view can have only one parent when re-added.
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
     * Fetches the days with recordings for the calendar's month, once per month. The key is only
     * stored on success, so failed months are asked again.
     */
    private void queryRecordByDate(Calendar calendar) {
        boolean deviceSupportDateList = DeviceConfigHelper.getInstance().getDeviceSupportDateList(iotId);
        if (!deviceSupportDateList) return;
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;
        // Key format: year followed by the month padded to two digits, so month 3 becomes "03".
        final String yearMonth = "" + year + (month <= 9 ? "0" : "") + month;
        if (querySets.contains(yearMonth)) return;
        JcpHelper jcpHelper = new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String functionName, int tag, boolean isSuccess, String result) {
                if (isSuccess && !TextUtils.isEmpty(result)) {
                    querySets.add(yearMonth);
                    String regex = "[^\\d,]";
                    // Everything except digits and commas is removed, leaving a comma-separated
                    // list of day numbers; parts that do not parse are skipped.
                    String date = result.replaceAll(regex, "");
                    String[] daysStr = date.split(",");
                    for (String day : daysStr) {
                        int dayInt = 0;
                        try {
                            dayInt = Integer.parseInt(day);
                            markDays.add(DateTimeUtil.formatDate(year, month, dayInt));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // Marks are pushed to the calendar only while it is open; tvDate pushes the
                    // stored set when it opens.
                    if (calendarViewHelper.getDialog().isShowing()) {
                        List<Long> longs = new ArrayList<Long>(markDays);
                        calendarViewHelper.setMarkDays(longs);
                    }
                }
            }
        });
        jcpHelper.sendJCPCmd(0, String.format("queryrecord -act list -month %s", yearMonth), JcpDataType.GET_DATA);
    }

    /**
     * Devices that can list recorded days get the marked calendar; others get a plain date picker,
     * created once and reused.
     */
    @OnClick({R.id.tvDate, R.id.tvDateFull})
    void tvDate() {
        boolean deviceSupportDateList = DeviceConfigHelper.getInstance().getDeviceSupportDateList(iotId);
        if (deviceSupportDateList) {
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
                dateDialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog, (view, pickedYear, pickedMonth, pickedDay) -> {
                    if (dateDialog != null && dateDialog.isShowing()) {
                        dateDialog.dismiss();
                        dateDialog = null;
                    }
                    // DatePicker months are 0-based, so one is added to match this class's 1-based
                    // month.
                    pickedMonth = pickedMonth + 1;
                    // Dates rejected by DateUtil.validDate show a toast and do not load.
                    if (!DateUtil.validDate(pickedYear, pickedMonth, pickedDay)) {
                        ToastUtil.show(R.string.record_date_bigger_than_today);
                        return;
                    }
                    // Picking the date already shown does not reload.
                    if (year != pickedYear || month != pickedMonth || day != pickedDay) {
                        Calendar pickedCalendar = Calendar.getInstance();
                        pickedCalendar.set(pickedYear, pickedMonth - 1, pickedDay);
                        setDayTime(pickedCalendar);
                    }
                }, year, month - 1, day);
            }
            if (!dateDialog.isShowing()) {
                DatePicker dp = dateDialog.getDatePicker();
                dp.updateDate(year, month - 1, day);
                dateDialog.show();
            }
        }
    }

    @OnClick({R.id.ivDatePre, R.id.ivDatePreFull})
    void ivDatePre() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day - 1);
        // The full set fixes the current date; adding -1 day rolls over month and year, so the 1st
        // of a month becomes the last day of the previous one.
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        setDayTime(calendar);
    }

    @OnClick({R.id.ivDateNext, R.id.ivDateNextFull})
    void ivDateNext() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day + 1);
        // Adding one day rolls over in the same way; the button is disabled on today.
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        setDayTime(calendar);
    }

    @OnClick(R.id.ivCloud)
    void viewCloud() {
        // Same rule as the button's enabled state.
        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE || SharePermissionUtil.hasCloudPermission(permissionList)) {
            DeviceUtil.openCloud(this, true, deviceInfo, channel, glType, false);
        }
    }

    /**
     * Opens the storage info screen for the device type; nothing opens for devices with TF car
     * show support.
     */
    private void sdcardServer() {
        boolean deviceTFCar = DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(deviceInfo.getIotId());
        if (deviceTFCar) {
            return;
        }
        if (recordType == DeviceFunType.NVR) {
            boolean diskAll = DeviceConfigHelper.getInstance().getDiskAll(iotId);
            // NVRs with getDiskAll set go to the NVR disk screen; other NVRs use the plain SD
            // screen with the NVR flag set.
            if (diskAll) {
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
        } else if (recordType == DeviceFunType.NORMAL) {
            Intent intent = new Intent(this, SDInfoActivity.class);
            intent.putExtra("iotId", iotId);
            intent.putExtra("chn_no", channel);
            intent.putExtra("mDeviceIsNvr", false);
            intent.putExtra("disk_index", diskIndex);
            startActivity(intent);
        } else if (recordType == DeviceFunType.QPC) {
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
        boolean deviceIs4G = DeviceUtil.deviceIs4G(deviceInfo);
        // 4G devices and APC, SPC and QPC types get a watermark; NVR captures are tagged with the
        // channel's sub-device id.
        boolean watermark = deviceIs4G || DeviceUtil.containsType(deviceInfo, DeviceType.APC, DeviceType.SPC, DeviceType.QPC);
        recordHelper.clickCapture(new PlayerVodImpl(player), recordType == DeviceFunType.NVR ? subIotId : iotId, channel, watermark);
    }

    @OnClick({R.id.ivRecord, R.id.ivFullRecord})
    void ivRecord() {
        recordHelper.clickRecord(new PlayerVodImpl(player), iotId);
    }

    @OnClick(R.id.ivSnapPlay)
    void clickRecordPlay() {
        recordHelper.clickRecordPlay();
    }

    @OnClick(R.id.ivSnapShow)
    void clickPicture() {
        recordHelper.clickPicture();
    }

    @OnClick({R.id.ivSpeed, R.id.ivFullSpeed})
    void ivSpeed(View view) {
        // The speed popup only opens for devices that support multi-speed playback.
        boolean deviceSupportMultiple = DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId);
        if (deviceSupportMultiple) {
            popupWindowHelperSpeed.showFromTopCenter(view);
        }
    }

    /**
     * Restarts the ruler timer at the new speed while playing, and applies it to the player.
     */
    private void selectSpeed(int dev, int strId, int fullStrId) {
        popupWindowHelperSpeed.dismiss();
        ivSpeed.setImageResource(strId);
        ivFullSpeed.setImageResource(fullStrId);
        speed = dev;
        if (playerReady && !isPlayerPause) timerHelper.startTimer(speed);
        // Applied to the player even when it is not playing.
        player.setPlaybackSpeed(speed);
        // Speeds other than 1x mute audio.
        checkSpeed();
    }

    private void checkSpeed() {
        // At 1x the user's last voice choice is restored; at other speeds audio is muted and the
        // voice buttons are disabled while voiceOpen is kept.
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

    /**
     * Each zoom button pair is enabled exactly when the matching flag from the ruler is false.
     */
    @Override
    public void onScaleChanged(float scale, boolean canSmaller, boolean canBigger) {
        ivZoomOut.setEnabled(!canSmaller);
        ivZoomOutFull.setEnabled(!canSmaller);

        ivZoomIn.setEnabled(!canBigger);
        ivZoomInFull.setEnabled(!canBigger);
    }

    /**
     * Runs after device config is available: shows the speed buttons if supported and sets the
     * time overlay's OSD format.
     */
    private void onDeviceLoadedConfig() {
        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId)) {
            ivSpeed.setVisibility(View.VISIBLE);
            ivFullSpeed.setVisibility(View.VISIBLE);
        }
        if (timeView != null) {
            boolean deviceSupportOSD = DeviceConfigHelper.getInstance().getDeviceSupportOsd(iotId);
            if (deviceSupportOSD) {
                // get osdweek
                JcpHelper jcpHelper = new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
                    @Override
                    public void onGetDataResult(String functionName, int tag, boolean isSuccess, String result) {
                        // Missing keys fall back to dateformat 2, osdweek 0 and osdlanguage 0; a
                        // failed or unrelated reply uses the same fixed bean as devices without
                        // OSD support.
                        Map<String, String> resultMap = StringUtil.strToMap(result, ";");
                        VideoTimeView.OSDBean osdBean;
                        if (isSuccess && result != null && result.contains("dateformat") && resultMap != null) {
                            int dateFormat = DataUtil.convertToInt(resultMap.get("dateformat"), 2);
                            int osdweek = DataUtil.convertToInt(resultMap.get("osdweek"), 0);
                            int osdlanguage = DataUtil.convertToInt(resultMap.get("osdlanguage"), 0);
                            osdBean = new VideoTimeView.OSDBean(dateFormat, osdweek, osdlanguage);
                        } else {
                            osdBean = new VideoTimeView.OSDBean(4, 0, 0);
                        }
                        timeView.setLiveOsdBean(osdBean);
                    }
                });
                jcpHelper.sendJCPCmd(0, "osdcfg -act list", JcpDataType.GET_DATA);
            } else {
                timeView.setLiveOsdBean(new VideoTimeView.OSDBean(4, 0, 0));
            }
        }
    }

    /**
     * Forces portrait and hides the bottom and function bars so only the no-SD message shows.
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
     * Switches to the offline overlay in portrait and hides the bottom bar.
     */
    private void deviceOffline() {
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        textureViewContainer.deviceOffline();
        layoutBottom.setVisibility(View.GONE);
    }

    /**
     * Hides every bar and the channel panel, then shows the full-screen or portrait set for the
     * current mode. NVRs also get the channel button back.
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


    /**
     * Clears the list at once so the old day's messages do not linger while the request runs.
     */
    private void loadMessage() {
        final String[] iotIds = new String[]{subIotId};
        messageList.clear();
        adapter.notifyDataSetChanged();
        messageRv.scrollToPosition(0);
        // The message seek target is read and cleared here so it applies to this load only.
        final long scrollTime = gotoTime2;
        gotoTime2 = 0;
        messagePageUtil.request(iotIds, year, month, day,
                (y, m, d, result) -> runOnUiThread(() -> {
                    // Replies for another date, or arriving after the screen started finishing,
                    // are ignored; otherwise the list scrolls to the seek time or back to the top.
                    if (year == y && month == m && day == d) {
                        if (!isFinishing()) {
                            messageList.clear();
                            messageList.addAll(result);
                            adapter.notifyDataSetChanged();
                            if (scrollTime > 0) {
                                int time = DateTimeUtil.getTimeInDay(scrollTime);
                                adapter.scrollToTime(time, layoutManager, messageRv);
                            } else {
                                messageRv.scrollToPosition(0);
                            }
                        }
                    }
                }));
    }
}
