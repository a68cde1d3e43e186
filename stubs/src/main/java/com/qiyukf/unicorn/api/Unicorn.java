package com.qiyukf.unicorn.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Qiyu customer-service SDK's entry point (com.qiyukf.unicorn.api.Unicorn), a
 * chat service that cannot be reached here. init keeps the options; openServiceActivity opens no
 * chat. It runs what the SDK asks of the app on opening: where notifications are not yet allowed
 * (Android 13 and up), it sends the permission event (5) with the notification scene (10) to the
 * app's handler from the options, and requests the permission when the handler confirms.
 */
public final class Unicorn {

    private static final int EVENT_REQUEST_PERMISSION = 5;
    private static final int SCENE_NOTIFICATION = 10;
    private static final int REQUEST_CODE_PERMISSION = 0x7f01;

    private static YSFOptions sOptions;

    private Unicorn() {
    }

    public static void init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        sOptions = options;
    }

    @SuppressWarnings("unchecked")
    public static void openServiceActivity(final Context context, String title, ConsultSource source) {
        if (Build.VERSION.SDK_INT < 33 || context == null
                || context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (sOptions == null || sOptions.sdkEvents == null || sOptions.sdkEvents.eventProcessFactory == null) {
            return;
        }
        UnicornEventBase<RequestPermissionEventEntry> handler =
                sOptions.sdkEvents.eventProcessFactory.eventOf(EVENT_REQUEST_PERMISSION);
        if (handler == null) {
            return;
        }
        List<String> permissions = Collections.singletonList(Manifest.permission.POST_NOTIFICATIONS);
        handler.onEvent(new RequestPermissionEventEntry(SCENE_NOTIFICATION, permissions), context,
                new EventCallback<RequestPermissionEventEntry>() {
                    @Override
                    public void onProcessEventSuccess(RequestPermissionEventEntry entry) {
                        if (context instanceof Activity) {
                            ((Activity) context).requestPermissions(
                                    entry.getPermissionList().toArray(new String[0]), REQUEST_CODE_PERMISSION);
                        }
                    }

                    @Override
                    public void onInterceptEvent() {
                    }
                });
    }
}
