/*
 * Single-instance front for DevManager: init passes the context through and getDevice returns the
 * cached device for an id, building it on first request. init must therefore run before the first
 * getDevice.
 */
package com.evderix.jcoplus.iotservice.manager;

import android.content.Context;

import com.evderix.jcoplus.iotservice.bean.IPCDevice;

public class IPCManager {

    private volatile static IPCManager instance;

    private IPCManager() {

    }

    public static IPCManager getInstance() {
        if (instance == null) {
            synchronized (IPCManager.class) {
                if (instance == null) {
                    instance = new IPCManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        DevManager.getDevManager().init(context);
    }

    public IPCDevice getDevice(String iotId) {
        return DevManager.getDevManager().getIPCDevice(iotId);
    }

}
