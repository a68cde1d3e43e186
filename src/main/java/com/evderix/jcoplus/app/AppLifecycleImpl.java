/*
 * Empty adapter for the activity lifecycle and component memory callbacks: every method does
 * nothing, so a subclass can override only the callbacks it needs.
 */
package com.evderix.jcoplus.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Activity lifecycle and memory callbacks that do nothing; subclasses override the ones they need.
 */
public class AppLifecycleImpl implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    /**
     * Receives the ComponentCallbacks2 trim level; the base ignores every level.
     */
    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
    }

    /**
     * Kept empty as well because ComponentCallbacks2 still requires it alongside onTrimMemory.
     */
    @Override
    public void onLowMemory() {
    }
}
