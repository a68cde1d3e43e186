package com.evderix.jcoplus.constant;

/**
 * Wifi频段类型.
 *
 */

public enum WifiHzType {
    /**
     * 未配置网络.
     */
    UNKNOWN,

    /**
     * 2.4G网络.
     */
    G_2_4,

    /**
     * 5G网络.
     */
    G_5
}
