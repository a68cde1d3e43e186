/*
 * Lets the user draw a passenger-counting area for a camera over its live video, as either a
 * rectangle or a line with a crossing direction, and sends the edited settings back. The intent
 * supplies the device id, an NVR flag and a string map of area settings; initData checks them and
 * initViews restores the matching overlay from the map. The live player reports state changes as
 * message codes to myHandler, which turns the editing controls on when video plays and off on
 * error. sendSaveCmd writes the overlay points into the same map and broadcasts it inside the app;
 * a result broadcast comes back through SaveDetectAreaResultReceiver as message 3.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.base.mvp.IBaseView;
import com.evderix.jcoplus.constant.NetworkStatusType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.ipcview.bean.ILVPlayerListenerImpl;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.vgline.VGLineView;
import com.evderix.jcoplus.ui.alarm.vgrect.VGRectView;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能说明：客流统计区域
 */
public class PassengerDetectVideoActivity extends BaseActivity implements IBaseView {
    /**
     * These views are injected by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.glsurface_main)
    TextureView playerGLSurfaceView;
    @BindView(R.id.rectAreaview)
    VGRectView rectAreaview;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.btn_clear)
    Button btnClear;
    @BindView(R.id.tv_passenger_describe)
    TextView tvPassengerDescribe;
    @BindView(R.id.view_trigger_mode)
    SettingsItemView viewTriggerMode;
    @BindView(R.id.view_count_mode)
    SettingsItemView viewCountMode;
    @BindView(R.id.lineAreaview)
    VGLineView lineAreaview;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.rl_basic)
    RelativeLayout rlBasic;
    @BindView(R.id.btn_tip)
    TextView btnTip;
    private int mCurrChannel = 1;
    protected DeviceInfoBean mDevice;
    protected String mDeviceId;
    private String TAG = PassengerDetectVideoActivity.class.getSimpleName();
    private List<String> mSceneModeList;
    private List<String> mTriggerDirectionList;
    /**
     * Index into mTriggerDirectionList, so 0 is "A->B" and 1 is "B->A"; line-mode saves also write
     * it as "dir".
     */
    private int mTriggerDirection = 0;
    private List<String> mCountModeList;
    /**
     * Mode as stored under "mod": 0 shows the rectangle overlay and any other value the line
     * overlay. The selector shows entry mCountMode - 1 for positive values, so mode 2 shows entry
     * 1.
     */
    private int mCountMode = 0;
    /**
     * Received from the intent, changed in place by sendSaveCmd and broadcast whole. Keys x0..y3
     * hold rectangle corners; x4, y4, x5, y5 hold line endpoints; dx0..dy1 hold direction points;
     * "dir" and "mod" hold the direction and the mode.
     */
    private Map<String, String> mPassengerDetectMap;
    private final float AUDIOVOLUME_MINI = 0f; //喇叭默认0
    private final int FRAMES_DEFAULT = 30;
    private LVLivePlayer player;
    private LVLivePlayer playerRect;
    private boolean mDeviceIsNVR = false;
    private boolean isT40 = false;
    private JcpServiceManager jcpManager;
    /**
     * Created and registered on the first Save click only; finishPage, onDestroy and the message 3
     * handler unregister it.
     */
    private SaveDetectAreaResultReceiver saveReceiver;
    /**
     * Set by a Save click; while true, onPause keeps the stream running and a player drop to IDLE
     * sends the save again through message 4.
     */
    private boolean mClickSave;
    /**
     * True for saves started from the two selectors, so the result toast appears but the page
     * stays open; a Save click resets it to false.
     */
    private boolean mSaveNotNeedClosePage;
    /** Context.RECEIVER_NOT_EXPORTED (API 33) */
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initData and initViews, because both set text and visibility
        // on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_detect_video);
        ButterKnife.bind(this);

        // When the device or the settings map is missing, initData has already removed the page,
        // so the view and player setup is skipped.
        if (!initData()) {
            return;
        }
        initViews();
        initPlayer();
        // On mobile data a tip is shown and hidden by message 0 two seconds later.
        if (NetworkUtil.getNetState(mContext) == NetworkStatusType.G_2_3_4) {
            btnTip.setVisibility(View.VISIBLE);
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myHandler.sendEmptyMessage(0);
                }
            }, 2000);
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.detection_area);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        //动态修改View的高度为宽高比16比9
        ViewGroup.LayoutParams para = rlBasic.getLayoutParams();
        // Keeps the video box at 16:9 across the screen width; for example, a width of 1080 gives
        // 1080 * 9 / 16 = 607 after integer division.
        para.width = ScreenUtil.getScreenWidth(mContext);
        para.height = para.width * 9 / 16;
        rlBasic.setLayoutParams(para);
        // A missing or non-numeric "mod" falls back to 0, which selects the rectangle overlay.
        mCountMode = DataUtil.convertToInt(mPassengerDetectMap.get("mod"), 0);
        if (mCountMode == 0) {
            tvPassengerDescribe.setText(getString(R.string.vg_rect_alarm_tip));
            viewTriggerMode.setVisibility(View.GONE);
            lineAreaview.setVisibility(View.GONE);
            rectAreaview.setVisibility(View.VISIBLE);
        } else {
            tvPassengerDescribe.setText(getString(R.string.vg_line_alarm_tip));
            lineAreaview.setVisibility(View.VISIBLE);
            rectAreaview.setVisibility(View.GONE);
        }
        viewCountMode.setLeftText(R.string.device_statistics_mode);
        // Converts the stored mode into a list index: mode 0 shows entry 0 and mode 2 shows entry
        // 1.
        viewCountMode.setRightText(mCountModeList.get(mCountMode > 0 ? mCountMode - 1 : mCountMode));
        viewTriggerMode.setLeftText(R.string.direction_of_entry);
        viewTriggerMode.setRightText(mTriggerDirectionList.get(mTriggerDirection));
        if (mDevice != null) {
            isT40 = false;
        }
        // Both overlays are sized to the same 16:9 box as the video so they cover it exactly.
        lineAreaview.initSize(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenWidth(mContext) * 9
                / 16, isT40);
        rectAreaview.initSize(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenWidth(mContext) * 9
                / 16, isT40);
        // Stored points are loaded into the overlays before they are hidden.
        initZoneData();
        initRectData();
        // Both overlays stay hidden and message 6 disables editing until the player reports READY,
        // which sends message 5.
        lineAreaview.setVisibility(View.GONE);
        rectAreaview.setVisibility(View.GONE);
        myHandler.sendEmptyMessage(6);
    }

    /**
     * Reads the intent extras and builds the three selector lists. It returns false and removes
     * the page when a non-NVR device is not in the cache or when no settings map was passed.
     */
    private boolean initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        mDeviceIsNVR = getIntent().getBooleanExtra("mDeviceIsNVR", false);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        mCurrChannel = getIntent().getIntExtra("device_channel", 1);
        // An NVR is allowed through even when it is not in the device cache.
        if (!mDeviceIsNVR && mDevice == null) {
            ToastUtil.show(R.string.get_info_error);
            ActivityStackUtil.remove(this);
            return false;
        }
        mSceneModeList = new ArrayList<>(2);
        mSceneModeList.add(getString(R.string.outdoor_mode));
        mSceneModeList.add(getString(R.string.indoor_mode));

        mTriggerDirectionList = new ArrayList<>(2);
        mTriggerDirectionList.add("A->B");
        mTriggerDirectionList.add("B->A");

        mCountModeList = new ArrayList<>(2);
        mCountModeList.add(getString(R.string.device_frame_statistics));
        mCountModeList.add(getString(R.string.device_pass_statistics));

        // For this manager's set calls, the listener closes the loading state and shows a toast.
        // Get results are ignored.
        jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {
            @Override
            public void onGetDataResult(boolean isSuccess, String result) {

            }

            @Override
            public void onSetDataResult(boolean isSuccess) {
                cancelLoading();
                ToastUtil.show(isSuccess ? R.string.set_success : R.string.set_fail);

            }
        });
        if (getIntent().getSerializableExtra("passenger_detect") != null) {
            // Unchecked cast: the extra must be a Map<String, String>, because every later read
            // and write uses string values.
            mPassengerDetectMap = (Map<String, String>) getIntent().getSerializableExtra
                    ("passenger_detect");
        }
        if (mPassengerDetectMap == null) {
            ToastUtil.show(R.string.get_info_error);
            ActivityStackUtil.remove(this);
            return false;
        }
        return true;
    }

    /**
     * Restores the line overlay from the map: x4/y4 and x5/y5 are the endpoints, and dx0/dy0 and
     * dx1/dy1 are the direction points. A missing key reads as 0.
     */
    private void initZoneData() {
        Point point1 = new Point(DataUtil.convertToInt(mPassengerDetectMap.get("x4"), 0), DataUtil.convertToInt
                (mPassengerDetectMap.get("y4"), 0));
        Point point2 = new Point(DataUtil.convertToInt(mPassengerDetectMap.get("x5"), 0), DataUtil.convertToInt
                (mPassengerDetectMap.get("y5"), 0));
        Point point3 = new Point(DataUtil.convertToInt(mPassengerDetectMap.get("dx0"), 0), DataUtil.convertToInt
                (mPassengerDetectMap.get("dy0"), 0));
        Point point4 = new Point(DataUtil.convertToInt(mPassengerDetectMap.get("dx1"), 0), DataUtil.convertToInt
                (mPassengerDetectMap.get("dy1"), 0));
        // Two (0,0) endpoints mean no line is stored. The overlay stays empty and the direction
        // stays at its default of 0.
        if (point1.x == 0 && point1.y == 0 && point2.x == 0 && point2.y == 0) {
            //不显示数据
            return;
        }
        mTriggerDirection = DeviceAlarmUtil.judgeDirection(point1, point2, point3, point4);
        // judgeDirection can return -1 or values of 2 and above. Both become 0, so the value stays
        // a valid index into the two-entry direction list.
        if (mTriggerDirection == -1) {
            mTriggerDirection = 0;
        } else if (mTriggerDirection >= 2) {
            mTriggerDirection = 0;
        }

        viewTriggerMode.setRightText(mTriggerDirectionList.get(mTriggerDirection));
        lineAreaview.showRectData(point1, point2, point3, point4, mTriggerDirection);
    }

    /**
     * Loads the four rectangle corners x0/y0 to x3/y3 into the rectangle overlay, in that order;
     * missing keys become (0,0).
     */
    private void initRectData() {

        if (mPassengerDetectMap != null) {
            Point point1 = new Point(DataUtil.convertToInt(mPassengerDetectMap.get("x0"), 0), DataUtil.convertToInt
                    (mPassengerDetectMap.get("y0"), 0));
            Point point2 = new Point(DataUtil.convertToInt(mPassengerDetectMap.get("x1"), 0), DataUtil.convertToInt
                    (mPassengerDetectMap.get("y1"), 0));
            Point point3 = new Point(DataUtil.convertToInt(mPassengerDetectMap.get("x2"), 0), DataUtil.convertToInt
                    (mPassengerDetectMap.get("y2"), 0));
            Point point4 = new Point(DataUtil.convertToInt(mPassengerDetectMap.get("x3"), 0), DataUtil.convertToInt
                    (mPassengerDetectMap.get("y3"), 0));
            rectAreaview.showRectData(point1, point2, point3, point4);
        }

    }

    /**
     * Sets up a muted live player that fills the texture view and buffers 30 frames. State
     * callbacks are turned into message codes for myHandler, which was created on the main thread
     * and updates the views there.
     */
    private void initPlayer() {
        player = new LVLivePlayer(getApplicationContext());
        player.setTextureView(playerGLSurfaceView);
        player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);//填充满视频窗口
        player.mute(true);//默认静音播放
        player.setBufferedFrameCount(FRAMES_DEFAULT);
        playerGLSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.getPlayerState() == LVPlayerState.STATE_READY) {
                }
            }
        });
        player.setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onPlayerStateChange(LVPlayerState state) {
                LogUtils.e(TAG, "PlayerState:" + state);
                // IDLE during a pending Save sends message 4, which runs sendSaveCmd again. READY
                // sends message 5 to enable editing, and any error sends message 6 to disable it.
                switch (state) {
                    case STATE_IDLE:
                        if (mClickSave) {
                            myHandler.sendEmptyMessage(4);
                        }
                        break;
                    case STATE_READY:
                        myHandler.sendEmptyMessage(5);
                        break;
                }
            }

            @Override
            public void onError(LVPlayerError error) {
                myHandler.sendEmptyMessage(6);
            }
        });
    }

    /**
     * Starts the main stream only when the player is not already READY, so repeated calls from
     * onResume or the mode selector do not restart a running stream.
     */
    private void playLive() {
        if (player.getPlayerState() != LVPlayerState.STATE_READY) {
            player.setLiveDataSource(mDeviceId, LVStreamType.LV_STREAM_TYPE_MAJOR, 3000);
            player.start();
        }
    }

    private void stopLive() {
        player.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While a Save is pending, playback continues through the pause.
        if (!mClickSave) {
            stopLive();
        }
    }

    @Override
    protected void onStop() {
        // Unlike onPause, onStop stops the stream even while a save is pending.
        super.onStop();
        stopLive();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players and, if one was registered, the result receiver.
        if (player != null) {
            player.release();
        }
        if (playerRect != null) {
            playerRect.release();
        }
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback starts or resumes every time the page comes to the front.
        playLive();
    }


    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 0 hides the mobile-data tip, 3 handles a save result, 4 sends the
            // save again, 5 means the video is playing and 6 means it is not.
            switch (msg.what) {
                case 0:
                    btnTip.setVisibility(View.GONE);
                    break;
                case 3:
                    cancelLoading();
                    // msg.obj is the Boolean that SaveDetectAreaResultReceiver read from
                    // "save_result".
                    boolean isSave = ((Boolean) msg.obj);
                    ToastUtil.show(isSave ? R.string.set_success : R.string.set_fail);
                    // Only a save started by the Save button closes the page; saves started from
                    // the selectors just show the toast.
                    if (!mSaveNotNeedClosePage) {
                        mClickSave = false;
                        if (saveReceiver != null) {
                            unregisterReceiverSafe(saveReceiver);
                        }
                        ActivityStackUtil.remove(PassengerDetectVideoActivity.this);
                    }
                    break;
                case 4:
                    sendSaveCmd();
                    break;
                case 5:
                    // 播放成功
                    btnSave.setEnabled(true);
                    ivRefresh.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    btnClear.setEnabled(true);
                    viewTriggerMode.setEnabled(true);
                    // Shows only the overlay for the current mode and marks it as over playing
                    // video, so the user can edit the area.
                    if (mCountMode == 0) {
                        if (rectAreaview != null) {
                            lineAreaview.setVisibility(View.GONE);
                            rectAreaview.setVisibility(View.VISIBLE);
                            rectAreaview.setVideoPlaying(true);
                        }
                    } else {
                        if (lineAreaview != null) {
                            rectAreaview.setVisibility(View.GONE);
                            lineAreaview.setVisibility(View.VISIBLE);
                            lineAreaview.setVideoPlaying(true);
                        }
                    }
                    break;
                case 6:
                    // Editing is disabled and both overlays are hidden until message 5 arrives.
                    btnSave.setEnabled(false);
                    btnClear.setEnabled(false);
                    viewTriggerMode.setEnabled(false);
                    if (rectAreaview != null) {
                        rectAreaview.setVisibility(View.GONE);
                        rectAreaview.setVideoPlaying(false);
                    }
                    if (lineAreaview != null) {
                        lineAreaview.setVisibility(View.GONE);
                        lineAreaview.setVideoPlaying(false);
                    }
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the title bar's back button, so the receiver is
        // unregistered first.
        finishPage();
    }

    /**
     * 点击返回按钮
     */
    protected void finishPage() {
        // The receiver is unregistered before the page is removed.
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
        }
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.view_trigger_mode)
    void clickTriggerDirection() {
        CommonSelectDialog.create(mContext, mTriggerDirectionList, mContext.getString(R.string.trigger_direction),
                mTriggerDirection).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int index) {
                dialog.dismiss();
                if (mTriggerDirection != index) {
                    mTriggerDirection = index;
                    viewTriggerMode.setRightText(mTriggerDirectionList.get(mTriggerDirection));
                    lineAreaview.setDirection(index);
                    mSaveNotNeedClosePage = true;
                    sendSaveCmd();
                }
            }
        }).show();
    }

    @OnClick(R.id.view_count_mode)
    void clickCountMode() {
        // The dialog opens on entry mCountMode - 1 for a positive mode, or on entry 0 for mode 0.
        CommonSelectDialog.create(mContext, mCountModeList, mContext.getString(R.string.device_statistics_mode),
                mCountMode > 0 ? mCountMode - 1 : mCountMode).setOnDialogCallback(new CommonSelectDialog
                .OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int index) {
                dialog.dismiss();
                //帧统计 0
                if (index == 0) {
                    mCountMode = index;
                    tvPassengerDescribe.setText(getString(R.string.vg_rect_alarm_tip));
                    viewTriggerMode.setVisibility(View.GONE);
                } else {
                    //穿越统计 1
                    playLive();
                    mCountMode = 2;
                    viewTriggerMode.setVisibility(View.VISIBLE);
                    tvPassengerDescribe.setText(getString(R.string.vg_line_alarm_tip));
                    lineAreaview.setDirection(mTriggerDirection);
                }
                // While the video is playing, message 5 swaps in the overlay for the new mode,
                // using the same path as a successful player start.
                if (player.getPlayerState() == LVPlayerState.STATE_READY) {
                    myHandler.sendEmptyMessage(5);
                }
                viewCountMode.setRightText(mCountModeList.get(mCountMode > 0 ? mCountMode - 1 : mCountMode));
                mSaveNotNeedClosePage = true;
                // Every mode choice, even the one already set, is saved at once with the page kept
                // open.
                sendSaveCmd();
            }
        }).show();
    }

    @OnClick(R.id.btn_clear)
    void onClear() {
        // Clears both overlays, whichever one is showing.
        lineAreaview.clearData();
        rectAreaview.clearData();
    }

    @OnClick(R.id.btn_save)
    void clickSave() {
        // Save is disabled and a loading state is shown until the result broadcast arrives through
        // message 3.
        btnSave.setEnabled(false);
        loading();
        if (saveReceiver == null) {
            saveReceiver = new SaveDetectAreaResultReceiver();
            //注册
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("SAVE_DETECT_AREA_RESULT_ACTION");
            // On API 33 and above, the receiver is registered as not exported, so only broadcasts
            // from inside the app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(saveReceiver, intentFilter, RECEIVER_NOT_EXPORTED_FLAG);
            } else {
                mContext.registerReceiver(saveReceiver, intentFilter);
            }
        }
        // Both flags are set before sending so that the result closes the page and a pause does
        // not stop playback in the meantime.
        mClickSave = true;
        mSaveNotNeedClosePage = false;
        sendSaveCmd();
    }

    /**
     * Writes only the current mode's keys and leaves the other mode's keys as received. If the
     * overlay does not return exactly four points, zeros are written instead.
     */
    private void sendSaveCmd() {
        // Rectangle points are written in overlay order as corners 0..3 under x0/y0 to x3/y3.
        if (mCountMode == 0) {
            List<Point> allPoint = rectAreaview.getRectData();
            if (allPoint != null && allPoint.size() == 4) {
                mPassengerDetectMap.put("x0", String.valueOf(allPoint.get(0).x));
                mPassengerDetectMap.put("y0", String.valueOf(allPoint.get(0).y));
                mPassengerDetectMap.put("x1", String.valueOf(allPoint.get(1).x));
                mPassengerDetectMap.put("y1", String.valueOf(allPoint.get(1).y));
                mPassengerDetectMap.put("x2", String.valueOf(allPoint.get(2).x));
                mPassengerDetectMap.put("y2", String.valueOf(allPoint.get(2).y));
                mPassengerDetectMap.put("x3", String.valueOf(allPoint.get(3).x));
                mPassengerDetectMap.put("y3", String.valueOf(allPoint.get(3).y));
            } else {
                mPassengerDetectMap.put("x0", String.valueOf(0));
                mPassengerDetectMap.put("y0", String.valueOf(0));
                mPassengerDetectMap.put("x1", String.valueOf(0));
                mPassengerDetectMap.put("y1", String.valueOf(0));
                mPassengerDetectMap.put("x2", String.valueOf(0));
                mPassengerDetectMap.put("y2", String.valueOf(0));
                mPassengerDetectMap.put("x3", String.valueOf(0));
                mPassengerDetectMap.put("y3", String.valueOf(0));
            }
        } else {
            List<Point> allPoint = lineAreaview.getRectData();
            if (allPoint != null && allPoint.size() == 4) {
                // Points 0 and 1 are the line endpoints and points 2 and 3 the direction points,
                // the same order initZoneData reads back.
                mPassengerDetectMap.put("x4", String.valueOf(allPoint.get(0).x));
                mPassengerDetectMap.put("y4", String.valueOf(allPoint.get(0).y));
                mPassengerDetectMap.put("x5", String.valueOf(allPoint.get(1).x));
                mPassengerDetectMap.put("y5", String.valueOf(allPoint.get(1).y));

                mPassengerDetectMap.put("dx0", String.valueOf(allPoint.get(2).x));
                mPassengerDetectMap.put("dy0", String.valueOf(allPoint.get(2).y));

                mPassengerDetectMap.put("dx1", String.valueOf(allPoint.get(3).x));
                mPassengerDetectMap.put("dy1", String.valueOf(allPoint.get(3).y));

                mPassengerDetectMap.put("dir", String.valueOf(mTriggerDirection));

            } else {
                mPassengerDetectMap.put("x4", String.valueOf(0));
                mPassengerDetectMap.put("y4", String.valueOf(0));
                mPassengerDetectMap.put("x5", String.valueOf(0));
                mPassengerDetectMap.put("y5", String.valueOf(0));
                mPassengerDetectMap.put("dx0", String.valueOf(0));
                mPassengerDetectMap.put("dy0", String.valueOf(0));
                mPassengerDetectMap.put("dx1", String.valueOf(0));
                mPassengerDetectMap.put("dy1", String.valueOf(0));

                mPassengerDetectMap.put("dir", String.valueOf(mTriggerDirection));
            }
        }
        // Any non-zero mode is saved as 2, so "mod" is always either "0" or "2".
        if (mCountMode == 0) {
            mPassengerDetectMap.put("mod", String.valueOf(mCountMode));
        } else {
            mPassengerDetectMap.put("mod", String.valueOf(2));
        }
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_AREA_ACTION");
        // setPackage keeps the broadcast inside this app. The result is expected back as
        // SAVE_DETECT_AREA_RESULT_ACTION.
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("passenger_detect", (Serializable) mPassengerDetectMap);
        mContext.sendBroadcast(intent);

    }

    /**
     * Moves the save result onto myHandler as message 3, so the toast and the page change run on
     * the main thread. A missing "save_result" extra counts as a failure.
     */
    private class SaveDetectAreaResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SAVE_DETECT_AREA_RESULT_ACTION")) {
                boolean result = intent.getBooleanExtra("save_result", false);
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = result;
                myHandler.sendMessage(msg);
            }
        }
    }
}
