/*
 * Queries the message center for one device's push messages, page by page, and hands the parsed
 * results to a single registered listener. Both queryDeviceMessage overloads build a request map,
 * send it through IotRequestManager, and handle the reply the same way. A 200 reply has its data
 * array unwrapped by unwrapNested, parsed by fastjson into DeviceNewMessage objects, and scanned
 * for event ids. The isQuerying flag is shared by both overloads, so only one query of either kind
 * runs at a time. Transport and parse errors go to onFailure, and non-200 replies go to
 * onResponseError.
 */
package com.evderix.jcoplus.message.presenter;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.jcoplus.message.model.DeviceNewMessage;
import com.evderix.jcoplus.util.IotRequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备消息查询
 */
public class DeviceMessagePresenter {
    /**
     * Set with setDeviceMessageListener; every callback checks it for null, so results are simply
     * dropped when no listener is registered.
     */
    private DeviceMessageListener listener;
    /**
     * True from the start of a query until its callback runs; a call made while it is true returns
     * at once and produces no callback at all.
     */
    private boolean isQuerying = false;

    public void setDeviceMessageListener(DeviceMessageListener listener) {
        this.listener = listener;
    }

    /**
     * messageList may receive a null list when the reply holds no entries; it then comes paired
     * with an empty id list.
     */
    public interface DeviceMessageListener {
        void messageList(List<DeviceNewMessage> list, List<String> eventIDList);

        void onFailure(String msg);

        void onResponseError(IoTResponse response);
    }

    /**
     * Fetches MESSAGE entries for a single iotId created up to beforeTime; page is 1-based, and
     * size is both the page length and the stride of the offset.
     */
    public void queryDeviceMessage(String iotId, int page, int size, long beforeTime) {
        if (isQuerying) {
            return;
        }
        isQuerying = true;

        // Pages below 1 are clamped, so 0 or -3 fetch the first page.
        if (page < 1) {
            page = 1;
        }

        Map<String, Object> requestValue = new HashMap<>();
        requestValue.put("endCreateTime", Long.valueOf(beforeTime));
        requestValue.put("messageType", "device");
        requestValue.put("type", "MESSAGE");
        // nextToken is sent as a row offset: page 3 with size 20 gives (3-1)*20 = 40.
        requestValue.put("nextToken", (page - 1) * size);
        requestValue.put("maxResults", size);
        requestValue.put("sortType", 0);
        requestValue.put("iotId", iotId);

        IotRequestManager iotRequestManager = new IotRequestManager();
        String path = "/message/center/query/push/message";
        iotRequestManager.sendRequest(path, "1.0.1", requestValue, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // Cleared before notifying, so the listener can start the next query from inside
                // the callback.
                isQuerying = false;
                e.printStackTrace();
                if (listener != null) {
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // Reset first, for the same reason as in onFailure, whatever the reply code.
                isQuerying = false;
                if (response.getCode() == 200) {
                    List<DeviceNewMessage> infoItemList = null;
                    try {
                        if (response.getData() != null && response.getData() instanceof JSONObject) {
                            JSONObject data = (JSONObject) response.getData();
                            // getInt throws JSONException when maxResults is missing or not
                            // numeric; the catch below turns that into onFailure.
                            if (data.getInt("maxResults") > 0) {
                                JSONArray jsonArray = data.getJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Each entry carries nested objects encoded as JSON strings.
                                    // Each such string holding an object is parsed, at any
                                    // depth, into a real object for fastjson. For example,
                                    // "extData":"{\"k\":1}" becomes "extData":{"k":1}.
                                    String infoStr = unwrapNested(jsonArray).toString();
                                    infoItemList = JSON.parseArray(infoStr, DeviceNewMessage.class);
                                }
                            }
                        }
                        if (listener != null) {
                            List<String> eventResult = new ArrayList<>();
                            if (infoItemList != null) {
                                for (DeviceNewMessage message : infoItemList) {
                                    // A message whose getExtData returns null throws here, and the
                                    // catch reports the whole page as a failure; entries without
                                    // extParam, or with a null or empty event id, are skipped.
                                    if (message.getExtData().getExtParam() != null) {
                                        String eventId = message.getExtData().getExtParam().getEventId();
                                        if (eventId != null && eventId.length() > 0) {
                                            eventResult.add(eventId);
                                        }
                                    }
                                }
                            }
                            // infoItemList stays null when data is not a JSONObject, maxResults is
                            // 0 or the array is empty, so the listener gets null plus an empty id
                            // list.
                            listener.messageList(infoItemList, eventResult);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onFailure(e.getMessage());
                        }
                    }
                } else {
                    // Non-200 codes skip parsing, and the raw response is passed through.
                    if (listener != null) {
                        listener.onResponseError(response);
                    }
                }
            }
        });
    }


    /**
     * @param iotId      设备iotId
     * @param page
     * @param size
     * @param startTime  开始时间
     * @param beforeTime 结束时间
     */
    public void queryDeviceMessage(String iotId, int page, int size, long startTime, long beforeTime) {

        // This overload asks for NOTICE entries in the window from startTime to beforeTime, and it
        // sends the device as a one-element iotIds list instead of a single iotId. Paging and
        // reply handling match the other overload.
        if (isQuerying) {
            return;
        }
        isQuerying = true;

        if (page < 1) {
            page = 1;
        }

        List<String> iotIdList = new ArrayList<>();
        iotIdList.add(iotId);

        Map<String, Object> requestValue = new HashMap<>();

        requestValue.put("startCreateTime", startTime);
        requestValue.put("endCreateTime", Long.valueOf(beforeTime));
        requestValue.put("messageType", "device");
        requestValue.put("type", "NOTICE");
        requestValue.put("nextToken", (page - 1) * size);
        requestValue.put("maxResults", size);
        requestValue.put("sortType", 0);
        requestValue.put("iotIds", iotIdList);

        IotRequestManager iotRequestManager = new IotRequestManager();
        String path = "/message/center/query/push/message";
        iotRequestManager.sendRequest(path, "1.0.1", requestValue, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                isQuerying = false;
                e.printStackTrace();
                if (listener != null) {
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                isQuerying = false;
                if (response.getCode() == 200) {
                    List<DeviceNewMessage> infoItemList = null;
                    try {
                        if (response.getData() != null && response.getData() instanceof JSONObject) {
                            JSONObject data = (JSONObject) response.getData();
                            if (data.getInt("maxResults") > 0) {
                                JSONArray jsonArray = data.getJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Same unwrapping as in the MESSAGE query: string-encoded
                                    // objects are expanded before fastjson maps the array.
                                    String infoStr = unwrapNested(jsonArray).toString();
                                    infoItemList = JSON.parseArray(infoStr, DeviceNewMessage.class);
                                }
                            }
                        }
                        if (listener != null) {
                            List<String> eventResult = new ArrayList<>();
                            if (infoItemList != null) {
                                for (DeviceNewMessage message : infoItemList) {
                                    if (message.getExtData().getExtParam() != null) {
                                        String eventId = message.getExtData().getExtParam().getEventId();
                                        if (eventId != null && eventId.length() > 0) {
                                            eventResult.add(eventId);
                                        }
                                    }
                                }
                            }
                            listener.messageList(infoItemList, eventResult);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onFailure(e.getMessage());
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(response);
                    }
                }
            }
        });
    }

    /**
     * A copy of value in which every string holding a JSON object is replaced by that object.
     */
    public static Object unwrapNested(Object value) throws JSONException {
        // Only strings framed by braces are tried. A string that fails to parse, such as "{not
        // json}", is returned unchanged instead of throwing. A string holding an array, such as
        // "[1,2]", is left as text.
        if (value instanceof String) {
            String s = (String) value;
            if (s.startsWith("{") && s.endsWith("}")) {
                try {
                    // The parsed object is unwrapped again, so an object encoded inside a string
                    // inside another string is fully expanded.
                    return unwrapNested(new JSONObject(s));
                } catch (JSONException e) {
                    return value;
                }
            }
            return value;
        }
        if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            // Builds a new object rather than editing obj, so the JSONArray taken from the
            // response stays as received.
            JSONObject out = new JSONObject();
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // opt returns JSONObject.NULL for explicit nulls; that value falls through to the
                // last return and is kept as it is.
                out.put(key, unwrapNested(obj.opt(key)));
            }
            return out;
        }
        if (value instanceof JSONArray) {
            JSONArray arr = (JSONArray) value;
            JSONArray out = new JSONArray();
            for (int i = 0; i < arr.length(); i++) {
                // Elements keep their positions, and each is unwrapped the same way, so arrays
                // nested in arrays are walked too.
                out.put(unwrapNested(arr.opt(i)));
            }
            return out;
        }
        // Numbers, booleans and other values pass through untouched.
        return value;
    }
}
