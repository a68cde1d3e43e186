package com.evderix.jcoplus.setting.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Day of the week. The day value runs from 1 for Monday to 7 for Sunday; plans sent to the
 * device put Sunday (value 7) in slot 0.
 */
public enum Weekday {
    Monday(1),
    Tuesday(2),
    Wednesday(3),
    Thursday(4),
    Friday(5),
    Saturday(6),
    Sunday(7);

    private final int dayValue;

    Weekday(int dayValue) {
        this.dayValue = dayValue;
    }

    public int getDayValue() {
        return dayValue;
    }

    /**
     * Returns the day with this value, or null when the value is outside 1 to 7.
     */
    public static Weekday getWeekday(int dayValue) {
        for (Weekday weekday : values()) {
            if (weekday.dayValue == dayValue) {
                return weekday;
            }
        }
        return null;
    }

    /**
     * A new list of all seven days, Monday first.
     */
    public static List<Weekday> everyday() {
        List<Weekday> list = new ArrayList<>();
        for (Weekday weekday : values()) {
            list.add(weekday);
        }
        return list;
    }
}
