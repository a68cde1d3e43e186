/*
 * Plain serializable record for one order and its appeal, with public mutable fields and no logic;
 * prices, amounts and times are held as strings and flags and statuses as ints, so any parsing or
 * meaning of the codes is left to whatever reads them.
 */
package com.evderix.jcoplus.account.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
    public int type;
    /** 订单号 */
    public String orderId;
    /** 业务名称 */
    public String commodityName;
    /** 业务价格 */
    public String productPrice;
    /** 下次扣费时间 */
    public String nextDeductionTime;
    /** 下次扣费价格 */
    public String nextPrice;
    public String orderBelong;
    /** 订单支付方式 */
    public String payType;
    /** 订单创建时间 */
    public String createTime;
    /** 是否自动续费 */
    public int autoRenew;
    /** 是否有申诉权限 */
    public int supportAppeal;
    /** 申诉状态 */
    public int appealStatus;
    /** 订单状态 */
    public int orderStatus;
    /** 申诉退款额度 */
    public String refundMoney;
    /** 订单申诉时间 */
    public String appealTime;
    /** 订单处理时间 */
    public String processTime;
    /** 处理回复 */
    public String processReply;

    /** 是否已续费 */
    public boolean isRenew;
}
