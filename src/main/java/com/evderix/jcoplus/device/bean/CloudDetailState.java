/*
 * Maps fixed integer codes to cloud service states in both directions: getValue gives a constant's
 * code and getType turns a code back into a constant.
 */
package com.evderix.jcoplus.device.bean;

public enum CloudDetailState {
    NOT_OPEN(0),//未开通（需要先确认是否开通云服务才能确定）
    OPENED_NORMAL(1),//已开通且云服务正常
    NEAR_EXPIRE(2),//已开通，云服务即将到期
    HAS_EXPIRED(3),//已开通，云服务已过期
    NOT_SUPPORT(4),//不支持云服务(设备类型、产品类型)
    EXCEPTION(5)//资源不足
    ;

    private int num;

    CloudDetailState(int num) {
        this.num = num;
    }

    public int getValue() {
        return this.num;
    }

    /**
     * Checks codes 0 to 4 in turn, and any other number falls through to EXCEPTION: getType(3)
     * gives HAS_EXPIRED, while getType(9) or getType(-1) gives EXCEPTION.
     */
    public static CloudDetailState getType(int num) {
        if (NOT_OPEN.num == num) {
            return NOT_OPEN;
        }
        if (OPENED_NORMAL.num == num) {
            return OPENED_NORMAL;
        }
        if (NEAR_EXPIRE.num == num) {
            return NEAR_EXPIRE;
        }
        if (HAS_EXPIRED.num == num) {
            return HAS_EXPIRED;
        }
        if (NOT_SUPPORT.num == num) {
            return NOT_SUPPORT;
        }
        return EXCEPTION;
    }
}
