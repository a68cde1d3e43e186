/*
 * Light setting: the base fields plus a duration read from the same key-value map.
 */
package com.evderix.jcoplus.setting.bean;

import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;

import java.util.Map;

/**
 * 云盒、卡片、网关灯光属性。settinglight
 */
public class SLLightBean extends SLBaseBean {
    public int time;//灯光时长

    public SLLightBean() {
        super();
    }

    public SLLightBean(Map<String, String> kv) {
        super(kv);
        // The "time" key is read with the same helper as the base fields, after super(kv) has
        // filled those.
        this.time = DeviceAlarmUtil.jcpIntValue(kv, "time");
    }
}
