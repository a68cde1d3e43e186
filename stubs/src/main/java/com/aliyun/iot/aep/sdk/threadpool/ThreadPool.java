// Stand-in for the IoT SDK's thread pool helper: MainThreadHandler posts work to the main Looper.
package com.aliyun.iot.aep.sdk.threadpool;

import android.os.Handler;
import android.os.Looper;

public class ThreadPool {

    public static class MainThreadHandler {

        private static MainThreadHandler instance;

        public static synchronized MainThreadHandler getInstance() {
            if (instance == null) {
                instance = new MainThreadHandler();
            }
            return instance;
        }

        public void post(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }

        public void post(Runnable runnable, int delayMillis) {
            new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
        }
    }
}
