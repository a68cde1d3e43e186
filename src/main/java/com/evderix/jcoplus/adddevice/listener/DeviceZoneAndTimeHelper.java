/*
 * Sets a device's clock and time zone by sending a timecfg command, and separately registers a
 * time zone for the device in the cloud. updateDeviceZoneAndTime matches the phone's current time
 * zone against the entries of the time_area_local string array. It then sends the matching index
 * and the current Unix time in seconds through a JcpServiceManager built for the given iotId.
 * userTimeZone posts the iotId and a time zone string to the message center endpoint. Both calls
 * return without waiting, and their results are ignored.
 */
package com.evderix.jcoplus.adddevice.listener;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LanguageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton. The time zone index found by the latest call is kept in the instance.
 */
public class DeviceZoneAndTimeHelper {
    private static volatile DeviceZoneAndTimeHelper instance;
    /**
     * Reset to -1 on each call and set when an entry matches, so a call that finds no match
     * sends -1, as the other time commands do.
     */
    private int timeZoneIndex = -1;
    private String [] stringArray;
    private JcpServiceManager jcpManager;

    private DeviceZoneAndTimeHelper() {
    }

    /**
     * Double-checked locking: the volatile field lets a thread that already sees an instance skip
     * the lock, and the second null check inside the lock stops two threads from each creating
     * one.
     */
    public static DeviceZoneAndTimeHelper getInstance() {
        if (null == instance) {
            synchronized (DeviceZoneAndTimeHelper.class) {
                if (null == instance) {
                    instance = new DeviceZoneAndTimeHelper();
                }
            }
        }
        return instance;
    }

    public void updateDeviceZoneAndTime(Context context, String iotId, int RequestId){
        // A new manager replaces the field on every call, even when iotId is empty and no command
        // is sent; its listener ignores both results.
        jcpManager = new JcpServiceManager(iotId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean isSuccess) {

            }

            @Override
            public void onGetDataResult(boolean isSuccess, String key) {

            }
        });

        if (!TextUtils.isEmpty(iotId)){
            String cmd;
            stringArray = context.getResources().getStringArray(R.array.time_area_local);
            String currentTimeZone = LanguageUtil.getCurrentTimeZone();
            timeZoneIndex = -1;

            // The first entry that begins with the current zone string wins, so array order
            // decides between entries with the same prefix; a match on the third entry sends 2.
            for (int i = 0; i < stringArray.length; i++) {
                if (stringArray[i].startsWith(currentTimeZone)) {
                    timeZoneIndex = i;
                    break;
                }
            }

            // Integer division truncates to whole seconds, so 1234567890999 ms becomes 1234567890.
            long currentTime = System.currentTimeMillis() / 1000;
            cmd = "timecfg -act set -timezone "+ timeZoneIndex + " -time "+ currentTime;
            jcpManager.sendJCPCmd(cmd, RequestId, JcpDataType.SET_DATA);
        }
    }

    public void userTimeZone(String iotId, String timeZone){
        // 设置云端时区
        List<String> list = new ArrayList<>();
        list.add(iotId);

        Map<String, Object> params = new HashMap<>();
        params.put("iotIdList",list);
        params.put("timeZone",timeZone);

        IotRequestManager requestManager = new IotRequestManager();
        // The iotId goes inside a one-element list under iotIdList; both callbacks are empty, so a
        // failure is never reported to the caller.
        requestManager.sendRequest("/message/center/timezone/add", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
            }
        });
    }
}
