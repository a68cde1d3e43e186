// Stand-in for the IoT app framework's bundle manager: hands each installed bundle's page configuration
// to the register. The stand-in ships no bundles, so nothing is handed over.
package com.aliyun.iot.aep.sdk.framework.bundle;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class BundleManager {

    private static final List<PageConfigure> bundles = new ArrayList<>();

    public static void init(Application application, IBundleRegister register) {
        if (register == null) return;
        for (PageConfigure configure : bundles) {
            register.registerPage(application, configure);
        }
    }
}
