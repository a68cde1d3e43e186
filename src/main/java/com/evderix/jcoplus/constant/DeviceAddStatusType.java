package com.evderix.jcoplus.constant;

/**
 * 设备添加状态类型.
 *
 */
public enum DeviceAddStatusType {
    /**
     * 正常.
     */
    NORMAL,

    /**
     * 离线.
     */
    OFFLINE,

    /**
     * 已添加自己的设备.
     */
    ADD_BY_SELF,

    /**
     * 已被别人添加.
     */
    ADD_BY_OTHER
}
