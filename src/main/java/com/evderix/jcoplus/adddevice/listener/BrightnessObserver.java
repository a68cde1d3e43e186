/*
 * Reports screen brightness changes. startObserving registers this observer for the system
 * brightness setting, and change notifications arrive on the main thread because the observer's
 * handler uses the main looper; onChange then reads the current value and passes it on.
 * stopObserving must be called to unregister.
 */
package com.evderix.jcoplus.adddevice.listener;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Watches the system screen brightness setting and reports each new value (0-255) to the
 * listener while observing.
 */
public class BrightnessObserver extends ContentObserver {

    private final Context context;
    private final BrightnessChangeListener listener;

    public BrightnessObserver(Context context, BrightnessChangeListener listener) {
        super(new Handler(Looper.getMainLooper()));
        this.context = context;
        this.listener = listener;
    }

    public void startObserving() {
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        context.getContentResolver().registerContentObserver(uri, false, this);
    }

    public void stopObserving() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        ContentResolver resolver = context.getContentResolver();
        try {
            // The value is read fresh on each notification, so the listener gets the current
            // setting; a missing setting is only logged.
            int brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
            if (listener != null) {
                listener.onBrightnessChanged(brightness);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    public interface BrightnessChangeListener {
        void onBrightnessChanged(int screenBrightness);
    }
}
