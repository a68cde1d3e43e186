/*
 * View callbacks for device searching: when a search starts, when it stops, and the list of device
 * info found.
 */
package com.evderix.jcoplus.device.view;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.evderix.jcoplus.base.mvp.IBaseView;

import java.util.List;

public interface ISearchDevView extends IBaseView {
    /** 开始查找设备 */
    void onStartSearchingDevice();
    /** 停止查找设备 */
    void onStopSearchingDevice();
    /** 已搜索到设备列表 */
    void onSearchDeviceInfoResultBack(List<DeviceInfo> list);
}
