/*
 * A mutable, non-serializable holder of a product's key and type, a sub-product's key and type,
 * and several int settings, each with a getter and a setter. Strings read null and ints read 0
 * until set. No setter checks or links values, so a sub-product key can be set without any product
 * key.
 */
package com.evderix.jcoplus.device.bean;

public class DeviceProductBean {
    private String productKey;
    private String productType;
    /**
     * The sub-product pair is independent of productKey and productType and may stay null.
     */
    private String subProductKey;
    private String subProductType;
    /**
     * These int values are stored as given; this class gives no meaning to 0 or any other value,
     * so callers decide how each code is read.
     */
    private int scheme;
    private int supportCloud;
    private int freeCloud;
    private int supportAutoRenewal;
    private int g4Cycle;
    private int linkAlarm;

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public int getSupportCloud() {
        return supportCloud;
    }

    public void setSupportCloud(int supportCloud) {
        this.supportCloud = supportCloud;
    }

    public int getFreeCloud() {
        return freeCloud;
    }

    public void setFreeCloud(int freeCloud) {
        this.freeCloud = freeCloud;
    }

    public String getSubProductType() {
        return subProductType;
    }

    public void setSubProductType(String subProductType) {
        this.subProductType = subProductType;
    }

    public int getSupportAutoRenewal() {
        return supportAutoRenewal;
    }

    public void setSupportAutoRenewal(int supportAutoRenewal) {
        this.supportAutoRenewal = supportAutoRenewal;
    }

    public int getG4Cycle() {
        return g4Cycle;
    }

    public void setG4Cycle(int g4Cycle) {
        this.g4Cycle = g4Cycle;
    }

    public int getLinkAlarm() {
        return linkAlarm;
    }

    public void setLinkAlarm(int linkAlarm) {
        this.linkAlarm = linkAlarm;
    }

    public String getSubProductKey() {
        return subProductKey;
    }

    public void setSubProductKey(String subProductKey) {
        this.subProductKey = subProductKey;
    }

    public int getScheme() {
        return scheme;
    }

    public void setScheme(int scheme) {
        this.scheme = scheme;
    }
}
