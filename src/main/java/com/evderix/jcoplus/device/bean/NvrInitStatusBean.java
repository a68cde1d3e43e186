package com.evderix.jcoplus.device.bean;

/**
 * One event of /thing/events/get. For the NVR's "InitStatus" event the body's status is 1 when the
 * NVR has finished initialising.
 */
public class NvrInitStatusBean {
    private String iotId;
    private String eventCode;
    private EventBody eventBody;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public EventBody getEventBody() {
        return eventBody;
    }

    public void setEventBody(EventBody eventBody) {
        this.eventBody = eventBody;
    }

    public static class EventBody {
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
