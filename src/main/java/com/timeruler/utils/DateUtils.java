package com.timeruler.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting for the time ruler.
 */
public class DateUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" of the epoch-millisecond time.
     */
    public static String getDateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }
}
