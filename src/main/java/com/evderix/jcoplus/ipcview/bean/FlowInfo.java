/*
 * Holds one SIM card's data-plan state, keyed by its ICCID. It covers expiry and verification
 * flags, the remaining flow, warning thresholds, and the current and next package with an expiry
 * time. Each field has a plain getter and setter with no checks or derived values, so the bean
 * stores exactly what it is given. The numeric fields default to zero, the booleans to false and
 * the strings to null until set.
 */
package com.evderix.jcoplus.ipcview.bean;

public class FlowInfo {

    private String iccid;// iccid号码
    private boolean expired;// 是否到期
    private boolean verified;// 是否实名认证
    private boolean flowAlarm;// 是否提示流量预警
    /**
     * The remaining flow is a String, so any units or number formatting are whatever the setter
     * received.
     */
    private String flow;// 剩余流量
    private boolean authentication;// 是否认证
    /**
     * This flag is stored as an int rather than a boolean, so callers compare it against numbers;
     * nothing here limits its range.
     */
    private int showFlow;// 是否需要提示本月流量不足
    private int buyFlow;// 需要提醒购买流量的剩余流量
    private int warnDay;// 需要提醒剩余天数

    private int status;
    private boolean autoRenew;
    private String current;// 流量包
    /**
     * The expiry time is a raw string; no date parsing happens in this class.
     */
    private String expireTime;// 到期时间
    private String next;// 下一个流量包
    private String h5;

    private boolean bigCapacity;


    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isFlowAlarm() {
        return flowAlarm;
    }

    public void setFlowAlarm(boolean flowAlarm) {
        this.flowAlarm = flowAlarm;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public boolean isAuthentication() {
        return authentication;
    }

    public void setAuthentication(boolean authentication) {
        this.authentication = authentication;
    }

    public int getShowFlow() {
        return showFlow;
    }

    public void setShowFlow(int showFlow) {
        this.showFlow = showFlow;
    }

    public int getBuyFlow() {
        return buyFlow;
    }

    public void setBuyFlow(int buyFlow) {
        this.buyFlow = buyFlow;
    }

    public int getWarnDay() {
        return warnDay;
    }

    public void setWarnDay(int warnDay) {
        this.warnDay = warnDay;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getH5() {
        return h5;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }

    public boolean isBigCapacity() {
        return bigCapacity;
    }

    public void setBigCapacity(boolean bigCapacity) {
        this.bigCapacity = bigCapacity;
    }
}
