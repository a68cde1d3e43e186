package com.evderix.jcoplus.ipcview.bean;

/**
 * A PTZ preset point: its 1-based id, whether it is set (enable 1) and its name (packet).
 */
public class PresetBean {
    private int id;
    private int enable;
    private String packet;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getPacket() {
        return packet;
    }

    public void setPacket(String packet) {
        this.packet = packet;
    }
}
