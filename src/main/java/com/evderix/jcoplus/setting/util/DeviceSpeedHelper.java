/*
 * Keeps a pan-tilt speed per device in a process-wide singleton, clamped to 20–64 with 32 as the
 * default. configMap caches values by iotId in memory, DeviceUtil holds the stored value, and
 * DeviceConfigHelper supplies a device-reported speed. getPtzSpeed looks in that order and caches
 * what it finds. setPtzSpeed writes both the cache and DeviceUtil, and checkPtzSpeed seeds a value
 * when neither holds one.
 */
package com.evderix.jcoplus.setting.util;

import android.text.TextUtils;

import com.evderix.jcoplus.device.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class DeviceSpeedHelper {
    /**
     * In-memory map from iotId to Integer speed; emptied by clear().
     */
    private Map<String, Object> configMap = new HashMap<>();

    private static volatile DeviceSpeedHelper instance;

    private DeviceSpeedHelper(){

    }

    /**
     * 获取唯一实例
     */
    public static DeviceSpeedHelper getInstance() {
        // Double-checked locking; the volatile field makes the instance built inside the lock
        // visible to threads that skip it.
        if (instance == null) {
            synchronized (DeviceSpeedHelper.class) {
                if (instance == null) {
                    instance = new DeviceSpeedHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 清空数据
     */
    public void clear(){
        if(configMap!=null)
            configMap.clear();
    }


    /**
     * 检测设备配置速度是否存在
     * @param iotId iotId
     */
    public void checkPtzSpeed(String iotId){
        if(TextUtils.isEmpty(iotId))
            return;
        try {
            //如果不存在以及设备缓存没有保存，则去取设备上面的值
            if(!configMap.containsKey(iotId) && !DeviceUtil.hasPtzSpeed(iotId)){
                // A missing config value falls back to 32. For example, a config value of 80 is
                // clamped and stored as 64.
                Integer speed = DeviceConfigHelper.getInstance().getDeviceSpeed(iotId);
                if(speed==null)
                    speed = 32;
                //去控制范围，20~64
                setPtzSpeed(iotId, Math.min(Math.max(20, speed), 64));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getPtzSpeed(String iotId){
        try {
            if(TextUtils.isEmpty(iotId))
                return 32;
            //首先缓存中取值
            Object value = configMap.get(iotId);
            if(value!=null)
                return (Integer)value;
            //其次设备中继续取值
            if(DeviceUtil.hasPtzSpeed(iotId)){
                // A stored value is cached and returned as is, without the 20–64 clamp.
                int v = DeviceUtil.getPtzSpeed(iotId);
                configMap.put(iotId, v);
                return v;
            }
            //如果还是没有找到配置，去设备配置中取
            Integer deviceSpeed = DeviceConfigHelper.getInstance().getDeviceSpeed(iotId);
            if(deviceSpeed!=null){
                Integer speed = Math.min(Math.max(20, deviceSpeed), 64);
                configMap.put(iotId, speed);
                return speed;
            }
        }catch (Exception e){
        }
        // Reached when the iotId is empty, when no source has a value, or when any step throws.
        return 32;
    }

    /**
     * 设置云台速度，并保存到本地
     * @param iotId iotId
     * @param speed 速度
     */
    public void setPtzSpeed(String iotId, int speed) {
        if(TextUtils.isEmpty(iotId))
            return;
        try {
            //去控制范围，20~64
            speed = Math.min(Math.max(20, speed), 64);
            //首先缓存设置
            configMap.put(iotId, speed);
            //同时保存到设备
            DeviceUtil.setPtzSpeed(iotId, speed);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
