/*
 * Plain holder of six strings copied as received, with no logic; the timestamp is text, and
 * nothing here checks that fields are present or checks the signature.
 */
package com.evderix.jcoplus.cloud.model;

/**
 * Order the server created for a WeChat payment, with the fields a WeChat PayReq needs.
 */
public class WeChatPayBean {
    private String appid;
    private String partnerId;
    private String prepayId;
    /**
     * Must reach the PayReq unchanged, because it is part of what the server signed.
     */
    private String nonceStr;
    private String timeStamp;
    /**
     * Server-made signature over the other parameters; changing any of them afterwards makes it no
     * longer match.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
