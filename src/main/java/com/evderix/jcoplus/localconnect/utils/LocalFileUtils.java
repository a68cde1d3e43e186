/*
 * Builds file-system paths and RTSP addresses for devices reached over a local Wi-Fi connection,
 * and stores per-device settings in shared preferences. Each directory getter asks FileHelper for
 * a folder under the "local" key. getRecordThumbPathFromRecord maps a recording onto the thumbnail
 * folder by swapping those two directory prefixes. The device id is read from the current Wi-Fi
 * SSID. Each per-device setting is saved under a fixed prefix plus that id, so a getter only finds
 * what the matching setter wrote for the same id.
 */
package com.evderix.jcoplus.localconnect.utils;

import android.os.Build;
import android.text.TextUtils;

import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.file.FileHelper;

import java.io.File;

public class LocalFileUtils {

    // 本地：抓拍图片存储路径。
    public static String getSnapshotPath() {
        return FileHelper.getInstance().getSnapshotDir("local").getAbsolutePath();
    }

    // 本地：抓拍直播图片存储路径。
    public static String getSnapshotLocationPath() {
        return FileHelper.getInstance().getHotDir("local").getAbsolutePath();
    }

    // 本地：录像视频存储路径。
    public static String getRecordPath() {
        return FileHelper.getInstance().getRecordDir("local").getAbsolutePath();
    }

    // 本地：录像云路径。
    public static String getCloudPath() {
        return FileHelper.getInstance().getCloudRecordDir("local").getAbsolutePath();
    }

    // 本地：录像视频预览图片存储路径。
    public static String getRecordThumbPath() {
        return FileHelper.getInstance().getRecordThumbsDir("local").getAbsolutePath();
    }

    // 本地：设备缩略图存储路径。
    public static String getDeviceThumbPath(String deviceId) {
        // Returns null instead of a path when no id is given or the thumbnail folder is missing.
        // The file itself is not checked, so the returned path may name a file that has not been
        // written yet.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        File dirFile = FileHelper.getInstance().getDeviceThumbDir("local");
        if (dirFile == null || !dirFile.isDirectory()) {
            return null;
        }
        // Example: id cam01 gives <thumb dir>/cam01.jpg.
        return dirFile.getAbsolutePath() + File.separator + deviceId + ".jpg";
    }

    /**
     * Maps a recording to its thumbnail by replacing the record-folder prefix with the thumbnail
     * folder and .mp4 with .jpg, e.g. <record dir>/a.mp4 becomes <thumb dir>/a.jpg. String.replace
     * swaps every occurrence, and a null argument throws.
     */
    public static String getRecordThumbPathFromRecord(String videoPth) {
        String oldPath = LocalFileUtils.getRecordPath();
        String newPath = LocalFileUtils.getRecordThumbPath();
        videoPth = videoPth.replace(oldPath, newPath);
        return videoPth.replace(".mp4", ".jpg");
    }

    // 获取本地连接设备码流路径，API 17 及以下用子码流
    public static String getDevicePath(String deviceIp) {
        // No port is appended, so the RTSP default port applies. The stream chosen depends only on
        // the running Android API level, not on the device.
        int API = Build.VERSION.SDK_INT;

        if (API <= 17) {
            return "rtsp://" + deviceIp + "/stream2";
        } else {
            return "rtsp://" + deviceIp + "/stream1";
        }
    }

    // 本地设备ID
    public static String getLocalDeviceId() {

        String wifiName = NetworkUtil.getWifiSSID(JcoApplication.get());
        if (!TextUtils.isEmpty(wifiName)) {
            // Quote characters are stripped so that a quoted SSID still matches the marker.
            wifiName = wifiName.replaceAll("\"", "");
            // Any SSID containing the marker is accepted, and the id is everything after its first
            // six characters, e.g. HSIPC_1234 yields 1234. With no SSID or no marker the result is
            // null.
            if (wifiName.indexOf("HSIPC") >= 0) {
                return wifiName.substring(6);
            }
        }
        return null;
    }

    // 本地设备用户名
    public static String getDeviceUserName() {
        return "admin";
    }

    // 本地设备密码
    public static String getDevicePassword(String deviceId) {
        // There is no empty-id check here, so a null id still forms a key (ending in "null" by
        // string concatenation). When nothing was saved under the key, the default passed here is
        // returned.
        return (String) SharedPreferencesUtil.getSharedPreferences(
                "local_device_password_" + deviceId, "admin");
    }

    // 设置本地设备密码
    public static void setDevicePassword(String deviceId, String password) {
        SharedPreferencesUtil.setSharedPreferences(
                "local_device_password_" + deviceId, password);
    }

    // 设置设备是否有变焦
    public static void setDeviceHasZoom(String deviceId, boolean hasZoom) {
        // Empty ids are ignored, so no setting is ever stored under the bare key prefix.
        if (StringUtil.isEmpty(deviceId)) {
            return;
        }
        SharedPreferencesUtil.setSharedPreferences(
                "local_device_has_zoom_" + deviceId, hasZoom);
    }

    // 获取设备是否有变焦
    public static boolean getDeviceHasZoom(String deviceId) {
        if (StringUtil.isEmpty(deviceId)) {
            return false;
        }
        // The cast relies on the value under this key being a Boolean, which setDeviceHasZoom
        // writes. With nothing saved, the false default comes back.
        return (Boolean) SharedPreferencesUtil.getSharedPreferences(
                "local_device_has_zoom_" + deviceId, false);
    }

    // 设置设备是否有云台
    public static void setDeviceHasPtz(String deviceId, boolean hasPtz) {
        if (StringUtil.isEmpty(deviceId)) {
            return;
        }
        SharedPreferencesUtil.setSharedPreferences(
                "local_device_has_ptz_" + deviceId, hasPtz);
    }

    // 获取设备是否有云台
    public static boolean getDeviceHasPtz(String deviceId) {
        if (StringUtil.isEmpty(deviceId)) {
            return false;
        }
        return (Boolean) SharedPreferencesUtil.getSharedPreferences(
                "local_device_has_ptz_" + deviceId, false);
    }

    // 设置设备灯光模式
    public static void setDeviceLightMode(String deviceId, int lightMode) {
        if (StringUtil.isEmpty(deviceId)) {
            return;
        }
        SharedPreferencesUtil.setSharedPreferences(
                "local_device_light_mode_" + deviceId, lightMode);
    }

    // 获取设备灯光模式
    public static int getDeviceLightMode(String deviceId) {
        if (StringUtil.isEmpty(deviceId)) {
            return 0;
        }
        // The cast expects an Integer, as written by setDeviceLightMode. An empty id and an
        // unsaved mode both yield 0.
        return (Integer) SharedPreferencesUtil.getSharedPreferences(
                "local_device_light_mode_" + deviceId, 0);
    }

    // 设置设备版本信息
    public static void setDeviceVersionType(String deviceId, String versionType) {
        if (StringUtil.isEmpty(deviceId)) {
            return;
        }
        SharedPreferencesUtil.setSharedPreferences(
                "local_device_version_type_" + deviceId, versionType);
    }

    // 获取设备版本信息
    public static String getDeviceVersionType(String deviceId) {
        // An empty id gives null, whereas a valid id with nothing stored gives the default passed
        // below, so callers can tell the two cases apart.
        if (StringUtil.isEmpty(deviceId)) {
            return null;
        }
        return (String) SharedPreferencesUtil.getSharedPreferences(
                "local_device_version_type_" + deviceId, "");
    }

    // 保存设备音频上传端口号
    public static void setDeviceAudioPort(String deviceId, int port) {
        if (StringUtil.isEmpty(deviceId)) {
            return;
        }
        SharedPreferencesUtil.setSharedPreferences(
                "local_device_audio_port_" + deviceId, port);
    }

    // 设备音频上传端口号
    public static int getDeviceAudioPort(String deviceId) {
        // Returns 0 both for an empty id and when no port was saved, so callers cannot tell those
        // cases apart.
        if (StringUtil.isEmpty(deviceId)) {
            return 0;
        }
        return (Integer) SharedPreferencesUtil.getSharedPreferences(
                "local_device_audio_port_" + deviceId, 0);
    }
}
