/*
 * A mutable holder of an iccid, a device id and two flags, built either empty or fully through the
 * four-argument constructor.
 */
package com.evderix.jcoplus.device.bean;

public class OfflineFlowBean {
    private String iccid;
    private boolean hasFlow;
    private String deviceId;
    private boolean h5;

    /**
     * Leaves both strings null and both flags false, to be filled through the setters.
     */
    public OfflineFlowBean(){

    }

    public OfflineFlowBean(String iccid, boolean hasFlow, String deviceId, boolean h5){
        this.iccid = iccid;
        this.hasFlow = hasFlow;
        this.deviceId = deviceId;
        this.h5 = h5;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    /**
     * Boolean getters use the is-prefix form, which gives isHasFlow for the hasFlow field.
     */
    public boolean isHasFlow() {
        return hasFlow;
    }

    public void setHasFlow(boolean hasFlow) {
        this.hasFlow = hasFlow;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isH5() {
        return h5;
    }

    public void setH5(boolean h5) {
        this.h5 = h5;
    }
}
