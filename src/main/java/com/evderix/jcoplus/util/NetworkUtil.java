/*
 * Static helpers that read the phone's Wi-Fi and connectivity state and derive values from it.
 * getWifiSSID, getWifiIp and getWifiHz choose between two platform paths by SDK level, because
 * older releases report the SSID through the active NetworkInfo extra info and newer ones through
 * WifiInfo. checkWifiMatch decides whether an SSID follows the device-hotspot naming rule, and
 * getWifiIp only returns an address when it does. The methods share no state: each asks the system
 * services again on every call.
 */
package com.evderix.jcoplus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.evderix.jcoplus.constant.NetworkStatusType;
import com.evderix.jcoplus.constant.WifiHzType;

import java.util.List;

public class NetworkUtil {
	/**
	 * 获取当前网络SSID
	 * @param context
	 * @return
	 */
	public static String getWifiSSID(Context context) {
		// Returns the SSID with its quote marks removed, or null when not on Wi-Fi, when the
		// platform reports "<unknown ssid>", or when any lookup throws.
		String ssid = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				if (wifiManager != null) {
					WifiInfo wi = wifiManager.getConnectionInfo();
					ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);//获得连接管理器
					manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
					if (!TextUtils.isEmpty(wi.getSSID()) && !"<unknown ssid>".equals(wi.getSSID()))
						ssid = wi.getSSID();

				}
			} else {
				ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = conMan.getActiveNetworkInfo();
				if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					if (activeNetInfo.getExtraInfo() != null && !"<unknown ssid>".equals(activeNetInfo.getExtraInfo())) {
						ssid = activeNetInfo.getExtraInfo();
					}
				}
			}
			if (ssid != null) {
				// WifiInfo reports names in quotes, so "\"Home\"" becomes "Home" here.
				return ssid.replaceAll("\"", "");
			}
		}catch (Exception e){};
		return ssid;
	}

	/**
	 * Returns a gateway-style address for a hotspot whose SSID passes checkWifiMatch, and null for
	 * a null context, a non-matching network or any exception.
	 */
	public static String getWifiIp(Context context) {
		if (null == context)
			return null;
		String result = null;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				if (wifiManager != null) {
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();

					if (checkWifiMatch(wifiInfo.getSSID())) {
						int ip = wifiInfo.getIpAddress();
						String strIp = intToIp(ip);
						result = strIp.substring(0, strIp.lastIndexOf(".")) + ".1";
					}
				}
			} else {
				ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = conMan.getActiveNetworkInfo();
				if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					if (checkWifiMatch(activeNetInfo.getExtraInfo())) {

						DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
						if (dhcpInfo == null) {
							return null;
						}
						// Below P the DHCP server address is preferred, and the last-octet-to-1
						// guess is only used when that address is zero.
						if (dhcpInfo.serverAddress != 0 && !StringUtil.getIpAddressByInt(dhcpInfo.serverAddress).equals("0.0.0.0")) {
							return StringUtil.getIpAddressByInt(dhcpInfo.serverAddress);
						} else {
							WifiInfo wifiInfo = wifiManager.getConnectionInfo();
							int ip = wifiInfo.getIpAddress();
							String strIp = intToIp(ip);
							result = strIp.substring(0, strIp.lastIndexOf(".")) + ".1";
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Looks up the configured network with the same networkId and returns its status field, or -1
	 * when no configured entry has that id.
	 */
	public static int getWIFIConnectState(Context context,WifiConfiguration wifiConfiguration){
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
		for (WifiConfiguration existingConfig : configuredNetworks) {
			if (existingConfig.networkId == wifiConfiguration.networkId) {
				return existingConfig.status;
			}
		}
		return -1;
	}

	/**
	 * Classifies the current link by channel frequency in MHz, read directly on newer SDKs or, on
	 * older ones, from the scan result whose SSID matches.
	 */
	public static WifiHzType getWifiHz(Context context){
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int frequency = 0;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			frequency = wifiInfo.getFrequency();
		} else {
			String SSID = wifiInfo.getSSID();
			if (SSID != null && SSID.length() > 2) {
				// Strips the surrounding quotes so the name can be compared with ScanResult.SSID,
				// which carries no quotes.
				SSID = SSID.substring(1, SSID.length() - 1);
				List<ScanResult> wifiList = wifiManager.getScanResults();
				for (ScanResult result : wifiList) {
					if (!TextUtils.isEmpty(result.SSID) && result.SSID.equals(SSID)) {
						frequency = result.frequency;
						break;
					}
				}
			}
		}

		//2.4G
		if (frequency > 2400 && frequency < 2500) {
			return WifiHzType.G_2_4;
		}
		//5G
		else if (frequency > 4900 && frequency < 5900) {
			return WifiHzType.G_5;
		}
		return WifiHzType.UNKNOWN;
	}

	/**
	 * 将得到的int类型的IP转换为String类型
	 *
	 * @param ip
	 * @return
	 */
	private static String intToIp(int ip) {
		// Builds dotted text lowest byte first, the byte order WifiInfo uses: 0x0101A8C0 becomes
		// 192.168.1.1.
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
				+ (ip >> 24 & 0xFF);
	}

	/**
	 * 检测wifi是否是IPC设备
	 *
	 * @return
	 */
	public static boolean checkWifiMatch(String ssid) {
		// True only when the unquoted SSID starts with a listed prefix and is exactly 12
		// characters, so "\"HSIPC1234567\"" matches and "HSIPC12" does not.
		if (TextUtils.isEmpty(ssid))
			return false;

		String newSSID = ssid.replaceAll("\"","");
		String ipcKey = "HSIPC";
		// The comma-separated key list currently yields the single prefix "HSIPC".
		String[] keys = ipcKey.split(",");
		for (String key : keys) {
			if (!TextUtils.isEmpty(key)) {
				if (newSSID.startsWith(key) && newSSID.length() == 12) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取网络状态：无网络、蜂窝、WIFI
	 *
	 * @param context
	 * @return
	 */
	public static NetworkStatusType getNetState(Context context) {
		// Stays NONE when there is no manager, no active network, the active network is
		// unavailable, or a lookup throws.
		NetworkStatusType net = NetworkStatusType.NONE;

		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo info = manager.getActiveNetworkInfo();
				boolean isConnect = false;
				if (info != null) {
					isConnect = info.isAvailable();
				}
				if (isConnect) {
					// A missing mobile radio gives null network info, which is treated as not
					// connected.
					NetworkInfo mobileInfo = manager.getNetworkInfo(
							ConnectivityManager.TYPE_MOBILE);
					NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
					NetworkInfo.State wifi = manager.getNetworkInfo(
							ConnectivityManager.TYPE_WIFI).getState();

					// Mobile is checked before Wi-Fi, so when both report CONNECTED the result is
					// G_2_3_4.
					if (mobile == NetworkInfo.State.CONNECTED) {
						net = NetworkStatusType.G_2_3_4;
					} else if (wifi == NetworkInfo.State.CONNECTED) {
						net = NetworkStatusType.WIFI;
					} else {
						net = NetworkStatusType.NONE;
					}
				}
			}
		} catch (Exception e) {}
		return net;
	}

	/**
	 * For a hotspot SSID containing "HSIPC", returns the SSID without its first six characters;
	 * any other SSID, or null, is returned as is.
	 */
	public static String getWifiMac(Context context) {
		String networkSSID = getWifiSSID(context);

		if (!TextUtils.isEmpty(networkSSID) && networkSSID.indexOf("HSIPC") >= 0) {
			return networkSSID.substring(6);
		}
		return networkSSID;
	}

	/**
	 * 获取WiFi Mac地址
	 * @return
	 */
	public static String getWifiMacAddress(Context context) {

		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null) {
			return null;
		}
		final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) {
			return null;
		}
		// A thrown exception from the platform call is treated the same as having no address and
		// yields null.
		String macAddress = null;
		try {
			macAddress = wifiInfo.getMacAddress();
		} catch (Exception ex) {
			macAddress = null;
		}
		return macAddress;
	}

	/**
	 * ping
	 * @param hostname
	 */
	public static void ping(final String hostname){
		// The command runs on a new background thread, so the method returns at once; the three
		// echo requests' exit code is only logged and exceptions are ignored.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Runtime runtime = Runtime.getRuntime();
				Process process = null;
				try {

					LogUtils.e("ping" + " -------------------" + "start");
					process = runtime.exec("ping -c 3 " + hostname);
					int result = process.waitFor();
					LogUtils.e("ping" + " ------------------" + result);
				} catch (Exception e) {
				}
			}
		}).start();
	}
}
