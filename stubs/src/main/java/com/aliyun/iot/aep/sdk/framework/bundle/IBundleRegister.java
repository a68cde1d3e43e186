// Stand-in for the IoT app framework's bundle registration callback: receives each bundle's page configuration.
package com.aliyun.iot.aep.sdk.framework.bundle;

import android.app.Application;

public interface IBundleRegister {
    void registerPage(Application application, PageConfigure pageConfigure);
}
