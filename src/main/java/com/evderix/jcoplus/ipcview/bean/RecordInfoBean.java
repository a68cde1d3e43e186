/*
 * Describes one recording segment on a device channel: start time, length, type, file name, size
 * and snapshot URL. It also records where the segment is drawn as a grey band on a record
 * timeline, using color, startLen and endLen. copyRecord builds a new instance from all eleven
 * fields. Changing a field on the copy therefore leaves the original unchanged, while the String
 * and RecordType references are shared between them.
 */
package com.evderix.jcoplus.ipcview.bean;

import com.evderix.jcoplus.constant.RecordType;

public class RecordInfoBean {
    private String deviceId;
    private int chanNo;// 视频通道
    private long startTime;// 录像文件的开始时间
    private long timeLen;// 录像文件长度
    private RecordType recordType;// 录像类型
    private String fileName;// 录像文件名
    private int fileSize;// 录像大小
    private String snapshotUrl;// 录像快照
    private int color; // 所在录像轴中灰色部分颜色（256色）
    private int startLen;// 录像轴中灰色部分开始位置
    private int endLen;//录像轴中灰色部分结束位置

    /**
     * Leaves the strings and recordType null and the numbers at zero, to be filled through the
     * setters.
     */
    public RecordInfoBean() {

    }

    /**
     * copyRecord passes arguments in this exact order; several neighbours share a type (int or
     * long), so reordering parameters without updating copyRecord would still compile but mix up
     * values.
     */
    public RecordInfoBean(String deviceId, int chanNo, long startTime, long timeLen, RecordType recordType, String fileName, int fileSize, String snapshotUrl, int color, int startLen, int endLen) {
        this.deviceId = deviceId;
        this.chanNo = chanNo;
        this.startTime = startTime;
        this.timeLen = timeLen;
        this.recordType = recordType;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.snapshotUrl = snapshotUrl;
        this.color = color;
        this.startLen = startLen;
        this.endLen = endLen;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChanNo() {
        return chanNo;
    }

    public void setChanNo(int chanNo) {
        this.chanNo = chanNo;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(long timeLen) {
        this.timeLen = timeLen;
    }

    public RecordType getRecordType() {
        return recordType;
    }

    public void setRecordType(RecordType recordType) {
        this.recordType = recordType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getStartLen() {
        return startLen;
    }

    public void setStartLen(int startLen) {
        this.startLen = startLen;
    }

    public int getEndLen() {
        return endLen;
    }

    public void setEndLen(int endLen) {
        this.endLen = endLen;
    }

    /**
     * Shallow copy: after copy.setStartLen(40) the original keeps its own startLen, but both still
     * point at the same fileName and recordType objects.
     */
    public RecordInfoBean copyRecord(){
        return new RecordInfoBean(deviceId, chanNo, startTime, timeLen, recordType, fileName, fileSize, snapshotUrl, color, startLen, endLen);
    }
}
