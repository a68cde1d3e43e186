/*
 * Drives a push-to-talk voice session with a device and keeps the screen's talk and speaker
 * buttons in step through an IntercomListener. clickTalk builds an LVLiveIntercom on demand and
 * starts talking to the iotId last given to checkIot, or ends the session if one is running; SDK
 * callbacks hop to the UI thread and update the same flags. Every stop releases the SDK object and
 * nulls it, so the next clickTalk builds a fresh one. On a non-NVR device without duplex speaker
 * support, talking and listening exclude each other: starting to talk turns the speaker off and
 * remembers whether it was on, and ending the talk turns it back on.
 */
package com.evderix.jcoplus.ipcview.util;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.util.AudioRouteManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ToastUtil;

public class IntercomHelper {
    private static final String TAG = "IntercomHelper";
    private final Activity activity;
    private final IntercomListener listener;
    private Vibrator mVibrator;

    private boolean isIntercom = false;//是否是对讲界面
    private String iotId;

    /**
     * Set in onRecorderStart when a talk on a non-duplex device turned off a speaker the user had
     * on; recordEnd consumes it to reopen the speaker.
     */
    private boolean continueOpen = false;
    private boolean musicAudio = false;
    private final boolean isNvr;

    public IntercomHelper(Activity activity, IntercomListener listener, boolean isNvr) {
        this.activity = activity;
        this.listener = listener;
        this.isNvr = isNvr;
    }

    /**
     * Must run before clickTalk, since start() uses this id and callbacks compare their captured
     * id against it.
     */
    public void checkIot(String iotId) {
        this.iotId = iotId;
        listener.setTalkIcon(true);
    }

    public boolean isIntercom() {
        return isIntercom;
    }

    //对讲按钮press
    public void clickTalk() {
        // The button stays disabled until onRecorderStart, an error with code 5, or stopTalk
        // re-enables it, so repeated taps cannot start two sessions.
        listener.setTalkEnable(false);
        if (liveIntercomV2 == null) {
            initLiveIntercom();
        }
        // A tap while talking ends the session through recordEnd, which may also restore the
        // speaker.
        if (isIntercom) {//正在对讲
            recordEnd();
        } else {
            isIntercom = true;
            listener.onIntercomChange(true);
            listener.setTalkIcon(false);
            liveIntercomV2.start(iotId);//开始对讲
        }
    }

    /**
     * The UI reset runs only while talking, but tryStop always runs, so an SDK object built by
     * clickTalk is released even if the session never started.
     */
    public void stopTalk() {
        if (isIntercom) {
            isIntercom = false;
            listener.onIntercomChange(false);
            listener.setTalkEnable(true);
            listener.setTalkIcon(true);
        }
        tryStop();
    }

    public abstract static class IntercomListener {
        public void onIntercomChange(boolean isIntercom) {
        }

        public abstract void setVoiceIcon(boolean showOpen);

        public abstract void setVolume(boolean volume);

        public abstract void setTalkEnable(boolean enable);

        public abstract void setTalkIcon(boolean showOpen);

        public abstract boolean deviceSupportDuplexSpeaker();
    }

    private LVLiveIntercom liveIntercomV2;

    /**
     * 初始化直播对讲SDK
     */
    private void initLiveIntercom() {
        liveIntercomV2 = new LVLiveIntercom(activity.getApplicationContext(), AudioParams.AUDIOPARAM_MONO_8K_G711A);
        //对讲模式：双向对讲（带直播）
        liveIntercomV2.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);
        liveIntercomV2.mute(true);
        liveIntercomV2.setLiveIntercomListener(new ILVLiveIntercomListener() {
            // Captured when the SDK object is built, so recorder callbacks from a session started
            // for an earlier device are ignored once checkIot switches to another id.
            private final String liveIotId = iotId;

            @Override
            public void onRecorderStart() {
                LogUtils.d(TAG, "onRecordStart：" + musicAudio + ":" + (Looper.myLooper() == Looper.getMainLooper()));
                activity.runOnUiThread(() -> {
                    if (liveIotId != null && liveIotId.equals(iotId)) {
                        //非NVR且设备不支持双向对讲时，关闭声音
                        if (!isNvr && !listener.deviceSupportDuplexSpeaker()) {
                            musicAudio = false;
                            // Copies isSimpleAudio, so recordEnd reopens the speaker only if the
                            // user had it on when talking began.
                            continueOpen = isSimpleAudio;
                            listener.setVoiceIcon(true);
                            listener.setVolume(false);
                            isSimpleAudio = false;
                        }
                        listener.setTalkEnable(true);//开始说话
                        listener.setTalkIcon(false);
                    }

                });
            }

            @Override
            public void onRecorderVolume(int volume) {
            }

            @Override
            public void onRecorderEnd() {
                LogUtils.e(TAG, "onRecordEnd" + (Looper.myLooper() == Looper.getMainLooper()));
                activity.runOnUiThread(() -> {
                    if (liveIotId != null && liveIotId.equals(iotId)) {
                        recordEnd();
                    }
                });
            }

            @Override
            public void onTalkReady() {
                activity.runOnUiThread(() -> {
                    //获取手机震动服务
                    if (mVibrator == null) {
                        mVibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    }
                    mVibrator.vibrate(100);
                    listener.setTalkIcon(false);
                    //NVR将对讲增益设为最小
                    if (isNvr && liveIntercomV2 != null) {
                        liveIntercomV2.setGainLevel(0);
                    }
                });
            }

            @Override
            public void onError(LVLiveIntercomError error) {
                LogUtils.d(TAG, "code:" + error.getCode() + " msg:" + error.getMessage());
                activity.runOnUiThread(() -> {
                    //错误码2：提示并停止对讲
                    if (error.getCode() == 2) {
                        ToastUtil.show(R.string.operational_tips);
                        stopTalk();
                    } else if (error.getCode() == 5) {
                        listener.setTalkEnable(true);
                    } else {
                        stopTalk();
                    }
                });
            }
        });
    }

    //end talk
    private void recordEnd() {
        stopTalk();
        if (continueOpen) {
            continueOpen = false;
            musicAudio = true;
            isSimpleAudio = true;
            listener.setVoiceIcon(false);
            listener.setVolume(true);
        }
    }

    private void tryStop() {
        if (liveIntercomV2 != null) {
            // Stop and release each sit in their own try, so a failing stop still lets release
            // run, and the field is nulled either way.
            try {
                liveIntercomV2.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                liveIntercomV2.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            liveIntercomV2 = null;
        }
    }

    /**
     * Mirrors musicAudio on user toggles but is cleared by onRecorderStart; only its value at
     * record start decides continueOpen.
     */
    private boolean isSimpleAudio;

    //voice click
    public void clickVoice() {
        // Turning the speaker on registers a headset receiver; the session keeps running when
        // there is none, on an NVR, or when duplex is supported, otherwise it is stopped.
        if (musicAudio) {
            unregisterHeadsetBroadcastReceiver();
            musicAudio = false;
            isSimpleAudio = false;
            listener.setVoiceIcon(true);
            listener.setVolume(false);
        } else {
            registerHeadsetBroadcastReceiver();
            musicAudio = true;
            isSimpleAudio = true;
            listener.setVoiceIcon(false);
            listener.setVolume(true);
            if (liveIntercomV2 == null || isNvr || listener.deviceSupportDuplexSpeaker()) {
                return;
            }
            //不支持双向对讲时关闭对讲
            stopTalk();
        }
    }

    /**
     * Resets flags and icon without calling setVolume or touching the headset receiver.
     */
    public void setVoiceClose() {
        musicAudio = false;
        isSimpleAudio = false;
        continueOpen = false;
        listener.setVoiceIcon(true);
    }

    private AudioRouteManager mAudioRouteManager;

    // 注册监听
    private void registerHeadsetBroadcastReceiver() {
        // Unregistering first keeps at most one AudioRouteManager and receiver registered.
        unregisterHeadsetBroadcastReceiver();
        mAudioRouteManager = new AudioRouteManager(activity);
        mAudioRouteManager.changeFollowPriority();
        mAudioRouteManager.registerHeadsetBroadcastReceiver();
    }

    // 解除注册
    public void unregisterHeadsetBroadcastReceiver() {
        if (mAudioRouteManager != null) {
            mAudioRouteManager.unregisterHeadsetBroadcastReceiver();
            mAudioRouteManager = null;
        }
    }
}
