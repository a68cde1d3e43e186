/*
 * Turns a byte array into Base64 bytes on one unbroken line, and a null array into null.
 */
package com.evderix.jcoplus.util;

import android.util.Base64;

/**
 * Base64 without line breaks.
 */
public class Base64EncoderUtil {

    public static byte[] encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
