/*
 * Keeps the signed-in user's device groups in one in-memory list whose index 0 is always a fixed
 * default group, seeded from a JSON cache in shared preferences and replaced by server data
 * through query. Each mutating call sends one server request and posts its outcome to a
 * main-looper handler. On that thread the local list is edited, listeners are notified and the
 * caller's callback runs, in that order. The selected group id drives filterDevices, setTabData
 * and isDefaultGroup. getGroupList attaches cached device info to each group. query first looks up
 * an identity id when none is stored.
 */
package com.evderix.jcoplus.util.group;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.google.gson.Gson;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.view.HorizontalTabView;
import com.evderix.jcoplus.listener.Callback;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceGroupHelper {

    /**
     * Serves as both id and sort value of the default group; selectGroupId starts here and
     * isDefaultGroup compares against it.
     */
    public static final int DEFAULT_ID = Integer.MIN_VALUE;

    /**
     * Holder idiom: the singleton is built on the first call to s(), and the JVM's
     * class-initialisation rules make that construction happen once.
     */
    private static final class InstanceHolder {
        static final DeviceGroupHelper instance = new DeviceGroupHelper();
    }

    public static DeviceGroupHelper getInstance() { return s(); }
    public static DeviceGroupHelper s() {
        return InstanceHolder.instance;
    }

    /**
     * Server callbacks post their work here, so groupList, listeners and caller callbacks are
     * touched on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Notified with onGroupChange(true) when group contents change, and with false when only the
     * selection changes.
     */
    private final List<OnGroupListener> listeners = new ArrayList<>();

    /**
     * The constructor, clear and setData all leave defaultGroup at index 0; deleteGroup refuses to
     * remove it. Custom groups follow in ascending groupSort order.
     */
    private final List<GroupBean> groupList = new ArrayList<>();

    /**
     * The default group is added before the cache is read, so a missing or unparsable cache leaves
     * exactly that one group. setData gets out=false, so loading the cache neither marks data as
     * succeeded nor notifies listeners.
     */
    private DeviceGroupHelper() {
        String defaultTitle = JcoApplication.get().getString(R.string.group_default);
        defaultGroup = new GroupBean(DEFAULT_ID, DEFAULT_ID, defaultTitle, new ArrayList<>());
        groupList.add(defaultGroup);
        try {
            String value = SharedPreferencesUtil.getGroupData();
            if (!TextUtils.isEmpty(value)) {
                List<GroupData> list = JSONObject.parseArray(value, GroupData.class);
                setData(list, false);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Becomes true only after a successful server query, not after loading the cache; clear resets
     * it.
     */
    private boolean dataSucceed = false;
    private int selectGroupId = DEFAULT_ID;

    private final GroupBean defaultGroup;

    /**
     * Drops listeners as well as groups and returns the selection to the default group; the cached
     * JSON in shared preferences is not touched here.
     */
    public void clear() {
        listeners.clear();
        groupList.clear();
        groupList.add(defaultGroup);
        selectGroupId = DEFAULT_ID;
        dataSucceed = false;
    }

    /**
     * queryAliIdentityId always ends by calling back with null, so the group query proceeds
     * whether or not the identity lookup succeeded.
     */
    public void query(Callback<Boolean> callback) {
        if (TextUtils.isEmpty(UserUtil.getInstance().getIdentityId())) {
            queryAliIdentityId(result -> nextQuery(callback));
        } else {
            nextQuery(callback);
        }
    }

    private void nextQuery(Callback<Boolean> callback) {
        ParamKeyValue[] paramArray = new ParamKeyValue[]{};
        ServerRequestUtil.request("/deviceTask/v2/queryUserDeviceGroup", paramArray, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum e) {
                handler.post(() -> callback.call(false));
            }

            @Override
            public void onCallResponse(JSONObject response) {
                // A null list counts as failure and leaves both the current groups and the
                // preference cache unchanged.
                List<GroupData> list = AppHelper.httpResponseArray(response, data -> JSONObject.parseArray(data.toJSONString(), GroupData.class));
                handler.post(() -> {
                    if (list == null) {
                        callback.call(false);
                    } else {
                        // The raw server list is persisted before setData, so the next app start's
                        // constructor rebuilds the same groups.
                        SharedPreferencesUtil.setGroupData(JSONObject.toJSONString(list));
                        setData(list, true);
                        callback.call(true);
                    }
                });
            }
        });
    }

    /**
     * The new sort value is one past the last group's, relying on the list being sorted ascending;
     * with only the default group present it is 1. Example: sorts [MIN_VALUE, 1, 3] give 4. On
     * success the group is appended locally, so no re-query is needed.
     */
    public void add(String name, Callback<Integer> callback) {
        int sort = groupList.size() <= 1 ? 1 : groupList.get(groupList.size() - 1).groupSort + 1;
        ParamKeyValue[] paramArray = new ParamKeyValue[3];
        paramArray[0] = new ParamKeyValue("appUserName", UserUtil.getInstance().getUserName());
        paramArray[1] = new ParamKeyValue("groupName", name);
        paramArray[2] = new ParamKeyValue("groupSort", String.valueOf(sort));
        ServerRequestUtil.request("/deviceTask/v2/addUserDeviceGroup", paramArray, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum e) {
                ToastUtil.show(AppHelper.httpFailure(e));
                handler.post(() -> callback.call(null));
            }

            @Override
            public void onCallResponse(JSONObject response) {
                if (!AppHelper.httpResponse(response)) {
                    ToastUtil.show(R.string.operation_exception);
                    handler.post(() -> callback.call(null));
                } else {
                    int groupId = response.getIntValue("data");
                    // A returned id of 0 is treated as a failed creation.
                    if (groupId == 0) {
                        ToastUtil.show(R.string.operation_exception);
                        handler.post(() -> callback.call(null));
                    } else {
                        handler.post(() -> {
                            addGroup(name, groupId, sort);
                            callback.call(groupId);
                        });
                    }
                }
            }
        });
    }

    /**
     * On success the group is removed locally and listeners are notified at once. The list is then
     * refreshed from the server, and true is reported whatever the refresh result.
     */
    public void delete(GroupBean group, Callback<Boolean> callback) {
        ParamKeyValue[] paramArray = new ParamKeyValue[1];
        paramArray[0] = new ParamKeyValue("groupId", String.valueOf(group.groupId));
        ServerRequestUtil.request("/deviceTask/v2/deleteUserDeviceGroup", paramArray, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum e) {
                handler.post(() -> callback.call(false));
            }

            @Override
            public void onCallResponse(JSONObject response) {
                handler.post(() -> {
                    if (AppHelper.httpResponse(response)) {
                        deleteGroup(group);
                        query(result -> callback.call(true));
                    } else {
                        callback.call(false);
                    }
                });
            }
        });
    }

    /**
     * Only the server is updated; local membership lists stay as they are until the next query.
     */
    public void updateDevice(List<GroupUpdateBean> list, Callback<Boolean> callback) {
        ParamKeyValue[] paramArray = new ParamKeyValue[]{new ParamKeyValue("groupDeviceData", new Gson().toJson(list))};
        ServerRequestUtil.request("/deviceTask/v2/updateGroupDeviceData", paramArray, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum e) {
                handler.post(() -> callback.call(false));
            }

            @Override
            public void onCallResponse(JSONObject response) {
                handler.post(() -> {
                    if (AppHelper.httpResponse(response)) {
                        callback.call(true);
                    } else {
                        callback.call(false);
                    }
                });
            }
        });
    }

    /**
     * The new order takes effect locally only through the follow-up query. The callback gets true
     * even if that query fails.
     */
    public void updateSort(List<GroupSortBean> list, Callback<Boolean> callback) {
        ParamKeyValue[] paramArray = new ParamKeyValue[]{new ParamKeyValue("groupSortData", new Gson().toJson(list))};
        ServerRequestUtil.request("/deviceTask/v2/updateUserDeviceGroupSort", paramArray, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum e) {
                handler.post(() -> callback.call(false));
            }

            @Override
            public void onCallResponse(JSONObject response) {
                handler.post(() -> {
                    if (AppHelper.httpResponse(response)) {
                        query(result -> callback.call(true));
                    } else {
                        callback.call(false);
                    }
                });
            }
        });
    }

    /**
     * The name is changed locally and listeners are notified before the re-query, so the UI shows
     * the new name immediately.
     */
    public void updateName(int groupId, String groupName, Callback<Boolean> callback) {
        ParamKeyValue[] paramArray = new ParamKeyValue[]{new ParamKeyValue("groupId", String.valueOf(groupId)), new ParamKeyValue("groupName", groupName)};
        ServerRequestUtil.request("/deviceTask/v2/updateUserDeviceGroupName", paramArray, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum e) {
                handler.post(() -> callback.call(false));
            }

            @Override
            public void onCallResponse(JSONObject response) {
                handler.post(() -> {
                    if (AppHelper.httpResponse(response)) {
                        for (GroupBean group : groupList) {
                            if (group.groupId == groupId) {
                                group.groupName = groupName;
                                break;
                            }
                        }
                        for (OnGroupListener listener : listeners) {
                            listener.onGroupChange(true);
                        }
                        query(result -> callback.call(true));
                    } else {
                        callback.call(false);
                    }
                });
            }
        });
    }

    public int getSelectGroupId() {
        return selectGroupId;
    }

    /**
     * An out-of-range position is ignored. Listeners are notified, with false, only when the
     * selected id actually changes.
     */
    public void onTab(int position, boolean update) {
        if (position >= 0 && position < groupList.size()) {
            GroupBean group = groupList.get(position);
            if (selectGroupId != group.groupId) {
                selectGroupId = group.groupId;
                for (OnGroupListener listener : listeners) {
                    listener.onGroupChange(false);
                }
            }
        }
    }

    /**
     * If the selected id no longer exists, index stays 0 and the default tab is highlighted.
     * getGroupList rebuilds every group's cacheList as a side effect.
     */
    public void setTabData(HorizontalTabView tabView) {
        int index = 0;
        for (int i = 0; i < groupList.size(); i++) {
            GroupBean group = groupList.get(i);
            if (group.groupId == selectGroupId) {
                index = i;
            }
        }
        tabView.setTabData(getGroupList(), index);
    }

    /**
     * If the selected id matches no group, the default group is used. For the default group, a
     * device is kept only when no group's deviceList holds its iotId; the default's own list is
     * empty, so it never excludes anything. For any other group, a device is kept only when that
     * group lists it. Input order is preserved.
     */
    public List<DeviceInfoStatus> filterDevices(List<DeviceInfoStatus> list) {
        GroupBean group = defaultGroup;
        for (GroupBean gb : groupList) {
            if (selectGroupId == gb.groupId) {
                group = gb;
                break;
            }
        }
        List<DeviceInfoStatus> newList = new ArrayList<>();
        if (group == defaultGroup) {
            for (DeviceInfoStatus status : list) {
                boolean isExist = false;
                for (GroupBean gb : groupList) {
                    if (gb.deviceList.contains(status.getIotId())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    newList.add(status);
                }
            }
        } else {
            for (DeviceInfoStatus status : list) {
                if (group.deviceList.contains(status.getIotId())) {
                    newList.add(status);
                }
            }
        }
        return newList;
    }

    private void setData(List<GroupData> list, boolean out) {
        List<GroupBean> newList = new ArrayList<>();
        for (GroupData item : list) {
            List<String> deviceList = new ArrayList<>();
            // A group with no device list is treated as empty rather than failing the whole load.
            if (item.deviceList == null) {
                item.deviceList = new ArrayList<>();
            }
            for (GroupData.GroupDeviceData deviceData : item.deviceList) {
                // Entries with an empty deviceId are skipped, so they never match any device.
                if (!TextUtils.isEmpty(deviceData.deviceId)) {
                    deviceList.add(deviceData.deviceId);
                }
            }
            GroupBean bean = new GroupBean(item.groupId, item.groupSort, item.groupName, deviceList);
            newList.add(bean);
        }
        // Integer.compare rather than subtraction, so extreme sort values cannot overflow the
        // comparison. The default group is prepended only after sorting, which keeps it first
        // regardless of its sort value.
        Collections.sort(newList, (o1, o2) -> Integer.compare(o1.groupSort, o2.groupSort));
        newList.add(0, defaultGroup);
        groupList.clear();
        groupList.addAll(newList);
        if (out) {
            dataSucceed = true;
            for (OnGroupListener listener : listeners) {
                listener.onGroupChange(true);
            }
        }
    }

    /**
     * The group is appended unsorted; add gives it a sort past every existing one, so order still
     * holds.
     */
    private void addGroup(String name, int id, int sort) {
        GroupBean bean = new GroupBean(id, sort, name, new ArrayList<>());
        groupList.add(bean);
        for (OnGroupListener listener : listeners) {
            listener.onGroupChange(true);
        }
    }

    /**
     * Asking to delete the default group is a no-op and notifies no one. Otherwise only the first
     * group with a matching id is removed, and listeners are notified even if none matched.
     */
    private void deleteGroup(GroupBean group) {
        if (group.groupId == defaultGroup.groupId) {
            return;
        }
        for (int i = 0; i < groupList.size(); i++) {
            GroupBean gb = groupList.get(i);
            if (gb.groupId == group.groupId) {
                groupList.remove(i);
                break;
            }
        }
        for (OnGroupListener listener : listeners) {
            listener.onGroupChange(true);
        }
    }

    /**
     * Registering the same listener twice has no effect, so it is notified once per change.
     */
    public void addListener(OnGroupListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnGroupListener listener) {
        listeners.remove(listener);
    }

    public boolean isDataSucceed() {
        return dataSucceed;
    }

    /**
     * The returned list is a new list, but it holds the same GroupBean objects. Refilling
     * cacheList therefore also changes beans handed out by earlier calls.
     */
    public List<GroupBean> getGroupList() {
        List<GroupBean> list = new ArrayList<>(groupList);
        for (GroupBean bean : list) {
            bean.cacheList.clear();
        }
        List<DeviceInfoBean> cacheList = DeviceCache.getInstance().getDeviceCacheList();
        // Devices not in any custom group fall into the default group at index 0
        for (DeviceInfoBean info : cacheList) {
            boolean isCommonDevice = true;
            // Starts at 1 to skip the default group. A device listed in several groups is counted
            // only in the first of them; for example, listed in groups at index 2 and 3, it lands
            // only in 2.
            for (int j = 1; j < list.size(); j++) {
                GroupBean gb = list.get(j);
                if (gb.deviceList.contains(info.getIotId())) {
                    gb.cacheList.add(info);
                    isCommonDevice = false;
                    break;
                }
            }
            if (isCommonDevice) {
                list.get(0).cacheList.add(info);
            }
        }
        return list;
    }

    /**
     * A phone number takes precedence over email (opType 2 vs 3). With no user info, or neither
     * field set, the callback runs immediately without a request.
     */
    private void queryAliIdentityId(Callback<Object> callback) {
        Map<String, Object> map = new HashMap<>();
        UserInfo userInfo = UserUtil.getInstance().getUserInfo();
        if (userInfo == null) {
            callback.call(null);
        } else {
            if (!StringUtil.isEmpty(userInfo.userPhone)) {
                map.put("opType", 2);
                map.put("phone", userInfo.userPhone);
            } else if (!StringUtil.isEmpty(userInfo.userEmail)) {
                map.put("opType", 3);
                map.put("email", userInfo.userEmail);
            } else {
                callback.call(null);
                return;
            }
            new IotRequestManager().sendRequest("/user/account/identity/query", "1.0.0", map, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest request, Exception e) {
                    callback.call(null);
                }

                @Override
                public void onResponse(IoTRequest request, IoTResponse response) {
                    // The identity id is stored from inside the response handler. The callback
                    // below runs regardless of whether one was found.
                    AppHelper.iotResponse(request, response, data -> {
                        UserUtil.getInstance().setIdentityId(data.getString("identityId"));
                        return null;
                    });
                    callback.call(null);
                }
            });
        }
    }

    public boolean isDefaultGroup() {
        return selectGroupId == DEFAULT_ID;
    }
}
