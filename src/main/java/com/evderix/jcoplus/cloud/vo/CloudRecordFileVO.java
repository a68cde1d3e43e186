/*
 * Plain holder with no logic; times stay as text and are not parsed here. Selection lives on each
 * file, so a multi-selection is the set of files with check true and is cleared file by file.
 */
package com.evderix.jcoplus.cloud.vo;

/**
 * One cloud recording file as the cloud lists it; check marks it chosen in the manage lists.
 */
public class CloudRecordFileVO {
    private String fileName;
    private String beginTime;
    private String endTime;
    private String snapshotUrl;
    /**
     * Defaults to false, so newly made files start unselected.
     */
    private boolean check;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
