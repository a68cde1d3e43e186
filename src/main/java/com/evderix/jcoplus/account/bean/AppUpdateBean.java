/*
 * Plain holder for the update check reply, filled through its setters and read back unchanged. It
 * checks nothing itself, so readers must test code and canUpdate before they use url or the
 * version details.
 */
package com.evderix.jcoplus.account.bean;

/**
 * The app-version check reply: code 200 is a valid answer; canUpdate 1 offers url.
 */
public class AppUpdateBean {
    private int code;
    private int canUpdate;
    private String url;
    private String versionName;
    private long fileSize;
    private String log;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCanUpdate() {
        return canUpdate;
    }

    public void setCanUpdate(int canUpdate) {
        this.canUpdate = canUpdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
