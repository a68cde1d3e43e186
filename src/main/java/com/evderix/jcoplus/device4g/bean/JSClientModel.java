package com.evderix.jcoplus.device4g.bean;

/**
 * Message a 4G web page posts to the app: code is one of JSClientModelConstant's action codes,
 * iccid the SIM card, status the card status text and platform the card's operator platform.
 */
public class JSClientModel {
    private int code;
    private String iccid;
    private String status;
    private int platform;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
