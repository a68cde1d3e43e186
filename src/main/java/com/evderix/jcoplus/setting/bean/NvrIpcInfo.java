/*
 * Pairs a channel number with a version string and holds both unchanged, with no validation.
 */
package com.evderix.jcoplus.setting.bean;

public class NvrIpcInfo {
    private int chn;
    private String ipcVersion;

    public int getChn() {
        return chn;
    }

    public void setChn(int chn) {
        this.chn = chn;
    }

    public String getIpcVersion() {
        return ipcVersion;
    }

    public void setIpcVersion(String ipcVersion) {
        this.ipcVersion = ipcVersion;
    }
}
