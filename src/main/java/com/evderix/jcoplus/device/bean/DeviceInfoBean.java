/*
 * Carries a bound device's cloud fields plus one app-set field, and derives two enums from raw
 * codes: ownership from owned and online state from status. Both are computed on each call, so
 * setting owned or status changes them at once. Being Serializable, a whole record can travel as
 * an extra.
 */
package com.evderix.jcoplus.device.bean;

import com.evderix.jcoplus.constant.DeviceOnlineType;
import com.evderix.jcoplus.constant.DeviceShareType;

import java.io.Serializable;

/**
 * One device bound to the account, as /uc/listBindingByAccount and the binding queries return it.
 * status is the cloud's online code (0 inactive, 1 online, 3 offline, 8 disabled); owned is 1 for
 * the owner's own device and 0 for one shared with this account.
 */
public class DeviceInfoBean implements Serializable {
    private String iotId;
    private String productKey;
    private String deviceName;
    private String nickName;
    private String productName;
    private String description;
    private String identityAlias;
    private String identityId;
    private String thingType;
    /**
     * 0 when never set, which maps to INACTIVE, the same result as the cloud's own inactive code.
     */
    private int status;
    /**
     * Only the exact value 1 counts as mine; 0, an unset field or any other value reads as shared.
     */
    private int owned;
    private long gmtModified;
    /**
     * Set by the app from the last offline event, not sent by the cloud.
     */
    private String offlineTime;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * The device id shown to the user is its deviceName.
     */
    public String getId() {
        // No separate id field exists: getId and getDeviceName return the same value, and
        // setDeviceName changes both.
        return deviceName;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIdentityAlias() {
        return identityAlias;
    }

    public void setIdentityAlias(String identityAlias) {
        this.identityAlias = identityAlias;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getThingType() {
        return thingType;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOwned() {
        return owned;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    /**
     * Null until the app sets it, because the cloud never fills it.
     */
    public String getOfflineTime() {
        return offlineTime;
    }

    public void setOfflineTime(String offlineTime) {
        this.offlineTime = offlineTime;
    }

    public boolean isMine() {
        return owned == 1;
    }

    public DeviceShareType getDeviceGetType() {
        // A two-way split, so any owned value other than 1 becomes SHARE_WITH_ME.
        return isMine() ? DeviceShareType.MINE : DeviceShareType.SHARE_WITH_ME;
    }

    public DeviceOnlineType getDeviceOnlineType() {
        // Maps only 1, 3 and 8; for example status 3 gives OFFLINE, while 0, 2 or any unknown code
        // falls through to INACTIVE.
        switch (status) {
            case 1:
                return DeviceOnlineType.ONLINE;
            case 3:
                return DeviceOnlineType.OFFLINE;
            case 8:
                return DeviceOnlineType.DISABLED;
            default:
                return DeviceOnlineType.INACTIVE;
        }
    }
}
