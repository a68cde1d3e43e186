/*
 * Plays back a LAN device's SD-card recordings for one day on two players at once, keeping both on
 * a shared time ruler. Start-up binds views, builds both players and helpers, lays out the screen,
 * wires each player, and then asks the device for its disk list. A day change runs setDayTime,
 * then loadData, then queryRecord, whose search is paged, then loadDataSuc, then checkPlayRecord,
 * then playTime. The timer's onTime callback keeps each player on the file under the current ruler
 * time. Per-player state lives in parallel two-slot arrays (players, containers, playerReady,
 * recordPlays, playFileIndex, isNormalPlay), indexed 0 or 1 by player number. Full screen is
 * entered through the requested orientation, and setFullScreen moves views between the portrait
 * and landscape hosts.
 */
package com.evderix.jcoplus.lan.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.constant.RecordType;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.activity.BaseVideoActivity;
import com.evderix.jcoplus.ipcview.bean.RecordInfoBean;
import com.evderix.jcoplus.ipcview.util.VideoHelper;
import com.evderix.jcoplus.ipcview.view.QpcFrameView;
import com.evderix.jcoplus.ipcview.view.QpcMoveView;
import com.evderix.jcoplus.ipcview.view.RecordTextureViewContainer;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureListenerImpl;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.jcoplus.ipcview.view.opengl.GLType;
import com.evderix.jcoplus.lan.bean.LanDevBean;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.lan.utils.LanPlayer;
import com.evderix.jcoplus.lan.utils.LanRecordQpcHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.timeruler.QpcTimeRulerView;
import com.evderix.jcoplus.ui.timeruler.TimerRulerHelper;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.LanJcpHelper;
import com.zxing.DisplayUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LanRecordSdQpcActivity extends BaseVideoActivity implements TimerRulerHelper.TimerListener {
	private final String TAG = "QpcSDRecordActivityTAG";
	
	@BindView(R.id.parentPlay0)
	RelativeLayout parentPlay0;
	@BindView(R.id.parentPlay1)
	RelativeLayout parentPlay1;
	@BindView(R.id.playerSpace)
	View playerSpace;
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
	@BindView(R.id.timeRulerView)
	QpcTimeRulerView timeRulerView;
	@BindView(R.id.layoutTimeRulerView)
	FrameLayout layoutTimeRulerView;

	@BindView(R.id.layoutTopFull)
	View layoutTopFull;
	@BindView(R.id.tvTitleFull)
	TextView tvTitleFull;
	@BindView(R.id.layoutTimeRulerViewFull)
	FrameLayout layoutTimeRulerViewFull;
	@BindView(R.id.layoutBottomFull)
	View layoutBottomFull;
	@BindView(R.id.layoutRightFull)
	View layoutRightFull;

	@BindView(R.id.layoutRecord)
	View layoutRecord;
	@BindView(R.id.llRecordTime)
	View llRecordTime;
	@BindView(R.id.tvRecordTime)
	TextView tvRecordTime;
	@BindView(R.id.layoutZoom)
	View layoutZoom;
	@BindView(R.id.ivZoomOut)
	ImageView ivZoomOut;
	@BindView(R.id.ivZoomIn)
	ImageView ivZoomIn;
	@BindView(R.id.layoutZoomFull)
	View layoutZoomFull;
	@BindView(R.id.ivZoomOutFull)
	ImageView ivZoomOutFull;
	@BindView(R.id.ivZoomInFull)
	ImageView ivZoomInFull;
	@BindView(R.id.ivVoice)
	ImageView ivVoice;
	@BindView(R.id.ivRecord)
	ImageView ivRecord;
	@BindView(R.id.ivCapture)
	ImageView ivCapture;
	@BindView(R.id.ivFullVoice)
	ImageView ivFullVoice;
	@BindView(R.id.ivFullRecord)
	ImageView ivFullRecord;
	@BindView(R.id.ivFullCapture)
	ImageView ivFullCapture;
	@BindView(R.id.ivBackFull)
	View ivBackFull;

	@BindView(R.id.layoutBottom)
	View layoutBottom;
	@BindView(R.id.layoutBottom2)
	View layoutBottom2;
	@BindView(R.id.tvDate)
	TextView tvDate;
	@BindView(R.id.ivDatePre)
	ImageView ivDatePre;
	@BindView(R.id.ivDateNext)
	ImageView ivDateNext;
	@BindView(R.id.ivFull)
	ImageView ivFull;
	@BindView(R.id.layoutDate)
	View layoutDate;
	@BindView(R.id.ivDatePreFull)
	ImageView ivDatePreFull;
	@BindView(R.id.tvDateFull)
	TextView tvDateFull;
	@BindView(R.id.ivDateNextFull)
	ImageView ivDateNextFull;
	@BindView(R.id.layoutDateFull)
	View layoutDateFull;

	@BindView(R.id.rl_title)
	TitleBarRelativeLayout tlTitle;
	@BindView(skin.support.R.id.scrollView)
	ScrollView scrollView;
	
	private String iotId;
	private LanDevBean device;
	private Context context;
	private boolean isActivityPaused = false;
	
	/**
	 * Slot 0 holds the stream opened with channel argument 6 and slot 1 the one opened with 7;
	 * every other two-slot array uses the same index.
	 */
	private LanPlayer[] players = new LanPlayer[]{null, null};
	private RecordTextureViewContainer[] textureViewContainers = new RecordTextureViewContainer[]{null, null};
	/**
	 * True from a player's READY state until stopPlay or ENDED clears it; record/capture buttons
	 * and audio routing follow it.
	 */
	private boolean[] playerReady = new boolean[]{false, false};
	/**
	 * The ...Lp1 params are the portrait layout and the ...Lp2 params the full-screen layout;
	 * setFullScreen swaps them in and out.
	 */
	private RelativeLayout.LayoutParams parentPlay0Lp1, parentPlay0Lp2, parentPlay1Lp1, parentPlay1Lp2, layoutRecordLp1, layoutRecordLp2;
	private boolean isFullScreen = false;
	/**
	 * 音频选择
	 */
	private boolean voiceOpen = false;
	/**
	 * Full-screen margins of the small picture-in-picture window, reapplied each time full screen
	 * is entered.
	 */
	private int leftMargin, topMargin;
	private LanRecordQpcHelper recordHelper;
	private int speed = 1;
	private TimerRulerHelper timerHelper;
	private DatePickerDialog dateDialog;
	private int year, month, day;
	private boolean isPlayAll = true;
	/**
	 * recordAlls holds every parsed file per player, sorted by start; recordPlays is the subset
	 * actually played and drawn on the ruler.
	 */
	private List<RecordInfoBean>[] recordAlls = new List[] {new ArrayList<>(), new ArrayList<>()};
	private List<RecordInfoBean>[] recordPlays = new List[] {new ArrayList<>(), new ArrayList<>()};
	/**
	 * Index into recordPlays of the file a player is currently streaming, or null when that player
	 * is stopped.
	 */
	private Integer[] playFileIndex = new Integer[]{null, null};
	/**
	 * True when a player has files to play for the day; stopPlay then shows a retry view, and
	 * onTime will not silently restart it while playFileIndex is null.
	 */
	private boolean[] isNormalPlay = {false, false};
	/**
	 * Tracks which container sits in the large view; each move-view tap or portrait tap on the
	 * small view flips it.
	 */
	private boolean selectPtz = true;
	private boolean ball;

	/**
	 * Binding must happen before initData, because LanRecordQpcHelper is constructed with bound
	 * views; layout and playback only start when the device was found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lan_qpc_sd_record);
		context = this;
		
		ButterKnife.bind(this);
		
		if (!ScreenUtil.isScreenPortrait(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		if (initData()) {
			initViews();
			initPlayer();
		}
	}

	private boolean initData() {
		Intent intent = getIntent();
		if (intent == null) {
			intent = new Intent();
		}
		
		iotId = intent.getStringExtra("iotId");
		device = LanDevHelper.findDevice(iotId);
		
		// Players and helpers are created before the iotId/device check, so onPause and onDestroy,
		// which use them unconditionally, still find them non-null when the activity finishes
		// early.
		players[0] = new LanPlayer(this, device, 6);
		players[1] = new LanPlayer(this, device, 7);
		players[0].setIsRecord(1);
		players[1].setIsRecord(1);
		
		recordHelper = new LanRecordQpcHelper(this, llRecordTime, tvRecordTime,
				layoutShowSnap, ivSnapShow, ivSnapShow0, ivSnapShow1, ivSnapPlay, recordListener);
		timerHelper = new TimerRulerHelper(timeRulerView, this);
		
		// An unknown iotId or device removes the activity from the stack, and onCreate then skips
		// all view and player setup.
		if (iotId == null || device == null) {
			ActivityStackUtil.remove(this);
			return false;
		}

		return true;
	}

	private void initViews() {
		tlTitle.setTitleText(device.ip);
		tvTitleFull.setText(device.ip);

		tlTitle.setLeftButtonListener(view -> onBackPressed());

		int width = ScreenUtil.getScreenWidth(context);
		int smallW = DisplayUtil.dip2px(this,160.0f);

        int num = SharedPreferencesUtil.getUserSettingQpc(UserUtil.getInstance().getUserName());
		// ball decides which player's view sits above the spacer; it also orders the ruler tracks
		// in checkPlayRecord.
		ball = num == 0 || AppHelper.TRUE;
        // 上下切换
        ((RelativeLayout.LayoutParams) playerSpace.getLayoutParams())
                .addRule(RelativeLayout.BELOW, ball ? R.id.parentPlay0 : R.id.parentPlay1);

		parentPlay0Lp1 = (RelativeLayout.LayoutParams) parentPlay0.getLayoutParams();
		// Portrait players are 16:9 to the screen width; for a 1080 px width that is 1080 * 9 / 16
		// = 607 px with integer division.
		parentPlay0Lp1.height = width * 9 / 16;
        if (!ball) {
            parentPlay0Lp1.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        }

		parentPlay0Lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		parentPlay1Lp1 = (RelativeLayout.LayoutParams) parentPlay1.getLayoutParams();
		parentPlay1Lp1.height = width * 9 / 16;
        if (ball) {
            parentPlay1Lp1.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        }

		// The full-screen small window is 160 dp wide at 16:9; at a density of 3 that is 480 x 270
		// px.
		parentPlay1Lp2 = new RelativeLayout.LayoutParams(smallW, smallW * 9 / 16);
		leftMargin = DisplayUtil.dip2px(this,30.0f);
		topMargin = DisplayUtil.dip2px(this,45.0f);
		parentPlay1Lp2.leftMargin = leftMargin;
		parentPlay1Lp2.topMargin = topMargin;

		layoutRecordLp1 = (RelativeLayout.LayoutParams) layoutRecord.getLayoutParams();
		// Places the record indicator relative to the portrait video height; for a 1080 px width
		// this is 607 / 2 * 3 = 909 px, minus 56 dp (168 px at density 3), giving 741 px.
		layoutRecordLp1.topMargin = width * 9 / 16 / 2 * 3 - DisplayUtil.dip2px(this,56.0f);
		layoutRecordLp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(this,112.0f));
		layoutRecordLp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		layoutRecordLp2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		layoutRecordLp2.rightMargin = DisplayUtil.dip2px(this,70.0f);

		qpcMoveView.initMoveView(view -> {
            // The player about to move into the large view is the one now in the small window. If
            // that player has records but is not ready, the tap retries it instead of swapping an
            // empty picture.
            int index = selectPtz ? 1 : 0;
            if (!playerReady[index] && isNormalPlay[index]) {
                retryPlayer(index);
                return;
            }
			onSelectChange();
			// A view can have only one parent, so both containers are detached before being
			// re-added in swapped order. Zoom is then reset on both, so neither keeps a scale from
			// its old size.
			VideoHelper.removeView(textureViewContainers);
			playerContainer0.addView(textureViewContainers[selectPtz ? 0 : 1], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			playerContainer1.addView(textureViewContainers[selectPtz ? 1 : 0], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			textureViewContainers[0].textureView().zoomOut(false);
			textureViewContainers[1].textureView().zoomOut(false);
		}, parentPlay1);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Mirrors the helper's recording state onto both the portrait and full-screen record icons.
	 */
	private LanRecordQpcHelper.Listener recordListener = isRecording -> {
		if (isRecording) {
			ivRecord.setImageResource(R.drawable.icon_f_stop_record);
			ivFullRecord.setImageResource(R.drawable.icon_stop_record1);
		} else {
			ivRecord.setImageResource(R.drawable.icon_record);
			ivFullRecord.setImageResource(R.drawable.icon_f_record_circle);
		}
	};

	private void initPlayer() {
		initPlayer(0);
		initPlayer(1);
		
		// Runs after both containers exist: visibility and frames are set for portrait, leftover
		// state is cleared, and only then is the device queried.
		changeVisibility();
		setSelectFrame();
		releasePlay();
		initDevice();
	}
	
	private void initPlayer(final int num) {
		final LanPlayer player = players[num];
		// Each call creates a fresh container, adds it to the matching host view and hooks the
		// player's decoded YUV frames into that container's texture view.
		textureViewContainers[num] = new RecordTextureViewContainer(this, GLType.FULL, true);
		final RecordTextureViewContainer container = textureViewContainers[num];

		RelativeLayout playerContainer = (num == 0) ? playerContainer0 : playerContainer1;
		playerContainer.addView(container, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		player.setYuvListener((width, height, data) -> container.textureView().drawYuvData(data, width, height));
		
		container.setRetryListener(view -> {
			retryPlayer(num);
		});
		container.textureView().setOnZoomableTextureListener(new ZoomableTextureListenerImpl() {
			@Override
			public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e) {
				// In full screen a single tap shows or hides all four overlay bars together. In
				// portrait, tapping while selectPtz is false flips the selection back.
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
					if (!selectPtz) {
						onSelectChange();
						setSelectFrame();
						return true;
					}
				}
				return true;
			}
		});
		player.setStateListener(state -> {
			switch (state) {
				// On ENDED the ready flag is cleared first, so audio and button state are
				// refreshed before the player itself is stopped.
				case ENDED: {
					screenIconEnable(false, num);
					container.textureView().stopPlay();

					stopPlay(num);
					break;
				}
				case READY:
					container.hideUI();
					screenIconEnable(true, num);
					container.textureView().startPlay();

					// The shared ruler timer starts on the first player to become ready; stopPlay
					// stops it again only when neither player is ready.
					if (!timerHelper.isStart()) {
						timerHelper.startTimer(speed);
					}
					break;
			}
		});
		player.setErrorListener(errorCode -> {
			stopVoice();
			stopPlay(num);

			List<RecordInfoBean> list = recordPlays[num];
			// The load-error toast is suppressed once the ruler time has passed the end of this
			// player's last file, so a failure after the day's recordings end stays silent.
			if (list.isEmpty() || timerHelper.getTime() < list.get(list.size() - 1).getEndLen()) {
				ToastUtil.show(R.string.video_load_error);
			}
		});
	}

	private void screenIconEnable(boolean enable, int num) {
		// Every ready-state change also re-routes audio and re-enables or disables record and
		// capture for both screen modes.
		LogUtils.d("screenIconEnable:" + enable + ":" + num + "==" + num);
		playerReady[num] = enable;
		
		checkVoiceOpen();
		refreshPermit();
	}
	
	private void refreshPermit() {
		// Record and capture stay enabled while at least one of the two players is ready.
		boolean enable = playerReady[0] || playerReady[1];
		VideoHelper.setEnabled(enable, ivRecord, ivFullRecord, ivCapture, ivFullCapture);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Playback resumes at the ruler's saved time only after an onPause; the first onResume
		// after onCreate does nothing here.
		if (isActivityPaused) {
			isActivityPaused = false;
			playTime(timerHelper.getTime());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Audio, screen recording and both streams are all stopped, so nothing keeps decoding in
		// the background.
		isActivityPaused = true;
		stopVoice();
		recordHelper.stopRecord();
		stopPlay();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Runs even when initData failed, which is why the players are created before the device
		// check.
		timerHelper.destroy();
		
		for (LanPlayer player : players) {
			player.destroy();
		}
	}

	private void initDevice() {
		// Sends the disk list query. A failed or empty reply still loads today's recordings after
		// a toast, while a reply with no disk name shows the no-SD-card state and loads nothing.
		loading();
		scrollView.setVisibility(View.GONE);

		new LanJcpHelper(device, (responseCode, isSuccess, result) -> {
			if (!isSuccess || TextUtils.isEmpty(result)) {
				ToastUtil.show(R.string.get_sd_information_fail);

				scrollView.setVisibility(View.VISIBLE);
				resetDevice();
				return;
			}
			String name = DeviceUtil.getDiskName(result);
			if (name == null) {
				cancelLoading();

				noSdCard();
				return;
			}

			scrollView.setVisibility(View.VISIBLE);
			resetDevice();

		}).sendJCPCmd(0, "devrecordcfg -act list");
	}

	private void resetDevice() {
		Calendar c = Calendar.getInstance();
		// Loads today's recordings; the current date comes from the device's local calendar.
		setDayTime(c);
	}

	/**
	 * 设置时间 (录像日期、录像时间轴)
	 */
	private void setDayTime(Calendar c) {
		// month is stored 1-based, so callers that build a Calendar subtract 1 again. The next-day
		// buttons are disabled when the date is today, which keeps navigation from reaching future
		// days.
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		tvDate.setText(year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day));
		tvDateFull.setText(year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day));
		boolean isToday = DateUtil.isDateToday(year, month, day);
		ivDateNext.setEnabled(!isToday);
		ivDateNextFull.setEnabled(!isToday);

		loadData();
	}

	private void loadData() {
		// Clears old files, stops both players and blanks the ruler before querying, so nothing
		// from the previous date plays while the new search runs.
		releasePlay();
		loading();

		long time = DateTimeUtil.formatDate(year, month, day);
		long time2 = time + (24 * 60 * 60 * 1000);
		if (time >= time2) {
			loadDataSuc(new ArrayList<>(), new ArrayList<>());
			return;
		}
		String startTime = DateTimeUtil.getTimeStringDefaultPattern(time);
		// endTime is only the date; queryRecord appends 23:59:59 to it, so the search covers the
		// whole day.
		String endTime = year + "-" + StringUtil.getZeroStr(month) + "-" + StringUtil.getZeroStr(day);
		queryRecord(year, month, day, 1, startTime, endTime, new ArrayList<>());
	}

	/**
	 * 搜索录像文件
	 * @param dayOfMonth 月中的某一天
	 * @param research 0-表示当前文件搜索不完整，需要重新搜索。1-表示新搜索文件
	 * @param endTime "yyyy-MM-dd"
	 */
	private void queryRecord(int year, int month, int dayOfMonth, int research, String startTime, String endTime, List<String> resultList) {
		// Research 1 starts a new search and 0 continues an unfinished one. Each reply returns at
		// most 50 entries, and resultList collects them across calls.
		String s = String.format("searchfilecfg -act list -research %d -type 0 -suffix 2 -starttime '%s ' -endtime '%s 23:59:59' -itemnum 50 -id 99", research, startTime, endTime);

		new LanJcpHelper(device, (responseCode, isSuccess, result) -> {
			// 日期已切换时忽略结果
			if (year != this.year || (month != this.month) || (dayOfMonth != this.day)) {
				return;
			}

			if (!isSuccess || TextUtils.isEmpty(result)) {
				loadDataErr(null);
				return;
			}
			
			// The reply is split on ";" into key=value pairs. A null map, or any parse failure
			// such as a missing resultlist when itemnum > 0, falls into the catch and shows the
			// generic error.
			try {
				Map<String, String> map = StringUtil.strToMap(result, ";");
				if (map == null) {
					throw new Exception();
				}
				int isSearching = DataUtil.convertToInt(map.get("complete"), 0);
				int itemNum = DataUtil.convertToInt(map.get("itemnum"), 0);
				
				if (itemNum > 0) {
					String[] files = map.get("resultlist").split("#");
					LogUtils.i(TAG, "Length:" + files.length);
					// Both itemnum and the real number of '#' parts bound the loop. Only non-empty
					// names containing ".mp4" that are not already collected are kept, so repeated
					// pages add no duplicates.
					for (int i = 0; i < itemNum && i < files.length; i++) {
						if (!TextUtils.isEmpty(files[i])) {
							String fileName = files[i];
							if (fileName.contains(".mp4") && !resultList.contains(fileName)) {
								resultList.add(fileName);
							}
						}
					}
				}
				
				// 继续搜索
				if (isSearching == 1) {
					queryRecord(year, month, dayOfMonth, 0, startTime, endTime, resultList);
					return;
				}
				
				String mp4dir = "";
				if (map.containsKey("mp4dir")) {
					mp4dir = DataUtil.convertToString(map.get("mp4dir"), "");
				}
				// Seconds value for the selected day, so each file's start can be stored as a
				// second offset within the day.
				int dayTime = (int) (DateTimeUtil.formatDate(year, month, dayOfMonth) / 1000);
				
				List<RecordInfoBean> record0List = new ArrayList<>();
				List<RecordInfoBean> record1List = new ArrayList<>();
				for (String s2 : resultList) {
					// Only 17-character names are parsed. Characters 2–7 are the start HHmmss and
					// 9–12 the length in seconds; if they read "083000" and "0120", startLen is
					// 30600 and endLen 30720.
					if (s2.length() != 17) {
						continue;
					}
					RecordInfoBean r = new RecordInfoBean();
					long recordTime = DateTimeUtil.convertStringTimeToLong(
							year +  StringUtil.getZeroStr(month) + StringUtil.getZeroStr(dayOfMonth) + s2.substring(2, 8), "yyyyMMddHHmmss");
					int len = DataUtil.convertToInt(s2.substring(9, 13), 0);
					
					r.setStartTime(recordTime);
					r.setTimeLen(len * 1000L);
					r.setStartLen((int) (recordTime / 1000 - dayTime));
					r.setEndLen(r.getStartLen() + len);
					String prefix = s2.substring(0, 1);
					// The first letter picks the type: A or W is an alert file, anything else a
					// plan file.
					r.setRecordType(prefix.matches("[AW]") ? RecordType.ALERT_RECORD : RecordType.PLAN_RECORD);

					// A, S and M files go to player 0 under "dome/", and W, T and H files to
					// player 1 under "direct/". Names with any other first letter are dropped.
					if (prefix.matches("[ASM]")) {
						record0List.add(r);
						r.setFileName(mp4dir + "dome/" + s2);
					} else if (prefix.matches("[WTH]")) {
						record1List.add(r);
						r.setFileName(mp4dir + "direct/" + s2);
					}
				}
				loadDataSuc(record0List, record1List);
			} catch (Exception ex) {
				loadDataErr(null);
			}
		}).sendJCPCmd(0, s);
	}

	/**
	 * 显示错误提示
	 */
	private void loadDataErr(String err) {
		// A null message falls back to the generic load-error string.
		cancelLoading();
		ToastUtil.show(err == null ? getString(R.string.get_info_error) : err);
	}

	/**
	 * 成功执行
	 */
	private void loadDataSuc(List<RecordInfoBean> record0List, List<RecordInfoBean> record1List) {
		// Both lists are copied into recordAlls and sorted by start time. newTimeInDay, onTime and
		// retryPlayer rely on this order to stop scanning early.
		LogUtils.i(TAG, "record0List:" + record0List.size() + " record1List:" + record1List.size());

		cancelLoading();
		this.recordAlls[0].clear();
		this.recordAlls[0].addAll(record0List);
		Collections.sort(recordAlls[0], (o1, o2) -> (int) (o1.getStartTime() - o2.getStartTime()));
		
		this.recordAlls[1].clear();
		this.recordAlls[1].addAll(record1List);
		Collections.sort(recordAlls[1], (o1, o2) -> (int) (o1.getStartTime() - o2.getStartTime()));

		checkPlayRecord();
	}

	private void checkPlayRecord() {
		for (int num = 0; num < recordAlls.length; num++) {
			recordPlays[num].clear();
			for (RecordInfoBean r : recordAlls[num]) {
				// With isPlayAll every file is kept; otherwise only alert files are played and
				// drawn.
				if (isPlayAll || r.getRecordType() == RecordType.ALERT_RECORD) {
					recordPlays[num].add(r);
				}
			}
			// A player with no files shows the no-record view and loses its normal-play flag, so
			// later ticks and retries leave it alone.
			if (recordPlays[num].isEmpty()) {
				isNormalPlay[num] = false;
				textureViewContainers[num].noRecord(true);
			} else {
				isNormalPlay[num] = true;
				textureViewContainers[num].normalRecord();
			}
		}
		// Ruler tracks follow the same top/bottom order as the player views chosen by ball.
		timeRulerView.setRulerData(recordPlays[ball ? 0 : 1], recordPlays[ball ? 1 : 0]);

		// Playback starts from second 0, and playTime jumps forward to the first file of either
		// player.
		if (recordPlays[0].isEmpty() && recordPlays[1].isEmpty()) {
			timerHelper.setTime(0);
		} else {
			playTime(0);
		}
	}

	/**
	 * Returns timeInDay when any file of either player covers it. Otherwise it returns the
	 * earliest later file start across both lists, or null when neither has anything left.
	 * Example: list 0 has [100,200) and [300,400), list 1 has [250,350); at 220 it yields min(300,
	 * 250) = 250.
	 */
	private Integer newTimeInDay(int timeInDay) {
		Integer time = null;
		for (List<RecordInfoBean> list : recordPlays) {
			// A list whose last file ends at or before timeInDay cannot contribute, so it is
			// skipped. An empty list just runs its loop zero times.
			if (list.size() > 0 && timeInDay >= list.get(list.size() - 1).getEndLen()) {
				continue;
			}
			for (int i = 0; i < list.size(); i++) {
				RecordInfoBean r = list.get(i);
				if (r.getStartLen() <= timeInDay && timeInDay < r.getEndLen()) {
					return timeInDay;
				}
				// Lists are sorted, so the first file starting at or after timeInDay is the only
				// candidate from this list, and the scan breaks right away.
				if (r.getStartLen() >= timeInDay && r.getEndLen() > timeInDay) {
					if (time == null) {
						time = r.getStartLen();
						break;
					} else {
						time = Math.min(time, r.getStartLen());
						break;
					}
				}
			}
		}
		return time;
	}

	@Override
	public void onTime(int time) {
		Integer newTime = newTimeInDay(time);
		// Past every file of both players, everything stops and the ruler is held at the given
		// time.
		if (newTime == null) {
			for (int num = 0; num < recordPlays.length; num++) {
				if (isNormalPlay[num]) {
					isNormalPlay[num] = false;
				}
				stopPlay(num);
				timerHelper.setTime(time);
			}
			return;
		}

		// After the scan each slot holds a file index, -1 when no file covers newTime, or -2 when
		// the same file is already playing and time did not jump.
		int[] fileNum = new int[]{-1, -1}; // -1-not file -2-playing
		for (int num = 0; num < recordPlays.length; num++) {
			List<RecordInfoBean> recordList = recordPlays[num];
			for (int i = 0; i < recordList.size(); i++) {
				RecordInfoBean r = recordList.get(i);
				int start = r.getStartLen();
				int end = r.getEndLen();
				// A file is skipped if it starts after newTime, or if newTime is at or past its
				// end. The exception is newTime exactly equal to the end of a file that is not the
				// last, which still selects that file. A start at or beyond newTime ends the scan
				// because later files start even later.
				if (start > newTime || (newTime >= end && (newTime != end || i == recordList.size() - 1))) {
					if (start >= newTime) {
						break;
					}
					continue;
				}
				if (time == newTime && playFileIndex[num] != null && playFileIndex[num] == i) {
					fileNum[num] = -2;
					break;
				} else {
					fileNum[num] = i;
					break;
				}
			}
		}

		// Despite the names, these are false only for -2. The ruler is re-set to newTime, moving
		// it across a gap, only when neither player is already mid-file.
		boolean firstPlaying = fileNum[0] == -1 || fileNum[0] >= 0;
		boolean secondPlaying = fileNum[1] == -1 || fileNum[1] >= 0;
		if (firstPlaying && secondPlaying) {
			timerHelper.setTime(newTime, true);
		}
		for (int num = 0; num < 2; num++) {
			if (fileNum[num] == -1) {
				// With no file at this time the player loses its normal-play flag and is stopped
				// only if it was streaming something.
				if (isNormalPlay[num]) {
					isNormalPlay[num] = false;
				}
				if (playFileIndex[num] != null) {
					stopPlay(num);
				}
				continue;
			}
			if (fileNum[num] < 0) {
				continue;
			}
			// Starts when this player was idle, or when it was streaming a different file. When
			// isNormalPlay is true but playFileIndex is null, the player was stopped with its
			// retry view showing, and it stays stopped until retried.
			if (!isNormalPlay[num] || playFileIndex[num] != null) {
				startPlayVideo(num, fileNum[num], newTime);
			}
		}

	}

	@Override
	public void playTime(int time) {
		Integer newTime = newTimeInDay(time);
		if (newTime == null) {
			for (int num = 0; num < recordPlays.length; num++) {
				if (isNormalPlay[num]) {
					isNormalPlay[num] = false;
				}
				stopPlay(num);
				timerHelper.setTime(time);
			}
			return;
		}

		int[] fileNum = new int[]{-1, -1};
		for (int num = 0; num < recordPlays.length; num++) {
			List<RecordInfoBean> recordList = recordPlays[num];
			for (int i = 0; i < recordList.size(); i++) {
				RecordInfoBean r = recordList.get(i);
				int start = r.getStartLen();
				int end = r.getEndLen();
				// Uses the same file-selection rule as onTime, including the case where newTime
				// equals the end of a file that is not the last.
				if (start > newTime || (newTime >= end && (newTime != end || i == recordList.size() - 1))) {
					if (start >= newTime) {
						break;
					}
					continue;
				}
				fileNum[num] = i;
				break;
			}
		}

		boolean firstPlaying = fileNum[0] == -1 || fileNum[0] >= 0;
		boolean secondPlaying = fileNum[1] == -1 || fileNum[1] >= 0;
		if (firstPlaying && secondPlaying) {
			timerHelper.setTime(newTime);
		}
		for (int num = 0; num < 2; num++) {
			if (fileNum[num] == -1) {
				if (isNormalPlay[num]) {
					isNormalPlay[num] = false;
				}
				if (playFileIndex[num] != null) {
					stopPlay(num);
				}
				continue;
			}
			if (fileNum[num] < 0) {
				continue;
			}
			startPlayVideo(num, fileNum[num], newTime);
		}
	}

	private void startPlayVideo(int num, int fileNum, int time) {
		// Marks the player as streaming this file before the stream starts, so onTime treats it as
		// playing on the next tick.
		isPlayerPause = false;
		playFileIndex[num] = fileNum;
		isNormalPlay[num] = true;
		textureViewContainers[num].normalRecord();

		RecordInfoBean r = recordPlays[num].get(fileNum);
		long startTime = DateTimeUtil.formatDate(year, month, day);
		// Seek offset is the requested second of the day minus the file's start. A file starting
		// at second 30600 played from 30650 seeks 50 seconds in, and a negative difference clamps
		// to 0.
		long diffTime = startTime + time * 1000L - r.getStartTime();
		int seekSeconds = (int) (diffTime > 0 ? diffTime / 1000L : 0);
		LogUtils.i(TAG, "seekSeconds:" + seekSeconds);

		// Any screen recording is stopped before the stream source changes.
		recordHelper.stopRecord();
		textureViewContainers[num].showProgress();
		players[num].setPath(getRtspRecordPath(r.getFileName()));
		players[num].setSeekToSeconds(seekSeconds);
		players[num].start();
	}

	private String getRtspRecordPath(String fileName) {
		// Files are streamed over RTSP from the device's LAN address, using the relative path
		// built in queryRecord.
		return "rtsp://" + device.ip + "/" + fileName;
	}

	private void retryPlayer(int num) {
		// Restarts only the file covering the current ruler time. In a gap the retry view is
		// hidden but nothing starts.
		textureViewContainers[num].hideUI();

		int time = timerHelper.getTime();
		List<RecordInfoBean> recordList = recordPlays[num];
		for (int i = 0; i < recordList.size(); i++) {
			RecordInfoBean r = recordList.get(i);
			int start = r.getStartLen();
			int end = r.getEndLen();
			if (start <= time && time < end) {
				startPlayVideo(num, i, time);
				break;
			}
			if (start >= time) {
				break;
			}
		}

	}

	private void releasePlay() {
		// Both players stop before their containers reset to the normal view; then all record
		// lists and normal-play flags are cleared and the ruler returns to zero.
		stopPlay();

		for (RecordTextureViewContainer p : textureViewContainers) {
			p.normalRecord();
		}

		for (int num = 0; num < recordAlls.length; num++) {
			recordAlls[num].clear();
			recordPlays[num].clear();
			isNormalPlay[num] = false;
		}

		timerHelper.setTime(0);

		timeRulerView.setRulerData(null, null);
		timeRulerView.reset();
	}

	private void stopVoice() {
		// Goes through clickVoice so the flag, audio output and both icons change together.
		if (voiceOpen) {
			clickVoice();
		}
	}

	private boolean isPlayerPause = false;

	private void stopPlay() {
		stopPlay(0);
		stopPlay(1);
	}

	private void stopPlay(int num) {
		// When the pause flag is set, stopping one player also stops the other. Clearing the flag
		// before recursing keeps the recursion to one level.
		if (isPlayerPause) {
			isPlayerPause = false;
			stopPlay(num == 0 ? 1 : 0);
		}
		playFileIndex[num] = null;
		screenIconEnable(false, num);
		recordHelper.stopRecord();
		players[num].stop();

		// A player that had files for the day shows its retry view after stopping.
		if (isNormalPlay[num]) {
			textureViewContainers[num].showRetry();
		}

		// The shared timer only stops once neither player is ready.
		if (!playerReady[0] && !playerReady[1]) {
			timerHelper.stopTimer();
		}
	}

	@OnClick({R.id.ivVoice, R.id.ivFullVoice})
	void clickVoice() {
		// Toggles sound and re-applies routing immediately; the icon pair matches the new state.
		voiceOpen = !voiceOpen;
		setVoice(voiceOpen);
	}

	private void setVoice(boolean voice) {
		
		checkVoiceOpen();
		ivVoice.setImageResource(voice ? R.drawable.icon_voice_yes : R.drawable.icon_voice_no);
		ivFullVoice.setImageResource(voice ? R.drawable.icon_f_voice_yes_circle : R.drawable.icon_f_voice_no_circle);
	}

	private void checkVoiceOpen() {
		// Sound comes from at most one player, preferring player 0 when both are ready; with sound
		// off or no ready player both are muted.
		if (voiceOpen && playerReady[0]) {
			players[0].playAudio();
			players[1].stopAudio();
		} else if (voiceOpen && playerReady[1]) {
			players[0].stopAudio();
			players[1].playAudio();
		} else {
			players[0].stopAudio();
			players[1].stopAudio();
		}
	}

	/*录屏*/

	@OnClick({R.id.ivRecord, R.id.ivFullRecord})
	void ivRecord() {
		// The helper receives both players, so recording and capture cover both streams together.
		recordHelper.clickRecord(players[0], players[1], iotId);
	}

	// 点击录像回放
	@OnClick(R.id.ivSnapPlay)
	void clickRecordPlay() {
		recordHelper.clickRecordPlay();
	}

	/*截屏*/

	@OnClick({R.id.ivCapture, R.id.ivFullCapture})
	void ivCapture() {
		recordHelper.clickCapture(players[0], players[1], iotId);
	}

	@OnClick({R.id.ivSnapShow, R.id.ivSnapShow0, R.id.ivSnapShow1})
	void clickPicture() {
		recordHelper.clickPicture();
	}

	@OnClick(R.id.ivFull)
	void clickFullScreen() {
		// Full screen is requested through orientation only; the layout changes arrive through
		// setFullScreen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
	}

	@OnClick(R.id.ivBackFull)
	void clickCancelFullScreen() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
	}

	@Override
	public void setFullScreen(boolean isFullScreen) {
		// Portrait shows both players stacked at their portrait params. Full screen fills the
		// screen with one container and puts the other in the small window at its reset margins.
		// The time ruler moves to the host of the current mode, and both views are zoomed back
		// out.
		super.setFullScreen(isFullScreen);
		
		if (isFullScreen) {
			this.isFullScreen = true;
			changeVisibility();
			setSelectFrame();

			parentPlay1Lp2.leftMargin = leftMargin;
			parentPlay1Lp2.topMargin = topMargin;
			parentPlay0.setLayoutParams(parentPlay0Lp2);
			parentPlay1.setLayoutParams(parentPlay1Lp2);

			// While selectPtz is false, full screen puts player 1 in the large view and player 0
			// in the small one. Leaving full screen restores the default pairing.
			if (!selectPtz) {
				VideoHelper.removeView(textureViewContainers);
				playerContainer0.addView(textureViewContainers[1], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				playerContainer1.addView(textureViewContainers[0], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}

			layoutRecord.setLayoutParams(layoutRecordLp2);
			// The ruler is detached before being added to the other host, since a view can have
			// only one parent.
			VideoHelper.removeView(timeRulerView);
			layoutTimeRulerViewFull.addView(timeRulerView);
		} else {
			this.isFullScreen = false;
			changeVisibility();
			setSelectFrame();

			parentPlay0.setLayoutParams(parentPlay0Lp1);
			parentPlay1.setLayoutParams(parentPlay1Lp1);
			if (!selectPtz) {
				VideoHelper.removeView(textureViewContainers);
				playerContainer0.addView(textureViewContainers[0], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				playerContainer1.addView(textureViewContainers[1], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			layoutRecord.setLayoutParams(layoutRecordLp1);
			VideoHelper.removeView(timeRulerView);
			layoutTimeRulerView.addView(timeRulerView);
		}
		textureViewContainers[0].textureView().zoomOut(false);
		textureViewContainers[1].textureView().zoomOut(false);
	}

	private void setSelectFrame() {
		// Only full screen outlines the small window white; portrait shows no frame on either
		// view.
		if (isFullScreen) {
			qpcFrameView0.clearFrame();
			qpcFrameView1.whiteFrame();
		} else {
            qpcFrameView0.clearFrame();
			qpcFrameView1.clearFrame();
		}
	}

	private void onSelectChange() {
		selectPtz = !selectPtz;
	}

	/* 日历选择 */

	@OnClick({R.id.tvDate, R.id.tvDateFull})
	void tvDate() {
		// The dialog is built once and reused; each open resets it to the current date. A chosen
		// date is checked to not be in the future, and data is reloaded only when the date
		// differs.
		if (dateDialog == null) {
			dateDialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog,
					(view, year, monthOfYear, dayOfMonth) -> {
				if (dateDialog != null && dateDialog.isShowing()) {
					dateDialog.dismiss();
					dateDialog = null;
				}
				if (!DateUtil.validDate(year, monthOfYear + 1, dayOfMonth)) {
					ToastUtil.show(R.string.record_date_bigger_than_today);
					return;
				}
				if (this.year != year || this.month != monthOfYear + 1 || this.day != dayOfMonth) {
					Calendar c = Calendar.getInstance();
					// DatePicker months are 0-based and so is Calendar, so monthOfYear is passed
					// unchanged here but compared as monthOfYear + 1 above.
					c.set(year, monthOfYear, dayOfMonth);
					setDayTime(c);
				}
			}, this.year, this.month -1, this.day);
		}
		if (!dateDialog.isShowing()) {
			dateDialog.getDatePicker().updateDate(this.year, this.month -1, this.day);
			dateDialog.show();
		}
	}

	@OnClick({R.id.ivDatePre, R.id.ivDatePreFull})
	void ivDatePre() {
		Calendar c = Calendar.getInstance();
		// Calendar arithmetic handles month and year rollover; the first of a month minus one day
		// becomes the last day of the previous month.
		c.set(year, month - 1, day);
		c.add(Calendar.DAY_OF_MONTH, -1);
		setDayTime(c);
	}

	@OnClick({R.id.ivDateNext, R.id.ivDateNextFull})
	void ivDateNext() {
		Calendar c = Calendar.getInstance();
		// The buttons are disabled on today, so stepping forward cannot reach a future day from
		// them.
		c.set(year, month - 1, day);
		c.add(Calendar.DAY_OF_MONTH, 1);
		setDayTime(c);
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
	public void onScaleChanged(float scale, boolean isZoomOutLimit, boolean isZoomInLimit) {
		// Zoom buttons in both modes are disabled at the ruler's scale limits.
		ivZoomOut.setEnabled(!isZoomOutLimit);
		ivZoomOutFull.setEnabled(!isZoomOutLimit);
		ivZoomIn.setEnabled(!isZoomInLimit);
		ivZoomInFull.setEnabled(!isZoomInLimit);
	}

	private void noSdCard() {
		// The no-card state is only shown in portrait: player 0 shows the no-SD-card view, player
		// 1 the no-record view, and the info panel stays hidden.
		if (!ScreenUtil.isScreenPortrait(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		textureViewContainers[0].noSdCard();
		textureViewContainers[1].noRecord(false);
		scrollView.setVisibility(View.GONE);
	}

	/**
	 * 根据全屏状态切换标题栏、信息面板与全屏布局的显示
	 */
	private void changeVisibility() {
		// Everything is hidden first and then only the set for the current mode is shown, so no
		// view from the other mode stays visible.
		tlTitle.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE);
		playerSpace.setVisibility(View.GONE);

		layoutTopFull.setVisibility(View.GONE);
		layoutTimeRulerViewFull.setVisibility(View.GONE);
		layoutBottomFull.setVisibility(View.GONE);
		layoutRightFull.setVisibility(View.GONE);

		qpcMoveView.setVisibility(View.GONE);

		if (isFullScreen) {
			layoutTopFull.setVisibility(View.VISIBLE);
			layoutTimeRulerViewFull.setVisibility(View.VISIBLE);
			layoutBottomFull.setVisibility(View.VISIBLE);
			layoutRightFull.setVisibility(View.VISIBLE);

			qpcMoveView.setVisibility(View.VISIBLE);
		} else {
			tlTitle.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.VISIBLE);
			playerSpace.setVisibility(View.VISIBLE);
		}
	}
}
