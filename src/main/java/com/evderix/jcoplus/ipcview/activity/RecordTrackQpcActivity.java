/*
 * Plays back one day of SD-card recordings from two linked camera channels, fetched through iotId0
 * and iotId1, side by side on one shared time ruler. The day's file list arrives in pages of up to
 * 50 items. It is parsed into per-channel spans in seconds from midnight and feeds both the ruler
 * and playAtTime, which every ruler drag, alarm tap or date change also calls. Every rendered
 * frame runs checkTime, which reads both player positions, holds back whichever channel runs more
 * than 3 seconds ahead and moves the ruler. The per-channel state arrays are shared by all these
 * paths, and stopPlay resets them.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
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
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.constant.RecordType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.bean.QpcDeviceInfo;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.bean.ILVPlayerListenerImpl;
import com.evderix.jcoplus.ipcview.bean.RecordInfoBean;
import com.evderix.jcoplus.ipcview.bean.SeekTimeBean;
import com.evderix.jcoplus.ipcview.util.CapacityHelper;
import com.evderix.jcoplus.ipcview.util.DeviceStatusHelper;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.ipcview.util.PlayerVodImpl;
import com.evderix.jcoplus.ipcview.util.RecordQpcHelper;
import com.evderix.jcoplus.ipcview.util.VideoHelper;
import com.evderix.jcoplus.ipcview.view.QpcFrameView;
import com.evderix.jcoplus.ipcview.view.QpcMoveView;
import com.evderix.jcoplus.ipcview.view.RecordAdapter;
import com.evderix.jcoplus.ipcview.view.RecordTextureViewContainer;
import com.evderix.jcoplus.ipcview.view.SurfaceTextureListenerProxy;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureListenerImpl;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.jcoplus.message.model.MsgAlarmBean;
import com.evderix.jcoplus.message.model.PushMsgType;
import com.evderix.jcoplus.message.util.RecordMessagePageUtil;
import com.evderix.jcoplus.setting.activity.SDInfoActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.share.util.SharePermissionUtil;
import com.evderix.jcoplus.share.util.SharePermitHelper;
import com.evderix.jcoplus.ui.PopupWindowHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.calendardialog.CalendarView;
import com.evderix.jcoplus.ui.calendardialog.CalendarViewHelper;
import com.evderix.jcoplus.ui.timeruler.DetectorUtil;
import com.evderix.jcoplus.ui.timeruler.QpcTimeRulerView;
import com.evderix.jcoplus.ui.timeruler.TimerRulerTrackHelper;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.log.WLog;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;
import com.zxing.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @des 录像回放-轨迹
 */

public class RecordTrackQpcActivity extends BaseLpcVideoActivity implements TimerRulerTrackHelper.TimerListener {

    private final String TAG = "RecordTrackQpcActivity";

    /**
     * Combined device id, used for wake-up, config lookups, the SD and day-list commands and the
     * 4G capacity check. The per-channel ids below are used for the file search, the playback
     * sources and the alarm messages.
     */
    private String iotId;
    private Context context;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.ivBackFull)
    View ivBackFull;
    @BindView(R.id.layoutTopFull)
    View layoutTopFull;
    @BindView(R.id.layoutTimeRulerViewFull)
    FrameLayout layoutTimeRulerViewFull;
    @BindView(R.id.tvDateFull)
    TextView tvDateFull;
    @BindView(R.id.ivDatePreFull)
    ImageView ivDatePreFull;
    @BindView(R.id.ivDateNextFull)
    ImageView ivDateNextFull;
    @BindView(R.id.layoutDateFull)
    View layoutDateFull;
    @BindView(R.id.layoutRightFull)
    View layoutRightFull;
    @BindView(R.id.ivFullRecord)
    ImageView ivFullRecord;
    @BindView(R.id.ivFullCapture)
    ImageView ivFullCapture;
    @BindView(R.id.ivFullPause)
    ImageView ivFullPause;
    @BindView(R.id.ivFullSpeed)
    ImageView ivFullSpeed;
    @BindView(R.id.ivFullVoice)
    ImageView ivFullVoice;
    @BindView(R.id.layoutBottomFull)
    View layoutBottomFull;
    @BindView(R.id.tvTitleFull)
    TextView tvTitleFull;
    @BindView(R.id.ivFull)
    ImageView ivFull;
    @BindView(R.id.llRecordTime)
    View llRecordTime;
    @BindView(R.id.tvRecordTime)
    TextView tvRecordTime;
    @BindView(R.id.layoutZoomFull)
    View layoutZoomFull;
    @BindView(R.id.ivZoomOutFull)
    ImageView ivZoomOutFull;
    @BindView(R.id.ivZoomInFull)
    ImageView ivZoomInFull;
    @BindView(R.id.tvPlayAlarm)
    TextView tvPlayAlarm;
    //预览
    @BindView(R.id.layoutVideoFun)
    View layoutVideoFun;
    @BindView(R.id.playerContainer0)
    RelativeLayout playerContainer0;
    @BindView(R.id.playerContainer1)
    RelativeLayout playerContainer1;
    @BindView(R.id.qpcFrameView0)
    QpcFrameView qpcFrameView0;
    @BindView(R.id.qpcFrameView1)
    QpcFrameView qpcFrameView1;
    @BindView(R.id.qpcMoveView)
    QpcMoveView qpcMoveView;
    @BindView(R.id.playerSpace)
    View playerSpace;
    @BindView(R.id.parentPlay0)
    RelativeLayout parentPlay0;
    @BindView(R.id.parentPlay1)
    RelativeLayout parentPlay1;
    //底部
    @BindView(R.id.layoutBottom)
    View layoutBottom;
    @BindView(R.id.layoutDate)
    View layoutDate;
    @BindView(R.id.ivDatePre)
    ImageView ivDatePre;
    @BindView(R.id.ivDateNext)
    ImageView ivDateNext;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.ivRecord)
    ImageView ivRecord;
    @BindView(R.id.ivCapture)
    ImageView ivCapture;
    @BindView(R.id.ivPause)
    ImageView ivPause;
    @BindView(R.id.ivSpeed)
    ImageView ivSpeed;
    @BindView(R.id.ivVoice)
    ImageView ivVoice;
    @BindView(R.id.ivCloud)
    View ivCloud;
    @BindView(R.id.ivDisk)
    View ivDisk;
    @BindView(R.id.layoutBottom2)
    View layoutBottom2;
    @BindView(R.id.cbPlayAlarm)
    CheckBox cbPlayAlarm;
    @BindView(R.id.layoutZoom)
    View layoutZoom;
    @BindView(R.id.ivZoomOut)
    ImageView ivZoomOut;
    @BindView(R.id.ivZoomIn)
    ImageView ivZoomIn;
    @BindView(R.id.timeRulerView)
    QpcTimeRulerView timeRulerView;
    @BindView(R.id.layoutTimeRulerView)
    FrameLayout layoutTimeRulerView;
    @BindView(R.id.layoutRecord)
    View layoutRecord;
    @BindView(R.id.tvTimeInfo)
    TextView tvTimeInfo;
    @BindView(R.id.tvExpand)
    TextView tvExpand;
    @BindView(R.id.layoutShowSnap)
    View layoutShowSnap;
    @BindView(R.id.ivSnapShow)
    ImageView ivSnapShow;
    @BindView(R.id.ivSnapShow0)
    ImageView ivSnapShow0;
    @BindView(R.id.ivSnapShow1)
    ImageView ivSnapShow1;
    @BindView(R.id.ivSnapPlay)
    ImageView ivSnapPlay;

    @BindView(R.id.messageRv)
    RecyclerView messageRv;
    @BindView(R.id.tvAlarmType)
    TextView tvAlarmType;


    /**
     * Index 0 plays the channel behind iotId0 and index 1 the channel behind iotId1. Every
     * per-channel array below uses the same index, and onDestroy stops and releases both players.
     */
    private final LVVodPlayer[] players = new LVVodPlayer[2];
    private final RecordTextureViewContainer[] textureViewContainers = new RecordTextureViewContainer[2];


    /**
     * True when the user's saved setting reads 0. It puts channel 0's picture on top in portrait,
     * passes channel 0's records to the ruler first and makes channel 0 the first source for
     * capture and recording; false reverses all three.
     */
    private boolean ball;
    private DeviceInfoBean deviceInfo;
    private DeviceInfoStatus deviceInfoStatus;

    //云台和抓拍的iotId
    private String iotId0, iotId1;

    /**
     * The selected day, with month 1-based as shown. Asynchronous replies compare against these
     * fields and are dropped when the user has moved to another day in the meantime.
     */
    private int year, month, day;
    /**
     * gotoTime is the epoch-millisecond "seekTime" from the intent; the first loadDataSuc with
     * setTime jumps there once and then zeroes it. gotoTime2 keeps a copy that loadMessage uses
     * once to scroll the alarm list. setDayTime zeroes both, while resetDevice leaves them as they
     * are.
     */
    private long gotoTime, gotoTime2;
    private CalendarViewHelper calendarViewHelper;


    private DatePickerDialog dateDialog;

    private PopupWindowHelper popupWindowHelperSpeed;

    private boolean isFullScreen = false;
    private boolean voiceOpen = false;
    /**
     * Playback rate of 1, 2 or 4, chosen from the popup. Sound is allowed only at 1, and
     * memorySeek divides its 3000 ms seek-window timeout by this value.
     */
    private int speed = 1;
    /**
     * True when the selected day is today. Today's last file may still be growing, so several
     * searches accept a time equal to the last span's end as playable. An ended player is retried,
     * and checkTime keeps extending and refreshing the list.
     */
    private boolean dateToday = true;


    private TimerRulerTrackHelper timerHelper;


    /**
     * Cancels a pending hide so the time label stays up while the ruler is being dragged; playTime
     * posts the hide again 3 seconds after release.
     */
    @Override
    public void onTouchBegin() {
        handler.removeMessages(MSG_WHAT_MSG_SHOW_TIME);
        tvTimeInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTimeInfo(int time) {
        if (tvTimeInfo.getVisibility() == View.VISIBLE) tvTimeInfo.setText(DetectorUtil.secondToSecondStr(time));
    }

    /**
     * The zoom buttons of both layouts are disabled once the ruler reports it can zoom no further
     * in that direction.
     */
    @Override
    public void onScaleChanged(float scale, boolean horizontalMore, boolean horizontalLess) {
        ivZoomOut.setEnabled(!horizontalMore);
        ivZoomOutFull.setEnabled(!horizontalMore);
        ivZoomIn.setEnabled(!horizontalLess);
        ivZoomInFull.setEnabled(!horizontalLess);
    }

    //2个回放player
    private final List<RecordInfoBean>[] recordPlays = new List[]{new ArrayList<>(), new ArrayList<>()};//2: 0 云台，1 抓拍
    /**
     * End, in seconds from midnight, of the latest span over both channels, taken from
     * getDayEndLen in loadDataSuc. checkTime extends the ruler data whenever playback passes it,
     * as happens with today's still-running recording.
     */
    private int maxAreaTime;
    private boolean isPlayerPause = false;

    /**
     * Set through screenIconEnable: true from STATE_READY until stopPlay. The record, capture,
     * speed and pause buttons are enabled while either entry is true.
     */
    private final boolean[] playerReady = new boolean[]{false, false};//2个是否ready
    /**
     * Position in recordPlays of the file a channel is playing, null when stopped. startPlayVideo
     * stops the previous source first when this was set, and playAtTime stops a channel without
     * footage only when it has one.
     */
    private final Integer[] playFileIndex = new Integer[]{null, null};//当前播放index null为未播放
    /**
     * True while the app wants the channel playing. stopPlay shows the retry overlay only when
     * this is still true, so paths that stop on purpose clear it first.
     */
    private final boolean[] isNormalPlay = new boolean[]{false, false};//非用户手动stop的播放
    /**
     * Pause caused either by the sync in calculateTime or by the pause button. isPlayerPause
     * separately records the user's pause.
     */
    private final boolean[] playPause = new boolean[]{false, false};//播放器的状态
    /**
     * Set by memorySeek after a seek. Position readings that this window rejects are treated as
     * stale frames from before the seek, until the window is met or a MSG_WHAT_CLEAR_SEEK message
     * clears it.
     */
    private final SeekTimeBean[] seekTimes = new SeekTimeBean[2];

    /**
     * Last position rejected during a seek window, or -1 if none. A reading equal to it does not
     * count as fresh in calculateTime, so a stale value that repeats cannot drive the ruler.
     */
    private final int[] lastSeekTime = new int[]{-1, -1};
    /**
     * Positions read by the previous calculateTime, in seconds from midnight and capped at 86400.
     * Comparing against them skips frames where neither clock moved.
     */
    private final int[] playTime = new int[]{-1, -1};
    /**
     * For a channel with no file at the ruler time, this holds the second and the file index where
     * memoryStop found its next footage. calculateTime starts the channel once the other one
     * reaches that second, and stopPlay clears both fields.
     */
    private final Integer[] playTimeOnStop = new Integer[]{null, null};
    private final Integer[] playFileIndexOnStop = new Integer[]{null, null};

    /**
     * Wall-clock millis of the last in-place list refresh. Together with fillInterval, it limits
     * checkTime to one loadData(false) per minute.
     */
    private long fillTime = 0;//填充时间
    private static final int fillInterval = 60 * 1000;//1min填充

    /**
     * Last state each player listener saw. stopPlay writes STATE_ENDED, and the retry message runs
     * only while the state is still ENDED, so a player restarted during the 500 ms delay is not
     * restarted again.
     */
    private LVPlayerState[] lastPlayerState = new LVPlayerState[]{LVPlayerState.STATE_IDLE, LVPlayerState.STATE_IDLE};
    /**
     * Which channel is large in full screen: true puts channel 0 in playerContainer0 and channel 1
     * in the small window.
     */
    private boolean selectPtz = true;
    /**
     * The Lp1 params are the portrait ones taken from the layout, and the Lp2 params are the
     * full-screen ones built in initViews; changeLink switches between them.
     */
    private RelativeLayout.LayoutParams parentPlay0Lp1, parentPlay0Lp2, parentPlay1Lp1, parentPlay1Lp2;
    private RelativeLayout.LayoutParams layoutRecordLp1, layoutRecordLp2;
    /**
     * Starting position of the small full-screen window. setFullScreen writes these values back
     * into parentPlay1Lp2 each time full screen is entered.
     */
    private int leftMargin, topMargin;
    /**
     * Portrait stacking: true shows both pictures with the spacer between them, while false keeps
     * only the top one.
     */
    private boolean expand = true;

    private RecordQpcHelper recordHelper;

    /**
     * Message codes for handler. CLEAR_SEEK0 and CLEAR_SEEK1 stay index-matched, because stopPlay
     * and memorySeek pick one of them by channel.
     */
    private static final int MSG_WHAT_RETRY_PLAY = 10;
    private static final int MSG_WHAT_CLEAR_SEEK0 = 20;
    private static final int MSG_WHAT_CLEAR_SEEK1 = 21;
    private static final int MSG_WHAT_4G_CLOSE0 = 41;


    private static final int MSG_WHAT_MSG_SHOW_TIME = 42;

    /**
     * Runs on the main looper, so each case may touch views and player state directly.
     */
    private final Handler handler = new Handler((Looper.getMainLooper())) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_WHAT_RETRY_PLAY:
                    // Retries only if the activity is in front, the day is today and nothing has
                    // moved this player off STATE_ENDED since the retry was posted.
                    if (!isActivityPaused && dateToday && (lastPlayerState[msg.arg1] == LVPlayerState.STATE_ENDED)) {
                        retryPlayer(msg.arg1);
                    }
                    break;
                case MSG_WHAT_CLEAR_SEEK0:
                    seekTimes[0] = null;
                    break;
                case MSG_WHAT_CLEAR_SEEK1:
                    seekTimes[1] = null;
                    break;
                // Posted timeMin4G after playback begins on a 4G device. When the capacity check
                // answers false, both channels stop and a dialog is shown.
                case MSG_WHAT_4G_CLOSE0:
                    CapacityHelper.getCapacity(iotId, result -> {
                        if (!result && !isFinishing()) {
                            stopPlay();
                            VideoHelper.show4GCloseDialog(mContext);
                        }
                    });
                    break;
                case MSG_WHAT_MSG_SHOW_TIME:
                    tvTimeInfo.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    /**
     * markDays holds the day-start millis of days the device reported as having recordings.
     * querySets holds the year-month keys already fetched successfully, so such a month is not
     * asked for again.
     */
    private Set<Long> markDays = new HashSet<>();
    private Set<String> querySets = new HashSet<>();
    private final static long timeMin4G = 15 * 60 * 1000;

    private Long markTime = null;

    /**
     * A day click closes the calendar and loads that day; the month arrows only fetch the newly
     * shown month's marked days.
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
     * Recording state from RecordQpcHelper tints the portrait button and swaps the full-screen
     * icon.
     */
    private RecordQpcHelper.Listener recordListener = isRecording -> {
        if (isRecording) {
            ivRecord.setColorFilter(getResources().getColor(R.color.comm_color));
            ivFullRecord.setImageResource(R.drawable.icon_stop_record1);
        } else {
            ivRecord.setColorFilter(Color.WHITE);
            ivFullRecord.setImageResource(R.drawable.icon_f_record_circle);
        }
    };


    private LinearLayoutManager layoutManager;
    /**
     * allMessage holds the whole day's alarms from both channels. messageList is the list the
     * adapter displays, and filterMessage refills it for selectType.
     */
    private RecordMessagePageUtil messagePageUtil = new RecordMessagePageUtil();
    private List<MsgAlarmBean> allMessage = new ArrayList<>();
    private List<MsgAlarmBean> messageList = new ArrayList<>();
    private RecordAdapter adapter;
    private List<PermissionDataBean> permissionList;
    private PushMsgType selectType = null;

    /**
     * Portrait is forced on entry. Views and players are set up only when initData found both
     * channel ids and the cached device; otherwise the activity is removed from the stack.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_sd_qpc);
        context = RecordTrackQpcActivity.this;
        ButterKnife.bind(this);

        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        if (initData()) {
            initViews();
            initPlayer();
        }

    }

    /**
     * Reads the intent, resolves the two channel ids through AllQpcSubHelper and creates both
     * players and helpers. The players are created before the checks, so onDestroy finds both even
     * when this returns false. False means a channel id, the device info or its status is missing.
     */
    private boolean initData() {
        Intent intent;
        if (getIntent() == null) {
            intent = new Intent();
        } else {
            intent = getIntent();
        }

        iotId = intent.getStringExtra("iotId");
        gotoTime = intent.getLongExtra("seekTime", 0);
        gotoTime2 = gotoTime;

        // Share permissions come from the cache here, so the cloud button can be set before any
        // request; initDevicePermit fetches them when the cache lacks them.
        deviceInfo = DeviceCache.getInstance().getDevice(iotId);
        deviceInfoStatus = DeviceStatusHelper.getInstance().getDevice(iotId);
        permissionList = SharePermitHelper.s().getCachePermission(deviceInfo);//直接使用缓存显示

        QpcDeviceInfo qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(deviceInfo);
        if (qpcDeviceInfo.succeed()) {
            iotId0 = qpcDeviceInfo.ptzDeviceInfo.getIotId();
            iotId1 = qpcDeviceInfo.fixedDeviceInfo.getIotId();
        }


        players[0] = new LVVodPlayer(getApplicationContext());
        players[1] = new LVVodPlayer(getApplicationContext());


        recordHelper = new RecordQpcHelper(this, llRecordTime, tvRecordTime, layoutShowSnap, ivSnapShow, ivSnapShow0, ivSnapShow1, ivSnapPlay, recordListener);

        timerHelper = new TimerRulerTrackHelper(timeRulerView, this);

        // The start day comes from the intent's seekTime when it is positive, otherwise from the
        // current date.
        Calendar calendar = Calendar.getInstance();
        if (gotoTime > 0) {
            calendar.setTimeInMillis(gotoTime);
        }
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        if (TextUtils.isEmpty(iotId) || TextUtils.isEmpty(iotId0) || TextUtils.isEmpty(iotId1)) {
            ActivityStackUtil.remove(this);
            return false;
        }

        if (deviceInfo == null || deviceInfoStatus == null) {
            ActivityStackUtil.remove(this);
            return false;
        }


        return true;
    }

    private void initViews() {
        tlTitle.setTitleText("");
        tvTitleFull.setText(deviceInfo.getNickName());
        tlTitle.setLeftButtonListener(v -> onBackPressed());
        tlTitle.setRightVisibility(View.GONE);
        tlTitle.setRightBackground(R.drawable.shape_top_card);
        tlTitle.setRightButtonListener(v -> sdcardServer());
        // Cloud playback is offered to the owner, or to a share recipient with cloud permission;
        // initDevicePermit updates this after fetching permissions.
        ivCloud.setEnabled(deviceInfo.getDeviceGetType() == DeviceShareType.MINE || SharePermissionUtil.hasCloudPermission(permissionList));


        int screenWidth = ScreenUtil.getScreenWidth(context);


        // Size of the small full-screen window: 160 dp wide and 9/16 of that high. At a density of
        // 3, that is 480 by 270 pixels.
        int px210 = DisplayUtil.dip2px(this, 160);


        ball = SharedPreferencesUtil.getUserSettingQpc(UserUtil.getInstance().getUserName()) == 0;


        // Portrait stacking: with ball, the spacer sits below picture 0 and picture 1 sits below
        // the spacer. Otherwise the spacer sits below picture 1 and picture 0 below it, so channel
        // 1 is on top.
        RelativeLayout.LayoutParams playerSpaceLp1 = (RelativeLayout.LayoutParams) playerSpace.getLayoutParams();
        playerSpaceLp1.addRule(RelativeLayout.BELOW, ball ? R.id.parentPlay0 : R.id.parentPlay1);

        // Both portrait pictures take the full width at 16:9; for example, 1080 pixels wide gives
        // 607 pixels high after integer division.
        parentPlay0Lp1 = (RelativeLayout.LayoutParams) parentPlay0.getLayoutParams();
        //预览画面-16:9
        parentPlay0Lp1.height = screenWidth * 9 / 16;
        if (!ball) {
            //底部
            parentPlay0Lp1.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        }
        parentPlay0Lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        parentPlay1Lp1 = (RelativeLayout.LayoutParams) parentPlay1.getLayoutParams();
        //预览画面
        parentPlay1Lp1.height = parentPlay0Lp1.height;
        if (ball) {
            //中间
            parentPlay1Lp1.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        }


        // In full screen, picture 0's parent fills the screen while picture 1's parent becomes the
        // small window, offset 30 dp and 45 dp from the corner.
        parentPlay1Lp2 = new RelativeLayout.LayoutParams(px210, px210 * 9 / 16);
        leftMargin = parentPlay1Lp2.leftMargin = DisplayUtil.dip2px(this, 30);
        topMargin = parentPlay1Lp2.topMargin = DisplayUtil.dip2px(this, 45);

        layoutRecordLp1 = (RelativeLayout.LayoutParams) layoutRecord.getLayoutParams();
        layoutRecordLp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutRecordLp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutRecordLp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutRecordLp2.rightMargin = DisplayUtil.dip2px(this, 10);


        // A tap on the small full-screen window. If the small channel should be playing but is not
        // ready, it is retried instead. Otherwise the two channels swap places and both zooms
        // reset, so the new large picture starts unzoomed.
        qpcMoveView.initMoveView(v -> {
            int index = selectPtz ? 1 : 0;
            //未就绪但应在播放时 重试
            if (!playerReady[index] && isNormalPlay[index]) {
                retryPlayer(index);
            } else {
                //切换
                selectPtz = !selectPtz;
                changeSelect();
                textureViewContainers[0].textureView().zoomOut(false);
                textureViewContainers[1].textureView().zoomOut(false);

            }
        }, parentPlay1);

        // The speed popup offers 1x, 2x and 4x; the 8x button in the shared layout is hidden.
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_speed_play, null);
        popupWindowHelperSpeed = new PopupWindowHelper(inflate);
        inflate.findViewById(R.id.btn_1x).setOnClickListener(v -> selectSpeed(1, R.drawable.icon_speed_1x, R.drawable.icon_full_speed_1x));
        inflate.findViewById(R.id.btn_2x).setOnClickListener(v -> selectSpeed(2, R.drawable.icon_speed_2x, R.drawable.icon_full_speed_2x));
        inflate.findViewById(R.id.btn_4x).setOnClickListener(v -> selectSpeed(4, R.drawable.icon_speed_4x, R.drawable.icon_full_speed_4x));
        inflate.findViewById(R.id.btn_8x).setVisibility(View.GONE);

        // Keeps the screen awake while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        calendarViewHelper = new CalendarViewHelper(this, onCalendarClickListener);


        ivRecord.setColorFilter(Color.WHITE);
        ivPause.setColorFilter(Color.WHITE);
        ivSpeed.setColorFilter(Color.WHITE);


        initMessage();

    }


    /**
     * The order matters. The texture containers must exist before changeVisibility, changeLink and
     * changeSelect place them. releasePlay then empties all playback state and the ruler.
     * initDevice comes last and starts the asynchronous chain that ends in the first day load.
     */
    private void initPlayer() {
        initPlayer(0);
        initPlayer(1);

        changeVisibility();
        changeLink();

        changeSelect();

        releasePlay();

        initDevice();

    }

    /**
     * Gives one channel its texture container and player, and wires up frame updates, retry taps,
     * single taps and player state changes. The captured index picks both the container and the
     * record list that each callback uses.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initPlayer(int index) {
        LVVodPlayer player = players[index];

        textureViewContainers[index] = new RecordTextureViewContainer(this);
        RecordTextureViewContainer textureViewContainer = textureViewContainers[index];

        if (index == 0) {
            playerContainer0.addView(textureViewContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            playerContainer1.addView(textureViewContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        VideoHelper.init(player);
        player.setTextureView(textureViewContainer.textureView());
        // A stopped or paused channel keeps showing its last frame instead of a blank surface.
        player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);

        // The proxy keeps the texture's existing listener working. Each rendered frame then calls
        // checkTime, so frame arrival is what drives syncing and the ruler.
        textureViewContainer.textureView().setSurfaceTextureListener(new SurfaceTextureListenerProxy(textureViewContainer.textureView().getSurfaceTextureListener()) {
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                super.onSurfaceTextureUpdated(surface);
                checkTime();
            }
        });

        // A tap on the retry overlay restarts this channel at the current ruler time.
        textureViewContainer.setRetryListener(v -> retryPlayer(index));
        textureViewContainer.textureView().setOnZoomableTextureListener(new ZoomableTextureListenerImpl() {

            // In full screen, a tap shows or hides all overlay bars together. In portrait it
            // toggles the function bar, but only while the bottom controls are shown.
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e) {
                if (isFullScreen) {
                    if (layoutTopFull.getVisibility() == View.VISIBLE) {
                        layoutTopFull.setVisibility(View.GONE);
                        layoutTimeRulerViewFull.setVisibility(View.GONE);
                        layoutBottomFull.setVisibility(View.GONE);
                        layoutRightFull.setVisibility(View.GONE);

                    } else {
                        layoutTopFull.setVisibility(View.VISIBLE);
                        layoutTimeRulerViewFull.setVisibility(View.VISIBLE);
                        layoutBottomFull.setVisibility(View.VISIBLE);
                        layoutRightFull.setVisibility(View.VISIBLE);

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
            public void onPlayerStateChange(LVPlayerState state) {
                LogUtils.i(TAG, "play" + index + " state= " + state);
                switch (state) {
                    // On readiness, the chosen speed is reapplied where the device supports it,
                    // sound and buttons are refreshed, and the 4G timer starts if none is pending.
                    case STATE_READY:
                        textureViewContainer.hideUI();
                        screenIconEnable(true, index);
                        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId)) {
                            player.setPlaybackSpeed(speed);
                        }
                        checkSpeed();
                        //4G设备 以播放器首个开始为计时
                        start4GTimer();
                        break;
                    case STATE_ENDED:
                        // On a past day, ending within 5 seconds of the day's last span end means
                        // playback is finished, so the channel is no longer wanted and no retry
                        // overlay appears. For example, with a last end of 36000 and the ruler at
                        // 35996, isNormalPlay is cleared.
                        if (!dateToday && isNormalPlay[index] && timerHelper.getTime() >= getDayEndLen() - 5) {
                            //最后一个录像 未知大小
                            isNormalPlay[index] = false;
                        }

                        // On today, an end may mean the player caught up with footage still being
                        // written, so a retry is posted 500 ms later. Clearing isNormalPlay stops
                        // stopPlay from showing the retry overlay, and the lastPlayerState test
                        // keeps repeated ENDED reports from posting more retries.
                        if (dateToday && isNormalPlay[index] && lastPlayerState[index] != LVPlayerState.STATE_ENDED) {
                            //防止卡在最后 再自动重试
                            LogUtils.i(TAG, "retry:sendEmptyMessageDelayed");
                            isNormalPlay[index] = false;
                            handler.sendMessageDelayed(handler.obtainMessage(MSG_WHAT_RETRY_PLAY, index, index), 500);
                        }
                        // Resets this channel. Together with the assignment after the switch, it
                        // leaves lastPlayerState at ENDED, which MSG_WHAT_RETRY_PLAY requires.
                        stopPlay(index);
                        break;
                    default:
                        break;
                }
                lastPlayerState[index] = state;

            }

            // Uses the same end-of-day test as STATE_ENDED. Otherwise a wanted channel gets an
            // error toast, and stopPlay then shows its retry overlay because isNormalPlay is still
            // true.
            @Override
            public void onError(LVPlayerError error) {
                LogUtils.i(TAG, index + "player:error");
                if (!dateToday && isNormalPlay[index] && timerHelper.getTime() >= getDayEndLen() - 5) {
                    isNormalPlay[index] = false;
                    textureViewContainer.hideUI();//停到最后 不显示
                }
                if (isNormalPlay[index]) {
                    ToastUtil.show(R.string.video_load_error);
                }
                stopPlay(index);
            }
        });
    }


    /**
     * Records readiness for one channel, then recomputes which channel is heard and the button
     * states.
     */
    private void screenIconEnable(boolean ready, int index) {
        LogUtils.d("screenIconEnable:" + ready + ":" + index + "==" + index);
        playerReady[index] = ready;
        checkVoiceOpen();
        refreshPermit();
    }

    /**
     * Buttons are usable while either channel is ready. When neither is, the pending 4G stop is
     * dropped and the pause button shows the play icon.
     */
    private void refreshPermit() {
        boolean enable = playerReady[0] || playerReady[1];
        if (!enable) {
            handler.removeMessages(MSG_WHAT_4G_CLOSE0);
        }

        VideoHelper.setEnabled(enable, ivRecord, ivFullRecord, ivCapture, ivFullCapture, ivSpeed, ivFullSpeed);

        ivRecord.setColorFilter(!enable ? 0XFF5F5F5F : Color.WHITE);
        ivCapture.setColorFilter(!enable ? 0XFF5F5F5F : Color.WHITE);
        ivSpeed.setColorFilter(!enable ? 0XFF5F5F5F : Color.WHITE);
        ivPause.setColorFilter(!enable ? 0XFF5F5F5F : Color.WHITE);


        if (!playerReady[0] && !playerReady[1]) {
            ivPause.setImageResource(R.drawable.ico_back_play_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_play);
        } else {
            ivPause.setImageResource(R.drawable.ico_back_pause_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_pause);
        }

    }


    /**
     * Acts only when returning from a pause. After an SD format elsewhere (AppHelper.formatedSD)
     * the day reloads. A QPC LPC device is woken first and onWake continues; other devices resume
     * at the ruler time.
     */
    @Override
    protected void onResume() {
        if (isActivityPaused) {
            if (AppHelper.formatedSD) {
                AppHelper.formatedSD = false;
                resetDevice();
            } else {
                if (DeviceUtil.deviceIsQpcLpc(deviceInfo)) {
                    wakeUp(true);
                } else {
                    playAtTime(timerHelper.getTime());
                }
            }
        }
        super.onResume();
    }

    /**
     * Clearing isNormalPlay first makes stopPlay stop both channels without retry overlays;
     * onResume starts playback again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isNormalPlay[0] = isNormalPlay[1] = false;
        stopPlay();
    }

    /**
     * Both players are stopped and released, and pending messages are removed so no delayed retry
     * or seek clear reaches a released player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        for (LVVodPlayer player : players) {
            player.stop();
            player.release();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected String wakeIotId() {
        // Wake-up in the base activity targets the combined device.
        return iotId;
    }


    /**
     * 初始化设备 查看设备是否存在内存卡
     */
    private void initDevice() {
        // Controls stay hidden and a loading view shows until the first day load. A QPC LPC device
        // is woken first, and the result arrives in onWake.
        layoutVideoFun.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.GONE);
        loading();

        if (DeviceUtil.deviceIsQpcLpc(deviceInfo)) {
            wakeUp(false);
        } else {
            initDevicePermit();
        }
    }

    /**
     * If waking fails, playAtTime runs with the current ruler time. On first load the lists are
     * still empty, so it just stops both channels and leaves the ruler at that time.
     */
    @Override
    protected void onWake(boolean success) {
        if (success) {
            initDevicePermit();
        } else {
            playAtTime(timerHelper.getTime());
        }
    }

    /**
     * Owners and recipients with cached permissions continue at once. Otherwise permissions are
     * fetched, and the result is used on the UI thread whether or not the fetch reported an error.
     */
    private void initDevicePermit() {
        if (deviceInfo.isMine() || SharePermitHelper.s().hasCachePermission(iotId)) {
            initDeviceData();
        } else {
            SharePermitHelper.s().getPermission(deviceInfo, true, (error, refresh) -> runOnUiThread(() -> {
                permissionList = SharePermitHelper.s().getCachePermission(deviceInfo);//直接使用缓存显示
                ivCloud.setEnabled(SharePermissionUtil.hasCloudPermission(permissionList));
                initDeviceData();
            }));
        }
    }

    /**
     * Sends two independent device commands. The first answer decides between the no-SD state and
     * loading the selected day; a failed reply still loads the day after a toast. The second fills
     * the device config once, after which onDeviceLoadedConfig shows the speed buttons when they
     * are supported.
     */
    private void initDeviceData() {
        JcpHelper jcpHelper = new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String iotId, int id, boolean succeed, String data) {
                if (succeed && !TextUtils.isEmpty(data)) {
                    if (DeviceUtil.getDiskName(data) == null) {
                        cancelLoading();
                        noSdCard();
                    } else {
                        // The SD info button in the title appears only for the owner, and only
                        // when the device does not support TF car show, matching the checks in
                        // sdcardServer.
                        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
                            if (DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(deviceInfo.getIotId())) {
                                tlTitle.setRightVisibility(View.GONE);
                            } else {
                                tlTitle.setRightVisibility(View.VISIBLE);
                            }
                        }
                        changeVisibility();
                        resetDevice();
                    }
                } else {
                    ToastUtil.show(R.string.get_sd_information_fail);
                    changeVisibility();
                    resetDevice();
                }
            }
        });
        jcpHelper.sendJCPCmd(0, "devrecordcfg -act list", JcpDataType.GET_DATA);

        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
            onDeviceLoadedConfig();
        } else {
            jcpHelper = new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
                @Override
                public void onGetDataResult(String iotId, int id, boolean succeed, String data) {
                    if (succeed && !TextUtils.isEmpty(data)) {
                        DeviceConfigHelper.getInstance().setConfigInfo(iotId, data);
                    }
                    onDeviceLoadedConfig();
                }
            });
            jcpHelper.sendJCPCmd(0, "devappopt -act list", JcpDataType.GET_DATA);
        }

    }

    /**
     * Reloads the stored day without zeroing gotoTime, so a reload before the first load still
     * jumps to the intent's time.
     */
    private void resetDevice() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        setDayTimeReal(calendar);
    }


    /**
     * For a user-chosen day, both jump targets are cleared, so playback starts from the day's
     * first recording and the alarm list from its top.
     */
    private void setDayTime(Calendar calendar) {
        gotoTime2 = gotoTime = 0;
        setDayTimeReal(calendar);
    }

    /**
     * Stores and shows the day and disables the next-day buttons on today. It then starts three
     * independent loads: the month's marked days, the file list with a full reset, and the alarm
     * messages.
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
     * With setTime true, playback resets and jumps once the list arrives; with false, which
     * checkTime uses, today's list is refreshed while playback continues. The window runs for
     * 86400000 ms from local midnight, and for a share recipient its start moves up to the
     * permission time.
     */
    private void loadData(boolean setTime) {
        if (setTime) {
            releasePlay();
            loading();
        }

        long timeInMillis = DateTimeUtil.formatDate(year, month, day);
        long timeStart = timeInMillis;
        long timeEnd = timeInMillis + 86400000L;

        if (deviceInfo.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
            // Without SD permission the limit is Long.MAX_VALUE, so the window start passes its
            // end and the day loads as empty. With a permission time of 10:00 that day, the query
            // starts at 10:00.
            long limit = SharePermissionUtil.hasSdPermission(permissionList) ? permissionList.get(6).getPermissionTime() : Long.MAX_VALUE;
            timeStart = Math.max(limit, timeInMillis);
        }


        // The empty result still goes through loadDataSuc, so the loading view ends and both
        // overlays show the no-record state.
        if (timeStart >= timeEnd) {
            //超过可视范围
            loadDataSuc(setTime, Arrays.asList(new List[]{new ArrayList<>(), new ArrayList<>()}), new String[]{null, null});
            return;
        }

        // The start is a full timestamp while the end is only the date; the command adds 23:59:59
        // to it.
        String startTime = DateTimeUtil.getTimeStringDefaultPattern(timeStart);
        String endTime = year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day);

        List<String> recordList = new ArrayList<>();
        // The first page asks with research 1. Later pages pass 0 and carry the accumulated list
        // and the first reported flags.
        queryRecord(setTime, year, month, day, 1, startTime, endTime, recordList, null, null);
    }

    //分页查询录像文件列表 每次最多50条
    private void queryRecord(boolean setTime, int y, int m, int d, int research, String startTime, String endTime, List<String> recordList, String last0, String last1) {
        // Sends one page request on channel 0's id. While the reply says complete=1, it requests
        // the next page with the same list; a page with any other value ends paging and the
        // collected names are parsed into both channels' spans. Replies for a day no longer
        // selected are dropped, and any failed or unparsable page ends with the error toast.
        String cmd = String.format("searchfilecfg -act list -research %d -type 0 -suffix 2 -starttime '%s ' -endtime '%s 23:59:59' -itemnum 50 -id 99", research, startTime, endTime);
        JcpHelper jcpHelper = new JcpHelper(iotId0, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String id, int ids, boolean succeed, String data) {
                if (year != y || month != m || day != d) {
                    return;
                }

                if (succeed && !TextUtils.isEmpty(data)) {
                    try {
                        Map<String, String> searchMap = StringUtil.strToMap(data, ";");
                        if (searchMap == null) {
                            throw new Exception();
                        }
                        int complete = DataUtil.convertToInt(searchMap.get("complete"), 0);
                        int itemnum = DataUtil.convertToInt(searchMap.get("itemnum"), 0);
                        // The first non-empty recflag values are kept across pages. They later
                        // decide whether loadDataSuc splits each file with
                        // AppHelper.splitRecordMin.
                        String recflag = TextUtils.isEmpty(last0) ? searchMap.get("recflag") : last0;
                        String recflag1 = TextUtils.isEmpty(last1) ? searchMap.get("recflag1") : last1;

                        String resultList = searchMap.get("resultlist");

                        // At most itemnum entries are read. Only names containing .mp4 are kept,
                        // and names already collected are skipped, so overlapping pages add
                        // nothing twice.
                        if (itemnum > 0 && resultList != null) {
                            String[] split = resultList.split("#");
                            LogUtils.i(TAG, "Length:" + split.length);
                            for (int i = 0; i < itemnum; i++) {
                                if (i >= split.length) {
                                    break;
                                }
                                if (!TextUtils.isEmpty(split[i]) && split[i].contains(".mp4") && !recordList.contains(split[i])) {
                                    recordList.add(split[i]);
                                }
                            }
                        }

                        if (complete == 1) {
                            queryRecord(setTime, y, m, d, 0, startTime, endTime, recordList, recflag, recflag1);
                        } else {
                            List<RecordInfoBean> allRecord0 = new ArrayList<>();
                            List<RecordInfoBean> allRecord1 = new ArrayList<>();


                            // Seconds at local midnight, the base that every span offset is
                            // measured from.
                            int secondsOfDay = (int) (DateTimeUtil.formatDate(y, m, d) / 1000);
                            for (String record : recordList) {
                                // Only 17-character names are parsed. Character 0 is the type,
                                // characters 2 to 7 are the start as HHmmss, and characters 9 to
                                // 12 are the length in seconds. For example, a name with 083000
                                // and 0120 in those places starts at 30600 s, ends at 30720 s and
                                // lasts 120000 ms.
                                if (record.length() != 17) {
                                    continue;
                                }
                                RecordInfoBean recordInfoBean = new RecordInfoBean();


                                long timeInMillis = DateTimeUtil.convertStringTimeToLong(y + StringUtil.getZeroStr(m) + StringUtil.getZeroStr(d) + record.substring(2, 8), "yyyyMMddHHmmss");
                                int timeLenSeconds = DataUtil.convertToInt(record.substring(9, 13), 0);
                                recordInfoBean.setStartTime(timeInMillis);
                                recordInfoBean.setTimeLen(timeLenSeconds * 1000L);
                                recordInfoBean.setStartLen((int) (timeInMillis / 1000 - secondsOfDay));
                                recordInfoBean.setEndLen(recordInfoBean.getStartLen() + timeLenSeconds);

                                String type = record.substring(0, 1);

                                // A and W mark alert recordings and every other letter marks plan
                                // recordings. A, S and M go to channel 0, W, T and H go to channel
                                // 1, and other letters are dropped.
                                recordInfoBean.setRecordType(type.matches("[AW]") ? RecordType.ALERT_RECORD : RecordType.PLAN_RECORD);


                                if (type.matches("[ASM]")) {
                                    allRecord0.add(recordInfoBean);
                                } else if (type.matches("[WTH]")) {
                                    allRecord1.add(recordInfoBean);
                                }
                            }
                            loadDataSuc(setTime, Arrays.asList(new List[]{allRecord0, allRecord1}), new String[]{recflag, recflag1});
                        }


                    } catch (Exception e) {
                        // Any parse failure, including a reply that yields no key-value map, ends
                        // the load with the generic error toast.
                        loadDataErr(null);
                    }
                } else {
                    loadDataErr(null);
                }


            }
        });
        jcpHelper.sendJCPCmd(0, cmd, JcpDataType.GET_DATA);
    }


    private void loadDataErr(String err) {
        cancelLoading();
        ToastUtil.show(err == null ? getString(R.string.get_info_error) : err);
    }

    /**
     * Sorts both lists by start and rebuilds recordPlays, splitting each file by
     * AppHelper.splitRecordMin when a flag was reported. It then sets each channel's overlay,
     * redraws the ruler and recomputes maxAreaTime. Only a load with setTime then moves playback:
     * to the intent's time once, otherwise to second 0, which playAtTime moves forward to the
     * first span.
     */
    private void loadDataSuc(boolean setTime, List<List<RecordInfoBean>> all, String[] last) {
        LogUtils.i(TAG, "record0List:" + all.get(0).size() + " record1List:" + all.get(1).size());

        cancelLoading();

        Collections.sort(all.get(0), (o1, o2) -> (int) (o1.getStartTime() - o2.getStartTime()));
        Collections.sort(all.get(1), (o1, o2) -> (int) (o1.getStartTime() - o2.getStartTime()));
        for (int i = 0; i < recordPlays.length; i++) {
            List<RecordInfoBean> records = recordPlays[i];
            String recflag = last[i];
            List<RecordInfoBean> recordList = all.get(i);
            RecordTextureViewContainer textureViewContainer = textureViewContainers[i];
            records.clear();
            if (TextUtils.isEmpty(recflag)) {
                records.addAll(recordList);
            } else {
                for (RecordInfoBean recordInfoBean : recordList) {
                    records.addAll(AppHelper.splitRecordMin(recordInfoBean, recflag));
                }
            }

            if (records.isEmpty()) {
                textureViewContainer.noRecord(true);
            } else {
                textureViewContainer.normalRecord();
            }
        }

        // The ruler takes the top picture's channel first, following ball.
        timeRulerView.setRulerData(recordPlays[ball ? 0 : 1], recordPlays[ball ? 1 : 0]);

        maxAreaTime = getDayEndLen();

        if (!setTime) {
            return;
        }

        if (recordPlays[0].isEmpty() && recordPlays[1].isEmpty()) {
            // With no recordings at all, the ruler rests at midnight and nothing starts.
            timerHelper.setTime(0);
        } else {
            if (gotoTime > 0) {
                playAtTime(DateTimeUtil.getTimeInDay(gotoTime));
                gotoTime = 0;
            } else {
                playAtTime(0);
            }
        }
    }


    private int getDayEndLen() {

        // Takes each channel's last span, in sorted start order, as that channel's end; with both
        // lists empty the result is 0. For example, ends of 40000 and 39000 give 40000.
        int end0 = recordPlays[0].isEmpty() ? 0 : recordPlays[0].get(recordPlays[0].size() - 1).getEndLen();
        int end1 = recordPlays[1].isEmpty() ? 0 : recordPlays[1].get(recordPlays[1].size() - 1).getEndLen();

        return Math.max(end0, end1);
    }

    /**
     * 根据播放进度刷新时间轴
     */
    private void checkTime() {
        // Runs on every frame, but acts only while a channel is ready and the user has not paused.
        // check is the 3-second tolerance for treating the last plan span as still growing.
        if ((playerReady[0] || playerReady[1]) && !isPlayerPause) {
            int check = 3;
            Integer time = calculateTime();
            if (time != null && (!recordPlays[0].isEmpty() || !recordPlays[1].isEmpty())) {
                // Playback has passed the known end, as with today's running recording. A plan
                // span ending within 3 seconds of that end is stretched to the current time;
                // otherwise a zero-length plan span is added there. The ruler is then redrawn.
                if (time > maxAreaTime) {
                    for (List<RecordInfoBean> records : recordPlays) {
                        if (records.isEmpty()) {
                            continue;
                        }
                        RecordInfoBean recordInfoBean = records.get(records.size() - 1);
                        if (recordInfoBean.getRecordType() != RecordType.ALERT_RECORD && recordInfoBean.getEndLen() + check >= maxAreaTime) {
                            recordInfoBean.setEndLen(time);
                        } else {
                            RecordInfoBean info = new RecordInfoBean();
                            info.setRecordType(RecordType.PLAN_RECORD);
                            info.setStartLen(time);
                            info.setEndLen(time);
                            records.add(info);
                        }
                    }
                    timeRulerView.setRulerData(recordPlays[ball ? 0 : 1], recordPlays[ball ? 1 : 0]);
                }

                // The ruler follows playback except while the user is dragging it.
                if (!timerHelper.isTouch()) {
                    timerHelper.setTime(time);
                }

                // At the end of today's list, the file list is refreshed in place at most once per
                // fillInterval, so newly written footage appears.
                if (dateToday && time >= maxAreaTime && System.currentTimeMillis() - fillTime > fillInterval) {
                    fillTime = System.currentTimeMillis();
                    loadData(false);
                }
            }
        }
    }

    /**
     * Reads both positions and keeps the channels within 3 seconds of each other. It returns the
     * second the ruler should show, or null when nothing usable changed. Readings that a seek
     * window rejects count as 0 and are kept in lastSeekTime. With both playing, a channel more
     * than 3 seconds ahead is paused until the other catches up: at 3605 and 3600, channel 0
     * pauses and 3600 is returned. Returning the smaller time keeps the ruler on the lagging
     * channel.
     */
    private Integer calculateTime() {

        int[] lastPlayTime = new int[]{playTime[0], playTime[1]};
        for (int i = 0; i < players.length; i++) {
            //播放时间
            playTime[i] = Math.min((int) (players[i].getCurrentPositionMs() / 1000), 24 * 60 * 60);
            if (seekTimes[i] != null && playTime[i] > 0) {
                if (seekTimes[i].inTime(playTime[i])) {
                    seekTimes[i] = null;
                } else {
                    lastSeekTime[i] = playTime[i];
                    playTime[i] = 0;
                }
            }

        }


        // A reading counts as fresh when it is positive and differs from the value rejected during
        // a seek.
        if ((playTime[0] > 0 && playTime[0] != lastSeekTime[0]) || (playTime[1] > 0 && playTime[1] != lastSeekTime[1])) {
            //时间未变化 不需要处理
            if (!(playTime[0] != lastPlayTime[0] || playTime[1] != lastPlayTime[1])) {
                return null;
            }


            if (WLog.LOG) {
                LogUtils.i(TAG, "状态=" + players[0].getPlayerState() + " t=" + VideoHelper.getTimeByCurrentSecond(playTime[0]) + " pause=" + playPause[0] + "\n状态=" + players[1].getPlayerState() + " t=" + VideoHelper.getTimeByCurrentSecond(playTime[1]) + " pause=" + playPause[1]);
            }


            // A fresh reading ends any remembered rejection for both channels.
            lastSeekTime[0] = lastSeekTime[1] = -1;
            //两个同时都是正常状态
            if (playTime[0] > 0 && playTime[1] > 0) {
                if (playPause[0] && playTime[0] <= playTime[1]) {
                    resumeIndex(0);
                } else if (!playPause[0] && playTime[0] > playTime[1] + 3) {
                    pauseIndex(0);
                }

                if (playPause[1] && playTime[1] <= playTime[0]) {
                    resumeIndex(1);
                } else if (!playPause[1] && playTime[1] > playTime[0] + 3) {
                    pauseIndex(1);
                }

                return Math.min(playTime[0], playTime[1]);
            } else if (playTime[0] > 0 && playTimeOnStop[1] != null) {
                // One channel is playing while the other waits at playTimeOnStop for its next
                // file. The playing one is held at most 3 seconds past that point, and the waiting
                // one starts once the point is reached. For example, with channel 1 waiting for
                // 4000 and channel 0 at 3990, the ruler shows 3990, and at 4000 channel 1 starts
                // from its remembered file.
                if (!playPause[0] && playTime[0] > playTimeOnStop[1] + 3) {
                    pauseIndex(0);
                }
                if (playTimeOnStop[1] <= playTime[0]) {
                    startPlayVideo(1, playFileIndexOnStop[1], playTimeOnStop[1]);
                }
                return Math.min(playTime[0], playTimeOnStop[1]);
            } else if (playTime[1] > 0 && playTimeOnStop[0] != null) {
                if (!playPause[1] && playTime[1] > playTimeOnStop[0] + 3) {
                    pauseIndex(1);
                }
                if (playTimeOnStop[0] <= playTime[1]) {
                    startPlayVideo(0, playFileIndexOnStop[0], playTimeOnStop[0]);
                }
                return Math.min(playTime[1], playTimeOnStop[0]);
            } else if (playTime[0] > 0) {
                // Only one channel has footage and nothing is waiting, so it runs alone, undoing
                // any sync pause left from before.
                if (playPause[0]) {
                    resumeIndex(0);
                }
                return playTime[0];
            } else if (playTime[1] > 0) {
                if (playPause[1]) {
                    resumeIndex(1);
                }
                return playTime[1];
            }
        }

        return null;
    }


    /**
     * Per-channel pause used by the sync. It leaves isPlayerPause untouched, so the user's pause
     * state stays separate.
     */
    private void pauseIndex(int index) {
        playPause[index] = true;
        players[index].pause();
    }

    private void resumeIndex(int index) {
        playPause[index] = false;
        players[index].resume();
    }


    /**
     * Finds where playback can begin for a requested second. For each channel, that is the second
     * itself if it lies in a span (or equals the last span's end on today), otherwise the start of
     * the next span. The earliest over both channels wins, and null means the second lies past
     * every channel's last end. For example, with channel 0 at [100,200) and [300,400), channel 1
     * at [250,350) and a request for 220, the result is 250.
     */
    private Integer newTimeInDay(int time) {
        Integer min = null;
        for (List<RecordInfoBean> records : recordPlays) {
            if (records.size() <= 0 || time >= records.get(records.size() - 1).getEndLen()) {
                continue;
            }

            for (int i = 0; i < records.size(); i++) {

                RecordInfoBean recordInfoBean = records.get(i);
                int start = recordInfoBean.getStartLen();
                int end = recordInfoBean.getEndLen();

                if (start <= time && time < end) {
                    min = time;
                    break;
                }

                if (dateToday && time == end && i == records.size() - 1) {
                    min = time;
                    break;
                }


                if (start >= time && end > time) {
                    if (min == null) {
                        min = start;
                    } else {
                        min = Math.min(start, min);
                    }
                    break;
                }

            }
        }
        return min;
    }


    /**
     * 滑动 播放
     *
     * @param time
     */
    @Override
    public void playTime(int time) {
        // When the ruler is released, the time label hides 3 seconds later, the alarm list scrolls
        // to the matching entry and playback jumps there.
        handler.sendEmptyMessageDelayed(MSG_WHAT_MSG_SHOW_TIME, 3000L);

        adapter.scrollToTime(time, layoutManager, messageRv);

        playAtTime(time);
    }


    /**
     * 从时间点播放
     */
    public void playAtTime(int time) {
        // Snaps the requested second to playable footage, moves the ruler there, then starts each
        // channel whose file covers it. A channel without such a file is stopped and remembers its
        // next start through memoryStop. Past the day's footage, both channels stop quietly and
        // the ruler still moves.
        Integer min = newTimeInDay(time);

        //超出
        if (min == null || (!dateToday && min >= getDayEndLen())) {
            // isNormalPlay is cleared before stopPlay, so a deliberate stop shows the no-record
            // view rather than the retry overlay.
            for (int i = 0; i < recordPlays.length; i++) {
                if (isNormalPlay[i]) {
                    isNormalPlay[i] = false;
                    textureViewContainers[i].noRecord(false);//停到最后 不显示
                }
                stopPlay(i);
            }
            timerHelper.setTime(min == null ? time : min);
            return;
        }

        // This must come before the loop below, because memoryStop reads the ruler time to find a
        // waiting channel's next start.
        timerHelper.setTime(min);
        // Local result per channel, -1 when no file covers min. The search stops at the first span
        // starting at or after min, because the lists are sorted.
        int[] playFileIndex = new int[]{-1, -1};
        for (int i = 0; i < recordPlays.length; i++) {
            List<RecordInfoBean> records = recordPlays[i];
            for (int j = 0; j < records.size(); j++) {
                RecordInfoBean recordInfoBean = records.get(j);
                int start = recordInfoBean.getStartLen();
                int end = recordInfoBean.getEndLen();
                if (start <= min && min < end) {
                    playFileIndex[i] = j;
                    break;
                }

                if (dateToday && min == end && j == records.size() - 1) {
                    playFileIndex[i] = j;
                    break;
                }

                if (start < min) {
                    continue;
                }
                break;
            }
        }

        for (int i = 0; i < 2; i++) {
            if (playFileIndex[i] == -1) {
                if (isNormalPlay[i]) {
                    isNormalPlay[i] = false;
                    textureViewContainers[i].noRecord(false);//停到最后 不显示
                }
                if (this.playFileIndex[i] != null) {
                    stopPlay(i);
                }
                // In the earlier example, min 250 gives channel 0 no file, so memoryStop records
                // second 300 and file 1 for it while channel 1 plays file 0 from 250.
                memoryStop(i);
            } else if (playFileIndex[i] >= 0) {
                startPlayVideo(i, playFileIndex[i], min);
            }
        }
    }


    private void startPlayVideo(int index, int playFileIndex, int startTime) {
        // Starting any channel ends the user's pause and this channel's sync pause, marks it
        // wanted and drops an old seek window.
        isPlayerPause = false;
        playPause[index] = false;
        Integer last = this.playFileIndex[index];
        this.playFileIndex[index] = playFileIndex;
        isNormalPlay[index] = true;
        seekTimes[index] = null;


        textureViewContainers[index].normalRecord();
        textureViewContainers[index].showProgress();


        //播放器已就绪时seek 否则重新start
        if ((players[index].getPlayerState() == LVPlayerState.STATE_READY || players[index].getPlayerState() == LVPlayerState.STATE_BUFFERING) && playerReady[index]) {
            LogUtils.i(TAG, index + "seekTo:" + startTime);

            // A ready player already holds the whole day, so a seek by second of day is enough.
            // memorySeek opens the window that hides stale positions until the seek takes effect.
            memorySeek(index, playFileIndex, startTime);
            players[index].seekTo(startTime * 1000L);//ms
        } else {
            LogUtils.i(TAG, index + "start:" + startTime);
            // Otherwise a new source is set covering the selected local day, from its first second
            // to its last (midnight plus 86399 s), starting at startTime times 1000. Any previous
            // source is stopped first.
            int startTimeDay = (int) (DateTimeUtil.formatDate(year, month, day) / 1000);
            int end = startTimeDay + 24 * 60 * 60 - 1;

            if (last != null) {
                players[index].stop();
            }
            //截取当天时间
            players[index].setDataSourceByLocalRecordTime(index == 0 ? iotId0 : iotId1, startTimeDay, end, startTime * 1000L, 0);
            players[index].start();
        }
    }

    @OnClick({R.id.ivFullPause, R.id.ivPause})
    void ivPause() {
        // The pending 4G stop is dropped first. On resume it restarts only if a paused player
        // actually resumed, while retried channels start it when they become ready. Resuming also
        // lifts sync pauses, which calculateTime reapplies if needed. Pausing with no channel
        // ready starts playback at the ruler time instead.
        handler.removeMessages(MSG_WHAT_4G_CLOSE0);
        if (isPlayerPause) {
            isPlayerPause = false;
            ivPause.setImageResource(R.drawable.ico_back_pause_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_pause);
            // null means nothing resumed or was retried, true means at least one player resumed,
            // and false means there were only retries.
            Boolean bool = null;
            for (int i = 0; i < playerReady.length; i++) {
                if (playPause[i] && players[i].getPlayerState() != LVPlayerState.STATE_ENDED) {
                    playPause[i] = false;
                    players[i].resume();
                    bool = true;
                } else {
                    if (isNormalPlay[i]) {
                        retryPlayer(i);
                        if (bool == null) {
                            bool = false;
                        }
                    }
                }
            }
            if (bool != null && bool) {
                start4GTimer();
            }
        } else {
            if (playerReady[0] || playerReady[1]) {
                isPlayerPause = true;
                ivPause.setImageResource(R.drawable.ico_back_play_nor);
                ivFullPause.setImageResource(R.drawable.icon_f_back1_play);
                for (int i = 0; i < playerReady.length; i++) {
                    if (!playPause[i] && players[i].getPlayerState() != LVPlayerState.STATE_ENDED) {
                        playPause[i] = true;
                        players[i].pause();
                    }
                }
            } else {
                playAtTime(timerHelper.getTime());
            }
        }

    }

    private void retryPlayer(int index) {
        // Restarts one channel at the ruler time, using the same span search as playAtTime. If the
        // time falls in a gap before that channel's next span, the no-record view shows; past its
        // last span, nothing happens.
        textureViewContainers[index].hideUI();
        int time = timerHelper.getTime();
        List<RecordInfoBean> records = recordPlays[index];
        for (int j = 0; j < records.size(); j++) {
            RecordInfoBean recordInfoBean = records.get(j);
            int start = recordInfoBean.getStartLen();
            int end = recordInfoBean.getEndLen();
            if (start <= time && time < end) {
                startPlayVideo(index, j, time);
                break;
            }

            if (dateToday && time == end && j == records.size() - 1) {
                startPlayVideo(index, j, time);
                break;
            }

            if (start < time) {
                continue;
            }

            textureViewContainers[index].noRecord(false);
            return;
        }
    }


    /**
     * 完全重置
     */
    private void releasePlay() {
        // Full reset for a new day: stops both channels, restores the overlays, returns to 1x,
        // empties the lists and wanted flags, and clears the ruler.
        stopPlay();
        for (RecordTextureViewContainer textureViewContainer : textureViewContainers) {
            textureViewContainer.normalRecord();
        }
        selectSpeed(1, R.drawable.icon_speed_1x, R.drawable.icon_full_speed_1x);

        for (int i = 0; i < recordPlays.length; i++) {
            recordPlays[i].clear();
            isNormalPlay[i] = false;
        }
        timerHelper.setTime(0);
        timeRulerView.setRulerData(null, null);
        timeRulerView.reset();
    }

    private void stopPlay() {
        stopPlay(0);
        stopPlay(1);
    }

    private void stopPlay(int index) {
        // Resets one channel's playback state, marks it not ready, ends any screen recording and
        // stops the player. A user pause is ended for both channels; the flag is cleared before
        // the nested call, so the recursion goes only one level deep.
        LogUtils.i(TAG, "stop:" + index);

        if (isPlayerPause) {
            isPlayerPause = false;
            stopPlay(index == 0 ? 1 : 0);
        }

        seekTimes[index] = null;
        lastSeekTime[index] = -1;
        handler.removeMessages(index == 0 ? MSG_WHAT_CLEAR_SEEK0 : MSG_WHAT_CLEAR_SEEK1);
        playPause[index] = false;
        playFileIndex[index] = null;
        screenIconEnable(false, index);
        recordHelper.stopRecord();
        lastPlayerState[index] = LVPlayerState.STATE_ENDED;

        players[index].stop();
        playTimeOnStop[index] = null;
        playFileIndexOnStop[index] = null;

        // Only a channel that is still wanted gets the retry overlay; deliberate stops clear
        // isNormalPlay first.
        if (isNormalPlay[index]) {
            isNormalPlay[index] = false;
            textureViewContainers[index].showRetry();
        }


    }

    //记忆位置
    private void memoryStop(int index) {
        // Finds where a channel without a file at the ruler time should pick up: the ruler time
        // itself if it lies in a span, otherwise the next span's start. Past its last span, the
        // fields are left as they were.
        int timeInDay = timerHelper.getTime();
        List<RecordInfoBean> records = recordPlays[index];
        for (int i = 0; i < records.size(); i++) {
            RecordInfoBean recordInfoBean = records.get(i);
            int start = recordInfoBean.getStartLen();
            int end = recordInfoBean.getEndLen();

            if (start <= timeInDay && timeInDay < end) {
                playTimeOnStop[index] = timeInDay;
                playFileIndexOnStop[index] = i;
                break;
            }
            if (start < timeInDay) {
                continue;
            }

            playTimeOnStop[index] = start;
            playFileIndexOnStop[index] = i;
            break;
        }
    }


    private void memorySeek(int index, int playFileIndex, int startTime) {
        // The window is cleared after 3000 ms divided by speed, so 750 ms at 4x, which makes it
        // shorter in wall time at higher speeds.
        int key = index == 0 ? MSG_WHAT_CLEAR_SEEK0 : MSG_WHAT_CLEAR_SEEK1;
        handler.removeMessages(key);
        handler.sendEmptyMessageDelayed(key, 3000 / speed);


        List<RecordInfoBean> records = recordPlays[index];
        SeekTimeBean seekTimeBean = new SeekTimeBean(startTime, startTime);
        // The window spans 5 seconds from the target. For the last file, it extends to the end of
        // the day once it would pass the last span's end. Elsewhere it carries into the next span:
        // seeking to 998 in a file ending at 1000, with the next one starting at 1200, gives an
        // end of 1203.
        if (playFileIndex >= records.size()) {
            //端点不做处理
            return;
        } else if (playFileIndex == records.size() - 1) {
            int end = startTime + 5;
            if (end >= records.get(records.size() - 1).getEndLen()) {
                seekTimeBean.endTime = 24 * 60 * 60;
            } else {
                seekTimeBean.endTime = end;
            }
        } else {
            int endTime = records.get(playFileIndex).getEndLen();
            int end = startTime + 5;
            if (end <= endTime) {
                seekTimeBean.endTime = end;
            } else {
                seekTimeBean.endTime = records.get(playFileIndex + 1).getStartLen() + (end - endTime);
            }
        }

        seekTimes[index] = seekTimeBean;
    }


    @OnClick(R.id.tvExpand)
    void tvExpand() {
        if (expand) {
            expand = false;
            tvExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_close_down, 0);
            tvExpand.setText(R.string.expand_tip);

        } else {
            expand = true;
            tvExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_expand_up, 0);
            tvExpand.setText(R.string.collapse_tip);
        }
        changeLink();
    }

    /**
     * 点击播放声音
     */
    @OnClick({R.id.ivFullVoice, R.id.ivVoice})
    void clickVoice() {
        // The choice survives speed changes, and checkSpeed reapplies it on returning to 1x.
        voiceOpen = !voiceOpen;
        setVoice(voiceOpen);

    }

    private void setVoice(boolean open) {
        // Which player is muted is decided by checkVoiceOpen from voiceOpen and speed; the
        // argument only picks the icons.
        checkVoiceOpen();
        ivVoice.setImageResource(open ? R.drawable.icon_f_voice_yes : R.drawable.icon_f_voice_no);
        ivFullVoice.setImageResource(open ? R.drawable.icon_f_voice_yes_circle : R.drawable.icon_f_voice_no_circle);
    }


    /**
     * 选中一个当前播放
     */
    private void checkVoiceOpen() {
        // One channel is heard at a time, channel 0 when it is ready. Any speed other than 1 mutes
        // both.
        boolean open = voiceOpen && 1 == speed;
        if (open && playerReady[0]) {
            players[0].mute(false);
            players[1].mute(true);
            players[0].audioFocus();
        } else if (open && playerReady[1]) {
            players[0].mute(true);
            players[1].mute(false);
            players[1].audioFocus();
        } else {
            players[0].mute(true);
            players[1].mute(true);
        }
    }


    private void start4GTimer() {
        // Only the first start schedules the stop, so later restarts do not push the 15-minute
        // deadline back; refreshPermit and the pause button cancel it.
        if (!isFinishing() && DeviceUtil.deviceIs4G(deviceInfo) && !handler.hasMessages(MSG_WHAT_4G_CLOSE0)) {
            handler.removeMessages(MSG_WHAT_4G_CLOSE0);
            handler.sendEmptyMessageDelayed(MSG_WHAT_4G_CLOSE0, timeMin4G);
        }
    }


    /**
     * 横屏
     */
    @OnClick(R.id.ivFull)
    void clickFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    }


    /**
     * 退出横屏
     */
    @OnClick(R.id.ivBackFull)
    void clickCancelFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    @Override
    public void setFullScreen(boolean full) {
        // First the flag and visibility are set, then the layout params, then the containers are
        // placed. The ruler and time label are detached and added to the other mode's holder, and
        // both zooms reset.
        super.setFullScreen(full);
        if (full) {
            isFullScreen = true;
            parentPlay1Lp2.leftMargin = leftMargin;
            parentPlay1Lp2.topMargin = topMargin;
            changeVisibility();
            changeLink();
            changeSelect();

            VideoHelper.removeView(timeRulerView, tvTimeInfo);
            layoutTimeRulerViewFull.addView(timeRulerView);
            layoutTimeRulerViewFull.addView(tvTimeInfo);
        } else {
            isFullScreen = false;
            changeVisibility();
            changeLink();
            changeSelect();
            VideoHelper.removeView(timeRulerView, tvTimeInfo);
            layoutTimeRulerView.addView(timeRulerView);
            layoutTimeRulerView.addView(tvTimeInfo);

        }

        textureViewContainers[0].textureView().zoomOut(false);
        textureViewContainers[1].textureView().zoomOut(false);
    }

    private void changeLink() {
        // In full screen, picture 0's parent fills the screen, picture 1's parent becomes the
        // small window and the spacer is removed.
        if (isFullScreen) {
            parentPlay0.setLayoutParams(parentPlay0Lp2);
            parentPlay1.setLayoutParams(parentPlay1Lp2);

            playerSpace.setVisibility(View.GONE);

            parentPlay0.setVisibility(View.VISIBLE);
            parentPlay1.setVisibility(View.VISIBLE);

            layoutRecord.setLayoutParams(layoutRecordLp2);


        } else {
            parentPlay0.setLayoutParams(parentPlay0Lp1);
            parentPlay1.setLayoutParams(parentPlay1Lp1);

            playerSpace.setVisibility(expand ? View.VISIBLE : View.GONE);

            // Collapsed portrait keeps only the top picture: channel 0 with ball, channel 1
            // without.
            if (!expand && !ball) {
                //收起且保留上方
                parentPlay0.setVisibility(View.GONE);

            } else {
                parentPlay0.setVisibility(View.VISIBLE);
            }

            if (expand || !ball) {
                parentPlay1.setVisibility(View.VISIBLE);

            } else {
                parentPlay1.setVisibility(View.GONE);
            }

            int screenWidth = ScreenUtil.getScreenWidth(context);


            // Sets the record indicator's bottom margin to half the gap between a 16:9 picture's
            // height and 112 dp. At 1080 pixels wide and density 3, that is (607 - 336) / 2 = 135
            // pixels.
            layoutRecordLp1.bottomMargin = (screenWidth * 9 / 16 - DisplayUtil.dip2px(RecordTrackQpcActivity.this, 112)) / 2;
            layoutRecord.setLayoutParams(layoutRecordLp1);
        }
    }

    private void changeSelect() {
        // In full screen, the selected channel's container goes into the large slot and the other
        // into the small one; in portrait each channel stays in its own slot.
        if (isFullScreen) {
            VideoHelper.addView(playerContainer0, textureViewContainers[selectPtz ? 0 : 1], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            VideoHelper.addView(playerContainer1, textureViewContainers[selectPtz ? 1 : 0], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            VideoHelper.addView(playerContainer0, textureViewContainers[0], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            VideoHelper.addView(playerContainer1, textureViewContainers[1], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setSelectFrame();
    }

    private void setSelectFrame() {
        // Only the small full-screen window gets a frame; in portrait both frames are cleared.
        if (isFullScreen) {
            //全屏时小窗口显示白框
            qpcFrameView0.clearFrame();
            qpcFrameView1.whiteFrame();
        } else {
            qpcFrameView0.clearFrame();
            qpcFrameView1.clearFrame();
        }

    }


    private void queryRecordByDate(Calendar calendar) {
        // Skipped when the device cannot list recording days. A month whose reply succeeded is not
        // fetched again, and its days are added to markDays.
        if (!DeviceConfigHelper.getInstance().getDeviceSupportDateList(iotId)) {
            return;
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // The key is the year followed by a two-digit month; for example, month 3 gives the year
        // followed by 03.
        String yearMonth = year + (month <= 9 ? "0" : "") + month;
        if (querySets.contains(yearMonth)) {
            return;
        }


        JcpHelper jcpHelper = new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String iotId, int id, boolean succeed, String data) {
                if (succeed && !TextUtils.isEmpty(data)) {
                    querySets.add(yearMonth);
                    // Everything except digits and commas is stripped, and each remaining number
                    // is taken as a day of that month. Pieces that do not parse are skipped.
                    data = data.replaceAll("[^\\d,]", "");
                    String[] days = data.split(",");
                    for (String day : days) {
                        try {
                            markDays.add(DateTimeUtil.formatDate(year, month, Integer.parseInt(day)));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    // Marks are pushed into the calendar only while it is showing; tvDate pushes
                    // them when it opens.
                    if (calendarViewHelper.getDialog().isShowing()) {
                        calendarViewHelper.setMarkDays(new ArrayList<>(markDays));
                    }

                }
            }
        });
        jcpHelper.sendJCPCmd(0, String.format("queryrecord -act list -month %s", yearMonth), JcpDataType.GET_DATA);
    }


    /**
     * 选择日期
     */
    @OnClick({R.id.tvDate, R.id.tvDateFull})
    void tvDate() {
        // Devices without day listing get the system date picker, created lazily and discarded
        // after each pick. Other devices get the marked calendar, and the shown month's marks are
        // fetched if missing.
        if (!DeviceConfigHelper.getInstance().getDeviceSupportDateList(iotId)) {
            if (dateDialog == null) {
                dateDialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog,
                        (view, year, month, dayOfMonth) -> {
                            if (dateDialog != null && dateDialog.isShowing()) {
                                dateDialog.dismiss();
                                dateDialog = null;
                            }
                            month = month + 1;
                            // Future days are refused with a toast, and picking the day already
                            // shown does not reload.
                            boolean validDate = DateUtil.validDate(year, month, dayOfMonth);
                            if (!validDate) {
                                ToastUtil.show(R.string.record_date_bigger_than_today);
                                return;
                            }
                            if (!(RecordTrackQpcActivity.this.year == year && RecordTrackQpcActivity.this.month == month && RecordTrackQpcActivity.this.day == dayOfMonth)) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(year, month - 1, dayOfMonth);
                                setDayTime(calendar);
                            }
                        }, year, month - 1, day);
            }
            if (!dateDialog.isShowing()) {
                dateDialog.getDatePicker().updateDate(year, month - 1, day);
                dateDialog.show();
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.YEAR, year);

            calendarViewHelper.show();
            calendarViewHelper.setSelectedDay(calendar.getTimeInMillis());
            calendarViewHelper.setMarkDays(new ArrayList<>(markDays));
            queryRecordByDate(calendar);
        }

    }

    /**
     * 上一天
     */
    @OnClick({R.id.ivDatePre, R.id.ivDatePreFull})
    void ivDatePre() {
        // Calendar.add rolls over month and year boundaries.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        setDayTime(calendar);

    }

    /**
     * 下一天
     */
    @OnClick({R.id.ivDateNext, R.id.ivDateNextFull})
    void ivDateNext() {
        // On today, setDayTimeReal disables the next-day buttons, so this does not move past
        // today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        setDayTime(calendar);
    }


    /**
     * 云存储
     */
    @OnClick(R.id.ivCloud)
    void viewCloud() {
        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE || SharePermissionUtil.hasCloudPermission(permissionList))
            DeviceUtil.openCloud(this, true, deviceInfo, null, null, true);
    }

    /**
     * sd存储
     */
    private void sdcardServer() {
        // These are the same two conditions that decide whether initDeviceData shows the title
        // button.
        if (deviceInfo.getDeviceGetType() != DeviceShareType.MINE) {
            return;
        }
        if (DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(deviceInfo.getIotId())) {
            return;
        }
        Intent intent = new Intent(this, SDInfoActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("mDeviceIsNvr", false);
        startActivity(intent);
    }

    /**
     * 云台为准
     */
    @OnClick({R.id.ivFullCapture, R.id.ivCapture})
    void ivCapture() {
        // Storage permission is requested first. The top picture's player is passed first,
        // following ball.
        PermitUtil.request(this, PermitType.STORAGE, result -> {
            PlayerVodImpl p0 = new PlayerVodImpl(players[0]);
            PlayerVodImpl p1 = new PlayerVodImpl(players[1]);
            recordHelper.clickCapture(ball ? p0 : p1, ball ? p1 : p0, iotId);
        });

    }

    /**
     * 云台为准
     */
    @OnClick({R.id.ivFullRecord, R.id.ivRecord})
    void ivRecord() {
        PermitUtil.request(this, PermitType.STORAGE, result -> {
            PlayerVodImpl p0 = new PlayerVodImpl(players[0]);
            PlayerVodImpl p1 = new PlayerVodImpl(players[1]);
            recordHelper.clickRecord(ball ? p0 : p1, ball ? p1 : p0, iotId);
        });

    }


    @OnClick(R.id.ivSnapPlay)
    void clickRecordPlay() {
        recordHelper.clickRecordPlay();
    }


    @OnClick({R.id.ivSnapShow0, R.id.ivSnapShow1, R.id.ivSnapShow})
    void clickPicture() {
        recordHelper.clickPicture();
    }


    /**
     * 速度
     */
    @OnClick({R.id.ivFullSpeed, R.id.ivSpeed})
    void ivSpeed(View view) {
        // The speed popup opens only when the device supports multiple speeds.
        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId)) popupWindowHelperSpeed.showFromTopCenter(view);
    }

    private void selectSpeed(int newSpeed, @DrawableRes int drawableId, @DrawableRes int drawableFullId) {
        // The speed is applied to both players whether or not they are ready, and STATE_READY
        // applies it again for supported devices. releasePlay calls this with 1x, so each new day
        // starts at normal speed.
        popupWindowHelperSpeed.dismiss();
        ivSpeed.setImageResource(drawableId);
        ivFullSpeed.setImageResource(drawableFullId);
        speed = newSpeed;
        for (LVVodPlayer player : players) {
            player.setPlaybackSpeed(speed);
        }
        checkSpeed();
    }

    private void checkSpeed() {
        // At 1x the user's sound choice returns. At other speeds the voice buttons are disabled
        // and shown as off, while voiceOpen keeps the choice.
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

    private void onDeviceLoadedConfig() {
        // The speed buttons stay hidden unless the loaded config reports multi-speed support.
        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId)) {
            ivSpeed.setVisibility(View.VISIBLE);
            ivFullSpeed.setVisibility(View.VISIBLE);
        }
    }

    private void noSdCard() {
        // Portrait is forced, channel 0 shows the no-SD view and channel 1 the no-record view, and
        // the controls are hidden.
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        textureViewContainers[0].noSdCard();
        textureViewContainers[1].noRecord(false);
        layoutBottom.setVisibility(View.GONE);
        layoutVideoFun.setVisibility(View.GONE);
    }

    private void changeVisibility() {
        // Hides every control of both modes, then shows the set for the current mode, so a mode
        // change leaves none of the other mode's bars visible.
        tvExpand.setVisibility(View.GONE);

        tlTitle.setVisibility(View.GONE);
        layoutVideoFun.setVisibility(View.GONE);

        layoutBottom.setVisibility(View.GONE);

        layoutTopFull.setVisibility(View.GONE);
        layoutTimeRulerViewFull.setVisibility(View.GONE);
        layoutBottomFull.setVisibility(View.GONE);
        layoutRightFull.setVisibility(View.GONE);

        qpcMoveView.setVisibility(View.GONE);

        // The page scrolls on a short screen: in full screen only the pictures stay, so the day, the ruler's place
        // and the alarm list below them neither count in its height nor scroll the pictures away.
        VideoHelper.setVisibility(isFullScreen ? View.GONE : View.VISIBLE, layoutBottom2, (View) messageRv.getParent());
        if (isFullScreen) {
            layoutTopFull.setVisibility(View.VISIBLE);
            layoutTimeRulerViewFull.setVisibility(View.VISIBLE);
            layoutBottomFull.setVisibility(View.VISIBLE);
            layoutRightFull.setVisibility(View.VISIBLE);

            qpcMoveView.setVisibility(View.VISIBLE);
        } else {
            tvExpand.setVisibility(View.VISIBLE);

            tlTitle.setVisibility(View.VISIBLE);
            layoutVideoFun.setVisibility(View.VISIBLE);

            layoutBottom.setVisibility(View.VISIBLE);
        }
    }


    private void initMessage() {

        // Tapping an alarm moves the ruler to its second of day and plays from there.
        adapter = new RecordAdapter(deviceInfo, this, messageList, msgAlarmBean -> {
            timerHelper.setTime(msgAlarmBean.getTimeInDay());
            playAtTime(msgAlarmBean.getTimeInDay());
        });

        layoutManager = new LinearLayoutManager(this);
        messageRv.setLayoutManager(layoutManager);
        messageRv.setAdapter(adapter);

    }


    private void loadMessage() {
        String iotIds[];

        iotIds = new String[]{iotId0, iotId1};


        // The old day's alarms are cleared at once. The reply is dropped if the day has changed or
        // the activity is finishing. The intent's time, kept in gotoTime2, scrolls the list only
        // on this first load.
        allMessage.clear();
        messageList.clear();
        adapter.notifyDataSetChanged();
        messageRv.scrollToPosition(0);

        long scrollTime = gotoTime2;
        //滚到对应的时间
        gotoTime2 = 0;

        messagePageUtil.request(iotIds, year, month, day, (y, m, d, records) -> runOnUiThread(() -> {
            if (year == y && month == m && day == d && !isFinishing()) {
                allMessage.clear();
                allMessage.addAll(records);
                adapter.filterMessage(allMessage, messageRv, selectType, tvAlarmType);
                if (scrollTime > 0) {
                    adapter.scrollToTime(DateTimeUtil.getTimeInDay(scrollTime), layoutManager, messageRv);
                }
                tvAlarmType.setVisibility(View.VISIBLE);
            }
        }));
    }


    @OnClick(R.id.tvAlarmType)
    void tvAlarmType() {
        // The chosen type is kept in selectType, so later loads apply the same filter.
        adapter.select(this, allMessage, selectType, selectType -> {
            this.selectType = selectType;
            adapter.filterMessage(allMessage, messageRv, selectType, tvAlarmType);
        });

    }


}
