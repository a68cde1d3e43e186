package com.evderix.jcoplus.device.bean;

import java.io.Serializable;

/**
 * One device of a transfer, as sent in and read back from a transfer record's deviceInfo JSON.
 */
public class TransferInfoBean implements Serializable {
    public String name;
    public String iotId;
    public String productKey;
    public String deviceName;

    public TransferInfoBean(String name, String iotId, String productKey, String deviceName) {
        this.name = name;
        this.iotId = iotId;
        this.productKey = productKey;
        this.deviceName = deviceName;
    }
}
