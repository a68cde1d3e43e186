package com.evderix.jcoplus.message.model;

import com.evderix.jcoplus.message.util.AlarmMessageUtil;

import java.io.Serializable;

/**
 * One device message of the message center (/message/center/query/push/message). title is the
 * alarm text ("一键呼叫" for calls, with the call state in body); extData.extParam carries the
 * event id and the numeric alarm type of an alarm.
 */
public class DeviceNewMessage {
    private String iotId;
    private String title;
    private String body;
    private long gmtCreate;
    private ExtData extData;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public ExtData getExtData() {
        return extData;
    }

    public void setExtData(ExtData extData) {
        this.extData = extData;
    }

    public String getEventId() {
        return extData == null || extData.getExtParam() == null ? null : extData.getExtParam().getEventId();
    }

    /**
     * The type named by the message's title text.
     */
    public PushMsgType getPushMsgType() {
        return AlarmMessageUtil.getInstance().getPushMsgType(title);
    }

    public static class ExtData implements Serializable {
        private ExtParam extParam;

        public ExtParam getExtParam() {
            return extParam;
        }

        public void setExtParam(ExtParam extParam) {
            this.extParam = extParam;
        }
    }

    /**
     * The alarm's event id and its numeric type (alarmType, with subType read for type 0).
     */
    public static class ExtParam implements Serializable {
        private String eventId;
        private int alarmType;
        private int subType;

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public int getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(int alarmType) {
            this.alarmType = alarmType;
        }

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public PushMsgType getPushMsgType() {
            return AlarmMessageUtil.getInstance().getPushMsgType(alarmType, subType);
        }
    }
}
