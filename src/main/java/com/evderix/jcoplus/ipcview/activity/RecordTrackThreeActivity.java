/*
 * Plays back one day of SD-card recordings from a device with two sub-devices through two VOD
 * players: player 0 draws into one view, and player 1's frames are drawn into two views, so three
 * views show two streams. Once the device is woken where needed and permissions are known,
 * queryRecord pages the day's file list from the device. loadDataSuc turns that list into
 * per-channel second-of-day segments that feed the time ruler, and playAtTime and startPlayVideo
 * start or seek each player. On each frame drawn in container 0 or 1, checkTime asks calculateTime
 * for one common position; calculateTime pauses whichever player runs more than 3 seconds ahead
 * and starts a channel waiting in a gap once the other catches up. Per-channel arrays
 * (playerReady, isNormalPlay, playPause, seekTimes, playTimeOnStop) hold the state that player
 * callbacks, the delayed messages of a main-looper handler and the button handlers all read and
 * change.
 */
package com.evderix.jcoplus.ipcview.activity;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.evderix.jcoplus.ipcview.bean.RenderListener;
import com.evderix.jcoplus.ipcview.bean.SeekTimeBean;
import com.evderix.jcoplus.ipcview.bean.Yuv420Frame;
import com.evderix.jcoplus.ipcview.enums.ThreeType;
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
import com.evderix.jcoplus.ipcview.view.VideoTimeView;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureListenerImpl;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.jcoplus.ipcview.view.opengl.GLType;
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
 * The activity is also the ruler's TimerListener: TimerRulerTrackHelper calls onTouchBegin,
 * onTimeInfo while the ruler is dragged, and playTime, which starts playback at the chosen second.
 */
public class RecordTrackThreeActivity extends BaseLpcVideoActivity implements TimerRulerTrackHelper.TimerListener{
    private final static String TAG = RecordTrackThreeActivity.class.getSimpleName();
    /**
     * Message codes for the handler below. RETRY_PLAY carries the player index in arg1, and each
     * player has its own CLEAR_SEEK code so its seek window can be cleared or rescheduled on its
     * own.
     */
    private final static int MSG_WHAT_RETRY_PLAY = 10;
    private final static int MSG_WHAT_CLEAR_SEEK0 = 20;
    private final static int MSG_WHAT_CLEAR_SEEK1 = 21;
    /**
     * Index 0 plays sub-device iotId0 and index 1 plays iotId1; every two-element per-channel
     * array below uses the same indexing.
     */
    private final LVVodPlayer[] players = new LVVodPlayer[2];
    /**
     * Three containers for two players: container 0 shows player 0, and containers 1 and 2 both
     * show player 1's frames through the LEFT60 and RIGHT60 GL types.
     */
    private final RecordTextureViewContainer[] textureViewContainers = new RecordTextureViewContainer[3];
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.ivCloud)
    View ivCloud;
    @BindView(R.id.ivDisk)
    View ivDisk;
    private Context context;
    private DeviceInfoBean deviceInfo;
    private DeviceInfoStatus deviceInfoStatus;
    @BindView(R.id.tvExpand)
    TextView tvExpand;
    @BindView(R.id.parentPlay0)
    RelativeLayout parentPlay0;
    @BindView(R.id.parentPlay1)
    RelativeLayout parentPlay1;
    @BindView(R.id.parentPlay2)
    RelativeLayout parentPlay2;
    @BindView(R.id.playerContainer0)
    RelativeLayout playerContainer0;
    @BindView(R.id.playerContainer1)
    RelativeLayout playerContainer1;
    @BindView(R.id.playerContainer2)
    RelativeLayout playerContainer2;
    @BindView(R.id.playerSpace)
    View playerSpace;
    @BindView(R.id.playerSpace2)
    View playerSpace2;
    @BindView(R.id.layoutRecord)
    View layoutRecord;
    private RelativeLayout.LayoutParams layoutRecordLp1;
    private RelativeLayout.LayoutParams layoutRecordLp2;
    @BindView(R.id.qpcFrameView0)
    QpcFrameView qpcFrameView0;
    @BindView(R.id.qpcFrameView1)
    QpcFrameView qpcFrameView1;
    @BindView(R.id.qpcFrameView2)
    QpcFrameView qpcFrameView2;
    @BindView(R.id.qpcMoveView)
    QpcMoveView qpcMoveView;
    @BindView(R.id.timeRulerView)
    QpcTimeRulerView timeRulerView;
    @BindView(R.id.layoutZoom)
    View layoutZoom;
    @BindView(R.id.ivZoomInFull)
    ImageView ivZoomInFull;
    @BindView(R.id.ivZoomOutFull)
    ImageView ivZoomOutFull;
    @BindView(R.id.ivZoomIn)
    ImageView ivZoomIn;
    @BindView(R.id.ivZoomOut)
    ImageView ivZoomOut;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvDateFull)
    TextView tvDateFull;
    @BindView(R.id.ivDatePre)
    ImageView ivDatePre;
    @BindView(R.id.ivDatePreFull)
    ImageView ivDatePreFull;
    @BindView(R.id.ivDateNext)
    ImageView ivDateNext;
    @BindView(R.id.ivDateNextFull)
    ImageView ivDateNextFull;
    @BindView(R.id.ivCapture)
    ImageView ivCapture;
    @BindView(R.id.ivRecord)
    ImageView ivRecord;
    @BindView(R.id.ivPause)
    ImageView ivPause;
    @BindView(R.id.ivSpeed)
    ImageView ivSpeed;
    @BindView(R.id.ivVoice)
    ImageView ivVoice;
    @BindView(R.id.ivFullCapture)
    ImageView ivFullCapture;
    @BindView(R.id.ivFullRecord)
    ImageView ivFullRecord;
    @BindView(R.id.ivFullPause)
    ImageView ivFullPause;
    @BindView(R.id.ivFullSpeed)
    ImageView ivFullSpeed;
    @BindView(R.id.ivFullVoice)
    ImageView ivFullVoice;
    @BindView(R.id.ivFull)
    ImageView ivFull;
    @BindView(R.id.ivBackFull)
    View ivBackFull;
    @BindView(R.id.layoutVideoFun)
    View layoutVideoFun;
    @BindView(R.id.layoutBottom)
    View layoutBottom;
    @BindView(R.id.layoutDate)
    View layoutDate;
    @BindView(R.id.layoutZoomFull)
    View layoutZoomFull;
    @BindView(R.id.layoutDateFull)
    View layoutDateFull;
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
    @BindView(R.id.tvTitleFull)
    TextView tvTitleFull;
    @BindView(R.id.tvTimeInfo)
    TextView tvTimeInfo;
    @BindView(R.id.layoutTimeRulerViewFull)
    FrameLayout layoutTimeRulerViewFull;
    @BindView(R.id.layoutTopFull)
    View layoutTopFull;
    @BindView(R.id.layoutTimeRulerView)
    FrameLayout layoutTimeRulerView;
    @BindView(R.id.layoutBottomFull)
    View layoutBottomFull;
    @BindView(R.id.layoutRightFull)
    View layoutRightFull;
    @BindView(R.id.cbPlayAlarm)
    CheckBox cbPlayAlarm;
    @BindView(R.id.tvPlayAlarm)
    TextView tvPlayAlarm;
    @BindView(R.id.ivSnapShow0)
    ImageView ivSnapShow0;
    @BindView(R.id.ivSnapShow1)
    ImageView ivSnapShow1;
    @BindView(R.id.layoutBottom2)
    View layoutBottom2;
    @BindView(R.id.messageRv)
    RecyclerView messageRv;
    @BindView(R.id.tvAlarmType)
    TextView tvAlarmType;

    private boolean isFullScreen = false;//是否全屏
    private boolean voiceOpen = false;
    private TimerRulerTrackHelper timerHelper;
    /**
     * Playback rate shared by both players, set to 1, 2 or 4 from the popup. Audio is only allowed
     * at 1, and memorySeek divides its seek-window timeout by this value.
     */
    private int speed = 1;
    private DatePickerDialog dateDialog;
    private int year;
    private int month;
    private int day;
    private boolean dateToday = true;
    /**
     * Per-channel segment lists in seconds from the day start, sorted by start time. getDayEndLen,
     * newTimeInDay and playAtTime depend on that order, reading the last element as the latest
     * end.
     */
    private final List<RecordInfoBean>[] recordPlays = new List[]{new ArrayList<RecordInfoBean>(), new ArrayList<RecordInfoBean>()};
    /**
     * Pause chosen by the user with the pause button. It differs from playPause, which
     * calculateTime also sets to hold back a player that runs ahead.
     */
    private boolean isPlayerPause = false;
    /**
     * Set by screenIconEnable: true from STATE_READY until IDLE or stopPlay. checkTime does
     * nothing while both entries are false.
     */
    private final boolean[] playerReady = new boolean[]{false, false};
    /**
     * Index of the segment each player was last started in, or null when stopped. startPlayVideo
     * stops the player before giving it a new source only when this is non-null.
     */
    private final Integer[] playFileIndex = new Integer[]{null, null};
    /**
     * True while a channel is meant to be playing. stopPlay shows the retry UI only when this is
     * set, so code that ends playback on purpose clears it first.
     */
    private final boolean[]isNormalPlay = new boolean[]{false, false};
    /**
     * Per-player hold, set by pauseIndex and by the user pause, and cleared by resumeIndex and
     * startPlayVideo.
     */
    private final boolean[] playPause = new boolean[]{false, false};
    //视频seek时间，防止seek结束后视频走回去，记录seek的时间段
    private final SeekTimeBean[] seekTimes = new SeekTimeBean[2];
    /**
     * Position that calculateTime last set aside because it fell outside the seek window; the same
     * value seen again is not taken as progress. Reset to -1 once a position is accepted.
     */
    private final int[]lastSeekTime = new int[]{-1, -1};
    /**
     * Last position of each player in whole seconds of the day, capped at 86400; 0 means there is
     * no usable position.
     */
    private final int[] playTime = new int[]{-1, -1};
    /**
     * Second at which a channel waiting in a gap should start again, stored by memoryStop.
     * calculateTime starts that channel once the other channel reaches this second.
     */
    private final Integer[] playTimeOnStop = new Integer[]{null, null};
    /**
     * Segment index that belongs to playTimeOnStop; it is passed to startPlayVideo when the
     * waiting channel starts.
     */
    private final Integer[] playFileIndexOnStop = new Integer[]{null, null};
    /**
     * Time of the last reload that checkTime triggered, so those reloads happen at most once per
     * fillInterval.
     */
    private long fillTime = 0;
    /**
     * Latest segment end in seconds, set from getDayEndLen after each load. checkTime grows the
     * segments when playback passes this value.
     */
    private int maxAreaTime;
    /**
     * State each player listener saw last. The ENDED branch schedules a retry only on a fresh
     * transition to ENDED, and the RETRY_PLAY message only runs while the state is still ENDED.
     */
    private LVPlayerState[] lastPlayerState = new LVPlayerState[]{LVPlayerState.STATE_IDLE, LVPlayerState.STATE_IDLE};
    private RelativeLayout.LayoutParams parentPlay0Lp1;
    private RelativeLayout.LayoutParams parentPlay1Lp1;
    private RelativeLayout.LayoutParams parentPlay2Lp1;
    private RelativeLayout.LayoutParams parentPlay0Lp2;
    private RelativeLayout.LayoutParams parentPlay1Lp2;
    private RelativeLayout.LayoutParams parentPlay2Lp2;
    private int topMargin1;
    private int topMargin2;
    private int leftMargin1;
    private int leftMargin2;
    /**
     * Order of streams in the full-screen slots: element 0 is the large view, elements 1 and 2 are
     * the small windows. changeSelect picks each container by the ordinal of its element, and
     * setFullScreen restores this order.
     */
    private ThreeType[] types = new ThreeType[]{ThreeType.PTZ0, ThreeType.FIXED1, ThreeType.FIXED2};

    private VideoTimeView timeView;
    private boolean expand = true;
    /**
     * 60000 ms between list reloads while playback follows today's recording.
     */
    private final static int fillInterval = 60 * 1000;
    private final static int MSG_WHAT_4G_CLOSE0 = 41;
    /**
     * 15 minutes in ms: after a player becomes ready on a 4G device, the capacity check runs this
     * long later unless it is cancelled first.
     */
    private final long timeMin4G = 15 * 60 * 1000;
    private final static int MSG_WHAT_MSG_SHOW_TIME = 42;
    /**
     * All delayed work runs on the main looper, so it can touch views and the shared arrays;
     * onDestroy clears every pending message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_RETRY_PLAY:
                    // A retry scheduled 500 ms after today's playback ended runs only if the page
                    // is in front, the shown day is still today and nothing has restarted the
                    // player since.
                    if (!isActivityPaused && dateToday && lastPlayerState[msg.arg1] == LVPlayerState.STATE_ENDED) {
                        retryPlayer(msg.arg1);
                    }
                    break;
                // Ends the seek window set by memorySeek, so calculateTime accepts any position
                // from this player again.
                case MSG_WHAT_CLEAR_SEEK0:
                    seekTimes[0] = null;
                    break;
                case MSG_WHAT_CLEAR_SEEK1:
                    seekTimes[1] = null;
                    break;
                case MSG_WHAT_4G_CLOSE0:
                    // When the 4G countdown fires, the capacity check decides: with no capacity
                    // left and the page not finishing, both players stop and a dialog is shown.
                    // With capacity left nothing happens here and the countdown is not restarted.
                    CapacityHelper.getCapacity(iotId, hasCapacity -> {
                        if (!hasCapacity && !isFinishing()) {
                            stopPlay();
                            VideoHelper.show4GCloseDialog(mContext);
                        }
                    });
                    break;
                // Hides the time label 3 seconds after the ruler is released; onTouchBegin removes
                // this message, so a new drag keeps the label visible.
                case MSG_WHAT_MSG_SHOW_TIME:
                    tvTimeInfo.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_sd_three);
        this.context = this;
        ButterKnife.bind(this);
        // The page opens in portrait; landscape is only requested later by clickFullScreen.
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // When the device or a sub-device id is missing, initData has already removed the
        // activity, and no views or players are wired up.
        if (initData()) {
            initViews();
            initPlayer();
        }
    }

    /**
     * Reads the device id and an optional start time from the intent. It resolves the device, its
     * status, the cached share permissions and the two sub-device ids, and creates both players
     * and the helpers. Returns false when any id, the device or its status is missing.
     */
    private boolean initData() {
        final Intent intent = getIntent() == null ? new Intent() : getIntent();
        iotId = intent.getStringExtra("iotId");
        // The seek time has two uses: gotoTime positions the first playback and is cleared once
        // used, and gotoTime2 scrolls the alarm list once. 0 means there is no seek time.
        gotoTime = gotoTime2 = intent.getLongExtra("seekTime", 0);
        deviceInfo = DeviceCache.getInstance().getDevice(iotId);
        deviceInfoStatus = DeviceStatusHelper.getInstance().getDevice(iotId);
        permissionList = SharePermitHelper.s().getCachePermission(deviceInfo);
        // Only a successful lookup fills iotId0 and iotId1; otherwise both stay empty and the
        // check below ends the page.
        QpcDeviceInfo qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(deviceInfo);
        if (qpcDeviceInfo.succeed()) {
            iotId0 = qpcDeviceInfo.ptzDeviceInfo.getIotId();
            iotId1 = qpcDeviceInfo.fixedDeviceInfo.getIotId();
        }
        players[0] = new LVVodPlayer(getApplicationContext());
        players[1] = new LVVodPlayer(getApplicationContext());
        recordHelper = new RecordQpcHelper(this, llRecordTime, tvRecordTime, layoutShowSnap, ivSnapShow, ivSnapShow0, ivSnapShow1, ivSnapPlay, recordListener);
        timerHelper = new TimerRulerTrackHelper(timeRulerView, this);
        //数据
        Calendar instance = Calendar.getInstance();
        // With a seek time the shown day is that time's day, otherwise today; month is stored
        // 1-based.
        if (gotoTime > 0) {
            instance.setTimeInMillis(gotoTime);
        }
        year = instance.get(Calendar.YEAR);
        month = instance.get(Calendar.MONTH) + 1;
        day = instance.get(Calendar.DAY_OF_MONTH);
        if (TextUtils.isEmpty(iotId) || TextUtils.isEmpty(iotId0) || TextUtils.isEmpty(iotId1) || deviceInfo == null || deviceInfoStatus == null) {
            ActivityStackUtil.remove(this);
            return false;
        }
        return true;
    }

    /**
     * True when the user setting read in initViews is 0. It picks the portrait arrangement, which
     * channel list goes first to the ruler, and the player order for capture and record.
     */
    private boolean ball;

    /**
     * Sizes and links the portrait and full-screen layouts, and sets up the swap view, the speed
     * popup, the calendar and the alarm list. Every size comes from the screen width and height
     * read once here.
     */
    private void initViews() {
        tlTitle.setTitleText("");
        tvTitleFull.setText(deviceInfo.getNickName());
        tlTitle.setLeftButtonListener(view1 -> onBackPressed());
        tlTitle.setRightVisibility(View.GONE);
        tlTitle.setRightBackground(R.drawable.shape_top_card);
        tlTitle.setRightButtonListener(view1 -> sdcardServer());
        ivCloud.setEnabled(deviceInfo.getDeviceGetType() == DeviceShareType.MINE || SharePermissionUtil.hasCloudPermission(permissionList));
        int screenW = ScreenUtil.getScreenWidth(context);
        int screenH = ScreenUtil.getScreenHeight(context);
        // Half of 2dp, so the two half-width views plus the gap between them fill the screen
        // width.
        int space = DisplayUtil.dip2px(this, 2) / 2;
        ball = SharedPreferencesUtil.getUserSettingQpc(UserUtil.getInstance().getUserName()) == 0;
        RelativeLayout.LayoutParams playerSpaceLp1 = (RelativeLayout.LayoutParams) playerSpace.getLayoutParams();
        // With ball true, the wide view is at the top, playerSpace sits under it, the two halves
        // sit below playerSpace, and playerSpace2 is the gap between the halves. Otherwise the
        // halves get no BELOW rule, and the wide view goes under playerSpace, which sits under
        // playerSpace2.
        playerSpaceLp1.addRule(RelativeLayout.BELOW, ball ? R.id.parentPlay0 : R.id.playerSpace2);
        RelativeLayout.LayoutParams playerSpace2Lp = (RelativeLayout.LayoutParams) playerSpace2.getLayoutParams();
        playerSpace2Lp.height = (screenW / 2) * 15 / 16;
        playerSpace2Lp.width = space * 2;
        if (ball) {
            playerSpace2Lp.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        }
        parentPlay0Lp1 = (RelativeLayout.LayoutParams) parentPlay0.getLayoutParams();
        // The wide view keeps 16:9; a 1080 px width gives a 607 px height.
        parentPlay0Lp1.height = screenW * 9 / 16;
        if (!ball) {
            parentPlay0Lp1.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        }
        parentPlay1Lp1 = (RelativeLayout.LayoutParams) parentPlay1.getLayoutParams();
        parentPlay1Lp1.width = screenW / 2 - space;
        // Each half is half the width minus the gap, and 15/16 of the half width high. With 1080
        // px and a 2dp of 6 px this gives 537 by 506 px.
        parentPlay1Lp1.height = screenW / 2 * 15 / 16;
        if (ball) {
            parentPlay1Lp1.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        }
        parentPlay2Lp1 = (RelativeLayout.LayoutParams) parentPlay2.getLayoutParams();
        parentPlay2Lp1.width = screenW / 2 - space;
        parentPlay2Lp1.height = screenW / 2 * 15 / 16;
        if (ball) {
            parentPlay2Lp1.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        }
        int width2 = DisplayUtil.dip2px(this, 160);
        // Full-screen small windows are 160dp wide, and their height applies the portrait
        // width/height ratio. On a 1080 by 2340 screen, 480 px wide gives 221 px high.
        int height2 = width2 * screenW / screenH;
        parentPlay0Lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        parentPlay1Lp2 = new RelativeLayout.LayoutParams(width2, height2);
        parentPlay2Lp2 = new RelativeLayout.LayoutParams(width2, height2);
        leftMargin1 = parentPlay1Lp2.leftMargin = DisplayUtil.dip2px(this, 30);
        leftMargin2 = parentPlay2Lp2.leftMargin = DisplayUtil.dip2px(this, 30);
        // The two small windows sit on either side of screenW / 2, each 2dp away from it. With the
        // numbers above, the first top margin is 540 - 221 - 6 = 313 and the second is 546;
        // setFullScreen restores these values.
        topMargin1 = parentPlay1Lp2.topMargin = screenW / 2 - height2 - DisplayUtil.dip2px(this, 2);
        topMargin2 = parentPlay2Lp2.topMargin = screenW / 2 + DisplayUtil.dip2px(this, 2);
        layoutRecordLp1 = (RelativeLayout.LayoutParams) layoutRecord.getLayoutParams();
        layoutRecordLp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutRecordLp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutRecordLp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutRecordLp2.rightMargin = DisplayUtil.dip2px(this, 10);
        // The move view reports a small window by index, and index + 1 is the slot in types. If
        // the player behind that slot shows the retry UI, it is retried. Otherwise that stream is
        // swapped into the large slot and both player views are zoomed back out.
        qpcMoveView.initMoveView(index -> {
            int indexSwap = index + 1;
            ThreeType indexType = types[indexSwap];
            // FIXED1 and FIXED2 both come from player 1, so any type other than PTZ0 maps to
            // player index 1.
            int playerIndex = indexType == ThreeType.PTZ0 ? 0 : 1;
            if (textureViewContainers[playerIndex].isRetryShow()) {
                retryPlayer(playerIndex);
            } else {
                VideoHelper.swap(types, 0, indexSwap);
                changeSelect();
                textureViewContainers[0].zoomOut(false);
                textureViewContainers[1].zoomOut(false);
            }
        }, parentPlay1, parentPlay2);
        View speedView = LayoutInflater.from(this).inflate(R.layout.layout_speed_play, null);
        popupWindowHelperSpeed = new PopupWindowHelper(speedView);
        speedView.findViewById(R.id.btn_1x).setOnClickListener(view1 -> selectSpeed(1, R.drawable.icon_speed_1x, R.drawable.icon_full_speed_1x));
        speedView.findViewById(R.id.btn_2x).setOnClickListener(view1 -> selectSpeed(2, R.drawable.icon_speed_2x, R.drawable.icon_full_speed_2x));
        speedView.findViewById(R.id.btn_4x).setOnClickListener(view1 -> selectSpeed(4, R.drawable.icon_speed_4x, R.drawable.icon_full_speed_4x));
        // Only the 1x, 2x and 4x choices are offered.
        speedView.findViewById(R.id.btn_8x).setVisibility(View.GONE);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //calendar
        calendarViewHelper = new CalendarViewHelper(this, onCalendarClickListener);
        // Start with the enabled tint; refreshPermit switches these tints whenever player
        // readiness changes.
        ivRecord.setColorFilter(0xFFFFFFFF);
        ivPause.setColorFilter(0xFFFFFFFF);
        ivSpeed.setColorFilter(0xFFFFFFFF);
        initMessage();
    }

    /**
     * The order matters. Texture views and player listeners must exist before views are placed.
     * releasePlay resets speed, lists and ruler before any data arrives, and initDevice then wakes
     * the device or loads it.
     */
    private void initPlayer() {
        initTextureViews();
        initPlayer(0, false);
        initPlayer(1, true);
        changeVisibility();
        changeLink();
        changeSelect();
        releasePlay();
        initDevice();
    }

    private RecordAdapter adapter;
    private List<MsgAlarmBean> messageList = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    private void initMessage() {
        // Choosing an alarm moves the ruler to its second of the day and plays both channels from
        // there.
        adapter = new RecordAdapter(deviceInfo, this, messageList, bean -> {
            timerHelper.setTime(bean.getTimeInDay());
            playAtTime(bean.getTimeInDay());
        });
        layoutManager = new LinearLayoutManager(this);
        messageRv.setLayoutManager(layoutManager);
        messageRv.setAdapter(adapter);
    }

    /**
     * Builds the three containers, binds player 0 to container 0 and routes player 1's decoded
     * frames into containers 1 and 2. Frame updates on containers 0 and 1 drive checkTime.
     */
    private void initTextureViews() {
        textureViewContainers[0] = new RecordTextureViewContainer(this);
        textureViewContainers[1] = new RecordTextureViewContainer(this, GLType.LEFT60);
        textureViewContainers[2] = new RecordTextureViewContainer(this, GLType.RIGHT60);
        timeView = textureViewContainers[1].getTimeView();
        // Container 2 is linked as the mirror of container 1, since both show the same stream.
        textureViewContainers[1].setMirror(textureViewContainers[2]);
        VideoHelper.init(players[0]);
        VideoHelper.init(players[1]);
        players[0].setTextureView(textureViewContainers[0].textureView());
        // Player 0 keeps its last frame when stopped, so its view is not blank while it waits in a
        // gap or is held.
        players[0].setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);
        // The proxy keeps the existing listener and adds a checkTime call for each updated frame,
        // so the ruler and the sync logic advance at the frame rate of whichever channel is
        // drawing.
        textureViewContainers[0].textureView().setSurfaceTextureListener(new SurfaceTextureListenerProxy(textureViewContainers[0].textureView().getSurfaceTextureListener()) {
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                super.onSurfaceTextureUpdated(surface);
                checkTime();
            }
        });
        textureViewContainers[1].textureView().setSurfaceTextureListener(new SurfaceTextureListenerProxy(textureViewContainers[1].textureView().getSurfaceTextureListener()) {
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                super.onSurfaceTextureUpdated(surface);
                checkTime();
            }
        });
        // Player 1 does not draw by itself: each frame callback posts drawYuvData to the UI
        // thread, which draws the same YUV frame into both views and updates the time overlay.
        players[1].setUseExternalRender(true, false, new RenderListener() {
            @Override
            public void onVideoFrameUpdate(int frameType, int size, long pts) {
                runOnUiThread(this::drawYuvData);
            }

            private void drawYuvData() {
                // A frame that arrives after the player ended is dropped, so both views keep what
                // they last showed.
                if (players[1].getPlayerState() == LVPlayerState.STATE_ENDED) {
                    return;
                }
                Yuv420Frame yuvFrame = VideoHelper.getPlayerYuvFrame(new PlayerVodImpl(players[1]));
                if (yuvFrame == null) {
                    return;
                }
                textureViewContainers[1].textureView().drawYuvData(yuvFrame.data, yuvFrame.width, yuvFrame.height);
                textureViewContainers[2].textureView().drawYuvData(yuvFrame.data, yuvFrame.width, yuvFrame.height);
                timeView.setVideoWide(yuvFrame.width, yuvFrame.height);
                long currentTime = players[1].getCurrentPositionMs();
                // The position is taken as ms from the day start given by formatDate, so a
                // position of 3600000 shows the day start plus one hour.
                long recordTime = DateTimeUtil.formatDate(year, month, day) + currentTime;
                timeView.setRecordTime(recordTime);
            }
        });
        textureViewContainers[0].setRetryListener(view1 -> retryPlayer(0));
        textureViewContainers[1].setRetryListener(view1 -> retryPlayer(1));
        // A single tap toggles the four full-screen overlay bars together. In portrait it toggles
        // the control row, but only while the bottom layout is shown.
        class TextureListener extends ZoomableTextureListenerImpl {
            private ThreeType type;

            public TextureListener(ThreeType type) {
                this.type = type;
            }

            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView zoomableTextureView, MotionEvent e) {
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
        }
        textureViewContainers[0].textureView().setOnZoomableTextureListener(new TextureListener(ThreeType.PTZ0));
        textureViewContainers[1].textureView().setOnZoomableTextureListener(new TextureListener(ThreeType.FIXED1));
        textureViewContainers[2].textureView().setOnZoomableTextureListener(new TextureListener(ThreeType.FIXED2));
    }

    /**
     * Wires one player's state and error callbacks. isQpc marks player 1, whose states also start
     * and stop the GL drawing of containers 1 and 2.
     */
    private void initPlayer(int index, boolean isQpc) {
        players[index].setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onPlayerStateChange(LVPlayerState state) {
                LogUtils.i(TAG, "play" + index + " state= " + state);
                switch (state) {
                    // On ready: hides the progress UI, enables the controls, reapplies the speed
                    // where the device supports it, rechecks audio and starts the 4G countdown.
                    case STATE_READY:
                        textureViewContainers[index].hideUI();
                        if (isQpc) {
                            textureViewContainers[1].textureView().startPlay();
                            textureViewContainers[2].textureView().startPlay();
                            timeView.setRecordState(true);
                        }
                        screenIconEnable(true, index);
                        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId)) {
                            players[index].setPlaybackSpeed(speed);
                        }
                        checkSpeed();
                        start4GTimer();
                        break;
                    case STATE_IDLE:
                        screenIconEnable(false, index);
                        break;
                    case STATE_BUFFERING:
                        if (isQpc) {
                            textureViewContainers[1].textureView().startPlay();
                            textureViewContainers[2].textureView().startPlay();
                        }
                        break;
                    case STATE_ENDED:
                        // On a past day, an end within 5 seconds of the last segment end is the
                        // normal end of the day. The flag is cleared, so stopPlay below shows no
                        // retry UI.
                        if (!dateToday && isNormalPlay[index]) {// 回放结束
                            int currentTime = timerHelper.getTime();
                            if (currentTime >= getDayEndLen() - 5) {
                                isNormalPlay[index] = false;
                            }
                        }
                        // On today the recording may still be growing, so a fresh ENDED during
                        // play schedules a retry 500 ms later. Clearing the flag keeps stopPlay
                        // from showing the retry UI in the meantime.
                        if (dateToday && isNormalPlay[index] && lastPlayerState[index] != LVPlayerState.STATE_ENDED) {
                            LogUtils.i(TAG, "retry:sendEmptyMessageDelayed");
                            isNormalPlay[index] = false;
                            handler.sendMessageDelayed(handler.obtainMessage(MSG_WHAT_RETRY_PLAY, index, index), 500);
                        }
                        // stopPlay also sets lastPlayerState to ENDED, which the assignment after
                        // the switch sets again.
                        stopPlay(index);
                        if (isQpc) {
                            textureViewContainers[1].textureView().stopPlay();
                            textureViewContainers[2].textureView().stopPlay();
                        }
                        break;
                }
                lastPlayerState[index] = state;
            }

            @Override
            public void onError(LVPlayerError error) {
                LogUtils.i(TAG, index + "player:error");
                //最后播放中出错情况处理
                if (!dateToday && isNormalPlay[index]) {// 回放结束
                    int currentTime = timerHelper.getTime();
                    if (currentTime >= getDayEndLen() - 5) {
                        isNormalPlay[index] = false;
                        textureViewContainers[index].hideUI();
                    }
                }
                // Only an unexpected error during normal play shows a toast; stopPlay then shows
                // the retry UI.
                if (isNormalPlay[index]) {
                    ToastUtil.show(R.string.video_load_error);
                }
                stopPlay(index);
            }
        });

    }

    /**
     * Records whether a player is ready, then refreshes audio and the buttons that depend on
     * readiness.
     */
    private void screenIconEnable(boolean enable, int player) {
        LogUtils.d("screenIconEnable:" + enable + ":" + player + "==" + player);
        playerReady[player] = enable;
        checkVoiceOpen();
        refreshPermit();
    }

    /**
     * Controls work while at least one player is ready. With none ready, the 4G countdown is
     * cancelled and the pause buttons show the play icon.
     */
    private void refreshPermit() {
        boolean canChange = playerReady[0] || playerReady[1];
        if (!canChange) {
            handler.removeMessages(MSG_WHAT_4G_CLOSE0);
        }
        VideoHelper.setEnabled(canChange, ivRecord, ivFullRecord, ivCapture, ivFullCapture, ivSpeed, ivFullSpeed);
        ivRecord.setColorFilter(canChange ? 0xFFFFFFFF : 0xFF5F5F5F);
        ivCapture.setColorFilter(canChange ? 0xFFFFFFFF : 0xFF5F5F5F);
        ivSpeed.setColorFilter(canChange ? 0xFFFFFFFF : 0xFF5F5F5F);
        ivPause.setColorFilter(!canChange ? 0xFF5F5F5F : 0xFFFFFFFF);
        if (!playerReady[0] && !playerReady[1]) {
            ivPause.setImageResource(R.drawable.ico_back_play_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_play);
        } else {
            ivPause.setImageResource(R.drawable.ico_back_pause_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_pause);
        }
    }

    @Override
    protected void onResume() {
        // On return from the background: a formatted card reloads the day, a device for which
        // deviceIsQpcLpc holds is woken first and onWake continues, and any other device resumes
        // at the ruler's second.
        if (isActivityPaused) {//前台切换后台，又切换回来
            if (AppHelper.formatedSD) {
                AppHelper.formatedSD = false;
                resetDevice();
            } else if (DeviceUtil.deviceIsQpcLpc(deviceInfo)) {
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
        // The flags are cleared before stopPlay, so leaving the page does not put the retry UI on
        // both views.
        isNormalPlay[1] = false;
        isNormalPlay[0] = false;
        stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both players are created in initData before its checks, so they exist here even when the
        // rest of setup was skipped.
        for (LVVodPlayer player : players) {
            player.stop();
            player.release();
        }
        // Drops pending retries, seek clears and the 4G check, so none of them run after the
        // players are released.
        handler.removeCallbacksAndMessages(null);
        // The containers are null when initData returned false, because initTextureViews never
        // ran.
        if (textureViewContainers[1] != null) {
            textureViewContainers[1].textureView().destroy();
        }
        if (textureViewContainers[2] != null) {
            textureViewContainers[2].textureView().destroy();
        }
    }

    //---------------------------------------------------设备重置-----------------------------------------------------------------
    @Override
    protected String wakeIotId() {
        // The base class wakes the main device id, not the sub-devices.
        return iotId;
    }

    /**
     * Hides the controls and shows loading until data arrives. Devices that need waking go through
     * wakeUp and onWake; the rest go straight to permissions.
     */
    private void initDevice() {
        layoutVideoFun.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.GONE);
        loading();
        if (DeviceUtil.deviceIsQpcLpc(deviceInfo)) {
            wakeUp(false);
        } else {
            initDevicePermit();
        }
    }

    @Override
    protected void onWake(boolean success) {
        // After a failed wake, playback is still tried at the ruler's second instead of reloading
        // the day.
        if (success) {
            initDevicePermit();
        } else {
            playAtTime(timerHelper.getTime());
        }
    }

    private List<PermissionDataBean> permissionList;

    /**
     * Owners, and shared users with cached permissions, go on at once. Others fetch permissions
     * first, then refresh the cached list and the cloud button on the UI thread before loading.
     */
    private void initDevicePermit() {
        if (deviceInfo.isMine() || SharePermitHelper.s().hasCachePermission(iotId)) {
            initDeviceData();
        } else {
            SharePermitHelper.s().getPermission(deviceInfo, true, (permissions, last) -> runOnUiThread(() -> {
                permissionList = SharePermitHelper.s().getCachePermission(deviceInfo);
                ivCloud.setEnabled(SharePermissionUtil.hasCloudPermission(permissionList));
                initDeviceData();
            }));
        }
    }

    private void initDeviceData() {
        // Asks the device for its record disk. A found disk loads the day, no disk shows the
        // no-card state, and a failed query shows a toast but still loads the day.
        new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String cmd, int result, boolean success, String data) {
                if (success && !TextUtils.isEmpty(data)) {
                    String sdCardNameTmp = DeviceUtil.getDiskName(data);
                    if (sdCardNameTmp == null) {
                        cancelLoading();
                        noSdCard();
                    } else {
                        // Only the owner sees the card settings button, and not when the device
                        // reports the TF car show option.
                        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
                            if(DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(deviceInfo.getIotId())){
                                tlTitle.setRightVisibility(View.GONE);
                            }else {
                                tlTitle.setRightVisibility(View.VISIBLE);
                            }
                        }
                        //load
                        changeVisibility();
                        // resetDevice keeps gotoTime, so a seek time from the intent still applies
                        // to this first load.
                        resetDevice();
                    }
                } else {
                    ToastUtil.show(R.string.get_sd_information_fail);
                    changeVisibility();
                    resetDevice();
                }
            }
        }).sendJCPCmd(0, "devrecordcfg -act list", JcpDataType.GET_DATA);
        // Device options are fetched once and cached by DeviceConfigHelper. onDeviceLoadedConfig
        // also runs after a failed fetch, working from whatever is cached.
        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
            onDeviceLoadedConfig();
        } else {
            new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
                @Override
                public void onGetDataResult(String cmd, int result, boolean success, String data) {
                    if (success && !TextUtils.isEmpty(data)) {
                        DeviceConfigHelper.getInstance().setConfigInfo(cmd, data);
                    }
                    onDeviceLoadedConfig();
                }
            }).sendJCPCmd(0, "devappopt -act list", JcpDataType.GET_DATA);
        }
    }

    /**
     * Reloads the day already shown and keeps any pending gotoTime.
     */
    private void resetDevice() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        setDayTimeReal(calendar);
    }

    /**
     * A day chosen by the user drops both pending seek times.
     */
    private void setDayTime(Calendar calendar) {
        gotoTime = gotoTime2 = 0;
        setDayTimeReal(calendar);
    }

    /**
     * Shared tail of every day change: updates the date fields and labels, and disables moving to
     * a later day while the day is today. It then fetches the month marks, the day's records with
     * a full reset, and the day's alarms.
     */
    private void setDayTimeReal(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        tvDate.setText(year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day));
        tvDateFull.setText(year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day));
        boolean isToday = DateUtil.isDateToday(year, month, day);
        dateToday = isToday;
        ivDateNext.setEnabled(!isToday);
        ivDateNextFull.setEnabled(!isToday);
        queryRecordByDate(calendar);
        loadData(true);
        loadMessage();
    }

    /**
     * With reLoad true, playback stops, the lists clear and play restarts from the beginning. With
     * false, as checkTime uses it, only the lists and the ruler are refreshed and playback is left
     * alone.
     */
    private void loadData(boolean reLoad) {
        if (reLoad) {
            releasePlay();
            loading();
        }
        //check分享
        long dayStart = DateTimeUtil.formatDate(year, month, day);
        long dayEnd = dayStart + 86400000L;
        long startTime = dayStart;
        // Shared users may only see recordings from their permission time on, read from entry 6 of
        // the permission list; a permission time inside the day moves the query start to it.
        if(deviceInfo.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME){
            long queryTime = SharePermissionUtil.hasSdPermission(permissionList) ? permissionList.get(6).getPermissionTime() : Long.MAX_VALUE;
            startTime = Math.max(queryTime, dayStart);
        }
        // Example: without SD permission startTime is Long.MAX_VALUE, which is at least dayEnd,
        // so the empty-list path is taken.
        if (startTime >= dayEnd) {
            // Both channels get empty lists and no flags, so loadDataSuc marks both views as
            // having no records.
            loadDataSuc(reLoad, Arrays.asList(new ArrayList<>(), new ArrayList<>()), new String[]{null, null});
        } else {
            // The start is a full date-time but the end is only the date; the command appends
            // 23:59:59 to it.
            String startTimeStr = DateTimeUtil.getTimeStringDefaultPattern(startTime);
            String endTimeStr = year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day);
            queryRecord(reLoad, year, month, day, 1, startTimeStr, endTimeStr, new ArrayList<>(), null, null);
        }
    }

    private String iotId;
    private String iotId0;
    private String iotId1;

    /**
     * Pages through the day's file list on the iotId0 device, 50 items per request. research is 1
     * on the first request and 0 on follow-ups; recordTimeList and the flags from the first page
     * are carried through every page.
     */
    private void queryRecord(final boolean reLoad, final int year, final int month, final int day, int research, final String startTime, final String endTime, final List<String> recordTimeList, final String recordFlag0, final String recordFlag1) {
        String cmd = String.format("searchfilecfg -act list -research %d -type 0 -suffix 2 -starttime '%s ' -endtime '%s 23:59:59' -itemnum 50 -id 99", research, startTime, endTime);
        JcpHelper.JcpListenerImpl listener = new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String cmd, int result, boolean success, String data) {
                // A reply for a day that is no longer shown is dropped, so a late page cannot
                // overwrite the new day's lists.
                if (RecordTrackThreeActivity.this.year != year || RecordTrackThreeActivity.this.month != month || RecordTrackThreeActivity.this.day != day) {
                    return;
                }
                if (success && !TextUtils.isEmpty(data)) {
                    try {
                        // The reply is ';'-separated key/value pairs; a null map is routed to the
                        // catch, which shows the load error.
                        Map<String, String> map = StringUtil.strToMap(data, ";");
                        if (map == null) {
                            throw new Exception();
                        }
                        // Missing or malformed numbers count as 0, so a reply without complete
                        // ends the paging.
                        int complete = DataUtil.convertToInt(map.get("complete"), 0);
                        int itemnum = DataUtil.convertToInt(map.get("itemnum"), 0);
                        // Flags from the first page win; later pages only fill a flag that is
                        // still empty.
                        String recflag = TextUtils.isEmpty(recordFlag0) ? map.get("recflag") : recordFlag0;
                        String recflag1 = TextUtils.isEmpty(recordFlag1) ? map.get("recflag1") : recordFlag1;
                        String resultlist = map.get("resultlist");
                        if (itemnum > 0 && resultlist != null) {
                            String[] array = resultlist.split("#");
                            LogUtils.i(TAG, "Length:" + array.length);
                            for (int i = 0; i < itemnum && i < array.length; i++) {
                                // Only '#'-separated entries containing .mp4 are kept, at most
                                // itemnum per page, and an entry already seen on an earlier page
                                // is skipped.
                                if (!TextUtils.isEmpty(array[i]) && array[i].contains(".mp4")) {
                                    if (!recordTimeList.contains(array[i])) {
                                        recordTimeList.add(array[i]);
                                    }
                                }
                            }
                        }
                        // 还有未返回的数据时继续查询
                        if (complete == 1) {
                            // The next page uses research 0 and passes along the flags found so
                            // far.
                            queryRecord(reLoad, year, month, day, 0, startTime, endTime, recordTimeList, recflag, recflag1);
                        } else {
                            // Day start in whole seconds, used to turn each file's start time into
                            // seconds since the day start.
                            int start = (int) (DateTimeUtil.formatDate(year, month, day) / 1000);
                            List<RecordInfoBean> recordList0 = new ArrayList<>();
                            List<RecordInfoBean> recordList1 = new ArrayList<>();
                            for (String record : recordTimeList) {
                                // Entries of any other length are dropped. In a 17-character
                                // entry, characters 2 to 7 are the start as HHmmss and characters
                                // 9 to 12 are the length in seconds; 083000 with 0600 gives
                                // startLen 30600 and endLen 31200.
                                if (record.length() == 17) {
                                    RecordInfoBean bean = new RecordInfoBean();
                                    long beginTime = DateTimeUtil.convertStringTimeToLong("" + year + StringUtil.getZeroStr(month) + StringUtil.getZeroStr(day) + record.substring(2, 8), "yyyyMMddHHmmss");
                                    int len = DataUtil.convertToInt(record.substring(9, 13), 0);
                                    bean.setStartTime(beginTime);
                                    bean.setTimeLen(len * 1000L);
                                    bean.setStartLen((int) (beginTime / 1000 - start));
                                    bean.setEndLen(bean.getStartLen() + len);
                                    String key = record.substring(0, 1);
                                    // The first character picks type and channel. A and W are
                                    // alert records and all others are plan records; A, S and M go
                                    // to channel 0, W, T and H go to channel 1, and any other
                                    // letter is dropped.
                                    bean.setRecordType(key.matches("[AW]") ? RecordType.ALERT_RECORD : RecordType.PLAN_RECORD);
                                    if (key.matches("[ASM]")) {
                                        recordList0.add(bean);
                                    } else if (key.matches("[WTH]")) {
                                        recordList1.add(bean);
                                    }
                                }
                            }
                            // The channel lists and the flags are in the same order as
                            // recordPlays.
                            loadDataSuc(reLoad, Arrays.asList(recordList0, recordList1), new String[]{recflag, recflag1});
                        }
                    } catch (Exception e) {
                        loadDataErr(null);
                    }
                } else {
                    loadDataErr(null);
                }
            }
        };
        new JcpHelper(iotId0, listener).sendJCPCmd(0, cmd, JcpDataType.GET_DATA);
    }

    private void loadDataErr(String msg) {
        cancelLoading();
        ToastUtil.show(msg == null ? getString(R.string.get_info_error) : msg);
    }

    /**
     * Installs a new result: sorts each channel by start and splits each file by its record flag
     * through AppHelper.splitRecordMin. It marks each container empty or normal, updates the ruler
     * and maxAreaTime, and on a reload starts playing.
     */
    private void loadDataSuc(boolean reLoad, List<List<RecordInfoBean>> dataList, String[] flagList) {
        LogUtils.i(TAG, "record0List:" + dataList.get(0).size() + " record1List:" + dataList.get(1).size());
        cancelLoading();
        //排序
        Collections.sort(dataList.get(0), (r1, r2) -> (int) (r1.getStartTime() - r2.getStartTime()));
        Collections.sort(dataList.get(1), (r1, r2) -> (int) (r1.getStartTime() - r2.getStartTime()));
        for (int i = 0; i < recordPlays.length; i++) {
            List<RecordInfoBean> recordPlay = recordPlays[i];
            String recordFlag = flagList[i];
            List<RecordInfoBean> rtnList = dataList.get(i);
            RecordTextureViewContainer container = textureViewContainers[i];
            recordPlay.clear();
            // Without a flag, each file is used whole as one segment.
            if (TextUtils.isEmpty(recordFlag)) {
                recordPlay.addAll(rtnList);
            } else {
                for (RecordInfoBean infoBean : rtnList) {
                    recordPlay.addAll(AppHelper.splitRecordMin(infoBean, recordFlag));
                }
            }
            if (recordPlay.isEmpty()) {
                container.noRecord(true);
            } else {
                container.normalRecord();
            }
        }
        // The ruler's first list is the wide view's channel when ball is true, otherwise the half
        // views' channel, matching the portrait order.
        timeRulerView.setRulerData(recordPlays[ball ? 0 : 1], recordPlays[ball ? 1 : 0]);
        maxAreaTime = getDayEndLen();
        //播放第一条
        if (reLoad) {
            // With nothing recorded, the ruler is set to 0 and no player starts.
            if (recordPlays[0].isEmpty() && recordPlays[1].isEmpty()) {
                timerHelper.setTime(0);
            } else if (gotoTime > 0) {
                // A seek time from the intent is used once; later reloads start at the day's first
                // recording.
                playAtTime(DateTimeUtil.getTimeInDay(gotoTime));
                gotoTime = 0;
            } else {
                // playAtTime moves second 0 forward to the earliest segment start across both
                // channels.
                playAtTime(0);
            }
        }
    }

    /**
     * Latest end across both channels in seconds, read from the last element of each sorted list;
     * 0 when both lists are empty.
     */
    private int getDayEndLen() {
        int layoutTimeLen1 = recordPlays[0].isEmpty() ? 0 : recordPlays[0].get(recordPlays[0].size() - 1).getEndLen();
        int layoutTimeLen2 = recordPlays[1].isEmpty() ? 0 : recordPlays[1].get(recordPlays[1].size() - 1).getEndLen();
        return Math.max(layoutTimeLen1, layoutTimeLen2);
    }

    /**
     * Runs on each frame drawn in container 0 or 1 and turns the player positions into one ruler
     * second. It grows the last segments while today's recording runs past the known end, and once
     * playback reaches that end it reloads the list at most once a minute.
     */
    private void checkTime() {
        if (!playerReady[0] && !playerReady[1]) {
            return;
        }
        // While the user pause is on nothing advances, so the ruler stays where the pause left it.
        if (isPlayerPause) {
            return;
        }
        Integer newTime = calculateTime();
        //时间增加，定位
        if (newTime != null && (!recordPlays[0].isEmpty() || !recordPlays[1].isEmpty())) {
            //在当前分段下一个时间段内，加一个新分段
            if (newTime > maxAreaTime) {
                // Example: maxAreaTime 36000, a plan segment ending at 35998 and newTime 36002.
                // Since 35998 + 3 >= 36000, that segment now ends at 36002; an alert segment, or
                // one ending earlier, gets a new zero-length plan segment at 36002 instead.
                for (List<RecordInfoBean> recordPlay : recordPlays) {
                    RecordInfoBean infoBean = recordPlay.isEmpty() ? null : recordPlay.get(recordPlay.size() - 1);
                    if (infoBean != null && infoBean.getRecordType() != RecordType.ALERT_RECORD && infoBean.getEndLen() + 3 >= maxAreaTime) {//三秒容错，相当于连续的一个
                        infoBean.setEndLen(newTime);
                    } else {
                        RecordInfoBean newInfoBean = new RecordInfoBean();
                        newInfoBean.setRecordType(RecordType.PLAN_RECORD);
                        newInfoBean.setStartLen(newTime);
                        newInfoBean.setEndLen(newTime);
                        recordPlay.add(newInfoBean);
                    }
                }
                timeRulerView.setRulerData(recordPlays[ball ? 0 : 1], recordPlays[ball ? 1 : 0]);
            }
            // The ruler follows playback only while the user is not dragging it.
            if (!timerHelper.isTouch()) {
                timerHelper.setTime(newTime);
            }
            //当已经加到最大值时，重新填充分段
            if (dateToday && newTime >= maxAreaTime) {
                long systemTime = System.currentTimeMillis();
                // The reload uses loadData(false), so playback keeps running and maxAreaTime is
                // reset from the new lists.
                if (systemTime - fillTime > fillInterval) {
                    fillTime = systemTime;
                    loadData(false);
                }
            }
        }
    }

    /**
     * Reads both positions in seconds and returns the common ruler second, or null when nothing
     * usable changed. It keeps the channels within 3 seconds of each other by holding the one
     * ahead and resuming it once the other catches up. It also starts a channel waiting in a gap
     * once the other reaches that channel's next segment.
     */
    private Integer calculateTime() {
        int[] lastPlayTime = new int[2];
        lastPlayTime[0] = playTime[0];
        lastPlayTime[1] = playTime[1];
        for (int i = 0; i < players.length; i++) {
            // The position is ms from the day start, so 90500 ms gives 90; anything past the end
            // of the day is held at 86400.
            playTime[i] = Math.min((int) (players[i].getCurrentPositionMs() / 1000), 86400);//转换成秒
            // Right after a seek, a player can still report its old position. When inTime accepts
            // the value, the window ends; otherwise the value is kept in lastSeekTime and counted
            // as 0 until the player catches up.
            if (seekTimes[i] != null && playTime[i] > 0) {
                if (seekTimes[i].inTime(playTime[i])) {
                    seekTimes[i] = null;
                } else {
                    lastSeekTime[i] = playTime[i];
                    playTime[i] = 0;
                }
            }
        }
        // Continue only if some channel has a positive time that is not the same stale value set
        // aside before.
        if ((playTime[0] > 0 && playTime[0] != lastSeekTime[0]) || (playTime[1] > 0 && playTime[1] != lastSeekTime[1])) {
        } else {
            return null;
        }
        //没有时间发生变化
        if (playTime[0] == lastPlayTime[0] && playTime[1] == lastPlayTime[1]) {
            return null;
        }
        if (WLog.LOG) {
            LogUtils.i(TAG, "\u72b6\u6001=" + players[0].getPlayerState() + " t=" + VideoHelper.getTimeByCurrentSecond(playTime[0]) + " pause=" + playPause[0] + "\n\u72b6\u6001=" + players[1].getPlayerState() + " t=" + VideoHelper.getTimeByCurrentSecond(playTime[1]) + " pause=" + playPause[1]);
        }
        lastSeekTime[0] = lastSeekTime[1] = -1;
        // Both playing: a held channel resumes once it is no longer ahead, and a running one is
        // held once it is more than 3 seconds ahead. Times 100 and 104 hold player 1; when player
        // 0 reaches 104, player 1 resumes. The ruler shows the smaller time.
        if (playTime[0] > 0 && playTime[1] > 0) {
            if (playPause[0] && playTime[0] <= playTime[1]) {
                resumeIndex(0);
            } else if (!playPause[0] && playTime[0] > playTime[1] + 3) {//超过3秒差
                pauseIndex(0);
            }
            if (playPause[1] && playTime[1] <= playTime[0]) {
                resumeIndex(1);
            } else if (!playPause[1] && playTime[1] > playTime[0] + 3) {
                pauseIndex(1);
            }
            return Math.min(playTime[0], playTime[1]);
        } else {
            // Only player 0 has a time while player 1 waits for its next segment. Player 0 is held
            // if it gets more than 3 seconds past that start, and when it reaches the start,
            // player 1 starts there and that start is returned. With a waiting start of 500,
            // player 0 at 498 returns 498; at 500, player 1 starts at 500.
            if (playTime[0] > 0 && playTimeOnStop[1] != null) {
                //非公用模式下，会出现1通道正常播放，2通道播放结束的情况，此时计算公用的值有问题，这里1通道可以更新时间
                if (!playPause[0] && playTime[0] > playTimeOnStop[1] + 3) {//超过3秒差
                    pauseIndex(0);
                }
                if (playTimeOnStop[1] <= playTime[0]) {
                    int startTime1 = playTimeOnStop[1];
                    playTimeOnStop[1] = null;
                    startPlayVideo(1, playFileIndexOnStop[1], startTime1);
                    playFileIndexOnStop[1] = null;
                    return startTime1;
                }
                return Math.min(playTime[0], playTimeOnStop[1]);
            }
            //返回正常播放中的去值
            if (playTime[1] > 0 && playTimeOnStop[0] != null) {
                // Same as the case above with the two channels swapped.
                if (!playPause[1] && playTime[1] > playTimeOnStop[0] + 3) {//超过3秒差
                    pauseIndex(1);
                }
                if (playTimeOnStop[0] <= playTime[1]) {
                    int startTime0 = playTimeOnStop[0];
                    playTimeOnStop[0] = null;
                    startPlayVideo(0, playFileIndexOnStop[0], startTime0);
                    playFileIndexOnStop[0] = null;
                    return startTime0;
                }
                return Math.min(playTime[1], playTimeOnStop[0]);
            }
            // Only one channel has a time and the other is not waiting: any hold is released and
            // the ruler follows that channel.
            if (playTime[0] > 0) {
                if (playPause[0]) {
                    resumeIndex(0);
                }
                return playTime[0];
            }
            if (playTime[1] > 0) {
                if (playPause[1]) {
                    resumeIndex(1);
                }
                return playTime[1];
            }
        }
        return null;
    }

    /**
     * Hold used by the sync logic in calculateTime; resumeIndex undoes it.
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
     * Maps a requested second to the nearest playable one. Returns the second itself if a channel
     * has a segment covering it, otherwise the earliest later segment start across both channels,
     * or null when no channel has recordings at or after it. With channel 0 at [100,200) and
     * [300,400) and channel 1 at [250,350), second 220 gives 250.
     */
    private Integer newTimeInDay(int time) {
        Integer retTime = null;
        for (List<RecordInfoBean> recordPlay : recordPlays) {
            // A channel whose last segment ends at or before the second cannot supply a later
            // start, so it is skipped.
            if (recordPlay.size() > 0) {
                int maxTime = recordPlay.get(recordPlay.size() - 1).getEndLen();
                if (time >= maxTime) {
                    continue;
                }
            }
            for (int i = 0; i < recordPlay.size(); i++) {
                RecordInfoBean infoBean = recordPlay.get(i);
                int startTime = infoBean.getStartLen();
                int endTime = infoBean.getEndLen();
                if (startTime <= time && time < endTime) {
                    //在有效存储时间段中
                    return time;
                } else if (dateToday && time == endTime && i == recordPlay.size() - 1) {
                    //在有效存储时间段中 最后一秒
                    return time;
                } else if (startTime >= time && endTime > time) {
                    //超过当前时间且离的最近
                    if (retTime == null) {//第一个
                        retTime = startTime;
                    } else {
                        retTime = Math.min(startTime, retTime);
                    }
                    // The lists are sorted, so the first later segment is the nearest one for this
                    // channel.
                    break;
                }
            }
        }
        return retTime;
    }

    @Override
    public void onTouchBegin() {
        // A new drag cancels the pending hide, so the label stays up while dragging.
        handler.removeMessages(MSG_WHAT_MSG_SHOW_TIME);
        tvTimeInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTimeInfo(int time) {
        if (tvTimeInfo.getVisibility() == View.VISIBLE) {
            tvTimeInfo.setText(DetectorUtil.secondToSecondStr(time));
        }
    }

    @Override
    public void playTime(int time) {
        // Called when the user lets go of the ruler: the label hides 3 seconds later, the alarm
        // list scrolls to the second and playback moves there.
        handler.sendEmptyMessageDelayed(MSG_WHAT_MSG_SHOW_TIME, 3000);
        adapter.scrollToTime(time, layoutManager, messageRv);
        playAtTime(time);
    }

    /**
     * Moves both channels to a second: resolves it with newTimeInDay and sets the ruler. Then each
     * channel either starts or seeks in its covering segment, or stops and lets memoryStop record
     * where it should resume.
     */
    public void playAtTime(int time) {
        final Integer newTime = newTimeInDay(time);
        // With no playable second, or on a past day a second at or past the last end, both
        // channels stop and show the no-record UI instead of retry; the ruler still moves to the
        // chosen second.
        if (newTime == null || (!dateToday && newTime >= getDayEndLen())) {
            for (int i = 0; i < recordPlays.length; i++) {
                // Clearing the flag first makes stopPlay skip the retry UI.
                if (isNormalPlay[i]) {
                    isNormalPlay[i] = false;
                    textureViewContainers[i].noRecord(false);
                }
                stopPlay(i);
            }
            timerHelper.setTime(newTime == null ? time : newTime);
            return;
        }
        timerHelper.setTime(newTime);
        // -1 means the channel has no segment covering newTime; since the lists are sorted, the
        // search stops at the first later segment.
        int[] newFileIndex = new int[]{-1, -1};
        for (int index = 0; index < recordPlays.length; index++) {
            List<RecordInfoBean> recordPlay = recordPlays[index];
            for (int i = 0; i < recordPlay.size(); i++) {
                RecordInfoBean infoBean = recordPlay.get(i);
                int startTime = infoBean.getStartLen();
                int endTime = infoBean.getEndLen();
                if (startTime <= newTime && newTime < endTime) {
                    //在有效存储时间段中
                    newFileIndex[index] = i;
                    break;
                } else if (dateToday && newTime == endTime && i == recordPlay.size() - 1) {
                    //在有效存储时间段中 最后一秒
                    newFileIndex[index] = i;
                    break;
                } else if (startTime >= newTime) {
                    //超过当前时间且离的最近
                    break;
                }
            }
        }
        for (int i = 0; i < 2; i++) {
            // A channel with no covering segment is stopped only if it was playing a file.
            // memoryStop then stores its next segment start, so calculateTime can start it when
            // the other channel gets there.
            if (newFileIndex[i] == -1) {
                //直接seek到结束了
                if (isNormalPlay[i]) {
                    isNormalPlay[i] = false;
                    textureViewContainers[i].noRecord(false);
                }
                if (playFileIndex[i] != null) {
                    stopPlay(i);
                }
                memoryStop(i);
            } else if (newFileIndex[i] >= 0) {
                //在有效时间段中 开始播放
                startPlayVideo(i, newFileIndex[i], newTime);
            }
        }
    }

    /**
     * Plays one channel from a second inside segment playIndex. A ready or buffering player only
     * seeks, since its source spans the whole day; in any other state the player gets a new
     * day-long source and starts.
     */
    private void startPlayVideo(int index, int playIndex, int playTime) {
        isPlayerPause = false;
        playPause[index] = false;
        Integer oldIndex = playFileIndex[index];
        playFileIndex[index] = playIndex;
        isNormalPlay[index] = true;
        seekTimes[index] = null;
        textureViewContainers[index].normalRecord();
        textureViewContainers[index].showProgress();
        if ((players[index].getPlayerState() == LVPlayerState.STATE_READY || players[index].getPlayerState() == LVPlayerState.STATE_BUFFERING) && playerReady[index]) {
            LogUtils.i(TAG, index + "seekTo:" + playTime);
            // The seek window lets calculateTime ignore stale positions until the player reports
            // the new one.
            memorySeek(index, playIndex, playTime);
            //具体某个时间段播放
            players[index].seekTo(playTime * 1000L);
        } else {//播放
            LogUtils.i(TAG, index + "start:" + playTime);
            int startTime = (int) (DateTimeUtil.formatDate(year, month, day) / 1000);
            // The source runs from the day start to its last second, 86399 seconds later, and the
            // start offset is in ms; playTime 30600 starts at 30600000 ms.
            int endTime = startTime + 24 * 60 * 60 - 1;
            // A player that had a file before is stopped first; on a first start it goes straight
            // to the new source.
            if (oldIndex != null) {
                players[index].stop();
            }
            // Player 0 plays iotId0 and player 1 plays iotId1.
            players[index].setDataSourceByLocalRecordTime(index == 0 ? iotId0 : iotId1, startTime, endTime, playTime * 1000L, 0);
            players[index].start();
        }
    }

    /**
     * Toggles the user pause. Un-pausing resumes held players that have not ended and retries
     * channels that were playing; with no player ready the tap starts playback at the ruler's
     * second; otherwise every running player is held.
     */
    @OnClick({R.id.ivPause, R.id.ivFullPause})
    void ivPause() {
        // The 4G countdown is cancelled on each tap and restarted here only if a player is
        // actually resumed; retried players restart it when they reach READY.
        handler.removeMessages(MSG_WHAT_4G_CLOSE0);
        if (isPlayerPause) {
            isPlayerPause = false;
            ivPause.setImageResource(R.drawable.ico_back_pause_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_pause);
            Boolean start = null;
            for (int index = 0; index < playerReady.length; index++) {
                if (playPause[index] && players[index].getPlayerState() != LVPlayerState.STATE_ENDED) {
                    playPause[index] = false;
                    players[index].resume();
                    start = true;
                } else if (isNormalPlay[index]) {
                    retryPlayer(index);
                    if (start == null) {
                        start = false;
                    }
                }
            }
            if (start != null && start) {
                start4GTimer();
            }
        } else if (!playerReady[0] && !playerReady[1]) {
            playAtTime(timerHelper.getTime());
        } else {
            isPlayerPause = true;
            ivPause.setImageResource(R.drawable.ico_back_play_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_play);
            for (int index = 0; index < playerReady.length; index++) {
                if (!playPause[index] && players[index].getPlayerState() != LVPlayerState.STATE_ENDED) {
                    playPause[index] = true;
                    players[index].pause();
                }
            }
        }
    }

    /**
     * Restarts one channel at the ruler's second if one of its segments covers it. If the next
     * segment lies later, the no-record UI is shown; past all segments nothing starts.
     */
    private void retryPlayer(int index) {
        textureViewContainers[index].hideUI();
        //根据当前时间开始播放
        int playTime = timerHelper.getTime();
        List<RecordInfoBean> recordPlay = recordPlays[index];
        for (int i = 0; i < recordPlay.size(); i++) {
            RecordInfoBean infoBean = recordPlay.get(i);
            int startTime = infoBean.getStartLen();
            int endTime = infoBean.getEndLen();
            if (startTime <= playTime && playTime < endTime) {
                //在有效存储时间段中
                startPlayVideo(index, i, playTime);
                break;
            } else if (dateToday && playTime == endTime && i == recordPlay.size() - 1) {
                //在有效存储时间段中 最后一秒
                startPlayVideo(index, i, playTime);
            } else if (startTime >= playTime) {
                //超过当前时间且离的最近
                textureViewContainers[index].noRecord(false);
                break;
            }
        }
    }

    /**
     * Full reset before loading a day: stops both players, clears the lists, flags and ruler, and
     * sets both players back to 1x.
     */
    private void releasePlay() {
        stopPlay();
        for (RecordTextureViewContainer container : textureViewContainers) {
            container.normalRecord();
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

    /**
     * Stops one channel, clears its per-channel state, stops any local recording and marks the
     * player ENDED. The retry UI is shown only if the channel was still flagged as playing.
     */
    private void stopPlay(int index) {
        LogUtils.i(TAG, "stop:" + index);
        // Ending a user pause here also stops the other channel, so the pause flag never stays on
        // for a lone held player. The nested call sees the flag already cleared and does not
        // recurse again.
        if (isPlayerPause) {
            isPlayerPause = false;
            stopPlay(index == 0 ? 1 : 0);
        }
        seekTimes[index] = null;
        handler.removeMessages(index == 0 ? MSG_WHAT_CLEAR_SEEK0 : MSG_WHAT_CLEAR_SEEK1);
        playPause[index] = false;
        playFileIndex[index] = null;
        screenIconEnable(false, index);
        recordHelper.stopRecord();
        // Marking ENDED lets a queued RETRY_PLAY still run, and makes the next ENDED callback
        // count as not fresh, so it schedules no second retry.
        lastPlayerState[index] = LVPlayerState.STATE_ENDED;
        players[index].stop();
        playTimeOnStop[index] = null;
        playFileIndexOnStop[index] = null;
        //显示重播UI
        if (isNormalPlay[index]) {
            isNormalPlay[index] = false;
            textureViewContainers[index].showRetry();
        }
    }

    /**
     * Works out where a stopped channel should pick up, from the ruler's second. Inside a covering
     * segment it is that second, otherwise the next segment's start; when no segment follows, both
     * fields are left untouched.
     */
    private void memoryStop(int index) {
        int newTime = timerHelper.getTime();
        //不在播放中（停止播放了，需要找个停留时间了）
        List<RecordInfoBean> recordList = recordPlays[index];
        for (int i = 0; i < recordList.size(); i++) {
            RecordInfoBean infoBean = recordList.get(i);
            int startTime = infoBean.getStartLen();
            int endTime = infoBean.getEndLen();
            if (startTime <= newTime && newTime < endTime) {
                //在有效存储时间段中
                playTimeOnStop[index] = newTime;
                playFileIndexOnStop[index] = i;
                break;
            } else if (startTime >= newTime) {
                //超过当前时间且离的最近
                playTimeOnStop[index] = startTime;
                playFileIndexOnStop[index] = i;
                break;
            }
        }
    }

    /**
     * Sets the range of positions calculateTime accepts after a seek, from newTime to a computed
     * end, and clears it after 3000 / speed ms (750 ms at 4x).
     */
    private void memorySeek(int index, int newFileIndex, int newTime) {
        handler.removeMessages(index == 0 ? MSG_WHAT_CLEAR_SEEK0 : MSG_WHAT_CLEAR_SEEK1);
        handler.sendEmptyMessageDelayed(index == 0 ? MSG_WHAT_CLEAR_SEEK0 : MSG_WHAT_CLEAR_SEEK1, 3000 / speed);
        List<RecordInfoBean> recordList = recordPlays[index];
        SeekTimeBean timeBean = new SeekTimeBean(newTime, newTime);
        // After a reload has shortened the list, the index may point past the end; in that case no
        // window is set.
        if (newFileIndex >= recordList.size()) {
            //加载新数据时出现
            return;
        } else if (newFileIndex == recordList.size() - 1) {
            // On the last segment, a seek within 5 seconds of its end accepts any later position
            // up to 86400; otherwise it accepts the next 5 seconds.
            if (newTime + 5 >= recordList.get(recordList.size() - 1).getEndLen()) {
                //最后了
                timeBean.endTime = 86400;
            } else {
                //5秒播放
                timeBean.endTime = newTime + 5;
            }
        } else {
            int fEndTime = recordList.get(newFileIndex).getEndLen();
            int endTime = newTime + 5;
            if (endTime <= fEndTime) {
                timeBean.endTime = newTime + 5;
            } else {
                // The 5 seconds run past the segment end into the next segment: with end 1000,
                // seek 998 and next start 1200, the window ends at 1200 + 3 = 1203.
                timeBean.endTime = recordList.get(newFileIndex + 1).getStartLen() + (newTime + 5 - fEndTime);
            }
        }
        seekTimes[index] = timeBean;
    }

    /**
     * Collapses or expands the portrait views; changeLink applies which views are shown.
     */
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

    @OnClick({R.id.ivFullVoice, R.id.ivVoice})
    void clickVoice() {
        voiceOpen = !voiceOpen;
        setVoice(voiceOpen);
    }

    /**
     * The voiceOpen parameter only picks the icons; checkVoiceOpen reads the field.
     */
    private void setVoice(boolean voiceOpen) {
        checkVoiceOpen();
        ivVoice.setImageResource(voiceOpen ? R.drawable.icon_f_voice_yes : R.drawable.icon_f_voice_no);
        ivFullVoice.setImageResource(voiceOpen ? R.drawable.icon_f_voice_yes_circle : R.drawable.icon_f_voice_no_circle);
    }

    /**
     * At most one player is heard: player 0 when it is ready, otherwise player 1. At any speed
     * other than 1, both are muted.
     */
    private void checkVoiceOpen() {
        //公用情况下，且非主动点击关闭，那么只打开正在播放中的视频声音，主动操作的如果在播放中则音量打开，
        if (voiceOpen && 1 == speed && playerReady[0]) {
            players[0].mute(false);
            players[1].mute(true);
            players[0].audioFocus();
        } else if (voiceOpen && 1 == speed && playerReady[1]) {
            players[0].mute(true);
            players[1].mute(false);
            players[1].audioFocus();
        } else {
            players[0].mute(true);
            players[1].mute(true);
        }
    }

    //-------------------------------------------------------4G---------------------------------------------------------
    private void start4GTimer() {
        // Only runs for 4G devices. A countdown already running is left as it is, so a player
        // becoming ready again does not extend it.
        if (!isFinishing() && DeviceUtil.deviceIs4G(deviceInfo)) {
            if (handler.hasMessages(MSG_WHAT_4G_CLOSE0)) {
                //倒计时已在进行中，不重置
                return;
            }
            handler.removeMessages(MSG_WHAT_4G_CLOSE0);
            handler.sendEmptyMessageDelayed(MSG_WHAT_4G_CLOSE0, timeMin4G);
        }
    }

    //---------------------------------------------------event-----------------------------------------------------------------
    @OnClick(R.id.ivFull)
    void clickFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    }

    @OnClick(R.id.ivBackFull)
    void clickCancelFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    /**
     * Switches the layout for landscape or portrait: restores the slot order PTZ0, FIXED1, FIXED2
     * and the small windows' starting margins, re-links the views, and moves the ruler with its
     * time label into the matching container.
     */
    @Override
    public void setFullScreen(boolean isFullLand) {
        super.setFullScreen(isFullLand);
        types[0] = ThreeType.PTZ0;
        types[1] = ThreeType.FIXED1;
        types[2] = ThreeType.FIXED2;
        if (isFullLand) {
            isFullScreen = true;
            parentPlay1Lp2.leftMargin = leftMargin1;
            parentPlay1Lp2.topMargin = topMargin1;
            parentPlay2Lp2.leftMargin = leftMargin2;
            parentPlay2Lp2.topMargin = topMargin2;
            changeVisibility();
            changeLink();
            changeSelect();
            // The ruler and label are taken out of their current parent before being added to the
            // other one.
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

    /**
     * Applies the layout params built in initViews for the current mode. In portrait with expand
     * off, ball true keeps only the wide view and ball false keeps only the two halves.
     */
    private void changeLink() {
        if (isFullScreen) {
            parentPlay0.setLayoutParams(parentPlay0Lp2);
            parentPlay1.setLayoutParams(parentPlay1Lp2);
            parentPlay2.setLayoutParams(parentPlay2Lp2);
            playerSpace.setVisibility(View.GONE);
            playerSpace2.setVisibility(View.GONE);
            parentPlay0.setVisibility(View.VISIBLE);
            parentPlay1.setVisibility(View.VISIBLE);
            parentPlay2.setVisibility(View.VISIBLE);
            layoutRecord.setLayoutParams(layoutRecordLp2);
        } else {
            parentPlay0.setLayoutParams(parentPlay0Lp1);
            parentPlay1.setLayoutParams(parentPlay1Lp1);
            parentPlay2.setLayoutParams(parentPlay2Lp1);
            playerSpace.setVisibility(expand ? View.VISIBLE : View.GONE);
            playerSpace2.setVisibility(expand || !ball ? View.VISIBLE : View.GONE);
            parentPlay0.setVisibility(expand || ball ? View.VISIBLE : View.GONE);
            parentPlay1.setVisibility(expand || !ball ? View.VISIBLE : View.GONE);
            parentPlay2.setVisibility(expand || !ball ? View.VISIBLE : View.GONE);
            int screenW = ScreenUtil.getScreenWidth(context);
            // Places the record controls within the half-view height: a 1080 px width at 3x
            // density gives a bottom margin of (506 - 336) / 2 = 85 px.
            layoutRecordLp1.bottomMargin = ((screenW / 2) * 15 / 16 - DisplayUtil.dip2px(this, 112)) / 2;
            layoutRecord.setLayoutParams(layoutRecordLp1);
        }
    }

    /**
     * Puts the containers into the three slots. In full screen the order comes from types, so a
     * swap shows another stream large; in portrait it is always containers 0, 1 and 2.
     */
    private void changeSelect() {
        if (isFullScreen) {
            VideoHelper.addView(playerContainer0, textureViewContainers[types[0].ordinal()], new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            VideoHelper.addView(playerContainer1, textureViewContainers[types[1].ordinal()], new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            VideoHelper.addView(playerContainer2, textureViewContainers[types[2].ordinal()], new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            VideoHelper.addView(playerContainer0, textureViewContainers[0], new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            VideoHelper.addView(playerContainer1, textureViewContainers[1], new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            VideoHelper.addView(playerContainer2, textureViewContainers[2], new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        setSelectFrame();
    }

    /**
     * Only the two small full-screen windows get a frame.
     */
    private void setSelectFrame() {
        if (isFullScreen) {
            qpcFrameView0.clearFrame();
            qpcFrameView1.whiteFrame();
            qpcFrameView2.whiteFrame();
        } else {
            qpcFrameView0.clearFrame();
            qpcFrameView1.clearFrame();
            qpcFrameView2.clearFrame();
        }
    }

    /**
     * Day starts in ms for days the device reports as having recordings, gathered across every
     * month queried so far.
     */
    private Set<Long> markDays = new HashSet<>();//记录结果
    /**
     * Months already answered with data, keyed as year followed by the two-digit month; a month is
     * asked again only if its earlier query failed or came back empty.
     */
    private Set<String> querySets = new HashSet<>();//记录query
    private Long markTime = null;

    /**
     * Asks the device which days of a month have recordings, once per month and only for devices
     * with the date-list option, then refreshes the marks in the open calendar.
     */
    private void queryRecordByDate(Calendar calendar) {
        if (!DeviceConfigHelper.getInstance().getDeviceSupportDateList(iotId)) {
            return;
        }
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;
        // The month is padded to two digits: month 3 gives 03 and month 11 gives 11.
        final String yearMonth = "" + year + (month <= 9 ? "0" : "") + month;
        if (querySets.contains(yearMonth)) {
            return;
        }
        String cmd = String.format("queryrecord -act list -month %s", yearMonth);
        new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String cmd, int rtn, boolean success, String data) {
                if (success && !TextUtils.isEmpty(data)) {
                    querySets.add(yearMonth);
                    //数据拼接
                    data = data.replaceAll("[^\\d,]", "");
                    // Everything but digits and commas has been stripped, so each piece is a day
                    // number; an empty or malformed piece is skipped.
                    String[] dataArr = data.split(",");
                    for (String str : dataArr) {
                        try {
                            long time = DateTimeUtil.formatDate(year, month, Integer.parseInt(str));
                            markDays.add(time);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // Marks are pushed only while the calendar is open; tvDate sends the stored
                    // marks when it opens the calendar.
                    if (calendarViewHelper.getDialog().isShowing()) {
                        calendarViewHelper.setMarkDays(new ArrayList<>(markDays));
                    }
                }
            }
        }).sendJCPCmd(0, cmd, JcpDataType.GET_DATA);
    }

    private CalendarViewHelper calendarViewHelper;
    /**
     * Paging the calendar fetches marks for the newly shown month; picking a day closes the
     * calendar and loads that day with the seek times dropped.
     */
    private CalendarView.OnCalendarClickListener onCalendarClickListener = new CalendarView.OnCalendarClickListener() {
        @Override
        public void onRightButtonClick(Calendar calendar) {
            queryRecordByDate(calendar);
        }

        @Override
        public void onDayClick(Calendar calendar) {
            calendarViewHelper.close();
            setDayTime(calendar);
        }

        @Override
        public void onLeftButtonClick(Calendar calendar) {
            queryRecordByDate(calendar);
        }
    };

    @OnClick({R.id.tvDate, R.id.tvDateFull})
    void tvDate() {
        // Devices with the date-list option get the marking calendar. Others get the system date
        // picker, created once and kept until a date is picked.
        if (DeviceConfigHelper.getInstance().getDeviceSupportDateList(iotId)) {
            Calendar selectCalendar = Calendar.getInstance();
            selectCalendar.set(Calendar.DAY_OF_MONTH, day);
            selectCalendar.set(Calendar.MONTH, month - 1);
            selectCalendar.set(Calendar.YEAR, year);
            calendarViewHelper.show();
            calendarViewHelper.setSelectedDay(selectCalendar.getTimeInMillis());
            calendarViewHelper.setMarkDays(new ArrayList<>(markDays));
            queryRecordByDate(selectCalendar);
        } else {
            if (dateDialog == null) {
                dateDialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog, (view, year, month, dayOfMonth) -> {
                    if (dateDialog != null && dateDialog.isShowing()) {
                        dateDialog.dismiss();
                        dateDialog = null;
                    }
                    // The picker's month is 0-based.
                    month++;
                    // A date that fails validDate shows a toast and loads nothing.
                    if (!DateUtil.validDate(year, month, dayOfMonth)) {
                        ToastUtil.show(R.string.record_date_bigger_than_today);
                        return;
                    }
                    // Picking the day already shown does nothing.
                    if (RecordTrackThreeActivity.this.year != year || RecordTrackThreeActivity.this.month != month || RecordTrackThreeActivity.this.day != dayOfMonth) {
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
        }
    }

    @OnClick({R.id.ivDatePre, R.id.ivDatePreFull})
    void ivDatePre() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day - 1);
        // The full set call fixes the base day, and adding a day then rolls over months and years;
        // day 1 of month 3 goes to the last day of month 2.
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DATE, -1);
        setDayTime(calendar);
    }

    @OnClick({R.id.ivDateNext, R.id.ivDateNextFull})
    void ivDateNext() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day + 1);
        // Same as ivDatePre in the other direction; these buttons are disabled while the shown day
        // is today.
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DATE, 1);
        setDayTime(calendar);
    }

    @OnClick(R.id.ivCloud)
    void viewCloud() {
        // Owners, and shared users with cloud permission, can open the cloud recordings.
        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE || SharePermissionUtil.hasCloudPermission(permissionList)) {
            DeviceUtil.openCloud(this, true, deviceInfo, null, null, true);
        }
    }

    /**
     * Opens the card settings only for the owner and only when the TF car show option is off, the
     * same rule that shows the title button.
     */
    private void sdcardServer() {
        if (deviceInfo.getDeviceGetType() != DeviceShareType.MINE) {
            return;
        } else if(DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(deviceInfo.getIotId())){
            return;
        }
        Intent intent = new Intent(this, SDInfoActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("mDeviceIsNvr", false);
        startActivity(intent);
    }

    private PopupWindowHelper popupWindowHelperSpeed;
    private RecordQpcHelper recordHelper;
    /**
     * Tints the record buttons while local recording is on and restores them when it stops.
     */
    private RecordQpcHelper.Listener recordListener = isRecord -> {
        if (isRecord) {
            ivRecord.setColorFilter(getResources().getColor(R.color.comm_color));
            ivFullRecord.setImageResource(R.drawable.icon_stop_record1);
        } else {
            ivRecord.setColorFilter(0xFFFFFFFF);
            ivFullRecord.setImageResource(R.drawable.icon_f_record_circle);
        }
    };

    /**
     * After the storage permission, captures three pictures. Player 1 is wrapped twice because
     * both halves show its stream, and ball decides which player comes first.
     */
    @OnClick({R.id.ivCapture, R.id.ivFullCapture})
    void ivCapture() {
        PermitUtil.request(this, PermitType.STORAGE, permissions -> {
            PlayerVodImpl playerPlateShip = new PlayerVodImpl(players[0]);
            PlayerVodImpl playerZoom1 = new PlayerVodImpl(players[1]);
            PlayerVodImpl playerZoom2 = new PlayerVodImpl(players[1]);
            recordHelper.clickCaptureThree(ball ? playerPlateShip : playerZoom1,
                    ball ? playerZoom1 : playerZoom2,
                    ball ? playerZoom2 : playerPlateShip,
                    iotId);
        });
    }

    /**
     * Records from both players, with the wide view's channel first when ball is true.
     */
    @OnClick({R.id.ivRecord, R.id.ivFullRecord})
    void ivRecord() {
        PermitUtil.request(this, PermitType.STORAGE, permissions -> {
            PlayerVodImpl playerPlateShip = new PlayerVodImpl(players[0]);
            PlayerVodImpl playerZoom1 = new PlayerVodImpl(players[1]);
            recordHelper.clickRecord(ball ? playerPlateShip : playerZoom1, ball ? playerZoom1 : playerPlateShip, iotId);
        });
    }

    @OnClick(R.id.ivSnapPlay)
    void clickRecordPlay() {
        recordHelper.clickRecordPlay();
    }

    @OnClick({R.id.ivSnapShow, R.id.ivSnapShow0, R.id.ivSnapShow1})
    void clickPicture() {
        recordHelper.clickPicture();
    }

    /**
     * The popup is only offered when the device supports more than one speed.
     */
    @OnClick({R.id.ivSpeed, R.id.ivFullSpeed})
    void ivSpeed(View view) {
        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId)) {
            popupWindowHelperSpeed.showFromTopCenter(view);
        }
    }

    /**
     * Sets the speed on both players, then rechecks audio, since sound is only allowed at 1x.
     */
    private void selectSpeed(int speed, int iconSpeed, int iconFullSpeed) {
        popupWindowHelperSpeed.dismiss();
        ivSpeed.setImageResource(iconSpeed);
        ivFullSpeed.setImageResource(iconFullSpeed);
        this.speed = speed;
        for (LVVodPlayer player : players) {
            player.setPlaybackSpeed(this.speed);
        }
        checkSpeed();
    }

    /**
     * Above 1x, audio is forced off and the voice buttons are disabled. The user's voiceOpen
     * choice is kept and comes back at 1x.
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

    /**
     * The ruler reports its zoom limits; the buttons for each direction are disabled at that
     * limit.
     */
    @Override
    public void onScaleChanged(float scale, boolean isMin, boolean isMax) {
        ivZoomOut.setEnabled(!isMin);
        ivZoomOutFull.setEnabled(!isMin);
        ivZoomIn.setEnabled(!isMax);
        ivZoomInFull.setEnabled(!isMax);
    }

    /**
     * Runs once device options are known: shows the speed buttons when supported and sets the time
     * overlay format from the device's OSD settings. When the device lacks OSD or the reply has no
     * dateformat, the default OSDBean values are used.
     */
    private void onDeviceLoadedConfig() {
        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId)) {
            ivSpeed.setVisibility(View.VISIBLE);
            ivFullSpeed.setVisibility(View.VISIBLE);
        }
        if (DeviceConfigHelper.getInstance().getDeviceSupportOsd(iotId)) {
            new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
                @Override
                public void onGetDataResult(String cmd, int rtn, boolean success, String data) {
                    Map<String, String> map = StringUtil.strToMap(data, ";");
                    if (success && data != null && data.contains("dateformat") && map != null) {
                        // Missing keys fall back to 2, 0 and 0.
                        int dateformat = DataUtil.convertToInt(map.get("dateformat"), 2);
                        int osdweek = DataUtil.convertToInt(map.get("osdweek"), 0);
                        int osdlanguage = DataUtil.convertToInt(map.get("osdlanguage"), 0);
                        timeView.setLiveOsdBean(new VideoTimeView.OSDBean(dateformat, osdweek, osdlanguage));
                    } else {
                        timeView.setLiveOsdBean(new VideoTimeView.OSDBean(4, 0, 0));
                    }
                }
            }).sendJCPCmd(0, "osdcfg -act list", JcpDataType.GET_DATA);
        } else {
            timeView.setLiveOsdBean(new VideoTimeView.OSDBean(4, 0, 0));
        }
    }

    /**
     * No disk found: back to portrait, container 0 shows the no-card UI, container 1 shows the
     * no-record UI, and the controls are hidden.
     */
    private void noSdCard() {
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        textureViewContainers[0].noSdCard();
        textureViewContainers[1].noRecord(false);
        layoutBottom.setVisibility(View.GONE);
        layoutVideoFun.setVisibility(View.GONE);
    }

    /**
     * Hides every mode-dependent view first and then shows the set for the current mode, so
     * switching leaves nothing from the other mode visible.
     */
    private void changeVisibility() {
        tvExpand.setVisibility(View.GONE);
        tlTitle.setVisibility(View.GONE);
        layoutVideoFun.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.GONE);
        playerSpace.setVisibility(View.GONE);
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
            playerSpace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Seek time from the intent for the first playback; loadDataSuc clears it once used, and a
     * user day change drops it.
     */
    private long gotoTime;
    /**
     * Same seek time, used to scroll the alarm list; loadMessage reads it once.
     */
    private long gotoTime2;
    private PushMsgType selectType;
    private RecordMessagePageUtil messagePageUtil = new RecordMessagePageUtil();
    private List<MsgAlarmBean> allMessage = new ArrayList<>();

    /**
     * Loads the day's alarms for both sub-devices and empties the list first, so the old day's
     * entries do not linger. A reply for another day, or one that arrives after the page started
     * finishing, is dropped.
     */
    private void loadMessage() {
        String[] iotIdArr = new String[]{iotId0, iotId1};
        allMessage.clear();
        messageList.clear();
        adapter.notifyDataSetChanged();
        messageRv.scrollToPosition(0);
        // Taken and cleared before the request, so only the first load after opening scrolls to
        // the seek time.
        final long scrollTime = this.gotoTime2;
        this.gotoTime2 = 0;
        messagePageUtil.request(iotIdArr, year, month, day, (y, m, d, messages) -> runOnUiThread(() -> {
            if (year != y || month != m || day != d || isFinishing()) {
                return;
            }
            allMessage.clear();
            allMessage.addAll(messages);
            adapter.filterMessage(allMessage, messageRv, selectType, tvAlarmType);

            if (scrollTime > 0) {
                adapter.scrollToTime(DateTimeUtil.getTimeInDay(scrollTime), layoutManager, messageRv);
            }
            tvAlarmType.setVisibility(View.VISIBLE);
        }));
    }

    /**
     * Lets the user pick an alarm type; the choice is kept and applied to every later load.
     */
    @OnClick(R.id.tvAlarmType)
    void tvAlarmType() {
        adapter.select(this, allMessage, selectType, pushMsgType -> {
            selectType = pushMsgType;
            adapter.filterMessage(allMessage, messageRv, selectType, tvAlarmType);
        });
    }
}
