/*
 * Writes a device's recording-plan settings and tells a listener whether the device took them.
 * sendJCPCmd passes evtRec, event and ioAlm unchanged to the device found by iotId. The later
 * onComplete reads "code" from the JSON reply and, on code 200, reads the boolean "result" inside
 * "data".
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

public class RecPlanSetManager {

    private String iotId;
    private JcpListener listener;
    private JcpDataType dataType;
    List<RecordNvrListBean.RecordListBean> recordNvrList;

    public RecPlanSetManager(String iotId, JcpListener listener) {
        this.iotId = iotId;
        this.listener = listener;
    }

    public void sendJCPCmd(String evtRec, String event, String ioAlm) {
        // The callback can only read this value, so it copies it into errorCode; 0 stands for no
        // code received.
        int code = 0;
        IPCManager.getInstance().getDevice(iotId).dataRecPlanSet(evtRec, event, ioAlm, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {
                LogUtils.e("RecPlanSet", success + ";" + result);
                int errorCode = code;
                // Stays false unless a 200 reply carries a "data" object with "result" set.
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
                                // If "result" is absent, getBoolean returns null and unboxing it
                                // throws; the empty catch leaves errorCode at 200, so the listener
                                // gets (true, false).
                                res = jsonObject.getBoolean("result");
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                if(listener == null)
                    return;
                // Any non-200 code, including 0 from a failed call or a reply that is not JSON,
                // yields (false, false), and the code itself is not passed on.
                if(errorCode != 200){
                    listener.onSetDataResult(false, false);
                } else {
                    listener.onSetDataResult(true, res);
                }
            }
        });
    }

    /**
     * result is true exactly when the reply's code was 200; res is the device's own "result" flag.
     */
    public interface JcpListener {
        void onSetDataResult(boolean result, boolean res);
    }
}
