// Stand-in for the IoT app framework's application base class: an android.app.Application that
// remembers the running instance so SDK code and the app can reach it statically.
package com.aliyun.iot.aep.sdk.framework;

import android.app.Application;

public class AApplication extends Application {

    private static AApplication instance;

    public AApplication() {
        instance = this;
    }

    public static AApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
