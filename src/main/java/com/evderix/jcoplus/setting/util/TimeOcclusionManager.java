/*
 * Reads a device's occlusion settings and hands them to a listener as a RecPlanBean. sendJCPCmd
 * starts dataOcclusionQuery on the device found by iotId. onComplete parses the JSON reply and, on
 * code 200, maps its "data" object onto a RecPlanBean with fastjson before calling the listener.
 */
package com.evderix.jcoplus.setting.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.evderix.jcoplus.iotservice.manager.IPCManager;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.bean.RecPlanBean;
import com.evderix.jcoplus.util.LogUtils;

public class TimeOcclusionManager {

    private String iotId;
    private TimeOcclusionManager.JcpListener listener;
    private JcpDataType dataType;
    /**
     * Kept across replies and never cleared, so a 200 reply without "data" reports the bean from
     * an earlier reply, or null if there was none.
     */
    RecPlanBean recPlanBean;

    public TimeOcclusionManager(String iotId, TimeOcclusionManager.JcpListener listener) {
        this.iotId = iotId;
        this.listener = listener;
    }

    public void sendJCPCmd() {
        // The callback can only read this value, so it copies it into errorCode; 0 means no code
        // came back.
        int code = 0;
        IPCManager.getInstance().getDevice(iotId).dataOcclusionQuery(new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {
                LogUtils.e("VideoMaskTimeQuery", success + ";" + result);
                int errorCode = code;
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
                                // If the parse on the next line throws, this empty bean stays, and
                                // because the catch keeps code 200 the listener gets (true, empty
                                // bean, 200).
                                recPlanBean = new RecPlanBean();
                                recPlanBean = JSON.parseObject(jsonObject.toString(), RecPlanBean.class);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                if(listener == null)
                    return;
                // A failed call, or a reply that cannot be parsed as JSON, leaves the code at 0
                // and reports (false, null, 0).
                if(errorCode != 200){
                    listener.onGetDataResult(false, null, errorCode);
                } else {
                    listener.onGetDataResult(true, recPlanBean, errorCode);
                }
            }
        });
    }

    public interface JcpListener {
        void onGetDataResult(boolean result, RecPlanBean recPlanBean, int code);
    }
}
