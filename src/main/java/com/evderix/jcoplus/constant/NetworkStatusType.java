package com.evderix.jcoplus.constant;

/**
 * 网络类型.
 */

public enum NetworkStatusType {
    /**
     * 无网络.
     */
    NONE,

    /**
     * Wlan.
     */
    WIFI,

    /**
     * 2G/3G/4G网络.
     */
    G_2_3_4
}
