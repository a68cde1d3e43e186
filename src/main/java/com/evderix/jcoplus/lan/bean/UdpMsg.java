/*
 * One queued UDP command for a device: LanHelper keys its queue by id, uses what as the timeout
 * message number, and moves state through INIT, WAIT, SEND and RESULT.
 */
package com.evderix.jcoplus.lan.bean;

import com.evderix.jcoplus.lan.utils.LanHelper;

public class UdpMsg {
    public enum STATE {
        INIT, WAIT, SEND, RESULT
    }

    public final int what;
    public final int cmdType;//存储发送的指令类型
    public STATE state = STATE.INIT;
    public final String id;
    public final String msg;
    public LanHelper.Listener listener;

    public UdpMsg(int what, int cmdType, String id, String msg, LanHelper.Listener listener) {
        this.what = what;
        this.cmdType=cmdType;
        this.id = id;
        this.msg = msg;
        this.listener = listener;
    }
}
