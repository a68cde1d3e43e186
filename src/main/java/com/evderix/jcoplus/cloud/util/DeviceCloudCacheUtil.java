/*
 * Keeps the latest OpenStatusBean for each device id in one process-wide singleton map, and copies
 * such a bean's fields onto a DeviceInfoStatus. The map is a synchronized map and its access
 * methods are also synchronized on the instance, so puts, gets, removes and clears do not
 * interleave.
 */
package com.evderix.jcoplus.cloud.util;

import com.evderix.jcoplus.cloud.model.OpenStatusBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.util.StringUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备云状态缓存
 */
public class DeviceCloudCacheUtil {

    private volatile static DeviceCloudCacheUtil instance;
    private Map<String,OpenStatusBean> deviceCloudMap;
    private DeviceCloudCacheUtil(){
        deviceCloudMap = Collections.synchronizedMap(new HashMap<String, OpenStatusBean>());
    }

    public static DeviceCloudCacheUtil getInstance() {
        if (instance == null) {
            synchronized (DeviceCloudCacheUtil.class) {
                if (instance == null) {
                    instance = new DeviceCloudCacheUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Empty ids and null beans are dropped rather than stored, so every stored value is non-null;
     * a second put for the same id replaces the earlier status.
     */
    public synchronized void setDeviceCloud(String deviceId , OpenStatusBean deviceCloudBean){
        if(StringUtil.isEmpty(deviceId) || deviceCloudBean == null){
            return;
        }else{
            deviceCloudMap.put(deviceId,deviceCloudBean);
        }
    }

    /**
     * Returns null both for an unknown id and for an empty one.
     */
    public synchronized OpenStatusBean getDeviceCloud(String deviceId){
        OpenStatusBean bean = null;
        if(deviceCloudMap != null && !StringUtil.isEmpty(deviceId)){
            bean = deviceCloudMap.get(deviceId);
        }
        return bean;
    }

    public synchronized void clear(){
        if(deviceCloudMap != null){
            deviceCloudMap.clear();
        }
    }

    /**
     * 清除云状态缓存
     * @param deviceId
     */
    public synchronized void clearDeviceCloud(String deviceId) {
        // Removing an id that is not cached leaves the map unchanged.
        deviceCloudMap.remove(deviceId);
    }

    /**
     * 用云状态更新设备状态
     * @param deviceInfoStatus
     * @param openStatusBean
     */
    public void updateDeviceCloudBean(DeviceInfoStatus deviceInfoStatus, OpenStatusBean openStatusBean) {
        // Copies thirteen fields from openStatusBean onto deviceInfoStatus; it neither reads nor
        // writes the cache and is not synchronized, and both arguments must be non-null.
        deviceInfoStatus.setExpiredDays(openStatusBean.getExpiredDays());
        deviceInfoStatus.setStatus(openStatusBean.getStatus());
        deviceInfoStatus.setFreeStatus(openStatusBean.getFreeStatus());
        deviceInfoStatus.setHasContinuousCommodity(openStatusBean.getHasContinuousCommodity());
        deviceInfoStatus.setHasEventCommodity(openStatusBean.getHasEventCommodity());
        deviceInfoStatus.setNearExpiredTime(openStatusBean.getNearExpiredTime());
        deviceInfoStatus.setEndTime(openStatusBean.getEndTime());
        deviceInfoStatus.setCommodityType(openStatusBean.getCommodityType());
        deviceInfoStatus.setMonths(openStatusBean.getMonths());
        deviceInfoStatus.setLifecycle(openStatusBean.getLifecycle());
        deviceInfoStatus.setOpen4GCycle(openStatusBean.getOpen4GCycle());
        deviceInfoStatus.setAutoRenew(openStatusBean.getAutoRenew());
        deviceInfoStatus.setNext(openStatusBean.getNext());
    }
}
