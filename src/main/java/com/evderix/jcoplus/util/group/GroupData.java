/*
 * Shape of one group as fastjson parses it from the server response and the shared-preferences
 * cache.
 */
package com.evderix.jcoplus.util.group;

import java.util.List;

public class GroupData {
    public int groupId;
    public int groupSort;
    public String groupName;
    public List<GroupDeviceData> deviceList;

    public static class GroupDeviceData {
        public String deviceId;
    }
}
