/*
 * Caches, per device id, the list of OpenStatusBean configuration entries in a process-wide
 * singleton. setConfigInfo ignores empty ids and null lists, so every stored value is non-null;
 * getDeviceLoadedConfig relies on this and treats presence as loaded. clearConfigInfo drops one
 * device's entry and clear drops them all.
 */
package com.evderix.jcoplus.ipcview.util;

import android.text.TextUtils;

import com.evderix.jcoplus.cloud.model.OpenStatusBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceSubHelper {

    //保存设备配置信息
    private Map<String, List<OpenStatusBean>> deviceCloudMap = new HashMap<>();

    private static volatile DeviceSubHelper mInstance;   //单例
    public static DeviceSubHelper getInstance() {
        if (mInstance == null) {
            synchronized (DeviceSubHelper.class) {
                if (mInstance == null) {
                    mInstance = new DeviceSubHelper();
                }
            }
        }
        return mInstance;
    }

    private DeviceSubHelper() {

    }

    public void clear() {
        if (deviceCloudMap != null) {
            deviceCloudMap.clear();
        }
    }


    public void clearConfigInfo(String deviceId) {
        deviceCloudMap.remove(deviceId);
    }

    public void setConfigInfo(String deviceId, List<OpenStatusBean> list) {
        try {
            if (!TextUtils.isEmpty(deviceId) && list != null) {
                deviceCloudMap.put(deviceId, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getDeviceLoadedConfig(String deviceId) {
        if (TextUtils.isEmpty(deviceId))
            return false;

        // An empty stored list still counts as loaded; only a missing entry returns false.
        return deviceCloudMap.get(deviceId) != null;
    }

    public List<OpenStatusBean> getOpenList(String deviceId) {
        if (TextUtils.isEmpty(deviceId))
            return null;

        // Returns null for an empty id or a device whose configuration was never stored.
        return deviceCloudMap.get(deviceId);
    }
}
