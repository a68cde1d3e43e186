package com.evderix.jcoplus.localconnect.constant;

/**
 * Why the local password dialog is shown: to check the device password, to set a new one, or for
 * the password of the Wi-Fi station the device joins.
 */
public enum LocalCheckType {

    /**校验密码*/
    CHECK_PASSWORD,

    /**设置密码*/
    SET_PASSWORD,

    /**AP转STA的WiFi密码*/
    AP_STATION_PASSWORD,
}
