package com.thanosfisherman.wifiutils;

/**
 * Stand-in for WifiUtils' security types (com.thanosfisherman.wifiutils): PSK is WPA/WPA2 with a
 * pre-shared key.
 */
public enum TypeEnum {
    PSK
}
