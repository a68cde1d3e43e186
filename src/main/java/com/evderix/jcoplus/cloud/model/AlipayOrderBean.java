package com.evderix.jcoplus.cloud.model;

/**
 * Order the server created for an Alipay payment: orderinfo is the signed order string handed to
 * the Alipay app (or the sign-up URL for a first contract), signOrderId the contract order id.
 */
public class AlipayOrderBean {
    private String orderinfo;
    private String signOrderId;

    public String getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(String orderinfo) {
        this.orderinfo = orderinfo;
    }

    public String getSignOrderId() {
        return signOrderId;
    }

    public void setSignOrderId(String signOrderId) {
        this.signOrderId = signOrderId;
    }
}
