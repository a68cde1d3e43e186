/*
 * A lazily created singleton that asks the cloud file API for a recording's download information
 * by device id and file name. The single request runs asynchronously, and the response becomes a
 * CloudFileUrlBean or an error code on CloudFileUrlListener.
 */
package com.evderix.jcoplus.cloud.util;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.jcoplus.cloud.model.CloudFileUrlBean;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CloudGetUrlHelper {

    /**
     * Volatile, so that double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile CloudGetUrlHelper instance;

    private CloudGetUrlHelper() {

    }

    public static CloudGetUrlHelper getInstance() {
        if (instance == null) {
            synchronized (CloudGetUrlHelper.class) {
                if (instance == null) {
                    instance = new CloudGetUrlHelper();
                }
            }
        }
        return instance;
    }

    /**
     * This class always passes false for isQueue. errorCode is 0 for a transport failure and
     * otherwise the non-200 response code.
     */
    public interface CloudFileUrlListener {
        public void onGetCloudFile(CloudFileUrlBean fileUrlBean);

        public void onGetError(boolean isQueue, int errorCode);
    }

    public void queryCloudDownUrl(String iotId, String name, CloudFileUrlListener listener){
        Map<String, Object> requestValue = new HashMap<String, Object>();
        requestValue.put("iotId", iotId);
        requestValue.put("fileName", name);

        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/vision/customer/vod/cloudfile/get", "2.1.0", requestValue, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // A failure before any response is reported with code 0.
                if (listener != null) {
                    listener.onGetError(false, 0);
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                LogUtils.d("CloudRecordHelper", "query record list " + (code == 200 ? "successfully" : "error"));
                // On a 200 response, onGetCloudFile is always called. The bean stays null if the
                // data is not a JSONObject or if parsing throws, because the exception is caught.
                if (code == 200) {
                    CloudFileUrlBean bean = null;
                    Object dataObject = ioTResponse.getData();
                    if (dataObject != null && dataObject instanceof JSONObject) {
                        try {
                            JSONObject jsonObject = (JSONObject)dataObject;
                            LogUtils.e("sssss222:" + jsonObject.toString());
                            CloudFileUrlBean listBean = JSON.parseObject(jsonObject.toString(), CloudFileUrlBean.class);
                            if (listBean != null) {
                                bean = listBean;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.onGetCloudFile(bean);
                    }
                } else {
                    if (listener != null) {
                        listener.onGetError(false, code);
                    }
                }
            }
        });
    }
}
