// Stand-in for the alink device-center's local discovery manager interface: start/stop looking for nearby devices.
package com.aliyun.alink.business.devicecenter.api.discovery;

import android.content.Context;

import java.util.EnumSet;
import java.util.Map;

public interface ILocalDeviceMgr {
    void startDiscovery(Context context, EnumSet<DiscoveryType> types, Map<String, Object> params, IDeviceDiscoveryListener listener);

    void stopDiscovery();
}
