// Stand-in for the push SDK's Xiaomi channel: checkDevice() tells whether this is a Xiaomi device.
package com.alibaba.sdk.android.push.register;

import android.os.Build;

public class MiPushRegister {

    public static boolean checkDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
