// Stand-in for the OpenAccount SDK's call result: the code (1 = success), the message the
// account service sent and the parsed payload.
package com.alibaba.sdk.android.openaccount.model;

public class Result<T> {

    public int code;
    public String message;
    public T data;

    public static <T> Result<T> result(int code, String message) {
        return result(code, message, null);
    }

    public static <T> Result<T> result(int code, String message, T data) {
        Result<T> result = new Result<T>();
        result.code = code;
        result.message = message;
        result.data = data;
        return result;
    }
}
