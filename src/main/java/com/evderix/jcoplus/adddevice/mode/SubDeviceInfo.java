package com.evderix.jcoplus.adddevice.mode;

/**
 * One sub-device (channel camera) of a gateway or NVR. bound is 1 once it is bound to the
 * account, 0 while it is not.
 */
public class SubDeviceInfo {
    private String iotId;
    private String productKey;
    private String deviceName;
    private int bound;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getBound() {
        return bound;
    }

    public void setBound(int bound) {
        this.bound = bound;
    }
}
