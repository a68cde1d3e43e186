/*
 * Mutable pair of ints, an event interval and an event type, with plain getters and setters that
 * do no checks on either value.
 */
package com.evderix.jcoplus.setting.model;

public class TimeInterval {

    private int eventInterval;
    private int eventType;

    public int getEventInterval() {
        return eventInterval;
    }

    public void setEventInterval(int eventInterval) {
        this.eventInterval = eventInterval;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
