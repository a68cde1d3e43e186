/*
 * Queries a device's recording plan and hands the result to a listener. sendJCPCmd looks the
 * device up by iotId through the IPCManager singleton and starts the query. The reply arrives
 * later in onComplete, which parses a JSON object holding a "code" and a "data" object, maps
 * "data" onto a RecPlanBean with fastjson and calls the listener once per reply. Only code 200
 * counts as success.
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

public class RecPlanQueryManager {

    private String iotId;
    private RecPlanQueryManager.JcpListener listener;
    private JcpDataType dataType;
    /**
     * Package-visible, so other code in this package can read the plan from the most recent reply.
     */
    RecPlanBean recPlanBean;

    public RecPlanQueryManager(String iotId, RecPlanQueryManager.JcpListener listener) {
        this.iotId = iotId;
        this.listener = listener;
    }

    public void sendJCPCmd() {
        // The callback can only read this value, so it copies it into a mutable errorCode; 0 means
        // no code was read from a reply.
        int code = 0;
        IPCManager.getInstance().getDevice(iotId).dataRecPlanQuery(new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {
                LogUtils.e("RecPlanQuery", success + ";" + result);
                int errorCode = code;
                recPlanBean = null;
                // String.valueOf turns a null result into the text "null", so the text check only
                // stops an empty string, and anything else goes on to parsing.
                if (success && !TextUtils.isEmpty(String.valueOf(result))) {
                    try {
                        JSONObject msgObj = JSON.parseObject(String.valueOf(result));
                        // getIntValue gives 0 when "code" is missing, which is then reported as a
                        // failure.
                        errorCode = msgObj.getIntValue("code");
                        if (errorCode != 200) {
                            if (msgObj.get("data") != null) {
                                msgObj.getString("data");
                            }
                        } else {
                            JSONObject jsonObject = msgObj.getJSONObject("data");
                            if(jsonObject != null) {
                                recPlanBean = new RecPlanBean();
                                recPlanBean = JSON.parseObject(jsonObject.toString(), RecPlanBean.class);
                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure reports failure with code 0, even if code 200 had
                        // already been read.
                        errorCode = 0;
                    }
                }
                if(listener == null)
                    return;
                // For example, a reply {"code":500} gives (false, null, 500), and a failed call
                // gives (false, null, 0).
                if(errorCode != 200){
                    listener.onGetDataResult(false, null, errorCode);
                } else {
                    // recPlanBean is cleared at the start of each reply, so a 200 reply without
                    // "data" reports null.
                    listener.onGetDataResult(true, recPlanBean, errorCode);
                }
            }
        });
    }

    public interface JcpListener {
        void onGetDataResult(boolean result, RecPlanBean recPlanBean, int code);
    }
}
