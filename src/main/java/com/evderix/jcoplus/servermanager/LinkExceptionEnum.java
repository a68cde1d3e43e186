package com.evderix.jcoplus.servermanager;

/**
 * ELINKERROR covers every failure not matched to one of the other three.
 */
public enum LinkExceptionEnum {
    //连接异常拒绝
    ECONNREFUSED,
    //网络不可达
    ENETUNREACH,
    // 请求超时
    ETIMEDOUT,
    // 其他连接错误
    ELINKERROR
}
