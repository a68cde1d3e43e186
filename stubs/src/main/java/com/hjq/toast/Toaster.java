package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the Toaster library (com.hjq.toast): shows each text as a plain Android Toast.
 * Calls from the main thread show at once; calls from other threads are posted to it.
 */
public final class Toaster {

    private static Application sApplication;

    private Toaster() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(int id) {
        show(sApplication.getResources().getText(id), Toast.LENGTH_SHORT);
    }

    public static void showLong(int id) {
        show(sApplication.getResources().getText(id), Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(sApplication, text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(sApplication, text, duration).show());
        }
    }
}
