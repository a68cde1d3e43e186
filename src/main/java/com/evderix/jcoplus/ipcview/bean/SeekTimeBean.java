/*
 * Inclusive start-to-end range of int times.
 */
package com.evderix.jcoplus.ipcview.bean;

public class SeekTimeBean {

    public int startTime;
    public int endTime;

    public SeekTimeBean(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Both ends count: for 10..20, inTime(10) and inTime(20) are true and inTime(21) is false.
     */
    public boolean inTime(int intTime) {
        return startTime <= intTime && intTime <= endTime;
    }
}
