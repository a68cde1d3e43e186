/*
 * Keeps one process-wide map from device id to ICCID. The map lives in a single instance, created
 * when getInstance is first called. Writes with a null id or ICCID are ignored, and reads with a
 * null or unknown id give null. The map is a plain HashMap with no locking, so calls from several
 * threads need outside synchronisation.
 */
package com.evderix.jcoplus.device4g.util;

import java.util.HashMap;
import java.util.Map;

public class DeviceIccidCache {

    private Map<String, String> iccidCacheMap;

    /**
     * The JVM initialises this holder class only on first access and only once, which makes the
     * single instance lazy without explicit locking.
     */
    private static class DeviceIccidCacheHolder {
        private static final DeviceIccidCache instance = new DeviceIccidCache();
    }

    private DeviceIccidCache() {
        iccidCacheMap = new HashMap<>();
    }

    public static DeviceIccidCache getInstance() {
        return DeviceIccidCache.DeviceIccidCacheHolder.instance;
    }

    public String getIccidByDeviceId(String deviceId) {
        if (iccidCacheMap == null || deviceId == null) {
            return null;
        }
        return iccidCacheMap.get(deviceId);
    }

    public void setIccidByDeviceId(String deviceId, String iccid) {
        if (iccidCacheMap == null || deviceId == null || iccid == null) {
            return;
        }
        // A second call for the same device id replaces the earlier ICCID.
        iccidCacheMap.put(deviceId, iccid);
    }

    public void clearIccidByDeviceId(String deviceId) {
        if (iccidCacheMap == null || deviceId == null) {
            return;
        }
        if (iccidCacheMap.containsKey(deviceId)) {
            iccidCacheMap.remove(deviceId);
        }
    }

    public void clearAll() {
        if (iccidCacheMap != null) {
            iccidCacheMap.clear();
        }
    }
}
