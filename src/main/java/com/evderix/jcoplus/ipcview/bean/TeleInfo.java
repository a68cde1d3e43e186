/*
 * Holds a single int receive value with a plain getter and setter.
 */
package com.evderix.jcoplus.ipcview.bean;

public class TeleInfo {

    private int receive;//是否接收

    public int getReceive() {
        return receive;
    }

    public void setReceive(int receive) {
        this.receive = receive;
    }
}
