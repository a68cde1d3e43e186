/*
 * Plain holder with no logic, Serializable so it can be passed as an extra. The period comes
 * twice, plain and in a UTC form, as text that is not parsed or compared here. Consumed and
 * expired are separate ints, so a plan can carry both flags at once.
 */
package com.evderix.jcoplus.cloud.model;

import java.io.Serializable;

/**
 * The free cloud-storage plan a device may claim: its type, days kept (lifecycle), length in
 * months, period, and whether it was already consumed (1) or has expired (1).
 */
public class FreeCommodityBean implements Serializable {
    private int type;
    private int lifecycle;
    /**
     * Months and lifecycle are independent: 1 month with lifecycle 3 keeps each recording three
     * days during one month.
     */
    private int months;
    private String startTime;
    private String endTime;
    private String startTimeUTC;
    private String endTimeUTC;
    /**
     * Stays 0 when never set, which reads as not consumed; only 1 counts as consumed.
     */
    private int consumed;
    /**
     * Likewise 0 when unset, which reads as not expired.
     */
    private int expired;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLifecycle() {
        return lifecycle;
    }

    public void setLifecycle(int lifecycle) {
        this.lifecycle = lifecycle;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTimeUTC() {
        return startTimeUTC;
    }

    public void setStartTimeUTC(String startTimeUTC) {
        this.startTimeUTC = startTimeUTC;
    }

    public String getEndTimeUTC() {
        return endTimeUTC;
    }

    public void setEndTimeUTC(String endTimeUTC) {
        this.endTimeUTC = endTimeUTC;
    }

    public int getConsumed() {
        return consumed;
    }

    public void setConsumed(int consumed) {
        this.consumed = consumed;
    }

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }
}
