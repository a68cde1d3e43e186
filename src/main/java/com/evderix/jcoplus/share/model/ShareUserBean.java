package com.evderix.jcoplus.share.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user devices are shared with: account alias and identity id, the remark shown instead of
 * the alias when set, and the iotIds of the devices shared with the user.
 */
public class ShareUserBean implements Serializable {
    private String identityAlias;
    private String identityId;
    private String remark;
    private List<String> deviceIdList;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<String> getDeviceIdList() {
        return deviceIdList;
    }

    public void setDeviceIdList(List<String> deviceIdList) {
        this.deviceIdList = deviceIdList;
    }
}
