/*
 * Builds a snapshot of device properties from a JSON object in which each property key maps to an
 * object holding a "value" field, keeping a property as null when it is absent or unreadable.
 * saveSharePreference then copies the non-null values that differ from what SharePreferenceManager
 * already holds, turning switch fields into booleans. The accessors expose a few fields directly,
 * some with a default when the value is null.
 */
package com.evderix.jcoplus.setting.util.properties;

import com.alibaba.fastjson.JSONObject;
import com.evderix.jcoplus.iotservice.manager.SharePreferenceManager;

public class PropertiesBean {

    /**
     * Switch fields hold 1 for on; saveSharePreference and valueToBoolean treat every other
     * number, and null, as off.
     */
    private Integer micSwitch;
    private Integer speakerSwitch;
    private Integer statusLightSwitch;
    private Integer dayNightMode;
    private Integer streamVideoQuality;
    private Integer subStreamVideoQuality;
    private Integer imageFlip;
    private Integer encryptSwitch;
    private Integer alarmSwitch;
    private Integer motionDetectSensitivity;
    private Integer voiceDetectSensitivity;
    private Integer alarmFrequencyLevel;

    private Integer storageStatus;
    /**
     * Capacities are read with getFloatValue, so fractional values from the device are kept.
     */
    private Float storageTotalCapacity;
    private Float storageRemainingCapacity;
    private Integer storageRecordMode;
    private Integer videoMaskSwitch;

    /**
     * Filled from the BatteryPercentage key, not a key named after the field.
     */
    private Integer deviceBattery;
    /**
     * lineStatus, activeStatus and deviceSensorCount are only read through their accessors;
     * saveSharePreference does not store them.
     */
    private Integer lineStatus;
    private Integer activeStatus;
    private Integer CallStatus;
    private Integer deviceSensorCount;
    /**
     * JSON keys do not always match field names, e.g. imageFlip reads ImageFlipState and
     * voiceDetectSensitivity reads VoiceDetectionSensitivity. A null data object leaves every
     * field null, since each lookup catches its own exception.
     */
    public PropertiesBean(JSONObject data) {

        micSwitch = getIntValue(data, "MicSwitch");
        speakerSwitch = getIntValue(data, "SpeakerSwitch");
        statusLightSwitch = getIntValue(data, "StatusLightSwitch");
        dayNightMode = getIntValue(data, "DayNightMode");
        streamVideoQuality = getIntValue(data, "StreamVideoQuality");
        subStreamVideoQuality = getIntValue(data, "SubStreamVideoQuality");
        imageFlip = getIntValue(data, "ImageFlipState");
        encryptSwitch = getIntValue(data, "EncryptSwitch");
        alarmSwitch = getIntValue(data, "AlarmSwitch");
        motionDetectSensitivity = getIntValue(data, "MotionDetectSensitivity");
        voiceDetectSensitivity = getIntValue(data, "VoiceDetectionSensitivity");
        alarmFrequencyLevel = getIntValue(data, "AlarmFrequencyLevel");

        storageStatus = getIntValue(data, "StorageStatus");
        storageTotalCapacity = getFloatValue(data, "StorageTotalCapacity");
        storageRemainingCapacity = getFloatValue(data, "StorageRemainCapacity");
        storageRecordMode = getIntValue(data, "StorageRecordMode");
        videoMaskSwitch = getIntValue(data, "VideoMaskSwitch");

        deviceBattery = getIntValue(data, "BatteryPercentage");
        lineStatus = getIntValue(data, "DeviceLineStatus");
        activeStatus = getIntValue(data, "ActiveStatus");
        CallStatus = getIntValue(data, "CallStatus");
        deviceSensorCount = getIntValue(data, "DeviceSenserCount");
    }

    /**
     * Writes only values that are present and differ from the stored ones, so a key missing from
     * the reply never resets a stored setting. Each null check comes first because comparing an
     * Integer with an int unboxes it and would throw on null. Example: micSwitch 1 with a stored
     * false calls setMicSwitch(true); micSwitch 1 with a stored true writes nothing; micSwitch 2
     * is treated as off.
     */
    public void saveSharePreference() {
        if (micSwitch != null
                && (micSwitch == 1) != SharePreferenceManager.getInstance().getMicSwitch()) {
            SharePreferenceManager.getInstance().setMicSwitch(micSwitch == 1);
        }
        if (speakerSwitch != null
                && (speakerSwitch == 1) != SharePreferenceManager.getInstance().getSpeakerSwitch()) {
            SharePreferenceManager.getInstance().setSpeakerSwitch(speakerSwitch == 1);
        }

        if (statusLightSwitch != null
                && (statusLightSwitch == 1) != SharePreferenceManager.getInstance().getStatusLightSwitch()) {
            SharePreferenceManager.getInstance().setStatusLightSwitch(statusLightSwitch == 1);
        }

        // Non-switch values are compared and stored as the raw number rather than as a boolean.
        if (dayNightMode != null
                && dayNightMode.intValue() != SharePreferenceManager.getInstance().getDayNightMode()) {
            SharePreferenceManager.getInstance().setDayNightMode(dayNightMode);
        }

        if (streamVideoQuality != null
                && streamVideoQuality.intValue() != SharePreferenceManager.getInstance().getStreamVideoQuality()) {
            SharePreferenceManager.getInstance().setStreamVideoQuality(streamVideoQuality);
        }

        if (subStreamVideoQuality != null
                && subStreamVideoQuality.intValue() != SharePreferenceManager.getInstance().getSubStreamVideoQuality()) {
            SharePreferenceManager.getInstance().setSubStreamVideoQuality(subStreamVideoQuality);
        }

        if (imageFlip != null
                && imageFlip.intValue() != SharePreferenceManager.getInstance().getImageFlip()) {
            SharePreferenceManager.getInstance().setImageFlip(imageFlip);
        }

        if (encryptSwitch != null
                && (encryptSwitch == 1) != SharePreferenceManager.getInstance().getEncryptSwitch()) {
            SharePreferenceManager.getInstance().setEncryptSwitch(encryptSwitch == 1);
        }

        if (alarmSwitch != null
                && (alarmSwitch == 1) != SharePreferenceManager.getInstance().getAlarmSwitch()) {
            SharePreferenceManager.getInstance().setAlarmSwitch(alarmSwitch == 1);
        }

        if (motionDetectSensitivity != null
                && motionDetectSensitivity.intValue() != SharePreferenceManager.getInstance().getMotionDetectSensitivity()) {
            SharePreferenceManager.getInstance().setMotionDetectSensitivity(motionDetectSensitivity);
        }

        if (voiceDetectSensitivity != null
                && voiceDetectSensitivity.intValue() != SharePreferenceManager.getInstance().getVoiceDetectSensitivity()) {
            SharePreferenceManager.getInstance().setVoiceDetectSensitivity(voiceDetectSensitivity);
        }

        if (alarmFrequencyLevel != null
                && alarmFrequencyLevel.intValue() != SharePreferenceManager.getInstance().getAlarmFrequencyLevel()) {
            SharePreferenceManager.getInstance().setAlarmFrequencyLevel(alarmFrequencyLevel);
        }

        if (storageStatus != null
                && storageStatus.intValue() != SharePreferenceManager.getInstance().getStorageStatus()) {
            SharePreferenceManager.getInstance().setStorageStatus(storageStatus);
        }

        // Floats are compared exactly, so any change in the reported capacity, however small,
        // triggers a write.
        if (storageTotalCapacity != null
                && storageTotalCapacity.floatValue() != SharePreferenceManager.getInstance().getStorageTotalCapacity()) {
            SharePreferenceManager.getInstance().setStorageTotalCapacity(storageTotalCapacity);
        }

        if (storageRemainingCapacity != null
                && storageRemainingCapacity.floatValue() != SharePreferenceManager.getInstance().getStorageRemainingCapacity()) {
            SharePreferenceManager.getInstance().setStorageRemainingCapacity(storageRemainingCapacity);
        }

        if (storageRecordMode != null
                && storageRecordMode.intValue() != SharePreferenceManager.getInstance().getStorageRecordMode()) {
            SharePreferenceManager.getInstance().setStorageRecordMode(storageRecordMode);
        }

        if (videoMaskSwitch != null
                && videoMaskSwitch.intValue() != SharePreferenceManager.getInstance().getVideoMaskSwitch()) {
            SharePreferenceManager.getInstance().setVideoMaskSwitch(videoMaskSwitch);
        }

        if (deviceBattery != null
            && deviceBattery.intValue() != SharePreferenceManager.getInstance().getDeviceBatteryPercentage()) {
            SharePreferenceManager.getInstance().setDeviceBatteryPercentage(deviceBattery);
        }

        if (CallStatus != null
            && CallStatus.intValue() != SharePreferenceManager.getInstance().getCallStatus()) {
            SharePreferenceManager.getInstance().setCallStatus(CallStatus);
        }
    }

    /**
     * A missing value reads as off.
     */
    public boolean videoMaskSwitch() {
        //视频遮掩开关，0:关闭，1:打开
        return valueToBoolean(videoMaskSwitch);
    }

    public int streamVideoQuality() {
        // A missing quality reads as 0, so callers always get a primitive.
        return streamVideoQuality == null ? 0 : streamVideoQuality;
    }

    /**
     * May return null when the reply lacked BatteryPercentage or it could not be read.
     */
    public Integer deviceBattery() {
        return deviceBattery;
    }

    public Integer lineStatus() {
        return lineStatus;
    }

    public Integer activeStatus() {
        return activeStatus;
    }

    /**
     * The null check guards the unboxing done by value == 1.
     */
    private boolean valueToBoolean(Integer value) {
        return value != null && value == 1;
    }

    public Integer getDeviceSensorCount() {
        return deviceSensorCount;
    }

    /**
     * Expects data[key] to be an object with a value field, e.g. {"MicSwitch":{"value":1}} gives
     * 1. A missing key or missing value field gives null; any exception while reading, including a
     * null data object, is printed and also gives null. A value field holding null gives 0 through
     * fastjson's getIntValue.
     */
    private Integer getIntValue(JSONObject data, String key) {
        try {
            if (data.containsKey(key)) {
                JSONObject valueObj = data.getJSONObject(key);
                if (valueObj.containsKey("value")) {
                    return valueObj.getIntValue("value");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getIntValue but reads the value as a float, e.g.
     * {"StorageTotalCapacity":{"value":32.5}} gives 32.5f.
     */
    private Float getFloatValue(JSONObject data, String key) {
        try {
            if (data.containsKey(key)) {
                JSONObject valueObj = data.getJSONObject(key);
                if (valueObj.containsKey("value")) {
                    return valueObj.getFloatValue("value");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
