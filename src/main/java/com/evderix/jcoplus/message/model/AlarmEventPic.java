/*
 * Plain mutable record of one alarm event and its picture: event id, local and UTC time strings,
 * picture id, event type code, file name and two image URLs. Each getter returns exactly what its
 * setter stored, with no parsing or checks, so the strings default to null.
 */
package com.evderix.jcoplus.message.model;

public class AlarmEventPic {
    //事件ID
    private String eventId;

    private String eventTime;

    private String eventPicId;//图片id

    private String recordSnapshotUrl;//图片地址
    /**
     * Raw int code with no range check; it is 0 when never set, unlike the String fields, which
     * stay null.
     */
    private int eventType;
    private String eventTimeUTC;//时间utc

    private String eventFileName;//事件文件名
    /**
     * Kept apart from recordSnapshotUrl; both are plain strings and neither is derived from the
     * other.
     */
    private String picUrl;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventPicId() {
        return eventPicId;
    }

    public void setEventPicId(String eventPicId) {
        this.eventPicId = eventPicId;
    }

    public String getRecordSnapshotUrl() {
        return recordSnapshotUrl;
    }

    public void setRecordSnapshotUrl(String recordSnapshotUrl) {
        this.recordSnapshotUrl = recordSnapshotUrl;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getEventTimeUTC() {
        return eventTimeUTC;
    }

    public void setEventTimeUTC(String eventTimeUTC) {
        this.eventTimeUTC = eventTimeUTC;
    }

    public String getEventFileName() {
        return eventFileName;
    }

    public void setEventFileName(String eventFileName) {
        this.eventFileName = eventFileName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
