/*
 * Counts created activities and resumed activities through one lifecycle callback. It calls the
 * four protected hooks when a count moves from zero to one or from one to zero. This lets
 * subclasses react to the first screen being created, the app going to the background and coming
 * back, and the last screen being destroyed.
 */
package com.evderix.jcoplus.base.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

public abstract class BaseApplication extends MultiDexApplication {
    /**
     * Static reference to the application, set in onCreate after the lifecycle callback is
     * registered.
     */
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new MyActivityLifecycleCallback(this));
        mContext = this;
    }

    static final class MyActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

        private final BaseApplication app;
        private volatile int activityCount = 0;
        /**
         * Resumed minus paused activities, so it counts screens in the foreground, not screens
         * that have been started.
         */
        private volatile int visibleActivityCount = 0;

        private MyActivityLifecycleCallback(BaseApplication app) {
            this.app = app;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (++activityCount == 1) {
                app.onFirstActivityOnCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (++visibleActivityCount == 1) {
                app.onFirstActivityOnVisible(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Android pauses the old activity before it resumes the new one. Moving between two
            // screens therefore takes this count from 1 to 0 and back to 1, firing
            // onLastActivityInvisible and then onFirstActivityOnVisible.
            if (--visibleActivityCount == 0) {
                app.onLastActivityInvisible(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Reaching zero means every created activity has been destroyed; a later creation
            // fires onFirstActivityOnCreated again.
            if (--activityCount == 0) {
                app.onLastActivityDestroyed(activity);
            }
        }
    }

    protected void onFirstActivityOnCreated(Activity activity, Bundle savedInstanceState) {

    }

    protected void onFirstActivityOnVisible(Activity activity) {

    }

    protected void onLastActivityInvisible(Activity activity) {

    }

    protected void onLastActivityDestroyed(Activity activity) {

    }

    protected void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    protected void onActivityStarted(Activity activity) {

    }

    protected void onActivityResumed(Activity activity) {

    }

    protected void onActivityPaused(Activity activity) {

    }

    protected void onActivityStopped(Activity activity) {

    }

    protected void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    protected void onActivityDestroyed(Activity activity) {

    }
}
