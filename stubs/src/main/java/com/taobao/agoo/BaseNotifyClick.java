// Stand-in for the push SDK's notification-click handler: onCreate takes the click's intent and
// hands it to onMessage once push has initialised (onInitPush). The stand-in push registers
// nothing, so when it is not yet initialised it reports success to PushInitStatus's listener at
// once.
package com.taobao.agoo;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.PushInitStatus;

public abstract class BaseNotifyClick {

    private Intent pendingIntent;

    public void onCreate(Context context, Intent intent) {
        pendingIntent = intent;
        PushInitStatus status = PushInitStatus.getInstance();
        if (status.isInitPush) {
            onInitPush();
        } else if (status.listener != null) {
            status.listener.onInitResult(true);
        }
    }

    /** Push has initialised: the kept click is delivered. */
    public void onInitPush() {
        Intent intent = pendingIntent;
        pendingIntent = null;
        if (intent != null) {
            onMessage(intent);
        }
    }

    public abstract void onMessage(Intent intent);
}
