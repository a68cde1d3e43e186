/*
 * Each converter first checks for null, then takes a typed fast path, and only then trims the text
 * and parses it. Any failure ends in the default instead of an exception.
 */
package com.evderix.jcoplus.util;

import java.util.Collection;

/**
 * Lenient conversions: a null or unparsable value gives the default.
 */
public class DataUtil {

    public static int convertToInt(Object value) {
        return convertToInt(value, 0);
    }

    public static int convertToInt(Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            // intValue truncates toward zero: 3.9 gives 3 and -3.9 gives -3.
            return ((Number) value).intValue();
        }
        String str = value.toString().trim();
        if (str.length() == 0) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            try {
                // Used for decimal text that Integer.parseInt rejects: "12.7" gives 12 and "1e3"
                // gives 1000. Text past the int range, such as "99999999999", also lands here, and
                // the cast saturates it to 2147483647.
                return (int) Double.parseDouble(str);
            } catch (NumberFormatException e1) {
                return defaultValue;
            }
        }
    }

    public static long convertToLong(Object value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String str = value.toString().trim();
        if (str.length() == 0) {
            return defaultValue;
        }
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            try {
                // Same fallback as convertToInt: "12.7" gives 12, and a value beyond the long
                // range saturates to Long.MAX_VALUE.
                return (long) Double.parseDouble(str);
            } catch (NumberFormatException e1) {
                return defaultValue;
            }
        }
    }

    public static float convertToFloat(Object value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        String str = value.toString().trim();
        if (str.length() == 0) {
            return defaultValue;
        }
        try {
            // parseFloat already accepts decimals and exponents, so no second attempt is made.
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean convertToBoolean(Object value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Truncation comes first, so 0.5 becomes 0 and gives false, while -2 gives true.
            return ((Number) value).intValue() != 0;
        }
        String str = value.toString().trim();
        // Only "true" and "false" in any case, and "1" and "0", are recognised; "yes" or "2" falls
        // back to the default.
        if ("true".equalsIgnoreCase(str) || "1".equals(str)) {
            return true;
        }
        if ("false".equalsIgnoreCase(str) || "0".equals(str)) {
            return false;
        }
        return defaultValue;
    }

    public static String convertToString(Object value, String defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        // The text is not trimmed, and an empty string is returned as it is rather than replaced
        // by the default.
        return value.toString();
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}
