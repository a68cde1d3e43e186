/*
 * Fetches, caches and writes share permissions for devices shared to the current user.
 * getPermission first answers from permitMap, then may call queryNetPermission. queryNetPermission
 * records waiting callbacks in listenerMap under the iotId, so concurrent requests for the same
 * device share one getPermit call. getPermit returns one '#'-joined permission string, read either
 * from five device properties or from a server endpoint. The public list-based setPermit rebuilds
 * every sharer's entry, splits the result into five segments and hands them to the eight-argument
 * setPermit, which writes them to the device or the server.
 */
package com.evderix.jcoplus.share.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.iotservice.manager.IPCManager;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SharePermitHelper {

    // 权限获取结果
    public interface PermitListener {
        /**
         * May fire twice for one request: first with the cached list (isFromNet false), then with
         * the network list if it differs or nothing was cached.
         */
        void onResult(List<PermissionDataBean> permitList, boolean isFromNet);
    }

    // 权限获取内部结果
    public interface QueryPermitListener {
        void onSuccess(List<PermissionDataBean> permitList);
        /**
         * queryNetPermission always passes null here, so implementations cannot rely on a message.
         */
        void onFailure(String errMsg);
    }


    // IPC获取权限结果
    public interface PermitGetListener {
        /**
         * returnInfo is the joined permission string; on failure it is "".
         */
        void onResult(boolean isOk, String returnInfo);
    }
    // IPC设置权限结果
    public interface PermitSetListener {
        /**
         * isMore is true only when the sharer count exceeds 110 and nothing was written.
         */
        void onResult(boolean isOk, boolean isMore);
    }
    
    /**
     * Keyed by iotId; holds the current user's list from the last successful fetch, or the default
     * list if that user had no entry.
     */
    private final Map<String, List<PermissionDataBean>> permitMap = new HashMap<>();
    /**
     * A key is present only while a fetch for that iotId is in flight; its list holds the
     * callbacks waiting for that fetch.
     */
    private final Map<String, List<QueryPermitListener>> listenerMap = new HashMap<>();
    
    private SharePermitHelper() {

    }
    private static volatile SharePermitHelper instance = null;
    public static SharePermitHelper getInstance() { return s(); }
    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static SharePermitHelper s() {
        if (instance == null) {
            synchronized (SharePermitHelper.class) {
                if (instance == null) {
                    instance = new SharePermitHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取权限
     * @param deviceBean 设备对象
     * @param reallyGet true，强制去获取权限；false，优先返回缓存的权限
     */
    public void getPermission(final DeviceInfoBean deviceBean, boolean reallyGet, PermitListener listener) {
        // For the user's own devices the listener is never called.
        if(deviceBean.getDeviceGetType() == DeviceShareType.MINE) {
            return;
        }
        String iotId = deviceBean.getIotId();

        // 查询缓存数据，若有，则先返回用
        final List<PermissionDataBean> cacheList = permitMap.get(iotId);
        if(cacheList != null) {
            listener.onResult(cacheList, false);
        }

        // 若无数据，或指定强制刷新，则从网络刷新
        if(cacheList == null || reallyGet) {
            // With a cache present, a network list equal to it by comparePermission produces no
            // second callback.
            queryNetPermission(deviceBean, new QueryPermitListener() {
                @Override
                public void onSuccess(List<PermissionDataBean> permitList) {
                    // 若缓存无权限，则直接回调结果
                    if(cacheList == null) {
                        listener.onResult(permitList, true);
                    } else {
                        // 比较两个权限列表
                        if(!comparePermission(cacheList, permitList)) {
                            listener.onResult(permitList, true);
                        }
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    // 若缓存无权限，则用默认权限
                    if(cacheList == null) {
                        // On failure with a cache present, nothing more is reported, because the
                        // cached list was already delivered.
                        listener.onResult(PermissionTypeManager.getInstance().getPermissionTypeList(deviceBean), true);
                    }
                }
            });
        }
        
    }

    /**
     * True from the moment queryNetPermission registers the iotId until getPermit calls back, or
     * until clearCache runs.
     */
    public boolean isQueryIng(final String iotId) {
        return listenerMap.containsKey(iotId);
    }
    public boolean hasCachePermission(final String iotId) {
        return permitMap.containsKey(iotId);
    }

    /**
     * 获取缓存权限
     * @param deviceBean 设备对象
     * @return 优先使用网络权限，其次默认权限
     */
    public List<PermissionDataBean> getCachePermission(final DeviceInfoBean deviceBean) {
        // A null deviceBean is passed on to getPermissionTypeList unchanged.
        if(deviceBean == null || deviceBean.getDeviceGetType() == DeviceShareType.MINE) {
            return PermissionTypeManager.getInstance().getPermissionTypeList(deviceBean);
        }
        List<PermissionDataBean> cacheList = permitMap.get(deviceBean.getIotId());
        if(cacheList != null) {
            return cacheList;
        }
        return PermissionTypeManager.getInstance().getPermissionTypeList(deviceBean);
    } 
    /**
     * Clearing listenerMap means an in-flight fetch finds no entry when it returns, so its waiting
     * listeners are never called.
     */
    public void clearCache() {
        permitMap.clear();
        listenerMap.clear();
    }

    public boolean hasMessagePushPermission(final DeviceInfoBean deviceBean) {
        List<PermissionDataBean> permitList = getCachePermission(deviceBean);
        return SharePermissionUtil.hasMessagePushPermission(permitList);
    }

    private void queryCachePermission(final DeviceInfoBean deviceBean) {
        queryNetPermission(deviceBean, null);
    }
    private void queryNetPermission(final DeviceInfoBean deviceBean, QueryPermitListener listener) {
        final String iotId = deviceBean.getIotId();
        // With an empty iotId no request is made and the listener is never called.
        if(TextUtils.isEmpty(iotId)) {
            return;
        }
        // 若已经有请求在离，则回调排队即可
        List<QueryPermitListener> cacheListeners = listenerMap.get(iotId);
        // A fetch is already running: the listener joins the queue and no second request is sent.
        if(cacheListeners != null) {
            if(listener != null) {
                cacheListeners.add(listener);
            }
            return;
        }

        List<QueryPermitListener> listeners = new ArrayList<>();
        if(listener != null) {
            listeners.add(listener);
        }
        // The entry is registered before getPermit is called, so a query started while this one is
        // pending is queued rather than duplicated.
        listenerMap.put(iotId, listeners);
        getPermit(iotId, deviceBean.getProductKey(), (isOk, permitStr) -> {
            // 若缓存已经清空，则没必要回调了
            final List<QueryPermitListener> waitingListeners = listenerMap.get(iotId);
            if(waitingListeners == null) {
                return;
            }
            // The entry is removed before callbacks run, so a listener that queries again starts a
            // fresh request.
            listenerMap.remove(iotId);
            if(!isOk) {
                // 回调数据都为空
                for(QueryPermitListener tempListener : waitingListeners) {
                    tempListener.onFailure(null);
                }
                return;
            }
            // 解析权限
            Map<String, List<PermissionDataBean>> shareMap = PermissionTypeManager.getInstance().transferStrToMap(permitStr, DeviceUtil.deviceIs4G(deviceBean));
            // Only the current user's entry is used; if it is missing, the defaults are cached and
            // reported as a success.
            List<PermissionDataBean> permitList = shareMap.get(UserUtil.getInstance().getUserName());
            if(permitList == null) {
                permitList = PermissionTypeManager.getInstance().getPermissionTypeList(deviceBean);
            }
            // 更新缓存
            permitMap.put(iotId, permitList);

            for(QueryPermitListener tempListener : waitingListeners) {
                tempListener.onSuccess(permitList);
            }
        });

    }
    /**
     * Compares entries by position, so the same permissions in a different order count as
     * different; a null list or a size mismatch returns false.
     */
    private boolean comparePermission(List<PermissionDataBean> cacheList, List<PermissionDataBean> permitList) {
        if(cacheList == null || permitList == null) {
            return false;
        }
        if(cacheList.size() != permitList.size()) {
            return false;
        }
        for(int i = 0; i < cacheList.size(); i++) {
            final PermissionDataBean cachePermit = cacheList.get(i);
            final PermissionDataBean permit = permitList.get(i);
            if(cachePermit.getCode() != permit.getCode()
                || cachePermit.getStatus() != permit.getStatus()
                || cachePermit.getPermissionTime() != permit.getPermissionTime()) {
                return false;
            }
        }
        return true;
    }

    /**------------------------------------------------------------------------------------------
     *
     *       ↓↓↓主功能块-权限获取↓↓↓
     */
    /**
     * 解析处理权限
     */
    private String parsePermitStr(JSONObject dataJo, String key) {
        // 解析权限
        if(dataJo.containsKey(key)) {
            JSONObject shareJo = dataJo.getJSONObject(key);
            if(shareJo.containsKey("value")) {
                String permit = shareJo.getString("value");
                // 有权限字符串，则解析并回调结果
                if(permit != null && permit.length() > 0) {
                    // Every non-empty segment ends in '#', so joining the five segments in
                    // getPermit keeps the entries separated. For example, "a" becomes "a#".
                    if(!permit.endsWith("#")) {
                        permit += "#";
                    }
                    return permit;
                }
            }
        }
        // A missing key, a missing "value" field or an empty string all yield "", which adds
        // nothing when the segments are joined.
        return "";
    }

    public void getPermit(final String deviceId, final String productKey, final PermitGetListener listener) {
        // 若是云端属性权限设备，则从云端属性通讯获取权限
        if(DeviceUtil.isPermitAli(productKey)) {
            IPCManager.getInstance()
                .getDevice(deviceId)
                .getProperties((isOk, response) -> {
                    // All five slots start as "", so the concatenation never contains "null" when
                    // data is missing.
                    String[] permissions = new String[]{"","","","",""};
                    boolean isSuc = false;
                    if(isOk && response != null && String.valueOf(response).length() > 0) {
                        JSONObject jo = JSONObject.parseObject(String.valueOf(response));
                        // Success depends only on code 200; the data segments are still parsed and
                        // passed on when the code is different.
                        isSuc = (jo.containsKey("code") && jo.getInteger("code") == 200);
                        if(jo.containsKey("data")) {
                            JSONObject dataJo = jo.getJSONObject("data");
                            // 解析权限
                            permissions[0] = parsePermitStr(dataJo, "DeviceSharePermission");
                            permissions[1] = parsePermitStr(dataJo, "DeviceSharePermission1");
                            permissions[2] = parsePermitStr(dataJo, "DeviceSharePermission2");
                            permissions[3] = parsePermitStr(dataJo, "DeviceSharePermission3");
                            permissions[4] = parsePermitStr(dataJo, "DeviceSharePermission4");
                        }
                    }
                    if(listener != null) {
                        listener.onResult(isSuc, permissions[0] + permissions[1] + permissions[2] + permissions[3] + permissions[4]);
                    }

                });
            return;
        }
        // 从服务端获取
        ServerRequestUtil.request("/deviceTask/v2/querySharePermission", new ParamKeyValue[] {
            new ParamKeyValue("deviceId", deviceId)
        }, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum error) {
                // Server callbacks are posted to the main thread before the listener runs.
                ThreadPool.MainThreadHandler.getInstance().post(() -> {
                    if(listener != null) {
                        listener.onResult(false, "");
                    }
                });
            }

            @Override
            public void onCallResponse(JSONObject response) {
                // A null data field becomes "" rather than null.
                if(AppHelper.httpResponse(response)) {
                    String dataStr = response.getString("data");
                    ThreadPool.MainThreadHandler.getInstance().post(() -> {
                        if(listener != null) {
                            listener.onResult(true, dataStr == null ? "" : dataStr);
                        }
                    });
                } else {
                    ThreadPool.MainThreadHandler.getInstance().post(() -> {
                        if(listener != null) {
                            listener.onResult(false, "");
                        }
                    });
                }
            }
        });
    }


    public void cleanPermit(final String deviceId, final String productKey) {
        // Writes five empty segments, which removes every sharer; no listener is notified.
        setPermit(deviceId, productKey, null, "", "", "", "", "");
    }

    public void setPermit(final String deviceId,
                          final String productKey,
                          final String sharerName,
                          final List<PermissionDataBean> permitList,
                          final String permitStr,
                          final PermitSetListener listener) {
        // 是否4G设备
        boolean is4G = DeviceUtil.deviceIs4G(productKey);
        // 分享用户列表
        Map<String, List<PermissionDataBean>> shareUsers = PermissionTypeManager.getInstance().transferStrToMap(permitStr, is4G);
        // A null permitList removes that sharer; otherwise that sharer's entry is replaced or
        // added.
        if(permitList == null) {
            shareUsers.remove(sharerName);
        } else {
            shareUsers.put(sharerName, permitList);
        }

        // 分享者数量超过上限
        if(shareUsers.size() > 110) {
            if(listener != null) {
                listener.onResult(false, true);
            }
            return;
        }
        // 转成字符串
        Set<Map.Entry<String, List<PermissionDataBean>>> entrySet = shareUsers.entrySet();
        // Each builder becomes one of the five DeviceSharePermission segments.
        StringBuilder[] builders = new StringBuilder[5];
        for(int i = 0; i < 5; i++) {
            builders[i] = new StringBuilder();
        }
        int index = 0; // 分段索引
        for(Map.Entry<String, List<PermissionDataBean>> entry : entrySet) {
            String entryStr = PermissionTypeManager.getInstance().transferListToString(entry.getKey(), entry.getValue());
            // 当前串的长度
            if(builders[index].length() + entryStr.length() > 255*8) {
                index += 1;
            }
            // 若超过了，则不添加到权限
            if(index > 4) {
                // Once all five segments are full, this entry and every later one are left out of
                // the write without telling the listener.
                break;
            }
            builders[index].append(entryStr);
        }
        setPermit(deviceId, productKey, listener, builders[0].toString(), builders[1].toString(), builders[2].toString(), builders[3].toString(), builders[4].toString());
    }

    /**
     * Writes all five segments when index is null; otherwise it writes only the segment at that
     * index. For example, index 2 sends just DeviceSharePermission2.
     */
    private void setPermit(final String deviceId,
                           final String[] permissions,
                           final Integer index,
                           PermitSetListener listener) {
        // 设置属性参数
        final String[] keys = new String[]{
            "DeviceSharePermission",
            "DeviceSharePermission1",
            "DeviceSharePermission2",
            "DeviceSharePermission3",
            "DeviceSharePermission4"
        };

        Map<String, Object> properties = new HashMap<>();
        for(int i = 0; i < permissions.length; i++) {
            if(index == null || index == i) {
                properties.put(keys[i], permissions[i]);
            }
        }
        IPCManager.getInstance()
            .getDevice(deviceId)
            .setProperties(properties, (isOk, response) -> {
                boolean isSuc = false;
                if(isOk && response != null && String.valueOf(response).length() > 0) {
                    JSONObject jo = JSONObject.parseObject(String.valueOf(response));
                    // Success here requires a parsed response with code 200, unlike the public
                    // variant, which forwards isOk directly.
                    isSuc = (jo.containsKey("code") && jo.getInteger("code") == 200);
                }
                if(listener != null) {
                    listener.onResult(isSuc, false);
                }
            });
    }
    /**
     * Cloud-property devices get the five segments as separate properties; all other devices get
     * them joined into one server parameter.
     */
    public void setPermit(final String deviceId,
                          final String productKey,
                          PermitSetListener listener,
                          final String permission0,
                          final String permission1,
                          final String permission2,
                          final String permission3,
                          final String permission4) {
        // 云端属性权限设备直接调用属性设置即可
        if(DeviceUtil.isPermitAli(productKey)) {
            Map<String, Object> properties = new HashMap<>();
            properties.put("DeviceSharePermission", permission0);
            properties.put("DeviceSharePermission1", permission1);
            properties.put("DeviceSharePermission2", permission2);
            properties.put("DeviceSharePermission3", permission3);
            properties.put("DeviceSharePermission4", permission4);
            IPCManager.getInstance()
                .getDevice(deviceId)
                .setProperties(properties, ((isOk, o) -> {
                    if(listener != null) {
                        listener.onResult(isOk, false);
                    }
                }));
            return;
        }

        // 合并串
        String permission = permission0 + permission1 + permission2 + permission3 + permission4;

        // 设置到服务端
        ServerRequestUtil.request("/deviceTask/v2/setSharePermission", new ParamKeyValue[] {
            new ParamKeyValue("deviceId", deviceId),
            new ParamKeyValue("productKey", productKey),
            new ParamKeyValue("permission", permission)
        }, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum error) {
                ThreadPool.MainThreadHandler.getInstance().post(() -> {
                    if(listener != null) {
                        listener.onResult(false, false);
                    }
                });
            }

            @Override
            public void onCallResponse(JSONObject response) {
                // Both outcomes are posted to the main thread; isMore is always false on this
                // path.
                boolean isSuc = AppHelper.httpResponse(response);
                if(isSuc) {
                    ThreadPool.MainThreadHandler.getInstance().post(() -> {
                        if(listener != null) {
                            listener.onResult(true, false);
                        }
                    });
                } else {
                    ThreadPool.MainThreadHandler.getInstance().post(() -> {
                        if(listener != null) {
                            listener.onResult(false, false);
                        }
                    });
                }
            }
        });
    }


    /**------------------------------------------------------------------------------------------
     *
     *       ↑↑↑主功能块-权限获取↑↑↑
     */
}
