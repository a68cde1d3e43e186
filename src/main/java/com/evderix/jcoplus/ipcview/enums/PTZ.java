/*
 * Lists pan-tilt-zoom commands, each with the integer code sent to the device and a Chinese
 * description. STOP is -1, and the others run from 0 to 14.
 */
package com.evderix.jcoplus.ipcview.enums;

public enum PTZ {

    STOP(-1, "停止"),
    LEFT(0, "向左"),
    RIGHT(1, "向右"),
    UP(2, "向上"),
    DOWN(3, "向下"),
    UP_LEFT(4, "向上向左"),
    UP_RIGHT(5, "向上向右"),
    DOWN_LEFT(6, "向下向左"),
    DOWN_RIGHT(7, "向下向右"),
    ZOOM_IN(8, "放大"),
    ZOOM_OUT(9, "缩小"),
    FOCUS_ON(10, "焦距放大"),
    FOCUS_OUT(11, "焦距缩小"),
    SET_PSP(12, "设置预置点"),
    CALL_PSP(13, "调用预置点"),
    DELETE_PSP(14, "删除预置点");

    private int code;
    private String desc;

    PTZ(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    /**
     * Enum constants are shared, so these setters change the code or description for every later
     * use of that command in the process.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
