/*
 * Wraps WifiManager and ConnectivityManager for the Wi-Fi steps of adding a device: switching
 * Wi-Fi on and off, scanning, checking connectivity, and building, saving, joining and removing
 * network configurations. Services are looked up through the application context on each call.
 * Every method that uses WifiManager does nothing, or returns null or false, when it is
 * unavailable. The pieces chain together: getWifiCipher yields the type that createWifiConfig
 * takes, and a configuration from isExist or createWifiConfig is what addNetWork and addNetWorkSm
 * accept.
 */
package com.evderix.jcoplus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wi-Fi helpers for joining a camera's hotspot or the home network while adding a device.
 */
public class WifiSupport {

    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    private static WifiManager wifi(Context context) {
        // Going through the application context keeps the service lookup independent of the
        // caller's activity.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isOpenWifi(Context context) {
        WifiManager manager = wifi(context);
        return manager != null && manager.isWifiEnabled();
    }

    public static void openWifi(Context context) {
        WifiManager manager = wifi(context);
        if (manager != null && !manager.isWifiEnabled()) {
            // The state changes only when it differs, so repeated calls are harmless no-ops.
            manager.setWifiEnabled(true);
        }
    }

    public static void closeWifi(Context context) {
        WifiManager manager = wifi(context);
        if (manager != null && manager.isWifiEnabled()) {
            manager.setWifiEnabled(false);
        }
    }

    public static void startScan(Context context) {
        WifiManager manager = wifi(context);
        if (manager != null) {
            // Only requests a scan; results arrive later, and getWifiScanResult returns whatever
            // list the system currently holds.
            manager.startScan();
        }
    }

    public static List<ScanResult> getWifiScanResult(Context context) {
        WifiManager manager = wifi(context);
        // A null result means no WifiManager, which is distinct from an empty scan list.
        return manager == null ? null : manager.getScanResults();
    }

    /**
     * True when the phone has a connected network.
     */
    public static boolean getNetworkConnectState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The cipher a scan result's capabilities string names.
     */
    public static WifiCipherType getWifiCipher(String capabilities) {
        // Checks run in order, so WEP is tested before WPA: [WEP][ESS] gives WEP,
        // [WPA2-PSK-CCMP][ESS] gives WPA, [ESS] gives NOPASS, and null or empty gives INVALID.
        if (capabilities == null || capabilities.isEmpty()) {
            return WifiCipherType.WIFICIPHER_INVALID;
        } else if (capabilities.contains("WEP")) {
            return WifiCipherType.WIFICIPHER_WEP;
        } else if (capabilities.contains("WPA") || capabilities.contains("WPA2") || capabilities.contains("WPS")
                || capabilities.contains("SAE")) {
            return WifiCipherType.WIFICIPHER_WPA;
        } else {
            return WifiCipherType.WIFICIPHER_NOPASS;
        }
    }

    /**
     * The saved configuration for ssid (with or without quotes), or null.
     */
    public static WifiConfiguration isExist(String ssid, Context context) {
        WifiManager manager = wifi(context);
        if (manager == null || ssid == null) {
            return null;
        }
        List<WifiConfiguration> configs = manager.getConfiguredNetworks();
        if (configs == null) {
            return null;
        }
        String quoted = "\"" + ssid + "\"";
        for (WifiConfiguration config : configs) {
            // Both the quoted and the bare form are compared, so the ssid Cam1 matches a saved
            // entry stored either with or without surrounding quotes.
            if (quoted.equals(config.SSID) || ssid.equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    public static WifiConfiguration createWifiConfig(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        // The bit sets are cleared up front so that only the options set below for the chosen
        // cipher remain.
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // The SSID and keys are wrapped in double quotes, the form WifiConfiguration uses for
        // plain text as opposed to hex.
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipherType.WIFICIPHER_WEP) {
            config.hiddenSSID = true;
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            // Transmit key index 0 points at the key stored in slot 0 just above.
            config.wepTxKeyIndex = 0;
        } else if (type == WifiCipherType.WIFICIPHER_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            config.status = WifiConfiguration.Status.ENABLED;
        } else {
            // NOPASS and INVALID both end up as an open network with key management NONE and no
            // key.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    /**
     * Saves the configuration and switches to it.
     */
    public static void addNetWork(WifiConfiguration config, Context context) {
        WifiManager manager = wifi(context);
        if (manager == null || config == null) {
            return;
        }
        // A configuration that already has a network id, such as one from isExist, is reused;
        // otherwise it is added and the id that addNetwork returns is used.
        int netId = config.networkId >= 0 ? config.networkId : manager.addNetwork(config);
        // Disconnecting first, enabling with attemptConnect true (which disables other networks),
        // then reconnecting pushes the phone onto the chosen network.
        manager.disconnect();
        manager.enableNetwork(netId, true);
        manager.reconnect();
    }

    /**
     * Saves the configuration and enables it without dropping the current connection first.
     */
    public static void addNetWorkSm(WifiConfiguration config, Context context) {
        WifiManager manager = wifi(context);
        if (manager == null || config == null) {
            return;
        }
        int netId = config.networkId >= 0 ? config.networkId : manager.addNetwork(config);
        // Only enableNetwork is called here, with no disconnect or reconnect, so the current link
        // is left for the system to replace.
        manager.enableNetwork(netId, true);
    }

    public static void removeNetwork(String ssid, Context context) {
        WifiManager manager = wifi(context);
        WifiConfiguration config = isExist(ssid, context);
        if (manager != null && config != null) {
            // Removes the saved entry found by isExist and persists the change; nothing happens
            // when the SSID is not saved.
            manager.removeNetwork(config.networkId);
            manager.saveConfiguration();
        }
    }
}
