/*
 * Tells whether the code runs in the app's main process by comparing the package name with the
 * name of the current process.
 */
package com.evderix.jcoplus.account.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Process checks.
 */
public class Utils {

    /**
     * True when running in the app's main process (the one named after the package).
     */
    public static boolean inMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    private static String getProcessName(Context context) {
        // From Android P the platform gives the process name directly; earlier versions search the
        // running app processes for the entry with this process's pid.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            // Any null result here or below makes inMainProcess return false, since equals(null)
            // is false.
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
