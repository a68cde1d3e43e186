/*
 * Sends one JCP command string to a device through IPCManager and turns the asynchronous reply
 * into a success flag plus, for queries, a result text. A reply counts as success only when the
 * SDK call succeeded, the JSON code is 200 and data.result contains the [Success] marker. SET_DATA
 * requests report through onSetDataResult, every other type through onGetDataResult, and a code of
 * 29003 additionally calls authError when the listener is a JcpListenerImpl.
 */
package com.evderix.jcoplus.ipcview.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tools.AError;
import com.evderix.jcoplus.iotservice.manager.IPCManager;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.log.WLog;

public class JcpHelper {
    private final String iotId;
    private final JcpListener listener;

    public JcpHelper(String iotId, JcpListener listener) {
        this.iotId = iotId;
        this.listener = listener;
    }

    /**
     * 发送JCP Data命令
     *
     * @param requestId 请求id
     * @param cmd       JCP命令
     * @param type      请求类型，区分设置或查询
     */
    public void sendJCPCmd(int requestId, String cmd, final JcpDataType type) {
        if (WLog.LOG) {
            WLog.log(3, true, "JcpHelper", 3, "iotId=" + iotId + " cmd=" + cmd);
        }
        //media 异步请求
        IPCManager.getInstance().getDevice(iotId).dataServicesByJcp(cmd, (isSuccess, o) -> {
            if (WLog.LOG) {
                WLog.log(4, false, "JcpHelper", 4, "c=" + cmd + " f=" + isSuccess + " r="
                        + AppHelper.objectToString(o));
            }
            // isError starts true, so any path that does not reach the [Success] branch reports
            // failure.
            int code = 0;
            String result = null;
            boolean isError = true;
            try {
                // For an SDK failure the code and text come from the AError; code is then not 200,
                // so the request fails.
                if (!isSuccess && o instanceof AError) {
                    AError error = (AError) o;
                    code = error.getCode();
                    result = error.getMsg();
                } else if (isSuccess && !TextUtils.isEmpty(String.valueOf(o))) {
                    JSONObject jsonObject = JSON.parseObject(String.valueOf(o));
                    code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (jsonObject1 != null) {
                            String strResult = jsonObject1.getString("result");
                            if (!TextUtils.isEmpty(strResult) && strResult.contains("[Success]")) {
                                isError = false;
                                // Drops the nine characters of the marker, so "[Success]42" yields
                                // "42".
                                result = strResult.substring(9);
                            } else if (!TextUtils.isEmpty(strResult) && (strResult.contains("no such command") ||
                                    strResult.contains("no such cmd"))) {
                                // Both wordings of an unknown command are normalized to one text.
                                result = "no such command";
                            } else if (!TextUtils.isEmpty(strResult) && strResult.contains("[Error]")) {
                                // Drops the seven characters of "[Error]", so "[Error]bad param"
                                // becomes "bad param" before trailing separators are trimmed.
                                String msg = strResult.substring(7);
                                //去掉末尾多余的分隔符
                                msg = StringUtil.trimReplyEnd(msg);
                                result = msg;
                            }
                        }
                    } else {
                        // For a non-200 code the raw data field becomes the result text.
                        if (jsonObject.get("data") != null) {
                            result = jsonObject.getString("data");
                        }
                    }
                }

            } catch (Exception e) {
                result = null;
            }
            // For example, a successful call with code 200 but a result holding "[Error]" gives
            // false while still passing the error text to onGetDataResult.
            boolean allSucceeded = isSuccess && code == 200 && !isError;
            try {
                if (JcpDataType.SET_DATA == type) {
                    listener.onSetDataResult(iotId, requestId, allSucceeded);
                } else {
                    listener.onGetDataResult(iotId, requestId, allSucceeded, result);
                }
                // Runs after the normal result callback, so the listener sees the failure first
                // and the auth error second.
                if (code == 29003 && listener instanceof JcpListenerImpl) {
                    JcpListenerImpl listenerImpl = (JcpListenerImpl) listener;
                    listenerImpl.authError();
                }
            } catch (Exception e) {
            }
        });
    }

    public interface JcpListener {
        void onSetDataResult(String iotId, int requestId, boolean success);

        void onGetDataResult(String iotId, int requestId, boolean success, String result);
    }

    /**
     * No-op adapter: subclasses override only the callbacks they need, and only this type can
     * receive authError.
     */
    public static class JcpListenerImpl implements JcpListener {

        @Override
        public void onSetDataResult(String iotId, int requestId, boolean success) {
        }

        @Override
        public void onGetDataResult(String iotId, int requestId, boolean success, String result) {
        }

        public void authError() {

        }
    }
}
