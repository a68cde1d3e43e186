package com.evderix.jcoplus.util;

import com.aliyun.iot.aep.sdk.IoTSmart;

/**
 * Server and region choices that follow the country the user picked at start (IoTSmart country).
 */
public class CountryUtils {

    /**
     * Setting that points the app at another server; when set it wins over the region address.
     */
    public static final String APP_SERVER_URL_PROPERTY = "app.server.url";

    private static final String ISO_CHINA = "CHN";

    /**
     * Base address of the app's REST server: the "app.server.url" system property if set, else
     * the regional address for the chosen country: China for China or when none is chosen yet,
     * Germany for a "de" domain, America for "us", Singapore for any other country.
     */
    public static String getAppServerUrl() {
        String url = System.getProperty(APP_SERVER_URL_PROPERTY);
        if (url != null && url.length() > 0) {
            return url;
        }
        IoTSmart.Country country = IoTSmart.getCountry();
        if (country == null || ISO_CHINA.equals(country.isoCode)) {
            return ServiceConstants.SERVER_ADDRESS_CHINA;
        }
        String domain = country.domainAbbreviation == null ? "" : country.domainAbbreviation.toLowerCase();
        if (domain.startsWith("de")) {
            return ServiceConstants.SERVER_ADDRESS_GERMANY;
        }
        if (domain.startsWith("us")) {
            return ServiceConstants.SERVER_ADDRESS_AMERICA;
        }
        return ServiceConstants.SERVER_ADDRESS_SINGAPORE;
    }

    /**
     * The Aliyun branding is shown for users of the China region.
     */
    public static boolean showAliyunInfo() {
        return userIsChinaRegister();
    }

    /**
     * True when the account's chosen country is China.
     */
    public static boolean userIsChinaRegister() {
        IoTSmart.Country country = IoTSmart.getCountry();
        return country != null && ISO_CHINA.equals(country.isoCode);
    }
}
