/*
 * Holds a process-wide list of device connection statuses and starts media pre-connections for
 * online devices. setData replaces the list, and getDevice finds an entry by iotId with a linear
 * scan. preConnect takes devices from the online cache. It adds ordinary devices directly, lets a
 * QPC that is not a QPC-LPC contribute its sub-devices, and skips NVRs. A timestamp map limits
 * each iotId to one pre-connect request per minute.
 */
package com.evderix.jcoplus.ipcview.util;

import com.aliyun.iotx.linkvisual.media.LVMedia;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.util.DeviceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备的连接状态，并对在线设备做预连接
 */
public class DeviceStatusHelper {
    private final List<DeviceInfoStatus> deviceInfoStatusList = new ArrayList<>();
    //同一设备两次预连接的最小间隔
    private static long freedTime = 1000 * 60;
    //key:iotid  value:上一次预连接的时间
    private final Map<String, Long> preConnectMap = new HashMap<>();

    private static volatile DeviceStatusHelper mInstance;   //单例

    public static DeviceStatusHelper getInstance() {
        if (mInstance == null) {
            synchronized (DeviceStatusHelper.class) {
                if (mInstance == null) {
                    mInstance = new DeviceStatusHelper();
                }
            }
        }
        return mInstance;
    }

    private DeviceStatusHelper() {

    }

    public void clear() {
        deviceInfoStatusList.clear();
    }

    public void setData(List<DeviceInfoStatus> list) {
        deviceInfoStatusList.clear();
        if (list != null) {
            deviceInfoStatusList.addAll(list);
        }
    }

    /**
     * Returns the live list rather than a copy, so a later setData or clear changes what callers
     * hold.
     */
    public List<DeviceInfoStatus> getData() {
        return deviceInfoStatusList;
    }

    /**
     * A null iotId or an id not in the list returns null; the first match wins.
     */
    public DeviceInfoStatus getDevice(String iotId) {
        if (iotId == null) {
            return null;
        }
        for (DeviceInfoStatus status : deviceInfoStatusList) {
            if (iotId.equals(status.getIotId())) {
                return status;
            }
        }
        return null;
    }

    public void preConnect() {
        List<DeviceInfoBean> onlineDeviceList = DeviceCache.getInstance().getOnlineDeviceList();
        List<DeviceInfoBean> connectDevices = new ArrayList<>();
        // Looks at most at the first nine online devices. The size check runs only after each
        // source device, so sub-devices added in one step can take the total past nine.
        for (int i = 0; i < onlineDeviceList.size() && i < 9; i++) {
            DeviceInfoBean infoBean = onlineDeviceList.get(i);
            if (!DeviceUtil.containsType(infoBean, DeviceType.NVR, DeviceType.QPC)) {
                connectDevices.add(infoBean);
            } else {
                // NVRs, and QPCs that DeviceUtil also reports as QPC-LPC, fall into neither branch
                // and are not pre-connected.
                if (DeviceUtil.deviceIsQPC(infoBean) && !DeviceUtil.deviceIsQpcLpc(infoBean)) {
                    AllQpcSubHelper.getInstance().getQpcDeviceInfo(infoBean).useSubDevice(connectDevices::add);
                }
            }
            if (connectDevices.size() >= 9) {
                break;
            }
        }
        for (DeviceInfoBean i : connectDevices) {
            preConnect(i.getIotId());
        }
    }

    public void preConnect(String iotID) {
        if (iotID == null) {
            return;
        }
        Long useTime = preConnectMap.get(iotID);
        // The time is stored before the request, so it counts even if the connection fails. With
        // freedTime 60000 and a last request at t=0, a call at 60000 is skipped and one at 60001
        // goes through.
        if (useTime == null || useTime + freedTime < System.currentTimeMillis()) {
            preConnectMap.put(iotID, System.currentTimeMillis());
            // Pre-connects the major stream type.
            LVMedia.getInstance().preConnectByIotId(iotID, LVStreamType.LV_STREAM_TYPE_MAJOR);
        }
    }
}
