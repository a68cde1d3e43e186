package com.evderix.jcoplus.ipcview.bean;

/**
 * Firmware update notice from the server: the new version, its log, whether the update is forced (forceUpdateType 1) and after how many days to prompt again.
 */
public class VersionInfo {
    private String newVersion;
    private String updateLog;
    private int forceUpdateType;
    private int updateFrequency;

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public int getForceUpdateType() {
        return forceUpdateType;
    }

    public void setForceUpdateType(int forceUpdateType) {
        this.forceUpdateType = forceUpdateType;
    }

    public int getUpdateFrequency() {
        return updateFrequency;
    }

    public void setUpdateFrequency(int updateFrequency) {
        this.updateFrequency = updateFrequency;
    }
}
