// Stand-in for the alink SDK's error object: a code and a message.
package com.aliyun.alink.linksdk.tools;

public class AError {

    private int code;
    private String msg;

    public AError() {
    }

    public AError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
