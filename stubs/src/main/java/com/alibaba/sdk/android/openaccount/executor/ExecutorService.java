// Stand-in for the OpenAccount SDK's task executor: runs UI work on the main thread.
package com.alibaba.sdk.android.openaccount.executor;

import android.os.Handler;
import android.os.Looper;

public class ExecutorService {

    private static final ExecutorService instance = new ExecutorService();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ExecutorService getInstance() {
        return instance;
    }

    public void postUITask(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
