// Stand-in for the alink device-center's local discovery: looks for unprovisioned devices nearby.
// There is no device radio or provisioning network behind it, so it finds none and never calls back.
package com.aliyun.alink.business.devicecenter.api.discovery;

import android.content.Context;

import java.util.EnumSet;
import java.util.Map;

public class LocalDeviceMgr implements ILocalDeviceMgr {

    private static final LocalDeviceMgr instance = new LocalDeviceMgr();

    private IDeviceDiscoveryListener listener;

    public static ILocalDeviceMgr getInstance() {
        return instance;
    }

    @Override
    public void startDiscovery(Context context, EnumSet<DiscoveryType> types, Map<String, Object> params, IDeviceDiscoveryListener listener) {
        this.listener = listener;
    }

    @Override
    public void stopDiscovery() {
        listener = null;
    }
}
