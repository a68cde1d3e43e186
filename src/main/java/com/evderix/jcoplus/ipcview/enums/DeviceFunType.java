/*
 * Enumerates three device function kinds: ordinary devices, NVR devices and QPC devices.
 */
package com.evderix.jcoplus.ipcview.enums;

/**
 * 设备功能类型
 */
public enum DeviceFunType {

    /**
     * 普通的
     */
    NORMAL,
    /**
     * nvr
     */
    NVR,

    QPC
}
