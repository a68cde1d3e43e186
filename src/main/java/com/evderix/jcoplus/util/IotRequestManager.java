/*
 * Builds and sends HTTPS requests through the Aliyun IoT API client. Every overload funnels into
 * the six-argument sendRequest, filling in API version 1.0.2, IoT authentication on and no
 * parameters where omitted. When local logging is on, the caller's callback is wrapped so the
 * path, parameters and response details are logged before the result is passed on.
 */
package com.evderix.jcoplus.util;

import android.text.TextUtils;
import android.util.Log;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.google.gson.Gson;
import com.evderix.jcoplus.util.log.LocalLog;

import java.util.Map;

public class IotRequestManager {
    //iotApi请求封装
    private static final String API_VERSION = "1.0.2";

    public void sendRequest(String path, IoTCallback callback) {
        this.sendRequest(path, API_VERSION, callback);
    }

    public void sendRequest(String path, String apiVersion, IoTCallback callback) {
        this.sendRequest(path, apiVersion, null, callback);
    }

    public void sendRequest(String path, String apiVersion, Map<String, Object> paramsMap, IoTCallback callback) {
        this.sendRequest(path, apiVersion, paramsMap, true, callback);
    }

    public void sendRequest(String path, Map<String, Object> paramsMap, IoTCallback callback) {
        this.sendRequest(path, paramsMap, true, callback);
    }

    public void sendRequest(String path, Map<String, Object> paramsMap, boolean auth, IoTCallback callback) {
        this.sendRequest(path, API_VERSION, paramsMap, auth, callback);
    }

    /**
     * An empty path, a null callback or an empty apiVersion returns silently, so in those cases
     * the callback is never invoked.
     */
    public void sendRequest(String path, String apiVersion, Map<String, Object> paramsMap, boolean auth, IoTCallback callback) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (callback == null) {
            return;
        }

        if (TextUtils.isEmpty(apiVersion)) {
            return;
        }

        IoTRequestBuilder builder = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath(path)
                .setApiVersion(apiVersion);

        // When auth is false the request carries no auth type.
        if (auth) {
            builder.setAuthType("iotAuth");
        }
        if (paramsMap != null) {
            builder.setParams(paramsMap);
        }

        IoTRequest request = builder.build();

        // A client is obtained from a new factory on every call rather than being kept in a field.
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();

        // With local logging on, failures log the path, stack trace and JSON-serialized
        // parameters, and responses log code, message and JSON data, each before delegating to the
        // caller's callback with the same arguments.
        if (LocalLog.isIsLocalLog()) {
            ioTAPIClient.send(request, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {
                    LogUtils.e("IotRequestManager", "sendRequest=" + path + " error=" + Log.getStackTraceString(e));
                    LogUtils.e("IotRequestManager", "sendRequest paramsMap=" + new Gson().toJson(paramsMap));

                    callback.onFailure(ioTRequest, e);
                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                    LogUtils.i("IotRequestManager", "sendRequest=" + path + " code=" + ioTResponse.getCode());
                    LogUtils.i("IotRequestManager", "sendRequest message=" + ioTResponse.getLocalizedMsg());
                    LogUtils.i("IotRequestManager", "sendRequest data=" + new Gson().toJson(ioTResponse.getData()));

                    callback.onResponse(ioTRequest, ioTResponse);
                }
            });
        } else {
            // Without local logging, the caller's callback receives the result directly.
            ioTAPIClient.send(request, callback);
        }
    }
}
