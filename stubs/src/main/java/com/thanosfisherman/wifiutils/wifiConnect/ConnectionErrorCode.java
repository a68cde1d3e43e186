package com.thanosfisherman.wifiutils.wifiConnect;

/**
 * Stand-in for WifiUtils' connection error codes (com.thanosfisherman.wifiutils): why a connect
 * attempt failed.
 */
public enum ConnectionErrorCode {
    /** The network was not among the scan results. */
    DID_NOT_FIND_NETWORK_BY_SCANNING,
    /** Wi-Fi could not be turned on or the network could not be added or enabled. */
    COULD_NOT_CONNECT,
    /** The device did not join the network within the timeout. */
    TIMEOUT_OCCURRED
}
