/*
 * Caches each device's capability flags, keyed by device id, and answers feature queries from that
 * cache. checkDeviceLoadedConfig sends a "devappopt -act list" command through JcpHelper. A
 * successful, non-empty reply goes to setConfigInfo, which parses it as nested JSON or as a
 * ';'-separated string. It stores the resulting map in configMap, saves a few derived flags
 * through SharedPreferencesUtil, then starts the PTZ speed check. Every getter reads that shared
 * map through one process-wide singleton and returns its default (false, -1, 6, "" or null,
 * depending on the getter) until the device's config has been stored.
 */
package com.evderix.jcoplus.setting.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.setting.bean.DeviceLightType;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class DeviceConfigHelper {
    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed helper.
     */
    private static volatile DeviceConfigHelper instance;
    /**
     * Maps device id to that device's flattened key/value config. An entry exists only after
     * setConfigInfo has parsed a reply, and that presence is what checkDeviceLoadedConfig and
     * getDeviceLoadedConfig test. setDeviceVersion and updateDeviceVersion edit the inner maps in
     * place.
     */
    private Map<String, Map<String,String>> configMap;

    private DeviceConfigHelper() {
        configMap = new HashMap<>();
    }

    public static DeviceConfigHelper getInstance() {
        // The outer null test skips locking once the instance exists. The inner test, made under
        // the class lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (DeviceConfigHelper.class) {
                if (instance == null) {
                    instance = new DeviceConfigHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 检测是否加载过配置信息
     * @param deviceId
     */
    public void checkDeviceLoadedConfig(String deviceId) {
        if (deviceId == null) {
            return;
        }
        // Only the presence of a stored map is checked. Each call therefore sends the list command
        // again until a reply has been stored, and a failed or empty reply stores nothing.
        if (!configMap.containsKey(deviceId)) {
            new JcpHelper(deviceId, new JcpHelper.JcpListenerImpl(){
                @Override
                public void onGetDataResult(String deviceId, int ret, boolean success, String data) {
                    if (success) {
                        if (!TextUtils.isEmpty(data)) {
                            // Stores the reply under the id handed to the callback, through the
                            // singleton, which is this same object.
                            DeviceConfigHelper.getInstance().setConfigInfo(deviceId, data);
                        }
                    }
                }
            }).sendJCPCmd(0, "devappopt -act list", JcpDataType.GET_DATA);
        }
    }
    /**
     * Drops every cached config. Afterwards getDeviceLoadedConfig returns false and
     * checkDeviceLoadedConfig sends the command again. Values already written to
     * SharedPreferencesUtil are kept.
     */
    public void clear() {
        if (configMap != null) {
            configMap.clear();
        }
    }
    /**
     * 信息
     * @param deviceId
     * @param data
     */
    public void setConfigInfo(String deviceId, String data) {
        try {
            // An empty id or reply returns early and leaves any earlier map for the device
            // unchanged.
            if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(data)) {
                return;
            }
            //部分设备返回如下配置记录，需要过滤："\"storage\": \"3\", \"pelco\": \"0\", \"alarm\": \"0\""
            Map<String, String> map;
            // A reply containing all three of these words is treated as JSON and flattened by
            // str2Map. Any other reply is split on ';' by StringUtil.strToMap.
            if (data.contains("storage") && data.contains("pelco") && data.contains("alarm")) {
                map = str2Map(data);
            } else {
                map = StringUtil.strToMap(data, ";");
            }
            // A null parse result stores nothing, so the device still counts as not loaded.
            if (map == null) {
                return;
            }
            // The map is cached before the side effects below run. If one of them throws, the
            // exception is caught and printed, but the config stays cached.
            configMap.put(deviceId, map);
            DeviceInfoBean deviceInfoBean = DeviceCache.getInstance().getDevice(deviceId);
            boolean is4G = DeviceUtil.deviceIs4G(deviceInfoBean);
            // The null check is needed because DeviceCache may not hold the device. When it does
            // and DeviceUtil reports it as 4G, type "7" is saved under the key productKey + "@" +
            // deviceName.
            if (deviceInfoBean != null && is4G) {
                SharedPreferencesUtil.setJcoDeviceType(deviceInfoBean.getProductKey() + "@" + deviceInfoBean.getDeviceName(), "7");
            }
            //检测是否有太阳能配置
            String mcu = map.get("mcu");
            if (mcu != null) {
                int mcuValue = DataUtil.convertToInt(mcu, 0);
                // Only an mcu value of 1 writes the solar flag. Nothing here writes "no", so any
                // other value leaves an earlier saved flag as it was.
                if (mcuValue == 1) {
                    SharedPreferencesUtil.setJcoDeviceSolarType(deviceId, "yes");
                }
            }
            String sensorNum = map.get("sensor_num");
            if(sensorNum != null) {
                // Any sensor_num other than exactly "3" is saved as 2; for example "4" becomes 2.
                // getDeviceSupportSensor falls back to this saved value.
                SharedPreferencesUtil.setQpcDeviceSensor(deviceId, "3".equals(sensorNum) ? 3 : 2);
            }
            //检测云台速度
            DeviceSpeedHelper.getInstance().checkPtzSpeed(deviceId);
        } catch (Exception e) {
            // Any exception, including a JSON parse error thrown inside str2Map, is printed and
            // swallowed. The caller gets no signal, and if parsing failed no map is stored.
            e.printStackTrace();
        }
    }

    /**
     * 将字符串转map
     * @param config
     * @return
     */
    private Map<String, String> str2Map(String config) {
        // Returns null for empty input, which setConfigInfo treats as "store nothing".
        if (StringUtil.isEmpty(config)) {
            return null;
        }
        String jsonStr;
        // The marker is found with contains, but exactly the first nine characters (the length of
        // "[Success]") are cut. The marker is therefore expected at the very start of the reply.
        if (config.contains("[Success]")) {
            jsonStr = config.substring(9);
        } else {
            jsonStr = config;
        }
        // Turns escaped quotes (backslash then quote) into plain quotes so that fastjson can parse
        // a reply that arrives with its JSON escaped.
        jsonStr= jsonStr.replaceAll("\\\\\"", "\"");
        JSONObject info = JSON.parseObject(jsonStr);
        Map<String, String> map = new HashMap<>();
        // Flattens one level. Given {"a":{"mcu":"1"},"version":"x"}, the result holds mcu=1 and
        // version=x. The group key "a" itself is not kept.
        for (Map.Entry<String, Object> entry : info.entrySet()) {
            try {
                // Each top-level value is re-parsed as a JSON object. Its children become entries,
                // and deeper objects are stored as their string form.
                JSONObject child = JSON.parseObject(entry.getValue().toString());
                for (Map.Entry<String, Object> e : child.entrySet()) {
                    // Keys are merged across groups. If two groups hold the same key, the one
                    // iterated later overwrites the earlier value.
                    map.put(e.getKey(), e.getValue().toString());
                }
            } catch (Exception e) {
                // When the value cannot be parsed as an object (parseObject throws), the top-level
                // key is kept with the value's string form.
                map.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return map;
    }

    /**
     * 获取是否加载过信息
     * @param deviceId
     * @return
     */
    public boolean getDeviceLoadedConfig(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        // True once setConfigInfo has stored a map for this id, even a map with no entries.
        if (configMap.get(deviceId) != null) {
            return true;
        }
        return false;
    }

    /**
     * 设置版本号
     * @param deviceId
     * @param version
     */
    public void setDeviceVersion(String deviceId, String version) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        Map<String, String> map = configMap.get(deviceId);
        if (map == null) {
            return;
        }
        // Only replaces a version that the device already reported. updateDeviceVersion, by
        // contrast, adds the key if it is absent.
        if (map.containsKey("version")) {
            map.put("version", version);
        }
    }

    /**
     * 判断设备是否支持人体侦测
     * @param deviceId
     * @return
     */
    public boolean getDeviceSupportHumanDetect(String deviceId){
        if (TextUtils.isEmpty(deviceId)) return false;
        Map<String, String> map = configMap.get(deviceId);
        if (map == null){
            return false;
        }
        String hd = map.get("hd");
        if (hd == null) {
            return false;
        }
        // Only 1 counts as supported; "2" or a missing key gives false.
        int hdValue= DataUtil.convertToInt(hd,0);
        return  hdValue == 1;
    }

    /**
     * 判断设备是否支持虚拟线
     * @param deviceId
     * @return
     */
    public boolean getDeviceSupportVGLine(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return false;
        Map<String, String> map = configMap.get(deviceId);
        if (map == null) return false;
        // The vgline key is read from the cached map. Any value other than 1 is reported as
        // unsupported.
        String vgline = map.get("vgline");
        //判断
        if (vgline == null) return false;
        int vglineValue = DataUtil.convertToInt(vgline, 0);
        //1:支持2:不支持
        return vglineValue == 1;
    }

    /**
     * 获取是否支持虚线围栏功能
     *
     * @param deviceId
     * @return
     */
    public boolean getDeviceSupportVGRect(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return false;
        Map<String, String> map = configMap.get(deviceId);
        if (map == null) return false;
        // Same rule as vgline, applied to the vgrect key.
        String vgrect = map.get("vgrect");
        //判断
        if (vgrect == null) return false;
        int vgrectValue = DataUtil.convertToInt(vgrect, 0);
        //1:支持2:不支持
        return vgrectValue == 1;
    }

    /**
     * 获取是否拾取物功能
     *
     * @param deviceId
     * @return
     */
    public boolean getDeviceSupportThrow(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return false;
        Map<String, String> map = configMap.get(deviceId);
        if (map == null) return false;
        // The local named vgrect holds the throw key's value here. As with the other flags, only 1
        // is true.
        String vgrect = map.get("throw");
        //判断
        if (vgrect == null) return false;
        int vgrectValue = DataUtil.convertToInt(vgrect, 0);
        //1:支持2:不支持
        return vgrectValue == 1;
    }

    /**
     * 获取是否遗留物功能
     *
     * @param deviceId
     * @return
     */
    public boolean getDeviceSupportPassenger(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return false;
        Map<String, String> map = configMap.get(deviceId);
        if (map == null) return false;
        // Reads the passenger key; only 1 is true.
        String vgrect = map.get("passenger");
        //判断
        if (vgrect == null) return false;
        int vgrectValue = DataUtil.convertToInt(vgrect, 0);
        //1:支持2:不支持
        return vgrectValue == 1;
    }

    /**
     * Reports whether the ebike key equals 1. It is false for an empty id, an unloaded device or a
     * missing key.
     */
    public boolean getDeviceSupportEbike(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return false;
        Map<String, String> map = configMap.get(deviceId);
        if (map == null) return false;
        String vgrect = map.get("ebike");
        //判断
        if (vgrect == null) return false;
        int vgrectValue = DataUtil.convertToInt(vgrect, 0);
        //1:支持2:不支持
        return vgrectValue == 1;
    }

    /**
     * 声音
     * @param deviceId
     * @return
     */
    public  boolean getDeviceSupportAlarmSound(String deviceId){
        // Unlike most flags, this test is != 0, so any non-zero value such as 2 counts as support.
        // A missing key yields "" with fallback 0, which is false.
        return DataUtil.convertToInt(getDeviceValue(deviceId, "audiocustom"), 0) != 0;
    }

    /**
     * 获取设备互斥模式，只认 4 和 5，其余为 6
     * @param deviceId
     * @return
     */
    public int getDeviceSupportMutexMode(String deviceId){
        // Valid modes are 4 and 5. Every other outcome, including an empty id, a missing config, a
        // missing key or a value such as 3, returns 6.
        if (TextUtils.isEmpty(deviceId)) {
            return 6;
        }
        Map<String,String> map = configMap.get(deviceId);
        if(map == null){
            return 6;
        }
        String mutexModeStr = map.get("mutexmode");
        if(mutexModeStr == null){
            return 6;
        }
        // The fallback is 6, so a value that does not convert also ends up as 6.
        int mode = DataUtil.convertToInt(mutexModeStr, 6);
        if (mode == 4 || mode == 5) {
            return mode;
        }
        return 6;
    }

    /**
     * 获取设备是否支持移动侦测
     * @param deviceId
     * @return
     */
    public boolean getDeviceSupportMotionDetect(String deviceId){
        return isDeviceSupport(deviceId, "md");
    }

    /**
     * 获取是否魚眼光补
     * @param deviceId
     * @return
     */
    public boolean getDeviceSupportFisheyeLight(String deviceId){
        return isDeviceSupport(deviceId, "algo");
    }

    /**
     * 获取补光灯类型
     * @param deviceId
     * @return
     */
    public DeviceLightType getDeviceLightType(String deviceId){
        DeviceLightType lightMode = DeviceLightType.NORMAL_IR;
        if (TextUtils.isEmpty(deviceId)) return lightMode;
        Map<String, String> configs = configMap.get(deviceId);
        if (configs == null) return lightMode;

        // Each missing key converts with fallback 0. An unloaded device has already returned
        // NORMAL_IR above.
        int iir = DataUtil.convertToInt(configs.get("ir"), 0);
        int iwhite = DataUtil.convertToInt(configs.get("white"), 0);
        int ivar= DataUtil.convertToInt(configs.get("var"), 0);

        //支持 IR 光：1
        //支持白光： 1
        //支持 var：1
        //解析规则：
        //1.ir 1 white 1 var 0 双灯
        //2.ir !0 var 1 var 单灯
        //3.ir 1 white 0 var 0 普通 ir

       if (iir == 1 && iwhite == 1) {
            return DeviceLightType.DOUBLE_LIGHT;
        }

        // This test is reached only when ir and white are not both 1. Example: ir 1, white 0, var
        // 1 gives BLACK_LIGHT, because var is checked before the plain-IR case.
        if (ivar == 1) {
            return DeviceLightType.BLACK_LIGHT;
        }

        // ir 1 with white 0 and var 0 lands here, as does every other combination not matched
        // above, so both exits return NORMAL_IR.
        if (iir == 1 && iwhite == 0) {
            return DeviceLightType.NORMAL_IR;
        }

        return DeviceLightType.NORMAL_IR;
    }

    /**
     * 补光灯模式退后兼容
     * @param type
     * @return
     */
    public DeviceLightType getDeviceLightExtType(int type){
        // Maps a numeric type to a light type: 0 to NORMAL_IR, 1 to BLACK_LIGHT, 2 to
        // DOUBLE_LIGHT. Any other number keeps the NORMAL_IR default.
        DeviceLightType lightType = DeviceLightType.NORMAL_IR;
        switch (type){
            case 0:
                lightType = DeviceLightType.NORMAL_IR;
                break;
            case 1:
                lightType = DeviceLightType.BLACK_LIGHT;
                break;
            case 2:
                lightType = DeviceLightType.DOUBLE_LIGHT;
                break;
            default:
                break;
        }
        return lightType;
    }

    public boolean autoControlOnlyIr(String deviceId) {
        // True only when the onlyir key equals 1.
        return isDeviceSupport(deviceId, "onlyir");
    }

    public boolean getDeviceSupportControl(String deviceId) {
        // Any one of ptz, focus, zoom or preset equal to 1 makes this true. All four are evaluated
        // every time.
        boolean ptz = getDeviceSupportPtz(deviceId);
        boolean focus = getDeviceSupportFocus(deviceId);
        boolean zoom = getDeviceSupportZoom(deviceId);
        boolean preset = getDeviceSupportPreset(deviceId);
        if (ptz || focus || zoom || preset) {
            return true;
        }
        return false;
    }

    public boolean getDeviceSupportPtz(String deviceId) {
        return isDeviceSupport(deviceId, "ptz");
    }

    public boolean getDeviceSupportZoom(String deviceId) {
        return isDeviceSupport(deviceId, "zoom");
    }

    public boolean getDeviceSupportFocus(String deviceId) {
        return isDeviceSupport(deviceId, "focus");
    }

    public boolean getDeviceSupportDigitZoom(String deviceId) {
        // Reads zoom_en, a key separate from zoom, so digital and optical zoom are reported
        // independently.
        return isDeviceSupport(deviceId, "zoom_en");
    }

    public boolean getDeviceSupportCruise(String deviceId) {
        return isDeviceSupport(deviceId, "seq");
    }


    public boolean getDeviceSupportPanoramic(String deviceId) {
        return isDeviceSupport(deviceId, "panoramic");
    }

    public boolean getDeviceSupportPreset(String deviceId) {
        return isDeviceSupport(deviceId, "preset");
    }

    public boolean getDeviceSupportIris(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return false;
        Map<String, String> map = configMap.get(deviceId);
        // Returns true only for an iris value of 1; absent keys and unloaded devices give false.
        if (map != null && map.get("iris") != null) {
            return DataUtil.convertToInt(map.get("iris"), 0) == 1;
        }
        return false;
    }

    /**
     * An empty id returns "". A device with no config, or a config without a version key, returns
     * null. Callers must handle both.
     */
    public String getDeviceVersion(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }
        if (configMap.get(deviceId) != null) {
            Map<String, String> map = configMap.get(deviceId);
            if (map.get("version") != null) {
                return map.get("version");
            }
        }
        return null;
    }

    public void updateDeviceVersion(String deviceId, String version){
        // An empty version is ignored, so this call can never blank out a stored version.
        if(TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(version)){
            return;
        }
        Map<String,String>map = configMap.get(deviceId);
        if(map == null){
            return;
        }

        map.put("version", version);
    }

    public int getDeviceSupportOta(String deviceId) {
        int type = 0;
        if (TextUtils.isEmpty(deviceId)) {
            return type;
        }
        if (configMap.get(deviceId) != null) {
            Map<String, String> map = configMap.get(deviceId);
            if (map.get("ota") != null) {
                // Returns the raw ota number rather than a boolean, or 0 when it is unknown.
                return DataUtil.convertToInt(map.get("ota"), 0);

            }
        }
        return type;
    }

    public int getDeviceViewAngle(String deviceId) {
        if (TextUtils.isEmpty(deviceId))
            return 0;
        if (configMap.get(deviceId) != null) {
            Map<String, String> map = configMap.get(deviceId);
            if (map.get("view_angle") != null) {
                // Returns view_angle as an int, or 0 when it is absent.
                return DataUtil.convertToInt(map.get("view_angle"), 0);
            }
        }
        return 0;
    }

    public boolean getDeviceSupportDuplexSpeaker(String deviceId) {
        if (TextUtils.isEmpty(deviceId))
            return false;
        if (configMap.get(deviceId) != null) {
            Map<String, String> map = configMap.get(deviceId);
            if (map.get("duplex") != null) {
                // Boolean form: only a duplex value of 1 is true.
                return DataUtil.convertToInt(map.get("duplex"), 0) == 1;
            }
        }
        return false;
    }


    /**
     * Numeric form of the same duplex key. It returns -1 for an empty id, an unloaded device or a
     * missing key, and passes -1 as the conversion fallback.
     */
    public int getDeviceDuplexSpeaker(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return -1;
        }
        if (configMap.get(deviceId) != null) {
            Map<String, String> map = configMap.get(deviceId);
            if (map.get("duplex") != null) {
                return DataUtil.convertToInt(map.get("duplex"), -1);
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    public boolean getDeviceSupportSpeaker(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        if (configMap.get(deviceId) != null) {
            Map<String, String> map = configMap.get(deviceId);
            if (map.get("speaker") != null) {
                return DataUtil.convertToInt(map.get("speaker"), 0) == 1;
            }
        }
        return false;
    }

    public boolean getDeviceSupportAlarmRecord(String deviceId) {
        if (TextUtils.isEmpty(deviceId))
            return false;
        if (configMap.get(deviceId) != null) {
            Map<String, String> map = configMap.get(deviceId);
            if (map.get("sd_interrupt") != null) {
                // Reads sd_interrupt; only 1 is true.
                return DataUtil.convertToInt(map.get("sd_interrupt"), 0) == 1;
            }
        }
        return false;
    }


    public String getDeviceProduct(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }
        if (configMap.get(deviceId) != null) {
            Map<String, String> map = configMap.get(deviceId);
            if (map.get("product") != null) {
                // Returns the product string as reported, or "" when it is missing.
                return map.get("product");
            }
        }
        return "";
    }

    public boolean getDiskAll(String deviceId) {
        if (TextUtils.isEmpty(deviceId))
            return false;
        if (configMap.get(deviceId) != null) {
            Map<String, String> map = configMap.get(deviceId);
            if (map.get("disk_info_all") != null) {
                // Unlike the other getters, this one converts with Integer.parseInt, so a
                // non-numeric value throws NumberFormatException to the caller. Any non-zero
                // number is true.
                return Integer.parseInt(map.get("disk_info_all"))  == 0 ? false : true ;
            }
        }
        return false;
    }

    public String getDeviceFirmware(String deviceId) {
        String version = getDeviceVersion(deviceId);
        //去掉尾巴
        if (!TextUtils.isEmpty(version)) {
            // The split is limited to three parts, so everything after the second dash stays in
            // the last part. Example: "A-B-C-D" gives ["A","B","C-D"] and returns "A-B". A version
            // with no dash is returned whole, and an empty or null version is returned unchanged.
            String[] paramters = version.split("-", 3);
            if (paramters != null && paramters.length >= 2) {
                return paramters[0] + "-" + paramters[1];
            }
        }
        return version;
    }

    /**
     * Returns true for an empty id. With a loaded config, it returns true only when both ap and
     * sta are present and both equal 0; in every other case it returns false.
     */
    public boolean getDeviceApAndSta(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return true;
        }
        boolean isSupport = false;
        if (configMap.get(deviceId) != null) {
            Map<String, String> map = configMap.get(deviceId);
            if (map.get("ap") != null && map.get("sta") != null) {
                if (DataUtil.convertToInt(map.get("ap"), 0) == 0 && DataUtil.convertToInt(map.get("sta"), 0) == 0) {
                    isSupport = true;
                } else {
                    isSupport = false;
                }
            }
        }
        return isSupport;
    }

    public boolean getDeviceIsSupportSdCard(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return true;//默认支持插卡
        }
        if (configMap.get(deviceId) != null) {
            Map<String, String> map = configMap.get(deviceId);
            if (map.get("sd") != null) {
                // Worked cases: sd "0" or "2" gives false; sd "1" gives true. Any other number,
                // such as "3", matches neither branch and falls through to true, as do a missing
                // key and an unloaded device.
                if (DataUtil.convertToInt(map.get("sd"), 0) == 0 || DataUtil.convertToInt(map.get("sd"), 2) == 2) {
                    return false;
                } else if (DataUtil.convertToInt(map.get("sd"), 1) == 1) {
                    return true;
                }
            }
        }
        return true;
    }

    public boolean getDeviceIsSupportMotionFollow(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        if (configMap.get(deviceId) != null) {
            Map<String, String> map = configMap.get(deviceId);
            if (map.get("follow") != null) {
                // Reads follow; only 1 is true.
                if (DataUtil.convertToInt(map.get("follow"), 0) == 1) {
                   return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否是4G的设备
     * @param deviceId
     * @return
     */
    public boolean getDeviceIs4GDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        if (configMap.get(deviceId) != null) {
            Map<String, String> map = configMap.get(deviceId);
            if (map.get("sub_product") != null) {
                // Matches only the exact strings "4g" or "4G"; a value such as "4g_lite" gives
                // false. This reads the cached config, not the DeviceUtil check used in
                // setConfigInfo.
                if (DataUtil.convertToString(map.get("sub_product"), "").equals("4g") || DataUtil.convertToString(map.get("sub_product"), "").equals("4G")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the speed is unknown (empty id, unloaded device or missing ptz_speed). 32
     * is passed as the conversion fallback for a value that is present.
     */
    @Nullable
    public Integer getDeviceSpeed(String deviceId){
        if(TextUtils.isEmpty(deviceId)){
            return null;
        }

        if(configMap.get(deviceId) != null){
            Map<String, String> map = configMap.get(deviceId);

            if(map.get("ptz_speed") != null){
                return DataUtil.convertToInt(map.get("ptz_speed"), 32);
            }else{
                return null;
            }
        }else{
            return null;
        }
    }

    //看脸功能
    public boolean getDeviceSeeFace(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;//默认不支持
        }
        if (configMap.get(deviceId) != null) {
            Map<String, String> map = configMap.get(deviceId);
            if (map.get("face") != null) {
                // This is a string comparison, so only exactly "1" is true; "01" is false here
                // even though it converts to 1.
                if (DataUtil.convertToString(map.get("face"), "0").equals("1")) {
                   return true;//支持看脸功能
                }
            }
        }
        return false;
    }

    //轨迹追踪功能
    public boolean getDeviceTrackCheck(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;//默认不支持
        }
        if (configMap.get(deviceId) != null) {
            Map<String, String> map = configMap.get(deviceId);
            if (map.get("check") != null) {
                // The check key is compared as the exact string "1", like face.
                if (DataUtil.convertToString(map.get("check"), "0").equals("1")) {
                   return true;//支持轨迹追踪
                }
            }
        }
        return false;
    }

    //支持自定义声音
    public boolean getDeviceSupportCustomAudio(String deviceId) {
        if (TextUtils.isEmpty(deviceId))
            return false;

        Map<String,String> map = configMap.get(deviceId);
        // A missing cust_audio key is false; otherwise only a value of 1 is true.
        if (map == null || map.get("cust_audio") == null)
            return false;

        return DataUtil.convertToInt(map.get("cust_audio"), 0) == 1;
    }

    //支持录像质量设置 rec_type
    public boolean getDeviceSupportRecordQualitySet(String deviceId) {
        if (TextUtils.isEmpty(deviceId))
            return false;

        Map<String,String> map = configMap.get(deviceId);
        // Reads rec_type; only 1 enables the record quality setting.
        if (map == null || map.get("rec_type") == null)
            return false;

        return DataUtil.convertToInt(map.get("rec_type"), 0) == 1;
    }

    //联动
    public boolean getDeviceSupportLink(String deviceId) {
        if (TextUtils.isEmpty(deviceId))
            return false;

        Map<String,String> map = configMap.get(deviceId);
        // Reads linkage; only 1 is true.
        if (map == null || map.get("linkage") == null)
            return false;

        return DataUtil.convertToInt(map.get("linkage"), 0) == 1;
    }

    //设备支持新的补光灯控制
    public boolean getDeviceSupportNewLightCtrl(String deviceId) {
        if (TextUtils.isEmpty(deviceId))
            return false;

        Map<String,String> map = configMap.get(deviceId);
        // Reads newlightctrl; getDeviceSupportLampLpc tests the same key through isDeviceSupport.
        if (map == null || map.get("newlightctrl") == null)
            return false;

        return DataUtil.convertToInt(map.get("newlightctrl"), 0) == 1;
    }

    /**
     *
     * @param deviceId
     * @return 0：PIR 1：雷达 2：虚构栅栏 3：微波侦测(周界防范)
     */
    public int getDeviceSupportSenseType(String deviceId){
        if(TextUtils.isEmpty(deviceId)){
            return -1;
        }
        Map<String,String> map = configMap.get(deviceId);
        // Returns -1 when the sense type is unknown. A present but non-numeric value is converted
        // with fallback 0, the first code in the documented list.
        if(map == null || map.get("sensetype") == null){
            return -1;
        }
        return DataUtil.convertToInt(map.get("sensetype"), 0);
    }

    //显示Tf卡容量的功能
    public boolean getDeviceSupportCloseTFCapacityShow(String deviceId) {
        if (TextUtils.isEmpty(deviceId))
            return false;

        Map<String,String> map = configMap.get(deviceId);
        if (map == null || map.get("sdinfo") == null)
            return false;

        // sdinfo is 1 here, while getDeviceSupportTFCarShow tests the same key for 2. The two
        // methods are never both true for one device.
        return DataUtil.convertToInt(map.get("sdinfo"), 0) == 1;
    }

    public boolean getDeviceSupportDiskHideInfo(String deviceId) {
        return isDeviceSupport(deviceId,"disk_hide_info");
    }

    /**
     * 获取是否是有太阳能的设备
     * @param deviceId
     * @return
     */
    public boolean getDeviceSupportSolar(String deviceId){
        // Reads the same mcu key that setConfigInfo turns into the saved solar flag, but only from
        // the cached config.
        return isDeviceSupport(deviceId, "mcu");
    }

    /**
     * 获取是否是带多型号多区域
     * @param deviceId
     * @return
     */
    public boolean getDeviceSupportMultiple(String deviceId){
        return isDeviceSupport(deviceId, "multiple");
    }

    /**
     * 获取是否状态灯支持
     * @param deviceId
     * @return
     */
    public boolean getDeviceSupportStatusLed(String deviceId){
        return isDeviceSupport(deviceId, "status_led");
    }

    public boolean getDeviceSupportTFCarShow(String deviceId) {
        // True only when sdinfo is exactly 2.
        return DataUtil.convertToInt(getDeviceValue(deviceId, "sdinfo"), 0) == 2;
    }

    public boolean getDeviceSupportBatteryManagement(String deviceId) {
        return isDeviceSupport(deviceId, "battery_management");
    }

    /*
    是否支持Speaker
     */
    public boolean getDeviceSpeaker(String deviceId) {
       return isDeviceSupport(deviceId, "speaker");
    }

    public boolean getDeviceSupportIpcUpgrade(String deviceId) {
        return isDeviceSupport(deviceId, "upgrade_ipc");
    }

    //判断是否是球机
    public boolean getDeviceIsBall(String deviceId) {
        return isDeviceSupport(deviceId, "dome");
    }

    //判断是否支持除雾功能
    public boolean getDeviceSupportDemist(String deviceId) {
        return isDeviceSupport(deviceId, "demist");
    }

    //判断是否支持深度 ai 算法
    public boolean getDeviceSupportDriveout(String deviceId) {
        return isDeviceSupport(deviceId, "driveout");
    }


    public  boolean getDisplayLamp(String deviceId){
        // Requires lampselect 1 and at least one alarm kind. getDeviceSupportLightAlarm counts a
        // missing lightalarm key as true, so a loaded config with lampselect 1 and no lightalarm
        // key shows the lamp.
        if(getDeviceSupportLamp(deviceId)){
            return getDeviceSupportLightAlarm(deviceId)||
                    getDeviceSupportAudioAlarm(deviceId)||
                    getDeviceSupportIoAlarm(deviceId);
        }else{
            return false;
        }
    }

    public boolean getDeviceSupportLamp(String deviceId){
        return isDeviceSupport(deviceId,"lampselect");
    }

    public boolean getDeviceSupportLampLpc(String deviceId){
        return isDeviceSupport(deviceId,"newlightctrl");
    }

    public boolean getDeviceSupportLightAlarm(String deviceId){
        if(TextUtils.isEmpty(deviceId)){
            return false;
        }
        Map<String,String> map = configMap.get(deviceId);
        if(map == null){
            return false;
        }

        // The default is inverted here: with a config loaded, an absent lightalarm key means
        // supported, while an unloaded device means not supported.
        if(map.get("lightalarm") == null){
            return true;
        }
        return DataUtil.convertToInt(map.get("lightalarm"),0) == 1;
    }

    public boolean getDeviceSupportAudioAlarm(String deviceId){
        return isDeviceSupport(deviceId,"audioalarm");
    }

    public boolean getDeviceSupportIoAlarm(String deviceId){
        return  isDeviceSupport(deviceId,"ioalarm");
    }


    /**
     * 是否是老版的spcmodub
     * @param devId
     * @return
     */
    public boolean getDeviceIsOldSpcDevice(String devId){
        // The sub_product markers are checked before product. A device whose product is "spc" but
        // whose sub_product is "spc_new" or "spc_null" is not old.
        String subProduct = getDeviceValue(devId, "sub_product");
        if("spc_null".equals(subProduct) || "qpc_spc_null".equals(subProduct)) {
            return false;
        }
        if("spc_new".equals(subProduct) || "qpc_spc_new".equals(subProduct)) {//新的spc
            return false;
        }
        String product = getDeviceValue(devId, "product");
        if ("spc".equals(product) || "qpc_spc".equals(product)) {//老版本旧的spc
            return true;
        }
        return false;
    }

    public boolean getDeviceIsSpcDevice(String devId){
        String subProduct = getDeviceValue(devId, "sub_product");
        if("spc_null".equals(subProduct) || "qpc_spc_null".equals(subProduct)){
            return false;
        }
        // Only the "new" sub_product values count; a device that reports only product "spc" is
        // false here.
        return "spc_new".equals(subProduct) || "qpc_spc_new".equals(subProduct);
    }

    /**
     * 获取设备像素信息
     * @param devId
     * @return
     */
    public String getDevicePixel(String devId){
        // Returns the sysinfo string as reported, or "" when it is unknown.
        return getDeviceValue(devId, "sysinfo");
    }


    /**
     * 判断像素是否支持播放
     * @param devId
     * @return
     */
    public boolean getDeviceSupportPixelPlay(String devId){
        // This is a threshold, not a flag. Example: a pixel value of 480 gives false and 500 gives
        // true; a missing value converts from "" with fallback 0.
        return DataUtil.convertToInt(getDeviceValue(devId, "pixel"), 0) >= 500;
    }

    /**
     * car=1, car=2都需要支持car模式
     * @param devId
     * @return
     */
    public boolean getDeviceSupportCarAlarm(String devId){
        String carInfo = getDeviceValue(devId, "car");
        // Either 1 or 2 enables car mode, while getDeviceSupportCar2Alarm accepts only 2.
        return DataUtil.convertToInt(carInfo, 0) == 2 || DataUtil.convertToInt(carInfo, 0) == 1;
    }



    /**
     * car=2才需要支持car2
     * @param devId
     * @return
     */
    public boolean getDeviceSupportCar2Alarm(String devId){
        return DataUtil.convertToInt(getDeviceValue(devId, "car"), 0) == 2;
    }

    /**
     * 判断是否支持OSD设置
     * @param devId
     * @return
     */
    public boolean getDeviceSupportOsd(String devId){
        return isDeviceSupport(devId,"osdcode");
    }

    /**
     * 判断是否是支持微功耗
     * @param devId
     * @return
     */
    public boolean getDeviceSupportMicro(String devId){
        return isDeviceSupport(devId,"pwr_saving");
    }
    /**
     * 获取是否支持电子防抖
     * @param devId
     * @return
     */
    public boolean getDeviceDptz(String devId){
        // Inverted sense: true when dptz converts to 0, which includes a missing key, since "" is
        // converted with fallback 0.
        return DataUtil.convertToInt(getDeviceValue(devId, "dptz"), 0) == 0;
    }

    /**
     * 获取时间戳信息
     * @param deviceId
     * @return
     */
    public boolean getDeviceSupportTimestamp(String deviceId){
        return isDeviceSupport(deviceId,"ptz_timestamp");
    }

    public  boolean  getDeviceSupportBlackLight(String deviceId){
        return isDeviceSupport(deviceId, "truestar");
    }


    public boolean getDeviceFlash(String devId){
        // True only for the exact string "nand".
        return "nand".equals(getDeviceValue(devId, "flash"));
    }

    //下发网络校时功能
    public boolean getDeviceSupportNewCalibartion(String deviceId){
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        if (configMap.get(deviceId) != null) {
            Map<String, String> map = configMap.get(deviceId);
            if (map.get("new_calibartion") != null) {
                // Reads new_calibartion as spelled; only 1 is true.
                return DataUtil.convertToInt(map.get("new_calibartion"), 0) == 1;
            }
        }
        return false;
    }

    //支持精细到日的录像接口
    public boolean getDeviceSupportDateList(String deviceId) {
        return isDeviceSupport(deviceId, "rec_datelist");
    }

    //双卡双待功能
    public boolean getDeviceSupportSwitchCard(String deviceId){
        return isDeviceSupport(deviceId, "switchcard");
    }

    public boolean getDeviceSupportLightGrade(String deviceId){
        return isDeviceSupport(deviceId, "lightgrade");
    }

    public boolean getDeviceSupportRecAlarm(String deviceId){
        return isDeviceSupport(deviceId, "rec_alarm");
    }


    public boolean getDeviceSupportSensor(String deviceId){
        // The cached config is checked first. When it does not say "3", the value saved by
        // setConfigInfo is used, so a result survives clear() or an app restart.
        if("3".equals(getDeviceValue(deviceId, "sensor_num"))){
            return true;
        }else{
            Integer sensor = SharedPreferencesUtil.getQpcDeviceSensor(deviceId);
            if(sensor == null || sensor != 3){
                return false;
            }
            return true;
        }
    }


    /**
     * Returns "" rather than null for any missing piece, so callers can use equals and
     * convertToInt without null checks.
     */
    private String getDeviceValue(String deviceId, String key) {
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }
        Map<String,String> map = configMap.get(deviceId);
        if (map == null) {
            return "";
        }
        String value = map.get(key);
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * 设备是否支持
     * @param deviceId
     * @param key
     * @return
     */
    private boolean isDeviceSupport(String deviceId,String key){
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }

        Map<String,String> map = configMap.get(deviceId);
        // Shared rule for most flags: missing id, config or key means false, and a present value
        // counts only when it converts to exactly 1.
        if (map == null || map.get(key) == null) {
            return false;
        }

        return DataUtil.convertToInt(map.get(key), 0) == 1;
    }
}
