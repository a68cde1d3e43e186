package com.evderix.jcoplus.cloud.model;

/**
 * One AI service of a device: its service code (e.g. 11500, 11501, 11015, 3, 10005) and whether
 * it is switched on.
 */
public class AITypeBean {
    private int serviceCode;
    private boolean status;

    public int getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(int serviceCode) {
        this.serviceCode = serviceCode;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
