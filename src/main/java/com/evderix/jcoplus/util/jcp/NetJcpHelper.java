/*
 * Sends a command text to a cloud device found by iotId through IPCManager, then turns the
 * asynchronous reply into a JcpListener callback. The reply gives a boolean flag and a payload. A
 * false flag carries an AError, whose code and message are taken. A true flag carries JSON, whose
 * code and data.result are parsed. The listener sees success only when the flag is true, the JSON
 * code is 200 and the result contains "[Success]". No thread switch is made here, so the listener
 * runs on whatever thread delivers the device callback.
 */
package com.evderix.jcoplus.util.jcp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tools.AError;
import com.evderix.jcoplus.iotservice.manager.IPCManager;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.log.WLog;

public class NetJcpHelper implements JcpProxy {
    private final String iotId;
    private final JcpListener listener;

    public NetJcpHelper(String iotId, JcpListener listener) {
        this.iotId = iotId;
        this.listener = listener;
    }

    @Override
    public void sendJCPCmd(int cmdId, String cmd) {
        sendJCPCmd(cmdId, cmd, listener);
    }

    @Override
    public void sendJCPCmd(int cmdId, String cmd, JcpListener listener) {
        if (WLog.LOG) {
            WLog.log(3, true, "JcpHelper", 3, "iotId=" + iotId + " cmd=" + cmd);
        }
        IPCManager.getInstance().getDevice(iotId).dataServicesByJcp(cmd, (functionCode, data) -> {
            if (WLog.LOG) {
                WLog.log(4, false, "JcpHelper", 4, "c=" + cmd + " f=" + functionCode + " r=" + AppHelper.objectToString(data));
            }
            boolean isSuccess = false;
            String ret = null;
            int code = 0;
            try {
                // On this path the code stays 0 unless the payload is an AError, so the final
                // success test fails.
                if (!functionCode) {
                    if (data instanceof AError) {
                        AError error = (AError) data;
                        code = error.getCode();
                        ret = error.getMsg();
                    }
                } else if (!TextUtils.isEmpty(String.valueOf(data))) {
                    JSONObject jsonObject = JSON.parseObject(String.valueOf(data));
                    code = jsonObject.getIntValue("code");
                    // Any other code keeps the data field's text as the message, or null when the
                    // field is absent.
                    if (code != 200) {
                        if (jsonObject.get("data") != null) {
                            ret = jsonObject.getString("data");
                        } else {
                            ret = null;
                        }
                    } else {
                        JSONObject msg = jsonObject.getJSONObject("data");
                        if (msg != null) {
                            String result = msg.getString("result");
                            // substring(9) drops the nine characters of "[Success]", so
                            // "[Success]done" yields "done".
                            if (!TextUtils.isEmpty(result) && result.contains("[Success]")) {
                                isSuccess = true;
                                ret = result.substring(9);
                            } else if (TextUtils.isEmpty(result) || !(result.contains("no such command") || result.contains("no such cmd"))) {
                                // An "[Error]" result loses its seven-character prefix and is then
                                // passed through StringUtil.trimReplyEnd; other unknown results
                                // become null.
                                if (!TextUtils.isEmpty(result) && result.contains("[Error]")) {
                                    ret = result.substring(7);
                                    ret = StringUtil.trimReplyEnd(ret);
                                } else {
                                    ret = null;
                                }
                            } else {
                                ret = "no such command";
                            }
                        } else {
                            ret = null;
                        }
                    }
                }
            } catch (Exception e) {
                // a malformed response is reported as a failure without message
                isSuccess = false;
                ret = null;
            }
            try {
                // The listener's exceptions are caught here, so they never leave the device
                // callback.
                listener.onResult(cmdId, functionCode && code == 200 && isSuccess, ret);
            } catch (Exception e) {
                // errors thrown by the listener are ignored
            }
        });
    }
}
