/*
 * Holds one JCP command with its message number, command type, text and listener; state starts at
 * INIT and the enum names SEND and RESULT as later stages.
 */
package com.evderix.jcoplus.lan.bean;

import com.evderix.jcoplus.lan.utils.LanPlayer;

public class LanJcp {
    public enum STATE {
        INIT, SEND, RESULT
    }

    public final int what;
    public final int cmdType;//存储发送的指令类型
    public STATE state = STATE.INIT;
    public final String cmd;
    public LanPlayer.JcpListener listener;

    public LanJcp(int what, int cmdType, String cmd, LanPlayer.JcpListener listener) {
        this.what = what;
        this.cmdType = cmdType;
        this.cmd = cmd;
        this.listener = listener;
    }
}
