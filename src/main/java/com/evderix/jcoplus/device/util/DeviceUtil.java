/*
 * Works out what kind of device a product key belongs to and opens the matching settings and
 * playback screens. queryProductType fetches the product list from the server, saves it to shared
 * preferences and copies it into a static list guarded by the DeviceUtil class lock.
 * getDeviceProductList loads that list lazily and hands out copies, and nearly every type, feature
 * and image lookup goes through it, using defaults when a key is not in the list. Other helpers
 * keep per-device settings in shared preferences (PTZ speed, duplex speaker choice), parse disk
 * info strings, sort or deduplicate lists, and report online and activation state asynchronously.
 * The launch helpers choose an activity from the device type and its loaded configuration.
 */
package com.evderix.jcoplus.device.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.util.CloudStatusUtil;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.bean.DeviceProductBean;
import com.evderix.jcoplus.iotservice.manager.IPCManager;
import com.evderix.jcoplus.ipcview.activity.RecordCloudActivity;
import com.evderix.jcoplus.ipcview.activity.RecordSdActivity;
import com.evderix.jcoplus.ipcview.activity.RecordSdQpcActivity;
import com.evderix.jcoplus.ipcview.activity.RecordSdThreeActivity;
import com.evderix.jcoplus.ipcview.activity.RecordTrackActivity;
import com.evderix.jcoplus.ipcview.activity.RecordTrackQpcActivity;
import com.evderix.jcoplus.ipcview.activity.RecordTrackThreeActivity;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.ipcview.view.opengl.GLType;
import com.evderix.jcoplus.listener.Callback;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.activity.light.BlackLightDeviceInfraredActivity;
import com.evderix.jcoplus.setting.activity.light.DeviceInfraredNightModeActivity;
import com.evderix.jcoplus.setting.activity.light.DeviceInfraredSettingActivity;
import com.evderix.jcoplus.setting.activity.light.LightSettingActivity;
import com.evderix.jcoplus.setting.activity.light.NewDeviceInfraredNightModeActivity;
import com.evderix.jcoplus.setting.activity.light.NewDeviceInfraredSettingActivity;
import com.evderix.jcoplus.setting.activity.light.NewLightSettingActivity;
import com.evderix.jcoplus.setting.activity.light.NvrNewDeviceInfraredSettingActivity;
import com.evderix.jcoplus.setting.activity.lpc.LpcDeviceInfraredSettingActivity;
import com.evderix.jcoplus.setting.activity.lpc.LpcDeviceInfraredSupplementActivity;
import com.evderix.jcoplus.setting.alarmsetting.AlarmSettingActivity;
import com.evderix.jcoplus.setting.alarmsetting.AlarmSettingAovActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.share.util.SharePermissionUtil;
import com.evderix.jcoplus.share.util.SharePermitHelper;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.ChannelUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Every member is static and the only mutable state is the cached product list, so calls from any
 * thread share one cache.
 */
public class DeviceUtil {

    /**
     * In-memory product list: null until first read or first server response, and read or written
     * only inside synchronized (DeviceUtil.class) blocks.
     */
    private static List<DeviceProductBean> deviceProductList = null;
    /**
     * Used by getDeviceTypeStr to report "NVR" for this key even when the product list is empty or
     * lacks the key.
     */
    public final static String PRODUCT_KEY_NVR = "a1zWdSq3ptX";
    /**
     * Returned by getNVRSubDeviceProductKeyList as its only entry when the product list gives no
     * NVR sub-device keys.
     */
    public final static String PRODUCT_KEY_SUB_NVR = "a1i9BSwcbW3";

    /**
     * Refreshes the product list from the server. The result is stored in shared preferences
     * first, so a later cold start can rebuild the cache from disk. It then replaces the in-memory
     * list. Nothing is returned; callers see the new data on their next lookup.
     */
    public static void queryProductType() {
        ServerRequestUtil.request("/deviceTask/v2/queryProductType", null, new IServerCallback() {
            @Override
            public void onCallResponse(JSONObject json) {
                // Turns the response's JSON array into DeviceProductBean objects; AppHelper
                // decides what counts as a usable response.
                List<DeviceProductBean> deviceProductBeanList = AppHelper.httpResponseArray(json, array -> {
                    return JSONObject.parseArray(array.toJSONString(), DeviceProductBean.class);
                });
                // An empty or unparseable response leaves both the stored copy and the in-memory
                // list unchanged, so a bad reply cannot wipe out known products.
                if (DataUtil.isEmpty(deviceProductBeanList)) return;
                SharedPreferencesUtil.setJcoProductType("product_type_cloud_list", new Gson().toJson(deviceProductBeanList));
                // Holding the same lock as getDeviceProductList means a reader never sees the list
                // half cleared and half refilled.
                synchronized (DeviceUtil.class) {
                    if (deviceProductList == null) {
                        deviceProductList = new ArrayList<>();
                    }
                    deviceProductList.clear();
                    deviceProductList.addAll(deviceProductBeanList);
                }
            }

            // A network failure is ignored on purpose: the cached list, or the copy in
            // preferences, keeps being used.
            @Override
            public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {

            }
        });
    }

    /**
     * Returns a snapshot of the product list. On first use it parses the JSON saved by
     * queryProductType. Because the result is a fresh copy, callers can loop over it without the
     * lock while a refresh runs.
     */
    private static List<DeviceProductBean> getDeviceProductList() {
        synchronized (DeviceUtil.class) {
            if (deviceProductList == null) {
                try {
                    String json = SharedPreferencesUtil.getJcoProductType("product_type_cloud_list");
                    // A stored value of "-1" is treated as "nothing saved" and is not parsed.
                    if (!"-1".equals(json)) {
                        deviceProductList = new Gson().fromJson(json,new TypeToken<List<DeviceProductBean>>() {}.getType());
                    }
                } catch (Exception e) {

                }
                // Once set to an empty list the field is no longer null, so preferences are read
                // only once per process; after that only queryProductType can fill it.
                if (deviceProductList == null) {
                    deviceProductList = new ArrayList<>();
                }
            }
            return new ArrayList<>(deviceProductList);
        }
    }

    /**
     * Collects every main product key plus every non-null sub-product key, removing repeats
     * through the set. The order of the returned list is not defined.
     */
    public static List<String> getDeviceProductKeyStr() {
        Set<String> set = new HashSet<>();
        List<DeviceProductBean> deviceProductBeanList = getDeviceProductList();
        for (DeviceProductBean deviceProductBean : deviceProductBeanList) {
            set.add(deviceProductBean.getProductKey());
            if (deviceProductBean.getSubProductKey() != null) {
                set.add(deviceProductBean.getSubProductKey());
            }
        }
        return new ArrayList<>(set);
    }

    private static DeviceProductBean getDeviceProductBean(DeviceInfoBean bean) {
        String productKey = bean == null ? null : bean.getProductKey();
        return getDeviceProductBean(productKey);
    }

    /**
     * Linear search that returns the first product whose key equals productKey. A null productKey
     * matches nothing and gives null, and so does any key missing from the list.
     */
    private static DeviceProductBean getDeviceProductBean(String productKey) {
        List<DeviceProductBean> deviceProductBeanList = getDeviceProductList();
        for (DeviceProductBean deviceProductBean : deviceProductBeanList) {
            if (deviceProductBean.getProductKey().equals(productKey)) {
                return deviceProductBean;
            }
        }
        return null;
    }

    public static String getDeviceTypeStr(DeviceInfoBean bean) {
        String productKey = bean == null ? null : bean.getProductKey();
        return getDeviceTypeStr(productKey);
    }

    /**
     * Resolves the raw product type string, which defaults to "IPC". For example, PRODUCT_KEY_NVR
     * with an empty product list gives "NVR", but a list entry for that key overrides it with the
     * entry's own type.
     */
    public static String getDeviceTypeStr(String productKey) {
        String deviceType = "IPC";
        if (productKey == null) return deviceType;
        List<DeviceProductBean> deviceProductBeanList = getDeviceProductList();
        boolean isNvrPk = PRODUCT_KEY_NVR.equals(productKey);
        if (isNvrPk) {
            deviceType = "NVR";
        }
        // The list entry wins over the NVR constant; the loop stops at the first product with this
        // key.
        for (DeviceProductBean temp : deviceProductBeanList) {
            if (productKey.equals(temp.getProductKey())) {
                deviceType = temp.getProductType();
                break;
            }
        }
        return deviceType;
    }

    /**
     * Maps a type string to a DeviceType, ignoring case. For example, "aov_4g" is upper-cased to
     * "AOV_4G" and becomes LPC. Empty or unknown strings give IPC.
     */
    public static DeviceType getDeviceTypeByString(String deviceType) {
        if (TextUtils.isEmpty(deviceType)) return DeviceType.IPC;
        deviceType = deviceType.toUpperCase();
        switch (deviceType) {
            case "IPC":
                return DeviceType.IPC;
            case "NVR":
                return DeviceType.NVR;
            case "APC":
                return DeviceType.APC;
            case "SPC":
                return DeviceType.SPC;
            // These four strings collapse into LPC, so type checks cannot tell them apart;
            // deviceIsAov, deviceIs4G and deviceIsFishEye read the product entry instead.
            case "LPC":
            case "LPC_4G":
            case "AOV_4G":
            case "FISHEYE":
                return DeviceType.LPC;
            // "LQPC" also counts as QPC here, so deviceIsQPC is true for both; deviceIsCQPC and
            // deviceIsQpcLpc tell them apart by exact type.
            case "QPC":
            case "LQPC":
                return DeviceType.QPC;
            // Any other string, including "LPC_ML" and "SUB-NVR", falls through to IPC.
            default:
                return DeviceType.IPC;
        }
    }

    /**
     * Looks the device up in the shared DeviceCache by iotId; the pkdn variant below uses the same
     * cache.
     */
    public static DeviceInfoBean getDevice(String iotId) {
        return DeviceCache.getInstance().getDevice(iotId);
    }

    public static DeviceInfoBean getDeviceForPkdn(String pkdn) {
        return DeviceCache.getInstance().getDeviceForPkdn(pkdn);
    }

    /**
     * Goes from product key to type string to enum, so a null bean or an unknown key ends up as
     * IPC.
     */
    public static DeviceType getDeviceType(DeviceInfoBean bean) {
        return getDeviceTypeByString(getDeviceTypeStr(bean));
    }

    public static DeviceType getDeviceType(String productKey) {
        return getDeviceTypeByString(getDeviceTypeStr(productKey));
    }

    /**
     * A null bean is handled like a null key, which resolves to IPC, so containsType(null,
     * DeviceType.IPC) is true.
     */
    public static boolean containsType(DeviceInfoBean bean, DeviceType... types) {
        String productKey = bean == null ? null : bean.getProductKey();
        return containsType(productKey, types);
    }

    /**
     * True when the resolved type is one of the given types; with no types passed it is always
     * false.
     */
    public static boolean containsType(String productKey, DeviceType... types) {
        DeviceType temp = getDeviceType(productKey);
        for (DeviceType tp : types) {
            if (temp == tp) {
                return true;
            }
        }
        return false;
    }

    public static boolean deviceIsIpc(DeviceInfoBean bean) {
        return DeviceType.IPC == getDeviceType(bean);
    }

    public static boolean deviceIsNVR(DeviceInfoBean bean) {
        return DeviceType.NVR == getDeviceType(bean);
    }

    public static boolean deviceIsApc(DeviceInfoBean bean) {
        return DeviceType.APC == getDeviceType(bean);
    }

    public static boolean deviceIsSpc(DeviceInfoBean bean) {
        return DeviceType.SPC == getDeviceType(bean);
    }

    public static boolean deviceIsLpc(DeviceInfoBean bean) {
        return DeviceType.LPC == getDeviceType(bean);
    }

    public static boolean deviceIsLpc(String productKey) {
        return DeviceType.LPC == getDeviceType(productKey);
    }

    /**
     * Also true for "LQPC" products, because the string mapping sends LQPC to QPC.
     */
    public static boolean deviceIsQPC(DeviceInfoBean bean) {
        return DeviceType.QPC == getDeviceType(bean);
    }

    public static boolean deviceIsQPC(String productKey) {
        return DeviceType.QPC == getDeviceType(productKey);
    }

    public static boolean deviceIsQpcLpc(DeviceInfoBean bean) {
        String productKey = bean == null ? null : bean.getProductKey();
        return deviceIsQpcLpc(productKey);
    }

    /**
     * Needs the product entry's type to be exactly "LQPC"; a key not in the product list gives
     * false.
     */
    public static boolean deviceIsQpcLpc(String productKey) {
        DeviceProductBean deviceProductBean = getDeviceProductBean(productKey);
        return deviceProductBean != null && deviceProductBean.getProductType().equals("LQPC");
    }

    public static boolean deviceIsCQPC(DeviceInfoBean bean) {
        String productKey = bean == null ? null : bean.getProductKey();
        return deviceIsCQPC(productKey);
    }

    /**
     * Needs the type to be exactly "QPC", so unlike deviceIsQPC it is false for LQPC products.
     */
    public static boolean deviceIsCQPC(String productKey) {
        DeviceProductBean deviceProductBean = getDeviceProductBean(productKey);
        return deviceProductBean != null && deviceProductBean.getProductType().equals("QPC");
    }

    /**
     * True only when every condition holds: the device is QPC or LQPC, the current user has the
     * graphics option turned on in preferences, and the sensor count stored for this iotId is 3.
     */
    public static boolean deviceIsQpcThree(DeviceInfoBean bean) {
        if (bean == null) return false;
        boolean isCQpc = deviceIsQPC(bean);
        if (!isCQpc) return false;
        String currentUser = UserUtil.getInstance().getUserName();
        boolean currentUserJcoGraphics = SharedPreferencesUtil.getJcoShowGraphics(currentUser);
        if (!currentUserJcoGraphics) return false;
        // A missing sensor value is taken as 0, which fails the final check.
        Integer cQpcSensor = SharedPreferencesUtil.getQpcDeviceSensor(bean.getIotId());
        if (cQpcSensor == null) {
            cQpcSensor = 0;
        }
        return cQpcSensor == 3;
    }

    /**
     * Uses contains, so any product type holding "AOV", such as "AOV_4G", counts.
     */
    public static boolean deviceIsAov(DeviceInfoBean bean) {
        DeviceProductBean deviceProductBean = getDeviceProductBean(bean);
        return deviceProductBean != null && deviceProductBean.getProductType().contains("AOV");
    }

    public static boolean deviceIsAov(String productKey) {
        DeviceProductBean deviceProductBean = getDeviceProductBean(productKey);
        return deviceProductBean != null && deviceProductBean.getProductType().contains("AOV");
    }

    public static boolean deviceIsFishEye(DeviceInfoBean bean) {
        String productKey = bean == null ? null : bean.getProductKey();
        return deviceIsFishEye(productKey);
    }

    public static boolean deviceIsFishEye(String productKey) {
        DeviceProductBean deviceProductBean = getDeviceProductBean(productKey);
        return deviceProductBean != null && deviceProductBean.getProductType().equals("FISHEYE");
    }

    /**
     * Compares against one fixed product key only; the product list is not consulted.
     */
    public static boolean deviceIsThrow(DeviceInfoBean bean) {
        return bean != null && "a1TT1bVTi3L".equals(bean.getProductKey());
    }

    public static boolean deviceIsLpcMl(DeviceInfoBean bean) {
        return deviceIsLpcMl(bean.getProductKey());
    }

    /**
     * Needs a product type of exactly "LPC_ML", which getDeviceType would report as IPC.
     */
    public static boolean deviceIsLpcMl(String productKey) {
        DeviceProductBean deviceProductBean = getDeviceProductBean(productKey);
        return deviceProductBean != null && "LPC_ML".equals(deviceProductBean.getProductType());
    }

    public static boolean deviceIs4G(DeviceInfoBean bean) {
        String productKey = bean == null ? null : bean.getProductKey();
        return deviceIs4G(productKey);
    }

    /**
     * Reads the sub-product type, not the product type, so this works no matter which main type
     * the product has.
     */
    public static boolean deviceIs4G(String productKey) {
        DeviceProductBean deviceProductBean = getDeviceProductBean(productKey);
        return deviceProductBean != null
                && "4G".equals(deviceProductBean.getSubProductType());
    }

    /**
     * Gathers keys that NVR sub-devices may use: keys of products typed "SUB-NVR", plus
     * sub-product keys of products whose type maps to NVR.
     */
    public static List<String> getNVRSubDeviceProductKeyList() {
        Set<String> set = new HashSet<>();
        List<DeviceProductBean> deviceProductBeanList = getDeviceProductList();
        for (DeviceProductBean deviceProductBean : deviceProductBeanList) {
            if ("SUB-NVR".equals(deviceProductBean.getProductType())) {
                set.add(deviceProductBean.getProductKey());
            } else if (deviceProductBean.getSubProductKey() != null) {
                DeviceType deviceType = getDeviceTypeByString(deviceProductBean.getProductType());
                if (DeviceType.NVR == deviceType) {
                    set.add(deviceProductBean.getSubProductKey());
                }
            }
        }
        // Keeps the result from being empty, for example before the product list has been loaded.
        if (set.isEmpty()) {
            set.add(DeviceUtil.PRODUCT_KEY_SUB_NVR);
        }
        return new ArrayList<>(set);
    }

    /**
     * Same gathering as for NVR, using "SUB-QPC" and "SUB-LQPC" types and the sub keys of QPC or
     * LQPC products. There is no fallback, so the result may be empty.
     */
    public static List<String> getQpcSubDeviceProductKey() {
        Set<String> set = new HashSet<>();
        List<DeviceProductBean> deviceProductBeanList = getDeviceProductList();
        for (DeviceProductBean deviceProductBean : deviceProductBeanList) {
            // getProductType is called on each entry, so every product in the list is expected to
            // carry a type.
            if (deviceProductBean.getProductType().equals("SUB-QPC")
                || deviceProductBean.getProductType().equals("SUB-LQPC")) {
                set.add(deviceProductBean.getProductKey());
            } else if (deviceProductBean.getSubProductKey() != null) {
                DeviceType deviceType = getDeviceTypeByString(deviceProductBean.getProductType());
                if (DeviceType.QPC == deviceType) {
                    set.add(deviceProductBean.getSubProductKey());
                }
            }
        }
        return new ArrayList<>(set);
    }

    /**
     * Returns the sub-product key of the first product matching qpcPk whose type maps to QPC. It
     * returns null when there is no such product or when that product has no sub key; qpcPk must
     * not be null.
     */
    public static String getQpcSubDevicePk(String qpcPk) {
        List<DeviceProductBean> deviceProductBeanList = getDeviceProductList();
        for (DeviceProductBean deviceProductBean : deviceProductBeanList) {
            if (qpcPk.equals(deviceProductBean.getProductKey())) {
                DeviceType deviceType = getDeviceTypeByString(deviceProductBean.getProductType());
                if (DeviceType.QPC == deviceType) {
                    return deviceProductBean.getSubProductKey();
                }
            }
        }
        return null;
    }

    /**
     * Defaults to true for a null key or a key not in the list, and is false only when the
     * matching product's scheme is 1.
     */
    public static boolean isPermitAli(String productKey) {
        if (productKey == null) return true;
        boolean permitAli = true;
        List<DeviceProductBean> deviceProductBeanList = getDeviceProductList();
        for (DeviceProductBean deviceProductBean : deviceProductBeanList) {
            if (productKey.equals(deviceProductBean.getProductKey())) {
                if (deviceProductBean.getScheme() == 1) {
                    permitAli = false;
                }
                // Stops at the first product with this key, so only that entry's scheme counts.
                break;
            }
        }
        return permitAli;
    }

    /**
     * Unlike the feature checks below, an unknown product counts as supporting cloud.
     */
    public static boolean getDeviceSupportCloud(DeviceInfoBean bean) {
        DeviceProductBean deviceProductBean = getDeviceProductBean(bean);
        return deviceProductBean == null || deviceProductBean.getSupportCloud() == 1;
    }

    /**
     * Each of these flag checks is false for an unknown product and true only when the flag equals
     * 1.
     */
    public static boolean getDeviceSupportFreeCloud(String productKey) {
        DeviceProductBean deviceProductBean = getDeviceProductBean(productKey);
        return deviceProductBean != null && deviceProductBean.getFreeCloud() == 1;
    }

    public static boolean getG4DeviceSupportCycle(String productKey) {
        DeviceProductBean deviceProductBean = getDeviceProductBean(productKey);
        return deviceProductBean != null && deviceProductBean.getG4Cycle() == 1;
    }

    public static boolean getDeviceSupportAutoRenewal(String productKey) {
        DeviceProductBean deviceProductBean = getDeviceProductBean(productKey);
        return deviceProductBean != null && deviceProductBean.getSupportAutoRenewal() == 1;
    }

    /**
     * Returns the product's link-alarm value as is; the key must be in the product list.
     */
    public static int getDeviceSupportAlarmMsg(String productKey) {
        DeviceProductBean deviceProductBean = getDeviceProductBean(productKey);
        return deviceProductBean.getLinkAlarm();
    }

    public static int getDeviceImg(DeviceInfoBean bean) {
        String productKey = bean == null ? null : bean.getProductKey();
        return getDeviceImg(productKey);
    }

    /**
     * Picks an image resource. A null key gives the default image, two fixed keys share one image,
     * and after that the product and type checks decide.
     */
    public static int getDeviceImg(String productKey) {
        if (productKey == null) return R.drawable.default_device;
        if ("a1tSmomMNYu".equals(productKey) || "a1QN09cpKv6".equals(productKey)) {
            return R.drawable.img_link_spc;
        }
        // Must come before the switch, because "LPC_ML" maps to IPC and would otherwise get the
        // IPC image.
        if (deviceIsLpcMl(productKey)) {
            return R.mipmap.icon_ml;
        }
        // Must also come before the switch, because "FISHEYE" maps to LPC and would otherwise get
        // the LPC image.
        if (deviceIsFishEye(productKey)) {
            return R.drawable.img_panorama;
        }
        DeviceType deviceType = getDeviceType(productKey);
        switch (deviceType) {
            case IPC:
            default:
                return R.drawable.img_pro5;
            case NVR:
                return R.drawable.img_pro4;
            case APC:
                return R.drawable.img_pro3;
            case SPC:
                return R.drawable.img_pro9;
            case LPC:
                return R.drawable.img_lpc_pro;
            case QPC:
                return R.drawable.img_pro_link;
        }
    }

    /**
     * Removes duplicate channels by iotId, with a TreeSet whose comparator looks at iotId only.
     * When ids repeat, the first one added stays, because TreeSet.add does not replace an equal
     * element. The comparator reports a null entry or a null iotId as equal to anything it meets.
     */
    public static List<ChannelBean> removeDuplicateChannel(List<ChannelBean> list) {
        Set<ChannelBean> set = new TreeSet<>((o1, o2) -> {
            if (o1 == null || o2 == null || o1.getIotId() == null || o2.getIotId() == null) {
                return 0;
            }
            return o1.getIotId().compareTo(o2.getIotId());
        });
        set.addAll(list);
        ArrayList<ChannelBean> newList = new ArrayList<>(set);
        // The set is ordered by iotId, so the list is re-sorted through ChannelUtil.channelSort
        // before it is returned.
        return ChannelUtil.channelSort(newList);
    }

    /**
     * Same iotId deduplication as for channels, but the result stays in ascending iotId order.
     */
    public static List<DeviceInfoBean> removeDuplicateDeviceList(List<DeviceInfoBean> list) {
        Set<DeviceInfoBean> set = new TreeSet<>((o1, o2) -> {
            if (o1 == null || o2 == null || o1.getIotId() == null || o2.getIotId() == null) {
                return 0;
            }
            return o1.getIotId().compareTo(o2.getIotId());
        });
        set.addAll(list);
        return new ArrayList<>(set);
    }

    /**
     * Splits the disk info on ";" into a map. It returns diskname0 unless that name holds "samba"
     * or "nfs", then tries diskname1 under the same rule, and otherwise returns null.
     */
    public static String getDiskName(String diskInfo) {
        if (TextUtils.isEmpty(diskInfo)) return null;
        Map<String, String> diskInfoMap = StringUtil.strToMap(diskInfo, ";");
        if (diskInfoMap == null) return null;
        String diskName = diskInfoMap.get("diskname0");
        if (diskName != null && (!diskName.contains("samba") && !diskName.contains("nfs"))) {
            return diskInfoMap.get("diskname0");
        }
        diskName = diskInfoMap.get("diskname1");
        if (diskName != null && (!diskName.contains("samba") && !diskName.contains("nfs"))) {
            return diskInfoMap.get("diskname1");
        }
        return null;
    }

    /**
     * Reads disk_count as an int, giving 0 when the input or key is missing. A non-numeric value
     * makes Integer.parseInt throw NumberFormatException to the caller.
     */
    public static int getDiskCount(String diskInfo) {
        if (TextUtils.isEmpty(diskInfo)) return 0;
        Map<String, String> diskInfoMap = StringUtil.strToMap(diskInfo, ";");
        if (diskInfoMap == null) return 0;
        String diskCount = diskInfoMap.get("disk_count");
        return diskCount != null ? Integer.parseInt(diskCount) : 0;
    }

    /**
     * Same parsing as getDiskCount, applied to the disk_info_all key.
     */
    public static int getDiskAll(String diskInfo) {
        if (TextUtils.isEmpty(diskInfo)) return 0;
        Map<String, String> diskInfoMap = StringUtil.strToMap(diskInfo, ";");
        if (diskInfoMap == null) return 0;
        String diskInfoAll = diskInfoMap.get("disk_info_all");
        return diskInfoAll != null ? Integer.parseInt(diskInfoAll) : 0;
    }

    /**
     * Scans disk_index_1 up to disk_index_<count> and keeps the last value that is not zero. For
     * example, with count 3 and values "2", "0", "5" the result is 5. A count of 0 or less gives
     * 0.
     */
    public static int getDiskIndex(int count, String diskInfo) {
        if (TextUtils.isEmpty(diskInfo)) return 0;
        Map<String, String> diskInfoMap = StringUtil.strToMap(diskInfo, ";");
        if (diskInfoMap == null) return 0;
        int index = 0;
        for (int i = 1; i <= count; i++) {
            String diskInfoAll = diskInfoMap.get("disk_index_" + i);
            // convertToInt turns missing or unparseable values into 0, so they are skipped before
            // parseInt runs.
            int temp = DataUtil.convertToInt(diskInfoAll, 0);
            if (temp != 0) {
                index = Integer.parseInt(diskInfoAll);
            }
        }
        return index;
    }

    /**
     * Asks the IoT API for device info and reports whether the status equals 1. An empty iotId
     * returns at once without calling the listener.
     */
    public static void queryDeviceOnlineStatue(String iotId, Callback<Boolean> listener) {
        if (TextUtils.isEmpty(iotId)) return;
        Map<String, Object> request = new HashMap<>();
        request.put("iotId", iotId);
        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/thing/info/get", "1.0.2", request, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // Any request failure is reported as offline rather than as an error.
                listener.call(false);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                Boolean residue = AppHelper.iotResponse(request, response, data -> {
                    int status = data.getInt("status");
                    return 1 == status;
                });
                // A null result from AppHelper, such as an unusable response, is also reported as
                // false.
                listener.call(residue != null && residue);
            }
        });
    }

    /**
     * Wraps the callback version and posts the Boolean result as message.obj with the given what,
     * so it is handled on the handler's thread.
     */
    public static void queryDeviceOnlineStatue(String iotId, Handler handler, int what) {
        if (TextUtils.isEmpty(iotId)) return;
        queryDeviceOnlineStatue(iotId, (obj) -> {
            Message message = Message.obtain();
            message.what = what;
            message.obj = obj;
            handler.sendMessage(message);
        });
    }

    /**
     * Reads device properties and posts true only when the reply has code 200 and
     * data.ActiveStatus.value equals "1". For any other reply false is posted; an empty iotId
     * posts nothing.
     */
    public static void queryDeviceActiveStatus(String iotId, Handler handler, int what) {
        if (TextUtils.isEmpty(iotId)) return;
        IPCManager ipcManager = IPCManager.getInstance();
        ipcManager.getDevice(iotId).getProperties((success, resData) -> {
            boolean isActive = false;
            if (success && resData != null && !"".equals(String.valueOf(resData))) {
                JSONObject activeMsg = JSONObject.parseObject(String.valueOf(resData));
                if (activeMsg.containsKey("code") && activeMsg.getInteger("code") == 200
                        && activeMsg.containsKey("data")) {
                    try {
                        JSONObject data = activeMsg.getJSONObject("data");
                        if (data.containsKey("ActiveStatus")) {
                            JSONObject activeStatus = data.getJSONObject("ActiveStatus");
                            if (activeStatus.containsKey("value")) {
                                // If value is not a String, the cast throws ClassCastException,
                                // which the catch below absorbs, leaving isActive false.
                                String isActiveStatus = (String) activeStatus.get("value");
                                isActive = "1".equals(isActiveStatus);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The message is sent on every path once the properties callback runs, so the handler
            // always gets an answer.
            Message message = Message.obtain();
            message.what = what;
            message.obj = isActive;
            handler.sendMessage(message);
        });
    }

    /**
     * Sorts in place by status ascending, then owned descending, then gmtModified descending. Null
     * entries compare as equal to anything.
     */
    public static void sortDeviceList(List<DeviceInfoBean> list) {
        Collections.sort(list, (o1, o2) -> {
            if (o1 == null || o2 == null) {
                return 0;
            }
            if (o1.getStatus() == o2.getStatus()) {
                if (o2.getOwned() == o1.getOwned()) {
                    if (o1.getGmtModified() == o2.getGmtModified()) {
                        return 0;
                    } else {
                        // The newer entry comes first: gmtModified 100 against 200 returns 1,
                        // which places the 200 entry ahead.
                        return o1.getGmtModified() < o2.getGmtModified() ? 1 : -1;
                    }
                } else {
                    return o2.getOwned() - o1.getOwned();
                }
            } else {
                return o1.getStatus() - o2.getStatus();
            }
        });
    }

    /**
     * True only if a speed has been saved for this device under the key "ptz_speed_" plus iotId.
     */
    public static boolean hasPtzSpeed(String iotId) {
        if (StringUtil.isEmpty(iotId)) return false;
        return SharedPreferencesUtil.containsKey("ptz_speed_" + iotId);
    }

    /**
     * Returns the saved speed, or 32 when nothing is saved or the iotId is empty.
     */
    public static int getPtzSpeed(String iotId) {
        if (StringUtil.isEmpty(iotId)) return 32;
        return (Integer) SharedPreferencesUtil.getSharedPreferences("ptz_speed_" + iotId, 32);
    }

    /**
     * Clamps the speed to the range 20 to 64 before saving it, so 10 is stored as 20 and 70 as 64.
     */
    public static void setPtzSpeed(String iotId, int speed) {
        if (StringUtil.isEmpty(iotId)) return;
        if (speed < 20) {
            speed = 20;
        } else if (speed > 64) {
            speed = 64;
        }
        SharedPreferencesUtil.setSharedPreferences("ptz_speed_" + iotId, speed);
    }

    /**
     * The user choice for duplex speaker is stored as one of these values; -1 is also what the
     * device config returns when it has no value.
     */
    public static final int SET_SUPPORT_DUPLEX_SPEAKER = 1;
    public static final int SET_NOT_SUPPORT_DUPLEX_SPEAKER = 2; // 设置发现设备支持，但是用户设置不支持
    public static final int SET_NOT_SET_SUPPORT_DUPLEX_SPEAKER = -1;

    /**
     * Combines the device-reported capability with the user's stored choice. An explicit user
     * choice of 1 or 2 always wins. Failing that, a device-reported value counts only when it
     * equals 1. When neither is set, APC and QPC (including LQPC) devices default to true, and any
     * other type or a device missing from the cache to false.
     */
    public static boolean deviceSupportDuplexSpeaker(String iotId) {
        int deviceDuplexSpeaker = DeviceConfigHelper.getInstance().getDeviceDuplexSpeaker(iotId);
        int setSupportDuplexSpeaker = getSetSupportDuplexSpeaker(iotId);
        if (deviceDuplexSpeaker == SET_NOT_SET_SUPPORT_DUPLEX_SPEAKER) {
            if (setSupportDuplexSpeaker == SET_NOT_SET_SUPPORT_DUPLEX_SPEAKER) {
                DeviceInfoBean device = DeviceCache.getInstance().getDevice(iotId);
                if (device == null) return false;
                DeviceType deviceType = getDeviceType(device);
                if (DeviceType.SPC == deviceType) {
                    return false;
                } else if (DeviceType.APC == deviceType) {
                    return true;
                } else if (DeviceType.QPC == deviceType) {
                    return true;
                } else if (DeviceType.IPC == deviceType) {
                    return false;
                }
                return false;
            } else {
                // The device has no value here, so only an explicit user choice of 1 gives true.
                return SET_SUPPORT_DUPLEX_SPEAKER == setSupportDuplexSpeaker;
            }
        } else {
            if (SET_SUPPORT_DUPLEX_SPEAKER == setSupportDuplexSpeaker) {
                return true;
            } else if (SET_NOT_SUPPORT_DUPLEX_SPEAKER == setSupportDuplexSpeaker) {
                return false;
            } else {
                // The user has stored neither 1 nor 2, so the device-reported value decides.
                return SET_SUPPORT_DUPLEX_SPEAKER == deviceDuplexSpeaker;
            }
        }
    }

    /**
     * Returns -1 when the user has never saved a choice for this iotId.
     */
    public static int getSetSupportDuplexSpeaker(String iotId) {
        return (Integer) SharedPreferencesUtil.getSharedPreferences("support_duplex_speaker_" + iotId, SET_NOT_SET_SUPPORT_DUPLEX_SPEAKER);
    }

    public static void setSetSupportDuplexSpeaker(String iotId, int isSupport) {
        SharedPreferencesUtil.setSharedPreferences("support_duplex_speaker_" + iotId, isSupport);
    }

    /**
     * Opens the AOV alarm settings screen for AOV products and the general one otherwise, passing
     * the iotId, channel number and channel list. A null device is ignored.
     */
    public static void openAlarmSetting(Context context, DeviceInfoBean device, int chnNo, List<ChannelBean> channelList) {
        if (device == null) return;
        Intent intent;
        if (DeviceUtil.deviceIsAov(device)) {
            intent = new Intent(context, AlarmSettingAovActivity.class);
        } else {
            intent = new Intent(context, AlarmSettingActivity.class);
        }
        intent.putExtra("iotId", device.getIotId());
        intent.putExtra("chn_no", chnNo);
        // The cast needs channelList to be Serializable, such as an ArrayList, or it throws
        // ClassCastException.
        intent.putExtra("channelList", (Serializable) channelList);
        context.startActivity(intent);
    }

    public static void openLight(Context context, DeviceInfoBean bean, List<ChannelBean> channelBeans) {
        if (bean == null) return;
        openLight(context, bean.getIotId(), bean.getProductKey(), channelBeans);
    }

    public static void openLight(Context context, String iotId, String productKey, List<ChannelBean> channelBeans) {
        openLight(context, iotId, productKey, channelBeans, 0);
    }

    /**
     * Chooses the lighting or infrared settings screen. The checks run in order and the first
     * match wins, so a device that matches several, for example an IPC that supports lamps, gets
     * the earlier screen. Only the NVR screen receives the channel list.
     */
    public static void openLight(Context context, String iotId, String productKey, List<ChannelBean> channelBeans, int code) {
        if (TextUtils.isEmpty(iotId)) return;
        DeviceType deviceType = DeviceUtil.getDeviceType(productKey);
        Intent intent;
        // NVR is checked before the device config flags, so NVRs always get the NVR screen.
        if (DeviceType.NVR == deviceType) {
            intent = new Intent(context, NvrNewDeviceInfraredSettingActivity.class);
            intent.putExtra("channelList", (Serializable) channelBeans);
        } else if (DeviceConfigHelper.getInstance().getDeviceSupportBlackLight(iotId)) {
            intent = new Intent(context, BlackLightDeviceInfraredActivity.class);
        } else if (DeviceConfigHelper.getInstance().getDeviceSupportLamp(iotId)) {
            intent = new Intent(context, NewLightSettingActivity.class);
        } else if (DeviceType.IPC == deviceType) {
            intent = new Intent(context, LightSettingActivity.class);
        } else if (DeviceConfigHelper.getInstance().getDeviceSupportLampLpc(iotId)) {
            intent = new Intent(context, LpcDeviceInfraredSupplementActivity.class);
        } else if (DeviceType.LPC == deviceType || DeviceUtil.deviceIsQpcLpc(productKey)) {
            intent = new Intent(context, LpcDeviceInfraredSettingActivity.class);
        } else if (DeviceType.SPC == deviceType || DeviceConfigHelper.getInstance().getDeviceSupportFisheyeLight(iotId)) {
            if (DeviceConfigHelper.getInstance().getDeviceSupportNewLightCtrl(iotId)) {
                intent = new Intent(context, NewDeviceInfraredNightModeActivity.class);
            } else {
                intent = new Intent(context, DeviceInfraredNightModeActivity.class);
            }
        } else {
            if (DeviceConfigHelper.getInstance().getDeviceSupportNewLightCtrl(iotId)) {
                intent = new Intent(context, NewDeviceInfraredSettingActivity.class);
            } else {
                intent = new Intent(context, DeviceInfraredSettingActivity.class);
            }
        }
        intent.putExtra("iotId", iotId);
        // A nonzero code starts the screen for a result and marks the intent with callJcp. With
        // code 0, or a Context that is not an Activity, it starts normally and no result comes
        // back.
        if (code != 0 && context instanceof Activity) {
            intent.putExtra("callJcp", true);
            ((Activity) context).startActivityForResult(intent, code);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Returns a tri-state Boolean computed from ownership, cached share permissions, SD support
     * and cloud state; null means none of the rules applied. It needs a non-null DeviceInfoBean
     * inside deviceInfoStatus.
     */
    public static Boolean checkDefaultOpen(DeviceInfoStatus deviceInfoStatus, boolean isSupportSd) {
        DeviceInfoBean deviceInfoBean = deviceInfoStatus.getDeviceInfoBean();
        boolean isMine = DeviceShareType.MINE == deviceInfoBean.getDeviceGetType();
        List<PermissionDataBean> list = SharePermitHelper.s().getCachePermission(deviceInfoBean);
        boolean hasSdPermission = SharePermissionUtil.hasSdPermission(list);
        boolean hasCloudPermission = SharePermissionUtil.hasCloudPermission(list);
        // When SD playback is wanted but the device config says there is no SD card, the only
        // outcome other than null is true, for owners or cloud-permitted sharers.
        if (isSupportSd && !DeviceConfigHelper.getInstance().getDeviceIsSupportSdCard(deviceInfoBean.getIotId())) {
            if (isMine || hasCloudPermission) {
                return true;
            }
        } else {
            // With cloud open, ownership or cloud permission gives true, and SD-only permission
            // gives false.
            if (CloudStatusUtil.queryOpenCloud(deviceInfoStatus)) {
                if (isMine || hasCloudPermission) {
                    return true;
                } else if (hasSdPermission) {
                    return false;
                }
            } else {
                // With cloud not open, ownership or SD permission gives false, and only a sharer
                // with cloud permission alone gets true.
                if (isMine || hasSdPermission) {
                    return false;
                } else if (hasCloudPermission) {
                    return true;
                }
            }
        }
        // Reached, for example, by a shared device with neither permission, so callers must handle
        // null.
        return null;
    }

    public static void openCloud(BaseActivity activity, boolean finish, DeviceInfoBean deviceInfoBean, Integer selectChannelNo, GLType glType, Boolean linkage) {
        openCloud(activity, finish, deviceInfoBean, selectChannelNo, glType, linkage, null);
    }

    /**
     * Starts cloud playback for the device, adding channel, glType, linkage and seekTime extras
     * only when they are not null.
     */
    public static void openCloud(Activity activity, boolean finish, DeviceInfoBean deviceInfoBean, Integer selectChannelNo, GLType glType, Boolean linkage, Long seekTime) {
        Intent intent;
        intent = new Intent(activity, RecordCloudActivity.class);
        intent.putExtra("iotId", deviceInfoBean.getIotId());
        if (selectChannelNo != null) {
            intent.putExtra("channel", selectChannelNo);
        }
        if (glType != null) {
            // The enum is passed by ordinal, so the receiving screen has to map it back with the
            // same GLType order.
            intent.putExtra("glType", glType.ordinal());
        }
        if (linkage != null) {
            intent.putExtra("linkage", linkage);
        }
        if (seekTime != null) {
            intent.putExtra("seekTime", seekTime);
        }
        activity.startActivity(intent);
        // After starting the new screen, the caller is taken off the activity stack with no
        // transition animation, so the switch looks seamless.
        if (finish) {
            ActivityStackUtil.remove(activity);
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void openRecord(BaseActivity activity, boolean finish, DeviceInfoBean deviceInfoBean, Integer selectChannelNo, GLType glType, Boolean linkage) {
        openRecord(activity, finish, deviceInfoBean, selectChannelNo, glType, linkage, null);
    }

    /**
     * Playback choice depends on device config flags. If the config is not loaded yet, and the
     * device is not an NVR, it is fetched with a JCP command first, and the screen opens once the
     * reply arrives.
     */
    public static void openRecord(BaseActivity activity, boolean finish, DeviceInfoBean deviceInfoBean, Integer selectChannelNo, GLType glType, Boolean linkage, Long seekTime) {
        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(deviceInfoBean.getIotId()) || DeviceUtil.deviceIsNVR(deviceInfoBean)) {
            openRecordNow(activity, finish, deviceInfoBean, selectChannelNo, glType, linkage, seekTime);
        } else {
            // The loading indicator covers the wait for the device reply and is cancelled in the
            // callback on both success and failure.
            activity.loading();
            JcpHelper jcpHelper = new JcpHelper(deviceInfoBean.getIotId(), new JcpHelper.JcpListenerImpl() {
                @Override
                public void onGetDataResult(String iotId, int id, boolean success, String data) {
                    activity.cancelLoading();
                    if (success && !TextUtils.isEmpty(data)) {
                        DeviceConfigHelper.getInstance().setConfigInfo(iotId, data);
                    }
                    // Playback opens even when the config request fails; the choice then uses
                    // whatever config is already cached.
                    openRecordNow(activity, finish, deviceInfoBean, selectChannelNo, glType, linkage, seekTime);
                }
            });
            // Asks the device to list its app options; the reply is what setConfigInfo stores
            // above.
            jcpHelper.sendJCPCmd(0, "devappopt -act list", JcpDataType.GET_DATA);
        }
    }

    /**
     * Returns without doing anything if the activity closed during the asynchronous config fetch,
     * so no screen is started from a dead activity.
     */
    private static void openRecordNow(BaseActivity activity, boolean finish, DeviceInfoBean deviceInfoBean, Integer selectChannelNo, GLType glType, Boolean linkage, Long seekTime) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        Intent intent;
        // Linkage playback on QPC or LQPC devices uses the QPC screens: track screens when
        // recording alarms are supported, SD screens otherwise, each with a Three variant when
        // deviceIsQpcThree holds.
        if (DeviceUtil.deviceIsQPC(deviceInfoBean) && linkage != null && linkage) {
            // QPC设备进行联动录像回放
            if (DeviceConfigHelper.getInstance().getDeviceSupportRecAlarm(deviceInfoBean.getIotId())) {
                Class<?> clazz = DeviceUtil.deviceIsQpcThree(deviceInfoBean) ? RecordTrackThreeActivity.class : RecordTrackQpcActivity.class;
                intent = new Intent(activity, clazz);
            } else {
                Class<?> clazz = DeviceUtil.deviceIsQpcThree(deviceInfoBean) ? RecordSdThreeActivity.class : RecordSdQpcActivity.class;
                intent = new Intent(activity, clazz);
            }
        } else {
            // All other devices use the track screen if they are AOV or support recording alarms,
            // and the plain SD screen otherwise.
            if (DeviceUtil.deviceIsAov(deviceInfoBean) || DeviceConfigHelper.getInstance().getDeviceSupportRecAlarm(deviceInfoBean.getIotId())) {
                intent = new Intent(activity, RecordTrackActivity.class);
            } else {
                intent = new Intent(activity, RecordSdActivity.class);
            }
        }
        // Unlike openCloud, linkage only picks the screen here and is not put into the intent.
        intent.putExtra("iotId", deviceInfoBean.getIotId());
        if (selectChannelNo != null) {
            intent.putExtra("channel", selectChannelNo);
        }
        if (glType != null) {
            intent.putExtra("glType", glType.ordinal());
        }
        if (seekTime != null) {
            intent.putExtra("seekTime", seekTime);
        }
        activity.startActivity(intent);
        if (finish) {
            ActivityStackUtil.remove(activity);
            activity.overridePendingTransition(0, 0);
        }
    }
}
