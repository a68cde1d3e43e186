/*
 * Holds only constants: ten int action codes, numbered 0 to 9 without gaps, and three card status
 * strings. It contains no logic.
 */
package com.evderix.jcoplus.device4g.bean;

/**
 * A new action code needs a value outside 0 to 9 to stay distinct. The status strings are exact
 * lowercase values with underscores, so an equals comparison must match them character for
 * character.
 */
public class JSClientModelConstant {
    /**
     * 查询ICCID
     */
    public static final int ClientModelCode_ICCID = 0;
    /**
     * 添加设备
     */
    public static final int ClientModelCode_AddDevice = 1;
    /**
     * 返回上一页面
     */
    public static final int ClientModelCode_Back = 2;
    /**
     * 查询流量
     */
    public static final int ClientModelCode_QueryFlow = 3;
    /**
     * 购买指定的商品套餐
     */
    public static final int ClientModelCode_BuyCommodity = 4;

    /**
     * 查看申请卡片
     */
    public static final int ClientModelCode_ApplyCard = 5;

    /**
     * 查看使用说明
     */
    public static final int ClientModelCode_Instructions = 6;

    /**
     * 查看卡片状态
     */
    public static final int ClientModelCode_CardStatus = 7;

    /**
     * 激活成功
     */
    public static final int ClientModelCode_ACTIVATED = 8;
    /**
     * 查询激活状态
     */
    public static final int ClientModelCode_QueryCardStatus = 9;


    // 卡的状态是已停用的状态
    public static final String CARD_STATUS_STOPPED = "stopped";
    // 卡的状态已注销
    public static final String CARD_STATUS_CANCELED = "canceled";
    // 卡的状态是待激活
    public static final String CARD_STATUS_WAITED_ACTIVATED = "wait_activated";
}
