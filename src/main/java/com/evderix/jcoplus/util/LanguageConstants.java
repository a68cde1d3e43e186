package com.evderix.jcoplus.util;

/**
 * 语言常量类
 */

public class LanguageConstants {

    /**
     * 简体中文
     */
    public static final String SIMPLIFIED_CHINESE = "zh";

    /**
     * 繁体中文
     */
    public static final String TRADITIONAL_CHINESE = "zh-hant";

    /**
     * 英文
     */
    public static final String ENGLISH = "en";

    /**
     * 法语
     */
    public static final String FRANCE = "fr";

    /**
     * 德语
     */
    public static final String GERMAN = "de";

    /**
     * 日语
     */
    public static final String JAPAN = "ja";

    /**
     * 意大利语
     */
    public static final String ITALIAN = "it";
}
