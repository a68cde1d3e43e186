package com.evderix.jcoplus.device.bean;

/**
 * Both values are held as int and read 0 until set.
 */
public class Device4GInfo {
    private int iccid;
    private int imei;

    public int getIccid() {
        return iccid;
    }

    public void setIccid(int iccid) {
        this.iccid = iccid;
    }

    public int getImei() {
        return imei;
    }

    public void setImei(int imei) {
        this.imei = imei;
    }
}
