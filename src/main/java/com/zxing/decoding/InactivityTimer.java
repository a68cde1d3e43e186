/*
 * Schedules the activity's finish on its UI thread 300 seconds ahead. Each onActivity cancels the
 * pending finish and starts the wait again. shutdown cancels it and stops the executor, after
 * which onActivity schedules nothing.
 */
package com.zxing.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scan screen after five minutes without a decode, so an unattended camera turns off.
 */
public final class InactivityTimer {

    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "InactivityTimer");
        // A daemon thread does not keep the process alive on its own.
        thread.setDaemon(true);
        return thread;
    });
    private final Activity activity;
    private ScheduledFuture<?> future;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /**
     * Restarts the five minutes.
     */
    public synchronized void onActivity() {
        cancel();
        // A shut-down executor would reject the task, so none is scheduled.
        if (!executor.isShutdown()) {
            future = executor.schedule(() -> activity.runOnUiThread(activity::finish),
                    INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    private void cancel() {
        if (future != null) {
            // true interrupts the finish task if it is already running.
            future.cancel(true);
            future = null;
        }
    }

    public synchronized void shutdown() {
        cancel();
        executor.shutdownNow();
    }
}
