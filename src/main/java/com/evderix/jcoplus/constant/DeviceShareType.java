package com.evderix.jcoplus.constant;

/**
 * 设备分享状态.
 *
 */

public enum DeviceShareType {
    /**
     * 分享给我的.
     */
    SHARE_WITH_ME,

    /**
     * 我的设备.
     */
    MINE
}
