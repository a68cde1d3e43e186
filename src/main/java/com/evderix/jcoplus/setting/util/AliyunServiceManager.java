/*
 * Gives one lazily created shared instance and static calls for a device's push time zone; the
 * one-argument form looks up the current zone and passes it on.
 */
package com.evderix.jcoplus.setting.util;

import com.evderix.jcoplus.util.LanguageUtil;

public class AliyunServiceManager {

    /**
     * volatile makes a thread that reads a non-null value see a fully built instance.
     */
    private static volatile AliyunServiceManager mInstance;


    private AliyunServiceManager() {
    }


    public static AliyunServiceManager getInstance() {
        // The outer check skips the lock once created; the inner one stops two threads that both
        // saw null from each creating one.
        if (mInstance == null) {
            synchronized (AliyunServiceManager.class) {
                if (mInstance == null) {
                    mInstance = new AliyunServiceManager();
                }
            }
        }
        return mInstance;
    }


    public static void setUserDevicePushTimeZone(String iotId) {
        setUserDevicePushTimeZone(iotId, LanguageUtil.getCurrentTimeZone());
    }

    public static void queryUserDevicePushTimeZone(String iotId) {
    }


    public static void setUserDevicePushTimeZone(String iotId, String timeZone) {
    }
}
