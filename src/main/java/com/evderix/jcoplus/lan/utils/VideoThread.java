/*
 * Runs its own Looper and exposes a Handler that delivers messages to the given callback on this
 * thread; getHandler waits up to one second for run() to create it and records the call time in
 * useTime.
 */
package com.evderix.jcoplus.lan.utils;

import android.os.Handler;
import android.os.Looper;

public class VideoThread extends Thread {
    private volatile Handler handler;
    private Looper looper;
    private final Handler.Callback callback;
    private final Object lock = new Object();
    public long useTime = 0;

    public VideoThread(Handler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Looper.prepare();
        looper = Looper.myLooper();
        synchronized (lock) {
            handler = new Handler(looper, callback);
            lock.notifyAll();
        }
        Looper.loop();
    }

    public Handler getHandler() {
        if (handler == null) {
            synchronized (lock) {
                try {
                    if (handler == null) {
                        // Returns null if run() has not created the handler within 1 s, e.g. when
                        // the thread was never started.
                        lock.wait(1000);
                    }
                } catch (InterruptedException e) {
                }
            }
        }
        useTime = System.currentTimeMillis();
        return handler;
    }

    public void quit() {
        looper.quit();
    }
}
