/*
 * Plays one local recording, whose path comes in the record_path intent extra, in a single
 * ExoPlayer view sized to 16:9 of the screen width. onCreate binds views, takes the file name as
 * the title, sets up the title bar and controller, builds and starts the player, then asks
 * PermitUtil for storage permission. Rotation drives full screen: clickFull, the back button and
 * the back key request an orientation, and onConfigurationChanged resizes the player, toggles the
 * window's full-screen flag and swaps the top bars. The player listener closes the page when
 * playback ends or fails, and the lifecycle callbacks pause, resume and release the player.
 */
package com.evderix.jcoplus.localfile.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.io.File;

/**
 * 本地录像类
 */
public class LocalRecordActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.playerView)
    PlayerView playerView;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.exo_full)
    ImageView ivFull;        //全屏按钮
    @BindView(R.id.constraint_layout)
    ConstraintLayout constraintLayout;

    @BindView(R.id.rl_full_top)
    RelativeLayout rlFullTop;      //全屏顶部菜单
    @BindView(R.id.iv_full_back)
    ImageButton ivFullBack;        //返回键 Button
    @BindView(R.id.iv_full_title)
    TextView tvFullTitle;            //标题

    /**
     * Set true when onConfigurationChanged switches to landscape and false when it switches to
     * portrait.
     */
    private boolean isShowTop;   //是否显示全屏播放
    /**
     * Stays false until the end of the first onResume, so the first resume leaves playback to
     * initPlayer.
     */
    private boolean isAlreadyResume;

    private ExoPlayer player;
    private String mTitle = "";
    private String mPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_record);
        ButterKnife.bind(this);
        // initData must run before initViews and initPlayer, because they use mTitle and mPath.
        initData();
        initViews();
        initPlayer();
        // Asks for storage access; the answer is passed to PermitUtil in
        // onRequestPermissionsResult below.
        PermitUtil.request(this, PermitType.STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermitUtil with the same STORAGE type used in the request.
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE);
    }

    private void initData() {
        mPath = getIntent().getStringExtra("record_path");
        // The title is the file name after the last slash, so /sdcard/rec/clip.mp4 gives clip.mp4.
        // The record_path extra is required here.
        mTitle = mPath.substring(mPath.lastIndexOf("/")+1);
    }

    private void initPlayer() {
        //创建带宽对象
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        //创建AdaptiveTrackSelection与DefaultTrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, videoTrackSelectionFactory);
        // Extension renderers are preferred over platform decoders. Decoder fallback lets
        // codec selection try other decoders if the first one fails.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        renderersFactory.setMediaCodecSelector(MediaCodecSelector.DEFAULT).setEnableDecoderFallback(true);

        // This overload takes the renderers factory, so the extension-first mode and the decoder
        // fallback set above apply to this player.
        player = ExoPlayerFactory.newSimpleInstance(this, renderersFactory, trackSelector);

        playerView.setPlayer(player);
        // FILL stretches the frame to the view's bounds, so the size set in initViews and
        // onConfigurationChanged gives the shape on screen.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        //添加listener
        player.addListener(listener);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
            Util.getUserAgent(this, JcoApplication.get().getPackageName()), bandwidthMeter);// 这里的bandwidthMeter为上文中的设置，如果不需要查看当前播放的网速，可不传
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        Uri uri = Uri.fromFile(new File(mPath));
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory,
            null, null);

        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
    }

    /**
     * Player.Listener lets the code override only the two callbacks it needs.
     */
    private Player.Listener listener = new Player.Listener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            LogUtils.d("playbackState = " + playbackState + " playWhenReady = " + playWhenReady);
            // Only the end of playback acts; every other state is only logged.
            if (playbackState == Player.STATE_ENDED) {
                finishPage();
            }
        }

        @Override
        public void onPlayerError(PlaybackException playbackError) {
            ExoPlaybackException error = (ExoPlaybackException) playbackError;
            // The three handled error types share one toast and close the page; other types are
            // ignored.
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
    private void initViews() {

        tlTitle.setTitleText(mTitle);
        tlTitle.getTvTitle().setEllipsize(TextUtils.TruncateAt.MIDDLE);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });

        // Portrait sizing: the height is the width times 9/16 in integer math, so a
        // 1080-pixel-wide screen gives 9720 / 16 = 607.
        int screenWidth = ScreenUtil.getScreenWidth(mContext);

        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth * 9 / 16;
        playerView.setLayoutParams(layoutParams);

        //默认显示控制菜单
        playerView.showController();
        // rlFullTop follows the controller only when the screen is not portrait. In portrait the
        // listener does nothing, and the bar stays as onConfigurationChanged left it.
        playerView.setControllerVisibilityListener(new PlaybackControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (!ScreenUtil.isScreenPortrait(LocalRecordActivity.this)) {
                    if (visibility == View.VISIBLE) {
                        playerView.showController();
                        rlFullTop.setVisibility(View.VISIBLE);
                    } else {
                        playerView.hideController();
                        rlFullTop.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    private void finishPage() {
        // Hands the activity to ActivityStackUtil.remove. The title bar's back button,
        // onBackPressed and the player listener all close the page through here.
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Pauses the player without releasing it, so onResume can continue from the same
            // position.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断是否是第一次true，是false，否true。首次进入，不用恢复视频播放
        if (isAlreadyResume) {
            player.setPlayWhenReady(true);
        }
        isAlreadyResume = true;
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the player, then clears the field so the null-guarded onPause skips
        // it.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        super.onDestroy();
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = getDisplayMetrics();
        int width    = metrics.widthPixels;  // 屏幕宽度
        int height   = metrics.heightPixels;  // 屏幕高度

        // Portrait turns the window's full-screen flag off, shows llTop and sizes the player to
        // 16:9 of the new width. Landscape turns the flag on, hides llTop, and sizes the player to
        // the screen width and the full height.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  // 取消全屏
            llTop.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width * 9 / 16;
            playerView.setLayoutParams(layoutParams);

            ivFull.setBackgroundResource(R.drawable.ico_full_white);
            rlFullTop.setVisibility(View.GONE);
            isShowTop = false;

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// Change to landscape
            // setFlags uses the same flag as both value and mask, so it turns on only
            // FLAG_FULLSCREEN and leaves the other window flags unchanged.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            llTop.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth(mContext);
            layoutParams.height = height;
            playerView.setLayoutParams(layoutParams);

            ivFull.setBackgroundResource(R.drawable.ico_cancel_full_white);
            rlFullTop.setVisibility(View.VISIBLE);
            isShowTop = true;

            // bringToFront moves rlFullTop to the end of its parent's child order, so it draws
            // over its siblings.
            rlFullTop.bringToFront();
            // The full-screen title is filled only on entering landscape, never in initViews.
            tvFullTitle.setText(mTitle);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape the back key only requests portrait and keeps the page open. In portrait it
        // runs the default back handling and then finishPage.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            super.onBackPressed();
            finishPage();
        }
    }

    /**
     * 全屏事件
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @OnClick(R.id.exo_full)
    void clickFull() {
        // Toggles on the current orientation: landscape requests portrait, and anything else
        // requests landscape. The layout changes themselves are made in onConfigurationChanged.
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
        // Always requests portrait; the view binding attaches this method to iv_full_back.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }
}
