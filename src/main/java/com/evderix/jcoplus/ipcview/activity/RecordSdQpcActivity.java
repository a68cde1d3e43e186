/*
 * Plays back one day of SD-card recordings from a two-lens device, showing the lens with
 * sub-device iotId0 in player 0 and the lens with iotId1 in player 1, with both driven by a single
 * time ruler. Startup runs from initData through initViews and initPlayer. It then wakes the
 * device or checks share permissions, asks for SD information and reloads the day through
 * resetDevice, loadData and a paged queryRecord. loadDataSuc sorts the results, checkPlayRecord
 * filters them, and playAtTime or the timer's onTime picks the file each lens should play and
 * starts or seeks it through startPlayVideo. The arrays recordAlls, recordPlays, playerReady,
 * playFileIndex and isNormalPlay are indexed by lens position 0 or 1, and most methods read or
 * write them together.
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
import com.evderix.jcoplus.ipcview.view.ZoomableTextureListenerImpl;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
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
 * qpc录像
 */
public class RecordSdQpcActivity extends BaseLpcVideoActivity implements TimerRulerHelper.TimerListener {
    private final String TAG = "QpcSDRecordActivityTAG";

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.playerSpace)
    View playerSpace;
    @BindView(R.id.parentPlay0)
    RelativeLayout parentPlay0;
    /**
     * Lp1 is the portrait layout, whose height is set to 16:9 of the screen width in initViews.
     * Lp2 fills the parent for full screen; changeLink switches between the two.
     */
    private RelativeLayout.LayoutParams parentPlay0Lp1;
    private RelativeLayout.LayoutParams parentPlay0Lp2;
    @BindView(R.id.playerContainer0)
    RelativeLayout playerContainer0;
    @BindView(R.id.qpcFrameView0)
    QpcFrameView qpcFrameView0;
    @BindView(R.id.parentPlay1)
    RelativeLayout parentPlay1;
    /**
     * In full screen parentPlay1 uses Lp2, a small 160dp-wide 16:9 window placed by leftMargin and
     * topMargin; in portrait it uses Lp1, stacked like parentPlay0.
     */
    private RelativeLayout.LayoutParams parentPlay1Lp1;
    private RelativeLayout.LayoutParams parentPlay1Lp2;
    @BindView(R.id.playerContainer1)
    RelativeLayout playerContainer1;
    @BindView(R.id.qpcFrameView1)
    QpcFrameView qpcFrameView1;
    /**
     * The initial margins of the small full-screen window, written back into parentPlay1Lp2 each
     * time full screen is entered.
     */
    private int leftMargin, topMargin;
    @BindView(R.id.layoutZoom)
    View layoutZoom;
    @BindView(R.id.layoutZoomFull)
    View layoutZoomFull;
    @BindView(R.id.ivZoomIn)
    ImageView ivZoomIn;
    @BindView(R.id.ivZoomInFull)
    ImageView ivZoomInFull;
    @BindView(R.id.ivZoomOut)
    ImageView ivZoomOut;
    @BindView(R.id.ivZoomOutFull)
    ImageView ivZoomOutFull;
    @BindView(R.id.layoutRecord)
    View layoutRecord;
    @BindView(R.id.messageRv)
    RecyclerView messageRv;
    @BindView(R.id.layoutVideoFun)
    View layoutVideoFun;
    @BindView(R.id.cbPlayAlarm)
    CheckBox cbPlayAlarm;
    @BindView(R.id.tvPlayAlarm)
    TextView tvPlayAlarm;
    @BindView(R.id.tvExpand)
    TextView tvExpand;
    @BindView(R.id.layoutBottom)
    View layoutBottom;
    @BindView(R.id.layoutBottom2)
    View layoutBottom2;
    @BindView(R.id.tvTitleFull)
    TextView tvTitleFull;
    @BindView(R.id.layoutTopFull)
    View layoutTopFull;
    @BindView(R.id.layoutTimeRulerViewFull)
    FrameLayout layoutTimeRulerViewFull;
    @BindView(R.id.layoutBottomFull)
    View layoutBottomFull;
    @BindView(R.id.layoutRightFull)
    View layoutRightFull;

    /**
     * Index 0 always loads iotId0 and index 1 loads iotId1 (see startPlayVideo), matching every
     * other per-lens array.
     */
    private LVVodPlayer[] players = new LVVodPlayer[2];
    @BindView(R.id.layoutTimeRulerView)
    FrameLayout layoutTimeRulerView;
    @BindView(R.id.timeRulerView)
    QpcTimeRulerView timeRulerView;
    @BindView(R.id.tvTimeInfo)
    TextView tvTimeInfo;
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
    private RecordAdapter adapter;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.layoutDate)
    View layoutDate;
    @BindView(R.id.layoutDateFull)
    View layoutDateFull;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvDateFull)
    TextView tvDateFull;
    @BindView(R.id.ivDatePre)
    ImageView ivDatePre;
    @BindView(R.id.ivDateNext)
    ImageView ivDateNext;
    @BindView(R.id.ivDatePreFull)
    ImageView ivDatePreFull;
    @BindView(R.id.ivDateNextFull)
    ImageView ivDateNextFull;
    @BindView(R.id.llRecordTime)
    View llRecordTime;
    @BindView(R.id.tvRecordTime)
    TextView tvRecordTime;
    @BindView(R.id.ivRecord)
    ImageView ivRecord;
    @BindView(R.id.ivVoice)
    ImageView ivVoice;
    @BindView(R.id.ivPause)
    ImageView ivPause;
    @BindView(R.id.ivSpeed)
    ImageView ivSpeed;
    @BindView(R.id.ivDisk)
    View ivDisk;
    @BindView(R.id.ivCloud)
    View ivCloud;
    @BindView(R.id.ivCapture)
    ImageView ivCapture;
    @BindView(R.id.qpcMoveView)
    QpcMoveView qpcMoveView;
    @BindView(R.id.ivFull)
    ImageView ivFull;

    @BindView(R.id.ivFullRecord)
    ImageView ivFullRecord;
    @BindView(R.id.ivFullCapture)
    ImageView ivFullCapture;
    @BindView(R.id.ivFullVoice)
    ImageView ivFullVoice;
    @BindView(R.id.ivFullPause)
    ImageView ivFullPause;
    @BindView(R.id.ivFullSpeed)
    ImageView ivFullSpeed;
    @BindView(R.id.ivBackFull)
    View ivBackFull;
    private boolean isFullScreen = false;
    /**
     * ball is true when the user setting is 0, meaning lens 0 is drawn on top; it also decides
     * which lens comes first for the ruler, capture and recording. voiceOpen is the user's sound
     * toggle, which only takes effect at speed 1.
     */
    private boolean voiceOpen = false, ball;
    /**
     * Playback and timer multiplier, only ever set to 1, 2 or 4 by selectSpeed.
     */
    private int speed = 1;

    /**
     * Cleared when the alarm checkbox is checked, so that checkPlayRecord keeps only alert
     * records.
     */
    private boolean isPlayAll = true;

    /**
     * recordAlls holds every parsed record of the day per lens, sorted by start time; recordPlays
     * is the filtered subset that the ruler and all playback lookups use.
     */
    private List<RecordInfoBean>[] recordAlls = new List[]{new ArrayList<>(), new ArrayList<>()};
    private List<RecordInfoBean>[] recordPlays = new List[]{new ArrayList<>(), new ArrayList<>()};
    private boolean isPlayerPause = false;
    private final RecordTextureViewContainer[] textureViewContainers = new RecordTextureViewContainer[2];
    /**
     * playerReady is set on STATE_READY and cleared by stopPlay through screenIconEnable.
     * playFileIndex is the index into recordPlays a lens is playing, or null once stopped.
     * isNormalPlay marks a lens that has recordings and should be playing, which allows a retry
     * and makes a stop show the retry overlay.
     */
    private final boolean[] playerReady = new boolean[]{false, false};
    private final Integer[] playFileIndex = new Integer[]{null, null};
    private final boolean[] isNormalPlay = new boolean[]{false, false};

    private RecordQpcHelper recordHelper;
    /**
     * In full screen, true puts lens 0 in the large container and lens 1 in the small window;
     * qpcMoveView taps toggle it.
     */
    private boolean selectPtz = true;

    // device
    private String iotId, iotId0, iotId1;
    private DeviceInfoBean deviceInfo;
    private DeviceInfoStatus deviceInfoStatus;
    private List<PermissionDataBean> permissionList;
    /**
     * The day being shown, with month 1-based (1 to 12), unlike Calendar.MONTH.
     */
    private int year, month, day;
    private boolean expand = true;
    /**
     * The seekTime extra, taken once by checkPlayRecord to start playback at that moment and then
     * zeroed; gotoTime2 holds the same value for the one-time scroll of the message list.
     */
    private long gotoTime;

    //4g node
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Posted by start4GTimer 15 minutes after playback starts on a 4G device. When the
            // capacity check reports no capacity and the activity is still alive, both lenses stop
            // and the 4G dialog opens. MSG_WHAT_MSG_SHOW_TIME hides the ruler time tooltip three
            // seconds after a drag ends (see playTime).
            if (msg.what == MSG_WHAT_4G_CLOSE0) {
                CapacityHelper.getCapacity(iotId, hasCapacity -> {
                    if (!hasCapacity && !isFinishing()) {
                        stopPlay();
                        VideoHelper.show4GCloseDialog(mContext);
                    }
                });
            } else if (msg.what == MSG_WHAT_MSG_SHOW_TIME) {
                tvTimeInfo.setVisibility(View.INVISIBLE);
            }
        }
    };
    private static final int MSG_WHAT_4G_CLOSE0 = 41;
    private static final int MSG_WHAT_MSG_SHOW_TIME = 42;
    /**
     * 15 * 60 * 1000 = 900000 ms.
     */
    private final long timeMin4G = 15 * 60 * 1000;

    // 业务
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_sd_qpc);
        context = this;
        ButterKnife.bind(this);
        // The page starts in portrait; full screen is only entered through clickFullScreen.
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // 请求完信息才播放
        if (initData()) {
            initViews();
            initPlayer();
        }
    }

    private TimerRulerHelper timerHelper;

    // 初始化数据 得到deviceInfo, permissionList, iotId0, iotId1
    private boolean initData() {
        // With no intent, every extra reads as null or 0, so iotId is empty and the check below
        // fails.
        Intent intent = getIntent() == null ? new Intent() : getIntent();
        this.iotId = intent.getStringExtra("iotId");
        // Both seek fields start from the same extra, which defaults to 0, meaning no seek.
        this.gotoTime = this.gotoTime2 = intent.getLongExtra("seekTime", 0);

        deviceInfo = DeviceCache.getInstance().getDevice(iotId);
        deviceInfoStatus = DeviceStatusHelper.getInstance().getDevice(iotId);
        permissionList = SharePermitHelper.s().getCachePermission(deviceInfo);

        // Without a successful lookup, iotId0 and iotId1 stay null and the empty check below ends
        // setup.
        QpcDeviceInfo qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(this.deviceInfo);
        if (qpcDeviceInfo.succeed()) {
            this.iotId0 = qpcDeviceInfo.ptzDeviceInfo.getIotId();
            this.iotId1 = qpcDeviceInfo.fixedDeviceInfo.getIotId();
        }

        // player
        players[0] = new LVVodPlayer(getApplicationContext());
        players[1] = new LVVodPlayer(getApplicationContext());
        // recordListener is a field initializer, so it is already assigned when the constructor
        // receives it here.
        recordHelper = new RecordQpcHelper(RecordSdQpcActivity.this, llRecordTime, tvRecordTime,
                layoutShowSnap, ivSnapShow, ivSnapShow0, ivSnapShow1, ivSnapPlay, recordListener);
        timerHelper = new TimerRulerHelper(timeRulerView, this);

        // time
        Calendar calendar = Calendar.getInstance();
        // The day defaults to today; a positive seekTime selects that day instead.
        if (this.gotoTime > 0) {
            calendar.setTimeInMillis(this.gotoTime);
        }
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);

        // Playback needs the parent id and both lens ids; without them nothing is initialised.
        if (TextUtils.isEmpty(this.iotId) || TextUtils.isEmpty(this.iotId0) || TextUtils.isEmpty(this.iotId1)) {
            ActivityStackUtil.remove(this);
            return false;
        }
        if (this.deviceInfo == null || this.deviceInfoStatus == null) {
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
        tlTitle.setRightBackground(R.drawable.ico_top_card);
        tlTitle.setRightButtonListener(v -> sdcardServer());
        ivCloud.setEnabled(deviceInfo.getDeviceGetType() == DeviceShareType.MINE ||
                SharePermissionUtil.hasCloudPermission(permissionList));

        // Both player heights are width * 9 / 16 with integer division; for example, a width of
        // 1080 px gives 607.
        int width = ScreenUtil.getScreenWidth(context);
        int width2 = DisplayUtil.dip2px(RecordSdQpcActivity.this, 160);

        // 两个画面上下交换
        ball = SharedPreferencesUtil.getUserSettingQpc(UserUtil.getInstance().getUserName()) == 0; // true 0在上 false 1在上
        // playerSpace sits below whichever player is on top, and the other player is placed below
        // playerSpace, so swapping ball swaps the two pictures.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerSpace.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, (ball ? R.id.parentPlay0 : R.id.parentPlay1));
        parentPlay0Lp1 = (RelativeLayout.LayoutParams) parentPlay0.getLayoutParams();
        parentPlay0Lp1.height = width * 9 / 16;
        if (!ball) {
            parentPlay0Lp1.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        }
        parentPlay0Lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        parentPlay1Lp1 = (RelativeLayout.LayoutParams) parentPlay1.getLayoutParams();
        parentPlay1Lp1.height = width * 9 / 16;
        if (ball) {
            parentPlay1Lp1.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        }
        // A 160dp-wide window whose height is width2 * 9 / 16, so it keeps the 16:9 ratio of the
        // main pictures.
        parentPlay1Lp2 = new RelativeLayout.LayoutParams(width2, width2 * 9 / 16);
        leftMargin = parentPlay1Lp2.leftMargin = DisplayUtil.dip2px(this, 30);
        topMargin = parentPlay1Lp2.topMargin = DisplayUtil.dip2px(this, 45);

        // Lp1 keeps the layout's own params for portrait; Lp2 pins the record panel to the right
        // edge, vertically centred, for full screen.
        layoutRecordLp1 = (RelativeLayout.LayoutParams) layoutRecord.getLayoutParams();
        layoutRecordLp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutRecordLp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutRecordLp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutRecordLp2.rightMargin = DisplayUtil.dip2px(this, 10);

        // In full screen the small window shows lens 1 when selectPtz is true, otherwise lens 0.
        // Tapping it retries that lens if it should be playing but its player is not ready;
        // otherwise the tap swaps the large and small pictures and resets the zoom on both.
        qpcMoveView.initMoveView(position -> {
            int posit = selectPtz ? 1 : 0;
            if (!playerReady[posit] && isNormalPlay[posit]) {
                retryPlayer(posit);
            } else {
                selectPtz = !selectPtz;
                changeSelect();
                textureViewContainers[0].textureView().zoomOut(false);
                textureViewContainers[1].textureView().zoomOut(false);
            }
        }, parentPlay1);

        // A speed popup with 1x, 2x and 4x choices; the 8x button is hidden. The popup only opens
        // when the device supports multi-speed (see ivSpeed).
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_speed_play, null);
        popupWindowHelperSpeed = new PopupWindowHelper(popView);
        popView.findViewById(R.id.btn_1x).setOnClickListener(v -> selectSpeed(1, R.drawable.icon_speed_1x, R.drawable.icon_full_speed_1x));
        popView.findViewById(R.id.btn_2x).setOnClickListener(v -> selectSpeed(2, R.drawable.icon_speed_2x, R.drawable.icon_full_speed_2x));
        popView.findViewById(R.id.btn_4x).setOnClickListener(v -> selectSpeed(4, R.drawable.icon_speed_4x, R.drawable.icon_full_speed_4x));
        popView.findViewById(R.id.btn_8x).setVisibility(View.GONE);

        // Changing the filter rebuilds recordPlays and restarts playback at the seek time or at 0
        // via checkPlayRecord.
        cbPlayAlarm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isPlayAll = !isChecked;
            checkPlayRecord();
        });

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        calendarViewHelper = new CalendarViewHelper(RecordSdQpcActivity.this, onCalendarClickListener);
        // The button tints start as ready; refreshPermit greys them while neither player is ready.
        ivRecord.setColorFilter(Color.WHITE);
        ivPause.setColorFilter(Color.WHITE);
        ivSpeed.setColorFilter(Color.WHITE);

        initMessage();
    }

    /**
     * Both texture containers must exist before releasePlay, which calls normalRecord on each.
     * initDevice comes last because it starts the asynchronous loading chain.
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
     * Adds this lens's texture container to its own portrait container, binds it to the player,
     * and wires tap, retry and player-state callbacks that all refer to posit.
     */
    private void initPlayer(final int posit) {
        final LVVodPlayer player = players[posit];
        textureViewContainers[posit] = new RecordTextureViewContainer(this);
        final RecordTextureViewContainer textureViewContainer = textureViewContainers[posit];
        RelativeLayout parent = posit == 0 ? playerContainer0 : playerContainer1;
        parent.addView(textureViewContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        VideoHelper.init(player);
        player.setTextureView(textureViewContainer.textureView());
        // 播放录像，所以播放停止时显示最后一帧
        player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);
        // The retry overlay restarts only this lens, at the current ruler time.
        textureViewContainer.setRetryListener(v -> retryPlayer(posit));
        textureViewContainer.textureView().setOnZoomableTextureListener(new ZoomableTextureListenerImpl() {
            // In full screen a tap toggles all four overlay bars together. In portrait it toggles
            // the function row, but only once layoutBottom is shown, which is after the device
            // data has loaded.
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
            public void onError(LVPlayerError error) {
                // The lens stops at once. The error toast is skipped when the ruler is already at
                // or past the end of the lens's last record, so running off the day's end is
                // silent.
                stopPlay(posit);
                List<RecordInfoBean> list = recordPlays[posit];
                if (list.isEmpty() || timerHelper.getTime() < list.get(list.size() - 1).getEndLen()) {
                    ToastUtil.show(R.string.video_load_error);
                }
            }

            @Override
            public void onPlayerStateChange(LVPlayerState playerState) {
                LogUtils.i(TAG, "play" + posit + " state= " + playerState);
                switch (playerState) {
                    // On first readiness the progress UI is hidden, the lens is marked ready, the
                    // ruler timer starts if it is not already running, the chosen speed is applied
                    // on devices that support it, audio is re-checked, and the 4G limit timer is
                    // armed.
                    case STATE_READY:
                        textureViewContainer.hideUI();
                        screenIconEnable(true, posit);
                        if (!timerHelper.isStart()) {
                            timerHelper.startTimer(speed);
                        }
                        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId)) {
                            player.setPlaybackSpeed(speed);
                        }
                        checkSpeed();
                        start4GTimer();
                        break;
                    case STATE_ENDED:
                        stopPlay(posit);
                        break;
                }
            }
        });
    }

    /**
     * The single place playerReady changes; audio routing and the control state are recomputed
     * after every change.
     */
    private void screenIconEnable(boolean can, int posit) {
        LogUtils.d("screenIconEnable:" + can + ":" + posit + "==" + posit);
        playerReady[posit] = can;
        checkVoiceOpen();
        refreshPermit();
    }

    /**
     * Controls stay enabled while at least one lens is ready. When neither is ready, the pending
     * 4G close is cancelled and the pause buttons show the play icon.
     */
    private void refreshPermit() {
        boolean canClick = playerReady[0] || playerReady[1];
        if (!canClick) {// 关闭标志
            handler.removeMessages(MSG_WHAT_4G_CLOSE0);
        }
        VideoHelper.setEnabled(canClick, ivRecord, ivFullRecord, ivCapture, ivFullCapture, ivSpeed, ivFullSpeed);
        ivRecord.setColorFilter(canClick ? Color.WHITE : 0xFF5F5F5F);
        ivCapture.setColorFilter(canClick ? Color.WHITE : 0xFF5F5F5F);
        ivSpeed.setColorFilter(canClick ? Color.WHITE : 0xFF5F5F5F);
        ivPause.setColorFilter(canClick ? Color.WHITE : 0xFF5F5F5F);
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
        // After a pause, a pending SD format (AppHelper.formatedSD) reloads the whole day. A
        // QpcLpc device is woken first, and onWake then resumes playback. Any other device resumes
        // at the ruler time.
        if (isActivityPaused) {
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
        // Both lenses stop; onResume restarts them from timerHelper's time.
        stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every player is stopped and released, and the handler's queue is emptied, so no 4G or
        // tooltip message runs after destruction.
        timerHelper.destroy();
        for (final LVVodPlayer player : players) {
            player.stop();
            player.release();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected String wakeIotId() {
        return iotId;
    }

    /**
     * Controls are hidden and loading is shown until the records arrive. QpcLpc devices go through
     * wakeUp, whose onWake continues to initDevicePermit; other devices continue directly.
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
    protected void onWake(boolean shouldReloadData) {
        // A wake that requires reloading re-runs permission and SD loading; otherwise playback
        // resumes at the ruler time.
        if (shouldReloadData) {
            initDevicePermit();
        } else {
            playAtTime(timerHelper.getTime());
        }
    }

    private void initDevicePermit() {
        // Devices shared with this user and lacking cached permissions fetch them first. The
        // callback continues with the cache whether or not the fetch succeeded, so loading still
        // goes on.
        if (!deviceInfo.isMine() && !SharePermitHelper.s().hasCachePermission(iotId)) {
            SharePermitHelper.s().getPermission(deviceInfo, true, (permissionDataBeans, isSuccess) -> runOnUiThread(() -> {
                permissionList = SharePermitHelper.s().getCachePermission(deviceInfo);
                ivCloud.setEnabled(SharePermissionUtil.hasCloudPermission(permissionList));
                initDeviceData();
            }));
        } else {
            initDeviceData();
        }
    }

    private void initDeviceData() {
        // Asks the device for its SD record configuration. A failure still reloads the day, while
        // a missing disk name stops with the no-SD-card state and no record request is made.
        new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String requestTag, int code, boolean isSuccess, String result) {
                if (!isSuccess || TextUtils.isEmpty(result)) {
                    ToastUtil.show(R.string.get_sd_information_fail);
                    changeVisibility();
                    resetDevice();
                    return;
                }
                String diaNum = DeviceUtil.getDiskName(result);
                if (diaNum == null) {
                    cancelLoading();
                    noSdCard();
                    return;
                }
                // The SD card button in the title appears only on devices the user owns and only
                // when TFCarShow is not supported; sdcardServer repeats both checks.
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
        }).sendJCPCmd(0, "devrecordcfg -act list", JcpDataType.GET_DATA);
        // get config
        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
            onDeviceLoadedConfig();
        } else {
            new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
                @Override
                public void onGetDataResult(String requestTag, int code, boolean isSuccess, String result) {
                    if (isSuccess && !TextUtils.isEmpty(result)) {
                        DeviceConfigHelper.getInstance().setConfigInfo(requestTag, result);
                    }
                    onDeviceLoadedConfig();
                }
            }).sendJCPCmd(0, "devappopt -act list", JcpDataType.GET_DATA);
        }
    }

    /**
     * Reloads the current day while keeping gotoTime, so an initial seek survives the reload
     * triggered after the SD check.
     */
    private void resetDevice() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        setDayTimeReal(calendar);
    }

    private void setDayTime(Calendar calendar) {
        // A user-chosen day drops both pending seeks, so playback starts at the day's first record
        // and the messages scroll to the top.
        gotoTime2 = gotoTime = 0;
        setDayTimeReal(calendar);
    }

    /**
     * Updates the date labels, disables next-day on today, then starts three independent loads:
     * calendar marks for the month, records and alarm messages.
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
        queryRecordByDate(calendar);
        loadData();
        loadMessage();
    }

    private void loadData() {
        // Clearing the previous day's lists and players first keeps stale records from being
        // played while the new query runs.
        releasePlay();
        loading();
        long startTime = DateTimeUtil.formatDate(year, month, day);
        // The day window is [startTime, startTime + 86400000) in milliseconds.
        long endTime = startTime + 24 * 3600 * 1000;
        // permission
        if (deviceInfo.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
            long sdPermissionTime = Long.MAX_VALUE;
            if (SharePermissionUtil.hasSdPermission(permissionList)) {
                sdPermissionTime = permissionList.get(6).getPermissionTime();
            }
            startTime = Math.max(sdPermissionTime, startTime);
        }
        if (startTime >= endTime) {
            loadDataSuc(new ArrayList<RecordInfoBean>(), new ArrayList<RecordInfoBean>());
            return;
        }
        // load
        String startTimeString = DateTimeUtil.getTimeStringDefaultPattern(startTime);
        // Only the date is sent as the end, because the protocol string appends 23:59:59.
        String endTimeString = year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day);
        List<String> stringList = new ArrayList<>();
        // research 1 requests the first page; stringList collects names across all pages.
        queryRecord(year, month, day, 1, startTimeString, endTimeString, stringList);
    }

    private void queryRecord(final int ty, final int tm, final int td, int research,
                             String startTimeString, String endTimeString, List<String> stringList) {
        // Each page returns up to 50 items between the start string and the end of the day, asked
        // of iotId0.
        String JCP_PROTOCOL = String.format("searchfilecfg -act list -research %d -type 0 -suffix 2 -starttime '%s ' -endtime '%s 23:59:59' -itemnum 50 -id 99",
                research, startTimeString, endTimeString);
        new JcpHelper(iotId0, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String requestTag, int resId, boolean isSus, String response) {
                // Every page checks that the day has not changed since the request, so a slow
                // reply for an earlier day cannot overwrite the current lists.
                if (ty != year || tm != month || td != day) {
                    return; // 重要,加载日期处理
                }
                if (!isSus || TextUtils.isEmpty(response)) {
                    loadDataErr(null);
                    return;
                }
                try {
                    // The reply is a ";"-separated map with keys complete, itemnum and resultlist.
                    // The list is split on "#", and only non-empty ".mp4" names not seen on
                    // earlier pages are kept, at most itemnum of them.
                    Map<String, String> map = StringUtil.strToMap(response, ";");
                    if (null == map) throw new Exception();
                    int complete = DataUtil.convertToInt(map.get("complete"), 0);
                    int itemnum = DataUtil.convertToInt(map.get("itemnum"), 0);
                    String resultlist = map.get("resultlist");
                    if (itemnum > 0 && resultlist != null) {
                        String[] resultlists = resultlist.split("#");
                        // 过滤重复数据
                        LogUtils.i(TAG, "Length:" + resultlists.length);
                        for (int i = 0; i < itemnum && i < resultlists.length; i++) {
                            if (!TextUtils.isEmpty(resultlists[i]) && resultlists[i].contains(".mp4") && !stringList.contains(resultlists[i])) {
                                stringList.add(resultlists[i]);
                            }
                        }
                    }
                    // Another page is requested with research 0, carrying the same accumulated
                    // list, until complete is no longer 1.
                    if (complete == 1) { // 未加载完
                        queryRecord(ty, tm, td, 0, startTimeString, endTimeString, stringList);
                    } else {
                        // Day start in seconds; record positions are stored as seconds from it.
                        int zeroTime = (int) (DateTimeUtil.formatDate(ty, tm, td) / 1000);
                        List<RecordInfoBean> recordList0 = new ArrayList<>();
                        List<RecordInfoBean> recordList1 = new ArrayList<>();
                        for (String rd : stringList) {
                            // Only 17-character names are parsed: character 0 is the type key, 2
                            // to 7 are HHmmss and 9 to 12 are the duration in seconds. For
                            // example, "081530" and "0060" give startLen 29730 (8*3600 + 15*60 +
                            // 30), endLen 29790 and timeLen 60000 ms.
                            if (rd.length() != 17) {
                                continue;
                            }
                            RecordInfoBean recordInfoBean = new RecordInfoBean();
                            long time = DateTimeUtil.convertStringTimeToLong(ty
                                    + StringUtil.getZeroStr(tm) + StringUtil.getZeroStr(td)
                                    + rd.substring(2, 8), "yyyyMMddHHmmss");
                            int duration = DataUtil.convertToInt(rd.substring(9, 13), 0);
                            recordInfoBean.setStartTime(time);
                            recordInfoBean.setTimeLen(duration * 1000L);
                            recordInfoBean.setStartLen((int) (time / 1000 - zeroTime));
                            recordInfoBean.setEndLen(recordInfoBean.getStartLen() + duration);

                            String key = rd.substring(0, 1);

                            // Keys A and W are alert records, and anything else is a plan record.
                            // A, S and M go to lens 0, W, T and H go to lens 1, and any other key
                            // is dropped.
                            recordInfoBean.setRecordType(key.matches("[AW]") ? RecordType.ALERT_RECORD : RecordType.PLAN_RECORD);
                            if (key.matches("[ASM]")) {
                                recordList0.add(recordInfoBean);
                            } else if (key.matches("[WTH]")) {
                                recordList1.add(recordInfoBean);
                            }
                        }
                        loadDataSuc(recordList0, recordList1);
                    }
                } catch (Exception e) {
                    loadDataErr(null);
                }
            }
        }).sendJCPCmd(0, JCP_PROTOCOL, JcpDataType.GET_DATA);
    }

    /**
     * A null message selects the generic load-error text.
     */
    private void loadDataErr(String msg) {
        cancelLoading();
        ToastUtil.show(msg == null ? getString(R.string.get_info_error) : msg);
    }

    private void loadDataSuc(List<RecordInfoBean> recordInfoBeans0,
                             List<RecordInfoBean> recordInfoBeans1) {
        LogUtils.i(TAG, "record0List:" + recordInfoBeans0.size() + " record1List:" + recordInfoBeans1.size());

        // The lists must be in ascending start order, because newTimeInDay, onTime, playAtTime and
        // retryPlayer all stop searching at the first record starting after the target time.
        cancelLoading();
        // 重要,排序
        recordAlls[0].clear();
        recordAlls[0].addAll(recordInfoBeans0);
        Collections.sort(recordAlls[0], (o1, o2) -> (int) (o1.getStartTime() - o2.getStartTime()));
        recordAlls[1].clear();
        recordAlls[1].addAll(recordInfoBeans1);
        Collections.sort(recordAlls[1], (o1, o2) -> (int) (o1.getStartTime() - o2.getStartTime()));
        checkPlayRecord();
    }

    private void checkPlayRecord() {
        for (int index = 0; index < recordAlls.length; index++) {
            // recordPlays is rebuilt from recordAlls with the current filter. A lens left empty
            // gets the no-record overlay and is marked as not playing, so no retry is offered for
            // it.
            recordPlays[index].clear();
            for (RecordInfoBean recordInfoBean : recordAlls[index]) {
                if (isPlayAll || recordInfoBean.getRecordType() == RecordType.ALERT_RECORD) {
                    recordPlays[index].add(recordInfoBean);
                }
            }
            if (recordPlays[index].isEmpty()) {
                isNormalPlay[index] = false;
                textureViewContainers[index].noRecord(true);
            } else {
                isNormalPlay[index] = true;
                textureViewContainers[index].normalRecord();
            }
        }
        // The ruler takes the upper lens's list first, following ball.
        timeRulerView.setRulerData(recordPlays[ball ? 0 : 1], recordPlays[ball ? 1 : 0]);
        // With nothing to play, the ruler goes to 0 and no player starts. Otherwise a pending seek
        // is used once and then cleared, so later filter changes start at 0.
        if (recordPlays[0].isEmpty() && recordPlays[1].isEmpty()) {
            timerHelper.setTime(0);
        } else {
            cbPlayAlarm.setVisibility(View.VISIBLE);
            tvPlayAlarm.setVisibility(View.VISIBLE);
            if (gotoTime > 0) {
                playAtTime(DateTimeUtil.getTimeInDay(gotoTime));
                this.gotoTime = 0;
            } else {
                playAtTime(0);
            }
        }
    }


    /**
     * Returns the time to play for a requested second. Inside any record of either lens, it
     * returns the time itself. Otherwise it returns the earliest start after it across the lenses,
     * or null when no record ends after it. For example, with lens 0 at [100,200) and lens 1 at
     * [300,400): 150 gives 150, 250 gives 300, and 450 gives null.
     */
    private Integer newTimeInDay(int timeInDay) {
        Integer newTimeInDay = null;
        for (List<RecordInfoBean> recordInfoBeans : recordPlays) {
            if (recordInfoBeans.size() <= 0) {
                continue;
            }
            // A lens whose last record ends at or before the time cannot contribute and is
            // skipped.
            if (timeInDay >= recordInfoBeans.get(recordInfoBeans.size() - 1).getEndLen()) {
                continue;
            }

            for (int index = 0; index < recordInfoBeans.size(); index++) {
                RecordInfoBean recordInfoBean = recordInfoBeans.get(index);
                int startLen = recordInfoBean.getStartLen();
                int endLen = recordInfoBean.getEndLen();
                if (startLen <= timeInDay && timeInDay < endLen) {
                    newTimeInDay = timeInDay;
                    break;
                }
                if (startLen >= timeInDay && endLen > timeInDay) {
                    if (newTimeInDay == null) { // 第一个
                        newTimeInDay = startLen;
                    } else {
                        newTimeInDay = Math.min(startLen, newTimeInDay);
                    }
                    break;
                }
            }
        }
        return newTimeInDay;
    }

    @Override
    public void onTime(int time) {
        Integer newTimeInDay = newTimeInDay(time);
        if (newTimeInDay == null) {
            // Past the last record of both lenses, each lens stops and the ruler stays at the tick
            // time.
            for (int posit = 0; posit < recordPlays.length; posit++) {
                if (isNormalPlay[posit]) {
                    isNormalPlay[posit] = false;
                }
                stopPlay(posit);
                timerHelper.setTime(time);
            }
            return;
        }
        int[] fileIndex = new int[]{-1, -1};
        for (int posit = 0; posit < recordPlays.length; posit++) {
            List<RecordInfoBean> recordInfoBeans = recordPlays[posit];
            for (int index = 0; index < recordInfoBeans.size(); index++) {
                RecordInfoBean recordInfoBean = recordInfoBeans.get(index);
                int startLen = recordInfoBean.getStartLen();
                int endLen = recordInfoBean.getEndLen();
                // A time equal to a record's end still matches it unless it is the lens's last
                // record. For example, with [100,200) and [200,300), time 200 selects index 0.
                if (startLen <= newTimeInDay && (newTimeInDay < endLen || newTimeInDay == endLen && index != recordInfoBeans.size() - 1)) {
                    if (time == newTimeInDay && playFileIndex[posit] != null && playFileIndex[posit] == index) {
                        // -2 means the lens is already playing the matching file at this exact
                        // second, so it needs no action.
                        fileIndex[posit] = -2;
                    } else {
                        fileIndex[posit] = index;
                    }
                    break;
                }
                if (startLen >= newTimeInDay) {
                    break;
                }
            }
        }
        // -1 means no file and 0 or more means a file to start; the ruler is only moved when no
        // lens is marked -2.
        boolean notMidFile0 = fileIndex[0] == -1 || fileIndex[0] >= 0;
        boolean notMidFile1 = fileIndex[1] == -1 || fileIndex[1] >= 0;
        if (notMidFile0 && notMidFile1) {
            timerHelper.setTime(newTimeInDay, true);
        }
        for (int posit = 0; posit < 2; posit++) {
            if (fileIndex[posit] == -1) { // 停止
                if (isNormalPlay[posit]) {
                    isNormalPlay[posit] = false;
                }
                if (playFileIndex[posit] != null) {
                    stopPlay(posit);
                }
            } else if (fileIndex[posit] >= 0 && (!isNormalPlay[posit] || playFileIndex[posit] != null)) {
                startPlayVideo(posit, fileIndex[posit], newTimeInDay);
            }
        }
    }

    @Override
    public void onTouchBegin() {
        // The hide message is cancelled so the tooltip stays up for the whole drag.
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
        // Hides the tooltip three seconds after the drag ends, moves the alarm list to the nearest
        // message, and plays from the dropped time.
        handler.sendEmptyMessageDelayed(MSG_WHAT_MSG_SHOW_TIME, 3000);
        adapter.scrollToTime(time, layoutManager, messageRv);
        playAtTime(time);
    }

    /**
     * Unlike onTime, every lens with a matching file is started or seeked, even when it is already
     * on that file, and lenses without a file are stopped.
     */
    private void playAtTime(int time) {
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
        int[] fileIndex = new int[]{-1, -1};
        for (int posit = 0; posit < recordPlays.length; posit++) {
            List<RecordInfoBean> recordInfoBeans = recordPlays[posit];
            for (int index = 0; index < recordInfoBeans.size(); index++) {
                RecordInfoBean recordInfoBean = recordInfoBeans.get(index);
                int startLen = recordInfoBean.getStartLen();
                int endLen = recordInfoBean.getEndLen();
                if (startLen <= newTimeInDay && (newTimeInDay < endLen || newTimeInDay == endLen && index != recordInfoBeans.size() - 1)) {
                    fileIndex[posit] = index;
                    break;
                }
                if (startLen >= newTimeInDay) {
                    break;
                }
            }
        }
        boolean notMidFile0 = fileIndex[0] == -1 || fileIndex[0] >= 0;
        boolean notMidFile1 = fileIndex[1] == -1 || fileIndex[1] >= 0;
        if (notMidFile0 && notMidFile1) {
            timerHelper.setTime(newTimeInDay);
        }
        for (int posit = 0; posit < 2; posit++) {
            if (fileIndex[posit] == -1) { // 停止
                if (isNormalPlay[posit]) {
                    isNormalPlay[posit] = false;
                }
                if (playFileIndex[posit] != null) {
                    stopPlay(posit);
                }
            } else if (fileIndex[posit] >= 0) {
                startPlayVideo(posit, fileIndex[posit], newTimeInDay);
            }
        }
    }

    /**
     * A player that is READY or BUFFERING only seeks. Any other player is stopped if it had a
     * file, then loaded with the whole day from fromTime to toTime (86399 seconds later) with the
     * offset in milliseconds, and started. For example, 29730 gives 29730000 ms.
     */
    private void startPlayVideo(int posit, int fileIndex, int newTimeInDay) {
        // Starting any lens clears the shared pause flag.
        isPlayerPause = false;
        Integer oldPlayFileIndex = playFileIndex[posit];
        playFileIndex[posit] = fileIndex;
        isNormalPlay[posit] = true;
        textureViewContainers[posit].normalRecord();
        if (players[posit].getPlayerState() != LVPlayerState.STATE_READY && players[posit].getPlayerState() != LVPlayerState.STATE_BUFFERING) {
            LogUtils.i(TAG, posit + "start:" + newTimeInDay);
            textureViewContainers[posit].showProgress();
            int fromTime = (int) (DateTimeUtil.formatDate(year, month, day) / 1000);
            int toTime = fromTime + 24 * 3600 - 1;
            if (oldPlayFileIndex != null) {
                players[posit].stop();
            }
            players[posit].setDataSourceByLocalRecordTime(posit == 0 ? iotId0 : iotId1,
                    fromTime, toTime, newTimeInDay * 1000L, 0);
            players[posit].start();
        } else {
            LogUtils.i(TAG, posit + "seekTo:" + newTimeInDay);
            players[posit].seekTo(newTimeInDay * 1000L);
        }
    }

    @OnClick({R.id.ivFullPause, R.id.ivPause})
    void ivPause() {
        // Any pending 4G close is cancelled first; resuming re-arms it for a fresh 15 minutes.
        handler.removeMessages(MSG_WHAT_4G_CLOSE0);
        if (isPlayerPause) {
            isPlayerPause = false;
            start4GTimer();
            ivPause.setImageResource(R.drawable.ico_back_pause_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_pause);
            // b stays null when no lens was touched, becomes true when any ready lens resumed, and
            // false when lenses were only retried. The timer restarts only on a real resume; after
            // retries it just re-sets the ruler and waits for STATE_READY to start.
            Boolean b = null;
            for (int posit = 0; posit < playerReady.length; posit++) {
                if (playerReady[posit] && players[posit].getPlayerState() != LVPlayerState.STATE_ENDED) {
                    players[posit].resume();
                    b = true;
                } else if (isNormalPlay[posit]) {
                    retryPlayer(posit);
                    if (b == null) {
                        b = false;
                    }
                }
            }
            if (b != null && b) {
                timerHelper.startTimer(speed);
            } else if (b != null) {
                timerHelper.setTime(timerHelper.getTime());
            }
        } else if (!(playerReady[0] || playerReady[1])) {
            start4GTimer();
            playAtTime(timerHelper.getTime()); // 方便播放有内容时刷新
        } else {
            // Pausing affects only ready lenses that have not ended, and it stops the ruler timer.
            isPlayerPause = true;
            ivPause.setImageResource(R.drawable.ico_back_play_nor);
            ivFullPause.setImageResource(R.drawable.icon_f_back1_play);
            for (int posit = 0; posit < playerReady.length; posit++) {
                if (playerReady[posit] && players[posit].getPlayerState() != LVPlayerState.STATE_ENDED) {
                    players[posit].pause();
                }
            }
            timerHelper.stopTimer();
        }
    }

    /**
     * Restarts one lens at the ruler time when a record strictly contains it. Unlike onTime, an
     * end equal to the time does not match, and when nothing matches only the overlay is hidden.
     */
    private void retryPlayer(int posit) {
        textureViewContainers[posit].hideUI();
        int time = timerHelper.getTime();
        List<RecordInfoBean> recordInfoBeans = recordPlays[posit];
        for (int index = 0; index < recordInfoBeans.size(); index++) {
            RecordInfoBean recordInfoBean = recordInfoBeans.get(index);
            int startLen = recordInfoBean.getStartLen();
            int endLen = recordInfoBean.getEndLen();
            if (startLen <= time && time < endLen) {
                startPlayVideo(posit, index, time);
                break;
            }
            if (startLen >= time) {
                break;
            }
        }
    }

    /**
     * Clears all playback state for a new day: it stops both lenses, removes the overlays, resets
     * speed to 1x, empties both record lists, and resets the ruler to 0.
     */
    private void releasePlay() {
        stopPlay();
        for (RecordTextureViewContainer textureViewContainer : textureViewContainers) {
            textureViewContainer.normalRecord();
        }
        selectSpeed(1, R.drawable.icon_speed_1x, R.drawable.icon_full_speed_1x);
        for (int posit = 0; posit < recordAlls.length; posit++) {
            recordAlls[posit].clear();
            recordPlays[posit].clear();
            isNormalPlay[posit] = false;
        }
        timerHelper.setTime(0);
        timeRulerView.setRulerData(null, null);
        timeRulerView.reset();
    }

    private void stopPlay() {
        stopPlay(0);
        stopPlay(1);
    }

    private void stopPlay(int posit) {
        LogUtils.i(TAG, "stop:" + posit);
        // A paused state also stops the other lens. The flag is cleared before the call, so the
        // recursion goes only one level deep.
        if (isPlayerPause) {
            isPlayerPause = false;
            stopPlay(posit == 0 ? 1 : 0);
        }
        playFileIndex[posit] = null;
        // The order matters: playerReady is cleared before the readiness check at the end, so the
        // timer stops once neither lens is ready.
        screenIconEnable(false, posit);
        recordHelper.stopRecord();
        players[posit].stop();
        // Only a lens that should be playing shows the retry overlay; lenses without records keep
        // their no-record overlay.
        if (isNormalPlay[posit]) {
            textureViewContainers[posit].showRetry();
        }
        if (!(playerReady[0] || playerReady[1])) {
            timerHelper.stopTimer();
        }
    }

    // 全屏 ----------------------------

    @OnClick(R.id.tvExpand)
    void tvExpand() {
        // Collapsing hides playerSpace and the lower picture, leaving only the lens chosen by
        // ball; changeLink applies the change.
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

    @OnClick({R.id.ivVoice, R.id.ivFullVoice})
    void clickVoice() {
        voiceOpen = !voiceOpen;
        setVoice(voiceOpen);
    }

    /**
     * The argument changes only the icons. Muting follows voiceOpen and speed through
     * checkVoiceOpen, so checkSpeed can grey the icons at high speed without losing the user's
     * choice.
     */
    private void setVoice(boolean voice) {
        checkVoiceOpen();
        ivVoice.setImageResource(voice ? R.drawable.icon_f_voice_yes : R.drawable.icon_f_voice_no);
        ivFullVoice.setImageResource(voice ? R.drawable.icon_f_voice_yes_circle : R.drawable.icon_f_voice_no_circle);
    }

    private void checkVoiceOpen() {
        // At most one lens is audible: lens 0 when it is ready, otherwise lens 1, and only at
        // speed 1 with sound turned on.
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

    private void start4GTimer() {
        // Only for 4G devices, and only when no close message is already pending, so repeated
        // READY states do not extend the 15-minute window.
        if (!isFinishing() && DeviceUtil.deviceIs4G(deviceInfo) && !handler.hasMessages(MSG_WHAT_4G_CLOSE0)) {
            handler.removeMessages(MSG_WHAT_4G_CLOSE0);
            handler.sendEmptyMessageDelayed(MSG_WHAT_4G_CLOSE0, timeMin4G);
        }
    }

    @OnClick(R.id.ivFull)
    void clickFullScreen() {
        // Only the orientation is requested here; the layout switch itself happens in
        // setFullScreen.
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
            parentPlay1Lp2.leftMargin = leftMargin;
            parentPlay1Lp2.topMargin = topMargin;
            changeVisibility();
            changeLink();
            changeSelect();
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
        textureViewContainers[0].textureView().zoomOut(false); // 每次都置为1
        textureViewContainers[1].textureView().zoomOut(false); // 每次都置为1
    }

    private void changeLink() {
        // Full screen shows both pictures, the selected one filling the screen and the other in
        // the small window, with the record panel at the right. Portrait stacks them by ball and
        // centres the record panel over the lower picture.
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
            parentPlay0.setVisibility(expand || ball ? View.VISIBLE : View.GONE);
            parentPlay1.setVisibility(!expand && ball ? View.GONE : View.VISIBLE);
            int width = ScreenUtil.getScreenWidth(context);
            // For a 607 px picture height, if 112 dp converts to 336 px, the margin is (607 - 336)
            // / 2 = 135 px.
            layoutRecordLp1.bottomMargin = (width * 9 / 16 - DisplayUtil.dip2px(RecordSdQpcActivity.this, 112)) / 2;
            layoutRecord.setLayoutParams(layoutRecordLp1);
        }
    }

    private void changeSelect() {
        // In full screen the selected lens goes into the large container and the other into the
        // small one; in portrait each lens returns to its own container.
        if (isFullScreen) {
            VideoHelper.addView(playerContainer0, textureViewContainers[selectPtz ? 0 : 1],
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            VideoHelper.addView(playerContainer1, textureViewContainers[selectPtz ? 1 : 0],
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            VideoHelper.addView(playerContainer0, textureViewContainers[0],
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            VideoHelper.addView(playerContainer1, textureViewContainers[1],
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        setSelectFrame();
    }

    private void setSelectFrame() {
        // Only the small full-screen window gets a white frame; portrait shows no frame.
        if (isFullScreen) {
            qpcFrameView0.clearFrame();
            qpcFrameView1.whiteFrame();
        } else {
            qpcFrameView0.clearFrame();
            qpcFrameView1.clearFrame();
        }
    }

    // other -----------------------------

    private void queryRecordByDate(Calendar calendar) {
        if (!DeviceConfigHelper.getInstance().getDeviceSupportDateList(iotId)) {
            return;
        }
        final int ty = calendar.get(Calendar.YEAR);
        final int tm = calendar.get(Calendar.MONTH) + 1;
        final String yearMonth = ty + "" + (tm <= 9 ? "0" : "") + tm;
        if (querySets.contains(yearMonth)) {
            return;
        }
        JcpHelper jcp = new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String requestTag, int requestCode, boolean isSuccess, String result) {
                if (!isSuccess || TextUtils.isEmpty(result)) return;
                querySets.add(yearMonth);
                // Everything except digits and commas is removed, and each comma-separated day
                // becomes midnight milliseconds in markDays; non-numeric pieces are skipped.
                String s = result.replaceAll("[^\\d,]", "");
                for (String sday : s.split(",")) {
                    try {
                        markDays.add(DateTimeUtil.formatDate(ty, tm, Integer.parseInt(sday)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // The marks are pushed to the calendar only while it is open; otherwise tvDate
                // applies them when the calendar is shown.
                if (!calendarViewHelper.getDialog().isShowing()) {
                    return;
                }
                calendarViewHelper.setMarkDays(new ArrayList<>(markDays));
            }
        });
        String JCP_PROTOCOL = String.format("queryrecord -act list -month %s", yearMonth);
        jcp.sendJCPCmd(0, JCP_PROTOCOL, JcpDataType.GET_DATA);
    }

    /**
     * Marked days and queried months are kept for the activity's lifetime and are shared by every
     * month the calendar shows.
     */
    private Set<Long> markDays = new HashSet<>();
    private Set<String> querySets = new HashSet<>();
    private Long markTime = null;
    private CalendarViewHelper calendarViewHelper;
    /**
     * Picking a day closes the calendar and loads that day with no seek; the month arrows only
     * fetch marks for the newly shown month.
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

    private DatePickerDialog dateDialog;

    @OnClick({R.id.tvDate, R.id.tvDateFull})
    void tvDate() {
        // Devices with a date list get the marking calendar; others get a plain DatePickerDialog,
        // created lazily and reset to the current day before each show.
        if (DeviceConfigHelper.getInstance().getDeviceSupportDateList(iotId)) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DATE, day);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.YEAR, year);
            calendarViewHelper.show();
            calendarViewHelper.setSelectedDay(calendar.getTimeInMillis());
            calendarViewHelper.setMarkDays(new ArrayList<>(markDays));
            queryRecordByDate(calendar);
        } else {
            if (dateDialog == null) {
                dateDialog = new DatePickerDialog(RecordSdQpcActivity.this,
                        android.R.style.Theme_Material_Light_Dialog, (datePicker, syear, smonth, sdayOfMonth) -> {
                    if (dateDialog != null && dateDialog.isShowing()) {
                        dateDialog.dismiss();
                        dateDialog = null;
                    }
                    // DatePicker months are 0-based and are converted to 1-based. Dates that
                    // validDate rejects show a toast, and picking the day already shown does not
                    // reload.
                    smonth = smonth + 1;
                    if (!DateUtil.validDate(syear, smonth, sdayOfMonth)) {
                        ToastUtil.show(R.string.record_date_bigger_than_today);
                        return;
                    }
                    if (year != syear || month != smonth || day != sdayOfMonth) {
                        Calendar cl = Calendar.getInstance();
                        cl.set(syear, smonth - 1, sdayOfMonth);
                        setDayTime(cl);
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
        calendar.set(Calendar.DATE, day - 1);
        // The final set overrides the earlier DATE set, and add rolls across month and year
        // boundaries; for example, day 1 of month 3 becomes the last day of month 2.
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        setDayTime(calendar);
    }

    @OnClick({R.id.ivDateNext, R.id.ivDateNextFull})
    void ivDateNext() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, day + 1);
        // Same roll-over as ivDatePre; setDayTimeReal disables this button on today.
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        setDayTime(calendar);
    }

    @OnClick(R.id.ivCloud)
    void viewCloud() {
        // Uses the same rule that enables ivCloud in initViews.
        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE ||
                SharePermissionUtil.hasCloudPermission(permissionList)) {
            DeviceUtil.openCloud(this, true, deviceInfo, null, null, true);
        }
    }

    private void sdcardServer() {
        // Only owned devices without TFCarShow support open the SD card screen, matching the
        // title-button rule in initDeviceData.
        if (deviceInfo.getDeviceGetType() != DeviceShareType.MINE) {
            return;
        }
        if (DeviceConfigHelper.getInstance().getDeviceSupportTFCarShow(deviceInfo.getIotId())) {
            return;
        }
        Intent intent = new Intent(this, SDInfoActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("mDeviceIsNvr", false);
        RecordSdQpcActivity.this.startActivity(intent);
    }

    @OnClick({R.id.ivCapture, R.id.ivFullCapture})
    void ivCapture() {
        // After storage permission is granted, both players are wrapped and passed with the upper
        // lens first, following ball.
        PermitUtil.request(this, PermitType.STORAGE, strings -> {
            PlayerVodImpl playerVod0 = new PlayerVodImpl(players[0]);
            PlayerVodImpl playerVod1 = new PlayerVodImpl(players[1]);
            recordHelper.clickCapture(ball ? playerVod0 : playerVod1, ball ? playerVod1 : playerVod0, iotId);
        });
    }

    @OnClick({R.id.ivRecord, R.id.ivFullRecord})
    void ivRecord() {
        // Recording uses the same upper-lens-first order as capture; the icon state comes back
        // through recordListener.
        PermitUtil.request(this, PermitType.STORAGE, strings -> {
            PlayerVodImpl playerVod0 = new PlayerVodImpl(players[0]);
            PlayerVodImpl playerVod1 = new PlayerVodImpl(players[1]);
            recordHelper.clickRecord(ball ? playerVod0 : playerVod1, ball ? playerVod1 : playerVod0, iotId);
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

    private PopupWindowHelper popupWindowHelperSpeed;

    @OnClick({R.id.ivSpeed, R.id.ivFullSpeed})
    void ivSpeed(View v) {
        // The popup opens only when the device supports multi-speed, the same check that makes the
        // buttons visible in onDeviceLoadedConfig.
        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId)) {
            popupWindowHelperSpeed.showFromTopCenter(v);
        }
    }

    /**
     * Sets the icons and speed, restarts the ruler timer at the new rate only if it is running,
     * and applies the speed to both players; checkSpeed then updates audio.
     */
    private void selectSpeed(int s, int page, int full) {
        popupWindowHelperSpeed.dismiss();
        ivSpeed.setImageResource(page);
        ivFullSpeed.setImageResource(full);
        speed = s;
        if (timerHelper.isStart()) {
            timerHelper.startTimer(speed);
        }
        for (LVVodPlayer player : players) {
            player.setPlaybackSpeed(speed);
        }
        checkSpeed();
    }

    private void checkSpeed() {
        // Audio is only available at 1x; at higher speeds both players are muted and the voice
        // buttons are disabled.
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
    public void onScaleChanged(float scale, boolean isMinScale, boolean isMaxScale) {
        ivZoomOut.setEnabled(!isMinScale);
        ivZoomOutFull.setEnabled(!isMinScale);
        ivZoomIn.setEnabled(!isMaxScale);
        ivZoomInFull.setEnabled(!isMaxScale);
    }

    /**
     * Recording tints the portrait button with the app color and switches the full-screen icon to
     * stop.
     */
    private RecordQpcHelper.Listener recordListener = isRecord -> {
        if (isRecord) {
            ivRecord.setColorFilter(getResources().getColor(R.color.comm_color));
            ivFullRecord.setImageResource(R.drawable.icon_stop_record1);
        } else {
            ivRecord.setColorFilter(Color.WHITE);
            ivFullRecord.setImageResource(R.drawable.icon_f_record_circle);
        }
    };

    private void onDeviceLoadedConfig() {
        // The speed buttons are never hidden here; they only become visible once the config says
        // multi-speed is supported.
        if (DeviceConfigHelper.getInstance().getDeviceSupportMultiple(iotId)) {
            ivSpeed.setVisibility(View.VISIBLE);
            ivFullSpeed.setVisibility(View.VISIBLE);
        }
    }

    private void noSdCard() {
        // Lens 0 shows the no-SD-card overlay and lens 1 shows noRecord(false), and the controls
        // stay hidden.
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        textureViewContainers[0].noSdCard();
        textureViewContainers[1].noRecord(false);
        layoutBottom.setVisibility(View.GONE);
        layoutVideoFun.setVisibility(View.GONE);
    }

    private void changeVisibility() {
        // Every mode-specific view is hidden first, then only the set for the current mode is
        // shown again.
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
        // Tapping an alarm moves the ruler and plays both lenses at that alarm's time of day.
        adapter = new RecordAdapter(deviceInfo, this, messageList, bean -> {
            timerHelper.setTime(bean.getTimeInDay());
            playAtTime(bean.getTimeInDay());
        });
        layoutManager = new LinearLayoutManager(this);
        messageRv.setLayoutManager(layoutManager);
        messageRv.setAdapter(adapter);
    }

    private RecordMessagePageUtil messagePageUtil = new RecordMessagePageUtil();
    private List<MsgAlarmBean> messageList = new ArrayList<>();
    private RelativeLayout.LayoutParams layoutRecordLp1;
    private RelativeLayout.LayoutParams layoutRecordLp2;
    private long gotoTime2;

    private void loadMessage() {
        // Alarm messages are requested for both lens ids for the current day. The list is cleared
        // at once so the previous day's items disappear while loading.
        final String[] iotIds = new String[]{iotId0, iotId1};
        messageList.clear();
        adapter.notifyDataSetChanged();
        messageRv.scrollToPosition(0);
        {
            // The seek is taken once and then zeroed, so only the first load after opening scrolls
            // to it.
            long scrollTime = this.gotoTime2;
            this.gotoTime2 = 0;
            messagePageUtil.request(iotIds, year, month, day, (y, m, d, messageBeans) -> runOnUiThread(() -> {
                // Results for a day other than the one now shown, or arriving after finishing, are
                // ignored.
                if (year == y && month == m && day == d && !isFinishing()) {
                    messageList.clear();
                    messageList.addAll(messageBeans);
                    adapter.notifyDataSetChanged();
                    if (scrollTime > 0) {
                        adapter.scrollToTime(DateTimeUtil.getTimeInDay(scrollTime), layoutManager, messageRv);
                    } else {
                        messageRv.scrollToPosition(0);
                    }
                }
            }));
        }
    }

}
