package com.evderix.jcoplus.ipcview.enums;

/**
 * Non-negative values are lifecycle states and negative values are failure states.
 */
public enum MediaState {

    IDLE(0),  //初始化，或者stop操作完成时处于该状态
    STARTING(1),  //调用start过程，还未回调状态时，处于该状态
    STARTED(2),  //start操作完成时处于该状态
    RUNNING(3), //拿到数据并成功渲染时处于该状态
    PAUSE(4), //暂停
    STOPPING(5),  //调用stop过程尚未完成时处于该状态
    STOPPED(6),  //stop操作完成时处于该状态
    END(7),  // 结束，播放结束时

    START_FAIL(-1),  //start操作失败
    STOP_FAIL(-2),  //stop操作失败
    TIME_OUT(-3),  // 超时
    DIS_CONNECTED(-4),  // 通道断开
    OTHER_ERROR(-5),  // 其他错误
    OFFLINE(-6),  // 设备离线

    AUDIO_DIS_CONNECTED(-7),  // 通道断开

    TALK_DIS_CONNECTED(-8),
    ;


    /**
     * Package-private with no getter, so only code in this package reads it.
     */
    int mValue;

    MediaState(int value) {
        mValue = value;
    }
}
