package com.evderix.jcoplus.cloud.model;

/**
 * Answer of /vision/customer/vod/cloudfile/get: the download URL of a cloud recording once it is
 * ready (progress 100, status 0); status 1 means it is still being prepared.
 */
public class CloudFileUrlBean {
    private String url;
    private int progress;
    private int status;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
