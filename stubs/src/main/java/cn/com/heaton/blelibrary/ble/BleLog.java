package cn.com.heaton.blelibrary.ble;

import android.util.Log;

/**
 * Stand-in for the BLE library's logger (cn.com.heaton.blelibrary): error-level logs, written when
 * the options turn BLE logging on.
 */
public class BleLog {

    static boolean enabled = true;

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
