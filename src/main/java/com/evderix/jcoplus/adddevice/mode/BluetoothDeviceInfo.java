package com.evderix.jcoplus.adddevice.mode;

/**
 * What a camera answers over Bluetooth after taking the Wi-Fi settings: its product key (pk)
 * and device name (dn), empty until it has joined the network.
 */
public class BluetoothDeviceInfo {
    private String pk;
    private String dn;

    public String getPk() {
        return pk;
    }

    public String getDn() {
        return dn;
    }
}
