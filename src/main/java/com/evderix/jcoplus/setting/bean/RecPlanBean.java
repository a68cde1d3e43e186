package com.evderix.jcoplus.setting.bean;

/**
 * A recording or occlusion plan as the device reports it: on/off, "HH:mm" start and end, and
 * week_time, one flag character per day.
 */
public class RecPlanBean {
    private boolean enable;
    private String start_time;
    private String end_time;
    private String week_time;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getWeek_time() {
        return week_time;
    }

    public void setWeek_time(String week_time) {
        this.week_time = week_time;
    }
}
