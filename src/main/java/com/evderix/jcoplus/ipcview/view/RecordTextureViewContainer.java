/*
 * Wraps one recorded-video surface in a frame whose overlays show loading, retry, no-record,
 * offline, no-SD-card and cloud-service states. Each state method first repeats itself on an
 * optional mirror container and then updates its own views, so a container and its mirror stay in
 * step. The normalRecord flag and the sticky isNoSdcard and isNoCloud flags decide which later
 * calls can still change the overlays. While a no-SD or no-cloud panel is up, noRecord and
 * deviceOffline leave the screen alone, and progress and retry only show again after normalRecord
 * or hasCloud.
 */
package com.evderix.jcoplus.ipcview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ipcview.view.opengl.GLFrameTextureView;
import com.evderix.jcoplus.ipcview.view.opengl.GLType;

public class RecordTextureViewContainer extends FrameLayout {
    private final ZoomableTextureView zoomableTextureView;
    private VideoTimeView timeView;
    private final ImageView ivRefresh;
    private final ProgressBar progressBar;
    private View layoutNoRecord;
    private TextView tvNoRecord;
    private View layoutNoSd;
    private View layoutCloudInfo;
    private TextView tvCloudTip;
    private TextView tvCloudOpen;
    /**
     * An optional second container; every state change and listener set here is repeated on it
     * first.
     */
    private RecordTextureViewContainer mirror;
    /**
     * Once noSdCard or noCloud sets these flags, noRecord and deviceOffline return early, so the
     * no-record panel never covers the SD or cloud panel. Only hasCloud clears isNoCloud, and
     * nothing in this class clears isNoSdcard.
     */
    private boolean isNoSdcard;
    private boolean isNoCloud;
    /**
     * Set to false by every no-record, offline, no-SD and no-cloud call; while it is false,
     * showProgress and showRetry change nothing locally.
     */
    private boolean normalRecord = true;

    public RecordTextureViewContainer(Context context) {
        this(context, GLType.NORMAL);
    }

    public RecordTextureViewContainer(Context context, GLType glType) {
        this(context, glType, true);
    }

    public RecordTextureViewContainer(Context context, GLType glType, boolean editMode) {
        super(context);
        if (getId() == View.NO_ID) {
            setId(View.generateViewId());
        }
        LayoutInflater.from(context).inflate(R.layout.item_record_player, this);
        // The texture view goes in at index 0 so the inflated overlay views draw above it. NORMAL
        // uses a plain ZoomableTextureView; any other GLType uses a GLFrameTextureView given
        // editMode.
        zoomableTextureView = GLType.NORMAL == glType ? new ZoomableTextureView(context) : new GLFrameTextureView(context, glType, editMode);
        addView(zoomableTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only LEFT60 adds a VideoTimeView, at index 1, and feeds it each zoom matrix so it tracks
        // the video's pan and zoom; for other types timeView stays null.
        if (GLType.LEFT60 == glType) {
            timeView = new VideoTimeView(context);
            addView(timeView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            zoomableTextureView.setOnMatrixChangeListener(matrix -> timeView.setMatrix(matrix));
        }

        ivRefresh = findViewById(R.id.ivRefresh);
        progressBar = findViewById(R.id.progressBar);
        layoutNoRecord = findViewById(R.id.layoutNoRecord);
        tvNoRecord = findViewById(R.id.tvNoRecord);
        layoutNoSd = findViewById(R.id.layoutNoSd);
        layoutCloudInfo = findViewById(R.id.layoutCloudInfo);
        tvCloudTip = findViewById(R.id.tvCloudTip);
        tvCloudOpen = findViewById(R.id.tvCloudOpen);
    }

    public void setMirror(RecordTextureViewContainer mirror) {
        this.mirror = mirror;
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

    /**
     * canScroll is only passed on to the mirror; this container's own texture view is zoomed out
     * with false.
     */
    public void zoomOut(boolean canScroll) {
        zoomableTextureView.zoomOut(false);
        if (mirror != null) {
            mirror.zoomOut(canScroll);
        }
    }

    /**
     * Hides progress and retry whatever normalRecord is, unlike showProgress and showRetry.
     */
    public void hideUI() {
        if (mirror != null) {
            mirror.hideUI();
        }
        progressBar.setVisibility(View.GONE);
        ivRefresh.setVisibility(View.GONE);
    }

    public void showProgress() {
        if (mirror != null) {
            mirror.showProgress();
        }
        if (normalRecord) {
            progressBar.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.GONE);
        }
    }

    public void showRetry() {
        if (mirror != null) {
            mirror.showRetry();
        }
        if (normalRecord) {
            progressBar.setVisibility(View.GONE);
            ivRefresh.setVisibility(View.VISIBLE);
        }
    }

    public void setRetryListener(OnClickListener listener) {
        if (mirror != null) {
            mirror.setRetryListener(listener);
        }
        ivRefresh.setOnClickListener(listener);
    }

    public void setCloudListener(OnClickListener listener) {
        if (mirror != null) {
            mirror.setCloudListener(listener);
        }
        tvCloudOpen.setOnClickListener(listener);
    }

    public void normalRecord() {
        if (mirror != null) {
            mirror.normalRecord();
        }
        normalRecord = true;
        progressBar.setVisibility(View.GONE);
        ivRefresh.setVisibility(View.GONE);
        layoutNoRecord.setVisibility(View.GONE);
    }

    /**
     * With showText false the no-record panel still appears, but with empty text.
     */
    public void noRecord(boolean showText) {
        if (mirror != null) {
            mirror.noRecord(showText);
        }
        normalRecord = false;
        if (isNoSdcard || isNoCloud) return;
        layoutNoRecord.setVisibility(View.VISIBLE);
        if (showText) {
            tvNoRecord.setText(R.string.no_record);
        } else {
            tvNoRecord.setText("");
        }
        progressBar.setVisibility(View.GONE);
        ivRefresh.setVisibility(View.GONE);
    }

    public void deviceOffline() {
        if (mirror != null) {
            mirror.deviceOffline();
        }
        normalRecord = false;
        if (isNoSdcard || isNoCloud) return;
        layoutNoRecord.setVisibility(View.VISIBLE);
        // The offline state reuses the no-record panel with the code_28504 string.
        tvNoRecord.setText(R.string.code_28504);
        progressBar.setVisibility(View.GONE);
        ivRefresh.setVisibility(View.GONE);
    }

    public void noSdCard() {
        if (mirror != null) {
            mirror.noSdCard();
        }
        normalRecord = false;
        isNoSdcard = true;
        layoutNoSd.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        ivRefresh.setVisibility(View.GONE);
        layoutNoRecord.setVisibility(GONE);
    }

    /**
     * openGone goes straight to setVisibility, so it must be one of View's visibility constants.
     */
    public void noCloud(int tipId, int openGone) {
        if (mirror != null) {
            mirror.noCloud(tipId, openGone);
        }
        normalRecord = false;
        isNoCloud = true;
        layoutCloudInfo.setVisibility(View.VISIBLE);
        tvCloudTip.setText(tipId);
        tvCloudOpen.setVisibility(openGone);
        progressBar.setVisibility(View.GONE);
        ivRefresh.setVisibility(View.GONE);
        layoutNoRecord.setVisibility(GONE);
    }

    /**
     * Clears the cloud state and then calls normalRecord, which resets progress, retry and the
     * no-record panel; the mirror gets both hasCloud and, through normalRecord, a second reset.
     */
    public void hasCloud() {
        if (mirror != null) {
            mirror.hasCloud();
        }
        isNoCloud = false;
        layoutCloudInfo.setVisibility(View.GONE);
        normalRecord();
    }
}
