package com.evderix.jcoplus.constant;

/**
 * 设备类型.
 *
 */
public enum DeviceType {
    /**
     * IPC.
     */
    IPC,

    /**
     * NVR设备.
     */
    NVR,

    /**
     * AP配网设备.
     */
    APC,

    /**
     * Smart config[配网模式]配网设备.
     */
    SPC,

    /**
     * 有线.
     */
    LPC,

    /**
     * 二维码.
     */
    QPC
}
