/*
 * Assigns one device to a group; updateDevice sends a list of these as groupDeviceData JSON.
 */
package com.evderix.jcoplus.util.group;

public class GroupUpdateBean {
    public int groupId;
    public String deviceId;

    public GroupUpdateBean() {
    }

    public GroupUpdateBean(int groupId, String deviceId) {
        this.groupId = groupId;
        this.deviceId = deviceId;
    }
}
