/*
 * Logs a debug line under the "watchdog" tag whenever a broadcast reaches this receiver, and does
 * nothing else with the intent.
 */
package com.evderix.jcoplus.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evderix.jcoplus.util.LogUtils;

/**
 * 开机启动广播
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("watchdog", "received starting push service ...");
    }
}
