/*
 * Lists the eight share permissions with codes 1 to 8, the same codes the managers write into
 * PermissionDataBean and the share strings. getValue gives the code, and getSharePermission maps a
 * code back to its constant.
 */
package com.evderix.jcoplus.share.model;

/**
 * SharePermission
 */
public enum SharePermission {
    /**
     * 直播查看
     */
    LIVE_WATCH(1),
    /**
     * 直播对讲
     */
    LIVE_TALK(2),
    /**
     * 直播控制
     */
    LIVE_CONTROL(3),
    /**
     * 告警推送
     */
    ALARM_PUSH(4),
    /**
     * 设备设置
     */
    DEV_SETTINGS(5),
    /**
     * 云存储录影回放
     */
    CLOUD_RECORD(6),
    /**
     * SD卡录影回放
     */
    SD_CARD_RECORD(7),
    /**
     * 流量卡服务管理（包含查看和服务续费）
     */
    FLOW_SERVICE_MANAGE(8);


    private int value = 0;

    private SharePermission(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code outside 1 to 8, such as 0 or 9, falls back to LIVE_WATCH, so callers cannot tell an
     * unknown code from code 1.
     */
    public static SharePermission getSharePermission(int value) {
        switch (value) {
            case 1:
                return SharePermission.LIVE_WATCH;
            case 2:
                return SharePermission.LIVE_TALK;
            case 3:
                return SharePermission.LIVE_CONTROL;
            case 4:
                return SharePermission.ALARM_PUSH;
            case 5:
                return SharePermission.DEV_SETTINGS;
            case 6:
                return SharePermission.CLOUD_RECORD;
            case 7:
                return SharePermission.SD_CARD_RECORD;
            case 8:
                return SharePermission.FLOW_SERVICE_MANAGE;
            default:
                return SharePermission.LIVE_WATCH;
        }
    }
}
