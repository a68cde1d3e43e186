/*
 * Common state for the light, sound and output settings. The map constructor reads the show and
 * enable flags, the place and the begin and end hour and minute through DeviceAlarmUtil.
 * getPlaceJcp writes them back as option text.
 */
package com.evderix.jcoplus.setting.bean;

import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;

import java.util.Map;

/**
 * 云盒、卡片、网关灯光、声音、首页显示属性
 */
public abstract class SLBaseBean {
    public boolean isError = false;//获取对象是否失败

    public boolean show;//能否被显示到首页
    public boolean enable;//能否被编辑

    public int place;
    public int beginhour;
    public int beginmin;
    public int endhour;
    public int endmin;

    public SLBaseBean() {
    }

    public SLBaseBean(Map<String, String> kv) {
        this.show = DeviceAlarmUtil.jcpShow(kv);
        this.enable = DeviceAlarmUtil.jcpEnable(kv);
        this.place = DeviceAlarmUtil.jcpIntValue(kv, "place");
        this.beginhour = DeviceAlarmUtil.jcpIntValue(kv, "beginhour");
        this.beginmin = DeviceAlarmUtil.jcpIntValue(kv, "beginmin");
        this.endhour = DeviceAlarmUtil.jcpIntValue(kv, "endhour");
        this.endmin = DeviceAlarmUtil.jcpIntValue(kv, "endmin");
    }

    /**
     * For place 3 with a window from 8:00 to 18:30, this returns " -place 3 -beginhour 8 -beginmin
     * 0 -endhour 18 -endmin 30". Any other place, such as 1, gives only " -place 1". The leading
     * space lets callers append the result.
     */
    public String getPlaceJcp() {
        // place 3: 自定义时间段，需附带起止时间
        if (place == 3) {
            return " -place " + place + " -beginhour " + beginhour + " -beginmin " + beginmin
                    + " -endhour " + endhour + " -endmin " + endmin;
        }
        return " -place " + place;
    }
}
