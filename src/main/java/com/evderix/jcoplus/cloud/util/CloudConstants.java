/*
 * Shared constants for cloud storage: the all-events code, two action strings, and the commodity
 * type and usage status codes. CloudLinkPlanHelper switches on the COMMODITY_TYPE values.
 */
package com.evderix.jcoplus.cloud.util;

/**
 * 云存储常量类
 */
public class CloudConstants {

    /**
     * 存储感事件业务 0：所有事件
     */
    public static final int CLOUD_EVENT_ALARM_ALL = 0;

    /**
     * These two strings identify actions by exact value, so changing either breaks any match
     * against the old text.
     */
    public static final String CLOUD_DOWN_SERVICE = "JCO_CLOUD_DOWN_SERVICE";

    public static final String WX_PAY_NOTIFY_ACTION = "JCO_WX_PAY_NOTIFY_ACTION";

    // 商品类型 1 连续录像 2 事件录像
    public static final int COMMODITY_TYPE_CONTINUOUS = 1;

    public static final int COMMODITY_TYPE_EVENT = 2;

    //Commodity usage 商品使用状态：1使用中 2已过期 3未使用
    public static final int COMMODITY_STATUS_USING = 1;

    public static final int COMMODITY_STATUS_EXPIRED = 2;

    public static final int COMMODITY_STATUS_UNUSED = 3;

}
