// Stand-in for what the LinkVisual live and VOD players share: a player of a device's stream through
// the IoT cloud. There is no stream service or device behind the stand-in, so a started player
// buffers, then reports that the stream cannot be reached (an error the app offers a retry for) and
// goes idle. It never shows, snapshots or records a frame it does not have. Callbacks arrive on the
// main Looper.
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoRotationMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerExternalRenderListener;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame;

abstract class LVBasePlayer {

    /** The stream could not be reached; the app answers this code with a retry button. */
    static final int ERROR_STREAM_UNREACHABLE = 8;
    static final int ERROR_NO_DATA_SOURCE = 1;

    protected final Context context;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ILVPlayerListener listener;
    private LVPlayerState state = LVPlayerState.STATE_IDLE;
    private TextureView textureView;
    private LVVideoScalingMode scalingMode;
    private LVPlayerStoppedDrawingMode stoppedDrawingMode;
    private ILVPlayerExternalRenderListener externalRenderListener;
    private boolean muted;
    private boolean released;
    /** What the data source names (device id plus stream or file), null until one is set. */
    protected String dataSource;
    /** How long to wait for the stream before giving up, in ms. */
    protected int connectTimeoutMs;

    LVBasePlayer(Context context) {
        this.context = context;
    }

    public void setPlayerListener(ILVPlayerListener listener) {
        this.listener = listener;
    }

    public void setTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    public void setVideoScalingMode(LVVideoScalingMode mode) {
        this.scalingMode = mode;
    }

    public void setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode mode) {
        this.stoppedDrawingMode = mode;
    }

    public void setUseExternalRender(boolean useExternal, boolean alsoDraw, ILVPlayerExternalRenderListener listener) {
        this.externalRenderListener = useExternal ? listener : null;
    }

    public void mute(boolean mute) {
        this.muted = mute;
    }

    public void audioFocus() {
    }

    public LVPlayerState getPlayerState() {
        return state;
    }

    public void start() {
        if (released) return;
        mainHandler.removeCallbacksAndMessages(null);
        if (dataSource == null) {
            postError(ERROR_NO_DATA_SOURCE, "no data source set");
            return;
        }
        setState(LVPlayerState.STATE_BUFFERING);
        final String source = dataSource;
        mainHandler.postDelayed(() -> {
            postError(ERROR_STREAM_UNREACHABLE, "stream not reachable: " + source);
            setState(LVPlayerState.STATE_IDLE);
        }, Math.max(0, connectTimeoutMs));
    }

    public void stop() {
        mainHandler.removeCallbacksAndMessages(null);
        if (state != LVPlayerState.STATE_IDLE) {
            setState(LVPlayerState.STATE_IDLE);
        }
    }

    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        state = LVPlayerState.STATE_IDLE;
        released = true;
        listener = null;
        externalRenderListener = null;
        textureView = null;
    }

    /** No frame has been decoded, so there is nothing to snapshot. */
    public Bitmap snapShot() {
        return null;
    }

    public LVPlayerCode startRecordingContent(String path) {
        return LVPlayerCode.LV_PLAYER_ERROR_INVALID_STATE;
    }

    public LVPlayerCode stopRecordingContent() {
        return LVPlayerCode.LV_PLAYER_ERROR_INVALID_STATE;
    }

    public Yuv420pFrame lockAndGetYuv420pFrame(LVVideoRotationMode mode) {
        return null;
    }

    public LVPlayerCode unlockYuv420pFrame() {
        return LVPlayerCode.LV_PLAYER_ERROR_INVALID_STATE;
    }

    private void setState(LVPlayerState newState) {
        state = newState;
        ILVPlayerListener l = listener;
        if (l == null) return;
        mainHandler.post(() -> {
            if (listener != null) listener.onPlayerStateChange(newState);
        });
    }

    private void postError(int code, String message) {
        if (listener == null) return;
        LVPlayerError error = new LVPlayerError(code, 0, message);
        mainHandler.post(() -> {
            if (listener != null) listener.onError(error);
        });
    }
}
