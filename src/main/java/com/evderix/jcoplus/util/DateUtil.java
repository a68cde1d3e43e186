package com.evderix.jcoplus.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for lists and file names. Times are epoch milliseconds in the phone's time zone;
 * a String time is either such a number or "yyyy-MM-dd HH:mm:ss". Months are 1-based.
 */
public class DateUtil {

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The day of the time, used as a list group header: "yyyy-MM-dd".
     */
    public static String getCommentDate(long time) {
        return getFormatTime(time, "yyyy-MM-dd");
    }

    public static String getCommentDate(String time) {
        return getCommentDate(toMillis(time));
    }

    public static String getCommentDateStr(long time) {
        return getFormatTime(time, "yyyy-MM-dd");
    }

    public static String getCommentDateStr(String time) {
        return getCommentDateStr(toMillis(time));
    }

    public static String getCommentDateMouthDay(long time) {
        return getFormatTime(time, "MM-dd");
    }

    public static String getCommentDateMouthDay(String time) {
        return getCommentDateMouthDay(toMillis(time));
    }

    public static String getHourMinuteFromDate(long time) {
        return getFormatTime(time, "HH:mm");
    }

    public static String getHourMinuteFromDate(String time) {
        return getHourMinuteFromDate(toMillis(time));
    }

    public static String getHourMinuteSecondFromDate(long time) {
        return getFormatTime(time, "HH:mm:ss");
    }

    public static String getHourMinuteSecondFromDate(String time) {
        return getHourMinuteSecondFromDate(toMillis(time));
    }

    public static String getCurrFormatDateStr(String pattern) {
        return getFormatTime(System.currentTimeMillis(), pattern);
    }

    /**
     * Now plus the given number of days (negative for the past), in milliseconds.
     */
    public static long getCurrTimePlusDateTime(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    public static String getFormatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String getFormatTime(Long time, String pattern) {
        return getFormatTime(time == null ? 0L : time.longValue(), pattern);
    }

    /**
     * Milliseconds at today's 00:00.
     */
    public static long getHour0Time() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Now as "yyyyMMddHHmmss", for file names.
     */
    public static String getNow() {
        return getCurrFormatDateStr("yyyyMMddHHmmss");
    }

    /**
     * Now as "yyyy-MM-dd HH:mm".
     */
    public static String getNowHour() {
        return getCurrFormatDateStr("yyyy-MM-dd HH:mm");
    }

    /**
     * The Monday of the week holding date, at the same time of day.
     */
    public static Date getThisWeekMonday(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // Sunday counts as the last day of the week.
        int offset = dayOfWeek == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dayOfWeek;
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTime();
    }

    public static boolean isDateToday(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month
                && c.get(Calendar.DAY_OF_MONTH) == day;
    }

    /**
     * Parses time with the pattern; 0 when it does not parse.
     */
    public static long parseDate(String time, String pattern) {
        if (time == null) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * True when the date is not later than today.
     */
    public static boolean validDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
        return year * 10000 + month * 100 + day <= today;
    }

    private static long toMillis(String time) {
        if (time == null || time.trim().length() == 0) {
            return 0;
        }
        try {
            return Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return parseDate(time.trim(), DATE_TIME_PATTERN);
        }
    }
}
