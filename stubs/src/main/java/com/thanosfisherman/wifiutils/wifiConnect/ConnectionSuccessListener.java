package com.thanosfisherman.wifiutils.wifiConnect;

/**
 * Stand-in for WifiUtils' connect result listener (com.thanosfisherman.wifiutils). failed also
 * tells whether the network was seen in the scan results.
 */
public interface ConnectionSuccessListener {

    void success();

    void failed(ConnectionErrorCode errorCode, boolean scanResultSsid);
}
