package cn.com.heaton.blelibrary.ble.utils;

/**
 * Stand-in for the BLE library's UuidUtils (cn.com.heaton.blelibrary): widens a 16-bit Bluetooth
 * UUID to the full 128-bit form on the Bluetooth base UUID.
 */
public class UuidUtils {

    public static String uuid16To128(String uuid16) {
        return "0000" + uuid16.toLowerCase() + "-0000-1000-8000-00805f9b34fb";
    }
}
