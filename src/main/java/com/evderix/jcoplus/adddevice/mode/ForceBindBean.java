/*
 * Holds a productKey and deviceName pair; the fields are public and are set directly or through
 * the two-argument constructor.
 */
package com.evderix.jcoplus.adddevice.mode;

public class ForceBindBean {
    public String productKey;     // 设备的 productKey
    public String deviceName;     // 设备的 deviceName

    public ForceBindBean() {
        super();
    }

    public ForceBindBean(String productKey, String deviceName) {
        super();
        this.productKey = productKey;
        this.deviceName = deviceName;
    }
}
