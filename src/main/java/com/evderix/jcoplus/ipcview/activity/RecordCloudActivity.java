/*
 * Plays one device's cloud-stored recordings for a chosen day, positioned by a draggable time
 * ruler. initData reads the device, channel and optional seek time from the intent and sorts the
 * device into NVR, QPC or ordinary. It then picks the id to play (an NVR channel, the QPC fixed
 * sub-device, or the device itself) and checks, from cache or server, whether cloud storage is
 * open for it. For an open device, the day's recording list is paged in and turned into segments
 * measured in seconds of the day; the ruler's onTime and playTime callbacks map a second to a
 * segment and either seek within the loaded file or load another. Date changes, channel switches
 * and purchase results all rerun the open-status check, which reloads both the records and the
 * alarm message list, while stopPlay and releasePlay reset the shared playback fields.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.cloud.activity.CloudManageActivity;
import com.evderix.jcoplus.cloud.model.CloudRecordListBean;
import com.evderix.jcoplus.cloud.model.OpenStatusBean;
import com.evderix.jcoplus.cloud.util.CloudStatusUtil;
import com.evderix.jcoplus.cloud.util.DeviceCloudCacheUtil;
import com.evderix.jcoplus.constant.DeviceOnlineType;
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
import com.evderix.jcoplus.ipcview.enums.DeviceFunType;
import com.evderix.jcoplus.ipcview.util.DeviceStatusHelper;
import com.evderix.jcoplus.ipcview.util.DeviceSubHelper;
import com.evderix.jcoplus.ipcview.util.NvrChannelHelper;
import com.evderix.jcoplus.ipcview.util.PlayerVodImpl;
import com.evderix.jcoplus.ipcview.util.RecordHelper;
import com.evderix.jcoplus.ipcview.util.VideoHelper;
import com.evderix.jcoplus.ipcview.view.RecordAdapter;
import com.evderix.jcoplus.ipcview.view.RecordTextureViewContainer;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureListenerImpl;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.jcoplus.ipcview.view.opengl.GLType;
import com.evderix.jcoplus.message.model.MsgAlarmBean;
import com.evderix.jcoplus.message.util.RecordMessagePageUtil;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.share.util.SharePermissionUtil;
import com.evderix.jcoplus.share.util.SharePermitHelper;
import com.evderix.jcoplus.ui.PopupWindowHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.timeruler.DetectorUtil;
import com.evderix.jcoplus.ui.timeruler.TimeRulerView;
import com.evderix.jcoplus.ui.timeruler.TimerRulerHelper;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;
import com.zxing.DisplayUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the time ruler's listener (tick, drag, touch and scale callbacks) and as the NVR
 * channel list's change listener; network callbacks hand their results back through runOnUiThread
 * before touching views or playback lists.
 */
public class RecordCloudActivity extends BaseVideoActivity implements TimerRulerHelper.TimerListener, DeviceSingleChannelAdapter.OnChannelChangeListener {

    private final String TAG = "RecordCloudActivityTAG";

    private Context context;
    /**
     * Set in initData from the device kind; NVR, QPC and NORMAL then choose which id is queried,
     * where cloud status is cached and what the cloud button passes on.
     */
    private DeviceFunType recordType = DeviceFunType.NORMAL;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.btnChannel)
    TextView btnChannel;
    private DeviceSingleChannelAdapter channelAdapter;
    private NvrChannelHelper nvrChannelHelper;

    @BindView(R.id.playerContainer)
    RelativeLayout playerContainer;
    private RecordHelper recordHelper;
    @BindView(R.id.llRecordTime)
    View llRecordTime;
    @BindView(R.id.tvRecordTime)
    TextView tvRecordTime;

    @BindView(R.id.layoutTopFull)
    View layoutTopFull;
    @BindView(R.id.tvTitleFull)
    TextView tvTitleFull;
    @BindView(R.id.layoutDateFull)
    View layoutDateFull;
    @BindView(R.id.ivDatePreFull)
    ImageView ivDatePreFull;
    @BindView(R.id.tvDateFull)
    TextView tvDateFull;
    @BindView(R.id.ivDateNextFull)
    ImageView ivDateNextFull;

    @BindView(R.id.layoutRightFull)
    View layoutRightFull;
    @BindView(R.id.ivFullMore)
    View ivFullMore;
    @BindView(R.id.layoutRecord)
    View layoutRecord;
    @BindView(R.id.ivFullRecord)
    ImageView ivFullRecord;
    @BindView(R.id.ivFullPause)
    ImageView ivFullPause;
    @BindView(R.id.ivFullCapture)
    ImageView ivFullCapture;
    @BindView(R.id.ivFullVoice)
    ImageView ivFullVoice;
    @BindView(R.id.layoutBottom2)
    View layoutBottom2;
    @BindView(R.id.layoutZoom)
    View layoutZoom;
    @BindView(R.id.layoutZoomFull)
    View layoutZoomFull;
    @BindView(R.id.ivZoomOutFull)
    ImageView ivZoomOutFull;
    @BindView(R.id.ivZoomInFull)
    ImageView ivZoomInFull;

    @BindView(R.id.layoutBottomFull)
    View layoutBottomFull;
    @BindView(R.id.layoutTimeRulerViewFull)
    FrameLayout layoutTimeRulerViewFull;

    @BindView(R.id.layoutFullSpeed)
    View layoutFullSpeed;
    @BindView(R.id.ivFullSpeed)
    ImageView ivFullSpeed;

    @BindView(R.id.layoutPlayer)
    RelativeLayout layoutPlayer;
    @BindView(R.id.ivFull)
    ImageView ivFull;
    @BindView(R.id.viewChannel)
    View viewChannel;
    @BindView(R.id.channelListView)
    ListView channelListView;
    @BindView(R.id.ivBackFull)
    View ivBackFull;

    @BindView(R.id.layoutBottom)
    View layoutBottom;
    @BindView(R.id.layoutDate)
    View layoutDate;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.ivDatePre)
    ImageView ivDatePre;
    @BindView(R.id.ivDateNext)
    ImageView ivDateNext;

    @BindView(R.id.ivDisk)
    View ivDisk;
    @BindView(R.id.ivCloud)
    View ivCloud;
    @BindView(R.id.ivCapture)
    ImageView ivCapture;

    @BindView(R.id.ivSnapShow)
    ImageView ivSnapShow;
    @BindView(R.id.ivSnapPlay)
    ImageView ivSnapPlay;
    @BindView(R.id.layoutShowSnap)
    View layoutShowSnap;
    @BindView(R.id.ivRecord)
    ImageView ivRecord;
    @BindView(R.id.ivPause)
    ImageView ivPause;

    @BindView(R.id.ivSpeed)
    ImageView ivSpeed;

    @BindView(R.id.cbPlayAlarm)
    CheckBox cbPlayAlarm;
    @BindView(R.id.tvPlayAlarm)
    TextView tvPlayAlarm;

    @BindView(R.id.ivZoomIn)
    ImageView ivZoomIn;
    @BindView(R.id.ivZoomOut)
    ImageView ivZoomOut;
    @BindView(R.id.ivVoice)
    ImageView ivVoice;

    /**
     * Portrait (Lp1) and full-screen (Lp2) layout params for the player area and the
     * record-control block; setFullScreen swaps between the two pairs.
     */
    private RelativeLayout.LayoutParams parentPlayLp1;
    private RelativeLayout.LayoutParams parentPlayLp2;
    private RelativeLayout.LayoutParams layoutRecordLp1;
    private RelativeLayout.LayoutParams layoutRecordLp2;

    @BindView(R.id.layoutVideoFun)
    View layoutVideoFun;

    @BindView(R.id.timeRulerView)
    TimeRulerView timeRulerView;
    @BindView(R.id.tvTimeInfo)
    TextView tvTimeInfo;
    @BindView(R.id.layoutTimeRulerView)
    FrameLayout layoutTimeRulerView;

    @BindView(R.id.messageRv)
    RecyclerView messageRv;
    private RecordAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * When true, the SD-card button's click handler is removed in initViews.
     */
    private boolean settingRecord;
    /**
     * Day currently shown; month is 1-based here, unlike Calendar.MONTH, so every Calendar read
     * adds one and every Calendar.set subtracts one.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Seek time from the intent in epoch milliseconds; checkPlayRecord uses it once to start
     * playback at that second of the day and then zeroes it.
     */
    private long gotoTime;
    /**
     * Second copy of the same seek time, consumed by loadMessage to scroll the alarm list to it;
     * both copies are zeroed when the user picks another day or channel.
     */
    private long gotoTime2;
    private String iotId;
    /**
     * Id whose recordings are queried and played: the selected NVR channel's sub-device, the QPC
     * fixed device, or iotId itself.
     */
    private String subIotId;
    private DeviceInfoBean deviceInfo;
    private DeviceInfoStatus deviceInfoStatus;
    private boolean linkage = false;
    private QpcDeviceInfo qpcDeviceInfo;
    /**
     * 1-based NVR channel number; any value above the channel count falls back to 1 before it
     * indexes channelList.
     */
    private int channel = 1;
    private List<ChannelBean> channelList = new ArrayList<>();
    private DatePickerDialog dateDialog;

    private RecordTextureViewContainer textureViewContainer;
    private GLType glType = GLType.NORMAL;
    private LVVodPlayer player;
    private boolean isPlayerPause = false;
    /**
     * True from the player's STATE_READY until the next stopPlay; it enables the capture, record
     * and speed icons and decides what the pause button does.
     */
    private boolean playerReady = false;
    private boolean isFullScreen = false;
    private boolean voiceOpen = false;

    /**
     * Playback multiplier chosen in the speed popup (1, 2, 4 or 8); it is also handed to the ruler
     * timer so the ruler advances at the same rate.
     */
    private int speed = 1;
    /**
     * False when the alarm checkbox is ticked, so only alert recordings go into recordPlay.
     */
    private boolean isPlayAll = true;
    private TimerRulerHelper timerHelper;
    /**
     * All of the day's segments sorted by start time; recordPlay below is the subset drawn on the
     * ruler and played.
     */
    private List<RecordInfoBean> recordAll = new ArrayList<>();
    private List<RecordInfoBean> recordPlay = new ArrayList<>();
    /**
     * Index into recordPlay of the file now loaded in the player, or null when none is; onTime
     * compares against it so a tick inside the same file does not reload it.
     */
    private Integer playFileIndex = null;

    /**
     * It also decides whether stopPlay shows the retry overlay, so code that stops playback on
     * purpose clears it first.
     */
    private boolean isNormalPlay = false;//是否是正常片段

    /**
     * Handles only MSG_WHAT_MSG_SHOW_TIME, which hides the drag-time label; playTime posts it 3
     * seconds after a drag ends and onTouchBegin removes any pending one.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_MSG_SHOW_TIME) {
                tvTimeInfo.setVisibility(View.INVISIBLE);
            }
        }
    };
    private static final int MSG_WHAT_MSG_SHOW_TIME = 42;
    private PopupWindowHelper popupWindowHelperSpeed;

    private List<PermissionDataBean> permissionList;

    /**
     * Tints the portrait record icon and swaps the full-screen record icon as local recording
     * starts or stops.
     */
    private RecordHelper.Listener recordListener = isRecording -> {
        if (isRecording) {
            ivRecord.setColorFilter(getResources().getColor(R.color.comm_color));
            ivFullRecord.setImageResource(R.drawable.icon_stop_record1);
        } else {
            ivRecord.setColorFilter(0xffffffff);
            ivFullRecord.setImageResource(R.drawable.icon_f_record_circle);
        }
    };

    /**
     * Pages in alarm messages for the day; results go into messageList, which backs the
     * RecyclerView adapter.
     */
    private RecordMessagePageUtil messagePageUtil = new RecordMessagePageUtil();
    private List<MsgAlarmBean> messageList = new ArrayList<>();

    /**
     * Binds the views before initData, because initData and the helpers it builds use the bound
     * fields; afterwards the screen is forced to portrait if it is not already.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_cloud);
        context = this;
        ButterKnife.bind(this);
        initData();
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    /**
     * Returns false after removing the activity from the stack when the device or its status is
     * missing from the caches, or when a QPC device's sub-device lookup fails; otherwise it starts
     * the channel or open-status loading and returns true.
     */
    private boolean initData() {
        // The player and the two helpers are created before anything can fail, since initPlayer
        // and later callbacks use them.
        player = new LVVodPlayer(getApplicationContext());
        recordHelper = new RecordHelper(this, llRecordTime, tvRecordTime, layoutShowSnap, ivSnapShow, ivSnapPlay, recordListener);
        timerHelper = new TimerRulerHelper(timeRulerView, this);
        Intent intent;
        if (getIntent() == null) {
            intent = new Intent();
        } else {
            intent = getIntent();
        }

        iotId = intent.getStringExtra("iotId");

        // A missing extra gives 0, which means "no seek": the day defaults to today and playback
        // starts at the first segment.
        gotoTime = gotoTime2 = intent.getLongExtra("seekTime", 0);

        deviceInfo = DeviceCache.getInstance().getDevice(iotId);
        deviceInfoStatus = DeviceStatusHelper.getInstance().getDevice(iotId);
        permissionList = SharePermitHelper.s().getCachePermission(deviceInfo);

        channel = intent.getIntExtra("channel", 1);
        linkage = intent.getBooleanExtra("linkage", false);
        // The extra is an ordinal into GLType.values(); the default 0 selects the first constant.
        glType = GLType.values()[intent.getIntExtra("glType", 0)];
        settingRecord = intent.getBooleanExtra("settingRecord", false);
        //当前时间
        Calendar calendar = Calendar.getInstance();
        // Without a seek time the calendar stays at the current moment, so the page opens on
        // today.
        if (gotoTime > 0) {
            calendar.setTimeInMillis(gotoTime);
        }

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // The day fields are filled before this check, but nothing past it runs without a cached
        // device and status.
        if (deviceInfo == null || deviceInfoStatus == null) {
            ActivityStackUtil.remove(this);
            return false;
        }

        if (DeviceUtil.deviceIsNVR(deviceInfo)) {
            recordType = DeviceFunType.NVR;
        } else if (DeviceUtil.deviceIsQPC(deviceInfo)) {
            recordType = DeviceFunType.QPC;
        } else {
            recordType = DeviceFunType.NORMAL;
        }

        // initViews and initPlayer read deviceInfo, so they run only after the null check has
        // passed.
        initViews();

        initPlayer();

        //初始化数据
        layoutBottom.setVisibility(View.GONE);
        // For an NVR the channel list must arrive before a channel can be chosen. The callback
        // appends each list it gets to channelList and calls initDevice whenever channelList is
        // non-empty; loading is cancelled only when isFinish is true. The spinner is shown only
        // when getChannel returns true.
        if (recordType == DeviceFunType.NVR) {
            nvrChannelHelper = new NvrChannelHelper(iotId);
            if (nvrChannelHelper.getChannel((deviceId, list, isFinish) -> {
                if (isFinish) {
                    cancelLoading();
                }
                if (list != null) {
                    channelList.addAll(list);
                }
                if (channelList.isEmpty()) {
                    ToastUtil.show(R.string.get_info_error);
                } else {
                    initDevice();
                }
            })) {
                loading();
            }
        } else if (recordType == DeviceFunType.QPC) {
            // A QPC device plays its fixed sub-device, so that lookup must succeed; on failure the
            // activity removes itself the same way as for a missing device.
            qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(deviceInfo);
            if (qpcDeviceInfo.succeed()) {
                initDevice();
            } else {
                ActivityStackUtil.remove(this);
                return false;
            }
        } else {
            initDevice();
        }

        DeviceConfigHelper.getInstance().checkDeviceLoadedConfig(deviceInfo.getIotId());
        return true;
    }

    /**
     * Wires the title, permission-gated buttons, speed popup and alarm filter, and computes the
     * portrait and full-screen layout params used later by setFullScreen.
     */
    private void initViews() {
        tlTitle.setLeftButtonListener(view -> finishPage());
        tlTitle.setTitleText("");
        tvTitleFull.setText(deviceInfo.getNickName());

        tlTitle.setLeftButtonListener(view -> onBackPressed());

        // The SD-card button is enabled for owned devices, or for shared ones whose permission
        // list grants SD access.
        ivDisk.setEnabled(deviceInfo.getDeviceGetType() == DeviceShareType.MINE || SharePermissionUtil.hasSdPermission(permissionList));
        // ButterKnife.bind has already attached viewDisk to this view, so clearing its listener
        // here leaves the button with no action in the setting-record case or when the device has
        // no SD-card support.
        if (settingRecord || !DeviceConfigHelper.getInstance().getDeviceIsSupportSdCard(iotId)) {
            ivDisk.setOnClickListener(null);
        }

        // Each hides with its "Record" label, the cell that holds them both.
        ((View) ivFullRecord.getParent()).setVisibility(View.GONE);
        ((View) ivRecord.getParent()).setVisibility(View.GONE);

        ivSpeed.setVisibility(View.VISIBLE);

        layoutFullSpeed.setVisibility(View.VISIBLE);
        ivFullSpeed.setVisibility(View.VISIBLE);

        // The portrait player is 16:9 across the screen width; for example a width of 1080 px
        // gives 1080 * 9 / 16 = 607 px after integer division.
        int screenWidth = ScreenUtil.getScreenWidth(context);

        parentPlayLp1 = (RelativeLayout.LayoutParams) layoutPlayer.getLayoutParams();
        parentPlayLp1.height = screenWidth * 9 / 16;
        layoutPlayer.setLayoutParams(parentPlayLp1);

        // In full screen the player fills its parent.
        parentPlayLp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The full-screen record block is placed at the right edge, vertically centred, 70 dp in
        // from the right; the portrait params are kept as found in the layout.
        layoutRecordLp1 = (RelativeLayout.LayoutParams) layoutRecord.getLayoutParams();
        layoutRecordLp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutRecordLp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutRecordLp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutRecordLp2.rightMargin = DisplayUtil.dip2px(this, 70.0F);

        // One popup holds the four speed buttons; each choice passes its multiplier plus the
        // matching portrait and full-screen icons to selectSpeed.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_speed_play, null);
        popupWindowHelperSpeed = new PopupWindowHelper(contentView);

        contentView.findViewById(R.id.btn_1x).setOnClickListener(v -> selectSpeed(1, R.drawable.icon_speed_1x, R.drawable.icon_full_speed_1x));
        contentView.findViewById(R.id.btn_2x).setOnClickListener(v -> selectSpeed(2, R.drawable.icon_speed_2x, R.drawable.icon_full_speed_2x));
        contentView.findViewById(R.id.btn_4x).setOnClickListener(v -> selectSpeed(4, R.drawable.icon_speed_4x, R.drawable.icon_full_speed_4x));
        contentView.findViewById(R.id.btn_8x).setOnClickListener(v -> selectSpeed(8, R.drawable.icon_speed_8x, R.drawable.icon_full_speed_8x));

        // Ticking the box switches to alert-only playback; checkPlayRecord rebuilds recordPlay
        // from recordAll and restarts from the seek time or second 0.
        cbPlayAlarm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isPlayAll = !isChecked;
            checkPlayRecord();
        });

        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ivRecord.setColorFilter(0xffffffff);
        ivPause.setColorFilter(0xffffffff);
        ivSpeed.setColorFilter(0xffffffff);

        initMessage();
    }

    /**
     * Adds the video surface to the layout, connects it to the player, and installs tap and
     * player-state listeners. It ends with changeVisibility and releasePlay, so the first screen
     * shows the portrait controls, an empty ruler and a stopped player.
     */
    private void initPlayer() {
        textureViewContainer = new RecordTextureViewContainer(this);
        textureViewContainer.setCloudListener(v -> gotoBuyCloud());
        playerContainer.addView(textureViewContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        VideoHelper.init(player);
        player.setTextureView(textureViewContainer.textureView());
        //停止后保留最后一帧
        player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);
        textureViewContainer.setRetryListener(v -> retryPlayer());

        // A single tap closes the channel list if it is open; otherwise in full screen it hides
        // the overlay bars, or restores them through changeVisibility, and in portrait it toggles
        // the function bar, but only while the bottom bar is visible.
        textureViewContainer.textureView().setOnZoomableTextureListener(new ZoomableTextureListenerImpl() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView v, MotionEvent e) {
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
                            layoutVideoFun.setVisibility(layoutVideoFun.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
                        }
                    }
                }
                return true;
            }
        });

        // Player callbacks are the only place playerReady turns true; any other state change
        // reaches the UI only through stopPlay.
        player.setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onPlayerStateChange(LVPlayerState playState) {
                LogUtils.i(TAG, "playState= " + playState);
                // STATE_IDLE tears playback down through stopPlay. STATE_READY hides the overlay,
                // enables the icons, starts the ruler timer at the current speed and applies that
                // speed, since a newly started file does not inherit it.
                switch (playState) {
                    case STATE_IDLE:
                        stopPlay();
                        break;
                    case STATE_READY:
                        textureViewContainer.hideUI();
                        screenIconEnable(true);
                        timerHelper.startTimer(speed);
                        player.setPlaybackSpeed(speed);
                        checkSpeed();
                        break;
                }
            }

            // After stopping, the error toast is skipped when the ruler has already reached the
            // end of the last segment, which is how an error raised at the end of the day's
            // recordings stays silent.
            @Override
            public void onError(LVPlayerError error) {
                stopPlay();
                if (recordPlay.isEmpty() || timerHelper.getTime() < recordPlay.get(recordPlay.size() - 1).getEndLen()) {
                    ToastUtil.show(R.string.video_load_error);
                }
            }
        });
        changeVisibility();
        releasePlay();
    }

    /**
     * Single setter for playerReady that also refreshes every icon depending on it.
     */
    private void screenIconEnable(boolean playerReady) {
        LogUtils.d("screenIconEnable:" + playerReady);
        this.playerReady = playerReady;
        refreshPermit();
    }

    /**
     * Enables or greys out the controls (0xFF5F5F5F when not ready, white when ready) and shows
     * the pause glyph while a file is ready, the play glyph otherwise.
     */
    private void refreshPermit() {
        boolean ready = playerReady;
        VideoHelper.setEnabled(ready, ivRecord, ivFullRecord, ivCapture, ivFullCapture, ivSpeed, ivFullSpeed);
        ivRecord.setColorFilter(ready ? 0xFFFFFFFF : 0xFF5F5F5F);
        ivCapture.setColorFilter(ready ? 0xFFFFFFFF : 0xFF5F5F5F);
        ivSpeed.setColorFilter(ready ? 0xFFFFFFFF : 0xFF5F5F5F);
        ivPause.setColorFilter(ready ? 0xFFFFFFFF : 0xFF5F5F5F);
        if (ready) {
            ivPause.setImageResource(R.drawable.ico_back_pause_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_pause);
        } else {
            ivPause.setImageResource(R.drawable.ico_back_play_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_play);
        }
    }

    /**
     * onPause stopped the player, so returning from a pause restarts playback at the second the
     * ruler last reached.
     */
    @Override
    protected void onResume() {
        if (isActivityPaused) {
            playTime(timerHelper.getTime());
        }
        super.onResume();
    }

    /**
     * isNormalPlay is cleared before stopPlay so that leaving the page does not leave the retry
     * overlay on the video.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isNormalPlay = false;
        stopPlay();
    }

    /**
     * The player is stopped before release, and pending handler messages are dropped so the
     * delayed label hide never runs after the views are gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timerHelper.destroy();
        player.stop();
        player.release();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Resolves subIotId for the device kind, sets up the cloud button, then hands over to the
     * permission check that leads to the open-status check and loading of records.
     */
    private void initDevice() {
        if (recordType == DeviceFunType.NVR) {
            if (channel > channelList.size()) {
                channel = 1;
            }
            // channel is 1-based, so channel 1 maps to channelList.get(0).
            subIotId = channelList.get(channel - 1).getIotId();
            ivFullMore.setVisibility(View.VISIBLE);
            btnChannel.setText(String.valueOf(channel));
            btnChannel.setVisibility(View.VISIBLE);

            // The adapter starts with the current channel marked; its selection comes back through
            // onChangeChannel.
            channelAdapter = new DeviceSingleChannelAdapter(mContext, channelList, channel, false);
            channelListView.setAdapter(channelAdapter);
            channelAdapter.setOnChannelChangeListener(this);
        } else if (recordType == DeviceFunType.QPC) {
            subIotId = qpcDeviceInfo.fixedDeviceInfo.getIotId();
        } else {
            subIotId = iotId;
        }
        initCloudFun();

        layoutVideoFun.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.GONE);
        initDevicePermit();
    }

    /**
     * A shared device with no cached permissions first fetches them, then updates the SD button
     * and continues on the UI thread; owned devices and cached permissions continue at once.
     */
    private void initDevicePermit() {
        if (!deviceInfo.isMine() && !SharePermitHelper.s().hasCachePermission(iotId)) {
            SharePermitHelper.s().getPermission(deviceInfo, true, (list, isFinish) -> runOnUiThread(() -> {
                permissionList = SharePermitHelper.s().getCachePermission(deviceInfo);
                ivDisk.setEnabled(SharePermissionUtil.hasSdPermission(permissionList));

                initDeviceData();
            }));
        } else {
            initDeviceData();
        }
    }

    /**
     * Open status is looked up by the NVR channel's id for NVRs, and by the main device id for all
     * other kinds.
     */
    private void initDeviceData() {
        onCheckDevice(recordType != DeviceFunType.NVR ? iotId : subIotId, true);
    }

    /**
     * Opens the channel list over the video and hides the controls it would cover, including every
     * full-screen bar when in full screen.
     */
    @OnClick({R.id.btnChannel, R.id.ivFullMore})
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

    /**
     * Stops and clears the old channel's playback before switching. The seek times are zeroed so
     * the new channel starts at its first segment, then the open-status check reloads records and
     * messages for the same day.
     */
    @Override
    public void onChangeChannel(int index) {
        changeVisibility();
        releasePlay();
        channel = index;
        if (channel > channelList.size()) {
            channel = 1;
        }
        subIotId = channelList.get(channel - 1).getIotId();

        btnChannel.setText(String.valueOf(channel));
        //重新查询
        gotoTime2 = 0;
        gotoTime = 0;
        onCheckDevice(subIotId, true);
    }

    /**
     * Decides from cache whether the current id has cloud storage. If the cache cannot answer and
     * showLoading is true, a server query runs; its callbacks call back here with showLoading
     * false, so at most one query is made per check.
     */
    private void onCheckDevice(String subIotId, boolean showLoading) {
        if (recordType == DeviceFunType.NVR) {
            List<OpenStatusBean> openList = DeviceSubHelper.getInstance().getOpenList(iotId);
            // The NVR open list holds one entry per channel, so channel 3 reads index 2; a list
            // too short for the channel counts as not cached.
            if (openList != null && openList.size() >= channel) {
                initOpenStatus(subIotId, openList.get(channel - 1));
            } else if (showLoading) {
                querySubCloudOpenStatus();
            } else {
                initOpenStatus(subIotId, null);
            }
        } else if (recordType == DeviceFunType.QPC) {
            OpenStatusBean openStatus = DeviceCloudCacheUtil.getInstance().getDeviceCloud(subIotId);
            // A cached status that already says open is used directly; a missing or closed one
            // triggers one server query before the cached result is accepted.
            if (CloudStatusUtil.queryOpenCloud(openStatus)) {
                initOpenStatus(subIotId, openStatus);
            } else if (showLoading) {
                queryCloudOpenStatus();
            } else {
                initOpenStatus(subIotId, openStatus);
            }
        } else {
            OpenStatusBean openStatus = DeviceCloudCacheUtil.getInstance().getDeviceCloud(subIotId);
            if (CloudStatusUtil.queryOpenCloud(openStatus)) {
                initOpenStatus(subIotId, openStatus);
            } else if (showLoading) {
                queryCloudOpenStatus();
            } else {
                initOpenStatus(subIotId, openStatus);
            }
        }
    }

    /**
     * A null status or an open one shows the bottom bar (portrait only) and loads the current day.
     * Otherwise the video area shows a not-open message, worded differently for shared devices,
     * whose buy button is hidden, and playback is cleared.
     */
    private void initOpenStatus(String subIotId, OpenStatusBean openStatus) {
        if (openStatus == null || CloudStatusUtil.queryOpenCloud(openStatus)) {
            if (!isFullScreen) {
                layoutBottom.setVisibility(View.VISIBLE);
            }
            textureViewContainer.hasCloud();
            resetDevice();
        } else {
            layoutBottom.setVisibility(View.GONE);

            int msg = deviceInfo.getDeviceGetType() != DeviceShareType.MINE ? R.string.share_dev_not_yet_open_cloud : R.string.dev_not_yet_open_cloud;
            int btnVisibility = deviceInfo.getDeviceGetType() != DeviceShareType.MINE ? View.GONE : View.VISIBLE;
            textureViewContainer.noCloud(msg, btnVisibility);
            releasePlay();
        }
    }


    /**
     * Reloads the stored day without clearing the seek times, so the intent's seek time still
     * applies on the first load.
     */
    private void resetDevice() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        setDayTimeReal(calendar);
    }

    /**
     * Used for user-chosen days: the intent seek times are dropped so the new day starts at its
     * first segment and the message list at its top.
     */
    private void setDayTime(Calendar calendar) {
        gotoTime = gotoTime2 = 0;
        setDayTimeReal(calendar);
    }

    /**
     * Stores the day, shows it as year-MM-DD in both date labels, disables "next day" on today,
     * then requests the records and the alarm messages for it in parallel.
     */
    private void setDayTimeReal(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        tvDate.setText(year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day));
        tvDateFull.setText(year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day));

        boolean isToday = DateUtil.isDateToday(year, month, day);
        ivDateNext.setEnabled(!isToday);
        ivDateNextFull.setEnabled(!isToday);
        loadData();
        loadMessage();
    }

    /**
     * Clears the old day's playback, then asks for the day's records in epoch seconds. The window
     * is [day start, day start + 24 h), with the start pulled 30 minutes earlier so files that
     * began before midnight but run into the day are returned; convertRecord trims them back to
     * the day.
     */
    private void loadData() {
        releasePlay();
        loading();
        long s_time = DateTimeUtil.formatDate(year, month, day);
        long e_time = s_time + 24 * 3600 * 1000;

        //分享 起始时间
        if (deviceInfo.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME && permissionList != null) {
            // For a device shared with this user, the permission entry at index 5 supplies a time;
            // a value later than the day start moves the start of the window forward to it.
            long limitSTime = permissionList.get(5).getPermissionTime();
            if (limitSTime > s_time) {
                s_time = limitSTime;
            }
        }

        // When that time is at or after the day's end, the day has nothing viewable and an empty
        // list is shown without a request.
        if (s_time >= e_time) {   //过期
            loadDataSuc(new ArrayList<>());
        } else {
            int startTime = (int) (s_time / 1000) - 30 * 60;
            int endTime = (int) (e_time / 1000);
            queryRecord(year, month, day, startTime, endTime, 0, new ArrayList<>());
        }
    }

    /**
     * Requests one page of 100 files and accumulates results in queryList across recursive calls
     * for the following pages; only the last page converts and publishes the list. year, month,
     * day and the id are captured to detect replies that no longer match the screen.
     */
    private void queryRecord(final int year, final int month, final int day, final int start_time, final int end_time, final int pageStart, final List<CloudRecordListBean.RecordFileListBean> queryList) {
        // Captured so a reply can be compared with subIotId after a channel switch.
        final String iotId = subIotId;
        Map<String, Object> request = new HashMap<>();
        //设备的iotId
        request.put("iotId", iotId);
        //录像开始时间戳，以秒为单位
        request.put("beginTime", start_time);
        //录像结束时间戳，以秒为单位
        request.put("endTime", end_time);
        //页码 从0开始
        request.put("pageStart", pageStart);
        //每页展示录像列表中录像的数量
        request.put("pageSize", 100);

        // A new manager is created for each page request.
        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/vision/customer/record/query", "2.0.0", request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception ex) {
                // A reply for another day or channel is dropped without touching the screen, so a
                // slow answer cannot overwrite newer results.
                if (RecordCloudActivity.this.year != year
                        || RecordCloudActivity.this.month != month
                        || RecordCloudActivity.this.day != day
                        || !iotId.equals(subIotId)) {
                    return;
                }
                runOnUiThread(() -> loadDataErr(AppHelper.iotFailureMessage(mContext, ioTRequest, ex)));
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                if (RecordCloudActivity.this.year != year
                        || RecordCloudActivity.this.month != month
                        || RecordCloudActivity.this.day != day
                        || !iotId.equals(subIotId)) {
                    return;
                }
                // Any code other than 200 shows the generic server error; failures use the message
                // built from the request and exception.
                if (response.getCode() == 200) {
                    List<CloudRecordListBean.RecordFileListBean> arr = AppHelper.iotResponse(ioTRequest, response, data -> JSON.parseObject(data.toString(), CloudRecordListBean.class).getRecordFileList());
                    if (arr != null) {
                        queryList.addAll(arr);
                    }
                    // A full page means more may follow: for example 250 files arrive as pages 0,
                    // 1 and 2 holding 100, 100 and 50, and only page 2 goes on to conversion.
                    if (arr != null && arr.size() >= 100) {
                        queryRecord(year, month, day, start_time, end_time, pageStart + 1, queryList);
                    } else {
                        // The conversion window is the exact day in seconds, without the 30-minute
                        // lead used for the query.
                        long startTime = DateTimeUtil.formatDate(year, month, day) / 1000;
                        List<RecordInfoBean> recordList = convertRecord(queryList, (int) startTime, (int) (startTime + 24 * 3600));
                        runOnUiThread(() -> loadDataSuc(recordList));
                    }
                } else {
                    runOnUiThread(() -> loadDataErr(null));
                }
            }
        });
    }

    /**
     * Turns server files into segments measured in seconds since the day start ss. Files ending at
     * or before ss, or starting at or after se, are skipped. startLen and endLen are clamped to
     * [0, 86400], while startTime and timeLen keep the file's real extent, which lets
     * startPlayVideo seek into a file that began before midnight. Example: a file from ss - 600 to
     * ss + 1200 gives startLen -600 clamped to 0, endLen 1200, timeLen 1 800 000 ms.
     */
    private List<RecordInfoBean> convertRecord(List<CloudRecordListBean.RecordFileListBean> list, int ss, int se) {
        List<RecordInfoBean> rets = new ArrayList<>();
        for (CloudRecordListBean.RecordFileListBean info : list) {
            if (info == null) {
                continue;
            }
            // Touching only at a boundary (ending exactly at ss, or starting exactly at se) does
            // not count as overlapping the day.
            if (info.getEndTimestamp() <= ss || info.getBeginTimestamp() >= se) {
                continue;
            }
            RecordInfoBean rec = new RecordInfoBean();
            final long startTime = info.getBeginTimestamp() * 1000L;
            final int timeLen = (int) (info.getEndTimestamp() - info.getBeginTimestamp());
            rec.setStartTime(startTime);
            rec.setTimeLen(timeLen * 1000L);
            // endLen is computed from the unclamped startLen, so it stays the true end before the
            // later clamps.
            rec.setStartLen((int) ((startTime / 1000) - ss));
            rec.setEndLen(rec.getStartLen() + timeLen);
            // A recordType of 0 is a plan recording; every other value is treated as an alert
            // recording.
            rec.setRecordType(info.getRecordType() == 0 ? RecordType.PLAN_RECORD : RecordType.ALERT_RECORD);
            rec.setFileName(info.getFileName());
            if (rec.getStartLen() < 0) {
                rec.setStartLen(0);
            }
            if (rec.getEndLen() > (24 * 3600)) {
                rec.setEndLen(24 * 3600);
            }
            rets.add(rec);
        }
        return rets;
    }

    /**
     * A null message means the server replied with an error code, so the generic server-error text
     * is shown.
     */
    private void loadDataErr(String msg) {
        cancelLoading();
        ToastUtil.show(msg == null ? getString(R.string.get_info_error_server) : msg);
    }

    /**
     * Replaces recordAll with the new list sorted by start time; onTime and playAtTime scan the
     * segments in order and depend on that sort.
     */
    private void loadDataSuc(List<RecordInfoBean> list) {
        LogUtils.i(TAG, "recordList:" + list.size());
        cancelLoading();
        recordAll.clear();
        recordAll.addAll(list);
        Collections.sort(recordAll, (o1, o2) -> (int) (o1.getStartTime() - o2.getStartTime()));
        checkPlayRecord();
    }

    /**
     * Rebuilds recordPlay from recordAll using the alarm filter, then redraws the ruler and either
     * resets it to 0 (nothing to play) or starts playback at the pending seek second or second 0.
     */
    private void checkPlayRecord() {
        recordPlay.clear();
        for (RecordInfoBean recordInfo : recordAll) {
            if (isPlayAll || recordInfo.getRecordType() == RecordType.ALERT_RECORD) {
                recordPlay.add(recordInfo);
            }
        }
        if (recordPlay.isEmpty()) {
            isNormalPlay = false;
            textureViewContainer.noRecord(true);
        } else {
            isNormalPlay = true;
            textureViewContainer.normalRecord();
        }
        // The ruler always shows exactly the segments that can be played.
        timeRulerView.setRulerData(recordPlay);

        if (recordPlay.isEmpty()) {
            timerHelper.setTime(0);
        } else {
            cbPlayAlarm.setVisibility(View.VISIBLE);
            tvPlayAlarm.setVisibility(View.VISIBLE);
            // The seek time is used only once; later rebuilds, such as toggling the alarm filter,
            // start at second 0.
            if (gotoTime > 0) {
                playAtTime(DateTimeUtil.getTimeInDay(gotoTime));
                gotoTime = 0;
            } else {
                playAtTime(0);
            }
        }
    }

    /**
     * 播放计时
     */
    @Override
    public void onTime(int time) {
        // Each timer tick carries the current second of the day. Reaching the last segment's end
        // stops the timer and playback; isNormalPlay is cleared first so stopPlay does not show
        // the retry overlay.
        if (recordPlay.size() > 0 && time >= recordPlay.get(recordPlay.size() - 1).getEndLen()) { //播放结束
            timerHelper.stopTimer();
            if (isNormalPlay) {
                isNormalPlay = false;
                textureViewContainer.normalRecord();
            }
            stopPlay();
            return;
        }

        // Finds the segment holding the second, or the first one starting after it. With segments
        // [100,200) and [300,400), second 150 plays file 0 and second 250 jumps to 300 in file 1.
        // A second inside the file already loaded changes nothing, so the player is not restarted
        // on every tick.
        for (int i = 0; i < recordPlay.size(); i++) {
            RecordInfoBean recordInfo = recordPlay.get(i);
            int s = recordInfo.getStartLen();
            int e = recordInfo.getEndLen();
            if (s <= time && time < e) {  // 播放
                if (playFileIndex == null || playFileIndex != i) {
                    startPlayVideo(i, time);
                }
                break;
            } else if (s >= time && e > time) {  //开始播放下一段
                startPlayVideo(i, s);
                break;
            }
        }
    }

    /**
     * Shows the time label while the ruler is dragged and cancels any pending hide from an earlier
     * drag.
     */
    @Override
    public void onTouchBegin() {
        handler.removeMessages(MSG_WHAT_MSG_SHOW_TIME);
        tvTimeInfo.setVisibility(View.VISIBLE);
    }

    /**
     * The label is updated only while it is visible, that is, during a drag and for 3 seconds
     * after it.
     */
    @Override
    public void onTimeInfo(int time) {
        if (tvTimeInfo.getVisibility() == View.VISIBLE) {
            tvTimeInfo.setText(DetectorUtil.secondToSecondStr(time));
        }
    }

    /**
     * Called when a drag ends: hides the label after 3 seconds, scrolls the alarm list to the
     * chosen second and plays from there.
     */
    @Override
    public void playTime(int time) {
        handler.sendEmptyMessageDelayed(MSG_WHAT_MSG_SHOW_TIME, 3000);
        adapter.scrollToTime(time, layoutManager, messageRv);
        playAtTime(time);
    }

    /**
     * Like onTime but always calls startPlayVideo, so picking a second inside the loaded file
     * still seeks. Past the last segment the overlay shows the no-record state instead of the
     * normal one.
     */
    private void playAtTime(int time) {
        if (recordPlay.size() > 0 && time >= recordPlay.get(recordPlay.size() - 1).getEndLen()) { //播放结束
            timerHelper.stopTimer();
            if (isNormalPlay) {
                isNormalPlay = false;
                textureViewContainer.noRecord(false);
            }
            stopPlay();
            return;
        }

        for (int i = 0; i < recordPlay.size(); i++) {
            RecordInfoBean recordInfo = recordPlay.get(i);
            int s = recordInfo.getStartLen();
            int e = recordInfo.getEndLen();
            if (s <= time && time < e) {  // 播放
                startPlayVideo(i, time);
                break;
            } else if (s >= time && e > time) {  //开始播放下一段
                startPlayVideo(i, s);
                break;
            }
        }
    }

    /**
     * Plays recordPlay[index] from a second of the day. The target's epoch time minus the file's
     * real start is the offset into the file; for example a file starting at 10:00:00 and time
     * 36030 (10:00:30) gives a seekTime of 30000 ms. A segment clamped at midnight gives a
     * positive offset even at second 0.
     */
    private void startPlayVideo(int index, int time) {
        timerHelper.setTime(time);
        long stime = DateTimeUtil.formatDate(year, month, day) + time * 1000L;
        RecordInfoBean recordInfo = recordPlay.get(index);
        long seekTime = stime - recordInfo.getStartTime();

        // The previous index is kept because the fields are overwritten before deciding between
        // seeking and reloading.
        Integer lastIndex = this.playFileIndex;
        this.isPlayerPause = false;
        this.playFileIndex = index;
        this.isNormalPlay = true;
        textureViewContainer.normalRecord();
        textureViewContainer.showProgress();

        // When the same file is ready in the player, it seeks in place; any other case loads the
        // file again.
        if (player.getPlayerState() == LVPlayerState.STATE_READY && lastIndex != null && lastIndex == index && !isPlayerPause) { //相同文件,跳转seek
            LogUtils.i(TAG, "seekTo:" + time);
            player.seekTo(seekTime);
        } else {
            // The player is stopped before a new source is set.
            player.stop(); //先停止
            // A zero or negative offset (time at or before the file's real start) opens the file
            // from its beginning; a positive one opens it at that offset.
            if (seekTime <= 0) {
                LogUtils.i(TAG, "setDataSourceByCloudRecordFileName:" + index);
                player.setDataSourceByCloudRecordFileName(subIotId, recordInfo.getFileName());
            } else {
                LogUtils.i(TAG, "setDataSourceByCloudRecordFileName:" + index + " seekTime=" + seekTime);
                player.setDataSourceByCloudRecordFileName(subIotId, recordInfo.getFileName(), seekTime);
            }
            player.start();
        }
    }

    /**
     * Resuming continues the timer and player if a file is ready, or reloads the current second if
     * playback had stopped with a segment active. Pausing freezes the timer and player while a
     * file is ready; with no file ready the button instead starts playback at the ruler's second.
     */
    @OnClick({R.id.ivPause, R.id.ivFullPause})
    void ivPause() {
        if (isPlayerPause) {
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
                playTime(timerHelper.getTime());
            }
        }
    }

    /**
     * Clears the overlay and restarts at the ruler's current second.
     */
    private void retryPlayer() {
        textureViewContainer.hideUI();
        playTime(timerHelper.getTime());
    }

    /**
     * Full reset between days, channels and open-status changes: stops playback, sets speed back
     * to 1x, empties both segment lists, zeroes the ruler and clears its data and scale.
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
     * Every stop also ends any local recording, disables the icons through screenIconEnable(false)
     * and halts the ruler timer; the retry overlay appears only if a segment was playing.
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

    /**
     * voiceOpen keeps the user's choice even while speed above 1x forces mute, so checkSpeed can
     * restore it.
     */
    @OnClick({R.id.ivVoice, R.id.ivFullVoice})
    void clickVoice() {
        voiceOpen = !voiceOpen;
        setVoice(voiceOpen);
    }

    /**
     * Applies mute on the player and sets the matching icon in both layouts.
     */
    private void setVoice(boolean open) {
        player.mute(!open);
        ivVoice.setImageResource(open ? R.drawable.icon_f_voice_yes : R.drawable.icon_f_voice_no);
        ivFullVoice.setImageResource(open ? R.drawable.icon_f_voice_yes_circle : R.drawable.icon_f_voice_no_circle);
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
     * Switches layout params and moves the ruler and time label into the container for the new
     * mode; each view is removed from its old parent first because an Android view cannot be added
     * while it still has a parent. The video zoom is reset on every switch.
     */
    @Override
    public void setFullScreen(boolean isFull) {
        super.setFullScreen(isFull);
        if (isFull) {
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
     * The dialog is created on first use and dropped when a date is picked, so the next open
     * builds a new one. Before showing, it is set to the current day, converting the 1-based month
     * back to the picker's 0-based one.
     */
    @OnClick({R.id.tvDateFull, R.id.tvDate})
    void tvDate() {
        if (dateDialog == null) {
            dateDialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog, (view, y, m, d) -> {
                if (dateDialog != null && dateDialog.isShowing()) {
                    dateDialog.dismiss();
                    dateDialog = null;
                }
                // The picker's month is 0-based; adding one matches the fields before the validity
                // check and the comparison.
                m += 1;
                if (!DateUtil.validDate(y, m, d)) {
                    ToastUtil.show(R.string.record_date_bigger_than_today);
                    return;
                }
                // Picking the day already shown does nothing, so no reload is triggered.
                if (year != y || month != m || day != d) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(y, m - 1, d);
                    setDayTime(calendar);
                }
            }, year, month - 1, day);
        }
        if (!dateDialog.isShowing()) {
            dateDialog.getDatePicker().updateDate(year, month - 1, day);
            dateDialog.show();
        }
    }

    /**
     * Calendar.add rolls over month and year boundaries, so going back from the first of a month
     * lands on the last day of the previous month.
     */
    @OnClick({R.id.ivDatePre, R.id.ivDatePreFull})
    void ivDatePre() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        setDayTime(calendar);
    }

    /**
     * The next-day buttons are disabled on today by setDayTimeReal, so this is not reached from
     * today through the buttons.
     */
    @OnClick({R.id.ivDateNext, R.id.ivDateNextFull})
    void ivDateNext() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        setDayTime(calendar);
    }

    /**
     * Offline devices only get a toast; otherwise owned devices, or shared ones with SD
     * permission, open the SD-card playback page with the same channel, GL type and linkage flag.
     */
    @OnClick(R.id.ivDisk)
    void viewDisk() {
        if (deviceInfo.getDeviceOnlineType() == DeviceOnlineType.OFFLINE) {
            ToastUtil.show(R.string.offline_message_tip);
        } else if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE || SharePermissionUtil.hasSdPermission(permissionList)) {
            DeviceUtil.openRecord(this, true, deviceInfo, channel, glType, linkage);
        }
    }

    /**
     * A watermark flag is set for 4G devices and the APC, SPC and QPC types; the snapshot is filed
     * under the channel's id for an NVR and under the main id otherwise.
     */
    @OnClick({R.id.ivCapture, R.id.ivFullCapture})
    void ivCapture() {
        boolean waterMask = DeviceUtil.deviceIs4G(deviceInfo)
                || DeviceUtil.containsType(deviceInfo, DeviceType.APC, DeviceType.SPC, DeviceType.QPC);
        PlayerVodImpl playerVod = new PlayerVodImpl(player);
        recordHelper.clickCapture(playerVod, recordType != DeviceFunType.NVR ? iotId : subIotId, channel, waterMask);
    }

    @OnClick({R.id.ivRecord, R.id.ivFullRecord})
    void ivRecord() {
        PlayerVodImpl playerVod = new PlayerVodImpl(player);
        recordHelper.clickRecord(playerVod, iotId);
    }

    @OnClick(R.id.ivSnapPlay)
    void clickRecordPlay() {
        recordHelper.clickRecordPlay();
    }

    @OnClick(R.id.ivSnapShow)
    void clickPicture() {
        recordHelper.clickPicture();
    }

    /**
     * Shows the speed popup anchored to whichever speed button was tapped.
     */
    @OnClick({R.id.ivSpeed, R.id.ivFullSpeed})
    void ivSpeed(final View view) {
        popupWindowHelperSpeed.showFromTopCenter(view);
    }

    /**
     * The ruler timer is restarted at the new rate only while a file is actively playing; the
     * player speed is applied in every case and also reapplied at STATE_READY.
     */
    private void selectSpeed(int speed, int speedResId, int fullSpeedResId) {
        popupWindowHelperSpeed.dismiss();

        ivSpeed.setImageResource(speedResId);
        ivFullSpeed.setImageResource(fullSpeedResId);
        this.speed = speed;
        if (playerReady && !isPlayerPause) {
            timerHelper.startTimer(this.speed);
        }
        player.setPlaybackSpeed(this.speed);
        checkSpeed();
    }

    /**
     * Sound is allowed only at 1x, where the saved voiceOpen choice is restored; any faster speed
     * mutes and disables both voice buttons.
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

    /**
     * Both zoom buttons only change the ruler's scale; onScaleChanged then enables or disables
     * them at the scale limits.
     */
    @OnClick({R.id.ivZoomOut, R.id.ivZoomOutFull})
    void ivZoomOut() {
        timeRulerView.reduceScale();
    }

    @OnClick({R.id.ivZoomIn, R.id.ivZoomInFull})
    void ivZoomIn() {
        timeRulerView.addScale();
    }

    /**
     * At the minimum scale zoom-out is disabled, at the maximum zoom-in is disabled, in both
     * layouts.
     */
    @Override
    public void onScaleChanged(float scale, boolean isMin, boolean isMax) {
        ivZoomOut.setEnabled(!isMin);
        ivZoomOutFull.setEnabled(!isMin);
        ivZoomIn.setEnabled(!isMax);
        ivZoomInFull.setEnabled(!isMax);
    }

    /**
     * Hides every portrait and full-screen control and the channel list, then shows the set for
     * the current mode; the NVR channel button is shown again in either mode.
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
     * 初始化云功能
     */
    private void initCloudFun() {
        // Only devices the user owns get the cloud button. It opens cloud management when the
        // device status says cloud is open and the purchase page otherwise; for an NVR it also
        // passes the channel, the per-channel open list and the channel list.
        boolean showCloud = deviceInfo.getDeviceGetType() == DeviceShareType.MINE;
        if (showCloud) {
            tlTitle.setRightVisibility(View.VISIBLE);
            tlTitle.setRightBackground(R.drawable.cloud);
            tlTitle.setRightButtonListener(view -> {
                if (recordType == DeviceFunType.NVR) {
                    if (CloudStatusUtil.queryOpenCloud(deviceInfoStatus)) {
                        List<OpenStatusBean> openList = DeviceSubHelper.getInstance().getOpenList(iotId);
                        Intent intent = new Intent(context, CloudManageActivity.class);
                        intent.putExtra("iotId", iotId);
                        intent.putExtra("chn_no", channel);
                        intent.putExtra("openCloud", (Serializable) openList);
                        intent.putExtra("DeviceInfoStatus", deviceInfoStatus);
                        intent.putExtra("channelList", (Serializable) channelList);
                        startActivity(intent);
                    } else {
                        gotoBuyCloud();
                    }
                } else if (recordType == DeviceFunType.QPC) {
                    if (CloudStatusUtil.queryOpenCloud(deviceInfoStatus)) {
                        Intent intent = new Intent(context, CloudManageActivity.class);
                        intent.putExtra("iotId", iotId);
                        intent.putExtra("DeviceInfoStatus", deviceInfoStatus);
                        startActivity(intent);
                    } else {
                        gotoBuyCloud();
                    }
                } else {
                    if (CloudStatusUtil.queryOpenCloud(deviceInfoStatus)) {
                        Intent intent = new Intent(context, CloudManageActivity.class);
                        intent.putExtra("iotId", iotId);
                        intent.putExtra("DeviceInfoStatus", deviceInfoStatus);
                        startActivity(intent);
                    } else {
                        gotoBuyCloud();
                    }
                }
            });
        }
    }

    //去购买
    private void gotoBuyCloud() {
        // Shared devices never reach the purchase page; the result comes back to onActivityResult
        // under request code 777.
        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
            startActivityForResult(AppHelper.getCloudIntent(context, deviceInfo, channel, null), 777);
        }
    }

    /**
     * A successful payment or free claim clears the cached open status so the following check must
     * ask the server again, then reloads the page and broadcasts the change for this iotId.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK && requestCode == 777) {
            boolean paySuc = data.getBooleanExtra("payStatus", false);//支付
            boolean freeSuc = data.getBooleanExtra("freeStatus", false);//领取
            if (paySuc || freeSuc) {
                if (recordType == DeviceFunType.NVR) {
                    DeviceSubHelper.getInstance().clearConfigInfo(iotId);
                } else if (recordType == DeviceFunType.QPC) {
                    DeviceCloudCacheUtil.getInstance().clearDeviceCloud(iotId);
                } else {
                    DeviceCloudCacheUtil.getInstance().clearDeviceCloud(iotId);
                }
                // Because the cache was just cleared, this check (with showLoading true) runs a
                // fresh server query before reloading records.
                onCheckDevice(recordType != DeviceFunType.NVR ? iotId : subIotId, true);

                Intent clearIntent = new Intent("CLOUD_OPEN_REFRESH_ACTION");
                clearIntent.putExtra("iotId", iotId);
                sendBroadcast(clearIntent);
            }
        }
    }

    /**
     * Asks the server for the main device's cloud status, stores every returned bean in the cache,
     * and copies the one for iotId into deviceInfoStatus. Success and failure both re-run the
     * check with showLoading false, which uses the cached result.
     */
    private void queryCloudOpenStatus() {
        loading();
        boolean isMine = deviceInfo.getDeviceGetType() == DeviceShareType.MINE;
        // The device is described as iotId, product key and an ownership flag ("1" owned, "0"
        // shared), joined by commas.
        String deviceIds = deviceInfo.getIotId() + "," + deviceInfo.getProductKey() + "," + (isMine ? "1" : "0");
        ServerRequestUtil.request("/orderTask/v3/queryDevicesCloudOpenStatus", new ParamKeyValue[]{
                new ParamKeyValue("deviceIds", deviceIds),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName()),
        }, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum eErr) {
                runOnUiThread(() -> {
                    cancelLoading();
                    ToastUtil.show(AppHelper.httpFailure(eErr));
                    onCheckDevice(iotId, false);
                });
            }

            @Override
            public void onCallResponse(JSONObject json) {
                // The reply is parsed on the callback thread; only the cache and view updates run
                // on the UI thread.
                List<OpenStatusBean> data = AppHelper.httpResponseArray(json, json1 -> JSONObject.parseArray(json1.toJSONString(), OpenStatusBean.class));
                runOnUiThread(() -> {
                    cancelLoading();
                    if (DataUtil.isEmpty(data)) {
                        ToastUtil.show(R.string.get_info_error_server);
                    } else {
                        for (OpenStatusBean bean : data) {
                            DeviceCloudCacheUtil.getInstance().setDeviceCloud(bean.getDeviceId(), bean);
                            if (iotId.equals(bean.getDeviceId())) {
                                DeviceCloudCacheUtil.getInstance().updateDeviceCloudBean(deviceInfoStatus, bean);
                            }
                        }
                    }
                    onCheckDevice(iotId, false);
                });
            }
        });
    }

    //查询子设备 云服务
    private void querySubCloudOpenStatus() {
        // The id is captured because the re-check after the reply must target the channel that was
        // asked about.
        final String selectIotId = subIotId; //查询中 切换通道 防隐藏bug
        loading();
        // All channel ids are joined with semicolons and the trailing one is removed: ids A, B, C
        // become "A;B;C".
        String subList = "";
        for (ChannelBean channel : channelList) {
            subList += channel.getIotId() + ";";
        }
        subList = subList.substring(0, subList.length() - 1);
        ParamKeyValue[] params = new ParamKeyValue[]{
                new ParamKeyValue("nvrDeviceId", iotId),
                new ParamKeyValue("deviceIds", subList),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName()),
        };
        ServerRequestUtil.request("/orderTask/v2/querySubDevicesCloudOpenStatus", params, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum eErr) {
                runOnUiThread(() -> {
                    cancelLoading();
                    ToastUtil.show(AppHelper.httpFailure(eErr));
                    onCheckDevice(selectIotId, false);
                });
            }

            @Override
            public void onCallResponse(JSONObject json) {
                List<OpenStatusBean> data = AppHelper.httpResponseArray(json, json1 -> JSONObject.parseArray(json1.toJSONString(), OpenStatusBean.class));
                runOnUiThread(() -> {
                    cancelLoading();
                    if (DataUtil.isEmpty(data)) {
                        ToastUtil.show(R.string.get_info_error_server);
                    } else {
                        // The list is stored as the NVR's open list, which onCheckDevice reads by
                        // channel position.
                        DeviceSubHelper.getInstance().setConfigInfo(iotId, data);
                    }
                    // An empty or failed reply still leads to the re-check; with no cached list it
                    // passes null, which counts as open.
                    onCheckDevice(selectIotId, false);
                });
            }
        });
    }


    //---------------------- 录像列表 ---------------------
    private void initMessage() {
        // Tapping an alarm message moves the ruler to its second and plays from there.
        adapter = new RecordAdapter(deviceInfo, this, messageList, messageBean -> {
            timerHelper.setTime(messageBean.getTimeInDay());
            playAtTime(messageBean.getTimeInDay());
        });
        layoutManager = new LinearLayoutManager(this);
        messageRv.setLayoutManager(layoutManager);
        messageRv.setAdapter(adapter);
    }

    /**
     * Clears the list at once, so the previous day's messages never show beside the new day, then
     * requests the current id's messages for the current day. The intent seek time is read once
     * here so only the first load scrolls to it.
     */
    private void loadMessage() {
        String[] iotIds = new String[]{subIotId};
        messageList.clear();
        adapter.notifyDataSetChanged();
        messageRv.scrollToPosition(0);
        // Consumed before the request, so later reloads scroll to the top.
        final long scrollTime = gotoTime2;
        gotoTime2 = 0;

        // Captured with the day so the reply can be matched against the channel that is current
        // when it arrives.
        final String msgIotId = subIotId;
        messagePageUtil.request(iotIds, year, month, day, (y, m, d, list) -> {
            runOnUiThread(() -> {
                // A reply for a day or channel other than the current one, or one arriving after
                // finishing, is ignored.
                if (year == y && month == m && day == d && msgIotId.equals(subIotId) && !isFinishing()) {
                    messageList.clear();
                    messageList.addAll(list);
                    adapter.notifyDataSetChanged();
                    if (scrollTime > 0) {
                        adapter.scrollToTime(DateTimeUtil.getTimeInDay(scrollTime), layoutManager, messageRv);
                    } else {
                        messageRv.scrollToPosition(0);
                    }
                }
            });
        });
    }
}
