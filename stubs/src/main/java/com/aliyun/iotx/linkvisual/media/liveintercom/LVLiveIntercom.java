// Stand-in for LinkVisual's live intercom (two-way talk with a device): start reports the talk
// ready and the recorder started, stop reports the recorder ended; callbacks arrive on the main
// Looper and none arrives after release. No audio is captured or sent: there is no device behind it.
package com.aliyun.iotx.linkvisual.media.liveintercom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;

/**
 * Context, audio params, mode, mute and gain are stored but never used, and onRecorderVolume is
 * never called. A start while talking does nothing. An empty iotId posts onError and leaves
 * talking false. Release drops queued callbacks and turns every later start into a no-op.
 */
public class LVLiveIntercom {

    private static final int ERROR_NO_DEVICE = 1;

    private final Context context;
    private final AudioParams audioParams;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ILVLiveIntercomListener listener;
    private LVLiveIntercomMode mode;
    private boolean muted;
    private int gainLevel;
    private boolean talking;
    private boolean released;

    public LVLiveIntercom(Context context, AudioParams audioParams) {
        this.context = context;
        this.audioParams = audioParams;
    }

    public void setLiveIntercomListener(ILVLiveIntercomListener listener) {
        this.listener = listener;
    }

    public void setLiveIntercomMode(LVLiveIntercomMode mode) {
        this.mode = mode;
    }

    public void mute(boolean mute) {
        this.muted = mute;
    }

    public void setGainLevel(int level) {
        this.gainLevel = level;
    }

    public void start(String iotId) {
        if (released || talking) return;
        if (TextUtils.isEmpty(iotId)) {
            deliver(l -> l.onError(new LVLiveIntercomError(ERROR_NO_DEVICE, "no device to talk to")));
            return;
        }
        talking = true;
        deliver(ILVLiveIntercomListener::onTalkReady);
        deliver(ILVLiveIntercomListener::onRecorderStart);
    }

    public void stop() {
        if (!talking) return;
        talking = false;
        deliver(ILVLiveIntercomListener::onRecorderEnd);
    }

    public void release() {
        talking = false;
        released = true;
        mainHandler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private interface Call {
        void on(ILVLiveIntercomListener l);
    }

    private void deliver(Call call) {
        mainHandler.post(() -> {
            if (!released && listener != null) call.on(listener);
        });
    }
}
