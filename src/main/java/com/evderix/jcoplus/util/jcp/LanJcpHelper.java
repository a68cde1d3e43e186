/*
 * Sends a command text to a LAN device at its IP and RTSP port through the native SearchDev call,
 * then reports the parsed reply to a JcpListener. Each send runs the blocking call on a new thread
 * and posts the result to a handler bound to the main looper, so listeners run on the main thread.
 * The two-argument send uses the listener given at construction.
 */
package com.evderix.jcoplus.util.jcp;

import android.os.Handler;
import android.os.Looper;

import com.evderix.jcoplus.jcoplayer.jni.SearchDev;
import com.evderix.jcoplus.lan.bean.LanDevBean;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.log.WLog;

public class LanJcpHelper implements JcpProxy {
    private final String ip;
    private final int port;
    private final JcpListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LanJcpHelper(LanDevBean devBean, JcpListener listener) {
        this.ip = devBean == null ? "" : devBean.ip;
        // A null bean gives port 554, and 554 is also passed to DataUtil.convertToInt as the
        // fallback for the port text.
        this.port = devBean == null ? 554 : DataUtil.convertToInt(devBean.rtspPort, 554);
        this.listener = listener;
    }

    @Override
    public void sendJCPCmd(int cmdId, String cmd) {
        sendJCPCmd(cmdId, cmd, listener);
    }

    @Override
    public void sendJCPCmd(int cmdId, String cmd, JcpListener listener) {
        if (WLog.LOG) {
            WLog.log(3, true, "LanJcpHelper", 3, "ip=" + ip + " cmd=" + cmd);
        }
        new Thread(() -> {
            final String resp = new SearchDev().sendJcp(ip, port, cmd);
            if (WLog.LOG) {
                WLog.log(4, false, "LanJcpHelper", 4, "c=" + cmd + " result=" + resp);
            }
            boolean isSuccess = false;
            String ret = "no such command";
            // substring(9) removes the nine characters of "[Success]", so "[Success]ok" yields
            // "ok"; an "[Error]" reply loses its seven-character prefix and stays a failure.
            if (resp != null && resp.startsWith("[Success]")) {
                ret = resp.substring(9);
                isSuccess = true;
            } else if (resp != null && resp.startsWith("[Error]")) {
                ret = resp.substring(7);
            } else if (resp == null || !(resp.contains("no such command") || resp.contains("no such cmd"))) {
                ret = null;
            }
            boolean finalIsSuccess = isSuccess;
            final String finalRet = ret;
            handler.post(() -> listener.onResult(cmdId, finalIsSuccess, finalRet));
        }).start();
    }
}
