/*
 * Converts between epoch milliseconds and local calendar fields or text. Each call builds its own
 * Calendar or SimpleDateFormat in the default zone and locale, so no formatter is shared between
 * threads. The methods that build a time from fields clear the Calendar first, so the fields of
 * the current moment, milliseconds included, do not leak into the result.
 */
package com.evderix.jcoplus.util;

import android.content.Context;

import com.evderix.caihongyun.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Calendar arithmetic in the phone's time zone. Months are 1-based (1 = January).
 */
public class DateTimeUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Parses time with the pattern; 0 when it does not parse.
     */
    public static long convertStringTimeToLong(String time, String pattern) {
        if (time == null || pattern == null) {
            return 0;
        }
        try {
            // The default formatter is lenient, so day 30 of month 2 rolls over into March. Text
            // after the matched part is ignored.
            Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Milliseconds at 00:00:00.000 of the day.
     */
    public static long formatDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Without clear(), the result would keep the millisecond field of the current time.
        // Calendar months are 0-based, so month 1 becomes January (0), and a month of 13 rolls
        // into January of the next year.
        c.clear();
        c.set(year, month - 1, day, 0, 0, 0);
        return c.getTimeInMillis();
    }

    /**
     * Milliseconds at 23:59:59.999 of the day.
     */
    public static long formatDateDay(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 23, 59, 59);
        // The six-field set leaves MILLISECOND at 0 after clear(), so 999 is set here to reach the
        // last millisecond of the day.
        c.set(Calendar.MILLISECOND, 999);
        return c.getTimeInMillis();
    }

    public static String getCurrTimeString() {
        return getTimeString(System.currentTimeMillis(), DEFAULT_PATTERN);
    }

    public static int getYear(long time) {
        return get(time, Calendar.YEAR);
    }

    /**
     * 1-based month.
     */
    public static int getMonth(long time) {
        return get(time, Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth(long time) {
        return get(time, Calendar.DAY_OF_MONTH);
    }

    public static int getHour(long time) {
        return get(time, Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long time) {
        return get(time, Calendar.MINUTE);
    }

    /**
     * Seconds since the local midnight of that day.
     */
    public static int getTimeInDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Wall-clock fields, not elapsed time: 13:05:20 gives 13*3600 + 5*60 + 20 = 47120.
        return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
    }

    /**
     * Milliseconds for the given local date and time; month is 1-based.
     */
    public static long getTimeMillis(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTimeInMillis();
    }

    public static String getTimeString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String getTimeStringDefaultPattern(long time) {
        return getTimeString(time, DEFAULT_PATTERN);
    }

    /**
     * The time shown in the given zone, e.g. "GMT+08:00".
     */
    public static String getTimeZoneTimeStrByTimestamp(long time, String timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault());
        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so a bad zone
        // string still formats, but in GMT.
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        return format.format(new Date(time));
    }

    /**
     * Today's weekday name.
     */
    public static String getWeekOfDate(Context context) {
        int[] names = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
                R.string.thursday, R.string.friday, R.string.saturday};
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the array;
        // Saturday gives index 6.
        return context.getString(names[c.get(Calendar.DAY_OF_WEEK) - 1]);
    }

    private static int get(long time, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(field);
    }
}
