/*
 * Fetches and sets properties on a device looked up through IPCManager by iotId, and copies the
 * values it reads into SharePreferenceManager. Each device method calls getProperties or
 * setProperties on the device and does all its work later, inside an IPanelCallback onComplete, so
 * nothing is returned to the caller directly. getProperties copies a fixed set of named properties
 * into stored preferences, and updateSettings writes a map of properties and then re-reads them
 * through getProperties. The battery, battery-status, activation and call-status methods also
 * report one number to the caller as an android.os.Message whose what is the caller's trigger. The
 * one shared instance keeps two int fields, battery and activation, which these callbacks
 * overwrite.
 */
package com.evderix.jcoplus.iotservice.manager;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;

import java.util.Map;

public class SettingsCtrl {

    /**
     * The constructor is private, so getInstance is the only way to get an object, and every
     * caller shares the same battery and activation fields.
     */
    private SettingsCtrl() {
    }

    /**
     * Lazily creates the single instance with double-checked locking. The outer null test skips
     * the lock once the instance exists, so later calls cost one volatile read.
     */
    public static SettingsCtrl getInstance() {
        if (instance == null) {
            synchronized (SettingsCtrl.class) {
                // The second null test is needed because two threads can both pass the outer test.
                // Without it, the thread that enters the lock second would replace the first
                // thread's instance with a new one.
                if (instance == null) {
                    instance = new SettingsCtrl();
                }
            }
        }
        return instance;
    }

    /**
     * Declared volatile so that a thread that sees a non-null reference outside the synchronized
     * block also sees the fully constructed object.
     */
    private static volatile SettingsCtrl instance;

    /**
     * 获取设备功能属性
     *
     * @param iotId iotId
     */
    public void getProperties(String iotId) {
        // Reads every device property and mirrors the ones it knows into SharePreferenceManager.
        // The callback expects a JSON string shaped like
        // {"code":200,"data":{"MicSwitch":{"value":1}}}: each property is an object under data
        // that carries its reading in value. Keys it does not know are ignored, and keys that are
        // absent leave their stored values unchanged.
        IPCManager.getInstance()
                .getDevice(iotId)
                .getProperties(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object result) {
                        // Nothing is stored when the call failed, when result is null, or when its
                        // string form is empty. The null test comes first because
                        // String.valueOf(null) would give the non-empty text "null".
                        if (success && result != null && !"".equals(String.valueOf(result))) {
                            JSONObject jsonObject = JSONObject.parseObject(String.valueOf(result));
                            // A reply with no code key is treated as success. Any code other than
                            // 200 abandons the whole update, so no property in that reply is
                            // stored.
                            if (jsonObject.containsKey("code")) {
                                int code = jsonObject.getInteger("code");
                                if (code != 200) {
                                    return;
                                }
                            }
                            // Without a data object there is nothing to copy, and the callback
                            // ends quietly.
                            if (jsonObject.containsKey("data")) {
                                // A single try covers all the property blocks. If reading any
                                // entry throws, the blocks after it are skipped, while the values
                                // stored by the blocks before it are kept.
                                try {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    if (data.containsKey("MicSwitch")) {
                                        JSONObject property = data.getJSONObject("MicSwitch");
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            // Switch properties are turned into booleans by
                                            // testing for exactly 1. For example, value 1 stores
                                            // true, while 0, 2 or -1 all store false.
                                            boolean isChecked = value == 1;
                                            // The setter is called only when the new value differs
                                            // from the stored one, so a reply that matches what is
                                            // already stored causes no writes. The same check
                                            // guards every property below.
                                            if (isChecked != SharePreferenceManager.getInstance().getMicSwitch()) {
                                                SharePreferenceManager.getInstance().setMicSwitch(isChecked);
                                            }
                                        }
                                    }
                                    if (data.containsKey("SpeakerSwitch")) {
                                        JSONObject property = data.getJSONObject("SpeakerSwitch");
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            boolean isChecked = value == 1;
                                            if (isChecked != SharePreferenceManager.getInstance().getSpeakerSwitch()) {
                                                SharePreferenceManager.getInstance().setSpeakerSwitch(isChecked);
                                            }
                                        }
                                    }
                                    if (data.containsKey("StatusLightSwitch")) {
                                        JSONObject property = data.getJSONObject("StatusLightSwitch");
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            boolean isChecked = value == 1;
                                            if (isChecked != SharePreferenceManager.getInstance().getStatusLightSwitch()) {
                                                SharePreferenceManager.getInstance().setStatusLightSwitch(isChecked);
                                            }
                                        }
                                    }
                                    if (data.containsKey("DayNightMode")) {
                                        JSONObject property = data.getJSONObject("DayNightMode");
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            // DayNightMode is stored as the raw int with no range
                                            // check, not turned into a boolean like the switches
                                            // above.
                                            if (value != SharePreferenceManager.getInstance().getDayNightMode()) {
                                                SharePreferenceManager.getInstance().setDayNightMode(value);
                                            }
                                        }
                                    }
                                    if (data.containsKey("StreamVideoQuality")) {
                                        JSONObject property = data.getJSONObject("StreamVideoQuality");
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            // Main and sub stream quality are kept as separate
                                            // stored values, each compared and written on its own.
                                            if (value != SharePreferenceManager.getInstance().getStreamVideoQuality()) {
                                                SharePreferenceManager.getInstance().setStreamVideoQuality(value);
                                            }
                                        }
                                    }
                                    if (data.containsKey("SubStreamVideoQuality")) {
                                        JSONObject property = data.getJSONObject("SubStreamVideoQuality");
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            if (value != SharePreferenceManager.getInstance().getSubStreamVideoQuality()) {
                                                SharePreferenceManager.getInstance().setSubStreamVideoQuality(value);
                                            }
                                        }
                                    }
                                    if (data.containsKey("ImageFlipState")) {
                                        JSONObject property = data.getJSONObject("ImageFlipState");
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            // The ImageFlipState key is stored through the
                                            // ImageFlip accessors. This key name and the
                                            // preference name differ, which matters when searching
                                            // for either one.
                                            if (value != SharePreferenceManager.getInstance().getImageFlip()) {
                                                SharePreferenceManager.getInstance().setImageFlip(value);
                                            }
                                        }
                                    }
                                    if (data.containsKey("EncryptSwitch")) {
                                        JSONObject property = data.getJSONObject("EncryptSwitch");
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            boolean isChecked = value == 1;
                                            // EncryptSwitch and AlarmSwitch follow the same rule
                                            // as the other switches: only a value of exactly 1
                                            // counts as on.
                                            if (isChecked != SharePreferenceManager.getInstance().getEncryptSwitch()) {
                                                SharePreferenceManager.getInstance().setEncryptSwitch(isChecked);
                                            }
                                        }
                                    }
                                    if (data.containsKey("AlarmSwitch")) {
                                        JSONObject property = data.getJSONObject("AlarmSwitch");
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            boolean isChecked = value == 1;
                                            if (isChecked != SharePreferenceManager.getInstance().getAlarmSwitch()) {
                                                SharePreferenceManager.getInstance().setAlarmSwitch(isChecked);
                                            }
                                        }
                                    }
                                    if (data.containsKey("MotionDetectSensitivity")) {
                                        JSONObject property = data.getJSONObject("MotionDetectSensitivity");
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            if (value != SharePreferenceManager.getInstance().getMotionDetectSensitivity()) {
                                                SharePreferenceManager.getInstance().setMotionDetectSensitivity(value);
                                            }
                                        }
                                    }
                                    if (data.containsKey("VoiceDetectionSensitivity")) {
                                        JSONObject property = data.getJSONObject("VoiceDetectionSensitivity");
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            // The VoiceDetectionSensitivity key maps to the
                                            // VoiceDetectSensitivity accessors, so the key and the
                                            // preference name differ here too.
                                            if (value != SharePreferenceManager.getInstance().getVoiceDetectSensitivity()) {
                                                SharePreferenceManager.getInstance().setVoiceDetectSensitivity(value);
                                            }
                                        }
                                    }
                                    if (data.containsKey("AlarmFrequencyLevel")) {
                                        JSONObject property = data.getJSONObject("AlarmFrequencyLevel");
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            if (value != SharePreferenceManager.getInstance().getAlarmFrequencyLevel()) {
                                                SharePreferenceManager.getInstance().setAlarmFrequencyLevel(value);
                                            }
                                        }
                                    }
                                    if (data.containsKey("StorageStatus")) {
                                        JSONObject property = data.getJSONObject("StorageStatus");
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            if (value != SharePreferenceManager.getInstance().getStorageStatus()) {
                                                SharePreferenceManager.getInstance().setStorageStatus(value);
                                            }
                                        }
                                    }
                                    if (data.containsKey("StorageTotalCapacity")) {
                                        JSONObject property = data.getJSONObject("StorageTotalCapacity");
                                        if (property.containsKey("value")) {
                                            // The two capacity properties are read with
                                            // getFloatValue and stored as floats, so fractional
                                            // capacities survive. They are then compared to the
                                            // stored values with exact float inequality.
                                            float value = property.getFloatValue("value");
                                            if (value != SharePreferenceManager.getInstance().getStorageTotalCapacity()) {
                                                SharePreferenceManager.getInstance().setStorageTotalCapacity(value);
                                            }
                                        }
                                    }
                                    if (data.containsKey("StorageRemainCapacity")) {
                                        JSONObject property = data.getJSONObject("StorageRemainCapacity");
                                        if (property.containsKey("value")) {
                                            float value = property.getFloatValue("value");
                                            // The StorageRemainCapacity key is stored through the
                                            // StorageRemainingCapacity accessors.
                                            if (value != SharePreferenceManager.getInstance().getStorageRemainingCapacity()) {
                                                SharePreferenceManager.getInstance().setStorageRemainingCapacity(value);
                                            }
                                        }
                                    }
                                    if (data.containsKey("StorageRecordMode")) {
                                        JSONObject property = data.getJSONObject("StorageRecordMode");
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            if (value != SharePreferenceManager.getInstance().getStorageRecordMode()) {
                                                SharePreferenceManager.getInstance().setStorageRecordMode(value);
                                            }
                                        }
                                    }
                                    if (data.containsKey("VideoMaskSwitch")) {
                                        JSONObject property = data.getJSONObject("VideoMaskSwitch");
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            // VideoMaskSwitch is stored as an int, not a boolean,
                                            // so any value the device sends, such as 2, is kept as
                                            // it is rather than being turned into false.
                                            if (value != SharePreferenceManager.getInstance().getVideoMaskSwitch()) {
                                                SharePreferenceManager.getInstance().setVideoMaskSwitch(value);
                                            }
                                        }
                                    }
                                    if (data.containsKey("BatteryPercentage")) {
                                        JSONObject property = data.getJSONObject("BatteryPercentage");
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            // BatteryPercentage is also refreshed by
                                            // getPropertiesBattery and getPropertiesBatteryStatus,
                                            // and all three write to the same stored value.
                                            if (value != SharePreferenceManager.getInstance().getDeviceBatteryPercentage()) {
                                                SharePreferenceManager.getInstance().setDeviceBatteryPercentage(value);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // The exception is only printed. The callback then returns
                                    // without telling any caller, since this method takes no
                                    // Handler.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });

    }

    /**
     * 设置设备功能属性
     *
     * @param iotId      iotId
     * @param properties properties
     */
    public void updateSettings(String iotId, Map<String, Object> properties) {
        // Sends the given property map to the device. On a confirmed reply it calls getProperties,
        // which re-reads the device and copies the current values into stored preferences. The map
        // is passed to setProperties unchanged, so its keys must be the device's property names,
        // such as MicSwitch.
        IPCManager.getInstance()
                .getDevice(iotId)
                .setProperties(properties, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object result) {
                        // A failed call, a null result or an empty result ends the callback with
                        // no re-read, so the stored preferences keep their old values.
                        if (success && result != null && !"".equals(String.valueOf(result))) {
                            JSONObject jsonObject = JSONObject.parseObject(String.valueOf(result));
                            // Unlike getProperties, this method re-reads only when the reply
                            // actually contains a code key equal to 200. A reply with no code key
                            // does not trigger the refresh.
                            if (jsonObject.containsKey("code")) {
                                int code = jsonObject.getInteger("code");
                                if (code != 200) {
                                    return;
                                }
                                // Makes a second asynchronous call, so the stored preferences
                                // update only after that call's own callback runs, not when this
                                // callback returns.
                                getProperties(iotId);
                            }
                        }
                    }
                });
    }

    /**
     * Holds the last number sent to a Handler by getPropertiesBattery or
     * getPropertiesBatteryStatus. The instance is shared, so a status reading from one method can
     * overwrite a percentage from the other.
     */
    int battery = 0;

    /**
     * 获取设备功能属性，电池电量
     *
     * @param iotId iotId
     */
    public void getPropertiesBattery(String iotId, Handler handler, int trigger) {
        // Reads the device properties and sends the BatteryPercentage value to handler as a
        // Message with what = trigger. The value is also stored in SharePreferenceManager when it
        // changed. The caller gets no message at all when the call fails, the result is empty,
        // data is missing, or BatteryPercentage or its value is absent.
        IPCManager.getInstance()
                .getDevice(iotId)
                .getProperties(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object result) {
                        if (success && result != null && !"".equals(String.valueOf(result))) {
                            JSONObject jsonObject = JSONObject.parseObject(String.valueOf(result));
                            if (jsonObject.containsKey("code")) {
                                int code = jsonObject.getInteger("code");
                                if (code != 200) {
                                    // Message.obtain takes a message from Android's pool. Setting
                                    // what to trigger lets one Handler tell this reply apart from
                                    // replies to other requests, and obj carries the number as a
                                    // boxed Integer.
                                    Message message = Message.obtain();
                                    message.what = trigger;
                                    // When the reply's code is not 200, the value 100 is sent in
                                    // place of a reading. The handler cannot tell this apart from
                                    // a real reading of 100.
                                    message.obj = 100;
                                    handler.sendMessage(message);
                                    return;
                                }
                            }
                            if (jsonObject.containsKey("data")) {
                                try {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    if (data.containsKey("BatteryPercentage")) {
                                        JSONObject property = data.getJSONObject("BatteryPercentage");
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            // Stored in the shared battery field before sending.
                                            // For example, a reading of 45 leaves battery at 45
                                            // and sends a message with obj 45.
                                            battery = value;
                                            Message message = Message.obtain();
                                            message.what = trigger;
                                            message.obj = battery;
                                            // The message is sent even when the value equals the
                                            // stored one, because only the preference write below
                                            // depends on a change.
                                            handler.sendMessage(message);
                                            if (value != SharePreferenceManager.getInstance().getDeviceBatteryPercentage()) {
                                                SharePreferenceManager.getInstance().setDeviceBatteryPercentage(value);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 获取设备功能属性，电池状态
     *
     * @param iotId iotId
     */
    public void getPropertiesBatteryStatus(String iotId, Handler handler, int trigger) {
        // Reads the device properties and sends the DeviceLineStatus value to handler with what =
        // trigger, storing it through setDeviceBatteryStatu. In the same pass it also refreshes
        // the stored BatteryPercentage, but that value is not sent to the handler.
        IPCManager.getInstance()
                .getDevice(iotId)
                .getProperties(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object result) {
                        if (success && result != null && !"".equals(String.valueOf(result))) {
                            JSONObject jsonObject = JSONObject.parseObject(String.valueOf(result));
                            if (jsonObject.containsKey("code")) {
                                int code = jsonObject.getInteger("code");
                                if (code != 200) {
                                    Message message = Message.obtain();
                                    message.what = trigger;
                                    // A non-200 code sends the value 100, the same value the other
                                    // Handler-based methods use, and skips both stored updates.
                                    message.obj = 100;
                                    handler.sendMessage(message);
                                    return;
                                }
                            }
                            if (jsonObject.containsKey("data")) {
                                try {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    if (data.containsKey("DeviceLineStatus")) {
                                        JSONObject property = data.getJSONObject("DeviceLineStatus");
                                        // If DeviceLineStatus is present but has no value key, no
                                        // message is sent. This differs from the missing-key case
                                        // below.
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            battery = value;
                                            Message message = Message.obtain();
                                            message.what = trigger;
                                            message.obj = battery;
                                            handler.sendMessage(message);
                                            if (value != SharePreferenceManager.getInstance().getDeviceBatteryStatu()) {
                                                SharePreferenceManager.getInstance().setDeviceBatteryStatu(value);
                                            }
                                        }
                                    } else {
                                        // When data has no DeviceLineStatus at all, 0 is sent and
                                        // stored. For example, data
                                        // {"BatteryPercentage":{"value":80}} sends 0, stores
                                        // status 0 if it was different, and stores percentage 80.
                                        battery = 0;
                                        Message message = Message.obtain();
                                        message.what = trigger;
                                        message.obj = battery;
                                        handler.sendMessage(message);
                                        if (battery != SharePreferenceManager.getInstance().getDeviceBatteryStatu()) {
                                            SharePreferenceManager.getInstance().setDeviceBatteryStatu(battery);
                                        }
                                    }
                                    // Runs after the status has already been sent, inside the same
                                    // try block, so an exception here cannot stop the message that
                                    // was already sent.
                                    if (data.containsKey("BatteryPercentage")) {
                                        JSONObject property = data.getJSONObject("BatteryPercentage");
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            if (value != SharePreferenceManager.getInstance().getDeviceBatteryPercentage()) {
                                                SharePreferenceManager.getInstance().setDeviceBatteryPercentage(value);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }



    /**
     * Holds the last number sent by getActivationStatus or getCallStatus. Both methods write this
     * shared field, so it shows whichever of their callbacks ran last.
     */
    int activation = 0;

    /**
     * 获取设备激活状态
     *
     * @param iotId iotId
     */
    public void getActivationStatus(String iotId, Handler handler, int trigger) {
        // Reads the device properties and sends the ActiveStatus value to handler with what =
        // trigger. Unlike the battery methods, it stores nothing in SharePreferenceManager. No
        // message is sent when the call fails, the result is empty, or ActiveStatus or its value
        // is missing.
        IPCManager.getInstance()
                .getDevice(iotId)
                .getProperties(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object result) {
                        if (success && result != null && !"".equals(String.valueOf(result))) {
                            JSONObject jsonObject = JSONObject.parseObject(String.valueOf(result));
                            if (jsonObject.containsKey("code")) {
                                int code = jsonObject.getInteger("code");
                                if (code != 200) {
                                    Message message = Message.obtain();
                                    message.what = trigger;
                                    // A non-200 code sends the value 100 and returns, the same
                                    // value the battery methods use.
                                    message.obj = 100;
                                    handler.sendMessage(message);
                                    return;
                                }
                            }
                            if (jsonObject.containsKey("data")) {
                                try {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    if (data.containsKey("ActiveStatus")) {
                                        JSONObject property = data.getJSONObject("ActiveStatus");
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            // The field is set before the message is built, so it
                                            // already holds the new value when the handler
                                            // receives the message.
                                            activation = value;
                                            Message message = Message.obtain();
                                            message.what = trigger;
                                            message.obj = activation;
                                            handler.sendMessage(message);
                                        }
                                    }
                                } catch (Exception e) {
                                    // An exception while reading ActiveStatus is printed, and the
                                    // handler receives no message for this request.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 获取设备是否通话
     *
     * @param iotId iotId
     */
    public void getCallStatus(String iotId, Handler handler, int trigger) {
        // Follows the same flow as getActivationStatus but reads CallStatus, again sending the
        // value with what = trigger and storing nothing in preferences. No message is sent when
        // CallStatus or its value is missing.
        IPCManager.getInstance()
                .getDevice(iotId)
                .getProperties(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object result) {
                        if (success && result != null && !"".equals(String.valueOf(result))) {
                            JSONObject jsonObject = JSONObject.parseObject(String.valueOf(result));
                            if (jsonObject.containsKey("code")) {
                                int code = jsonObject.getInteger("code");
                                if (code != 200) {
                                    Message message = Message.obtain();
                                    message.what = trigger;
                                    // A non-200 code sends the value 100 and returns, the same
                                    // value the other Handler-based methods use.
                                    message.obj = 100;
                                    handler.sendMessage(message);
                                    return;
                                }
                            }
                            if (jsonObject.containsKey("data")) {
                                try {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    if (data.containsKey("CallStatus")) {
                                        JSONObject property = data.getJSONObject("CallStatus");
                                        if (property.containsKey("value")) {
                                            int value = property.getInteger("value");
                                            // The call status goes into the same activation field
                                            // as getActivationStatus. For example, an ActiveStatus
                                            // reply of 1 followed by a CallStatus reply of 0
                                            // leaves activation at 0.
                                            activation = value;
                                            Message message = Message.obtain();
                                            message.what = trigger;
                                            message.obj = activation;
                                            handler.sendMessage(message);
                                        }
                                    }
                                } catch (Exception e) {
                                    // As in the other readers, an exception is only printed, and
                                    // no message is sent for this trigger.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }
}
