// Stand-in for the alink thing-model panel of one device (properties, services, events through the
// IoT cloud). The cloud side keeps each device's properties in memory: properties set are read back
// as {"code":200,"data":{"Name":{"value":v,"time":ms}}}, set answers {"code":200}. Services are
// carried out by the device itself; no device answers here, so a service call fails with an AError.
// No device publishes events, so a subscription never fires. Callbacks arrive on the main Looper.
package com.aliyun.alink.linksdk.tmp.device.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.alink.linksdk.tools.AError;

import java.util.HashMap;
import java.util.Map;

public class PanelDevice {

    /** The service call got no answer from the device. */
    private static final int ERROR_DEVICE_NO_ANSWER = 4201;

    /** iotId -> property name -> {"value", "time"}. */
    private static final Map<String, JSONObject> properties = new HashMap<>();

    private final String iotId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IPanelEventCallback eventCallback;
    private boolean initialized;

    public PanelDevice(String iotId) {
        this.iotId = iotId;
    }

    public void init(Context context, IPanelCallback callback) {
        initialized = true;
        reply(callback, true, null);
    }

    public void getProperties(IPanelCallback callback, Object extra) {
        JSONObject data;
        synchronized (properties) {
            JSONObject stored = properties.get(iotId);
            data = stored == null ? new JSONObject() : JSON.parseObject(stored.toJSONString());
        }
        JSONObject answer = new JSONObject();
        answer.put("code", 200);
        answer.put("data", data);
        reply(callback, true, answer.toJSONString());
    }

    /** params: {"iotId": ..., "items": {"Name": value, ...}}. */
    public void setProperties(String params, IPanelCallback callback, Object extra) {
        JSONObject items;
        try {
            items = JSON.parseObject(params).getJSONObject("items");
        } catch (Exception e) {
            reply(callback, false, new AError(400, "bad properties: " + e.getMessage()));
            return;
        }
        long now = System.currentTimeMillis();
        synchronized (properties) {
            JSONObject stored = properties.get(iotId);
            if (stored == null) {
                stored = new JSONObject();
                properties.put(iotId, stored);
            }
            if (items != null) {
                for (Map.Entry<String, Object> e : items.entrySet()) {
                    JSONObject p = new JSONObject();
                    p.put("value", e.getValue());
                    p.put("time", now);
                    stored.put(e.getKey(), p);
                }
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("code", 200);
        reply(callback, true, answer.toJSONString());
    }

    public void invokeService(String params, IPanelCallback callback, Object extra) {
        reply(callback, false, new AError(ERROR_DEVICE_NO_ANSWER, "device did not answer"));
    }

    public void subAllEvents(IPanelEventCallback eventCallback, IPanelCallback callback) {
        this.eventCallback = eventCallback;
        reply(callback, true, null);
    }

    public void uninit() {
        initialized = false;
        eventCallback = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void reply(IPanelCallback callback, boolean success, Object data) {
        if (callback == null) return;
        mainHandler.post(() -> callback.onComplete(success, data));
    }
}
