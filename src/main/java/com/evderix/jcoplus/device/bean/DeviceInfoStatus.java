/*
 * A serializable record of a device's status values, with times held as text and flags and counts
 * held as ints, bundled with the DeviceInfoBean they belong to. Values are only stored and
 * returned. Nothing here parses the time strings or checks the int codes. Int fields read 0 until
 * set, so an unset value cannot be told apart from an explicit 0.
 */
package com.evderix.jcoplus.device.bean;

import java.io.Serializable;

public class DeviceInfoStatus implements Serializable {

    private int expiredDays;
    /**
     * Plain int codes with no mapping in this class; any int is accepted and returned unchanged.
     */
    private int status;
    private int freeStatus;
    private int hasContinuousCommodity;
    private int hasEventCommodity;
    /**
     * Times are kept as the raw strings given to the setters, with no format imposed here.
     */
    private String nearExpiredTime;
    private String endTime;
    private int commodityType;
    private int months;
    private int lifecycle;
    private int open4GCycle;
    private int autoRenew;
    private String next;
    /**
     * Serializing this object serializes this bean too, so its class must be Serializable whenever
     * the field is non-null.
     */
    private DeviceInfoBean deviceInfoBean;

    /**
     * Reads the id through the attached bean, so setDeviceInfoBean must have been called with a
     * non-null bean before this is used.
     */
    public String getIotId() {
        return deviceInfoBean.getIotId();
    }

    public int getExpiredDays() {
        return expiredDays;
    }

    public void setExpiredDays(int expiredDays) {
        this.expiredDays = expiredDays;
    }

    public DeviceInfoBean getDeviceInfoBean() {
        return deviceInfoBean;
    }

    public void setDeviceInfoBean(DeviceInfoBean deviceInfoBean) {
        this.deviceInfoBean = deviceInfoBean;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFreeStatus() {
        return freeStatus;
    }

    public void setFreeStatus(int freeStatus) {
        this.freeStatus = freeStatus;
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
