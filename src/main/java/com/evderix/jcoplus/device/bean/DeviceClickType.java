package com.evderix.jcoplus.device.bean;

/**
 * These constants carry no value of their own, so reordering them changes ordinal().
 */
public enum DeviceClickType {
    PASSENGER,//插件
    ALARM,//警报
    CLOUD,//存储
    SHARE,//分享
    SETTING,//设置
    REFRESH,//刷新
    HELP,//帮助页面
    UPGRADING,//升级中

    ALL,//全部，设备列表用于页面顺序切换
    ;

}
