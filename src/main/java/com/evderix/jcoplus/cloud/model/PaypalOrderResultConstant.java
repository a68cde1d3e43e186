package com.evderix.jcoplus.cloud.model;

/**
 * paypal下单接口的常量
 */
public class PaypalOrderResultConstant {
    //生成订单失败
    public static final int CREATE_ORDER_ERROR = 0;

    //购买云存储成功
    public static final int BUY_CLOUD_SUCC = 1;

    //购买云存储失败
    public static final int BUY_CLOUD_ERROR = 2;

    //paypal支付出错
    public static final int PAY_ERROR = 3;

    //paypal取消支付
    public static final int PAY_CANCEL = 4;

}
