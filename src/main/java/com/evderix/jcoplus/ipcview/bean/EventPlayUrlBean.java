/*
 * Plain data holder for a recorded event clip: a file name, a vod URL, and begin and end times in
 * both local and UTC forms. All values are kept as strings, with no parsing, conversion or
 * validation. Each getter and setter only reads or writes its field, so any time format is set by
 * whoever fills the bean.
 */
package com.evderix.jcoplus.ipcview.bean;

public class EventPlayUrlBean {
    private String  fileName;
    private String  endTimeUTC;
    private String  vodUrl;

    private String beginTime;
    private String endTime;
    private String beginTimeUTC;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVodUrl() {
        return vodUrl;
    }

    public void setVodUrl(String vodUrl) {
        this.vodUrl = vodUrl;
    }

    public String getEndTimeUTC() {
        return endTimeUTC;
    }

    public void setEndTimeUTC(String endTimeUTC) {
        this.endTimeUTC = endTimeUTC;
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

    public String getBeginTimeUTC() {
        return beginTimeUTC;
    }

    public void setBeginTimeUTC(String beginTimeUTC) {
        this.beginTimeUTC = beginTimeUTC;
    }
}
