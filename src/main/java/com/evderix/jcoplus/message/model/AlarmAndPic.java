/*
 * Serializable holder that pairs one event id with two image addresses, a picture URL and a record
 * snapshot URL. It has only getters and setters, so every field stays null until it is set.
 */
package com.evderix.jcoplus.message.model;

import java.io.Serializable;

public class AlarmAndPic implements Serializable {
    //事件ID
    private String eventId;
    private String picUrl;
    private String recordSnapshotUrl;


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
