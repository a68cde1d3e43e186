package com.evderix.jcoplus.util;

import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.share.util.SharePermitHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide in-memory copy of the device list the device page last loaded. Lookups read a
 * snapshot, so a list set while another thread reads does not disturb it.
 */
public class DeviceCache {

    private static final DeviceCache INSTANCE = new DeviceCache();

    private volatile List<DeviceInfoBean> deviceList = new ArrayList<>();
    /**
     * True once a device list was set, until release().
     */
    private volatile boolean loadDevice;

    private DeviceCache() {
    }

    public static DeviceCache getInstance() {
        return INSTANCE;
    }

    public synchronized void setDeviceCacheList(List<DeviceInfoBean> list) {
        List<DeviceInfoBean> copy = new ArrayList<>();
        if (list != null) {
            copy.addAll(list);
        }
        deviceList = copy;
        loadDevice = true;
    }

    /**
     * A copy of the cached list; changing it does not change the cache.
     */
    public List<DeviceInfoBean> getDeviceCacheList() {
        return new ArrayList<>(deviceList);
    }

    public boolean isLoadDevice() {
        return loadDevice;
    }

    public synchronized void release() {
        deviceList = new ArrayList<>();
        loadDevice = false;
    }

    public DeviceInfoBean getDevice(String iotId) {
        if (iotId == null) {
            return null;
        }
        for (DeviceInfoBean bean : deviceList) {
            if (iotId.equals(bean.getIotId())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * pkdn is a device's product key followed by its device name.
     */
    public DeviceInfoBean getDeviceForPkdn(String pkdn) {
        if (pkdn == null) {
            return null;
        }
        for (DeviceInfoBean bean : deviceList) {
            if (pkdn.equals(bean.getProductKey() + bean.getDeviceName())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * The cached device that is the same hardware as the given sub-device entry (same product key
     * and device name), or null.
     */
    public DeviceInfoBean getDeviceForSubDevice(DeviceInfoBean subDevice) {
        if (subDevice == null || subDevice.getDeviceName() == null) {
            return null;
        }
        for (DeviceInfoBean bean : deviceList) {
            if (subDevice.getDeviceName().equals(bean.getDeviceName())
                    && (subDevice.getProductKey() == null || subDevice.getProductKey().equals(bean.getProductKey()))) {
                return bean;
            }
        }
        return null;
    }

    /**
     * The nickname of the cached device with this device name; the name itself when none is
     * cached or it has no nickname.
     */
    public String getDeviceNickByDeviceName(String deviceName) {
        if (deviceName == null) {
            return null;
        }
        for (DeviceInfoBean bean : deviceList) {
            if (deviceName.equals(bean.getDeviceName())) {
                return StringUtil.isEmpty(bean.getNickName()) ? deviceName : bean.getNickName();
            }
        }
        return deviceName;
    }

    public synchronized void updateDeviceNickName(String iotId, String nickName) {
        DeviceInfoBean bean = getDevice(iotId);
        if (bean != null) {
            bean.setNickName(nickName);
        }
    }

    public synchronized void removeDevice(String iotId) {
        if (iotId == null) {
            return;
        }
        List<DeviceInfoBean> copy = new ArrayList<>(deviceList);
        for (int i = copy.size() - 1; i >= 0; i--) {
            if (iotId.equals(copy.get(i).getIotId())) {
                copy.remove(i);
            }
        }
        deviceList = copy;
    }

    /**
     * Devices the user owns.
     */
    public List<DeviceInfoBean> getAllMyDevices() {
        List<DeviceInfoBean> result = new ArrayList<>();
        for (DeviceInfoBean bean : deviceList) {
            if (bean.isMine()) {
                result.add(bean);
            }
        }
        return result;
    }

    public List<String> getAllMyDeviceIds() {
        List<String> result = new ArrayList<>();
        for (DeviceInfoBean bean : getAllMyDevices()) {
            result.add(bean.getIotId());
        }
        return result;
    }

    /**
     * Owned devices plus devices shared with the user whose share grants message push.
     */
    public List<DeviceInfoBean> getMyDevicesAndShareHasPushPermissionDevices() {
        List<DeviceInfoBean> result = new ArrayList<>();
        for (DeviceInfoBean bean : deviceList) {
            if (bean.isMine() || SharePermitHelper.getInstance().hasMessagePushPermission(bean)) {
                result.add(bean);
            }
        }
        return result;
    }

    public List<DeviceInfoBean> getOnlineDeviceList() {
        List<DeviceInfoBean> result = new ArrayList<>();
        for (DeviceInfoBean bean : deviceList) {
            if (bean.getStatus() == 1) {
                result.add(bean);
            }
        }
        return result;
    }
}
