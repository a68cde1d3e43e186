/*
 * A lazily created singleton that wraps the event-recording plan API: query a device's plan,
 * unbind it, or create a plan and then bind it. Each method builds a parameter map and sends it
 * through a new IotRequestManager. The asynchronous response is turned into a boolean on
 * EventPlanListener, and transport failures and non-200 codes become false. addEventPlan chains
 * into bindEventPlanToDevice, so its final result comes from the bind request.
 */
package com.evderix.jcoplus.cloud.util;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.jcoplus.cloud.vo.CloudEventPlanVO;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudEventPlanHelper {

    /**
     * Volatile, so that double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile CloudEventPlanHelper instance;

    private CloudEventPlanHelper() {

    }

    public static CloudEventPlanHelper getInstance() {
        if (instance == null) {
            synchronized (CloudEventPlanHelper.class) {
                if (instance == null) {
                    instance = new CloudEventPlanHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Each operation calls only its matching method: queryEventPlan calls onGetBindStatus,
     * deleteEventPlan calls onUnbindStatus, and addEventPlan calls onBindStatus. Implementers can
     * leave the other two methods empty.
     */
    public interface EventPlanListener {
        public void onGetBindStatus(boolean hasBinded);

        public void onBindStatus(boolean isSuccess);

        public void onUnbindStatus(boolean isSuccess);
    }

    /**
     * Reports true only when the code is 200, the data is a JSONObject and it parses into a
     * non-null CloudEventPlanVO. Parse exceptions are caught and give false.
     */
    public void queryEventPlan(String iotId, EventPlanListener listener) {
        Map<String, Object> requestValue = new HashMap<String, Object>();
        requestValue.put("iotId", iotId);

        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/vision/customer/eventrecord/plan/getbyiotid", "2.1.0", requestValue, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (listener != null) {
                    listener.onGetBindStatus(false);
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                LogUtils.d("CloudPlanHelper", "query plan " + (code == 200 ? "successfully" : "error"));
                boolean hasBind = false;
                if (code == 200) {
                    Object data = ioTResponse.getData();
                    // The instanceof test already rejects null, so non-object data such as an
                    // array simply counts as not bound.
                    if (data != null && data instanceof JSONObject) {
                        try {
                            CloudEventPlanVO plan = JSON.parseObject(((JSONObject)data).toString(), CloudEventPlanVO.class);
                            if (plan != null) {
                                hasBind = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (listener != null) {
                    listener.onGetBindStatus(hasBind);
                }
            }
        });
    }

    /**
     * Success depends only on the response code being 200; the response body is not read.
     */
    public void deleteEventPlan(String iotId, EventPlanListener listener) {
        Map<String, Object> requestValue = new HashMap<String, Object>();
        requestValue.put("iotId", iotId);

        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/vision/customer/eventrecord/plan/unbind", "2.0.0", requestValue, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (listener != null) {
                    listener.onUnbindStatus(false);
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                LogUtils.d("CloudPlanHelper", "unbind record plan " + (code == 200 ? "successfully" : "error"));
                if (listener != null) {
                    listener.onUnbindStatus(code == 200);
                }
            }
        });
    }

    /**
     * Builds the plan with a random UUID name, so each call creates a distinct plan. Pre-record is
     * 2, the record duration is 20 (or 10 when shortRecord is set), allDay is 1, the event type
     * list is [0] (the all-events value) and the time section list is empty.
     */
    public void addEventPlan(final String iotId, boolean shortRecord, final EventPlanListener listener) {
        final CloudEventPlanVO plan = new CloudEventPlanVO();
        plan.setName(UUID.randomUUID().toString());
        plan.setPreRecordDuration(2);
        int recordDuration = 20;
        if (shortRecord) {
            recordDuration = 10;
        }
        plan.setRecordDuration(recordDuration);
        plan.setAllDay(1);
        List<Integer> eventTypeList = new ArrayList<Integer>();
        eventTypeList.add(0);
        plan.setEventTypeList(eventTypeList);
        plan.setList(new ArrayList<>());

        // The request body is built from the plan's getters rather than by serializing the object,
        // so these keys are the field names sent to the server.
        Map<String, Object> requestValue = new HashMap<String, Object>();
        requestValue.put("timeSectionList", plan.getList());
        requestValue.put("name", plan.getName());
        requestValue.put("allDay", plan.getAllDay());
        requestValue.put("preRecordDuration", plan.getPreRecordDuration());
        requestValue.put("recordDuration", plan.getRecordDuration());
        requestValue.put("eventTypeList", plan.getEventTypeList());

        IotRequestManager iotRequestManager = new IotRequestManager();
        // Creating the plan and binding it are two requests. The listener hears from a failed create
        // request, or from the bind step, which runs only after a 200 response that carries a planId.
        iotRequestManager.sendRequest("/vision/customer/eventrecord/plan/set", "2.1.0", requestValue, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (listener != null) {
                    listener.onBindStatus(false);
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                if (code == 200) {
                    // The data is cast directly to JSONObject. If the response has no "planId"
                    // key, getString throws a JSONException, and the listener gets false.
                    JSONObject jsonObject = (JSONObject) ioTResponse.getData();
                    try {
                        String planId = jsonObject.getString("planId");
                        bindEventPlanToDevice(iotId, planId, listener);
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
     * Binds the newly created plan to the device. The outcome is code 200, or false on a transport
     * failure.
     */
    private void bindEventPlanToDevice(String iotId, String id, EventPlanListener listener) {
        Map<String, Object> requestValue = new HashMap<String, Object>();
        requestValue.put("iotId", iotId);
        requestValue.put("planId", id);

        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/vision/customer/eventrecord/plan/device/bind", "2.0.0", requestValue, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (listener != null) {
                    listener.onBindStatus(false);
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                LogUtils.d("CloudPlanHelper", "bind event record plan " + (code == 200 ? "successfully" : "error"));
                if (listener != null) {
                    listener.onBindStatus(code == 200);
                }
            }
        });
    }
}
