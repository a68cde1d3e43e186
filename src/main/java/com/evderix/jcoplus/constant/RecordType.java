/*
 * Maps each download record kind to a fixed integer code and back; getType returns null for any
 * code other than 1 or 2.
 */
package com.evderix.jcoplus.constant;

/**
 * 下载录像类型.
 *
 */

public enum RecordType {
    /**
     * 计划录像.
     */
    PLAN_RECORD(1),

    /**
     * 报警录像.
     */
    ALERT_RECORD(2);

    private int num;

    private RecordType(int num) {
        this.num = num;
    }

    public int getValue() {
        return num;
    }

    /**
     * Example: getType(2) gives ALERT_RECORD, getType(0) gives null.
     */
    public static RecordType getType(int value) {
        RecordType t = PLAN_RECORD;
        if (t.num == value) {
            return t;
        }
        t = ALERT_RECORD;
        if (t.num == value) {
            return t;
        }
        return null;
    }
}
