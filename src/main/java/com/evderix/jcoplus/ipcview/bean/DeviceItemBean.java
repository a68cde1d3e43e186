/*
 * Plain holder with no logic. Every field starts out null, or false for inScreen, until its setter
 * runs, and each getter returns exactly what was last set.
 */
package com.evderix.jcoplus.ipcview.bean;

import com.evderix.jcoplus.constant.DeviceOnlineType;

/**
 * One device row of the screen picker: ids and names, online state and whether it is shown in a screen.
 */
public class DeviceItemBean {
    private String deviceId;
    private String deviceAlias;
    private String nickName;
    private String productName;
    /**
     * Stays null until setOnlineType runs, so code that switches on this value must check for null
     * first; a switch on a null enum throws NullPointerException.
     */
    private DeviceOnlineType onlineType;
    /**
     * Defaults to false, so a new row counts as not shown in any screen until setInScreen(true) is
     * called.
     */
    private boolean inScreen;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public DeviceOnlineType getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(DeviceOnlineType onlineType) {
        this.onlineType = onlineType;
    }

    public boolean isInScreen() {
        return inScreen;
    }

    public void setInScreen(boolean inScreen) {
        this.inScreen = inScreen;
    }
}
