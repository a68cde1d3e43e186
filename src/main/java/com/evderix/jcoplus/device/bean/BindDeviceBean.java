package com.evderix.jcoplus.device.bean;

/**
 * Answer of a device bind: the iotId the cloud gave the newly bound device.
 */
public class BindDeviceBean {
    private String iotId;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }
}
