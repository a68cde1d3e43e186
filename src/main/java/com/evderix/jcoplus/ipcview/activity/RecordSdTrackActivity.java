/*
 * Plays back one calendar day of recordings stored on a device's SD card, with a video player
 * drawn on a zoomable texture view and a time ruler that both shows and picks the playback second.
 * At start-up the device is classified as NVR, QPC or plain, which decides how the played
 * sub-device id is chosen and how the record list is fetched. The flow runs setDayTime → loadData
 * → queryNvrRecord or the paged queryRecord → loadDataSuc, which fills recordPlay in seconds from
 * midnight. From there playAtTime maps a ruler second to a record and startPlayVideo seeks or
 * opens a new stream. Each rendered frame calls checkTime, which moves the ruler, grows today's
 * timeline past the last known record and re-queries the list at most once a minute. A main-thread
 * handler runs the retry after today's stream ends, the 15-minute 4G capacity check and hiding the
 * time label, and all steps share the selected date, recordPlay and the play/pause flags.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.evderix.jcoplus.ipcview.enums.DeviceFunType;
import com.evderix.jcoplus.ipcview.util.CapacityHelper;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.ipcview.util.NvrChannelHelper;
import com.evderix.jcoplus.ipcview.util.PlayerVodImpl;
import com.evderix.jcoplus.ipcview.util.RecordHelper;
import com.evderix.jcoplus.ipcview.util.VideoHelper;
import com.evderix.jcoplus.ipcview.view.RecordTextureViewContainer;
import com.evderix.jcoplus.ipcview.view.SurfaceTextureListenerProxy;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureListenerImpl;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.jcoplus.setting.activity.NvrSDInfoActivity;
import com.evderix.jcoplus.setting.activity.SDInfoActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.ServiceQueryRecordListManager;
import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.share.util.SharePermissionUtil;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SD卡录像轨迹回放
 */
public class RecordSdTrackActivity extends BaseVideoActivity implements TimerRulerTrackHelper.TimerListener, DeviceSingleChannelAdapter.OnChannelChangeListener {

    /**
     * Milliseconds between quiet re-queries of today's record list once playback reaches the end
     * of the known records; checkTime compares it with the time since fillTime, so 60000 allows at
     * most one reload per minute.
     */
    private static final int fillInterval = 60000;
    /**
     * Posted 500 ms after today's stream ends while it was ready or buffering; the handler then
     * restarts playback at the ruler time if nothing else restarted it.
     */
    private static final int MSG_WHAT_RETRY_PLAY = 10;
    /**
     * Posted 15 minutes after a 4G device's stream becomes ready; refreshPermit and ivPause cancel
     * it, and the handler asks CapacityHelper whether playback may go on.
     */
    private static final int MSG_WHAT_4G_CLOSE0 = 41;//4G容量归0
    /**
     * Posted 3 s after the latest ruler drag to hide tvTimeInfo; each new drag removes the pending
     * one first, so the label stays up while the user keeps dragging.
     */
    private static final int MSG_WHAT_MSG_SHOW_TIME = 42;

    private final String TAG = "RecordSDActivityTAG";

    private Context context;
    /**
     * Id of the device passed in the intent, used for commands, config lookups and the 4G check;
     * the stream itself plays subIotId, which differs for NVR channels and QPC sub-devices.
     */
    private String iotId;


    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.layoutTop)
    View layoutTop;
    @BindView(R.id.btnChannel)
    TextView btnChannel;
    @BindView(skin.support.R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.viewChannel)
    View viewChannel;
    @BindView(R.id.channelListView)
    ListView channelListView;
    @BindView(R.id.layoutPlayer)
    RelativeLayout layoutPlayer;
    @BindView(R.id.playerContainer)
    RelativeLayout playerContainer;
    @BindView(R.id.ivPause)
    ImageView ivPause;
    @BindView(R.id.ivCloud)
    ImageView ivCloud;
    @BindView(R.id.ivDisk)
    ImageView ivDisk;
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
    @BindView(R.id.tvTimeInfo)
    TextView tvTimeInfo;
    @BindView(R.id.layoutTimeInfo)
    View layoutTimeInfo;
    @BindView(R.id.layoutDate)
    View layoutDate;
    @BindView(R.id.ivDatePre)
    ImageView ivDatePre;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.ivDateNext)
    ImageView ivDateNext;
    @BindView(R.id.cbPlayAlarm)
    CheckBox cbPlayAlarm;
    @BindView(R.id.tvPlayAlarm)
    TextView tvPlayAlarm;
    @BindView(R.id.layoutRecord)
    View layoutRecord;
    @BindView(R.id.ivVoice)
    ImageView ivVoice;
    @BindView(R.id.ivRecord)
    ImageView ivRecord;
    @BindView(R.id.ivCapture)
    ImageView ivCapture;
    @BindView(R.id.ivSpeed)
    ImageView ivSpeed;
    @BindView(R.id.ivZoomOut)
    ImageView ivZoomOut;
    @BindView(R.id.ivZoomIn)
    ImageView ivZoomIn;
    @BindView(R.id.layoutZoom)
    View layoutZoom;
    @BindView(R.id.layoutTimeRulerView)
    FrameLayout layoutTimeRulerView;
    @BindView(R.id.layoutBottom2)
    View layoutBottom2;
    @BindView(R.id.timeRulerView)
    TimeRulerView timeRulerView;
    @BindView(R.id.layoutBottom)
    View layoutBottom;
    @BindView(R.id.ivFull)
    ImageView ivFull;

    //topFull
    @BindView(R.id.layoutTopFull)
    View layoutTopFull;
    @BindView(R.id.ivBackFull)
    View ivBackFull;
    @BindView(R.id.tvTitleFull)
    TextView tvTitleFull;
    @BindView(R.id.ivFullMore)
    View ivFullMore;

    //timer
    @BindView(R.id.layoutDateFull)
    View layoutDateFull;
    @BindView(R.id.ivDatePreFull)
    ImageView ivDatePreFull;
    @BindView(R.id.tvDateFull)
    TextView tvDateFull;
    @BindView(R.id.ivDateNextFull)
    ImageView ivDateNextFull;
    @BindView(R.id.layoutTimeRulerViewFull)
    FrameLayout layoutTimeRulerViewFull;

    @BindView(R.id.layoutBottomFull)
    View layoutBottomFull;
    @BindView(R.id.ivFullPause)
    ImageView ivFullPause;
    @BindView(R.id.ivFullCapture)
    ImageView ivFullCapture;
    @BindView(R.id.ivFullRecord)
    ImageView ivFullRecord;
    @BindView(R.id.ivFullVoice)
    ImageView ivFullVoice;
    @BindView(R.id.ivFullSpeed)
    ImageView ivFullSpeed;
    @BindView(R.id.layoutRightFull)
    View layoutRightFull;
    @BindView(R.id.ivZoomInFull)
    ImageView ivZoomInFull;
    @BindView(R.id.ivZoomOutFull)
    ImageView ivZoomOutFull;
    @BindView(R.id.layoutZoomFull)
    View layoutZoomFull;

    @BindView(R.id.layoutFullSpeed)
    View layoutFullSpeed;

    /**
     * Popup holding the 1x, 2x and 4x buttons; each button goes through selectSpeed, which also
     * dismisses it.
     */
    private PopupWindowHelper popupWindowHelperSpeed;

    /**
     * Created in initPlayer; wraps the texture view the player draws on and shows the progress,
     * retry, no-record, no-card and offline overlays.
     */
    private RecordTextureViewContainer textureViewContainer;
    private DeviceInfoBean deviceInfo;
    private DeviceInfoStatus deviceInfoStatus;
    private List<PermissionDataBean> permissionList;
    /**
     * Set once in initData; picks the record query (NVR by seconds, others by file search), the
     * channel handling and the SD info screen opened.
     */
    private DeviceFunType recordType = DeviceFunType.NORMAL;
    /**
     * One-based channel number. For NVR it indexes channelList as channel - 1 and is reset to 1
     * when out of range; for QPC channel 1 selects the PTZ sub-device and any other value the
     * fixed one.
     */
    private int channel = 1;


    //change
    private boolean isFullScreen = false;
    /**
     * Portrait params of the player area, with height forced in initViews to 9/16 of the screen
     * width; parentPlayLp2 fills the parent in full screen.
     */
    private RelativeLayout.LayoutParams parentPlayLp1;//竖
    private RelativeLayout.LayoutParams parentPlayLp2;//横
    /**
     * Portrait params come from the inflated layout; the full-screen set is built in initViews and
     * setFullScreen swaps between them.
     */
    private RelativeLayout.LayoutParams layoutRecordLp1;
    private RelativeLayout.LayoutParams layoutRecordLp2;

    private NvrChannelHelper nvrChannelHelper;
    private QpcDeviceInfo qpcDeviceInfo;
    /**
     * Id handed to the player and to NVR record queries: the selected channel's id for NVR, the
     * PTZ or fixed sub-device for QPC, otherwise iotId itself.
     */
    private String subIotId;
    /**
     * Filled once from the NvrChannelHelper callback; initDevice and onChangeChannel index it with
     * channel - 1, so it must be non-empty before either runs.
     */
    private final List<ChannelBean> channelList = new ArrayList<>();
    private DeviceSingleChannelAdapter channelAdapter;


    /**
     * Created in initData, bound to the texture view in initPlayer, stopped and released in
     * onDestroy.
     */
    private LVVodPlayer player;//播放器实例
    private RecordHelper recordHelper;
    private TimerRulerTrackHelper timerHelper;
    /**
     * The user's sound choice. checkSpeed mutes the player at speeds other than 1x without
     * changing this field, and restores it when 1x is chosen again.
     */
    private boolean voiceOpen = false;
    /**
     * Current playback speed (1, 2 or 4); reapplied on every STATE_READY because a newly started
     * stream runs at normal speed unless told otherwise.
     */
    private int speed = 1;

    /**
     * Selected day with a one-based month, changed only in setDayTime. Async replies capture the
     * date they asked for and compare it with these fields to drop answers for a day no longer
     * shown.
     */
    private int year, month, day;
    /**
     * True when the selected day is today; it enables the retry-on-end loop, the timeline growth
     * in checkTime and the re-queries, and it disables the next-day buttons.
     */
    private boolean dateToday = true;

    /**
     * Records of the selected day sorted by start, in seconds from midnight; the ruler,
     * playAtTime, checkTime and getDayEndLen all read this one list.
     */
    private final List<RecordInfoBean> recordPlay = new ArrayList<>();


    /**
     * User pause flag; while set, checkTime leaves the ruler alone and ivPause resumes instead of
     * pausing.
     */
    private boolean isPlayerPause = false;//播放暂停
    /**
     * True from STATE_READY until stopPlay; enables capture, record and speed buttons and decides
     * whether the pause button pauses or restarts playback.
     */
    private boolean playerReady = false;
    /**
     * Index of the record last passed to startPlayVideo, cleared to null by stopPlay.
     */
    private Integer playFileIndex = null;
    /**
     * True from startPlayVideo until playback stops or ends at the day's last record. stopPlay
     * shows the retry overlay only while it is set, and player errors raise a toast only while it
     * is set.
     */
    private boolean isNormalPlay = false;
    /**
     * Last position, in seconds, returned by calculateTime; -1 at first so the first positive
     * position counts as a change.
     */
    private int playTime = -1;

    /**
     * Set to getDayEndLen after each list load; checkTime grows the timeline and re-queries once
     * playback passes it.
     */
    private int maxAreaTime;//可播放的最大长度(秒)
    /**
     * Wall-clock milliseconds of the last list load, used with fillInterval to space today's
     * re-queries.
     */
    private long fillTime = 0;//补录像时间
    /**
     * State seen by the previous listener call. stopPlay sets it to STATE_ENDED, which the retry
     * handler requires, and the STATE_ENDED branch uses it to retry only a stream that was
     * actually ready or buffering.
     */
    private LVPlayerState lastPlayerState = LVPlayerState.STATE_IDLE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are bound before initData, because initData and the
        // methods it calls use the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_sd);
        context = this;
        ButterKnife.bind(this);
        initData();
        // The portrait layout params are built in initViews from the screen width, so a landscape
        // start is turned back to portrait.
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    private boolean initData() {
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // Calendar months start at 0, while the activity keeps a one-based month throughout.
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);

        player = new LVVodPlayer(getApplicationContext());

        // The callback swaps the portrait and full-screen record icons between their stop and
        // record images as recording starts and stops.
        recordHelper = new RecordHelper(this, llRecordTime, tvRecordTime, layoutShowSnap, ivSnapShow, ivSnapPlay, recording -> {
            if (recording) {
                ivRecord.setImageResource(R.drawable.icon_f_stop_record);
                ivFullRecord.setImageResource(R.drawable.icon_stop_record1);
            } else {
                ivRecord.setImageResource(R.drawable.icon_record);
                ivFullRecord.setImageResource(R.drawable.icon_f_record_circle);
            }
        });

        timerHelper = new TimerRulerTrackHelper(timeRulerView, this);

        //获取设备信息
        Intent intent = (getIntent() == null) ? new Intent() : getIntent();
        iotId = intent.getStringExtra("iotId");
        deviceInfo = DeviceCache.getInstance().getDevice(iotId);
        deviceInfoStatus = (DeviceInfoStatus) intent.getSerializableExtra("DeviceInfoStatus");
        permissionList = (List<PermissionDataBean>) intent.getSerializableExtra("permission");
        channel = intent.getIntExtra("channel", 1);
        if (deviceInfo == null || deviceInfoStatus == null) {
            ActivityStackUtil.remove(this);
            return false;
        }

        // initViews needs deviceInfo, and initPlayer must run before any device branch because the
        // later record loading uses player, textureViewContainer and the ruler.
        initViews();
        initPlayer();
        // The ruler area stays hidden until initDevice's disk reply decides whether there is a
        // card.
        scrollView.setVisibility(View.GONE);

        //判断回放类型
        if (DeviceUtil.deviceIsNVR(deviceInfo)) {
            recordType = DeviceFunType.NVR;
            nvrChannelHelper = new NvrChannelHelper(iotId);
            // Channels arrive asynchronously; initDevice runs only after a non-empty list, since
            // it reads channelList.get(channel - 1). The loading spinner is shown only when
            // getChannel reports that it started, and the callback cancels it when filterEmpty is
            // set.
            boolean loadSucceed = nvrChannelHelper.getChannel((id, channelList, filterEmpty) -> {
                if (filterEmpty) {
                    cancelLoading();
                }
                if (channelList != null) {
                    this.channelList.addAll(channelList);
                }
                if (this.channelList.isEmpty()) {
                    ToastUtil.show(R.string.get_info_error);
                    return;
                }
                initDevice();
            });
            if (loadSucceed) {
                loading();
            }
        } else if (DeviceUtil.deviceIsQPC(deviceInfo)) {
            recordType = DeviceFunType.QPC;
            // QPC sub-device info comes from AllQpcSubHelper; initDevice later picks the PTZ or
            // fixed sub-device from it.
            qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(deviceInfo);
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
     * Sets titles and buttons, computes the portrait and full-screen layout params, builds the
     * speed popup and the calendar helper; it runs once from initData.
     */
    private void initViews() {
        tlTitle.getTvTitle().setTextSize(12f);
        tlTitle.setTitleText(deviceInfo.getNickName());
        tvTitleFull.setText(deviceInfo.getNickName());
        tlTitle.setLeftButtonListener(v -> onBackPressed());
        tlTitle.setRightVisibility(View.GONE);
        tlTitle.setRightBackground(R.drawable.ico_top_card);
        // The right title button, which opens the SD info screen, stays hidden until the disk
        // reply in initDevice shows it for owned devices.
        tlTitle.setRightButtonListener(v -> sdcardServer());

        // Cloud playback is open to the owner or to a share that has cloud permission; viewCloud
        // checks the same condition again.
        ivCloud.setEnabled(deviceInfo.getDeviceGetType() == DeviceShareType.MINE || SharePermissionUtil.hasCloudPermission(permissionList));
        ivDisk.setSelected(true);

        // The flag is cleared on entry so that onResume reloads the day only when the flag has
        // been set after this screen opened.
        AppHelper.formatedSD = false;
        int screenWidth = ScreenUtil.getScreenWidth(context);
        parentPlayLp1 = ((RelativeLayout.LayoutParams) layoutPlayer.getLayoutParams());
        // Keeps a 16:9 player in portrait; for example a screen width of 1080 px gives a height of
        // 1080 * 9 / 16 = 607 px after integer division.
        parentPlayLp1.height = screenWidth * 9 / 16;
        layoutPlayer.setLayoutParams(parentPlayLp1);
        parentPlayLp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutRecordLp1 = (RelativeLayout.LayoutParams) layoutRecord.getLayoutParams();
        // In full screen the record buttons sit vertically centred, 70 dp from the right edge.
        layoutRecordLp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutRecordLp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutRecordLp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutRecordLp2.rightMargin = DisplayUtil.dip2px(this, 70);

        // The popup view is inflated without a parent because it is owned by PopupWindowHelper;
        // only 1x, 2x and 4x are wired up and the 8x button is hidden.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_speed_play, null);
        popupWindowHelperSpeed = new PopupWindowHelper(view);
        view.findViewById(R.id.btn_1x).setOnClickListener(v -> selectSpeed(1, R.drawable.icon_speed_1x, R.drawable.icon_full_speed_1x));
        view.findViewById(R.id.btn_2x).setOnClickListener(v -> selectSpeed(2, R.drawable.icon_speed_2x, R.drawable.icon_full_speed_2x));
        view.findViewById(R.id.btn_4x).setOnClickListener(v -> selectSpeed(4, R.drawable.icon_speed_4x, R.drawable.icon_full_speed_4x));
        view.findViewById(R.id.btn_8x).setVisibility(View.GONE);  // 只提供1，2，4倍速

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  // 禁止屏幕休眠

        // The calendar dialog sends day picks and month arrows to onCalendarClickListener, which
        // loads a day or fetches that month's marked days.
        calendarViewHelper = new CalendarViewHelper(this, onCalendarClickListener);
    }


    /**
     * Puts the texture container into the player area and wires frame updates, taps and player
     * states into the playback logic; it ends by resetting visibility and playback state.
     */
    private void initPlayer() {
        textureViewContainer = new RecordTextureViewContainer(this);
        playerContainer.addView(textureViewContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // VideoHelper sets the player up before the texture view is attached to it.
        VideoHelper.init(player);
        player.setTextureView(textureViewContainer.textureView());

        // After a stop the last frame stays on screen instead of going blank.
        player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);

        //每帧刷新时同步播放时间
        textureViewContainer.textureView().setSurfaceTextureListener(new SurfaceTextureListenerProxy(textureViewContainer.textureView().getSurfaceTextureListener()) {
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                super.onSurfaceTextureUpdated(surface);
                checkTime();
            }
        });

        // Tapping the retry overlay restarts playback at the second currently shown on the ruler.
        textureViewContainer.setRetryListener(view -> retryPlayer());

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
                }
                return true;
            }
        });

        player.setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onPlayerStateChange(LVPlayerState state) {
                LogUtils.i(TAG, "playState= " + state);
                switch (state) {
                    // A ready stream hides the overlays, enables the buttons and reapplies a
                    // chosen non-1x speed if the device supports it. checkSpeed then sets the mute
                    // state for that speed, and the 4G timer starts.
                    case STATE_READY:
                        textureViewContainer.hideUI();
                        screenIconEnable(true);
                        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId) && speed != 1) {
                            player.setPlaybackSpeed(speed);
                        }
                        checkSpeed();
                        start4GTimer();
                        break;
                    case STATE_ENDED:
                        // On a past day, an end within 5 s of the last record's end clears
                        // isNormalPlay, so the stopPlay below shows no retry overlay; for example,
                        // with a last end of 80000 s and a ruler at 79996 s the flag is cleared.
                        if (!dateToday) {
                            if (isNormalPlay) {
                                if (timerHelper.getTime() >= getDayEndLen() - 5) {
                                    isNormalPlay = false;
                                }
                            }
                        }

                        // Today's recording can still be growing, so a stream that ends after
                        // being ready or buffering is retried after 20 * 25 = 500 ms. Clearing
                        // isNormalPlay first keeps stopPlay from showing the retry overlay
                        // meanwhile.
                        if (dateToday && (lastPlayerState == LVPlayerState.STATE_READY || lastPlayerState == LVPlayerState.STATE_BUFFERING)) {
                            LogUtils.i(TAG, "retry:sendEmptyMessageDelayed");
                            isNormalPlay = false;
                            // 当天录像播放结束后稍作延迟再重试，继续播放
                            handler.sendEmptyMessageDelayed(MSG_WHAT_RETRY_PLAY, 20 * 25);
                        }
                        // stopPlay sets lastPlayerState to STATE_ENDED, and the assignment after
                        // the switch keeps it ENDED here, which is the condition the retry message
                        // checks.
                        stopPlay();
                        break;
                    default:
                }
                lastPlayerState = state;
            }

            @Override
            public void onError(LVPlayerError error) {
                LogUtils.i(TAG, "player:error");
                if (!dateToday) {
                    if (isNormalPlay) {
                        if (timerHelper.getTime() >= getDayEndLen() - 5) {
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
        // Starts in the non-full-screen control layout with empty records, a 1x speed and the
        // ruler at 0.
        changeVisibility();
        releasePlay();
    }

    private void screenIconEnable(boolean enable) {
        // Records readiness and updates the buttons that depend on it.
        LogUtils.d("screenIconEnable:" + enable);
        playerReady = enable;
        refreshPermit();
    }

    private void refreshPermit() {
        boolean enable = playerReady;
        // Losing readiness also cancels the pending 4G capacity check, so it cannot stop a later
        // stream early.
        if (!enable) {
            handler.removeMessages(MSG_WHAT_4G_CLOSE0);
        }
        VideoHelper.setEnabled(enable, ivRecord, ivFullRecord, ivCapture, ivFullCapture, ivSpeed, ivFullSpeed);
        // The play/pause icon follows readiness: a ready stream shows pause, anything else shows
        // play.
        if (enable) {
            ivPause.setImageResource(R.drawable.ico_back_pause_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_pause);
        } else {
            ivPause.setImageResource(R.drawable.ico_back_play_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_play);
        }
    }

    /**
     * Tells a return from the background apart from the first onResume after onCreate, when
     * loading has already started.
     */
    private boolean isActivityPaused = false;

    @Override
    protected void onResume() {
        super.onResume();
        // On return, either the whole day is reloaded (the SD card was formatted in the meantime)
        // or playback resumes at the ruler's second.
        if (isActivityPaused) {
            isActivityPaused = false;
            //格式化SD卡后重新加载资源
            if (AppHelper.formatedSD) {
                AppHelper.formatedSD = false;
                resetDevice();
            } else {
                playAtTime(timerHelper.getTime());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isNormalPlay is cleared before stopPlay so that leaving the screen shows no retry
        // overlay; onResume restarts playback.
        isActivityPaused = true;
        isNormalPlay = false;
        stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The player is stopped and released, and every pending handler message is removed, so no
        // delayed retry or capacity check runs against the released player.
        player.stop();
        player.release();
        handler.removeMessages(MSG_WHAT_4G_CLOSE0);
        handler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("ResourceType")
    private void initDevice() {
        new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String iotId, int msgCode, boolean result, String value) {
                if (result && !TextUtils.isEmpty(value)) {
                    if (recordType == DeviceFunType.NVR) {
                        // For NVR the disk count is parsed from the reply; zero disks shows the
                        // no-card overlay, otherwise the matching disk index is kept for the SD
                        // info screens.
                        int count = DeviceUtil.getDiskCount(value);
                        if (count == 0) {
                            noSdCard();
                        } else {
                            // The SD info button is shown only to the owner, and only when the
                            // device does not report the TF flag checked by
                            // getDeviceSupportTFCarShow.
                            if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
                                if (DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(deviceInfo.getIotId())) {
                                    tlTitle.setRightVisibility(View.GONE);
                                } else {
                                    tlTitle.setRightVisibility(View.VISIBLE);
                                }
                            }
                            diskIndex = DeviceUtil.getDiskIndex(count, value);
                            LogUtils.i(TAG, "disk_index_nvr:" + diskIndex);

                            // Only NVR shows channel switching, both in full screen and in the
                            // portrait channel button.
                            ivFullMore.setVisibility(View.VISIBLE);
                            btnChannel.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.VISIBLE);
                            resetDevice();
                        }
                    } else if (recordType == DeviceFunType.QPC) {
                        // Non-NVR devices count as having a card when a disk name can be parsed
                        // from the reply.
                        if (DeviceUtil.getDiskName(value) == null) {
                            noSdCard();
                        } else {
                            if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
                                if (DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(deviceInfo.getIotId())) {
                                    tlTitle.setRightVisibility(View.GONE);
                                } else {
                                    tlTitle.setRightVisibility(View.VISIBLE);
                                }
                            }

                            scrollView.setVisibility(View.VISIBLE);
                            resetDevice();
                        }
                    } else {
                        if (DeviceUtil.getDiskName(value) == null) {
                            noSdCard();
                        } else {
                            if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
                                if (DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(deviceInfo.getIotId())) {
                                    tlTitle.setRightVisibility(View.GONE);
                                } else {
                                    tlTitle.setRightVisibility(View.VISIBLE);
                                }
                            }

                            scrollView.setVisibility(View.VISIBLE);
                            resetDevice();
                        }
                    }
                } else {
                    // A failed or empty disk query still loads the day's records, after a toast.
                    ToastUtil.show(R.string.get_sd_information_fail);
                    scrollView.setVisibility(View.VISIBLE);
                    resetDevice();
                }
            }
        }).sendJCPCmd(0, recordType == DeviceFunType.NVR ? "diskcount  -act  list" : "devrecordcfg -act list", JcpDataType.GET_DATA);

        // Cached options are applied at once; otherwise they are fetched, stored only when the
        // reply is non-empty, and applied on the UI thread in either case.
        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
            onDeviceLoadedConfig();
        } else {
            new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
                @Override
                public void onGetDataResult(String iotId, int msgCode, boolean result, String data) {
                    if (result && !TextUtils.isEmpty(data)) {
                        DeviceConfigHelper.getInstance().setConfigInfo(iotId, data);
                    }
                    runOnUiThread(() -> onDeviceLoadedConfig());
                }
            }).sendJCPCmd(0, "devappopt -act list", JcpDataType.GET_DATA);
        }

        if (recordType == DeviceFunType.NVR) {
            // An out-of-range channel falls back to 1; for example channel 5 with four channels
            // plays channelList.get(0).
            if (channel > channelList.size()) {
                channel = 1;
            }
            subIotId = channelList.get(channel - 1).getIotId();
            btnChannel.setText(String.valueOf(channel));
            channelAdapter = new DeviceSingleChannelAdapter(mContext, channelList, channel, false);
            channelListView.setAdapter(channelAdapter);

            // Channel picks from the list come back through onChangeChannel.
            channelAdapter.setOnChannelChangeListener(this);
        } else if (recordType == DeviceFunType.QPC) {
            //通道1打开旋转通道，其他打开固定通道
            if (channel != 1) {
                subIotId = qpcDeviceInfo.fixedDeviceInfo.getIotId();
            } else {
                subIotId = qpcDeviceInfo.ptzDeviceInfo.getIotId();
            }
        } else {
            subIotId = iotId;
        }
    }

    private void onDeviceLoadedConfig() {
        // The speed buttons are made visible only when the device reports multi-speed support;
        // otherwise their layout visibility is left as is.
        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId)) {
            ivSpeed.setVisibility(View.VISIBLE);
            ivFullSpeed.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ivFullMore, R.id.btnChannel})
    void clickChannel() {
        viewChannel.setVisibility(View.VISIBLE);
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
        // The list is closed first; the channel is then clamped, mapped to its sub-device id, and
        // the current day is reloaded for that sub-device.
        changeVisibility();
        this.channel = channel;
        if (channel > channelList.size()) {
            this.channel = 1;
        }
        subIotId = channelList.get(this.channel - 1).getIotId();
        btnChannel.setText(String.valueOf(this.channel));
        resetDevice();
    }

    /**
     * Disk index from the NVR disk reply, passed to the SD info screens as disk_index.
     */
    private int diskIndex;//通道SD卡索引

    /**
     * Reloads the currently selected day; used after the disk reply, a channel change and an SD
     * card format.
     */
    private void resetDevice() {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day);
        setDayTime(cal);
    }

    private CalendarViewHelper calendarViewHelper;

    /**
     * The only place the selected date changes. The fields are updated before any query starts, so
     * replies for the previous day fail their date check and are dropped.
     */
    private void setDayTime(Calendar cal) {
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;//calendar月份从0开始
        day = cal.get(Calendar.DAY_OF_MONTH);

        tvDate.setText(year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day));
        tvDateFull.setText(year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day));

        // Today cannot move forward, so both next-day buttons are disabled on today.
        dateToday = DateUtil.isDateToday(year, month, day);

        ivDateNext.setEnabled(!dateToday);
        ivDateNextFull.setEnabled(!dateToday);

        // Fetches the month's marked days for the calendar, then clears playback and loads this
        // day's records.
        queryRecordByDate(cal);

        loadData(true);
    }

    /**
     * With showLoading true, playback and ruler are cleared, a spinner is shown, and loadDataSuc
     * plays the first record. With false, as used by checkTime, the list is refreshed quietly
     * while playback continues.
     */
    private void loadData(boolean showLoading) {
        if (showLoading) {
            releasePlay();
            loading();
        }

        // Local midnight of the selected day in milliseconds; the range covers 86400000 ms, up to
        // the next midnight.
        long dayStart = DateTimeUtil.formatDate(year, month, day);
        long dayEnd = dayStart + 86400000L;//24:00

        // For a device shared with the user, the permission at index 6 carries a start time; when
        // it is later than midnight the query starts from it instead.
        if (deviceInfo.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
            if (permissionList != null) {
                long start = permissionList.get(6).getPermissionTime();
                if (start > dayStart) {
                    dayStart = start;
                }
            }
        }

        // If that start is at or after the end of the day, an empty list is shown without asking
        // the device.
        if (dayStart >= dayEnd) {
            loadDataSuc(showLoading, new ArrayList<>(), null);
            return;
        }

        // NVR queries take a range in epoch seconds; the other types take a formatted start time
        // and a date string to which the command adds 23:59:59.
        if (recordType == DeviceFunType.NVR) {
            int startSec = (int) (dayStart / 1000);
            int endSec = (int) (dayEnd / 1000);
            queryNvrRecord(showLoading, year, month, day, 1, startSec, endSec, null);
        } else {
            String startTime = DateTimeUtil.getTimeStringDefaultPattern(dayStart);
            String endTime = year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day);
            queryRecord(showLoading, year, month, day, 1, startTime, endTime, new ArrayList<>(), null);
        }
    }

    private void queryNvrRecord(final boolean playVideo, final int year, final int month, final int day,
                                int research, /*未使用*/ final int startSec, final int endSec, final String recFlag) {
        final String iotId = this.subIotId;
        new ServiceQueryRecordListManager(iotId, (end, recordList, errCode) -> {
            //不是同一天
            if (year != RecordSdTrackActivity.this.year || month != RecordSdTrackActivity.this.month || day != RecordSdTrackActivity.this.day) {
                return;
            } else if (!iotId.equals(RecordSdTrackActivity.this.subIotId)) {
                return;
            }
            // Begin and end are epoch seconds and become offsets from midnight; for example with
            // midnight at D, a record from D+3600 to D+3900 covers 3600..3900. Type 1 marks an
            // alert record, anything else a plan record.
            if (end && recordList != null) {
                try {
                    List<RecordInfoBean> dataList = new ArrayList<>();
                    int daySec = (int) (DateTimeUtil.formatDate(year, month, day) / 1000);

                    RecordInfoBean recordInfoBean;
                    for (RecordNvrListBean.RecordListBean bean : recordList) {
                        recordInfoBean = new RecordInfoBean();
                        // Null entries and entries whose begin is after their end are skipped.
                        if (bean == null) continue;
                        int startLen = bean.getBeginTime();
                        int endLen = bean.getEndTime();
                        if (startLen > endLen) continue;

                        recordInfoBean.setStartTime(startLen * 1000L);
                        recordInfoBean.setStartLen(startLen - daySec);
                        recordInfoBean.setEndLen(endLen - daySec);
                        recordInfoBean.setRecordType(bean.getType() == 1 ? RecordType.ALERT_RECORD : RecordType.PLAN_RECORD);
                        dataList.add(recordInfoBean);
                    }
                    loadDataSuc(playVideo, dataList, recFlag);
                } catch (Exception e) {
                    loadDataErr(null);
                }
            } else {
                // A broken connection shows the offline overlay and its message; every other
                // failure shows the generic load error.
                if (errCode == 6205) {//连接断开
                    deviceOffline();
                    loadDataErr(getString(R.string.code_28504));
                } else if (errCode == 20056) {
                    loadDataErr(getString(R.string.video_load_error));
                } else {
                    loadDataErr(getString(R.string.video_load_error));
                }
            }
        }).sendJCPCmd(startSec, endSec, 99, 100);
    }

    /**
     * Pages through the device's file search. Each reply adds its .mp4 names to fileList without
     * duplicates, and while complete is 1 the same query is sent again with research 0 and the
     * growing list. The recflag of the first reply is kept for every later page and for
     * loadDataSuc.
     */
    private void queryRecord(final boolean playVideo, final int year, final int month, final int day,
                             int research, final String startTime, final String endTime,
                             final List<String> fileList, final String recFlag) {
        // Each page asks for at most 50 items for the day; QPC devices also pass -id 0 for channel
        // 1 and -id 1 for any other channel.
        String cmd = String.format("searchfilecfg -act list -research %d -type 0 -suffix 2 -starttime '%s ' -endtime '%s 23:59:59' -itemnum 50", research, startTime, endTime);
        if (recordType == DeviceFunType.QPC) {
            cmd += " -id " + (channel == 1 ? 0 : 1);
        }
        new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String iotId, int msgCode, boolean result, String data) {
                // Replies for a day other than the one now selected are dropped.
                if (year != RecordSdTrackActivity.this.year || month != RecordSdTrackActivity.this.month || day != RecordSdTrackActivity.this.day) {
                    return;
                }
                if (result && !TextUtils.isEmpty(data)) {
                    try {
                        // The reply is a ';'-separated key/value string; a map that cannot be
                        // parsed goes to the error path through the thrown exception.
                        Map<String, String> map = StringUtil.strToMap(data, ";");
                        if (map == null) {
                            throw new Exception();
                        }
                        int complete = DataUtil.convertToInt(map.get("complete"), 0);
                        int itemNum = DataUtil.convertToInt(map.get("itemnum"), 0);
                        String newFlag = TextUtils.isEmpty(recFlag) ? map.get("recflag") : recFlag;
                        if (itemNum > 0) {
                            // resultlist holds '#'-separated names; at most itemNum of them are
                            // read, even when the list is longer.
                            String[] list = map.get("resultlist").split("#");
                            String fileTime;

                            LogUtils.i(TAG, "Length:" + list.length);
                            for (int i = 0; i < itemNum && i < list.length; i++) {
                                fileTime = list[i];
                                if (!TextUtils.isEmpty(fileTime)
                                        && fileTime.contains(".mp4") && !fileList.contains(fileTime)) {
                                    fileList.add(fileTime);
                                }
                            }
                        }

                        if (complete == 1) {//查询未完整进行下次查询
                            queryRecord(playVideo, year, month, day, 0, startTime, endTime, fileList, newFlag);
                            return;
                        }

                        int daySec = (int) (DateTimeUtil.formatDate(year, month, day) / 1000);

                        String fileTime;
                        long startDate;
                        int len;
                        RecordInfoBean recordInfoBean;
                        List<RecordInfoBean> dataList = new ArrayList<>();
                        for (String fileDate : fileList) {
                            // Only 17-character names are used. Characters 2–7 give the time of
                            // day as HHmmss, characters 9–12 the length in seconds, and a first
                            // letter A or W marks an alert. For example, "083015" with length
                            // "0120" gives 30615..30735 seconds from midnight.
                            if (fileDate.length() != 17) continue;
                            recordInfoBean = new RecordInfoBean();
                            fileTime = year + StringUtil.getZeroStr(month) + StringUtil.getZeroStr(day) + fileDate.substring(2, 8);
                            startDate = DateTimeUtil.convertStringTimeToLong(fileTime, "yyyyMMddHHmmss");
                            len = DataUtil.convertToInt(fileDate.substring(9, 13), 0);
                            recordInfoBean.setStartTime(startDate);
                            recordInfoBean.setStartLen((int) ((startDate / 1000) - daySec));
                            recordInfoBean.setEndLen(recordInfoBean.getStartLen() + len);
                            recordInfoBean.setRecordType(fileDate.substring(0, 1).matches("[AW]") ? RecordType.ALERT_RECORD : RecordType.PLAN_RECORD);
                            dataList.add(recordInfoBean);
                        }
                        loadDataSuc(playVideo, dataList, newFlag);
                    } catch (Exception e) {
                        loadDataErr(null);
                    }
                } else {
                    loadDataErr(null);
                }
            }
        }).sendJCPCmd(0, cmd, JcpDataType.GET_DATA);
    }

    private void loadDataErr(String msg) {
        // Clears the spinner and shows the given message, or the generic info error when it is
        // null.
        cancelLoading();
        ToastUtil.show(msg == null ? getString(R.string.get_info_error) : msg);
    }

    /**
     * Start offset of the last record after a load, or Integer.MAX_VALUE when the day has none.
     */
    private int lastRecordStartLen = Integer.MAX_VALUE;

    /**
     * Sorts the list, rebuilds recordPlay (split through AppHelper.splitRecordMin when a recflag
     * exists), refreshes the ruler and maxAreaTime, and resets fillTime. On a full load it either
     * parks the ruler at 0 or starts playback at the first record.
     */
    private void loadDataSuc(boolean isShowLoading, List<RecordInfoBean> dataList/*录像列表*/, String recFlag) {
        LogUtils.i(TAG, "recordList:" + dataList.size());
        cancelLoading();
        fillTime = System.currentTimeMillis();
        // Orders by start time, ascending.
        Collections.sort(dataList, (o1, o2) -> (int) (o1.getStartTime() - o2.getStartTime()));
        recordPlay.clear();
        if (TextUtils.isEmpty(recFlag)) {
            recordPlay.addAll(dataList);
        } else {
            for (RecordInfoBean bean : dataList) {
                recordPlay.addAll(AppHelper.splitRecordMin(bean, recFlag));
            }
        }

        if (recordPlay.isEmpty()) {
            // An empty day shows the no-record overlay; otherwise the normal view returns.
            textureViewContainer.noRecord(true);
            lastRecordStartLen = Integer.MAX_VALUE;
        } else {
            textureViewContainer.normalRecord();
            lastRecordStartLen = recordPlay.get(recordPlay.size() - 1).getStartLen();
        }
        timeRulerView.setRulerData(recordPlay);
        maxAreaTime = getDayEndLen();
        if (isShowLoading) {
            if (recordPlay.isEmpty()) {
                timerHelper.setTime(0);
            } else {
                cbPlayAlarm.setVisibility(View.GONE);
                tvPlayAlarm.setVisibility(View.GONE);
                // playAtTime(0) reaches the first record through its "next record after time"
                // branch, so playback begins at that record's start.
                playAtTime(0);
            }
        }

    }

    /**
     * Formats seconds as zero-padded HH:mm:ss; for example 3725 gives hour 1, minute 62 % 60 = 2
     * and second 5, so "01:02:05".
     */
    public static String getTimeByCurrentSecond(int currentSecond) {
        int hour = currentSecond / 3600;
        int minute = currentSecond / 60 % 60;
        int second = currentSecond % 60;

        return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
    }

    /**
     * End offset of the last entry in recordPlay, which is the latest-starting record since the
     * list is sorted by start; 0 when the day is empty.
     */
    private int getDayEndLen() {
        int maxTime = 0;
        if (!recordPlay.isEmpty()) {
            maxTime = recordPlay.get(recordPlay.size() - 1).getEndLen();
        }
        return maxTime;
    }

    /**
     * Runs on every rendered frame. It does nothing unless the player is ready, not paused, has a
     * new position and the day has records; otherwise it moves the ruler and handles playback past
     * the known end.
     */
    private void checkTime() {
        long now = System.currentTimeMillis();

        if (player.getPlayerState() != LVPlayerState.STATE_READY) {
            return;
        }

        if (isPlayerPause) {
            return;
        }

        Integer pTime = calculateTime();
        if (pTime == null || recordPlay.isEmpty()) {
            return;
        }

        //播放时间超出已知录像范围，延长时间轴
        if (pTime > maxAreaTime) {
            // Playback has run past the last known record, which happens on today's still-growing
            // recording. An alert record, or a plan record ending more than 3 s before
            // pTime, is not stretched; a new plan segment starting at pTime is appended
            // instead. Otherwise the last segment's end is moved to pTime.
            RecordInfoBean lastRecordInfo = recordPlay.get(recordPlay.size() - 1);
            // Example: with a last plan record ending at 3600, a pTime of 3602 moves its end to
            // 3602 (3602 is not above 3603), while a pTime of 3605 appends a new segment
            // 3605..3605.
            if (lastRecordInfo.getRecordType() == RecordType.ALERT_RECORD || lastRecordInfo.getEndLen() + 3 < pTime) {
                RecordInfoBean newRecordInfo = new RecordInfoBean();
                newRecordInfo.setRecordType(RecordType.PLAN_RECORD);
                newRecordInfo.setStartLen(pTime);
                newRecordInfo.setEndLen(pTime);
                recordPlay.add(newRecordInfo);
            } else {
                lastRecordInfo.setEndLen(pTime);
            }
            timeRulerView.setRulerData(recordPlay);
        }

        // The ruler is not moved while the user is dragging it, so the drag is not overridden.
        if (!timerHelper.isTouch()) {
            timerHelper.setTime(pTime);
        }

        //当天播放到末尾时定期重新查询录像
        if (dateToday && pTime >= maxAreaTime) {
            // At most once per fillInterval, a quiet reload brings in records written since the
            // last query; loadDataSuc then resets maxAreaTime to the new end.
            if ((now - fillTime) > fillInterval) {
                fillTime = System.currentTimeMillis();
                loadData(false);
            }
        }
    }

    /**
     * Takes the player position in whole seconds, capped at the ruler's maximum, and returns it
     * only when positive and different from the last call. For example, 125000 ms with a maximum
     * of 86400 gives 125, and a second call still at 125 returns null. The position is treated as
     * seconds from the selected midnight, the same unit given to seekTo.
     */
    public Integer calculateTime() {
        int lastTime = playTime;
        long duration = player.getCurrentPositionMs() / 1000;
        int areaMax = timeRulerView.getAreaMax();

        int min = Math.min((int) duration, areaMax);
        if (min <= 0) return null;
        playTime = min;
        if (playTime == lastTime) return null;
        return playTime;
    }

    @Override
    public void playTime(int time) {
        tvTimeInfo.setVisibility(View.VISIBLE);
        handler.removeMessages(MSG_WHAT_MSG_SHOW_TIME);
        handler.sendEmptyMessageDelayed(MSG_WHAT_MSG_SHOW_TIME, 3000);
        playAtTime(time);
    }

    /**
     * Maps a second of the day to a record. A time inside a record plays from it. A time equal to
     * the last record's end plays at that end. A time in a gap plays from the next record's start.
     * A time after every record (today) starts nothing. On a past day, a time at or after the last
     * end stops playback instead.
     */
    private void playAtTime(int time) {
        tvTimeInfo.setText(DetectorUtil.secondToSecondStr(time));

        //重要，超过天界限
        if (!dateToday && time >= getDayEndLen()) {
            // Example with records [100,200) and [500,600) on a past day: 150 plays record 0 at
            // 150, 300 plays record 1 from 500, and 600 stops.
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
            }
            if (time == endLen && i == recordPlay.size() - 1) {
                startPlayVideo(i, time);
                break;
            }
            if (startLen >= time && endLen > time) {
                startPlayVideo(i, startLen);
                break;
            }
        }
    }

    /**
     * Resets the pause state, marks an active play and shows the progress overlay. A stream that
     * is ready or buffering is sought to the time; otherwise a new source covering the whole day
     * is opened at that offset.
     */
    private void startPlayVideo(int index, int time) {
        timerHelper.setTime(time);
        tvTimeInfo.setText(DetectorUtil.secondToSecondStr(time));
        isPlayerPause = false;
        playFileIndex = index;
        isNormalPlay = true;

        textureViewContainer.normalRecord();
        textureViewContainer.showProgress();

        // playTime is set to the player's present position so that calculateTime's change check
        // starts from it.
        int min = Math.min((int) (player.getCurrentPositionMs() / 1000), timeRulerView.getAreaMax());
        if (min > 0) {
            playTime = min;
        }

        // A manual start cancels any pending end-of-stream retry, so the two do not start playback
        // twice.
        handler.removeMessages(MSG_WHAT_RETRY_PLAY);
        //当前状态为已加载视频得状态,或者缓冲数据状态
        if (player.getPlayerState() == LVPlayerState.STATE_READY || player.getPlayerState() == LVPlayerState.STATE_BUFFERING) {
            //seekTo
            LogUtils.i(TAG, "seekTo:" + time);
            player.seekTo(time * 1000L);
        } else {
            //start
            LogUtils.i(TAG, "start:" + time);

            int daySec = (int) (DateTimeUtil.formatDate(year, month, day) / 1000);
            // The source covers daySec through daySec + 86399, the last second of the day, and
            // starts at time * 1000 ms.
            player.setDataSourceByLocalRecordTime(subIotId, daySec, daySec + 24 * 3600 - 1, time * 1000L, 0);
            player.start();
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
     * Hides the overlays and restarts playback at the second the ruler shows.
     */
    private void retryPlayer() {
        textureViewContainer.hideUI();
        playAtTime(timerHelper.getTime());
    }

    /**
     * Full reset before a new day or channel: stops playback, returns to 1x, clears records and
     * moves the ruler to 0.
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
     * Stops the stream and clears readiness, pause and any running recording. lastPlayerState
     * becomes STATE_ENDED, which the retry message needs. The retry overlay appears only if a play
     * was active, and clearing isNormalPlay keeps a second stop from showing it again.
     */
    private void stopPlay() {
        isPlayerPause = false;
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

    @OnClick({R.id.ivVoice, R.id.ivFullVoice})
    void clickVoice() {
        boolean voiceOpen = !this.voiceOpen;
        this.voiceOpen = voiceOpen;
        setVoice(voiceOpen);
    }

    private void setVoice(boolean voiceOpen) {
        // Muting is the inverse of the sound flag; both the portrait and full-screen icons follow
        // it.
        player.mute(!voiceOpen);
        ivVoice.setImageResource(voiceOpen == true ? R.drawable.icon_voice_yes : R.drawable.icon_voice_no);
        ivFullVoice.setImageResource(voiceOpen == true ? R.drawable.icon_f_voice_yes_circle : R.drawable.icon_f_voice_no_circle);
    }

    /**
     * 4G设备播放15分钟后检查流量容量，容量不足则停止播放并提示
     */
    private void start4GTimer() {
        // Only 4G devices are limited. A timer already pending is left alone, so pausing and
        // resuming does not restart the 15-minute (900000 ms) count.
        if (isFinishing() || !DeviceUtil.deviceIs4G(deviceInfo)) return;
        if (!handler.hasMessages(MSG_WHAT_4G_CLOSE0)) {
            handler.removeMessages(MSG_WHAT_4G_CLOSE0);
            handler.sendEmptyMessageDelayed(MSG_WHAT_4G_CLOSE0, 1000 * 60 * 15);
        }
    }

    /**
     * Runs on the main looper, so every message can touch views and the player directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_RETRY_PLAY:
                    // The retry runs only if the screen is still visible, the day is still today,
                    // and nothing has started a new stream since the end, meaning the state is
                    // still ENDED.
                    if (!isActivityPaused && dateToday && lastPlayerState == LVPlayerState.STATE_ENDED) {
                        playAtTime(timerHelper.getTime());
                    }
                    break;
                case MSG_WHAT_4G_CLOSE0:
                    // When the capacity callback reports false and the screen is still open,
                    // playback stops and the 4G dialog is shown.
                    CapacityHelper.getCapacity(iotId, end -> {
                        if (!end && !isFinishing()) {
                            stopPlay();
                            VideoHelper.show4GCloseDialog(mContext);
                        }
                    });
                    break;
                case MSG_WHAT_MSG_SHOW_TIME:
                    tvTimeInfo.setVisibility(View.INVISIBLE);
                    break;
                default:
            }
        }
    };

    @OnClick(R.id.ivFull)
    void clickFullScreen() {
        // Only the orientation is requested here; the layout switch happens in setFullScreen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    }

    @OnClick(R.id.ivBackFull)
    void clickCancelFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        super.setFullScreen(isFullScreen);
        if (isFullScreen) {
            this.isFullScreen = true;
            changeVisibility();
            layoutPlayer.setLayoutParams(parentPlayLp2);
            layoutRecord.setLayoutParams(layoutRecordLp2);

            // The ruler is removed from its current parent before being added to the other
            // container, since a view can have only one parent.
            VideoHelper.removeView(timeRulerView);
            layoutTimeRulerViewFull.addView(timeRulerView);
        } else {
            this.isFullScreen = false;
            changeVisibility();
            layoutPlayer.setLayoutParams(parentPlayLp1);
            layoutRecord.setLayoutParams(layoutRecordLp1);

            VideoHelper.removeView(timeRulerView);
            layoutTimeRulerView.addView(timeRulerView);
        }
        textureViewContainer.textureView().zoomOut(false);
    }

    /**
     * A day pick closes the calendar and loads that day; the month arrows only fetch the marked
     * days of the month now shown.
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
     * markDays holds local-midnight milliseconds of days with recordings; querySets holds the
     * year-month keys already fetched, so each month is asked for once.
     */
    private Set<Long> markDays = new HashSet<>();
    private Set<String> querySets = new HashSet<>();
    private Long markTime = null;

    /**
     * Fetches which days of the calendar's month have recordings, when the device supports it. The
     * key is the year followed by a two-digit month, so March ends in "03"; a month already in
     * querySets is not asked for again.
     */
    private void queryRecordByDate(Calendar calendar) {
        if (!DeviceConfigHelper.getInstance().getDeviceSupportDateList(iotId)) {
            return;
        }
        int year = calendar.get(Calendar.YEAR);//当前选中得年和月
        int month = calendar.get(Calendar.MONTH) + 1;
        String yearMonth = "" + year + (month <= 9 ? "0" : "") + month;
        if (querySets.contains(yearMonth)) {
            return;
        }

        new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String iotId, int msgCode, boolean result, String data) {
                if (!result || TextUtils.isEmpty(data)) {
                    return;
                }
                // The month is recorded only after a non-empty reply, so a failed month is asked
                // for again next time.
                querySets.add(yearMonth);
                // Everything except digits and commas is removed and each remaining piece becomes
                // a day of the month; pieces that fail to parse are skipped.
                String[] days = data.replaceAll("[^\\d,]", "").split(",");
                for (String day : days) {
                    try {
                        long date = DateTimeUtil.formatDate(year, month, Integer.parseInt(day));
                        markDays.add(date);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Marks are pushed to the calendar only while its dialog is open; otherwise tvDate
                // passes them when it opens.
                if (calendarViewHelper.getDialog().isShowing()) {
                    calendarViewHelper.setMarkDays(new ArrayList<>(markDays));
                }
            }
        }).sendJCPCmd(0, String.format("queryrecord -act list -month %s", yearMonth), JcpDataType.GET_DATA);
    }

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
                // The picker's month is zero-based, so it is shifted by one before validation and
                // comparison.
                dateDialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog, (view, y, m, d) -> {
                    if (dateDialog != null && dateDialog.isShowing()) {
                        dateDialog.dismiss();
                        dateDialog = null;
                    }
                    m = m + 1;
                    if (!DateUtil.validDate(y, m, d)) {
                        ToastUtil.show(R.string.record_date_bigger_than_today);
                        return;
                    }
                    if (year == y && month == m && day == d) {
                        return;
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(y, m - 1, d);
                    setDayTime(calendar);
                }, year, month - 1, day);
            }
            // The same dialog is reused; its date is updated to the current selection before
            // showing.
            if (!dateDialog.isShowing()) {
                dateDialog.getDatePicker().updateDate(year, month - 1, day);
                dateDialog.show();
            }
        }
    }

    private DatePickerDialog dateDialog;

    @OnClick({R.id.ivDatePre, R.id.ivDatePreFull})
    void ivDatePre() {
        // The result comes from set(year, month - 1, day) followed by add(-1 day), which rolls
        // over month and year; for example day 1 of month 3 becomes the last day of month 2.
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.DAY_OF_MONTH, day - 1);

        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DATE, -1);
        setDayTime(calendar);


    }

    @OnClick({R.id.ivDateNext, R.id.ivDateNextFull})
    void ivDateNext() {
        // Works like ivDatePre with add(+1); the buttons are disabled on today, so this runs only
        // for past days.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day + 1);
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DATE, 1);
        setDayTime(calendar);
    }

    @OnClick(R.id.ivCloud)
    void viewCloud() {
        //iot云录像的主设备
        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE || SharePermissionUtil.hasCloudPermission(permissionList)) {
            Intent intent = new Intent(context, RecordCloudActivity.class);
            intent.putExtra("iotId", iotId);
            intent.putExtra("channel", channel);
            intent.putExtra("DeviceInfoStatus", deviceInfoStatus);
            intent.putExtra("permission", (Serializable) permissionList);
            startActivity(intent);
            ActivityStackUtil.remove(this);
        }


    }

    private void sdcardServer() {
        // Does nothing when the TF flag is set; otherwise it opens the NVR disk screen when
        // getDiskAll is true for NVR, and the single-card screen for everything else.
        if (DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(deviceInfo.getIotId())) {
            return;
        }
        //NVR或者IPC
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
            Intent intent = new Intent(RecordSdTrackActivity.this, SDInfoActivity.class);
            intent.putExtra("iotId", iotId);
            intent.putExtra("chn_no", channel);
            intent.putExtra("mDeviceIsNvr", false);
            intent.putExtra("disk_index", diskIndex);
            startActivity(intent);
        }
    }

    @OnClick({R.id.ivCapture, R.id.ivFullCapture})
    void ivCapture() {
        boolean isCapture = DeviceUtil.deviceIs4G(deviceInfo) || DeviceUtil.containsType(deviceInfo, DeviceType.APC, DeviceType.SPC, DeviceType.QPC);
        recordHelper.clickCapture(new PlayerVodImpl(player), iotId, channel, isCapture);
    }

    @OnClick({R.id.ivRecord, R.id.ivFullRecord})
    void ivRecord() {
        // Recording goes through RecordHelper, whose callback from initData swaps the record
        // icons.
        recordHelper.clickRecord(new PlayerVodImpl(player), iotId);
    }

    //录像回放或者图片浏览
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
        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId)) {
            popupWindowHelperSpeed.showFromTopCenter(view);
        }
    }

    /**
     * Applies the speed to the player at once and stores it so STATE_READY can apply it again on
     * the next stream.
     */
    private void selectSpeed(int speed, int resId, int fullId) {
        popupWindowHelperSpeed.dismiss();
        ivSpeed.setImageResource(resId);
        ivFullSpeed.setImageResource(fullId);
        this.speed = speed;

        player.setPlaybackSpeed(speed);

        checkSpeed();
    }

    /**
     * At 1x the stored sound choice comes back and the voice buttons work; at other speeds the
     * player is muted and the voice buttons are disabled.
     */
    private void checkSpeed() {
        if (1 == speed) {
            setVoice(voiceOpen);
            ivVoice.setEnabled(true);
            ivFullVoice.setEnabled(true);
        } else {
            //倍速播放时静音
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
    public void onScaleChanged(float scale, boolean scaleReachMin, boolean scaleReachMax) {
        ivZoomOut.setEnabled(!scaleReachMin);
        ivZoomOutFull.setEnabled(!scaleReachMin);

        ivZoomIn.setEnabled(!scaleReachMax);
        ivZoomInFull.setEnabled(!scaleReachMax);
    }

    /**
     * 没有SD卡
     */
    private void noSdCard() {
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        textureViewContainer.noSdCard();
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Same as noSdCard but with the offline overlay; called when the NVR query reports a broken
     * connection.
     */
    private void deviceOffline() {   //断开连接，主动通知UI
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        textureViewContainer.deviceOffline();
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Hides every control group, then shows the set for the current mode. This also closes the
     * channel list and, for NVR, brings back the channel button.
     */
    private void changeVisibility() {
        if (recordType == DeviceFunType.NVR) {
            btnChannel.setVisibility(View.VISIBLE);
        }

        viewChannel.setVisibility(View.GONE);
        tlTitle.setVisibility(View.GONE);
        layoutTop.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        layoutTimeInfo.setVisibility(View.GONE);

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
            layoutTop.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            layoutTimeInfo.setVisibility(View.VISIBLE);
        }
    }
}
