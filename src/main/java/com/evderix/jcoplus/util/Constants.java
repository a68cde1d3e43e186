package com.evderix.jcoplus.util;

/**
 * Fixed lookup tables.
 */
public class Constants {

    /**
     * Known QPC sub-device product keys as {deviceName, productKey} pairs, consulted after
     * DeviceUtil.getQpcSubDevicePk. No pairs are known to this build.
     */
    public static final String[][] QPC_PK_AAR = new String[0][];
}
