package com.evderix.jcoplus.device.bean;

/**
 * Answer of /awss/token/check: the device that reported the pairing token, empty until one has.
 */
public class QrBindDeviceBean {
    private String productKey;
    private String deviceName;

    public String getProductKey() {
        return productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
