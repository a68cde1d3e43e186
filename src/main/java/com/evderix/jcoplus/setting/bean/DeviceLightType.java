package com.evderix.jcoplus.setting.bean;

/**
 * Fill-light kind of a device, read from its "ir", "white" and "var" config flags.
 */
public enum DeviceLightType {
    /** Infrared only. */
    NORMAL_IR,
    /** Infrared plus white light. */
    DOUBLE_LIGHT,
    /** Black (var) light. */
    BLACK_LIGHT
}
