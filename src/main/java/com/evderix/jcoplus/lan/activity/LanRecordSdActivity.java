/*
 * Plays back the SD-card recordings of one LAN camera for one chosen day. onCreate finds the
 * device by the "iotId" extra and sends JCP commands: one for the disk list, one for device
 * options, then pages of searchfilecfg queries for the day. The returned file names become
 * RecordInfoBean entries whose start and end are seconds since that day's midnight. The filtered
 * list feeds the time ruler. Each TimerRulerHelper tick goes to onTime, which finds the file
 * covering that second and starts RTSP playback through LanPlayer with a seek offset.
 * year/month/day, recordPlay, playFileIndex and isNormalPlay are the state these paths share.
 */
package com.evderix.jcoplus.lan.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.constant.RecordType;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.activity.BaseVideoActivity;
import com.evderix.jcoplus.ipcview.bean.RecordInfoBean;
import com.evderix.jcoplus.ipcview.util.VideoHelper;
import com.evderix.jcoplus.ipcview.view.RecordTextureViewContainer;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureListenerImpl;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.jcoplus.ipcview.view.opengl.GLType;
import com.evderix.jcoplus.lan.bean.LanDevBean;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.lan.utils.LanPlayer;
import com.evderix.jcoplus.lan.utils.LanRecordHelper;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.timeruler.DetectorUtil;
import com.evderix.jcoplus.ui.timeruler.TimeRulerView;
import com.evderix.jcoplus.ui.timeruler.TimerRulerHelper;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.LanJcpHelper;
import com.zxing.DisplayUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The timer listener gets three calls: onTime for each tick of the running timer, playTime when
 * the ruler asks to jump to a second, and onScaleChanged when the ruler zoom changes.
 */
public class LanRecordSdActivity extends BaseVideoActivity implements TimerRulerHelper.TimerListener {
    private final String TAG = "RecordSDActivityTAG";

    @BindView(R.id.playerContainer)
    RelativeLayout playerContainer;
    @BindView(R.id.layoutTopFull)
    View layoutTopFull;
    @BindView(R.id.tvTitleFull)
    TextView tvTitleFull;
    @BindView(R.id.layoutPlayer)
    RelativeLayout layoutPlayer;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(skin.support.R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.layoutTimeInfo)
    View layoutTimeInfo;
    @BindView(R.id.tvTimeInfo)
    TextView tvTimeInfo;
    @BindView(R.id.timeRulerView)
    TimeRulerView timeRulerView;
    @BindView(R.id.layoutTimeRulerViewFull)
    FrameLayout layoutTimeRulerViewFull;
    @BindView(R.id.layoutTimeRulerView)
    FrameLayout layoutTimeRulerView;
    @BindView(R.id.layoutBottomFull)
    View layoutBottomFull;
    @BindView(R.id.layoutDateFull)
    View layoutDateFull;
    @BindView(R.id.ivDatePreFull)
    ImageView ivDatePreFull;
    @BindView(R.id.tvDateFull)
    TextView tvDateFull;
    @BindView(R.id.ivDateNextFull)
    ImageView ivDateNextFull;
    @BindView(R.id.layoutZoomFull)
    View layoutZoomFull;
    @BindView(R.id.ivZoomOutFull)
    ImageView ivZoomOutFull;
    @BindView(R.id.ivZoomInFull)
    ImageView ivZoomInFull;
    @BindView(R.id.ivBackFull)
    View ivBackFull;
    @BindView(R.id.layoutRightFull)
    View layoutRightFull;
    @BindView(R.id.ivFullRecord)
    ImageView ivFullRecord;
    @BindView(R.id.ivFullCapture)
    ImageView ivFullCapture;
    @BindView(R.id.layoutRecord)
    View layoutRecord;
    @BindView(R.id.llRecordTime)
    View llRecordTime;
    @BindView(R.id.tvRecordTime)
    TextView tvRecordTime;
    @BindView(R.id.ivVoice)
    ImageView ivVoice;
    @BindView(R.id.ivRecord)
    ImageView ivRecord;
    @BindView(R.id.ivCapture)
    ImageView ivCapture;
    @BindView(R.id.ivZoomIn)
    ImageView ivZoomIn;
    @BindView(R.id.ivZoomOut)
    ImageView ivZoomOut;
    @BindView(R.id.ivPause)
    ImageView ivPause;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.ivDateNext)
    ImageView ivDateNext;
    @BindView(R.id.layoutShowSnap)
    View layoutShowSnap;
    @BindView(R.id.ivSnapPlay)
    ImageView ivSnapPlay;
    @BindView(R.id.ivSnapShow)
    ImageView ivSnapShow;
    @BindView(R.id.layoutDate)
    View layoutDate;
    @BindView(R.id.layoutZoom)
    View layoutZoom;
    @BindView(R.id.layoutBottom)
    View layoutBottom;
    @BindView(R.id.layoutBottom2)
    View layoutBottom2;
    @BindView(R.id.ivDatePre)
    ImageView ivDatePre;
    @BindView(R.id.ivFullVoice)
    ImageView ivFullVoice;
    @BindView(R.id.ivFull)
    ImageView ivFull;
    @BindView(R.id.cbPlayAlarm)
    CheckBox cbPlayAlarm;
    @BindView(R.id.tvPlayAlarm)
    TextView tvPlayAlarm;

    /**
     * Fixed at 1 and only passed on to capture.
     */
    private int channel = 1;
    private RecordTextureViewContainer textureViewContainer;
    private boolean isPlayerPause = false;
    /**
     * Set only through screenIconEnable, so the record/capture buttons and the pause icon always
     * follow it.
     */
    private boolean playerReady = false;
    private boolean isFullScreen = false;
    private boolean voiceOpen = false;
    /**
     * Stays 1 in this class. It is passed to startTimer, and checkSpeed allows audio only while it
     * equals 1.
     */
    private int speed = 1;

    /**
     * Month is 1-based here (Calendar.MONTH + 1) and turned back with month - 1 whenever a
     * Calendar or the date picker is set. queryRecord also compares these fields to drop replies
     * for a day that is no longer selected.
     */
    private int year, month, day;
    private LanRecordHelper recordHelper;
    private TimerRulerHelper timerHelper;
    /**
     * True plays every file. Checking cbPlayAlarm clears it, so checkPlayRecord keeps only
     * ALERT_RECORD entries.
     */
    private boolean isPlayAll = true;
    /**
     * Every parsed file of the day, sorted by start time.
     */
    private final List<RecordInfoBean> recordAll = new ArrayList<>();
    /**
     * The filtered subset that the ruler draws and that onTime, playAtTime and startPlayVideo
     * index into. playFileIndex is an index into this list, or null while nothing is playing.
     */
    private final List<RecordInfoBean> recordPlay = new ArrayList<>();
    private Integer playFileIndex = null;
    /**
     * True while recordPlay has entries and playback has not run past the last one. stopPlay shows
     * the retry UI only when it is set.
     */
    private boolean isNormalPlay = false;
    private final long timeMin4G = 15 * DateUtils.MINUTE_IN_MILLIS;

    private String iotId;
    private LanPlayer player;
    private LanDevBean device;

    private DatePickerDialog dateDialog;
    private int diskIndex;
    /**
     * Set in onPause so that onResume restarts playback only after a real pause, not on the first
     * resume after onCreate.
     */
    private boolean isActivityPaused;

    /**
     * Lp1 is the portrait pair, taken from the inflated layout. Lp2 is the full-screen pair built
     * in initViews. setFullScreen swaps between them.
     */
    private RelativeLayout.LayoutParams parentPlayLp1, parentPlayLp2, layoutRecordLp1, layoutRecordLp2;
    private static final int MSG_WHAT_MSG_SHOW_TIME = 42;
    /**
     * On the main looper, so the delayed hide of the time label that playTime schedules runs on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_MSG_SHOW_TIME) {
                tvTimeInfo.setVisibility(View.INVISIBLE);
            }
        }
    };
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_record_sd);
        context = this;
        // Binding must happen before initData, because initData and the helpers it builds use the
        // bound views.
        ButterKnife.bind(this);

        initData();
        if (!ScreenUtil.isScreenPortrait(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Returns false and removes the activity from the stack when the extra or the device is
     * missing; otherwise builds views, the player and the device queries. The current date seeds
     * the selection; for example, Calendar.MONTH 2 (March) becomes month 3.
     */
    private boolean initData() {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DATE);

        // recordHelper drives local recording and snapshots with the given views. recordListener
        // is a field initializer, so it is already set when this runs from onCreate.
        recordHelper = new LanRecordHelper(this, llRecordTime, tvRecordTime, layoutShowSnap, ivSnapShow, ivSnapPlay, recordListener);
        timerHelper = new TimerRulerHelper(timeRulerView, this);

        Intent intent = (getIntent() == null) ? new Intent() : getIntent();
        iotId = intent.getStringExtra("iotId");
        device = LanDevHelper.findDevice(iotId);
        player = new LanPlayer(this, device, 6);
        player.setIsRecord(1);
        if (iotId == null || device == null) {
            ActivityStackUtil.remove(this);
            return false;
        } else {
            initViews();
            initPlayer();
            // Kept hidden until the disk-info reply in initDevice decides whether to show it.
            scrollView.setVisibility(View.GONE);
            initDevice();
        }
        return true;
    }

    private void initViews() {
        tlTitle.setTitleText(device.ip);
        tvTitleFull.setText(device.ip);
        tlTitle.setLeftButtonListener(view -> onBackPressed());
        tlTitle.setRightVisibility(View.GONE);
        tlTitle.setRightBackground(R.drawable.ico_top_card);
        tlTitle.setRightButtonListener(view -> sdcardServer());

        int width = ScreenUtil.getScreenWidth(context);
        parentPlayLp1 = (RelativeLayout.LayoutParams) layoutPlayer.getLayoutParams();
        // Gives the portrait player a 16:9 box: a 1080 px wide screen gets 1080 * 9 / 16 = 607 px
        // in integer division.
        parentPlayLp1.height = width * 9 / 16;
        layoutPlayer.setLayoutParams(parentPlayLp1);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. In addRule, -1 is RelativeLayout.TRUE, so
        // the full-screen record panel sits at the right edge, centred vertically, 70 dp in.
        parentPlayLp2 = new RelativeLayout.LayoutParams(-1, -1);
        layoutRecordLp1 = (RelativeLayout.LayoutParams) layoutRecord.getLayoutParams();
        layoutRecordLp2 = new RelativeLayout.LayoutParams(-2, -2);
        layoutRecordLp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        layoutRecordLp2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        layoutRecordLp2.rightMargin = DisplayUtil.dip2px(LanRecordSdActivity.this, 70.0F);

        // Toggling the alarm filter rebuilds recordPlay and restarts playback from the first
        // matching file.
        cbPlayAlarm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isPlayAll = !isChecked;
            checkPlayRecord();
        });

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Decoded YUV frames go straight into the texture view. Retry taps, single taps, state changes
     * and errors all route back into this activity's playback methods. It ends with
     * changeVisibility and releasePlay, so the screen starts with an empty ruler.
     */
    private void initPlayer() {
        textureViewContainer = new RecordTextureViewContainer(this, GLType.FULL, true);
        playerContainer.addView(textureViewContainer, new RelativeLayout.LayoutParams(-1, -1));
        player.setYuvListener((width, height, data) -> textureViewContainer.textureView().drawYuvData(data, width, height));
        textureViewContainer.setRetryListener(view -> retryPlayer());
        textureViewContainer.textureView().setOnZoomableTextureListener(new ZoomableTextureListenerImpl() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent motionEvent) {
                // In full screen, a tap hides all four overlays if the top one is showing, and
                // otherwise restores them through changeVisibility. In portrait the tap is
                // consumed without effect.
                if (isFullScreen) {
                    if (layoutTopFull.getVisibility() == View.VISIBLE) {
                        layoutTopFull.setVisibility(View.GONE);
                        layoutTimeRulerViewFull.setVisibility(View.GONE);
                        layoutBottomFull.setVisibility(View.GONE);
                        layoutRightFull.setVisibility(View.GONE);
                    } else
                        changeVisibility();
                }
                return true;
            }
        });
        player.setStateListener(state -> {
            switch (state) {
                // The ruler timer starts only once the stream is READY, so time does not advance
                // while a file is still connecting.
                case READY:
                    textureViewContainer.hideUI();
                    screenIconEnable(true);
                    textureViewContainer.textureView().startPlay();
                    timerHelper.startTimer(speed);
                    checkSpeed();
                    break;
                // At the end of a stream, the player, the audio, the ruler timer and any local
                // recording are all stopped.
                case ENDED:
                    screenIconEnable(false);
                    textureViewContainer.textureView().stopPlay();
                    player.stop();
                    player.stopAudio();
                    stopPlay();
                    recordHelper.stopRecord();
                    break;
                default:
                    break;
            }
        });
        player.setErrorListener(errorCode -> {
            stopPlay();
            // no error toast once playback has run past the last record
            if (!recordPlay.isEmpty() && timerHelper.getTime() >= recordPlay.get(recordPlay.size() - 1).getEndLen()) {
            } else {
                ToastUtil.show(R.string.video_load_error);
            }
        });
        changeVisibility();
        releasePlay();
    }

    /**
     * Both playback start (READY) and stopPlay pass through here, keeping playerReady and the
     * buttons in step.
     */
    private void screenIconEnable(boolean enable) {
        LogUtils.d("screenIconEnable:" + enable);
        playerReady = enable;
        refreshPermit();
    }

    private void refreshPermit() {
        boolean activeAll = playerReady;
        VideoHelper.setEnabled(activeAll, ivRecord, ivFullRecord, ivCapture, ivFullCapture);
        if (activeAll) {
            // The pause icon is shown while playable, the play icon otherwise.
            ivPause.setImageResource(R.drawable.ico_back_pause_nor);
        } else {
            ivPause.setImageResource(R.drawable.ico_back_play_nor);
        }
    }

    private void sdcardServer() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isActivityPaused) {
            isActivityPaused = false;
            // AppHelper.formatedSD is a shared flag. When it is set, the day list is reloaded
            // instead of resuming, and the flag is cleared so this happens only once.
            if (AppHelper.formatedSD) {
                AppHelper.formatedSD = false;
                resetDevice();
            } else {
                // Resumes at the second the ruler was left on.
                playAtTime(timerHelper.getTime());
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        isActivityPaused = true;
        // Clearing this before stopPlay keeps the retry overlay from showing while the activity is
        // in the background.
        isNormalPlay = false;
        stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timerHelper.destroy();
        recordHelper.stopRecord();
        player.stop();
        player.destroy();
        // Removing pending messages keeps the delayed hide from touching tvTimeInfo after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Sends two independent JCP requests whose replies can arrive in either order. The disk list
     * decides what happens next: on a failed or empty reply, a toast is shown but the day is still
     * loaded; with no disk name, the no-SD-card state is shown; with a disk, the list is shown and
     * the day is loaded.
     */
    private void initDevice() {


        // get disk info
        new LanJcpHelper(device, (code, isSuc, msg) -> {
            if (!isSuc || TextUtils.isEmpty(msg)) {
                ToastUtil.show(R.string.get_sd_information_fail);
                scrollView.setVisibility(View.VISIBLE);
                resetDevice();
            } else {
                if (DeviceUtil.getDiskName(msg) == null) {
                    noSdCard();
                } else {
                    tlTitle.setRightVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    resetDevice();
                }
            }
        }).sendJCPCmd(0, "devrecordcfg -act list");


        // get device config info
        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
            onDeviceLoadedConfig();
        } else {
            new LanJcpHelper(device, (code, isSuc, result) -> {
                if (isSuc && !TextUtils.isEmpty(result)) {
                    DeviceConfigHelper.getInstance().setConfigInfo(iotId, result);
                }
                // Called whether or not the request succeeded. Only a successful, non-empty result
                // is stored first.
                onDeviceLoadedConfig();
            }).sendJCPCmd(0, "devappopt -act list");
        }
    }

    private void onDeviceLoadedConfig() {

    }

    /**
     * Rebuilds a Calendar from the stored day and reloads it, for example after a format or a
     * failed disk query.
     */
    private void resetDevice() {
        final Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);
        setDayTime(c);
    }

    /**
     * Every day change passes through here. Reading the Calendar back normalises the date, the
     * yyyy-MM-dd label is written to both layouts, and the next-day buttons are disabled when the
     * day is today.
     */
    private void setDayTime(final Calendar c) {
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DATE);
        tvDate.setText(year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day));
        tvDateFull.setText(year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day));
        boolean isToday = DateUtil.isDateToday(year, month, day);
        ivDateNext.setEnabled(!isToday);
        ivDateNextFull.setEnabled(!isToday);

        loadData();
    }

    /**
     * Clears the previous day's state before querying. The first query uses research 1, startTime
     * is the formatted midnight, and endTime is only the date, because the command adds 23:59:59
     * itself.
     */
    private void loadData() {
        releasePlay();
        loading();
        long timeMs = DateTimeUtil.formatDate(year, month, day);
        if (timeMs >= timeMs + DateUtils.DAY_IN_MILLIS) {
            loadDataSuc(new ArrayList<>());
        } else {
            String startTime = DateTimeUtil.getTimeStringDefaultPattern(timeMs);
            String endTime = year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day);
            queryRecord(year, month, day, 1, startTime, endTime, new ArrayList<>());
        }
    }

    /**
     * Pages through the day's file list, adding names to videos across calls. A reply with
     * complete=1 sends another request with research 0 and the same list; a reply without it ends
     * the paging and converts the list. year, month and day are captured per request, so a reply
     * that arrives after the user changed day is ignored.
     */
    private void queryRecord(final int year, final int month, final int day, int research,
                             final String startTime, final String endTime, final List<String> videos) {
        // Asks for up to 50 items per reply.
        final String cmd = String.format("searchfilecfg -act list -research %d -type 0 -suffix 2 -starttime '%s ' -endtime '%s 23:59:59' -itemnum 50", research, startTime, endTime);
        new LanJcpHelper(device, (code, isSuc, msg) -> {
            // ignore answers for a date that is no longer selected
            if (LanRecordSdActivity.this.year != year || LanRecordSdActivity.this.month != month || LanRecordSdActivity.this.day != day)
                return;
            if (!isSuc || TextUtils.isEmpty(msg)) {
                loadDataErr(null);
            } else {
                try {
                    // The reply is split on ';' into a map. A null map is thrown into the catch
                    // below and reported as a load error.
                    Map<String, String> map = StringUtil.strToMap(msg, ";");
                    if (map == null)
                        throw new Exception();
                    boolean isComplete = DataUtil.convertToInt(map.get("complete"), 0) == 1;
                    int itemNum = DataUtil.convertToInt(map.get("itemnum"), 0);
                    if (itemNum > 0) {
                        // Entries are separated by '#'. At most itemNum entries are read, and only
                        // non-empty ".mp4" names not already collected are kept, so repeated pages
                        // add no duplicates.
                        String[] resultlist = map.get("resultlist").split("#");
                        LogUtils.i(TAG, "Length:" + resultlist.length);
                        for (int i = 0; i < itemNum && i < resultlist.length; i++)
                            if ((!TextUtils.isEmpty(resultlist[i])) && resultlist[i].contains(".mp4") && (!videos.contains(resultlist[i])))
                                videos.add(resultlist[i]);
                    }

                    if (isComplete) {
                        queryRecord(year, month, day, 0, startTime, endTime, videos);
                    } else {
                        String mp4dir = "";
                        // 处理lan设备
                        if (map.containsKey("mp4dir"))
                            mp4dir = DataUtil.convertToString(map.get("mp4dir"), "");

                        // Midnight of the selected day, in seconds, is the zero point for every
                        // startLen and endLen.
                        int startTs = (int) (DateTimeUtil.formatDate(year, month, day) / 1000);
                        List<RecordInfoBean> loadedRecords = new ArrayList<>();
                        for (String v : videos) {
                            // Only 17-character names are parsed. Char 0 is the type, chars 2-7
                            // are HHmmss and chars 9-12 are the length in seconds. For example,
                            // A_083015_0120.mp4 gives startLen 30615, endLen 30735, a 120000 ms
                            // timeLen and ALERT_RECORD, because 'A' or 'W' means alert.
                            if (v.length() != 17) continue;
                            RecordInfoBean recordInfoBean = new RecordInfoBean();
                            // mp4dir, when present, prefixes the name, and the result becomes the
                            // path in the RTSP URL.
                            recordInfoBean.setFileName(mp4dir + v);
                            long ts = DateTimeUtil.convertStringTimeToLong(year + StringUtil.getZeroStr(month) + StringUtil.getZeroStr(day) + v.substring(2, 8), "yyyyMMddHHmmss");
                            int duration = DataUtil.convertToInt(v.substring(9, 13), 0);
                            recordInfoBean.setStartTime(ts);
                            recordInfoBean.setTimeLen(duration * 1000L);
                            recordInfoBean.setStartLen((int) (ts / 1000 - startTs));
                            recordInfoBean.setEndLen(recordInfoBean.getStartLen() + duration);
                            recordInfoBean.setRecordType(v.substring(0, 1).matches("[AW]") ? RecordType.ALERT_RECORD : RecordType.PLAN_RECORD);
                            loadedRecords.add(recordInfoBean);
                        }
                        loadDataSuc(loadedRecords);
                    }
                } catch (Exception e) {
                    loadDataErr(null);
                }
            }
        }).sendJCPCmd(0, cmd);
    }

    /**
     * With a null message, the generic "get info error" string is shown.
     */
    private void loadDataErr(String errMsg) {
        cancelLoading();
        ToastUtil.show(errMsg == null ? getString(R.string.get_info_error) : errMsg);
    }

    /**
     * Replaces recordAll with the new day's files sorted by ascending start time, which the scans
     * in onTime and playAtTime depend on, then applies the filter.
     */
    private void loadDataSuc(List<RecordInfoBean> records) {
        LogUtils.i(TAG, "recordList:" + records.size());
        cancelLoading();
        recordAll.clear();

        recordAll.addAll(records);
        Collections.sort(recordAll, (o1, o2) -> (int) (o1.getStartTime() - o2.getStartTime()));

        checkPlayRecord();
    }

    /**
     * Rebuilds recordPlay from recordAll using isPlayAll. An empty result shows the no-record
     * overlay and parks the ruler at 0. Otherwise the alarm checkbox is shown and playback starts
     * at second 0, which playAtTime moves to the first file's startLen. Nothing here hides the
     * checkbox again.
     */
    private void checkPlayRecord() {
        recordPlay.clear();
        for (RecordInfoBean iterator : recordAll) {
            if (isPlayAll || iterator.getRecordType() == RecordType.ALERT_RECORD) {
                recordPlay.add(iterator);
            }
        }
        if (recordPlay.isEmpty()) {
            isNormalPlay = false;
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
            playAtTime(0);
        }
    }

    /**
     * Each timer tick lands here. Past the last endLen, playback stops and the no-record overlay
     * appears. Otherwise the first file not ending before the tick wins. Inside the current file
     * nothing happens; inside another file it starts there; in a gap it jumps to the next start.
     * With files [100,200) and [300,400), tick 250 starts the second file at 300.
     */
    @Override
    public void onTime(int time) {
        tvTimeInfo.setText(DetectorUtil.secondToSecondStr(time));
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
                if (playFileIndex == null || playFileIndex != i)
                    startPlayVideo(i, time);
                break;
            } else if (startLen >= time && endLen > time) {
                startPlayVideo(i, startLen);
                break;
            }
        }
    }

    /**
     * Shows the time label and restarts its 3-second hide, so repeated jumps keep it visible.
     */
    @Override
    public void playTime(int time) {
        tvTimeInfo.setVisibility(View.VISIBLE);
        handler.removeMessages(MSG_WHAT_MSG_SHOW_TIME);
        handler.sendEmptyMessageDelayed(MSG_WHAT_MSG_SHOW_TIME, 3000);
        playAtTime(time);
    }

    /**
     * Uses the same search as onTime but always restarts the matching file, even the current one,
     * because the requested second is a seek.
     */
    private void playAtTime(int time) {
        tvTimeInfo.setText(DetectorUtil.secondToSecondStr(time));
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
     * Records the file index and computes the seek inside the file as midnight + time seconds -
     * file start, clamped at 0. A file starting at 30615 s asked for second 30675 seeks 60 s; a
     * jump to startLen seeks 0. Local recording is stopped before the stream is switched.
     */
    private void startPlayVideo(int fileIndex, int time) {
        timerHelper.setTime(time);
        tvTimeInfo.setText(DetectorUtil.secondToSecondStr(time));
        isPlayerPause = false;

        playFileIndex = fileIndex;
        isNormalPlay = true;
        textureViewContainer.normalRecord();
        textureViewContainer.showProgress();
        RecordInfoBean recordInfoBean = recordPlay.get(fileIndex);
        long mmsec = DateTimeUtil.formatDate(year, month, day) + time * 1000L - recordInfoBean.getStartTime();
        int seconds = (int) (mmsec > 0 ? mmsec / 1000 : 0);
        LogUtils.i(TAG, "seekSeconds:" + seconds);
        recordHelper.stopRecord();

        player.setPath(getRtspRecordPath(recordInfoBean.getFileName()));
        player.setSeekToSeconds(seconds);
        player.start();
    }

    private String getRtspRecordPath(String path) {
        String ip = device.ip;
        return "rtsp://" + ip + "/" + path;
    }

    /**
     * Retries at the ruler's current second rather than at the file's start.
     */
    private void retryPlayer() {
        textureViewContainer.hideUI();
        playAtTime(timerHelper.getTime());
    }

    /**
     * Stops playback and empties both lists and the ruler, so no earlier day's data stays visible
     * while a new query runs.
     */
    private void releasePlay() {
        stopPlay();
        textureViewContainer.normalRecord();
        recordAll.clear();
        recordPlay.clear();
        isNormalPlay = false;
        timerHelper.setTime(0);
        timeRulerView.setRulerData(null);
        timeRulerView.reset();
    }

    /**
     * Clearing playFileIndex makes the next onTime or playAtTime start a file again. Stopping the
     * timer freezes the ruler at the current second for retry or resume.
     */
    private void stopPlay() {
        isPlayerPause = false;
        playFileIndex = null;
        screenIconEnable(false);
        recordHelper.stopRecord();
        player.stop();
        if (isNormalPlay) textureViewContainer.showRetry();
        timerHelper.stopTimer();
    }

    /**
     * Forces portrait, shows the offline overlay and hides the list below the player.
     */
    private void deviceOffline() {
        if (!ScreenUtil.isScreenPortrait(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        textureViewContainer.deviceOffline();
        scrollView.setVisibility(View.GONE);
    }

    private void noSdCard() {
        if (!ScreenUtil.isScreenPortrait(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        textureViewContainer.noSdCard();
        scrollView.setVisibility(View.GONE);
    }

    /**
     * voiceOpen keeps the user's choice, so checkSpeed can restore it after a speed change.
     */
    @OnClick({R.id.ivVoice, R.id.ivFullVoice})
    void clickVoice() {
        voiceOpen = !voiceOpen;
        setVoice(voiceOpen);
    }

    /**
     * Updates the player's audio and both voice icons together, so portrait and full screen stay
     * in step.
     */
    private void setVoice(boolean open) {
        if (open) player.playAudio();
        else player.stopAudio();
        ivVoice.setImageResource(open ? R.drawable.icon_voice_yes : R.drawable.icon_voice_no);
        ivFullVoice.setImageResource(open ? R.drawable.icon_f_voice_yes_circle : R.drawable.icon_f_voice_no_circle);
    }

    /**
     * Swaps the layout params, and moves the single timeRulerView between the portrait and
     * full-screen containers. It must be detached from its old parent first, because Android
     * rejects adding a view that already has a parent. Zoom is reset on each switch.
     */
    @Override
    public void setFullScreen(boolean fullScreen) {
        super.setFullScreen(fullScreen);
        if (fullScreen) {
            isFullScreen = true;
            changeVisibility();
            layoutPlayer.setLayoutParams(parentPlayLp2);
            layoutRecord.setLayoutParams(layoutRecordLp2);
            VideoHelper.removeView(timeRulerView);
            layoutTimeRulerViewFull.addView(timeRulerView);
        } else {
            isFullScreen = false;
            changeVisibility();
            layoutPlayer.setLayoutParams(parentPlayLp1);
            layoutRecord.setLayoutParams(layoutRecordLp1);
            VideoHelper.removeView(timeRulerView);
            layoutTimeRulerView.addView(timeRulerView);
        }
        textureViewContainer.textureView().zoomOut(false);
    }

    @OnClick(R.id.ivFull)
    void clickFullScreen() {
        // Only the requested orientation changes here; this class's layout swap is in
        // setFullScreen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    }

    @OnClick(R.id.ivBackFull)
    void clickCancelFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    //////////////////////////////// 日期
    @OnClick({R.id.tvDate, R.id.tvDateFull})
    void tvDate() {
        if (dateDialog == null) {
            dateDialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog, (view, y, m, d) -> {
                if (dateDialog != null && dateDialog.isShowing()) {
                    dateDialog.dismiss();
                    dateDialog = null;
                }
                m++;
                if (!DateUtil.validDate(y, m, d)) {
                    ToastUtil.show(R.string.record_date_bigger_than_today);
                } else if (year != y || month != m || day != d) {
                    Calendar c = Calendar.getInstance();
                    c.set(y, m - 1, d);
                    setDayTime(c);
                }
            }, year, month - 1, day);
        }
        if (!dateDialog.isShowing()) {
            // A reused dialog is moved to the currently selected day before showing.
            dateDialog.getDatePicker().updateDate(year, month - 1, day);
            dateDialog.show();
        }
    }

    /**
     * Calendar.add rolls across month and year boundaries; one day before the 1st is the last day
     * of the previous month.
     */
    @OnClick({R.id.ivDatePre, R.id.ivDatePreFull})
    void ivDatePre() {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);
        c.add(Calendar.DATE, -1);
        setDayTime(c);
    }

    @OnClick({R.id.ivDateNext, R.id.ivDateNextFull})
    void ivDateNext() {
        // The button is disabled on today (see setDayTime), which stops this from stepping past
        // today.
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);
        c.add(Calendar.DATE, 1);
        setDayTime(c);
    }

    @OnClick({R.id.ivCapture, R.id.ivFullCapture})
    void ivCapture() {
        DeviceType deviceType = DeviceUtil.getDeviceType(device.pk);
        // APC, SPC and QPC device types set the flag passed to the capture helper.
        boolean isCat = (DeviceType.APC == deviceType || DeviceType.SPC == deviceType || DeviceType.QPC == deviceType);
        recordHelper.clickCapture(player, iotId, channel, isCat);
    }

    @OnClick({R.id.ivRecord, R.id.ivFullRecord})
    void ivRecord() {
        recordHelper.clickRecord(player, iotId);
    }

    /**
     * Switches the record icons in both layouts when recordHelper reports a change in recording
     * state.
     */
    private LanRecordHelper.Listener recordListener = recording -> {
        if (recording) {
            ivRecord.setImageResource(R.drawable.icon_f_stop_record);
            ivFullRecord.setImageResource(R.drawable.icon_stop_record1);
        } else {
            ivRecord.setImageResource(R.drawable.icon_record);
            ivFullRecord.setImageResource(R.drawable.icon_f_record_circle);
        }
    };

    @OnClick(2131297034)
    void clickRecordPlay() {
        recordHelper.clickRecordPlay();
    }

    @OnClick(2131297035)
    void clickPicture() {
        recordHelper.clickPicture();
    }

    /**
     * Allows audio only at speed 1. At any other speed audio is forced off and the voice buttons
     * are disabled, but voiceOpen is left unchanged.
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
     * Disables the zoom-out buttons at the smallest scale and the zoom-in buttons at the largest,
     * in both layouts.
     */
    @Override
    public void onScaleChanged(float scale, boolean isSmallest, boolean isBigest) {
        ivZoomOut.setEnabled(!isSmallest);
        ivZoomOutFull.setEnabled(!isSmallest);
        ivZoomIn.setEnabled(!isBigest);
        ivZoomInFull.setEnabled(!isBigest);
    }

    /**
     * Hides every control set, then shows only the set for the current mode. Portrait shows the
     * title bar, the list and the time info; full screen shows the four overlays.
     */
    private void changeVisibility() {
        tlTitle.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        layoutTimeInfo.setVisibility(View.GONE);

        layoutTopFull.setVisibility(View.GONE);
        layoutTimeRulerViewFull.setVisibility(View.GONE);
        layoutBottomFull.setVisibility(View.GONE);
        layoutRightFull.setVisibility(View.GONE);
        if (isFullScreen) {
            layoutTopFull.setVisibility(View.VISIBLE);
            layoutTimeRulerViewFull.setVisibility(View.VISIBLE);
            layoutBottomFull.setVisibility(View.VISIBLE);
            layoutRightFull.setVisibility(View.VISIBLE);
        } else {
            tlTitle.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            layoutTimeInfo.setVisibility(View.VISIBLE);
        }
    }
}
