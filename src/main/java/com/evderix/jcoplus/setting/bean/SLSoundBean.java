/*
 * Alarm sound setting: the base fields plus a sound type and a play count, all parsed from one
 * map.
 */
package com.evderix.jcoplus.setting.bean;

import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;

import java.util.Map;

/**
 * 云盒、卡片、网关报警声音属性
 */
public class SLSoundBean extends SLBaseBean {
    public int type;//声音类型
    public int times;//播放次数

    public SLSoundBean() {
        super();
    }

    public SLSoundBean(Map<String, String> kv) {
        super(kv);
        // The type and times values are read after super(kv), with the same integer helper as the
        // base fields.
        this.type = DeviceAlarmUtil.jcpIntValue(kv, "type");
        this.times = DeviceAlarmUtil.jcpIntValue(kv, "times");
    }
}
