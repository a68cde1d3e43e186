// Stand-in for the IoT SDK's vendor-push initialiser: registers nothing with any push service.
package com.aliyun.iot.aep.sdk.init;

import android.app.Application;

public class PushManagerHelper {

    private static final PushManagerHelper instance = new PushManagerHelper();

    private boolean initialized;

    public static PushManagerHelper getInstance() {
        return instance;
    }

    public void init(Application application) {
        initialized = application != null;
    }
}
