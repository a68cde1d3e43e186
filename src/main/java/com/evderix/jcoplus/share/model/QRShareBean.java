/*
 * Carries the fields of a QR share: the key, the permission text, the app user and app names, a
 * list of iot IDs, and a deviceId that packs three parts joined by @.
 */
package com.evderix.jcoplus.share.model;

import java.util.List;

/**
 * QRShareBean
 * <p>deviceId 格式为：productKey@deviceName@iotId</p>
 */
public class QRShareBean {
    private String qrKey;
    private String permission;
    private String deviceId;
    private String appUserName;
    private List<String> iotIdList;
    private String appName;

    public String getQrKey() {
        return qrKey;
    }

    public void setQrKey(String qrKey) {
        this.qrKey = qrKey;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppUserName() {
        return appUserName;
    }

    public void setAppUserName(String appUserName) {
        this.appUserName = appUserName;
    }

    public List<String> getIotIdList() {
        return iotIdList;
    }

    public void setIotIdList(List<String> iotIdList) {
        this.iotIdList = iotIdList;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Each of these getters splits deviceId on @ and takes one part, so pk@dn@iot1 gives pk, dn or
     * iot1. A null deviceId throws NullPointerException, and too few parts throw
     * ArrayIndexOutOfBoundsException.
     */
    public String getProductKey() {
        return deviceId.split("@")[0];
    }

    public String getDeviceName() {
        return deviceId.split("@")[1];
    }

    public String getIotId() {
        return deviceId.split("@")[2];
    }
}
