/*
 * A lazily created, process-wide singleton wraps one SharedPreferences file. Each setting has a
 * getter and a setter that read and write the same key string. Reads come from the file's
 * in-memory copy, so a get right after a set already sees the new value. Every setter queues its
 * disk write with apply, so the file on disk catches up later. Any get or set before init throws
 * NullPointerException, because preferences is still null.
 */
package com.evderix.jcoplus.iotservice.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last read settings of the camera being set up (switches, qualities, storage figures,
 * battery) in the app's shared preferences, so they survive until the next read replaces them.
 * init must run once before any get or set.
 */
public class SharePreferenceManager {

    /**
     * Every key below lives in this one file. Changing the name would leave all stored settings
     * behind, and every getter would fall back to its default.
     */
    private static final String PREFS_NAME = "ipc_device_settings";

    /**
     * volatile is what makes the double-checked locking in getInstance correct: without it,
     * another thread could see the reference before the constructor's writes are visible.
     */
    private volatile static SharePreferenceManager instance;
    /**
     * Null until init runs. It is taken from the application context, so the singleton holds no
     * Activity.
     */
    private SharedPreferences preferences;

    private SharePreferenceManager() {
    }

    public static SharePreferenceManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (SharePreferenceManager.class) {
                if (instance == null) {
                    instance = new SharePreferenceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calling init again only reopens the same file by name; stored values are untouched.
     */
    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each getter returns its type's zero (0, 0f or false) when the key was never written, so a
     * value that was never read looks the same as a real 0 or off.
     */
    public int getAlarmFrequencyLevel() {
        return preferences.getInt("AlarmFrequencyLevel", 0);
    }

    public void setAlarmFrequencyLevel(int value) {
        // apply updates memory at once and writes to disk in the background without reporting
        // failure. commit would block the caller and return whether the write succeeded.
        preferences.edit().putInt("AlarmFrequencyLevel", value).apply();
    }

    public boolean getAlarmSwitch() {
        return preferences.getBoolean("AlarmSwitch", false);
    }

    public void setAlarmSwitch(boolean value) {
        preferences.edit().putBoolean("AlarmSwitch", value).apply();
    }

    public int getCallStatus() {
        return preferences.getInt("CallStatus", 0);
    }

    public void setCallStatus(int value) {
        preferences.edit().putInt("CallStatus", value).apply();
    }

    public int getDayNightMode() {
        return preferences.getInt("DayNightMode", 0);
    }

    public void setDayNightMode(int value) {
        preferences.edit().putInt("DayNightMode", value).apply();
    }

    public int getDeviceBatteryPercentage() {
        return preferences.getInt("DeviceBatteryPercentage", 0);
    }

    public void setDeviceBatteryPercentage(int value) {
        preferences.edit().putInt("DeviceBatteryPercentage", value).apply();
    }

    /**
     * The key string must stay exactly as written: values stored earlier are found only through
     * it.
     */
    public int getDeviceBatteryStatu() {
        return preferences.getInt("DeviceBatteryStatu", 0);
    }

    public void setDeviceBatteryStatu(int value) {
        preferences.edit().putInt("DeviceBatteryStatu", value).apply();
    }

    public boolean getEncryptSwitch() {
        return preferences.getBoolean("EncryptSwitch", false);
    }

    public void setEncryptSwitch(boolean value) {
        preferences.edit().putBoolean("EncryptSwitch", value).apply();
    }

    public int getImageFlip() {
        return preferences.getInt("ImageFlip", 0);
    }

    public void setImageFlip(int value) {
        preferences.edit().putInt("ImageFlip", value).apply();
    }

    public boolean getMicSwitch() {
        return preferences.getBoolean("MicSwitch", false);
    }

    public void setMicSwitch(boolean value) {
        preferences.edit().putBoolean("MicSwitch", value).apply();
    }

    public int getMotionDetectSensitivity() {
        return preferences.getInt("MotionDetectSensitivity", 0);
    }

    public void setMotionDetectSensitivity(int value) {
        preferences.edit().putInt("MotionDetectSensitivity", value).apply();
    }

    public boolean getSpeakerSwitch() {
        return preferences.getBoolean("SpeakerSwitch", false);
    }

    public void setSpeakerSwitch(boolean value) {
        preferences.edit().putBoolean("SpeakerSwitch", value).apply();
    }

    public boolean getStatusLightSwitch() {
        return preferences.getBoolean("StatusLightSwitch", false);
    }

    public void setStatusLightSwitch(boolean value) {
        preferences.edit().putBoolean("StatusLightSwitch", value).apply();
    }

    public int getStorageRecordMode() {
        return preferences.getInt("StorageRecordMode", 0);
    }

    public void setStorageRecordMode(int value) {
        preferences.edit().putInt("StorageRecordMode", value).apply();
    }

    /**
     * The capacities are stored as floats, so getFloat and putFloat must stay paired. Reading this
     * key with getInt would throw ClassCastException.
     */
    public float getStorageRemainingCapacity() {
        return preferences.getFloat("StorageRemainingCapacity", 0f);
    }

    public void setStorageRemainingCapacity(float value) {
        preferences.edit().putFloat("StorageRemainingCapacity", value).apply();
    }

    public int getStorageStatus() {
        return preferences.getInt("StorageStatus", 0);
    }

    public void setStorageStatus(int value) {
        preferences.edit().putInt("StorageStatus", value).apply();
    }

    public float getStorageTotalCapacity() {
        return preferences.getFloat("StorageTotalCapacity", 0f);
    }

    public void setStorageTotalCapacity(float value) {
        preferences.edit().putFloat("StorageTotalCapacity", value).apply();
    }

    /**
     * The main stream and the sub-stream keep separate keys, so setting one leaves the other
     * unchanged.
     */
    public int getStreamVideoQuality() {
        return preferences.getInt("StreamVideoQuality", 0);
    }

    public void setStreamVideoQuality(int value) {
        preferences.edit().putInt("StreamVideoQuality", value).apply();
    }

    public int getSubStreamVideoQuality() {
        return preferences.getInt("SubStreamVideoQuality", 0);
    }

    public void setSubStreamVideoQuality(int value) {
        preferences.edit().putInt("SubStreamVideoQuality", value).apply();
    }

    /**
     * Unlike the boolean switches above, this switch is stored as an int, so callers pass a number
     * rather than true or false.
     */
    public int getVideoMaskSwitch() {
        return preferences.getInt("VideoMaskSwitch", 0);
    }

    public void setVideoMaskSwitch(int value) {
        preferences.edit().putInt("VideoMaskSwitch", value).apply();
    }

    public int getVoiceDetectSensitivity() {
        return preferences.getInt("VoiceDetectSensitivity", 0);
    }

    public void setVoiceDetectSensitivity(int value) {
        preferences.edit().putInt("VoiceDetectSensitivity", value).apply();
    }
}
