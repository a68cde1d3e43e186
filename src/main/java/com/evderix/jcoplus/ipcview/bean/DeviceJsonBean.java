package com.evderix.jcoplus.ipcview.bean;

/**
 * One NVR channel as sent to the pay page in subDeviceJson: its 1-based channel number and the
 * sub-device's name, product key and IoT id.
 */
public class DeviceJsonBean {
    private int channel;
    private String deviceName;
    private String productKey;
    private String iotId;

    public DeviceJsonBean(int channel, String deviceName, String productKey, String iotId) {
        this.channel = channel;
        this.deviceName = deviceName;
        this.productKey = productKey;
        this.iotId = iotId;
    }

    public int getChannel() {
        return channel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getIotId() {
        return iotId;
    }
}
