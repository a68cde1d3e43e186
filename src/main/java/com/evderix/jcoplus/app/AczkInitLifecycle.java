/*
 * Tracks whether the app is in the background by counting started activities minus stopped ones.
 * The counting only works after one instance has been registered with the Application.
 */
package com.evderix.jcoplus.app;

import android.app.Activity;
import android.app.Application;

public class AczkInitLifecycle extends AppLifecycleImpl {

    private static volatile AczkInitLifecycle lifecycle;
    private int activityCount = 0;//用来判断App是否处于后台
    private boolean isAppBackstage = true;

    public static void register(Application application) {
        //注册监听每个 Activity 的生命周期
        if (lifecycle == null) {
            // Double-checked locking on the volatile field means concurrent register calls create
            // and register only one instance.
            synchronized (AczkInitLifecycle.class) {
                if (lifecycle == null) {
                    lifecycle = new AczkInitLifecycle();
                    application.registerActivityLifecycleCallbacks(lifecycle);
                }
            }
        }
    }

    public static boolean isAppBackstage() {
        // Returns false until register has run.
        return null != lifecycle && lifecycle.isAppBackstage;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (null != activity) {
            activityCount++;
            //判断进程是否在后台
            isAppBackstage = false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (null != activity) {
            activityCount--;
            // Example: A starts (count 1), B starts (2), A stops (1), so the app is still in the
            // foreground; when B stops (0), it is marked as in the background.
            if (activityCount <= 0)
                isAppBackstage = true;
        }
    }
}
