package com.evderix.jcoplus.share.model;

/**
 * One event of a device, as the device's event list returns it; only its id is read.
 */
public class EventBean {
    private String eventId;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
