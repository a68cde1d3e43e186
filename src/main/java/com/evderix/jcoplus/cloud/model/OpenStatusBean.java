/*
 * Holds one device's cloud storage subscription state as plain fields with matching getters and
 * setters: service status, free-trial state, purchased commodity type and months, lifecycle,
 * auto-renew flags and time strings, with no logic of its own.
 */
package com.evderix.jcoplus.cloud.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
 * field changes it and stops older serialized copies from being read back.
 */
public class OpenStatusBean implements Serializable {

    /**
     * expiredDays has no documented meaning or range; it is only stored and returned.
     */
    private int expiredDays;

    private String deviceId;
    //设备云存储状态, 1:未开通, 2:仅关联, 3:服务生效中, 4:服务过期或暂停
    private int status;

    //连续录像状态 1:未购买,有效,也未过期 2:已购买
    private int hasContinuousCommodity;

    //事件录像状态 1:未购买,有效,也未过期 2:已购买
    private int hasEventCommodity;

    //是否免费状态体验
    /**
     * 0:错误（通过deviceId查询不到对应的数据）
     * 1:表示激活过，并且处于免费体验期间
     * 2:免费体验期已过（免费体验期已经在当前操作后开始算，但是并没有马上激活，需要用户主动点击激活后解除循环签約）
     * 3:表示未激活
     */
    private int freeStatus;

    //免费体验到期时间
    private String nearExpiredTime;

    //商品有效期时间，前端需要根据实际格式显示
    private String endTime;

    //产品类型 1:连续录像 2:事件录像 3:连续录像(不带告警) 4:连续录像(带告警)
    private int commodityType;

    //商品月数
    private int months;


    //状态周期：-1：未开通  1：有效 2：已暂停 3：使用过期，4：已删除，5：服务失败，6:评估中，7：服务交易中，9:等待开启 10：正常，11：试用中，0，默认
    private int lifecycle;

    //是否开通自动续费 1-未开启续费;2-已开启续费;
    private int openedAutoRenewal;

    //2-是，1-否 ;判断是否订阅4G月流量商品
    private int open4GCycle;

    //  0-不自动续费商品；1-自动续费商品
    private int autoRenew;

    //标识续费日期商品id
    private String next;

    /**
     * None of these accessors checks a code against its documented values, so callers must handle
     * unknown codes themselves, including the int default 0 that an unfilled field reads as.
     */
    public int getExpiredDays() {
        return expiredDays;
    }

    public void setExpiredDays(int expiredDays) {
        this.expiredDays = expiredDays;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHasContinuousCommodity() {
        return hasContinuousCommodity;
    }

    public void setHasContinuousCommodity(int hasContinuousCommodity) {
        this.hasContinuousCommodity = hasContinuousCommodity;
    }

    public int getHasEventCommodity() {
        return hasEventCommodity;
    }

    public void setHasEventCommodity(int hasEventCommodity) {
        this.hasEventCommodity = hasEventCommodity;
    }

    /**
     * An unfilled freeStatus reads as 0, the same value documented as the error case, so the two
     * look alike.
     */
    public int getFreeStatus() {
        return freeStatus;
    }

    public void setFreeStatus(int freeStatus) {
        this.freeStatus = freeStatus;
    }

    public String getNearExpiredTime() {
        return nearExpiredTime;
    }

    public void setNearExpiredTime(String nearExpiredTime) {
        this.nearExpiredTime = nearExpiredTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public int getLifecycle() {
        return lifecycle;
    }

    public void setLifecycle(int lifecycle) {
        this.lifecycle = lifecycle;
    }

    public int getOpenedAutoRenewal() {
        return openedAutoRenewal;
    }

    public void setOpenedAutoRenewal(int openedAutoRenewal) {
        this.openedAutoRenewal = openedAutoRenewal;
    }

    /**
     * Here 2 means yes and 1 means no, while autoRenew uses 1 for yes and 0 for no, so compare
     * each flag only against its own codes.
     */
    public int getOpen4GCycle() {
        return open4GCycle;
    }

    public void setOpen4GCycle(int open4GCycle) {
        this.open4GCycle = open4GCycle;
    }

    public int getAutoRenew() {
        return autoRenew;
    }

    public void setAutoRenew(int autoRenew) {
        this.autoRenew = autoRenew;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }
}
