/*
 * Finds out, per device, whether its SIM flow plan is big capacity, and caches the answer in a
 * static map keyed by iotId. getCapacity answers from the cache on the caller's thread. On a cache
 * miss it asks the device for its SIM details with a JCP "sim4g -act list" request, reads "iccid",
 * then queries the server's queryFlowInfo endpoint with that value. Any failure along this chain
 * yields false and is not cached, so the next call queries again. clear empties the cache for
 * every device.
 */
package com.evderix.jcoplus.ipcview.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evderix.jcoplus.ipcview.bean.FlowInfo;
import com.evderix.jcoplus.listener.Callback;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.util.HashMap;
import java.util.Map;

public class CapacityHelper {
    /**
     * Only successful server replies are stored here, through setCapacity; a false caused by a
     * failure never is.
     */
    private static final Map<String/*iotId*/, Boolean/*大容量*/> map = new HashMap<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void setCapacity(String iotId, boolean isBigCapacity) {
        map.put(iotId, isBigCapacity);
        LogUtils.i("CapacityHelper", "setCapacity:" + isBigCapacity);
    }

    /**
     * A cache hit calls back at once on the calling thread. A miss calls back later on the main
     * looper, with a null result treated as false.
     */
    public static void getCapacity(String iotId, Callback<Boolean> callback) {
        Boolean bigCapacity = map.get(iotId);
        if (bigCapacity != null) {
            callback.call(bigCapacity);
            return;
        }
        queryCapacity(iotId, bigCapacity1 -> {
            LogUtils.i("CapacityHelper", "getCapacity:" + bigCapacity1);
            handler.post(() -> { callback.call(bigCapacity1 != null && bigCapacity1); });
        });
    }

    /**
     * Runs the whole chain through a new JcpHelper with command id 0. Every exit path calls the
     * callback exactly once, with false or with the server's flag.
     */
    private static void queryCapacity(String deviceId, Callback<Boolean> callback) {
        new JcpHelper(deviceId, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String deviceId, int cmd, boolean success, String data) {
                Map<String, String> m = null;
                if (success) {
                    m = StringUtil.strToMap(data, ";");
                }
                // m stays null when the JCP read failed or the reply could not be split into a
                // map; both give false.
                if (m == null) {
                    callback.call(false);
                    return;
                }
                String iccId = m.get("iccid");
                // A reply with no usable iccid cannot be looked up on the server, so the result is
                // false.
                if (TextUtils.isEmpty(iccId)) {
                    callback.call(false);
                    return;
                }
                ServerRequestUtil.request("/pageSimController/v3/queryFlowInfo",
                        new ParamKeyValue[]{new ParamKeyValue("iccid", iccId)},
                        new IServerCallback() {
                            @Override
                            public void onCallFailure(LinkExceptionEnum e) {
                                callback.call(false);
                            }

                            @Override
                            public void onCallResponse(JSONObject json) {
                                FlowInfo flowInfo = AppHelper.httpResponse(json, response -> JSON.parseObject(response.toString(), FlowInfo.class));
                                // A FlowInfo that AppHelper.httpResponse could not produce counts
                                // as false.
                                if (flowInfo == null) {
                                    callback.call(false);
                                } else {
                                    // Caches before calling back, so a getCapacity made inside the
                                    // callback already hits the cache.
                                    setCapacity(deviceId, flowInfo.isBigCapacity());
                                    callback.call(flowInfo.isBigCapacity());
                                }
                            }
                        });
            }
        }).sendJCPCmd(0, "sim4g -act list", JcpDataType.GET_DATA);
    }

    public static void clear() {
        map.clear();
    }
}
