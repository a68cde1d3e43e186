/*
 * Wraps one live-video surface in a frame with loading, retry, wake and exception overlays
 * inflated from item_video_player. Each state method first repeats itself on an optional mirror
 * container and then updates its own views. The lpc flag makes wakeView stand in for the progress
 * bar as the loading indicator. setFourScreen swaps the refresh and progress views between their
 * inflated layout params and centred ones, and onSizeChanged scales the wake and exception text
 * with the view's size.
 */
package com.evderix.jcoplus.ipcview.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ipcview.view.opengl.GLFrameTextureView;
import com.evderix.jcoplus.ipcview.view.opengl.GLType;
import com.zxing.DisplayUtil;

public class TextureViewContainer extends FrameLayout {
    /**
     * When true, hideUI, showProgress and showRetry toggle wakeView instead of progressBar.
     */
    private final boolean lpc;
    /**
     * The last applied text size in dp; starting at 0 means the first computed size of 1 or more
     * is always applied.
     */
    private int textSize = 0;
    private final ZoomableTextureView zoomableTextureView;
    private VideoTimeView timeView;
    private final ImageView ivRefresh;
    private final ProgressBar progressBar;
    /**
     * iv1 and bar1 keep the layout params from the inflated layout, captured before setFourScreen
     * can replace them; iv2 and bar2 are wrap-content and centred.
     */
    private final FrameLayout.LayoutParams iv1;
    private final FrameLayout.LayoutParams bar1;
    private final FrameLayout.LayoutParams iv2;
    private final FrameLayout.LayoutParams bar2;
    private final TextView wakeView;
    private final TextView tvException;
    private TextureViewContainer mirror;

    public TextureViewContainer(Context context) {
        this(context, false);
    }

    public TextureViewContainer(Context context, boolean lpc) {
        this(context, lpc, GLType.NORMAL);
    }

    public TextureViewContainer(Context context, boolean lpc, GLType glType) {
        super(context);
        if (getId() == View.NO_ID) {
            setId(View.generateViewId());
        }
        this.lpc = lpc;
        LayoutInflater.from(context).inflate(R.layout.item_video_player, this);
        // NORMAL uses a plain ZoomableTextureView and other types a GLFrameTextureView, added at
        // index 0 beneath the inflated overlays.
        zoomableTextureView = GLType.NORMAL == glType ? new ZoomableTextureView(context) : new GLFrameTextureView(context, glType);
        addView(zoomableTextureView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only LEFT60 gets a VideoTimeView that follows each zoom matrix; otherwise getTimeView
        // returns null.
        if (GLType.LEFT60 == glType) {
            timeView = new VideoTimeView(context);
            addView(timeView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            zoomableTextureView.setOnMatrixChangeListener(matrix -> timeView.setMatrix(matrix));
        }

        ivRefresh = findViewById(R.id.ivRefresh);
        progressBar = findViewById(R.id.progressBar);
        wakeView = findViewById(R.id.wakeView);
        tvException = findViewById(R.id.tvException);

        iv1 = (FrameLayout.LayoutParams) ivRefresh.getLayoutParams();
        bar1 = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
        iv2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iv2.gravity = Gravity.CENTER;
        bar2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bar2.gravity = Gravity.CENTER;
    }

    public void setMirror(TextureViewContainer mirror) {
        this.mirror = mirror;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Text size is the square root of the larger side in dp, truncated: a larger side of 360
        // dp gives about 18.97, so 18. Both text views are resized only when this whole number
        // changes.
        int textSize = (int) Math.sqrt(DisplayUtil.px2dip(getContext(), Math.max(w, h)));
        if (this.textSize != textSize) {
            this.textSize = textSize;
            wakeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            tvException.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }

    public boolean isRetryShow() {
        return ivRefresh.getVisibility() == View.VISIBLE;
    }

    public ZoomableTextureView textureView() {
        return zoomableTextureView;
    }

    public VideoTimeView getTimeView() {
        return timeView;
    }

    public void zoomOut(boolean canScroll) {
        zoomableTextureView.zoomOut(false);
        if (mirror != null) {
            mirror.zoomOut(canScroll);
        }
    }

    public void hideUI() {
        if (mirror != null) {
            mirror.hideUI();
        }
        (lpc ? wakeView : progressBar).setVisibility(View.GONE);
        ivRefresh.setVisibility(View.GONE);
    }

    public void showProgress() {
        if (mirror != null) {
            mirror.showProgress();
        }
        (lpc ? wakeView : progressBar).setVisibility(View.VISIBLE);
        ivRefresh.setVisibility(View.GONE);
    }

    public void showRetry() {
        if (mirror != null) {
            mirror.showRetry();
        }
        (lpc ? wakeView : progressBar).setVisibility(View.GONE);
        ivRefresh.setVisibility(View.VISIBLE);
    }

    public void setFourScreen(boolean isFourScreen) {
        if (mirror != null) {
            mirror.setFourScreen(isFourScreen);
        }
        // Four-screen mode uses the params from the inflated layout; otherwise both views are
        // centred.
        ivRefresh.setLayoutParams(isFourScreen ? iv1 : iv2);
        progressBar.setLayoutParams(isFourScreen ? bar1 : bar2);
    }

    public void setRetryListener(OnClickListener listener) {
        if (mirror != null) {
            mirror.setRetryListener(listener);
        }
        ivRefresh.setOnClickListener(listener);
    }

    /**
     * Shows the exception text on this container and its mirror; unlike the other state methods,
     * it leaves progress and retry as they are.
     */
    public void showException() {
        if (mirror != null) {
            mirror.showException();
        }
        tvException.setVisibility(View.VISIBLE);
    }
}
