package com.evderix.jcoplus.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests for request signing and QR tokens, and the reversible Base64 form in which remembered
 * passwords are stored.
 */
public class StringEncrypt {

    /**
     * Lower-case hex digest of data with the named algorithm (e.g. "SHA-256"); null when the
     * algorithm is unknown.
     */
    public static String Encrypt(byte[] data, String algorithm) {
        if (data == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            return bytesToHex(md.digest(data));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String SHA256(byte[] data) {
        return Encrypt(data, "SHA-256");
    }

    /**
     * Base64 (no wrap) of the UTF-8 text; "" for null.
     */
    public static String encodeToString(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Reverses encodeToString; "" for null or text that is not Base64.
     */
    public static String decodeToString(String text) {
        if (text == null) {
            return "";
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * The app's versionName from the package manager; "" when unknown.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
