package com.evderix.jcoplus.ipcview.enums;

/**
 * Pan/tilt speed passed with a PTZ start command.
 */
public enum SpeedEnum {
    MEDIUM(1, "中速");

    private final int code;
    private final String desc;

    SpeedEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
