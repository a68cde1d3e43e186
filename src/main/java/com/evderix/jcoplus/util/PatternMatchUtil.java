/*
 * Checks whether text is all digits or has the shape of an e-mail address; null always gives
 * false.
 */
package com.evderix.jcoplus.util;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class PatternMatchUtil {

    private static final Pattern NUMBER = Pattern.compile("^[0-9]+$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * True when text is one or more digits.
     */
    public static boolean isNumber(String text) {
        return text != null && NUMBER.matcher(text).matches();
    }

    public static boolean isEmailAddress(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
