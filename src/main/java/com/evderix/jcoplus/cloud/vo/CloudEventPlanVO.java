/*
 * Maps an event plan to and from fastjson. Durations and flags are plain ints with no range
 * checks, and the event types are a list of codes.
 */
package com.evderix.jcoplus.cloud.vo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * An event cloud recording plan: its name, whole day (1) or time sections, the seconds recorded
 * before and after an event, and the event types that start a recording.
 */
public class CloudEventPlanVO {
    private String name;
    private int allDay;
    /**
     * Annotating the field, getter and setter alike keeps the JSON key timeSectionList on every
     * path fastjson uses, while Java calls it list.
     */
    @JSONField(name = "timeSectionList")
    private List<Object> list;
    private int preRecordDuration;
    private int recordDuration;
    /**
     * Null until set; an empty list and an unset one are different states.
     */
    private List<Integer> eventTypeList;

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

    /**
     * Accepts only an ArrayList, though the getter hands it back as a List.
     */
    @JSONField(name = "timeSectionList")
    public void setList(ArrayList<Object> list) {
        this.list = list;
    }

    public int getPreRecordDuration() {
        return preRecordDuration;
    }

    public void setPreRecordDuration(int preRecordDuration) {
        this.preRecordDuration = preRecordDuration;
    }

    public int getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(int recordDuration) {
        this.recordDuration = recordDuration;
    }

    public List<Integer> getEventTypeList() {
        return eventTypeList;
    }

    public void setEventTypeList(List<Integer> eventTypeList) {
        this.eventTypeList = eventTypeList;
    }
}
