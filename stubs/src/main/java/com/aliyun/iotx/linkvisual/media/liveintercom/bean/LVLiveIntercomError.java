// Stand-in for LinkVisual's intercom error report: code and message.
package com.aliyun.iotx.linkvisual.media.liveintercom.bean;

public class LVLiveIntercomError {

    private final int code;
    private final String message;

    public LVLiveIntercomError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
