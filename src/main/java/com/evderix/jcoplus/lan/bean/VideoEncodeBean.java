/*
 * Encoding options for the master and slave streams, each a list of Venc entries with an id, a
 * name and min, max and default values for fps, bps and gop.
 */
package com.evderix.jcoplus.lan.bean;

import java.util.List;

public class VideoEncodeBean {
    //主码流、辅码流
    public List<Venc> master;
    public List<Venc> slave;

    public static class Venc {
        public int id;
        public String name;
        public int fps_min;
        public int fps_max;
        public int fps_def;
        public int bps_min;
        public int bps_max;
        public int bps_def;
        public int gop_min;
        public int gop_max;
        public int gop_def;
    }

}
