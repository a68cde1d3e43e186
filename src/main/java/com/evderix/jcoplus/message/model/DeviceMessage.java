package com.evderix.jcoplus.message.model;

/**
 * The newest alarm summary of one device in the message list: the device, when the alarm came
 * (ms, 0 for none), its type and whether it was read (1).
 */
public class DeviceMessage {
    private String iotId;
    private long gmtCreate;
    private int isRead;
    private PushMsgType pushMsgType;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public PushMsgType getPushMsgType() {
        return pushMsgType;
    }
}
