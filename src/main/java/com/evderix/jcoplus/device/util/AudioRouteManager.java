/*
 * Routes call-style audio among a Bluetooth headset, a wired headset and the loudspeaker,
 * preferring them in that order. Each route switch puts the AudioManager into communication mode
 * and sets Bluetooth SCO and speakerphone together. changeFollowPriority picks a route once;
 * registerHeadsetBroadcastReceiver keeps re-routing as headsets plug in or connect;
 * unregisterHeadsetBroadcastReceiver removes the receiver and restores normal mode. The static
 * setPlayMode sets communication mode and full voice-call volume without any instance.
 */
package com.evderix.jcoplus.device.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

/**
 * @ClassName: AudioRouteManager
 * @Description: Audio路由管理者
 */
public class AudioRouteManager {
    private final static String TAG = "AudioRouteManager";
    private AudioManager audioManager;
    /**
     * Used both to fetch the AudioManager and to register and unregister the receiver, so it must
     * stay valid until unregistering.
     */
    private Context context;
    private BroadcastReceiver headsetBroadcastReceiver;

    public AudioRouteManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 判断亲麦是否插上
     */
    @SuppressLint("NewApi")
    private boolean isWiredHeadsetOn() {
        return audioManager.isWiredHeadsetOn();
    }

    @SuppressLint("NewApi")
    private boolean isBluetoothHeadsetOn() {
        // A device without Bluetooth has no default adapter and so reports no headset.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && BluetoothHeadset.STATE_CONNECTED ==
                bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
    }

    private void changeToSpeaker() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * Same as the speaker route except speakerphone is off, leaving communication audio to the
     * plugged headset.
     */
    private void changeToWiredHeadset() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
    }

    private void changeToBluetoothSco() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // startBluetoothSco opens the link asynchronously; setBluetoothScoOn then requests SCO
        // routing.
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        audioManager.setSpeakerphoneOn(false);
    }

    @SuppressLint("NewApi")
    private void changeToEarpiece() {
        audioManager.setSpeakerphoneOn(false);
        // MODE_IN_COMMUNICATION exists only from API 11, so older systems use MODE_IN_CALL; with
        // speakerphone off and nothing connected, audio goes to the earpiece.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(android.media.AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(android.media.AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * 按优先级切换到蓝牙、亲麦或扬声器
     */
    public void changeFollowPriority() {
        if (isBluetoothHeadsetOn()) {
            changeToBluetoothSco();
        } else if (isWiredHeadsetOn()) {
            changeToWiredHeadset();
        } else {
            changeToSpeaker();
        }
    }


    public void registerHeadsetBroadcastReceiver() {
        // The null check makes repeated registration a no-op; ACTION_HEADSET_PLUG is a sticky
        // broadcast, so registering usually delivers the current plug state at once and routes
        // audio immediately.
        if (headsetBroadcastReceiver == null) {
            headsetBroadcastReceiver = new HeadsetBroadcastReceiver();

            IntentFilter intentFilter = new IntentFilter();
            // 有线耳机
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            // 蓝牙耳机
            intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            try {
                context.registerReceiver(headsetBroadcastReceiver, intentFilter);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    public void unregisterHeadsetBroadcastReceiver() {
        if (headsetBroadcastReceiver != null) {
            context.unregisterReceiver(headsetBroadcastReceiver);
            headsetBroadcastReceiver = null;
        }
        // Runs even when no receiver was registered, so this call always stops SCO and returns to
        // MODE_NORMAL.
        reset();
    }

    private void reset() {
        // Bluetooth SCO is stopped and MODE_NORMAL is restored whether or not a headset is
        // connected.
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    private class HeadsetBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // state is 0 when unplugged and nonzero when plugged; either way a connected
                // Bluetooth headset keeps priority, otherwise unplugging goes to the speaker and
                // plugging to the wired headset.
                int state = intent.getIntExtra("state", 0);
                Log.e(TAG, "state:" + (state == 0 ? "unplugged" : "plugged"));
                Log.e(TAG, "name:" + intent.getStringExtra("name"));
                int microphone = intent.getIntExtra("microphone", 0);
                Log.e(TAG, "has microphone:" + (microphone == 0 ? "No" : "Yes"));

                if (state == 0) {
                    if (isBluetoothHeadsetOn()) {
                        changeToBluetoothSco();
                    } else {
                        changeToSpeaker();
                    }
                } else {
                    if (isBluetoothHeadsetOn()) {
                        changeToBluetoothSco();
                    } else {
                        changeToWiredHeadset();
                    }
                }

            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // The -1 default matches no state, so an intent without the extra changes nothing;
                // connecting and disconnecting only log, and a disconnect falls back to the wired
                // headset or the speaker.
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                if (state == BluetoothHeadset.STATE_CONNECTED) {
                    Log.e(TAG, "bluetooth state:connected");
                    changeToBluetoothSco();
                } else if (state == BluetoothHeadset.STATE_CONNECTING) {
                    Log.e(TAG, "bluetooth state:connecting");
                } else if (state == BluetoothHeadset.STATE_DISCONNECTED) {

                    Log.e(TAG, "bluetooth state:disconnected");
                    if (isWiredHeadsetOn()) {
                        changeToWiredHeadset();
                    } else {
                        changeToSpeaker();
                    }
                } else if (state == BluetoothHeadset.STATE_DISCONNECTING) {

                    Log.e(TAG, "bluetooth state:disconnecting");
                }
            }
        }
    }

    public static void setPlayMode(Context context){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The voice-call stream is raised to its maximum index with flags 0, so no volume UI or
        // sound accompanies the change.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),0);
    }
}
