// Stand-in for what the LinkVisual live and VOD players share: a player (a renderer) of a device's
// stream through the IoT cloud. A started player buffers and asks the cloud (IoTCloudStore, through
// IoTAPIClient) for the device's status. A bound, online device's stream plays: the player is ready,
// its first frame is rendered, and the picture is one solid colour (no real video). A snapshot is a
// plain bitmap of the stream's size; a recording writes a file at the app's path until it is stopped.
// Any other stream cannot be reached (an error the app offers a retry for) and the player goes idle.
// Callbacks arrive on the main Looper.
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoRotationMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerExternalRenderListener;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame;
import com.evderix.stubs.camera.LanStream;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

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
    /** The device whose stream the data source names. */
    protected String iotId;
    /** The stream's picture size. */
    protected int width = 1280;
    protected int height = 720;
    /** Counts the starts, so that a cloud answer for an earlier start is dropped. */
    private int starts;
    private OutputStream recording;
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
        closeRecording();
        if (dataSource == null) {
            postError(ERROR_NO_DATA_SOURCE, "no data source set");
            return;
        }
        setState(LVPlayerState.STATE_BUFFERING);
        final String source = dataSource;
        final int start = ++starts;
        IoTRequest request = new IoTRequestBuilder().setPath("/thing/status/get").setApiVersion("1.0.0")
                .setAuthType("iotAuth").setParams(Collections.<String, Object>singletonMap("iotId", iotId)).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest r, Exception e) {
                onResponse(r, null);
            }

            @Override
            public void onResponse(IoTRequest r, IoTResponse response) {
                if (start != starts || released) return;
                if (response != null && response.getCode() == 200
                        && ((org.json.JSONObject) response.getData()).optInt("status") == 1) {
                    play();
                    return;
                }
                mainHandler.postDelayed(() -> {
                    postError(ERROR_STREAM_UNREACHABLE, "stream not reachable: " + source);
                    setState(LVPlayerState.STATE_IDLE);
                }, Math.max(0, connectTimeoutMs));
            }
        });
    }

    /** The stream plays: ready, its size, its first frame drawn in the one colour. */
    private void play() {
        setState(LVPlayerState.STATE_READY);
        TextureView view = textureView;
        Canvas canvas = view != null && view.isAvailable() ? view.lockCanvas() : null;
        if (canvas != null) {
            canvas.drawColor(LanStream.COLOR);
            view.unlockCanvasAndPost(canvas);
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onVideoSizeChanged(width, height);
                listener.onRenderedFirstFrame(0);
            }
            if (externalRenderListener != null) externalRenderListener.onVideoFrameUpdate(width, height, 0L);
        });
    }

    public void stop() {
        mainHandler.removeCallbacksAndMessages(null);
        starts++;
        closeRecording();
        if (state != LVPlayerState.STATE_IDLE) {
            setState(LVPlayerState.STATE_IDLE);
        }
    }

    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        closeRecording();
        state = LVPlayerState.STATE_IDLE;
        released = true;
        listener = null;
        externalRenderListener = null;
        textureView = null;
    }

    /** The frame showing, a plain picture of the stream's size; null while none shows. */
    public Bitmap snapShot() {
        if (state != LVPlayerState.STATE_READY) return null;
        return LanStream.picture(width, height);
    }

    /** Writes a file at path until stopRecordingContent (no real video); only while a frame shows. */
    public LVPlayerCode startRecordingContent(String path) {
        if (state != LVPlayerState.STATE_READY || recording != null) return LVPlayerCode.LV_PLAYER_ERROR_INVALID_STATE;
        try {
            recording = new FileOutputStream(path);
            recording.write(("stand-in recording of " + dataSource + "\n").getBytes(StandardCharsets.UTF_8));
            return LVPlayerCode.LV_PLAYER_SUCCESS;
        } catch (IOException e) {
            closeRecording();
            return LVPlayerCode.LV_PLAYER_ERROR_INVALID_STATE;
        }
    }

    public LVPlayerCode stopRecordingContent() {
        return closeRecording() ? LVPlayerCode.LV_PLAYER_SUCCESS : LVPlayerCode.LV_PLAYER_ERROR_INVALID_STATE;
    }

    private boolean closeRecording() {
        if (recording == null) return false;
        try {
            recording.close();
        } catch (IOException ignored) {
        }
        recording = null;
        return true;
    }

    /** The frame showing in YUV420p, all of the one colour; null while none shows. */
    public Yuv420pFrame lockAndGetYuv420pFrame(LVVideoRotationMode mode) {
        if (state != LVPlayerState.STATE_READY) return null;
        byte[] data = LanStream.frame(width, height);
        ByteBuffer planes = ByteBuffer.allocateDirect(data.length).put(data);
        planes.rewind();
        return new Yuv420pFrame(width, height, planes);
    }

    public LVPlayerCode unlockYuv420pFrame() {
        return LVPlayerCode.LV_PLAYER_SUCCESS;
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
