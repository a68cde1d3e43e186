/*
 * Drives talking and audio playback for a LanPlayer and reports UI changes through
 * IntercomListener. clickTalk toggles talking: starting vibrates, and on a device without duplex
 * it turns playback off and records in continueOpen whether playback was on. Ending the talk
 * through recordEnd turns playback back on when continueOpen is set. clickVoice toggles playback
 * together with headset receiver registration, and on half-duplex devices it ends any talk when
 * playback turns on. The four flags isIntercom, musicAudio, isSimpleAudio and continueOpen are the
 * state these methods share.
 */
package com.evderix.jcoplus.lan.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.evderix.jcoplus.device.util.AudioRouteManager;

public class LanIntercomHelper {
    private static final String TAG = "IntercomHelper";
    private Vibrator mVibrator;
    private AudioRouteManager mAudioRouteManager;

    private boolean isIntercom = false;//是否对讲(是否正在对讲)
    private boolean isSimpleAudio;//单个语音按钮
    /**
     * Set when talk starts on a half-duplex device while playback is on; recordEnd reopens
     * playback when it is true.
     */
    private boolean continueOpen = false;
    /**
     * True while playback is on; clickVoice picks which way to toggle from it.
     */
    private boolean musicAudio = false;
    private final IntercomListener listener;//对讲监听
    private final Activity activity;
    private LanPlayer player;

    public boolean isIntercom() {
        return isIntercom;
    }

    public LanIntercomHelper(Activity activity, LanPlayer player, IntercomListener listener) {
        this.activity = activity;
        this.player = player;
        this.listener = listener;
    }

    public void clickTalk(String ip, int port) {
        // The talk button is disabled first and re-enabled by the start path or by stopTalk.
        listener.setTalkEnable(false);
        if (isIntercom) {
            // A second click while talking ends the talk.
            recordEnd();
        } else {
            isIntercom = true;
            listener.onIntercomChange(true);
            listener.setTalkIcon(false);
            if (mVibrator == null) {
                // The vibrator service is fetched on first use and reused after that.
                mVibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            }
            mVibrator.vibrate(100);
            if (!listener.deviceSupportDuplexSpeaker()) {
                //如果只支持半双工对讲，需要先关闭音频
                musicAudio = false;
                // Remembers whether playback was on so it can be restored when the talk ends.
                continueOpen = isSimpleAudio;
                listener.setVoiceIcon(true);
                listener.setVolume(false);
                isSimpleAudio = false;
            }
            listener.setTalkEnable(true);
            listener.setTalkIcon(false);
            // The player starts talking only after all UI callbacks have run.
            player.startTalk(ip, port);
        }
    }

    public void stopTalk() {
        // The guard stops duplicate UI callbacks, while player.stopTalk still runs on every call.
        if (isIntercom) {
            isIntercom = false;
            listener.onIntercomChange(false);
            listener.setTalkEnable(true);
            listener.setTalkIcon(true);
        }
        tryStop();
    }

    private void recordEnd() {
        stopTalk();
        // Restores playback flags, icon and volume that were switched off when talk started.
        if (continueOpen) {//结束对讲恢复原来的语音播放状态，打开播放
            continueOpen = false;
            musicAudio = true;
            isSimpleAudio = true;
            listener.setVoiceIcon(false);
            listener.setVolume(true);
        }
    }

    /**
     * Callbacks the helper uses to update the UI; onIntercomChange is optional and does nothing by
     * default.
     */
    public abstract static class IntercomListener {
        public abstract boolean deviceSupportDuplexSpeaker();

        public abstract void setTalkEnable(boolean enable);

        public abstract void setTalkIcon(boolean talkOff);

        public abstract void setVoiceIcon(boolean mute);

        public abstract void setVolume(boolean play);

        public void onIntercomChange(boolean talking) {
        }
    }

    private void tryStop() {
        player.stopTalk();
    }

    public void clickVoice() {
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
            if (!listener.deviceSupportDuplexSpeaker()) {
                // On half-duplex devices, turning playback on ends any talk in progress.
                stopTalk();
            }
        }
    }

    public void stopVoice() {
        // Clearing continueOpen first stops a later recordEnd from reopening playback; playback is
        // then turned off only if it is on.
        continueOpen = false;
        if (musicAudio) {
            clickVoice();
        }
    }

    //设置为关闭
    public void setVoiceClose() {
        // Resets the flags and the voice icon only; volume and the headset receiver are left as
        // they are.
        musicAudio = false;
        isSimpleAudio = false;
        continueOpen = false;
        listener.setVoiceIcon(true);
    }

    //注册耳机插拔广播
    private void registerHeadsetBroadcastReceiver() {
        // Unregisters any earlier manager first, so at most one AudioRouteManager stays
        // registered.
        unregisterHeadsetBroadcastReceiver();
        mAudioRouteManager = new AudioRouteManager(activity);
        mAudioRouteManager.changeFollowPriority();
        mAudioRouteManager.registerHeadsetBroadcastReceiver();
    }

    //注销耳机插拔广播
    public void unregisterHeadsetBroadcastReceiver() {
        // Does nothing when no manager is registered, so repeated calls have no effect.
        if (mAudioRouteManager != null) {
            mAudioRouteManager.unregisterHeadsetBroadcastReceiver();
            mAudioRouteManager = null;
        }
    }
}
