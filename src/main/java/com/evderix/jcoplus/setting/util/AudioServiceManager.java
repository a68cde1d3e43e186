/*
 * Sends a JCP command string to one device through IPCManager and turns the asynchronous reply
 * into a listener callback. sendJCPCmd stores the JcpDataType, which picks onGetDataResult for
 * GET_DATA and onSetDataResult for anything else. The reply is parsed as JSON, and a false result,
 * a code other than 200, or a 200 whose data.result is not "success" is reported as failure.
 * dataType is read when the reply arrives, so a second sendJCPCmd before the first reply comes
 * back decides which callback that first reply uses.
 */
package com.evderix.jcoplus.setting.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.evderix.jcoplus.iotservice.manager.IPCManager;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.util.LogUtils;

public class AudioServiceManager {


    private AudioServiceListener listener;
    private String iotId;
    /**
     * Overwritten by each sendJCPCmd and read inside the reply callback rather than captured per
     * call.
     */
    private JcpDataType dataType;

    public interface AudioServiceListener {
        void onSetDataResult(boolean result);

        void onGetDataResult(boolean result, String data);

    }


    public AudioServiceManager(String iotId, AudioServiceListener listener) {
        this.iotId = iotId;
        this.listener = listener;
    }

    public void sendJCPCmd(String cmd, int sid, JcpDataType dataType) {
        this.dataType = dataType;
        LogUtils.e("cmd:" + cmd);
        IPCManager.getInstance().getDevice(iotId).dataServicesByJcp(cmd, new IPanelCallback() {
            @Override
            public void onComplete(boolean result, Object data) {
                LogUtils.e("AudioServiceManager", result + ";" + data);
                boolean dataResult = false;
                String getData = null;
                int code = 0;
                // String.valueOf turns null data into the text "null", which is not empty, so it
                // still goes on to parsing.
                if (result && !TextUtils.isEmpty(String.valueOf(data))) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(String.valueOf(data));
                        code = jsonObject.getIntValue("code");
                        // For a non-200 code, the raw "data" text is still handed to GET_DATA
                        // listeners so the caller receives it.
                        if (code != 200) {
                            if (jsonObject.get("data") != null) {
                                getData = jsonObject.getString("data");
                            }
                        } else {
                            // With code 200, success means data.result equals "success". getData
                            // holds the raw "data" text in this branch too.
                            getData = jsonObject.getString("data");
                            JSONObject object = jsonObject.getJSONObject("data");
                            if (object != null) {
                                String ret = object.getString("result");
                                if (!TextUtils.isEmpty(ret) && ret.equals("success")) {
                                    dataResult = true;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // an unparsable response counts as a failed result
                    }
                }

                // With no listener the reply is parsed and then dropped.
                if (listener == null) return;

                // A failed call gives GET_DATA listeners null data, since nothing was parsed.
                if (!result) {
                    if (JcpDataType.GET_DATA == dataType) {
                        listener.onGetDataResult(false, null);
                    } else {
                        listener.onSetDataResult(false);
                    }
                } else if (code != 200) {
                    if (JcpDataType.GET_DATA == dataType) {
                        listener.onGetDataResult(false, getData);
                    } else {
                        listener.onSetDataResult(false);
                    }
                } else {
                    // Only this branch can report success, and only when data.result was
                    // "success".
                    if (JcpDataType.GET_DATA == dataType) {
                        listener.onGetDataResult(dataResult, getData);
                    } else {
                        listener.onSetDataResult(dataResult);
                    }
                }
            }
        });
    }

}
