package com.evderix.jcoplus.localconnect.bean;

/**
 * One storage disk of a device: its name and its total and free sizes as the device reports them.
 */
public class SDCardBean {
    private String diskName;
    private long totalSize;
    private long freeSize;

    public String getDiskName() {
        return diskName;
    }

    public void setDiskName(String diskName) {
        this.diskName = diskName;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getFreeSize() {
        return freeSize;
    }

    public void setFreeSize(long freeSize) {
        this.freeSize = freeSize;
    }
}
