/*
 * Process-wide singleton map from iotId to that device's permission list, created lazily through a
 * holder class and not synchronized. put ignores an empty id or an empty list, so it cannot
 * overwrite a cached list with an empty one; delete is the only way to remove an entry. get
 * returns null for an empty id or an absent entry. HashMap.put stores the list reference itself,
 * so later edits to that list show through get.
 */
package com.evderix.jcoplus.share.util;

import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharePermissionCache {
    private Map<String, List<PermissionDataBean>> permissionMap = new HashMap<>();

    private SharePermissionCache() {

    }

    public static SharePermissionCache getInstance() {
        return SharePermissionCacheHelper.INSTANCE;
    }

    public void clear() {
        if (permissionMap != null) {
            permissionMap.clear();
        }
    }

    public void put(String iotId, List<PermissionDataBean> permissionList) {
        if (StringUtil.isEmpty(iotId) || DataUtil.isEmpty(permissionList)) {
            return;
        }
        if (permissionMap == null) {
            permissionMap = new HashMap<>();
        }
        permissionMap.put(iotId, permissionList);
    }

    public List<PermissionDataBean> get(String iotId) {
        if (StringUtil.isEmpty(iotId)) {
            return null;
        }
        if (permissionMap == null) {
            return null;
        }
        return permissionMap.get(iotId);
    }

    public void delete(String iotId) {
        if (StringUtil.isEmpty(iotId)) {
            return;
        }
        if (permissionMap == null) {
            return;
        }
        permissionMap.remove(iotId);
    }

    private static class SharePermissionCacheHelper {
        private static final SharePermissionCache INSTANCE = new SharePermissionCache();
    }
}
