/*
 * Shows a live video from the locally connected device in a 16:9 surface, with a VGRectView
 * overlay for marking a detection area. onResume starts playback and onPause stops it, both
 * through ScreenPlayer's video state. Player callbacks post message codes to myHandler, which
 * applies the visibility changes. Leaving goes through finishPage for both the title back button
 * and the system back key.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.app.Activity;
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

public class LocalVGRectVideoActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.glsurface_main)
    GLFrameSurface mGlSurfaceView;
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
    @BindView(R.id.pb_local)
    ProgressBar pbPlay;
    @BindView(R.id.view_screen_mode)
    SettingsItemView viewScreenMode;
    @BindView(R.id.view_trigger_mode)
    SettingsItemView viewTriggerMode;

    private ScreenPlayer mScreenPlayer;

    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, normally the
     * main thread, so player callbacks change views through it. Codes: 0 hides the tip, 1 hides
     * the bottom bar, 2 shows it, 3 ends loading and shows a toast, 4 hides the progress bar.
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
                    // Code 3 needs a Boolean in msg.obj, because unboxing a null or a value of
                    // another type throws here.
                    ToastUtil.show((boolean) msg.obj ? R.string.set_success : R.string.set_fail);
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
        setContentView(R.layout.activity_localconnect_vgrect_video);
        ButterKnife.bind(this);
        initViews();
        initPlayer();
        initMotionArea();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.detection_area);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });
        // Sets the video area to the screen width at 16:9. For a width of 1080 the height is 1080
        // * 9 / 16 = 607, because integer division drops the .5.
        ViewGroup.LayoutParams params = rlBasic.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(mContext);
        params.height = params.width * 9 / 16;
        rlBasic.setLayoutParams(params);
        viewScreenMode.setLeftText(R.string.scene_mode);
        viewScreenMode.showTopLine();
        viewScreenMode.setRightText(R.string.indoor_mode);
        viewTriggerMode.setLeftText(R.string.trigger_mode);
        viewTriggerMode.setRightText(R.string.trigger_in);
    }

    private void initMotionArea() {
        // Sizes the overlay with the same width and 16:9 height as rlBasic, so marked areas line
        // up with the video.
        areaView.initSize(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenWidth(mContext) * 9 / 16, false);
    }

    private void initPlayer() {
        mScreenPlayer = new ScreenPlayer(mGlSurfaceView, 3);
        mScreenPlayer.setOnPlayerStateChangeListener(new ScreenPlayer.OnPlayerStateChangeListener() {
            @Override
            public void onVideoPlaying(int result) {
                myHandler.sendEmptyMessage(2);
                myHandler.sendEmptyMessage(4);
            }

            @Override
            public void onVideoTimeout(int result) {
                myHandler.sendEmptyMessage(2);
                myHandler.sendEmptyMessage(4);
            }

            @Override
            public void onVideoClick() {
            }

            @Override
            public void onAudioSucc() {
            }

            @Override
            public void onAudioFail() {
            }

            @Override
            public void onRecordStateChange(RecordState state, String recordFilePath) {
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
        // Without a Wi-Fi IP the device address cannot be built, so the method shows a toast and
        // does not start playback.
        if (TextUtils.isEmpty(NetworkUtil.getWifiIp(JcoApplication.get()))) {
            ToastUtil.show(R.string.local_connect_wifi);
            return;
        }
        // Starts only from NO_VIDEO, so a resume while the video is already playing or ready does
        // not open a second stream.
        if (mScreenPlayer.getVideoState() == VideoState.NO_VIDEO) {
            pbPlay.setVisibility(View.VISIBLE);
            final Timer timer = new Timer();
            // The connect call runs on the Timer's background thread after 10 ms. Cancelling the
            // timer afterwards ends that thread, because a fresh Timer is made on each start.
            timer.schedule(new TimerTask() {
                public void run() {
                    mScreenPlayer.startLiveVideo(LocalFileUtils.getDevicePath(NetworkUtil.getWifiIp(JcoApplication.get())),
                            LocalFileUtils.getDeviceUserName(),
                            LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()));
                    timer.cancel();
                }
            }, 10);
        }
    }

    private void stopPlayVideo() {
        // Only PLAY and READY are stopped, which matches the states that startPlayVideo can reach.
        // In any other state the spinner is left as it is.
        if (mScreenPlayer.getVideoState() == VideoState.PLAY ||
                mScreenPlayer.getVideoState() == VideoState.READY) {
            pbPlay.setVisibility(View.GONE);
            mScreenPlayer.stopLiveVideo();
        }
    }

    /**
     * super is not called, so the default back handling does not run and leaving depends on
     * finishPage.
     */
    @Override
    public void onBackPressed() {
        finishPage();
    }

    protected void finishPage() {
        // areaView is cleared before the page goes away, which is why clickClear checks for null.
        areaView = null;
        stopPlayVideo();
        // The caller gets RESULT_OK with an empty Intent, so no area data is passed back.
        setResult(Activity.RESULT_OK, new Intent());
        ActivityStackUtil.remove(LocalVGRectVideoActivity.this);
    }

    @OnClick(R.id.btn_clear)
    void clickClear() {
        if (areaView != null) {
            areaView.clearData();
        }
    }

    @OnClick(R.id.btn_save)
    void clickSave() {

    }
}
