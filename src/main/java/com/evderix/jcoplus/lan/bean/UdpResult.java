/*
 * A parsed device reply: success flag, device id, sender IP, and the text between the status
 * marker and the ID line.
 */
package com.evderix.jcoplus.lan.bean;

public class UdpResult {
    public boolean success;
    public String id;
    public String ip;
    public String data;

    public UdpResult() {
    }

    public UdpResult(boolean success, String id, String ip, String data) {
        this.success = success;
        this.id = id;
        this.ip = ip;
        this.data = data;
    }
}
