/*
 * Distinguishes ordinary devices from QPC devices, as two enum constants.
 */
package com.evderix.jcoplus.localfile.constant;

public enum DeviceType {

    /**普通设备*/
    DEVICE_NORMAL,

    /**QPC设备*/
    DEVICE_QPC,
}
