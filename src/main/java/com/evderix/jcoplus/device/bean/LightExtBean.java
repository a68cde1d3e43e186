/*
 * A serializable bag of public int light settings, read and written directly with no accessors,
 * defaults of 0 and no range checks.
 */
package com.evderix.jcoplus.device.bean;

import java.io.Serializable;

public class LightExtBean implements Serializable {
    //灯杆板值
    public int lightboard;
    public int shinemode;
    public int timerfixedlighten;
    public int autolighten;
    public int showautolight;
    public int irledctrl;
    public int irswitchmode;
    public int lightcontrol;
    public int lightgear;
    public int lightgrade;
    public int openlightlux;
    public int closelightlux;
    /**
     * Each start and end time is split into separate hour and minute ints.
     */
    public int beginhour;//定时开始时间
    public int beginmin;
    public int endhour;//定时结束时间
    public int endmin;
    public int whitetime;//定时补光持续时间
    public int whitectrl;//定时补光开关
    public int lightsuppress;//去闪烁
    public int devtype;

}
