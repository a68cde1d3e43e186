package com.evderix.jcoplus.ipcview.bean;

/**
 * 4G signal of a device: SIM ICCID, carrier name and the signal-strength image resource shown for it.
 */
public class G4DeviceSignalVO {
    private String iccid;
    private String operator;
    private int signal;

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }
}
