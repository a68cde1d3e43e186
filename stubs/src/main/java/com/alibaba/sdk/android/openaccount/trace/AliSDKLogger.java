// Stand-in for the OpenAccount SDK's logger: writes to logcat.
package com.alibaba.sdk.android.openaccount.trace;

import android.util.Log;

public class AliSDKLogger {

    public static void e(String tag, String message, Exception e) {
        Log.e(tag, message, e);
    }
}
