package com.evderix.jcoplus.adddevice.present;

import com.evderix.jcoplus.adddevice.listener.OnBindDeviceCompletedListener;
import com.evderix.jcoplus.device.bean.Device;

/**
 * 设备绑定用户表现器<br />
 */
public interface IDeviceBindPresenter {
    /**
     * 绑定设备到用户名下<br />
     *
     * @param device     {@link Device} 设备信息
     * @param isBindSub 是否是子设备
     */
    void bindDevice(Device device, boolean isBindSub, OnBindDeviceCompletedListener onBindDeviceCompletedListener);
}
