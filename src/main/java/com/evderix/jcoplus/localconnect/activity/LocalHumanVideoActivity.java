/*
 * Shows a live video preview from the local device in a 16:9 area, with a rectangle-area overlay
 * and rows for scene mode and trigger mode. Playback starts in onResume when a Wi-Fi address is
 * present and the player is idle, and stops in onPause and when the page is left. Player callbacks
 * post numeric message codes to a handler, which shows or hides the bottom bar, tip and progress
 * bar. finishPage clears areaView, stops playback, sets an OK result and removes the activity from
 * the stack.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.constant.RecordState;
import com.evderix.jcoplus.localconnect.constant.VideoState;
import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.localconnect.player.ScreenPlayer;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.vgrect.VGRectView;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LocalHumanVideoActivity extends BaseActivity {


    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.glsurface_main)
    GLFrameSurface mGlSurfaceView;
    @BindView(R.id.rl_basic)
    RelativeLayout rlBasic;

    @BindView(R.id.view_screen_mode)
    SettingsItemView viewScreenMode;
    @BindView(R.id.view_trigger_mode)
    SettingsItemView viewTriggerMode;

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

    @BindView(R.id.pb_local)
    ProgressBar pbPlay;

    //播放视频
    private ScreenPlayer mScreenPlayer;

    /**
     * Built without a looper, this handler runs on the looper of the thread creating the activity,
     * so handleMessage may change views. Codes: 0 hides the tip, 1 hides the bottom bar, 2 shows
     * it, 3 ends loading and toasts a result, 4 hides the progress bar.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    btnTip.setVisibility(View.GONE);
                    break;
                case 1:
                    llBottom.setVisibility(View.GONE);
                    break;
                case 2:
                    llBottom.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    cancelLoading();
                    // msg.obj must hold a Boolean; a null would throw when unboxed.
                    boolean success = (boolean) msg.obj;
                    ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                    break;
                case 4:
                    pbPlay.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localconnect_human_video);
        // Binding must come before the init calls, because each of them uses the bound fields.
        ButterKnife.bind(this);

        // initPlayer has to run here, because onResume, which comes after onCreate, already calls
        // into mScreenPlayer.
        initViews();
        initPlayer();
        initMotionArea();
    }

    private void initViews() {

        tlTitle.setTitle(R.string.detection_area);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        // Height is width * 9 / 16 in integer math, so a 1080-pixel screen gives 9720 / 16 = 607
        // pixels.
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = rlBasic.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth * 9 / 16;
        rlBasic.setLayoutParams(layoutParams);

        viewScreenMode.setLeftText(R.string.scene_mode);
        viewScreenMode.showTopLine();
        viewScreenMode.setRightText(R.string.indoor_mode);

        viewTriggerMode.setLeftText(R.string.trigger_mode);
        viewTriggerMode.setRightText(R.string.trigger_in);

    }

    private void initMotionArea() {
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        // The overlay gets the same 16:9 size as the video container, so its rectangle lines up
        // with the picture.
        areaView.initSize(screenWidth, screenWidth * 9 / 16, false);
    }

    private void initPlayer() {
        mScreenPlayer = new ScreenPlayer(mGlSurfaceView, 3);
        mScreenPlayer.setOnPlayerStateChangeListener(new ScreenPlayer.OnPlayerStateChangeListener() {
            @Override
            public void onVideoClick() {
            }

            @Override
            public void onRecordStateChange(RecordState state, String msg) {
            }

            // Both playing and timeout show the bottom bar and hide the spinner, so loading ends
            // either way. Posting through myHandler runs these view changes on the handler's
            // thread.
            @Override
            public void onVideoPlaying(int bufLen) {
                myHandler.sendEmptyMessage(2);
                myHandler.sendEmptyMessage(4);
            }

            @Override
            public void onVideoTimeout(int errorCode) {
                myHandler.sendEmptyMessage(2);
                myHandler.sendEmptyMessage(4);
            }

            @Override
            public void onAudioFail() {

            }

            @Override
            public void onAudioSucc() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPlayVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPlayVideo();
    }

    private void startPlayVideo() {
        // A null or empty Wi-Fi address stops here with a toast, and the player stays idle.
        final String wifiIp = NetworkUtil.getWifiIp(JcoApplication.get());
        if (TextUtils.isEmpty(wifiIp)) {
            ToastUtil.show(R.string.local_connect_wifi);
            return;
        }
        // Starts only from NO_VIDEO, so returning to the page while a stream is playing or ready
        // does not open a second one.
        if (mScreenPlayer.getVideoState() == VideoState.NO_VIDEO) {
            pbPlay.setVisibility(View.VISIBLE);
            // startLiveVideo runs on the Timer's own thread about 10 ms later, and the Wi-Fi
            // address is read again at that moment. Cancelling the timer afterwards ends that
            // thread.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mScreenPlayer.startLiveVideo(LocalFileUtils.getDevicePath(NetworkUtil.getWifiIp(JcoApplication.get())), LocalFileUtils.getDeviceUserName(), LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()));
                    timer.cancel();
                }
            }, 10);
        }
    }

    private void stopPlayVideo() {
        // Stops only in PLAY or READY; in any other state the player and the progress bar are left
        // as they are.
        if (mScreenPlayer.getVideoState() == VideoState.PLAY
                || mScreenPlayer.getVideoState() == VideoState.READY) {
            pbPlay.setVisibility(View.GONE);
            mScreenPlayer.stopLiveVideo();
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    protected void finishPage() {
        // Clearing areaView first makes clickClear a no-op after the page has started to close.
        areaView = null;
        stopPlayVideo();
        setResult(RESULT_OK, new Intent());
        ActivityStackUtil.remove(LocalHumanVideoActivity.this);
    }

    @OnClick(R.id.btn_clear)
    void clickClear() {
        // The null check covers the period after finishPage has cleared areaView.
        if (areaView != null) {
            areaView.clearData();
        }
    }


    @OnClick(R.id.btn_save)
    void clickSave() {
    }

}
