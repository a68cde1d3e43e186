/*
 * Bundles a main DeviceInfoBean with two sub-device beans and hands the sub-devices to callbacks
 * only when they are present.
 */
package com.evderix.jcoplus.device.bean;

import com.evderix.jcoplus.listener.Callback;

public class QpcDeviceInfo {
    public DeviceInfoBean deviceInfo;
    public DeviceInfoBean ptzDeviceInfo;
    public DeviceInfoBean fixedDeviceInfo;

    public QpcDeviceInfo(DeviceInfoBean deviceInfo, DeviceInfoBean ptzDeviceInfo, DeviceInfoBean fixedDeviceInfo) {
        this.deviceInfo = deviceInfo;
        this.ptzDeviceInfo = ptzDeviceInfo;
        this.fixedDeviceInfo = fixedDeviceInfo;
    }

    /**
     * True only when both sub-device beans are set; deviceInfo plays no part in the result.
     */
    public boolean succeed(){
        return ptzDeviceInfo != null && fixedDeviceInfo != null;
    }

    public void usePtz(Callback<String> callback){
        if (ptzDeviceInfo != null) {
            callback.call(ptzDeviceInfo.getIotId());
        }
    }

    public void useFixed(Callback<String> callback){
        if (fixedDeviceInfo != null) {
            callback.call(fixedDeviceInfo.getIotId());
        }
    }

    /**
     * Calls the callback up to twice, with the ptz bean first and then the fixed one; with neither
     * set it is never called.
     */
    public void useSubDevice(Callback<DeviceInfoBean> callback) {
        if (ptzDeviceInfo != null) {
            callback.call(ptzDeviceInfo);
        }
        if (fixedDeviceInfo != null) {
            callback.call(fixedDeviceInfo);
        }
    }
}
