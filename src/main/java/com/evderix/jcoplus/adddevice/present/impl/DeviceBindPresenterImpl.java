/*
 * Binds a device to the current user through the IoT API, either as a main device or as a sub
 * device, and reports the outcome to a listener on the main thread. bindDevice stores the device
 * and the sub-device flag in fields, and bindDeviceInternal then builds the request from them. The
 * path and API version come from the flag, and a group id set beforehand through setGroupId is
 * added if present. The response handler reports a non-200 code as a failure with its code and
 * messages. On success it reports the parsed iotId for a main device, or null for a sub device.
 */
package com.evderix.jcoplus.adddevice.present.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.jcoplus.adddevice.listener.OnBindDeviceCompletedListener;
import com.evderix.jcoplus.adddevice.present.IDeviceBindPresenter;
import com.evderix.jcoplus.device.bean.BindDeviceBean;
import com.evderix.jcoplus.device.bean.Device;
import com.evderix.jcoplus.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设备绑定到用户的实现类
 */
public class DeviceBindPresenterImpl implements IDeviceBindPresenter {
    private static final String TAG ="DeviceBindPresenterImpl";

    private static final int QUREY_STATUS_NONE = 0;
    private static final int QUREY_STATUS_DOING = 1;
    private static final int QUREY_STATUS_SUCCESS = 2;
    private static final int QUREY_STATUS_FAILED = 3;

    private static final int BIND_STATUS_NONE = 10;
    private static final int BIND_STATUS_DOING = 11;
    private static final int BIND_STATUS_SUCCESS = 12;
    private static final int BIND_STATUS_FAILED = 13;

    private Device mDevice;
    private boolean mIsBindSub;
    private String groupId;

    private int qureyStatus = QUREY_STATUS_NONE;
    private int bindStatus = BIND_STATUS_NONE;
    private OnBindDeviceCompletedListener onBindDeviceCompletedListener;
    /**
     * Returns this so it can be chained before bindDevice; the value stays in the instance and
     * applies to every later bind made with it.
     */
    public DeviceBindPresenterImpl setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * Reads mDevice and mIsBindSub, so bindDevice must set them before calling it.
     */
    private void bindDeviceInternal(final OnBindDeviceCompletedListener listener){
        Map<String, Object> params = new HashMap<String, Object>();
        String path = getPathByDevice(mDevice);
        if (TextUtils.isEmpty(path)) {
            listener.onFailed(new UnsupportedOperationException("ble bind is not support at present@" + mDevice.toString()));
            return;
        }
        params.put("productKey", mDevice.pk);
        params.put("deviceName", mDevice.dn);
        // The group id is sent as a one-element list under groupIds, and only when it is
        // non-empty; otherwise the key is left out of the request.
        if (!TextUtils.isEmpty(groupId)) {//分组列表
            List<String> groupIds = new ArrayList<String>(1);
            groupIds.add(groupId);
            params.put("groupIds", groupIds);
        }
        // The sub-device path is paired with API version 1.0.2 and the main-device path with
        // 1.0.7, both chosen by the same flag that getPathByDevice reads.
        IoTRequest request = new IoTRequestBuilder()
                .setPath(path)
                .setApiVersion(mIsBindSub ? "1.0.2" : "1.0.7")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        // The send is asynchronous, so every listener call below is posted to the main thread
        // handler rather than made from the callback thread.
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                LogUtils.d(TAG, "onFailure");
                bindStatus = BIND_STATUS_FAILED;

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // An exception thrown by the listener is logged here instead of escaping
                        // from the posted Runnable.
                        try {
                            listener.onFailed(e);
                        } catch (Exception e2) {
                            ALog.e(TAG, "exception happen when call " + "listener.onFailed", e2);
                            e2.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse ioTResponse) {
                LogUtils.d(TAG, "onResponse bindWithWiFi ok");
                // Any code other than 200 counts as a failure, and the listener receives the code,
                // the message and the localized message in that order.
                if (200 != ioTResponse.getCode()) {
                    bindStatus = BIND_STATUS_FAILED;
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onFailed(ioTResponse.getCode(), ioTResponse.getMessage(), ioTResponse.getLocalizedMsg());
                            } catch (Exception e) {
                                ALog.e(TAG, "exception happen when call " + "listener.onFailed", e);
                                e.printStackTrace();
                            }
                        }
                    });
                    return;
                }
                //绑定子设备，返回结果没有iotId.
                if (!mIsBindSub) {
                    // Only an org.json JSONObject payload is handled: it is turned back into a
                    // string and parsed by fastjson into BindDeviceBean to read the iotId. If the
                    // data is null, of another type or fails to parse, the listener receives no
                    // callback.
                    Object obj = ioTResponse.getData();
                    if (null != obj && obj instanceof JSONObject) {
                        try {
                            final BindDeviceBean bindDeviceBean = JSON.parseObject(((JSONObject)obj).toString(), BindDeviceBean.class);
                            bindStatus = BIND_STATUS_SUCCESS;

                            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        listener.onSuccess(bindDeviceBean.getIotId());
                                    } catch (Exception e) {
                                        ALog.e(TAG, "exception happen when call " + "listener.onSuccess", e);
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }catch (Exception e){
                            LogUtils.e("Exception:"+e.getMessage());
                        }
                    }
                } else {
                    // A sub-device bind response carries no iotId, so success is reported with
                    // null.
                    bindStatus = BIND_STATUS_SUCCESS;
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onSuccess(null);
                            } catch (Exception e) {
                                ALog.e(TAG, "exception happen when call " + "listener.onSuccess", e);
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void bindDevice(Device mDevice,boolean mIsBindSub, OnBindDeviceCompletedListener onBindDeviceCompletedListener) {
        // Both arguments overwrite the fields, so a second call on the same instance replaces the
        // device and flag of the first.
        this.mIsBindSub=mIsBindSub;
        this.mDevice=mDevice;
        bindDeviceInternal(onBindDeviceCompletedListener);
    }

    /**
     * 根据设备返回绑定地址<br />
     *
     * @param device {@link Device}
     * @return 返回绑定地址
     */
    private String getPathByDevice(Device device) {
        // Picks the path by mIsBindSub alone and returns a non-empty path for either value; the
        // device argument has no effect.
        return mIsBindSub ? "/awss/subdevice/bind" :
                "/awss/time/window/user/bind";
    }
}
