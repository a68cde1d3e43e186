package com.evderix.jcoplus.util;

/**
 * Build-time feature switches.
 */
public class ConfigUtil {

    /**
     * Whether devices are registered for one-key calls on start.
     */
    private static final boolean OPEN_CALL = true;

    /**
     * Whether LAN discovery uses the app's own LocalDeviceMgr instead of the SDK's.
     */
    private static final boolean OPEN_SEARCH = true;

    public static boolean openCall() {
        return OPEN_CALL;
    }

    public static boolean openSearch() {
        return OPEN_SEARCH;
    }
}
