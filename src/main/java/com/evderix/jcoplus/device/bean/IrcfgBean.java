package com.evderix.jcoplus.device.bean;

/**
 * The camera's infrared / fill-light configuration (the ircfg and lightcfg keys). Hours and
 * minutes bound the night and full-colour periods, lux values are the light thresholds and
 * shinetime is the light's on time in seconds.
 */
public class IrcfgBean {
    public int beginhour;
    public int beginmin;
    public int endhour;
    public int endmin;
    public int turnonlux;
    public int irswitchmode;
    public int shinemode;
    public int shinetime;
    public int fcolorbeginhour;
    public int fcolorbeginmin;
    public int fcolorendhour;
    public int fcolorendmin;
    public int webturnonlux;
    public int autolighten;
    public int lightgrade;
    public int openlightlux;
    public int closelightlux;
}
