/*
 * Holds one process-wide list of sub-devices that setConfigInfo replaces wholesale and getDevice
 * searches by iotId. The iotId and id arguments of the setter and of the loaded and list getters
 * are ignored, so only one list is held at a time.
 */
package com.evderix.jcoplus.device.util;

import com.evderix.jcoplus.device.bean.DeviceInfoBean;

import java.util.ArrayList;
import java.util.List;

public class AllNvrSubHelper {
    private static final AllNvrSubHelper instance = new AllNvrSubHelper();
    private final List<DeviceInfoBean> subList = new ArrayList<>();

    private AllNvrSubHelper() {
    }

    public static AllNvrSubHelper getInstance() {
        return instance;
    }

    public synchronized void clear() {
        subList.clear();
    }

    public synchronized void setConfigInfo(String iotId, List<DeviceInfoBean> infos) {
        subList.clear();
        if (infos != null) {
            subList.addAll(infos);
        }
    }

    public boolean getDeviceLoadedConfig(String iotId) {
        return subList.size() != 0;
    }

    /**
     * Returns the live list itself, so callers see later replacements and clears.
     */
    public List<DeviceInfoBean> getAllSubList(String id) {
        return subList;
    }


    public synchronized DeviceInfoBean getDevice(String id) {
        for (DeviceInfoBean info : subList) {
            if (info.getIotId().equals(id)) {
                return info;
            }
        }
        return null;
    }

}
