/*
 * One device group as held by DeviceGroupHelper: server id, sort key, name and member iotIds.
 * cacheList holds the matching cached device info, which getGroupList fills.
 */
package com.evderix.jcoplus.util.group;

import com.evderix.jcoplus.device.bean.DeviceInfoBean;

import java.util.ArrayList;
import java.util.List;

public class GroupBean {
    public int groupId;
    public int groupSort;
    public String groupName;
    public List<String> deviceList;

    public final List<DeviceInfoBean> cacheList = new ArrayList<>();

    public GroupBean(int groupId, int groupSort, String groupName, List<String> deviceList) {
        this.groupId = groupId;
        this.groupSort = groupSort;
        this.groupName = groupName;
        this.deviceList = deviceList;
    }

    /**
     * Counts devices assigned during the last getGroupList pass, not the size of deviceList.
     */
    public int getDeviceNum() {
        return cacheList.size();
    }
}
