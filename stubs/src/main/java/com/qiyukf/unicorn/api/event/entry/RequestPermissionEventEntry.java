package com.qiyukf.unicorn.api.event.entry;

import java.util.List;

/**
 * Stand-in for the Qiyu customer-service SDK's permission event (com.qiyukf): the permissions the
 * chat needs and the scene that needs them.
 */
public class RequestPermissionEventEntry {

    private final int scenesType;
    private final List<String> permissionList;

    public RequestPermissionEventEntry(int scenesType, List<String> permissionList) {
        this.scenesType = scenesType;
        this.permissionList = permissionList;
    }

    public int getScenesType() {
        return scenesType;
    }

    public List<String> getPermissionList() {
        return permissionList;
    }
}
