package com.evderix.jcoplus.adddevice.mode;

/**
 * Device found by a scanned code: its product key, device name and MAC address.
 */
public class AddDeviceInfo {
    private String productKey;
    private String deviceName;
    private String mac;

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

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
