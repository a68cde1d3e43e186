/*
 * Sends a JCP command string to one device through IPCManager and turns the asynchronous reply
 * into a PanelState plus an optional result string. That outcome goes to the PanelListener
 * together with the caller's request code. The reply is classified, a trailing CRLF is trimmed
 * from successful results, and then the listener is invoked. Exceptions at each step are
 * swallowed, so a parse failure still reaches the listener as a state.
 */
package com.evderix.jcoplus.ipcview.util.panel;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tools.AError;
import com.evderix.jcoplus.iotservice.manager.IPCManager;
import com.evderix.jcoplus.util.LogUtils;

public class PanelHelper {
    private static final String TAG = "PanelHelper";
    private final String iotId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PanelListener listener;

    public PanelHelper(String iotId, PanelListener listener) {
        this.iotId = iotId;
        this.listener = listener;
    }

    public void sendJcp(int reqCode, String cmd) {
        IPCManager.getInstance().getDevice(iotId).dataServicesByJcp(cmd, (success, object) -> {
            LogUtils.i(TAG, success + ";" + object);
            // EXCEPTION with a null result remains when success is false, the payload text is
            // empty, a 200 reply has no data or an empty result, or parsing throws before a state
            // is set.
            PanelState callTmpState = PanelState.EXCEPTION;
            String callTmpResult = null;
            try {
                // An AError payload reports ALI_ERROR, with the error message as the result.
                if (object instanceof AError) {
                    callTmpState = PanelState.ALI_ERROR;
                    AError error = (AError) object;
                    callTmpResult = error.getMsg();
                    error.getCode();
                } else {
                    if (success && !TextUtils.isEmpty(String.valueOf(object))) {
                        JSONObject jsonObject = JSON.parseObject(String.valueOf(object));
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null) {
                                String result = data.getString("result");
                                if (!TextUtils.isEmpty(result)) {
                                    if (result.contains("[Success]")) {
                                        callTmpState = PanelState.OK;
                                        // substring(9) drops the first nine characters, the length
                                        // of "[Success]", so the marker must lead the text; e.g.
                                        // "[Success]ok\r\n" gives "ok\r\n".
                                        callTmpResult = result.substring(9);
                                    } else {
                                        // Device replies without the marker carry a null result;
                                        // the two unsupported-command phrases map to
                                        // DEVICE_NO_SUPPORT and any other text maps to
                                        // DEVICE_ERROR.
                                        if (result.contains("no such command")
                                                || result.contains("no such cmd")) {
                                            callTmpState = PanelState.DEVICE_NO_SUPPORT;
                                        } else {
                                            callTmpState = PanelState.DEVICE_ERROR;
                                        }
                                    }
                                }
                            }
                        } else {
                            // A non-200 code passes the raw "data" field back as the result.
                            callTmpState = PanelState.ALI_ERROR;
                            callTmpResult = jsonObject.getString("data");
                        }
                    }
                }
            } catch (Exception ingored) {
            }
            try {
                // only a successful device result has its trailing line break removed
                if (callTmpState == PanelState.OK && callTmpResult.endsWith("\r\n")) {
                    // Because of endsWith, lastIndexOf finds the final pair, so "a\r\nb\r\n"
                    // becomes "a\r\nb".
                    callTmpResult = callTmpResult.substring(0, callTmpResult.lastIndexOf("\r\n"));
                }
            } catch (Exception ingored) {
            }
            try {
                // A listener exception is caught here so it does not escape the reply callback.
                listener.onResult(reqCode, callTmpState, callTmpResult);
            } catch (Exception ingored) {
            }
        });
    }
}
