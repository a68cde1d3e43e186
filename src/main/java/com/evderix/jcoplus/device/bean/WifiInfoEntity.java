package com.evderix.jcoplus.device.bean;

import com.google.gson.Gson;

/**
 * A Wi-Fi network and its password, as remembered for device setup.
 */
public class WifiInfoEntity {
    private String ssid;
    private String password;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
