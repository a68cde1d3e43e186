/*
 * Derives language and time-zone strings from the device locale and the default TimeZone. It maps
 * the locale to asset HTML page paths and to tags from the fixed list the Aliyun SDK accepts, then
 * pushes that tag into IoTSmart and BoneConfig. A settable country string backs isZh, while isJp
 * and isZhAndTw read the context's configuration locale.
 */
package com.evderix.jcoplus.util;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import com.aliyun.alink.sdk.bone.plugins.config.BoneConfig;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.push.PushManager;
import com.evderix.jcoplus.app.JcoApplication;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LanguageUtil {
    //阿里通用sdk支持的语言
    private static final String[] aliSupportLanguage = new String[]{
            "zh-CN", "en-US", "fr-FR",
            "de-DE", "ja-JP", "ko-KR",
            "es-ES", "ru-RU", "it-IT",
            "hi-IN", "pt-PT"
    };

    public static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // Uses the daylight-time short name; if it already starts with GMT it is returned
        // unchanged.
        String tzString = tz.getDisplayName(true, TimeZone.SHORT);

        if (tzString != null && tzString.startsWith("GMT")) {
            return tzString;
        }

        // Otherwise the raw offset is formatted, ignoring daylight saving: -18000000 ms gives sign
        // '-', hours 5 and minutes 0, so GMT-05:00.
        int offset = tz.getRawOffset();
        char sign;

        if (offset < 0) {
            sign = '-';
            offset = -offset;
        } else {
            sign = '+';
        }

        StringBuilder builder = new StringBuilder(9);

        builder.append("GMT").append(sign);

        appendNumber(builder, 2, offset / 3600000);
        builder.append(':');
        appendNumber(builder, 2, (offset % 3600000) / 60000);

        return builder.toString();
    }

    public static int getTzHours() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        // Shifting the calendar back by the zone plus daylight offset and subtracting it from now
        // leaves the total offset; integer division truncates, so UTC+5:30 gives 5.
        cal.add(Calendar.MILLISECOND, -(cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)));
        Long shiftedMillis = cal.getTimeInMillis();
        Long nowMillis = date.getTime();
        Long offsetHours = (nowMillis - shiftedMillis) / 1000 / 3600;
        LogUtils.e("timezone lpccccc:" + offsetHours);
        return offsetHours.intValue();
    }

    public static String getCurrentTimeZoneLpc() {
        TimeZone tz = TimeZone.getDefault();
        return createGmtOffsetString(true, true, tz.getRawOffset());
    }

    /**
     * Creates a string representation of the given GMT offset in milliseconds.
     */
    public static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis) {
        // Sub-minute milliseconds are dropped before formatting; 19800000 ms is 330 minutes,
        // giving GMT+05:30, or +0530 with both flags false.
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumberLpc(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumberLpc(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    /**
     * Left-pads with zeros up to count digits, e.g. 5 becomes 05; values already that long are
     * appended unchanged.
     */
    private static void appendNumberLpc(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    /**
     * Same padding as appendNumberLpc, used by getCurrentTimeZone.
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    /**
     * 通过本地机器的语言设置，获取 assets 中相应语言的 html 页面路径
     */
    public static String getHtmlUrlByFileName(String fileName) {
        String language;
        Locale locale;
        language = "en";
        // From Android N, the first entry of the user's preferred locale list is used; earlier
        // versions use the default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String loc = locale.getLanguage();
        LogUtils.e("language: " + locale.getLanguage() + "," + locale.getCountry());
        // Language codes are tested with endsWith. Chinese with country CN maps to zh, any other
        // Chinese country (including none) maps to zh_rTW, and unlisted languages map to en. For
        // example, a German locale and fileName help give the asset page help/help_de.html.
        if (loc.endsWith("zh")) {
            if (locale.getCountry().contains("CN")) {
                language = "zh";
            } else {
                language = "zh_rTW";
            }
        } else if (loc.endsWith("en")) {
            language = "en";
        } else if (loc.endsWith("de")) {
            language = "de";
        } else if (loc.endsWith("es")) {
            language = "es";
        } else if (loc.endsWith("fr")) {
            language = "fr";
        } else if (loc.endsWith("it")) {
            language = "it";
        } else if (loc.endsWith("pl")) {
            language = "pl";
        } else if (loc.endsWith("pt")) {
            language = "pt";
        } else if (loc.endsWith("ru")) {
            language = "ru";
        } else if (loc.endsWith("ja")) {
            language = "ja";
        } else if (loc.endsWith("cs")) {
            language = "cs";
        } else {
            language = "en";
        }
        return getHtmlPathByFileNameAndLanguage(fileName, language);
    }

    /**
     * 根据文件名和语言获取 assets 中的 html 页面路径
     */
    public static String getHtmlPathByFileNameAndLanguage(String fileName, String language) {
        return "file:///android_asset/html/" + fileName + "/" + fileName + "_" + language + ".html";
    }

    public static String getHtmlPathByLanguage(String fileName, String language) {
        // No separator is added after report, so fileName faq and language en give
        // /vision/customer/feedback/reportfaq/faq_en.html.
        return "/vision/customer/feedback/report" + fileName + "/" + fileName + "_" + language + ".html";
    }

    public static Locale getLocaleLanguage() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    public static Locale getLocaleLanguageOA() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        // Supported languages keep the device locale, except English, which becomes Locale.US
        // whatever the country; unsupported ones fall back to Locale.CHINA for Chinese codes and
        // Locale.US otherwise.
        boolean isSupported = false;
        for (String support : aliSupportLanguage) {
            String language = support.split("-")[0];
            if (language.equals(locale.getLanguage())) {
                isSupported = true;
                if (locale.getLanguage().contains("en")) {
                    locale = Locale.US;
                }

                break;
            }
        }
        if (!isSupported) {
            if (locale.getLanguage().contains("zh")) {
                locale = Locale.CHINA;
            } else {
                locale = Locale.US;
            }
        }
        return locale;
    }

    public static String getLocaleLanguageStr() {
        Locale locale = getLocaleLanguage();
        if (locale != null) {
            // Joins language and country with a hyphen, e.g. en-US; an empty country gives en-.
            return locale.getLanguage() + "-" + locale.getCountry();
        } else {
            return "";
        }
    }

    /**
     * 设置 aliSDK language
     */
    public static void setAliSDKInnerLanguage() {
        String languageTag = getLocaleSupportLanguage();
        LogUtils.d("LanguageUtil",languageTag);
        // Passes the supported tag, e.g. ja-JP, to the IoTSmart SDK.
        IoTSmart.setLanguage(languageTag);
    }

    /**
     * 设置 alilinksdk language
     */
    public static void setLocaleLanguage() {
        LogUtils.d("LanguageUtil", "start");
        String languageTag = getLocaleSupportLanguage();
        LogUtils.d("LanguageUtil", languageTag);
        // The tag is stored in BoneConfig before the Wi-Fi check, so it is set even when the
        // method returns early.
        BoneConfig.set("language", languageTag);

        String ip = NetworkUtil.getWifiIp(JcoApplication.get());
        // Push binding only runs when getWifiIp returns null and LoginBusiness reports a login.
        if (ip != null) {
            return;
        }
        LogUtils.d("LanguageUtil", "login:" + LoginBusiness.isLogin());
        if (LoginBusiness.isLogin()) {
            LogUtils.d("LanguageUtil", "bindUser");
            PushManager.getInstance().bindUser();
        }
    }

    /**
     * 获取阿里SDK 支持语言
     */
    public static String getLocaleSupportLanguage() {
        Locale locale = getLocaleLanguage();
        String languageTag = null;
        for (String support : aliSupportLanguage) {
            String language = support.split("-")[0];
            // Matching uses only the language part, so pt_BR gives pt-PT and ko_KR gives ko-KR;
            // unmatched languages fall back to zh-CN for Chinese codes and en-US otherwise, so the
            // result is never null.
            if (language.equals(locale.getLanguage())) {
                languageTag = support;
                break;
            }
        }
        if (languageTag == null) {
            if (locale.getLanguage().contains("zh")) {
                languageTag = "zh-CN";
            } else {
                languageTag = "en-US";
            }
        }
        return languageTag != null ? languageTag : "en-US";
    }

    /**
     * Defaults to zh-cn until setCountry changes it; isZh compares against it ignoring case and
     * does not use its context argument.
     */
    private static String country = "zh-cn";

    public static void setCountry(String country) {
        LanguageUtil.country = country;
    }

    public static boolean isZh(Context context) {
        return "zh-cn".equalsIgnoreCase(country);
    }

    public static boolean isJp(Context context) {
        // Reads the context's configuration locale rather than the device locale list.
        return context.getResources().getConfiguration().locale.getLanguage().endsWith(LanguageConstants.JAPAN);
    }

    public static boolean isZhAndTw(Context context) {
        // Checks only that the language code ends with zh, so Simplified and Traditional Chinese
        // locales both pass.
        return context.getResources().getConfiguration().locale.getLanguage().endsWith(LanguageConstants.SIMPLIFIED_CHINESE);
    }
}
