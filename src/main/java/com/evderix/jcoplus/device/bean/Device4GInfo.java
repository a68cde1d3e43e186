package com.evderix.jcoplus.device.bean;

/**
 * Both values are held as text, as a 15-digit IMEI or a 19 to 20 digit ICCID does not fit in an
 * int; they read null until set.
 */
public class Device4GInfo {
    private String iccid;
    private String imei;

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
