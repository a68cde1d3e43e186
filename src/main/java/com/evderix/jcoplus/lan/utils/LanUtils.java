/*
 * Small helpers for LAN devices: parsing a semicolon-separated key=value string, building RTSP
 * stream URLs, reading and saving device passwords, and pushing a firmware file over a raw TCP
 * connection.
 */
package com.evderix.jcoplus.lan.utils;

import android.text.TextUtils;

import com.evderix.jcoplus.lan.bean.LanDevBean;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class LanUtils {
    /**
     * Entries without '=' or starting with it are skipped, a value keeps only the text up to a
     * second '=', and a repeated key keeps its last value; e.g. "a=1;b=;c;d=2=3" gives a=1, b
     * empty and d=2.
     */
    public static Map<String, String> parseJcp(String jcp) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(jcp)) {
            return map;
        }
        String[] list = jcp.split(";");
        for (String l : list) {
            if (l.indexOf("=") > 0) {
                String[] kv = l.split("=");
                map.put(kv[0].trim(), kv.length > 1 ? kv[1].trim() : "");
            }
        }
        return map;
    }

    public static boolean isEnable(Map<String, String> map, String key) {
        // Only the exact string "1" counts as enabled; a missing key gives false.
        return "1".equals(map.get(key));
    }

    public static String getRtsp(String ip, int id) {
        return "rtsp://" + ip + "/stream" + id;
    }

    public static String getPwd(LanDevBean devBean) {
        if (TextUtils.isEmpty(devBean.pwd)) {
            return "admin";
        }
        // Drops every fourth character, e.g. "abcdefgh" becomes "abcefg"; an empty stored password
        // falls back to the literal default.
        return devBean.pwd.replaceAll("(.{3}).", "$1");
    }

    public static void setPwd(LanDevBean devBean, String pwd) {
        //此设备唯一码
        LocalFileUtils.setDevicePassword(devBean.id, pwd);
    }

    public static boolean upgrade(String ip, int port, File file) {
        Socket socket = null;
        FileInputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            socket = new Socket(ip, port);
            inputStream = new FileInputStream(file);
            outputStream = socket.getOutputStream();
            // The file is streamed as raw bytes in 64 KiB chunks with no header; true means every
            // byte was written, not that the device accepted it.
            byte[] buffer = new byte[64 * 1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                outputStream.flush();
            }
            return true;
        } catch (Exception e) {
            LogUtils.i("upgrade:" + e.getMessage());
            return false;
        } finally {
            // Each close has its own try, so one failure cannot skip the others.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
            }
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
