/*
 * Shows a muted live preview from a camera beside a single human size setting with levels 1 to 10.
 * Its settings are read and written as text commands through JcpServiceManager. onCreate reads the
 * intent and device cache, builds the level list and the command manager, sizes the preview,
 * creates the player and sends a list query. Playback starts in onResume and stops in onPause and
 * onStop. Callbacks from the command manager and from the player post numbered messages to
 * mHandler, which is the only place they touch views. mLevel holds the current level, which is
 * shown in the dialog and sent back multiplied by 10.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.evderix.jcoplus.constant.NetworkStatusType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.QpcSubInfo;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.ipcview.bean.ILVPlayerListenerImpl;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HumanSensitivityVideoActivity extends BaseActivity {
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
    @BindView(R.id.btn_tip)
    TextView btnTip;
    @BindView(R.id.btn_save)
    Button btnSave;

    @BindView(R.id.view_human_size)
    SettingsItemView viewHumanSize;

    private static final int CMD_TYPE_GET = 0x01;
    private static final int CMD_TYPE_SAVE = 0x02;

    /**
     * Created on the thread that builds the activity, so callbacks post here to update views on
     * that thread. Message 0 hides the network tip, 1 shows msg.obj as a toast, 2 refreshes the
     * size text, 4 closes loading, 5 enables controls once video is ready, and 6 disables them and
     * shows the progress bar.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    btnTip.setVisibility(View.GONE);
                    break;
                case 1:
                    ToastUtil.show((String) msg.obj);
                    break;
                case 2:
                    viewHumanSize.setRightText(getHumanSizeStr());
                    break;
                case 3:
                    cancelLoading();
                    // msg.obj must be a Boolean, or the unboxing cast fails.
                    ToastUtil.show((boolean) msg.obj ? R.string.set_success : R.string.set_fail);
                    break;
                case 4:
                    cancelLoading();
                    break;
                case 5:
                    btnSave.setEnabled(true);
                    ivRefresh.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    viewHumanSize.setEnabled(true);
                    break;
                case 6:
                    btnSave.setEnabled(false);
                    ivRefresh.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    viewHumanSize.setEnabled(false);
                    break;
                default:
                    break;
            }
        }
    };

    protected DeviceInfoBean mDevice;
    protected String mDeviceId;
    private boolean mDeviceIsNVR;
    /**
     * Replaced in initData by the device_channel extra, which defaults to 1, and passed with every
     * command.
     */
    private int mCurrChannel = 1;
    private JcpServiceManager jcpManager;
    /**
     * The 1-based level shown to the user. getHumanSizeStr clamps it into the list's range, and it
     * is sent to the device multiplied by 10.
     */
    private int mLevel = 1;
    private List<String> mHumanSizeList;

    /**
     * When true, the set-result callback shows no toast.
     */
    private boolean mDragSet;

    private LVLivePlayer player;

    private final float AUDIOVOLUME_MINI = 0.0f;
    private final int FRAMES_DEFAULT = 30;

    private boolean mIsQpc;
    QpcSubInfo qpcSubInfo = new QpcSubInfo();
    private String gunId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_human_sensitivity_video);
        ButterKnife.bind(this);

        // initData returns false when the device cannot be found, and by then it has already
        // removed the activity, so no views, player or query are set up.
        if (!initData()) {
            return;
        }

        initViews();

        initPlayer();

        queryInfo();
        // On the network state G_2_3_4 the tip is shown, and a delayed post sends message 0 after
        // 2000 ms to hide it again.
        if (NetworkUtil.getNetState(mContext) == NetworkStatusType.G_2_3_4) {
            btnTip.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            }, 2000);
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.human_size);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        // Fits the preview box to a 16:9 frame across the full screen width; a width of 1080 gives
        // a height of 1080 * 9 / 16 = 607 with integer division.
        ViewGroup.LayoutParams layoutParams = rlBasic.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mContext);
        layoutParams.height = layoutParams.width * 9 / 16;
        rlBasic.setLayoutParams(layoutParams);

        viewHumanSize.setLeftText(R.string.human_size);
        viewHumanSize.showTopLine();
        viewHumanSize.setRightText(getHumanSizeStr());
        // Message 6 keeps the save button and size item disabled, with the progress bar shown,
        // until the player reports STATE_READY.
        mHandler.sendEmptyMessage(6);

        btnSave.setVisibility(View.GONE);
    }

    /**
     * Returns the list entry for mLevel, writing the clamped value back into mLevel as a side
     * effect. An empty list returns "". With the 10 entries built in initData, a level of 0
     * becomes 1 and returns "1", and a level of 12 becomes 10 and returns "10".
     */
    private String getHumanSizeStr() {
        if (DataUtil.isEmpty(mHumanSizeList)) {
            return "";
        }
        if (mLevel < 1) {
            mLevel = 1;
        }
        if (mLevel > mHumanSizeList.size()) {
            mLevel = mHumanSizeList.size();
        }
        return mHumanSizeList.get(mLevel - 1);
    }

    private boolean initData() {
        Intent intent = getIntent();
        mDeviceId = intent.getStringExtra("device_id");
        mDeviceIsNVR = intent.getBooleanExtra("mDeviceIsNVR", false);
        mIsQpc = intent.getBooleanExtra("mIsQpc", false);
        // An NVR has no cache lookup, so mDevice stays null for it and the null check below
        // applies only to non-NVR devices.
        if (!mDeviceIsNVR) {
            mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        }

        qpcSubInfo = AllQpcSubHelper.getInstance().getQpcSubDeviceId(mDevice);
        if (qpcSubInfo != null) {
            // gunId is used in place of mDeviceId as the live source when the mIsQpc extra is set.
            gunId = qpcSubInfo.getGunIotId();
        }
        mCurrChannel = intent.getIntExtra("device_channel", 1);

        if (!mDeviceIsNVR) {
            if (mDevice == null) {
                ToastUtil.show(R.string.get_info_error);
                ActivityStackUtil.remove(this);
                return false;
            }
        }

        // The labels "1" through "10", so a list position p stands for level p + 1.
        mHumanSizeList = new ArrayList<>(10);
        for (int i = 1; i <= 10; i++) {
            mHumanSizeList.add(String.valueOf(i));
        }

        jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean isSuccess) {
                if (!mDragSet) {//拖动设置不提示成功失败
                    if (isSuccess) {
                        cancelLoading();
                        showToast(R.string.set_success);
                    } else {
                        cancelLoading();
                        showToast(R.string.set_fail);
                    }
                }
            }

            @Override
            public void onGetDataResult(boolean isSuccess, String data) {
                // The reply is turned into a map using ";" as separator, and the humandistance
                // value is divided by 10 with integer division. A value of 70 gives level 7, and a
                // value of 5 gives 0, which is raised to 1.
                if (isSuccess && !TextUtils.isEmpty(data)) {
                    Map<String, String> map = StringUtil.strToMap(data, ";");
                    mLevel = DataUtil.convertToInt(map.get("humandistance"), 10) / 10;
                    if (mLevel < 1) {
                        mLevel = 1;
                    }
                }
                // Sent even on failure, so the text redraws from the current mLevel.
                mHandler.sendEmptyMessage(2);
            }
        });
        return true;
    }

    private void initPlayer() {
        // The player is muted and set to scale by filling the view. FRAMES_DEFAULT sets its
        // buffered frame count.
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
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                LogUtils.e("PlayerState:" + lvPlayerState);
                // Only the idle and ready states change the UI. Ready unlocks the controls through
                // message 5, and any error locks them again through message 6.
                switch (lvPlayerState) {
                    case STATE_IDLE:
                        mHandler.sendEmptyMessage(4);
                        break;
                    case STATE_READY:
                        mHandler.sendEmptyMessage(5);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
                mHandler.sendEmptyMessage(6);
            }
        });
    }

    private void playLive() {
        // Uses the main stream of gunId for a QPC sub-device, otherwise of mDeviceId.
        player.setLiveDataSource(mIsQpc? gunId:mDeviceId, LVStreamType.LV_STREAM_TYPE_MAJOR, 3000);
        player.start();
    }
    
    /**
     * Called from both onPause and onStop, so it can run twice in a row. The null check covers a
     * player that was never created.
     */
    private void stopLive() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release happens only here, after playback was stopped in onPause and onStop.
        if (null != player) {
            player.release();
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
        stopLive();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLive();
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    protected void finishPage() {
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.btn_save)
    void clickSave() {
        // Shows loading, which is closed when onSetDataResult reports the outcome. A level of 7
        // sends humandistance 70 with drag 0.
        loading();
        mDragSet = false;
        jcpManager.sendJCPCmd("humandetectcfg -act set -drag 0 -humandistance " + (mLevel * 10), mCurrChannel, JcpDataType.SET_DATA);
    }

    private void queryInfo() {
        // The answer arrives in onGetDataResult, which sets mLevel and posts message 2.
        jcpManager.sendJCPCmd("humandetectcfg -act list", mCurrChannel, JcpDataType.GET_DATA);
    }

    private void showToast(int resId) {
        // The string is resolved here and posted as text, so message 1 can show it from any
        // calling thread.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = getString(resId);
        mHandler.sendMessage(msg);
    }

    @OnClick(R.id.view_human_size)
    void clickHumanDistance() {
        // The dialog opens with position mLevel - 1 preselected.
        CommonSelectDialog
                .create(mContext, mHumanSizeList, mContext.getString(R.string.human_size), mLevel - 1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        // Picking position 4 sets level 5 and at once sends humandistance 50 with
                        // drag 1. No loading is shown on this path, unlike clickSave.
                        mLevel = position + 1;
                        viewHumanSize.setRightText(mHumanSizeList.get(position));
                        mDragSet = false;
                        jcpManager.sendJCPCmd("humandetectcfg -act set -drag 1 -humandistance " + (mLevel * 10), mCurrChannel, JcpDataType.SET_DATA);
                    }

                })
                .show();
    }
}
