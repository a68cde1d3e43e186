/*
 * Holds one alarm message and derives what the alarm views show from it: a type, that type's
 * display text, a read flag and the second within the day. The numeric type in extData wins over
 * matching the title text through AlarmMessageUtil. getTypeText passes the resolved type to
 * AlarmMessageUtil.getAlarmType.
 */
package com.evderix.jcoplus.message.model;

import com.evderix.jcoplus.message.util.AlarmMessageUtil;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One alarm message of a device (/message/center/query/push/message). The alarm's type comes from
 * extData.extParam when present, else from the title text. recordSnapshotUrl and recordSdUrl are
 * filled by the app from the event's pictures.
 */
public class MsgAlarmBean implements Serializable {
    private long id;
    private String keyId;
    private String iotId;
    private String title;
    private String body;
    private long gmtCreate;
    private int isRead;
    private DeviceNewMessage.ExtData extData;
    private String recordSdUrl;
    private String recordSnapshotUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Seconds from local midnight to the alarm time, the position of the alarm on a day's time
     * line.
     */
    public int getTimeInDay() {
        // Uses the phone's default time zone, so the same alarm can land on a different second
        // elsewhere. Example: 09:30:15 local gives 9*3600 + 30*60 + 15 = 34215.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(gmtCreate);
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60
                + calendar.get(Calendar.SECOND);
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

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

    /**
     * Any value other than 1, including the default 0, reads as unread.
     */
    public boolean getIsRead() {
        return isRead == 1;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public DeviceNewMessage.ExtData getExtData() {
        return extData;
    }

    public void setExtData(DeviceNewMessage.ExtData extData) {
        this.extData = extData;
    }

    public String getRecordSdUrl() {
        return recordSdUrl;
    }

    public void setRecordSdUrl(String recordSdUrl) {
        this.recordSdUrl = recordSdUrl;
    }

    public String getRecordSnapshotUrl() {
        return recordSnapshotUrl;
    }

    public void setRecordSnapshotUrl(String recordSnapshotUrl) {
        this.recordSnapshotUrl = recordSnapshotUrl;
    }

    public String getEventId() {
        // Returns null when extData or its extParam is missing, so a message typed only by its
        // title has no event id.
        return extData == null || extData.getExtParam() == null ? null : extData.getExtParam().getEventId();
    }

    public PushMsgType getPushMsgType() {
        // The numeric type is used only when both extData and its extParam are present.
        if (extData != null && extData.getExtParam() != null) {
            return extData.getExtParam().getPushMsgType();
        }
        return AlarmMessageUtil.getInstance().getPushMsgType(title);
    }

    public String getTypeText() {
        return AlarmMessageUtil.getAlarmType(getPushMsgType());
    }
}
