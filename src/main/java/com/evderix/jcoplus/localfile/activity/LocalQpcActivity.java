/*
 * Plays two local recordings side by side, one ExoPlayer per PlayerView, from the paths passed as
 * the videoPath0 and videoPath1 intent extras. onCreate binds views, derives the title from the
 * first path, links the two controllers so they show and hide together, then builds and starts
 * each player. Both players share one listener, so the first one to end or fail closes the page.
 * Lifecycle callbacks pause both players in onPause, restart them after a pause, and release both
 * in onDestroy. The flag stored by setFullScreen tells the controller listeners whether the
 * full-screen top bar should follow them.
 */
package com.evderix.jcoplus.localfile.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.ipcview.activity.BaseVideoActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ToastUtil;

import java.io.File;

/**
 * 本地录像类（双目图像录像）
 */
public class LocalQpcActivity extends BaseVideoActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.layoutPlayer)
    ConstraintLayout layoutPlayer;
    @BindView(R.id.playerView0)
    PlayerView playerView0;
    @BindView(R.id.playerView1)
    PlayerView playerView1;
    @BindView(R.id.rl_full_top)
    RelativeLayout rlFullTop;      //全屏顶部菜单
    @BindView(R.id.iv_full_back)
    ImageButton ivFullBack;        //返回键 Button
    @BindView(R.id.iv_full_title)
    TextView tvFullTitle;            //标题
    /**
     * Not bound through annotations: initViews fetches each one from inside its own PlayerView by
     * the exo_full id, so each player view supplies its own button.
     */
    ImageView ivFull0;                //全屏按钮
    ImageView ivFull1;                //全屏按钮

    /**
     * Holds the last value passed to setFullScreen; both controller visibility listeners read it
     * to decide whether rlFullTop follows the controllers.
     */
    private boolean isFullScreen;   //是否全屏播放

    private ExoPlayer player0;
    private ExoPlayer player1;

    private String videoPath0;
    private String videoPath1;
    private String title = "";

    /**
     * Set on the first onPause and never cleared, so onResume restarts playback only after a real
     * pause and leaves the first resume to the start made in initPlayer.
     */
    private boolean isActivityPaused; //已经暂停了

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_qpc);
        ButterKnife.bind(this);
        initData();
        initViews();
        // initData must run before this point: initPlayer turns these paths into file URIs, and
        // initViews has already used the title derived from videoPath0.
        player0 = initPlayer(playerView0, videoPath0);
        player1 = initPlayer(playerView1, videoPath1);
    }

    private void initData() {
        videoPath0 = getIntent().getStringExtra("videoPath0");
        videoPath1 = getIntent().getStringExtra("videoPath1");

        // Keeps the part after the last slash, so a path ending in /clip_0.mp4 gives clip_0.mp4,
        // and the next line turns that into clip.mp4. A path with no slash is kept whole, because
        // lastIndexOf returns -1 and substring(0) returns the full string. The videoPath0 extra is
        // required here.
        title = videoPath0.substring(videoPath0.lastIndexOf("/")+1);
        title = title.replace("_0.mp4",".mp4");
    }

    private void initViews() {
        tvFullTitle.setText(title);
        tlTitle.setTitleText(title);
        tlTitle.getTvTitle().setEllipsize(TextUtils.TruncateAt.MIDDLE);
        tlTitle.setLeftButtonListener(view -> finishPage());

        // The lookup runs on each PlayerView and not on the activity, because each view contains
        // its own exo_full button; both buttons run the same orientation toggle.
        ivFull0 = playerView0.findViewById(R.id.exo_full);
        ivFull1 = playerView1.findViewById(R.id.exo_full);
        ivFull0.setOnClickListener(view -> clickFull());
        ivFull1.setOnClickListener(view -> clickFull());

        //默认显示控制菜单
        playerView0.showController();
        playerView1.showController();
        // Keeps the two controllers in step: when either one shows or hides, both are set the same
        // way, so the two players act as one unit. In full screen, rlFullTop takes the same
        // visibility; outside full screen it is left as setFullScreen set it.
        playerView0.setControllerVisibilityListener(visibility -> {
            if (visibility == View.VISIBLE) {
                playerView0.showController();
                playerView1.showController();
            } else {
                playerView0.hideController();
                playerView1.hideController();
            }
            if (isFullScreen) {
                rlFullTop.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
            }
        });
        // Uses the same logic as the listener on playerView0, so a tap on either view drives both
        // controllers.
        playerView1.setControllerVisibilityListener(visibility -> {
            if (visibility == View.VISIBLE) {
                playerView0.showController();
                playerView1.showController();
            } else {
                playerView0.hideController();
                playerView1.hideController();
            }
            if (isFullScreen) {
                rlFullTop.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Builds one player for one view and one file and starts it at once. onCreate calls it twice
     * and keeps both returned players for the lifecycle methods.
     */
    private ExoPlayer initPlayer(PlayerView playerView, String videoPath) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, videoTrackSelectionFactory);
        ExoPlayer player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        playerView.setPlayer(player);
        // RESIZE_MODE_FILL stretches the video to the view's bounds and does not keep its aspect
        // ratio.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        //添加listener
        player.addListener(listener);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
            Util.getUserAgent(this, JcoApplication.get().getPackageName()), bandwidthMeter);// 这里的bandwidthMeter为上文中的设置，如果不需要查看当前播放的网速，可不传
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        Uri uri = Uri.fromFile(new File(videoPath));
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory,
            null, null);

        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        return player;
    }

    @Override
    protected void finishPage() {
        // Hands the activity to ActivityStackUtil.remove. The title bar's back button and the
        // player listener both close the page through this method.
        ActivityStackUtil.remove(this);
    }

    /**
     * One listener instance is added to both players, so an end or an error from either player
     * closes the whole page.
     */
    private Player.Listener listener = new Player.Listener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            LogUtils.d("playbackState = " + playbackState + " playWhenReady = " + playWhenReady);
            if (playbackState == Player.STATE_ENDED) {
                finishPage();
            }
        }

        @Override
        public void onPlayerError(PlaybackException playbackError) {
            ExoPlaybackException error = (ExoPlaybackException) playbackError;
            // All three handled error types show the same toast and close the page. Any other type
            // falls through the switch and nothing happens.
            switch (error.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    ToastUtil.show(R.string.open_record_error);
                    finishPage();
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    ToastUtil.show(R.string.open_record_error);
                    finishPage();
                    break;
                case ExoPlaybackException.TYPE_UNEXPECTED:
                    ToastUtil.show(R.string.open_record_error);
                    finishPage();
                    break;
            }
        }
    };

    @Override
    protected void getNetState() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag stays false until the first onPause, so the first resume after onCreate leaves
        // alone the playback that initPlayer already started.
        if (isActivityPaused) {
            player0.setPlayWhenReady(true);
            player1.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityPaused = true;
        player0.setPlayWhenReady(false);
        player1.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        // Both players are stopped and released before super.onDestroy so their resources are
        // freed together with the activity.
        player0.stop();
        player0.release();
        player1.stop();
        player1.release();
        super.onDestroy();
    }

    @Override
    protected void setFullScreen(boolean fullScreen) {
        // The base class does its part first. Then isFullScreen is stored for the controller
        // listeners, and the title bar, the full-screen top bar and both exo_full icons switch
        // together.
        super.setFullScreen(fullScreen);
        isFullScreen = fullScreen;
        if (fullScreen) {
            tlTitle.setVisibility(View.GONE);
            rlFullTop.setVisibility(View.VISIBLE);
            ivFull0.setBackgroundResource(R.drawable.ico_cancel_full_white);
            ivFull1.setBackgroundResource(R.drawable.ico_cancel_full_white);
        } else {
            tlTitle.setVisibility(View.VISIBLE);
            rlFullTop.setVisibility(View.GONE);
            ivFull0.setBackgroundResource(R.drawable.ico_full_white);
            ivFull1.setBackgroundResource(R.drawable.ico_full_white);
        }
    }

    /**
     * 全屏事件
     */
    @SuppressLint("SourceLockedOrientationActivity")
    void clickFull() {
        // Toggles on the current orientation: landscape requests portrait, and any other
        // orientation requests landscape. The USER_ variants still let the sensor choose which way
        // up.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {  //横屏要变竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {     //竖屏要变横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        }
    }

    /**
     * 取消全屏
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @OnClick(R.id.iv_full_back)
    void clickCancelFullScreen() {
        // Always requests portrait, whatever the current orientation. The view binding attaches
        // this method to iv_full_back.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }
}
