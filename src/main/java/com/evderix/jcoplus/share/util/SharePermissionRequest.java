/*
 * Reads and writes a camera's share permissions as device properties through IPCManager. The
 * permission text is spread over five string properties, DeviceSharePermission through
 * DeviceSharePermission4; the deprecated NVR variant also writes a DeviceShareChn channel. Every
 * write reports through listener.onSetCall, and getPermission reports through onGetCall. The
 * listener is read only when the device callback fires, so replacing it mid-request sends the
 * result to the new listener. updatePermissionIpc with a map packs serialized per-device entries
 * into the five slots and then delegates to the string overload. getPermission rejoins the slots
 * with '#'.
 */
package com.evderix.jcoplus.share.util;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.evderix.jcoplus.iotservice.manager.IPCManager;
import com.evderix.jcoplus.share.model.PermissionDataBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SharePermissionRequest {
    /**
     * One listener serves every request made on this instance, and results carry no request id.
     */
    private SharePermissionListener listener;

    public void setListener(SharePermissionListener listener) {
        this.listener = listener;
    }

    public interface SharePermissionListener {
        void onSetCall(boolean isSuccess);

        /**
         * On failure result and channel are both null; channel is null whenever DeviceShareChn is
         * absent.
         */
        void onGetCall(boolean isSuccess, String result, String channel);
    }

    /**
     * Same success test as updatePermissionIpc, but it also writes the channel property.
     */
    @Deprecated
    public void updateNvrPermission(String deviceId, String permission0, String permission1, String permission2, String permission3, String permission4, String channel) {
        Map<String, Object> items = new HashMap<>();
        items.put("DeviceSharePermission", permission0);
        items.put("DeviceSharePermission1", permission1);
        items.put("DeviceSharePermission2", permission2);
        items.put("DeviceSharePermission3", permission3);
        items.put("DeviceSharePermission4", permission4);
        items.put("DeviceShareChn", channel);
        IPCManager.getInstance().getDevice(deviceId).setProperties(items, new IPanelCallback() {
            @Override
            public void onComplete(boolean isOk, Object response) {
                boolean isSuc = false;
                // Success needs isOk, non-empty response text, and a parsed "code" of 200;
                // anything else reports false.
                if (isOk && response != null && !"".equals(String.valueOf(response))) {
                    JSONObject json = JSONObject.parseObject(String.valueOf(response));
                    if (json.containsKey("code") && json.getInteger("code") == 200) {
                        isSuc = true;
                    }
                }
                if (listener != null) {
                    listener.onSetCall(isSuc);
                }
            }
        });
    }

    /**
     * Each entry is serialized by PermissionTypeManager and packed in the map's own iteration
     * order.
     */
    public void updatePermissionIpc(String deviceId, Map<String, List<PermissionDataBean>> permissionMap) {
        Set<Map.Entry<String, List<PermissionDataBean>>> entrySet = permissionMap.entrySet();
        // One builder per property; unused builders stay empty and are still written, which blanks
        // those properties on the device.
        StringBuilder[] builderList = new StringBuilder[5];
        for (int i = 0; i < 5; i++) {
            builderList[i] = new StringBuilder("");
        }

        // spread the serialized permissions over the five properties, moving on once one would exceed 2040 characters
        int propertyIndex = 0;
        for (Map.Entry<String, List<PermissionDataBean>> entry : entrySet) {
            String iotId = entry.getKey();
            List<PermissionDataBean> permissionList = entry.getValue();
            String permissionJson = PermissionTypeManager.getInstance().transferListToString(iotId, permissionList);
            // Example: with 1500 characters in the current builder and a 600-character entry, 1500
            // + 600 = 2100 > 2040, so the entry goes into the next builder instead. The index
            // advances at most one step per entry, and the entry is appended there whatever its
            // length.
            if (2040 < builderList[propertyIndex].length() + permissionJson.length()) {
                propertyIndex++;
            }
            // After the fifth property is passed, this entry and all remaining entries are left
            // out of the write.
            if (5 <= propertyIndex) {
                break;
            }
            builderList[propertyIndex].append(permissionJson);
        }
        updatePermissionIpc(deviceId, builderList[0].toString(), builderList[1].toString(), builderList[2].toString(), builderList[3].toString(), builderList[4].toString());
    }

    /**
     * permission0 to permission4 fill DeviceSharePermission through DeviceSharePermission4 in
     * order.
     */
    public void updatePermissionIpc(String deviceId, String permission0, String permission1, String permission2, String permission3, String permission4) {
        // Unlike the deprecated method, DeviceShareChn is not written here, so the device keeps
        // its current channel value.
        Map<String, Object> items = new HashMap<>();
        items.put("DeviceSharePermission", permission0);
        items.put("DeviceSharePermission1", permission1);
        items.put("DeviceSharePermission2", permission2);
        items.put("DeviceSharePermission3", permission3);
        items.put("DeviceSharePermission4", permission4);
        IPCManager.getInstance().getDevice(deviceId).setProperties(items, new IPanelCallback() {
            @Override
            public void onComplete(boolean isOk, Object response) {
                boolean isSuc = false;
                if (isOk && response != null && !"".equals(String.valueOf(response))) {
                    JSONObject json = JSONObject.parseObject(String.valueOf(response));
                    if (json.containsKey("code") && json.getInteger("code") == 200) {
                        isSuc = true;
                    }
                }
                if (listener != null) {
                    listener.onSetCall(isSuc);
                }
            }
        });
    }

    /**
     * Fetches all device properties and rebuilds one permission string from the five share slots.
     */
    public void getPermission(String deviceId) {

        IPCManager.getInstance().getDevice(deviceId).getProperties(new IPanelCallback() {
            @Override
            public void onComplete(boolean isOk, Object response) {
                boolean isSuc = false;
                String result = null;
                String channel = null;
                if (isOk && response != null) {
                    String jsonStr = String.valueOf(response);
                    if (!"".equals(jsonStr)) {
                        JSONObject json = JSONObject.parseObject(String.valueOf(response));
                        if (json.containsKey("code") && json.getInteger("code") == 200 && json.containsKey("data")) {
                            try {
                                JSONObject dataObj = json.getJSONObject("data");
                                if (dataObj != null) {
                                    isSuc = true;
                                    // Once a data object is present, result starts as "", so
                                    // success always yields a non-null string even if no slot is
                                    // found.
                                    result = "";
                                    JSONObject tempObj;
                                    if (dataObj.containsKey("DeviceSharePermission")) {
                                        tempObj = dataObj.getJSONObject("DeviceSharePermission");
                                        if (tempObj.containsKey("value")) {
                                            // The first slot assigns and the later ones append,
                                            // each followed by '#' except the last. Values
                                            // "A","B","","","E" give "A#B###E". A missing slot
                                            // also drops its '#', which shifts the positions of
                                            // the slots after it.
                                            result = tempObj.get("value") + "#";
                                        }
                                    }
                                    if (dataObj.containsKey("DeviceSharePermission1")) {
                                        tempObj = dataObj.getJSONObject("DeviceSharePermission1");
                                        if (tempObj.containsKey("value")) {
                                            result += tempObj.get("value") + "#";
                                        }
                                    }
                                    if (dataObj.containsKey("DeviceSharePermission2")) {
                                        tempObj = dataObj.getJSONObject("DeviceSharePermission2");
                                        if (tempObj.containsKey("value")) {
                                            result += tempObj.get("value") + "#";
                                        }
                                    }
                                    if (dataObj.containsKey("DeviceSharePermission3")) {
                                        tempObj = dataObj.getJSONObject("DeviceSharePermission3");
                                        if (tempObj.containsKey("value")) {
                                            result += tempObj.get("value") + "#";
                                        }
                                    }
                                    if (dataObj.containsKey("DeviceSharePermission4")) {
                                        tempObj = dataObj.getJSONObject("DeviceSharePermission4");
                                        if (tempObj.containsKey("value")) {
                                            // A non-String value throws ClassCastException, which
                                            // is caught below; isSuc then stays true with the text
                                            // built so far, and channel stays null.
                                            result += (String) tempObj.get("value");
                                        }
                                    }
                                    if (dataObj.containsKey("DeviceShareChn")) {
                                        tempObj = dataObj.getJSONObject("DeviceShareChn");
                                        if (tempObj.containsKey("value")) {
                                            channel = (String) tempObj.get("value");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception inside the data block leaves isSuc at whatever it
                                // had reached, so a failure after dataObj was found still reports
                                // success.
                                e.printStackTrace();
                            }

                        }
                    }
                }
                // Called once per device callback, with whatever isSuc, result and channel were
                // reached.
                if (listener != null) {
                    listener.onGetCall(isSuc, result, channel);
                }
            }
        });
    }
}
