/*
 * Watches call-capable devices and raises a local alarm notification when a call event arrives.
 * addCall keeps two device kinds, each matched by a type check and a fixed product key. It gets
 * each device through DevManager, records it in deviceMap and subscribes to its events once per
 * id. clear uninitializes every recorded panel device, drops it from DevManager's cache and
 * empties the map, so a later addCall subscribes again.
 */
package com.evderix.jcoplus.iotservice.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.QpcDeviceInfo;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.iotservice.bean.IPCDevice;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IotCallManager {

    /**
     * Ids already subscribed; shared by addCall and clear.
     */
    private static final Map<String, IPCDevice> deviceMap = new HashMap<>();

    private static final String TAG = "IotCallManager";

    public static void addCall(List<DeviceInfoBean> list) {
        ArrayList<DeviceInfoBean> filterList = new ArrayList<>();
        for (DeviceInfoBean item : list) {
            // For this kind the device used is the helper's fixedDeviceInfo, not the list item; a
            // null fixedDeviceInfo drops the entry.
            if (DeviceUtil.deviceIsQPC(item) && "a1tSmomMNYu".equals(item.getProductKey())) {
                QpcDeviceInfo qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(item);
                if (qpcDeviceInfo.fixedDeviceInfo != null) {
                    filterList.add(qpcDeviceInfo.fixedDeviceInfo);
                }
            } else if (DeviceUtil.deviceIsSpc(item) && "a1EXe976UpO".equals(item.getProductKey())) {
                filterList.add(item);
            }
        }
        for (DeviceInfoBean item : filterList) {
            String iotId = item.getIotId();
            // Null or empty ids cannot be subscribed, so they are skipped.
            if (TextUtils.isEmpty(iotId)) {
                continue;
            }
            // Calling addCall again with the same list adds no duplicate listeners.
            if (!deviceMap.containsKey(iotId)) {
                IPCDevice iotDevice = DevManager.getDevManager().getIPCDevice(item.getIotId());
                deviceMap.put(iotId, iotDevice);
                // The second callback handles the subscription result and is empty, so a failed
                // subscription still leaves the id in deviceMap and is not retried.
                iotDevice.getPanelDevice().subAllEvents((deviceIotId, topic, data) -> {
                    if ("/app/down/thing/events".equals(topic)) {
                        try {
                            LogUtils.i(TAG, "iotId:" + deviceIotId + " topic:" + topic + " data:" + JSON.toJSONString(data));
                            // Needs an object "value" holding an integer "callType"; any missing
                            // step returns silently and parse errors are swallowed below. For
                            // example, {"value":{"callType":1}} gives openPath "callType=1".
                            JSONObject dataObject = JSON.parseObject(data.toString());
                            if (!dataObject.containsKey("value")) {
                                return;
                            }
                            JSONObject value = dataObject.getJSONObject("value");
                            if (!value.containsKey("callType")) {
                                return;
                            }
                            Integer callType = value.getInteger("callType");
                            if (callType == null) {
                                return;
                            }
                            // The notification is posted to the main thread, not sent from the
                            // event callback's thread.
                            ThreadPool.MainThreadHandler.getInstance().post(() -> {
                                Map args = new HashMap<>();
                                args.put("openPath", "callType=" + callType);
                                args.put("iotId", deviceIotId);
                                JcoPushUtil.notifyAlarmMsg(JcoApplication.get(), args);
                            });
                        } catch (Exception ignore) {
                        }
                    }
                }, (success, result) -> {
                });
            }
        }
    }

    public static void clear() {
        for (Map.Entry<String, IPCDevice> entry : deviceMap.entrySet()) {
            // Removing from DevManager makes the next getIPCDevice build a fresh device.
            entry.getValue().getPanelDevice().uninit();
            DevManager.getDevManager().remove(entry.getKey());
        }
        // Cleared after the loop, because removing entries while iterating entrySet throws
        // ConcurrentModificationException.
        deviceMap.clear();
    }

}
