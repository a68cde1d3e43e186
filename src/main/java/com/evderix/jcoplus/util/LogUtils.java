/*
 * Thin logging front end: each level method forwards to WLog.log only while WLog.LOG is true,
 * using the tag JCOLog unless a tag is given. isApkInDebug reports whether the application is
 * built debuggable.
 */
package com.evderix.jcoplus.util;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.util.log.WLog;

public class LogUtils {

    private static final boolean DEBUG = false;
    private static final String TAG = "JCOLog";

    /**
     * Every untagged level method passes the same fixed arguments; only the Log priority differs.
     */
    public static void i(String message) {
        if (WLog.LOG) {
            WLog.log(Log.INFO, true, TAG, 2 + 1, message);
        }
    }

    public static void e(String message) {
        if (WLog.LOG) {
            WLog.log(Log.ERROR, true, TAG, 2 + 1, message);
        }
    }

    public static void d(String message) {
        if (WLog.LOG) {
            WLog.log(Log.DEBUG, true, TAG, 2 + 1, message);
        }
    }

    public static void v(String message) {
        if (WLog.LOG) {
            WLog.log(Log.VERBOSE, true, TAG, 2 + 1, message);
        }
    }

    public static void w(String message) {
        if (WLog.LOG) {
            WLog.log(Log.WARN, true, TAG, 2 + 1, message);
        }
    }

    /**
     * The tagged variants pass the caller's tag instead of JCOLog and are otherwise identical to
     * the untagged ones.
     */
    public static void i(String tag, String message) {
        if (WLog.LOG) {
            WLog.log(Log.INFO, true, tag, 2 + 1, message);
        }
    }

    public static void e(String tag, String message) {
        if (WLog.LOG) {
            WLog.log(Log.ERROR, true, tag, 2 + 1, message);
        }
    }

    public static void d(String tag, String message) {
        if (WLog.LOG) {
            WLog.log(Log.DEBUG, true, tag, 2 + 1, message);
        }
    }

    public static void v(String tag, String message) {
        if (WLog.LOG) {
            WLog.log(Log.VERBOSE, true, tag, 2 + 1, message);
        }
    }

    public static void w(String tag, String message) {
        if (WLog.LOG) {
            WLog.log(Log.WARN, true, tag, 2 + 1, message);
        }
    }

    public static boolean isApkInDebug() {
        try {
            ApplicationInfo info = JcoApplication.get().getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the app's flags; any exception while reading the
            // application info gives false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
