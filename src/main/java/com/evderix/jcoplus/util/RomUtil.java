/*
 * Identifies the phone vendor by comparing fixed lower-case names, ignoring case, with the build's
 * manufacturer or brand; a match in either field is enough.
 */
package com.evderix.jcoplus.util;

import android.os.Build;

/**
 * Which vendor ROM the phone runs, from the build's manufacturer and brand.
 */
public class RomUtil {

    public static boolean isEmui() {
        return is("huawei") || is("honor");
    }

    public static boolean isMiui() {
        return is("xiaomi") || is("redmi");
    }

    public static boolean isOppo() {
        return is("oppo") || is("realme") || is("oneplus");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isSamsung() {
        return is("samsung");
    }

    private static boolean is(String name) {
        // Calling equalsIgnoreCase on the literal means a null build field yields false instead of
        // throwing.
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }
}
