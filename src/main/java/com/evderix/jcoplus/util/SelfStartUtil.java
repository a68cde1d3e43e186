/*
 * Opens the vendor's auto-start management screen for the running ROM, trying the vendor checks in
 * a fixed order and stopping at the first match. Each vendor maps to one explicit settings
 * activity. If that activity is missing or refuses the launch, or if the ROM is not recognized,
 * the app's own details page in system settings opens instead.
 */
package com.evderix.jcoplus.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the ROM's auto-start (self-start) settings, falling back to the app's details page.
 */
public class SelfStartUtil {

    public static void startToAutoStartSetting(Context context) {
        ComponentName component = null;
        // The first matching check wins, so a phone whose manufacturer and brand name two
        // different vendors gets the earlier branch.
        if (RomUtil.isEmui()) {
            component = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } else if (RomUtil.isMiui()) {
            component = new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity");
        } else if (RomUtil.isOppo()) {
            component = new ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity");
        } else if (RomUtil.isVivo()) {
            component = new ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
        } else if (RomUtil.isSamsung()) {
            component = new ComponentName("com.samsung.android.sm_cn",
                    "com.samsung.android.sm.ui.ram.AutoRunActivity");
        }
        if (component != null) {
            try {
                Intent intent = new Intent();
                intent.setComponent(component);
                // NEW_TASK allows the screen to be started from a context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Returning here keeps the details page from opening as well.
                return;
            } catch (ActivityNotFoundException | SecurityException e) {
                // falls through to the details page
            }
        }
        // Reached for unrecognized ROMs and for any vendor screen that could not be launched.
        PhoneSystemUtil.gotoAppPermissionSetting(context);
    }
}
