/*
 * Holds either a time string or an alarm message: each constructor sets one field and leaves the
 * other null.
 */
package com.evderix.jcoplus.message.model;

public class MsgExpandBean {
    public String time;
    public MsgAlarmBean msg;

    public MsgExpandBean(String time) {
        this.time = time;
    }

    public MsgExpandBean(MsgAlarmBean msg) {
        this.msg = msg;
    }
}
