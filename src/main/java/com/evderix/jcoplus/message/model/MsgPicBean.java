/*
 * Mutable bean that ties an event id to its record snapshot URL and picture URL; fields start
 * null, and the accessors store and return values unchanged.
 */
package com.evderix.jcoplus.message.model;

public class MsgPicBean {
    private String eventId;

    private String recordSnapshotUrl;//图片地址

    private String picUrl;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getRecordSnapshotUrl() {
        return recordSnapshotUrl;
    }

    public void setRecordSnapshotUrl(String recordSnapshotUrl) {
        this.recordSnapshotUrl = recordSnapshotUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
