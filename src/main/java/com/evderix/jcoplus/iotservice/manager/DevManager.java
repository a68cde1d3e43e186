package com.evderix.jcoplus.iotservice.manager;

import android.content.Context;

import com.evderix.jcoplus.iotservice.bean.IPCDevice;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DevManager {

    private volatile static DevManager instance;
    private Context context;

    private DevManager() {

    }

    public static DevManager getDevManager() {
        if (instance == null) {
            synchronized (DevManager.class) {
                if (instance == null) {
                    instance = new DevManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    private final Map<String, IPCDevice> deviceMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * Devices are built with the context given to init, so init must run first. The read
     * outside the class lock is the fast path for ids already cached.
     */
    public IPCDevice getIPCDevice(String iotId) {
        IPCDevice device = deviceMap.get(iotId);
        if (device != null) {
            return device;
        }
        synchronized (DevManager.class) {
            // Checked again under the lock, so two callers missing at once don't create two
            // devices for one iotId.
            device = deviceMap.get(iotId);
            if (device == null) {
                device = new IPCDevice(context, iotId);
                deviceMap.put(iotId, device);
            }
            return device;
        }
    }

    /**
     * Only drops the cache entry. The next lookup builds a new device.
     */
    public void remove(String iotId) {
        deviceMap.remove(iotId);
    }

}
