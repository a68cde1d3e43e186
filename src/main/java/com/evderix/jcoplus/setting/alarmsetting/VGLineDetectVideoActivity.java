/*
 * Lets the user draw and save a virtual guard line over a muted live video of one camera, along
 * with scene mode, trigger direction and a blink setting. Settings arrive as a string map in the
 * "vg_line" extra, are shown by initViews and initZoneData, and are edited in place in mVGLineMap.
 * Every save, whether from the Save button, the blink toggle or a selection dialog, goes through
 * sendSaveCmd, which copies the drawn points into the map and broadcasts it within this app's
 * package. Player state changes and save results are turned into numbered messages for myHandler,
 * which enables or disables editing, resends a pending save, or closes the page.
 */
package com.evderix.jcoplus.setting.alarmsetting;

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
import com.evderix.jcoplus.device.bean.QpcSubInfo;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.bean.ILVPlayerListenerImpl;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.vgline.VGLineView;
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
 * 虚拟警戒线
 */
public class VGLineDetectVideoActivity extends BaseActivity implements IBaseView {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    /**
     * Container of the video and overlay; initViews resizes it to a 16:9 box as wide as the
     * screen.
     */
    @BindView(R.id.rl_basic)
    RelativeLayout rlBasic;
    @BindView(R.id.glsurface_main)
    TextureView playerGLSurfaceView;
    /**
     * Overlay where the line points are drawn; it is hidden and inactive until the player reports
     * STATE_READY.
     */
    @BindView(R.id.areaview)
    VGLineView areaView;
    @BindView(R.id.view_trigger_mode)
    SettingsItemView viewTriggerMode;
    @BindView(R.id.view_screen_mode)
    SettingsItemView viewScreenMode;
    @BindView(R.id.view_blink_enable)
    SettingsItemCheckView viewBlinkEnable;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.btn_clear)
    Button btnClear;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.btn_tip)
    TextView btnTip;

    /**
     * True from a Save click until the result closes the page; while true, onPause keeps the
     * stream running and a STATE_IDLE player state makes the handler send the save again.
     */
    private boolean mClickSave;
    /**
     * Decides what a save result does: false (set by the Save button) closes the page after the
     * toast, true (set by the blink toggle and the dialogs) only shows the toast.
     */
    private boolean mSaveNotNeedClosePage;
    protected   DeviceInfoBean mDevice;
    private List<String> mSceneModeList;
    private List<String> mTriggerDirectionList;
    /**
     * Keys used here are "indoor", "blink", "x0", "y0", "x1", "y1", "dx0", "dy0", "dx1" and "dy1",
     * all stored as decimal strings; the same map object is broadcast on every save.
     */
    private Map<String, String> mVGLineMap;
    /**
     * Created and registered only on the first Save click, so a result for a save sent before then
     * has no receiver here.
     */
    private SaveDetectAreaResultReceiver saveReceiver;

    private int mCurrChannel = 1;
    private String TAG = VGLineDetectVideoActivity.class.getSimpleName();

    protected String mDeviceId;
    private int mTriggerDirection = 0; //0: A->B, 1: B->A, 2: A<->B
    private final float AUDIOVOLUME_MINI = 0;
    /**
     * Passed to setBufferedFrameCount when the player is built.
     */
    private final int FRAMES_DEFAULT = 30;
    private boolean mDeviceIsNVR = false;
    private boolean mIsQpc;//是否是QPC  默认不是
    private boolean isT40 = false;
    /**
     * Live source id used instead of mDeviceId when mIsQpc is set; stays null if no QPC sub info
     * is found.
     */
    private String gunId;
    QpcSubInfo qpcSubInfo = new QpcSubInfo();

    /**
     * Message codes: 0 hides the network tip, 3 handles a save result carried in obj, 4 resends
     * the save, 5 enables editing once video plays, 6 disables editing and hides the overlay.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    cancelLoading();
                    ToastUtil.show((boolean) msg.obj ? R.string.set_success : R.string.set_fail);
                    if (!mSaveNotNeedClosePage) {
                        mClickSave = false;
                        if (saveReceiver != null) {
                            unregisterReceiverSafe(saveReceiver);
                        }
                        ActivityStackUtil.remove(VGLineDetectVideoActivity.this);
                    }
                    break;
                case 4:
                    sendSaveCmd();
                    break;
                case 5:
                    btnSave.setEnabled(true);
                    ivRefresh.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    btnClear.setEnabled(true);
                    viewScreenMode.setEnabled(true);
                    viewTriggerMode.setEnabled(true);
                    viewBlinkEnable.setEnabled(true);
                    if (areaView != null) {
                        areaView.setVisibility(View.VISIBLE);
                        areaView.setVideoPlaying(true);
                    }
                    break;
                case 6:
                    btnSave.setEnabled(false);
                    btnClear.setEnabled(false);
                    viewScreenMode.setEnabled(false);
                    viewTriggerMode.setEnabled(false);
                    viewBlinkEnable.setEnabled(false);
                    if (areaView != null) {
                        areaView.setVisibility(View.GONE);
                        areaView.setVideoPlaying(false);
                    }
                    break;
                case 0:
                    btnTip.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgline_detect_video);
        ButterKnife.bind(this);
        // When initData fails the page has already been removed and mVGLineMap or the option lists
        // may be null, so views and player must not be set up.
        if (!initData()) {
            return;
        }
        initViews();
        initPlayer();
        // On a mobile data connection the tip is shown and, 2000 ms later, message 0 hides it
        // again.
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
        ViewGroup.LayoutParams layoutParams = rlBasic.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mContext);
        // Integer arithmetic gives a 16:9 box, for example a width of 1080 yields 1080 * 9 / 16 =
        // 607.
        layoutParams.height = layoutParams.width * 9 / 16;
        rlBasic.setLayoutParams(layoutParams);
        viewScreenMode.setLeftText(R.string.scene_mode);
        viewScreenMode.showTopLine();
        // The stored "indoor" value indexes mSceneModeList, so 0 shows the outdoor label and 1 the
        // indoor label; 0 is passed as the conversion default.
        viewScreenMode.setRightText(mSceneModeList.get(DataUtil.convertToInt(mVGLineMap.get("indoor"), 0)));
        viewTriggerMode.setLeftText(R.string.trigger_direction);
        // mTriggerDirection must stay within 0..2 to index mTriggerDirectionList; initZoneData may
        // overwrite it right after.
        viewTriggerMode.setRightText(mTriggerDirectionList.get(mTriggerDirection));
        viewBlinkEnable.setLeftText(R.string.blink_enable);
        // Only a stored "blink" of 1 shows the switch as checked.
        viewBlinkEnable.setRightCheck(DataUtil.convertToInt(mVGLineMap.get("blink"), 0) == 1);
        viewBlinkEnable.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View v, boolean isChecked) {
                // The toggle saves at once and keeps the page open, using whatever points the
                // overlay currently holds.
                mVGLineMap.put("blink", isChecked ? "1" : "0");
                mSaveNotNeedClosePage = true;
                sendSaveCmd();
            }
        });
        if (mDevice != null) {
            isT40 = DeviceUtil.deviceIsThrow(mDevice);
        }
        // The overlay gets the same screen-wide 16:9 size as the video box, so its coordinates
        // line up with the picture.
        areaView.initSize(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenWidth(mContext) * 9 / 16,isT40);
        initZoneData();
        areaView.setVisibility(View.GONE);
        // Controls start disabled; message 5 from the player's STATE_READY turns them on.
        myHandler.sendEmptyMessage(6);
    }

    private boolean initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        mDeviceIsNVR = getIntent().getBooleanExtra("mDeviceIsNVR", false);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        mCurrChannel = getIntent().getIntExtra("device_channel", 1);
        // An NVR page may continue with a null mDevice; any other device must be found in
        // DeviceCache or the page closes.
        if (!mDeviceIsNVR) {
            if (mDevice == null) {
                ToastUtil.show(R.string.get_info_error);
                ActivityStackUtil.remove(this);
                return false;
            }
        }
        mIsQpc =  getIntent().getBooleanExtra("mIsQpc", false);
        qpcSubInfo = AllQpcSubHelper.getInstance().getQpcSubDeviceId(mDevice);
        if (qpcSubInfo != null){
            gunId = qpcSubInfo.getGunIotId();
        }
        // List order matters: the position chosen in a dialog is stored directly as the "indoor"
        // value or the direction index.
        mSceneModeList = new ArrayList<>(2);
        mSceneModeList.add(getString(R.string.outdoor_mode));
        mSceneModeList.add(getString(R.string.indoor_mode));
        mTriggerDirectionList = new ArrayList<>(3);
        mTriggerDirectionList.add("A->B");
        mTriggerDirectionList.add("B->A");
        mTriggerDirectionList.add("A<->B");
        if (getIntent().getSerializableExtra("vg_line") != null) {
            mVGLineMap = (Map<String, String>) getIntent().getSerializableExtra("vg_line");
        }
        // Without a settings map there is nothing to edit, so the page closes and onCreate stops.
        if (mVGLineMap == null) {
            ActivityStackUtil.remove(this);
            return false;
        }
        return true;
    }

    private void initZoneData() {
        // Points A0 and A1 come from x/y keys, points B0 and B1 from the dx/dy keys, each with 0
        // as the conversion default.
        Point pointA0 = new Point(DataUtil.convertToInt(mVGLineMap.get("x0"), 0),
                DataUtil.convertToInt(mVGLineMap.get("y0"), 0));
        Point pointA1 = new Point(DataUtil.convertToInt(mVGLineMap.get("x1"), 0),
                DataUtil.convertToInt(mVGLineMap.get("y1"), 0));
        Point pointB0 = new Point(DataUtil.convertToInt(mVGLineMap.get("dx0"), 0),
                DataUtil.convertToInt(mVGLineMap.get("dy0"), 0));
        Point pointB1 = new Point(DataUtil.convertToInt(mVGLineMap.get("dx1"), 0),
                DataUtil.convertToInt(mVGLineMap.get("dy1"), 0));
        // An all-zero A line, which sendSaveCmd also writes when nothing is drawn, means no line
        // is stored, so the overlay stays empty and direction stays 0.
        if (pointA0.x == 0 && pointA0.y == 0 && pointA1.x == 0 && pointA1.y == 0) {
            return;
        }
        mTriggerDirection = DeviceAlarmUtil.judgeDirection(pointA0, pointA1, pointB0, pointB1);
        // -1 from judgeDirection is mapped to 0 so the value still indexes the three-entry
        // direction list.
        if (mTriggerDirection == -1) {
            mTriggerDirection = 0;
        }
        viewTriggerMode.setRightText(mTriggerDirectionList.get(mTriggerDirection));
        areaView.showRectData(pointA0, pointA1, pointB0, pointB1, mTriggerDirection);
    }

    private LVLivePlayer player;

    private void initPlayer() {
        // The player uses the application context, renders into the TextureView, fills the view,
        // and is muted.
        player = new LVLivePlayer(getApplicationContext());
        player.setTextureView(playerGLSurfaceView);
        player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        player.mute(true);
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
            public void onError(LVPlayerError lvPlayerError) {
                // Any player error disables editing and hides the overlay until a later
                // STATE_READY.
                myHandler.sendEmptyMessage(6);
            }

            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                LogUtils.e(TAG, "PlayerState:" + lvPlayerState);
                switch (lvPlayerState) {
                    case STATE_IDLE:
                        // STATE_IDLE with a Save pending (for example after the stream stops)
                        // sends the settings again through message 4.
                        if (mClickSave) {
                            myHandler.sendEmptyMessage(4);
                        }
                        break;
                    case STATE_READY:
                        myHandler.sendEmptyMessage(5);
                        break;
                }
            }
        });
    }

    private void playLive() {
        // A QPC device streams through gunId, others through mDeviceId, always on the major
        // stream; 3000 is passed to the player unchanged.
        player.setLiveDataSource(mIsQpc ? gunId : mDeviceId, LVStreamType.LV_STREAM_TYPE_MAJOR, 3000);
        player.start();
    }

    private void stopLive() {
        player.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pending save keeps the stream alive across a pause, but onStop still stops it.
        if (!mClickSave) {
            stopLive();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Always stops, pairing with playLive in onResume so the stream restarts each time the
        // page returns.
        stopLive();
    }

    @Override
    protected void onDestroy() {
        // The player is released only here; saveReceiver is set to null so it is not unregistered
        // again.
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
            saveReceiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        playLive();
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    protected void finishPage() {
        // Unregisters the result receiver if one was created before removing the page from the
        // stack.
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
        }
        ActivityStackUtil.remove(VGLineDetectVideoActivity.this);
    }

    @OnClick(R.id.view_screen_mode)
    void clickSceneMode() {
        // The dialog opens with the current "indoor" value preselected.
        CommonSelectDialog.create(mContext, mSceneModeList, mContext.getString(R.string.scene_mode), DataUtil.convertToInt(mVGLineMap.get("indoor"), 0))
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        mVGLineMap.put("indoor", String.valueOf(position));
                        viewScreenMode.setRightText(mSceneModeList.get(position));
                        // A scene change saves at once and keeps the page open.
                        mSaveNotNeedClosePage = true;
                        sendSaveCmd();
                    }
                }).show();
    }

    @OnClick(R.id.view_trigger_mode)
    void clickTriggerDirection() {
        CommonSelectDialog.create(mContext, mTriggerDirectionList, mContext.getString(R.string.trigger_direction), mTriggerDirection)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        // Picking the current direction again sends nothing; otherwise the overlay
                        // is redrawn and the change is saved without closing the page.
                        if (mTriggerDirection != position) {
                            mTriggerDirection = position;
                            viewTriggerMode.setRightText(mTriggerDirectionList.get(mTriggerDirection));
                            areaView.setDirection(position);
                            mSaveNotNeedClosePage = true;
                            sendSaveCmd();
                        }
                    }
                }).show();
    }

    @OnClick(R.id.btn_clear)
    void onClear() {
        // Clearing only affects the overlay; the device keeps the old line until the next save,
        // which then writes all zero points.
        areaView.clearData();
    }

    @OnClick(R.id.btn_save)
    void clickSave() {
        // Save stays disabled until the page closes or the player becomes ready again, which
        // blocks repeated clicks.
        btnSave.setEnabled(false);
        loading();
        if (saveReceiver == null) {
            saveReceiver = new SaveDetectAreaResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("SAVE_DETECT_AREA_RESULT_ACTION");
            // From API 33 a context-registered receiver must declare whether it is exported; this
            // one only accepts broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(saveReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(saveReceiver, intentFilter);
            }
        }
        mClickSave = true;
        // Set after the receiver exists so the result message closes the page.
        mSaveNotNeedClosePage = false;
        sendSaveCmd();
    }

    private void sendSaveCmd() {
        // Exactly four points are expected: 0 and 1 are written as the A line, 2 and 3 as the B
        // points.
        List<Point> rectData = areaView.getRectData();
        if (rectData != null && rectData.size() == 4) {
            mVGLineMap.put("x0", String.valueOf(rectData.get(0).x));
            mVGLineMap.put("y0", String.valueOf(rectData.get(0).y));
            mVGLineMap.put("x1", String.valueOf(rectData.get(1).x));
            mVGLineMap.put("y1", String.valueOf(rectData.get(1).y));
            mVGLineMap.put("dx0", String.valueOf(rectData.get(2).x));
            mVGLineMap.put("dy0", String.valueOf(rectData.get(2).y));
            mVGLineMap.put("dx1", String.valueOf(rectData.get(3).x));
            mVGLineMap.put("dy1", String.valueOf(rectData.get(3).y));
        } else {
            // Any other point count writes all zeros, which initZoneData later reads as no line
            // stored.
            mVGLineMap.put("x0", String.valueOf(0));
            mVGLineMap.put("y0", String.valueOf(0));
            mVGLineMap.put("x1", String.valueOf(0));
            mVGLineMap.put("y1", String.valueOf(0));
            mVGLineMap.put("dx0", String.valueOf(0));
            mVGLineMap.put("dy0", String.valueOf(0));
            mVGLineMap.put("dx1", String.valueOf(0));
            mVGLineMap.put("dy1", String.valueOf(0));
        }
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_AREA_ACTION");
        // Setting the package keeps the broadcast inside this app.
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("vg_line", (Serializable) mVGLineMap);
        mContext.sendBroadcast(intent);
    }

    private class SaveDetectAreaResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the result action is handled; the extra defaults to false, so a missing value
            // is reported as a failure.
            if (intent.getAction().equals("SAVE_DETECT_AREA_RESULT_ACTION")) {
                boolean result = intent.getBooleanExtra("save_result", false);
                Message msg = Message.obtain();
                msg.what = 3;
                // The result is sent through myHandler so toast, unregistering and closing happen
                // in handleMessage.
                msg.obj = result;
                myHandler.sendMessage(msg);
            }
        }
    }
}
