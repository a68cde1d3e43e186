/*
 * Plays back one day of SD-card recordings for a device made of two cameras: a PTZ camera on
 * player 0 and a fixed camera on player 1, whose frames are drawn into two views set up with
 * GLType.LEFT60 and GLType.RIGHT60. onCreate runs initData, initViews and initPlayer. initDevice
 * then wakes the device or checks share permission and asks it for SD and option data, after which
 * setDayTimeReal loads the chosen day's file list, alarm messages and calendar marks. queryRecord
 * pages through the file list and splits it into one clip list per player; checkPlayRecord filters
 * those lists into recordPlays, which feed the time ruler and playAtTime. While playing,
 * TimerRulerHelper ticks onTime, which keeps both players on the same second of the day through
 * the per-player arrays playerReady, playFileIndex and isNormalPlay. Async replies are dropped
 * when year, month and day no longer match the day they were asked for.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.evderix.jcoplus.ipcview.view.VideoTimeView;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureListenerImpl;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.jcoplus.ipcview.view.opengl.GLType;
import com.evderix.jcoplus.message.model.MsgAlarmBean;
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
import com.evderix.jcoplus.ui.timeruler.TimerRulerHelper;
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
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;
import com.zxing.DisplayUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 全景的SD卡回看界面
 */
public class RecordSdThreeActivity extends BaseLpcVideoActivity implements TimerRulerHelper.TimerListener {
    private final String TAG = "QpcSDRecordActivityTAG";
    private Context context;
    private String iotId;
    /**
     * Sub-device id that player 0 loads its recordings from; it stays null unless the combined
     * device lookup in initData succeeds, and initData closes the page when it is empty.
     */
    private String iotId0;
    /**
     * Sub-device id for player 1. Like iotId0, it is required, and initData closes the page
     * without it.
     */
    private String iotId1;
    private DeviceInfoBean deviceInfo;
    private DeviceInfoStatus deviceInfoStatus;
    /**
     * Built in initData with the recording-time and snapshot views; its recording state comes back
     * through recordListener, a field that is already set because field initializers run before
     * onCreate.
     */
    private RecordQpcHelper recordHelper;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tvExpand)
    TextView tvExpand;
    @BindView(R.id.playerSpace)
    View playerSpace;
    @BindView(R.id.playerSpace2)
    View playerSpace2;
    @BindView(R.id.qpcFrameView0)
    QpcFrameView qpcFrameView0;
    @BindView(R.id.parentPlay0)
    RelativeLayout parentPlay0;
    //父布局 协调宽高
    @BindView(R.id.qpcFrameView1)
    QpcFrameView qpcFrameView1;
    @BindView(R.id.parentPlay1)
    RelativeLayout parentPlay1;
    @BindView(R.id.playerContainer1)
    RelativeLayout playerContainer1;//视图容器
    @BindView(R.id.qpcFrameView2)
    QpcFrameView qpcFrameView2;
    @BindView(R.id.parentPlay2)
    RelativeLayout parentPlay2;
    //父布局 协调宽高
    @BindView(R.id.playerContainer2)
    RelativeLayout playerContainer2;//视图容器
    @BindView(R.id.playerContainer0)
    RelativeLayout playerContainer0;
    /**
     * True when the user's saved setting is 0. It decides whether the PTZ window sits above the
     * two fixed windows or below them, which clip list goes on which ruler row, and the order of
     * players handed to capture and record.
     */
    private boolean ball;
    /**
     * Portrait-mode window parameters, taken from the inflated layout in initViews; changeLink
     * switches between these and the full-screen Lp2 set built in code.
     */
    private RelativeLayout.LayoutParams parentPlay0Lp1;//手机模式下 窗口的参数
    private RelativeLayout.LayoutParams parentPlay1Lp1;
    private RelativeLayout.LayoutParams parentPlay2Lp1;
    /**
     * Full-screen parameters: the PTZ window fills the screen and the two fixed windows become
     * small floating windows.
     */
    private RelativeLayout.LayoutParams parentPlay0Lp2;//全屏模式下 窗口的参数
    private RelativeLayout.LayoutParams parentPlay1Lp2;
    private RelativeLayout.LayoutParams parentPlay2Lp2;
    /**
     * Start positions of the two small full-screen windows, kept so that setFullScreen can put
     * them back each time full screen is entered.
     */
    private int leftMargin1, leftMargin2;
    private int topMargin1, topMargin2;
    /**
     * Lp1 is the layout's own placement of the recording indicator; Lp2 pins it to the right edge,
     * centred vertically, for full screen.
     */
    private RelativeLayout.LayoutParams layoutRecordLp1;
    private RelativeLayout.LayoutParams layoutRecordLp2;

    @BindView(R.id.ivBackFull)
    View ivBackFull;
    @BindView(R.id.tvTitleFull)
    TextView tvTitleFull;

    @BindView(R.id.ivCloud)
    View ivCloud;
    @BindView(R.id.ivDisk)
    View ivDisk;
    @BindView(R.id.tvPlayAlarm)
    TextView tvPlayAlarm;
    @BindView(R.id.cbPlayAlarm)
    CheckBox cbPlayAlarm;

    //图片和录像
    @BindView(R.id.ivCapture)
    ImageView ivCapture;
    @BindView(R.id.ivRecord)
    ImageView ivRecord;
    @BindView(R.id.llRecordTime)
    View llRecordTime;
    @BindView(R.id.tvRecordTime)
    TextView tvRecordTime;
    @BindView(R.id.ivPause)
    ImageView ivPause;
    @BindView(R.id.ivSpeed)
    ImageView ivSpeed;
    @BindView(R.id.ivVoice)
    ImageView ivVoice;
    @BindView(R.id.timeRulerView)
    QpcTimeRulerView timeRulerView;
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
    private TimerRulerHelper timerHelper;
    /**
     * OSD time layer taken from container 1; drawYuvData feeds it the frame size and the absolute
     * time of the frame being shown.
     */
    private VideoTimeView timeView;//osd时间层

    @BindView(R.id.layoutZoom)
    View layoutZoom;
    @BindView(R.id.ivZoomOut)
    ImageView ivZoomOut;
    @BindView(R.id.ivZoomIn)
    ImageView ivZoomIn;

    //提示、数据信息
    @BindView(R.id.tvTimeInfo)
    TextView tvTimeInfo;
    /**
     * Selected day, with month 1-based. Every async reply for records, messages or files compares
     * against these three fields, so changing them makes earlier replies stale.
     */
    private int year;
    private int month;
    private int day;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.ivDatePre)
    ImageView ivDatePre;
    @BindView(R.id.ivDateNext)
    ImageView ivDateNext;

    /**
     * Index 0 plays the PTZ sub-device, index 1 the fixed one; they are created in initData and
     * released in onDestroy.
     */
    private final LVVodPlayer[] players = new LVVodPlayer[2];//播放器0播放PTZ，1播放FIXED
    /**
     * Container 0 shows player 0. Containers 1 and 2 both show player 1's frames, and only
     * containers 0 and 1 carry the retry and status views that playback code uses.
     */
    private final RecordTextureViewContainer[] textureViewContainers = new RecordTextureViewContainer[3];//记录像像头

    @BindView(R.id.layoutVideoFun)
    View layoutVideoFun;
    @BindView(R.id.layoutBottom)
    View layoutBottom;
    @BindView(R.id.ivFullRecord)
    ImageView ivFullRecord;
    @BindView(R.id.ivFullSpeed)
    ImageView ivFullSpeed;
    @BindView(R.id.ivFullVoice)
    ImageView ivFullVoice;

    private boolean isFullScreen = false;//全屏模式
    private boolean voiceOpen = false;//语音
    /**
     * Playback rate of 1, 2 or 4, set by selectSpeed. The timer, the players and the sound rules
     * in checkVoiceOpen all read it.
     */
    private int speed = 1;//速度
    /**
     * False while the alarm checkbox is checked; checkPlayRecord then keeps only ALERT_RECORD
     * clips.
     */
    private boolean isPlayAll = true;//播放所有录像
    /**
     * Index 0 holds player 0's clips and index 1 holds player 1's, each sorted by start time in
     * loadDataSuc.
     */
    private final List<RecordInfoBean>[] recordAlls = new List[]{new ArrayList<>(), new ArrayList<>()};//所有录像数据
    /**
     * The filtered subset of recordAlls that the ruler shows and that playback, retry and
     * newTimeInDay search.
     */
    private final List<RecordInfoBean>[] recordPlays = new List[]{new ArrayList<>(), new ArrayList<>()};//需要播放的录像数据
    private boolean isPlayerPause = false;//播放器的暂停

    /**
     * Set by screenIconEnable from player state: true once a player reaches STATE_READY, false on
     * idle or stop.
     */
    private final boolean[] playerReady = new boolean[]{false, false};//播放器是否准备好
    /**
     * Index in recordPlays[posit] of the clip last handed to a player, or null once that player is
     * stopped; onTime compares ticks against it to avoid reloading the same file.
     */
    private final Integer[] playFileIndex = new Integer[]{null, null};//当前播放的文件
    /**
     * True while a position has clips to show. stopPlay shows the retry view only when it is set,
     * and onTime does not restart such a position by itself once its file index is null.
     */
    private final boolean[] isNormalPlay = new boolean[]{false, false};//是否是正常显示

    //UI布局
    private ThreeType[] types = new ThreeType[]{ThreeType.PTZ0, ThreeType.FIXED1, ThreeType.FIXED2};
    private boolean expand = true;//默认全展开状态

    private List<PermissionDataBean> permissionList;

    /**
     * After 15 minutes of play on a 4G device the handler checks capacity and may stop playback;
     * timeMin4G is 15 * 60 * 1000 = 900000 ms.
     */
    private static final int MSG_WHAT_4G_CLOSE0 = 41;//4G窗口超过15分钟操作
    /**
     * Posted 3 s after a ruler drag ends to hide tvTimeInfo again.
     */
    private static final int MSG_WHAT_MSG_SHOW_TIME = 42;//点击时 可以显示
    private final long timeMin4G = 15 * 60 * 1000;//4G


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_record_sd_three);
        context = this;
        ButterKnife.bind(this);
        // The page always starts in portrait; full screen is only reached by clickFullScreen
        // asking for landscape.
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // initData has already removed the activity when it returns false, so views and players
        // are not set up for a device that cannot be shown.
        if (!initData()) {
            return;
        }
        initViews();
        initPlayer();
    }

    private long gotoTime;
    private long gotoTime2;

    //初始化数据
    private boolean initData() {
        // A missing intent is replaced by an empty one, so every extra falls back to null or 0 and
        // the id checks below end the page.
        Intent intent = getIntent() == null ? new Intent() : getIntent();
        iotId = intent.getStringExtra("iotId");
        // seekTime is epoch milliseconds. gotoTime is used once by checkPlayRecord to start
        // playback there, gotoTime2 once by loadMessage to scroll the alarm list; setDayTime
        // clears both when the user picks another day.
        gotoTime = gotoTime2 = intent.getLongExtra("seekTime", 0);
        deviceInfo = DeviceCache.getInstance().getDevice(iotId);
        deviceInfoStatus = DeviceStatusHelper.getInstance().getDevice(iotId);
        permissionList = SharePermitHelper.s().getCachePermission(deviceInfo);
        QpcDeviceInfo qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(deviceInfo);
        if (qpcDeviceInfo.succeed()) {
            iotId0 = qpcDeviceInfo.ptzDeviceInfo.getIotId();
            iotId1 = qpcDeviceInfo.fixedDeviceInfo.getIotId();
        }
        // Players and helpers are created before the id checks, so onDestroy finds players and
        // timerHelper set even when the page closes right away.
        players[0] = new LVVodPlayer(getApplicationContext());
        players[1] = new LVVodPlayer(getApplicationContext());
        // ButterKnife.bind ran before initData, so the views handed to the helper are already
        // bound.
        recordHelper = new RecordQpcHelper(this, llRecordTime, tvRecordTime, layoutShowSnap, ivSnapShow, ivSnapShow0, ivSnapShow1, ivSnapPlay, recordListener);
        timerHelper = new TimerRulerHelper(timeRulerView, this);
        //默认回看时间段 今天
        Calendar currCal = Calendar.getInstance();
        // With a seek time the page opens on that time's day; otherwise it opens on today.
        if (gotoTime > 0) {
            currCal.setTimeInMillis(gotoTime);
        }
        year = currCal.get(Calendar.YEAR);
        // Calendar months are 0-based, and the + 1 makes month 1-based for the rest of the class.
        month = currCal.get(Calendar.MONTH) + 1;
        day = currCal.get(Calendar.DAY_OF_MONTH);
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

    private CalendarViewHelper calendarViewHelper;
    private DatePickerDialog dateDialog;

    //初始化视图
    private void initViews() {
        tlTitle.setTitleText("");
        tvTitleFull.setText(deviceInfo.getNickName());
        //头部
        tlTitle.setLeftButtonListener(v -> onBackPressed());
        tlTitle.setRightVisibility(View.GONE);
        tlTitle.setRightBackground(R.drawable.shape_top_card);
        tlTitle.setRightButtonListener(v -> sdcardServer());
        // Cloud playback is enabled for the owner, or for a shared device whose cached permissions
        // include cloud.
        ivCloud.setEnabled(deviceInfo.getDeviceGetType() == DeviceShareType.MINE || SharePermissionUtil.hasCloudPermission(permissionList));
        int windowsWidth = ScreenUtil.getScreenWidth(context);
        int windowsHeight = ScreenUtil.getScreenHeight(context);
        // Half of 2 dp. The spacer between the two fixed windows is twice this, so window, spacer
        // and window add up to the screen width.
        final int margin2 = DisplayUtil.dip2px(this, 2) / 2;
        //播放窗口
        ball = SharedPreferencesUtil.getUserSettingQpc(UserUtil.getInstance().getUserName()) == 0;
        ((RelativeLayout.LayoutParams) playerSpace.getLayoutParams()).addRule(RelativeLayout.BELOW, ball ? R.id.parentPlay0 : R.id.playerSpace2);
        RelativeLayout.LayoutParams spaceLp2 = ((RelativeLayout.LayoutParams) playerSpace2.getLayoutParams());
        // Each fixed window is half the width at a 16:15 ratio; for a 1080 px screen that is 540 *
        // 15 / 16 = 506 px.
        int height1 = windowsWidth / 2 * 15 / 16;
        spaceLp2.height = height1;
        spaceLp2.width = margin2 * 2;
        if (ball) {
            spaceLp2.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        }
        parentPlay0Lp1 = ((RelativeLayout.LayoutParams) parentPlay0.getLayoutParams());
        // The PTZ window is 16:9 across the full width, for example 1080 * 9 / 16 = 607 px.
        parentPlay0Lp1.height = windowsWidth * 9 / 16;
        if (!ball) {
            parentPlay0Lp1.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        }
        parentPlay1Lp1 = ((RelativeLayout.LayoutParams) parentPlay1.getLayoutParams());
        // At a density of 3, margin2 is 3 px, so each fixed window is 537 px and 537 + 6 + 537 =
        // 1080.
        int width2 = windowsWidth / 2 - margin2;

        parentPlay1Lp1.width = width2;
        parentPlay1Lp1.height = height1;
        if (ball) {
            parentPlay1Lp1.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        }
        parentPlay2Lp1 = ((RelativeLayout.LayoutParams) parentPlay2.getLayoutParams());
        parentPlay2Lp1.width = width2;
        parentPlay2Lp1.height = height1;
        if (ball) {
            parentPlay2Lp1.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        }

        //全屏窗口
        int width3 = DisplayUtil.dip2px(this, 160);
        int height3 = windowsWidth * width3 / windowsHeight;
        parentPlay0Lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentPlay1Lp2 = new RelativeLayout.LayoutParams(width3, height3);
        parentPlay2Lp2 = new RelativeLayout.LayoutParams(width3, height3);
        leftMargin1 = DisplayUtil.dip2px(this, 30);
        leftMargin2 = DisplayUtil.dip2px(this, 30);
        parentPlay1Lp2.leftMargin = leftMargin1;
        parentPlay2Lp2.leftMargin = leftMargin2;
        // The landscape height equals the portrait width, so the first small window ends 2 dp
        // above the vertical middle and the second starts 2 dp below it; with the numbers above
        // that is 540 - 221 - 6 = 313 and 546.
        topMargin1 = windowsWidth / 2 - height3 - DisplayUtil.dip2px(this, 2);
        topMargin2 = windowsWidth / 2 + DisplayUtil.dip2px(this, 2);
        parentPlay1Lp2.topMargin = topMargin1;
        parentPlay2Lp2.topMargin = topMargin2;

        layoutRecordLp1 = (RelativeLayout.LayoutParams) layoutRecord.getLayoutParams();
        layoutRecordLp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutRecordLp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutRecordLp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutRecordLp2.rightMargin = DisplayUtil.dip2px(this, 10);

        //手势
        qpcMoveView.initMoveView(index -> {
            int index1 = index + 1;
            int newIndex = types[index1] == ThreeType.PTZ0 ? 0 : 1;
            if (textureViewContainers[newIndex].isRetryShow()) {
                retryPlayer(newIndex);
                return;
            }
            // Otherwise the tapped view swaps into the main window, the views are re-attached and
            // zoom is reset on containers 0 and 1.
            VideoHelper.swap(types, 0, index1);
            changeSelect();
            textureViewContainers[0].zoomOut(false);
            textureViewContainers[1].zoomOut(false);
        }, parentPlay1, parentPlay2);

        /* 速度窗口 */
        View layoutSpeed = LayoutInflater.from(this).inflate(R.layout.layout_speed_play, null);
        popupWindowHelperSpeed = new PopupWindowHelper(layoutSpeed);
        // Each button passes the rate and its two icons; the 8x button is hidden, so only 1, 2 and
        // 4 can be chosen.
        layoutSpeed.findViewById(R.id.btn_1x).setOnClickListener(v -> selectSpeed(1, R.drawable.icon_speed_1x, R.drawable.icon_full_speed_1x));
        layoutSpeed.findViewById(R.id.btn_2x).setOnClickListener(v -> selectSpeed(2, R.drawable.icon_speed_2x, R.drawable.icon_full_speed_2x));
        layoutSpeed.findViewById(R.id.btn_4x).setOnClickListener(v -> selectSpeed(4, R.drawable.icon_speed_4x, R.drawable.icon_full_speed_4x));
        layoutSpeed.findViewById(R.id.btn_8x).setVisibility(View.GONE);

        /* 全部、报警 */
        cbPlayAlarm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isPlayAll = !isChecked;
            checkPlayRecord();
        });

        // Keeps the display on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        calendarViewHelper = new CalendarViewHelper(this, onCalendarClickListener);
        ivRecord.setColorFilter(Color.WHITE);
        ivPause.setColorFilter(Color.WHITE);
        ivSpeed.setColorFilter(Color.WHITE);

        initMessage();
    }

    //初始化播放器
    private void initPlayer() {
        // Order matters: releasePlay needs the containers from initTextureViews and the speed
        // popup from initViews, and it empties the lists before initDevice starts loading.
        initTextureViews();
        initPlayer(0, false);
        initPlayer(1, true);
        changeVisibility();
        changeLink();
        changeSelect();
        releasePlay();//释放播放器
        initDevice();
    }

    //视频视图 初始化
    private void initTextureViews() {
        // Containers 1 and 2 are given the two GL types; setMirror links them, and the OSD time
        // layer is taken from container 1 only.
        textureViewContainers[0] = new RecordTextureViewContainer(this);
        textureViewContainers[1] = new RecordTextureViewContainer(this, GLType.LEFT60);
        textureViewContainers[2] = new RecordTextureViewContainer(this, GLType.RIGHT60);
        timeView = textureViewContainers[1].getTimeView();
        textureViewContainers[1].setMirror(textureViewContainers[2]);
        VideoHelper.init(players[0]);
        VideoHelper.init(players[1]);
        //播放器0 直接渲染到视图
        players[0].setTextureView(textureViewContainers[0].textureView());
        players[0].setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);
        //自己渲染1
        players[1].setUseExternalRender(true, false, new RenderListener() {
            @Override
            public void onVideoFrameUpdate(int w, int h, long pts) {
                runOnUiThread(() -> drawYuvData());
            }

            private void drawYuvData() {
                // Frames that arrive after the player has ended are ignored, so no stale image is
                // drawn after the stop.
                if (players[1].getPlayerState() == LVPlayerState.STATE_ENDED) {
                    return;
                }
                Yuv420Frame yuv = VideoHelper.getPlayerYuvFrame(new PlayerVodImpl(players[1]));
                if (yuv == null) {
                    return;
                }
                textureViewContainers[1].textureView().drawYuvData(yuv.data, yuv.width, yuv.height);
                textureViewContainers[2].textureView().drawYuvData(yuv.data, yuv.width, yuv.height);
                timeView.setVideoWide(yuv.width, yuv.height);
                // The source is loaded as the whole day, so the position is milliseconds since
                // midnight; adding the day's midnight gives the absolute OSD time, for example
                // 30600000 ms shows 08:30:00 of the selected day.
                long day = players[1].getCurrentPositionMs();
                long dataTime = DateTimeUtil.formatDate(year, month, RecordSdThreeActivity.this.day);
                timeView.setRecordTime(dataTime + day);
            }
        });
        //重试
        textureViewContainers[0].setRetryListener(v -> retryPlayer(0));
        textureViewContainers[1].setRetryListener(v -> retryPlayer(1));
        //界面操作
        class TextureListener extends ZoomableTextureListenerImpl {
            private ThreeType type;

            public TextureListener(ThreeType type) {
                this.type = type;
            }

            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e) {
                // In full screen a tap shows or hides the four overlay groups together, keyed on
                // the top bar's state.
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
                    // In portrait the function bar is toggled only while the bottom area is shown,
                    // which noSdCard and initDevice turn off.
                    if (layoutBottom.getVisibility() == View.VISIBLE) {
                        layoutVideoFun.setVisibility(layoutVideoFun.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                }
                return true;
            }
        }
        ZoomableTextureView textureView0 = textureViewContainers[0].textureView();
        ZoomableTextureView textureView1 = textureViewContainers[1].textureView();
        ZoomableTextureView textureView2 = textureViewContainers[2].textureView();
        textureView0.setOnZoomableTextureListener(new TextureListener(ThreeType.PTZ0));
        textureView1.setOnZoomableTextureListener(new TextureListener(ThreeType.FIXED1));
        textureView2.setOnZoomableTextureListener(new TextureListener(ThreeType.FIXED2));
    }

    //播放器 初始化
    private void initPlayer(final int posit, final boolean sep) {
        // sep is true only for player 1, whose two external-render views must be started and
        // stopped along with it.
        players[posit].setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onPlayerStateChange(LVPlayerState state) {
                LogUtils.i(TAG, "play" + posit + " state= " + state);
                switch (state) {
                    case STATE_IDLE:
                        screenIconEnable(false, posit);
                        break;
                    // Player 1's GL views start drawing as soon as buffering begins, so frames
                    // appear before READY.
                    case STATE_BUFFERING:
                        if (sep) {
                            textureViewContainers[1].textureView().startPlay();
                            textureViewContainers[2].textureView().startPlay();
                        }
                        break;
                    // On READY the loading view goes, the icons turn on, and the ruler timer
                    // starts if idle. The rate is applied only when the device supports multiple
                    // speeds, the sound rules are re-run, and the 4G countdown is started.
                    case STATE_READY:
                        textureViewContainers[posit].hideUI();
                        if (sep) {
                            textureViewContainers[1].textureView().startPlay();
                            textureViewContainers[2].textureView().startPlay();
                            timeView.setRecordState(true);
                        }
                        screenIconEnable(true, posit);
                        if (!timerHelper.isStart()) {
                            timerHelper.startTimer(speed);
                        }
                        //支持多倍速
                        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId)) {
                            players[posit].setPlaybackSpeed(speed);
                        }
                        checkSpeed();//检查语音设置
                        start4GTimer();
                        break;
                    // Reaching the end counts as a stop: the file index is cleared and the retry
                    // view is shown if the position still has clips.
                    case STATE_ENDED:
                        stopPlay(posit);
                        if (sep) {
                            textureViewContainers[1].textureView().stopPlay();
                            textureViewContainers[2].textureView().stopPlay();
                        }
                        break;
                }
            }

            @Override
            public void onError(LVPlayerError error) {
                // An error past the end of the last clip is taken as running out of data and is
                // not reported; for example, with a last endLen of 86000 and a ruler time of 86010
                // no toast appears.
                stopPlay(posit);
                List<RecordInfoBean> recordPlay = recordPlays[posit];
                if (!recordPlay.isEmpty() && timerHelper.getTime() >= recordPlay.get(recordPlay.size() - 1).getEndLen()) {
                    return;
                }
                ToastUtil.show(R.string.video_load_error);
            }
        });
    }

    //播放器准备好了 启用图标
    private void screenIconEnable(boolean success, int posit) {
        LogUtils.d("screenIconEnable:" + success + ":" + posit + "==" + posit);
        // Every change of readiness re-runs the sound choice and the enabled state of the
        // controls, which depend on which players are ready.
        playerReady[posit] = success;
        checkVoiceOpen();
        refreshPermit();
    }

    private void refreshPermit() {
        // Controls stay on while either player is ready. When neither is, the 4G countdown is
        // cancelled, since nothing is streaming.
        boolean success = playerReady[0] || playerReady[1];
        if (!success) {
            handler.removeMessages(MSG_WHAT_4G_CLOSE0);
        }
        VideoHelper.setEnabled(success,
                ivRecord, ivFullRecord,
                ivCapture, ivFullCapture,
                ivSpeed, ivFullSpeed);
        ivRecord.setColorFilter(success ? Color.WHITE : 0xFF5F5F5F);
        ivCapture.setColorFilter(success ? Color.WHITE : 0xFF5F5F5F);
        ivSpeed.setColorFilter(success ? Color.WHITE : 0xFF5F5F5F);
        ivPause.setColorFilter(success ? Color.WHITE : 0xFF5F5F5F);
        // The pause button shows pause while a player is ready and play otherwise.
        if (success) {
            ivPause.setImageResource(R.drawable.ico_back_pause_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_pause);
        } else {
            ivPause.setImageResource(R.drawable.ico_back_play_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_play);
        }
    }


    @Override
    protected void onResume() {
        // Only when coming back from a pause: after an SD format the day is reloaded; otherwise a
        // device of this kind is woken before playback resumes through onWake, and any other
        // device resumes at the ruler time.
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

    @Override
    protected void onPause() {
        super.onPause();
        // Both players stop whenever the page leaves the foreground; onResume restarts them.
        stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ruler timer, releases both players, drops pending 4G and hide-label messages,
        // and frees the GL views of containers 1 and 2.
        timerHelper.destroy();
        for (LVVodPlayer player : players) {
            player.stop();
            player.release();
        }
        handler.removeCallbacksAndMessages(null);
        if (textureViewContainers[1] != null) {
            textureViewContainers[1].textureView().destroy();
        }
        if (textureViewContainers[2] != null) {
            textureViewContainers[2].textureView().destroy();
        }
    }

    @Override
    protected String wakeIotId() {
        // The base class wakes this id, the parent device, not one of the two sub-devices.
        return iotId;
    }

    /**
     * 初始化数据
     */
    private void initDevice() {
        // Controls stay hidden with a loading view until the SD reply comes in; a device of this
        // kind is woken first, and onWake continues.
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
        // A failed wake still calls playAtTime; with empty lists that only stops both players and
        // sets the ruler time.
        if (success) {
            initDevicePermit();
        } else {
            playAtTime(timerHelper.getTime());
        }
    }

    private void initDevicePermit() {
        // The owner, or a share with cached permissions, loads at once. Otherwise permissions are
        // fetched, the cached list and cloud button are refreshed on the UI thread, and loading
        // goes on whatever the fetch returned.
        if (deviceInfo.isMine() || SharePermitHelper.s().hasCachePermission(iotId)) {
            initDeviceData();
        } else {
            SharePermitHelper.s().getPermission(deviceInfo, true, (isNet, success) ->
                    runOnUiThread(() -> {
                        permissionList = SharePermitHelper.s().getCachePermission(deviceInfo);
                        ivCloud.setEnabled(SharePermissionUtil.hasCloudPermission(permissionList));
                        initDeviceData();
                    }));
        }
    }

    private void initDeviceData() {
        //SD卡
        new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String item1, int item2, boolean success, String result) {
                if (success && !TextUtils.isEmpty(result)) {
                    String diskName = DeviceUtil.getDiskName(result);
                    if (diskName == null) {
                        cancelLoading();
                        noSdCard();
                    } else {
                        // The SD settings button is shown only to the owner, and not when the
                        // device reports TF car show support.
                        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
                            if (DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(deviceInfo.getIotId())) {
                                tlTitle.setRightVisibility(View.GONE);//隐藏SD卡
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
        }).sendJCPCmd(0, "devrecordcfg -act list", JcpDataType.GET_DATA);
        //获取一些配置项
        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
            onDeviceLoadedConfig();
        } else {
            //JCP  优先获取配置项  查看是否有支持的字段
            new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
                @Override
                public void onGetDataResult(String iotId, int requestId, boolean success, String result) {
                    if (success && !TextUtils.isEmpty(result)) {
                        DeviceConfigHelper.getInstance().setConfigInfo(iotId, result);
                    }
                    onDeviceLoadedConfig();
                }
            }).sendJCPCmd(0, "devappopt -act list", JcpDataType.GET_DATA);
        }
    }

    private void resetDevice() {
        // Reloads the current day without clearing gotoTime, so a seek passed in the intent
        // survives the first load; month - 1 turns it back into a Calendar month.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        setDayTimeReal(calendar);
    }

    private void setDayTime(Calendar calendar) {
        // A day picked by the user cancels the pending seek and list scroll from the intent.
        gotoTime = gotoTime2 = 0;
        setDayTimeReal(calendar);
    }

    private void setDayTimeReal(Calendar calendar) {
        // The day fields are updated before any request goes out, so replies for the previous day
        // fail their day check and are dropped.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        tvDate.setText(year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day));
        tvDateFull.setText(year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day));
        boolean today = DateUtil.isDateToday(year, month, day);
        // There are no recordings after today, so the next-day buttons are off on today.
        ivDateNext.setEnabled(!today);
        ivDateNextFull.setEnabled(!today);
        // Month marks for the calendar, the day's clips and the day's alarm messages are requested
        // in parallel.
        queryRecordByDate(calendar);
        loadData();
        loadMessage();
    }

    private void loadData() {
        // Old clips, ruler data and playback are cleared before the new day's query, so nothing of
        // the previous day plays while loading.
        releasePlay();//释放播放器视频
        loading();
        long start = DateTimeUtil.formatDate(year, month, day);
        // The window is one day in milliseconds, from midnight to the next midnight.
        long end = start + 86400000L;
        // A shared device can only see recordings after its SD permission time. Without SD
        // permission, start becomes Long.MAX_VALUE, start >= end, and the day loads as empty.
        if (deviceInfo.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
            long sdPermissionTime = SharePermissionUtil.hasSdPermission(permissionList) ? permissionList.get(6).getPermissionTime() : Long.MAX_VALUE;
            start = Math.max(sdPermissionTime, start);
        }
        if (start >= end) {
            loadDataSuc(new ArrayList<RecordInfoBean>(), new ArrayList<RecordInfoBean>());
        } else {
            // Start is a full time string; end is only the date, and queryRecord appends 23:59:59
            // to it.
            String startTimeString = DateTimeUtil.getTimeStringDefaultPattern(start);
            String endTimeString = year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day);
            queryRecord(year, month, day, 1, startTimeString, endTimeString, new ArrayList<>());//获取SD卡录像数据
        }
    }

    //获取SD录像数据 分段查询 结果去重后继续查
    private void queryRecord(final int year, final int month, final int day, int research, final String start, final String end, final List<String> result) {
        // Asks player 0's sub-device for the day's files, 50 per page. research is 1 on the first
        // page and 0 when continuing. result is one list shared across all pages of the same
        // query, so repeated names are kept once.
        String cmd = "searchfilecfg -act list" +
                //开始查询
                " -research %d" +
                //列表，报警，分辨率
                " -type 0 -suffix 2" +
                //开始时间  结束时间
                " -starttime '%s '" +
                " -endtime '%s 23:59:59'" +
                //查询条数 文件条数
                " -itemnum 50 -id 99";
        final String cmd2 = String.format(cmd, research, start, end);
        new JcpHelper(iotId0, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String item1, int item2, boolean success, String response) {
                // Replies for a day that is no longer selected are dropped, which also ends their
                // page chain.
                if (RecordSdThreeActivity.this.year != year || RecordSdThreeActivity.this.month != month || RecordSdThreeActivity.this.day != day) {
                    return;
                }
                if (!success || TextUtils.isEmpty(response)) {
                    loadDataErr(null);
                    return;
                }
                try {
                    //分隔符解析录像文件
                    Map<String, String> map = StringUtil.strToMap(response, ";");
                    if (map == null) {
                        throw new Exception();
                    }
                    // complete is 1 while more pages remain; itemnum caps how many '#'-separated
                    // entries of this page are read.
                    int complete = DataUtil.convertToInt(map.get("complete"), 0);//1 还需继续查询
                    int num = DataUtil.convertToInt(map.get("itemnum"), 0);//文件条数
                    String resultlist = map.get("resultlist");

                    if (num > 0 && resultlist != null) {
                        String[] entries = resultlist.split("#");
                        LogUtils.i(TAG, "Length:" + entries.length);
                        for (int i = 0; i < num && i < entries.length; i++) {
                            // Blank entries, names without .mp4 and names already collected are
                            // skipped.
                            if (!TextUtils.isEmpty(entries[i]) && entries[i].contains(".mp4") && !result.contains(entries[i])) {
                                result.add(entries[i]);
                            }
                        }
                    }
                    // Continues with research 0 and the same result list until the device reports
                    // the query complete.
                    if (complete == 1) {//没有完成
                        queryRecord(year, month, day, 0, start, end, result);
                    } else {
                        // Midnight of the day in seconds; each clip's startLen and endLen are
                        // seconds from it.
                        int zeroTime = (int) (DateTimeUtil.formatDate(year, month, day) / 1000);
                        List<RecordInfoBean> recordList0 = new ArrayList<>();//手动 时间 事件
                        List<RecordInfoBean> recordList1 = new ArrayList<>();//无 时间 事件
                        for (String item : result) {
                            // Only 17-character names are parsed. Characters 2 to 7 give the start
                            // as HHmmss and 9 to 12 the length in seconds, so "083000" with "0060"
                            // gives startLen 30600 and endLen 30660.
                            if (item.length() != 17) {
                                continue;
                            }
                            RecordInfoBean recordInfoBean = new RecordInfoBean();
                            long startTime = DateTimeUtil.convertStringTimeToLong(year +
                                            StringUtil.getZeroStr(month) +
                                            StringUtil.getZeroStr(day) +
                                            item.substring(2, 8),
                                    "yyyyMMddHHmmss");//开始时间
                            int duration = DataUtil.convertToInt(item.substring(9, 13), 0);//录像时长
                            recordInfoBean.setStartTime(startTime);//startTime
                            recordInfoBean.setTimeLen(duration * 1000L);
                            recordInfoBean.setStartLen((int) (startTime / 1000 - zeroTime));//startLen
                            recordInfoBean.setEndLen(recordInfoBean.getStartLen() + duration);//endLen
                            // The first character sets both the alarm type and the list: A or W
                            // mark alert clips, A, S or M go to player 0's list, W, T or H to
                            // player 1's, and any other character is dropped.
                            String key = item.substring(0, 1);
                            recordInfoBean.setRecordType(key.matches("[AW]") ? RecordType.ALERT_RECORD : RecordType.PLAN_RECORD);
                            if (key.matches("[ASM]")) {//手动 时间 事件
                                recordList0.add(recordInfoBean);
                            } else if (key.matches("[WTH]")) {//无 时间 事件
                                recordList1.add(recordInfoBean);
                            }
                        }
                        loadDataSuc(recordList0, recordList1);
                    }
                } catch (Exception e) {
                    loadDataErr(null);
                }
            }
        }).sendJCPCmd(0, cmd2, JcpDataType.GET_DATA);
    }

    private void loadDataErr(String msg) {
        cancelLoading();
        ToastUtil.show(msg == null ? getString(R.string.get_info_error) : msg);
    }

    private void loadDataSuc(List<RecordInfoBean> record0List, List<RecordInfoBean> record1List) {
        LogUtils.i(TAG, "record0List:" + record0List.size() + " record1List:" + record1List.size());
        cancelLoading();
        recordAlls[0].clear();
        recordAlls[0].addAll(record0List);
        // Both lists are sorted by start time; newTimeInDay, onTime and retryPlayer stop scanning
        // at the first later clip and rely on this order.
        Collections.sort(recordAlls[0], (o1, o2) -> (int) (o1.getStartTime() - o2.getStartTime()));

        recordAlls[1].clear();
        recordAlls[1].addAll(record1List);
        Collections.sort(recordAlls[1], (o1, o2) -> (int) (o1.getStartTime() - o2.getStartTime()));

        checkPlayRecord();
    }

    //选择播放哪种类型的虚线
    private void checkPlayRecord() {
        // Rebuilds each player's play list from the full list. An empty result marks the position
        // as not normal and shows the no-record view on its container.
        for (int posit = 0; posit < recordAlls.length; posit++) {
            recordPlays[posit].clear();
            for (RecordInfoBean recordInfoBean : recordAlls[posit]) {
                if (isPlayAll || recordInfoBean.getRecordType() == RecordType.ALERT_RECORD) {
                    recordPlays[posit].add(recordInfoBean);
                }
            }
            if (recordPlays[posit].isEmpty()) {
                isNormalPlay[posit] = false;
                textureViewContainers[posit].noRecord(true);
            } else {
                isNormalPlay[posit] = true;
                textureViewContainers[posit].normalRecord();
            }
        }
        // The first ruler row follows the top window: player 0's clips when ball is set, player
        // 1's otherwise.
        timeRulerView.setRulerData(recordPlays[ball ? 0 : 1], recordPlays[ball ? 1 : 0]);
        if (recordPlays[0].isEmpty() && recordPlays[1].isEmpty()) {
            timerHelper.setTime(0);
        } else {
            cbPlayAlarm.setVisibility(View.VISIBLE);
            tvPlayAlarm.setVisibility(View.VISIBLE);
            // The seek time from the intent is used once, as a second of the day; after that, and
            // on every filter change, play starts from 0, which newTimeInDay moves to the first
            // clip.
            if (gotoTime > 0) {
                playAtTime(DateTimeUtil.getTimeInDay(gotoTime));
                gotoTime = 0;
            } else {
                playAtTime(0);
            }
        }
    }

    /**
     * Returns the earliest second at or after time that some list can play. If time falls inside a
     * clip, time itself comes back; otherwise the nearest later clip start across both lists; null
     * when nothing is left. For example, with clips [100,200) and [150,300), time 50 gives 100 and
     * time 250 gives 250.
     */
    private Integer newTimeInDay(int time) {
        Integer result = null;
        for (List<RecordInfoBean> recordInfoBeans : recordPlays) {
            // A list whose last clip ends at or before time has nothing left and is skipped.
            if (recordInfoBeans.size() > 0 && time >= recordInfoBeans.get(recordInfoBeans.size() - 1).getEndLen())
                continue;
            for (int index = 0; index < recordInfoBeans.size(); index++) {
                RecordInfoBean recordInfoBean = recordInfoBeans.get(index);
                int startLen = recordInfoBean.getStartLen();
                int endLen = recordInfoBean.getEndLen();
                // Clips that end at or before time match neither branch and the scan moves on; a
                // later clip stops it, since the lists are sorted.
                if (startLen <= time && time < endLen) {
                    result = time;
                    break;
                } else if (startLen >= time && endLen > time) {
                    if (result == null) {
                        result = startLen;
                    } else {
                        result = Math.min(startLen, result);
                    }
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onTime(int time) {
        // Runs on every ruler timer tick. When no clip is left in either list, both players stop
        // and the ruler holds the tick's time.
        Integer newTimeInDay = newTimeInDay(time);
        if (newTimeInDay == null) {
            for (int posit = 0; posit < recordPlays.length; posit++) {
                if (isNormalPlay[posit]) {
                    isNormalPlay[posit] = false;
                }
                stopPlay(posit);
                timerHelper.setTime(time);
            }
            return;
        }
        //待播放视频
        int[] playerIndexS = new int[]{-1, -1};//-1 不播放 -2 已在播放当前文件
        // Finds for each player the clip holding newTimeInDay. A time equal to a clip's end still
        // counts unless it is the last clip, so with clips [100,200) and [200,300) tick 200 stays
        // on index 0 and the loaded whole-day source simply plays on.
        for (int posit = 0; posit < recordPlays.length; posit++) {
            List<RecordInfoBean> list = recordPlays[posit];
            for (int index = 0; index < list.size(); index++) {
                RecordInfoBean recordInfoBean = list.get(index);
                int startLen = recordInfoBean.getStartLen();
                int endLen = recordInfoBean.getEndLen();
                if (startLen <= newTimeInDay && (newTimeInDay < endLen || newTimeInDay == endLen && index != list.size() - 1)) {
                    // time == newTimeInDay means the tick landed inside a clip rather than jumping ahead
                    // to a later start. Only then may a player already on that file be left alone.
                    if (time == newTimeInDay && playFileIndex[posit] != null && playFileIndex[posit] == index) {
                        playerIndexS[posit] = -2;//自己
                    } else {
                        playerIndexS[posit] = index;//播放新的视频文件
                    }
                    break;
                } else if (startLen >= newTimeInDay) {
                    break;
                }
            }
        }
        // True when that player is idle or is switching files, that is, not already running the
        // current file.
        boolean notMidFile0 = playerIndexS[0] == -1 || playerIndexS[0] >= 0;
        boolean notMidFile1 = playerIndexS[1] == -1 || playerIndexS[1] >= 0;
        // The ruler is set to newTimeInDay only when neither player is mid-file. While one plays
        // on, its own position drives time, and a jump across a gap still reaches the ruler.
        if (notMidFile0 && notMidFile1) {//都不是正在播放的当前文件
            //当前播放时间
            timerHelper.setTime(newTimeInDay, true);
        }
        for (int posit = 0; posit < 2; posit++) {
            // A player with no clip at this time is stopped, but only if it had a file loaded.
            if (playerIndexS[posit] == -1) {
                if (isNormalPlay[posit]) {
                    isNormalPlay[posit] = false;
                }
                if (playFileIndex[posit] != null) {
                    stopPlay(posit);
                }
            } else if (playerIndexS[posit] >= 0) {//有视频需要播放
                // A normal position whose file index is null was stopped, and its retry view is
                // left for the user rather than restarted by a tick.
                if (!isNormalPlay[posit] || playFileIndex[posit] != null) {
                    startPlayVideo(posit, playerIndexS[posit], newTimeInDay);
                }
            }
        }
    }

    @Override
    public void onTouchBegin() {
        // The time label shows while the ruler is being dragged; pending hide messages are dropped
        // so it does not vanish mid-drag.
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
        // Called when a ruler drag ends: the label hides 3 s later, the alarm list scrolls to the
        // time, and playback jumps there.
        handler.sendEmptyMessageDelayed(MSG_WHAT_MSG_SHOW_TIME, 3000);
        adapter.scrollToTime(time, layoutManager, messageRv);
        playAtTime(time);
    }

    //播放
    private void playAtTime(int time) {
        // Same choice as onTime, but with no check for the file already loaded: every player with
        // a clip at the new time is seeked or restarted.
        Integer newTimeInDay = newTimeInDay(time);
        if (newTimeInDay == null) {
            for (int posit = 0; posit < recordPlays.length; posit++) {
                if (isNormalPlay[posit]) {
                    isNormalPlay[posit] = false;
                }
                stopPlay(posit);
                timerHelper.setTime(time);
            }
            return;
        }
        //待播放视频
        int[] playerIndexS = new int[]{-1, -1};//-1 不播放
        for (int posit = 0; posit < recordPlays.length; posit++) {
            List<RecordInfoBean> list = recordPlays[posit];
            for (int index = 0; index < list.size(); index++) {
                RecordInfoBean recordInfoBean = list.get(index);
                int startLen = recordInfoBean.getStartLen();
                int endLen = recordInfoBean.getEndLen();
                if (startLen <= newTimeInDay && (newTimeInDay < endLen || newTimeInDay == endLen && index != list.size() - 1)) {
                    playerIndexS[posit] = index;//播放新的视频文件
                    break;
                } else if (startLen >= newTimeInDay) {
                    break;
                }
            }
        }
        boolean notMidFile0 = playerIndexS[0] == -1 || playerIndexS[0] >= 0;
        boolean notMidFile1 = playerIndexS[1] == -1 || playerIndexS[1] >= 0;
        if (notMidFile0 && notMidFile1) {
            //当前播放时间
            timerHelper.setTime(newTimeInDay);
        }
        for (int posit = 0; posit < 2; posit++) {
            if (playerIndexS[posit] == -1) {
                if (isNormalPlay[posit]) {
                    isNormalPlay[posit] = false;
                }
                if (playFileIndex[posit] != null) {
                    stopPlay(posit);
                }
            } else if (playerIndexS[posit] >= 0) {//有视频需要播放
                startPlayVideo(posit, playerIndexS[posit], newTimeInDay);
            }
        }
    }

    /**
     * fileIndex is the clip index in recordPlays[posit], and newTimeInDay is the second-of-day to play from.
     * A ready or buffering player only seeks. Any other state loads the whole day as the source
     * and starts at the offset. For example, second 30600 becomes 30600000 ms.
     */
    private void startPlayVideo(int posit, int fileIndex, int newTimeInDay) {
        //开始播放
        isPlayerPause = false;
        // The previous index is kept so that the player is stopped before a new source is set only
        // when it had one loaded.
        Integer old = playFileIndex[posit];
        playFileIndex[posit] = fileIndex;
        isNormalPlay[posit] = true;
        textureViewContainers[posit].normalRecord();
        // A running player only seeks, to milliseconds since midnight of the loaded day.
        if (players[posit].getPlayerState() == LVPlayerState.STATE_READY || players[posit].getPlayerState() == LVPlayerState.STATE_BUFFERING) {
            LogUtils.i(TAG, "" + posit + "seekTo:" + newTimeInDay);
            players[posit].seekTo(newTimeInDay * 1000L);
        } else {
            LogUtils.i(TAG, "" + posit + "start:" + newTimeInDay);
            textureViewContainers[posit].showProgress();
            // Whole-day window in seconds: midnight to midnight + 86399, that is 23:59:59.
            int start = (int) (DateTimeUtil.formatDate(year, month, day) / 1000);
            int end = start + 86399;
            if (old != null) {
                players[posit].stop();//播放前停止
            }
            // Player 0 loads the PTZ sub-device and player 1 the fixed one.
            players[posit].setDataSourceByLocalRecordTime(posit == 0 ? iotId0 : iotId1, start, end, newTimeInDay * 1000L, 0);
            players[posit].start();
        }
    }

    //暂停
    @OnClick({R.id.ivPause, R.id.ivFullPause})
    void ivPause() {
        // The 4G countdown is cleared on every press, and resuming restarts it from a full 15
        // minutes.
        handler.removeMessages(MSG_WHAT_4G_CLOSE0);
        if (isPlayerPause) {
            isPlayerPause = false;
            start4GTimer();
            ivPause.setImageResource(R.drawable.ico_back_pause_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_pause);
            // run stays null if no player acted, becomes true if any ready player resumed, and is
            // false if the only action was a retry.
            Boolean run = null;
            for (int index = 0; index < playerReady.length; index++) {
                if (playerReady[index] && players[index].getPlayerState() != LVPlayerState.STATE_ENDED) {
                    players[index].resume();
                    run = true;
                } else if (isNormalPlay[index]) {
                    // A position that had stopped but still has clips is reloaded at the ruler
                    // time instead of resumed.
                    retryPlayer(index);
                    if (run == null) {
                        run = false;
                    }
                }
            }
            // The ticks restart only if a player actually resumed. After retries alone the ruler
            // is just refreshed, and the retried player's READY state starts the timer.
            if (run != null && run) {
                timerHelper.startTimer(speed);
            } else if (run != null) {
                timerHelper.setTime(timerHelper.getTime());
            }
        } else if (playerReady[0] || playerReady[1]) {
            // Pausing needs at least one ready player; only ready players that have not ended are
            // paused, and the ruler stops ticking.
            isPlayerPause = true;
            ivPause.setImageResource(R.drawable.ico_back_play_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_play);
            for (int index = 0; index < playerReady.length; index++) {
                if (playerReady[index] && players[index].getPlayerState() != LVPlayerState.STATE_ENDED) {
                    players[index].pause();
                }
            }
            timerHelper.stopTimer();
        } else {
            // With neither player ready, the button acts as play from the current ruler time.
            start4GTimer();
            playAtTime(timerHelper.getTime());
        }
    }

    //重试播放
    private void retryPlayer(int playIndex) {
        // Reloads only a clip that holds the ruler time, with the end excluded; in a gap nothing
        // starts and the container's overlay stays hidden.
        textureViewContainers[playIndex].hideUI();
        int time = timerHelper.getTime();
        List<RecordInfoBean> list = recordPlays[playIndex];
        for (int index = 0; index < list.size(); index++) {
            RecordInfoBean recordInfoBean = list.get(index);
            int startLen = recordInfoBean.getStartLen();
            int endLen = recordInfoBean.getEndLen();
            if (startLen <= time && time < endLen) {
                startPlayVideo(playIndex, index, time);
                break;
            } else if (startLen >= time) {
                break;
            }
        }
    }

    //内存释放 界面更新
    private void releasePlay() {
        // Stops both players and resets every container. Speed returns to 1, both sets of lists
        // are cleared with normal play flags off, and the ruler goes back to 0 with no data.
        stopPlay();
        for (RecordTextureViewContainer item : textureViewContainers) {
            item.normalRecord();
        }
        selectSpeed(1, R.drawable.icon_speed_1x, R.drawable.icon_full_speed_1x);
        for (int i = 0; i < recordAlls.length; i++) {
            recordAlls[i].clear();
            recordPlays[i].clear();
            isNormalPlay[i] = false;
        }
        //清除进度 停止播放
        timerHelper.setTime(0);
        timeRulerView.setRulerData(null, null);
        timeRulerView.reset();
    }

    private void stopPlay() {
        stopPlay(0);
        stopPlay(1);
    }

    //停止播放器
    private void stopPlay(int posit) {
        // Stopping one player while paused also stops the other and ends the pause. The flag is
        // cleared before the nested call, so that call does not come back here.
        if (isPlayerPause) {
            isPlayerPause = false;
            stopPlay(posit == 0 ? 1 : 0);
        }
        playFileIndex[posit] = null;
        screenIconEnable(false, posit);
        // Any recording in progress is stopped along with the player.
        recordHelper.stopRecord();
        players[posit].stop();
        // The retry view appears only for a position that still has clips to play.
        if (isNormalPlay[posit]) {
            textureViewContainers[posit].showRetry();
        }
        // The ruler stops ticking once neither player is ready.
        if (!playerReady[0] && !playerReady[1]) {
            timerHelper.stopTimer();
        }
    }

    //展开收起
    @OnClick(R.id.tvExpand)
    void tvExpand() {
        // Only flips the state and the label; changeLink applies the collapse to the portrait
        // windows.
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

    //切换静音
    @OnClick({R.id.ivVoice, R.id.ivFullVoice})
    void clickVoice() {
        boolean open = !voiceOpen;
        voiceOpen = open;
        setVoice(open);
    }

    /**
     * The icons follow the requested state, while checkVoiceOpen decides which player, if any, is
     * actually heard.
     */
    private void setVoice(boolean open) {
        checkVoiceOpen();
        ivVoice.setImageResource(open ? R.drawable.icon_f_voice_yes : R.drawable.icon_f_voice_no);
        ivFullVoice.setImageResource(open ? R.drawable.icon_f_voice_yes_circle : R.drawable.icon_f_voice_no_circle);
    }

    private void checkVoiceOpen() {
        // Sound plays only at 1x and from one player at a time: player 0 when it is ready,
        // otherwise player 1; in every other case both are muted.
        if (voiceOpen && speed == 1 && playerReady[0]) {
            players[0].mute(false);
            players[1].mute(true);
            players[0].audioFocus();
        } else if (voiceOpen && speed == 1 && playerReady[1]) {
            players[0].mute(true);
            players[1].mute(false);
            players[1].audioFocus();
        } else {
            players[0].mute(true);
            players[1].mute(true);
        }
    }

    /**
     * Only runs for 4G devices. A countdown already pending is kept, so READY states during play
     * do not push the 15-minute limit back.
     */
    private void start4GTimer() {
        if (isFinishing()) {
            return;
        }
        if (!DeviceUtil.deviceIs4G(deviceInfo)) {
            return;
        }
        if (handler.hasMessages(MSG_WHAT_4G_CLOSE0)) {
            return;
        }
        handler.removeMessages(MSG_WHAT_4G_CLOSE0);
        handler.sendEmptyMessageDelayed(MSG_WHAT_4G_CLOSE0, timeMin4G);
    }

    @BindView(R.id.messageRv)
    RecyclerView messageRv;
    private RecordAdapter adapter;
    /**
     * The adapter holds this same list, so loadMessage clears and refills it in place and then
     * notifies.
     */
    private List<MsgAlarmBean> messageList = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    @BindView(R.id.layoutDate)
    View layoutDate;
    @BindView(R.id.layoutBottom2)
    View layoutBottom2;
    @BindView(R.id.layoutTopFull)
    View layoutTopFull;
    @BindView(R.id.tvDateFull)
    TextView tvDateFull;
    @BindView(R.id.layoutRecord)
    View layoutRecord;
    @BindView(R.id.layoutDateFull)
    View layoutDateFull;

    @BindView(R.id.layoutBottomFull)
    View layoutBottomFull;

    @BindView(R.id.layoutTimeRulerViewFull)
    FrameLayout layoutTimeRulerViewFull;

    @BindView(R.id.layoutZoomFull)
    View layoutZoomFull;
    @BindView(R.id.ivZoomInFull)
    ImageView ivZoomInFull;
    @BindView(R.id.ivZoomOutFull)
    ImageView ivZoomOutFull;
    @BindView(R.id.layoutRightFull)
    View layoutRightFull;
    @BindView(R.id.qpcMoveView)
    QpcMoveView qpcMoveView;

    @BindView(R.id.ivFull)
    ImageView ivFull;
    @BindView(R.id.ivFullPause)
    ImageView ivFullPause;
    @BindView(R.id.ivFullCapture)
    ImageView ivFullCapture;

    @BindView(R.id.layoutTimeRulerView)
    FrameLayout layoutTimeRulerView;
    @BindView(R.id.ivDateNextFull)
    ImageView ivDateNextFull;
    @BindView(R.id.ivDatePreFull)
    ImageView ivDatePreFull;

    @OnClick(R.id.ivFull)
    void clickFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    }

    @OnClick(R.id.ivBackFull)
    void clickCancelFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    /**
     * Window order resets to the defaults on each switch and the small windows go back to their
     * start positions. The layout, views and frames are re-applied, the ruler and time label move
     * to the container for the new mode, and zoom is reset.
     */
    @Override
    public void setFullScreen(boolean isFull) {
        super.setFullScreen(isFull);
        types[0] = ThreeType.PTZ0;
        types[1] = ThreeType.FIXED1;
        types[2] = ThreeType.FIXED2;
        if (isFull) {
            this.isFullScreen = true;
            parentPlay1Lp2.leftMargin = leftMargin1;
            parentPlay1Lp2.topMargin = topMargin1;
            parentPlay2Lp2.leftMargin = leftMargin2;
            parentPlay2Lp2.topMargin = topMargin2;
            changeVisibility();
            changeLink();
            changeSelect();
            // Both views are detached first because a view can have only one parent.
            VideoHelper.removeView(timeRulerView, tvTimeInfo);
            layoutTimeRulerViewFull.addView(timeRulerView);
            layoutTimeRulerViewFull.addView(tvTimeInfo);
        } else {
            this.isFullScreen = false;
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
        // Full screen shows all three windows in their full-screen places, with the recording
        // indicator at the right edge.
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
            // Collapsed with ball set, only the PTZ window stays; collapsed without it, only the
            // fixed row and its spacer stay.
            playerSpace.setVisibility(expand ? View.VISIBLE : View.GONE);
            playerSpace2.setVisibility(expand || !ball ? View.VISIBLE : View.GONE);
            parentPlay0.setVisibility(expand || ball ? View.VISIBLE : View.GONE);
            parentPlay1.setVisibility(expand || !ball ? View.VISIBLE : View.GONE);
            parentPlay2.setVisibility(expand || !ball ? View.VISIBLE : View.GONE);

            //录像出屏幕
            int height = ScreenUtil.getScreenWidth(context) / 2 * 15 / 16;
            int margin = DisplayUtil.dip2px(this, 112);
            layoutRecordLp1.bottomMargin = (height - margin) / 2;
            layoutRecord.setLayoutParams(layoutRecordLp1);
        }
    }

    //选择哪个播放窗口
    private void changeSelect() {
        // In full screen each window shows the container whose index is the ordinal of its types
        // entry; portrait always uses the fixed order 0, 1, 2.
        if (isFullScreen) {
            VideoHelper.addView(playerContainer0, textureViewContainers[types[0].ordinal()], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            VideoHelper.addView(playerContainer1, textureViewContainers[types[1].ordinal()], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            VideoHelper.addView(playerContainer2, textureViewContainers[types[2].ordinal()], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            VideoHelper.addView(playerContainer0, textureViewContainers[0], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            VideoHelper.addView(playerContainer1, textureViewContainers[1], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            VideoHelper.addView(playerContainer2, textureViewContainers[2], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setSelectFrame();
    }

    //白色背景框
    private void setSelectFrame() {
        // White frames mark the two small windows in full screen; portrait shows no frames.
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
     * The record buttons show the active colour and stop icon while recording, and return to white
     * and the record icon when it ends.
     */
    private final RecordQpcHelper.Listener recordListener = recording -> {
        if (recording) {
            ivRecord.setColorFilter(getResources().getColor(R.color.comm_color));
            ivFullRecord.setImageResource(R.drawable.icon_stop_record1);
        } else {
            ivRecord.setColorFilter(Color.WHITE);
            ivFullRecord.setImageResource(R.drawable.icon_f_record_circle);
        }
    };

    private PopupWindowHelper popupWindowHelperSpeed;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // After the 4G limit a capacity check runs. Without capacity, and if the page is still
            // open, both players stop and the 4G dialog is shown.
            if (msg.what == MSG_WHAT_4G_CLOSE0) {
                CapacityHelper.getCapacity(iotId, hasCapacity -> {
                    if (!hasCapacity) {
                        if (!isFinishing()) {
                            stopPlay();
                            VideoHelper.show4GCloseDialog(mContext);
                        }
                    }
                });
            } else if (msg.what == MSG_WHAT_MSG_SHOW_TIME) {
                // INVISIBLE rather than GONE, so the label's space stays in the ruler layout.
                tvTimeInfo.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * markDays holds the midnight, in milliseconds, of each day known to have recordings;
     * querySets holds the months, as year and two-digit month, already fetched.
     */
    private Set<Long> markDays = new HashSet<>();
    private Set<String> querySets = new HashSet<>();

    /*****************************************数据********************************************/
    //抓拍图片
    @OnClick({R.id.ivCapture, R.id.ivFullCapture})
    void ivCapture() {
        // After storage permission, three player wrappers are passed to the capture helper in an
        // order set by ball.
        PermitUtil.request(this, PermitType.STORAGE, permissions -> {
            PlayerVodImpl vod0 = new PlayerVodImpl(players[0]);
            PlayerVodImpl vod1 = new PlayerVodImpl(players[1]);
            PlayerVodImpl vod2 = new PlayerVodImpl(players[1]);
            recordHelper.clickCaptureThree(ball ? vod0 : vod1, ball ? vod1 : vod2, ball ? vod2 : vod0, iotId);
        });
    }

    @OnClick({R.id.ivRecord, R.id.ivFullRecord})
    void ivRecord() {
        // Recording takes one wrapper per player, with the order set by ball so that the first
        // matches the top window.
        PermitUtil.request(this, PermitType.STORAGE, permissions -> {
            PlayerVodImpl vod0 = new PlayerVodImpl(players[0]);
            PlayerVodImpl vod1 = new PlayerVodImpl(players[1]);
            recordHelper.clickRecord(ball ? vod0 : vod1, ball ? vod1 : vod0, iotId);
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

    @OnClick({R.id.ivSpeed, R.id.ivFullSpeed})
    void ivSpeed(View v) {
        // The rate menu opens only for devices that support multiple speeds.
        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId)) {
            popupWindowHelperSpeed.showFromTopCenter(v);
        }
    }

    private void selectSpeed(int speed, int speedResId, int fullSpeedResId) {
        // The popup is dismissed and the icons updated even when releasePlay calls this without
        // the popup open.
        popupWindowHelperSpeed.dismiss();
        ivSpeed.setImageResource(speedResId);
        ivFullSpeed.setImageResource(fullSpeedResId);
        this.speed = speed;
        // A running timer is restarted at the new rate so that ruler ticks keep pace with the
        // players.
        if (timerHelper.isStart()) {
            timerHelper.startTimer(this.speed);
        }
        // The rate goes to both players, including one not yet started.
        for (LVVodPlayer player : players) {
            player.setPlaybackSpeed(this.speed);
        }
        checkSpeed();
    }

    private void checkSpeed() {
        // Above 1x the sound is forced off and its buttons are disabled. voiceOpen keeps the
        // user's choice, so returning to 1x restores it.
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
    public void onScaleChanged(float scale, boolean min, boolean max) {
        // Each zoom pair is disabled at its limit of the ruler's scale.
        ivZoomOut.setEnabled(!min);
        ivZoomOutFull.setEnabled(!min);
        ivZoomIn.setEnabled(!max);
        ivZoomInFull.setEnabled(!max);
    }

    /**
     * 加载到配置项后 进行处理
     */
    private void onDeviceLoadedConfig() {
        //加载速度倍数
        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId)) {
            // The rate buttons are shown only when the loaded options report multiple-speed
            // support.
            ivSpeed.setVisibility(View.VISIBLE);
            ivFullSpeed.setVisibility(View.VISIBLE);
        }
        //加载OSD设置
        if (DeviceConfigHelper.getInstance().getDeviceSupportOsd(iotId)) {
            // Reads the device's OSD format. A failed request, a reply without dateformat or an
            // unparsable reply falls back to OSDBean(4, 0, 0); a missing dateformat value in a
            // parsed reply becomes 2.
            new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
                @Override
                public void onGetDataResult(String item1, int item2, boolean success, String result) {
                    Map<String, String> map = StringUtil.strToMap(result, ";");
                    if (!success || result == null || !result.contains("dateformat") || map == null) {
                        timeView.setLiveOsdBean(new VideoTimeView.OSDBean(4, 0, 0));
                        return;
                    }
                    int dateformat = DataUtil.convertToInt(map.get("dateformat"), 2);
                    int osdweek = DataUtil.convertToInt(map.get("osdweek"), 0);
                    int osdlanguage = DataUtil.convertToInt(map.get("osdlanguage"), 0);
                    timeView.setLiveOsdBean(new VideoTimeView.OSDBean(dateformat, osdweek, osdlanguage));
                }
            }).sendJCPCmd(0, "osdcfg -act list", JcpDataType.GET_DATA);
        } else {
            timeView.setLiveOsdBean(new VideoTimeView.OSDBean(4, 0, 0));
        }
    }

    //显示没有SD卡
    private void noSdCard() {
        // No-card state forces portrait, shows the no-card view on container 0 and a no-record
        // view on container 1, and hides all playback controls.
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        textureViewContainers[0].noSdCard();
        textureViewContainers[1].noRecord(false);
        layoutBottom.setVisibility(View.GONE);
        layoutVideoFun.setVisibility(View.GONE);
    }

    //界面变化
    private void changeVisibility() {
        // Hides every mode-specific view first, then shows only the set for the current mode.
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

    private void sdcardServer() {
        // Opens SD settings only for the owner, and not on devices that report TF car show
        // support.
        if (deviceInfo.getDeviceGetType() != DeviceShareType.MINE) {
            return;
        }
        if (DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(deviceInfo.getIotId())) {//TF卡录像直接显示在应用上
            return;
        }
        Intent intent = new Intent(this, SDInfoActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("mDeviceIsNvr", false);
        startActivity(intent);
    }


    private void initMessage() {
        // Tapping an alarm moves the ruler to its second of the day and plays there.
        adapter = new RecordAdapter(deviceInfo, this, messageList, bean -> {
            timerHelper.setTime(bean.getTimeInDay());
            playAtTime(bean.getTimeInDay());
        });
        messageRv.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        messageRv.setAdapter(adapter);
    }

    private void loadMessage() {
        // Alarm messages come from both sub-devices for the selected day.
        String[] iotIds = new String[]{iotId0, iotId1};
        messageList.clear();
        adapter.notifyDataSetChanged();
        messageRv.scrollToPosition(0);
        // The seek time is consumed here, so only the first load after opening scrolls to it.
        final long scrollTime = gotoTime2;
        gotoTime2 = 0;
        messagePageUtil.request(iotIds, year, month, day, (y, m, d, result) -> runOnUiThread(() -> {
            // Replies for a day no longer selected, or arriving after the page is finishing, are
            // dropped.
            if (year != y || month != m || day != d) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            messageList.clear();
            messageList.addAll(result);
            adapter.notifyDataSetChanged();
            if (scrollTime > 0) {
                int timeInDay = DateTimeUtil.getTimeInDay(scrollTime);
                adapter.scrollToTime(timeInDay, layoutManager, messageRv);
            } else {
                messageRv.scrollToPosition(0);
            }
        }));
    }

    private RecordMessagePageUtil messagePageUtil = new RecordMessagePageUtil();

    @OnClick({R.id.tvDate, R.id.tvDateFull})
    void tvDate() {
        // Devices with a date list get the marked calendar, and the current month's marks are
        // requested if missing; other devices get a plain date picker.
        if (DeviceConfigHelper.getInstance().getDeviceSupportDateList(iotId)) {
            final Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.YEAR, year);
            calendarViewHelper.show();
            calendarViewHelper.setSelectedDay(calendar.getTimeInMillis());
            calendarViewHelper.setMarkDays(new ArrayList<>(markDays));
            queryRecordByDate(calendar);
        } else {
            if (dateDialog == null) {
                dateDialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog, (view, pickedYear, monthOfYear, dayOfMonth) -> {
                    if (dateDialog != null && dateDialog.isShowing()) {
                        dateDialog.dismiss();
                        dateDialog = null;
                    }
                    // The picker gives a 0-based month, which is made 1-based for validDate and
                    // the day fields.
                    monthOfYear = monthOfYear + 1;
                    // Dates that validDate rejects show the toast saying the date is after today.
                    if (!DateUtil.validDate(pickedYear, monthOfYear, dayOfMonth)) {
                        ToastUtil.show(R.string.record_date_bigger_than_today);
                        return;
                    }
                    // Picking the day already shown does nothing, so playback is not reset.
                    if (year == pickedYear && month == monthOfYear && day == dayOfMonth) {
                        return;
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(pickedYear, monthOfYear - 1, dayOfMonth);
                    setDayTime(calendar);
                }, year, month - 1, day);
            }
            //取消后对话框仍保留，再次点击时复用
            if (!dateDialog.isShowing()) {
                dateDialog.getDatePicker().updateDate(year, month - 1, day);
                dateDialog.show();
            }
        }
    }

    @OnClick({R.id.ivDatePre, R.id.ivDatePreFull})
    void ivDatePre() {
        // The calendar is set to the selected day and then moved back one day, so the 1st of a
        // month becomes the last day of the previous month.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day - 1);
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        setDayTime(calendar);
    }

    @OnClick({R.id.ivDateNext, R.id.ivDateNextFull})
    void ivDateNext() {
        // Moves forward one day with month and year rollover; the button is disabled on today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day + 1);
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        setDayTime(calendar);
    }

    @OnClick(R.id.ivCloud)
    void viewCloud() {
        // The same check that enables the button is repeated on click before cloud playback is
        // opened.
        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE || SharePermissionUtil.hasCloudPermission(permissionList)) {
            DeviceUtil.openCloud(this, true, deviceInfo, null, null, true);
        }
    }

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

    private void queryRecordByDate(Calendar calendar) {
        // Without date-list support there is no month query, and the plain date picker is used
        // instead.
        if (!DeviceConfigHelper.getInstance().getDeviceSupportDateList(iotId)) {
            return;
        }
        int year = calendar.get(Calendar.YEAR), month = calendar.get(Calendar.MONTH) + 1;
        // Key of year plus two-digit month; month 3 becomes year followed by "03".
        final String yearMonth = "" + year + (month <= 9 ? "0" : "") + month;
        // Months already fetched are not asked again; querySets is filled only on success, so a
        // failed month is asked again next time.
        if (querySets.contains(yearMonth)) {
            return;
        }
        new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String tag, int code, boolean success, String result) {
                if (!success || TextUtils.isEmpty(result)) {
                    return;
                }
                querySets.add(yearMonth);
                // Everything but digits and commas is removed from the reply, and each
                // comma-separated number is taken as a day of that month; anything that does not
                // parse is skipped.
                String[] days = result.replaceAll("[^\\d,]", "").split(",");
                for (String item : days) {
                    try {
                        markDays.add(DateTimeUtil.formatDate(year, month, Integer.parseInt(item)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Marks are pushed to the calendar only while it is open; otherwise tvDate passes
                // them when it next opens.
                if (calendarViewHelper.getDialog().isShowing()) {
                    calendarViewHelper.setMarkDays(new ArrayList<>(markDays));
                }
            }
        }).sendJCPCmd(0, String.format("queryrecord -act list -month %s", yearMonth), JcpDataType.GET_DATA);
    }

    private Long markTime = null;
}
