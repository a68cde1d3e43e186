/*
 * Plays a device's live video under an editable rectangle so the user can set a detection region,
 * a scene mode, a trigger direction and a blink switch. All of these are held as strings in one
 * map that arrives through the intent. initData reads the device and the map, initViews fills the
 * controls from the map, and the player's callbacks post codes to myHandler, which allows editing
 * only while video is ready. Every change rewrites the map's corner keys from the drawn rectangle
 * and broadcasts the map. A result broadcast shows a toast and, for the Save button only, closes
 * the page.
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
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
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

public class VGRectDetectVideoActivity extends BaseActivity implements IBaseView {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.glsurface_main)
    TextureView playerGLSurfaceView;

    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.rl_basic)
    RelativeLayout rlBasic;
    @BindView(R.id.areaview)
    VGRectView areaView;

    @BindView(R.id.btn_tip)
    TextView btnTip;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.btn_clear)
    Button btnClear;
    @BindView(R.id.btn_save)
    Button btnSave;

    @BindView(R.id.view_screen_mode)
    SettingsItemView viewScreenMode;
    @BindView(R.id.view_trigger_mode)
    SettingsItemView viewTriggerMode;
    @BindView(R.id.view_blink_enable)
    SettingsItemCheckView viewBlinkEnable;
    /**
     * mClickSave is set by the Save button; it keeps the stream running through onPause and makes
     * an idle player resend the save. mSaveNotNeedClosePage is true for saves triggered by setting
     * changes, so their result leaves the page open.
     */
    private boolean mClickSave;
    private boolean mSaveNotNeedClosePage;
    /**
     * Keys read and written here are indoor (scene index), dir (trigger index), blink (0 or 1) and
     * x0 to y3 for four corner points. All values are strings.
     */
    private Map<String, String> mVGRectMap;
    private List<String> mSceneModeList;
    private List<String> mTriggerModeList;


    private int mCurrChannel = 1;
    private String TAG = "VGRectDetectVideoActivity";
    // Audio Volume MIN
    private final float AUDIOVOLUME_MINI = 0f;

    private final int FRAMES_DEFAULT = 30; //默认的缓冲帧数
    protected DeviceInfoBean mDevice;
    protected String mDeviceId;
    private LVLivePlayer player;
    private boolean mDeviceIsNVR = false;
    private boolean isT40 = false;

    /**
     * This is replaced in initData by AllQpcSubHelper's result, which may be null. gunId comes
     * from it and becomes the stream source when mIsQpc is set.
     */
    QpcSubInfo qpcSubInfo = new QpcSubInfo();
    private boolean mIsQpc;
    private String gunId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgrect_detect_video);
        ButterKnife.bind(this);
        // When initData returns false it has already removed the activity, so views and player are
        // not set up.
        if (!initData()) {
            return;
        }
        initViews();
        initPlayer();
        // On a G_2_3_4 network the tip is shown, and message 0 hides it two seconds later.
        if (NetworkUtil.getNetState(mContext) == NetworkStatusType.G_2_3_4) {
            btnTip.setVisibility(View.VISIBLE);
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myHandler.sendEmptyMessage(0);
                }
            }, 2 * 1000);
        }

    }

    private SaveDetectAreaResultReceiver saveReceiver;

    private void initViews() {
        tlTitle.setTitle(R.string.detection_area);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });

        // Sizes the video container as a 16:9 box at full screen width. For example, a width of
        // 1080 gives a height of 1080 * 9 / 16 = 607 with integer division. areaView gets the same
        // size below so its points line up with the video.
        ViewGroup.LayoutParams lp = rlBasic.getLayoutParams();
        lp.width = ScreenUtil.getScreenWidth(mContext);
        lp.height = lp.width * 9 / 16;
        rlBasic.setLayoutParams(lp);


        viewScreenMode.setLeftText(R.string.scene_mode);
        viewScreenMode.showTopLine();
        // The stored index picks the label. For indoor, 0 shows the outdoor label and 1 the indoor
        // label. For dir, 0, 1 and 2 show in, out and in-and-out. Any other index makes List.get
        // throw.
        viewScreenMode.setRightText(mSceneModeList.get(DataUtil.convertToInt(mVGRectMap.get("indoor"), 0)));
        viewTriggerMode.setLeftText(R.string.trigger_mode);
        viewTriggerMode.setRightText(mTriggerModeList.get(DataUtil.convertToInt(mVGRectMap.get("dir"), 0)));

        viewBlinkEnable.setLeftText(R.string.blink_enable);
        viewBlinkEnable.setRightCheck(DataUtil.convertToInt(mVGRectMap.get("blink"), 0) == 1);
        // Toggling blink saves at once without closing the page.
        viewBlinkEnable.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                mVGRectMap.put("blink", isChecked ? "1" : "0");
                mSaveNotNeedClosePage = true;
                sendSaveCmd();
            }
        });

        if (mDevice != null) {
            // isT40 stays false when mDevice is null, which is the NVR case.
            isT40 = DeviceUtil.deviceIsThrow(mDevice);
        }

        areaView.initSize(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenWidth(mContext) * 9 / 16, isT40);
        if (mVGRectMap != null) {
            areaView.showRectData(new Point(DataUtil.convertToInt(mVGRectMap.get("x0"), 0), DataUtil.convertToInt(mVGRectMap.get("y0"), 0)), new Point(DataUtil.convertToInt(mVGRectMap.get("x1"), 0), DataUtil.convertToInt(mVGRectMap.get("y1"), 0)), new Point(DataUtil.convertToInt(mVGRectMap.get("x2"), 0), DataUtil.convertToInt(mVGRectMap.get("y2"), 0)), new Point(DataUtil.convertToInt(mVGRectMap.get("x3"), 0), DataUtil.convertToInt(mVGRectMap.get("y3"), 0)));
        }
        // The area view starts hidden, and message 6 disables every editing control until the
        // player reports STATE_READY.
        areaView.setVisibility(View.GONE);
        myHandler.sendEmptyMessage(6);
    }


    private boolean initData() {
        // An NVR entry skips the cache lookup, so mDevice stays null there. Only non-NVR devices
        // need a cached record.
        mDeviceId = getIntent().getStringExtra("device_id");
        mDeviceIsNVR = getIntent().getBooleanExtra("mDeviceIsNVR", false);
        if (!mDeviceIsNVR) {
            mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        }
        mCurrChannel = getIntent().getIntExtra("device_channel", 1);
        if (!mDeviceIsNVR && mDevice == null) {
            ToastUtil.show(R.string.get_info_error);
            ActivityStackUtil.remove(this);
            return false;
        }
        mIsQpc = getIntent().getBooleanExtra("mIsQpc", false);
        qpcSubInfo = AllQpcSubHelper.getInstance().getQpcSubDeviceId(mDevice);
        if (qpcSubInfo != null) {
            gunId = qpcSubInfo.getGunIotId();
        }
        // The map is cast unchecked from the serializable extra, and every later save modifies it
        // in place.
        if(getIntent().getSerializableExtra("vg_rect")!=null) {
            mVGRectMap = (Map<String, String>) getIntent().getSerializableExtra("vg_rect");
        }
        // The order of these lists must match the indices stored under indoor and dir.
        mSceneModeList = new ArrayList<>(2);
        mSceneModeList.add(getString(R.string.outdoor_mode));
        mSceneModeList.add(getString(R.string.indoor_mode));
        mTriggerModeList = new ArrayList<>(3);
        mTriggerModeList.add(getString(R.string.trigger_in));
        mTriggerModeList.add(getString(R.string.trigger_out));
        mTriggerModeList.add(getString(R.string.trigger_in_out));
        // Without a vg_rect extra the page has nothing to edit, so it closes and setup reports
        // failure.
        if (mVGRectMap == null) {
            ActivityStackUtil.remove(this);
        }
        return (mVGRectMap != null);
    }

    private void initPlayer() {
        player = new LVLivePlayer(getApplicationContext());
        player.setTextureView(playerGLSurfaceView);
        player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        player.mute(true);
        player.setBufferedFrameCount(FRAMES_DEFAULT);
        playerGLSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                player.getPlayerState();
            }
        });
        // Player callbacks route UI changes through myHandler. An error posts 6 to lock editing,
        // STATE_READY posts 5 to unlock it, and STATE_IDLE after a Save press posts 4 to send the
        // save again.
        player.setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onError(LVPlayerError error) {
                //播放错误处理
                myHandler.sendEmptyMessage(6);
            }

            @Override
            public void onPlayerStateChange(LVPlayerState playerState) {
                //播放状态变化回调
                LogUtils.e(TAG, "PlayerState:" + playerState);
                switch (playerState) {
                    case STATE_READY://准备
                        myHandler.sendEmptyMessage(5);
                        break;
                    case STATE_IDLE: {
                        if (mClickSave) {
                            myHandler.sendEmptyMessage(4);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

        });
    }

    private void playLive() {
        // Streams the gun id when mIsQpc is set, and the device id otherwise, on the major stream.
        player.setLiveDataSource(mIsQpc ? gunId : mDeviceId, LVStreamType.LV_STREAM_TYPE_MAJOR, 3 * 1000);
        player.start();
    }


    private void stopLive() {
        player.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
            saveReceiver = null;
        }
        if (player != null) {
            player.release();//销毁播放资源
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        playLive();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once Save has been pressed, the stream keeps running when the page pauses.
        if (!mClickSave) {
            stopLive();
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    protected void finishPage() {
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
        }
        ActivityStackUtil.remove(this);
    }

    @OnClick({R.id.view_screen_mode})
    void clickSceneMode() {
        // The dialog opens on the current index. Choosing an item stores the new index as a
        // string, updates the row's text and saves without closing the page.
        CommonSelectDialog.create(mContext, mSceneModeList, mContext.getString(R.string.scene_mode), DataUtil.convertToInt(mVGRectMap.get("indoor"), 0)).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int position) {
                dialog.dismiss();
                mVGRectMap.put("indoor", String.valueOf(position));
                viewScreenMode.setRightText(mSceneModeList.get(position));
                mSaveNotNeedClosePage = true;
                sendSaveCmd();
            }
        }).show();
    }

    @OnClick({R.id.view_trigger_mode})
    void clickTriggerMode() {
        CommonSelectDialog.create(mContext, mTriggerModeList, mContext.getString(R.string.trigger_mode), DataUtil.convertToInt(mVGRectMap.get("dir"), 0)).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int position) {
                dialog.dismiss();
                mVGRectMap.put("dir", String.valueOf(position));
                viewTriggerMode.setRightText(mTriggerModeList.get(position));
                mSaveNotNeedClosePage = true;
                sendSaveCmd();
            }
        }).show();
    }

    @OnClick(R.id.btn_clear)
    void onClear() {
        // Only the drawing is cleared here. The map keeps its old corners until the next save
        // reads the view.
        areaView.clearData();
    }

    @OnClick(R.id.btn_save)
    void clickSave() {
        // Save disables itself and shows loading. The result receiver is registered once; on
        // Android 13 and later it is registered as not exported, so broadcasts from other apps do
        // not reach it.
        btnSave.setEnabled(false);
        loading();
        if (saveReceiver == null) {
            saveReceiver = new SaveDetectAreaResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("SAVE_DETECT_AREA_RESULT_ACTION");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(saveReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(saveReceiver, filter);
            }
        }
        // Clearing mSaveNotNeedClosePage makes the coming result close the page.
        mClickSave = true;
        mSaveNotNeedClosePage = false;
        sendSaveCmd();
    }

    //发送保存指令
    private void sendSaveCmd() {
        // Exactly four points overwrite the corner keys in point order. Any other count, or null,
        // writes 0 to all eight keys.
        List<Point> pointslist = areaView.getRectData();
        if (pointslist != null && pointslist.size() == 4) {
            mVGRectMap.put("x0", String.valueOf(pointslist.get(0).x));
            mVGRectMap.put("y0", String.valueOf(pointslist.get(0).y));
            mVGRectMap.put("x1", String.valueOf(pointslist.get(1).x));
            mVGRectMap.put("y1", String.valueOf(pointslist.get(1).y));
            mVGRectMap.put("x2", String.valueOf(pointslist.get(2).x));
            mVGRectMap.put("y2", String.valueOf(pointslist.get(2).y));
            mVGRectMap.put("x3", String.valueOf(pointslist.get(3).x));
            mVGRectMap.put("y3", String.valueOf(pointslist.get(3).y));
        } else {
            mVGRectMap.put("x0", String.valueOf(0));
            mVGRectMap.put("y0", String.valueOf(0));
            mVGRectMap.put("x1", String.valueOf(0));
            mVGRectMap.put("y1", String.valueOf(0));
            mVGRectMap.put("x2", String.valueOf(0));
            mVGRectMap.put("y2", String.valueOf(0));
            mVGRectMap.put("x3", String.valueOf(0));
            mVGRectMap.put("y3", String.valueOf(0));
        }
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_AREA_ACTION");
        // The whole map goes out as the vg_rect extra. The result is expected as
        // SAVE_DETECT_AREA_RESULT_ACTION carrying a boolean save_result, which is read as false
        // when absent.
        intent.putExtra("vg_rect", (Serializable) mVGRectMap);
        mContext.sendBroadcast(intent);
    }

    private class SaveDetectAreaResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SAVE_DETECT_AREA_RESULT_ACTION")) {
                boolean saveResult = intent.getBooleanExtra("save_result", false);
                // The boolean is forwarded as message 3, so the toast and any page close run
                // through myHandler.
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = saveResult;
                myHandler.sendMessage(msg);
            }
        }
    }

    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Codes: 0 hides the network tip, 3 handles a save result, 4 resends the save, 5
            // enables editing once video is ready, and 6 disables it.
            switch (msg.what) {
                case 3: {
                    cancelLoading();
                    ToastUtil.show((Boolean) msg.obj ? R.string.set_success : R.string.set_fail);
                    // Only a Save-button save unregisters the receiver and closes the page.
                    // Setting-change saves leave the page open.
                    if (!mSaveNotNeedClosePage) {
                        if (saveReceiver!=null){
                            unregisterReceiverSafe(saveReceiver);
                        }
                        ActivityStackUtil.remove(VGRectDetectVideoActivity.this);
                    }
                    break;
                }
                case 4: {
                    sendSaveCmd();
                    break;
                }

                case 0: {
                    btnTip.setVisibility(View.GONE);
                    break;
                }
                case 5: {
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
                }
                // Editing stays locked while no video shows, so rectangle points are not drawn or
                // saved against a blank view.
                case 6: {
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
                }
            }
        }
    };


}
