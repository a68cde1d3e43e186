// Stand-in for the IoT SDK's OpenAccount language helper: keeps the language the account screens
// should use.
package com.aliyun.iot.aep.oa;

import java.util.Locale;

public class OALanguageHelper {

    private static Locale languageCode;

    public static void setLanguageCode(Locale locale) {
        languageCode = locale;
    }
}
