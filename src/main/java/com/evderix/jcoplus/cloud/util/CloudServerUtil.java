/*
 * Reports a free cloud-storage order for one device to the app's own server, combining the
 * commodity fields with the device's product key and name from DeviceCache and the current user
 * name. The request is fire-and-forget: both callback methods are empty, so the caller learns
 * nothing of success or failure.
 */
package com.evderix.jcoplus.cloud.util;

import com.alibaba.fastjson.JSONObject;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.cloud.model.FreeCommodityBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

public class CloudServerUtil {

    /**
     *
     * @param freeCommodityBean
     * @param deviceId 设备id
     */
    public static void saveInfoToServer(FreeCommodityBean freeCommodityBean,String deviceId){
        // May be null when the device is not in DeviceCache.
        DeviceInfoBean mDeviceInfoBean = DeviceCache.getInstance().getDevice(deviceId);
        // Every value is sent as a string: numeric fields go through String.valueOf, and a device
        // missing from the cache sends empty productKey and deviceName instead of failing.
        ParamKeyValue[] items={new ParamKeyValue("type",String.valueOf(freeCommodityBean.getType())),
                new ParamKeyValue("lifecycle",String.valueOf(freeCommodityBean.getLifecycle())),
                new ParamKeyValue("months",String.valueOf(freeCommodityBean.getMonths())),
                new ParamKeyValue("deviceId",deviceId),
                new ParamKeyValue("productKey",mDeviceInfoBean == null? "" : mDeviceInfoBean.getProductKey()),
                new ParamKeyValue("deviceName",mDeviceInfoBean == null? "" : mDeviceInfoBean.getDeviceName()),
                new ParamKeyValue("userName",UserUtil.getInstance().getUserName()),
                new ParamKeyValue("consumed",String.valueOf(freeCommodityBean.getConsumed())),
                new ParamKeyValue("expired",String.valueOf(freeCommodityBean.getExpired())),
                new ParamKeyValue("startTime",freeCommodityBean.getStartTime()),
                new ParamKeyValue("endTime",freeCommodityBean.getEndTime() ),
                new ParamKeyValue("startTimeUTC",freeCommodityBean.getStartTimeUTC()),
                new ParamKeyValue("endTimeUTC",freeCommodityBean.getEndTimeUTC()),};
        ServerRequestUtil.request("/orderTask/v2/saveFreeOrder", items, new IServerCallback() {
            @Override
            public void onCallResponse(JSONObject json) {
            }

            @Override
            public void onCallFailure(LinkExceptionEnum lee) {
            }
        });
    }
}
