package com.evderix.jcoplus.ui.calendardialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the month shown in the calendar for record queries.
 */
public class DateUtils {

    /**
     * Year and month of the time, e.g. "202403".
     */
    public static String getDateByCurrentMonth(long time) {
        return format("yyyyMM", time);
    }

    /**
     * Month of the time, 1-based with two digits, e.g. "03".
     */
    public static String getDateByCurrentNewMonth(long time) {
        return format("MM", time);
    }

    /**
     * Year of the time, e.g. "2024".
     */
    public static String getDateByCurrentNewYear(long time) {
        return format("yyyy", time);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }
}
