/*
 * Starts background fetches of per-device data for a list of devices, each in a new thread that
 * loops over the list and issues one request per eligible device. getDeviceDevAppOpt asks each
 * online device whose config is not yet loaded for its option list over JCP, and hands a non-empty
 * reply to DeviceConfigHelper. getQpcLpcSensor asks QpcLpc devices for their properties and stores
 * the sensor count in SharedPreferencesUtil. Results are stored from the callbacks, and the
 * callers get nothing back.
 */
package com.evderix.jcoplus.setting.util;

import com.evderix.jcoplus.constant.DeviceOnlineType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.properties.PropertiesHelper;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;

import java.util.List;

public class GetDeviceConfigUtil {

    /**获取设备配置信息，更新已配置列表
     * @param deviceInfoBeans deviceInfoBeans
     */
    public static void getDeviceDevAppOpt(List<DeviceInfoBean> deviceInfoBeans){
        new Thread(() -> {
            for(DeviceInfoBean bean: deviceInfoBeans){
                // Offline devices and devices whose config is already loaded are skipped, so
                // repeat calls only ask devices still missing a config.
                if(bean.getDeviceOnlineType() != DeviceOnlineType.ONLINE || DeviceConfigHelper.getInstance().getDeviceLoadedConfig(bean.getIotId())){
                    continue;
                }
                new JcpHelper(bean.getIotId(), new JcpHelper.JcpListenerImpl(){
                    @Override
                    public void onGetDataResult(String iotId, int retry, boolean f, String result) {
                        if(f && StringUtil.isNotEmpty(result)){
                            // Only a successful, non-empty reply is stored; on failure nothing is
                            // written, so the device stays eligible on the next call.
                            DeviceConfigHelper.getInstance().setConfigInfo(bean.getIotId(), result);
                        }
                    }
                }).sendJCPCmd(0,"devappopt -act list", JcpDataType.GET_DATA);
            }
        }).start();
    }

    /**获取设备Sensor数量
     * @param deviceInfoBeans deviceInfoBeans
     */
    public static void getQpcLpcSensor(List<DeviceInfoBean> deviceInfoBeans){
        new Thread(() -> {
            for(DeviceInfoBean bean: deviceInfoBeans){
                //只有是QpcLpc设备才去获取
                if(!DeviceUtil.deviceIsQpcLpc(bean)) {
                    continue;
                }
                //已经获取了，就不去重复获取了
                Integer count = SharedPreferencesUtil.getQpcDeviceSensor(bean.getIotId());
                // A stored count of 0 is treated like no count, so that device is queried again.
                if(count!=null && count!=0){
                    continue;
                }

                PropertiesHelper.getInstance().queryProperties(bean.getIotId(), (iotId, properties, response) -> {
                    // A null properties object stores nothing, so the device is queried again on
                    // the next call.
                    if(properties!=null && properties.getDeviceSensorCount()!=null){
                        SharedPreferencesUtil.setQpcDeviceSensor(bean.getIotId(), properties.getDeviceSensorCount());
                    }else if(properties!=null){
                        //返回说明获取了，但是配置里面没有，默认为2
                        SharedPreferencesUtil.setQpcDeviceSensor(bean.getIotId(), 2);
                    }
                });
            }
        }).start();
    }
}
