/*
 * Sends form posts to the app server to check and claim free 4G flow for a SIM card, using
 * separate endpoints for the general offer and the Telecom offer. Every method returns without
 * sending anything, and without calling back, when the ICCID is empty. It replaces a null device
 * id with an empty string and sends the device id, the ICCID and the current user name. A reply
 * counts only when its JSON "code" converts to 200. The query methods stay silent on network
 * failure, while the claim methods report false.
 */
package com.evderix.jcoplus.device4g.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.ipcview.bean.TeleInfo;
import com.evderix.jcoplus.util.CountryUtils;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.OkhttpPost;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class G4FreeFlowUtil {
    /**
     * The two query methods call different overloads. The general query calls the two-argument
     * form with a null ICCID, and the Telecom query calls the one-argument form, so an implementer
     * must handle both.
     */
    public interface I4GFreeFlowCallback {
        void onQueryCallback(boolean isReceive);
        void onReceiveCallback(boolean isSuccess);
        void onQueryCallback(boolean isReceive, String iccid);
    }

    /**
     * 查询免费流量是否已经领取
     *
     * @param deviceId 设备ID
     * @param iccid    获取4G卡ICCID，如果为空不查询
     */
    public static void query4GFreeFlowReceiveStatus(String deviceId, String iccid, I4GFreeFlowCallback callback) {
        // With an empty ICCID no request is sent and the callback never fires, so a caller waiting
        // on it gets no answer.
        if (StringUtil.isEmpty(iccid)) {
            return;
        }
        if (deviceId == null) {
            deviceId = "";
        }
        ParamKeyValue[] params = {
                new ParamKeyValue("deviceId", deviceId),
                new ParamKeyValue("iccid", iccid),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName())
        };
        String api = "/pageSimController/v2/queryActivityServices";
        // The base URL is looked up on each call, so a change in the server address applies to the
        // next request.
        OkhttpPost.postForm(CountryUtils.getAppServerUrl() + api, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean isReceive = false;
                try {
                    if (response != null) {
                        // An OkHttp body can be read only once. A null body throws here, and the
                        // catch below turns that into the false default.
                        String strResponse = response.body().string();
                        LogUtils.d("ServerRequestUtil:" + strResponse);
                        JSONObject jsonObject = JSONObject.parseObject(strResponse);
                        // Any code other than 200, or a missing or unconvertible one, leaves
                        // isReceive false.
                        if (jsonObject != null && DataUtil.convertToInt(jsonObject.get("code"), 0) == 200) {
                            if (jsonObject.get("data") != null) {
                                TeleInfo teleInfo = JSON.parseObject(jsonObject.get("data").toString(), TeleInfo.class);
                                // The value is inverted: receive 0 gives true, and receive 1 or
                                // any other number gives false.
                                isReceive = teleInfo.getReceive() == 0;
                            }
                        }
                    }

                } catch (Exception ignored) {
                }
                // The ICCID argument is always null here, even though the request had one.
                callback.onQueryCallback(isReceive, null);
            }
        });
    }

    /**
     * 查询电信免费流量是否已经领取
     *
     * @param deviceId 设备ID
     * @param iccid    获取4G卡ICCID，如果为空不查询
     */
    public static void query4GTelecomFreeReceiveStatus(String deviceId, String iccid, I4GFreeFlowCallback callback) {
        if (StringUtil.isEmpty(iccid)) {
            return;
        }
        if (deviceId == null) {
            deviceId = "";
        }
        ParamKeyValue[] params = {
                new ParamKeyValue("deviceId", deviceId),
                new ParamKeyValue("iccid", iccid),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName())
        };
        // Apart from this endpoint and the callback overload it calls, this matches the general
        // query step for step.
        String api = "/pageSimController/v2/queryTelecomFreeRecordConfig";
        OkhttpPost.postForm(CountryUtils.getAppServerUrl() + api, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean isReceive = false;
                try {
                    if (response != null) {
                        String strResponse = response.body().string();
                        LogUtils.d("ServerRequestUtil:" + strResponse);
                        JSONObject jsonObject = JSONObject.parseObject(strResponse);
                        if (jsonObject != null && DataUtil.convertToInt(jsonObject.get("code"), 0) == 200) {
                            if (jsonObject.get("data") != null) {
                                TeleInfo teleInfo = JSON.parseObject(jsonObject.get("data").toString(), TeleInfo.class);
                                // Same inversion as the general query: receive 0 yields true.
                                isReceive = teleInfo.getReceive() == 0;
                            }
                        }
                    }

                } catch (Exception ignored) {
                }
                // Calls the one-argument overload, so no ICCID is reported back.
                callback.onQueryCallback(isReceive);
            }
        });
    }

    /**
     * 领取免费流量
     *
     * @param deviceId 设备ID
     * @param iccid    获取4G卡ICCID，如果为空不领取
     */
    public static void receive4GFreeFlow(String deviceId, String iccid, I4GFreeFlowCallback callback) {
        if (StringUtil.isEmpty(iccid)) {
            return;
        }
        if (deviceId == null) {
            deviceId = "";
        }
        ParamKeyValue[] params = {
                new ParamKeyValue("deviceId", deviceId),
                new ParamKeyValue("iccid", iccid),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName())
        };
        String api = "/pageSimController/v2/receiveActivityServices";
        OkhttpPost.postForm(CountryUtils.getAppServerUrl() + api, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike the queries, a network failure is reported as false, so a sent claim
                // always gets exactly one answer.
                callback.onReceiveCallback(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean isSuccess = false;
                try {
                    if (response != null) {
                        String strResponse = response.body().string();
                        LogUtils.d("ServerRequestUtil:" + strResponse);
                        JSONObject jsonObject = JSONObject.parseObject(strResponse);
                        // Success depends only on the code; the data field of the reply is not
                        // read.
                        if (jsonObject != null && DataUtil.convertToInt(jsonObject.get("code"), 0) == 200) {
                            isSuccess = true;
                        }
                    }

                } catch (Exception ignored) {
                }
                callback.onReceiveCallback(isSuccess);
            }
        });
    }

    /**
     * 领取电信免费流量
     *
     * @param deviceId 设备ID
     * @param iccid    获取4G卡ICCID，如果为空不领取
     */
    public static void receive4GTelecomFreeFlow(String deviceId, String iccid, I4GFreeFlowCallback callback) {
        if (StringUtil.isEmpty(iccid)) {
            return;
        }
        if (deviceId == null) {
            deviceId = "";
        }
        ParamKeyValue[] params = {
                new ParamKeyValue("deviceId", deviceId),
                new ParamKeyValue("iccid", iccid),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName())
        };
        // Apart from this endpoint, this claim matches the general one, including the false result
        // on failure.
        String api = "/pageSimController/v2/receiveTelecomFreeFlowConfig";
        OkhttpPost.postForm(CountryUtils.getAppServerUrl() + api, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onReceiveCallback(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean isSuccess = false;
                try {
                    if (response != null) {
                        String strResponse = response.body().string();
                        LogUtils.d("ServerRequestUtil:" + strResponse);
                        JSONObject jsonObject = JSONObject.parseObject(strResponse);
                        if (jsonObject != null && DataUtil.convertToInt(jsonObject.get("code"), 0) == 200) {
                            isSuccess = true;
                        }
                    }

                } catch (Exception ignored) {
                }
                // Reports false when the body is null, the code is not 200, or parsing throws.
                callback.onReceiveCallback(isSuccess);
            }
        });
    }
}
