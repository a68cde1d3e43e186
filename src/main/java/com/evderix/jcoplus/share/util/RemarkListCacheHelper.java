package com.evderix.jcoplus.share.util;

import android.text.TextUtils;

import com.evderix.jcoplus.share.model.FriendsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory cache per user name of the shared friends list and of whether the query finished. Both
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
     * A null list still marks the user as queried but keeps any earlier cached list.
     */
    public void setSharedUserInfo(String userName, List<FriendsBean> friendList) {

        try {
            if (!TextUtils.isEmpty(userName)) {
                if (friendList == null) {
                    querySuccessMap.put(userName, true);
                } else {
                    querySuccessMap.put(userName, true);
                    friendsMap.put(userName, friendList);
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
    public void updateSingleSharedUserInfo(String userName, FriendsBean newInfo) {

        try {
            if (!TextUtils.isEmpty(userName) && newInfo != null) {
                List<FriendsBean> friendList = friendsMap.get(userName);
                if (friendList != null) {
                    boolean isfound = false;
                    for (FriendsBean friend : friendList) {
                        if (friend.getFriendName().equals(newInfo.getFriendName())) {
                            friend.setRemark(newInfo.getRemark());
                            isfound = true;
                            break;
                        }
                    }
                    if (!isfound) {
                        friendList.add(newInfo);
                        friendsMap.put(userName, friendList);
                    }
                } else {
                    friendList = new ArrayList<FriendsBean>();
                    friendList.add(newInfo);
                    friendsMap.put(userName, friendList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached remark, which may be null. Returns friendName when the user or friend
     * is not cached, and "" for an empty name or a null friendName.
     */
    public String getSingleSharedUserRemark(String userName, String friendName) {
        if (!TextUtils.isEmpty(userName) && friendName != null) {
            List<FriendsBean> friendList = friendsMap.get(userName);
            if (friendList == null) {
                return friendName;
            } else {
                for (FriendsBean friend : friendList) {
                    if (friend.getFriendName().equals(friendName)) {
                        return friend.getRemark();
                    }
                }
                return friendName;
            }
        }
        return "";
    }

    /**
     * An empty name or a user never stored reads as not queried.
     */
    public boolean checkUserIsQuery(String userName) {

        if (TextUtils.isEmpty(userName)) {
            return false;
        }

        if (querySuccessMap.containsKey(userName)) {
            return querySuccessMap.get(userName);
        } else {
            return false;
        }

    }

    /**
     * Returns the cached list itself, so changes to it change the cache. Returns null when nothing
     * is cached.
     */
    public List<FriendsBean> getFriendsBeanList(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return null;
        }

        return friendsMap.get(userName);
    }


}
