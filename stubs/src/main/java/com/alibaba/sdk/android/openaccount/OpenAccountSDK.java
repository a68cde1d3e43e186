// Stand-in for the OpenAccount SDK entry point: the services it offers (UI service, security
// store, session manager; no OAuth provider), the offline-login store and the app context (the
// running AApplication, which the IoT SDK initialises it with).
package com.alibaba.sdk.android.openaccount;

import android.content.Context;

import com.alibaba.sdk.android.openaccount.security.SecurityGuardService;
import com.alibaba.sdk.android.openaccount.session.SessionManagerService;
import com.alibaba.sdk.android.openaccount.ui.impl.OpenAccountUIServiceImpl;
import com.alibaba.sdk.android.openaccount.util.SqliteUtil;
import com.aliyun.iot.aep.sdk.framework.AApplication;

import java.util.HashMap;
import java.util.Map;

public class OpenAccountSDK {

    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static final SqliteUtil sqliteUtil = new SqliteUtil();

    static {
        services.put(OpenAccountUIServiceImpl.class, new OpenAccountUIServiceImpl());
        services.put(SecurityGuardService.class, SecurityGuardService.getInstance());
        services.put(SessionManagerService.class, SessionManagerService.getInstance());
    }

    public static Context getAndroidContext() {
        return AApplication.getInstance();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        return (T) services.get(clazz);
    }

    public static SqliteUtil getSqliteUtil() {
        return sqliteUtil;
    }
}
