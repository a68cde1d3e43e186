/*
 * Fetches and sets device properties through IPCManager, turning each raw reply into a result
 * delivered on the main thread. queryProperties parses the reply into a PropertiesBean or a
 * PropertiesError. The named update methods build a one-entry map and pass it to updateProperties,
 * which reports whether the device answered with code 200.
 */
package com.evderix.jcoplus.setting.util.properties;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.evderix.jcoplus.iotservice.manager.IPCManager;

import java.util.HashMap;
import java.util.Map;

public class PropertiesHelper {

    /**
     * Bound to the main looper, so every callback runs on the UI thread.
     */
    private Handler handler;
    private static volatile PropertiesHelper instance;

    private PropertiesHelper() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static PropertiesHelper getInstance() {
        if (instance == null) {
            synchronized (PropertiesHelper.class) {
                if (instance == null) {
                    instance = new PropertiesHelper();
                }
            }
        }
        return instance;
    }

    public void queryProperties(String dev, PropertiesQuery query) {
        IPCManager.getInstance().getDevice(dev).getProperties((success, data) -> {
            JSONObject propertiesData = null;
            PropertiesError errorType = null;
            try {
                // A failed call or a null or empty reply gives ERR_NET. A parse exception leaves
                // errorType null, which later becomes ERR_DATA.
                if (!success || data == null || "".equals(data.toString())) {
                    errorType = PropertiesError.ERR_NET;
                } else {
                    JSONObject jsonData = JSONObject.parseObject(data.toString());
                    // A missing code reads as 0 and so gives ERR_CODE; code 200 without a data key
                    // also ends as ERR_DATA.
                    int code = jsonData.getIntValue("code");
                    if (code == 200) {
                        if (jsonData.containsKey("data")) {
                            propertiesData = jsonData.getJSONObject("data");
                        }
                    } else {
                        errorType = PropertiesError.ERR_CODE;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (propertiesData == null) {
                if (errorType == null) {
                    errorType = PropertiesError.ERR_DATA;
                }
                // Copied into a final local because the lambda cannot capture the reassigned
                // errorType.
                PropertiesError errorType2 = errorType;
                handler.post(() -> query.onResult(dev, null, errorType2));
            } else {
                PropertiesBean selfBean = new PropertiesBean(propertiesData);
                handler.post(() -> query.onResult(dev ,selfBean, PropertiesError.NON));
            }
        });
    }

    /**
     * Sends VideoMaskSwitch as 1 for true and 0 for false.
     */
    public void updateMicSwitch(String dev, boolean videoMask, PropertiesUpdate update) {
        Map<String, Object> map = new HashMap<>();
        map.put("VideoMaskSwitch", videoMask ? 1 : 0);
        updateProperties(dev, map, update);
    }

    public void updateStreamVideoQuality(String dev, int quality, PropertiesUpdate update) {
        Map<String, Object> map = new HashMap<>();
        map.put("StreamVideoQuality", quality);
        updateProperties(dev, map, update);
    }

    public void updateDeviceWakeAndSleep(String dev, int value, PropertiesUpdate update) {
        Map<String, Object> map = new HashMap<>();
        // Sent as a string, e.g. 2 becomes "2", unlike the integer values in the other update
        // methods.
        map.put("DeviceWakeAndSleep", String.valueOf(value));
        updateProperties(dev, map, update);
    }

    public void updateProperties(String dev, Map<String, Object> properties, PropertiesUpdate update) {
        IPCManager.getInstance().getDevice(dev).setProperties(properties, (success, data) -> {
            boolean updated = false;
            try {
                // updated stays false unless the reply is non-empty and carries code 200; a parse
                // exception also leaves it false.
                if (success && data != null && !"".equals(data.toString())) {
                    JSONObject jsonData = JSONObject.parseObject(data.toString());
                    int code = jsonData.getIntValue("code");
                    updated = (code == 200);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Skipped for a null listener; the result is copied into a final local for the lambda.
            if (update != null) {
                boolean result = updated;
                handler.post(() -> update.onResult(dev, result));
            }
        });
    }

}
