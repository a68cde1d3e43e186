package com.evderix.jcoplus.account.util;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Identifiers of this phone.
 */
public class Utils {

    /**
     * A stable id for this phone model and build, 32 hex characters, derived from its build
     * fields.
     */
    public static String getDeviceId() {
        String source = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT
                + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
