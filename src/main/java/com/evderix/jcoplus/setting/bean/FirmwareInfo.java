package com.evderix.jcoplus.setting.bean;

import java.io.Serializable;

/**
 * Firmware state of a device as the upgrade query returns it: the running version, the newest
 * version and its description. Passed between screens as an intent extra.
 */
public class FirmwareInfo implements Serializable {
    private String currentVersion;
    private String version;
    private String desc;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
