/*
 * Keeps the app's small persisted settings and caches in one private SharedPreferences file named
 * JCO_DATA_INFO. Two generic methods pick the typed getter or putter from the runtime class of the
 * default or value. Most other methods are thin wrappers that build a key, often by appending a
 * device ID, account name or day to a fixed prefix, and pass a default. Writes use commit(), so
 * each setter has saved its data before it returns. Lists of devices, channels and strings are
 * stored as JSON text and parsed back on read, while a few methods clear whole separate
 * preferences files or go through AppHelper instead.
 */
package com.evderix.jcoplus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;

import java.util.List;

public class SharedPreferencesUtil {

    /**
     * Returns the stored value for key, choosing getString, getInt, getBoolean, getFloat or
     * getLong by the simple class name of defValue, which is also the fallback when the key is
     * absent. A null key or default, or a default of another type such as Double, gives null.
     * Callers that cast the result to a primitive would then fail on unboxing, so they need a
     * non-null key.
     */
    public static Object getSharedPreferences(String key, Object defValue) {
        if (key == null || defValue == null) {
            return null;
        }
        // Because the parameter is Object, a literal 0 arrives boxed as Integer and 0L as Long,
        // and the branch taken depends on that exact box type.
        String type = defValue.getClass().getSimpleName();
        // The file is looked up on every call; Android keeps one SharedPreferences instance per
        // file name within a process.
        SharedPreferences defaultSharedPreferences = JcoApplication.get().getSharedPreferences("JCO_DATA_INFO", Context.MODE_PRIVATE);
        try {
            if ("String".equals(type)) {
                String value = defaultSharedPreferences.getString(key, (String) defValue);
                return value;
            }
            if ( "Integer".equals(type)) {
                int value = defaultSharedPreferences.getInt(key, (Integer) defValue);
                return value;
            }
            if ("Boolean".equals(type)) {
                boolean value = defaultSharedPreferences.getBoolean(key, (Boolean) defValue);
                return value;
            }
            if ("Float".equals(type)) {
                float value = defaultSharedPreferences.getFloat(key, (Float) defValue);
                return value;
            }
            if ("Long".equals(type)) {
                long value = defaultSharedPreferences.getLong(key, (Long) defValue);
                return value;
            }
        }catch (ClassCastException e){
            // A key saved with one type and read with another makes the typed getter throw. For
            // example, a String stored under a key read with default Integer 0 makes getInt throw,
            // and the caller simply gets 0 back.
            return defValue;
        }
        // Reached only when the default's type matched none of the five branches.
        return null;
    }

    /**
     * Writes value with the putter matching its runtime box type. A null key or value returns
     * without touching storage, so null cannot erase an entry; removeKey does that.
     */
    public static void setSharedPreferences(String key, Object value ) {
        if (key == null || value == null) {
            return;
        }
        String type = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = JcoApplication.get()
                .getSharedPreferences("JCO_DATA_INFO", Context.MODE_PRIVATE).edit();
        if ("String".equals(type)) {
            editor.putString(key, (String)value);
        } else if ( "Integer".equals(type)) {
            editor.putInt(key, (Integer)value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean)value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float)value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long)value);
        }
        // commit() writes synchronously and its boolean result is ignored. For a value of an
        // unsupported type no put is made, the commit is empty, and the old entry stays.
        editor.commit();
    }


    /**
     * Reports whether the key exists, whatever type is stored under it.
     */
    public static Boolean containsKey(String key) {
        return JcoApplication.get().getSharedPreferences("JCO_DATA_INFO", Context.MODE_PRIVATE).contains(key);
    }

    /**
     * Deleting the key is what makes a getter fall back to its default again.
     */
    public static void removeKey(String key) {
        SharedPreferences.Editor editor = JcoApplication.get()
                .getSharedPreferences("JCO_DATA_INFO", Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

    public static String getHistoryAccountName() {
        return (String) getSharedPreferences("history_account_names", "");
    }

    public static void setHistoryAccountName(String names) {
        setSharedPreferences("history_account_names", names);
    }

    public static String getLastLoginAccountName() {
        return (String) getSharedPreferences("last_login_account_name", "");
    }

    public static void setLastLoginAccountName(String name) {
        setSharedPreferences("last_login_account_name", name);
    }

    /**
     * The key is the account name plus "_pwd"; string concatenation turns a null name into the key
     * "null_pwd", and an unknown name reads back as an empty string.
     */
    public static String getAccountPwd(String name) {
        return (String) getSharedPreferences(name + "_pwd", "");
    }

    public static void setAccountPwd(String name, String pwd) {
        setSharedPreferences(name + "_pwd", pwd);
    }


    /**
     * Serializes the whole list to one JSON string under cache_devices, replacing the previous
     * cache. Gson writes a null list as the text null, which getCacheDevices parses back to null.
     * Any serialization exception is swallowed, and the old cache is left unchanged.
     */
    public static void setCacheDevices(List<DeviceInfoBean> devicesList) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(devicesList);
            setSharedPreferences("cache_devices", json);
        } catch (Exception e) {

        }
    }

    /**
     * Returns null when nothing is cached. Otherwise it parses the stored JSON into a new list on
     * every call, so callers do not share list instances.
     */
    private static List<DeviceInfoBean> getCacheDevices() {
        String json = (String) getSharedPreferences("cache_devices", "");
        LogUtils.d(json);
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass carries the generic type List<DeviceInfoBean>, so
            // Gson builds DeviceInfoBean elements instead of untyped maps.
            List<DeviceInfoBean> devicesList = gson.fromJson(json, new TypeToken<List<DeviceInfoBean>>() {
            }.getType());
            return devicesList;
        }
    }

    /**
     * 获取最新的设备信息
     *
     * @param deviceId
     * @return
     */
    public static DeviceInfoBean getCacheDevice(String deviceId) {
        // An empty or null id returns before the cache is read, so DeviceCache is not refreshed in
        // that case.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        List<DeviceInfoBean> devices = getCacheDevices();
        // DeviceCache receives the freshly parsed list, even when it is null, before the empty
        // check below.
        DeviceCache.getInstance().setDeviceCacheList(devices);
        if (DataUtil.isEmpty(devices)) {
            return null;
        }
        // Linear search comparing each bean's getIotId() with deviceId; the first match is
        // returned.
        for (DeviceInfoBean bean : devices) {
            if (bean.getIotId().equals(deviceId)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 返回 引导版本code
     *
     * @return
     */
    public static int getSplashVersionCode() {
        // The Integer default routes the read to getInt, and 0 is returned until
        // setSplashVersionCode has stored a value.
        return (int) getSharedPreferences("SPLASH_GUIDE_VERSION_CODE_5", 0);
    }

    /**
     * 设置引导版本code
     */
    public static void setSplashVersionCode(int versionCode) {
        setSharedPreferences("SPLASH_GUIDE_VERSION_CODE_5", versionCode);
    }


    public static void setPushSwitch(boolean isOpen) {
        setSharedPreferences("push_switch", isOpen);
    }

    /**
     * 获取是否接收推送
     *
     * @return
     */
    public static boolean getPushSwitch() {
        // Returns true until false has been stored.
        return (boolean) getSharedPreferences("push_switch", true);
    }


    /**
     * 读取设备类型
     *
     * @param iotId 设备 ID
     */
    public static String getJcoDeviceType(String iotId) {
        // The key is "device_type_" plus the id; an unknown device gives the string "-1", not
        // null.
        return (String) getSharedPreferences("device_type_" + iotId, "-1");
    }

    /**
     * 设置设备类型
     *
     * @param iotId      设备 ID
     * @param deviceType 设备类型
     */
    public static void setJcoDeviceType(String iotId, String deviceType) {
        setSharedPreferences("device_type_" + iotId, deviceType);
    }

    /**
     * 读取设备类型
     *
     * @param productKey
     */
    public static String getJcoProductType(String productKey) {
        // The product key itself is the preference key, with no prefix. If that key holds a
        // non-String value, the ClassCastException path returns "-1".
        return (String) getSharedPreferences(productKey, "-1");
    }

    /**
     * 设置设备类型
     *
     * @param productKey  设备  productKey
     * @param productType 设备类型
     */
    public static void setJcoProductType(String productKey, String productType) {
        setSharedPreferences(productKey, productType);
    }

    /**
     * 读取设备子类型
     *
     * @param iotId 设备 ID
     */
    public static String getJcoDeviceSubType(String iotId) {
        // Returns "-1" when no sub type has been saved for this iotId.
        return (String) getSharedPreferences("device_sub_type_" + iotId, "-1");
    }

    /**
     * 设置设备子类型
     *
     * @param iotId      设备 ID
     * @param deviceType 设备类型
     */
    public static void setJcoDeviceSubType(String iotId, String deviceType) {
        setSharedPreferences("device_sub_type_" + iotId, deviceType);
    }

    /**
     * 返回 NVR 的子设备
     *
     * @return
     */
    public static String getJcoDeviceSubNvr(String nvrId) {
        // The key joins the prefix, the current user name and nvrId with no separator. User "u1"
        // with nvrId "42" reads "nvr_sub_devices_u142", so the value is kept per user as well as
        // per NVR.
        return (String) getSharedPreferences("nvr_sub_devices_" + UserUtil.getInstance().getUserName() + nvrId, "");
    }

    /**
     * 设置 NVR 的子设备
     */
    public static void setJcoDeviceSubNvr(String nvrId, String value) {
        setSharedPreferences("nvr_sub_devices_" + UserUtil.getInstance().getUserName() + nvrId, value);
    }

    /**
     * 缓存NVR作用的通道
     *
     * @param deviceId
     * @param channelList
     */
    public static void setNvrChannelList(String deviceId, List<ChannelBean> channelList) {
        // Nothing is stored for an empty id or an empty or null list, so any earlier entry for
        // that NVR survives.
        if (StringUtil.isEmpty(deviceId) || DataUtil.isEmpty(channelList)) {
            return;
        }
        String json = new Gson().toJson(channelList);
        // Stores the channel JSON under the same user-scoped key that getJcoDeviceSubNvr reads.
        setJcoDeviceSubNvr(deviceId, json);
    }

    /**
     * 根据userId获取SharedPreference缓存的nvr的数据
     *
     * @return
     */
    public static String getAllNvrSubList(String userId) {
        // The key is userId followed directly by the current user name.
        return (String) getSharedPreferences(userId + UserUtil.getInstance().getUserName(), "");
    }

    /**
     * 根据userId缓存SharedPreference缓存的Nvr数据
     *
     * @param userId
     */
    public static void setAllNvrSubList(String userId, String value) {
        setSharedPreferences(userId + UserUtil.getInstance().getUserName(), value);
    }

    /**
     * 设备云存开通状态
     *
     * @param iotId
     * @return
     */
    public static String getSubDevicesCloudOpen(String iotId) {
        // The raw iotId is the key; an empty string is returned when no status is stored.
        return (String) getSharedPreferences(iotId, "");
    }

    /**
     * 设置云存状态
     *
     * @param iotId
     * @param value
     */
    public static void setSubDevicesCloudOpen(String iotId, String value) {
        setSharedPreferences(iotId, value);
    }

    /**
     * 返回用户头像
     *
     * @return
     */
    public static String getJcoUserHeaderPic(String userAccount) {
        // Per-account avatar key; the no-argument overload further down uses the bare key
        // jco_user_header_pic instead.
        return (String) getSharedPreferences("jco_user_header_pic_" + userAccount, "");
    }

    /**
     * 设置用户头像
     */
    public static void setJcoUserHeaderPic(String userAccount, String userHeaderPic) {
        setSharedPreferences("jco_user_header_pic_" + userAccount, userHeaderPic);
    }

    /**
     * 获取太阳能设备的型号
     *
     * @param iotId
     */
    public static String getJcoDeviceSolarType(String iotId) {
        // Returns the text "no" when no solar type has been stored.
        return (String) getSharedPreferences("device_type_solar_" + iotId, "no");
    }

    /**
     * 设置太阳能设备的型号
     *
     * @param iotId 设备 ID
     * @param type  设备类型
     */
    public static void setJcoDeviceSolarType(String iotId, String type) {
        setSharedPreferences("device_type_solar_" + iotId, type);
    }


    public static String getJco4GDeviceData(String iotId, String day) {
        // One entry per device and day: iotId and day are appended to the prefix, so a day with no
        // entry reads as an empty string.
        return (String) getSharedPreferences("device_now_date_" + iotId + day, "");
    }


    public static void setJco4GDeviceData(String iotId, String day, String value) {
        setSharedPreferences("device_now_date_" + iotId + day, value);
    }

    public static long getJcoDeviceUpdateData(String iotId) {
        // The cast (long) 0 makes the default a Long, so the read goes to getLong and matches the
        // Long that the setter writes. A plain 0 would box to Integer and take the getInt branch.
        return (long) getSharedPreferences("device_update_date_" + iotId, (long) 0);
    }

    public static void setJcoDeviceUpdateData(String iotId, long time) {
        // time is boxed to Long and written with putLong, matching the getter.
        setSharedPreferences("device_update_date_" + iotId, time);
    }

    public static String getJcoDeviceRemindData(String iotId) {
        return (String) getSharedPreferences("device_remind_date_" + iotId, "");
    }

    public static void setJcoDeviceRemindData(String iotId, String value) {
        setSharedPreferences("device_remind_date_" + iotId, value);
    }

    public static int getJco4GDeviceNumber(String iotId, String day) {
        // A counter per device and day that starts at 0 for a day with no entry.
        return (int) getSharedPreferences("device_4g_number_" + iotId + day, 0);
    }

    public static void setJco4GDeviceNumber(String iotId, String day, int value) {
        setSharedPreferences("device_4g_number_" + iotId + day, value);
    }

    public static String getJcoUpdateUserInfo(String account) {
        return (String) getSharedPreferences("update_user_info_del_" + account, "");
    }

    public static void setJcoUpdateUserInfo(String account, String value) {
        setSharedPreferences("update_user_info_del_" + account, value);
    }

    public static String getJcoUpdateUserHeadUrl(String userName) {
        return (String) getSharedPreferences("update_user_info_url_" + userName, "");
    }

    public static void setJcoUpdateUserHeadUrl(String userName, String headurl) {
        setSharedPreferences("update_user_info_url_" + userName, headurl);
    }

    public static String getJcoLpcDevicePir(String iotId) {
        return (String) getSharedPreferences("device_lpc_dir_" + iotId, "");
    }

    public static void setJcoLpcDevicePir(String iotId, String pir) {
        setSharedPreferences("device_lpc_dir_" + iotId, pir);
    }

    public static String getJco4GDeviceFlow(String iotId, String day) {
        // Returns "display" until another value is stored for that device and day.
        return (String) getSharedPreferences("device_flow_show_" + iotId + day, "display");
    }


    public static void setJco4GDeviceFlow(String iotId, String day, String value) {
        setSharedPreferences("device_flow_show_" + iotId + day, value);
    }

    public static boolean getJcoShowAd(String iotid) {
        // The iotid itself is the key, with false as the default. A String stored under that key
        // would make getBoolean throw, and false would be returned.
        return (boolean) getSharedPreferences(iotid, false);
    }

    public static void setJcoShowAd(String iotid, boolean show) {
        setSharedPreferences(iotid, show);
    }

    public static boolean getJcoShowPointMall(String iotid) {
        return (boolean) getSharedPreferences(iotid, false);
    }

    public static void setJcoShowPointMall(String iotid, boolean show) {
        setSharedPreferences(iotid, show);
    }


    /**
     * 设置、获取设备的视频清晰度
     *
     * @param deviceId
     * @return
     */
    public static int getDeviceVideoQuality(String deviceId) {
        // Quality 50 is returned for a device with no saved setting.
        return (int) getSharedPreferences("device_video_quality_" + deviceId, 50);
    }

    public static void setDeviceVideoQuality(String deviceId, int quality) {
        // An empty or null deviceId stores nothing.
        if (!TextUtils.isEmpty(deviceId)) {
            // 仅接受 100、50、1，其他值回退为 50
            if (quality != 100
                    && quality != 50
                    && quality != 1) {
                // For example, 75 is saved as 50, while 100 and 1 are kept as given.
                quality = 50;
            }
            setSharedPreferences("device_video_quality_" + deviceId, quality);
        }
    }

    /**
     * 设置、获取当前登录用户的用户名和手机号
     *
     * @return
     */


    private static final String USERNAME_KEY = "user_info_user_password";

    /**
     * Returns the JSON text stored under USERNAME_KEY, or an empty string when none is saved.
     */
    public static String getJcoUpdateUserAndPassword() {
        return (String) getSharedPreferences(USERNAME_KEY, "");
    }


    public static void setJcoUpdateUserAndPassword(String accountsJson) {
        setSharedPreferences(USERNAME_KEY, accountsJson);
    }

    /**
     * 设置、获取是否记住密码
     *
     * @return
     */


    private static final String CHECKED_KEY = "remember_account";

    public static boolean getCheckedState() {
        // Returns true until false has been stored.
        return (boolean) getSharedPreferences(CHECKED_KEY, true);
    }

    public static void setCheckedState(boolean isChecked) {
        setSharedPreferences(CHECKED_KEY, isChecked);
    }

    /**
     * 根据Key来清除该SharedPreferences下的所有Key
     *
     * @return
     */
    public static void clearByKey(String fileName) {
        // A null file name returns without clearing anything.
        if (fileName == null) {
            return;
        }
        // fileName names a whole preferences file, not a key inside JCO_DATA_INFO. Every entry in
        // that file is removed, and the change is committed synchronously.
        SharedPreferences.Editor editor = JcoApplication.get().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 根据设备id清除该通道的信息
     *
     * @param deviceId
     */
    public static void clearNvrChannelInfoByDeviceId(String deviceId) {
        if (StringUtil.isEmpty(deviceId)) {
            return;
        }
        // A null user name returns without clearing anything.
        if (UserUtil.getInstance().getUserName() == null) {
            return;
        }
        // Clears the separate file whose name joins the prefix, user name and deviceId with no
        // separators. It does not touch the nvr_sub_devices_ entry kept in JCO_DATA_INFO.
        clearByKey("device_sub_nvr_new_" + UserUtil.getInstance().getUserName() + deviceId);
    }

    /**
     * 清空NVR子设备信息
     *
     * @param
     */
    public static void clearAllNvrSubDeviceInfo() {
        // Empties the whole all_nvr_sub preferences file and leaves JCO_DATA_INFO untouched.
        SharedPreferences.Editor editor = JcoApplication.get().getSharedPreferences("all_nvr_sub", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }


    /**
     * 存离线消息体
     *
     * @param value
     */
    public static void setOfflineMessageBody(String value) {
        setSharedPreferences("offline_message_body", value);
    }

    /**
     * 获取离线消息体
     *
     * @return
     */
    public static String getOfflineMessageBody() {
        return (String) getSharedPreferences("offline_message_body", "");
    }

    /**
     * 清除离线消息体
     */
    public static void clearOfflineMessageBody() {
        // After removal, getOfflineMessageBody returns its empty default again.
        removeKey("offline_message_body");
    }

    /**
     * 推送消息点击后响应的相关信息设置
     *
     * @param deviceId
     * @param isNvr
     */
    public static void setPushMessageInfo(String deviceId, boolean isNvr, boolean isSystemMessage) {
        // Three separate commits. A null deviceId skips only the first write, so any older
        // push_device_id stays in place.
        setSharedPreferences("push_device_id", deviceId);
        setSharedPreferences("device_is_sub_nvr", isNvr);
        setSharedPreferences("push_sys_msg", isSystemMessage);
    }

    /**
     * 清除推送消息相关信息
     */
    public static void clearPushMessageInfo() {
        // Removes all three keys written by setPushMessageInfo.
        removeKey("push_device_id");
        removeKey("device_is_sub_nvr");
        removeKey("push_sys_msg");
    }

    /**
     * 获取IM存的group数据
     *
     * @return
     */
    public static String getGroupData() {
        return (String) getSharedPreferences("jco_user_group_data", "");
    }

    /**
     * 设置IM存的group数据
     */
    public static void setGroupData(String data) {
        setSharedPreferences("jco_user_group_data", data);
    }

    /**
     * 获取IM存的user头像数据
     *
     * @return
     */
    public static String getJcoUserHeaderPic() {
        // A global key without an account suffix, separate from the per-account
        // getJcoUserHeaderPic(String).
        return (String) getSharedPreferences("jco_user_header_pic", "");
    }

    /**
     * 设置IM存的user头像数据
     */
    public static void setJcoUserHeaderPic(String url) {
        setSharedPreferences("jco_user_header_pic", url);
    }

    /**
     * 获取头像地址唯一标识
     */
    public static String getJcoUserHeaderPicKey() {
        // Returns the fixed text JcoUserHeaderPicKey until setJcoUserHeaderPicKey has run.
        return (String) getSharedPreferences("jco_user_header_pic_key", "JcoUserHeaderPicKey");
    }

    /**
     * 设置头像地址唯一标志
     */
    public static void setJcoUserHeaderPicKey() {
        // Stores the current time in milliseconds as a string, so a call made at a later
        // millisecond stores a different value.
        setSharedPreferences("jco_user_header_pic_key", "" + System.currentTimeMillis());
    }

    /**
     * 获取是否登陆过
     */
    public static boolean getUserIsLogin() {
        // Returns false until true has been stored.
        return (boolean) getSharedPreferences("jco_user_is_login", false);
    }

    /**
     * 设置是否登陆过
     */
    public static void setUserIsLogin(boolean isLogin) {
        setSharedPreferences("jco_user_is_login", isLogin);
    }

    /**
     * 获取android服务器配置
     */
    public static String getAndroidConfig() {
        return (String) getSharedPreferences("app_server_config", "");
    }

    /**
     * 设置android服务器配置
     */
    public static void setAndroidConfig(String config) {
        setSharedPreferences("app_server_config", config);
    }

    /**
     * 获取是否已经从内部存储到外部存储迁移
     */
    public static boolean getExternalMigrated() {
        // Returns false until setExternalMigrated writes true; it reads false again only if the
        // key is removed.
        return (boolean) getSharedPreferences("jco_external_migrated", false);
    }

    /**
     * 设置从内部存储到外部存储迁移
     */
    public static void setExternalMigrated() {
        setSharedPreferences("jco_external_migrated", true);
    }

    /**
     * 获取sd卡到账户的迁移状态
     */
    public static boolean getJcoShowSDCardTip(String name) {
        // Read through AppHelper's cache instead of the JCO_DATA_INFO accessors above. The key is
        // the prefix followed directly by name, and the default is false.
        return AppHelper.getCacheForKey("jco_show_sdcard_tip" + name, false);
    }

    /**
     * 设置sd卡到账户的迁移状态
     */
    public static void setJcoShowSDCardTip(String name, boolean isShow) {
        // Written through AppHelper with the same key the getter reads.
        AppHelper.setCacheForKey("jco_show_sdcard_tip" + name, isShow);
    }

    /**
     * 获取用户是否新插入设备
     *
     * @return
     */
    public static String getNewBindDevice() {
        return (String) getSharedPreferences("jco_new_bind_device", "");
    }

    /**
     * 设置用户新插入设备
     */
    public static void setNewBindDevice(String deviceid) {
        setSharedPreferences("jco_new_bind_device", deviceid);
    }

    /**
     * 获取功能介绍查看状态
     */
    public static boolean getFunManual(String deviceid) {
        // The key is the current user name followed by jco_fun_manual, with default true.
        return (boolean) getSharedPreferences(UserUtil.getInstance().getUserName() + "jco_fun_manual", true);
    }

    /**
     * 设置功能介绍查看状态
     */
    public static void setFunManual(String deviceid, boolean manual) {
        setSharedPreferences(UserUtil.getInstance().getUserName() + "jco_fun_manual", manual);
    }

    /**
     * 获取开关状态
     */
    public static String getJcoPowerSwitch(String deviceid) {
        // The raw device id is the key; an empty string is returned when nothing is stored.
        return (String) getSharedPreferences(deviceid, "");
    }

    /**
     * 设置开关状态
     */
    public static void setJcoPowerSwitch(String deviceid, String powerSwitch) {
        setSharedPreferences(deviceid, powerSwitch);
    }

    /**
     * 获取用户LPC设备列表
     *
     * @return
     */
    public static List<String> getLpcDeviceList(String name) {
        // Stored as a JSON array of strings under name plus _lpc_device.
        String arrayListJson = (String) getSharedPreferences(name + "_lpc_device", "");
        try {
            return JSON.parseArray(arrayListJson, String.class);
        } catch (Exception e) {

        }

        // Reached only when fastjson threw while parsing, whose exception is swallowed above.
        return null;
    }


    /**
     * 设置用户LPC设备列表
     *
     */
    public static void setLpcDeviceList(String name, List<String> data) {
        // fastjson turns the list into the JSON array text that getLpcDeviceList parses back.
        String arrayListJson = JSON.toJSONString(data);
        setSharedPreferences(name + "_lpc_device", arrayListJson);
    }


    /**
     * 获取用户设置的通道
     *
     * @return
     */
    public static int getUserSettingQpc(String userName) {

        // Returns 0 for a user with no saved value.
        return (int) getSharedPreferences(userName + "_jco_user_qpc", 0);
    }

    /**
     * 设置用户用户设置的通道
     */
    public static void setUserSettingQpc(String userName, int value) {
        setSharedPreferences(userName + "_jco_user_qpc", value);
    }

    /**
     * 获取用户是否设置的通道
     *
     * @return
     */
    public static boolean getUserSettingPic(String userName) {

        // Returns false for a user with no saved value.
        return (boolean) getSharedPreferences(userName + "_jco_user_pic", false);
    }

    /**
     * 获取是否打开了遮挡提示
     */
    public static boolean getJcoShowOcclusion(String iotId) {
        // The key joins the prefix and iotId with no separator; the default is false.
        return (boolean) getSharedPreferences("jco_show_occlusion" + iotId, false);
    }

    /**
     * 设置是否展示遮挡
     */
    public static void setJcoShowOcclusion(String iotId, boolean show) {
        setSharedPreferences("jco_show_occlusion" + iotId, show);
    }

    /**
     * 根据设备获取sensor状态
     */
    public static Integer getQpcDeviceSensor(String iotId) {
        // -1 is the default and is mapped to null, so a stored -1 cannot be told apart from having
        // no entry.
        int sensor = (int) getSharedPreferences("qpc_sensor_" + iotId, -1);
        if (sensor == -1) {
            return null;
        }
        return sensor;
    }

    /**
     * 设置用户用户设置的通道
     */
    public static void setUserSettingPic(String userName, boolean value) {
        // Uses the same key that getUserSettingPic reads.
        setSharedPreferences(userName + "_jco_user_pic", value);


    }

    /**
     * 根据设备设置sensor状态
     */
    public static void setQpcDeviceSensor(String iotId, Integer value) {
        // A null value is ignored by setSharedPreferences, so the previous sensor state stays
        // stored.
        setSharedPreferences("qpc_sensor_" + iotId, value);
    }

    /**
     * 获取是否展示概览页面
     */
    public static boolean getJcoShowGraphics(String iotId) {
        // Returns true when nothing has been stored for the device.
        return (boolean) getSharedPreferences("show_graphics" + iotId, true);
    }

    /**
     * 设置是否展示概览
     */
    public static void setJcoShowGraphics(String iotId, boolean show) {
        setSharedPreferences("show_graphics" + iotId, show);
    }

}
