package com.evderix.jcoplus.cloud.vo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * A continuous cloud recording plan: its name, whether it covers the whole day (1) and otherwise
 * its time sections.
 */
public class CloudRecordPlanVO {
    private String name;
    private int allDay;
    @JSONField(name = "timeSectionList")
    private List<Object> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAllDay() {
        return allDay;
    }

    public void setAllDay(int allDay) {
        this.allDay = allDay;
    }

    @JSONField(name = "timeSectionList")
    public List<Object> getList() {
        return list;
    }

    @JSONField(name = "timeSectionList")
    public void setList(ArrayList<Object> list) {
        this.list = list;
    }
}
