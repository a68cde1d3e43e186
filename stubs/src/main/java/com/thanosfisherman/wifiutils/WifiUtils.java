/*
 * On Android 10 and up, for apps targeting it, WifiManager will not turn Wi-Fi on or add or enable
 * a network, so there start() fails with COULD_NOT_CONNECT unless the scan check fails first;
 * WifiUtils itself joins on those versions through a network request.
 */
package com.thanosfisherman.wifiutils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;

import java.util.List;

/**
 * Stand-in for WifiUtils (com.thanosfisherman.wifiutils): joins a Wi-Fi network through Android's
 * WifiManager. start() turns Wi-Fi on if needed, looks the network up in the scan results, adds and
 * enables it, then checks the connection info every 500 ms until the device is on that network
 * (success) or the timeout passes (failed). Results are delivered on the main thread.
 */
public final class WifiUtils {

    private static final long CHECK_INTERVAL_MS = 500;

    private final WifiManager wifiManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String ssid;
    private String password;
    private TypeEnum type;
    private String bssid;
    private long timeoutMs = 30000;
    private ConnectionSuccessListener listener;

    private WifiUtils(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiUtils withContext(Context context) {
        return new WifiUtils(context);
    }

    public WifiUtils connectWith(String ssid, String password, TypeEnum type, String bssid) {
        this.ssid = ssid;
        this.password = password;
        this.type = type;
        this.bssid = bssid;
        return this;
    }

    public WifiUtils setTimeout(long timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public WifiUtils onConnectionResult(ConnectionSuccessListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * @param matchScanResultSsid only connect when the network is in the scan results
     * @param ignoreBssid         join by SSID alone, not bound to the given BSSID
     */
    public void start(boolean matchScanResultSsid, boolean ignoreBssid) {
        if (wifiManager == null || (!wifiManager.isWifiEnabled() && !wifiManager.setWifiEnabled(true))) {
            fail(ConnectionErrorCode.COULD_NOT_CONNECT, false);
            return;
        }
        boolean found = false;
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (ssid.equals(result.SSID) && (ignoreBssid || bssid == null || bssid.equalsIgnoreCase(result.BSSID))) {
                    found = true;
                    break;
                }
            }
        }
        if (matchScanResultSsid && !found) {
            fail(ConnectionErrorCode.DID_NOT_FIND_NETWORK_BY_SCANNING, false);
            return;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (!ignoreBssid && bssid != null) {
            config.BSSID = bssid;
        }
        if (type == TypeEnum.PSK) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        int networkId = wifiManager.addNetwork(config);
        if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
            fail(ConnectionErrorCode.COULD_NOT_CONNECT, found);
            return;
        }
        wifiManager.reconnect();
        final boolean scanResultSsid = found;
        final long deadline = System.currentTimeMillis() + timeoutMs;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isConnected()) {
                    if (listener != null) {
                        listener.success();
                    }
                } else if (System.currentTimeMillis() >= deadline) {
                    fail(ConnectionErrorCode.TIMEOUT_OCCURRED, scanResultSsid);
                } else {
                    handler.postDelayed(this, CHECK_INTERVAL_MS);
                }
            }
        });
    }

    private boolean isConnected() {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info != null && ("\"" + ssid + "\"").equals(info.getSSID());
    }

    private void fail(ConnectionErrorCode code, boolean scanResultSsid) {
        handler.post(() -> {
            if (listener != null) {
                listener.failed(code, scanResultSsid);
            }
        });
    }
}
