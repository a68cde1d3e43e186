/*
 * Lets the user watch a device's live stream and edit a four-corner throw-detection area over it,
 * then sends the edited area out by broadcast and waits for a result broadcast. onCreate reads the
 * device and the existing area from the launching Intent, sizes a 16:9 frame and overlay, and sets
 * up a muted live player. onResume starts playback, and onPause stops it unless a save was
 * clicked. Player callbacks, the result receiver and a tip timer all post numbered messages to one
 * Handler, which enables, hides or closes views. Saving rewrites the shared area map in place
 * before broadcasting it.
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
import com.evderix.jcoplus.ipcview.bean.ILVPlayerListenerImpl;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.thorw.ThrowView;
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
 * 抛物检测框
 */
public class ThrowDetectVideoActivity extends BaseActivity implements IBaseView {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle; //标题栏
    @BindView(R.id.glsurface_main)
    TextureView playerGLSurfaceView; // 视频播放
    @BindView(R.id.progressbar)
    ProgressBar progressBar; // 加载中界面
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh; // 刷新界面
    @BindView(R.id.rl_basic)
    RelativeLayout rlBasic;
    @BindView(R.id.throw_view)
    ThrowView throwView;
    @BindView(R.id.btn_tip)
    TextView btnTip;

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom; // 底部栏
    @BindView(R.id.btn_clear)
    Button btnClear; // 清除区域按钮
    @BindView(R.id.btn_save)
    Button btnSave; // 保存按钮

    /**
     * Looked up from DeviceCache only for non-NVR devices. On NVR pages it stays null and the page
     * relies on mDeviceId alone.
     */
    protected DeviceInfoBean mDevice;
    protected String mDeviceId;
    private int mCurrChannel = 1; // 当前的通道切换
    private String TAG = "ThrowDetectVideoActivity";
    private final float AUDIOVOLUME_MINI = 0.0f;
    private final int FRAMES_DEFAULT = 30; // 默认的缓冲帧数
    private LVLivePlayer player;
    /**
     * Only ever set to true, in clickSave. While it is set, onPause leaves the stream running and
     * the player listener turns STATE_IDLE into another save command.
     */
    private boolean mClickSave;
    /**
     * Only ever assigned false in the shown code, so the save-result message always closes the
     * page.
     */
    private boolean mSaveNotNeedClosePage; // 表示保存后不用关闭当前页面
    private boolean mDeviceIsNVR = false;
    private List<String> mSceneModeList;
    private List<String> mTriggerModeList;
    private boolean isT40 = false;
    /**
     * Holds the area corners as string coordinates under keys x0/y0 through x3/y3. It is filled
     * from the Intent, read by initViews and overwritten by sendSaveCmd, and the page aborts if it
     * is absent.
     */
    private Map<String, String> mThrowDetectMap;

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread's looper; this is how player and broadcast callbacks reach views. Message codes: 0
     * hides the mobile-data tip, 3 is the save result, 4 resends the save, 5 means playing, 6
     * means not playing.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 2G/3G/4G播放的提示语
                    btnTip.setVisibility(View.GONE);
                    break;
                case 3: // 保存结果回调
                    cancelLoading();
                    // msg.obj carries the Boolean save_result, unboxed here. A reply without that
                    // extra arrives as false and shows the failure text.
                    ToastUtil.show((boolean)msg.obj ? R.string.set_success : R.string.set_fail);
                    //保存之后关闭页面
                    if(!mSaveNotNeedClosePage) {
                        // The receiver is dropped before the page leaves the stack, so no later
                        // result reaches a finished activity.
                        if (saveReceiver != null) {
                            unregisterReceiverSafe(saveReceiver);
                        }
                        ActivityStackUtil.remove(ThrowDetectVideoActivity.this);
                    }
                    break;
                case 4: // 发送保存命令
                    sendSaveCmd();
                    break;
                case 5: // 界面处理-视频开始播放
                    // Save, clear and the overlay become usable only after STATE_READY; case 6
                    // reverses all three.
                    btnSave.setEnabled(true);
                    ivRefresh.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    btnClear.setEnabled(true);
                    if (throwView != null) {
                        throwView.setVisibility(View.VISIBLE);
                        throwView.setVideoPlaying(true);
                    }
                    break;
                case 6: // 界面处理-视频未播放
                    btnSave.setEnabled(false);
                    btnClear.setEnabled(false);
                    if (throwView != null) {
                        throwView.setVisibility(View.GONE);
                        throwView.setVideoPlaying(false);
                    }
                    break;

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind so the ids can be found in the window.
        // initData then runs before initViews because the overlay is filled from the area map.
        setContentView(R.layout.activity_throw_detect_video);
        ButterKnife.bind(this);
        // When initData fails, the page has already been removed, so views and player are left
        // untouched.
        if(!initData()){
            return;
        }
        initViews();
        initPlayer();
        if (NetworkUtil.getNetState(mContext) == NetworkStatusType.G_2_3_4) {
            //2G/3G/4G模式下播放移动侦测页面
            btnTip.setVisibility(View.VISIBLE);
            // After 2000 ms, message 0 hides the mobile-network tip again.
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myHandler.sendEmptyMessage(0);
                }
            }, 2000);
        }
    }

    private void initViews(){
        tlTitle.setTitle(R.string.detection_area);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        // 画面比例
        ViewGroup.LayoutParams params = rlBasic.getLayoutParams();
        // Frame height is width times 9/16 with integer division. For example, a 1080-pixel-wide
        // screen gives 1080*9/16 = 607 pixels.
        params.width = ScreenUtil.getScreenWidth(mContext);
        params.height = params.width * 9 / 16;
        rlBasic.setLayoutParams(params);

        if (mDevice != null) {
            isT40 = false;
        }
        // The overlay gets the same width and 16:9 height as the frame, so its coordinates line up
        // with the video.
        throwView.initSize(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenWidth(mContext) * 9 / 16, isT40);
        if(mThrowDetectMap != null){
            // Each corner is built from its x/y keys, with 0 passed to DataUtil.convertToInt as
            // the fallback argument.
            throwView.showRectData(
                    new Point(DataUtil.convertToInt(mThrowDetectMap.get("x0"), 0), DataUtil.convertToInt(mThrowDetectMap.get("y0"), 0)),
                    new Point(DataUtil.convertToInt(mThrowDetectMap.get("x1"), 0), DataUtil.convertToInt(mThrowDetectMap.get("y1"), 0)),
                    new Point(DataUtil.convertToInt(mThrowDetectMap.get("x2"), 0), DataUtil.convertToInt(mThrowDetectMap.get("y2"), 0)),
                    new Point(DataUtil.convertToInt(mThrowDetectMap.get("x3"), 0), DataUtil.convertToInt(mThrowDetectMap.get("y3"), 0)));
        }

        // 视频播放前隐藏检测框
        throwView.setVisibility(View.GONE);
        // Message 6 keeps save and clear disabled until the player reports STATE_READY.
        myHandler.sendEmptyMessage(6);
    }

    private boolean initData(){
        // The Intent extras read here are device_id, mDeviceIsNVR, device_channel (defaults to 1)
        // and throw_detect, the serialized area map.
        mDeviceId = getIntent().getStringExtra("device_id");
        mDeviceIsNVR = getIntent().getBooleanExtra("mDeviceIsNVR", false);
        if (!mDeviceIsNVR) {
            mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        }
        mCurrChannel = getIntent().getIntExtra("device_channel", 1);
        // Only non-NVR pages can fail here; an NVR page proceeds without a cached device.
        if(!mDeviceIsNVR && mDevice == null){
            ToastUtil.show(R.string.get_info_error);
            ActivityStackUtil.remove(this);
            return false;
        }


        //抛物检测区域数据
        if (getIntent().getSerializableExtra("throw_detect") != null) {
            mThrowDetectMap = (Map<String, String>) getIntent().getSerializableExtra("throw_detect");
        }

        mSceneModeList = new ArrayList<>(2);
        mSceneModeList.add(getString(R.string.outdoor_mode));
        mSceneModeList.add(getString(R.string.indoor_mode));

        mTriggerModeList = new ArrayList<>(3);
        mTriggerModeList.add(getString(R.string.trigger_in));
        mTriggerModeList.add(getString(R.string.trigger_out));
        mTriggerModeList.add(getString(R.string.trigger_in_out));

        // Without an area map there is nothing to edit, so the page removes itself and onCreate
        // stops.
        if (mThrowDetectMap == null) {
            ActivityStackUtil.remove(this);
        }
        return mThrowDetectMap != null;
    }

    private void initPlayer() {

        player = new LVLivePlayer(getApplicationContext());
        player.setTextureView(playerGLSurfaceView);
        // The texture view, fill scaling, mute and the 30-frame buffer are fixed here, while the
        // data source is set only when playLive runs.
        player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        player.mute(true);
        player.setBufferedFrameCount(FRAMES_DEFAULT);
        playerGLSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.getPlayerState();
            }
        });

        // These callbacks only post messages, leaving every view change to myHandler.
        player.setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onError(LVPlayerError error) {
                // Any player error falls back to the not-playing state: overlay hidden, save and
                // clear disabled.
                myHandler.sendEmptyMessage(6);
            }

            @Override
            public void onPlayerStateChange(LVPlayerState state) {
                LogUtils.e(TAG, "PlayerState:" + state);
                switch (state) {
                    case STATE_READY:
                        myHandler.sendEmptyMessage(5);
                        break;
                    case STATE_IDLE:
                        //点击保存后播放停止时发送保存命令
                        if (mClickSave) {
                            myHandler.sendEmptyMessage(4);
                        }
                        break;
                }
            }
        });
    }

    private void playLive() {
        // The source is set again before each start, so every resume restarts the major stream for
        // mDeviceId.
        player.setLiveDataSource(mDeviceId, LVStreamType.LV_STREAM_TYPE_MAJOR, 3000);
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
        }
        // player is null only when initData failed before initPlayer ran.
        if (null != player) {
            player.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback starts here rather than in onCreate, so returning to the page restarts the
        // stream.
        playLive();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!mClickSave) {
            stopLive();
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * Shared by the title-bar back button and the system back key. Closing here does not wait for
     * a pending save result.
     */
    protected void finishPage() {
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
        }
        ActivityStackUtil.remove(this);
    }

    /**
     * 清除
     */
    @OnClick(R.id.btn_clear)
    void onClear(){
        // Only the overlay is reset. Nothing is sent until save, where a result that is not four
        // points is stored as all zeros.
        throwView.clearData();
    }

    @OnClick(R.id.btn_save)
    void clickSave(){
        //保存抛物检测
        btnSave.setEnabled(false);
        // The loading view stays up until the save-result message cancels it, and that message
        // then closes the page.
        loading();
        // Registered once per page, and later saves reuse it. It is unregistered through
        // finishPage, a closing save reply or onDestroy.
        if(saveReceiver == null) {
            saveReceiver = new SaveDetectAreaResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("SAVE_DETECT_AREA_RESULT_ACTION");
            // The overload taking export flags exists from API 33. RECEIVER_NOT_EXPORTED limits
            // the receiver to broadcasts from this app and the system.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(saveReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(saveReceiver, intentFilter);
            }
        }
        // The flags are set before sending, so a player STATE_IDLE during the save already sees
        // mClickSave.
        mClickSave = true;
        mSaveNotNeedClosePage = false;
        sendSaveCmd();
    }

    private void sendSaveCmd(){
        // Exactly four points replace all eight coordinates. Any other count, or null, writes 0 to
        // all eight; for example, a three-point list saves an all-zero area.
        List<Point> lstPoint = throwView.getRectData();
        if(lstPoint != null && lstPoint.size() == 4) {
            mThrowDetectMap.put("x0", String.valueOf(lstPoint.get(0).x));
            mThrowDetectMap.put("y0", String.valueOf(lstPoint.get(0).y));
            mThrowDetectMap.put("x1", String.valueOf(lstPoint.get(1).x));
            mThrowDetectMap.put("y1", String.valueOf(lstPoint.get(1).y));
            mThrowDetectMap.put("x2", String.valueOf(lstPoint.get(2).x));
            mThrowDetectMap.put("y2", String.valueOf(lstPoint.get(2).y));
            mThrowDetectMap.put("x3", String.valueOf(lstPoint.get(3).x));
            mThrowDetectMap.put("y3", String.valueOf(lstPoint.get(3).y));
        }else{
            mThrowDetectMap.put("x0", String.valueOf(0));
            mThrowDetectMap.put("y0", String.valueOf(0));
            mThrowDetectMap.put("x1", String.valueOf(0));
            mThrowDetectMap.put("y1", String.valueOf(0));
            mThrowDetectMap.put("x2", String.valueOf(0));
            mThrowDetectMap.put("y2", String.valueOf(0));
            mThrowDetectMap.put("x3", String.valueOf(0));
            mThrowDetectMap.put("y3", String.valueOf(0));
        }
        // The map goes out under the same throw_detect key it arrived with, and the reply is
        // expected as SAVE_DETECT_AREA_RESULT_ACTION.
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_AREA_ACTION");
        intent.putExtra("throw_detect", (Serializable)mThrowDetectMap);
        mContext.sendBroadcast(intent);
    }

    /**
     * The receiver is an inner class, so it holds this activity for as long as it stays
     * registered.
     */
    private SaveDetectAreaResultReceiver saveReceiver;
    private class SaveDetectAreaResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check repeats the filter, so only result broadcasts become message 3.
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
