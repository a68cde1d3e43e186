/*
 * Reports a device's version string to the IoT API from a process-wide singleton.
 * reportDeviceVersion packs iotId and version into the request parameters and sends them to the
 * version-report path with API version 1.0.2. Failures are only printed and the response is
 * ignored.
 */
package com.evderix.jcoplus.setting.util;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.jcoplus.util.IotRequestManager;

import java.util.HashMap;
import java.util.Map;

public class DeviceUpgradeHelper {
    private static volatile DeviceUpgradeHelper instance;

    private DeviceUpgradeHelper(){

    }

    /**
     * 获取唯一实例
     */
    public static DeviceUpgradeHelper getInstance() {
        // Double-checked locking on the class; the volatile field publishes the built instance to
        // other threads.
        if (instance == null) {
            synchronized (DeviceUpgradeHelper.class) {
                if (instance == null) {
                    instance = new DeviceUpgradeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 上报版本号
     * @param iotId iotId
     * @param version 版本号
     */
    public void reportDeviceVersion(String iotId, String version){
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("version", version);
        // Each call uses a new IotRequestManager; nothing is retried and the caller gets no
        // result.
        new IotRequestManager().sendRequest("/thing/ota/version/reportByUser", "1.0.2", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
            }
        });
    }
}
