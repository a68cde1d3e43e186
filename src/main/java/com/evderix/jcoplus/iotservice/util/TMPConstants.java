package com.evderix.jcoplus.iotservice.util;

/**
 * tmp api 管理
 */
public class TMPConstants {
    /**
     * SD卡格式化
     */
    public static final String IDENTIFIER_FORMAT_STORAGE_MEDIUM = "FormatStorageMedium";
    /**
     * 重启
     */
    public static final String IDENTIFIER_REBOOT = "Reboot";

    /**
     * 开始ptz
     */
    public static final String IDENTIFIER_START_PTZ = "StartPTZAction";
    /**
     * 结束ptz
     */
    public static final String IDENTIFIER_STOP_PTZ = "StopPTZAction";

    /**
     * 录制列表查询接口
     */
    public static final String IDENTIFIER_QUERY_RECORD_LIST = "QueryRecordList";
}
