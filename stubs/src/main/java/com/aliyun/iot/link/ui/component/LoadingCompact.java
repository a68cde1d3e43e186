// Stand-in for the IoT UI kit's loading indicator: dismisses the loading shown over an activity.
// The app never shows one through it, so there is never one to dismiss.
package com.aliyun.iot.link.ui.component;

import android.app.Activity;

public class LoadingCompact {

    public static void dismissLoading(Activity activity) {
    }
}
