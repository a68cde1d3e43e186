package com.evderix.jcoplus.constant;

/**
 * 云存储状态.
 *
 */

public enum CloudStateType {
    /**
     * 云存储快到期.
     */
    NEAR_EXPIRE,
    /**
     * 云存储已到期.
     */
    HAS_EXPIRED,
    /**
     * 云存储未开通.
     */
    NOT_OPEN,
    /**
     * 云存储已开通.
     */
    OPENED_NORMAL,
    /**
     * 未知.
     */
    NOT_SUPPORT
}
