package com.evderix.jcoplus.receiver.jcopush;

/**
 * The content of a push message: which page to open, for which device, and extra parameters as a
 * JSON string.
 */
public class ContentBean {
    private String openPath;
    private String iotId;
    private String alarmType;
    private String extParams;

    public String getOpenPath() {
        return openPath;
    }

    public void setOpenPath(String openPath) {
        this.openPath = openPath;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getExtParams() {
        return extParams;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }
}
