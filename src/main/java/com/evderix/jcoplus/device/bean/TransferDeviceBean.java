/*
 * Wraps a DeviceInfoBean with a check flag and a transfer flag; the public fields and the
 * accessors read and write the same values.
 */
package com.evderix.jcoplus.device.bean;

public class TransferDeviceBean {
    public DeviceInfoBean device;
    public boolean isCheck;
    public boolean isTransfer;

    /**
     * isCheck is not set here and starts false.
     */
    public TransferDeviceBean(DeviceInfoBean device, boolean isTransfer) {
        this.device = device;
        this.isTransfer = isTransfer;
    }

    public DeviceInfoBean getDevice() {
        return device;
    }

    public void setDevice(DeviceInfoBean device) {
        this.device = device;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isTransfer() {
        return isTransfer;
    }

    public void setTransfer(boolean transfer) {
        isTransfer = transfer;
    }
}
