package com.evderix.jcoplus.constant;

/**
 * 播放视频类型.
 */
public enum VideoDataType {
    /**
     * 云存储.
     */
    CLOUD,

    /**
     * 回放（磁盘）.
     */
    DISK,

    /**
     * 实时监控IPC.
     */
    ONLINE_IPC,

    /**
     * 实时监控NVR.
     */
    ONLINE_NVR,

    /**
     * 闪短视频录像列表.
     */
    RECORD,

    /**
     * 单个事件.
     */
    CLOUD_SINGLE
}
