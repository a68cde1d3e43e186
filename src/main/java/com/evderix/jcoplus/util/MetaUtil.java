/*
 * Reads one value from the application's manifest meta-data and returns it as text, whatever its
 * stored type; a number, for example, comes back through toString.
 */
package com.evderix.jcoplus.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the application's manifest meta-data.
 */
public class MetaUtil {

    /**
     * The meta-data value as text; null when absent.
     */
    public static String getMetaDataString(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The meta-data Bundle is null when the manifest declares no meta-data at all.
            if (info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package name does not normally fail; this path still yields
            // null.
            return null;
        }
    }
}
