// Stand-in for the IoT SDK's log facade: writes to android.util.Log at or above the level set.
package com.aliyun.iot.aep.sdk.log;

import android.util.Log;

public class ALog {

    private static byte level = Log.VERBOSE;

    public static void setLevel(byte l) {
        level = l;
    }

    public static void d(String tag, String msg) {
        if (level <= Log.DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Exception e) {
        if (level <= Log.ERROR) Log.e(tag, String.valueOf(msg), e);
    }
}
