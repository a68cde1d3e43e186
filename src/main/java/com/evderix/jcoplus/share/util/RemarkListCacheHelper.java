package com.evderix.jcoplus.share.util;

import android.text.TextUtils;

import com.evderix.jcoplus.share.model.FriendsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory cache per device id of the shared friends list and of whether the query finished. Both
 * maps are plain HashMaps without locking, so use from several threads needs outside
 * synchronization.
 */
public class RemarkListCacheHelper {
    private static volatile RemarkListCacheHelper instance = null;

    public static RemarkListCacheHelper getInstance() {
        if (instance == null) {
            synchronized (RemarkListCacheHelper.class) {
                if (instance == null) {
                    instance = new RemarkListCacheHelper();
                }
            }
        }
        return instance;
    }

    private Map<String, List<FriendsBean>> friendsMap = new HashMap<String, List<FriendsBean>>();
    private Map<String, Boolean> querySuccessMap = new HashMap<String, Boolean>();

    private RemarkListCacheHelper() {

    }

    public void clear() {
        if (friendsMap != null) {
            friendsMap.clear();
        }
        if (querySuccessMap != null) {
            querySuccessMap.clear();
        }
    }

    /**
     * A null list still marks the device as queried but keeps any earlier cached list.
     */
    public void setSharedUserInfo(String deviceId, List<FriendsBean> deviceBeanList) {

        try {
            if (!TextUtils.isEmpty(deviceId)) {
                if (deviceBeanList == null) {
                    querySuccessMap.put(deviceId, true);
                } else {
                    querySuccessMap.put(deviceId, true);
                    friendsMap.put(deviceId, deviceBeanList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Friends are matched by friendName. A match has only its remark replaced; otherwise the
     * friend is appended. The cached list is changed in place.
     */
    public void updateSingleSharedUserInfo(String deviceId, FriendsBean newInfo) {

        try {
            if (!TextUtils.isEmpty(deviceId) && newInfo != null) {
                List<FriendsBean> deviceList = friendsMap.get(deviceId);
                if (deviceList != null) {
                    boolean isfound = false;
                    for (FriendsBean device : deviceList) {
                        if (device.getFriendName().equals(newInfo.getFriendName())) {
                            device.setRemark(newInfo.getRemark());
                            isfound = true;
                            break;
                        }
                    }
                    if (!isfound) {
                        deviceList.add(newInfo);
                        friendsMap.put(deviceId, deviceList);
                    }
                } else {
                    deviceList = new ArrayList<FriendsBean>();
                    deviceList.add(newInfo);
                    friendsMap.put(deviceId, deviceList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached remark, which may be null. Returns friendName when the device or friend
     * is not cached, and "" for an empty id or a null friendName.
     */
    public String getSingleSharedUserRemark(String deviceId, String friendName) {
        if (!TextUtils.isEmpty(deviceId) && friendName != null) {
            List<FriendsBean> deviceList = friendsMap.get(deviceId);
            if (deviceList == null) {
                return friendName;
            } else {
                for (FriendsBean device : deviceList) {
                    if (device.getFriendName().equals(friendName)) {
                        return device.getRemark();
                    }
                }
                return friendName;
            }
        }
        return "";
    }

    /**
     * An empty id or a device never stored reads as not queried.
     */
    public boolean checkUserIsQuery(String deviceId) {

        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }

        if (querySuccessMap.containsKey(deviceId)) {
            return querySuccessMap.get(deviceId);
        } else {
            return false;
        }

    }

    /**
     * Returns the cached list itself, so changes to it change the cache. Returns null when nothing
     * is cached.
     */
    public List<FriendsBean> getFriendsBeanList(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }

        return friendsMap.get(deviceId);
    }


}
