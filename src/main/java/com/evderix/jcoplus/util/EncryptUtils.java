package com.evderix.jcoplus.util;

import java.nio.charset.StandardCharsets;

/**
 * Message digests as hex text.
 */
public class EncryptUtils {

    /**
     * Upper-case hex MD5 of the UTF-8 text; "" for null.
     */
    public static String encryptMD5ToString(String data) {
        if (data == null) {
            return "";
        }
        String hex = StringEncrypt.Encrypt(data.getBytes(StandardCharsets.UTF_8), "MD5");
        return hex == null ? "" : hex.toUpperCase();
    }
}
