package com.evderix.jcoplus.message.model;

/**
 * The picture of one alarm event: the event's id and the picture URL.
 */
public class PictureBean {
    private String eventId;
    private String picUrl;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
