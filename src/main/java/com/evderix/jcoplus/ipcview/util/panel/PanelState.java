package com.evderix.jcoplus.ipcview.util.panel;

public enum PanelState {
    OK,//通道能用
    EXCEPTION,//请求失败或解析异常
    ALI_ERROR,//阿里数据错误
    /**
     * The device answered, but neither with the success marker nor as an unknown command.
     */
    DEVICE_ERROR,
    DEVICE_NO_SUPPORT,//通道返回消息，设备暂不支持
}
