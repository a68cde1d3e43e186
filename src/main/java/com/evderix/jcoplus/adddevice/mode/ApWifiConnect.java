/*
 * Connects the phone to a device's own Wi-Fi hotspot through a network request, and on success
 * opens the activity that hands the home Wi-Fi SSID and password on. Only one callback is held at
 * a time, in a static field: each connect call first unregisters the previous one, and losing the
 * network unregisters it again. unregister also releases any network the process is bound to, so
 * it serves as the cleanup step when pairing ends.
 */
package com.evderix.jcoplus.adddevice.mode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evderix.jcoplus.adddevice.wifiapdevice.ApDeviceConnectActivity;
import com.evderix.jcoplus.app.JcoApplication;

public class ApWifiConnect {
    /**
     * Null whenever no request is registered; unregister relies on this to avoid unregistering the
     * same callback twice.
     */
    private static ConnectivityManager.NetworkCallback networkCallback;//网络回调

    public static void apWifiNetWorkConnect(Activity activity, String mProductKey, String mDeviceName, String mWifiSsid, String mWifiPwd, boolean mIsConnect) {
        //注销连接热点wifi的网络回调
        unregister();
        //设置wifi信息
        if (!TextUtils.isEmpty(mProductKey) && !TextUtils.isEmpty(mDeviceName)) {
            //设置wifi信息
            final WifiNetworkSpecifier wifiNetworkSpecifier = new WifiNetworkSpecifier.Builder()
                    .setSsid(mProductKey)//wifi名字
                    .setWpa2Passphrase(mDeviceName)//wifi密码
                    .build();
            // Removing NET_CAPABILITY_INTERNET lets a hotspot without internet access satisfy the
            // request; a default request includes that capability and would only match networks
            // that provide it.
            final NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(wifiNetworkSpecifier)
                    .build();
            final ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            //进行wifi连接
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // When the hotspot becomes available, the connect activity starts with the
                    // home network SSID and password as the wifi_ssid and wifi_pwd extras.
                    if (mIsConnect) {
                        Intent intent = new Intent(activity, ApDeviceConnectActivity.class);
                        intent.putExtra("wifi_ssid", mWifiSsid);
                        intent.putExtra("wifi_pwd", mWifiPwd);
                        activity.startActivity(intent);
                    }
                }

                @Override
                public void onLost(Network network) {//网络丢失，认为是绑定结束
                    unregister();
                }

                @Override
                public void onUnavailable() {
                }
            };

            //取消注册
            if (mIsConnect) {
                // Callbacks are delivered on the main looper, so onAvailable starts the activity
                // from the UI thread.
                connectivityManager.requestNetwork(request, networkCallback, new Handler(Looper.getMainLooper()));
            } else {
                // 回调未注册过，不能交给系统注销
                networkCallback = null;
                unregister();
            }
        }
    }

    /**
     * 取消注册
     */
    public static void unregister() {
        // Uses the application context rather than the activity, so cleanup still works after the
        // activity that registered the callback has gone.
        if (networkCallback != null) {
            ((ConnectivityManager) JcoApplication.get()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        unbindDeviceWifi();
    }

    /**
     * 断开wifi设备，释放请求的网络
     */
    public static void unbindDeviceWifi() {
        // bindProcessToNetwork exists from API 23; passing null returns the process's traffic to
        // the system default network.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ConnectivityManager manager = (ConnectivityManager) JcoApplication.get().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                manager.bindProcessToNetwork(null);
            }
        }
    }
}
