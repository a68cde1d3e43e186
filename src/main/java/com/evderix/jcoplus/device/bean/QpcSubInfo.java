/*
 * Holds three independent IoT id strings, each null until set, with no rule linking them.
 */
package com.evderix.jcoplus.device.bean;

public class QpcSubInfo {

    /**
     * subIotId : xxxxxxxxxxxxxxxxxxx
     * gunIotId : xxxxxxxxxxxxxxxxxxx
     * ballIotId : xxxxxxxxxxxxxxxxxxx
     */

    private String subIotId;
    /**
     * Set and read separately; nothing checks that these ids differ or that subIotId is set
     * alongside them.
     */
    private String gunIotId;
    private String ballIotId;

    public String getSubIotId() {
        return subIotId;
    }

    public void setSubIotId(String subIotId) {
        this.subIotId = subIotId;
    }

    public String getGunIotId() {
        return gunIotId;
    }

    public void setGunIotId(String gunIotId) {
        this.gunIotId = gunIotId;
    }

    public String getBallIotId() {
        return ballIotId;
    }

    public void setBallIotId(String ballIotId) {
        this.ballIotId = ballIotId;
    }
}
