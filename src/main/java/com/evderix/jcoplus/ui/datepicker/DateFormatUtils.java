package com.evderix.jcoplus.ui.datepicker;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between times and the "yyyy-MM-dd HH:mm" (with time) or "yyyy-MM-dd" (date only)
 * strings the pickers show.
 */
public class DateFormatUtils {
    private static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_FORMAT_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * Formats a time in ms; showTime adds hours and minutes.
     */
    public static String long2Str(long timestamp, boolean showTime) {
        return new SimpleDateFormat(showTime ? DATE_TIME_FORMAT_PATTERN : DATE_FORMAT_PATTERN, Locale.US).format(new Date(timestamp));
    }

    /**
     * Parses a string of that form (longer strings are read by their start); 0 when it does not
     * parse.
     */
    public static long str2Long(String dateStr, boolean showTime) {
        if (dateStr == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(showTime ? DATE_TIME_FORMAT_PATTERN : DATE_FORMAT_PATTERN, Locale.US).parse(dateStr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Weekday name of the time in the app's language, e.g. "Monday".
     */
    public static String getWeek(Context context, long timestamp) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return new SimpleDateFormat("EEEE", locale).format(new Date(timestamp));
    }
}
