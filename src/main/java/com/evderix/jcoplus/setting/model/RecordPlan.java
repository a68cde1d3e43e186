/*
 * Holds one serializable recording schedule: a number, the weekdays it covers, start and end time
 * strings and an on/off flag. Weekdays are stored as int day values and converted to and from
 * Weekday objects in getWeek and setWeek, which also keeps week_count equal to the array length.
 * copy builds a new plan through those accessors, and equals and hashCode use all six fields.
 */
package com.evderix.jcoplus.setting.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordPlan implements Serializable {


    int record_no;
    int week_count;
    /**
     * Day values as returned by Weekday.getDayValue; only setWeek writes this array, and it sets
     * week_count at the same time.
     */
    int[] week;
    String start_time;
    String end_time;
    boolean status_open;

    public RecordPlan() {
    }

    public int getRecord_no() {
        return record_no;
    }

    public void setRecord_no(int record_no) {
        this.record_no = record_no;
    }


    public int getWeek_count() {
        return week_count;
    }

    /**
     * Builds a new list on each call by passing each stored day value through Weekday.getWeekday;
     * with no days set it returns an empty list, not null.
     */
    public List<Weekday> getWeek() {
        List<Weekday> list = new ArrayList<>();
        if (week != null) {
            for (int i = 0; i < week.length; i++) {
                list.add(Weekday.getWeekday(week[i]));
            }
        }
        return list;
    }

    /**
     * A null list leaves week and week_count as they were; otherwise both are replaced, e.g. a
     * list of two weekdays gives week_count 2 and a two-element array.
     */
    public void setWeek(List<Weekday> list) {
        if (list != null) {
            this.week_count = list.size();
            this.week = new int[this.week_count];
            for (int i = 0; i < this.week_count; i++) {
                week[i] = list.get(i).getDayValue();
            }
        }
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

    public boolean isStatus_open() {
        return status_open;
    }

    public void setStatus_open(boolean status_open) {
        this.status_open = status_open;
    }

    @Override
    public String toString() {
        return "RecordPlan{" +
                "record_no=" + record_no +
                ", week_count=" + week_count +
                ", week=" + Arrays.toString(week) +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", status_open=" + status_open +
                '}';
    }

    /**
     * The weekday list is rebuilt here, so the copy gets its own array and changing one plan's
     * days leaves the other's alone; week_count comes from setWeek.
     */
    public RecordPlan copy() {
        RecordPlan recordPlan = new RecordPlan();
        recordPlan.setRecord_no(this.getRecord_no());
        recordPlan.setWeek(this.getWeek());
        recordPlan.setStatus_open(this.isStatus_open());
        recordPlan.setStart_time(this.getStart_time());
        recordPlan.setEnd_time(this.getEnd_time());
        return recordPlan;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecordPlan that = (RecordPlan) o;

        if (record_no != that.record_no) return false;
        if (week_count != that.week_count) return false;
        if (status_open != that.status_open) return false;
        // Arrays.equals compares element by element, so separate arrays holding the same days in
        // the same order match, while a different order does not.
        if (!Arrays.equals(week, that.week)) return false;
        if (start_time != null ? !start_time.equals(that.start_time) : that.start_time != null)
            return false;
        return end_time != null ? end_time.equals(that.end_time) : that.end_time == null;

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals with multiplier 31, so equal plans hash alike; a null
        // time adds 0.
        int result = record_no;
        result = 31 * result + week_count;
        result = 31 * result + Arrays.hashCode(week);
        result = 31 * result + (start_time != null ? start_time.hashCode() : 0);
        result = 31 * result + (end_time != null ? end_time.hashCode() : 0);
        result = 31 * result + (status_open ? 1 : 0);
        return result;
    }
}
