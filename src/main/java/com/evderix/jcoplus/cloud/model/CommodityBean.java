/*
 * Plain holder of a plan's fields, one getter and setter each, with no checks, so any combination
 * of values can be stored. Being Serializable, a whole plan can travel in a Bundle or Intent
 * extra. Unset ints stay 0, so a plan whose type was never set reads as event recording.
 */
package com.evderix.jcoplus.cloud.model;

import java.io.Serializable;

/**
 * A cloud-storage plan on sale. commodityType 1 is continuous recording, other values event
 * recording; lifecycle is the days recordings are kept and months the service length.
 */
public class CommodityBean implements Serializable {
    private String commodityId;
    private String commodityCode;
    private String specification;
    private int commodityType;
    /**
     * With lifecycle 7 and months 12, each recording is kept seven days over a twelve-month
     * service.
     */
    private int lifecycle;
    private int months;
    /**
     * Held as text; any arithmetic on the price needs parsing first.
     */
    private String price;
    private String payType;
    private int signOrderExist;
    /**
     * Selection flag independent of the other fields; nothing here keeps only one plan checked.
     */
    private boolean check;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getSignOrderExist() {
        return signOrderExist;
    }

    public void setSignOrderExist(int signOrderExist) {
        this.signOrderExist = signOrderExist;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
