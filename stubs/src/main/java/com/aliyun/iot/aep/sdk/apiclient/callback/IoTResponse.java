// Stand-in for an IoT cloud API response: code (200 = success), data (org.json JSONObject/JSONArray,
// String, Boolean or null; on failure the message String) and messages.
package com.aliyun.iot.aep.sdk.apiclient.callback;

public class IoTResponse {

    private final int code;
    private final Object data;
    private final String message;
    private final String localizedMsg;

    public IoTResponse(int code, Object data, String message, String localizedMsg) {
        this.code = code;
        this.data = data;
        this.message = message;
        this.localizedMsg = localizedMsg;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getLocalizedMsg() {
        return localizedMsg;
    }
}
