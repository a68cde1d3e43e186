/*
 * Writes a device's occlusion settings and tells a listener whether the device accepted them.
 * sendJCPCmd passes the two flags and three strings unchanged to dataOcclusionSet on the device
 * found by iotId. onComplete reads "code" from the JSON reply and, on code 200, reads the boolean
 * "result" inside "data".
 */
package com.evderix.jcoplus.setting.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.evderix.jcoplus.iotservice.manager.IPCManager;
import com.evderix.jcoplus.ipcview.bean.RecordNvrListBean;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.util.LogUtils;

import java.util.List;

public class TimeOcclusionSetManager {

    private String iotId;
    private TimeOcclusionSetManager.JcpListener listener;
    private JcpDataType dataType;
    List<RecordNvrListBean.RecordListBean> recordNvrList;

    public TimeOcclusionSetManager(String iotId, TimeOcclusionSetManager.JcpListener listener) {
        this.iotId = iotId;
        this.listener = listener;
    }

    public void sendJCPCmd(boolean motionEnable, boolean flickerEnable, String antoCode, String backLightStatus, String darkLightDays) {
        // The callback can only read this value, so it uses it to seed errorCode; 0 means no code
        // was received.
        int code = 0;
        IPCManager.getInstance().getDevice(iotId).dataOcclusionSet(motionEnable, flickerEnable, antoCode, backLightStatus, darkLightDays, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {
                LogUtils.e("VideoMaskTimeSet", success + ";" + result);
                int errorCode = code;
                // Stays false unless a 200 reply has a "data" object with "result" true.
                boolean res = false;
                if (success && !TextUtils.isEmpty(String.valueOf(result))) {
                    try {
                        JSONObject msgObj = JSON.parseObject(String.valueOf(result));
                        errorCode = msgObj.getIntValue("code");
                        if (errorCode != 200) {
                            if (msgObj.get("data") != null) {
                                msgObj.getString("data");
                            }
                        } else {
                            JSONObject jsonObject = msgObj.getJSONObject("data");
                            if(jsonObject != null) {
                                // A missing "result" makes getBoolean return null, and unboxing
                                // that null throws; the empty catch keeps code 200, giving (true,
                                // false).
                                res = jsonObject.getBoolean("result");
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                if(listener == null)
                    return;
                // Any non-200 code, including 0 when the call failed or the reply was not JSON,
                // gives (false, false), and the code is not reported.
                if(errorCode != 200){
                    listener.onSetDataResult(false, false);
                } else {
                    listener.onSetDataResult(true, res);
                }
            }
        });
    }

    /**
     * result is true exactly when the reply's code was 200; res then carries the device's "result"
     * flag.
     */
    public interface JcpListener {
        void onSetDataResult(boolean result, boolean res);
    }
}
