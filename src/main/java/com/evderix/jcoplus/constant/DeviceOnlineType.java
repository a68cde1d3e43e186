package com.evderix.jcoplus.constant;

/**
 * 设备在线状态.
 *
 */

public enum DeviceOnlineType {
    /**
     * 未激活.
     */
    INACTIVE,

    /**
     * 在线.
     */
    ONLINE,

    /**
     * 离线.
     */
    OFFLINE,

    /**
     * 停用（过期）.
     */
    DISABLED
}
