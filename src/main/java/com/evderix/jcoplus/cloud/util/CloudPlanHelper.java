/*
 * Drives the record-plan endpoints of the IoT cloud API for one device: reading whether a plan is
 * bound, unbinding it, and creating then binding a new all-day plan. Each public call sends its
 * request through a new IotRequestManager and reports back only a boolean through the matching
 * RecordPlanListener method, never the response data. Creating a plan is a two-step chain: the set
 * request's response supplies a planId, and only then is the bind request sent. The class holds no
 * state beyond its singleton instance.
 */
package com.evderix.jcoplus.cloud.util;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.jcoplus.cloud.vo.CloudRecordPlanVO;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudPlanHelper {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private volatile static CloudPlanHelper instance;

    private CloudPlanHelper() {
    }

    public static CloudPlanHelper getInstance() {
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (CloudPlanHelper.class) {
                if (instance == null) {
                    instance = new CloudPlanHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Reports through onGetBindStatus whether the device has a plan: true only when the code is
     * 200, the data is a JSONObject and it parses to a non-null CloudRecordPlanVO; a transport
     * failure, any other code, other data or a parse exception all give false.
     */
    public void queryPlan(String iotId, RecordPlanListener listener) {

        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        new IotRequestManager().sendRequest("/vision/customer/record/plan/getbyiotid", "2.1.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

                if (listener != null) {
                    listener.onGetBindStatus(false);
                }

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                int respCode = ioTResponse.getCode();

                LogUtils.d("CloudPlanHelper", "query plan " + ((respCode == 200) ? "successfully" : "error"));

                boolean isSuccess = false;

                if (respCode == 200) {
                    Object data = ioTResponse.getData();
                    // instanceof is already false for null, so a null payload falls through with
                    // isSuccess still false.
                    if ((data != null) && (data instanceof JSONObject)) {
                        try {
                            CloudRecordPlanVO cloudRecordPlanVO = JSON.parseObject(((JSONObject) data).toString(), CloudRecordPlanVO.class);
                            isSuccess = cloudRecordPlanVO == null ? false : true;
                        } catch (Exception e) {
                            // A parse failure is only printed; isSuccess stays false and the
                            // listener is still called once below.
                            e.printStackTrace();
                        }
                    }
                }

                if (listener != null) {
                    listener.onGetBindStatus(isSuccess);
                }

            }
        });

    }

    /**
     * 删除录像计划
     */
    public void deletePlan(String iotId, RecordPlanListener listener) {

        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);

        // Unbinding counts as a success for the listener exactly when the response code is 200;
        // the response body is not read.
        new IotRequestManager().sendRequest("/vision/customer/record/plan/unbind", "2.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {

                if (listener != null) {
                    listener.onUnbindStatus(false);
                }

            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse ioTResponse) {

                int respCode = ioTResponse.getCode();

                LogUtils.d("CloudPlanHelper", "unbind record plan " + ((respCode == 200) ? "successfully" : "error"));

                if (listener != null) {
                    listener.onUnbindStatus(respCode == 200);
                }

            }
        });

    }

    /**
     * Creates an all-day plan with no time sections, then binds the planId the server returns to
     * this device. The listener hears from this call through onBindStatus: false when the set
     * request fails, otherwise the bind step's result.
     */
    public void addRecordPlan(String iotId, RecordPlanListener listener) {

        CloudRecordPlanVO cloudRecordPlanVO = new CloudRecordPlanVO();
        // A random UUID as the name gives each created plan a distinct name without caller input.
        cloudRecordPlanVO.setName(UUID.randomUUID().toString());
        cloudRecordPlanVO.setAllDay(1);
        cloudRecordPlanVO.setList(new ArrayList<>());
        // The VO only stages the values; the request body is this map with timeSectionList, name
        // and allDay and no iotId, so the plan is not tied to the device until the bind step.
        Map<String, Object> recordMap = new HashMap<>();
        recordMap.put("timeSectionList", cloudRecordPlanVO.getList());
        recordMap.put("name", cloudRecordPlanVO.getName());
        recordMap.put("allDay", cloudRecordPlanVO.getAllDay());

        new IotRequestManager().sendRequest("/vision/customer/record/plan/set", "2.1.0", recordMap, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

                if (listener != null) {
                    listener.onBindStatus(false);
                }

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                int respCode = ioTResponse.getCode();

                if (respCode == 200) {
                    // The planId in this payload is the only link between the set and bind
                    // requests.
                    JSONObject data = (JSONObject) ioTResponse.getData();

                    try {
                        String planId = data.getString("planId");
                        // On success the listener is not called here; the bind request delivers
                        // the final onBindStatus.
                        bindPlanToDevice(iotId, planId, listener);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onBindStatus(false);
                        }
                    }

                } else if (listener != null) {
                    listener.onBindStatus(false);
                }

            }
        });

    }

    /**
     * 设置计划绑定到主设备
     *
     * @param iotId
     * @param planId
     */
    private void bindPlanToDevice(String iotId, String planId, RecordPlanListener listener) {

        // Second step of addRecordPlan: ties planId to iotId and reports onBindStatus true exactly
        // when the code is 200; a transport failure gives false.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("planId", planId);

        new IotRequestManager().sendRequest("/vision/customer/record/plan/bind", "2.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {

                if (listener != null) {
                    listener.onBindStatus(false);
                }

            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse ioTResponse) {

                int respCode = ioTResponse.getCode();

                LogUtils.d("CloudPlanHelper", "bind record plan " + ((respCode == 200) ? "successfully" : "error"));

                if (listener != null) {
                    listener.onBindStatus(respCode == 200);
                }

            }
        });

    }


    /**
     * Each method receives only the outcome of its own operation; callers that pass a null
     * listener get no report at all.
     */
    public interface RecordPlanListener {
        void onGetBindStatus(boolean isSuccess);

        void onUnbindStatus(boolean isSuccess);

        void onBindStatus(boolean isSuccess);
    }
}
